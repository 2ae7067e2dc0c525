/*
 * Feeds a patient contact list in which each row shows the customer name, the patient name, an
 * "added at" time and a rounded avatar loaded through Universal Image Loader. Rows are grouped by
 * pinyin initial. getView asks getPositionForSelection for the first index that has the row's
 * initial and shows the group header only on that row. Headers therefore mark the start of each
 * group when the list is ordered by initial. Rows are recycled through a ViewHolder kept in each
 * row view's tag.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:患者通讯录
 */
public class PatientsContactAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts as an empty list so getCount returns 0 when the one-argument constructor is used.
     */
    private List<PatientsContact> ptData = new ArrayList<>();
    private SectionIndexer mIndexer;

    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The stub, empty-URI and failure cases all show the default head drawable. Bitmaps are cached
     * in memory and on disk, downsampled by powers of two and drawn with a corner radius of 90.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.tdf_patient_head)
            .showImageForEmptyUri(R.drawable.tdf_patient_head).showImageOnFail(R.drawable.tdf_patient_head).cacheInMemory(true)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();
    public PatientsContactAdapter(Context context) {
        mContext = context;
    }

    public PatientsContactAdapter(Context context, List<PatientsContact> ptData) {
        mContext = context;
        // Keeps the caller's list reference itself, so changes the caller makes appear after
        // notifyDataSetChanged.
        this.ptData = ptData;
    }
    @Override
    public int getCount() {
        return ptData.size();
    }

    @Override
    public Object getItem(int position) {
        return ptData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so only a new row is inflated and
        // looked up.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pt_contact, null);
            holder = new ViewHolder();
            holder.tv_patient_name = convertView.findViewById(R.id.tv_patient_name);
            holder.tv_visit_patient = convertView.findViewById(R.id.tv_visit_patient);
            holder.tv_add_time = convertView.findViewById(R.id.tv_add_time);
            holder.tv_index = convertView.findViewById(R.id.tv_index);
            holder.iv_patient_avater = convertView.findViewById(R.id.iv_patient_avater);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientsContact data = ptData.get(position);
        holder.tv_patient_name.setText(data.getCustomerName());
        holder.tv_visit_patient.setText(data.getPatientName());
        holder.tv_add_time.setText("添加于" + data.getAddTime());
        // The photo path is appended to a fixed server prefix, and the loader shows the default
        // head image while loading and on empty or failed loads.
        imageLoader.getInstance().displayImage("https://images.example:8443/app" + data.getPatientPhoto(), holder.iv_patient_avater, options);
        //分组，标记
        int selection = data.getFirstPinYin().charAt(0);
        // The initial's first character is used as a char code, so "B" gives 66, and the scan
        // returns the first row whose initial starts with that code.
        int positionForSection = getPositionForSelection(selection);
        if (position == positionForSection) {
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(data.getFirstPinYin());
        } else {
            // Hiding is required because a recycled view may still show the header from an earlier
            // row.
            holder.tv_index.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_patient_name, tv_visit_patient, tv_add_time, tv_index;
        private ImageView iv_patient_avater;
        private View view_line;
    }


    /**
     * 获得首字母为selection的第一项的位置，没有则返回-1
     */
    public int getPositionForSelection(int selection) {
        // Scans from the top on every call, so each getView costs time linear in the list size.
        // For initials A, A, B and selection 66 it returns 2. Stored initials are upper-cased
        // before comparing, so "b" in the list also matches 66.
        for (int i = 0; i < ptData.size(); i++) {
            String Fpinyin = ptData.get(i).getFirstPinYin();
            char first = Fpinyin.toUpperCase().charAt(0);
            if (first == selection) {
                return i;
            }
        }
        return -1;
    }
}
