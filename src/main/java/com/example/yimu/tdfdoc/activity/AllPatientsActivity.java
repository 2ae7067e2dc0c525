/*
 * Shows the doctor's patient contacts in an alphabetical list with a letter sidebar, a header row
 * for search, new reports and tags, and a badge counting new customers. Every onResume clears the
 * list and the collected initials and calls obtainPtData, which requests the customers with what
 * 1300. mHandler builds a PatientsContact for each returned row, picks its display id, name and
 * initial letter, sorts the list with PinyinComparator and rebuilds the adapter. The de-duplicated
 * initials are written into the static LSideBar.A_Z and are followed by "#". Tapping a letter
 * scrolls to its first contact, and tapping a contact opens a chat with that customer.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.PatientsContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.PinyinComparator;
import com.example.yimu.tdfdoc.util.PinyinUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.BadgeView;
import com.example.yimu.tdfdoc.view.LSideBar;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AllPatientsActivity extends BaseActivity {
    private ImageView iv_back;
    private ImageView iv_add_pt;
    private ImageView iv_pt_report;
    private BadgeView badge;
    private ListView lv_pt_contact;
    private LinearLayout ll_search_pt;
    private RelativeLayout rl_new_pt_report;
    private RelativeLayout rl_pt_tips;
    private TextView tv_no_contact;

    private View vHead;
    private PatientsContactAdapter patientsContactAdapter;
    /**
     * Holds the contacts in display order; the adapter, the click handler and the sidebar lookup
     * all index this list.
     */
    private List<PatientsContact> patientsContacts = new ArrayList<>();
    private String pinyin;
    private String Fpinyin;
    /**
     * Gets one A-Z initial per contact, duplicates included; the reply handler de-duplicates them
     * for the sidebar.
     */
    private List<String> allInitials = new ArrayList<>();
    private String docId;
    private int isHasNewCustomer;
    private LSideBar sidebar;
    private Context mContext;
    private TextView tv_center;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_all_patients);
        // The header is inflated here because initView looks up its search, report and tag views
        // through vHead and adds it to the list.
        vHead = View.inflate(this, R.layout.item_pt_head,null);
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
        mContext = AllPatientsActivity.this;
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    protected void onResume() {
        // Clears old rows before each reload so a return from another screen does not add the same
        // contacts twice; the adapter exists whenever the list is non-empty, because both are set
        // in the same reply.
        if (patientsContacts.size() > 0) {
            patientsContacts.clear();
            patientsContactAdapter.notifyDataSetChanged();
        }
        // The initials are cleared too, or the sidebar would keep letters from earlier loads.
        allInitials.clear();
        obtainPtData();
        super.onResume();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        iv_pt_report= (ImageView) vHead.findViewById(R.id.iv_pt_report);

        badge = new BadgeView(getApplicationContext());
        // The badge is attached to the report icon in the header and is shown or hidden from the
        // isHasNewCustomer count.
        badge.setTargetView(iv_pt_report);

        iv_add_pt = (ImageView) findViewById(R.id.iv_add_pt);
        iv_add_pt.setOnClickListener(this);
        ll_search_pt = (LinearLayout) vHead.findViewById(R.id.ll_search_pt);
        rl_new_pt_report = (RelativeLayout) vHead.findViewById(R.id.rl_new_pt_report);
        rl_pt_tips = (RelativeLayout) vHead.findViewById(R.id.rl_pt_tips);
        lv_pt_contact = (ListView) findViewById(R.id.lv_pt_contact);

        sidebar= (LSideBar) findViewById(R.id.sidebar);

        ll_search_pt.setOnClickListener(this);
        rl_new_pt_report.setOnClickListener(this);
        rl_pt_tips.setOnClickListener(this);

        // As a header, vHead takes list position 0, so contact rows start at position 1.
        lv_pt_contact.addHeaderView(vHead);
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:   /* 返回 */
                finish();
                break;
            case R.id.iv_add_pt:   /* 添加患者 */
                startActivity(new Intent(this, AddPatientActivity.class));
                break;
            case R.id.ll_search_pt:   /* 搜索患者 */
                startActivity(new Intent(this, SearchPatientsActivity.class));
                break;
            case R.id.rl_new_pt_report:  /* 新上报的患者点击跳转页面 */
                startActivity(new Intent(this, NewReportedPatientsActivity.class));
                break;
            case R.id.rl_pt_tips:     /* 患者标签点击跳转页面 */
                startActivity(new Intent(this, PatientTagActivity.class));
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed for every message, both replies and error codes.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1300:  /* 获取所有客户通过医生 */
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getIntValue("statusCode") == 1) {
                        JSONObject object = response.getJSONObject("object");
                        isHasNewCustomer = object.getInteger("isHasNewCustomer");
                        // A count above zero shows it on the badge; zero or less hides the badge
                        // but keeps its space.
                        if(isHasNewCustomer>0){
                            badge.setBadgeCount(isHasNewCustomer);
                            badge.setVisibility(View.VISIBLE);

                        }else {
                            badge.setVisibility(View.INVISIBLE);
                        }
                        JSONArray allPt = object.getJSONArray("allCustomerByDoctorId");
                        // Only a non-empty array rebuilds the adapter, the sidebar letters and the
                        // listeners; an empty one gets a list-less adapter and leaves LSideBar.A_Z
                        // as it was.
                        if (allPt.size() > 0) {
                            for (int i = 0; i < allPt.size(); i++) {
                                PatientsContact pC = new PatientsContact();
                                JSONObject jsonObject = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject.getString("addTime"));
                                // An empty customerId falls back to patientId, and an empty
                                // customerName falls back to patientName, so each row has an id
                                // and a name to show.
                                if (jsonObject.getString("customerId").equals("")) {
                                    pC.setCustomerId(jsonObject.getString("patientId"));
                                } else {
                                    pC.setCustomerId(jsonObject.getString("customerId"));
                                }

                                if (jsonObject.getString("customerName").equals("")) {
                                    pC.setCustomerName(jsonObject.getString("patientName"));
                                } else {
                                    pC.setCustomerName(jsonObject.getString("customerName"));

                                }

                                // The raw patient fields are kept as well as the chosen customer
                                // fields.
                                pC.setId(jsonObject.getString("id"));

                                pC.setPatientName(jsonObject.getString("patientName"));
                                pC.setPatientId(jsonObject.getString("patientId"));
                                pC.setPatientPhoto(jsonObject.getString("patientPhoto"));

                                /* 添加首字母 */
                                Fpinyin = "#";
                                // The initial comes from the same name chosen for display: the
                                // pinyin of customerName, or of patientName when that is empty.
                                // For example, pinyin "zhangsan" gives "Z".
                                if (jsonObject.getString("customerName").equals("")) {
                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("patientName"));
                                    // An empty pinyin leaves Fpinyin as "#", so the patient is
                                    // filed under "#".
                                    if (pinyin.length() > 0) {
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                    }
                                } else {
                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("customerName"));
                                    if (pinyin.length() > 0) {
                                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                                    }
                                }
                                pC.setPinYin(pinyin);
                                if (Fpinyin != null && Fpinyin.length() > 0) {
                                    // Only a single letter A-Z is used as an initial and recorded
                                    // for the sidebar; anything else, such as a pinyin starting
                                    // with "1", is filed under "#".
                                    if (Fpinyin.matches("[A-Z]")) {
                                        pC.setFirstPinYin(Fpinyin);
                                        allInitials.add("" + Fpinyin);
                                    } else {
                                        pC.setFirstPinYin("#");
                                    }
                                }
                                patientsContacts.add(pC);
                            }

                            /* 侧边栏的去重 */
                            List<String> list = new ArrayList<String>();
                            // Keeps the first copy of each initial. For example, W, L, W becomes
                            // W, L; the sort makes it L, W; and "#" is added to give L, W, #.
                            for (int s = 0; s < allInitials.size(); s++) {
                                if (!list.contains(allInitials.get(s))) {
                                    list.add(allInitials.get(s));
                                }
                            }
                            Collections.sort(list);
                            // "#" is always the last sidebar entry, whether or not any contact was
                            // filed under it.
                            list.add("#");
                            String[] strResult = list.toArray(new String[0]);
                            // A_Z is static, so this replaces the letters of every LSideBar, not
                            // only this one.
                            LSideBar.A_Z = strResult;

                            // Sorting happens before the adapter is built, so the list order and
                            // the indexes used by the click handler match.
                            Collections.sort(patientsContacts, new PinyinComparator());
                            patientsContactAdapter = new PatientsContactAdapter(getApplicationContext(),patientsContacts);
                            lv_pt_contact.setAdapter(patientsContactAdapter);

                            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    // Takes the first character of the touched letter and finds
                                    // the first row filed under it; -1 means no contact has that
                                    // letter, and the list does not move.
                                    int position = patientsContactAdapter.getPositionForSelection(s.charAt(0));
                                    if (position != -1) {
                                        lv_pt_contact.setSelection(position + 1); // row 0 is the header
                                    }
                                }
                            });

                            lv_pt_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {  /* 进入聊天页面 */
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                        // position 0 is the header view
                                        if (i < 1) {
                                            return;
                                        }
                                        // Subtracts one for the header row to get the index in
                                        // patientsContacts.
                                        String CustomerId = patientsContacts.get(i-1).getCustomerId();
                                        String customerName= patientsContacts.get(i-1).getCustomerName();
                                        Intent intent = new Intent(AllPatientsActivity.this, ChatActivity.class);
                                        //userId传入用户id
                                        intent.putExtra("userId", "customer_" + CustomerId);
                                        intent.putExtra("chatType", EMMessage.ChatType.Chat);
                                        intent.putExtra("Name",customerName);
                                        startActivity(intent);
                                }
                            });
                        }else {
                            // An adapter built without a list replaces any old one, so the list
                            // shows no contacts.
                            lv_pt_contact.setAdapter(new PatientsContactAdapter(getApplicationContext()));
                        }
                    }
                    break;
                case 1004:
                    // What 1004 shows a server-error toast; the handler has already dismissed the
                    // dialog.
                    Utils.showToast(mContext,"服务器错误！！！");
                    break;
            }
        }
    };

    private void obtainPtData() {
        // When offline only a toast is shown and no request is sent, so the list cleared in
        // onResume stays empty.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showToast(mContext,"网络断开，请连接网络");
        } else {
            Utils.showProgressDialog(this,"正在加载...");
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", docId);
            // idx and pagesize are fixed at 0 and 500 on every load.
            map.put("idx", "0");
            map.put("pagesize", "500");
            // The reply goes to mHandler with what 1300; the progress dialog opened above is
            // closed there.
            NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.clinic-api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_ALL_CUSTOMER_BYDOCTORID.getOpt(), mHandler, 1300);
        }
    }

}
