/*
 * Keeps the app's settings in a key-value store file named datastore in the app data folder and
 * passes reads and writes straight through to it. _process_globals must create _kvs before
 * _initialize opens the store and fills in defaults, and only after that are _get, _put and
 * _containskey usable. _todo reads two stored flags to act at start-up: selecting the ambilight
 * toggle and closing the main form.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

public class settings{
	public static settings mostCurrent = new settings();
	public static BA ba = new FxBA("jee.light", "jee.light.settings", null);
	static {
		ba.loadHtSubs(settings.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.settings", ba);
		}
	}
	public static Common __c = null;
	public static keyvaluestore _kvs = null;
public static b4j.example.dateutils  _dateutils = null;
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
public static jee.light.watch _watch = null;
public static jee.light.httputils2service _httputils2service = null;
public static Class<?> getObject() {
    return settings.class;
}
public static boolean  _containskey(String _key) throws Exception{
// Delegates to _kvs; this module adds no caching of its own, as with _get and _put.
return _kvs._containskey(_key);
}
public static Object  _get(String _key) throws Exception{
return _kvs._get(_key);
}
public static String  _initialize() throws Exception{
// The store lives under the data dir for _main._appname; defaults are written right after, so
// later reads of any key listed in _setdefault find a value.
_kvs._initialize(ba,__c.File.DirData(_main._appname),"datastore");
_setdefault();
return "";
}
public static String  _initializetab() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
_kvs = new keyvaluestore();
return "";
}
public static String  _put(String _key,Object _value) throws Exception{
_kvs._put(_key,_value);
return "";
}
// Writes a default value for every setting that is not stored yet
public static String  _setdefault() throws Exception{
// Each key is written only when absent, so values already saved survive a restart; e.g. a stored
// speed of 500 is kept, while a fresh store gets 300.
if (__c.Not(_containskey("boost"))) { 
_put("boost",(Object)(100));};
if (__c.Not(_containskey("speed"))) { 
_put("speed",(Object)(300));};
if (__c.Not(_containskey("bright"))) { 
_put("bright",(Object)(100));};
if (__c.Not(_containskey("flash"))) { 
_put("flash",(Object)(__c.False));};
if (__c.Not(_containskey("threading"))) { 
_put("threading",(Object)(__c.False));};
if (__c.Not(_containskey("nonstop"))) { 
_put("nonstop",(Object)(__c.False));};
if (__c.Not(_containskey("blackblue"))) { 
_put("blackblue",(Object)(__c.False));};
if (__c.Not(_containskey("predominant"))) { 
_put("predominant",(Object)(__c.False));};
if (__c.Not(_containskey("theme"))) { 
_put("theme",(Object)("light.css"));};
if (__c.Not(_containskey("key"))) { 
_put("key",(Object)(""));};
if (__c.Not(_containskey("ambilightatStart"))) { 
_put("ambilightatStart",(Object)(__c.False));};
if (__c.Not(_containskey("updateatStart"))) { 
_put("updateatStart",(Object)(__c.False));};
if (__c.Not(_containskey("startMinimized"))) { 
_put("startMinimized",(Object)(__c.False));};
if (__c.Not(_containskey("turnOff"))) { 
_put("turnOff",(Object)(__c.False));};
if (__c.Not(_containskey("mqtt"))) { 
_put("mqtt",(Object)(__c.False));};
if (__c.Not(_containskey("server"))) { 
_put("server",(Object)(__c.False));};
if (__c.Not(_containskey("mqtthost"))) { 
_put("mqtthost",(Object)(__c.False));};
if (__c.Not(_containskey("mqttport"))) { 
_put("mqttport",(Object)(__c.False));};
if (__c.Not(_containskey("mqttuser"))) { 
_put("mqttuser",(Object)(__c.False));};
if (__c.Not(_containskey("mqttpass"))) { 
_put("mqttpass",(Object)(__c.False));};
if (__c.Not(_containskey("cirStart"))) { 
// The three cir values are stored as HH:mm text.
_put("cirStart",(Object)("08:00"));};
if (__c.Not(_containskey("cirSunset"))) { 
_put("cirSunset",(Object)("17:00"));};
if (__c.Not(_containskey("cirEnd"))) { 
_put("cirEnd",(Object)("20:00"));};
if (__c.Not(_containskey("turnOff"))) { 
_put("turnOff",(Object)(__c.False));};
return "";
}
public static String  _todo() throws Exception{
// equals compares the stored object with boxed true, so only a stored Boolean true matches; a
// string "true" would not.
if (_get("ambilightatStart").equals(__c.True)) { 
_ambilight._togglebutton1.setSelected(__c.True);};
if (_get("startMinimized").equals(__c.True)) { 
// Closing the main form is how the start-minimized setting takes effect here.
_main._mainform.Close();};
return "";
}
}
