/*
 * Builds the "me" tab: a header with the doctor's name, hospital, avatar and certification text,
 * and entries that each open another screen. The header comes from the stored login through
 * showDoctor, which runs on creation, whenever the tab is shown again, and on each broadcast. The
 * certification text is derived locally by statusOf, and a broadcast carrying ok1, ok or ok2 can
 * set it directly. getDoctorInfo asks the server for the doctor record once per view creation; the
 * handler keeps only the credits value, which the credits entry passes on. The receiver is
 * registered in onCreateView and unregistered in onDestroyView, so the two must stay paired.
 */
package com.example.yimu.tdfdoc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.AboutUsActivity;
import com.example.yimu.tdfdoc.activity.DonateActivity;
import com.example.yimu.tdfdoc.activity.EvaluationActivity;
import com.example.yimu.tdfdoc.activity.FamilyDocActivity;
import com.example.yimu.tdfdoc.activity.FragmentHostActivity;
import com.example.yimu.tdfdoc.activity.LeftActivity;
import com.example.yimu.tdfdoc.activity.Money;
import com.example.yimu.tdfdoc.activity.NewAppointmentTime;
import com.example.yimu.tdfdoc.activity.NewHealthAdvice;
import com.example.yimu.tdfdoc.activity.NewInternetMedicalRecrd;
import com.example.yimu.tdfdoc.activity.NewMyCreditsActivity;
import com.example.yimu.tdfdoc.activity.NewNoticeActivity;
import com.example.yimu.tdfdoc.activity.NewRecordPractice;
import com.example.yimu.tdfdoc.activity.NewTransferZzActivity;
import com.example.yimu.tdfdoc.activity.OnlienHospitalPrescribingPatientsActivity;
import com.example.yimu.tdfdoc.activity.OponSettingActivity;
import com.example.yimu.tdfdoc.activity.PersonalHomepageActivity;
import com.example.yimu.tdfdoc.activity.SetInfoActivity;
import com.example.yimu.tdfdoc.activity.UpdatePasActivity;
import com.example.yimu.tdfdoc.activity.ZzHtml;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 首页"我的"标签：医生姓名、头像、认证状态，以及医生自己账户的各个入口（资料与认证、服务设置与在线开方、
 * 钱包与手势密码、积分、评价、消息、捐赠、关于）。MainActivity 取到认证信息后发送
 * "MyNewSettingFragment" 广播（data 为 ok1 / ok / ok2），这里据此刷新。
 */
public class MyNewSettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Senders must use this exact action string for StatusReceiver to get their broadcasts.
     */
    public static final String ACTION = "MyNewSettingFragment";

    /**
     * Each id must exist in fragment_my_new_setting, or findViewById returns null and the
     * click-listener loop throws. ll_me_head and tv_me_set_info open the same screen.
     */
    private static final int[] ENTRY_IDS = {
            R.id.ll_me_head, R.id.tv_me_set_info, R.id.tv_me_homepage, R.id.tv_me_record,
            R.id.tv_me_appointment, R.id.tv_me_health_advice, R.id.tv_me_family_doc, R.id.tv_me_prescribe,
            R.id.tv_me_transfer_intro, R.id.tv_me_transfer_setting, R.id.tv_me_open_setting,
            R.id.tv_me_practice, R.id.tv_me_time, R.id.tv_me_message, R.id.tv_me_wallet,
            R.id.tv_me_gesture, R.id.tv_me_credits, R.id.tv_me_evaluation, R.id.tv_me_donate,
            R.id.tv_me_notice, R.id.tv_me_referral, R.id.tv_me_about};

    private View mBaseView;
    private Context mContext;
    private ImageView iv_me_avatar;
    private TextView tv_me_name;
    private TextView tv_me_hospital;
    private TextView tv_me_status;
    /**
     * Stays "0" until a successful reply with credits arrives, and is passed on as a string extra.
     */
    private String credits = "0";
    private StatusReceiver receiver;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The code 1501 matches the one passed to executeHttpRequest in getDoctorInfo.
            if (msg.what == 1501) {//医生信息：积分
                JSONObject response = (JSONObject) msg.obj;
                JSONObject object = response.getJSONObject("object");
                // Credits change only when success is true, "object" is present and its credits
                // are non-empty; otherwise the previous value is kept.
                if (Boolean.TRUE.equals(response.getBoolean("success")) && object != null
                        && !TextUtils.isEmpty(object.getString("credits"))) {
                    credits = object.getString("credits");
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        // The view is inflated fresh on each call, so the receiver and the request below run again
        // each time the view is created.
        mBaseView = inflater.inflate(R.layout.fragment_my_new_setting, container, false);
        iv_me_avatar = (ImageView) mBaseView.findViewById(R.id.iv_me_avatar);
        tv_me_name = (TextView) mBaseView.findViewById(R.id.tv_me_name);
        tv_me_hospital = (TextView) mBaseView.findViewById(R.id.tv_me_hospital);
        tv_me_status = (TextView) mBaseView.findViewById(R.id.tv_me_status);
        for (int id : ENTRY_IDS) {
            mBaseView.findViewById(id).setOnClickListener(this);
        }
        receiver = new StatusReceiver();
        // Registered on the activity context; onDestroyView unregisters it from the same context.
        mContext.registerReceiver(receiver, new IntentFilter(ACTION));
        // The header is filled from stored data first, so it shows at once without waiting for the
        // network.
        showDoctor();
        getDoctorInfo();
        return mBaseView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the tab is shown again through a fragment transaction, picking up login data
        // that may have changed while it was hidden.
        if (!hidden) {
            showDoctor();
        }
    }

    @Override
    public void onDestroyView() {
        // The null check and reset stop a second unregister, which would throw
        // IllegalArgumentException for a receiver that is no longer registered.
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroyView();
    }

    /**
     * Name, hospital, avatar and certification text from the stored login.
     */
    private void showDoctor() {
        LoginReInfoBeen been = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext);
        // Falls back to the phone number when no name is stored.
        tv_me_name.setText(TextUtils.isEmpty(been.getName()) ? been.getPhone() : been.getName());
        tv_me_hospital.setText(been.getHospitalname());
        // The avatar path from the login is appended to a fixed base URL. The same default image
        // serves as placeholder and on error, and dontAnimate drops the fade-in.
        Glide.with(this).load("https://server.example:8443/service" + been.getHeader())
                .placeholder(R.drawable.tdf_me_head).error(R.drawable.tdf_me_head).dontAnimate().into(iv_me_avatar);
        showStatus(statusOf(been));
    }

    /**
     * The same rule MainActivity applies before it broadcasts: ok1 certified, ok under review,
     * ok2 not certified.
     */
    private String statusOf(LoginReInfoBeen been) {
        // Worked cases: istrue "1", status "1", fourcard "1", headerStatus "0" and signatureStatus
        // "0" give ok1. istrue "1" with status "4" gives ok. istrue "1" with status "1" but
        // headerStatus "1" falls through to ok2.
        TreeMap<String, String> review = LoginReInfoSharedPrefHelper.getInstance(mContext).getReviewStatus();
        // Any istrue other than "1", null included, gives ok2 before the review data is looked at.
        if (!"1".equals(been.getIstrue())) {
            return "ok2";
        }
        if ("1".equals(review.get("status")) && "1".equals(been.getFourcard())
                && "0".equals(review.get("headerStatus")) && "0".equals(review.get("signatureStatus"))) {
            return "ok1";
        }
        // Status "2" or "4" counts as under review whatever fourcard and the header and signature
        // states are.
        if ("2".equals(review.get("status")) || "4".equals(review.get("status"))) {
            return "ok";
        }
        return "ok2";
    }

    /**
     * Any value other than ok1 or ok, null included, shows the prompt to get certified.
     */
    private void showStatus(String data) {
        if ("ok1".equals(data)) {
            tv_me_status.setText("认证医生");
        } else if ("ok".equals(data)) {
            tv_me_status.setText("等待审核");
        } else {
            tv_me_status.setText("去认证");
        }
    }

    private void getDoctorInfo() {
        // When offline no request is sent, and credits keep their current value.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            return;
        }
        Map<String, String> map = new TreeMap<>();
        map.put("id", LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId());
        NetUtil.executeHttpRequest(mContext, map, "https://server.example:8443/service/rest/"
                + ServerInterfaceDefinition.OPT_GET_DOCTOR_INFO.getOpt(), mHandler, 1501);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header area falls through to the personal-info case, so both open the same
            // screen.
            case R.id.ll_me_head:
            case R.id.tv_me_set_info://个人资料
                startActivity(new Intent(mContext, SetInfoActivity.class));
                break;
            case R.id.tv_me_homepage://个人主页：认证行显示并按此处的认证状态跳转
                Intent homepage = new Intent(mContext, PersonalHomepageActivity.class);
                // The shown certification text itself, not the ok code, is passed as "ll_go".
                homepage.putExtra("ll_go", tv_me_status.getText().toString());
                startActivity(homepage);
                break;
            case R.id.tv_me_record://互联网医院备案
                startActivity(new Intent(mContext, NewInternetMedicalRecrd.class));
                break;
            case R.id.tv_me_appointment://准时预约
                startActivity(new Intent(mContext, NewAppointmentTime.class));
                break;
            case R.id.tv_me_health_advice://健康咨询
                startActivity(new Intent(mContext, NewHealthAdvice.class));
                break;
            case R.id.tv_me_family_doc://家庭医生
                startActivity(new Intent(mContext, FamilyDocActivity.class));
                break;
            case R.id.tv_me_prescribe://在线开方：选择开方患者
                startActivity(new Intent(mContext, OnlienHospitalPrescribingPatientsActivity.class));
                break;
            case R.id.tv_me_transfer_intro://转诊服务介绍
                Intent intro = new Intent(mContext, ZzHtml.class);
                intro.putExtra("url", "https://api.doctor-service.example:8443/service/statichtml/refer.html");
                startActivity(intro);
                break;
            case R.id.tv_me_transfer_setting://转诊设置
                startActivity(new Intent(mContext, NewTransferZzActivity.class));
                break;
            case R.id.tv_me_open_setting://开放设置
                startActivity(new Intent(mContext, OponSettingActivity.class));
                break;
            case R.id.tv_me_practice://多点执业备案
                startActivity(new Intent(mContext, NewRecordPractice.class));
                break;
            case R.id.tv_me_time://出诊时间
                // FragmentHostActivity builds the intent for the page constant given.
                startActivity(FragmentHostActivity.intentFor(mContext, FragmentHostActivity.PAGE_TIME));
                break;
            case R.id.tv_me_message://消息
                startActivity(FragmentHostActivity.intentFor(mContext, FragmentHostActivity.PAGE_NOTE));
                break;
            case R.id.tv_me_wallet://我的钱包（手势密码解锁）
                startActivity(new Intent(mContext, Money.class));
                break;
            case R.id.tv_me_gesture://修改手势密码
                startActivity(new Intent(mContext, UpdatePasActivity.class));
                break;
            case R.id.tv_me_credits://积分
                Intent intent = new Intent(mContext, NewMyCreditsActivity.class);
                // Passes the last credits value the handler stored, which is still "0" if no reply
                // has arrived.
                intent.putExtra("credits", credits);
                startActivity(intent);
                break;
            case R.id.tv_me_evaluation://我的评价
                startActivity(new Intent(mContext, EvaluationActivity.class));
                break;
            case R.id.tv_me_donate://爱心捐赠
                startActivity(new Intent(mContext, DonateActivity.class));
                break;
            case R.id.tv_me_notice://新消息通知
                startActivity(new Intent(mContext, NewNoticeActivity.class));
                break;
            case R.id.tv_me_referral://转诊订单
                startActivity(new Intent(mContext, LeftActivity.class));
                break;
            case R.id.tv_me_about://关于我们
                startActivity(new Intent(mContext, AboutUsActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * The "MyNewSettingFragment" broadcast: the header is refreshed; only the certification data
     * (ok1 / ok / ok2) sets the certification text, not "success", "tixian" or "head".
     */
    private class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips broadcasts that arrive before the view exists.
            if (mBaseView == null) {
                return;
            }
            // The header is refreshed for every broadcast, whatever its data value.
            showDoctor();
            String data = intent.getStringExtra("data");
            // For other values such as "success", "tixian" or "head", the text just set by
            // showDoctor from statusOf stays.
            if ("ok1".equals(data) || "ok".equals(data) || "ok2".equals(data)) {
                showStatus(data);
            }
        }
    }
}
