/*
 * Vertical menu screen: onCreate runs BaseActivity's setup, then this class's init, which sets the
 * list layout, binds a MenuAdapter and registers the click listener. A click on the list reaches
 * onMenuItemClick with its position and MenuItem; that method does nothing here. Items carry only
 * an id and text.
 */
package com.selderix.pos2.activity.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iwomi.mosa.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ListMenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    protected MenuAdapter menuAdapter;

    protected ListView lvMenu;

    /**
     * Separate from BaseActivity's private init. An override must still assign menuAdapter and
     * lvMenu, because onItemClick reads both.
     */
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_list_menu);
        menuAdapter = new MenuAdapter();

        lvMenu = (ListView) findViewById(R.id.lvMenu);
        lvMenu.setAdapter(menuAdapter);
        lvMenu.setOnItemClickListener(this);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init(savedInstanceState);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks from any other AdapterView that uses this listener are ignored.
        if (parent == lvMenu) {
            onMenuItemClick(position, menuAdapter.getItem(position));
        }
    }

    protected void onMenuItemClick(int position, MenuItem item) {

    }

    public static class MenuItem {


        private int id;
        private String text;

        public MenuItem() {
        }

        public MenuItem(int id, String text) {
            this.id = id;
            this.text = text;
        }

        public int getId() {
            return id;
        }

        public String getText() {
            return text;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    protected class MenuAdapter extends BaseAdapter {

        private List<MenuItem> items = new ArrayList<MenuItem>();
        private LayoutInflater inflater;

        public MenuAdapter() {
            super();
            inflater = LayoutInflater.from(ListMenuActivity.this);
        }

        /**
         * A null item is ignored, and each successful add refreshes the list.
         */
        public void add(MenuItem item) {
            if (item != null) {
                items.add(item);
                notifyDataSetChanged();
            }
        }

        /**
         * A null collection is ignored; a batch triggers a single refresh.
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
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so MenuItem.getId is the only place the item's own
            // id is kept.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when there is no recycled view; the tag keeps its ViewHolder
            // for reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.adapter_list_menu, parent, false);
                convertView.setTag(new ViewHolder(convertView));
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();

            holder.updateItem(position, getItem(position));

            return convertView;
        }

        private class ViewHolder {
            private TextView tvText;

            private ViewHolder(View convertView) {
                tvText = (TextView) convertView.findViewById(R.id.tvText);
            }

            private void updateItem(int position, MenuItem item) {
                // Only the text is bound, so a recycled row simply takes the new item's text.
                tvText.setText(item.getText());
            }


        }
    }

}
