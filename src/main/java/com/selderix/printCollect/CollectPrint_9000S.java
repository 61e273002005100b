/*
 * Builds and prints a consolidated collection receipt on a POS printer obtained through
 * DeviceHelper. printManager stores the printer in iPrinter and then calls printSale, so printSale
 * must not be called before iPrinter is set. printSale tallies the package's transactions by
 * status into the count and amount string fields, queues a logo image and a fixed sequence of text
 * lines, then starts the job. The job's outcome reaches the PrintCallBack later, from the printer
 * listener. The remaining methods are bitmap helpers: QR generation, JPEG encoding, loading a
 * drawable resource and downloading an image over HTTP.
 */
package com.selderix.printCollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iwomi.mosa.R;
import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.Transactions;
import com.selderix.network.mosa_db.trans_package;
import com.selderix.print.PrintCallBack;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CollectPrint_9000S {
    private static String TAG =" CollectPrint_9000S";

    private IPrinter iPrinter;
    private final int blank = 4;
    /**
     * Set from the printer listener: 0 when the job finishes, or the printer's error code on
     * failure.
     */
    private int resultPrint = 0;
    /**
     * These five summary fields are rewritten from the tallies on every printSale call and hold
     * plain decimal strings, so they print without formatting.
     */
    private String mNumberSccTransc = "" ;
    private String mNumberFldTransc = "" ;
    private String mAmountSuccTransc  = "" ;
    private String mAmountFldTransc = "" ;
    private String mTotalNmbTransac = "" ;
    /**
     * Replaced by the package payload on each printSale call; the initial empty list is never
     * iterated.
     */
    List<Transactions> transactionsList = new ArrayList<>();

    /**
     * The printer is fetched again on every call. Any exception from printSale is logged and
     * reported to printCallBack with the result -1. A result of 0 means the job was queued, not that
     * it printed.
     */
    public void printManager(int printFlag, Context context, trans_package printModel, int printCount, int printSum, String printContent, PrintCallBack printCallBack) {
        // result stays -1 unless printSale returns without throwing. On an exception the callback
        // receives -1, which PrintUtilsCollect.displayResult shows as the no-paper message. On
        // success the callback is left to the printer listener.
        int result = -1;
        try {
            iPrinter = DeviceHelper.getInstance().getPrinter();
            printSale(printModel,context,printFlag,printCount,printSum,printContent,printCallBack);
            result = 0;
        } catch (Exception e) {
            e.printStackTrace();
            printCallBack.printCallBack(result);
        }
        // Logged on both paths, so 0 here only means nothing threw while building and queueing the
        // job.
        Log.printLog("printManager result: " +result);
    }


    /**
     * Any exception here propagates to printManager, which reports -1. This includes a null
     * status, a non-numeric amount, or a logo resource that is not a BitmapDrawable. Such failures
     * occur before startPrint, so nothing is printed.
     */
    public void printSale(trans_package printModel, Context context, int printFlag, int printCount, int printSum, String printContent,
                          PrintCallBack printCallBack) throws Exception {
        android.util.Log.e(" print Urova" , " Start Printing " );
        DateFormat format = new DateFormat();
        String date = (String) DateFormat.format("dd/MM/yyyy A  hh:mm:ss",new Date());
        DecimalFormat df = new DecimalFormat("###.#");

        // Merchant name, merchant code and terminal id come from the "BICODE_PREF" preferences. A
        // missing key prints as "XXX" rather than failing.
        SharedPreferences sharedPreferences =context.getSharedPreferences("BICODE_PREF",Context.MODE_PRIVATE);

        String tmMercD  =sharedPreferences.getString(Global_Contants.PRE_BICOC_tmMercD,"XXX");
        String tmName  =sharedPreferences.getString(Global_Contants.PRE_BICOC_tmName,"XXX");
        String tmTerminalId  =sharedPreferences.getString(Global_Contants.PRE_BICOC_tmTerminalId,"XXX");
        String ImagePrinter  =sharedPreferences.getString(Global_Contants.PRE_Printer_Image,"");


        int nSccTransc = 0 ;
        int mAmountScc = 0 ;
        int mAmountFailed = 0 ;
        int nFldTransc = 0 ;
        transactionsList = printModel.getPayload();

        // Only status "01" counts as success; every other status, including an empty one, counts
        // as failed. Amounts are whole numbers parsed with Integer.parseInt, so a value such as
        // "1500.50" throws and aborts the receipt. For example, statuses 01, 01, 02 with amounts
        // 1000, 500, 200 give 2 succeeded for 1500, 1 failed for 200, and 3 in total. The int sums
        // wrap past Integer.MAX_VALUE.
        for (int i= 0; i<transactionsList.size();i++ ){
            if (transactionsList.get(i).getStatus().equals("01")){
                nSccTransc ++ ;
                mAmountScc+= Integer.parseInt(transactionsList.get(i).getAmount());
            }else {
                nFldTransc++;
                mAmountFailed+= Integer.parseInt(transactionsList.get(i).getAmount());

            }

        }

        android.util.Log.e(TAG, "printSale: nSccTransc" + nSccTransc );
        android.util.Log.e(TAG, "printSale: mAmountScc" + mAmountScc );

        android.util.Log.e(TAG, "printSale: mAmountScc" + mAmountScc );
        android.util.Log.e(TAG, "printSale: mAmountFailed" + mAmountFailed );

        mNumberSccTransc = String.valueOf(nSccTransc) ;
        mNumberFldTransc = String.valueOf(nFldTransc) ;
        mAmountSuccTransc = String.valueOf(mAmountScc) ;
        mAmountFldTransc = String.valueOf(mAmountFailed) ;
        // The total is the payload size, so it always equals the success count plus the failure
        // count.
        mTotalNmbTransac =  String.valueOf(transactionsList.size()) ;

        android.util.Log.e(TAG, "printSale: mTotalNmbTransac" + mTotalNmbTransac );



        Double mIpFees = 0.0 ;



        // Gray level for the device, applied before any content is queued.
        iPrinter.setGray(10);


        // Image bundle for the logo: width 100 and height 30 at offset 0. Align 1 is the value the
        // text bundles below use for centred lines.
        Bundle param = new Bundle();
        param.putInt("offset", 0);
        param.putInt("width", 100);
        param.putInt("height", 30);
        param.putInt("align", 1);

        //      Print images
        byte[] logoBytes = getBitmapBytes(getLogoBitmap(context, R.drawable.logo_mosa_selderix));
        // getBitmapBytes returns null if JPEG encoding throws; the receipt then prints without a
        // logo instead of failing.
        if (logoBytes != null) {
            iPrinter.addImage(param, logoBytes);
        }


        //  ------------------------------------------------------------
        //  Date
        Bundle param1 = new Bundle();
        param1.putInt("font", 1);
        param1.putInt("align", 0); // Position Left
        param1.putBoolean("newline", true);
        // Every text line names the same font file under the external storage root, and each line
        // builds its own bundle.
        param1.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param1, "LE: "+ date);
        //------------------------------------------------------------
        //  Blank line
        Bundle param01 = new Bundle();
        param01.putInt("font", 1);
        param01.putInt("align", 0); // Position Left
        param01.putBoolean("newline", true);
        param01.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        // The text lines below are queued in the order they appear, which is the order they print.
        // Spaces-only or short lines act as vertical spacing.
        iPrinter.addText(param01, "                                ");
        //------------------------------------------------------------
        //  Nom du commercant
        Bundle param2 = new Bundle();
        param2.putInt("font", 1);
        param2.putInt("align", 0); // Position Left
        param2.putBoolean("newline", true);
        param2.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param2, "Merchant Name:    " +tmName);
        //------------------------------------------------------------
        //  Code de commercant
        Bundle param3 = new Bundle();
        param3.putInt("font", 1);
        param3.putInt("align", 0); // Position Left
        param3.putBoolean("newline", true);
        param3.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param3, "Merchant Code:    " +tmMercD);
        //------------------------------------------------------------
        //  Code de terminal
        Bundle param4 = new Bundle();
        param4.putInt("font", 1);
        param4.putInt("align", 0); // Position Left
        param4.putBoolean("newline", true);
        param4.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param4, "Terminal Code:    " + tmTerminalId);
        //------------------------------------------------------------
        //  Blank line
        Bundle param05 = new Bundle();
        param05.putInt("font", 1);
        param05.putInt("align", 0); // Position Left
        param05.putBoolean("newline", true);
        param05.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param05, "                                ");
        //------------------------------------------------------------
        //  Title
        Bundle param5 = new Bundle();
        // Font 2 is used only for this title; every other line uses font 1.
        param5.putInt("font", 2);
        param5.putInt("align", 1); // Position Middle
        param5.putBoolean("newline", true);
        param5.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param5, "TELECOLLECTE" );
        //------------------------------------------------------------
        //  Title
        Bundle param50 = new Bundle();
        param50.putInt("font", 1);
        param50.putInt("align", 0); // Position Left
        param50.putBoolean("newline", true);
        param50.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param50, "REMISE CONSOLIDEE" );
        //------------------------------------------------------------
        //  No Transch Succ
        Bundle param53 = new Bundle();
        param53.putInt("font", 1);
        param53.putInt("align", 0); // Position Left
        param53.putBoolean("newline", true);
        param53.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The summary fields were filled from the tallies above.
        iPrinter.addText(param53, "No.Succ.Trans: " + mNumberSccTransc);
        //------------------------------------------------------------
        //  No Transch Failded
        Bundle param54 = new Bundle();
        param54.putInt("font", 1);
        param54.putInt("align", 0); // Position Left
        param54.putBoolean("newline", true);
        param54.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(param54, "No.Failed.Trans: " + mNumberFldTransc);
        //------------------------------------------------------------
        //  Nombre total de transactions
        Bundle param55 = new Bundle();
        param55.putInt("font", 1);
        param55.putInt("align", 0); // Position Left
        param55.putBoolean("newline", true);
        param55.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param55, "Total No Trans: " + mTotalNmbTransac);
        //------------------------------------------------------------
        //  Montant Total Transactionr
        Bundle param56 = new Bundle();
        param56.putInt("font", 1);
        param56.putInt("align", 0); // Position Left
        param56.putBoolean("newline", true);
        param56.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param56, "Total.Amt.Succ: " + mAmountSuccTransc  + " XAF");
        //------------------------------------------------------------
        //  Montant Total Failded Transactionr
        Bundle param57 = new Bundle();
        param57.putInt("font", 1);
        param57.putInt("align", 0); // Position Left
        param57.putBoolean("newline", true);
        param57.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param57, "Total. Amt.Failed: " + mAmountFldTransc + " XAF");
        //------------------------------------------------------------
        //  Trans Reussi
        Bundle param09 = new Bundle();
        param09.putInt("font", 1);
        param09.putInt("align", 1); // Position Middle
        param09.putBoolean("newline", true);
        param09.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param09, "TRANSMISSION REUSSIE");
        //------------------------------------------------------------
        //  JUMP LINES
        Bundle param005 = new Bundle();
        param005.putInt("font", 1);
        param005.putInt("align", 0); // Position Left
        param005.putBoolean("newline", true);
        param005.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param005, "  ");
        //------------------------------------------------------------
        //  Powered By
        Bundle param30 = new Bundle();
        param30.putInt("font", 1);
        param30.putInt("align", 0); // Position Left
        param30.putBoolean("newline", true);
        param30.putString("fontName", Environment.getExternalStorageDirectory()+"/calibrii.ttf");
        iPrinter.addText(param30, "Powered BY IWOMI Technologies");
        //-----------------------------------------------------------------------------

        iPrinter.startPrint(new PrinterListener.Stub() {
            @Override
            public void onFinish() throws RemoteException {
                android.util.Log.e("onFinish: --->>", "iPrinter" );
                resultPrint = 0 ;
                printCallBack.printCallBack(0);
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                android.util.Log.e("onError: --->>", "iPrinter" );
                resultPrint = errorCode ;
                // The device error code is passed on unchanged; PrintUtilsCollect maps -1 to -4 to
                // specific messages and shows a general error for any other non-zero code.
                printCallBack.printCallBack(errorCode);
            }
        });
    }

    /**
     * Encodes text into a 180x180 QR matrix with ZXing and copies each module into an RGB_565
     * bitmap, one setPixel call per pixel: black for set modules, white otherwise. It returns null
     * if encoding throws a WriterException.
     */
    public Bitmap GenerateQRCOdeImage(String text) {
        com.google.zxing.Writer writer = new QRCodeWriter();

        try {
            BitMatrix bm = writer.encode(text, BarcodeFormat.QR_CODE, 180, 180);
            Bitmap ImageBitmap = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.RGB_565);

            for (int i = 0; i < bm.getWidth(); i++) {
                for (int j = 0; j < bm.getHeight(); j++) {
                    ImageBitmap.setPixel(i, j, bm.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }

            return ImageBitmap;
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for null or empty input. Otherwise it passes str through ByteUtils.str2HexByte
     * and decodes the resulting bytes as GBK text, throwing if that charset is unavailable.
     */
    private String asc2str(String str) throws UnsupportedEncodingException {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        byte[] bytes = ByteUtils.str2HexByte(str);
        return new String(bytes, "GBK");
    }

    /**
     * Encodes the bitmap as JPEG at quality 100. A null bitmap throws inside the try, so the
     * method returns null; printSale treats that as no logo.
     */
    public byte[] getBitmapBytes(Bitmap bitmap) {
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

            return baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    private Bitmap getLogoBitmap(Context context, int resId) {
        // The cast assumes the resource is a bitmap drawable; any other drawable type throws a
        // ClassCastException, which ends the print in printManager with -1.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) context.getResources().getDrawable(resId);
        Bitmap bitmap = bitmapDrawable.getBitmap();
        return bitmap;
    }

    /**
     * Opens an HTTP connection and decodes the response body with BitmapFactory, which yields null
     * for data it cannot decode. A malformed URL or I/O failure also returns null. The finally
     * block disconnects whenever a connection was opened.
     */
    public static Bitmap getBitmapFromURL(String imageUrl) {

        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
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
