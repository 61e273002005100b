package com.selderix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.iwomi.mosa.R;
import com.selderix.AppRun;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.network.mosa_db.WalletTrans;
import com.selderix.standin.rest.MosaRestServer;
import com.selderix.view.activity.MainActivity;
import com.selderix.view.activity.MosaPayActivity;
import com.selderix.view.activity.SaleActivity;
import com.selderix.view.activity.StatusActivity;
import com.selderix.view.activity.mosa_loan.LoanMainActivity;
import com.selderix.view.activity.mosalite.DailyCollectionActivity;
import com.selderix.view.activity.query.WalletInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The home grid, the wallet and cash collections through the REST stand-in, the
 * subscription gate and the input checks of MosaPayActivity, and the daily collection entry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletTest {

    /** An unpaid merchant and one that test code sets paid (prefix 6990006xx). */
    private static final String UNPAID = "237699000601", PAID = "237699000602", PWD = "wallet66";

    /** Registers the merchant through the stand-in (a second call finds it there), sets it paid if asked, and logs in through the app. */
    private static AppRun login(String user, boolean paid) throws Exception {
        String body = "{\"userName\":\"" + user + "\",\"userPassword\":\"" + Global_Contants.generateHash(PWD)
                + "\",\"userEstablish\":\"Shop " + user + "\",\"userFullNames\":\"Wallet Test\",\"etab\":\"001\"}";
        // The path is appended straight after the mosa.api.url system property, so that value must
        // end with a slash.
        Request request = new Request.Builder()
                .url(System.getProperty("mosa.api.url") + "iwomi_monet_com_test/monet/subscribeMerchand/")
                .post(RequestBody.create(MediaType.get("application/json"), body)).build();
        // The response is only closed and never checked, so registering the same merchant again in
        // a later test does not stop the login.
        new OkHttpClient().newCall(request).execute().close();
        if (paid) {
            // The paid flag is set before the login script runs.
            MosaRestServer.setMerchantPaid(user);
        }
        AppRun host = new AppRun().play("open LoginActivity; type et_login_username " + user
                + "; type et_login_password " + PWD + "; click btn_login; wait 2");
        // A successful login is judged only by MainActivity being on top after the two-unit wait.
        assertTrue(host.topActivity() instanceof MainActivity);
        return host;
    }

    /** The walletTransactions rows as {paymentMethodCode, amount, transID, param1, status}. */
    private static List<String[]> rows() {
        List<String[]> rows = new ArrayList<>();
        try (Cursor c = new Mosa_dbHelper(RuntimeEnvironment.getApplication()).readAllWalletTransData()) {
            while (c.moveToNext()) {
                // Columns 5, 2, 11, 13 and 16 fill row[0] to row[4] in that order, and
                // assertCollected reads them by these indexes.
                rows.add(new String[]{c.getString(5), c.getString(2), c.getString(11), c.getString(13), c.getString(16)});
            }
        }
        return rows;
    }

    /**
     * Checks the collection reached StatusActivity as a success and its one row holds the final
     * status and the server's reference; returns the row.
     */
    private static String[] assertCollected(AppRun host, String payCode, String amount) {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(host.screen(), host.topActivity() instanceof StatusActivity);
        assertTrue(host.screen(), host.screen().contains("stats_message=" + app.getString(R.string.succ_transac)));
        List<String[]> rows = rows();
        // Exactly one row is expected, so this test's collection must be the only transaction
        // stored.
        assertEquals(1, rows.size());
        String[] row = rows.get(0);
        assertEquals(payCode, row[0]);
        assertEquals(amount, row[1]);
        // "01" is the success status checked here; the reprint test builds its failed row with
        // "100".
        assertEquals("01", row[4]);
        // The transaction id must start with "MS" and differ from param1. For example, "MS12" with
        // param1 "REF9" passes, but equal values fail.
        assertTrue(row[2], row[2].startsWith("MS") && !row[2].equals(row[3]));
        return row;
    }

    @Test
    public void unpaidMerchantStopsAtTheSubscriptionGate() throws Exception {
        String notSubscribed = "txttitle=" + RuntimeEnvironment.getApplication().getString(R.string.acc_not_subs);
        AppRun host = login(UNPAID, false);
        // Each entry picks a grid item, enters 500 and fills the field that method asks for:
        // phoneNumber for items 1 and 2, walletNb for item 5.
        String[] entries = {"item gv_main_menu 1; type etAmt 500; click \"OK\"; type phoneNumber 677000601",
            "item gv_main_menu 2; type etAmt 500; click \"OK\"; type phoneNumber 699000601",
            "item gv_main_menu 5; type etAmt 500; click \"OK\"; type walletNb 600601"};
        for (String entry : entries) {
            host.play(entry + "; click btnPayNow");
            assertTrue(host.screen(), host.screen().contains(notSubscribed));
            host.play("click btn_cancel");
            assertTrue(host.topActivity() instanceof MainActivity);
        }
        // Item 6 takes no phone or wallet entry, so the gate shows right after OK without pressing
        // btnPayNow.
        host.play("item gv_main_menu 6; type etAmt 500; click \"OK\"; wait 1");
        assertTrue(host.screen(), host.screen().contains(notSubscribed));
        // No gated attempt may leave a row behind.
        assertEquals(0, rows().size());
    }

    @Test
    public void gridOpensEachScreenAndEcobankExpressUnionAreNotAvailable() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppRun host = login(UNPAID, false);
        // The array index is the grid position. The nulls at 3 and 4 skip those items in the loop,
        // and they are checked after it for their not-available dialogs.
        Class<?>[] screens = {SaleActivity.class, SaleActivity.class, SaleActivity.class, null, null,
            SaleActivity.class, SaleActivity.class, DailyCollectionActivity.class, LoanMainActivity.class};
        for (int i = 0; i < screens.length; i++) {
            if (screens[i] != null) {
                host.play("item gv_main_menu " + i);
                assertEquals(screens[i], host.topActivity().getClass());
                // Going back returns to the grid before the next item is opened.
                host.play("back");
            }
        }
        host.play("item gv_main_menu 3");
        assertTrue(host.screen(), host.screen().contains("txttitle=" + app.getString(R.string.ecob_nt_av)));
        host.play("click btn_cancel; item gv_main_menu 4");
        assertTrue(host.screen(), host.screen().contains("txttitle=" + app.getString(R.string.eu_nt_av)));
        assertTrue(host.topActivity() instanceof MainActivity);
    }

    @Test
    public void mobileMoneyCollectionReachesStatus() throws Exception {
        AppRun host = login(PAID, true).play("item gv_main_menu 1; type etAmt 1500; click \"OK\"; "
                + "type phoneNumber 677000602; click btnPayNow; wait 2");
        // Each method is checked with its own payment code (910, 911, 912, 915) and a distinct
        // amount.
        String[] row = assertCollected(host, "910", "1500");
        // The status screen must show the same transaction id that was stored in row[2].
        assertTrue(host.screen(), host.screen().contains("tv_trans_num=" + row[2]));
    }

    @Test
    public void orangeMoneyCollectionReachesStatus() throws Exception {
        AppRun host = login(PAID, true).play("item gv_main_menu 2; type etAmt 2500; click \"OK\"; "
                + "type phoneNumber 699000602; click btnPayNow; wait 2");
        assertCollected(host, "911", "2500");
    }

    @Test
    public void gimacQrCollectionReachesStatus() throws Exception {
        AppRun host = login(PAID, true).play("item gv_main_menu 5; type etAmt 3500; click \"OK\"; "
                + "type walletNb 600602; click btnPayNow");
        Activity pay = host.topActivity();
        // These casts assume the QR ImageView holds a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) pay.findViewById(R.id.gen_output_qrImage)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // The ARGB pixels are copied out so that ZXing can binarize and decode them.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String payload = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // "54043500" is 54, then 04 for the four-digit length, then the typed amount 3500.
        assertTrue(payload, payload.startsWith("000201010212") && payload.contains("54043500"));

        // The check-status button finishes the QR collection and leads to StatusActivity.
        host.play("click btnCheckSt; wait 2");
        String reference = assertCollected(host, "912", "3500")[3];
        // The reference appears as 59, then its length, then the reference itself. A 12-character
        // reference appears as "5912" followed by those 12 characters.
        assertTrue(payload, payload.contains("59" + reference.length() + reference));
    }

    @Test
    public void cashCollectionReachesStatus() throws Exception {
        // Cash needs no phone or wallet field, so OK alone starts the collection.
        AppRun host = login(PAID, true).play("item gv_main_menu 6; type etAmt 4500; click \"OK\"; wait 2");
        assertCollected(host, "915", "4500");
    }

    @Test
    public void dailyCollectionOpensMobileMoneyAndOrangeMoney() throws Exception {
        // The unpaid merchant is enough here, since the test never presses pay.
        AppRun host = login(UNPAID, false).play("item gv_main_menu 7; click \"Mobile Money\"");
        assertTrue(host.topActivity() instanceof SaleActivity);
        host.play("type etAmt 700; click \"OK\"");
        assertTrue(host.topActivity() instanceof MosaPayActivity);
        // The space after "payMethod=" is part of the expected screen text.
        assertTrue(host.screen(), host.screen().contains("payMethod= MTN Mobile Money"));
        host.play("back; click \"Orange Money\"; type etAmt 700; click \"OK\"");
        assertTrue(host.screen(), host.screen().contains("payMethod= Orange Money"));
    }

    @Test
    public void wrongPrefixShortPhoneAndSmallAmountAreRefused() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The amount of 600 passes the amount check, so the first three refusals come only from
        // the phone rules: a 699 number for MTN, a seven-digit number, and a 677 number for Orange
        // Money.
        AppRun host = login(PAID, true).play("item gv_main_menu 1; type etAmt 600; click \"OK\"; "
                + "type phoneNumber 699000603; click btnPayNow");
        assertTrue(host.screen(), host.screen().contains("txttitle=" + app.getString(R.string.valid_mtn_phone)));
        host.play("click btn_validate; type phoneNumber 6770006; click btnPayNow");
        assertTrue(host.screen(), host.screen().contains("txttitle=" + app.getString(R.string.valid_phone_nmb)));
        host.play("click btn_validate; back; item gv_main_menu 2; type etAmt 600; click \"OK\"; "
                + "type phoneNumber 677000603; click btnPayNow");
        assertTrue(host.screen(), host.screen().contains("txttitle=" + app.getString(R.string.valide_om_nmb)));
        // An amount of 4 with a valid MTN number isolates the minimum-amount refusal.
        host.play("click btn_validate; back; item gv_main_menu 1; type etAmt 4; click \"OK\"; "
                + "type phoneNumber 677000603; click btnPayNow");
        assertTrue(host.screen(), host.screen().contains("txttitle=" + app.getString(R.string.amt_cnt_less)));
        host.play("click btn_validate");
        assertTrue(host.topActivity() instanceof MainActivity);
        // None of the refused entries may store a row.
        assertEquals(0, rows().size());
    }

    /** A failed collection opened from a list reprints as failed and offers the status check. */
    @Test
    public void failedCollectionReprintsAsFailed() {
        // No login happens here; the wait only lets the launch activity start so it can start the
        // next one.
        AppRun host = new AppRun().play("wait 1");
        WalletTrans failed = new WalletTrans();
        failed.setTransId("MS000901");
        // Status "100" marks the row as not successful, unlike "01".
        failed.setmTranStatus("100");
        failed.setmAmount("900");
        failed.setmPhoneNumber("677000604");
        host.topActivity().startActivity(new Intent(host.topActivity(), WalletInfoActivity.class)
                .putExtra("DUPLiCAT", "01").putExtra("TranslogModel", failed));
        host.play("wait 1");
        assertTrue(host.screen(), host.screen().contains("btn_checkSt"));
        // The receipt must carry the abandon text and never "Approved", and the screen must offer
        // btn_checkSt.
        assertTrue(host.printed(), host.printed().contains("ABANDON DEBIT") && !host.printed().contains("Approved"));
    }
}
