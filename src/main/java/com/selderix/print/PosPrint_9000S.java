/*
 * Builds a card payment receipt and sends it to a printer service reached through DeviceHelper.
 * printManager fetches the IPrinter instance and stores it in a field. For the listed transaction
 * types it then routes to the customer or the merchant layout, based on the model's print type.
 * Each layout method queues a logo, header lines, a masked card number, the amount, the status
 * text and a footer through addText and addImage on that shared printer, then calls startPrint.
 * The caller learns the outcome through PrintCallBack: 0 when the printer finishes, the printer's
 * error code on failure, or -1 when printManager catches an exception.
 */
package com.selderix.print;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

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
import java.text.DecimalFormat;
import java.util.Date;

/**
 * Keeps the printer handle between calls, so printManager must run before either layout method.
 * Calling printSaleClient or printSaleMerchant on a fresh instance leaves iPrinter null, and the
 * first printer call then throws a NullPointerException.
 */
public class PosPrint_9000S {
    private static String TAG = "PosPrint_9000S";
    ReceiptMdl printModel;
    /**
     * Set only in printManager and then shared by both layout methods and their listeners, so each
     * print job uses whichever instance was fetched last.
     */
    private IPrinter iPrinter;
    /**
     * Written by the print listeners: 0 on finish, or the error code on failure. It therefore
     * holds the result of the most recent job that reported back.
     */
    private int resultPrint = 0;
    private final int blank = 4;

    /*
     * print manager,add your print type
     * */
    public void printManager(ReceiptMdl printModelx, int type, Context context, StIso8583 stIso8583
            , int posEntryMode, int jValue, String txnName, PosInputDatas posInputDatas, PrintCallBack printCallBack) {

        Log.e("printManager: --->>", String.valueOf(jValue));
        Log.e("type", "printManager: " + String.valueOf(type));
        Log.e(TAG, "printManager:  printModelx.getPrintType()  --->>  " + printModelx.getPrintType());
        int result = 0;
        try {
            // The printer is fetched again on every call and stored in the field for the layout
            // methods below. If fetching fails, control lands in the catch block, which reports
            // -1.
            iPrinter = DeviceHelper.getInstance().getPrinter();

            iPrinter.getStatus();
            // Only these ten type codes print anything. Any other type falls through with no
            // receipt queued, and printCallBack is never called, so the caller gets no result for
            // it.
            switch (type) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 2023:
                case 2031:
                case 2034:
                    //the first receipt
                    Log.e("PosPrint_9000S", "printManager: " + printModelx.getPrintType());
                    Log.e("J-Value", "printManager: " + String.valueOf(jValue));
                    // The customer copy prints only when the model's print type equals
                    // Global_Contants.PRINT_TYPE_DF; every other value yields the merchant copy. A
                    // null print type throws a NullPointerException here, and the catch below
                    // turns it into -1.
                    if (printModelx.getPrintType().equals(Global_Contants.PRINT_TYPE_DF)) {//Client
                        printSaleClient(printModelx, stIso8583, context, type, posEntryMode, jValue, txnName, printCallBack);
                    } else {//Merchant
                        printSaleMerchant(printModelx, stIso8583, context, type, posEntryMode, jValue, txnName, printCallBack);
                    }
                    break;
            }
            // A result of 0 only means the receipt was queued; the printed outcome arrives later
            // through printCallBack. If anything above throws, result becomes -1, is logged,
            // and is passed to printCallBack.
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();


            result = -1;
            printCallBack.printCallBack(result);
        }
        com.lib.log.Log.printLog("printManager result: " + result);
    }

    /*
     * customer receipt
     * */
    public void printSaleClient(ReceiptMdl printModelx, StIso8583 isoPacketMap, Context context, int type, int
            posEntryMode, int jValue, String txnName, PrintCallBack printCallBack) throws Exception {
        // Queues the customer copy of the receipt and starts the print job, relying on iPrinter
        // having been set by printManager. Exceptions from any printer call or from the model
        // propagate to the caller; inside printManager they become a -1 callback. Each text line
        // gets a fresh Bundle with font, align, newline and font file keys, so changing one line's
        // style does not carry over to the lines after it.
        Log.e(TAG, "printSaleClient: ");
        Bundle bundle = null;
        Log.e("Print Client Receipt", " Start Printing ");

        // receipt time
        DateFormat df = new DateFormat();
        String printDate = (String) DateFormat.format("dd/MM/yyyy A  hh:mm:ss", new Date());

        //format Amount
        DecimalFormat decimalFormat = new DecimalFormat("###.#");

        // Get printer header
        SharedPreferences preferences = context.getSharedPreferences("BICODE_PREF", Activity.MODE_PRIVATE);
        String printerHeader_a = preferences.getString(Global_Contants.PRE_Printer_Image, "");


        // gray level
        Double printLevel = 0.0;


        // The gray level is set before any content is queued, so it applies to the whole receipt.
        iPrinter.setGray(10);

        // Image bundles carry offset, width, height and align instead of font keys. The logo uses
        // a 100 by 30 box with align 1, the same values as the warning image further down.
        bundle = new Bundle();
        bundle.putInt("offset", 0);
        bundle.putInt("width", 100);
        bundle.putInt("height", 30);
        bundle.putInt("align", 1);
        // getLogoBitmap throws if the resource is not bitmap-backed. getBitmapBytes returns null
        // when an exception is caught, and in that case this check simply skips the logo.
        byte[] d4 = getBitmapBytes(getLogoBitmap(context, R.drawable.logo_mosa_selderix));
        if (d4 != null)
            iPrinter.addImage(bundle, d4);


        // The reprint banner prints only when the reprint data has more than five characters. A
        // 9-character value prints; null, empty or a 5-character value is skipped.
        if (printModelx.getReprintData() != null && printModelx.getReprintData().length() > 5) {
            bundle = new Bundle();
            bundle.putInt("font", 2);
            bundle.putInt("align", 1);
            bundle.putBoolean("newline", true);
            // Every text line points the printer at a font file at the root of external storage,
            // with the path rebuilt each time from Environment.getExternalStorageDirectory().
            bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(bundle, printModelx.getReprintData());
        }
        //Print Title
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 1);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // A line of six tabs with newline set acts as a spacer above the title.
        iPrinter.addText(bundle, "\t\t\t\t\t\t");
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 1);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "BIENVENUE");

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Header values come straight from the model without formatting or null checks. The date
        // and time printed are the model's own string, not the current clock.
        iPrinter.addText(bundle, printModelx.getMerchantName());
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "Merchant ID:" + "    " + printModelx.getMerchantCode());


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "Terminal ID:" + "    " + printModelx.getTerminalId());


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, printModelx.getCardNetwork());

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, printModelx.getDateTime());

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, printModelx.getCardholderName());
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Only the last four characters of the card number are printed, behind a fixed mask. For a
        // 16-digit number, len is 16 and substring(12, 16) takes the final four. A number shorter
        // than four characters makes substring throw StringIndexOutOfBoundsException, and a null
        // number throws on length().
        int len = printModelx.getCardNo().length();
        iPrinter.addText(bundle, "**** **** ****  " + printModelx.getCardNo().substring(len - 4, len) + "\t  Exp: **/**");


        // The authorization line appears only for status 1. If status is 1 and the auto data is
        // null, a single space is printed so the line still takes a row.
        if (printModelx.getStatus() == 1) {
            bundle = new Bundle();
            bundle.putInt("font", 1);
            bundle.putInt("align", 0);
            bundle.putBoolean("newline", true);
            bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(bundle, printModelx.getAutoData() != null ? "No Auto  " + printModelx.getAutoData() : " ");
        }
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "Montant: ");


        bundle = new Bundle();
        bundle.putInt("font", 2);
        bundle.putInt("align", 1);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The amount is concatenated as returned by the model, with no decimal formatting. It uses
        // the same font 2 and align 1 settings as the reprint banner.
        iPrinter.addText(bundle, printModelx.getAmount() + " XAF");


        bundle = new Bundle();
        bundle.putInt("font", 2);
        bundle.putInt("align", 1);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The fee is a fixed literal rather than a model value. The two pieces join into 'Fees0
        // XAF' with no separator.
        iPrinter.addText(bundle, "Fees" + "0" + " XAF");

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Status 1 is the only approved case. Any other value, including 0 or a negative code,
        // prints the abandon text and, below it, the warning image.
        iPrinter.addText(bundle, (printModelx.getStatus() == 1 ? "Approved" : " ABANDON DEBIT"));

        bundle = null;
        if (printModelx.getStatus() != 1) {


            bundle = new Bundle();
            bundle.putInt("offset", 0);
            bundle.putInt("width", 100);
            bundle.putInt("height", 30);
            bundle.putInt("align", 1);
            // The warning image follows the status text only on receipts that are not approved,
            // with the same null check as the logo.
            byte[] d6 = getBitmapBytes(getLogoBitmap(context, R.drawable.warning_printer));
            if (d6 != null)
                iPrinter.addImage(bundle, d6);
        }

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // A line of spaces leaves a blank row between the status block and the footer.
        iPrinter.addText(bundle, "                                ");


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Apart from the spacing of the fee line, this label is the only text that differs from
        // the merchant layout.
        iPrinter.addText(bundle, "Ticket Client ");


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "A Conserver");


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "MERCI");
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "Powered BY IWOMI Technologies");

        // startPrint is called last, after all lines are queued. The listener is a Binder stub, so
        // onFinish or onError may run on a different thread than the caller. Each forwards its
        // outcome to printCallBack: 0 on finish, the printer's error code on error.
        iPrinter.startPrint(new PrinterListener.Stub() {
            @Override
            public void onFinish() throws RemoteException {
                Log.e(" Client onFinish: --->>", "iPrinting");
                // resultPrint is updated before the callback, so code running inside printCallBack
                // can read this job's result from the field.
                resultPrint = 0;
                printCallBack.printCallBack(0);
            }


            @Override
            public void onError(int i) throws RemoteException {
                Log.e("Client onError: --->>", "iPrinting");
                Log.e(TAG, "CallBack Client: " + String.valueOf(i));
                resultPrint = i;
                printCallBack.printCallBack(i);

            }
        });
    }

    /**
     * merchant receipt
     */

    public void printSaleMerchant(ReceiptMdl printModelx, StIso8583 isoPacketMap, Context context, int type, int
            posEntryMode, int jValue, String txnName, PrintCallBack printCallBack) throws Exception {

        // Queues the merchant copy with the same layout, checks and failure behaviour as
        // printSaleClient. Only the copy label and the fee line text differ, so a layout change
        // has to be made in both methods for the two copies to stay alike.
        Log.e(TAG, "printSaleMerchant: ");
        Bundle bundle = null;
        Log.e("Print Merchant Receipt", " Start Printing ");

        // receipt time
        DateFormat df = new DateFormat();
        String printDate = (String) DateFormat.format("dd/MM/yyyy A  hh:mm:ss", new Date());

        //format Amount
        DecimalFormat decimalFormat = new DecimalFormat("###.#");

        // Get printer header
        SharedPreferences preferences = context.getSharedPreferences("BICODE_PREF", Activity.MODE_PRIVATE);
        String printerHeader_a = preferences.getString(Global_Contants.PRE_Printer_Image, "");


        // gray level
        Double printLevel = 0.0;


        iPrinter.setGray(10);

        bundle = new Bundle();
        bundle.putInt("offset", 0);
        bundle.putInt("width", 100);
        bundle.putInt("height", 30);
        bundle.putInt("align", 1);
        byte[] d4 = getBitmapBytes(getLogoBitmap(context, R.drawable.logo_mosa_selderix));
        if (d4 != null)
            iPrinter.addImage(bundle, d4);

        // Uses the same five-character threshold as the customer copy.
        if (printModelx.getReprintData() != null && printModelx.getReprintData().length() > 5) {
            bundle = new Bundle();
            bundle.putInt("font", 2);
            bundle.putInt("align", 1);
            bundle.putBoolean("newline", true);
            bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(bundle, printModelx.getReprintData());
        }
        //Print Title
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 1);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "\t\t\t\t\t\t");
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 1);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "BIENVENUE");

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, printModelx.getMerchantName());
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "Merchant ID:" + "    " + printModelx.getMerchantCode());


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "Terminal ID:" + "    " + printModelx.getTerminalId());


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, printModelx.getCardNetwork());

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, printModelx.getDateTime());

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, printModelx.getCardholderName());
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        int cardNoLen = printModelx.getCardNo().length();
        // Masked the same way as the customer copy: the last four characters after a fixed prefix.
        // It throws for a number shorter than four characters.
        iPrinter.addText(bundle, "**** **** ****  " + printModelx.getCardNo().substring(cardNoLen - 4, cardNoLen) + "\t  Exp: **/**");


        if (printModelx.getStatus() == 1) {
            bundle = new Bundle();
            bundle.putInt("font", 1);
            bundle.putInt("align", 0);
            bundle.putBoolean("newline", true);
            bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(bundle, printModelx.getAutoData() != null ? "No Auto  " + printModelx.getAutoData() : " ");
        }
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "Montant: ");


        bundle = new Bundle();
        bundle.putInt("font", 2);
        bundle.putInt("align", 1);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, printModelx.getAmount() + " XAF");


        bundle = new Bundle();
        bundle.putInt("font", 2);
        bundle.putInt("align", 1);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // A fixed fee literal with a tab and spaces inside it, unlike the customer copy's 'Fees0
        // XAF'.
        iPrinter.addText(bundle, "Fees \t 0  XAF");

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, (printModelx.getStatus() == 1 ? "Approved" : " ABANDON DEBIT"));

        bundle = null;
        if (printModelx.getStatus() != 1) {

            bundle = new Bundle();
            bundle.putInt("offset", 0);
            bundle.putInt("width", 100);
            bundle.putInt("height", 30);
            bundle.putInt("align", 1);
            byte[] d6 = getBitmapBytes(getLogoBitmap(context, R.drawable.warning_printer));
            if (d6 != null)
                iPrinter.addImage(bundle, d6);
        }

        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "                                ");


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The merchant copy label; the footer lines after it match the customer copy.
        iPrinter.addText(bundle, "Ticket Commercant ");


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "A Conserver");


        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "MERCI");
        bundle = new Bundle();
        bundle.putInt("font", 1);
        bundle.putInt("align", 0);
        bundle.putBoolean("newline", true);
        bundle.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(bundle, "Powered BY IWOMI Technologies");

        // Same listener contract as the customer copy: 0 on finish and the printer's error code on
        // error, both passed straight to printCallBack.
        iPrinter.startPrint(new PrinterListener.Stub() {
            @Override
            public void onFinish() throws RemoteException {
                Log.e("Merchant onFinish: ->>", "iPrinter");
                resultPrint = 0;
                printCallBack.printCallBack(0);
            }


            @Override
            public void onError(int i) throws RemoteException {
                Log.e("Merchant onError: --->>", "iPrinter");
                Log.e(TAG, "onError:  --->> " + i);
                resultPrint = i;
                printCallBack.printCallBack(i);

            }
        });
    }


    /**
     * Returns null for null or empty input. Otherwise it passes the string to
     * ByteUtils.str2HexByte and decodes the returned bytes with the GBK charset, throwing
     * UnsupportedEncodingException if that charset is not available.
     */
    private String asc2str(String dataStr) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(dataStr)) {
            return null;
        }

        return new String(ByteUtils.str2HexByte(dataStr), "GBK");
    }


    /**
     * Compresses the bitmap to JPEG at quality 100 in memory and returns the bytes, which the
     * layout methods pass to addImage. Any exception, such as a NullPointerException from a null
     * bitmap, is caught and yields null, which callers test before adding the image.
     */
    public byte[] getBitmapBytes(Bitmap bitmap) {
        byte[] temp = null;

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // JPEG has no alpha channel, so any transparency in the source image is not preserved
            // in the printed bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            temp = baos.toByteArray();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return temp;
    }


    /**
     * Loads a drawable resource and returns its backing bitmap, which getBitmapBytes then turns
     * into printer image bytes.
     */
    private Bitmap getLogoBitmap(Context context, int resourceId) {
        // The cast below assumes a bitmap-backed drawable. A vector or other drawable type throws
        // ClassCastException, which escapes to printManager's catch and becomes -1.
        Drawable draw = context.getResources().getDrawable(resourceId);

        BitmapDrawable bitmapDrawable = (BitmapDrawable) draw;
        return bitmapDrawable.getBitmap();
    }


    /**
     * Loading the image from url to bitmap
     */
    public static Bitmap getBitmapFromURL(String src) {
        // Downloads and decodes an image over HttpURLConnection, blocking until done. Android
        // throws NetworkOnMainThreadException if this runs on the main thread, and this catch does
        // not handle that. A malformed URL or an I/O error returns null;
        // BitmapFactory.decodeStream also returns null when the data is not a decodable image.
        try {
            java.net.URL url = new java.net.URL(src);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            try {
                connection.setDoInput(true);
                connection.connect();
                // try-with-resources closes the stream before the finally block disconnects, so
                // both are released on success and on error.
                try (InputStream input = connection.getInputStream()) {
                    Bitmap myBitmap = BitmapFactory.decodeStream(input);
                    return myBitmap;
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
