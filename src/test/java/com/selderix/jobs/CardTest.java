/*
 * Drives card and scan payments through AppRun scripts. The card type, card number, PIN and scan
 * code are set as system properties, and restore clears them after each test. Tests either
 * register and log in a fresh merchant with login, or open a screen directly with start and a
 * PosInputDatas extra. Results are read from the screen dump, from the TransLog table through
 * PosSqliteHelper, from the transactions table through Mosa_dbHelper, and from the PRINTER lines
 * of the log. Trace and reference numbers read from TransLog feed the later voids and refunds in
 * the same test.
 */
package com.selderix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.selderix.AppRun;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.model.pos.PosInputDatas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Card payments through the start driver on the device stand-in: card sale by
 * chip and by magstripe with PIN, the pre-authorisation family, the card refund, scan sale and scan
 * refund, the other card entries, and the refusals. Phones of this class: 6990005xx.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardTest {

    /**
     * Every property a test sets must be listed here, or restore leaves it set.
     */
    private static final String[] SETTINGS = {"mosa.card", "mosa.card.pan", "mosa.pin", "mosa.scan"};

    /** Clears the device settings. */
    @After
    public void restore() {
        // System properties live for the whole JVM, so a card mode left set would carry into the
        // next test.
        for (String s : SETTINGS) {
            System.clearProperty(s);
        }
    }

    /** Registers a merchant with the phone code the stand-in sends, then logs in: ends on MainActivity. */
    private AppRun login(String phone) {
        // Quoted values keep their spaces. The username and shop name vary with the phone while
        // the contact number stays fixed.
        AppRun host = new AppRun().play("click btnToSignUp; dialog Deny; wait 1; type tvFullName \"Card Tester\"; "
                + "type tvEstName \"Card Shop " + phone + "\"; type tvUsername " + phone + "; type tvEmailAdd c@shop.cm; "
                + "type etPhoneNumber 677000500; type tvPassword 1234; type tvCnPassword 1234; "
                + "click btnSignUp; dialog OK; wait 1");
        // Checks that the phone code was printed before the next step types it.
        assertTrue(Pattern.compile("FIREBASE-SMS\\| \\d+").matcher(host.printed()).find());
        host.play("type edtCode {FIREBASE-SMS}; click btn_verify; wait 1; dialog OK; type merchantId " + phone
                + "; click btnLogin; wait 1; item android:select_dialog_listview 0; type et_login_password 1234; "
                + "click btn_login; wait 1");
        // The script must end on the home screen, or later menu clicks would miss.
        assertEquals("MainActivity", host.topActivity().getClass().getSimpleName());
        return host;
    }

    /** Starts a screen by intent with the PosInputDatas its callers hand it, as the host would. */
    private AppRun start(AppRun host, String activity, int transNo, String amount) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PosInputDatas p = new PosInputDatas();
        p.setiTransNo(transNo);
        p.setAmt(amount);
        // The class name is the package prefix plus the given name, so "SaleActivity" becomes
        // com.selderix.view.activity.SaleActivity. Starting from the application context needs
        // FLAG_ACTIVITY_NEW_TASK.
        app.startActivity(new Intent(app, Class.forName("com.selderix.view.activity." + activity))
                .putExtra("posInputDatas", p).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The short wait lets the started screen come up before the caller plays more commands.
        return host.play("wait 0.1");
    }

    /** The keypad taps of an amount, then OK. */
    private static String keys(String amount) {
        // Each digit becomes a click on its key: "750" gives click "7"; click "5"; click "0";
        // click "OK".
        return amount.replaceAll("(\\d)", "click \"$1\"; ") + "click \"OK\"";
    }

    /** The newest TransLog row of a type and amount (XAF): TraceNo, RefNo, TransStatus, BankCardNum, posInputDatas. */
    private static String[] transLog(int type, int amount) {
        try (Cursor c = PosSqliteHelper.getDatabase().rawQuery("select TraceNo, RefNo, TransStatus, BankCardNum, "
                + "posInputDatas from TransLog where TransType=? and Amt=? order by IndexID desc",
                new String[]{"" + type, new DecimalFormat("0.00").format(amount / 100.0)})) {
            // Returns null when no row matches; callers that index the result straight away assume
            // the row exists.
            if (!c.moveToFirst()) {
                return null;
            }
            // The columns come back in query order, so index 0 is TraceNo, 1 is RefNo, 2 is
            // TransStatus, 3 is BankCardNum and 4 is posInputDatas.
            return new String[]{c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)};
        }
    }

    /** The amounts of the transactions rows (Bicode_v25.db), space separated. */
    private static String transactions() {
        StringBuilder b = new StringBuilder();
        try (Cursor c = new Mosa_dbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select transAmount, pan from transactions", null)) {
            while (c.moveToNext()) {
                // Each row becomes amount/pan followed by a space, which is why the expected
                // strings end in a space.
                b.append(c.getString(0)).append('/').append(c.getString(1)).append(' ');
            }
        }
        return b.toString();
    }

    /** How many PRINTER lines the host's run printed contain the text. */
    private static int printed(AppRun host, String text) {
        int n = 0;
        for (String line : host.printed().split("\n")) {
            // Counts matching lines, not occurrences, so a line holding the text twice counts
            // once.
            n += line.startsWith("PRINTER| ") && line.contains(text) ? 1 : 0;
        }
        return n;
    }

    /** Asserts both copies (client then merchant) were printed, approved, with the amount and the masked number. */
    private static void assertTwoReceipts(AppRun host, String amount, String last4) {
        assertEquals(1, printed(host, "Ticket Client"));
        assertEquals(1, printed(host, "Ticket Commercant"));
        // The client copy and the merchant copy each carry the amount, the masked number and the
        // approval, so each appears twice. The mask has two spaces before the last four digits.
        assertEquals(2, printed(host, amount + " XAF"));
        assertEquals(2, printed(host, "**** **** ****  " + last4));
        assertEquals(2, printed(host, "Approved"));
    }

    @Test
    public void chipSale() {
        AppRun host = login("699000501");
        System.setProperty("mosa.card", "ic");
        System.setProperty("mosa.card.pan", "4761739001010010");
        // Keys in 2517; the wait lets the chip read finish before the Confirm dialog is answered.
        host.play("item gv_main_menu 0; " + keys("2517") + "; wait 2; dialog Confirm; wait 1");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        // The screen shows the first six and last four digits of the card number.
        assertTrue(host.screen().contains("tv_card_no=476173******0010"));
        assertTrue(host.screen().contains("tv_amt=2517XAF"));
        String[] row = transLog(1, 2517);
        // The trace number on the result screen must match the newest sale row in TransLog.
        assertTrue(host.screen().contains("tv_trans_num=" + row[0]));
        assertTrue(row[3].endsWith("0010"));
        assertEquals("2517/4761739001010010 ", transactions());
        assertTwoReceipts(host, "2517", "0010");
    }

    @Test
    public void magstripeSaleWithPin() {
        AppRun host = login("699000502");
        System.setProperty("mosa.card", "mag");
        System.setProperty("mosa.card.pan", "5413330089020011");
        System.setProperty("mosa.pin", "4321");
        // On magstripe the amount is confirmed with rl_actionbar_right rather than OK alone.
        host.play("item gv_main_menu 0; " + keys("3518") + "; click rl_actionbar_right; wait 2; dialog Confirm; wait 1");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen().contains("tv_amt=3518XAF"));
        String[] row = transLog(1, 3518);
        // The stored posInputDatas records swipedMode 256 and a 16-hex-digit PIN block.
        assertTrue(row[4].contains("\"swipedMode\":256"));
        assertTrue(row[4].matches(".*\"szPINData\":\"[0-9A-F]{16}\".*"));
        assertEquals("3518/5413330089020011 ", transactions());
        assertTwoReceipts(host, "3518", "0011");
    }

    @Test
    public void preAuthCompletionAndVoids() {
        System.setProperty("mosa.card", "ic");
        // Runs without a login and opens the pre-authorisation menu directly.
        AppRun host = new AppRun().play("open AuthActivity; click layout_auth; " + keys("1519")
                + "; wait 2; dialog Confirm; wait 1");
        // Takes the six-digit authorisation code from the screen for the completion and the void.
        Matcher auth = Pattern.compile("tv_auth_code=(\\d{6})").matcher(host.screen());
        assertTrue(auth.find());
        // With no mosa.card.pan set, the receipts end in 1111.
        assertTwoReceipts(host, "1519", "1111");
        // The completion refers to the authorisation code and charges 1419, less than the 1519
        // authorised.
        host.play("click btn_sure; click layout_auth_comp; type trance_fragment " + auth.group(1)
                + "; click \"OK\"; click confirm; " + keys("1419") + "; wait 2; dialog Confirm; wait 1");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        // The completion is logged as type 3; its trace number is used by the completion void
        // below.
        String completion = transLog(3, 1419)[0];
        // The void asks for the supervisor password 123456 and the same authorisation code, then
        // the original 1519.
        host.play("click btn_sure; click layout_auth_void; type password 123456; click \"OK\"; type trance_fragment "
                + auth.group(1) + "; click \"OK\"; click confirm; " + keys("1519") + "; wait 2; dialog Confirm; wait 1");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        // Rows of type 2 and type 4 must both exist for 1519.
        assertTrue(transLog(2, 1519) != null && transLog(4, 1519) != null);
        // The completion void finds the completion by its trace and reprints it (the code's result for 5).
        host.play("click btn_sure; click layout_auth_compvoid; type password 123456; click \"OK\"; type trance_fragment "
                + completion + "; click \"OK\"; wait 2");
        assertEquals("TranceInfoRecordActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen().contains("tv_trans_num=" + completion));
        // Two completion receipts plus the reprint give three lines with 1419.
        assertEquals(3, printed(host, "1419 XAF"));
    }

    @Test
    public void refundAgainstASale() throws Exception {
        System.setProperty("mosa.card", "ic");
        // The sale screen is opened with transNo 1 and no amount, so the keypad sets it.
        AppRun host = start(new AppRun(), "SaleActivity", 1, null).play(keys("4520") + "; wait 2; dialog Confirm; wait 1");
        String[] sale = transLog(1, 4520);
        // The sale is logged with status "00".
        assertEquals("00", sale[2]);
        // The refund looks the sale up by its RefNo and must repeat the same amount.
        host.play("click btn_sure; open ReturnActivity; click ll_card_pay_return; type password 123456; click \"OK\"; "
                + "type trance_fragment " + sale[1] + "; click \"OK\"; click confirm; " + keys("4520")
                + "; wait 2; dialog Confirm; wait 1");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(transLog(7, 4520) != null);
        // After the refund, the original sale's status becomes "02".
        assertEquals("02", transLog(1, 4520)[2]);
        // One client ticket for the sale and one for the refund.
        assertEquals(2, printed(host, "Ticket Client"));
    }

    @Test
    public void scanSaleAndScanRefund() {
        System.setProperty("mosa.scan", "QR6990005-PAY-7731");
        AppRun host = new AppRun().play("open ScanPayMenuActivity; click imageview_scanpay; " + keys("750")
                + "; wait 2; dialog Confirm; wait 1");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen().contains("tv_card_no=QR6990005-PAY-7731"));
        // Scan sales are logged as type 2023, with the scanned code as the card number.
        String[] sale = transLog(2023, 750);
        assertEquals("QR6990005-PAY-7731", sale[3]);
        // The last four digits checked on the receipts are the tail of the scan code.
        assertTwoReceipts(host, "750", "7731");
        // A second sale in the same visit of the menu takes the next trace number.
        host.play("click btn_sure; click imageview_scanpay; " + keys("1300") + "; wait 2; dialog Cancel");
        assertTrue(host.screen().contains("tv_trans_num=000003"));
        assertEquals("000003", transLog(2023, 1300)[0]);
        // The code is cleared so that the refund shows and stores the code taken from the original
        // sale, logged as type 2034.
        System.clearProperty("mosa.scan");
        host.play("click btn_sure; click imageview_scanrefund; type password 123456; click \"OK\"; type trance_fragment "
                + sale[1] + "; click \"OK\"; click confirm; " + keys("750") + "; wait 2; dialog Confirm; wait 1");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen().contains("tv_card=Original QR code"));
        assertEquals("QR6990005-PAY-7731", transLog(2034, 750)[3]);
        // Counts the masked code on every receipt printed for both sales and the refund.
        assertEquals(5, printed(host, "**** **** ****  7731"));
    }

    /** A scan sale, which logs no devNo, opens by scan void with its original code and reprints by print last. */
    @Test
    public void scanSaleVoidAndPrintLast() {
        System.setProperty("mosa.scan", "QR6990005-PAY-6624");
        AppRun host = new AppRun().play("open ScanPayMenuActivity; click imageview_scanpay; " + keys("840")
                + "; wait 2; dialog Cancel; click btn_sure");
        // The void looks the sale up by its trace number from TransLog.
        host.play("click imageview_scanpayvoid; type password 123456; click \"OK\"; type trance_fragment "
                + transLog(2023, 840)[0] + "; click \"OK\"; wait 2");
        assertEquals("TranceInfoRecordActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen().contains("tv_card=Original QR code\n   tv_card_no=QR6990005-PAY-6624\n"));
        // The void reprints the sale once as a duplicate, and print last adds a second duplicate.
        assertEquals(1, printed(host, "DUPLICATA"));
        host.play("dialog Cancel; click btn_sure; open PrintActivity; click rl_print_last; wait 2");
        assertEquals(2, printed(host, "DUPLICATA"));
        assertEquals(3, printed(host, "**** **** ****  6624"));
    }

    /** Leaving the scan screen tells an app that started the payment that it was cancelled. */
    @Test
    public void scanCancelBroadcastsTheResult() {
        // Back leaves the amount screen before any payment is made.
        AppRun host = new AppRun().play("open ScanPayMenuActivity; click imageview_scanpay; " + keys("300") + "; back");
        assertEquals("ScanPayMenuActivity", host.topActivity().getClass().getSimpleName());
        // Takes the first broadcast the application sent.
        Intent result = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.iwomi.mosa.TRANS_RESULT", result.getAction());
        // The default is true, so false proves the broadcast carried an explicit failure.
        assertFalse(result.getBooleanExtra("success", true));
    }

    @Test
    public void otherCardEntries() throws Exception {
        System.setProperty("mosa.card", "mag");
        System.setProperty("mosa.scan", "QR6990005-CODE-8842");
        // Opens card entry with transNo 1 and amount "1260", then reads the card by magstripe.
        AppRun host = start(new AppRun(), "PayCardTypeActivity", 1, "1260").play("click button_mag; wait 2");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        // Opens the QR screen with transNo 2023 and the same amount; the code comes from
        // mosa.scan.
        host = start(host.play("click btn_sure"), "QRCodeActivity", 2023, "1260").play("click rl_actionbar_right; wait 2");
        assertEquals("TranceInfoActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen().contains("tv_card_no=QR6990005-CODE-8842"));
    }

    @Test
    public void refusals() throws Exception {
        System.setProperty("mosa.card", "ic");
        // A zero amount stays on the amount screen.
        AppRun host = start(new AppRun(), "SaleActivity", 1, null).play(keys("0"));
        assertEquals("SaleActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen().contains("toast (new): Invalid amount"));
        // A wrong supervisor password, on the screen and on the fragment, goes no further.
        host = start(host.play("back"), "AdministratorPasswordActivity", 6, null).play("type password 654321; click \"OK\"");
        assertEquals("AdministratorPasswordActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen().contains("toast (new): Wrong password"));
        // The correct password passes the screen, but a five-digit entry on the following password
        // step is refused and the field stays on screen.
        host.play("type password 123456; click \"OK\"; type password 12345; click \"OK\"");
        assertTrue(host.screen().contains("toast (new): Wrong password"));
        assertTrue(host.screen().contains("password="));
        // The void of a trace that is in no TransLog row is refused and stays on the trace step.
        host.play("type password 123456; click \"OK\"; type trance_fragment 999999; click \"OK\"");
        assertEquals("SaleVoidActivity", host.topActivity().getClass().getSimpleName());
        // The refusal toast appears, and the trace typed stays in the field.
        assertTrue(host.screen().contains("toast (new): 查无此流水号"));
        assertTrue(host.screen().contains("trance_fragment=999999"));
    }
}
