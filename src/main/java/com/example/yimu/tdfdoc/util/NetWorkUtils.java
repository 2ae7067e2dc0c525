/*
 * Fetches a user's profile by openId and shows the nickname and avatar in the views passed in.
 * requeseUserInfo builds a Handler and sends the openId through NetUtil.executeHttpRequest with
 * what code 1233. When the reply arrives, the Handler converts the JSONObject to UserInfoBean with
 * Gson, stores the profile in bean1 and the application data cache, then fills the views.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.UserInfoBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

public class NetWorkUtils {
  /**
   * Holds the profile from the most recent successful response of any call. Each success replaces
   * it.
   */
  public static  UserInfoBean.ObjBean bean1=new UserInfoBean().getObj();
  public static Context mContext1;
  public static TextView name;
  public static ImageView iv_patient_avater1;

  /*
   获取用户信息
   */
  public static void requeseUserInfo(Context mContext, String openid, TextView tv_patient_name, ImageView iv_patient_avater){
    // Each call keeps its own context and views, so a response fills only the views of the call
    // that made it.
    final Context context = mContext;
    final TextView nameView = tv_patient_name;
    final ImageView avatarView = iv_patient_avater;
    // The no-argument Handler binds to the calling thread's Looper, so this method must be called
    // on a thread that has one, usually the main thread.
    Handler mHander = new Handler(){
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
          // Only 1233 is handled. The Constant.UPFAILE message from a failed request matches no
          // case, so the views stay unchanged.
          case 1233:
            JSONObject response = (JSONObject) msg.obj;
            Gson gson = new Gson();
            UserInfoBean bean = gson.fromJson(response.toString(), UserInfoBean.class);
            if (bean.isSuccess()&&null!=bean.getObj()) {
              bean1 = bean.getObj();
              //将用户信息写入缓存
              SoftApplication.getInstance().addDataCache(bean1.getOpenId(), bean1.getNickName(), bean1.getAvatarUrl());
              nameView.setText(bean1.getNickName());
              Glide.with(context.getApplicationContext()).load(bean1.getAvatarUrl()).error(R.drawable.tdf_patient_head).dontAnimate().into(avatarView);
            }
            break;
        }
      }
    };
    Map<String, String> map = new TreeMap<String, String>();
    map.put("openId", openid);
    NetUtil.executeHttpRequest(mContext, map,
      "https://www.doc.example:8443/service/rest/"
        + ServerInterfaceDefinition.OPT_REQUEST_IM_INFO.getOpt(), mHander,
      1233);
  }
}
