/*
 * Lets the user edit a name passed in through the "name" intent extra. The field is prefilled with
 * the cursor at its end. The confirm text returns the trimmed text under the same "name" extra
 * with RESULT_OK and closes, while blank input only shows a toast. The back arrow closes with no
 * result set, and the clear icon empties the field.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.Utils;

/**
 * 更改名字
 */
public class ChangeNameActivity extends BaseActivity{

    //上下文
    private Context mContext;

    private TextView tv_title_common;   //标题
    private TextView tv_more_common;    //右上角确认
    private ImageView btn_back_common;  //左上角返回

    private EditText et_real_name;  //真实的姓名
    private ImageView im_clear; //一键清空
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_change_name);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mContext = getApplicationContext();
    }

    @Override
    public void initView() {
        tv_title_common= (TextView) findViewById(R.id.tv_title_common);
        tv_more_common= (TextView) findViewById(R.id.tv_more_common);
        btn_back_common= (ImageView) findViewById(R.id.btn_back_common);
        et_real_name= (EditText) findViewById(R.id.et_real_name);
        im_clear= (ImageView) findViewById(R.id.im_clear);
    }

    @Override
    public void dealLogicAfterInitView() {
        // The caller must supply this extra, since name.length() is called on it below.
        String name = getIntent().getStringExtra("name");
        //将传递过来的呢称放入到EditText
        et_real_name.setText(name);
        // Places the cursor after the last character, so typing appends; e.g. a 4-character name
        // gives position 4.
        et_real_name.setSelection(name.length());
        tv_title_common.setText("真实姓名");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("确认");
        tv_more_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces count as empty, so it is rejected like an
                // empty field.
                String name = et_real_name.getText().toString().trim(); //拿到呢称
                Intent intent = new Intent();
                intent.putExtra("name",name);
                if(!"".equals(name) && name != null){
                    // The result is set before finishing so the calling activity receives
                    // RESULT_OK together with the intent holding the name.
                    setResult(RESULT_OK, intent);
                    //判断软键盘是否显示，如果显示则隐藏掉
                    if (ChatActivity.isSoftInputShow(ChangeNameActivity.this)) {
                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                ChangeNameActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        // When the soft keyboard is showing, it is first hidden using the focused
                        // view's window token; both branches then finish with the result already
                        // set.
                        ChangeNameActivity.this.finish();
                    }else{
                        ChangeNameActivity.this.finish();
                    }
                }else{
                    Utils.showToast(ChangeNameActivity.this,"姓名不能为空");
                }

            }
        });

        // The activity itself is the listener here, so the click is handled by the im_clear case
        // in onClickEvent.
        im_clear.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            // Clearing leaves the field empty, so a following confirm shows the empty-name toast.
            case R.id.im_clear:
                //一键清空
                et_real_name.setText("");
                break;
        }
    }


}
