/*
 * Read-only list adapter that shows one plan name per row from a list of OnlineCaseItemBeen.
 * upData replaces the backing list and redraws; getView reuses recycled rows through a ViewHolder
 * kept in the view's tag.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.OnlineCaseItemBeen;

import java.util.ArrayList;
import java.util.List;

public class OnlineCaseShowAdapter extends BaseAdapter{

    private Context mConstant;
    private List<OnlineCaseItemBeen> caseBeenList = new ArrayList<>();
    private LayoutInflater inflater;

    public OnlineCaseShowAdapter(Context mConstant) {
        this.mConstant = mConstant;
        inflater = LayoutInflater.from(mConstant);
    }

    /**
     * The given list becomes the backing list as-is. Passing null would make getCount fail.
     */
    public void upData(List<OnlineCaseItemBeen> mList) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_set_invitation_prescribing_case_item, null, false);
            holder = new ViewHolder();
            holder.tvCaseName = (TextView) convertView.findViewById(R.id.tv_case_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // Every bind resets the text, so a recycled row never keeps the previous item's name.
        holder.tvCaseName.setText(caseBeenList.get(position).getPlanName());
        return convertView;
    }

    class ViewHolder{
        TextView tvCaseName;
    }
}
