/*
 * Records itself in a static field and initialises the utility library when the process starts.
 * getAppContext returns null until onCreate has run.
 */
package com.vc0.oc2.xgr1.app;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.Utils;

public class App extends Application {
    /**
     * Set by MainActivity when the configured update version is above the app's own.
     */
    public static boolean hasNewUpdate;
    /**
     * 0 is a normal launch, which shows the full-screen ad.
     */
    public static int launchMode;
    /**
     * The single instance, set in onCreate before Utils.init.
     */
    public static App app;

    public static Context getAppContext() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
    }
}
