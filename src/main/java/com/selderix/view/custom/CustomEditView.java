/*
 * An EditText that never shows the soft keyboard. The keyboard is hidden whenever the field gains
 * focus, and every touch is consumed after hiding it. Text therefore has to reach the field by
 * some other means than the system keyboard.
 */
package com.selderix.view.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomEditView extends EditText {
    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        init(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context);
    }

    public CustomEditView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){

        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    // Flag 0 hides the keyboard whatever way it was opened.
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
            }
        });

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                // Returning true consumes the touch, so EditText's own touch handling never runs
                // and cannot bring the keyboard back.
                return true;
            }
        });
    }
}
