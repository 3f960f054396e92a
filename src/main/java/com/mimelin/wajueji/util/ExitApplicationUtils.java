/*
 * Keeps one shared list of activities: addActivity records each one, and exit finishes them all
 * and then empties the list.
 */
package com.mimelin.wajueji.util;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/*
 * 工具类，记录打开过的页面，退出应用时一起关闭
 */
public class ExitApplicationUtils
{
	private static ExitApplicationUtils instance;

	/**
	 * Holds strong references, so a recorded activity stays in the list until exit runs, even
	 * after it has finished on its own.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplicationUtils()
	{
	}

	public static ExitApplicationUtils getInstance()
	{
		if (instance == null)
		{
			instance = new ExitApplicationUtils();
		}
		return instance;
	}

	/*
	 * 记录页面
	 */
	public void addActivity(Activity activity)
	{
		activityList.add(activity);
	}

	/*
	 * 关闭所有记录的页面
	 */
	public void exit()
	{
		for (Activity activity : activityList)
		{
			activity.finish();
		}
		// Clears after the loop rather than inside it, so the list is not changed while it is
		// being iterated.
		activityList.clear();
	}
}
