/*
 * Lists cloan_instalment_mdl entries as numbered rows in a RecyclerView, each inflated from the
 * ccg_list_items layout. onCreateViewHolder inflates a row and caches its text views and clickable
 * area in OriginalViewHolder. onBindViewHolder copies four text fields of the entry at a position
 * into those views and numbers the row. getItemCount sizes the list from the constructor's list.
 * Taps on a row's click area are forwarded to the listener set through setOnItemClickListener, if
 * any.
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
import com.selderix.view.activity.mosa_loan.model.cloan_instalment_mdl;

import java.util.ArrayList;
import java.util.List;

public class CurrentLoanPyInstalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped view, the instalment entry at that position and the position itself.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, cloan_instalment_mdl obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    private List<cloan_instalment_mdl> items_loan = new ArrayList<>();
    private Context contxt;

    /**
     * Holds the caller's list by reference, so its current contents and size drive binding and
     * item count.
     */
    public CurrentLoanPyInstalAdapter(Context contxt, List<cloan_instalment_mdl> items) {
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
        public ImageView image;

        /**
         * Looks up each row view once when the holder is created, so binding does not search the
         * view tree again.
         */
        public OriginalViewHolder(View itemView) {
            super(itemView);

            StepsID = itemView.findViewById(R.id.steps_id);
            Name_cc =  itemView.findViewById(R.id.name_ln);
            Amountcc =  itemView.findViewById(R.id.amount);
            StartDate = itemView.findViewById(R.id.startdate);
            EndDate = itemView.findViewById(R.id.enddate);

            Parent_layout = itemView.findViewById(R.id.lyt_parentx_hsty);
            ClickLinear = itemView.findViewById(R.id.clickLinear);

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

            // Only one layout is used, so viewType plays no part; attachToRoot is false because
            // RecyclerView adds the row to the list itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ccg_list_items, parent, false);
            return new OriginalViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;

            final cloan_instalment_mdl p = items_loan.get(position);

            // Text goes in as stored on the entry; agentPhone, amount, agentName and date are
            // shown without any formatting.
            view.StartDate.setText(p.agentPhone);
            view.EndDate.setText(p.amount);
            view.Name_cc.setText(p.agentName);
            view.Amountcc.setText(p.date);



            // Row numbers start at 1: the entry at position 0 shows "1", and position 4 shows "5".
            view.StepsID.setText(String.valueOf(position+1));

            // Only the clickLinear area reacts to taps, not the whole row; without a listener the
            // tap is ignored.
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
