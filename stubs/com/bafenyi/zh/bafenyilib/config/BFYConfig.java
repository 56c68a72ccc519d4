// Stand-in for the maker's config SDK: remote params, here a local map a test can fill.
package com.bafenyi.zh.bafenyilib.config;

import com.blankj.utilcode.util.AppUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BFYConfig {
    private static final Map<String, String> PARAMS = new ConcurrentHashMap<>();

    /** Sets a param; a null value removes it. */
    public static void setParam(String key, String value) {
        if (value == null) {
            PARAMS.remove(key);
        } else {
            PARAMS.put(key, value);
        }
    }

    /** The map value, else System property "bfy.key", else def. */
    public static String getOtherParamsForKey(String key, String def) {
        String value = PARAMS.get(key);
        return value != null ? value : System.getProperty("bfy." + key, def);
    }

    public static String getAdServer() {
        return getOtherParamsForKey("adServer", "");
    }

    public static String getUpdateVersion() {
        return getOtherParamsForKey("updateVersion", ownVersionCode());
    }

    public static String getAppVersionCode() {
        return getOtherParamsForKey("appVersionCode", ownVersionCode());
    }

    public static String getStaticticalAppid() {
        return getOtherParamsForKey("appid", "");
    }

    public static String getStatisticalAppSecret() {
        return getOtherParamsForKey("appSecret", "");
    }

    private static String ownVersionCode() {
        try {
            return String.valueOf(AppUtils.getAppVersionCode());
        } catch (RuntimeException e) {
            return "0";
        }
    }
}
