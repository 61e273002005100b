/*
 * Starts the app under Robolectric and checks what start-up leaves behind: the Log folder and
 * Pos.db under the external app directory, operators 99 and 00 with their passwords, at least one
 * CARBIN row, the default TPDU, and a printer reachable through DeviceHelper.
 */
package com.selderix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Looper;

import com.selderix.pos2.PosApplication;
import com.selderix.pos2.database.PosSqliteHelper;
import com.selderix.pos2.database.bll.SelderixUserBll;
import com.selderix.utils.aidlutil.DeviceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;

/**
 * The application start: log folders, Pos.db seeded with the card BINs and the operators, the
 * merchant defaults, and the device service bound so that DeviceHelper hands out the printer.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startSeedsPosDbAndBindsTheDevice() throws Exception {
        PosApplication app = PosApplication.getInstance();
        File dir = app.getExternalAppDir();
        assertTrue(new File(dir, "Log").isDirectory());
        assertTrue(new File(dir, "databases/Pos.db").isFile());

        assertEquals("12345678", SelderixUserBll.getInstance().findByCode("99").getPassword());
        assertEquals("123456", SelderixUserBll.getInstance().findByCode("00").getPassword());
        // try-with-resources closes the cursor. count(*) returns one row even on an empty table,
        // so moveToFirst always has a row to read.
        try (Cursor c = PosSqliteHelper.getDatabase().rawQuery("select count(*) from CARBIN", null)) {
            c.moveToFirst();
            assertTrue(c.getInt(0) > 0);
        }
        assertEquals("6000030000", com.selderix.pos2.biz_utils.MerchantParams.getTPDU());

        // Robolectric delivers the service connection on the main looper. Idling it runs that
        // callback, so DeviceHelper holds the service before the printer is asked for.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(DeviceHelper.getInstance().getPrinter());
        assertEquals(0, DeviceHelper.getInstance().getPrinter().getStatus());
    }
}
