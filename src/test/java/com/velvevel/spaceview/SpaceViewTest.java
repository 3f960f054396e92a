/*
 * Drives SpaceView inside a Robolectric SpaceActivity with built touch events and checks zoom
 * levels, panning limits, the drawing thread and a point's grade after a test taken from the map.
 * The view's state lives in the static SpaceViewGlobal fields, so open clears two of them and
 * builds a fresh activity. It then fires the fake surface holder's callbacks by hand, and close
 * undoes that in the mirrored order. button taps the menu and waits until any automatic zoom has
 * ended. touch builds multi-finger events at one height, so only x distances matter. Tests that
 * change GloableParams close the activity from @Before first and then open a new one.
 */
package com.velvevel.spaceview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.webkit.WebView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.GloableParams;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.main.AnswerActivity;
import com.mimelin.wajueji.activity.main.SpaceActivity;
import com.velvevel.spaceview.bean.SpaceRecodeBean;
import com.velvevel.spaceview.utils.SpaceViewDBUtils;

/**
 * The map's zoom levels: two fingers zoom about the middle of the screen within MinZoom..MaxZoom, the menu's
 * "+" and "−" animate to the next threshold, one finger moves the map no further than its edges.
 */
public class SpaceViewTest extends AppTestCase
{
	private ActivityController<SpaceActivity> space;
	private SpaceView view;
	/**
	 * Down time shared by the events of one gesture; 0 means the next touch starts a new gesture
	 * and stamps it.
	 */
	private long down;

	@Before
	public void openJuniorMath()
	{
		GloableParams.SUBJECTID = "1";
		GloableParams.PHASEID = "1";
		open();
	}

	private void open()
	{
		// Clears static flags left over by the previous test, since SpaceViewGlobal outlives each
		// activity.
		SpaceViewGlobal.inited = false;
		SpaceViewGlobal.isAutomatic = false;
		space = Robolectric.buildActivity(SpaceActivity.class, new Intent()).setup();
		view = (SpaceView) space.get().findViewById(R.id.main_space_layout);
		// Robolectric's fake holder does not announce a surface by itself, so the view gets
		// surfaceCreated here as it would on a device.
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceCreated(holder());
		}
	}

	@After
	public void close()
	{
		// Mirrors open(): the surface is torn down before the activity is paused, stopped and
		// destroyed.
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceDestroyed(holder());
		}
		space.pause().stop().destroy();
	}

	@Test
	public void plusAndMinusStepThroughTheLevels()
	{
		// The map opens exactly at the first zoom threshold, which is already level 2;
		// getLevelByZoom below keeps level 1 for zooms under it.
		assertEquals(SpaceViewGlobal.zoomLevel1, SpaceViewGlobal.zoom, 0);
		assertEquals(2, SpaceViewGlobal.level);
		float r = SpaceViewGlobal.ratio;
		float[] in = { SpaceViewGlobal.zoomLevel2, SpaceViewGlobal.zoomLevel3, SpaceViewGlobal.zoomLevel4 };
		for (int i = 0; i < in.length; i++) {
			// The "+" button sits 100 by 240 ratio-scaled pixels from the bottom-left corner; each
			// tap reaches at least the next threshold and raises the level by one, to 3, 4 and
			// then 5.
			button(100 * r, SpaceViewGlobal.windowHeight - 240 * r);
			assertTrue(SpaceViewGlobal.zoom >= in[i]);
			assertEquals(3 + i, SpaceViewGlobal.level);
		}
		// At level 5 another "+" changes nothing: the zoom stays exactly where the last step
		// ended.
		float top = SpaceViewGlobal.zoom;
		button(100 * r, SpaceViewGlobal.windowHeight - 240 * r);
		assertEquals(top, SpaceViewGlobal.zoom, 0);

		float[] out = { SpaceViewGlobal.zoomLevel3, SpaceViewGlobal.zoomLevel2, SpaceViewGlobal.zoomLevel1 };
		for (int i = 0; i < out.length; i++) {
			// The "−" button is 140 scaled pixels lower; each step out is compared with its
			// threshold allowing 0.05 × ratio of difference, ending back at zoomLevel1 and level
			// 2.
			button(100 * r, SpaceViewGlobal.windowHeight - 100 * r);
			assertEquals(out[i], SpaceViewGlobal.zoom, 0.05f * r);
		}
		assertEquals(2, SpaceViewGlobal.level);
		// Each threshold reached starts the next level: just under zoomLevel1 is 1, zoomLevel2 is
		// already 3, zoomLevel3 is 4 and MaxZoom is 5.
		assertEquals(1, view.getLevelByZoom(SpaceViewGlobal.zoomLevel1 - 0.01f));
		assertEquals(3, view.getLevelByZoom(SpaceViewGlobal.zoomLevel2));
		assertEquals(4, view.getLevelByZoom(SpaceViewGlobal.zoomLevel3));
		assertEquals(5, view.getLevelByZoom(SpaceViewGlobal.MaxZoom));
	}

	@Test
	public void twoFingersZoomAboutTheMiddleAndOneFingerStaysOnTheMap()
	{
		// The map x under the screen's middle, in unzoomed map units; a zoom about the middle must
		// leave it there.
		float middle = (SpaceViewGlobal.offsetX + SpaceViewGlobal.windowWidth / 2) / SpaceViewGlobal.zoom;
		float zoom = SpaceViewGlobal.zoom;
		touch(MotionEvent.ACTION_DOWN, 200);
		// Second finger down at x 880; pointer index 1 is put in the action's index bits, and the
		// fingers start 680 apart.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 880);
		// Both fingers move 50 outward to a spread of 780; the assertion below shows this first
		// move, not the 680 at pointer-down, is the reference spread.
		touch(MotionEvent.ACTION_MOVE, 150, 930);
		touch(MotionEvent.ACTION_MOVE, -300, 1380);
		// A spread of 1680 against 780 scales the zoom by about 2.15, which lands in level 3, and
		// the middle of the screen keeps its map x within half a unit.
		assertEquals(zoom * 1680 / 780, SpaceViewGlobal.zoom, 0.001f);
		assertEquals(3, SpaceViewGlobal.level);
		assertEquals(middle, (SpaceViewGlobal.offsetX + SpaceViewGlobal.windowWidth / 2) / SpaceViewGlobal.zoom, 0.5f);
		// A spread of 7080 would scale far past MaxZoom, so the zoom is clamped to exactly
		// MaxZoom.
		touch(MotionEvent.ACTION_MOVE, -3000, 4080);
		assertEquals(SpaceViewGlobal.MaxZoom, SpaceViewGlobal.zoom, 0);
		assertEquals(5, SpaceViewGlobal.level);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -3000, 4080);
		touch(MotionEvent.ACTION_UP, -3000);

		// Clears the shared down time so the one-finger gesture below gets its own.
		down = 0;
		touch(MotionEvent.ACTION_DOWN, 100);
		// A drag of 99900 pixels to the right pulls the map past its left edge; offsetX stops at
		// 0.
		touch(MotionEvent.ACTION_MOVE, 100000);
		assertEquals(0, SpaceViewGlobal.offsetX, 0);
		touch(MotionEvent.ACTION_MOVE, -100000);
		// Dragged the other way, offsetX stops at the right edge: the map width at the current
		// zoom minus the window width.
		assertEquals(SpaceViewGlobal.mapWidth * SpaceViewGlobal.zoom - SpaceViewGlobal.windowWidth,
				SpaceViewGlobal.offsetX, 0.5f);
		touch(MotionEvent.ACTION_UP, -100000);
		// Letting go after a plain drag starts no automatic movement.
		assertFalse(SpaceViewGlobal.isAutomatic);
	}

	@Test
	public void aMoveToWhereTheMapIsLeavesTheFingersTheMap()
	{
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100000, 100000, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100000, 100000, 0));
		// Both offsets clamp at 0, so the map's top-left corner is on screen.
		assertEquals(0, SpaceViewGlobal.offsetX, 0);
		assertEquals(0, SpaceViewGlobal.offsetY, 0);
		// the top left corner is already in place: nothing to animate
		view.moveTo(0, 0, 500);
		// 100 is well short of the 500 given to moveTo, so a false isAutomatic shows that the move
		// never began, rather than that it ended.
		runFor(100);
		assertFalse(SpaceViewGlobal.isAutomatic);
	}

	@Test
	public void theLeftMenuStopsTheDrawingBeforeItOpens()
	{
		// mThread is a private field of SpaceView; it is read by reflection so the test can watch
		// the drawing thread itself.
		Thread drawing = ReflectionHelpers.getField(view, "mThread");
		assertTrue(drawing.isAlive());
		space.get().findViewById(R.id.iv_left_menu).performClick();
		// The thread is already dead when performClick returns, so opening the left menu waits for
		// the drawing thread to end.
		assertFalse(drawing.isAlive());
	}

	@Test
	public void aMapWithoutSubjectTakesTaps()
	{
		// Closes the activity opened by @Before, so a new one reads the empty SUBJECTID.
		close();
		GloableParams.SUBJECTID = "";
		open();
		// An empty subject id gives subject 0.
		assertEquals(0, SpaceViewGlobal.subject);
		button(100 * SpaceViewGlobal.ratio, SpaceViewGlobal.windowHeight - 240 * SpaceViewGlobal.ratio);
		// The tap on "+" goes through without an error and leaves the zoom at the first threshold.
		assertEquals(SpaceViewGlobal.zoomLevel1, SpaceViewGlobal.zoom, 0);
	}

	@Test
	public void aRefreshLeftUnwrittenDoesNotUndoATestTakenMeanwhile()
	{
		close();
		home("student1");
		SpaceViewDBUtils.resetAllDatabase();
		open();
		// Three "+" taps take the map from level 2 to level 5, the deepest level, which holds
		// single points such as p10112.
		for (int i = 0; i < 3; i++) {
			button(100 * SpaceViewGlobal.ratio, SpaceViewGlobal.windowHeight - 240 * SpaceViewGlobal.ratio);
		}
		// 有理数的分类 (grade 1 on the server, 0 here) tapped; the server's answer comes while its dialog shows
		final SpaceRecodeBean point = SpaceViewGlobal.data.get("p10112");
		// The 1000 run below covers the 500 given to moveTo, so the view has arrived before the
		// point is tapped.
		view.moveTo(point.getX1(), point.getY1(), 500);
		runFor(1000);
		// Map coordinates become screen coordinates by scaling with the zoom and subtracting the
		// offsets.
		button(point.getX1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetX,
				point.getY1() * SpaceViewGlobal.zoom - SpaceViewGlobal.offsetY);
		List<DrawLayer> layers = ReflectionHelpers.getField(view, "layerList");
		// Each layer is driven by hand: one draw onto a 1×1 bitmap and one timer tick.
		for (DrawLayer layer : layers) {
			layer.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
			layer.timer();
		}
		// Waits until the tapped point is in the refresh list, so a refresh is pending while its
		// dialog shows.
		waitFor(new Condition() {
			public boolean holds()
			{
				return SpaceViewGlobal.getRefreshList().contains(point);
			}
		});

		// the test, answered right, gives the point grade 4; then the map is back and touched
		ShadowDialog.getLatestDialog().findViewById(R.id.rl4_begin).performClick();
		// Leaving for the test: the surface goes, and the map activity is paused and stopped but
		// not destroyed, as when another activity covers it.
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceDestroyed(holder());
		}
		space.pause().stop();
		// The Intent the map started is used to build the AnswerActivity here, so the answer
		// screen runs in this test.
		AnswerActivity answer = Robolectric.buildActivity(AnswerActivity.class,
				shadowOf(space.get()).getNextStartedActivity()).setup().get();
		final WebView page = (WebView) answer.findViewById(R.id.web_answer);
		// The answer page is ready once the WebView has been given its content.
		waitFor(new Condition() {
			public boolean holds()
			{
				return shadowOf(page).getLastLoadDataWithBaseURL() != null;
			}
		});
		// Per the comment above, this answer is the right one; the wait below ends once the
		// database holds grade 4 for the point.
		answer.findViewById(R.id.tv_test_b).performClick();
		waitFor(new Condition() {
			public boolean holds()
			{
				return SpaceViewDBUtils.getStarByRid(1, "p10112").getGrade() == 4;
			}
		});
		// Back to the map: the view is looked up again and its surface recreated, as on a device.
		space.restart().start().resume();
		view = (SpaceView) space.get().findViewById(R.id.main_space_layout);
		for (SurfaceHolder.Callback callback : holder().getCallbacks()) {
			callback.surfaceCreated(holder());
		}
		// Touches the map again; the refresh started before the test must not write its older
		// grade over the 4.
		button(SpaceViewGlobal.windowWidth / 2, 10);
		assertEquals(4, SpaceViewDBUtils.getStarByRid(1, "p10112").getGrade());
	}

	/** A tap on the menu; waits until the zoom it starts has ended. */
	private void button(float x, float y)
	{
		long t = SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		// Waiting for isAutomatic to clear lets each tap finish its animation before the next
		// assertion; a tap that starts none returns at once.
		waitFor(new Condition() {
			public boolean holds()
			{
				return !SpaceViewGlobal.isAutomatic;
			}
		});
	}

	/** One touch event with a finger at each x, all at the same height. */
	private void touch(int action, float... xs)
	{
		long t = SystemClock.uptimeMillis();
		// The first event of a gesture fixes the down time that all its later events share.
		if (down == 0) {
			down = t;
		}
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			// Every finger is at y 800, so the spread between fingers is just the difference of
			// their x values.
			coords[i].y = 800;
		}
		// Pointer ids are the indexes into xs, so a finger keeps its id across calls with the same
		// number of fingers.
		view.onTouchEvent(MotionEvent.obtain(down, t, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	private ShadowSurfaceView.FakeSurfaceHolder holder()
	{
		return shadowOf(view).getFakeSurfaceHolder();
	}
}
