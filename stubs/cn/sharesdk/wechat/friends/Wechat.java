// Stand-in for ShareSDK's WeChat friends platform: no WeChat app is here (see Platform).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";
}
