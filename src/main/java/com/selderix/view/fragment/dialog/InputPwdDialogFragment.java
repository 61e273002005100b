/*
 * Shows a non-cancelable dialog with a title, a message, a password field and two buttons. Callers
 * set the title, message and button listeners before showing it; initView copies them into the
 * views once they exist, so later setTitle or setMessage calls do not change what is shown. Button
 * clicks go to DialogInterface listeners with the dialog and the button's view id, and a button
 * without a listener just dismisses. Callers read the typed text through getEditText.
 */
package com.selderix.view.fragment.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iwomi.mosa.R;

/**
 * 输入密码DialogFragment
 */

public class InputPwdDialogFragment extends DialogFragment {

    public static final int LEFT_ID = R.id.dialog_btn_left;
    public static final int RIGHT_ID = R.id.dialog_btn_right;
    private Button btnRight, btnLeft;
    private TextView mTitle, mMessage;
    private EditText editText;
    private DialogInterface.OnClickListener leftListener, rightListener;
    private CharSequence btnLeftText = null;
    private CharSequence btnRightText = null;
    private CharSequence titleText = null;
    private CharSequence messageText = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable false, back and outside taps leave it open, so only the buttons or
        // caller code close it.
        setCancelable(false);
        setStyle(STYLE_NO_TITLE,R.style.pwd_dialog_style);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_inputpwd, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Despite its name this holds the screen width in pixels; the dialog takes 90% of it, e.g.
        // 1080 gives 972.
        float density = getResources().getDisplayMetrics().widthPixels;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int)(density * 0.9);
        window.setAttributes(lp);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }
    private void initView(View view) {
        btnRight = (Button)view.findViewById(RIGHT_ID);
        btnRight.setOnClickListener(listener);
        btnLeft = (Button) view.findViewById(LEFT_ID);
        btnLeft.setOnClickListener(listener);
        editText = (EditText) view.findViewById(R.id.dialog_pwd_et);
        mTitle = (TextView) view.findViewById(R.id.dialog_title);
        // A null or empty title keeps the layout's own text; the message below follows the same
        // rule.
        if (!TextUtils.isEmpty(titleText)) {
            mTitle.setText(titleText);
        }
        mMessage = (TextView) view.findViewById(R.id.dialog_message);
        if (!TextUtils.isEmpty( messageText)) {
            mMessage.setText(messageText);
        }
    }
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case LEFT_ID:
                    // The left button dismisses before its listener runs, while the right button
                    // leaves dismissing to its listener.
                    dismissAllowingStateLoss();
                    if (leftListener != null){
                        // The which argument is the button's view id, LEFT_ID or RIGHT_ID, not a
                        // DialogInterface button constant.
                        leftListener.onClick(getDialog(), v.getId());
                    }else {
                        dismissAllowingStateLoss();
                    }
                    break;
                case RIGHT_ID:
                    if (rightListener != null){
                        rightListener.onClick(getDialog(), v.getId());
                    }else {
                        dismissAllowingStateLoss();
                    }
                    break;
            }
        }
    };

    /**
     * Adds the dialog with commitAllowingStateLoss so it can show after state was saved; any
     * exception is printed and swallowed, so a failed show does not reach the caller.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null until onViewCreated has run initView.
     */
    public EditText getEditText(){
        return editText;
    }

    public void setLeftOnClickListener(DialogInterface.OnClickListener listener){
        leftListener = listener;
    }

    public void setMessage(String message){
        messageText = message;
    }

    public void setRightOnClickListener(DialogInterface.OnClickListener listener) {
        this.rightListener = listener;
    }

    public void setTitle(String title) {
        this.titleText = title;
    }

}
