/*
 * Base JavaScript bridge object for the person-info WebView; its retry call moves onto the UI
 * thread and reloads the owning activity's page.
 */
package com.mimelin.wajueji.activity.plugin.web;

import android.webkit.JavascriptInterface;

public class BaseJSMethod {

	WebPersonInfoActivity mActivity;

	public BaseJSMethod(WebPersonInfoActivity mActivity) {
		this.mActivity = mActivity;
	}

	@JavascriptInterface
	public void retry() {
		// 页面的调用在JavaBridge线程上，WebView只能在UI线程上操作
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.refresh();
			}
		});
	}
}
