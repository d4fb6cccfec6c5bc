/*
 * Static helpers converting between epoch milliseconds and text with SimpleDateFormat in the
 * device time zone; a new formatter is built on each call, so no formatter instance is shared
 * between threads.
 */
package com.nordevan.lgd.login.onekey;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 描述: 日期时间格式化工具
 */
public class DateUtils {

	private DateUtils() {

	}

	/**
	 * 格式化时间戳
	 *
	 * @param timeInMillis 时间戳
	 * @param format       格式
	 * @return 格式化的时间
	 */
	public static String formatTime(long timeInMillis, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(new Date(timeInMillis));
	}

	/**
	 * Returns epoch milliseconds, or 0 when the string is null, does not match, or the format is
	 * invalid; callers comparing against now treat 0 as long past.
	 */
	public static long parseTime(String stringTime, String format, Locale locale) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format, locale);
			return sdf.parse(stringTime).getTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * 获取当前日期
	 *
	 * @return 当前日期
	 */
	public static String getCurrentDate() {
		return formatCurrentTime("yyyy-MM-dd");
	}

	/**
	 * 格式化当前时间
	 *
	 * @param format 格式
	 * @return 格式化的时间
	 */
	public static String formatCurrentTime(String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(new Date());
	}

}
