/*
 * Lets a logged-in user change their password. onCreate takes PosInputDatas from the intent and
 * pre-fills the user name. A click on the validate button runs updatePWD, which checks the fields
 * in order and the network state, then calls updateUserPWD. updateUserPWD hashes both passwords,
 * builds a UserCredential from the intent data and sends it asynchronously through Retrofit with
 * the stored token. A success status shows a dialog that leads to LoginActivity. Every other
 * outcome shows a message dialog, and every dialog is held in the shared dialog_alert field.
 */
package com.selderix.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.model.UserCredential;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.User;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.base.AbcBaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UpdatePwdActivity extends AbcBaseActivity implements TextView.OnEditorActionListener, View.OnKeyListener {

    private static String TAG = "UpdatePwdActivity";
    /**
     * uNameEdit is pre-filled and only checked for emptiness. The request itself takes the user
     * name from posInputDatas.
     */
    EditText newPwdEdit, oldPwdEdit, confirmPwdEdit, uNameEdit;
    String oldpwd;
    String userName;
    Button btnValidate;
    /**
     * Shared by the three alert methods; each call replaces the reference. Button listeners
     * dismiss whatever dialog the field holds when they are clicked.
     */
    Dialog dialog_alert;
    /**
     * The same preferences file that holds the session token.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    PosInputDatas posInputDatas;

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_pass);

        context = this;

        newPwdEdit = (EditText) findViewById(R.id.new_pwd);
        oldPwdEdit = (EditText) findViewById(R.id.old_pwd);
        confirmPwdEdit = (EditText) findViewById(R.id.cnfm_pwd);
        uNameEdit = (EditText) findViewById(R.id.merchantId);

        posInputDatas = (PosInputDatas) this.getIntent().getSerializableExtra("posInputDatas");

        // The intent must carry posInputDatas, or this line fails. Its user name is kept in
        // userName and shown in the field.
        userName = posInputDatas.getUserName();
        uNameEdit.setText(userName);
        btnValidate = (Button) findViewById(R.id.btnValPwd);
        btnValidate.setOnClickListener(this);
    }

    /**
     * Returns "XXX" when no token has been stored.
     */
    public String getToken() {

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String retoken = prefs.getString(Global_Contants.Pref_TokenKey, "XXX");

        return retoken;

    }

    private void moveToLogin() {
        Intent in = new Intent(this, LoginActivity.class);
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);
    }

    @Override
    public void doLogout() {
        super.doLogout();
        moveToLogin();
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        updatePWD();

    }


    /**
     * No active network gives a null NetworkInfo and false. Any exception is logged and also
     * yields false.
     */
    public boolean isConnected() {
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();

            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
        }

        return connected;
    }

    /**
     * The checks run in order, and only the first failure is reported. For example, an empty new
     * password with a different confirmation shows only the new-password prompt. The match test is
     * exact and case-sensitive.
     */
    private void updatePWD() {
        String username = uNameEdit.getText().toString();
        String oldpwd = oldPwdEdit.getText().toString();
        String newpwd = newPwdEdit.getText().toString();
        String cnfpwd = confirmPwdEdit.getText().toString();

        if (TextUtils.isEmpty(username)) {
            alertDialogBox(getResources().getString(R.string.enter_user_name));
        } else if (TextUtils.isEmpty(oldpwd)) {
            alertDialogBox(getResources().getString(R.string.enter_oldpass));
        } else if (TextUtils.isEmpty(newpwd)) {
            alertDialogBox(getResources().getString(R.string.enter_new_pass));

        } else if (TextUtils.isEmpty(cnfpwd)) {
            alertDialogBox(getResources().getString(R.string.enter_confimpwd));
        } else if (!newpwd.equals(cnfpwd)) {
            alertDialogBox(getResources().getString(R.string.enter_new_not_same));
        } else if (!isConnected()) {
            // Closes any progress dialog still showing before the offline message appears.
            ProcessDialog.dismissProgress();
            alertDialogBox(getText(R.string.DisplayException_Text_NetworkDisconnected) + "\n" + getText(R.string.connect_try));
        } else {
            updateUserPWD(newpwd, oldpwd);
        }

    }


    /**
     * A second request path that sends a User with the establishment constant and the userName
     * field. The token is prefixed with "Bearer ", and "01" in success counts as success.
     */
    private void pwdUpdate(String newpwd, String oldpwd) {
        ProcessDialog.showProgress(context, " Updating  Password ... ");

        User user = new User();

        // Both passwords go through the same hash, so the server receives and compares hashes,
        // never the typed text.
        newpwd = Global_Contants.generateHash(newpwd);
        oldpwd = Global_Contants.generateHash(oldpwd);

        user.setNewpwd(newpwd);
        user.setOldpwd(oldpwd);

        user.setEtab(Global_Contants.MOSA_ETAB);
        user.setUname(userName);

        String token = getToken();

        Log.e(TAG, "clientLoginX: token loaded");
        Log.e(TAG, "clientLogin: start");

        Call<User> core = ServiceGenerator.post().editPwdService(user, "Bearer " + token);


        core.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> core, Response<User> response) {
                User msg = response.body();
                // Only logs the body; the branch below decides the outcome.
                if (msg!=null) {
                    Log.e("Login clientLogin GIM ", msg.toString());
                }
                // An empty body hides the progress and tells the user.
                if (response.body() != null) {
                    String msgs = msg.getMessage();
                    String cod = msg.getSuccess();

                    Log.e(TAG, "clientLogin: Request End ");
                    if (cod.equals("01")) {
                        Log.e(TAG, "clientLogin  in App succcesful--> ");
                        ProcessDialog.dismissProgress();
                        alertSuccess();

                    } else {
                        Log.e(TAG, "clientLogin --> " + msgs);
                        ProcessDialog.dismissProgress();
                        alertDialogBox(msgs);

                    }
                } else {
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "clientLogin: Body Nulled");
                    alertDialogBox(getString(R.string.err_occured));
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: clientLogin " + t.getMessage());
                String error = t.getMessage();
                alertDialogBox(error);


            }
        });

    }

    /**
     * The merchant code comes from getEstCode, and both modifier and login name are the intent's
     * user name. Password carries the old hash and Rpassword the new one.
     */
    private void updateUserPWD(String newpwd, String oldpwd) {

        ProcessDialog.showProgress(context, " Updating  Password ... ");


         newpwd = Global_Contants.generateHash(newpwd);
         oldpwd = Global_Contants.generateHash(oldpwd);

        String userCode, modifier, loginName;
        userCode = posInputDatas.getEstCode();
        modifier = posInputDatas.getUserName();
        loginName = posInputDatas.getUserName();

        UserCredential uCredential = new UserCredential();
        uCredential.setMerchantCod(userCode);
        uCredential.setModifier(modifier);
        uCredential.setUserName(loginName);
        uCredential.setPassword(oldpwd);
        uCredential.setRpassword(newpwd);

        ProcessDialog.showProgress(UpdatePwdActivity.this, getString(R.string.update_loading));

        Log.e(TAG, "signUpUser: start");
        String token = getToken();

        // Unlike pwdUpdate, the token is passed without a "Bearer " prefix.
        Call<UserCredential> core = ServiceGenerator.get().modifyPassword(uCredential, token);
        core.enqueue(new Callback<UserCredential>() {
            @Override
            public void onResponse(Call<UserCredential> call, Response<UserCredential> response) {

                UserCredential psd_response = response.body();

                Log.e(TAG, "signUpUser: ----**> Response");

                // Retrofit runs these callbacks on the main thread, so the dialogs can be shown
                // directly.
                if (psd_response != null) {
                    Log.e(TAG, "signUpUser:  End ");
                    Log.e("signUpUser Response ", psd_response.toString());
                    String code = psd_response.getStatus();
                    // Status "1" and "01" are both treated as success.
                    if (code.equals("1") || code.equals("01")) {
                        ProcessDialog.dismissProgress();
                        Log.e(TAG, "onProccessResult: ");
                        alertSuccess();
                    } else {
                        Log.e(TAG, "signUpUser--> payment_failed");
                        // The server's message is shown as is, under the al_alert header.
                        String msgs = psd_response.getMessage();

                        alertNormal(msgs);
                        ProcessDialog.dismissProgress();
                    }

                } else {
                    // As in pwdUpdate, an empty body closes the progress and tells the user.
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    alertNormal(getString(R.string.err_occured));
                }

            }

            @Override
            public void onFailure(Call<UserCredential> call, Throwable t) {
                // Network or conversion errors show the throwable's message in the dialog.
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                String error = t.getMessage();
                alertNormal(error);
            }
        });
    }


    /**
     * Cannot be closed by touching outside. OK opens LoginActivity and finishes this screen, so
     * the user signs in again with the new password.
     */
    private void alertSuccess() {

        dialog_alert = new Dialog(UpdatePwdActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertda);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(this.getDrawable(R.drawable.custom_dialog_background));

        Button button_validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        TextView txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);
        button_validate.setText("OK");
        txtheader.setText(R.string.alert_label);
        txttitle.setText(" Your Password Has been Updated \n\n Click \"OK\" to Login");

        button_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog_alert.dismiss();

                SwitchAtyUtil.toAty(UpdatePwdActivity.this, LoginActivity.class);
                UpdatePwdActivity.this.finish();

            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Builds the same layout as alertNormal but uses the alert_label header. Both buttons only
     * dismiss the dialog.
     */
    private void alertDialogBox(String message) {

        dialog_alert = new Dialog(UpdatePwdActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(this.getDrawable(R.drawable.custom_dialog_background));

        Button button_validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button button_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);
        button_validate.setText(getString(R.string.back_lb));
        txtheader.setText(R.string.alert_label);
        txttitle.setText(message);

        button_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Used by updateUserPWD for server messages and errors. It differs from alertDialogBox only in
     * the al_alert header text.
     */
    private void alertNormal(String message) {

        dialog_alert = new Dialog(UpdatePwdActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(this.getDrawable(R.drawable.custom_dialog_background));

        Button button_validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button button_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);
        button_validate.setText(getString(R.string.back_lb));
        txtheader.setText(R.string.al_alert);
        txttitle.setText(message);

        button_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });
        button_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
