/*
 * Turns an incoming push message into a screen. onReceive reads the message text from the intent,
 * parses it as a SchemeMapBean and starts the new-scheme screen with the bean attached. Text that
 * does not parse is logged and dropped.
 */
package com.mimelin.wajueji.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonSyntaxException;
import com.mimelin.wajueji.activity.main.GetNewSchemePushActivity;
import com.mimelin.wajueji.bean.SchemeMapBean;
import com.mimelin.wajueji.util.GsonUtil;

/**
 * 极光推送的自定义消息：消息内容是新的提分方案(SchemeMapBean的json)，收到后弹出新方案提示页
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
		Log.d("JPush", "message : " + message);
		SchemeMapBean bean;
		try {
			// Only malformed JSON is caught here; any other exception from parsing propagates out
			// of onReceive.
			bean = GsonUtil.jsonToBean(message, SchemeMapBean.class);
		} catch (JsonSyntaxException e) {
			Log.e("JPush", "not a scheme : " + message);
			return;
		}
		// A null bean is dropped as well, so the screen is never started without a scheme.
		if (bean == null) {
			return;
		}
		// 新方案提示页，带上推送来的方案
		Intent mIntent = new Intent(context, GetNewSchemePushActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("pushBean", bean);
		mIntent.putExtras(mBundle);
		// A receiver's context has no task of its own, so starting an activity from it requires
		// FLAG_ACTIVITY_NEW_TASK, and without the flag startActivity throws.
		mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(mIntent);
	}
}
