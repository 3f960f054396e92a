/*
 * Stands in for ShareSDK (cn.sharesdk.framework.Platform): one sign-in/share platform.
 * authorize() reports to the listener on a worker thread, as the SDK does: onComplete when the
 * platform's PlatformDb holds an account (user id and token), onError otherwise.
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private PlatformActionListener listener;
	private boolean ssoDisabled;

	public Platform(Context context) {
		this.context = context;
	}

	public abstract String getName();

	public abstract int getId();

	public Context getContext() {
		return context;
	}

	public PlatformDb getDb() {
		return PlatformDb.get(getName());
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/**
	 * true: 不用客户端单点登录，用网页授权（此处两者都没有，只记下设置）
	 */
	public void SSOSetting(boolean disable) {
		ssoDisabled = disable;
	}

	public void authorize() {
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (l == null) {
					return;
				}
				if (getDb().signIn()) {
					l.onComplete(Platform.this, ACTION_AUTHORIZING, null);
				} else {
					l.onError(Platform.this, ACTION_AUTHORIZING, new Throwable(getName() + " 授权失败：没有帐号"));
				}
			}
		}).start();
	}

	public void removeAccount() {
		getDb().removeAccount();
	}

	@Override
	public String toString() {
		return getName();
	}
}
