/*
 * Shows a list of followUpload_mdl entries as rows in a RecyclerView, one inflated fllup_row_item
 * layout per entry. RecyclerView calls onCreateViewHolder to inflate a row and look up its views
 * once, onBindViewHolder to fill those views for a given position, and getItemCount to learn how
 * many rows exist. The adapter reads from the list handed to its constructor. Row taps go to
 * whichever OnItemClickListener was last registered through setOnItemClickListener.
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
import com.selderix.view.activity.mosa_loan.model.followUpload_mdl;

import java.util.ArrayList;
import java.util.List;

public class CurrentLoanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callback for a tapped row; it receives the tapped view, the item at that position and the
     * position itself.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, followUpload_mdl obj, int position);
    }

    private OnItemClickListener mOnItemClickListener;

    private List<followUpload_mdl> items_loan = new ArrayList<>();
    private Context contxt;

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to it are
     * what getItemCount and onBindViewHolder read.
     */
    public CurrentLoanAdapter(Context contxt, List<followUpload_mdl> items) {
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
            rate =  itemView.findViewById(R.id.rate_item);
            totalCost =  itemView.findViewById(R.id.total_cost);


            Parent_layout = itemView.findViewById(R.id.lyt_parent);

        }
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;

            // Every row uses the same layout whatever viewType is, and attachToRoot is false
            // because RecyclerView attaches the row itself.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fllup_row_item, parent, false);
            return new OriginalViewHolder(v);

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof OriginalViewHolder) {

            OriginalViewHolder view = (OriginalViewHolder) holder;

            final followUpload_mdl p = items_loan.get(position);

            view.name.setText(p.lib);
            // Builds the amount line as the loan_amt label, then nmtan, a space and the xaf label;
            // for example nmtan "50000" yields the label followed by "50000 " and the currency
            // text. getText returns styled text, but the string concatenation keeps only its plain
            // characters.
            view.totalCost.setText(contxt.getString(R.string.loan_amt)+p.nmtan +" "+
                    contxt.getText(R.string.xaf));
            // Loads the icon into the thumbnail scaled to 70 by 70 pixels and cropped to fill that
            // square from the center.
            Picasso.get().load(p.icon).resize(70,70).centerCrop().into(view.thumbnail);

            view.Parent_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap does nothing; the item is read from the
                    // list again at tap time using the position captured here.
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
