package com.selderix.view.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Amount keypad of InputAmtFragment: the InputPwdView keypad under this name, with the same
 * onClickListener and key codes (8224 digit, 8214 delete, 8217 confirm).
 */
public class InputAmtView extends InputPwdView {

    /**
     * Inflated from XML (R.id.nkv).
     */
    public InputAmtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
