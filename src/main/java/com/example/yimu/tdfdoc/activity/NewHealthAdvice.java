/*
 * Shows and edits a doctor's health-consultation settings: a service price and two on/off
 * switches, loaded from the server once the views exist and written back on every change. Each
 * request goes through NetUtil.executeHttpRequest with mHander and a message code, and mHander
 * branches on that code: 1002 for the load, 1800 for a save, 1123 for phone time slots and 1004
 * for a server error. Both switch listeners and the price popup end in setDate, which sends both
 * flags and price1 together. Each save therefore carries the current state of both switches.
 * Turning a switch off first asks for confirmation in a dialog.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemBeen;
import com.example.yimu.tdfdoc.been.Allocation;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewHealthAdvice extends BaseActivity{

    private Context mContext;
    private TextView title;
    private TextView title5;
    private String TAG="NewHealthAdvice";
    private String flagIsOpen="0";
    private SwitchNewButton cb_sure1;
    private SwitchNewButton cb_sure2;
    private  String flagOrder="0";
    private CustomDialog dialog;
    private TextView tvPrice1;
    private EditText edtPrice;
    /**
     * Price shared by every save; it stays empty until the load succeeds, and the popup's confirm
     * button overwrites it with whatever the user typed.
     */
    private String price1="";
    private ImageView mBack;
    /**
     * Settings parsed from the last successful 1002 response.
     */
    private Allocation wallet;
    private String price2;
    private String price3;
    private TextView tvPrice2;
    private TextView tvPrice3;
    private TextView tvTitle2;
    private List<AddPhoneTimeItemBeen> addPhoneTimeItemBeens=new ArrayList<>();


    /**
     * Created on the main thread, so every response is handled there and may touch views directly;
     * each message first dismisses the Utils progress dialog.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002://获取健康咨询的各项价格
                    JSONObject res = (JSONObject) msg.obj;
                    Log.e("健康咨詢", "re---:"+res);
                    if (res.getBoolean("success")){
                        // The settings arrive as a JSON string under "obj" and are parsed into an
                        // Allocation.
                        wallet = JSON.parseObject(res.getString("obj"), Allocation.class);
                        //获取服务价格
                        price1 = wallet.getServicePrice();
                        //获取是否开启全时服务
                        if (wallet.getAllPhoneService().equals("1")){
                            cb_sure1.setChecked(true);
                        }else {
                            cb_sure1.setChecked(false);
                        }
                        //是否开启电话服务
                       if (wallet.getPhoneService().equals("1")){
                            cb_sure2.setChecked(true);
                        }else {
                            cb_sure2.setChecked(false);
                        }
                        //服务开关
                        cb_sure1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                // Turning on saves at once, keeping the other switch as it is;
                                // with switch 2 on this sends ("1","1",price1).
                                if (isChecked){
                                    flagIsOpen="1";
                                    if(cb_sure2.isChecked()){
                                        setDate("1","1",price1);
                                    }else {
                                        setDate("1","0",price1);
                                    }
                                }else {
                                    // Turning off sends nothing here; showSwitchDialog either
                                    // saves or re-checks the switch, and true marks it as switch
                                    // 1.
                                    showSwitchDialog("关闭后患者将看不到您的预约时间，确定要关闭吗？",true);
                                }
                            }
                        });
                        //平台订单开关
                        cb_sure2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked){
                                    flagOrder="1";
                                   if(cb_sure1.isChecked()){
                                       setDate("1","1",price1);
                                   }else {
                                       setDate("0","1",price1);
                                   }
                                }else {
                                    // false tells showSwitchDialog that switch 2 is the one being
                                    // closed.
                                    showSwitchDialog("关闭后平台将不会派单，确定要关闭吗？",false);

                                }
                            }
                        });
                        //预约价格
                        if (wallet.getServicePrice().equals("")){
                            tvPrice1.setText("0"+"元");
                        }else {
                            tvPrice1.setText(wallet.getServicePrice() + "元");
                        }
                        tvPrice3.setText(wallet.getPlatformPrice()+"元");
                    }else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                   dismissProgressDialog();
                    break;
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                case 1800://设置健康咨询
                    JSONObject respones= (JSONObject) msg.obj;
                    // On success the server's own message is shown; any failure shows the same
                    // "above the platform limit" toast.
                    if (respones.getBoolean("success")){
                        showToast(respones.getString("message"));
                    }else {
                        Utils.showToast(mContext, "高于平台上限");
                    }
                    dismissProgressDialog();
                    break;
                case 1123:
                    dismissProgressDialog();
                    JSONObject res1 = (JSONObject) msg.obj;
                    Log.e("dd", "电话咨询=" + res1.toJSONString());
                    // Here "success" is compared as the string "true", not read as a boolean.
                    if (res1.getString("success").equals("true")) {
                        if (res1.getJSONArray("object") != null) {
                            addPhoneTimeItemBeens=new ArrayList<>();
                            // The "object" array is copied and re-parsed into AddPhoneTimeItemBeen
                            // items, which are passed under the key "times" to
                            // NewHealthAddTimeItem.
                            JSONArray arr=new JSONArray(res1.getJSONArray("object"));

                            addPhoneTimeItemBeens=  JSON.parseArray(arr.toString(), AddPhoneTimeItemBeen.class);
                            Intent intent = new Intent(NewHealthAdvice.this, NewHealthAddTimeItem.class);
                            Bundle bundle=new Bundle();
                            bundle.putSerializable("times", (Serializable) addPhoneTimeItemBeens);
                            intent.putExtras(bundle);

                          startActivity(intent);
                        }
                    } else {
                        Utils.showToast(NewHealthAdvice.this, "没有数据......");
                    }

                    break;

            }
        }
    };
    @Override
    public void setContentLayout() {
        // mContext is set here because the handler, the toasts and the network checks all use it.
        mContext=this;
        setContentView(R.layout.activity_new_health_advice);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText("健康咨询");
        //监听事件
        mBack.setOnClickListener(this);

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        //服务开关
        cb_sure1= (SwitchNewButton) findViewById(R.id.cb_sure);
        //平台订单开关
        cb_sure2= (SwitchNewButton) findViewById(R.id.cb_sure_2);
        //服务价格
        tvPrice1= (TextView) findViewById(R.id.tv_health_price1);
        //平台服务价格
        tvPrice2= (TextView) findViewById(R.id.tv_health_price2);
        //推荐价格
        tvPrice3= (TextView) findViewById(R.id.tv_health_price3);

        findViewById(R.id.rel_price1).setOnClickListener(this);
        findViewById(R.id.rel_price2).setOnClickListener(this);
        findViewById(R.id.rel_time).setOnClickListener(this);
        findViewById(R.id.title5).setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        //获取各项数据
        getData();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.rel_price1://服务价格
                showPopupWindow();
                break;
            case R.id.rel_time://可视电话预约时间设置
             // Nothing opens here; the time-slot screen starts from the 1123 case only when the
             // reply succeeds and carries an "object" array.
             getPhoneTime();
                break;
            case R.id.title5://平台服务介绍
                Intent intent1=new Intent(this,WebViewStaticsShowActivity.class);
                intent1.putExtra("title","健康咨询");
                intent1.putExtra("url", "https://www.doc-service.example:8443/taodoctor/statichtml/wySwiperD.html");
                startActivity(intent1);
                break;
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    /**
     * 获取健康咨詢 的各项数据
     */
    private void getData() {
        Log.e(TAG,"--------------------");
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
            return;
        } else {

            showProgressDialog("请稍等");
            Map<String,String> map=new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());

            NetUtil.executeHttpRequest(mContext,map, "https://www.doc-service.example:8443/taodoctor/rest/"+ServerInterfaceDefinition.get_getPhonePriceByDoctorId.getOpt(), mHander, 1002);

        }
    }


    /**
     * 设置各项属性值
     */
    private void setDate(String allPhoneService, String phoneService,String price){
        Log.e(TAG,"--------------------");

        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
            return;
        } else {
            // 如果价格输入为空，默认提交为0
            if (price.equals("")) {
                price = "0";
            }
            Utils.showProgressDialog(this, "正在搜索......");
            Map<String,String> map=new TreeMap<>();
            map.put("doctorId",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("allPhoneTimeEnable",allPhoneService);
            map.put("phoneTimeEnable",phoneService);
            map.put("serverPrice",price);
            NetUtil.executeHttpRequest(mContext,map, "https://www.doc-service.example:8443/taodoctor/rest/"+ServerInterfaceDefinition.get_setPhonePriceByDoctorId.getOpt(), mHander, 1800);

        }
    }
    /**
     * 提示要关闭选择的开关
     */
    private void showSwitchDialog(String count, final boolean flag) {
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title= (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count= (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure= (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle= (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText(count);
        tvSure.setText("确定");
        tvCncle.setText("不了");
        dialog.setCancelable(false);
        dialog.show();

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (flag){
                    flagIsOpen = "0";
                }else {
                    flagOrder = "0";
                }
                // Confirm sends "0" for the switch being closed and the other switch's current
                // state; closing switch 2 while switch 1 is on sends ("1","0",price1).
                if (flag){
                    if(cb_sure2.isChecked()){
                        setDate("0","1",price1);
                    }else {
                        setDate("0","0",price1);
                    }
                }else {
                    if (cb_sure1.isChecked()){
                        setDate("1","0",price1);
                    }else {
                        setDate("0","0",price1);
                    }
                }
                dialog.dismiss();
            }
        });

        tvCncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel checks the switch again. Because its state changes, its listener fires
                // with isChecked true and sends a save with both current flags.
                if (flag){
                    flagIsOpen = "1";
                    cb_sure1.setChecked(true);
                }else {
                    flagOrder = "1";
                    cb_sure2.setChecked(true);
                }
                dialog.dismiss();
            }
        });
    }
    /**
     * 设置价格
     */
    private void showPopupWindow() {

        View view= View.inflate(mContext, R.layout.show_select_price_setting, null);

        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();

        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        //设置背景透明度
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        edtPrice= (EditText) view.findViewById(R.id.edt_price);
        tvTitle2= (TextView) view.findViewById(R.id.tvTitle2);
        // An empty price is replaced by "0.00" in the field itself, so a later save submits "0.00"
        // instead of the "0" that setDate would use.
        if (price1.equals("")){
            price1="0.00";
            edtPrice.setText(price1);

        }else {
            edtPrice.setText(price1);

        }
        tvTitle2.findViewById(R.id.tvTitle2);
        tvTitle2.setText(
                " 同步官方指导标准， 收费指导：医生平均定价为 29.9元，主治医师平均定价为58元，副主任医师平均定价为88元，主任医师平均定价为188元，您可以根据您的实际情况进行调整。");
        // Puts the cursor after the text; for "0.00" the selection index is 4.
        edtPrice.setSelection(price1.length());


        //在屏幕底部弹出来
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // mBack only supplies a window token; the popup is placed at the bottom, 10 pixels up.
        popupWindow.showAtLocation(mBack, Gravity.BOTTOM, 0, 10);

        // Any touch on the root "parent" view closes the popup. Returning false passes the event
        // on.
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                popupWindow.dismiss();
                //返回false，onTouchEvent也会收到点击事件
                return false;
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text becomes the new price1 and is shown at once, before the server
                // replies.
                price1 = edtPrice.getText().toString().trim();
                tvPrice1.setText(price1+"元");
                // The two switches give four flag pairs; each is sent together with the new price.
                if (cb_sure1.isChecked()){
                    if(cb_sure2.isChecked()){
                        setDate("1","1",price1);
                    }else {
                        setDate("1","0",price1);
                    }
                }else {
                    if (cb_sure2.isChecked()){
                        setDate("0","1",price1);
                    }else {
                        setDate("0","0",price1);
                    }
                }
                // The keyboard is hidden before dismiss, while edtPrice is still attached to the
                // popup's window and its token is valid.
                closeSoftKeboard(edtPrice);
                popupWindow.dismiss();

            }
        });
    }

    /**
     * 获取可视电话咨询的时间段
     */
    private void getPhoneTime() {
        Log.e("fff", "获取电话咨询的时间段"+"----------");
        if (NetUtil.isNetDeviceAvailable(this)) {

                showProgressDialog("请稍等");

            Map<String,String> map=new TreeMap<>();
            map.put("doctorId",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            NetUtil.executeHttpRequest(this, map, "https://www.doc-service.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_GET_PHONE_TIME.getOpt(), mHander, 1123);
        }
    }

    /**
     * 关闭键盘事件
     */
    public void  closeSoftKeboard(EditText edit){
        InputMethodManager inputMethodManager =  (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
