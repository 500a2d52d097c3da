package com.example.eastsound.widget.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Client for a BridgeWebView. No JavaScript handlers are registered in this app, so it only lets
 * the view load every link itself instead of handing it to a browser.
 */
public class BridgeWebViewClient extends WebViewClient {
    protected BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
