/*
 * Presents the pre-authorization menu as four rows, and each row starts the next screen with a
 * transaction number set on one PosInputDatas. The activity itself is the click listener for all
 * rows, so onClick dispatches on the view id.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.view.base.AbcBaseActivity;

public class AuthActivity extends AbcBaseActivity {

    private LinearLayout layout_auth;
    private LinearLayout layout_authComp;
    private LinearLayout layout_authVoid;
    private LinearLayout layout_authCompvoid;

    private PosInputDatas posInputDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auth);
        setActionBarTitle(getResources().getString(R.string.preaAuth));

        layout_auth = (LinearLayout) findViewById(R.id.layout_auth);
        layout_authVoid = (LinearLayout) findViewById(R.id.layout_auth_void);
        layout_authComp = (LinearLayout) findViewById(R.id.layout_auth_comp);
        layout_authCompvoid = (LinearLayout) findViewById(R.id.layout_auth_compvoid);

        layout_auth.setOnClickListener(this);
        layout_authComp.setOnClickListener(this);
        layout_authVoid.setOnClickListener(this);
        layout_authCompvoid.setOnClickListener(this);
        // One instance is shared by every click. Each click only overwrites its transaction number
        // before handing it on.
        posInputDatas = new PosInputDatas();
    }

    @Override
    public void onClick(View v) {
        // Lets the base class handle the click first; the switch then acts only on the four menu
        // rows and ignores other ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_auth:
                // Number 2 opens SaleActivity, while numbers 3, 5 and 4 below all open
                // SaleVoidActivity and differ only in the number carried in PosInputDatas.
                posInputDatas.setiTransNo(2);
                SwitchAtyUtil.toAty(this, SaleActivity.class, posInputDatas);
                break;
            case R.id.layout_auth_comp:
                posInputDatas.setiTransNo(3);
                SwitchAtyUtil.toAty(this, SaleVoidActivity.class, posInputDatas);
                break;
            case R.id.layout_auth_compvoid:
                posInputDatas.setiTransNo(5);
                SwitchAtyUtil.toAty(this, SaleVoidActivity.class, posInputDatas);
                break;
            case R.id.layout_auth_void:
                posInputDatas.setiTransNo(4);
                SwitchAtyUtil.toAty(this, SaleVoidActivity.class, posInputDatas);
                break;
        }

    }

    /**
     *
     * 跳转到登录页重新登录
     */
    private void moveToLogin(){
        // Starts LoginActivity in a new, cleared task so that no earlier screen stays on the back
        // stack.
        Intent intent = new Intent(this,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
