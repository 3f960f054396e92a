/*
 * Covers logins through the other platforms reached from the start screen's more-logins link. The
 * QQ, WeChat and Weibo rows use accounts preset with signIn; the safetree form has its own account
 * and password. Known accounts go straight to the home screen with a fixed uid, while new ones
 * pass through identity choice and a skipped phone binding. Each test then checks that a fresh
 * start screen logs in again the same way by itself.
 */
package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.activity.plugin.web.WebPersonInfoActivity;

public class LoginMoreTest extends AppTestCase
{
	@Test
	public void qqWechatAndWeiboLogInAndAreReplayedAtTheNextStart()
	{
		// All three platforms are signed in before the screen opens, so tapping a row needs no
		// sign-in step.
		signIn(QZone.NAME, "qqopenid0001");
		signIn(Wechat.NAME, "wxopenid0001");
		signIn(SinaWeibo.NAME, "wbopenid0001");
		LoginMoreActivity more = openLoginMore();
		int[] rows = {R.id.rl_qqlogin, R.id.rl_wechatlogin, R.id.rl_weibologin};
		String[] uids = {"50001", "50002", "50003"};
		// rows and uids pair by index, so rows[0] expects 50001, and so on. Each round replays its
		// login before the next row is tapped, so the saved login is replaced every time.
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			assertEquals(MainActivity.class.getName(), waitForStarted(more).getComponent().getClassName());
			assertEquals(uids[i], GloableParams.UID);

			// Clearing UID makes sure the value checked next comes from the automatic login, not
			// from the tap.
			GloableParams.UID = null;
			assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
			assertEquals(uids[i], GloableParams.UID);
		}
	}

	@Test
	public void safetreeAccountLogsInAndIsReplayedAtTheNextStart()
	{
		SafetreeActivity safetree = open(openLoginMore(), R.id.rl_safetreelogin, SafetreeActivity.class).get();
		type(safetree, R.id.et_safetree_username, "st20150001");
		type(safetree, R.id.et_safetree_password, "wrongpass");
		click(safetree, R.id.btn_safetree_login);
		// A wrong password shows the server's message as a toast and leaves the form on screen for
		// another try.
		assertEquals("安全教育平台账号或密码错误", waitForToast());

		type(safetree, R.id.et_safetree_password, "st123456");
		click(safetree, R.id.btn_safetree_login);
		assertEquals(MainActivity.class.getName(), waitForStarted(safetree).getComponent().getClassName());
		assertEquals("60001", GloableParams.UID);

		GloableParams.UID = null;
		assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
		assertEquals("60001", GloableParams.UID);
	}

	@Test
	public void newQqAccountChoosesStudentSkipsBindingAndStaysAQqLogin()
	{
		signIn(QZone.NAME, "qqopenid0777");
		LoginMoreActivity more = openLoginMore();
		click(more, R.id.rl_qqlogin);
		Intent home = chooseAndSkipBinding(waitForStarted(more), R.id.iv_identity_student);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// A new QQ account that skipped binding reaches home with needinfo set to true.
		assertTrue(home.getBooleanExtra("needinfo", false));

		// The new account's login is saved as a QQ login, so the next start goes home again
		// without the identity screen.
		assertEquals(MainActivity.class.getName(), nextStart().getComponent().getClassName());
	}

	@Test
	public void newSafetreeAccountChoosesParentSkipsBindingAndStaysASafetreeLogin()
	{
		SafetreeActivity safetree = open(openLoginMore(), R.id.rl_safetreelogin, SafetreeActivity.class).get();
		type(safetree, R.id.et_safetree_username, "st20150002");
		type(safetree, R.id.et_safetree_password, "st123456");
		click(safetree, R.id.btn_safetree_login);
		Intent home = chooseAndSkipBinding(waitForStarted(safetree), R.id.iv_identity_parent);
		// Choosing parent leads to the parents' page instead of the home screen.
		assertEquals(WebPersonInfoActivity.class.getName(), home.getComponent().getClassName());

		assertEquals(WebPersonInfoActivity.class.getName(), nextStart().getComponent().getClassName());
	}

	private LoginMoreActivity openLoginMore()
	{
		// Each call builds a fresh start screen and follows the tap on its more-logins link.
		return open(launch(LoadingPageActivity.class, null), R.id.ll_login_more, LoginMoreActivity.class).get();
	}
}
