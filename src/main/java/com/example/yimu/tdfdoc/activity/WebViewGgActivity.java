/*
 * Shows the web page whose address comes in the "url" extra, with JavaScript on and form saving
 * and zoom off. The title bar starts empty and then takes each page title the WebChromeClient
 * reports. Link clicks load inside this same WebView, and the back icon or back key closes the
 * screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

public class WebViewGgActivity extends BaseActivity {

    private TextView title1;
    private WebView mWebView;
    private ImageView mBack;
    private String htmlurl;
    private String mTitle;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_share);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        title1 = (TextView) findViewById(R.id.tv_title_common);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        mWebView = (WebView) findViewById(R.id.webview);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        //移除系统注入的JS接口，防止WebView漏洞
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void dealLogicAfterInitView() {
        htmlurl = getIntent().getStringExtra("url");
        // Stays empty until the page reports its own title.
        title1.setText("");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSaveFormData(false);//不保存表单数据
        webSettings.setSupportZoom(false);//禁用掉Android提供的缩放操作
        webSettings.setJavaScriptEnabled(true);//允许js的执行
        webSettings.setLoadsImagesAutomatically(true);
        mWebView.requestFocus();
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");
        mWebView.loadUrl(htmlurl);
        //显示网页标题
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("ANDROID_LAB", "TITLE=" + title);
                title1.setText(title);
            }
        };
        mWebView.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this WebView
                // rather than handing it to another app.
                mWebView.loadUrl(url);
                return true;
            }
        };
        mWebView.setWebViewClient(wvc);
    }

    //点击响应事件
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common://返回图标点击事件
                finish();
                break;
        }
    }

    //监听手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key closes the screen through onBackPressed rather than stepping back in
            // the page history.
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
