/*
 * Static module with no instances of its own besides mostCurrent: when the class loads, it builds
 * one FxBA, registers this class's subs on it and, under a shell runtime, announces itself through
 * SHELL and CREATE events. AsJo hands back the JavaObject it is given, and Process_Globals sets up
 * the shared JFX field.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.dateutils;

public class menumanagerutils {
    public static menumanagerutils mostCurrent = new menumanagerutils();
 /**
  * This single BA is shared by every static member, and the static block below fills its sub table
  * from this class before any event is raised.
  */
 public static BA ba = new FxBA("jee.light", "jee.light.menumanagerutils", null);
     
    static {
        ba.loadHtSubs(menumanagerutils.class);
        // Only a BA whose class name ends in "ShellBA" triggers the events, SHELL first and then
        // CREATE with this class name and ba.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            
            ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.menumanagerutils", ba);
        }
    }
public static Common __c = null;
public static JFX _fx = null;
public static dateutils _dateutils = null;
public static main _main = null;
public static special _special = null;
public static app _app = null;
public static scenecreator _scenecreator = null;
public static ambilight _ambilight = null;
public static cssutils _cssutils = null;
public static devices _devices = null;
public static effectcreator _effectcreator = null;
public static functions _functions = null;
public static fxstnotes _fxstnotes = null;
public static keycombinations _keycombinations = null;
public static playground _playground = null;
public static sceneplayer _sceneplayer = null;
public static settings _settings = null;
public static watch _watch = null;
public static httputils2service _httputils2service = null;
    public static Class<?> getObject() {
		return menumanagerutils.class;
	}
/**
 * Returns its argument unchanged, with no wrapping or conversion.
 */
public static anywheresoftware.b4j.object.JavaObject  _asjo(anywheresoftware.b4j.object.JavaObject _jo) throws Exception{
 //BA.debugLine="Public Sub AsJo(jo As JavaObject) As JavaObject";
 //BA.debugLine="Return jo";
if (true) return _jo;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Each call replaces _fx with a fresh JFX instance.
 */
public static String  _process_globals() throws Exception{
 //BA.debugLine="Sub Process_Globals";
 //BA.debugLine="Public fx As JFX";
_fx = new anywheresoftware.b4j.objects.JFX();
 //BA.debugLine="End Sub";
return "";
}
}
