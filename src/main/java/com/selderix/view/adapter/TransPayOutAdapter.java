/*
 * Shows a list of ResponseTrans records in a RecyclerView, one item_trans_list row each, with the
 * amount in XAF coloured by status, the date, the motif as trace number and the payment method.
 * Each holder reads the money view's colours when it is created, so a later bind can put them back
 * when the status is not one of the coloured ones. A click on a row goes from the holder to the
 * listener set by setOnItemClickListener, if there is one, along with the row's layout position.
 */
package com.selderix.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iwomi.mosa.R;
import com.selderix.model.acc_mosalite.ResponseTrans;

import java.util.List;

public class TransPayOutAdapter extends RecyclerView.Adapter<TransPayOutAdapter.MyViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Kept as the reference passed in. Every count and every bind reads this same list.
     */
    private List<ResponseTrans> userAccDataList;

    public TransPayOutAdapter(Context context, List<ResponseTrans> userAccDataList) {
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
        ResponseTrans responseTrans = userAccDataList.get(position);
        // Any exception here is only printed. Fields not yet set keep what
        // the reused holder last showed.
        try {
            // The amount is printed as returned, with the currency appended, e.g. 5000 becomes
            // "5000  XAF ".
            holder.tvMoney.setText(userAccDataList.get(position).getMont() + "  XAF ");
            // Status "01" or "1" is green, "100" red and "1000" LightOrange. Any other status, or
            // none, restores the layout's default colour.
            String sta = userAccDataList.get(position).getSta();
            if ("01".equals(sta) || "1".equals(sta)) {
                holder.tvMoney.setTextColor(Color.GREEN);
            } else if ("100".equals(sta)) {
                holder.tvMoney.setTextColor(Color.RED);
            } else if ("1000".equals(sta)) {
                holder.tvMoney.setTextColor(context.getResources().getColor(R.color.LightOrange));
            } else {
                holder.tvMoney.setTextColor(holder.defaultMoneyColors);
            }

            // The date label comes from a string resource and is followed by the raw cdate value,
            // unformatted.
            holder.tvDate.setText(context.getString(R.string.date_time) + ":" + userAccDataList.get(position).getCdate());
            holder.tvTransNo.setText(context.getString(R.string.trace_no) + ":" + userAccDataList.get(position).getMotif());
            holder.tvTransType.setText(userAccDataList.get(position).getPaymtd());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw a NullPointerException.
        return userAccDataList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvMoney;
        private TextView tvDate;
        private TextView tvTransType;
        private TextView tvTransNo;
        /**
         * Holds the money view's colours as the layout defines them.
         */
        private ColorStateList defaultMoneyColors;

        public MyViewHolder(View view) {
            super(view);
            tvMoney = view.findViewById(R.id.tv_money);
            // This read comes before any bind has called setTextColor on the view, so it captures
            // the layout's own colours and not a status colour.
            defaultMoneyColors = tvMoney.getTextColors();
            tvDate = view.findViewById(R.id.tv_trans_date);
            tvTransType = view.findViewById(R.id.tv_trans_type);
            tvTransNo = view.findViewById(R.id.tv_trans_no);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Until a listener is set, clicks on a row do nothing.
            if (mOnItemClickListener != null) {
                // getLayoutPosition gives the position in the current layout, which can differ
                // from the adapter position while updates are still pending.
                mOnItemClickListener.onItemClick(v, getLayoutPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * Holders read this field when a click happens, so setting it affects rows that already exist
     * too.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
