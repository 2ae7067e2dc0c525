// Stand-in for the WeChat open SDK's BaseResp: the WeChat app's answer; errCode 0 is success,
// -1 failure, -2 cancelled by the user.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public int errCode;
}
