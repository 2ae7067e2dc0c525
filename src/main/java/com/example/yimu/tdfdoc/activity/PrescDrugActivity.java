/*
 * Lets a doctor turn the drugs gathered in the application-wide list from
 * softApplication.getMyApp() into a prescription. A grid shows each drug with quantity and usage,
 * a bottom sheet edits one drug's route, frequency, dose and timing, and the total of price times
 * quantity is redrawn after every change. Two server lists, requested once the views are bound,
 * supply the ids for prescription type and validity period. Sheet edits sit in the Updata fields
 * until its confirm button copies them back to the drug. Submitting checks the input, then passes
 * a request map and a prescription bean to InternetPrescriptionActivity.
 */
package com.example.yimu.tdfdoc.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.BaseSwipeAdapter;
import com.example.yimu.tdfdoc.adapter.SerializableMap;
import com.example.yimu.tdfdoc.adapter.TagAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.PrecTimeBeen;
import com.example.yimu.tdfdoc.been.PrescriPtionBeen;
import com.example.yimu.tdfdoc.been.PrescriptionBody;
import com.example.yimu.tdfdoc.been.PrescriptionFooter;
import com.example.yimu.tdfdoc.been.TaoDrugHomeSearchListsbeen;
import com.example.yimu.tdfdoc.been.prescriptionHeader;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.swipe.SimpleSwipeListener;
import com.example.yimu.tdfdoc.swipe.SwipeLayout;
import com.example.yimu.tdfdoc.util.Emoji;
import com.example.yimu.tdfdoc.util.MathDoubleUtil;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.NoFastClickUtils;
import com.example.yimu.tdfdoc.util.StringUtils;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.view.AddAndSubText;
import com.example.yimu.tdfdoc.view.MyDialog;
import com.example.yimu.tdfdoc.view.TypographyView1;
import com.hhl.library.FlowTagLayout;
import com.hhl.library.OnTagSelectListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Also serves as the item click and long-click listener of the drug grid: a tap opens the usage
 * sheet for that drug, and a long press asks before removing it.
 */
public class PrescDrugActivity extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private ImageView message_photo;
    private TextView tv_zf, title;
    private EditText edit_ss;
    private Context mContext;
    public ArrayList<PrescriptionBody> listsize = new ArrayList<>();
    private ImageView ivClose, im_back_common;
    private FlowTagLayout mColorFlowTagLayout;
    private TagAdapter<String> mColorTagAdapter;
    private FlowTagLayout mSizeFlowTagLayout;
    private TagAdapter<String> mSizeTagAdapter;
    private FlowTagLayout mMobileFlowTagLayout;
    private FlowTagLayout mTimeFlowTagLayout;
    private TagAdapter<String> mMobileTagAdapter;
    private TagAdapter<String> mTimeTagAdapter;
    private List<String> dataSourcecolor;
    private View contentView;
    private MDrugAdapter adapter;
    /**
     * Set to the running activity in setContentLayout and reset to null in onDestroy, so it is
     * non-null only while this screen exists.
     */
    public static PrescDrugActivity instance;
    /**
     * Name of the chosen prescription type; upData1 matches it against the names in beensType to
     * find mType.
     */
    String type = "普通处方";
    /**
     * True while the normal prescription is selected and false for the pediatric one; the cf_qh
     * switch flips it.
     */
    private Boolean lb = true;
    private TextView tv_shop_price_name, tv_shop_guige, tv_shop_guige_1, tv_shop_guige_jx, mCfqh, tvName, tvSex, tvAge;
    private ImageView user_presc_img, cf_qh;
    private MyDialog mBottomSheetDialog;
    private GridView mGridview;
    private EditText cf_zd;
    /**
     * jl, pl and sj hold hand-entered texts for the dose unit, frequency and timing groups. They
     * are filled from the entry dialog or from a stored manual choice, and cleared when the sheet
     * is dismissed.
     */
    public String jl;
    public String pl;
    public String sj;
    private String doctorId;
    private TextView mAddDrug, bz_tv;
    /**
     * Server ids of the chosen prescription type and validity period, set by upData1 and upData
     * and sent as prescriptionTypeId and enableTimeLongId.
     */
    private String mType, mTime;
    /**
     * Note for the drug open in the sheet; the confirm button stores this value, not Updatabz.
     */
    private String bz, shoushu;
    private EditText et_count;
    private TextView more;
    private Button iv_count_add, iv_count_minus;
    /**
     * Hand-entered route text, handled like jl, pl and sj.
     */
    public String tj;
    /**
     * Accumulator for the total price: each recompute adds every drug into it and sets it back to
     * "0" right after, so the next sum starts from zero.
     */
    private String price1 = "0";
    private double myPrice = 0.0;
    private String huitj;
    /**
     * Pending values for the drug open in the sheet. showDialog1 loads them and only the confirm
     * button writes them back; the fields ending in s hold the label of the tag picked in each
     * group.
     */
    private String Updatabz;
    private String Updatapl, Updatapls;
    private String Updatanum;
    private String Updatasj, Updatasjs;
    private String Updatajl, Updatajls;
    private String Updatatj, Updatatjs;
    private LinearLayout ll_bz;
    private Dialog dia;
    private TypographyView1 tv_idear;
    private TextView tv_creat_preact;

    private SoftApplication softApplication;
    private AddAndSubText cv_counter, cv_counter_one;
    private String Updatajlnum;
    /**
     * Set during submission when at least one drug has no route, which blocks the hand-off.
     */
    private boolean yfBoolean = false;
    private String price;
    private List<TaoDrugHomeSearchListsbeen> mApplist;
    /**
     * Prescription bean built on submit and handed to the next screen under the key "user".
     */
    private PrescriPtionBeen been;
    /**
     * Request parameters built on submit and passed on under the key "map".
     */
    private Map<String, String> map;
    /**
     * Sent as prescriptionId on submit; this screen never changes it from empty.
     */
    private String prescriptionId = "";

    /**
     * True when the string holds only the ASCII digits 0 to 9: "123" matches, "12a" does not, and
     * an empty string also matches because * allows zero digits.
     */
    public static boolean isNumeric1(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_presc_drug);
        mContext = this;
        // doctorId is read once here and sent with both list requests and with the submission.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();
        instance = this;
        softApplication = (SoftApplication) getApplication();
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("处方笺");

        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);

        mGridview = (GridView) findViewById(R.id.tdf_cf_gridview);
        // The transparent selector removes the highlight that grid cells would otherwise show when
        // pressed.
        mGridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridview.setFocusable(false);
        mGridview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        cf_qh = (ImageView) findViewById(R.id.cf_qh);

        et_count = (EditText) findViewById(R.id.et_count);
        iv_count_minus = (Button) findViewById(R.id.iv_count_minus);
        iv_count_add = (Button) findViewById(R.id.iv_count_add);
        iv_count_minus.setOnClickListener(this);
        iv_count_add.setOnClickListener(this);
        cf_qh.setOnClickListener(this);
        mCfqh = (TextView) findViewById(R.id.tdf_cf_qh_tv);
        mAddDrug = (TextView) findViewById(R.id.cf_add_drug);
        mAddDrug.setOnClickListener(this);
        cf_zd = (EditText) findViewById(R.id.cf_zd);
        // The watcher is attached before the saved text is put back, so a restored diagnosis
        // longer than num characters is cut to that length too.
        cf_zd.addTextChangedListener(new MyTextWatch(cf_zd));
        // Constant.EDIT_DESC carries the diagnosis between visits: onDestroy stores the field's
        // text there and this line restores it.
        cf_zd.setText(Constant.EDIT_DESC);
        cf_zd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    cf_zd.requestFocus();
                } else {
                    cf_zd.clearFocus();
                }
            }
        });
        tv_creat_preact = (TextView) findViewById(R.id.tv_creat_preact);
        tv_creat_preact.setOnClickListener(this);
        mGridview.setOnItemClickListener(this);
        mGridview.setOnItemLongClickListener(this);
        tv_price = (TextView) findViewById(R.id.sub_price);
        user_presc_img = (ImageView) findViewById(R.id.user_presc_img);
        tvName = (TextView) findViewById(R.id.user_presc_name);
        tvSex = (TextView) findViewById(R.id.user_presc_sex);
        tvAge = (TextView) findViewById(R.id.user_presc_age);
        // Patient details come from SoftApplication.orderListBean, which has to be set before this
        // screen opens.
        updata();
        setadapter();
    }

    private void updata() {
        // The customer image path from the order is appended to the service base address; if
        // loading fails, the default account picture is shown instead.
        Glide.with(mContext).load("https://rx-service.example:8443/app" + SoftApplication.orderListBean.getCustomerImage()).dontAnimate().error(R.drawable.tdf_prescription_account_picture).into(user_presc_img);
        tvSex.setText(SoftApplication.orderListBean.getCustomerSex());
        tvAge.setText(SoftApplication.orderListBean.getCustomerAge() + "岁");
        tvName.setText(SoftApplication.orderListBean.getCustomerName());
    }

    /**
     * Builds a new adapter over the shared drug list; the screen calls this after each change to
     * the list so the grid is redrawn from scratch.
     */
    private void setadapter() {
        adapter = new MDrugAdapter(mContext);
        mGridview.setAdapter(adapter);
    }

    @Override
    public void dealLogicAfterInitView() {
        // Both list requests go out here, each showing a progress dialog. Until their replies
        // arrive, mType and mTime stay null and et_count has no default period.
        dataType();
        dataTimeType();
        price = "0";
        // Starting total: the sum of price times quantity over all drugs. With drugs at 12.5 x 2
        // and 3 x 1, price comes to 28.
        for (int i = 0; i < softApplication.getMyApp().size(); i++) {
            Log.e("price", price);
            price = String.valueOf(MathDoubleUtil.add(StringUtils.toDouble(price), MathDoubleUtil.mul(StringUtils.toDouble(softApplication.getMyApp().get(i).getPrice()), StringUtils.toDouble(softApplication.getMyApp().get(i).getDrugNum()))));
        }
        tv_price.setText("¥ " + price);

    }

    /**
     * Handles replies by the code each request was sent with: 1004 shows a server error toast,
     * 1226 carries the prescription type list and 1227 the validity period list. The progress
     * dialog is dismissed first for every message.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                case 1226:
                    Log.e("wwwwwwwwwww", "wwwwwwwwww");
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // Only the text "true" or "false" is acted on; any other success value leaves
                    // the reply without effect.
                    if (String.valueOf(res.getString("success")).equals("true")) {
                        if (res.getJSONArray("data") != null) {
                            JSONArray arr = new JSONArray(res.getJSONArray("data"));
                            // The list is kept in beensType so upData1 can look the type id up
                            // again each time the switch flips.
                            beensType = JSON.parseArray(arr.toJSONString(), PrecTimeBeen.class);
                            // Run at once so mType matches the switch's current label without a
                            // tap.
                            upData1();
                        }
                    } else if (String.valueOf(res.getString("success")).equals("false")) {
                        String m = String.valueOf(res.getString("message"));
                        Utils.showToast(mContext, m);
                    }
                    break;
                case 1227:
                    Log.e("wwwwwwwwwww", "eeeeeeeeeee");
                    Utils.dismissProgressDialog();
                    JSONObject reser = (JSONObject) msg.obj;
                    if (String.valueOf(reser.getString("success")).equals("true")) {
                        if (reser.getJSONArray("data") != null) {
                            JSONArray arr = new JSONArray(reser.getJSONArray("data"));
                            // Entries stay in server order; the plus and minus buttons step
                            // through them by index, so that order is the sequence the doctor
                            // sees.
                            beens = JSON.parseArray(arr.toJSONString(), PrecTimeBeen.class);

                            // et_count is bound in initView and bound again here before its
                            // default value is shown.
                            et_count = (EditText) findViewById(R.id.et_count);
                            // The first entry becomes the default period, and upData then finds
                            // its id for mTime.
                            et_count.setText(beens.get(0).getPrescriptionName());

                            upData();
                        }
                    } else if (String.valueOf(reser.getString("success")).equals("false")) {
                        String m = String.valueOf(reser.getString("message"));
                        Utils.showToast(mContext, m);
                    }
                    break;
            }
        }
    };
    private List<PrecTimeBeen> beens = new ArrayList<>();
    private List<PrecTimeBeen> beensType = new ArrayList<>();
    private String customid = "";

    /**
     * 时长类型接口
     */
    private void dataType() {
        // Requests the validity period list; the reply is handled under 1227.
        Utils.showProgressDialog(
                PrescDrugActivity.this, "正在加载...");
        // doctorId is the only parameter.
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", doctorId);
        NetUtil.executeHttpRequest(
                mContext,
                map,
                "https://rx-service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_TIME_TYPE_DESC.getOpt(),
                mHander, 1227);
    }

    /**
     * 处方类型接口
     */
    private void dataTimeType() {
        // Requests the prescription type list; the reply is handled under 1226.
        Utils.showProgressDialog(
                PrescDrugActivity.this, "正在加载...");
        Map<String, String> map = new TreeMap<>();
        map.put("doctorId", doctorId);
        NetUtil.executeHttpRequest(
                mContext,
                map,
                "https://rx-service.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_PRESC_TYPE_DESC.getOpt(),
                mHander, 1226);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // Flips between normal and pediatric and re-runs upData1 so mType follows the label;
            // before the 1226 reply there is nothing to match, and mType keeps its value.
            case R.id.cf_qh:
                if (lb.equals(true)) {
                    mCfqh.setText("儿科处方");
                    lb = false;
                } else if (lb.equals(false)) {
                    mCfqh.setText("普通处方");
                    lb = true;
                }
                upData1();
                break;
            case R.id.cf_add_drug:
                // Closes this screen; the drug list stays in the application object and onDestroy
                // saves the diagnosis.
                finish();
                break;
            case R.id.tv_creat_preact:
                // Checks run in this order: diagnosis present, no emoji, at least one drug, then a
                // route on every drug. The map and bean are built before the route check but are
                // handed on only when it passes.
                String lc_zd = cf_zd.getText().toString().trim();
                if (!TextUtils.isEmpty(lc_zd)) {
                    if (Emoji.containsEmoji(lc_zd)) {
                        Utils.showToast(mContext, "不能输出特殊字符");
                        return;
                    }
                    if (softApplication.myApp == null | softApplication.myApp.size() <= 0) {
                        Utils.showToast(mContext, "请添加药品");
                    } else {
                        yfBoolean = false;
                        // Any drug whose route is empty sets yfBoolean, which blocks the hand-off
                        // below.
                        for (int i = 0; i < softApplication.myApp.size(); i++) {
                            if (TextUtils.isEmpty(softApplication.myApp.get(i).getDrugTj()) || softApplication.myApp.get(i).getDrugTj().equals("")) {
                                yfBoolean = true;
                                Log.e("=-==========", "yfboolean" + yfBoolean);
                            }
                        }
                        Log.e("=-==========", "yfboolean1" + yfBoolean);
                        StringBuffer sb = new StringBuffer();
                        // Each drug adds id**quantity**usage, plus **note when it has a note, and
                        // each entry ends with ##.
                        for (int i = 0; i < softApplication.myApp.size(); i++) {
                            if (TextUtils.isEmpty(softApplication.myApp.get(i).getDrugBz())) {
                                // Each entry carries its own drug's usage text (usageOf).
                                sb.append(softApplication.getMyApp().get(i).getObjId() + "**" + softApplication.getMyApp().get(i).getDrugNum() + "**" + usageOf(i) + "##");
                            } else {
                                sb.append(softApplication.getMyApp().get(i).getObjId() + "**" + softApplication.getMyApp().get(i).getDrugNum() + "**" + usageOf(i) + "**" + softApplication.myApp.get(i).getDrugBz() + "##");
                            }
                            String str = sb.toString();
                            // Drops the trailing "##" separator. With two drugs,
                            // "A**2**X##B**1**Y**note##" becomes "A**2**X##B**1**Y**note", where X
                            // and Y are the drugs' usage texts.
                            String medicineIds = str.substring(0, str.length() - 2);
                            // The map and bean are rebuilt on every pass of this loop; the last
                            // pass, whose medicineIds covers every drug, leaves the values that
                            // are sent.
                            map = new TreeMap<>();
                            map.put("doctorId", doctorId);
                            map.put("customerId", SoftApplication.orderListBean.getCustomerId());
                            map.put("diseaseId", SoftApplication.orderListBean.getDiseaseId());
                            map.put("diagnosis", lc_zd);
                            map.put("medicineInfo", medicineIds);

                            // mType and mTime are null when the type or period reply has not
                            // arrived or held no matching name.
                            map.put("prescriptionTypeId", mType);
                            map.put("enableTimeLongId", mTime);
                            map.put("prescriptionId", prescriptionId);

                            // A server type matching none of these three, or none at all (an order
                            // built on the 在线开方 path), leaves orderType out of the map altogether.
                            if ("健康咨询".equals(SoftApplication.orderListBean.getServerType())) {
                                map.put("orderType", "010002");
                            } else if ("准时预约".equals(SoftApplication.orderListBean.getServerType())) {
                                map.put("orderType", "010001");
                            } else if ("预约诊疗".equals(SoftApplication.orderListBean.getServerType())) {
                                map.put("orderType", "010003");
                            }

                            // 传输值
                            been = new PrescriPtionBeen();
                            // Header values for the next screen: createTime is the current time in
                            // milliseconds as text, and checkedStatus starts at the fixed value
                            // 028001.
                            prescriptionHeader header = new prescriptionHeader();
                            header.setPrescriptionType(mCfqh.getText().toString().trim());
                            header.setBirth(SoftApplication.orderListBean.getCustomerAge());
                            header.setCreateTime("" + System.currentTimeMillis());
                            header.setCheckedStatus("028001");
                            header.setDepartment(SharedPrefHelper.getInstance(mContext).getCacheDepartment());
                            header.setDiagnosis(lc_zd);
                            header.setMoneyType("自费");
                            header.setName(SoftApplication.orderListBean.getCustomerName());
                            header.setPhone(SoftApplication.orderListBean.getPhone());
                            header.setSex(SoftApplication.orderListBean.getCustomerSex());
                            header.setPrescriptionNo("无");
                            // This later call leaves the order's department name in the header,
                            // replacing the cached department set above.
                            header.setDepartment(SoftApplication.orderListBean.getDepartmentName());
                            been.setPrescriptionHeader(header);

                            // One body entry per drug, in list order, carrying its ids, spec,
                            // quantity and usage.
                            List<PrescriptionBody> prescriptionBody = new ArrayList<>();
                            for (int j = 0; j < softApplication.myApp.size(); j++) {
                                PrescriptionBody boby = new PrescriptionBody();
                                boby.setDirId(softApplication.myApp.get(j).getDirId());
                                boby.setDirName(softApplication.myApp.get(j).getDirName());
                                boby.setGuiGe(softApplication.myApp.get(j).getGuiGe());
                                boby.setMedicineNumber(softApplication.getMyApp().get(j).getDrugNum());
                                // Joins this drug's usage text with its note. A null note
                                // appears as the text "null" through string concatenation.
                                boby.setMedicineDescription(usageOf(j) + "**" + softApplication.myApp.get(j).getDrugBz());
                                boby.setUsualName(softApplication.getMyApp().get(j).getUsualName());
                                boby.setYongfayongliang(softApplication.getMyApp().get(j).getYongfayongliang());
                                prescriptionBody.add(boby);
                            }
                            been.setPrescriptionBody(prescriptionBody);


                            // The footer names the logged-in doctor and the period shown in
                            // et_count, so a shown 7 becomes "7天".
                            PrescriptionFooter footer = new PrescriptionFooter();
                            footer.setDoctor(LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getName());
                            // et_count is bound in initView. Its text is set when the 1227
                            // reply arrives.
                            footer.setPrescriptionEnableTime(et_count.getText().toString().trim() + "天");
                            been.setPrescriptionFooter(footer);
                        }
                        // A drug without a route shows a toast here and nothing is sent.
                        if (yfBoolean) {
                            Utils.showToast(mContext, "请点击选择药品的用法");
                        } else {
                            Intent intent = new Intent(mContext, InternetPrescriptionActivity.class);
                            // SerializableMap wraps the map so it can travel in the Bundle.
                            SerializableMap myMap = new SerializableMap();
                            myMap.setMap(map);
                            final Bundle bundle = new Bundle();
                            bundle.putSerializable("map", myMap);
                            bundle.putSerializable("user", been);//传递对象
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                } else {
                    Utils.showToast(mContext, "请输入初步建议");
                }
                break;
            case R.id.btn_back_common:
                finish();
                break;
            // Finds the index of the shown period in beens and moves one step down. With periods
            // 3, 7 and 15 and 7 shown, the index is 1 and the text becomes 3; at 3 the index is 0
            // and a toast reports the minimum.
            case R.id.iv_count_minus:
                // 有几项就会走几次
                int b = 0;
                String countValue1 = et_count.getText().toString().trim();
                for (int i = 0; i < beens.size(); i++) {
                    // Names are compared as integers, so "07" matches "7"; a text that matches no
                    // entry leaves the index at 0.
                    if (Integer.parseInt(countValue1) == Integer.parseInt(beens.get(i).getPrescriptionName())) {
                        b = i;
                    }
                }
                if ((b - 1) >= 0) {
                    et_count.setText(beens.get(b - 1).getPrescriptionName());
                    upData();
                } else {
                    showToast("该有效期有最小有效期");
                }
                break;
            // Same search, one step up: with 7 shown out of 3, 7 and 15 the text becomes 15; at 15
            // the next index equals the size and a toast reports the maximum.
            case R.id.iv_count_add:
                int a = 0;
                String countValue = et_count.getText().toString().trim();
                for (int i = 0; i < beens.size(); i++) {
                    if (Integer.parseInt(countValue) == Integer.parseInt(beens.get(i).getPrescriptionName())) {
                        a = i;
                    }
                }

                if ((a + 1) < beens.size()) {
                    et_count.setText(beens.get(a + 1).getPrescriptionName());
                    upData();
                } else {
                    showToast("该有效期有最大有效期");
                }

                break;
        }
    }

    /**
     * Maps the switch state to a type name and takes the objId of the entry with that name. If
     * several entries match, the last one wins; if none match, mType is left as it was.
     */
    private void upData1() {
        if (lb == true) {
            type = "普通处方";
        } else {
            type = "儿科处方";
        }
        for (int i = 0; i < beensType.size(); i++) {
            String mTpe_for = String.valueOf(beensType.get(i).getPrescriptionName());
            if (String.valueOf(type).equals(mTpe_for)) {
                mType = String.valueOf(beensType.get(i).getObjId());
            }
        }
        Log.e("有效期类型", String.valueOf(type));
        Log.e("有效期类型--11", String.valueOf(mType));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the diagnosis so initView can restore it on the next visit.
        Constant.EDIT_DESC = cf_zd.getText().toString().trim();
        instance = null;
    }

    /**
     * Takes the objId of the period entry whose name equals the text in et_count; with no match,
     * mTime is left as it was.
     */
    private void upData() {
        for (int i = 0; i < beens.size(); i++) {
            String mTime_for = String.valueOf(beens.get(i).getPrescriptionName());
            if (String.valueOf(et_count.getText().toString().trim()).equals(mTime_for)) {
                mTime = String.valueOf(beens.get(i).getObjId());
            }
        }
        Log.e("有效期时长", String.valueOf(et_count.getText().toString().trim()));
        Log.e("有效期时长--11", String.valueOf(mTime));
    }

    /**
     * Reads the birthday as milliseconds from SoftApplication.orderInfoDetails and subtracts the
     * first four characters of its formatted date from those of today's date string, so months and
     * days play no part.
     */
    private String getAge() {
        long timeDate = Long.parseLong(SoftApplication.orderInfoDetails.getCustomerInfo().getBirthday());
        String time = VeDate.getDateToString(timeDate);
        String timethere = VeDate.getStringNowDate();
        Long age = Long.parseLong(timethere.substring(0, 4)) - Long.parseLong(time.substring(0, 4));
        return String.valueOf(age);
    }

    /**
     * Calls onResume directly rather than through the system lifecycle.
     */
    public void refresh() {
        onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showDialog1(position);
    }

    private TextView tv_price;

    /**
     * Opens the usage sheet for the drug at position. Its stored values are copied into the Updata
     * fields first, so the tags and counters change copies, and closing the sheet without
     * confirming leaves the drug unchanged.
     */
    public void showDialog1(final int position) {
        // This new map is replaced below by the drug's own map, which the confirm button then
        // fills and stores back.
        checkCountMap = new Hashtable<>();
        mBottomSheetDialog = new MyDialog(mContext, R.style.GoodDialog);
        Log.e("showDialog1num", softApplication.getMyApp().get(position).getDrugNum());
        Log.e("showDialog1jlnum", softApplication.getMyApp().get(position).getDrugNum());
        Updatanum = softApplication.getMyApp().get(position).getDrugNum();
        Updatajlnum = softApplication.getMyApp().get(position).getDrugJlNum();

        Updatatj = softApplication.getMyApp().get(position).getDrugTj();
        Updatapl = softApplication.getMyApp().get(position).getDrugPl();
        Updatajl = softApplication.getMyApp().get(position).getDrugJl();
        Updatasj = softApplication.getMyApp().get(position).getDrugTime();
        Updatabz = softApplication.getMyApp().get(position).getDrugBz();

        mBottomSheetDialog.outDuration(100);
        mBottomSheetDialog.inDuration(100);
        mBottomSheetDialog.heightParam(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_by_shop, null);
        mBottomSheetDialog.setContentView(contentView);
        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);
        message_photo = (ImageView) contentView.findViewById(R.id.message_photo_1);
        ll_bz = (LinearLayout) contentView.findViewById(R.id.ll_bz);
        bz_tv = (TextView) contentView.findViewById(R.id.bz_tv);
        tv_shop_price_name = (TextView) contentView.findViewById(R.id.tv_shop_price_name);
        tv_shop_guige = (TextView) contentView.findViewById(R.id.tv_shop_guige);
        tv_shop_guige_1 = (TextView) contentView.findViewById(R.id.tv_shop_guige_1);
        tv_shop_guige_jx = (TextView) contentView.findViewById(R.id.tv_shop_guige_jx);
        more = (TextView) contentView.findViewById(R.id.more);
        TextView show_yf = (TextView) contentView.findViewById(R.id.show_yf);
        show_yf.setText(softApplication.getMyApp().get(position).getYongfayongliang());

        // Kept for the 004 view, which shows the drug's full usage text.
        iDer = softApplication.getMyApp().get(position).getYongfayongliang();
        huitj = softApplication.getMyApp().get(position).getDrugTj();
        checkCountMap = softApplication.getMyApp().get(position).getCheckCountMap();
        Log.e("ddd", "checkCountMap:" + position + "------" + checkCountMap.toString());
        // Each group's stored tag index becomes its starting choice, so confirming without
        // touching a group keeps that choice.
        drug1 = storedIndex("drug1");
        drug2 = storedIndex("drug2");
        drug3 = storedIndex("drug3");
        drug4 = storedIndex("drug4");

        Button button = (Button) contentView.findViewById(R.id.btn_buy_input_message);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four usage parts must be set; TextUtils.isEmpty accepts null, so |
                // evaluating every test is harmless here.
                if (TextUtils.isEmpty(Updatatj) | TextUtils.isEmpty(Updatapl) | TextUtils.isEmpty(Updatasj) | TextUtils.isEmpty(Updatajl)) {
                    Utils.showToast(mContext, "请选择使用规范");
                    Log.e("请选择使用规范", "pl" + Updatapl);
                    Log.e("请选择使用规范", "tj" + Updatatj);
                    Log.e("请选择使用规范", "sj" + Updatasj);
                    Log.e("请选择使用规范", "jl" + Updatajl);
                } else {
                    // A part that still reads 手动输入 means manual entry was picked but no text took
                    // its place.
                    if (!(Updatapl.equals("手动输入") | Updatasj.equals("手动输入") | Updatatj.equals("手动输入") | Updatajl.equals("手动输入"))) {

                        softApplication.myApp.get(position).setDrugNum(Updatanum);
                        softApplication.myApp.get(position).setDrugJlNum(Updatajlnum);
                        softApplication.myApp.get(position).setDrugJl(Updatajl);
                        softApplication.myApp.get(position).setDrugTime(Updatasj);
                        softApplication.myApp.get(position).setDrugTj(Updatatj);
                        softApplication.myApp.get(position).setDrugPl(Updatapl);
                        softApplication.myApp.get(position).setDrugBz(bz);
                        // The picked tag labels are stored only when non-empty, so a blank label
                        // does not overwrite a stored one.
                        if (!TextUtils.isEmpty(Updatatjs)) {
                            softApplication.myApp.get(position).setDrugTjS(Updatatjs);
                            Log.e("Updatatjs", Updatatjs);
                        }
                        if (!TextUtils.isEmpty(Updatajls)) {
                            softApplication.myApp.get(position).setDrugJlS(Updatajls);
                            Log.e("Updatajls", Updatajls);
                        }
                        if (!TextUtils.isEmpty(Updatapls)) {
                            softApplication.myApp.get(position).setDrugPlS(Updatapls);
                            Log.e("Updatapls", Updatapls);
                        }
                        if (!TextUtils.isEmpty(Updatasjs)) {
                            softApplication.myApp.get(position).setDrugTimeS(Updatasjs);
                            Log.e("Updatasjs", Updatasjs);
                        }
                        // drug1 to drug4 are activity fields holding the last index picked in each
                        // group. A group left untouched in this sheet keeps the index loaded from
                        // this drug's map when the sheet opened, or 0 if none was stored.
                        checkCountMap.put("drug1", drug1);
                        checkCountMap.put("drug2", drug2);
                        checkCountMap.put("drug3", drug3);
                        checkCountMap.put("drug4", drug4);
                        softApplication.myApp.get(position).setCheckCountMap(checkCountMap);


                        mBottomSheetDialog.dismiss();
                        // Recomputes the total from the whole list with the updated quantity.
                        for (int i = 0; i < softApplication.getMyApp().size(); i++) {
                            price1 = String.valueOf(MathDoubleUtil.add(StringUtils.toDouble(price1), MathDoubleUtil.mul(StringUtils.toDouble(softApplication.getMyApp().get(i).getPrice()), StringUtils.toDouble(softApplication.getMyApp().get(i).getDrugNum()))));
                        }
                        tv_price.setText("¥ " + price1);
                        price1 = "0";
                        // A new adapter redraws the grid with the updated usage line.
                        setadapter();
                    } else {
                        Utils.showToast(mContext, "请填写手动输入内容");
                    }
                }
            }
        });


        // The Add_ buttons carry the reduce ids and the sul_ buttons the add ids; TextClick tells
        // them apart by id. Row 1 changes the quantity (Updatanum) and row 2 the dose count
        // (Updatajlnum).
        final Button Add_1 = (Button) contentView.findViewById(R.id.bt_reduce_1);
        final Button Add_2 = (Button) contentView.findViewById(R.id.bt_reduce_2);
        Button sul_1 = (Button) contentView.findViewById(R.id.bt_add_1);
        Button sul_2 = (Button) contentView.findViewById(R.id.bt_add_2);
        final TextView et_num_1 = (TextView) contentView.findViewById(R.id.et_num_1);
        final TextView et_num_2 = (TextView) contentView.findViewById(R.id.et_num_2);
        et_num_1.clearFocus();
        Add_1.setOnClickListener(new TextClick(et_num_1, position));
        sul_1.setOnClickListener(new TextClick(et_num_1, position));
        Add_2.setOnClickListener(new TextClick(et_num_2, position));
        sul_2.setOnClickListener(new TextClick(et_num_2, position));
        et_num_1.setText(softApplication.getMyApp().get(position).getDrugNum());
        et_num_2.setText(softApplication.getMyApp().get(position).getDrugJlNum());

        bz_tv.setText(Updatabz);
        // Passing false stops the image loader from measuring the view's actual size.
        ImageAware imageAware = new ImageViewAware(message_photo, false);
        ImageLoader.getInstance().displayImage(softApplication.getMyApp().get(position).getFilePath(), imageAware,
                Utils.getOptions(R.drawable.tdf_pharmacy_moren), anImageLoadingListener);

        tv_shop_price_name.setText(String.valueOf(softApplication.getMyApp().get(position).getUsualName()));
        tv_shop_guige.setText(softApplication.getMyApp().get(position).getGuiGe());
        tv_shop_guige_1.setText(softApplication.getMyApp().get(position).getGuiGe());

        // An empty description shows 无.
        if (TextUtils.isEmpty(softApplication.getMyApp().get(position).getDescription())) {
            tv_shop_guige_jx.setText("无");
        } else {
            tv_shop_guige_jx.setText(softApplication.getMyApp().get(position).getDescription());
        }
        // more opens the read-only usage view (004); the note row opens note entry (005).
        more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogEducation1("004");
            }
        });
        ll_bz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogEducation1("005");
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        // The layouts are bound before initData, which attaches the adapters and listeners to
        // them.
        mColorFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.color_flow_layout);
        mSizeFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.size_flow_layout);
        mMobileFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.mobile_flow_layout);
        mTimeFlowTagLayout = (FlowTagLayout) contentView.findViewById(R.id.mobile_flow_time);
        initData();
        // Dismissing clears the manual texts and the note, so the next sheet starts from the
        // stored values of the drug it opens.
        mBottomSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("-------", "消失了");
                tj = "";
                jl = "";
                sj = "";
                bz = "";
                pl = "";
            }
        });
        // A stored label of 手动输入 marks a group that was entered by hand; for such groups the saved
        // text is handed back to that group's adapter through clearAndAddAll1 and clearAndAddAll2.
        String tjs = softApplication.getMyApp().get(position).getDrugTjS();
        String jls = softApplication.getMyApp().get(position).getDrugJlS();
        String times = softApplication.getMyApp().get(position).getDrugTimeS();
        String pls = softApplication.getMyApp().get(position).getDrugPlS();
        Log.e("tjs", tjs);
        Log.e("jls", jls);
        Log.e("times", times);
        Log.e("pls", pls);

        if (tjs.equals("手动输入")) {
            tj = softApplication.getMyApp().get(position).getDrugTj();
            mColorTagAdapter.clearAndAddAll1(tj);
            mColorTagAdapter.clearAndAddAll2(tj);
        }
        if (jls.equals("手动输入")) {
            jl = softApplication.getMyApp().get(position).getDrugJl();
            mMobileTagAdapter.clearAndAddAll1(jl);
            mMobileTagAdapter.clearAndAddAll2(jl);
        }

        if (times.equals("手动输入")) {
            sj = softApplication.getMyApp().get(position).getDrugTime();
            mTimeTagAdapter.clearAndAddAll1(sj);
            mTimeTagAdapter.clearAndAddAll2(sj);
        }
        if (pls.equals("手动输入")) {
            pl = softApplication.getMyApp().get(position).getDrugPl();
            mSizeTagAdapter.clearAndAddAll1(pl);
            mSizeTagAdapter.clearAndAddAll2(pl);
        }
        // bz is set after initData and only from a non-empty stored note, so confirming without
        // opening note entry keeps that note.
        if (!TextUtils.isEmpty(softApplication.getMyApp().get(position).getDrugBz())) {
            bz = softApplication.getMyApp().get(position).getDrugBz();
        }
        mBottomSheetDialog.show();
    }

    private String iDer = "";
    /**
     * Tag indices for the drug open in the sheet, keyed drug1 to drug4 for route, frequency, dose
     * unit and timing.
     */
    private Map<String, Integer> checkCountMap = new Hashtable<>();

    /**
     * Opens a bottom dialog for one code. Codes 000 frequency, 001 route, 002 dose unit and 003
     * timing take up to 10 characters; 004 shows the usage text read-only; 005 edits the note with
     * a limit of 50. Submit copies the text into the group's manual field and, when non-empty,
     * into its pending Updata value.
     */
    private void dialogEducation1(final String str) {
        final Dialog builder = new Dialog(this, R.style.GoodRightDialog);
        Window dialogWindow1 = builder.getWindow();
        dialogWindow1.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题
        // The dialog is first shown with one copy of the layout, which is then replaced below by
        // the copy whose views are wired up here.
        builder.show();
        builder.getWindow().setContentView(R.layout.layout_by_shop1);

        View view = LayoutInflater.from(this).inflate(R.layout.layout_by_shop1, null);

        edit_ss = (EditText) view.findViewById(R.id.edit_ss);
        TextView ss_submit = (TextView) view.findViewById(R.id.ss_submit);
        tv_zf = (TextView) view.findViewById(R.id.tv_zf);
        TextView tv_zs = (TextView) view.findViewById(R.id.tv_zs);
        tv_idear = (TypographyView1) view.findViewById(R.id.tv_idear);
        RelativeLayout rr_sx = (RelativeLayout) view.findViewById(R.id.rr_sx);
        RelativeLayout yf_yl = (RelativeLayout) view.findViewById(R.id.yf_yl);
        ImageView ima_back_common = (ImageView) view.findViewById(R.id.ima_back_common);

        switch (str) {
            case "001":
                tv_zs.setText("请输入给药途径");
                edit_ss.setText(tj);
                mLight = 10;
                break;
            case "000":
                tv_zs.setText("请输入用药频率");
                edit_ss.setText(pl);
                mLight = 10;
                break;
            case "002":
                tv_zs.setText("请输入单次剂量");
                edit_ss.setText(jl);
                mLight = 10;
                break;
            case "003":
                tv_zs.setText("请输入服用时间");
                edit_ss.setText(sj);
                mLight = 10;
                break;
            case "004":
                tv_zs.setText("用法用量");
                rr_sx.setVisibility(View.GONE);
                yf_yl.setVisibility(View.VISIBLE);
                tv_idear.setText(iDer);

                // Runs once after layout, when the view's width is known, to set the text again.
                tv_idear.getViewTreeObserver().addOnGlobalLayoutListener(new OnTvGlobalLayoutListener());

                // Code 004 hides the submit button, so that dialog closes only through the back
                // image.
                ss_submit.setVisibility(View.GONE);
                break;
            case "005":
                tv_zs.setText("备注");
                mLight = 50;
                edit_ss.setText(bz);
                break;

        }
        // Code 004 sets no limit, so this counter shows the mLight left by the last dialog, or 0
        // if none has run.
        tv_zf.setText("您还可以输入了" + mLight + "个字符");
        // Attached after the starting text is set, so that text is not checked against the limit;
        // the watcher reaches edit_ss and tv_zf through fields, which now point at this dialog's
        // views.
        edit_ss.addTextChangedListener(mTextWatcher);
        builder.getWindow().setContentView(view);
        Window dialogWindow = builder.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.GoodRightDialog);

        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // The height is 80 percent of the screen, so a 1920 px tall display gives 1536 px; the
        // width spans the screen. Both apply only once setAttributes runs below.
        p.height = (int) (d.getHeight() * 0.80);   //高度设置为屏幕的0.8
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        ss_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shoushu = edit_ss.getText().toString().trim();
                switch (str) {
                    case "001":
                        tj = shoushu;
                        // An empty submit still sets tj to empty but leaves Updatatj at its
                        // earlier value; the other cases follow the same pattern.
                        if (!TextUtils.isEmpty(shoushu)) {
                            Updatatj = shoushu;
                        }
                        mColorTagAdapter.clearAndAddAll1(tj);
                        mColorTagAdapter.clearAndAddAll2(tj);
                        break;
                    case "000":
                        pl = shoushu;
                        if (!TextUtils.isEmpty(shoushu)) {
                            Updatapl = shoushu;
                        }
                        mSizeTagAdapter.clearAndAddAll1(pl);
                        mSizeTagAdapter.clearAndAddAll2(pl);
                        break;
                    case "002":
                        jl = shoushu;
                        if (!TextUtils.isEmpty(shoushu)) {
                            Updatajl = shoushu;
                        }
                        mMobileTagAdapter.clearAndAddAll1(jl);
                        mMobileTagAdapter.clearAndAddAll2(jl);
                        break;
                    case "003":
                        sj = shoushu;
                        if (!TextUtils.isEmpty(shoushu)) {
                            Updatasj = shoushu;
                        }
                        mTimeTagAdapter.clearAndAddAll1(sj);
                        mTimeTagAdapter.clearAndAddAll2(sj);
                        break;
                    case "005":
                        bz = shoushu;
                        if (!TextUtils.isEmpty(shoushu)) {
                            Updatabz = shoushu;
                        }
                        bz_tv.setText(bz);
                        break;

                }
                builder.dismiss();
            }
        });
        ima_back_common.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
        // The size set above takes effect here.
        dialogWindow.setAttributes(p);     //设置生效

    }

    private int drug1;
    private int drug2;
    private int drug3;
    private int drug4;

    /**
     * Returns the index stored under key, or 0 when there is none.
     */
    private int storedIndex(String key) {
        Integer index = checkCountMap.get(key);
        return index == null ? 0 : index;
    }

    /**
     * Builds four single-choice tag groups for route, frequency, dose unit and timing, each
     * starting at the index stored in checkCountMap. A selection records its index in drug1 to
     * drug4 and its label in the matching s field. A 手动输入 label opens the entry dialog; any other
     * label becomes the pending value and clears a manual text left in that group.
     */
    private void initData() {
        // The third argument is the index stored for this group, or null when none was saved.
        mColorTagAdapter = new TagAdapter<>(this, true, checkCountMap.get("drug1"));
        mColorFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mColorFlowTagLayout.setAdapter(mColorTagAdapter);
        mColorFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {

            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    // In single mode the list holds one index, so sb ends up holding that one
                    // label.
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append("");
                        drug1 = i;
                    }
                    Updatatjs = String.valueOf(sb.toString());
                    if (sb.toString().equals("手动输入")) {
                        dialogEducation1("001");
                    } else {
                        Updatatj = String.valueOf(sb.toString());
                        if (!TextUtils.isEmpty(tj)) {
                            tj = "";
                            mColorTagAdapter.clearAndAddAll2(tj);
                        }
                    }
                }
            }
        });

        mSizeTagAdapter = new TagAdapter<>(this, true, checkCountMap.get("drug2"));
        mSizeFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mSizeFlowTagLayout.setAdapter(mSizeTagAdapter);
        mSizeFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {

            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append("");
                        drug2 = i;
                    }
                    Updatapls = String.valueOf(sb.toString());
                    if (sb.toString().equals("手动输入")) {
                        dialogEducation1("000");
                    } else {
                        Updatapl = String.valueOf(sb.toString());
                        if (!TextUtils.isEmpty(pl)) {
                            pl = "";
                            mSizeTagAdapter.clearAndAddAll2(pl);
                        }
                    }
                }
            }
        });

        mMobileTagAdapter = new TagAdapter<>(this, true, checkCountMap.get("drug3"));
        mMobileFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mMobileFlowTagLayout.setAdapter(mMobileTagAdapter);
        mMobileFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {

            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append("");
                        drug3 = i;
                    }
                    Updatajls = String.valueOf(sb.toString());
                    if (sb.toString().equals("手动输入")) {
                        dialogEducation1("002");
                    } else {
                        Updatajl = String.valueOf(sb.toString());
                        if (!TextUtils.isEmpty(jl)) {
                            jl = "";
                            mMobileTagAdapter.clearAndAddAll2(jl);
                        }
                    }
                }
            }
        });

        mTimeTagAdapter = new TagAdapter<>(this, true, checkCountMap.get("drug4"));
        mTimeFlowTagLayout.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
        mTimeFlowTagLayout.setAdapter(mTimeTagAdapter);
        mTimeFlowTagLayout.setOnTagSelectListener(new OnTagSelectListener() {

            @Override
            public void onItemSelect(FlowTagLayout parent, List<Integer> selectedList) {
                Log.e("click", "-----------------");
                if (selectedList != null && selectedList.size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (int i : selectedList) {
                        sb.append(parent.getAdapter().getItem(i));
                        sb.append("");
                        drug4 = i;
                    }
                    Updatasjs = String.valueOf(sb.toString());
                    if (sb.toString().equals("手动输入")) {
                        dialogEducation1("003");
                    } else {
                        Updatasj = String.valueOf(sb.toString());
                        if (!TextUtils.isEmpty(sj)) {
                            sj = "";
                            mTimeTagAdapter.clearAndAddAll2(sj);
                        }
                    }
                }
            }
        });
        // Options are loaded after the adapters exist. Their order fixes what the stored indices
        // mean, so reordering a list changes which option a saved drug shows as chosen.
        initColorData();
        initSizeData();
        initMobileData();
        initMobTime();
    }

    /**
     * Route options; the last entry, 手动输入, opens the manual route entry.
     */
    private void initColorData() {
        dataSourcecolor = new ArrayList<>();
        dataSourcecolor.add("口服");
        dataSourcecolor.add("外用");
        dataSourcecolor.add("皮下注射");
        dataSourcecolor.add("吸入");
        dataSourcecolor.add("手动输入");
        mColorTagAdapter.onlyAddAll(dataSourcecolor);
    }

    /**
     * Frequency options; 手动输入 at the end opens manual entry.
     */
    private void initSizeData() {
        List<String> dataSourcesize = new ArrayList<>();
        dataSourcesize.add("每天一次");
        dataSourcesize.add("每天二次");
        dataSourcesize.add("每天三次");
        dataSourcesize.add("每天四次");
        dataSourcesize.add("每天早上");
        dataSourcesize.add("每天中午");
        dataSourcesize.add("每天晚上");
        dataSourcesize.add("手动输入");
        mSizeTagAdapter.onlyAddAll(dataSourcesize);
    }

    /**
     * Dose unit options; 手动输入 at the end opens manual entry.
     */
    private void initMobileData() {
        List<String> dataSourcemobile = new ArrayList<>();
        dataSourcemobile.add("片");
        dataSourcemobile.add("粒");
        dataSourcemobile.add("袋");
        dataSourcemobile.add("丸");
        dataSourcemobile.add("瓶");
        dataSourcemobile.add("手动输入");
        mMobileTagAdapter.onlyAddAll(dataSourcemobile);
    }

    /**
     * Timing options, before or after meals, with 手动输入 last.
     */
    private void initMobTime() {
        List<String> dataSourceTime = new ArrayList<>();
        dataSourceTime.add("饭前");
        dataSourceTime.add("饭后");
        dataSourceTime.add("手动输入");
        mTimeTagAdapter.onlyAddAll(dataSourceTime);
    }

    /**
     * Asks before removing the drug at position; returning true consumes the long press, so the
     * grid does not also report a click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        TextView text = (TextView) dia.findViewById(R.id.dialog_text);
        text.setText("您确定要将此药品移除吗？");
        dia.setCanceledOnTouchOutside(true);
        dia.show();
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // Shifts the dialog 300 px above its default position.
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isFastClick reports a rapid repeat tap, nothing is removed.
                if (NoFastClickUtils.isFastClick()) {
                    return;
                } else {
                    // The position was captured when the dialog opened; the grid is rebuilt right
                    // after, so later positions match the list again, and the total is then summed
                    // afresh.
                    softApplication.getMyApp().remove(position);
                    setadapter();
                    for (int i = 0; i < softApplication.getMyApp().size(); i++) {
                        price1 = String.valueOf(MathDoubleUtil.add(StringUtils.toDouble(price1), MathDoubleUtil.mul(StringUtils.toDouble(softApplication.getMyApp().get(i).getPrice()), StringUtils.toDouble(softApplication.getMyApp().get(i).getDrugNum()))));
                    }
                    tv_price.setText("¥ " + price1);
                    price1 = "0";
                    dia.dismiss();
                }
            }
        });
        return true;
    }

    /** The usage text sent for drug i: "无" when no route is set, otherwise its parts joined by "|". */
    private String usageOf(int i) {
        // For route 口服, frequency 每天三次, dose count 2, unit 片 and timing 饭后, this gives
        // "给药途径:口服|给药频率:每天三次|单次剂量:2片|服用时间:饭后".
        TaoDrugHomeSearchListsbeen drug = softApplication.getMyApp().get(i);
        if (TextUtils.isEmpty(drug.getDrugTj())) {
            return "无";
        }
        return "给药途径:" + drug.getDrugTj() + "|给药频率:" + drug.getDrugPl() + "|单次剂量:" + drug.getDrugJlNum() + drug.getDrugJl() + "|服用时间:" + drug.getDrugTime();
    }

    /**
     * Grid adapter over the shared drug list. Each row shows image, name, spec, unit price, usage
     * line and note, plus minus and plus buttons that change the drug's quantity and the total at
     * once, and a swipe menu that removes the drug.
     */
    class MDrugAdapter extends BaseSwipeAdapter {
        private Context mContext;

        public MDrugAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe1;
        }

        @Override
        public View generateView(final int position, View v, ViewGroup parent) {
            final MDrugAdapter.ViewHolder holder;
            // A new row is inflated and its views cached in a holder only when no recycled view is
            // given.
            if (v == null) {
                holder = new MDrugAdapter.ViewHolder();
                v = LayoutInflater.from(mContext).inflate(
                        R.layout.list_drug_cf, parent, false);

                holder.swipeLayout = (SwipeLayout) v
                        .findViewById(R.id.swipe1);
                holder.ll_menu1 = (LinearLayout) v
                        .findViewById(R.id.ll_menu1_drug);

                holder.myDrugImg = (ImageView) v.findViewById(R.id.x_drug_img);
                holder.myDrugName = (TextView) v
                        .findViewById(R.id.x_drug_name);
                holder.myDrugBz = (TextView) v
                        .findViewById(R.id.x_drug_bz);
                holder.myDrugGuiGe = (TextView) v
                        .findViewById(R.id.x_drug_guige);
                holder.myDrugYf = (TextView) v
                        .findViewById(R.id.x_drug_yf);
                holder.myDrugPrice = (TextView) v
                        .findViewById(R.id.x_drug_price);
                holder.et_num = (TextView) v.findViewById(R.id.et_num);
                holder.Add = (Button) v.findViewById(R.id.bt_reduce);
                holder.sul = (Button) v.findViewById(R.id.bt_add);
                v.setTag(holder);
            } else {
                holder = (MDrugAdapter.ViewHolder) v.getTag();
            }
            ImageAware imageAware = new ImageViewAware(holder.myDrugImg, false);
            ImageLoader.getInstance().displayImage(softApplication.getMyApp().get(position).getFilePath(), imageAware,
                    Utils.getOptions(R.drawable.tdf_pharmacy_moren), anImageLoadingListener);
            holder.myDrugName.setText(String.valueOf(softApplication.getMyApp().get(position).
                    getUsualName()));
            holder.myDrugGuiGe.setText(String.valueOf(softApplication.getMyApp().get(position).
                    getGuiGe()));
            holder.myDrugPrice.setText(String.valueOf("¥ " + softApplication.getMyApp().get(position).
                    getPrice()));
            String tj = softApplication.getMyApp().get(position).getDrugTj();
            String pl = softApplication.getMyApp().get(position).getDrugPl();
            String jl = softApplication.getMyApp().get(position).getDrugJl();
            String time = softApplication.getMyApp().get(position).getDrugTime();
            String bz = softApplication.getMyApp().get(position).getDrugBz();
            // Built from the same parts as usageOf, with spaces in place of | between them.
            holder.myDrugYf.setText("给药途径:" + tj + "    给药频率:" + pl + "    单次剂量:" + softApplication.getMyApp().get(position).getDrugJlNum() + jl + "    服用时间:" + time);
            // Rows without a note show 无备注.
            if (!TextUtils.isEmpty(bz) && bz != null) {
                holder.myDrugBz.setText(bz);
            } else {
                holder.myDrugBz.setText("无备注");
            }
            holder.et_num.setText(softApplication.getMyApp().get(position).getDrugNum());
            holder.et_num.clearFocus();
            // These buttons write the new quantity straight into the drug and recompute the total,
            // unlike the sheet's counters, which wait for confirm.
            holder.Add.setOnClickListener(new TextClick(holder.et_num, position));
            holder.sul.setOnClickListener(new TextClick(holder.et_num, position));

            holder.swipeLayout.addSwipeListener(new SimpleSwipeListener() {

                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });

            holder.swipeLayout
                    .setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

                        @Override
                        public void onDoubleClick(SwipeLayout layout,
                                                  boolean surface) {
                            // Tapping or double-tapping an open row closes it instead of acting on
                            // it.
                            if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                                holder.swipeLayout.close();
                                notifyDataSetChanged();
                            }
                        }
                    });
            holder.swipeLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (holder.swipeLayout.getOpenStatus() == SwipeLayout.Status.Open) {
                        holder.swipeLayout.close();
                        notifyDataSetChanged();
                    }
                }
            });
            // The row's position is stored in the tag and read back on click, because rows are
            // reused for other positions.
            holder.ll_menu1.setTag(position);
            holder.ll_menu1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    int tag = (Integer) arg0.getTag();
                    holder.swipeLayout.close();
                    // Removes the drug, rebuilds the adapter and recomputes the total, the same
                    // way as the long-press removal.
                    softApplication.getMyApp().remove(tag);
                    setadapter();
                    for (int i = 0; i < softApplication.getMyApp().size(); i++) {
                        price1 = String.valueOf(MathDoubleUtil.add(StringUtils.toDouble(price1), MathDoubleUtil.mul(StringUtils.toDouble(softApplication.getMyApp().get(i).getPrice()), StringUtils.toDouble(softApplication.getMyApp().get(i).getDrugNum()))));
                    }
                    tv_price.setText("¥ " + price1);
                    price1 = "0";
                    adapter.notifyDataSetChanged();
                }
            });
            // The swipe menu is 200 px wide and as tall as the row.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(
                    200, FrameLayout.LayoutParams.MATCH_PARENT);
            holder.ll_menu1.setLayoutParams(layoutParam);
            return v;
        }

        @Override
        public void fillValues(int position, View convertView) {

        }

        @Override
        public void setHandler(int pos) {

        }

        @Override
        public int getCount() {
            return softApplication.getMyApp().size();
        }

        @Override
        public Object getItem(int position) {
            // Items are identified by their position; the data itself is read from the shared
            // list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            public SwipeLayout swipeLayout;
            public LinearLayout ll_menu1;
            public Button sul;
            public Button Add;
            public TextView position;
            public ImageView myDrugImg;
            public TextView myDrugName;
            public TextView myDrugGuiGe;
            public TextView myDrugYf;
            public TextView et_num;
            public TextView myDrugPrice;
            public TextView myDrugBz;
        }
    }


    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. displayImages is
     * static and synchronized, so every instance shares one record for the life of the process.
     */
    public static class AnimateFirstDisplayLister extends SimpleImageLoadingListener {
        static final List<String> displayImages = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayImages.add(imageUri);
                }
            }
        }
    }

    /**
     * One listener shared by the sheet image and all grid rows.
     */
    private ImageLoadingListener anImageLoadingListener = new PrescDrugActivity.AnimateFirstDisplayLister();

    /**
     * Steps a counter between 1 and 100. The button id picks the target: the _1 ids set Updatanum,
     * the _2 ids set Updatajlnum, and the grid's ids write the quantity into the drug at position
     * and redraw the total.
     */
    public class TextClick implements View.OnClickListener {
        TextView view;
        int position;

        public TextClick(TextView text, int position) {
            this.view = text;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int num;
            // The current number is read from the counter's own text.
            num = Integer.parseInt(view.getText().toString());
            switch (v.getId()) {
                case R.id.bt_reduce_1:
                    // From 5, reducing gives 4; at 1 the text stays 1 and a toast is shown.
                    if (num > 1) {
                        --num;
                        view.setText("" + num);

                    } else {
                        view.setText("1");
                        Utils.showToast(mContext, "数量不能少于1");
                    }
                    Updatanum = String.valueOf(num);
                    break;
                case R.id.bt_add_1:
                    // From 99, adding gives 100; at 100 the text stays 100 and a toast is shown.
                    if (num < 100) {
                        ++num;
                        view.setText("" + num);

                    } else {
                        view.setText("100");
                        Utils.showToast(mContext, "数量不能超过100");
                    }
                    Updatanum = String.valueOf(num);
                    break;
                case R.id.bt_reduce_2:
                    if (num > 1) {
                        --num;
                        view.setText("" + num);

                    } else {
                        view.setText("1");
                        Utils.showToast(mContext, "数量不能少于1");
                    }
                    Updatajlnum = String.valueOf(num);
                    break;
                case R.id.bt_add_2:
                    if (num < 100) {
                        ++num;
                        view.setText("" + num);

                    } else {
                        view.setText("100");
                        Utils.showToast(mContext, "数量不能超过100");
                    }
                    Updatajlnum = String.valueOf(num);
                    break;
                case R.id.bt_reduce:
                    if (num > 1) {
                        --num;
                        view.setText("" + num);

                    } else {
                        view.setText("1");
                        Utils.showToast(mContext, "数量不能少于1");
                    }
                    // The grid counter saves straight into the drug, and the total below is summed
                    // over the whole list.
                    softApplication.getMyApp().get(position).setDrugNum(String.valueOf(view.getText().toString()));
                    for (int i = 0; i < softApplication.getMyApp().size(); i++) {
                        price1 = String.valueOf(MathDoubleUtil.add(StringUtils.toDouble(price1), MathDoubleUtil.mul(StringUtils.toDouble(softApplication.getMyApp().get(i).getPrice()), StringUtils.toDouble(softApplication.getMyApp().get(i).getDrugNum()))));
                    }
                    tv_price.setText("¥ " + price1);
                    price1 = "0";
                    break;
                case R.id.bt_add:
                    if (num < 100) {
                        ++num;
                        view.setText("" + num);

                    } else {
                        view.setText("100");
                        Utils.showToast(mContext, "数量不能超过100");
                    }

                    softApplication.getMyApp().get(position).setDrugNum(String.valueOf(view.getText().toString()));
                    for (int i = 0; i < softApplication.getMyApp().size(); i++) {
                        price1 = String.valueOf(MathDoubleUtil.add(StringUtils.toDouble(price1), MathDoubleUtil.mul(StringUtils.toDouble(softApplication.getMyApp().get(i).getPrice()), StringUtils.toDouble(softApplication.getMyApp().get(i).getDrugNum()))));
                    }
                    tv_price.setText("¥ " + price1);
                    price1 = "0";
                    break;
            }
        }

    }

    /**
     * Keeps edit_ss within mLight characters and shows how many remain: with mLight 10 and 7
     * characters typed, the counter shows 3.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        public void afterTextChanged(Editable s) {
            editStart = edit_ss.getSelectionStart();
            editEnd = edit_ss.getSelectionEnd();
            // The "#.#" pattern drops a zero fraction, so 3.0 shows as 3.
            DecimalFormat format = new DecimalFormat("#.#");
            Double dou = MathDoubleUtil.sub(StringUtils.toDouble(mLight), StringUtils.toDouble(temp.length()));
            tv_zf.setText("您还可以输入了" + format.format(dou) + "个字符");
            if (temp.length() > mLight) {
                Utils.showToast(mContext, "你最多输入" + mLight + "个字符");
                // Removes the excess characters just before the cursor. With mLight 10 and a character
                // typed at index 4 of a full field, the cursor is at 5 and delete(4, 5) removes
                // it. setText re-enters this watcher, but the length is then within the limit.
                int excess = s.length() - mLight;
                s.delete(editStart - excess, editEnd);
                int tempSelection = editStart - excess;
                edit_ss.setText(s);
                edit_ss.setSelection(tempSelection);

            }
        }
    };
    /**
     * Character limit for the entry dialog: 10 for the usage parts and 50 for the note.
     */
    private int mLight;

    /**
     * Removes itself on the first call, so the text is set only once.
     */
    private class OnTvGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        /**
         * removeOnGlobalLayoutListener is available from API 16.
         */
        @TargetApi(16)
        @Override
        public void onGlobalLayout() {
            tv_idear.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            String newText = autoSplitText(tv_idear);

            if (!TextUtils.isEmpty(newText)) {
                tv_idear.setText(newText);
            }
        }
    }

    /**
     * Returns the text the view already holds.
     */
    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本

        tv.getPaint();
        final int tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        return rawText;
    }

    /**
     * Keeps the diagnosis field at no more than num characters, keeping the cursor within the
     * text.
     */
    class MyTextWatch implements TextWatcher {
        EditText tv;

        public MyTextWatch(EditText sum_cbjy) {
            this.tv = sum_cbjy;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {


        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable editable = tv.getText();
            int len = editable.length();
            // Typing an eleventh character with num at 10 cuts the text to its first 10
            // characters; a cursor at 11 is then moved to 10.
            if (len > num) {

                showToast("您最多可以输入十个字");
                int selEndIndex = Selection.getSelectionEnd(editable);
                String str = editable.toString();
                //截取新字符串
                String newStr = str.substring(0, num);
                // setText re-enters onTextChanged, but the text is now num characters long and
                // passes.
                tv.setText(newStr);
                editable = tv.getText();
                //新字符串的长度
                int newLen = editable.length();
                //旧光标位置超过字符串长度
                if (selEndIndex > newLen) {
                    selEndIndex = editable.length();
                }
                //设置新光标所在的位置
                Selection.setSelection(editable, selEndIndex);

            }
        }

        @Override
        public void afterTextChanged(Editable s) {


        }
    }

    /**
     * Character limit for the diagnosis field.
     */
    private int num = 10;//TextWatch控制字数

}
