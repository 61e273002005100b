/*
 * Shows one stored card transaction and prints its receipt as soon as the screen opens. It reads
 * three serialized intent extras, plus the merchant name, merchant code and terminal id from the
 * "BICODE_PREF" preferences. initView fills the labels mostly from ISO 8583 fields and builds a
 * ReceiptMdl. Cardholder name, expiry, authorization data and status for the receipt come from a
 * JSON string in the stored PosInputDatas device-number field. The button only closes the screen.
 */
package com.selderix.view.activity.query;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.print.PrintUtils;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.utils.FunsUtils;
import com.selderix.utils.PackageUtil;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.base.AbcBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class CardTransDetailsActivity extends AbcBaseActivity {
    static String TAGF = "TranceInfoRecordActivity ";
    static String TAG = "TranceInfoRecordActivity ";
    private TextView tvMerchantName, tvMerchantNum,tvcard;
    private TextView tvTerminal;
    private TextView tvCardNo;
    private TextView tvTransNo;
    private TextView tvTransType;
    private TextView tvAuthCode;
    private TextView tvRefNo;
    private TextView tvDate;
    private TextView tvAmt;
    private Button btnSure;
    private StIso8583 stIOS8583;
    private PosInputDatas posInputDatas;
    private TranslogModel translogModel;
    private PosInputDatas posInputDatasTRANSLOG;
    ReceiptMdl printModel;
    String tmMercd;
    String tmName;
    String tmTerminalId;
    String PanNumber, amountNb, devNo, holderName, CardExpDate, rqAuto;
    /**
     * Stays 1 unless the devNo JSON parses through optStatus and rqAuto.
     */
    int OptStatus = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trance_info);
        printModel = new ReceiptMdl();
        stIOS8583 = (StIso8583) getIntent().getSerializableExtra("StIso8583");
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        translogModel = (TranslogModel) getIntent().getSerializableExtra("TranslogModel");
        Log.e(TAGF, "onCreate: ");

        SharedPreferences sharedPreferences = getSharedPreferences("BICODE_PREF", 0);
        // "XXX" is shown when a value has never been stored.
        tmMercd = sharedPreferences.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX");
        tmName = sharedPreferences.getString(Global_Contants.PRE_BICOC_tmName, "XXX");
        tmTerminalId = sharedPreferences.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX");

        // initView needs the extras and preference values loaded above.
        initView();
    }

    private void moveToLogin(){
        Intent intent = new Intent(CardTransDetailsActivity.this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    @Override
    public void doLogout() {
        super.doLogout();
        moveToLogin();
    }

    public void initView() {
        Log.e("getiTransNo", "initView: -->" + String.valueOf(posInputDatas.getiTransNo()));
        setActionBarTitle(getResources().getString(R.string.transaction_details));

        tvMerchantName = (TextView) findViewById(R.id.tv_merchant_name);
        tvMerchantNum = (TextView) findViewById(R.id.tv_merchant_num);
        tvTerminal = (TextView) findViewById(R.id.tv_terminal_num);
        tvCardNo = (TextView) findViewById(R.id.tv_card_no);
        tvcard = (TextView) findViewById(R.id.tv_card);
        tvTransNo = (TextView) findViewById(R.id.tv_trans_num);
        tvTransType = (TextView) findViewById(R.id.tv_trans_type);
        tvAuthCode = (TextView) findViewById(R.id.tv_auth_code);
        tvRefNo = (TextView) findViewById(R.id.tv_ref_no);
        tvDate = (TextView) findViewById(R.id.tv_date_time);
        tvAmt = (TextView) findViewById(R.id.tv_amt);
        btnSure = (Button) findViewById(R.id.btn_sure);
        // Clicks reach this activity's onClick, which finishes the screen.
        btnSure.setOnClickListener(this);

        tvMerchantName.setText(tmName);
        tvMerchantNum.setText(tmMercd);
        tvTerminal.setText(tmTerminalId);
        // QR code transactions show the stored code instead of the card number
        switch (posInputDatas.getiTransNo()) {
            case 2023:
                tvcard.setText(getResources().getString(R.string.qr_code));
                tvCardNo.setText(translogModel.getBankCardNum());break;

            case 2031:
            case 2034:
                tvcard.setText(getResources().getString(R.string.qr_code_original));
                tvCardNo.setText(translogModel.getBankCardNum());break;

            // All other transaction numbers show the card-number label and the PAN taken from
            // field 2.
            default:
                tvcard.setText(getResources().getString(R.string.card_no));
                tvCardNo.setText(PackageUtil.getPan(stIOS8583.field2));
                break;
        }

        tvTransNo.setText(stIOS8583.field11);
        tvTransType.setText("CARD");
        tvAuthCode.setText(stIOS8583.field38);
        tvRefNo.setText(stIOS8583.field37);
        tvDate.setText(PrintUtils.getDateTime(translogModel.getDate()));
        // field4 must contain only digits, or Long.parseLong throws; the formatted amount gets
        // "XAF " appended.
        tvAmt.setText(FunsUtils.IntToAmt(Long.parseLong(stIOS8583.field4)) + "XAF ");


        Gson gson = new Gson();
        // The stored JSON copy replaces the intent's posInputDatas, so print uses the translog's
        // version.
        posInputDatasTRANSLOG = gson.fromJson(translogModel.getPosInputDatas(), PosInputDatas.class);
        posInputDatas = posInputDatasTRANSLOG;
        PanNumber = posInputDatasTRANSLOG.getPan();
        amountNb = posInputDatasTRANSLOG.getAmt();
        devNo = posInputDatasTRANSLOG.getDevNo();

        try {
            // Keys are read in order: holderName, CardEXP, optStatus, rqAuto. If rqAuto is
            // missing, for example, the name and expiry are already set, rqAuto stays null, and
            // OptStatus stays 1 because parseInt comes last.
            JSONObject jsonObject = new JSONObject(devNo);
            holderName = jsonObject.getString("holderName");
            CardExpDate = jsonObject.getString("CardEXP");
            String optStatusload = jsonObject.getString("optStatus");
            rqAuto = jsonObject.getString("rqAuto");
            OptStatus = Integer.parseInt(optStatusload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        printModel.setCardNo(PanNumber);
        printModel.setCardExpDate(stIOS8583.field14);
        printModel.setMerchantName(tmName);
        printModel.setCardholderName(holderName);
        printModel.setReferenceCode(stIOS8583.field37);
        printModel.setAutoData(rqAuto);
        printModel.setAmount(FunsUtils.IntToAmt(Long.parseLong(stIOS8583.field4)));
        printModel.setDateTime(PrintUtils.getDateTime(translogModel.getDate()));
        printModel.setTransactionId(stIOS8583.field11);
        printModel.setStatus(OptStatus);
        printModel.setMerchantCode(tmMercd);
        printModel.setTerminalId(tmTerminalId);
        // The card network is derived from the PAN held in the stored PosInputDatas, not from
        // field 2.
        printModel.setCardNetwork(Global_Contants.getCardNetworkType(PanNumber));
        // This replaces the field 14 expiry set earlier, so the printed expiry is the JSON value,
        // which is null when CardEXP was absent.
        printModel.setCardExpDate(CardExpDate);

        try {
            // Print errors are only logged, and the details screen still shows.
            print();
        } catch (Exception e) {
            Log.e(TAG, "initView: err" + e.getMessage());
        }

    }

    @Override
    public void onClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void print() {
        // The print type is set on every call, just before the model is handed to PrintUtils.
        printModel.setPrintType(Global_Contants.PRINT_TYPE_DF);
        PrintUtils printUtils = new PrintUtils();
        // Both listener callbacks are empty, so confirming or cancelling the print does nothing
        // further on this screen.
        printUtils.print(stIOS8583, printModel, this, posInputDatas, new PrintUtils.PrintListener() {
            @Override
            public void onPrintConfirm(int iTransNo) {

            }

            @Override
            public void onPrintCancel() {

            }
        });
    }
}
