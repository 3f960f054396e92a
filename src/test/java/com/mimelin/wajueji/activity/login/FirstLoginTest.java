/*
 * Checks that the created1 account is sent to SetNewPassWordActivity at its first login. Once a
 * new password is set there, the start screen goes on to the home screen, and the saved login lets
 * the next start log in by itself.
 */
package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.setting.SetNewPassWordActivity;

public class FirstLoginTest extends AppTestCase
{
	@Test
	public void createdAccountSetsANewPasswordAtItsFirstLogin()
	{
		LoadingPageActivity loading = launch(LoadingPageActivity.class, null);
		submitLogin(loading, "created1", "123456");
		Intent request = waitForStarted(loading);
		assertEquals(SetNewPassWordActivity.class.getName(), request.getComponent().getClassName());

		SetNewPassWordActivity setNew = launch(SetNewPassWordActivity.class, request);
		type(setNew, R.id.et_input_password, "mypass88");
		type(setNew, R.id.et_input_password_agin, "mypass88");
		click(setNew, R.id.tv_head_right);
		// The screen's result code and result Intent are read only after it has finished.
		waitForFinish(setNew);
		// Robolectric does not deliver activity results by itself. The result the finished screen
		// set is handed to the start screen as the answer to its request Intent.
		shadowOf(loading).receiveResult(request, shadowOf(setNew).getResultCode(), shadowOf(setNew).getResultIntent());
		assertEquals(MainActivity.class.getName(), waitForStarted(loading).getComponent().getClassName());

		// the saved login holds the new password: the next start logs in by itself
		assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
	}
}
