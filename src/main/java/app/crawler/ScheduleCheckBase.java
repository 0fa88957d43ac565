package app.crawler;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 计划抽象基类
 * 
 */
public abstract class ScheduleCheckBase implements ScheduleChecker {


	/**
	 * 将值从时间单位转换到秒
	 * 
	 * @param timeValue
	 *            时间单位的值
	 * @param timeUnit
	 *            时间单位(hours or minutes)
	 */
	protected int toSeconds(int timeValue, String timeUnit) {
		// An empty or unknown unit leaves the value unchanged, treating it as already in seconds.
		// Large values can overflow int, e.g. hours above 596523.
		if (timeUnit == null || "".equals(timeUnit)) {
			return timeValue;
		}
		if (timeUnit.equals("hours")) {
			return timeValue * 60 * 60;
		}
		if (timeUnit.equals("minutes") || timeUnit.equals("mins")) {
			return timeValue * 60;
		}
		return timeValue;
	}

	/**
	 * 设置日期的时分
	 * 
	 * @param date
	 *            基准日期
	 * @param timeOfDay
	 *            含时分的字符串(HH:mm)
	 */
	protected Date setTimeOfDay(Date date, String timeOfDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Expects fixed "HH:mm" positions, e.g. "07:30"; "7:30" parses wrong or throws.
		// Milliseconds are not cleared.
		calendar.set(Calendar.HOUR_OF_DAY, (Integer.parseInt(timeOfDay.substring(0, 2))));
		calendar.set(Calendar.MINUTE, Integer.parseInt(timeOfDay.substring(3, 5)));
		calendar.set(Calendar.SECOND, 0);// 秒设置为0
		Date result = calendar.getTime();
		return result;
	}

	/**
	 * 距上次执行时间是否已达到计划的间隔
	 * 
	 * @param userTimeZone
	 *            时区
	 * @param lastRunTime
	 *            上次执行时间
	 * @param timeNow
	 *            当前时间
	 * @param recur
	 *            计划间隔时间(秒)
	 */
	protected boolean isWithinDelay(TimeZone userTimeZone, Date lastRunTime, Date timeNow, int recur) {
		if (lastRunTime == null) {
			return true;
		}

		GregorianCalendar nowPlusInterval = new GregorianCalendar(); // 当前时间
		nowPlusInterval.setTime(timeNow);
		// Compares lastRun <= now - recur, which equals lastRun + recur <= now, so true means the
		// interval has passed; a null last run counts as due.
		nowPlusInterval.add(Calendar.SECOND, -recur); // 当前时间减去计划的间隔时间

		GregorianCalendar lastRunTimeCal = new GregorianCalendar(); // 上次执行时间
		lastRunTimeCal.setTime(lastRunTime);
		// Rebuilds the last run's wall-clock fields in the user's zone inside a default-zone
		// calendar, moving the instant by the zone difference.
		lastRunTimeCal.setTimeZone(userTimeZone); // 设置时区
		Calendar lastRunTimePlus = Calendar.getInstance();
		lastRunTimePlus.set(lastRunTimeCal.get(Calendar.YEAR), lastRunTimeCal.get(Calendar.MONTH),
				lastRunTimeCal.get(Calendar.DAY_OF_MONTH), lastRunTimeCal.get(Calendar.HOUR_OF_DAY),
				lastRunTimeCal.get(Calendar.MINUTE), lastRunTimeCal.get(Calendar.SECOND));
		lastRunTimePlus.set(Calendar.MILLISECOND, lastRunTimeCal.get(Calendar.MILLISECOND));
		Date actPlusRecur = nowPlusInterval.getTime();
		if (lastRunTimePlus.getTime().compareTo(actPlusRecur) <= 0) {
			return true;

		} else {
			return false;
		}
	}

	/**
	 * 时间是否在时间段(from, to)之内
	 * 
	 * @param from
	 *            起始分界时间
	 * @param to
	 *            终止分界时间
	 * @param now
	 *            待判断的时间
	 * @return true 表示now大于from且小于to, 否则false
	 */
	protected boolean isBetween(Date from, Date to, Date now) {
		// Both bounds are exclusive; a time equal to from or to returns false.
		if (now.after(from) && now.before(to)) {
			return true;
		}
		return false;
	}

	/**
	 * 获取当前日期的星期英文名称
	 */
	protected String getCurrentDayName() {
		// Index 0 is a placeholder because Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7. The
		// result uses the default time zone.
		String[] names = { "", "sunday", "monday", "tuesday", "wednesday", "thursday", "friday", "saturday" };
		Calendar cal = Calendar.getInstance();
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		return names[dayOfWeek];
	}
}
