/*
 * Feeds the phone contact list used for inviting contacts. Each row shows a name, a phone number,
 * an avatar and an invite button whose look depends on the contact's status. Rows are grouped by
 * pinyin initial as in the patient list: getPositionForSelection finds the first index for each
 * initial, and only that row shows the header. Tapping invite does no work here; it posts a
 * message carrying the row position to the Handler given to the three-argument constructor, so
 * that Handler must be supplied before any button is tapped.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.PhoneInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:手机通讯录
 */
public class PhoneContactAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Empty by default so getCount returns 0 when the one-argument constructor is used.
     */
    private List<PhoneInfo> ptData = new ArrayList<>();

    ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions    options    = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.tdf_patient_head)
            .showImageForEmptyUri(R.drawable.tdf_patient_head).showImageOnFail(R.drawable.tdf_patient_head).cacheInMemory(true)
            .cacheOnDisc(true).imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();
    /**
     * Receives invite clicks; only the three-argument constructor sets it.
     */
    private Handler handler;

    public PhoneContactAdapter(Context context) {
        mContext = context;
    }

    public PhoneContactAdapter(Context context, List<PhoneInfo> mList, Handler mHand) {
        mContext = context;
        handler = mHand;
        // The caller's list is kept as is, so status changes made to its items appear on the next
        // notifyDataSetChanged.
        ptData = mList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already holds its ViewHolder in its tag, so view lookups happen only when
        // a row is new.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_phone_contact, null);
            holder = new ViewHolder();
            holder.tv_patient_name = convertView.findViewById(R.id.tv_patient_name);
            holder.tv_visit_patient = convertView.findViewById(R.id.tv_visit_patient);
            holder.tvSent = convertView.findViewById(R.id.tv_sent);
            holder.tv_index = convertView.findViewById(R.id.tv_index);
            holder.iv_patient_avater = convertView.findViewById(R.id.iv_patient_avater);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhoneInfo data = ptData.get(position);
        holder.tv_patient_name.setText(data.getName());
        holder.tv_visit_patient.setText(data.getPhone());
        // The header path is appended to a fixed server prefix and loaded through the shared
        // loader, which shows the default head image while loading and on empty or failed loads.
        imageLoader.getInstance().displayImage("https://images.example:8443/app" + data.getHeader(), holder.iv_patient_avater, options);
        //分组，标记
        int selection = data.getFirstPinYin().charAt(0);
        // The initial's first character is used as a char code, so "L" gives 76, and it is matched
        // against each row's upper-cased initial. A hit at this position means this row starts its
        // group.
        int positionForSection = getPositionForSelection(selection);
        if (position == positionForSection) {
            holder.tv_index.setVisibility(View.VISIBLE);
            holder.tv_index.setText(data.getFirstPinYin());
        } else {
            holder.tv_index.setVisibility(View.GONE);
        }
        // A status of exactly "1" means invited; any other value leaves the button active.
        boolean isFlag = data.getStatus().equals("1");
        holder.tvSent.setBackgroundResource(isFlag ? R.drawable.agree_bg : R.drawable.not_agree_bg);
        holder.tvSent.setText(isFlag ? "已邀请": "邀请");
        // Disabling the button keeps an invited contact from being invited again, because a
        // disabled view does not deliver clicks.
        holder.tvSent.setEnabled(isFlag ? false : true);
        // The listener is replaced on every bind, so the final position it captures belongs to the
        // row now shown and not to the row a recycled view held before.
        holder.tvSent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The receiver can tell invite clicks apart by what 1147 and read the row index
                // from obj, which holds the position boxed as an Integer.
                Message message = new Message();
                message.obj = position;
                message.what = 1147;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_patient_name, tv_visit_patient,tvSent, tv_index;
        private ImageView iv_patient_avater;
    }


    /**
     * 获得首字母为selection的第一项的位置，没有则返回-1
     */
    public int getPositionForSelection(int selection) {
        // Linear scan from the start that returns the first index whose upper-cased initial equals
        // the code. For an unmatched code no position equals -1, so no row shows a header.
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
