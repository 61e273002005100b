/*
 * Shows and prints the result of a card or scan transaction. onCreate reads the ISO 8583 response,
 * the PosInputDatas, a receipt model, the holder name, the card expiry and a status from the
 * intent. It also loads the merchant name, merchant code and terminal id from the "BICODE_PREF"
 * preferences. initView() looks up the stored log row for the response's trace field 11 and fills
 * the views. It copies the same values into the receipt model, then calls print() straight away.
 * The Sure button closes the screen.
 */
package com.selderix.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.database.bll.TransLogBll;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.print.PrintUtils;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.utils.FunsUtils;
import com.selderix.utils.PackageUtil;
import com.selderix.view.base.AbcBaseActivity;

public class TranceInfoActivity extends AbcBaseActivity {
    private static String TAG = "TranceInfoActivity";
    private TextView tvMerchantName, tvMerchantNum, tvTerminal, tvCardNo, tvTransNo, tvTransType, tvAuthCode, tvAmt, tvDate, tvRefNo;
    private TextView tvcard;
    private Button btnSure;
    private StIso8583 stIOS8583;
    private PosInputDatas posInputDatas;
    String holderName, CardExpDate;
    String tmName;
    String tmMercd, tmTerminalId;
    ReceiptMdl printModel;
    /**
     * Default status 5, also used as the intent fallback; StatusActivity's checks would show it as
     * failed because it is not 1, 100 or 1000.
     */
    int OptStatus = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trance_info);

        printModel = new ReceiptMdl();
        stIOS8583 = (StIso8583) getIntent().getSerializableExtra("StIso8583");
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        // This receipt model must come with the intent, because initView() calls setters on it
        // without a null check.
        printModel = (ReceiptMdl) getIntent().getSerializableExtra(Global_Contants.MY_PREF_RECEIPT);
        holderName = getIntent().getStringExtra(Global_Contants.MY_PREF_HOLDER_NAME);
        CardExpDate = getIntent().getStringExtra(Global_Contants.MY_PREF_EXPDATE);
        OptStatus = getIntent().getIntExtra(Global_Contants.MY_PREF_OPT_STATUS, 5);
        Log.e(TAG, "onCreate: ");
        // "XXX" is the fallback for each merchant value, and it then appears both on screen and on
        // the printed receipt.
        SharedPreferences pref = getSharedPreferences("BICODE_PREF", Context.MODE_PRIVATE);
        tmMercd = pref.getString(Global_Contants.PRE_BICOC_tmMercD, "XXX");
        tmName = pref.getString(Global_Contants.PRE_BICOC_tmName, "XXX");
        tmTerminalId = pref.getString(Global_Contants.PRE_BICOC_tmTerminalId, "XXX");
        initView();
    }


    /**
     * 跳转到登录界面
     */
    private void moveToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public void initView() {
        setActionBarTitle(getResources().getString(R.string.transaction_details));
        // Fetches the log rows for trace number field11 and takes the first one; at least one
        // stored row is required, or get(0) throws.
        TranslogModel translogModel = (TranslogModel) TransLogBll.getInstance().getTranslogforTrace(stIOS8583.field11).get(0);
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
        tvMerchantName.setText(tmName);
        tvMerchantNum.setText(tmMercd);
        tvTerminal.setText(tmTerminalId);

        // Transaction number 2023 shows the QR label and the stored card number. Numbers 2031 and
        // 2034 show the original-QR label. Every other number shows the card label and the PAN
        // taken from field 2 by PackageUtil.getPan.
        switch (posInputDatas.getiTransNo()) {
            case 2023:
                tvcard.setText(getResources().getString(R.string.qr_code));
                tvCardNo.setText(translogModel.getBankCardNum());

                break;
            case 2031:
            case 2034:
                tvcard.setText(getResources().getString(R.string.qr_code_original));
                tvCardNo.setText(translogModel.getBankCardNum());

                break;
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
        // Field 4 is parsed as a long, so leading zeros are accepted: "000000001500" becomes 1500
        // before IntToAmt formats it; "XAF " follows with no space before it.
        tvAmt.setText(FunsUtils.IntToAmt(Long.valueOf(Long.parseLong(stIOS8583.field4))) + "XAF ");
        // The card number is read back from the view, so the receipt matches whichever branch of
        // the switch filled it.
        printModel.setCardNo(tvCardNo.getText().toString());
        printModel.setMerchantName(tmName);
        printModel.setCardholderName(holderName);
        printModel.setReferenceCode(stIOS8583.field37);
        printModel.setAmount(FunsUtils.IntToAmt(Long.valueOf(Long.parseLong(stIOS8583.field4))));
        Log.e(TAG, "initView: translogModelDT --->>   " + translogModel.getDate());
        Log.e(TAG, "initView: translogModelRET --->>   " + PrintUtils.getDateTime(translogModel.getDate()));
        // The date goes through the same PrintUtils.getDateTime formatting as the on-screen date,
        // so screen and receipt agree.
        printModel.setDateTime(PrintUtils.getDateTime(translogModel.getDate()));
        printModel.setTransactionId(stIOS8583.field11);
        // The status comes from the intent extra, or 5 when none was passed.
        printModel.setStatus(OptStatus);
        printModel.setMerchantCode(tmMercd);
        printModel.setTerminalId(tmTerminalId);
        // The card network is derived from field 2 by Global_Contants.getCardNetworkType.
        printModel.setCardNetwork(Global_Contants.getCardNetworkType(stIOS8583.field2));
        printModel.setCardExpDate(CardExpDate);
        printModel.setPaymentMethodCode("CARD");
        printModel.setPrintType(Global_Contants.PRINT_TYPE_DF);
        printModel.setAmountPaid(FunsUtils.IntToAmt(Long.valueOf(Long.parseLong(stIOS8583.field4))));
        printModel.setAmountRequested(FunsUtils.IntToAmt(Long.valueOf(Long.parseLong(stIOS8583.field4))));
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Log.e(TAG, "initView:   " + posInputDatas.getiTransNo());
        // Transaction numbers 1 and 2 and every other value all reach print(), so the receipt
        // prints as soon as the view is filled.
        if (posInputDatas.getiTransNo() == 1 || posInputDatas.getiTransNo() == 2) {
            print();
        } else {
            print();
        }
    }

    public void print() {
        // Setting the print type here keeps it correct even when print() is called without
        // initView() having run first.
        printModel.setPrintType(Global_Contants.PRINT_TYPE_DF);
        // PrintUtils receives the raw response, the filled receipt model, this activity and the
        // PosInputDatas; both callbacks only log.
        new PrintUtils().print(stIOS8583, printModel, this, posInputDatas, new PrintUtils.PrintListener() {
            @Override
            public void onPrintConfirm(int question_type) {
                Log.e(TAG, "onPrintConfirm: **---->> ");
            }

            @Override
            public void onPrintCancel() {
                Log.e(TAG, "onPrintCancel: **---->> ");

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public String Gen12GimacStatusCode() {
        // Returns the current time in milliseconds since the epoch as decimal text and logs it
        // first, so every call gives the value for that instant.
        String current = Long.valueOf(System.currentTimeMillis()).toString();
        Log.e("timeStamp", "Gen12GimacStatusCode: --> " + current);
        return current;
    }
}
