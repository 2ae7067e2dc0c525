/*
 * Shows doctor contacts in a list, one row per record, with the doctor's name, hospital and
 * department, and a rounded avatar loaded through Universal Image Loader. Rows are reused by
 * keeping a ViewHolder in each view's tag. A letter header appears on a row only when
 * getPositionForSelection finds no earlier row with the same uppercased pinyin initial. The
 * headers therefore mark groups only if the caller has sorted the list so that equal initials sit
 * next to each other.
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
import com.example.yimu.tdfdoc.been.OnlineDocContantBeen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class DocContactAdapter extends BaseAdapter {
    /**
     * Starts as an empty list, so the one-argument constructor gives a count of 0 rather than
     * failing. The two-argument constructor replaces it with the caller's list by reference, so
     * later changes to that list show up here once the list view is refreshed.
     */
    private List<OnlineDocContantBeen> ptData = new ArrayList<OnlineDocContantBeen>();
    private SectionIndexer mIndexer;
    private Context mContext;
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * The same head drawable is used while loading, for an empty URI and on failure. Decoded
     * bitmaps are cached in memory and on disk, downsampled by powers of two, and drawn with a
     * corner radius of 90 pixels.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.tdf_patient_head)
            .showImageForEmptyUri(R.drawable.tdf_patient_head)
            .showImageOnFail(R.drawable.tdf_patient_head)
            .cacheInMemory(true).cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();

    public DocContactAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null list here would make getCount and getView throw, because neither checks for null.
     */
    public DocContactAdapter(Context context, List<OnlineDocContantBeen> ptData) {
        mContext = context;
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
        // A new row is inflated only when there is no view to recycle; recycled rows get their
        // holder back from the tag, so findViewById runs once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_pt_contact, null);
            holder = new ViewHolder();
            holder.tv_patient_name = (TextView) convertView.findViewById(R.id.tv_patient_name);
            holder.tv_visit_patient = (TextView) convertView.findViewById(R.id.tv_visit_patient);
            holder.tv_add_time = (TextView) convertView.findViewById(R.id.tv_add_time);
            holder.tv_index = (TextView) convertView.findViewById(R.id.tv_index);
            holder.iv_patient_avater = (ImageView) convertView.findViewById(R.id.iv_patient_avater);
            holder.view_line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OnlineDocContantBeen data = ptData.get(position);
        holder.tv_patient_name.setText(data.getDoctorName());
        // String concatenation turns a null hospital or department name into the text "null".
        holder.tv_visit_patient.setText(data.getHospitalName() + "  " + data.getDepartmentName());
        // Rows always hide the add-time field in this list.
        holder.tv_add_time.setVisibility(View.GONE);
        // The record holds a relative image path, which is appended to a fixed server base to form
        // the full URL.
        ImageLoader.getInstance().displayImage("https://www.doctor-service.example:8443/app" + data.getDoctorImage(),
                holder.iv_patient_avater, options);
        // The initial is the first character of the uppercased pinyin, so each record needs a
        // non-empty getFirstPinYin or charAt(0) throws.
        char section = data.getFirstPinYin().toUpperCase().charAt(0);
        // For example, with initials A, A, B: row 1 gets 0 back, which is not 1, so its header is
        // hidden; row 2 gets 2 back, so the header is shown. The header text is the whole pinyin
        // string, not just the letter.
        int currentSection = getPositionForSelection(section);
        // Show the index letter only on the first item of each pinyin group
        if (position == currentSection) {
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(data.getFirstPinYin());
        } else {
            holder.tv_index.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_patient_name;
        private TextView tv_visit_patient;
        private TextView tv_add_time;
        private TextView tv_index;
        private ImageView iv_patient_avater;
        private View view_line;
    }

    /**
     * A linear scan from the start, so each row costs O(n). The char passed in widens to int and
     * is compared against each row's uppercased first char. It returns the first match, or -1 if
     * none, and -1 never equals a real row position.
     */
    public int getPositionForSelection(int selection) {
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
