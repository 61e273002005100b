/*
 * Activity base that builds a SoftInputPop on the window's decor view in onCreate, with itself as
 * the key listener. Cancel dismisses the pop and returns true, while press, dismiss and backspace
 * do nothing.
 */
package com.selderix.pos2.activity.base;

import android.os.Bundle;

import com.selderix.pos2.view.SoftInputPop;

public class CustomSoftInputActivity extends BaseActivity implements SoftInputPop.onEnterKeyPressListener {

    protected SoftInputPop pop;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pop = new SoftInputPop(this, getWindow().getDecorView(), this);
    }


    @Override
    public void onPress() {
        //nothing to do
    }

    @Override
    public boolean onCancel() {
        pop.dismissPop();
        return true;
    }

    @Override
    public boolean onDismiss() {
        return false;
    }

    @Override
    public boolean onBackspace() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The pop is dismissed before the activity's window goes away.
        if(pop!=null)pop.dismissPop();
        super.onDestroy();
    }
}
