/*
 * Stands in for JPush (cn.jpush.android.api.JPushInterface), the push service. Nothing goes over
 * the network. setAliasAndTags registers the alias of this device in memory (the tags only go to
 * the log) and answers success (0) on a worker thread, as the SDK does.
 *
 * A push arrives only through pushToAlias(), the stand-in's way in for what the push server would
 * send: a custom message for a registered alias reaches the app as the broadcast its receiver
 * handles (ACTION_MESSAGE_RECEIVED with EXTRA_TITLE, EXTRA_MESSAGE and EXTRA_EXTRA).
 */
package cn.jpush.android.api;

import java.util.Set;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPush";

	private static boolean debugMode;
	private static String registeredAlias;

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/**
	 * Only writes the package name to the log, and only in debug mode; the SDK's init also starts
	 * its push service and connects this device.
	 */
	public static void init(Context context) {
		log("init " + context.getPackageName());
	}

	public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
			final TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			registeredAlias = alias;
		}
		log("alias " + alias + " tags " + tags);
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (callback != null) {
					callback.gotResult(0, alias, tags);
				}
			}
		}).start();
	}

	/**
	 * 推送服务器向别名发自定义消息。别名已注册时以广播送到应用，返回是否送达
	 */
	public static boolean pushToAlias(Context context, String alias, String title, String message, String extra) {
		synchronized (JPushInterface.class) {
			if (alias == null || !alias.equals(registeredAlias)) {
				log("no device for alias " + alias);
				return false;
			}
		}
		Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_EXTRA, extra);
		context.sendBroadcast(intent);
		log("message to alias " + alias + ": " + message);
		return true;
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}
}
