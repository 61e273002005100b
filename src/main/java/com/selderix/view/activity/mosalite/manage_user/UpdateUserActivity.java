/*
 * Edits an existing user. The intent supplies the user name, profile, merchant code, merchant name
 * and full name, which prefill the form, and the button sends a modification request with the
 * edited full name and the chosen profile. The bank establishment code is read from the
 * BICODE_PREF preferences in onCreate before initComponent runs. The class extends AddUserActivity
 * but declares its own fields and private methods, and this file's copies are the ones its own
 * code uses. The request flow and alerts follow the create screen, with a different endpoint and
 * success text.
 */
package com.selderix.view.activity.mosalite.manage_user;

import android.app.Dialog;
import android.content.Intent;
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdateUserActivity extends AddUserActivity {

    private static String TAG = "AddUserActivity";

    /**
     * The alert this class opened last; a separate field from the parent's field of the same name.
     */
    Dialog dialog_alert;
    private static final String MY_PREFS_NAME = "BICODE_PREF";

    //UI UIEstablishment
    private AutoCompleteTextView tvFullNames, tvEstName;
    private EditText etPhoneNumber, etCnPassword;
    /**
     * A TextView here, unlike the parent's EditText; only getText and setText are used on it.
     */
    private TextView tvUserName;
    RadioGroup RadioChargesGroup;
    private Button btnCreateUser;
    private AutoCompleteTextView tvRefCode;

    //UI Variable
    private String mFullNames = "";
    private String mEstName = "";
    private String mUserName = "";
    /**
     * Starts as "admin" and takes the PROFILE extra when present. A change in the radio group
     * alters it.
     */
    private String mChargesOn = "admin";
    private String mPhoneNumber = "";
    private String mPassword = "";
    private String mCnPassword = "";
    private String mSelectPaymentMethodCode = "";
    /**
     * Bank establishment code from preferences, sent as the profile's etab; it is "XXX" when the
     * key is absent.
     */
    private String mUserEtab;
    /**
     * Values copied from the intent extras in initComponent; a missing extra stays null.
     */
    String mUserNa, mProfile, mCode, mName, mPhone, mFName;



    //Member List
    List<Establishement> listMenu = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs AddUserActivity.onCreate, which inflates the create layout, reads its
        // preferences and wires its own views. The setContentView below then replaces that layout,
        // so the views this class finds come from activity_update_user.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user);
        Log.e(TAG, "onCreate: ");

        SharedPreferences merchant_pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // Read before initComponent so the value is set when the click listener builds the
        // request.
        mUserEtab = merchant_pref.getString(Global_Contants.LITE_USER_ETAB_BANK, "XXX");
        setActionBarTitle(getString(R.string.create_user));
        initComponent();

    }

    private void initComponent() {

        tvFullNames = (AutoCompleteTextView) findViewById(R.id.tvFullName);
        tvEstName = (AutoCompleteTextView) findViewById(R.id.tvEstName);
        tvUserName = findViewById(R.id.tvUsername);

        Intent i = getIntent();
        mProfile = i.getStringExtra("PROFILE");
        if (mProfile != null) {
            mChargesOn = mProfile;
        }
        // USERNAME is shown in the user name field and also sent unchanged as the profile's user
        // name, so editing that field does not change the name sent.
        mUserNa = i.getStringExtra("USERNAME");
        mCode = i.getStringExtra("MCode");
        mName = i.getStringExtra("MName");
        mPhone = i.getStringExtra("MPhone");
        mFName = i.getStringExtra("FName");


        // setText with a null extra shows an empty field, which then fails the length checks on
        // tap.
        tvEstName.setText(mName);
        tvUserName.setText(mUserNa);
        tvFullNames.setText(mFName);

        RadioChargesGroup = (RadioGroup) findViewById(R.id.RadioChargesGroup);
        // Same mapping as the create screen: child position 2 gives "client", and any other
        // position gives "admin".
        RadioChargesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                View radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                Log.e(TAG, "onCheckedChanged: index -->> " + index);

                if (index == 0) {
                    mChargesOn = "admin";
                } else if (index == 2) {
                    mChargesOn = "client";
                } else {
                    mChargesOn = "admin";
                }
            }
        });
        // The radio group shows the profile the user has.
        if ("client".equals(mChargesOn)) {
            // Checking a button fires the listener attached above, which recomputes mChargesOn
            // from that button's child position. For the value to stay "client", rb_charges_second
            // must be child position 2 of the group. Other profiles leave the group as the layout
            // defines it while keeping the extra's value.
            RadioChargesGroup.check(R.id.rb_charges_second);
        }

        btnCreateUser = (Button) findViewById(R.id.btnCreate);

        btnCreateUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e(TAG, "onClick:  ");

                // The text is re-read and trimmed on each tap; unlike the create screen, no prefix
                // is added.
                mFullNames = tvFullNames.getText().toString().trim();
                mEstName = tvEstName.getText().toString().trim();
                mUserName = tvUserName.getText().toString().trim();

                if (!mFullNames.isEmpty() && mFullNames.length() >= 5) {
                    if (!mEstName.isEmpty() && mEstName.length() >= 5) {
                        // The same minimums as the create screen apply (5, 5 and 6 characters),
                        // and only the first failing field is marked.
                        if (!mUserName.isEmpty() && mUserName.length() >= 6) {

                            // The user name sent is the original USERNAME extra, while the shown
                            // user name text goes into the modifier. The merchant code is set
                            // through both setters with the same value. The establishment name is
                            // checked but not sent.
                            UserProfile user = new UserProfile();
                            user.setUserName(mUserNa);
                            user.setFullName(mFullNames);
                            user.setUserProfil(mChargesOn);
                            user.setMerchantCod(mCode);
                            user.setMerchandCod(mCode);
                            user.setModifier(mUserName);
                            user.setEtab(mUserEtab);

                            UpdateUser(user);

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
     * Same flow as the create call but through subscribeMerchUserMod: a progress dialog, an
     * asynchronous enqueue, then the success alert or the message alert on the main thread.
     */
    private void UpdateUser(UserProfile user) {
        ProcessDialog.showProgress(UpdateUserActivity.this, getString(R.string.update_loading_user));
        Log.e(TAG, "signUpUser: start");
        Call<UserProfile> call = ServiceGenerator.get().subscribeMerchUserMod(user);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                UserProfile res = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");
                if (res != null) {
                    Log.e(TAG, "signUpUser:  End ");
                    Log.e("signUpUser Response ", res.toString());

                    String mStatus = res.getStatus();

                    // Status "1" or "01" means success, and other statuses show the server
                    // message. The body must carry a status for equals to be called.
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
                    // A null body, for example on an HTTP error status, closes the progress
                    // dialog and shows the HTTP status in an alert.
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    alertNormal(response.code() + " " + response.message());
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                // This runs when no usable response arrives, including parse errors; the
                // throwable's message, possibly null, is shown.
                ProcessDialog.dismissProgress();
                    Log.e(TAG, "onFailure: " + t.getMessage());
                    String message = t.getMessage();
                    alertNormal(message);
            }
        });
    }

    // Action Alert
    private void alertSuccess() {

        // The success dialog with the updated-account text ignores outside touches; its button
        // dismisses it and finishes the activity.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertda);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable((this.getDrawable(R.drawable.custom_dialog_background)));
        Button btnpay = (Button) dialog_alert.findViewById(R.id.btn_validate);
        TextView mheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView msms = (TextView) dialog_alert.findViewById(R.id.txttitle);
        btnpay.setText(R.string.ok);
        mheader.setText(R.string.alert);
        msms.setText(getString(R.string.userAcc_updated));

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

        // A message dialog whose two buttons both only dismiss it, keeping the form for another
        // attempt.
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
