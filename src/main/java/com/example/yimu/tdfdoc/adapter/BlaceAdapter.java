/*
 * Lists balance log entries: each row shows a label chosen by change type, the entry's time, a
 * signed amount and the balance that remained. Rows are recycled through ViewHolder, and getView
 * rewrites the views from the Logs entry at that position.
 */
package com.example.yimu.tdfdoc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.been.Logs;
import com.example.yimu.tdfdoc.util.VeDate;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class BlaceAdapter extends BaseAdapter {
    private Context context;
    private List<Logs> myIncomes = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener anImageLoadingListener = new EvaluationAdapter.AnimateFirstDisplayLister();

    public BlaceAdapter(Context context, List<Logs> myIncomes) {
        this.context = context;
        this.myIncomes = myIncomes;
    }

    @Override
    public int getCount() {
        return myIncomes.size();
    }

    @Override
    public Object getItem(int position) {
        return myIncomes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_statement_item, null);
            holder.tx_content = (TextView) convertView.findViewById(R.id.tx_content);//内容
            holder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);//时间
            holder.tx_Balance = (TextView) convertView.findViewById(R.id.tx_Balance);//结余
            holder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);//加的钱
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Logs myIncome = myIncomes.get(position);
        // "1" is labelled as consultation income and "2" as a withdrawal request. For any other
        // type the content text is not set, so a recycled row keeps its earlier label.
        if (myIncome.getChangeType().equals("1")){
            holder.tx_content.setText("健康咨询收入");
        }else if (myIncome.getChangeType().equals("2")){
            holder.tx_content.setText("提现申请");
        }

        // Long.decode reads createTime as a number (decimal, or hex with a 0x prefix) and throws
        // NumberFormatException otherwise. VeDate then formats it.
        holder.tx_time.setText(VeDate.getBirthDateToString1(Long.decode(myIncome.getCreateTime())));
        // An amount containing "-" is shown as it is, e.g. "-20.00". Any other amount gets a
        // leading plus, so "50.00" shows as "+50.00".
        if (myIncome.getChangeAmount().contains("-")){
            holder.tx_money.setText(myIncome.getChangeAmount());
        }else {
            holder.tx_money.setText("+"+myIncome.getChangeAmount());
        }
        // The available amount is shown after the fixed 结余 prefix.
        holder.tx_Balance.setText("结余： "+myIncome.getAvailableAmount());

        return convertView;
    }

    class ViewHolder {
        TextView tx_content;//内容
        TextView tx_time;//时间
        TextView tx_Balance;//结余
        TextView tx_money;//加的钱
    }
}
