/*
 * Loads all patient contacts of the logged-in doctor, lists them with checkboxes and a letter
 * sidebar, and returns the checked ones to the caller. initView starts the request, and mHandler
 * handles its reply under code 1300. It builds PatientsContact entries, collects the distinct A-Z
 * initials for the sidebar, sorts the contacts and binds them to SelectContactAdapter. Checkbox
 * state lives in the adapter's static map keyed by list position, which both the item click
 * listener and the confirm button read. That map, the adapter and patientsContacts must therefore
 * share one sorted order.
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

/**
 * 类描  述:                               选择联系人并返回选中的列表
 */
public class SelectContactsActivity extends BaseActivity {

    private ListView lv_pt_contact;
    private LSideBar sidebar;
    private LinearLayout ll_search_pt;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private SelectContactAdapter selectContactAdapter;
    private String docId;

    //用来存储请求到的患者联系人数据
    private List<PatientsContact> patientsContacts = new ArrayList<PatientsContact>();

    /**
     * Built fresh on each confirm from the checked positions and put into the result intent under
     * "objectList".
     */
    private List<PatientsContact> choosePC;

    //定义一个列表用来存储首字母
    private List<String> allInitials = new ArrayList<String>();
    /**
     * Per-entry scratch values while parsing: the full pinyin of the display name and its first
     * letter; Fpinyin is reset to "#" before each entry.
     */
    private String pinyin;
    private String Fpinyin;



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_contacts);
        // Doctor id from the stored login info, sent as doctorId by obtainPtData.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext())
                .getLoginReInfo(getApplicationContext()).getId();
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
        ll_search_pt.setOnClickListener(this);

        // 请求服务器获取患者列表
        obtainPtData();

    }

    /**
     * 类描  述:                        请求服务器获取全部患者的信息
     */

    private void obtainPtData() {
        // One request asks for idx 0 with pagesize 500, keys kept in sorted order by the TreeMap;
        // the reply arrives in mHandler under code 1300, the only code it handles.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", docId);
        map.put("idx", "0");
        map.put("pagesize", "500");

        NetUtil.executeHttpRequest(getApplicationContext(), map,
                "https://www.server.example:8443/app/rest/"
                        + ServerInterfaceDefinition.OPT_GET_ALL_CUSTOMER_BYDOCTORID.getOpt(), mHandler,
                1300);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
            switch (view.getId()){
                case R.id.tv_cancel:  //取消返回
                    finish();
                    break;
                case R.id.tv_confirm:
                    // With no loaded contacts, confirm does nothing, not even a toast.
                    if (patientsContacts.size()>0){
                        choosePC = new ArrayList<PatientsContact>();
                        // Position i in the adapter's static map matches patientsContacts.get(i)
                        // because the adapter was built from this same sorted list.
                        for (int i = 0 ; i < patientsContacts.size(); i ++) {
                            //获取选中的状态
                            Boolean isSelect = SelectContactAdapter.getIsSelected().get(i);
                            //打印选中状态
                            Log.e("isSelect", "位置" + i + "状态" + isSelect);
                            if(isSelect){
                                choosePC.add(patientsContacts.get(i));
                            }
                        }
                        if (choosePC.size()>0){
                            Intent intent = new Intent();
                            // The list is cast to Serializable for putExtra; result code 1 is set
                            // only on this path, while cancel finishes without setting a result
                            // here.
                            intent.putExtra("objectList", (Serializable)choosePC);
                            setResult(1, intent);
                            finish();
                        }else {
                            Toast.makeText(this, "您还没有选中任何联系人", Toast.LENGTH_SHORT).show();
                        }

                    }
                    break;
                case R.id.ll_search_pt:
                    // Search opens SearchAddMultipleTagActivity and closes this screen, so this
                    // path returns no selection from here.
                    Intent intent = new Intent(this, SearchAddMultipleTagActivity.class);
                    startActivity(intent);
                    finish();
                    break;
            }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1300:
                    // A status of 1 carries the contacts under object.allCustomerByDoctorId; any
                    // other status leaves the screen unchanged.
                    JSONObject response = (JSONObject) msg.obj;
                    int statusCode = response.getIntValue("statusCode");
                    if (statusCode == 1) {

                        JSONObject jsonObject = response.getJSONObject("object");
                        //定义一个JSONArray:用来存储从服务器返回来的新的数据集
                        final JSONArray allPt = jsonObject.getJSONArray("allCustomerByDoctorId");
                        if (allPt.size()>0){
                            for (int i = 0; i < allPt.size(); i++) {
                                PatientsContact pC = new PatientsContact();
                                JSONObject jsonObject1 = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject1.getString("addTime")); //每个患者创建的时间
                                // An empty customerId falls back to patientId and an empty
                                // customerName to patientName; the same name choice feeds the
                                // pinyin below.
                                if (jsonObject1.getString("customerId").equals("")) {
                                    pC.setCustomerId(jsonObject1.getString("patientId"));
                                } else {
                                    pC.setCustomerId(jsonObject1.getString("customerId"));
                                }
                                //此网络请求中有可能userName为空
                                if (jsonObject1.getString("customerName").equals("")) {
                                    pC.setCustomerName(jsonObject1.getString("patientName")); //客户名称
                                    Log.e("customerName","走这里用户为空");
                                } else {
                                    pC.setCustomerName(jsonObject1.getString("customerName")); //客户名称
                                }
                                pC.setId(jsonObject1.getString("id"));
                                pC.setPatientName(jsonObject1.getString("patientName"));
                                pC.setPatientId(jsonObject1.getString("patientId"));
                                pC.setPatientPhoto(jsonObject1.getString("patientPhoto"));
                                // Worked case: pinyin "lisi" gives "L"; an empty pinyin keeps "#";
                                // a first character outside A-Z fails the pattern and the contact
                                // is grouped under "#".
                                Fpinyin = "#";

                                if (jsonObject1.getString("customerName").equals("")) {
                                    pinyin = PinyinUtils.getPingYin(jsonObject1.getString("patientName"));
                                    Log.e("pinyin", "" + pinyin);
                                    if (pinyin.length() > 0) {
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                        Log.e("Fpinyin", "" + Fpinyin);
                                    }
                                } else {
                                    pinyin = PinyinUtils.getPingYin(jsonObject1.getString("customerName"));
                                    Log.e("pinyin", "" + pinyin);
                                    if (pinyin.length() > 0) {
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                        Log.e("Fpinyin", "" + Fpinyin);
                                    }
                                }

                                pC.setPinYin(pinyin); //用户名的拼音
                                if (Fpinyin.length() > 0) {
                                    if (Fpinyin.matches("[A-Z]")) {
                                        pC.setFirstPinYin(Fpinyin); //用户名拼音首字母
                                        // Only real A-Z initials are collected; "#" is appended
                                        // once later rather than per entry.
                                        allInitials.add(Fpinyin+"");
                                    } else {
                                        pC.setFirstPinYin("#");
                                    }
                                }
                                patientsContacts.add(pC);
                            }
                            //遍历排除List中的重复项
                            List<String> afterSwap = new ArrayList<String>();
                            for(int k = 0 ; k< allInitials.size();k++){
                                if (!afterSwap.contains(allInitials.get(k))){
                                    afterSwap.add(allInitials.get(k));
                                }

                            }
                            //对数据集进行排序
                            Collections.sort(afterSwap);

                            // "#" always goes last, even when no contact was grouped under it.
                            afterSwap.add("#");
                            //定义一个数组接收列表中的字母
                            String[] strResult = afterSwap.toArray(new String[0]);
                            // A_Z is a static field of LSideBar, so this replaces the letter list
                            // held by the class rather than by this sidebar instance alone.
                            LSideBar.A_Z = strResult;
                            Log.e("数据集的大小",""+patientsContacts.size());
                            // 根据a-z进行排序源数据
                            Collections.sort(patientsContacts, new PinyinComparator());

                            // The adapter gets the sorted list, so positions in item clicks, the
                            // selection map and the sidebar lookup all refer to this order.
                            selectContactAdapter = new SelectContactAdapter(getApplicationContext(),patientsContacts);
                            lv_pt_contact.setAdapter(selectContactAdapter);
                            lv_pt_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Log.e("点击",""+position);

                                    // The row's ViewHolder comes from the view's tag; after
                                    // toggling its checkbox, the new state is written to the map
                                    // by position, because confirm reads the map, not the
                                    // checkbox.
                                    SelectContactAdapter.ViewHolder holder = (SelectContactAdapter.ViewHolder) view.getTag();
                                    holder.check_box.toggle();
                                    //将CheckBox的选中状况记录下来
                                    SelectContactAdapter.getIsSelected().put(position, holder.check_box.isChecked());
                                    //刷新列表
                                    selectContactAdapter.notifyDataSetChanged();

                                }
                            });

                            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    //该字母首次出现的位置
                                    int position =selectContactAdapter.getPositionForSelection(s.charAt(0));
                                    // getPositionForSelection returns -1 when no contact starts
                                    // with the letter, and the list is then left where it is.
                                    if (position != -1) {
                                        lv_pt_contact.setSelection(position);
                                    }
                                }
                            });



                        }else {
                            // An empty reply gets an adapter built without a list, and neither the
                            // item click listener nor the sidebar listener is set in this case.
                            lv_pt_contact.setAdapter(new SelectContactAdapter(getApplicationContext()));
                        }

                    }

                    break;
            }
        }
    };
}
