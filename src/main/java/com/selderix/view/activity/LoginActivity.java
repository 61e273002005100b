package com.selderix.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.auto_tellecollect.TeleCollectJobService;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.User;
import com.selderix.network.mosa_db.UserData;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.biz_utils.ConfigUtils;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.activity.mosalite.AuthPhoneActivity;
import com.selderix.view.activity.setting.SettingMenuActivity;
import com.selderix.view.base.AbcBaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen. It takes the establishment picked in EstablishementActivity from the
 * "posInputDatas" extra (user name = phone with the 237 prefix, establishment name and code, bank
 * etab); started without it, it falls back to the session values stored by the last login. The
 * user name and password go to MosaAPI.userLogin; on status "01" the session is written to
 * BICODE_PREF, the daily automatic telecollect (TeleCollectJobService) is scheduled and
 * MainActivity opens. The terminal administrator credentials open
 * SettingMenuActivity without any server call.
 */
public class LoginActivity extends AbcBaseActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();
    private static final String MY_PREFS_NAME = Global_Contants.MY_PREFS_NAME;
    /**
     * Page value that makes AuthPhoneActivity go on to ForgetPwdActivity after the code check.
     */
    private static final String PAGE_FORGOT_PWD = "UpdatePWD2";

    private EditText etUserName;
    private EditText etPassword;

    /**
     * Establishment the user logs in to: from the extra, else from the stored session.
     */
    private String estName;
    private String estCode;
    private String userEtab;

    /**
     * Reads the establishment, fills the form and wires the login button and the forgot-password
     * link.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setActionBarTitle(getString(R.string.login_title));

        readEstablishment();

        TextView tvEstab = findViewById(R.id.tv_login_estab);
        tvEstab.setText(estName);
        etUserName = findViewById(R.id.et_login_username);
        etPassword = findViewById(R.id.et_login_password);
        if (posInputDatas.getUserName() != null) {
            etUserName.setText(posInputDatas.getUserName());
        }

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
        findViewById(R.id.tv_forgot_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgotPassword();
            }
        });
    }

    /**
     * Takes the establishment from the "posInputDatas" extra. Without the extra (a return to the
     * login after inactivity, sign-off or a password change) the values of the last session in
     * BICODE_PREF are used instead, and the bank etab defaults to MosaUserETAB.
     */
    private void readEstablishment() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra(SwitchAtyUtil.posInputDatas);
        if (posInputDatas == null) {
            Log.d(TAG, "readEstablishment: no posInputDatas, using the stored session");
            posInputDatas = new PosInputDatas();
            posInputDatas.setUserName(prefs.getString(Global_Contants.LITE_USER_NAME, null));
            posInputDatas.setEstName(prefs.getString(Global_Contants.LITE_ESTAB_NAME, null));
            posInputDatas.setEstCode(prefs.getString(Global_Contants.LITE_ESTAB_CODE, null));
            posInputDatas.setUserEtab(prefs.getString(Global_Contants.LITE_USER_ETAB_BANK, null));
        }
        estName = posInputDatas.getEstName();
        estCode = posInputDatas.getEstCode();
        userEtab = posInputDatas.getUserEtab();
        if (TextUtils.isEmpty(userEtab)) {
            userEtab = Global_Contants.MosaUserETAB;
        }
    }

    /**
     * Checks that both fields are filled. The administrator credentials open the terminal
     * settings; any other pair is sent to the server.
     */
    private void login() {
        String userName = etUserName.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        if (userName.isEmpty()) {
            Global_Contants.alertNotify(this, getString(R.string.enter_user_name));
            return;
        }
        if (password.isEmpty()) {
            Global_Contants.alertNotify(this, getString(R.string.enterpwd));
            return;
        }
        if (userName.equals(Global_Contants.SelderixAdminUN) && password.equals(Global_Contants.SelderixAdminPWD)) {
            Log.d(TAG, "login: administrator, opening the terminal settings");
            SettingMenuActivity.launch(this, ConfigUtils.getCurrentMerchantID());
            return;
        }
        userLogin(userName, password);
    }

    /**
     * Posts User(etab, userName, SHA-512 of the password, IMEI, IMEI) to /monet/login. Status "01"
     * opens the session and schedules the automatic telecollect; any other status, an empty reply
     * or a network failure shows a message.
     */
    private void userLogin(final String userName, String password) {
        String imei = getImei();
        User user = new User(userEtab, userName, Global_Contants.generateHash(password), imei, imei);

        ProcessDialog.showProgress(this, getString(R.string.login_loading));
        Call<User> call = ServiceGenerator.get().userLogin(user);
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                ProcessDialog.dismissProgress();
                User result = response.body();
                if (result == null) {
                    Log.e(TAG, "userLogin: empty reply, HTTP " + response.code());
                    Global_Contants.alertNotify(LoginActivity.this, getString(R.string.err_occured));
                    return;
                }
                Log.d(TAG, "userLogin: status " + result.getSuccess());
                if (Global_Contants.LoginStatus01.equals(result.getSuccess())) {
                    saveSession(userName, result);
                    TeleCollectJobService.schedule(getApplicationContext());
                    SwitchAtyUtil.toAty(LoginActivity.this, MainActivity.class);
                    finish();
                } else {
                    String message = result.getMessage();
                    if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.err_occured);
                    }
                    Global_Contants.alertNotify(LoginActivity.this, message);
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "userLogin: onFailure " + t.getMessage());
                Global_Contants.alertNotify(LoginActivity.this, getString(R.string.err_occur_request));
            }
        });
    }

    /**
     * Writes the session keys the other screens read. The establishment picked before the login
     * wins over the one in the reply; the subscription status defaults to "0" (not subscribed)
     * when the reply carries no subscription.
     */
    private void saveSession(String userName, User result) {
        UserData data = result.getmData();
        User.Subs subs = result.getSub();

        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putString(Global_Contants.Pref_TokenKey, result.getToken());
        editor.putString(Global_Contants.LITE_MERCHANT_ID, result.getMercd());
        editor.putString(Global_Contants.LITE_USER_NAME, userName);
        editor.putString(Global_Contants.MosaUserName, userName);
        editor.putString(Global_Contants.LITE_ESTAB_NAME, estName);
        editor.putString(Global_Contants.LITE_ESTAB_CODE, estCode);
        editor.putString(Global_Contants.LITE_USER_ETAB_BANK, userEtab);
        editor.putString(Global_Contants.LITE_USER_PHONE, userName);
        if (data != null) {
            if (!TextUtils.isEmpty(data.getPhone())) {
                editor.putString(Global_Contants.LITE_USER_PHONE, data.getPhone());
            }
            if (TextUtils.isEmpty(estName)) {
                editor.putString(Global_Contants.LITE_ESTAB_NAME, data.getEtabName());
            }
            if (TextUtils.isEmpty(estCode)) {
                editor.putString(Global_Contants.LITE_ESTAB_CODE, data.getEtabCode());
            }
            if (!TextUtils.isEmpty(data.getEtab())) {
                editor.putString(Global_Contants.LITE_USER_ETAB_BANK, data.getEtab());
            }
            editor.putString(Global_Contants.LITE_USER_FULL_NAMES, data.getFullName());
            editor.putString(Global_Contants.LITE_USER_profile, data.getProfil());
            editor.putString(Global_Contants.LITE_USER_userEmail, data.getEmail());
        }
        if (subs != null) {
            editor.putString(Global_Contants.PRE_Printer_Acc_Status, TextUtils.isEmpty(subs.getSta()) ? "0" : subs.getSta());
            editor.putString(Global_Contants.PRE_SubPakName, subs.getSubsname());
            editor.putString(Global_Contants.PRE_SubPakAmount, subs.getAmount());
            editor.putString(Global_Contants.PRE_SubPakDate, subs.getDou());
            editor.putString(Global_Contants.PRE_SubPakExpDate, subs.getExpdate());
        } else {
            editor.putString(Global_Contants.PRE_Printer_Acc_Status, "0");
        }
        editor.apply();
    }

    /**
     * Starts the phone check of AuthPhoneActivity with page "UpdatePWD2"; after the code, it opens
     * ForgetPwdActivity, which reads the user name (phone with 237) and the establishment code.
     */
    private void forgotPassword() {
        String userName = etUserName.getText().toString().trim();
        if (userName.isEmpty()) {
            Global_Contants.alertNotify(this, getString(R.string.enter_user_name));
            return;
        }
        PosInputDatas datas = new PosInputDatas();
        datas.setUserName(userName);
        datas.setEstName(estName);
        datas.setEstCode(estCode);
        datas.setUserEtab(userEtab);
        datas.setPage(PAGE_FORGOT_PWD);
        SwitchAtyUtil.toAty(this, AuthPhoneActivity.class, datas);
    }

    /**
     * The device IMEI (ANDROID_ID when there is none); "XXX", the code's placeholder, when it
     * cannot be read.
     */
    private String getImei() {
        try {
            String imei = Global_Contants.getIMEINumber(this);
            return TextUtils.isEmpty(imei) ? "XXX" : imei;
        } catch (Exception e) {
            Log.e(TAG, "getImei: " + e.getMessage());
            return "XXX";
        }
    }
}
