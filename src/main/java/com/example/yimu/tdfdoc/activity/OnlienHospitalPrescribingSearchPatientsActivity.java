/*
 * Lets the doctor search customers by name and, on a tap, store the chosen patient and open
 * DrTaoDrugHome. The search button calls getData with the trimmed text, which sends the request;
 * mHandler receives the reply as message 1002 and passes the parsed list to setDate. setDate gives
 * each contact a pinyin and index letter, sorts the list and installs the adapter, side-bar and
 * click listeners. The list here has no header view, so list positions match data indices
 * directly.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.PatientsContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.OrderListBean;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.PinyinComparator;
import com.example.yimu.tdfdoc.util.PinyinUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.LSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * description: 在线开方病人搜索
 */

public class OnlienHospitalPrescribingSearchPatientsActivity extends BaseActivity {
    /**
     * Log tag used when a result is tapped.
     */
    private String TGA="在线开方搜索患者";
    //头部
    private ImageView iv_back;
    private EditText edtSearch;//搜索框
    private TextView tvTitle;

    private ListView lv_pt_contact;// 联系人列表
    private LSideBar sidebar;

    private int isHasNewCustomer;
    private PatientsContactAdapter patientsContactAdapter;// 适配器
    private String pinyin, Fpinyin;// 全拼&第一个字的首拼

    /**
     * Holds the latest search result, replaced on each reply.
     */
    private List<PatientsContact> dateBeens = new ArrayList<>();
    private ImageView iv_add_pt;


    private Context mContext;

    //-----------------------设置数据入口------------------------
    private void setDate(final List<PatientsContact> dateBeens) {
        // A search with no results gets an empty adapter and leaves any earlier listeners in
        // place.
        if (dateBeens.size() > 0) {
            //执行汉字转拼音操作，及设置first
            for (int i = 0; i < dateBeens.size(); i++) {

                // Reset for each contact so an empty pinyin ends up under "#".
                Fpinyin = "";
                // The customer name is used for sorting unless it is empty, in which case the
                // patient name is used.
                if (dateBeens.get(i).getCustomerName().equals("")) {
                    pinyin = PinyinUtils.getPingYin(dateBeens.get(i).getPatientName());
                    Log.e("pinyin", "" + pinyin);
                    if (pinyin.length() > 0) {
                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                        Log.e("Fpinyin", "" + Fpinyin);
                    }
                } else {
                    pinyin = PinyinUtils.getPingYin(dateBeens.get(i).getCustomerName());
                    Log.e("pinyin", "" + pinyin);
                    if (pinyin.length() > 0) {
                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                        Log.e("Fpinyin", "" + Fpinyin);
                    }
                }

                dateBeens.get(i).setPinYin(pinyin);
                // Only a single capital A–Z is kept as the initial; anything else, such as "" or
                // "3", becomes "#".
                if (Fpinyin.matches("[A-Z]")) {
                    dateBeens.get(i).setFirstPinYin(Fpinyin);
                } else {
                    dateBeens.get(i).setFirstPinYin("#");
                }
            }
            // Rows follow PinyinComparator order, which the side-bar lookup depends on.
            Collections.sort(dateBeens, new PinyinComparator());
            patientsContactAdapter = new PatientsContactAdapter(
                    getApplicationContext(), dateBeens);
            lv_pt_contact.setAdapter(patientsContactAdapter);
            // 侧边栏 - 字母选择

            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {

                @Override
                public void onTouchingLetterChanged(String s) {
                    // 该字母首次出现的位置
                    int position = patientsContactAdapter.getPositionForSelection(s.charAt(0));
                    // -1 means no result starts with that letter, so the list does not scroll.
                    if (position != -1) {
                        lv_pt_contact.setSelection(position);
                    }
                }
            });
            // ListView - Item - 单击事件（此列表没有头部）
            lv_pt_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // No header is added in this screen, so position indexes dateBeens directly,
                    // e.g. position 0 is the first result.
                    Log.e(TGA, "-----patientsContacts--------------" + dateBeens.get(position).toString());
                    //点击添加新待开方
                    OrderListBean.ObjBean been=new OrderListBean.ObjBean();
                    been.setCustomerId(dateBeens.get(position).getCustomerId());
                    been.setDoctorId(LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
                    been.setCustomerName(dateBeens.get(position).getCustomerName());
                    // The selection reaches DrTaoDrugHome through this static field, replacing any
                    // earlier choice.
                    SoftApplication.orderListBean=been;

                    Intent intent=new Intent(mContext, DrTaoDrugHome.class);
                    // Same extra as in the patient-list screen.
                    intent.putExtra("ADD_HOME",true);
                    mContext.startActivity(intent);
                }
            });
        } else {
            lv_pt_contact.setAdapter(new PatientsContactAdapter(getApplicationContext()));
        }
    }

    @Override
    public void setContentLayout() {
        // Reuses the patient-list layout; its add button is hidden in initView.
        setContentView(R.layout.activity_online_all_patients);
        mContext=this;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        // Supplies the text that getData sends as the search key.
        edtSearch=(EditText) findViewById(R.id.et_search_common);

        tvTitle=(TextView) findViewById(R.id.titleMiddle);
        tvTitle.setText("搜索开方患者");
        // The search icon, not the text field, is what triggers a request.
        findViewById(R.id.iv_search).setOnClickListener(this);

        findViewById(R.id.iv_add_pt).setVisibility(View.GONE);
        iv_add_pt=(ImageView) findViewById(R.id.iv_add_pt);

        lv_pt_contact = (ListView) findViewById(R.id.lv_search_contact);//listivew
        sidebar = (LSideBar) findViewById(R.id.sidebar);//首拼侧边栏
    }

    private void getData(String text){
        // The network is checked before the input, so with no network the empty-name toast is
        // never shown.
        boolean netState = NetUtil.isNetDeviceAvailable(mContext);
        if (netState == false) {
            Utils.showToast(mContext, "网络断开，请连接网络");
        }else if(TextUtils.isEmpty(text)){
            Utils.showToast(mContext, "请输入患者姓名");
        }else {
            Utils.showProgressDialog(this, "正在查询中....");
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
            map.put("idx", "0");
            map.put("pagesize", "200");
            // Unlike the full list request, this one also sends the typed text under "key".
            map.put("key", text);

            // The reply arrives in mHandler as message 1002.
            NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition.OPT_GET_CUSTOMER_FORSEARCH.getOpt(), mHandler, 1002);
        }
    }

    // 依次传送参数：doctorId ；idx；pagesize；key
    //绑定数据的回调函数
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message, success or error.
            Utils.dismissProgressDialog();
            JSONObject jobj = null;
            switch (msg.what) {

                case 1002:
                    jobj = (JSONObject) msg.obj;
                    // Only statusCode 1 is read as success; anything else shows the no-patients
                    // toast.
                    int res = jobj.getIntValue("statusCode");

                    if (res == 1) {
                        // Here the results are the object value itself, not an array nested under
                        // a named key.
                        JSONArray array = new JSONArray(jobj.getJSONArray("object"));
                        dateBeens = JSON.parseArray(array.toJSONString(), PatientsContact.class);

                        // Each successful search rebuilds the adapter from the new results.
                        setDate(dateBeens);

                    } else {
                        Utils.showToast(mContext, "没有患者！！！");
                    }

                    break;
                case 1004:
                    Utils.showToast(mContext, "服务器错误！！！");
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {

            // 返回
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_search:
                // Surrounding spaces are trimmed before the text is checked and sent.
                getData(edtSearch.getText().toString().trim());
                break;
            default:
                break;
        }
    }
}
