/*
 * Shows the logged-in doctor's follow-up plans in a grid, loaded from the server when the screen
 * starts and again after the add-plan screen returns. Tapping a plan opens it in the add-plan
 * screen by its id. A long press asks for confirmation and then sends a delete request. One
 * handler serves both requests, telling them apart by message code: 1002 for the list and 1141 for
 * a delete. The row to drop is remembered in deleItem between the long press and the server's
 * reply.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnlineCaseShowAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlineCaseItemBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlienHospitalInvitationCaseActivity extends BaseActivity {

    private ImageView mBack;
    private TextView title;
    private Context mContext;
    private MyGridView caseView;
    private OnlineCaseShowAdapter myAdapter;
    private List<OnlineCaseItemBeen> caseBeens = new ArrayList<OnlineCaseItemBeen>();
    /**
     * Set on each long press and read only when the delete reply arrives, when that index is
     * removed from caseBeens.
     */
    private int deleItem;
    private String TGA = "方案";
    /**
     * Set in setContentLayout, so it refers to the most recently created instance of this screen
     * until that instance is destroyed.
     */
    public static OnlienHospitalInvitationCaseActivity instance = null;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_invitation_prescribing_case);
        mContext = this;
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it still points here, so destroying an older instance does not wipe the
        // reference to a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("随访方案");
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
    }

    @Override
    public void initView() {
        caseView = (MyGridView) findViewById(R.id.list_my_order);
        myAdapter = new OnlineCaseShowAdapter(mContext);
        caseView.setAdapter(myAdapter);
        caseView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has no header, so the position indexes caseBeens directly.
                Log.e(TGA, "been---" +caseBeens.get(position).toString());
                Intent intent = new Intent(mContext,OnlienHospitalInvitationAddCaseActivity.class);
                // flag false together with a caseID opens an existing plan; the rel_2 button
                // starts the same screen with flag true and no id.
                intent.putExtra("flag",false);
                intent.putExtra("caseID",caseBeens.get(position).getPlanId());
                startActivity(intent);
            }
        });
        caseView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog only shows here; nothing is deleted until the user confirms in it.
                showDeleCase(caseBeens.get(position).getPlanName(), caseBeens.get(position).getPlanId());
                deleItem = position;
                return true;
            }
        });
        findViewById(R.id.rel_1).setOnClickListener(this);
        findViewById(R.id.rel_2).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        getDateList();
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.rel_1:
                // This button only shows an "in development" toast.
                Utils.showToast(mContext,"正在开发中......");
                break;
            case R.id.rel_2:
                Intent intent = new Intent(mContext,OnlienHospitalInvitationAddCaseActivity.class);
                intent.putExtra("flag",true);
                // onActivityResult reloads the list for request code 20 whatever result code the
                // add screen returns.
                startActivityForResult(intent,20);
                break;
        }
    }

    private void getDateList(){
        Log.e(TGA, "----------getDateList----------");

        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<String, String>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            // The reply reaches mHander with code 1002, the same handler that gets delete replies
            // as 1141.
            NetUtil.executeHttpRequest(mContext, map, "https://www.server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ONLINE_CASELIST.getOpt(), mHander, 1002);
        }
    }

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes the loading or deleting dialog for every message code.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                case 1002:
                    Log.e(TGA, "SUCCESSFUL");
                    JSONObject res = (JSONObject) msg.obj;
                    // Both fields are compared as strings: success must be "true" and statusCode
                    // "1001". Any other reply leaves the grid unchanged and shows nothing.
                    if (res.getString("success").equals("true") && res.getString("statusCode").equals("1001")){
                        caseBeens = new ArrayList<OnlineCaseItemBeen>();
                        JSONArray arr = new JSONArray(res.getJSONArray("data"));
                        // Replaces the whole list, so the grid shows the server's current plans
                        // and not old ones plus new.
                        caseBeens = JSON.parseArray(arr.toJSONString(),OnlineCaseItemBeen.class);
                        myAdapter.upData(caseBeens);

                    }
                    break;
                case 1141:
                    Log.e(TGA, "SUCCESSFUL");
                    JSONObject resDele = (JSONObject) msg.obj;
                    if (resDele.getString("success").equals("true") && resDele.getString("statusCode").equals("1001")){
                        Utils.showToast(mContext, "删除成功......");
                        // Removes the row locally instead of reloading, so the grid stays in step
                        // with the server only while deleItem still holds the long-pressed
                        // position.
                        caseBeens.remove(deleItem);
                        myAdapter.upData(caseBeens);
                    }

                    break;
            }
        }
    };

    private void deleItem(String id){
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext, "请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在删除......");
            Map<String, String> map = new HashMap<String, String>();
            map.put("planId", id);
            NetUtil.executeHttpRequest(mContext, map, "https://www.server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ONLINE_CASEDELE.getOpt(), mHander, 1141);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode",""+requestCode);
        // Only the add-plan screen, started with request code 20, triggers a reload.
        if (requestCode == 20){
            getDateList();
        }
    }

    private void showDeleCase(String caseName, final String caseDeleId) {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Moves the dialog 300 pixels from its gravity position.
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        TextView tv1 = (TextView) dia.findViewById(R.id.tv_title1);
        TextView tv2 = (TextView) dia.findViewById(R.id.dialog_text);
        tv1.setText("确定要删除方案?");
        tv2.setText(caseName);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the request starts, so the progress dialog shown by
                // deleItem is not stacked on top of it.
                dia.dismiss();
                deleItem(caseDeleId);
            }
        });
    }
}
