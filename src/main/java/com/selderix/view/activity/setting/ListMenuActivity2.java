package com.selderix.view.activity.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.iwomi.mosa.R;

/**
 * Text-menu screen of pos2 with two buttons under the list, "back up now" and "terminal set-up";
 * the subclass overrides their callbacks.
 */
public class ListMenuActivity2 extends com.selderix.pos2.activity.base.ListMenuActivity {

    private static final String TAG = ListMenuActivity2.class.getSimpleName();

    /**
     * Builds the pos2 list, then moves it onto activity_list_menu2, which adds the two buttons.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_list_menu2);
        lvMenu = (ListView) findViewById(R.id.lvMenu);
        lvMenu.setAdapter(menuAdapter);
        lvMenu.setOnItemClickListener(this);

        findViewById(R.id.btn_backup_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBackUpNow();
            }
        });
        findViewById(R.id.btn_terminal_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnTerminalSetUp();
            }
        });
    }

    /**
     * "Back up now" pressed.
     */
    public void btnBackUpNow() {
        Log.d(TAG, "btnBackUpNow");
    }

    /**
     * "Terminal set-up" pressed.
     */
    public void btnTerminalSetUp() {
        Log.d(TAG, "btnTerminalSetUp");
    }
}
