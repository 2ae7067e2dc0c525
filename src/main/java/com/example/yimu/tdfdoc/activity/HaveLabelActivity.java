/*
 * Shows the members of an existing patient label, lets the doctor rename the label and change its
 * members, then posts the result to the server. initView needs the header view inflated in
 * setContentLayout and the tabId and tabName read in dealLogicBeforeInitView, and it ends by
 * requesting the label's members. Server replies reach mHandler under code 1305 (load) and 1304
 * (save). Rename and member-selection results come back through onActivityResult as request codes
 * 20 and 10. Both paths update the shared fields labelName, patientsContacts and patientIds, which
 * the save click then sends.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.LabelPersonAdapter;
import com.example.yimu.tdfdoc.adapter.PatientsContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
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
 * 已有的标签页面
 */
public class HaveLabelActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_label_name;
    private TextView tv_label_num;
    private LSideBar sidebar;

    private RelativeLayout rl_add_person;
    private TextView tv_save;

    private ListView lv_label_person;
    /**
     * Header row added to the list at position 0; it holds the label name, the member count and
     * the add-member row, so each member's list position is its data index plus one.
     */
    private View vHead;

    private PatientsContactAdapter patientsContactAdapter;

    /**
     * Id of the label being edited, from the "tabId" extra; both the load request and the save
     * request send it.
     */
    private String tabId = "";
    private String tabName;//标签名称
    /**
     * Name sent on save: it starts as the "tabName" extra and is replaced only by a rename result
     * (request 20).
     */
    private String labelName;

    private String docId;
    /**
     * Patient ids of the current members joined by "|", e.g. "p1|p2"; it stays "" when nothing is
     * loaded or selected, and it is sent as is on save.
     */
    private String patientIds = "";
    /**
     * Member row ids, each prefixed by a comma with the leading one kept, e.g. ",a,b" for rows "a"
     * and "b"; rebuilt on every add-member click.
     */
    private String defaultSelect = "";//被选中的选项

    /**
     * Members shown in the list: a new list is built on each load (1305), and the same list is
     * refilled in place on a selection result (10).
     */
    private List<PatientsContact> patientsContacts = new ArrayList<PatientsContact>();
    /**
     * Scratch values reused for each row during the 1305 parse: the full pinyin and its
     * upper-cased first letter.
     */
    private String pinyin;
    private String Fpinyin;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_have_label);
        vHead = View.inflate(this, R.layout.item_label_head, null);
        // Id of the logged-in doctor from stored login info, sent as "doctorId" on save.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {
        tabId = getIntent().getStringExtra("tabId");
        tabName = getIntent().getStringExtra("tabName");
        labelName = tabName;
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_label_person = (ListView) findViewById(R.id.lv_label_person);

        sidebar = (LSideBar) findViewById(R.id.sidebar);

        tv_save = (TextView) findViewById(R.id.tv_save);


        tv_label_name = (TextView) vHead.findViewById(R.id.tv_label_name);
        tv_label_num = (TextView) vHead.findViewById(R.id.tv_label_num);
        rl_add_person = (RelativeLayout) vHead.findViewById(R.id.rl_add_person);
        // The header is added before any adapter is set, which older Android ListView versions
        // require.
        lv_label_person.addHeaderView(vHead);
        // Placeholder adapter until the member reply installs a PatientsContactAdapter.
        lv_label_person.setAdapter(new LabelPersonAdapter());
        iv_back.setOnClickListener(this);
        rl_add_person.setOnClickListener(this);
        tv_label_name.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_label_name.setText(tabName);
        tv_label_name.setTextColor(0xff222222);
        // Called last because the reply handler writes to lv_label_person and tv_label_num, which
        // must already be bound.
        ObtainLabelData();
    }

    /**
     * Asks for index 0 with page size 200, so a label with more members than one page only shows
     * the first page; the reply is handled under code 1305.
     */
    private void ObtainLabelData() {
        Map<String, String> map = new TreeMap<>();
        map.put("tabId", tabId);
        map.put("idx", "0");
        map.put("pagesize", "200");
        NetUtil.executeHttpRequest(getApplicationContext(), map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_PATIENT_BYTABID.getOpt(), mHandler, 1305);
    }

    @Override
    public void dealLogicAfterInitView() {
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                // patientIds holds the loaded members (1305), or a member-selection result
                // (request 10), joined by "|".
                Map<String, String> map = new TreeMap<>();
                map.put("doctorId", docId);
                map.put("patientIds", patientIds);
                map.put("tabName", labelName);
                map.put("tabId", tabId);
                NetUtil.executeHttpRequest(getApplicationContext(), map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_DOCTOR_ADD_NEWTAB.getOpt(), mHandler, 1304);
                // The dialog stays up until the 1304 reply dismisses it.
                Utils.showProgressDialog(HaveLabelActivity.this, "提交中");
                break;
            case R.id.tv_label_name:
                Intent eIntent = new Intent(HaveLabelActivity.this, EditTagNameActivity.class);
                // The new name comes back under request code 20 in the "tagName" extra.
                startActivityForResult(eIntent, 20);
                break;
            case R.id.rl_add_person:
                // Reset first so ids from an earlier click do not pile up.
                defaultSelect = "";
                for (int i = 0; i < patientsContacts.size(); i++) {
                    defaultSelect = defaultSelect + "," + patientsContacts.get(i).getId();
                }
                Intent intent = new Intent(HaveLabelActivity.this, DifferentSelectContactsActivity.class);
                intent.putExtra("defaultSelect", defaultSelect);
                // The chosen members come back under request code 10 as the "objectList" extra.
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", "" + requestCode);
        // resultCode is not checked, so any return that carries data replaces the member list.
        if(requestCode == 10 && data != null) {
            List<PatientsContact> updatePatientsContacts= (List<PatientsContact>) data.getSerializableExtra("objectList");
            // Clears and refills the existing list object rather than assigning a new one, keeping
            // the object an existing adapter was built with.
            patientsContacts.clear();
            for(int i = 0; i< updatePatientsContacts.size(); i++){
                patientsContacts.add(updatePatientsContacts.get(i));
            }
            Log.e("patientsContacts", "" +  patientsContacts.toString());
            Log.e("patientsContacts", "" +  patientsContacts.size());
            // A label loaded without members has no adapter on this list yet.
            if (patientsContactAdapter == null) {
                patientsContactAdapter = new PatientsContactAdapter(getApplicationContext(), patientsContacts);
                lv_label_person.setAdapter(patientsContactAdapter);
            }
            patientsContactAdapter.notifyDataSetChanged();
            patientIds = "";
            for (int i = 0; i < patientsContacts.size(); i++) {
                patientIds = patientIds + "|" + patientsContacts.get(i).getPatientId();
            }
            // Drops the leading separator: "|p1|p2" becomes "p1|p2"; an empty selection leaves ""
            // unchanged.
            if (patientIds.length() > 1) {
                patientIds = patientIds.substring(1, patientIds.length());
            }
            Log.e("就诊人ID ", "" + patientIds);
            Log.e("就诊人ID ", "" + patientIds);
            tv_label_num.setText("标签成员（" + patientsContacts.size() + "）");
            // Shown here and re-wired, since a label loaded empty never set the listener.
            sidebar.setVisibility(View.VISIBLE);
            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    // getPositionForSelection gives -1 when no row has that letter; otherwise the
                    // +1 skips the header row.
                    int position = patientsContactAdapter.getPositionForSelection(s.charAt(0));
                    if (position != -1) {
                        lv_label_person.setSelection(position + 1); // row 0 is the header
                    }
                }
            });
        }
        // The rename only changes labelName and the header text; nothing reaches the server until
        // save.
        if (requestCode == 20 && data != null) {
            labelName = data.getStringExtra("tagName");
            Log.e("labelName", labelName);
            tv_label_name.setText(labelName);
            tv_label_name.setTextColor(0xff222222);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity, the main
     * thread, so handleMessage can touch views; each request passes it along with its reply code.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Save reply: the toast shows either the success text or the server's "message",
                // and the screen closes in both cases.
                case 1304:
                    Utils.dismissProgressDialog();
                    JSONObject joinResult = (JSONObject) msg.obj;
                    if (joinResult.getBoolean("success").equals(true)) {
                        Toast.makeText(HaveLabelActivity.this, "更新成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HaveLabelActivity.this, joinResult.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                    break;
                //患者
                case 1305:
                    // Only statusCode 1 is handled; any other value leaves the placeholder adapter
                    // in place.
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getIntValue("statusCode") == 1) {
                        JSONArray allPt = response.getJSONArray("object");
                        if (allPt.size() > 0) {
                            patientsContacts = new ArrayList<PatientsContact>();
                            for (int i = 0; i < allPt.size(); i++) {
                                PatientsContact pC = new PatientsContact();
                                JSONObject jsonObject = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject.getString("addTime"));
                                pC.setCustomerId(jsonObject.getString("customerId"));
                                // An empty customerName falls back to patientName, both for the
                                // shown name and for the index letter below.
                                if (jsonObject.getString("customerName").equals("")) {
                                    pC.setCustomerName(jsonObject.getString("patientName"));
                                    Log.e("customerName", "走这里用户为空");
                                } else {
                                    pC.setCustomerName(jsonObject.getString("customerName"));
                                }

                                pC.setId(jsonObject.getString("id"));
                                pC.setPatientName(jsonObject.getString("patientName"));
                                pC.setPatientId(jsonObject.getString("patientId"));
                                // Builds patientIds while parsing: row 0 resets it to "p1", row 1
                                // makes "p1|p2", so any earlier value is discarded.
                                patientIds = (i == 0 ? "" : patientIds + "|") + pC.getPatientId(); // saved as they are unless changed
                                pC.setPatientPhoto(jsonObject.getString("patientPhoto"));
                                // Reset for each row so a name with empty pinyin does not inherit
                                // the previous row's letter.
                                Fpinyin = "";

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
                                // A first letter outside A–Z, such as a digit, or no letter at
                                // all, files the row under "#".
                                if (Fpinyin.matches("[A-Z]")) {
                                    pC.setFirstPinYin(Fpinyin);
                                } else {
                                    pC.setFirstPinYin("#");
                                }
                                patientsContacts.add(pC);
                            }

                            Log.e("数据集的大小", "" + patientsContacts.size());
                            // Sorted before the adapter is built, so the adapter's rows follow
                            // PinyinComparator order.
                            Collections.sort(patientsContacts, new PinyinComparator());
                            patientsContactAdapter = new PatientsContactAdapter(getApplicationContext(), patientsContacts);
                        /*获取数据的条数*/
                            tv_label_num.setText("标签成员（" + patientsContacts.size() + "）");
                            lv_label_person.setAdapter(patientsContactAdapter);
                            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                                @Override
                                public void onTouchingLetterChanged(String s) {
                                    int position = patientsContactAdapter.getPositionForSelection(s.charAt(0));
                                    if (position != -1) {
                                        lv_label_person.setSelection(position + 1); // row 0 is the header
                                    }
                                }
                            });
                        } else {
                            // An empty label gets an adapter with no list; patientIds keeps its
                            // initial "".
                            lv_label_person.setAdapter(new PatientsContactAdapter(getApplicationContext()));
                        }
                    }
                    break;


            }
        }

    };
}
