/*
 * Maps every server endpoint the app calls to an enum constant that holds a relative path string,
 * an HTTP method and a retry count. A caller picks a constant and reads getOpt, getRequestMethod
 * and getRetryNumber, and the nested RequestMethod enum supplies the method's name as a string.
 * Each constant sets only its path; the method and the retry count come from field defaults.
 * setOpt writes to the shared constant, so the path a caller gets depends on whether setOpt ran
 * earlier in the process.
 */
package com.example.yimu.tdfdoc.network;

/**
 * 此枚举定义在此项目中访问服务器需要用到的接口，对于访问服务器的接口请求必须通过此类进行访问
 *
 * 每个枚举值保存接口路径（opt）、请求方法（默认POST）和重试次数（默认1）。
 */
public enum ServerInterfaceDefinition {

    /**
     * Each argument becomes opt exactly as written, with no host or scheme, and getOpt later
     * returns it with no slash added, removed or case-folded.
     */
    OPT_NEW_SEND_SMS("rongLianIM/sendMessageCheckcode"),
    OPT_SEND_VOICE_SMS("rongLianIM/voiceMessage"),
    OPT_GET_DETAIL("medicalRecord/detail"),
    OPT_GET_PERSON_INFO("allorder/getCustomerDetail"),
    /**
     * OPT_SEND_SMS and OPT_NEW_SEND_SMS hold different paths for sending a code, so switching
     * between them changes the endpoint that is hit, not just the constant's name.
     */
    OPT_SEND_SMS("message/sendMessageCode"),//发送验证码
    OPT_SET_SMS("doctorController/checkCode"),//校验验证码
    OPT_LOGIN("doctorController/doctorLogin"),//登录
    OPT_GET_PATIENT_INFO_LIST("doctorController/viewCustomerOrders"),//获取订单病例
    OPT_GET_PATIENT_LIST("doctorController/getDoctorsPatient"),//获取病人列表
    OPT_GET_PHONE_TIME("doctorController/getDoctorPhoneTime"),//电话设置时间
    OPT_DELETE_PATIENT("doctorController/doctorDeleteCustomer"),
    OPT_GET_DOC_HELPER_INFO("doctorController/getDoctorHelperInfo"),
    OPT_SEND_DOC_HELPER_PHONE("callphone/callToDoctorHelper"),
    OPT_PRICE("diseasedescription/getPlatformPrice"),
    OPT_GET_RED_POINT("doctorController/littleRedPoint"),

    /** 消息 **/
    OPT_SEND_ADD_PHONE_TIME("doctorController/createDoctorPhoneTime"),
    /**
     * Grouping comments in this list are only for reading, but the order of the constants still
     * fixes ordinal() and the order values() returns, so reordering changes anything that depends
     * on those.
     */
    OPT_DELET_PHONE_TIME("doctorController/deleteDoctorPhoneTime"),
    OPT_GET_CARD_PRICE("doctorController/getPrintCardPrice"),
    OPT_SAVE_CARD_INFO("doctorController/saveDoctorPrintCard"),
    OPT_GET_CARD_MODEL("doctorController/getCardModel"),
    OPT_GET_COUNSE_INFO("doctorController/viewDoctorReceivedOrder"),
    OPT_GET_RECEIVED_ZZ("doctortransfertreat/getdoctorstransferlist"),
    /**
     * This payment-request action name appears again under the donation prefix (DO_ALIPAY_REQUEST,
     * DO_WECHAT_REQUEST). Those are different path strings, so the two pairs are not
     * interchangeable.
     */
    OPT_GET_RECEIVED_ZZ_ZFB("doctortransfertreat/doalipayrequest"),
    OPT_GET_RECEIVED_ZZ_WX("doctortransfertreat/dowxpayrequest"),
    OPT_GET_RECEIVED_ZZ_CANCEL("doctortransfertreat/canceltreatorder"),
    OPT_GET_RECEIVED_ZZ_CANCEL_IS_TRUE("doctortransfertreat/isenabletransfertreatservice"),
    OPT_GET_RECEIVED_ZZ_SUBMIT_IS_TRUE("doctortransfertreat/createorupdatetreatservice"),
    /**我的界面*/

    OPT_CHANGE_HEADER("doc/header"),
    OPT_PERSON_DATA("Index/perfectioin"),
    OPT_viewOrderDetail("order/viewOrderDetail"),
    OPT_CHECK_PERSON_DATA("Index/updateDoctor"),//当这个有值时候选填

    /**
     * OPT_SELETE_ALL holds this same path. OPT_GET_DOCINFO uses a doc/ prefix instead of Doctor/,
     * which is a different string, so the two are not the same endpoint.
     */
    OPT_GET_DOCTOR_INFO("Doctor/getDoctorById"),
    /**
     * The last segment is literal text inside opt. Nothing in this enum substitutes a value into
     * it.
     */
    OPT_GET_ALLPROVINCE_CITY("Doctor/getCityByProvince/provinceCode"),
    OPT_SELETE_JB("SickDeptAndDiseaseController/getSickDeptAndDisease"),//获取科室接口
    /**
     * This path, like the others that start with hospital/wap.php/, carries a longer prefix than
     * most entries. Because it is returned verbatim, whatever joins it to a base address must suit
     * this form.
     */
    OPT_NEW_BLANK("hospital/wap.php/Doctor/getAllBankName"),//获取总体的信息
    OPT_ADD_BLANK("CardController/addCardController"),//新增或修改
    OPT_SELETE_BLANK("hospital/wap.php/Doctor/getCardInfo"),//  查询 log
    OPT_TIXIAN_BLANK("Doctor/doctorCash"),//  提现
    /**
     * OPT_PERSON_DATA_SELETE_YY holds the identical path, so the path alone cannot tell these two
     * constants apart. Compare constants, not opt values.
     */
    OPT_GET_ALLPROVINCE_CITY_HOSPITAL("HospitalClass/nameHospital"),
    OPT_PERSON_DATA_SELETE("HospitalClass/showDepartment"),
    OPT_NOT_OPENTIME("SheZhiController/setOpenTimeStatusController"),
    OPT_AUTO_SYNCTIME("hospital/wap.php/Doctor/setEnableAutoSyncTimeStatus"),
    OPT_AUTO_SUBSCRIBEMODEL("SheZhiController/setAutoSubscribeModelStatusController"),
    OPT_AUTO_SSELETE_YY("doctor/getVisitPlace"),
    /**
     * This name lacks the OPT_ prefix that most entries use. Names here follow no fixed rule, so
     * read the path to learn what a constant reaches.
     */
    UPADE_PRICE("doctor/updateIsOpenVisitTimeAndPrice"),
    OPT_ADD_DOC_PLACE("doctor/addVisitPlace"),
    OPT_DELE_PLACE("doctor/deleteVisitPlace"),
    OPT_getProvince("nation/getProvince"),
    OPT_DEPARTMENT("nation/getRegion"),
    OPT_getCityList("nation/getCityList"),
    OPT_getDepartment("doctor/getDepartment"),
    /**
     * OPT_searchHospital holds the same path, and OPT_getHospitalList repeats the next entry's
     * path, so several constants in this enum map to one endpoint.
     */
    OPT_SEARCH_HOSPITAL("doctor/searchHospital"),
    OPT_GET_HOSPITAL_LIST("doc/getHospitalList"),
    OPT_SAVE_DISEASE("UserDoctorController/saveDiseaseOfDoctor"),
    OPT_SELETE_ALL("Doctor/getDoctorById"),
    OPT_AUTO_SSELETE_JB("Index/zjbs"),//获取症结标识
    /**
     * This is the one entry whose path begins with a slash. Any code that joins paths to a base
     * must allow for it.
     */
    OPT_REGIST("/api/user"),//注册后信息
    OPT_GET_DOCOPEN_TIME("doc/getMyOpenTime"),
    OPT_SEND_DOCTOR("DoctorTimeController/saveDoctorTime"),
    OPT_PERSON_DATA_SELETE_YY("HospitalClass/nameHospital"),
    OPT_ADD_DOCTOR("HospitalClass/docadd"),//yisheng
    OPT_GET_PASSWORD("hospital/wap.php/Doctor/getHandPassword"),
    OPT_SET_PASSWORD("hospital/wap.php/Doctor/setHandPassword"),
    OPT_ODER_LIST_DETELE("Index/doctorDeleteHospital"),
    OPT_GET_DOCLIST_ORDER("Doctor/myMoney"),
    OPT_GET_MESSAGE("doctorController/getDoctorReceivedOrder"),
    OPT_GET_MESSAGE_SUM_MOBAN("doctorController/getDoctorResultModel"),
    OPT_GET_MESSAGE_ADD_MOBAN("doctorController/createDoctorResultModel"),
    /**
     * The same action name sits under two different prefixes here and on the next line, so each
     * constant reaches a separate endpoint.
     */
    OPT_GET_MESSAGE_QIANG_DAN("rongLianIM/doctorOverpowerOrder"),
    OPT_GET_MESSAGE_NEW_DAN("huanXinIM/doctorOverpowerOrder"),
    OPT_GET_MESSAGE_FREE_DAN("doctorController/saveDoctorFreeOrderReasion"),
    OPT_GET_MESSAGE_CALL_PHONE("callphone/callPhone"),
    OPT_GET_MESSAGE_PUSH_ORDER("doctorController/receivePushOrder"),
    OPT_GET_MESSAGE_DELETE_MOBAN("doctorController/deleteDoctorResultModel"),
    OPT_GET_MESSAGE_DELETE_DD("doctorController/doctorDeleteOrder"),
    OPT_GET_MESSAGE_XIUGAI_MOBAN("doctorController/editDoctorResultModel"),
    OPT_GET_MESSAGE_SUBMIT_ZJ("doctorController/saveDoctorResult"),
    OPT_GET_MESSAGE_SYSTEM_GG("doctorController/getSystemMessage"),
    OPT_GET_SELECT_SYSTEM_GG("doctorController/selectSystemMessage"),
    OPT_GET_MESSAGE_ZH_GG("doctorController/getAccountInfo"),
    OPT_GET_FAMILY_DOCTOR_INFO("server/getFamilyDoctorInfo"),
    OPT_SET_FAMILY_DOCTOR_INFO("server/setFamilyDoctorInfo"),
    OPT_GET_MESSAGE_DELETE_ZH("doctorController/deleteAccountInfo"),
    OPT_GET_MESSAGE_QD_GG("utilContorller/getStartImages"),
    OPT_GET_MORDER_LIST("allorder/getCustomersOrderByDoctorId"),

    OPT_GET_MORDER_SUM("medicalRecord/add"),
    OPT_GET_CANCEL_ORDER("orderList/cancelOrder"),
    OPT_GET_CALL_PHONE("callphone/EmicCallPhoneBack"),
    OPT_DETELE_CARD("CardController/deleteCardController"),
    OPT_CHANGE_ID_CARD("Doctor/removeCardInfo"),
    /**
     * The trailing segment is a fixed part of the path. OPT_GET_DICTIONARYLIST uses the same route
     * with a different trailing segment, so each constant always requests only its own segment.
     */
    OPT_getDictionaryList("dic/getDictionaryList/009"),
    /**
     * OPT_GET_DOC holds this same path.
     */
    OPT_getAuthenticationInfo("doctor/getBaseInfo"),
    OPT_gauthenticationPre("doctor/authenticationPre"),
    OPT_authenticationImg("doctor/authenticationImgNew"),
    OPT_authenticationTxt("doctor/authenticationTxt"),
    OPT_searchHospital("doctor/searchHospital"),
    OPT_updateExpInfo("doctor/updateExpInfo"),
    OPT_getHospitalList("doc/getHospitalList"),
    OPT_commitCustomerSuggestion("logInOut/commitCustomerSuggestion"),
    OPT_cashingByDay("doctor/cashingByDay"),
    OPT_cashingByMonth("doctor/cashingByMonth"),
    OPT_cashingAction("doctor/cashingAction"),
    OPT_updateIsOpenPhoneTime("doctor/updateIsOpenPhoneTime"),
    OPT_getOpenPhoneTime("doctor/getOpenPhoneTime"),
    OPT_activate("doctor/activate"),
    OPT_IM_INFO("huanXinIM/insertHuanXinUser"),
    OPT_REQUEST_IM_INFO("huanXinIM/getHuanXinUserInfo"),
    /**
     * OPT_GET_IMPRESSION holds this same path.
     */
    OPT_selectContentByDocId("doc/selectContentByDocId"),

    //转诊前获取服务器和疾病标签
    OPT_GET_DIEASE_LIST("sick/getAllDiseaseMap"),
    OPT_GET_ALLCITYS("nation/getCity"),
    //获取搜索到的医生信息
    OPT_GET_DOCINFO("doc/getDoctorById"),
    OPT_GET_IMPRESSION("doc/selectContentByDocId"),
    OPT_ADD_PATIENT("transfertreat/addPatient"),
    OPT_GET_PATIENTINGO("doctortransfertreat/getcustomerinfo"),
    OPT_GET_DICTIONARYLIST("dic/getDictionaryList/014"),
    OPT_GET_DOC_PATIENTLIST("transfertreat/getPatientsByDoctorId"),
    OPT_SEARCH_DOC("doctortransfertreat/searchdoctor"),
    OPT_ADD_TRANSFERTREAT_RECORD("transfertreat/addTransferTreatRecord"),
    OPT_ADD_PATIENTDISEASE("transfertreat/addPatientDisease"),
    OPT_SEND_FILES("transfertreat/addPatientDiseaseFiles"),
    OPT_GET_ORDERINFO("transfertreat/addTransferTreatOrder"),
    OPT_GET_PAY("doctortransfertreat/gettransfertreatprice"),
    /**
     * CHECKUPDATE also checks for updates, but through a different path, so the two constants are
     * not interchangeable.
     */
    OPT_checkAppUpdate("logInOut/checkAppUpdate"),//更新
    //定点搜索药品相关的接口
    OPT_SEARCH_DRUGNAME("MedicineInfoController/selectMedicineInfoByBefore"),//根据传过来的登录信息和搜索的关键词获取到缩略的药品名称列表
    OPT_SEARCH_DRUGLISTS("MedicineInfoController/searchMedicineInfoListByPage"),//根据搜索的关键词需求获取药品列表
    OPT_SEARCH_MYDRUGLISTS("DoctorMedicineController/getMediBySeacrhDocId"),//医生个人常用药
    OPT_SEARCH_ADDDRUG("DoctorMedicineController/addDocMedicine"),//医生个人药品添加
    OPT_SEARCH_REMOVEDRUG("DoctorMedicineController/deleteDocMedicine"),//医生个人药品移除
    OPT_SEARCH_GETOFFICEDRUG("departmentMedicineContrller/getDepartWithDepName"),//某个主任下属的科室列表
    OPT_SEARCH_GETOFFICEDRUGLISTS("departmentMedicineContrller/getMediBySeacrhDepIds"),//某个主任下属的所有科室的药品列表
    OPT_SEARCH_GETSTARTDRUGLISTS("StarMedicineController/getStarMedicineListByPage"),//获取明星药品列表
    OPT_SEARCH_GETDRUGINFOURL("MedicineInfoController/getMediDetailUrlPath"),//获取药品详情链接
    OPT_SEARCH_SENTPREPAREDRUGINFO("DoctorBackupMedicineController/addDoctorBackupMedicineTxt"),//准备编写药品上传
    OPT_SEARCH_SENTPREPAREDRUGIMG("DoctorBackupMedicineController/addDoctorBackupMedicineImage"),//医生对某个备用药品上传图片
    OPT_SEARCH_GET_DRUG_PREINFO("DoctorBackupMedicineController/selectBackupMedicineByMedicineId"),//查看当前药品的详情
    OPT_SEARCH_GET_DRUG_PRELIST("DoctorBackupMedicineController/getBackupMedicineListByPage"),//大甩卖药品列表
    OPT_GET_IMGURL("AdSettingController/selectAds"),//大甩卖下面的广告图片获取
    OPT_doctortransfertreat("doctortransfertreat/doctorrelcustomer"),//确认转诊信息

    /** 通用处方**/
    OPT_COMMON_PRESC("PrescriptionController/getPrescriptionDoctorUsualList"),//医生常用处方
    OPT_COMMON_PRESC_DELETE("PrescriptionController/deletePrescriptionDoctorUsual"),//删除常用处方
    OPT_COMMON_ADD("PrescriptionController/createPrescriptionDoctorUsual"),//添加常用处方
    OPT_COMMON_DESC("PrescriptionController/viewPrescriptionDoctorUsual"),//查看并编辑处方
    OPT_PRESCDETAIL_DESC("PrescriptionController/getPrescriptionInfoDetail"),//处方详情
    OPT_PRESC_TYPE_DESC("PrescriptionController/seletePrescriptionType"),//改变处方类型
    OPT_TIME_TYPE_DESC("PrescriptionController/seletePrescriptionEnable"),//选择服药时间
    OPT_ADD_TDRUG_DESC("PrescriptionController/addMedicine"),//添加药品
    OPT_DELETE_TDRUG_DESC("PrescriptionController/removeMedicine"),//删除添加的药品
    OPT_UPDATE_NAME_DESC("PrescriptionController/updatePrescriptionDoctorUsual"),//重新给常用处方取别名
    OPT_SCDRUG_NAME_DESC("PrescriptionController/createPrescription"),//生成电子处方
    OPT_SIGN_NAME_DESC("PrescriptionController/doctorSign"),//签名
    OPT_SELETED_PRESC_DESC("PrescriptionOrderController/selectDiseasePrescription"),//患者订单的症结处方
    OPT_RECIPE_RECORD("PrescriptionController/getPrescriptionInfoListByPage"),//处方笺记录

    //初始化医生信息
    OPT_GET_DOC("doctor/getBaseInfo"),
    OPT_GET_DOC_Result("doctor/authenticationResult"),
    OPT_SET_START_TIME("newDoctorBaseInfo/updateTime"), //设置上班时间新

    /**
     * Entries may carry trailing comments with spaces or extra words. Only the quoted string is
     * stored.
     */
    OPT_GET_ONLINE_HOSPITAL("doc/getOnlineHospitalPageInfo"),//线上诊室第一个 医院列表
    OPT_GET_ORDERS_LIST("order/getDoctorOrderInfo"), //订单查询
    OPT_GET_ORDERS_INFO("order/getDoctorOrderDetailInfo"), //订单查询
    OPT_GET_ONLINE_SCHEDULE("doctorController/getDoctorSchedule"),  //预约时间的查询 返回数组
    OPT_GET_ONLINE_PHONECENTER_HISTORY("admissionsCenter/getPhoneCenterByPage"),//响应通话中心历史记录
    OPT_GET_ONLINE_PHONECENTER("admissionsCenter/getPhoneCenter"),//响应通话中心获取当前电话

    OPT_GET_ONLINE_CASELIST("consultServerPlan/list"), //获取方案列表
    OPT_GET_ONLINE_CASEDELE("consultServerPlan/delete"), //删除我的医疗方案
    OPT_GET_ONLINE_CASEADD("consultServerPlan/add"), //添加编辑医疗方案
    OPT_GET_ONLINE_CASEINFO("consultServerPlan/info"), //添加编辑医疗方案详情
    // 会诊相关：发送邀请
    OPT_GET_ONLINE_INVITE("consultServer/invite"), //邀请会诊

    OPT_GET_ONLINE_GROUPS("consultServer/groups"), //获取会诊的群

    //新增在线问诊状态接口接口
    OPT_SEND_LOGIN_INFO("logInOut/saveDeviceInfo"), //登录上传信息
    OPT_GET_ONLINE_STATUS("close/getStatus"),//在线问诊系统的状态查询
    OPT_SET_ONLINE_STATUS("close/timeStatus"), //在线问诊系统的状态修改

    // 扫码加号
    OPT_departmentWithDiseaseLis("doctor/departmentWithDiseaseList"),//医生擅长疾病的查询
    OPT_ADD_DOC_BY_SCANCODE("tzz/addDoctors"), //扫一扫添加医生信息
    OPT_GET_CHANGE_STATUS("tzz/changeStatus"), //改状态
    OPT_GET_DOC_PHONE("tzz/getDoctorsByPhone"), //获取申请中医生通过手机号验证
    OPT_GET_TARGET_DOCTORS("tzz/getTargetDoctors"), //获取开启转诊医生列表
    OPT_SAVE_DESCRIPTION("tzz/saveDescription"), //保存病历信息
    OPT_GET_UUID("diseasedescription/getUUID"), //获取订单的uuid
    OPT_SAVE_FILES("tzz/saveFiles"), //上传图片
    OPT_GET_ORDER_DETAIL("tzz/getOrderDetail"), //根据病例id获取病例详情
    OPT_SET_ORDER_DETAIL("tzz/doctorConfirm"), //医生确认病例

    OPT_GET_ALLORDER("allorder/getCustomersByDoctorId"),
    OPT_GET_ALLORDER_INFO("allorder/getCustomersByDoctorIdForTransfer"),
    OPT_GET_ALL_CUSTOMER_BYDOCTORID("doc/getAllCustomerByDoctorId"),//全部患者列表
    OPT_GET_NEWCUSTOMER_BYDOCTORID("doc/getNewCustomerByDoctorId"),//新患者列表
    OPT_DOCTORAGREE_ADDCUSTOMER("doc/doctorAgreeAddCustomer"),//同意加好友

    OPT_GET_DOCTOR_CREATE_TAB("doc/getDoctorCreateTab"),//获取标签列表 doc/getDoctorCreateTab
    OPT_DOCTOR_ADD_NEWTAB("doc/addOrUpdateNewTab"), //添加或编辑标签
    OPT_GET_PATIENT_BYTABID("doc/getPatientByTabId"),//根据标签id获取患者列表
    OPT_GET_SEND_MESSAGEINFO("doc/getDoctorBatchSendMessageInfo"),//跳转到消息界面获取会诊信息
    OPT_DOCTOR_SENDMESSAGE_TOCUSTOMERGROUP("doc/doctorSendMessageToCustomerGroup"),//给群发消息

    OPT_GET_DOCTOR_FASTREPLY("customerModuleController/getDoctorFastReply"),//获取快速回复
    OPT_DELETE_DOCTOR_FASTREPLY("customerModuleController/deleteDoctorFastReplyByDoctorId"),//批量删除快速回复
    OPT_ADD_DOCTOR_FASTREPLY("customerModuleController/addDoctorFastReplyByDoctorId"),//添加快速回复

    OPT_GET_MYCUSTOMER_FILE("customerModuleController/getMyCustomerFile"),//获取自己的文件列表
    OPT_GETMYCUSTOMER_FILE_BYCATEGORY("customerModuleController/getMyCustomerFileBycategory"),//根据目录id获取文件列表

    OPT_GET_TECHNICAL_OFFICESINFO("customerModuleController/getTechnicalOfficesInfo"),//获取工作室列表
    OPT_GET_CUSTOMER_FORSEARCH("doc/getCustomerForSearch"),//获取搜索的好友列表
    OPT_CUSTOMER_FILE_WITHLIKE_BYDOCTORID("customerModuleController/getCustomerFileWithLikeByDoctorId"),//模糊匹配文件
    OPT_CUSTOMER_FILE_WITHLIKE_BYCATEGORY("customerModuleController/getCustomerFileWithLikeByCategory"),//按目录模糊匹配文件
    OPT_CANCEL_COLLECT("customerModuleController/cancelCollect"),//取消文件的收藏 customerModuleController/cancelCollect

    OPT_ADD_CUSTOMER_BY_SCANCODE("doc/addCustomerByScanCode"),//扫码被加用户进行处理
    OPT_info("doctorAccount/info"),//账户余额
    OPT_cashFlowLogs("doctorAccount/cashFlowLogs"),//提现记录
    OPT_logs("doctorAccount/logs"),//流水记录
    OPT_creditsLogs("doctorAccount/creditsLogs"),//积分记录
    OPT_withdrawCash("doctorAccount/withdrawCash"),//提现操作
    get_VisitPriceByDoctorId("server/getVisitPriceByDoctorId"),//查询上门价格
    /**
     * The get_ and set_ prefixes don't separate reads from writes. get_setPhonePriceByDoctorId has
     * a set action in its path, and every constant is sent as POST either way.
     */
    get_setPhonePriceByDoctorId("server/setPhonePriceByDoctorId"),//设置电话价格
    get_getPhonePriceByDoctorId("server/getPhonePriceByDoctorId"),//获取电话价格
    get_setVisitPriceByDoctorId("server/setVisitPriceByDoctorId"),//设置上门价
    get_getDoctorPutOnRecordInfo("doc/getDoctorPutOnRecordInfo"),//获取备案证信息
    get_saveDoctorHandSginInfo("doc/saveDoctorHandSginInfo"),//保存个人签名
    get_checkDoctorIsAuthentication("doc/checkDoctorIsAuthentication"),//是否认证修改信息 如果为true则不能修改
    get_saveOrUpdateDoctorCardTemplate("doc/saveOrUpdateDoctorCardTemplate"),//保存（或更新）名片模板
    get_getDoctorVisitTime("server/getDoctorVisitTime"),//获取上门时间
    get_saveVisitTimeByDoctorId("server/saveVisitTimeByDoctorId"),//保存上门时间
    get_deleteDoctorVisitTime("server/deleteDoctorVisitTime"),//删除上门时间
    get_editVisitPlace("doctor/editVisitPlace"),//  服务医院
    /**
     * This update check uses a different path from OPT_checkAppUpdate.
     */
    CHECKUPDATE("appVersion/lastVersion"),  //检查更新

    get_DoctorAutoWork("userDoctorNew/getDoctorAutoWork"),
    set_DoctorAutoWork("userDoctorNew/setDoctorAutoWork"),
    DO_ALIPAY_REQUEST("donation/doalipayrequest"),
    DO_WECHAT_REQUEST("donation/dowxpayrequest"),
    GET_DONATION_CONFIG("donation/getDonationConfig"),//捐赠积分配置信息
    GET_PAY_RESULT("donation/getDonationOrderStatus"),//查询支付结果
    //权限url
    get_Doctor_Authority("doctor/authority"),
    /**
     * The semicolon ends the constant list. A new endpoint goes before it, separated from the
     * others by a comma, and it takes the one-argument constructor unless another is named.
     */
    get_Doctor("doc/getMyCardForDoctor");//新名片夹
    /**
     * 定义各个接口访问时必须使用的HTTP的请求方法
     */
    public enum RequestMethod {
        // 目前只定义了post方式，如果还需要其余方式自行添加
        POST("POST");


        /**
         * Holds the string given to the constant's constructor. For POST this is "POST", which
         * getRequestMethodName returns unchanged.
         */
        private String requestMethodName;

        /**
         * Called once for each RequestMethod constant when the class loads, so every constant's
         * name is fixed from then on.
         */
        RequestMethod(String requestMethodName) {
            this.requestMethodName = requestMethodName;

        }

        /**
         * Returns the method name as the HTTP method string the network layer can use, rather than
         * the enum constant itself.
         */
        public String getRequestMethodName() {
            return requestMethodName;
        }

    }

    //---------------------------------------------------------------------------------------------------
    private RequestMethod requestMethod = RequestMethod.POST;
    /**
     * Field initializers run before each constructor body, so this value and the POST default
     * above stay in place unless a constructor assigns them.
     */
    private int retryNumber = 1;
    /**
     * This field is not final, because setOpt can replace it after the constant is built.
     */
    private String opt;

    /**
     * Every constant declared above uses this form, so each one gets POST and a retryNumber of 1.
     */
    ServerInterfaceDefinition(String opt) {
        this.opt = opt;
    }

    /**
     * Replaces the POST default but leaves retryNumber at its initial value of 1.
     */
    ServerInterfaceDefinition(String opt, RequestMethod requestMethod) {
        this.opt = opt;
        this.requestMethod = requestMethod;
    }

    /**
     * Stores retryNumber with no range check, so a value of zero or below is kept as given.
     */
    ServerInterfaceDefinition(String opt, RequestMethod requestMethod, int retryNumber) {
        this.opt = opt;
        this.requestMethod = requestMethod;
        this.retryNumber = retryNumber;
    }

    /**
     * Returns the current path, which is the declared string unless setOpt has replaced it.
     */
    public String getOpt() {
        return opt;
    }

    /**
     * Returns the constant's method. For every constant declared here this is POST.
     */
    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * Returns the count from the field, which is 1 for every constant declared here.
     */
    public int getRetryNumber() {
        return retryNumber;
    }

    /**
     * Each enum constant is a single shared instance, so the new path is seen by every later
     * getOpt call on this constant in the process. The argument is stored without a null check.
     */
    public void setOpt(String opt) {
        this.opt = opt;
    }
}
