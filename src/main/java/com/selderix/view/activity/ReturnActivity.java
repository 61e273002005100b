/*
 * Refund screen that picks its first fragment from the incoming intent. Without PosInputDatas, it
 * creates one with transaction number 7 and shows ChooseTypeFragment; otherwise it shows
 * AdministratorPasswordFragment with the data it received. Either fragment gets the data under the
 * "posInputDatas" argument key and is placed in fragmentContainer.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;
import com.selderix.view.custom.CustomEditView;
import com.selderix.view.fragment.AdministratorPasswordFragment;
import com.selderix.view.fragment.ChooseTypeFragment;

/**
 * Refund screen; hosts the fragment that collects the refund input.
 */
public class ReturnActivity extends AbcBaseActivity {

    protected CustomEditView passwordEd;
    protected PosInputDatas posInputDatas;
    public static final int type_paramSetting = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_bg);
        // init only sets the refund title, so running it before the data is read is harmless.
        init();
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        // A null extra marks a fresh refund start, so the transaction number is fixed here; a
        // passed-in object keeps whatever number its sender set.
        if (posInputDatas == null) {
            posInputDatas = new PosInputDatas();
            posInputDatas.setiTransNo(7);
            ChooseTypeFragment chooseTypeFragment = new ChooseTypeFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("posInputDatas", posInputDatas);
            chooseTypeFragment.setArguments(bundle);
            addLayoutFragment(R.id.fragmentContainer, chooseTypeFragment, false);
        } else {
            AdministratorPasswordFragment administratorPasswordFragment = new AdministratorPasswordFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("posInputDatas", posInputDatas);
            administratorPasswordFragment.setArguments(bundle);
            addLayoutFragment(R.id.fragmentContainer, administratorPasswordFragment, false);
        }
    }

    private void init() {
        setActionBarTitle(getResources().getString(R.string.refund));
    }

    private void moveToLogin() {
        // Starts login in a fresh task; the clear-task flag drops this screen and every activity
        // below it.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
