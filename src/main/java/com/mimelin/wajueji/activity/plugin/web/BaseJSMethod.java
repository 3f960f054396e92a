package com.mimelin.wajueji.activity.plugin.web;

import android.webkit.JavascriptInterface;

public class BaseJSMethod {

	WebPersonInfoActivity mActivity;

	public BaseJSMethod(WebPersonInfoActivity mActivity) {
		this.mActivity = mActivity;
	}

	@JavascriptInterface
	public void retry() {
		mActivity.refresh();
	}
}
