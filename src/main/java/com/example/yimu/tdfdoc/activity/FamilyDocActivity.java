/*
 * Lets the logged-in doctor view and edit the monthly, quarterly and yearly prices of a
 * family-doctor service, and switch that service on or off. initView calls requestShowInfo. Its
 * reply reaches mHander as message 1400, which fills bean, the three price strings, flag and
 * isOpenFamilyService, then rebuilds the price grid and sets the switch. Tapping a grid cell opens
 * a price popup, and tapping the switch opens a confirm dialog. Both paths end in requestSetPrice,
 * which sends all three prices with the open state; its reply arrives as message 1401 and triggers
 * a fresh requestShowInfo. Leaving while the service is open and a price is missing shows a
 * reminder dialog instead of closing.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.ielse.view.SwitchView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.FamilyDocAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.FamilySetPriceBean;
import com.example.yimu.tdfdoc.been.SaveIamgeBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.MathDoubleUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.MyGridView;
import com.example.yimu.tdfdoc.widget.PriceEditText;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

/**
 * Work is split across the BaseActivity hooks. setContentLayout must run before initView, because
 * the first request in initView needs doctorId and doctorTitle. View clicks arrive in onClickEvent
 * and grid taps arrive in onItemClick.
 */
public class FamilyDocActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private TextView title, family_set_h5, family_set_price_title1, family_set_price_title;
    private ImageView back;
    private LinearLayout ll_cancel, ll_sure;
    private SwitchView switchView;
    private RelativeLayout family_gone;
    private Dialog upDateDialog;
    private MyGridView gridView;
    private Context mContext;
    private FamilyDocAdapter adapter;
    /**
     * Receives both network replies, told apart by the what code passed to NetUtil: 1400 for the
     * info request and 1401 for the save request.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The progress dialog is dismissed for every reply, whether it succeeds or fails, and
            // before any parsing.
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1400:// 获取家庭医生信息返回
                    JSONObject response = (JSONObject) msg.obj;
                    Gson gson = new Gson();
                    // The field bean is replaced on each successful parse. The popup prefill and
                    // the switch-click check both read whatever this last reply held.
                    bean = gson.fromJson(response.toString(), FamilySetPriceBean.class);
                    if (bean.isSuccess()) {
                        family_gone.setVisibility(View.VISIBLE);
                        adapter = new FamilyDocAdapter(mContext, bean.getObj());
                        gridView.setAdapter(adapter);
                        // Prices arrive with a unit suffix, and only the text before the first 元
                        // is kept. For example, "1500元" becomes "1500". An empty value becomes
                        // "0", so requestSetPrice always has a value for each of the three keys.
                        if (TextUtils.isEmpty(bean.getObj().getMonthDoctorPrice())) {
                            monthPrice = "0";
                        } else
                            monthPrice = bean.getObj().getMonthDoctorPrice().substring(0, bean.getObj().getMonthDoctorPrice().indexOf("元"));

                        if (TextUtils.isEmpty(bean.getObj().getQuarterDoctorPrice())) {
                            quarterPrice = "0";
                        } else
                            quarterPrice = bean.getObj().getQuarterDoctorPrice().substring(0, bean.getObj().getQuarterDoctorPrice().indexOf("元"));

                        if (TextUtils.isEmpty(bean.getObj().getYearDoctorPrice())) {
                            yearPrice = "0";
                        } else
                            yearPrice = bean.getObj().getYearDoctorPrice().substring(0, bean.getObj().getYearDoctorPrice().indexOf("元"));
                        // flag is true when at least one of the three prices is empty. For
                        // example, month "1000元", quarter "" and year "10000元" gives price2 false,
                        // so flag becomes true. The back handling reads it.
                        boolean price1 = !TextUtils.isEmpty(bean.getObj().getMonthDoctorPrice());
                        boolean price2 = !TextUtils.isEmpty(bean.getObj().getQuarterDoctorPrice());
                        boolean price3 = !TextUtils.isEmpty(bean.getObj().getYearDoctorPrice());
                        if ((price1 & price2 & price3)) {
                            flag=false;
                        } else {
                            flag=true;
                        }
                        // Only the exact string "1" counts as open; any other value sets the
                        // switch off and stores "0".
                        if (bean.getObj().getIsOpenFamilyService().equals("1")) {
                            isOpenFamilyService = "1";
                            switchView.toggleSwitch(true);
                        } else {
                            isOpenFamilyService = "0";
                            switchView.toggleSwitch(false);
                        }
                    } else {
                        // On a failed reply the price section is hidden. bean still holds the
                        // newly parsed object, but the price strings and flag keep their earlier
                        // values.
                        family_gone.setVisibility(View.GONE);
                    }
                    break;
                case 1401:// 设置价格返回
                    JSONObject responseSet = (JSONObject) msg.obj;
                    Gson gsonSet = new Gson();
                    // This local named bean shadows the field, so a save reply never replaces the
                    // FamilySetPriceBean used elsewhere.
                    SaveIamgeBean bean = gsonSet.fromJson(responseSet.toString(), SaveIamgeBean.class);
                    // Whether or not the save took effect, the screen reloads from the server so
                    // the grid and switch show the stored state. When isSuccess is false, nothing
                    // is shown or reloaded.
                    if (bean.isSuccess()) {
                        if (bean.isObj()) {
                            showToast("设置成功");
                            requestShowInfo();
                        } else {
                            showToast("设置失败");
                            requestShowInfo();
                        }
                    }
                    break;
            }
        }
    };
    private PriceEditText edtPrice;
    /**
     * These hold bare amounts without the unit and are sent as-is by requestSetPrice. Each is set
     * from a 1400 reply, or from a confirmed popup for its own period.
     */
    private String monthPrice, quarterPrice, yearPrice;
    private FamilySetPriceBean bean;
    /**
     * Holds "1" or "0". It follows the switch after a 1400 reply or a dialog choice, and it is
     * sent with every save.
     */
    private String isOpenFamilyService;
    /**
     * When true (some price is empty), the back paths may show the reminder dialog instead of
     * finishing.
     */
    private boolean flag=false;
    private String doctorId,doctorTitle;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_family_doctor);
        mContext = this;
        // Both values are read once, from the stored login info. Every request built in this class
        // uses them.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        doctorTitle = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getTechTitle();

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        back = (ImageView) findViewById(R.id.btn_back_common);
        family_gone = (RelativeLayout) findViewById(R.id.family_gone);
        title = (TextView) findViewById(R.id.tv_title_common);
        family_set_h5 = (TextView) findViewById(R.id.family_set_h5);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        family_set_h5.setOnClickListener(this);
        title.setText("家庭医生");
        switchView = (SwitchView) findViewById(R.id.switchView_family);
        switchView.setOnClickListener(this);
        switchView.setOnStateChangedListener(new SwitchListener());
        gridView = (MyGridView) findViewById(R.id.family_list_price);
        gridView.setOnItemClickListener(this);
        requestShowInfo();
    }

    //家庭医生获取信息
    private void requestShowInfo() {
        // doctorTitle is translated into a code for the request. A title outside the five cases
        // adds no doctorTitle entry, and only doctorId is sent.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", doctorId);
        switch (doctorTitle) {
            case "主治医师":
                map.put("doctorTitle", "009001");
                break;
            case "主任医师":
                map.put("doctorTitle", "009002");
                break;
            case "医师":
                map.put("doctorTitle", "009003");
                break;
            case "副主任医师":
                map.put("doctorTitle", "009004");
                break;
            case "住院医师":
                map.put("doctorTitle", "009005");
                break;
        }

        // The reply is handed to mHander with what = 1400, so the result is handled there and not
        // here.
        NetUtil.executeHttpRequest(mContext, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_FAMILY_DOCTOR_INFO.getOpt(), mHander,
                1400);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.switchView_family:
                // An open switch leads to the close-confirm dialog. A closed switch leads to the
                // open-confirm dialog only when all three prices in the current bean are
                // non-empty; otherwise only a toast is shown and nothing is sent.
                boolean isOpen = switchView.isOpened();
                Log.e("switchView", "switchView" + isOpen);
                if (isOpen) {
                    showDialogInfo(false);
                } else {
                    boolean price1 = !TextUtils.isEmpty(bean.getObj().getMonthDoctorPrice());
                    boolean price2 = !TextUtils.isEmpty(bean.getObj().getQuarterDoctorPrice());
                    boolean price3 = !TextUtils.isEmpty(bean.getObj().getYearDoctorPrice());
                    if (price1 & price2 & price3) {
                        showDialogInfo(true);
                    } else {
                        showToast("请设置家庭医生服务价格");
                    }

                }
                break;
            case R.id.family_set_h5:
                showToast("暂未开放");
                break;
            case R.id.btn_back_common:
                // The reminder dialog appears only when a price is missing and the service is
                // open. In every other case the screen closes at once.
                if (flag){
                    if (isOpenFamilyService.equals("1")) {
                        showDialogback();
                    } else
                        finish();
                }else {
                    finish();
                }

                break;
        }

    }
    /**
     * 物理按键监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the title-bar back button. It returns
        // false after handling, so the key is not passed to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (flag){
                if (isOpenFamilyService.equals("1")) {
                    showDialogback();
                } else
                    finish();
            }else {
                finish();
            }
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    /**
     * "暂不" dismisses the dialog and closes the screen. "设置" only dismisses it, leaving the doctor
     * on this screen to set the missing price.
     */
    private void showDialogback() {
        upDateDialog = new Dialog(this, R.style.dialog);
        upDateDialog.setContentView(R.layout.open_setting_dialog);
        Window w = upDateDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // The position is zeroed, and the changed attributes are applied through
        // onWindowAttributesChanged on the dialog.
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        upDateDialog.onWindowAttributesChanged(lp);

        TextView tvCount = (TextView) upDateDialog.findViewById(R.id.tv_content);
        ll_sure = (LinearLayout) upDateDialog.findViewById(R.id.ll_sure);
        ll_cancel = (LinearLayout) upDateDialog.findViewById(R.id.ll_cancel);
        TextView tvCancle = (TextView) upDateDialog.findViewById(R.id.tv_cancel);
        tvCancle.setTextColor(tvCancle.getResources().getColor(R.color.color_999999));
        TextView tvSure = (TextView) upDateDialog.findViewById(R.id.tv_ok);
        tvSure.setTextColor(tvSure.getResources().getColor(R.color.color_52a3ff));

        tvSure.setText("设置");
        tvCancle.setText("暂不");
        tvCount.setText("请设置家庭医生服务价格。");

        upDateDialog.show();
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upDateDialog.dismiss();
                finish();
            }
        });
        ll_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upDateDialog.dismiss();
            }
        });

    }

    /**
     * falg true means the dialog asks to open the service, and false means it asks to close it.
     * The texts and both button actions branch on it.
     */
    private void showDialogInfo(final boolean falg) {
        upDateDialog = new Dialog(this, R.style.dialog);
        upDateDialog.setContentView(R.layout.open_setting_dialog);
        Window w = upDateDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;// 新位置X坐标
        lp.y = 0;// 新位置Y坐标
        upDateDialog.onWindowAttributesChanged(lp);

        TextView tvCount = (TextView) upDateDialog.findViewById(R.id.tv_content);
        ll_sure = (LinearLayout) upDateDialog.findViewById(R.id.ll_sure);
        ll_cancel = (LinearLayout) upDateDialog.findViewById(R.id.ll_cancel);
        TextView tvCancle = (TextView) upDateDialog.findViewById(R.id.tv_cancel);
        tvCancle.setTextColor(tvCancle.getResources().getColor(R.color.color_999999));
        TextView tvSure = (TextView) upDateDialog.findViewById(R.id.tv_ok);
        tvSure.setTextColor(tvSure.getResources().getColor(R.color.color_52a3ff));
        if (falg) {
            tvSure.setText("立即开启");
            tvCancle.setText("暂不");
            tvCount.setText("开启后患者将可以签约您为家庭医生，是否开启？");
        } else {
            tvSure.setText("立即关闭");
            tvCancle.setText("暂不");
            tvCount.setText("关闭后患者将无法签约您为家庭医生，原有签约不受影响，是否关闭？");
        }


        upDateDialog.show();
        ll_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel puts the switch and isOpenFamilyService back to the state before the tap.
                // Nothing is sent.
                if (falg) {
                    switchView.toggleSwitch(false);
                    isOpenFamilyService = "0";
                } else {
                    switchView.toggleSwitch(true);
                    isOpenFamilyService = "1";
                }

                upDateDialog.dismiss();
            }
        });
        ll_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm commits the new state to both the switch and isOpenFamilyService before
                // saving. requestSetPrice reads the field, so this order matters.
                if (falg) {
                    switchView.toggleSwitch(true);
                    isOpenFamilyService = "1";

                } else {
                    switchView.toggleSwitch(false);
                    isOpenFamilyService = "0";
                }
                // The three current price strings go out unchanged, along with the new open state.
                requestSetPrice();
                upDateDialog.dismiss();
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Positions 0, 1 and 2 are handled as month, quarter and year. The adapter's item order
        // must match, or the wrong price is edited and checked against the wrong cap.
        showPopupWindow(position);
    }

    private void showPopupWindow(final int position) {
        // This refresh is asynchronous. The prefill below reads bean as it stands now, and the new
        // reply replaces bean later.
        requestShowInfo();
        View view = View.inflate(mContext, R.layout.show_select_price_setting_family, null);
        final PopupWindow popupWindow = new PopupWindow(view, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        // The activity window is dimmed to half alpha while the popup is up. The dismiss listener
        // below restores full alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        edtPrice = (PriceEditText) view.findViewById(R.id.family_set_price);

        family_set_price_title1 = (TextView) view.findViewById(R.id.family_set_price_title1);
        family_set_price_title = (TextView) view.findViewById(R.id.family_set_price_title);

        // The popup is prefilled with the chosen period's current amount, using the same
        // text-before-元 rule as the handler. An empty value prefills 0.00.
        switch (position) {
            case 0:
                if (TextUtils.isEmpty(bean.getObj().getMonthDoctorPrice())) {
                    edtPrice.setPrice(0.00);
                } else
                    edtPrice.setPrice(bean.getObj().getMonthDoctorPrice().substring(0, bean.getObj().getMonthDoctorPrice().indexOf("元")));
                family_set_price_title1.setText("月度家庭医生");
                family_set_price_title.setText("月度家庭医生 收费指导：医师平均定价为1000元，主治医师平均定价为1500元，副主任医师平均定价为3000元，主任医师平均定价为4000元，您可以根据您的实际情况进行调整。");
                break;
            case 1:


                if (TextUtils.isEmpty(bean.getObj().getQuarterDoctorPrice())) {
                    edtPrice.setPrice(0.00);
                } else
                    edtPrice.setPrice(bean.getObj().getQuarterDoctorPrice().substring(0, bean.getObj().getQuarterDoctorPrice().indexOf("元")));
                family_set_price_title1.setText("季度家庭医生");
                family_set_price_title.setText("季度家庭医生 收费指导：医师平均定价为2800元，主治医师平均定价为4000元，副主任医师平均定价为8000元，主任医师平均定价为10000元，您可以根据您的实际情况进行调整。");

                break;
            case 2:
                if (TextUtils.isEmpty(bean.getObj().getYearDoctorPrice())) {
                    edtPrice.setPrice(0.00);
                } else
                    edtPrice.setPrice(bean.getObj().getYearDoctorPrice().substring(0, bean.getObj().getYearDoctorPrice().indexOf("元")));
                family_set_price_title1.setText("年度家庭医生");
                family_set_price_title.setText("年度家庭医生  收费指导：医师平均定价为10000元，主治医师平均定价为15000元，副主任医师平均定价为28000元，主任医师平均定价为38000元，您可以根据您的实际情况进行调整。");

                break;
        }
        // The cursor is placed after the prefilled text so that typing continues from the end.
        edtPrice.setSelection(edtPrice.getText().toString().length());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The popup is anchored to the back button's window and aligned to the bottom with a
        // 10-pixel offset.
        popupWindow.showAtLocation(back, Gravity.BOTTOM, 0, 10);

        // Any touch on the popup's root view hides the soft keyboard and dismisses the popup. It
        // returns false, so the touch is not consumed.
        view.findViewById(R.id.family_parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                popupWindow.dismiss();
                return false;
            }
        });
        view.findViewById(R.id.family_tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                // Each period has its own upper cap and must be above zero. For example, a monthly
                // 4000.00 passes because 4000.00 − 4000.00 is not above zero. A monthly 4000.01 is
                // rejected, and so is 0. The popup stays open on a rejection.
                switch (position) {
                    case 0:
                        if (MathDoubleUtil.sub(edtPrice.getDoublePrice(), 4000.00) > 0) {
                            showToast("单月价格不能超过4000");
                        } else if (edtPrice.getDoublePrice() <= 0) {
                            showToast("单月价格不能小于等于0元");
                        } else {

                            popupWindow.dismiss();
                            // Only the edited period's price changes. The other two keep their
                            // values from the last 1400 reply, and all three are sent together.
                            monthPrice = edtPrice.getStringPrice();
                            requestSetPrice();
                        }
                        break;
                    case 1:
                        if (MathDoubleUtil.sub(edtPrice.getDoublePrice(), 10000.00) > 0) {
                            showToast("季度价格不能超过10000");
                        } else if (edtPrice.getDoublePrice() <= 0) {
                            showToast("季度价格不能小于等于0元");
                        } else {
                            popupWindow.dismiss();
                            quarterPrice = edtPrice.getStringPrice();
                            requestSetPrice();
                        }
                        break;
                    case 2:
                        if (MathDoubleUtil.sub(edtPrice.getDoublePrice(), 38000.00) > 0) {
                            showToast("年度价格不能超过38000");
                        } else if (edtPrice.getDoublePrice() <= 0) {
                            showToast("年度价格不能小于等于0元");
                        } else {
                            popupWindow.dismiss();
                            yearPrice = edtPrice.getStringPrice();
                            requestSetPrice();
                        }
                        break;
                }


            }
        });
    }

    //设置价格
    private void requestSetPrice() {
        // Every save sends the full set: id, open state and all three prices. Changing one price
        // therefore also resends the current open state.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", doctorId);
        map.put("isOpenFamilyService", isOpenFamilyService);
        map.put("monthPrice", monthPrice + "");
        map.put("quarterPrice", quarterPrice + "");
        map.put("yearPrice", yearPrice + "");
        NetUtil.executeHttpRequest(mContext, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_SET_FAMILY_DOCTOR_INFO.getOpt(), mHander,
                1401);
    }


    /**
     * The callbacks are empty, so switch state changes are handled only by the click path in
     * onClickEvent and the dialog buttons.
     */
    class SwitchListener implements ch.ielse.view.SwitchView.OnStateChangedListener {


        @Override
        public void toggleToOn(SwitchView view) {
        }

        @Override
        public void toggleToOff(SwitchView view) {
        }
    }
}
