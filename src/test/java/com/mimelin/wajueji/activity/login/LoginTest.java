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
		LoadingPageActivity activity = launch(LoadingPageActivity.class, null);
		type(activity, R.id.et_login_username, "student1");
		type(activity, R.id.et_loading_password, "123456");
		click(activity, R.id.btn_loading);
		Intent next = waitForStarted(activity);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		GloableParams.UID = null;
		LoadingPageActivity second = launch(LoadingPageActivity.class, null);
		assertEquals(MainActivity.class.getName(), waitForStarted(second).getComponent().getClassName());
		assertEquals("10001", GloableParams.UID);
	}

	@Test
	public void parentLandsOnTheParentsPage()
	{
		LoadingPageActivity activity = launch(LoadingPageActivity.class, null);
		type(activity, R.id.et_login_username, "13800000002");
		type(activity, R.id.et_loading_password, "123456");
		click(activity, R.id.btn_loading);
		Intent next = waitForStarted(activity);
		assertEquals(WebPersonInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(215, next.getIntExtra("type", 0));
		assertEquals("20001", GloableParams.UID);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyAccountTheTip()
	{
		LoadingPageActivity activity = launch(LoadingPageActivity.class, null);
		click(activity, R.id.btn_loading);
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());

		type(activity, R.id.et_login_username, "student1");
		type(activity, R.id.et_loading_password, "654321");
		click(activity, R.id.btn_loading);
		assertEquals("用户名或密码错误", waitForToast());
	}
}
