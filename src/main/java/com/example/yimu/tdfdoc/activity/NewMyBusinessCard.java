/*
 * Shows the signed-in doctor's business card. Name, hospital and office come from the stored login
 * info; the head photo comes from a local file or a server path; the QR code is fetched from the
 * server. Tapping the receive area asks the server whether the doctor is authenticated, and opens
 * the card application screen only on success. Both requests reply on mHandler, with 11123 for the
 * card, 1002 for the check and 1004 for errors.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.Map;
import java.util.TreeMap;

/*
 * 名片（新）
 */
public class NewMyBusinessCard extends BaseActivity {

    private Context mContext;

    /**
     * Reused: it first wraps the head image, then the QR code image once the card arrives.
     */
    private ImageAware imageAware;

    private ImageView im_head, img_qrCode, mBack, mBtnShare;

    private TextView title, tx_name, tx_hos, tx_de_name;

    private String headUrl;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_my_new_business_card);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // This application context is what check passes to NetUtil.
        mContext = getApplicationContext();
    }

    @Override
    public void initView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        mBtnShare = (ImageView) findViewById(R.id.btn_more_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack.setVisibility(View.VISIBLE);
        title.setText("我的名片");
        // The share button is hidden, but it still gets an icon and a click listener, which opens
        // a web page.
        mBtnShare.setVisibility(View.GONE);
        mBtnShare.setImageResource(R.drawable.tdf_share);

        im_head = (ImageView) findViewById(R.id.im_head);
        img_qrCode = (ImageView) findViewById(R.id.img_qrCode);

        tx_name = (TextView) findViewById(R.id.tx_name);
        tx_hos = (TextView) findViewById(R.id.tx_hos);
        tx_de_name = (TextView) findViewById(R.id.tx_de_name);
        mBack.setOnClickListener(this);
        mBtnShare.setOnClickListener(this);
        findViewById(R.id.ll_receive).setOnClickListener(this);

    }

    @Override
    public void dealLogicAfterInitView() {
        // Login info is read from shared preferences; the card fields below are filled from it
        // without a server call.
        LoginReInfoBeen been = LoginReInfoSharedPrefHelper.getInstance(NewMyBusinessCard.this).getLoginReInfo(NewMyBusinessCard.this);
        Log.e("bb", "been:" + been.toString());
        Log.e("bb", "二维码:" + SharedPrefHelper.getInstance(NewMyBusinessCard.this).getQRCode());


        tx_name.setText(been.getName());
        tx_hos.setText(been.getHospitalname());
        tx_de_name.setText(been.getOffice());
        // The card request starts before the head photo loads; its reply later fills only the QR
        // image.
        getMyCardForDoctor();
        headUrl = SharedPrefHelper.getInstance(NewMyBusinessCard.this).getUserPhoto();
        imageAware = new ImageViewAware(im_head, false);
        if (BitmapUtil.isFile(headUrl)) {
            ImageLoader.getInstance().displayImage("file://" + headUrl, imageAware, Utils.getOptions(R.drawable.tdf_me_head), null);
        } else {
            Glide.with(NewMyBusinessCard.this).load("https://api.service.example:8443/app" +
                    LoginReInfoSharedPrefHelper.getInstance(NewMyBusinessCard.this)
                            .getLoginReInfo(NewMyBusinessCard.this).getHeader()).dontAnimate().into(im_head);
        }
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_receive:
                check();
                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.btn_more_common:
                Intent intent = new Intent(this, WebViewDynamicShowActivity.class);
                intent.putExtra("title", "名片");
                intent.putExtra("url", "http://news.baidu.com/");
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取名片
     */
    private void getMyCardForDoctor() {
        // The progress dialog opened here is the activity's own, and the 11123 branch closes it
        // with the matching dismissProgressDialog.
        if (!NetUtil.isNetDeviceAvailable(NewMyBusinessCard.this)) {
            showToast("请检查网络");
        } else {
            showProgressDialog();
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(NewMyBusinessCard.this)
                    .getLoginReInfo(NewMyBusinessCard.this).getId());
            NetUtil.executeHttpRequest(
                    NewMyBusinessCard.this,
                    map,
                    "https://api.service.example:8443/app/rest/"
                            + ServerInterfaceDefinition.get_Doctor.getOpt(),
                    mHandler, 11123);
        }
    }

    /**
     * Uses the Utils dialog helpers, which the 1002 branch pairs with Utils.dismissProgressDialog.
     */
    private void check() {
        Utils.showProgressDialog(NewMyBusinessCard.this, "正在搜索......");
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(NewMyBusinessCard.this).getLoginReInfo(NewMyBusinessCard.this).getId());

        NetUtil.executeHttpRequest(mContext, map, "https://api.service.example:8443/app/rest/"
                + ServerInterfaceDefinition.get_checkDoctorIsAuthentication
                .getOpt(), mHandler, 1002);
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    Log.e("AddPhoneTime", "res=" + response.toJSONString());
                    // success is compared as the string "true". The application screen opens only
                    // then; any other value shows the authentication toast.
                    if (response.getString("success").equals("true")) {
                        Intent intent = new Intent(NewMyBusinessCard.this, MyApplyBusCard.class);
                        startActivity(intent);
                    } else {
                        showToast("只有认证通过的医生可以申请名片");
                    }
                    break;
                case 11123:
                    JSONObject respone = (JSONObject) msg.obj;
                    // The object field holds the card as a JSON string, so it is parsed a second
                    // time. The doctorQRcode path is appended to the server's base address, with a
                    // placeholder drawable used while it loads.
                    if (respone.getBoolean("success")) {
                        JSONObject obj = JSON.parseObject(respone.getString("object"));
                        String QR = obj.getString("doctorQRcode");
                        imageAware = new ImageViewAware(img_qrCode, false);
                        ImageLoader.getInstance().displayImage("https://api.service.example:8443/app" + QR, imageAware, Utils.getOptions(R.drawable.tdf_patient_card_code), null);
                    }
                    // The dialog is closed whether or not the card request succeeded.
                    dismissProgressDialog();
                    break;
                case 1004:
                    Utils.dismissProgressDialog();
                    showToast("请求服务器失败....");
                    break;
            }
        }

    };
}
