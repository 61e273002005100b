/*
 * Settings screen base: onCreate reads the Extra_MerchantID string from the launching intent into
 * merchantID, and upCheckBoxStatus saves a checkbox's current state under the given key through
 * MerchantPrefsTool.
 */
package com.selderix.pos2.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.selderix.pos2.utils.MerchantPrefsTool;

public class BaseSettingActivity extends BaseActivity {
    public static final String Extra_MerchantID = "Extra_MerchantID";

    protected String merchantID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Null when the intent carries no such extra.
        merchantID = intent.getStringExtra(Extra_MerchantID);
    }

    public void upCheckBoxStatus(View view, String key) {
        // The view must be a CheckBox, or the cast throws.
        CheckBox box = (CheckBox) view;
        boolean checked = box.isChecked();
        MerchantPrefsTool.putBoolean(key, checked);
    }



}
