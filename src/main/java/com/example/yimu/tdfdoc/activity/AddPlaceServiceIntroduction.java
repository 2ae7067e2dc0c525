/*
 * Shows a service description page in a WebView under the title "服务介绍". The address is the fixed
 * base followed by the "url" extra from the starting intent, and links tapped inside the page also
 * open in the same WebView. Both the back icon and the hardware back key close the screen with a
 * slide-out-to-bottom animation.
 */
package com.example.yimu.tdfdoc.activity;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

public class AddPlaceServiceIntroduction extends BaseActivity {


    private WebView mWebView;
    private ImageView mBack;
    private TextView title;
    private String serviceUrl;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_place_service_introduction);
    }

    @Override
    public void dealLogicBeforeInitView() {
        // Built once before the views exist and loaded at the end of dealLogicAfterInitView.
        serviceUrl = "https://www.service.example:8443/clinic/" + getIntent().getStringExtra("url");
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        mWebView = (WebView) findViewById(R.id.webview);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        title.setText("服务介绍");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setSupportZoom(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        mWebView.requestFocus();
        // Removes any interface registered under this name before the page loads, so page scripts
        // cannot reach it.
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl keeps every link inside this WebView instead of
                // handing it to another app.
                view.loadUrl(url);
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
                // Called after finish so the closing screen uses the slide-out animation instead
                // of the default.
                overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // 监听返回键按下操作
            case KeyEvent.KEYCODE_BACK:
                // The back key closes the screen through onBackPressed and then sets the same
                // closing animation as the back icon.
                this.onBackPressed();
                overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
