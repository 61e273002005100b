package com.selderix.view.activity.mosa_loan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iwomi.mosa.R;

/**
 * Grid of icon + label cells for the loan menu: cell i shows names[i] with images[i], in the cell
 * layout of the main menu (item_main_menu).
 */
public class CustomAdapter extends BaseAdapter {

    private static final String TAG = CustomAdapter.class.getSimpleName();

    private final Context context;
    private final String[] names;
    private final int[] images;
    private final GridView grid;

    /**
     * names and images are index-aligned; grid is the view the cells are shown in.
     */
    public CustomAdapter(Context context, String[] names, int[] images, GridView grid) {
        this.context = context;
        this.names = names;
        this.images = images;
        this.grid = grid;
    }

    /**
     * One cell per label.
     */
    @Override
    public int getCount() {
        return names.length;
    }

    /**
     * The label of the cell.
     */
    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Fills the cell with its label and icon.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_main_menu, grid, false);
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvMenuText.setText(names[position]);
        holder.ivMenuIcon.setImageResource(images[position]);
        return convertView;
    }

    private static class ViewHolder {
        private final TextView tvMenuText;
        private final ImageView ivMenuIcon;

        ViewHolder(View itemView) {
            itemView.setTag(this);
            tvMenuText = itemView.findViewById(R.id.tv_menu_text);
            ivMenuIcon = itemView.findViewById(R.id.iv_menu_icon);
        }
    }
}
