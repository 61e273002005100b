/*
 * Plays merchant back-office flows as scripted command strings through AppRun, then checks the
 * screen dump, the printed log and the BICODE_PREF shared preferences. Each test starts with admin
 * or adminOnManager, which build a new host and log a merchant in. They register a phone only the
 * first time the static REGISTERED set sees it, so each test can run alone or after the others as
 * long as it uses its own phone. The helpers count, prefs, error and string turn printed text,
 * preferences, field errors and resources into plain values for the asserts.
 */
package com.selderix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.AppRun;
import com.selderix.network.Global_Contants;
import com.selderix.view.activity.manage.ManagerActivity;
import com.selderix.view.activity.mosa_loan.activities.ListLoansActivity;
import com.selderix.view.activity.mosalite.AppSubscriptionActivity;
import com.selderix.view.activity.mosalite.ManageUserActivity;
import com.selderix.view.activity.mosalite.PayOutActivity;
import com.selderix.view.activity.mosalite.manage_user.AddUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * The merchant back office and loans, played through the start driver after the
 * merchant registered (phone code from the Firebase stand-in) and logged in: payouts, sub-users,
 * subscription packages, loan types, and what a "client" profile does not see. Phones 6990008xx.
 */
@RunWith(RobolectricTestRunner.class)
public class BackOfficeTest {

    /** Merchants registered on the JVM's REST stand-in, which outlives each test's app. */
    private static final Set<String> REGISTERED = new HashSet<>();

    /**
     * Set by admin at the start of each test; every helper below reads it, so none of them may run
     * before admin.
     */
    private AppRun host;

    @Test
    public void payoutOfTypedAmountIsRequestedAndListed() {
        adminOnManager("699000811");
        // The amount typed is 2500, and the confirmation dialog must name it before Back returns
        // to the payout screen.
        host.play("click payout_rlt; wait 1; type tvAmountRequest 2500; click btnWithdraw; wait 1");
        assertTrue(host.screen(), host.screen().contains("of 2500 XAF registered"));
        host.play("dialog Back; wait 1");
        assertTrue(host.topActivity() instanceof PayOutActivity);
        // Row 0 of the request list and the pending total both show the same 2500, with two spaces
        // before XAF as the screen renders them.
        assertTrue(host.screen(), host.screen().contains("listRequest#0 tv_money=2500  XAF"));
        assertTrue(host.screen(), host.screen().contains("tvAmount_pending=2500  XAF"));
    }

    @Test
    public void subUserIsAddedChangedAndDeleted() {
        adminOnManager("699000812");
        // rb_charges_second gives the new user the client profile, which the row shows below.
        host.play("click manage_users; wait 1; click btnAdduser; type tvFullName Bob Cashier;"
                + " type tvUsername 699000822; click rb_charges_second; click btnCreate; wait 1");
        assertTrue(host.screen(), host.screen().contains("The user has been created."));
        // A six-digit code must be sent by SMS to the new user's phone with the 237 prefix added.
        assertTrue(Pattern.compile("MOSA-SMS\\| 237699000822 \\d{6}").matcher(host.printed()).find());
        host.play("dialog OK; wait 1");
        assertTrue(host.topActivity() instanceof ManageUserActivity);
        assertTrue(host.screen(), host.screen().contains("recycleView#0 txt_customer_name=Bob Cashier"));
        assertTrue(host.screen(), host.screen().contains("recycleView#0 txt_profile=Profile: client"));

        // Changing only the name keeps the client profile.
        host.play("click editUser; wait 1; type tvFullName Bob Till; click btnCreate; wait 1; dialog OK; wait 1");
        assertTrue(host.screen(), host.screen().contains("recycleView#0 txt_profile=Profile: client"));
        // rb_charges_first switches the same user to admin, as the row shows after the OK.
        host.play("click editUser; wait 1; click rb_charges_first; click btnCreate; wait 1");
        assertTrue(host.screen(), host.screen().contains("The user account has been updated."));
        host.play("dialog OK; wait 1");
        assertTrue(host.screen(), host.screen().contains("recycleView#0 txt_customer_name=Bob Till"));
        assertTrue(host.screen(), host.screen().contains("recycleView#0 txt_profile=Profile: admin"));

        // Deleting the only user leaves no row 0 in the list, and the server's 200 "01" answer
        // must appear in the log.
        host.play("click img_delete; dialog OK; wait 1");
        assertTrue(host.topActivity() instanceof ManageUserActivity);
        assertFalse(host.screen(), host.screen().contains("recycleView#0"));
        assertTrue(host.printed().contains("deleMerchandUser -> 200 \"01\""));
    }

    @Test
    public void packagesComeFromTheStandInAndTheirPaymentStaysUnconfirmed() {
        adminOnManager("699000813");
        // Allow answers the permission dialog that the subscription screen opens.
        host.play("click app_subscription; dialog Allow; wait 1");
        SpinnerAdapter packages = ((Spinner) host.topActivity().findViewById(R.id.spinner)).getAdapter();
        // The package list has three entries, and "Yearly" sits at index 2.
        assertEquals(3, packages.getCount());
        assertEquals("Yearly", packages.getItem(2));
        // Picks the package at index 1; the long wait gives the status check time to run more than
        // once.
        host.play("item spinner 1; click btnValidate; wait 6");
        assertTrue(host.printed().contains("POST /iwomi_monet_com_test/collectM -> 200 \"1000\""));
        // Each status check answered "1000" and none answered "01", so the payment never settles.
        assertTrue(count("checkStatus/ -> 200 \"1000\"") >= 2);
        assertFalse(host.printed().contains("checkStatus/ -> 200 \"01\""));
        assertTrue(host.topActivity() instanceof AppSubscriptionActivity);
        // The status preference stays "0" because the payment was never confirmed.
        assertEquals("0", prefs(Global_Contants.PRE_Printer_Acc_Status));
    }

    @Test
    public void loanGridOpensTheLoanTypesOfThePhone() {
        admin("699000814");
        // Item 8 of the main grid opens the loan grid, and item 1 of that grid opens the loan
        // list.
        host.play("item gv_main_menu 8; item gridview 1; wait 1");
        assertTrue(host.topActivity() instanceof ListLoansActivity);
        // The loan types are fetched for the merchant's phone with the 237 prefix.
        assertTrue(host.printed().contains("GET /pos_iwomi_com/sel_mobile_server/loanType/237699000814 -> 200"));
        assertTrue(host.screen(), host.screen().contains("recycleView_loan#0 title_loan=Family"));
        assertTrue(host.screen(), host.screen().contains("recycleView_loan#3 title_loan=Construction"));
    }

    @Test
    public void clientProfileSeesNoPayoutNorUserManagement() {
        adminOnManager("699000815");
        // Creates a sub-user with the client profile, as in the test above.
        host.play("click manage_users; wait 1; click btnAdduser; type tvFullName Carl Client;"
                + " type tvUsername 699000825; click rb_charges_second; click btnCreate; wait 1; dialog OK; wait 1");
        // Signs the admin out and logs in with the sub-user's phone as merchant id.
        host.play("back; click rl_sign_out; type merchantId 699000825; click btnLogin; wait 1");
        // The braced tokens refer to the codes sent by SMS, as printed under those labels; the
        // temporary password is replaced with 4321 before the login.
        host.play("type edtCode {FIREBASE-SMS}; click btn_verify; wait 1; type old_pwd {MOSA-SMS 237699000825};"
                + " type new_pwd 4321; type cnfm_pwd 4321; click btnValPwd; wait 1; dialog OK;"
                + " type et_login_username 237699000825; type et_login_password 4321; click btn_login; wait 1;"
                + " click ll_actionbar_left");
        assertTrue(host.topActivity() instanceof ManagerActivity);
        assertEquals("client", prefs(Global_Contants.LITE_USER_profile));
        // The menu still lists the report entry but not payout or user management, each shown by
        // its bracketed view id.
        assertTrue(host.screen(), host.screen().contains("[report_rlt]"));
        assertFalse(host.screen(), host.screen().contains("[payout_rlt]"));
        assertFalse(host.screen(), host.screen().contains("[manage_users]"));
    }

    @Test
    public void payoutUnderFiveAndShortNamesAreRefused() {
        adminOnManager("699000816");
        // 4 is under the minimum of 5, while 0 gets a different message about a valid amount.
        host.play("click payout_rlt; wait 1; type tvAmountRequest 4; click btnWithdraw");
        assertEquals("Amount Must be greater than 5frs CFA ", error(R.id.tvAmountRequest));
        host.play("type tvAmountRequest 0; click btnWithdraw");
        assertEquals("Enter a Valid Amount", error(R.id.tvAmountRequest));
        // Neither refused amount may send a payout request.
        assertFalse(host.printed().contains("askforPyaout"));

        // A one-word full name such as "Bob" is refused.
        host.play("back; click manage_users; wait 1; click btnAdduser; type tvFullName Bob; type tvUsername 699000826;"
                + " click btnCreate");
        assertEquals(string(R.string.enter_fullname), error(R.id.tvFullName));
        // A five-digit username is refused even with a valid full name.
        host.play("type tvFullName Bobby Short; type tvUsername 69900; click btnCreate");
        assertEquals(string(R.string.enter_valid), error(R.id.tvUsername));
        assertTrue(host.topActivity() instanceof AddUserActivity);
        // After both refusals the screen stays open and no subscribe request goes out.
        assertFalse(host.printed().contains("subscribeMerchUser/"));
    }

    /** Registers the merchant once per JVM (name, shop, phone, phone code) and logs it in: home screen. */
    private void admin(String phone) {
        host = new AppRun();
        // add returns false for a phone already registered earlier in this JVM. The REST side
        // keeps that merchant, so later tests with the same phone only log in.
        if (REGISTERED.add(phone)) {
            host.play("open RegisterActivity; dialog Deny; wait 1; type tvFullName Ada Merchant; type tvEstName Shop "
                    + phone + "; type tvUsername " + phone + "; type tvEmailAdd ada@shop.cm; type etPhoneNumber "
                    + phone + "; item spinner 0; type tvPassword 1234; type tvCnPassword 1234; click btnSignUp; dialog OK; wait 1");
            host.play("type edtCode {FIREBASE-SMS}; click btn_verify; wait 1; dialog OK");
        }
        // The quoted dialog choice picks the shop named "Shop <phone>" given at registration.
        host.play("type merchantId " + phone + "; click btnLogin; wait 1; dialog \"Shop " + phone + "\";"
                + " type et_login_password 1234; click btn_login; wait 1");
        // A successful login stores the admin profile in the preferences.
        assertEquals("admin", prefs(Global_Contants.LITE_USER_profile));
    }

    /** Logs the merchant in as admin and opens the management menu. */
    private void adminOnManager(String phone) {
        admin(phone);
        host.play("click ll_actionbar_left");
        assertTrue(host.topActivity() instanceof ManagerActivity);
    }

    /** How many times the text was printed since the host was made. */
    private int count(String text) {
        // Pattern.quote makes the text literal, and the -1 limit keeps trailing empty pieces, so
        // pieces minus one is the count: "aXbX" split on "X" gives "a", "b", "" and a count of 2.
        return host.printed().split(Pattern.quote(text), -1).length - 1;
    }

    private String prefs(String key) {
        // Returns null when the key was never stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("BICODE_PREF", Context.MODE_PRIVATE)
                .getString(key, null);
    }

    private String error(int id) {
        // Reads the error set on the field, or null when the field shows none.
        CharSequence error = ((TextView) host.topActivity().findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    private String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
