/*
 * Runs the void, refund and pre-authorisation follow-up screens for a card or scan transaction. It
 * reads the PosInputDatas passed in the intent and picks a fragment for fragmentContainer from its
 * transaction number. That same object is then handed to the fragment in a bundle. Afterwards
 * init() sets the action bar title from the same number. With no extra present, a fresh object
 * with transaction number 6 is used, no fragment is added and only the title is set.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;
import com.selderix.view.custom.CustomEditView;
import com.selderix.view.fragment.AdministratorPasswordFragment;
import com.selderix.view.fragment.TranceFragment;

public class SaleVoidActivity extends AbcBaseActivity {

    public static final int type_paramSetting=1;
    protected PosInputDatas posInputDatas;
    protected CustomEditView passwordEd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_bg);
        // Key "posInputDatas" is the same key used for the fragment bundles below, so the fragment
        // gets the very object read here.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        if (posInputDatas == null) {
            // Fallback when launched without data: number 6 later selects the revoke title in
            // init().
            posInputDatas = new PosInputDatas();
            posInputDatas.setiTransNo(6);

        } else {
            // Number 3 goes to TranceFragment; every other number, including 2031 and 2034 from
            // the scan menu, goes to the administrator password fragment.
            if (3 == posInputDatas.getiTransNo()) {
                TranceFragment fragment = new TranceFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("posInputDatas", posInputDatas);
                fragment.setArguments(bundle);
                // The final false is passed to the base class's addLayoutFragment; the fragment
                // fills fragmentContainer from activity_black_bg.
                addLayoutFragment(R.id.fragmentContainer, fragment, false);
            } else {
                AdministratorPasswordFragment fragment = new AdministratorPasswordFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("posInputDatas", posInputDatas);
                fragment.setArguments(bundle);
                addLayoutFragment(R.id.fragmentContainer, fragment, false);
            }
        }
        // Runs after posInputDatas is guaranteed non-null on both paths, since init() reads its
        // transaction number.
        init();
    }


    /**
     * 初始化
     */
    private void init() {
        // Maps transaction numbers to title strings; a number not listed here leaves the action
        // bar title as the base class set it.
        if (6 == posInputDatas.getiTransNo()) {
            setActionBarTitle(getResources().getString(R.string.revoke));
        } else if (7 == posInputDatas.getiTransNo()) {
            setActionBarTitle(getResources().getString(R.string.refund));
        } else if (3 == posInputDatas.getiTransNo()) {
            setActionBarTitle(getResources().getString(R.string.preaAuth_comp));
        } else if (4 == posInputDatas.getiTransNo()) {
            setActionBarTitle(getResources().getString(R.string.preaAuth_revoke));
        } else if (5 == posInputDatas.getiTransNo()) {
            setActionBarTitle(getResources().getString(R.string.preaAuth_comp_revoke));
        }else if (2031 == posInputDatas.getiTransNo()) {
            setActionBarTitle(getResources().getString(R.string.scan_revoke));
        }
        else if (2034 == posInputDatas.getiTransNo()) {
            setActionBarTitle(getResources().getString(R.string.scan_refund));
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * 跳转到登录界面
     */
    private void moveToLogin() {
        // NEW_TASK together with CLEAR_TASK drops every activity in the current task, so back from
        // the login screen cannot return here.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


}
