/*
 * Adds parent-page calls to the bridge: QQ and Weibo sign-in through ShareSDK, logout, closing the
 * page and sharing text. Authorization results arrive later at the activity, which is registered
 * as the platform listener.
 */
package com.mimelin.wajueji.activity.plugin.web;

import android.webkit.JavascriptInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * JS methods for the parent page.
 */
public class ParentJSMethod extends BaseJSMethod {

	public ParentJSMethod(WebPersonInfoActivity mActivity) {
		super(mActivity);
	}

	@JavascriptInterface
	public void QQLogin() {
		Platform qzone = ShareSDK.getPlatform(QZone.NAME);
		// The activity's onComplete receives the result and pushes the openid and token back into
		// the page.
		qzone.setPlatformActionListener(mActivity);
		qzone.authorize();
	}

	@JavascriptInterface
	public void WeiboLogin() {
		Platform sina = ShareSDK.getPlatform(SinaWeibo.NAME);
		// Clearing the stored account first, and asking ShareSDK to drop cookies on authorize,
		// makes each Weibo login start a fresh authorization.
		sina.removeAccount();
		ShareSDK.removeCookieOnAuthorize(true);
		sina.setPlatformActionListener(mActivity);
		sina.authorize();
	}

	@JavascriptInterface
	public void logout() {
		mActivity.parentLogout();
	}

	@JavascriptInterface
	public void toDBP(String JSON_userinfo, String childid, String areaid,
			String subjectid) {

	}

	@JavascriptInterface
	public void close() {
		mActivity.finish();
	}

	@JavascriptInterface
	public void share(String username,String password){
		mActivity.share("有谱用户名："+username+"  密码："+password);
	}

}
