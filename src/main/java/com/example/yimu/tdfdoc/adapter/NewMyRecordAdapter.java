/*
 * Lists practice records (hospital, department, address) and routes row actions out of the
 * adapter. Editing starts NewRecordAddPractice with the record, and deleting sends a broadcast
 * with action NewRecordPractice.TAG and the record id. Row 0 differs: it has no delete button,
 * shows the address-setting label and opens the editor with flag false. Binding row 0 also arms a
 * layout listener that shows a guide dialog framing the edit area once that area is measured. The
 * RED_SHOW preference and the flag field keep the guide from reappearing.
 */
package com.example.yimu.tdfdoc.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.activity.NewRecordAddPractice;
import com.example.yimu.tdfdoc.activity.NewRecordPractice;
import com.example.yimu.tdfdoc.been.NewRecordBeen;
import com.example.yimu.tdfdoc.util.CacheUtils;
import com.example.yimu.tdfdoc.util.DialogUtils;

import java.io.Serializable;
import java.util.List;

public class NewMyRecordAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Default display, read only for its height when sizing the guide's lower panel.
     */
    private Display display;
    private List<NewRecordBeen> mRecordList;
    /**
     * Counts guides shown by this instance; showIndexOne does nothing once it is above zero.
     */
    private int flag = 0;

    public NewMyRecordAdapter(Context mContext, List<NewRecordBeen> mRecordList) {
        this.mContext = mContext;
        this.mRecordList = mRecordList;
        this.inflater = LayoutInflater.from(mContext);
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        display = manager.getDefaultDisplay();
    }


    public void upData(List<NewRecordBeen> mRecordList) {
        this.mRecordList = mRecordList;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mRecordList.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecordList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_record_item, parent, false);
            viewHolder.tvHosName = (TextView) convertView.findViewById(R.id.tv_hos_name);
            viewHolder.tvHosAddress = (TextView) convertView.findViewById(R.id.tv_hos_address);
            viewHolder.tvSetAddress = (TextView) convertView.findViewById(R.id.tv_hos_address_set);
            viewHolder.relEdt = (RelativeLayout) convertView.findViewById(R.id.rel_edt);
            viewHolder.rl_edit = (RelativeLayout) convertView.findViewById(R.id.rl_edit);
            viewHolder.relDele = (RelativeLayout) convertView.findViewById(R.id.rel_dele);
            viewHolder.tv_dep_name = (TextView) convertView.findViewById(R.id.tv_dep_name);
            viewHolder.tv_hos_address_set = (TextView) convertView.findViewById(R.id.tv_hos_address_set);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvHosName.setText(mRecordList.get(position).getHospname());
        // An empty or null address shows a placeholder instead of blank text.
        if(TextUtils.isEmpty(mRecordList.get(position).getAddress())){
            viewHolder.tvHosAddress.setText("未设置");
        }else{
            viewHolder.tvHosAddress.setText(mRecordList.get(position).getAddress());
        }

        viewHolder.tv_dep_name.setText(mRecordList.get(position).getDepname());
        // Visibility is set in both branches because a view recycled from row 0 can be bound to
        // another position, and the reverse.
        if (position == 0) {
            viewHolder.relDele.setVisibility(View.GONE);
            viewHolder.tv_hos_address_set.setVisibility(View.VISIBLE);
        } else {
            viewHolder.relDele.setVisibility(View.VISIBLE);
            viewHolder.tv_hos_address_set.setVisibility(View.GONE);
        }

        // Location and size read 0 until layout completes, so they are read in a layout callback.
        // The listener detaches once the edit area has a usable size and position. The flag in
        // showIndexOne and the RED_SHOW preference limit the guide to a single showing.
        if (position == 0) {
            // Filled in place by getLocationInWindow on each layout pass and handed to
            // showIndexOne, which reads its x and y.
            int[] scr = new int[2];
            viewHolder.rl_edit.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    final ViewHolder holder1 = viewHolder;
                    holder1.rl_edit.getLocationInWindow(scr);
                    int width = holder1.rl_edit.getWidth();
                    int height = holder1.rl_edit.getHeight();
                    Log.e("relEdt", "LOCATION=" + scr[0] + "---" + scr[1]);
                    // Both sizes must be nonzero and the location must not be the origin; a pass
                    // reporting 0x0 or (0,0) leaves the listener attached for the next pass.
                    if (width != 0 && height != 0 && !(scr[0] == 0 && scr[1] == 0) ) {
                        holder1.rl_edit.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Defaults to true, so a first run with no stored value shows the guide.
                        if (CacheUtils.getBoolean(mContext, "RED_SHOW",true)){
                            showIndexOne(mContext,scr,width,height);
                            Log.e("relEdt", "SCR=" + scr[0] + "---" + scr[1]);
                            Log.e("relEdt", "WH=" + width + "---" + height);
                        }

                    }
                }
            });
        }
        viewHolder.relEdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addRecordIntent = new Intent(mContext, NewRecordAddPractice.class);
                // The editor tells row 0 apart through this extra; every other row sends true.
                if (position == 0) {
                    addRecordIntent.putExtra("flag", false);
                } else {
                    addRecordIntent.putExtra("flag", true);
                }
                Bundle bundle = new Bundle();
                // The cast needs NewRecordBeen to be Serializable, or it throws ClassCastException
                // when tapped.
                bundle.putSerializable("recordBeen", (Serializable) mRecordList.get(position));
                addRecordIntent.putExtras(bundle);
                mContext.startActivity(addRecordIntent);
            }
        });

        viewHolder.relDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent deteIntent = new Intent();
                deteIntent.setAction(NewRecordPractice.TAG);
                // The adapter leaves its own list unchanged; only a later upData changes what is
                // shown.
                deteIntent.putExtra("id",mRecordList.get(position).getId());
                mContext.sendBroadcast(deteIntent);

            }
        });
        return convertView;
    }

    private void showIndexOne(Context context, int[] scr , int width, int height) {
        if(flag<=0){
            final Dialog dialog = DialogUtils.getFullDialog(context, R.layout.dialog_index_three);
            LinearLayout two = (LinearLayout) dialog.findViewById(R.id.ll_index);
            // Positions the highlight block at the edit area's window coordinates.
            two.setX(scr[0]);
            two.setY(scr[1]);

            View view_one = dialog.findViewById(R.id.view_one);
            // Upper panel: the edit area's width and a height of scr[1], so it spans from the top
            // down to the area.
            view_one.setLayoutParams(new RelativeLayout.LayoutParams(width,scr[1]));
            view_one.setX(0);
            view_one.setY(0);

            LinearLayout view_two = (LinearLayout) dialog.findViewById(R.id.view_two);
            view_two.setX(0);
            // Lower panel starts just below the area; for example, scr[1] 300, height 120 and a
            // 1920-pixel display give y 420 and height 1500.
            view_two.setY(scr[1]+height);
            view_two.setLayoutParams(new RelativeLayout.LayoutParams(width,display.getHeight()-scr[1]-height));

            dialog.findViewById(R.id.tv_next1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Either button stores RED_SHOW false, so later layouts of row 0 skip the
                    // guide.
                    CacheUtils.setBoolean(mContext, "RED_SHOW", false);
                }
            });
            dialog.findViewById(R.id.tv_ignore).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    CacheUtils.setBoolean(mContext, "RED_SHOW", false);
                }
            });
            dialog.show();
            // Counted when shown, not when dismissed, so a second listener firing before dismissal
            // still finds flag 1 and returns.
            flag++;
        }




    }



    private class ViewHolder {
        RelativeLayout relEdt;
        RelativeLayout relDele;
        RelativeLayout rl_edit;
        TextView tvHosName;
        TextView tvHosAddress;
        TextView tvSetAddress;
        TextView tv_dep_name;
        TextView tv_hos_address_set;
    }
}
