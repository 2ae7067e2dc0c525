/*
 * Shows an editable list of case rows, each with a date, a remark box and an optional delete area.
 * upData swaps in the list and redraws, and getView binds each row from its item. Each row also
 * gets a TextWatcher that writes edits straight back into that item. Taps are not handled here:
 * they are posted to the supplied Handler as messages carrying the row position. The constructor
 * flag picks which date string is shown and whether the delete area is visible.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.OnlineAddCaseBeen;

import java.util.ArrayList;
import java.util.List;

public class OnlineAddCaseShowAdapter extends BaseAdapter {
    private Context mConstant;
    /**
     * Receives the tap messages built in getView; it is used only to send, never read.
     */
    private Handler handler;
    private List<OnlineAddCaseBeen> caseBeenList = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read on every getView. When false, the row shows getRunTimeStr and hides relDele; when true,
     * it shows getRunTime and shows relDele.
     */
    private boolean flag;

    public OnlineAddCaseShowAdapter(Context mContext, Handler handler, boolean falg) {
        this.mConstant = mContext;
        this.handler = handler;
        this.flag = falg;
        inflater = LayoutInflater.from(mConstant);
    }

    /**
     * Uses the given list object itself as the backing list. Edits typed into rows later land in
     * these same item objects through their watchers.
     */
    public void upData(List<OnlineAddCaseBeen> mList) {
        this.caseBeenList = mList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return caseBeenList.size();
    }

    @Override
    public Object getItem(int position) {
        return caseBeenList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled row keeps its ViewHolder in its tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_set_invitation_prescribing_add_case_item, null, false);
            holder = new ViewHolder();
            holder.edtCase = (EditText) convertView.findViewById(R.id.edt_count);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.linTop = (LinearLayout) convertView.findViewById(R.id.lin_top);
            holder.linBottom = (LinearLayout) convertView.findViewById(R.id.lin_bottom);
            holder.relDele = (RelativeLayout) convertView.findViewById(R.id.rel_dele);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (!flag) {
            // A null or empty runtime string clears the date text.
            if (!TextUtils.isEmpty(caseBeenList.get(position).getRunTimeStr()))
                holder.tvDate.setText(caseBeenList.get(position).getRunTimeStr());
            else
                holder.tvDate.setText("");
            holder.relDele.setVisibility(View.GONE);
        } else {
            holder.tvDate.setText(caseBeenList.get(position).getRunTime());
            holder.relDele.setVisibility(View.VISIBLE);
        }
        // Sets the connector lines by position. With 3 rows, row 0 hides the top line but keeps
        // its space and shows the bottom, row 1 shows both, and row 2 shows the top with the
        // bottom gone. A single row shows neither line.
        if (getCount() > 1) {
            if (position == 0) {
                holder.linTop.setVisibility(View.INVISIBLE);
                holder.linBottom.setVisibility(View.VISIBLE);
            } else {
                holder.linTop.setVisibility(View.VISIBLE);
                holder.linBottom.setVisibility(View.VISIBLE);
                if (getCount() - 1 == position) {
                    holder.linBottom.setVisibility(View.GONE);
                }
            }
        } else {
            holder.linTop.setVisibility(View.INVISIBLE);
            holder.linBottom.setVisibility(View.GONE);
        }
        final OnlineAddCaseBeen itemObj = caseBeenList.get(position);
        // 解除绑定监听
        if (holder.edtCase.getTag() instanceof TextWatcher) {
            holder.edtCase.removeTextChangedListener((TextWatcher) holder.edtCase.getTag());
        }
        // The old watcher is removed before this setText and the new one is added after it.
        // Without that, filling a recycled row would write this item's remark into the item the
        // row showed before.
        holder.edtCase.setText(itemObj.getRemark());
        // 绑定最新的监听
        TextWatcher watcher = new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // A cleared box stores an empty string rather than leaving the old remark.
                if (TextUtils.isEmpty(s)) {
                    itemObj.setRemark("");
                } else {
                    itemObj.setRemark(s.toString());
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        };
        holder.edtCase.addTextChangedListener(watcher);
        // The watcher is kept in the EditText's tag so the next bind of this recycled row can find
        // it and remove it.
        holder.edtCase.setTag(watcher);

        // Both tap listeners are set again on every bind, so a recycled row always reports its
        // current position. The what code is 1140 for rel_1_1 and 1141 for the delete area.
        convertView.findViewById(R.id.rel_1_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1140;
                message.obj = position;
                handler.sendMessage(message);
            }
        });
        holder.relDele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message message = new Message();
                message.what = 1141;
                message.obj = position;
                handler.sendMessage(message);
            }
        });
        return convertView;
    }

    class ViewHolder {
        EditText edtCase;
        TextView tvDate;
        LinearLayout linTop;
        LinearLayout linBottom;
        RelativeLayout relDele;
    }
}
