/*
 * Drives one headless run of the app against the local BackendServer. The host property is set
 * before any activity is built, and the server is stopped in finally, so it goes down even if a
 * step throws.
 */
package com.mimelin.wajueji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.BackendServer;
import com.mimelin.wajueji.activity.login.LoadingPageActivity;

/**
 * The start: runs the app in Robolectric, its host here. Starts the backend replacement, points the API host
 * setting at it, launches the launcher activity, saves target/screen.png and prints the texts on the screen.
 * Run it with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 * With -Dstart.account=... -Dstart.password=... it then logs in as a user does on that screen and shows the screen
 * the login opens (target/screen-2.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		// Port 0 lets the system choose a free port, which getPort then reports.
		BackendServer server = BackendServer.start(0);
		System.setProperty("wajueji.api.host", "http://127.0.0.1:" + server.getPort());
		try {
			Activity activity = Robolectric.buildActivity(LoadingPageActivity.class).setup().get();
			show(activity, "target/screen.png");
			String account = System.getProperty("start.account");
			if (account != null) {
				((EditText) activity.findViewById(R.id.et_login_username)).setText(account);
				((EditText) activity.findViewById(R.id.et_loading_password)).setText(System.getProperty("start.password", ""));
				activity.findViewById(R.id.btn_loading).performClick();
				Intent next = null;
				long end = System.currentTimeMillis() + 10000;
				// Waits at most 10 s. Each pass runs the queued main-thread work, gives background
				// work 20 ms, and checks whether an activity start was recorded.
				while (next == null && System.currentTimeMillis() < end) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
					next = shadowOf(activity).getNextStartedActivity();
				}
				if (next == null) {
					// On timeout, the latest toast text is printed so the reason can be read.
					System.out.println("no screen opened; toast: " + ShadowToast.getTextOfLatestToast());
				} else {
					// Robolectric does not open the started activity by itself, so it is built
					// here from the recorded intent, extras included.
					Activity opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
							.asSubclass(Activity.class), next).setup().get();
					// The pause and the second idle let background work the new screen started
					// reach the main thread before it is drawn.
					Thread.sleep(1000);
					shadowOf(Looper.getMainLooper()).idle();
					show(opened, "target/screen-2.png");
				}
			}
		} finally {
			server.stop();
		}
	}

	private void show(Activity activity, String name) throws Exception
	{
		// Idling first runs pending layout so the decor view has a size. A zero width or height
		// would make createBitmap throw.
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File(name);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen: " + activity.getClass().getSimpleName() + ", saved as " + file.getAbsolutePath());
		printTexts(root);
	}

	private void printTexts(View view)
	{
		// An invisible or gone view is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty field prints its hint in parentheses, so empty inputs are still listed. A
			// view with neither text nor hint prints nothing.
			String shown = text.getText().length() > 0 ? text.getText().toString()
					: (text.getHint() != null ? "(" + text.getHint() + ")" : "");
			if (shown.length() > 0) {
				System.out.println("  " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
