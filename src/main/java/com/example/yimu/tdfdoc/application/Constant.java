/*
 * Collects integer codes that tag request results and messages, a few fixed strings, and mutable
 * static fields that screens use as shared state. Codes only need to differ where they are
 * compared with each other, and most fall between 1002 and 1407. The non-final statics live as
 * long as the process, so a value one screen sets is seen by the next until reset, and all are
 * lost when the process restarts.
 */
package com.example.yimu.tdfdoc.application;

import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.been.PatientsContact;

import java.util.ArrayList;
import java.util.List;

/**
 * app常量
 */
public class Constant {
    /**
     * Shared, unsynchronized ArrayList created at class load. Use it from one thread and clear it
     * when a selection ends, or old entries carry over to the next screen.
     */
    public static List<String> timeCounts_check = new ArrayList<>();//选中时间
    public static List<PatientsContact> patientsChecks = new ArrayList<>();//患者集合
    /**
     * The base address ends in a slash, so relative paths can be appended directly.
     */
    public static final String WEBURL = "http://www.app-site.example/";

    /**
     * FLAG and FLAGH5 start false, while FLAG_FRAG and FINISH_GRAD below start true.
     */
    public static boolean FLAG = false;//判断是否进入详细
    public static boolean FLAGH5 = false;//H5页面回到详细用的
    public static boolean FLAG_FRAG = true;//判断是否是广场
    public static boolean FINISH_GRAD = true;//是否finishgradmap

    //底部按钮标识
    public static final int BTN_FLAG_MESSAGE = 1;
    /**
     * Together with BTN_FLAG_MESSAGE above, the button flags are the distinct powers of two 1, 2,
     * 4 and 8, so several fit in one int: MESSAGE | NEWS = 1 | 4 = 5, and (5 & BTN_FLAG_NEWS) != 0
     * tests for one.
     */
    public static final int BTN_FLAG_CONTACTS = 2;
    public static final int BTN_FLAG_NEWS = 4;
    public static final int BTN_FLAG_SETTING = 8;

    /**
     * Request codes 0 to 3 differ from each other, but 1 and 2 equal BTN_FLAG_MESSAGE and
     * BTN_FLAG_CONTACTS, so the two groups must not be told apart in the same switch.
     */
    public final static int RESULT_REQUEST_CODE = 2;
    public final static int CAMERA_REQUEST_CODE = 1;
    public final static int IMAGE_PICK_REQUEST_CODE = 0;
    public final static int RETURN_ADD_IMG = 3;

    public final static int REQUEST_ID_CODE = 1120; //APP获取身份信息
    //------下拉刷新页面
    public static boolean HealthEducationCenterActivity = false;//健康教育中心
    /**
     * Like HealthEducationCenterActivity above, each per-screen refresh flag starts false and
     * stays set until a screen resets it.
     */
    public static boolean MyHealthEducationActivity = false;//我的健康库
    public static boolean DepartmentHealthEducationActivity = false;//科室健康专区
    public static boolean SearchHealthAllBookActivity = false;//搜全部Book
    public static boolean SearchHealthBookActivity = false;//搜科内Book
    public static boolean AllDepartmentsActivity = false;//所有科室
    //----------------------------------处方相关
    public static List listCFQ = new ArrayList<>();
    /**
     * listCFQ above is a raw List, so it accepts any element type, and readers must cast what they
     * take out.
     */
    public static boolean FLAG_DELE = false;
    /**
     * Compare these string flags with equals. flagCFQ starts as "1", while FLAG_PRESC_SUCESS and
     * EDIT_DESC start empty.
     */
    public static String FLAG_PRESC_SUCESS = "";
    public static String flagCFQ = "1";
    public static boolean DRUG_FLAG_DELE = false;

    public static final int ADD_PHONE_TIME = 1114;//设置通话时间
    public static final int DELETE_PATIENT_OK = 1113;//删除患者成功
    public static final int SAVE_CARD_INFO_FLAG = 1112;//保存卡信息标识
    public static final int SET_CARD_STYLE_FLAG = 1111;//设置卡信息标识


    /**
     * Each value from 1300 to 1319 is used once, though 1315 to 1317 are declared out of order, so
     * the next free value in this block is 1320.
     */
    public static final int GET_ALL_CUSTOMER_BYDOCTORID = 1300;
    public static final int GET_DOCTOR_CREATE_TAB= 1301;
    public static final int GET_NEWCUSTOMER_BYDOCTORID = 1302;
    public static final int DOCTORAGREE_ADDCUSTOMER = 1303;
    public static final int DOCTOR_ADD_NEWTAB= 1304;
    public static final int GET_PATIENT_BYTABID= 1305;
    public static final int GET_SEND_MESSAGEINFO= 1306;
    public static final int DOCTOR_FASTREPLY= 1307;
    public static final int DELETE_DOCTOR_FASTREPLY= 1308;
    public static final int ADD_DOCTOR_FASTREPLY= 1309;
    public static final int GET_MYCUSTOMER_FILE= 1310;
    public static final int GET_TECHNICAL_OFFICESINFO= 1311;
    public static final int DOCTOR_SENDMESSAGE_TOCUSTOMERGROUP= 1312;
    public static final int GET_CUSTOMER_FORSEARCH = 1313;
    public static final int OPT_CUSTOMER_FILE_WITHLIKE_BYDOCTORID = 1314;
    public static final int ADD_CUSTOMER_BY_SCANCODE = 1317;
    public static final int CUSTOMER_FILE_WITHLIKE_BYCATEGORY = 1316;

    public static final int OPT_CANCEL_COLLECT= 1315;
    public static final int CHECKUPDATESUCCESS= 1318;

    public static final int DELE_HISTORY_CASE= 1319;


    public static final String IMGURL = "http://media.app-site.example:8090/app/img/icon_doc_share.webp";//webp

    public static final int OPEN_SET_FLAG = 1102;
    public static final int OPEN_GET_ALLDEPARTMENT = 1106;//所有科室


    /**
     * CUSTOMID_ID starts empty, but the two fields below have no initializer and stay null until
     * assigned, so readers must check for null.
     */
    public static String CUSTOMID_ID ="";

    public static String CUSTOMID_ID_IM ;

    public static String customerId ;


    public static final int SAVE_SET_SURE = 1149; //密码设置 确定
    public static final int SAVE_SET_CANCLE = 1150;     //密码设置 取消

    /**
     * 1227 is declared after 1228 to 1231. With 1220 to 1226 below and 1233 to 1234, the block
     * covers 1220 to 1234 without a gap.
     */
    public static final int SAVE_PRICE_OK = 1115;    //保存修价格设
    public static final int SAVE_QUERY_ADDDRUG_TYPE = 1228;    //保存

    public static final int SAVE_QUERY_DELETE_TYPE = 1229;    //保存
    public static final int SAVE_QUERY_UPDATENAME_TYPE = 1230;    //保存
    public static final int SAVE_QUERY_SCPRESC_TYPE = 1231;    //保存
    public static final int SAVE_QUERY_PRESCYIME_TYPE = 1227;    //保存
    public static final int SAVE_QUERY_SELETE_TYPE = 1232;

    public static final int SAVE_QUERY_RECIPE_RECORD= 1220;
    public static final int SAVE_QUERY_COMMON_RECORD= 1221;
    public static final int SAVE_QUERY_COMMON_DELETE= 1222;
    public static final int SAVE_QUERY_COMMON_ADD= 1223;
    public static final int SAVE_QUERY_COMMON_DESC= 1224;
    public static final int SAVE_QUERY_PRESCDETAIL_DESC= 1225;
    public static final int SAVE_QUERY_PRESCTYPE_DESC= 1226;


    public final static int OPT_IM_INFO = 1233;//获取im的UUid
    public final static int OPT_GET_SIGN = 1234;//获取im的签名信息

    /**
     * Values 1128 to 1148 are consecutive except 1132, which GET_IMGURL uses further down.
     */
    public final static int ADD_MY_DRUG_SUCCESSFUL = 1128;
    public final static int DELE_MY_DRUG_SUCCESSFUL = 1129;
    public final static int DRUG_CHECK_SUCCESSFUL = 1130;
    public final static int DRUG_GET_DRUGOFFICE_SUCCESSFUL = 1131;
    public static final int GET_IMGURL_REFRESH = 1133;
    public static final int GET_SMS_SUCCESSFUL = 1134;
    public static final int GET_VOICESMS_SUCCESSFUL = 1135;
    public static final int GET_DISMISS_VOICESMS_DIALOG = 1136;
    public static final int SEND_MESSAGE_COUNT = 1137;
    public static final int SEND_MESSAGE_STARTAPP_TIME = 1138;
    public static final int SEND_MESSAGE_TIME = 1139;
    public static final int SEND_MESSAGE_ONLINE_ADD_TIME = 1140;
    public static final int SEND_MESSAGE_ONLINE_DELE = 1141;
    public static final int GET_CASE_INFO= 1142;
    public static final int GET_ONLINE_OPEN= 1143;
    public static final int SET_ONLINE_OPEN= 1144;
    public static final int SET_ONLINE_ADD_DOC= 1145;
    public static final int SET_ONLINE_NOTE_DOC= 1146;
    public static final int SET_ONLINE_SENT_DOC= 1147;
    public static final int SAVE_GET_UUID= 1148;
    /**
     * 122 has three digits while its partner below is 1211, and neither matches any other value
     * here.
     */
    public static final int SEND_DOCTOR_CAN_MAKE_APPOINTMENT_TIME= 122;
    public static final int GET_DOCTOR_CAN_MAKE_APPOINTMENT_TIME= 1211;

    /**
     * 支付宝
     */
    public static int payType;

    /**
     * payType above has no initializer, so it reads 0 until assigned. Codes 1403 to 1405 share the
     * 1400s block with the family-doctor codes.
     */
    public static final int SDK_PAY_FLAG = 1405;
    public static final int DO_ALIPAY_REQUEST = 1403;
    public static final int DO_WECHAT_REQUEST = 1404;

    /** 编辑描述 */
    public static String EDIT_DESC = "";

    public static final int SEND_SMS = 1100;

    /**
     * User-facing prompts. The first asks for patience while verification is in progress, and the
     * second says real-name verification is needed before the feature can be used.
     */
    public static final String ON_CERTIFIED="信息在认证中，请耐心等候";
    public static final String NOT_CERTIFIED="该功能需要实名认证之后才能继续使用，请先进行认证";


    /**
     * 无效值
     */
    public static final int UPLOADPROGRESS = -9999;
    /**
     * UPLOADPROGRESS above is the negative value -9999, marked invalid, which lies below every
     * other code here and so never matches one.
     */
    public static final int UPFAILE = 1004;
    public static final int RESULT_PATIENT_RECEIVED_ZZ_CANCEL = 1038;


    //获取申请接诊状态
    public static final int OPT_GET_RECEIVED_ZZ_SUBMIT_IS_TRUE = 1040;


    /**
     * 收取费用 一致性常量
     */

    public static final int SAVE_SELETE_CARD = 1013;            //保存到系统卡结果

    public static final int SAVE_SELETE_JB = 1015;            //设置


    public static final int SAVE_HEADER_OK = 1101;          //保存头像
    public static final int SAVE_HEADER_OK_TWO = 1108;

    public static final int SAVE_YY_OK = 1006;          //保存粘贴数据
    public static final int SAVE_DELETE_YY_OK = 1008;
    public static final int SAVE_YY_OK_OK = 1010;          //保存修改接口


    //保存医生账户余额变动
    public static final int SAVEjb = 1011;

    public static final int SAVE_ADD_CARD = 1012;            //保存到系统卡结

    public static final int SAVE_TIXIAN_CARD = 1014;           //提现


    //获取消息
    public static final int SAVE_SELETE_MESSAGE = 1019;           //获取消息

    //获取消息模板原格式
    public static final int SAVE_SELETE_MESSAGE_SUM_MOBAN = 1020;           //获取消息

    //修改消息模板==添加常用语
    public static final int SAVE_SELETE_MESSAGE_ADD_MOBAN = 1021;

    //修改消息模板==删除常用语语
    public static final int SAVE_SELETE_MESSAGE_DELETE_MOBAN = 1022;

    //修改消息模板==修改常用语语
    public static final int SAVE_SELETE_MESSAGE_XIUGAI_MOBAN = 1023;

    //关闭推送
    public static final int SAVE_SELETE_MESSAGE_SUBMIT_ZJ = 1024;

    //系统公告
    public static final int SAVE_SELETE_MESSAGE_SYSTEM_GG = 1025;

    //推送订单
    public static final int SAVE_SELETE_MESSAGE_PUSH_ORDER = 1026;

    //获取免费订单
    public static final int SAVE_SELETE_MESSAGE_FREE_ORDER = 1027;

    //获取抢单设置
    public static final int SAVE_SELETE_MESSAGE_QIANG_DAN = 1028;

    //获取抢单 马上抢单
    public static final int SAVE_SELETE_MESSAGE_CALL_PHONE = 1029;

    //获取抢单 公共通用公告
    public static final int SAVE_SELETE_MESSAGE_ZH_GG= 1030;

    //获取抢单 删除电话
    public static final int SAVE_SELETE_MESSAGE_DELETE_DD= 1031;

    //获取抢单 删除自定义公告
    public static final int SAVE_SELETE_MESSAGE_DELETE_ZH= 1032;

    //获取抢单 免费订单消失公告
    public static final int SAVE_SELETE_MESSAGE_QD_GG= 1033;


    //获取抢单 全局刷新
    public static final int SAVE_SELETE_MESSAGE_REF= 1044;
    //发送请求请求接单
    public static final int SAVE_SELETE_REQUEST_ORDER= 1045;
    //保存得到接单电话理由
    public static final int SAVE_SELETE_CANCEL_ORDER= 1046;

    //保存得到接单电话
    public static final int SAVE_SELETE_CALL_PHONE= 1047;
    //保存得到接单电话信息
    public static final int SAVE_SELETE_CALL_SUM= 1048;
    public static final int SAVE_CASE_ALL= 1049;
    public static final int SAVE_CASE_ALL_DELETE= 1050;


    public static final int SET_SED_SMS = 1109;           //设置发送短信状态
    public static final int SAVE_SET_PASSWORD = 1018;           //设置密码
    public static final int SAVE_SELETE_PASSWORD = 1017;           //获取密码
    public static final int SAVE_SELETE_ALL = 1016;

    /**
     * Values 1034 to 1043 have no gap once 1038 (RESULT_PATIENT_RECEIVED_ZZ_CANCEL) and 1040
     * (OPT_GET_RECEIVED_ZZ_SUBMIT_IS_TRUE) are counted.
     */
    public static final int RESULT_CHANGECITY_CODE= 1034;
    public static final int RESULT_PATIENT_CODE = 1035;
    public static final int RESULT_DOC_CODE = 1036;
    public static final int RESULT_PATIENT_RECEIVED_ZZ = 1037;
    public static final int RESULT_PATIENT_RECEIVED_ZZ_IS_TRUE = 1039;
    public static final int RESULT_PATIENT_RECEIVED_ZZ_ZFB = 1041;
    public static final int RESULT_PATIENT_RECEIVED_ZZ_WX = 1042;
    public static final int RESULT_PATIENT_RECEIVED_ZZ_PAY = 1043;


    /**
     * ----------------------   医生秘书
     */
    public static final int GET_DOC_HELPER_INFO = 1117;
    /**
     * Codes 1117 to 1126 are spread out of order (1121 and 1122 come after 1126), so check by
     * value before adding one.
     */
    public static final int SEND_DOC_HELPER_INFO = 1118;
    //获取zhenghongdian
    public static final int GET_RED_POINT = 1119;

    //声明
    public static final int GET_DOC_CONTENT = 1123;

    //拿到联系人名单成功
    public static final int GET_PATIENT_DIC = 1124;

    //声明
    public static final int SENDFILSE_SUCCESSFUL = 1125;
    public static final int SENDFILSE_IMG_SUCCESSFUL = 1126;
    public static final int GET_IMGURL = 1132;

    //拿到推送返回的图片url
    public static final int GET_IMG_INTENT = 1122;
    public static final int UPADE_PRICE = 1121;

    /**
     * One shared detail object is created at class load, so it is non-null unless replaced. Each
     * screen that fills it overwrites what the last one left.
     */
    public static ConsultationDetailBeen orderInfobeen = new ConsultationDetailBeen();

    /**
     * 拿到余额信息
     */
    public static final int GET_MONEY_LIST= 1110;

    /**
     *   门诊
     */
    //拿到订单后
    public static final int SUCCESSFUL = 1002;
    //拿到患者信息
    public static final int SUCCESSFUL_For_Phone = 1003;
    //拿到医生医院印象和患者印象
    public static final int SUCCESSFUL_For_init = 11123;

    //订单详情请求成功
    public static final int ADDORDER_SUCCESSFUL= 1127;

    /**
     * A boxed Long with no initializer: it is null until assigned, and unboxing it earlier throws
     * NullPointerException.
     */
    public static Long Time_TV;

    /**
     * 家庭医生结果页
     */
    public static final int GET_FAMILY_DOCTOR_INFO= 1400;

    /**
     * The 1400 to 1407 block is complete, shared by the family-doctor, payment, donation and
     * multi-site codes.
     */
    public static final int SET_FAMILY_DOCTOR_INFO= 1401;
    //多点执业结果页
    public static final int GET_DOC_INFO= 1407;
    //获取捐赠成功设置
    public static final int GET_DONATE_CONFIG= 1402;

    public static final int GET_PAY_RESULT= 1406;//获取支付结果

    public static final int SETPHONEPRICE= 1800;//设置电话收费标准


}
