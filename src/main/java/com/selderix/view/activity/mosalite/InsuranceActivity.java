/*
 * Shows the insurance layout under its action bar title; it is declared as a spinner selection
 * listener, but both callbacks ignore every selection and its clearing.
 */
package com.selderix.view.activity.mosalite;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.iwomi.mosa.R;
import com.selderix.view.base.AbcBaseActivity;

public class InsuranceActivity extends AbcBaseActivity implements AdapterView.OnItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        setActionBarTitle(getString(R.string.app_insurance));
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
