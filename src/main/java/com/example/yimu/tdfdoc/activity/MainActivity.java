/*
 * Main screen of the doctor app: it hosts three bottom tabs whose fragments are created on demand
 * and then swapped by hiding and showing, and it wires up the JPush, Hyphenate (EMClient) and
 * ECDevice messaging clients. onCreate registers a push alias, asks for permissions, logs in to
 * the chat client, and fires two HTTP requests whose replies come back through the shared Handler
 * mHander, keyed by request code. Order pushes from the ECDevice listener fill the static lists
 * grop, order, listname and listks. Those lists drive the ViewFlipper banner, and
 * removeFinishedOrder prunes them. Intents flagged as an account conflict, removal or ban log the
 * user out and send them to the login screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.DemoHelper;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.AuthorithBean;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.been.OrderGetDateBeen;
import com.example.yimu.tdfdoc.fragment.MyNewSettingFragment;
import com.example.yimu.tdfdoc.fragment.MyPatientFragment;
import com.example.yimu.tdfdoc.fragment.OnLineDocFragment;
import com.example.yimu.tdfdoc.interfaces.ActivityCollector;
import com.example.yimu.tdfdoc.interfaces.PermissionListener;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ConversationListFragment;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.ExampleUtil;
import com.example.yimu.tdfdoc.util.MD5Util;
import com.example.yimu.tdfdoc.util.ManagerContact;
import com.example.yimu.tdfdoc.util.MyMenuPopupWindow;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.utils.PreferenceManager;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;
import com.gyf.barlibrary.ImmersionBar;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EMLog;
import com.lidroid.xutils.util.LogUtils;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class MainActivity extends FragmentActivity implements View.OnClickListener, MyMenuPopupWindow.onPopupMenuItemClickListener {

    private CircleImageView mImgView;
    private TextView title, noteTab, patientTab, settingTab, customerNameView, departmentView, thirdTab;
    // 底部导航
    private ImageButton mNote, mPatient, mSetting;
    private ImageView btn_back_common, mBtnShare;
    public static ArrayList<Activity> activityArrayList = new ArrayList<Activity>();
    /**
     * Banner container and flipper, held in static fields shared by every instance; initView
     * assigns them, so anything that touches them needs initView to have run first.
     */
    private static RelativeLayout quanbu;
    private static ViewFlipper viewfli;
    public static boolean isForeground = false;
    public static StringBuilder doctorPrefix = new StringBuilder("doctor_");
    public static StringBuilder customerPrefix = new StringBuilder("customer_");
    private ManagerContact managerContact;
    /**
     * Back-press flag read by exitBy2Click; a timer resets it two seconds after the first press.
     */
    private static Boolean isExit = false;
    /**
     * The only action MessageReceiver reacts to; broadcasts carrying any other action are ignored.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.yimu.tdfdoc.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Listener for the pending requestRuntimePermission call, answered in
     * onRequestPermissionsResult under request code 1; a newer request replaces an older one still
     * waiting.
     */
    public static PermissionListener mListener;
    public static final int REQUEST_CODE = 1;
    protected static final String TAG = "MainActivity";
    /**
     * Patient names and departments for the banner. They grow in the 1026 reply handler, while
     * grop and order grow when an order push arrives; removeFinishedOrder removes the same index
     * from all four lists, and getData reads listname and listks by index.
     */
    private static ArrayList listname;
    private static ArrayList listks;
    private LinearLayout head, network;
    private MessageReceiver mMessageReceiver;
    private static RelativeLayout qdLayout;
    /**
     * Group (session) ids taken from order pushes; the push handlers stop adding once five are
     * held.
     */
    private static ArrayList grop;
    private String doctorUrl;
    /**
     * Order ids paired by index with grop, also capped at five by the push handlers.
     */
    private static ArrayList order;
    private String doctorId1;
    private String name;
    private String doctorName;
    private String doctorId;
    private String version;
    private String order1;
    private String URL;
    private LoginReInfoBeenAll been;
    private ConversationListFragment conversationListFragment;
    private int index;
    private ArrayList list;
    /**
     * Timer created by the first press in exitBy2Click and cancelled by the second.
     */
    Timer tExit = null;
    /**
     * Receives every NetUtil reply; msg.what is the request code passed when the request was made,
     * and msg.obj is the parsed JSON reply. The Handler is built with the no-argument constructor
     * while the activity is created, so it handles messages on that thread's looper.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the push-order request sent after an order push: on success the patient
                // name and department are appended and the whole banner is rebuilt; a false
                // "success" does nothing.
                case 1026:
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.get("success").equals(true)) {
                        JSONObject object = response.getJSONObject("object");
                        String ks = object.getString("department");
                        String name = object.getString("customerName");
                        listname.add(name);
                        listks.add(ks);
                        quanbu.setVisibility(View.VISIBLE);
                        addView();
                    } else if (response.get("success").equals(false)) {
                    }
                    break;
                // Reply to the authentication-info request from defor. The whole reply is parsed
                // into the login bean and cached, and then a status string is broadcast to the
                // settings fragment through sendBroad.
                case 5636:
                    JSONObject response2 = (JSONObject) msg.obj;
                    if (response2.getString("object") != null) {
                        been = JSON.parseObject(response2.toString(), LoginReInfoBeenAll.class);
                        //初始化数据缓存--登陆信息
                        LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).setLoginReInfo(been);

                        // Example: istrue "1", status 1, fourcard "1", headerStatus "0" and
                        // signatureStatus "0" sends "ok1"; istrue "1" with status 2 or 4 sends
                        // "ok"; any other combination, or istrue not "1", sends "ok2".
                        if (String.valueOf(been.getObject().getIstrue()).equals("1")) {
                            //已认证
                            if ("1".equals(String.valueOf(been.getObject().getStatus()))
                                    && "1".equals(been.getObject().getFourcard())
                                    && "0".equals(been.getObject().getHeaderStatus())
                                    && "0".equals(been.getObject().getSignatureStatus())) {
                                sendBroad("ok1");
                            } else if ("2".equals(String.valueOf(been.getObject().getStatus())) || "4".equals(String.valueOf(been.getObject().getStatus()))) {
                                sendBroad("ok");
                            } else {
                                sendBroad("ok2");
                            }
                        } else {
                            sendBroad("ok2");
                        }
                    }
                    break;
                // Reply to the doctor-transfer request posted from onActivityResult: statusCode 1
                // shows the server's message, and any other code shows a fixed failure toast.
                case 8297:
                    JSONObject response02 = (JSONObject) msg.obj;
                    if (response02.getInteger("statusCode").intValue() == 1) {
                        Utils.showToast(MainActivity.this, response02.getString("message"));
                    } else {
                        Utils.showToast(MainActivity.this, "添加失败请重试");
                    }
                    break;
                // Reply to the authority GET from defor. Here statusCode 1001 is the success case:
                // the trial end time, level, level name and status are stored in
                // LoginReInfoSharedPrefHelper, and otherwise the server message is toasted.
                case 10086:
                    JSONObject response03 = (JSONObject) msg.obj;
                    if (response03.getInteger("statusCode").intValue() == 1001) {
                        String s = response03.toJSONString();
                        AuthorithBean authorithBean = JSON.parseObject(s, AuthorithBean.class);
                        //保存权限信息
                        LoginReInfoSharedPrefHelper.getInstance(MainActivity.this).setTryOutEndTime(authorithBean.getData().getTryoutEndTime());
                        LoginReInfoSharedPrefHelper.getInstance(MainActivity.this).setUserLevel(authorithBean.getData().getLevel());
                        LoginReInfoSharedPrefHelper.getInstance(MainActivity.this).setUserLevelName(authorithBean.getData().getLevelName());
                        LoginReInfoSharedPrefHelper.getInstance(MainActivity.this).setUserStatus(String.valueOf(authorithBean.getData().getStatus()));
                    } else {
                        Utils.showToast(MainActivity.this, response03.getString("message"));
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Fragment cache keyed by fragment class name; hideChangeFragment fills it so each tab's
     * fragment is built only once.
     */
    private Map<String, Fragment> map;
    /**
     * Key of the fragment now shown; while it is empty, hideChangeFragment takes the replace path.
     */
    private String mCurrentFragMentKey = "";
    private boolean flag1 = false;
    /**
     * ECDevice parameters whose chat listener is installed in defor; a tap on the banner container
     * logs in with them.
     */
    private ECInitParams params = ECInitParams.createParams();
    private Boolean flag = false;
    private List<OrderGetDateBeen> beens = new ArrayList<>();
    /**
     * Session id of the last live ECDevice message; removeFinishedOrder drops every banner entry
     * whose group id equals it.
     */
    private String gropid = "";
    /**
     * The tab view that setButton last disabled, so it can be re-enabled when another tab is
     * picked.
     */
    private View currentButton;
    private MyMenuPopupWindow mPopupMenu = null;

    /**
     * 当前fragment的index
     */
    private int currentTabIndex;
    /**
     * 账号在别处登录
     */
    public boolean isConflict = false;
    /**
     * 账号被移除
     */
    private boolean isCurrentAccountRemoved = false;

    /**
     * 显示异常Dialog
     */
    private AlertDialog.Builder exceptionBuilder;
    /**
     * Stops a second exception dialog from opening while one is already shown; reset when its OK
     * button is pressed.
     */
    private boolean isExceptionDialogShow = false;


    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    /**
     * Rebuilds the flipper pages from getData, sets the push-up in and out animations, and starts
     * automatic flipping; run after each successful 1026 reply.
     */
    private void addView() {
        List<View> gridViewList = new ArrayList<>();
        viewfli.setVisibility(View.VISIBLE);
        List<View> views = getData();
        // Old pages are removed first so that the rebuild does not repeat entries already shown.
        viewfli.removeAllViews();
        for (View view : views) {
            viewfli.addView(view);
            Log.e("fff", "id" + viewfli.getId());
        }
        //为ViewFlipper添加动画
        viewfli.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
        viewfli.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_out));
        //开始轮播
        viewfli.startFlipping();
    }

    /**
     * Inflates one dan_item view per listname entry and takes the department from listks at the
     * same index, so listks must be at least as long as listname. Blank or all-digit names show
     * the anonymous label: "  " or "12345" both appear as 匿名患者, while "Li" is shown trimmed.
     */
    public List<View> getData() {
        List<View> viewList = new ArrayList<>();
        Log.e("fff", "beens" + listname.size());
        for (int i = 0; i < listname.size(); i++) {
            View inflate = LayoutInflater.from(this).inflate(R.layout.dan_item, null);
            TextView name = (TextView) inflate.findViewById(R.id.qdname);
            String s = String.valueOf(listname.get(i));

            if (TextUtils.isEmpty(s.toString().trim())) {
                name.setText("匿名患者");
            } else if (isNumeric1(s.toString().trim())) {
                name.setText("匿名患者");
            } else {
                name.setText(s.toString().trim() + "");
            }
            TextView icon = (TextView) inflate.findViewById(R.id.qdks);
            icon.setText(String.valueOf(listks.get(i)) + "");
            viewList.add(inflate);
        }
        return viewList;
    }

    /**
     * Matches the whole string against "[0-9]*", so an empty string also returns true; "12a"
     * returns false.
     */
    public static boolean isNumeric1(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 from any started activity prunes the banner. Request 21 with RESULT_OK
        // (-1) reads a customer id from the "result" extra and posts a transfer request, whose
        // reply arrives as 8297.
        if (resultCode == 3) {
            removeFinishedOrder();
        } else if (resultCode == -1 && requestCode == 21) {
            String datas = data.getStringExtra("result");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("customerId", datas);
            NetUtil.executeHttpRequest(this, map, "https://server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_doctortransfertreat.getOpt(), mHander, 8297);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The static lists are recreated before anything can read them, which also drops entries
        // left by an earlier instance. init must run before setJG sets the alias, and
        // setContentView must run before initView looks up views.
        super.onCreate(savedInstanceState);
        PreferenceManager.init(this);
        ActivityCollector.addActivity(this);
        grop = new ArrayList<>();
        order = new ArrayList<>();
        listname = new ArrayList<>();
        listks = new ArrayList<>();
        init();
        setJG();
        readPhone();
        setContentView(R.layout.activity_main);
        // doctorId has to be set before createIM, whose background thread builds the chat account
        // name from it.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        // The chat registration and login run only when DemoHelper reports that no one is logged
        // in.
        if (!DemoHelper.getInstance().isLoggedIn()) {
            createIM();
        }
        isPermission();
        ImmersionBar.with(this)
                .keyboardEnable(true)
                .init();
        SoftApplication.unDestroyActivityList.add(this);
        initView();
        // Sends the two startup requests and installs the ECDevice chat listener; both the banner
        // views and params already exist at this point.
        defor();
        list = new ArrayList<>();
        //初始化数据缓存--接诊时长收费规则和查看回复申请规则
        SharedPrefHelper.getInstance(this).setOpenPhoneTime(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getIsOpenPhoneTime());
        SharedPrefHelper.getInstance(this).setOpenVisitTime(LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getIsOpenVisitTime());
    }
    private void init() {
        JPushInterface.init(getApplicationContext());
    }

    /**
     * Registers the push broadcast receiver once, guarded by the null check, then sets the JPush
     * alias to "doctor" plus the stored phone; the result arrives in mAliasCallback.
     * showExceptionDialog calls this again, and the guard keeps that call from registering a
     * second receiver.
     */
    private void setJG() {
        if (mMessageReceiver == null) {
            registerMessageReceiver();  // used for receive msg
        }
        String alias = "doctor" + SharedPrefHelper.getInstance(this).getPhone();
        Log.e("aliasalias", "alias" + alias);
        JPushInterface.setAlias(getApplicationContext(), alias, mAliasCallback);
    }

    /**
     * Asks for READ_PHONE_STATE under request code 6; the grant runnable is empty, and a denial
     * shows a toast.
     */
    private void readPhone() {
        requestPermission(6, Manifest.permission.READ_PHONE_STATE, new Runnable() {
            @Override
            public void run() {
            }
        }, new Runnable() {
            @Override
            public void run() {
                Utils.showToast(MainActivity.this, getString(R.string.setPtession));
            }
        });
    }

    /**
     * Adds the chat listener, then on a background thread tries to create the chat account. It
     * calls loginIM whether creation succeeds or throws (for example when the account already
     * exists), so an existing account simply logs in.
     */
    private void createIM() {
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        Log.e("IM---doctorId", doctorId);
        new Thread(new Runnable() {
            public void run() {
                try {
                    // 调用sdk注册方法
                    EMClient.getInstance().createAccount("doctor_" + doctorId, getEasemobUser("doctor_" + doctorId, "1"));
                    Log.e("IM---", "注册成功");
                    loginIM();
                } catch (final HyphenateException e) {
                    e.printStackTrace();
                    loginIM();
                    Log.e("IM---", "注册失败" + e.getErrorCode() + e.getDescription());
                }
            }
        }).start();
    }

    /**
     * If both storage permissions are already granted, the doctor's id, name and avatar URL go
     * straight into the application cache. Otherwise getPersimmions asks for permissions, and its
     * grant callback caches the same data.
     */
    private void isPermission() {
        doctorId1 = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
        doctorName = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getName();
        doctorUrl = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getHeader();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            SoftApplication.getInstance().addDataCache("doctor_" + doctorId1, doctorName, "https://server.example:8443/service" + doctorUrl);
            LogUtils.e("isPermission1");
        } else {
            getPersimmions();
            LogUtils.e("isPermission2");
        }
    }

    /**
     * Looks up views and attaches listeners, then selects the first tab. The field lookups must
     * happen before the click and the banner code use these views.
     */
    public void initView() {
        map = new HashMap<>();
        title = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        btn_back_common.setVisibility(View.INVISIBLE);
        mBtnShare = (ImageView) findViewById(R.id.btn_more_common);
        viewfli = (ViewFlipper) super.findViewById(R.id.viewfli);
        network = (LinearLayout) findViewById(R.id.network);
        quanbu = (RelativeLayout) findViewById(R.id.quanbu);
        quanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ECDevice login is attempted only when the parameters pass validation.
                if (params.validate()) {
                    ECDevice.login(params);
                }
            }
        });

        mPopupMenu = new MyMenuPopupWindow(this, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        head = (LinearLayout) findViewById(R.id.head);
        noteTab = (TextView) findViewById(R.id.tv_note);
        patientTab = (TextView) findViewById(R.id.tv_patient);
        settingTab = (TextView) findViewById(R.id.tv_setting);
        mPopupMenu.setOnPopupMenuItemClickListener(this);
        mBtnShare.setOnClickListener(this);
        mNote = (ImageButton) findViewById(R.id.btn_note);
        mNote.setOnClickListener(this);
        mPatient = (ImageButton) findViewById(R.id.btn_patient);
        mPatient.setOnClickListener(this);
        mSetting = (ImageButton) findViewById(R.id.btn_setting);
        mSetting.setOnClickListener(this);
        findViewById(R.id.lin_note).setOnClickListener(this);
        findViewById(R.id.lin_patient).setOnClickListener(this);
        findViewById(R.id.rel_two).setOnClickListener(this);
        // Simulates a tap on the first tab so that onClick shows OnLineDocFragment and disables
        // that button; this must come after the click listeners are attached.
        mNote.performClick();
        // Opens GradActivity for the displayed page: with three orders and child 1 on screen, it
        // sends grop[1] and order[1] with TIMER "2". A push opens the same screen with TIMER "1".
        // The loop stops at the shorter of grop and order, and taps within 1000 ms of the last
        // accepted tap are ignored.
        viewfli.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                for (int i = 0; i < grop.size() && i < order.size(); i++) {
                    if (viewfli.getDisplayedChild() == i) {
                        final int finalI = i;
                        Intent intent1 = new Intent(MainActivity.this, GradActivity.class);
                        intent1.putExtra("GROP1", String.valueOf(grop.get(finalI)));
                        intent1.putExtra("ORDER1", String.valueOf(order.get(finalI)));
                        intent1.putExtra("TIMER", "2");
                        startActivity(intent1);
                    }
                }
            }
        });
    }


    /**
     * Sends the authentication-info request (reply 5636) and the authority GET (reply 10086), then
     * installs the ECDevice chat listener that handles order pushes and cancellations.
     */
    private void defor() {
        Map<String, String> map = new TreeMap<>();
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequest(this, map, "https://server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_getAuthenticationInfo.getOpt(), mHander, 5636);

        //获取权限
        Map<String, String> map2 = new TreeMap<>();
        NetUtil.executeHttpRequestGet(this, map2, "https://server.example:8443/service/rest/doctor/" + LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId() + "/authority", mHander, 10086);
        params.setOnChatReceiveListener(new OnChatReceiveListener() {


            @Override
            public void OnReceivedMessage(ECMessage ecMessage) {
                // The body is cast to a text body, so the commands below are told apart by
                // comparing its text.
                ECTextMessageBody msgBody = (ECTextMessageBody) ecMessage.getBody();
                // The session id is recorded before branching, so any removeFinishedOrder
                // triggered by this message removes entries for this session.
                gropid = ecMessage.getSessionId();
                // userData is split on "," and each part is cached as DOCID0, DOCID1 and so on.
                // DOCID0 is split on ":" into GROP keys and DOCID1 into ORDER keys. Example:
                // "g:G7,o:O9" gives GROP1 "G7" and ORDER1 "O9", which are the values queued.
                if (msgBody.getMessage().equals("pushDiseaseDesriptionToDoctor")) {
                    String msg = ecMessage.getUserData();
                    Log.e("------------zhu1", msg);

                    // The condition holds for any non-null userData, including an empty string.
                    if (!TextUtils.isEmpty(msg) || msg != null) {
                        String[] temp = msg.split(",");
                        for (int i = 0; i < temp.length; i++) {
                            CacheUtils.putString(MainActivity.this, "DOCID" + i, temp[i]);
                        }
                        String docid1 = CacheUtils.getString(MainActivity.this, "DOCID0", null);
                        String docid2 = CacheUtils.getString(MainActivity.this, "DOCID1", null);
                        Log.e("xxxxxxxxxxxxxxxxx", docid1);
                        Log.e("xxxxxxxxxxxxxxxxx", docid2);
                        String[] temp1 = docid1.split(":");
                        for (int i = 0; i < temp1.length; i++) {
                            CacheUtils.putString(MainActivity.this, "GROP" + i, temp1[i]);
                        }
                        String GROP0 = CacheUtils.getString(MainActivity.this, "GROP0", null);
                        String GROP1 = CacheUtils.getString(MainActivity.this, "GROP1", null);
                        // Only the first five group ids are kept; later pushes are not appended.
                        if (grop.size() < 5) {
                            grop.add(GROP1);
                        }
                        Log.e("xxxxxxxxxxxxxxxxx", GROP0);
                        Log.e("xxxxxxxxxxxxxxxxx", GROP1);

                        String[] temp2 = docid2.split(":");
                        for (int i = 0; i < temp2.length; i++) {
                            CacheUtils.putString(MainActivity.this, "ORDER" + i, temp2[i]);
                        }
                        String ORDER0 = CacheUtils.getString(MainActivity.this, "ORDER0", null);
                        order1 = CacheUtils.getString(MainActivity.this, "ORDER1", null);
                        if (order.size() < 5) {
                            order.add(order1);
                        }
                        Log.e("xxxxxxxxxxxxxxxxx", ORDER0);
                        Log.e("xxxxxxxxxxxxxxxxx", order1);
                      // The order screen opens automatically only while fewer than five groups are
                      // queued and the app process is in the foreground; it is started for result
                      // with request code 2.
                      if(grop.size()<5){
                    if (!isBackground(MainActivity.this)) {
                        Intent intent1 = new Intent(MainActivity.this, GradActivity.class);
                        intent1.putExtra("GROP1", GROP1);
                        intent1.putExtra("ORDER1", order1);
                        intent1.putExtra("TIMER", "1");
                        startActivityForResult(intent1, 2);
                    }
                      }
                    }

                    // The push-order request is sent for every push of this kind, using order1. If
                    // the parsing block was skipped, order1 still holds the value from an earlier
                    // push.
                    Map<String, String> map = new TreeMap<>();
                    map.put("doctorId", doctorId);
                    map.put("orderId", order1);
                    NetUtil.executeHttpRequest(MainActivity.this, map, "https://server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_PUSH_ORDER.getOpt(), mHander, 1026);
                } else if (msgBody.getMessage().equals("CancleOrder")) {
                    if (isForeground(MainActivity.this, "com.example.yimu.tdfdoc.activity.GradActivity")) {
                        GradActivity.instance.finish();
                    }
                    removeFinishedOrder();
                    if (grop.size() == 0) {
                        quanbu.setVisibility(View.GONE);
                        viewfli.setVisibility(View.GONE);
                        if (isForeground(MainActivity.this, "com.example.yimu.tdfdoc.activity.GradActivity")) {
                            GradActivity.instance.finish();
                        }
                    }
                } else if (msgBody.getMessage().equals("cancelDoctorOverpowerOrder")) {
                    Log.e("qqqqqqqqqqqqqqqq", "jjjjjjjjjjjjj");
                    if (isForeground(MainActivity.this, "com.example.yimu.tdfdoc.activity.GradActivity")) {
                        GradActivity.instance.finish();
                    }
                    removeFinishedOrder();
                    if (grop.size() == 0) {
                        quanbu.setVisibility(View.GONE);
                        grop.clear();
                        order.clear();
                        listname.clear();
                        listks.clear();
                        if (isForeground(MainActivity.this, "com.example.yimu.tdfdoc.activity.GradActivity")) {
                            GradActivity.instance.finish();
                        }
                    }
                } else if (msgBody.getMessage().equals("cancelDoctorCallPhone")) {
                    startActivity(new Intent(MainActivity.this, CancelPhoneActivity.class));
                }
            }

            @Override
            public void onReceiveMessageNotify(ECMessageNotify ecMessageNotify) {

            }

            // Any non-null group notice prunes entries using the session id stored by the last
            // live message.
            @Override
            public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage ecGroupNoticeMessage) {
                if (ecGroupNoticeMessage != null) {
                    removeFinishedOrder();
                    if (grop.size() == 0) {
                        quanbu.setVisibility(View.GONE);
                        viewfli.setVisibility(View.GONE);
                        if (isForeground(MainActivity.this, "com.example.yimu.tdfdoc.activity.GradActivity")) {
                            GradActivity.instance.finish();
                        }
                    }
                }
            }

            @Override
            public void onOfflineMessageCount(final int i) {

            }

            @Override
            public int onGetOfflineMessage() {
                return 1;
            }

            // Only the last message in the offline batch is kept and handled like a live push;
            // gropid is not updated on this path.
            @Override
            public void onReceiveOfflineMessage(List<ECMessage> list) {
                ECMessage mOfflineMsg = null;
                if (list != null && !list.isEmpty()) {
                    for (ECMessage iterator : list) {
                        mOfflineMsg = iterator;
                    }
                }
                // nothing to handle without an offline message
                if (mOfflineMsg == null) {
                    return;
                }
                ECTextMessageBody msgBody = (ECTextMessageBody) mOfflineMsg.getBody();
                if (msgBody.getMessage().equals("pushDiseaseDesriptionToDoctor")) {
                    String msg = mOfflineMsg.getUserData();
                    Log.e("------------zhu1", msg);
                    if (!TextUtils.isEmpty(msg) || msg != null) {
                        String[] temp = msg.split(",");
                        for (int i = 0; i < temp.length; i++) {
                            CacheUtils.putString(MainActivity.this, "DOCID" + i, temp[i]);
                        }
                        String docid1 = CacheUtils.getString(MainActivity.this, "DOCID0", null);
                        String docid2 = CacheUtils.getString(MainActivity.this, "DOCID1", null);
                        Log.e("xxxxxxxxxxxxxxxxx", docid1);
                        Log.e("xxxxxxxxxxxxxxxxx", docid2);
                        String[] temp1 = docid1.split(":");
                        for (int i = 0; i < temp1.length; i++) {
                            CacheUtils.putString(MainActivity.this, "GROP" + i, temp1[i]);
                        }
                        String GROP0 = CacheUtils.getString(MainActivity.this, "GROP0", null);
                        String GROP1 = CacheUtils.getString(MainActivity.this, "GROP1", null);
                        if (grop.size() < 5) {
                            grop.add(GROP1);
                        }
                        Log.e("xxxxxxxxxxxxxxxxx", GROP0);
                        Log.e("xxxxxxxxxxxxxxxxx", GROP1);

                        String[] temp2 = docid2.split(":");
                        for (int i = 0; i < temp2.length; i++) {
                            CacheUtils.putString(MainActivity.this, "ORDER" + i, temp2[i]);
                        }
                        String ORDER0 = CacheUtils.getString(MainActivity.this, "ORDER0", null);
                        order1 = CacheUtils.getString(MainActivity.this, "ORDER1", null);
                        if (order.size() < 5) {
                            order.add(order1);
                        }
                        Log.e("xxxxxxxxxxxxxxxxx", ORDER0);
                        Log.e("xxxxxxxxxxxxxxxxx", order1);
                    if(grop.size()<5){
                       if (!isBackground(MainActivity.this)) {
                        Intent intent1 = new Intent(MainActivity.this, GradActivity.class);
                        intent1.putExtra("GROP1", GROP1);
                        intent1.putExtra("ORDER1", order1);
                        intent1.putExtra("TIMER", "1");
                        startActivityForResult(intent1, 2);

                       }
                    }
                    }

                    Map<String, String> map = new TreeMap<>();
                    map.put("doctorId", doctorId);
                    map.put("orderId", order1);
                    NetUtil.executeHttpRequest(MainActivity.this, map, "https://server.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_PUSH_ORDER.getOpt(), mHander, 1026);
                }
            }

            @Override
            public void onReceiveOfflineMessageCompletion() {

            }

            @Override
            public void onServicePersonVersion(int i) {

            }

            @Override
            public void onReceiveDeskMessage(ECMessage ecMessage) {

            }

            @Override
            public void onSoftVersion(String s, int i) {

            }

        });
    }

    /**
     * Registers MessageReceiver at high priority for MESSAGE_RECEIVED_ACTION; onDestroy holds the
     * matching unregister.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Builds "message : X" plus, when extras are present, "extras : Y", and shows the text as a
     * toast through setCostomMsg.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String messge = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                StringBuilder showMsg = new StringBuilder();
                showMsg.append("message : " + messge + "\n");
                if (!ExampleUtil.isEmpty(extras)) {
                    showMsg.append("extras : " + extras + "\n");
                    Log.e("KEY_EXTRAS", messge);
                }
                setCostomMsg(showMsg.toString());
            }
        }
    }

    /**
     * Drops clicks that come within 1000 ms of the last accepted one; each listener instance keeps
     * its own time. Example: a tap accepted at t, another at t+800 is ignored, and one at t+1200
     * is accepted.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {

        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);

    }

    /**
     * Stores the runnables under the request code before asking, so onRequestPermissionsResult can
     * find them later. Below API 23, or when the permission is already granted, the allow runnable
     * runs at once. A null allow runnable throws.
     */
    protected void requestPermission(int requestcode, String needpermission, Runnable allowablePermissionRunnable, Runnable disallowablePermissionRunnable) {
        if (allowablePermissionRunnable == null) {
            throw new IllegalArgumentException("allowableRunnable == null");
        }
        allowablePermissionRunnables.put(requestcode, allowablePermissionRunnable);
        if (disallowablePermissionRunnable != null) {
            disallowablePermissionRunnables.put(requestcode, disallowablePermissionRunnable);
        }
        if (Build.VERSION.SDK_INT >= 23) {
            int permissionCheck = ContextCompat.checkSelfPermission(getApplication().getApplicationContext(), needpermission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{needpermission}, requestcode);
            } else {
                allowablePermissionRunnable.run();
            }
        } else {
            allowablePermissionRunnable.run();
        }
    }

    private Map<Integer, Runnable> allowablePermissionRunnables = new HashMap<Integer, Runnable>();

    private Map<Integer, Runnable> disallowablePermissionRunnables = new HashMap<Integer, Runnable>();

    /**
     * Derives the chat password from the account name: take the MD5 hex, read its 32nd character
     * as a hex digit n (0–15), drop n characters from the end, and hash what is left again.
     * Example: a digest ending in 'a' gives n = 10, so the first 22 characters are hashed.
     * usertype plays no part.
     */
    public static String getEasemobUser(String name, String usertype) {
        String temp = MD5Util.toMD5(name);
        char avg = temp.charAt(31);
        int modnum = Integer.parseInt("" + avg, 16);
        return MD5Util.toMD5(temp.substring(0, temp.length() - modnum));

    }

    /**
     * On success it loads groups and conversations and sets the push nickname to the doctor's
     * cached name; errors are only logged.
     */
    private void loginIM() {
        Log.e("IM---nameloginIM", "doctor_" + doctorId);
        EMClient.getInstance().login("doctor_" + doctorId, getEasemobUser("doctor_" + doctorId, "1"), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                Log.d("IM---", "登录聊天服务器成功！");
                EMClient.getInstance().pushManager().updatePushNickname(LoginReInfoSharedPrefHelper.getInstance(MainActivity.this).getLoginReInfo(MainActivity.this).getName());
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                Log.d("IM---", "登录聊天服务器失败！" + "code" + code + "message" + message);

            }
        });
    }

    /**
     * Asks for the location, storage and phone-state permissions through requestRuntimePermission;
     * a full grant caches the doctor's id, name and avatar, and a denial does nothing.
     */
    private void getPersimmions() {
        requestRuntimePermission(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                SoftApplication.getInstance().addDataCache("doctor_" + doctorId1, doctorName, "https://server.example:8443/service" + doctorUrl);
            }

            @Override
            public void onDenied(List<String> deniedPermission) {

            }
        });
    }

    /**
     * Finds the process whose name equals the package name and reports background for any
     * importance other than FOREGROUND; if no such process is listed, it returns false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "处于后台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "处于前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing, and never calls the listener, when ActivityCollector has no top activity.
     * Permissions already granted are filtered out; if none are missing, onGranted runs at once.
     * Otherwise the rest are requested from the top activity with request code 1, and the result
     * reaches mListener only through that activity's callback.
     */
    public static void requestRuntimePermission(String[] permissions, PermissionListener listener) {
        Activity topActivity = ActivityCollector.getTopActivity();
        if(topActivity!=null) {
            mListener = listener;
            List<String> permissionList = new ArrayList<>();
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(topActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissionList.add(permission);
                }
            }
            if (permissionList.isEmpty()) {
                listener.onGranted();
            } else {
                ActivityCompat.requestPermissions(topActivity, permissionList.toArray(new String[permissionList.size()]), 1);
            }
        }
    }

    /**
     * System.exit(0) ends the whole process when this activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.exit(0);
        if (mMessageReceiver != null) {
            unregisterReceiver(mMessageReceiver);
        }
    }

    /**
     * Logs the alias result: code 0 is success, and 6002 is the timeout case, logged as an error
     * when the network is up and as "No network" otherwise.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success";
                    Log.i("jiguang", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
                    Log.i("jiguang", logs);
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        Log.e("jiguang", logs);
                    } else {
                        Log.i("jiguang", "No network");
                    }
                    break;
                default:
                    logs = "Failed with errorCode = " + code;
                    Log.e("jiguang", logs);
            }
        }
    };

    /**
     * A relaunch with conflict, removal or ban extras opens the logout dialog.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showExceptionDialogFromIntent(intent);
    }

    /**
     * Saves the conflict and removed-account flags under the keys "isConflict" and
     * "account_removed".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isConflict", isConflict);
        outState.putBoolean("account_removed", isCurrentAccountRemoved);
        super.onSaveInstanceState(outState);
    }

    /**
     * The chat listener is added back on restart and removed in onStop, so message callbacks
     * arrive only while the activity is started.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    protected void onStop() {
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
        DemoHelper sdkHelper = DemoHelper.getInstance();
        sdkHelper.popActivity(this);
        super.onStop();
    }

    /**
     * The runnable maps are checked against the first result only, and request code 10 is skipped.
     * Code 1 is also answered through mListener with the denied permissions. Example: code 6
     * granted runs readPhone's empty runnable, while code 1 with location denied calls onDenied
     * with both location permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != 10 && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 允许
                Runnable allowRun = allowablePermissionRunnables.get(requestCode);
                if (allowRun != null) {
                    allowRun.run();
                }
            } else {
                Runnable disallowRun = disallowablePermissionRunnables.get(requestCode);
                if (disallowRun != null) {
                    disallowRun.run();
                }
            }
        }
        switch (requestCode) {
            case 1:
                List<String> deniedPermissionList = new ArrayList<>();
                if (grantResults.length > 0) {
                    for (int i = 0; i < grantResults.length; i++) {
                        int result = grantResults[i];
                        if (result != PackageManager.PERMISSION_GRANTED) {
                            deniedPermissionList.add(permissions[i]);
                        }
                    }
                    if (deniedPermissionList.isEmpty()) {
                        mListener.onGranted();
                    } else {
                        mListener.onDenied(deniedPermissionList);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * The conflict, removed-account and banned extras are checked in that order and the first one
     * present wins; nothing happens while a dialog is already showing.
     */
    private void showExceptionDialogFromIntent(Intent intent) {
        EMLog.e(TAG, "showExceptionDialogFromIntent");
        if (!isExceptionDialogShow && intent.getBooleanExtra("conflict", false)) {
            showExceptionDialog("conflict");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("account_removed", false)) {
            showExceptionDialog("account_removed");
        } else if (!isExceptionDialogShow && intent.getBooleanExtra("user_forbidden", false)) {
            showExceptionDialog("user_forbidden");
        }
    }

    /**
     * Logs out of the chat client and clears the cached login data, then shows a dialog that
     * cannot be cancelled. OK ends the tracked activities and starts LoginNewActivity in a cleared
     * task. Any exception while building the dialog is logged and swallowed.
     */
    private void showExceptionDialog(String exceptionType) {
        isExceptionDialogShow = true;
        DemoHelper.getInstance().logout(false, null);
        String st = getResources().getString(R.string.Logoff_notification);
        if (!MainActivity.this.isFinishing()) {
            // clear up global variables
            try {
                if (exceptionBuilder == null)
                    exceptionBuilder = new AlertDialog.Builder(MainActivity.this);
                exceptionBuilder.setTitle(st);
                exceptionBuilder.setMessage(getExceptionMessageId(exceptionType));
                setJG();
                questIM();
                LoginReInfoSharedPrefHelper.getInstance(MainActivity.this).clearSharedPrefHelper();
                SharedPrefHelper.getInstance(this).clearPhoto();
                LoginReInfoSharedPrefHelper.getInstance(this).clearSharedPrefHelper();
                SharedPrefHelper.getInstance(this).clearPhoto();
                exceptionBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        exceptionBuilder = null;
                        isExceptionDialogShow = false;
                        SoftApplication.getInstance().quit();
                        LoginNewActivity.FLAGS=true;
                        Intent intent1 = new Intent(MainActivity.this, LoginNewActivity.class);
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        MainActivity.this.startActivity(intent1);
                    }
                });
                exceptionBuilder.setCancelable(false);
                exceptionBuilder.create().show();
                isConflict = true;
            } catch (Exception e) {
                EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
            }
        }
    }

    /**
     * Maps the exception type to a message resource; any unknown type falls back to the
     * network-error text.
     */
    private int getExceptionMessageId(String exceptionType) {
        int id = 0;
        if (exceptionType.equals("conflict")) {
            id = R.string.connect_conflict;
        } else if (exceptionType.equals("account_removed")) {
            id = R.string.em_user_remove;
        } else if (exceptionType.equals("user_forbidden")) {
            id = R.string.user_forbidden;
        } else {
            id = R.string.Network_error;
        }
        return id;
    }

    /**
     * Logs out of the chat client with the true flag passed to DemoHelper; each callback does
     * nothing.
     */
    private void questIM() {
        DemoHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            @Override
            public void onError(int i, String s) {
            }
            @Override
            public void onProgress(int i, String s) {
            }
        });
    }
    /**
     * 监听事件
     */
    public EMMessageListener messageListener = new EMMessageListener() {
        private String messageExt;

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // notify new message
            for (EMMessage message : messages) {
                DemoHelper.getInstance().getNotifier().onNewMsg(message);
            }
            Log.e("文本消息；", "----------------------------------------------");
            new Thread() {
                @Override
                public void run() {

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.itheima.fragement.change");
                    sendBroadcast(intent);

                }
            }.start();

            refreshUIWithMessage();
        }

        // Command messages only have their extension map logged, followed by the same UI refresh.
        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            Log.e("文本消息；", "----------------------");
            for (EMMessage message : messages) {
                Log.e("文本消息；", message.ext().toString());

            }
            refreshUIWithMessage();
        }

        @Override
        public void onMessageRead(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDelivered(List<EMMessage> message) {
        }

        @Override
        public void onMessageRecalled(List<EMMessage> list) {

        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    /**
     * Walks backwards from min(listname, grop) - 1, so a removal does not shift indices still to
     * be visited, and removes index i from all four lists when grop[i] equals gropid. Example:
     * grop [A,B,A] with gropid A removes indices 2 and 0 and leaves [B]. With listname empty, it
     * hides the banner instead; the pages are rebuilt in both cases.
     */
    private void removeFinishedOrder() {
        if (listname.size() != 0) {
            for (int i = Math.min(listname.size(), grop.size()) - 1; i >= 0; i--) {
                if (gropid.length() != 0 || grop.size() != 0) {
                    if (gropid.equals(grop.get(i))) {
                        grop.remove(i);
                        order.remove(i);
                        listname.remove(i);
                        listks.remove(i);
                    }
                }
            }
        } else {
            quanbu.setVisibility(View.GONE);
            viewfli.setVisibility(View.GONE);
            if (isForeground(MainActivity.this, "com.example.yimu.tdfdoc.activity.GradActivity")) {
                GradActivity.instance.finish();
            }
        }
        updateUi();
    }
    /**
     * Compares the top activity of the first running task with the given class name; it returns
     * false for a null context or an empty name.
     */
    private boolean isForeground(Context context, String className) {
        if (context == null || TextUtils.isEmpty(className))
            return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName()))
                return true;
        }
        return false;
    }
    /**
     * Rebuilds the flipper pages from the current lists without resetting the animations or
     * restarting flipping, unlike addView.
     */
    private void updateUi() {
        viewfli.removeAllViews();
        List<View> views = getData();
        for (View view : views) {
            viewfli.addView(view);
            Log.e("fff", "id" + viewfli.getId());
        }
    }
    /**
     * The first back press shows a toast and opens a two-second window; a second press inside that
     * window cancels the timer, finishes the activity and uninitialises ECDevice.
     */
    private void exitBy2Click() {

        if (isExit == false) {
            isExit = true;
            Utils.showToast(this, "再按一次退出程序");
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false;
                }
            }, 2000);
        } else {
            tExit.cancel();
            finish();
            ECDevice.unInitial();
        }
    }

    @Override
    public void onMyFavoritesButtunClick() {
        Intent intent = new Intent(this, MyBusinessCard.class);
        startActivity(intent);
    }

    @Override
    public void onMyOrderButtunClick() {

    }

    /**
     * Logs the message text and shows it as a short toast.
     */
    private void setCostomMsg(String msg) {
        Log.e("jjjjjjjjjjjjjj", msg);
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
    }
    /**
     * Posts to the UI thread, so it can be called from chat callbacks on any thread.
     */
    private void refreshUIWithMessage() {
        runOnUiThread(new Runnable() {
            public void run() {
                // refresh unread count
                updateUnreadLabel();
                if (currentTabIndex == 0) {
                    // refresh conversation list
                    if (conversationListFragment != null) {
                        conversationListFragment.refresh();
                    }
                }
            }
        });
    }
    /**
     * update unread message count
     */
    public void updateUnreadLabel() {

        // Reads the chat client's total unread count.
        int count = getUnreadMsgCountTotal();

    }

    /**
     * get unread message count
     */
    public int getUnreadMsgCountTotal() {
        return EMClient.getInstance().chatManager().getUnreadMsgsCount();
    }

    /**
     * Broadcasts the status string from the 5636 reply under the action "MyNewSettingFragment"
     * with the extra "data".
     */
    private void sendBroad(String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        intent.setAction("MyNewSettingFragment");
        sendBroadcast(intent);
    }
    @Override
    public void onClick(View v) {

        // The header starts visible; the note and settings branches hide it again, so only the
        // patient tab keeps it.
        head.setVisibility(View.VISIBLE);
        switch (v.getId()) {

            // Each tab branch repaints the tab icons through setBackResource, shows its fragment,
            // and disables the tapped view. The text and icon views share a branch, but the button
            // id is always the one passed to setBackResource.
            case R.id.btn_note:
            case R.id.lin_note:
                head.setVisibility(View.GONE);
                mBtnShare.setVisibility(View.GONE);
                setBackResource(R.id.btn_note);
                hideChangeFragment(OnLineDocFragment.class.getName(), OnLineDocFragment.class);
                setButton(v);
                break;
            case R.id.btn_patient:
            case R.id.lin_patient:
                title.setText("患者");
                mBtnShare.setImageResource(R.drawable.tdf_patient_add);
                mBtnShare.setVisibility(View.VISIBLE);
                setBackResource(R.id.btn_patient);
                hideChangeFragment(MyPatientFragment.class.getName(), MyPatientFragment.class);
                setButton(v);
                break;
            case R.id.btn_setting:
            case R.id.rel_two:
                head.setVisibility(View.GONE);
                // With no stored certification value and istrue other than "1", the certification
                // dialog opens, and the settings fragment is still shown underneath.
                if(SharedPrefHelper.getInstance(this).getRenZheng().equals("")){
                    if (LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getIstrue().equals("1")) {
                        Log.e("11", "1");
                        // A status of 1 or 3 only writes a log line; the branch goes on the same
                        // way for every status.
                        if (LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getStatus().equals("1") || LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getStatus().equals("3")) {
                            Log.e("11", "1212");
                        }
                        setBackResource(R.id.btn_setting);
                        mBtnShare.setVisibility(View.GONE);
                        hideChangeFragment(MyNewSettingFragment.class.getName(), MyNewSettingFragment.class);
                        setButton(v);
                    } else {
                        Log.e("11", "2");
                        shouRenZhengDialog();
                        setBackResource(R.id.btn_setting);
                        mBtnShare.setVisibility(View.GONE);
                        hideChangeFragment(MyNewSettingFragment.class.getName(), MyNewSettingFragment.class);
                        setButton(v);
                    }
                }else {
                    Log.e("11", "3");
                    setBackResource(R.id.btn_setting);
                    mBtnShare.setVisibility(View.GONE);
                    hideChangeFragment(MyNewSettingFragment.class.getName(), MyNewSettingFragment.class);
                    setButton(v);
                }
                break;
            case R.id.btn_more_common:
                startActivity(new Intent(MainActivity.this, AddPatientActivity.class));
                break;
            default:
                break;
        }
    }
    /**
     * 认证
     */
    private void shouRenZhengDialog() {
        final Dialog dia = new Dialog(MainActivity.this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_renzheng);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);

        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                MainActivity.this.startActivity(new Intent(MainActivity.this, ProfessionalInformationActivity.class));
            }
        });
    }

    /**
     * 设置底部按钮是否可以再次点击
     *
     * @param v
     */
    private void setButton(View v) {
        if (currentButton != null && currentButton.getId() != v.getId()) {
            currentButton.setEnabled(true);
        }
        v.setEnabled(false);// 按钮不可以再次点击了
        currentButton = v;
    }


    /**
     * FragmentManager设置Fragment显示
     *
     * @param <T>
     * @param key
     */
    private <T extends Fragment> void hideChangeFragment(String key, Class<T> clasz) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = null;
        FragmentTransaction ft = fm.beginTransaction();
        // 切换内容
        int state = 0;
        if (mCurrentFragMentKey != null && !TextUtils.isEmpty(mCurrentFragMentKey)) {

            fragment = map.get(key);
            if (fragment == null) {
                state = 1;
                fragment = refNewFragment(clasz);
                map.put(key, fragment);
            } else {
                if (mCurrentFragMentKey.equals(key)) {
                    state = 2;
                } else {
                    state = 3;
                }
            }
        } else {
            state = 0;
            fragment = refNewFragment(clasz);
            map.put(key, fragment);
        }

        switch (state) {
            case 0:
                ft.replace(R.id.fl_content, fragment, key);
                break;
            case 1:
                ft.hide(map.get(mCurrentFragMentKey)).add(R.id.fl_content, fragment, key);
                break;
            case 2:
                return;
            case 3:
                ft.hide(map.get(mCurrentFragMentKey)).show(fragment);
                break;
        }
        mCurrentFragMentKey = key;
        ft.commit();
    }

    /**
     * 创建新的fragment
     *
     * @param <T>
     * @param clasz
     * @return
     */
    private <T extends Fragment> Fragment refNewFragment(Class<T> clasz) {
        Fragment fragment = null;
        try {
            // 需要反射，返回正确的类型
            fragment = clasz.newInstance();
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return fragment;
    }

    /**
     * 切换底部按钮背景
     *
     * @param id
     */
    private void setBackResource(int id) {
        switch (id) {
            case R.id.btn_note:
                mNote.setBackgroundResource(R.drawable.tdf_yiguan_pre);
                mSetting.setBackgroundResource(R.drawable.tdf_me);
                mPatient.setBackgroundResource(R.drawable.tdf_huanzhe);
                noteTab.setTextColor(getResources().getColor(R.color.main_pre));
                patientTab.setTextColor(getResources().getColor(R.color.main_normal));
                settingTab.setTextColor(getResources().getColor(R.color.main_normal));
                break;
            case R.id.btn_patient:
                mNote.setBackgroundResource(R.drawable.tdf_yiguan);
                mSetting.setBackgroundResource(R.drawable.tdf_me);
                mPatient.setBackgroundResource(R.drawable.tdf_huanzhe_pre);
                noteTab.setTextColor(getResources().getColor(R.color.main_normal));
                patientTab.setTextColor(getResources().getColor(R.color.main_pre));
                settingTab.setTextColor(getResources().getColor(R.color.main_normal));
                break;
            case R.id.btn_setting:
                mNote.setBackgroundResource(R.drawable.tdf_yiguan);
                mSetting.setBackgroundResource(R.drawable.tdf_me_pre);
                mPatient.setBackgroundResource(R.drawable.tdf_huanzhe);
                noteTab.setTextColor(getResources().getColor(R.color.main_normal));
                patientTab.setTextColor(getResources().getColor(R.color.main_normal));
                settingTab.setTextColor(getResources().getColor(R.color.main_pre));
                break;
            default:
                break;
        }
    }
}
