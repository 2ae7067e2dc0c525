/*
 * Creates a quick reply for the logged-in doctor. A popup lets the user choose the type (1 常用回复, 2
 * 问诊过程, 3 诊断建议), which updates quickTypeID and the label shown. Save sends the doctor id, type and
 * text to the fast-reply endpoint with message 1309, and mHandler shows the result and closes the
 * screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.MyPopupWindow;

import java.util.Map;
import java.util.TreeMap;

public class AddQuickReplyActivity extends BaseActivity {
    private ImageView iv_back, iv_arrow;
    private TextView tv_save, tv_display_page;
    private RelativeLayout rl_select_type;
    private EditText et_quick_content;
    private View parentView;
    /**
     * Reply type sent to the server; it starts at 1, which matches 常用回复, until the popup changes
     * it.
     */
    private int quickTypeID = 1;
    private String docId;

    @Override
    public void setContentLayout() {
        parentView = getLayoutInflater().inflate(R.layout.activity_add_quick_reply, null);
        setContentView(parentView);
        // Read once when the layout is set, from the stored login info, and sent as doctorId with
        // every save.
        docId = LoginReInfoSharedPrefHelper
                .getInstance(getApplicationContext())
                .getLoginReInfo(getApplicationContext())
                .getId();
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_display_page = (TextView) findViewById(R.id.tv_display_page);
        et_quick_content = (EditText) findViewById(R.id.et_quick_content);
        rl_select_type = (RelativeLayout) findViewById(R.id.rl_select_type);
        iv_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        rl_select_type.setOnClickListener(this);
    }

    /**
     * Hides the keyboard, then shows a full-size popup under the type row; each option sets the
     * label and quickTypeID, closes the popup and turns the arrow back down.
     */
    private void selectReplyType() {
        closeSoftKeboard(et_quick_content);
        View view = View.inflate(getApplicationContext(), R.layout.pop_select_reply_type, null);
        final MyPopupWindow popupWindow = new MyPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);
        //让popupWindow获得焦点,这样实现了点击外部能关闭popupWindow
        // 设置弹出窗体动画效果
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // A background drawable is set together with focus and outside touch, so a tap outside the
        // choices closes the popup.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAsDropDown(rl_select_type);
        view.findViewById(R.id.tv_common_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_display_page.setText("常用回复");
                quickTypeID = 1;
                popupWindow.dismiss();
                iv_arrow.setImageResource(R.drawable.tdf_patient_reply_below);
            }
        });
        view.findViewById(R.id.tv_conver_process).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_display_page.setText("问诊过程");
                quickTypeID = 2;
                popupWindow.dismiss();
                iv_arrow.setImageResource(R.drawable.tdf_patient_reply_below);
            }
        });
        view.findViewById(R.id.tv_suggest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_display_page.setText("诊断建议");
                quickTypeID = 3;
                popupWindow.dismiss();
                iv_arrow.setImageResource(R.drawable.tdf_patient_reply_below);
            }
        });

        closeSoftKeboard(et_quick_content);
        // However the popup closes, by a choice or by a tap outside, the arrow turns back down,
        // undoing the up arrow set when it opened.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow.setImageResource(R.drawable.tdf_patient_reply_below);
                popupWindow.dismiss();
            }
        });
    }

    //关闭软键盘
    public void closeSoftKeboard(EditText edit) {
        // Hides the keyboard that belongs to the window holding the given field.
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService(this.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                closeSoftKeboard(et_quick_content);
                String content = et_quick_content.getText().toString();
                // Only an empty field is refused, and the text is sent untrimmed, so text made
                // only of spaces is still saved.
                if (content.length() > 0) {
                    // The TreeMap keeps the parameters ordered by key name.
                    Map<String, String> map = new TreeMap<>();
                    map.put("doctorId", docId);
                    map.put("type", quickTypeID + "");
                    map.put("replyContent", content);
                    NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.service.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_ADD_DOCTOR_FASTREPLY.getOpt(), mHandler, 1309);
                    // The dialog opened here is closed in mHandler when the 1309 reply arrives.
                    Utils.showProgressDialog(this, "提交中");
                } else {
                    Toast.makeText(getApplicationContext(), "请输入要添加的快捷回复", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rl_select_type:
                // The arrow points up while the popup is open; the popup's listeners turn it back
                // down.
                iv_arrow.setImageResource(R.drawable.tdf_patient_reply_up);
                selectReplyType();
                break;
            default:
                break;
        }

    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1309:
                    JSONObject result = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    // A true success flag shows "添加成功"; otherwise the server's message text is
                    // shown as it is.
                    if (result.getBoolean("success").equals(true)) {
                        Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), result.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes after both success and failure, so a failed save has to be
                    // entered again.
                    finish();
                    break;
            }
        }
    };
}
