/*
 * Screen that shows a merchant's app subscription, or lets the merchant buy one and then waits for
 * the payment to settle. onCreate reads the stored account status and picks one of two layouts.
 * The already-subscribed layout is filled from saved preferences. The other layout asks the server
 * for the package list and then binds the spinner and the Validate button. Validate posts a
 * subscription request; a pending reply starts checkStatusLooper and checkStatus, which poll the
 * payment status every five seconds through the shared looper, chkOpera and counter fields until
 * the status settles or a retry limit is reached.
 */
package com.selderix.view.activity.mosalite;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.iwomi.mosa.R;
import com.selderix.model.AppSubscription;
import com.selderix.model.acc_mosalite.SubPackages;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.CheckStatusTs;
import com.selderix.network.service_gen.ServiceGenMobilePay;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the package spinner's selection listener, so the chosen package's code, name and
 * amount are stored in fields that the Validate click reads later.
 */
public class AppSubscriptionActivity extends AbcBaseActivity implements AdapterView.OnItemSelectedListener {

    private static String TAG = "AppSubscriptionActivity";
    /**
     * Every preference read and write in this screen uses this one private preference file.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    //subscription
    LinearLayout subLayout,requestSubLayout;
    TextView tvEstName, tvPhoneNb;
    AutoCompleteTextView tvRefCode;
    Spinner spPackage;
    Button btnValidate;
    /**
     * Replaced by the server's list in loadPackages; the spinner shows the names in the same
     * order, so a spinner position indexes straight into this list.
     */
    List<SubPackages> packagesList = new ArrayList<>();
    /**
     * Set by the spinner callbacks; they stay empty strings until a selection event fires, and the
     * Validate click sends whatever they hold then.
     */
    String pakCode = "", pakName = "", pakAmount = "";
    /**
     * Built on each Validate click and reused by the status polling, so it always refers to the
     * most recent request.
     */
    String external_id = "";
    /**
     * Shared by every dialog builder; each builder overwrites it, and the button listeners dismiss
     * through this field, so they act on the latest dialog created.
     */
    Dialog dialog_alert;
    private Context context;
    /**
     * Polling state read by checkStatusLooper: "Start" shows progress and checks at once,
     * "Continue" checks again after a delay, and any other value, including "STOP" and "stop",
     * ends polling.
     */
    String looper = "STOP";
    /**
     * The status-check request, reused across polls; its internal and external ids are set once a
     * subscription reply reports status "1000".
     */
    CheckStatusTs chkOpera = new CheckStatusTs("XXX");
    /**
     * Holds the internal id from the latest status reply; it is only logged when the user declines
     * to keep checking.
     */
    String tmtransactionId = "";
    String transacMotive = "";
    PosInputDatas posInputDatas;
    /**
     * Device and location values sent with the subscription request; getSecureData overwrites
     * these defaults from preferences in onCreate.
     */
    String mLatitude = "XXX";
    String mLongitude = "XXX";
    String mIpAddress = "XXX";
    String mImeiNumber = "XXX";
    String mSerialNumber = "XXX";

    String userNameXd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_subscription);
        Log.e(TAG, "onCreate: ");
        setActionBarTitle(getString(R.string.app_sub));
        context = this;
        // Device values are loaded before the layout is chosen, so they are in the fields before
        // the Validate click can read them.
        getSecureData();

        subLayout = (LinearLayout) findViewById(R.id.subParent_Already);
        requestSubLayout = (LinearLayout) findViewById(R.id.subParent_lay);
        // Only the exact status "0" counts as not subscribed; any other value, including the "XXX"
        // returned when the key is missing, shows the already-subscribed layout.
        if (getAccStatus().equals("0")){
            checkPhoneStatePerm();
            requestSubLayout.setVisibility(View.VISIBLE);
            subLayout.setVisibility(View.GONE);
            initComponentNotSub();
        }else{
            requestSubLayout.setVisibility(View.GONE);
            subLayout.setVisibility(View.VISIBLE);
            initComponentAlreadySub();
        }
    }

    /**
     * Fills the subscribed layout only from preferences, with no network call; a missing key shows
     * "XXX".
     */
    private void initComponentAlreadySub() {
        TextView tv_subPack_name = (TextView) findViewById(R.id.tv_subPack_name);
        TextView tv_sub_Amount = (TextView) findViewById(R.id.tv_sub_Amount);
        TextView tv_sub_date = (TextView) findViewById(R.id.tv_sub_date);
        TextView tv_exp_date = (TextView) findViewById(R.id.tv_exp_date);

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String PRE_SubPakName = prefs.getString(Global_Contants.PRE_SubPakName, "XXX");
        String PRE_SubPakAmount = prefs.getString(Global_Contants.PRE_SubPakAmount, "XXX");
        String PRE_SubPakDate = prefs.getString(Global_Contants.PRE_SubPakDate, "XXX");
        String PRE_SubPakExpDate = prefs.getString(Global_Contants.PRE_SubPakExpDate, "XXX");

        tv_subPack_name.setText(PRE_SubPakName);
        // The amount is shown with a " XAF" suffix, so a missing value appears as "XXX XAF".
        tv_sub_Amount.setText(PRE_SubPakAmount+" XAF");
        tv_sub_date.setText(PRE_SubPakDate);
        tv_exp_date.setText(PRE_SubPakExpDate);

    }

    /**
     * Of the values read here, only the user phone and the establishment code go into the request;
     * the establishment code is sent in the package-code slot. The screen's controls are bound
     * later, from loadPackages.
     */
    private void initComponentNotSub() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String LITE_MERCHANT_ID = prefs.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
        String LITE_ESTAB_NAME = prefs.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        String LITE_ESTAB_CODE = prefs.getString(Global_Contants.LITE_ESTAB_CODE, "XXX");
        String LITE_USER_PHONE = prefs.getString(Global_Contants.LITE_USER_PHONE, "XXX");
        String LITE_USER_FULL_NAMES = prefs.getString(Global_Contants.LITE_USER_FULL_NAMES, "XXX");

        AppSubscription appSubscription = new AppSubscription();
        appSubscription.setUserName(LITE_USER_PHONE);
        appSubscription.setPackageCode(LITE_ESTAB_CODE);

        loadPackages(appSubscription);
    }

    /**
     * Returns the stored account status string, or "XXX" if none has been saved.
     */
    public String getAccStatus() {
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String mStatut = prefs.getString(Global_Contants.PRE_Printer_Acc_Status, "XXX");
        return mStatut;
    }

    /**
     * Called only from loadPackages's callbacks, after packagesList has been set, because the
     * spinner adapter is built from that list; the views and the click handler are bound here and
     * not in onCreate.
     */
    private void initComponent() {
        Log.e(TAG, "initComponent: ");
        spPackage = (Spinner) findViewById(R.id.spinner);
        tvEstName = (TextView) findViewById(R.id.tvEstName);
        tvPhoneNb = (TextView) findViewById(R.id.tvUsername);
        tvRefCode = (AutoCompleteTextView) findViewById(R.id.tvrefCodeSub);
        btnValidate = (Button) findViewById(R.id.btnValidate);

        // package names loaded from the server
        List<String> spinnerList = new ArrayList<>();
        // Names are copied in list order so that spinner position i matches packagesList.get(i) in
        // onItemSelected.
        for (int i = 0; i < packagesList.size(); i++) {
            spinnerList.add(packagesList.get(i).getPackageName());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerList);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spPackage.setAdapter(dataAdapter);

        // attaching data adapter to spinner event
        spPackage.setOnItemSelectedListener(this);

        // loading data in texViews

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // These values are read once here and captured by the click listener, so a later change to
        // the preferences is not seen until this method runs again.
        String LITE_MERCHANT_ID = prefs.getString(Global_Contants.LITE_MERCHANT_ID, "XXX");
        String LITE_ESTAB_NAME = prefs.getString(Global_Contants.LITE_ESTAB_NAME, "XXX");
        String LITE_ESTAB_CODE = prefs.getString(Global_Contants.LITE_ESTAB_CODE, "XXX");
        String LITE_USER_PHONE = prefs.getString(Global_Contants.LITE_USER_PHONE, "XXX");
        String LITE_USER_FULL_NAMES = prefs.getString(Global_Contants.LITE_USER_FULL_NAMES, "XXX");
        String LITE_USER_RefCode = prefs.getString(Global_Contants.LITE_USER_RefCode, "0000");

        tvEstName.setText(LITE_ESTAB_NAME);
        // The stored phone is shown with a leading "+"; the request itself sends the stored value
        // without it.
        tvPhoneNb.setText("+" + LITE_USER_PHONE);
        // The reference code defaults to "0000" and stays editable; the click sends whatever text
        // the field holds at that moment.
        tvRefCode.setText(LITE_USER_RefCode);


        // Builds and sends one subscription request per click from the selected package, the
        // stored user data and the device values.
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e(TAG, "onClick: ");
                // Without READ_PHONE_STATE the click stops here and shows a dialog that can
                // request the permission again; no request is sent.
                if (ActivityCompat.checkSelfPermission(AppSubscriptionActivity.this,
                        Manifest.permission.READ_PHONE_STATE)
                        != PackageManager.PERMISSION_GRANTED) {
                    String permission_mess = getString(R.string.permission_mess);
                    requesPhonePM(permission_mess);
                    return;
                }

                // The external id is the current time in milliseconds as decimal digits, followed
                // by the result of randomString(5). The polling sends it back so the server can
                // match the status check to this request.
                external_id = Gen12GimacStatusCode() + Global_Contants.randomString(5);

                String refCode = tvRefCode.getText().toString();
                AppSubscription appSubscription = new AppSubscription();
                appSubscription.setMerchantCod(LITE_ESTAB_CODE);
                appSubscription.setUserName(LITE_USER_PHONE);
                appSubscription.setPackageCode(pakCode);
                appSubscription.setTel(LITE_USER_PHONE);
                appSubscription.setAmount(pakAmount);
                appSubscription.setExternal_id(external_id);
                appSubscription.setMotif(LITE_USER_PHONE);
                appSubscription.setSub("1");
                appSubscription.setRefcod(refCode);
                appSubscription.setImei("");

                // Drops the first three characters of the stored phone before the operator check;
                // the default "XXX" leaves an empty string, which matches no prefix and gives type
                // "XXX".
                String mType = controlPhone(LITE_USER_PHONE.substring(3));
                appSubscription.setType(mType);
                appSubscription.setmLatitude(mLatitude);
                appSubscription.setmLongitude(mLongitude);
                appSubscription.setSerialNumber(mSerialNumber);
                appSubscription.setImei(mImeiNumber);
                appSubscription.setImeiNumber(mImeiNumber);
                appSubscription.setIpAddress(mIpAddress);

                // The whole request is built before the call; the network reply is handled
                // asynchronously in subUserPackage.
                subUserPackage(appSubscription);
            }
        });

    }

    // Get Shared Pref DATA
    private void getSecureData() {
        // Each device or location value falls back to "XXX" when it has not been stored.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        mIpAddress = prefs.getString(Global_Contants.LITE_USER_IpAddress, "XXX");
        mImeiNumber = prefs.getString(Global_Contants.LITE_USER_ImeiNumber, "XXX");
        mSerialNumber = prefs.getString(Global_Contants.LITE_USER_SerialNumber, "XXX");
        mLatitude = prefs.getString(Global_Contants.LITE_USER_mLatitude, "XXX");
        mLongitude = prefs.getString(Global_Contants.LITE_USER_mLongitude, "XXX");
    }

    /**
     * Maps a number, given without its first three characters, to a payment type by prefix: "67",
     * "68" and "650" to "654" give "momo"; "69" and "655" to "659" give "om"; anything else gives
     * "XXX". For example, "6551234" skips the first branch, because only 650 to 654 are listed
     * there, and returns "om"; "661234" returns "XXX".
     */
    private String controlPhone(String destif) {
        String service = "XXX";
        if (destif.startsWith("67") || destif.startsWith("68") || destif.startsWith("650") || destif.startsWith("651")
                || destif.startsWith("652") || destif.startsWith("653") || destif.startsWith("654")) {
            service = "momo";
        } else if (destif.startsWith("69") || destif.startsWith("655") || destif.startsWith("656")
                || destif.startsWith("657") || destif.startsWith("658") || destif.startsWith("659")) {
            service = "om";
        }
        return service;
    }

    /**
     * Returns System.currentTimeMillis() as a decimal string; it is used as the first part of
     * external_id.
     */
    public String Gen12GimacStatusCode() {
        String timeStamp = Long.valueOf(System.currentTimeMillis()).toString();
        Log.e("timeStamp", "Gen12GimacStatusCode: --> " + timeStamp);
        return timeStamp;
    }

    /**
     * Copies the package at the selected position into the pakCode, pakName and pakAmount fields;
     * the position is valid because the adapter was built from packagesList in the same order.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // On selecting a spinner item
        pakCode = packagesList.get(i).getPackageCode();
        pakName = packagesList.get(i).getPackageName();
        pakAmount = packagesList.get(i).getPackageAmount();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // With an empty list the previous values, initially empty strings, are kept.
        if (packagesList.size() != 0) {// if not empty select first individual
            pakCode = packagesList.get(0).getPackageCode();
            pakName = packagesList.get(0).getPackageName();
            pakAmount = packagesList.get(0).getPackageAmount();
        }
    }

    /**
     * Returns the saved auth token, or "XXX" if none has been saved; callers add any header prefix
     * they need.
     */
    public String getToken() {
        SharedPreferences mPrefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return mPrefs.getString(Global_Contants.Pref_TokenKey, "XXX");
    }


    /**
     * Posts the subscription with the raw token, where checkStatus adds a "Bearer " prefix. Only
     * status "1000" starts polling; "01", "1" and "100" just show the server message; a null
     * status shows a generic error; any other code does nothing.
     */
    private void subUserPackage(AppSubscription appSubscription) {
        // Request Call API
        Log.e(TAG, "subUserPackage: ");
        ProcessDialog.showProgress(this, getString(R.string.loading_subsc));
        String mToken = getToken();
        Log.e(TAG, "subUserPackage: start");
        Call<AppSubscription> call = ServiceGenerator.get().subUserPack(appSubscription, mToken);
        call.enqueue(new Callback<AppSubscription>() {
            @Override
            public void onResponse(Call<AppSubscription> call, Response<AppSubscription> response) {
                // The progress dialog is dismissed before the body is read, so it closes whatever
                // the reply holds.
                ProcessDialog.dismissProgress();
                AppSubscription data_response = response.body();
                // Any exception while reading the reply, including a missing body, is only logged
                // and no dialog is shown.
                try {
                    String message = data_response.getMessage();
                    String Internal_id = data_response.getInternal_id();
                    String transactionstatus = data_response.getStatus();
                    Log.e(TAG, "subUserPackage: ----**> Response");
                    Log.e(TAG, "subUserPackage: ----**> " + message);
                    Log.e(TAG, "subUserPackage: ----**> " + transactionstatus);
                    Log.e(TAG, "signUpUser: ----**> " + data_response.toString());
                    if (transactionstatus != null) {
                        if (transactionstatus.equals("01") || transactionstatus.equals("1")) {
                            alertNormal(message);
                        } else if (transactionstatus.equals("100")) {
                            alertNormal(message);
                        } else if (transactionstatus.equals("1000")) {
                            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            // Seeds the poll counter at 1 for this new transaction; checkStatus
                            // increments it on each pending reply.
                            editor.putInt("nbreMaxStat", 1);
                            editor.apply();

                            // chkOpera carries the server's internal id and this screen's external
                            // id into every later status check.
                            chkOpera.setInternal_id(Internal_id);
                            chkOpera.setExternal_id(external_id);
                            looper = "Start";
                            checkStatusLooper(looper);
                        }
                    } else {
                        Log.e(TAG, "onResponse: Body Nulled");
                        String err_occured = getString(R.string.err_occured);
                        alertNormal(err_occured);
                    }

                } catch (Exception e) {
                    Log.e(TAG, "onResponse: Error " + e.getMessage());
                }
            }

            // A transport or conversion failure shows the throwable's message, which may be null.
            @Override
            public void onFailure(Call<AppSubscription> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "subUserPackage: " + t.getMessage());
                String message = t.getMessage();
                alertNormal(message);
            }
        });
    }

    /**
     * Fetches the package list and always ends in initComponent, whether the call succeeds,
     * returns no body or fails, so the form is built even when no packages arrive.
     */
    private void loadPackages(AppSubscription appSubscription) {
        Log.e(TAG, "loadAccDetails: ");
        // Request Call API
        packagesList = new ArrayList<>();
        String mToken = getToken();
        ProcessDialog.showProgress(this, getString(R.string.loading_packages));
        Log.e(TAG, "signUpUser: start");
        Call<AppSubscription> call = ServiceGenerator.get().listAllPack(appSubscription, mToken);
        call.enqueue(new Callback<AppSubscription>() {
            @Override
            public void onResponse(Call<AppSubscription> call, Response<AppSubscription> response) {
                ProcessDialog.dismissProgress();
                AppSubscription data_response = response.body();
                if (data_response != null) {
                    String transactionstatus = data_response.getStatus();
                    String message = data_response.getMessage();
                    Log.e(TAG, "signUpUser: ----**> Response");
                    Log.e(TAG, "signUpUser1: ----**> " + message);
                    Log.e(TAG, "signUpUser3: ----**> " + transactionstatus);
                    Log.e(TAG, "signUpUser: ----**> " + data_response.toString());
                    // Whatever list the server sent replaces the field before the spinner is built
                    // from it.
                    packagesList = data_response.getPackagesList();
                    initComponent();
                } else {
                    // The form is built with the empty list so the screen still shows its fields,
                    // then the error dialog appears.
                    initComponent();
                    Log.e(TAG, "onResponse: Body Nulled");
                    String err_occured = getString(R.string.err_occured);
                    alertNormal(err_occured);
                }
            }

            @Override
            public void onFailure(Call<AppSubscription> call, Throwable t) {
                ProcessDialog.dismissProgress();
                initComponent();
                Log.e(TAG, "onFailure: " + t.getMessage());
                String message = t.getMessage();
                alertNormal(message);

            }
        });
    }


    /**
     * Alert Normal
     */

    private void alertNormal(String message) {
        // Builds a two-button dialog in which both buttons only dismiss; outside touches do not
        // close it, so the user must press a button.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        // The view ids come from the custom_alertdialog layout set above; setContentView must run
        // before these lookups.
        Button validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button btncannel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txtmess = (TextView) dialog_alert.findViewById(R.id.txttitle);
        String txtback_lb = getString(R.string.back_lb);
        validate.setText(txtback_lb);
        txt_header.setText(R.string.alert_scc);
        txtmess.setText(message);

        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        btncannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }


    /**
     * Alert Normal
     */

    private void alertReqAmtComplete(String message) {
        // Builds the same dialog as alertNormal, with the same header, labels and dismiss-only
        // buttons.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button btncannel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txtmess = (TextView) dialog_alert.findViewById(R.id.txttitle);
        String txtback_lb = getString(R.string.back_lb);
        validate.setText(txtback_lb);
        txt_header.setText(R.string.alert_scc);
        txtmess.setText(message);

        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        btncannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }


    /*  CheckStatus Looper */
    private void checkStatusLooper(String s) {
        // A null state only logs; it neither shows nor hides the progress dialog.
        if (s != null) {
            if (s.equals("Start")) {
                Log.e("checkStatusLooper: ", "*******Looper START");
                // Progress stays visible through the "Continue" rounds and is hidden only by the
                // stop branch.
                ProcessDialog.showProgress(this, " Checking Operation Status... ");
                checkStatus(chkOpera);
            } else if (s.equals("Continue")) {
                Log.e("checkStatusLooper: ", "*******Looper CONTINUE");
                // Each "Continue" schedules exactly one further check after 5000 ms on a Handler
                // bound to the calling thread's looper; checkStatus decides whether to schedule
                // the next.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: return Back");
                        checkStatus(chkOpera);
                    }
                }, 5000L);
            } else {
                // Any value other than "Start" or "Continue" lands here; this branch hides the
                // progress dialog without touching the network.
                Log.e("checkStatusLooper: ", "*******Looper STOP");
                ProcessDialog.dismissProgress();
            }
        } else {
            Log.e("checkStatusLooper: ", "*******Looper Null");
        }

    }


    /**
     * Sends one status query with a "Bearer " token. "01" means paid and shows the success dialog;
     * "1000" means pending and may poll again; "100" shows the server's failure message; a null
     * status, an HTTP error or a transport failure shows a failure dialog. Any other status code
     * takes no action.
     */
    private void checkStatus(CheckStatusTs checkStatusTs) {
        Log.e("checkStatus: ----->", "****MAIN");
        Log.e("*param3: ----->", looper);

        String mToken = getToken();

        String mkey = "Bearer " + mToken;
        ServiceGenMobilePay.post().checkStatusTs(checkStatusTs, mkey).enqueue(new Callback<CheckStatusTs>() {
            @Override
            public void onResponse(Call<CheckStatusTs> call, Response<CheckStatusTs> response) {
                Log.e("Response Code -->", String.valueOf(response.code()));

                if (response.isSuccessful()) {

                    // Get object response
                    CheckStatusTs checkStatusTs1Test = response.body();

                    // Reached only for a successful HTTP code.
                    String mTransactionStatus = checkStatusTs1Test.getStatus();
                    String message1 = checkStatusTs1Test.getMessage();
                    // Setting the id back on the reply object does not change chkOpera, so later
                    // polls keep the internal id from the subscription reply.
                    tmtransactionId = checkStatusTs1Test.getInternal_id();
                    checkStatusTs1Test.setInternal_id(tmtransactionId);

                    if (mTransactionStatus != null) {

                        if (mTransactionStatus.equals("01")) {
                            looper = "STOP";
                            Log.e("onResponse: ----> ", " payment Successful");
                            checkStatusLooper(looper);
                            // Polling is stopped and progress hidden before the success dialog
                            // appears; that dialog's OK button moves to the establishment screen.
                            subCompleted("");
                        } else if (mTransactionStatus.equals("1000")) {
                            Log.e("onResponse: ----> ", " payment Pending");
                            /** Counter */
                            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                            // The counter persists in preferences across polls. Starting from the
                            // 1 written by subUserPackage, the first pending reply yields 2;
                            // polling continues while the new value is below
                            // NOMBRE_MAX_CHECK_STATUS, so with a limit L the check stops when the
                            // counter reaches L.
                            int mCounter = prefs.getInt("nbreMaxStat", 0) + 1;
                            Log.e("Counter --->", String.valueOf(mCounter));

                            if (mCounter < Global_Contants.NOMBRE_MAX_CHECK_STATUS) {

                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("nbreMaxStat", mCounter);
                                editor.apply();

                                looper = "Continue";
                                checkStatusLooper(looper);
                            } else {

                                // The counter is reset to 0 when the limit is reached, so a
                                // restart from ConfirmPaymentUSSD gets one more pending reply than
                                // the first round before it asks again.
                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("nbreMaxStat", 0);
                                editor.apply();

                                looper = "STOP";
                                checkStatusLooper(looper);
                                // After polling stops, the user is asked whether to keep checking
                                // instead of the payment being reported as failed.
                                ConfirmPaymentUSSD();// Pending
                            }

                        } else if (mTransactionStatus.equals("100")) {
                            // Status "100" ends polling and shows the server's own message.
                            looper = "STOP";
                            Log.e("onResponse: ----> ", " payment Failed 100");
                            Log.e("onResponse Status-> ", mTransactionStatus);
                            checkStatusLooper(looper);
                            alertNormal(message1);
                        }
                    } else {
                        // A successful HTTP reply with no status is treated as a failure.
                        looper = "STOP";
                        Log.e("onResponse: ----> ", " status is Null 101");
                        checkStatusLooper(looper);
                        alertNormal(getString(R.string.failed));
                    }

                } else {
                    //response error from server - 400, 401, 409 etc
                    Log.e(" Error Occur RCode ", String.valueOf(response.code()));
                    Log.e("onResponse: ----> ", " Response Unsuccessful 102");
                    // HTTP error codes end polling rather than retry.
                    looper = "STOP";
                    checkStatusLooper(looper);
                    alertNormal(getString(R.string.failed));
                }
            }

            @Override
            public void onFailure(Call<CheckStatusTs> call, Throwable t) {
                //network error or program error or Retrofit conversion error
                Log.e("ResponseMessage -->", "Failure Occurred");
                Log.e("onResponse: ----> ", " Retro onFailure 103");
                // A network or parsing failure also ends polling; the dialog shows the throwable's
                // message.
                looper = "STOP";
                checkStatusLooper(looper);
                alertNormal(t.getMessage());
            }
        });
    }

    /** Subscription completed */
    private void subCompleted(String message) {
        // Success dialog with one button; it closes this screen and opens the establishment screen
        // through SwitchAtyUtil. The message argument is not shown; a fixed success string is used
        // instead.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btncannel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txtmess = (TextView) dialog_alert.findViewById(R.id.txttitle);
        String LabelOk = getString(R.string.ok);
        String Label_completed = getString(R.string.succes_sub);

        btncannel.setText(LabelOk);
        txt_header.setText(R.string.alert_label);
        txtmess.setText(Label_completed);

        btncannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                // Dismissing first and then switching activities keeps the dialog from outliving
                // this screen.
                SwitchAtyUtil.toAtyClose(AppSubscriptionActivity.this, EstablishementActivity.class);
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * Payment Confirmation.
     */
    public void ConfirmPaymentUSSD() {
        // Offered when the retry limit is reached while the payment is still pending; the validate
        // button restarts polling with progress, and the cancel button only closes the dialog.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button btncannel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txtmess = (TextView) dialog_alert.findViewById(R.id.txttitle);
        String confm_transc = getString(R.string.confm_transc);
        String cfm_trac_bx = getString(R.string.cfm_trac_bx);
        String contine_checkst = getString(R.string.contine_checkst);

        txt_header.setText(confm_transc);
        txtmess.setText(cfm_trac_bx + " \n" + contine_checkst);


        validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarting sets the state to "Start", which shows progress and checks at once
                // with the same chkOpera ids; the counter was already reset to 0.
                looper = "Start";
                checkStatusLooper(looper);
                dialog_alert.dismiss();
            }
        });
        btncannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the field changes here; progress was already hidden when polling stopped,
                // so no further checks are scheduled.
                looper = "stop";
                Log.e(TAG, "onClick: tmtransactionId ----===>>  " + tmtransactionId);
                Log.e(TAG, "onClick: external_id ----===>>  " + external_id);
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    // Check Permission
    private void checkPhoneStatePerm() {
        Log.e(TAG, "checkPhoneStatePerm: ");
        // Asks for READ_PHONE_STATE with request code 101 only when it is not yet granted; a
        // granted permission only logs.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "checkPhoneStatePerm: REQUEST");
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, 101);
        } else {
            Log.e(TAG, "checkPhoneStatePerm: GRANTED");
        }
    }


    /* Permission request dialog */
    private void requesPhonePM(String message) {
        // One-button dialog explaining why the permission is needed; pressing it closes the dialog
        // and runs checkPhoneStatePerm again.
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btncannel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txt_header = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txtmess = (TextView) dialog_alert.findViewById(R.id.txttitle);
        String txtback_cancel = getString(R.string.grant_it);
        btncannel.setText(txtback_cancel);
        txt_header.setText(R.string.alert_label);
        txtmess.setText(message);
        btncannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                // Dismissal comes first so the system permission prompt is not shown behind this
                // dialog.
                checkPhoneStatePerm();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }
}
