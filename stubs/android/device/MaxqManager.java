/*
 * Stand-in for the terminal's indicator LED controller (vendor class android.device.MaxqManager,
 * used by the legacy com.lib.* stack): keeps and logs the LED states.
 */
package android.device;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Indicator LEDs of the stand-in device, by number.
 */
public class MaxqManager {

    private static final String TAG = MaxqManager.class.getSimpleName();

    private static final Map<Integer, Boolean> LEDS = new HashMap<>();

    /**
     * Switches an indicator LED on (1) or off (0).
     */
    public void setIndicatorLED(int led, int on) {
        synchronized (LEDS) {
            Boolean before = LEDS.put(led, on != 0);
            if (before == null || before != (on != 0)) {
                Log.d(TAG, "indicator LED " + led + (on != 0 ? " on" : " off"));
            }
        }
    }
}
