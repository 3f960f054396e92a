/*
 * Exercises the account centre reached from the home screen's left menu: setting the account name,
 * changing the password, binding a phone, an email, the safetree account and three social
 * sign-ins, and logging out. openAccountCentre logs in afresh and keeps the home screen and the
 * intent that opened the centre in fields. Child screens are launched by hand from the intents
 * their parent started. Their result codes and intents are fed back to the parent with
 * receiveResult, which is how a change reaches the screen that shows it. Several tests log in a
 * second time to check that a change was kept.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.BindingPhoneActivity;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.util.SharedPreferencesUtil;
import com.mimelin.wajueji.widget.CommonDialog;
import com.mimelin.wajueji.widget.ValidatePasswordDialog;

public class AccountCentreTest extends AppTestCase
{
	/**
	 * Replaced on every openAccountCentre call. It is the home screen that receives the centre's
	 * result code.
	 */
	private MainActivity main;
	/**
	 * The intent main used to start the account centre, kept so the centre's result can be
	 * delivered to main as the answer to it.
	 */
	private Intent accountIntent;

	@Test
	public void accountNameIsSetOnceAndTheHomeScreenHearsOfIt()
	{
		AccountManagementActivity account = openAccountCentre("13800000101", "123456");
		assertEquals("未设置", text(account, R.id.tv_youpu_account_number));
		assertEquals("13800000101", text(account, R.id.tv_phone_is_binding));
		assertEquals("未设置", text(account, R.id.tv_email_address_is_binding));
		assertEquals("未绑定", text(account, R.id.tv_safetree_is_binding));

		click(account, R.id.rl_youpu_account);
		Intent setIntent = waitForStarted(account);
		SetYouPuAccountActivity set = launch(SetYouPuAccountActivity.class, setIntent);
		type(set, R.id.et_set_youpu_account, "9xiaohua");
		click(set, R.id.tv_head_right);
		// The refusal is read at once from the latest toast, without waiting: a name starting with
		// a digit is turned down on the spot.
		assertEquals("请使用以字母开头的6-16位字符数字组合", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_set_youpu_account, "student1");
		click(set, R.id.tv_head_right);
		// A well-formed name already held by student1 is refused only after the server answers,
		// hence waitForToast.
		assertEquals("该账号已被使用", waitForToast());
		type(set, R.id.et_set_youpu_account, "xiaohua01");
		click(set, R.id.tv_head_right);
		confirm(CommonDialog.class);
		// Confirming the dialog ends the screen with result code 138, and that result is what the
		// account centre is fed next.
		assertEquals(138, shadowOf(set).getResultCode());

		shadowOf(account).receiveResult(setIntent, 138, shadowOf(set).getResultIntent());
		assertEquals("xiaohua01", text(account, R.id.tv_youpu_account_number));
		// Once a name is shown, its row is disabled, so the name is set only once.
		assertFalse(account.findViewById(R.id.rl_youpu_account).isEnabled());
		click(account, R.id.tv_head_left);
		// Leaving the centre reports 108, which makes the home screen refresh its left-menu name.
		assertEquals(108, shadowOf(account).getResultCode());
		shadowOf(main).receiveResult(accountIntent, 108, null);
		assertEquals("xiaohua01", text(main, R.id.tv_leftmenu_username));

		// the new name logs in
		openAccountCentre("xiaohua01", "123456");
	}

	@Test
	public void passwordIsChangedAfterTheOldOneIsCheckedAndTheNextStartUsesIt()
	{
		AccountManagementActivity account = openAccountCentre("student1", "123456");
		click(account, R.id.rl_set_youpu_password);
		// The old password is checked in a dialog before a new one can be entered.
		Dialog dialog = waitForDialog(ValidatePasswordDialog.class);
		((EditText) dialog.findViewById(R.id.et_input_password)).setText("654321");
		dialog.findViewById(R.id.btn_confirm_dialog).performClick();
		// A wrong old password leaves the dialog open with a toast, and the same dialog takes the
		// second attempt.
		assertEquals("密码错误", waitForToast());
		((EditText) dialog.findViewById(R.id.et_input_password)).setText("123456");
		dialog.findViewById(R.id.btn_confirm_dialog).performClick();

		SetPassWordActivity set = launch(SetPassWordActivity.class, waitForStarted(account));
		// The account name arrives asynchronously, so the test waits for it before typing.
		waitForText(set, R.id.tv_youpu_account, "student1");
		type(set, R.id.et_input_password, "abc123");
		type(set, R.id.et_input_password_agin, "abc123");
		click(set, R.id.tv_head_right);
		assertEquals("密码设置成功", waitForToast());

		// the next start logs in by itself with the new password
		assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
		// The new password is now the one stored in shared preferences under youpupwd.
		assertEquals("abc123", SharedPreferencesUtil.getStringData(RuntimeEnvironment.getApplication(), "youpupwd", null));
	}

	@Test
	public void newPasswordMustBeGivenTwiceAlikeAndWellFormed()
	{
		// An empty Intent is enough, because every case below is refused before anything is sent.
		SetPassWordActivity set = launch(SetPassWordActivity.class, new Intent());
		// Each case holds the first field, the second field and the expected toast. The first case
		// also mismatches, which shows emptiness is checked before equality. The last two show
		// that a space, or only five characters, fails the format check.
		String[][] cases = {
				{"", "abc123", "亲，输入的密码不能为空哦！！！"},
				{"abc123", "abc124", "亲，两次输入的密码不一致哦！！！"},
				{"ab c12", "ab c12", "亲，密码格式不正确哦！！！"},
				{"abc12", "abc12", "亲，密码格式不正确哦！！！"}};
		for (int i = 0; i < cases.length; i++) {
			type(set, R.id.et_input_password, cases[i][0]);
			type(set, R.id.et_input_password_agin, cases[i][1]);
			click(set, R.id.tv_head_right);
			assertEquals(cases[i][2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void phoneIsBoundAndTheAccountCentreComesBack()
	{
		AccountManagementActivity account = openAccountCentre("student3", "123456");
		assertEquals("未绑定", text(account, R.id.tv_phone_is_binding));
		click(account, R.id.rl_phone_binding);
		Intent intent = waitForStarted(account);
		// The centre marks this binding with 139 under find_password; the later binding launched
		// without that extra goes home instead.
		assertEquals(139, intent.getIntExtra("find_password", 0));
		BindingPhoneActivity binding = launch(BindingPhoneActivity.class, intent);
		sendCode(binding, "13900000101");
		// The code is taken from the server's lastSmsCode for the number that sendCode used.
		type(binding, R.id.et_verification_code, server.lastSmsCode("13900000101"));
		AccountManagementActivity back = open(binding, R.id.btn_immediately_binding, AccountManagementActivity.class).get();
		assertEquals("13900000101", text(back, R.id.tv_phone_is_binding));
		assertFalse(back.findViewById(R.id.rl_phone_binding).isEnabled());
		// a later phone binding (after registering, say) goes home again
		BindingPhoneActivity later = launch(BindingPhoneActivity.class, new Intent());
		click(later, R.id.btn_next_say_it);
		assertEquals(MainActivity.class.getName(), waitForStarted(later).getComponent().getClassName());
	}

	@Test
	public void emailAndSafetreeAreBound()
	{
		AccountManagementActivity account = openAccountCentre("student3", "123456");
		click(account, R.id.rl_email_address_binding);
		Intent emailIntent = waitForStarted(account);
		BindingEmailAddressActivity email = launch(BindingEmailAddressActivity.class, emailIntent);
		type(email, R.id.et_binding_email_address, "student3.mail.example");
		click(email, R.id.btn_save);
		assertEquals("亲，您输入的邮箱格式有误，请填写正确的邮箱地址！！", ShadowToast.getTextOfLatestToast());
		type(email, R.id.et_binding_email_address, "student3@mail.example");
		click(email, R.id.btn_save);
		confirm(CommonDialog.class);
		// The email screen's own result code and intent are passed on unchanged, so the test does
		// not depend on their values.
		shadowOf(account).receiveResult(emailIntent, shadowOf(email).getResultCode(), shadowOf(email).getResultIntent());
		assertEquals("student3@mail.example", text(account, R.id.tv_email_address_is_binding));

		click(account, R.id.rl_safetree_binding);
		Intent safetreeIntent = waitForStarted(account);
		BindingSafetreeActivity safetree = launch(BindingSafetreeActivity.class, safetreeIntent);
		type(safetree, R.id.et_safetree_username, "st20150001");
		type(safetree, R.id.et_safetree_password, "st123456");
		click(safetree, R.id.btn_safetree_login);
		// st20150001 is already bound to another account; st20150002 exists but st654321 is the
		// wrong password. Both refusals arrive as toasts after a request.
		assertEquals("该安全教育平台账号已绑定其他账号", waitForToast());
		type(safetree, R.id.et_safetree_username, "st20150002");
		type(safetree, R.id.et_safetree_password, "st654321");
		click(safetree, R.id.btn_safetree_login);
		assertEquals("安全教育平台账号或密码错误", waitForToast());
		type(safetree, R.id.et_safetree_password, "st123456");
		click(safetree, R.id.btn_safetree_login);
		confirm(CommonDialog.class);
		shadowOf(account).receiveResult(safetreeIntent, shadowOf(safetree).getResultCode(), shadowOf(safetree).getResultIntent());
		assertEquals("已绑定", text(account, R.id.tv_safetree_is_binding));

		// both are the account's now
		AccountManagementActivity again = openAccountCentre("student3", "123456");
		assertEquals("student3@mail.example", text(again, R.id.tv_email_address_is_binding));
		assertEquals("已绑定", text(again, R.id.tv_safetree_is_binding));
	}

	@Test
	public void qqWechatAndWeiboBindThroughTheSignIn()
	{
		final AccountManagementActivity account = openAccountCentre("student3", "123456");
		// signIn sets which openid the next sign-in with that platform yields; qqopenid0001
		// belongs to another account, so the first QQ bind is refused.
		signIn(QZone.NAME, "qqopenid0001");
		click(account, R.id.rl_qq_binding);
		assertEquals("该QQ已绑定其他账号", waitForToast());

		signIn(QZone.NAME, "qqopenid0101");
		signIn(Wechat.NAME, "wxopenid0101");
		signIn(SinaWeibo.NAME, "wbopenid0101");
		// The three binds are clicked without waiting in between, so the condition below waits
		// until all three labels read 已绑定.
		click(account, R.id.rl_qq_binding);
		click(account, R.id.rl_wechat_binding);
		click(account, R.id.rl_weibo_binding);
		waitFor(new Condition() {
			public boolean holds()
			{
				return "已绑定".equals(text(account, R.id.tv_qq_is_binding))
						&& "已绑定".equals(text(account, R.id.tv_wechat_is_binding))
						&& "已绑定".equals(text(account, R.id.tv_weibo_is_binding));
			}
		});
		AccountManagementActivity again = openAccountCentre("student3", "123456");
		assertEquals("已绑定", text(again, R.id.tv_qq_is_binding));
		assertEquals("已绑定", text(again, R.id.tv_wechat_is_binding));
		assertEquals("已绑定", text(again, R.id.tv_weibo_is_binding));
	}

	@Test
	public void logoutForgetsTheLoginAndTheNextStartAsksAgain()
	{
		AccountManagementActivity account = openAccountCentre("student1", "123456");
		click(account, R.id.rl_set_login_out);
		confirm(CommonDialog.class);
		// Logging out returns to the loading page and clears the stored user name and login type.
		assertEquals(LoadingPageActivity.class.getName(), waitForStarted(account).getComponent().getClassName());
		assertNull(SharedPreferencesUtil.getStringData(account, "youpuusername", null));
		// 0 is also the default passed here, so this holds whether the key was reset to 0 or
		// removed.
		assertEquals(0, SharedPreferencesUtil.getIntData(account, "logintype", 0));

		// the start screen stays: no login of its own comes back in a second
		LoadingPageActivity next = launch(LoadingPageActivity.class, null);
		runFor(1000);
		assertNull(shadowOf(next).getNextStartedActivity());
		assertFalse(next.isFinishing());
	}

	/** Logs in from the start, lands on the home screen and opens the account centre from the left menu. */
	private AccountManagementActivity openAccountCentre(String user, String password)
	{
		// The stored login type is removed before each launch, so one left by an earlier login in
		// the same test is not carried into this one.
		SharedPreferencesUtil.removeByKey(RuntimeEnvironment.getApplication(), "logintype");
		main = launch(MainActivity.class, login(user, password));
		click(main, R.id.ll_leftmenu_account);
		accountIntent = waitForStarted(main);
		// The second call in several tests relies on this check to show that a login with the new
		// details still reaches the home screen's menu.
		assertEquals(AccountManagementActivity.class.getName(), accountIntent.getComponent().getClassName());
		return launch(AccountManagementActivity.class, accountIntent);
	}

	private void confirm(Class<? extends Dialog> type)
	{
		// Waits for a dialog of the given class and presses its confirm button.
		click(waitForDialog(type), R.id.btn_confirm_dialog);
	}
}
