/*
 * Lets a doctor switch an appointment-visit service on or off and set its price, and opens the
 * screen that edits its time slots. On start it loads the current price and on/off state, fills
 * the switch and price labels, and only then attaches the switch listener. Price edits in a popup
 * and switch changes post the state and price back. Tapping the time row fetches the doctor's
 * slots, regroups them and passes them to NewAppointmentAddTime. All three requests reply through
 * one Handler, which tells them apart by the codes 1002, 1800 and 1123, and they share price1 as
 * the current price.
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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemBeen;
import com.example.yimu.tdfdoc.been.Allocation;
import com.example.yimu.tdfdoc.been.AppHos;
import com.example.yimu.tdfdoc.been.ArrHos;
import com.example.yimu.tdfdoc.been.HospitalTime;
import com.example.yimu.tdfdoc.been.NewBen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 准时预约
 */

public class NewAppointmentTime extends BaseActivity {

    private String TAG = "NewAppointmentTime";
    private ImageView mBack;
    private TextView title;
    private TextView title5;
    private Context mContext;
    private SwitchNewButton cb_sure1;
    private TextView tvPrice1;
    private TextView tvPrice2;
    private CustomDialog dialog;
    /**
     * Set to "1" when the service is switched on or a close is cancelled, and to "0" when a close
     * is confirmed.
     */
    private String flagIsOpen = "0";
    private List<AddPhoneTimeItemBeen> addPhoneTimeItemBeens = new ArrayList<>();
    private List<List<ArrHos>> lists;
    EditText edtPrice;
    TextView tvTitle2;
    /**
     * Rebuilt from scratch on every 1123 reply and handed, serialized, to the time-editing screen.
     */
    private List<ArrHos> arrHoses = new ArrayList<>();
    private List<AppHos> hoses = new ArrayList<>();
    /**
     * Last parsed reply of the 1002 price request, holding the service price and its on/off flag.
     */
    private Allocation wallet;
    /**
     * Current price as text, shared by the switch listener, the confirm dialog and the price
     * popup. It starts empty, is replaced by the server value in the 1002 reply, and is sent as
     * serverPrice by every setDate call.
     */
    private String price1 = "";
    private String price2;

    @Override
    public void setContentLayout() {
        // Kept as the context for network checks, toasts and requests made later from listeners
        // and the Handler.
        mContext = this;
        setContentView(R.layout.activity_new_appointment_time);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText("准时预约");
        // The activity is the click listener, so back clicks are routed through onClickEvent.
        mBack.setOnClickListener(this);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        cb_sure1 = (SwitchNewButton) findViewById(R.id.cb_sure);
        tvPrice1 = (TextView) findViewById(R.id.tv_health_price1);
        tvPrice2 = (TextView) findViewById(R.id.tv_health_price2);
        findViewById(R.id.rel_price1).setOnClickListener(this);
        findViewById(R.id.rel_price2).setOnClickListener(this);
        findViewById(R.id.rel_time).setOnClickListener(this);
        findViewById(R.id.title5).setOnClickListener(this);
    }

    /**
     * Starts loading price and state; the switch has no listener until that reply arrives, so
     * toggles before then post nothing.
     */
    @Override
    public void dealLogicAfterInitView() {
        getDate();
    }

    @Override
    public void onClickEvent(View view) {
        // Both price rows open the same price editor, and both edit price1.
        switch (view.getId()) {
            case R.id.rel_price1:
                showPopupWindow(true);
                break;
            case R.id.rel_price2:
                showPopupWindow(false);
                break;
            case R.id.rel_time:
                getAppionTime();
                break;
            case R.id.title5:
                Intent intent = new Intent(NewAppointmentTime.this, WebViewStaticsShowActivity.class);
                intent.putExtra("title", "准时预约");
                intent.putExtra("url", "https://www.clinic-app.example:8443/service/statichtml/wySwiperE.html");
                startActivity(intent);
                break;
            case R.id.btn_back_common:
                finish();
                break;
            default:
                break;
        }
    }


    //获取服务和预约服务
    private void getDate() {
        Log.e(TAG, "--------------------");
        // Without a network only a toast is shown. No request is sent, so the switch never gets
        // its listener on this visit.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在搜索......");
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            // The reply reaches mHander with what = 1002.
            NetUtil.executeHttpRequest(mContext, map, "https://www.clinic-app.example:8443/service/rest/" + ServerInterfaceDefinition.get_VisitPriceByDoctorId.getOpt(), mHander, 1002);
        }
    }

    /**
     * VisitTimeEnable is "1" for on and "0" for off; the price is always sent with it, and the
     * reply comes back as what = 1800.
     */
    private void setDate(String VisitTimeEnable, String serverPrice) {
        Log.e(TAG, "--------------------");
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在搜索......");
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("VisitTimeEnable", VisitTimeEnable);
            map.put("serverPrice", serverPrice);
            NetUtil.executeHttpRequest(mContext, map, "https://www.clinic-app.example:8443/service/rest/" + ServerInterfaceDefinition.get_setVisitPriceByDoctorId.getOpt(), mHander, 1800);
        }
    }

    /**
     * Asks the doctor to confirm switching the service off. With flag true, cancelling restores
     * the switch to checked.
     */
    private void showSwitchDialog(String count, final boolean flag) {
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);

        tv_title.setText("温馨提示！");
        tv_count.setText(count);
        tvSure.setText("确定");
        tvCncle.setText("不了");

        // Not cancelable, so one of the two buttons must be pressed to leave the dialog.
        dialog.setCancelable(false);
        dialog.show();
        tvSure.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag)
                            flagIsOpen = "0";
                        // Confirming posts the off state with the unchanged price.
                        setDate("0", price1);
                        dialog.dismiss();
                    }
                }
        );
        tvCncle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (flag) {
                            flagIsOpen = "1";
                            // Re-checking the switch fires the listener set in the 1002 reply with
                            // isChecked true, so the on state is posted again.
                            cb_sure1.setChecked(true);
                        }
                        dialog.dismiss();
                    }
                }
        );
    }

    /**
     * Full-screen popup for editing price1, with the rest of the window dimmed while it is open.
     */
    private void showPopupWindow(final boolean flag) {
        View view = View.inflate(mContext, R.layout.show_select_price_setting, null);

        // -1 is MATCH_PARENT, so the popup fills the screen and its parent view takes touches
        // around the editor.
        final PopupWindow popupWindow = new PopupWindow(view, -1, -1);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Dims the activity to half opacity; the dismiss listener below sets it back to 1.
        lp.alpha = 0.5f;
        this.getWindow().setAttributes(lp);

        edtPrice = (EditText) view.findViewById(R.id.edt_price);
        tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
        tvTitle2.setText("收费指导：医生平均定价为100元，主治医师平均定价为200元，副主任医师平均定价为400元，主任医师平均定价为800元，您可以根据您的实际情况进行调整");
        // An empty price, before the 1002 reply has set one, is shown as "0.00" and also stored
        // into price1.
        if (price1.equals("")) {
            price1 = "0.00";
            edtPrice.setText(price1);
        } else {
            edtPrice.setText(price1);
        }
        // Puts the cursor after the last character of the shown price.
        edtPrice.setSelection(price1.length());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = NewAppointmentTime.this.getWindow().getAttributes();
                lp.alpha = 1f;
                NewAppointmentTime.this.getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(mBack, Gravity.BOTTOM, 0, 10);
        //区域外
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        //点击确定
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is only trimmed, not checked as a number; the server's 1800 reply is
                // where a rejected price shows up.
                price1 = edtPrice.getText().toString().trim();
                tvPrice1.setText(price1 + "元");
                // Resends the current switch state with the new price, so a price edit never
                // changes whether the service is on.
                if (cb_sure1.isChecked()) {
                    setDate("1", price1);
                } else {
                    setDate("0", price1);
                }
                closeSoftKeboard(edtPrice);
                popupWindow.dismiss();
            }
        });

        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {

            // Any touch on the full-screen parent hides the soft keyboard if it is active and
            // closes the popup; returning false lets the event go on.
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(NewAppointmentTime.this.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                popupWindow.dismiss();
                return false;
            }
        });
    }


    //获取电话预约时段
    private void getAppionTime() {
        Log.e("fff", "获取电话咨询的时间段----------");
        if (NetUtil.isNetDeviceAvailable(this)) {
            showProgressDialog("请稍等");
            Map<String, String> map = new TreeMap();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            NetUtil.executeHttpRequest(this, map, "https://www.clinic-app.example:8443/service/rest/" + ServerInterfaceDefinition.get_getDoctorVisitTime.getOpt(), mHander, 1123);
        }
    }

    //切换键盘消失
    public void closeSoftKeboard(EditText edit) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }


    //服务地址接受
    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                // obj is a list of groups, each group a list of hospital lists, each of those a
                // list of time entries. An empty group becomes an ArrHos whose hos is "草" with no
                // AppHos. Any other group gets hos "1" and one AppHos per hospital list, whose id
                // is the hospital name of its first entry. Example: [[], [[a,b],[c]]] gives two
                // ArrHos: the first with "草", the second with two AppHos holding 2 and 1 times.
                case 1123: {
                    JSONObject ret = (JSONObject) msg.obj;
                    Log.e("健康咨詢", "re---:" + ret);
                    dismissProgressDialog();
                    if (ret.getString("success").equals("true")) {
                        Gson gson = new Gson();
                        NewBen newBen = gson.fromJson(ret.toString(), NewBen.class);
                        arrHoses = new ArrayList<>();
                        for (int j = 0; j < newBen.getObj().size(); j++) {
                            if (newBen.getObj().get(j).size() == 0) {
                                ArrHos arrHos1 = new ArrHos();
                                arrHos1.setHos("草");
                                arrHoses.add(arrHos1);

                            } else {
                                ArrHos arrHos = new ArrHos();
                                List<AppHos> list = new ArrayList<>();
                                for (int i = 0; i < newBen.getObj().get(j).size(); i++) {
                                    AppHos appHos = new AppHos();
                                    List<HospitalTime> hospitalTimes = new ArrayList<>();
                                    for (int b = 0; b < newBen.getObj().get(j).get(i).size(); b++) {
                                        // Copies each entry field by field into a fresh
                                        // HospitalTime, so the next screen gets its own objects
                                        // rather than the parsed ones.
                                        HospitalTime HospitalTime = new HospitalTime();
                                        HospitalTime.setEndDate(newBen.getObj().get(j).get(i).get(b).getEndDate());
                                        HospitalTime.setHospitalId(newBen.getObj().get(j).get(i).get(b).getHospitalId());
                                        HospitalTime.setHospitalName(newBen.getObj().get(j).get(i).get(b).getHospitalName());
                                        HospitalTime.setNum(newBen.getObj().get(j).get(i).get(b).getNum());
                                        HospitalTime.setStartDate(newBen.getObj().get(j).get(i).get(b).getStartDate());
                                        hospitalTimes.add(HospitalTime);
                                    }
                                    // The name is taken from entry 0, so each hospital list must
                                    // hold at least one entry.
                                    appHos.setId(hospitalTimes.get(0).getHospitalName());
                                    appHos.setHospitalTimes(hospitalTimes);
                                    list.add(appHos);
                                }
                                arrHos.setHos("1");
                                arrHos.setAppHoses(list);
                                arrHoses.add(arrHos);

                            }
                        }
                        Intent intent = new Intent(NewAppointmentTime.this, NewAppointmentAddTime.class);
                        Bundle bundle = new Bundle();
                        // The cast works because arrHoses is an ArrayList. Every ArrHos, AppHos
                        // and HospitalTime it holds must be serializable to go into the bundle.
                        bundle.putSerializable("times", (Serializable) arrHoses);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                }
                break;

                /**
                 * 获取价格
                 */
                case 1002: {
                    JSONObject ret = (JSONObject) msg.obj;
                    Log.e("健康咨詢", "re---:" + ret);
                    if (ret.getString("success").equals("true")) {
                        // obj arrives as a JSON string and is parsed with fastjson, while the 1123
                        // reply is parsed with Gson.
                        wallet = JSON.parseObject(ret.getString("obj"), Allocation.class);
                        price1 = wallet.getVisitServicePrice();
                        // "1" means the service is on.
                        if (wallet.getVisitService().equals("1")) {
                            cb_sure1.setChecked(true);
                        } else {
                            cb_sure1.setChecked(false);
                        }
                        // Attached after setChecked, so showing the loaded state does not post it
                        // straight back to the server.
                        cb_sure1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    flagIsOpen = "1";
                                    setDate("1", price1);
                                } else {
                                    // Turning the switch off is not posted until the doctor
                                    // confirms it in the dialog; cancelling turns it back on.
                                    showSwitchDialog("关闭后患者将看不到您的预约时间，确定要关闭吗？", true);
                                }
                            }
                        });
                        // Both price labels show the same value, without the "元" suffix that a
                        // confirmed edit adds to tvPrice1.
                        tvPrice1.setText(wallet.getVisitServicePrice());
                        tvPrice2.setText(wallet.getVisitServicePrice());
                        price1 = wallet.getVisitServicePrice();
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    dismissProgressDialog();

                    break;
                }
                /**
                 * 收费 管理
                 */
                case 1800: {
                    JSONObject respones = (JSONObject) msg.obj;
                    // Here success is read as a boolean, while the other two replies compare it
                    // with the string "true".
                    if (respones.getBoolean("success")) {
                        showToast(respones.getString("message"));
                    } else {
                        Utils.showToast(mContext, "高于平台上限");
                    }
                    dismissProgressDialog();

                }
                break;
                default:
                    break;
            }
        }
    };

}
