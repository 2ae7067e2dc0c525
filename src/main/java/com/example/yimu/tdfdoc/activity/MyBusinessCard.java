/*
 * Shows the signed-in user's business card: the name and office as text, plus a head image and a
 * QR code image that are both loaded over the network. initView binds the shared title bar and the
 * card views. dealLogicAfterInitView then fills them from the login record and the QR path kept in
 * shared preferences, so it needs initView to have run first. Both images are fetched by
 * ImageLoader from one server base URL with the stored relative path appended. onClickEvent closes
 * the screen on back and opens a web view screen for sharing.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.been.LoginReInfoBeen;
import com.example.yimu.tdfdoc.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class MyBusinessCard extends BaseActivity {

    private TextView tvName;
    private TextView tvOffice;
    private ImageView imgCard;
    private ImageView mHead;
    private ImageView mBack;
    private ImageView mBtnShare;
    private TextView title;
    private ImageAware imageAware;

    @Override
    public void setContentLayout() {

        setContentView(R.layout.activity_my_business_card);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        mBack = (ImageView) findViewById(R.id.btn_back_common);
        // The right-hand title-bar button is reused as the share button, and its icon is set
        // below.
        mBtnShare = (ImageView) findViewById(R.id.btn_more_common);

        title = (TextView) findViewById(R.id.tv_title_common);


        mBack.setVisibility(View.VISIBLE);

        title.setText("我的名片");

        // 设置右上角图片
        mBtnShare.setImageResource(R.drawable.tdf_patient_nav_share);

        mHead = (ImageView) findViewById(R.id.img_head);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvOffice = (TextView) findViewById(R.id.tv_office);
        imgCard = (ImageView) findViewById(R.id.img_card);

    }

    @Override
    public void dealLogicAfterInitView() {
        String qrCode = "";

        // The login record read from preferences supplies the name, the office and the head image
        // path, so the card shows whatever was last stored there.
        LoginReInfoBeen been = LoginReInfoSharedPrefHelper.getInstance(MyBusinessCard.this).getLoginReInfo(MyBusinessCard.this);
        Log.e("bb", "been:" + been.toString());
        qrCode = SharedPrefHelper.getInstance(MyBusinessCard.this).getQRCode();
        Log.e("bb", "二维码:" + qrCode);
        tvName.setText(been.getName());
        tvOffice.setText(been.getOffice());
        // 设置头像
        imageAware = new ImageViewAware(mHead, false);
        String headUrl = "https://service.example:8443/app" + been.getHeader();
        ImageLoader.getInstance().displayImage(headUrl, imageAware, Utils.getOptions(R.drawable.tdf_patient_card_photo), null);

        // 设置二维码
        imageAware = new ImageViewAware(imgCard, false);
        String saoma = "https://service.example:8443/app" + SharedPrefHelper.getInstance(MyBusinessCard.this).getQRCode();
        ImageLoader.getInstance().displayImage(saoma, imageAware, Utils.getOptions(R.drawable.tdf_patient_card_code), null);
    }

    @Override
    public void onClickEvent(View view) {

        switch (view.getId()) {
            case R.id.btn_back_common: {

                finish();
            }
            break;

            // Sharing gives WebViewDynamicShowActivity a fixed title in the "title" extra and a
            // fixed page address in the "url" extra.
            case R.id.btn_more_common: {

                // 分享
                Intent intent = new Intent(MyBusinessCard.this, WebViewDynamicShowActivity.class);
                intent.putExtra("title", "名片");
                intent.putExtra("url", "http://news.baidu.com/");
                startActivity(intent);
            }
            break;

            default:
                break;
        }
    }
}
