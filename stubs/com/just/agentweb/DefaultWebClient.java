// Stand-in for the web view wrapper library: how links to other apps open.
package com.just.agentweb;

public class DefaultWebClient {
    public enum OpenOtherPageWays {
        ASK, DERECT, DISALLOW
    }
}
