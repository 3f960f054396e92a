package com.mimelin.wajueji.util;

public class Debug
{
	private Debug() {}

	/**
	 * 是否开启调试模式
	 */
	private static boolean DEBUG = false;

	/**
	 * 设置是否开启调试模式
	 * 
	 * @param db
	 */
	public static void setDEBUG(boolean db)
	{
		DEBUG = db;
	}

	/**
	 * 判断当前是否开启了调试模式
	 * 
	 * @return
	 */
	public static boolean isDEBUG()
	{
		return DEBUG;
	}

	/**
	 * 依次打印输出传递进来的内容，不加分隔，最后换行
	 * 
	 * @param msg
	 */
	public static void print(Object... msg)
	{
		// Output for print("a", 1) is "a1" followed by a newline.
		if (DEBUG)
		{
			for (Object str : msg)
			{
				System.out.print(str);
			}
			System.out.println();
		}
	}

	/**
	 * 按需选择打印
	 * 
	 * @param condition
	 * @param msg
	 */
	public static void print(boolean condition, Object... msg)
	{
		// The condition replaces no check: the delegated print still needs DEBUG, so both must be
		// true.
		if (condition)
		{
			print(msg);
		}
	}

	/**
	 * 打印输出传递进来的内容，以换行分隔
	 * 
	 * @param msg
	 */
	public static void println(Object... msg)
	{
		if (DEBUG)
		{
			for (Object str : msg)
			{
				System.out.println(str);
			}
		}
	}

	/**
	 * 按需选择打印
	 * 
	 * @param condition
	 * @param msg
	 */
	public static void println(boolean condition, Object... msg)
	{
		if (condition)
		{
			println(msg);
		}
	}

	/**
	 * 打印异常信息
	 * 
	 * @param exception
	 */
	public static void print(Exception... exception)
	{
		// Exception arguments choose this overload over print(Object...) as the more specific
		// match.
		if (DEBUG)
		{
			for (Exception e : exception)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * 按需打印异常信息
	 * 
	 * @param condition
	 * @param exception
	 */
	public static void print(boolean condition, Exception... exception)
	{
		if (condition)
		{
			print(exception);
		}
	}

}
