/*
 * Shows a screen for the POS transaction passed in the intent, titled with that transaction type's
 * name.
 */
package com.selderix.view.activity.mosalite.loans;

import android.os.Bundle;

import com.iwomi.mosa.R;
import com.selderix.pos2.constant.PosTransType;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;

public class LoanHistoryActivity extends AbcBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_history);
        // The intent must carry a "posInputDatas" extra; this fills the inherited field, and
        // without the extra the title lookup on the next line has no object to read.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        setActionBarTitle(PosTransType.getPosTransTypeName(this, posInputDatas.getiTransNo()));
        initComponent();

    }

    private void initComponent(){

    }
}
