/*
 * Runs one point-of-sale payment screen. onCreate reads the PosInputDatas extra, and its
 * transaction number (910, 911, 912, 913 or 915) drives switchPaymentType, which sets the labels,
 * visible rows, operation type and receipt fields. For 910 and 911, a button press validates the
 * phone, stores a pending row through Mosa_dbHelper and posts the payment. For 912 it renders a QR
 * payload with a checksum and waits for the user to poll. For 915 the cash request starts from
 * onCreate when the account status is "1". Replies and status polls share external_id, receiptMdl,
 * the looper string and a SharedPreferences counter "nbreMaxStat", and every flow ends by handing
 * receiptMdl to StatusActivity.
 */
package com.selderix.view.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.CheckStatusTs;
import com.selderix.network.mosa_db.GimacData;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.network.mosa_db.payMosa;
import com.selderix.network.service_gen.ServiceGenGimac;
import com.selderix.network.service_gen.ServiceGenMobilePay;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.view.base.AbcBaseActivity;

import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MosaPayActivity extends AbcBaseActivity {
    private static String TAG ="MosaPayActivity";

    //ReceiptMdl
    ReceiptMdl receiptMdl;

    /**
     * Set once in onCreate from the "posInputDatas" intent extra and read there without a null
     * check, so the launching intent must carry it.
     */
    protected PosInputDatas posInputDatas;

    EditText payPhoneNb,pWalletNumber,motiveEdit;
    TextView payMethodEd,pAmountEd;
    /**
     * amountR holds the amount text from posInputDatas and is reused on screen, in request bodies,
     * in the receipt and in the QR payload. looper carries the polling state: "Start", "Continue",
     * or any other value, which both looper methods treat as stop.
     */
    String amountR="",looper="STOP";
    /**
     * Selects the flow: 910 and 911 phone payments, 912 QR code, 913 labels and receipt codes
     * only, 915 cash. Other values leave the screen mostly unconfigured.
     */
    int transType;
    LinearLayout linerWallet,linerPhone ;
    LinearLayout linear_qrCode,linear_amount ,linear_payMode;

    String countryCodeName="CM";

    String pyMethodName="";
    Button PayNowBtn, BtnCheckStats ;
    /**
     * Shared by several dialog builders. Each call replaces the reference, and onDestroy dismisses
     * only the dialog it points at last.
     */
    Dialog dialog_alert;

    private Context context;
    /**
     * message_rq holds the last QR payload before its checksum field. cetab is overwritten inside
     * genQRCodeNEW before it is joined into data.
     */
    String message_rq="",cetab="";

    /**
     * Filled by genQRCodeNEW with a timestamp-plus-random code and joined into data.
     */
    String  generatedGMCode="";
    Bitmap bmp;
    String codeBankPx,description, walletDesc;
    /**
     * Request body for the phone and cash calls. onCreate replaces this instance, then
     * switchPaymentType, cashCollection and btnPAyNowOnClicked fill it.
     */
    payMosa paymentData  =  new payMosa();
    /**
     * Body for the QR status poll. switchPaymentType sets its amount, btnPAyNowOnClicked its
     * wallet and external id, and each poll reply its internal id.
     */
    GimacData payGimac  =  new GimacData();
    /**
     * Status-check body for the phone and cash flows. It is filled only after a "1000" reply, with
     * the server's internal id, external_id and mUserEtab.
     */
    CheckStatusTs chkOpera =  new CheckStatusTs("XXX");
    /**
     * Client-side reference built as a millisecond timestamp plus five random characters. It links
     * the stored row, both request bodies, the receipt and the QR description.
     */
    String external_id = "";
    /**
     * Server-side id from the latest payment or phone status reply. It is passed with external_id
     * to updateTransaction.
     */
    String tmtransactionId="";
    int mWalletTransCode=0;
    /**
     * Last status given to saveTransaction; "1000" marks a pending row.
     */
    String mTranStatus="150", userNameXd;
    /**
     * Column values for addWalletTransaction. Most are set in switchPaymentType or cashCollection;
     * mPhoneNumber and mClientWallet are set in btnPAyNowOnClicked.
     */
    String mReqAmount ="" , mAmount, mCurrency, mPayCode,mPayName, mCreatedDate,mMerchantID,tpewllet,tmTpeCd,mPhoneNumber,data;
    /* LITE CLIENT*/
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    /**
     * mUserEtab is re-read from preferences on each setup and copied into the status body.
     * mtransID is not reassigned in this class, so the row is inserted with its initial empty
     * value.
     */
    String mUserEtab,mClientWallet ,mtransID="";
    /**
     * Read from motiveEdit only on the pay button. The cash flow, started from onCreate, sends
     * this initial empty value.
     */
    String transacMotive="";
    /* LITE USer details */
    String mLatitude="XXX",mLongitude="XXX",mIpAddress="XXX",mImeiNumber="XXX",mSerialNumber="XXX";

    /**
     * Created only by alertConfirmDialog when phone or cash polling starts. The stop branch of
     * checkStatusLooper and onDestroy close it.
     */
    Dialog alertConfirmTrans;
    Mosa_dbHelper mosa_dbHelper;

    /**
     * Set in switchPaymentType and sent as the request type. alertConfirmDialog also compares it
     * with "momo", ignoring case, to pick its message.
     */
    String operationTYPE ="";


    /**
     * Order matters here: getSecureData must fill the device fields, and every view must be found,
     * before switchPaymentType copies those fields into paymentData and writes text into the
     * views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mosa_pay);
        setTitle(getText(R.string.app_name));
        posInputDatas  = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        this.transType = posInputDatas.getiTransNo();
        initToolBar(this.transType);

        // Local database helper used by saveTransaction and updateTransaction for this
        // transaction's row.
        mosa_dbHelper =  new Mosa_dbHelper(MosaPayActivity.this);
        getSecureData();

        chkOpera = new CheckStatusTs("XXX");
        paymentData  =  new payMosa();
        paymentData.setIsphone("TRUE");
        receiptMdl =  new ReceiptMdl();
        // Kept for ProcessDialog, which the asynchronous callbacks use after onCreate has
        // returned.
        context= MosaPayActivity.this;
        amountR=posInputDatas.getAmt();
        payMethodEd =  findViewById(R.id.payMethod);
        pAmountEd   =  findViewById(R.id.amount);
        // The method and amount rows are display only; the amount comes from the intent and cannot
        // be edited here.
        payMethodEd.setClickable(false);
        pAmountEd.setClickable(false);

        payPhoneNb  =  findViewById(R.id.phoneNumber);
        payPhoneNb.requestFocus();
        pWalletNumber  =  findViewById(R.id.walletNb);
        motiveEdit  =  findViewById(R.id.motiveEdit);
        PayNowBtn   =  findViewById(R.id.btnPayNow);
        BtnCheckStats   =  findViewById(R.id.btnCheckSt);
        linerWallet =  findViewById(R.id.linerWallet);
        linerPhone  =  findViewById(R.id.linerPhone);
        linear_qrCode  =  findViewById(R.id.linear_qrCode);
        linear_amount  =  findViewById(R.id.linear_amount);
        linear_payMode =  findViewById(R.id.linear_payMode);


        // Configures the screen for the type. For 915 this can already enqueue the cash request.
        switchPaymentType(transType);

    }


    /**
     * Inserts the current transaction as a new local row with the given status and sets the
     * receipt status from it: "01" or "1" gives 1, anything else 2. The "1000" used before each
     * request therefore leaves the receipt at 2 until a reply changes it. Two columns go in as
     * empty strings; later changes go through updateTransWalletData with the server and external
     * ids.
     */
    private void saveTransaction(String transStatus)
    {
        Log.e(TAG, "saveTransaction: transStatus-->  "+transStatus );
        Log.e(TAG, "saveTransaction: mReqAmount-->  "+mReqAmount );
        Log.e(TAG, "saveTransaction: mAmount-->  "+mAmount );
        Log.e(TAG, "saveTransaction: external_id-->  "+external_id );
        Log.e(TAG, "saveTransaction: mtransID-->  "+mtransID );
        mTranStatus=transStatus;

        if (mTranStatus.equals("01") || mTranStatus.equals("1"))
        {
            receiptMdl.setStatus(1);
        }
        else
        {
            receiptMdl.setStatus(2);
        }

        mTranStatus=transStatus;
        mosa_dbHelper.addWalletTransaction(mCurrency,mAmount, mPhoneNumber, mPayName, mPayCode, mMerchantID, mClientWallet, tpewllet, tmTpeCd ,mCreatedDate, mtransID,mReqAmount, external_id,"","",mTranStatus,mWalletTransCode);
    }


    /**
     * CLEAR_TASK together with NEW_TASK makes the login screen replace the whole task, so back
     * cannot return to this payment screen after logout.
     */
    private void moveToLogin()
    {
        Intent switchActivityIntent = new Intent(MosaPayActivity.this, LoginActivity.class);
        switchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(switchActivityIntent);
    }
    /**
     * Loads the IP address, IMEI and serial number into fields that switchPaymentType later copies
     * into paymentData. Each one falls back to "XXX" when the preference is missing.
     */
    private void getSecureData()
    {
        SharedPreferences pref_liteClient = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        mIpAddress =pref_liteClient.getString(Global_Contants.LITE_USER_IpAddress,"XXX");
        mImeiNumber =pref_liteClient.getString(Global_Contants.LITE_USER_ImeiNumber,"XXX");
        mSerialNumber =pref_liteClient.getString(Global_Contants.LITE_USER_SerialNumber,"XXX");
    }
    /**
     * Runs the base logout and then replaces the task with the login screen.
     */
    @Override
    public void doLogout() {
        super.doLogout();
        moveToLogin();
    }

    /**
     * Writes a new status onto the stored row for the given server and external ids, and mirrors
     * it into the receipt with the same "01"/"1" rule as saveTransaction. It skips everything when
     * either id is null; an empty string still passes, which is how the failure paths send "". Any
     * exception is logged and swallowed, so a database error does not propagate into the network
     * callback that called it.
     */
    private void updateTransaction(String transStatus, String mTransID, String external_id)
    {
        Log.e(TAG, "updateTransaction:  --->>" );
        try {
            if (mTransID != null && external_id != null)
            {

                if (transStatus.equals("01") || transStatus.equals("1"))
                {
                    receiptMdl.setStatus(1);
                }
                else
                {
                    receiptMdl.setStatus(2);
                }
                String responseCode=mosa_dbHelper.updateTransWalletData(transStatus,mTransID,external_id);
                // updateTransWalletData reports "01" on success; any other code is only logged.
                if (responseCode.equals("01"))
                {
                    Log.e(TAG, "updateTransaction: SUCCESS");
                }
                else
                {
                    Log.e(TAG, "updateTransaction: FAILED TO UPDATE");
                }
            }
            else
            {
                Log.e(TAG, "updateTransaction:  --->> mTransID is null");
            }
        } catch (Exception ex)
        {
            Log.e(TAG, "updateTransaction: "+ex.getMessage() );
        }
    }

    /**
     * True only when an active network exists and reports itself both available and connected. Any
     * exception, such as a missing connectivity service, returns false instead of throwing.
     */
    public boolean isConnected(){
        boolean connected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nInfo = cm.getActiveNetworkInfo();
            connected = nInfo != null && nInfo.isAvailable() && nInfo.isConnected();
            return connected;
        } catch (Exception e) {
            Log.e("Connectivity Exception", e.getMessage());
            return false;
        }

    }

    /**
     * One-button notice shown when phone or cash polling starts. "momo" in any case picks the
     * first message and every other type gets the second. It is stored in alertConfirmTrans so the
     * stop branch of checkStatusLooper and onDestroy can close it.
     */
    private void alertConfirmDialog(String optype)
    {
        alertConfirmTrans= new Dialog(MosaPayActivity.this,R.style.question_dialog);
        alertConfirmTrans.setContentView(R.layout.custom_notify);
        alertConfirmTrans.setCanceledOnTouchOutside(false);
        alertConfirmTrans.getWindow().setBackgroundDrawable(MosaPayActivity.this.getDrawable(R.drawable.custom_dialog_background));
        Button cancel_button   =  alertConfirmTrans.findViewById(R.id.btn_cancel);
        TextView  header_txt   =  alertConfirmTrans.findViewById(R.id.txtheader);
        TextView  title_txt    =  alertConfirmTrans.findViewById(R.id.txttitle);

        cancel_button.setText(getString(R.string.ok));
        header_txt.setText(R.string.confimedPaymentMOMO_title);
        int idMessage= optype.equalsIgnoreCase("momo") ? R.string.confimedPaymentMOMO :R.string.confimedPaymentOM;

        title_txt.setText(getText(idMessage));
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertConfirmTrans.dismiss();
            }
        });

        alertConfirmTrans.show();
        alertConfirmTrans.getWindow();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }


    /**
     * Generic two-button alert kept in dialog_alert. Both buttons only dismiss, leaving the
     * activity open so the user can retry.
     */
    private void showMessageDialog(String message)
    {
        dialog_alert= new Dialog(MosaPayActivity.this,R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(MosaPayActivity.this.getDrawable(R.drawable.custom_dialog_background));
        Button ok_button   =  dialog_alert.findViewById(R.id.btn_validate);
        Button cancel_button   =  dialog_alert.findViewById(R.id.btn_cancel);
        TextView  header_txt   =  dialog_alert.findViewById(R.id.txtheader);
        TextView  title_txt    =  dialog_alert.findViewById(R.id.txttitle);

        ok_button.setText("OK");
        header_txt.setText(R.string.alert_label);
        title_txt.setText(message);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }




    /**
     * Runs after onPayNowBTN's checks. With no network it shows an alert and stops. Otherwise it
     * builds a new external_id, copies it to the receipt and both bodies, and fills the merchant
     * and phone fields. For 910/911 it then stores a pending row and posts the phone payment; for
     * 912 it stores a pending row and renders the QR code. Other types get only the shared setup.
     */
    private void btnPAyNowOnClicked()
    {
        // Trimmed again here for the request; onPayNowBTN validated its own trimmed copy of the
        // same text.
        String  PhoNnumber=payPhoneNb.getText().toString().trim();
        Log.e(TAG, "onClick: PhoNnumber--> "+PhoNnumber );
        transacMotive=motiveEdit.getText().toString();
        if(isConnected()==false)
        {
            showMessageDialog(this.getText(R.string.DisplayException_Text_NetworkDisconnected)+"\n"+this.getText(R.string.connect_try));
        }
        else
        {
            // loader
            if (this.transType ==910 || this.transType ==911)
            {
                // Progress is shown only for the phone types. requestPayment dismisses it on each
                // of its reply and failure paths.
                ProcessDialog.showProgress(context," Processing Payment... ");

            }

            // Fresh reads on each press. The local tmTpeCd hides the field of the same name, so
            // the stored row keeps the value read in switchPaymentType.
            SharedPreferences pref_Bicoc = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            String  tmTpeCd =pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmTpeCd,"XXX");
            String  tmBkCode=pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmBkCode,"XXX");
            String  tpeWallet=pref_Bicoc.getString(Global_Contants.PRE_BICOC_tpeWallet,"XXX");
            String mMerchantId=pref_Bicoc.getString(Global_Contants.LITE_MERCHANT_ID,"XXX");
            String mMerchantPhone=pref_Bicoc.getString(Global_Contants.LITE_USER_PHONE,"XXX");
            this.mUserEtab=pref_Bicoc.getString(Global_Contants.LITE_USER_ETAB_BANK,"XXX");

            Log.e(TAG, "btnPAyNowOnClicked: UN  --->>> "+userNameXd );

            // A 13-digit millisecond count plus five random characters gives an 18-character id,
            // and each press makes a new one.
            external_id = this.Gen12GimacStatusCode()+Global_Contants.randomString(5);

            Log.e(TAG, "switchPaymentType:external_id --> "+external_id );

            this.receiptMdl.setTransactionId(external_id);
            this.payGimac.setExternal_id(external_id);
            paymentData.setExternal_id(external_id);
            paymentData.setMotif(transacMotive);
            paymentData.setEtab(this.mUserEtab);
            paymentData.setMerchantCod(mMerchantId);
            paymentData.setUname(mMerchantPhone);
            paymentData.setSub("2");
            // The request carries the number with Def_CountryCode in front, while the receipt and
            // stored row keep the bare number.
            paymentData.setTel(Global_Contants.Def_CountryCode+PhoNnumber);
            switch (this.transType)
            {
                case 910:
                case 911:
                    // Hidden before the asynchronous call, so a second press cannot send another
                    // request for the same screen.
                    this.PayNowBtn.setVisibility(View.GONE);
                    mPhoneNumber=PhoNnumber;
                    mClientWallet="XXX";
                    this.receiptMdl.setClientPhone(PhoNnumber);
                    this.receiptMdl.setClientWallet(mClientWallet);
                    // Stores a pending "1000" row before the request, so every later outcome has a
                    // row for updateTransaction to change.
                    saveTransaction("1000");
                    /**************** CALL MOMO Service */
                    requestPayment(paymentData);
                    break;
                case 912:
                    // Puts the wallet number into the poll body; onPayNowBTN has already rejected
                    // an empty field.
                    payGimac.setClient_wallet(pWalletNumber.getText().toString().trim());
                    // Swaps the form for the QR image area by hiding the phone, method, amount and
                    // wallet rows.
                    this.linerPhone.setVisibility(View.GONE);
                    this.linear_payMode.setVisibility(View.GONE);
                    this.linear_amount.setVisibility(View.GONE);
                    this.linerWallet.setVisibility(View.GONE);
                    this.linear_qrCode.setVisibility(View.VISIBLE);
                    mClientWallet=pWalletNumber.getText().toString().trim();
                    mPhoneNumber="XXX";
                    this.receiptMdl.setClientPhone("XXX");
                    this.receiptMdl.setClientWallet(mClientWallet);
                    saveTransaction("1000");
                    Log.e(TAG, "tpewllet:  ---> "+tpeWallet );
                    // Wallet and bank codes come from preferences, and the external id becomes the
                    // QR description, so the reference inside the code equals external_id.
                    walletDesc=tpeWallet; codeBankPx=tmBkCode;description=external_id;
                    Log.e(TAG, "btnPAyNowOnClickedOLD: description -->   "+description );
                    genQRCodeNEW(description,walletDesc,codeBankPx);
                    this.PayNowBtn.setVisibility(View.GONE);
                    // QR polling starts only when the user presses this button.
                    this.BtnCheckStats.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            };
        }
    }
    /**
     * Resets the shared counter to 0 before polling, so each press of the check button gets a full
     * set of attempts, then starts the QR poll.
     */
    private void btnCheckStOnClicked()
    {
        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putInt("nbreMaxStat",0);
        editor.apply();

        looper="Start";
        checkStatusLooperGIMAC(looper);
    }


    /**
     * Prefix test on the trimmed number: "67", "68" and "650" to "654" pass. For example,
     * "677123456" and "652000000" return true, while "655000000" returns false.
     */
    private Boolean controlMTNPhone(String phoneNumber)
    {
        return phoneNumber.startsWith("67") || phoneNumber.startsWith("68")||phoneNumber.startsWith("650")||phoneNumber.startsWith("651")||phoneNumber.startsWith("652")||phoneNumber.startsWith("653")||phoneNumber.startsWith("654");
    }

    /**
     * Accepts "69" and "655" to "659", so the "65" numbers split between this check and
     * controlMTNPhone. For example, "656111111" passes here but fails controlMTNPhone.
     */
    private Boolean controlOrangePhone(String phoneNumber)
    {
        return phoneNumber.startsWith("69")||phoneNumber.startsWith("655")||phoneNumber.startsWith("656")|| phoneNumber.startsWith("657")||phoneNumber.startsWith("658")||phoneNumber.startsWith("659");
    }

    /**
     * Same layout as showMessageDialog, but both buttons finish the activity, since the amount
     * comes from the intent and cannot be corrected on this screen.
     */
    private void controlMinAmt(String message)
    {
        // A local dialog rather than dialog_alert, so onDestroy does not dismiss it.
        Dialog  dialog_alert= new Dialog(MosaPayActivity.this,R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(MosaPayActivity.this.getDrawable(R.drawable.custom_dialog_background));
        Button ok_button   =  dialog_alert.findViewById(R.id.btn_validate);
        Button cancel_button   =  dialog_alert.findViewById(R.id.btn_cancel);
        TextView  header_txt   =  dialog_alert.findViewById(R.id.txtheader);
        TextView  title_txt    =  dialog_alert.findViewById(R.id.txttitle);

        ok_button.setText(getString(R.string.back_lb));
        header_txt.setText(R.string.alert_label);
        title_txt.setText(message);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaPayActivity.this.finish();
                dialog_alert.dismiss();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MosaPayActivity.this.finish();
                dialog_alert.dismiss();
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * Input-error alert whose buttons only dismiss, so the user can correct the field and press
     * pay again.
     */
    private void controlInput(String message)
    {
        Dialog dialog_alert= new Dialog(MosaPayActivity.this,R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(MosaPayActivity.this.getDrawable(R.drawable.custom_dialog_background));
        Button ok_button   =  dialog_alert.findViewById(R.id.btn_validate);
        Button cancel_button   =  dialog_alert.findViewById(R.id.btn_cancel);
        TextView  header_txt   =  dialog_alert.findViewById(R.id.txtheader);
        TextView  title_txt    =  dialog_alert.findViewById(R.id.txttitle);

        ok_button.setText(getString(R.string.back_lb));
        header_txt.setText(R.string.alert_label);
        title_txt.setText(message);
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
            }
        });

        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }



    /**
     * Fills the common request fields from preferences and device values, then per type sets the
     * operation type, receipt payment code, labels and visible rows. The motif defaults to the
     * merchant name and is cleared for every type except 910 and 911. Afterwards it copies the
     * amount, currency and creation time into the row fields, and the merchant, terminal and
     * method data into the receipt.
     */
    private  void switchPaymentType(int  transType)
    {
        SharedPreferences pref_Bicoc = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String motif=pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmName,"XXX");
        String mMerchantId=pref_Bicoc.getString(Global_Contants.LITE_MERCHANT_ID,"XXX");
        String mMerchantPhone=pref_Bicoc.getString(Global_Contants.LITE_USER_PHONE,"XXX");
        this.mUserEtab=pref_Bicoc.getString(Global_Contants.LITE_USER_ETAB_BANK,"XXX");

        String latitude=pref_Bicoc.getString(Global_Contants.LITE_USER_mLatitude,"XXX");
        String longitude=pref_Bicoc.getString(Global_Contants.LITE_USER_mLongitude,"XXX");
        Log.e(TAG, "tmName: --> "+motif );
        paymentData.setMerchantCod(mMerchantId);
        paymentData.setUname(mMerchantPhone);
        paymentData.setSub("2");
        paymentData.setmLatitude(latitude);
        paymentData.setmLongitude(longitude);
        paymentData.setSerialNumber(mSerialNumber);
        paymentData.setIpAddress(mIpAddress);
        paymentData.setImeiNumber(mImeiNumber);
        paymentData.setEtab(this.mUserEtab);

        switch (transType)
        {
            case 910:
                this.operationTYPE = Global_Contants.OPTYPE_MOMO;
                this.receiptMdl.setPaymentCodeID(Global_Contants.PAY_MOMO);
                this.payMethodEd.setText(" MTN Mobile Money ");
                this.mPayName =" MTN Mobile Money ";
                this.pAmountEd.setText(amountR+"  XAF");
                this.payPhoneNb.setFocusable(true);
                break;
            case 911:
                this.receiptMdl.setPaymentCodeID(Global_Contants.PAY_OM);
                this.operationTYPE =Global_Contants.OPTYPE_OM;
                this.payMethodEd.setText(" Orange Money ");
                this.mPayName =" Orange Money ";
                this.pAmountEd.setText(amountR+"  XAF");
                break;
            case 912:
                this.receiptMdl.setPaymentCodeID(Global_Contants.PAY_GIMAC_QR);
                // The QR flow asks for a wallet number instead of a phone number.
                this.linerPhone.setVisibility(View.GONE);
                this.linerWallet.setVisibility(View.VISIBLE);
                this.operationTYPE =Global_Contants.OPTYPE_GIMAC;
                this.PayNowBtn.setText("Generate QR Code");
                this.mPayName =" GIMAC QR Code ";
                this.payMethodEd.setText("  GIMAC QR ");
                this.pAmountEd.setText(amountR+"  XAF");
                motif = "";
                break;
            case  913:
                this.operationTYPE   =  Global_Contants.OPTYPE_GIMAC;
                this.receiptMdl.setPaymentCodeID(Global_Contants.PAY_GIMAC_VOURCHER);
                this.payMethodEd.setText(" GIMAC Voucher ");
                this.mPayName=  "  GIMAC Voucher ";
                this.pAmountEd.setText(amountR+"  XAF");
                motif = "";
                break;
            case  915:
                this.operationTYPE =  Global_Contants.OPTYPE_CASH;
                this.receiptMdl.setPaymentCodeID(Global_Contants.PAY_CASH);
                this.payMethodEd.setText(" Cash ");
                this.mPayName=  "  Cash ";
                this.pAmountEd.setText(amountR+"  XAF");

                // For cash, the account check and request run here during onCreate, before the
                // rest of this method fills the receipt; cashCollection sets those receipt fields
                // itself first.
                cashAccStatsValid();
                motif = "";
                break;
            default:
                motif = "";
                break;
        }

        paymentData.setAmount(this.amountR);
        paymentData.setImei("XXX");
        paymentData.setType(this.operationTYPE);
        paymentData.setMotif(motif);


        this.mReqAmount=amountR;
        payGimac.setAmount(amountR);
        payGimac.setImei("XXX");
        // Fixed currency code stored with the row, while the screen labels amounts as XAF.
        this.mCurrency="950";
        this.mAmount=amountR;
        // The transaction number also serves as the stored payment code, for example "912".
        this.mPayCode=String.valueOf(transType);
        DateFormat df = new DateFormat();
        // Day/month/year with a 12-hour hh field. The same string goes to the row and the receipt.
        mCreatedDate=(String) df.format("dd/MM/yyyy A  hh:mm:ss", new Date());

        SharedPreferences pref_Bicoc1 = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // These three reads default to "" and go into the stored row, while the next two default
        // to "XXX" and go to the receipt.
        mMerchantID=pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tmMercD,"");
        tpewllet=pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tpeWallet,"");
        tmTpeCd=pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tmTpeCd,"");
        String mMerchantName=pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tmName,"XXX");
        String mTerminalId =pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tmTerminalId,"XXX");
        /***********************[Ticket INFO] ***********************/

        this.receiptMdl.setAmountRequested(this.amountR);
        this.receiptMdl.setAmount(this.amountR);
        this.receiptMdl.setDateTime(this.mCreatedDate);
        this.receiptMdl.setMerchantCode(this.mMerchantID);
        this.receiptMdl.setMerchantName(mMerchantName);
        this.receiptMdl.setPaymentMethodCode(this.operationTYPE);
        this.receiptMdl.setPaymentMethodName(this.mPayName);
        this.receiptMdl.setTerminalId(mTerminalId);
    }



    /*************************************************************************************
     *************************************************************************************
     -- help fonction to Control Cash Status
     ************************************************************************************
     *************************************************************************************/
    private void cashAccStatsValid()
    {
        // Gates cash on the stored account status. "0" and "2" show a notice that closes the
        // screen, and "1" starts cashCollection. Any other value, such as the "XXX" default, does
        // nothing and leaves the screen idle.
        String idStatus=this.getAccStatus();
        if (idStatus.equals("0"))
        {
           seviceNotAvailable(getString(R.string.acc_not_subs));
           return;
        }
        else
        if(idStatus.equals("2"))
        {
          seviceNotAvailable(getString(R.string.acc_not_activated));
            return;
        }
        else
        if(idStatus.equals("1"))
        {
            cashCollection();
        }
    }
    /****
     *   Cash Collection fonction
     */
    private void   cashCollection()
    {
        // Repeats switchPaymentType's setup because it runs from inside that method, before the
        // shared fields are filled there. It then creates external_id, stores a pending row and
        // posts the cash request. No phone is sent: tel and the receipt phone are empty and the
        // wallet is "XXX".
        paymentData.setAmount(this.amountR);
        paymentData.setImei("XXX");
        paymentData.setType( Global_Contants.OPTYPE_CASH);
        paymentData.setMotif(transacMotive);
        this.mReqAmount=amountR;
        payGimac.setAmount(amountR);
        payGimac.setImei("XXX");
        this.mCurrency="950";
        this.mAmount=amountR;
        this.mPayCode=String.valueOf(transType);

        DateFormat df = new DateFormat();
        mCreatedDate=(String) df.format("dd/MM/yyyy A  hh:mm:ss", new Date());

        SharedPreferences pref_Bicoc1 = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        mMerchantID=pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tmMercD,"");
        tpewllet=pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tpeWallet,"");
        tmTpeCd=pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tmTpeCd,"");
        String mMerchantName=pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tmName,"XXX");
        String mTerminalId =pref_Bicoc1.getString(Global_Contants.PRE_BICOC_tmTerminalId,"XXX");
        /***********************[Ticket INFO] ***********************/
        this.receiptMdl.setAmountRequested(this.amountR);
        this.receiptMdl.setAmount(this.amountR);
        this.receiptMdl.setDateTime(this.mCreatedDate);
        this.receiptMdl.setMerchantCode(this.mMerchantID);
        this.receiptMdl.setMerchantName(mMerchantName);
        this.receiptMdl.setPaymentMethodCode(Global_Contants.OPTYPE_CASH);
        this.receiptMdl.setPaymentMethodName(this.mPayName);
        this.receiptMdl.setTerminalId(mTerminalId);

        /*
         *    call Cash  Collection API
         */
        ProcessDialog.showProgress(context," Processing Payment... ");

        // Of these reads only userNameXd is kept in a field; btnPAyNowOnClicked logs it later.
        SharedPreferences pref_Bicoc = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String tmTpeCd =pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmTpeCd,"XXX");
        String  tmBkCode=pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmBkCode,"XXX");
        String  tpeWallet=pref_Bicoc.getString(Global_Contants.PRE_BICOC_tpeWallet,"XXX");
        userNameXd=pref_Bicoc.getString(Global_Contants.MosaUserName,"XXX");

        Log.e(TAG, "btnPAyNowOnClicked: UN  --->>> "+userNameXd );

        external_id = this.Gen12GimacStatusCode()+Global_Contants.randomString(5);

        Log.e(TAG, "switchPaymentType:external_id --> "+external_id );

        this.receiptMdl.setTransactionId(external_id);
        this.payGimac.setExternal_id(external_id);
        paymentData.setExternal_id(external_id);
        paymentData.setMotif(transacMotive);
        paymentData.setTel("");
        // The pay button is hidden because this request starts without a press.
        this.PayNowBtn.setVisibility(View.GONE);
        mClientWallet="XXX";
        this.receiptMdl.setClientPhone("");
        this.receiptMdl.setClientWallet(mClientWallet);
        saveTransaction("1000");
        requestPaymentCASH(paymentData);
    }

    /**
     * Bearer token for every API call; it falls back to "XXX" when none is stored.
     */
    public String getToken()
    {
        SharedPreferences prefLogin = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefLogin.getString(Global_Contants.Pref_TokenKey,"XXX");
    }
    /**
     * Toolbar title per type; other types keep the title from setTitle.
     */
    private void initToolBar(int transType)
    {
        switch (transType)
        {
            case 910:
                setActionBarTitle(" MTN Mobile Money ");
                break;
            case 911:
                setActionBarTitle(" Orange Money ");
                break;
            case  912:
                setActionBarTitle("  GIMAC QR ");
                break;
            case  913:
                setActionBarTitle(" GIMAC Voucher ");
                break;
            case  915:
                setActionBarTitle(" Cash Collection ");
                break;
            default:
                break;
        }
    }

    /**
     * Posts the phone payment and routes the reply by its status string. "01" marks success and
     * prints. "1000" (pending) saves the server id, fills chkOpera, sets the counter to 1 and
     * starts polling. "503" and "100" store "100" with an empty server id and print a failed
     * receipt. Any other status prints a failed receipt without touching the row. A null body,
     * which Retrofit gives for non-2xx replies, and transport failures also end as a failed
     * receipt.
     */
    private void  requestPayment(payMosa paymentData)
    {
        String token=getToken();
        Call<payMosa> paymentCall = ServiceGenMobilePay.post().requestPayment(paymentData,"Bearer "+token);
        paymentCall.enqueue(new Callback<payMosa>() {
            @Override
            public void onResponse(Call<payMosa> call, Response<payMosa> response) {
                payMosa  payResponse = response.body();

                if (payResponse != null)
                {
                    ProcessDialog.dismissProgress();
                    String message = payResponse.getMessage();
                    // A null status becomes "", so the equals checks fall through to the last
                    // branch instead of throwing.
                    String status= payResponse.getStatus() == null ? "" : payResponse.getStatus();
                    String internal_id =  payResponse.getInternal_id();
                    tmtransactionId= payResponse.getInternal_id();
                    Log.e(TAG, "onResponse:message ---> "+ message );
                    Log.e(TAG, "onResponse:status ---> "+ status.toString() );

                    if (status.equals("01"))
                    {
                        updateTransaction("01",tmtransactionId,external_id);
                        toPrintClass();
                    }
                    else if(status.equals("1000"))
                    {
                        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                        // The counter starts at 1 because this reply already counts as the first
                        // pending answer; checkStatus adds one per pending poll.
                        editor.putInt("nbreMaxStat",1);
                        editor.apply();

                        receiptMdl.setTransactionId(internal_id);
                        chkOpera.setInternal_id(internal_id);
                        chkOpera.setExternal_id(external_id);
                        chkOpera.setEtab(mUserEtab);
                        updateTransaction("1000",tmtransactionId,external_id);
                        looper="Start";
                        checkStatusLooper(looper);

                    }
                    else
                    if (status.equals("503"))
                    {
                        Log.e(TAG, "onResponse: STOP 503"+"Operation Failed ");
                        receiptMdl.setStatus(2);
                        // The empty server id still passes updateTransaction's null check, so the
                        // row is written.
                        updateTransaction("100","",external_id);
                        toPrintClass();
                    }
                    else
                    if (status.equals("100"))
                    {
                        Log.e(TAG, "onResponse: STOP 100"+"Operation Failed ");
                        receiptMdl.setStatus(2);
                        updateTransaction("100","",external_id);
                        toPrintClass();
                    }
                    else
                    {
                        Log.e(TAG, "onResponse:  ---> ");
                        receiptMdl.setStatus(2);
                        toPrintClass();
                    }
                }
                else
                {
                    Log.e(TAG, "onResponse: IS NULL");
                    receiptMdl.setStatus(2);
                    updateTransaction("100","",external_id);
                    ProcessDialog.dismissProgress();
                    toPrintClass();
                }
            }
            @Override
            public void onFailure(Call<payMosa> call, Throwable t) {
                String message = t.getMessage();
                Log.e(TAG, "onFailure: "+message );
                receiptMdl.setStatus(2);
                updateTransaction("100","",external_id);
                ProcessDialog.dismissProgress();
                toPrintClass();
            }
        });
        // Reached right after enqueue, before any reply has arrived.
        Log.e(TAG, "requestPayment: end" );
    }

    /**
     * Cash counterpart of requestPayment with the same status routing. On "01" it also copies the
     * server id, mAmount and status 1 into the receipt before printing.
     */
    private void  requestPaymentCASH(payMosa paymentData)
    {
        String token=getToken();
        Call<payMosa> paymentCall = ServiceGenMobilePay.post().requestPaymentCASH(paymentData,"Bearer "+token);
        paymentCall.enqueue(new Callback<payMosa>() {
            @Override
            public void onResponse(Call<payMosa> call, Response<payMosa> response) {
                payMosa  payResponse = response.body();

                if (payResponse != null)
                {
                    ProcessDialog.dismissProgress();
                    String message = payResponse.getMessage();
                    String status= payResponse.getStatus() == null ? "" : payResponse.getStatus();
                    String internal_id =  payResponse.getInternal_id();
                    tmtransactionId= payResponse.getInternal_id();
                    Log.e(TAG, "onResponse:message ---> "+ message );
                    Log.e(TAG, "onResponse:status ---> "+ status.toString() );

                    if (status.equals("01"))
                    {
                        updateTransaction("01",tmtransactionId,external_id);
                        receiptMdl.setTransactionId(internal_id);
                        receiptMdl.setAmount(mAmount);
                        receiptMdl.setStatus(1);

                        toPrintClass();
                    }
                    else if(status.equals("1000"))
                    {
                        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                        editor.putInt("nbreMaxStat",1);
                        editor.apply();

                        receiptMdl.setTransactionId(internal_id);
                        chkOpera.setInternal_id(internal_id);
                        chkOpera.setExternal_id(external_id);
                        chkOpera.setEtab(mUserEtab);
                        updateTransaction("1000",tmtransactionId,external_id);
                        looper="Start";
                        // Pending cash replies poll through the same checkStatus path as the phone
                        // types.
                        checkStatusLooper(looper);

                    }
                    else
                    if (status.equals("503"))
                    {
                        Log.e(TAG, "onResponse: STOP 503"+"Operation Failed ");
                        receiptMdl.setStatus(2);
                        updateTransaction("100","",external_id);
                        toPrintClass();
                    }
                    else
                    if (status.equals("100"))
                    {
                        Log.e(TAG, "onResponse: STOP 100"+"Operation Failed ");
                        receiptMdl.setStatus(2);
                        updateTransaction("100","",external_id);
                        toPrintClass();
                    }
                    else
                    {
                        Log.e(TAG, "onResponse:  ---> ");
                        receiptMdl.setStatus(2);
                        toPrintClass();
                    }
                }
                else
                {
                    Log.e(TAG, "onResponse: IS NULL");
                    receiptMdl.setStatus(2);
                    updateTransaction("100","",external_id);
                    ProcessDialog.dismissProgress();
                    toPrintClass();
                }
            }
            @Override
            public void onFailure(Call<payMosa> call, Throwable t) {
                String message = t.getMessage();
                Log.e(TAG, "onFailure: "+message );
                receiptMdl.setStatus(2);
                updateTransaction("100","",external_id);
                ProcessDialog.dismissProgress();
                toPrintClass();
            }
        });
        Log.e(TAG, "requestPayment: end" );
    }


    /**
     * Shown once phone or cash polling has used its attempts while the payment is still pending.
     * OK restarts polling from "Start", and since the counter was reset to 0 just before, a full
     * round follows. Cancel keeps the row at "1000" with the latest ids and closes the screen
     * after one second.
     */
    public void ConfirmPaymentUSSD() {
        dialog_alert = new Dialog(MosaPayActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(MosaPayActivity.this.getDrawable(R.drawable.custom_dialog_background));
        Button ok_button = dialog_alert.findViewById(R.id.btn_validate);
        Button cancel_button = dialog_alert.findViewById(R.id.btn_cancel);
        TextView header_txt = dialog_alert.findViewById(R.id.txtheader);
        TextView title_txt = dialog_alert.findViewById(R.id.txttitle);

        header_txt.setText(getString(R.string.confm_transc));
        title_txt.setText(getString(R.string.cfm_trac_bx) + " \n" + getString(R.string.contine_chk_s));
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                looper = "Start";
                checkStatusLooper(looper);
                dialog_alert.dismiss();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                looper = "stop";
                Log.e(TAG, "onClick: tmtransactionId ----===>>  " + tmtransactionId);
                Log.e(TAG, "onClick: external_id ----===>>  " + external_id);

                updateTransaction("1000",tmtransactionId,external_id);
                delayClosedFailed();
                dialog_alert.dismiss();

            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Shows fixed resource text rather than the message argument. OK only sets the looper field to
     * "Start" and starts no poll.
     */
    public void reloadOpera(String message) {
        Dialog dialog_alert = new Dialog(MosaPayActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(MosaPayActivity.this.getDrawable(R.drawable.custom_dialog_background));
        Button ok_button = dialog_alert.findViewById(R.id.btn_validate);
        Button cancel_button = dialog_alert.findViewById(R.id.btn_cancel);
        TextView header_txt = dialog_alert.findViewById(R.id.txtheader);
        TextView title_txt = dialog_alert.findViewById(R.id.txttitle);

        header_txt.setText(getString(R.string.confm_transc2));
        title_txt.setText(getString(R.string.cfm_trac_bx3));
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                looper = "Start";
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * Driver for phone and cash polling. "Start" shows the progress and confirmation dialogs and
     * polls at once, "Continue" polls again after 5000 ms, and any other value (including "STOP"
     * and "stop") closes both dialogs. The parameter hides the field of the same name, so callers
     * set the field and pass it in.
     */
    private void checkStatusLooper(String looper) {
        if (looper != null) {
            if (looper.equals("Start")) {
                Log.e("checkStatusLooper: ", "*******Looper START");
                ProcessDialog.showProgress(context," Checking Operation Status... ");
                alertConfirmDialog(operationTYPE);
                checkStatus(chkOpera);
            } else if (looper.equals("Continue")) {
                Log.e("checkStatusLooper: ", "*******Looper CONTINUE");
                // A Handler on the current thread's looper runs one delayed check; each pending
                // reply schedules just one such check.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: return Back");
                        checkStatus(chkOpera);
                    }
                }, 5000);
            } else {
                if (alertConfirmTrans.isShowing())
                    alertConfirmTrans.dismiss();
                Log.e("checkStatusLooper: ", "*******Looper STOP");
                ProcessDialog.dismissProgress();
            }
        } else {
            Log.e("checkStatusLooper: ", "*******Looper Null");
        }
    }
    /**
     * Dismisses dialogs that are still showing, because a dialog left open when its activity is
     * destroyed leaks its window. Only the last dialog held by each field is covered.
     */
    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        if (alertConfirmTrans != null && alertConfirmTrans.isShowing()) {
            alertConfirmTrans.dismiss();
        }
        if (dialog_alert != null && dialog_alert.isShowing()) {
            dialog_alert.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Single phone or cash status poll. "01" marks the row and receipt successful, stops and
     * prints. "1000" raises the stored counter and either schedules another poll or, at
     * NOMBRE_MAX_CHECK_STATUS, resets it, keeps the row pending and asks the user via
     * ConfirmPaymentUSSD. Any other status stores "100" and prints. A null status, an unsuccessful
     * HTTP code or a transport failure stops and prints without changing the row.
     */
    private void checkStatus(CheckStatusTs chkOpera)
    {
        Log.e("checkStatus: ----->", "****MAIN");
        Log.e("*checkStatus: ----->", "****MAIN");
        Log.e("*param3: ----->", looper);
        Log.e("*checkStatus: ----->", "***ProgressDialog");
        // The receipt takes the server id that chkOpera received from the first pending reply.
        receiptMdl.setTransactionId(chkOpera.getInternal_id());
        receiptMdl.setAmountPaid(amountR);
        String Token = getToken();

        Call<CheckStatusTs> CheckStatusTsCall = ServiceGenMobilePay.post().checkStatusTs(chkOpera, "Bearer " + Token);
        CheckStatusTsCall.enqueue(new Callback<CheckStatusTs>() {
            @Override
            public void onResponse(Call<CheckStatusTs> call, Response<CheckStatusTs> response) {
                Log.e("Response Code -->", String.valueOf(response.code()));
                if (response.isSuccessful())
                {
                    CheckStatusTs checkStatusTs = response.body();
                    String status = checkStatusTs.getStatus();
                    String message = checkStatusTs.getMessage();
                    String internal_id = checkStatusTs.getInternal_id();
                    tmtransactionId = internal_id;
                    if (status != null) {
                        if (status.equals("01")) {
                            receiptMdl.setStatus(1);
                            updateTransaction("01",internal_id,external_id);
                            looper = "STOP";
                            Log.e("onResponse: ----> ", " payment Successful");
                            checkStatusLooper(looper);
                            toPrintClass();
                        } else if (status.equals("1000")) {
                            Log.e("onResponse: ----> ", " payment Pending");
                            SharedPreferences pref_Bicoc = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                            int nbreMaxStat = pref_Bicoc.getInt("nbreMaxStat", 0);

                            nbreMaxStat = nbreMaxStat + 1;
                            Log.e("Counter --->", String.valueOf(nbreMaxStat));
                            // The counter begins at 1 from requestPayment. If the limit were 5,
                            // pending polls would store 2, 3 and 4, each followed by a 5 s wait,
                            // and the poll that computes 5 takes the else branch. That is one
                            // immediate poll plus limit − 2 delayed ones; a restart from
                            // ConfirmPaymentUSSD begins at 0 and gets one more.
                            if (nbreMaxStat < Global_Contants.NOMBRE_MAX_CHECK_STATUS) {
                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                                editor.putInt("nbreMaxStat", nbreMaxStat);
                                editor.apply();

                                looper = "Continue";
                                checkStatusLooper(looper);
                            } else {
                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                                editor.putInt("nbreMaxStat", 0);
                                editor.apply();
                                updateTransaction("1000",internal_id,external_id);

                                looper = "STOP";
                                checkStatusLooper(looper);
                                // The counter was reset just above, so choosing OK in this dialog
                                // starts a fresh round.
                                ConfirmPaymentUSSD();
                            }

                        } else {
                            receiptMdl.setStatus(2);
                            updateTransaction("100",internal_id,external_id);
                            looper = "STOP";
                            Log.e("onResponse: ----> ", " payment Failed 100");
                            Log.e("onResponse Status-> ", status);
                            checkStatusLooper(looper);
                            toPrintClass();
                        }
                    } else {
                        receiptMdl.setStatus(2);
                        looper = "STOP";
                        Log.e("onResponse: ----> ", " status is Null 101");
                        checkStatusLooper(looper);
                        toPrintClass();
                    }

                } else {
                    Log.e(" Error Occur RCode ", String.valueOf(response.code()));
                    Log.e("onResponse: ----> ", " Response Unsuccessful 102");
                    receiptMdl.setStatus(2);
                    looper = "STOP";
                    checkStatusLooper(looper);
                    toPrintClass();
                }
            }

            @Override
            public void onFailure(Call<CheckStatusTs> call, Throwable t) {
                Log.e("ResponseMessage -->", "Failure Occurred");
                Log.e("onResponse: ----> ", " Retro onFailure 103");
                looper = "STOP";
                checkStatusLooper(looper);
                // A transport failure prints the receipt with the status it already holds, with no
                // database update.
                toPrintClass();
            }
        });
    }


    /*************************************************************************************
     * Looper control Check STATUS
     ***********************************************************************************/

    private void checkStatusLooperGIMAC(String looper) {
        // QR counterpart of checkStatusLooper. It has the same three states and 5000 ms delay, but
        // shows no confirmation dialog and polls with payGimac through checkStatusGIMAC.
        if (looper != null) {
            if (looper.equals("Start")) {
                //-- Start  operation Position
                Log.e("checkStatusLooper: ", "*******Looper START");
                ProcessDialog.showProgress(context," Checking Operation Status... ");
                checkStatusGIMAC(payGimac);
            } else if (looper.equals("Continue")) {
                Log.e("checkStatusLooper: ", "*******Looper CONTINUE");
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "run: return Back");
                        checkStatusGIMAC(payGimac);
                    }
                }, 5000);
            } else {
                //-- STOP  operation Position
                Log.e("checkStatusLooper: ", "*******Looper STOP");
                ProcessDialog.dismissProgress();
            }
        } else {
            Log.e("checkStatusLooper: ", "*******Looper Null");
        }
    }

    /**
     * Polls the QR payment with payGimac. "01" compares the paid and expected amounts before
     * printing. "1000" repeats until the counter reaches the limit, then keeps the row pending,
     * shows a timeout message and closes after one second. Other statuses store "100". A null
     * status, HTTP errors and transport failures keep the row at "1000" and print a failed
     * receipt.
     */
    private void checkStatusGIMAC(GimacData paymentData) {
        Log.e("checkStatus: ----->", "****MAIN");
        Log.e("*checkStatus: ----->", "****MAIN");
        Log.e("*param3: ----->", looper);

        // The merchant and terminal values read here are only logged.
        SharedPreferences pref_Bicoc = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        String  tmBaseUrl   =pref_Bicoc.getString(Global_Contants.PRE_BICOC_BASEURL,"XXX");
        String  tmMercd     =pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmMercD,"XXX");
        String  tmDevCarte  =pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmDevCart,"XXX");
        String  tmName      =pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmName,"XXX");
        String  tmTerminalId=pref_Bicoc.getString(Global_Contants.PRE_BICOC_tmTerminalId,"XXX");
        Log.e("*checkStatus: ----->", "***ProgressDialog");
        Log.e("*tmBaseUrl: ----->", tmBaseUrl);
        Log.e("*tmMercd: ----->", tmMercd);
        Log.e("*tmDevCarte: ----->", tmDevCarte);
        Log.e("*tmName: ----->", tmName);
        Log.e("*tmTerminalId: ----->", tmTerminalId);
        Log.e("tmtransactionId: ---->",tmtransactionId);

        receiptMdl.setTransactionId(tmtransactionId);

        String Token = getToken();
        Call<GimacData> checkStatusGimac =  ServiceGenGimac.post().checkStatusGM(paymentData,"Bearer " + Token);
        checkStatusGimac.enqueue(new Callback<GimacData>() {
            @Override
            public void onResponse(Call<GimacData> call, Response<GimacData> response)
            {
                if (response.isSuccessful())
                {
                    GimacData checkStatusTs = response.body();
                    String status = checkStatusTs.getStatus();
                    String message = checkStatusTs.getMessage();
                    String internal_id = checkStatusTs.getInternal_id();
                    // The server id is kept in payGimac so that the later error paths can still
                    // update the row with it.
                    payGimac.setInternal_id(internal_id);
                    payGimac.setExternal_id(external_id);
                    receiptMdl.setAmountPaid(amountR);

                    if (status != null)
                    {
                        if (status.equals("01"))
                        {
                            mAmount =checkStatusTs.getAmount();
                            receiptMdl.setAmountPaid(mAmount);
                            updateTransaction("01",internal_id,external_id);
                            looper = "STOP";
                            Log.e("onResponse: ----> ", " payment Successful");
                            checkStatusLooperGIMAC(looper);

                            // Parsed before the next two setters, so getAmount still returns the
                            // requested amount from switchPaymentType. For example, requested
                            // "1000" and paid "1200" compare as 1200 > 1000 and show the overpaid
                            // dialog, while equal values print directly.
                            int amtPaid =Integer.valueOf(receiptMdl.getAmountPaid().trim());
                            int amt =Integer.valueOf(receiptMdl.getAmount().trim());
                            receiptMdl.setAmountRequested(amountR);
                            receiptMdl.setAmount(mAmount);
                            receiptMdl.setStatus(1);
                            if (amtPaid==amt)
                            {
                                toPrintClass();
                            }
                            else if (amtPaid>amt)
                            {
                                showGimacAmtDialog(getString(R.string.message_amt_gimac_more),receiptMdl.getAmountRequested(),receiptMdl.getAmountPaid());
                            }
                            else if  (amtPaid<amt)
                            {
                                showGimacAmtDialog(getString(R.string.message_amt_gimac_less),receiptMdl.getAmountRequested(),receiptMdl.getAmountPaid());
                            }
                        } else if (status.equals("1000")) {
                            Log.e("onResponse: ----> ", " payment Pending");
                            SharedPreferences pref_Bicoc = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
                            int nbreMaxStat = pref_Bicoc.getInt("nbreMaxStat", 0);

                            nbreMaxStat = nbreMaxStat + 1;

                            Log.e("Counter --->", String.valueOf(nbreMaxStat));
                            // Unlike the phone flow, this counter starts at 0 from
                            // btnCheckStOnClicked, and reaching the limit closes the screen
                            // instead of offering a retry.
                            if (nbreMaxStat < Global_Contants.NOMBRE_MAX_CHECK_STATUS) {
                                SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                                editor.putInt("nbreMaxStat", nbreMaxStat);
                                editor.apply();
                                looper = "Continue";
                                checkStatusLooperGIMAC(looper);
                            } else {
                                updateTransaction("1000",internal_id,external_id);
                                showMessage2("Operation Time Out ");
                                delayClosedFailed();
                            }

                        } else {
                            updateTransaction("100",internal_id,external_id);
                            looper = "STOP";
                            Log.e("onResponse: ----> ", " payment Failed");
                            Log.e("onResponse Status-> ", status);
                            checkStatusLooperGIMAC(looper);
                            receiptMdl.setStatus(2);
                            toPrintClass();
                        }
                    } else {
                        updateTransaction("1000",internal_id,external_id);
                        Log.e("onResponse: ----> ", " status is Null");
                        looper = "stop";
                        checkStatusLooperGIMAC(looper);
                        receiptMdl.setStatus(2);
                        toPrintClass();
                    }

                } else {
                    Log.e(" Error Occur RCode ", String.valueOf(response.code()));
                    Log.e("onResponse: ----> ", " Response Unsuccessful");
                    updateTransaction("1000",payGimac.getInternal_id(),external_id);
                    looper = "stop";
                    checkStatusLooperGIMAC(looper);

                    receiptMdl.setStatus(2);
                    toPrintClass();
                }
            }

            @Override
            public void onFailure(Call<GimacData> call, Throwable t) {
                Log.e("ResponseMessage -->", "Failure Occurred");
                Log.e("onResponse: ----> ", " Retro onFailure");
                updateTransaction("1000",payGimac.getInternal_id(),external_id);
                looper = "stop";
                checkStatusLooperGIMAC(looper);
                receiptMdl.setStatus(2);
                toPrintClass();
            }
        });
    }

    /**
     * Finishes the activity after one second, so the message just shown stays visible briefly
     * before the screen closes.
     */
    private void delayClosedFailed() {
        Log.e(TAG, "delayClosed: ");
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: return Back");
                finish();
            }
        }, 1000);
    }
    /**
     * Notice with a single button that closes the screen; used when the stored account status is
     * "0" or "2".
     */
    private void seviceNotAvailable(String message)
    {
        dialog_alert= new Dialog(MosaPayActivity.this,R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(MosaPayActivity.this.getDrawable(R.drawable.custom_dialog_background));

        Button cancel_button   =  dialog_alert.findViewById(R.id.btn_cancel);
        TextView  header_txt   =  dialog_alert.findViewById(R.id.txtheader);
        TextView  title_txt    =  dialog_alert.findViewById(R.id.txttitle);
        cancel_button.setText(getString(R.string.back_lb));
        header_txt.setText(R.string.alert_label);
        title_txt.setText(message);

        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog_alert.dismiss();
                finish();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    /**
     * Hands the receipt to StatusActivity under the "receiptBicoc" extra and finishes, so every
     * path that reaches it leaves this screen.
     */
    private void toPrintClass() {
        Log.e(TAG, "toPrintClass: receiptMdl  " + receiptMdl.toString());
        Intent intent = new Intent(MosaPayActivity.this, StatusActivity.class);
        intent.putExtra("receiptBicoc", receiptMdl);
        startActivity(intent);
        finish();
    }


   /**
    * Builds the QR payload as a chain of fields, each written as a two-digit tag, a two-digit
    * length from stringLength and the value. It appends a four-hex-digit checksum over the whole
    * chain, draws the result as a bitmap into gen_output_qrImage, and sets generatedGMCode and
    * data.
    */
   private void genQRCodeNEW(String description, String walletCode, String bankCode)
    {
        Log.e(TAG, "genQRCode: ");
        String merchant_code = walletCode;
        Log.e("merchant_code --->", merchant_code);
        Log.e("codeBankPx --->", bankCode);
        Log.e("cetabn --->", description);
        Log.e("ville --->", "Douala");

        // A fixed 28-character identifier written with its length inside strMsg06; the same text
        // appears already encoded in the tail of strStaMsg62.
        String strMsg030017= "org.africamobilealliance.www";
        // Worked example: wallet code "ABC" and bank code "12345" give "0103ABC" and "020512345".
        // strMsg06 is then 32 + 7 + 9 = 48 characters, so strMsg06Size is "48".
        String strMsg0026Size = stringLength(merchant_code);
        String strMsg0426Size = stringLength(bankCode);

        // Merchant account information: identifier, wallet code and bank code
        String strMsg06="00"+stringLength(strMsg030017)+strMsg030017+"01"+strMsg0026Size+merchant_code+"02"+strMsg0426Size+bankCode;
        String strMsg06Size = stringLength(strMsg06);

        String amt=amountR;
        // The amount is written as is. For example, amountR "1500" becomes "04" then "1500", right
        // after the literal that ends in "54".
        String strStaMsg54Size = stringLength(amt);
        String strStaMsg58Size = stringLength("CM");
        String strStaMsg59Size = stringLength(description);
        String strStaMsg60Size = stringLength("Douala");

        // Additional data: reference label and purpose of transaction
        String strStaMsg62="08"+stringLength(description)+description+"51530028org.africamobilealliance.www0117merchant_purchase";

        // The fields are joined in a fixed order. The literal pieces already contain their tags
        // and lengths, while the amount, description and nested blocks get lengths computed above.
        message_rq = "00020101021236"+strMsg06Size+strMsg06+"52043000530395054"+strStaMsg54Size+amt+"58"+strStaMsg58Size+"CM59"+strStaMsg59Size+description+"60"+strStaMsg60Size+"Douala62"+stringLength(strStaMsg62)+strStaMsg62;
        // The checksum's own tag and length "6304" are appended before computing, so the checksum
        // covers them; the four hex digits then complete that field.
        String emvChain = message_rq+ "6304";
        String crcValue = crcContent(emvChain);
        Log.e("Amount --->", amt);
        Log.e("amtLength --->", strStaMsg54Size);
        Log.e("amtKey --->", "54");
        Log.e("amtKey --->", "54");
        Log.e("crcLib --->", emvChain);
        Log.e("crcValue --->", crcValue);
        String finalQR = emvChain+crcValue;
        Log.e(TAG, "genQRCode: message_rq"+finalQR);
        Log.e("finalQR --->", finalQR);

        QRCodeWriter writer = new QRCodeWriter();
        String content = "";
        content=content+finalQR;
        Log.e(TAG, "genQRCode: content "+content);


        // A separate timestamp-plus-random code, independent of external_id, kept only in
        // generatedGMCode and data.
        generatedGMCode = Gen12GimacStatusCode()+Global_Contants.randomString(5);

        try {
            // The bitmap is sized from the returned matrix rather than from the requested 650.
            BitMatrix bitMatrix=writer.encode(content, BarcodeFormat.QR_CODE,650,650);

            int w = bitMatrix.getWidth();
            int h = bitMatrix.getHeight();
            bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            // Copies the matrix pixel by pixel: 650×650 means 422,500 setPixel calls on the
            // current thread.
            for (int x = 0; x < w; x++) {
                for (int y = 0; y < h; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ImageView img= (ImageView)  findViewById(R.id.gen_output_qrImage);
            img.setImageBitmap(bmp);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        String MerchantPhone="XXX";
        String prodName="Bicec PAy";
        String codope="codope";

        Log.e("PHoneX", "-->"+MerchantPhone);
        Log.e(" Amount", "-->"+amountR);
        Log.e(" prodName", "-->"+prodName);
        Log.e(" codope", "-->"+codope);
        Log.e(" generatedGMCode", "-->" + generatedGMCode);
        Log.e(" cetab", "-->"+cetab);

        Log.e(" Saving PD -->", "GENQRCODE");
        cetab="P2rWn000179";
        data=cetab+generatedGMCode;

        // The delayed task only writes a log line after 20 s; it does not start a status check.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                Log.e("Run Check status", "--> after 20sec ");
            }
        }, 20000);
    }

    /**
     * Returns the current time in milliseconds as decimal text, 13 digits for present-day clocks;
     * callers add random characters to build ids.
     */
    public String Gen12GimacStatusCode()
    {
        String timeStamp = Long.valueOf(System.currentTimeMillis()).toString();
        Log.e("timeStamp", "Gen12GimacStatusCode: --> " + timeStamp );
        return timeStamp;
    }

    /**
     * Two-digit length field. Lengths 0–9 get a leading zero ("CM" gives "02", "Douala" gives
     * "06"), lengths 10–99 are returned as is (a 48-character block gives "48"), and 100 or more
     * yields three digits.
     */
    private String stringLength(String msg2)
    {
        if (msg2.length() <10) return "0"+String.valueOf(msg2.length());
        return String.valueOf(msg2.length());
    }

    /**
     * Reports an over- or under-payment with both amounts. Either button prints the receipt, which
     * already carries the paid amount and success status.
     */
    private void showGimacAmtDialog(String message, String reqAmt,String paidAmt)
    {
        dialog_alert= new Dialog(MosaPayActivity.this,R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(MosaPayActivity.this.getDrawable(R.drawable.custom_dialog_background));
        Button ok_button   =  dialog_alert.findViewById(R.id.btn_validate);
        Button cancel_button   =  dialog_alert.findViewById(R.id.btn_cancel);
        TextView header_txt   =  dialog_alert.findViewById(R.id.txtheader);
        TextView title_txt    =  dialog_alert.findViewById(R.id.txttitle);

        ok_button.setText("Continue");
        header_txt.setText(R.string.alert_label);
        title_txt.setText(message+"\n"+
                "Transaction Amount :    "+reqAmt+ " XAF"+"\n"+
                "Paid Amount :    "+paidAmt+ " XAF");

        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toPrintClass();
                dialog_alert.dismiss();
            }
        });
        cancel_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("onResponse: ----> ", " status is Null");
                toPrintClass();
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
    }

    // CRC16-CCITT checksum, as four hex digits
    private String crcContent(String input)
    {
        byte[] bytes = input.getBytes();
        int crc = 0xFFFF;          // initial value
        int polynomial = 0x1021; // 0001 0000 0010 0001  (0, 5, 12)
        // Bits are fed most significant first. Each one is compared with bit 15 of crc, and when
        // they differ the shifted register is XORed with the polynomial.
        for (byte b : bytes) {
            for (int i = 0; i < 8; i++) {
                boolean bit = ((b   >> (7-i) & 1) == 1);
                boolean c15 = ((crc >> 15    & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) crc ^= polynomial;
            }
        }
        // The shifts let crc grow past 16 bits, but only bit 15 is ever tested, so masking here
        // yields the same low 16 bits a 16-bit register would hold.
        crc &= 0xffff;
        String crcHex=Integer.toHexString(crc);
        Log.e("CRC16-CCITT =  ", crcHex);

        // Integer.toHexString drops leading zeros and emits lowercase. 3-, 2- and 1-digit results are
        // left-padded back to four, e.g. 0x1f3 gives "01f3", 0xab gives "00ab" and 0x7 gives "0007".
        if (crcHex.length()==3)
            return "0"+crcHex;
        else
        if (crcHex.length()==2)
            return "00"+crcHex;
        else
        if (crcHex.length()==1)
            return "000"+crcHex;
        else
            return crcHex;
    }


    /**
     * Account status string from preferences. Callers handle "0", "1" and "2", and a missing entry
     * gives "XXX".
     */
    public String getAccStatus()
    {
        SharedPreferences prefLogin = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        return prefLogin.getString(Global_Contants.PRE_Printer_Acc_Status,"XXX");
    }


    /**
     * Click handler for the pay button. It blocks on account status "0" or "2"; any other status,
     * including "1" and the "XXX" default, goes on to the input checks in order: amount under 5,
     * empty phone for 910/911, phone shorter than 8 characters or with the wrong prefix, empty
     * wallet for 912. Everything else, including 913 and 915, reaches btnPAyNowOnClicked.
     */
    public void onPayNowBTN(View view)
    {
        String initstats=this.getAccStatus();
        if (initstats.equals("0"))
        {
            seviceNotAvailable(getString(R.string.acc_not_subs));
            return;
        }
        else
        if(initstats.equals("2"))
        {
            seviceNotAvailable(getString(R.string.acc_not_activated));
            return;
        }
        else
        if(initstats.equals("1"))
        {
            Log.e(TAG, "onClick: BTN");
        }

        // For example, amount " 3 " parses to 3 and closes the screen via controlMinAmt, while "5"
        // passes.
        if(Integer.parseInt(amountR.trim())<5)
        {
            Log.e(TAG, "onClick: MSSCD ");
            controlMinAmt(getString(R.string.amt_cnt_less));
        }
        else
        if((910 ==transType || 911 ==transType) && payPhoneNb.getText().toString().isEmpty() )
        {
            controlInput(getString(R.string.enter_pho));
        }else if(910 ==transType && payPhoneNb.getText().toString().isEmpty() == false )
        {
            // Control NUmber is valid
            if( payPhoneNb.getText().toString().trim().length()<8)
            {
                // Length is checked after trim, so "6771234" (7 characters) fails here before any
                // prefix test.
                controlInput(getString(R.string.valid_phone_nmb));
            }
            else
            if (910 ==transType )
            {
                if(controlMTNPhone(payPhoneNb.getText().toString().trim())==false)
                    controlInput(getString(R.string.valid_mtn_phone));
                else
                    btnPAyNowOnClicked();
            }
            else
                btnPAyNowOnClicked();
        }else if(911 ==transType && payPhoneNb.getText().toString().isEmpty() == false)
        {
            // Control NUmber is valid
            if( payPhoneNb.getText().toString().trim().length()<8)
            {
                controlInput(getString(R.string.valid_phone_nmb));
            }
            else
            if (911 ==transType )
            {
                if(controlOrangePhone(payPhoneNb.getText().toString().trim())==false)
                    controlInput(getString(R.string.valide_om_nmb));
                else
                    btnPAyNowOnClicked();
            }
            else
                btnPAyNowOnClicked();
        }else if (912 ==transType  && pWalletNumber.getText().toString().isEmpty() )
        {
            controlInput(getString(R.string.enter_wllt_nmb));
        }else
            btnPAyNowOnClicked();

    }

    /**
     * Click handler for the check-status button that becomes visible after a QR code is generated.
     */
    public void onCheckStatsBtn(View view)
    {
        btnCheckStOnClicked();
    }
}
