/*
 * Shows the signed-in doctor's profile page and routes taps to related screens.
 * dealLogicBeforeInitView sends two requests keyed by the stored login ID. The reply coded 1002
 * carries name, phone, signature status and avatar path; the one coded 11123 carries agent name,
 * certificate and department IDs. mHander writes both replies into views bound in initView and
 * into fields that later taps read. A tap on the specialty row uses those department IDs to
 * request code 1015, whose reply fills the static DataModel arrays before ListListViewActivity
 * opens. A broadcast with action "MyNewSettingFragment" and data "head" repeats the 1002 request,
 * which refreshes the avatar.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.util.Util;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.Disease;
import com.example.yimu.tdfdoc.been.DoctorInformation;
import com.example.yimu.tdfdoc.been.JbList;
import com.example.yimu.tdfdoc.been.LoginReInfoBeenAll;
import com.example.yimu.tdfdoc.model.DataModel;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.DialogUtils;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.StringUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.utils.PreferenceManager;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 个人信息
 */
public class PersonalHomepageActivity extends BaseActivity {
    private ImageView btn_back_common;
    private CircleImageView im_head;
    private TextView tv_certified_status;//认证状态
    private TextView tx_name;//名字
    private TextView tx_phone;//手机号
    private TextView tx_agent;//经纪人
    private TextView tx_doc;//医生
    private TextView tv_title_common;
    /**
     * Header path from the 1002 reply, handed to BigPhotoActivity on a head tap; it stays null
     * until that reply succeeds.
     */
    public String avatarUrl;

    /**
     * Local avatar path read in goHead; when it names an existing file it is used instead of the
     * server path.
     */
    private String headUrl;
    private ImageAware imageAware;
    private int status;
    /**
     * Label from the launching intent, shown in tx_doc. ll_doc taps compare tx_doc's text with
     * fixed labels, so this value chooses where that tap leads.
     */
    private String ll_go;
    private RelativeLayout ll_doc;
    private DoctorInformation doctorInformation;
    /**
     * Receives ll_doc's x and y on screen for the guide overlay.
     */
    int[] scr = new int[2];
    /**
     * Parent department ID as text, set by the 11123 reply. While null, goSpecializeTerritory
     * sends no request; the value "0" makes it send departmentId instead.
     */
    private String fatherId;
    private String departmentId;
    private ReceiveBroadCast receiveBroadCast;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_personal_homepage);
    }

    @Override
    public void dealLogicBeforeInitView() {

        Intent intent = getIntent();
        ll_go = intent.getStringExtra("ll_go");
        status = intent.getIntExtra("status", 0);


        MainActivity.activityArrayList.add(this);

        // Both requests leave before initView runs. Their replies come back to mHander later and
        // write into the views bound there.
        getDocIMF();
        getDocDaiBiao();
    }

    /**
     * Profile request, answered as code 1002; the broadcast receiver also calls it to reload the
     * avatar.
     */
    private void getDocIMF() {
        showProgressDialog("请稍等");

        Map<String, String> map = new TreeMap<>();
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequest(this, map, "https://www.clinic.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_GET_DOC.getOpt(), mHander, 1002);
    }

    /**
     * Authentication-info request, answered as code 11123. Each request shows the progress dialog,
     * and each reply case dismisses it.
     */
    private void getDocDaiBiao() {
        showProgressDialog("请稍等");

        Map<String, String> map = new TreeMap<>();
        map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
        NetUtil.executeHttpRequest(this, map, "https://www.clinic.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_getAuthenticationInfo.getOpt(), mHander, 11123);
    }

    @Override
    public void initView() {
        //广播
        receiveBroadCast = new ReceiveBroadCast();
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("MyNewSettingFragment");
        registerReceiver(receiveBroadCast, intentFilter);

        im_head = (CircleImageView) findViewById(R.id.im_head);
        tv_certified_status = (TextView) findViewById(R.id.tv_certified_status);
        tx_name = (TextView) findViewById(R.id.tx_name);
        tx_phone = (TextView) findViewById(R.id.tx_phone);
        tx_agent = (TextView) findViewById(R.id.tx_agent);
        tx_doc = (TextView) findViewById(R.id.tx_doc);
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);

        findViewById(R.id.btn_back_common).setOnClickListener(this);
        ll_doc = (RelativeLayout) findViewById(R.id.ll_doc);
        ll_doc.setOnClickListener(this);
        findViewById(R.id.rl_Profile).setOnClickListener(this);
        findViewById(R.id.rl_good_field).setOnClickListener(this);
        findViewById(R.id.ll_head).setOnClickListener(this);
        findViewById(R.id.rl_erweima).setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {

        tv_title_common.setText("个人信息");
        btn_back_common.setVisibility(View.VISIBLE);
        tx_doc.setText(ll_go);
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Kept for showIndex, which uses the display height to size the overlay part below ll_doc.
        display = manager.getDefaultDisplay();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                Intent intent = new Intent(PersonalHomepageActivity.this, BigPhotoActivity.class);
                intent.putExtra("URL", avatarUrl);
                startActivity(intent);
                break;
            // User level decides the route. At level 1, a status other than "2" or "4" opens the
            // authentication prompt and those two show a waiting toast. At level 2, a trial end
            // time still in the future opens the business card and otherwise the prompt. Level 3
            // opens the card directly, and any other level does nothing.
            case R.id.rl_erweima:

                //个人医生
                if (1 == LoginReInfoSharedPrefHelper.getInstance(this).getUserLevel()) {
                    if (!"2".equals(LoginReInfoSharedPrefHelper.getInstance(this).getUserStatus()) && !"4".equals(LoginReInfoSharedPrefHelper.getInstance(this).getUserStatus())) {
                        goAuthenticateDialog(PersonalHomepageActivity.this);
                    } else {
                        Utils.showToast(this, "信息在认证中，请耐心等候");
                    }

                }
                //试用医生
                else if (2 == LoginReInfoSharedPrefHelper.getInstance(this).getUserLevel()) {
                    if (LoginReInfoSharedPrefHelper.getInstance(this).getTryOutEndTime() > System.currentTimeMillis()) {//还没有过期，可以使用
                        startActivity(new Intent(PersonalHomepageActivity.this, NewMyBusinessCard.class));

                    } else {//已经过期，或者还没实名认证的
                        goAuthenticateDialog(PersonalHomepageActivity.this);
                    }
                }
                //认证医生
                else if (3 == LoginReInfoSharedPrefHelper.getInstance(this).getUserLevel()) {
                    startActivity(new Intent(PersonalHomepageActivity.this, NewMyBusinessCard.class));
                }

                break;
            case R.id.ll_doc:
                // The labels are tested one after another and at most one can match. The
                // waiting-audit branch also passes flag "1" and closes this page.
                if (tx_doc.getText().equals("注册医生") || tx_doc.getText().equals("去认证")) {//跳转到注册界面
                    startActivity(new Intent(PersonalHomepageActivity.this, ProfessionalInformationActivity.class));
                }
                if (tx_doc.getText().equals("等待审核")) {//跳转到等待审核界面
                    Intent i = new Intent(PersonalHomepageActivity.this, AwaitingAuditActivity.class);
                    i.putExtra("flag", "1");
                    startActivity(i);
                    finish();
                }
                if (tx_doc.getText().equals("认证医生")) {
                    startActivity(new Intent(PersonalHomepageActivity.this, SetAvatarActivity.class));

                }
                break;
            case R.id.rl_Profile:
                startActivity(new Intent(this, IndividualResumeActivity.class));
                break;
            case R.id.rl_good_field:
                //如果还没有审核通过

                goSpecializeTerritory();

                break;
            case R.id.btn_back_common://返回
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initView.
        unregisterReceiver(receiveBroadCast);

        // Glide requests are paused only on the main thread, and only when the activity is not
        // finishing. They are those of the application context that goHead loads through (this
        // activity is already destroyed here), and goHead resumes them.
        if (Util.isOnMainThread()) {
            if (!isFinishing()) {
                Glide.with(getApplicationContext()).pauseRequests();
            }
        }
    }

    /**
     * A local file recorded in SharedPrefHelper takes priority and is shown through ImageLoader
     * with the default head drawable. Otherwise the server path from the 1002 reply is loaded with
     * Glide through the application context. That branch runs only on the main thread; off it the
     * image is left as it was.
     */
    private void goHead(String path) {

         /*获取头像本地路径*/
        headUrl = SharedPrefHelper.getInstance(PersonalHomepageActivity.this).getUserPhoto();


        imageAware = new ImageViewAware(im_head, false);
        if (BitmapUtil.isFile(headUrl)) {
            ImageLoader.getInstance().displayImage("file://" + headUrl, imageAware, Utils.getOptions(R.drawable.tdf_me_head), null);
        } else {

            if (Util.isOnMainThread()) {
                // Undoes a pause that onDestroy may have left on the shared application-context
                // request manager.
                Glide.with(getApplicationContext()).resumeRequests();
                Glide.with(getApplicationContext()).load("https://www.clinic.example:8443/service" + path)
                        .placeholder(R.drawable.tdf_jiedan_head)
                        .error(R.drawable.tdf_jiedan_head)
                        .dontAnimate()
                        .into(im_head);
            }
        }

    }

    private Display display;
    private boolean hasShow = false;
    /**
     * Before handling any reply, whatever its code, the handler checks whether the one-time guide
     * overlay is due. hasShow stops a second showing inside this activity, since the stored flag
     * is set only when the user closes the overlay.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            //加载引导页面
            if (!hasShow && !PreferenceManager.getInstance().getDialogindex()) {
                hasShow = true;
                // ll_doc is measured when the first reply arrives, and the overlay is drawn around
                // that rectangle.
                ll_doc.getLocationOnScreen(scr);
                int width = ll_doc.getWidth();
                int height = ll_doc.getHeight();

                showIndex(PersonalHomepageActivity.this, scr, width, height);
            }

            switch (msg.what) {
                case 1002: {
                    JSONObject response = (JSONObject) msg.obj;
                    // A failed 1002 reply changes no view but still dismisses the dialog.
                    if (response.getBoolean("success")) {
                        LoginReInfoBeenAll been = JSON.parseObject(response.toString(), LoginReInfoBeenAll.class);

                        tx_name.setText(been.getObject().getName());
                        tx_phone.setText(StringUtils.showPhoneNum(been.getObject().getPhone()));

                        // Status "0" is shown as the passed label; any other value is shown as it
                        // stands.
                        if ("0".equals(been.getObject().getSignatureStatus())){
                            tv_certified_status.setText("已通过");
                        }else {
                            tv_certified_status.setText(been.getObject().getSignatureStatus());
                        }

                        goHead(been.getObject().getHeader());

                        avatarUrl = been.getObject().getHeader();
                    }
                    dismissProgressDialog();
                }
                break;
                case 11123:
                    JSONObject response = (JSONObject) msg.obj;
                    // A failed reply may carry no object: the fields stay as they were.
                    if (!response.getBoolean("success")) {
                        dismissProgressDialog();
                        break;
                    }
                    LoginReInfoBeenAll been = JSON.parseObject(response.toString(), LoginReInfoBeenAll.class);
                    tx_agent.setText(been.getObject().getEmployeeRealName());
                    // cert is public and static, so the value outlives this activity and is
                    // visible to other classes.
                    cert = been.getObject().getCertId();
                    fatherId = String.valueOf(been.getObject().getDepartmentFatherId());
                    departmentId = been.getObject().getDepartmentId();
                    dismissProgressDialog();
                    break;
                case 1015: {
                    JSONObject responsejb = (JSONObject) msg.obj;
                    // "data" is an array of departments, each carrying its own disease list.
                    JSONArray jsonArrayjb = responsejb.getJSONArray("data");

                    List<JbList> list = JSON.parseArray(jsonArrayjb.toJSONString(), JbList.class);

                    ArrayList ksid = new ArrayList();
                    ArrayList ksname = new ArrayList();
                    ArrayList<ArrayList> jbnameall = new ArrayList<>();
                    List<ArrayList> jbidall = new ArrayList<>();
                    // Index j of the outer lists refers to the same department throughout. For
                    // example, two departments with 3 and 1 diseases give ksname size 2,
                    // jbnameall.get(0) size 3 and jbnameall.get(1) size 1.
                    for (JbList d : list) {
                        ksid.add(d.getId());
                        ksname.add(d.getName());
                        // Fresh lists for each department, so the entries added to jbnameall and
                        // jbidall never share one list.
                        jbname = new ArrayList();
                        jbid = new ArrayList();
                        for (Disease b : d.getDisease()) {
                            jbname.add(b.getName());
                            jbid.add(b.getId());
                        }

                        Log.e("------", String.valueOf(jbname.size()));

                        jbnameall.add(jbname);
                        jbidall.add(jbid);
                    }


                    // LISTVIEWTXT is replaced with an array sized to the department count.
                    DataModel.LISTVIEWTXT = new String[ksname.size()];
                    for (int i = 0; i < ksname.size(); i++) {
                        DataModel.LISTVIEWTXT[i] = ksname.get(i).toString();
                    }

                    // The two-dimensional arrays are not reallocated here, and row j, column k
                    // takes disease k of department j. Their existing dimensions must therefore
                    // cover the department count and the longest disease list.
                    for (int j = 0; j < jbnameall.size(); j++) {
                        int c = jbnameall.get(j).size();
                        for (int k = 0; k < c; k++) {
                            DataModel.MORELISTVIEWTXT[j][k] = jbnameall.get(j).get(k).toString();
                        }
                    }

                    for (int j = 0; j < jbidall.size(); j++) {
                        int c = jbidall.get(j).size();
                        for (int k = 0; k < c; k++) {
                            DataModel.MORELISTVIEWTXTID[j][k] = jbidall.get(j).get(k).toString();
                        }
                    }

                    // All DataModel arrays are filled before this call, so they are complete when
                    // ListListViewActivity starts.
                    startActivityForResult(new Intent(PersonalHomepageActivity.this, ListListViewActivity.class),
                            7);

                    // Pairs with Utils.showProgressDialog in goSpecializeTerritory. The 1002 and
                    // 11123 cases use the activity's own dismissProgressDialog instead.
                    Utils.dismissProgressDialog();

                    break;
                }
            }

        }
    };
    /**
     * Empty until an 11123 reply succeeds.
     */
    public static String cert = "";
    /**
     * Working lists for the 1015 parser, replaced for each department.
     */
    private ArrayList jbname;
    private ArrayList jbid;

    /**
     * 广播
     */
    public class ReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent must carry a "data" extra, because equals is called on it. Only "head"
            // triggers the reload, and its reply refreshes the avatar through goHead.
            if (intent.getStringExtra("data").equals("head")) {//头像
                //查询头像
                getDocIMF();
            }
        }
    }

    /**
     * Chooses the department to query. A null fatherId gives a toast and no request; "0" sends
     * departmentId, and any other value is sent itself. For example, a fatherId of "12" sends
     * departmentId=12. Every request here is answered as code 1015.
     */
    private void goSpecializeTerritory() {

        if (fatherId == null) {
            showToast("还没有审核通过的科室");
        } else if (fatherId.equals("0")) {


            Utils.showProgressDialog(PersonalHomepageActivity.this, "正在加载......");

            Map<String, String> map = new HashMap<>();
            map.put("departmentId", departmentId);

            NetUtil.executeHttpRequest(this, map, "https://www.clinic.example:8443/service/rest/" + (ServerInterfaceDefinition.OPT_departmentWithDiseaseLis.getOpt()), mHander, 1015);

        } else {


            Utils.showProgressDialog(PersonalHomepageActivity.this, "正在加载......");

            Map<String, String> map = new HashMap<>();
            map.put("departmentId", fatherId);

            NetUtil.executeHttpRequest(this, map, "https://www.clinic.example:8443/service/rest/" + (ServerInterfaceDefinition.OPT_departmentWithDiseaseLis.getOpt()), mHander, 1015);

        }
    }

    /**
     * view_index sits at ll_doc's screen position. view_two covers the strip above it, as wide as
     * ll_doc and as tall as its top y. view_one runs from ll_doc's bottom edge to the display
     * bottom. For example, ll_doc at y=300 with height 120 on a 1920-pixel display makes view_two
     * 300 tall and view_one start at 420 with height 1500.
     */
    private void showIndex(Context context, int[] scr, int width, int height) {
        final Dialog dialog = DialogUtils.getFullDialog(context, R.layout.dialog_index);

        View view_index = dialog.findViewById(R.id.view_index);
        view_index.setX(scr[0]);
        view_index.setY(scr[1]);

        View view_two = dialog.findViewById(R.id.view_two);
        view_two.setLayoutParams(new RelativeLayout.LayoutParams(width, scr[1]));
        view_two.setX(0);
        view_two.setY(0);

        LinearLayout view_one = (LinearLayout) dialog.findViewById(R.id.view_one);
        view_one.setX(0);
        view_one.setY(scr[1] + height);
        view_one.setLayoutParams(new RelativeLayout.LayoutParams(width, display.getHeight() - scr[1] - height));

        // Both buttons close the overlay and set the stored flag, so mHander skips it on later
        // visits.
        dialog.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PreferenceManager.getInstance().setDialogindex(true);
            }
        });

        dialog.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PreferenceManager.getInstance().setDialogindex(true);

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                Utils.showToast(this, "shouqianhuilaile");
                break;
        }
    }


    /**
     * The confirm button opens ProfessionalInformationActivity through the given context; cancel
     * only closes the dialog.
     */
    private void goAuthenticateDialog(final Context context) {

        DialogUtils.showSaveDialog(context, "该功能需要实名认证之后才能继续使用，请先进行认证", "暂不", "去认证", 2, new DialogUtils.OnSaveDialogClicked() {
            @Override
            public void cancle(View v) {


            }

            @Override
            public void confirm(View v) {//跳转到认证界面

                context.startActivity(new Intent(context, ProfessionalInformationActivity.class));

            }
        });

    }
}
