/*
 * Shows consultation or transfer orders in a list and lets the user phone the helper of the doctor
 * who created each order. A tap on a row's clickable layout sends that doctor's id in a network
 * request whose reply comes back to mHander as message 1117. The handler reads the helper phone
 * number from the JSON reply into the shared phone field and then opens a dialog that shows it.
 * Confirming in that dialog starts the dialer with the number filled in. Because the handler and
 * the dialog pass the number through that field, the dialog always shows the most recently fetched
 * number.
 */
package com.example.yimu.tdfdoc.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.ConsultationDetailBeen;
import com.example.yimu.tdfdoc.network.ServerInterfaceDefinition;
import com.example.yimu.tdfdoc.util.NetUtil;
import com.example.yimu.tdfdoc.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class NewSAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private final List<ConsultationDetailBeen> mlist;
    private  final  Context mContext ;
    /**
     * Written by the handler when a lookup succeeds and read by shouTellDialog, so it must be set
     * before the dialog is built.
     */
    private String phone;

    /**
     * The context must be an activity: getDocHelper casts it to Activity for the progress dialog,
     * and the dialog code starts an activity from it.
     */
    public NewSAdapter(FragmentActivity context, List<ConsultationDetailBeen> list) {
        mContext = context;
        mlist = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return  mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.new_shou_item,
                    null);
            holder.textView = (RelativeLayout) convertView.findViewById(R.id.new_yz);
            holder.right_tv_new_h= (TextView) convertView.findViewById(R.id.right_tv_new_h);
            holder.time_zz= (TextView) convertView.findViewById(R.id.time_zz);
            holder.jd= (TextView) convertView.findViewById(R.id.jd);
            holder.yxdoc= (TextView) convertView.findViewById(R.id.yxdoc);
            holder.hzname= (TextView) convertView.findViewById(R.id.hzname);
            holder.responseTime= (TextView) convertView.findViewById(R.id.responseTime);
            holder.dh_zz= (TextView) convertView.findViewById(R.id.dh_zz);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }



        // Set again on every bind so a recycled row looks up the creator of the order now at this
        // position.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String docid=mlist.get(position).getDetail().getCreateDoctorId();
                getDocHelper(docid);
            }
        });

        holder.time_zz.setText(mlist.get(position).getDetail().getCreateTime());
        holder.jd.setText(mlist.get(position).getDetail().getTransferDiseaseStatus());
        holder.yxdoc.setText(mlist.get(position).getDetail().getWishDoctorName());
        holder.hzname.setText(mlist.get(position).getDetail().getPatientName());
        holder.responseTime.setText(mlist.get(position).getDetail().getResponseTime());
        // The order number is shown after a fixed label prefix.
        holder.dh_zz.setText("预约单号："+mlist.get(position).getDetail().getOrderNumber());
        Log.e("test", "position:" + position);
        return convertView;
    }

    public final class ViewHolder {
        public RelativeLayout textView;
        public TextView right_tv_new_h;
        public TextView  time_zz;
        public TextView  jd;
        public TextView yxdoc;
        public TextView  hzname;
        public TextView  responseTime;
        public TextView dh_zz ;
    }
    /**
     * Builds and shows the call confirmation dialog for the number held in phone.
     */
    private void shouTellDialog() {
        final Dialog dia = new Dialog(mContext, R.style.dialog);
        dia.setContentView(R.layout.activity_dialog_tell);
        dia.show();
        Window w = dia.getWindow();
        // The attributes are read after show so the dialog's window already exists when its
        // position is changed.
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.x = 0;
        // A y offset of -300 moves the dialog 300 pixels up from the position its gravity gives
        // it.
        int y1 = -300;
        lp.y = y1;
        // Pushes the changed x and y to the window, which is already showing.
        dia.onWindowAttributesChanged(lp);
        TextView tv_phone = (TextView)dia.findViewById(R.id.phone);
        tv_phone.setText(phone);
        dia.findViewById(R.id.ll_cancel).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dia.dismiss();
            }
        });
        dia.findViewById(R.id.ll_sure).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // presses call, so no call permission is needed.
                Intent intent01 = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:"+phone);
                intent01.setData(data);
                mContext.startActivity(intent01);
                dia.dismiss();
            }
        });
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the adapter, so the
     * dialog and toasts run on that thread; getDocHelper tags its request with 1117.
     */
    private Handler mHander=new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch(msg.what)
            {
                //请到服务器错误
                case 1004:
                    // Closes the progress dialog opened by getDocHelper before reporting the
                    // error.
                    Utils.dismissProgressDialog();
                    Utils.showToast(mContext, "请求服务器错误......");
                    break;

                case 1117:
                    Utils.dismissProgressDialog();
                    JSONObject resHelper=(JSONObject)msg.obj;
                    // The flag is compared as text, so a JSON boolean true read through getString
                    // matches "true" just as the string does.
                    if (resHelper.getString("success").equals("true")) {
                        // The object field is parsed again as JSON text; if it is missing, the
                        // progress dialog is closed and nothing else happens.
                        if (resHelper.getString("object") != null){
                            JSONObject obj = JSONObject.parseObject(resHelper.getString("object"));
                            // Stored before the dialog is built, because shouTellDialog reads this
                            // field.
                            phone = obj.getString("helperPhone");
                            shouTellDialog();
                        }
                    }else {
                        Utils.dismissProgressDialog();
                        Utils.showToast(mContext, resHelper.getString("message"));
                    }
                    break;
                case 1118:
                    JSONObject resHelperPhone=(JSONObject)msg.obj;
                    if (resHelperPhone.getString("success").equals("true")) {
                        Utils.showToast(mContext, resHelperPhone.getString("message  "));
                    }else
                        Utils.showToast(mContext, "请求失败...");
                    break;
            }
        }
    };

    private void getDocHelper(String docid) {
        Log.e("fff","手机助手-----信息 ---------------");
        // Without a network connection the request is skipped with no progress dialog or message.
        if (NetUtil.isNetDeviceAvailable(mContext)) {
            Utils.showProgressDialog((Activity) mContext, "正在拨打医生助手......");
            // TreeMap keeps the request parameters sorted by key; only the doctor id is sent here.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("doctorId", docid);
            // Returns before the reply arrives; the result is handled later as message 1117 on
            // mHander.
            NetUtil.executeHttpRequest(mContext,
                    map, "https://www.clinic.example:8443/app/rest/" + ServerInterfaceDefinition.OPT_GET_DOC_HELPER_INFO.getOpt(),mHander,1117);
        }
    }
}
