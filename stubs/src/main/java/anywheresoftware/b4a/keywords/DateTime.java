// Replaces the runtime's DateTime keywords: ticks are epoch milliseconds in local time.
package anywheresoftware.b4a.keywords;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;

public class DateTime {
	/**
	 * No setter here, so dates always use MM/dd/yyyy and the zone is always the system's; the
	 * runtime lets both be changed.
	 */
	private static String dateFormat = "MM/dd/yyyy";
	private static String timeFormat = "HH:mm:ss";

	public static long getNow() {
		return System.currentTimeMillis();
	}

	public static void setTimeFormat(String format) {
		timeFormat = format;
	}

	public static String Date(long ticks) {
		return new SimpleDateFormat(dateFormat).format(new java.util.Date(ticks));
	}

	public static long DateTimeParse(String date, String time) throws Exception {
		return new SimpleDateFormat(dateFormat + " " + timeFormat).parse(date + " " + time).getTime();
	}

	private static ZonedDateTime local(long ticks) {
		return Instant.ofEpochMilli(ticks).atZone(ZoneId.systemDefault());
	}

	public static long Add(long ticks, int years, int months, int days) {
		return local(ticks).plusYears(years).plusMonths(months).plusDays(days).toInstant().toEpochMilli();
	}

	public static int GetYear(long ticks) {
		return local(ticks).getYear();
	}

	public static int GetMonth(long ticks) {
		return local(ticks).getMonthValue();
	}

	public static int GetDayOfMonth(long ticks) {
		return local(ticks).getDayOfMonth();
	}
}
