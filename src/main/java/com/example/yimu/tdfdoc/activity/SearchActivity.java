/*
 * Lets the user look up a hospital by keyword and pick one from the results. Saved search history
 * is read before the views exist and shown in its own list when it is not empty. Typing switches
 * the right-hand button between a cancel label and a search label. In search mode, pressing it
 * sends a request whose reply reaches mHander as message 1 and fills the result list. Tapping a
 * result broadcasts the hospital's id and name, sets the activity result and finishes.
 * dealLogicAfterInitView relies on set and data, which dealLogicBeforeInitView fills.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.SearchAdapter;
import com.example.yimu.tdfdoc.adapter.SearchHostialAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.HospitalBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SearchActivity extends BaseActivity {

    private EditText et_real;
    private Handler mHander;
    private LinearLayout im_clear;
    private Context mContext;
    private TextView tv_cancel;
    private ListView lv_search;
    private List<HospitalBeen> hospitalBeens;
    private SearchAdapter searchAdapter;
    private String content;
    private SearchHostialAdapter searchHostialAdapter;
    private ListView lv_his;
    private LinearLayout ll_clear_his;
    /**
     * History entries loaded from SharedPrefHelper; data is an array copy of them, in the set's
     * iteration order, and is what the history adapter shows.
     */
    private Set set;
    private String[] data;
    private LinearLayout ll_his;

    @Override
    public void setContentLayout() {
        // The application context is kept for the preference helpers, the adapters and the network
        // call.
        mContext = getApplicationContext();
        setContentView(R.layout.activity_search);
    }

    @Override
    public void dealLogicBeforeInitView() {
        set = SharedPrefHelper.getInstance(mContext).getHis();
        // This is a snapshot taken once, so clearing the history later does not change data or the
        // history adapter.
        data = (String[]) set.toArray(new String[set.size()]);
        mHander = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only message 1 is handled, which matches the request code passed in search().
                switch (msg.what) {

                    case 1:
                        JSONObject response = (JSONObject) msg.obj;
                        // An empty result is detected by comparing the raw data text with the
                        // literal "[]". In that case the list adapter is not replaced, so earlier
                        // results stay on screen.
                        if (response.getString("data").equals("[]")) {
                            showToast("暂时没有这家医院");
                            Log.e("DATA", response.getString("data"));
                        } else {
                            hospitalBeens = JSON.parseArray(response.getString("data"), HospitalBeen.class);
                            searchAdapter = new SearchAdapter(mContext, hospitalBeens);
                            lv_search.setAdapter(searchAdapter);
                            // The listener is attached again on each reply. position indexes
                            // hospitalBeens, the same list the new adapter was built from.
                            lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    HospitalBeen hospitalBeen = hospitalBeens.get(position);
                                    Intent intent = new Intent();
                                    // Goes to any receiver registered for the "changeNameAction"
                                    // action, carrying the chosen hosId and hosName.
                                    intent.setAction("changeNameAction");
                                    intent.putExtra("hosId", hospitalBeen.getId());
                                    intent.putExtra("hosName", hospitalBeen.getName());
                                    sendBroadcast(intent);
                                    new Intent();
                                    // The broadcast intent object is reused as the result, so the
                                    // result carries hosId, hosName and flag "1".
                                    intent.putExtra("flag", "1");
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void initView() {
        im_clear = (LinearLayout) findViewById(R.id.im_clear);
        et_real = (EditText) findViewById(R.id.et_real);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        lv_search = (ListView) findViewById(R.id.lv_search);
        lv_his = (ListView) findViewById(R.id.lv_his);
        ll_his = (LinearLayout) findViewById(R.id.ll_his);
        ll_clear_his = (LinearLayout) findViewById(R.id.ll_clear_his);
        ll_clear_his.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        im_clear.setOnClickListener(this);

        et_real.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit shows the clear button and switches to the search label.
                // afterTextChanged then reverts both when the field ends up empty, so clearing the
                // text leaves the cancel state.
                im_clear.setVisibility(View.VISIBLE);
                tv_cancel.setText("搜索");
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (et_real.getText().toString().equals("")) {
                    im_clear.setVisibility(View.GONE);
                    tv_cancel.setText("取消");
                }
            }

        });
    }

    @Override
    public void dealLogicAfterInitView() {
        // The history section is only made visible and bound when at least one entry exists;
        // otherwise the views keep their layout visibility.
        if (set.size() != 0) {
            ll_his.setVisibility(View.VISIBLE);
            lv_his.setVisibility(View.VISIBLE);
            ll_clear_his.setVisibility(View.VISIBLE);
            searchHostialAdapter = new SearchHostialAdapter(mContext, data);
            lv_his.setAdapter(searchHostialAdapter);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.im_clear:
                // Setting empty text also fires the watcher, which resets the button label to
                // cancel.
                et_real.setText("");
                im_clear.setVisibility(View.GONE);
                break;
            case R.id.tv_cancel:
                // The button's role is chosen by comparing its visible text, so this literal must
                // match the one set in afterTextChanged exactly.
                if (tv_cancel.getText().toString().equals("取消")) {
                    finish();
                    startActivity(new Intent(this, SelestCityActivity.class));
                } else {
                    search();
                }
                break;
            case R.id.ll_clear_his:
                // Clears the stored history and hides the section. The in-memory data array and
                // adapter are left as they were.
                SharedPrefHelper.getInstance(mContext).clearHis();
                ll_his.setVisibility(View.GONE);
                lv_his.setVisibility(View.GONE);
                ll_clear_his.setVisibility(View.GONE);
                break;
        }
    }

    private void search() {
        content = et_real.getText().toString();
        // Guards the case where the search label is shown but the text is blank.
        if (content.equals("")) {
            showToast("不能为空");
            return;
        }
        // Request parameters: the keyword, the first page (idx 0) with 20 rows, and the logged-in
        // doctor's id. The reply is posted to mHander as message 1.
        Map<String, String> map = new TreeMap<>();
        map.put("key", content);
        map.put("idx", "0");
        map.put("pagesize", "20");
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
        NetUtil.executeHttpRequest(mContext, map, "https://www.app-server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_searchHospital.getOpt(), mHander, 1);
    }

}
