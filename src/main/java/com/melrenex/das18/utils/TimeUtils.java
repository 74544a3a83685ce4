/*
 * Turns server timestamps into display text in the default time zone. formatRelativeTime parses
 * "yyyy-MM-dd HH:mm:ss" and picks a label from the seconds elapsed since then, measured against
 * both now and the end of today. isExpired and normalizeIsoTime accept ISO-like stamps: they
 * replace the "T" with a space and remove a literal "+08:00" before parsing or returning.
 */
package com.melrenex.das18.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {
	/**
	 * 将时间转换为相对应的时间格式
	 * 
	 * @param time
	 *            要转换的时间
	 */
	public static String formatRelativeTime(String time) {
		/**
		 * 获取今天24点的时间
		 */
		Date nowTime = new Date();
		SimpleDateFormat dateFormatOnlyDate = new SimpleDateFormat("yyyy-MM-dd");
		String currentTime = dateFormatOnlyDate.format(nowTime);
		// SimpleDateFormat is lenient by default, so hour 24 rolls over to midnight at the start
		// of the next day.
		String timeHour = " 24:00:00";
		String currentzeroTime = currentTime + timeHour;

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String nowTimeStr = dateFormat.format(nowTime);
		Date currentzeroDate = null;
		Date now = null;
		Date publishDate = null;
		try {
			currentzeroDate = dateFormat.parse(currentzeroTime);
			// Reparsing the formatted current time drops its milliseconds, so both sides of the
			// difference have whole seconds.
			now = dateFormat.parse(nowTimeStr);
			publishDate = dateFormat.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long diff = (now.getTime() - publishDate.getTime()) / 1000;// 时间差秒
		long diffzero = (currentzeroDate.getTime() - publishDate.getTime())
				/ 1000;// 时间差秒

		String hour = "";
		String minute = "";
		String yesterday = "昨天";
		String befor_yesterday = "前天";
		String seconds = "";

		long diffDay = 0;
		String timeStr = "";

		if (diffzero > diff) {

			// A future publish time gives a negative diff and also lands in this "just now" label.
			if (diff <= 5) {
				seconds = "刚刚";
				timeStr = seconds;
				System.out.println(timeStr);
			} else if (diff > 5 && diff <= 60) {
				seconds = diff + "秒前";
				timeStr = seconds;
			} else if (diff > 60 && diff <= 3600) {
				// Whole minutes: 150 seconds gives 2.
				long minutes = (diff % (60 * 60)) / 60;
				minute = minutes + "分钟前";
				timeStr = minute;
			} else if (diff > 3600 && diff <= 3600 * 24) {
				// Whole hours: 7300 seconds gives 2.
				long hours = (diff % (60 * 60 * 24)) / 3600;
				hour = hours + "小时前";
				timeStr = hour;
			} else if (diff > 3600 * 24 && diff <= 3600 * 24 * 2) {
				timeStr = yesterday;
			} else if (diff > 3600 * 24 * 2 && diff <= 3600 * 24 * 3) {
				timeStr = befor_yesterday;
			} else {
				// Anything older than three days shows only the "yyyy-MM-dd" part of the input.
				timeStr = time.substring(0, 10);
			}
		} else {
			diffDay = (now.getTime() - currentzeroDate.getTime()) / 1000;// 时间差秒

			if (diffDay > 3600 * 24 && diffDay <= 3600 * 24 * 2) {
				timeStr = yesterday;
			} else if (diffDay > 3600 * 24 * 2 && diffDay <= 3600 * 24 * 3) {
				timeStr = befor_yesterday;
			} else {
				timeStr = time.substring(0, 10);
			}
		}

		return timeStr;
	}

	public static boolean isExpired(String time, String pubtime) {
		String timestr = time.replace("T", " ");
		String pubtimestr = pubtime.replace("T", " ");
		timestr = timestr.replace("+08:00", "");
		pubtimestr = pubtimestr.replace("+08:00", "");
		SimpleDateFormat dataformat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		try {
			Date date = dataformat.parse(timestr);
			Date pubdate = dataformat.parse(pubtimestr);
			long diff = (pubdate.getTime() - date.getTime()) / 1000;// 时间差秒
			// True only when pubtime is more than 30 minutes after time: 1860 seconds gives true,
			// exactly 1800 gives false, and a parse failure gives false.
			if (diff > 60 * 30)
				return true;
			else
				return false;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public static String normalizeIsoTime(String time) {
		// Only the literal "+08:00" suffix is removed; any other offset stays in the text.
		String timestr = time.replace("T", " ");
		timestr = timestr.replace("+08:00", "");
		return timestr;
	}
}
