// Stand-in for ShareSDK's WeChat Moments platform: no WeChat app is here (see Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";
}
