/*
 * Lets a user set a new password for the account and establishment carried in by the intent. The
 * screen fills the name field from the incoming PosInputDatas. Validation then checks the fields
 * in a fixed order before any network call. The new password is hashed and posted with a token
 * from preferences. Success shows a dialog that leads back to EstablishementActivity, and every
 * other outcome shows an alert.
 */
package com.selderix.view.activity.mosalite;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.model.UserCredential;
import com.selderix.network.Global_Contants;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.base.AbcBaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetPwdActivity extends AbcBaseActivity {

    /**
     * Must come from the intent extra "posInputDatas". Its user name and establishment code are
     * the values actually sent to the server.
     */
    PosInputDatas posInputDatas;
    EditText newPwdEdit, confirmPwdEdit;
    EditText uNameEdit;
    String userName, oldpwd;
    Button btnValidate;
    Dialog dialog_alert;
    private Context context;
    private static String TAG = "ForgetPwdActivity";
    /**
     * Same preferences file EstablishementActivity writes to. The token is read from here.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        context =ForgetPwdActivity.this;

        newPwdEdit = findViewById(R.id.new_pwd);
        confirmPwdEdit = findViewById(R.id.cnfm_pwd);
        uNameEdit = findViewById(R.id.merchantId);
        // If the extra is missing this is null, and the next line throws.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        userName = posInputDatas.getUserName();
        uNameEdit.setText(userName);

        btnValidate = findViewById(R.id.btnValPwd);
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePWD();
            }
        });
    }

    /**
     * True only when an active network exists and is both available and connected. No network or
     * an exception gives false.
     */
    public boolean isConnected() {
        boolean bool = false;
        try {
            ConnectivityManager manager = (ConnectivityManager) getApplicationContext().getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo localNetworkInfo = manager.getActiveNetworkInfo();
            if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable()) && (localNetworkInfo.isConnected())) {
                return true;
            } else {
                return false;
            }
        } catch (Exception localException) {
            Log.e("Connectivity Exception", localException.getMessage());
            bool = false;
        }
        return bool;
    }

    /**
     * Checks run in order and the first failure alerts and returns. For example, "abc1" against
     * "abc2" passes the empty checks but fails the match check.
     */
    private void updatePWD() {

        // Used only for the empty check. The request takes the user name from posInputDatas
        // instead.
        String merchantId = uNameEdit.getText().toString();
        String newPwd = newPwdEdit.getText().toString();
        String confirmPwd = confirmPwdEdit.getText().toString();

        if (TextUtils.isEmpty(merchantId)) {
            alertDialogBox(getResources().getString(R.string.enter_user_name));
            return;
        }
        if (TextUtils.isEmpty(newPwd)) {
            alertDialogBox(getResources().getString(R.string.enter_new_pass));
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            alertDialogBox(getResources().getString(R.string.enter_confimpwd));
            return;
        }

        if (!newPwd.equals(confirmPwd)) {
            alertDialogBox(getResources().getString(R.string.enter_new_not_same));
            return;
        }
        // Called even though no progress dialog is open yet, so an offline attempt never leaves a
        // spinner showing.
        if (!isConnected()) {
            ProcessDialog.dismissProgress();
            String content = (getText(R.string.DisplayException_Text_NetworkDisconnected) + "\n" + getText(R.string.connect_try));
            alertDialogBox(content);
            return;
        }

        updateUserPWD(newPwd);
    }

    /**
     * Sends only the hash of the new password. The merchant code comes from the chosen
     * establishment, and the same user name fills both the modifier and user name fields.
     */
    private void updateUserPWD(String userPin) {

        ProcessDialog.showProgress(context, " Updating  Password ... ");

        String newPwdEncoded = Global_Contants.generateHash(userPin);
        String userEtablishment = posInputDatas.getEstCode();
        String userName = posInputDatas.getUserName();
        String userCodeP = posInputDatas.getUserName();

        UserCredential user = new UserCredential();

        user.setMerchantCod(userEtablishment);
        user.setModifier(userName);
        user.setUserName(userCodeP);
        user.setRpassword(newPwdEncoded);


        ProcessDialog.showProgress(ForgetPwdActivity.this, getString(R.string.update_loading));
        Log.e(TAG, "signUpUser: start");
        
        // Falls back to "XXX" when no token has been stored.
        String token = getToken();
        Call<UserCredential> call = ServiceGenerator.get().forgotPassword(user,token);
        call.enqueue(new Callback<UserCredential>() {
           
            @Override
            public void onResponse(Call<UserCredential> call, Response<UserCredential> response) {

                UserCredential result = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");

                if (result != null) {
                    Log.e(TAG, "signUpUser:  End ");
                    Log.e("signUpUser Response ", result.toString());
                    String status = result.getStatus();

                    // Both "1" and "01" count as success.
                    if (status.equals("1")|| status.equals("01")){
                        ProcessDialog.dismissProgress();

                        Log.e(TAG, "onProccessResult: ");
                       alertSuccess();
                    } else {
                        Log.e(TAG, "signUpUser--> payment_failed");
                        String message = result.getMessage();
                        alertNormal(message);
                        ProcessDialog.dismissProgress();
                    }

                } else {
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    // A null body shows the HTTP code. For example, a 500 reply shows " Password
                    // update failed (500)".
                    alertNormal(" Password update failed (" + response.code() + ")");
                }

            }

            @Override
            public void onFailure(Call<UserCredential> call, Throwable t) {
                // Shows the throwable's own message as the alert text.
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                String title_text = t.getMessage();
                alertNormal(title_text);
            }
        });

    }

    private String getToken(){
        String myToken;
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        myToken = prefs.getString(Global_Contants.Pref_TokenKey, "XXX");
        return myToken;
    }

    /**
     * The OK button closes the dialog and goes to EstablishementActivity through toAtyClose.
     */
    private void alertSuccess() {
        dialog_alert = new Dialog(ForgetPwdActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertda);
        dialog_alert.setCanceledOnTouchOutside(false);

        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btnOkay = dialog_alert.findViewById(R.id.btn_validate);
        TextView txtHeader = dialog_alert.findViewById(R.id.txtheader);
        TextView txtTitle = dialog_alert.findViewById(R.id.txttitle);
        btnOkay.setText("OK");
        txtHeader.setText(R.string.alert_label);
        txtTitle.setText(" Your Password Has been Updated" + "\n\n Click \"OK\" to Login");

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
                SwitchAtyUtil.toAtyClose(ForgetPwdActivity.this, EstablishementActivity.class);
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Used for input and connectivity problems. Both buttons only dismiss it. It differs from
     * alertNormal only in the header string.
     */
    private void alertDialogBox(String message) {
        dialog_alert = new Dialog(ForgetPwdActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);

        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btnValidate = dialog_alert.findViewById(R.id.btn_validate);
        Button btnCancel = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtHeader = dialog_alert.findViewById(R.id.txtheader);
        TextView txtTitle = dialog_alert.findViewById(R.id.txttitle);
        btnValidate.setText(getString(R.string.back_lb));
        txtHeader.setText(R.string.alert_label);
        txtTitle.setText(message);
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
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
     * Used for server replies and failures, with the al_alert header. Both buttons only dismiss
     * it.
     */
    private void alertNormal(String message) {
        dialog_alert = new Dialog(ForgetPwdActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);

        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btnValidate = dialog_alert.findViewById(R.id.btn_validate);
        Button btnCancel = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtHeader = dialog_alert.findViewById(R.id.txtheader);
        TextView txtTitle = dialog_alert.findViewById(R.id.txttitle);
        btnValidate.setText(getString(R.string.back_lb));
        txtHeader.setText(R.string.al_alert);
        txtTitle.setText(message);
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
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
