/*
 * Base for the relationship tests, built on AppTestCase's login and view helpers. openRelationship
 * keeps the screen's ActivityController in relation, which leave, returnTo and the test bodies
 * then drive. So it must be called first, and only its newest screen is controlled. settle runs
 * only what is due now, while waitRunning also moves the main looper's clock forward.
 */
package com.mimelin.wajueji.activity.setting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;

/**
 * What the relationship tests share: signing in on the start screen, opening "我的关系" the way the left menu does,
 * leaving and coming back to it, swiping between tabs, reading list rows, and waiting with the clock running (row
 * animations, delayed reloads).
 */
public abstract class RelationshipTestCase extends AppTestCase
{
	/**
	 * Set by openRelationship and null until then, so leave and returnTo need an earlier open.
	 */
	protected ActivityController<RelationshipActivity> relation;

	/** Signs in on the start screen and opens RelationshipActivity with the left menu's Intent (no extras). */
	protected RelationshipActivity openRelationship(String user)
	{
		return openRelationship(user, new Intent(RuntimeEnvironment.getApplication(), RelationshipActivity.class));
	}

	protected RelationshipActivity openRelationship(String user, Intent intent)
	{
		login(user, "123456");
		// setup() takes the screen through create, start and resume, so it is live and has begun
		// loading its lists.
		relation = Robolectric.buildActivity(RelationshipActivity.class, intent).setup();
		return relation.get();
	}

	/** RelationshipActivity goes to the background behind the screen it opened. */
	protected void leave()
	{
		relation.pause().stop();
	}

	/**
	 * Back on RelationshipActivity: it restarts, gets the finished screen's result (when that screen was started for
	 * one, from this Intent), resumes.
	 */
	protected void returnTo(Intent startedForResult, Activity finished)
	{
		// The restart comes before the result and the resume after it, matching Android, where
		// onActivityResult arrives before onResume. The lists reload on resume.
		relation.restart();
		if (startedForResult != null) {
			shadowOf(relation.get()).receiveResult(startedForResult, shadowOf(finished).getResultCode(),
					shadowOf(finished).getResultIntent());
		}
		relation.resume();
	}

	/** Clicks a button of the CommonDialog on screen (btn_cancel_dialog left, btn_confirm_dialog right); its message. */
	protected String clickDialog(int button)
	{
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message is read before the click, which acts on the dialog.
		String message = text(dialog, R.id.tv_dialog_one);
		click(dialog, button);
		return message;
	}

	/** A horizontal fling that no view takes, as the activity gets it; a negative dx swipes to the left. */
	protected void swipe(Activity activity, float dx)
	{
		// The gesture goes down at (500, 800), moves halfway and lifts at 500 + dx, all within 40
		// ms. For dx 400 that is 400 px in 40 ms, which the activity takes as a tab change in
		// these tests.
		long t = SystemClock.uptimeMillis();
		activity.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 800, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 500 + dx / 2, 800, 0));
		activity.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 500 + dx, 800, 0));
		settle();
	}

	/** Runs what the main looper has due now (fragment transactions). */
	protected void settle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Like waitFor, with the main looper's clock running, so that animations and delayed reloads take place. */
	protected void waitRunning(Condition condition)
	{
		// Gives up after ten seconds of real time. Each round moves the looper clock 100 ms and
		// sleeps 10 ms so that replies arriving in real time can land; the final settle runs what
		// they posted.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		settle();
	}

	protected ListView list(Fragment fragment, int id)
	{
		return (ListView) fragment.getView().findViewById(id);
	}

	/** The text in the view with this id of a shown row, or null while there is no such row. */
	protected String rowText(ListView list, int row, int id)
	{
		// Returns null for a hidden list or a row not yet laid out, so a wait keeps going until
		// the row shows.
		if (list.getVisibility() != View.VISIBLE || row >= list.getChildCount()) {
			return null;
		}
		return text(list.getChildAt(row), id);
	}

	/** Waits (clock running) until the list shows exactly these rows, by the text of the view with this id. */
	protected void waitForRows(final ListView list, final int id, final String... texts)
	{
		waitRunning(new Condition() {
			public boolean holds()
			{
				// An empty expectation passes on a hidden or childless list.
				if (texts.length == 0) {
					return list.getVisibility() != View.VISIBLE || list.getChildCount() == 0;
				}
				// The child count must match exactly, so rows left over from before a removal keep
				// the wait going.
				if (list.getChildCount() != texts.length) {
					return false;
				}
				for (int i = 0; i < texts.length; i++) {
					if (!texts[i].equals(rowText(list, i, id))) {
						return false;
					}
				}
				return true;
			}
		});
	}
}
