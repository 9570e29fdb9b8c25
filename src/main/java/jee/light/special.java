/*
 * Runs three lighting effects on a set of chosen lights, and only one runs at a time: a
 * colour-temperature schedule, a hue flow that rotates around the lights, and a random twinkle.
 * build puts one toggle per connected device into a side pane. Each toggle adds its device key to
 * selectedlight or removes it, and the map's value is that light's hue offset in degrees.
 * kelvintimer (5000 ms) fires timer_tick and colorflowtimer (100 ms) fires color_tick, while the
 * twinkle runs as a resumable loop that watches the twinkle flag. process_globals must run before
 * initialize, because initialize uses the objects it creates; all state is static and shared with
 * other modules through main._lock.
 */
package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CanvasWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;

import b4j.example.dateutils;

import de.rwblinn.dialogsX.dialogsx;

import javafx.scene.control.ToggleButton;

public class special {
	public static special mostCurrent = new special();
	/**
	 * Module context used to initialize the timers and dialogs and to route their events to this
	 * class.
	 */
	public static BA ba = new FxBA("jee.light", "jee.light.special", null);

	static {
		// Registers this class's methods so that events raised with a name, such as the "timer"
		// and "color" ticks, can reach them.
		ba.loadHtSubs(special.class);
		// when running inside the debug shell, announce this module to it
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.special", ba);
		}
	}

	public static Common __c = null;
	public static JFX _fx = null;
	/**
	 * Colour temperatures in kelvin (set in process_globals): 6500 at the start time, 3000 at
	 * sunset and 1900 at the end time; timer_tick also uses the outer two as its clamp limits.
	 */
	public static int _starttemp = 0;
	public static int _endtemp = 0;
	public static int _stoptemp = 0;
	public static Timer _kelvintimer = null;
	/**
	 * Times of day for the schedule, stored as today's date plus the chosen time in milliseconds,
	 * as returned by DateTime.DateTimeParse.
	 */
	public static long _start_time = 0L;
	public static long _stop_time = 0L;
	public static long _sunset = 0L;
	public static int _temp = 0;
	public static LabelWrapper _label3 = null;
	public static ButtonWrapper _button1 = null;
	public static ButtonWrapper _button2 = null;
	public static ButtonWrapper _button3 = null;
	public static dialogsx _dlg = null;
	public static ButtonWrapper _slide = null;
	public static PaneWrapper.ConcretePaneWrapper _pane2 = null;
	public static boolean _isslide = false;
	/**
	 * Keys are the device keys taken from the toggles' tags, which also index devices._lights;
	 * values are each light's hue offset in degrees.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _selectedlight = null;
	public static Timer _colorflowtimer = null;
	/**
	 * Base hue that color_tick advances by one each tick, kept within 0..360.
	 */
	public static int _hsvwheel = 0;
	public static int _lightdegree = 0;
	public static PaneWrapper.ConcretePaneWrapper _colorwheelpane = null;
	public static CanvasWrapper _cvs = null;
	public static ButtonWrapper.ToggleButtonWrapper _btnroom = null;
	public static ButtonWrapper.ToggleButtonWrapper _btncir = null;
	public static ButtonWrapper.ToggleButtonWrapper _btntwinkle = null;
	public static Timer _twinkletimer = null;
	/**
	 * Keeps the twinkle loop running; clearing it ends the loop at its next check.
	 */
	public static boolean _twinkle = false;
	public static PaneWrapper.ConcretePaneWrapper _pane5 = null;
	public static dateutils _dateutils = null;
	public static jee.light.main _main = null;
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
	public static jee.light.watch _watch = null;
	public static jee.light.httputils2service _httputils2service = null;

	public static Class<?> getObject() {
		return special.class;
	}

	// linear re-mapping of value from [inLow, inHigh] to [outLow, outHigh]
	public static long  _arduinomap(int _value,int _inlow,int _inhigh,long _outlow,long _outhigh) throws Exception{
return (long) ((_value-_inlow)*(_outhigh-_outlow)/(double)(_inhigh-_inlow)+_outlow);
}
public static String  _btncir_selectedchange(boolean _selected) throws Exception{
String _lightid = "";
if (_selected==__c.True) { 
// main._lock is shared by the play, room and twinkle modes so that only one effect runs at a time;
// with no lights selected or another mode running, the toggle is reset to unselected; that reset
// reaches the unselect branch, which only a running mode takes, so another mode's lock stays
if (_selectedlight.getSize()!=0 && _main._lock==__c.False) { 
_btncir.setText(BA.ObjectToString(__c.Chr((int) (0xf28d)))+" Stop");
{
// Powers on every connected device, not only the selected ones, before the schedule starts.
final BA.IterableList group2 = _devices._connecteddevices.Keys();
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_lightid = BA.ObjectToString(group2.Get(index2));
_devices._lights[(int)(Double.parseDouble(_lightid))]._setpower(__c.True,(int) (5000));
 }
};
// The tick is called right away so the first temperature is sent now instead of after the first
// 5000 ms interval.
_kelvintimer.setEnabled(__c.True);
_timer_tick();
_main._lock = __c.True;
 }else {
_btncir.setSelected(__c.False);
 };
 }else if (_kelvintimer.getEnabled()) {
_btncir.setText(BA.ObjectToString(__c.Chr((int) (0xf144)))+" Play");
_kelvintimer.setEnabled(__c.False);
_main._lock = __c.False;
 };
return "";
}
public static String  _btnroom_selectedchange(boolean _selected) throws Exception{
int _degrees = 0;
String _lightid = "";
if (_selected==__c.True) { 
// Uses the same guard as the schedule toggle: it needs a selection and a free lock, and otherwise
// the button is reset.
if (_selectedlight.getSize()!=0 && _main._lock==__c.False) { 
_main._lock = __c.True;
_btnroom.setText(BA.ObjectToString(__c.Chr((int) (0xf28d)))+" Stop");
// Spreads the lights evenly around the hue circle with integer truncation: 3 lights give 120, and
// 7 lights give 51.
_lightdegree = (int) (360/(double)_selectedlight.getSize());
// The counter starts at 1, so 3 lights get offsets 120, 240 and 360, which overwrite the offsets
// set when the lights were toggled.
_degrees = (int) (1);
{
final BA.IterableList group4 = _selectedlight.Keys();
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_lightid = BA.ObjectToString(group4.Get(index4));
_selectedlight.Put((Object)(_lightid),(Object)(_lightdegree*_degrees));
_degrees = (int) (_degrees+1);
 }
};
_colorflowtimer.setEnabled(__c.True);
 }else {
_btnroom.setSelected(__c.False);
 };
 }else if (_colorflowtimer.getEnabled()) {
_main._lock = __c.False;
_btnroom.setText(BA.ObjectToString(__c.Chr((int) (0xf144)))+" Play");
_colorflowtimer.setEnabled(__c.False);
 };
return "";
}
public static String  _btntwinkle_selectedchange(boolean _selected) throws Exception{
if (_selected==__c.True) { 
if (_selectedlight.getSize()!=0 && _main._lock==__c.False) { 
_main._lock = __c.True;
_btntwinkle.setText(BA.ObjectToString(__c.Chr((int) (0xf28d)))+" Stop");
// The flag must be set before starttwinkle, because its loop ends as soon as it sees the flag
// cleared.
_twinkle = __c.True;
_starttwinkle();
 }else {
_btntwinkle.setSelected(__c.False);
 };
 }else if (_twinkle) {
_btntwinkle.setText(BA.ObjectToString(__c.Chr((int) (0xf144)))+" Play");
_main._lock = __c.False;
_twinkle = __c.False;
 };
return "";
}
/**
 * Rebuilds the light list from devices._connecteddevices; clearing selectedlight matches the new
 * toggles, which all start unselected.
 */
public static String  _build() throws Exception{
Object _l = null;
String[] _s = null;
ButtonWrapper.ToggleButtonWrapper _rb = null;
int _i = 0;
_selectedlight.Clear();
_pane2.RemoveAllNodes();
_i = (int) (0);
{
final BA.IterableList group4 = _devices._connecteddevices.Keys();
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_l = group4.Get(index4);
// Each device value is a comma-separated string whose first field is used as the toggle's label.
_s = Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get(_l)));
_rb = new anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper();
// The event name "rb" sends every toggle change to rb_selectedchange.
_rb.Initialize(ba,"rb");
_rb.setText(_s[(int) (0)]);
_rb.setAlignment("CENTER_LEFT");
_rb.setFont(_fx.CreateFontAwesome((double) (16)));
_rb.setTag((Object)(_l));
// Rows are spaced 40 px apart from y=10, so the third toggle sits at y=90.
_pane2.AddNode((javafx.scene.Node)(_rb.getObject()),5,10+_i*40,140,20);
_i = (int) (_i+1);
 }
};
return "";
}
public static String  _button1_click() throws Exception{
String[] _s = null;
String _start = "";
_dlg._setokbuttontext("Set");
// Strips AM/PM and splits the button text on ':' to seed the picker's hour and minute, so the text
// must hold a number before and after the colon.
_s = Regex.Split(":",_button1.getText().replace("AM","").replace("PM","").trim());
_start = _dlg._timepicker24dialog("Starttime","Pick your starttime",(int)(Double.parseDouble(_s[(int) (0)])),(int)(Double.parseDouble(_s[(int) (1)])),__c.False);
// An empty result means the dialog was cancelled, and nothing is changed.
if ((_start).equals("")) { 
return "";};
_button1.setText(_start);
// Saved under the same key that setgui reads back at startup.
_settings._put("cirStart",(Object)(_start));
// Parsed with the HH:mm format set in initialize and combined with today's date.
_start_time = DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),_start);
return "";
}
public static String  _button2_click() throws Exception{
String[] _s = null;
String _stop = "";
_dlg._setokbuttontext("Set");
_s = Regex.Split(":",_button2.getText().replace("AM","").replace("PM","").trim());
_stop = _dlg._timepicker24dialog("Sunset","Pick your sunset time",(int)(Double.parseDouble(_s[(int) (0)])),(int)(Double.parseDouble(_s[(int) (1)])),__c.False);
if ((_stop).equals("")) { 
return "";};
// Sunset is the boundary between the two temperature ramps in timer_tick.
_settings._put("cirSunset",(Object)(_stop));
_button2.setText(_stop);
_sunset = DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),_stop);
return "";
}
public static String  _button3_click() throws Exception{
String[] _s = null;
String _endtime = "";
_dlg._setokbuttontext("Set");
_s = Regex.Split(":",_button3.getText().replace("AM","").replace("PM","").trim());
_endtime = _dlg._timepicker24dialog("Endtime","Pick your endtime",(int)(Double.parseDouble(_s[(int) (0)])),(int)(Double.parseDouble(_s[(int) (1)])),__c.False);
if ((_endtime).equals("")) { 
return "";};
_settings._put("cirEnd",(Object)(_endtime));
_button3.setText(_endtime);
// The end time is where the second ramp reaches stoptemp.
_stop_time = DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),_endtime);
return "";
}
public static String  _button4_click() throws Exception{
return "";
}
public static String  _color_tick() throws Exception{
String _loopid = "";
// The hue wraps from 361 back to 0, so one full cycle takes 361 ticks, about 36 s at 100 ms.
_hsvwheel = (int) (_hsvwheel+1);
if (_hsvwheel>360) { 
_hsvwheel = (int) (0);};
{
final BA.IterableList group3 = _selectedlight.Keys();
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_loopid = BA.ObjectToString(group3.Get(index3));
// each light keeps its own hue offset stored in selectedlight
_devices._lights[(int)(Double.parseDouble(_loopid))]._sethsv(_gethue(_hsvwheel,(int)(BA.ObjectToNumber(_selectedlight.Get((Object)(_loopid))))),(int) (100),(int) (100),(int) (300));
 }
};
return "";
}
/**
 * Takes fractional hours such as 7.5 for 07:30, sorts them in ascending order and returns today's
 * first time still ahead; it expects at least one value.
 */
public static long  _findnexttime(anywheresoftware.b4a.objects.collections.List _lastvalues) throws Exception{
double _i = 0;
_lastvalues.Sort(__c.True);
{
final BA.IterableList group2 = _lastvalues;
final int groupLen2 = group2.getSize()
;int index2 = 0;
;
for (; index2 < groupLen2;index2++){
_i = BA.ObjectToNumber(group2.Get(index2));
if (_sethours(_i)>DateTime.getNow()) { 
return _sethours(_i);};
 }
};
// nothing left today, so take the earliest time tomorrow
return DateTime.Add(_sethours(BA.ObjectToNumber(_lastvalues.Get((int) (0)))),(int) (0),(int) (0),(int) (1));
}
/**
 * Adds the light's offset to the base hue and wraps past 360: 350+20 gives 10, and 10+360 gives
 * 10, so an offset of 360 follows the base hue.
 */
public static int  _gethue(int _hsv,int _deg) throws Exception{
if (_hsv+_deg<361) { 
return (int) (_hsv+_deg);}
else {
return (int) (_hsv+_deg-360);}
}
/**
 * Requires main._maintab and the objects created in process_globals.
 */
public static String  _initialize() throws Exception{
_main._maintab.LoadLayout(ba,"special","Special");
// The timer event names "timer" and "color" decide which tick method each timer fires.
_kelvintimer.Initialize(ba,"timer",(long) (5000));
_colorflowtimer.Initialize(ba,"color",(long) (100));
_twinkletimer.Initialize(ba,"twinkle",(long) (100));
_dlg._initialize(ba);
// Sets the time format globally; the time parsing in the button handlers and in setgui depends on
// it.
DateTime.setTimeFormat("HH:mm");
_selectedlight.Initialize();
_setgui();
return "";
}
/**
 * Creates all views, timers and the selection map, and sets the default temperatures; it must run
 * before initialize or build.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_starttemp = (int) (6500);
_endtemp = (int) (3000);
_stoptemp = (int) (1900);
_kelvintimer = new Timer();
_start_time = 0L;
_stop_time = 0L;
_sunset = 0L;
_temp = 0;
_label3 = new LabelWrapper();
_button1 = new ButtonWrapper();
_button2 = new ButtonWrapper();
_button3 = new ButtonWrapper();
_dlg = new dialogsx();
_slide = new ButtonWrapper();
_pane2 = new PaneWrapper.ConcretePaneWrapper();
_isslide = __c.False;
_selectedlight = new anywheresoftware.b4a.objects.collections.Map();
_colorflowtimer = new Timer();
_hsvwheel = 0;
_lightdegree = 0;
_colorwheelpane = new PaneWrapper.ConcretePaneWrapper();
_cvs = new CanvasWrapper();
_btnroom = new ButtonWrapper.ToggleButtonWrapper();
_btncir = new ButtonWrapper.ToggleButtonWrapper();
_btntwinkle = new ButtonWrapper.ToggleButtonWrapper();
_twinkletimer = new Timer();
_twinkle = false;
_pane5 = new PaneWrapper.ConcretePaneWrapper();
return "";
}
public static void  _rb_selectedchange(boolean _selected) throws Exception{
// Runs the handler as a resumable state machine so its Sleep gives control back to the event loop
// instead of blocking it.
new ResumableSub_rb_SelectedChange(null,_selected).resume(ba, null);
}
// state machine for the light toggle handler, which pauses after switching a light on
public static class ResumableSub_rb_SelectedChange extends BA.ResumableSub {
public ResumableSub_rb_SelectedChange(jee.light.special parent,boolean _selected) {
this.parent = parent;
this._selected = _selected;
}
jee.light.special parent;
boolean _selected;
ButtonWrapper.ToggleButtonWrapper _rb = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_rb = new ButtonWrapper.ToggleButtonWrapper();
// Wraps the toggle that raised the event so its tag and text can be read.
_rb = (ButtonWrapper.ToggleButtonWrapper) AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper.ToggleButtonWrapper(), (ToggleButton)(Common.Sender(ba)));
if (true) break;

case 1:
this.state = 12;
if (_selected) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
// Puts a glyph and a space before the label; case 11 removes that glyph when the toggle is
// deselected.
_rb.setText(BA.ObjectToString(__c.Chr((int) (0xf00c)))+" "+_rb.getText());
if (true) break;

case 4:
this.state = 9;
if (parent._selectedlight.getSize()==0) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
// The first selected light gets an offset of 360, which gethue treats the same as the base hue.
parent._selectedlight.Put(_rb.getTag(),(Object)(360));
if (true) break;

case 8:
this.state = 9;
// Later lights get 360 divided by the new count, stored as a double: a third light added to two
// gets 120.
parent._selectedlight.Put(_rb.getTag(),(Object)(360/(double)(parent._selectedlight.getSize()+1)));
 if (true) break;

case 9:
this.state = 12;
// The tag is the device key, used here as an index into devices._lights.
parent._devices._lights[(int)(BA.ObjectToNumber(_rb.getTag()))]._setpower(__c.True,(int) (200));
// Pauses 100 ms and resumes at state 13, and only then does the handler finish.
Common.Sleep(ba,this,(int) (100));
this.state = 13;
return;
case 13:
this.state = 12;
;
 if (true) break;

case 11:
this.state = 12;
_rb.setText(_rb.getText().replace(BA.ObjectToString(__c.Chr((int) (0xf00c))),""));
// Removing the key drops the light from every effect loop, starting at its next tick.
parent._selectedlight.Remove(_rb.getTag());
 if (true) break;

case 12:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Loads the three stored times into the buttons and then parses them as times today.
 */
public static String  _setgui() throws Exception{
_button1.setText(BA.ObjectToString(_settings._get("cirStart")));
_button2.setText(BA.ObjectToString(_settings._get("cirSunset")));
_button3.setText(BA.ObjectToString(_settings._get("cirEnd")));
try { _start_time = DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),BA.ObjectToString(_settings._get("cirStart")));
_sunset = DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),BA.ObjectToString(_settings._get("cirSunset")));
_stop_time = DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),BA.ObjectToString(_settings._get("cirEnd")));
 } 
       catch (Exception e) {
			ba.setLastException(e);
Common.Log(BA.ObjectToString(Common.LastException(ba)));
 };
return "";
}
public static long  _sethours(double _h) throws Exception{
int _hh = 0;
int _mm = 0;
_hh = 0;
_mm = 0;
_hh = (int) (Common.Floor(_h));
// Turns a fractional hour into hours and minutes: 7.75 gives 7 and 45.
_mm = (int) (Common.Round(60*(_h-_hh)));
// today's date at the given fractional hour
return _dateutils._setdateandtime(DateTime.GetYear(DateTime.getNow()),DateTime.GetMonth(DateTime.getNow()),DateTime.GetDayOfMonth(DateTime.getNow()),_hh,_mm,(int) (0));
}
public static String  _slide_click() throws Exception{
// Slides the light pane from x=-150 to 0 over 200 ms and moves the button 150 px with it; the else
// branch reverses both.
if (__c.Not(_isslide)) { 
_pane2.SetLayoutAnimated((int) (200),0,0,(int) (150),(int) (600));
_slide.SetLayoutAnimated((int) (200),_slide.getLeft()+150,_slide.getTop(),_slide.getWidth(),_slide.getHeight());
_isslide = __c.True;
_slide.setText(BA.ObjectToString(__c.Chr((int) (0xf100)))+" Hide");
 }else {
_pane2.SetLayoutAnimated((int) (200),(int) (-150),0,(int) (150),(int) (600));
_slide.SetLayoutAnimated((int) (200),_slide.getLeft()-150,_slide.getTop(),_slide.getWidth(),_slide.getHeight());
_isslide = __c.False;
_slide.setText(BA.ObjectToString(__c.Chr((int) (0xf101)))+" Lights");
 };
return "";
}
public static void  _starttwinkle() throws Exception{
new ResumableSub_StartTwinkle(null).resume(ba, null);
}
// state machine that flashes a random selected light at random intervals while twinkle is on
public static class ResumableSub_StartTwinkle extends BA.ResumableSub {
public ResumableSub_StartTwinkle(jee.light.special parent) {
this.parent = parent;
}
jee.light.special parent;
/**
 * A snapshot of the selected keys taken when twinkle starts, so lights selected later are not
 * included.
 */
anywheresoftware.b4a.objects.collections.List _l = null;
String _k = "";
int _i = 0;
BA.IterableList group2;
int index2;
int groupLen2;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
if (true) break;

case 1:
this.state = 4;
group2 = parent._selectedlight.Keys();
index2 = 0;
groupLen2 = group2.getSize();
this.state = 14;
if (true) break;
case 3:
this.state = 15;
_l.Add((Object)(_k));
 if (true) break;

case 4:
this.state = 6;
if (true) break;

case 6:
this.state = 7;
// random pause before the next light twinkles
Common.Sleep(ba,this,Common.Rnd((int) (500),(int) (5000)));
this.state = 16;
return;
case 16:
this.state = 7;
// Rnd excludes its upper bound, so the index is always within the snapshot.
_i = (int)(BA.ObjectToNumber(_l.Get(Common.Rnd((int) (0),_l.getSize()))));
// Starts a colour flow on the chosen light with the fixed parameters shown.
parent._devices._lights[_i]._setcolorflow((int) (1),(int) (0),"500,1,1279,1");
Common.Sleep(ba,this,(int) (0));
this.state = 17;
return;
case 17:
this.state = 7;
;
 if (true) break;

case 7:
this.state = 12;
// Checks the flag after each flash; state 13 ends the loop, and otherwise it goes back to state 4
// to sleep again.
if (parent._twinkle==__c.False) { 
this.state = 9;
;}
 if (true) break;

case 9:
this.state = 12;
this.state = 13;
if (true) break;

case 12:
this.state = 4;
if (true) break;

case 13:
this.state = -1;
;
if (true) break;

case 14:
this.state = 4;
if (index2 < groupLen2) {
this.state = 3;
_k = BA.ObjectToString(group2.Get(index2));}
if (true) break;

case 15:
this.state = 14;
index2++;
if (true) break;
}
}
}
}
public static String  _timer_tick() throws Exception{
String _lightid = "";
// interpolate the colour temperature between start, sunset and end time
if (DateTime.getNow()>_start_time) { 
if (DateTime.getNow()<_sunset) { 
// Between start and sunset the temperature falls from 6500 to 3000; for example, with start at
// 07:00, sunset at 19:00 and now at 13:00, it is 4750.
_temp = (int) (_arduinomap((int) (DateTime.getNow()),(int) (_start_time),(int) (_sunset),_starttemp,_endtemp));
 }else {
_temp = (int) (_arduinomap((int) (DateTime.getNow()),(int) (_sunset),(int) (_stop_time),_endtemp,_stoptemp));
 };
 }else {
// Before the start time the sunset-to-end ramp is used, which the clamp below then limits.
_temp = (int) (_arduinomap((int) (DateTime.getNow()),(int) (_sunset),(int) (_stop_time),_endtemp,_stoptemp));
 };
// outside the day's times the map extrapolates, so the temperature is held within 6500..1900 K
if (_temp<_stoptemp) { 
_temp = _stoptemp;};
if (_temp>_starttemp) { 
_temp = _starttemp;};
_label3.setText(BA.NumberToString(_temp)+"K");
{
final BA.IterableList group6 = _selectedlight.Keys();
final int groupLen6 = group6.getSize()
;int index6 = 0;
;
for (; index6 < groupLen6;index6++){
_lightid = BA.ObjectToString(group6.Get(index6));
// Every selected light gets the same temperature, with a 5000 argument equal to the timer
// interval.
_devices._lights[(int)(Double.parseDouble(_lightid))]._setkelvin(_temp,(int) (5000));
 }
};
return "";
}
}
