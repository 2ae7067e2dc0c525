/*
 * Shows one drug's details in a WebView and lets the doctor add the drug to, or remove it from,
 * their common-drug list with a bottom bar. The lifecycle hooks read the logged-in doctor's id and
 * the intent extras, bind the views, set the bar's first state, and then request the detail page
 * URL. Both the detail request and the add/remove request go through NetUtil with the shared
 * mHander, which tells the replies apart by message code: 1002 for details, 1130 for add/remove
 * and 1004 for a server error. The click path and the handler share isDocMedic, the current
 * membership, and flagDrug, the operation waiting for its reply.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.ViewUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 药品详情界面
 */
public class DrTaoDrugInfo extends BaseActivity {

    private WebView mWebView;
    private TextView title;
    private TextView txtDoDrug;//加入/移出常用药
    private LinearLayout linDoCheck;//添加/移除常用药的布局
    private ImageView mBack;//返回
    private String TAG = "DrTaoDrugInfo";
    private Context mContext;
    /**
     * Sent as medicineId by the add/remove request.
     */
    private String meId;//药品的id（目录的Id）
    /**
     * Sent under the key meId by the detail request, in place of the meId field.
     */
    private String objId;//从搜索界面过来传递的ID
    /**
     * Overwritten by each request with the operation path for that call.
     */
    private String checkUrl;
    /**
     * Replaced by a new TreeMap for each request, so the parameters are kept in key order.
     */
    private Map<String, String> map;
    /**
     * If either this or mAddDrugCommon is true, the bottom bar is gone and isDocMedic is never
     * checked at setup.
     */
    private boolean drugHomeFlag;// 为true时隐藏底部布局
    /**
     * When the drug is already common, true offers removal and false shows a disabled "已加入" label.
     */
    private boolean flagCheck;//判断是移除常用药  true为移除  false为添加常用药
    private String docId;//医生的Id
    private boolean mAddDrugCommon;// 为true时隐藏底部布局
    /**
     * Compared as text against "true"; any other value counts as not common. A successful 1130
     * reply updates it.
     */
    private String isDocMedic;//是否加入常用药的标记
    private String htmlurl;
    /**
     * Set before the request so the 1130 reply knows whether it answers an add or a remove.
     */
    private boolean flagDrug;//当前操作：true为添加常用药，false为移除常用药

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_dr_tao_drug_info);
        mContext = this;
        // Read here because both request maps include docId.
        docId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
    }

    @Override
    public void dealLogicBeforeInitView() {
        drugHomeFlag = getIntent().getBooleanExtra("mAddDrug", false);
        flagCheck = getIntent().getBooleanExtra("flagCheck", false);
        meId = getIntent().getStringExtra("meId");
        objId = getIntent().getStringExtra("objId");
        mAddDrugCommon = getIntent().getBooleanExtra("mAddDrugCommon", false);
        isDocMedic = getIntent().getStringExtra("isDocMedic");
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        mWebView = (WebView) findViewById(R.id.webview);
        mBack.setVisibility(View.VISIBLE);
        // The back button and the bottom bar both send their clicks to onClickEvent.
        mBack.setOnClickListener(this);
        txtDoDrug = (TextView) findViewById(R.id.tv_add_drug);
        linDoCheck = (LinearLayout) findViewById(R.id.lin_bottom);
        linDoCheck.setOnClickListener(this);
    }

    @Override
    public void dealLogicAfterInitView() {
        title.setText("药品详情");
        if (drugHomeFlag) {
            linDoCheck.setVisibility(View.GONE);
        } else if (mAddDrugCommon) {
            linDoCheck.setVisibility(View.GONE);
        } else {
            // isDocMedic must be non-null when neither hide flag is set. An already-common drug
            // starts disabled, and the 1002 reply re-enables it only when flagCheck is true.
            if (isDocMedic.equals("true")) {
                //已经是常用药（将添加常用药置灰状态）
                linDoCheck.setEnabled(false);
                linDoCheck.setBackgroundResource(R.color.btn_cf_delete);
                if (!flagCheck) {
                    //加入常用药之后的状态
                    txtDoDrug.setText("已加入");
                } else {
                    //显示移除常用药按钮
                    txtDoDrug.setText("移除常用药");
                }
            } else {
                txtDoDrug.setText("加入常用药");
            }
        }

        checkUrl = "https://api.drugapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEARCH_GETDRUGINFOURL.getOpt();
        // Loads the details right after the bar state is set. The page itself is shown only once
        // the reply arrives.
        getDrugInfoUrl(checkUrl);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common: // 按Back键
                finish();
                break;
            case R.id.lin_bottom://添加/移除为常用药

                // Because a 1130 success flips isDocMedic, repeated taps on a bar that stays
                // enabled alternate between remove and add.
                if (isDocMedic.equals("true")) {
                    //已经是常用药，移除常用药
                    doCheckDrug(false, meId);
                } else {
                    //添加常用药
                    doCheckDrug(true, meId);
                }
                break;
            default:
                break;
        }
    }

    /*
    *
    *处理web加载数据
    * */
    private void showWebView(String url) {
        //获取webview设置
        WebSettings webSettings = mWebView.getSettings();
        //不保存填写的文本
        webSettings.setSaveFormData(false);
        //不支持android支持的缩放功能
        webSettings.setSupportZoom(false);
        //允许JavaScript执行
        webSettings.setJavaScriptEnabled(true);
        //设置是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //使用宽视口
        webSettings.setUseWideViewPort(true);
        //设置web页面自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //获取焦点
        mWebView.requestFocus();
        //移除系统注入的Java接口，防止通过JavaScript调用Java代码
        mWebView.removeJavascriptInterface("searchBoxJavaBredge_");

        //设置回调的WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            // Returning true after loading the URL here keeps followed links inside this WebView.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在当前webview中加载跳转的url
                view.loadUrl(url);
                Log.e("sss", "***************2******************" + url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        //WebView加载web资源
        mWebView.loadUrl(url);
    }

    private void getDrugInfoUrl(String checkUrl) {
        Log.e(TAG, "--------------------");
        // With no network, only a toast appears: no dialog is shown and the WebView stays empty.
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
            return;
        } else {
            Utils.showProgressDialog(this, "正在加载......");
            map = new TreeMap<String, String>();
            map.put("docId", docId);
            map.put("meId", objId);//目录编号
            // The reply is expected in mHander under code 1002.
            NetUtil.executeHttpRequest(mContext, map, checkUrl, mHander, 1002);
        }
    }


    //添加/移除常用药
    private void doCheckDrug(boolean flag, String dirId) {
        // Set even when the network check below fails. In that case no request follows, so nothing
        // reads it.
        flagDrug = flag;
        map = new TreeMap<String, String>();
        if (!NetUtil.isNetDeviceAvailable(mContext)) {
            showToast("请检查网络");
            return;
        } else {
            if (flag) {
                //添加常用药
                checkUrl = "https://api.drugapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEARCH_ADDDRUG.getOpt();
            } else {
                //移除常用药
                checkUrl = "https://api.drugapp.example:8443/taodoctor/rest/" + ServerInterfaceDefinition.OPT_SEARCH_REMOVEDRUG.getOpt();
            }
            Utils.showProgressDialog(this, "正在加载......");
            map.put("doctorId", docId);//医生id
            map.put("medicineId", dirId);//目录编号
            // For example, if isDocMedic is "false", a tap sends medicineId = meId to the add
            // path, and a success reply sets isDocMedic to "true".
            NetUtil.executeHttpRequest(mContext, map, checkUrl, mHander, 1130);
        }
    }

    public Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs for every message code, so the progress dialog closes on success, failure and
            // 1004.
            Utils.dismissProgressDialog();
            switch (msg.what) {
                case 1002://请求药品详情
                    JSONObject res = (JSONObject) msg.obj;
                    // Success needs both success equal to "true" and statusCode equal to "1".
                    // Other combinations only show a toast.
                    if (res.getString("success").equals("true")) {
                        if (res.getString("statusCode").equals("1")) {
                            String htmlurl = res.getString("object");
                            // The object field holds the page URL, which is loaded into the
                            // WebView.
                            showWebView(htmlurl);
                            //根据状态进行相应的操作
                            if (isDocMedic.equals("true")) {
                                //已经加入常用药，再加入常用药按钮置灰
                                linDoCheck.setBackgroundResource(R.color.btn_cf_delete);
                                // If flagCheck is false, the bar stays disabled as set at setup,
                                // so an already-common drug can't be added again.
                                if (flagCheck) {
                                    //可移除常用药时按钮可点击
                                    linDoCheck.setEnabled(true);
                                }
                            } else {
                                //添加常用药（按钮为红底白字）
                                linDoCheck.setEnabled(true);
                                // A drug that is not common gets an enabled, red add button only
                                // after its details have loaded.
                                linDoCheck.setBackgroundResource(R.color.red_color_bag);
                            }
                        } else {
                            Utils.showToast(mContext, "数据为空......");
                        }
                    } else {
                        Utils.showToast(mContext, "请求数据失败......");
                    }
                    break;
                case 1130://添加/移除常用药的结果
                    JSONObject respons = (JSONObject) msg.obj;
                    Log.e("ddd", "操作常用药的结果" + respons);
                    String testTitle = "";
                    if (respons.getString("success").equals("true")) {
                        // After an add, flagCheck chooses the next state. When false, the label
                        // reads "已加入" and the bar is disabled. When true, the label becomes the
                        // remove action, and the next tap removes the drug.
                        if (flagDrug) {
                            isDocMedic = "true";
                            testTitle = "添加常用药成功";
                            //添加常用药
                            if (!flagCheck) {
                                txtDoDrug.setText("已加入");
                                //禁止添加常用药的点击事件
                                linDoCheck.setEnabled(false);
                            } else {
                                txtDoDrug.setText("移除常用药");
                            }
                            linDoCheck.setBackgroundResource(R.color.btn_cf_delete);
                        } else {
                            // After a remove, the bar keeps its enabled state and turns red again,
                            // so the next tap adds the drug.
                            isDocMedic = "false";
                            testTitle = "移除常用药成功";
                            //移除常用药
                            txtDoDrug.setText("加入常用药");
                            //添加常用药按钮置红状态
                            linDoCheck.setBackgroundResource(R.color.red_color_bag);
                        }
                    } else {
                        // On failure, isDocMedic and the bar stay as they were. Only the message
                        // changes.
                        if (flagDrug) {
                            testTitle = "添加常用药失败";
                        } else {
                            testTitle = "移除常用药失败";
                        }
                    }
                    // Shown at the top for both success and failure of add/remove.
                    ViewUtil.showToastTop(mContext, testTitle);
                    break;
                case 1004:
                    // The progress dialog has already been dismissed above. This case only reports
                    // the error.
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                default:
                    break;
            }
        }
    };

}
