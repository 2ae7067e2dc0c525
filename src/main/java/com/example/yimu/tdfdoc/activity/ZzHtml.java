/*
 * Shows a service introduction page in a WebView, loaded from the Intent extra "url", under a
 * header titled 服务介绍. An extra header action, 开通, closes this screen and opens TransferZzActivity.
 * Followed links stay in the same WebView. The static instance field points to this activity from
 * setContentLayout until onDestroy, and both back paths finish with a slide-out-to-bottom exit
 * animation.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

public class ZzHtml extends BaseActivity {
    private ImageView mBack;
    private WebView mWebView;
    private TextView title;
    private String serviceUrl;

    /**
     * Holds the running activity from setContentLayout until onDestroy sets it back to null.
     */
    public static ZzHtml instance;
    private TextView tv_more_common;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_place_service_introduction);
        instance=this;
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Read before the views are looked up; dealLogicAfterInitView loads this address.
        serviceUrl = this.getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        title = (TextView)this.findViewById(R.id.tv_title_common);
        mBack = (ImageView)this.findViewById(R.id.btn_back_common);
        mWebView = (WebView) findViewById(R.id.webview);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        tv_more_common = (TextView)this.findViewById(R.id.tv_more_common);
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("开通");
        // The 开通 action finishes this page before starting the transfer screen, so back from that
        // screen does not come here.
        tv_more_common.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(ZzHtml.this,TransferZzActivity.class));
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {

        title.setText("服务介绍");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSaveFormData(false); // 禁止保存表单，防止密码泄露
        webSettings.setSupportZoom(false); // 禁止webVeiw中缩放
        webSettings.setJavaScriptEnabled(true); // 使能javascript
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        mWebView.requestFocus();
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                Log.e("sss","***************2******************"+url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

        });
        mWebView.loadUrl(serviceUrl);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {

            case R.id.btn_back_common:
                finish();
                // Uses no enter animation and slides the closing page out toward the bottom.
                overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // onBackPressed finishes the activity, then the bottom slide-out replaces the
                // default exit animation; super.onKeyDown still receives the event afterwards.
                onBackPressed();
                overridePendingTransition(0,R.anim.slide_out_bottom);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance=null;
    }
}
