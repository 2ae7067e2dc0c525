/*
 * Shows the donation payment agreement as a web page: the layout is set, the title, back arrow and
 * WebView are looked up, and then the page at PROTOCOL_URL is loaded, with the back arrow closing
 * the screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;

/**
 * 爱心捐赠的支付协议（DonateActivity 支付弹窗里的"支付协议"）。
 */
public class DonateProtocolActivity extends BaseActivity {

    private static final String PROTOCOL_URL = "https://www.app.example:8443/app/statichtml/donateProtocol.html";

    private TextView tv_title_common;
    private ImageView btn_back_common;
    private WebView mWebView;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web_dynamic_show);
    }

    @Override
    public void dealLogicBeforeInitView() {
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        mWebView = (WebView) findViewById(R.id.webview);
    }

    @Override
    public void dealLogicAfterInitView() {
        tv_title_common.setText("支付协议");
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // being handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(PROTOCOL_URL);
    }

    /**
     * Only the back arrow is registered with this listener, so no other view reaches this method.
     */
    @Override
    public void onClickEvent(View view) {
        if (view.getId() == R.id.btn_back_common) {
            finish();
        }
    }
}
