/*
 * Shows one of two web pages in a WebView: the "URL" extra equal to "0" loads the protocol page
 * under its title, any other value loads the about page with the app version appended. A progress
 * dialog is shown before loading, the chrome and view clients are attached after loadUrl is
 * called, and the back row finishes with a right slide.
 */
package com.melrenex.das18.ui.load.register;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrenex.das18.R;
import com.melrenex.das18.endpoints.ApiUrls;
import com.melrenex.das18.utils.AppUtils;
import com.melrenex.das18.utils.ProgressDialogHelper;

public class WebViewActivity extends Activity implements View.OnClickListener {
	private RelativeLayout backLayout;
	private TextView backText, titleText;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.webview);
		initViews();
	}

	private void initViews() {
		backText = (TextView) findViewById(R.id.head_layout_back);
		titleText = (TextView) findViewById(R.id.title);
		// Despite its key, the extra is only compared with "0"; null falls to the about branch.
		String flag = getIntent().getStringExtra("URL");
		backText.setText(getResources().getString(R.string.back));
		backLayout = (RelativeLayout) findViewById(R.id.back_layout);
		backLayout.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(0);
		webView.getSettings().setSupportZoom(false);
		WebSettings webSetting = webView.getSettings();
		webSetting.setAllowFileAccess(true);
		webSetting.setBuiltInZoomControls(true);
		ProgressDialogHelper.getInstance().showProgress(this, getResources().getString(R.string.data_tip));
		if ("0".equals(flag)) {
			webView.loadUrl(ApiUrls.tofuUrl);
			titleText.setText(getResources().getString(
					R.string.register_das_protocol));
		} else {
			// Example: version name 2.3.1 gives "version=v2.3.1"; unless baseUrl is the staging
			// address, the part from the last dot is cut, giving "version=v2.3".
			String version = "version=v" + AppUtils.getVersionName(WebViewActivity.this);
			if (!ApiUrls.baseUrl
					.equals("http://staging.example")) {
				version = version.substring(0, version.lastIndexOf("."));
			}
			// The version string is appended straight onto aboutUrl, with no separator added here.
			webView.loadUrl(ApiUrls.aboutUrl + version);
			titleText.setText(getResources().getString(R.string.about));
		}
		webView.setWebChromeClient(new WebProgressClient(WebViewActivity.this));
		webView.setWebViewClient(new WebViewClientImpl(WebViewActivity.this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_layout:
			finish();
			WebViewActivity.this.overridePendingTransition(R.anim.right_in,
					R.anim.right_out);
			break;
		default:
			break;
		}
	}
}
