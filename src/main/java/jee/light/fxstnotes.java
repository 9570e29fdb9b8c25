/*
 * Static module holding one shared JFX object: the static block loads its BA sub table, raising
 * SHELL and CREATE only under a shell BA, and _process_globals creates _fx. It has no subs of its
 * own beyond that, so _fx stays null until _process_globals has run.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.dateutils;

public class fxstnotes extends Object{
	public static fxstnotes mostCurrent = new fxstnotes();
	public static BA ba = new FxBA("jee.light", "jee.light.fxstnotes", null);
    static {
        // The sub table is read from this class before any shell events are raised, so the
        // handlers are known when CREATE arrives.
        ba.loadHtSubs(fxstnotes.class);
        
        if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.fxstnotes", ba);
		}
        
    }
    public static Class<?> getObject() {
        return fxstnotes.class;
    }
    public static anywheresoftware.b4a.keywords.Common __c = null;
public static JFX _fx = null;
public static dateutils _dateutils = null;
public static jee.light.main _main = null;
public static jee.light.special _special = null;
public static jee.light.app _app = null;
public static jee.light.scenecreator _scenecreator = null;
public static jee.light.ambilight _ambilight = null;
public static jee.light.cssutils _cssutils = null;
public static jee.light.devices _devices = null;
public static jee.light.effectcreator _effectcreator = null;
public static jee.light.functions _functions = null;
public static jee.light.keycombinations _keycombinations = null;
public static jee.light.menumanagerutils _menumanagerutils = null;
public static jee.light.playground _playground = null;
public static jee.light.sceneplayer _sceneplayer = null;
public static jee.light.settings _settings = null;
public static jee.light.watch _watch = null;
public static jee.light.httputils2service _httputils2service = null;
public static String  _process_globals() throws Exception{
// A new JFX is built on each call, replacing any earlier one.
_fx = new anywheresoftware.b4j.objects.JFX();
return "";
}
}
