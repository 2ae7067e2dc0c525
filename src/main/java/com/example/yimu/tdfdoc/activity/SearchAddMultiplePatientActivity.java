/*
 * Searches the logged-in doctor's patients by keyword, lists them sorted by pinyin with a checkbox
 * per row, and hands the selected ids and names to SendingGroupMessageActivity. A click on
 * rl_search sends the request with code 1313 and shows a progress dialog. mHandler builds
 * PatientsContact rows from the reply, sorts them, binds a new adapter and calls NextStepSetting.
 * Selection is held in the map returned by the static SelectContactAdapter.getIsSelected(), keyed
 * by row position. That map is shared by the adapter, the row clicks, the select-all toggle, the
 * count label and the send step, so positions always refer to the sorted list.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchAddMultiplePatientActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText et_search_common;
    private ListView lv_search_contact;
    /**
     * Read once in setContentLayout, so it is available before any search is sent.
     */
    private String docId;
    /**
     * Cleared and refilled only when a reply has at least one row; an empty reply leaves the
     * previous rows in place.
     */
    private List<PatientsContact> patientsContacts = new ArrayList<>();
    private SelectContactAdapter selectContactAdapter;
    /**
     * Tracks whether every row is selected. It is set by NextStepSetting and flipped by the
     * select-all click.
     */
    private Boolean isSelectAll = false;
    private ImageView iv_check_all_no;
    private RelativeLayout rl_search;
    private TextView tv_next_num;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_add_multiple_patient);
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext())
                .getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }


    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search_common = (EditText) findViewById(R.id.et_search_common);
        lv_search_contact = (ListView) findViewById(R.id.lv_search_contact);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        iv_check_all_no = (ImageView) findViewById(R.id.iv_check_all_no);
        tv_next_num = (TextView) findViewById(R.id.tv_next_num);
        iv_check_all_no.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        tv_next_num.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1313:
                    // The dialog is dismissed before the status check, so it also closes when
                    // statusCode is not 1, in which case nothing else changes.
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    int a = response.getIntValue("statusCode");
                    if (a == 1) {
                        JSONArray allPt = response.getJSONArray("object");
                        if (allPt.size() > 0) {
                            patientsContacts.clear();
                            for (int i = 0; i < allPt.size(); i++) {
                                PatientsContact pC = new PatientsContact();
                                JSONObject jsonObject = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject.getString("addTime"));
                                // Falls back to patient fields when the customer fields are empty.
                                // Example: customerId "" and patientId "p7" gives customerId "p7".
                                // The same fallback applies to the name.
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
                                // The index letter starts as "#" and becomes the upper-cased first
                                // pinyin letter of customerName, or of patientName when
                                // customerName is empty. Example: "zhang…" gives "Z".
                                Fpinyin = "#";
                                if (jsonObject.getString("customerName").equals("")) {
                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("patientName"));
                                    Log.e("pinyin", "" + pinyin);
                                    if (pinyin.length() > 0) {
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                        Log.e("Fpinyin", "" + Fpinyin);
                                    }
                                } else {
                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("customerName"));
                                    Log.e("pinyin", "" + pinyin);
                                    if (pinyin.length() > 0) {
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                        Log.e("Fpinyin", "" + Fpinyin);
                                    }
                                }
                                pC.setPinYin(pinyin);
                                //排序使用
                                if (Fpinyin.length() > 0) {
                                    if (Fpinyin.matches("[A-Z]")) {
                                        pC.setFirstPinYin(Fpinyin);
                                    } else {
                                        //非字母
                                        pC.setFirstPinYin("#");
                                    }
                                }

                                patientsContacts.add(pC);
                            }
                            Log.e("数据集的大小", "" + patientsContacts.size());
                            // Sorting happens before binding, so adapter positions, selection-map
                            // keys and patientsContacts indexes all refer to the same sorted
                            // order.
                            Collections.sort(patientsContacts, new PinyinComparator());
                            selectContactAdapter = new SelectContactAdapter(getApplicationContext(), patientsContacts);
                            lv_search_contact.setAdapter(selectContactAdapter);
                            // Syncs the select-all icon and the count label with the selection map
                            // for the new list.
                            NextStepSetting();
                            lv_search_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Log.e("点击", "" + position);
                                    // Toggles the row's own checkbox through its ViewHolder tag
                                    // and writes the new state into the shared map at the same
                                    // position, then refreshes the list and recounts.
                                    SelectContactAdapter.ViewHolder viewHolder = (SelectContactAdapter.ViewHolder) view.getTag();
                                    viewHolder.check_box.toggle();
                                    SelectContactAdapter.getIsSelected().put(position, viewHolder.check_box.isChecked());
                                    selectContactAdapter.notifyDataSetChanged();
                                    NextStepSetting();
                                }

                            });

                        } else {
                            Toast.makeText(getApplicationContext(), "暂无结果", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    };
    private String pinyin;
    private String Fpinyin;

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            /*全选或者取消*/
            case R.id.iv_check_all_no:
                // Does nothing on an empty list. Otherwise it sets every position to the opposite
                // of the current all-selected state and writes the matching count directly.
                if (patientsContacts.size() > 0) {
                    if (isSelectAll) {
                        isSelectAll = false;
                        iv_check_all_no.setImageResource(R.drawable.tdf_patient_mass_check_all_no);
                        for (int i = 0; i < patientsContacts.size(); i++) {
                            SelectContactAdapter.getIsSelected().put(i, false);
                        }
                        tv_next_num.setText("下一步（0）");
                    } else {
                        isSelectAll = true;
                        iv_check_all_no.setImageResource(R.drawable.tdf_patient_label_pitch_on);
                        for (int i = 0; i < patientsContacts.size(); i++) {
                            SelectContactAdapter.getIsSelected().put(i, true);
                        }
                        tv_next_num.setText("下一步（" + patientsContacts.size() + "）");
                    }
                    selectContactAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.rl_search:
                // Hides the keyboard before validating, so it closes even when the field is empty.
                closeSoftKeboard(et_search_common);
                String searchContent = et_search_common.getText().toString();
                if (searchContent.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> map = new TreeMap<>();
                    map.put("doctorId", docId);
                    map.put("idx", "0");
                    // Fetches a single page of up to 200 matches; the reply arrives as message
                    // 1313.
                    map.put("pagesize", "200");
                    map.put("key", searchContent);
                    NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.app-server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_CUSTOMER_FORSEARCH.getOpt(), mHandler, 1313);
                    Utils.showProgressDialog(this, "查询中");
                }
                break;
            //发起群发消息按钮
            case R.id.tv_next_num:
                // Builds comma-joined strings with a leading comma, then strips it. Example: ids
                // "a" and "b" give ",a,b", which becomes "a,b". A length of 1 or less means no id
                // was added, and a selected row with an empty id also counts as none.
                String allID = "";
                String allName = "";
                for (int i = 0; i < patientsContacts.size(); i++) {
                    Boolean isSelect = SelectContactAdapter.getIsSelected().get(i);
                    if (isSelect) {
                        allID += "," + patientsContacts.get(i).getCustomerId();
                        allName += "," + patientsContacts.get(i).getCustomerName();
                        Log.e("isSelect", patientsContacts.get(i).getCustomerId());
                        Log.e("isSelect", patientsContacts.get(i).getCustomerId());
                    }
                }
                if (allID.length() > 1) {
                    String reallID = allID.substring(1, allID.length());
                    String reallName = allName.substring(1, allName.length());
                    Intent intent = new Intent(this, SendingGroupMessageActivity.class);
                    intent.putExtra("sendID", reallID);
                    intent.putExtra("sendPersons", reallName);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "请选择联系人", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Counts selected positions and sets the select-all state to whether that count equals the
     * list size. It is only called after a non-empty reply, so the size is at least 1.
     */
    private void NextStepSetting() {
        int a = 0;
        for (int i = 0; i < patientsContacts.size(); i++) {
            Boolean isSelect = SelectContactAdapter.getIsSelected().get(i);
            Log.e("isSelect", "位置" + i + "状态" + isSelect);
            if (isSelect) {
                a++;
            }
        }
        if (a == patientsContacts.size()) {
            isSelectAll = true;
            iv_check_all_no.setImageResource(R.drawable.tdf_patient_label_pitch_on);
        } else {
            isSelectAll = false;
            iv_check_all_no.setImageResource(R.drawable.tdf_patient_mass_check_all_no);
        }
        tv_next_num.setText("下一步（" + a + "）");
    }

    /*收起键盘*/
    public void closeSoftKeboard(EditText edit) {
        // Hides the soft keyboard attached to the window holding the given field.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
