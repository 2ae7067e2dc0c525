/*
 * Lists group messages that have already been sent, one row per GroupSending, showing send time,
 * recipient count, content and an expandable recipient list. Each bind attaches two click
 * listeners to the row. The recipient area switches its ExpandTextView between expanded and
 * shrunk. The resend button opens SendingGroupMessageActivity with the same recipient ids and
 * names. Names arrive joined by "、". The adapter splits on that separator to count recipients and
 * replaces it with commas before passing the names on.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.SendingGroupMessageActivity;
import com.example.yimu.tdfdoc.been.GroupSending;
import com.example.yimu.tdfdoc.view.ExpandTextView;

import java.text.SimpleDateFormat;
import java.util.List;

public class GroupSendingAdapter extends BaseAdapter {
    private Context mContext;
    private List<GroupSending> groupSendingList;
    /**
     * Not used for toggling. Each row keeps its own expand state in its ViewHolder.
     */
    private Boolean isOpen = false;

    public GroupSendingAdapter(Context context, List<GroupSending> groupSendingList) {
        this.mContext = context;
        this.groupSendingList = groupSendingList;
    }

    public int getCount() {
        return groupSendingList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupSendingList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A recycled row already carries its holder as the tag, so the views are looked up only
        // when a row is inflated for the first time.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_sending, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_send_time = (TextView) convertView.findViewById(R.id.tv_send_time);
            viewHolder.tv_person_num = (TextView) convertView.findViewById(R.id.tv_person_num);
            viewHolder.tv_send_content = (TextView) convertView.findViewById(R.id.tv_send_content);
            viewHolder.et_persons_name = (ExpandTextView) convertView.findViewById(R.id.et_persons_name);
            viewHolder.tv_send_again = (TextView) convertView.findViewById(R.id.tv_send_again);
            viewHolder.rl_person_bg = (RelativeLayout) convertView.findViewById(R.id.rl_person_bg);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GroupSending data = groupSendingList.get(position);
        viewHolder.et_persons_name.setText(data.getCustomerNames());
        // Color and size are set again on every bind, so a recycled row never keeps styling from
        // another state.
        viewHolder.et_persons_name.setTextColor(0xFF777777);
        viewHolder.et_persons_name.setTextSize(14);
        viewHolder.tv_send_content.setText(data.getMessageContent());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // sendTime is a string of epoch milliseconds, and SimpleDateFormat.format treats the boxed
        // Long as milliseconds in the device's default time zone. A non-numeric string makes
        // Long.valueOf throw NumberFormatException.
        String sendTime = formatter.format(Long.valueOf(data.getSendTime()));
        viewHolder.tv_send_time.setText(sendTime);
        // Counts recipients by splitting on "、", so "A、B、C" gives 3. An empty name string still
        // splits into one element and shows 1.
        String[] result = data.getCustomerNames().split("、");
        viewHolder.tv_person_num.setText(result.length + "位收信人");
        // The anonymous listener can capture only a final local, and viewHolder is assigned in two
        // branches, so it is copied into a final variable.
        final ViewHolder finalHolder = viewHolder;
        // The listener is replaced on every bind, so a recycled row always toggles its own holder.
        viewHolder.rl_person_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("点击了expandTextView", "拉伸textview");
                // The expand state is read from the holder's flag, so it belongs to the row view
                // and stays with that view when it is reused for another item.
                if (finalHolder.isOpen) {
                    finalHolder.et_persons_name.shrink();
                    finalHolder.isOpen = false;
                } else {
                    finalHolder.et_persons_name.expand();
                    finalHolder.isOpen = true;
                }


            }
        });

        // data is captured at bind time, so a resend always uses the item most recently bound to
        // this row.
        viewHolder.tv_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String reallID = data.getCustomerIds();
                // Converts the name separator to a comma, so "A、B" becomes "A,B" for the sending
                // screen. The ids are passed unchanged.
                String reallName = data.getCustomerNames().replaceAll("、", ",");
                Log.e("reallID", reallID);
                Log.e("reallName", reallName);
                Intent intent = new Intent(mContext, SendingGroupMessageActivity.class);
                intent.putExtra("sendID", reallID);
                intent.putExtra("sendPersons", reallName);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run when mContext is not an Activity.
                // EXCLUDE_FROM_RECENTS keeps the launched task off the recent-apps list.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views and an isOpen flag that records whether et_persons_name is currently
     * expanded.
     */
    public class ViewHolder {
        private TextView tv_send_time, tv_person_num, tv_send_content, tv_send_again;
        private RelativeLayout rl_person_bg;
        private ExpandTextView et_persons_name;
        private boolean isOpen = false;
    }
}
