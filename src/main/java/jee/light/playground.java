/*
 * Drives the Playground tab, which sends commands to the lights the user has selected. It lists
 * the connected devices as toggle buttons, keeps the ids of the selected ones in _selectedlight,
 * and forwards slider, colour picker, RGB field and button actions to each matching entry of
 * _devices._lights. While a slider or the picker is held down, its timer resends the current value
 * every 300 ms; mouse-pressed starts that timer and mouse-released stops it. A native key hook, on
 * while the _mouse toggle is selected, starts and stops _tim, which copies the colour of the
 * screen pixel under the cursor to the selected lights. _process_globals must run before
 * _initialize, and _initialize before _build, because each step uses objects the one before it
 * created.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

public class playground {
	public static playground mostCurrent = new playground();

	/**
	 * Event dispatcher for this module. The static block builds it and registers the subs so that
	 * events named by prefix, such as "rb", "bri" or "timer1", reach the matching _prefix_event
	 * methods.
	 */
	public static BA ba;
	static {
		ba = new FxBA("jee.light", "jee.light.playground", null);
		ba.loadHtSubs(playground.class);
        // Runs only when the dispatcher is a shell variant; it then raises SHELL and CREATE
        // itself, passing this module's name and dispatcher.
        if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2((Object)null, true, "SHELL", false);
			ba.raiseEvent2((Object)null, true, "CREATE", true, "jee.light.playground", ba);
		}
        
	}
	
	/**
	 * Returns the class rather than an instance, because every handler is static.
	 * _mouse_selectedchange passes it to the native hook so that NH events are routed here.
	 */
	public static Class<?> getObject() {
		return playground.class;
	}
	public static Common __c = null;
	public static JFX _fx = null;
	/**
	 * Returns the chosen colour as an array of hue, saturation and value. Saturation and value are
	 * multiplied by 100 before they are sent.
	 */
	public static hsvcolorpicker _hsvcolorpicker1 = null;
	public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _pane1 = null;
	/**
	 * Works as a set of selected device ids, because key and value are both the button's tag, so
	 * selecting a device twice leaves one entry. Each key is parsed to a number and used as an
	 * index into _devices._lights.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _selectedlight = null;
	public static anywheresoftware.b4j.objects.SliderWrapper _sliderbrightness = null;
	public static anywheresoftware.b4j.objects.SliderWrapper _slidercolor = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _btf = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _gtf = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _rtf = null;
	/**
	 * _r, _g and _b hold the last accepted RGB channel values from the three text fields. All
	 * start at 0, and _sendrgb packs them together.
	 */
	public static int _r = 0;
	public static int _g = 0;
	public static int _b = 0;
	public static anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper _mouse = null;
	public static butt.droid.nativeHook.NativeHook _nh = null;
	/**
	 * 300 ms timer that samples the screen colour. The native hook keys turn it on and off, and
	 * turning the _mouse toggle off disables it.
	 */
	public static anywheresoftware.b4a.objects.Timer _tim = null;
	public static butt.droid.awtRobot.AWTRobot _awt = null;
	public static anywheresoftware.b4j.object.JavaObject _pixelcolor = null;
	public static anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper _mainpane = null;
	/**
	 * True while _pane1 is slid into view. _slide_click flips it and chooses the animation
	 * direction from it.
	 */
	public static boolean _isslide = false;
	public static anywheresoftware.b4j.objects.ButtonWrapper _slide = null;
	/**
	 * _timerbri, _timertemp and _timercol repeat brightness, colour temperature and picker colour
	 * sends every 300 ms while their control is pressed.
	 */
	public static anywheresoftware.b4a.objects.Timer _timerbri = null;
	public static anywheresoftware.b4a.objects.Timer _timertemp = null;
	public static anywheresoftware.b4a.objects.Timer _timercol = null;
	public static b4j.example.dateutils _dateutils = null;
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
	public static menumanagerutils _menumanagerutils = null;
	public static sceneplayer _sceneplayer = null;
	public static settings _settings = null;
	public static watch _watch = null;
	public static httputils2service _httputils2service = null;

/**
 * Handles rb_SelectedChange as a state machine so that its Sleep can pause it and later resume it.
 * State 0 finds the button, state 1 picks a branch, states 3 and 7 handle selecting, state 5
 * handles deselecting, and state 6 ends it.
 */
public static class ResumableSub_rb_SelectedChange extends BA.ResumableSub {
public ResumableSub_rb_SelectedChange(jee.light.playground parent,boolean _selected) {
this.parent = parent;
this._selected = _selected;
}
jee.light.playground parent;
boolean _selected;
anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper _rb = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
_rb = new anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper();
// Sender is the toggle button that raised the event. All the device buttons share the "rb" prefix,
// so this is the only way to tell which one changed.
_rb = (anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper(),(javafx.scene.control.ToggleButton)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
 if (true) break;

case 1:
this.state = 6;
if (_selected) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
// mark the button as selected with an icon prefix and switch the light on
_rb.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00c)))+" "+_rb.getText());
// Adding an id that is already present changes nothing, because the id is used as both key and
// value.
parent._selectedlight.Put(_rb.getTag(),_rb.getTag());
// Uses the tag as the index into _devices._lights. A tag of "3" turns on light 3, with 200 as the
// second argument.
_devices._lights[(int) (BA.ObjectToNumber(_rb.getTag()))]._setpower(anywheresoftware.b4a.keywords.Common.True,(int) (200));
// Sleep returns control to the event loop with the state set to 7. After 100 ms, resume continues
// at case 7 and then ends at case 6.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 7;
return;
case 7:
this.state = 6;
 if (true) break;

case 5:
this.state = 6;
// Removes every check-mark character from the label and leaves the rest of the text unchanged.
_rb.setText(_rb.getText().replace(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf00c))),""));
// Deselecting only drops the id, so later commands skip this light. Its power is left as it was.
parent._selectedlight.Remove(_rb.getTag());
 if (true) break;

case 6:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Tick handler for the "bri" timer. It sends the brightness slider value, truncated to an int, to
 * each selected light with 300 as the second argument.
 */
public static String  _bri_tick() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
// With no selected lights the limit is -1, so the loop body never runs. Every selected-light loop
// below uses the same pattern.
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
// Keys are converted to a string, parsed as a double and cast to int, so "2" becomes index 2.
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setbrightness((int) (_sliderbrightness.getValue()),(int) (300));
 }
};
return "";
}
public static String  _btf_textchanged(String _oldvalue,String _newvalue) throws Exception{
// Accepts only numeric text below 256, and fractions are truncated: "12.7" sets 12, while "300" is
// ignored and the earlier _b stays. _gtf and _rtf follow the same rule.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_newvalue)==anywheresoftware.b4a.keywords.Common.True && (double)(Double.parseDouble(_newvalue))<256) { 
_b = (int)(Double.parseDouble(_newvalue));
_sendrgb();
 };
return "";
}
public static String  _btndefault_click() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setdefault();
// Resets each light to its defaults, then blinks it. The blink is passed the same parsed id.
_devices._blinkonlight((int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i)))));
 }
};
return "";
}
public static String  _btnoff_click() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
// Powers off with 2000 as the second argument and turns music mode off. _btnon_click does the
// opposite for both.
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setpower(anywheresoftware.b4a.keywords.Common.False,(int) (2000));
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._musicmode(anywheresoftware.b4a.keywords.Common.False);
 }
};
return "";
}
public static String  _btnon_click() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setpower(anywheresoftware.b4a.keywords.Common.True,(int) (2000));
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._musicmode(anywheresoftware.b4a.keywords.Common.True);
 }
};
return "";
}
public static String  _build() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
Object _key = null;
String[] _name = null;
anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper _rb = null;
// Clears the selection and all the buttons before rebuilding, so after a rebuild no device is
// selected, even one that stays connected.
_selectedlight.Clear();
_pane1.RemoveAllNodes();
_i = (int) (0);
_k = _devices._connecteddevices.Keys();
{
final anywheresoftware.b4a.BA.IterableList group4 = _k;
final int groupLen4 = group4.getSize()
;int index4 = 0;
;
for (; index4 < groupLen4;index4++){
_key = group4.Get(index4);
// The stored device value is a comma-separated string. Only its first field is used, as the button
// label.
_name = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get(_key)));
_rb = new anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper();
_rb.Initialize(ba,"rb");
_rb.setText(_name[(int) (0)]);
_rb.setFont(_fx.CreateFontAwesome(16));
// the tag holds the device id
_rb.setTag(_key);
// Stacks the buttons 40 px apart from y = 10: the third button (i = 2) sits at y = 90, with x = 5,
// width 140 and height 20.
_pane1.AddNode((javafx.scene.Node)(_rb.getObject()),5,10+_i*40,140,20);
_i = (int) (_i+1);
 }
};
// Each call puts a new label on the slider thumb in place of the last one.
_sliderbindlabel(_sliderbrightness,"%.0f");
_sliderbindlabel(_slidercolor,"%.0f");
return "";
}
public static String  _checklights() throws Exception{
// Only shows a notice when nothing is selected and does not stop the caller. _mouse_selectedchange
// goes on to start the hook either way.
if (_selectedlight.getSize()==0) { 
_fx.Msgbox2(_main._mainform,"No Device selected","no Device","OK","","",_fx.MSGBOX_INFORMATION);
 };
return "";
}
public static String  _col_tick() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
// NumberFormat with zero decimals rounds before parsing: a saturation of 0.456 becomes 45.6, then
// "46", then 46. Hue is rounded without scaling.
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._seths((int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(BA.ObjectToNumber(_hsvcolorpicker1._getselectedhsvcolor()[(int) (0)]),0,0))),(int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(BA.ObjectToNumber(_hsvcolorpicker1._getselectedhsvcolor()[(int) (1)])*100,0,0))),(int) (300));
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setbrightness((int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(BA.ObjectToNumber(_hsvcolorpicker1._getselectedhsvcolor()[(int) (2)])*100,0,0))),(int) (300));
 }
};
return "";
}
public static String  _gtf_textchanged(String _oldvalue,String _newvalue) throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsNumber(_newvalue)==anywheresoftware.b4a.keywords.Common.True && (double)(Double.parseDouble(_newvalue))<256) { 
_g = (int)(Double.parseDouble(_newvalue));
_sendrgb();
 };
return "";
}
public static String  _hsvcolorpicker1_colorchanged(int _c) throws Exception{
// Moves the brightness slider to the picker's value times 100, rounded, so the slider follows the
// picked colour without sending anything.
_sliderbrightness.setValue(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(BA.ObjectToNumber(_hsvcolorpicker1._getselectedhsvcolor()[(int) (2)])*100,0,0)));
return "";
}
/**
 * Sends the picked colour once on a click, using the same rounding as _col_tick. Holding the mouse
 * down uses _timercol instead.
 */
public static String  _hsvcolorpicker1_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._seths((int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(BA.ObjectToNumber(_hsvcolorpicker1._getselectedhsvcolor()[(int) (0)]),0,0))),(int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(BA.ObjectToNumber(_hsvcolorpicker1._getselectedhsvcolor()[(int) (1)])*100,0,0))),(int) (300));
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setbrightness((int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(BA.ObjectToNumber(_hsvcolorpicker1._getselectedhsvcolor()[(int) (2)])*100,0,0))),(int) (300));
 }
};
return "";
}
public static String  _hsvcolorpicker1_mousepressed(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
_timercol.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _hsvcolorpicker1_mousereleased(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
_timercol.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _initialize() throws Exception{
// Loads the "playground" layout into the main tab under the title "Playground", which fills in the
// view fields used by the handlers.
_main._maintab.LoadLayout(ba,"playground","Playground");
_selectedlight.Initialize();
// The four timers share a 300 ms interval. Their event prefixes, "timer1", "bri", "temp" and
// "col", select the _timer1_tick, _bri_tick, _temp_tick and _col_tick handlers.
_tim.Initialize(ba,"timer1",(long) (300));
_timerbri.Initialize(ba,"bri",(long) (300));
_timertemp.Initialize(ba,"temp",(long) (300));
_timercol.Initialize(ba,"col",(long) (300));
return "";
}
public static String  _mouse_selectedchange(boolean _selected) throws Exception{
if (_selected==anywheresoftware.b4a.keywords.Common.True) { 
_checklights();
// Registers the hook with the "NH" prefix and this class, so key events arrive in
// _nh_nativekeypressed. Event consumption lets that handler's true result swallow a key.
_nh.Initialize("NH",getObject());
_nh.startNativeKeyListener();
_nh.EnableEventConsumption();
 }else {
// Stops sampling before removing the hook. Once the hook is gone, no key remains that could stop
// the timer.
_tim.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_nh.unregisterNativeHook();
 };
return "";
}
public static boolean  _nh_nativekeypressed(butt.droid.nativeHook.JavaNativeKeyEvent _evt) throws Exception{
// key code 78 ('N') starts sampling the screen colour, 74 ('J') stops it
if (_evt.getKeyCode()==78) { 
_tim.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if (_evt.getKeyCode()==74) { 
_tim.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
// Only the two keys handled above are consumed; every other key goes on to the other programs.
return _evt.getKeyCode()==78 || _evt.getKeyCode()==74;
}
public static String  _nh_unregistered() throws Exception{
return "";
}
public static String  _process_globals() throws Exception{
// Creates every shared object. _initialize and the handlers call methods on these fields, so this
// must run first.
_fx = new JFX();
_hsvcolorpicker1 = new hsvcolorpicker();
_pane1 = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_selectedlight = new anywheresoftware.b4a.objects.collections.Map();
_sliderbrightness = new anywheresoftware.b4j.objects.SliderWrapper();
_slidercolor = new anywheresoftware.b4j.objects.SliderWrapper();
_btf = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_gtf = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_rtf = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_r = 0;
_g = 0;
_b = 0;
_mouse = new anywheresoftware.b4j.objects.ButtonWrapper.ToggleButtonWrapper();
_nh = new butt.droid.nativeHook.NativeHook();
_tim = new anywheresoftware.b4a.objects.Timer();
_awt = new butt.droid.awtRobot.AWTRobot();
_pixelcolor = new anywheresoftware.b4j.object.JavaObject();
_mainpane = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_isslide = false;
_slide = new anywheresoftware.b4j.objects.ButtonWrapper();
_timerbri = new anywheresoftware.b4a.objects.Timer();
_timertemp = new anywheresoftware.b4a.objects.Timer();
_timercol = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Starts the resumable handler at state 0. No instance is passed, because parent is only used to
 * reach static fields.
 */
public static void  _rb_selectedchange(boolean _selected) throws Exception{
ResumableSub_rb_SelectedChange rsub = new ResumableSub_rb_SelectedChange(null,_selected);
rsub.resume(ba, null);
}
public static String  _rtf_textchanged(String _oldvalue,String _newvalue) throws Exception{
if (anywheresoftware.b4a.keywords.Common.IsNumber(_newvalue)==anywheresoftware.b4a.keywords.Common.True && (double)(Double.parseDouble(_newvalue))<256) { 
_r = (int)(Double.parseDouble(_newvalue));
_sendrgb();
 };
return "";
}
public static String  _sendrgb() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
int _c = 0;
_k = _selectedlight.Keys();
// pack r, g and b into one 24-bit value; 0 is sent as 1
_c = (int) ((_g*256)+(_r*65536)+_b);
if (_c==0) { 
_c = (int) (1);
 };
{
final int step5 = 1;
final int limit5 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5);_i = ((int)(0 + _i + step5)) ) {
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setrgb(_c,(int) (300));
 }
};
return "";
}
public static String  _slide_click() throws Exception{
if (anywheresoftware.b4a.keywords.Common.Not(_isslide)==anywheresoftware.b4a.keywords.Common.True) { 
// Slides the 150 x 600 pane from x = -150 to x = 0 over 200 ms and moves the toggle button 150 px
// right to match. The else branch reverses both moves.
_pane1.SetLayoutAnimated((int) (200),(float) (0),(float) (0),(float) (150),(float) (600));
_slide.SetLayoutAnimated((int) (200),_slide.getLeft()+150,_slide.getTop(),_slide.getWidth(),_slide.getHeight());
_isslide = anywheresoftware.b4a.keywords.Common.True;
// The button text becomes an icon character followed by "Hide", or followed by "Lights" once the
// pane is hidden again.
_slide.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf100)))+" Hide");
 }else {
_pane1.SetLayoutAnimated((int) (200),(float) (-150),(float) (0),(float) (150),(float) (600));
_slide.SetLayoutAnimated((int) (200),_slide.getLeft()-150,_slide.getTop(),_slide.getWidth(),_slide.getHeight());
_isslide = anywheresoftware.b4a.keywords.Common.False;
_slide.setText(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0xf101)))+" Lights");
 };
return "";
}
/**
 * Puts a label on the slider's thumb, in place of an earlier one, whose text follows the slider
 * value. With "%.0f", 42.6 shows as "43".
 */
public static String  _sliderbindlabel(anywheresoftware.b4j.objects.SliderWrapper _sli,String _format) throws Exception{
anywheresoftware.b4j.object.JavaObject _n = null;
anywheresoftware.b4j.objects.LabelWrapper _lbl = null;
anywheresoftware.b4j.object.JavaObject _l = null;
anywheresoftware.b4j.object.JavaObject _po = null;
_lbl = new anywheresoftware.b4j.objects.LabelWrapper();
_lbl.Initialize(ba,"lblvalue");
_n = new anywheresoftware.b4j.object.JavaObject();
_n.setObject((java.lang.Object)(_sli.getObject()));
_l = new anywheresoftware.b4j.object.JavaObject();
_l.setObject((java.lang.Object)(_lbl.getObject()));
// bind the label text to the slider value and show it on the thumb
_po = new anywheresoftware.b4j.object.JavaObject();
// valueProperty().asString(format) gives a string binding that reformats itself on every value
// change. Binding the label text to it keeps the label current without a listener.
_po.setObject(_n.RunMethodJO("valueProperty",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("asString",new Object[]{(Object)(_format)}));
_l.RunMethodJO("textProperty",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethodJO("bind",new Object[]{(Object)(_po.getObject())});
// Clearing the thumb's children first removes the label from any earlier call, so calling this
// again does not stack labels.
_n.RunMethodJO("lookup",new Object[]{(Object)(".thumb")}).RunMethodJO("getChildren",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("clear",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_n.RunMethodJO("lookup",new Object[]{(Object)(".thumb")}).RunMethodJO("getChildren",(Object[])(anywheresoftware.b4a.keywords.Common.Null)).RunMethod("add",new Object[]{(Object)(_lbl.getObject())});
return "";
}
public static String  _sliderbrightness_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setbrightness((int) (_sliderbrightness.getValue()),(int) (300));
 }
};
return "";
}
public static String  _sliderbrightness_mousepressed(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
_timerbri.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _sliderbrightness_mousereleased(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
_timerbri.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _sliderbrightness_valuechange(double _value) throws Exception{
// Shades the track grey in step with the value: 50 becomes 127 (127.5 truncated) on each channel,
// and 100 becomes 255.
_slidertrackcolorrgb(_sliderbrightness,(int) (_value*2.55),(int) (_value*2.55),(int) (_value*2.55));
return "";
}
public static String  _slidercolor_mouseclicked(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setkelvin((int) (_slidercolor.getValue()),(int) (300));
 }
};
return "";
}
public static String  _slidercolor_mousepressed(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
_timertemp.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _slidercolor_mousereleased(anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _event) throws Exception{
_timertemp.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _slidercolor_valuechange(double _value) throws Exception{
int[] _rgb = null;
// Turns the slider's kelvin value into an RGB triple, so the track previews the colour temperature
// being chosen.
_rgb = _functions._kelvintorgb((int) (_value));
_slidertrackcolorrgb(_slidercolor,_rgb[(int) (0)],_rgb[(int) (1)],_rgb[(int) (2)]);
return "";
}
public static String  _slidertrackcolorrgb(anywheresoftware.b4j.objects.SliderWrapper _s,int _r,int _g,int _b) throws Exception{
anywheresoftware.b4j.object.JavaObject _n = null;
_n = new anywheresoftware.b4j.object.JavaObject();
_n.setObject((java.lang.Object)(_s.getObject()));
// Replaces the track's inline style, for example with "-fx-background-color:rgb(127,127,127);", so
// each call overrides the last colour.
_n.RunMethodJO("lookup",new Object[]{(Object)(".track")}).RunMethod("setStyle",new Object[]{(Object)("-fx-background-color:rgb("+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_r))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_g))+","+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",(Object)(_b))+");")});
return "";
}
public static String  _stopeffect_click() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
// Stops the running colour flow on each selected light. Nothing else about the lights changes.
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._stopcolorflow();
 }
};
return "";
}
public static String  _temp_tick() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int _i = 0;
_k = _selectedlight.Keys();
{
final int step2 = 1;
final int limit2 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2);_i = ((int)(0 + _i + step2)) ) {
// Sends the colour temperature slider value, truncated to an int, as kelvin with 300 as the second
// argument, the same call as _slidercolor_mouseclicked.
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setkelvin((int) (_slidercolor.getValue()),(int) (300));
 }
};
return "";
}
public static String  _timer1_tick() throws Exception{
anywheresoftware.b4a.BA.IterableList _k = null;
int[] _hsb = null;
int _i = 0;
_hsb = new int[(int) (3)];
;
// sample the screen pixel under the mouse and send its hue, saturation and brightness
_pixelcolor = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(),_fx.Colors.From32Bit(_awt.ScreenPixelColorGetAt(_awt.RobotMouseCurrentLocation()[(int) (0)],_awt.RobotMouseCurrentLocation()[(int) (1)])));
_hsb[(int) (0)] = (int) (BA.ObjectToNumber(_pixelcolor.RunMethod("getHue",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// Saturation and brightness come as 0 to 1 and are scaled to 0 to 100 and truncated: 0.837 becomes
// 83. Hue is truncated without scaling.
_hsb[(int) (1)] = (int) (BA.ObjectToNumber(_pixelcolor.RunMethod("getSaturation",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
_hsb[(int) (2)] = (int) (BA.ObjectToNumber(_pixelcolor.RunMethod("getBrightness",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
_k = _selectedlight.Keys();
{
final int step6 = 1;
final int limit6 = (int) (_k.getSize()-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6);_i = ((int)(0 + _i + step6)) ) {
// brightness 0 is sent as 1
if (_hsb[(int) (2)]==0) { 
// A pixel brightness under 0.01 truncates to 0, so this branch sends 1.
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setbrightness((int) (_hsb[(int) (2)]+1),(int) (100));
 }else {
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._setbrightness(_hsb[(int) (2)],(int) (100));
 };
// The pixel is sampled once per tick, and the same values go to every selected light. Brightness
// uses 100 as its second argument and hue and saturation use 250.
_devices._lights[(int) (Double.parseDouble(BA.ObjectToString(_k.Get(_i))))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],(int) (250));
 }
};
return "";
}
}
