/*
 * Gives the launcher icon's resource id to code that needs it.
 */
package lib.power.app.main.util;

import com.vc0.oc2.xgr1.R;

public class AppIconHelper {

    public static int getAppIcon() {
        return R.mipmap.ic_launcher;
    }
}
