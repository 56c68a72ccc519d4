/*
 * Reads values from the platform's internal power profile through reflection, building a new
 * profile object on every call; getBatteryCapacity is the same lookup on the "battery.capacity"
 * item. Any failure along the way, from a missing class to a failed invoke, ends in 0, so callers
 * must read 0 as unknown.
 */
package app.util;

import android.content.Context;

import java.lang.reflect.Method;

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
            Method averagePower = profileClass.getMethod("getAveragePower", String.class);
            // invoke returns a boxed Double, which this cast unboxes.
            double power = (double) averagePower.invoke(profile, component);
            // newer profiles keep the screen's items per display, as "screen.on.display0"
            return power != 0 ? power : (double) averagePower.invoke(profile, component + ".display0");
        } catch (Exception e) {
            return 0;
        }
    }
}
