/*
 * Base screen for the app's activities. In onCreate it sets up a custom action bar with a title
 * and left and right buttons (each side has a text variant and an image variant), loads an error
 * sound and a beep into a SoundPool, and registers itself with PosApplication; onDestroy releases
 * the pool and unregisters it. The base context and any configuration override are forced to the
 * language that LocaleManager has saved. One progress dialog, one one-button dialog and one
 * two-button dialog are tracked, and a show call updates a dialog that is still attached instead
 * of stacking a second one. Subclasses can change the action bar layout through setActionBar and
 * react to the buttons through onLeftButtonClick and onRightButtonClick.
 */
package com.selderix.pos2.activity.base;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.iwomi.mosa.R;
import com.selderix.LocaleManager;
import com.selderix.pos2.PosApplication;
import com.selderix.pos2.dialog.CircularProgressDialogFragment;
import com.selderix.pos2.dialog.OneButtonDialogFragment;
import com.selderix.pos2.dialog.TwoButtonsDialogFragment;

import java.util.Locale;

public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Created in onInitSounds during onCreate, then released and set to null in onDestroy, so the
     * sound methods below must only run between those two points.
     */
    protected SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load; they only mean something for this pool instance.
     */
    protected int soundError;
    protected int soundStandard;

    /**
     * Each dialog field holds the last instance shown, so the matching show method can update it
     * in place while isAdded is true.
     */
    private CircularProgressDialogFragment progressDialog;
    private OneButtonDialogFragment oneButtonDialog;
    private TwoButtonsDialogFragment twoButtonsDialog;

    /**
     * Stays null when the window has no action bar; in that case the button and title fields also
     * stay null, and the setters below do nothing.
     */
    private ActionBar actionBar;
    protected TextView tvTitle;
    private Button btnLeft;
    private Button btnRight;
    private ImageButton imgbtnLeft;
    private ImageButton imgbtnRight;

    /**
     * Switches the action bar to show only a custom view, lets setActionBar supply that view, then
     * looks up the title and the four buttons in it and routes their clicks to onClick. Every id
     * must exist in the supplied layout, or the setOnClickListener calls fail on null.
     */
    protected void onInitActionBar() {
        actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            setActionBar();

            tvTitle = (TextView) actionBar.getCustomView().findViewById(R.id.tvTitle);
            btnLeft = (Button) actionBar.getCustomView().findViewById(R.id.btnLeft);
            btnRight = (Button) actionBar.getCustomView().findViewById(R.id.btnRight);
            imgbtnLeft = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbtnLeft);
            imgbtnRight = (ImageButton) actionBar.getCustomView().findViewById(R.id.imgbtnRight);

            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
            imgbtnLeft.setOnClickListener(this);
            imgbtnRight.setOnClickListener(this);

            // No image has been set yet, so showLeftButton(true) shows the text button labelled
            // with the Back string; the right side starts hidden.
            setLeftButtonText(R.string.Back);
            showLeftButton(true);
            showRightButton(false);
        }
    }

    /**
     * Override to use another layout; it runs before the view lookups in onInitActionBar, so it
     * must contain tvTitle, btnLeft, btnRight, imgbtnLeft and imgbtnRight.
     */
    protected void setActionBar() {
        actionBar.setCustomView(R.layout.view_custom_actionbar);
    }

    protected void onInitSounds() {
        // With a limit of one stream, playing a sound while another is still playing stops one of
        // the two instead of mixing them.
        soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 100);
        soundError = soundPool.load(this, R.raw.error, 1);
        soundStandard = soundPool.load(this, R.raw.barcodebeep, 1);
    }

    private void init(Bundle savedInstanceState) {
        // The action bar is set up before the sounds are loaded; both are done before a subclass's
        // onCreate body continues past super.onCreate.
        onInitActionBar();
        onInitSounds();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        // Balanced by removeActiviy in onDestroy.
        PosApplication.getInstance().addActivity(this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context so that resources resolve in the language chosen by
        // LocaleManager.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // The saved language code becomes both the JVM default locale and the locale of the
        // override configuration before the framework applies it.
        String lang = LocaleManager.getLanguagePref(this);
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        overrideConfiguration.setLocale(locale);
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onDestroy() {

        // The pool is released before super.onDestroy, and the field is null afterwards, so any
        // later showErrorMessage or play call would fail.
        soundPool.release();
        soundPool = null;

        PosApplication.getInstance().removeActiviy(this);
        super.onDestroy();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The title is ignored when there is no custom action bar.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        setTitle(getString(titleId));
    }

    /**
     * When visible is true, the image button wins if it has a drawable; otherwise the text button
     * is shown. INVISIBLE keeps the space reserved. For example, after setLeftButtonImage(...),
     * call showLeftButton(true) to swap from text to image.
     */
    public void showLeftButton(boolean visible) {
        if (actionBar != null) {
            if (visible) {
                if (imgbtnLeft.getDrawable() != null) {
                    imgbtnLeft.setVisibility(View.VISIBLE);
                    btnLeft.setVisibility(View.INVISIBLE);

                } else {
                    imgbtnLeft.setVisibility(View.INVISIBLE);
                    btnLeft.setVisibility(View.VISIBLE);
                }
            } else {
                imgbtnLeft.setVisibility(View.INVISIBLE);
                btnLeft.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Same rule as showLeftButton, applied to the right-hand pair.
     */
    public void showRightButton(boolean visible) {
        if (actionBar != null) {
            if (visible) {
                if (imgbtnRight.getDrawable() != null) {
                    imgbtnRight.setVisibility(View.VISIBLE);
                    btnRight.setVisibility(View.INVISIBLE);
                } else {
                    imgbtnRight.setVisibility(View.INVISIBLE);
                    btnRight.setVisibility(View.VISIBLE);
                }

            } else {
                imgbtnRight.setVisibility(View.INVISIBLE);
                btnRight.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setLeftButtonText(CharSequence text) {
        if (btnLeft != null) {
            btnLeft.setText(text);
        }
    }

    public void setLeftButtonText(int textId) {
        setLeftButtonText(getString(textId));
    }

    /**
     * Only sets the drawable; visibility changes only after the next showLeftButton call.
     */
    public void setLeftButtonImage(int imageId) {
        if (imgbtnLeft != null) {
            imgbtnLeft.setImageResource(imageId);
        }
    }

    public void setRightButtonText(CharSequence text) {
        if (btnRight != null) {
            btnRight.setText(text);
        }
    }

    public void setRightButtonText(int textId) {
        setRightButtonText(getString(textId));
    }

    /**
     * Only sets the drawable; call showRightButton(true) afterwards to show the image instead of
     * the text.
     */
    public void setRightButtonImage(int imageId) {
        if (imgbtnRight != null) {
            imgbtnRight.setImageResource(imageId);
        }
    }


    /**
     * While the previous fragment is attached, only its text changes; otherwise a new fragment is
     * shown under the tag ProgressDialog.
     */
    public void showProgessDialog(CharSequence content) {
        if (progressDialog != null && progressDialog.isAdded()) {
            progressDialog.setContent(content);
        } else {
            progressDialog = CircularProgressDialogFragment.getInstance(content);
            progressDialog.show(getSupportFragmentManager(), "ProgressDialog");
        }
    }

    public void dismissProgressDialog() {
        // dismissAllowingStateLoss lets this work after the activity state is saved. The field is
        // kept, and the isAdded check in showProgessDialog decides whether to reuse it.
        if (progressDialog != null) progressDialog.dismissAllowingStateLoss();
    }

    public void dismissProgressDialogDelay(long delayMillis) {
        // Posted on the decor view, so the dismiss runs on the UI thread after the delay, and at
        // the earliest on a later pass of the message loop even for zero.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
            }
        }, delayMillis);
    }

    /**
     * Reuses the attached dialog by replacing its title, content, button text and listener;
     * otherwise a new one is shown under the tag OneButtonDialog.
     */
    public void showOneButtonDialog(CharSequence title, CharSequence content, CharSequence button0Text, OneButtonDialogFragment.OnClickListener onClickListener) {
        if (oneButtonDialog != null && oneButtonDialog.isAdded()) {
            oneButtonDialog.setTitle(title);
            oneButtonDialog.setContent(content);
            oneButtonDialog.setButtonText(button0Text);
            oneButtonDialog.setOnClickListener(onClickListener);
        } else {
            oneButtonDialog = OneButtonDialogFragment.getOneButtonAlertDialogFragment(title, content, button0Text, onClickListener);
            oneButtonDialog.show(getSupportFragmentManager(), "OneButtonDialog");
        }
    }

    public void showOneButtonDialog(CharSequence content, OneButtonDialogFragment.OnClickListener onClickListener) {
        showOneButtonDialog(getString(R.string.Dialog_Title_Default), content, getString(R.string.Dialog_Button0_Default),
                onClickListener);
    }

    /**
     * Same reuse rule as showOneButtonDialog, with two button labels.
     */
    public void showTwoButtonsDialog(CharSequence title, CharSequence content, CharSequence button0Text, CharSequence button1Text, TwoButtonsDialogFragment.OnClickListener onClickListener) {
        if (twoButtonsDialog != null && twoButtonsDialog.isAdded()) {
            twoButtonsDialog.setTitle(title);
            twoButtonsDialog.setContent(content);
            twoButtonsDialog.setButton0Text(button0Text);
            twoButtonsDialog.setButton1Text(button1Text);
            twoButtonsDialog.setOnClickListener(onClickListener);
        } else {
            twoButtonsDialog = TwoButtonsDialogFragment.getTwoButtonsAlertDialogFragment(title, content, button0Text, button1Text, onClickListener);
            twoButtonsDialog.show(getSupportFragmentManager(), "TwoButtonsDialog");
        }
    }

    public void showTwoButtonsDialog(CharSequence content, TwoButtonsDialogFragment.OnClickListener onClickListener) {
        // Fills in the default title, first-button and last-button strings.
        showTwoButtonsDialog(getString(R.string.Dialog_Title_Default), content,
                getString(R.string.Dialog_Button0_Default), getString(R.string.Dialog_LastButton_Default),
                onClickListener);
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showMessage2(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showAlert(String msg){}

    /**
     * Combines a short toast with the error sound.
     */
    public void showErrorMessage(String msg) {
        showMessage(msg);
        soundPool.play(soundError, 1f, 1f, 0, 0, 1f);
    }

    public void playStandardSound() {
        soundPool.play(soundStandard, 1f, 1f, 0, 0, 1f);
    }

    public void playErrorSound() {
        soundPool.play(soundError, 1f, 1f, 0, 0, 1f);
    }

    @Override
    public void onClick(View v) {
        // Checked by identity, so the text and image buttons of one side reach the same handler.
        if (v == imgbtnLeft || v == btnLeft) {
            onLeftButtonClick(v);
        } else if (v == imgbtnRight || v == btnRight) {
            onRightButtonClick(v);
        }
    }

    /**
     * By default the left button acts like the back key.
     */
    protected void onLeftButtonClick(View leftButtonView) {
        onBackPressed();
    }

    protected void onRightButtonClick(View rightButtonView) {
    }

    /**
     * Created while the activity is being constructed, so its posts run on that thread's looper,
     * which is the UI thread for an activity.
     */
    private Handler baseHandler = new Handler();

    /**
     * Does nothing for null. A background thread waits about 100 ms, then the handler sends the
     * field a single ACTION_DOWN at getLeft()+5, getTop()+5 on the UI thread.
     */
    public void showSoftInput(final EditText editText) {
        if (editText == null) {
            return;
        }
        // Simulate a touch on the field shortly after, so the input method opens
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt only prints the stack trace, and the touch is still posted.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                baseHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The down time and the event time are both now, and the meta state is 0.
                        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                                editText.getLeft() + 5, editText.getTop() + 5, 0);
                        editText.dispatchTouchEvent(motionEvent);
                    }
                });

            }
        };
        thread.start();
    }

}
