/*
 * Fills item_trans_list rows in a ListView from a list of WalletTrans records that is supplied
 * through setList. The list is null until setList is called, and getCount then reports zero rows.
 * A new row view stores its ViewHolder as its tag, and getView reads that tag back when the view
 * is recycled. Each bind writes the formatted amount in XAF, a status colour, the date, the
 * transaction id and the payment name.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.mosa_db.WalletTrans;
import com.selderix.utils.FunsUtils;

import java.util.List;

public class TransWalletListAdapter extends BaseAdapter {

    private Context context;
    private List<WalletTrans> list;

    public TransWalletListAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows before setList is called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not check for null and throws if the list has not been set.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the row's position, so an id is not tied to a particular transaction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no view to reuse, so a new row is inflated. Its
        // holder's constructor tags the new view.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_list, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled view always comes from this adapter, so its tag holds the ViewHolder that
            // was set when it was created.
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvMoney.setText(FunsUtils.StrAmtTORepDot(list.get(position).getmAmount()) + "  XAF ");
        // A null status throws because equals is called on it. A status outside the four listed
        // values keeps the recycled row's previous colour.
        if (list.get(position).getmTranStatus().equals("01") || list.get(position).getmTranStatus().equals("1")) {
            holder.tvMoney.setTextColor(Color.GREEN);
        } else if (list.get(position).getmTranStatus().equals("100")) {
            holder.tvMoney.setTextColor(Color.RED);
        } else if (list.get(position).getmTranStatus().equals("1000")) {
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.LightOrange));
        }
        holder.tvDate.setText(context.getString(R.string.date_time) + ":" + list.get(position).getmCreatedDate());
        // This list shows getTransId as the trace number.
        holder.tvTransNo.setText(context.getString(R.string.trace_no) + ":" + list.get(position).getTransId());
        holder.tvTransType.setText(list.get(position).getmPayName());

        return convertView;
    }

    private String getDateTime(String val) {
        String value = "";
        if (val.length() == 14) {
            value = val.substring(0, 4) + "/" + val.substring(4, 6) + "/" + val.substring(6, 8)
                    + "  " + val.substring(8, 10) + ":" + val.substring(10, 12) + ":" + val.substring(12, 14);
        } else if (val.length() == 12) {
            value = val.substring(0, 4) + "/" + val.substring(4, 6) + "/" + val.substring(6, 8)
                    + "  " + val.substring(8, 10) + ":" + val.substring(10, 12);
        }
        return value;
    }

    class ViewHolder {

        private TextView tvMoney;
        private TextView tvDate;
        private TextView tvTransType;
        private TextView tvTransNo;

        public ViewHolder(View view) {
            // Tagging the view is what lets getView find this holder again when the view is
            // reused.
            view.setTag(this);
            tvMoney = view.findViewById(R.id.tv_money);
            tvDate = view.findViewById(R.id.tv_trans_date);
            tvTransType = view.findViewById(R.id.tv_trans_type);
            tvTransNo = view.findViewById(R.id.tv_trans_no);
        }
    }

    public List<WalletTrans> getList() {
        return list;
    }

    /**
     * Only stores the reference. The ListView redraws after the adapter's notifyDataSetChanged is
     * called.
     */
    public void setList(List<WalletTrans> list) {
        this.list = list;
    }

}
