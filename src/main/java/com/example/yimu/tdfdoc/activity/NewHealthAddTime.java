/*
 * Lets a user pick a start and an end time on one given day, checks each pick against time slots
 * handed in by the caller, and posts the new slot with a per-slot cap to the server. The caller
 * supplies the day, a num value that is handed back unchanged on success, and the existing slots
 * as Intent extras. Picks are kept both as "HH:mm" text on screen and as full "date HH:mm:00"
 * strings in sStartTime and sEndTime. Each pick runs through isAccoudTime, and the save button
 * runs isSureOk and then setPhoneTime. The server reply comes back through mHandler, which returns
 * result 1114 to the caller on success.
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

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.OptionsPickerView;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BaseActivity;
import com.example.yimu.tdfdoc.application.LoginReInfoSharedPrefHelper;
import com.example.yimu.tdfdoc.been.AddPhoneTimeItemChild;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.viewpageutil.timepickView.AlertView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class NewHealthAddTime extends BaseActivity{

    private ImageView mBack;
    private TextView title,tvSure,tvStart,tvEnd,tvTime,tvOrderCount;
    private Context context;
    /**
     * date is the day prefix joined to every picked time; num is only carried through and put back
     * in the result Intent.
     */
    private String date,num;
    /**
     * Existing slots; each getStartTime and getEndTime string must parse as a long in the same
     * units VeDate.getStringToDate returns, since isAccoudTime and isSureOk compare them directly.
     */
    private List<AddPhoneTimeItemChild> times;
    private AlertView mTiemAlertView;
    /**
     * Full "date HH:mm:00" strings of the last accepted picks; the save button sends these, not
     * the shorter text shown in tvStart and tvEnd.
     */
    private String sStartTime="",sEndTime="";
    /**
     * True while the start picker's choice is handled, false for the end picker; it must be set
     * before isAccoudTime runs so that its toast names the right end.
     */
    private boolean flagTime=true;
    /**
     * Static, so the cap choices are shared by every instance of this screen; addTime2 clears and
     * refills it, and the cap picker reads from it.
     */
    private static final List<String> options1Items = new ArrayList<>();
    private String [] hourarr={"00","01","02","03","04","05","06","07","08","09","10","11","12","13","14","15","16","17","18","19","20","21","22","23"};
    private String [] minarr={"00","15","30","45"};
    /**
     * Wheel sources for the time picker, copied from hourarr and minarr in initView; the picker's
     * first and second indices select from these lists.
     */
    private List<String> optionsTimeHour = new ArrayList<>();
    private List<String> optionsTimeMin = new ArrayList<>();
    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_new_health_add_time);
        context=this;
        date=getIntent().getStringExtra("date");
        num=getIntent().getStringExtra("num");
        Log.e("date",date);
        times= (List<AddPhoneTimeItemChild>) getIntent().getSerializableExtra("times");
        // A missing slot list is treated as empty, which makes both overlap checks pass.
        if (times==null){
            times=new ArrayList<>();
        }
        Log.e("times",""+times.size());
        mTiemAlertView=new AlertView(context);

    }

    @Override
    public void dealLogicBeforeInitView() {

        mBack= (ImageView) findViewById(R.id.btn_back_common);
        title= (TextView) findViewById(R.id.tv_title_common);
        tvSure= (TextView) findViewById(R.id.tv_more_common);
        title.setText("添加时间");
        tvSure.setText("保存");
        tvSure.setVisibility(View.VISIBLE);
        mBack.setVisibility(View.VISIBLE);
        tvSure.setOnClickListener(this);
        mBack.setOnClickListener(this);

    }

    @Override
    public void initView() {
        tvStart= (TextView) findViewById(R.id.tv_start_time);
        tvEnd= (TextView) findViewById(R.id.tv_end_time);
        tvTime= (TextView) findViewById(R.id.tv_time);
        tvOrderCount= (TextView) findViewById(R.id.tv_order_count);
        findViewById(R.id.rel_3).setOnClickListener(this);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        int i;
        for (i=0;i<hourarr.length;i++){
            optionsTimeHour.add(hourarr[i]);
        }
        for (i=0;i<minarr.length;i++){
            optionsTimeMin.add(minarr[i]);
        }
    }

    @Override
    public void dealLogicAfterInitView() {

    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()){
            case R.id.tv_start_time:
                showSelectTime(true);
                break;
            case R.id.tv_end_time:
                // sStartTime is assigned once a start passes the overlap check, and is kept even if
                // the start is later cleared. This test therefore only shows that a start was picked
                // at some point.
                if (sStartTime.equals("")){
                    showToast("请先选择开始时间....");
                }else{
                    showSelectTime(false);
                }
                break;
            case R.id.rel_3:
                String stime=tvStart.getText().toString();
                String etime=tvEnd.getText().toString();
                Log.e("ddd","---------------");
                // The cap picker opens only when both ends are shown; addTime2 runs first so the
                // list matches the current range, and choice index i is shown as i+1 times.
                if (!TextUtils.isEmpty(stime)&&!TextUtils.isEmpty(etime)){
                    Log.e("sStartTime",stime);
                    Log.e("sEndTime",stime.split("\\:")[0]);
                    Log.e("sEndTime",etime.split("\\:")[0]);
                    addTime2(stime,etime);
                    OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            tvOrderCount.setText(options1Items.get(options1)+"次");
                        }
                    })
                            .setSubmitText("确定")
                            .setCancelText("取消")
                            .setTitleText("请选择接单上限")
                            .setSubCalSize(15)//确定和取消文字大小
                            .setTitleSize(15)//标题文字大小
                            .setTitleColor(0xff222222)//标题文字颜色
                            .setSubmitColor(0xfffd7046)//确定按钮文字颜色
                            .setCancelColor(0xff777777)//取消按钮文字颜色
                            .setTitleBgColor(0xffffffff)//标题背景颜色
                            .setBgColor(0xffffffff)//滚轮背景颜色
                            .setContentTextSize(30)//滚轮文字大小
                            .setLinkage(true)//设置是否联动
                            .setTextColorCenter(0xff222222)//设置选中项文字颜色
                            .build();


                    pvOptions.setPicker(options1Items);//添加数据源
                    pvOptions.show();
                }
                break;
            case R.id.btn_back_common:
                finish();
                break;
            case R.id.tv_more_common:
                Log.e("ddd","---------------");
                // Saving needs start, end and cap all shown; isSureOk compares the stored full
                // strings, and the request is sent only if it passes.
                if (!TextUtils.isEmpty(tvStart.getText().toString())&&!TextUtils.isEmpty(tvEnd.getText().toString())&&!TextUtils.isEmpty(tvOrderCount.getText().toString())){
                    Log.e("sStartTime",sStartTime);
                    Log.e("sEndTime",sEndTime);
                    if (isSureOk(VeDate.getStringToDate(sStartTime),VeDate.getStringToDate(sEndTime)))
                        setPhoneTime(sStartTime,sEndTime);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns how many 10-minute blocks fit between two "HH:mm" strings and fills options1Items
     * with "1" up to that count. Hours and minutes are subtracted separately and then combined, so
     * 08:45 to 10:15 gives h=2, m=-30, x=90 and 9 choices. If e is before s the count is negative,
     * the loop adds nothing and the list stays empty.
     */
    private int addTime2(String s,String e){
        options1Items.clear();
        double h=Integer.parseInt(e.split("\\:")[0])-Integer.parseInt(s.split("\\:")[0]);
        double m=Integer.parseInt(e.split("\\:")[1])-Integer.parseInt(s.split("\\:")[1]);
        double x=h*60+m;
        int mint= (int) (Math.floor(x)/10);
        for (int i=1;i<=mint;i++){
            options1Items.add(""+(i));
        }
        return mint;
    }

    /**
     * Whole hours between two "HH:mm" strings, taken from the hour fields only with minutes
     * ignored: 08:45 to 10:15 gives 2.
     */
    private int addTime3(String s,String e){
        double h=Integer.parseInt(e.split("\\:")[0])-Integer.parseInt(s.split("\\:")[0]);
        return (int) h;
    }

    /**
     * 判断所选时间点是否落在已设定的时间段内
     */
    private boolean isAccoudTime(Long time){
        // Returns true when there are no slots or none strictly contains time; a time equal to a
        // slot's start or end counts as outside. The first containing slot ends the loop with a
        // toast worded by flagTime.
        boolean flag=false;
        if (times.size()>=1){
            for (int i=0;i<times.size();i++){
                Long timeStart=Long.parseLong(times.get(i).getStartTime());
                Long timeEnd=Long.parseLong(times.get(i).getEndTime());
                flag=true;
                Log.e("",time+"***"+timeStart+"**"+timeEnd);
                if (time>timeStart&&time<timeEnd){
                    if (flagTime){
                        showToast("开始时间包含在已设的时间内");
                    }else{
                        showToast("结束时间包含在已设的时间内");
                    }
                    return false;
                }
            }
            return flag;
        }else{
            return true;
        }

    }

    /**
     * Passes when the new range does not strictly enclose any existing slot, so 08:00 to 12:00
     * fails against 09:00 to 10:00. Partial overlaps are left to the per-pick checks in
     * showSelectTime. On failure both on-screen times are cleared, while sStartTime and sEndTime
     * keep their values.
     */
    private boolean isSureOk(Long startStart,Long startEnd){
        boolean flag=false;
        if (times.size()<1){
            flag=true;
        }
        for (int i=0;i<times.size();i++){
            flag=true;
            Long timeStart=Long.parseLong(times.get(i).getStartTime());
            Long timeEnd=Long.parseLong(times.get(i).getEndTime());
            if (startStart<timeStart&&startEnd>timeEnd){
                flag=false;
                showToast("设定的时间段与已设定的时间段有交集");
                tvStart.setText("");
                tvEnd.setText("");
                break;
            }
        }
        return flag;
    }

    /**
     * Splits the shown start, or VeDate.getStringDate() when none is shown, on ":" and returns
     * three numbers: 1 if the hour is above 11 else 0, then the hour minus 13 or minus 1 to match,
     * then the minute. "14:30" gives [1, 1, 30] and "09:15" gives [0, 8, 15].
     */
    private List<Integer> setTime(){
        List<Integer> mList=new ArrayList<>();
        String startTime=tvStart.getText().toString().trim();
        String [] parts;
        if (TextUtils.isEmpty(startTime)){
            parts= VeDate.getStringDate().split(":");
        }else{
            parts=startTime.split(":");
        }
        mList.add(Integer.parseInt(parts[0])>11?1:0);
        mList.add(Integer.parseInt(parts[0])>11?Integer.parseInt(parts[0])-13:Integer.parseInt(parts[0])-1);
        mList.add(Integer.parseInt(parts[1]));
        return mList;
    }

    private void setPhoneTime(String stime,String etime){
        Log.e("fff","添加时间---------");
        // With no network nothing is sent and no message is shown.
        if (NetUtil.isNetDeviceAvailable(context)){
            Utils.showProgressDialog(this,"正在添加.....");
            // A TreeMap keeps the keys in sorted order when the request is built.
            Map<String,String> map=new TreeMap<>();
            map.put("doctorId",LoginReInfoSharedPrefHelper.getInstance(this).getLoginReInfo(this).getId());
            map.put("startTime",stime);
            map.put("endTime",etime);
            map.put("isRemind","1");

            // Strips every non-digit from the cap text, so "9次" is sent as "9".
            String regEx="[^0-9]";
            Pattern p = Pattern.compile(regEx);
            String value1=p.matcher(tvOrderCount.getText().toString()).replaceAll("").trim();
            map.put("toplimitNumber",value1);
            // The reply is delivered to mHandler under code 1002.
            NetUtil.executeHttpRequest(context,map, "https://service.example:8443/api/rest/"+ServerInterfaceDefinition.OPT_SEND_ADD_PHONE_TIME.getOpt(),mHandler,1002);
            Utils.showProgressDialog(this,"提交中");
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes mTiemAlertView first if it is showing, otherwise leaves the screen with no
        // result set.
        if (mTiemAlertView.isShowing()){
            mTiemAlertView.dismiss();
        }else{
            finish();
        }
    }

    /**
     * Created on the activity's thread, so replies are handled there and may update views. Code
     * 1002 carries the parsed JSON reply; code 1004 means the request failed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1002:
                    Utils.dismissProgressDialog();
                    JSONObject res = (JSONObject) msg.obj;
                    Log.e("AddPhoneTime","res="+res.toJSONString());
                    // Only a "true" success string closes the screen and returns result code 1114
                    // with num; any other reply just drops the progress dialog.
                    if (res.getString("success").equals("true")) {
                        Intent intent=new Intent();
                        intent.putExtra("num",num);
                        setResult(1114,intent);
                        finish();
                        showToast("添加成功....");
                    }
                    break;
                case 1004:
                    Utils.dismissProgressDialog();
                    showToast("请求服务器失败....");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows an hour wheel and a quarter-hour minute wheel and treats the choice as a start when
     * flag is true, else as an end. A start is checked at pick plus 1000*60*10 and an end at pick
     * minus that amount, so a start may sit exactly on an existing end and an end exactly on an
     * existing start, but neither may fall within that offset inside a slot.
     */
    private void showSelectTime(final boolean flag){
        //条件选择器
        OptionsPickerView pvOptiontime = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                Log.e("options",options1+"..."+option2+"..."+options3);
                String stime=optionsTimeHour.get(options1)+":"+optionsTimeMin.get(option2);
                flagTime=flag;
                if (flag){
                    String pickTime=date+" "+stime+":00";
                    // flagTime is assigned just above so that any overlap toast from this check
                    // names the start.
                    if (isAccoudTime(VeDate.getStringToDate(pickTime)+1000*60*10)){
                        sStartTime=pickTime;
                        tvStart.setText(stime);
                        tvStart.setTextColor(getResources().getColor(R.color.color_4e6ba7));
                        if (!tvEnd.getText().toString().trim().equals("")){
                            // When an end is already chosen the range must run forward, otherwise
                            // the start is cleared and the totals reset. For 08:00 to 10:30 this
                            // shows 15 times and 2 hours.
                            if (VeDate.getStringToDate(sEndTime)>VeDate.getStringToDate(sStartTime)){
                                String s=tvStart.getText().toString();
                                String e=tvEnd.getText().toString();
                                addTime2(s,e);
                                // The count shown defaults to the maximum, the last entry addTime2
                                // just put in the list.
                                tvOrderCount.setText(addTime2(s,e)+"次");
                                tvTime.setText("当前开放"+addTime3(s,e)+"小时");
                                Log.e("mint1",""+addTime2(s,e));
                            }else{
                                showToast("设定的时间段有误，请重新选择");
                                tvStart.setText("");
                                tvOrderCount.setText("0次");
                                tvTime.setText("当前开放0小时");
                            }
                        }
                    }
                }else{
                    String pickTime=date+" "+stime+":00";
                    // An end equal to the stored start is ignored without a message.
                    if (!pickTime.equals(sStartTime)){
                        if (isAccoudTime(VeDate.getStringToDate(pickTime)-1000*60*10)){
                            // Returns before storing, so an end earlier than the start leaves the
                            // previous end in place.
                            if (!tvStart.getText().toString().trim().equals("")&&VeDate.getStringToDate(pickTime)<VeDate.getStringToDate(sStartTime)){
                                showToast("设定的时间段有误，请重新选择");
                                return;
                            }
                            sEndTime=pickTime;
                            tvEnd.setText(stime);
                            tvEnd.setTextColor(getResources().getColor(R.color.color_4e6ba7));
                            if (!tvStart.getText().toString().trim().equals("")){
                                String s=tvStart.getText().toString();
                                String e=tvEnd.getText().toString();
                                addTime2(s,e);
                                tvOrderCount.setText(addTime2(s,e)+"次");
                                tvTime.setText("当前开放"+addTime3(s,e)+"小时");
                                Log.e("mint1",""+addTime2(s,e));
                            }
                        }
                    }
                }

            }
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("请选择接单时间")
                .setSubCalSize(15)//确定和取消文字大小
                .setTitleSize(15)//标题文字大小
                .setTitleColor(0xff222222)//标题文字颜色
                .setSubmitColor(0xfffd7046)//确定按钮文字颜色
                .setCancelColor(0xff777777)//取消按钮文字颜色
                .setTitleBgColor(0xffffffff)//标题背景颜色
                .setBgColor(0xffffffff)//滚轮背景颜色
                .setContentTextSize(20)//滚轮文字大小
                .setLinkage(true)//设置是否联动
                .setTextColorCenter(0xff222222)//设置选中项文字颜色
                .build();

        pvOptiontime.setNPicker(optionsTimeHour, optionsTimeMin, null);
        pvOptiontime.show();
    }
}
