/*
 * Collects a new user's full name, establishment name and user name, checks their lengths, and
 * sends them with a profile choice to the server, which creates the account under the current
 * merchant. The merchant code and the creator's phone come from the BICODE_PREF preferences read
 * once in initComponent, and the create button's listener captures them. createUser posts the
 * profile through Retrofit asynchronously. Its callback closes the progress dialog and opens one
 * of two alerts: the success alert, whose button finishes the activity, or a message alert that
 * only dismisses and leaves the form for another try.
 */
package com.selderix.view.activity.mosalite.manage_user;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.model.Establishement;
import com.selderix.model.UserProfile;
import com.selderix.network.Global_Contants;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddUserActivity extends AbcBaseActivity {

    private static String TAG = "AddUserActivity";

    /**
     * Holds the alert opened last; alertSuccess and alertNormal each put a new Dialog here, and
     * their button listeners dismiss through this field.
     */
    Dialog dialog_alert;
    /**
     * Shared preferences file that holds the logged-in merchant's data, opened in private mode.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";

    //UI UIEstablishment
    private AutoCompleteTextView tvFullNames, tvEstName;
    private EditText etPhoneNumber, etCnPassword;
    private EditText tvUserName;
    RadioGroup RadioChargesGroup;
    private Button btnCreateUser;
    private AutoCompleteTextView tvRefCode;

    //UI Variable
    private String mFullNames = "";
    private String mEstName = "";
    private String mUserName = "";
    /**
     * Profile sent as the user's role; only the radio group listener changes it, so it stays
     * "admin" if no radio change happens before the create tap.
     */
    private String mChargesOn = "admin";
    private String mPhoneNumber = "";
    private String mPassword = "";
    private String mCnPassword = "";
    private String mSelectPaymentMethodCode = "";

    //Member List
    List<Establishement> listMenu = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initComponent, because findViewById only finds views
        // in the current content view.
        setContentView(R.layout.activity_adduser);
        Log.e(TAG, "onCreate: ");
        setActionBarTitle(getString(R.string.create_user));
        initComponent();

    }

    private void initComponent() {

        tvFullNames = (AutoCompleteTextView) findViewById(R.id.tvFullName);
        tvEstName = (AutoCompleteTextView) findViewById(R.id.tvEstName);
        tvUserName = findViewById(R.id.tvUsername);

        // Each read falls back to "XXX" when its key is missing, so the request would carry "XXX"
        // as merchant code or creator instead of stopping here.
        SharedPreferences merchant_pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        String mMerchantId = merchant_pref.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
        String mMerchantName = merchant_pref.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        merchant_pref.getString(Global_Contants.LITE_ESTAB_CODE, "XXX");
        String mUserId = merchant_pref.getString(Global_Contants.LITE_USER_PHONE, "XXX");

        // The establishment field starts with the stored merchant name, so the 5-character check
        // on create applies to that name unless the user edits it.
        tvEstName.setText(mMerchantName);

        RadioChargesGroup = (RadioGroup) findViewById(R.id.RadioChargesGroup);
        RadioChargesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // indexOfChild gives the button's position among the group's children, not its id;
                // when no child matches, as after a cleared check (-1), the view is null and the
                // index is -1.
                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                Log.e(TAG, "onCheckedChanged: index -->> " + index);

                // Only child position 2 yields "client"; position 0, 1, -1 or any other position
                // yields "admin".
                if (index == 0) {
                    mChargesOn = "admin";
                } else if (index == 2) {
                    mChargesOn = "client";
                } else {
                    mChargesOn = "admin";
                }
            }
        });

        btnCreateUser = (Button) findViewById(R.id.btnCreate);

        btnCreateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "onClick:  ");

                // The fields are re-read and trimmed on every tap, so a retry after a failed
                // request starts from the current text and the "237" prefix is not added twice.
                mFullNames = tvFullNames.getText().toString().trim();
                mEstName = tvEstName.getText().toString().trim();
                mUserName = tvUserName.getText().toString().trim();

                // Checks run in order full name, establishment name, user name; only the first
                // failing field gets an error mark and no request is sent. Example: "Anna" (4
                // characters) fails the full name check.
                if (!mFullNames.isEmpty() && mFullNames.length() >= 5) {
                    if (!mEstName.isEmpty() && mEstName.length() >= 5) {
                        if (!mUserName.isEmpty() && mUserName.length() >= 6) {
                            // The prefix is added after the length check, so the minimum of 6
                            // counts only the typed part; "677001122" is sent as "237677001122".
                            mUserName = "237" + mUserName;

                            // The merchant code and creator come from preferences, not from the
                            // form; the establishment name is checked but not put on the profile.
                            UserProfile user = new UserProfile();
                            user.setUserName(mUserName);
                            user.setFullName(mFullNames);
                            user.setUserProfil(mChargesOn);
                            user.setMerchantCod(mMerchantId);
                            user.setCreator(mUserId);

                            createUser(user);

                        } else {
                            tvUserName.setError(getString(R.string.enter_valid));
                        }
                    } else {
                        tvEstName.setError(getString(R.string.est_name));
                    }

                } else {
                    tvFullNames.setError(getString(R.string.enter_fullname));
                }
            }
        });
    }

    /**
     * Shows a progress dialog, then enqueues the call so the request runs off the main thread. On
     * Android, Retrofit runs onResponse and onFailure on the main thread, which lets them work
     * with dialogs directly.
     */
    private void createUser(UserProfile user) {
        ProcessDialog.showProgress(AddUserActivity.this, getString(R.string.loading_crt_user));
        Log.e(TAG, "signUpUser: start");
        Call<UserProfile> call = ServiceGenerator.get().createUserAccByMerchant(user);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                UserProfile res = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");
                if (res != null) {
                    Log.e(TAG, "signUpUser:  End ");
                    Log.e("signUpUser Response ", res.toString());

                    String mStatus = res.getStatus();

                    // Status "1" or "01" means success, and any other status shows the server's
                    // message. The body must carry a status, because equals is called on it
                    // directly.
                    if (mStatus.equals("1") || mStatus.equals("01")) {
                        //success alert
                        ProcessDialog.dismissProgress();
                        Log.e(TAG, "onProccessResult: ");
                        alertSuccess();
                    } else {
                        Log.e(TAG, "signUpUser--> payment_failed");
                        String mMessage = res.getMessage();
                        alertNormal(mMessage);
                        ProcessDialog.dismissProgress();
                    }
                } else {
                    // A null body, which happens for example on an HTTP error status, closes the
                    // progress dialog and shows the HTTP status in an alert.
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    alertNormal(response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                // This runs when no usable response arrives, including when the response cannot be
                // parsed. The throwable's message, which may be null, becomes the alert text.
                ProcessDialog.dismissProgress();
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    String message = t.getMessage();
                    alertNormal(message);
            }
        });
    }

    // Action Alert
    private void alertSuccess() {

        // Touching outside this success dialog does not close it; its button dismisses it and
        // finishes the activity.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertda);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable((this.getDrawable(R.drawable.custom_dialog_background)));
        Button btnpay = (Button) dialog_alert.findViewById(R.id.btn_validate);
        TextView mheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView msms = (TextView) dialog_alert.findViewById(R.id.txttitle);
        btnpay.setText(R.string.ok);
        mheader.setText(R.string.alert);
        msms.setText(getString(R.string.user_crted));

        btnpay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                finish();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    // Action Alert
    private void alertNormal(String string) {

        // Shows the given text in a two-button dialog. Both buttons only dismiss it, leaving the
        // form filled so the user can correct it and tap create again.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow()
                .setBackgroundDrawable((this.getDrawable(R.drawable.custom_dialog_background)));
        Button btnRetry = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button btnCancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView mheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView msms = (TextView) dialog_alert.findViewById(R.id.txttitle);
        btnRetry.setText(getString(R.string.back_lb));
        mheader.setText(R.string.alert);
        msms.setText(string);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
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
