package com.selderix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.selderix.AppRun;
import com.selderix.model.UserEstablishment;
import com.selderix.model.UserProfile;
import com.selderix.network.Global_Contants;
import com.selderix.network.service_gen.ServiceGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Onboarding and session through the start driver against the REST
 * stand-in: registration with the printed phone code, finding the establishment, login, the
 * first-time password change, the reset through the forgot-password link, logout, French and the
 * delete-account dialog; then the refusals. J6 (change password from the menu) is dead as wired:
 * its row is hidden and opens UpdatePwdActivity without the extra it needs, so it has no test.
 * Phone numbers here start with 6990004. Same graphics mode as the driver, so that all job tests
 * share one sandbox and with it the one REST stand-in of the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnboardingTest {

    /** The app's session prefs. */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Global_Contants.MY_PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    /** Signs a merchant up on the REST stand-in (as RegisterActivity sends it), "Shop <phone>". */
    private static void merchant(String phone, String password) throws Exception {
        UserProfile p = new UserProfile();
        p.setUserFullNames("Owner " + phone);
        p.setUserName("237" + phone);
        p.setUserEstablish("Shop " + phone);
        p.setUserEmail("o" + phone + "@shop.cm");
        p.setUserPhoneNumber("237" + phone);
        p.setUserPassword(Global_Contants.generateHash(password));
        p.setEtab(Global_Contants.MOSA_ETAB);
        assertEquals("01", ServiceGenerator.get().createUserAcc(p).execute().body().getStatus());
    }

    /** Steps from the launcher to LoginActivity for the phone (its one establishment picked). */
    private static String find(String phone) {
        return "type merchantId " + phone + "; click btnLogin; wait 1; dialog \"Shop " + phone + "\"";
    }

    /** Steps that log in with the password on LoginActivity. */
    private static String login(String password) {
        return "type et_login_password " + password + "; click btn_login; wait 1";
    }

    /** J3: the form and the code printed by the phone check create the account; it then finds and logs in. */
    @Test
    public void registersWithThePrintedCode() throws Exception {
        AppRun host = new AppRun().play("click btnToSignUp; wait 1; dialog Allow; type tvFullName \"Awa Ndiaye\";"
                + " type tvEstName \"Awa Boutique\"; type tvUsername 699000401; type tvEmailAdd awa@shop.cm;"
                + " type tvPassword pass401; type tvCnPassword pass401; item spinner 2; click btnSignUp; dialog OK");
        host.play("type edtCode {FIREBASE-SMS}; click btn_verify; wait 1");
        assertTrue(host.screen(), host.screen().contains("Your account has been created successfully."));
        host.play("dialog OK; type merchantId 699000401; click btnLogin; wait 1; dialog \"Awa Boutique\"; "
                + login("pass401"));
        assertEquals("MainActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen(), host.screen().contains("Welcome Awa Ndiaye   Awa Boutique"));
    }

    /** J1: the phone number finds the merchant's establishment; picking it opens the login. */
    @Test
    public void findsTheEstablishment() throws Exception {
        merchant("699000411", "pass411");
        AppRun host = new AppRun().play("type merchantId 699000411; click btnLogin; wait 1");
        assertTrue(host.screen(), host.screen().contains("Select an establishment"));
        host.play("dialog \"Shop 699000411\"");
        assertEquals("LoginActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen(), host.screen().contains("et_login_username=237699000411"));
    }

    /** J2: the login reaches the home screen and stores the session, subscription unpaid. */
    @Test
    public void logsInToTheHomeScreen() throws Exception {
        merchant("699000412", "pass412");
        AppRun host = new AppRun().play(find("699000412") + "; " + login("pass412"));
        assertEquals("MainActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen(), host.screen().contains("Owner 699000412   Shop 699000412"));
        assertTrue(prefs().getString(Global_Contants.Pref_TokenKey, "").length() > 0);
        assertEquals("0", prefs().getString(Global_Contants.PRE_Printer_Acc_Status, null));
    }

    /** The code of the phone's (first) establishment on the REST stand-in. */
    private static String establishmentCode(String phone) throws Exception {
        UserEstablishment q = new UserEstablishment();
        q.setUserName("237" + phone);
        q.setEtab(Global_Contants.MosaUserETAB);
        return ServiceGenerator.get().getEstablishment(q).execute().body().getEstablishementList().get(0).getEtbCode();
    }

    /**
     * J4: a merchant's new user (getEtab "4") checks the phone code and changes the temporary
     * password; then only the new one logs in. Back from the code screen leaves no spinner.
     */
    @Test
    public void changesTheTemporaryPasswordFirst() throws Exception {
        AppRun host = new AppRun(); // made first: it keeps only what is printed after, the clerk's password below
        merchant("699000421", "pass421");
        UserProfile clerk = new UserProfile();
        clerk.setUserName("237699000422");
        clerk.setFullName("Clerk 422");
        clerk.setUserProfil("client");
        clerk.setMerchantCod(establishmentCode("699000421"));
        clerk.setCreator("237699000421");
        assertEquals("01", ServiceGenerator.get().createUserAccByMerchant(clerk).execute().body().getStatus());
        String temporary = host.lastPrinted("MOSA-SMS", "237699000422");

        host.play("type merchantId 699000422; click btnLogin; wait 1; back");
        assertFalse(host.screen(), host.screen().contains("Loading establishments"));
        host.play("click btnLogin; wait 1");
        assertEquals("AuthPhoneActivity", host.topActivity().getClass().getSimpleName());
        host.play("type edtCode {FIREBASE-SMS}; click btn_verify; wait 1");
        assertEquals("UpdatePwdActivity", host.topActivity().getClass().getSimpleName());
        host.play("type old_pwd " + temporary + "; type new_pwd new422; type cnfm_pwd new422; click btnValPwd; wait 1;"
                + " dialog OK; type et_login_username 237699000422; " + login(temporary));
        assertTrue(host.screen(), host.screen().contains("Wrong user name or password"));
        host.play("dialog Back; " + login("new422"));
        assertEquals("MainActivity", host.topActivity().getClass().getSimpleName());
    }

    /** J5: the forgot-password link, the code, a new password; then only the new one logs in. */
    @Test
    public void resetsThePasswordThroughTheForgotLink() throws Exception {
        merchant("699000431", "pass431");
        AppRun host = new AppRun().play(find("699000431") + "; click tv_forgot_pwd");
        host.play("type edtCode {FIREBASE-SMS}; click btn_verify; wait 1");
        assertEquals("ForgetPwdActivity", host.topActivity().getClass().getSimpleName());
        host.play("type new_pwd new431; type cnfm_pwd new431; click btnValPwd; wait 1; dialog OK");
        assertEquals("EstablishementActivity", host.topActivity().getClass().getSimpleName());
        host.play(find("699000431") + "; " + login("pass431"));
        assertTrue(host.screen(), host.screen().contains("Wrong user name or password"));
        host.play("dialog Back; " + login("new431"));
        assertEquals("MainActivity", host.topActivity().getClass().getSimpleName());
    }

    /** J7: sign-out from the manager menu and a double Back on the home screen both clear the session. */
    @Test
    public void logsOutToTheLauncher() throws Exception {
        merchant("699000441", "pass441");
        AppRun host = new AppRun().play(find("699000441") + "; " + login("pass441") + "; click ll_actionbar_left;"
                + " click rl_sign_out");
        assertEquals("EstablishementActivity", host.topActivity().getClass().getSimpleName());
        assertNull(prefs().getString(Global_Contants.Pref_TokenKey, null));
        host.play(find("699000441") + "; " + login("pass441") + "; back; back");
        assertEquals("EstablishementActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(prefs().getAll().isEmpty());
    }

    /** J8: French from the manager's options menu restarts the screen in French. */
    @Test
    public void switchesToFrench() throws Exception {
        merchant("699000451", "pass451");
        AppRun host = new AppRun().play(find("699000451") + "; " + login("pass451") + "; click ll_actionbar_left;"
                + " menu local_french");
        assertEquals("ManagerActivity", host.topActivity().getClass().getSimpleName());
        assertTrue(host.screen(), host.screen().contains("Se déconnecter"));
    }

    /** J9: the delete-account row shows its confirmation dialog, which only closes. */
    @Test
    public void showsTheDeleteAccountDialog() throws Exception {
        merchant("699000461", "pass461");
        AppRun host = new AppRun().play(find("699000461") + "; " + login("pass461") + "; click ll_actionbar_left;"
                + " click cancellation_tn");
        assertTrue(host.screen(), host.screen().contains("Do you Want to Delete your Account from this App?"));
        host.play("dialog Back");
        assertEquals("ManagerActivity", host.topActivity().getClass().getSimpleName());
    }

    /** Refusals: a too-short phone, a wrong password and a wrong phone code, each with its message. */
    @Test
    public void refusesShortPhoneWrongPasswordAndWrongCode() throws Exception {
        merchant("699000471", "pass471");
        AppRun host = new AppRun().play("type merchantId 699; click btnLogin");
        assertTrue(host.screen(), host.screen().contains("Please enter a valid phone number"));
        host.play("dialog Back; " + find("699000471") + "; " + login("wrong471"));
        assertTrue(host.screen(), host.screen().contains("Wrong user name or password"));
        assertEquals("LoginActivity", host.topActivity().getClass().getSimpleName());
        host.play("dialog Back; click tv_forgot_pwd");
        String wrong = String.format("%06d", (Integer.parseInt(host.lastPrinted("FIREBASE-SMS", null)) + 1) % 1000000);
        host.play("type edtCode 12; click btn_verify");
        assertTrue(host.screen(), host.screen().contains("Please enter a valid code"));
        host.play("dialog Back; type edtCode " + wrong + "; click btn_verify; wait 1");
        assertTrue(host.screen(), host.screen().contains("code used to create the phone auth credential is invalid"));
        assertEquals("AuthPhoneActivity", host.topActivity().getClass().getSimpleName());
    }
}
