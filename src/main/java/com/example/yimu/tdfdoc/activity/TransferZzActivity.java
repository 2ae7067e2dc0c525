/*
 * Lets a doctor load, edit and save a service setting made of an on/off switch, a price and a
 * choice of two grid options. During setup the activity requests the current setting using the
 * logged-in doctor id, and handler case 1039 copies the response into the views through upda. Grid
 * taps toggle positions in list1, the switch and its confirmation dialog set flagIsOpen, and the
 * text watcher strips input that breaks the price rules. Tapping the save text calls savePrice,
 * which validates, scales the price by 100 and posts it; handler case 1040 reports the result and
 * closes the screen on success.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyCancelAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.MathDoubleUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.StringUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.switchbutton.SwitchNewButton;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class TransferZzActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {


    private TextView tv_more_common, title;
    private ImageView im_back_common;

    private LinearLayout ll_service_introduction_zz, parent;

    private CustomDialog dialog;

    private EditText edt_set_price_zz;

    private SwitchNewButton cb_sure_zz;

    private GridView gridview;
    private Context mContext;

    /**
     * mList holds the two grid labels given to the adapter; mList2 collects the labels of tapped
     * items alongside list1.
     */
    private ArrayList mList, mList2;

    private MyCancelAdapter adapter;

    /**
     * Positions (0 or 1) of the selected grid items. The same list object is handed to
     * MyCancelAdapter, so changes here followed by notifyDataSetChanged alter what the grid shows,
     * and savePrice turns its contents into the service type code.
     */
    private ArrayList<Integer> list1;

    /**
     * The switch is checked only when this value is "1".
     */
    private String istrue;

    /**
     * Price as the server sends it, 100 times the amount shown in the field.
     */
    private String price;

    /**
     * Set from the load response's serviceUrl and passed to the introduction screen on an upward
     * swipe; null until that response arrives.
     */
    private String url;


    /**
     * Service type code from the server: one code or two codes joined by a comma.
     */
    private String type;

    /**
     * Enable flag sent on save; it starts at "0" and changes only in the switch listener and the
     * dialog handlers, so a loaded "1" reaches it only through the switch listener.
     */
    private String flagIsOpen = "0";

    /**
     * Receives the responses for the request codes this activity passes to
     * NetUtil.executeHttpRequest: 1039 for the load and 1040 for the save, with 1004 showing a
     * server-error toast. Every message first clears focus from the price field.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            edt_set_price_zz.clearFocus();
            switch (msg.what) {
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(TransferZzActivity.this, "服务器错误！！！");
                    break;

                case 1039:

                    Utils.dismissProgressDialog();
                    JSONObject responseistrue = (JSONObject) msg.obj;
                    if (responseistrue.get("success").equals(true)) {

                        url = String.valueOf(responseistrue.get("serviceUrl"));

                        // The switch, type and price are applied only when the response carries an
                        // object; otherwise the views keep their defaults.
                        JSONObject object = responseistrue.getJSONObject("object");
                        if (null != object){
                            istrue = object.getString("enable");

                            type =  object.getString("serviceType");

                            price =  object.getString("servicePrice");
                            upda();
                        }

                    } else {

                        String str = responseistrue.get("message").toString();
                        Toast.makeText(TransferZzActivity.this, str, Toast.LENGTH_SHORT).show();
                    }
                    break;

                case 1040:

                    Utils.dismissProgressDialog();

                    JSONObject response1 = (JSONObject) msg.obj;
                    // On success the message is shown and the activity finishes; when success is
                    // false the message is shown and the user stays to change the input.
                    if (response1.get("success").equals(true)) {
                        String str = response1.get("message").toString();
                        Utils.showToast(TransferZzActivity.this, str);
                        finish();
                    } else if (response1.get("success").equals(false)) {
                        String str = response1.get("message").toString();
                        Utils.showToast(TransferZzActivity.this, str);
                    }
                    break;
            }
        }
    };

    /**
     * Copies the loaded fields into the views. The field shows price divided by 100, so a
     * servicePrice of 2500 shows 25. The type code selects grid positions: "015001" gives 0,
     * "015002" gives 1, and the combined string gives both; any other code selects nothing. The
     * field, switch and adapter come from initView, so this must run after it.
     */
    private void upda() {

        edt_set_price_zz.setText(String.valueOf(MathDoubleUtil.div(StringUtils.toDouble(price), StringUtils.toDouble(100))));

        typeser = "0";

        cb_sure_zz.setChecked(istrue.equals("1"));

        Log.e("type", type);
        if (type.equals("015001")) {
            list1.add(0);

        } else if (type.equals("015002")) {
            list1.add(1);
        } else if (type.equals("015001,015002")) {
            list1.add(0);
            list1.add(1);
        }

        // The adapter shares list1, so this redraws the selections just added.
        adapter.notifyDataSetChanged();


        Log.e("typaaaaaaaaaae", String.valueOf(list1.size()));

    }

    /**
     * Builds both label lists and the empty selection list before initView hands them to the
     * adapter, then starts the load with a progress dialog that the handler dismisses.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_transferzz);
        mContext = this;
        mList = new ArrayList();
        mList2 = new ArrayList();

        mList.add("可被邀请去基层医院诊疗");
        mList.add("可接受预约转诊服务");
        list1 = new ArrayList<>();

        Utils.showProgressDialog(this, "正在加载...");
        Map<String, String> mapParams = new TreeMap<>();
        mapParams.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(TransferZzActivity.this).getLoginReInfo(TransferZzActivity.this).getId());
        // The response comes back to mHander with what 1039.
        NetUtil.executeHttpRequest(this, mapParams, "https://server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ_CANCEL_IS_TRUE.getOpt(), mHander, 1039);

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        title = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("保存");
        // Clicks on this view reach onClickEvent, which calls savePrice.
        tv_more_common.setOnClickListener(this);
        title.setText(R.string.module_intent_treat);
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);

        ll_service_introduction_zz = (LinearLayout) findViewById(R.id.ll_service_introduction_zz);
        parent = (LinearLayout) findViewById(R.id.parent);
        edt_set_price_zz = (EditText) findViewById(R.id.edt_set_price_zz);
        // Caps the price text at 9 characters; the watcher adds the value checks.
        edt_set_price_zz.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        edt_set_price_zz.addTextChangedListener(textWatcher);
        cb_sure_zz = (SwitchNewButton) findViewById(R.id.cb_sure_zz);
        gridview = (GridView) findViewById(R.id.gridView2);
        adapter = new MyCancelAdapter(mList, list1, mContext);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

        //当展示键盘时，点击布局其他地方键盘隐藏
        parent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //点击空白位置 隐藏软键盘
                parent.requestFocus();
                InputMethodManager mInputMethodManager = (InputMethodManager) TransferZzActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                mInputMethodManager.hideSoftInputFromWindow(edt_set_price_zz.getWindowToken(), 0);
                // Returning false leaves the touch event for other handlers after the keyboard is
                // hidden.
                return false;

            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {
        edt_set_price_zz.clearFocus();

        // Detects an upward swipe on the introduction block. ACTION_DOWN records the start Y and
        // each MOVE the latest Y. On UP, a rise of more than 100 pixels (e.g. 600 down to 450, a
        // rise of 150) opens the introduction page with the loaded url. Returning true consumes
        // the touch so MOVE and UP keep arriving.
        ll_service_introduction_zz.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startEventY = (int) event.getRawY();
                        // Resetting the end to the start makes a tap without movement measure 0,
                        // so it does not navigate.
                        endEventY = startEventY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        endEventY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        //如果向上滑动距离足够长(100)
                        if (startEventY - endEventY > 100) {
                            //跳转
                            Intent intent = new Intent(TransferZzActivity.this, AddPlaceServiceIntroduction.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                            overridePendingTransition(R.anim.slide_in_bottom, 0);

                        }
                        break;
                }
                return true;
            }
        });

        // Turning on sets flagIsOpen to "1" at once; turning off leaves it unchanged and asks for
        // confirmation first.
        cb_sure_zz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    flagIsOpen = "1";
                } else {
                    showSwitchDialog();
                }

            }
        });

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
                    case R.id.tv_more_common:
                        savePrice();
                        break;
                }
    }

    /**
     * Checks run in order: network, empty input, price not above 0, no service form chosen. Only
     * the network failure returns explicitly; the other failures show a toast and skip the
     * request. The local price hides the field of the same name. The amount is sent multiplied by
     * 100, so 25.5 goes out as 2550.
     */
    private void savePrice() {
        String price = edt_set_price_zz.getText().toString().trim();
        String money = String.valueOf(MathDoubleUtil.mul(StringUtils.toDouble(price), StringUtils.toDouble(100)));
        String typesubmit = "";
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
             showToast("请检查网络");
            return;
        } else if (TextUtils.isEmpty(price)) {
            showToast("请输入价格");
        }
        else if (MathDoubleUtil.sub(StringUtils.toDouble(price),0) <=0){
            showToast("价格不能为0");
        } else if (list1.size() ==0){
            showToast("请选择服务形式");
        } else {
            // One selection maps position 0 to "015001" and position 1 to "015002". Two selections
            // send both codes in a fixed order, whatever order they were tapped in.
            if (list1.size()==1){
                if (list1.get(0) ==0){
                    typesubmit = "015001";
                } else if (list1.get(0) == 1){
                    typesubmit = "015002";
                }
            }   else if (list1.size() ==2){
                typesubmit = "015001,015002";
            }


            Utils.showProgressDialog(this, "正在加载...");
            Map<String, String> mapParams = new TreeMap<>();
            mapParams.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(TransferZzActivity.this).getLoginReInfo(TransferZzActivity.this).getId());
            mapParams.put("serviceType", typesubmit);
            mapParams.put("servicePrice",money );
            mapParams.put("enable",flagIsOpen);
            // The response comes back to mHander with what 1040.
            NetUtil.executeHttpRequest(this, mapParams, "https://server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ_SUBMIT_IS_TRUE.getOpt(), mHander, 1040);

        }
    }

    /**
     * Raw screen Y positions of the current swipe on the introduction block.
     */
    private int startEventY;

    private int endEventY;

    private String typeser;
    /**
     * Toggles the tapped position. A selected position is removed from list1 together with its
     * label in mList2; otherwise both are appended. Example: with list1 [1], tapping 0 gives [1,
     * 0], then tapping 1 gives [0].
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = String.valueOf(mList.get(position));

        // 如果存在就移除，不存在就添加
        if (this.list1.contains(position)) {
            for (int i = 0;i<list1.size();i++){

                if (position == list1.get(i)){
                    this.list1.remove(i);
                    this.mList2.remove(name);
                }
            }
        } else {
            list1.add(position);
            mList2.add(name);
        }
        adapter.notifyDataSetChanged();

    }


    /**
     * Confirms switching off. Only the confirm button keeps it off, setting flagIsOpen to "0". The
     * decline button, the back key or a touch outside the dialog set flagIsOpen back to "1" and
     * check the switch again.
     */
    private void showSwitchDialog() {
        dialog = new CustomDialog(TransferZzActivity.this,
                R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText("关闭后患者将看不到您的预约时间，确定要关闭吗？");
        tvSure.setText("确定");
        tvCncle.setText("不了");
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                flagIsOpen = "1";
                cb_sure_zz.setChecked(true);
            }
        });
        dialog.show();

        // The button listeners are attached right after show, in the same call, before the user
        // can tap.
        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flagIsOpen = "0";
                dialog.dismiss();
            }
        });

        tvCncle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flagIsOpen = "1";
                cb_sure_zz.setChecked(true);
                dialog.dismiss();
            }
        });
    }


    /**
     * Runs after each edit of the price field. When the value breaks a rule, it removes the
     * character just before the cursor and writes the text back, which runs this watcher again on
     * the shorter text.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private final int charMaxNum = 10;
        private int editStart;
        private int editEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            editStart = edt_set_price_zz.getSelectionStart();
            editEnd = edt_set_price_zz.getSelectionEnd();
            int len = s.toString().length();
            // Above 15000: typing 6 after 1500 gives 15006, so the 6 is removed, leaving 1500.
            if (MathDoubleUtil.sub(StringUtils.toDouble(s.toString()), 15000)> 0) {
                Utils.showToast(TransferZzActivity.this, "设置的价格高于规定价格");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_set_price_zz.setText(s);
                edt_set_price_zz.setSelection(tempSelection);
            } else if (len == 2 && MathDoubleUtil.sub(StringUtils.toDouble(s.toString()),0)< 0){
                Utils.showToast(TransferZzActivity.this, "设置的价格低于规定价格");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_set_price_zz.setText(s);
                edt_set_price_zz.setSelection(tempSelection);

            } else if (s.toString().equals("00")) {
                Utils.showToast(TransferZzActivity.this, "你输入的价格的格式有误");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_set_price_zz.setText(s);
                edt_set_price_zz.setSelection(tempSelection);
            } else if (MathDoubleUtil.sub(StringUtils.toDouble(s.toString()),1)< 0 & len  > 4) {
                Utils.showToast(TransferZzActivity.this, "设置的价格最小为分");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edt_set_price_zz.setText(s);
                edt_set_price_zz.setSelection(tempSelection);
            }


        }
    };


}
