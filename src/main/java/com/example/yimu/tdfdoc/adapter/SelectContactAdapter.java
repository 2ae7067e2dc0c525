/*
 * Binds patient contacts to item_select_contact rows with an avatar, two names, a letter header
 * and a check box. The checked state lives in the static isSelected map keyed by row position, and
 * each constructor replaces that map. So getIsSelected reaches only the state of the most recently
 * built adapter. getView reads the map but sets no listener on the check box; the screens write
 * the map and refresh.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.PatientsContact;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Patient contacts with a check box on each row, grouped by the first letter of their pinyin.
 * The checked state is kept by row position in a static map that the screens read and write
 * through getIsSelected(); the list must already be sorted by letter.
 */
public class SelectContactAdapter extends BaseAdapter {

    /**
     * Shared by all instances; keys are positions, so a state belongs to a row position, not to a
     * contact.
     */
    private static HashMap<Integer, Boolean> isSelected = new HashMap<>();

    private Context mContext;
    /**
     * Empty for the one-argument constructor, so getCount answers 0.
     */
    private List<PatientsContact> ptData = new ArrayList<>();

    /**
     * IN_SAMPLE_POWER_OF_2 decodes the photo downsampled by powers of two; the radius of 90 rounds
     * it.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.tdf_patient_head)
            .showImageForEmptyUri(R.drawable.tdf_patient_head)
            .showImageOnFail(R.drawable.tdf_patient_head)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();

    /** An adapter with no rows, for an empty reply. */
    public SelectContactAdapter(Context context) {
        mContext = context;
        // Also replaces the map, so checks left by an earlier adapter are gone.
        isSelected = new HashMap<>();
    }

    /** Starts with every row unchecked. */
    public SelectContactAdapter(Context context, List<PatientsContact> ptData) {
        mContext = context;
        this.ptData = ptData;
        isSelected = new HashMap<>();
        // Fills false for positions 0 to size-1; getView treats any missing key as unchecked.
        for (int i = 0; i < ptData.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public static HashMap<Integer, Boolean> getIsSelected() {
        return isSelected;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_contact, null);
            holder = new ViewHolder();
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.check_box = (CheckBox) convertView.findViewById(R.id.check_box);
            holder.iv_patient_avater = (ImageView) convertView.findViewById(R.id.iv_patient_avater);
            holder.tv_patient_name = (TextView) convertView.findViewById(R.id.tv_patient_name);
            holder.tv_visit_patient = (TextView) convertView.findViewById(R.id.tv_visit_patient);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PatientsContact data = ptData.get(position);
        holder.tv_patient_name.setText(data.getCustomerName());
        holder.tv_visit_patient.setText(data.getPatientName());
        ImageLoader.getInstance().displayImage("https://images.example:8443/app" + data.getPatientPhoto(),
                holder.iv_patient_avater, options);
        // The letter header shows only on the first row of its group.
        String letter = data.getFirstPinYin();
        // Shown only when this row is the first whose uppercased first char matches. With letters
        // "a", "B", "b", rows 0 and 1 show a header and row 2 does not; the header text is the
        // stored letter, so row 0 shows "a".
        if (!TextUtils.isEmpty(letter) && position == getPositionForSelection(letter.toUpperCase().charAt(0))) {
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(letter);
        } else {
            holder.tv_index.setVisibility(View.GONE);
        }
        // A missing or null entry reads as unchecked, and every bind sets the box, so a recycled
        // row never keeps an old check.
        holder.check_box.setChecked(Boolean.TRUE.equals(isSelected.get(position)));
        return convertView;
    }

    /**
     * 获得首字母为selection的第一项的位置，没有则返回-1
     */
    public int getPositionForSelection(int selection) {
        // A linear scan from the start, run once for each bound row; rows with an empty letter are
        // skipped.
        for (int i = 0; i < ptData.size(); i++) {
            String letter = ptData.get(i).getFirstPinYin();
            if (!TextUtils.isEmpty(letter) && letter.toUpperCase().charAt(0) == selection) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Its fields are public, so any code holding a row's tag can reach its views.
     */
    public class ViewHolder {
        public TextView tv_index;
        public CheckBox check_box;
        public ImageView iv_patient_avater;
        public TextView tv_patient_name;
        public TextView tv_visit_patient;
    }
}
