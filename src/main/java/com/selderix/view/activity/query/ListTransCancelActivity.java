/*
 * Shows the status "01" transactions for the card number passed in the intent and lets the user
 * cancel one of them. onCreate reads the intent extras and the merchant and terminal preferences,
 * then starts QueryTransTask, which builds a new CancelTransAdapter. Validate takes the adapter's
 * selected transaction and asks for confirmation. cancelTrans then copies the transaction into
 * instance fields and into printModel before starting CancelTransTask. That task rewrites the row
 * with status "100" through updateTransData. Afterwards the list is reloaded and the result code
 * decides between printing a receipt, logging, or showing a message.
 */
package com.selderix.view.activity.query;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.network.mosa_db.Transactions;
import com.selderix.pos2.constant.PosTransType;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.printCancellation.PrintUtilsCancel;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.adapter.CancelTransAdapter;
import com.selderix.view.base.AbcBaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ListTransCancelActivity extends AbcBaseActivity implements AdapterView.OnItemClickListener {
    private static  String TAG = ListTransCancelActivity.class.getSimpleName();
    private ListView listView;
    private LinearLayout emptyView;
    private StIso8583 stIOS8583;
    private CancelTransAdapter adapter;
    Button btnCancel, btnValidate;
    /**
     * Taken from the intent in onCreate and compared against each row's PAN, so only this card's
     * transactions are listed.
     */
    String cardNo="";
    String tranceNo ;
    Dialog dialog_alert;
    Mosa_dbHelper mosa_dbHelper;
    /**
     * Replaced by the adapter's current selection each time Validate is pressed.
     */
    Transactions transactions = new Transactions();
    private List<Transactions> list;
    /**
     * Passed unchanged to printModel.setStatus in cancelTrans.
     */
    int OptStatus = 5;
    /**
     * Written by cancelTrans and read by CancelTransTask.doInBackground. cancelTrans must
     * therefore run before the task is executed, or the update uses stale or null values.
     */
    String transPAN, transAmount, transCCY,transF55,
            transF58,transStatus,transPanSequence,transBatch,transTransId,transDate;
    String holderName, CardExpDate;
    /**
     * Filled field by field in cancelTrans and handed to PrintUtilsCancel in print().
     */
    ReceiptMdl printModel ;
    String tmMercd ;
    String tmName;
    String tmTerminalId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_cancel_transac);
        printModel = new ReceiptMdl();
        btnCancel = findViewById(R.id.cancel_btn);
        btnValidate = findViewById(R.id.validate_btn);
        stIOS8583 =  (StIso8583) getIntent().getSerializableExtra("StIso8583");
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        holderName = getIntent().getStringExtra(Global_Contants.MY_PREF_HOLDER_NAME);
        CardExpDate =  getIntent().getStringExtra(Global_Contants.MY_PREF_EXPDATE);
        cardNo = getIntent().getStringExtra(Global_Contants.MY_PREF_CARDNO);

        // Mode 0 is private storage. Each terminal value falls back to "XXX" when it was never
        // saved.
        SharedPreferences prefs = getSharedPreferences("BICODE_PREF", 0);
        tmMercd  = prefs.getString(Global_Contants.PRE_BICOC_tmMercD,"XXX");
        tmName = prefs.getString(Global_Contants.PRE_BICOC_tmName,"XXX");
        tmTerminalId = prefs.getString(Global_Contants.PRE_BICOC_tmTerminalId,"XXX");
        // The title comes from the transaction-type number carried in posInputDatas.
        setActionBarTitle(PosTransType.getPosTransTypeName(this, posInputDatas.getiTransNo()));

        mosa_dbHelper = new Mosa_dbHelper(this);

        // The adapter that the Validate handler reads is created only in initView, after this task
        // completes.
        new QueryTransTask().execute("");

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnValidate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A selection whose PAN is null is treated as "nothing selected", and the user
                // sees the no-transaction message instead.
                transactions= adapter.getSelectTransaction();
                String  strDat = transactions.getPan();
                Log.e(TAG, "strDat: ---->>  checked" );
                if ( strDat != null ) {
                    Log.e(TAG, "onClickValidate: ---->>  Trans Selected" );
                    showConfirmDialog(transactions);
                } else {
                    Log.e(TAG, "onClickValidate: ---->>  No Trans Selected" );
                    String MsgVal= getText(R.string.alert_no_transc).toString();
                    showMessageDialog(MsgVal);
                }
            }
        });

    }

    private void moveToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void doLogout() {
        super.doLogout();
        moveToLogin();
    }

    private void showConfirmDialog(Transactions transactions) {
        dialog_alert = new Dialog(this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        // The dialog can only be closed with one of its two buttons.
        dialog_alert.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog_alert.getWindow();
        Drawable dr = getDrawable(R.drawable.custom_dialog_background);
        dialogWindow.setBackgroundDrawable(dr);
        Button btnConfirm = (Button) dialog_alert.findViewById(R.id.btn_validate);
        Button btnCancelx = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtHeader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        TextView txtTitle = (TextView) dialog_alert.findViewById(R.id.txttitle);
        btnConfirm.setText("YES");
        btnCancelx.setText("NO");
        txtHeader.setText( "Are You Sure, you want to Cancel this transaction ?");
        // Shows the PAN, date and amount of the chosen transaction, each on its own line.
        txtTitle.setText(" Card Number:  " + transactions.getPan() + "\n " + "Date:  " + transactions.getTransDate() + "\n " + "AMOUNT:  " + transactions.getAmount() + "\n");

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
                // Confirming closes the dialog and starts the cancellation for the transaction
                // shown.
                cancelTrans(transactions);
            }
        });

        btnCancelx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_alert.dismiss();
            }
        });
        dialog_alert.show();
        dialogWindow = dialog_alert.getWindow();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void cancelTrans(Transactions transactions) {
        SharedPreferences prefs = getSharedPreferences("BICODE_PREF", 0);
        // The batch number defaults to 64 when none is stored. It is kept as text, so 64 becomes
        // "64".
        int    tmBatchNo  = prefs.getInt(Global_Contants.PRE_BICOC_batchNo,64);
        transPAN    = transactions.getPan();
        transAmount = transactions.getAmount();
        transCCY    = transactions.getCurrency();
        transF55    = transactions.getField55();
        transF58    = transactions.getField58();
        // Once stored, the new status takes the row out of later queries, because QueryTransTask
        // keeps only status "01".
        transStatus = "100";
        transPanSequence = transactions.getPanSequence();
        transBatch  = String.valueOf(tmBatchNo);
        transTransId    = transactions.getTrans_id();
        transDate    = transactions.getTransDate();
        tranceNo    = transactions.getTRaceNumb();
        // Read only for the receipt; it is not part of the database update.
        String transAuto   = transactions.getTransAuto();

        printModel.setCardNo(transPAN);
        printModel.setMerchantName(tmName);
        printModel.setCardholderName(holderName);
        printModel.setReferenceCode(tranceNo);
        printModel.setAmount(transAmount);
        printModel.setDateTime(transactions.getTransDate());
        printModel.setTransactionId(transTransId);
        printModel.setStatus(OptStatus);
        printModel.setMerchantCode(tmMercd);
        printModel.setTerminalId(tmTerminalId);
        printModel.setCardExpDate(CardExpDate);
        // The card network is derived from the PAN.
        printModel.setCardNetwork(Global_Contants.getCardNetworkType(transPAN));
        printModel.setAutoData(transAuto);
        printModel.setPaymentMethodCode("CARD");
        printModel.setPrintType(Global_Contants.PRINT_TYPE_DF);
        // Amount paid and amount requested are both set to the full transaction amount.
        printModel.setAmountPaid(transAmount);
        printModel.setAmountRequested(transAmount);

        // No arguments are passed, because doInBackground reads the instance fields set above.
        new CancelTransTask().execute();

    }

    class CancelTransTask extends AsyncTask<Transactions, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProcessDialog.showProgress(ListTransCancelActivity.this, getResources().getString(R.string.inquiring));
        }

        @Override
        protected String doInBackground(Transactions... params) {
            try {
                // Reset here so the update always writes "100", whatever the field held before.
                transStatus = "100";
                // The returned string is the code that ShowUpdateResults interprets.
                return mosa_dbHelper.updateTransData(transPAN, transAmount , transCCY,
                        transF55, transF58, transStatus, transPanSequence, transBatch,
                        transTransId, transDate) ;

            } catch (Exception e) {
                Log.e(TAG, "doInBackground: -->  " + e.getMessage() );
                // "XXX" marks an exception thrown during the update, as opposed to a result code
                // returned by the helper.
                return "XXX";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            ProcessDialog.dismissProgress();
            // Empties the current rows. QueryTransTask then assigns a fresh list and builds a new
            // adapter, which drops the previous selection.
            list.clear();
            new QueryTransTask().execute("");
            // Runs at once, while the reload is still in the background, so a receipt or message
            // can appear before the list refreshes.
            ShowUpdateResults(result);
        }
    }

    // "XXX" means the update threw, "01" means success, anything else is a failure
    private void ShowUpdateResults(String res){
        if (res.equals("XXX")){
            Log.e(TAG, "ShowUpdateResults: ERRR" );
        } else if (res.equals("01")){
            Log.e(TAG, "ShowUpdateResults: SUCCESS" );
            try {
                print();

            } catch (Exception e) {
                Log.e(TAG, "initView: err" + e.getMessage());
            }

        } else {
            Log.e(TAG, "ShowUpdateResults: FAILED" );
            String MsgVal= " Unable to Cancel Transaction at this Time ";
            showMessageDialog(MsgVal);
        }
    }
    /**
     * Passes the ISO message from the intent, the receipt model and posInputDatas to
     * PrintUtilsCancel. Resetting the print type here keeps it fixed even if print() is called
     * again.
     */
    public void print() {
        Log.e(TAG, "print Now: " );
        printModel.setPrintType(Global_Contants.PRINT_TYPE_DF);
        Log.e(TAG, "print:  XX-->  "+printModel.getTransactionId());
        new PrintUtilsCancel().print(stIOS8583, printModel, this,posInputDatas, new PrintUtilsCancel.PrintListener() {
            @Override
            public void onPrintCancel() {
                // Cancelling the print closes this screen. Confirming does nothing.
                finish();
            }
            @Override
            public void onPrintConfirm(int position) {

            }
        });

    }
    /**
     * A one-button notice that only closes itself and leaves the user on the list. It reuses the
     * shared dialog_alert field, replacing any earlier dialog reference.
     */
    private void showMessageDialog(String message)
    {
        dialog_alert = new Dialog(ListTransCancelActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog_alert.getWindow();
        Drawable dr = getDrawable(R.drawable.custom_dialog_background);
        dialogWindow.setBackgroundDrawable(dr);
        Button btnDialogOk = (Button)dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtHeader =(TextView)dialog_alert.findViewById(R.id.txtheader);
        TextView txtTitle =(TextView)dialog_alert.findViewById(R.id.txttitle);
        btnDialogOk.setText(getString(R.string.back_lb));
        txtHeader.setText(R.string.alert_label);
        txtTitle.setText(message);
        btnDialogOk.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog_alert.dismiss();

            }
        });

        dialog_alert.show();
        dialogWindow = dialog_alert.getWindow();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
    /**
     * Same layout as showMessageDialog, but pressing OK also finishes the activity.
     */
    private void showMessageDialogBK(String message)
    {
        dialog_alert = new Dialog(ListTransCancelActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog_alert.getWindow();
        Drawable dr = getDrawable(R.drawable.custom_dialog_background);
        dialogWindow.setBackgroundDrawable(dr);
        Button btnDialogOk = (Button)dialog_alert.findViewById(R.id.btn_cancel);
        TextView txtHeader =(TextView)dialog_alert.findViewById(R.id.txtheader);
        TextView txtTitle =(TextView)dialog_alert.findViewById(R.id.txttitle);
        btnDialogOk.setText(getString(R.string.back_lb));
        txtHeader.setText(R.string.alert_label);
        txtTitle.setText(message);
        btnDialogOk.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                dialog_alert.dismiss();
                finish();
            }
        });

        dialog_alert.show();
        dialogWindow = dialog_alert.getWindow();
        this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Row clicks only log. The transaction to cancel is taken from the adapter's selection when
     * Validate is pressed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e(TAG, "onItemClick: " );

        Log.e(TAG, "xdonItemClick: ***>  " );
    }


    /**
     * Mirrors the listing task in CardTransListActivity, but also reads column 12 for the receipt
     * and filters by card.
     */
    class QueryTransTask extends AsyncTask<String, String, List<Transactions>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ProcessDialog.showProgress(ListTransCancelActivity.this, getResources().getString(R.string.inquiring));
        }

        @Override
        protected List<Transactions> doInBackground(String... params) {
            list = new ArrayList<>();
            Cursor rs=mosa_dbHelper.readAllTransaction();
            if ( rs.getCount() ==0){Log.e(TAG, "readAllTransaction: -->  Empty"); } else
            {
                while(rs.moveToNext())
                {
                    Transactions transactions =new Transactions();
                    transactions.setPan(  rs.getString(1));
                    transactions.setAmount(  rs.getString(2));
                    transactions.setCurrency(  rs.getString(3));
                    transactions.setField55(  rs.getString(4));
                    transactions.setField58(  rs.getString(5));
                    transactions.setStatus(  rs.getString(6));
                    transactions.setPanSequence(  rs.getString(7));
                    transactions.setTrans_id(  rs.getString(9));
                    transactions.setTransDate(  rs.getString(10));
                    transactions.setTRaceNumb(  rs.getString(11));
                    transactions.setTransAuto(  rs.getString(12));

                    String tmStatus = rs.getString(6);
                    String tmPAN    = rs.getString(1);

                    // only status "01" transactions of the current card are listed
                    if (  tmStatus.equals("01") && cardNo.equals(tmPAN)) {
                        list.add(transactions);
                    }
                }
                // Reverses the read order, so the last row read is listed first.
                Collections.reverse(list);
            }
            rs.close();

            return list;
        }

        @Override
        protected void onPostExecute(List<Transactions> list) {
            super.onPostExecute(list);
            ProcessDialog.dismissProgress();
            initView(list);
        }
    }

    private void initView(List<Transactions> list) {
        setTitle("Selection Transaction");
        listView = findViewById(R.id.lv_trans);
        emptyView = findViewById(R.id.empty);
        // A new adapter is built on every load, so any selection made before a reload is
        // discarded.
        adapter = new CancelTransAdapter(this, true);

        listView.setEmptyView(emptyView);
        adapter.setList(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }
}
