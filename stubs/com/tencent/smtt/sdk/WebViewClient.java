// Stand-in for the Tencent X5 SDK's WebViewClient: the WebView stand-in asks it whether to handle a
// link itself. By default it does not, so the web view loads the link.
package com.tencent.smtt.sdk;

public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
