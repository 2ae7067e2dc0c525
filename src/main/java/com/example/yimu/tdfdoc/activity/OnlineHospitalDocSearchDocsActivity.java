/*
 * Searches doctors by name and shows the matches sorted and grouped by pinyin initial; tapping a
 * match opens a chat with that doctor. A click on rl_search sends doctorId, name and enable=1, and
 * the reply arrives on mHandler with what 1002. The handler parses it into dateBeens and calls
 * setDate, which fills the pinyin fields, sorts the list, binds DocContactAdapter and sets the
 * item click listener. The back icon and the hardware back key both hide the keyboard before
 * finishing.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.DocContactAdapter;
import com.example.yimu.tdfdoc.adapter.PatientsContactAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlineDocContantBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.PinyinDocComparator;
import com.example.yimu.tdfdoc.util.PinyinUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OnlineHospitalDocSearchDocsActivity extends BaseActivity {

    public static final String TGA = "搜索";
    private ImageView iv_back;

    private EditText et_search_common;
    private ListView lvSearch;
    private Context mContext;
    /**
     * Collects the uppercase initial of each entry setDate processes. It is a field, so it keeps
     * entries from earlier searches on this screen.
     */
    private List<String> allInitials = new ArrayList<>();
    /**
     * Scratch fields that setDate overwrites for each entry in turn.
     */
    private String pinyin, Fpinyin;
    private List<OnlineDocContantBeen> dateBeens = new ArrayList<>();
    private DocContactAdapter DocsContactAdapter;
    private String docId;
    private RelativeLayout rl_search;


    @Override
    public void setContentLayout() {

        setContentView(R.layout.online_search_doc);
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
        mContext = this;

    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        et_search_common = (EditText) findViewById(R.id.et_search_common);
        lvSearch = (ListView) findViewById(R.id.lv_search_contact);
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        iv_back.setOnClickListener(this);
        rl_search.setOnClickListener(this);


    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // The keyboard is hidden while the EditText still has a window token, i.e. before
                // finish().
                closeSoftKeboard(et_search_common);
                finish();
                break;
            case R.id.rl_search:
                closeSoftKeboard(et_search_common);
                String searchContent = et_search_common.getText().toString();
                // Only an exactly empty string is rejected; input made of spaces is still sent.
                if (searchContent.equals("")) {
                    Toast.makeText(getApplicationContext(), "请输入您要搜索的内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Map<String, String> dataMap = new TreeMap<String, String>();
                dataMap.put("doctorId", docId);
                dataMap.put("name", searchContent);
                dataMap.put("enable", "1");
                NetUtil.executeHttpRequest(getApplicationContext(), dataMap, "https://api.clinic.example:8443/clinic/rest/" + ServerInterfaceDefinition
                        .OPT_GET_TARGET_DOCTORS.getOpt(), mHandler, 1002);
                // The dialog is shown after the request is dispatched; mHandler dismisses it on
                // whatever message arrives.
                Utils.showProgressDialog(this, "查询中");
                break;
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002://成功获取数据
                    JSONObject jsonObjectData = (JSONObject) msg.obj;
                    // getIntValue returns 0 when statusCode is absent, so a missing status also
                    // leads to the "no doctors" toast.
                    if (jsonObjectData.getIntValue("statusCode") == 1) {//已经查询到医生
                        // The array is copied and serialized again so JSON.parseArray can build
                        // beans. The result replaces dateBeens, the same list the item click
                        // listener reads later.
                        JSONArray jsonArray = new JSONArray(jsonObjectData.getJSONArray("obj"));
                        dateBeens = JSON.parseArray(jsonArray.toJSONString(), OnlineDocContantBeen.class);
                        setDate(dateBeens);
                    } else {
                        Utils.showToast(mContext, "没有医生！！！");
                    }
                    break;
                // Code 1004 only shows a toast; the list on screen is left unchanged.
                case 1004://服务器报错
                    Utils.showToast(mContext, "服务器错误！！！");
                    break;

            }
        }
    };

    /**
     * 设置数据源
     */
    private void setDate(List<OnlineDocContantBeen> dateBeens) {
        // An empty result binds a PatientsContactAdapter built from the context alone, which
        // replaces any earlier results.
        if (dateBeens.size() > 0) {
            for (int i = 0; i < dateBeens.size(); i++) {
                // Reset for every entry, so an initial from the previous doctor never carries
                // over.
                Fpinyin = "";
                if (dateBeens.get(i).getDoctorName().equals("")) {
                    pinyin = PinyinUtils.getPingYin(dateBeens.get(i).getDoctorName());
                    Log.e("pinyin", "" + pinyin);
                    // Fpinyin is reset for each entry, so an empty pinyin leaves it empty and the
                    // entry falls under "#".
                    if (pinyin.length() > 0) {
                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                    }
                } else {
                    // The initial is the first pinyin letter in upper case; for example, the
                    // pinyin "zhangsan" gives "Z".
                    pinyin = PinyinUtils.getPingYin(dateBeens.get(i).getDoctorName());
                    if (pinyin.length() > 0) {
                        Fpinyin = pinyin.substring(0, 1).toUpperCase();
                    }
                }

                //设置bean内的拼音
                dateBeens.get(i).setPinYin(pinyin);

                // Only a single letter A–Z gets its own group and is recorded in allInitials. An
                // empty value, a digit or a symbol makes the entry "#".
                if (Fpinyin.matches("[A-Z]")) {
                    dateBeens.get(i).setFirstPinYin(Fpinyin);
                    allInitials.add(Fpinyin + "");
                } else {
                    dateBeens.get(i).setFirstPinYin("#");
                }
            }
            //建立字母表对应的分组
            List<String> tempStrings = new ArrayList<>();
            // Duplicates are removed keeping the first appearance, the letters are then sorted,
            // and "#" is appended last. For example, [W, L, W] becomes [L, W, #].
            for (int m = 0; m < allInitials.size(); m++) {
                if (!tempStrings.contains(allInitials.get(m))) {
                    tempStrings.add(allInitials.get(m));
                }
            }
            //对提取的首字母排列
            Collections.sort(tempStrings);
            tempStrings.add("#");
            String[] initials = tempStrings.toArray(new String[0]);
            //对联系人列表排序
            Collections.sort(dateBeens, new PinyinDocComparator());
            DocsContactAdapter = new DocContactAdapter(getApplicationContext(), dateBeens);
            lvSearch.setAdapter(DocsContactAdapter);

            lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //跳转到聊天界面
                    Log.e(TGA, "-----Contacts--------------" + dateBeens.get(position).toString());
                    Intent intent = new Intent(mContext, ChatActivity.class);
                    // The chat user id is "doctor_" plus the doctor id; for example, id 42 gives
                    // "doctor_42".
                    intent.putExtra("userId", "doctor_" + dateBeens.get(position).getDoctorId());
                    intent.putExtra("chatType", EMMessage.ChatType.Chat);
                    intent.putExtra("Name", dateBeens.get(position).getDoctorName());
                    mContext.startActivity(intent);
                }
            });
        } else {
            lvSearch.setAdapter(new PatientsContactAdapter(getApplicationContext()));
        }
    }


    /**
     * 关闭键盘
     */
    public void closeSoftKeboard(EditText edit) {
        // Hides the soft keyboard of the window that holds edit, with no extra flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 处理物理键盘返回按钮
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run after
        // finish().
        if (keyCode == KeyEvent.KEYCODE_BACK) { //按下的如果是BACK
            closeSoftKeboard(et_search_common);
            finish();
            return true;
        }
        // Other keys go to the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
