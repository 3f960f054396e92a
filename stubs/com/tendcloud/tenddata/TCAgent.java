/*
 * Stands in for TalkingData analytics (com.tendcloud.tenddata.TCAgent): keeps nothing and sends
 * nothing; with LOG_ON it writes each call to the log.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TCAgent {

	private static final String TAG = "TCAgent";

	public static boolean LOG_ON = false;

	public static void init(Context context) {
		// This only logs, where the real TalkingData agent starts its session and reporting here.
		log("init " + context.getPackageName());
	}

	public static void setReportUncaughtExceptions(boolean enabled) {
		log("setReportUncaughtExceptions " + enabled);
	}

	public static void onResume(Activity activity) {
		log("onResume " + activity.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String eventId, String eventLabel) {
		log("onEvent " + eventId + " " + eventLabel);
	}

	private static void log(String msg) {
		if (LOG_ON) {
			Log.d(TAG, msg);
		}
	}
}
