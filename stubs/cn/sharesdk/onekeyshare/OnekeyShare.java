/*
 * Stands in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare.OnekeyShare), the share GUI.
 * Nothing is sent: show() shares to the first platform the GUI would list that is not hidden,
 * logs what is shared and reports completion (Platform.ACTION_SHARE) to the callback on a worker
 * thread, as the SDK does.
 */
package cn.sharesdk.onekeyshare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import android.content.Context;
import android.util.Log;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {

	private static final String TAG = "OnekeyShare";
	private static final String[] PLATFORMS = { SinaWeibo.NAME, TencentWeibo.NAME, QZone.NAME, Wechat.NAME,
			WechatMoments.NAME };

	private final HashMap<String, Object> shareParams = new HashMap<String, Object>();
	private final List<String> hiddenPlatforms = new ArrayList<String>();
	private PlatformActionListener callback;
	private boolean disableSSO;
	private boolean silent;

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}

	public void setTitle(String title) {
		shareParams.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		shareParams.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		shareParams.put("text", text);
	}

	public void setUrl(String url) {
		shareParams.put("url", url);
	}

	/**
	 * false: 分享前显示编辑页（此处没有界面，记在日志里）
	 */
	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		String name = null;
		for (String platform : PLATFORMS) {
			if (!hiddenPlatforms.contains(platform)) {
				name = platform;
				break;
			}
		}
		if (name == null) {
			return;
		}
		// Completion is reported even when the platform's PlatformDb holds no account, because
		// nothing here authorizes before sharing; the SDK would ask the user to sign in first.
		final Platform platform = ShareSDK.getPlatform(context, name);
		platform.SSOSetting(disableSSO);
		Log.i(TAG, "share to " + name + (silent ? "" : " (edit page)") + ": " + shareParams);
		final PlatformActionListener l = callback;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onComplete(platform, Platform.ACTION_SHARE, null);
				}
			}
		}).start();
	}
}
