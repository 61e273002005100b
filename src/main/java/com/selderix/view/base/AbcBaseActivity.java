/*
 * Base screen for the app's activities: it draws content behind a transparent status bar, fills
 * the action bar with a custom layout, and exposes null-safe setters for that bar's left, right
 * and title parts. Clicks on the left and right areas arrive in onClick and go to the overridable
 * onLeftClick and onRightClick. The logout timer is restarted in onStart and on every user
 * interaction, with this activity as its listener. Screens can also swap fragments into a
 * container and save a checkbox's state to merchant preferences.
 */
package com.selderix.view.base;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.iwomi.mosa.R;
import com.selderix.pos2.activity.base.BaseActivity;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.MerchantPrefsTool;
import com.selderix.view.fragment.AlertDialogFragment;

public class AbcBaseActivity extends BaseActivity implements LogOutTimerUtil.LogOutListener {

    protected AlertDialogFragment alertDialogFragment;
    private ActionBar actionBar;
    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvTitle;
    private RelativeLayout rlRight;
    private LinearLayout llLeft;
    private LinearLayout llTitle;
    private ImageView ivLeft;
    private ImageView ivRight;
    protected PosInputDatas posInputDatas;
    private static String TAG = "AbcBaseActivity";

    @Override
    protected void onInitActionBar() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate so that the window's system UI flags and status bar
        // colour are set before the action bar is configured.
        fullScreen(this);
        actionBar = getActionBar();
        // When the theme provides no action bar, every view field stays null; this is why each
        // setter below checks for null and does nothing in that case.
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(R.layout.actionbar_layout);
            actionBar.setElevation(0);
            View customView = actionBar.getCustomView();
            tvLeft = (TextView) customView.findViewById(R.id.tv_actionbar_left);
            ivLeft = (ImageView) findViewById(R.id.iv_actionbar_left);
            tvRight = (TextView) customView.findViewById(R.id.tv_actionbar_right);
            ivRight = (ImageView) customView.findViewById(R.id.iv_actionbar_right);
            tvTitle = (TextView) findViewById(R.id.tv_actionbar_title);
            llTitle = (LinearLayout) customView.findViewById(R.id.ll_actionbar);
            llLeft = (LinearLayout) customView.findViewById(R.id.ll_actionbar_left);
            rlRight = (RelativeLayout) customView.findViewById(R.id.rl_actionbar_right);

            // Both click areas share this activity as their listener; onClick tells them apart by
            // view id.
            llLeft.setOnClickListener(this);
            rlRight.setOnClickListener(this);
        }
    }


    /**
     * By default the left area behaves like the Back key; subclasses override this to change it.
     */
    protected void onLeftClick() {
        onBackPressed();
    }


    /**
     * Does nothing here, so the right area has no effect until a subclass overrides this.
     */
    protected void onRightClick() {
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_actionbar_left) {
            onLeftClick();
        } else if (viewId == R.id.rl_actionbar_right) {
            onRightClick();
        }
    }


    protected void setLeftImage(int resId) {
        if (ivLeft != null) {
            ivLeft.setImageResource(resId);
        }
    }


    protected void setLeftText(String text) {
        if (tvLeft != null) {
            tvLeft.setText(text);
        }
    }


    protected void setLeftTextColor(int color) {
        if (tvLeft != null) {
            tvLeft.setTextColor(color);
        }
    }


    protected void setLeftTextSize(int size) {
        if (tvLeft != null) {
            tvLeft.setTextSize(size);
        }
    }


    protected void setRightImage(int resId) {
        if (ivRight != null) {
            ivRight.setImageResource(resId);
        }
    }


    protected void setRightText(String text) {
        if (tvRight != null) {
            tvRight.setText(text);
        }
    }


    protected void setRightTextColor(int color) {
        if (tvRight != null) {
            tvRight.setTextColor(color);
        }
    }


    protected void setRightTextSize(int size) {
        if (tvRight != null) {
            tvRight.setTextSize(size);
        }
    }


    protected void setActionBarTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }


    protected void setActionBarTitleColor(int color) {
        if (tvTitle != null) {
            tvTitle.setTextColor(color);
        }
    }


    protected void setActionBarTitleSize(int size) {
        if (tvTitle != null) {
            tvTitle.setTextSize(size);
        }
    }


    protected void setActionBarBackgroundColor(int color) {
        if (llTitle != null) {
            llTitle.setBackgroundColor(color);
        }
    }


    /**
     * INVISIBLE rather than GONE keeps the area's space, so the title does not shift when the left
     * part is hidden.
     */
    protected void showLeft(boolean isShow) {
        if (llLeft != null) {
            if (isShow) {
                llLeft.setVisibility(View.VISIBLE);
            } else {
                llLeft.setVisibility(View.INVISIBLE);
            }
        }
    }


    protected void showRight(boolean isShow) {
        if (rlRight != null) {
            if (isShow) {
                rlRight.setVisibility(View.VISIBLE);
            } else {
                rlRight.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * For the Home key this returns false, so the event is not consumed here; every other key goes
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return false;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * replace removes whatever fragments are already in the addLayout container. With isAddStack
     * true, Back undoes the swap. commitAllowingStateLoss lets the commit run even after the
     * activity state has been saved, but the change may then be lost if the activity is recreated.
     */
    public void addLayoutFragment(int addLayout, Fragment fragment, boolean isAddStack) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.replace(addLayout, fragment);


        if (isAddStack) {
            transaction.addToBackStack(null);
        }

        transaction.commitAllowingStateLoss();
    }

    /**
     * SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN lets the content extend under the status bar. The
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag must be added for setStatusBarColor to take effect.
     */
    private void fullScreen(Activity activity) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Restarting the timer here and in onUserInteraction means the timeout always counts from
        // the last touch or key press.
        LogOutTimerUtil.startLogoutTimer(this, this);
        Log.e(TAG, "OnStart () &&& Starting timer");
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        LogOutTimerUtil.startLogoutTimer(this, this);
        Log.e(TAG, "User interacting with screen");

    }


    /**
     * Empty in this class; a subclass must override it for the timeout to do anything.
     */
    @Override
    public void doLogout() {
    }

    /**
     * v must be a CheckBox, or the cast throws ClassCastException. Its current checked state is
     * stored under sp_key.
     */
    public void upCheckBoxStatus(View v, String sp_key) {
        CheckBox cb = (CheckBox) v;
        MerchantPrefsTool.putBoolean(sp_key, cb.isChecked());
    }

}
