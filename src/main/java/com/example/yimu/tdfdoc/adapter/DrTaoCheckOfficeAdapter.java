/*
 * Shows a list of departments, each row with its description and a check mark. A department list
 * must be supplied with setStr before the adapter is used, because getCount reads it without a
 * null check. setSeclection records which row shows the selected check drawable; it does not call
 * notifyDataSetChanged, so the caller must refresh the list.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.DrTaoDrugOfficeBeen;

import java.util.List;

/**
 * 选择科室适配器
 */
public class DrTaoCheckOfficeAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * -1 matches no row, so no row is checked until setSeclection is called.
     */
    private int lastPosition = -1;
    /**
     * Never changed, so row 0 is always the one that shows the officeTx label.
     */
    private int firstPosition = 0;
    private List<DrTaoDrugOfficeBeen> officeLiset = null;

    public DrTaoCheckOfficeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setStr(List<DrTaoDrugOfficeBeen> officeLiset) {
        this.officeLiset = officeLiset;
    }

    public void setSeclection(int position) {
        lastPosition = position;

    }

    @Override
    public int getCount() {
        return officeLiset.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the department bean.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        DrTaoCheckOfficeAdapter.ViewHolder holder;
        if (mView == null) {
            holder = new DrTaoCheckOfficeAdapter.ViewHolder();
            mView = LayoutInflater.from(mContext).inflate(
                    R.layout.drug_check_office_item, null);
            holder.text = (TextView) mView.findViewById(R.id.tv_item);
            holder.officeTx = (TextView) mView.findViewById(R.id.tv_office_check);
            holder.check = (ImageView) mView.findViewById(R.id.img_item);
            mView.setTag(holder);
        } else {
            holder = (DrTaoCheckOfficeAdapter.ViewHolder) mView.getTag();
        }
        // Prefixing "" turns a null description into the text "null" instead of throwing.
        holder.text.setText("" + officeLiset.get(position).getDescription());
        // This block only controls officeTx visibility in effect. The background it sets on row 0
        // is always overwritten by the next block.
        if (firstPosition == position) {
            holder.check.setBackgroundResource(R.drawable.tdf_pharmacy_xzks);
            holder.officeTx.setVisibility(View.VISIBLE);
        } else {
            holder.officeTx.setVisibility(View.GONE);
        }
        // Every row gets one of the two backgrounds, so recycled rows never keep a stale check;
        // only the row at lastPosition shows the selected drawable.
        if (lastPosition == position) {
            holder.check.setBackgroundResource(R.drawable.tdf_pharmacy_xzks);
        } else {
            holder.check.setBackgroundResource(R.drawable.tdf_pharmacy_xz);
        }
        return mView;

    }

    class ViewHolder {
        private TextView text;
        private TextView officeTx;
        private ImageView check;
    }
}
