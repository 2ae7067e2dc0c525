/*
 * Shares a web link with text, a title and an image through ShareSDK to the named platform, then
 * reports the outcome in a toast. The constructor records whether the WeChat and QQ clients are
 * usable. doShare fills ShareParams, using webpage sharing for WeChat and Moments and a title URL
 * for every other platform.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareUtils {
    Context context;
    /**
     * Set once in the constructor and never refreshed, so this instance does not see a client
     * installed later.
     */
    public boolean qQisValid;
    public boolean wXisValid;
    /**
     * Passed to setText, not setTitle. The des argument of doShare becomes the share title.
     */
    String title = "示例医生端";

    public ShareUtils(Context context) {
        super();
        this.context = context;

        Wechat w = new Wechat();
        QQ qq = new QQ();

        qQisValid = qq.isClientValid();
        wXisValid = w.isClientValid();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void doShare(final String name, String des, String url, String imgUrl) {

        Platform platform = ShareSDK.getPlatform(name);

        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText(title);
        sp.setTitle(des);
        // A null or empty image URL falls back to a fixed default, and the link below does the
        // same, so every share has both.
        if (imgUrl != null && !imgUrl.isEmpty()) {
            sp.setImageUrl(imgUrl);
        } else {
            sp.setImageUrl("http://www.doc.example:8090/service/app/img/icon_doc_share.webp");
        }
        String webUrl;
        if (url != null && !url.isEmpty()) {
            webUrl = url;
        } else {
            webUrl = "http://www.home.example/";
        }
        // WeChat friends and Moments share as a webpage through setUrl. Every other platform name,
        // such as QQ, gets only setTitleUrl.
        if (WechatMoments.NAME.equals(name)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(webUrl);
        } else if (Wechat.NAME.equals(name)) {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(webUrl);
        } else {
            sp.setTitleUrl(webUrl);
        }

        // The listener captures name, so each toast states which platform failed, succeeded or was
        // cancelled.
        platform.setPlatformActionListener(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
                Toast.makeText(context, name + "分享失败", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onComplete(Platform arg0, int arg1,
                                   HashMap<String, Object> arg2) {
                Toast.makeText(context, name + "分享成功", Toast.LENGTH_SHORT)
                        .show();
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
                Toast.makeText(context, name + "分享取消", Toast.LENGTH_SHORT)
                        .show();
            }
        });
        platform.share(sp);
    }

}
