/*
 * Supplies key-combination text for JavaFX: _process_globals fills the shared static modifier
 * names Ctrl, Shift, Alt and Shortcut, _getkeycombination joins key names such as those with plus
 * signs, and _list logs the text form of a named static field of
 * javafx.scene.input.KeyCombination. The modifier fields hold empty strings until _process_globals
 * has run, so callers that build combinations from them depend on that call coming first.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.dateutils;

public class keycombinations {
public static keycombinations mostCurrent = new keycombinations();
public static BA ba = new FxBA("jee.light", "jee.light.keycombinations", null);
public static Common __c;
public static JFX _fx = null;
public static String _kc_control = "";
public static String _kc_shift = "";
public static String _kc_alt = "";
public static String _kc_shortcut = "";
public static dateutils _dateutils = null;
public static main _main = null;
public static special _special = null;
public static jee.light.app _app = null;
public static jee.light.scenecreator _scenecreator = null;
public static jee.light.ambilight _ambilight = null;
public static jee.light.cssutils _cssutils = null;
public static jee.light.devices _devices = null;
public static jee.light.effectcreator _effectcreator = null;
public static jee.light.functions _functions = null;
public static jee.light.fxstnotes _fxstnotes = null;
public static jee.light.menumanagerutils _menumanagerutils = null;
public static jee.light.playground _playground = null;
public static jee.light.sceneplayer _sceneplayer = null;
public static jee.light.settings _settings = null;
public static jee.light.watch _watch = null;
public static jee.light.httputils2service _httputils2service = null;
static {
ba.loadHtSubs(keycombinations.class);
// Only when running under a ShellBA does the class raise SHELL and then CREATE, passing its own
// name and ba.
if (ba.getClass().getName().endsWith("ShellBA")) {
ba.raiseEvent2(null, true, "SHELL", false);
ba.raiseEvent2(null, true, "CREATE", true, "jee.light.keycombinations", ba);
}
}
public static Class<?> getObject() {
return keycombinations.class;
}
// Joins the given key names with "+" into a key combination string.
public static Object  _getkeycombination(String[] _s) throws Exception{
String _t = "";
int _i = 0;
anywheresoftware.b4j.object.JavaObject _kc = null;
_kc = new anywheresoftware.b4j.object.JavaObject();
_kc.InitializeStatic("javafx.scene.input.KeyCombination");
_t = "";
{
final int step4 = 1;
final int limit4 = (int) (_s.length-1);
// An empty array gives a limit of -1, so the loop never runs and the result is "".
for (_i = (int) (0); (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
// The separator goes only before the second and later names, so there is no leading or trailing
// plus; for example {"Ctrl","Shift","S"} gives "Ctrl+Shift+S".
if (_i>0) { 
_t = _t+"+";};
_t = _t+_s[_i];
 }
};
return _t;
}
public static String  _list(String _name) throws Exception{
anywheresoftware.b4j.object.JavaObject _kc = null;
_kc = new anywheresoftware.b4j.object.JavaObject();
_kc.InitializeStatic("javafx.scene.input.KeyCombination");
// GetFieldJO reads the static field whose name is passed in, and its toString result is what gets
// logged; the method itself always returns "".
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_kc.GetFieldJO(_name).RunMethod("toString",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
return "";
}
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_kc_control = "";
_kc_shift = "";
_kc_alt = "";
_kc_shortcut = "";
// These are the values other code sees in the shared fields once this method has run.
_kc_control = "Ctrl";
_kc_shift = "Shift";
_kc_alt = "Alt";
_kc_shortcut = "Shortcut";
return "";
}
}
