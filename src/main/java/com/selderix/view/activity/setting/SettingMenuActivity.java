/*
 * Presents a settings menu on a payment terminal and runs two server jobs from it: uploading
 * stored card transactions and downloading terminal settings. Menu ids 1 to 4 open sub-screens
 * with the merchant id received in the launch intent, and id 5 reloads the EMV AID and RID tables
 * through the device service. A backup reads every row of the local transaction table into one
 * package and posts it with the stored bearer token. On status "01" it advances the batch number,
 * deletes the rows and offers a receipt; other statuses resend up to twice more. Terminal setup
 * posts a request and, on "01", writes the returned fields to the same preferences file that the
 * backup reads its merchant id, terminal id, batch and type from.
 */
package com.selderix.view.activity.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.MosaTermi;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.network.mosa_db.Transactions;
import com.selderix.network.mosa_db.trans_package;
import com.selderix.network.service_gen.ServiceGenerator;
import com.selderix.pos2.utils.MerchantPrefsTool;
import com.selderix.pos2.view.ProcessDialog;
import com.selderix.printCollect.PrintUtilsCollect;
import com.selderix.smartpos.deviceservice.aidl.IDeviceInfo;
import com.selderix.smartpos.deviceservice.aidl.IEMV;
import com.selderix.utils.aidlutil.CupEmvProvider;
import com.selderix.utils.aidlutil.DeviceHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Builds on ListMenuActivity2, which supplies menuAdapter, the click and button callbacks
 * overridden below, and the showMessage, showErrorMessage and showMessage2 helpers used in the
 * callbacks.
 */
public class SettingMenuActivity extends ListMenuActivity2 {
    /**
     * One preferences file holds the token, the batch number and every terminal setting;
     * collection, token reads and terminal setup must all use this same name to see each other's
     * values.
     */
    private static final String MY_PREFS_NAME = "BICODE_PREF";
    public static final String TAG = "SettingMenuActivity";
    private Context context;
    Mosa_dbHelper mosa_dbHelper;
    /**
     * Cached copies of terminal settings. updateTermSetting fills them from the server, while
     * collectionService overwrites tmMercd, tmTerminalId and mtype from preferences before each
     * upload, so between runs the preferences are what count.
     */
    String tmBaseUrl, tmMercd, tmDevCarte, tmName, tmTerminalId, tmBkCode, tmTpeBkCd, tmTpeCd, tmStatus, tpewllet, mtype;
    /**
     * Package of the latest upload, set in collectionService and read again by its success
     * callback, so the receipt prints the list that was just sent.
     */
    trans_package tpackage;
    /**
     * Holds the most recently built dialog; each dialog builder below replaces it, and every
     * button listener dismisses through this field when clicked.
     */
    Dialog dialog_alert;
    // retries left before a failed collection is reported
    int nFailedCollect = 2;
    /**
     * Last batch number read from preferences, 64 when none has been stored yet.
     */
    int batchNo = 0;

    /**
     * Device-info service handle, refreshed in onResume; setSystemFunction calls it directly, so
     * it relies on onResume having run first.
     */
    private IDeviceInfo iDeviceInfo;

    /**
     * init registers ids 1 to 5; onMenuItemClick also routes ids 6 and 7, which init does not add.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        context = this;
        mosa_dbHelper = new Mosa_dbHelper(this);
        menuAdapter.add(new MenuItem(1, getResources().getString(R.string.merchant_setting)));
        menuAdapter.add(new MenuItem(2, getResources().getString(R.string.communication_setting)));
        menuAdapter.add(new MenuItem(3, getResources().getString(R.string.system_parameter_setting)));
        menuAdapter.add(new MenuItem(4, getResources().getString(R.string.key_management)));
        menuAdapter.add(new MenuItem(5, getResources().getString(R.string.update_aid_rid)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        iDeviceInfo = DeviceHelper.getInstance().getDeviceInfo();
    }

    /**
     * Dispatches on the item id, not the list position, so reordering the adds in init does not
     * change what each entry does. Ids 1 to 4 pass on the merchant id extra this screen was
     * launched with, which is null if the intent carried none.
     */
    @Override
    protected void onMenuItemClick(int position, MenuItem item) {
        super.onMenuItemClick(position, item);

        if (item.getId() == 1) {
            MerchantSettingActivity.launch(SettingMenuActivity.this, getIntent().getStringExtra(Extra_MerchantID));
        } else if (item.getId() == 2) {
            CommunicationSettingActivity.launch(SettingMenuActivity.this, getIntent().getStringExtra(Extra_MerchantID));
        } else if (item.getId() == 3) {
            SystemSettingActivity.launch(SettingMenuActivity.this, getIntent().getStringExtra(Extra_MerchantID));
        } else if (item.getId() == 4) {
            SecretKeyMenuActivity.launch(SettingMenuActivity.this, getIntent().getStringExtra(Extra_MerchantID));
        } else if (item.getId() == 5) {
            updateAIDAndRID();
        } else if (item.getId() == 6) {
            setSystemFunction(true);
        } else if (item.getId() == 7) {
            setSystemFunction(false);
        }
    }

    /**
     * One flag drives the home, status bar and function keys together, so they are enabled or
     * disabled as a group. A RemoteException is only printed, so the user gets no notice and the
     * earlier state stays.
     */
    public void setSystemFunction(boolean b) {
        try {
            Bundle b1 = new Bundle();

            b1.putBoolean("HOMEKEY", b);//home key
            b1.putBoolean("STATUSBARKEY", b);//status bar
            b1.putBoolean("FUNCTIONKEY", b);//function key
            iDeviceInfo.setSystemFunction(b1);
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

    /**
     * Each table is loaded by first calling with 3 and an empty string, then once per entry of the
     * CupEmvProvider list with 1. A marker is written only after its loop completes, and any
     * exception skips the rest and shows the message. So a failure in the RID part leaves INIT_AID
     * set to "1" with INIT_RID unwritten.
     */
    public void updateAIDAndRID() {
        try {
            IEMV _IEMV = DeviceHelper.getInstance().getEMV();
            _IEMV.updateAID(3, 2, "");

            for (int i = 0; i < CupEmvProvider.AIDList.length; i++) {
                _IEMV.updateAID(1, 1, CupEmvProvider.AIDList[i]);
            }
            MerchantPrefsTool.putString("INIT_AID", "1");

            _IEMV.updateRID(3, "");
            for (int i = 0; i < CupEmvProvider.CapkList.length; i++) {
                _IEMV.updateRID(1, CupEmvProvider.CapkList[i]);
            }
            MerchantPrefsTool.putString("INIT_RID", "1");
        } catch (Exception e) {
            e.printStackTrace();
            showMessageDialog("AID/RID parameters were not loaded: " + e.getMessage());
        }
    }

    /**
     * Only defers to the superclass; this screen adds nothing for the right button.
     */
    @Override
    protected void onRightButtonClick(View v) {
        super.onRightButtonClick(v);
    }


    /**
     * Intent extra key under which launch stores the merchant id that onMenuItemClick passes on to
     * sub-screens.
     */
    public static final String Extra_MerchantID = "Extra_MerchantID";

    /**
     * No new-task flag is added, so callers pass an Activity as the context.
     */
    public static void launch(Context context, String merchantID) {
        Intent intent = new Intent(context, SettingMenuActivity.class);
        intent.putExtra(Extra_MerchantID, merchantID);
        context.startActivity(intent);
    }

    /////////////////////////////////////Collection////////////////////////////////////////
    private void collectionService(List<Transactions> prtm) {

        // Builds and posts one upload package. Merchant id, terminal id, batch and type are
        // re-read from preferences on every call, so a retry or a later tap picks up values saved
        // by updateTermSetting or a batch bump from an earlier success. Missing strings fall back
        // to "XXX" and the batch to 64.
        SharedPreferences pref_bic = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        tmMercd = pref_bic.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX"); // ID marchand
        tmTerminalId = pref_bic.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX"); // Terminal ID
        batchNo = pref_bic.getInt(Global_Contants.PRE_BICOC_batchNo, 64);
        mtype = pref_bic.getString(Global_Contants.PRE_BICOC_mTypeL, "XXX");


        tpackage = new trans_package();
        tpackage.setPayload(prtm);
        tpackage.setImei("imeiNumber");
        tpackage.setMtype(mtype);
        tpackage.setMcode(tmMercd);
        tpackage.setBatch(String.valueOf(batchNo));
        tpackage.setTerminalID(tmTerminalId);

        String mToken = getToken();

        Log.e(TAG, "cardPaymentMOSA: start");

        // enqueue returns at once, and Retrofit on Android runs the callback on the main thread,
        // which lets it show dialogs directly; the END log lines below therefore print before any
        // response arrives.
        Call<trans_package> call = ServiceGenerator.post().transacBackup(tpackage, "Bearer " + mToken);
        call.enqueue(new Callback<trans_package>() {
            @Override
            public void onResponse(Call<trans_package> call, Response<trans_package> response) {

                // Retrofit gives a body only for a 2xx reply; any other HTTP code still reaches
                // onResponse with a null body and takes the "Failed to Connect" branch below.
                trans_package tPack = response.body();
                if (tPack != null) {
                    Log.e("Login Response GIM ", tPack.toString());

                }
                if (response.body() != null) {

                    String message = tPack.getMessage();
                    String status = tPack.getStatus();
                    Log.e(TAG, "onResponse: ---> " + message);
                    Log.e(TAG, "onRequestOnlineProcess: Request End ");

                    // Only the exact string "01" takes the success branch; every other status goes
                    // to the retry logic.
                    if (status.equals("01")) {
                        ProcessDialog.dismissProgress();

                        Log.e(TAG, "onProccessResult: startTrading");
                        Log.e(TAG, "Payment succesful--> " + message);

                        // Order matters: the batch number is advanced and the local rows deleted
                        // before the dialog appears, so cancelling the print still leaves the
                        // table empty and the next backup on the next batch number. The dialog
                        // gets the in-memory package, whose payload still holds the rows after
                        // they are deleted.
                        UpdateBatchNo();

                        mosa_dbHelper.deleteAllTransaction();
                        showCollectDialog(message, tpackage);

                    } else {
                        // A retry rebuilds the list from the database and posts again. Starting
                        // from the 2 set by btnBackUpNow: the first bad status drops it to 1 and
                        // resends, the second to 0 and resends, the third shows the alert, so one
                        // tap makes at most three posts. The progress dialog stays up across
                        // retries.
                        if (nFailedCollect != 0) {
                            --nFailedCollect;
                            startCollection();

                        } else {
                            Log.e(TAG, "Payment X status--> payment_failed");
                            Log.e(TAG, "Payment --> " + message);

                            messDisplay("Alert", message);
                            ProcessDialog.dismissProgress();
                            delayClosed();
                        }


                    }
                } else {
                    // Unlike the bad-status and transport failure paths, this branch leaves the
                    // screen open.
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    messDisplay("Alert", " Failed to Connect to Server  ");
                }
            }

            @Override
            public void onFailure(Call<trans_package> call, Throwable t) {
                // Transport failures such as timeouts or no route are not retried, unlike a bad
                // status; the message is shown and the screen closes one second later.
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                String message = t.getMessage();
                messDisplay("Alert", message);
                delayClosed();

            }

        });


        Log.e(TAG, "cardPaymentMOSA: END");
        Log.e(TAG, "onProccessResult: aboutEMV");

    }

    /**
     * Reads the stored value rather than the batchNo field, so it increments what was persisted: a
     * stored 70 becomes 71, and with nothing stored the default 64 becomes 65. apply updates the
     * in-memory preferences at once, so the next collectionService already sees the new number.
     */
    private void UpdateBatchNo() {
        SharedPreferences pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        batchNo = pref.getInt(Global_Contants.PRE_BICOC_batchNo, 64);
        batchNo = batchNo + 1;
        Log.e(TAG, "startCollection: --->" + batchNo);

        SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt(Global_Contants.PRE_BICOC_batchNo, batchNo);
        editor.apply();
    }

    /**
     * Reads every stored transaction into a list for collectionService; an empty table still sends
     * a package with an empty payload. The local list named tpackage shadows the field of the same
     * name, which only collectionService sets.
     */
    private void startCollection() {

        List<Transactions> tpackage = new ArrayList<Transactions>();
        Cursor cursor = mosa_dbHelper.readAllTransaction();
        if (cursor.getCount() == 0) {
            Log.e(TAG, "readAllTransaction: -->  Empty");
            collectionService(tpackage);

        } else {
            // Columns are read by index, so this depends on the column order of the cursor from
            // readAllTransaction; indexes 0 and 8 are not copied.
            while (cursor.moveToNext()) {
                Transactions tract = new Transactions();
                tract.setPan(cursor.getString(1));
                tract.setAmount(cursor.getString(2));
                tract.setCurrency(cursor.getString(3));
                tract.setField55(cursor.getString(4));
                tract.setField58(cursor.getString(5));
                tract.setStatus(cursor.getString(6));
                tract.setPanSequence(cursor.getString(7));
                tract.setTrans_id(cursor.getString(9));

                tpackage.add(tract);
            }

            collectionService(tpackage);

        }
        // The list is fully built before collectionService enqueues the post, so closing the
        // cursor here does not affect the upload.
        cursor.close();
    }

    /**
     * True only when an active network exists and reports both available and connected; no active
     * network, or any exception while asking, gives false.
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
     * Connectivity is checked before the progress dialog appears, so an offline tap only shows the
     * message.
     */
    @Override
    public void btnBackUpNow() {
        super.btnBackUpNow();
        if (!isConnected()) {
            showMessageDialog(getText(R.string.DisplayException_Text_NetworkDisconnected) + "\n" + getText(R.string.connect_try));

            return;
        }
        Log.e(TAG, "BackUPTerminal Trans: ----**> ");

        ProcessDialog.showProgress(context, " Processing Collection... ");
        // Reset on every tap so each backup starts with two resends, whatever earlier attempts
        // used.
        nFailedCollect = 2;

        startCollection();

    }

    /**
     * An offline tap stops at the message; otherwise settings are requested for the literal
     * "imeiNumber" string, the same value collectionService puts in each upload package.
     */
    @Override
    public void btnTerminalSetUp() {
        super.btnTerminalSetUp();

        if (!isConnected()) {
            showMessageDialog(getText(R.string.DisplayException_Text_NetworkDisconnected) + "\n" + getText(R.string.connect_try));
            return;
        }
        Log.e("Settings Menu", "onClick: BTN Clicked");
        String imei = "imeiNumber";
        Log.e(TAG, "onClick: imeiNumber--- > " + imei);

        updateTerminalDetails(imei);

    }

    /**
     * General alert; OK and cancel both only dismiss.
     */
    private void showMessageDialog(String message) {

        dialog_alert = new Dialog(SettingMenuActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));


        final Button btn_validate, btn_cancel;

        TextView txttitle, txtheader;
        btn_validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);

        txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);

        btn_validate.setText("OK");
        txtheader.setText(R.string.alert_label);
        txttitle.setText(message);


        btn_validate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * Same layout as showMessageDialog, but the validate button, labelled Print, dismisses and
     * then prints the package that was uploaded; cancel only dismisses.
     */
    private void showCollectDialog(String message, trans_package trnsPakage) {

        dialog_alert = new Dialog(SettingMenuActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));


        final Button btn_validate, btn_cancel;

        TextView txttitle, txtheader;
        btn_validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);

        txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);

        btn_validate.setText("Print");
        Log.e(TAG, "showCollectDialog: TrnsPakage" + trnsPakage.toString());
        txtheader.setText(R.string.alert_label);
        txttitle.setText(message);


        btn_validate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();
                print(trnsPakage);

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }


    /**
     * Uses the custom_notify layout, in which only a cancel button is looked up, and takes the
     * header from the caller instead of the alert label.
     */
    public void messDisplay(String header, String message) {

        dialog_alert = new Dialog(SettingMenuActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_notify);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));


        final Button btn_cancel;

        TextView txttitle, txtheader;
        btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);
        txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);

        txtheader.setText(header);
        txttitle.setText(message);


        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * All stored transactions are deleted only when Delete is pressed; cancel keeps them.
     */
    private void deleteCollectionDialog(String message) {

        dialog_alert = new Dialog(SettingMenuActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));


        final Button btn_validate, btn_cancel;

        TextView txttitle, txtheader;
        btn_validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);

        txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);

        btn_validate.setText("Delete");
        txtheader.setText("Deleting Collection");
        txttitle.setText(message);


        btn_validate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();
                mosa_dbHelper.deleteAllTransaction();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * Returns the stored token or "XXX", so with no token saved the request header is "Bearer
     * XXX".
     */
    public String getToken() {
        SharedPreferences appToken = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        String token = appToken.getString(Global_Contants.Pref_TokenKey, "XXX"); // Token key
        return token;
    }

    /**
     * Shown after a successful settings download; both buttons only dismiss.
     */
    private void showTermUpdateDialog(String message) {

        dialog_alert = new Dialog(SettingMenuActivity.this, R.style.question_dialog);
        dialog_alert.setContentView(R.layout.custom_alertdialog);
        dialog_alert.setCanceledOnTouchOutside(false);
        dialog_alert.getWindow().setBackgroundDrawable(getDrawable(R.drawable.custom_dialog_background));


        final Button btn_validate, btn_cancel;

        TextView txttitle, txtheader;
        btn_validate = (Button) dialog_alert.findViewById(R.id.btn_validate);
        btn_cancel = (Button) dialog_alert.findViewById(R.id.btn_cancel);

        txtheader = (TextView) dialog_alert.findViewById(R.id.txtheader);
        txttitle = (TextView) dialog_alert.findViewById(R.id.txttitle);

        btn_validate.setText("OK");
        txtheader.setText(R.string.alert_label);
        txttitle.setText(message);


        btn_validate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_alert.dismiss();

            }
        });
        dialog_alert.show();
        dialog_alert.getWindow();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    /**
     * The progress dialog shown here is dismissed in each callback branch. On "01" the body is
     * saved before the success dialog; another status shows the message and closes the screen; a
     * null body closes it without a message.
     */
    private void updateTerminalDetails(String imei) {
        ProcessDialog.showProgress(context, " Loading Terminal Settings ... ");

        MosaTermi tmSet = new MosaTermi();
        tmSet.setImei(imei);
        String mToken = getToken();


        Log.e(TAG, "cardPaymentMOSA: start");

        Call<MosaTermi> call = ServiceGenerator.post().setUpTerminal(tmSet, "Bearer " + mToken);
        call.enqueue(new Callback<MosaTermi>() {
            @Override
            public void onResponse(Call<MosaTermi> call, Response<MosaTermi> response) {
                MosaTermi tPack = response.body();
                if (tPack != null) {
                    Log.e("Login Response GIM ", tPack.toString());

                }
                if (response.body() != null) {


                    String message = tPack.getMessage();
                    String status = tPack.getStatus();
                    Log.e(TAG, "onRequestOnlineProcess: Request End ");

                    if (status.equals("01")) {
                        ProcessDialog.dismissProgress();

                        Log.e(TAG, "onProccessResult: startTrading");
                        Log.e(TAG, "Data Received in App succcesful--> ");

                        // Saving comes first, so the save_success message from updateTermSetting
                        // and this dialog both appear.
                        updateTermSetting(tPack);
                        showTermUpdateDialog(" Terminal Settings Updated Successfully  ");
                    } else {

                        Log.e(TAG, "Payment X status--> payment_failed");
                        Log.e(TAG, "Payment --> " + message);
                        // Both inherited helpers receive the server message before the screen
                        // closes one second later.
                        showErrorMessage(message);

                        ProcessDialog.dismissProgress();
                        showMessage2(message);
                        delayClosed();
                    }
                } else {
                    ProcessDialog.dismissProgress();
                    Log.e(TAG, "onResponse: Body Nulled");
                    delayClosed();
                }
            }

            @Override
            public void onFailure(Call<MosaTermi> call, Throwable t) {
                ProcessDialog.dismissProgress();
                Log.e(TAG, "onFailure: " + t.getMessage());
                String message = t.getMessage();
                showMessage2(message);
                delayClosed();

            }

        });

    }

    /**
     * Copies eleven values from the response into the cached fields and into preferences through
     * one editor; apply makes them visible to later reads at once while the disk write finishes in
     * the background. A null response only logs.
     */
    private void updateTermSetting(MosaTermi tpackage) {
        Log.e(TAG, "updateTermSetting: -->Update TM Settings");

        if (tpackage != null) {
            Log.e(TAG, "Saving terminal Settings : ");
            tmBaseUrl = tpackage.getBaseurl();
            tmMercd = tpackage.getMercd();  //ID marchand
            tmDevCarte = tpackage.getDevcarte();
            tmName = tpackage.getName();
            tmTerminalId = tpackage.getTerminalId();  //new ID Terminal
            tmBkCode = tpackage.getBkcode();
            tmTpeBkCd = tpackage.getTpebkcd();
            tmTpeCd = tpackage.getTpecd();
            tmStatus = tpackage.getStatus();
            tpewllet = tpackage.getTpewllet();
            mtype = tpackage.getMtype();


            // The merchant id, terminal id and mtype keys are the ones collectionService reads, so
            // a settings download changes how the next backup is labelled.
            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString(Global_Contants.PRE_BICOC_BASEURL, tmBaseUrl);
            editor.putString(Global_Contants.PRE_BICOC_tmMercD, tmMercd);
            editor.putString(Global_Contants.PRE_BICOC_tmDevCart, tmDevCarte);
            editor.putString(Global_Contants.PRE_BICOC_tmName, tmName);
            editor.putString(Global_Contants.PRE_BICOC_tmTerminalId, tmTerminalId);
            editor.putString(Global_Contants.PRE_BICOC_tmBkCode, tmBkCode);
            editor.putString(Global_Contants.PRE_BICOC_tmTpeBkCd, tmTpeBkCd);
            editor.putString(Global_Contants.PRE_BICOC_tmTpeCd, tmTpeCd);
            editor.putString(Global_Contants.PRE_BICOC_tmStatus, tmStatus);
            editor.putString(Global_Contants.PRE_BICOC_tpeWallet, tpewllet);
            editor.putString(Global_Contants.PRE_BICOC_mTypeL, mtype);
            editor.apply();
            showMessage(getResources().getString(R.string.save_success));
        } else {
            Log.e(TAG, "Failed to save Tmsettings : ");
        }


    }

    /**
     * Posts finish to the calling thread's looper after 1000 ms; the callers here are Retrofit
     * callbacks on the main thread.
     */
    private void delayClosed() {
        Log.e(TAG, "delayClosed: ");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "run: return Back");
                finish();
            }
        }, 1000);

    }

    /**
     * Hands the package to PrintUtilsCollect; both listener callbacks are empty, so this screen
     * does nothing after a print or a cancel.
     */
    public void print(trans_package tpackage) {
        PrintUtilsCollect printUtils = new PrintUtilsCollect();
        printUtils.print(tpackage, this, new PrintUtilsCollect.PrintListener() {

            @Override
            public void onPrintConfirm(int size) {

            }

            @Override
            public void onPrintCancel() {

            }
        });

    }
}
