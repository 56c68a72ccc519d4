// Stand-in for the maker's config SDK: ad switch read from the config params.
package com.bafenyi.zh.bafenyilib;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;

public class BFYMethod {
    /** True unless the "showAd" param is "false". */
    public static boolean isShowAdState() {
        return !"false".equals(BFYConfig.getOtherParamsForKey("showAd", "true"));
    }
}
