// Stand-in for the Yuntongxun (Cloopen) IM SDK's ECMessageBody: the content of a message.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
