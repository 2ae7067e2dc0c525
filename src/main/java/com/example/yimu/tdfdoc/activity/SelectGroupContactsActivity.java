/*
 * Loads up to 200 patient contacts for the logged-in doctor, sorts them by pinyin and lets the
 * user tick any number of them before moving on to a group message screen. initView fires the
 * request, and mHandler builds the PatientsContact list, the side-bar letter index and the adapter
 * when the reply arrives as message 1300. Selection state lives in the map returned by the static
 * SelectContactAdapter.getIsSelected(), keyed by list position. The list must therefore be sorted
 * before the adapter is built, and the select-all, item-click and next-step code all read that map
 * by position. The next step passes the chosen ids and names as comma-joined strings to
 * SendingGroupMessageActivity.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SelectGroupContactsActivity extends BaseActivity {
    private LinearLayout ll_search_pt;
    private ImageView iv_back;
    private ImageView iv_check_all_no;
    private TextView tv_next_num;
    private String docId;
    private List<PatientsContact> patientsContacts = new ArrayList<>();
    private ListView lv_pt_contact;
    private SelectContactAdapter selectContactAdapter;
    /**
     * Mirrors the header check icon: it is true after select-all, or when NextStepSetting finds
     * every contact selected.
     */
    private Boolean isSelectAll = false;
    private List<PatientsContact> choosePC;

    /**
     * Upper-case A to Z initials of each loaded contact, duplicates included; the reply handler
     * dedupes them into the side-bar index.
     */
    private List<String> allInitials = new ArrayList<>();
    /**
     * Scratch values reused for each record in the reply loop: the full pinyin of the display name
     * and its upper-cased first letter.
     */
    private String pinyin;
    private String Fpinyin;
    private LSideBar sidebar;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_group_contacts);
        // The doctor id is read here, before initView runs, because obtainPtData sends it as a
        // request parameter.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        ll_search_pt = (LinearLayout) findViewById(R.id.ll_search_pt);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_check_all_no = (ImageView) findViewById(R.id.iv_check_all_no);
        tv_next_num = (TextView) findViewById(R.id.tv_next_num);
        lv_pt_contact = (ListView) findViewById(R.id.lv_pt_contact);
        sidebar = (LSideBar) findViewById(R.id.sidebar);
        tv_next_num.setOnClickListener(this);
        iv_check_all_no.setOnClickListener(this);
        ll_search_pt.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The contact list stays empty until the reply reaches mHandler, so clicks before then see
        // zero contacts.
        obtainPtData();
    }

    private void obtainPtData() {
        // The TreeMap keeps the parameters ordered by key. Only the first page (idx 0) of at most
        // 200 records is requested, and the reply is delivered to mHandler as message 1300.
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", docId);
        map.put("idx", "0");
        map.put("pagesize", "200");
        NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.clinic-app.example:8443/clinic/rest/"
                + ServerInterfaceDefinition.OPT_GET_ALL_CUSTOMER_BYDOCTORID.getOpt(), mHandler, 1300);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search_pt:
                Intent intent = new Intent(this, SearchAddMultiplePatientActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_check_all_no:
                // With no contacts loaded the header toggle does nothing, so the adapter, which
                // exists only after a reply, is never touched here.
                if (patientsContacts.size() > 0) {
                    if (isSelectAll) {


                        isSelectAll = false;
                        iv_check_all_no.setImageResource(R.drawable.tdf_patient_mass_check_all_no);

                        // Writes one entry per list position, so every row is reset in the adapter
                        // map, and the button text shows a count of 0.
                        for (int i = 0; i < patientsContacts.size(); i++) {
                            SelectContactAdapter.getIsSelected().put(i, false);
                        }
                        tv_next_num.setText("下一步（" + 0 + "）");
                    } else {
                        isSelectAll = true;
                        iv_check_all_no.setImageResource(R.drawable.tdf_patient_label_pitch_on);


                        // Marks every position selected and shows the full list size as the count.
                        for (int i = 0; i < patientsContacts.size(); i++) {
                            SelectContactAdapter.getIsSelected().put(i, true);
                        }
                        tv_next_num.setText("下一步（" +patientsContacts.size()+ "）");
                    }
                    selectContactAdapter.notifyDataSetChanged();
                }
                break;

            case R.id.tv_next_num:
                // Each selected contact adds a leading comma, e.g. ids a and b build ",a,b";
                // substring(1) below strips the first comma to give "a,b".
                String allID = "";
                String allName = "";
                for (int i = 0; i < patientsContacts.size(); i++) {
                    // Relies on the adapter map holding a value for each position up to the list
                    // size.
                    Boolean isSelect = SelectContactAdapter.getIsSelected().get(i);
                    if (isSelect) {
                        allID += "," + patientsContacts.get(i).getCustomerId();
                        allName += "," + patientsContacts.get(i).getCustomerName();
                        Log.e("isSelect", patientsContacts.get(i).getCustomerId());
                        Log.e("isSelect", patientsContacts.get(i).getCustomerId());
                    }
                }
                // A length above 1 means at least one contact was picked; with nothing selected
                // the user gets a toast instead.
                if (allID.length() > 1) {
                    String reallID = allID.substring(1, allID.length());
                    String reallName = allName.substring(1, allName.length());
                    Intent intentNext = new Intent(this, SendingGroupMessageActivity.class);
                    intentNext.putExtra("sendID", reallID);
                    intentNext.putExtra("sendPersons", reallName);
                    startActivity(intentNext);
                } else {
                    Toast.makeText(getApplicationContext(), "请选择联系人", Toast.LENGTH_SHORT).show();
                }


                break;
            default:
                break;
        }
    }

    /**
     * Created on the activity's thread, so the list and adapter updates below run on the UI
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1300:
                    JSONObject resAllPt = (JSONObject) msg.obj;
                    // Only statusCode 1 is handled; any other code leaves the list empty with no
                    // message.
                    if (resAllPt.getIntValue("statusCode") == 1) {
                        JSONObject allCustomerByDoctorId = resAllPt.getJSONObject("object");
                        JSONArray allPt = allCustomerByDoctorId.getJSONArray("allCustomerByDoctorId");
                        if (allPt.size() > 0) {
                            for (int i = 0; i < allPt.size(); i++) {
                                PatientsContact pC = new PatientsContact();
                                JSONObject jsonObject = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject.getString("addTime"));

                                // An empty customerId or customerName falls back to the patient's
                                // id or name, so each row gets a display id and a name.
                                if (jsonObject.getString("customerId").equals("")) {
                                    pC.setCustomerId(jsonObject.getString("patientId"));

                                } else {
                                    pC.setCustomerId(jsonObject.getString("customerId"));

                                }
                                if (jsonObject.getString("customerName").equals("")) {
                                    pC.setCustomerName(jsonObject.getString("patientName"));
                                    Log.e("customerName", "走这里用户为空");
                                } else {
                                    pC.setCustomerName(jsonObject.getString("customerName"));
                                }
                                pC.setId(jsonObject.getString("id"));
                                pC.setPatientName(jsonObject.getString("patientName"));
                                pC.setPatientId(jsonObject.getString("patientId"));
                                pC.setPatientPhoto(jsonObject.getString("patientPhoto"));

                                // The initial defaults to "#" and keeps that value when the name's
                                // pinyin is empty.
                                Fpinyin = "#";
                                if (jsonObject.getString("customerName").equals("")) {
                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("patientName"));
                                    Log.e("pinyin", pinyin + "");
                                    if (pinyin.length() > 0) {
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                        Log.e("Fpinyin", Fpinyin + "");
                                    }
                                } else {
                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("customerName"));
                                    Log.e("pinyin", pinyin + "");
                                    if (pinyin.length() > 0) {
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                        Log.e("Fpinyin", Fpinyin + "");
                                    }
                                }
                                pC.setPinYin(pinyin);

                                // Only an initial that is a single letter A to Z joins the side
                                // bar; anything else, such as a digit, is grouped under "#".
                                if (Fpinyin.length() > 0) {
                                    if (Fpinyin.matches("[A-Z]")) {// 正则表达式
                                        pC.setFirstPinYin(Fpinyin);
                                        allInitials.add(Fpinyin + "");
                                    } else {
                                        pC.setFirstPinYin("#");
                                    }

                                }


                                patientsContacts.add(pC);
                            }
                            // Deduplicate and sort the initials, then append "#" last: initials Z,
                            // A, Z give the side-bar letters A, Z, #.
                            List<String> strList = new ArrayList<>();
                            for (int i = 0; i < allInitials.size(); i++) {
                                if (!strList.contains(allInitials.get(i))) {
                                    strList.add(allInitials.get(i));
                                }
                            }
                            Collections.sort(strList);
                            strList.add("#");
                            String[] strResult = strList.toArray(new String[0]);
                            // A_Z is a static field, so this array replaces the letter set the
                            // side bar draws.
                            LSideBar.A_Z = strResult;

                            Log.e("数据集的大小", patientsContacts.size() + "");
                            // Sorting must happen before the adapter is built, because selection
                            // entries are stored by position in this sorted order.
                            Collections.sort(patientsContacts, new PinyinComparator());
                            selectContactAdapter = new SelectContactAdapter(getApplicationContext(), patientsContacts);

                            lv_pt_contact.setAdapter(selectContactAdapter);
                            lv_pt_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Log.e("点击", position + "");
                                    // The row's ViewHolder comes from the view tag. The toggled
                                    // checkbox state is stored at the clicked position, then
                                    // NextStepSetting refreshes the header icon and the count.
                                    SelectContactAdapter.ViewHolder hold = (SelectContactAdapter.ViewHolder) view.getTag();
                                    hold.check_box.toggle();
                                    SelectContactAdapter.getIsSelected().put(position, hold.check_box.isChecked());
                                    selectContactAdapter.notifyDataSetChanged();
                                    NextStepSetting();
                                }
                            });
                            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    // A result of -1 is taken to mean no row matches the touched
                                    // letter, and the list is left where it is.
                                    int position = selectContactAdapter.getPositionForSelection(s.charAt(0));
                                    if (position != -1) {
                                        lv_pt_contact.setSelection(position);
                                    }
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Recounts the selection from the adapter map after a row click. If every contact is selected,
     * the header shows checked and isSelectAll becomes true; otherwise it shows unchecked. The
     * button shows the count, e.g. 3 of 5 selected gives an unchecked header and a count of 3.
     */
    private void NextStepSetting() {
        int seleNum = 0;
        for (int i = 0; i < patientsContacts.size(); i++) {
            Boolean isSelect = SelectContactAdapter.getIsSelected().get(i);
            Log.e("isSelect", "位置" + i + "状态" + isSelect);
            if (isSelect) {
                seleNum++;

            }

        }
        if (seleNum == patientsContacts.size()) {
            isSelectAll = true;
            iv_check_all_no.setImageResource(R.drawable.tdf_patient_label_pitch_on);
        } else {
            isSelectAll = false;
            iv_check_all_no.setImageResource(R.drawable.tdf_patient_mass_check_all_no);
        }
        tv_next_num.setText("下一步（" + seleNum + "）");

    }

}
