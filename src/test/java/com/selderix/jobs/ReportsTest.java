/*
 * Drives the app through scripted steps and checks both the screen dump and the printer output.
 * Every test reaches its screens the way a user would, except startFor, which builds the same
 * intent extras the app's own callers pass for one logged sale. receipts and the field seen share
 * state: each call returns only the printer lines produced since the previous call, so a test
 * calls it once to discard earlier output before the reprint it wants to check. Counts and sums
 * are asserted as differences from values read first, so sales left by other tests do not change
 * the result.
 */
package com.selderix.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.google.gson.Gson;
import com.selderix.AppRun;
import com.selderix.db.TransLogBll;
import com.selderix.network.Global_Contants;
import com.selderix.pos2.model.db.TranslogModel;
import com.selderix.pos2.model.pos.PosInputDatas;
import com.selderix.standin.rest.MosaRestServer;
import com.selderix.utils.PackageUtil;
import com.selderix.view.activity.query.CardTransDetailsActivity;
import com.selderix.view.activity.query.ListTransCancelActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Through the start driver: the transaction lists with their details and
 * DUPLICATA reprints, the reprint screen, the batch totals and the database backup and restore.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    /** How much of the host's output {@link #receipts} has already looked at. */
    private int seen;

    /** Sets the card the device stand-in reads. */
    @Before
    public void insertCard() {
        // Set before each test and cleared after it, so this card setting does not carry into
        // other test classes in the same JVM.
        System.setProperty("mosa.card", "ic");
    }

    /** Clears the card setting. */
    @After
    public void restore() {
        System.clearProperty("mosa.card");
    }

    /** The receipt lines the host's run printed since the last call, one per line, without their prefix. */
    private String receipts(AppRun host) {
        // The whole output so far; only the part after index seen is new.
        String printed = host.printed();
        StringBuilder lines = new StringBuilder();
        // Scanning from seen means that if the previous call ended at length 500, only characters
        // from 500 on are examined; an empty tail yields no lines.
        for (String line : printed.substring(seen).split("\n")) {
            if (line.startsWith("PRINTER| ")) {
                // The prefix "PRINTER| " is nine characters long, so "PRINTER| 2700 XAF" becomes
                // "2700 XAF".
                lines.append(line.substring(9).trim()).append('\n');
            }
        }
        // Recording the full length makes the next call skip everything returned here, including
        // lines that are not printer lines.
        seen = printed.length();
        return lines.toString();
    }

    /** The text the last screen shows under an id ("" when none). */
    private static String shown(AppRun host, String id) {
        // The leading whitespace keeps an id from matching the end of a longer id, and because "."
        // stops at a line break, the group holds the rest of that one dump line. Only the first
        // match counts.
        Matcher m = Pattern.compile("\\s" + id + "=(.*)").matcher(host.screen());
        return m.find() ? m.group(1).trim() : "";
    }

    /** A card sale from the main screen; returns the trace and reference it shows. */
    private static String[] cardSale(AppRun host, String amount) {
        // Menu item 0 starts the card sale; the wait lets the result screen appear before its
        // fields are read.
        host.play("item gv_main_menu 0; type etAmt " + amount + "; click \"OK\"; wait 3");
        String[] sale = {shown(host, "tv_trans_num"), shown(host, "tv_ref_no")};
        // Closes the print prompt and confirms the result screen, which returns to the main menu
        // for the next sale.
        host.play("dialog Cancel; click btn_sure");
        return sale;
    }

    /** Registers a merchant, has test code mark it paid, and logs it in: ends on the main screen. */
    private static AppRun loginPaidMerchant(String phone) {
        // Signs up with the given phone and the fixed password 4321, then confirms the printed
        // verification code.
        AppRun host = new AppRun().play("click btnToSignUp; wait 1; dialog Allow; type tvFullName \"Seven Reports\";"
                + " type tvEstName \"Shop Reports\"; type tvUsername " + phone + "; type tvEmailAdd r7@shop.cm;"
                + " type tvPassword 4321; type tvCnPassword 4321; type etPhoneNumber 677000701; click btnSignUp;"
                + " wait 1; dialog OK; wait 1");
        host.play("type edtCode {FIREBASE-SMS}; click btn_verify; wait 2; dialog OK");
        // Marking the merchant paid before the login lets the session start with a paid
        // subscription.
        MosaRestServer.setMerchantPaid("237" + phone);
        return host.play("type merchantId " + phone + "; click btnLogin; wait 1; dialog \"Shop Reports\";"
                + " type et_login_password 4321; click btn_login; wait 2");
    }

    /** Starts a screen by an intent holding what the app's callers put in it for a logged sale. */
    private static void startFor(AppRun host, Class<?> screen, String trace, int transNo) {
        // Assumes the trace was logged; get(0) takes the first log row for it and throws if none
        // exists.
        TranslogModel log = TransLogBll.getInstance().getTranslogforTrace(trace).get(0);
        PosInputDatas datas = new Gson().fromJson(log.getPosInputDatas(), PosInputDatas.class);
        // The transaction number is set on the copy in the intent only, not on the stored log row.
        datas.setiTransNo(transNo);
        host.topActivity().startActivity(new Intent(host.topActivity(), screen).putExtra("posInputDatas", datas)
                .putExtra("StIso8583", PackageUtil.get8583(log.getS8583Receive())).putExtra("TranslogModel", log)
                .putExtra(Global_Contants.MY_PREF_CARDNO, datas.getPan()));
        // Gives the new screen time to start before the caller reads it.
        host.play("wait 1");
    }

    /** After two card sales and a collection, every list shows them and reprints a DUPLICATA. */
    @Test
    public void queryListsShowSalesAndCollectionAndReprintThem() {
        AppRun host = loginPaidMerchant("699000701");
        // Menu item 1 makes a 3300 collection from a phone number; its reference is later expected
        // as the trace number in every list.
        host.play("item gv_main_menu 1; type etAmt 3300; click \"OK\"; wait 1; type phoneNumber 677000702;"
                + " type motiveEdit goods; click btnPayNow; wait 3");
        String wallet = shown(host, "tv_ref_no");
        host.play("click btn_sure");
        String[] first = cardSale(host, "1500");
        String[] second = cardSale(host, "2700");
        // Discards the sale receipts so the next call sees only the reprint.
        receipts(host);

        host.play("click ll_actionbar_left; click report_rlt; click rl_query_detail; wait 1");
        // The list shows the newest sale first: 2700 at row 0 and 1500 at row 1.
        assertTrue(host.screen(), host.screen().contains("lv_trans#0 tv_money=2700 XAF"));
        assertTrue(host.screen(), host.screen().contains("lv_trans#1 tv_money=1500 XAF"));
        host.play("item lv_trans 0; wait 2");
        assertEquals(host.screen(), "2700XAF", shown(host, "tv_amt"));
        assertEquals(second[1], shown(host, "tv_ref_no"));
        String duplicata = receipts(host);
        // A reprint starts with an image line and carries the DUPLICATA marker before the amount.
        assertTrue(duplicata, duplicata.startsWith("[image") && duplicata.contains("DUPLICATA\n") && duplicata.contains("2700 XAF"));

        host.play("dialog Cancel; click btn_sure; back; click rl_query_trans_no; type message " + first[0] + "; click confirm; wait 2");
        assertEquals(first[1], shown(host, "tv_ref_no"));
        assertTrue(host.screen(), receipts(host).matches("(?s).*DUPLICATA.*1500 XAF.*"));

        host.play("dialog Cancel; click btn_sure");
        for (String list : new String[]{"rl_query_trans_all", "rl_query_trans_momo", "rl_query_merchant"}) {
            host.play("click " + list + "; wait 2");
            // The lists show this amount with two spaces before XAF, while the receipt line uses
            // one.
            assertTrue(list, host.screen().matches("(?s).*lv_trans#0 tv_money=3300  XAF.*lv_trans#0 tv_trans_no=Trace No.:" + wallet + "\n.*"));
            // The merchant list opens its detail by clicking the row layout instead of selecting a
            // list item.
            host.play(list.equals("rl_query_merchant") ? "click parentLayoutId; wait 2" : "item lv_trans 0; wait 2");
            assertEquals(list, wallet, shown(host, "tv_ref_no"));
            assertTrue(list, receipts(host).matches("(?s).*DUPLICATA\n.*" + wallet + "\n.*3300 XAF\n.*"));
            host.play("dialog Cancel; click btn_sure; back");
        }

        host.play("open AllCardTransactionActivity; wait 1");
        assertTrue(host.screen(), host.screen().contains("lv_trans#1 tv_money=1500 XAF"));
        host.play("open QueryTransListActivity; wait 1");
        assertTrue(host.screen(), host.screen().contains("lv_trans#0 tv_money=2700 XAF"));
        startFor(host, CardTransDetailsActivity.class, second[0], 1);
        assertEquals(second[1], shown(host, "tv_ref_no"));
        assertTrue(receipts(host).contains("2700 XAF"));

        host.play("dialog Cancel");
        startFor(host, ListTransCancelActivity.class, first[0], 914);
        // The cancel screen is checked against the amount it shows, and the reversal receipt below
        // must name that same amount.
        assertTrue(host.screen(), host.screen().contains("tv_amount=2700  XAF"));
        host.play("click radio_button; click validate_btn; dialog YES; wait 2");
        assertTrue(receipts(host).contains("2700 XAF\nAnnulation Debit"));
        // A merchant copy that cannot be built is reported, not left printing.
        host.play("dialog Confirm; wait 2");
        // The printing-tips dialog is the visible report that the merchant copy could not be
        // built.
        assertTrue(host.screen(), host.screen().contains("Printing tips"));
        host.play("dialog Cancel; open CardTransListActivity; wait 1");
        // After the cancellation the 2700 sale is no longer in the card list.
        assertFalse(host.screen(), host.screen().contains("tv_money=2700 XAF"));
    }

    /** The reprint screen reprints the last sale and a sale by its trace as DUPLICATA. */
    @Test
    public void reprintScreenReprintsLastAndByTrace() {
        // Starts without a login by opening the main screen directly.
        AppRun host = new AppRun().play("wait 1; open MainActivity; wait 1");
        String trace = cardSale(host, "4100")[0];
        receipts(host);
        host.play("open PrintActivity; click rl_print_last; wait 2");
        // Reprinting the last sale must produce a DUPLICATA for the 4100 just made.
        assertTrue(receipts(host).matches("(?s).*DUPLICATA\n.*4100 XAF\n.*"));
        host.play("click rl_print_any; type message " + trace + "; click confirm; wait 2");
        assertTrue(receipts(host).matches("(?s).*DUPLICATA\n.*4100 XAF\n.*"));
    }

    /** Refusals: an unknown or missing trace number reprints nothing and says why. */
    @Test
    public void reprintRefusesUnknownOrMissingTrace() {
        // 999999 is expected to match no logged trace.
        AppRun host = new AppRun().play("wait 1; open PrintActivity; click rl_print_any; type message 999999; click confirm");
        assertTrue(host.screen(), host.screen().contains("toast (new): No record found"));
        // An empty trace number gives its own message instead of a search.
        host.play("type message; click confirm");
        assertTrue(host.screen(), host.screen().contains("toast (new): Please enter the trace number"));
        host.play("click cancel; open QueryTransActivity; click rl_query_trans_no; type message 999999; click confirm");
        assertTrue(host.screen(), host.screen().contains("toast (new): No record found"));
        // Nothing was printed in the whole run, because seen is still 0 and all output is scanned.
        assertEquals("", receipts(host));
    }

    /** The batch totals count and sum the sales logged. */
    @Test
    public void batchTotalsCountAndSumTheSales() {
        // Baselines read before any new sale; every later check adds to them.
        AppRun host = new AppRun().play("wait 1; open SettleActivity");
        int count = Integer.parseInt(shown(host, "tv_sale_count"));
        long sum = Long.parseLong(shown(host, "tv_sale_amt"));
        int all = Integer.parseInt(shown(host, "tv_sum_count"));
        long total = Long.parseLong(shown(host, "tv_sum_amt"));
        host.play("click btn_settle; open MainActivity; wait 1");
        String[] first = cardSale(host, "1200");
        cardSale(host, "3400");
        host.play("open SettleActivity");
        // Two sales of 1200 and 3400 add 2 to each count and 4600 to each sum.
        assertEquals(count + 2, Integer.parseInt(shown(host, "tv_sale_count")));
        assertEquals(sum + 4600, Long.parseLong(shown(host, "tv_sale_amt")));
        assertEquals(all + 2, Integer.parseInt(shown(host, "tv_sum_count")));
        assertEquals(total + 4600, Long.parseLong(shown(host, "tv_sum_amt")));
        // A refund comes off the total.
        host.play("open ReturnActivity; click ll_card_pay_return; type password 123456; click \"OK\"; type trance_fragment "
                + first[1] + "; click \"OK\"; click confirm; click \"1\"; click \"2\"; click \"0\"; click \"0\"; click \"OK\";"
                + " wait 2; dialog Confirm; wait 1; open SettleActivity");
        // The refund adds one entry to the overall count but subtracts its amount: 4600 minus 1200
        // is 3400 over the baseline.
        assertEquals(all + 3, Integer.parseInt(shown(host, "tv_sum_count")));
        assertEquals(total + 3400, Long.parseLong(shown(host, "tv_sum_amt")));
    }

    /**
     * Backup copies both databases out, the wallet into the app's own folder; restore copies them
     * back over later changes.
     */
    @Test
    public void backupWritesBothDatabasesAndRestoreReadsThemBack() throws Exception {
        // The wallet database lives in the app's database folder, the Pos database under external
        // storage.
        File sd = Environment.getExternalStorageDirectory();
        File appFolder = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        File wallet = RuntimeEnvironment.getApplication().getDatabasePath("Bicode_v25.db");
        File pos = new File(sd, "com.iwomi.mosa/databases/Pos.db");
        AppRun host = new AppRun().play("wait 1; open MainActivity; wait 1");
        cardSale(host, "1800");
        host.play("open BackUpRestoreDBActivity; click backupDb");
        assertEquals("Backup DONE, Checkout Database in file Manager", shown(host, "textResults"));
        // The wallet copy must go to the app's external files folder, not the storage root.
        assertFalse(new File(sd, "Bicode_v25.db").exists());
        byte[] walletCopy = Files.readAllBytes(new File(appFolder, "Bicode_v25.db").toPath());
        assertArrayEquals(Files.readAllBytes(wallet.toPath()), walletCopy);
        // The Pos database copy goes to the storage root.
        assertArrayEquals(Files.readAllBytes(pos.toPath()), Files.readAllBytes(new File(sd, "Pos.db").toPath()));

        host.play("back");
        // A second sale after the backup changes the live data, so restore has something to
        // overwrite.
        cardSale(host, "2600");
        host.play("open BackUpRestoreDBActivity; click restoreDb");
        assertEquals("Import DONE, Checkout Reload app", shown(host, "textResults"));
        // After the restore, the wallet file again matches the copy taken at backup time.
        assertArrayEquals(walletCopy, Files.readAllBytes(wallet.toPath()));
        host.play("open CardTransListActivity; wait 1");
        // Only the 1800 sale from before the backup remains listed; the 2600 sale is gone.
        assertTrue(host.screen(), host.screen().contains("lv_trans#0 tv_money=1800 XAF"));
        assertFalse(host.screen(), host.screen().contains("2600 XAF"));
    }
}
