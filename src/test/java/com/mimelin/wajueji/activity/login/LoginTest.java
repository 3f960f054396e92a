/*
 * Tests the account login on the start screen. A student reaches the home screen and is logged in
 * again at the next start, and a parent account reaches the parents' page. It also checks the
 * messages for an empty account and for a wrong password.
 */
package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.plugin.web.WebPersonInfoActivity;

public class LoginTest extends AppTestCase
{
	@Test
	public void studentLogsInAndTheNextStartLogsInBySelf()
	{
		Intent next = login("student1", "123456");
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// UID is cleared so that 10001 afterwards can only have come from the start screen's
		// automatic login.
		GloableParams.UID = null;
		assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
		assertEquals("10001", GloableParams.UID);
	}

	@Test
	public void parentLandsOnTheParentsPage()
	{
		Intent next = login("13800000002", "123456");
		assertEquals(WebPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		// The parents' page must be opened with a type extra of 215 and the parent's uid set.
		assertEquals(215, next.getIntExtra("type", 0));
		assertEquals("20001", GloableParams.UID);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyAccountTheTip()
	{
		LoadingPageActivity activity = launch(LoadingPageActivity.class, null);
		click(activity, R.id.btn_loading);
		// The empty-account check happens without the server, so its toast is already there and
		// needs no wait.
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());

		submitLogin(activity, "student1", "654321");
		// waitForToast skips the earlier empty-account toast and waits for a newer one carrying
		// the server's message.
		assertEquals("用户名或密码错误", waitForToast());
	}
}
