/*
 * Shows the details of a stored transaction and reprints its receipt at once, marked as a
 * duplicate. onCreate reads the ISO 8583 message, the input data and the transaction log record
 * from the launching intent. It also reads the merchant name, merchant code and terminal id from
 * the "BICODE_PREF" preferences, then calls initView. initView fills the views and a ReceiptMdl,
 * then calls print. Partway through, initView parses the JSON stored in the log record and puts
 * that copy into posInputDatas, so print receives the logged copy rather than the intent's.
 */
package com.selderix.view.activity;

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
import com.selderix.view.base.AbcBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class TranceInfoRecordActivity extends AbcBaseActivity  {

    private TextView tvMerchantName;
    private TextView tvMerchantNum;
    private TextView tvTerminal;
    private TextView tvCardNo;
    private TextView tvTransType;
    private TextView tvTransNo;
    private TextView tvAuthCode;
    private TextView tvRefNo;
    private TextView tvDate;
    private TextView tvAmt;
    private TextView tvcard;

    private Button btnSure;
    static String TAGF = "TranceInfoRecordActivity ";


    /**
     * Comes from the intent. Its field2 gives the masked card number, field4 the amount, field11
     * the transaction number, field14 an expiry and field37 the reference shown and printed.
     */
    private StIso8583 stIOS8583;
    /**
     * posInputDatas holds the intent's object until initView overwrites it with
     * posInputDatasTRANSLOG, the copy parsed from the log record.
     */
    private PosInputDatas posInputDatas, posInputDatasTRANSLOG;
    private TranslogModel translogModel;

    ReceiptMdl printModel;
    /**
     * The first three are set in onCreate from preferences, the rest in initView from the logged
     * data. holderName, CardExpDate and rqAuto stay null when devNo lacks their keys.
     */
    String tmName, tmMercd, tmTerminalId, PanNumber, devNo, amountNb, holderName, CardExpDate, rqAuto;
    /**
     * Stays 1 unless devNo yields a parsable optStatus value.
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

        // "XXX" is shown and printed for any preference that was never stored.
        SharedPreferences prefs = getSharedPreferences("BICODE_PREF", MODE_PRIVATE);

        tmMercd = prefs.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX");
        tmName = prefs.getString(Global_Contants.PRE_BICOC_tmName, "XXX");
        tmTerminalId = prefs.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX");


        // Must come after the preference reads, because initView copies those values into the
        // views and the receipt.
        initView();


    }


    private void moveToLogin() {
        Intent in = new Intent(this, LoginActivity.class);
        // Clearing the task makes the login screen the only activity left, so Back cannot return
        // here.
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(in);

    }


    public void initView() {

        // All three intent extras must be present, because initView dereferences each of them
        // without a null check.
        Log.e("getiTransNo", "initView: -->" + posInputDatas.getiTransNo());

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
        // The activity itself is the listener, and onClick simply finishes it.
        btnSure.setOnClickListener(this);

        tvMerchantName.setText(tmName);
        tvMerchantNum.setText(tmMercd);
        tvTerminal.setText(tmTerminalId);


        // QR code transactions show the stored code, card transactions the masked PAN
        int getiTransNo = posInputDatas.getiTransNo();
        // This reads the trans number from the intent's object, before the logged copy replaces it
        // further down.
        switch (getiTransNo) {
            case 2031:
            case 2034:
                tvcard.setText(getResources().getString(R.string.qr_code_original));
                tvCardNo.setText(translogModel.getBankCardNum());
                break;
            case 2023:
                tvcard.setText(getResources().getString(R.string.qr_code));
                tvCardNo.setText(translogModel.getBankCardNum());
                break;
            default:
                tvcard.setText(getResources().getString(R.string.card_no));
                tvCardNo.setText(PackageUtil.getPan(stIOS8583.field2));
                break;
        }
        tvTransNo.setText(stIOS8583.field11);
        tvTransType.setText("CARD");
        tvRefNo.setText(stIOS8583.field37);
        tvDate.setText(PrintUtils.getDateTime(translogModel.getDate()));
        // field4 must be a plain digit string, or Long.parseLong throws. For example,
        // "000000005000" parses to 5000 before IntToAmt formats it.
        tvAmt.setText(FunsUtils.IntToAmt(Long.valueOf(Long.parseLong(stIOS8583.field4))) + "XAF ");


        Gson gson = new Gson();
        String iosData = translogModel.getPosInputDatas();

        // The log record stores the input data as JSON text. It must not be null, since Gson then
        // returns null and the getters below would fail.
        posInputDatasTRANSLOG = gson.fromJson(iosData, PosInputDatas.class);


        // From here on, print() uses the logged input data.
        this.posInputDatas = posInputDatasTRANSLOG;

        PanNumber = posInputDatasTRANSLOG.getPan();
        amountNb = posInputDatasTRANSLOG.getAmt();
        devNo = posInputDatasTRANSLOG.getDevNo();

        Log.e("Before Print FRom dev ", "-->  " + devNo);


        // devNo holds a JSON object read key by key. A missing key throws at that point and skips
        // the keys after it, leaving OptStatus at 1 and the later fields null. Scan records have no
        // devNo; they read as an empty object and end the same way.
        try {
            JSONObject jo = new JSONObject(devNo == null ? "{}" : devNo);
            holderName = jo.getString("holderName");
            CardExpDate = jo.getString("CardEXP");
            String optStatus = jo.getString("optStatus");
            rqAuto = jo.getString("rqAuto");
            OptStatus = Integer.parseInt(optStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // When rqAuto is still null, the auth code view shows empty text.
        tvAuthCode.setText(rqAuto);


        printModel.setCardNo(PanNumber);

        // setCardExpDate is called again below with CardExpDate from devNo, after this field14
        // value.
        printModel.setCardExpDate(stIOS8583.field14);
        printModel.setMerchantName(tmName);
        printModel.setCardholderName(holderName);
        printModel.setReferenceCode(stIOS8583.field37);
        printModel.setAutoData(rqAuto);
        printModel.setAmount(FunsUtils.IntToAmt(Long.valueOf(Long.parseLong(stIOS8583.field4))));
        printModel.setDateTime(PrintUtils.getDateTime(translogModel.getDate()));
        printModel.setTransactionId(stIOS8583.field11);
        printModel.setStatus(OptStatus);
        printModel.setMerchantCode(tmMercd);
        printModel.setTerminalId(tmTerminalId);
        // The network type is derived from the PAN in the logged data, not from field2.
        printModel.setCardNetwork(Global_Contants.getCardNetworkType(PanNumber));
        printModel.setCardExpDate(CardExpDate);
        printModel. setReprintData("DUPLICATA");
        
        
        // Printing starts as soon as the screen is filled, without waiting for the button.
        print();

    }


    @Override
    public void onClick(View view) {
        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Both listener callbacks are empty, so the print outcome does not change this screen.
     */
    public void print() {
        printModel.setPrintType(Global_Contants.PRINT_TYPE_DF);

        //print the receipt
        PrintUtils printUtils = new PrintUtils();
        printUtils.print(stIOS8583, printModel, this, posInputDatas, new PrintUtils.PrintListener() {
            @Override
            public void onPrintConfirm(int result) {

            }

            @Override
            public void onPrintCancel() {

            }
        });

    }

}
