/*
 * Static wrappers over Settings.System, AudioManager, BluetoothAdapter, ActivityManager and
 * StatFs. When a setting is absent, the getters return a fixed default. The setters write the
 * value they are given, except setScreenOffTimeout, which converts seconds to milliseconds.
 */
package lib.power.app.main.util;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;

import com.blankj.utilcode.util.Utils;

/**
 * Reads and writes the system settings the power modes change. Writing needs the
 * write-settings grant.
 */
public class SettingsHelper {

    public static int getScreenBrightness(Context context) {
        // 127 is returned only when the setting is absent; values use the 0 to 255 brightness
        // scale.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127);
    }

    public static void setBrightness(Context context, int brightness) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
    }

    /**
     * 0 manual, 1 automatic.
     */
    public static void setBrightnessMode(Context context, int mode) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
    }

    /**
     * In milliseconds.
     */
    public static int getScreenTimeout(Context context) {
        // Defaults to 30000 ms, thirty seconds, when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, 30000);
    }

    /**
     * Takes seconds while getScreenTimeout returns milliseconds, so 60 is stored as 60000. The
     * product is an int, so seconds above 2147483 wrap around.
     */
    public static void setScreenOffTimeout(Context context, int seconds) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, seconds * 1000);
    }

    public static void setAutoRotation(Context context, int rotation) {
        // Writes ACCELEROMETER_ROTATION directly: 1 turns auto-rotate on and 0 turns it off.
        Settings.System.putInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotation);
    }

    public static int getTouchTip(Context context) {
        // 1 means haptic feedback is on and 0 off; 0 is also returned when the setting is absent.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 0);
    }

    public static void setTouchTip(Context context, int touchTip) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, touchTip);
    }

    public static int getVibrate(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, 0);
    }

    public static void setVibrate(Context context, int vibrate) {
        Settings.System.putInt(context.getContentResolver(), Settings.System.VIBRATE_WHEN_RINGING, vibrate);
    }

    public static boolean isSoundOn(Context context) {
        // True only in normal ringer mode; vibrate and silent both count as off.
        return ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    /**
     * true selects silent and false selects normal; this method never sets vibrate mode.
     */
    public static void setMute(Context context, boolean mute) {
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mute ? AudioManager.RINGER_MODE_SILENT : AudioManager.RINGER_MODE_NORMAL);
    }

    /**
     * Whether Bluetooth is on; false on a device without it.
     */
    public static boolean getDeviceFlag() {
        // getDefaultAdapter is null on a device without Bluetooth, which is why all three
        // Bluetooth methods check for null.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // enable and disable only request the change, which happens asynchronously, so
        // getDeviceFlag right afterwards may still report the old state.
        if (adapter != null) adapter.enable();
    }

    public static void disableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) adapter.disable();
    }

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // getMemoryInfo fills the object it is given rather than returning one, so a new one is
        // made for each call.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    /**
     * In bytes, like getTotalMemory.
     */
    public static long getUsedMemory(Context context) {
        ActivityManager.MemoryInfo info = getMemoryInfo(context);
        // Used memory is total minus what the system reports as available: 8 GB total with 3 GB
        // available gives 5 GB.
        return info.totalMem - info.availMem;
    }

    /**
     * Takes no context and uses Utils.getApp() instead, so App.onCreate must already have
     * initialised the library.
     */
    public static long getTotalMemory() {
        return getMemoryInfo(Utils.getApp()).totalMem;
    }

    /**
     * Free space of the data partition in whole GB.
     */
    public static long getFreeSpace() {
        // Integer division rounds down: 15.9 GB free reports 15.
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / (1024L * 1024 * 1024);
    }

    public static float getFreeSpacePercent() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // Multiplying by 100f first keeps the fraction: 20 GB free of 64 GB gives 31.25. A zero
        // total would give NaN or Infinity.
        return statFs.getAvailableBytes() * 100f / statFs.getTotalBytes();
    }
}
