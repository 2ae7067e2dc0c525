/*
 * Shows one health-education article in a WebView and lets the doctor favorite it, unfavorite it
 * or send it on. setContentLayout reads the article path, title, favorite state and news id from
 * the launching Intent, and reads the doctor id from stored login info. initView then loads the
 * base host plus that path and labels the favorite button from the state. A favorite click posts
 * doctorId, newsId and a status of 0 or 1, and the reply comes back through mHandler under what
 * 1315. The send button closes listing screens and broadcasts the article link and title.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Intent;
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
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;

import java.util.Map;
import java.util.TreeMap;

/***
 * 详情页
 */
public class HealthEducationH5Activity extends BaseActivity {

    private ImageView iv_back;
    private WebView mWebView;
    private TextView titleMiddle;
    private TextView tv_collect;

    /**
     * Path relative to BaseURL; initView loads BaseURL + URL, while onBackPressed compares the
     * WebView's current address against this path alone.
     */
    private String URL;
    private String BaseURL = "https://www.health-app.example:8181";
    private String title;
    /**
     * Only the exact text 已收藏 counts as favorited; any other value is treated as not favorited. It
     * must be non-null, because initView and onClickEvent call equals on it.
     */
    private String isCollect;
    private String newsId;
    /**
     * Read once from stored login info and sent as doctorId with every favorite request.
     */
    private String docId;
    private TextView tv_send;


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_health_education_h5);
        URL = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("title");
        isCollect = getIntent().getStringExtra("isCollect");
        newsId = getIntent().getStringExtra("newsId");
        // Assumes a login record is already stored; the doctor id comes from it rather than from
        // the Intent.
        docId = LoginReInfoSharedPrefHelper.getInstance(getApplicationContext()).getLoginReInfo(getApplicationContext()).getId();
        Log.e("h5",""+URL);
        Log.e("URL", "" + URL);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        titleMiddle = (TextView) findViewById(R.id.titleMiddle);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_send = (TextView) findViewById(R.id.tv_send);
        mWebView = (WebView) findViewById(R.id.webview);

        /**
         *设置监听
         */
        iv_back.setOnClickListener(this);
        tv_collect.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        /**
         *设置标题
         */
        titleMiddle.setText(title);
        /**
         *显示webview
         */
        showWebView(BaseURL+URL);

        /**
         *设置收藏按钮文字
         */
        if(isCollect.equals("已收藏")){
            tv_collect.setText("取消收藏");
        }else{
            tv_collect.setText("收藏");
        }

    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View v) {

        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_collect:
                /**
                 * 收藏
                 * status 0: 取消收藏
                 * status 1: 收藏
                 */
                if(isCollect.equals("已收藏")){
                    // A TreeMap keeps the parameters sorted by key (doctorId, newsId, status), so
                    // NetUtil always receives them in the same order.
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("doctorId", docId);
                    // Status 0 asks the server to remove the favorite.
                    map.put("status", "0");
                    map.put("newsId", newsId);
                    // The reply arrives later on mHandler with what 1315; isCollect is left
                    // unchanged here and flips only after a successful reply.
                    NetUtil.executeHttpRequest(HealthEducationH5Activity.this, map,
                            "https://www.health-app.example:8443/api/rest/"+ ServerInterfaceDefinition.OPT_CANCEL_COLLECT.getOpt(), mHandler, 1315);

                }else{
                    Map<String, String> map = new TreeMap<String, String>();
                    map.put("doctorId", docId);
                    // Status 1 adds the favorite; otherwise the request matches the cancel branch,
                    // including the endpoint.
                    map.put("status", "1");
                    map.put("newsId", newsId);
                    NetUtil.executeHttpRequest(HealthEducationH5Activity.this, map,
                            "https://www.health-app.example:8443/api/rest/"+ ServerInterfaceDefinition.OPT_CANCEL_COLLECT.getOpt(), mHandler, 1315);
                }

                break;
            case R.id.tv_send:
                tv_send.setVisibility(View.VISIBLE);
                // Constant.FLAGH5 decides whether sending is offered; when it is false, the button
                // is hidden instead.
                if(Constant.FLAGH5){
                    /**
                     * 推荐
                     */
                    if(Constant.HealthEducationCenterActivity){
                        // Each Constant flag gates finishing the matching activity's static
                        // instance, so only screens whose flag is set are closed before the
                        // broadcast.
                        HealthEducationCenterActivity.instance.finish();
                    }
                    if(Constant.MyHealthEducationActivity){
                        MyHealthEducationActivity.instance.finish();
                    }
                    if(Constant.DepartmentHealthEducationActivity){
                        DepartmentHealthEducationActivity. instance.finish();
                    }
                    if(Constant.SearchHealthAllBookActivity){
                        SearchHealthAllBookActivity. instance.finish();
                    }
                    if(Constant.SearchHealthBookActivity){
                        SearchHealthBookActivity. instance.finish();
                    }

                    if(Constant.AllDepartmentsActivity){
                        AllDepartmentsActivity. instance.finish();
                    }

                    // The broadcast carries the full article address (BaseURL + URL) and the title
                    // to whatever receiver is registered for this action.
                    Intent intent = new Intent();
                    intent.setAction("com.example.yimu.tdfdoc.wenzhang");
                    intent.putExtra("TDFSendInfomationMessage", BaseURL + URL);
                    intent.putExtra("articleContent", title);
                    sendBroadcast(intent);
                    finish();

                }else {
                   // Hiding the button when FLAGH5 is false prevents any further taps on it.
                   tv_send.setVisibility(View.GONE);
                }

                break;
        }


    }
    /**
     * 显示webview
     * @param Url
     */
    private void showWebView(final String Url) {
        WebSettings webSettings = mWebView.getSettings();

        // setSaveFormData and setJavaScriptEnabled are set again further down, and the later calls
        // decide the final values.
        webSettings.setSaveFormData(false);

        webSettings.setSupportZoom(false);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.requestFocus();


        // Removes any JavaScript interface registered under this name before the page loads, so
        // page scripts cannot call it through this WebView.
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");

        // This client only logs page titles; titleMiddle keeps the title passed in the Intent.
        WebChromeClient wvcc = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                Log.e("ANDROID_LAB", "TITLE=" + title);
            }
        };
        mWebView.setWebChromeClient(wvcc);

        //开启 适应分辨率大小
        webSettings.setBuiltInZoomControls(true);   //support zoom
        // NARROW_COLUMNS together with a wide viewport and overview mode fits the page width to
        // the screen.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// judge the screen size
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);  //完全适应屏幕大小
        webSettings.setSavePassword(true);
        webSettings.setSaveFormData(true);
        webSettings.setJavaScriptEnabled(true);// html5使用 js
        webSettings.setGeolocationEnabled(true);//地理位置
        // Geolocation data is kept in the app's private files directory.
        webSettings.setGeolocationDatabasePath(getFilesDir().getPath());//地理位置数据库路径
        webSettings.setDomStorageEnabled(true);//缓存
        // Loads every clicked link inside this WebView and returns true, so navigation stays in
        // the app and builds the history that onBackPressed steps through.
        WebViewClient wvc = new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                mWebView.loadUrl(url);
                return true;
            }
        };
        mWebView.setWebViewClient(wvc);

        // Loading starts only after both clients are set, so events from the first page reach
        // them.
        mWebView.loadUrl(Url);


    }

    @Override
    public void onBackPressed() {

        // The back key first steps back through WebView history; the activity closes when there is
        // no history.
        if (mWebView.canGoBack()) {

            String url = mWebView.getUrl();

                // Only an exact match between the current address and the URL path ends the
                // activity; any other address goes back one page.
                if (url.equals(URL)) {
                    super.onBackPressed();
                } else {
                    mWebView.goBack();
                }
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity, and replies update views on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1315:
                    JSONObject object = (JSONObject) message.obj;
                    // Only statusCode 1 counts as success; any other code shows no toast and
                    // leaves isCollect and the label unchanged.
                    if (object.getIntValue("statusCode") == 1) {
                        Toast.makeText(HealthEducationH5Activity.this.getApplicationContext(), object.getString("message"), Toast.LENGTH_SHORT).show();
                        // Flips 已收藏 to 未收藏 with label 收藏, and anything else to 已收藏 with label
                        // 取消收藏, so the label names the next action just as initView set it.
                        if(isCollect.equals("已收藏")){
                            isCollect = "未收藏";
                            tv_collect.setText("收藏");
                        }else{
                            isCollect = "已收藏";
                            tv_collect.setText("取消收藏");
                        }
                    }
                    break;
            }
        }
    };

}
