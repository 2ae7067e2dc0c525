package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.Calendar;

public class AboutUsActivity extends BaseActivity {
    private TextView set_year;
    private TextView tx_vision;
    private ImageView im_back_common;
    private TextView title;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_about_us);
    }
    @Override
    public void dealLogicBeforeInitView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        // The title is set here, before initView, so it is already in place when the other views
        // are wired.
        title.setText("关于我们");
    }

    @Override
    public void initView() {

        tx_vision=(TextView) findViewById(R.id.tx_vision);
        im_back_common=(ImageView)findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These three rows use the activity itself as click listener, so their taps reach
        // onClickEvent below, while the back button closes the screen through its own listener.
        findViewById(R.id.ll_consulting).setOnClickListener(this);//公司简介
        findViewById(R.id.relativeLayout4).setOnClickListener(this);//版本说明
        findViewById(R.id.relativeLayout5).setOnClickListener(this);//官方账户
        set_year=(TextView) findViewById(R.id.set_year);
        set_year.setText("Copyright © 2016-"+getSysYear()+"康医生版权所有");
    }

    /**
     * Reads the year from a Calendar built for the default time zone and locale and returns it as
     * a decimal string.
     */
    public static String getSysYear(){
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
    }

    @Override
    public void dealLogicAfterInitView() {

        // The version label is filled after initView because tx_vision is only looked up there.
        tx_vision.setText(Utils.getLocalVersionName(this));

    }

    @Override
    public void onClickEvent(View view) {
        // Each case passes a "title" and "url" extra to the same web view screen; ids not listed
        // here do nothing.
        switch (view.getId()){
            case R.id.ll_consulting://公司简介
                Intent intent=new Intent(AboutUsActivity.this, WebViewStaticsShowActivity.class);
                intent.putExtra("title","康医生简介");
                intent.putExtra("url","https://www.clinic-server.example:8443/app/statichtml/introDoc.html");
                startActivity(intent);
                break;
            case R.id.relativeLayout4://版本说明
                Intent intentJie=new Intent(AboutUsActivity.this, WebViewStaticsShowActivity.class);
                intentJie.putExtra("title","版本说明");
                intentJie.putExtra("url","https://www.clinic-server.example:8443/app/statichtml/wyswiper.html");
                startActivity(intentJie);
                break;
            case R.id.relativeLayout5://官方账户
                Intent intentGuan=new Intent(AboutUsActivity.this, WebViewStaticsShowActivity.class);
                intentGuan.putExtra("title","官方账户");
                intentGuan.putExtra("url","https://www.clinic-server.example:8443/app/statichtml/officalAccount.html");
                startActivity(intentGuan);
                break;
        }
    }
}
