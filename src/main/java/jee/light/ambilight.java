/*
 * Mirrors chosen screen areas onto lights. Each zone is captured with an AWT robot and reduced to
 * one colour, either by scaling the image to one pixel or by counting pixel colours and taking the
 * most frequent one. That colour is turned into hue, saturation and brightness, shaped by the
 * boost and brightness settings, and sent to the light whose index is the zone's key. _start
 * powers each zone's light and sets _captureactive, then runs either _singlecapture, one resumable
 * loop that visits every zone in turn, or one Threading slot per zone that calls the _threadN sub
 * named after the key. The table handlers edit zones in capturemap and devices._devicemap and save
 * them, and _insertdevices rebuilds both from saved data along with the settings.
 */
package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.DialogResponse;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.SliderWrapper;
import anywheresoftware.b4j.objects.TableViewWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.WebViewWrapper;

import b4j.example.dateutils;

import butt.droid.awtRobot.AWTRobot;

import java.util.Arrays;

import javafx.scene.image.Image;

/**
 * Syncs lights to the screen. Each capturemap key is a light index written as a number; each value
 * is a comma list whose fields 2 to 5 give the capture rectangle's x, y, width and height. The key
 * is parsed as a number to index pixelbuf, lastbrightness and devices.lights, so it must be a
 * whole number inside all three arrays.
 *
 * Drives one light from a region of the screen. The settings fields (_usepredominant, _nonstop,
 * _boost, _detectflash, _blackblue, _beta, _brightmod, _capturespeed) are read again on every
 * frame, so changes apply from the next frame. Each thread loop keeps its own robot, capture
 * values, colour and hsb, which outlive its sleeps; the other work fields are static, so capture
 * loops running at the same time share and overwrite them.
 */
public class ambilight {
	public static ambilight mostCurrent = new ambilight();
	public static BA ba;
    static { 
        // Builds this module's BA as soon as the class loads, so the static subs can raise events
        // and be reached by name. loadHtSubs indexes the subs of ambilight.class for that lookup,
        // which is how handlers such as the slider, checkbox and Thread_Ended subs are matched to
        // their events.
        ba = new FxBA("jee.light", "jee.light.ambilight", null);
        ba.loadHtSubs(ambilight.class);
        // The SHELL and CREATE events are raised only when the BA's class name ends in ShellBA.
        // With the plain FxBA created just above, this block does nothing.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "jee.light.ambilight", ba);
        }	
        
    }
    public static Common __c = null;
    public static JFX _fx = null;
    /**
     * Robot used by _singlecapture, which points its capture rectangle at each zone in turn before
     * every screenshot. The thread loops each create their own robot and do not use this one.
     */
    public static AWTRobot _awt= null;
    /**
     * Last colour sent to each light by _singlecapture, indexed by the zone key parsed as a
     * number. There are eight slots, so a key outside 0 to 7 throws when indexed here; the thread
     * loops keep this value in their own _pixelbuf0 instead.
     */
    public static int _pixelbuf[] = null;
    /**
     * Most recent screenshot. _singlecapture and every thread loop overwrite it each frame, so its
     * content belongs to whichever loop wrote it last.
     */
    public static B4XViewWrapper.B4XBitmapWrapper _capture= null;
    /**
     * The capture scaled to one pixel in average-colour mode; GetPixel(0,0) on it yields the zone
     * colour.
     */
    public static ImageViewWrapper.ImageWrapper _resizecapture= null;
    /**
     * JavaFX colour built from the chosen 32-bit colour, read back through getHue, getSaturation
     * and getBrightness to fill the hsb array.
     */
    public static JavaObject _p= null;
    
    /**
     * Colour chosen for the zone that _singlecapture is working on, as the int GetPixel or the
     * colour count returns. It stays 0 when the predominant scan counted no pixels.
     */
    public static int _pixelcolor = 0;
    /**
     * Fields of the current zone string in _singlecapture. Fields 2 to 5 set the robot rectangle,
     * and fields 4 and 5 are also halved to give the predominant scan size.
     */
    public static String[] _capturevalues = null;
    /**
     * Hue in whole degrees (0 to 359), then saturation and brightness as whole percentages. The
     * int casts truncate, so 0.456 saturation becomes 45, not 46.
     */
    public static int[] _hsb = null;
    /**
     * Run flag. _start sets it after powering the lights and _stop clears it. Each loop reads it
     * once per pass after its frame sleep, and _singlecapture also reads it once on entry.
     */
    public static boolean _captureactive = false;
    /**
     * Percentage applied to the captured brightness before sending. 100 leaves it unchanged; 60
     * turns a brightness of 80 into 48. It does not affect frames whose brightness is exactly 0.
     */
    public static int _brightmod = 0;
    /**
     * When set, a rise in brightness of more than 20 points over the last recorded value makes the
     * light go full white for 50 ms before the frame's colour is sent.
     */
    public static boolean _detectflash = false;
    /**
     * Zones to drive, mapping a light key to its zone string. Filled by _insertdevices and
     * _addpane_click and shrunk by _deletecap_click; _start and _singlecapture read its keys.
     */
    public static Map _capturemap= null;
    /**
     * When set, every frame is sent even if its colour equals the last one sent, so the lights
     * receive a command on each frame.
     */
    public static boolean _nonstop = false;
    /**
     * Brightness last recorded for each light by _singlecapture for flash detection. Written only
     * while _detectflash is on, so it can be stale when the option is switched on again.
     */
    public static int[]_lastbrightness = null;
    /**
     * One Threading object per light key 0 to 7. _start initialises a slot the first time its key
     * is started and reuses it on later runs.
     */
    public static Threading[]_thread = null;
    /**
     * Used only as the event name text of the capture form.
     */
    public static int _capturecount = 0;
    /**
     * Milliseconds slept between frames, also passed as the last argument of each colour command.
     * Set from the speed slider by _btnset_click and _insertdevices; defaults to 300.
     */
    public static int _capturespeed = 0;
    /**
     * Chooses, at _start time, between _singlecapture and one thread per zone. The threading
     * checkbox is disabled while capture runs, so the choice cannot change mid-run from the UI.
     */
    public static boolean _usethreading = false;
    public static Form _captureform= null;
    public static Form _editorform= null;
    /**
     * Saturation boost in points: the boost slider minus 100, so a slider at 130 gives 30 and one
     * at 40 gives -60. Positive values pull saturation toward 100, negative values scale it down
     * toward 0.
     */
    public static int _boost = 0;
    public static SliderWrapper _sliderboost= null;
    public static CheckboxWrapper _chbflash= null;
    public static CheckboxWrapper _chbthread= null;
    public static LabelWrapper _brightval= null;
    public static SliderWrapper _sliderbright= null;
    public static LabelWrapper _boostval= null;
    public static ButtonWrapper _newcap= null;
    public static TableViewWrapper _ambilighttable= null;
    public static ButtonWrapper _deletecap= null;
    /**
     * When set, a frame with brightness exactly 0 sends brightness 1 and setRGB(1, ...) instead of
     * keeping the captured hue and saturation.
     */
    public static boolean _blackblue = false;
    public static CheckboxWrapper _cbblackblue= null;
    public static SliderWrapper _sliderspeed= null;
    public static LabelWrapper _speedval= null;
    /**
     * Selects one setHSV call per frame instead of separate setbrightness and setHS calls.
     * _insertdevices stores it as true when no saved value exists.
     */
    public static boolean _beta = false;
    public static CheckboxWrapper _chbnonstop= null;
    public static CheckboxWrapper _chbbeta= null;
    public static WebViewWrapper _webview1= null;
    public static Form _testform= null;
    public static LabelWrapper _exitlabel= null;
    /**
     * Colour counts for the predominant scan: the decimal string of each colour maps to the number
     * of pixels with that colour. Emptied after every scan, and replaced with a new map whenever a
     * thread loop starts.
     */
    public static Map _colorsmap= null;
    /**
     * Initialised with the scan size on every predominant frame and read through _getcolor,
     * _mwidth and _mheight by the counting loops.
     */
    public static bitmapcreator _bc= null;
    public static CheckboxWrapper _cbpredominant= null;
    /**
     * Chooses the predominant-colour count over the one-pixel average; read on every frame, so a
     * change applies immediately.
     */
    public static boolean _usepredominant = false;
    public static ButtonWrapper.ToggleButtonWrapper _togglebutton1= null;
    public static TextInputControlWrapper.TextAreaWrapper _timmonitor= null;
    public static String _timing = "";
    public static Timer _timingstimer= null;
    /**
     * Set when the timings form opens and cleared by _tim_closed when it closes; it starts out
     * true in _process_globals.
     */
    public static boolean _timings = false;
    /**
     * References to the program's other modules. Of these, devices (lights, device maps, saving),
     * main (forms, logs, status), settings (stored values) and watch (per-zone timing in
     * _singlecapture) are called here.
     */
    public static dateutils _dateutils= null;
    public static main _main= null;
    public static special _special= null;
    public static app _app= null;
    public static scenecreator _scenecreator= null;
    public static cssutils _cssutils= null;
    public static devices _devices= null;
    public static effectcreator _effectcreator= null;
    public static functions _functions= null;
    public static fxstnotes _fxstnotes= null;
    public static keycombinations _keycombinations= null;
    public static menumanagerutils _menumanagerutils= null;
    public static playground _playground= null;
    public static sceneplayer _sceneplayer= null;
    public static settings _settings= null;
    public static watch _watch= null;
    public static httputils2service _httputils2service= null;
	public static Class<?> getObject() {
		return ambilight.class;
	}

/**
 * Stores the capture form's current position and size as the zone of the selected light. The new
 * zone string keeps the first two fields of the device's connected-devices entry and appends left,
 * top, width and height, which is the layout the capture loops read from fields 2 to 5. A row must
 * be selected, because the selected index is passed straight to Get.
 */
public static String  _addpane_click() throws Exception{
Object[] _data = null;
String[] _detaildata = null;
_data = (Object[])(_ambilighttable.getItems().Get(_ambilighttable.getSelectedRow()));
_detaildata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get((Object)(_main._obj2str(_data[(int) (0)])))));
// Example: entry fields A and B, with the form at 100,50 and sized 400 by 300, give
// "A,B,100,50,400,300".
_capturemap.Put(_data[(int) (0)],(Object)(_detaildata[(int) (0)]+","+_detaildata[(int) (1)]+","+BA.NumberToString(_captureform.getWindowLeft())+","+BA.NumberToString(_captureform.getWindowTop())+","+BA.NumberToString(_captureform.getWindowWidth())+","+BA.NumberToString(_captureform.getWindowHeight())));
// The same six-field string goes into the device map. _insertdevices later counts six fields there
// as a stored zone and marks the light "yes".
_devices._devicemap.Put(_data[(int) (0)],(Object)(_detaildata[(int) (0)]+","+_detaildata[(int) (1)]+","+BA.NumberToString(_captureform.getWindowLeft())+","+BA.NumberToString(_captureform.getWindowTop())+","+BA.NumberToString(_captureform.getWindowWidth())+","+BA.NumberToString(_captureform.getWindowHeight())));
_data[(int) (3)] = (Object)("yes");
// Writing the changed row back makes the table show "yes" in column 3.
_ambilighttable.getItems().Set(_ambilighttable.getSelectedRow(),(Object)(_data));
// Saved before the form closes; the geometry was already read above while the window was still
// open.
_devices._savedevices();
_captureform.Close();
return "";
}
/**
 * Blinks the light whose index is the key in column 0 of the newly selected row. Row -1, which
 * arrives when the selection is cleared, does nothing.
 */
public static String  _ambilighttable_selectedrowchanged(int _row,Object[] _column) throws Exception{
Object[] _data = null;
if (_row>-1) { 
_data = (Object[])(_ambilighttable.getItems().Get(_row));
_devices._blinklight((int)(BA.ObjectToNumber(_data[(int) (0)])));
 };
return "";
}
/**
 * Closes the editor only. Zone changes were already saved by _addpane_click and _deletecap_click
 * at the moment they were made.
 */
public static String  _btnsave_click() throws Exception{
_editorform.Close();
return "";
}
/**
 * Persists the three slider values and derives the run values from them. Running loops read
 * _capturespeed, _brightmod and _boost on every frame, so the new values apply from the next frame
 * without restarting capture.
 */
public static String  _btnset_click() throws Exception{
_settings._put("boost",(Object)(_sliderboost.getValue()));
_settings._put("speed",(Object)(_sliderspeed.getValue()));
_settings._put("bright",(Object)(_sliderbright.getValue()));
_capturespeed = (int) (_sliderspeed.getValue());
// Warns only in single-loop mode below 120 ms. The value is applied either way, so 100 ms with
// threading off still runs at 100 ms after the message.
if (_capturespeed<120 && _usethreading==anywheresoftware.b4a.keywords.Common.False) { 
_fx.Msgbox2(_main._mainform,"Speed below 120ms may have caused the jeelight to stop responding to any input. Try multithreading instead.","Heavy Process","OK","","",anywheresoftware.b4j.objects.JFX.MSGBOX_CONFIRMATION);};
// Rounds the slider to a whole percentage, so 72.6 becomes 73.
_brightmod = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_sliderbright.getValue(),(int) (0),(int) (0))));
_boost = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_sliderboost.getValue()-100,(int) (0),(int) (0))));
return "";
}
public static String  _btnstart_click() throws Exception{
_start();
return "";
}
/**
 * Starts capture first, then covers the primary screen with a transparent form holding a web view,
 * so the capture zones sample whatever that page shows.
 */
public static String  _btntest_click() throws Exception{
JavaObject _jo = null;
Object _handler = null;
JFX.ScreenWrapper _fxscreen = null;
_start();
_testform.Initialize(ba,"frm",(double) (500),(double) (500));
_testform.SetFormStyle("TRANSPARENT");
_testform.getRootPane().LoadLayout(ba,"testscreen");
_fxscreen = _fx.getPrimaryScreen();
// Bounds come from the primary screen: a screen spanning x 0 to 1920 gives a width of 1920, so the
// form covers it exactly. Height is worked out the same way from minY and maxY.
_testform.setWindowLeft(_fxscreen.getMinX());
_testform.setWindowWidth(_fxscreen.getMaxX()-_fxscreen.getMinX());
_testform.setWindowTop(_fxscreen.getMinY());
_testform.setWindowHeight(_fxscreen.getMaxY()-_fxscreen.getMinY());
// Loads a fixed page into the web view; _cvskeypressed_event clears it again when Escape is
// pressed.
_webview1.LoadUrl("https://www.youtube.com/embed/CAR4UReDuqs?start=15&autoplay=1&showinfo=0&controls=0");
_testform.Show();
// Wraps the web view node as a JavaObject so JavaFX methods can be called on it by name.
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webview1.getObject());
// Escape on the web view ends the test (see _cvskeypressed_event)
_handler = _jo.CreateEventFromUI(ba,"javafx.event.EventHandler","CvsKeyPressed",anywheresoftware.b4a.keywords.Common.Null);
_jo.RunMethod("setOnKeyPressed",new Object[]{_handler});
// Lets the web view take part in focus traversal, so it can receive the key events that the
// handler registered above listens for.
_jo.RunMethod("setFocusTraversable",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.True)});
return "";
}
/**
 * Opens a small always-on-top timings form and sets _timings. The event name tim makes _tim_closed
 * clear the flag when this form closes.
 */
public static String  _btntimings_click() throws Exception{
Form _timingsform = null;
_timingsform = new Form();
_timingsform.Initialize(ba,"tim",(double) (200),(double) (200));
_timingsform.getRootPane().LoadLayout(ba,"timings");
_timingsform.setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.True);
_timingsform.Show();
_timings = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Decodes a screenshot byte array into a JavaFX image by reading all of its bytes through an
 * in-memory stream. Every capture loop calls it once per frame with the robot's capture.
 */
public static ImageViewWrapper.ImageWrapper  _bytestoimage(byte[] _bytes) throws Exception{
File.InputStreamWrapper _in = null;
ImageViewWrapper.ImageWrapper _img = null;
_in = new File.InputStreamWrapper();
_in.InitializeFromBytesArray(_bytes,(int) (0),_bytes.length);
_img = new ImageViewWrapper.ImageWrapper();
_img.Initialize2((java.io.InputStream)(_in.getObject()));
return _img;
}
/**
 * Each checkbox handler sets its flag and stores it under its own settings key, from which
 * _insertdevices restores it. Running loops read the flag on their next frame.
 */
public static String  _cbblackblue_checkedchange(boolean _checked) throws Exception{
_blackblue = _checked;
_settings._put("blackblue",(Object)(_checked));
return "";
}
/**
 * Switches between the predominant-colour count and the one-pixel average, starting with the next
 * zone processed.
 */
public static String  _cbpredominant_checkedchange(boolean _checked) throws Exception{
_usepredominant = _checked;
_settings._put("predominant",(Object)(_checked));
return "";
}
/**
 * Switches light updates between a single setHSV call and the setbrightness plus setHS pair.
 */
public static String  _chbbeta_checkedchange(boolean _checked) throws Exception{
_beta = _checked;
_settings._put("beta",(Object)(_checked));
return "";
}
/**
 * Turns flash detection on or off. _singlecapture records brightness only while it is on, so its
 * first comparison after switching on uses an older value or 0.
 */
public static String  _chbflash_checkedchange(boolean _checked) throws Exception{
_detectflash = _checked;
_settings._put("flash",(Object)(_checked));
return "";
}
/**
 * With this on, the unchanged-colour check never skips a frame, so each frame is sent to the
 * light.
 */
public static String  _chbnonstop_checkedchange(boolean _checked) throws Exception{
_nonstop = _checked;
_settings._put("nonstop",(Object)(_checked));
return "";
}
/**
 * Read only by _start, so a change applies to the next run. _start disables this checkbox while
 * capture runs and _stop enables it again.
 */
public static String  _chbthread_checkedchange(boolean _checked) throws Exception{
_usethreading = _checked;
_settings._put("threading",(Object)(_checked));
return "";
}
/**
 * Key handler for the test web view. args[0] is the key event, and the text of its getCode result
 * is compared with "ESCAPE"; every key, Escape or not, gets True back.
 */
public static Object  _cvskeypressed_event(String _methodname,Object[] _args) throws Exception{
JavaObject _jo = null;
Object _key = null;
String _code = "";
_jo = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int) (0)]));
_key = _jo.RunMethod("getCode",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_code = BA.ObjectToString(_key);
if ((_code).equals("ESCAPE")) { 
// Stopping first clears _captureactive, so each loop ends after its current frame while the test
// form closes.
_stop();
_testform.Close();
_webview1.LoadUrl("");
 };
return (Object)(anywheresoftware.b4a.keywords.Common.True);
}
/**
 * Removes the selected light's zone after a Yes answer. The light drops out of capturemap, so the
 * next _start skips it, and its device entry shrinks to two fields. A running thread loop keeps
 * its own copy of the zone string and keeps capturing until _stop; _singlecapture drops the zone
 * on its next pass because it re-reads the keys.
 */
public static String  _deletecap_click() throws Exception{
Object[] _data = null;
String[] _detaildata = null;
int _result = 0;
if (_ambilighttable.getSelectedRow()>-1) { 
_result = _fx.Msgbox2(_main._mainform,"Do You want to remove this Zone?","Delete","Yes","","No",anywheresoftware.b4j.objects.JFX.MSGBOX_CONFIRMATION);
// No is the negative button, so only Yes removes the zone; without a selected row nothing is asked
// at all.
if (_result == DialogResponse.POSITIVE) {
_data = (Object[])(_ambilighttable.getItems().Get(_ambilighttable.getSelectedRow()));
_detaildata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get((Object)(_main._obj2str(_data[(int) (0)])))));
_data[(int) (3)] = (Object)("no");
_capturemap.Remove(_data[(int) (0)]);
// Example: an entry "A,B,100,50,400,300" becomes "A,B", which _insertdevices then shows as "no".
_devices._devicemap.Put((Object)(_main._obj2str(_data[(int) (0)])),(Object)(_detaildata[(int) (0)]+","+_detaildata[(int) (1)]));
_ambilighttable.getItems().Set(_ambilighttable.getSelectedRow(),(Object)(_data));
_devices._savedevices();
}
 };
return "";
}
/**
 * Loads the ambilight layout into the main tab and prepares both maps. It must run after
 * _process_globals, which creates the objects used here, and before _insertdevices, which puts
 * zones into capturemap.
 */
public static String  _initialize() throws Exception{
_main._maintab.LoadLayout(ba,"ambilight","Ambilight");
_capturemap.Initialize();
// Widths of the key, field 0, field 1 and zone columns, in the order _insertdevices fills each
// row.
_ambilighttable.SetColumnWidth((int) (0),(double) (50));
_ambilighttable.SetColumnWidth((int) (1),(double) (150));
_ambilighttable.SetColumnWidth((int) (2),(double) (130));
_ambilighttable.SetColumnWidth((int) (3),(double) (100));
_colorsmap.Initialize();
return "";
}
/**
 * Rebuilds the table and capturemap from the connected devices, then loads the settings into the
 * controls. Each device map entry must have at least two fields, since fields 0 and 1 are always
 * put into the row.
 */
public static String  _insertdevices() throws Exception{
int _i = 0;
String _key = "";
String _data = "";
String[] _devdata = null;
_ambilighttable.getItems().Clear();
{
final int step3 = 1;
// Rows come from the connected devices, not from the device map. With no connected devices the
// limit is -1 and the loop body never runs, leaving the table empty.
final int limit3 = (int) (_devices._connecteddevices.Keys().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_key = BA.ObjectToString(_devices._connecteddevices.Keys().Get(_i));
_data = BA.ObjectToString(_devices._devicemap.Get((Object)(_key)));
_devdata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_data);
// six fields mean a capture zone has been stored for the device
if (_devdata.length==6) { 
_ambilighttable.getItems().Add((Object)(new Object[]{(Object)(_key),(Object)(_devdata[(int) (0)]),(Object)(_devdata[(int) (1)]),(Object)("yes")}));
// The zone string is copied from the device map under the same key, so capturemap holds exactly
// the saved six fields.
_capturemap.Put((Object)(_key),_devices._devicemap.Get((Object)(_key)));
 }else {
_ambilighttable.getItems().Add((Object)(new Object[]{(Object)(_key),(Object)(_devdata[(int) (0)]),(Object)(_devdata[(int) (1)]),(Object)("no")}));
 };
 }
};
// Copies the saved values into the controls; these are the values stored by the Set button and the
// checkbox handlers.
_sliderboost.setValue(BA.ObjectToNumber(_settings._get("boost")));
_sliderbright.setValue(BA.ObjectToNumber(_settings._get("bright")));
_brightval.setText(BA.NumberToString(_sliderbright.getValue())+"%");
_sliderspeed.setValue(BA.ObjectToNumber(_settings._get("speed")));
_chbnonstop.setChecked(BA.ObjectToBoolean(_settings._get("nonstop")));
_chbflash.setChecked(BA.ObjectToBoolean(_settings._get("flash")));
_chbthread.setChecked(BA.ObjectToBoolean(_settings._get("threading")));
_cbblackblue.setChecked(BA.ObjectToBoolean(_settings._get("blackblue")));
_cbpredominant.setChecked(BA.ObjectToBoolean(_settings._get("predominant")));
// A missing beta setting is stored as true before the checkbox reads it, so a first run starts
// with beta on.
if (_settings._containskey("beta")==anywheresoftware.b4a.keywords.Common.False) { 
_settings._put("beta",(Object)(anywheresoftware.b4a.keywords.Common.True));
 };
_chbbeta.setChecked(BA.ObjectToBoolean(_settings._get("beta")));
_sliderboost.setValue(BA.ObjectToNumber(_settings._get("boost")));
_sliderbright.setValue(BA.ObjectToNumber(_settings._get("bright")));
_brightval.setText(BA.NumberToString(_sliderbright.getValue())+"%");
_sliderspeed.setValue(BA.ObjectToNumber(_settings._get("speed")));
_chbnonstop.setChecked(BA.ObjectToBoolean(_settings._get("nonstop")));
_chbflash.setChecked(BA.ObjectToBoolean(_settings._get("flash")));
_chbthread.setChecked(BA.ObjectToBoolean(_settings._get("threading")));
_cbblackblue.setChecked(BA.ObjectToBoolean(_settings._get("blackblue")));
_cbpredominant.setChecked(BA.ObjectToBoolean(_settings._get("predominant")));
// Derives the run values with the same formulas as _btnset_click, so a restart uses the stored
// slider settings without pressing Set. For example, a stored speed of 300 gives 300 ms and a
// stored boost of 100 gives 0.
_capturespeed = (int) (_sliderspeed.getValue());
_brightmod = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_sliderbright.getValue(),(int) (0),(int) (0))));
_boost = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_sliderboost.getValue()-100,(int) (0),(int) (0))));
return "";
}
/**
 * Opens the capture form for the selected light, placed over its stored zone if it has one, and
 * waits until the form closes. _addpane_click then stores the form's position and size as the
 * zone.
 */
public static String  _newcap_click() throws Exception{
Object[] _data = null;
String[] _detaildata = null;
String _name = "";
if (_ambilighttable.getSelectedRow()>-1) { 
_data = (Object[])(_ambilighttable.getItems().Get(_ambilighttable.getSelectedRow()));
// Splits this light's capturemap string; the result is used only in the "yes" branch, where a zone
// exists.
_detaildata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_capturemap.Get(_data[(int) (0)])));
if (_data[(int) (3)].equals((Object)("yes"))) { 
_captureform.Initialize(ba,BA.NumberToString(_capturecount),(double) (200),(double) (200));
_captureform.SetFormStyle("UTILITY");
_captureform.getRootPane().LoadLayout(ba,"capturePane");
_captureform.setTitle(_detaildata[(int) (0)]);
// Fields 2 to 5 restore the window: "A,B,100,50,400,300" puts it at 100,50 with a size of 400 by
// 300.
_captureform.setWindowLeft((double)(Double.parseDouble(_detaildata[(int) (2)])));
_captureform.setWindowTop((double)(Double.parseDouble(_detaildata[(int) (3)])));
_captureform.setWindowWidth((double)(Double.parseDouble(_detaildata[(int) (4)])));
_captureform.setWindowHeight((double)(Double.parseDouble(_detaildata[(int) (5)])));
_captureform.setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.True);
// ShowAndWait returns only after the form closes, for example through _addpane_click.
_captureform.ShowAndWait();
 }else {
_name = "";
// The title falls back to column 2 when column 1 reads "no name".
if (_data[(int) (1)].equals((Object)("no name"))) { 
_name = BA.ObjectToString(_data[(int) (2)]);
 }else {
_name = BA.ObjectToString(_data[(int) (1)]);
 };
_captureform.Initialize(ba,BA.NumberToString(_capturecount),(double) (200),(double) (200));
// Only a form for a light without a zone gets the editor form as its owner.
_captureform.SetOwner(_editorform);
_captureform.SetFormStyle("UTILITY");
_captureform.getRootPane().LoadLayout(ba,"capturePane");
_captureform.setTitle(_name);
_captureform.setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.True);
_captureform.ShowAndWait();
 };
 };
return "";
}
/**
 * Creates the module's objects and default values. It must run before _initialize and before any
 * handler, since they all use the objects made here.
 */
public static String  _process_globals() throws Exception{
_fx = new JFX();
_awt = new AWTRobot();
// Eight slots each in _pixelbuf, _lastbrightness and _thread limit usable light keys to 0 to 7.
_pixelbuf = new int[(int) (0+8)];
_capture = new B4XViewWrapper.B4XBitmapWrapper();
_resizecapture = new ImageViewWrapper.ImageWrapper();
_p = new JavaObject();
_pixelcolor = 0;
_capturevalues = new String[(int) (0)];
Arrays.fill(_capturevalues,"");
_hsb = new int[(int) (0+3)];
_captureactive = false;
_brightmod = (int) (100);
_detectflash = false;
_capturemap = new Map();
_nonstop = false;
_lastbrightness = new int[(int) (0+8)];
_thread = new Threading[(int) (0+8)];
{
int _len = _thread.length;
for (int _n = 0;_n < _len;_n++) {
// Each slot gets an empty Threading object; _start initialises it with its event name on first
// use.
_thread[_n] = new Threading();
}
}
_capturecount = 0;
_capturespeed = (int) (300);
_usethreading = false;
_captureform = new Form();
_editorform = new Form();
_boost = 0;
_sliderboost = new SliderWrapper();
_chbflash = new CheckboxWrapper();
_chbthread = new CheckboxWrapper();
_brightval = new LabelWrapper();
_sliderbright = new SliderWrapper();
_boostval = new LabelWrapper();
_newcap = new ButtonWrapper();
_ambilighttable = new TableViewWrapper();
_deletecap = new ButtonWrapper();
_blackblue = false;
_cbblackblue = new CheckboxWrapper();
_sliderspeed = new SliderWrapper();
_speedval = new LabelWrapper();
_beta = false;
_chbnonstop = new CheckboxWrapper();
_chbbeta = new CheckboxWrapper();
_webview1 = new WebViewWrapper();
_testform = new Form();
_exitlabel = new LabelWrapper();
_colorsmap = new Map();
_bc = new bitmapcreator();
_cbpredominant = new CheckboxWrapper();
_usepredominant = false;
_togglebutton1 = new ButtonWrapper.ToggleButtonWrapper();
_timmonitor = new TextInputControlWrapper.TextAreaWrapper();
_timing = "";
_timingstimer = new Timer();
// _timings starts true, before the timings form has ever been opened.
_timings = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Starts the single capture loop as a resumable sub. It runs until _captureactive is cleared,
 * yielding to other events between zones and between passes.
 */
public static void _singlecapture() throws Exception{
// parent is null here. Every parent._x the sub reads is a static field, and Java resolves static
// access by type, so the null is never dereferenced.
ResumableSub_SingleCapture rsub = new ResumableSub_SingleCapture(null);
rsub.resume(ba, null);
}
/**
 * One loop for all zones. Each pass walks the capturemap keys; for each zone it points the shared
 * robot at the zone, takes a screenshot, picks a colour, compares it with _pixelbuf for that key,
 * sends it if needed and writes the elapsed time as status. After the last zone it sleeps
 * _capturespeed ms and starts a new pass if capture is still on.
 */
public static class ResumableSub_SingleCapture extends BA.ResumableSub {
public ResumableSub_SingleCapture(jee.light.ambilight parent) {
this.parent = parent;
}
jee.light.ambilight parent;
StringBuilderWrapper _sb = null;
/**
 * Half of the zone's width and height; the predominant scan counts a capture scaled to this size.
 */
int _witdth = 0;
int _height = 0;
String _k = "";
int _x = 0;
int _y = 0;
String _c = "";
int _cnt = 0;
int _pixelcount = 0;
int _t = 0;
/**
 * Snapshot of the capturemap keys for the current pass, with its position and length.
 */
BA.IterableList group35;
int index35;
int groupLen35;
/**
 * Bounds of the x, y and colour-search loops, stored as fields because each loop step runs as a
 * separate state of the switch.
 */
int step52;
int limit52;
int step65;
int limit65;
int step72;
int limit72;

/**
 * Each call runs states until one returns, either at a Sleep, which calls resume again later with
 * the next state already set, or at the end, -1.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 // Dim sb As StringBuilder
_sb = new StringBuilderWrapper();
 // Dim witdth,height As Int
_witdth = 0;
_height = 0;
 // If Not(captureActive) Then Return
if (true) break;

// If capture is already off on entry, the sub passes through state 3 and ends without sending
// anything.
case 1:
//if
this.state = 6;
if (!parent._captureactive) { 
this.state = 3;
}if (true) break;

// Returning without scheduling a Sleep ends the sub for good.
case 3:
//C
this.state = 6;
return;

case 6:
//C
this.state = 7;
 // sb.Initialize 'initialize string buffer
_sb.Initialize();
 if (true) break;

// Start of each pass; state 88 jumps back here while capture is still on.
case 7:
//do
this.state = 9;
 if (true) break;

case 9:
//C
this.state = 10;
 // For Each k As String In capturemap.Keys
if (true) break;

// The keys are read afresh on each pass, so zones added or removed while running take effect on
// the next pass. An empty map goes straight to the frame sleep at 82.
case 10:
//for
this.state = 82;
this.group35 = parent._capturemap.Keys();
this.index35 = 0;
this.groupLen35 = group35.getSize();
this.state = 90;
if (true) break;

// Per-zone setup: the shared robot is pointed at this zone, then the screen is captured. Example:
// "A,B,100,50,401,300" gives a rectangle at 100,50 of 401 by 300, and half sizes 200 and 150, the
// cast dropping the .5.
case 12:
//C
this.state = 13;
 // watch.start
parent._watch._start();
 // captureValues = Regex.Split(",",capturemap.Get(k))
parent._capturevalues = Regex.Split(",",BA.ObjectToString(parent._capturemap.Get((Object)(_k))));
 // awt.ScreenCurrentRectangleSetAsArbitrary(captureValues(2),captureValues(3),captureValues(4),captureValues(5))
parent._awt.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(parent._capturevalues[(int) (2)])),(int) (Double.parseDouble(parent._capturevalues[(int) (3)])),(int) (Double.parseDouble(parent._capturevalues[(int) (4)])),(int) (Double.parseDouble(parent._capturevalues[(int) (5)])));
 // witdth = (captureValues(4) / 2)
_witdth = (int) ((Double.parseDouble(parent._capturevalues[(int) (4)])/(double)2));
 // height = (captureValues(5) / 2)
_height = (int) ((Double.parseDouble(parent._capturevalues[(int) (5)])/(double)2));
 // capture = BytesToImage(awt.ScreenCaptureAsByteArray)
parent._capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),(Image)(parent._bytestoimage(parent._awt.ScreenCaptureAsByteArray()).getObject()));
 if (true) break;

// Chooses how this capture becomes one colour; the flag is read again for every zone.
case 13:
//if
this.state = 40;
if (parent._usepredominant) { 
this.state = 15;
}else {
this.state = 39;
}if (true) break;

// _bc is initialised with the half sizes and filled from the capture scaled down to them, so only
// about a quarter of the zone's pixels are counted.
case 15:
//C
this.state = 16;
 // bc.initialize(witdth,height)
parent._bc._initialize(ba,_witdth,_height);
 // bc.copyPixelsFromBitmap(capture.Resize(witdth,height,True))
parent._bc._copypixelsfrombitmap(parent._capture.Resize(_witdth,_height,true));
 if (true) break;

// x runs from 0 to _witdth - 1. A zone narrower than 2 pixels gives _witdth 0, no pixels are
// counted, and the colour stays 0.
case 16:
//for
this.state = 29;
step52 = 1;
limit52 = (int) (_witdth-1);
_x = (int) (1-1);
this.state = 92;
if (true) break;

case 18:
//C
this.state = 19;
 // For y = 0 To (height - 1)
if (true) break;

// For each x the inner loop runs y over the half height, so pixels are counted column by column.
case 19:
//for
this.state = 28;
step65 = 1;
limit65 = (int) (_height-1);
_y = (int) (1-1);
this.state = 94;
if (true) break;

// Colours are counted under their decimal string, which case 35 parses back to a number.
case 21:
//C
this.state = 22;
 // Dim c As String = ""
_c = "";
 // c = bc.getColor(x,y)
_c = BA.NumberToString(parent._bc._getcolor(_x,_y));
 if (true) break;

// The first sighting of a colour stores 1; later sightings add 1 to its stored count.
case 22:
//if
this.state = 27;
if (parent._colorsmap.ContainsKey((Object)(_c))) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
//C
this.state = 27;
 // Dim cnt As Int = colorsmap.get(c) + 1
_cnt = (int) (BA.ObjectToNumber(parent._colorsmap.Get((Object)(_c)))+1);
 // colorsmap.Put(c,cnt)
parent._colorsmap.Put((Object)(_c),(Object)(_cnt));
 if (true) break;

case 26:
//C
this.state = 27;
 // colorsmap.put(c,1)
parent._colorsmap.Put((Object)(_c),(Object)(1));
 if (true) break;

case 27:
//C
this.state = 95;
;
 if (true) break;

case 28:
//C
this.state = 93;
;
 if (true) break;

// Resets the best count and the colour; with an empty map both stay 0.
case 29:
//C
this.state = 30;
 // Dim pixelcount = 0,t As Int
_pixelcount = (int) (0);
 // pixelcolor = 0
parent._pixelcolor = (int) (0);
 if (true) break;

// Walks the counts by position to find the largest.
case 30:
//for
this.state = 37;
step72 = 1;
limit72 = (int) (parent._colorsmap.getSize()-1);
_t = (int) (1-1);
this.state = 96;
if (true) break;

case 32:
//C
this.state = 33;
 // If colorsmap.GetValueAt(t) > pixelcount Then
if (true) break;

// Strict >: on a tie, the entry met first keeps the lead. Counts 5, 9 and 9 choose the second
// colour.
case 33:
//if
this.state = 36;
if (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t))>_pixelcount) { 
this.state = 35;
}if (true) break;

case 35:
//C
this.state = 36;
 // pixelcount = colorsmap.GetValueAt(t)
_pixelcount = (int) (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t)));
 // pixelcolor = colorsmap.GetKeyAt(t)
parent._pixelcolor = (int) (BA.ObjectToNumber(parent._colorsmap.GetKeyAt(_t)));
 if (true) break;

case 36:
//C
this.state = 97;
;
 if (true) break;

// Emptying the map here keeps one zone's counts out of the next zone's scan.
case 37:
//C
this.state = 40;
 // colorsmap.Clear
parent._colorsmap.Clear();
 if (true) break;

// Average mode: the capture is scaled to 1 by 1 with aspect kept, and pixel (0,0) of the result
// becomes the colour.
case 39:
//C
this.state = 40;
 // resizeCapture = capture.Resize(1,1,True)
parent._resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(),(Image)(parent._capture.Resize((int) (1),(int) (1),true).getObject()));
 // pixelcolor = resizeCapture.GetPixel(0,0)
parent._pixelcolor = parent._resizecapture.GetPixel((int) (0),(int) (0));
 if (true) break;

// _pixelbuf starts at 0 for each key, so the very first frame is skipped only if its colour is
// also 0.
case 40:
//if
this.state = 81;
// an unchanged colour is skipped unless nonstop is set
if ((parent._pixelbuf[(int) (Double.parseDouble(_k))]==parent._pixelcolor) && !parent._nonstop) { 
this.state = 80;
}else {
this.state = 42;
}if (true) break;

// Converts the colour to HSB. Example: hue 210.7 and saturation 0.456 become 210 and 45, since the
// casts truncate.
case 42:
//C
this.state = 43;
 // p = fx.Colors.From32Bit(pixelcolor)
parent._p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),parent._fx.Colors.From32Bit(parent._pixelcolor));
 // hsb(0) = p.RunMethod("getHue",Null)
parent._hsb[(int) (0)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getHue",(Object[])(Common.Null))));
 // hsb(1) = p.RunMethod("getSaturation",Null) * 100
parent._hsb[(int) (1)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getSaturation",(Object[])(Common.Null)))*100);
 // hsb(2) = p.RunMethod("getBrightness",Null) * 100
parent._hsb[(int) (2)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getBrightness",(Object[])(Common.Null)))*100);
 if (true) break;

// A boost of 0 takes the first branch and leaves saturation unchanged: s - 0 + 0.
case 43:
//if
this.state = 48;
if (parent._boost>=0) { 
this.state = 45;
}else {
this.state = 47;
}if (true) break;

// Positive boost pulls saturation toward 100: saturation 50 with boost 30 gives 50 - 15 + 30 = 65,
// and boost 100 gives 100 for any saturation.
case 45:
//C
this.state = 48;
 // hsb(1) = ((hsb(1) - ((boost / 100) * hsb(1))) + boost)
parent._hsb[(int) (1)] = (int) ((parent._hsb[(int) (1)]-(((double)(parent._boost/(double)100)*parent._hsb[(int) (1)])))+parent._boost);
 if (true) break;

// Negative boost scales saturation down: 50 with boost -30 gives 50 - 15 = 35, and boost -100
// gives 0.
case 47:
//C
this.state = 48;
 // hsb(1) = hsb(1) + ((boost / 100) * hsb(1))
parent._hsb[(int) (1)] = (int) (parent._hsb[(int) (1)]+((double)(parent._boost/(double)100)*parent._hsb[(int) (1)]));
 if (true) break;

// The flash check runs only with _detectflash on; with it off, _lastbrightness is not updated
// either.
case 48:
//if
this.state = 55;
if (parent._detectflash) { 
this.state = 50;
}if (true) break;

case 50:
//C
this.state = 51;
 if (true) break;

// A flash needs a rise of more than 20 points: after 30, a brightness of 55 flashes while 50 does
// not.
case 51:
//if
this.state = 54;
if (parent._hsb[(int) (2)]>(int) (parent._lastbrightness[(int) (Double.parseDouble(_k))]+20)) { 
this.state = 53;
}if (true) break;

// Full white, with 0 as the last argument, then a 50 ms sleep; case 98 takes over when it ends.
case 53:
//C
this.state = 54;
 // devices.lights(k).setbrightness(100,0)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setbrightness((int) (100),(int) (0));
 // devices.lights(k).setRGB(0xFFFFFF,0)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setrgb((int) (16777215),(int) (0));
 // Sleep(50)
Common.Sleep(ba,this,(int) (50));
this.state = 98;
return;

// Records this frame's brightness for the next comparison, whether or not the light flashed.
case 54:
//C
this.state = 55;
 // lastbrightness(k) = hsb(2)
parent._lastbrightness[(int) (Double.parseDouble(_k))] = parent._hsb[(int) (2)];
 if (true) break;

// Brightness of exactly 0 is handled on its own; _brightmod is not applied in this branch.
case 55:
//if
this.state = 78;
if (parent._hsb[(int) (2)]==0) { 
this.state = 57;
}else {
this.state = 71;
}if (true) break;

case 57:
//C
this.state = 58;
 if (true) break;

// With _blackblue on, the light gets brightness 1 and setRGB(1) instead of the captured hue.
case 58:
//if
this.state = 69;
if (parent._blackblue) { 
this.state = 60;
}else {
this.state = 62;
}if (true) break;

case 60:
//C
this.state = 69;
 // devices.lights(k).setbrightness(1,0)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setbrightness((int) (1),(int) (0));
 // devices.lights(k).setRGB(1,captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setrgb((int) (1),parent._capturespeed);
 if (true) break;

case 62:
//C
this.state = 63;
 if (true) break;

// Without _blackblue, the light keeps the captured hue and saturation at brightness 1.
case 63:
//if
this.state = 68;
if (parent._beta) { 
this.state = 65;
}else {
this.state = 67;
}if (true) break;

case 65:
//C
this.state = 68;
 // devices.lights(k).setHSV(hsb(0),hsb(1),1,captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._sethsv(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (1),parent._capturespeed);
 if (true) break;

case 67:
//C
this.state = 68;
 // devices.lights(k).setbrightness(1,captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setbrightness((int) (1),parent._capturespeed);
 // devices.lights(k).setHS(hsb(0),hsb(1),captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 68:
//C
this.state = 69;
;
 if (true) break;

case 69:
//C
this.state = 78;
;
 if (true) break;

case 71:
//C
this.state = 72;
 if (true) break;

// Any other brightness is scaled by _brightmod before sending.
case 72:
//if
this.state = 77;
if (parent._beta) { 
this.state = 74;
}else {
this.state = 76;
}if (true) break;

// Example: brightness 80 with brightmod 60 sends 48. A brightness of 1 with brightmod 50 sends 0
// here, since only the unscaled value decides the black branch.
case 74:
//C
this.state = 77;
 // devices.lights(k).setHSV(hsb(0),hsb(1),hsb(2) * (brightmod / 100),captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._sethsv(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (parent._hsb[(int) (2)]*((double)(parent._brightmod/(double)100))),parent._capturespeed);
 if (true) break;

// Same values as the beta branch, sent as brightness first, then hue and saturation.
case 76:
//C
this.state = 77;
 // devices.lights(k).setbrightness(hsb(2) * (brightmod / 100),captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setbrightness((int) (parent._hsb[(int) (2)]*((double)(parent._brightmod/(double)100))),parent._capturespeed);
 // devices.lights(k).setHS(hsb(0),hsb(1),captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 77:
//C
this.state = 78;
;
 if (true) break;

// Remembers the colour just sent, so an unchanged next frame can be skipped.
case 78:
//C
this.state = 81;
 // pixelbuf(k) = pixelcolor
parent._pixelbuf[(int) (Double.parseDouble(_k))] = parent._pixelcolor;
 if (true) break;

case 80:
//C
this.state = 81;
 if (true) break;

// The status line gets the string _watch returns for this zone, then Sleep(0) lets other events
// run before the next zone.
case 81:
//C
this.state = 91;
 // main.writestatus(watch.Stop(""))
parent._main._writestatus(parent._watch._stop(""));
 // Sleep(0)
Common.Sleep(ba,this,(int) (0));
this.state = 99;
return;

// All zones are done: the pass waits _capturespeed ms, read here each time, so a slider change
// applies to the next wait.
case 82:
//C
this.state = 83;
 // Sleep(captureSpeed)
Common.Sleep(ba,this,parent._capturespeed);
this.state = 100;
return;

// Capture switched off during the wait ends the loop; otherwise the next pass begins at state 7.
case 83:
//if
this.state = 88;
if (!parent._captureactive) { 
this.state = 85;
}if (true) break;

case 85:
//C
this.state = 88;
this.state = 89;
if (true) break;

case 88:
//C
 // Loop
this.state = 7;
if (true) break;

case 89:
//C
this.state = -1;
;
 if (true) break;

// Takes the next key and goes to the zone setup at 12, or, once every key is done, to the frame
// sleep at 82.
case 90:
//for
this.state = 82;
if (index35 < groupLen35) {
this.state = 12;
_k = BA.ObjectToString(group35.Get(index35));}
if (true) break;

case 91:
//C
this.state = 90;
index35++;
if (true) break;

case 92:
//C
this.state = 29;
if ((step52 > 0 && _x <= limit52) || (step52 < 0 && _x >= limit52)) this.state = 18;
if (true) break;

case 93:
//C
this.state = 92;
_x = ((int)(0 + _x + step52)) ;
if (true) break;

case 94:
//C
this.state = 28;
if ((step65 > 0 && _y <= limit65) || (step65 < 0 && _y >= limit65)) this.state = 21;
if (true) break;

case 95:
//C
this.state = 94;
_y = ((int)(0 + _y + step65)) ;
if (true) break;

case 96:
//C
this.state = 37;
if ((step72 > 0 && _t <= limit72) || (step72 < 0 && _t >= limit72)) this.state = 32;
if (true) break;

case 97:
//C
this.state = 96;
_t = ((int)(0 + _t + step72)) ;
if (true) break;

// Resumes 50 ms after the white flash. After the hue is restored it continues at 54 and then sends
// the frame's colour as usual.
case 98:
//C
this.state = 54;
// after the flash, go back to the captured hue and saturation
devices._lights[(int) (Double.parseDouble(_k))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (50));
if (true) break;

case 99:
//C
this.state = 91;
;
 if (true) break;

case 100:
//C
this.state = 83;
;
 if (true) break;
            }
        }
    }
}
/**
 * Only updates the label; the boost is applied when Set is pressed. A slider at 130 shows "30 %".
 */
public static String  _sliderboost_valuechange(double _value) throws Exception{
double _f = 0;
 // Private Sub Sliderboost_ValueChange(value As Double)
 // Dim f As Double = NumberFormat(value - 100,0,0)
_f = (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_value-100,(int) (0),(int) (0))));
 // boostval.Text = f & " %"
_boostval.setText(BA.NumberToString(_f)+" %");
return "";
}
/**
 * The label shows the rounded percentage; the value itself is applied only by Set.
 */
public static String  _sliderbright_valuechange(double _value) throws Exception{
double _f = 0;
 // Private Sub Sliderbright_ValueChange(Value As Double)
 // Dim f As Double = NumberFormat(Value,0,0)
_f = (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_value,(int) (0),(int) (0))));
 // brightval.Text = f & "%"
_brightval.setText(BA.NumberToString(_f)+"%");
return "";
}
/**
 * The label shows the rounded speed in milliseconds; the value itself is applied only by Set.
 */
public static String  _sliderspeed_valuechange(double _value) throws Exception{
double _f = 0;
 // Private Sub Sliderspeed_ValueChange(value As Double)
 // Dim f As Double = NumberFormat(value,0,0)
_f = (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_value,(int) (0),(int) (0))));
 // speedval.Text = f & " ms"
_speedval.setText(BA.NumberToString(_f)+" ms");
return "";
}
	/**
	 * Starts capture for every zone in capturemap and does nothing when there are no zones. Lights
	 * are powered first, _captureactive is set next, and only then are the loops started, since
	 * each loop ends as soon as it finds the flag cleared.
	 */
	public static String _start() throws Exception{
		anywheresoftware.b4a.BA.IterableList group264;
		int index264;
		int step264;
		String _n = "";
		anywheresoftware.b4a.BA.IterableList group268;
		int index268;
		int step268;
		Object[] toSend270;
		if (_capturemap.getSize()>0) {
			// The threading checkbox stays disabled until _stop, so the mode chosen below holds
			// for the whole run.
			_chbthread.setEnabled(false);
			group264 = _capturemap.Keys();
			index264 = 0;
			step264 = 1;
			// Walks the keys with a fixed step of 1, so only the first half of the condition can
			// ever hold.
			while ((step264 > 0 && index264 <= group264.getSize() - 1) || (step264 < 0 && index264 >= group264.getSize() - 1)) {
				_n = BA.ObjectToString(group264.Get(index264));
				// Each key, parsed as a number, is the light index: key "2" powers light 2 on,
				// with 3000 as the second argument.
				_devices._lights[(int)(Double.parseDouble(_n))]._setpower(true,3000);
				index264 = index264 + step264;
				}
			_captureactive = true;
			Common.Log("Ambilight started");
			if (_usethreading) {
				group268 = _capturemap.Keys();
				index268 = 0;
				step268 = 1;
				while ((step268 > 0 && index268 <= group268.getSize() - 1) || (step268 < 0 && index268 >= group268.getSize() - 1)) {
					_n = BA.ObjectToString(group268.Get(index268));
					// Arguments for the thread sub: the key as the id, then the zone string, in
					// the order the _threadN subs take them.
					toSend270= new Object[]{_n,(Object)(_capturemap.Get((Object)(_n)))};
					// A slot is initialised once, with the event name Thread plus the key, so slot
					// 0 reports to _thread0_ended; later runs reuse the slot.
					if (Common.Not(_thread[(int)(Double.parseDouble(_n))].IsInitialized())) 
						_thread[(int)(Double.parseDouble(_n))].Initialise(ba,"Thread"+_n);
					// Start calls the sub named thread plus the key, for example thread3 for key
					// "3", which runs one capture loop for that light.
					_thread[(int)(Double.parseDouble(_n))].Start(Common.Null,"thread"+_n,toSend270);
					Common.Log("Start Thread "+_n);
					index268 = index268 + step268;
					}
				}
			else _singlecapture();
			_main._writelog("Ambilight started with "+BA.NumberToString(_capturemap.getSize())+" Lights");
		}
		return "";
	}
	/**
	 * Ends capture by clearing the flag and re-enabling the threading checkbox; nothing is sent to
	 * the lights. Each loop stops after its current frame and sleep.
	 */
	public static String _stop() throws Exception{
		_chbthread.setEnabled(true);
		_captureactive = false;
		_main._writelog("Ready");
		return "";
	}
	/**
	 * Entry called through the Threading slot for key 0; runs the capture loop for the light given
	 * by _id over the zone in _capturem.
	 */
	public static void _thread0(String _id,String _capturem) throws Exception{
		new ResumableSub_thread0(null,_id,_capturem).resume(ba, null);
	}
	/**
	 * Resumable sub driving one light. Each pass through the switch runs one state, and a Sleep
	 * returns, later re-entering resume at the state set just before it. The robot, capture values,
	 * colour, hsb, _pixelbuf0 and _lastbrightness0 belong to this loop; the other frame values are
	 * static fields shared with any other running loop.
	 */
	public static class ResumableSub_thread0 extends BA.ResumableSub {
		public ResumableSub_thread0(jee.light.ambilight parent,String _id,String _capturem) {
			this.parent = parent;
			this._id = _id;
			this._capturem = _capturem;
		}
		jee.light.ambilight parent;
		String _id;
		String _capturem;
		/**
		 * This loop's own robot, so its rectangle is set once in state 0 and other loops do not
		 * move it.
		 */
		butt.droid.awtRobot.AWTRobot _awt0 = null;
		String[] _capturevalues = null;
		int[] _hsb = null;
		int _pixelcolor = 0;
		/**
		 * Last colour sent by this loop; it starts at 0, so only a first colour of 0 is skipped.
		 */
		int _pixelbuf0 = 0;
		/**
		 * Brightness recorded at the last flash check. Starting at 0 means that, with _detectflash
		 * on, the first frame flashes if its brightness is above 20.
		 */
		int _lastbrightness0 = 0;
		int _x = 0;
		int _y = 0;
		String _c = "";
		int _cnt = 0;
		int _pixelcount = 0;
		int _t = 0;
		int step21;
		int limit21;
		int step22;
		int limit22;
		int step35;
		int limit35;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				try {
					switch (state) {
						case -1:
							return;

						// One-time setup: replaces the shared capture objects, colour map and _bc
						// with new ones, then fixes this loop's rectangle from fields 2 to 5. A
						// zone string with fewer than six fields throws here, before the catch is
						// armed, so the exception leaves resume.
						case 0:
							state = 1;
							_awt0 = new butt.droid.awtRobot.AWTRobot();
							_capture = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
							_resizecapture = new ImageViewWrapper.ImageWrapper();
							_p = new JavaObject();
							_pixelcolor = (int) (0);
							_capturevalues = new String[(int) (0)];
							Arrays.fill(_capturevalues,"");
							_hsb = new int[(int) (3)];
							_pixelbuf0 = (int) (0);
							_lastbrightness0 = (int) (0);
							_colorsmap = new anywheresoftware.b4a.objects.collections.Map();
							_bc = new jee.light.bitmapcreator();
							_colorsmap.Initialize();
							// comma separated capture settings; items 2..5 are the screen rectangle
							_capturevalues = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_capturem);
							_awt0.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[(int) (2)])),(int) (Double.parseDouble(_capturevalues[(int) (3)])),(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
							if (true) break;

						case 1:
							// capture loop, repeated while _captureactive is set
							state = 3;
							if (true) break;

						case 3:
							state = 4;
							if (true) break;

						// Arms the catch: from here until state 78, any exception sends the loop
						// to state 77 instead of ending it.
						case 4:
							this.catchState = 77;
							this.state = 6;
							if (true) break;

						// Takes a screenshot of this loop's rectangle into the shared _capture.
						case 6:
							state = 7;
							this.catchState = 77;
							_capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image)(jee.light.ambilight._bytestoimage(_awt0.ScreenCaptureAsByteArray()).getObject()));
							if (true) break;

						// The mode flag is read on every frame, so switching it applies to the
						// next capture.
						case 7:
							state = 34;
							if (_usepredominant) { 
								this.state = 9;
							}else {
								this.state = 33;
							};
							if (true) break;

						case 9:
							// predominant colour: count how often each pixel colour occurs
							state = 10;
							// Full-size scan: a 400 by 300 zone means 120000 colour lookups per
							// frame, four times what _singlecapture counts at half size.
							_bc._initialize(ba,(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
							_bc._copypixelsfrombitmap(_capture);
							if (true) break;

						// x runs from 0 to the width _bc reports, minus 1.
						case 10:
							state = 23;
							step21 = 1;
							limit21 = (int) (_bc._mwidth-1);
							_x = (int) (0) ;
							this.state = 86;
							if (true) break;

						case 12:
							state = 13;
							if (true) break;

						// For each x, y runs over the height _bc reports.
						case 13:
							state = 22;
							step22 = 1;
							limit22 = (int) (_bc._mheight-1);
							_y = (int) (0) ;
							this.state = 88;
							if (true) break;

						case 15:
							state = 16;
							_c = "";
							_c = BA.NumberToString(_bc._getcolor(_x,_y));
							if (true) break;

						// Counts this pixel's colour in the shared map.
						case 16:
							state = 21;
							if (_colorsmap.ContainsKey((Object)(_c))) { 
								this.state = 18;
							}else {
								this.state = 20;
							};
							if (true) break;

						case 18:
							state = 21;
							_cnt = (int) (BA.ObjectToNumber(_colorsmap.Get((Object)(_c)))+1);
							_colorsmap.Put((Object)(_c),(Object)(_cnt));
							if (true) break;

						case 20:
							state = 21;
							_colorsmap.Put((Object)(_c),(Object)(1));
							if (true) break;

						case 21:
							state = 89;
							if (true) break;

						case 22:
							state = 87;
							if (true) break;

						// The colour stays 0 if no colour was counted.
						case 23:
							state = 24;
							_pixelcount = (int) (0);
							_pixelcolor = (int) (0);
							if (true) break;

						case 24:
							// pick the colour with the highest count
							state = 31;
							step35 = 1;
							limit35 = (int) (_colorsmap.getSize()-1);
							_t = (int) (0) ;
							this.state = 90;
							if (true) break;

						case 26:
							state = 27;
							if (true) break;

						// Strict >: on equal counts, the first entry by position wins.
						case 27:
							state = 30;
							if (BA.ObjectToNumber(_colorsmap.GetValueAt(_t))>_pixelcount) { 
								this.state = 29;
							};
							if (true) break;

						case 29:
							state = 30;
							_pixelcount = (int) (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)));
							_pixelcolor = (int) (BA.ObjectToNumber(_colorsmap.GetKeyAt(_t)));
							if (true) break;

						case 30:
							state = 91;
							if (true) break;

						// Clears the shared map after choosing, ready for the next frame.
						case 31:
							state = 34;
							_colorsmap.Clear();
							if (true) break;

						case 33:
							// average colour: shrink the capture to a single pixel
							state = 34;
							_resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image)(_capture.Resize(1,1,anywheresoftware.b4a.keywords.Common.True).getObject()));
							_pixelcolor = _resizecapture.GetPixel((int) (0),(int) (0));
							if (true) break;

						case 34:
							// skip the update when the colour is unchanged, unless non-stop mode is on
							state = 75;
							if (_pixelbuf0==_pixelcolor && _nonstop==anywheresoftware.b4a.keywords.Common.False) { 
								this.state = 74;
							}else {
								this.state = 36;
							};
							if (true) break;

						// HSB from the chosen colour; saturation and brightness are scaled to 0 to
						// 100 and truncated.
						case 36:
							state = 37;
							_p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _fx.Colors.From32Bit(_pixelcolor));
							_hsb[(int) (0)] = (int) (BA.ObjectToNumber(_p.RunMethod("getHue",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))));
							_hsb[(int) (1)] = (int) (BA.ObjectToNumber(_p.RunMethod("getSaturation",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)))*100);
							_hsb[(int) (2)] = (int) (BA.ObjectToNumber(_p.RunMethod("getBrightness",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)))*100);
							if (true) break;

						case 37:
							state = 42;
							if (_boost>=0) { 
								this.state = 39;
							}else {
								this.state = 41;
							};
							if (true) break;

						// Positive boost: saturation 20 with boost 50 gives 20 - 10 + 50 = 60.
						case 39:
							state = 42;
							_hsb[(int) (1)] = (int) (_hsb[(int) (1)]-(_boost/100.0*_hsb[(int) (1)])+_boost);
							if (true) break;

						// Negative boost: saturation 80 with boost -25 gives 80 - 20 = 60.
						case 41:
							state = 42;
							_hsb[(int) (1)] = (int) (_hsb[(int) (1)]+(_boost/100.0*_hsb[(int) (1)]));
							if (true) break;

						case 42:
							state = 49;
							if (_detectflash) { 
								this.state = 44;
							};
							if (true) break;

						case 44:
							state = 45;
							if (true) break;

						// Compares with this loop's own last brightness plus 20: after 40, a value
						// of 61 flashes and 60 does not.
						case 45:
							state = 48;
							if (_hsb[(int) (2)]>_lastbrightness0+20) { 
								this.state = 47;
							};
							if (true) break;

						case 47:
							// sudden brightness jump: flash the light white
							state = 48;
							_devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (100),(int) (0));
							_devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (16777215),(int) (0));
							// Sleep hands control back; resume comes back at state 92 after 50 ms.
							Common.Sleep(ba,this,50);
							this.state = 92;
							return;

						// Brightness is recorded on every frame that reaches the flash check,
						// flash or not.
						case 48:
							state = 49;
							_lastbrightness0 = (int) (_hsb[(int) (2)]);
							if (true) break;

						// Zero brightness takes the black branch; anything else is scaled by
						// _brightmod.
						case 49:
							state = 72;
							if (_hsb[(int) (2)]==0) { 
								this.state = 51;
							}else {
								this.state = 65;
							};
							if (true) break;

						case 51:
							state = 52;
							if (true) break;

						case 52:
							state = 63;
							if (_blackblue==anywheresoftware.b4a.keywords.Common.True) { 
								this.state = 54;
							}else {
								this.state = 56;
							};
							if (true) break;

						// Brightness 1 with 0 as the last argument, then setRGB(1) with the
						// capture speed.
						case 54:
							state = 63;
							_devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),(int) (0));
							_devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (1),_capturespeed);
							if (true) break;

						case 56:
							state = 57;
							if (true) break;

						case 57:
							state = 62;
							if (_beta==anywheresoftware.b4a.keywords.Common.True) { 
								this.state = 59;
							}else {
								this.state = 61;
							};
							if (true) break;

						// Beta: one setHSV call with brightness 1.
						case 59:
							state = 62;
							_devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (1),_capturespeed);
							if (true) break;

						// Non-beta: brightness 1, then hue and saturation, each with the capture
						// speed.
						case 61:
							state = 62;
							_devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),_capturespeed);
							_devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],_capturespeed);
							if (true) break;

						case 62:
							state = 63;
							if (true) break;

						case 63:
							state = 72;
							if (true) break;

						case 65:
							state = 66;
							if (true) break;

						case 66:
							state = 71;
							if (_beta==anywheresoftware.b4a.keywords.Common.True) { 
								this.state = 68;
							}else {
								this.state = 70;
							};
							if (true) break;

						// Example: brightness 90 with brightmod 50 sends 45.
						case 68:
							state = 71;
							_devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (_hsb[(int) (2)]*(_brightmod/100.0)),_capturespeed);
							if (true) break;

						case 70:
							state = 71;
							_devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (_hsb[(int) (2)]*(_brightmod/100.0)),_capturespeed);
							_devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],_capturespeed);
							if (true) break;

						case 71:
							state = 72;
							if (true) break;

						// Stores the colour sent; skipped frames bypass this state and keep the
						// old value.
						case 72:
							state = 75;
							_pixelbuf0 = (int) (_pixelcolor);
							if (true) break;

						case 74:
							state = 75;
							if (true) break;

						// Frame wait of _capturespeed ms, read on every frame; resume continues at
						// 93 and then at 78.
						case 75:
							state = 78;
							Common.Sleep(ba,this,_capturespeed);
							this.state = 93;
							return;

						// Catch target: logs the exception and continues with the next frame, so a
						// failed capture does not end the loop.
						case 77:
							state = 78;
							this.catchState = 0;
							Common.Log(BA.ObjectToString(Common.LastException(ba)));
							if (true) break;

						// Disarms the catch, then yields with Sleep(0) before the run check. Every
						// frame, failed or not, passes through this state.
						case 78:
							state = 79;
							this.catchState = 0;
							Common.Sleep(ba,this,0);
							this.state = 94;
							return;

						// Loop condition: capture off leads through 81 and 85 to the end;
						// otherwise state 84 goes back to 1.
						case 79:
							state = 84;
							if (_captureactive==anywheresoftware.b4a.keywords.Common.False) { 
								this.state = 81;
							};
							if (true) break;

						case 81:
							state = 85;
							if (true) break;

						case 84:
							state = 1;
							if (true) break;

						case 85:
							state = -1;
							if (true) break;

						// x loop test: go to the y loop while x is within its limit, otherwise on
						// to the colour search at 23.
						case 86:
							state = 23;
							if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
							if (true) break;

						case 87:
							state = 86;
							_x = ((int)(0 + _x + step21));
							if (true) break;

						case 88:
							state = 22;
							if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
							if (true) break;

						case 89:
							state = 88;
							_y = ((int)(0 + _y + step22));
							if (true) break;

						case 90:
							state = 31;
							if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
							if (true) break;

						case 91:
							state = 90;
							_t = ((int)(0 + _t + step35));
							if (true) break;

						// After the 50 ms white, restores hue and saturation with 50 as the last
						// argument, then records the brightness at 48.
						case 92:
							state = 48;
							_devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],(int) (50));
							if (true) break;

						case 93:
							state = 78;
							if (true) break;

						case 94:
							state = 79;
							if (true) break;
					}
				}
				catch (Exception e) {
					// With no catch armed, the exception leaves resume; otherwise the state jumps
					// to the catch target and the exception is stored for LastException.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}
	/**
	 * Handler for the Thread0 event name set in _start. A false flag logs an error line and the
	 * message; a true flag logs a fixed line.
	 */
	public static String  _thread0_ended(boolean _successful,String _message) throws Exception{
		if (anywheresoftware.b4a.keywords.Common.Not(_successful)) { 
			anywheresoftware.b4a.keywords.Common.Log("Thread 0 Error");
			anywheresoftware.b4a.keywords.Common.Log(_message);
		}
		else {
			anywheresoftware.b4a.keywords.Common.Log("Thread 0 started");
		}
		return "";
	}
	/**
	 * Entry called through the Threading slot for key 1.
	 */
	public static void  _thread1(String _id,String _capturem) throws Exception{
		ResumableSub_thread1 rsub = new ResumableSub_thread1(null,_id,_capturem);
		rsub.resume(ba, null);
	}
	// Capture loop: grabs the configured screen rectangle, reduces it to one colour
	// (predominant colour or 1x1 resize) and sends it to the light with the given id.
	public static class ResumableSub_thread1 extends BA.ResumableSub {
		public ResumableSub_thread1(ambilight parent, String id, String capturem) {
			this.parent = parent;
			this._id = id;
			this._capturem = capturem;
		}

		ambilight parent;
		String _id;
		String _capturem;
		/**
		 * Robot owned by this loop; its rectangle is set once in state 0.
		 */
		AWTRobot _awt1 = null;
		String[] _capturevalues = null;
		int[] _hsb = null;
		int _pixelcolor = 0;
		/**
		 * Colour last sent by this loop, compared with each new colour in state 34.
		 */
		int _pixelbuf0 = 0;
		int _lastbrightness0 = 0;
		int _x = 0;
		int _y = 0;
		String _c = "";
		int _cnt = 0;
		int _pixelcount = 0;
		int _t = 0;
		int step21;
		int limit21;
		int step22;
		int limit22;
		int step35;
		int limit35;

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
						case -1:
							return;

						// Setup: splits the zone string and points the robot at fields 2 to 5. The
						// shared _colorsmap and _bc are replaced here, which also replaces them
						// under any loop already running.
						case 0:
							this.state = 1;
							_awt1 = new AWTRobot();
							_capture = new B4XViewWrapper.B4XBitmapWrapper();
							_resizecapture = new ImageViewWrapper.ImageWrapper();
							_p = new JavaObject();
							_pixelcolor = 0;
							_capturevalues = new String[0];
							Arrays.fill(_capturevalues, "");
							_hsb = new int[3];
							_pixelbuf0 = 0;
							_lastbrightness0 = 0;
							_colorsmap = new Map();
							_bc = new bitmapcreator();
							_colorsmap.Initialize();
							// capture values: indices 2..5 hold the capture rectangle
							_capturevalues = Common.Regex.Split(",", _capturem);
							_awt1.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[2])),
									(int) (Double.parseDouble(_capturevalues[3])),
									(int) (Double.parseDouble(_capturevalues[4])),
									(int) (Double.parseDouble(_capturevalues[5])));
							break;

						case 1:
							this.state = 3;
							break;

						case 3:
							this.state = 4;
							break;

						// Arms catch state 77 for the whole frame; state 77 or 78 disarms it
						// again.
						case 4:
							this.state = 6;
							this.catchState = 77;
							break;

						case 6:
							this.state = 7;
							this.catchState = 77;
							_capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
									new B4XViewWrapper.B4XBitmapWrapper(),
									(Image) (_bytestoimage(_awt1.ScreenCaptureAsByteArray()).getObject()));
							break;

						// Reads the mode flag each frame; it can change while the loop runs.
						case 7:
							if (_usepredominant) {
								this.state = 9;
							} else {
								this.state = 33;
							}
							break;

						// _bc is sized to the zone at full size and filled from the capture
						// without scaling.
						case 9:
							this.state = 10;
							_bc._initialize(ba, (int) (Double.parseDouble(_capturevalues[4])),
									(int) (Double.parseDouble(_capturevalues[5])));
							_bc._copypixelsfrombitmap(_capture);
							break;

						// Outer x loop over the width _bc reports; a width of 0 goes straight to
						// 23.
						case 10:
							step21 = 1;
							limit21 = _bc._mwidth - 1;
							_x = 0;
							this.state = 86;
							break;

						case 12:
							this.state = 13;
							break;

						case 13:
							step22 = 1;
							limit22 = _bc._mheight - 1;
							_y = 0;
							this.state = 88;
							break;

						case 15:
							this.state = 16;
							_c = "";
							// Colours are keyed by their decimal string, and state 29 parses the
							// winning key back to a number.
							_c = BA.NumberToString(_bc._getcolor(_x, _y));
							break;

						case 16:
							if (_colorsmap.ContainsKey(_c)) {
								this.state = 18;
							} else {
								this.state = 20;
							}
							break;

						// Adds one to an existing count, read back through ObjectToNumber.
						case 18:
							this.state = 21;
							_cnt = (int) (BA.ObjectToNumber(_colorsmap.Get(_c)) + 1.0);
							_colorsmap.Put(_c, _cnt);
							break;

						case 20:
							this.state = 21;
							_colorsmap.Put(_c, 1);
							break;

						case 21:
							this.state = 89;
							break;

						case 22:
							this.state = 87;
							break;

						case 23:
							this.state = 24;
							_pixelcount = 0;
							_pixelcolor = 0;
							break;

						// Search over every stored colour for the highest count.
						case 24:
							step35 = 1;
							limit35 = _colorsmap.getSize() - 1;
							_t = 0;
							this.state = 90;
							break;

						case 26:
							this.state = 27;
							break;

						// Only a strictly larger count replaces the current pick.
						case 27:
							this.state = 30;
							if (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)) > _pixelcount) {
								this.state = 29;
							}
							break;

						case 29:
							this.state = 30;
							_pixelcount = (int) (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)));
							_pixelcolor = (int) (BA.ObjectToNumber(_colorsmap.GetKeyAt(_t)));
							break;

						case 30:
							this.state = 91;
							break;

						// The map is cleared each frame, so counts do not carry over.
						case 31:
							this.state = 34;
							_colorsmap.Clear();
							break;

						// Average mode reads the single pixel of the scaled copy.
						case 33:
							this.state = 34;
							_resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(
									new ImageViewWrapper.ImageWrapper(),
									(Image) (_capture.Resize(1, 1, true).getObject()));
							_pixelcolor = _resizecapture.GetPixel(0, 0);
							break;

						case 34:
							// unchanged colour is skipped unless nonstop is set
							if (_pixelbuf0 == _pixelcolor && !_nonstop) {
								this.state = 74;
							} else {
								this.state = 36;
							}
							break;

						// Example: a brightness of 0.745 gives 74.
						case 36:
							this.state = 37;
							_p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
									_fx.Colors.From32Bit(_pixelcolor));
							_hsb[0] = (int) (BA.ObjectToNumber(_p.RunMethod("getHue", (Object[]) Common.Null)));
							_hsb[1] = (int) (BA.ObjectToNumber(_p.RunMethod("getSaturation", (Object[]) Common.Null)) * 100.0);
							_hsb[2] = (int) (BA.ObjectToNumber(_p.RunMethod("getBrightness", (Object[]) Common.Null)) * 100.0);
							break;

						case 37:
							if (_boost >= 0) {
								this.state = 39;
							} else {
								this.state = 41;
							}
							break;

						// Boost 10 with saturation 70: 70 - 7 + 10 = 73.
						case 39:
							this.state = 42;
							_hsb[1] = (int) (_hsb[1] - (_boost / 100.0) * _hsb[1] + _boost);
							break;

						// Boost -50 with saturation 70: 70 - 35 = 35.
						case 41:
							this.state = 42;
							_hsb[1] = (int) (_hsb[1] + (_boost / 100.0) * _hsb[1]);
							break;

						case 42:
							this.state = 49;
							if (_detectflash) {
								this.state = 44;
							}
							break;

						case 44:
							this.state = 45;
							break;

						// Flash test against this loop's last brightness: from 10, a value of 31
						// flashes.
						case 45:
							this.state = 48;
							if (_hsb[2] > _lastbrightness0 + 20) {
								this.state = 47;
							}
							break;

						case 47:
							// flash: full white briefly, then back to the captured colour
							devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(100, 0);
							devices._lights[(int) (Double.parseDouble(_id))]._setrgb(16777215, 0);
							Common.Sleep(ba, this, 50);
							this.state = 92;
							return;

						// Resumed after the 50 ms white; hue and saturation return with 50 as the
						// last argument.
						case 92:
							this.state = 48;
							devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], 50);
							break;

						case 48:
							this.state = 49;
							_lastbrightness0 = _hsb[2];
							break;

						// Zero brightness counts as black.
						case 49:
							if (_hsb[2] == 0) {
								this.state = 51;
							} else {
								this.state = 65;
							}
							break;

						case 51:
							this.state = 52;
							break;

						case 52:
							if (_blackblue) {
								this.state = 54;
							} else {
								this.state = 56;
							}
							break;

						// Black with _blackblue: brightness 1 with 0 as the last argument, then
						// setRGB(1) with the capture speed.
						case 54:
							this.state = 63;
							devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(1, 0);
							devices._lights[(int) (Double.parseDouble(_id))]._setrgb(1, _capturespeed);
							break;

						case 56:
							this.state = 57;
							break;

						case 57:
							if (_beta) {
								this.state = 59;
							} else {
								this.state = 61;
							}
							break;

						case 59:
							this.state = 62;
							devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[0], _hsb[1], 1, _capturespeed);
							break;

						case 61:
							this.state = 62;
							devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(1, _capturespeed);
							devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], _capturespeed);
							break;

						case 62:
							this.state = 63;
							break;

						case 63:
							this.state = 72;
							break;

						case 65:
							this.state = 66;
							break;

						case 66:
							if (_beta) {
								this.state = 68;
							} else {
								this.state = 70;
							}
							break;

						// Beta sends hue, saturation and scaled brightness in one call; brightmod
						// 100 leaves 80 as 80.
						case 68:
							this.state = 71;
							devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[0], _hsb[1],
									(int) (_hsb[2] * (_brightmod / 100.0)), _capturespeed);
							break;

						// Non-beta sends the scaled brightness first, then hue and saturation.
						case 70:
							this.state = 71;
							devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(
									(int) (_hsb[2] * (_brightmod / 100.0)), _capturespeed);
							devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], _capturespeed);
							break;

						case 71:
							this.state = 72;
							break;

						// Records the colour just sent.
						case 72:
							this.state = 75;
							_pixelbuf0 = _pixelcolor;
							break;

						case 74:
							this.state = 75;
							break;

						// Waits _capturespeed ms; resume goes on at 93.
						case 75:
							Common.Sleep(ba, this, _capturespeed);
							this.state = 93;
							return;

						case 93:
							this.state = 78;
							break;

						// Logs the exception stored by the catch block and goes on to the next
						// frame.
						case 77:
							this.state = 78;
							this.catchState = 0;
							Common.Log(BA.ObjectToString(Common.LastException(ba)));
							break;

						case 78:
							this.catchState = 0;
							Common.Sleep(ba, this, 0);
							this.state = 94;
							return;

						case 94:
							this.state = 79;
							break;

						// Capture off ends the loop through 81 and 85.
						case 79:
							this.state = 84;
							if (!_captureactive) {
								this.state = 81;
							}
							break;

						case 81:
							this.state = 85;
							break;

						case 84:
							this.state = 1;
							break;

						case 85:
							this.state = -1;
							break;

						case 86:
							this.state = 23;
							if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
							break;

						case 87:
							this.state = 86;
							_x = 0 + _x + step21;
							break;

						case 88:
							this.state = 22;
							if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
							break;

						case 89:
							this.state = 88;
							_y = 0 + _y + step22;
							break;

						case 90:
							this.state = 31;
							if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
							break;

						case 91:
							this.state = 90;
							_t = 0 + _t + step35;
							break;

						default:
							break;
					}
				} catch (Exception e) {
					// An exception with no catch armed, such as a short zone string in state 0, is
					// rethrown out of resume.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	public static String _thread1_ended(boolean success, String error) throws Exception {
		// This is called with the outcome of thread 1. On failure the error text is logged.
		if (Common.Not(success)) {
			Common.Log("Thread 1 Error");
			Common.Log(error);
		} else {
			Common.Log("Thread 1 started");
		}
		return "";
	}

	/**
	 * Entry called through the Threading slot for key 2.
	 */
	public static void _thread2(String _id, String _capturem) throws Exception {
		new ResumableSub_thread2(null, _id, _capturem).resume(ba, null);
	}
    // Captures the configured screen area in a loop and sends its colour to one light.
    public static class ResumableSub_thread2 extends BA.ResumableSub {
        ambilight parent;
        String _id;
        String _capturem;

        public ResumableSub_thread2(ambilight parent, String _id, String _capturem) {
            this.parent = parent;
            this._id = _id;
            this._capturem = _capturem;
        }

        AWTRobot _awt2 = null;
        String[] _capturevalues = null;
        int[] _hsb = null;
        int _pixelcolor = 0;
        int _pixelbuf0 = 0;
        int _lastbrightness0 = 0;
        int _x = 0;
        int _y = 0;
        String _c = "";
        int _cnt = 0;
        int _pixelcount = 0;
        int _t = 0;
        int step21;
        int limit21;
        int step22;
        int limit22;
        int step35;
        int limit35;

        /**
         * The inner while runs states with continue and returns only at a Sleep or at -1; the
         * outer loop re-enters the switch after a caught exception.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            // Setup reads the zone's rectangle once, so a later change to the zone
                            // string does not reach this running loop.
                            case 0:
                                state = 1;
                                _awt2 = new AWTRobot();
                                _capture = new B4XViewWrapper.B4XBitmapWrapper();
                                _resizecapture = new ImageViewWrapper.ImageWrapper();
                                _p = new JavaObject();
                                _pixelcolor = 0;
                                _capturevalues = new String[0];
                                Arrays.fill(_capturevalues, "");
                                _hsb = new int[3];
                                _pixelbuf0 = 0;
                                _lastbrightness0 = 0;
                                _colorsmap = new Map();
                                _bc = new bitmapcreator();
                                _colorsmap.Initialize();
                                _capturevalues = Regex.Split(",", _capturem);
                                _awt2.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[2])), (int) (Double.parseDouble(_capturevalues[3])), (int) (Double.parseDouble(_capturevalues[4])), (int) (Double.parseDouble(_capturevalues[5])));
                                continue;
                            // The 85 written first is replaced at once by 3.
                            case 1:
                                state = 85;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            // Only the last assignment counts: the state becomes 6, with catch
                            // target 77.
                            case 4:
                                state = 78;
                                catchState = 77;
                                state = 6;
                                continue;
                            case 6:
                                state = 7;
                                catchState = 77;
                                _capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) _bytestoimage(_awt2.ScreenCaptureAsByteArray()).getObject());
                                continue;
                            case 7:
                                state = 34;
                                if (_usepredominant) {
                                    state = 9;
                                } else {
                                    state = 33;
                                }
                                continue;
                            case 9:
                                state = 10;
                                // The bitmap creator is sized from fields 4 and 5, the same values
                                // passed last to the capture rectangle (its width and height).
                                _bc._initialize(ba, (int) (Double.parseDouble(_capturevalues[4])), (int) (Double.parseDouble(_capturevalues[5])));
                                _bc._copypixelsfrombitmap(_capture);
                                continue;
                            case 10:
                                // count how often each colour occurs in the capture
                                state = 23;
                                step21 = 1;
                                limit21 = _bc._mwidth - 1;
                                _x = 0;
                                state = 86;
                                continue;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                state = 22;
                                step22 = 1;
                                limit22 = _bc._mheight - 1;
                                _y = 0;
                                state = 88;
                                continue;
                            // Each pixel's colour becomes a decimal string key.
                            case 15:
                                state = 16;
                                _c = "";
                                _c = BA.NumberToString(_bc._getcolor(_x, _y));
                                continue;
                            // New colours start at 1; known ones go up by one.
                            case 16:
                                state = 21;
                                if (_colorsmap.ContainsKey(_c)) {
                                    state = 18;
                                } else {
                                    state = 20;
                                }
                                continue;
                            case 18:
                                state = 21;
                                _cnt = (int) (BA.ObjectToNumber(_colorsmap.Get(_c)) + 1);
                                _colorsmap.Put(_c, _cnt);
                                continue;
                            case 20:
                                state = 21;
                                _colorsmap.Put(_c, 1);
                                continue;
                            case 21:
                                state = 89;
                                continue;
                            case 22:
                                state = 87;
                                continue;
                            case 23:
                                state = 24;
                                _pixelcount = 0;
                                _pixelcolor = 0;
                                continue;
                            case 24:
                                // pick the most frequent colour
                                state = 31;
                                step35 = 1;
                                limit35 = _colorsmap.getSize() - 1;
                                _t = 0;
                                state = 90;
                                continue;
                            case 26:
                                state = 27;
                                continue;
                            // Keeps the first colour that has the highest count.
                            case 27:
                                state = 30;
                                if (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)) > _pixelcount) {
                                    state = 29;
                                }
                                continue;
                            case 29:
                                state = 30;
                                _pixelcount = (int) (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)));
                                _pixelcolor = (int) (BA.ObjectToNumber(_colorsmap.GetKeyAt(_t)));
                                continue;
                            case 30:
                                state = 91;
                                continue;
                            case 31:
                                state = 34;
                                _colorsmap.Clear();
                                continue;
                            case 33:
                                // average colour: scale the capture down to a single pixel
                                state = 34;
                                _resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) _capture.Resize(1, 1, true).getObject());
                                _pixelcolor = _resizecapture.GetPixel(0, 0);
                                continue;
                            // Sends when the colour changed or nonstop is on, the same test as the
                            // other loops written the other way round.
                            case 34:
                                state = 75;
                                if (_pixelbuf0 != _pixelcolor || _nonstop) {
                                    state = 36;
                                } else {
                                    state = 74;
                                }
                                continue;
                            // JavaFX gives hue in degrees, and saturation and brightness from 0 to
                            // 1; the last two are scaled to percent.
                            case 36:
                                state = 37;
                                _p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _fx.Colors.From32Bit(_pixelcolor));
                                _hsb[0] = (int) (BA.ObjectToNumber(_p.RunMethod("getHue", (Object[]) (Common.Null))));
                                _hsb[1] = (int) (BA.ObjectToNumber(_p.RunMethod("getSaturation", (Object[]) (Common.Null))) * 100);
                                _hsb[2] = (int) (BA.ObjectToNumber(_p.RunMethod("getBrightness", (Object[]) (Common.Null))) * 100);
                                continue;
                            case 37:
                                state = 42;
                                if (_boost >= 0) {
                                    state = 39;
                                } else {
                                    state = 41;
                                }
                                continue;
                            // Example: saturation 40 with boost 20 gives 40 - 8 + 20 = 52.
                            case 39:
                                state = 42;
                                _hsb[1] = (int) (_hsb[1] - (_boost / 100.0) * _hsb[1] + _boost);
                                continue;
                            // Example: saturation 40 with boost -20 gives 40 - 8 = 32.
                            case 41:
                                state = 42;
                                _hsb[1] = (int) (_hsb[1] + (_boost / 100.0) * _hsb[1]);
                                continue;
                            case 42:
                                state = 49;
                                if (_detectflash) {
                                    state = 44;
                                }
                                continue;
                            case 44:
                                state = 45;
                                continue;
                            // A flash needs brightness more than 20 above the last value.
                            case 45:
                                state = 48;
                                if (_hsb[2] > _lastbrightness0 + 20) {
                                    state = 47;
                                }
                                continue;
                            case 47:
                                // sudden brightness jump: flash the light white
                                state = 48;
                                _devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(100, 0);
                                _devices._lights[(int) (Double.parseDouble(_id))]._setrgb(0xffffff, 0);
                                Common.Sleep(ba, this, 50);
                                state = 92;
                                return;
                            // Records brightness for the next flash check.
                            case 48:
                                state = 49;
                                _lastbrightness0 = _hsb[2];
                                continue;
                            case 49:
                                state = 72;
                                if (_hsb[2] == 0) {
                                    state = 51;
                                } else {
                                    state = 65;
                                }
                                continue;
                            case 51:
                                state = 52;
                                continue;
                            case 52:
                                state = 63;
                                if (_blackblue) {
                                    state = 54;
                                } else {
                                    state = 56;
                                }
                                continue;
                            // Black with _blackblue.
                            case 54:
                                state = 63;
                                _devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(1, 0);
                                _devices._lights[(int) (Double.parseDouble(_id))]._setrgb(1, _capturespeed);
                                continue;
                            case 56:
                                state = 57;
                                continue;
                            case 57:
                                state = 62;
                                if (_beta) {
                                    state = 59;
                                } else {
                                    state = 61;
                                }
                                continue;
                            case 59:
                                state = 62;
                                _devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[0], _hsb[1], 1, _capturespeed);
                                continue;
                            case 61:
                                state = 62;
                                _devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(1, _capturespeed);
                                _devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], _capturespeed);
                                continue;
                            case 62:
                                state = 63;
                                continue;
                            case 63:
                                state = 72;
                                continue;
                            case 65:
                                state = 66;
                                continue;
                            case 66:
                                state = 71;
                                if (_beta) {
                                    state = 68;
                                } else {
                                    state = 70;
                                }
                                continue;
                            // Example: brightness 50 with brightmod 80 sends 40.
                            case 68:
                                state = 71;
                                _devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[0], _hsb[1], (int) (_hsb[2] * (_brightmod / 100.0)), _capturespeed);
                                continue;
                            case 70:
                                state = 71;
                                _devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (_hsb[2] * (_brightmod / 100.0)), _capturespeed);
                                _devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], _capturespeed);
                                continue;
                            case 71:
                                state = 72;
                                continue;
                            case 72:
                                state = 75;
                                _pixelbuf0 = _pixelcolor;
                                continue;
                            case 74:
                                state = 75;
                                continue;
                            // Frame wait; the 78 written first is replaced by 93 before returning.
                            case 75:
                                state = 78;
                                Common.Sleep(ba, this, _capturespeed);
                                state = 93;
                                return;
                            // Logs and carries on with the next frame.
                            case 77:
                                state = 78;
                                catchState = 0;
                                Common.Log(BA.ObjectToString(Common.LastException(ba)));
                                continue;
                            case 78:
                                state = 79;
                                catchState = 0;
                                Common.Sleep(ba, this, 0);
                                state = 94;
                                return;
                            // Capture off: 81, then 85, then -1.
                            case 79:
                                state = 84;
                                if (!_captureactive) {
                                    state = 81;
                                }
                                continue;
                            case 81:
                                state = 84;
                                state = 85;
                                continue;
                            case 84:
                                state = 1;
                                continue;
                            case 85:
                                state = -1;
                                continue;
                            case 86:
                                state = 23;
                                if (step21 > 0 && _x <= limit21 || step21 < 0 && _x >= limit21) {
                                    state = 12;
                                }
                                continue;
                            case 87:
                                state = 86;
                                _x = 0 + _x + step21;
                                continue;
                            case 88:
                                state = 22;
                                if (step22 > 0 && _y <= limit22 || step22 < 0 && _y >= limit22) {
                                    state = 15;
                                }
                                continue;
                            case 89:
                                state = 88;
                                _y = 0 + _y + step22;
                                continue;
                            case 90:
                                state = 31;
                                if (step35 > 0 && _t <= limit35 || step35 < 0 && _t >= limit35) {
                                    state = 26;
                                }
                                continue;
                            case 91:
                                state = 90;
                                _t = 0 + _t + step35;
                                continue;
                            // Resumed after the flash: hue and saturation come back, then
                            // brightness is recorded at 48.
                            case 92:
                                state = 48;
                                _devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], 50);
                                continue;
                            case 93:
                                state = 78;
                                continue;
                            case 94:
                                state = 79;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Handler for the Thread2 event name; logs an error with its text on failure and a fixed line
     * otherwise.
     */
    public static String _thread2_ended(boolean _success, String _error) throws Exception {
        if (Common.Not(_success)) {
            Common.Log("Thread 2 Error");
            Common.Log(_error);
        }
        else{
            Common.Log("Thread 2 started");
        }
        return "";
    }

    /**
     * Entry called through the Threading slot for key 3.
     */
    public static void _thread3(String _id, String _capturem) throws Exception {
        new ResumableSub_thread3(null, _id, _capturem).resume(ba, null);
    }
    /**
     * Capture loop for one light, with the same states as the other thread loops; every shared
     * field is reached through the class name.
     */
    public static class ResumableSub_thread3 extends BA.ResumableSub {
        /**
         * _id is both the capture map key of _capturem and the light index. It goes through
         * Double.parseDouble, so "3" and "3.0" both pick light 3.
         */
        public ResumableSub_thread3(ambilight parent, String _id, String _capturem) {
            this.parent = parent;
            this._id = _id;
            this._capturem = _capturem;
        }

        ambilight parent;
        String _id;
        String _capturem;
        /**
         * This loop's robot.
         */
        AWTRobot _awt3 = null;
        String[] _capturevalues = null;
        int[] _hsb = null;
        int _pixelcolor = 0;
        int _pixelbuf0 = 0;
        int _lastbrightness0 = 0;
        int _x = 0;
        int _y = 0;
        String _c = "";
        int _cnt = 0;
        int _pixelcount = 0;
        int _t = 0;
        int step21;
        int limit21;
        int step22;
        int limit22;
        int step35;
        int limit35;

        /**
         * Runs states until a Sleep or the end; break leaves the switch and the while dispatches
         * the next state.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                try {

                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            _awt3 = new AWTRobot();
                            ambilight._capture = new B4XViewWrapper.B4XBitmapWrapper();
                            ambilight._resizecapture = new ImageViewWrapper.ImageWrapper();
                            ambilight._p = new JavaObject();
                            _pixelcolor = 0;
                            _capturevalues = new String[0];
                            Arrays.fill(_capturevalues, "");
                            _hsb = new int[3];
                            _pixelbuf0 = 0;
                            _lastbrightness0 = 0;
                            ambilight._colorsmap = new Map();
                            ambilight._bc = new bitmapcreator();
                            ambilight._colorsmap.Initialize();
                            // values 2..5 of the capture entry hold the screen rectangle to watch
                            _capturevalues = Common.Regex.Split(",", _capturem);
                            _awt3.ScreenCurrentRectangleSetAsArbitrary(
                                    (int) Double.parseDouble(_capturevalues[2]),
                                    (int) Double.parseDouble(_capturevalues[3]),
                                    (int) Double.parseDouble(_capturevalues[4]),
                                    (int) Double.parseDouble(_capturevalues[5]));
                            break;

                        case 1:
                            // capture loop
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            break;

                        case 4:
                            this.catchState = 77;
                            this.state = 6;
                            break;

                        // Screenshot into the shared _capture; a failure here jumps to 77.
                        case 6:
                            this.state = 7;
                            this.catchState = 77;
                            ambilight._capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new B4XViewWrapper.B4XBitmapWrapper(),
                                    (Image) ambilight._bytestoimage(_awt3.ScreenCaptureAsByteArray()).getObject());
                            break;

                        // Mode chosen again on every frame.
                        case 7:
                            this.state = 34;
                            if (ambilight._usepredominant) {
                                this.state = 9;
                            } else {
                                this.state = 33;
                            }
                            break;

                        // _bc at full zone size, filled straight from the capture.
                        case 9:
                            this.state = 10;
                            ambilight._bc._initialize(ba,
                                    (int) Double.parseDouble(_capturevalues[4]),
                                    (int) Double.parseDouble(_capturevalues[5]));
                            ambilight._bc._copypixelsfrombitmap(ambilight._capture);
                            break;

                        case 10:
                            // count how often each color occurs
                            this.state = 23;
                            step21 = 1;
                            limit21 = ambilight._bc._mwidth - 1;
                            _x = 0;
                            this.state = 86;
                            break;

                        case 12:
                            this.state = 13;
                            break;

                        case 13:
                            this.state = 22;
                            step22 = 1;
                            limit22 = ambilight._bc._mheight - 1;
                            _y = 0;
                            this.state = 88;
                            break;

                        case 15:
                            this.state = 16;
                            _c = "";
                            _c = BA.NumberToString(ambilight._bc._getcolor(_x, _y));
                            break;

                        case 16:
                            this.state = 21;
                            if (ambilight._colorsmap.ContainsKey(_c)) {
                                this.state = 18;
                            } else {
                                this.state = 20;
                            }
                            break;

                        case 18:
                            this.state = 21;
                            _cnt = (int) (BA.ObjectToNumber(ambilight._colorsmap.Get(_c)) + 1.0);
                            ambilight._colorsmap.Put(_c, _cnt);
                            break;

                        case 20:
                            this.state = 21;
                            ambilight._colorsmap.Put(_c, 1);
                            break;

                        case 21:
                            this.state = 89;
                            break;

                        case 22:
                            this.state = 87;
                            break;

                        case 23:
                            // pick the most frequent color
                            this.state = 24;
                            _pixelcount = 0;
                            _pixelcolor = 0;
                            break;

                        case 24:
                            this.state = 31;
                            step35 = 1;
                            limit35 = ambilight._colorsmap.getSize() - 1;
                            _t = 0;
                            this.state = 90;
                            break;

                        case 26:
                            this.state = 27;
                            break;

                        // The first entry with the top count wins ties.
                        case 27:
                            this.state = 30;
                            if (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt(_t)) > _pixelcount) {
                                this.state = 29;
                            }
                            break;

                        case 29:
                            this.state = 30;
                            _pixelcount = (int) BA.ObjectToNumber(ambilight._colorsmap.GetValueAt(_t));
                            _pixelcolor = (int) BA.ObjectToNumber(ambilight._colorsmap.GetKeyAt(_t));
                            break;

                        case 30:
                            this.state = 91;
                            break;

                        // The shared map is cleared for the next frame.
                        case 31:
                            this.state = 34;
                            ambilight._colorsmap.Clear();
                            break;

                        case 33:
                            // average color by scaling the capture down to a single pixel
                            this.state = 34;
                            ambilight._resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new ImageViewWrapper.ImageWrapper(),
                                    (Image) ambilight._capture.Resize(1, 1, true).getObject());
                            _pixelcolor = ambilight._resizecapture.GetPixel(0, 0);
                            break;

                        case 34:
                            // only update the light when the color changed, unless running nonstop
                            this.state = 75;
                            if (_pixelbuf0 == _pixelcolor && !ambilight._nonstop) {
                                this.state = 74;
                            } else {
                                this.state = 36;
                            }
                            break;

                        // Example: brightness 0.5 becomes 50.
                        case 36:
                            this.state = 37;
                            ambilight._p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                    JFX.Colors.From32Bit(_pixelcolor));
                            _hsb[0] = (int) BA.ObjectToNumber(ambilight._p.RunMethod("getHue", (Object[]) Common.Null));
                            _hsb[1] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getSaturation", (Object[]) Common.Null)) * 100.0);
                            _hsb[2] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getBrightness", (Object[]) Common.Null)) * 100.0);
                            break;

                        case 37:
                            this.state = 42;
                            if (ambilight._boost >= 0) {
                                this.state = 39;
                            } else {
                                this.state = 41;
                            }
                            break;

                        // Boost 60 with saturation 30: 30 - 18 + 60 = 72.
                        case 39:
                            this.state = 42;
                            _hsb[1] = (int) (_hsb[1] - (ambilight._boost / 100.0) * _hsb[1] + ambilight._boost);
                            break;

                        // Boost -60 with saturation 30: 30 - 18 = 12.
                        case 41:
                            this.state = 42;
                            _hsb[1] = (int) (_hsb[1] + (ambilight._boost / 100.0) * _hsb[1]);
                            break;

                        case 42:
                            this.state = 49;
                            if (ambilight._detectflash) {
                                this.state = 44;
                            }
                            break;

                        case 44:
                            this.state = 45;
                            break;

                        case 45:
                            // a sudden brightness jump is shown as a short white flash
                            this.state = 48;
                            if (_hsb[2] > _lastbrightness0 + 20) {
                                this.state = 47;
                            }
                            break;

                        // Full white with 0 as the last argument, a 50 ms pause, then state 92.
                        case 47:
                            this.state = 48;
                            devices._lights[(int) Double.parseDouble(_id)]._setbrightness(100, 0);
                            devices._lights[(int) Double.parseDouble(_id)]._setrgb(16777215, 0);
                            Common.Sleep(ba, this, 50);
                            this.state = 92;
                            return;

                        case 48:
                            this.state = 49;
                            _lastbrightness0 = _hsb[2];
                            break;

                        // Black only at exactly 0.
                        case 49:
                            this.state = 72;
                            if (_hsb[2] == 0) {
                                this.state = 51;
                            } else {
                                this.state = 65;
                            }
                            break;

                        case 51:
                            this.state = 52;
                            break;

                        case 52:
                            this.state = 63;
                            if (ambilight._blackblue) {
                                this.state = 54;
                            } else {
                                this.state = 56;
                            }
                            break;

                        case 54:
                            this.state = 63;
                            devices._lights[(int) Double.parseDouble(_id)]._setbrightness(1, 0);
                            devices._lights[(int) Double.parseDouble(_id)]._setrgb(1, ambilight._capturespeed);
                            break;

                        case 56:
                            this.state = 57;
                            break;

                        case 57:
                            this.state = 62;
                            if (ambilight._beta) {
                                this.state = 59;
                            } else {
                                this.state = 61;
                            }
                            break;

                        case 59:
                            this.state = 62;
                            devices._lights[(int) Double.parseDouble(_id)]._sethsv(_hsb[0], _hsb[1], 1, ambilight._capturespeed);
                            break;

                        case 61:
                            this.state = 62;
                            devices._lights[(int) Double.parseDouble(_id)]._setbrightness(1, ambilight._capturespeed);
                            devices._lights[(int) Double.parseDouble(_id)]._seths(_hsb[0], _hsb[1], ambilight._capturespeed);
                            break;

                        case 62:
                            this.state = 63;
                            break;

                        case 63:
                            this.state = 72;
                            break;

                        case 65:
                            this.state = 66;
                            break;

                        case 66:
                            this.state = 71;
                            if (ambilight._beta) {
                                this.state = 68;
                            } else {
                                this.state = 70;
                            }
                            break;

                        // Example: brightness 100 with brightmod 25 sends 25.
                        case 68:
                            this.state = 71;
                            devices._lights[(int) Double.parseDouble(_id)]._sethsv(_hsb[0], _hsb[1],
                                    (int) (_hsb[2] * (ambilight._brightmod / 100.0)), ambilight._capturespeed);
                            break;

                        case 70:
                            this.state = 71;
                            devices._lights[(int) Double.parseDouble(_id)]._setbrightness(
                                    (int) (_hsb[2] * (ambilight._brightmod / 100.0)), ambilight._capturespeed);
                            devices._lights[(int) Double.parseDouble(_id)]._seths(_hsb[0], _hsb[1], ambilight._capturespeed);
                            break;

                        case 71:
                            this.state = 72;
                            break;

                        // Stores what was sent.
                        case 72:
                            this.state = 75;
                            _pixelbuf0 = _pixelcolor;
                            break;

                        case 74:
                            this.state = 75;
                            break;

                        // Frame wait, then states 93 and 78.
                        case 75:
                            this.state = 78;
                            Common.Sleep(ba, this, ambilight._capturespeed);
                            this.state = 93;
                            return;

                        // Logs the caught exception, then the frame ends normally.
                        case 77:
                            this.state = 78;
                            this.catchState = 0;
                            Common.Log(BA.ObjectToString(Common.LastException(ba)));
                            break;

                        case 78:
                            this.state = 79;
                            this.catchState = 0;
                            Common.Sleep(ba, this, 0);
                            this.state = 94;
                            return;

                        // Stops once _captureactive is false.
                        case 79:
                            this.state = 84;
                            if (!ambilight._captureactive) {
                                this.state = 81;
                            }
                            break;

                        case 81:
                            this.state = 85;
                            break;

                        case 84:
                            this.state = 1;
                            break;

                        case 85:
                            this.state = -1;
                            break;

                        case 86:
                            this.state = 23;
                            if (step21 > 0 && _x <= limit21 || step21 < 0 && _x >= limit21) {
                                this.state = 12;
                            }
                            break;

                        case 87:
                            this.state = 86;
                            _x = _x + step21;
                            break;

                        case 88:
                            this.state = 22;
                            if (step22 > 0 && _y <= limit22 || step22 < 0 && _y >= limit22) {
                                this.state = 15;
                            }
                            break;

                        case 89:
                            this.state = 88;
                            _y = _y + step22;
                            break;

                        case 90:
                            this.state = 31;
                            if (step35 > 0 && _t <= limit35 || step35 < 0 && _t >= limit35) {
                                this.state = 26;
                            }
                            break;

                        case 91:
                            this.state = 90;
                            _t = _t + step35;
                            break;

                        // Back to the captured hue 50 ms after the flash.
                        case 92:
                            this.state = 48;
                            devices._lights[(int) Double.parseDouble(_id)]._seths(_hsb[0], _hsb[1], 50);
                            break;

                        case 93:
                            this.state = 78;
                            break;

                        case 94:
                            this.state = 79;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Entry called through the Threading slot for key 4.
     */
    public static void _thread4(String _id, String _capturem) throws Exception {
        new ResumableSub_thread4(null, _id, _capturem).resume(ba, null);
    }
	/**
	 * Entry called through the Threading slot for key 5.
	 */
	public static void  _thread5(String _id,String _capturem) throws Exception{
new ResumableSub_thread5(null,_id,_capturem).resume(ba, null);
}
/**
 * Capture loop for the light given by _id. Its state 85 returns at once, and an unchanged colour
 * reaches the frame wait without passing a skip state.
 */
public static class ResumableSub_thread4 extends BA.ResumableSub {
public ResumableSub_thread4(jee.light.ambilight parent,String _id,String _capturem) {
this.parent = parent;
this._id = _id;
this._capturem = _capturem;
}
jee.light.ambilight parent;
String _id;
String _capturem;
/**
 * Robot owned by this loop.
 */
butt.droid.awtRobot.AWTRobot _awt4 = null;
String[] _capturevalues = null;
int[] _hsb = null;
int _pixelcolor = 0;
int _pixelbuf0 = 0;
int _lastbrightness0 = 0;
int _x = 0;
int _y = 0;
int _t = 0;
String _c = "";
int _cnt = 0;
int _pixelcount = 0;
int step21;
int limit21;
int step22;
int limit22;
int step35;
int limit35;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

// Setup replaces the shared capture objects and reads this loop's rectangle.
case 0:
this.state = 1;
_awt4 = new butt.droid.awtRobot.AWTRobot();
ambilight._capture = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
ambilight._resizecapture = new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper();
ambilight._p = new anywheresoftware.b4j.object.JavaObject();
_pixelcolor = (int) (0);
_capturevalues = new String[(int) (0)];
java.util.Arrays.fill(_capturevalues,"");
_hsb = new int[(int) (3)];
_pixelbuf0 = (int) 0;
_lastbrightness0 = (int) 0;
ambilight._colorsmap = new anywheresoftware.b4a.objects.collections.Map();
ambilight._bc = new jee.light.bitmapcreator();
ambilight._colorsmap.Initialize();
_capturevalues = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_capturem);
// capture values 2..5 describe the screen rectangle to capture
_awt4.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[(int) (2)])),(int) (Double.parseDouble(_capturevalues[(int) (3)])),(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
if (true) break;

// The first assignment is overwritten; the loop body starts at 3.
case 1:
//do while
this.state = 85;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
if (true) break;

// Arms the catch for the frame; the 78 written first is replaced by 6.
case 4:
//try
this.state = 78;
this.catchState = 77;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 77;
ambilight._capture = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (javafx.scene.image.Image)(ambilight._bytestoimage(_awt4.ScreenCaptureAsByteArray()).getObject())));
 if (true) break;

case 7:
//if
this.state = 34;
if (ambilight._usepredominant) { 
this.state = 9;
}else {
this.state = 33;
}if (true) break;

case 9:
this.state = 10;
// Sized from fields 4 and 5, the same last two values given to the capture rectangle.
ambilight._bc._initialize(ba,(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
ambilight._bc._copypixelsfrombitmap(ambilight._capture);
 if (true) break;

// x loop over the width _bc reports.
case 10:
//for
this.state = 23;
step21 = 1;
limit21 = (int) (ambilight._bc._mwidth-1);
_x = (int) (0) ;
this.state = 86;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
//for
this.state = 22;
step22 = 1;
limit22 = (int) (ambilight._bc._mheight-1);
_y = (int) (0) ;
this.state = 88;
if (true) break;

case 15:
this.state = 16;
_c = "";
_c = BA.NumberToString(ambilight._bc._getcolor(_x,_y));
if (true) break;

case 16:
//if
// count how often each color occurs in the capture
this.state = 21;
if (ambilight._colorsmap.ContainsKey((Object)(_c))) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_cnt = (int) (BA.ObjectToNumber(ambilight._colorsmap.Get((Object)(_c)))+1);
ambilight._colorsmap.Put((Object)(_c),(Object)(_cnt));
 if (true) break;

case 20:
this.state = 21;
ambilight._colorsmap.Put((Object)(_c),(Object)(1));
 if (true) break;

case 21:
this.state = 89;
 if (true) break;

case 22:
this.state = 87;
 if (true) break;

// Start of the colour search; with no counted colours the colour stays 0.
case 23:
this.state = 24;
_pixelcount = (int) (0);
_pixelcolor = (int) (0);
if (true) break;

case 24:
//for
this.state = 31;
step35 = 1;
limit35 = (int) (ambilight._colorsmap.getSize()-1);
_t = (int) (0) ;
this.state = 90;
if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
//if
// keep the most frequent color
this.state = 30;
if (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt(_t))>_pixelcount) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
_pixelcount = (int) (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt(_t)));
_pixelcolor = (int) (BA.ObjectToNumber(ambilight._colorsmap.GetKeyAt(_t)));
 if (true) break;

case 30:
this.state = 91;
 if (true) break;

case 31:
this.state = 34;
ambilight._colorsmap.Clear();
 if (true) break;

case 33:
this.state = 34;
// average color: scale the capture down to a single pixel
ambilight._resizecapture = (anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper(), (javafx.scene.image.Image)(ambilight._capture.Resize((int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.True).getObject())));
_pixelcolor = ambilight._resizecapture.GetPixel((int) (0),(int) (0));
 if (true) break;

case 34:
//if
// update the light only when the color changed, unless nonstop is set
this.state = 75;
// No else: an unchanged colour leaves the state at 75 and goes straight to the frame wait.
if (_pixelbuf0!=_pixelcolor || ambilight._nonstop==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
ambilight._p = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), ambilight._fx.Colors.From32Bit(_pixelcolor)));
_hsb[(int) (0)] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getHue",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_hsb[(int) (1)] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getSaturation",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
_hsb[(int) (2)] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getBrightness",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
if (true) break;

case 37:
//if
this.state = 42;
if (ambilight._boost>=0) { 
this.state = 39;
}else {
this.state = 41;
}if (true) break;

// Boost 40 with saturation 25: 25 - 10 + 40 = 55.
case 39:
this.state = 42;
_hsb[(int) (1)] = (int) (((_hsb[(int) (1)]-(ambilight._boost/(double)100*_hsb[(int) (1)]))+ambilight._boost));
 if (true) break;

// Boost -40 with saturation 25: 25 - 10 = 15.
case 41:
this.state = 42;
_hsb[(int) (1)] = (int) (((_hsb[(int) (1)]+(ambilight._boost/(double)100*_hsb[(int) (1)]))));
 if (true) break;

case 42:
//if
this.state = 49;
if (ambilight._detectflash) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
 if (true) break;

case 45:
//if
// a sudden brightness jump is treated as a flash
this.state = 48;
if (_hsb[(int) (2)]>_lastbrightness0+20) { 
this.state = 47;
}if (true) break;

// Full white at full brightness, with 0 as the last argument.
case 47:
this.state = 48;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (100),(int) (0));
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (16777215),(int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (50));
this.state = 92;
return;
// Resumed after 50 ms; hue and saturation are restored.
case 92:
this.state = 48;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],(int) (50));
 if (true) break;

case 48:
this.state = 49;
_lastbrightness0 = _hsb[(int) (2)];
 if (true) break;

case 49:
//if
this.state = 72;
if (_hsb[(int) (2)]==0) { 
this.state = 51;
}else {
this.state = 65;
}if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
//if
this.state = 63;
if (ambilight._blackblue==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 54;
}else {
this.state = 56;
}if (true) break;

case 54:
this.state = 63;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),(int) (0));
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (1),ambilight._capturespeed);
 if (true) break;

case 56:
this.state = 57;
if (true) break;

case 57:
//if
this.state = 62;
if (ambilight._beta) { 
this.state = 59;
}else {
this.state = 61;
}if (true) break;

case 59:
this.state = 62;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (1),ambilight._capturespeed);
 if (true) break;

case 61:
this.state = 62;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),ambilight._capturespeed);
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],ambilight._capturespeed);
 if (true) break;

case 62:
this.state = 63;
if (true) break;

case 63:
this.state = 72;
 if (true) break;

case 65:
this.state = 66;
if (true) break;

case 66:
//if
this.state = 71;
if (ambilight._beta) { 
this.state = 68;
}else {
this.state = 70;
}if (true) break;

// _brightmod is cast to double before dividing, so 75 gives 0.75 rather than 0, and brightness 80
// sends 60.
case 68:
this.state = 71;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) ((_hsb[(int) (2)]*((double)ambilight._brightmod/(double)100))),ambilight._capturespeed);
 if (true) break;

case 70:
this.state = 71;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) ((_hsb[(int) (2)]*((double)ambilight._brightmod/(double)100))),ambilight._capturespeed);
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],ambilight._capturespeed);
 if (true) break;

case 71:
this.state = 72;
if (true) break;

case 72:
this.state = 75;
_pixelbuf0 = _pixelcolor;
 if (true) break;

case 74:
this.state = 75;
if (true) break;

// Frame wait, resumed at 93.
case 75:
this.state = 78;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,ambilight._capturespeed);
this.state = 93;
return;
case 93:
this.state = 78;
 if (true) break;

// Logs and continues.
case 77:
this.state = 78;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 if (true) break;

case 78:
this.state = 79;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 94;
return;
case 94:
this.state = 79;
if (true) break;

// Capture off ends the loop.
case 79:
//if
this.state = 84;
if (ambilight._captureactive==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 81;
}if (true) break;

case 81:
this.state = 84;
this.state = 85;
if (true) break;

case 84:
this.state = 1;
 if (true) break;

// Ends the sub: -1 is set and resume returns straight away.
case 85:
this.state = -1;
if (true) return;
case 86:
//for
this.state = 23;
if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
if (true) break;
case 87:
this.state = 86;
_x = ((int)(0 + _x + step21)) ;
if (true) break;
case 88:
//for
this.state = 22;
if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
if (true) break;
case 89:
this.state = 88;
_y = ((int)(0 + _y + step22)) ;
if (true) break;
case 90:
//for
this.state = 31;
if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
if (true) break;
case 91:
this.state = 90;
_t = ((int)(0 + _t + step35)) ;
if (true) break;
}
        }
        catch (Exception e0) {
            // Rethrown when no catch is armed; otherwise the state jumps to the catch target.
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                ba.setLastException(e0);
            }
        }
    }
}
}
/**
 * Entry called through the Threading slot for key 6.
 */
public static void  _thread6(String _id,String _capturem) throws Exception{
new ResumableSub_thread6(null,_id,_capturem).resume(ba, null);
}
// Capture loop for one light: samples the configured screen region and sends its color to the light
// until capture is switched off.
public static class ResumableSub_thread5 extends BA.ResumableSub {
public ResumableSub_thread5(jee.light.ambilight parent,String _id,String _capturem) {
this.parent = parent;
this._id = _id;
this._capturem = _capturem;
}
jee.light.ambilight parent;
String _id;
String _capturem;
/**
 * This loop's robot.
 */
butt.droid.awtRobot.AWTRobot _awt5 = null;
String[] _capturevalues = null;
int[] _hsb = null;
int _pixelcolor = 0;
int _pixelbuf0 = 0;
int _lastbrightness0 = 0;
int _x = 0;
int _y = 0;
String _c = "";
int _cnt = 0;
int _pixelcount = 0;
int _t = 0;
int step21;
int limit21;
int step22;
int limit22;
int step35;
int limit35;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
// the robot, capture values, color, hsb, last color and last brightness belong to this loop;
// everything reached through parent is class-level and rebuilt here
_awt5 = new butt.droid.awtRobot.AWTRobot();
parent._capture = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
parent._resizecapture = new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper();
parent._p = new anywheresoftware.b4j.object.JavaObject();
_pixelcolor = (int) (0);
_capturevalues = new String[(int) (0)];
java.util.Arrays.fill(_capturevalues,"");
_hsb = new int[(int) (3)];
_pixelbuf0 = (int) (0);
_lastbrightness0 = (int) (0);
parent._colorsmap = new anywheresoftware.b4a.objects.collections.Map();
parent._bc = new jee.light.bitmapcreator();
parent._colorsmap.Initialize();
// capture values: comma separated, entries 2 to 5 hold the screen rectangle
_capturevalues = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_capturem);
_awt5.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[(int) (2)])),(int) (Double.parseDouble(_capturevalues[(int) (3)])),(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
if (true) break;

// The 85 is overwritten at once; the body starts at 3.
case 1:
this.state = 85;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
if (true) break;

// Catch armed for the frame.
case 4:
this.state = 78;
this.catchState = 77;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 77;
parent._capture = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (javafx.scene.image.Image)(parent._bytestoimage(_awt5.ScreenCaptureAsByteArray()).getObject())));
 if (true) break;

case 7:
// predominant color counts the pixels of each color, otherwise the capture is scaled down to one pixel
this.state = 34;
if (parent._usepredominant) { 
this.state = 9;
;}else {
this.state = 33;
}if (true) break;

case 9:
this.state = 10;
// sized from entries 4 and 5, the same values passed last to the capture rectangle
parent._bc._initialize(ba,(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
parent._bc._copypixelsfrombitmap(parent._capture);
if (true) break;

// x loop over the width _bc reports.
case 10:
this.state = 23;
step21 = 1;
limit21 = (int) (parent._bc._mwidth-1);
_x = (int) (0) ;
this.state = 86;
if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 22;
step22 = 1;
limit22 = (int) (parent._bc._mheight-1);
_y = (int) (0) ;
this.state = 88;
if (true) break;

// The colour of one pixel as its decimal string.
case 15:
this.state = 16;
_c = "";
_c = BA.NumberToString(parent._bc._getcolor(_x,_y));
 if (true) break;

case 16:
this.state = 21;
if (parent._colorsmap.ContainsKey((Object)(_c))) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_cnt = (int) (BA.ObjectToNumber(parent._colorsmap.Get((Object)(_c)))+1);
parent._colorsmap.Put((Object)(_c),(Object)(_cnt));
 if (true) break;

case 20:
this.state = 21;
parent._colorsmap.Put((Object)(_c),(Object)(1));
 if (true) break;

case 21:
this.state = 89;
if (true) break;

// Case order in the switch does not matter: the y loop test sits here but runs whenever the state
// is 88.
case 88:
this.state = 22;
if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
if (true) break;

case 89:
this.state = 88;
_y = _y + step22 ;
 if (true) break;

case 22:
this.state = 87;
 if (true) break;

case 23:
this.state = 24;
_pixelcount = (int) (0);
_pixelcolor = (int) (0);
if (true) break;

// Search for the highest count.
case 24:
this.state = 31;
step35 = 1;
limit35 = (int) (parent._colorsmap.getSize()-1);
_t = (int) (0) ;
this.state = 90;
if (true) break;

case 26:
this.state = 27;
if (true) break;

// Only strictly larger counts replace the pick, so ties keep the first.
case 27:
this.state = 30;
if (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t))>_pixelcount) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
_pixelcount = (int) (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t)));
_pixelcolor = (int) (BA.ObjectToNumber(parent._colorsmap.GetKeyAt(_t)));
 if (true) break;

case 30:
this.state = 91;
if (true) break;

case 90:
this.state = 31;
if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
if (true) break;

case 91:
this.state = 90;
_t = _t + step35 ;
 if (true) break;

// Clears the shared map.
case 31:
this.state = 34;
parent._colorsmap.Clear();
 if (true) break;

case 33:
this.state = 34;
parent._resizecapture = (anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper(), (javafx.scene.image.Image)(parent._capture.Resize((int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.True).getObject())));
_pixelcolor = parent._resizecapture.GetPixel((int) (0),(int) (0));
 if (true) break;

case 34:
// the light is only updated when the color changed, unless nonstop is set
this.state = 75;
if (_pixelbuf0==_pixelcolor && !parent._nonstop) { 
this.state = 74;
}else {
this.state = 36;
}if (true) break;

// Example: hue 45.9 becomes 45.
case 36:
this.state = 37;
parent._p = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), parent._fx.Colors.From32Bit(_pixelcolor)));
_hsb[(int) (0)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getHue",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_hsb[(int) (1)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getSaturation",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
_hsb[(int) (2)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getBrightness",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
 if (true) break;

case 37:
this.state = 42;
if (parent._boost>=0) { 
this.state = 39;
}else {
this.state = 41;
}if (true) break;

// Boost 25 with saturation 60: 60 - 15 + 25 = 70.
case 39:
this.state = 42;
_hsb[(int) (1)] = (int) (_hsb[(int) (1)]-(_hsb[(int) (1)]*(parent._boost/(double)100))+parent._boost);
 if (true) break;

// Boost -25 with saturation 60: 60 - 15 = 45.
case 41:
this.state = 42;
_hsb[(int) (1)] = (int) (_hsb[(int) (1)]+(_hsb[(int) (1)]*(parent._boost/(double)100)));
 if (true) break;

case 42:
this.state = 49;
if (parent._detectflash) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
if (true) break;

case 45:
// a sudden rise in brightness flashes the light white
this.state = 48;
if (_hsb[(int) (2)]>_lastbrightness0+20) { 
this.state = 47;
}if (true) break;

// White at full brightness with 0 as the last argument; state 92 follows 50 ms later.
case 47:
this.state = 48;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (100),(int) (0));
parent._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (16777215),(int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (50));
this.state = 92;
return;
// Hue and saturation are restored.
case 92:
this.state = 48;
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],(int) (50));
 if (true) break;

case 48:
this.state = 49;
_lastbrightness0 = _hsb[(int) (2)];
 if (true) break;

// Zero brightness takes the black handling.
case 49:
this.state = 72;
if (_hsb[(int) (2)]==0) { 
this.state = 51;
}else {
this.state = 65;
}if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
this.state = 63;
if (parent._blackblue) { 
this.state = 54;
}else {
this.state = 56;
}if (true) break;

case 54:
this.state = 63;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),(int) (0));
parent._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (1),parent._capturespeed);
if (true) break;

case 56:
this.state = 57;
if (true) break;

case 57:
this.state = 62;
if (parent._beta) { 
this.state = 59;
}else {
this.state = 61;
}if (true) break;

case 59:
this.state = 62;
parent._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (1),parent._capturespeed);
 if (true) break;

case 61:
this.state = 62;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),parent._capturespeed);
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 62:
this.state = 63;
 if (true) break;

case 63:
this.state = 72;
 if (true) break;

case 65:
this.state = 66;
if (true) break;

case 66:
this.state = 71;
if (parent._beta) { 
this.state = 68;
}else {
this.state = 70;
}if (true) break;

// Example: brightness 64 with brightmod 50 sends 32.
case 68:
this.state = 71;
parent._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (_hsb[(int) (2)]*(parent._brightmod/(double)100)),parent._capturespeed);
 if (true) break;

case 70:
this.state = 71;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (_hsb[(int) (2)]*(parent._brightmod/(double)100)),parent._capturespeed);
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 71:
this.state = 72;
 if (true) break;

// Stores the sent colour.
case 72:
this.state = 75;
_pixelbuf0 = _pixelcolor;
 if (true) break;

case 74:
this.state = 75;
 if (true) break;

// Frame wait.
case 75:
this.state = 78;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,parent._capturespeed);
this.state = 93;
return;
case 93:
this.state = 78;
 if (true) break;

// Logs and carries on.
case 77:
this.state = 78;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 if (true) break;

case 78:
this.state = 79;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 94;
return;
case 94:
this.state = 79;
if (true) break;

// Capture off ends the loop.
case 79:
this.state = 84;
if (parent._captureactive==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 81;
}if (true) break;

case 81:
this.state = 84;
this.state = 85;
if (true) break;

case 84:
this.state = 1;
 if (true) break;

case 85:
this.state = -1;
 if (true) break;

// x loop test.
case 86:
this.state = 23;
if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
if (true) break;

case 87:
this.state = 86;
_x = ((int)(0 + _x + step21)) ;
if (true) break;

default:
break;
}
} catch (Exception e) {
if (this.catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
	/**
	 * Resumable loop for one light: each case is one step, and Sleep returns from resume and
	 * continues later at the stored state. The robot, capture values, colour and hsb are its own;
	 * the other work fields are shared statics.
	 */
	public static class ResumableSub_thread6 extends BA.ResumableSub {
		public ResumableSub_thread6(jee.light.ambilight parent,String _id,String _capturem) {
			this.parent = parent;
			this._id = _id;
			this._capturem = _capturem;
		}
		jee.light.ambilight parent;
		String _id;
		String _capturem;
		/**
		 * Robot of this loop.
		 */
		AWTRobot _awt6 = null;
		String[] _capturevalues = null;
		int[] _hsb = null;
		int _pixelcolor = 0;
		int _pixelbuf0 = 0;
		int _lastbrightness0 = 0;
		int _x = 0;
		int _y = 0;
		String _c = "";
		int _cnt = 0;
		int _pixelcount = 0;
		int _t = 0;
		int step21;
		int limit21;
		int step22;
		int limit22;
		int step35;
		int limit35;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

// Setup; every parent field used here is static and shared with the other loops.
case 0:
state = 1;
_awt6 = new AWTRobot();
parent._capture = new B4XViewWrapper.B4XBitmapWrapper();
parent._resizecapture = new ImageViewWrapper.ImageWrapper();
parent._p = new JavaObject();
_pixelcolor = (int) (0);
_capturevalues = new String[0];
Arrays.fill(_capturevalues, "");
_hsb = new int[3];
_pixelbuf0 = (int) (0);
_lastbrightness0 = 0;
parent._colorsmap = new Map();
parent._bc = new bitmapcreator();
parent._colorsmap.Initialize();
// capture settings of this light, separated by commas
_capturevalues = Regex.Split(",", _capturem);
_awt6.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[(int) (2)])),(int) (Double.parseDouble(_capturevalues[(int) (3)])),(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
if (true) break;

case 1:
// capture loop
state = 3;
if (true) break;

case 3:
state = 4;
if (true) break;

// Catch armed.
case 4:
this.catchState = 77;
state = 6;
if (true) break;

case 6:
state = 7;
this.catchState = 77;
parent._capture = (B4XViewWrapper.B4XBitmapWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image)(parent._bytestoimage(_awt6.ScreenCaptureAsByteArray()).getObject())));
if (true) break;

// Both branches set the next state, so none is set before the test.
case 7:
if (parent._usepredominant) { 
state = 9;
}
else {
state = 33;
}
if (true) break;

case 9:
state = 10;
// Fields 4 and 5 are reused as the creator's size, so the x and y loops below cover exactly that
// many pixels.
parent._bc._initialize(ba,(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
parent._bc._copypixelsfrombitmap(parent._capture);
if (true) break;

case 10:
// count how often each color occurs
this.step21 = 1;
this.limit21 = (int) (parent._bc._mwidth-1);
_x = (int) (0) ;
state = 86;
if (true) break;

case 12:
state = 13;
if (true) break;

// y loop over the height _bc reports.
case 13:
this.step22 = 1;
this.limit22 = (int) (parent._bc._mheight-1);
_y = (int) (0) ;
state = 88;
if (true) break;

case 15:
state = 16;
_c = "";
_c = BA.NumberToString(parent._bc._getcolor(_x,_y));
if (true) break;

// Counts the colour.
case 16:
if (parent._colorsmap.ContainsKey((Object)(_c))) { 
state = 18;
}else {
state = 20;
}if (true) break;

case 18:
state = 21;
_cnt = (int) (BA.ObjectToNumber(parent._colorsmap.Get((Object)(_c)))+1);
parent._colorsmap.Put((Object)(_c),(Object)(_cnt));
 if (true) break;

case 20:
state = 21;
parent._colorsmap.Put((Object)(_c),(Object)(1));
 if (true) break;

case 21:
state = 89;
 if (true) break;

case 22:
state = 87;
if (true) break;

case 23:
state = 24;
_pixelcount = (int) (0);
_pixelcolor = (int) (0);
if (true) break;

case 24:
// pick the most frequent color
this.step35 = 1;
this.limit35 = (int) (parent._colorsmap.getSize()-1);
_t = (int) (0) ;
state = 90;
if (true) break;

case 26:
state = 27;
if (true) break;

// The count is compared as a double; a larger one replaces the pick.
case 27:
state = 30;
if ((double)(BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t)))>_pixelcount) { 
state = 29;
}if (true) break;

case 29:
state = 30;
_pixelcount = (int) (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t)));
_pixelcolor = (int) (BA.ObjectToNumber(parent._colorsmap.GetKeyAt(_t)));
 if (true) break;

case 30:
state = 91;
 if (true) break;

case 31:
state = 34;
parent._colorsmap.Clear();
if (true) break;

case 33:
// average color: scale the capture down to a single pixel
state = 34;
parent._resizecapture = (ImageViewWrapper.ImageWrapper) (AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image)(parent._capture.Resize((int) (1),(int) (1),true).getObject())));
_pixelcolor = parent._resizecapture.GetPixel((int) (0),(int) (0));
if (true) break;

case 34:
// only update the light when the color changed, unless nonstop is set
if (_pixelbuf0==_pixelcolor && !parent._nonstop) {
state = 74;
}else {
state = 36;
}
if (true) break;

// Example: saturation 0.999 becomes 99.
case 36:
state = 37;
parent._p = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), JFX.Colors.From32Bit(_pixelcolor)));
_hsb[(int) (0)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getHue",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_hsb[(int) (1)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getSaturation",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
_hsb[(int) (2)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getBrightness",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
if (true) break;

case 37:
if (parent._boost>=0) { 
state = 39;
}else {
state = 41;
}if (true) break;

// Boost 80 with saturation 10: 10 - 8 + 80 = 82.
case 39:
state = 42;
_hsb[(int) (1)] = (int) (_hsb[(int) (1)]-parent._boost/(double)100*_hsb[(int) (1)]+parent._boost);
 if (true) break;

// Boost -80 with saturation 10: 10 - 8 = 2.
case 41:
state = 42;
_hsb[(int) (1)] = (int) (_hsb[(int) (1)]+parent._boost/(double)100*_hsb[(int) (1)]);
 if (true) break;

case 42:
state = 49;
if (parent._detectflash) { 
state = 44;
}if (true) break;

case 44:
state = 45;
if (true) break;

// Flash test: from 70, a value of 91 flashes.
case 45:
state = 48;
if (_hsb[(int) (2)] > _lastbrightness0+20) { 
state = 47;
}if (true) break;

case 47:
// short white flash when the brightness jumps
state = 48;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (100),(int) (0));
parent._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (0xffffff),(int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (50));
this.state = 92;
return;

case 48:
state = 49;
_lastbrightness0 = _hsb[(int) (2)];
if (true) break;

case 49:
if (_hsb[(int) (2)]==0) { 
state = 51;
}else {
state = 65;
}if (true) break;

case 51:
state = 52;
if (true) break;

case 52:
if (parent._blackblue) { 
state = 54;
}else {
state = 56;
}if (true) break;

// Black with _blackblue.
case 54:
state = 63;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),(int) (0));
parent._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (1),parent._capturespeed);
 if (true) break;

case 56:
state = 57;
if (true) break;

case 57:
if (parent._beta) { 
state = 59;
}else {
state = 61;
}if (true) break;

case 59:
state = 62;
parent._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (1),parent._capturespeed);
 if (true) break;

case 61:
state = 62;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),parent._capturespeed);
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 62:
state = 63;
 if (true) break;

case 63:
state = 72;
 if (true) break;

case 65:
state = 66;
if (true) break;

case 66:
if (parent._beta) { 
state = 68;
}else {
state = 70;
}if (true) break;

// Example: brightness 30 with brightmod 100 sends 30.
case 68:
state = 71;
parent._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (_hsb[(int) (2)]*(parent._brightmod/(double)100)),parent._capturespeed);
 if (true) break;

case 70:
state = 71;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (_hsb[(int) (2)]*(parent._brightmod/(double)100)),parent._capturespeed);
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 71:
state = 72;
 if (true) break;

// Stores the sent colour.
case 72:
state = 75;
_pixelbuf0 = _pixelcolor;
if (true) break;

case 74:
state = 75;
 if (true) break;

// Frame wait; resume continues at 93, then 78.
case 75:
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,parent._capturespeed);
this.state = 93;
return;

// Logs and continues.
case 77:
this.state = 78;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 if (true) break;

// Yields with the catch disarmed.
case 78:
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 94;
return;

// Ends when capture is off.
case 79:
state = 84;
if (!parent._captureactive) { 
state = 81;
}if (true) break;

case 81:
state = 85;
if (true) break;

case 84:
this.state = 1;
 if (true) break;

case 85:
this.state = -1;
if (true) break;

case 86:
this.state = 23;
if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
if (true) break;

case 87:
this.state = 86;
_x = _x + step21 ;
if (true) break;

case 88:
this.state = 22;
if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
if (true) break;

case 89:
this.state = 88;
_y = _y + step22 ;
if (true) break;

case 90:
this.state = 31;
if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
if (true) break;

case 91:
this.state = 90;
_t = _t + step35 ;
if (true) break;

// Hue restored 50 ms after the flash.
case 92:
this.state = 48;
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],(int) (50));
if (true) break;

case 93:
this.state = 78;
 if (true) break;

case 94:
this.state = 79;
 if (true) break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Entry called through the Threading slot for key 7.
 */
public static void _thread7(String _id,String _capturem) throws Exception{
new ResumableSub_thread7(null,_id,_capturem).resume(ba, null);
}
    /**
     * Capture loop for one light in which many cases end without break, so control falls into the
     * next case within the same call. Each fall-through has the same effect as setting the state
     * and dispatching again.
     */
    public static class ResumableSub_thread7 extends BA.ResumableSub {
        ambilight parent;
        /**
         * The id is the capture map key of _capturem and selects its light in the devices array.
         */
        String _id;
        String _capturem;

        public ResumableSub_thread7(ambilight parent, String _id, String _capturem) {
            this.parent = parent;
            this._id = _id;
            this._capturem = _capturem;
        }

        /**
         * The robot, capture values, colour, hsb, last colour sent and last brightness seen, kept
         * for each running instance; the other frame data lives in the static fields that every
         * instance writes.
         */
        AWTRobot _awt7 = null;
        String[] _capturevalues = null;
        int[] _hsb = null;
        int _pixelcolor = 0;
        int _pixelbuf0 = 0;
        int _lastbrightness0 = 0;
        int _x = 0;
        int _y = 0;
        String _c = "";
        int _cnt = 0;
        int _pixelcount = 0;
        int _t = 0;
        int step21;
        int limit21;
        int step22;
        int limit22;
        int step35;
        int limit35;

        /**
         * Runs states until a Sleep or the end.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                try {
                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            state = 1;
                            // Resets the shared capture objects before the rectangle is read from
                            // _capturem.
                            _awt7 = new AWTRobot();
                            ambilight._capture = new B4XViewWrapper.B4XBitmapWrapper();
                            ambilight._resizecapture = new ImageViewWrapper.ImageWrapper();
                            ambilight._p = new JavaObject();
                            _pixelcolor = 0;
                            _pixelbuf0 = 0;
                            _capturevalues = new String[0];
                            Arrays.fill(_capturevalues, "");
                            _lastbrightness0 = 0;
                            _hsb = new int[3];
                            ambilight._colorsmap = new Map();
                            ambilight._bc = new bitmapcreator();
                            ambilight._colorsmap.Initialize();
                            _capturevalues = Regex.Split(",", _capturem);
                            _awt7.ScreenCurrentRectangleSetAsArbitrary((int)(Double.parseDouble(_capturevalues[2])), (int)(Double.parseDouble(_capturevalues[3])), (int)(Double.parseDouble(_capturevalues[4])), (int)(Double.parseDouble(_capturevalues[5])));
                        // Case 0 has no break, so the first call goes straight on into this case.
                        case 1:
                            //while
                            state = 85;
                            state = 3;
                            break;
                        case 3:
                            state = 4;
                            break;
                        // Arms the catch; the 78 written first is replaced by 6.
                        case 4:
                            //catch
                            state = 78;
                            catchState = 77;
                            state = 6;
                            break;
                        // Falls into case 7 with the fresh screenshot.
                        case 6:
                            state = 7;
                            catchState = 77;
                            ambilight._capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image)(ambilight._bytestoimage(_awt7.ScreenCaptureAsByteArray()).getObject()));
                        case 7:
                            //if
                            state = 34;
                            if (ambilight._usepredominant) {
                                state = 9;
                            } else  {
                                state = 33;
                            }
                            ;
                            break;
                        case 9:
                            state = 10;
                            // The pixel buffer is sized from fields 4 and 5 of the capture entry
                            // and refilled from the current frame.
                            ambilight._bc._initialize(ba, (int)(Double.parseDouble(_capturevalues[4])), (int)(Double.parseDouble(_capturevalues[5])));
                            ambilight._bc._copypixelsfrombitmap(ambilight._capture);
                        // Reached by falling from case 9 within the same call.
                        case 10:
                            //for
                            state = 23;
                            step21 = 1;
                            limit21 = ambilight._bc._mwidth -1;
                            _x = 0 ;
                            this.state = 86;
                            if (true) break;
                            
                        // Falls into 13 to start the y loop.
                        case 12:
                            state = 13;
                        case 13:
                            state = 22;
                            step22 = 1;
                            limit22 = ambilight._bc._mheight -1;
                            _y = 0 ;
                            this.state = 88;
                            if (true) break;
                            
                        case 15:
                            state = 16;
                            _c = "";
                            _c = BA.NumberToString(ambilight._bc._getcolor(_x,_y));
                        // Reached by falling from case 15.
                        case 16:
                            //if
                            state = 21;
                            if (ambilight._colorsmap.ContainsKey((Object)(_c))) {
                                state = 18;
                            } else  {
                                state = 20;
                            }
                            ;
                            break;
                        // Adds one for a colour already counted.
                        case 18:
                            state = 21;
                            _cnt = (int) (1.0 + BA.ObjectToNumber( ambilight._colorsmap.Get((Object)(_c))));
                            ambilight._colorsmap.Put((Object)(_c),(Object)(_cnt));
                            break;
                        // Falls into 21 after storing 1.
                        case 20:
                            state = 21;
                            ambilight._colorsmap.Put((Object)(_c),(Object)(1));
                        case 21:
                            state = 89;
                            ;
                            break;
                        case 22:
                            state = 87;
                            ;
                            break;
                        // Falls into 24 to start the search.
                        case 23:
                            state = 24;
                            _pixelcount = 0;
                            _pixelcolor = 0;
                        case 24:
                            //for
                            state = 31;
                            step35 = 1;
                            limit35 = ambilight._colorsmap.getSize() -1;
                            _t = 0 ;
                            this.state = 90;
                            if (true) break;
                            
                        // Falls into 27.
                        case 26:
                            state = 27;
                        case 27:
                            //if
                            state = 30;
                            if (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt((int) (_t)))>_pixelcount) {
                                state = 29;
                            }
                            ;
                            break;
                        // Falls into 30 after taking the new top count.
                        case 29:
                            state = 30;
                            _pixelcount = (int) (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt((int) (_t))));
                            _pixelcolor = (int) (BA.ObjectToNumber(ambilight._colorsmap.GetKeyAt((int) (_t))));
                        case 30:
                            state = 91;
                            ;
                            break;
                        case 31:
                            state = 34;
                            ambilight._colorsmap.Clear();
                            break;
                        // Average mode, falling into the change test at 34.
                        case 33:
                            state = 34;
                            ambilight._resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image)(ambilight._capture.Resize((int) (1),(int) (1),(boolean) (true)).getObject()));
                            _pixelcolor = ambilight._resizecapture.GetPixel((int) (0),(int) (0));
                        case 34:
                            //if
                            state = 75;
                            // Skips sending when the colour matches the last one sent, unless
                            // nonstop is set.
                            if (_pixelbuf0==_pixelcolor && ambilight._nonstop==false) {
                                state = 74;
                            }
                            else {
                                state = 36;
                            }
                            ;
                            break;
                        // HSB, falling into the boost choice at 37.
                        case 36:
                            state = 37;
                            ambilight._p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), ambilight._fx.Colors.From32Bit((int) (_pixelcolor)));
                            _hsb[0] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getHue",(Object[])(Common.Null))));
                            _hsb[1] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getSaturation",(Object[])(Common.Null))) * 100);
                            _hsb[2] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getBrightness",(Object[])(Common.Null))) * 100);
                        case 37:
                            //if
                            state = 42;
                            if (ambilight._boost>=0) {
                                state = 39;
                            }
                            else {
                                state = 41;
                            }
                            ;
                            break;
                        // Boost 50 with saturation 50: 50 - 25 + 50 = 75.
                        case 39:
                            state = 42;
                            _hsb[1] = (int) (_hsb[1]-(ambilight._boost/100.0*_hsb[1])+ambilight._boost);
                            break;
                        // Boost -50 with saturation 50: 50 - 25 = 25; falls into 42.
                        case 41:
                            state = 42;
                            _hsb[1] = (int) (_hsb[1]+(ambilight._boost/100.0*_hsb[1]));
                        case 42:
                            //if
                            state = 49;
                            if (ambilight._detectflash) {
                                state = 44;
                            }
                            ;
                            break;
                        case 44:
                            state = 45;
                        case 45:
                            //if
                            state = 48;
                            if (_hsb[2]>_lastbrightness0+20) {
                                state = 47;
                            }
                            ;
                            break;
                        // Full white now, then state 92 after 50 ms.
                        case 47:
                            state = 48;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setbrightness(100,0);
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setrgb(16777215,0);
                            Common.Sleep(ba,this,50);
                            this.state = 92;
                            return;
                        // Records brightness and falls into the black test.
                        case 48:
                            state = 49;
                            _lastbrightness0 = _hsb[2];
                        case 49:
                            //if
                            state = 72;
                            if (_hsb[2]==0) {
                                state = 51;
                            }
                            else {
                                state = 65;
                            }
                            ;
                            break;
                        case 51:
                            state = 52;
                        case 52:
                            //if
                            state = 63;
                            if (ambilight._blackblue) {
                                state = 54;
                            }
                            else {
                                state = 56;
                            }
                            ;
                            break;
                        // Black with _blackblue.
                        case 54:
                            state = 63;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setbrightness(1,0);
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setrgb(0x1,ambilight._capturespeed);
                            break;
                        case 56:
                            state = 57;
                        case 57:
                            //if
                            state = 62;
                            if (ambilight._beta) {
                                state = 59;
                            }
                            else {
                                state = 61;
                            }
                            ;
                            break;
                        case 59:
                            state = 62;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._sethsv(_hsb[0],_hsb[1],1,ambilight._capturespeed);
                            break;
                        // Non-beta black, falling through 62 and 63 to 72.
                        case 61:
                            state = 62;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setbrightness(1,ambilight._capturespeed);
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._seths(_hsb[0],_hsb[1],ambilight._capturespeed);
                        case 62:
                            state = 63;
                            ;
                        case 63:
                            state = 72;
                            ;
                            break;
                        case 65:
                            state = 66;
                        case 66:
                            //if
                            state = 71;
                            if (ambilight._beta) {
                                state = 68;
                            }
                            else {
                                state = 70;
                            }
                            ;
                            break;
                        // Example: brightness 70 with brightmod 40 sends 28.
                        case 68:
                            state = 71;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._sethsv(_hsb[0],_hsb[1],(int) (_hsb[2]*(ambilight._brightmod/100.0)),ambilight._capturespeed);
                            break;
                        // Falls through 71 into 72 to record the colour.
                        case 70:
                            state = 71;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setbrightness((int) (_hsb[2]*(ambilight._brightmod/100.0)),ambilight._capturespeed);
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._seths(_hsb[0],_hsb[1],ambilight._capturespeed);
                        case 71:
                            state = 72;
                            ;
                        case 72:
                            state = 75;
                            _pixelbuf0 = _pixelcolor;
                            break;
                        // An unchanged colour falls into the frame wait.
                        case 74:
                            state = 75;
                            ;
                        // Frame wait of _capturespeed ms.
                        case 75:
                            state = 78;
                            Common.Sleep(ba,this,ambilight._capturespeed);
                            this.state = 93;
                            return;
                        // Logs, then falls into 78.
                        case 77:
                            state = 78;
                            catchState = 0;
                            Common.Log(BA.ObjectToString(Common.LastException(ba)));
                        case 78:
                            state = 79;
                            catchState = 0;
                            Common.Sleep(ba,this,0);
                            this.state = 94;
                            return;
                        // Capture off ends the loop.
                        case 79:
                            //if
                            state = 84;
                            if (ambilight._captureactive==false) {
                                state = 81;
                            }
                            ;
                            break;
                        case 81:
                            state = 84;
                            state = 85;
                            break;
                        case 84:
                            state = 1;
                            break;
                        case 85:
                            state = -1;
                            ;
                            break;
                        case 86:
                            state = 23;
                            if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
                            break;
                        case 87:
                            state = 86;
                            _x = _x + step21 ;
                            break;
                        case 88:
                            state = 22;
                            if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
                            break;
                        case 89:
                            state = 88;
                            _y = _y + step22 ;
                            break;
                        case 90:
                            state = 31;
                            if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
                            break;
                        case 91:
                            state = 90;
                            _t = _t + step35 ;
                            break;
                        // Hue restored after the flash.
                        case 92:
                            state = 48;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._seths(_hsb[0],_hsb[1],50);
                            break;
                        case 93:
                            state = 78;
                            ;
                            break;
                        case 94:
                            state = 79;
                            ;
                            break;
                    }
                } catch (Exception e) {
                    if (this.catchState == 0)
                        throw e;
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Clears _timings when the timings form closes; the event name tim from _btntimings_click
     * routes the event here.
     */
    public static String _tim_closed() throws Exception {
        ambilight._timings = false;
        return "";
    }

    /**
     * Starts or stops capture with the toggle, then relabels it with a glyph from Chr followed by
     * the matching text.
     */
    public static String _togglebutton1_selectedchange(boolean selected) throws Exception {
        if (selected) {
            _start();
            ambilight._togglebutton1.setText(BA.ObjectToString(Common.Chr((int) 62093))+" "+"Stop Ambilight");
        } else {
            _stop();
            ambilight._togglebutton1.setText(BA.ObjectToString(Common.Chr((int) 61764))+" "+"Start Ambilight");
        }
        return "";
    }
}
