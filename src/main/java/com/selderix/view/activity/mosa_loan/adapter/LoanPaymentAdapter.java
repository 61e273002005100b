/*
 * Lists Loanpayment_mdl entries in a RecyclerView with the fllup_row_item layout, showing each
 * entry's lib text, its total cost with the xaf currency text, and an icon. onCreateViewHolder
 * inflates a row and caches its views. onBindViewHolder fills them from the entry at a position.
 * getItemCount returns the size of the list passed to the constructor. Tapping a row's parent
 * layout forwards the view, entry and position to the listener set through setOnItemClickListener.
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
import com.squareup.picasso.Picasso;
import com.selderix.view.activity.mosa_loan.model.Loanpayment_mdl;

import java.util.ArrayList;
import java.util.List;

public class LoanPaymentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gets the tapped view, the payment entry at that position and the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Loanpayment_mdl obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    private List<Loanpayment_mdl> items_loan = new ArrayList<>();
    private Context contxt;

    /**
     * Holds the caller's list itself, so binding and counting see its current state.
     */
    public LoanPaymentAdapter(Context contxt, List<Loanpayment_mdl> items) {
        this.items_loan = items;
        this.contxt=contxt;
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout Parent_layout;
        public TextView name;
        public ImageView thumbnail;
        public TextView rate;
        public TextView totalCost;
        public ImageView image;

        public OriginalViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image_thumbnail);
            name =  itemView.findViewById(R.id.title_loan);
            totalCost =  itemView.findViewById(R.id.total_cost);


            Parent_layout = itemView.findViewById(R.id.lyt_parent);

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

            // A single layout serves all rows; viewType is unused and RecyclerView attaches the
            // row itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fllup_row_item, parent, false);
            return new OriginalViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;

            final Loanpayment_mdl p = items_loan.get(position);

            view.name.setText(p.lib);
            // Concatenates the total_cost label, mntot, a space and the xaf label, so mntot 12000
            // reads as the label, then "12000 ", then the currency text.
            view.totalCost.setText(contxt.getString(R.string.total_cost)+p.mntot+" "+
                    contxt.getString(R.string.xaf));
            // The icon is resized to 70 by 70 pixels and center-cropped to fill that square.
            Picasso.get().load(p.icon).resize(70,70).centerCrop().into(view.thumbnail);

            view.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener, the tap has no effect.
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
