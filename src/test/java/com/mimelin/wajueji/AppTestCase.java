package com.mimelin.wajueji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/**
 * Base of the job tests: a fresh backend replacement on 127.0.0.1 for every test, the API host setting pointed at
 * it, and helpers that let the main looper run until the server's answer has been handled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase
{
	protected BackendServer server;

	@Before
	public void startBackend() throws Exception
	{
		server = BackendServer.start(0);
		System.setProperty("wajueji.api.host", "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stopBackend()
	{
		server.stop();
	}

	public interface Condition
	{
		boolean holds();
	}

	/** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
	protected void waitFor(Condition condition)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the next activity the given one starts. */
	protected Intent waitForStarted(final Activity activity)
	{
		final Intent[] started = new Intent[1];
		waitFor(new Condition() {
			public boolean holds()
			{
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for a toast and returns its text. */
	protected String waitForToast()
	{
		final int before = ShadowToast.shownToastCount();
		waitFor(new Condition() {
			public boolean holds()
			{
				return ShadowToast.shownToastCount() > before;
			}
		});
		return ShadowToast.getTextOfLatestToast();
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent)
	{
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Types into the field, which takes the focus as a tap on it does (Robolectric's getCurrentFocus is told so). */
	protected void type(Activity activity, int id, String text)
	{
		EditText field = (EditText) activity.findViewById(id);
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	protected void click(Activity activity, int id)
	{
		View view = activity.findViewById(id);
		view.performClick();
	}
}
