/*
 * Closes the shared progress dialog when the WebView reports full load progress, and logs every
 * earlier progress value.
 */
package com.melrenex.das18.ui.load.register;

import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.melrenex.das18.utils.ProgressDialogHelper;

// WebView进度客户端
class WebProgressClient extends WebChromeClient {
    final WebViewActivity activity;
    
    WebProgressClient(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // 如果进度条到100 移除
        if (newProgress == 100) {
            // 关闭进度框
            ProgressDialogHelper.getInstance().dismissDialog();
        } else {
            Log.e("newProgress", "newProgress==" + newProgress);
        }
    }
}
