/*
 * Stands in for com.bricolsoftconsulting.webview.WebViewClientEx, the client that goes with
 * WebViewEx. As with WebViewEx, nothing needs mending on this Android: it is a WebViewClient, so
 * the pages the WebView opens load in the WebView itself.
 */
package com.bricolsoftconsulting.webview;

import android.content.Context;
import android.webkit.WebViewClient;

public class WebViewClientEx extends WebViewClient {

	public WebViewClientEx(Context context) {
		super();
	}
}
