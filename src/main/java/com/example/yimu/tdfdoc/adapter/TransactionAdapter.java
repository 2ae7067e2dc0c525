/*
 * Shows one row per Logs entry: a label chosen by the change-type code, the signed change amount,
 * the creation time formatted by VeDate.getBirthDateToString1, and the remark. Row views are
 * recycled through a ViewHolder stored as the view's tag.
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

public class TransactionAdapter extends BaseAdapter {
    private Context context;
    private List<Logs> myIncomes = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener anImageLoadingListener = new EvaluationAdapter.AnimateFirstDisplayLister();

    public TransactionAdapter(Context context, List<Logs> myIncomes) {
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
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_trans_item, null);
            viewHolder.tx_content = (TextView) convertView.findViewById(R.id.tx_content);
            viewHolder.tx_time = (TextView) convertView.findViewById(R.id.tx_time);
            viewHolder.tx_Balance = (TextView) convertView.findViewById(R.id.tx_Balance);
            viewHolder.tx_settlement = (TextView) convertView.findViewById(R.id.tx_settlement);
            viewHolder.tx_money = (TextView) convertView.findViewById(R.id.tx_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Logs myIncome = myIncomes.get(position);

        // Codes "1" to "5" map to fixed labels. Any other code sets no text, so the label keeps
        // whatever the layout or the recycled row left there. A null type throws
        // NullPointerException.
        if (myIncome.getChangeType().equals("1")) {
            viewHolder.tx_content.setText("订单结算");
        } else if (myIncome.getChangeType().equals("2")) {
            viewHolder.tx_content.setText("提现成功 ");
        } else if (myIncome.getChangeType().equals("3")) {
            viewHolder.tx_content.setText("支付订单");
        } else if (myIncome.getChangeType().equals("4")) {
            viewHolder.tx_content.setText("提现申请");
        } else if (myIncome.getChangeType().equals("5")) {
            viewHolder.tx_content.setText("提现失败");
        }

        // Amounts containing "-" are shown as-is, and all others get a "+" prefix, e.g. "12.50"
        // becomes "+12.50". The amount goes into tx_time, whatever that field's name suggests.
        if (myIncome.getChangeAmount().contains("-")) {
            viewHolder.tx_time.setText(myIncome.getChangeAmount());
        } else {
            viewHolder.tx_time.setText("+" + myIncome.getChangeAmount());
        }

        // The creation time goes into tx_Balance. Long.decode throws NumberFormatException for a
        // non-numeric string and reads a leading "0x" as hex or a leading "0" as octal.
        viewHolder.tx_Balance.setText(VeDate.getBirthDateToString1(Long.decode(myIncome.getCreateTime())));

        // The remark text goes into the tx_money view.
        viewHolder.tx_money.setText(myIncome.getRemark());
        return convertView;
    }

    class ViewHolder {
        TextView tx_content;
        TextView tx_settlement;
        TextView tx_Balance;
        TextView tx_time;
        TextView tx_money;
    }
}
