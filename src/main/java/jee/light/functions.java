/*
 * Holds static helpers that turn numbers into colour components and check address text; each takes
 * its input as an argument and keeps no state, so they can be called in any order.
 * _process_globals only creates the JFX object, which none of these helpers read.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.dateutils;

public class functions extends Object{
	public static functions mostCurrent = new functions();
	public static BA ba = new FxBA("jee.light", "jee.light.functions", null);
    static {
        ba.loadHtSubs(functions.class);
        
        if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.functions", ba);
		}
        
    }
    public static Class<?> getObject() {
        return functions.class;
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
public static jee.light.fxstnotes _fxstnotes = null;
public static jee.light.keycombinations _keycombinations = null;
public static jee.light.menumanagerutils _menumanagerutils = null;
public static jee.light.playground _playground = null;
public static jee.light.sceneplayer _sceneplayer = null;
public static jee.light.settings _settings = null;
public static jee.light.watch _watch = null;
public static jee.light.httputils2service _httputils2service = null;
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
return "";
}
public static int  _get_intcolor(int _color) throws Exception{
int _value = 0;
// The value goes through its hex text and back, then the top byte is set: 0x112233 becomes
// "112233", parses back to 0x112233, and the OR gives 0xFF112233.
_value = anywheresoftware.b4a.keywords.Common.Bit.ParseInt(anywheresoftware.b4a.keywords.Common.Bit.ToHexString(_color),(int) (16));
// force a fully opaque alpha channel
return anywheresoftware.b4a.keywords.Common.Bit.Or(_value,(int) (4278190080L));
}
public static int[]  _int2rgb(int _value) throws Exception{
int[] _data = null;
int _max = 0;
_data = new int[(int) (3)];
_max = (int) (255);
// Index 0 holds the lowest byte, so 0x112233 gives [51, 34, 17]; bits above 23 are dropped.
_data[(int) (0)] = anywheresoftware.b4a.keywords.Common.Bit.And(_value,_max);
_data[(int) (1)] = anywheresoftware.b4a.keywords.Common.Bit.And(_value>>8,_max);
_data[(int) (2)] = anywheresoftware.b4a.keywords.Common.Bit.And(_value>>16,_max);
return _data;
}
public static boolean  _isvalidipv4address(String _str) throws Exception{
return anywheresoftware.b4a.keywords.Common.Regex.IsMatch("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$",_str);
}
public static int[]  _kelvintorgb(int _kelvin) throws Exception{
int _r = 0;
int _g = 0;
int _b = 0;
int _temperature = 0;
// colour temperature approximation, working in steps of 100 K
_temperature = (int) (_kelvin/(double)100);
// Red is full up to step 66; above that it falls off as a power curve and is clamped to 0..255.
if (_temperature<=66) { 
_r = (int) (255);
 }else {
_r = (int) (_temperature-60);
_r = (int) (329.698727446*(anywheresoftware.b4a.keywords.Common.Power(_r,-0.1332047592)));
if (_r<0) { 
_r = (int) (0);};
if (_r>255) { 
_r = (int) (255);};
 };
// For 6500 K, step 65 gives 99.47*ln(65)-161.12 ≈ 254 for green.
if (_temperature<=66) { 
_g = _temperature;
_g = (int) (99.4708025861*anywheresoftware.b4a.keywords.Common.Logarithm(_g,Math.E)-161.1195681661);
if (_g<0) { 
_g = (int) (0);};
if (_g>255) { 
_g = (int) (255);};
 }else {
_g = (int) (_temperature-60);
_g = (int) (288.1221695283*(anywheresoftware.b4a.keywords.Common.Power(_g,-0.0755148492)));
if (_g<0) { 
_g = (int) (0);};
if (_g>255) { 
_g = (int) (255);};
 };
// Blue is full from step 66 and zero at step 19 or below; for 6500 K, 138.52*ln(55)-305.04 ≈ 250,
// so the result is {255, 254, 250}.
if (_temperature>=66) { 
_b = (int) (255);
 }else if(_temperature<=19) { 
_b = (int) (0);
 }else {
_b = (int) (_temperature-10);
_b = (int) (138.5177312231*anywheresoftware.b4a.keywords.Common.Logarithm(_b,Math.E)-305.0447927307);
if (_b<0) { 
_b = (int) (0);};
if (_b>255) { 
_b = (int) (255);};
 };
return new int[]{_r,_g,_b};
}
}
