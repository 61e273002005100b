/*
 * Shows a plain black-background screen and keeps the PosInputDatas passed in the intent as
 * "posInputDatas". moveToLogin restarts at LoginActivity in a new task, clearing the earlier back
 * stack.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.iwomi.mosa.R;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.view.base.AbcBaseActivity;

public class InputPasswordActivity extends AbcBaseActivity {
    private PosInputDatas posInputDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_bg);
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");

    }

    /**
     *
     * 跳转到登录页重新登录
     */
    private void moveToLogin(){
        Intent intent = new Intent(this,LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
