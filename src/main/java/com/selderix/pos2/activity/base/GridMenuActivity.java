/*
 * Menu screen that lays out MenuItem entries in a grid. onCreate sets the grid layout, binds a
 * MenuAdapter and registers the activity as the item click listener. Subclasses fill the adapter
 * with add or addAll and override onItemClick, which does nothing here. Each cell shows its text,
 * plus an icon only when the item's drawable id is positive.
 */
package com.selderix.pos2.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.iwomi.mosa.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GridMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected MenuAdapter menuAdapter;

    protected GridView gvMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grid_menu);

        menuAdapter = new MenuAdapter();

        gvMenu = (GridView) findViewById(R.id.gvMenu);
        gvMenu.setAdapter(menuAdapter);
        gvMenu.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public static class MenuItem {

        /**
         * Marks an item without an icon; updateItem hides the icon for any id of 0 or below.
         */
        public final static int DrawableId_None = 0;

        private int id;
        private int drawableId;
        private String text;

        public MenuItem() {
        }

        public MenuItem(int id, int drawableId, String text) {
            this.id = id;
            this.drawableId = drawableId;
            this.text = text;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    protected class MenuAdapter extends BaseAdapter {

        /**
         * Kept in insertion order, so a grid position equals the list index.
         */
        private List<MenuItem> items = new ArrayList<MenuItem>();
        private LayoutInflater inflater;

        public MenuAdapter() {
            super();
            inflater = LayoutInflater.from(GridMenuActivity.this);
        }

        /**
         * A null item is ignored. Each add calls notifyDataSetChanged, so addAll refreshes only
         * once for a batch.
         */
        public void add(MenuItem item) {
            if (item != null) {
                items.add(item);
                notifyDataSetChanged();
            }
        }

        /**
         * A null collection is ignored; elements are appended as they are, without a null check.
         */
        public void addAll(Collection<MenuItem> items) {
            if (items != null) {
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public MenuItem getItem(int position) {
            // Throws IndexOutOfBoundsException for a position outside 0 to getCount()-1.
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The adapter id is the position, so the id passed to onItemClick is the same as
            // position; the item's own id comes from getItem(position).getId().
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view is inflated only when there is none to recycle; the holder stored in the tag
            // avoids repeated findViewById calls on recycled cells.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_grid_menu, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.updateItem(position, getItem(position));

            return convertView;
        }

        private class ViewHolder {
            private ImageView ivIcon;
            private TextView tvText;

            private ViewHolder(View convertView) {
                ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
                tvText = (TextView) convertView.findViewById(R.id.tvText);
            }

            private void updateItem(int position, MenuItem item) {

                // For example, drawableId 0 gives a GONE icon, while a positive resource id sets
                // the image. VISIBLE is set explicitly because a recycled cell may have been
                // hidden for an earlier item.
                if (item.getDrawableId() <= 0) {
                    ivIcon.setVisibility(View.GONE);
                } else {
                    ivIcon.setImageResource(item.getDrawableId());
                    ivIcon.setVisibility(View.VISIBLE);
                }

                tvText.setText(item.getText());
            }

        }
    }

}
