/*
 * Lets a doctor view and edit a referral service setting: an on/off switch, which of two service
 * forms are offered, and a price. On setup it requests the doctor's saved setting. mHander
 * receives the reply as message 1039, fills the price, switch and grid selection through upda(),
 * and then installs the switch listener that saves. Later changes go through savePrice(), whose
 * reply arrives as 1040: switching on, confirming switch-off, tapping a form, or confirming a
 * price in the popup. Prices travel in fen and are shown in yuan, and list1 holds the selected
 * grid positions 0 and 1, which map to the codes 015001 and 015002.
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
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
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

public class NewTransferZzActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private GridView gridview;
    /**
     * Grid labels; their indexes 0 and 1 are the positions stored in list1 and mapped to 015001
     * and 015002.
     */
    private ArrayList mList;
    private ArrayList mList2;
    /**
     * Selected grid positions, shared with the adapter, so changes show after
     * notifyDataSetChanged(). upda() fills it from the server, onItemClick toggles it and
     * savePrice turns it into serviceType.
     */
    private ArrayList<Integer> list1;
    private MyCancelAdapter adapter;
    private SwitchNewButton cb_sure_zz;
    private CustomDialog dialog;
    private Context mContext;

    /**
     * Sent as enable by savePrice; callers set it before saving so the request carries the state
     * the user chose.
     */
    private String flagIsOpen = "0"; //0代表是未开始状态  1代表是开启状态
    private ImageView im_back_common;

    private TextView tv_more_common;
    private TextView title,tvPrice;

    private String type,price,istrue,url;
    private EditText edtPrice;
    /**
     * Price in yuan as text, set by upda() from the server and by the popup's confirm; savePrice
     * checks it and sends it in fen.
     */
    private String sPrice;

    /**
     * Receives NetUtil replies by what code: 1039 for the loaded setting, 1040 for a save, 1004
     * for a server error. Each case closes the progress dialog shown before the request.
     */
    private Handler mHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(NewTransferZzActivity.this,"服务器错误！！！");
                    break;
                case 1039:
                    Utils.dismissProgressDialog();
                    JSONObject responseistrue = (JSONObject)msg.obj;
                    // On success serviceUrl is kept and a non-null object passes enable,
                    // serviceType and servicePrice to upda(); a null object leaves the screen at
                    // its defaults.
                    if(responseistrue.get("success").equals(true)){
                        url = String.valueOf(responseistrue.get("serviceUrl"));
                        JSONObject object = responseistrue.getJSONObject("object");
                        if (object!=null){
                            istrue = object.getString("enable");
                            type = object.getString("serviceType");
                            price = object.getString("servicePrice");
                            upda();
                        }
                    }else{
                        String s =responseistrue.get("message").toString();
                        Toast.makeText(NewTransferZzActivity.this,s,Toast.LENGTH_SHORT).show();
                    }

                    // Replaces the listener set in dealLogicAfterInitView, on success or failure
                    // alike, so from here on switching on also saves. It is installed after
                    // upda(), so a change notice from upda()'s setChecked, if any, reaches the
                    // earlier listener, which does not save.
                    cb_sure_zz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked){
                                flagIsOpen = "1";
                                savePrice();
                            }else{
                                showSwitchDialog();
                            }
                        }
                    });

                    break;
                case 1040:
                    Utils.dismissProgressDialog();
                    JSONObject response1 = (JSONObject) msg.obj;
                    // The server message is shown whether success is true or false; the keyboard
                    // is dismissed in every case.
                    if (response1.get("success").equals(true)) {
                        String s =response1.get("message").toString();
                        Utils.showToast(NewTransferZzActivity.this,s);
                    } else if (response1.get("success").equals(false)) {
                        String s =response1.get("message").toString();
                        Utils.showToast(NewTransferZzActivity.this,s);
                    }
                    dismissSoftKeyboard(NewTransferZzActivity.this);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * price arrives in fen and is divided by 100, so 20000 shows as 200 yuan. enable "1" checks
     * the switch. serviceType becomes grid positions: 015001 gives 0, 015002 gives 1, the pair
     * gives both, and any other value selects nothing. The adapter is then told list1 changed.
     */
    private void upda() {

        sPrice =  String.valueOf(MathDoubleUtil.div(StringUtils.toDouble(price),StringUtils.toDouble(100)));
        tvPrice.setText(sPrice+"元");

        cb_sure_zz.setChecked(istrue.equals("1") ? true : false);
        Log.e("type", type);
        if(type.equals("015001")){
            list1.add(0);//this is add 0
        }else if(type.equals("015002")){
            list1.add(1); // this is add 1
        }else if(type.equals("015001,015002")){
            list1.add(0);
            list1.add(1);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_transferzz);
        mContext = this;
        // mList and list1 are created here because initView hands both to the adapter.
        mList = new ArrayList();
        mList2 = new ArrayList();
        mList.add("可被邀请去基层医院诊疗");
        mList.add("可接受预约转诊服务");
        list1 = new ArrayList<>();
        Utils.showProgressDialog(this,"正在加载...");
        // TreeMap keeps the parameters sorted by key; the reply comes back to mHander as 1039.
        Map<String,String> map = new TreeMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequest(this,map, "https://api.doctor-service.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ_CANCEL_IS_TRUE.getOpt(),mHander,1039);
    }

    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        // The save button stays hidden, so saving happens through the switch, the form grid and
        // the price popup.
        tv_more_common.setVisibility(View.GONE);
        tv_more_common.setText("保存");
        tv_more_common.setOnClickListener(this);
        title.setText(R.string.module_intent_treat);
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
    }

    @Override
    public void initView() {
        tvPrice = (TextView) findViewById(R.id.tv__price);
        cb_sure_zz = (SwitchNewButton) findViewById(R.id.cb_sure_zz);
        gridview = (GridView) findViewById(R.id.gridView2);
        findViewById(R.id.rel_price).setOnClickListener(this);
        findViewById(R.id.tv_service_title).setOnClickListener(this);
        adapter = new MyCancelAdapter(mList, list1, mContext);
        gridview.setAdapter(adapter);
        gridview.setOnItemClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        // Placeholder until the 1039 reply: switching on only sets the flag without saving, while
        // switching off still asks through showSwitchDialog().
        cb_sure_zz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    flagIsOpen = "1";
                }else{
                    showSwitchDialog();
                }
            }
        });
    }

    @Override
    public void onClickEvent(View view){
        switch (view.getId()){
            case R.id.rel_price:
                // Opens the price popup prefilled with the current yuan price.
                showPopupWindow(sPrice);

                break;
            case R.id.tv_service_title://显示服务协议
                Intent intent1 = new Intent(this, WebViewStaticsShowActivity.class);
                intent1.putExtra("title", "转诊服务");
                intent1.putExtra("url", "https://api.doctor-service.example:8443/service/statichtml/refer.html");
                startActivity(intent1);

                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                savePrice();
                break;
            default:
                break;

        }
    }

    /**
     * Sends the switch state, the selected forms and sPrice in fen (yuan x 100). It checks
     * network, then empty price, then a price of 0 or less, then no form selected. Only the first
     * failing check shows a message, and nothing is sent.
     */
    private void savePrice() {
        String price = tvPrice.getText().toString().trim();
        String longPrice = String.valueOf(MathDoubleUtil.mul(StringUtils.toDouble(price), StringUtils.toDouble(100)));
        String typesubmit = "";
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        }else if (TextUtils.isEmpty(sPrice)){
            showToast("请输入价格");
        } else if (MathDoubleUtil.sub(StringUtils.toDouble(sPrice),StringUtils.toDouble(0)) <= 0) {
            showToast("价格不能为0");
        } else if (list1.size() == 0) {
            showToast("请选择服务形式");
        } else {if (list1.size() == 1) {
                if (list1.get(0) == 0) { //this is select 0
                    typesubmit = "015001";
                } else if (list1.get(0) == 1) {
                    typesubmit = "015002"; //this is select 1
                }
            } else if (list1.size() == 2) {
                typesubmit = "015001,015002"; //this is select all
            }
            Utils.showProgressDialog(this, "正在加载...");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("serviceType", typesubmit);
            // For example, 199.5 yuan is sent as 19950; the reply arrives as 1040.
            map.put("servicePrice", String.valueOf(MathDoubleUtil.mul(StringUtils.toDouble(sPrice), 100)));
            map.put("enable", flagIsOpen);
            NetUtil.executeHttpRequest(this, map, "https://api.doctor-service.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_RECEIVED_ZZ_SUBMIT_IS_TRUE.getOpt(), mHander, 1040);

        }

    }

    /**
     * Toggles the tapped form: a selected position is removed and an unselected one added, with
     * its label tracked in mList2. Every tap saves at once, so deselecting the last form shows the
     * choose-a-form prompt and sends nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = String.valueOf(mList.get(position));
        if(list1.contains(position)){
            // i is an int, so remove(i) removes by index within list1, not by value.
            for (int i=0;i<list1.size();i++){
                if (position == list1.get(i)){
                    list1.remove(i);
                    mList2.remove(name);
                }

            }
        }else{
            list1.add(position);
            mList2.add(name);
        }
        adapter.notifyDataSetChanged();
        savePrice();
    }




    /**
     * Asks before turning the service off. Confirm sets the flag to 0 and saves; the decline
     * button puts the switch back on without saving.
     */
    private void showSwitchDialog() {
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText("关闭后患者将看不到您的预约时间，确定要关闭吗？");
        tvSure.setText("确定");
        tvCncle.setText("不了");
        dialog.setCanceledOnTouchOutside(true);
        // Closing the dialog by tapping outside it or by Back keeps the service on, as "不了" does.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                flagIsOpen = "1";
                cb_sure_zz.setChecked(true);
            }
        });
        dialog.show();
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagIsOpen = "0";
                savePrice();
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

    TextView tvTitle2;
    /**
     * Shows a full-screen price editor and dims the activity to half opacity until the popup is
     * dismissed. Input is capped at 9 characters and screened by textWatcher; confirm copies the
     * text to sPrice, shows it and saves. An empty confirm leaves sPrice empty, so savePrice only
     * shows the enter-price prompt.
     */
    private void showPopupWindow(String price) {

        View view = View.inflate(mContext, R.layout.show_select_price_setting,null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupWindowAnim);

        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        edtPrice = (EditText) view.findViewById(R.id.edt_price);
        edtPrice.setText(price);
        // price is sPrice, which is set by upda() or by an earlier confirm, and may be null
        // before either. The cursor goes to the end of the shown text.
        edtPrice.setSelection(edtPrice.getText().length());
        tvTitle2 = (TextView) view.findViewById(R.id.tvTitle2);
        tvTitle2.setText("收费指导：医生平均定价为200元，主治医师平均定价为400元，副主任医师平均定价为1000元，主任医师平均定价为1500元，您可以根据您的实际情况进行调整。");
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        popupWindow.showAtLocation(im_back_common, Gravity.BOTTOM, 0, 10);

        // A touch that reaches the root layout closes the popup; returning false leaves the event
        // unconsumed.
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        edtPrice.setFilters(new InputFilter[]{new InputFilter.LengthFilter(9)});
        edtPrice.addTextChangedListener(textWatcher);
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sPrice= edtPrice.getText().toString().trim();
                tvPrice.setText(sPrice+"元");
                savePrice();
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Screens each edit of the popup's price field and undoes the last typed character when a rule
     * is broken, with a toast naming the rule.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        private final int charMaxNum = 10;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Each rejected edit removes the character before the cursor. setText then runs this
        // watcher again on the shortened text. For example, typing "1" after "15000" gives 15001,
        // over the 15000 limit, so the text goes back to "15000". s.delete also runs this watcher
        // again, which sets editStart to the cursor after the deletion before it is read below.
        @Override
        public void afterTextChanged(Editable s) {
            editStart = edtPrice.getSelectionStart();
            editEnd = edtPrice.getSelectionEnd();
            int len = s.toString().length();
            // Upper limit: any value above 15000 yuan.
            if (MathDoubleUtil.sub(StringUtils.toDouble(s.toString()),(double)15000) > 0) {
                Utils.showToast(NewTransferZzActivity.this,"设置的价格高于规定价格");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edtPrice.setText(s);
                edtPrice.setSelection(tempSelection);
            } else if (len == 2 && MathDoubleUtil.sub(StringUtils.toDouble(s.toString()),(double)0)<0){
                Utils.showToast(NewTransferZzActivity.this,"设置的价格低于规定价格");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edtPrice.setText(s);
                edtPrice.setSelection(tempSelection);
            } else if (s.toString().equals("00") ) {
                Utils.showToast(NewTransferZzActivity.this,"你输入的价格的格式有误");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edtPrice.setText(s);
                edtPrice.setSelection(tempSelection);
            }
            else if (s.toString().indexOf(".") >= 0 && len - s.toString().indexOf(".") > 3) {
                Utils.showToast(NewTransferZzActivity.this, "设置的价格最小为分");
                s.delete(editStart - 1, editEnd);
                int tempSelection = editStart;
                edtPrice.setText(s);
                edtPrice.setSelection(tempSelection);
            }
        }
    };
}
