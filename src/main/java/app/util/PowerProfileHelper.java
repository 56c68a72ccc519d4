package app.util;

import android.content.Context;

/**
 * Reads the device's power profile (com.android.internal.os.PowerProfile, by reflection).
 */
public class PowerProfileHelper {

    /**
     * In mAh.
     */
    public static double getBatteryCapacity(Context context) {
        return getAveragePower(context, "battery.capacity");
    }

    /**
     * The average draw of a named component, such as "screen.on" or "screen.full", in mA; 0 when
     * the profile cannot be read.
     */
    public static double getAveragePower(Context context, String component) {
        try {
            Class<?> profileClass = Class.forName("com.android.internal.os.PowerProfile");
            Object profile = profileClass.getConstructor(Context.class).newInstance(context);
            return (double) profileClass.getMethod("getAveragePower", String.class).invoke(profile, component);
        } catch (Exception e) {
            return 0;
        }
    }
}
