package com.mimelin.wajueji.activity.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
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
		signIn(QZone.NAME, "qqopenid0001");
		signIn(Wechat.NAME, "wxopenid0001");
		signIn(SinaWeibo.NAME, "wbopenid0001");
		LoginMoreActivity more = openLoginMore();
		int[] rows = {R.id.rl_qqlogin, R.id.rl_wechatlogin, R.id.rl_weibologin};
		String[] uids = {"50001", "50002", "50003"};
		for (int i = 0; i < rows.length; i++) {
			click(more, rows[i]);
			assertEquals(MainActivity.class.getName(), waitForStarted(more).getComponent().getClassName());
			assertEquals(uids[i], GloableParams.UID);

			GloableParams.UID = null;
			LoadingPageActivity next = launch(LoadingPageActivity.class, null);
			assertEquals(MainActivity.class.getName(), waitForStarted(next).getComponent().getClassName());
			assertEquals(uids[i], GloableParams.UID);
		}
	}

	@Test
	public void safetreeAccountLogsInAndIsReplayedAtTheNextStart()
	{
		LoginMoreActivity more = openLoginMore();
		click(more, R.id.rl_safetreelogin);
		SafetreeActivity safetree = launch(SafetreeActivity.class, waitForStarted(more));
		type(safetree, R.id.et_safetree_username, "st20150001");
		type(safetree, R.id.et_safetree_password, "wrongpass");
		click(safetree, R.id.btn_safetree_login);
		assertEquals("安全教育平台账号或密码错误", waitForToast());

		type(safetree, R.id.et_safetree_password, "st123456");
		click(safetree, R.id.btn_safetree_login);
		assertEquals(MainActivity.class.getName(), waitForStarted(safetree).getComponent().getClassName());
		assertEquals("60001", GloableParams.UID);

		GloableParams.UID = null;
		LoadingPageActivity next = launch(LoadingPageActivity.class, null);
		assertEquals(MainActivity.class.getName(), waitForStarted(next).getComponent().getClassName());
		assertEquals("60001", GloableParams.UID);
	}

	@Test
	public void newQqAccountChoosesStudentSkipsBindingAndStaysAQqLogin()
	{
		GloableParams.BingdingPhone = 0;
		signIn(QZone.NAME, "qqopenid0777");
		LoginMoreActivity more = openLoginMore();
		click(more, R.id.rl_qqlogin);
		Intent home = chooseAndSkipBinding(waitForStarted(more), R.id.iv_identity_student);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());

		LoadingPageActivity next = launch(LoadingPageActivity.class, null);
		assertEquals(MainActivity.class.getName(), waitForStarted(next).getComponent().getClassName());
	}

	@Test
	public void newSafetreeAccountChoosesParentSkipsBindingAndStaysASafetreeLogin()
	{
		LoginMoreActivity more = openLoginMore();
		click(more, R.id.rl_safetreelogin);
		SafetreeActivity safetree = launch(SafetreeActivity.class, waitForStarted(more));
		type(safetree, R.id.et_safetree_username, "st20150002");
		type(safetree, R.id.et_safetree_password, "st123456");
		click(safetree, R.id.btn_safetree_login);
		Intent home = chooseAndSkipBinding(waitForStarted(safetree), R.id.iv_identity_parent);
		assertEquals(WebPersonInfoActivity.class.getName(), home.getComponent().getClassName());

		LoadingPageActivity next = launch(LoadingPageActivity.class, null);
		assertEquals(WebPersonInfoActivity.class.getName(), waitForStarted(next).getComponent().getClassName());
	}

	/** The account the sign-in stand-in of the platform signs in with. */
	private void signIn(String platform, String openid)
	{
		PlatformDb db = ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), platform).getDb();
		db.putUserId(openid);
		db.putToken("token-" + openid);
	}

	private LoginMoreActivity openLoginMore()
	{
		LoadingPageActivity loading = launch(LoadingPageActivity.class, null);
		click(loading, R.id.ll_login_more);
		return launch(LoginMoreActivity.class, waitForStarted(loading));
	}

	/** From the identity screen: picks the identity, confirms, skips the phone binding; returns where it goes. */
	private Intent chooseAndSkipBinding(Intent identity, int image)
	{
		assertEquals(SelectIdentityActivity.class.getName(), identity.getComponent().getClassName());
		SelectIdentityActivity select = launch(SelectIdentityActivity.class, identity);
		click(select, image);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_dialog).performClick();
		Intent bind = waitForStarted(select);
		assertEquals(BindingPhoneActivity.class.getName(), bind.getComponent().getClassName());
		BindingPhoneActivity binding = launch(BindingPhoneActivity.class, bind);
		click(binding, R.id.btn_next_say_it);
		return waitForStarted(binding);
	}
}
