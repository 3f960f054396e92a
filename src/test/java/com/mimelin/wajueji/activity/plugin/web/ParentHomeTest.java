/*
 * Logs in as a parent and follows the web home page's bridge. The "youpu" JavaScript interface is
 * called from a thread named JavaBridge, like the page's calls. Its answers show up as javascript:
 * URLs loaded into the WebView. fromPage joins the thread, so any work it posts to the main thread
 * is still pending until waitFor runs the looper. The second test reads the page asset itself and
 * checks that it calls each bridge method and defines each callback the activity loads.
 */
package com.mimelin.wajueji.activity.plugin.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.io.InputStream;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.util.SharedPreferencesUtil;

public class ParentHomeTest extends AppTestCase
{
	@Test
	public void parentLoginOpensTheHomePageWhoseBridgeDoesItsWork() throws Exception
	{
		Intent intent = login("parent1", "123456");
		// A parent login yields an intent for the web activity with type 215.
		assertEquals(215, intent.getIntExtra("type", 0));
		WebPersonInfoActivity home = launch(WebPersonInfoActivity.class, intent);
		final WebView web = (WebView) home.findViewById(R.id.web_html_common);
		// The page is loaded from the assets with the session id and the parent's uid in the
		// query.
		assertEquals("file:///android_asset/www/page/p_main.html?sid=" + GloableParams.SID + "&uid=20001",
				shadowOf(web).getLastLoadedUrl());
		final ParentJSMethod page = (ParentJSMethod) shadowOf(web).getJavascriptInterface("youpu");

		signIn(QZone.NAME, "qqparent01");
		fromPage(new Runnable() {
			public void run()
			{
				page.QQLogin();
			}
		});
		// Each third-party login's openid and token reach the page as a call to its completion
		// function.
		waitForUrl(web, "javascript:QQLoginComplete('qqparent01','token-qqparent01')");
		signIn(SinaWeibo.NAME, "wbparent01");
		fromPage(new Runnable() {
			public void run()
			{
				page.WeiboLogin();
			}
		});
		waitForUrl(web, "javascript:WeiboLoginComplete('wbparent01','token-wbparent01')");

		fromPage(new Runnable() {
			public void run()
			{
				page.share("student1", "123456");
			}
		});
		waitFor(new Condition() {
			public boolean holds()
			{
				// The share's text is found through the log tag "OnekeyShare", since the share
				// produces no other visible effect here.
				return ShadowLog.getLogsForTag("OnekeyShare").toString().contains("用户名：student1  密码：123456");
			}
		});

		// retry reloads on the UI thread, not on the bridge's
		fromPage(new Runnable() {
			public void run()
			{
				page.retry();
			}
		});
		// Right after the join, no reload has happened yet, because retry posts it to the UI
		// thread; it counts once the main looper runs.
		assertEquals(0, shadowOf(web).getReloadInvocations());
		waitFor(new Condition() {
			public boolean holds()
			{
				return shadowOf(web).getReloadInvocations() == 1;
			}
		});

		// Moving from 300 to 100 is a leftward swipe and reaches the page as left(...); the
		// reverse gives right(...).
		fling(web, 300, 100);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:left("));
		fling(web, 100, 300);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:right("));

		fromPage(new Runnable() {
			public void run()
			{
				page.close();
			}
		});
		assertTrue(home.isFinishing());

		// The first screen has finished, so a fresh one is launched to test logout.
		WebPersonInfoActivity again = launch(WebPersonInfoActivity.class, intent);
		final ParentJSMethod page2 = (ParentJSMethod) shadowOf((WebView) again.findViewById(R.id.web_html_common))
				.getJavascriptInterface("youpu");
		fromPage(new Runnable() {
			public void run()
			{
				page2.logout();
			}
		});
		assertEquals(LoadingPageActivity.class.getName(), waitForStarted(again).getComponent().getClassName());
		// Logout clears the session id and resets the stored login type to 0.
		assertNull(GloableParams.SID);
		assertEquals(0, SharedPreferencesUtil.getIntData(again, "logintype", 0));
	}

	@Test
	public void thePageCallsTheBridgeAndDefinesWhatTheActivityCallsBack() throws Exception
	{
		// An activity is launched only to reach the app's assets.
		InputStream in = launch(WebPersonInfoActivity.class, new Intent()).getAssets().open("www/page/p_main.html");
		// The \A delimiter makes the whole stream one token, so next() returns the entire file.
		Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
		String html = scanner.next();
		scanner.close();
		String[] calls = {"QQLogin()", "WeiboLogin()", "share(", "logout()", "close()", "retry()"};
		for (int i = 0; i < calls.length; i++) {
			// The call name is the failure message, naming the missing one.
			assertTrue(calls[i], html.contains("youpu." + calls[i]));
		}
		String[] callbacks = {"QQLoginComplete(openid, token)", "WeiboLoginComplete(openid, token)",
				"left(x1, y1, x2, y2)", "right(x1, y1, x2, y2)", "up(x1, y1, x2, y2)", "down(x1, y1, x2, y2)"};
		for (int i = 0; i < callbacks.length; i++) {
			assertTrue(callbacks[i], html.contains("function " + callbacks[i]));
		}
	}

	/** The page's calls arrive on the WebView's JavaBridge thread. */
	private void fromPage(Runnable call) throws InterruptedException
	{
		// The thread carries the WebView bridge's name, and join makes the call finish before the
		// test goes on.
		Thread bridge = new Thread(call, "JavaBridge");
		bridge.start();
		bridge.join();
	}

	private void waitForUrl(final WebView web, final String url)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				return url.equals(shadowOf(web).getLastLoadedUrl());
			}
		});
	}

	/** A quick horizontal swipe from x1 to x2. */
	private void fling(WebView web, float x1, float x2)
	{
		long down = SystemClock.uptimeMillis();
		web.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, 200, 0));
		// Two moves at one and two thirds of the way, with slight y drift, spread over 50 ms; 300
		// → 100 passes 233.3 and 166.7.
		web.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, (x1 * 2 + x2) / 3, 202, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_MOVE, (x1 + x2 * 2) / 3, 204, 0));
		web.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x2, 205, 0));
	}
}
