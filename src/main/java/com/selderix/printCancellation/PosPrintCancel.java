/*
 * Builds and prints card-transaction cancellation receipts on a POS terminal's built-in printer.
 * printManager fetches the printer from DeviceHelper, accepts only a fixed set of printType codes,
 * and picks the client or merchant layout by comparing the receipt model's print type with
 * Global_Contants.PRINT_TYPE_DF. Each layout queues a logo, text lines and, for a status other
 * than 1, a warning image through addImage and addText. It then calls startPrint, whose listener
 * reports the outcome to a PrintCallBackCancel. The iPrinter field set by printManager is shared
 * with both layout methods, so they must run after it, while helpers turn drawables into JPEG
 * bytes, build QR bitmaps, decode hex strings as GBK and fetch images over HTTP.
 */
package com.selderix.printCancellation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iwomi.mosa.R;
import com.lib.utils.ByteUtils;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.iso8583.model.StIso8583;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.print_bicoc.ReceiptMdl;
import com.selderix.smartpos.deviceservice.aidl.IPrinter;
import com.selderix.smartpos.deviceservice.aidl.PrinterListener;
import com.selderix.utils.aidlutil.DeviceHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Holds the printer handle and the last print result between printManager and the asynchronous
 * listener; each call overwrites both fields, so overlapping prints on one instance share them.
 */
public class PosPrintCancel {
    /**
     * Set only by printManager; printSaleClient and printSaleMerchant dereference it without a
     * null check, so calling either of them first throws a NullPointerException.
     */
    private IPrinter iPrinter;
    private final int blank = 4;
    /**
     * Written from the printer listener with 0 on finish or the printer's error code on failure,
     * and the same value is passed to the callback.
     */
    private int resultPrint = 0;
    ReceiptMdl printModel;
    String caissierName="Client Name";
    String paymentMthd="Northbank Card Payment";
    String PaymentCode="CARD";

    /**
     * Returns nothing; the outcome reaches the caller only through printCallBack. A printType
     * outside the listed cases queues nothing and never calls the callback. Any exception while
     * queueing, including a null printModel, is caught and reported as -1.
     */
    public void printManager(ReceiptMdl printModel, int printType, Context context, StIso8583 iso8583,
                             int trans_state_code, int transAction, String traceID, PosInputDatas posData, PrintCallBackCancel printCallBack) {
        int res = -1;
        Log.e("printManager: --->>", String.valueOf(transAction));
        Log.e("type", "printManager: " + String.valueOf(printType));
        try {
            // Fetched on each call and stored in the field the layout methods read; if getPrinter
            // throws, the catch below reports -1.
            iPrinter = DeviceHelper.getInstance().getPrinter();
            switch (printType) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 914:
                case 2023:
                case 2031:
                case 2034:
                    Log.e("J-Value", "printManager: " + transAction);
                    // equals is called on getPrintType(), so a null print type throws and ends in
                    // the -1 path; any non-null value other than PRINT_TYPE_DF selects the
                    // merchant layout.
                    if(printModel.getPrintType().equals(Global_Contants.PRINT_TYPE_DF)){
                        printSaleClient(printModel, iso8583, context, printType, trans_state_code, transAction, traceID, printCallBack);
                    }else {
                        printSaleMerchant(printModel, iso8583, context, printType, trans_state_code, transAction, traceID, printCallBack);
                    }
                    break;

                default:
                    break;
            }
            // Reached as soon as the layout method returns after startPrint, so 0 here only means
            // the job was queued; the real result arrives later through the listener.
            res = 0;
        } catch (Exception e) {
            e.printStackTrace();
            res = -1;
            // printManager calls the callback itself only on this failure path; success and
            // printer errors are signalled from the listener instead.
            printCallBack.printCallBackCancel(res);
        }
        com.lib.log.Log.printLog("printManager result: " + res);
    }

    /*
Print Function
     */
    public void printSaleClient(ReceiptMdl printModel, StIso8583 iso8583, final Context context, int printType, int trans_state_code, final int transAction, String traceID, final PrintCallBackCancel printCallBack) throws Exception {

        // Client layout: every addText and addImage call appends to the printer's queue in order,
        // so the call order here is the line order on paper, and nothing prints until startPrint
        // at the end.
        Log.e("Print Client Receipt"," Start Printing ");

        DateFormat dateFormat = new DateFormat();
        String date = (String) dateFormat.format("dd/MM/yyyy A  hh:mm:ss", new Date());


        DecimalFormat decimalFormat =new DecimalFormat("###.#");
        String originalString1 = context.getSharedPreferences("BICODE_PREF", Context.MODE_PRIVATE).getString(Global_Contants.PRE_Printer_Image,"");
        Double doubleAmount=0.00;
        // Print darkness is set to level 10 before any content is queued; the merchant layout uses
        // the same level.
        iPrinter.setGray(10);
        Bundle bundle = new Bundle();
        // Image bundle keys: offset 0, a 100 by 30 size and align 1, the same align value the
        // heading text lines use.
        bundle.putInt("offset", 0);
        bundle.putInt("width", 100);
        bundle.putInt("height", 30);
        bundle.putInt("align", 1);
            // getLogoBitmap throws if the drawable is not a BitmapDrawable, which ends this method
            // before startPrint and yields -1 from printManager; getBitmapBytes instead returns
            // null on failure, and the check below then skips the logo while printing continues.
            byte[] MosaLogo = getBitmapBytes(getLogoBitmap(context, R.drawable.logo_mosa_selderix));
            if (MosaLogo != null) {
                iPrinter.addImage(bundle, MosaLogo);
            }

        Bundle bundleText = new Bundle();
        // Text bundle keys used throughout: font size code (1 here, 2 for the amount), align (1
        // for headings, 0 for body lines), newline true so each addText starts its own line, and
        // fontName pointing at a TrueType file in the external storage root.
        bundleText.putInt("font", 1);
        bundleText.putInt("align", 1);
        bundleText.putBoolean("newline", true);
        bundleText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Six tabs form a spacer line under the logo.
        iPrinter.addText(bundleText, "\t"
                + "\t"
                + "\t"
                + "\t"
                + "\t"
                + "\t");

        Bundle bundleText2 = new Bundle();
        bundleText2.putInt("font", 1);
        bundleText2.putInt("align", 1);
        bundleText2.putBoolean("newline", true);
        bundleText2.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText2, "BIENVENUE");

        Bundle bundleText06 = new Bundle();
        bundleText06.putInt("font", 1);
        bundleText06.putInt("align", 0);
        bundleText06.putBoolean("newline", true);
        bundleText06.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Each optional field prints as an empty line when null rather than being skipped, so the
        // receipt keeps the same line count.
        iPrinter.addText(bundleText06, printModel.getMerchantName() != null ? printModel.getMerchantName(): "");

        Bundle bundleText4 = new Bundle();
        bundleText4.putInt("font", 1);
        bundleText4.putInt("align", 0);
        bundleText4.putBoolean("newline", true);
        bundleText4.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The "Merchant ID:" label is dropped together with the value when the code is null; the
        // terminal line below follows the same rule.
        iPrinter.addText(bundleText4, printModel.getMerchantCode() != null ? "Merchant ID:    " + printModel.getMerchantCode() : "");

        Bundle bundleTex5 = new Bundle();
        bundleTex5.putInt("font", 1);
        bundleTex5.putInt("align", 0);
        bundleTex5.putBoolean("newline", true);
        bundleTex5.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleTex5, printModel.getTerminalId() != null ? "Terminal ID:    " + printModel.getTerminalId() : "");

        Bundle bundleText5 = new Bundle();
        bundleText5.putInt("font", 1);
        bundleText5.putInt("align", 0);
        bundleText5.putBoolean("newline", true);
        bundleText5.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText5, printModel.getCardNetwork() != null ? printModel.getCardNetwork(): "");

        Bundle bundleText061 = new Bundle();
        bundleText061.putInt("font", 1);
        bundleText061.putInt("align", 0);
        bundleText061.putBoolean("newline", true);
        bundleText061.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText061, printModel.getDateTime() != null ? printModel.getDateTime() : "");

        Bundle bundleText06y = new Bundle();
        bundleText06y.putInt("font", 1);
        bundleText06y.putInt("align", 0);
        bundleText06y.putBoolean("newline", true);
        bundleText06y.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText06y, printModel.getCardholderName() != null ? printModel.getCardholderName(): "");

        Bundle bundleText0611 = new Bundle();
        bundleText0611.putInt("font", 1);
        bundleText0611.putInt("align", 0);
        bundleText0611.putBoolean("newline", true);
        bundleText0611.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Client copy shows only the last four digits of the card number
        int lengthOfString = printModel.getCardNo().length();
        // The card number must be at least four characters long. A shorter or null value throws
        // here, after the earlier lines are already queued, so startPrint is never reached and
        // printManager reports -1 to printCallBack. For a 16-digit number ending in 1234 this prints "****
        // **** ****  1234", and the expiry is always masked on the client copy.
        iPrinter.addText(bundleText0611, "**** **** ****  "+printModel.getCardNo().substring(lengthOfString - 4, lengthOfString)+"\t  Exp: **/**");

        Bundle bundleText06r = new Bundle();
        bundleText06r.putInt("font", 1);
        bundleText06r.putInt("align", 0);
        bundleText06r.putBoolean("newline", true);
        bundleText06r.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // When getAutoData is null a single space is printed in place of the labelled value.
        iPrinter.addText(bundleText06r, printModel.getAutoData() != null ? "No Auto  "+printModel.getAutoData() : " ");

        Bundle bundleText06trt = new Bundle();
        bundleText06trt.putInt("font", 1);
        bundleText06trt.putInt("align", 0);
        bundleText06trt.putBoolean("newline", true);
        bundleText06trt.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The label sits on its own line; the amount follows on the next line in the larger font
        // 2.
        iPrinter.addText(bundleText06trt, "Montant: ");

        Bundle bundleText6 = new Bundle();
        bundleText6.putInt("font", 2);
        bundleText6.putInt("align", 1);
        bundleText6.putBoolean("newline", true);
        bundleText6.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The amount is concatenated as-is, so whatever string form getAmount gives is printed
        // with no formatting or rounding.
        iPrinter.addText(bundleText6, printModel.getAmount() + " XAF");

       Bundle bundleText8 = new Bundle();
          bundleText8.putInt("font", 1);
          bundleText8.putInt("align", 0);
          bundleText8.putBoolean("newline", true);
          bundleText8.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
          // Status 1 is the only value treated as approved; any other, e.g. 0 or 2, prints the
          // cancellation text and adds the warning image below.
          iPrinter.addText(bundleText8, printModel.getStatus() == 1 ? "Approved" : " Annulation Debit");

        if(printModel.getStatus() != 1) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("offset", 0);
            bundle1.putInt("width", 100);
            bundle1.putInt("height", 30);
            bundle1.putInt("align", 1);
            // Same helper chain as the logo, so a null conversion result skips the warning image
            // but a non-bitmap drawable aborts the whole receipt.
            byte[] SigneByte = getBitmapBytes(getLogoBitmap(context, R.drawable.warning_printer));

            if (SigneByte != null) {
                iPrinter.addImage(bundle1, SigneByte);
            }
        }

        Bundle bundleText88 = new Bundle();
        bundleText88.putInt("font", 1);
        bundleText88.putInt("align", 0);
        bundleText88.putBoolean("newline", true);
        bundleText88.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // A line of spaces leaves a blank gap before the footer.
        iPrinter.addText(bundleText88, "                                ");

        Bundle bundleText0 = new Bundle();
        bundleText0.putInt("font", 1);
        bundleText0.putInt("align", 0);
        bundleText0.putBoolean("newline", true);
        bundleText0.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Copy label that tells this slip apart from the merchant one, which prints "Ticket
        // Commercant".
        iPrinter.addText(bundleText0, "Ticket Client ");

        Bundle bundleText1 = new Bundle();
        bundleText1.putInt("font", 1);
        bundleText1.putInt("align", 0);
        bundleText1.putBoolean("newline", true);
        bundleText1.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText1, "A Conserver");

        Bundle bundleText002 = new Bundle();
        bundleText002.putInt("font", 1);
        bundleText002.putInt("align", 0);
        bundleText002.putBoolean("newline", true);
        bundleText002.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText002, "MERCI");

        Bundle bundleText0022 = new Bundle();
        bundleText0022.putInt("font", 1);
        bundleText0022.putInt("align", 1);
        bundleText0022.putBoolean("newline", true);
        bundleText0022.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText0022, "Powered By Acme Labs");

        // startPrint returns at once, and the job finishes later. Apart from printManager's failure
        // path (-1), this listener is where printCallBack is called: it gets 0 on finish or the printer's error code on failure. It
        // runs on a binder thread, not the caller's thread.
        iPrinter.startPrint(new PrinterListener.Stub() {
            @Override
            public void onFinish() throws RemoteException {
                Log.e(" Client onFinish: --->>", "iPrinter");
                // resultPrint is overwritten for each job, so it holds only the latest outcome.
                resultPrint = 0;
                printCallBack.printCallBackCancel(0);
            }

            @Override
            public void onError(int error) throws RemoteException {
                Log.e("Client onError: --->>", "iPrinter");
                // The printer's code is forwarded unchanged; only onFinish sends 0 and only
                // printManager's failure path sends -1.
                resultPrint = error;
                printCallBack.printCallBackCancel(resultPrint);

            }
        });


    }

    /*
        Print Function
             */
    public void printSaleMerchant(ReceiptMdl printModel, StIso8583 iso8583, final Context context, int printType, int trans_state_code, final int transAction, String traceID, final PrintCallBackCancel printCallBack) throws Exception {

        // Merchant layout: same queue order, bundles and preconditions as the client layout,
        // differing in the copy label and in printing the real expiry month and year.
        Log.e("Print Merchant Receipt"," Start Printing ");

        DateFormat dateFormat = new DateFormat();
        String date = (String) dateFormat.format("dd/MM/yyyy A  hh:mm:ss", new Date());


        DecimalFormat decimalFormat =new DecimalFormat("###.#");
        String originalString1 = context.getSharedPreferences("BICODE_PREF", Context.MODE_PRIVATE).getString(Global_Contants.PRE_Printer_Image,"");
        Double doubleAmount=0.00;
        iPrinter.setGray(10);
        Bundle bundle = new Bundle();
        bundle.putInt("offset", 0);
        bundle.putInt("width", 100);
        bundle.putInt("height", 30);
        bundle.putInt("align", 1);
        byte[] MosaLogo = getBitmapBytes(getLogoBitmap(context, R.drawable.logo_mosa_selderix));
        if (MosaLogo != null) {
            iPrinter.addImage(bundle, MosaLogo);
        }
        Bundle bundleText = new Bundle();
        bundleText.putInt("font", 1);
        bundleText.putInt("align", 1);
        bundleText.putBoolean("newline", true);
        bundleText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText, "\t"
                + "\t"
                + "\t"
                + "\t"
                + "\t"
                + "\t");

        Bundle bundleText2 = new Bundle();
        bundleText2.putInt("font", 1);
        bundleText2.putInt("align", 1);
        bundleText2.putBoolean("newline", true);
        bundleText2.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText2, "BIENVENUE");

        Bundle bundleText06 = new Bundle();
        bundleText06.putInt("font", 1);
        bundleText06.putInt("align", 0);
        bundleText06.putBoolean("newline", true);
        bundleText06.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText06, printModel.getMerchantName() != null ? printModel.getMerchantName(): "");

        Bundle bundleText4 = new Bundle();
        bundleText4.putInt("font", 1);
        bundleText4.putInt("align", 0);
        bundleText4.putBoolean("newline", true);
        bundleText4.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText4, printModel.getMerchantCode() != null ? "Merchant ID:    " + printModel.getMerchantCode() : "");

        Bundle bundleTex5 = new Bundle();
        bundleTex5.putInt("font", 1);
        bundleTex5.putInt("align", 0);
        bundleTex5.putBoolean("newline", true);
        bundleTex5.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleTex5, printModel.getTerminalId() != null ? "Terminal ID:    " + printModel.getTerminalId() : "");
        // Logs the raw card network before it is printed, including when it is null.
        Log.e("DECX", "printModel.getCardNetwork(): " + printModel.getCardNetwork());
        Bundle bundleText5 = new Bundle();
        bundleText5.putInt("font", 1);
        bundleText5.putInt("align", 0);
        bundleText5.putBoolean("newline", true);
        bundleText5.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText5, printModel.getCardNetwork() != null ? printModel.getCardNetwork(): "");

        Bundle bundleText061 = new Bundle();
        bundleText061.putInt("font", 1);
        bundleText061.putInt("align", 0);
        bundleText061.putBoolean("newline", true);
        bundleText061.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText061, printModel.getDateTime() != null ? printModel.getDateTime() : "");

        Bundle bundleText06y = new Bundle();
        bundleText06y.putInt("font", 1);
        bundleText06y.putInt("align", 0);
        bundleText06y.putBoolean("newline", true);
        bundleText06y.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText06y, printModel.getCardholderName() != null ? printModel.getCardholderName(): "");

        Bundle bundleText0611 = new Bundle();
        bundleText0611.putInt("font", 1);
        bundleText0611.putInt("align", 0);
        bundleText0611.putBoolean("newline", true);
        bundleText0611.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Logs the raw expiry value; the line below needs it non-null and at least four characters
        // long.
        Log.e("TAG", "printSaleMerchant: EXPDATE"+printModel.getCardExpDate());
        // Merchant copy shows only the last four digits of the card number
        // Expiry date is stored as YYMM and printed as MM/YY
        int lengthOfString = printModel.getCardNo().length();
        // For expiry "2712", substring(2, 4) gives "12" and substring(0, 2) gives "27", printing
        // "Exp: 12/27" after "**** **** ****  1234" for a card ending in 1234. A null or
        // shorter-than-four card number or expiry throws here after the earlier lines are queued,
        // so startPrint is skipped and printManager reports -1.
        iPrinter.addText(bundleText0611, "**** **** ****  " + printModel.getCardNo().substring(lengthOfString - 4, lengthOfString) +"\t  Exp: " + printModel.getCardExpDate().substring(2, 4)+"/"+printModel.getCardExpDate().substring(0, 2));

        Bundle bundleText06r = new Bundle();
        bundleText06r.putInt("font", 1);
        bundleText06r.putInt("align", 0);
        bundleText06r.putBoolean("newline", true);
        bundleText06r.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText06r, printModel.getAutoData() != null ? "No Auto  "+printModel.getAutoData() : " ");

        Bundle bundleText06trt = new Bundle();
        bundleText06trt.putInt("font", 1);
        bundleText06trt.putInt("align", 0);
        bundleText06trt.putBoolean("newline", true);
        bundleText06trt.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText06trt, "Montant: ");

        Bundle bundleText6 = new Bundle();
        bundleText6.putInt("font", 2);
        bundleText6.putInt("align", 1);
        bundleText6.putBoolean("newline", true);
        bundleText6.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText6, printModel.getAmount() + " XAF");

        Bundle bundleText8 = new Bundle();
        bundleText8.putInt("font", 1);
        bundleText8.putInt("align", 0);
        bundleText8.putBoolean("newline", true);
        bundleText8.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Same status rule as the client copy: only 1 prints as approved and skips the warning
        // image.
        iPrinter.addText(bundleText8, printModel.getStatus() == 1 ? "Approved" : " Annulation Debit");

        if(printModel.getStatus() != 1) {
            Bundle bundle1 = new Bundle();
            bundle1.putInt("offset", 0);
            bundle1.putInt("width", 100);
            bundle1.putInt("height", 30);
            bundle1.putInt("align", 1);
            byte[] SigneByte = getBitmapBytes(getLogoBitmap(context, R.drawable.warning_printer));

            if (SigneByte != null) {
                iPrinter.addImage(bundle1, SigneByte);
            }
        }

        Bundle bundleText88 = new Bundle();
        bundleText88.putInt("font", 1);
        bundleText88.putInt("align", 0);
        bundleText88.putBoolean("newline", true);
        bundleText88.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText88, "                                ");

        Bundle bundleText0 = new Bundle();
        bundleText0.putInt("font", 1);
        bundleText0.putInt("align", 0);
        bundleText0.putBoolean("newline", true);
        bundleText0.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Copy label that tells this slip apart from the client one, which prints "Ticket Client".
        iPrinter.addText(bundleText0, "Ticket Commercant ");

        Bundle bundleText1 = new Bundle();
        bundleText1.putInt("font", 1);
        bundleText1.putInt("align", 0);
        bundleText1.putBoolean("newline", true);
        bundleText1.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText1, "A Conserver");


        Bundle bundleText002 = new Bundle();
        bundleText002.putInt("font", 1);
        bundleText002.putInt("align", 0);
        bundleText002.putBoolean("newline", true);
        bundleText002.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText002, "MERCI");

        Bundle bundleText0022 = new Bundle();
        bundleText0022.putInt("font", 1);
        bundleText0022.putInt("align", 1);
        bundleText0022.putBoolean("newline", true);
        bundleText0022.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundleText0022, "Powered By Acme Labs");

            // Same listener contract as the client layout: 0 on finish, the printer's error code
            // on failure, delivered on a binder thread after this method has returned.
            iPrinter.startPrint(new PrinterListener.Stub() {

            @Override
            public void onFinish() throws RemoteException {
                Log.e("Merchant onFinish: ->>", "iPrinter");
                resultPrint = 0;
                printCallBack.printCallBackCancel(0);
            }

            @Override
            public void onError(int error) throws RemoteException {
                Log.e("Merchant onError: --->>", "iPrinter");
                resultPrint = error;
                printCallBack.printCallBackCancel(resultPrint);

            }
        });


    }

    /**
     * @param contents The content of the QR code
     * @return The Bitmap of QR code
     */
    public Bitmap GenerateQRCOdeImage(String contents) {
        // Stays null and is returned as null if encoding throws WriterException; other runtime
        // exceptions from encode are not caught here.
        Bitmap bitmap = null;
        final int width = 180;
        final int height = 180;



        QRCodeWriter writer = new QRCodeWriter();
        try {
            // Requests 180 by 180 pixels; the size is then read back from the matrix so the loops
            // match whatever dimensions the encoder produced.
            BitMatrix bitMatrix = writer.encode(contents, BarcodeFormat.QR_CODE, width, height);
            int bmWidth = bitMatrix.getWidth();
            int bmHeight = bitMatrix.getHeight();
            // RGB_565 suffices because every pixel is pure black or white, and it takes half the
            // memory of ARGB_8888.
            bitmap = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.RGB_565);
            for (int y = 0; y < bmHeight; y++) {
                for (int x = 0; x < bmWidth; x++) {
                    // Set one pixel at a time: a set matrix cell becomes black, every other cell
                    // white.
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Empty or null input returns null without conversion; otherwise ByteUtils.str2HexByte turns
     * the string into bytes, which are decoded as GBK, throwing UnsupportedEncodingException if
     * the runtime has no GBK charset.
     */
    private String asc2str(String ascStr) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(ascStr)) {
            return null;
        }
        byte[] ascByte = ByteUtils.str2HexByte(ascStr);
        return new String(ascByte, "GBK");
    }

    /**
     * Compresses to JPEG at quality 100 in memory; a null bitmap makes compress throw, which is
     * caught, so the method returns null and callers check for it.
     */
    public byte[] getBitmapBytes(Bitmap bitmap) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap getLogoBitmap(Context mContext, int resourceId) {
        // The cast fails with ClassCastException for drawables that are not bitmaps, such as
        // vector or shape drawables; nothing is caught here, so the caller's exception path
        // handles it.
        final BitmapDrawable bmpDrawable = (BitmapDrawable) mContext.getResources().getDrawable(resourceId);
        return bmpDrawable.getBitmap();
    }
    /**
     * Blocking network fetch on the calling thread; on Android's main thread the platform throws
     * NetworkOnMainThreadException, which is not an IOException and is not caught. Returns null on
     * an IOException, including a malformed URL, or when decodeStream cannot decode the data.
     */
    public static Bitmap getBitmapFromURL(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream before the finally block disconnects, on both
            // the success and the failure path.
            try (InputStream input = connection.getInputStream()) {
                Bitmap myBitmap = BitmapFactory.decodeStream(input);
                return myBitmap;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
