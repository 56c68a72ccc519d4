// Stand-in for the web view wrapper library: plain view client.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
