/*
 * Stands in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): the WeChat friends platform.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;
import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

	public static final String NAME = "Wechat";

	public Wechat(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getId() {
		return 22;
	}
}
