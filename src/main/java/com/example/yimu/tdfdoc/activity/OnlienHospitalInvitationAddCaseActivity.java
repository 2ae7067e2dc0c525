/*
 * Creates a follow-up plan or shows an existing one, chosen by the boolean "flag" extra, which
 * defaults to new. In new mode the doctor names the plan and adds items. Each item gets a day from
 * a fixed menu, kept in itemDays beside items, and saving turns those days into millisecond
 * offsets sent with the plan (1143). In view mode the plan named by "caseID" is fetched (1142) and
 * shown read-only, and the top-right button hands it to a fresh invitation screen. The adapter
 * reports item taps (1140) and deletions (1141) through the same mHander that receives the server
 * replies.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.OnlineAddCaseShowAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.OnlieCaseInfo;
import com.example.yimu.tdfdoc.been.OnlineAddCaseBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 随访方案（随访方案列表 OnlienHospitalInvitationCaseActivity 打开）。
 * "flag" true：新建方案——方案名和若干随访节点（第几天随访、补充说明），保存后以结果码 20 返回。
 * "flag" false：查看 "caseID" 指定的方案，"使用"把它带回邀请随访页（extra "beenInfo"）。
 */
public class OnlienHospitalInvitationAddCaseActivity extends BaseActivity {

    /**
     * Set only after a successful save; every other exit leaves the default result.
     */
    public static final int RESULT_SAVED = 20;
    private static final String HOST = "https://www.server.example:8443/service/rest/";
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The L keeps the multiplication in
     * long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    /**
     * These are the only day offsets the menu offers; a saved item's runTime is one of them times
     * DAY.
     */
    private static final int[] DAYS = {1, 3, 7, 14, 30, 60, 90};

    private TextView tv_title_common;
    private TextView tv_more_common;
    private ImageView btn_back_common;
    private EditText et_case_name;
    private ListView lv_case_items;
    private Button btn_case_add_item;

    /**
     * Decides the menu button's action, whether items can be edited, and whether the day picker
     * opens.
     */
    private boolean isNew;
    private String caseID;
    /**
     * Filled only by a successful 1142 reply; useCase refuses to run while it is null.
     */
    private OnlieCaseInfo caseInfo;
    private final List<OnlineAddCaseBeen> items = new ArrayList<>();
    /** Days after the invitation for each new item, parallel to items. */
    private final List<Integer> itemDays = new ArrayList<>();
    private OnlineAddCaseShowAdapter adapter;

    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1140://点了某个节点：选随访时间
                    if (isNew) {
                        // In view mode taps do nothing; itemDays is empty there, so chooseDay
                        // would have no slot to set.
                        chooseDay((Integer) msg.obj);
                    }
                    break;
                case 1141://删除节点
                    int position = (Integer) msg.obj;
                    // Removing at the same index from both lists keeps itemDays lined up with
                    // items.
                    items.remove(position);
                    itemDays.remove(position);
                    adapter.upData(items);
                    break;
                case 1142://方案详情
                    dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    if (isOk(res) && res.getJSONObject("data") != null) {
                        // The plan from "data" replaces any items on screen; a null item list
                        // leaves the list empty.
                        caseInfo = JSON.toJavaObject(res.getJSONObject("data"), OnlieCaseInfo.class);
                        et_case_name.setText(caseInfo.getPlanName());
                        items.clear();
                        if (caseInfo.getItems() != null) {
                            items.addAll(caseInfo.getItems());
                        }
                        adapter.upData(items);
                    } else {
                        showToast("获取方案失败");
                    }
                    break;
                case 1143://保存
                    dismissProgressDialog();
                    JSONObject resAdd = (JSONObject) msg.obj;
                    if (isOk(resAdd)) {
                        showToast("保存成功");
                        setResult(RESULT_SAVED);
                        finish();
                    } else {
                        // Shows the server's message when there is one, and a generic failure text
                        // otherwise.
                        String message = resAdd.getString("message");
                        showToast(TextUtils.isEmpty(message) ? "保存失败" : message);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_case);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // A missing "flag" opens the editor; caseID is used only in view mode.
        isNew = getIntent().getBooleanExtra("flag", true);
        caseID = getIntent().getStringExtra("caseID");
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        et_case_name = (EditText) findViewById(R.id.et_case_name);
        lv_case_items = (ListView) findViewById(R.id.lv_case_items);
        btn_case_add_item = (Button) findViewById(R.id.btn_case_add_item);
    }

    @Override
    public void dealLogicAfterInitView() {
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setOnClickListener(this);
        // The adapter gets isNew and mHander, so its taps and deletes come back as 1140 and 1141.
        adapter = new OnlineAddCaseShowAdapter(this, mHander, isNew);
        lv_case_items.setAdapter(adapter);
        if (isNew) {
            tv_title_common.setText("新建随访方案");
            tv_more_common.setText("保存");
            btn_case_add_item.setOnClickListener(this);
        } else {
            tv_title_common.setText("随访方案");
            tv_more_common.setText("使用");
            et_case_name.setEnabled(false);
            btn_case_add_item.setVisibility(View.GONE);
            getCaseInfo();
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_case_add_item:
                // A new item starts with an empty remark and day 0, meaning no day chosen yet, and
                // the day menu opens at once.
                OnlineAddCaseBeen item = new OnlineAddCaseBeen();
                item.setRemark("");
                items.add(item);
                itemDays.add(0);
                chooseDay(items.size() - 1);
                break;
            case R.id.tv_more_common:
                if (isNew) {
                    saveCase();
                } else {
                    useCase();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds labels such as "7天后" from DAYS. Picking the third entry stores 7 in itemDays and
     * "7天后" as the item's runTime text. Dismissing the dialog without a pick leaves the day at 0,
     * which saveCase later rejects.
     */
    private void chooseDay(final int position) {
        String[] labels = new String[DAYS.length];
        for (int i = 0; i < DAYS.length; i++) {
            labels[i] = DAYS[i] + "天后";
        }
        new AlertDialog.Builder(this)
                .setTitle("选择随访时间")
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        itemDays.set(position, DAYS[which]);
                        items.get(position).setRunTime(DAYS[which] + "天后");
                        adapter.upData(items);
                    }
                }).show();
        // Refreshes the list right away, so a just-added item shows behind the dialog.
        adapter.upData(items);
    }

    private void getCaseInfo() {
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
            return;
        }
        showProgressDialog();
        Map<String, String> map = new HashMap<>();
        map.put("planId", caseID);
        NetUtil.executeHttpRequest(this, map, HOST + ServerInterfaceDefinition.OPT_GET_ONLINE_CASEINFO.getOpt(), mHander, 1142);
    }

    private void saveCase() {
        String planName = et_case_name.getText().toString().trim();
        if (TextUtils.isEmpty(planName)) {
            showToast("请输入方案名称");
            return;
        }
        if (items.isEmpty()) {
            showToast("请添加随访节点");
            return;
        }
        JSONArray array = new JSONArray();
        for (int i = 0; i < items.size(); i++) {
            // Any item with no chosen day stops the save and nothing is sent, even if the earlier
            // items were fine.
            if (itemDays.get(i) == 0) {
                showToast("请选择随访时间");
                return;
            }
            JSONObject object = new JSONObject();
            // Days are sent as a millisecond string: 7 days gives 7 × 86,400,000 = "604800000".
            object.put("runTime", String.valueOf(itemDays.get(i) * DAY));
            object.put("remark", items.get(i).getRemark());
            array.add(object);
        }
        // The form is validated before the network check, so form errors are reported even when
        // offline.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
            return;
        }
        showProgressDialog("正在保存...");
        Map<String, String> map = new HashMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        map.put("planName", planName);
        // The items go as one JSON array string of {runTime, remark} objects inside the form map.
        map.put("items", array.toJSONString());
        NetUtil.executeHttpRequest(this, map, HOST + ServerInterfaceDefinition.OPT_GET_ONLINE_CASEADD.getOpt(), mHander, 1143);
    }

    /**
     * Takes the plan back to a new invitation screen, which reads it from "beenInfo"; the plan
     * list and the old invitation screen close. The chosen patients stay in Constant.
     */
    private void useCase() {
        if (caseInfo == null) {
            showToast("方案还没有加载");
            return;
        }
        // Closes the plan list and any earlier invitation screen through their static instances,
        // so the new invitation screen replaces them in the back stack.
        if (OnlienHospitalInvitationCaseActivity.instance != null) {
            OnlienHospitalInvitationCaseActivity.instance.finish();
        }
        if (OnlienHospitalInvitationPrescribingActivity.instance != null) {
            OnlienHospitalInvitationPrescribingActivity.instance.finish();
        }
        Intent intent = new Intent(this, OnlienHospitalInvitationPrescribingActivity.class);
        intent.putExtra("beenInfo", caseInfo);
        startActivity(intent);
        finish();
    }

    private static boolean isOk(JSONObject res) {
        // The "success" string must be "true" and "statusCode" must be "1001"; a missing field
        // fails the check.
        return "true".equals(res.getString("success")) && "1001".equals(res.getString("statusCode"));
    }
}
