/*
 * Walks through password recovery from the start screen. The login-problem sheet's first entry
 * opens the phone screen with a find_password extra. The code the server sent is typed back, and a
 * new password is submitted. A later start then logs the parent account in by itself.
 */
package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.plugin.web.WebPersonInfoActivity;

public class FindPasswordTest extends AppTestCase
{
	@Test
	public void parentRecoversThePasswordByPhoneAndIsLoggedInWithTheNewOne()
	{
		LoadingPageActivity loading = launch(LoadingPageActivity.class, null);
		click(loading, R.id.rl_login_problem);
		Dialog sheet = ShadowDialog.getLatestDialog();
		((ViewGroup) sheet.findViewById(R.id.lLayout_content)).getChildAt(0).performClick();
		Intent find = waitForStarted(loading);
		// The start screen passes find_password as 5, and the binding screen below is launched
		// with this Intent unchanged.
		assertEquals(5, find.getIntExtra("find_password", 0));

		BindingPhoneActivity binding = launch(BindingPhoneActivity.class, find);
		sendCode(binding, "13800000002");
		// The code comes from the server's record of the last SMS to that number, so it matches
		// whatever the server generated.
		type(binding, R.id.et_verification_code, server.lastSmsCode("13800000002"));
		PwdSubmitActivity submit = open(binding, R.id.btn_immediately_binding, PwdSubmitActivity.class).get();
		type(submit, R.id.et_input_password, "newpass1");
		type(submit, R.id.et_input_password_agin, "newpass1");
		click(submit, R.id.tv_head_right);
		// Matching passwords end on the parents' page, because 13800000002 is a parent account
		// (see LoginTest).
		Intent next = waitForStarted(submit);
		assertEquals(WebPersonInfoActivity.class.getName(), next.getComponent().getClassName());

		// the next start logs in with the phone and the new password, still as an account login
		GloableParams.UID = null;
		// UID was cleared just before, so finding 20001 afterwards shows that the automatic login
		// set it again.
		assertEquals(WebPersonInfoActivity.class.getName(), nextStart().getComponent().getClassName());
		assertEquals("20001", GloableParams.UID);
	}
}
