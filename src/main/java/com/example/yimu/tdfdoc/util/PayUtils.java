/*
 * Starts Alipay and WeChat payments. For Alipay, PayTask.pay runs on a new thread and its result
 * string returns to the caller's Handler as what 1405. For WeChat, one shared IWXAPI is created
 * lazily, the client is checked for installation and support level, and then a PayReq built from
 * the server's prepay data is sent.
 */
package com.example.yimu.tdfdoc.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.yimu.tdfdoc.been.WechatPayBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class PayUtils {
  /**
   * Created on the first WeChat payment with that call's Activity, then reused by every later
   * call.
   */
  private static IWXAPI api;

  private static void initWX(Activity activity) {
    if (api == null) {
      api = WXAPIFactory.createWXAPI(activity, "WECHAT_APP_ID_PLACEHOLDER");
      api.registerApp("WECHAT_APP_ID_PLACEHOLDER");//微信支付注册id
    }
  }

  /*****************************
   * 支付宝支付业务
   *****************************/
  public static void toPayWithAliPay(final Activity activity, final Handler handler, final String orderInfo) {
    // 订单
    if (TextUtils.isEmpty(orderInfo)) {
      // An empty order string shows a warning dialog, and confirming it finishes the activity. No
      // payment thread is started in that case.
      new AlertDialog.Builder(activity)
        .setTitle("警告")
        .setMessage("需要配置PARTNER | RSA_PRIVATE| SELLER")
        .setPositiveButton("确定",
          new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialoginterface, int i) {
              activity.finish();
            }
          }).show();
      return;
    }


    // PayTask.pay blocks until the payment flow ends, which is why it runs off the main thread.
    // The handler receives msg.obj as the raw result string.
    Runnable payRunnable = new Runnable() {

      @Override
      public void run() {
        // 构建PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo, true);

        Message msg = new Message();
        msg.what = 1405;
        msg.obj = result;
        handler.sendMessage(msg);
      }
    };

    // 必须异步调用
    Thread payThread = new Thread(payRunnable);
    payThread.start();

  }

  /*****************************
   * 微信支付业务：
   *****************************/
  public static void toPayWithWechat(Activity activity, WechatPayBean beanWX) {
    initWX(activity);
    // 检查微信是否安装
    if (!api.isWXAppInstalled()) {
      Toast.makeText(activity, "请安装微信客户端", Toast.LENGTH_SHORT).show();
    } else if (api.getWXAppSupportAPI() < 0x22000001) {
      // 检查微信版本是否支持支付
      Toast.makeText(activity, "您的微信版本太低不支持支付", Toast.LENGTH_SHORT)
        .show();
    } else {
      // Reached only when the client is installed and its support API is at least the constant
      // checked above. Otherwise a toast explains why nothing happens.
      wxPay(api ,beanWX);
    }


  }

  /**
   * Copies each prepay field into the PayReq. No payment outcome comes back to this method,
   * because sendReq only hands the request to the WeChat client.
   */
  public static void wxPay(IWXAPI api ,WechatPayBean beanWX){
    // 生成微信业务数据
    PayReq req = new PayReq();
    req.appId = beanWX.getObject().getAppid().toString();
    req.partnerId = beanWX.getObject().getPartnerid().toString();
    req.prepayId = beanWX.getObject().getPrepayid();
    req.packageValue = beanWX.getObject().getPackages();
    req.nonceStr = beanWX.getObject().getNoncestr().toString();
    req.timeStamp = beanWX.getObject().getTimetamp();
    req.sign = beanWX.getObject().getSign();

    // 调用微信api接口
    api.sendReq(req);
  }


}
