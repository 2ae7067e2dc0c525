/*
 * Form for binding a new bank card to the logged-in doctor. Tapping the bank selector fetches
 * every bank from the server (message 1010) and passes their ids and names to CardBlankActivity;
 * the picked bank comes back through onActivityResult into id and name. Submitting checks that
 * card number, holder name and bank are filled and that BankUtil.checkBankCard accepts the number,
 * then posts the card (message 1012). On status YES it opens AddBlankActivity with is set to 1, so
 * that screen fetches the linked card list. mHander is created in dealLogicAfterInitView and
 * serves both requests.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.BlankBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BankUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddBlanknewActivity extends BaseActivity {

    //顶部相关
    private ImageView im_back_common;
    private TextView title;

    private EditText blank_number;
    String blanknumber;

    String edlank_name;
    private EditText ed_addplank_name;
    //所有的银行卡id  和  银行卡名字
    private ArrayList blankname,blankid;
    private ImageView im_remind;

    /**
     * Handles result code 1; the bank picker is started with request code 1 in the 1010 case. The
     * name set here is required before submit.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==1){
            id=data.getStringExtra("id");
            name=data.getStringExtra("name");
            TextView onBlankName= (TextView) findViewById(R.id.blankName);
            onBlankName.setText(name);
        }
    }
    private String name;
    private String id;

    private Handler mHander;
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_newblank);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        findViewById(R.id.bt_addblank_new).setOnClickListener(this);
        findViewById(R.id.im_remind).setOnClickListener(this);
        blank_number= (EditText) findViewById(R.id.blank_number);
        ed_addplank_name= (EditText) findViewById(R.id.ed_addplank_name);

        im_back_common= (ImageView) findViewById(R.id.btn_back_common);
        findViewById(R.id.im_addnewblank).setOnClickListener(this);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("添加银行卡");

    }

    @Override
    public void dealLogicAfterInitView() {
        // Requests from onClickEvent pass this handler, so it must be assigned before the user can
        // tap anything.
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //服务器错误
                    case 1004:
                        Utils.showToast(AddBlanknewActivity.this, "服务器错误！！！");
                        break;
                    case 1010:
                        dismissProgressDialog();
                        // Both lists are recreated on every 1010 response, so repeated taps do not
                        // append duplicates.
                        blankid=new ArrayList();
                        blankname=new ArrayList();

                        JSONObject response = (JSONObject) msg.obj;
                        JSONArray jsonArray = response.getJSONArray("allBank");
                        List<BlankBeen> list = JSON.parseArray(jsonArray.toJSONString(), BlankBeen.class);
                        //将后台返回的数据，添加到到集合中
                        for(BlankBeen blank:list){
                            blankid.add(blank.getId().toString());
                            blankname.add(blank.getBankName().toString());
                        }

                        // putStringArrayListExtra expects ArrayList<String>; the raw lists hold
                        // only the strings added above.
                        Intent intent=new Intent(AddBlanknewActivity.this,CardBlankActivity.class);
                        intent.putStringArrayListExtra("blankid", blankid);
                        intent.putStringArrayListExtra("blankname", blankname);
                        startActivityForResult(intent, 1);
                        break;
                    case 1012:
                        JSONObject blank = (JSONObject) msg.obj;
                        // status YES means the card was added: the server message is toasted and
                        // AddBlankActivity starts with is=1, which makes it fetch the card list
                        // and show the first card. finish is not called, so this screen stays on
                        // the back stack.
                        if (blank.get("status").equals("YES")) {
                            String no = blank.get("message").toString();
                            Utils.showToast(AddBlanknewActivity.this, no);
                            Intent intentBlank=new Intent(AddBlanknewActivity.this,AddBlankActivity.class);
                            intentBlank.putExtra("is","1");
                            startActivity(intentBlank);
                        } else {
                            Utils.showToast(AddBlanknewActivity.this, blank.getString("message"));
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.im_remind:
                // The remind icon explains that only the verified user's own card can be bound.
                showSaveDialog("为保证账户资金安全，只能绑定认证用户本人的银行卡");
                break;
            //获取所有的银行列表
            case R.id.im_addnewblank:
                // The 1010 case dismisses this dialog.
                showProgressDialog();
                Map<String, String> map2 = new HashMap<String, String>();
                NetUtil.executeHttpRequest(this, map2, "https://api.example:8443/backend/rest/" + ServerInterfaceDefinition.OPT_NEW_BLANK.getOpt(), mHander, 1010);
                break;
            case R.id.bt_addblank_new:
                blanknumber = blank_number.getText().toString().trim();
                edlank_name = ed_addplank_name.getText().toString().trim();
                // Card number, holder name and bank are all required before the card number is
                // checked with BankUtil.
                if (TextUtils.isEmpty(blanknumber) || TextUtils.isEmpty(edlank_name) || TextUtils.isEmpty(name)){
                    Utils.showToast(this, "请完成信息的填写");
                }else {
                    // A number that BankUtil.checkBankCard rejects stops here, and no request is
                    // sent.
                    if(!BankUtil.checkBankCard(blanknumber)) {
                        Utils.showToast(this, "请输入正确卡号");
                    }else {

                        // Doctor id and name come from the stored login info.
                        String did = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
                        String docname = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getName();

                        Map<String, String> map = new HashMap<String, String>();
                        // bankName carries the name picked in CardBlankActivity, and nickName the
                        // holder name the user typed.
                        map.put("bankName", name);
                        map.put("cardNumber", blanknumber);
                        map.put("doctorId", did);
                        map.put("doctorName", docname);
                        map.put("nickName", edlank_name);
                        map.put("cardAddress", "你也好");
                        map.put("description", "你好");
                        NetUtil.executeHttpRequest(this, map, "https://api.example:8443/backend/rest/" + ServerInterfaceDefinition.OPT_ADD_BLANK.getOpt(), mHander, 1012);

                    }
                }
                break;
            //返回时退出当前页面
            case R.id.btn_back_common:
                finish();
                break;
        }

    }

    /**
     * 自定义弹框
     */
    private void showSaveDialog(String content){
        // Uses the custom dialog style and layout; the dialog is shown before its window params
        // are adjusted.
        Dialog dia=new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_wall);
        dia.show();
        Window w=  dia.getWindow();
        WindowManager.LayoutParams lp=w.getAttributes();
        // Offsets the window by 0 horizontally and -307 vertically from its gravity position, then
        // passes the changed params to onWindowAttributesChanged so the dialog already on screen
        // is laid out again.
        lp.x=0;
        lp.y=-307 ;
        dia.onWindowAttributesChanged(lp);


        // ll_cancel only dismisses the dialog; tv_content receives the message passed in.
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        TextView textView = (TextView) dia.findViewById(R.id.tv_content);
        textView.setText(content);
    }
}
