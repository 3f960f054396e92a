/*
 * Hosts a WebView page chosen by the "type" intent extra and bridges it to native code. For the
 * parent page it registers ParentJSMethod under the name "youpu" and loads a local asset page
 * carrying the session id and user id; the history page loads nothing. Swipes on the WebView are
 * forwarded to page JavaScript as coordinates scaled by the view size. ShareSDK QQ and Weibo
 * authorization results come back through PlatformActionListener and are pushed into the page as
 * JavaScript calls. Logout clears stored credentials and global session fields before returning to
 * the loading page.
 */
package com.mimelin.wajueji.activity.plugin.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bricolsoftconsulting.webview.WebViewClientEx;
import com.bricolsoftconsulting.webview.WebViewEx;
import com.mimelin.wajueji.BaseActivity;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.util.SharedPreferencesUtil;

import java.util.HashMap;

@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
public class WebPersonInfoActivity extends BaseActivity implements PlatformActionListener{

	private WebViewEx mWebView;
	
	// Values of the "type" extra that select what init loads.
	private final static int HISTORY_PAGE = 214;

	private final static int PARENT_PAGE = 215;
	
	// Name the page uses to reach the bridge object, for example youpu.retry().
	public static final String JavaScriptObjectName="youpu";
	
	@Override
	protected void findViews() {
		setContentView(R.layout.activity_web_personinfo);
		mWebView = (WebViewEx) findViewById(R.id.web_html_common);
		mWebView.setWebViewClient(new WebViewClientEx(this));
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void init() {
		// A missing extra gives 0, which matches no case, so no page is loaded.
		final int code = getIntent().getIntExtra("type", 0);
		// Setting a chrome client lets the page's alert() show; the override only defers to the
		// default handling.
		mWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}
		});
		mWebView.getSettings().setDomStorageEnabled(true);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		mWebView.getSettings().setAllowFileAccess(true);
		// JavaScript must be on for the bridge and for the javascript: URLs the gesture and login
		// callbacks send.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		switch(code){
		case PARENT_PAGE:
			// The interface is added before loadUrl so it already exists when the page first runs.
			mWebView.addJavascriptInterface(new ParentJSMethod(this), JavaScriptObjectName);
			// If SID or UID is null, string concatenation puts the text "null" into the query.
			mWebView.loadUrl("file:///android_asset/www/page/p_main.html?sid="
					+ GloableParams.SID + "&uid=" + GloableParams.UID);
			break;
		case HISTORY_PAGE:
			break;
			
		}
		mWebView.setLongClickable(true);
		mWebView.setOnTouchListener(new MyGestureListener(this, mWebView));
	}

	@Override
	protected void setListeners() {

	}

	// Clears the Weibo account, saved login keys and global session fields, then opens the loading
	// page and finishes this activity so back does not return to the logged-out page.
	public void parentLogout(){
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		sina.removeAccount();
		ShareSDK.removeCookieOnAuthorize(true);
		// lastposition is overwritten with null rather than removed like the keys below.
		SharedPreferencesUtil.saveStringData(getApplicationContext(),"lastposition", null);
		SharedPreferencesUtil.removeByKey(this, "youpuusername");
		SharedPreferencesUtil.removeByKey(this, "youpupwd");
		SharedPreferencesUtil.removeByKey(this, "logintype");
		GloableParams.USERINFO=null;
		GloableParams.POINTMAP=null;
		GloableParams.SID=null;
		GloableParams.UID=null;
		GloableParams.NICKNAME="";
		Intent mIntent = new Intent(this, LoadingPageActivity.class);
		startActivity(mIntent);
		overridePendingTransition(R.anim.in_from_right, R.anim.out_from_left);
		finish();
	}
	
	// The null check covers a call before findViews has assigned the WebView.
	public void refresh(){
		if(mWebView!=null){
			mWebView.reload();
		}
	}
	
	
	// Each direction callback calls the page function of the same name with the start and end
	// points as fractions of the WebView's width and height.
	private class MyGestureListener extends GestureListener {

		private WebView mWebview = null;
		private int screenWidth = 0;
		private int screenHeight = 0;

		public MyGestureListener(Context context, WebView webview) {
			super(context);
			this.mWebview = webview;
			// These are often 0 here because init runs before layout, so every callback re-reads
			// the size while it is still not positive.
			this.screenWidth = this.mWebview.getWidth();
			this.screenHeight = this.mWebview.getHeight();
		}

		@Override
		public boolean left(MotionEvent e1, MotionEvent e2) {
			Log.e("test", "向左滑");
			if (this.screenWidth <= 0) {
				this.screenWidth = this.mWebview.getWidth();
			}
			if (this.screenHeight <= 0) {
				this.screenHeight = this.mWebview.getHeight();
			}
			// Example: in a 1080x1920 view, a swipe from (810, 960) to (270, 960) calls
			// left(0.75,0.5,0.25,0.5); getX returns float, so the division is in floating point,
			// and a size still 0 yields Infinity or NaN.
			this.mWebview.loadUrl("javascript:left(" + e1.getX()
					/ this.screenWidth + "," + e1.getY() / this.screenHeight
					+ "," + e2.getX() / this.screenWidth + ","
					+ e2.getY() / this.screenHeight + ")");
			return super.left(e1, e2);
		}

		@Override
		public boolean right(MotionEvent e1, MotionEvent e2) {
			Log.e("test", "向右滑");
			if (this.screenWidth <= 0) {
				this.screenWidth = this.mWebview.getWidth();
			}
			if (this.screenHeight <= 0) {
				this.screenHeight = this.mWebview.getHeight();
			}
			this.mWebview.loadUrl("javascript:right(" + e1.getX()
					/ this.screenWidth + "," + e1.getY() / this.screenHeight
					+ "," + e2.getX() / this.screenWidth + ","
					+ e2.getY() / this.screenHeight + ")");
			return super.right(e1, e2);
		}

		@Override
		public boolean up(MotionEvent e1, MotionEvent e2) {
			Log.e("test", "向上滑");
			if (this.screenWidth <= 0) {
				this.screenWidth = this.mWebview.getWidth();
			}
			if (this.screenHeight <= 0) {
				this.screenHeight = this.mWebview.getHeight();
			}
			this.mWebview.loadUrl("javascript:up(" + e1.getX()
					/ this.screenWidth + "," + e1.getY() / this.screenHeight
					+ "," + e2.getX() / this.screenWidth + ","
					+ e2.getY() / this.screenHeight + ")");
			return super.up(e1, e2);
		}

		@Override
		public boolean down(MotionEvent e1, MotionEvent e2) {
			Log.e("test", "向下滑");
			if (this.screenWidth <= 0) {
				this.screenWidth = this.mWebview.getWidth();
			}
			if (this.screenHeight <= 0) {
				this.screenHeight = this.mWebview.getHeight();
			}
			this.mWebview.loadUrl("javascript:down(" + e1.getX()
					/ this.screenWidth + "," + e1.getY()
					/ this.screenHeight + "," + e2.getX()
					/ this.screenWidth + "," + e2.getY()
					/ this.screenHeight + ")");
			return super.down(e1, e2);
		}
	}

	@Override
	public void onClick(View arg0) {

	}
	
	@Override
	public void onCancel(Platform arg0, int arg1) {}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
		
		String netName = plat.getName() + " get token: "+ plat.getDb().getToken();
		
		// Only authorization completions are handled; other actions, such as share results, are
		// ignored.
		if (action == Platform.ACTION_AUTHORIZING) {
			String openid =plat.getDb().getUserId();
			String access_token = plat.getDb().getToken();
			// The platform name picks which page callback receives the openid and token.
			if(plat.getName().equals(QZone.NAME))
				QQLoginComplete(openid,access_token);
			else if(plat.getName().equals(SinaWeibo.NAME)){
				WeiboLoginComplete(openid,access_token);
			}
		}
	}
	
	 // post queues the loadUrl on the WebView's UI thread, since the ShareSDK callback that calls
	 // this may not run there.
	 public void QQLoginComplete(final String openid,final String token) {
			mWebView.post(new Runnable() { 
				@Override
				public void run() {
					mWebView.loadUrl("javascript:QQLoginComplete('" + openid+"','"+token+ "')"); 
				} 
			});  
		}
	 
	 public void WeiboLoginComplete(final String openid,final String token) {
			mWebView.post(new Runnable() { 
				@Override
				public void run() {
					mWebView.loadUrl("javascript:WeiboLoginComplete('" + openid+"','"+token+ "')"); 
				} 
			});  
		}
	 
	 
	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {}
	
	
	 // Opens the one-key share UI with the given text, hiding QZone, Sina Weibo, Tencent Weibo and
	 // WeChat Moments from its platform list.
	 public void share(String content) {
	        OnekeyShare oks = new OnekeyShare();
	        oks.addHiddenPlatform(QZone.NAME);
	        oks.addHiddenPlatform(SinaWeibo.NAME);
	        oks.addHiddenPlatform(TencentWeibo.NAME);
	        oks.addHiddenPlatform(WechatMoments.NAME);
	        oks.disableSSOWhenAuthorize();
	        // 标题
	        oks.setTitle("有谱");
	        // 标题链接
	        oks.setTitleUrl("http://www.share-site.example");
	        // 分享文本
	        oks.setText(content);
	        oks.setUrl("http://www.share-site.example");
	        // 启动分享GUI
	        oks.setSilent(false);
	        // Share outcomes reach onComplete, onCancel and onError here; onComplete acts only on
	        // authorization, so they cause no page callback.
	        oks.setCallback(this);
	        oks.show(this);
	 }
}
