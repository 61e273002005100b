/*
 * Shows a list of WalletTrans records in a RecyclerView with the item_trans_list row layout. The
 * amount goes through FunsUtils.StrAmtTORepDot before XAF is appended, and the status picks the
 * amount colour. The date, the value of getTmTpeCd under the trace-number label, and the payment
 * name complete the row. Row clicks reach the optional listener with the layout position.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iwomi.mosa.R;
import com.selderix.network.mosa_db.WalletTrans;
import com.selderix.utils.FunsUtils;

import java.util.List;

public class TransWalletAdapter2 extends RecyclerView.Adapter<TransWalletAdapter2.MyViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private List<WalletTrans> userAccDataList;

    public TransWalletAdapter2(Context context, List<WalletTrans> userAccDataList) {
        this.context = context;
        this.userAccDataList = userAccDataList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trans_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        WalletTrans transAgent = userAccDataList.get(position);

        holder.tvMoney.setText(FunsUtils.StrAmtTORepDot(userAccDataList.get(position).getmAmount()) + "  XAF ");
        // equals is called on the status itself, so a null status throws here. Nothing catches
        // that exception, unlike the pay-out adapter.
        if (userAccDataList.get(position).getmTranStatus().equals("01") || userAccDataList.get(position).getmTranStatus().equals("1")) {
            holder.tvMoney.setTextColor(Color.GREEN);
        } else if (userAccDataList.get(position).getmTranStatus().equals("100")) {
            holder.tvMoney.setTextColor(Color.RED);
        } else if (userAccDataList.get(position).getmTranStatus().equals("1000")) {
            // There is no else branch. A status other than "01", "1", "100" or "1000" keeps
            // whatever colour the reused holder last had.
            holder.tvMoney.setTextColor(context.getResources().getColor(R.color.LightOrange));
        }
        holder.tvDate.setText(context.getString(R.string.date_time) + ":" + userAccDataList.get(position).getmCreatedDate());
        // The trace-number label shows getTmTpeCd, not a transaction id.
        holder.tvTransNo.setText(context.getString(R.string.trace_no) + ":" + userAccDataList.get(position).getTmTpeCd());
        holder.tvTransType.setText(userAccDataList.get(position).getmPayName());

    }

    @Override
    public int getItemCount() {
        // Counts the list that was passed to the constructor. The adapter keeps no copy of it.
        return userAccDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvMoney;
        private TextView tvDate;
        private TextView tvTransType;
        private TextView tvTransNo;

        public MyViewHolder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.tv_money);
            tvDate = view.findViewById(R.id.tv_trans_date);
            tvTransType = view.findViewById(R.id.tv_trans_type);
            tvTransNo = view.findViewById(R.id.tv_trans_no);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Until setOnItemClickListener is called, clicks on a row do nothing.
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * The inner holders read this field at click time, so a new listener applies to rows that
     * already exist.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
