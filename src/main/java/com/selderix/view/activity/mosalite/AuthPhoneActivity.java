/*
 * Verifies the user's phone number by SMS code with Firebase phone authentication, then either
 * routes to a password screen or creates the account on the server. onCreate reads PosInputDatas
 * from the intent, starts a countdown and requests a code. mCallBack stores the verification id
 * once the code is sent, and verifyCode pairs that id with the typed or auto-read code before
 * signInWithCredential. After a successful sign-in the page value picks the next step;
 * registerUser posts the profile and, on success, shows a welcome dialog that opens
 * EstablishementActivity.
 */
package com.selderix.view.activity.mosalite;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.iwomi.mosa.R;
import com.selderix.model.UserProfile;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.activity.UpdatePwdActivity;
import com.selderix.view.base.AbcBaseActivity;

import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuthPhoneActivity extends AbcBaseActivity {

    private static String TAG = "AuthPhoneActivity";
    private AutoCompleteTextView EdtCode;
    private FirebaseAuth mAuth;
    /**
     * Set by onCodeSent and replaced on every resend. It stays null until Firebase reports a sent
     * code, and verifyCode refuses to continue while it is null.
     */
    private String verificationId;
    private String inputCode = "";
    Dialog dialog_alert;
    String phoneNumber;
    Button ResendBtn;
    /**
     * Page key taken from PosInputDatas that decides where a successful sign-in leads.
     */
    String DesPage;
    public PosInputDatas posInputDatas;

    UserProfile userObj;
    TextView tv_counter;

    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_phone);
        setActionBarTitle(getString(R.string.verification));
        Log.e(TAG, "onCreate: ");
        mAuth = FirebaseAuth.getInstance();
        // The intent must carry this extra, because the next line calls getPage() on it and a
        // missing extra ends in a NullPointerException.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        DesPage = posInputDatas.getPage();
        // The user name gets a leading plus, so a name of 15551234567 becomes +15551234567. The
        // same string is later sent as the PHONE extra.
        phoneNumber = "+" + posInputDatas.getUserName();
        userObj = posInputDatas.getUserProfile();
        ResendBtn = findViewById(R.id.btn_resend);
        // Stays hidden until the countdown's onFinish reveals it.
        ResendBtn.setVisibility(View.GONE);
        Log.e(TAG, "onCreate: CountDownTimer");
        tv_counter = findViewById(R.id.tv_counter);
        // timerOTP only builds the timer, so it must run before start(). tv_counter and ResendBtn
        // must already be looked up because the timer callbacks use them.
        timerOTP();
        countDownTimer.start();
        Log.e(TAG, "onCreate: phoneNumber -->>  " + phoneNumber);
        sendVerificationCode(phoneNumber);
        // Schedules clickability 60 seconds ahead. initComponent then marks the button
        // unclickable, which holds only until that delayed task runs.
        enableResendOTP();
        initComponent();
    }

    private void timerOTP() {
        // Runs 62 seconds, two more than the 60-second verification timeout, and ticks every
        // second. Integer division drops the fraction, so 41500 ms left shows as 41s.
        countDownTimer = new CountDownTimer(62000, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.e(TAG, "onTick: " + millisUntilFinished);
                long counter = millisUntilFinished / 1000;
                tv_counter.setText(getString(R.string.otp_messg) + counter + "s");
            }

            // Reveals the resend button once the full 62 seconds have passed and replaces the
            // counter with the resend message.
            public void onFinish() {
                ResendBtn.setVisibility(View.VISIBLE);
                tv_counter.setText(R.string.resent_mss);
            }
        };
    }

    @Override
    protected void onDestroy() {
        Log.e(TAG, "onDestroy: ");
        // Stops the countdown so its callbacks no longer update the views of a destroyed activity.
        if (countDownTimer != null)
            countDownTimer.cancel();
        super.onDestroy();
    }

    private void enableResendOTP() {
        // A Handler built here on the main thread posts to that thread's looper, so the button
        // becomes clickable on the UI thread 60 seconds after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ResendBtn.setClickable(true);
            }
        }, 60 * 1000);
    }

    private void initComponent() {
        EdtCode = findViewById(R.id.edtCode);
        ResendBtn.setClickable(false);
        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                inputCode = EdtCode.getText().toString().trim();
                // Only the length is checked here. Input of three or more characters, such as 123,
                // goes on to Firebase, which decides whether it matches; 12 or an empty field
                // shows the invalid-code alert.
                if (inputCode.isEmpty() || inputCode.length() < 3) {
                    String mess = getString(R.string.enter_valide_code);
                    alertNotify(mess);
                } else {
                    // This progress dialog is dismissed on every path of verifyCode and
                    // signInWithCredential, failures included.
                    ProcessDialog.showProgress(AuthPhoneActivity.this, getString(R.string.verify_code));
                    verifyCode(inputCode);
                }
            }
        });

        ResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick:  Resend Code");
                // Hides the button, restarts the same timer from 62 seconds and requests a code
                // again. No resending token is passed, so this is a new request, and its
                // onCodeSent replaces verificationId.
                ResendBtn.setVisibility(View.GONE);
                countDownTimer.start();
                sendVerificationCode(phoneNumber);
            }
        });

    }

    /**
     * Shows a modal notice with the given text. Tapping outside does not close it; only its back
     * button does.
     */
    private void alertNotify(String mess) {
        dialog_alert = new Dialog(AuthPhoneActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        Button btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);
        btn_cancel.setText(getString(R.string.back_lb));

        txtheader.setText(R.string.alert);
        txttitle.setText(mess);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        Window window1 = dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void sendVerificationCode(String number) {
        // The 60-second timeout bounds Firebase's automatic SMS retrieval, and passing the
        // activity ties the callbacks to its lifecycle.
        PhoneAuthOptions options =
                PhoneAuthOptions.newBuilder(mAuth)
                        .setPhoneNumber(number)       // Phone number to verify
                        .setTimeout(60L, TimeUnit.SECONDS) // Timeout and unit
                        .setActivity(this)                 // Activity (for callback binding)
                        .setCallbacks(mCallBack)          // OnVerificationStateChangedCallbacks
                        .build();
        PhoneAuthProvider.verifyPhoneNumber(options);
    }

    /**
     * Receives the three outcomes of a code request: the code was sent, verification completed
     * without typing, or the request failed.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallBack =
            new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                @Override
                public void onCodeSent(@NonNull String s, @NonNull PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                    super.onCodeSent(s, forceResendingToken);
                    // This id, not the code itself, identifies the request, and verifyCode
                    // combines it with the code the user enters.
                    verificationId = s;
                }

                @Override
                public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
                    // Firebase can complete verification by itself. When it also supplies the SMS
                    // code, the code is put in the field and verified as if typed; with no code,
                    // this branch is skipped.
                    String code = phoneAuthCredential.getSmsCode();
                    if (code != null) {
                        EdtCode.setText(code);
                        verifyCode(code);
                    }
                }

                @Override
                public void onVerificationFailed(@NonNull FirebaseException e) {
                    // The raw Firebase error text is shown to the user.
                    String mess = e.getMessage();
                    alertNotify(mess);
                }
            };

    private void verifyCode(String code) {
        // verificationId is null before onCodeSent has fired, for example when verify is tapped
        // before the SMS request finishes or after it failed. In that case the progress dialog is
        // closed and the invalid-code alert is shown.
        if (verificationId == null) {
            ProcessDialog.dismissProgress();
            alertNotify(getString(R.string.enter_valide_code));
            return;
        }
        // A wrong code is not detected here; it surfaces as a failed task in signInWithCredential.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
        signInWithCredential(credential);
    }

    private void signInWithCredential(PhoneAuthCredential credential) {
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            ProcessDialog.dismissProgress();

                            // Routing after sign-in: "UpdatePWD" leads to UpdatePwdActivity and
                            // "UpdatePWD2" to ForgetPwdActivity. A null, empty or any other page
                            // value leads to account creation.
                            if (DesPage != null && !DesPage.isEmpty()) {
                                if (DesPage.equals("UpdatePWD")) {

                                    // The page is rewritten before the object is passed on, so
                                    // UpdatePwdActivity receives "firstTIME" rather than
                                    // "UpdatePWD". finish removes this screen from the back stack.
                                    posInputDatas.setPage("firstTIME");
                                    SwitchAtyUtil.toAty(AuthPhoneActivity.this, UpdatePwdActivity.class, posInputDatas);
                                    finish();

                                }else if(DesPage.equals("UpdatePWD2")) {
                                    // Likewise rewritten, so ForgetPwdActivity receives
                                    // "UpdatePWD".
                                    posInputDatas.setPage("UpdatePWD");
                                    SwitchAtyUtil.toAty(AuthPhoneActivity.this, ForgetPwdActivity.class, posInputDatas);
                                    finish();
                                } else {
                                    registerUser();
                                }
                            } else {
                                registerUser();
                            }

                        } else {
                            ProcessDialog.dismissProgress();
                            // The failed task's exception message is shown as the notice text.
                            String message = task.getException().getMessage();
                            alertNotify(message);
                        }
                    }
                });
    }


    private void registerUser() {
        // A new progress dialog is needed here because the verification one was dismissed before
        // this call.
        ProcessDialog.showProgress(AuthPhoneActivity.this, getString(R.string.loading_create_acc));
        Log.e(TAG, "signUpUser: start");
        // Posts the profile taken from PosInputDatas in onCreate. Retrofit runs the callbacks
        // below on the main thread, so they can work with the dialogs directly.
        Call<UserProfile> call = ServiceGenerator.get().createUserAcc(userObj);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(@NonNull Call<UserProfile> call, @NonNull Response<UserProfile> response) {
                // This local shadows the userObj field: it holds the server's reply, and the field
                // sent in the request is left unchanged.
                UserProfile userObj = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");

                if (userObj != null) {
                    Log.e(TAG, "signUpUser:  End ");
                    Log.e("signUpUser Response ", userObj.toString());
                    String status = userObj.getStatus();
                    // Only "1" and "01" count as success. Any other status just closes the
                    // progress dialog with no message to the user.
                    if (status.equals("1") || status.equals("01")) {

                        ProcessDialog.dismissProgress();
                        Log.e(TAG, "onProccessResult: ");
                        alertSignUpEnds(phoneNumber);
                    } else {
                        Log.e(TAG, "signUpUser--> payment_failed");
                        ProcessDialog.dismissProgress();
                    }
                } else {
                    // Retrofit gives a null body for an unsuccessful HTTP status, so such replies
                    // end here with the generic error message.
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    alertNotify(getString(R.string.err_occured));
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserProfile> call, @NonNull Throwable t) {
                // Network errors and response conversion failures arrive here, and the throwable's
                // message is shown as is.
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                String errorMss = t.getMessage();
                alertNotify(errorMss);
            }
        });

    }

    /**
     * Welcome dialog shown after the account is created; its only button leads onward.
     */
    private void alertSignUpEnds(String mPhoneNumber) {

        dialog_alert = new Dialog(AuthPhoneActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertda);
        dialog_alert.setCanceledOnTouchOutside(false);
        Window window = dialog_alert.getWindow();
        window.setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_validate);
        TextView txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);
        btn_cancel.setText(R.string.ok);
        txtheader.setText(R.string.welcome);
        String Mess = getString(R.string.acc_created_ss);
        txttitle.setText(Mess);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                // Passes the plus-prefixed number as the PHONE extra. finish keeps the back button
                // from returning to verification.
                startActivity(new Intent(AuthPhoneActivity.this, EstablishementActivity.class).putExtra("PHONE", mPhoneNumber));
                finish();
            }
        });
        dialog_alert.show();
        Window window1 = dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
