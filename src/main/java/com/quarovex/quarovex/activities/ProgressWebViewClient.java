/*
 * Web view client that, each time a page finishes loading, shows the web view and hides its
 * progress bar.
 */
package com.quarovex.quarovex.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

class ProgressWebViewClient extends WebViewClient {
    final PageHost host;
    final WebView webView;
    final ProgressBar progressBar;

    ProgressWebViewClient(PageHost host, WebView webView, ProgressBar progressBar) {
        this.host = host;
        this.webView = webView;
        this.progressBar = progressBar;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        webView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the bar's space; each finished page, including later navigations,
        // repeats both calls.
        progressBar.setVisibility(View.INVISIBLE);
    }
}
