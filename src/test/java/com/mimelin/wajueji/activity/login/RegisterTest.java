package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.util.SharedPreferencesUtil;

public class RegisterTest extends AppTestCase
{
	@Test
	public void registerThenBindAPhoneAndLandOnHome()
	{
		GloableParams.BingdingPhone = 0;
		LoadingPageActivity loading = launch(LoadingPageActivity.class, null);
		click(loading, R.id.rl_register);
		RegisterActivity register = launch(RegisterActivity.class, waitForStarted(loading));
		type(register, R.id.et_input_username, "newstudent7");
		type(register, R.id.et_input_password, "abc123");
		type(register, R.id.et_input_password_again, "abc123");
		click(register, R.id.btn_register_next);
		BindingPhoneActivity binding = launch(BindingPhoneActivity.class, waitForStarted(register));

		click(binding, R.id.tv_binding_phone_reason);
		Intent reason = waitForStarted(binding);
		assertEquals(BindingPhoReasonActivity.class.getName(), reason.getComponent().getClassName());
		Robolectric.buildActivity(BindingPhoReasonActivity.class, reason).setup();

		sendCode(binding, "13900000007");
		type(binding, R.id.et_verification_code, server.lastSmsCode("13900000007"));
		click(binding, R.id.btn_immediately_binding);
		Intent home = waitForStarted(binding);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertFalse(home.getBooleanExtra("needinfo", true));

		LoadingPageActivity second = launch(LoadingPageActivity.class, null);
		assertEquals(MainActivity.class.getName(), waitForStarted(second).getComponent().getClassName());
		assertEquals("newstudent7", SharedPreferencesUtil.getStringData(second, "youpuusername", null));
	}

	@Test
	public void registrationChecksNameAndPasswordsBeforeAsking()
	{
		RegisterActivity register = launch(RegisterActivity.class, new Intent());
		final TextView tip = (TextView) register.findViewById(R.id.tv_login_create_tip);
		String[][] cases = {
				{"1student", "abc123", "abc123", "用户名格式不正确"},
				{"student9", "abc", "abc", "密码格式输入错误！"},
				{"student9", "abc123", "abc124", "密码不一样哦,请正确输入！"},
				{"student1", "abc123", "abc123", "该用户名已被注册"}};
		for (int i = 0; i < cases.length; i++) {
			type(register, R.id.et_input_username, cases[i][0]);
			type(register, R.id.et_input_password, cases[i][1]);
			type(register, R.id.et_input_password_again, cases[i][2]);
			click(register, R.id.btn_register_next);
			final String expected = cases[i][3];
			waitFor(new Condition() {
				public boolean holds()
				{
					return expected.equals(tip.getText().toString());
				}
			});
		}
		assertEquals(null, shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void smsCodeIsCheckedForItsFormThenByTheServer()
	{
		Intent intent = new Intent();
		intent.putExtra("find_password", 5);
		BindingPhoneActivity binding = launch(BindingPhoneActivity.class, intent);
		type(binding, R.id.et_input_phone_num, "13912345678");
		click(binding, R.id.btn_send_verification_code);
		assertEquals("该手机号未绑定账号", waitForToast());
		sendCode(binding, "13800000001");
		String code = server.lastSmsCode("13800000001");

		type(binding, R.id.et_verification_code, "12a456");
		click(binding, R.id.btn_immediately_binding);
		assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());
		type(binding, R.id.et_verification_code, code.equals("111111") ? "222222" : "111111");
		click(binding, R.id.btn_immediately_binding);
		assertEquals("验证码错误", waitForToast());
		type(binding, R.id.et_verification_code, code);
		click(binding, R.id.btn_immediately_binding);
		assertEquals(PwdSubmitActivity.class.getName(), waitForStarted(binding).getComponent().getClassName());
	}

	/** Types the number and asks for a code; the button waits out its countdown once the server has sent it. */
	private void sendCode(final BindingPhoneActivity binding, String mobile)
	{
		type(binding, R.id.et_input_phone_num, mobile);
		click(binding, R.id.btn_send_verification_code);
		waitFor(new Condition() {
			public boolean holds()
			{
				return !binding.findViewById(R.id.btn_send_verification_code).isEnabled();
			}
		});
	}
}
