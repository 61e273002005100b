/*
 * Drives the settings screens through AppRun step scripts and checks what they store: BICODE_PREF
 * preferences, MerchantParams, PIN pad 0, the EMV kernel's tables and the transaction table.
 * Merchants are registered by posting JSON to the server at mosa.api.url, at most once per phone
 * per JVM. They then log in before the admin login opens the settings menu. Tests that need no
 * merchant session play ADMIN alone. System properties for card and PIN are cleared after each
 * test, and emptied kernel tables are refilled, because both outlive a single test.
 */
package com.selderix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import com.google.gson.JsonObject;
import com.selderix.AppRun;
import com.selderix.auto_tellecollect.TeleCollectJobService;
import com.selderix.network.Global_Contants;
import com.selderix.network.mosa_db.Mosa_dbHelper;
import com.selderix.pos2.biz_utils.MerchantParams;
import com.selderix.pos2.utils.MerchantPrefsTool;
import com.selderix.smartpos.deviceservice.aidl.IEMV;
import com.selderix.smartpos.deviceservice.aidl.IPinpad;
import com.selderix.utils.aidlutil.CupEmvProvider;
import com.selderix.utils.aidlutil.DeviceHelper;
import com.selderix.view.activity.setting.SettingMenuActivity;
import com.selderix.view.activity.setting.SystemSettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Terminal administration through the start driver: a merchant logs in,
 * then the admin login on the login screen opens the settings menu with that merchant's session.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {

    /**
     * The merchant password, hashed with Global_Contants.generateHash when registering and typed
     * in clear on the login screen.
     */
    private static final String PWD = "1234";
    /**
     * Logs in as user 99 with 12345678, the operator AppStartTest finds seeded in Pos.db. Every
     * test that reaches the settings menu begins with these steps.
     */
    private static final String ADMIN = "open LoginActivity; type et_login_username 99; "
            + "type et_login_password 12345678; click btn_login";
    /**
     * Static, so it spans the separate test instances JUnit creates. Each phone is posted at most
     * once per JVM, whatever order the tests run in.
     */
    private static final Set<String> REGISTERED = new HashSet<>();

    /**
     * JUnit builds a new instance for each test, so each test plays its steps on its own AppRun.
     */
    private final AppRun host = new AppRun();

    /**
     * Runs after every test, so a later test does not inherit the card type and PIN set here.
     */
    @After
    public void clearDevice() {
        System.clearProperty("mosa.card");
        System.clearProperty("mosa.pin");
    }

    /** Registers the merchant of this phone with the REST stand-in, once per JVM. */
    private static void register(String phone) throws Exception {
        // Set.add returns false for a phone already present, which ends the call before any
        // request is made.
        if (!REGISTERED.add(phone)) {
            return;
        }
        JsonObject body = new JsonObject();
        // The user name is the phone with 237 in front, e.g. 237699000901 for 699000901.
        body.addProperty("userName", "237" + phone);
        body.addProperty("userPassword", Global_Contants.generateHash(PWD));
        body.addProperty("userEstablish", "Shop " + phone);
        body.addProperty("etab", Global_Contants.MosaUserETAB);
        body.addProperty("userFullNames", "Admin " + phone);
        body.addProperty("userPhoneNumber", phone);
        // The path is appended directly to the property's value, so mosa.api.url must end with a
        // slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("mosa.api.url")
                + "iwomi_monet_com_test/monet/subscribeMerchand/").openConnection();
        // With output enabled, HttpURLConnection sends a POST. The stream is closed by
        // try-with-resources before the response code is read.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Any status other than 200 fails the test here, before any screen step runs.
        assertEquals(200, c.getResponseCode());
    }

    /** The merchant of this phone logs in, then the admin login opens the settings menu. */
    private AppRun merchantThenAdmin(String phone) throws Exception {
        register(phone);
        // merchantId takes the phone. The dialog titled with the shop name given at registration
        // is confirmed, then the password is typed. Each wait 1 gives the login time to finish.
        host.play("type merchantId " + phone + "; click btnLogin; wait 1; dialog \"Shop " + phone
                + "\"; type et_login_password " + PWD + "; click btn_login; wait 1");
        // Confirms the merchant session exists before the admin login. The last test runs set-up
        // without one on purpose.
        assertEquals("MainActivity", host.topActivity().getClass().getSimpleName());
        return host.play(ADMIN);
    }

    private static SharedPreferences prefs() {
        // The preferences file the set-up and settings screens write. Its keys come from
        // Global_Contants.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BICODE_PREF", Context.MODE_PRIVATE);
    }

    private static int storedTransactions() {
        // try-with-resources closes the cursor after getCount, then finally closes the helper, so
        // both close even if the count throws.
        Mosa_dbHelper db = new Mosa_dbHelper(RuntimeEnvironment.getApplication());
        try (Cursor c = db.readAllTransaction()) {
            return c.getCount();
        } finally {
            db.close();
        }
    }

    /** Plays the steps and returns what they printed to standard output (printer, REST log). */
    private String playCapturing(String steps) {
        // printed() accumulates all output, so its length before playing marks where this call's
        // output starts. For example, 1200 characters before and 1500 after returns the last 300.
        int from = host.printed().length();
        return host.play(steps).printed().substring(from);
    }

    @Test
    public void terminalSetUpStoresTheServerParametersShownInMerchantSettings() throws Exception {
        // Set-up fetches the terminal parameters and OK closes its dialog. Item 0 then opens
        // merchant parameters, so the screen can be compared with what was stored.
        merchantThenAdmin("699000901").play("click btn_terminal_setup; wait 1; dialog OK; item lvMenu 0");
        String merchant = prefs().getString(Global_Contants.LITE_MERCHANT_ID, null);
        assertNotNull(merchant);
        // The merchant ID is kept under two keys, which must agree.
        assertEquals(merchant, prefs().getString(Global_Contants.PRE_BICOC_tmMercD, null));
        String terminal = prefs().getString(Global_Contants.PRE_BICOC_tmTerminalId, "");
        // The terminal ID must be exactly eight digits.
        assertTrue(terminal.matches("\\d{8}"));
        assertEquals("3000", prefs().getString(Global_Contants.PRE_BICOC_mTypeL, null));
        assertTrue(host.screen(), host.screen().contains("et_merchantId=" + merchant));
        assertTrue(host.screen().contains("et_merchantCnName=Shop 699000901"));
        assertTrue(host.screen().contains("et_terminalId=" + terminal));
        assertTrue(host.screen().contains("et_merchantWallet=699000901"));
    }

    @Test
    public void merchantParametersSaveTheWalletAndReadItBack() {
        // Saves with btnRight, then reopens item 0, so the field shown is read back from storage
        // rather than left over from typing.
        host.play(ADMIN + "; item lvMenu 0; type et_merchantWallet 699000977; click btnRight; item lvMenu 0");
        assertEquals("699000977", prefs().getString(Global_Contants.PRE_BICOC_tpeWallet, null));
        assertTrue(host.screen(), host.screen().contains("et_merchantWallet=699000977"));
    }

    @Test
    public void communicationParametersAreSavedAndReadBack() {
        // Item 1 is communication parameters. The host and wait time are checked through
        // MerchantParams, and the port only on the reopened screen.
        host.play(ADMIN + "; item lvMenu 1; type et_comm_host 192.0.2.7; type et_comm_port 9001; "
                + "type et_comm_wait_time 45; click btnRight; item lvMenu 1");
        assertEquals("192.0.2.7", MerchantParams.getServerIP());
        assertEquals("45", MerchantParams.getCommWaitTime());
        assertTrue(host.screen(), host.screen().contains("et_comm_port=9001"));
    }

    @Test
    public void systemParametersKeepASixDigitBatchNumber() {
        // Item 2 is system parameters, saved by the action bar's right button. Batch and trace are
        // typed as six digits with leading zeros.
        host.play(ADMIN + "; item lvMenu 2; type etBatch 000123; type etTrace 000045; type etReversalTimes 2; "
                + "click rl_actionbar_right; item lvMenu 2");
        // The leading zeros survive: 000123 is kept as a string, not as 123.
        assertEquals("000123", MerchantParams.getBatchNum());
        assertTrue(host.screen(), host.screen().contains("etBatch=000123"));
        assertTrue(host.screen().contains("etTrace=000045"));
        assertTrue(host.screen().contains("etReversalTimes=2"));
    }

    @Test
    public void keyMenuItemsAndManualMasterKeyReachThePinPad() throws Exception {
        // PIN for the device during the key operations below. clearDevice removes it after the
        // test.
        System.setProperty("mosa.pin", "1234");
        // Item 3 opens the key submenu, whose item 0 runs the DUKPT key download. The test expects
        // result 0 on screen.
        host.play(ADMIN + "; item lvMenu 3; item lvMenu 0");
        assertTrue(host.screen(), host.screen().contains("downloadKeyDukpt(3): 0"));
        host.play("item lvMenu 4; wait 1");
        // (?s) lets .* cross line breaks, so the sixteen uppercase hex characters after
        // onConfirm_dukpt may appear anywhere in the screen text.
        assertTrue(host.screen(), host.screen().matches("(?s).*onConfirm_dukpt: [0-9A-F]{16}.*"));
        host.play("item lvMenu 8");
        // The screen text uses a full-width colon, so the expected strings for items 8 and 9 use
        // one too.
        assertTrue(host.screen(), host.screen().contains("loadMainKey：true"));
        host.play("item lvMenu 9");
        assertTrue(host.screen(), host.screen().contains("loadWorkKey(3)：true"));
        host.play("item lvMenu 10; wait 1");
        // After item 10, ": onConfirm" must be the very end of the screen text.
        assertTrue(host.screen(), host.screen().endsWith(": onConfirm"));

        // The manual master key lands in the PIN pad: a work key can be loaded under it.
        host.play("open ManualInputPrimarykeySet; type et_InputEncryKeyNum 7; "
                + "type et_EncryKeyVal 11111111111111111111111111111111; click btnRight");
        // PIN pad 0 is used directly, outside the screens. The work key call names index 7,
        // matching the et_InputEncryKeyNum typed above.
        IPinpad pinpad = DeviceHelper.getInstance().getPinpad(0);
        assertTrue(pinpad.loadWorkKey(1, 7, 7, new byte[8], null));
        // The typed index is also kept in MerchantParams, as the string 7.
        assertEquals("7", MerchantParams.getIndexMasterKey());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aidAndCapkLoadingFillsTheEmvKernel() throws Exception {
        host.play(ADMIN);
        // The kernel's tables outlive the app (as on a terminal): they are emptied first and put
        // back afterwards, for the card sales of later tests.
        IEMV kernel = DeviceHelper.getInstance().getEMV();
        // Private fields of the kernel read by reflection. Each is copied as a Map or as a List,
        // according to its runtime type.
        String[] names = {"contactAids", "contactlessAids", "contactlessParams", "caKeys"};
        Object[] saved = new Object[names.length];
        for (int i = 0; i < names.length; i++) {
            Object t = table(kernel, names[i]);
            // Copies rather than references: the live tables are changed in place below, so only a
            // copy keeps their earlier entries.
            saved[i] = t instanceof Map ? new LinkedHashMap<>((Map<?, ?>) t) : new ArrayList<>((List<?>) t);
        }
        try {
            kernel.updateAID(3, 3, "");
            kernel.updateRID(3, "");
            host.play("item lvMenu 4");
            // The load records each finished part as the string 1 in the merchant preferences.
            assertEquals("1", MerchantPrefsTool.getString("INIT_AID", ""));
            assertEquals("1", MerchantPrefsTool.getString("INIT_RID", ""));
            Map<?, ?> aids = (Map<?, ?>) table(kernel, "contactAids");
            // containsAll rather than equality: a table may hold more entries, but every entry of
            // CupEmvProvider's AID and CAPK lists must be present.
            assertTrue(aids.values().containsAll(Arrays.asList(CupEmvProvider.AIDList)));
            Map<?, ?> keys = (Map<?, ?>) table(kernel, "caKeys");
            assertTrue(keys.values().containsAll(Arrays.asList(CupEmvProvider.CapkList)));
        } finally {
            // Runs even when an assertion fails. The tables are cleared and refilled in place,
            // because the kernel keeps these same collection objects for later tests.
            for (int i = 0; i < names.length; i++) {
                Object t = table(kernel, names[i]);
                if (t instanceof Map) {
                    ((Map<Object, Object>) t).clear();
                    ((Map<Object, Object>) t).putAll((Map<?, ?>) saved[i]);
                } else {
                    ((List<Object>) t).clear();
                    ((List<Object>) t).addAll((List<?>) saved[i]);
                }
            }
        }
    }

    /** A table of the stand-in EMV kernel. */
    private static Object table(Object kernel, String name) throws Exception {
        // getDeclaredField sees only fields declared on the kernel's own class, and a wrong name
        // throws NoSuchFieldException. setAccessible allows reading a private field.
        Field f = kernel.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(kernel);
    }

    @Test
    public void manualTelecollectUploadsTwoCardSalesAndPrintsTheCollection() throws Exception {
        // Merchant login without the admin step, since sales start from the main menu.
        register("699000903");
        host.play("type merchantId 699000903; click btnLogin; wait 1; dialog \"Shop 699000903\"; "
                + "type et_login_password " + PWD + "; click btn_login; wait 1");
        // Both sales below use an ic card with PIN 1234.
        System.setProperty("mosa.card", "ic");
        System.setProperty("mosa.pin", "1234");
        // Two sales of 2500 and 1200, so the collection must report 2 transactions and 3700 in
        // total.
        for (String amount : new String[]{"2500", "1200"}) {
            host.play("item gv_main_menu 0; type etAmt " + amount + "; click \"OK\"; wait 3; dialog \"Cancel\"; "
                    + "click btn_sure; wait 1");
        }
        // Both sales are stored before the upload.
        assertEquals(2, storedTransactions());
        // Terminal set-up first, then btn_backup_now uploads the stored sales.
        host.play(ADMIN + "; click btn_terminal_setup; wait 1; dialog OK; click btn_backup_now; wait 2");
        // After the report for batch 64, the table is empty and the stored batch number is one
        // higher, 65.
        assertTrue(host.screen(), host.screen().contains("Batch 64 received: 2 transactions, 3700 in total"));
        assertEquals(0, storedTransactions());
        assertEquals(65, prefs().getInt(Global_Contants.PRE_BICOC_batchNo, 0));

        // Only the print step's output is captured, so printer lines from the sales above are not
        // counted.
        String out = playCapturing("dialog Print; wait 1");
        assertTrue(out, out.contains("PRINTER| TELECOLLECTE"));
        assertTrue(out.contains("PRINTER| No.Succ.Trans: 2"));
        assertTrue(out.contains("PRINTER| Total.Amt.Succ: 3700 XAF"));
    }

    @Test
    public void scheduledTelecollectUploadsTheTransactionsOfEarlierDays() throws Exception {
        // Terminal set-up leaves a pending telecollection job, which is looked up by its ID.
        merchantThenAdmin("699000904").play("click btn_terminal_setup; wait 1; dialog OK");
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication()
                .getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = scheduler.getPendingJob(TeleCollectJobService.JOB_ID);
        assertNotNull(job);
        // A period of one day: 24 × 60 × 60 × 1000 = 86400000 ms.
        assertEquals(24 * 60 * 60 * 1000L, job.getIntervalMillis());

        SimpleDateFormat day = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        // Yesterday is the current time minus 86400000 ms, formatted with the same pattern as
        // today's date.
        String yesterday = day.format(new Date(System.currentTimeMillis() - 86400000L));
        Mosa_dbHelper db = new Mosa_dbHelper(RuntimeEnvironment.getApplication());
        // Two transactions from yesterday (300 and 450) and one from today (700), all in batch 64,
        // with trace numbers 000001 to 000003.
        db.addTransaction("4111111111111111", "300", "102", "", "", "01", "01", "64", "T990009041", yesterday, "000001", "", 1);
        db.addTransaction("4111111111111111", "450", "102", "", "", "01", "01", "64", "T990009042", yesterday, "000002", "", 1);
        db.addTransaction("4111111111111111", "700", "102", "", "", "01", "01", "64", "T990009043",
                day.format(new Date()), "000003", "", 1);
        db.close();

        // The host's scheduler runs the job.
        Robolectric.setupService(TeleCollectJobService.class).onStartJob(null);
        // wait 2 lets the job's upload finish. The captured output includes the REST server's log
        // line for the request.
        String out = playCapturing("wait 2");
        assertTrue(out, out.contains("POST /iwomi_monet/telecollecte -> 200 \"01\""));
        // Only today's 700 sale remains, so the two from yesterday were uploaded and removed.
        assertEquals(1, storedTransactions());
        // As with the manual upload, the batch number moves from 64 to 65.
        assertEquals(65, prefs().getInt(Global_Contants.PRE_BICOC_batchNo, 0));
        // The date of the last collection is recorded.
        assertNotNull(prefs().getString(Global_Contants.PRE_BICOC_TEL_COL_DATE, null));

        // Backup/restore's "cancel auto collect" cancels that job. It cancels through its own
        // Context; Robolectric keeps a job table per Context where a device has one for all, so
        // the activity's table is given the pending job first.
        host.play("open BackUpRestoreDBActivity");
        JobScheduler own = (JobScheduler) host.topActivity().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        own.schedule(job);
        host.play("click cancellAutoCollect");
        // After the click, the activity's table no longer holds the job.
        assertNull(own.getPendingJob(TeleCollectJobService.JOB_ID));
    }

    @Test
    public void wrongParametersAndMissingSessionAreRefused() {
        // A five-digit batch number, then a five-digit trace number: "Invalid data", nothing saved.
        host.play(ADMIN + "; item lvMenu 2; type etBatch 12345; click rl_actionbar_right");
        // The refused save leaves the system settings screen open.
        assertTrue(host.topActivity() instanceof SystemSettingActivity);
        assertTrue(host.screen(), host.screen().contains("Invalid data"));
        // The batch is now six digits but the trace is five, so the save is still refused.
        host.play("type etBatch 123456; type etTrace 12345; click rl_actionbar_right");
        assertTrue(host.topActivity() instanceof SystemSettingActivity);
        // The default 000001 is returned when the key is absent, so this holds whether nothing was
        // ever saved or the earlier value stayed.
        assertEquals("000001", MerchantPrefsTool.getString("SYSSet_BatchNum", "000001"));

        // A port that is not a number.
        host.play("back; item lvMenu 1; type et_comm_port 80a; click btnRight");
        assertTrue(host.screen(), host.screen().contains("Invalid data"));
        // Checks only that 80a was not stored, not which port remains.
        assertFalse("80a".equals(MerchantParams.getServerPort()));

        // A master key index outside 1-20.
        host.play("back; open ManualInputPrimarykeySet; type et_InputEncryKeyNum 21; type et_EncryKeyVal 1111; "
                + "click btnRight");
        assertTrue(host.screen(), host.screen().contains("密钥索引的值在1-20之间"));

        // Terminal set-up with no merchant session: the server refuses, nothing is stored and the
        // menu closes.
        host.play("back; click btn_terminal_setup; wait 2");
        // getString returns null, so no terminal ID key exists at all, not even an empty one.
        assertNull(prefs().getString(Global_Contants.PRE_BICOC_tmTerminalId, null));
        // After the refusal, the settings menu is no longer the top activity.
        assertFalse(host.topActivity() instanceof SettingMenuActivity);
    }
}
