// Stand-in for the WeChat open SDK's BaseReq: a request to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
