/*
 * Shows a web page inside the app, wrapped in a pull-to-refresh layout, taking the address, a
 * title and a flag from the launching Intent. The page loads once when the view logic runs. A
 * pull-down refresh shows a progress dialog and posts message 1133 to mHander, whose handler
 * closes the dialog, reloads the same address through showWebView and ends the refresh. Links open
 * in the same WebView, so its history grows, and onBackPressed walks that history until the start
 * address is showing before it leaves the screen.
 */
package com.example.yimu.tdfdoc.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.viewpageutil.pullview.PullToRefreshLayout;
import com.example.yimu.tdfdoc.viewpageutil.pullview.RefreshMyListener;

public class WebViewStaticsShowActivity extends BaseActivity {
    private ImageView mBack;
    private TextView titleTV;
    private WebView mWebView;
    private String htmlurl;
    private String mTitle;
    private PullToRefreshLayout refreshLayout;
    /**
     * Filled from the Intent extra "flag", which is false when the extra is absent.
     */
    private boolean flag;//为true时不使用网页标题
    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and may touch the views; every message closes the progress dialog first, whatever its
     * what value.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1133:
                    //加载网页
                    showWebView(htmlurl);
                    // Ends the refresh animation with code 0 as soon as the load has been started,
                    // not when the page has finished.
                    refreshLayout.refreshFinish(0);
                    break;
            }

        }
    };


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_share);

    }

    @Override
    public void dealLogicBeforeInitView() {
        // findViewById only finds this view once setContentLayout has set the layout; before that
        // it returns null.
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.myrefresh_view);


    }

    @Override
    public void initView() {
        titleTV = (TextView) this.findViewById(R.id.tv_title_common);
        mBack = (ImageView) this.findViewById(R.id.btn_back_common);
        mWebView = (WebView) findViewById(R.id.webview);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(this);
        // Removes any objects registered on the WebView under these three names before any page is
        // loaded.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");

    }

    @Override
    public void dealLogicAfterInitView() {
        Intent intent = getIntent();
        // htmlurl is also the address onBackPressed compares against to decide when to leave the
        // screen.
        htmlurl = intent.getStringExtra("url");
        mTitle = intent.getStringExtra("title");
        flag = intent.getBooleanExtra("flag", false);
        // The Intent title shows at once; onReceivedTitle may replace it later when flag is false.
        titleTV.setText(mTitle);
        showWebView(htmlurl);


        refreshLayout.setOnRefreshListener(new RefreshMyListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // mHander dismisses this dialog when it handles message 1133, so the reload runs
                // only after this callback returns.
                Utils.showProgressDialog(WebViewStaticsShowActivity.this, "正在加载......");
                mHander.sendMessage(mHander.obtainMessage(1133));
                super.onRefresh(pullToRefreshLayout);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // There is nothing to load on pull-up; switching pull-up off is the whole
                // response.
                refreshLayout.setPullUp(false);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void showWebView(String url) {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSaveFormData(false); // 禁止保存表单，防止密码泄露
        webSettings.setSupportZoom(false); // 禁止webVeiw中缩放
        webSettings.setJavaScriptEnabled(true); // 使能javascript
        webSettings.setLoadsImagesAutomatically(true); // 支持自动加载图片
        // Wide viewport plus overview mode lay the page out at its declared width and zoom out to
        // fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21, hence the runtime check; @TargetApi only
        // silences the lint warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //允许http图片和音视频
        }
        mWebView.requestFocus();
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.d("ANDROID_LAB", "TITLE=" + title);
                if (flag) {
                } else {
                    titleTV.setText(title);
                }
            }
        };
        mWebView.setWebChromeClient(wvcc);

        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }
        };
        mWebView.setWebViewClient(wvc);

        mWebView.loadUrl(url);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Example: start at htmlurl, tap through to page B, press back: canGoBack is true and the
        // URL is B, so goBack returns to htmlurl; the next back finds the URL equal to htmlurl and
        // leaves the screen, even if older history exists.
        if (mWebView.canGoBack()) {
            if (mWebView.getUrl().equals(htmlurl)) {
                super.onBackPressed();
            } else {
                mWebView.goBack();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
