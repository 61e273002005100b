package com.selderix.view.activity.setting;

import android.view.View;

/**
 * Base of the setting screens of this package: the merchant-settings base of pos2 (Extra_MerchantID,
 * merchantID, upCheckBoxStatus) with the action-bar calls these screens make, mapped onto the pos2
 * action bar (title, right button).
 */
public class BaseSettingActivity extends com.selderix.pos2.activity.base.BaseSettingActivity {

    /**
     * Shows the title in the action bar.
     */
    protected void setActionBarTitle(String title) {
        setTitle(title);
    }

    /**
     * Sets the text of the right action-bar button.
     */
    protected void setRightText(String text) {
        setRightButtonText(text);
    }

    /**
     * Shows or hides the right action-bar button.
     */
    protected void showRight(boolean isShow) {
        showRightButton(isShow);
    }

    /**
     * Routes the right action-bar button to onRightClick.
     */
    @Override
    protected void onRightButtonClick(View rightButtonView) {
        onRightClick();
    }

    /**
     * Right action-bar button pressed; the screens override it to save.
     */
    protected void onRightClick() {
    }
}
