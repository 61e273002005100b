/*
 * Displays a numbered history of Loanhistory_mdl entries in a RecyclerView, one loanhistory_row
 * layout per entry. onCreateViewHolder inflates the row and caches its views. onBindViewHolder
 * fills in the name, the start and end dates, the amount with the xaf currency text, a row number
 * counted from 1, and a status label chosen from the entry's Status code. getItemCount reports the
 * size of the constructor's list. Taps on the clickLinear area go to the listener registered with
 * setOnItemClickListener.
 */
package com.selderix.view.activity.mosa_loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iwomi.mosa.R;
import com.selderix.view.activity.mosa_loan.model.Loanhistory_mdl;

import java.util.ArrayList;
import java.util.List;

public class LoanHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gets the tapped view, the history entry at that position and the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Loanhistory_mdl obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    private List<Loanhistory_mdl> items_loan = new ArrayList<>();
    private Context contxt;

    /**
     * Stores the caller's list by reference; its live contents are read at bind time.
     */
    public LoanHistoryAdapter(Context contxt, List<Loanhistory_mdl> items) {
        this.items_loan = items;
        this.contxt=contxt;
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout Parent_layout;
        public TextView StartDate;
        public TextView EndDate;
        public LinearLayout ClickLinear;
        public TextView Amountcc;
        public TextView Name_cc;
        public TextView StepsID;
        public TextView AmountMnt;
        public ImageView image;

        public OriginalViewHolder(View itemView) {
            super(itemView);

            StepsID = itemView.findViewById(R.id.steps_id);
            Name_cc =  itemView.findViewById(R.id.name_ln);
            Amountcc =  itemView.findViewById(R.id.amount);
            AmountMnt =  itemView.findViewById(R.id.amount_nt);
            StartDate = itemView.findViewById(R.id.startdate);
            EndDate = itemView.findViewById(R.id.enddate);

            Parent_layout = itemView.findViewById(R.id.lyt_parentx_hsty);
            ClickLinear = itemView.findViewById(R.id.clickLinear);

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

            // One layout serves every row; viewType is not consulted.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.loanhistory_row, parent, false);
            return new OriginalViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;

            final Loanhistory_mdl p = items_loan.get(position);

            view.StartDate.setText(p.startdate);
            view.EndDate.setText(p.exprdate);
            view.Name_cc.setText(p.name_lb);
            // The amount is followed by a space and the xaf text, so an Amount of 25000 shows as
            // "25000 " plus that label.
            view.AmountMnt.setText(p.Amount+" "+contxt.getText(R.string.xaf));



            // Rows are counted from 1, so position 2 shows "3".
            view.StepsID.setText(String.valueOf(position+1));

            // Status "1" maps to the success label and "2" to the unsuccessful label. Any other
            // value, such as "0" or "3", falls through to the pending label. The comparison is
            // exact, case-sensitive string equality.
            if (items_loan.get(position).Status.equals("1")){
                view.Amountcc.setText(contxt.getText(R.string.succss));
            }else if (items_loan.get(position).Status.equals("2")){
                view.Amountcc.setText(contxt.getText(R.string.unsucss));
            }else {
                view.Amountcc.setText(contxt.getText(R.string.pendingss));
            }


            // Only clickLinear is made clickable; a tap without a registered listener is dropped.
            view.ClickLinear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v,items_loan.get(position),position);
                    }
                }
            });

        }


    }


    @Override
    public int getItemCount() {
        return items_loan.size();
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


}
