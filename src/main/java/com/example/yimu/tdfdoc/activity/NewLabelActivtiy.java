/*
 * Lets a doctor create a patient label by naming it, picking members and saving both to the
 * server. Members arrive either through the "objectList" intent extra read at creation or from
 * SelectContactsActivity in onActivityResult. Each time members arrive, the list gets a
 * PatientsContactAdapter, the side bar's letter index is rebuilt from the members' first pinyin
 * letters, and patientIds is rebuilt as a '|'-joined string. The name comes back from
 * EditTagNameActivity into labelName. Saving needs a non-empty labelName and patientIds and sends
 * both with docId; mHandler closes the screen when the reply with code 1304 arrives.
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

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.LabelPersonAdapter;
import com.example.yimu.tdfdoc.adapter.PatientsContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.view.LSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 创建标签
 */

public class NewLabelActivtiy extends BaseActivity {
    /**
     * 返回键
     */
    private ImageView iv_back;
    /**
     * 保存
     */
    private TextView tv_save;
    /**
     * 标签名字
     */
    private TextView tv_label_name;
    /**
     * 标签人
     */
    private ListView lv_label_person;

    /**
     * Current members. Each selection result replaces this list wholesale; it is never merged with
     * the previous one.
     */
    private List<PatientsContact> patientsContacts;
    /**
     * 头布局
     */
    private View vHead;
    /**
     * 人数
     */
    private TextView tv_label_num;
    /**
     * 添加人员
     */
    private RelativeLayout rl_add_person;
    private String docId;
    private PatientsContactAdapter patientsContactAdapter;
    /**
     * Patient ids joined by '|', so ids 7 and 9 give "7|9". While it stays empty, saving is
     * refused.
     */
    private String patientIds = "";
    /**
     * 标签名字
     */
    private String labelName = "";
    /**
     * Scratch space that onActivityResult fills with the current selection's first letters before
     * removing repeats.
     */
    private List<String> allInitials = new ArrayList<>();
    private LSideBar sidebar;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_label);
        // Inflated here so initView can find the name, count and add-person views inside it and
        // attach it as the list header.
        vHead = View.inflate(this, R.layout.item_label_head, null);
        // Read once from the stored login info and sent as doctorId when saving.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
        // This is null when the activity is started without the extra, and initView checks for
        // null and empty before using it.
        patientsContacts = (List<PatientsContact>) getIntent().getSerializableExtra("objectList");

    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        iv_back = (ImageView) findViewById(R.id.iv_back);
        lv_label_person = (ListView) findViewById(R.id.lv_label_person);
        tv_save = (TextView) findViewById(R.id.tv_save);
        sidebar = (LSideBar) findViewById(R.id.sidebar);

        tv_label_name = (TextView) vHead.findViewById(R.id.tv_label_name);
        tv_label_num = (TextView) vHead.findViewById(R.id.tv_label_num);
        rl_add_person = (RelativeLayout) vHead.findViewById(R.id.rl_add_person);
        lv_label_person.addHeaderView(vHead);
        // A LabelPersonAdapter is set first so the header shows even with no members. It is
        // replaced below, or in onActivityResult, once members exist.
        lv_label_person.setAdapter(new LabelPersonAdapter());

        sidebar.setVisibility(View.GONE);
        tv_save.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        rl_add_person.setOnClickListener(this);
        tv_label_name.setOnClickListener(this);
        if (patientsContacts != null && patientsContacts.size() > 0) {
            Log.e("搜索页面过来的", "" + patientsContacts.size());
            Log.e("搜索页面过来的", "" + patientsContacts.toString());
            if (patientsContactAdapter != null) {
                patientsContactAdapter.notifyDataSetChanged();
            } else {
                patientsContactAdapter = new PatientsContactAdapter(getApplicationContext(), patientsContacts);
                lv_label_person.setAdapter(patientsContactAdapter);
                // For members whose first letters are W, L and W, this builds the index [L, W, #];
                // '#' is appended after sorting, so it is always last.
                List<String> initials = new ArrayList<>();
                for (int i = 0; i < patientsContacts.size(); i++) {
                    if (!(initials.contains(patientsContacts.get(i).getFirstPinYin()))) {
                        initials.add(patientsContacts.get(i).getFirstPinYin());
                    }
                }
                Collections.sort(initials);
                initials.add("#");
                // A_Z is static, so this index is shared by every LSideBar and stays set after
                // this screen closes.
                LSideBar.A_Z = initials.toArray(new String[]{});
                sidebar.setVisibility(View.VISIBLE);
                sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                    @Override
                    public void onTouchingLetterChanged(String s) {
                        // A result of -1 means no member matched the touched letter, and the list
                        // is then left where it is.
                        int position = patientsContactAdapter.getPositionForSelection(s.charAt(0));
                        if (position != -1) {
                            lv_label_person.setSelection(position + 1); // row 0 is the header
                        }
                    }

                });
            }
            // For ids 7 and 9 the loop makes "|7|9", and the substring below drops the leading bar
            // to give "7|9".
            for (int i = 0; i < patientsContacts.size(); i++) {
                patientIds = patientIds + "|" + patientsContacts.get(i).getPatientId();
            }
            if (patientIds.length() > 1) {
                patientIds = patientIds.substring(1, patientIds.length());
            }
            Log.e("就诊人ID ", "" + patientIds);
            Log.e("就诊人ID ", "" + patientIds);
        }

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()) {
            case R.id.iv_back://退出
                finish();

                break;
            case R.id.tv_save://保存
                // labelName changes only through the name editor's result, so saving is refused
                // until a name has come back.
                if (labelName.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入标签名字", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (patientIds.length() > 0) {
                    Map<String, String> map = new TreeMap<>();
                    map.put("doctorId", docId);//医生id
                    map.put("patientIds", patientIds);
                    map.put("tabName", labelName);
                    // The reply goes to mHandler with what = 1304, and the dialog opened next is
                    // closed there.
                    NetUtil.executeHttpRequest(getApplicationContext(), map, "https://www.doctor-app.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_DOCTOR_ADD_NEWTAB.getOpt(), mHandler, 1304);
                    Utils.showProgressDialog(this, "提交中");
                } else {
                    Toast.makeText(getApplicationContext(), "请添加成员", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_label_name://标签命名
                Intent eIntent = new Intent(this, EditTagNameActivity.class);
                // Request codes 20 here and 10 below are the ones onActivityResult matches on.
                startActivityForResult(eIntent, 20);
                break;
            case R.id.rl_add_person://标签人员
                Intent intent = new Intent(this, SelectContactsActivity.class);
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("requestCode", "" + requestCode);
        // Only the request code and a non-null data decide this branch. The returned list fully
        // replaces the current members and their ids.
        if (requestCode == 10 && data != null) {//添加就诊人回调
            patientsContacts = (List<PatientsContact>) data.getSerializableExtra("objectList");
            Log.e("联系人对象", "" + patientsContacts.size());
            Log.e("patientsContacts", "" + patientsContacts.toString());

            // allInitials is cleared here, so it holds only the current selection.
            // The loop below removes repeats.
            allInitials.clear();
            for (int i = 0; i < patientsContacts.size(); i++) {
                allInitials.add(patientsContacts.get(i).getFirstPinYin());
            }
            List<String> list = new ArrayList<>();
            // Keeps the first occurrence of each letter in order, so [W, L, W] becomes [W, L]
            // before sorting.
            for (int i = 0; i < allInitials.size(); i++) {
                if (!(list.contains(allInitials.get(i)))) {
                    list.add(allInitials.get(i));
                }
            }
            Collections.sort(list);
            // 升序排列
            list.add("#");
            String[] strResult = list.toArray(new String[]{});
            LSideBar.A_Z = strResult;
            Log.e("数据集的大小", "" + patientsContacts.size());

            // Setting this adapter also replaces the initial LabelPersonAdapter, and the header
            // added in initView stays at row 0.
            patientsContactAdapter = new PatientsContactAdapter(getApplicationContext(), patientsContacts);
            lv_label_person.setAdapter(patientsContactAdapter);
            sidebar.setVisibility(View.VISIBLE);
            sidebar.setOnTouchingLetterChangedListener(new LSideBar.OnTouchingLetterChangedListener() {
                @Override
                public void onTouchingLetterChanged(String s) {
                    int position = patientsContactAdapter.getPositionForSelection(s.charAt(0));
                    if (position != -1) {
                        lv_label_person.setSelection(position + 1); // row 0 is the header
                    }
                }

            });
            // 按新的成员列表重新拼接
            patientIds = "";
            // Same joining as in initView: ids 3, 5 and 8 give "|3|5|8", and the substring below
            // trims it to "3|5|8".
            for (int i = 0; i < patientsContacts.size(); i++) {
                patientIds = patientIds + "|" + patientsContacts.get(i).getPatientId();
            }
            if (patientIds.length() > 1) {
                patientIds = patientIds.substring(1, patientIds.length());
            }
            Log.e("就诊人ID ", "" + patientIds);
            Log.e("就诊人ID ", "" + patientIds);
        }
        if (requestCode == 20 && data != null) {//修改标签名字
            // The tagName extra becomes the label name. It is shown in the header with its text
            // set to opaque dark gray.
            labelName = data.getStringExtra("tagName");
            Log.e("labelName", labelName);
            tv_label_name.setText(labelName);
            tv_label_name.setTextColor(0xff222222);
        }
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1304:
                    Utils.dismissProgressDialog();
                    JSONObject joinResult = (JSONObject) msg.obj;
                    // When the success flag is true, the success toast shows; otherwise the
                    // reply's own message text is shown.
                    if (joinResult.getBoolean("success").equals(true)) {
                        Toast.makeText(NewLabelActivtiy.this, "添加成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewLabelActivtiy.this, joinResult.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    // The screen closes after the reply whether or not the save succeeded.
                    finish();
                    break;

            }

        }
    };

}
