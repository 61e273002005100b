package com.selderix.view.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iwomi.mosa.R;

/**
 * Text-menu screen of pos2 with a hidden input row above the list (layout_edit holding editText),
 * which a screen shows when its menu actions need typed data, and the action-bar title call of
 * the setting screens.
 */
public class ListMenuActivity extends com.selderix.pos2.activity.base.ListMenuActivity {

    protected LinearLayout layout_edit;
    protected EditText editText;

    /**
     * Builds the pos2 list screen, then puts the input row (hidden) above the list.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);

        editText = new EditText(this);
        editText.setHint(R.string.list_menu_edit_hint);
        layout_edit = new LinearLayout(this);
        layout_edit.setVisibility(View.GONE);
        layout_edit.addView(editText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The list keeps its place and size; a column holding the row and the list takes it.
        ViewGroup parent = (ViewGroup) lvMenu.getParent();
        int index = parent.indexOfChild(lvMenu);
        ViewGroup.LayoutParams listParams = lvMenu.getLayoutParams();
        parent.removeView(lvMenu);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.addView(layout_edit, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(lvMenu, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        parent.addView(column, index, listParams);
    }

    /**
     * Shows the title in the action bar.
     */
    protected void setActionBarTitle(String title) {
        setTitle(title);
    }
}
