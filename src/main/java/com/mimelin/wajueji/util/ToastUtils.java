/*
 * Shows short toasts from plain text or string resources, and maps a request error code to one of
 * two messages.
 */
package com.mimelin.wajueji.util;

import android.content.Context;
import android.widget.Toast;

import com.mimelin.wajueji.R;

/*
 * 工具类，弹出提示
 */
public class ToastUtils
{
	public static void showShortToast(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showShortToast(Context context, int resId)
	{
		Toast.makeText(context, context.getString(resId), Toast.LENGTH_SHORT).show();
	}

	/*
	 * 表单校验、操作结果的提示
	 */
	public static void showToastTest(Context context, String text)
	{
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/*
	 * 请求失败时按错误码提示，500为服务器错误，其他为网络错误
	 */
	public static void showErrorByCode(Context context, int code)
	{
		// Only exactly 500 counts as a server error; 404, 0 or -1 all show net_error.
		if (code == 500)
		{
			showShortToast(context, R.string.server_error);
		}
		else
		{
			showShortToast(context, R.string.net_error);
		}
	}
}
