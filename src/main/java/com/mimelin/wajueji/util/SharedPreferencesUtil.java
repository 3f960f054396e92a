/*
 * Reads and writes single values in the app-private preferences file named config, which getSp
 * opens again on every call. Each save or remove writes one key and commits it at once, ignoring
 * the boolean result; getters return defValue when the key is absent.
 */
package com.mimelin.wajueji.util;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 工具类，在本地配置文件中保存登录信息和开关状态
 */
public class SharedPreferencesUtil
{
	private static final String FILE_NAME = "config";

	private static SharedPreferences getSp(Context context)
	{
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void saveStringData(Context context, String key, String value)
	{
		getSp(context).edit().putString(key, value).commit();
	}

	public static String getStringData(Context context, String key, String defValue)
	{
		return getSp(context).getString(key, defValue);
	}

	public static void saveIntData(Context context, String key, int value)
	{
		getSp(context).edit().putInt(key, value).commit();
	}

	/**
	 * Reading a key through a getter of another type than it was saved with throws
	 * ClassCastException, so each key must keep one type.
	 */
	public static int getIntData(Context context, String key, int defValue)
	{
		return getSp(context).getInt(key, defValue);
	}

	public static void saveBoolData(Context context, String key, boolean value)
	{
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolData(Context context, String key, boolean defValue)
	{
		return getSp(context).getBoolean(key, defValue);
	}

	public static void removeByKey(Context context, String key)
	{
		getSp(context).edit().remove(key).commit();
	}
}
