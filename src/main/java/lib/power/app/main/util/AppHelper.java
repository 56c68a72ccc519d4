/*
 * Static helpers. The VIP flag lives in the default SPUtils store under "isVip" and reads false
 * when absent; collapseStatusBar sends the system close-dialogs broadcast.
 */
package lib.power.app.main.util;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;

public class AppHelper {

    public static boolean isVip() {
        return SPUtils.getInstance().getBoolean("isVip", false);
    }

    public static void setVip(boolean vip) {
        SPUtils.getInstance().put("isVip", vip);
    }

    public static void collapseStatusBar(Context context) {
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }
}
