/*
 * Measures elapsed wall-clock time between two calls. `_start` saves the current time in
 * `_mstart`, and `_stop` saves the current time in `_mend` and returns the caller's text with the
 * difference in milliseconds. Both fields are static and shared, so only one measurement can run
 * at a time and a second `_start` overwrites the first. The static block builds the module's
 * runtime object and, when running under a shell runtime, raises its SHELL and CREATE events.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

public class watch {
	public static watch mostCurrent = new watch();
	public static BA ba;
	static {
		ba = new FxBA("jee.light", "jee.light.watch", null);
		ba.loadHtSubs(watch.class);
		
		// The SHELL and CREATE events are raised only when the runtime's class name ends in
		// ShellBA.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.watch", ba);
		}
	}

	public static anywheresoftware.b4a.keywords.Common __c = null;
	public static long _mstart = 0L;
	public static long _mend = 0L;
	public static b4j.example.dateutils _dateutils = null;
	public static jee.light.main _main = null;
	public static jee.light.special _special = null;
	public static jee.light.app _app = null;
	public static jee.light.scenecreator _scenecreator = null;
	public static jee.light.ambilight _ambilight = null;
	public static jee.light.cssutils _cssutils = null;
	public static jee.light.devices _devices = null;
	public static jee.light.effectcreator _effectcreator = null;
	public static jee.light.functions _functions = null;
	public static jee.light.fxstnotes _fxstnotes = null;
	public static jee.light.keycombinations _keycombinations = null;
	public static jee.light.menumanagerutils _menumanagerutils = null;
	public static jee.light.playground _playground = null;
	public static jee.light.sceneplayer _sceneplayer = null;
	public static jee.light.settings _settings = null;
	public static jee.light.httputils2service _httputils2service = null;
	public static Class<?> getObject() {
		return watch.class;
	}
	public static String  _process_globals() throws Exception{
		// Both marks return to zero, so calling `_stop` before any `_start` measures from zero and
		// reports the whole current time value instead of an interval.
		_mstart = 0L;
		_mend = 0L;
		return "";
	}
	public static String  _start() throws Exception{
		_mstart = __c.DateTime.getNow();
		return "";
	}
	public static String  _stop(String _txt) throws Exception{
		_mend = __c.DateTime.getNow();
		// Starting at 1000 and stopping at 1250 with text "load" returns "load 250 ms".
		return _txt+" "+BA.NumberToString((_mend-_mstart))+" ms";
	}
}
