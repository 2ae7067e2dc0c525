/*
 * Lets a doctor add one open time range on a given day. It loads the doctor's practice hospitals,
 * offers hour and minute wheels for a start and an end time plus a hospital picker, checks the
 * range against the ranges already set for that day, and posts it to the server. The day and the
 * existing ranges arrive as intent extras, and the network replies return to mHandler keyed by the
 * what codes 1124 (hospitals) and 1002 (save). sStartTime, sEndTime, times and the hospital labels
 * are shared by the picker callbacks, the overlap checks and the save request.
 */
package com.example.yimu.tdfdoc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.been.NewRecordBeen;
import com.example.yimu.tdfdoc.been.ProvinceBean;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.viewpageutil.timepickView.AlertView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewAppointmentItemAddTime extends BaseActivity{

    private Context context;
    private ImageView mBack;
    private TextView title, tvSure,tv_date,tv_hos_name,tv_hos_ID;

    /**
     * Only consulted in onBackPressed, which dismisses it when showing instead of closing the
     * screen.
     */
    private AlertView mTiemAlertView;
    /**
     * Full "date HH:mm:00" strings built in showSelectTime; an empty string means that end has not
     * been chosen yet, which the end picker and the save button both test for.
     */
    private String  sStartTime = "",sEndTime = "";

    /**
     * Day prefix from the intent; it is joined to the picked time, so start and end always share
     * it and plain string comparison orders them correctly.
     */
    private String date;
    private TextView tvStart, tvEnd,tvTime,tvOrderCount;
    /**
     * Thirteen hours, index-aligned with the thirteen minute lists in optionsTimeMinS; the last
     * hour, 18, gets only its own "00" list.
     */
    private String[] hourarr = {"06", "07", "08", "09", "10", "11", "12","13","14","15","16","17","18"};
    private String[] minarr= {"00", "15", "30","45"};
    private String[] min={"00"};
    /**
     * Ranges already set for this day, with start and end held as millisecond timestamps in
     * strings; must be non-null because both overlap checks call size() on it.
     */
    private List<AddPhoneTimeItemChild> times;
    /**
     * Records which picker fired last, so isAccoudTime can word its toast as a start or an end
     * conflict.
     */
    private boolean flagTime=true;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002://添加时间
                    Utils.dismissProgressDialog();
                    JSONObject respon = (JSONObject) msg.obj;
                    Log.e("AddPhoneTime", "res=" + respon.toJSONString());
                    // Only a "true" success closes the screen; any other reply just drops the
                    // progress dialog and leaves the form as it was.
                    if (respon.getString("success").equals("true")){
                        Intent intent = new Intent();
                        // Result code 1114 with an empty intent tells the caller a range was
                        // saved.
                        setResult(1114,intent);
                        finish();
                        showToast("添加成功....");
                    }
                    break;
                // Reported as a failure to get hospitals, and the screen closes because saving
                // needs a hospital ID.
                case 1004:
                    Utils.dismissProgressDialog();
                    showToast("无法获取医院");
                    finish();
                    break;
                case 1124://获取执业医院
                    Utils.dismissProgressDialog();
                    JSONObject respone = (JSONObject) msg.obj;
                    Log.e("AddPhoneTime", "res=" + respone.toJSONString());
                    if ((respone.getString("success").equals("true"))) {
                        List<NewRecordBeen> docBeens=new ArrayList<>();
                        // The data array is re-serialised and parsed into NewRecordBeen objects;
                        // an empty array leaves the hospital labels blank, so the save button
                        // stays inert.
                        JSONArray arr = new JSONArray(respone.getJSONArray("data"));
                        docBeens = JSON.parseArray(arr.toJSONString(),NewRecordBeen.class);
                        if (docBeens.size()!=0){
                            // The first hospital becomes the default choice, so a doctor with one
                            // hospital never has to open the picker.
                            tv_hos_name.setText(docBeens.get(0).getHospname());
                            tv_hos_ID.setText(docBeens.get(0).getHospid());
                            // options1Items and optionsId are cleared together and filled in the
                            // same order, so index i in one list matches index i in the other.
                            options1Items.clear();
                            optionsId.clear();
                            for (int i=0;i<docBeens.size();i++){
                                options1Items.add(docBeens.get(i).getHospname());
                                optionsId.add(docBeens.get(i).getHospid());
                            }
                        }
                    }else{
                            // A reply without success means no practice hospital, and the screen
                            // closes because a range cannot be saved without one.
                            showToast("您还没有添加执业医院");
                            finish();
                    }break;
           }
        }
    };



    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_app_item_add_time);
        context = this;
        // The day string must be present; it is logged and later prefixed to every picked time.
        date=(String)getIntent().getSerializableExtra("date");
        Log.e("date",date);
        // The existing ranges are read once here and used by every overlap check afterwards.
        times=(List<AddPhoneTimeItemChild>)getIntent().getSerializableExtra("times");
        mTiemAlertView = new AlertView(context);
    }

    @Override
    public void dealLogicBeforeInitView() {
        mBack = (ImageView) findViewById(R.id.btn_back_common);
        title = (TextView) findViewById(R.id.tv_title_common);
        tvSure = (TextView) findViewById(R.id.tv_more_common);
        tv_date=(TextView)findViewById(R.id.tv_date);
        tv_hos_name=(TextView)findViewById(R.id.tv_hos_name);
        tv_hos_ID=(TextView)findViewById(R.id.tv_hos_ID);
        title.setText("添加时间");
        tvSure.setText("保存");
        tvSure.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        // The title bar's right-hand text acts as the save button; its clicks reach onClickEvent
        // under tv_more_common.
        tvSure.setOnClickListener(this);
        mBack.setOnClickListener(this);
        tv_hos_name.setOnClickListener(this);

        // 初始化小时数据
        for (int i=0;i<hourarr.length;i++){
             // Hour entry i carries index i, so the wheel's first option index maps straight back
             // into hourarr.
             optionsTimeHour.add(new ProvinceBean(i, hourarr[i], "描述部分", "其他数据"));
         }
        //初始化分钟数据
        ArrayList<String> optionsTimeMin13 = new ArrayList<>();
        // A single-minute list reserved for hour 18, so the latest choice is 18:00; it is added
        // last to line up with that hour.
        optionsTimeMin13.add("00");
        ArrayList<String> optionsTimeMin01 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin01.add(minarr[i]);
        }
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin.add(minarr[i]);
        }

        ArrayList<String> optionsTimeMin02 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin02.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin03 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin03.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin04 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin04.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin05 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin05.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin06 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin06.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin07 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin07.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin08= new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin08.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin09 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin09.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin10 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin10.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin11 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin11.add(minarr[i]);
        }
        ArrayList<String> optionsTimeMin12 = new ArrayList<>();
        for (int i=0;i<minarr.length;i++){
            optionsTimeMin12.add(minarr[i]);
        }
        // Lists 01 to 12 all hold the four quarter-hour values and serve hours 06 to 17, and the
        // list order must match hourarr.
        optionsTimeMinS.add(optionsTimeMin01);
        optionsTimeMinS.add(optionsTimeMin02);
        optionsTimeMinS.add(optionsTimeMin03);
        optionsTimeMinS.add(optionsTimeMin04);
        optionsTimeMinS.add(optionsTimeMin05);
        optionsTimeMinS.add(optionsTimeMin06);
        optionsTimeMinS.add(optionsTimeMin07);
        optionsTimeMinS.add(optionsTimeMin08);
        optionsTimeMinS.add(optionsTimeMin09);
        optionsTimeMinS.add(optionsTimeMin10);
        optionsTimeMinS.add(optionsTimeMin11);
        optionsTimeMinS.add(optionsTimeMin12);
        optionsTimeMinS.add(optionsTimeMin13);
    }
    @Override
    public void initView() {
        tvStart = (TextView) findViewById(R.id.tv_start_time);
        tvEnd = (TextView) findViewById(R.id.tv_end_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvOrderCount = (TextView) findViewById(R.id.tv_order_count);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
    }
    @Override
    public void dealLogicAfterInitView() {
        // Fetches the hospitals as soon as the views exist; the reply fills the hospital labels
        // through mHandler.
        getHos();
    }
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tv_start_time:
                 showSelectTime(true);
                break;
            case R.id.tv_end_time:
                // The end picker is refused until a start exists, because the end check compares
                // against sStartTime.
                if (sStartTime.equals("")){
                    showToast("请先选择开始时间....");
                }else{
                    showSelectTime(false);
                }

                break;
            case R.id.tv_hos_name:
                // Lists the hospital names; the chosen index selects both the name and, from the
                // parallel list, the ID that is sent as addrId.
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView
                        .OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            tv_hos_name.setText(options1Items.get(options1));
                        tv_hos_ID.setText(optionsId.get(options1));
                    }
                })
                        .setSubmitText("确定")//确定按钮文字
                        .setCancelText("取消")//取消按钮文字
                        .setTitleText("请选择医院")//标题
                        .setSubCalSize(15)//确定和取消文字大小
                        .setTitleSize(15)//标题文字大小
                        .setTitleColor(0xFF222222)//标题文字颜色
                        .setSubmitColor(0xFFFD7046)//确定按钮文字颜色
                        .setCancelColor(0xFF777777)//取消按钮文字颜色
                        .setTitleBgColor(0xFFFFFFFF)//标题背景颜色
                        .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setContentTextSize(20)//滚轮文字大小
                        .setTextColorCenter(0xFF222222)//设置选中项文字颜色
                        .build();
                // Only the first wheel is used, so the callback's options2 and options3 are
                // ignored.
                pvOptions.setPicker(options1Items);
                pvOptions.show();
                break;
                case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                Log.e("ddd", "---------------");
                // Missing start, end or hospital ID makes the button do nothing, with no message.
                if (!TextUtils.isEmpty(sStartTime) && !TextUtils.isEmpty(sEndTime) &&
                        !TextUtils.isEmpty(tv_hos_ID.getText().toString()) ){
                    //判断所选时间段是否与已设时间段有交集，参数为时间戳
                    boolean flag=isSureOk(VeDate.getStringToDate(sStartTime),
                            VeDate.getStringToDate(sEndTime));
                    // isSureOk has already shown its own toast on a conflict, so nothing else
                    // happens here when it fails.
                    if (flag){
                        setPhoneTime();
                    }
                }
                break;
        }
    }

    OptionsPickerView pvOptions;
    /**
     * Display names for the hospital picker, parallel to optionsId.
     */
    private List<String> options1Items = new ArrayList<>();
    private List<String> optionsId = new ArrayList<>();
    private  ArrayList<ProvinceBean> optionsTimeHour = new ArrayList<>();
    private  List<String> optionsTimeMin = new ArrayList<>();
    /**
     * Second-wheel data for the time picker, one minute list per hour entry in optionsTimeHour.
     */
    private ArrayList<ArrayList<String>> optionsTimeMinS = new ArrayList<>();

    /**
     * flag true edits the start, false edits the end; a fresh picker is built on every click, with
     * the wheels reset to the first option, 06:00.
     */
    private void showSelectTime(final boolean flag){
        pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView
                .OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                Log.e("options", options1+"..."+options2+"..."+options3);
                // Indexes hourarr and minarr directly; for hour 18 options2 can only be 0, which
                // is "00" in minarr too.
                String s = hourarr[options1] + ":" + minarr[options2];
                flagTime = flag;
                if (flag){
                    // Seconds are always ":00", so the stored value has the same shape as the end
                    // value and compares cleanly.
                    String start = date + " " + s+":00";
                    // A start at or after an already chosen end is dropped silently, leaving the
                    // previous start in place.
                    if (!sEndTime.equals("") && start.compareTo(sEndTime) >= 0){
                        return;
                    }
                    // isAccoudTime widens by ten minutes on each side, so with start+10 minutes
                    // the start is refused when start+20 minutes passes an existing begin while
                    // start is still before that range's end: against 09:00–10:00, 08:45 is
                    // refused and 10:00 is accepted.
                    if (isAccoudTime(VeDate.getStringToDate(start)+10*60*1000)) {
                        sStartTime = start;
                        tvStart.setText(s);
                        tvStart.setTextColor(getResources().getColor(R.color.color_4e6ba7));
                        // Counts are only recomputed once both ends are shown, since addTime
                        // parses both labels.
                        if (!tvEnd.getText().toString().trim().equals("")) {
                            String stime = tvStart.getText().toString();
                            String etime = tvEnd.getText().toString();
                            addTime(stime, etime);
                            // The count is in 15-minute slots: 08:00 to 09:30 gives 6.
                            tvOrderCount.setText(addTime(stime, etime) + "次");
                            // Integer division by four, so 6 slots show as 1 hour and 3 slots as
                            // 0.
                            tvTime.setText("当前开放" + addTime(stime, etime)/4 + "小时");
                            Log.e("mint1", addTime(stime, etime) + "");
                        }
                    }
                }else{
                    // Same shape as the start value, so the string comparison below orders them
                    // within the day.
                    String end = date + " " + s+":00";
                    //结束时间减10分钟后判断是否落在已设时间内
                    if (end.compareTo(sStartTime) <= 0){
                        return;
                    }else{
                        // With end minus ten minutes, the check refuses an end that is after an
                        // existing begin while end minus 20 minutes is before its end: against
                        // 09:00–10:00, 09:00 is accepted and 10:15 is refused.
                        if (isAccoudTime( VeDate.getStringToDate(end) - 10*60*1000)){
                            sEndTime = end;
                            tvEnd.setText(s);
                            tvEnd.setTextColor(getResources().getColor(R.color.color_4e6ba7));
                            if (!tvStart.getText().toString().trim().equals("")) {
                                String stime = tvStart.getText().toString();
                                String etime = tvEnd.getText().toString();
                                addTime(stime, etime);
                                tvOrderCount.setText(addTime(stime, etime) + "次");
                                tvTime.setText("当前开放"  + addTime(stime, etime)/4 + "小时");
                                Log.e("mint1", addTime(stime, etime) + "");
                            }
                        }
                    }

                }
            }
        })
                .setTitleText("")
                .setContentTextSize(20)//滚轮文字大小
                .setDividerColor(0xFFFFFFFF)//设置分割线的颜色
                .setSelectOptions(0,0)//设置默认选中项
                .setBgColor(0xFFFFFFFF)//滚轮背景颜色
                        .setTitleBgColor(0xFFFFFFFF)
                        .setTitleColor(0xFF222222)//标题文字颜色
                        .setCancelColor(0xFF777777)//取消按钮文字颜色
                        .setSubmitColor(0xFFFD7046)//确定按钮文字颜色
                        .setTextColorCenter(0xFF222222)//设置选中项文字颜色
                        .isCenterLabel(false)
                .build();
        // Pairs each hour with its own minute list, so the second wheel changes with the first.
        pvOptions.setPicker(optionsTimeHour, optionsTimeMinS);
        pvOptions.show();
    }


    /*****
     * 获取医院
     */
    private void getHos(){
        // Without a network the screen stays open with empty hospital labels, so save cannot
        // proceed.
        if (!NetUtil.isNetDeviceAvailable(this)) {
            showToast("请检查网络");
        } else {
            Utils.showProgressDialog(this, "正在搜索......");
            Map<String, String> map = new TreeMap<>();
            // The logged-in doctor's ID scopes the hospital query; the TreeMap keeps the
            // parameters in key order.
            map.put("docid", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("page", "0");
            map.put("pageSize", "10");
            // Reply code 1124 routes the response to the hospital branch of mHandler.
            NetUtil.executeHttpRequest(this, map, "https://api.clinic.example:8443/service/rest/" + (ServerInterfaceDefinition.OPT_AUTO_SSELETE_YY.getOpt()), mHandler, 1124);
        }
    }

    /***
     * 判断所选时间是否重叠
     */
    private boolean isAccoudTime(Long time){
        // Returns true when no existing range is hit and false on the first hit, after a toast
        // chosen by flagTime.
        boolean flag=false;
        // With no existing ranges every time is accepted.
        if (times.size()>=1){
            for (int i=0;i<times.size();i++){
                Long timeStart=Long.parseLong(times.get(i).getStartTime());
                Long timeEnd=Long.parseLong(times.get(i).getEndTime());
                flag=true;
                // Both sides are widened by ten minutes, so a point counts as a hit even when it
                // falls up to ten minutes outside an existing range.
                if (time+10*60*1000>timeStart && time-10*60*1000<timeEnd){
                    if (flagTime){
                        showToast("开始时间包含在已设的时间内");
                    }else{
                        showToast("结束时间包含在已设的时间内");
                    }

                    return false;
                }
            }
        }else{
            return true;
        }
        return flag;
    }
    /*****
     * 所设时间段是否与已设的有交集
     */
    private boolean isSureOk(Long timeStart,Long timeEnd){
        // Catches the case the endpoint checks miss: a new range that fully encloses an existing
        // one, such as 08:00–11:00 around 09:00–10:00.
        boolean flag=false;
        // No existing ranges means nothing can enclose one, so the loop is skipped and true is
        // returned.
        if (times.size()<1){
            flag=true;
        }
        for (int i=0;i<times.size();i++){
            flag=true;
            Long tStart=Long.parseLong(times.get(i).getStartTime());
            Long tEnd=Long.parseLong(times.get(i).getEndTime());
            // A range is passed over when the new start is not before its start or the new end is
            // not after its end, so only full enclosure counts as a conflict.
            if (timeStart>=tStart || timeEnd<=tEnd){
                continue;
            }else{
                flag=false;
                showToast("设定的时间段与已设定的时间段有交集");
                // On a conflict both displayed times are cleared while sStartTime and sEndTime
                // keep their values.
                tvStart.setText("");
                tvEnd.setText("");
                return flag;
            }
        }
        return flag;
    }

    private List<Integer> setTime(){
        List<Integer> list=new ArrayList<>();
        String startTime=tvStart.getText().toString().trim();
        String[] a;
        if (TextUtils.isEmpty(startTime)){
            String s=VeDate.getStringDate();
            a=s.split(":");
        }else{
            a=startTime.split(":");
        }
        list.add(Integer.parseInt(a[0])>11?1:0);
        list.add(Integer.parseInt(a[0])>11?(Integer.parseInt(a[0])-13):(Integer.parseInt(a[0])-1));
        list.add(Integer.parseInt(a[1]));
        return list;
    }

    /*****
     * 添加时间
     **/
  private void setPhoneTime(){
      Log.e("fff", "添加时间---------");
        // With no network nothing is sent and no message is shown.
        if (NetUtil.isNetDeviceAvailable(context)) {
            Utils.showProgressDialog(this, "正在添加.....");
            // Sends the full date-time strings, not timestamps, for start and end.
            Map<String, String> map = new TreeMap<>();
            map.put("doctorId", LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("startTime", sStartTime);
            map.put("endTime", sEndTime);
            // The hospital ID is read from its label, set either by the first hospital loaded or
            // by the hospital picker.
            map.put("addrId", tv_hos_ID.getText().toString());
            // Reply code 1002 routes the response to the save branch, which closes the screen on
            // success.
            NetUtil.executeHttpRequest(context, map, "https://api.clinic.example:8443/service/rest/" + (ServerInterfaceDefinition.get_saveVisitTimeByDoctorId.getOpt()), mHandler, 1002);
            Utils.showProgressDialog(this, "提交中");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open alert view and only otherwise leaves the screen.
        if (mTiemAlertView.isShowing()) {
            mTiemAlertView.dismiss();
        } else {
            finish();
        }

    }
    /**
     * 获取两个时间点之间有多少个时段
     */
    public int addTime(String stime, String etime) {
        // Works on "HH:mm" labels; hour and minute differences are taken separately and may be
        // negative minutes, which the next line folds into one total.
        double hour = Integer.parseInt(etime.split("\\:")[0]) - Integer.parseInt(stime.split("\\:")[0]);

        double minute = Integer.parseInt(etime.split("\\:")[1]) - Integer.parseInt(stime.split("\\:")[1]);

        // Total minutes between the labels: 10:15 to 11:45 gives 60*1 + 30 = 90.
        double frequency = 60 * hour + minute;


        // Whole quarter hours between the two times: 10:15 to 11:45 is 90/15 = 6.
        int frequencys = (int) (Math.floor(frequency)/15);
        Log.e("hour", hour + "");
        Log.e("minute", minute + "");
        Log.e("frequency", frequency + "");
        Log.e("frequencys", frequencys + "");
        return frequencys;

    }
}
