/*
 * Shows the details of one finished payment from a ReceiptMdl passed under "receiptBicoc". It
 * fills the merchant, terminal, payment method, transaction id, date, phone and amount views. The
 * status value picks the message, icon and amount colour. The Sure button closes the screen.
 * print() sends the same model to PrintUtilsBicoc with callbacks that do nothing, and doLogout()
 * chains the base logout with a jump to the login screen.
 */
package com.selderix.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.network.Global_Contants;
import com.selderix.print_bicoc.PrintUtilsBicoc;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.utils.FunsUtils;
import com.selderix.view.base.AbcBaseActivity;

public class StatusActivity extends AbcBaseActivity {
    private static String TAG = " StatusActivity ";
    private TextView tvMerchantName, tvMerchantNum, tvTerminal, tvCardNo, tvTransNo, tvTransType, tvAuthCode, tvAmt, tvDate, tvRefNo, tvStatsMessage;
    private TextView tvcard;
    private Button btnSure;
    private ImageView ImageStatsLogo;
    private TextView tv_phone;
    private ReceiptMdl posInputDatas;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.status_activity);

        // The extra must be present: initView() and the log line below both dereference it, so a
        // missing receipt stops onCreate with a NullPointerException.
        posInputDatas = (ReceiptMdl) getIntent().getSerializableExtra("receiptBicoc");
        initView();
        Log.e(TAG, "onCreate: "+posInputDatas.toString() );
    }

    public void initView() {
        setActionBarTitle(getResources().getString(R.string.transaction_details));
        ImageStatsLogo = findViewById(R.id.ivlogoStatus);
        tvStatsMessage = findViewById(R.id.stats_message);
        tvMerchantName = findViewById(R.id.tv_merchant_name);
        tvMerchantNum = findViewById(R.id.tv_merchant_num);
        tvTerminal = findViewById(R.id.tv_terminal_num);
        tvCardNo = findViewById(R.id.tv_card_no);
        tvcard = findViewById(R.id.tv_card);
        tvTransNo = findViewById(R.id.tv_trans_num);
        tvTransType = findViewById(R.id.tv_trans_type);
        tvRefNo = findViewById(R.id.tv_ref_no);
        tvDate = findViewById(R.id.tv_date_time);
        tvAmt = findViewById(R.id.tv_amt);
        tv_phone = findViewById(R.id.tv_phone);
        btnSure = findViewById(R.id.btn_sure);

        tvMerchantName.setText(posInputDatas.getMerchantName());
        tvMerchantNum.setText(posInputDatas.getMerchantCode());
        tvTerminal.setText(posInputDatas.getTerminalId());
        // The card label is fixed to the QR code text, and the card-number view shows the payment
        // method name instead of a card number.
        tvcard.setText(getResources().getString(R.string.qr_code));
        tvCardNo.setText(posInputDatas.getPaymentMethodName());
        tvTransNo.setText(posInputDatas.getTransactionId());
        tvTransType.setText(posInputDatas.getPaymentMethodCode());

        // The transaction id fills both the transaction number and the reference number views.
        tvRefNo.setText(posInputDatas.getTransactionId());
        tvDate.setText(posInputDatas.getDateTime());
        tv_phone.setText(posInputDatas.getClientPhone());

        // The status is turned into text before comparing, so a numeric status of 1 becomes "1"
        // and takes the success branch.
        String  status = String.valueOf(posInputDatas.getStatus());
        Log.e(TAG, "initView: status   "+status );

        if(status.equals("1") || status.equals("01")){
            tvStatsMessage.setText(R.string.succ_transac);
            ImageStatsLogo.setImageResource(R.drawable.success_status);
            tvAmt.setTextColor(Color.GREEN);
        }else if(status.equals("1000")){
            tvAmt.setTextColor(getResources().getColor(R.color.LightOrange));
        }else if(status.equals("100")){
            tvAmt.setTextColor(Color.RED);

            tvStatsMessage.setText(R.string.trans_failed_ed);
            ImageStatsLogo.setImageResource(R.drawable.failed_status);
        }else {
            tvStatsMessage.setText(R.string.trans_failed_ed);
            ImageStatsLogo.setImageResource(R.drawable.failed_status);
        }



        // The amount must be a plain integer string, or parseLong throws; for example "1500" goes
        // to IntToAmt(1500) and " XAF " is appended.
        tvAmt.setText(FunsUtils.IntToAmt(Long.valueOf(Long.parseLong(posInputDatas.getAmount()))) + " XAF ");
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    public void print() {
        // The print type is set on the model before it reaches the printer helper, so the helper
        // reads this type.
        posInputDatas.setPrintType(Global_Contants.PRINT_TYPE_DF);
        new PrintUtilsBicoc().print(posInputDatas, this, new PrintUtilsBicoc.PrintListener() {
            @Override
            public void onPrintConfirm(int question_type) {


            }

            @Override
            public void onPrintCancel() {

            }
        });
    }


    /**
     * 跳转到登录界面
     */
    private void moveToLogin() {
        // Both flags together clear the task, so the login screen becomes the only activity and
        // back cannot return here.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * 注销当前用户
     */
    @Override
    public void doLogout() {
        // The base logout runs first, then the user is sent to the login screen.
        super.doLogout();
        moveToLogin();
    }


}
