/*
 * Follows the recharge row from the left menu into a web page of offers and picks one by its link.
 * It checks that the page answering the choice reports no completed payment, and that leaving the
 * screen returns result code 250. page() fetches what a URL serves so the HTML the WebView was
 * told to load can be inspected.
 */
package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;

public class WebRechargeTest extends AppTestCase
{
	/** The page the WebView would show (Robolectric's WebView fetches nothing itself). */
	private String page(String url) throws Exception
	{
		// The body is gathered in 4096-byte chunks and decoded as UTF-8 only at the end, so a
		// multi-byte character split across two chunks still decodes whole.
		InputStream in = new URL(url).openStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			body.write(buffer, 0, len);
		}
		in.close();
		return body.toString("UTF-8");
	}

	@Test
	public void theLeftMenusRechargeRowOpensTheBillingStandInWhichNeverReportsPayment() throws Exception
	{
		WebRechargeActivity recharge = open(home("student1"), R.id.iv_leftmenu_recharge, WebRechargeActivity.class).get();
		WebView web = (WebView) recharge.findViewById(R.id.web_html_common);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith(server.getUrl() + "/detector/api/view/s/recharge?version=1.0&sid="));
		String offers = page(url);
		assertTrue(offers, offers.contains("金币：100　钻石：5"));

		// the user picks the 30 yuan offer
		Matcher link = Pattern.compile("href=\"([^\"]*amount=30)\"").matcher(offers);
		assertTrue(link.find());
		// The href is relative and HTML-escaped, so the server's URL is put in front and &amp; is
		// turned back into & before the link is used.
		String chosen = server.getUrl() + link.group(1).replace("&amp;", "&");
		// Passing the URL to the WebView's client stands for a tap on the link, and the next
		// assertion expects the client to load it in the same WebView.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, chosen);
		assertEquals(chosen, shadowOf(web).getLastLoadedUrl());
		String answer = page(chosen);
		assertTrue(answer, answer.contains("支付未完成"));
		assertFalse(answer.contains("syncPage.jsp"));

		click(recharge, R.id.tv_head_left);
		assertTrue(recharge.isFinishing());
		assertEquals(250, shadowOf(recharge).getResultCode());
		// The offers page shows the same balances as before, so the unfinished payment changed
		// nothing.
		assertTrue(page(url).contains("金币：100　钻石：5"));
	}
}
