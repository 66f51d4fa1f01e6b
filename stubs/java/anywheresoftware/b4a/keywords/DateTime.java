// Stand-in for the B4A runtime's DateTime keywords, over java.util.Calendar in the default time zone.
package anywheresoftware.b4a.keywords;

import java.util.Calendar;

public class DateTime {
	public static long getNow() {
		return System.currentTimeMillis();
	}

	private static int field(long ticks, int field) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		return c.get(field);
	}

	public static long Add(long ticks, int years, int months, int days) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ticks);
		c.add(Calendar.YEAR, years);
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c.getTimeInMillis();
	}

	public static int GetYear(long ticks) {
		return field(ticks, Calendar.YEAR);
	}

	public static int GetMonth(long ticks) {
		return field(ticks, Calendar.MONTH) + 1;
	}

	public static int GetDayOfMonth(long ticks) {
		return field(ticks, Calendar.DAY_OF_MONTH);
	}

	public static int GetHour(long ticks) {
		return field(ticks, Calendar.HOUR_OF_DAY);
	}

	public static int GetMinute(long ticks) {
		return field(ticks, Calendar.MINUTE);
	}
}
