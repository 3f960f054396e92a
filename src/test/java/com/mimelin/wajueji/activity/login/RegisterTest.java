/*
 * Tests registration and phone binding. A new name with matching passwords leads to the binding
 * screen, and a code sent by the server binds a phone and lands on the home screen. The saved
 * username lets the next start log in. It also checks that unlike passwords and a taken name are
 * refused with a tip, and that the screen opened with find_password refuses an unbound number and
 * a wrong code.
 */
package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.util.SharedPreferencesUtil;

public class RegisterTest extends AppTestCase
{
	@Test
	public void registerThenBindAPhoneAndLandOnHome()
	{
		LoadingPageActivity loading = launch(LoadingPageActivity.class, null);
		RegisterActivity register = open(loading, R.id.rl_register, RegisterActivity.class).get();
		type(register, R.id.et_input_username, "newstudent7");
		type(register, R.id.et_input_password, "abc123");
		type(register, R.id.et_input_password_again, "abc123");
		BindingPhoneActivity binding = open(register, R.id.btn_register_next, BindingPhoneActivity.class).get();

		// The reason link is followed only to check that it opens BindingPhoReasonActivity; the
		// test then carries on with the binding screen itself.
		open(binding, R.id.tv_binding_phone_reason, BindingPhoReasonActivity.class);

		sendCode(binding, "13900000007");
		type(binding, R.id.et_verification_code, server.lastSmsCode("13900000007"));
		click(binding, R.id.btn_immediately_binding);
		Intent home = waitForStarted(binding);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// With a default of true, a missing extra would fail the assertion, so needinfo must be
		// present and false.
		assertFalse(home.getBooleanExtra("needinfo", true));

		assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
		// After the automatic login, shared preferences hold the registered name under
		// youpuusername.
		assertEquals("newstudent7",
				SharedPreferencesUtil.getStringData(RuntimeEnvironment.getApplication(), "youpuusername", null));
	}

	@Test
	public void registrationRefusesUnlikePasswordsAndATakenName()
	{
		RegisterActivity register = launch(RegisterActivity.class, new Intent());
		// Each row holds a name, a password, the repeated password and the tip expected in
		// tv_login_create_tip. The first row differs only in the repeated password; the second
		// reuses student1, which already exists on the server.
		String[][] cases = {
				{"student9", "abc123", "abc124", "密码不一样哦,请正确输入！"},
				{"student1", "abc123", "abc123", "该用户名已被注册"}};
		for (int i = 0; i < cases.length; i++) {
			type(register, R.id.et_input_username, cases[i][0]);
			type(register, R.id.et_input_password, cases[i][1]);
			type(register, R.id.et_input_password_again, cases[i][2]);
			click(register, R.id.btn_register_next);
			waitForText(register, R.id.tv_login_create_tip, cases[i][3]);
		}
		// Neither case may start another screen; a refused registration stays on the form.
		assertEquals(null, shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void unboundNumberAndWrongCodeAreRefusedByTheServer()
	{
		Intent intent = new Intent();
		// The binding screen is launched with the same find_password value the start screen's
		// sheet passes in FindPasswordTest.
		intent.putExtra("find_password", 5);
		BindingPhoneActivity binding = launch(BindingPhoneActivity.class, intent);
		type(binding, R.id.et_input_phone_num, "13912345678");
		click(binding, R.id.btn_send_verification_code);
		// 13912345678 has no account on the server, so the server refuses it and the refusal comes
		// back as a toast.
		assertEquals("该手机号未绑定账号", waitForToast());
		sendCode(binding, "13800000001");
		String code = server.lastSmsCode("13800000001");

		// Whichever of 222222 and 111111 differs from the real code is typed, so the code is wrong
		// no matter what the server generated.
		type(binding, R.id.et_verification_code, code.equals("111111") ? "222222" : "111111");
		click(binding, R.id.btn_immediately_binding);
		assertEquals("验证码错误", waitForToast());
		type(binding, R.id.et_verification_code, code);
		click(binding, R.id.btn_immediately_binding);
		// The right code on the same screen then goes on to PwdSubmitActivity.
		assertEquals(PwdSubmitActivity.class.getName(), waitForStarted(binding).getComponent().getClassName());
	}
}
