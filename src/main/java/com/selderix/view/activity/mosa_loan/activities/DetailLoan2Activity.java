/*
 * Shows the loan detail screen. It sets the layout, casts the Serializable posInputDatas extra
 * into the inherited field, which is null if the caller put no such extra, and titles the action
 * bar from loan_details_sd.
 */
package com.selderix.view.activity.mosa_loan.activities;

import android.os.Bundle;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;

public class DetailLoan2Activity extends AbcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_loan2);

        posInputDatas = (PosInputDatas)getIntent().getSerializableExtra("posInputDatas");
        setActionBarTitle(getString(R.string.loan_details_sd));
        initComponent();
    }

    private void initComponent()
    {
    }
}
