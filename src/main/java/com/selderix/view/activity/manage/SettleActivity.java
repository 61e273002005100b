/*
 * Tallies the current transaction log into per-type amounts and counts, shows them on a summary
 * screen and, for settlement, prints and stores the totals before signing the terminal out.
 * onCreate reads the incoming PosInputDatas, initView binds the views and sets the button label,
 * and initDate fills the amount and count fields that printSettle later copies into JSON.
 * printSettle prints that summary, saves it as the last settlement record and, once printing is
 * confirmed, moves the current log into the old log. The user can then print the details or sign
 * out. Every sign-out path ends on LoginActivity.
 */
package com.selderix.view.activity.manage;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.db.OldTransLogBll2;
import com.selderix.db.TransLogBll2;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.database.bll.OldSettleBll;
import com.selderix.pos2.database.bll.OldTransLogBll;
import com.selderix.pos2.database.bll.TransLogBll;
import com.selderix.pos2.impl.PosEveCallBack;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.db.OldSettleModel;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.pos2.utils.DateUtil;
import com.selderix.pos2.utils.SwitchAtyUtil;
import com.selderix.print.PrintUtils;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.utils.FunsUtils;
import com.selderix.utils.PopUtil;
import com.selderix.utils.PosManager;
import com.selderix.view.activity.LoginActivity;
import com.selderix.view.base.AbcBaseActivity;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 结算
 */
public class SettleActivity extends AbcBaseActivity {
    /**
     * Formatted amounts longer than 11 characters get font size 12 (TEXT_SIZE) in initDate. This
     * applies to the sale, scan, scan void, scan return and total amount views.
     */
    private final int MAX_LENGHT = 11;
    private final int TEXT_SIZE = 12;

    private TextView tvSaleAmt;
    private TextView tvSaleCount;

    private TextView tvScanAmt;
    private TextView tvScanCount;

    private TextView tvScanVoidAmt;
    private TextView tvScanVoidCount;

    private TextView tvScanReturnAmt;
    private TextView tvScanReturnCount;

    private TextView tvSalevoidAmt;
    private TextView tvSalevoidCount;

    private TextView tvSaleRefundAmt;
    private TextView tvSaleRefundCount;
    private TextView tvPreAuthAmt;
    private TextView tvPreAuthCount;
    private TextView tvPreAuthvoidAmt;
    private TextView tvPreAuthvoidCount;
    private TextView tvPreAuthCompAmt;
    private TextView tvPreAuthCompCount;
    private TextView tvPreAuthCompvoidAmt;
    private TextView tvPreAuthCompvoidCount;

    //总笔数
    private TextView tvSettleCount;
    //总金额
    private TextView tvSettleAmt;

    //确定按钮
    private Button btnConfirm;

    // 交易类型，取自传入的 posInputDatas
    private int type = 0;

    /**
     * Comes from the "posInputDatas" intent extra, and its transaction number sets type.
     * printSettle writes the batch number into it, and signOut sets transaction number 14 on it
     * before handing it to the sign-out task.
     */
    private PosInputDatas posInputDatas;

    ReceiptMdl printModel;


    public int maxSize = 1000;

    /**
     * Formatted sums written by initDate. printSettle puts these strings into its JSON, so it
     * relies on initDate having already run.
     */
    String saleAmt1;
    String scanAmt1;
    String scanVoidAmt1;
    String scanReturnAmt1;
    String salevoidAmt1;
    String saleRefundAmt1;
    String preAuthAmt1;
    String preAuthVoidAmt1;
    String preAuthCompAmt1;
    String preAuthCompvoidAmt1;
    String totalAmt;

    /**
     * Running counts that initDate increments with += and never resets. Each call therefore adds
     * to any earlier counts.
     */
    int saleCount = 0;
    int scanCount = 0;
    int scanVoidCount = 0;
    int scanReturnCount = 0;
    int salevoidCount = 0;
    int saleRefundCount = 0;
    int preAuthCount = 0;
    int preAuthvoidCount = 0;
    int preAuthCompCount = 0;
    int preAuthCompvoidCount = 0;
    int totalSize = 0;


    /**
     * 结算
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle);
        // If the extra is absent, type stays 0 and the button shows the confirm label.
        posInputDatas = (PosInputDatas) getIntent().getSerializableExtra("posInputDatas");
        if (posInputDatas != null) {
            type = posInputDatas.getiTransNo();
        }
        // initView must run first, because initDate calls setText and setTextSize on the views
        // that initView looks up.
        initView();
        initDate();
    }


    /**
     * 统计所有交易汇总金额
     */
    private void initDate() {
        //算出总金额后，判断金额长度，大于十一位，设置字体变小
        List<TranslogModel> translogModels = TransLogBll.getInstance().getTranslog("");
        // Per-category sums in the int form returned by FunsUtils.StrAmtTOStr. FunsUtils.IntToAmt
        // turns them back into display strings after the loop.
        int saleTransAmt = 0;
        int scanTransAmt = 0;
        int scanVoidTransAmt = 0;
        int scanReturnTransAmt = 0;
        int saleVoidTransAmt = 0;
        int saleRefundTransAmt = 0;
        int preAuthAmt = 0;
        int preAuthVoidAmt = 0;
        int preAuthCompAmt = 0;
        int preAuthCompvoidAmt = 0;

        for (int i = 0; i < translogModels.size(); i++) {
            // Codes map as follows: 1 sale, 6 sale void, 7 refund, 2 pre-auth, 4 pre-auth void, 3
            // completion, 5 completion void, 2023 scan sale, 2031 scan void and 2034 scan return.
            // A record with any other code is neither summed nor counted.
            int TransType = Integer.parseInt(translogModels.get(i).getTransType());
            if (TransType == 1) {//消费
                saleTransAmt = saleTransAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                saleCount += 1;
            } else if (TransType == 6) {//消费撤销
                saleVoidTransAmt = saleVoidTransAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                salevoidCount += 1;
            } else if (TransType == 7) {//消费退货
                saleRefundTransAmt = saleRefundTransAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                saleRefundCount += 1;
            } else if (TransType == 2) {  // 预授权
                preAuthAmt = preAuthAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                preAuthCount += 1;
            } else if (TransType == 4) {  // 预授权撤销
                preAuthVoidAmt = preAuthVoidAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                preAuthvoidCount += 1;
            } else if (TransType == 3) {  // 预授权完成
                preAuthCompAmt = preAuthCompAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                preAuthCompCount += 1;
            } else if (TransType == 5) {//预授权完成撤销
                preAuthCompvoidAmt = preAuthCompvoidAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                preAuthCompvoidCount += 1;
            } else if (TransType == 2023) {//扫码消费
                scanTransAmt = scanTransAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                scanCount += 1;
            } else if (TransType == 2031) {//扫码撤销
                scanVoidTransAmt = scanVoidTransAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                scanVoidCount += 1;
            } else if (TransType == 2034) {//扫码退货
                scanReturnTransAmt = scanReturnTransAmt + Integer.parseInt(FunsUtils.StrAmtTOStr(translogModels.get(i).getAmt()));
                scanReturnCount += 1;
            }
        }

        // Each category is formatted separately, so a category with no records still gets
        // IntToAmt(0).
        saleAmt1 = FunsUtils.IntToAmt(saleTransAmt);
        scanAmt1 = FunsUtils.IntToAmt(scanTransAmt);
        scanVoidAmt1 = FunsUtils.IntToAmt(scanVoidTransAmt);
        scanReturnAmt1 = FunsUtils.IntToAmt(scanReturnTransAmt);
        salevoidAmt1 = FunsUtils.IntToAmt(saleVoidTransAmt);
        saleRefundAmt1 = FunsUtils.IntToAmt(saleRefundTransAmt);
        preAuthAmt1 = FunsUtils.IntToAmt(preAuthAmt);
        preAuthVoidAmt1 = FunsUtils.IntToAmt(preAuthVoidAmt);
        preAuthCompAmt1 = FunsUtils.IntToAmt(preAuthCompAmt);
        preAuthCompvoidAmt1 = FunsUtils.IntToAmt(preAuthCompvoidAmt);
        // Only these categories feed the total: sale, scan sale and completion add, and scan void,
        // scan return, sale void, refund and completion void subtract. Pre-auth and pre-auth void
        // are left out. For example, sale 1000 + scan 500 - scan void 200 gives 1300
        // before IntToAmt formats it.
        totalAmt = FunsUtils.IntToAmt(saleTransAmt + scanTransAmt - scanVoidTransAmt - scanReturnTransAmt - saleVoidTransAmt - saleRefundTransAmt + preAuthCompAmt - preAuthCompvoidAmt);

        // Counts the same eight categories that feed totalAmt, leaving out pre-auth and pre-auth
        // void. For example, 3 sales, 1 pre-auth and 1 sale void give 4.
        totalSize = saleCount + salevoidCount + saleRefundCount + preAuthCompCount + preAuthCompvoidCount + scanCount + scanVoidCount + scanReturnCount;
        // Only these four amounts and the total shrink their font. The other amount views keep the
        // size set in the layout.
        if (saleAmt1.length() > MAX_LENGHT)
            tvSaleAmt.setTextSize(TEXT_SIZE);
        if (scanAmt1.length() > MAX_LENGHT)
            tvScanAmt.setTextSize(TEXT_SIZE);
        if (scanVoidAmt1.length() > MAX_LENGHT)
            tvScanVoidAmt.setTextSize(TEXT_SIZE);
        if (scanReturnAmt1.length() > MAX_LENGHT)
            tvScanReturnAmt.setTextSize(TEXT_SIZE);
        if (totalAmt.length() > MAX_LENGHT)
            tvSettleAmt.setTextSize(TEXT_SIZE);

        tvSaleAmt.setText(saleAmt1);
        tvScanAmt.setText(scanAmt1);
        // The sums are stored without sign, so the minus is added as text for scan void, scan
        // return, sale void, refund and pre-auth void.
        tvScanVoidAmt.setText("-" + scanVoidAmt1);
        tvScanReturnAmt.setText("-" + scanReturnAmt1);
        tvSalevoidAmt.setText("-" + salevoidAmt1);
        tvSaleRefundAmt.setText("-" + saleRefundAmt1);
        tvPreAuthAmt.setText(preAuthAmt1);
        tvPreAuthvoidAmt.setText("-" + preAuthVoidAmt1);
        tvPreAuthCompAmt.setText(preAuthCompAmt1);
        tvPreAuthCompvoidAmt.setText(preAuthCompvoidAmt1);
        tvSettleAmt.setText(totalAmt);
        tvSaleCount.setText(saleCount + "");
        tvScanCount.setText(scanCount + "");
        tvScanVoidCount.setText(scanVoidCount + "");
        tvScanReturnCount.setText(scanReturnCount + "");
        tvSalevoidCount.setText(salevoidCount + "");
        tvSaleRefundCount.setText(saleRefundCount + "");
        tvPreAuthCompCount.setText(preAuthCompCount + "");
        tvPreAuthCompvoidCount.setText(preAuthCompvoidCount + "");
        tvPreAuthCount.setText(preAuthCount + "");
        tvPreAuthvoidCount.setText(preAuthvoidCount + "");
        tvSettleCount.setText(totalSize + "");
    }


    /**
     * 初始化控件
     *
     */
    private void initView() {
        tvSaleCount = findViewById(R.id.tv_sale_count);
        tvSaleAmt = findViewById(R.id.tv_sale_amt);
        tvScanAmt = findViewById(R.id.tv_scan_amt);
        tvScanCount = findViewById(R.id.tv_scan_count);
        tvScanVoidAmt = findViewById(R.id.tv_scan_void_amt);
        tvScanVoidCount = findViewById(R.id.tv_scan_void_count);
        tvScanReturnAmt = findViewById(R.id.tv_scan_return_amt);
        tvScanReturnCount = findViewById(R.id.tv_scan_return_count);
        tvScanReturnAmt = findViewById(R.id.tv_scan_return_amt);
        tvScanReturnCount = findViewById(R.id.tv_scan_return_count);
        tvSalevoidAmt = findViewById(R.id.tv_saleVoid_amt);
        tvSalevoidCount = findViewById(R.id.tv_saleVoid_count);
        tvSaleRefundAmt = findViewById(R.id.tv_refund_amt);
        tvSaleRefundCount = findViewById(R.id.tv_refund_count);
        tvPreAuthAmt = findViewById(R.id.tv_preauth_amt);
        tvPreAuthCount = findViewById(R.id.tv_preauth_count);
        tvPreAuthvoidAmt = findViewById(R.id.tv_preauthVoid_amt);
        tvPreAuthvoidCount = findViewById(R.id.tv_preauthVoid_count);
        tvPreAuthCompAmt = findViewById(R.id.tv_preauthComp_amt);
        tvPreAuthCompCount = findViewById(R.id.tv_preauthComp_count);
        tvPreAuthCompvoidAmt = findViewById(R.id.tv_preauthCompvoid_amt);
        tvPreAuthCompvoidCount = findViewById(R.id.tv_preauthCompvoid_count);
        tvSettleCount = findViewById(R.id.tv_sum_count);
        tvSettleAmt = findViewById(R.id.tv_sum_amt);
        btnConfirm = findViewById(R.id.btn_settle);

        // 15：结算
        if (type == 15) {
            btnConfirm.setText(getResources().getString(R.string.settle));
        } else {
            btnConfirm.setText(getResources().getString(R.string.confirm));
        }
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 不足长度加空格项操作
     *
     * @param string 传入的字符串
     * @return 返回添加空格后的字符串
     */
    private String addSpace(String string) {
        // Right-pads with spaces up to 12 characters. For example, "abc" becomes "abc" followed by
        // 9 spaces, and a string of 12 or more characters is returned unchanged.
        StringBuilder sb = new StringBuilder(string);
        int lenght = string.length();
        if (lenght < 12) {
            for (int i = lenght; i < 12; i++) {
                sb.append(" ");
            }
        }
        return sb.toString();
    }

    /**
     * 生成左对齐的格式化字符串
     */
    private String getFStr(String str, int len) {
        int length = str.length();
        // The expression simplifies to len minus the string length. For str "Sale" and len 20 it
        // gives a width of 16, so the format becomes "%-16s".
        length = len - length * 2 + length;
        String fstr = "%-" + length + "s";
        return fstr;
    }

    /**
     * 用于结算交易打印结算数据，打印后询问是否继续打印明细，取消打印则签退
     *
     * @param iso
     */
    private void printSettle(StIso8583 iso) {
        // JSONObject.put throws a checked JSONException, hence the try. A failure at any put,
        // including substring on a field60 shorter than 8 characters, skips the remaining keys,
        // but the partial JSON is still saved and printed.
        JSONObject content = new JSONObject();
        try {
            content.put("saleAmt", saleAmt1);
            content.put("saleCount", saleCount);
            content.put("saleVoidAmt", salevoidAmt1);
            content.put("saleVoidCount", salevoidCount);
            content.put("saleRefundAmt", saleRefundAmt1);
            content.put("saleRefundCount", saleRefundCount);
            content.put("preAuthAmt", preAuthAmt1);
            content.put("preAuthCount", preAuthCount);
            content.put("preAuthCompAmt", preAuthCompAmt1);
            content.put("preAuthCompCount", preAuthCompCount);
            content.put("preAuthCompvoidAmt", preAuthCompvoidAmt1);
            content.put("preAuthCompvoidCount", preAuthCompvoidCount);
            content.put("scanSaleAmt", scanAmt1);
            content.put("scanSaleCount", scanCount);
            content.put("scanVoidAmt", scanVoidAmt1);
            content.put("scanVoidCount", scanVoidCount);
            content.put("scanReturnAmt", scanReturnAmt1);
            content.put("scanReturnCount", scanReturnCount);
            content.put("totalAmt", totalAmt);
            content.put("totalCount", totalSize);
            content.put("field48", iso.field48);
            // The batch number is the six characters at indices 2 to 7 of field60.
            content.put("batchno", iso.field60.substring(2, 8));
            content.put("dateTime", DateUtil.getDateTime(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        //保存上次结算记录
        OldSettleModel oldSettle = new OldSettleModel();
        oldSettle.setReserve1(content.toString());
        oldSettle.setReserve2(MerchantParams.getBatchNum());
        oldSettle.setReserve3(iso.field48);
        OldSettleBll.getInstance().delOldSettle();
        OldSettleBll.getInstance().insertOldSettle(oldSettle);


        PrintUtils printUtils = new PrintUtils();
        printUtils.setPrintContent(content.toString());
        printUtils.setPrintCount(1);
        printUtils.setPrintFlag(0);
        // Takes the same six characters of field60 as the JSON batchno, so the print call receives
        // a matching batch number.
        posInputDatas.setBacthNo(iso.field60.substring(2, 8));

        // The log moves happen only in onPrintConfirm. If printing is cancelled, the current log
        // is left as it was.
        printUtils.print(iso, printModel, this, posInputDatas, new PrintUtils.PrintListener() {
            @Override
            public void onPrintConfirm(int type) {
                //清空old交易流水
                OldTransLogBll.getInstance().deleteAll();
                //复制原交易流水A到B
                TransLogBll2.getInstance().insertAtoB();
                //清空原流水A
                TransLogBll.getInstance().deleteAll();
                // At this point the old log has been emptied, the current log copied into it by
                // insertAtoB, and the current log cleared. The copy has to come before the clear,
                // or the settled records would be lost. Only a type of 1 leads to the detail
                // prompt; any other value ends here with no prompt and no sign-out.
                if (type == 1) {
                    // The first listener prints the details, and the second signs out without
                    // printing them.
                    PopUtil.show("提示", "是否打印交易明细", SettleActivity.this, R.layout.activity_settle, new PopUtil.PopClickListener() {
                        @Override
                        public boolean onClick() {
                            printSettleDetails();
                            return false;
                        }
                    }, new PopUtil.PopClickListener() {
                        @Override
                        public boolean onClick() {
                            signOut();
                            return false;
                        }
                    });

                }

            }

            @Override
            public void onPrintCancel() {
                // Cancelling the summary print signs out straight away, while the current log
                // still holds its records.
                signOut();
            }
        });
    }


    public void printSettleDetails() {
        // Reads the old log that printSettle filled through insertAtoB. If it is empty, the method
        // shows a message and returns without signing out.
        if (OldTransLogBll2.getInstance().getTranslogforTrace("").isEmpty()) {
            showMessage("无结算记录");
            return;
        }
        PrintUtils printUtils = new PrintUtils();
        printUtils.setPrintCount(1);
        printUtils.setPrintFlag(0);
        // A new local PosInputDatas carrying transaction number 31, passed with an empty
        // StIso8583. This local object shadows the field, which therefore keeps its own values for
        // signOut.
        PosInputDatas posInputDatas = new PosInputDatas();
        posInputDatas.setiTransNo(31);
        StIso8583 iso8583 = new StIso8583();
        printUtils.print(iso8583, printModel, this, posInputDatas, new PrintUtils.PrintListener() {
            @Override
            public void onPrintConfirm(int type) {
                // Confirming the detail print signs out. Cancelling leaves the user on this screen
                // with nothing else done.
                signOut();
            }

            @Override
            public void onPrintCancel() {
            }
        });
    }


    private void signOut() {
        // Transaction number 14 is set on the field before the task runs. Only the completion
        // callback is overridden; on completion it shows a message, opens LoginActivity and
        // finishes this activity.
        posInputDatas.setiTransNo(14);
        PosManager.signOutTask(this, new PosEveCallBack() {
            @Override
            public void onEventComplete(StIso8583 info) {
                showMessage("签退成功");
                SwitchAtyUtil.toAty(SettleActivity.this, LoginActivity.class);
                SettleActivity.this.finish();
            }
        }, posInputDatas);
    }
}
