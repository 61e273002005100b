/*
 * Shows the pending loans screen. It sets the layout, reads the posInputDatas extra into the
 * inherited field and sets the title. LoanMainActivity starts it with id_position only, so in that
 * case the field is null.
 */
package com.selderix.view.activity.mosa_loan.activities;

import android.os.Bundle;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;

public class Pendingloans extends AbcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_pendingloans);

        posInputDatas = (PosInputDatas)getIntent().getSerializableExtra("posInputDatas");
        setActionBarTitle(getString(R.string.pending_loan));
        initComponent();
    }

    private void initComponent()
    {
    }
}
