// Stand-in for the Yuntongxun (Cloopen) IM SDK's ECGroupNoticeMessage: a group notice. The app
// only checks that one came.
package com.yuntongxun.ecsdk.im.group;

public class ECGroupNoticeMessage {
}
