/*
 * Shows the logged-in doctor's quick replies of one type at a time, with three tabs for types 1 to
 * 3, and deletes one after a long press and a confirmation. getReplies loads the list from the
 * server on each resume, on each tab change and after a successful delete. The answers arrive at
 * mHandler, which refills two parallel lists, replyIds and replyContents; the adapter shows the
 * contents. A sequence number lets only the answer to the latest list request count. The add
 * action opens AddQuickReplyActivity, and its new entry appears through the reload on resume.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 快捷回复：按类型（1 常用回复、2 问诊过程、3 诊断建议）列出医生的快捷回复，长按删除，
 * 右上角"添加"进入 AddQuickReplyActivity。
 */
public class QuickReplyActivity extends BaseActivity implements AdapterView.OnItemLongClickListener {

    private static final String HOST = "https://www.service.example:8443/clinic/rest/";

    private TextView tv_title_common;
    private TextView tv_more_common;
    private ImageView btn_back_common;
    /**
     * Tabs in type order: index i belongs to type i + 1, which showType and the click handling
     * rely on.
     */
    private TextView[] typeTabs;
    private ListView lv_quick_reply;
    private TextView tv_no_reply;

    private String docId;
    /**
     * Current reply type, 1 to 3; starts at 1, the first tab.
     */
    private int type = 1;
    /**
     * Counts list requests; getReplies compares each answer's number with it to drop answers to
     * superseded requests.
     */
    private int listRequestSeq;
    /**
     * Parallel to replyContents: the same index is one reply, so a long-pressed row's position
     * picks its id here.
     */
    private final List<String> replyIds = new ArrayList<>();
    private final List<String> replyContents = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every answer dismisses the progress dialog, which only the delete request opens.
            dismissProgressDialog();
            JSONObject result = (JSONObject) msg.obj;
            switch (msg.what) {
                case 1307://快捷回复列表
                    // Both lists are cleared first, so a failed or empty answer shows no rows and
                    // the empty hint. getBoolean gives null when "success" is missing, and
                    // Boolean.TRUE.equals treats that as failure.
                    replyIds.clear();
                    replyContents.clear();
                    JSONArray data = Boolean.TRUE.equals(result.getBoolean("success")) ? result.getJSONArray("data") : null;
                    if (data != null) {
                        for (int i = 0; i < data.size(); i++) {
                            JSONObject item = data.getJSONObject(i);
                            replyIds.add(item.getString("id"));
                            replyContents.add(item.getString("replyContent"));
                        }
                    }
                    adapter.notifyDataSetChanged();
                    tv_no_reply.setVisibility(replyContents.isEmpty() ? View.VISIBLE : View.GONE);
                    break;
                case 1308://删除
                    if (Boolean.TRUE.equals(result.getBoolean("success"))) {
                        showToast("删除成功");
                        // On success the current type is reloaded instead of removing the row
                        // locally, so the ids stay in step with the server.
                        getReplies();
                    } else {
                        showToast(result.getString("message"));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_quick_reply);
        // The doctor id is read once here and sent with every list and delete request.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext())
                .getLoginReInfo(getApplicationContext()).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        typeTabs = new TextView[]{(TextView) findViewById(R.id.tv_reply_common),
                (TextView) findViewById(R.id.tv_reply_process), (TextView) findViewById(R.id.tv_reply_suggest)};
        lv_quick_reply = (ListView) findViewById(R.id.lv_quick_reply);
        tv_no_reply = (TextView) findViewById(R.id.tv_no_reply);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("快捷回复");
        tv_more_common.setText("添加");
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setOnClickListener(this);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        for (TextView tab : typeTabs) {
            tab.setOnClickListener(this);
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, replyContents);
        lv_quick_reply.setAdapter(adapter);
        lv_quick_reply.setOnItemLongClickListener(this);
        // Colours the tabs for the initial type; the first load happens in onResume.
        showType();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also reloads after AddQuickReplyActivity has added one.
        getReplies();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                startActivity(new Intent(this, AddQuickReplyActivity.class));
                break;
            case R.id.tv_reply_common:
                selectType(1);
                break;
            case R.id.tv_reply_process:
                selectType(2);
                break;
            case R.id.tv_reply_suggest:
                selectType(3);
                break;
            default:
                break;
        }
    }

    private void selectType(int newType) {
        // Tapping the tab already shown does nothing, so no duplicate request is sent.
        if (type != newType) {
            type = newType;
            showType();
            getReplies();
        }
    }

    private void showType() {
        for (int i = 0; i < typeTabs.length; i++) {
            // The selected tab, at index type - 1, gets the highlight colour; for example, type 3
            // highlights typeTabs[2], the suggestion tab.
            typeTabs[i].setTextColor(i == type - 1 ? Color.parseColor("#52a3ff") : Color.parseColor("#333333"));
        }
    }

    private void getReplies() {
        // Without a network connection, the current rows stay as they are and only a toast is
        // shown.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
            return;
        }
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", docId);
        map.put("type", type + "");
        // Example: the resume load gets seq 1, then tapping tab 2 gets seq 2, and listRequestSeq
        // is 2. If the answer for seq 1 arrives last, it is dropped, so type 1's replies never
        // replace type 2's. A current answer is passed straight to mHandler.handleMessage on the
        // same thread, not posted again.
        final int seq = ++listRequestSeq;
        Handler listHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (seq == listRequestSeq) {
                    mHandler.handleMessage(msg);
                }
            }
        };
        NetUtil.executeHttpRequest(this, map, HOST + ServerInterfaceDefinition.OPT_GET_DOCTOR_FASTREPLY.getOpt(), listHandler, 1307);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        new AlertDialog.Builder(this)
                .setMessage("确定删除这条快捷回复吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> map = new TreeMap<>();
                        map.put("doctorId", docId);
                        // position is the row in the adapter, which is backed by replyContents, so
                        // it also indexes the matching id; the id is sent as "ids".
                        map.put("ids", replyIds.get(position));
                        showProgressDialog("正在删除...");
                        NetUtil.executeHttpRequest(QuickReplyActivity.this, map,
                                HOST + ServerInterfaceDefinition.OPT_DELETE_DOCTOR_FASTREPLY.getOpt(), mHandler, 1308);
                    }
                }).show();
        // Returning true consumes the long press so it does not also count as a normal click.
        return true;
    }
}
