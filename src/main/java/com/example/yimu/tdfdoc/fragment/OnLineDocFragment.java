/*
 * Runs the online-clinic home screen for a logged-in doctor: it loads the dashboard from the
 * server, gates features by account level, and lets the doctor switch online status, take a
 * pending order and open order, article, banner and notice pages. Startup is chained: initView
 * starts a version check, the version reply (code 1318) triggers getDate, the data reply (1002)
 * stores the parsed bean in been and calls UpdateUI, and UpdateUI may call getDateOn for the
 * online flag (1143). Every network call returns through the single mHandler, which routes replies
 * by the integer code given to NetUtil.executeHttpRequest. Pull-to-refresh and two broadcast
 * actions repeat the getDate load.
 */
package com.example.yimu.tdfdoc.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.FamilyOrderInfoActivity;
import com.example.yimu.tdfdoc.activity.NewMyBusinessCard;
import com.example.yimu.tdfdoc.activity.OnLineHospitalDayInfoActivity;
import com.example.yimu.tdfdoc.activity.OnlLineHospitalOrdersActivity;
import com.example.yimu.tdfdoc.activity.OnlLineHospitalOrdersInfoActivity;
import com.example.yimu.tdfdoc.activity.OnlLineHospitalPhoneCenterActivity;
import com.example.yimu.tdfdoc.activity.OnlienHospitalDocNoteActivity;
import com.example.yimu.tdfdoc.activity.OnlienHospitalInvitationPrescribingActivity;
import com.example.yimu.tdfdoc.activity.PerdcRecordActivity;
import com.example.yimu.tdfdoc.activity.ProfessionalInformationActivity;
import com.example.yimu.tdfdoc.activity.WebViewGgActivity;
import com.example.yimu.tdfdoc.activity.WebViewStaticsShowActivity;
import com.example.yimu.tdfdoc.activity.WebViewStaticsShowVidioActivity;
import com.example.yimu.tdfdoc.adapter.DrTaoDrugImproveLiscAdapter;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.CheckVersionBean;
import com.example.yimu.tdfdoc.been.FistPagePictureInfoBeen;
import com.example.yimu.tdfdoc.been.OnLIneHospitalBeen;
import com.example.yimu.tdfdoc.been.OnLineHosOrdersBeen;
import com.example.yimu.tdfdoc.network.DownloadUtil;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.ui.ChatActivity;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.CustomDialog;
import com.example.yimu.tdfdoc.util.DialogUtils;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.view.loop.LoopViewPager;
import com.example.yimu.tdfdoc.view.tab.CircleIndicator;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;
import com.hyphenate.chat.EMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.taobao.sophix.SophixManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Acts as the click listener for every tappable view it wires up in initView and dispatches on
 * view id in onClick; the long-click method returns false, so it never consumes long clicks.
 */
public class OnLineDocFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemLongClickListener {
    private View mBaseView;
    private Context mcontext;
    private RelativeLayout relTop1, relBottom, relCerten1,relTop2;
    private LinearLayout linTop1,linTop2;
    private ImageView imgOpen;
    private TextView tvCheck, tvDocName, tvDocHospital;
    private TextView tvTitle1, tvPhoneName, tvPhonePrice, tvBottomTitle1, tvBottomTitle2, tvPhoneDesp;
    private TextView tvCount1, tvCount2, tvCount3, tvCount4, tvCount5, tvTitle2, tvTitle3;
    private TextView tvOrderService, tvOrderTime, tvOrderAddress, tvHeadTime, tvHeadWeek;
    private CircleImageView imageView, imagPhone;
    /**
     * Log tag text ("online clinic") used by the Log.e calls in onClick and the 1144 reply.
     */
    private String logTag = "在线医馆";
    /**
     * Mirrors the doctor's online state: set from the server by reply 1143 and inverted locally by
     * a successful 1144 reply; onClick reads it to choose between asking to go offline and going
     * online directly.
     */
    private boolean flag = false;
    private PullToRefreshLayout refreshLayout;
    private CircleIndicator cirIndicator;
    private LoopViewPager pagerHeader;
    /**
     * Parsed dashboard data. It stays null until the first successful 1002 reply, so the handlers
     * that dereference it (notice bar, take-order button, view-order link) depend on that load
     * having finished.
     */
    private OnLIneHospitalBeen been;
    private RelativeLayout relClick,relBanner;
    private RelativeLayout relRecivice,relMyOrder;
    /**
     * Created and registered in initView and unregistered in onDestroyView, so each created view
     * holds exactly one registration.
     */
    private MyReceiver receiver;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the fragment host attaches the returned view itself.
        mBaseView = inflater.inflate(R.layout.fragment_main_online, null);
        // Stores the application context, not the activity; it is used for preferences, network
        // checks and as the component source of intents, while dialogs and progress views use
        // getActivity().
        mcontext = getActivity().getApplication();
        // initView also starts the first network call, so the view must be inflated into mBaseView
        // before it runs.
        initView();
        return mBaseView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registerReceiver in initView; without it the receiver would keep calling
        // getDate after the view is gone and a second onCreateView would register another
        // receiver.
        getActivity().unregisterReceiver(receiver);
    }


    /**
     * Looks up every view, attaches this fragment as the click listener, sets up pull-to-refresh,
     * starts the version check and registers the refresh broadcast receiver. The first header
     * (level-gated doctor stats) and the second header (date and weekday) are both found here;
     * UpdateUI later chooses which one is visible.
     */
    private void initView() {
        imgOpen = (ImageView) mBaseView.findViewById(R.id.imageView8);
        mBaseView.findViewById(R.id.rel_seting_1).setOnClickListener(this);
        mBaseView.findViewById(R.id.rel_seting_2).setOnClickListener(this);
        mBaseView.findViewById(R.id.rel_seting_7).setOnClickListener(this);
        mBaseView.findViewById(R.id.rel_seting_4).setOnClickListener(this);
        mBaseView.findViewById(R.id.rel_seting_5).setOnClickListener(this);

        relBottom = (RelativeLayout) mBaseView.findViewById(R.id.rel_4);
        relBottom.setOnClickListener(this);
        tvBottomTitle1 = (TextView) mBaseView.findViewById(R.id.tv_rel_1);
        tvBottomTitle2 = (TextView) mBaseView.findViewById(R.id.tv_rel_2);
        //第一种状态头部：
        relTop1 = (RelativeLayout) mBaseView.findViewById(R.id.rel_1_1);
        relCerten1 = (RelativeLayout) mBaseView.findViewById(R.id.rel_3);
        linTop1 = (LinearLayout) mBaseView.findViewById(R.id.lin_1_1);
        imageView = (CircleImageView) mBaseView.findViewById(R.id.img_head_view);

        tvDocName = (TextView) mBaseView.findViewById(R.id.tv_head_name);
        tvDocHospital = (TextView) mBaseView.findViewById(R.id.tv_hosName);
        tvCount1 = (TextView) mBaseView.findViewById(R.id.tv_count1);
        tvCount2 = (TextView) mBaseView.findViewById(R.id.tv_count2);
        tvCount3 = (TextView) mBaseView.findViewById(R.id.tv_count3);
        tvCount4 = (TextView) mBaseView.findViewById(R.id.tv_count4);
        tvCount5 = (TextView) mBaseView.findViewById(R.id.tv_count5);
        tvPhoneName = (TextView) mBaseView.findViewById(R.id.tv_patient_name);
        tvPhonePrice = (TextView) mBaseView.findViewById(R.id.tv_setMoney);
        tvPhoneDesp = (TextView) mBaseView.findViewById(R.id.tv_word);
        imagPhone = (CircleImageView) mBaseView.findViewById(R.id.img_patient);
        relClick = (RelativeLayout) mBaseView.findViewById(R.id.relativeLayout2);
        relClick.setOnClickListener(this);
        relRecivice = (RelativeLayout) mBaseView.findViewById(R.id.rel_recevice);
        relMyOrder = (RelativeLayout) mBaseView.findViewById(R.id.rel_myorder);
        tvTitle1 = (TextView) mBaseView.findViewById(R.id.tv_title_1);
        tvTitle2 = (TextView) mBaseView.findViewById(R.id.tv_title_2);
        tvTitle3 = (TextView) mBaseView.findViewById(R.id.tv_title3);

        tvOrderService = (TextView) mBaseView.findViewById(R.id.tv_appintPa);
        tvOrderTime = (TextView) mBaseView.findViewById(R.id.tv_appintPa_time);
        tvOrderAddress = (TextView) mBaseView.findViewById(R.id.tv_appintPa_title);

        mBaseView.findViewById(R.id.rel_count1).setOnClickListener(this);
        mBaseView.findViewById(R.id.rel_count2).setOnClickListener(this);
        mBaseView.findViewById(R.id.rel_count3).setOnClickListener(this);
        mBaseView.findViewById(R.id.rel_my_order).setOnClickListener(this);
        mBaseView.findViewById(R.id.rel_appointment).setOnClickListener(this);

        mBaseView.findViewById(R.id.tv_appint_check).setOnClickListener(this);

        //第二种头部
        relTop2 = (RelativeLayout) mBaseView.findViewById(R.id.rel_1_2);
        linTop2 = (LinearLayout) mBaseView.findViewById(R.id.lin_1_2);
        tvHeadTime = (TextView)mBaseView.findViewById(R.id.tv_head_date) ;
        tvHeadWeek = (TextView)mBaseView.findViewById(R.id.tv_head_week);

        tvCheck = (TextView) mBaseView.findViewById(R.id.tv_check_info);
        //轮播
        relBanner = (RelativeLayout)mBaseView.findViewById(R.id.rel_banner);
        pagerHeader = (LoopViewPager) mBaseView.findViewById(R.id.pagerHeader);
        cirIndicator = (CircleIndicator) mBaseView.findViewById(R.id.cir_indicator);

        tvCheck.setOnClickListener(this);
        imgOpen.setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) mBaseView.findViewById(R.id.myrefresh_view);
        refreshLayout.setOnRefreshListener(new RefreshMyListener(){

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Starts a fresh dashboard load; the spinner is stopped by refreshFinish(0) when
                // the 1002 reply arrives, and the 1004 failure case does not stop it.
                getDate();
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                super.onLoadMore(pullToRefreshLayout);
            }

            @Override
            public void setPullToRefreshLayout(PullToRefreshLayout pullToRefreshLayout) {
                // Only pull-down refresh is supported; this turns pull-up loading off as soon as
                // the layout is attached.
                refreshLayout.setPullUp(false);//设置不允许上拉
            }
        });
        // The dashboard itself is not requested here; the 1318 reply to this version check calls
        // getDate, so the version check always comes first.
        checkApkVersion(Utils.getLocalVersionName(getActivity()));
        //注册广播，收到后重新获取数据
        receiver = new MyReceiver();
        // Either broadcast action reloads the dashboard through MyReceiver.onReceive.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.itheima.fragement.change");
        intentFilter.addAction("MyNewSettingFragment");
        getActivity().registerReceiver(receiver, intentFilter);
    }




    /**
     * Requests today's dashboard for the logged-in doctor and delivers the JSON to mHandler with
     * code 1002. When no network is available it only shows a toast and sends no request, so no
     * progress dialog is left open.
     */
    public void getDate() {
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            Utils.showToast(getActivity(), "网络断开，请连接网络");
        } else {
            Utils.showProgressDialog(getActivity(), "正在加载...");
            // A TreeMap makes the parameters iterate in sorted key order, so "date" is placed
            // before "doctorId" whatever order they are put in.
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
            map.put("date", VeDate.getNowStringDate1());
            NetUtil.executeHttpRequest(mcontext, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_ONLINE_HOSPITAL.getOpt(), mHandler, 1002);
        }
    }
    /**
     * Downloads the package at url into the app's external cache directory; progress and
     * completion go to the listener supplied by the update dialog.
     */
    private void updateApk(String url,DownloadUtil.OnDownloadListener listener) {

        DownloadUtil.get().download(url, getContext().getExternalCacheDir().getPath(), listener);
    }

    /**
     * Reports the installed version name with fixed platform and app type values and the doctor's
     * phone; the reply arrives as code 1318. It shows the progress dialog but, unlike getDate,
     * does not check connectivity first.
     */
    private void checkApkVersion(String versionNumber) {
        Utils.showProgressDialog(getActivity(), "正在加载...");
        String url = "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.CHECKUPDATE.getOpt();
        HashMap<String, String> params = new HashMap<String, String>();
        String phone = LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getPhone();
        params.put("versionNumber",versionNumber);
        params.put("platformType","ANDROID");
        params.put("appType","DOCTOR");
        params.put("phone",phone);
        // The progress dialog opened above is closed by mHandler, which dismisses it on every
        // message it receives.
        NetUtil.executeHttpRequest(mcontext, params, url, mHandler, 1318);
    }

    /**
     * Dispatches on the id of the tapped view. Several branches repeat the same access rule taken
     * from the stored login info: level 1 (ordinary) users get a "being reviewed" toast when their
     * status is "2" or "4" and the verification dialog otherwise, level 2 (trial) users are let
     * through only while the trial end time is later than the current time in milliseconds, and
     * level 3 (paid VIP) users are always let through; any other level does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_4:
                Intent intent = new Intent(mcontext, WebViewGgActivity.class);
                // Opens the notice link from the last loaded dashboard; UpdateUI hides this bar
                // when the tip info is null.
                intent.putExtra("url", been.getTipInfo().getUrl());
                startActivity(intent);
                break;
            // Online toggle: going offline asks for confirmation first, going online does not. The
            // icon and flag change only after the server confirms in reply 1144.
            case R.id.imageView8:
                if (flag) {
                    showSetClose();
                } else {
                    setDateOn("on");
                }
                break;
            case R.id.rel_count1:
                startActivity(new Intent(mcontext, OnLineHospitalDayInfoActivity.class));
                break;
            case R.id.rel_count2:
                // Passes today's date so the orders list opens on the current day; the
                // rel_my_order branch below opens the same screen with no date.
                Intent intent1 = new Intent(mcontext, OnlLineHospitalOrdersActivity.class);
                intent1.putExtra("date", VeDate.getStringNowDate());
                startActivity(intent1);
                break;
            case R.id.rel_count3:
                startActivity(new Intent(mcontext, PerdcRecordActivity.class));
                break;
            case R.id.tv_check_info:
                startActivity(new Intent(mcontext, ProfessionalInformationActivity.class));
                break;
            case R.id.rel_seting_1:
                // Business card entry, gated by the access rule described on onClick.
                int docLevel = LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel();
                if(1 == docLevel){
                    //普通用户
                    if ("2".equals(LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserStatus()) || "4".equals(LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserStatus())) {
                        Utils.showToast(mcontext, "信息在认证中，请耐心等候");
                    } else {
                        goAuthenticateDialog();
                    }
                }else if(2 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
                    // Trial check: for example, an end time of 1000 against a current time of 999
                    // still opens the card, while equal values already count as expired and show
                    // the verification dialog.
                    long l = LoginReInfoSharedPrefHelper.getInstance(mcontext).getTryOutEndTime();
                    long  l1 = System.currentTimeMillis();
                    if(l > l1){
                        startActivity(new Intent(mcontext, NewMyBusinessCard.class));
                    }else{
                        goAuthenticateDialog();
                    }
                }else if(3 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
                    //收费VIP
                    startActivity(new Intent(mcontext, NewMyBusinessCard.class));
                }
                break;
            case R.id.rel_seting_2:
                //邀请患者
                if(1 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
                    //普通用户
                    if ("2".equals(LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserStatus()) ||"4".equals(LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserStatus())) {
                        Utils.showToast(mcontext, "信息在认证中，请耐心等候");
                    } else {
                        goAuthenticateDialog();
                    }
                }else if(2 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
                   //试用期用户
                    long l = LoginReInfoSharedPrefHelper.getInstance(mcontext).getTryOutEndTime();
                    long  l1 = System.currentTimeMillis();
                    if(l > l1){
                        startActivity(new Intent(mcontext, OnlienHospitalInvitationPrescribingActivity.class));
                    }else{
                        goAuthenticateDialog();
                    }
                }else if(3 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
                    //收费vip
                    startActivity(new Intent(mcontext, OnlienHospitalInvitationPrescribingActivity.class));
                }
                break;
            // Article entry: allowed users get a web page built from the doctor's id, with an
            // empty title and the flag extra set to false.
            case R.id.rel_seting_4:
                //名医文章
                if(1 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
                    //普通用户
                    if ("2".equals(LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserStatus()) || "4".equals(LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserStatus())) {
                        Utils.showToast(mcontext, "信息在认证中，请耐心等候");
                    } else {
                        goAuthenticateDialog();
                    }
                }else if(2 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
                  //试用期用户
                    long l = LoginReInfoSharedPrefHelper.getInstance(mcontext).getTryOutEndTime();
                    long  l1 = System.currentTimeMillis();
                    // Same page and extras as the level 3 branch below; only the trial expiry
                    // check differs.
                    if(l > l1){
                        Intent intentW = new Intent(mcontext, WebViewStaticsShowActivity.class);
                        intentW.putExtra("url", "http://www.clinic.example:8090/articelDownload/search.html?docId=" + LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
                        intentW.putExtra("title", "");
                        intentW.putExtra("flag", false);
                        startActivity(intentW);

                    }else{
                        goAuthenticateDialog();
                    }
                }else if(3 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
                  //收费vip
                    Intent intentW = new Intent(mcontext, WebViewStaticsShowActivity.class);
                    intentW.putExtra("url", "http://www.clinic.example:8090/articelDownload/search.html?docId=" + LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
                    intentW.putExtra("title", "");
                    intentW.putExtra("flag", false);
                    startActivity(intentW);
                }
                break;
            case R.id.rel_seting_5:
                //问过笔记
                startActivity(new Intent(mcontext, OnlienHospitalDocNoteActivity.class));
                break;
            // Account entry only shows a "not open yet" toast.
            case R.id.rel_seting_7:
                //我的账户
                Utils.showToast(mcontext,"暂未开放");
                break;
            case R.id.rel_appointment:
                //通话中心
                startActivity(new Intent(mcontext, OnlLineHospitalPhoneCenterActivity.class));
                break;
            // Take-order button; UpdateUI enables it only when the pending order status is "101".
            case R.id.relativeLayout2:
                //立即接单
                sendOrder();
                break;
            case R.id.rel_my_order:
                //我的接单
                startActivity(new Intent(mcontext, OnlLineHospitalOrdersActivity.class));
                break;
            // Opens the latest order's details: the family-doctor service type goes to the family
            // order screen and every other type to the general order info screen. Both pass a new
            // bean carrying only the order id and service type under the "cardErmItem" key.
            case R.id.tv_appint_check:
                //查看订单
                if (been.getMyOrder().getServerType().equals("家庭医生")) {
                    // Only the id and type are copied; the detail screen receives no other fields
                    // of the order.
                    OnLineHosOrdersBeen beenItem = new  OnLineHosOrdersBeen();
                    beenItem.setOrderId(been.getMyOrder().getOrderId());
                    beenItem.setServerType(been.getMyOrder().getServerType());
                    Intent intentOrder = new Intent(mcontext, FamilyOrderInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("cardErmItem", beenItem);
                    intentOrder.putExtras(mBundle);
                    startActivity(intentOrder);
                } else {
                    // Logs the order before opening it; this branch covers every service type
                    // other than the family-doctor type.
                    Log.e(logTag, "----" + been.getMyOrder());
                    OnLineHosOrdersBeen beenItem = new  OnLineHosOrdersBeen();
                    beenItem.setOrderId(been.getMyOrder().getOrderId());
                    beenItem.setServerType(been.getMyOrder().getServerType());
                    Intent intentOrder = new Intent(mcontext, OnlLineHospitalOrdersInfoActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("cardErmItem", beenItem);
                    intentOrder.putExtras(mBundle);
                    startActivity(intentOrder);
                }
                break;
        }
    }

    /**
     * Shows the verification-required dialog; confirming opens the professional information screen
     * and the cancel button only closes it.
     */
    private void goAuthenticateDialog(){
        DialogUtils.showSaveDialog(getContext(), "该功能需要实名认证之后才能继续使用，请先进行认证", "暂不", "去认证", 2, new DialogUtils.OnSaveDialogClicked() {
            @Override
            public void cancle(View v) {

            }

            @Override
            public void confirm(View v) {
                // Started from the fragment's context at the time of the tap rather than from
                // mcontext.
                getContext().startActivity(new Intent(getContext(), ProfessionalInformationActivity.class));
            }
        });
    }

    /**
     * Claims the pending order shown on the dashboard: the order and group ids come from been's
     * receive order, and the reply arrives as code 1028. It needs been and its receive order to be
     * set, which UpdateUI guarantees by enabling the button only for a non-null order with status
     * "101".
     */
    private void sendOrder() {
        Utils.showProgressDialog(getActivity(), "正在加载...");
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
        map.put("orderId", been.getReceiveOrder().getOrderId());
        map.put("groupId", been.getReceiveOrder().getGroupId());
        // A fixed "1" is sent with every claim request.
        map.put("keyWorld","1");
        NetUtil.executeHttpRequest(mcontext, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_NEW_DAN.getOpt(), mHandler, 1028);
    }

    /**
     * Confirmation dialog for going offline; only the confirm button sends the "off" request,
     * while cancel just closes the dialog.
     */
    private void showSetClose() {
        final Dialog dia = new Dialog(getActivity(), R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Moves the dialog 300 pixels along the y axis from its default position; the change takes
        // effect through onWindowAttributesChanged below.
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        TextView mBuilderTitle = (TextView) dia.findViewById(R.id.dialog_text);
        mBuilderTitle.setText("关闭后将无法接单，是否关闭？");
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
                // The dialog is dismissed before the request, so the progress dialog shown by
                // setDateOn is the only one left on screen.
                setDateOn("off");

            }
        });
    }

    /**
     * Sends the wanted online status ("on" or "off") for the doctor; the reply arrives as 1144.
     * The handler does not read the value sent and simply inverts flag on success, so it stays
     * right only while each call requests the opposite of the current flag, as onClick does.
     */
    public void setDateOn(String s) {
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            Utils.showToast(getActivity(), "网络断开，请连接网络");
        } else {
            Utils.showProgressDialog(getActivity(), "正在加载...");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
            map.put("status", s);
            NetUtil.executeHttpRequest(mcontext, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SET_ONLINE_STATUS.getOpt(), mHandler, 1144);
        }
    }
    /**
     * Renders the dashboard from been; call it only after been is parsed, as the 1002 branch does.
     * It first decides from the access rule whether the doctor may see the full first header;
     * otherwise the date header is shown. The notice bar and banner are filled in either case.
     */
    private void UpdateUI(){
        // Stays false for unknown levels, so any level other than 2 or 3 with valid access falls
        // back to the date header.
        boolean flagShow = false;
        if(1 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
            //普通用户
            if ("2".equals(LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserStatus()) || "4".equals(LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserStatus())) {
                // While the account is under review the verify button is shown but cannot be
                // pressed.
                tvCheck.setText("等待审核");
                tvCheck.setEnabled(false);
                flagShow = false;
            } else {
                tvCheck.setText("去认证");
                tvCheck.setEnabled(true);
                flagShow = false;
            }
        }else if(2 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
            //试用期用户
            long l = LoginReInfoSharedPrefHelper.getInstance(mcontext).getTryOutEndTime();
            long  l1 = System.currentTimeMillis();
            // An active trial leaves tvCheck as it was, since the first header that is about to be
            // shown replaces the section it belongs to.
            if(l > l1) {
                flagShow = true;
            }else{
                tvCheck.setText("去认证");
                tvCheck.setEnabled(true);
                flagShow = false;
            }
        }else if(3 == LoginReInfoSharedPrefHelper.getInstance(mcontext).getUserLevel()){
            //收费vip
            flagShow = true;
        }
        if(!flagShow){
            relTop2.setVisibility(View.VISIBLE);
            linTop2.setVisibility(View.VISIBLE);
            relTop1.setVisibility(View.GONE);
            linTop1.setVisibility(View.GONE);
            relCerten1.setVisibility(View.GONE);
            // Shows today's date and its weekday, both derived from the same VeDate string.
            tvHeadTime .setText(VeDate.getStringNowDate());
            tvHeadWeek.setText(VeDate.getWeek(VeDate.getStringNowDate()));
        }else{
            //获取线上状态
            getDateOn();
            // getDateOn runs before the views are filled, so its 1143 reply may arrive after this
            // method returns and update the online icon separately.
            relTop2.setVisibility(View.GONE);
            linTop2.setVisibility(View.GONE);
            relTop1.setVisibility(View.VISIBLE);
            linTop1.setVisibility(View.VISIBLE);
            relCerten1.setVisibility(View.VISIBLE);
            // A locally stored photo path is shown from disk with a default head image; anything
            // else falls back to the photo path from the server response appended to the app base
            // address.
            String url = SharedPrefHelper.getInstance(mcontext).getUserPhoto();
            ImageAware imageAware = new ImageViewAware(imageView, false);
            if (BitmapUtil.isFile(url)) {
                ImageLoader.getInstance().displayImage("file://" + url, imageAware, Utils.getOptions(R.drawable.tdf_me_head),null);
            } else {
                Glide.with(mcontext).load("https://www.clinic.example:8443/app"+been.getDoctorInfo().getDoctorPhoto()).dontAnimate().into(imageView);
            }
            tvDocName.setText(been.getDoctorInfo().getDoctorName());
            tvDocHospital.setText(been.getDoctorInfo().getHospitalName());
            tvCount1.setText(been.getTodayData().getDoctorSchedule());
            tvCount2.setText(been.getTodayData().getTodayOrder());
            tvCount3.setText(been.getTodayData().getTodayPrescription());
            //判断接单
            if(been.getReceiveOrder() == null){
                // No pending order hides the whole take-order block, so the button cannot be
                // pressed without an order to claim.
                relRecivice.setVisibility(View.GONE);
            }else{
                relRecivice.setVisibility(View.VISIBLE);
                tvPhoneName.setText(been.getReceiveOrder().getDoctorName());
                tvPhonePrice.setText(been.getReceiveOrder().getServerPrice() + "元");
                tvPhoneDesp.setText(been.getReceiveOrder().getDisDescription());
                tvTitle3.setText(been.getReceiveOrder().getServerType());
                ImageAware imageAware1 = new ImageViewAware(imagPhone, false);
                ImageLoader.getInstance().displayImage("https://www.clinic.example:8443/app"+been.getReceiveOrder().getDoctorHeaderImage(), imageAware1, Utils.getOptions(R.drawable.tdf_home_head));
                // Both title fields are cleared first so each status below fills exactly one of
                // them; a status outside 101–104 leaves both empty and keeps the button's previous
                // enabled state and background.
                tvCount4.setText(been.getReceiveOrderNumber());
                tvTitle2.setText("");
                tvTitle1.setText("");
                // Status "101" is the only claimable one: it enables the button with the active
                // background. "102" (taken), "103" (cancelled) and "104" (handled by another
                // doctor) disable it and switch to the inactive background.
                switch (been.getReceiveOrder().getStatus()){
                    case "101":
                        tvTitle1.setText("立即接单");
                        relClick.setEnabled(true);
                        relClick.setBackgroundResource(R.drawable.btn_set_money_background);
                        break;
                    case "102":
                        tvTitle2.setText("已接单");
                        relClick.setEnabled(false);
                        relClick.setBackgroundResource(R.drawable.btn_set_money_background_off);
                        break;
                    case "103":
                        tvTitle2.setText("已取消");
                        relClick.setEnabled(false);
                        relClick.setBackgroundResource(R.drawable.btn_set_money_background_off);
                        break;
                    case "104":
                        tvTitle2.setText("其他医生已处理");
                        relClick.setEnabled(false);
                        relClick.setBackgroundResource(R.drawable.btn_set_money_background_off);
                        break;
                }
            }
            // The latest-order card depends on the service type: health consultation shows the
            // creation time, on-time appointment shows the visit time, and any other type is
            // treated as a referral with the creation time.
            if (been.getMyOrder() == null) {
                relMyOrder.setVisibility(View.GONE);
            } else {
                relMyOrder.setVisibility(View.VISIBLE);
                if(been.getMyOrder().getServerType().equals("健康咨询")){
                    tvOrderTime.setText(been.getMyOrder().getCreateTime());
                    tvOrderService.setText(been.getMyOrder().getCustomerName() + "购买了您的健康咨询");
                    tvOrderAddress.setText("请及时查看患者病历并与患者电话沟通");
                }else if(been.getMyOrder().getServerType().equals("准时预约")){
                    tvOrderTime.setText(been.getMyOrder().getVisitTime());
                    tvOrderService.setText(been.getMyOrder().getCustomerName() + "购买了您的准时预约");
                    tvOrderAddress.setText("请及时查看患者病历并与告之患者具体见面地点");
                }else{
                    tvOrderTime.setText(been.getMyOrder().getCreateTime());
                    tvOrderService.setText("收到一例预约转诊订单");
                    tvOrderAddress.setText("请及时查看患者病历并确定是否接诊");
                }
                // The badge is updated only when a count is present; an empty or null count leaves
                // the previous text and visibility. A count of "0" hides the badge, for example
                // "0" hides it and "3" shows "3".
                if (!TextUtils.isEmpty(been.getMyOrderNumber())) {
                    tvCount5.setText(been.getMyOrderNumber());
                    if (been.getMyOrderNumber().equals("0")) {
                        tvCount5.setVisibility(View.GONE);
                    } else {
                        tvCount5.setVisibility(View.VISIBLE);
                    }
                }
            }


        }
        //公告栏
        if (been.getTipInfo() == null) {
            // A null tip info hides the bottom notice bar, which also keeps its click handler from
            // being reached.
            relBottom.setVisibility(View.GONE);
        } else {
            relBottom.setVisibility(View.VISIBLE);
            tvBottomTitle1.setText(been.getTipInfo().getTitle());
            tvBottomTitle2.setText(been.getTipInfo().getContent());
        }
        //轮播
        if (been.getFirstPagePictureInfo().size()>0) {
            // With an empty picture list the banner block is left exactly as it was, so a
            // previously shown banner stays visible with its old adapter.
            relBanner.setVisibility(View.VISIBLE);
            // Two or more pictures scroll automatically every 5000 ms with the dot indicator
            // shown; a single picture does not loop and the indicator is hidden.
            if (been.getFirstPagePictureInfo().size() > 1) {
                pagerHeader.setAutoLoop(true,5000);
                cirIndicator.setVisibility(View.VISIBLE);
            } else {
                pagerHeader.setAutoLoop(false,5000);
                cirIndicator.setVisibility(View.GONE);
            }
            // A new adapter is built on every refresh, and the indicator is rebound to the pager
            // so its dots match the new page count.
            pagerHeader.setAdapter(new HeaderAdapter(been.getFirstPagePictureInfo()));
            cirIndicator.setViewPager(pagerHeader);
        }
    }


    /**
     * Receives every network reply on the main thread and branches on the code passed to NetUtil:
     * 1002 dashboard, 1004 server failure, 1143 online status read, 1144 online status set, 1318
     * version check and 1028 order claim.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every code, so whichever request showed the progress dialog has it closed
            // here, including requests that failed.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002://获取在线医馆数据成功
                    // Ends the pull-to-refresh animation whether or not the reply reports success.
                    refreshLayout.refreshFinish(0);
                    JSONObject object = (JSONObject) msg.obj;
                    // The success field is compared as a string, so a boolean true in the JSON
                    // also passes here; on failure been and the screen keep their old values.
                    if (object.getString("success").equals("true")) {
                        // The "data" object is turned back into text and parsed into the bean that
                        // UpdateUI and the click handlers read.
                        been = JSON.parseObject(object.get("data").toString(), OnLIneHospitalBeen.class);
                        UpdateUI();
                    }
                    break;
                case 1004://向服务器请求数据失败
                    Utils.showToast(mcontext, "服务器错误！！！");
                    break;
                case 1143:
                    //获取上线状态
                    JSONObject objectOn = (JSONObject) msg.obj;
                    if (objectOn.getString("success").equals("true")) {
                        // Takes the server's online flag as the new truth, replacing whatever the
                        // local toggles had set.
                        flag = objectOn.getBoolean("obj");
                        imgOpen.setImageResource(flag ? R.drawable.tdf_home_open : R.drawable.tdf_home_close);
                    }
                    break;
                case 1144:
                    //设置上线状态
                    JSONObject objectSetOn = (JSONObject) msg.obj;
                    Log.e(logTag, "---------------------" + objectSetOn.toString());
                    if (objectSetOn.getString("success").equals("true")) {
                        // Inverts the local flag instead of reading it from the reply, assuming
                        // the request asked for the opposite of the current state.
                        flag = !flag;
                        imgOpen.setImageResource(flag ? R.drawable.tdf_home_open : R.drawable.tdf_home_close);
                    }
                    break;
                // Starts the dashboard load before the version reply is even parsed, so the
                // dashboard is requested after every version check, whatever its result.
                case 1318:
                    //版本信息返回
                    getDate();
                    JSONObject mJsonObject = (JSONObject) msg.obj;
                    CheckVersionBean checkVersionBean = JSON.parseObject(mJsonObject.toString(), CheckVersionBean.class);
                    // Update checks run only when the reply is marked successful with status code
                    // "1001".
                    if (checkVersionBean.isSuccess() && "1001".equals(checkVersionBean.getStatusCode())) {
                        //判断版本
                        if (!checkVersionBean.getData().isLastVersionFlag()) {
                            // When the installed version is not the latest, shows the update
                            // dialog with whether getMandatoryUpdate() equals 0 as its boolean
                            // flag; confirming downloads the package through updateApk.
                            CustomDialog.showUpdateMessageDialog(getActivity(),checkVersionBean.getData().getMandatoryUpdate() == 0, checkVersionBean.getData().getVersionNumber(), checkVersionBean.getData().getUpdateDescription(), new CustomDialog.UpdateDialogListener(){
                                @Override
                                public void onConfirm(View view, DownloadUtil.OnDownloadListener downloadListener) {
                                    Toast.makeText(getActivity(), "下载", Toast.LENGTH_SHORT).show();
                                    updateApk(checkVersionBean.getData().getDownloadUrl(), downloadListener);
                                }
                            });
                        }
                        //判断是否要进行补丁包的更新
                        if(Integer.parseInt(checkVersionBean.getData().getDescription()) > SharedPrefHelper.getInstance(mcontext).getPatchCode(Utils.getLocalVersionName(getActivity()))) {
                            // Reached when the server's description, read as an integer, is
                            // greater than the patch code stored for the installed version name;
                            // for example "3" against a stored 2 loads the new patch and stores 3,
                            // so the same patch is not requested again.
                            SophixManager.getInstance().queryAndLoadNewPatch(); //下载补丁包
                            SharedPrefHelper.getInstance(mcontext).setPrePatchCode(Utils.getLocalVersionName(mcontext),Integer.parseInt(checkVersionBean.getData().getDescription()));
                            Log.e("Sophix_AAA","queryAndLoadNewPatch , setPrePatchCode = " + checkVersionBean.getData().getDescription());
                        }
                    }
                    break;
                case 1028://抢单
                    // Repeats the dismissal already done at the top of handleMessage; dismissing
                    // twice has no further effect here.
                    Utils.dismissProgressDialog();
                    JSONObject objectSendOrder = (JSONObject) msg.obj;
                    // Only a Boolean object equals true or false here; any other value for success
                    // matches neither branch and the tap gives no feedback.
                    if (objectSendOrder.get("success").equals(true)) {
                        String strSendOrder = objectSendOrder.get("message").toString();
                        // These three server messages (taken by someone else, summarise unfinished
                        // orders, cancelled by the customer) are shown as a toast and do not open
                        // the chat.
                        if (strSendOrder.equals("该订单已被他人抢走")||strSendOrder.equals("请对未完成订单进行咨询总结！")||strSendOrder.equals("该订单已被客户取消")) {
                            Utils.showToast(mcontext, strSendOrder);
                        } else {
                            // The returned id is split at its first underscore: for "abc_def"
                            // keyUser is "abc" and name is "DEF", and the chat opens with user id
                            // "customer_abc".
                            String str = (String) objectSendOrder.get("str");
                            String name = str.substring(str.indexOf("_") + 1).toUpperCase();
                            String keyUser = str.substring(0, str.indexOf("_"));
                            // Stores the full unsplit id in a shared static, which other parts of
                            // the app can read for the current customer.
                            Constant.CUSTOMID_ID = str;
                            Log.d("环信接收消息用户ID", str);
                            Intent intent = new Intent(getActivity(), ChatActivity.class);
                            intent.putExtra("userId", "customer_" + keyUser);
                            intent.putExtra("chatType", EMMessage.ChatType.Chat);
                            intent.putExtra("Name", name);
                            startActivity(intent);
                        }
                    } else if (objectSendOrder.get("success").equals(false)) {
                        // A failed claim shows the server's message text as the toast.
                        Object message = objectSendOrder.get("message");
                        String errorStr = message.toString();
                        Utils.showToast(getActivity(), errorStr);
                    }
                    break;
            }
        }
    };

    /**
     * Pages the banner pictures for the LoopViewPager; each page is a fresh ImageView, created
     * when shown and removed from the container when destroyed.
     */
    private class HeaderAdapter extends PagerAdapter {
        private List<FistPagePictureInfoBeen> listBanner;
        public HeaderAdapter(List<FistPagePictureInfoBeen> listBanne) {
            this.listBanner = listBanne;
        }
        @Override
        public int getCount() {
            return listBanner.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are the ImageViews themselves, so a view matches its key object only by
            // identity.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the ImageView returned by instantiateItem for this position.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // The no-network banner drawable sits as background until the image from the server
            // loads over it.
            ImageView imageView = new ImageView(mcontext);
            imageView.setBackgroundResource(R.drawable.tdf_me_banner_wuwangluo);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The picture path from the server is appended to the app base address.
            Glide.with(mcontext).load("https://www.clinic.example:8443/app"+listBanner.get(position).getFirstPagePicture()).dontAnimate().fitCenter().into(imageView);
            container.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pictures without a jump link are not clickable in effect; the listener does
                    // nothing for them.
                    if(!TextUtils.isEmpty(listBanner.get(position).getPictureJumpLink())){
                        Intent intent = new Intent(mcontext, WebViewStaticsShowVidioActivity.class);
                        intent.putExtra("url",listBanner.get(position).getPictureJumpLink());
                        intent.putExtra("title",listBanner.get(position).getPictureJumpLinkTitle());
                        intent.putExtra("img_url","https://www.clinic.example:8443/app"+listBanner.get(position).getFirstPagePicture());
                        startActivity(intent);
                    }

                }
            });
            return imageView;
        }
    }

    /**
     * Reloads the dashboard when either action registered in initView is broadcast.
     */
    private class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MyReceiver","收到广播，获取数据");
            // Calls getDate directly, so a broadcast while offline only shows the network toast.
            getDate();
        }
    }
    /**
     * Returning false leaves the long click unhandled so normal handling continues.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }


    //获取线上状态
    public void getDateOn() {
        // Asks the server whether the doctor is online; the reply is handled as 1143, which sets
        // flag and the toggle icon. Unlike getDate it shows no progress dialog.
        if (!NetUtil.isNetDeviceAvailable(mcontext)) {
            Utils.showToast(getActivity(), "网络断开，请连接网络");
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(mcontext).getLoginReInfo(mcontext).getId());
            NetUtil.executeHttpRequest(mcontext, map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_ONLINE_STATUS.getOpt(), mHandler, 1143);
        }
    }

    /**
     * Image-loader listener that fades an image in the first time a given URI finishes loading.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        /**
         * Static and synchronized, so every instance and thread shares one record of URIs already
         * shown, and entries stay for the life of the process.
         */
        static final List<String> displayImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only a completed load with a non-null bitmap is checked; a URI seen before is
                // displayed without the fade.
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    // 首次显示时淡入
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    // Recording the URI after the first fade means later loads of the same URI
                    // skip the 500 ms animation.
                    displayImages.add(imageUri);

                }
            }
        }
    }

    /**
     * Holds an instance of the same-named listener class from DrTaoDrugImproveLiscAdapter rather
     * than the nested class declared above.
     */
    private ImageLoadingListener anImageLoadingListener = new DrTaoDrugImproveLiscAdapter.AnimateFirstDisplayLister();
}
