// Stand-in for the Tencent X5 SDK's WebChromeClient: the WebView stand-in tells it the loading
// progress and the page title.
package com.tencent.smtt.sdk;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }
}
