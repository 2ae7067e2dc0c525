/*
 * Shows the full detail of one prescription: a header with patient and visit fields, a footer with
 * signatures and checkers, and a grid of drugs. The prescription comes either as a Serializable
 * "info" extra in the Intent or, if that is missing, from a server request keyed by the
 * "PRESC_SESC" id. In both cases the data is stored in prescriPtionBeen, and Update fills every
 * view from it and ends with saveDrugDtail binding the drug grid. Update must run only after
 * initView has found the views, because it writes to all of them.
 */
package com.example.yimu.tdfdoc.activity;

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
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.PrescriPtionBeen;
import com.example.yimu.tdfdoc.been.PrescriptionBody;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class PerdcRecordDescActivity extends BaseActivity {

    private TextView title;
    private Context mContext;
    private ImageView im_back_common;
    private String mPewscDetail, doctorId;
    private PrescriPtionBeen prescriPtionBeen, serInfo;
    private TextView mCreatTime, mCreatName, mCreatSex, mCreatAge, mCreatAddress, mCreatDrug, mCreatDoc, mCreatDay, mDNumber, mBlNumber, mErPu, mFb, mKdesk;
    private TextView mCreatSjs, mCreatSxs;
    private ImageView mCreatSign, tdf_auditor,sign_red;
    private GridView mGridView;
    private List<PrescriptionBody> listBody = new ArrayList<PrescriptionBody>();
    private Boolean show;
    private LinearLayout bg,bg1;

    /**
     * Handles the detail request. A success reply parses the "object" string into prescriPtionBeen
     * and renders it. A failure reply shows the server message. If the reply has no object,
     * nothing is rendered.
     */
    private Handler mHander = new Handler() {
        public void handleMessage(Message msg) {
            Utils.dismissProgressDialog();
            super.handleMessage(msg);
            switch (msg.what) {
                case 1004:
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;
                case 1225:
                    JSONObject obj = (JSONObject) msg.obj;
                    if (obj.get("success").equals(true)) {
                        if (obj.getString("object") != null) {
                            prescriPtionBeen = JSONObject.parseObject(obj.getString("object"), PrescriPtionBeen.class);
                            Log.e("dd", "orderInfoDetails:" + prescriPtionBeen.toString());
                            Update();
                        }
                    } else if (obj.get("success").equals(false)) {
                        String message = obj.get("message").toString();
                        Utils.showToast(mContext, message);
                    }
                    break;
            }
        }
    };


    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_record_desc);
        mContext = this;
        // The doctor id comes from the stored login info and is sent with the detail request.
        doctorId = LoginReInfoSharedPrefHelper.getInstance(mContext).getLoginReInfo(mContext).getId();

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mPewscDetail = bundle.getString("PRESC_SESC");
        }
        // When the caller passes a whole prescription here, no network request is made. The SHOW
        // flag read next is only logged.
        serInfo = (PrescriPtionBeen) getIntent().getSerializableExtra("info");
        show = intent.getBooleanExtra("SHOW", false);

        // These lookups work because setContentView has already run just above.
        bg = (LinearLayout) findViewById(R.id.li_my_color);
        bg1 = (LinearLayout) findViewById(R.id.li_presription_lb);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    @Override
    public void initView() {

        title = (TextView) findViewById(R.id.tv_title_common);
        title.setText("处方详情");
        im_back_common = (ImageView) findViewById(R.id.btn_back_common);

        tdf_auditor = (ImageView) findViewById(R.id.tdf_auditor);
        sign_red = (ImageView) findViewById(R.id.sign_red);

        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);

        mDNumber = (TextView) findViewById(R.id.detail_dd_number);
        mBlNumber = (TextView) findViewById(R.id.detail_bl_number);
        mErPu = (TextView) findViewById(R.id.tv_er_pu_detail);
        mFb = (TextView) findViewById(R.id.detail_fb);
        mKdesk = (TextView) findViewById(R.id.detail_desk);
        mCreatTime = (TextView) findViewById(R.id.detail_time);
        mCreatName = (TextView) findViewById(R.id.detail_name);
        mCreatSex = (TextView) findViewById(R.id.detail_sex);
        mCreatAge = (TextView) findViewById(R.id.detail_age);
        mCreatAddress = (TextView) findViewById(R.id.detail_address);
        mCreatDrug = (TextView) findViewById(R.id.pre_lc_zd_detail);
        mCreatDoc = (TextView) findViewById(R.id.doc_name_detail);
        mCreatDay = (TextView) findViewById(R.id.tv_presc_day_detail);
        mCreatSjs = (TextView) findViewById(R.id.detail_sjs);
        mCreatSxs = (TextView) findViewById(R.id.detail_sxs);

        mCreatSign = (ImageView) findViewById(R.id.image_sign_detail);

        mGridView = (GridView) findViewById(R.id.conpon_list_persc_detail);
        // A transparent selector hides the pressed highlight on drug cells.
        mGridView.setSelector(new ColorDrawable(0));
        mGridView.setFocusable(false);
        mGridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The listener returns true for every event, not only for moves, so the grid consumes all
        // touches and never scrolls or handles clicks itself.
        mGridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        return true;//禁止GridView滑动
                }
                return true;
            }
        });

    }

    @Override
    public void dealLogicAfterInitView() {
        // A prescription passed in is shown at once. Otherwise prescDtaile fetches it and the
        // handler calls Update.
        if (serInfo != null) {
            prescriPtionBeen = serInfo;
            Update();
        } else {
            prescDtaile();
        }

    }


    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;

            default:
                break;
        }
    }

    private void Update() {
        // A missing stamp is only logged here; whether the stamp is drawn is decided further down.
        if(String.valueOf(prescriPtionBeen.getPrescriptionFooter().getPrescriptionSign()).equals("null")){
            Log.e("印章", String.valueOf(prescriPtionBeen.getPrescriptionFooter().getPrescriptionSign()));
        }
        // Only two prescription types restyle the page: the first gives a white background, and
        // the second gives a light green one with its own border. Any other type leaves the
        // layout's own styling.
        if(prescriPtionBeen.getPrescriptionHeader().getPrescriptionType().equals("普通处方")){
            bg.setBackgroundColor(Color.parseColor("#ffffff"));
            mErPu.setText("普通");
            bg1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_line_bg));
        }else  if(prescriPtionBeen.getPrescriptionHeader().getPrescriptionType().equals("儿科处方")){
            bg.setBackgroundColor(Color.parseColor("#d2ffc4"));
            mErPu.setText("儿科");
            bg1.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_line_bg_1));
        }
        String CheckedStatus = prescriPtionBeen.getPrescriptionHeader().getCheckedStatus();
        Log.e("show", "show" + show );
        // Each of the three status codes sets its own badge drawable. An empty or unknown status
        // keeps the badge from the layout.
        if (!TextUtils.isEmpty(CheckedStatus)) {
            if (CheckedStatus.equals("028001")) {
                tdf_auditor.setImageDrawable(getResources().getDrawable(R.drawable.tdf_audit));
            } else if (CheckedStatus.equals("028002")) {
                tdf_auditor.setImageDrawable(getResources().getDrawable(R.drawable.tdf_already_passed));
            } else if (CheckedStatus.equals("028003")) {
                tdf_auditor.setImageDrawable(getResources().getDrawable(R.drawable.tdf_no_passed));
            }

        }

        mDNumber.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getPrescriptionNo()));
        // String.valueOf turns a null field into the text "null", so that text is checked as well
        // as an empty string. Either case shows "无". The two fields after this use the same
        // fallback.
        String blnum = String.valueOf(prescriPtionBeen.getPrescriptionHeader().getCaseNumber());
        if (TextUtils.isEmpty(blnum) || blnum.equals("null")) {
            mBlNumber.setText("无");
        } else {
            mBlNumber.setText(blnum);
        }
        String blfb = String.valueOf(prescriPtionBeen.getPrescriptionHeader().getMoneyType());
        if (TextUtils.isEmpty(blfb) || blfb.equals("null")) {
            mFb.setText(String.valueOf("无"));
        } else {
            mFb.setText(String.valueOf(blfb));
        }
        String ks = String.valueOf(prescriPtionBeen.getPrescriptionHeader().getDepartment());
        if (TextUtils.isEmpty(ks) || ks.equals("null")) {
            mKdesk.setText(String.valueOf("无"));
        } else {
            mKdesk.setText(String.valueOf(ks));
        }


        // createTime must be a numeric string, because Long.parseLong throws on anything else.
        // VeDate formats the parsed value.
        mCreatTime.setText(VeDate.getBirthDateToString(Long.parseLong(prescriPtionBeen.getPrescriptionHeader().getCreateTime())));


        // A missing or empty patient name shows as "匿名患者".
        if (prescriPtionBeen.getPrescriptionHeader().getName() != null && !TextUtils.isEmpty(prescriPtionBeen.getPrescriptionHeader().getName())) {
            mCreatName.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getName()));
        } else {
            mCreatName.setText(String.valueOf("匿名患者"));
        }
        mCreatSex.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getSex()));
        mCreatAge.setText(getAge() + "岁");
        // When there is no address, the phone number is shown in the same field.
        if (TextUtils.isEmpty(prescriPtionBeen.getPrescriptionHeader().getAddress())) {
            mCreatAddress.setText(prescriPtionBeen.getPrescriptionHeader().getPhone());
        } else {
            mCreatAddress.setText(prescriPtionBeen.getPrescriptionHeader().getAddress());
        }

        Glide.with(mContext).load(prescriPtionBeen.getPrescriptionFooter().getDoctorSign()).dontAnimate().into(mCreatSign);
        // The red stamp is loaded only when the status is the same code that picks the second
        // badge above and a stamp URL exists. Otherwise sign_red keeps its previous image.
        if ("028002".equals(prescriPtionBeen.getPrescriptionHeader().getCheckedStatus()) && !(prescriPtionBeen.getPrescriptionFooter().getPrescriptionSign() == null)) {
            Log.e("-----------", "打印张");
            Glide.with(mContext).load(prescriPtionBeen.getPrescriptionFooter().getPrescriptionSign()).into(sign_red);

        }

        mCreatDrug.setText(String.valueOf(prescriPtionBeen.getPrescriptionHeader().getDiagnosis()));
        mCreatDoc.setText(String.valueOf(prescriPtionBeen.getPrescriptionFooter().getDoctor()));
        mCreatDay.setText(String.valueOf("该处方" + prescriPtionBeen.getPrescriptionFooter().getPrescriptionEnableTime() + "内有效"));

        // A named checker appears on both checker lines. Without one, both lines show only their
        // labels.
        if (prescriPtionBeen.getPrescriptionFooter().getChecked() != null && !TextUtils.isEmpty(String.valueOf(prescriPtionBeen.getPrescriptionFooter().getChecked()))) {
            mCreatSjs.setText("审计/调配/核对/发药师：" + prescriPtionBeen.getPrescriptionFooter().getChecked());
            mCreatSxs.setText("线上审核：" + prescriPtionBeen.getPrescriptionFooter().getChecked());
        } else {
            Log.e("-----------", "审计师");
            mCreatSjs.setText("审计/调配/核对/发药师：");
            mCreatSxs.setText("线上审核/药师：");
        }


        // The drug grid is bound last, after all the header and footer fields are filled.
        saveDrugDtail();

    }

    /**
     * Requests one prescription by its id together with the doctor id. The reply returns to
     * mHander as message 1225.
     */
    private void prescDtaile() {

        Utils.showProgressDialog(this, "加载更多数据...");
        Map<String, String> params = new TreeMap<String, String>();
        params.put("doctorId", doctorId);
        params.put("objId", mPewscDetail);
        NetUtil.executeHttpRequest(mContext,
                params, "https://www.clinic.example:8443/service/rest/" + ServerInterfaceDefinition.OPT_PRESCDETAIL_DESC.getOpt(),
                mHander, 1225);
    }

    /**
     * Age is the difference between the first four characters of the current date string and of
     * the birth date string, both from VeDate. Only the calendar years count, so a birthday that
     * has not yet come this year still adds a full year. Birth must be a numeric string for
     * Long.parseLong.
     */
    private String getAge() {
        long timeDate = Long.parseLong(prescriPtionBeen.getPrescriptionHeader().getBirth());
        String time = VeDate.getDateToString(timeDate);
        String timethere = VeDate.getStringNowDate();
        Long age = Long.parseLong(timethere.substring(0, 4)) - Long.parseLong(time.substring(0, 4));
        return String.valueOf(age);
    }

    /**
     * listBody is replaced by the prescription's own drug list, and a new adapter shows it in the
     * grid, which cannot be scrolled.
     */
    private void saveDrugDtail() {
        listBody = prescriPtionBeen.getPrescriptionBody();
        Log.e("药品列表", listBody.size() + "----");
        MDrugShowAdapter mDrugShowAdapter = new MDrugShowAdapter(mContext, listBody);
        mGridView.setAdapter(mDrugShowAdapter);

    }
}
