/*
 * Exercises the sky map: opening it from the review entry, refreshing planets from the server and
 * saving them, drilling into points, and switching subject with the result handed back to home. It
 * also covers a map that comes back on screen under a second one. SpaceViewGlobal is static and
 * shared by every map, so freshMap resets it before each test and closeMap tears down the surface
 * and the activity after it. open() builds the map and creates its surface. frame() draws the
 * layers, refresh() draws a frame and then runs the timer, and moveTo/tap/touch feed events
 * straight to the map view.
 */
package com.mimelin.wajueji.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.widget.BeginTestDialogNew;
import com.velvevel.spaceview.DrawLayer;
import com.velvevel.spaceview.PlanetLayer;
import com.velvevel.spaceview.SpaceView;
import com.velvevel.spaceview.SpaceViewGlobal;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;

/**
 * The knowledge sky map. The test draws the map's layers into a bitmap and runs their timer itself (the
 * surface of a SurfaceView draws nothing here, and the timer ticks every 10 s).
 */
public class SpaceActivityTest extends HomeTestCase
{
	/**
	 * The map currently under test. It is null until open() runs, every helper reads it, and a
	 * test may swap it when one map is stacked over another.
	 */
	private ActivityController<SpaceActivity> space;

	@Before
	public void freshMap()
	{
		// Static flags outlive a test, so each map starts uninitialised, out of automatic mode and
		// with an empty refresh list.
		SpaceViewGlobal.inited = false;
		SpaceViewGlobal.isAutomatic = false;
		SpaceViewGlobal.clearRefreshList();
	}

	@After
	public void closeMap()
	{
		if (space != null) {
			// Surfaces are destroyed first, then the activity is paused, stopped and destroyed;
			// tests call this mid-run too, and the next open() replaces the controller.
			for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
				callback.surfaceDestroyed(holder());
			}
			space.pause().stop().destroy();
		}
	}

	@Test
	public void reviewDrawsTheMapRefreshesItAndAPointOpensItsTest()
	{
		MainActivity main = home("student1");
		// Clearing the databases means the stars read back further down can only come from this
		// run.
		SpaceViewDBUtils.resetAllDatabase();
		click(main, R.id.ll_tongbu_fuxi);
		clickInPopup(main, R.id.rl_subject_review);
		Intent review = waitForStarted(main);
		assertEquals(SpaceActivity.class.getName(), review.getComponent().getClassName());
		open(review);
		// Opening loads the map data at once: the point's source module and the starting level are
		// already set.
		assertEquals("u1011", SpaceViewGlobal.data.get("p10111").getSource());
		assertEquals(2, SpaceViewGlobal.level);

		// the modules on screen are posted and get the student's stars (10111 and 10121 at grade 4)
		refresh("u11");
		assertEquals(6, SpaceViewGlobal.data.get("u11").getStar());
		// a finger lifted on the empty sky writes the refreshed planets to the database
		tap(1000, 150);
		assertEquals(6, SpaceViewDBUtils.getStarByRid(1, "u11").getStar());
		// the next time the map opens, the planets refreshed today are not posted again
		closeMap();
		open(review);
		// A frame alone, without the timer, is enough to queue the planets due for a refresh, so
		// it shows that u11 was left out.
		frame();
		assertFalse(SpaceViewGlobal.getUpdateList().contains(SpaceViewGlobal.data.get("u11")));

		// a module tests all of its points
		float[] module = moveTo("u11");
		tap(module[0], module[1]);
		// rl4_begin on the begin dialog starts the module's test; the intent is read before any
		// looper run can consume it.
		click(ShadowDialog.getLatestDialog(), R.id.rl4_begin);
		Intent moduleTest = shadowOf(space.get()).getNextStartedActivity();
		assertEquals("11", moduleTest.getStringExtra("unit"));
		waitForQuestion(launch(AnswerActivity.class, moduleTest), "下列各数中，是负数的是");

		// "+" three times: the points come up as planets
		for (int i = 0; i < 3; i++) {
			// The "+" control sits at (100, windowHeight − 240) in ratio-scaled units; with ratio
			// 2 and a height of 1280, that is (200, 800). Each tap starts an automatic zoom, and
			// waiting for it to end keeps the next tap from landing mid-animation, so three taps
			// take the level from 2 to 5.
			tap(100 * SpaceViewGlobal.ratio, SpaceViewGlobal.windowHeight - 240 * SpaceViewGlobal.ratio);
			waitFor(new Condition() {
				public boolean holds()
				{
					return !SpaceViewGlobal.isAutomatic;
				}
			});
		}
		assertEquals(5, SpaceViewGlobal.level);
		// The point is brought to the centre before the refresh so it is on screen and gets
		// posted.
		float[] at = moveTo("p10111");
		refresh("p10111");
		assertEquals(4, SpaceViewGlobal.data.get("p10111").getGrade());

		// Tapping the refreshed planet writes its grade to the database and opens its begin
		// dialog.
		tap(at[0], at[1]);
		assertEquals(4, SpaceViewDBUtils.getStarByRid(1, "p10111").getGrade());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BeginTestDialogNew && dialog.isShowing());
		assertEquals("正数和负数的概念", text(dialog, R.id.tv_name_begin));
		assertEquals("重新测试", text(dialog, R.id.tv_restart_begin));
		click(dialog, R.id.rl4_begin);
		Intent test = shadowOf(space.get()).getNextStartedActivity();
		assertEquals(AnswerActivity.class.getName(), test.getComponent().getClassName());
		assertEquals("10111", test.getStringExtra("point"));
		assertEquals("1011", test.getStringExtra("subunit"));
		assertEquals("101", test.getStringExtra("unit"));
	}

	@Test
	public void switchingSubjectKeepsTheOldSubjectsPointsAndTheModeGoesBack()
	{
		MainActivity main = home("student1");
		SpaceViewDBUtils.resetAllDatabase();
		click(main, R.id.ll_tongbu_fuxi);
		clickInPopup(main, R.id.rl_subject_review);
		ShadowActivity.IntentForResult review = shadowOf(main).getNextStartedActivityForResult();
		// The for-result intent is kept so the map's result can be replayed into home with the
		// matching intent.
		open(review.intent);
		// a refreshed point not yet written when physics is chosen
		PlanetLayer.updatePlanet("p10121", SpaceViewGlobal.PLANET_TYPE_POINT, 3, 0, 3, 0, 0, 0, 0);

		click(space.get(), R.id.ll_tongbu_fuxi);
		clickInPopup(space.get(), R.id.rl_subject_phy);
		assertEquals("2", GloableParams.SUBJECTID);
		assertEquals(2, SpaceViewGlobal.subject);
		assertEquals("物理", text(space.get(), R.id.tv_subject));
		assertTrue(SpaceViewGlobal.data.containsKey("u21"));
		assertEquals(3, SpaceViewDBUtils.getStarByRid(1, "p10121").getGrade());
		assertEquals(2, SpaceViewDBUtils.getStarByRid(1, "u1012").getStar());

		click(space.get(), R.id.ll_tongbu_fuxi);
		clickInPopup(space.get(), R.id.rl_subject_tongbu);
		assertTrue(space.get().isFinishing());
		// Choosing the textbook entry on the map finishes it with result code 104, which home
		// receives below.
		assertEquals(104, shadowOf(space.get()).getResultCode());

		// home shows the physics units; a textbook chosen later keeps its name, the map's change is not replayed
		shadowOf(main).receiveResult(review.intent, 104, null);
		waitForUnits(main, "机械运动");
		// the review item dismissed the popup but kept it, so the first tap only forgets it
		click(main, R.id.ll_tongbu_fuxi);
		click(main, R.id.ll_tongbu_fuxi);
		clickInPopup(main, R.id.rl_subject_phy);
		waitForUnits(main, "机械运动");
		click(main, R.id.tv_main_material);
		ShadowActivity.IntentForResult material = shadowOf(main).getNextStartedActivityForResult();
		ChoiceMaterialActivity choice = launch(ChoiceMaterialActivity.class, material.intent);
		ListView list = waitForList(choice, 3);
		// performItemClick at position 1 picks the list's second textbook; its result goes back to
		// home with code 102.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		shadowOf(main).receiveResult(material.intent, 102, shadowOf(choice).getResultIntent());
		waitForUnits(main, "运动的世界");
		assertEquals("当前:沪科版(点击更改)", text(main, R.id.tv_main_material));
	}

	/** A new student has no physics textbook yet; back from the map on physics, home loads the first one. */
	@Test
	public void physicsChosenOnTheMapWithoutATextbookGetsTheFirstOne()
	{
		MainActivity main = login("fresh1");
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_phase_chuzhong).performClick();
		waitForUnits(main, "有理数");
		click(main, R.id.ll_tongbu_fuxi);
		clickInPopup(main, R.id.rl_subject_review);
		ShadowActivity.IntentForResult review = shadowOf(main).getNextStartedActivityForResult();
		open(review.intent);
		click(space.get(), R.id.ll_tongbu_fuxi);
		clickInPopup(space.get(), R.id.rl_subject_phy);
		click(space.get(), R.id.ll_tongbu_fuxi);
		clickInPopup(space.get(), R.id.rl_subject_tongbu);
		shadowOf(main).receiveResult(review.intent, 104, null);
		waitForUnits(main, "机械运动");
		// Coming back on physics with no textbook chosen, home stores the first physics textbook's
		// id.
		assertEquals("2001", GloableParams.PHYID);
	}

	@Test
	public void aMapBackOnScreenOpensTheTestOfItsPlanet()
	{
		MainActivity main = home("student1");
		click(main, R.id.ll_tongbu_fuxi);
		clickInPopup(main, R.id.rl_subject_review);
		Intent review = waitForStarted(main);
		open(review);
		// open() overwrites the field, so the first map's controller is held here.
		ActivityController<SpaceActivity> first = space;
		// a second map over the first, closed again
		open(review);
		closeMap();
		// After closing the second map, the first is restored so that later actions and closeMap
		// act on it.
		space = first;
		// Pausing, resuming, idling and creating the surface again repeat what happens when the
		// map comes back on screen.
		space.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceCreated(holder());
		}

		float[] module = moveTo("u11");
		tap(module[0], module[1]);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's context may be a wrapper, so its base context is compared; it must be the
		// first map, not the destroyed second one.
		assertSame(space.get(), ((ContextWrapper) dialog.getContext()).getBaseContext());
		assertEquals("数与代数", text(dialog, R.id.tv_name_begin));
	}

	/** Opens the map and lets its surface be created, as the window does. */
	private void open(Intent intent)
	{
		// setup() runs create, start, resume and visible; the surface callbacks then complete what
		// the window would do.
		space = Robolectric.buildActivity(SpaceActivity.class, intent).setup();
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceCreated(holder());
		}
	}

	private org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder()
	{
		// The fake holder keeps the map's registered callbacks, which open() and closeMap() call
		// by hand.
		return shadowOf((SpaceView) space.get().findViewById(R.id.main_space_layout)).getFakeSurfaceHolder();
	}

	/** One frame, then the timer's tick; waits until the server's answer has reached the planet. */
	private void refresh(final String rid)
	{
		// The planet is captured before the timer runs, so the wait checks for the very object the
		// server's answer is added under.
		final SpaceRecodeBean planet = SpaceViewGlobal.data.get(rid);
		for (DrawLayer layer : frame()) {
			// The timer is called directly rather than waiting the 10 s between ticks.
			layer.timer();
		}
		waitFor(new Condition() {
			public boolean holds()
			{
				return SpaceViewGlobal.getRefreshList().contains(planet);
			}
		});
	}

	/** Draws one frame of the map's layers (the planets due for a refresh are queued); returns the layers. */
	private List<DrawLayer> frame()
	{
		// layerList is private, so it is read by reflection.
		List<DrawLayer> layers = ReflectionHelpers.getField(space.get().findViewById(R.id.main_space_layout), "layerList");
		// The bitmap is as large as the window so the layers draw their whole area.
		Canvas canvas = new Canvas(Bitmap.createBitmap((int) SpaceViewGlobal.windowWidth,
				(int) SpaceViewGlobal.windowHeight, Bitmap.Config.ARGB_8888));
		for (DrawLayer layer : layers) {
			layer.draw(canvas);
		}
		return layers;
	}

	/** Drags the map with one finger until the planet is in the middle; returns where it is then. */
	private float[] moveTo(String rid)
	{
		SpaceRecodeBean planet = SpaceViewGlobal.data.get(rid);
		float x = SpaceViewGlobal.windowWidth / 2;
		float y = SpaceViewGlobal.windowHeight / 2;
		// A planet's screen position is world × zoom − offset; with x1 500, zoom 2, offset 300 and
		// a 720 px window, dx = 1000 − 300 − 360 = 340, so the finger drags from 360 to 20.
		float dx = planet.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX - x;
		float dy = planet.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY - y;
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		touch(t, t + 50, MotionEvent.ACTION_MOVE, x - dx, y - dy);
		touch(t, t + 100, MotionEvent.ACTION_UP, x - dx, y - dy);
		// The position is computed again after the drag, when the offsets have changed, so it
		// should now lie near the middle.
		return new float[] { planet.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX,
				planet.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY };
	}

	private void tap(float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		// The up comes 50 ms after the down at the same point, with a shared down time, so it
		// reads as a tap.
		touch(t, t + 50, MotionEvent.ACTION_UP, x, y);
	}

	private void touch(long down, long time, int action, float x, float y)
	{
		// The event goes straight to the map view's onTouchEvent, so no parent or child dispatch
		// takes part.
		space.get().findViewById(R.id.main_space_layout).onTouchEvent(MotionEvent.obtain(down, time, action, x, y, 0));
	}
}
