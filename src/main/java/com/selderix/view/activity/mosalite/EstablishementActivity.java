/*
 * Lets a user find the establishments tied to their phone number and pick one before logging in. A
 * button tap checks the typed number, adds a prefix and posts it to the server. The reply either
 * opens a list of establishments, sends the user to phone authentication to reset the password, or
 * shows an alert. Choosing an establishment copies its details and the user name into
 * posInputDatas and opens LoginActivity. The activity also handles a press-back-twice exit and
 * turns the device's system keys back on when it pauses.
 */
package com.selderix.view.activity.mosalite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.iwomi.mosa.R;
import com.selderix.model.Establishement;
import com.selderix.model.UserEstablishment;
import com.selderix.network.Global_Contants;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.PdaHelper;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EstablishementActivity extends AbcBaseActivity {

    /**
     * Empty tag, so every log line from this class carries a blank tag.
     */
    private static String TAG = "";
    private EditText EtMerchantId;
    /**
     * Same preferences file name that ForgetPwdActivity reads its token from.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    /**
     * Empty until a valid submit. After that it holds the prefixed number, which is reused when an
     * establishment is picked and in the password-reset branch.
     */
    private String mUserName = "";
    /**
     * Cleared before each request and replaced by the server's list. Its order must match the
     * dialog rows, because a row index is used to look up the chosen entry.
     */
    List<Establishement> establishementList;
    /**
     * Carries the chosen values to the next activity and is filled step by step as the flow goes
     * on.
     */
    public PosInputDatas posInputDatas;
    /**
     * Holds the most recently built dialog. Each alert call overwrites it.
     */
    Dialog dialog_alert;

    /**
     * Starts false, so onBackPressed ignores back unless something sets this to true.
     */
    boolean shouldAllowBack = false;
    String mIpAddress = "XXX";
    String mImeiNumber = "XXX";
    String mSerialNumber = "XXX";
    /**
     * An empty value or "0" lets the back key call exit(). Any other value makes the key do
     * nothing.
     */
    String backBtnState = "";
    /**
     * Time in milliseconds of the last first back press. It starts at 0, so the first press always
     * shows the toast, because the current time is far more than 2000 ms past it.
     */
    private long exitTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_establishement);
        establishementList = new ArrayList<>();
        posInputDatas = new PosInputDatas();
       setActionBarTitle(getString(R.string.find_estb));
        initComponent();
    }

    /**
     * Only logs the device IP, IMEI and serial, without storing them.
     */
    private void componentTest() {
        String mIPAddress = Global_Contants.getLocalIpAddress();
        Log.e(TAG, "componentTest: mIPAddress ---->>  "+mIPAddress );

        String imeiNumber = Global_Contants.getIMEINumber(EstablishementActivity.this);
        Log.e(TAG, "componentTest: imeiNumber ---->>  "+imeiNumber );

        String serialNumber = Global_Contants.getSerialNumber(EstablishementActivity.this);
        Log.e(TAG, "componentTest: serialNumber ---->>  "+serialNumber );
    }

    /**
     * Reads device IP, IMEI and serial into fields and saves them in preferences. If any lookup
     * throws, the catch skips apply(), so nothing is saved even though earlier fields may already
     * have been updated.
     */
    private void setSecureData() {
        try {
            mIpAddress = Global_Contants.getLocalIpAddress();
            Log.d(TAG, "setSecureData: mIPAddress ---->>  "+mIpAddress );
            mImeiNumber = Global_Contants.getIMEINumber(EstablishementActivity.this);
            Log.d(TAG, "setSecureData: imeiNumber ---->>  "+mImeiNumber );
            mSerialNumber = Global_Contants.getSerialNumber(EstablishementActivity.this);
            Log.d(TAG, "setSecureData: serialNumber ---->>  "+mSerialNumber );

            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(Global_Contants.LITE_USER_IpAddress, mIpAddress);
            editor.putString(Global_Contants.LITE_USER_ImeiNumber, mImeiNumber);
            editor.putString(Global_Contants.LITE_USER_SerialNumber, mSerialNumber);
            editor.apply();
        } catch (Exception ex){
            Log.d(TAG, "setSecureData: Error "+ex.getMessage());
        }

    }

    /**
     * Wires the search button and the sign-up button. Must run after setContentView so
     * findViewById can resolve the views.
     */
    private void initComponent() {
      EtMerchantId = findViewById(R.id.merchantId);

        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset so that an earlier result cannot be shown if this request fails.
                establishementList = new ArrayList<>();
                mUserName = EtMerchantId.getText().toString().trim();
                // A trimmed entry shorter than 4 characters is rejected. For example "  699 "
                // becomes "699", which has length 3 and shows the alert.
                if (mUserName.isEmpty() || mUserName ==null || mUserName.length() < 4){
                    String validTab = getString(R.string.valid_phone);
                    alertNotify(validTab);
                } else {
                    // For example "6991" becomes "2376991". This prefixed value is sent and kept
                    // for later screens.
                    mUserName  = "237"+mUserName;
                    getEstablishment();
                }

            }
        });

        findViewById(R.id.btnToSignUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwitchAtyUtil.toAty(EstablishementActivity.this,RegisterActivity.class);

            }
        });

    }

    /**
     * Posts the user name and a fixed establishment code, shows a progress dialog, and handles the
     * reply asynchronously. Every branch of the callback dismisses the progress dialog.
     */
    private void getEstablishment() {

        UserEstablishment estab = new UserEstablishment();
        estab.setUserName(mUserName);
        estab.setEtab(Global_Contants.MosaUserETAB);

        ProcessDialog.showProgress(EstablishementActivity.this, getString(R.string.loading_estab));
        Log.e(TAG, "signUpUser: start");

        Call<UserEstablishment> call = ServiceGenerator.get().getEstablishment(estab);
        call.enqueue(new Callback<UserEstablishment>() {
            @Override
            public void onResponse(Call<UserEstablishment> call, Response<UserEstablishment> response) {
                UserEstablishment result = response.body();
                Log.e(TAG, "signUpUser: ----**> Response");
                // Default to empty strings so the status checks below fall into the alert path
                // when the body cannot be read.
                String status = "";
                String message = "";

                // A null body throws here. The catch keeps status as "", and the null-body branch
                // below then reports the error.
                try {
                    status = result.getStatus();
                    message = result.getMessage();
                } catch (Exception ex) {
                    Log.e(TAG, "onResponse: -->> "+ex.getMessage() );
                }
                if (result != null) {
                    Log.e("Login Response GIM ", result.toString());
                }

                if (response.body() != null) {
                    Log.e(TAG, "signUpUser: Request End ");
                    // "01" means establishments were found, so the returned list replaces the
                    // field and the picker opens.
                    if (status.equals("01")){
                        ProcessDialog.dismissProgress();
                        establishementList = result.getEstablishementList();
                        dialogEstablishment();
                        Log.e(TAG, "onProccessResult: ");
                    } else if (status.equals("4")){
                        ProcessDialog.dismissProgress();
                        posInputDatas.setUserName(mUserName);
                        posInputDatas.setPage("UpdatePWD");
                        SwitchAtyUtil.toAty(EstablishementActivity.this, AuthPhoneActivity.class, posInputDatas);
                    } else {
                        alertNotify(message);
                        Log.e(TAG, "signUpUser--> payment_failed");
                        ProcessDialog.dismissProgress();
                    }

                } else {
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    Log.e(TAG, "onResponse: Body Nulled");
                    String alert = getString(R.string.err_occured);
                    alertNotify(alert);
                }

            }

            @Override
            public void onFailure(Call<UserEstablishment> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                t.getMessage();
                String alert = getString(R.string.err_occur_request);
                alertNotify(alert);
            }
        });

    }

    /**
     * Shows the establishment names in a custom-layout dialog that cannot be closed by touching
     * outside it.
     */
    private void dialogEstablishmentNEW(){
        dialog_alert = new Dialog(EstablishementActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_etab_list);
        dialog_alert.setCanceledOnTouchOutside(false);
        TextView txtHeader = dialog_alert.findViewById(R.id.txtheader);
        ListView list_item = dialog_alert.findViewById(R.id.list_item_dc);
        txtHeader.setText(R.string.select_etab);
        List<String> listItem = new ArrayList<>();
        for (int i = 0; i < establishementList.size(); i++) {
            listItem.add(establishementList.get(i).getEtbName());
        }
        ArrayAdapter<String> item = new ArrayAdapter<>(EstablishementActivity.this,
                R.layout.support_simple_spinner_dropdown_item, listItem);
        list_item.setAdapter(item);

        dialog_alert.show();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Builds one row per establishment name, in list order, so that a tapped row index `which`
     * matches establishementList directly.
     */
    private void dialogEstablishment(){
        List<String> listItem = new ArrayList<>();

        for (int i = 0; i < establishementList.size(); i++) {
            listItem.add(establishementList.get(i).getEtbName());
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(EstablishementActivity.this);
        builder.setTitle(R.string.select_etab);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_row_item, listItem);
        // A checked index of -1 means no row starts selected. Tapping a row closes the dialog and
        // continues at once.
        builder.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

                posInputDatas.setEstName(establishementList.get(which).getEtbName());
                posInputDatas.setEstCode(establishementList.get(which).getEtbCode());
                posInputDatas.setUserName(mUserName);
                // Name, code, user name and the entry's own etab go to LoginActivity together.
                posInputDatas.setUserEtab(establishementList.get(which).getEtab());

                SwitchAtyUtil.toAty(EstablishementActivity.this, LoginActivity.class, posInputDatas);
            }

        });

        builder.show();

    }

    /**
     * Shows the message in a one-button custom dialog that touches outside cannot close. The
     * button dismisses whatever dialog dialog_alert holds when it is clicked.
     */
    private void alertNotify(String message){
        dialog_alert = new Dialog(EstablishementActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));
        Button btnCancel = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtHeader = dialog_alert.findViewById(R.id.txtheader);
        TextView txtTitle = dialog_alert.findViewById(R.id.txttitle);
        btnCancel.setText(getString(R.string.back_lb));
        txtHeader.setText(R.string.alert_label);
        txtTitle.setText(message);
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
     * Builds a full-width, non-cancelable two-button dialog. Each button shows a short toast and
     * then dismisses.
     */
    private  void alertNotifyOLD(String message){
        Log.e(TAG, "alertNotify: " );
        dialog_alert = new Dialog(EstablishementActivity.this);
        dialog_alert.setContentView(R.layout.custom_dialog_new);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));
        dialog_alert.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog_alert.setCancelable(false);
        dialog_alert.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        Button btnOkay = dialog_alert.findViewById(R.id.btn_okay);
        Button btnCancel = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtHeader = dialog_alert.findViewById(R.id.txtheader);
        TextView txtTitle = dialog_alert.findViewById(R.id.txttitle);
        txtHeader.setText(R.string.alert_label);
        txtTitle.setText(message);

        btnOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(EstablishementActivity.this, "Okay", Toast.LENGTH_SHORT).show();
                dialog_alert.dismiss();
            }
        });


        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(EstablishementActivity.this, "Cancel", Toast.LENGTH_SHORT).show();
                dialog_alert.dismiss();
            }
        });

    }

    /**
     * Passes the same flag for the home key, status bar and function key to PdaHelper, so all
     * three are turned on or off together.
     */
    public void setSystemFunction(boolean enabled) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("HOMEKEY", enabled);
        bundle.putBoolean("STATUSBARKEY", enabled);
        bundle.putBoolean("FUNCTIONKEY", enabled);
        PdaHelper.setSystemFunction(bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setSystemFunction(true);
    }

    private void showLocation() {
    }

    @Override
    public void onBackPressed() {
        Log.e(TAG, "onBackPressed: " );
        if (shouldAllowBack) {
            Log.e(TAG, "onBackPressed: ---> shouldAllowBack");
            super.onBackPressed();
        } else {
            Log.e(TAG, "onBackPressed: ---> doSomething");
        }
    }

    /**
     * Not calling super means the default key handling is skipped, and false is returned for every
     * key, back included.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.e(TAG, "onKeyDown:BKCCCC " );
        Log.e(TAG, "backBtnState:  -->   "+backBtnState );
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backBtnState.isEmpty()){
                Log.e(TAG, "onKeyDown: isEmpty" );
                Log.e(TAG, "onKeyDown: Disable" );
                exit();
            } else {
                if (backBtnState.equals("0")) {
                    Log.e(TAG, "onKeyDown: ENABLE" );
                    exit();
                } else {
                    Log.e(TAG, "onKeyDown: Disable" );
                }
            }
            Log.e(TAG, "onKeyDown: KEYCODE_BACK--->> " );

            return false;
        } else {
            return false;
        }

    }

    /**
     * Exits only on a second press within 2000 ms. For example, a press at t=10000 with exitTime 0
     * shows the toast and stores 10000. A press at 11500 gives 1500 ≤ 2000, so the activity
     * finishes and the process stops.
     */
    public void exit() {
        Log.e(TAG, "exit: -->>> " );
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.exit_press_again), Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

}
