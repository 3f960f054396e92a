/*
 * Walks the more screen's rows: feedback, version information, about and the agreement. It then
 * checks the update check against a newer server version and an unreachable host, and checks the
 * back key on a child screen and on home.
 */
package com.mimelin.wajueji.activity.setting.accountcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;
import com.mimelin.wajueji.widget.CommonDialog;

public class MoreThanTest extends AppTestCase
{
	@Test
	public void moreOpensFeedbackVersionAboutAndAgreement()
	{
		MoreThanActivity more = open(home("student1"), R.id.ll_leftmenu_more, MoreThanActivity.class).get();

		FeedBackActivity feedback = open(more, R.id.rl_feedback, FeedBackActivity.class).get();
		click(feedback, R.id.tv_head_right);
		// Empty feedback is refused at once, read from the latest toast. Sent feedback closes the
		// screen after the success toast.
		assertEquals("亲，输入的内容不能为空哦！！！", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.et_feedback, "希望多一些物理题");
		click(feedback, R.id.tv_head_right);
		assertEquals("发送成功，谢谢您的建议", waitForToast());
		assertTrue(feedback.isFinishing());

		VersionInfoActivity version = open(more, R.id.rl_version_information, VersionInfoActivity.class).get();
		assertEquals("1.0", text(version, R.id.tv_version_number));
		click(version, R.id.btn_check_update);
		// With no newer version set on the server, the check ends in a one-line dialog saying the
		// app is current.
		assertEquals("当前已经是最新版本", text(waitForDialog(CommonDialog.class), R.id.tv_dialog_one));

		AboutUsActivity about = open(more, R.id.rl_about_us, AboutUsActivity.class).get();
		assertTrue(text(about, R.id.tv_about_us_content).startsWith("        示例科技"));

		AgreementReleaseNotesActivity agreement = open(more, R.id.rl_agreement_release_notes,
				AgreementReleaseNotesActivity.class).get();
		assertTrue(text(agreement, R.id.tv_protocol_version_statement).contains("著作权"));
	}

	/** The check sends the app's version (1.0, from the manifest); a server holding a newer one offers the download. */
	@Test
	public void updateCheckOffersTheDownloadAndReportsAFailedCheck()
	{
		// 1.0.1 is newer than the app's 1.0, so the dialog offers the upgrade, and confirming
		// hands the download link to the system as a view intent.
		server.setVersion("1.0.1");
		VersionInfoActivity version = launch(VersionInfoActivity.class, new Intent());
		click(version, R.id.btn_check_update);
		Dialog dialog = waitForDialog(CommonDialog.class);
		assertEquals("发现新版本，是否升级", text(dialog, R.id.tv_dialog_one));
		click(dialog, R.id.btn_confirm_dialog);
		Intent download = waitForStarted(version);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://download.vendor.example/app", download.getDataString());

		// nothing answers: the check says the network failed
		System.setProperty("wajueji.api.host", "http://127.0.0.1:1");
		click(version, R.id.btn_check_update);
		assertEquals("网络连接失败，请稍后重试", waitForToast());
	}

	/** The back key leaves a screen with a way back as its 返回 does; on home the first press only warns. */
	@Test
	public void backKeyGoesBackToTheScreenBefore()
	{
		MainActivity home = home("student1");
		MoreThanActivity more = open(home, R.id.ll_leftmenu_more, MoreThanActivity.class).get();
		more.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(more.isFinishing());

		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
	}
}
