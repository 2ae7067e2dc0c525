/*
 * Shows one scheduled time slot passed in by the caller and lets the doctor delete it after a
 * confirmation dialog. The slot arrives as a serialized AddPhoneTimeItemChild extra, and its start
 * and end millisecond strings are formatted into two labels. The delete button opens a dialog
 * whose confirm action sends the slot id together with the doctor id. The reply reaches mHandler
 * as message 1002; on success the activity returns result code 1114 to its caller and closes.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;

import java.util.Map;
import java.util.TreeMap;

/**
 * 描述: 删除时间安排
 */

public class DeleAddPhoneTime extends BaseActivity {

    private ImageView mBack;
    private TextView  title,tvStart,tvEnd;
    private Context   context;
    private AddPhoneTimeItemChild been;
    private CustomDialog dialog;
    /**
     * Receives request replies on the main thread. Message 1002 carries the parsed JSON reply of
     * the delete request, and 1004 is treated as a failed request: the progress dialog is
     * dismissed and a failure toast is shown.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject result = (JSONObject) msg.obj;
                    Log.e("DelePhoneTime","res="+result.toJSONString());
                    // Only a success field whose string form is exactly "true" closes the screen;
                    // any other value just dismisses the progress dialog and leaves the slot
                    // shown.
                    if (result.getString("success").equals("true")) {
                        Intent intent = new Intent();
                        // Result code 1114 with an empty intent is what tells the calling screen
                        // that a slot was removed.
                        setResult(1114,intent);
                        finish();
                        showToast("删除成功....");
                    }
                    break;
                case 1004:
                    Utils.dismissProgressDialog();
                    showToast("请求服务器失败....");
                    break;
            }
        }
    };
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_dele_add_phone_time);
        context = this;
    }

    @Override
    public void dealLogicBeforeInitView() {
        // The caller must put the slot under the key "been"; initView and dealLogicAfterInitView
        // both read this field, so it has to be set first.
        been = (AddPhoneTimeItemChild) getIntent().getExtras().getSerializable("been");
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("添加时间");
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
    }

    @Override
    public void initView() {
        Log.e("dd", "time:" + been.toString());
        tvStart = (TextView) findViewById(R.id.tv_start_time);
        tvEnd   = (TextView) findViewById(R.id.tv_end_time);
        findViewById(R.id.btn_dele).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Start and end times are strings of epoch milliseconds; Long.parseLong throws
        // NumberFormatException if either one is empty or not numeric.
        tvStart.setText(VeDate.getLongToDate(Long.parseLong(been.getStartTime())));
        tvEnd.setText(VeDate.getLongToDate(Long.parseLong(been.getEndTime())));
        tvEnd.setTextColor(getResources().getColor(R.color.color_4e6ba7));
        tvStart.setTextColor(getResources().getColor(R.color.color_4e6ba7));
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_dele:
                showDialog();
                break;
            case R.id.btn_back_common:
                this.finish();
                break;
        }
    }

    private void showDialog() {
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title  = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count    = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure    = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle    = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText("确定删该时间吗");
        tvSure.setText("确定");
        tvCncle.setText("不了");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // Confirm sends the request before dismissing. Cancel and a tap on the root layout
        // rel_father only dismiss, and setCanceledOnTouchOutside also lets a tap outside the
        // dialog cancel it.
        dialog.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delePhoneTime();
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.rel_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    private void delePhoneTime(){
        Log.e("fff","删除时间---------");
        // With no network nothing is sent and no message is shown.
        if (NetUtil.isNetDeviceAvailable(context)) {
            Utils.showProgressDialog(this, "正在删除.....");
            // TreeMap orders the parameters by key, so configId precedes doctorId; doctorId comes
            // from the saved login info and configId is the slot's own id.
            Map<String,String> map = new TreeMap<String, String>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("configId",been.getId());
            NetUtil.executeHttpRequest(context, map, "https://api.example:8443/app/rest/"+ServerInterfaceDefinition.OPT_DELET_PHONE_TIME.getOpt(), mHandler, 1002);
        }
    }
}
