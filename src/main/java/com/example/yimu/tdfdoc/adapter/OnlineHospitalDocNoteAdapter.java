package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;

/**
 * Doctors the doctor invited to the online clinic and their answers: an accepted row (enable
 * "1") shows "已添加", any other row waits and can be dropped with its ignore button (message
 * 1146 to the screen's handler, the row position in obj).
 */
public class OnlineHospitalDocNoteAdapter extends OnlineHospitalDocAddAdapter {

    public OnlineHospitalDocNoteAdapter(Context context, Handler handler) {
        super(context, handler);
    }

    /** An invitation not yet answered: shown as waiting, nothing to accept on this side. */
    @Override
    void bindWaiting(ViewHolder holder, int position) {
        holder.tvAccept.setText("等待验证");
        holder.tvAccept.setTextColor(Color.parseColor("#999999"));
        holder.tvAccept.setBackgroundColor(Color.TRANSPARENT);
    }
}
