/*
 * Presents Loans_mdl entries in a RecyclerView using row_item_loan rows that show the name, the
 * minimum and maximum amounts with the xaf text, and a thumbnail. RecyclerView drives it through
 * three calls: onCreateViewHolder inflates a row and caches its views, onBindViewHolder fills them
 * for a position, and getItemCount reads the size of the constructor's list. A tap on the row's
 * parent layout hands the entry and its position to the listener set by setOnItemClickListener.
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
import com.selderix.view.activity.mosa_loan.model.Loans_mdl;

import java.util.ArrayList;
import java.util.List;

public class LoanListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the tapped view, the loan entry at that position and the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Loans_mdl obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    private List<Loans_mdl> items_loan = new ArrayList<>();
    private Context contxt;

    /**
     * The list is kept by reference, so the adapter shows the caller's current contents.
     */
    public LoanListAdapter(Context contxt, List<Loans_mdl> items) {
        this.items_loan = items;
        this.contxt=contxt;
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout Parent_layout;
        public TextView name;
        public ImageView thumbnail;
        public TextView MinAmount;
        public TextView MaxAmount;
        public ImageView image;

        public OriginalViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image_thumbnail);
            name =  itemView.findViewById(R.id.title_loan);
            MinAmount =  itemView.findViewById(R.id.minAmount);
            MaxAmount =  itemView.findViewById(R.id.maxAmount);

            Parent_layout = itemView.findViewById(R.id.lyt_parent);

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

            // Every row uses this layout, whatever viewType is; RecyclerView attaches the row
            // itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_loan, parent, false);
            return new OriginalViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;

            final Loans_mdl p = items_loan.get(position);

            view.name.setText(p.name);
            // Both bounds are printed as stored, then a space and the xaf text; minAm 1000 and
            // maxAm 500000 show "1000 " and "500000 ", each followed by that label.
            view.MinAmount.setText(p.minAm+" "+contxt.getText(R.string.xaf));
            view.MaxAmount.setText(p.maxAm+" "+contxt.getText(R.string.xaf));



            // The thumbnail is scaled to 70 by 70 pixels and center-cropped to fill that square.
            Picasso.get().load(p.thumbnail).resize(70,70).centerCrop().into(view.thumbnail);

            view.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until a listener is set.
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
