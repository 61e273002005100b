/*
 * Shows Loans_mdl entries as rows in a RecyclerView using the row_item_loan layout, each with the
 * loan name, a fixed "Follow Up Loan Details" caption and a thumbnail. RecyclerView inflates rows
 * through onCreateViewHolder, fills them through onBindViewHolder for each position, and takes the
 * row count from getItemCount. All three read the list given to the constructor. Tapping a row's
 * parent layout reports the entry and its position to the listener registered with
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
import com.squareup.picasso.Picasso;
import com.selderix.view.activity.mosa_loan.model.Loans_mdl;

import java.util.ArrayList;
import java.util.List;

public class FwUPListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Called with the tapped view, the Loans_mdl at that position and the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, Loans_mdl obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    private List<Loans_mdl> items_loan = new ArrayList<>();
    private Context contxt;

    /**
     * Uses the passed list directly; whatever it holds when RecyclerView asks is what gets shown.
     */
    public FwUPListAdapter(Context contxt, List<Loans_mdl> items) {
        this.items_loan = items;
        this.contxt=contxt;
    }


    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout Parent_layout;
        public TextView name;
        public ImageView thumbnail;
        public TextView rate;
        public ImageView image;

        public OriginalViewHolder(View itemView) {
            super(itemView);

            thumbnail = itemView.findViewById(R.id.image_thumbnail);
            name =  itemView.findViewById(R.id.title_loan);
            rate =  itemView.findViewById(R.id.rate_item);


            Parent_layout = itemView.findViewById(R.id.lyt_parent);

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

            // The same row layout is used for every item regardless of viewType; the row is not
            // attached here because RecyclerView does that.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_loan, parent, false);
            return new OriginalViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;

            final Loans_mdl p = items_loan.get(position);

            view.name.setText(p.name);
            // The caption is the same literal text for every row, not taken from the entry.
            view.rate.setText("Follow Up Loan Details");

            // Picasso loads the thumbnail at its natural size here, with no resize or crop step.
            Picasso.get().load(p.thumbnail).into(view.thumbnail);

            view.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens on tap until a listener is registered.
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
