/*
 * Edits or deletes one saved message template whose id, name and content arrive as intent extras.
 * The name and content fill two edit fields, capped at 15 and 200 characters by
 * EditChangedListener. The "删除" text sends a delete request (message 1022), and the submit area
 * calls edit(), which validates the fields and sends an update request (message 1023). Both
 * replies land in mHander, which toasts the server's message and finishes on success. Back, by
 * button or key, finishes at once if the trimmed fields still equal the originals; otherwise it
 * opens a discard-or-save dialog.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.Emoji;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

public class DeleteMobanActivity extends BaseActivity {
    private ImageView im_back_common;
    private TextView title,tv_more_common;
    private RelativeLayout addmoban_submit;
    private EditText moban_name_edit,moban_add_edit;
    /**
     * Assigned in dealLogicAfterInitView; the request listeners read this field only when tapped,
     * so they use that handler as long as setup has finished first.
     */
    private Handler mHander;
    /**
     * mobannamechuan and mobannrchuan keep the name and content as received, for the unchanged
     * check on back. doctorId is read from the saved login info and is sent only with the delete
     * request.
     */
    private String mobannamechuan,mobannrchuan,doctorId;
    private String mobanname,mobannr;
    private String mobanid;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_moban);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }
    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing MOBANNAME or MOBANNR extra leaves that field blank, and the unchanged check on
        // back can then never pass, so the discard dialog always appears.
        mobanid = intent.getStringExtra("MOBANID");
        mobannamechuan = intent.getStringExtra("MOBANNAME");
        mobannrchuan = intent.getStringExtra("MOBANNR");
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        title = (TextView) findViewById(R.id.tv_title_common);
        moban_name_edit = (EditText) findViewById(R.id.moban_name_edit);
        moban_add_edit = (EditText) findViewById(R.id.moban_add_edit);
        //删除
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("删除");
        tv_more_common.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // Delete sends only doctorId and modelId, with no confirmation step; the throttle
                // is the only guard against sending it twice.
                Map<String, String> map = new TreeMap<String, String>();
                map.put("doctorId", doctorId);
                map.put("modelId", mobanid);
                NetUtil.executeHttpRequest(DeleteMobanActivity.this, map, "https://api.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_DELETE_MOBAN.getOpt(), mHander, 1022);

            }
        });
        title.setText("新修改模板");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        addmoban_submit = (RelativeLayout) findViewById(R.id.addmoban_submit);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        addmoban_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                edit();
            }
        });
        moban_name_edit.setText(mobannamechuan);
        moban_add_edit.setText(mobannrchuan);
        // The watchers are added after the initial setText calls, so loading the received values
        // is not length-checked.
        moban_name_edit.addTextChangedListener(new EditChangedListener(1));
        moban_add_edit.addTextChangedListener(new EditChangedListener(2));
    }
    @Override
    public void dealLogicAfterInitView() {


        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //删除模板结果
                    case 1022:
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        // success is matched as a Boolean. A value of any other type, such as the
                        // string "true", matches neither branch, and nothing is shown.
                        if (jsonObject.get("success").equals(true)) {
                            String s = jsonObject.get("message").toString();
                            Toast.makeText(DeleteMobanActivity.this, s, Toast.LENGTH_SHORT).show();
                            DeleteMobanActivity.this.finish();

                        } else if (jsonObject.get("success").equals(false)) {
                            String s = jsonObject.get("message").toString();
                            Toast.makeText(DeleteMobanActivity.this, s, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 1004:
                        Utils.showToast(DeleteMobanActivity.this,"请求服务器错误......");
                        break;
                    case 1023:
                        JSONObject jsonObject1 = (JSONObject) msg.obj;
                        if (jsonObject1.get("success").equals(true)) {
                            String s = jsonObject1.get("message").toString();
                            Toast.makeText(DeleteMobanActivity.this, s, Toast.LENGTH_SHORT).show();
                            // An update may be started from the unsaved-changes dialog, so that
                            // dialog is closed before finishing. myDialog is still null if the
                            // update came from the submit area and the dialog was never shown.
                            if (myDialog != null && myDialog.isShowing()) {
                                myDialog.dismiss();
                            }
                            DeleteMobanActivity.this.finish();

                        } else if (jsonObject1.get("success").equals(false)) {
                            String s = jsonObject1.get("message").toString();
                            Toast.makeText(DeleteMobanActivity.this, s, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }

            }
        };
    }
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                // Trimmed text is compared with the untrimmed extras, so an original value with
                // leading or trailing spaces counts as changed and leads to the dialog.
                String name = moban_name_edit.getText().toString().trim();
                String nr = moban_add_edit.getText().toString().trim();
                if (name.equals(mobannamechuan)&&nr.equals(mobannrchuan)){
                    finish();
                }else {
                    showdialog();
                }
                break;
        }
    }
    //编辑模板入库
    private void edit(){
        // Both trimmed fields must be non-empty and free of emoji. The trimmed values are what the
        // server receives, and modelId identifies the template.
        String moban_name = moban_name_edit.getText().toString().trim();
        String moban_add = moban_add_edit.getText().toString().trim();
        boolean isEmpty = TextUtils.isEmpty(moban_name);
        boolean isEmpty1 = TextUtils.isEmpty(moban_add);
        if (!isEmpty && !isEmpty1) {
            if (!Emoji.containsEmoji(moban_name) && !Emoji.containsEmoji(moban_add)){
                Map<String, String> map = new TreeMap<String, String>();
                map.put("modelId",mobanid);
                map.put("modelName", moban_name);
                map.put("modelContent", moban_add);
                NetUtil.executeHttpRequest(DeleteMobanActivity.this, map, "https://api.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_XIUGAI_MOBAN.getOpt(), mHander, 1023);
            }else {
                Utils.showToast(this,"不允许emoji输入");
            }
        }else {
            Utils.showToast(this,"请完善模板内容");
        }
    }
    /**
     * Set by showdialog and read by the 1023 branch; each back press with unsaved changes builds a
     * new dialog and replaces this reference.
     */
    private AlertDialog myDialog = null;
    private void showdialog() {
        myDialog = new AlertDialog.Builder(this).create();
        // show() comes before setContentView on the window, so the custom layout replaces the
        // content that the AlertDialog sets up when it is shown.
        myDialog.show();
        myDialog.getWindow().setContentView(R.layout.phone_mydialog);
        myDialog.setCanceledOnTouchOutside(false);
        // One button discards the edits and finishes. The other calls edit(): on success, the 1023
        // branch closes this dialog and finishes; on a validation failure, the dialog stays open
        // and a toast is shown.
        myDialog.getWindow().findViewById(R.id.button_back_mydialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                finish();
            }
        });
        myDialog.getWindow().findViewById(R.id.button_back_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit();
            }
        });
        myDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held back key is handled, so holding the key does not open
        // several dialogs.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getRepeatCount()==0){
            String name = moban_name_edit.getText().toString().trim();
            String nr = moban_add_edit.getText().toString().trim();
            if (name.equals(mobannamechuan)&&nr.equals(mobannrchuan)){
                finish();
            }else {
                showdialog();
            }
        }
        return false;
    }

    /** 描述: 用于内容字数的监听
     */
    class EditChangedListener implements TextWatcher {
        /**
         * temp is the sequence handed to beforeTextChanged. afterTextChanged checks its length
         * against the limit for the field chosen by editType, which is 1 for the name and 2 for
         * the content.
         */
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 15;
        private final int charMaxNum2 = 200;
        private final int editType;
        public EditChangedListener(int editType){
            this.editType = editType;
        };

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            temp = charSequence;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editType ==1){
                editStart = moban_name_edit.getSelectionStart();
                editEnd = moban_name_edit.getSelectionEnd();
                if (temp.length() > charMaxNum) {
                    Utils.showToast(DeleteMobanActivity.this,"你输入的字数已经超过了限制！");
                    // Deletes the one character before the cursor, writes the text back and puts
                    // the cursor back. Example: with 15 characters in the name and the cursor at
                    // the end, typing a 16th gives editStart 16, and delete(15, 16) removes the
                    // new character. setText runs the watcher again, but at 15 characters the text
                    // is no longer over the limit.
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    moban_name_edit.setText(editable);
                    moban_name_edit.setSelection(tempSelection);
                }
            }else if(editType ==2){
                editStart = moban_add_edit.getSelectionStart();
                editEnd = moban_add_edit.getSelectionEnd();
                if (temp.length() > charMaxNum2) {
                    Utils.showToast(DeleteMobanActivity.this,"你输入的字数已经超过了限制！");
                    editable.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    moban_add_edit.setText(editable);
                    moban_add_edit.setSelection(tempSelection);
                }
            }
        }
    }

    /**
     * 解决多次点击问题
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        /**
         * Example: a tap 600 ms after the last accepted one is dropped, and one 1200 ms after it
         * is accepted. The comparison is strict, so a tap exactly 1000 ms later is dropped.
         * lastClickTime starts at 0, so the first tap always passes, and each listener instance
         * keeps its own time.
         */
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }
}
