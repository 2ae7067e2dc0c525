/*
 * Returns the text typed into the box to the activity that started this one, as a scan result. The
 * confirm button calls onDecoded, which packs RESULT_TYPE and RESULT_STRING into the result intent
 * and finishes; the back button finishes without setting a result.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

/**
 * 扫一扫：把二维码的内容交回给调用者（AddPatientActivity、OnlineHospitalAddDocActivity）。
 * 结果的 extras："result_type" 1 表示解析成功，内容在 "result_string"；2 表示解析失败。
 * The camera cannot be had here, so decoding is a plain stand-in: the code's text is typed into
 * the box and handed back as a decoded result.
 */
public class ScanningCodeActivity extends BaseActivity {

    /**
     * Extra keys of the result, with the two values RESULT_TYPE can take; RESULT_STRING carries
     * the text and is "" on failure.
     */
    public static final String RESULT_TYPE = "result_type";
    public static final String RESULT_STRING = "result_string";
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAILED = 2;

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private EditText et_scan_result;
    private Button btn_scan_ok;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_scanning_code);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        et_scan_result = (EditText) findViewById(R.id.et_scan_result);
        btn_scan_ok = (Button) findViewById(R.id.btn_scan_ok);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("扫一扫");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        btn_scan_ok.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                // Leaving by back sets no result, so the caller gets RESULT_CANCELED and no
                // extras.
                finish();
                break;
            case R.id.btn_scan_ok:
                // The input is trimmed, so text of only spaces counts as empty.
                onDecoded(et_scan_result.getText().toString().trim());
                break;
            default:
                break;
        }
    }

    /**
     * Hands the decoded text back; empty text counts as a failed decode.
     */
    private void onDecoded(String result) {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(result)) {
            bundle.putInt(RESULT_TYPE, RESULT_FAILED);
            bundle.putString(RESULT_STRING, "");
        } else {
            bundle.putInt(RESULT_TYPE, RESULT_SUCCESS);
            bundle.putString(RESULT_STRING, result);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The result code is RESULT_OK for success and failure alike; the two differ only in
        // RESULT_TYPE.
        setResult(RESULT_OK, intent);
        finish();
    }
}
