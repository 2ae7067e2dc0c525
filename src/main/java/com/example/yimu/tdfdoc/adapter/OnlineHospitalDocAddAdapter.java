/*
 * Binds the screen's list of join requests to rows of item_online_doc_add, keeping each row's
 * views in a ViewHolder stored as the row's tag. The screen passes in a Handler and replaces the
 * whole list through upData. A tap on a row button goes back to that Handler through send, so the
 * screen does the accept or ignore work and then pushes a new list. A subclass changes only how a
 * waiting row's accept button is drawn, by overriding bindWaiting, which getView calls after the
 * shared binding.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.OnlineDocContantBeen;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctors who asked to join the doctor's online clinic. A row not yet accepted has an accept
 * button (message 1145 to the screen's handler) and an ignore button (1146), each carrying the
 * row position in obj; an accepted row (enable "1") shows "已添加". OnlineHospitalDocNoteAdapter
 * shows a row not yet accepted differently (bindWaiting).
 */
public class OnlineHospitalDocAddAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Receives every message built by send; it must be set before any button is tapped.
     */
    private Handler mHandler;
    /**
     * Starts empty so getCount answers 0 before the first upData; afterwards it is the caller's
     * own list, not a copy.
     */
    private List<OnlineDocContantBeen> mList = new ArrayList<>();
    /**
     * The default head drawable covers loading, an empty URL and a failed load; the radius of 90
     * rounds the avatar, and the image is cached in memory and on disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.tdf_head_default)
            .showImageForEmptyUri(R.drawable.tdf_head_default)
            .showImageOnFail(R.drawable.tdf_head_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(90))
            .build();

    public OnlineHospitalDocAddAdapter(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    /**
     * Replaces the list and redraws every visible row.
     */
    public void upData(List<OnlineDocContantBeen> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids do not follow a request across upData.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_online_doc_add, null);
            holder = new ViewHolder();
            holder.ivHead = (ImageView) convertView.findViewById(R.id.iv_doc_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_doc_name);
            holder.tvHospital = (TextView) convertView.findViewById(R.id.tv_doc_hospital);
            holder.tvAccept = (TextView) convertView.findViewById(R.id.tv_accept);
            holder.tvIgnore = (TextView) convertView.findViewById(R.id.tv_ignore);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OnlineDocContantBeen been = mList.get(position);
        holder.tvName.setText(been.getDoctorName());
        holder.tvHospital.setText((been.getHospitalName() == null ? "" : been.getHospitalName()) + "  "
                + (been.getDepartmentName() == null ? "" : been.getDepartmentName()));
        ImageLoader.getInstance().displayImage("https://www.doctor-service.example:8443/app" + been.getDoctorImage(),
                holder.ivHead, options);
        // Listeners are set on every bind so a recycled row reports the position it shows now.
        holder.tvAccept.setOnClickListener(null);
        holder.tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(1146, position);
            }
        });
        // Only the exact string "1" counts as accepted; null or any other value goes to
        // bindWaiting. The else branch makes the ignore button visible again because a recycled
        // row may have hidden it.
        if ("1".equals(been.getEnable())) {
            holder.tvAccept.setText("已添加");
            holder.tvAccept.setTextColor(Color.parseColor("#999999"));
            holder.tvAccept.setBackgroundColor(Color.TRANSPARENT);
            holder.tvIgnore.setVisibility(View.GONE);
        } else {
            holder.tvIgnore.setVisibility(View.VISIBLE);
            bindWaiting(holder, position);
        }
        return convertView;
    }

    /** A request not yet accepted: the accept button sends 1145 with the row position. */
    void bindWaiting(ViewHolder holder, final int position) {
        holder.tvAccept.setText("接受");
        holder.tvAccept.setTextColor(Color.WHITE);
        holder.tvAccept.setBackgroundColor(Color.parseColor("#42d7e7"));
        holder.tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(1145, position);
            }
        });
    }

    private void send(int what, int position) {
        // obtainMessage takes a pooled Message already targeted at mHandler; the position is boxed
        // into obj as an Integer, and sendMessage delivers it later on the handler's looper.
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = position;
        mHandler.sendMessage(message);
    }

    static final class ViewHolder {
        ImageView ivHead;
        TextView tvName;
        TextView tvHospital;
        TextView tvAccept;
        TextView tvIgnore;
    }
}
