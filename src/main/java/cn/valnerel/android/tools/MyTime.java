/*
 * Wraps one Calendar fixed to the GMT+8 zone and converts it to and from strings in the listed
 * patterns, Dates and Android date and time pickers. Constructors build that Calendar by copying
 * an instant or by parsing text, getters read its fields, and addMinute returns a shifted copy.
 * Acting as the pickers' listener, the object changes its own Calendar in place whenever the user
 * edits the date or time. It is registered as that listener only by the one-argument SetDatePicker
 * and SetTimePicker.
 */
package cn.valnerel.android.tools;

import android.widget.DatePicker;
import android.widget.TimePicker;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/***
 * 用来对时间进行处理
 * 这是一种思想，就是以后其他对象如果想用String或Calendar或Date 来表达一个时间 ，也应该采取这种思路。
 * 这种格式，这种格式的东西的转化，不需要代码再去做了，也就是说这可以定义成一个地方管理的事情。
 * 
 */
public class MyTime implements Serializable, DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {
	private static final long serialVersionUID = 7582615248633312360L;

	public static final String FMT_HMS_ZH = "HH时mm分ss秒";

	public static final String FMT_HM_ZH = "HH时mm分";
	
	public static final String FMT_YMD_ZH = "yyyy年MM月dd日";

	public static final String FMT_MD_HM_ZH = "MM月dd日 HH时mm分";

	public static final String FMT_MD_ZH = "MM月dd日";

    public static final String FMT_YMD_HMS_ZH = "yyyy年MM月dd日 HH时mm分ss秒";

	public static final String FMT_YMD = "yyyy-MM-dd";
	
	public static final String FMT_YMD_HMS = "yyyy-MM-dd HH:mm:ss";

	public static final String FMT_HMS = "HH:mm:ss";

	public static final String FMT_HM = "HH:mm";

	public static final String FMT_MD = "MM-dd";

	public static final String FMT_MD_HM = "MM-dd HH:mm";
	
	/**
	 * The only state; getDate and setDate hand out and take in this very object, so changes made
	 * on either side are shared.
	 */
	private Calendar mDate;

	public MyTime() {
		// Keeps the current seconds and milliseconds, unlike GetNewTime.
		mDate = GetCurTime();
	}

	public MyTime(Date date) {
		mDate = GetNewTime();
		// setTime replaces every field, so the seconds and milliseconds that GetNewTime zeroed
		// come back from the given instant.
		mDate.setTime(date);
	}

	public MyTime(MyTime time) {
		mDate = GetNewTime();
		mDate.setTime(time.getDate().getTime());
	}

	public MyTime(Calendar date) {
		mDate = GetNewTime();
		mDate.setTime(date.getTime());
	}

	public MyTime(String strTime) {
		// Expects "yyyy-MM-dd HH:mm:ss" text; if parsing fails mDate is null, and later calls that
		// read it throw NullPointerException.
		mDate = StrToCalendar(FMT_YMD_HMS, strTime);
	}

	public MyTime(String fmt, String strTime) {
		mDate = StrToCalendar(fmt, strTime);
	}
	
	/**
	 * 系统默认的输出格式
	 */ 
	@Override
	public String toString() {
		return CalendarToStr(FMT_YMD_HMS, mDate);
	}
	
	/**
	 * 附带格式的输出
	 */ 
	public String toString(String fmt) {
		return CalendarToStr(fmt, mDate);
	}

	// 返回秒和毫秒清零的当前时间
	public static Calendar GetNewTime() {
		// Calendar类构造方法被保护 所有用该方法返回一个实例
		Calendar time = Calendar.getInstance();
		// Every conversion here uses GMT+8, so field values and strings do not follow the device's
		// zone.
		time.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time;
	}
	
	public static Calendar GetCurTime() {
		// Calendar类构造方法被保护 所有用该方法返回一个实例
		Calendar time = Calendar.getInstance();
		time.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return time;
	}

	static public String CalendarToStr(String format, Calendar c) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return sdf.format(c.getTime());
	}

	public static Calendar StrToCalendar(String format, String strTime) {
		Calendar calendar = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
			// parse fills the formatter's own calendar, and fields absent from the pattern keep
			// the epoch defaults, so "08:30" with FMT_HM gives 1 January 1970, 08:30.
			sdf.parse(strTime);
			calendar = sdf.getCalendar();
		} catch (Exception e) {
		}
		// Null when the format or the text can't be parsed, because the exception is swallowed.
		return calendar;
	}

	public MyTime addMinute(int m) {
		// Works on a copy, so this object is unchanged; Calendar.add carries into larger fields,
		// so 23:50 plus 15 minutes gives 00:05 the next day.
		MyTime t = new MyTime(this);
		t.mDate.add(Calendar.MINUTE, m);
		return t;
	}

	public boolean isBefore(MyTime t) {
		return mDate.before(t.getDate());
	}

	public boolean isAfter(MyTime t) {
		return mDate.after(t.getDate());
	}

	public void setDate(Calendar mDate) {
		this.mDate = mDate;
	}

	public Calendar getDate() {
		return mDate;
	}

	public int getYear() {
		return mDate.get(Calendar.YEAR);
	}

	public int getMonth() {
		// Zero-based as in Calendar, so January is 0; DatePicker uses the same range, which is why
		// the value is passed straight through.
		return mDate.get(Calendar.MONTH);
	}

	public int getDayOfMonth() {
		return mDate.get(Calendar.DAY_OF_MONTH);
	}

	public int getHourOfDay() {
		return mDate.get(Calendar.HOUR_OF_DAY);
	}

	public int getMinute() {
		return mDate.get(Calendar.MINUTE);
	}

	public int getSecond() {
		return mDate.get(Calendar.SECOND);
	}

	public void SetDatePicker(DatePicker edt) {
		edt.init(getYear(), getMonth(), getDayOfMonth(), this);
	}

	public void SetDatePicker(DatePicker edt,
			DatePicker.OnDateChangedListener onDateChangedListener) {
		edt.init(getYear(), getMonth(), getDayOfMonth(), onDateChangedListener);
	}

	public void GetDatePicker(DatePicker edt) {
		// Sets only year, month and day; the time of day is kept.
		mDate.set(edt.getYear(), edt.getMonth(), edt.getDayOfMonth());
	}

	public void SetTimePicker(TimePicker edt,
			TimePicker.OnTimeChangedListener onTimeChangedListener) {
		edt.setIs24HourView(true);// 设置是否显示24小时
		edt.setCurrentHour(getHourOfDay());
		edt.setCurrentMinute(getMinute());
		edt.setOnTimeChangedListener(onTimeChangedListener);
	}

	public void SetTimePicker(TimePicker edt) {
		edt.setIs24HourView(true);// 设置是否显示24小时
		edt.setCurrentHour(getHourOfDay());
		edt.setCurrentMinute(getMinute());
		edt.setOnTimeChangedListener(this);
	}

	public void GetTimePicker(TimePicker edt) {
		// Keeps the date, takes hour and minute from the picker and then zeroes seconds and
		// milliseconds, so two times picked the same way compare equal.
		mDate.set(getYear(), getMonth(), getDayOfMonth(),
				edt.getCurrentHour(), edt.getCurrentMinute());
		mDate.set(Calendar.SECOND, 0);
		mDate.set(Calendar.MILLISECOND, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// Only the date fields change; hour, minute and seconds stay as they were.
		mDate.set(year, monthOfYear, dayOfMonth);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		mDate.set(getYear(), getMonth(), getDayOfMonth(), hourOfDay, minute);
		mDate.set(Calendar.SECOND, 0);
		mDate.set(Calendar.MILLISECOND, 0);
	}
}
