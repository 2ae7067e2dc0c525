/*
 * Renders CommonData records as rows showing name, diagnosis, sex, age, creation date and head
 * image. Tapping a row's record_ll area opens PerdcRecordDescActivity for that record, passing its
 * objId as the PRESC_SESC extra. Birth and creation times are numeric strings parsed to long and
 * formatted through VeDate. There is no upData method, so the list given at construction is the
 * one shown.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.PerdcRecordDescActivity;
import com.example.yimu.tdfdoc.been.CommonData;
import com.example.yimu.tdfdoc.util.Utils;
import com.example.yimu.tdfdoc.util.VeDate;
import com.example.yimu.tdfdoc.viewpageutil.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class MyRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CommonData> list;

    public MyRecordAdapter(Context mcontext, List<CommonData> list) {
        this.mContext = mcontext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder is kept in a field and overwritten on every getView call, so only its value
     * during the current call is meaningful.
     */
    private ViewHolder viewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.commonadapter, null, false);
            viewHolder.mImage = (RoundedImageView) convertView
                    .findViewById(R.id.message_photo_record);
            viewHolder.mName = (TextView) convertView
                    .findViewById(R.id.record_name);
            viewHolder.mSex = (TextView) convertView
                    .findViewById(R.id.record_sex);
            viewHolder.mAge = (TextView) convertView
                    .findViewById(R.id.record_age);
            viewHolder.mState = (TextView) convertView
                    .findViewById(R.id.recode_state);
            viewHolder.mZd = (TextView) convertView.findViewById(R.id.record_zd);
            viewHolder.date1 = (TextView) convertView.findViewById(R.id.date1);
            viewHolder.mLl_qb = (LinearLayout) convertView
                    .findViewById(R.id.record_ll);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CommonData data = (CommonData) getItem(position);
        // String.valueOf turns a null name or diagnosis into the text "null".
        viewHolder.mName.setText(String.valueOf(data.getName()));
        viewHolder.mZd.setText(String.valueOf(data.getDiagnosis()));
        // A null or empty sex shows 无 instead.
        if (data.getSex() != null && !TextUtils.isEmpty(data.getSex())) {
            viewHolder.mSex.setText(String.valueOf(data.getSex()));
        } else {
            viewHolder.mSex.setText(String.valueOf("无"));
        }
        // A null or empty birth leaves the age blank; otherwise getAge's year count is shown with
        // 岁 appended.
        if (TextUtils.isEmpty(data.getBirth())) {
            viewHolder.mAge.setText("");
        } else {
            viewHolder.mAge.setText(getAge(data.getBirth())
                    + "岁");
        }
        viewHolder.mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // getCreateTime must hold a numeric string, because Long.parseLong throws
        // NumberFormatException for anything else, null included.
        viewHolder.date1.setText(VeDate.getBirthDateToString1(Long.parseLong(data.getCreateTime())));

        ImageViewAware imageAware = new ImageViewAware(viewHolder.mImage, false);
        // Passing null as the listener means these images get no first-load fade, unlike in the
        // patient adapters.
        ImageLoader.getInstance().displayImage(
                "https://www.clinic-app.example:8443/api" + data.getHeaderImage(), imageAware,
                Utils.getOptions(R.drawable.tdf_head_default), null);
        viewHolder.mLl_qb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // objId is read when the click happens, from the data captured at this bind.
                String objId = String.valueOf(data.getObjId());
                Intent intent1 = new Intent(mContext,
                        PerdcRecordDescActivity.class);
                intent1.putExtra("PRESC_SESC", objId);
                mContext.startActivity(intent1);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        RoundedImageView mImage;
        TextView mName, mSex, mAge, mState, mZd, date1;
        LinearLayout mLl_qb;
    }

    /**
     * Subtracts the first four characters of the formatted birth date from those of the current
     * date, so it relies on both VeDate strings starting with a four-digit year. Months and days
     * play no part: if the current year part exceeds the birth year part by 10, the result is 10
     * whether or not the birthday has passed.
     */
    private String getAge(String birth) {
        long timeDate = Long.parseLong(birth);
        String time = VeDate.getDateToString(timeDate);// 出生时间
        String timethere = VeDate.getStringNowDate();
        Long age = (Long.parseLong(timethere.substring(0, 4)) - Long
                .parseLong(time.substring(0, 4)));
        return String.valueOf(age);
    }
}
