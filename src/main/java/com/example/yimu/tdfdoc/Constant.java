/*
 * Holds app-wide string constants on top of those inherited from EaseConstant. These include fixed
 * identifiers for list items, broadcast actions and account states, an update file name and
 * folder, and a few mutable static fields that act as process-wide shared state.
 */
package com.example.yimu.tdfdoc;

import com.hyphenate.easeui.EaseConstant;

public class Constant extends EaseConstant {

    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    public static final String CHAT_ROOM = "item_chatroom";
    public static final String CHAT_ROBOT = "item_robots";
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_KICKED_BY_CHANGE_PASSWORD = "kicked_by_change_password";
    public static final String ACCOUNT_KICKED_BY_OTHER_DEVICE = "kicked_by_another_device";
    public static final String ACCOUNT_FORBIDDEN = "user_forbidden";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    /**
     * APKNAME and NEWAPKPATH together name a downloaded file; the path ends in a slash, so
     * appending APKNAME to it gives a full file path.
     */
    public static final String APKNAME="kangyisheng.apk";
    public static final String NEWAPKPATH="/storage/emulated/0/download/";
    /**
     * Unlike the fields above these statics are not final, so any code can overwrite them and
     * every reader in the process sees the latest value; they start as shown, for example
     * OrderImageStr as "404".
     */
    public static String HDTDFSendHealthConsultation="1";
    public static String OrderDiseaseId="";
    public static String OrderDepartment="";
    public static String OrderImageStr="404";
    public static String OrderContent="";
    public static  String TDFSendMedicalCard="1";

}
