/*
 * Lets a doctor review and edit professional certification details (name, avatar, hand signature,
 * hospital, department, title and years of work) and then move on to identity authentication. On
 * start it requests the stored authentication info, and the reply fills both the form and the
 * static doctorInformation, ims and imagesForNetwork. One right-side drawer serves three pickers:
 * a paged hospital search, a two-level department list and a title list. Each picker is filled by
 * a network request whose reply reaches mHander under the message code passed to
 * NetUtil.executeHttpRequest. Most edits set a shared-preferences "1" flag, so leaving the screen
 * asks whether to save; saving copies the visible fields into doctorInformation.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.util.Util;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MyPlaceChildLiscAdapter;
import com.example.yimu.tdfdoc.adapter.SelectErJiDepartmentAdapter;
import com.example.yimu.tdfdoc.adapter.SelectTitleAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.DeparmentBeen;
import com.example.yimu.tdfdoc.been.DoctorInformation;
import com.example.yimu.tdfdoc.been.HospitalBeen;
import com.example.yimu.tdfdoc.been.Image;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.been.Res;
import com.example.yimu.tdfdoc.been.TextInformation;
import com.example.yimu.tdfdoc.been.TitleBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullableListView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 专业信息界面
 */
public class ProfessionalInformationActivity extends BaseActivity {

    /**
     * Also used as the broadcast action the Receiver is registered for, so a sender must use this
     * exact class name as its intent action.
     */
    public static final String TAG = ProfessionalInformationActivity.class.getName();
    private int day;
    private int month;
    /**
     * Current year, set by initTime and again on each time-picker selection before the years of
     * work are computed.
     */
    int year;
    /**
     * Current year minus picked year; the shown years of work are derived from it in the picker
     * callback.
     */
    private int real;
    /**
     * Holds the id of the first-level department; it is filled from the server's department father
     * id and passed to the first-level adapter as the current selection.
     */
    private TextView tx_del_father_id;
    /**
     * Local file paths returned by SetHeadActivity and SignActivity; they stay null until a result
     * arrives and are forwarded as extras on the next step.
     */
    private String avatarPath = null;
    private String signPath = null;
    /**
     * Become true only when a non-empty path comes back; the next step accepts them in place of an
     * approved ("0") review status.
     */
    private boolean avatarTag = false;
    private boolean signTag = false;
    /**
     * Also the picker's upper bound; the picker callback resets it to the current time on each
     * selection.
     */
    private Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
    private Calendar startDate = Calendar.getInstance();
    private DrawerLayout drawerLayout;
    private BroadcastReceiver broadcastReceiver;
    private ImageView img_dele;
    private SelectTitleAdapter selectTitleAdapter;
    private MyPlaceChildLiscAdapter childLiscAdapter;
    private PullableListView list_hospital;
    private RelativeLayout rl_realname;
    private RelativeLayout rl_shouqian;
    /**
     * Zero-based page number for the hospital search; reset to 0 on every new search or refresh
     * and incremented by load-more.
     */
    private int index = 0;
    private List<DeparmentBeen> deparmentBeens;
    private List<DeparmentBeen> erdeparmentBeens;
    private SelectErJiDepartmentAdapter selectErJiDepartmentAdapter;
    private RelativeLayout lay_titlebar_commom;
    private RelativeLayout lin_my_search;
    private EditText edt_search_common;
    private SelectErJiDepartmentAdapter selectProvinceAdapter;
    private TextView tv_btn_search;
    /**
     * True while the search box has text; decides whether the search button runs a search or only
     * closes the drawer.
     */
    private boolean flag = false;
    private PullToRefreshLayout refreshLayout;
    private TextView tv_title_common;
    private ListView list_title_name;
    private TextView tx_name;
    private ListView list_dep_name;
    private ImageView btn_back_common;
    private ImageView btn_back_common_keshi;
    /**
     * Accumulates hospital pages for the list; every first-page request replaces it with an empty
     * list so the handler's addAll starts fresh. The item-click listener indexes into it by
     * position, so it must match what the adapter shows.
     */
    private List<LocationChildBeen> hospitalBeens;
    /**
     * Public static, so it outlives this activity and can be read through the class; filled from
     * the authentication reply and replaced in part by checkData.
     */
    public static DoctorInformation doctorInformation = new DoctorInformation();
    public static String cert = "";
    private LocationChildBeen locationChildBeen;
    /**
     * Both lists are cleared and refilled with six entries in a fixed order on each successful
     * authentication reply.
     */
    public static List<Res> ims = new ArrayList<>();
    public static List<Image> imagesForNetwork = new ArrayList<>();
    private RelativeLayout ll_avatar;
    private ImageView civ_avatar;
    private ImageView iv_sign_pic;
    private TextView tx_zhicheng;
    private TextView tx_del;
    private TextView tx_time;
    private TextView hos_name;
    private TextView hos_ID;
    private TextView tx_del_id;
    private TextView tv_et_realname;
    private TextView tv_sign;
    private TextView tv_header_status;
    private RelativeLayout ll_hos_name;
    private RelativeLayout ll_del_name;
    private RelativeLayout ll_zhicheng_name;
    private RelativeLayout ll_change_name;
    private List<TitleBeen> titleBeens;
    private LoginReInfoBeenAll been;
    private String headUrl;

    /**
     * Receives the network replies: msg.what is the code given to executeHttpRequest and msg.obj
     * is the parsed JSONObject. Created during construction without a Looper argument, it binds to
     * the main thread, so the views can be touched here.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1003:         //医院列表
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // Only an empty JSON array is treated as no rows; in either case refreshUi
                    // still runs, so the pull and load-more indicators are always finished.
                    if (res.getString("data").equals("[]")) {
                        showToast("没有数据......");
                    } else {
                        List<HospitalBeen> Beens = new ArrayList<>();
                        // Each page is converted and appended, so load-more extends the list,
                        // while a first page lands in the list the caller just replaced.
                        Beens = JSON.parseArray(res.getString("data"), HospitalBeen.class);
                        hospitalBeens.addAll(setLocationBeen(Beens));
                    }
                    refreshUi();
                    break;
                case 1002:         //科室列表
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.getString("data") != null) {
                        deparmentBeens = JSON.parseArray(response.getString("data"), DeparmentBeen.class);
                        // The adapter receives the current father id text as the selected id. A
                        // click reads the row position from the view tag, stores that department
                        // id, shows the back arrow and requests its children with fatherId; that
                        // reply arrives as 1232.
                        selectProvinceAdapter = new SelectErJiDepartmentAdapter(ProfessionalInformationActivity.this, deparmentBeens, tx_del_father_id.getText().toString(), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                btn_back_common_keshi.setVisibility(View.VISIBLE);
                                tx_del_father_id.setText(deparmentBeens.get((int) view.getTag()).getId());
                                Map<String, String> map = new TreeMap<>();
                                map.put("fatherId", deparmentBeens.get((int) view.getTag()).getId());
                                NetUtil.executeHttpRequest(ProfessionalInformationActivity.this, map,
                                        "https://www.doctorapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_getDepartment.getOpt(),
                                        mHander, 1232);
                            }
                        });
                        list_dep_name.setAdapter(selectProvinceAdapter);
                    } else {
                        Utils.showToast(ProfessionalInformationActivity.this, "没有数据");
                    }
                    break;

                case 1232:         //二级科室列表
                    JSONObject respons = (JSONObject) msg.obj;
                    // The parsed list replaces the empty one at once; unlike 1002 there is no null
                    // check on "data" here.
                    erdeparmentBeens = new ArrayList<>();
                    erdeparmentBeens = JSON.parseArray(respons.getString("data"), DeparmentBeen.class);
                    // Second-level rows reuse list_dep_name, so setting this adapter replaces the
                    // first-level list. A click marks an unsaved edit, closes the drawer and
                    // writes the chosen name and id into the form.
                    selectErJiDepartmentAdapter = new SelectErJiDepartmentAdapter(ProfessionalInformationActivity.this, erdeparmentBeens, tx_del_id.getText().toString(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SharedPrefHelper.getInstance(ProfessionalInformationActivity.this).setMyIs("1");
                            drawerLayout.closeDrawers();
                            tx_del.setText(erdeparmentBeens.get((int) view.getTag()).getName());
                            tx_del_id.setText(erdeparmentBeens.get((int) view.getTag()).getId());
                        }
                    });
                    list_dep_name.setAdapter(selectErJiDepartmentAdapter);
                    break;

                case 11123:       //职称表
                    JSONObject resp = (JSONObject) msg.obj;
                    if (resp.getString("data") != null) {
                        // Kept in titleBeens because the title list's item-click listener reads it
                        // by position.
                        titleBeens = JSON.parseArray(resp.getString("data"), TitleBeen.class);
                        selectTitleAdapter = new SelectTitleAdapter(ProfessionalInformationActivity.this, titleBeens, tx_zhicheng.getText().toString());
                        list_title_name.setAdapter(selectTitleAdapter);
                    }
                    break;


                case 1407:        //获取审核信息
                    JSONObject responseOne = (JSONObject) msg.obj;
                    // Only statusCode 1 fills the form; any other code just dismisses the progress
                    // dialog below.
                    if (responseOne.getIntValue("statusCode") == 1) {
                        // The whole reply is parsed into a bean and saved through
                        // LoginReInfoSharedPrefHelper, the same helper whose getReviewStatus map
                        // the click handlers check for "0".
                        been = JSON.parseObject(responseOne.toString(), LoginReInfoBeenAll.class);
                        //存储完整医生信息
                        LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).setLoginReInfo(been);
                        doctorInformation.setName(been.getObject().getName());
                        doctorInformation.setHead(been.getObject().getHeader());
                        Log.e("CertId", been.getObject().getCertId());
                        cert = been.getObject().getCertId();
                        TextInformation textInformation = new TextInformation();
                        textInformation.setDel(been.getObject().getDepartment());
                        textInformation.setDelId(been.getObject().getDepartmentId());
                        textInformation.setHos(been.getObject().getHospitalName());
                        // Concatenating with "" turns the hospital id into a String for setHosId.
                        textInformation.setHosId(been.getObject().getHospitalId() + "");
                        textInformation.setTime(been.getObject().getJobTime());
                        // The title field is filled from the shanchang value of the reply.
                        textInformation.setZhicheng(been.getObject().getShanchang());
                        //父级ID
                        textInformation.setFatherId(String.valueOf(been.getObject().getDepartmentFatherId()));
                        //证件
                        textInformation.setCert(been.getObject().getCertId());
                        doctorInformation.setTextInformation(textInformation);
                        // When the server name equals the phone number after trimming, the name
                        // field is left empty instead of showing the number.
                        tv_et_realname.setText(doctorInformation.getName().trim().equals(been.getObject().getPhone().trim()) ? "" : doctorInformation.getName().trim());
                        // A status of "0" is shown as approved; any other value is shown as
                        // received. The signature additionally shows a not-uploaded text for an
                        // empty status.
                        if ("0".equals(been.getObject().getHeaderStatus())) {
                            tv_header_status.setText("审核通过");
                        } else {
                            tv_header_status.setText(been.getObject().getHeaderStatus());
                        }
                        if ("0".equals(been.getObject().getSignatureStatus())) {
                            tv_sign.setText("审核通过");
                        } else if ("".equals(been.getObject().getSignatureStatus())) {
                            tv_sign.setText("未上传");
                        } else {
                            tv_sign.setText(been.getObject().getSignatureStatus());

                        }
                        String data = responseOne.getString("object");
                        JSONObject object = JSON.parseObject(data);
                        // The three arrays line up by index: the i-th image key, the i-th id and
                        // the i-th status key describe one image, so adding an image means
                        // extending all three at the same position.
                        String[] name = {
                                "renzhengimg", "jobCard", "certimg", "doctorlicensedimg", "titleimg", "certreverseimg"
                        };
                        String[] maps = {
                                "2", "1", "5", "7", "4", "6"
                        };
                        String[] flag = {
                                "renzhengImgStatus", "jobCardStatus", "certImgStatus", "doctorLicensedImgStatus", "titleImgStatus", "certImgFmStatus"
                        };
                        ims.clear();
                        for (int i = 0; i < name.length; i++) {
                            Res re = new Res();
                            re.setName(name[i]);
                            re.setMap(maps[i]);
                            re.setFlag(flag[i]);
                            ims.add(re);
                        }
                        imagesForNetwork.clear();
                        // For each triple, the image path and its status are read from the reply's
                        // object under the two keys; a key absent from the reply yields null.
                        for (Res r : ims) {
                            Image i = new Image();
                            i.setPath(object.getString(r.getName()));
                            Log.e("path", "" + object.getString(r.getName()));
                            i.setId(r.getMap());
                            i.setFlag(object.getString(r.getFlag()));
                            imagesForNetwork.add(i);
                        }

                        //专业信息
                        if (doctorInformation.getTextInformation() != null) {
                            hos_name.setText(doctorInformation.getTextInformation().getHos());
                            hos_ID.setText(doctorInformation.getTextInformation().getHosId());
                            tx_del.setText(doctorInformation.getTextInformation().getDel());
                            tx_del_id.setText(doctorInformation.getTextInformation().getDelId());
                            tx_zhicheng.setText(doctorInformation.getTextInformation().getZhicheng());
                            tx_time.setText(doctorInformation.getTextInformation().getTime());
                            tx_del_father_id.setText(doctorInformation.getTextInformation().getFatherId());
                        }
                        //头像
                        goHead(doctorInformation.getHead());
                    }
                    // Runs for every status code, closing the dialog opened in initData.
                    dismissProgressDialog();
                    break;


            }
        }
    };

    /**
     * Converts each hospital into a LocationChildBeen that keeps id and name, with the code set to
     * an empty string, preserving the order.
     */
    private List<LocationChildBeen> setLocationBeen(List<HospitalBeen> Beens) {
        List<LocationChildBeen> hosBeen = new ArrayList<>();
        Log.e("Beens", "" + Beens.size());
        for (HospitalBeen been : Beens) {
            LocationChildBeen locationBeen = new LocationChildBeen();
            locationBeen.setId(been.getId());
            locationBeen.setName(been.getName());
            locationBeen.setCode("");
            hosBeen.add(locationBeen);
        }
        return hosBeen;
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_professional_information);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Registers the Receiver for broadcasts whose action is TAG; the only unregister is in
        // onDestroy. Adding to activityArrayList lets allEnd finish this screen.
        hospitalBeens = new ArrayList<>();
        MainActivity.activityArrayList.add(this);
        broadcastReceiver = new Receiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TAG);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void initView() {
        tx_del_father_id = (TextView) findViewById(R.id.tx_del_father_id);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        img_dele = (ImageView) findViewById(R.id.img_dele);
        // Every clickable view registered with this activity as listener ends up in onClickEvent,
        // which switches on the view id.
        img_dele.setOnClickListener(this);
        tv_btn_search = (TextView) findViewById(R.id.tv_btn_search);
        tv_et_realname = (TextView) findViewById(R.id.tv_et_realname);
        tv_sign = (TextView) findViewById(R.id.tv_sign);
        tv_header_status = (TextView) findViewById(R.id.tv_header_status);
        tv_btn_search.setOnClickListener(this);
        edt_search_common = (EditText) findViewById(R.id.edt_search_common);
        // Lower bound of the years-of-work picker range.
        startDate.set(1900, 1, 1);
        btn_back_common_keshi = (ImageView) findViewById(R.id.btn_back_common_keshi);
        lin_my_search = (RelativeLayout) findViewById(R.id.lin_my_search);
        rl_realname = (RelativeLayout) findViewById(R.id.rl_realname);
        rl_shouqian = (RelativeLayout) findViewById(R.id.rl_shouqian);
        lay_titlebar_commom = (RelativeLayout) findViewById(R.id.lay);
        list_hospital = (PullableListView) findViewById(R.id.list_hospital);
        list_dep_name = (ListView) findViewById(R.id.list_dep_name);
        list_title_name = (ListView) findViewById(R.id.list_title_name);
        tx_name = (TextView) findViewById(R.id.tx_name);
        ll_avatar = (RelativeLayout) findViewById(R.id.ll_avatar);       //头像
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        civ_avatar = (ImageView) findViewById(R.id.civ_avatar);
        iv_sign_pic = (ImageView) findViewById(R.id.iv_sign_pic);  //签名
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
        ll_avatar.setOnClickListener(this);
        rl_realname.setOnClickListener(this);
        rl_shouqian.setOnClickListener(this);
    }


    @Override
    public void dealLogicAfterInitView() {
        // The hospital adapter starts empty and is refilled by refreshUi after each search reply.
        childLiscAdapter = new MyPlaceChildLiscAdapter(this);
        list_hospital.setAdapter(childLiscAdapter);
        hospitalBeens = new ArrayList<>();
        tv_title_common.setText("医生认证");
        btn_back_common.setVisibility(View.VISIBLE);
        // Starts the authentication info request; the form fields are filled only when the 1407
        // reply arrives.
        initData();
        edt_search_common.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing one character shows the clear icon, relabels the button to search and
                // sets flag; clearing the box hides the icon, shows cancel and clears flag.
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
        // Locked closed so a swipe cannot open the drawer; it opens only through the openDrawer
        // calls in onClickEvent, and closeDrawers still works.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        list_title_name.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                drawerLayout.closeDrawers();
                tx_zhicheng.setText(titleBeens.get(position).getDicValue());
            }
        });
        // Refresh restarts at page 0 with the current search text; load-more asks for the next
        // page, e.g. after the first page index becomes 1 and idx "1" is sent. The indicators are
        // finished later by refreshUi.
        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onRefresh------------");
                hospitalBeens = new ArrayList<LocationChildBeen>();
                index = 0;
                getSearchResultList(edt_search_common.getText().toString().trim(), "0");
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                Log.e("ll", "-----------onLoadMore------------");
                index++;
                getSearchResultList(edt_search_common.getText().toString().trim(), index + "");
                super.onLoadMore(pullToRefreshLayout);
            }
        });
        // The position maps straight into hospitalBeens; this click fills the hospital fields but
        // does not set the unsaved-edit flag, unlike the Receiver.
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
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_btn_search:       //搜索按钮
                String search = edt_search_common.getText().toString().trim();
                // With text present a fresh first-page search runs; with an empty box the button
                // acts as cancel and only closes the drawer.
                if (flag) {
                    hospitalBeens = new ArrayList<>();
                    index = 0;
                    dismissSoftKeyboard(this);
                    getSearchResultList(search, "0");

                } else {
                    drawerLayout.closeDrawers();
                }
                break;

            case R.id.img_dele:    //清空搜索框
                edt_search_common.setText("");
                break;

            case R.id.next_up:           //保存并返回
                // Both save paths need write-storage permission under request code 6; if it is
                // refused the second Runnable only shows a toast.
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        // Saves the fields into doctorInformation and finishes only this activity;
                        // the unsaved-edit flag is left as it is.
                        checkData(); //存储数据
                        finish();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.setPtession);
                    }
                });
                break;

            case R.id.next_down:         //下一步
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                    @Override
                    public void run() {
                        // Hospital id, years of work, department id and title must all be
                        // non-empty; then the signature and then the avatar are checked, so the
                        // first missing item decides which toast appears.
                        if (!hos_ID.getText().toString().equals("") && !tx_time.getText().toString().equals("") && !tx_del_id.getText().toString().equals("") && !tx_zhicheng.getText().toString().equals("")) {
                            if ("0".equals(LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getReviewStatus().get("signatureStatus"))
                                    || signTag) {
                                if ("0".equals(LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getReviewStatus().get("headerStatus"))
                                        || avatarTag) {
                                    checkData();
                                    // The paths may still be null when the server already approved
                                    // the avatar or signature; the extras then carry null.
                                    Intent intent = new Intent(ProfessionalInformationActivity.this, IdentityAuthenticationActivity.class);
                                    intent.putExtra("AVATARPATH", avatarPath);
                                    intent.putExtra("SIGNPATH", signPath);
                                    startActivity(intent);
                                } else {
                                    Utils.showToast(ProfessionalInformationActivity.this, "头像不能为空");          //头像
                                }
                            } else {
                                Utils.showToast(ProfessionalInformationActivity.this, "手签不能为空");   //手签
                            }
                        } else {
                            showToast("所有项均不能为空");
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.setPtession);
                    }
                });
                break;

            case R.id.ll_zhicheng_name:
                // All three drawer modes share one drawer, so each branch sets the title bar, the
                // department list, the title list and the refresh layout so that only one list
                // shows.
                drawerLayout.openDrawer(Gravity.RIGHT);
                btn_back_common_keshi.setVisibility(View.GONE);
                tx_name.setText("职称选择");
                lay_titlebar_commom.setVisibility(View.GONE);
                list_dep_name.setVisibility(View.GONE);
                list_title_name.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                initTieleData();
                break;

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
                drawerLayout.openDrawer(Gravity.RIGHT);
                // Clearing the text fires the watcher, which sets flag false, so the button reads
                // cancel until the user types.
                edt_search_common.setText("");
                tx_name.setText("医院选择");
                btn_back_common_keshi.setVisibility(View.GONE);
                lay_titlebar_commom.setVisibility(View.VISIBLE);
                list_dep_name.setVisibility(View.GONE);
                list_title_name.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                hospitalBeens = new ArrayList<>();
                index = 0;
                getSearchResultList("", "0");
                break;

            case R.id.btn_back_common_keshi:
                // In department mode the back arrow hides itself and reloads the first-level
                // departments.
                btn_back_common_keshi.setVisibility(View.GONE);
                initKeshi();
                break;

            case R.id.ll_change_name:   //工作年限
                TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {//选中事件回调
                        Date mydate = new Date();
                        mycalendar.setTime(mydate);
                        year = mycalendar.get(Calendar.YEAR);
                        Log.e("nian", getTime(date));
                        // getTime starts with the four-digit year, so substring(0, 4) extracts it.
                        // Shown value is |current − picked + 1|: picking a month three years back
                        // gives real 3 and shows 4; picking the current year shows 1.
                        real = year - Integer.parseInt(getTime(date).substring(0, 4));
                        tx_time.setText(Math.abs(real + 1) + "");
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH)
                        .setCancelText("取消")//取消按钮文字
                        .setSubmitText("确定")//确认按钮文字
                        .setContentSize(23)//滚轮文字大小
                        .setTitleSize(20)//标题文字大小
                        .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                        .isCyclic(false)//是否循环滚动
                        .setTextColorCenter(0xff393939)//设置选中项的颜色
                        .setTitleColor(Color.BLACK)//标题文字颜色
                        .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                        .setCancelColor(Color.BLUE)//取消按钮文字颜色
                        .setBgColor(0xffeeeeee)//滚轮背景颜色
                        .setRangDate(startDate, mycalendar)//起始终止年月日设定
                        .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                        .build();
                // Opens the wheels at the current date.
                pvTime.setDate(Calendar.getInstance());//设置当前时间
                pvTime.show();//弹出时间选择
                break;

            case R.id.rl_shouqian:
                // A stored status of "0" means approved, so the signature cannot be changed;
                // otherwise SignActivity returns under request code 1.
                if ("0".equals(LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getReviewStatus().get("signatureStatus"))) {
                    Utils.showToast(this, "手签已经审核通过不能修改");
                } else {
                    startActivityForResult(new Intent(this, SignActivity.class), 1); //手签
                }
                break;

            case R.id.ll_avatar:
                LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getReviewStatus();
                // The status is read again here; the result of the call just above is discarded.
                if ("0".equals(LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getReviewStatus().get("headerStatus"))) {
                    Utils.showToast(this, "头像已经审核通过不能修改");
                } else {
                    Intent intent = new Intent(this, SetHeadActivity.class);
                    if (avatarPath != null || !"".equals(avatarPath)) {
                        intent.putExtra("AVATARPATH", avatarPath);
                    }
                    // The chosen avatar comes back under request code 3.
                    startActivityForResult(intent, 3);
                }
                break;
            case R.id.rl_realname:   //修改姓名
                // Renaming is offered only with a network connection; the new name returns under
                // request code 0.
                if (NetUtil.isNetDeviceAvailable(this)) {
                    Intent intennt = new Intent(ProfessionalInformationActivity.this, ChangeNameActivity.class);
                    intennt.putExtra("name", tv_et_realname.getText().toString());
                    startActivityForResult(intennt, 0);
                } else {
                    showToast("无网络");
                }
                break;

            case R.id.btn_back_common:
                // "1" marks unsaved edits and asks about saving; otherwise every tracked activity
                // is finished at once.
                if (SharedPrefHelper.getInstance(this).getMyIs().equals("1")) {
                    showSaveDialog();
                } else {
                    allEnd();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in dealLogicBeforeInitView.
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Another route for choosing a hospital: the broadcast must carry a Serializable
     * LocationChildBeen under "been"; it fills the hospital name and id and marks an unsaved edit.
     */
    public class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 通过intent提取医院数据
            if (intent.getSerializableExtra("been") != null) {
                Log.e("传过来了", "传过来了");
                SharedPrefHelper.getInstance(ProfessionalInformationActivity.this).setMyIs("1");
                locationChildBeen = (LocationChildBeen) intent.getSerializableExtra("been");
                Log.e("医院", locationChildBeen.getId() + "--" + locationChildBeen.getCode());
                hos_name.setText(locationChildBeen.getName());
                hos_ID.setText(locationChildBeen.getId());
            }
        }
    }

    private void initKeshi() {
        // An empty parameter map requests the first-level departments; the reply arrives as 1002.
        Map<String, String> map = new TreeMap<>();
        NetUtil.executeHttpRequest(ProfessionalInformationActivity.this, map,
                "https://www.doctorapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_getDepartment.getOpt(),
                mHander, 1002);

    }

    private void initTieleData() {
        // Requests the title dictionary; the reply arrives as 11123.
        Map<String, String> map = new TreeMap<>();
        NetUtil.executeHttpRequest(ProfessionalInformationActivity.this, map,
                "https://www.doctorapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_getDictionaryList.getOpt(),
                mHander, 11123);
    }

    /**
     * Formats as year, month and day in the default locale; the picker callback depends on the
     * year being the first four characters.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    //保存数据
    private void checkData() {
        // Builds a new TextInformation from six visible fields and replaces the static one, so the
        // father id and certificate set by the 1407 handler are not carried into it.
        TextInformation textInformation = new TextInformation();
        textInformation.setHosId(hos_ID.getText().toString());
        textInformation.setDelId(tx_del_id.getText().toString());
        textInformation.setHos(hos_name.getText().toString());
        textInformation.setDel(tx_del.getText().toString());
        textInformation.setZhicheng(tx_zhicheng.getText().toString());  //职称
        textInformation.setTime(tx_time.getText().toString());
        doctorInformation.setTextInformation(textInformation);

    }


    //批量保存修改
    private void showSaveDialog() {
        // Cancel resets the flag to "0" and finishes every tracked activity; sure only dismisses
        // the dialog, so the user stays on this screen.
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.setContentView(R.layout.activity_dialog_my_info_svae);
        dialog.show();
        Window window = dialog.getWindow();
//设置对话框位置
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        wl.y = -307;
        dialog.onWindowAttributesChanged(wl);
        dialog.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                SharedPrefHelper.getInstance(ProfessionalInformationActivity.this).setMyIs("0");
                allEnd();
            }
        });
        dialog.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //关闭所有activity
    private void allEnd() {
        // Finishes each non-null activity in the shared static list, this one included; the list
        // itself is not cleared here.
        for (Activity activity : MainActivity.activityArrayList) {
            if (activity != null) {
                Log.e("activity", "activity=" + activity.getClass().getName());
                activity.finish();
            }
        }
    }

    //数据初始化
    private void initData() {
        // The progress dialog opened here is closed by the 1407 handler; docid comes from the
        // stored login info.
        initTime();
        showProgressDialog();
        MainActivity.activityArrayList.add(this);
        Map<String, String> map = new TreeMap<>();
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequest(this, map, "https://www.doctorapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_getAuthenticationInfo.getOpt(), mHander, 1407);

    }

    //搜索医院
    private void getSearchResultList(String search, String index) {
        // Without a network connection only a toast is shown and no request is sent.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            // Pages hold 10 rows with a zero-based idx, so page index 2 asks for the third block
            // of ten; cityName is fixed and key is the trimmed search text.
            Map<String, String> map = new HashMap<>();
            map.put("key", search);
            map.put("idx", index);
            map.put("pagesize", "10");
            map.put("cityName", "西安市");
            NetUtil.executeHttpRequest(this, map, "https://www.doctorapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEARCH_HOSPITAL.getOpt(), mHander, 1003);
        }
    }

    //获取当前时间
    private void initTime() {
        // This local calendar shadows the field of the same name; Calendar.MONTH is zero-based.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date();
        mycalendar.setTime(mydate);
        year = mycalendar.get(Calendar.YEAR);  //获取Calendar对象中的年
        month = mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月
        day = mycalendar.get(Calendar.DAY_OF_MONTH);
    }

    //刷新界面
    private void refreshUi() {
        // Finishes both pull indicators with result 0, then hands the whole accumulated list to
        // the adapter.
        refreshLayout.refreshFinish(0);
        refreshLayout.loadmoreFinish(0);
        childLiscAdapter.upData(hospitalBeens);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // The name is trimmed; the edit flag is set only if it differs from the shown
                    // name, and an empty name leaves the field and doctorInformation unchanged.
                    String name = data.getExtras().getString("name");
                    name = name.trim();
                    if (!name.equals(tv_et_realname.getText().toString().trim())) {
                        SharedPrefHelper.getInstance(this).setMyIs("1");
                    }
                    if (!name.equals("")) {
                        tv_et_realname.setText(name);
                        doctorInformation.setName(name);
                    }
                }
                break;
            case 1:
                if (data != null) {
                    signPath = data.getStringExtra("SIGN_URI");
                    // A null or empty path clears signTag even if an earlier signature had set it.
                    if (signPath == null || "".equals(signPath)) {
                        signTag = false;
                    } else {
                        signTag = true;
                        File file = new File(signPath);
                        SharedPrefHelper.getInstance(this).setMyIs("1");
                        // Memory and disk caching are turned off, so each call reads the file
                        // afresh; the status text is cleared once a new signature is shown.
                        Glide.with(ProfessionalInformationActivity.this).load(file).placeholder(R.drawable.tdf_rzh_jz).error(R.drawable.tdf_rzh_jz).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_sign_pic);
                        tv_sign.setText("");
                    }
                }
                break;
            case 2:
                if (data != null) {
                    SharedPrefHelper.getInstance(this).setMyIs("1");
                    // Copies the returned title into the title field and marks an unsaved edit.
                    String title = data.getExtras().getString("title");
                    tx_zhicheng.setText(title);
                }
            case 3:
                if (data != null) {
                    // An empty result clears avatarTag; otherwise the file is decoded on the main
                    // thread, and an IOException is only printed, leaving the previous image.
                    avatarPath = data.getStringExtra("AVATAR_URI");
                    if (avatarPath == null || "".equals(avatarPath)) {
                        avatarTag = false;
                    } else {
                        avatarTag = true;
                        tv_header_status.setText("");
                        SharedPrefHelper.getInstance(this).setMyIs("1");
                        try {
                            FileInputStream fis = new FileInputStream(avatarPath);
                            Bitmap bitmap = BitmapFactory.decodeStream(fis);
                            fis.close();
                            civ_avatar.setImageBitmap(bitmap);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 1120:
                // Sets the department name and id from the returned extras and marks an unsaved
                // edit.
                if (data != null) {
                    SharedPrefHelper.getInstance(this).setMyIs("1");
                    String deparmentName = data.getExtras().getString("deparment");
                    String deparmentId = data.getStringExtra("id");
                    tx_del.setText(deparmentName);
                    tx_del_id.setText(deparmentId);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back either asks about saving or finishes all tracked activities; the method returns
        // false for every key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SharedPrefHelper.getInstance(this).getMyIs().equals("1")) {
                showSaveDialog();
            } else {
                allEnd();
            }
        }
        return false;
    }

    //头像判断
    private void goHead(String path) {
        headUrl = SharedPrefHelper.getInstance(this).getUserPhoto();
        ImageViewAware imageAware = new ImageViewAware(civ_avatar, false);
        if (BitmapUtil.isFile(headUrl)) {
            ImageLoader.getInstance().displayImage("file://" + headUrl, imageAware, Utils.getOptions(R.drawable.tdf_me_head), null);
        } else {
            if (Util.isOnMainThread()) {
                Glide.with(this).load("https://www.doctorapp.example:8443/taodoctor" + path).placeholder(R.drawable.tdf_jiedan_head).error(R.drawable.tdf_jiedan_head).dontAnimate().into(civ_avatar);
            }
        }
    }


}
