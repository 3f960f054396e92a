package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;

public class SelectIdentityTest extends AppTestCase
{
	@Test
	public void accountWithAPhoneGoesHomeWithoutBinding()
	{
		SelectIdentityActivity select = launch(SelectIdentityActivity.class, logIn("newuser2"));
		click(select, R.id.iv_identity_student);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog).performClick();
		assertEquals(MainActivity.class.getName(), waitForStarted(select).getComponent().getClassName());
	}

	/** Logs the account in on the login screen and returns the identity screen it is sent to. */
	private Intent logIn(String account)
	{
		Intent next = login(account, "123456");
		assertEquals(SelectIdentityActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, next.getIntExtra("needinfo", 1));
		return next;
	}
}
