/*
 * Builds a payment receipt and prints it on the terminal's built-in printer, using the IPrinter
 * service that DeviceHelper supplies. printManager stores the printer in a field and then picks
 * one of two layouts by the model's print type: the client copy or the merchant copy. Each layout
 * queues, in order, a logo image, an optional reprint banner, merchant and terminal details,
 * amounts, a status line with an optional warning image, and a footer. It then starts the job with
 * a listener that reports the outcome to the caller's PrintCallBack. Helpers turn drawables into
 * JPEG bytes for the printer, render text as a QR bitmap, download a bitmap over HTTP and decode a
 * hex string as GBK text; the two layout methods rely on printManager having set the printer field
 * first.
 */
package com.selderix.print_bicoc;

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

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.iwomi.mosa.R;
import com.lib.log.Log;
import com.lib.utils.ByteUtils;
import com.selderix.network.Global_Contants;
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

/**
 * Holds the printer handle and the outcome of the most recent job between calls; nothing here is
 * tied to a single receipt, so each printManager call replaces the handle and each finished job
 * overwrites the outcome.
 */
public class BicocPrint_9000S {
    private final int blank = 4;
    /**
     * Set only by printManager. printSaleClient and printSaleMerchant use it directly, so calling
     * either of them on a fresh instance without printManager first throws NullPointerException at
     * the first printer call.
     */
    private IPrinter iPrinter;
    /**
     * Written by the listener callbacks: 0 when a job finishes, or the printer service's error
     * code when it fails. It keeps only the latest job's outcome, and it is written on the
     * service's callback thread.
     */
    private int resultPrint = 0;

    /**
     * Entry point for printing one receipt. It fetches the printer, routes to a layout and reports
     * to the callback only the failures that happen while the job is being built or queued; the
     * result of a job that did queue comes later from the listener inside the chosen layout
     * method.
     */
    public void printManager(final int finalTransCode, final Context context, final ReceiptMdl mdlPrint, final int statusCode, final int copies, final String email, PrintCallBack printCallBack ) {
        // -1 is the failure code handed to the callback. It becomes 0 only after the layout method
        // returns, which means the job was queued, not that paper came out.
        int result = -1;
        try{
            // Fetched on every call and kept in the field the layout methods read. If this returns
            // null, the first printer call in the layout throws, and the catch below reports -1.
            iPrinter = DeviceHelper.getInstance().getPrinter();
            // equals is called on the model's value, so a null print type throws
            // NullPointerException and ends in the -1 path. Any value other than PRINT_TYPE_DF,
            // including an unrecognised one, gets the merchant layout.
            if (mdlPrint.getPrintType().equals(Global_Contants.PRINT_TYPE_DF)){
                printSaleClient(mdlPrint, context, finalTransCode, statusCode, copies, email, printCallBack);
            }else {
                printSaleMerchant(mdlPrint, context,finalTransCode, statusCode, copies, email, printCallBack);
            }
            // Success is not reported to the callback here on purpose: the listener registered in
            // the layout method calls it once the printer service finishes or fails, so a second
            // call from here would report the same job twice.
            result = 0;
        }catch (Exception e){
            e.printStackTrace();
            // Only failures before or during startPrint reach the callback from here, always with
            // -1. Examples are a RemoteException from the printer service, a drawable that is not
            // a bitmap, or a null amount string that the layout dereferences. startPrint is the
            // last call in each layout, so a job that was started is never also reported from
            // here.
            printCallBack.printCallBack(result);
        }
        // Logs only 0 or -1, meaning queued or failed to queue; the printed outcome appears later
        // in the listener's log lines.
        Log.printLog("printManager result: " + result);
    }

    /**
     * Queues the client copy of the receipt and starts printing; iPrinter must already be set by
     * printManager. Every text line gets a fresh Bundle holding font, alignment, wrap flag and
     * font file, so each line's style stands alone and editing one line's Bundle cannot change the
     * style of the next.
     */
    public void printSaleClient(final ReceiptMdl mdlPrint, final Context context, final int finalTransCode, final int statusCode, final int copies, final String email, PrintCallBack printCallBack) throws Exception{
        android.util.Log.e("Print Client Receipt", " Start Printing ");
        DateFormat sdf = new DateFormat();
        String strDate = sdf.format("dd/MM/yyyy A  hh:mm:ss", new java.util.Date()).toString();
        DecimalFormat formatter = new DecimalFormat("###.#");
        android.content.SharedPreferences settings = context.getSharedPreferences("BICODE_PREF", 0);
        String getImage = settings.getString(Global_Contants.PRE_Printer_Image, "");
        Double image = 0.0;

        iPrinter.setGray(10);

        Bundle format = new Bundle();

        // Image box for the logo: 100 by 30 with no offset, centred. The same values are set again
        // further down for the warning image.
        format.putInt("offset", 0);
        format.putInt("width", 100);//image width
        format.putInt("height", 30);//image height
        format.putInt("align", 1);// 0--left,1--center,2--right

        // getLogoBitmap casts the resource to BitmapDrawable, so a vector or other non-bitmap
        // drawable throws ClassCastException here, which printManager turns into -1.
        Bitmap bitmap = getLogoBitmap(context, R.drawable.logo_mosa_selderix);
        byte[] bmpData = getBitmapBytes(bitmap);
        // A null from getBitmapBytes skips the logo instead of failing the receipt, and the rest
        // of the ticket still prints.
        if (bmpData != null)
            iPrinter.addImage(format, bmpData);

        // The banner prints only for text longer than five characters. A six-character value is
        // printed, while null, empty or exactly five characters leaves it out. The null check
        // comes first, so length() is never called on null.
        if (mdlPrint.getReprintData() != null && mdlPrint.getReprintData().length()>5){
            Bundle formatText = new Bundle();
            formatText.putInt("font", 2);// fontType: 1--normal, 2--serif
            formatText.putInt("align", 1);// 0--left,1--center,2--right
            formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
            // Every text Bundle in this method points at the same font file on external storage,
            // so changing the font means changing each of these lines.
            formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");

            iPrinter.addText(formatText, mdlPrint.getReprintData());
        }

        Bundle formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 1);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // A line of tabs only, used as vertical space between the logo block and the welcome text.
        iPrinter.addText(formatText, "\t\t\t\t\t\t");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 1);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "BIENVENUE");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // From here the body lines are left-aligned (align 0) until the large centred amount line.
        iPrinter.addText(formatText, mdlPrint.getMerchantName());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "Merchant ID:    " + mdlPrint.getMerchantCode());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "Terminal ID:    " + mdlPrint.getTerminalId());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The transaction id and date-time print on their own lines with no label, exactly as the
        // model holds them; the date is not reformatted here.
        iPrinter.addText(formatText, mdlPrint.getTransactionId());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, mdlPrint.getDateTime());

        // QR payments show the wallet number and the amounts; every other transaction code shows
        // the client phone instead and no amount lines at this point.
        if (finalTransCode == Global_Contants.PAY_GIMAC_QR){
            // Amounts are compared as trimmed strings, not as numbers. A requested "5000" and a
            // paid " 5000" match and print one amount line, but "5000" and "5000.0" differ and
            // print both the requested and the paid amount. A null paid or requested amount throws
            // here, and printManager reports -1.
            if (mdlPrint.getAmountPaid().trim().equals(mdlPrint.getAmountRequested().trim())){
                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, "Transaction Amount:    " + mdlPrint.getAmountPaid() + "  XAF ");

                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, " Wallet No:    " + mdlPrint.getClientWallet());
            }else{
                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, "Transaction Amount:    " + mdlPrint.getAmountRequested() + "  XAF ");

                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, "Paid  Amount:    " + mdlPrint.getAmountPaid() + "  XAF ");

                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, " Wallet No:    " + mdlPrint.getClientWallet());
            }
        }else{
            formatText = new Bundle();
            formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
            formatText.putInt("align", 0);// 0--left,1--center,2--right
            formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
            formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            // Non-QR transactions identify the client by phone; the leading space is part of the
            // printed text.
            iPrinter.addText(formatText, " Phone:    " + mdlPrint.getClientPhone());
        }

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "PaymentType:" + mdlPrint.getPaymentMethodName());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The label stands on its own line; the figure follows on the next line in the larger
        // centred style.
        iPrinter.addText(formatText, "Montant: ");

        // The headline amount is the paid amount for QR payments and getAmount for everything
        // else. On a QR receipt where paid and requested differ, this line therefore repeats the
        // paid figure, not the requested one.
        if (finalTransCode == Global_Contants.PAY_GIMAC_QR){
            formatText = new Bundle();
            // Font 2 with centre alignment sets the headline amount apart from the left-aligned
            // body lines around it.
            formatText.putInt("font", 2);// fontType: 1--normal, 2--serif
            formatText.putInt("align", 1);// 0--left,1--center,2--right
            formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
            formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(formatText, mdlPrint.getAmountPaid()+" XAF");
        }else{
            formatText = new Bundle();
            formatText.putInt("font", 2);// fontType: 1--normal, 2--serif
            formatText.putInt("align", 1);// 0--left,1--center,2--right
            formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
            formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(formatText, mdlPrint.getAmount()+" XAF");
        }

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The fee line is fixed text and is not read from the model, so it prints 0 whatever the
        // transaction carried.
        iPrinter.addText(formatText, "Fees:   \t  0 XAF");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Only status 1 counts as approved. Any other value, including 0 or a negative code,
        // prints the abandon text, and the block below adds the warning image.
        iPrinter.addText(formatText, mdlPrint.getStatus() == 1 ? "Approved" : " ABANDON DEBIT");

        if(mdlPrint.getStatus() != 1){
            // A new image Bundle with the same 100 by 30 centred box as the logo; the bitmap and
            // byte variables are reused for the warning graphic.
            format = new Bundle();

            format.putInt("offset", 0);
            format.putInt("width", 100);//image width
            format.putInt("height", 30);//image height
            format.putInt("align", 1);// 0--left,1--center,2--right

            bitmap = getLogoBitmap(context, R.drawable.warning_printer);
            bmpData = getBitmapBytes(bitmap);
            // As with the logo, a failed compression skips the warning image and does not stop the
            // receipt.
            if (bmpData != null)
                iPrinter.addImage(format, bmpData);
        }

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // A line of spaces that leaves a gap between the status block and the footer.
        iPrinter.addText(formatText, "                                ");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // This footer label and the log tags are the only things that differ from the merchant
        // copy.
        iPrinter.addText(formatText, "Ticket Client ");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "A Conserver");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "MERCI");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "Powered BY Sample Solutions");

        // startPrint only queues the job. onFinish and onError arrive later, from the printer
        // service on a binder thread, not on the caller's thread. Apart from printManager's failure
        // path (-1), printCallBack is reached only through these two methods: 0 on finish, the
        // service's error code on error.
        iPrinter.startPrint(new PrinterListener.Stub() {
            // Stores success in resultPrint before notifying, so the field already holds 0 when
            // the caller's callback runs.
            @Override
            public void onFinish() throws RemoteException {
                android.util.Log.e(" Client onFinish: --->>", "iPrinter");
                resultPrint = 0;
                printCallBack.printCallBack(0);
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                android.util.Log.e("Client onError: --->>", "iPrinter");
                resultPrint = errorCode;
                printCallBack.printCallBack(errorCode);
            }
        });
    }

    /**
     * Builds the merchant copy with the same layout, amount choice and status rules as
     * printSaleClient; only the footer label and the log tags differ, so any layout change must be
     * made in both methods to keep the two copies matching. iPrinter must already be set by
     * printManager.
     */
    public void printSaleMerchant(final ReceiptMdl mdlPrint, final Context context, final int finalTransCode, final int statusCode, final int copies, final String email, PrintCallBack printCallBack) throws Exception{
        android.util.Log.e("Print Merchant Receipt", " Start Printing ");


        DateFormat sdf = new DateFormat();
        String strDate = sdf.format("dd/MM/yyyy A  hh:mm:ss", new java.util.Date()).toString();

        DecimalFormat formatter = new DecimalFormat("###.#");
        android.content.SharedPreferences settings = context.getSharedPreferences("BICODE_PREF", 0);
        String logo = settings.getString(Global_Contants.PRE_Printer_Image, "");
        Double image = 0.0;

        iPrinter.setGray(10);

        Bundle format = new Bundle();

        format.putInt("offset", 0);
        format.putInt("width", 100);//image width
        format.putInt("height", 30);//image height
        format.putInt("align", 1);// 0--left,1--center,2--right

        // The logo must be a bitmap resource here as well; a non-bitmap drawable throws and ends
        // in printManager's -1.
        Bitmap bitmap = getLogoBitmap(context, R.drawable.logo_mosa_selderix);
        byte[] bmpData = getBitmapBytes(bitmap);
        if (bmpData != null)
            iPrinter.addImage(format, bmpData);

        // The same rule as the client copy: a banner of more than five characters prints centred
        // in font 2, and a shorter or null one is left out.
        if (mdlPrint.getReprintData() != null && mdlPrint.getReprintData().length()>5){
            Bundle formatText = new Bundle();
            formatText.putInt("font", 2);// fontType: 1--normal, 2--serif
            formatText.putInt("align", 1);// 0--left,1--center,2--right
            formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
            formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");

            iPrinter.addText(formatText, mdlPrint.getReprintData());
        }

        Bundle formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 1);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "\t\t\t\t\t\t");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 1);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "BIENVENUE");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, mdlPrint.getMerchantName());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "Merchant ID:    " + mdlPrint.getMerchantCode());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "Terminal ID:    " + mdlPrint.getTerminalId());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, mdlPrint.getTransactionId());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, mdlPrint.getDateTime());

        // QR payments show the wallet and amounts; other transaction codes show the client phone.
        if (finalTransCode == Global_Contants.PAY_GIMAC_QR){
            // Trimmed string comparison, as in the client copy: matching text gives one amount
            // line, different text gives a requested line and a paid line. Null amounts throw
            // here.
            if (mdlPrint.getAmountPaid().trim().equals(mdlPrint.getAmountRequested().trim())){
                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, "Transaction Amount:    " + mdlPrint.getAmountPaid() + "  XAF ");

                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, " Wallet No:    " + mdlPrint.getClientWallet());
            }else{
                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, "Transaction Amount:    " + mdlPrint.getAmountRequested() + "  XAF ");

                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, "Paid  Amount:    " + mdlPrint.getAmountPaid() + "  XAF ");

                formatText = new Bundle();
                formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
                formatText.putInt("align", 0);// 0--left,1--center,2--right
                formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
                formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
                iPrinter.addText(formatText, " Wallet No:    " + mdlPrint.getClientWallet());
            }
        }else{
            formatText = new Bundle();
            formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
            formatText.putInt("align", 0);// 0--left,1--center,2--right
            formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
            formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(formatText, " Phone:    " + mdlPrint.getClientPhone());
        }

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "PaymentType:" + mdlPrint.getPaymentMethodName());

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "Montant: ");

        // The headline amount is paid for QR payments and getAmount otherwise, the same choice as
        // in the client copy.
        if (finalTransCode == Global_Contants.PAY_GIMAC_QR){
            formatText = new Bundle();
            formatText.putInt("font", 2);// fontType: 1--normal, 2--serif
            formatText.putInt("align", 1);// 0--left,1--center,2--right
            formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
            formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(formatText, mdlPrint.getAmountPaid()+" XAF");
        }else{
            formatText = new Bundle();
            formatText.putInt("font", 2);// fontType: 1--normal, 2--serif
            formatText.putInt("align", 1);// 0--left,1--center,2--right
            formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
            formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
            iPrinter.addText(formatText, mdlPrint.getAmount()+" XAF");
        }

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // A fixed zero fee, not taken from the model.
        iPrinter.addText(formatText, "Fees:   \t  0 XAF");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // Status 1 prints the approval text; any other value prints the abandon text.
        iPrinter.addText(formatText, mdlPrint.getStatus() == 1 ? "Approved" : " ABANDON DEBIT");

        // Any status other than 1 adds the warning image after the abandon text, in the same 100
        // by 30 centred box.
        if(mdlPrint.getStatus() != 1){
            format = new Bundle();

            format.putInt("offset", 0);
            format.putInt("width", 100);//image width
            format.putInt("height", 30);//image height
            format.putInt("align", 1);// 0--left,1--center,2--right

            bitmap = getLogoBitmap(context, R.drawable.warning_printer);
            bmpData = getBitmapBytes(bitmap);
            if (bmpData != null)
                iPrinter.addImage(format, bmpData);
        }

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "                                ");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        // The merchant footer label; the lines after it match the client copy.
        iPrinter.addText(formatText, "Ticket Commercant ");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "A Conserver");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "MERCI");

        formatText = new Bundle();
        formatText.putInt("font", 1);// fontType: 1--normal, 2--serif
        formatText.putInt("align", 0);// 0--left,1--center,2--right
        formatText.putBoolean("newline", true);// true -- Automatic line wrap ,false  --no
        formatText.putString("fontName", Environment.getExternalStorageDirectory() + "/calibrii.ttf");
        iPrinter.addText(formatText, "Powered BY Sample Solutions");

        // Completion reporting matches the client job: 0 on finish and the service's code on
        // error, both delivered from the printer service's thread after this method has already
        // returned.
        iPrinter.startPrint(new PrinterListener.Stub() {
            @Override
            public void onFinish() throws RemoteException {
                android.util.Log.e("Merchant onFinish: ->>", "iPrinter");
                // Recorded before the callback, as in the client listener, so the field and the
                // callback agree.
                resultPrint = 0;
                printCallBack.printCallBack(0);
            }

            @Override
            public void onError(int errorCode) throws RemoteException {
                android.util.Log.e("Merchant onError: --->>", "iPrinter");
                // The service's error code is stored and forwarded unchanged.
                resultPrint = errorCode;
                printCallBack.printCallBack(errorCode);
            }
        });
    }

    /**
     * Encodes text as a QR code and paints it into a bitmap one pixel at a time, dark modules
     * black and the rest white; it returns null if encoding fails, and callers must check for
     * that.
     */
    public Bitmap GenerateQRCOdeImage (String text){
        com.google.zxing.Writer writer = new QRCodeWriter();
        Bitmap bmp = null;
        try {
            BitMatrix bitMatrix =
                    writer.encode(text, BarcodeFormat.QR_CODE, 180, 180);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 has no alpha channel and uses two bytes per pixel, which is enough for pure
            // black and white output.
            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            // One setPixel call per pixel, 32,400 calls for a 180 by 180 matrix; x walks the
            // columns and y the rows, matching the BitMatrix get(x, y) order.
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (WriterException e) {
            // On WriterException bmp is still null, so the method returns null instead of
            // throwing.
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * Null or empty input returns null before any conversion. Otherwise the input is turned into
     * bytes by ByteUtils.str2HexByte, and those bytes are decoded as GBK, a multi-byte Chinese
     * encoding in which one character can take two bytes. UnsupportedEncodingException is declared
     * for a runtime without GBK.
     */
    private String asc2str(String amount) throws UnsupportedEncodingException { // 适用于asc
        if (TextUtils.isEmpty(amount)) {
            return null;
        }
        byte[] b = ByteUtils.str2HexByte(amount);
        return new String(b, "GBK");
    }

    /**
     * Compresses the bitmap to JPEG in memory. Any exception, including the NullPointerException
     * from a null bitmap, is caught and yields null, which the print methods treat as a reason to
     * skip that image.
     */
    public byte[] getBitmapBytes(Bitmap bitmap) {
        byte[] result = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 is the highest JPEG setting. JPEG keeps no alpha channel, so any
            // transparency in the drawable is lost before the printer receives the bytes.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            result = baos.toByteArray();// 转为byte数组
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Returns the drawable's own bitmap without copying it. The cast throws ClassCastException for
     * a drawable that is not a BitmapDrawable, and nothing here catches it, so the exception
     * reaches the print method's caller.
     */
    private Bitmap getLogoBitmap(Context context, int resourceId) {
        BitmapDrawable draw = (BitmapDrawable) context.getResources().getDrawable(resourceId);
        return draw.getBitmap();
    }

    /**
     * Downloads and decodes an image over HTTP on the calling thread. Android throws
     * NetworkOnMainThreadException when that thread is the main thread, and that exception is not
     * an IOException, so it is not caught below; call this from a background thread.
     */
    public static Bitmap getBitmapFromURL(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(imageUrl);
            // The cast assumes an http or https URL. A URL with another scheme gives a connection
            // of another type and a ClassCastException that is not caught here.
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            // try-with-resources closes the stream whether or not decoding succeeds. decodeStream
            // returns null for data it cannot decode, and that null is returned unchanged.
            try (InputStream input = connection.getInputStream()) {
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            // A malformed URL, a failed connect and a read error are all IOExceptions, so each of
            // them ends here with a null result.
            e.printStackTrace();
            return null;
        } finally {
            // Runs on success and on every failure path, releasing the connection after the stream
            // has been closed; the null check covers a failure before openConnection returned.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
