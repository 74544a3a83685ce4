package com.melrenex.das18.ui.load.register;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrenex.das18.utils.ProgressDialogHelper;

/**
 * Keeps the links of the agreement and About pages inside WebViewActivity's web view, and closes
 * the loading dialog once a page has loaded (also when it could not load).
 */
class WebViewClientImpl extends WebViewClient {
    final WebViewActivity activity;

    WebViewClientImpl(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        ProgressDialogHelper.getInstance().dismissDialog();
    }
}
