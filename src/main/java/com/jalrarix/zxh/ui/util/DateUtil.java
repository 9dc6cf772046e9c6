/*
 * Turns epoch timestamps and date strings into display text, mostly Chinese relative labels or
 * fixed patterns, and compares times. Most methods take seconds and multiply by 1000 before
 * formatting; toDateAndTime, toDateAndTimeNoSec, toDateWithFormat and formatTimestamp take
 * milliseconds instead. Every method is static and builds its own SimpleDateFormat or Calendar in
 * the default zone, so calls share no state. getImBetween hands its oldest case to toDateAndTime
 * after scaling to milliseconds, and getDiaryTime formats through formatTimestamp.
 */
package com.jalrarix.zxh.ui.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * Takes seconds. ms is the milliseconds elapsed since local midnight, so a gap below ms means
	 * today. Today's times show 刚刚 under 60 s, whole minutes under an hour (integer division, so
	 * 150 s gives 2), else HH:mm. The next two 24-hour blocks back give 昨天 and 前天, and anything
	 * older gives yyyy-MM-dd. Example: at 10:00, ms is 36,000,000; a time 11 hours earlier is
	 * 39,600,000 ms back, which is below ms+86,400,000, so it gives 昨天.
	 */
	public static String getBetween(long time) {
		long timedeta=Math.abs(System.currentTimeMillis()/1000-time);
		Calendar now=Calendar.getInstance();
		long ms_now=now.getTimeInMillis();
		long ms=now.get(Calendar.HOUR_OF_DAY)*3600+now.get(Calendar.MINUTE)*60+now.get(Calendar.SECOND);
		ms=ms*1000;
		return ms_now-time*1000<ms?
			timedeta<60?"刚刚":timedeta<3600?new StringBuilder(String.valueOf(Math.round(timedeta/60))).append("分钟前").toString():toTime(time)
			:ms_now-time*1000<ms+86400*1000?"昨天":
				ms_now-time*1000<ms+2*86400*1000?"前天":toDateWithYear(time);

	}
	/**
	 * Takes seconds.
	 */
	public static String getImBetween(long time) {
		Calendar now=Calendar.getInstance();
		long ms_now=now.getTimeInMillis();
		long ms=now.get(Calendar.HOUR_OF_DAY)*3600+now.get(Calendar.MINUTE)*60+now.get(Calendar.SECOND);
		ms=ms*1000;
		// Uses the same midnight buckets as getBetween, but with no minute labels. The oldest
		// branch passes time*1000 because toDateAndTime expects milliseconds.
		return ms_now-time*1000<ms?toTime(time)
			:ms_now-time*1000<ms+86400*1000?new StringBuilder("昨天").append(toTime(time)).toString():
				ms_now-time*1000<ms+2*86400*1000?new StringBuilder("前天").append(toTime(time)).toString():toDateAndTime(time*1000);
	}
	/**
	 * Truncated whole minutes plus one, so for seconds 0 to 59 apart gives 1 and 60 gives 2.
	 */
	public static int getBetweenMin(long start,long end) {
		return ((int)((end-start)/(60)))+1;
	}
	/**
	 * The argument is milliseconds; DateFormat.format accepts a Number as epoch milliseconds.
	 */
	public static String toDateAndTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(time).toString();
	}
	public static String toDateAndTimeNoSec(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(time).toString();
	}
	public static String toDateWithFormat(long time,String format){
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(time).toString();
	}
	/**
	 * Drops the year only when the timestamp's formatted year matches the current calendar year.
	 */
	public static String toDate(long time){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdfY=new SimpleDateFormat("yyyy");
		SimpleDateFormat sdfMD = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdfY.format(time*1000).toString().equals(String.valueOf(c.get(Calendar.YEAR)))?sdfMD.format(time*1000).toString():sdf.format(time*1000).toString();
	}
	public static String toDateWithYear(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time*1000).toString();
	}
	public static String toTime(long time){
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		return sdf.format(time*1000).toString();
	}

	/**
	 * Takes seconds and compares local calendar fields, so two instants a minute apart across
	 * midnight give false.
	 */
	public static boolean isTheSameDay(long time1,long time2){
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		c1.setTimeInMillis(time1*1000);
		c2.setTimeInMillis(time2*1000);
		return c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR)&&
				c1.get(Calendar.MONTH)==c2.get(Calendar.MONTH)&&
				c1.get(Calendar.DAY_OF_MONTH)==c2.get(Calendar.DAY_OF_MONTH);
	}

	public static String toRightTime(Long time) {
		// A boxed Long allows null, which returns null before unboxing could throw.
		if (time == null ) {
			return null;
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(time * 1000).toString();
	}
	public static String toFullDate(long time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(time * 1000).toString();
	}
	
	public static String formatCurrentDate(String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern); 
		return dateFormat.format(new Date());
	}
	
	public static String format3DaysLaterDate(String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);  
		Calendar calendar = Calendar.getInstance();  
        calendar.setTime(new Date());  
        // Adding to DAY_OF_MONTH rolls into the next month or year, so day 30 of a 31-day month
        // becomes day 2 of the next.
        calendar.add(Calendar.DAY_OF_MONTH, 3);
        return dateFormat.format(calendar.getTime());  
	}
	
	public static String formatTimestamp(long time, String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);  
		// Takes milliseconds, unlike toFullDate, which scales from seconds.
		Date date = new Date(time);
		return sdf.format(date).toString();
	}
	
	public static long formatStringToTimestamp(String time, String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		long t = 0;
		try {
			Date s_date = format.parse(time);
			t = s_date.getTime();
		} catch (ParseException e) {
			// On a parse failure t stays 0, so the caller gets the epoch value.
			e.printStackTrace();
		}
		return t;
	}
	public static boolean compare_date_string(String mintime, String maxtime, String time) {
		boolean b = false; 
		SimpleDateFormat df = new SimpleDateFormat("hh:mm");
		try {
			Date d1 = df.parse(mintime);
			Date d2 = df.parse(maxtime);
			Date d = df.parse(time); 
			// Both bounds are exclusive: a time equal to mintime or maxtime gives false, and any
			// parse error also leaves false.
			if( d.getTime() > d1.getTime() && d.getTime() < d2.getTime()){
				b = true;
			}  
		} catch (Exception e) {
		}
		return b;
	}
	
	// 传入格式 yyyy-MM-dd HH:mm:ss
	public static String getDiaryDate(String oritime) {
		Calendar dayc1 = new GregorianCalendar();
		DateFormat df= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		java.util.Date daystart =null;
		try {
			daystart = df.parse(oritime);
		} catch (ParseException e) {
		}
		dayc1.setTime(daystart);
		// The first field, from year down to minute, that differs from now picks the unit, and the
		// label is the current value minus the parsed one. Each field reads a fresh
		// Calendar.getInstance(). When only the month differs, gaps over 3 show N月前; otherwise it
		// prints the one-based month and the day, so zero-based month 4 on day 3 prints 5-3.
		return dayc1.get(Calendar.YEAR)==Calendar.getInstance().get(Calendar.YEAR)?
				dayc1.get(Calendar.MONTH)==Calendar.getInstance().get(Calendar.MONTH)?
						dayc1.get(Calendar.DAY_OF_MONTH)==Calendar.getInstance().get(Calendar.DAY_OF_MONTH)?
								dayc1.get(Calendar.HOUR_OF_DAY)==Calendar.getInstance().get(Calendar.HOUR_OF_DAY)?
										dayc1.get(Calendar.MINUTE)==Calendar.getInstance().get(Calendar.MINUTE)?						
												Calendar.getInstance().get(Calendar.SECOND)-dayc1.get(Calendar.SECOND)+"秒前"
										:Calendar.getInstance().get(Calendar.MINUTE)-dayc1.get(Calendar.MINUTE)+"分钟前"
									:Calendar.getInstance().get(Calendar.HOUR_OF_DAY)-dayc1.get(Calendar.HOUR_OF_DAY)+"小时前"
									: Calendar.getInstance().get(Calendar.DAY_OF_MONTH)-dayc1.get(Calendar.DAY_OF_MONTH)+"天前"
									:Calendar.getInstance().get(Calendar.MONTH)-dayc1.get(Calendar.MONTH)>3?Calendar.getInstance().get(Calendar.MONTH)-dayc1.get(Calendar.MONTH)+"月前":(dayc1.get(Calendar.MONTH)+1)+"-"+dayc1.get(Calendar.DAY_OF_MONTH)
				:Calendar.getInstance().get(Calendar.YEAR)-dayc1.get(Calendar.YEAR)+"年前";
	}
	
	public static String getDateString(String timeString){
		if(!TextUtils.isEmpty(timeString)){
			// Right-pads with zeros to 13 digits so a 10-digit seconds value becomes milliseconds,
			// e.g. "1600000000" becomes "1600000000000".
			if(timeString.length()<13){
				StringBuffer buffer=new StringBuffer();
				for(int i=0;i<13 - timeString.length();i++){
					buffer.append("0");
				}
				timeString+= buffer.toString();
			}
			long longdate = 0;
			try {
				// Non-numeric input leaves 0, which formats as the epoch date.
				longdate = Long.parseLong(timeString);
			} catch (NumberFormatException e) {
			}  
			DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	        return format.format(new Date(longdate));
		}else{
			return "";
		} 
	}
	/**
	 * Same padding and parse fallback as getDateString(String), but with a caller-supplied
	 * pattern.
	 */
	public static String getDateString(String timeString,String strFromat){
		if(!TextUtils.isEmpty(timeString)){
			if(timeString.length()<13){
				StringBuffer buffer=new StringBuffer();
				for(int i=0;i<13 - timeString.length();i++){
					buffer.append("0");
				}
				timeString+= buffer.toString();
			}
			long longdate = 0;
			try {
				longdate = Long.parseLong(timeString);
			} catch (NumberFormatException e) {
			}  
			DateFormat format = new SimpleDateFormat(strFromat);
	        return format.format(new Date(longdate));
		}else{
			return "";
		} 
	}
	public static String getDiaryTime(String date) {
		// Pads like getDateString. A 19-character yyyy-MM-dd text is long enough to skip padding,
		// so it reaches the text-parsing branch intact.
		if (date.length() < 13) {
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < 13 - date.length(); i++) {
				buffer.append("0");
			}
			date += buffer.toString();
		}
		long longdate = 0;
		try {
			longdate = Long.parseLong(date);
		} catch (NumberFormatException e) {
		}
		Calendar calendar = new GregorianCalendar(Locale.CHINA);
		Calendar sysCalendar = Calendar.getInstance(Locale.CHINA);
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

		// A zero from the failed number parse means the input is treated as date text. If that
		// also fails, an empty string is returned.
		if (longdate == 0) {
			try {
				Date day = format.parse(date);
				calendar.setTime(day);
				longdate = day.getTime();
			} catch (ParseException e) {
				return "";
			}
		} else {
			calendar.setTimeInMillis(longdate);
			// Rewriting date as text lets the hour be read from the string for both input kinds.
			date = DateUtil.formatTimestamp(longdate, "yyyy-MM-dd HH:mm:ss");
		}
		Log.i("CC", "日期：" + date);
		// msHour comes from the text after the space, not from the calendar.
		int hour = Integer.parseInt(date.split(" ")[1].split(":")[0]);
		// 系统当前时间
		int curYear = sysCalendar.get(Calendar.YEAR);
		int curMonth = sysCalendar.get(Calendar.MONTH);
		int curDay = sysCalendar.get(Calendar.DAY_OF_MONTH);

		int curHour = sysCalendar.get(Calendar.HOUR_OF_DAY);
		int curMinute = sysCalendar.get(Calendar.MINUTE);
		int curSecond = sysCalendar.get(Calendar.SECOND);
		// 传入时间
		int msYear = calendar.get(Calendar.YEAR);
		int msMonth = calendar.get(Calendar.MONTH);
		int msDay = calendar.get(Calendar.DAY_OF_MONTH);
		int msHour = hour;
		int msMinute = calendar.get(Calendar.MINUTE);
		int msSecond = calendar.get(Calendar.SECOND);
		if (curYear == msYear) {
			if (curMonth == msMonth) {
				if (curDay == msDay) {
					if (curHour == msHour) {
						if (curMinute == msMinute) {
							date = (curSecond - msSecond) + "秒前";
						} else {
							// One minute apart but under 60 s in total shows seconds: msSecond 50
							// and curSecond 10 give 60-50+10=20, so 20秒前.
							if ((curMinute - msMinute == 1)
									&& (60 - msSecond + curSecond < 60)) {
								date = (60 - msSecond + curSecond) + "秒前";
							} else {
								date = curMinute - msMinute + "分钟前";
							}
						}
					} else {
						// Same carry as the minute case, one level up: one hour apart but under 60
						// minutes in total shows minutes.
						if (curHour - msHour == 1 && 60 - msMinute + curMinute < 60) {
							date = 60 - msMinute + curMinute + "分钟前";
						} else {
							date = curHour - msHour + "小时前";
						}
					}
				} else {
					// Yesterday within 24 hours shows hours. Gaps up to 6 days show days, and
					// older ones show MM-dd.
					if (curDay - msDay == 1 && (24 - msHour + curHour) < 24) {
						date = 24 - msHour + curHour + "小时前";
					} else if (curDay - msDay <= 6) {
						date = curDay - msDay + "天前";
					} else {
						date = DateUtil.formatTimestamp(longdate, "MM-dd");
					}
				}
			} else {

				// The previous month is counted as 30 days: msDay 28 and curDay 2 give 30-28+2=4,
				// which is at most 6, so 4天前.
				if (curMonth - msMonth == 1 && 30 - msDay + curDay <= 6) {
					date = 30 - msDay + curDay + "天前";
				} else {
					date = DateUtil.formatTimestamp(longdate, "MM-dd");
				}
			}
		} else {
			// Last year and under 12 months back shows MM-dd; otherwise the year gap is shown.
			if (curYear - msYear == 1 && 12 - msMonth + curMonth < 12) {
				date = DateUtil.formatTimestamp(longdate, "MM-dd");
			} else {
				date = curYear - msYear + "年前";
			}
		}
		// A negative difference, meaning a future date, falls back to year-month-day.
		if (date.startsWith("-")) {
			// Months are zero-based in Calendar, hence the +1.
			date = msYear + "-" + (msMonth + 1) + "-" + msDay;
		}
		return date;
	}
}
