/*
 * Shows the settings screen: inflates activity_settings, sets the action-bar title from
 * settings_label, then calls initComponent, whose body is empty.
 */
package com.selderix.view.activity.mosalite;

import android.os.Bundle;

import com.iwomi.mosa.R;
import com.selderix.view.base.AbcBaseActivity;

public class SettingsActivity extends AbcBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_settings );
        setActionBarTitle( getString(R.string.settings_label) );
        initComponent();
    }

    private void initComponent() {
    }


}
