/*
 * Shared base for Robolectric tests that drive the app's screens against a local BackendServer.
 * Each test starts its own server and points the app's API host property at it. The helpers then
 * launch activities, type and tap, and spin the main looper until an awaited effect appears.
 * Network answers arrive on other threads and are posted back to the main looper, so every wait
 * alternates checking a Condition with idling that looper, up to a 30-second limit. Screen changes
 * are never followed automatically: a test reads the Intent an activity started and launches the
 * target itself, either directly or through a Parcel copy in follow.
 */
package com.mimelin.wajueji;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;

import com.mimelin.wajueji.activity.login.BindingPhoneActivity;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;
import com.mimelin.wajueji.activity.login.SelectIdentityActivity;
import com.mimelin.wajueji.activity.main.MainActivity;

/**
 * Base of the job tests: a fresh backend replacement on 127.0.0.1 for every test, the API host setting pointed at
 * it, helpers that let the main looper run until the server's answer has been handled, the ways in (login on the
 * start screen, identity and phone binding, a screen opened by a tap) and what the tests read off the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase
{
	/**
	 * Set anew before each test and stopped after it; subclasses read it, for example for the last
	 * SMS code sent or for how many times an endpoint was answered.
	 */
	protected BackendServer server;

	@Before
	public void startBackend() throws Exception
	{
		// The port is read back from the server rather than assumed, so the property below always
		// names the port this test's server listens on.
		server = BackendServer.start(0);
		// This is a JVM-wide system property, set here before any test body launches a screen, so
		// the app's requests reach this test's server.
		System.setProperty("wajueji.api.host", "http://127.0.0.1:" + server.getPort());
	}

	@After
	public void stopBackend()
	{
		// Stopping after every test keeps one test's server state out of the next.
		server.stop();
	}

	/**
	 * A check polled by waitFor on the test thread, once after each idle of the main looper.
	 */
	public interface Condition
	{
		boolean holds();
	}

	/** Runs the main looper until the condition holds (the HTTP answers arrive on other threads). */
	protected void waitFor(Condition condition)
	{
		// The deadline uses wall-clock time, not the looper's clock, so a condition that never
		// holds fails after about 30 seconds instead of hanging the run.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// Idling runs whatever has been posted to the main looper, such as the handlers of
			// HTTP answers that arrived in the meantime.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The short sleep gives background threads time to progress between polls.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One last idle after the condition holds runs work posted in the same pass, so callers
		// see a settled UI.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for this many milliseconds (to give an answer that must not come the time to come). */
	protected void runFor(long millis)
	{
		// Reuses waitFor with a condition on time alone, so the looper keeps being idled for the
		// whole span. A span over 30 seconds would hit waitFor's timeout.
		final long end = System.currentTimeMillis() + millis;
		waitFor(new Condition() {
			public boolean holds()
			{
				return System.currentTimeMillis() > end;
			}
		});
	}

	/** Waits for the next activity the given one starts. */
	protected Intent waitForStarted(final Activity activity)
	{
		// A one-element array lets the anonymous Condition hand the found Intent back out, because
		// captured locals must be final.
		final Intent[] started = new Intent[1];
		waitFor(new Condition() {
			public boolean holds()
			{
				// getNextStartedActivity removes the Intent it returns, so each call sees a later
				// start. A second waitForStarted on the same activity therefore waits for a new
				// start.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for a toast and returns its text. */
	protected String waitForToast()
	{
		// Counting the toasts shown before the wait means a toast already shown does not satisfy
		// it; only a newer one does.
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
		// setup runs the activity through creation and resume until it is visible, so its views
		// can be found at once.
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
		// performClick runs the click listener synchronously; any network work it starts still
		// needs a wait afterwards.
		view.performClick();
	}

	protected void click(Dialog dialog, int id)
	{
		dialog.findViewById(id).performClick();
	}

	protected String text(Activity activity, int id)
	{
		// The text helpers fail with a ClassCastException on a view that is not a TextView, and
		// with a NullPointerException on an id missing from the layout.
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String text(View view, int id)
	{
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	protected String text(Dialog dialog, int id)
	{
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** Waits until the view with this id shows the text. */
	protected void waitForText(final Activity activity, final int id, final String text)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				// The text is read again on every poll, so the wait ends as soon as an
				// asynchronous answer writes the expected string.
				return text.equals(text(activity, id));
			}
		});
	}

	protected void waitForFinish(final Activity activity)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				// isFinishing turns true as soon as finish has been called, before the activity is
				// destroyed.
				return activity.isFinishing();
			}
		});
	}

	/** Waits until the latest dialog shown is of this type and showing. */
	@SuppressWarnings("unchecked")
	protected <T extends Dialog> T waitForDialog(final Class<T> type)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				// Only the latest dialog is checked, so a dialog of this type that sits behind a
				// newer one never satisfies the wait.
				Dialog dialog = ShadowDialog.getLatestDialog();
				return type.isInstance(dialog) && dialog.isShowing();
			}
		});
		return (T) ShadowDialog.getLatestDialog();
	}

	/** The list's row at the position, once the list has laid it out (the main looper's clock running). */
	protected View row(final ListView list, final int position)
	{
		waitFor(new Condition() {
			public boolean holds()
			{
				// Advancing the looper's clock by 20 ms per poll lets delayed messages and posted
				// layout passes run; a plain idle only runs what is due now.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				// Only rows on screen have child views, so a row's child index is its position
				// minus the first visible position. For example, position 5 with first visible 3
				// needs more than 2 children and is child 2.
				return list.getAdapter() != null && list.getChildCount() > position - list.getFirstVisiblePosition();
			}
		});
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** Types the account and the password into the start screen and taps its login button. */
	protected void submitLogin(LoadingPageActivity page, String account, String password)
	{
		type(page, R.id.et_login_username, account);
		type(page, R.id.et_loading_password, password);
		click(page, R.id.btn_loading);
	}

	/** Logs in on a new start screen; returns the Intent of the screen the login starts. */
	protected Intent login(String account, String password)
	{
		LoadingPageActivity page = launch(LoadingPageActivity.class, null);
		submitLogin(page, account, password);
		// The start screen itself starts the next screen once the login answer is handled, so the
		// Intent it started is the outcome of the login.
		return waitForStarted(page);
	}

	/** Logs the student in with the seed password and brings up the home screen the login starts. */
	protected MainActivity home(String account)
	{
		// The home screen is launched from the exact Intent the login produced, so its extras
		// reach MainActivity.
		return launch(MainActivity.class, login(account, "123456"));
	}

	/** The next start of the app: the start screen logs in with the saved login by itself; the Intent it starts. */
	protected Intent nextStart()
	{
		// No account is typed here. The start screen must log in from what an earlier login in the
		// same test saved.
		return waitForStarted(launch(LoadingPageActivity.class, null));
	}

	/** The account the sign-in stand-in of the platform signs in with. */
	protected void signIn(String platform, String openid)
	{
		// The platform's database is filled before any login row is tapped. The user id goes in as
		// given, and the token is derived from it, for example token-qqopenid0001.
		PlatformDb db = ShareSDK.getPlatform(RuntimeEnvironment.getApplication(), platform).getDb();
		db.putUserId(openid);
		db.putToken("token-" + openid);
	}

	/** From the identity screen: picks the identity, confirms, skips the phone binding; returns where it goes. */
	protected Intent chooseAndSkipBinding(Intent identity, int image)
	{
		// Fails early if the login did not lead to the identity screen.
		assertEquals(SelectIdentityActivity.class.getName(), identity.getComponent().getClassName());
		SelectIdentityActivity select = launch(SelectIdentityActivity.class, identity);
		click(select, image);
		// The confirm dialog is taken as the latest dialog, so the identity tap must show it
		// synchronously.
		click(ShadowDialog.getLatestDialog(), R.id.btn_confirm_dialog);
		// The binding screen is rebuilt from the Intent the identity screen started after the
		// choice was confirmed.
		BindingPhoneActivity binding = follow(select, BindingPhoneActivity.class).get();
		// Skipping leaves the account without a phone; the Intent that comes back is where the app
		// goes next.
		click(binding, R.id.btn_next_say_it);
		return waitForStarted(binding);
	}

	/** Types the number and asks for a code; the button waits out its countdown once the server has sent it. */
	protected void sendCode(final BindingPhoneActivity binding, String mobile)
	{
		type(binding, R.id.et_input_phone_num, mobile);
		click(binding, R.id.btn_send_verification_code);
		// The button turning disabled marks the code as sent, so server.lastSmsCode can be read
		// right after this returns.
		waitFor(new Condition() {
			public boolean holds()
			{
				return !binding.findViewById(R.id.btn_send_verification_code).isEnabled();
			}
		});
	}

	/** Taps the view on the screen and brings up the screen of the given type that the tap starts. */
	protected <T extends Activity> ActivityController<T> open(Activity from, int id, Class<T> type)
	{
		// Draining earlier starts makes sure that the Intent follow picks up is the one this tap
		// causes, not one the screen started while it was being set up.
		while (shadowOf(from).getNextStartedActivity() != null) {
			// screens the starter opened by itself before
		}
		click(from, id);
		return follow(from, type);
	}

	/** Brings up the screen of the given type that the activity has just started, from its Intent as a Parcel gives it. */
	protected <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type)
	{
		Intent intent = waitForStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Writing the Intent to a Parcel and reading it back makes its extras pass as they would
		// between processes. Extras that cannot be written fail here instead of being handed over
		// as the same objects.
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		// The read position must go back to 0 before reading; otherwise createFromParcel would
		// start at the end of the written data.
		parcel.setDataPosition(0);
		Intent delivered = Intent.CREATOR.createFromParcel(parcel);
		// The Parcel goes back to the pool once the copy has been read from it.
		parcel.recycle();
		return Robolectric.buildActivity(type, delivered).setup();
	}
}
