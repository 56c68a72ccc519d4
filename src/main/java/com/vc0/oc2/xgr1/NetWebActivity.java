/*
 * Shows one web page inside lnWeb using AgentWeb, choosing the address and title from the
 * pageValue intent extra. initView builds the AgentWeb instance once. The two client fields feed
 * its load callbacks into progressBar. The lifecycle overrides forward onPause, onResume and
 * onDestroy to agentWeb, so they rely on initView having run first. The back arrow finishes the
 * activity.
 */
package com.vc0.oc2.xgr1;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.just.agentweb.AbsAgentWebSettings;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.IAgentWebSettings;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

public class NetWebActivity extends BaseActivity {

    @BindView(R.id.lnWeb)
    public LinearLayout lnWeb;
    public AgentWeb agentWeb;
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;
    @BindView(R.id.tvPageTitle)
    public TextView tvPageTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_web;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // pageValue 1 and 2 load fixed pages with titles from string resources, and 2 appends the
        // statistical app id as appId. Value 3 loads the caller's web_url with web_title as the
        // title. Any other value, including the -1 default, passes an empty string to go() and
        // sets no title.
        int pageValue = getIntent().getIntExtra("pageValue", -1);
        String url = getIntent().getStringExtra("web_url");
        String title = getIntent().getStringExtra("web_title");
        String web_url;
        switch (pageValue) {
            case 1:
                tvPageTitle.setText(R.string.terms_of_use);
                web_url = "https://h5.apphost.example/privacy/service-protocol.html";
                break;
            case 2:
                tvPageTitle.setText(R.string.privacy_policy);
                web_url = "https://h5.apphost-cn.example/privacy/index-cn.html?appId=" + BFYConfig.getStaticticalAppid();
                break;
            case 3:
                Log.i("web_url", "initView: " + url);
                tvPageTitle.setText(title);
                web_url = url;
                break;
            default:
                web_url = "";
                break;
        }

        // closeIndicator() turns off AgentWeb's own indicator, which leaves progressBar, driven by
        // the two client fields, as the only load indicator.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(lnWeb, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .closeIndicator()
                .setAgentWebWebSettings(getSettings())
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK) //严格模式
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(web_url);

    }

    /**
     * Returns settings whose bindAgentWebSupport does nothing, so the base settings class applies
     * unchanged.
     */
    public IAgentWebSettings getSettings() {
        return new AbsAgentWebSettings() {
            @Override
            public void bindAgentWebSupport(AgentWeb agentWeb) {

            }
        };

    }

    /**
     * Field initializers run during construction, so both clients exist before initView passes
     * them to the builder. Each callback null-checks progressBar because the bound view is null
     * before binding and after unbind.
     */
    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling the handler stops any load whose certificate check fails. No error page
            // or message is shown here.
            if (null != handler) {
                handler.cancel();
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }

        }
    };
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Mirrors the page's load progress, 0 to 100, into the bar. onPageStarted shows the
            // bar and onPageFinished hides it.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
        }
    };

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        // The web view is destroyed after the activity's own teardown. Pause and resume below act
        // on the web view before calling super.
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }
}
