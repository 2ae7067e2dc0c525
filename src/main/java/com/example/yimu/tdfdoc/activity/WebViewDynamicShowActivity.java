/*
 * Shows a web page in a WebView under the app's title bar and offers to share it. The intent
 * extras are read before the views exist. dealLogicAfterInitView then configures the settings and
 * lets a subclass adjust them through setUpSettings. Only after that does it load the address, so
 * the changed settings apply to the first page. Links stay inside the same view, the back key
 * walks the page history before closing, and the share dialog hands the address, a title and the
 * thumbnail to ShareUtils.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.util.ShareUtils;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * 动态网页（名片分享页）：显示 "url" 的网页，标题为 "title"（网页有标题时用网页标题），
 * 右上角"分享"把该网页分享到微信、朋友圈或 QQ，"img_url" 为分享缩略图（可无）。
 */
public class WebViewDynamicShowActivity extends BaseActivity {

    protected TextView tv_title_common;
    protected TextView tv_more_common;
    protected ImageView btn_back_common;
    protected WebView mWebView;
    protected String url;
    protected String title;
    /**
     * Thumbnail address for the share; may be null.
     */
    protected String imgUrl;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web_dynamic_show);
    }

    @Override
    public void dealLogicBeforeInitView() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        imgUrl = intent.getStringExtra("img_url");
    }

    @Override
    public void initView() {
        tv_title_common = (TextView) findViewById(R.id.tv_title_common);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        btn_back_common = (ImageView) findViewById(R.id.btn_back_common);
        mWebView = (WebView) findViewById(R.id.webview);
        // Removes named objects that some platform versions add to every page's JavaScript, so
        // pages shown here cannot call them.
        mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebView.removeJavascriptInterface("accessibility");
        mWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    @Override
    public void dealLogicAfterInitView() {
        // The intent's title shows until the page reports its own.
        tv_title_common.setText(title);
        btn_back_common.setVisibility(View.VISIBLE);
        btn_back_common.setOnClickListener(this);
        tv_more_common.setText("分享");
        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setOnClickListener(this);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSaveFormData(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Wide viewport with overview mode lays the page out at its declared width, then zooms out
        // to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        // Called after the base settings and before loadUrl, so a subclass's values win and are in
        // place for the first page.
        setUpSettings(webSettings);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // WebView reports the address as the title when a page has none. A title starting
                // with http is therefore skipped, and the previous title stays.
                if (!TextUtils.isEmpty(pageTitle) && !pageTitle.startsWith("http")) {
                    tv_title_common.setText(pageTitle);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // Loading here and returning true keeps followed links in this view instead of
                // handing them to a browser app.
                view.loadUrl(newUrl);
                return true;
            }
        });
        // With no address nothing loads, and the page stays blank under the title.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * Room for a subclass to change the web settings before the page loads.
     */
    protected void setUpSettings(WebSettings webSettings) {
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                onBackPressed();
                break;
            case R.id.tv_more_common:
                share();
                break;
            default:
                break;
        }
    }

    private void share() {
        // Index-matched to the dialog labels: which 0 is Wechat, 1 WechatMoments, 2 QQ.
        final String[] names = {Wechat.NAME, WechatMoments.NAME, QQ.NAME};
        new AlertDialog.Builder(this)
                .setTitle("分享到")
                .setItems(new String[]{"微信好友", "微信朋友圈", "QQ"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ShareUtils shareUtils = new ShareUtils(WebViewDynamicShowActivity.this);
                        // Both WeChat targets check the WeChat flag; only index 2 checks QQ.
                        boolean valid = which == 2 ? shareUtils.qQisValid : shareUtils.wXisValid;
                        if (!valid) {
                            showToast(which == 2 ? "请先安装QQ" : "请先安装微信");
                            return;
                        }
                        // Falls back to the title on screen, which may be the one the page
                        // reported.
                        String shareTitle = TextUtils.isEmpty(title) ? tv_title_common.getText().toString() : title;
                        shareUtils.doShare(names[which], shareTitle, url, imgUrl);
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity closes only when there is none
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the WebView before the activity goes, releasing the page it holds.
        mWebView.destroy();
        super.onDestroy();
    }
}
