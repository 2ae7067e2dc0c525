/*
 * Lets the logged-in doctor add a new practice-site record (hospital, department, optional
 * address) or edit an existing one, depending on whether the "recordBeen" intent extra is present.
 * Hospital and department are picked from a right-side drawer. The drawer shows either a paged
 * hospital search list or a two-level department list, each filled by NetUtil.executeHttpRequest
 * calls whose responses come back through mHander under a message code. Selections are written
 * into TextViews, such as hos_ID and tx_del_id, and setRecord reads the IDs back from them when
 * saving. A successful save broadcasts under NewRecordPractice.TAG and closes the screen. A
 * receiver registered for ProfessionalInformationActivity.TAG can also set the hospital from
 * outside.
 */
package com.example.yimu.tdfdoc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyPlaceChildLiscAdapter;
import com.example.yimu.tdfdoc.adapter.SelectErJiDepartmentAdapter;
import com.example.yimu.tdfdoc.adapter.SelectTitleAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.DeparmentBeen;
import com.example.yimu.tdfdoc.been.HospitalBeen;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.been.NewRecordBeen;
import com.example.yimu.tdfdoc.been.TitleBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableListView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class NewRecordAddPractice extends BaseActivity {
    private ImageView mBack;
    private TextView title;
    private TextView tvMore;
    private Context mContext;
    /**
     * Calendar fixed to the China locale. Neither this nor startDate is read anywhere in the code
     * shown.
     */
    private Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
    private Calendar startDate = Calendar.getInstance();
    private TextView tx_time;
    private TextView tvShow1;
    private TextView tvShow2;
    private TextView tvShow3;
    private List<LocationChildBeen> hospitalBeens;
    private MyPlaceChildLiscAdapter childLiscAdapter;
    /**
     * Zero-based page number for the hospital search, sent as "idx". Refresh and a new search
     * reset it to 0, and each load-more adds one.
     */
    private int index = 0;
    private EditText edt_search_common;
    private RelativeLayout lin_my_search;
    private ImageView btn_back_common_keshi;
    private RelativeLayout lay_titlebar_commom;
    private PullableListView list_hospital;
    private ListView list_dep_name;
    private ListView list_title_name;
    private List<TitleBeen> titleBeens;
    private SelectErJiDepartmentAdapter selectProvinceAdapter;
    private List<DeparmentBeen> deparmentBeens;
    private List<DeparmentBeen> erdeparmentBeens;
    private SelectErJiDepartmentAdapter selectErJiDepartmentAdapter;
    private SelectTitleAdapter selectTitleAdapter;
    private TextView tv_title_common;
    private TextView hos_name;
    private TextView tx_del;
    private TextView tx_zhicheng;
    private EditText edtHosName;
    private EditText edtHosOffice;
    private EditText edtHosAddress;
    private PullToRefreshLayout refreshLayout;
    private ImageView img_dele;
    private ImageView top1_img;
    private ImageView top2_img;
    private RelativeLayout rl_delete;
    private TextView tv_btn_search;
    /**
     * True while the search box holds text. It decides whether tv_btn_search runs a search or just
     * closes the drawer.
     */
    private boolean flag = false;
    /**
     * Created during activity construction, so this Handler is bound to the main thread's Looper
     * and every branch may touch views. Each network call passes a message code, and msg.obj
     * carries the parsed JSONObject response.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003: {
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // An empty "[]" page only shows a toast. refreshUi still runs so the
                    // pull-to-refresh and load-more indicators are ended.
                    if (res.getString("data").equals("[]")) {
                        showToast("没有数据......");
                    } else {
                        List<HospitalBeen> Beens = new ArrayList<>();
                        Beens = JSON.parseArray(res.getString("data"), HospitalBeen.class);
                        // Appends rather than replaces, so successive load-more pages accumulate.
                        // Callers that start a new search replace hospitalBeens before requesting
                        // page 0.
                        hospitalBeens.addAll(setLocationBeen(Beens));
                    }
                    refreshUi();
                }
                break;
                // Response to the fatherId request made from the first-level list. It replaces the
                // drawer list with the child departments.
                case 1232: {
                    JSONObject respons = (JSONObject) msg.obj;
                    erdeparmentBeens = JSON.parseArray(respons.getString
                            ("data"), DeparmentBeen.class);
                    // The adapter receives the current tx_del_id text. In its click listener the
                    // view tag holds the row position, which indexes erdeparmentBeens to get the
                    // chosen name and ID.
                    selectErJiDepartmentAdapter = new SelectErJiDepartmentAdapter(NewRecordAddPractice.this, erdeparmentBeens,
                            tx_del_id.getText().toString(), new View
                            .OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPrefHelper.getInstance(NewRecordAddPractice.this).setMyIs("1");
                            // Picking a second-level department finishes the selection. The drawer
                            // closes, and the name and ID are stored for setRecord to read.
                            drawerLayout.closeDrawers();
                            tx_del.setText(erdeparmentBeens.get((Integer) view.getTag
                                    ()).getName());
                            tx_del_id.setText(erdeparmentBeens.get((Integer) view.getTag
                                    ()).getId());
                        }
                    });
                    list_dep_name.setAdapter(selectErJiDepartmentAdapter);
                }
                break;
                // Response to initKeshi with no parameters, which fills the first-level department
                // list.
                case 1002: {
                    //科室
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getString("data") != null) {
                        deparmentBeens = JSON.parseArray(response.getString
                                ("data"), DeparmentBeen.class);
                        //科室一级
                        selectProvinceAdapter = new SelectErJiDepartmentAdapter
                                (NewRecordAddPractice.this, deparmentBeens,
                                        tx_del_father_id.getText().toString(), new View
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Choosing a first-level row shows the back arrow, which
                                        // reloads this level through initKeshi. It also records
                                        // the parent ID and requests its children, and the reply
                                        // arrives as code 1232 and replaces the list adapter.
                                        btn_back_common_keshi.setVisibility(View.VISIBLE);
                                        tx_del_father_id.setText(deparmentBeens.get((Integer) view.getTag
                                                ()).getId());
                                        Map<String, String> map = new TreeMap<>();
                                        map.put("fatherId", deparmentBeens.get((Integer) view.getTag
                                                ()).getId());
                                        NetUtil.executeHttpRequest(NewRecordAddPractice.this, map, "https://www.service.example:8443/api/rest/"
                                                + ServerInterfaceDefinition.OPT_getDepartment.getOpt(), mHander, 1232);
                                    }
                                });
                        list_dep_name.setAdapter(selectProvinceAdapter);
                    } else {
                        Utils.showToast(NewRecordAddPractice.this, "没有数据");
                    }
                }
                break;
                // Fills the title list from the response's data array, passing the current
                // tx_zhicheng text to the adapter.
                case 11123: {
                    JSONObject resp = (JSONObject) msg.obj;
                    if (resp.getString("data") != null) {
                        titleBeens = JSON.parseArray(resp.getString
                                ("data"), TitleBeen.class);
                        selectTitleAdapter = new SelectTitleAdapter(NewRecordAddPractice.this, titleBeens, tx_zhicheng.getText()
                                .toString());
                        list_title_name.setAdapter(selectTitleAdapter);
                    }
                }
                break;
                // Shared reply for both the add request (setRecord) and the edit request
                // (putSubmit). "success" is compared as the string "true".
                case 1006: {
                    Utils.dismissProgressDialog();
                    JSONObject resoo = (JSONObject) msg.obj;
                    Log.e("添加多点执业备案", "re---:" + resoo);
                    if (resoo.getString("success").equals("true")) {
                        showToast("添加成功");
                        Intent intent = new Intent();
                        // Broadcasts under NewRecordPractice.TAG with an "is" extra before
                        // finishing, so receivers registered for that action are told a record
                        // changed.
                        intent.setAction(NewRecordPractice.TAG);
                        intent.putExtra("is", "is");
                        mContext.sendBroadcast(intent);
                        finish();
                    } else {
                        Utils.showToast(mContext, "请求数据失败......" );

                    }
                }
                break;
            }
        }
    };
    /**
     * This default is overwritten in dealLogicBeforeInitView by the "recordBeen" extra, which may
     * be null. A null value means add mode.
     */
    private NewRecordBeen been = new NewRecordBeen();
    private String adress;
    /**
     * Despite their names, hosName holds the hospital ID from hos_ID and hosOffice the department
     * ID from tx_del_id. setRecord fills them, and putSubmit relies on that having happened first.
     */
    private String hosAddress;
    private String hosName;
    private String hosOffice;
    private TextView tx_del_father_id;
    private LinearLayout next_down;
    private LinearLayout next_up;
    private TextView hos_ID;
    private TextView tx_del_id;
    private TextView tx_name;
    private DrawerLayout drawerLayout;
    private BroadcastReceiver broadcastReceiver;
    private LocationChildBeen locationChildBeen;
    private String TAG = "NewRecordAddPractice";
    private ImageView btn_back_common;
    private ListView listView;
    /**
     * True when no record was passed in. It selects the add endpoint in setRecord; otherwise the
     * edit path through putSubmit is used.
     */
    private boolean isEdit = true;
    /**
     * From the "flag" extra, defaulting to true. When false, the arrow icons are hidden and the
     * hospital and department rows do not open the drawer, so those fields stay fixed.
     */
    private boolean flag1;

    /**
     * Converts search results into the list item type the hospital adapter shows. Only the ID and
     * name are copied, and code is set to an empty string.
     */
    private List<LocationChildBeen> setLocationBeen(List<HospitalBeen>
                                                            Beens) {
        List<LocationChildBeen> hosBeen = new ArrayList<>();
        Log.e("Beens", Beens.size() + "");
        for (HospitalBeen been : Beens) {
            LocationChildBeen been1 = new LocationChildBeen();
            been1.setId(been.getId());
            been1.setName(been.getName());
            been1.setCode("");
            hosBeen.add(been1);
        }
        return hosBeen;
    }

    @Override
    public void setContentLayout() {
        mContext = this;
        setContentView(R.layout.activity_new_record_addpractice);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        tvMore = (TextView) findViewById(R.id.tv_more_common);
        mBack.setVisibility(View.VISIBLE);
        tvMore.setVisibility(View.VISIBLE);
        title.setText("医疗机构信息");
        tvMore.setText("保存");
        mBack.setOnClickListener(this);
        tvMore.setOnClickListener(this);
        findViewById(R.id.ll_hos_name).setOnClickListener(this);
        findViewById(R.id.ll_del_name).setOnClickListener(this);
    }

    /**
     * Ends both pull indicators with result 0 and hands the current hospitalBeens to the adapter.
     * The item-click handler indexes the same list by position.
     */
    private void refreshUi() {
        refreshLayout.refreshFinish(0);
        refreshLayout.loadmoreFinish(0);
        childLiscAdapter.upData(hospitalBeens);
    }

    @Override
    public void dealLogicBeforeInitView() {
        been = (NewRecordBeen) getIntent().getSerializableExtra("recordBeen");
        // Missing extra means true, so the selection rows are editable by default.
        flag1 = getIntent().getBooleanExtra("flag", true);
        hospitalBeens = new ArrayList<>();
        // Adds this activity to MainActivity's static activity list.
        MainActivity.activityArrayList.add(this);
        // Registered here and unregistered in onDestroy. Both calls must stay paired, or
        // unregistering will throw or the receiver will outlive the activity.
        broadcastReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ProfessionalInformationActivity.TAG);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        dismissSoftKeyboard(this);
    }

    @Override
    public void initView() {
        edtHosAddress = (EditText) findViewById(R.id.edt_hos_address);
        tx_del_father_id = (TextView) findViewById(R.id.tx_del_father_id);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        img_dele = (ImageView) findViewById(R.id.img_dele);
        top1_img = (ImageView) findViewById(R.id.top1_img);
        top2_img = (ImageView) findViewById(R.id.top2_img);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        img_dele.setOnClickListener(this);
        tv_btn_search = (TextView) findViewById(R.id.tv_btn_search);
        tv_btn_search.setOnClickListener(this);
        edt_search_common = (EditText) findViewById(R.id.edt_search_common);
        // Calendar months are zero-based, so this sets 1 February 1900.
        startDate.set(1900, 1, 1);
        btn_back_common_keshi = (ImageView) findViewById(R.id.btn_back_common_keshi);
        lin_my_search = (RelativeLayout) findViewById(R.id.lin_my_search);
        lay_titlebar_commom = (RelativeLayout) findViewById(R.id.lay);
        list_hospital = (PullableListView) findViewById(R.id.list_hospital);
        list_dep_name = (ListView) findViewById(R.id.list_dep_name);
        list_title_name = (ListView) findViewById(R.id.list_title_name);
        tx_name = (TextView) findViewById(R.id.tx_name);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        findViewById(R.id.ll_hos_name).setOnClickListener(this);
        findViewById(R.id.ll_del_name).setOnClickListener(this);
        findViewById(R.id.ll_zhicheng_name).setOnClickListener(this);
        findViewById(R.id.ll_change_name).setOnClickListener(this);
        findViewById(R.id.next_down).setOnClickListener(this);
        findViewById(R.id.next_up).setOnClickListener(this);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        findViewById(R.id.btn_back_common).setOnClickListener(this);
        hos_name = (TextView) findViewById(R.id.hos_name);
        tx_del = (TextView) findViewById(R.id.tx_del);
        tx_zhicheng = (TextView) findViewById(R.id.tx_zhicheng);
        tx_time = (TextView) findViewById(R.id.tx_time);
        hos_ID = (TextView) findViewById(R.id.hos_ID);
        tx_del_id = (TextView) findViewById(R.id.tx_del_id);
        btn_back_common_keshi.setOnClickListener(this);
        if (!flag1) {
            top1_img.setVisibility(View.GONE);
            top2_img.setVisibility(View.GONE);
        } else {
            top1_img.setVisibility(View.VISIBLE);
            top2_img.setVisibility(View.VISIBLE);
        }
        rl_delete.setOnClickListener(this);
        // In add mode the address cursor starts hidden and is shown on the first touch. Returning
        // false lets the EditText still handle the touch normally.
        edtHosAddress.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edtHosAddress.setCursorVisible(true);
                }
                return false;
            }
        });
    }

    /**
     * Waits 300 ms on a Timer thread, presumably so the window has focus, then toggles the soft
     * keyboard. Because it toggles, it hides the keyboard if it is already showing.
     */
    public static void openSoftInput(final Activity acitivity) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager)
                        acitivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(0, InputMethodManager
                        .HIDE_NOT_ALWAYS);
            }
        }, 300);
    }

    @Override
    public void dealLogicAfterInitView() {
        // No record means add mode. Otherwise the form is pre-filled from the record, but only
        // when it has a hospital name.
        if (been == null) {
            isEdit = true;
            edtHosAddress.setCursorVisible(false);
        } else {
            isEdit = false;
            openSoftInput(this);
            if (!TextUtils.isEmpty(been.getHospname())) {
                rl_delete.setVisibility(View.VISIBLE);
                title.setText("医疗机构信息");
                hos_name.setText(been
                        .getHospname());
                tx_del.setText(been.getDepname());
                hos_ID.setText(been
                        .getHospid());
                tx_del_id.setText(been.getDepid());
                edtHosAddress.setText(been.getAddress());
                // Places the cursor after the pre-filled address.
                edtHosAddress.setSelection(edtHosAddress.getText().toString().length());
            } else {
                rl_delete.setVisibility(View.GONE);
            }
        }
        edtHosAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // More than 20 characters only shows a warning and moves the cursor to the end.
                // For example, a 21-character address stays in the box and is still submitted.
                int len = s.toString().length();
                if (len > 20) {
                    showToast("你输入的字数已经超过了限制");
                    edtHosAddress.setSelection(edtHosAddress.getText().toString().trim().length());
                }
                // The clear button next to the address is shown only while the field has text.
                if (len > 0) {
                    rl_delete.setVisibility(View.VISIBLE);
                } else {
                    rl_delete.setVisibility(View.GONE);
                }
            }
        });
        childLiscAdapter = new MyPlaceChildLiscAdapter(this);
        list_hospital.setAdapter(childLiscAdapter);
        // Reset here even though dealLogicBeforeInitView already created a list. Later code always
        // replaces this reference rather than keeping it.
        hospitalBeens = new ArrayList<>();
        btn_back_common.setVisibility(View.VISIBLE);
        edt_search_common.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing turns the button into "搜索" (search) and sets flag. An empty box turns it
                // into "取消" (cancel), which just closes the drawer.
                if (s.length() > 0) {
                    img_dele.setVisibility(View.VISIBLE);
                    tv_btn_search.setText("搜索");
                    flag = true;
                } else {
                    img_dele.setVisibility(View.GONE);
                    tv_btn_search.setText("取消");
                    flag = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Locked closed so the drawer cannot be swiped open. It opens only through the openDrawer
        // calls in onClickEvent.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onRefresh------------");
                // Pull-to-refresh restarts from page 0 with the current search text, after
                // dropping the accumulated list.
                hospitalBeens = new ArrayList<>();
                index = 0;
                getSearchResultList(edt_search_common.getText().toString().trim(), "0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onLoadMore------------");
                // Load-more asks for the next page. After an initial idx "0", successive pulls
                // send "1", then "2", and code 1003 appends each page.
                index = index + 1;
                getSearchResultList(edt_search_common.getText().toString().trim(), index + "");
                super.onLoadMore(pullToRefreshLayout);
            }
        });
        list_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped hospital's name for display and its ID in hos_ID, which
                // setRecord later reads.
                drawerLayout.closeDrawers();
                hos_name.setText(hospitalBeens.get(position).getName());
                hos_ID.setText(hospitalBeens.get(position).getId());

            }
        });
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.tv_btn_search:
                String sercher = edt_search_common.getText().toString().trim();
                // When flag is set, the old results are discarded and page 0 is fetched for the
                // trimmed query.
                if (flag) {
                    hospitalBeens = new ArrayList<>();
                    index = 0;
                    dismissSoftKeyboard(this);
                    getSearchResultList(sercher, "0");
                } else {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.img_dele:
                edt_search_common.setText("");
                break;
            case R.id.ll_del_name:
                // Opens the drawer in department mode: the search bar and hospital list are
                // hidden, the department list is shown, and the first level is loaded.
                if (flag1) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    btn_back_common_keshi.setVisibility(View.GONE);
                    tx_name.setText("科室选择");
                    lay_titlebar_commom.setVisibility(View.GONE);
                    list_dep_name.setVisibility(View.VISIBLE);
                    list_title_name.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    initKeshi();
                }
                break;
            case R.id.ll_hos_name:
                // Opens the drawer in hospital mode. Clearing the search text also resets flag
                // through the watcher, and then page 0 is loaded with an empty key.
                if (flag1) {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                    edt_search_common.setText("");
                    tx_name.setText("医院选择");
                    btn_back_common_keshi.setVisibility(View.GONE);
                    lay_titlebar_commom.setVisibility(View.VISIBLE);
                    list_dep_name.setVisibility(View.GONE);
                    list_title_name.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    getSearchResultList("", "0");
                }
                break;
            case R.id.btn_back_common_keshi:
                btn_back_common_keshi.setVisibility(View.GONE);
                initKeshi();
                break;
            case R.id.rl_delete:
                edtHosAddress.setText("");
                rl_delete.setVisibility(View.GONE);
                break;
            case R.id.btn_back_common:
                dismissSoftKeyboard(this);
                finish();
                break;
            case R.id.tv_more_common:
                // The keyboard is hidden before validation, so any warning toasts are not covered
                // by it.
                dismissSoftKeyboard(this);
                setRecord();
                break;
        }
    }

    /**
     * Requests one page of 10 hospitals matching the search key in a fixed city, and the response
     * comes back as code 1003. With no network it only shows a toast, so the refresh indicators
     * are not ended by refreshUi.
     */
    private void getSearchResultList(String search, String index) {
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<>();
            map.put("key", search);
            map.put("idx", index);
            map.put("pagesize", "10");
            map.put("cityName", "西安市");
            NetUtil.executeHttpRequest(this, map, "https://www.service.example:8443/api/rest/" +
                    ServerInterfaceDefinition
                    .OPT_SEARCH_HOSPITAL.getOpt(), mHander, 1003);
        }
    }

    /**
     * An empty parameter map asks the department endpoint for the top level, and the reply arrives
     * as code 1002.
     */
    private void initKeshi() {
        Map<String, String> map = new TreeMap<>();
        NetUtil.executeHttpRequest(NewRecordAddPractice.this, map, "https://www.service.example:8443/api/rest/" + ServerInterfaceDefinition
                .OPT_getDepartment.getOpt(), mHander, 1002);
    }

    /**
     * Validates in order: network, then hospital ID, then department ID, showing a toast on the
     * first failure. For example, an empty hos_ID stops here even if a department was picked.
     */
    private void setRecord() {
        Log.e(TAG, "--------------------");
        hosName = hos_ID.getText().toString().trim();
        hosOffice = tx_del_id.getText().toString().trim();
        adress = edtHosAddress.getText().toString().trim();
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
        } else if (TextUtils.isEmpty(hosName)) {
            showToast("请选择详细的医院");
        } else if (TextUtils.isEmpty(hosOffice)) {
            showToast("请选择科室");
        } else {
            if (isEdit) {
                Utils.showProgressDialog(this, "正在搜索......");
                // The add request uses lowercase keys (hosid, docid, depid). The address is sent
                // only when it is non-empty after trimming.
                Map<String, String> map = new TreeMap<>();
                map.put("hosid", hosName);
                map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).
                        getLoginReInfo(this).getId());
                map.put("depid", hosOffice);
                if (!TextUtils.isEmpty(adress)) {
                    map.put("address", adress);
                }
                NetUtil.executeHttpRequest(mContext, map, "https://www.service.example:8443/api/rest/"
                                + ServerInterfaceDefinition.
                                OPT_ADD_DOC_PLACE.getOpt(),
                        mHander, 1006);
            } else {
                // Compares the displayed hospital name with the record's original name. The
                // address compared is the trimmed text.
                String hosNames = hos_name.getText().toString().trim();
                // hospital changed while the address stayed the same: ask before submitting
                if (!hosNames.equals(been.getHospname()) && adress.equals(been.getAddress())) {
                    showDialog(adress);
                } else {
                    // Reached when the hospital is unchanged or the address was also edited. For
                    // example, with a new hospital and a new address, the edit is sent without the
                    // dialog.
                    putSubmit(adress);
                }

            }
        }
    }

    /**
     * Kept as a field so the button listeners can dismiss it.
     */
    private CustomDialog dialog;

    /**
     * Asks for confirmation before an edit that changes the hospital but keeps the address. Only
     * the confirm area submits. Cancel, a tap on rel_father and a touch outside all dismiss the
     * dialog without sending anything.
     */
    private void showDialog(final String adress) {
        dialog = new CustomDialog(this, R.layout.open_setting_dialog, R.style.Theme_dialog);
        final TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tv_count = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_ok);
        TextView tvCncle = (TextView) dialog.findViewById(R.id.tv_cancel);
        tv_title.setText("温馨提示！");
        tv_count.setText("检测到您的医院有更改，但是详细地址未发生变化，确认提交此次修改吗？");
        tvSure.setText("确认");
        tvCncle.setText("暂不");
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putSubmit(adress);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.rel_father).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the edit with camelCase keys and the record's own id. It reads hosName and hosOffice,
     * so setRecord must run first. The address is added only when it is non-empty and differs from
     * the stored one: an unchanged "A" or an empty field leaves it out.
     */
    private void putSubmit(String adress) {
        Utils.showProgressDialog(this, "正在搜索......");
        Map<String, String> map = new TreeMap<>();
        map.put("hosId", hosName);
        map.put("docId", LoginReInfoSharedPrefHelper.getInstance(this).
                getLoginReInfo(this).getId());
        map.put("depId", hosOffice);
        map.put("id", been.getId());
        if (!TextUtils.isEmpty(adress) && !adress.equals(been.getAddress())) {
            map.put("address", adress);
        }
        NetUtil.executeHttpRequest(mContext, map, "https://www.service.example:8443/api/rest/"
                        + ServerInterfaceDefinition.
                        get_editVisitPlace.getOpt(),
                mHander, 1006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1120 returns a department name and ID. Request code 2 returns a title for
        // tx_zhicheng. Results without data are ignored.
        switch (requestCode) {
            case 1120: {
                if (data != null) {
                    SharedPrefHelper.getInstance(this).setMyIs("1");
                    String deparmentName = data.getExtras().getString("deparment");
                    String deparmentId = data.getStringExtra("id");
                    tx_del.setText(deparmentName);
                    tx_del_id.setText(deparmentId);

                }
            }
            break;
            case 2: {
                if (data != null) {
                    SharedPrefHelper.getInstance(this).setMyIs("1");
                    String title = data.getExtras().getString("title");
                    tx_zhicheng.setText(title);
                }
            }
            break;
        }
    }

    /**
     * Receives broadcasts under ProfessionalInformationActivity.TAG. When a "been" extra is
     * present, it sets the hospital name and ID the same way a tap in the drawer list does.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("been") != null) {
                Log.e("传过来了", "传过来了");
                SharedPrefHelper.getInstance(NewRecordAddPractice.this).setMyIs("1");

                locationChildBeen = (LocationChildBeen) intent.getSerializableExtra("been");
                Log.e("医院", locationChildBeen.getId() + "--" + locationChildBeen.getCode());
                hos_name.setText(locationChildBeen.getName());
                hos_ID.setText(locationChildBeen.getId());
            }
        }
    }
}
