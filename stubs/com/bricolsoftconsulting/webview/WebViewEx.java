/*
 * Stands in for com.bricolsoftconsulting.webview.WebViewEx. The library mends the JavaScript
 * interface of old Android WebViews; on the Android this app runs on a plain WebView does that
 * itself, so this is a WebView as the layout declares it.
 */
package com.bricolsoftconsulting.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WebViewEx extends WebView {

	public WebViewEx(Context context) {
		super(context);
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
