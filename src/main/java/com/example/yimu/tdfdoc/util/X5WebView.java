/*
 * A WebView subclass built on the com.tencent.smtt.sdk WebView that sets itself up the same way
 * whichever constructor is used, because each one calls the superclass and then initWebView. Setup
 * adds a horizontal ProgressBar as a child view, removes three named JavaScript interfaces, and
 * enables JavaScript, file access and zoom. It then installs two clients: the WebViewClient keeps
 * navigation in this view, and the WebChromeClient drives the shared mProgressBar field from load
 * progress.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

public class X5WebView extends WebView {
    //定义进度条
    private ProgressBar mProgressBar;

    /**
     * 初始化WebView
     */
    private void initWebView(Context context){
        //初始化进度条，并设置样式
        mProgressBar = new ProgressBar(context, null, android.R.style.Widget_ProgressBar_Horizontal);

        //设置一个好看的样式drawable
        mProgressBar.setProgressDrawable(this.getResources().getDrawable(R.drawable.progressbar));
        // Full width and natural height, starting empty until the first progress callback arrives.
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgressBar.setProgress(0);

        //往WebView里面添加一个进度条的控件
        addView(mProgressBar);

        //移除系统默认注入的JS接口，防止被网页脚本利用
        removeJavascriptInterface("searchBoxJavaBridge");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");

        //拿到WebSettings属性
        WebSettings webSetting = this.getSettings();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content mode is set only on API 21 and up, and only while the
            // application-wide X5WebViewInitFinished flag is still false; it uses the platform
            // android.webkit constant.
            if(!SoftApplication.getInstance().X5WebViewInitFinished) {
                //X5内核未初始化完成时，设置http和https混合内容模式
                webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        }

        //设置可以访问文件和js
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);

        //再次添加2个属性，设置webview缩放工具
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        //设置访问内容的重写webView
        this.setWebViewClient(new WebViewClient(){
            // The URL is loaded into the same WebView that fired the callback, and the return
            // value is left to the superclass.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //在当前WebView中加载url
                webView.loadUrl(s);
                return super.shouldOverrideUrlLoading(webView, s);
            }
        });

        //设置进度条的显示进度
        this.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView webView, int newProgress){
                super.onProgressChanged(webView, newProgress);

                //100代表充满，0代表开始加载
                if (newProgress == 100){
                    mProgressBar.setVisibility(View.GONE);
                }else {
                    // A bar hidden by a finished load is shown again when the next load reports
                    // progress, e.g. 100 hides it, then 10 on a new page makes it visible and sets
                    // it to 10.
                    if (mProgressBar.getVisibility() == View.GONE){
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title){
                // The title is only passed on to the superclass; nothing here uses it.
                super.onReceivedTitle(view, title);

            }
        });
    }

    /**
     * 必须的父类的构造器
     */
    public X5WebView(Context context){
        // Every constructor runs initWebView right after super, so each new instance gets the
        // progress bar and settings exactly once.
        super(context);
        initWebView(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        initWebView(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        initWebView(context);
    }

    public X5WebView(Context context, AttributeSet attributeSet, int defStyleAttr, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, privateBrowsing);
        initWebView(context);
    }

    public X5WebView (Context context, AttributeSet attributeSet, int defStyleAttr, Map<String, Object> javaScriptInterfaces, boolean privateBrowsing) {
        super(context, attributeSet, defStyleAttr, javaScriptInterfaces, privateBrowsing);
        initWebView(context);
    }

}
