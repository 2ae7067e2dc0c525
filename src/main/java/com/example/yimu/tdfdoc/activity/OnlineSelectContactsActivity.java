/*
 * Loads the logged-in doctor's patient contacts from the server and shows them as a multi-select
 * list, sorted by pinyin, with a letter side bar for jumping. initView binds the views and sends
 * the request, and the reply comes back to mHandler with code 1300. The handler builds the
 * PatientsContact list, sorts it, attaches the adapter, restores earlier checks from
 * Constant.patientsChecks, and wires up item clicks and the side bar. Selection lives in
 * SelectContactAdapter's static isSelected map, keyed by list position. The confirm button reads
 * that map by index and returns the checked contacts to the caller.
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
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.PinyinComparator;
import com.example.yimu.tdfdoc.util.PinyinUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.LSideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 类说明：线上选择联系人
 */

public class OnlineSelectContactsActivity extends BaseActivity {
    private TextView tvTitle;
    private TextView tv_cancel;
    private TextView tv_confirm;
    private LinearLayout ll_search_pt;//搜索选择多个病患标签
    private ListView lv_pt_contact;
    private LSideBar sidebar;

    /**
     * Per-record scratch values that the response loop overwrites for each contact; pinyin is the
     * full spelling and Fpinyin its upper-cased first letter, or "#".
     */
    private String pinyin;
    private String Fpinyin;
    private String docId;
    private SelectContactAdapter selectContactAdapter;
    /**
     * Holds contacts in the order they are displayed after sorting, so index i here matches key i
     * in the adapter's static selection map.
     */
    private List<PatientsContact> patientsContacts = new ArrayList<>();
    private List<PatientsContact> choosePC;
    /**
     * Gets one entry per contact whose initial is A–Z, so duplicates build up here until the
     * handler removes them.
     */
    private List<String> allInitials = new ArrayList<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_select_contacts);
        // obtainPtData puts this id in the request as doctorId, so it has to be set before
        // initView sends the request.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        tvTitle = (TextView) findViewById(R.id.titleMiddle);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        ll_search_pt = (LinearLayout) findViewById(R.id.ll_search_pt);
        lv_pt_contact = (ListView) findViewById(R.id.lv_pt_contact);
        sidebar = (LSideBar) findViewById(R.id.sidebar);

        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        ll_search_pt.setOnClickListener(this);

        // The request is asynchronous, so the list stays empty until mHandler receives message
        // 1300.
        obtainPtData();

    }

    private void obtainPtData() {
        // When there is no network, only a toast is shown; no adapter is set and the list stays
        // blank.
        if (!NetUtil.isNetDeviceAvailable(OnlineSelectContactsActivity.this)) {
            Utils.showToast(this, "网络断开，请连接网络");
        } else {
            // The TreeMap keeps the parameters ordered by key; the request asks for the first page
            // (idx 0) with a page size of 200.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", docId);
            map.put("idx", "0");
            map.put("pagesize", "200");

            // The handler and the code 1300 passed here must match the case in mHandler's switch,
            // or the reply is ignored.
            NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.clinic.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ALL_CUSTOMER_BYDOCTORID.getOpt(),
                    mHandler, 1300);
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        // Title is set here, after initView has bound tvTitle.
        tvTitle.setText("选择患者");
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel://取消
                finish();
                break;
            case R.id.tv_confirm://完成
                // With an empty contact list, confirm does nothing: no toast, and the screen stays
                // open.
                if (patientsContacts.size() > 0) {
                    choosePC = new ArrayList<>();
                    for (int i = 0; i < patientsContacts.size(); i++) {
                        // Index i is the position in the sorted list, which is the same key the
                        // item-click listener writes to.
                        Boolean isSelect = SelectContactAdapter.getIsSelected().get(i);
                        Log.e("isSelect", "位置" + i + "状态" + isSelect);
                        if (isSelect) {
                            PatientsContact been = new PatientsContact();
                            been = patientsContacts.get(i);
                            // Stores the list index on the contact itself so that a later visit
                            // can re-check the same row from Constant.patientsChecks.
                            been.setPositionCheck(i);
                            choosePC.add(been);
                        }
                    }
                    if (choosePC.size() > 0) {
                        Intent intent = new Intent();
                        // ArrayList is Serializable, so the whole list travels in the "objectList"
                        // extra with result code 1.
                        intent.putExtra("objectList", (Serializable) choosePC);
                        setResult(1, intent);
                        finish();
                    } else {
                        Toast.makeText(this, "您还没有选中任何联系人", Toast.LENGTH_SHORT).show();
                    }


                }

                break;
            case R.id.ll_search_pt://搜索病患
                // The search screen is started as a separate activity and this one finishes, so
                // nothing is returned to the caller along this path.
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
                case 1300://获得所有病患数据
                    JSONObject obj = (JSONObject) msg.obj;
                    // The int status is turned into text and compared with "1"; fastjson's
                    // getIntValue gives 0 for a missing key, so any other status skips the whole
                    // update.
                    String status = obj.getIntValue("statusCode") + "";
                    if (status.trim().equals("1")) {
                        JSONArray allPt = obj.getJSONObject("object").getJSONArray("allCustomerByDoctorId");
                        if (allPt.size() > 0) {
                            PatientsContact pC;
                            for (int i = 0; i < allPt.size(); i++) {
                                pC = new PatientsContact();
                                JSONObject jsonObject = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject.getString("addTime"));//加好友时间
                                // An empty customerId falls back to patientId, and the same
                                // fallback applies to the name below, so the displayed name and
                                // its pinyin come from the same field.
                                if (jsonObject.getString("customerId").equals("")) {
                                    pC.setCustomerId(jsonObject.getString("patientId"));
                                } else {
                                    pC.setCustomerId(jsonObject.getString("customerId"));
                                }
                                if (jsonObject.getString("customerName").equals("")) {
                                    pC.setCustomerName(jsonObject.getString("patientName"));//姓名
                                    Log.e("customerName", "走这里用户为空");
                                } else {
                                    pC.setCustomerName(jsonObject.getString("customerName"));//姓名
                                }

                                pC.setId(jsonObject.getString("id"));
                                pC.setPatientName(jsonObject.getString("patientName"));
                                pC.setPatientId(jsonObject.getString("patientId"));
                                pC.setPatientPhoto(jsonObject.getString("patientPhoto"));//头像
                                // Reset to "#" for each record, so a name whose pinyin comes back
                                // empty keeps "#" as its initial.
                                Fpinyin = "#";
                                if (jsonObject.getString("customerName").equals("")) {
                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("patientName"));
                                    Log.e("pinyin", pinyin + "");
                                    if (pinyin.length() > 0) {
                                        // For example, if getPingYin returns "zhangsan",
                                        // substring(0, 1).toUpperCase() gives "Z".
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

                                // Fpinyin is either "#" or one character here; only a single
                                // uppercase letter passes the regex. Anything else, such as "1",
                                // is filed under "#" and is not added to allInitials.
                                if (Fpinyin.length() > 0) {
                                    if (Fpinyin.matches("[A-Z]")) {
                                        pC.setFirstPinYin((Fpinyin));
                                        allInitials.add("" + Fpinyin);
                                    } else {
                                        pC.setFirstPinYin("#");
                                    }
                                }

                                patientsContacts.add(pC);
                            }
                            //去重
                            List<String> initials = new ArrayList<String>();
                            // Removes duplicates while keeping first-seen order, then sorts and
                            // appends "#". For example, [W, L, W] becomes [W, L], then [L, W],
                            // then [L, W, #].
                            for (int i = 0; i < allInitials.size(); i++) {
                                if (!initials.contains(allInitials.get(i))) {
                                    initials.add(allInitials.get(i));
                                }
                            }
                            Collections.sort(initials); //对初始字母进行排序
                            initials.add("#"); //#号添加在末尾
                            String[] fruits = initials.toArray(new String[0]);  //将list转换成数组

                            Log.e("数据集的大小", patientsContacts.size() + "");
                            // Sorting has to happen before the adapter is built so that positions
                            // in the static selection map line up with the rows on screen.
                            Collections.sort(patientsContacts, new PinyinComparator());
                            selectContactAdapter = new SelectContactAdapter(getApplicationContext(), patientsContacts);
                            lv_pt_contact.setAdapter(selectContactAdapter);
                            //判断是否有已选择，如果有则显示为选中
                            if (Constant.patientsChecks.size() > 0) {
                                for (PatientsContact been : Constant.patientsChecks) {
                                    SelectContactAdapter.getIsSelected().put(been.getPositionCheck(), true);
                                }
                                selectContactAdapter.notifyDataSetChanged();
                            }
                            lv_pt_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Log.e("点击", position + "");
                                    // The row view's tag is the adapter's ViewHolder; the checkbox
                                    // is toggled and its new state is written to the static map at
                                    // the same position, then the list is redrawn.
                                    SelectContactAdapter.ViewHolder viewHolder = (SelectContactAdapter.ViewHolder) view
                                            .getTag();
                                    viewHolder.check_box.toggle();
                                    SelectContactAdapter.getIsSelected().put(position,
                                            viewHolder.check_box.isChecked());
                                    selectContactAdapter.notifyDataSetChanged();

                                }
                            });
                            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    // Only the first character of the touched letter is used; -1
                                    // means no contact falls under that letter, so the list does
                                    // not scroll.
                                    int position = selectContactAdapter.getPositionForSelection(s.charAt(0));
                                    if (position != -1) {
                                        lv_pt_contact.setSelection(position);
                                    }
                                }
                            });
                        } else {
                            // When the contact array is empty, the adapter is built with the
                            // context only, so the list shows no contact rows.
                            lv_pt_contact.setAdapter(new SelectContactAdapter(getApplicationContext()));
                        }
                    }
                    break;
            }
        }
    };

}
