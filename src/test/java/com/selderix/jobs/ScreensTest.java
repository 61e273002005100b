package com.selderix.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selderix.AppRun;
import com.selderix.view.activity.mosalite.EstablishementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The app starts on its launcher, and every screen of the manifest inflates and shows
 * through the start driver. Same graphics mode as the driver, so that all job tests share one
 * sandbox. Creates no data on the REST stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    /**
     * Screens whose onCreate reads a Serializable extra (PosInputDatas, StIso8583, ReceiptMdl,
     * WalletTrans) that each caller passes; the driver's open gives strings only, so these are
     * reached through the screens that start them.
     */
    private static final Set<String> NEED_SERIALIZABLE = new HashSet<>(Arrays.asList(
            "CardActivity", "CardActivityNew", "MosaPayActivity", "PayCardTypeActivity", "QRScanActivity",
            "StatusActivity", "TranceInfoActivity", "TranceInfoRecordActivity", "UpdatePwdActivity",
            "AuthPhoneActivity", "ForgetPwdActivity", "LoanHistoryActivity", "CardTransDetailsActivity",
            "ListTransCancelActivity", "WalletInfoActivity"));

    /** The launcher is "find establishment": its phone field and buttons, clear of the action bar. */
    @Test
    public void startsOnFindEstablishment() {
        AppRun host = new AppRun().play("");
        Activity top = host.topActivity();
        assertEquals(EstablishementActivity.class, top.getClass());
        String screen = host.screen();
        for (String text : new String[] {"tv_actionbar_title=Find establishment", "merchantId=\"\"  (hint: Phone number)",
                "btnLogin=Log in", "btnToSignUp=Create account"}) {
            assertTrue(screen, screen.contains(text));
        }
        assertTrue("a text is under the action bar", topOfTexts(top.findViewById(android.R.id.content))
                >= top.getActionBar().getHeight());
    }

    /**
     * Each activity of the manifest, opened by intent as the host would, shows without a crash and
     * with its texts clear of the action bar.
     */
    @Test
    public void everyScreenOpens() throws Exception {
        ActivityInfo[] all = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        AppRun host = new AppRun();
        int opened = 0;
        for (ActivityInfo info : all) {
            String name = info.name.substring(info.name.lastIndexOf('.') + 1);
            if (NEED_SERIALIZABLE.contains(name)) {
                continue;
            }
            host.play("open " + info.name);
            assertFalse(host.screen(), host.screen().contains("!!"));
            assertEquals(host.screen(), info.name, host.topActivity().getClass().getName());
            Activity top = host.topActivity();
            assertTrue(name + ": a text is under the action bar",
                    topOfTexts(top.findViewById(android.R.id.content)) >= top.getActionBar().getHeight());
            opened++;
        }
        assertEquals(all.length - NEED_SERIALIZABLE.size(), opened);
    }

    /** The smallest window y of the shown texts under a view. */
    private static int topOfTexts(View v) {
        int top = Integer.MAX_VALUE;
        if (v instanceof TextView && v.isShown()) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            top = at[1];
        }
        for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
            top = Math.min(top, topOfTexts(((ViewGroup) v).getChildAt(k)));
        }
        return top;
    }
}
