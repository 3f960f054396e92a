/*
 * Stands in for ShareSDK (cn.sharesdk.tencent.weibo.TencentWeibo): the Tencent Weibo platform.
 */
package cn.sharesdk.tencent.weibo;

import android.content.Context;
import cn.sharesdk.framework.Platform;

public class TencentWeibo extends Platform {

	public static final String NAME = "TencentWeibo";

	public TencentWeibo(Context context) {
		super(context);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public int getId() {
		return 2;
	}
}
