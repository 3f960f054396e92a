/*
 * Loads the payment page from the "charge_url" extra into a WebView with JavaScript enabled, and
 * reports the outcome to the caller through the activity result code. The result starts at 250.
 * Each intercepted navigation sets it again: 300 when the URL contains "syncPage.jsp", 250
 * otherwise. So the last navigation before the screen closes decides what the caller receives.
 */
package com.mimelin.wajueji.activity.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.R;

/**
 * 充值界面
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebRechargeActivity extends BaseActivity {

	private WebView mWebView;

	/**
	 * 加载布局
	 */
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_web_charge);
		mWebView = (WebView) findViewById(R.id.web_html_common);
	}

	@Override
	protected void initView() {
		
	}

	@Override
	protected void init() {
		setLeft(0, "返回");
		setTitle(0, "请充值");
		setRight(0, null);

		String url =  getIntent().getStringExtra("charge_url");
		// 设置web视图可以执行javascript代码
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebView.setWebViewClient(new webViewClient());
		mWebView.loadUrl(url);
		// 默认结果：未支付成功
		setResult(250);
		mWebView.getUrl();
	}

	@Override
	protected void setListeners() {

	}

	@Override
	public void leftRespond() {
		// Closes with whichever result code the web client set last.
		finish();
	}

	@Override
	public void onClick(View v) {

	}

	class webViewClient extends WebViewClient {
		// 在当前WebView中加载页面，并根据url设置返回结果
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps every navigation inside this WebView
			// rather than handing it to a browser.
			view.loadUrl(url);
			System.out.println("url------" + url);
			if (url.contains("syncPage.jsp")) {
				// 支付成功
				setResult(300);
			} else {
				// 没有支付成功
				setResult(250);
			}
			return true;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

}
