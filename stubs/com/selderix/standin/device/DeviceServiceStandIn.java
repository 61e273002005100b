/*
 * Stand-in for the terminal's device service: the service binder the app binds through
 * DeviceHelper. It hands out the stand-in devices (card readers and EMV kernel, PIN pad,
 * printer, scanner, beeper, LEDs, device information). The card, PIN and scanned code come from
 * the mosa.* settings (see DeviceSettings); printed receipts go to standard output.
 */
package com.selderix.standin.device;

import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.selderix.smartpos.deviceservice.aidl.IBeeper;
import com.selderix.smartpos.deviceservice.aidl.IDeviceInfo;
import com.selderix.smartpos.deviceservice.aidl.IDeviceService;
import com.selderix.smartpos.deviceservice.aidl.IInsertCardReader;
import com.selderix.smartpos.deviceservice.aidl.ILed;
import com.selderix.smartpos.deviceservice.aidl.IMagCardReader;

import java.util.HashMap;
import java.util.Map;

/**
 * The stand-in device service: one instance of each device, shared by every caller.
 */
public class DeviceServiceStandIn extends IDeviceService.Stub {

    private static final String TAG = DeviceServiceStandIn.class.getSimpleName();

    /** Serial number of the stand-in terminal. */
    public static final String SERIAL_NUMBER = "SD10000001";

    private final DeviceWorker worker = new DeviceWorker("standin-device");
    private final StandInEmv emv = new StandInEmv(worker);
    private final Map<Integer, StandInPinpad> pinpads = new HashMap<>();
    private final StandInPrinter printer = new StandInPrinter();
    private final StandInScanner scanner = new StandInScanner(worker);
    private final Beeper beeper = new Beeper();
    private final Leds leds = new Leds();
    private final DeviceInfo deviceInfo = new DeviceInfo();
    private final IMagCardReader.Stub magCardReader = new IMagCardReader.Stub() {
    };
    private final IInsertCardReader.Stub insertCardReader = new IInsertCardReader.Stub() {
    };

    /** Returns the card readers and EMV kernel. */
    @Override
    public IBinder getEMV() {
        return emv;
    }

    /** Returns the PIN pad of a key area (one per area, made on first use). */
    @Override
    public synchronized IBinder getPinpad(int kapId) {
        StandInPinpad pinpad = pinpads.get(kapId);
        if (pinpad == null) {
            pinpad = new StandInPinpad(worker);
            pinpads.put(kapId, pinpad);
        }
        return pinpad;
    }

    /** Returns the printer. */
    @Override
    public IBinder getPrinter() {
        return printer;
    }

    /** Returns the scanner (the same one for every camera). */
    @Override
    public IBinder getScanner(int cameraId) {
        return scanner;
    }

    /** Returns the beeper. */
    @Override
    public IBinder getBeeper() {
        return beeper;
    }

    /** Returns the LEDs. */
    @Override
    public IBinder getLed() {
        return leds;
    }

    /** Returns the device information. */
    @Override
    public IBinder getDeviceInfo() {
        return deviceInfo;
    }

    /** Returns the magnetic stripe reader handle. */
    @Override
    public IBinder getMagCardReader() {
        return magCardReader;
    }

    /** Returns the chip card reader handle. */
    @Override
    public IBinder getInsertCardReader() {
        return insertCardReader;
    }

    /**
     * Beeper of the stand-in device: logs each beep.
     */
    static class Beeper extends IBeeper.Stub {
        /** Logs a beep of the given length. */
        @Override
        public void startBeep(int msec) {
            Log.d(TAG, "beep " + msec + " ms");
        }
    }

    /**
     * The four LEDs of the stand-in device: keeps and logs their state.
     */
    static class Leds extends ILed.Stub {
        private final boolean[] on = new boolean[5];

        /** Switches a LED (1 to 4) on. */
        @Override
        public synchronized void turnOn(int led) {
            set(led, true);
        }

        /** Switches a LED (1 to 4) off. */
        @Override
        public synchronized void turnOff(int led) {
            set(led, false);
        }

        private void set(int led, boolean value) {
            if (led < 1 || led > 4) {
                Log.w(TAG, "LED " + led + " does not exist");
                return;
            }
            if (on[led] != value) {
                on[led] = value;
                Log.d(TAG, "LED " + led + (value ? " on" : " off"));
            }
        }
    }

    /**
     * Device information of the stand-in device: serial number and system key settings.
     */
    static class DeviceInfo extends IDeviceInfo.Stub {
        private final Bundle systemFunction = new Bundle();

        /** Returns the serial number. */
        @Override
        public String getSerialNo() {
            return SERIAL_NUMBER;
        }

        /** Keeps the system key settings (HOMEKEY, STATUSBARKEY, FUNCTIONKEY). */
        @Override
        public synchronized void setSystemFunction(Bundle bundle) {
            if (bundle != null) {
                systemFunction.putAll(bundle);
            }
            Log.d(TAG, "setSystemFunction: HOMEKEY=" + systemFunction.getBoolean("HOMEKEY", true)
                    + " STATUSBARKEY=" + systemFunction.getBoolean("STATUSBARKEY", true)
                    + " FUNCTIONKEY=" + systemFunction.getBoolean("FUNCTIONKEY", true));
        }
    }
}
