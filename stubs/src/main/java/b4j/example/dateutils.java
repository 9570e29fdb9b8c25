// Stands in for the DateUtils code module: date and time fields to local ticks.
package b4j.example;

import java.time.LocalDateTime;
import java.time.ZoneId;

public class dateutils {
	public static String _process_globals() {
		return "";
	}

	/** Local-time ticks (epoch milliseconds) for year, month 1-12, day, hour, minute, second. */
	public static long _setdateandtime(int year, int month, int day, int hour, int minute, int second) {
		return LocalDateTime.of(year, month, day, hour, minute, second).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}
}
