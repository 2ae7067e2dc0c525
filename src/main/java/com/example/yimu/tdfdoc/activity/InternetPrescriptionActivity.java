/*
 * Shows a prescription slip passed in through the intent and lets the doctor sign and submit it.
 * initView copies the prescription bean and the submit parameter map from the intent, and Update
 * fills the header, footer and drug grid when a bean is present. dealLogicAfterInitView then asks
 * the server for the doctor's stored signature. Every network reply arrives in mHander under its
 * request code: 1234 decides whether a stored signature is shown or a new one must be drawn in
 * SignActivity, 1231 handles the submit, and 1002 handles the signature upload. Both completion
 * paths clear the shared app data, close two earlier screens and hand the new prescription id on
 * through Constant before this screen finishes.
 */
package com.example.yimu.tdfdoc.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.MDrugShowAdapter;
import com.example.yimu.tdfdoc.adapter.SerializableMap;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.PrescriPtionBeen;
import com.example.yimu.tdfdoc.been.PrescriptionBody;
import com.example.yimu.tdfdoc.been.SignGetBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.BitmapUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.google.gson.Gson;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Screen state is split between the prescription bean, the submit map received with it, the
 * SignGetBean from the signature lookup and the prescription id from the submit reply. The handler
 * below reads and writes all of them on the main thread.
 */
public class InternetPrescriptionActivity extends BaseActivity {
    private TextView mDNumber, mBlNumber, title, mErPu, mFb, mKdesk,
            mCreatTime, mCreatName, mCreatSex, mCreatAge, mCreatAddress,
            mCreatDrug, mCreatDoc, mCreatDay, mCreatSjs, mCreatSxs;
    private ImageView im_back_common, tdf_auditor, mCreatSign;
    private Context mContext;
    private LinearLayout bg, bg1;
    private GridView mGridview;
    private List<PrescriptionBody> listsize;
    private int prescDay;
    private TextView tv_presc_day;
    private LinearLayout presc_submit_sign;
    private String lc_zd;
    private PrescriPtionBeen prescriPtionBeen;
    private TextView pre_lc_zd;
    /**
     * Submit parameters taken from the intent's SerializableMap in initView. It stays null when no
     * prescription bean arrived. The submit click adds patientId to it before posting.
     */
    private Map<String, String> map;
    /**
     * Drug lines of the shown prescription. saveDrugDtail replaces the list, and the completion
     * broadcast sends it whole, so it is still the empty initial list if Update never ran.
     */
    private List<PrescriptionBody> listBody = new ArrayList<>();
    /**
     * Prescription id from a successful submit reply. It is kept in a field because the 1002
     * upload reply needs it again after the submit case has returned.
     */
    private String object;
    /**
     * Receives the HTTP replies posted by NetUtil, keyed by the request code given with each
     * request. The progress dialog is dismissed first for every message, whatever the outcome.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                // A reply holding a full prescription: fastjson parses its object string into the
                // bean, and Update redraws every field from it.
                case 1225:
                    JSONObject response = (JSONObject) msg.obj;
                    if (response.get("success").equals(true)) {
                        if (response.getString("object") != null) {
                            prescriPtionBeen = JSONObject.parseObject(response.getString("object"), PrescriPtionBeen.class);
                            Log.e("dd", "orderInfoDetails:" + prescriPtionBeen.toString());
                            Update();
                        }
                    } else if (response.get("success").equals(false)) {
                        String message = response.get("message").toString();
                        Utils.showToast(mContext, message);
                    }
                    break;
                // Submit reply. statusCode "1" means the prescription was saved and object holds
                // its id. Any other code only shows the server message, and the screen stays open.
                case 1231:
                    JSONObject responsesubmit = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    if (responsesubmit.get("success").equals(true)) {
                        String message = responsesubmit.get("message").toString();
                        String m = String.valueOf(responsesubmit.get("statusCode"));
                        if (m.equals("1")) {
                            object = responsesubmit.get("object").toString();
                            // bean is filled by the 1234 reply; it or its data stays null if that failed. Status "0"
                            // means a signature is stored on the server, so the prescription is
                            // complete now. Any other status means the drawn signature must be
                            // uploaded first, and completion then happens in case 1002.
                            if (bean != null && bean.getData() != null && "0".equals(bean.getData().getSignatureStatus())) {
                                // Completion: clears the shared app data, finishes
                                // PrescDrugActivity and DrTaoDrugHome when their instances are
                                // still running, and publishes the id in
                                // Constant.FLAG_PRESC_SUCESS.
                                SoftApplication.myApp.clear();
                                if (PrescDrugActivity.class != null && !PrescDrugActivity.instance.isFinishing()) {
                                    PrescDrugActivity.instance.finish();
                                }
                                if (DrTaoDrugHome.class != null && !DrTaoDrugHome.instance.isFinishing()) {
                                    DrTaoDrugHome.instance.finish();
                                }
                                Constant.FLAG_PRESC_SUCESS = object;
                                // flagCFQ selects how the result is handed back. "1" broadcasts
                                // the drug list and the id, "2" appends the id to
                                // Constant.listCFQ, and any other value only sets
                                // FLAG_PRESC_SUCESS.
                                if (Constant.flagCFQ.equals("1")) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.example.yimu.tdfdoc.aa");
                                    // setPackage limits delivery of the broadcast to receivers
                                    // inside this app's own package.
                                    intent.setPackage(getPackageName());
                                    //添加需要传输的数据
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("object", (Serializable) listBody);
                                    intent.putExtras(bundle);
                                    intent.putExtra("objectID", object);
                                    sendBroadcast(intent);
                                } else if (Constant.flagCFQ.equals("2")) {
                                    Constant.listCFQ.add(object);
                                }
                                InternetPrescriptionActivity.this.finish();
                            }else{
                                // Reached when no signature is stored on the server. The file is
                                // posted as multipart part "file" together with the doctor,
                                // prescription and customer ids. The screen closes only when reply
                                // 1002 reports success.
                                String path = "/sdcard/sign.png";
                                if(TextUtils.isEmpty(path)){
                                    Utils.showToast(mContext,"文件错误，请重新上传！！");
                                }else{
                                    File file = new File(path);
                                    Map<String, String> params = new TreeMap<>();
                                    params.put("doctorId",doctorId);
                                    params.put("prescriptionId",object);
                                    params.put("customerId",Constant.CUSTOMID_ID);
                                    NetUtil.executeHttpRequestFile(mContext, params,file,"file", "https://server.example:8443/app/rest/" +
                                                    ServerInterfaceDefinition.OPT_SIGN_NAME_DESC.getOpt(),
                                            mHander, 1002);
                                }
                            }
                        }else{
                            Utils.showToast(mContext, message);
                        }
                    } else if (responsesubmit.get("success").equals(false)) {
                        String message = responsesubmit.get("message").toString();
                        Utils.showToast(mContext, message);
                    }
                    break;
                // Request error code: a toast is shown and no state changes, so the user can press
                // submit again.
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                // Signature upload reply. On success it runs the same completion steps as the
                // stored-signature branch of 1231, using the id saved in object.
                case 1002:
                    JSONObject responseDelete = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    if (responseDelete.get("success").equals(true)) {
                        SoftApplication.myApp.clear();
                        if (PrescDrugActivity.class != null && !PrescDrugActivity.instance.isFinishing()) {
                            PrescDrugActivity.instance.finish();
                        }
                        if (DrTaoDrugHome.class != null && !DrTaoDrugHome.instance.isFinishing()) {
                            DrTaoDrugHome.instance.finish();
                        }
                        Constant.FLAG_PRESC_SUCESS = object;
                        if (Constant.flagCFQ.equals("1")) {
                            Intent intent = new Intent();
                            intent.setAction("com.example.yimu.tdfdoc.aa");
                            intent.setPackage(getPackageName());
                            //添加需要传输的数据
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("object", (Serializable) listBody);
                            intent.putExtras(bundle);
                            intent.putExtra("objectID", object);
                            sendBroadcast(intent);
                        } else if (Constant.flagCFQ.equals("2")) {
                            Constant.listCFQ.add(object);
                        }
                        InternetPrescriptionActivity.this.finish();
                    } else if (responseDelete.get("success").equals(false)) {
                        String message = responseDelete.get("message").toString();
                        Utils.showToast(mContext, message);
                    }
                    break;
                // Signature lookup reply, decoded again with Gson and kept in bean for the submit
                // case. Status "0" shows the stored image and disables every way to open
                // SignActivity. Any other status hides the image, so the next submit click asks
                // for a drawing first.
                case 1234:
                    JSONObject resSign = (JSONObject) msg.obj;
                    Gson gson = new Gson();
                    bean = gson.fromJson(resSign.toString(), SignGetBean.class);
                    // A failed lookup or a statusCode other than "1001" leaves the views as laid
                    // out. bean still holds that reply, so the stored-signature check in 1231
                    // fails and the upload branch is taken.
                    if (bean.isSuccess() && "1001".equals(bean.getStatusCode())) {
                        if ("0".equals(bean.getData().getSignatureStatus())) {

                            image.setVisibility(View.VISIBLE);
                            Glide.with(mContext)
                                    .load("https://server.example:8443/app" + bean.getData().getSignatureImg())
                                    .into(image);
                            sign_ll.setEnabled(false);
                            image.setEnabled(false);
                            mCreatSign.setEnabled(false);

                        } else {
                            // The submit click tests the image's visibility, so hiding it here
                            // routes that click into the signing branch. INVISIBLE keeps the
                            // layout slot in place.
                            image.setVisibility(View.INVISIBLE);
                            sign_ll.setEnabled(true);
                            image.setEnabled(true);
                            mCreatSign.setEnabled(true);
                        }
                    }
                    break;
            }
            ;
        }
    };
    private LinearLayout sign_ll;
    private ImageView image;
    private SignGetBean bean;
    private TextView tv_er_pu;
    private String doctorId;
    private Boolean lb;
    private ImageView sign_red;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.EDIT_DESC = "";
    }


    private void Update() {
        // Requires prescriPtionBeen to be set and the views to be found in initView. Type "普通处方"
        // gives a white background and "儿科处方" a light green one. Any other type leaves both
        // backgrounds and the label as laid out.
        if (prescriPtionBeen.getPrescriptionHeader().getPrescriptionType().equals("普通处方")) {
            bg1.setBackgroundColor(Color.parseColor("#ffffff"));
            mErPu.setText("普通");
            bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_line_bg));
        } else if (prescriPtionBeen.getPrescriptionHeader().getPrescriptionType().equals("儿科处方")) {
            bg1.setBackgroundColor(Color.parseColor("#d2ffc4"));
            mErPu.setText("儿科");
            bg.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_line_bg_1));
        }
        // The fallback applies when the value is null or its string form is empty.
        if (prescriPtionBeen.getPrescriptionHeader().getMoneyType() == null || TextUtils.isEmpty(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getMoneyType()))) {
            mFb.setText("自费");
        } else {
            mFb.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getMoneyType()));
        }
        // A missing or blank department shows "无".
        if (prescriPtionBeen.getPrescriptionHeader().getDepartment() == null || TextUtils.isEmpty(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getDepartment()))) {
            mKdesk.setText("无");
        } else {
            mKdesk.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getDepartment()));
        }
        // createTime is parsed as a long and formatted by VeDate. A string that is not numeric
        // throws NumberFormatException here.
        mCreatTime.setText(VeDate.getBirthDateToString(Long.parseLong(prescriPtionBeen.getPrescriptionHeader().getCreateTime())));
        // A null or empty name is shown as "匿名患者".
        if (prescriPtionBeen.getPrescriptionHeader().getName() == null || TextUtils.isEmpty(prescriPtionBeen.getPrescriptionHeader().getName())) {
            mCreatName.setText(String.valueOf("匿名患者"));
        } else {
            mCreatName.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getName()));
        }
        mCreatSex.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getSex()));
        // The birth value is shown as is with "岁" appended, so 30 gives "30岁"; no date arithmetic
        // is done.
        mCreatAge.setText(prescriPtionBeen.getPrescriptionHeader().getBirth() + "岁");
        // When there is no address, the phone number fills the address field instead.
        if (prescriPtionBeen.getPrescriptionHeader().getAddress() == null || TextUtils.isEmpty(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getAddress()))) {
            mCreatAddress.setText(prescriPtionBeen.getPrescriptionHeader().getPhone());
        } else {
            mCreatAddress.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getAddress()));
        }

        mCreatDrug.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getDiagnosis()));
        mCreatDoc.setText(String.valueOf(prescriPtionBeen.getPrescriptionFooter().getDoctor()));
        mCreatDay.setText(String.valueOf("该处方" + prescriPtionBeen.getPrescriptionFooter().getPrescriptionEnableTime() + "内有效"));

        // When a checker is set, both pharmacist lines get the label followed by that name.
        // Otherwise both lines keep only their labels.
        if (prescriPtionBeen.getPrescriptionFooter().getChecked() != null && !TextUtils.isEmpty(String.valueOf(prescriPtionBeen.getPrescriptionFooter().getChecked()))) {
            mCreatSjs.setText("审计/调配/核对/发药师：" + prescriPtionBeen.getPrescriptionFooter().getChecked());
            mCreatSxs.setText("线上审核/药师：" + prescriPtionBeen.getPrescriptionFooter().getChecked());
        } else {
            mCreatSjs.setText("审计/调配/核对/发药师：");
            mCreatSxs.setText("线上审核/药师：");
        }

        // The drug grid is filled last, once the header and footer text is in place.
        saveDrugDtail();
    }

    //显示药品详细信息列表
    private void saveDrugDtail() {
        // The body list is also kept in listBody because the completion broadcast sends it; a null
        // list would fail at size().
        listBody = prescriPtionBeen.getPrescriptionBody();
        Log.e("药品列表", listBody.size() + "----");
        MDrugShowAdapter adapter = new MDrugShowAdapter(mContext, listBody);
        mGridview.setAdapter(adapter);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_intent_pre_activity);
        mContext = this;
        doctorId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        bg1 = (LinearLayout) findViewById(R.id.li_my_color);

        bg = (LinearLayout) findViewById(R.id.li_presription_lb);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        PrescriPtionBeen user = (PrescriPtionBeen) getIntent().getSerializableExtra("user");
        SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get("map");

        title = (TextView) findViewById(R.id.tv_title_common);
        tdf_auditor = (ImageView) findViewById(R.id.tdf_auditor);
        mDNumber = (TextView) findViewById(R.id.presc_num);
        mBlNumber = (TextView) findViewById(R.id.presc_num1);
        mErPu = (TextView) findViewById(R.id.tv_er_pu);
        mFb = (TextView) findViewById(R.id.tv_fb);
        mKdesk = (TextView) findViewById(R.id.presc_ks);
        mCreatTime = (TextView) findViewById(R.id.presc_sj);
        mCreatName = (TextView) findViewById(R.id.presc_name);
        mCreatSex = (TextView) findViewById(R.id.presc_sex);
        mCreatAge = (TextView) findViewById(R.id.presc_age);
        mCreatAddress = (TextView) findViewById(R.id.presc_adress);
        mCreatDrug = (TextView) findViewById(R.id.pre_lc_zd);
        mCreatDoc = (TextView) findViewById(R.id.presc_docname);
        mCreatDay = (TextView) findViewById(R.id.tv_presc_day);
        mCreatSxs = (TextView) findViewById(R.id.xs);
        mCreatSjs = (TextView) findViewById(R.id.sjs);
        mCreatSign = (ImageView) findViewById(R.id.image_sign);
        sign_ll = (LinearLayout) findViewById(R.id.sign_ll);
        sign_ll.setOnClickListener(this);

        title.setText("处方笺");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);

        im_back_common.setOnClickListener(this);
        mGridview = (GridView) findViewById(R.id.conpon_list_persc);
        // A transparent selector hides the press highlight on the drug rows.
        mGridview.setSelector(new ColorDrawable(0));
        mGridview.setFocusable(false);
        mGridview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        mGridview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 消费所有触摸事件，禁止列表自身滑动
                return true;
            }
        });

        MDrugShowAdapter adapter = new MDrugShowAdapter(mContext, listsize);
        tv_presc_day = (TextView) findViewById(R.id.tv_presc_day);
        presc_submit_sign = (LinearLayout) findViewById(R.id.presc_submit_sign);
        // image and mCreatSign refer to the same image_sign view, so enabling or disabling one
        // affects the other.
        image = (ImageView) findViewById(R.id.image_sign);
        image.setOnClickListener(this);
        presc_submit_sign.setOnClickListener(this);
        if (user != null) {
            prescriPtionBeen = user;
            map = serializableMap.getMap();
            Update();
        }
    }

    @Override
    public void dealLogicAfterInitView() {
        initSign();
    }

    /*获取签名及状态*/
    private void initSign() {
        // The parameter map is empty because the doctor id travels in the URL path, for example
        // doctor/42/signature; the reply goes to case 1234.
        Map<String, String> params = new TreeMap<>();
        NetUtil.executeHttpRequestGet(mContext, params, "https://server.example:8443/app/rest/" + "doctor" + "/" + doctorId + "/signature",
                mHander, 1234);
    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.presc_submit_sign:
                if (image.getVisibility() == View.VISIBLE) {
                    // patientId comes from the order kept in SoftApplication and is added to the
                    // map received with the prescription. The reply goes to case 1231.
                    map.put("patientId", SoftApplication.orderListBean.getCustomerId());
                    NetUtil.executeHttpRequest(mContext, map, "https://server.example:8443/app/rest/" +
                            ServerInterfaceDefinition.OPT_SCDRUG_NAME_DESC.getOpt(), mHander, 1231);

                } else {
                    requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            new Runnable() {
                                @Override
                                public void run() {
                                    startActivityForResult(new Intent(mContext, SignActivity.class),1);
                                }
                            },
                            new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToast(InternetPrescriptionActivity.this, getString(R.string.setPtession));
                                }
                            });
                }
                break;
            case R.id.btn_back_common:
                finish();
                break;

            case R.id.sign_ll:
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(new Intent(mContext,SignActivity.class),1);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(InternetPrescriptionActivity.this, getString(R.string.setPtession));
                            }
                        });
                break;
            case R.id.image_sign:
                requestPermission(6, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new Runnable() {
                            @Override
                            public void run() {
                                startActivityForResult(new Intent(mContext,SignActivity.class),1);
                            }
                        },
                        new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(InternetPrescriptionActivity.this, getString(R.string.setPtession));
                            }
                        });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 1){
            image.setVisibility(View.VISIBLE);
            image.setImageBitmap(BitmapUtil.getImageFromSDCard("sign"));
        }
    }
}
