package com.example.yimu.tdfdoc.activity;

import android.webkit.WebSettings;

/**
 * 首页轮播图跳转的网页（可能含视频）：extras "title"、"url"、"img_url"（分享缩略图）。
 * 与 WebViewDynamicShowActivity 相同，另外允许网页里的视频直接播放。
 */
public class WebViewStaticsShowVidioActivity extends WebViewDynamicShowActivity {

    @Override
    protected void setUpSettings(WebSettings webSettings) {
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    protected void onPause() {
        // Stops a playing video when the page goes to the background.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }
}
