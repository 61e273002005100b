/*
 * Shows Loan entries in a RecyclerView, one row per loan with its label, total cost and an icon
 * fetched by Picasso. The adapter keeps the list passed to its constructor and reads it for both
 * the count and each row. A tap on a row's parent layout goes to the listener set through
 * setOnItemClickListener, together with the loan and its position. Without a listener, taps do
 * nothing.
 */
package com.selderix.view.adapter;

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
import com.selderix.network.mosa_db.Loan;

import java.util.ArrayList;
import java.util.List;

public class LoanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this with the caller's list, which rows then read by reference.
     */
    private List<Loan> items_loan = new ArrayList<Loan>();
    private Context contxt;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Loan obj, int position);
    }

    public void setOnItemClickListener(final LoanAdapter.OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }


    /**
     * Holds the row views looked up once at creation so binding does not search the layout again.
     */
    public class OriginalViewHolder extends RecyclerView.ViewHolder {



        public TextView name;
        public TextView rate;
        public TextView totalCost;
        public ImageView image;
        public ImageView thumbnail;
        public LinearLayout Parent_layout;

        public OriginalViewHolder(View v) {
            super(v);
            thumbnail =  v.findViewById(R.id.image_thumbnail);
            name =  v.findViewById(R.id.title_loan);
            totalCost =  v.findViewById(R.id.total_cost);
            Parent_layout =  v.findViewById(R.id.lyt_parent);
        }

    }
    public LoanAdapter(Context context,List<Loan> items) {
        this.items_loan = items;
        this.contxt = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // This always builds an OriginalViewHolder, so the instanceof check in onBindViewHolder
        // passes for every holder this adapter creates.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fllup_row_item, parent, false);
        RecyclerView.ViewHolder vh = new LoanAdapter.OriginalViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
            OriginalViewHolder view = (OriginalViewHolder) holder;

            Loan p = (Loan) items_loan.get(position);
            view.name.setText(p.lib);
            // The total cost reads as the total_cost string, then mntot, a space and the xaf
            // string.
            view.totalCost.setText(contxt.getString(R.string.total_cost) + p.mntot + " " + contxt.getString(R.string.xaf));
            // Picasso fetches p.icon asynchronously, scales it to 70 by 70 pixels and crops it
            // from the centre before setting it on the thumbnail.
            Picasso.get()
                    .load(p.icon)
                    .resize(70, 70)
                    .centerCrop()
                    .into(view.thumbnail);
            view. Parent_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                     // The listener is read at click time, so registering it after the rows are
                     // bound still takes effect.
                     if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(view, items_loan.get(position), position);
                    }
                }
            });



        }


    }


    @Override
    public int getItemCount() {
        return  items_loan.size();
    }


}
