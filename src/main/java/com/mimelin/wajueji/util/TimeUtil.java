/*
 * Formats millisecond values either as clock durations or as date-time text.
 */
package com.mimelin.wajueji.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 工具类，时间格式转换
 */
public class TimeUtil
{
	/*
	 * 毫秒数转为时钟格式，不足一小时为"分:秒"，否则为"时:分:秒"
	 * @param time 毫秒数
	 * @return 如 "05:09"、"1:02:03"
	 */
	public static String converLongTimeToStr(long time)
	{
		// Integer division drops the leftover milliseconds: 3723999 gives 3723 s, then hour 1,
		// minute 123 / 60 = 2 and second 3.
		long totalSecond = time / 1000;
		long hour = totalSecond / 3600;
		long minute = totalSecond % 3600 / 60;
		long second = totalSecond % 60;
		if (hour > 0)
		{
			return String.format("%d:%02d:%02d", hour, minute, second);
		}
		return String.format("%02d:%02d", minute, second);
	}

	/*
	 * 时间戳转为日期时间
	 * @param time 毫秒时间戳
	 * @return 如 "2015-06-01 08:30"
	 */
	public static String formatDateTime(long time)
	{
		// Uses the device's default time zone and locale; a new formatter is made per call, so no
		// instance is shared.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(time));
	}
}
