// Stand-in for EaseUI's EaseCommonUtils: the one-line digest of a message shown in a conversation
// list. Only text messages are made here, so it is the message's text.
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {

    public static String getMessageDigest(EMMessage message, Context context) {
        EMMessageBody body = message.getBody();
        return body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "";
    }
}
