/*
 * Lets a signed-in doctor edit profile fields (name, hospital, department, title, years of work
 * and qualification photos) and submit them for authentication. Each editor's result is cached in
 * SharedPrefHelper, along with a "MyIs" value that is set to "1" while edits are pending. The
 * stored authentication record from LoginReInfoSharedPrefHelper fills any field that has no cached
 * edit. Submission goes through the one Handler mHander in three steps: a pre-check request (what
 * 11002), then one file upload per entry of the static map (what 1002, counted until every entry
 * has answered), then the text fields (what 11005). Most exit paths, and any action taken while
 * offline, clear the cached photos and reset "MyIs" to "0".
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.LocationChildBeen;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screen state is split between instance fields, the SharedPrefHelper caches and two static
 * collections (activityArrayList and map) that other activities can also reach.
 */
public class SetInfoActivity extends BaseActivity {

    /**
     * Intent action registered for ReceiveBroadCast; it is public so other screens can send
     * photo-change notices to this one.
     */
    public static final String flag =  "changeNameAction";
    /**
     * Read from the "flag" extra, defaulting to true. False means the data is already submitted:
     * every field editor then answers with a "wait for review" toast, and the screen opens with
     * the review notice dialog.
     */
    private boolean isTrue;
    private Context mcontext;
    /**
     * Receives every network answer. msg.what picks the step: 1 reloads auth info, 11002 is the
     * pre-check, 1002 is one finished upload, 11005 is the text submission and 1004 is a failure.
     */
    private Handler mHander;
    private TextView tv_date;
    String date;

    String titleName;

    String workPic;

    String qualification;
    private LinearLayout ll_submit;
    String docName;
    String depName;
    String hosName;
    private ImageView im_back_common;
    private LoginReInfoBeenAll been;
    /**
     * 标题
     */
    private TextView title;
    int year; //年
    private  int month; //月
    private  int day;
    String working;//工作时间
    private TextView tx_submit,tx_de_name,tx_name,tx_title_name,txt_hospital_name;
    private TextView tx_doc;
    private TextView tx_work;

    /**
     * Current year minus the picked year, set by Datelistener.
     */
    private int real;
    private String name;
    private ReceiveBroadCast receiveBroadCast;
    private LocationChildBeen hosBeen;
    /**
     * Rebuilt by numberOfPicturesStored with one entry per image already present in the stored
     * record; only its size is ever read.
     */
    private List<Integer> integerList=new ArrayList<>();
    private TextView tv_more_common;
    /**
     * Set from TheMoreActivity's "is" result. True means photos were changed, and it then
     * suppresses the upload prompt in dealLogicAfterInitView.
     */
    boolean flagss=false;

    /**
     * Shared across instances. setContentLayout finishes every non-null entry when opened with a
     * hospital extra, and clears the list when opened without one.
     */
    public static ArrayList<Activity> activityArrayList = new ArrayList<Activity>();
    /**
     * Pending images shared with other screens: each key is sent as the upload's "type" and each
     * value is a file path. goAuthentication sends one request per entry, and mHander compares its
     * answer count against this size.
     */
    public static Map<String,String> map=new HashMap<>();
    /**
     * True while the missing-images prompt (shouDialog) may appear. It is cleared whenever
     * TheMoreActivity is opened and set again when the user backs out of a non-submitted screen.
     */
    private boolean flags=true;
    /**
     * Number of upload answers (what 1002) received since goAuthentication reset it to 0.
     */
    private int i = 0;
    private boolean is = true;
    /**
     * Request code that onRequestPermissionsResult reacts to.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_set_info);
        // The application context outlives this activity; the pref and network helpers below all
        // receive it.
        mcontext=getApplication();
        isTrue = getIntent().getBooleanExtra("flag", true);

        // A hospital handed over as "been". dealLogicAfterInitView shows it, and stores its id,
        // when no hospital name is cached.
        hosBeen = (LocationChildBeen) getIntent().getSerializableExtra("been");
        if (hosBeen == null) {
            activityArrayList.clear();
        } else {
            // Arriving with a hospital closes every activity recorded in the shared list.
            for (Activity activity : activityArrayList) {
                if (activity != null) {

                    Log.e("activity", "activity=" + activity.getClass().getName());
                    //关闭Activity
                    activity.finish();
                }
            }
        }
    }


    /**
     * 注销广播
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in dealLogicBeforeInitView; the receiver writes into this
        // activity's views, so it must not outlive them.
        unregisterReceiver(receiveBroadCast);
    }

    @Override
    public void dealLogicBeforeInitView() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        // Photo-change notices arrive under flag, the pickers' hospital choices under
        // ProfessionalInformationActivity.TAG; ReceiveBroadCast tells them apart by their extras.
        intentFilter.addAction(flag);
        intentFilter.addAction(ProfessionalInformationActivity.TAG);
        // "netstats" intents are handled by the same receiver; without a "been" extra they fall
        // into its photo branch, where "is" defaults to true.
        intentFilter.addAction("netstats");
        //注册广播
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiveBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiveBroadCast, intentFilter);
        }

        // A Handler built with no arguments binds to the looper of the calling thread;
        // handleMessage updates views, so it relies on that being the UI thread.
        mHander = new Handler(){
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case 1://根据id 获取认证信息
                        JSONObject res=(JSONObject)msg.obj;

                        // The whole response is parsed into LoginReInfoBeenAll only when "object"
                        // is present. It is then stored, and the label check below re-reads that
                        // stored record.
                        String object = res.getString("object");
                        if(object!=null){
                            been = JSON.parseObject(res.toString(), LoginReInfoBeenAll.class);
                            LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).setLoginReInfo(been);
                            // The label shows waiting only when istrue is not "0" and status is
                            // "2" or "4"; any other combination re-enables submission with the
                            // pressed background.
                            if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                                    getIstrue().equals("0")&&
                                    (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                                    getStatus().equals("2")||
                                    LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                                    getStatus().equals("4"))){
                                tx_submit.setText("等待审核");
                            }else {
                                tx_submit.setText("提交认证");
                                // Context.getDrawable(int) needs API 21, which this API 23 guard
                                // covers.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    ll_submit.setBackground(getDrawable(R.drawable.ll_login_backgroud_press));
                                }
                            }
                        }

                        break;
                    case 1002:// 上传图片
                        // Every 1002 message counts, and goThird runs once, when i reaches
                        // map.size(). Example: with three pending images, the first two answers
                        // only log and the third triggers goThird.
                        i++;
                        Log.e("map+i",map.size()+"---"+i);
                        if (i==map.size()){
                            goThird();
                        }
                        break;
                    case 11005://提交认证-注册资质
                        JSONObject ress=(JSONObject)msg.obj;
                        dismissProgressDialog();
                        // A statusCode of "0" keeps the user here and shows the server's message;
                        // any other code is treated as accepted.
                        if (ress.getString("statusCode").equals("0")){
                            Log.e("LLL","--------------005-----------------------");
                            showToast(ress.getString("message"));
                        }else {
                            Log.e("LLL","--------------666-----------------------");
                            // On acceptance, pending edits and photos are discarded. Result code
                            // -1 (RESULT_OK) carries "shenhe" back to the caller, and a
                            // "MyNewSettingFragment" broadcast with data "ok" follows.
                            SharedPrefHelper.getInstance(mcontext).clearPhoto();
                            SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                            Intent intent=new Intent();
                            intent.putExtra("shenhe","待复审");
                            setResult(-1,intent);
                            Intent intent1 = new Intent();
                            intent1.putExtra("data","ok");
                            intent1. setAction("MyNewSettingFragment");
                            sendBroadcast(intent1);
                            // The "1" and "0" branches act the same. With any other istrue value,
                            // the screen stays open and the label is unchanged.
                            if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                                    getIstrue().equals("1")){
                                tx_submit.setText("等待审核");
                                showToast(ress.getString("message"));
                                SharedPrefHelper.getInstance(mcontext).setRenZheng("1");
                                finish();
                            }
                            if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                                    getIstrue().equals("0")){
                                tx_submit.setText("等待审核");
                                showToast(ress.getString("message"));
                                SharedPrefHelper.getInstance(mcontext).setRenZheng("1");
                                finish();
                            }
                        }

                        break;
                    case 1004://失败
                        Log.e("LLL","--------------失败-------------------");
                        break;
                    case 11002://先判断请求先判断当前用户是否可以访问，提供认证，更改信息，可以访问就上传图片
                        JSONObject response = (JSONObject) msg.obj;
                        // If the pre-check succeeds, the uploads start and the progress dialog
                        // stays up through them; otherwise the dialog is hidden and the server's
                        // message is shown.
                        if(response.getBoolean("success")){
                            goAuthentication();
                            Log.e("dd","----------------------------------");

                        }else {
                            dismissProgressDialog();
                            showToast(response.getString("message"));
                        }
                }
            }
        };
    }

    /**
     * Final text submission. Hospital and department are sent as the temporary ids from
     * SharedPrefHelper, and jobTime is the work time shown (tv_date's text, checked by the dialog).
     */
    private void goThird() {
        Log.e("success", "successsuccess");

        Log.e("success", "successsuccess");
        // Text fields are sent as one request whose answer (what 11005) closes the flow.
        Map<String,String> map=new TreeMap<>();
        map.put("docname",docName);
        map.put("docid",LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
        // The ids are read again from SharedPrefHelper rather than from the hosName and depName
        // fields, which the confirmation dialog filled from the same prefs.
        map.put("hospitalId",SharedPrefHelper.getInstance(mcontext).getTemporaryHosId());
        map.put("departmentId",SharedPrefHelper.getInstance(mcontext).getTemporaryDepId());
        map.put("title",titleName);
        // working is the text of tv_date captured by the dialog, for example "4" for four years.
        map.put("jobTime",working);
        NetUtil.executeHttpRequest(mcontext, map,
                "https://api.doctor-service.example:8443/rest/" + ServerInterfaceDefinition.OPT_authenticationTxt.getOpt(),
                mHander, 11005);
    }

    private void goAuthentication() {
        // The progress dialog opened here is hidden only by a failed pre-check or the 11005
        // answer.
        showProgressDialog();
        // i must be reset before any upload is sent, or answers from an earlier attempt would be
        // counted against this one.
        i = 0;
        Log.e("TheMoreActivity.map", "" + SetInfoActivity.map.size());
        // With nothing to upload, the text fields are submitted at once; otherwise the uploads are
        // only started here, and mHander decides when all are done.
        if (SetInfoActivity.map.size() == 0) {
            goThird();
        } else {
            // Every request is fired without waiting for the previous one, so answers may come
            // back in any order; only their count matters.
            for (String key : SetInfoActivity.map.keySet()) {
                Log.e("KEY", "key= " + key + " and value= " + map.get(key));
                File file=new File(SetInfoActivity.map.get(key));
                Map<String, String> map = new TreeMap<>();
                map.put("docid", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
                // The pending map's key tells the server which image this file is.
                map.put("type", key);
                NetUtil.executeHttpRequestFile(mcontext, map,file,"file",
                        "https://api.doctor-service.example:8443/rest/" + ServerInterfaceDefinition.OPT_authenticationImg.getOpt(),
                        mHander, 1002);
            }
        }
    }

    /**
     * 获取年月日
     */
    private void initData() {
        // Calendar.MONTH is 0-based (January is 0), which is also what DatePickerDialog takes, so
        // month is passed to it unchanged.
        Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
        Date mydate = new Date(); //获取当前日期Date对象
        mycalendar.setTime(mydate);//为Calendar对象设置时间为当前日期
        year = mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年
        month = mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月
        day = mycalendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天
    }

    @Override
    protected void onResume() {
        super.onResume();


    }
    /**
     * Prompt shown when the stored record lacks some image. "Sure" opens TheMoreActivity without
     * asking for a result, so flagss is not updated by that visit; "cancel" only closes the
     * prompt.
     */
    private void shouDialog() {
        final Dialog dia=new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_info);
        dia.show();
        Window w=dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x=0;
        // The offset can only be set after show(), once the dialog's window exists. The other
        // dialogs here use the same offset, except shouShenHeActivationDialog, which uses -300.
        lp.y=-307;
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
                SetInfoActivity.this.startActivity(new Intent(SetInfoActivity.this,TheMoreActivity.class));
                flags=false;
            }
        });
    }


    @Override
    public void initView() {
        // year, month and day must be set before the working-time picker can open on them.
        initData();

        tx_doc = (TextView) findViewById(R.id.tx_doc);
        tx_work = (TextView) findViewById(R.id.tx_work);
        tx_submit = (TextView) findViewById(R.id.tx_submit);
        ll_submit = (LinearLayout) findViewById(R.id.ll_submit);
        // ll_submit and the rows registered below all route their taps to onClickEvent.
        ll_submit.setOnClickListener(this);
        tv_date = (TextView) findViewById(R.id.tv_date);
        //标题
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("个人资料");
        //返回
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        // Mirrors the back-key handling in onKeyDown.
        im_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetUtil.isNetDeviceAvailable(mcontext)){
                    // The label text doubles as the screen's state: "等待审核" means submitted, "提交认证"
                    // means editable, and "无网络无法修改资料" means a tap was made while offline.
                    if (tx_submit.getText().toString().equals("等待审核")){
                        finish();
                        SharedPrefHelper.getInstance(mcontext).clearPhoto();
                        SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                    }else {
                        // "MyIs" equal to "1" means there are unsubmitted edits, so the user is
                        // asked before they are thrown away.
                        if (SharedPrefHelper.getInstance(mcontext).getMyIs().equals("1")){
                            shouActivationDialog();
                        }else {
                            finish();
                            SharedPrefHelper.getInstance(mcontext).clearPhoto();
                            SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                        }
                        // Re-enables the missing-images prompt; this is reached only when the
                        // screen is not waiting for review.
                        flags=true;
                    }
                }else {
                    // Offline, edits are always discarded and the screen closes.
                    showToast("无网络");
                    finish();
                    SharedPrefHelper.getInstance(mcontext).clearPhoto();
                    SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                }

            }
        });
        findViewById(R.id.ll_real_name).setOnClickListener(this);
        findViewById(R.id.ll_hospital).setOnClickListener(this);
        findViewById(R.id.ll_department).setOnClickListener(this);
        findViewById(R.id.ll_title).setOnClickListener(this);
        findViewById(R.id.ll_working_time).setOnClickListener(this);
        findViewById(R.id.ll_the_more).setOnClickListener(this);
        findViewById(R.id.ll_qualifications).setOnClickListener(this);
        tx_name = (TextView) findViewById(R.id.tx_name);

        tx_de_name = (TextView) findViewById(R.id.tx_de_name);

        tx_title_name = (TextView) findViewById(R.id.tx_title_name);

        txt_hospital_name= (TextView) findViewById(R.id.txt_hospital_name);

    }

    /**
     * Asks about pending edits on leaving. "Cancel" discards them and finishes; "sure" opens the
     * submit confirmation when online, and otherwise stays with a toast.
     */
    private void shouActivationDialog() {
        final Dialog dia=new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_my_info);
        dia.show();
        Window w=dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x=0;
        lp.y=-307;
        dia.onWindowAttributesChanged(lp);

        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                SharedPrefHelper.getInstance(mcontext).clearPhoto();
                finish();

            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                if (NetUtil.isNetDeviceAvailable(mcontext)){
                    shouShenHeActivationDialog();
                }else {
                    showToast("无网络");
                }

            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void dealLogicAfterInitView() {
        //获取认证状态
        if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getIstrue().equals("0")){
            tx_submit.setText("提交认证");
        }else if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getStatus().equals("1")){
            tx_submit.setText("提交认证");
        }else if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getStatus().equals("2")){
            tx_submit.setText("等待审核");
        }else if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getStatus().equals("3")){
            tx_submit.setText("提交认证");
        }else if(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getStatus().equals("4")){
            tx_submit.setText("等待审核");
        }
        // 从本地缓存获取实名
        if (SharedPrefHelper.getInstance(mcontext).getCache_name().equals("")){
            if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                    getName().equals("")) { //真实姓名
                //如果实名为空 显示电话号
                name=LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getPhone();
            }else {
                name = LoginReInfoSharedPrefHelper.getInstance(mcontext).
                        getLoginReInfo(mcontext).getName();
            }
        }else {
            name=SharedPrefHelper.getInstance(mcontext).getCache_name();
        }
        tx_name.setText(name);
        // When neither a cached nor a stored title exists, tx_title_name keeps its layout text.
        if (SharedPrefHelper.getInstance(mcontext).getCache_title().equals("")){
            if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getTechTitle().equals("")){
                tx_title_name.setText(LoginReInfoSharedPrefHelper.getInstance(mcontext)
                        .getLoginReInfo(mcontext).getTechTitle());
            }
        }else {
            tx_title_name.setText(SharedPrefHelper.getInstance(mcontext).getCache_title());
        }
        //科室
        if (SharedPrefHelper.getInstance(mcontext).getCacheDepartment().equals("")){
            if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getOffice().equals("")){
                tx_de_name.setText(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getOffice());
                SharedPrefHelper.getInstance(mcontext).setTemporaryDepId(LoginReInfoSharedPrefHelper.getInstance(mcontext).
                        getLoginReInfo(mcontext).getDepId());
                Log.e("DEP",LoginReInfoSharedPrefHelper.getInstance(mcontext).
                        getLoginReInfo(mcontext).getDepId());
            }
        }else {
            tx_de_name.setText(SharedPrefHelper.getInstance(mcontext).getCacheDepartment());
        }
        // 所在医院
        if (SharedPrefHelper.getInstance(mcontext).getCacheHospitalt().equals("")){
            if (hosBeen==null){
                if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                        getHospitalname().equals("")){
                    txt_hospital_name.setText(LoginReInfoSharedPrefHelper.getInstance(mcontext).
                            getLoginReInfo(mcontext).getHospitalname());
                    SharedPrefHelper.getInstance(mcontext)
                            .setTemporaryHosId(LoginReInfoSharedPrefHelper.getInstance(mcontext)
                                    .getLoginReInfo(mcontext).getHosId());
                    Log.e("HOS",LoginReInfoSharedPrefHelper.getInstance(mcontext)
                            .getLoginReInfo(mcontext).getHosId());
                }
            }else {
                txt_hospital_name.setText(hosBeen.getName());
                SharedPrefHelper.getInstance(mcontext).setTemporaryHosId(hosBeen.getId());
            }
        }else {
            txt_hospital_name.setText(SharedPrefHelper.getInstance(mcontext).getCacheHospitalt());
        }


        // 工作时间
        if (SharedPrefHelper.getInstance(mcontext).getWorkTime().equals("")){
            if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getJobTime().equals("")){
                // A stored jobTime of "0" shows "1" and saves "year-(month-1)" as the work time,
                // using initData's 0-based month; for example, a month index of 4 saves
                // "<year>-3".
                if (LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getJobTime().equals("0")){
                    tv_date.setText("1");
                    SharedPrefHelper.getInstance(this).setWorkTime(year+"-"+(month-1));
                }else {
                    tv_date.setText(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getJobTime());
                }
            }else {
                // Reached only when both the pref and the stored jobTime are empty, so tv_date is
                // set to an empty string.
                tv_date.setText(SharedPrefHelper.getInstance(mcontext).getWorkTime());
            }
        }else {
            tv_date.setText(SharedPrefHelper.getInstance(mcontext).getWorkTime());
        }
        // 资质图片
        if (!SharedPrefHelper.getInstance(mcontext).getQualificationPhoto().equals("")||
                !SharedPrefHelper.getInstance(mcontext).getQualificationPhoto().equals("")||
                !SharedPrefHelper.getInstance(mcontext).getQualificationPhoto().equals("")||
                !SharedPrefHelper.getInstance(mcontext).getQualificationPhoto().equals("")||
                !SharedPrefHelper.getInstance(mcontext).getQualificationPhoto().equals("")||
                !SharedPrefHelper.getInstance(mcontext).getQualificationPhoto().equals("")){
            tx_doc.setText("您已经更改图片");
        }
        // Opened after a submission: the review notice is shown and submitting is disabled
        // visually.
        if (!isTrue){
            shourezhengActivationDialog();
            tx_submit.setText("等待审核");
            ll_submit.setBackground(getResources().getDrawable(R.drawable.ll_login_backgroud_normal));
        }

        // The missing-images prompt needs all of the following: flags set, at least one of six
        // stored images empty, a label that is neither waiting nor offline, and no photo change
        // reported back (flagss false).
        if (flags&&(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getCertreverseimg().equals("")||
                LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getCertimg().equals("")||
                LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getDoctorlicensedimg().equals("")||
                LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getTitleimg().equals("")||
                LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getJobCard().equals("")||
                LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getRenzhengimg().equals("")))
                {
            if (!(tx_submit.getText().toString().equals("等待审核")|tx_submit.getText().toString().equals("等待审核"))){
                if (!tx_submit.getText().toString().equals("无网络无法修改资料")){
                    if (!flagss){
                        shouDialog();

                    }

                }

            }

        }
    }
    /**
     * Notice that the data awaits review; its only button closes it.
     */
    private void shourezhengActivationDialog() {
        final Dialog dia=new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_shenhe);
        dia.show();
        Window w=dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x=0;
        lp.y=-307;
        dia.onWindowAttributesChanged(lp);


        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
    }
    //递归查找DatePicker
    private DatePicker findDatePicker(ViewGroup group) {
        // Children are checked in order, and each nested ViewGroup is searched fully before the
        // next sibling, so the first DatePicker in depth-first order is returned. A null group or
        // no match gives null.
        if (group != null) {
            int j = group.getChildCount();
            for (int i = 0; i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10 is handled. TheMoreActivity opens for result 3 only if the first
        // grant result is granted, so an empty result array does nothing.
        switch (requestCode) {
                case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Log.e("qingqing", SharedPrefHelper.getInstance(mcontext).getSaveChange());
                        SetInfoActivity.this.startActivityForResult(new Intent(this,TheMoreActivity.class),3);
                        flags=false;

                    }
        }
    }
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            // Submit button: online behaviour depends on the label; offline switches to the
            // offline state.
            case R.id.ll_submit:
                if (NetUtil.isNetDeviceAvailable(mcontext)) {
                    if (tx_submit.getText().toString().equals("提交认证")){
                        // Submitting needs pending edits. If getall is "1" or all six images are
                        // stored, the final confirmation opens directly; with fewer than six,
                        // Dialog offers either submitting or adding images.
                        if (SharedPrefHelper.getInstance(mcontext).getMyIs().equals("1")){
                            //认证
                            numberOfPicturesStored(); //照片个数
                            if (SharedPrefHelper.getInstance(mcontext).getall().equals("1")){
                                shouShenHeActivationDialog();
                            }else{
                                if (integerList.size()<6){
                                    Dialog();
                                }else {
                                    shouShenHeActivationDialog();
                                }
                            }

                        }else {
                            showToast("未修改资料");
                        }
                    }else if (tx_submit.getText().toString().equals("无网络无法修改资料")){
                        // The offline label is left by reloading the auth record. Handler case 1
                        // then sets the label to waiting or submit.
                        Map<String,String> params=new TreeMap<>();
                        params.put("docid", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
                        NetUtil.executeHttpRequest(mcontext, params,
                                "https://api.doctor-service.example:8443/rest/" + ServerInterfaceDefinition.OPT_getAuthenticationInfo.getOpt(),
                                mHander, 1);
                    }else if(tx_submit.getText().toString().equals("等待审核")){
                        showToast("您已提交资料，请等待审核");
                    }
                }else {
                    // Offline taps discard edits and set the label that makes the next online tap
                    // reload the record.
                    SharedPrefHelper.getInstance(mcontext).clearPhoto();
                    SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                    showToast("无网络无法修改资料");
                    tx_submit.setText("无网络无法修改资料");
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                        ll_submit.setBackground(getDrawable(R.drawable.ll_login_backgroud_normal));
                    }

                }

                break;
            // The hospital picker is started without a result; the choice comes back through
            // ReceiveBroadCast as a "been" extra.
            case R.id.ll_hospital:
                if (NetUtil.isNetDeviceAvailable(mcontext)) {
                    if (isTrue) {
                        Intent hos = new Intent(this, SearchHospitalProvinceNew.class);
                        SetInfoActivity.this.startActivity(hos);
                    } else {
                        showToast("您已提交资料，请等待审核");
                    }
                }else {
                    showToast("无网络");
                }
                break;
            case R.id.ll_real_name:
                if (NetUtil.isNetDeviceAvailable(mcontext)) {
                if (isTrue) {
                    // The current name is passed along; the answer arrives as request code 0.
                    Intent name = new Intent(this, ChangeNameActivity.class);
                    name.putExtra("name", this.name);
                    startActivityForResult(name, 0);
                } else {
                    showToast("您已提交资料，请等待审核");
                }
            }else {
                showToast("无网络");
            }
                break;
            case R.id.ll_department:
                if  (NetUtil.isNetDeviceAvailable(mcontext)) {
                    if(isTrue){
                // Answers on request code 1120, which onActivityResult accepts whatever the result
                // code.
                Intent deprmenNtent = new Intent(this, SelestDepartmentActivity.class);
                startActivityForResult(deprmenNtent, 1120);
            }
                    else {
                        showToast("您已提交资料，请等待审核");
                    }
                }else {
                    showToast("无网络");
                }
                break;
            case R.id.ll_title:
                if  (NetUtil.isNetDeviceAvailable(mcontext)) {
                    if(isTrue){
                        Intent ntent=new Intent(this,SelestTitleActivity.class);
                        // Answers on request code 2.
                        startActivityForResult(ntent, 2);
                    }else {
                        showToast("您已提交资料，请等待审核");
                    }
                }else {
                    showToast("无网络");
                }

                break;
            case R.id.ll_working_time:
                if  (NetUtil.isNetDeviceAvailable(mcontext)){
                    if (isTrue){
                        // Opens on year, month and day: today at first, and still today after a
                        // pick, because Datelistener refreshes them to the current date.
                        DatePickerDialog dpd = new DatePickerDialog(this, Datelistener, year, month, day);
                        DatePicker datePicker=dpd.getDatePicker();

                        Date date=new Date();
                        long TIME = date.getTime();

                        //只能选择今天及以前的日期
                        datePicker.setMaxDate(TIME);
                        dpd.show();
                    }else {
                        showToast("您已提交资料，请等待审核");
                    }
                }else {
                    showToast("无网络");
                }

                break;
            case R.id.ll_qualifications:
                if (NetUtil.isNetDeviceAvailable(mcontext)){
                    if (isTrue){
                        //动态获取权限
                        requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE, new Runnable() {
                            @Override
                            public void run() {
                                SetInfoActivity.this.startActivityForResult(new Intent(SetInfoActivity.this,TheMoreActivity.class),3);
                                flags=false;
                            }
                        }, new Runnable() { //拒绝
                            @Override
                            public void run() {
                                showToast(R.string.setPtession);
                                finish();
                            }
                        });
                    }else {
                        showToast("您已提交资料，请等待审核");
                    }
                }else {
                    showToast("无网络");
                }
                break;
            case R.id.ll_the_more:
                if (NetUtil.isNetDeviceAvailable(mcontext)){
                    // Unlike the editors, this row is not blocked by isTrue.
                    SetInfoActivity.this.startActivity(new Intent(SetInfoActivity.this,QualificationsActivity.class));
                }else showToast("无网络");
                break;
            case R.id.tv_more_common:
                // Only closes when online. This screen registers no click listener for this id.
                if (NetUtil.isNetDeviceAvailable(mcontext)) {
                    finish();
                }else {
                    showToast("无网络");
                }
                break;
        }
    }

    /**
     * Submit confirmation used when fewer than six images are stored. "Sure" validates and starts
     * the pre-check exactly as shouShenHeActivationDialog does; "cancel" opens TheMoreActivity to
     * add images and clears flags.
     */
    private void Dialog() {
        final Dialog dia=new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.all_dialog);
        dia.show();
        Window w=dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x=0;
        lp.y=-307;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetUtil.isNetDeviceAvailable(mcontext)) {
                    // Both operands are the same test, so this only checks that the label is
                    // "提交认证".
                    if (tx_submit.getText().toString().equals("提交认证")|tx_submit.getText().toString().equals("提交认证")){
                        docName = tx_name.getText().toString();// 姓名
                        // hosName and depName hold the temporary ids, not names; an empty value
                        // means none was picked or loaded.
                        hosName = SharedPrefHelper.getInstance(mcontext).getTemporaryHosId(); //医院
                        depName = SharedPrefHelper.getInstance(mcontext)
                                .getTemporaryDepId();//科室
                        titleName = tx_title_name.getText().toString();
                        working = tv_date.getText().toString();// 工作时间

                        workPic = SharedPrefHelper.getInstance(mcontext).getWorkingPhoto(); //工作证
                        qualification = SharedPrefHelper.getInstance(mcontext)
                                .getQualificationPhoto();//资质证书
                        // The non-short-circuit | evaluates all five checks; any empty field stops
                        // the submission with a toast.
                        if (TextUtils.isEmpty(depName) | TextUtils.isEmpty(hosName)|
                                TextUtils.isEmpty(docName) | TextUtils.isEmpty(working) | TextUtils.isEmpty(titleName)){
                            showToast("请填写完整信息");
                            dia.dismiss();
                        }else {
                            //个数
                            numberOfPicturesStored();
                            // At least two images must be counted either in the stored record or
                            // in TheMoreActivity.integerList. Example: 1 stored and 3 in
                            // TheMoreActivity passes, since the request is rejected only when both
                            // are below 2.
                            if (integerList.size()<2&&TheMoreActivity.integerList.size()<2){
                                dia.dismiss();
                                showToast("至少上传2项");
                            }else{
                                //认证
                                showProgressDialog();
                                Map<String,String> map = new TreeMap<>();
                                map.put("docid", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
                                // The pre-check's answer (what 11002) leads to goAuthentication
                                // when it succeeds.
                                NetUtil.executeHttpRequest(mcontext, map,
                                        "https://api.doctor-service.example:8443/rest/" + ServerInterfaceDefinition.OPT_gauthenticationPre.getOpt(),
                                        mHander, 11002);

                            }
                        }
                    }
                    // The dialog closes on every online path, including after the request has been
                    // sent.
                    dia.dismiss();
                } else {
                    dia.dismiss();
                    showToast("无网络");
                    // Going offline here discards pending edits, as every other offline path does.
                    SharedPrefHelper.getInstance(mcontext).clearPhoto();
                    SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                }
            }
        });
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                SetInfoActivity.this.startActivity(new Intent(SetInfoActivity.this,TheMoreActivity.class));
                flags=false;
            }
        });
    }

    /**
     * Final submit confirmation. "Cancel" discards pending edits and closes the screen; "sure"
     * runs the same validation, image count and pre-check as Dialog.
     */
    private void shouShenHeActivationDialog() {
        final Dialog dia=new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_shenhe_dianji);
        dia.show();
        Window w=dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x=0;
        // Slightly smaller offset than the other dialogs.
        lp.y=-300;
        dia.onWindowAttributesChanged(lp);


        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
                SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                SharedPrefHelper.getInstance(mcontext).clearPhoto();
                finish();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (NetUtil.isNetDeviceAvailable(mcontext)) {
                    if (tx_submit.getText().toString().equals("提交认证")|tx_submit.getText().toString().equals("提交认证")){
                        docName = tx_name.getText().toString();// 姓名
                        hosName = SharedPrefHelper.getInstance(mcontext).getTemporaryHosId(); //医院
                        depName = SharedPrefHelper.getInstance(mcontext)
                                .getTemporaryDepId();//科室
                        titleName = tx_title_name.getText().toString();
                        working = tv_date.getText().toString();// 工作时间
                        workPic = SharedPrefHelper.getInstance(mcontext).getWorkingPhoto(); //工作证
                        qualification = SharedPrefHelper.getInstance(mcontext)
                                .getQualificationPhoto();//资质证书
                        // Any one of the five fields being empty stops the submission.
                        if (TextUtils.isEmpty(depName) | TextUtils.isEmpty(hosName)|
                                TextUtils.isEmpty(docName) | TextUtils.isEmpty(working) | TextUtils.isEmpty(titleName)){
                            showToast("请填写完整信息");
                            dia.dismiss();
                        }else {
                            //个数
                            numberOfPicturesStored();
                            // Rejected only when both counts are below two.
                            if (integerList.size()<2&&TheMoreActivity.integerList.size()<2){
                                dia.dismiss();
                                showToast("至少上传2项");
                            }else{
                                //认证
                                showProgressDialog();
                                Map<String,String> map = new TreeMap<>();
                                map.put("docid", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
                                NetUtil.executeHttpRequest(mcontext, map,
                                        "https://api.doctor-service.example:8443/rest/" + ServerInterfaceDefinition.OPT_gauthenticationPre.getOpt(),
                                        mHander, 11002);

                            }
                        }
                    }
                    dia.dismiss();
                } else {
                    dia.dismiss();
                    showToast("无网络");
                    SharedPrefHelper.getInstance(mcontext).clearPhoto();
                    SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                }
            }
        });
    }



    /**
     * The list is rebuilt from scratch so repeated calls don't accumulate. It gets one entry per
     * non-empty image field of the stored record (job card, cert front and back, renzheng,
     * license, title), so its size is 0 to 6.
     */
    private void numberOfPicturesStored() {
        if (integerList.size()!=0){
            integerList.clear();
        }
        if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getJobCard().equals("")){
            integerList.add(1);
        }
        if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getCertimg().equals("")){ //正面
            integerList.add(1);
        }
        if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getCertreverseimg().equals("")){//反面
            integerList.add(1);
        }
        if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getRenzhengimg().equals("")){
            integerList.add(1);
        }

        if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getDoctorlicensedimg().equals("")){//执业证书
            integerList.add(1);
        }
        if (!LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).
                getTitleimg().equals("")){//职称证书
            integerList.add(1);
        }

    }

    /**
     * Only the picked year is used; the month and day are ignored.
     */
    private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear, int dayOfMonth) {

            // year, month and day are refreshed to today, so the next picker opens on today rather
            // than on the picked date.
            Calendar mycalendar = Calendar.getInstance(Locale.CHINA);
            Date mydate = new Date(); //获取当前日期Date对象
            mycalendar.setTime(mydate);//为Calendar对象设置时间为当前日期
            year = mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年
            month = mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月
            day = mycalendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天

            // Example: a year three before the current one gives real 3, and "4" is shown; the
            // current year gives real 0, and "1" is shown. Because the picker's max date is now,
            // real is never negative.
            real = year - myyear;
            if (Math.abs(real) == 0) {
                tv_date.setText("" + Math.abs(real + 1));
                // The years string is saved as the work time, which dealLogicAfterInitView shows
                // first next time, and the edit is marked pending.
                SharedPrefHelper.getInstance(mcontext).setWorkTime("" +Math.abs(real + 1));
                SharedPrefHelper.getInstance(mcontext).setMyIs("1");
            }else {
                tv_date.setText("" + Math.abs(real + 1));
                SharedPrefHelper.getInstance(mcontext).setWorkTime("" +Math.abs(real + 1));
                SharedPrefHelper.getInstance(mcontext).setMyIs("1");
            }




        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // -1 is RESULT_OK. Request codes: 0 is name, 2 is title, 3 is photos.
        if (resultCode == -1) {
            switch (requestCode) {
                case 0:
                    if (data!=null){
                        String name = data.getExtras().getString("name");
                        // An empty name shows the phone number without caching it or marking an
                        // edit.
                        if (name.equals("")){
                            tx_name.setText(LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getPhone());
                        }else {
                            tx_name.setText(name);
                            SharedPrefHelper.getInstance(mcontext).setCache_name(name);
                            SharedPrefHelper.getInstance(mcontext).setMyIs("1");
                        }

                    }

                    break;
                case 2:
                    if (data!=null){
                        String title = data.getExtras().getString("title");
                        tx_title_name.setText(title);
                        SharedPrefHelper.getInstance(mcontext).setCache_title(title);
                        SharedPrefHelper.getInstance(mcontext).setMyIs("1");
                    }

                    break;
                case 3:
                    if (data!=null){
                         // Remembered so dealLogicAfterInitView skips the missing-images prompt.
                         flagss = data.getBooleanExtra("is",false);
                        if (flagss){
                            tx_doc.setText("您已经更改图片");
                        }
                    }

                    break;
            }
        }

        // Checked outside the result-code test, so any returned data updates the department's name
        // and id and marks an edit.
        if (requestCode == 1120) {
            if (data!=null){
                String deparmentName = data.getExtras().getString("deparment");
                String deparmentId = data.getStringExtra("id");
                tx_de_name.setText(deparmentName);
                SharedPrefHelper.getInstance(mcontext).setCacheDepartment(deparmentName);
                SharedPrefHelper.getInstance(mcontext).setTemporaryDepId(deparmentId);
                SharedPrefHelper.getInstance(mcontext).setMyIs("1");
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Only the back key is handled, with the same choices as the toolbar back arrow.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (NetUtil.isNetDeviceAvailable(mcontext)){
                if (tx_submit.getText().toString().equals("等待审核")){
                    finish();
                    SharedPrefHelper.getInstance(mcontext).clearPhoto();
                    SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                }else {
                    if (SharedPrefHelper.getInstance(mcontext).getMyIs().equals("1")){
                        shouActivationDialog();
                    }else {
                        finish();
                        SharedPrefHelper.getInstance(mcontext).clearPhoto();
                        SharedPrefHelper.getInstance(mcontext).setMyIs("0");
                    }
                    flags=true;

                }
            }else {
                showToast("无网络");
                finish();
                SharedPrefHelper.getInstance(mcontext).clearPhoto();
                SharedPrefHelper.getInstance(mcontext).setMyIs("0");
            }
        }
        // Returns false for every key, so this method never reports the event as consumed.
        return false;
    }

    /**
     * 广播接收
     */
    public class ReceiveBroadCast extends BroadcastReceiver {
        /**
         * A "been" extra is a hospital choice: it is shown, its name and id are cached, and an
         * edit is marked. Any intent without it is a photo notice, and its "is" extra, which
         * defaults to true, marks photos changed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            final LocationChildBeen beenid = (LocationChildBeen) intent.getSerializableExtra("been");
            if (beenid != null) {
                txt_hospital_name.setText(beenid.getName());
                SharedPrefHelper.getInstance(mcontext).setCacheHospital(beenid.getName());
                SharedPrefHelper.getInstance(mcontext).setTemporaryHosId(beenid.getId());
                SharedPrefHelper.getInstance(mcontext).setMyIs("1");
            }else {
                boolean is = intent.getBooleanExtra("is", true);
                if (is){
                    tx_doc.setText("您已经更改图片");
                }
            }
        }
    }

}
