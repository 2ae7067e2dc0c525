/*
 * Loads and shows the details of one patient consultation order. The patient bean arrives in the
 * launching Intent, and getDescription1 uses its ids to post a request whose reply comes back
 * through mHander as message 1002. That reply is parsed into orderInfoDetails, and Update then
 * fills the views from it. When the order has no medicine text, Update sends a second request
 * (message 1232) for a prescription record. setGvImg pairs image files with amr voice files by
 * description, then fills both the grid adapter and the static ThumbnailCreatorUtil.selectPaths
 * list, which the big-picture screen reads by position.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.AddImageAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.IamgeFiles;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.been.OrderInfoDetails;
import com.example.yimu.tdfdoc.been.PatientInfoBeen;
import com.example.yimu.tdfdoc.been.PatientInfoFileBeen;
import com.example.yimu.tdfdoc.been.PrescriPtionBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.viewpageutil.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * The view fields are filled in initView, while orderInfoDetails and prescriPtionBeen stay null
 * until their replies reach mHander, so click handlers must check them before use.
 */
public class CounselingInfoActivity extends BaseActivity {
    private Context context;
    private PatientInfoBeen been;
    private ImageView mBack, img_voice;
    private TextView tvTime, tvSex, tvAge, tvName, tvHeight, tvWeight, tvDes, tvUserDisease, tvUserMedicine, tvNote, title, tvVoiceTime, tv_set_user_presc, tv_user_medicine;
    private RoundedImageView mHead;
    private GridView gvDes, gvOther;
    private AddImageAdapter mAdapter;
    private RelativeLayout relDe, relCount;
    private ImageView tv_set_user_presc_img;
    private OrderInfoDetails orderInfoDetails;
    private PrescriPtionBeen prescriPtionBeen;
    private List<PatientInfoFileBeen> realPath;
    /**
     * A no-argument Handler created while the activity is built is bound to the main looper, so
     * handleMessage may touch views directly.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the order-detail request sent by getDescription1; the progress dialog
                // is closed before Update runs, and Update may open another one.
                case 1002: //请求成功
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    // Here success is read as a string and compared with "true", unlike the 1232
                    // branch, which compares the raw value with Boolean true.
                    if (res.getString("success").equals("true")) {
                        if (res.getString("object") != null) {
                            orderInfoDetails = JSONObject.parseObject(res.getString("object"),OrderInfoDetails.class);
                            Log.e("dd", "orderInfoDetails:" +orderInfoDetails.toString());
                            Update();
                        }
                    } else {
                        Utils.showToast(context, "查看订单失败！......");
                    }
                    break;
                // Besides the two success codes, this is the only code handled; it closes the
                // dialog and shows a generic server error.
                case 1004:  //请求失败
                    Utils.dismissProgressDialog();
                    Utils.showToast(context, "请求服务器错误......");
                    break;
                // Reply to the prescription request that Update sends only when the order's
                // medicine text is empty.
                case 1232://请求成功
                    Utils.dismissProgressDialog();
                    JSONObject response = (JSONObject) msg.obj;
                    // A success value that is neither Boolean true nor Boolean false reaches
                    // neither branch, so only the dialog is closed.
                    if (response.get("success").equals(true)) {
                        if (response.getString("object") != null) {
                            JSONArray arr = response.getJSONArray("object");
                            // An empty or missing array leaves prescriPtionBeen null and the
                            // prescription views as they were, so the prescription button is not
                            // shown.
                            if (arr == null || arr.isEmpty()) break;
                            JSONObject arrobj = arr.getJSONObject(0);
                            // Only the first element is used, and its inner "object" field is
                            // itself a JSON string that is parsed a second time into the bean.
                            prescriPtionBeen = JSONObject.parseObject(arrobj.getString("object"), PrescriPtionBeen.class);
                            Log.e("dd", "orderInfoDetails:" + prescriPtionBeen.toString());
                            tv_set_user_presc.setVisibility(View.VISIBLE);
                            tv_set_user_presc_img.setVisibility(View.VISIBLE);

                        }
                    } else if (response.get("success").equals(false)) {
                        String s = response.get("message").toString();
                        Utils.showToast(CounselingInfoActivity.this, s);
                    }
                    break;
            }
        }
    };
    /**
     * The two maps are keyed by file description, so an image and a voice file with the same
     * description end up paired. A repeated description overwrites the earlier path, and the
     * TreeMap key order sets the grid order.
     */
    private List<IamgeFiles> stringList = new ArrayList<>();
    private TreeMap<String, String> imagePaths = new TreeMap<>();
    private TreeMap<String, String> wavPaths = new TreeMap<>();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_counseling_info);
        // The bean is also stored in SoftApplication only when present; getDescription1 and Update
        // dereference it, so a missing extra fails there.
        been = (PatientInfoBeen) getIntent().getSerializableExtra("been");
        if (been!=null){
            SoftApplication.patientInfoBeen=been;
        }

    }

    @Override
    public void dealLogicBeforeInitView() {
        context = this;
    }

    @Override
    public void initView() {
        this.mBack = (ImageView) findViewById(R.id.btn_back_common);
        this.mBack.setOnClickListener(this);

        this.title = (TextView) findViewById(R.id.tv_title_common);
        this.mBack.setVisibility(View.VISIBLE);
        this.title.setText("咨询详情");
        tvTime = (TextView) findViewById(R.id.tv_date);
        tvSex = (TextView) findViewById(R.id.tv_set_sex);
        tvAge = (TextView) findViewById(R.id.tv_set_age);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvHeight = (TextView) findViewById(R.id.tv_set_height);
        tvWeight = (TextView) findViewById(R.id.tv_set_weight);
        tvDes = (TextView) findViewById(R.id.tv_info_date);
        mHead = (RoundedImageView) findViewById(R.id.img_head);
        gvDes = (GridView) findViewById(R.id.gv_img);
        gvOther = (GridView) findViewById(R.id.gv_other_img);
        tvUserDisease = (TextView) findViewById(R.id.tv_set_user_info);
        tvUserMedicine = (TextView) findViewById(R.id.tv_set_user_medicine);
        tv_user_medicine = (TextView) findViewById(R.id.tv_user_medicine);
        tv_set_user_presc = (TextView) findViewById(R.id.tv_set_user_presc);
        tvNote = (TextView) findViewById(R.id.tv_set_user_note);
        tvVoiceTime = (TextView) findViewById(R.id.voice_time);
        img_voice = (ImageView) findViewById(R.id.img_voice);
        tv_set_user_presc_img = (ImageView) findViewById(R.id.tv_set_user_presc_img);
        tv_set_user_presc_img.setOnClickListener(this);

        relDe = (RelativeLayout) findViewById(R.id.rel_4);
        relCount = (RelativeLayout) findViewById(R.id.rel_3_3);


        img_voice.setOnClickListener(this);
        mBack.setOnClickListener(this);

        // playAudio is created here, so the back handlers below depend on initView having already
        // run.
        playAudio = new PlayAudio();
    }

    @Override
    public void dealLogicAfterInitView() {
        getDescription1();//获取病情描述
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            // The prescription button is made visible only after a 1232 reply, which keeps
            // prescriPtionBeen non-null here.
            case R.id.tv_set_user_presc_img:
                Intent intent = new Intent(CounselingInfoActivity.this, PerdcRecordDescActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", prescriPtionBeen);
                intent.putExtras(bundle);
                startActivity(intent);
                Log.e("info", "info---:" + prescriPtionBeen.toString());
                break;
            case R.id.img_voice:
                // Playback is skipped until the order details have arrived, because the recording
                // path comes from them.
                if (orderInfoDetails == null) break;
                playAudio.startAudio(this, orderInfoDetails.getOrderInfo().getRecordPath(), findViewById(R.id.father));
                break;
            case R.id.btn_back_common:
                // Any playback still running is stopped before the screen closes.
                if (!playAudio.isFinishing()) {
                    playAudio.stopPlay();
                }
                finish();
                break;

        }
    }
    /*******************************
     *  获取病情描述
     *********************************/
    private void getDescription1() {
        // Without a network no request is sent and no dialog is shown, so the screen keeps its
        // empty layout.
        if (NetUtil.isNetDeviceAvailable(context)) {//判断网络是否可用
            Utils.showProgressDialog(this, "正在加载......");
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", been.getDoctorId());
            map.put("customerId", been.getCustomerId());
            map.put("diseaseId", been.getId());
            // Only the exact phone-consultation label maps to "call"; every other service type,
            // including an unknown one, is sent as "accurate".
            map.put("orderType", been.getServiceType().equals("电话咨询服务")?"call":"accurate");
            NetUtil.executeHttpRequest(context, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_COUNSE_INFO.getOpt(), mHander, 1002);
        }
    }

    /*********************************
     ** 以下为设置病情描述数据
     *********************************/
    public static boolean isNumeric1(String text) {
        // The star quantifier also matches the empty string, so "" and "12345" both return true,
        // while "Li3" returns false.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(text).matches();
    }

    private void Update() {
        // The header image path from the server is relative and is appended to the fixed base URL.
        ImageLoader.getInstance().displayImage("https://server.example:8443/app" + orderInfoDetails.getCustomerInfo().getHeaderImage(), mHead);
        // The time shown comes from a cached value stored under "TIME", not from the order reply.
        tvTime.setText(CacheUtils.getString(this, "TIME", null));
        // Only the exact code "001001" shows the male label; any other value, including an
        // unexpected one, shows the female label.
        tvSex.setText(orderInfoDetails.getCustomerInfo().getSex().equals("001001") ? "男" : "女");
        tvAge.setText(getAge() + "岁");
        // An empty name or one made only of digits is shown as an anonymous patient instead of the
        // raw value.
        if (TextUtils.isEmpty(been.getName().toString().trim())) {
            tvName.setText("匿名患者");
        } else {
            if (isNumeric1(been.getName().toString().trim())) {
                tvName.setText("匿名患者");
            } else {
                tvName.setText(been.getName().toString().trim());
            }
        }
        // The server sends "0.0" for a value that was never filled in, so that string is replaced
        // by a not-filled label.
        tvHeight.setText(orderInfoDetails.getCustomerInfo().getHeight().equals("0.0") ? "未填写" : orderInfoDetails.getCustomerInfo().getHeight());
        tvWeight.setText(orderInfoDetails.getCustomerInfo().getWeight().equals("0.0") ? "未填写" : orderInfoDetails.getCustomerInfo().getWeight());

        tvDes.setText(orderInfoDetails.getOrderInfo().getDescription());
        // The detailed block is shown only when both disease and attention are non-empty;
        // otherwise the alternate block rel_3_3 is shown.
        if (!TextUtils.isEmpty(orderInfoDetails.getOrderInfo().getDisease()) && !TextUtils.isEmpty(orderInfoDetails.getOrderInfo().getAttention())) {
            relDe.setVisibility(View.VISIBLE);
            relCount.setVisibility(View.GONE);
            tvUserDisease.setText(orderInfoDetails.getOrderInfo().getDisease());
            boolean q=TextUtils.isEmpty(orderInfoDetails.getOrderInfo().getMedicine());//medicine为空的时候为true
            // TextUtils.isEmpty already returns true for null, so q alone decides the branch.
            // Because of the non-short-circuit "|", both operands are always evaluated.
            if (orderInfoDetails.getOrderInfo().getMedicine()==null|q){//用药情况为空时
                // A new dialog is opened because the 1002 branch closed the first one; the 1232
                // branch closes this one.
                Utils.showProgressDialog(CounselingInfoActivity.this,"加载更多数据...");
                Map<String, String> map = new TreeMap<>();
                map.put("userId", been.getCustomerId());
                map.put("diseaseId", been.getId());
                NetUtil.executeHttpRequest(CounselingInfoActivity.this, map, "https://server.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_SELETED_PRESC_DESC.getOpt(), mHander, 1232);
                // Both medicine labels are hidden while the prescription is fetched, so the
                // prescription row can take their place.
                tvUserMedicine.setVisibility(View.GONE);
                tv_user_medicine.setVisibility(View.GONE);
            }else {//用药情况不为空时
                tv_set_user_presc.setVisibility(View.GONE);
                tv_set_user_presc_img.setVisibility(View.GONE);
                tvUserMedicine.setVisibility(View.VISIBLE);
                tv_user_medicine.setVisibility(View.VISIBLE);
                tvUserMedicine.setText(orderInfoDetails.getOrderInfo().getMedicine());

            }
            tvNote.setText(orderInfoDetails.getOrderInfo().getAttention());

        } else {
            relDe.setVisibility(View.GONE);
            relCount.setVisibility(View.VISIBLE);

        }
        // An empty recording time gives an empty label rather than an error.
        tvVoiceTime.setText(getVoiceTime(orderInfoDetails.getOrderInfo().getRecordTime()));
        setGvImg();//设置图片


    }


    private String getAge() {
        // The birthday is parsed as a number and formatted by VeDate, so a non-numeric value
        // throws NumberFormatException.
        long timeDate = Long.parseLong(orderInfoDetails.getCustomerInfo().getBirthday());
        String time = VeDate.getDateToString(timeDate);
        String timethere = VeDate.getStringNowDate();
        // Only the first four characters of each formatted string are subtracted, so month and day
        // are ignored and the result can be one more than the completed years.
        Long age = Long.parseLong(timethere.substring(0, 4)) - Long.parseLong(time.substring(0, 4));
        return String.valueOf(age);
    }

    private String getVoiceTime(String voiceTime) {
        String time = "";
        if (!TextUtils.isEmpty(voiceTime)) {
            String[] parts = voiceTime.split(",");
            // The value must be "start,end" with each part at least 14 characters long; characters
            // 8 to 13 are read as hhmmss. For example, parts ending in "093015" and "093120" give
            // "09:30:15-09:31:20". A missing comma or a shorter part throws.
            time = parts[0].substring(8, 10) + ":" + parts[0].substring(10, 12) + ":" + parts[0].substring(12, 14) + "-" +
                    parts[1].substring(8, 10) + ":" + parts[1].substring(10, 12) + ":" + parts[1].substring(12, 14);

        }
        return time;
    }

    private void setGvImg() {
        // The file list from the reply replaces the field, and it must be non-null because size()
        // is called at once.
        stringList = orderInfoDetails.getOrderInfo().getFileList();
        if (stringList.size() > 0) {
            gvDes.setVisibility(View.VISIBLE);
        }
        for (IamgeFiles file : stringList) {
            // The text after the last dot decides the type, so only paths ending in "amr" count as
            // voice. A path with no dot is compared whole.
            if ("amr".equals(file.getImagePath().substring(file.getImagePath().lastIndexOf(".") + 1, file.getImagePath().length()))) {
                wavPaths.put(file.getDescription(), file.getImagePath());
            } else {
                imagePaths.put(file.getDescription(), file.getImagePath());
            }
        }
        // Each entry is built from an image key, so a voice file whose description matches no
        // image is dropped, and an image without a voice gets a null description.
        realPath = new ArrayList<>();
        Iterator iter = imagePaths.keySet().iterator();
        while (iter.hasNext()) {
            Object key = iter.next();
            PatientInfoFileBeen info = new PatientInfoFileBeen();
            info.setImagePath(imagePaths.get(key));
            info.setDescription(wavPaths.get(key));
            realPath.add(info);
        }
        // selectPaths is a static list, so it is cleared before being refilled to keep its indexes
        // in step with realPath.
        if (ThumbnailCreatorUtil.selectPaths.size() != 0) {
            ThumbnailCreatorUtil.selectPaths.clear();
        }
        for (PatientInfoFileBeen info : realPath) {
            ImgAndVoiceBeen imgAndVoiceBeen = new ImgAndVoiceBeen();
            imgAndVoiceBeen.setImgPath(info.getImagePath());
            if (info.getDescription() != null) {
                imgAndVoiceBeen.setVoicPath(info.getDescription());
                new Random();
                // Every paired voice gets the fixed duration "5", whatever the real recording
                // length is.
                imgAndVoiceBeen.setVoiceTime("5");
            }
            ThumbnailCreatorUtil.selectPaths.add(imgAndVoiceBeen);
        }
        mAdapter = new AddImageAdapter(this, realPath);
        gvDes.setAdapter(mAdapter);
        // Returning true for ACTION_MOVE consumes drag events so the grid does not scroll on its
        // own, while taps still reach the item click listener.
        gvDes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        gvDes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CounselingInfoActivity.this, CheckBigPicVoiceActivity.class);
                // Only the position is passed, and it indexes the same order that was written into
                // ThumbnailCreatorUtil.selectPaths above.
                intent.putExtra("ID", position);
                intent.putExtra("flag", true);

                startActivity(intent);
            }
        });


    }

    /*************************************
     * 语音播放
     *************************************/
    private PlayAudio playAudio;

    @Override
    public void onBackPressed() {
        // The system back key follows the same path as the title-bar back button: it stops any
        // playback, then finishes.
        if (!playAudio.isFinishing()) playAudio.stopPlay();
        finish();
    }

}
