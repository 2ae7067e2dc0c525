/*
 * Lets a signed-in doctor fill in the details needed to apply for a business card, then passes
 * them on to the payment screen. The name, hospital, department and title are pre-filled from the
 * stored login info. A right-hand drawer picks a title, a two-level department, or a hospital from
 * a paged search. Network calls go through NetUtil with a message code, and mHander routes each
 * reply back into the drawer lists or form fields by that code. The "next" row runs check(), which
 * validates the form and starts BusinessCardPayment with the collected text.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.been.MyCardModelBeen;
import com.example.yimu.tdfdoc.been.TextInformation;
import com.example.yimu.tdfdoc.been.TitleBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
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
import java.util.TreeMap;

public class MyApplyBusCard extends BaseActivity {
    private String TAG = "MyApplyBusCard";
    private ImageView mBack;
    private Context mcontext;
    private TextView title;
    private EditText edtAddress;
    private EditText edtRemark;
    private EditText edt_hos_address;
    private TextView tv_title_common;
    private ImageView btn_back_common;
    private ImageView btn_back_common_keshi;
    private String price;
    private String priceId;
    private TextView tvPrice;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvStyle;
    private TextView tx_del_father_id;
    private MyCardModelBeen cardStyleCount;
    private String cardModel;
    /**
     * Every instance adds itself here in setContentLayout, and nothing in this class removes
     * entries, so the list keeps references to every instance created.
     */
    public static List<Activity> activities = new ArrayList<Activity>();
    private ImageView img_dele;
    private TextView tv_btn_search;
    private RelativeLayout lay_titlebar_commom;
    private RelativeLayout lin_my_search;
    private EditText edt_search_common;
    private PullableListView list_hospital;
    private PullToRefreshLayout refreshLayout;
    /**
     * Rows shown in the hospital drawer, built up across pages: a new search or pull-to-refresh
     * replaces it, and each 1003 reply appends to it.
     */
    private List<LocationChildBeen> hospitalBeens;
    private MyPlaceChildLiscAdapter childLiscAdapter;

    private List<TitleBeen> titleBeens;
    private List<DeparmentBeen> erdeparmentBeens;
    private List<DeparmentBeen> deparmentBeens;
    private SelectErJiDepartmentAdapter selectErJiDepartmentAdapter;
    private SelectErJiDepartmentAdapter selectProvinceAdapter;
    private SelectTitleAdapter selectTitleAdapter;
    private Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
    private DrawerLayout drawerLayout;
    private ListView list_dep_name;
    private ListView list_title_name;
    private LocationChildBeen locationChildBeen;
    private TextView tx_name;
    private TextView hos_name;
    private TextView tx_del;
    private TextView tx_zhicheng;
    private TextView tx_time;
    private TextView hos_ID;
    private LinearLayout next_up;
    private LinearLayout next_down;

    private BroadcastReceiver broadcastReceiver;
    private Calendar startDate = Calendar.getInstance();
    /**
     * Page number sent as "idx" in hospital searches; a new search, a refresh or opening the
     * hospital drawer sets it to 0, and load-more increments it before requesting.
     */
    private int index = 0;
    /**
     * Mirrors whether the search box has text (set by the TextWatcher); the search button uses it
     * to choose between running a search and closing the drawer.
     */
    private boolean flag = false;
    private TextView tx_del_id;
    private TextView doc_name;
    private LoginReInfoBeen been;



    /**
     * Runs after every hospital-search reply, including empty ones, so both the pull-down and
     * load-more indicators stop spinning and the adapter receives the current accumulated list.
     */
    private void refreshUi() {
        refreshLayout.refreshFinish(0);
        refreshLayout.loadmoreFinish(0);
        childLiscAdapter.upData(hospitalBeens);
    }

    /**
     * Converts search results into the row type the hospital adapter displays, copying id and name
     * and setting code to an empty string; Beens must not be null because its size is logged
     * first.
     */
    private List<LocationChildBeen> setLocationBeen(List<HospitalBeen> Beens) {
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
        setContentView(R.layout.activity_my_apply_bus_card);
        // Registering here means any code holding the static list can reach this screen.
        activities.add(this);
    }

    @Override
    public void dealLogicBeforeInitView() {
        this.mcontext = this;


    }


    @Override
    public void initView() {
        // The activity itself is the click listener for the rows and buttons wired below, and
        // onClickEvent switches on the view id to handle them.
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        doc_name = (TextView) findViewById(R.id.doc_name);
        mBack.setVisibility(View.VISIBLE);
        title.setText("名片");
        tx_del_father_id = (TextView) findViewById(R.id.tx_del_father_id);
        edt_hos_address = (EditText) findViewById(R.id.edt_hos_address);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        img_dele = (ImageView) findViewById(R.id.img_dele);
        img_dele.setOnClickListener(this);
        tv_btn_search = (TextView) findViewById(R.id.tv_btn_search);
        tv_btn_search.setOnClickListener(this);
        edt_search_common = (EditText) findViewById(R.id.edt_search_common);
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
        edt_search_common = (EditText) findViewById(R.id.edt_search_common);
        findViewById(R.id.ll_hos_name).setOnClickListener(this);
        findViewById(R.id.ll_del_name).setOnClickListener(this);
        findViewById(R.id.ll_zhicheng_name).setOnClickListener(this);
        findViewById(R.id.ll_next).setOnClickListener(this);
        mBack.setOnClickListener(this);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        findViewById(R.id.btn_back_common).setOnClickListener(this);
        hos_name = (TextView) findViewById(R.id.hos_name);
        tx_del = (TextView) findViewById(R.id.tx_del);
        tx_zhicheng = (TextView) findViewById(R.id.tx_zhicheng);
        tx_time = (TextView) findViewById(R.id.tx_time);
        hos_ID = (TextView) findViewById(R.id.hos_ID);
        tx_del_id = (TextView) findViewById(R.id.tx_del_id);
        tvStyle = (TextView) findViewById(R.id.tv_card_style);
        tvStyle.setOnClickListener(this);
        btn_back_common_keshi.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Fills the form from the stored login record, so an unchanged form already carries the
        // doctor's current hospital, department and title text.
        doc_name.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getName());
        hos_name.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getHospitalname());
        tx_del.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getOffice());
        tx_zhicheng.setText(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getTechTitle());
        childLiscAdapter = new MyPlaceChildLiscAdapter(this);
        list_hospital.setAdapter(childLiscAdapter);
        hospitalBeens = new ArrayList<>();
        been = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this);

        // Non-empty text shows the clear icon, relabels the button "搜索" and sets flag to true;
        // empty text hides the icon, relabels it "取消" and sets flag to false, so the same button
        // either searches or closes the drawer.
        edt_search_common.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.length() > 0) {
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
            public void afterTextChanged(Editable editable) {

            }
        });
        // Locking the drawer closed stops the user from swiping it open; it opens only through
        // openDrawer in onClickEvent.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Position i indexes titleBeens, which the 11123 reply fills, so this list is only
        // clickable after that reply has set an adapter.
        list_title_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                drawerLayout.closeDrawers();
                tx_zhicheng.setText(titleBeens.get(i).getDicValue());
            }
        });
        // Refresh discards the accumulated rows and asks for page 0 again; load-more increments
        // index first, so the first load-more after a fresh search asks for idx "1", the next for
        // "2", and so on.
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onRefresh------------");
                hospitalBeens = new ArrayList<>();
                index = 0;

                getSearchResultList(edt_search_common.getText().toString().trim(), "0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onLoadMore------------");
                index++;
                getSearchResultList(edt_search_common.getText().toString().trim(), "" + index);

                super.onLoadMore(pullToRefreshLayout);
            }
        });
        // Copies the chosen hospital's name and id into the form; position indexes the same
        // hospitalBeens list the adapter was given in refreshUi.
        list_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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
                // With text present this starts a fresh search from page 0 and hides the keyboard;
                // with an empty box the button acts as "cancel" and only closes the drawer.
                String search = edt_search_common.getText().toString().trim();
                if (flag) {
                    hospitalBeens = new ArrayList<>();
                    dismissSoftKeyboard(this);
                    index = 0;
                    getSearchResultList(search, "0");
                } else {
                    drawerLayout.closeDrawers();
                }
                break;
            case R.id.img_dele:
                edt_search_common.setText("");
                break;

            case R.id.ll_next:
                check();
                break;
            case R.id.tv_card_style:
                // onActivityResult switches on the result code rather than this request code, so
                // the card style is applied when MyCardStyle returns result code 1111.
                startActivityForResult(new Intent(this, MyCardStyle.class), 1111);
                break;
            // Each drawer mode shows exactly one of the three content areas: here the title list,
            // with the search bar and hospital list hidden, before loading the title dictionary.
            case R.id.ll_zhicheng_name:
                drawerLayout.openDrawer(Gravity.RIGHT);
                btn_back_common_keshi.setVisibility(View.GONE);
                tx_name.setText("职称选择");
                lay_titlebar_commom.setVisibility(View.GONE);
                list_dep_name.setVisibility(View.GONE);
                list_title_name.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);

                initTieleData();
                break;
            // Department mode starts at the upper level; picking an entry there loads its children
            // into this same list through the 1002 and 1232 replies.
            case R.id.ll_del_name:

                drawerLayout.openDrawer(Gravity.RIGHT);
                btn_back_common_keshi.setVisibility(View.GONE);
                tx_name.setText("科室选择");
                lay_titlebar_commom.setVisibility(View.GONE);
                list_dep_name.setVisibility(View.VISIBLE);
                list_title_name.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                initKeshi();
                break;
            case R.id.ll_hos_name:


                // Clearing the search box fires the TextWatcher, which resets flag and the button
                // label before the unfiltered first page is requested with an empty key.
                drawerLayout.openDrawer(Gravity.RIGHT);
                edt_search_common.setText("");
                tx_name.setText("医院选择");
                btn_back_common_keshi.setVisibility(View.GONE);
                lay_titlebar_commom.setVisibility(View.VISIBLE);
                list_dep_name.setVisibility(View.GONE);
                list_title_name.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                index = 0;
                getSearchResultList("", "0");
                break;
            // Back arrow inside the department drawer: it hides itself and reloads the upper-level
            // list, undoing a drill-down into child departments.
            case R.id.btn_back_common_keshi:
                btn_back_common_keshi.setVisibility(View.GONE);
                initKeshi();

                break;
            case R.id.btn_back_common:
                finish();
                break;
        }

    }

    /**
     * Receives the replies posted by NetUtil; msg.what is the code passed with each request and
     * msg.obj is the parsed JSON reply.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Title dictionary reply (requested by initTieleData): the adapter is rebuilt with
                // the current title text each time the title drawer opens.
                case 11123:
                    JSONObject resp = (JSONObject) msg.obj;
                    if (resp.getString("data") != null) {
                        titleBeens = JSON.parseArray(resp.getString("data"), TitleBeen.class);
                        selectTitleAdapter = new SelectTitleAdapter(mcontext, titleBeens, tx_zhicheng.getText().toString());
                        list_title_name.setAdapter(selectTitleAdapter);
                    }
                    break;
                // Submission reply: a "success" value of "true" closes the screen and shows a
                // success toast; any other value keeps the screen open with a failure toast.
                case 1112:
                    Utils.dismissProgressDialog();
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    if (jsonObject.getString("success").equals("true")) {
                        finish();
                        Utils.showToast(mcontext, "申请成功......");
                    } else {
                        Utils.showToast(mcontext, "申请失败......");
                    }
                    break;
                // Card price reply from getCardPrice; only the progress dialog is dismissed and
                // the body is not read.
                case 1004:
                    Utils.dismissProgressDialog();
                    break;
                // Child-department reply: each row's click listener reads its position from the
                // view tag to pick the entry, then sets the shared "MyIs" flag to "1" and writes
                // the department name and id into the form.
                case 1232:
                    JSONObject respons = (JSONObject) msg.obj;
                    erdeparmentBeens = JSON.parseArray(respons.getString("data"), DeparmentBeen.class);
                    selectErJiDepartmentAdapter = new SelectErJiDepartmentAdapter(mcontext, erdeparmentBeens, tx_del_id.getText().toString(), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            SharedPrefHelper.getInstance(mcontext).setMyIs("1");
                            drawerLayout.closeDrawers();
                            tx_del.setText(erdeparmentBeens.get((int) v.getTag()).getName());
                            tx_del_id.setText(erdeparmentBeens.get((int) v.getTag()).getId());
                        }
                    });
                    list_dep_name.setAdapter(selectErJiDepartmentAdapter);
                    break;
                // Upper-level department reply: clicking an entry stores its id in
                // tx_del_father_id, shows the back arrow and requests that entry's children with
                // fatherId, whose 1232 reply replaces this adapter on the same list.
                case 1002:
                    JSONObject jsonObjects = (JSONObject) msg.obj;
                    if (jsonObjects.getString("data") != null) {
                        deparmentBeens = JSON.parseArray(jsonObjects.getString("data"), DeparmentBeen.class);
                        selectProvinceAdapter = new SelectErJiDepartmentAdapter(mcontext, deparmentBeens, tx_del_father_id.getText().toString(), new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                btn_back_common_keshi.setVisibility(View.VISIBLE);
                                tx_del_father_id.setText(deparmentBeens.get((int) v.getTag()).getId());
                                Map<String, String> map = new TreeMap<String, String>();
                                map.put("fatherId", deparmentBeens.get((int) v.getTag()).getId());
                                NetUtil.executeHttpRequest(mcontext, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_getDepartment
                                        .getOpt(), mHander, 1232);
                            }
                        });
                        list_dep_name.setAdapter(selectProvinceAdapter);
                    } else {
                        Utils.showToast(mcontext, "没有数据");
                    }

                    break;
                // Hospital page reply: a literal "[]" data string means no rows, so the user gets
                // a toast; otherwise the page is appended to the existing rows. refreshUi runs
                // either way, so the refresh indicators always stop.
                case 1003:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    if (res.getString("data").equals("[]")) {
                        showToast("没有数据......");
                    } else {
                        List<HospitalBeen> Beens = new ArrayList<>();
                        Beens = JSON.parseArray(res.getString("data"), HospitalBeen.class);
                        hospitalBeens.addAll(setLocationBeen(Beens));

                    }
                    refreshUi();

                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code the child screen sets: 2 returns a title, 1120 a department
        // name and id, and 1111 a card style.
        switch (resultCode) {
            case 2:
                if (data != null) {
                    SharedPrefHelper.getInstance(this).setMyIs("1");
                    String title = data.getExtras().getString("title");

                    tx_zhicheng.setText(title);
                }
                break;
            case 1120:
                if (data != null) {
                    SharedPrefHelper.getInstance(this).setMyIs("1");
                    String deparmentName = data.getExtras().getString("deparment");

                    String deparmentId = data.getStringExtra("id");
                    tx_del.setText(deparmentName);
                    tx_del_id.setText(deparmentId);
                }
                break;
            case 1111:
                Log.e("dd", "cardStyle=" + data.getSerializableExtra("cardStyle").toString());

                // cardModel keeps the chosen style's id, while the label shows its model name.
                cardStyleCount = (MyCardModelBeen) data.getSerializableExtra("cardStyle");
                cardModel = cardStyleCount.getId();
                tvStyle.setText(cardStyleCount.getModelName());
                break;
        }
    }

    /**
     * 获取名片价格
     */
    private void getCardPrice() {
        // Takes no parameters and replies with code 1004; check() calls it when the title or
        // hospital field is empty.
        if (NetUtil.isNetDeviceAvailable(mcontext)) {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new TreeMap<String, String>();
            NetUtil.executeHttpRequest(mcontext, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_CARD_PRICE.getOpt(),
                    mHander, 1004);
        }
    }

    /**
     * 检查参数
     */
    private void check() {
        // Validates in a fixed order (address, department, title, hospital), so only the first
        // empty field gets a toast. When the device has no network, nothing happens and no message
        // is shown.
        String hosID = hos_name.getText().toString();
        String txDelId = tx_del.getText().toString();
        String txZhiC = tx_zhicheng.getText().toString();
        String address = edt_hos_address.getText().toString();

        if (NetUtil.isNetDeviceAvailable(mcontext)) {
            if (TextUtils.isEmpty(address)) {
                Utils.showToast(mcontext, "请您填写收件地址");
                edt_hos_address.requestFocus();
            } else if (TextUtils.isEmpty(txDelId)) {
                Utils.showToast(mcontext, "请您科室");
            } else if (TextUtils.isEmpty(txZhiC)) {
                Utils.showToast(mcontext, "请您职称");
                getCardPrice();
            } else if (TextUtils.isEmpty(hosID)) {
                Utils.showToast(mcontext, "请您科室");
                getCardPrice();
            } else {
                // Values come from the displayed text: zhicheng is the title text, hosId the
                // hospital name text, del the department name text, and hos the typed address.
                TextInformation textInformation = new TextInformation();
                textInformation.setZhicheng(txZhiC);
                textInformation.setHosId(hosID);
                textInformation.setDel(txDelId);
                textInformation.setHos(address);
                Intent intent = new Intent(this, BusinessCardPayment.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("textInformation", textInformation);
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
    }


    /**
     * 包括搜索获取关键字
     */
    private void getSearchResultList(String search, String index) {

        // Each request asks for 10 rows of page "idx", filtered by the keyword and the fixed
        // cityName "西安市"; the reply arrives as code 1003 and is appended to hospitalBeens.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new HashMap<String, String>();
            map.put("key", search);
            map.put("idx", index);
            map.put("pagesize", "10");
            map.put("cityName", "西安市");
            NetUtil.executeHttpRequest(this, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition
                            .OPT_SEARCH_HOSPITAL.getOpt(),
                    mHander, 1003);
        }
    }

    private void initKeshi() {
        // Sent without a fatherId, unlike the request made from the 1002 click listener; the reply
        // arrives as code 1002 and fills the upper-level department list.
        Map<String, String> map = new TreeMap<String, String>();
        NetUtil.executeHttpRequest(this, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition
                .OPT_getDepartment.getOpt(), mHander, 1002);
    }

    private void initTieleData() {
        // Takes no parameters; the reply arrives as code 11123 and fills the title drawer list.
        Map<String, String> map = new TreeMap<String, String>();
        NetUtil.executeHttpRequest(this, map, "https://api.example:8443/service/rest/" + ServerInterfaceDefinition
                .OPT_getDictionaryList.getOpt(), mHander, 11123);
    }

    /**
     * When an incoming broadcast carries a "been" hospital row, it sets the shared "MyIs" flag to
     * "1" and copies the row's name and id into the form, just as a click in the hospital drawer
     * does.
     */
    public class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getSerializableExtra("been") != null) {
                Log.e("传过来了", "传过来了");
                SharedPrefHelper.getInstance(mcontext).setMyIs("1");
                locationChildBeen = (LocationChildBeen) intent.getSerializableExtra("been");
                Log.e("医院", locationChildBeen.getId() + "--" + locationChildBeen.getCode());
                hos_name.setText(locationChildBeen.getName());
                hos_ID.setText(locationChildBeen.getId());

            }
        }
    }

}
