package com.mimelin.wajueji.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import com.mimelin.wajueji.AppTestCase;
import com.mimelin.wajueji.R;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.activity.main.MainActivity;

/**
 * What the task, wealth, recharge, learning-style and study-app tests share: the home screen after a login on the
 * start screen, a screen opened from a view of another (the left menu's rows live in the home screen's window), and
 * list rows once the list has laid them out.
 */
public abstract class WealthTestCase extends AppTestCase
{
	/** Logs the user in on the start screen and brings up the home screen it starts. */
	protected MainActivity home(String user)
	{
		LoadingPageActivity login = launch(LoadingPageActivity.class, null);
		type(login, R.id.et_login_username, user);
		type(login, R.id.et_loading_password, "123456");
		click(login, R.id.btn_loading);
		return launch(MainActivity.class, waitForStarted(login));
	}

	/** Taps the view on the screen and brings up the screen of the given type that the tap starts. */
	protected <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> type)
	{
		while (shadowOf(from).getNextStartedActivity() != null) {
			// screens the starter opened by itself before
		}
		click(from, id);
		return follow(from, type);
	}

	/** Brings up the screen of the given type that the activity has just started. */
	protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type)
	{
		Intent intent = waitForStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup();
	}

	/** The list's row at the position, once the list has laid it out (the main looper's clock running). */
	protected View row(final ListView list, final int position)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				return list.getAdapter() != null && list.getChildCount() > position - list.getFirstVisiblePosition();
			}
		});
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	protected String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected String text(Activity activity, int id)
	{
		return text(activity.getWindow().getDecorView(), id);
	}
}
