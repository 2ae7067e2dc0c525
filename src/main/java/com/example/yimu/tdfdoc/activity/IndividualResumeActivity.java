/*
 * Lets a doctor view and edit a personal introduction. After the views are set up,
 * dealLogicAfterInitView requests the doctor's record by login id, and the reply on mHander under
 * what 1002 fills the edit box with the record's remark. Pressing save posts the id and the box's
 * text. The reply under what 11123 either shows success and closes the screen, or shows failure
 * and keeps it open. Both requests share one handler and are told apart only by message.what.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.Map;
import java.util.TreeMap;

/***
 * 个人简介
 */
public class IndividualResumeActivity extends BaseActivity {

    
    private ImageView mBack;
    private TextView mTitle;
    private TextView mCommit;

    private EditText ed_introduction;
    /**
     * Set in setContentLayout and used by save to read login info and send the request.
     */
    private Context mContext;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_individul_resume);

        mContext = this;

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        ed_introduction = (EditText) findViewById(R.id.ed_introduction);
        
        mTitle = (TextView) findViewById(R.id.tv_title_common);
        mTitle.setText("个人简介");
        mCommit = (TextView) findViewById(R.id.tv_more_common);
        mCommit.setVisibility(View.VISIBLE);
        mCommit.setText("保存");
        mCommit.setOnClickListener(this);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        
    }

    @Override
    public void dealLogicAfterInitView() {
        // Runs after initView, so ed_introduction already exists when the asynchronous reply fills
        // it.
        getDocIMF();
    }

    private void getDocIMF() {
        Map<String, String> map = new TreeMap<String, String>();
        // The doctor id comes from stored login info and is sent under the lower-case key docid.
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequest(this, map,
                "https://www.health-app.example:8443/api/rest/"+ ServerInterfaceDefinition.OPT_GET_DOC.getOpt(), mHander, 1002);

    }

    /**
     * Bound to the looper of the thread that creates the activity, so both replies update views on
     * that thread.
     */
    private Handler mHander = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 1002:
                    JSONObject respon = (JSONObject) msg.obj;
                    // When success is false, the edit box is left as it is.
                    if (respon.getBoolean("success")){
                        
                        // Re-parses the whole reply into LoginReInfoBeenAll to reach the nested
                        // remark.
                        LoginReInfoBeenAll been = JSON.parseObject(respon.toString(),LoginReInfoBeenAll.class);
                        ed_introduction.setText(been.getObject().getRemark());
                        // Puts the cursor at the end of the loaded text.
                        ed_introduction.setSelection(ed_introduction.getText().length());
                    }
                    break;
                case 11123:
                    JSONObject response = (JSONObject) msg.obj;
                    Log.d("RESULT", response.toString());
                    // On success the screen closes; on failure it stays open with the text intact,
                    // so the user can save again.
                    if(response.getBoolean("success")){
                        showToast("上传成功！！！");
                        finish();
                        dismissProgressDialog();
                    }else{
                        showToast("上传失败！！！");
                    }
                    break;
            }
            
            
        }
    };

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            case R.id.btn_back_common:
                this.finish();
                break;
            case R.id.tv_more_common:
                save();
                break;
            
        }
    }

    /**
     * 保存
     */
    private void save() {

        String feed = ed_introduction.getText().toString();

        // Empty text is rejected before any request is sent; whitespace-only text passes, because
        // it is not trimmed.
        if (feed.equals("")){
            showToast("请填写个人简介");
        }else{
            
            Map<String, String> map = new TreeMap<String, String>();
            // Uses the same stored docid as getDocIMF, together with the current text as remark.
            map.put("docid", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("remark", feed);
            // The reply is handled by mHander under what 11123.
            NetUtil.executeHttpRequest(mContext, map,
                    "https://www.health-app.example:8443/api/rest/"+ ServerInterfaceDefinition.OPT_updateExpInfo.getOpt(),
                    mHander, 11123);
            
            
        }
        
    }
}
