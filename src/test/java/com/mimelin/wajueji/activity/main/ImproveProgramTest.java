/*
 * Drives the improvement plan screen and its history cover flow. The lamp on home opens the plan,
 * and the header's right item starts the history screen. A swipe or tap on the cover flow picks a
 * plan, and the test hands that result back to the plan screen itself. history() clicks and checks
 * the started intent. touch() sends one down/up pair and then drains the main looper, so the
 * flow's reaction has run before anything is asserted. Because results are never delivered on
 * their own here, receiveResult must come after the history screen has finished.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;

/**
 * The improvement plan behind the lamp and the earlier plans in the cover flow.
 */
public class ImproveProgramTest extends HomeTestCase
{
	@Test
	public void lampShowsThePlanAndHistoryReturnsAnEarlierOne()
	{
		// The plan loads asynchronously; waiting for the generation time first means every other
		// field read below has already been filled.
		ImproveProgramActivity plan = open(home("student1"), R.id.ll_lamp, ImproveProgramActivity.class).get();
		waitForText(plan, R.id.tv_row5_1_implove, "方案于2015.09.20 18:30 生成");
		assertEquals("小明 同学您好：", text(plan, R.id.tv_welcom_row1_improve));
		assertEquals("89", text(plan, R.id.tv_analyze2_circle_improve));
		assertEquals("105", text(plan, R.id.tv_target2_circle_improve));
		assertEquals("8/节", text(plan, R.id.tv_row3_1));
		assertEquals("3/周", text(plan, R.id.tv_row3_2));
		assertEquals("400/元", text(plan, R.id.tv_row3_3));
		assertEquals("雁塔区第一中学为您服务", text(plan, R.id.tv_row5_2_implove));
		GridView weak = (GridView) plan.findViewById(R.id.gv_implove);
		assertEquals(3, weak.getAdapter().getCount());
		// Passing null as the convert view makes the adapter inflate and bind the third cell
		// fresh, so the check reads the adapter's binding rather than the grid's layout.
		View third = weak.getAdapter().getView(2, null, weak);
		assertEquals("有理数的分类", text(third, R.id.tv_item_implove));
		assertTrue(third.findViewById(R.id.iv1_item_implove).isSelected());
		assertFalse(third.findViewById(R.id.iv2_item_implove).isSelected());

		// The started intent is kept because receiveResult further down must be given this same
		// intent for the result to reach the plan screen.
		Intent started = history(plan);
		HistoryProgramActivity history = launch(HistoryProgramActivity.class, started);
		waitForText(history, R.id.tv_total_history, "/2");
		assertEquals("1", text(history, R.id.tv_current_history));
		assertEquals("方案于 2015.09.20 18:30 生成", text(history, R.id.tv_create_time_history));
		View flow = history.findViewById(R.id.coverflow);
		// The finger goes down 200 px right of the centre and lifts 200 px left of it, which moves
		// the flow one card on, from 1 of 2 to 2 of 2.
		touch(flow, flow.getWidth() / 2 + 200, flow.getWidth() / 2 - 200);
		waitForText(history, R.id.tv_current_history, "2");
		assertEquals("方案于 2015.09.05 18:30 生成", text(history, R.id.tv_create_time_history));
		// Down and up at the very centre is a tap on the centred card; the screen finishes with
		// that plan as its result, so isFinishing turns true.
		touch(flow, flow.getWidth() / 2, flow.getWidth() / 2);
		assertTrue(history.isFinishing());

		// The history screen's result code and intent are replayed into the plan screen by hand,
		// which then shows the older plan's figures in place of the current ones.
		shadowOf(plan).receiveResult(started, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
		assertEquals("82", text(plan, R.id.tv_analyze2_circle_improve));
		assertEquals("12/节", text(plan, R.id.tv_row3_1));
		assertEquals("方案于2015.09.05 18:30 生成", text(plan, R.id.tv_row5_1_implove));
	}

	@Test
	public void withoutPlansBothScreensSaySo()
	{
		ImproveProgramActivity plan = open(home("student2"), R.id.ll_lamp, ImproveProgramActivity.class).get();
		// This student has no plan, so the plan screen reports a toast instead of filling its
		// fields.
		waitForToast("服务器错误");

		HistoryProgramActivity history = launch(HistoryProgramActivity.class, history(plan));
		// With only the current plan there is nothing to flip through, so the history screen
		// toasts and finishes at once.
		waitForToast("只有当前这一个方案");
		assertTrue(history.isFinishing());
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void onASmallScreenTheCardsKeepTheirMarginsAndTheCurrentPlanComesBackOnTop()
	{
		ImproveProgramActivity plan = open(home("student1"), R.id.ll_lamp, ImproveProgramActivity.class).get();
		waitForText(plan, R.id.tv_row5_1_implove, "方案于2015.09.20 18:30 生成");
		ActivityController<HistoryProgramActivity> history = Robolectric.buildActivity(HistoryProgramActivity.class,
				history(plan)).setup();
		waitForText(history.get(), R.id.tv_total_history, "/2");
		TextView subject = ReflectionHelpers.getField(history.get(), "tv_subject_history_view");
		// RATIO is first asserted below 1 so the margin check really exercises scaling; if RATIO
		// were 0.9, the expected margin would be (int) 54.0 = 54.
		assertTrue(GloableParams.RATIO < 1);
		assertEquals((int) (60 * GloableParams.RATIO),
				((RelativeLayout.LayoutParams) subject.getLayoutParams()).leftMargin);

		// back to the screen after a swipe, the plan it was opened with is on top again
		View flow = history.get().findViewById(R.id.coverflow);
		// A shorter swipe of ±150 px still moves one card on, as the "2" below confirms.
		touch(flow, flow.getWidth() / 2 + 150, flow.getWidth() / 2 - 150);
		assertEquals("2", text(history.get(), R.id.tv_current_history));
		// Pausing and resuming, then idling so the posted work runs, brings the counter back to
		// the first card.
		history.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1", text(history.get(), R.id.tv_current_history));
	}

	/** Taps "历史" on the plan; returns the intent it starts. */
	private Intent history(ImproveProgramActivity plan)
	{
		click(plan, R.id.tv_head_right);
		Intent started = shadowOf(plan).getNextStartedActivity();
		assertEquals(HistoryProgramActivity.class.getName(), started.getComponent().getClassName());
		return started;
	}

	/** A finger put down at x and lifted at toX, in the middle of the view's height. */
	private void touch(View view, float x, float toX)
	{
		long t = SystemClock.uptimeMillis();
		// getHeight() is an int, so the halving truncates before the value becomes a float, e.g.
		// 301 gives 150.0.
		float y = view.getHeight() / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event shares the down time t and comes 100 ms later, so the flow sees a single
		// gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void waitForToast(final String text)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				// Only the newest toast is compared; polling continues until it carries the
				// expected text.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}
}
