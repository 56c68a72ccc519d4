// Stand-in for the web view wrapper library: builds a WebView in a parent and loads a url.
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

public class AgentWeb {
    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity activity;
    private ViewGroup parent;
    private ViewGroup.LayoutParams layoutParams;
    private IAgentWebSettings settings;
    private android.webkit.WebChromeClient chromeClient;
    private android.webkit.WebViewClient viewClient;
    private WebView webView;
    private final WebLifeCycle lifeCycle = new WebLifeCycle();

    private AgentWeb(Activity activity) {
        this.activity = activity;
    }

    public static AgentWeb with(Activity activity) {
        return new AgentWeb(activity);
    }

    public AgentWeb setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
        this.parent = parent;
        this.layoutParams = layoutParams;
        return this;
    }

    public AgentWeb closeIndicator() {
        return this;
    }

    public AgentWeb setAgentWebWebSettings(IAgentWebSettings settings) {
        this.settings = settings;
        return this;
    }

    public AgentWeb setWebChromeClient(WebChromeClient client) {
        chromeClient = client;
        return this;
    }

    public AgentWeb setWebViewClient(WebViewClient client) {
        viewClient = client;
        return this;
    }

    public AgentWeb setSecurityType(SecurityType type) {
        return this;
    }

    /**
     * Ignored here. In AgentWeb this chooses whether a link to another app opens directly, asks
     * first, or is blocked.
     */
    public AgentWeb setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
        return this;
    }

    public AgentWeb interceptUnkownUrl() {
        return this;
    }

    /** Creates the WebView, adds it to the parent and sets the clients and settings. */
    public AgentWeb createAgentWeb() {
        if (webView == null) {
            webView = new WebView(activity);
            if (chromeClient != null) {
                webView.setWebChromeClient(chromeClient);
            }
            if (viewClient != null) {
                webView.setWebViewClient(viewClient);
            }
            if (parent != null) {
                parent.addView(webView, layoutParams);
            }
            if (settings instanceof AbsAgentWebSettings) {
                ((AbsAgentWebSettings) settings).bindAgentWebSupport(this);
            }
        }
        return this;
    }

    public AgentWeb ready() {
        return this;
    }

    /** Loads the url unless it is null or empty. */
    public AgentWeb go(String url) {
        if (webView != null && url != null && !url.isEmpty()) {
            webView.loadUrl(url);
        }
        return this;
    }

    public WebView getWebView() {
        return webView;
    }

    public WebLifeCycle getWebLifeCycle() {
        return lifeCycle;
    }

    public class WebLifeCycle {
        public void onPause() {
            if (webView != null) {
                webView.onPause();
            }
        }

        public void onResume() {
            if (webView != null) {
                webView.onResume();
            }
        }

        public void onDestroy() {
            if (webView != null) {
                if (webView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) webView.getParent()).removeView(webView);
                }
                webView.destroy();
            }
        }
    }
}
