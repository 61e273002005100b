/*
 * Reprints a client duplicate receipt, either for the transaction whose trace number the user
 * types or for the latest logged transaction. Both paths load a TranslogModel from TransLogBll.
 * They decode its stored reply with PackageUtil.get8583 and its input data from JSON with Gson.
 * receiptOf then combines these with merchant values from BICODE_PREF, and PrintUtils prints the
 * result. Cancelling the print closes the screen.
 */
package com.selderix.view.activity.manage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.iwomi.mosa.R;
import com.selderix.db.TransLogBll;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.print.PrintUtils;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.utils.FunsUtils;
import com.selderix.utils.PackageUtil;
import com.selderix.utils.PopUtil;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.base.AbcBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PrintActivity extends AbcBaseActivity {

    private static final String TAG = PrintActivity.class.getSimpleName();
    private static final String MY_PREFS_NAME = "BICODE_PREF";

    private RelativeLayout rlAny;
    private RelativeLayout rlLast;
    /**
     * Overwritten by each reprint, whichever path produced it.
     */
    ReceiptMdl printModel;
    private RelativeLayout RlSettle;
    PosInputDatas posInputDatas=null;
    PrintUtils printUtils =null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print);
        setActionBarTitle(getResources().getString(R.string.print));
        initView();
    }

    private void initView() {
        rlAny = (RelativeLayout) findViewById(R.id.rl_print_any);
        rlLast = (RelativeLayout) findViewById(R.id.rl_print_last);
        RlSettle = (RelativeLayout) findViewById(R.id.rl_print_settle);

        rlAny.setOnClickListener(this);
        rlLast.setOnClickListener(this);
        RlSettle.setOnClickListener(this);
    }

    /**
     * Starts the login screen in a fresh task, clearing the activities above it.
     */
    private void moveToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {

            case R.id.rl_print_any:// Print any

                // Opens a text-entry popup prompting for a trace number. The text the user submits
                // arrives as msg in the first listener.
                PopUtil.showEditText(getResources().getString(R.string.tip_input_traceno), this, R.layout.activity_print, new PopUtil.MsgPopClickListener() {
                    @Override
                    public boolean onClick(String msg) {

                        // The listener returns true on each error path, after showing a message,
                        // and false once printing has started. PopUtil receives that value.
                        if (TextUtils.isEmpty(msg)) {
                            showMessage(getResources().getString(R.string.tip_input_traceno));
                            return true;
                        }

                        // The typed trace number is the lookup key. When several records match,
                        // only the first one is reprinted.
                        List<TranslogModel> listTrans = TransLogBll.getInstance().getTranslogforTrace(msg);
                        if (listTrans == null || listTrans.size() == 0) {
                            showMessage(getResources().getString(R.string.tip_no_record));
                            return true;
                        }

                        // Both the reply fields and the deserialized input data come from the same
                        // logged record, so the receipt matches that one transaction.
                        StIso8583 iso8583 = PackageUtil.get8583(listTrans.get(0).getS8583Receive());
                        posInputDatas = new Gson().fromJson(listTrans.get(0).getPosInputDatas(), PosInputDatas.class);
                        printModel = receiptOf(listTrans.get(0), iso8583, posInputDatas);


                        printUtils = new PrintUtils();
                        printUtils.setPrintFlag(2);
                        printUtils.print(iso8583, printModel, PrintActivity.this, posInputDatas, new PrintUtils.PrintListener() {
                            @Override
                            public void onPrintConfirm(int pressid) {
                            }

                            // Cancelling the print dialog closes this screen. Confirming does
                            // nothing extra here.
                            @Override
                            public void onPrintCancel() {
                                finish();
                            }
                        });

                        return false;
                    }
                }, new PopUtil.PopClickListener() {
                    @Override
                    public boolean onClick() {
                        return false;
                    }
                });
                break;

            case R.id.rl_print_last:// Print last
                 /*============================PRINT LAST RECORD===========================================================*/
                TranslogModel lastestTrans = TransLogBll.getInstance().getLastestTrans("");
                // The return ends onClick, so nothing is decoded when the log holds no
                // transactions.
                if (lastestTrans == null) {
                    showMessage(getResources().getString(R.string.tip_no_record));
                    return;
                }

                StIso8583 iso8583 = PackageUtil.get8583(lastestTrans.getS8583Receive());
                PosInputDatas datas = new Gson().fromJson(lastestTrans.getPosInputDatas(), PosInputDatas.class);
                printModel = receiptOf(lastestTrans, iso8583, datas);


                PrintUtils printUtils = new PrintUtils();
                printUtils.setPrintFlag(2);
                printUtils.print(iso8583, printModel, PrintActivity.this, datas, new PrintUtils.PrintListener() {
                    @Override
                    public void onPrintConfirm(int pressid) {
                    }

                    @Override
                    public void onPrintCancel() {
                        finish();
                    }
                });

                break;

            // Clicks on the settle row land here, so only the base class handling runs for them.
            default:break;
        }
    }

    /**
     * Builds the DUPLICATA client receipt of a logged card transaction, from its reply, its input
     * data and the terminal's merchant prefs, as TranceInfoRecordActivity does.
     */
    private ReceiptMdl receiptOf(TranslogModel trans, StIso8583 iso8583, PosInputDatas datas) {
        // Reads the merchant name, code and terminal id from the same preference file as the
        // manager screen, with "XXX" when a key is missing.
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        ReceiptMdl receipt = new ReceiptMdl();
        receipt.setMerchantName(prefs.getString(Global_Contants.PRE_BICOC_tmName, "XXX"));
        receipt.setMerchantCode(prefs.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX"));
        receipt.setTerminalId(prefs.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX"));
        receipt.setCardNo(datas.getPan());
        receipt.setCardNetwork(Global_Contants.getCardNetworkType(datas.getPan()));
        receipt.setReferenceCode(iso8583.field37);
        receipt.setTransactionId(iso8583.field11);
        receipt.setAmount(FunsUtils.IntToAmt(Long.parseLong(iso8583.field4)));
        receipt.setDateTime(PrintUtils.getDateTime(trans.getDate()));
        // Status starts at 1 and keeps that value unless optStatus is read below.
        receipt.setStatus(1);
        try {
            // The device-number field holds a JSON object; null is treated as "{}". Keys are read
            // in order, and the first missing one throws, which is caught and logged, so earlier
            // values stay set. Example: {"holderName":"A","CardEXP":"X"} sets the name and expiry,
            // status stays 1, and the auto data is not set.
            JSONObject jo = new JSONObject(datas.getDevNo() == null ? "{}" : datas.getDevNo());
            receipt.setCardholderName(jo.getString("holderName"));
            receipt.setCardExpDate(jo.getString("CardEXP"));
            receipt.setStatus(Integer.parseInt(jo.getString("optStatus")));
            receipt.setAutoData(jo.getString("rqAuto"));
        } catch (JSONException e) {
            Log.e(TAG, "receiptOf: " + e.getMessage());
        }
        // Marks the receipt as a duplicate.
        receipt.setReprintData("DUPLICATA");
        receipt.setPrintType(Global_Contants.PRINT_TYPE_DF);
        return receipt;
    }
}
