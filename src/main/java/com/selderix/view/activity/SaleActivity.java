/*
 * Amount-entry host: it hands the PosInputDatas received from the caller, including the
 * transaction number MainActivity set, to InputAmtFragment2 as the "posInputDatas" argument and
 * shows that fragment in fragmentContainer.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;
import com.selderix.view.fragment.InputAmtFragment2;

/**
 * Sale screen; hosts the fragment that collects the amount.
 */
public class SaleActivity extends AbcBaseActivity {

    private PosInputDatas posInputDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_bg);
        setActionBarTitle(getResources().getString(R.string.amount));
        // The data is not checked here; a missing extra is passed on to the fragment as null.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        InputAmtFragment2 inputAmtFragment2 = new InputAmtFragment2();
        Bundle bundle = new Bundle();
        bundle.putSerializable("posInputDatas", posInputDatas);
        inputAmtFragment2.setArguments(bundle);
        addLayoutFragment(R.id.fragmentContainer, inputAmtFragment2, false);
    }

    private void moveToLogin() {
        // Opens login in a new task and clears all activities beneath it.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
