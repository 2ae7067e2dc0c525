// Stand-in for the Yuntongxun (Cloopen) IM SDK's ECMessageNotify: a notice about a message. The
// app reads nothing from it.
package com.yuntongxun.ecsdk.im;

public class ECMessageNotify {
}
