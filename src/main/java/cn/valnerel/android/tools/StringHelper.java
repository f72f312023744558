/*
 * Formats a Date into short Chinese-style labels for time, month-day, month-day-time and
 * year-month-day. Each reads the fields in the device's default time zone, not the GMT+8 that
 * MyTime uses.
 */
package cn.valnerel.android.tools;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class StringHelper {
	public static String GetTime(Date date) {
		GregorianCalendar gcl = new GregorianCalendar();
		gcl.setTime(date);
		int h = gcl.get(Calendar.HOUR_OF_DAY);
		int mm = gcl.get(Calendar.MINUTE);
		// The hour is zero-padded but the minute is padded with a space, so 8:05 gives "08点 5分".
		return String.format("%1$02d点%2$2d分",h,mm);
	}
	public static String GetMonthDayTime(Date date) {
		GregorianCalendar gcl = new GregorianCalendar();
		gcl.setTime(date);
		// Calendar months start at 0, hence the +1, so March prints as 3.
		int m = gcl.get(Calendar.MONTH)+1;
		int d = gcl.get(Calendar.DAY_OF_MONTH);
		int h = gcl.get(Calendar.HOUR_OF_DAY);
		int mm = gcl.get(Calendar.MINUTE);
		return String.format("%1$1d月%2$2d日 %3$2d:%4$2d",m,d,h,mm);
	}
	public static String GetMonthDay(Date date) {
		GregorianCalendar gcl = new GregorianCalendar();
		gcl.setTime(date);
		int m = gcl.get(Calendar.MONTH)+1;
		int d = gcl.get(Calendar.DAY_OF_MONTH);
		return String.format("%1$1d月%2$2d日",m,d);
	}
	public static String GetYearMonthDay(Date date) {
		GregorianCalendar gcl = new GregorianCalendar();
		gcl.setTime(date);
		int y = gcl.get(Calendar.YEAR);
		int m = gcl.get(Calendar.MONTH)+1;
		int d = gcl.get(Calendar.DAY_OF_MONTH);
		return String.format("%1$1d年%2$1d月%3$2d日",y,m,d);
	}
}
