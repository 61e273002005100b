/*
 * Shows the manager menu for the signed-in user and routes each row tap to another screen, to
 * sign-out, or to a confirmation dialog. onCreate reads the user profile from the BICODE_PREF
 * preferences and then calls initView, which fills the header labels from the same file and hides
 * the cash-out and user-management rows for client profiles. All row taps reach the single onClick
 * switch. The options menu switches the app language between English and French and restarts this
 * screen. Both dialog builders store their dialog in one shared field.
 */
package com.selderix.view.activity.manage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.LocaleManager;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.view.activity.UpdatePwdActivity;
import com.selderix.view.activity.mosalite.AppSubscriptionActivity;
import com.selderix.view.activity.mosalite.EstablishementActivity;
import com.selderix.view.activity.mosalite.InsuranceActivity;
import com.selderix.view.activity.mosalite.ManageUserActivity;
import com.selderix.view.activity.mosalite.PayOutActivity;
import com.selderix.view.activity.mosalite.SettingsActivity;
import com.selderix.view.activity.query.QueryTransActivity;
import com.selderix.view.base.AbcBaseActivity;

public class ManagerActivity extends AbcBaseActivity {

    Context context;
    private static final String TAG = "ManagerActivity";
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    private TextView tvMerchantName;
    private TextView tvMerchantNum;
    private TextView tvTerminalNum;
    private TextView tvVersionName;
    TextView AppDesc;
    private RelativeLayout rlSign;
    private RelativeLayout rlSignOut;
    private RelativeLayout rlCancellation;
    private RelativeLayout rlReport;
    private RelativeLayout rlCashOut;
    private RelativeLayout rlManageUser;
    private RelativeLayout rLSettings;
    String versionName;
    private RelativeLayout rlAppSubs;
    private RelativeLayout rlInsurance;
    private RelativeLayout auth_update_pwd;
    /**
     * Set in onCreate before initView runs, because initView reads it to decide which rows to
     * hide.
     */
    String mUserProfile = "";
    /**
     * Shared by both dialog builders. Each call replaces the reference, and the button listeners
     * dismiss whichever dialog the field holds when they are clicked.
     */
    Dialog dialog_alert;

    private PosInputDatas posInputDatas;
    String tmMercd;
    String tmName;
    String tmTerminalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager);
        context = this;


        // Every lookup falls back to "XXX" when its key is absent, so later code never receives
        // null from these reads.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        tmMercd = prefs.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX");
        tmTerminalId = prefs.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX");
        tmName = prefs.getString(Global_Contants.PRE_BICOC_tmName, "XXX");
        mUserProfile = prefs.getString(Global_Contants.LITE_USER_profile, "XXX");

        // Must follow the preference reads above, since initView checks mUserProfile.
        initView();


    }

    /**
     * Signs out by wiping every key in BICODE_PREF and then switching to the establishment screen.
     */
    private void moveToLogin() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear() removes all keys in this preference file, including the profile and merchant
        // values read in onCreate. commit() writes synchronously, so the file is already empty
        // before the screen switch.
        editor.clear();
        editor.commit();
        SwitchAtyUtil.toAtyClose(this, EstablishementActivity.class);
    }

    private void initView() {
        posInputDatas = new PosInputDatas();
        tvMerchantName = (TextView) findViewById(R.id.tv_merchant_name);
        tvMerchantNum = (TextView) findViewById(R.id.tv_merchant_num);
        tvTerminalNum = (TextView) findViewById(R.id.tv_terminal_num);
        tvVersionName = (TextView) findViewById(R.id.tv_version_name);

        AppDesc = (TextView) findViewById(R.id.app_seps);

        rlSign = (RelativeLayout) findViewById(R.id.rl_sign);
        rlSignOut = (RelativeLayout) findViewById(R.id.rl_sign_out);

        rlCancellation = (RelativeLayout) findViewById(R.id.cancellation_tn);
        rlReport = (RelativeLayout) findViewById(R.id.report_rlt);
        rlCashOut = (RelativeLayout) findViewById(R.id.payout_rlt);
        rlManageUser = (RelativeLayout) findViewById(R.id.manage_users);
        rLSettings = (RelativeLayout) findViewById(R.id.settings);

        rlAppSubs = (RelativeLayout) findViewById(R.id.app_subscription);
        rlInsurance = (RelativeLayout) findViewById(R.id.app_insurance);
        auth_update_pwd = (RelativeLayout) findViewById(R.id.auth_update_pwd);

        // Every row uses this activity as its listener, and onClick tells the rows apart by view
        // id.
        rlSign.setOnClickListener(this);
        rlSignOut.setOnClickListener(this);
        rlReport.setOnClickListener(this);
        rlCashOut.setOnClickListener(this);
        rlManageUser.setOnClickListener(this);
        rLSettings.setOnClickListener(this);
        rlCancellation.setOnClickListener(this);
        auth_update_pwd.setOnClickListener(this);
        rlAppSubs.setOnClickListener(this);
        rlInsurance.setOnClickListener(this);

        // Hidden here, so its onClick branch is reached only if the view is made visible again
        // elsewhere.
        auth_update_pwd.setVisibility(View.GONE);


        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);


        String mAuthUserName = prefs.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        String mName = prefs.getString(Global_Contants.LITE_USER_FULL_NAMES, "XXX");
        String mPhone = prefs.getString(Global_Contants.LITE_USER_PHONE, "XXX");
        String mEmail = prefs.getString(Global_Contants.LITE_USER_userEmail, "XXX");


        // The views are reused for other data: the establishment name goes into the merchant-name
        // view, the full name into the merchant-number view, the phone into the terminal view and
        // the email into the version view.
        tvMerchantName.setText(mAuthUserName);
        tvMerchantNum.setText(mName);
        tvTerminalNum.setText(mPhone);
        tvVersionName.setText(mEmail);

        Log.e(TAG, "mUserProfile:  -->> " + mUserProfile);
        // Profile "client" or an empty profile hides cash-out and user management. When the key is
        // missing, the value is "XXX", so both rows stay visible.
        if (mUserProfile.isEmpty() || mUserProfile.equals("client")) {
            rlCashOut.setVisibility(View.GONE);
            rlManageUser.setVisibility(View.GONE);
        }

        // If the package lookup fails, versionName stays null and the label below shows "null"
        // after the prefix.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        AppDesc.setText(getText(R.string.app_name) + " Version:  " + versionName);
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch then adds this screen's routing.
        super.onClick(v);
        switch (v.getId()) {

            // Only shows the confirmation dialog; neither of its buttons does anything beyond
            // dismissing it.
            case R.id.cancellation_tn:// DELETE ACCOUNT
                Log.e("MAINAct", "onItemClick: --->  DELEETE ACC");
                alertDialogBox(" Do you Want to Delete your Account from this App? ");


                break;
            case R.id.report_rlt:// report
                SwitchAtyUtil.toAty(ManagerActivity.this, QueryTransActivity.class);
                break;
            case R.id.payout_rlt://Cash out
                SwitchAtyUtil.toAty(ManagerActivity.this, PayOutActivity.class);
                break;
            case R.id.manage_users:// manage users
                SwitchAtyUtil.toAty(ManagerActivity.this, ManageUserActivity.class);
                break;
            // The sign and sign-out rows share one path, which clears the preferences.
            case R.id.rl_sign:
            case R.id.rl_sign_out:
                moveToLogin();
                break;
            case R.id.settings:
                SwitchAtyUtil.toAty(ManagerActivity.this, SettingsActivity.class);
                break;
            case R.id.auth_update_pwd:
                SwitchAtyUtil.toAty(ManagerActivity.this, UpdatePwdActivity.class);
                break;
            case R.id.app_subscription:
                SwitchAtyUtil.toAty(ManagerActivity.this, AppSubscriptionActivity.class);
                break;
            case R.id.app_insurance:
                SwitchAtyUtil.toAty(ManagerActivity.this, InsuranceActivity.class);
                break;
        }
    }

    /**
     * Builds a one-button notice dialog from custom_notify with msg as its title text. It is
     * styled like alertDialogBox, but the back button is its only control.
     */
    private void seviceNotAvailable(String msg) {

        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        // The user must press the button to close the dialog, because taps outside it are ignored.
        dialog_alert.setCanceledOnTouchOutside(false);
        Drawable background = this.getDrawable(R.drawable.custom_dialog_background);
        dialog_alert.getWindow().setBackgroundDrawable(background);
        Button btn_back = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = dialog_alert.findViewById(R.id.txtheader);
        TextView txt_title = dialog_alert.findViewById(R.id.txttitle);

        btn_back.setText(getString(R.string.back_lb));
        txt_header.setText(R.string.alert_label);
        txt_title.setText(msg);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        // Applies the push-left animation pair to the next activity transition.
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.language_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each language item returns true, which marks the selection as handled. Any other item
        // goes to the superclass.
        switch (item.getItemId()) {
            case R.id.local_english:
                setNewLocale(this, "en");
                return true;

            case R.id.local_french:
                setNewLocale(this, "fr");
                return true;

            default:
                Log.d("Default", "default" );
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Calls LocaleManager.setNewLocale and then relaunches this activity with its own launch
     * intent. mContext only supplies that intent; the locale call always uses this.
     */
    private void setNewLocale(AbcBaseActivity mContext, String language) {
        LocaleManager.setNewLocale(this, language);
        Intent intent = mContext.getIntent();
        // NEW_TASK together with CLEAR_TASK removes the current task's activities before the
        // restart, so the screens are rebuilt after the language change.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    /**
     * Builds a two-button confirmation dialog from custom_alertdialog with msg as its title. It
     * replaces any dialog already held in dialog_alert.
     */
    private void alertDialogBox(String msg) {

        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        Drawable background = this.getDrawable(R.drawable.custom_dialog_background);
        dialog_alert.getWindow().setBackgroundDrawable(background);
        Button btn_validate = dialog_alert.findViewById(R.id.btn_validate);
        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = dialog_alert.findViewById(R.id.txtheader);
        TextView txt_title = dialog_alert.findViewById(R.id.txttitle);

        // The validate button gets the back label. Its listener and the cancel listener both just
        // dismiss the dialog.
        btn_validate.setText(getString(R.string.back_lb));
        txt_header.setText(R.string.alert_label);
        txt_title.setText(msg);

        btn_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();


            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();


            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
