/*
 * Date helpers built on a default-timezone Calendar: weekday name, adding days or hours, dropping
 * seconds, and counting whole days between two instants.
 */
package com.lorsano.utils;

import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

	private static final String[] WEEK_DAYS = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	/**
	 * 星期几（英文），例如 "Sunday"
	 */
	public static String getWeekOfDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the
		// WEEK_DAYS index.
		return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * date 之后 days 天的同一时刻
	 */
	public static Date getDateAfterDay(Date date, int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar carries over month and year ends, and a negative days value moves the date
		// back.
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return calendar.getTime();
	}

	/**
	 * 现在起 12 小时后（最早取车时间）
	 */
	public static Calendar getNowDayFor_12Hour() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, 12);
		return calendar;
	}

	/**
	 * 同一时刻，秒和毫秒清零
	 */
	public static Date makeDateHourMinZone(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * 两个时刻之间的整天数，例如 1 日 10:00 到 3 日 09:00 为 1
	 */
	public static int twoDateBetweenDay(Date from, Date to) {
		// Integer division truncates toward zero, so partial days are dropped; if to is before
		// from, the count is zero or negative.
		return (int) ((to.getTime() - from.getTime()) / DAY_MILLIS);
	}
}
