// Replaces the runtime's Common keywords: static helpers, Sleep/WaitFor and calls between modules.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static final File File = new File();
	public static final Bit Bit = new Bit();
	public static final Regex Regex = new Regex();
	public static final DateTime DateTime = new DateTime();
	public static double density = 1;
	private static final Random random = new Random();
	/** Runs delayed work (Sleep, timers) before handing it to the JavaFX thread. */
	public static final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread t = new Thread(r, "scheduler");
		t.setDaemon(true);
		return t;
	});

	public static void setDensity(double d) {
		density = d;
	}

	public static void Log(String s) {
		System.out.println(s);
	}

	public static void LogDebug(String s) {
		System.out.println(s);
	}

	public static boolean Not(boolean b) {
		return !b;
	}

	public static char Chr(int c) {
		return (char) c;
	}

	public static double Floor(double d) {
		return Math.floor(d);
	}

	public static long Round(double d) {
		return Math.round(d);
	}

	public static double Power(double b, double e) {
		return Math.pow(b, e);
	}

	public static double Logarithm(double n, double base) {
		return Math.log(n) / Math.log(base);
	}

	public static int Rnd(int min, int max) {
		return min + random.nextInt(max - min);
	}

	public static boolean IsNumber(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static String NumberFormat(double value, int minInt, int maxFrac) {
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(Locale.ROOT));
		f.setMinimumIntegerDigits(minInt);
		f.setMaximumFractionDigits(maxFrac);
		// Grouping is off in this stub, so 12345.6 with maxFrac 2 gives "12345.6"; the runtime's
		// NumberFormat inserts thousands separators and gives "12,345.6".
		f.setGroupingUsed(false);
		String s = f.format(value);
		return s.isEmpty() || s.equals("-") ? "0" : s;
	}

	public static String SmartStringFormatter(String format, Object value) {
		// The format argument is ignored in this stub, unlike the runtime, which applies the
		// smart-string format (number, date, time or xml) to value.
		return BA.ObjectToString(value);
	}

	public static String BytesToString(byte[] data, int start, int length, String charset) {
		return new String(data, start, length, Charset.forName(charset));
	}

	public static List ArrayToList(Object[] array) {
		List l = new List();
		l.Initialize();
		l.getObject().addAll(Arrays.asList(array));
		return l;
	}

	public static String GetSystemProperty(String key, String defaultValue) {
		return System.getProperty(key, defaultValue);
	}

	public static Object Sender(BA ba) {
		return BA.senderHolder.get();
	}

	public static B4AException LastException(BA ba) {
		B4AException e = new B4AException();
		e.setObject(ba.getLastException());
		return e;
	}

	public static void ExitApplication() {
		System.exit(0);
	}

	public static void ExitApplication2(int code) {
		System.exit(code);
	}

	/** Resumes rs on the JavaFX thread after ms milliseconds. */
	public static void Sleep(BA ba, BA.ResumableSub rs, int ms) {
		Runnable r = () -> Platform.runLater(() -> ba.resumeSafely(rs, null));
		if (ms <= 0)
			r.run();
		else
			scheduler.schedule(r, ms, TimeUnit.MILLISECONDS);
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object senderFilter) {
		ba.registerWaiter(event, rs, senderFilter);
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		BA target = BA.findBA(component);
		if (target != null)
			target.postEvent(null, sub);
	}

	public static boolean SubExists(BA ba, Object component, String sub) {
		BA target = BA.findBA(component);
		return target != null && target.subExists(sub);
	}

	public static Object CallSubNew(BA ba, Object component, String sub) {
		return callSub(ba, component, sub);
	}

	public static Object CallSubNew2(BA ba, Object component, String sub, Object arg) {
		return callSub(ba, component, sub, arg);
	}

	public static Object CallSubNew3(BA ba, Object component, String sub, Object arg1, Object arg2) {
		return callSub(ba, component, sub, arg1, arg2);
	}

	/** Calls the sub at once, with the calling class instance (or null) as Sender. */
	private static Object callSub(BA ba, Object component, String sub, Object... args) {
		BA target = BA.findBA(component);
		if (target == null)
			return null;
		return target.raiseEvent(ba == null ? null : ba.eventsTarget, sub, args);
	}
}
