/*
 * Searches the logged-in doctor's patient contacts by a typed keyword and lets the doctor open a
 * chat with a result. Tapping the search area sends the keyword, the doctor id and paging values
 * with request code 1313. mHandler receives the reply under that code. It turns each entry into a
 * PatientsContact with name fallbacks and a pinyin initial, sorts the list and binds it to the
 * ListView. The item click listener reads from the same sorted list the adapter shows, so a tapped
 * position maps to the right contact.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 查找与患者相关的所有人
 */
public class SearchPatientsActivity extends BaseActivity {

    private ImageView iv_back;
    private EditText et_search_common;
    private ListView lv_search_contact;
    private PatientsContactAdapter patientsContactAdapter;
    /**
     * Id of the logged-in doctor, read once from the stored login info in setContentLayout and
     * sent as doctorId with every search.
     */
    private String docId;
    /**
     * Scratch values reused for each entry while parsing: the full pinyin of the display name and
     * its first letter; Fpinyin is reset to "#" before each entry, so no initial carries over from
     * the previous contact.
     */
    private String pinyin;
    private String Fpinyin = "";
    private RelativeLayout rl_search;

    /**
     * Rebuilt on each non-empty search reply; the item click listener indexes into it by list
     * position, so it must stay the same list, in the same order, that the adapter was given.
     */
    private List<PatientsContact> patientsContacts;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_patients);
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();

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

        iv_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        // Back and the search area are the two views registered in initView, and both hide the
        // keyboard before acting.
        switch (view.getId()) {
            case R.id.iv_back:
                closeSoftKeboard(et_search_common);
                finish();
                break;
            case R.id.rl_search:
                closeSoftKeboard(et_search_common);
                String searchContent = et_search_common.getText().toString();
                // An empty field sends no request and only shows a prompt; a field holding only
                // spaces is not equal to "" and is sent as typed.
                if (searchContent.equals("")){
                    Toast.makeText(getApplicationContext(),"请输入您要搜索的内容",Toast.LENGTH_SHORT).show();
                }else {

                    // TreeMap keeps the parameters ordered by key (doctorId, idx, key, pagesize);
                    // the search asks for idx 0 with pagesize 200.
                    Map<String, String> map = new TreeMap<>();
                    map.put("doctorId", docId);
                    map.put("idx", "0");
                    map.put("pagesize", "200");
                    map.put("key", searchContent);


                    // Request code 1313 is the msg.what that mHandler matches; the progress dialog
                    // shown right after this call is closed there when the reply arrives.
                    NetUtil.executeHttpRequest(getApplicationContext(), map,
                            "https://www.server.example:8443/app/rest/"
                                    + ServerInterfaceDefinition.OPT_GET_CUSTOMER_FORSEARCH.getOpt(), mHandler,
                            1313);
                    Utils.showProgressDialog(SearchPatientsActivity.this, "查询中");

                }

                break;
        }
    }

    /**
     * Hides the soft keyboard using the given field's window token; flags 0 asks for no special
     * hide behaviour.
     */
    public void closeSoftKeboard(EditText edit){
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * Handler passed to NetUtil; replies are dispatched by msg.what, and only code 1313 is handled
     * here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1313:
                    // The dialog is closed before the status is checked, so it also disappears
                    // when the status is not 1, and in that case nothing else is shown.
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    int statusCode = response.getIntValue("statusCode");
                    if (statusCode == 1) {
                        //定义一个JSONArray:用来存储从服务器返回来的新的数据集
                        final JSONArray allPt = response.getJSONArray("object");
                        // An empty array shows a no-results toast and leaves the adapter, and any
                        // list from an earlier search, untouched.
                        if (allPt.size()>0){
                            //定义一个ArrayList<PatientsContact>来存储
                            patientsContacts = new ArrayList<PatientsContact>();

                            for (int i = 0; i < allPt.size(); i++) {
                                PatientsContact pC = new PatientsContact();
                                JSONObject jsonObject = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject.getString("addTime")); //每个患者创建的时间
                                // An empty customerId falls back to patientId; the stored value
                                // later becomes the chat user id.
                                if (jsonObject.getString("customerId").equals("")) {
                                    pC.setCustomerId(jsonObject.getString("patientId"));
                                } else {
                                    pC.setCustomerId(jsonObject.getString("customerId"));
                                }
                                //此网络请求中有可能userName为空
                                if (jsonObject.getString("customerName").equals("")) {
                                    pC.setCustomerName(jsonObject.getString("patientName")); //客户名称
                                    Log.e("customerName","走这里用户为空");
                                } else {
                                    pC.setCustomerName(jsonObject.getString("customerName")); //客户名称
                                }
                                pC.setId(jsonObject.getString("id"));
                                pC.setPatientName(jsonObject.getString("patientName"));
                                pC.setPatientId(jsonObject.getString("patientId"));
                                pC.setPatientPhoto(jsonObject.getString("patientPhoto"));

                                // Worked case: a name whose pinyin is "zhangsan" gives "Z"; an
                                // empty pinyin leaves "#"; and a first character outside A-Z, such
                                // as a digit, fails the [A-Z] test and is stored as "#".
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

                                pC.setPinYin(pinyin); //用户名的拼音
                                if (Fpinyin.length() > 0) {
                                    // Only a single uppercase Latin letter passes the pattern;
                                    // anything else is grouped under "#".
                                    if (Fpinyin.matches("[A-Z]")) {
                                        pC.setFirstPinYin(Fpinyin); //用户名拼音首字母
                                    } else {
                                        pC.setFirstPinYin("#");
                                    }
                                }
                                patientsContacts.add(pC);
                            }
                            Log.e("数据集的大小",""+patientsContacts.size());
                            // 根据a-z进行排序源数据
                            Collections.sort(patientsContacts, new PinyinComparator());

                            patientsContactAdapter = new PatientsContactAdapter(getApplicationContext(),patientsContacts);
                            lv_search_contact.setAdapter(patientsContactAdapter);
                            lv_search_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // position indexes the sorted patientsContacts, which is the
                                    // list the adapter displays.
                                    String CustomerId = patientsContacts.get(position).getCustomerId();//获取该联系人的客户ID
                                    String customerName = patientsContacts.get(position).getCustomerName();//获取该患者名字
                                    Log.e("全部患者",""+CustomerId);
                                    Intent intent = new Intent(SearchPatientsActivity.this,ChatActivity.class);
                                    // The chat id is the customer id prefixed with "customer_",
                                    // and ChatType.Chat opens it as a one-to-one conversation.
                                    intent.putExtra("userId","customer_"+CustomerId);
                                    intent.putExtra("chatType", EMMessage.ChatType.Chat);
                                    intent.putExtra("Name",customerName);
                                    startActivity(intent);
                                }
                            });
                        }else {
                            Toast.makeText(getApplicationContext(),"暂无结果",Toast.LENGTH_SHORT).show();
                        }

                    }

                    break;

            }
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back hides the keyboard and closes the screen and is marked as handled here; other keys
        // keep their default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            closeSoftKeboard(et_search_common);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
}
