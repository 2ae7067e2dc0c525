/*
 * Lists patients reported to the doctor, each row showing a display name, the patient name, a
 * rounded avatar and an agree button. The owner passes the data list to the constructor and should
 * register an AgreeInterface through setAgreeInterface before rows are clicked, because the button
 * handler calls it directly with the row position. Avatars load through the shared image loader
 * with one set of options built in the constructor, where the same default head drawable covers
 * the loading, empty and failed states.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.NewReportedPatients;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class NewReportedPatientsAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list are shown only after
     * notifyDataSetChanged.
     */
    private List<NewReportedPatients> newRPData;
    //图片加载器
    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;
    private AgreeInterface agreeInterface;
    public void setAgreeInterface(AgreeInterface agreeInterface) {
        this.agreeInterface = agreeInterface;
    }
    /**
     * Callback for the agree button; it receives the list position of the tapped row, which the
     * owner uses to find the entry in its own list.
     */
    public interface AgreeInterface{
        public void agreePatient(int pos);
    }
    public NewReportedPatientsAdapter(Context mContext, List<NewReportedPatients> newRPData) {
        this.mContext = mContext;
        this.newRPData = newRPData;
        // Built once and reused for every row, so all avatars share the same placeholder and
        // rounding.
        this.options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.tdf_patient_head) //设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.tdf_patient_head) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.tdf_patient_head)  //设置图片加载或解码过程中发生错误显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(new RoundedBitmapDisplayer(90))//是否设置为圆角，弧度为多少
                .build();//构建完成
    }
    @Override
    public int getCount() {
        return newRPData.size();
    }

    @Override
    public Object getItem(int position) {
        return newRPData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        if (convertView == null) {
            // Inflated with no parent, so layout parameters declared on the item's root are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_reported_patient, null);
            holder = new ViewHolder();
            holder.tv_patient_name = (TextView) convertView.findViewById(R.id.tv_patient_name);
            holder.tv_visit_patient = (TextView) convertView.findViewById(R.id.tv_visit_patient);
            holder.tv_is_agree = (TextView) convertView.findViewById(R.id.tv_is_agree);
            holder.iv_patient_avater = (ImageView) convertView.findViewById(R.id.iv_patient_avater);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Read once per bind; both name views and the avatar come from this entry.
        final NewReportedPatients data = newRPData.get(position);
        holder.tv_visit_patient.setText(data.getPatientName());
        // The photo path is appended to a fixed server prefix; while a recycled row waits for its
        // new image, the stub drawable replaces the previous row's avatar.
        imageLoader.getInstance().displayImage("https://www.clinic.example:8443/app"+data.getPatientPhoto(), holder.iv_patient_avater, options);

        // With an empty customer name both name views show the patient name; any other value,
        // including a blank of spaces, is shown as is.
        if (data.getCustomerName().equals("")) {
            //如果填的就诊人姓名，就以就诊人为准。否则以报备患者为准
            holder.tv_patient_name.setText(data.getPatientName());
        } else {
            holder.tv_patient_name.setText(data.getCustomerName());
        }
        // A new listener is attached on every bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        holder.tv_is_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeInterface.agreePatient(position);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_patient_name;
        private TextView tv_visit_patient;
        private TextView tv_is_agree;
        private ImageView iv_patient_avater;

    }


}
