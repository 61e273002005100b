/*
 * Shows one stored wallet payment passed in through the intent, fills a receipt model from it and,
 * depending on its status code, prints it at once or lets the user poll the server for its current
 * status. onCreate probes the printer, reads merchant and terminal values from the "BICODE_PREF"
 * preferences and hands off to initView, which binds the views, fills the receipt and applies the
 * status rules. The check-status button starts a polling loop: checkStatusLooper calls
 * checkStatus, whose Retrofit callback sets the looper field to "Continue" or "STOP" and calls
 * back into checkStatusLooper, with a retry counter kept in shared preferences. A final success or
 * failure reply updates the local database, and onDestroy drops pending retries and the in-flight
 * call.
 */
package com.selderix.view.activity.query;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.CheckStatusTs;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.network.mosa_db.WalletTrans;
import com.selderix.network.service_gen.ServiceGenMobilePay;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.print_bicoc.PrintUtilsBicoc;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.smartpos.deviceservice.aidl.IPrinter;
import com.selderix.utils.aidlutil.DeviceHelper;
import com.selderix.view.base.AbcBaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Detail screen for one wallet transaction; clicks on both buttons are routed to onClick through
 * the base activity listener.
 */
public class WalletInfoActivity extends AbcBaseActivity {
    Dialog dialog_alert;
    private static String TAG = "WalletInfoActivity";
    private TextView tvMerchantName,tvcard,tvAmt,tvDate,tvMerchantNum,tvTerminal,tvCardNo;
    private TextView tvTransType,tvTransNo,tvRefNo,tvAuthCode;
    private Button btnSure,btnCheckStatus;
    private WalletTrans translogModel;
    private IPrinter iPrinter;
    Mosa_dbHelper mosa_dbHelper;
    /**
     * Receipt model shared by initView, print, the status callback and updateDbTransStats; its
     * status is 1 for success ("01" or "1") and 2 for any other code.
     */
    private ReceiptMdl posInputDatas;

    // Shared Pref var
    String tmMercd, tmName, tmTerminalId;
    private static final String MY_PREFS_NAME = "BICODE_PREF";

    // Duplicata var
    String dReceipt;

    // Looping status Check
    String looper = "STOP";
    /**
     * Runs the delayed re-checks; its pending callbacks are removed in onDestroy. The looper field
     * above holds the loop state ("Start", "Continue" or "STOP") read by checkStatusLooper and
     * onDestroy.
     */
    private final Handler handler = new Handler();
    /**
     * Kept so onDestroy can cancel the request that is still running.
     */
    private Call<CheckStatusTs> checkStatusTsCall;

    // Model check Status Transaction
    CheckStatusTs chkOpera = new CheckStatusTs("XXX");
    /**
     * Set from param1 of the transaction in initView and sent to the database update together with
     * the transaction id.
     */
    String externalID = "" ;
    /**
     * Set true only by chkPrinterPaperV2 when the printer reports status 0; print() checks it
     * before printing.
     */
    boolean isPrinterOnline = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trance_info);
        // Initialize DB
        mosa_dbHelper =new Mosa_dbHelper(this);

        posInputDatas = new ReceiptMdl();

        // Getting the printer or reading its status may throw; the printer then stays offline, and
        // later print() calls only show a toast.
        try {
            //  printer conf
            Log.e(TAG, "onCreate: ---->>  Connecting iPrinter");
            iPrinter = DeviceHelper.getInstance().getPrinter();
            chkPrinterPaperV2();

        } catch (Exception e) {
            isPrinterOnline = false;
            e.printStackTrace();
        }

        // Init Shared preferences
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // "XXX" is used when a key is missing, and that value then appears on screen and on the
        // receipt.
        tmMercd = prefs.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX");
        tmName = prefs.getString(Global_Contants.PRE_BICOC_tmName, "XXX");
        tmTerminalId = prefs.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX");

        // initView reads this object and its status without null checks, so the caller must pass a
        // transaction under "TranslogModel" with a non-null status.
        translogModel = (WalletTrans) getIntent().getSerializableExtra("TranslogModel");
        initView();
    }

    public void initView(){
        setActionBarTitle(getResources().getString(R.string.transaction_details));
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        tvMerchantNum = findViewById(R.id.tv_merchant_num);
        tvTerminal = findViewById(R.id.tv_terminal_num);
        tvCardNo = findViewById(R.id.tv_card_no);
        tvcard = findViewById(R.id.tv_card);
        tvTransNo = findViewById(R.id.tv_trans_num);
        tvTransType = findViewById(R.id.tv_trans_type);
        tvAuthCode = findViewById(R.id.tv_auth_code);
        tvRefNo = findViewById(R.id.tv_ref_no);
        tvDate = findViewById(R.id.tv_date_time);
        tvAmt = findViewById(R.id.tv_amt);
        btnSure = findViewById(R.id.btn_sure);
        btnCheckStatus = findViewById(R.id.btn_checkSt);

        btnSure.setOnClickListener(this);
        btnCheckStatus.setOnClickListener(this);

        tvMerchantName.setText(tmName);
        tvMerchantNum.setText(tmMercd);
        tvTerminal.setText(tmTerminalId);
        tvcard.setText(getResources().getString(R.string.qr_code));
        tvCardNo.setText(translogModel.getmPayName());
        // Shows the phone number when one is stored, otherwise the client wallet.
        tvTransNo.setText(translogModel.getmPhoneNumber() !=null ? translogModel.getmPhoneNumber() : translogModel.getmClientWallet());
        tvTransType.setText("Wallet");
        tvAuthCode.setText(translogModel.getmPayCode());
        tvRefNo.setText(translogModel.getTransId());
        tvDate.setText(translogModel.getmCreatedDate());
        tvAmt.setText(translogModel.getmAmount() +"  XAF ");

        posInputDatas.setMerchantName(tmName);
        posInputDatas.setMerchantCode(tmMercd);
        posInputDatas.setTerminalId(tmTerminalId);
        posInputDatas.setAmount(translogModel.getmAmount());
        posInputDatas.setPaymentMethodName(translogModel.getmPayName());
        posInputDatas.setPaymentMethodCode(translogModel.getmPayCode());
        posInputDatas.setDateTime(translogModel.getmCreatedDate());
        posInputDatas.setAmountPaid(translogModel.getmAmount());
        posInputDatas.setAmountRequested(translogModel.getRequestAmount());
        posInputDatas.setClientWallet(translogModel.getmClientWallet());
        // Only "01" and "1" count as success here; "100", "1000" and any other code all give
        // status 2.
        if (translogModel.getmTranStatus().equals("01") || translogModel.getmTranStatus().equals("1")){
            posInputDatas.setStatus(1);
        }else {
            posInputDatas.setStatus(2);
        }
        posInputDatas.setTransactionId(translogModel.getTransId());
        posInputDatas.setClientPhone(translogModel.getmPhoneNumber());
        externalID = translogModel.getParam1();
        // If duplicata receipt
        dReceipt = getIntent().getStringExtra("DUPLiCAT");
        // The duplicate marker is set if the intent flag is "01", the status is exactly "1", or
        // the printer is online. For example, status "01" with no flag and an offline printer
        // leaves it unset.
        if ( (dReceipt !=null && dReceipt.equals("01")) || (translogModel.getmTranStatus().equals("1")) ||  isPrinterOnline){
            posInputDatas.setReprintData("DUPLICATA");
        }

        // Color the amount by status
        String status = String.valueOf(translogModel.getmTranStatus());
        Log.e(TAG, "initView: status   "+status );
        // Success codes turn the amount green, "100" red and "1000" orange; any other code keeps
        // the layout colour.
        if (status.equals("01") || status.equals("1")){
            tvAmt.setTextColor(Color.GREEN);
        }
        else if (status.equals("100")){
            tvAmt.setTextColor(Color.RED);
        }
        else if (status.equals("1000")){
            tvAmt.setTextColor(getResources().getColor(R.color.LightOrange));

        }

        String mTransID = translogModel.getTransId();
        String getRequestAmount = translogModel.getRequestAmount();
        String getmTranStatus = translogModel.getmTranStatus();

        Log.e(TAG, "initView: getTransId ---> " +mTransID);
        Log.e(TAG, "initView: getRequestAmount ---> " +getRequestAmount);
        Log.e(TAG, "initView: getmTranStatus ---> " +getmTranStatus);
        Log.d(TAG, "initView: Failed TRs --> " + translogModel.getTransId());
        Log.d(TAG, "initView: Failed TRs --> " + translogModel.getTransId());
        // Completed transaction: hide status check and print
        if (translogModel.getTransId() !=null){
            // Completed transaction: there is nothing to re-check, so the button is hidden and the
            // receipt printed straight away.
            if (translogModel.getmTranStatus().equals("01") || (translogModel.getmTranStatus().equals("1"))){
                btnCheckStatus.setVisibility(View.GONE);
                try{
                    print();
                }catch (Exception e){
                    Log.e(TAG, "initView: "+e.getMessage() );
                }
            }
            // Failed or pending status
            else {

                // Failed transaction Re print
                if (translogModel.getmTranStatus().equals("100")){
                    // Failed transaction ("100"): a receipt is printed, but the button stays so
                    // the user can still ask the server for a newer status.
                    btnCheckStatus.setVisibility(View.VISIBLE);
                    try {
                        print();
                    }catch (Exception e){
                        Log.e(TAG, "initView: "+e.getMessage() );
                    }
                }
                // Pending transaction
                else{
                    // Any other code is treated as pending: nothing is printed until a status
                    // check reports success.
                    Log.e(TAG, "Pending Trans: -->> " );
                    btnCheckStatus.setVisibility(View.VISIBLE);
                }
            }
        }
        else  {
            // Without a transaction id a receipt is still attempted; the alert is shown only if
            // print() throws, since an offline printer just gives a toast.
            Log.e(TAG, "Failed Local Transaction: " );
            try {
                print();
            }catch (Exception e){
                Log.e(TAG, "initView: err"+ e.getMessage() );
                alertFailedTrans();

            }
        }

    }
    @Override
    public void onClick(View v) {
        // "Sure" and any unknown view close the screen; only the check button starts polling.
        switch (v.getId()){
            case R.id.btn_sure:
                finish();
                break;

            case R.id.btn_checkSt:

                // Resets the retry counter to 9 before polling. Each pending reply adds one and
                // polling goes on while the new count is below NOMBRE_MAX_CHECK_STATUS; if that
                // limit were 12, replies at counts 10 and 11 would poll again and the one reaching
                // 12 would stop.
                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putInt("nbreMaxStat", 9);
                editor.apply();
                checkOptStatus(translogModel.getTransId());
                break;
            default:
                finish();
                break;


        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        // Removes queued re-checks so no new request starts after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (checkStatusTsCall != null) {
            checkStatusTsCall.cancel();
        }
        // The progress dialog is only up while a loop is running, that is while looper is not
        // "STOP".
        if (!"STOP".equals(looper)) {
            ProcessDialog.dismissProgress();
        }
        super.onDestroy();
    }
    public void print(){
        // Uses the printer state found in onCreate; it is not probed again here, so a printer that
        // went offline later is still treated as online.
        if (isPrinterOnline) {
            posInputDatas.setReprintData("DUPLICATA");
            posInputDatas.setPrintType(Global_Contants.PRINT_TYPE_DF);
            // The listener callbacks are empty, so whether the user confirmed or cancelled the
            // print does not change anything on this screen.
            new PrintUtilsBicoc().print(posInputDatas, this, new PrintUtilsBicoc.PrintListener() {
                @Override
                public void onPrintConfirm(int retour) {
                }

                @Override
                public void onPrintCancel() {

                }
            });
        }else {
            Toast.makeText(this, "Printer not Available ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only status 0 marks the printer online; the busy, heat, paper and power codes and any
     * unknown code leave isPrinterOnline false. An exception from getStatus reaches the catch in
     * onCreate.
     */
    private void chkPrinterPaperV2()throws Exception{
        Log.e(TAG, "chkPrinterPaper: ---->>  Connected iPrinter");
        int printStatus =iPrinter.getStatus();
        Log.e(TAG, "chkPrinterPaperV2: printStatus ---> "+printStatus );
        // 0 ok, -1 no paper, -2 overheating, -3 power, -4 busy
        switch (printStatus){
            case 0:
                isPrinterOnline = true;
                getString(R.string.sucess_stats);
                break;
            case -4:
                getString(R.string.print_busy);
                break;
            case -2:
                getString(R.string.print_over_heating);
                break;
            case -1:
                getString(R.string.print_no_paper);
                break;
            case -3:
                getString(R.string.print_over_power);
                break;
            default:
                break;
        }

    }

    /**
     * Modal alert for a failed print; touches outside do not close it, and both buttons only
     * dismiss it, leaving the user on this screen.
     */
    private void alertFailedTrans(){

        dialog_alert = new Dialog(this,
                R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));

        Button btn_validate = dialog_alert.findViewById(R.id.btn_validate);
        Button btn_cancel = dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtheader = dialog_alert.findViewById(R.id.txtheader);
        TextView txttitle = dialog_alert.findViewById(R.id.txttitle);

        btn_validate.setText("BACK");
        txtheader.setText(getString(R.string.alert_mess));
        txttitle.setText(getString(R.string.failed_trans));

        btn_validate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in,
                R.anim.push_left_out);
    }


    // Check Id Transaction status
    private void checkOptStatus(String mTransID){
        Log.e(TAG, "checkOptStatus: --->>>  ");
        // The request carries the local transaction id as internal id and param1 as external id,
        // the same pair used later for the database update.
        chkOpera.setInternal_id(translogModel.getTransId());
        chkOpera.setExternal_id(translogModel.getParam1());
        looper = "Start";
        checkStatusLooper(looper) ;

    }
    //     Check Looper Status
    private void checkStatusLooper(String status) {
        // "Start" shows progress and checks at once, "Continue" schedules a check after 5000 ms,
        // and any other value ends the loop by dismissing the progress dialog; null only logs.
        if (status != null){
            if (status.equals("Start")){
                Log.e("checkStatusLooper: ", "*******Looper START" );
                ProcessDialog.showProgress(this, " Checking Operation Status... ");
                checkStatus(chkOpera);
            }else if (status.equals("Continue")){
                // The progress dialog shown on "Start" stays up between retries until a "STOP"
                // arrives.
                Log.e("checkStatusLooper: ", "*******Looper CONTINUE" );
                // The Handler is created with the activity on the main thread. Retrofit on Android
                // delivers callbacks on the main thread, so the delayed re-check also runs there.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: return Back");
                        checkStatus(chkOpera);
                    }
                }, 5000);
            }else {
                Log.e("checkStatusLooper: ", "*******Looper STOP" );
                ProcessDialog.dismissProgress();
            }

        }else{
            Log.e("checkStatusLooper: ", "*******Looper Null" );
        }
    }
    /**
     * If no token was saved, the request is sent with "Bearer XXX".
     */
    public String getToken(){
        String token;
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        token = prefs.getString(Global_Contants.Pref_TokenKey, "XXX");
        return token;
    }

    // Perform Check Status
    private void checkStatus(CheckStatusTs chkOpera){
        Log.e("checkStatus: ----->", "****MAIN" );

        Log.e("*checkStatus: ----->", "****MAIN" );
        Log.e("*param3: ----->", looper );
        Log.e("*checkStatus: ----->", "***ProgressDialog" );

        String getToken = getToken();

        // Each check replaces the stored call, so onDestroy cancels only the most recent one.
        checkStatusTsCall = ServiceGenMobilePay.post().checkStatusTs(chkOpera, "Bearer "+getToken);
        checkStatusTsCall.enqueue(new Callback<CheckStatusTs>() {
            @Override
            public void onResponse(Call<CheckStatusTs> call, Response<CheckStatusTs> response) {
                Log.e("Response Code -->",String.valueOf( response.code()));

                // A non-2xx reply ends polling without touching the receipt or the database.
                if (response.isSuccessful()){

                    CheckStatusTs statusBdy = response.body();
                    String status = statusBdy.getStatus();
                    statusBdy.getMessage();
                    posInputDatas.getTransactionId();
                    posInputDatas.getTransactionId();

                    if (status !=null){
                        // Success Checked
                        if (status.equals("01")){
                            // Success: looper is set to "STOP" first, so the checkStatusLooper
                            // call at the end dismisses the progress dialog instead of polling
                            // again.
                            looper = "STOP";
                            Log.e("onResponse: ----> "
                                    , " payment Successful 01");
                            // The receipt is switched to success and printed as a duplicate; the
                            // database row is then updated with "01".
                            posInputDatas.setStatus(1);
                            posInputDatas.setReprintData("DUPLICATA");
                            try {
                                print();
                            }catch (Exception e){
                                Log.e(TAG, "initView: err"+ e.getMessage() );
                                alertFailedTrans();
                            }
                            btnCheckStatus.setVisibility(View.GONE);
                            // Update DB
                            updateDbTransStats(status ,posInputDatas.getTransactionId() ,externalID);
                            checkStatusLooper(looper) ;

                        }
                        // Pending transactions
                        else if (status.equals("1000")){
                            Log.e("onResponse: ----> "
                                    , " payment Pending 1000");
                            // Pending: the counter comes from preferences, so it carries on from
                            // the value set when the button was pressed.
                            int nonbreMaxStat = 0;
                            SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                            nonbreMaxStat = prefs.getInt("nbreMaxStat", 0); //0 is the default value.
                            nonbreMaxStat+=1;
                            Log.e("Counter --->",String.valueOf(nonbreMaxStat));
                            // Below the limit: check again later
                            if (nonbreMaxStat < Global_Contants.NOMBRE_MAX_CHECK_STATUS){
                                // Still below the limit: the new count is saved and another check
                                // is scheduled in 5 seconds.
                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("nbreMaxStat", nonbreMaxStat);
                                editor.apply();
                                looper = "Continue";
                                checkStatusLooper(looper) ;
                            }
                            // Limit reached: stop checking
                            else{
                                // Limit reached: the count is saved and polling ends, leaving the
                                // transaction pending both locally and on screen.
                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("nbreMaxStat", nonbreMaxStat);
                                editor.apply();
                                looper = "STOP";
                                checkStatusLooper(looper) ;

                            }
                        }


                        // Failed transactions
                        else if (status.equals("100")){
                            // Failed: the receipt and database row are marked failed and the
                            // button is hidden; no receipt is printed here.
                            posInputDatas.setStatus(2);
                            posInputDatas.setReprintData("DUPLICATA");
                            btnCheckStatus.setVisibility(View.GONE);
                            // Update DB
                            updateDbTransStats(status ,posInputDatas.getTransactionId() ,externalID);
                            looper = "STOP";
                            Log.e("onResponse: ----> "

                                    , " payment Failed 100");
                            Log.e("onResponse Status-> ", status);
                            checkStatusLooper(looper) ;

                        }
                        else {
                            // Any other status code ends polling without changes.
                            looper = "STOP";
                            checkStatusLooper(looper) ;
                        }


                    }
                    else {
                        // A reply with no status ends polling without changes.
                        looper = "STOP";
                        Log.e("onResponse: ----> "
                                , " status is Null 101");
                        checkStatusLooper(looper) ;
                    }

                }
                else {
                    Log.e(" Error Occur RCode ",String.valueOf(response.code()) );
                    Log.e("onResponse: ----> "
                            , " Response Unsuccessful 102");
                    looper = "STOP";
                    checkStatusLooper(looper) ;
                }
            }
            @Override
            public void onFailure(Call<CheckStatusTs> call, Throwable t) {
                // A network or conversion failure ends polling; the transaction keeps its stored
                // status.
                Log.e("ResponseMessage -->", "Failure Occurred");
                Log.e("onResponse: ----> "
                        , " Retro onFailure 103");
                looper = "STOP";
                checkStatusLooper(looper) ;

            }
        });



    }
    /**
     * Writes the new status for the row matching both ids, after setting the receipt status the
     * same way initView does ("01" or "1" gives 1, else 2). Both ids must be non-null, otherwise
     * nothing is written, and any exception from the update is only logged.
     */
    private void updateDbTransStats(String status,String mTransID, String externalId){
        Log.e(TAG, "updateDbTransStats:  --->  "+status );
        Log.e(TAG, "updateTransaction: TRANs --->>  "+ mTransID );
        Log.e(TAG, "updateTransaction: EX --->>  "+ externalId );
        try {
            if(mTransID != null && externalId != null) {
                if (status.equals("01") || status.equals("1")){
                    posInputDatas.setStatus(1);
                }else {
                    posInputDatas.setStatus(2);
                }
                String  update_msg = mosa_dbHelper.updateTransWalletData(status,mTransID, externalId);
                // The helper returns "01" when the row was updated; any other value is only
                // logged.
                if (update_msg.equals("01")) {
                    Log.e(TAG, "updateTransaction: SUCCESS");
                } else {
                    Log.e(TAG, "updateTransaction: FAILED TO UPDATE");
                }
            }else {
                Log.e(TAG, "updateTransaction:  --->> mTransID is null");

            }

        }catch (Exception e){
            Log.e(TAG, "updateDbTransStats: FF "+e.getMessage() );
        }
    }

}
