/*
 * Tests the identity choice that follows a login which needs one. choose logs an account in,
 * asserts it lands on SelectIdentityActivity, taps student or parent and confirms in the dialog.
 * newuser2, which has a phone, goes on at once: to the home screen as a student or to the parents'
 * page as a parent. newuser1, which has none, goes to the phone binding, which a parent can leave
 * with the back button or by skipping.
 */
package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.plugin.web.WebPersonInfoActivity;

public class SelectIdentityTest extends AppTestCase
{
	@Test
	public void accountWithAPhoneGoesHomeWithoutBinding()
	{
		assertEquals(MainActivity.class.getName(), choose("newuser2", R.id.iv_identity_student).getComponent().getClassName());
	}

	/** A new parent with a phone goes to the parents' page at once. */
	@Test
	public void aParentWithAPhoneGoesToTheParentsPage()
	{
		Intent page = choose("newuser2", R.id.iv_identity_parent);
		assertEquals(WebPersonInfoActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(215, page.getIntExtra("type", 0));
	}

	/** A new parent without a phone goes to the parents' page on leaving the binding or on skipping it. */
	@Test
	public void aParentLeavingTheBindingGoesToTheParentsPage()
	{
		Intent bind = choose("newuser1", R.id.iv_identity_parent);
		BindingPhoneActivity binding = launch(BindingPhoneActivity.class, bind);
		click(binding, R.id.tv_head_left);
		// Leaving through the header's back button still starts the parents' page.
		assertEquals(WebPersonInfoActivity.class.getName(), waitForStarted(binding).getComponent().getClassName());

		// a code asked for, then 下次再说: the number never checked is not sent
		binding = launch(BindingPhoneActivity.class, bind);
		sendCode(binding, "13900000777");
		click(binding, R.id.btn_next_say_it);
		assertEquals(WebPersonInfoActivity.class.getName(), waitForStarted(binding).getComponent().getClassName());
	}

	/** Logs the account in, picks the identity on its identity screen and confirms; returns where it goes. */
	private Intent choose(String account, int image)
	{
		SelectIdentityActivity select = launch(SelectIdentityActivity.class, logIn(account));
		click(select, image);
		// The confirm dialog is the latest one, shown by the identity tap.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog).performClick();
		return waitForStarted(select);
	}

	/** Logs the account in on the login screen and returns the identity screen it is sent to. */
	private Intent logIn(String account)
	{
		Intent next = login(account, "123456");
		assertEquals(SelectIdentityActivity.class.getName(), next.getComponent().getClassName());
		// With a default of 1, a missing needinfo would fail, so the extra must be present and
		// equal to 0.
		assertEquals(0, next.getIntExtra("needinfo", 1));
		return next;
	}
}
