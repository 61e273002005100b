/*
 * Shows a custom alert dialog with an optional progress bar, title, message and up to two buttons.
 * Each public setter stores its value in a field and applies it at once if the views already
 * exist. If they do not, initView applies the stored values when onViewCreated runs, so setters
 * can be chained before or after the dialog is shown. setLayout then shows or hides the divider
 * lines and the button row according to which buttons are visible. Button taps go to the stored
 * left or right listener, or dismiss the dialog when none is set, and each dismissal is forwarded
 * to an optional listener.
 */
package com.selderix.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iwomi.mosa.R;

public class AlertDialogFragment extends DialogFragment {

    private ProgressBar mBar;
    private TextView mTitle;
    private TextView mMessage;
    private Button btnLeft;
    private Button btnRight;
    //是否显示bar
    private  boolean mShowBar=false;
    /**
     * Stored configuration, applied by initView or right away by the public setters. A zero color
     * or size means keep the layout default, because the apply helpers skip zero.
     */
    private CharSequence titleText;
    private CharSequence messageText;
    private CharSequence btnLeftText;
    private CharSequence btnRightText;
    private int titleColor;
    private float titleSize;

    /**
     * These ids are the switch cases in clickListener and are also passed as the which argument to
     * the button listeners.
     */
    public static final int LEFT_ID=R.id.dialog_btn_left;
    public static final int RIGHT_ID=R.id.dialog_btn_right;


    private int messageColor;
    private float messageSize;
    private int btnLeftColor;
    private float btnLeftSize;
    private int btnRightColor;
    private float btnRightSize;

    //左右按钮监听事件
    private DialogInterface.OnClickListener leftListener;
    /**
     * When set, this listener replaces the default dismiss on a right tap, so the dialog stays
     * open unless the listener closes it.
     */
    private DialogInterface.OnClickListener rightLitener;

    /**
     * Called from onDismiss after the base class handling; null means nothing is forwarded.
     */
    private DialogInterface.OnDismissListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the app's dialog style with no window title.
        setStyle(DialogFragment.STYLE_NO_TITLE,R.style.alert_dialog_style);
    }
    /**
     * Holds the inflated root once initView runs. It stays null before that, so every setLayout
     * call made from a setter does nothing until then.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the field; the field is only assigned later, in initView.
        View view = inflater.inflate(R.layout.alertdialog_layout, container, false);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-runs the divider and button-row logic with the current button visibility each time
        // the dialog resumes.
        setLayout(view);
    }

    /**
     * Sizes the window to 80% of the screen width, e.g. 1080 px wide gives 864 px. The fragment
     * itself stays the dialog's dismiss listener and forwards dismissals to the stored listener.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (screenWidth * 0.8);
        window.setAttributes(lp);
        getDialog().setOnDismissListener(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // The base class handles the dismissal first, and only then is the caller's listener told.
        super.onDismiss(dialog);
        if (listener!=null){
            listener.onDismiss(dialog);
        }
    }

    /**
     * Order matters: setBar through setRightButton assign the view fields and button visibility
     * that setLayout reads last. Calling setLayout earlier would dereference null buttons.
     */
    private void initView(View view) {
        this.view=view;
        setBar(view);
        setTitle(view);
        setMessage(view);
        setLeftButton(view);
        setRightButton(view);
        setLayout(view);
    }

    /**
     * Both buttons visible shows the vertical divider between them. Both gone hides the horizontal
     * line and the button container. One visible shows the container without the vertical divider.
     * btnLeft and btnRight must already be assigned; initView does this before its own call.
     */
    private void setLayout(View view) {
        if (view==null){
            return;
        }
        if (btnLeft.getVisibility()==View.VISIBLE&&btnRight.getVisibility()==View.VISIBLE){
            view.findViewById(R.id.dialog_vertical_line).setVisibility(View.VISIBLE);
        }else {
            view.findViewById(R.id.dialog_vertical_line).setVisibility(View.GONE);
        }
        if (btnLeft.getVisibility()==View.GONE&&btnRight.getVisibility()==View.GONE){
            view.findViewById(R.id.dialog_horizontal_line).setVisibility(View.GONE);
            view.findViewById(androidx.core.R.id.dialog_button).setVisibility(View.GONE);
        }else {
            view.findViewById(androidx.core.R.id.dialog_button).setVisibility(View.VISIBLE);
            view.findViewById(R.id.dialog_horizontal_line).setVisibility(View.VISIBLE);
        }
    }

    private void setBar(View view) {
        mBar=view.findViewById(R.id.dialog_bar);
        // The flag recorded by isShowBar before the view existed decides the bar's first state.
        if (mShowBar){
            mBar.setVisibility(View.VISIBLE);
        }else {
            mBar.setVisibility(View.GONE);
        }
    }

    private void setTitle(View view) {
        mTitle=view.findViewById(R.id.dialog_title);
        setTitleText(titleText);
        setTitlecolor(titleColor);
        setTitlesize(titleSize);
    }

    private void setTitlecolor(int titleColor) {
        // Zero counts as unset, so a color value of 0 is never applied and any earlier color
        // stays.
        if (titleColor!=0){
            mTitle.setTextColor(titleColor);
        }
    }

    private void setTitlesize(float titleSize) {
        // setTextSize(float) reads the value in scaled pixels; zero leaves the size from the
        // layout.
        if (titleSize!=0){
            mTitle.setTextSize(titleSize);
        }
    }

    private void setTitleText(CharSequence text) {
        // Null or empty text hides the title completely instead of leaving a blank line.
        if (TextUtils.isEmpty(text)){
            mTitle.setVisibility(View.GONE);
        }else {
            mTitle.setText(text);
            mTitle.setVisibility(View.VISIBLE);
        }
    }

    private void setMessage(View view) {
        mMessage=view.findViewById(R.id.dialog_message);
        setMessageText(messageText);
        setMessagcolor(messageColor);
        setMessagesize(messageSize);
    }

    private void setMessageText(CharSequence text) {
        if (TextUtils.isEmpty(text)){
            mMessage.setVisibility(View.GONE);
        }else {
            mMessage.setText(text);
            mMessage.setVisibility(View.VISIBLE);
        }
    }

    private void setMessagcolor(int messageColor) {
        if (messageColor!=0){
            mMessage.setTextColor(messageColor);
        }
    }

    private void setMessagesize(float messageSize) {
        if (messageSize!=0){
            mMessage.setTextSize(messageSize);
        }
    }

    private void setLeftButton(View view) {
        btnLeft=view.findViewById(R.id.dialog_btn_left);
        setLeftButtonText(btnLeftText);
        setLeftButtonColor(btnLeftColor);
        setLeftButtonSize(btnLeftSize);
        // Both buttons share clickListener, which tells them apart by view id.
        btnLeft.setOnClickListener(clickListener);
    }

    private void setLeftButtonText(CharSequence text) {
        // An empty label hides the button, and setLayout uses that visibility to arrange the
        // dividers.
        if (TextUtils.isEmpty(text)){
            btnLeft.setVisibility(View.GONE);
        }else {
            btnLeft.setText(btnLeftText);
            btnLeft.setVisibility(View.VISIBLE);
        }
    }

    private void setLeftButtonColor(int btnLeftColor) {
        if (btnLeftColor!=0){
            btnLeft.setTextColor(btnLeftColor);
        }
    }

    private void setLeftButtonSize(float btnLeftSize) {
        if (btnLeftSize!=0){
            btnLeft.setTextSize(btnLeftSize);
        }
    }

    private void setRightButton(View view) {
        btnRight=view.findViewById(R.id.dialog_btn_right);
        setRightButtonText(btnRightText);
        setRightButtonColor(btnRightColor);
        setRightButtonSize(btnRightSize);
        btnRight.setOnClickListener(clickListener);
    }

    private void setRightButtonText(CharSequence text) {
        if (TextUtils.isEmpty(text)){
            btnRight.setVisibility(View.GONE);
        }else {
            btnRight.setText(text);
            btnRight.setVisibility(View.VISIBLE);
        }
    }

    private void setRightButtonColor(int btnRightColor) {
        if (btnRightColor!=0){
            btnRight.setTextColor(btnRightColor);
        }
    }

    private void setRightButtonSize(float btnRightSize) {
        if (btnRightSize!=0){
            btnRight.setTextSize(btnRightSize);
        }
    }

    /**
     * 是否显示转圈
     * @param isShowBar
     * @return
     */
    public AlertDialogFragment isShowBar(boolean isShowBar) {
        // The flag is kept for a later initView; the bar changes now only if it has already been
        // found.
        mShowBar=isShowBar;
        if (mBar!=null){
            if (isShowBar){
                mBar.setVisibility(View.VISIBLE);
            }else {
                mBar.setVisibility(View.GONE);
            }
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置标题
     * @param text
     * @return
     */
    public AlertDialogFragment setTitle(CharSequence text) {
        // Null or empty text hides the title once the view exists; before that it is only stored.
        titleText=text;
        if (mTitle!=null){
            setTitleText(text);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置消息内容
     * @param text
     * @return
     */
    public AlertDialogFragment setMessage(CharSequence text) {
        messageText=text;
        if (mMessage!=null){
            setMessageText(text);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置左按钮
     * @param textText
     * @param listener
     * @return
     */
    public AlertDialogFragment setLeftButton(CharSequence textText, DialogInterface.OnClickListener listener) {
        // Empty text hides the left button. A null listener makes a tap simply dismiss the dialog.
        btnLeftText=textText;
        leftListener=listener;
        if (btnLeft!=null){
            setLeftButtonText(btnLeftText);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置标题颜色
     * @param titleColor
     * @return
     */
    public AlertDialogFragment setTitleColor(int titleColor) {
        // The value survives until view creation because the apply helper runs here only once
        // mTitle exists.
        this.titleColor=titleColor;
        if (mTitle!=null){
            setTitlecolor(titleColor);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置标题字号大小
     * @param titleSize
     * @return
     */
    public AlertDialogFragment setTitleSize(float titleSize) {

        this.titleSize=titleSize;
        if (mTitle!=null){
            setTitlesize(titleSize);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置消息内容颜色
     * @param messageColor
     * @return
     */
    public AlertDialogFragment setMessageColor(int messageColor) {
        this.messageColor=messageColor;
        if (mMessage!=null){
            setMessagcolor(messageColor);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置消息内容字号大小
     * @param messageSize
     * @return
     */
    public AlertDialogFragment setMessageSize(float messageSize) {
        this.messageSize=messageSize;
        if (mMessage!=null){
            setMessagesize(messageSize);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置左按钮文字颜色
     * @param btnLeftColor
     * @return
     */
    public AlertDialogFragment setLeftColor(int btnLeftColor) {
        this.btnLeftColor=btnLeftColor;
        if (btnLeft!=null){
            setLeftButtonColor(btnLeftColor);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置左按钮文字大小
     * @param btnLeftSize
     * @return
     */
    public AlertDialogFragment setLeftSize(float btnLeftSize) {
        this.btnLeftSize=btnLeftSize;
        if (btnLeft!=null){
            setLeftButtonSize(btnLeftSize);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置右按钮事件
     * @param textText
     * @param listener
     * @return
     */
    public AlertDialogFragment setRightButton(CharSequence textText, DialogInterface.OnClickListener listener) {
        btnRightText=textText;
        rightLitener=listener;
        if (btnRight!=null){
            setRightButtonText(btnRightText);
        }
        setLayout(view);
        return this;
    }

    /**
     * 设置右按钮文字颜色
     * @param btnRightColor
     * @return
     */
    public AlertDialogFragment setRightColor(int btnRightColor) {
        this.btnRightColor=btnRightColor;
        if (btnRight!=null){
            setRightButtonColor(btnRightColor);
        }
        setLayout(view);
        return this;

    }

    /**
     * 设置右按钮文字大小
     * @param btnRightSize
     * @return
     */
    public AlertDialogFragment setRightSize(float btnRightSize) {
        this.btnRightSize=btnRightSize;
        if (btnRight!=null){
            setRightButtonSize(btnRightSize);
        }
        setLayout(view);
        return this;

    }

    /**
     * A tap calls the matching listener with the dialog and the button id, or dismisses the dialog
     * allowing state loss when that listener is null. Any other id is ignored.
     */
    private View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case LEFT_ID:
                    if (leftListener!=null){
                        leftListener.onClick(getDialog(), v.getId());
                    }else {
                        dismissAllowingStateLoss();
                    }
                    break;
                case RIGHT_ID:
                    if (rightLitener!=null){
                        rightLitener.onClick(getDialog(),v.getId());
                    }else {
                        dismissAllowingStateLoss();
                    }
                    break;

            }

        }
    };

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
    }
    /**
     * Adds the fragment through a transaction committed with state loss allowed, so showing does
     * not fail when the host has already saved its state. Any exception thrown by the transaction
     * is printed and swallowed.
     */
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try{
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The stored listener is called from onDismiss each time the dialog is dismissed.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        listener=dismissListener;
    }
}
