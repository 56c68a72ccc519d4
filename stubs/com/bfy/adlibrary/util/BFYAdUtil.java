// Stand-in for the maker's ad SDK: its preferences and date helper.
package com.bfy.adlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BFYAdUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bfy_ad", Context.MODE_PRIVATE);
    }

    /** The stored value, or "" when absent. */
    public static String getValue(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putValue(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    /** Today as yyyy-MM-dd. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
