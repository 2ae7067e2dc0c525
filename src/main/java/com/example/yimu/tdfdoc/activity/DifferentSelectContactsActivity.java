/*
 * Lets the logged-in doctor pick several of their patients and hands the picks back to the caller.
 * The doctor's id comes from saved login info, and one request fetches up to 200 patients.
 * mHandler turns the reply into PatientsContact entries, sorts them by pinyin, and binds them to
 * the list along with a letter side bar for jumping. Checked state lives in the adapter's static
 * map keyed by position: row taps write it, and the confirm button reads it and returns the
 * checked entries with result code 1.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DifferentSelectContactAdapter;
import com.example.yimu.tdfdoc.adapter.SelectContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.PinyinComparator;
import com.example.yimu.tdfdoc.util.PinyinUtils;
import com.example.yimu.tdfdoc.view.LSideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DifferentSelectContactsActivity extends BaseActivity {

    private TextView tv_cancel;
    private TextView tv_confirm;
    private LinearLayout ll_search_pt;
    private ListView lv_pt_contact;
    private DifferentSelectContactAdapter selectContactAdapter;
    private LSideBar sidebar;
    private String docId;
    /**
     * Public and static, so it keeps the last "defaultSelect" extra passed in and other classes
     * can read it.
     */
    public static String defaultSelect = "";
    private List<PatientsContact> choosePC;
    private List<PatientsContact> patientsContacts;
    private String pinyin;
    private String Fpinyin;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_contacts);
        defaultSelect = getIntent().getStringExtra("defaultSelect");
        // Read here, before initView, because initView sends the request that needs it.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
        Log.e("defaultSelect", defaultSelect);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        ll_search_pt = (LinearLayout) findViewById(R.id.ll_search_pt);
        lv_pt_contact = (ListView) findViewById(R.id.lv_pt_contact);
        sidebar = (LSideBar) findViewById(R.id.sidebar);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        obtainPtData();
    }

    private void obtainPtData() {
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", docId);
        // Asks for the first page of up to 200 records; patients beyond that are not fetched.
        map.put("idx", "" + 0);
        map.put("pagesize", "" + 200);
        // The reply reaches mHandler with what set to 1300, the case handled there.
        NetUtil.executeHttpRequest(getApplicationContext(), map, "https://api.doctor-service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_ALL_CUSTOMER_BYDOCTORID.getOpt(), mHandler, 1300);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_confirm:
                // Does nothing until a non-empty list has loaded; before a reply, or after an
                // empty one, patientsContacts is null.
                if (patientsContacts != null && patientsContacts.size() > 0) {
                    choosePC = new ArrayList<>();
                    for (int i = 0; i < patientsContacts.size(); i++) {
                        // Index i works as the key because the adapter was built from this same
                        // sorted list, so list index equals row position.
                        Boolean isSelect = DifferentSelectContactAdapter.getIsSelected().get(i);
                        Log.e("isSelect", "位置" + i + "状态" + isSelect);
                        if (isSelect) {//选中状态
                            choosePC.add(patientsContacts.get(i));
                        }
                    }
                    if (choosePC.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("objectList", (Serializable) choosePC);
                        // The caller reads "objectList" after result code 1; cancel closes without
                        // setting a result.
                        setResult(1, intent);
                        finish();
                    } else {
                        Toast.makeText(this, "您还没有选中任何联系人", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1300:// 查询医生的全部患者
                    JSONObject data = (JSONObject) msg.obj;
                    // Only statusCode 1 is parsed; any other reply leaves the list empty.
                    int statusCode = data.getIntValue("statusCode");
                    if (statusCode == 1) {
                        JSONArray allPt = data.getJSONObject("object").getJSONArray("allCustomerByDoctorId");
                        if (allPt.size() > 0) {
                            patientsContacts = new ArrayList<>();
                            for (int i = 0; i < allPt.size(); i++) {
                                PatientsContact pC = new PatientsContact();
                                JSONObject jsonObject = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject.getString("addTime"));
                                pC.setCustomerId(jsonObject.getString("customerId"));
                                // The displayed name falls back to patientName when customerName
                                // is an empty string.
                                if (jsonObject.getString("customerName").equals("")){
                                    pC.setCustomerName(jsonObject.getString("patientName"));
                                    Log.e("customerName","走这里用户为空");
                                }else {
                                    pC.setCustomerName(jsonObject.getString("customerName"));
                                }
                                pC.setId(jsonObject.getString("id"));
                                pC.setPatientName(jsonObject.getString("patientName"));
                                pC.setPatientId(jsonObject.getString("patientId"));
                                pC.setPatientPhoto(jsonObject.getString("patientPhoto"));
                                // "#" is the section for names with no usable first letter,
                                // including names whose pinyin comes back empty.
                                Fpinyin = "#";
                                // Pinyin is taken from the same name chosen for display; if
                                // getPingYin returns "lisi", Fpinyin becomes "L".
                                if (jsonObject.getString("customerName").equals("")){
                                    pinyin= PinyinUtils.getPingYin(jsonObject.getString("patientName"));
                                    Log.e("pinyin",""+pinyin);
                                    if (pinyin.length()>0){
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                        Log.e("Fpinyin",""+Fpinyin);
                                    }
                                }else {
                                    pinyin= PinyinUtils.getPingYin(jsonObject.getString("customerName"));
                                    Log.e("pinyin",""+pinyin);
                                    if (pinyin.length()>0){
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                        Log.e("Fpinyin",""+Fpinyin);
                                    }
                                }

                                pC.setPinYin(pinyin);
                                if (Fpinyin.length()>0){
                                    // Only a single capital A to Z becomes a section; pinyin
                                    // starting with a digit, such as "3a", gives "3", which fails
                                    // the test and falls back to "#".
                                    if (Fpinyin.matches("[A-Z]")){
                                        pC.setFirstPinYin(Fpinyin);
                                    }else {
                                        pC.setFirstPinYin("#");
                                    }
                                }
                                patientsContacts.add(pC);
                            }
                            Log.e("数据集的大小",""+patientsContacts.size());
                            // Sorted before the adapter is built, so row positions, stored
                            // selections and side-bar jumps all refer to the sorted order.
                            Collections.sort(patientsContacts, new PinyinComparator());
                            selectContactAdapter = new DifferentSelectContactAdapter(getApplicationContext(), patientsContacts);
                            lv_pt_contact.setAdapter(selectContactAdapter);
                            lv_pt_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                                    Log.e("点击", "" + position);
                                    // A tap toggles the tapped row once; the label's present
                                    // members start checked and can be unchecked the same way.
                                    DifferentSelectContactAdapter.ViewHolder vHollder = (DifferentSelectContactAdapter.ViewHolder) view.getTag();
                                    vHollder.check_box.toggle();
                                    // Stores the new state under the row position, the same key
                                    // the confirm button reads back.
                                    DifferentSelectContactAdapter.getIsSelected().put(position, vHollder.check_box.isChecked());
                                    selectContactAdapter.notifyDataSetChanged();
                                }
                            });
                            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    // The list only moves when a position other than -1 comes back
                                    // for the touched letter.
                                    int position = selectContactAdapter.getPositionForSelection(s.charAt(0));
                                    if (position != -1) {
                                        lv_pt_contact.setSelection(position);
                                    }
                                }
                            });
                        } else {
                            // With no patients, an adapter without a patient list is shown and
                            // patientsContacts stays null, so confirm does nothing.
                            lv_pt_contact.setAdapter(new SelectContactAdapter(getApplicationContext()));
                        }
                    }
                    break;
            }
        }
    };
}
