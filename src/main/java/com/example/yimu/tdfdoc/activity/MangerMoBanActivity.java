/*
 * Lists the logged-in doctor's message templates in a grid and opens a detail screen for the
 * tapped one. Each onResume posts a request with the doctor id, and NetUtil replies to the Handler
 * with what 1020; the Handler also answers what 1004 with an error toast. On success the Handler
 * parses the data array, rebuilds three parallel lists of names, contents and ids, and attaches a
 * fresh adapter and click listener. Because the fetch runs on every resume, returning from the
 * screens it starts reloads the grid.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MessageMangerMobanAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.MessageMoban;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MangerMoBanActivity extends BaseActivity {
    private ImageView im_back_common;
    private TextView title;
    private TextView tv_more_common;
    private RelativeLayout img_addname_submit_1;
    private String doctorId;
    private GridView listView;
    /**
     * listname, listtext and listmobanid are filled in the same loop, so one index refers to the
     * same template in all three; the click listener relies on that.
     */
    private ArrayList<String> listname;
    private ArrayList<String> listtext;
    private ArrayList<String> listmobanid;
    /**
     * Created in dealLogicBeforeInitView, and it must exist before onResume passes it to NetUtil
     * as the reply target.
     */
    private Handler mHander;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_manger_moban);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mHander = new Handler() {
            @SuppressWarnings("unchecked")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1004:
                        Utils.showToast(MangerMoBanActivity.this, "请求服务器错误......");
                        break;
                    case 1020:
                        JSONObject jso = (JSONObject) msg.obj;

                        // Results are processed only when success equals Boolean true; when it
                        // equals false the server message is shown as a toast, and any other value
                        // does nothing.
                        if (jso.get("success").equals(true)) {
                            JSONArray jsonArray = jso.getJSONArray("data");
                            if (jsonArray != null) {

                                // The array is serialized back to a string and reparsed so
                                // fastjson can map each element to a MessageMoban.
                                List<MessageMoban> list = JSON.parseArray(jsonArray.toJSONString(), MessageMoban.class);
                                listView = (GridView) findViewById(R.id.conpon_list2);
                                // New lists replace the old ones on each reply, so a reload does
                                // not append to the previous results.
                                listname = new ArrayList<String>();
                                listtext = new ArrayList<String>();
                                listmobanid = new ArrayList<String>();
                                for (MessageMoban messageMoban : list) {
                                    listname.add(messageMoban.getModelName());
                                    listtext.add(messageMoban.getModelContent());
                                    listmobanid.add(messageMoban.getId());
                                }
                                MessageMangerMobanAdapter messageMangerMobanAdapter = new MessageMangerMobanAdapter(
                                        MangerMoBanActivity.this, listname,
                                        listtext);
                                listView.setAdapter(messageMangerMobanAdapter);
                                // A transparent selector hides the default highlight on tapped
                                // cells.
                                listView.setSelector(new ColorDrawable(0));
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent,
                                                            View view, int postion,
                                                            long id) {
                                        Intent intent = new Intent(MangerMoBanActivity.this,
                                                DeleteMobanActivity.class);

                                        // The grid position indexes the parallel lists; the + ""
                                        // turns a null field into the text null instead of a null
                                        // extra.
                                        intent.putExtra("MOBANID",
                                                listmobanid.get(postion) + "");
                                        intent.putExtra("MOBANNAME",
                                                listname.get(postion) + "");

                                        intent.putExtra("MOBANNR",
                                                listtext.get(postion) + "");
                                        startActivity(intent);
                                    }
                                });

                            } else {
                                String message = jso.get("message").toString();

                            }
                        } else if (jso.get("success").equals(false)) {
                            String message = jso.get("message").toString();
                            Utils.showToast(MangerMoBanActivity.this, message);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        Map<String, String> paramMapall = new TreeMap<>();//创建有序Treemap
        paramMapall.put("doctorId", doctorId);

        // The request runs on every resume and its reply arrives on mHander with what 1020;
        // doctorId must already be set by initView.
        NetUtil.executeHttpRequest(MangerMoBanActivity.this,
                paramMapall, "https://api.example:8443/app/rest/"
                        + ServerInterfaceDefinition.OPT_GET_MESSAGE_SUM_MOBAN.getOpt(),
                mHander,
                1020);
    }

    @Override
    public void initView() {
        // Reads the doctor id from the saved login info; onResume sends it as the doctorId
        // parameter.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this)
                .getLoginReInfo(this).getId();
        title = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        title.setText("模板设计");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        img_addname_submit_1 = (RelativeLayout) findViewById(R.id.img_addname_submit_1);
        im_back_common.setVisibility(View.VISIBLE);
        // The manage label gets a click listener, but onClickEvent has no case for its id, so taps
        // fall to default and do nothing.
        tv_more_common.setText("管理");
        im_back_common.setOnClickListener(this);
        tv_more_common.setOnClickListener(this);
        img_addname_submit_1.setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            // Opens AddMobanActivity; the grid is fetched again when this screen resumes
            // afterwards.
            case R.id.img_addname_submit_1:
                Intent intent = new Intent(MangerMoBanActivity.this,
                        AddMobanActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_back_common:
                finish();
                break;
            default:
                break;
        }
    }

}
