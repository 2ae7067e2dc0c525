/*
 * Lets the signed-in doctor search contacts by keyword, tick several of them and hand the ticked
 * ones to NewLabelActivtiy. Tapping rl_search hides the keyboard and sends the keyword with docId,
 * and the reply comes back to mHandler. mHandler rebuilds patientsContacts from the JSON, sorts it
 * by pinyin and binds a new SelectContactAdapter. Row taps toggle a check box and store its state
 * in the static map from SelectContactAdapter.getIsSelected(), keyed by row position. Confirm
 * walks patientsContacts by index against that map, so the map's positions and the sorted list
 * order must stay aligned.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SearchAddMultipleTagActivity extends BaseActivity {

    private ImageView iv_back;

    private TextView tv_confirm;

    private EditText et_search_common;

    private RelativeLayout rl_search;

    private ListView lv_search_contact;

    private String docId;

    private String pinyin;

    private String Fpinyin;

    private SelectContactAdapter selectContactAdapter;

    private List<PatientsContact> patientsContacts = new ArrayList<>();

    private List<PatientsContact> choosePC;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_search_add_multiple_tag);
        // docId is read once here and sent as doctorId with every search, so the login info must
        // already be stored when this screen opens.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        et_search_common = (EditText) findViewById(R.id.et_search_common);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);

        lv_search_contact = (ListView) findViewById(R.id.lv_search_contact);

        iv_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        rl_search.setOnClickListener(this);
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

            case R.id.tv_confirm:
                // With no search results the confirm tap does nothing at all, not even a toast.
                if (patientsContacts.size() > 0) {
                    choosePC = new ArrayList<PatientsContact>();
                    for (int i = 0; i < patientsContacts.size(); i++) {
                        // Each index i is the row position in the sorted list, which is the same
                        // key the item click listener uses when it records a check box state.
                        Boolean isSelect = SelectContactAdapter.getIsSelected().get(i);
                        Log.e("isSelect", "位置" + i + "状态" + isSelect);
                        if (isSelect) {
                            choosePC.add(patientsContacts.get(i));
                        }
                    }
                    // Only a non-empty selection opens the next screen; finish() then removes this
                    // screen, so going back from NewLabelActivtiy skips the search.
                    if(choosePC.size()>0){
                        Log.e("choosePC.size",""+choosePC.size());
                        Log.e("choosePC.size",""+choosePC.size());
                        Intent intent = new Intent(SearchAddMultipleTagActivity.this,NewLabelActivtiy.class);
                        // ArrayList is Serializable, so the cast holds, and the PatientsContact
                        // elements are serialized along with the list when the intent is
                        // delivered.
                        intent.putExtra("objectList",(Serializable)choosePC);
                        startActivity(intent);
                        finish();
                    }else{
                        Toast.makeText(SearchAddMultipleTagActivity.this,"您还没有选中任何联系人",Toast.LENGTH_SHORT).show();
                    }

                }

                break;

            case R.id.rl_search:
                closeSoftKeboard(et_search_common);
                String searchContent = et_search_common.getText().toString();
                // Only a truly empty field is rejected; a keyword of spaces is sent as typed.
                if (searchContent.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
                } else {
                    Map<String, String> map;
                    map = new TreeMap<String, String>();
                    map.put("doctorId", docId);
                    map.put("idx", "0");
                    // One request asks for up to 200 rows starting at index 0; this screen never
                    // asks for a further page.
                    map.put("pagesize", "200");
                    map.put("key", searchContent);
                    // The code 1313 passed here is the case mHandler handles, so the two values
                    // must stay equal.
                    NetUtil.executeHttpRequest(getApplicationContext(), map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_CUSTOMER_FORSEARCH.getOpt(), mHandler, 1313);
                    // The dialog is closed in mHandler when the 1313 reply arrives.
                    Utils.showProgressDialog(this, "查询中");
                }

                break;


        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1313:
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    // Any statusCode other than 1 leaves the current rows and selection untouched
                    // and shows no message.
                    if (response.getIntValue("statusCode") == 1) {
                        JSONArray allPt = response.getJSONArray("object");
                        // An empty array keeps the previous results on screen and only shows a
                        // toast.
                        if (allPt.size() > 0) {
                            // Results are appended to patientsContacts, which is cleared first,
                            // so a second search replaces the rows of the first.
                            patientsContacts.clear();
                            for (int i = 0; i < allPt.size(); i++) {
                                PatientsContact pC = new PatientsContact();
                                JSONObject jsonObject = allPt.getJSONObject(i);
                                pC.setAddTime(jsonObject.getString("addTime"));

                                // An empty customerId or customerName falls back to the patient's
                                // id or name, so each row gets an id and a display name.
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

                                // Fpinyin starts as "#" and is replaced by the first letter of the
                                // name's pinyin, upper-cased, when that pinyin is non-empty; for a
                                // pinyin "abc" it becomes "A".
                                Fpinyin = "#";
                                if (jsonObject.getString("customerName").equals("")) {
                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("patientName"));
                                    Log.e("pinyin",""+pinyin);
                                    if (pinyin.length()>0){
                                        Fpinyin = pinyin.substring(0,1).toUpperCase();
                                        Log.e("Fpinyin",""+Fpinyin);
                                    }

                                } else {

                                    pinyin = PinyinUtils.getPingYin(jsonObject.getString("customerName"));
                                    Log.e("pinyin",""+pinyin);
                                    if (pinyin.length()>0){
                                        Fpinyin = pinyin.substring(0,1).toUpperCase();
                                        Log.e("Fpinyin",""+Fpinyin);
                                    }
                                }

                                pC.setPinYin(pinyin);


                                if (Fpinyin.length()>0){
                                    // Only a single letter A to Z is kept as the section letter; a
                                    // pinyin "3abc" gives "3", which fails the match, so the row
                                    // is filed under "#".
                                    if (Fpinyin.matches("[A-Z]")){
                                        pC.setFirstPinYin(Fpinyin);
                                    }else{
                                        pC.setFirstPinYin("#");
                                    }

                                }

                                patientsContacts.add(pC);

                            }
                            Log.e("数据集的大小",""+patientsContacts.size());
                            // Sorting happens before the adapter is built, so the positions the
                            // adapter shows and the positions used for selection both refer to the
                            // sorted order.
                            Collections.sort(patientsContacts, new PinyinComparator());
                            selectContactAdapter = new SelectContactAdapter(getApplicationContext(), patientsContacts);
                            lv_search_contact.setAdapter(selectContactAdapter);
                            // Each successful search sets a fresh listener on the list, replacing
                            // the one from the previous search.
                            lv_search_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Log.e("点击",""+position);
                                    // The row view's tag must be the adapter's ViewHolder, or this
                                    // cast fails.
                                    SelectContactAdapter.ViewHolder viewHolder = (SelectContactAdapter.ViewHolder) view.getTag();
                                    //改变CheckBox的状态
                                    viewHolder.check_box.toggle();
                                    //将CheckBox的选中状况记录下来
                                    SelectContactAdapter.getIsSelected().put(position, viewHolder.check_box.isChecked());
                                    //刷新列表
                                    selectContactAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            Toast.makeText(getApplicationContext(), "暂无结果", Toast.LENGTH_SHORT).show();
                        }


                    }
                    break;
                default:
                    break;
            }

        }
    };

    public void closeSoftKeboard(EditText edit) {
        // The keyboard is hidden through the window token of the given field, with flags 0.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }
}
