/*
 * Stands in for ShareSDK (cn.sharesdk.framework.ShareSDK): hands out the platforms by name.
 * Nothing goes over the network. stopSDK drops the platform objects (and their listeners); the
 * accounts in their PlatformDb stay for the process.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

import android.content.Context;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

	private static final HashMap<String, Platform> PLATFORMS = new HashMap<String, Platform>();
	private static Context context;
	private static boolean removeCookieOnAuthorize;

	/**
	 * Only keeps the application context; the SDK's initSDK also reads the app key and the
	 * platform settings from its configuration.
	 */
	public static synchronized void initSDK(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static synchronized void stopSDK(Context ctx) {
		PLATFORMS.clear();
	}

	public static Platform getPlatform(Context ctx, String name) {
		initSDK(ctx);
		return getPlatform(name);
	}

	public static synchronized Platform getPlatform(String name) {
		Platform platform = PLATFORMS.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(context);
			} else if (TencentWeibo.NAME.equals(name)) {
				platform = new TencentWeibo(context);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(context);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else {
				return null;
			}
			PLATFORMS.put(name, platform);
		}
		return platform;
	}

	/**
	 * 授权时是否清除授权网页的 cookie（此处没有授权网页，只记下设置）
	 */
	public static void removeCookieOnAuthorize(boolean remove) {
		removeCookieOnAuthorize = remove;
	}
}
