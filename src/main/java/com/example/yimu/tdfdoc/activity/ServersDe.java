/*
 * Shows one waiting consultation order to the logged-in doctor and lets the doctor call the
 * patient, write the consultation summary or waive the order. Each resume posts the order query,
 * and the reply fills the patient card, the description and the grid of attachments. Every request
 * goes through NetUtil with a result code: 1002 for the load, 1006 for the re-query before the
 * summary, 1029 for the call and 1027 for the waiver. mHander's switch dispatches on that code. A
 * successful call hides the call button behind a countdown, and onStart resumes that countdown
 * from Constant.Time_TV.
 */
package com.example.yimu.tdfdoc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.adapter.AddImageAdapter;
import com.example.yimu.tdfdoc.adapter.ConsultAdapter;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.Constant;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.application.SoftApplication;
import com.example.yimu.tdfdoc.been.ConsultationDetails;
import com.example.yimu.tdfdoc.been.IamgeFiles;
import com.example.yimu.tdfdoc.been.ImgAndVoiceBeen;
import com.example.yimu.tdfdoc.been.OrderInfoDetails;
import com.example.yimu.tdfdoc.been.PatientInfoFileBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.CountDownButtonHelper;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.ThumbnailCreatorUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.view.GuideView;
import com.example.yimu.tdfdoc.viewpageutil.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class ServersDe extends BaseActivity {
    private TextView title,xuchuanzl,red_time_tv;
    private RelativeLayout red_time;
    private ImageView im_back_common;
    private TextView tv_more_common,servers_sum,tvSex, tvAge,tvName, tvHeight, tvWeight,tvDes,tvTime;
    /**
     * docid, customid, disid, type and orderId come from the launching intent in initView, and
     * doctorId comes from the stored login info. path and phone stay null until a details reply
     * has been handled.
     */
    private String doctorId, disid, customid ,docid,type,orderId,path,phone;
    private AlertDialog myDialog = null;
    private CircleImageView call_phone;
    private GuideView guideView1, guideView2;
    private ImageView message_photo_server;
    private ConsultationDetails consultationDetails;
    private OrderInfoDetails orderInfoDetails;
    private GridView gridView ,gridView1;
    private AddImageAdapter mAdapter;
    private ConsultAdapter consultAdapter;
    /**
     * The next three fields are replaced or filled by setGvImg. Both TreeMaps are keyed by the
     * attachment description, so iteration follows sorted description order. They are not cleared
     * between loads, so a repeated description overwrites the earlier path.
     */
    private List<IamgeFiles> stringList = new ArrayList<IamgeFiles>();
    private TreeMap<String, String> imagePaths = new TreeMap<String, String>();
    private TreeMap<String, String> wavPaths = new TreeMap<String, String>();
    private List<PatientInfoFileBeen> realPath;
    private List<String> paths;
    /**
     * Countdown shared by startTime and onStart; it stays null until a call succeeds or onStart
     * restores a running count.
     */
    private CountDownButtonHelper helper;
    private MediaPlayer mediaPlayer;
    private Handler handler;
    /**
     * Set in initView and cleared in onDestroy, so it refers to this activity only while it is
     * alive.
     */
    public static ServersDe instance = null;

    /**
     * Created on the UI thread, so every case can touch views directly. msg.what is the result
     * code passed to NetUtil.executeHttpRequest, and msg.obj holds the parsed JSON reply.
     */
    private Handler mHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to the free-order confirm. On success the countdown stops and
                // Constant.Time_TV is reset to zero so a later onStart will not restore it. The
                // activity finishes whether or not the request succeeded.
                case 1027:
                    finish();
                    JSONObject response = (JSONObject) msg.obj;
                    Utils.dismissProgressDialog();
                    // This compares with a Boolean, so a "success" value sent as the string "true"
                    // would match neither branch. Cases 1006 and 1002 compare getString with
                    // "true" and accept either form.
                    if (response.get("success").equals(true)){
                        String s = response.get("message").toString();
                        Toast.makeText(ServersDe.this, s, Toast.LENGTH_SHORT).show();
                        if (helper != null){
                            helper.stop();
                            Constant.Time_TV = Long.parseLong(String.valueOf(0));
                        }
                        finish();
                    }else if (response.get("success").equals(false) ){
                        String s = response.get("message").toString();
                        Toast.makeText(ServersDe.this, s, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                // Reply to the call request. Only on success does the call button give way to the
                // 60-second countdown.
                case 1029:
                    JSONObject response1 = (JSONObject) msg.obj;
                    if (response1.get("success").equals(true)){
                        String s = response1.get("message").toString();
                        Toast.makeText(ServersDe.this, s +"60秒之后可以再次发起电话", Toast.LENGTH_SHORT).show();
                        startTime();
                    }else if (response1.get("success").equals(false) ){
                        String s = response1.get("message").toString();
                        Toast.makeText(ServersDe.this, s, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Reply to the re-query made by the summary button. After the views are refreshed,
                // callPhoneClean decides from this fresh data whether the summary page may open.
                case 1006:
                    JSONObject res1 = (JSONObject) msg.obj;
                    if (res1.getString("success").equals("true")) {
                        if (res1.getString("object") != null) {
                            orderInfoDetails = JSONObject.parseObject(res1.getString("object"), OrderInfoDetails.class);
                            Log.e("dd", "orderInfoDetails:" + orderInfoDetails.toString());
                            path = orderInfoDetails.getOrderInfo().getRecordPath();
                            if (orderInfoDetails != null) {
                                // Published to SoftApplication so other screens can read the
                                // latest order details without fetching them again.
                                SoftApplication.orderInfoDetails = orderInfoDetails;
                                Log.e("DE","-----"+ SoftApplication.orderInfoDetails.toString());
                            }
                            Update();
                            callPhoneClean();
                        }
                    } else {
                        // On failure the summary is not opened.
                        Utils.showToast(ServersDe.this, "获取名片模式失败......");
                    }
                    break;
                // Closes whichever progress dialog is open and shows a generic server-error toast.
                case 1004:
                    Utils.dismissProgressDialog();
                    Utils.showToast(ServersDe.this, "请求服务器错误......");
                    break;
                // Reply to the load started in onResume. It closes that progress dialog and
                // refreshes the views, but unlike 1006 it never opens the summary page.
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    if (res.getString("success").equals("true")) {
                        if (res.getString("object") != null) {
                            orderInfoDetails = JSONObject.parseObject(res.getString("object"), OrderInfoDetails.class);
                            Log.e("dd", "orderInfoDetails:" + orderInfoDetails.toString());
                            path = orderInfoDetails.getOrderInfo().getRecordPath();
                            if (orderInfoDetails != null) {
                                SoftApplication.orderInfoDetails = orderInfoDetails;
                                Log.e("DE","-----"+ SoftApplication.orderInfoDetails.toString());
                            }
                            Update();
                        }
                    } else {
                        Utils.showToast(ServersDe.this, "获取名片模式失败......");
                    }
                    break;
            }
        }
    };

    /**
     * Swaps the call button for the countdown layout and builds a fresh helper with 60 and 1,
     * replacing any earlier helper. The finish listener swaps the two views back.
     */
    private void startTime() {
        call_phone.setVisibility(View.GONE);
        red_time.setVisibility(View.VISIBLE);
        helper = new CountDownButtonHelper(red_time_tv,"", 60, 1);
        helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void finish() {
                call_phone.setVisibility(View.VISIBLE);
                red_time.setVisibility(View.GONE);
            }
        });
        helper.start();
    }

    /**
     * Constant.Time_TV carries remaining countdown seconds across screens, and only a value above
     * 1 restores the countdown. For example, 42 builds a helper counting from 42 when none exists.
     * If a helper already runs, only its finish listener is reattached. call_phone and red_time
     * must already be bound here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (Constant.Time_TV != null) {
            if (Constant.Time_TV > 1){
                call_phone.setVisibility(View.GONE);
                red_time.setVisibility(View.VISIBLE);
                if (helper == null){
                    helper = new CountDownButtonHelper(red_time_tv,"", Integer.parseInt(String.valueOf(Constant.Time_TV)), 1);
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            call_phone.setVisibility(View.VISIBLE);
                            red_time.setVisibility(View.GONE);
                        }
                    });
                    helper.start();
                }else {
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            call_phone.setVisibility(View.VISIBLE);
                            red_time.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 判断String是否是整数
     */
    public static boolean isNumeric1(String str) {
        // matches() requires the whole string to be digits, so "123" gives true and "12a" gives
        // false. An empty string also gives true, and null throws from Pattern.matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * 界面数据刷新
     */
    private void Update() {
        // Needs orderInfoDetails with customer and order info set. phone is stored here for the
        // call button.
        phone = orderInfoDetails.getCustomerInfo().getMobilephone();
        // The time text comes from the "TIME" cache entry, not from the order reply.
        tvTime.setText(CacheUtils.getString(this,"TIME",null));
        // A sex code equal to "001001" shows the first label; any other value shows the second.
        tvSex.setText("性别：" + ((orderInfoDetails.getCustomerInfo().getSex().equals("001001")) ? "男" : "女"));//设置性别
        tvAge.setText("年龄："+getAge()+"岁");//设置年龄
        // An empty name, or one made only of digits such as "123456", is shown with the anonymous
        // label.
        if (TextUtils.isEmpty(orderInfoDetails.getCustomerInfo().getName().toString().trim())){
            tvName.setText("匿名患者");
        }else  if (isNumeric1(orderInfoDetails.getCustomerInfo().getName().toString().trim())){
            tvName.setText("匿名患者");
        }else {
            tvName.setText(orderInfoDetails.getCustomerInfo().getName().toString().trim());
        }

        String hh = orderInfoDetails.getCustomerInfo().getHeight();
        String ww =  orderInfoDetails.getCustomerInfo().getWeight();
        // Only the exact string "0.0" counts as not filled in, so a reply of "0" would display as
        // 0cm.
        if (hh.equals("0.0")){
            tvHeight.setText("身高：未填写" );
        }else {
            tvHeight.setText("身高：" + orderInfoDetails.getCustomerInfo().getHeight()+"cm");
        }
        if (ww.equals("0.0")){
            tvWeight.setText("体重：未填写" );
        }else {
            tvWeight.setText("体重：" + orderInfoDetails.getCustomerInfo().getWeight()+"kg");
        }
        tvDes.setText(orderInfoDetails.getOrderInfo().getDescription());
        ImageAware imageAware = new ImageViewAware(message_photo_server, false);
        // The avatar URL is the server base followed by the relative header image path from the
        // reply.
        ImageLoader.getInstance().displayImage("https://med.example:8443/app" + orderInfoDetails.getCustomerInfo().getHeaderImage(), imageAware, Utils.getOptions(R.drawable.tdf_head_default), null);
        //病历图片展示
        setGvImg();
    }

    /**
     * Birthday is a millisecond timestamp in string form. VeDate turns it and the current time
     * into date strings, and the age is the difference of their first four characters. This
     * assumes both strings begin with a four-digit year. Month and day are ignored, so the result
     * is one too high before this year's birthday.
     */
    private String getAge() {
        long timeDate = Long.parseLong(orderInfoDetails.getCustomerInfo().getBirthday());      //生日
        String time = VeDate.getDateToString(timeDate);       //生日的可读时间
        String timethere = VeDate.getStringNowDate();        //现在时间
        Long age = Long.parseLong(timethere.substring(0, 4)) - Long.parseLong(time.substring(0, 4));      //年龄
        return String.valueOf(age);
    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_serversde);
    }

    @Override
    public void dealLogicBeforeInitView() {

    }

    /**
     * Reads the intent extras. Calls use the DOCID extra as fromId, while the loads use the doctor
     * id from login info.
     */
    @Override
    public void initView() {
        instance = this;
        Intent intent = getIntent();
        docid = intent.getStringExtra("DOCID");
        customid = intent.getStringExtra("CUSID");
        disid = intent.getStringExtra("DISID");
        type = intent.getStringExtra("TYPE");
        orderId = intent.getStringExtra("ORDER");
        doctorId = LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId();
       title = (TextView) findViewById(R.id.tv_title_common);
       servers_sum = (TextView) this.findViewById(R.id.servers_sum);
        tvSex = (TextView) this.findViewById(R.id.tv_sex_serves);
        tvTime = (TextView) this.findViewById(R.id.tv_time);
        tvAge = (TextView) this.findViewById(R.id.tv_age_serves);
        tvName = (TextView) this.findViewById(R.id.tv_name_serves);
        tvHeight = (TextView) this.findViewById(R.id.tv_height_serves);
        tvWeight = (TextView) this.findViewById(R.id.tv_set_weight_serves);
        tvDes = (TextView) this.findViewById(R.id.desc_collapse_tv);
        message_photo_server = (ImageView) this.findViewById(R.id.message_photo_server);
        title.setText("等待服务");
        gridView = (GridView) findViewById(R.id.gv_publish_img);
        gridView1 = (GridView) findViewById(R.id.gv_publish_xc);

        im_back_common = (ImageView) findViewById(R.id.btn_back_common);
        im_back_common.setVisibility(View.VISIBLE);
        im_back_common.setOnClickListener(this);
        tv_more_common = (TextView) findViewById(R.id.tv_more_common);
        xuchuanzl = (TextView) findViewById(R.id.xuchuanzl);

        // The summary button re-queries the order first (code 1006) rather than trusting data
        // loaded earlier.
        servers_sum.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
               isTureZj();
            }
        });

        call_phone = (CircleImageView) this.findViewById(R.id.call_phone);
        red_time = (RelativeLayout) this.findViewById(R.id.red_time);
        red_time_tv = (TextView) this.findViewById(R.id.red_time_tv);
        // Posts the doctor id, the patient phone and the order id. phone is only set after a
        // details reply has run Update.
        call_phone.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Map<String, String> map = new TreeMap<String, String>();
                map.put("fromId", docid);//医生ID
                map.put("toPhone", phone);//患者手机号
                map.put("orderId", orderId);//订单Id
                NetUtil.executeHttpRequest(ServersDe.this, map, "https://med.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_CALL_PHONE.getOpt(), mHander, 1029);
            }
        });
        xuchuanzl.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Utils.showToast(ServersDe.this, "续传资料暂未开放");
            }
        });

        tv_more_common.setVisibility(View.VISIBLE);
        tv_more_common.setText("免单");
        // The right-hand title button is relabelled as the free-order action and opens a confirm
        // dialog first.
        tv_more_common.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                shouloginActivationDialog();
            }
        });
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    /**
     * The guide shows once, controlled by the stored flag. The details load runs on every resume,
     * so returning from the summary or viewer screens refreshes the data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!sharedPrefHelper.getWaiting_guide()) {
            setGuideView();
        }
        Utils.showProgressDialog(this, "正在加载...");
        Map<String, String> map = new TreeMap<String, String>();
        map.put("doctorId", doctorId);//医生ID
        map.put("customerId", customid);
        map.put("diseaseId", disid);
        map.put("orderType", type);
        NetUtil.executeHttpRequest(this, map, "https://med.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_COUNSE_INFO.getOpt(), mHander, 1002);
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_back_common:
                finish();
                break;
        }
    }

    /**
     * 病历图片及语音展示
     */
    private void setGvImg() {
        // Attachments come from the latest reply. The grid is made visible only when there is at
        // least one file.
        stringList = orderInfoDetails.getOrderInfo().getFileList();
        if (stringList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
        }
        for (IamgeFiles s : stringList) {
            // The text after the last dot is the extension, and "amr" marks a voice clip. For
            // example "x/y.amr" goes to wavPaths and "x/y.jpg" to imagePaths. A path with no dot
            // compares the whole path.
            if ("amr".equals(s.getImagePath().substring(s.getImagePath().lastIndexOf(".") + 1, s.getImagePath().length()))) {
                wavPaths.put(s.getDescription(), s.getImagePath());
            } else {
                imagePaths.put(s.getDescription(), s.getImagePath());
            }
        }
        // Each image is paired with the voice clip that has the same description, in sorted
        // description order. A voice clip with no matching image is not shown.
        realPath = new ArrayList<PatientInfoFileBeen>();
        Iterator<String> iterator = imagePaths.keySet().iterator();
        while (iterator.hasNext()) {
            Object key = iterator.next();
            PatientInfoFileBeen i = new PatientInfoFileBeen();
            i.setImagePath(imagePaths.get(key));
            i.setDescription(wavPaths.get(key));
            realPath.add(i);
        }
        // selectPaths is a static list shared with the viewer. It is rebuilt in the same order as
        // realPath, so a grid position equals the index passed as "ID".
        if (ThumbnailCreatorUtil.selectPaths.size() != 0) {
            ThumbnailCreatorUtil.selectPaths.clear();
        }
        for (PatientInfoFileBeen i : realPath) {
            ImgAndVoiceBeen imgAndVoiceBeen = new ImgAndVoiceBeen();
            imgAndVoiceBeen.setImgPath(i.getImagePath());
            if (i.getDescription() != null) {
                imgAndVoiceBeen.setVoicPath(i.getDescription());
                new Random();
                // Every voice clip gets the fixed duration "5".
                imgAndVoiceBeen.setVoiceTime("5");
            }
            ThumbnailCreatorUtil.selectPaths.add(imgAndVoiceBeen);
        }
        mAdapter = new AddImageAdapter(this,realPath);
        gridView.setAdapter(mAdapter);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_MOVE consumes drag events, so the grid itself does not
                // scroll.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ServersDe.this, CheckBigPicVoiceActivity.class);
                intent.putExtra("ID", position);
                intent.putExtra("flag",true);
                startActivity(intent);
            }
        });
    }

    /**
     * 重新获取订单详情，之后进入咨询总结
     */
    private void isTureZj() {
            // Uses the same parameters as the onResume load but with result code 1006, which
            // routes the reply on to callPhoneClean.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", doctorId);//医生ID
            map.put("customerId", customid);
            map.put("diseaseId", disid);
            map.put("orderType", type);
            NetUtil.executeHttpRequest(this, map, "https://med.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_COUNSE_INFO.getOpt(), mHander, 1006);
    }

    /**
     * 已有通话录音且未填写总结时进入填写总结页面
     */
    private void callPhoneClean() {
        // The summary page opens only when a call recording path exists and the disease, medicine
        // and attention fields are all empty. Otherwise one of two toasts explains why it cannot
        // open.
        String pathtime = orderInfoDetails.getOrderInfo().getRecordTime();
        if (!TextUtils.isEmpty(path) && path != null && !(path.length()==0)){
            String disease = orderInfoDetails.getOrderInfo().getDisease();
            String medicine = orderInfoDetails.getOrderInfo().getMedicine();
            String attention = orderInfoDetails.getOrderInfo().getAttention();
            if (TextUtils.isEmpty(disease) && TextUtils.isEmpty(medicine) && TextUtils.isEmpty(attention)){
                Intent intent = new Intent(this, CousultsumActivity.class);
                // Passes the displayed name, so an anonymised patient reaches the summary page
                // under the anonymous label.
                String name = tvName.getText().toString().trim();
                intent.putExtra("DOCID",doctorId);
                intent.putExtra("DISID",disid);
                intent.putExtra("PATH",path);
                intent.putExtra("CUSID",customid);
                intent.putExtra("PATHTIME",pathtime);
                intent.putExtra("TYPE",type);
                intent.putExtra("NAME",name);
                intent.putExtra("TIME",orderInfoDetails.getOrderInfo().getRecordTime());
                startActivity(intent);
            }else {
                Utils.showToast(this,"不能重复填写咨询总结");
            }
        }else {
            Utils.showToast(this,"请完成拨打电话操作，再进行填写");
        }
    }

    /**
     * Confirm dialog for waiving the order; cancel only dismisses it.
     */
    private void shouloginActivationDialog() {
        final Dialog dia = new Dialog(this, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_login_out);
        TextView text = (TextView) dia.findViewById(R.id.dialog_text);
        text.setText("是否为该用户进行免单操作");
        dia.show();
        //调整dialog位置
        Window w = dia.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // lp.x and lp.y offset the dialog from its gravity position, so -300 lifts it upward by
        // that many pixels.
        lp.x = 0;
        lp.y = -300;
        dia.onWindowAttributesChanged(lp);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dia.dismiss();
                // Only the doctor and disease ids are sent; the reply arrives as code 1027, which
                // finishes the activity.
                Utils.showProgressDialog(ServersDe.this, "正在加载...");
                Map<String, String> map = new TreeMap<String, String>();
                map.put("doctorId", doctorId);//医生ID
                map.put("diseaseId", disid);
                NetUtil.executeHttpRequest(ServersDe.this, map, "https://med.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_MESSAGE_FREE_DAN.getOpt(), mHander, 1027);

            }
        });
    }

    /**
     * 设置引导提示
     */
    private void setGuideView() {
        // Builds a two-step guide: the first highlights call_phone, and tapping it hides that step
        // and shows the second, which highlights servers_sum. The stored flag is set right after
        // the first step shows, so the guide never repeats even if the user leaves mid-way.
        ImageView iv1 = new ImageView(this);
        iv1.setImageResource(R.drawable.waitinginde1);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iv1.setLayoutParams(params1);
        ImageView iv2 = new ImageView(this);
        iv2.setImageResource(R.drawable.waitinginde2);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        iv2.setLayoutParams(params2);

        guideView1 = GuideView.Builder
                .newInstance(this)
                .setTargetView(call_phone)
                .setCustomGuideView(iv1)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.CIRCULAR)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView1.hide();
                        guideView2.show();
                    }
                })
                .build();
        guideView2 = GuideView.Builder
                .newInstance(this)
                .setTargetView(servers_sum)
                .setCustomGuideView(iv2)
                .setDirction(GuideView.Direction.TOP)
                .setShape(GuideView.MyShape.ELLIPSE)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView() {
                        guideView2.hide();
                    }
                })
                .build();

        guideView1.show();
        sharedPrefHelper.setWaiting_guide(true);
    }

    /**
     * Ignores clicks that arrive within MIN_CLICK_DELAY_TIME of the last accepted one, and each
     * instance keeps its own timestamp. For example, clicks at 0, 600 and 1200 ms give accept,
     * ignore, accept, because 1200 is more than 1000 after the accepted click at 0.
     */
    public abstract class NoDoubleClickListener implements View.OnClickListener {
        public static final int MIN_CLICK_DELAY_TIME = 1000;
        private long lastClickTime = 0;

        @Override
        public void onClick(View v) {
            long currentTime = Calendar.getInstance().getTimeInMillis();
            // The comparison is strict, so a click exactly 1000 ms later is ignored. It uses
            // wall-clock time, so setting the clock back blocks clicks until the difference
            // exceeds the delay again.
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onNoDoubleClick(v);
            }
        }

        protected abstract void onNoDoubleClick(View v);
    }
}
