/*
 * Opens the task box from the home screen's left menu for two students with different sign-in
 * histories. It checks the daily sign-in, its coin reward and the reward claims on the task list.
 * Coin totals are read through GloableParams, so every expected sum rests on the student's balance
 * before the test. openTaskBox is the shared entry point for both tests.
 */
package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Test;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.MainActivity;

public class TaskBoxTest extends AppTestCase
{
	// rows: 0 daily header, 1 测试, 2 视频, 3 newbie header, 4 个人资料, 5 手机号, 6 家长, 7 学习风格
	private TaskBoxActivity openTaskBox(MainActivity main)
	{
		final TaskBoxActivity box = open(main, R.id.ll_leftmenu_task, TaskBoxActivity.class).get();
		// The sign-in button turning visible is the signal that the box has finished loading, so
		// rows and counters are read only after it.
		waitFor(new Condition() {
			public boolean holds()
			{
				return box.findViewById(R.id.btn_sign_in_now).getVisibility() == View.VISIBLE;
			}
		});
		return box;
	}

	@Test
	public void signInAndTaskRewardsAndANewbieTaskFromTheLeftMenu()
	{
		TaskBoxActivity box = openTaskBox(home("student1"));
		assertEquals("05", text(box, R.id.tv_sign_in_totalday));

		click(box, R.id.btn_sign_in_now);
		assertEquals("恭喜你，领取了5金币", waitForToast());
		assertEquals("已签到", text(box, R.id.btn_sign_in_now));
		assertEquals("06", text(box, R.id.tv_sign_in_totalday));
		// 105 after a 5-coin sign-in means student1 starts with 100, and the profile claim below
		// brings the balance to 125.
		assertEquals(Integer.valueOf(105), GloableParams.coin);

		ListView tasks = (ListView) box.findViewById(R.id.lv_everyday_task);
		View profile = row(tasks, 4);
		assertEquals("完善个人资料", text(profile, R.id.tv_task_description));
		assertEquals("已经完成", text(row(tasks, 5), R.id.btn_completed_immediately));
		Button claim = (Button) profile.findViewById(R.id.btn_completed_immediately);
		assertEquals("领取奖励", claim.getText().toString());
		claim.performClick();
		assertEquals("恭喜你，领取了20金币", waitForToast());
		// After one claim the button is disabled.
		assertFalse(claim.isEnabled());
		assertEquals(Integer.valueOf(125), GloableParams.USERINFO.getUserinfo().getAccount().getCoin());

		View style = row(tasks, 7);
		assertEquals("立即完成", text(style, R.id.btn_completed_immediately));
		style.findViewById(R.id.btn_completed_immediately).performClick();
		follow(box, LearningStyleActivity.class);
		// Opening the learning-style task finishes the task box instead of leaving it under the
		// new screen.
		assertTrue(box.isFinishing());
	}

	@Test
	public void the28thSignInPaysTheMonthlyRewardAndATaskClaimedThatDayPaysItsOwn()
	{
		MainActivity main = home("student2");
		TaskBoxActivity box = openTaskBox(main);
		click(box, R.id.btn_sign_in_now);
		// The counter reads 28 after this sign-in, so this press pays the 200-coin monthly reward
		// instead of the usual 5.
		assertEquals("恭喜你，领取了200金币", waitForToast());
		assertEquals("28", text(box, R.id.tv_sign_in_totalday));

		row((ListView) box.findViewById(R.id.lv_everyday_task), 4).findViewById(R.id.btn_completed_immediately).performClick();
		assertEquals("恭喜你，领取了20金币", waitForToast());
		// 520 = 300 coins before + 200 for the 28th sign-in + 20 for the profile task.
		assertEquals(Integer.valueOf(520), GloableParams.coin);

		// the same day the sign-in and the task stay done
		box = openTaskBox(main);
		assertEquals("已签到", text(box, R.id.btn_sign_in_now));
		// Row 4 is the profile task claimed above.
		assertEquals("已经完成", text(row((ListView) box.findViewById(R.id.lv_everyday_task), 4), R.id.btn_completed_immediately));
	}
}
