package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.threading.Threading;
import anywheresoftware.b4a.keywords.Common;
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

public class ambilight {
	public static ambilight mostCurrent = new ambilight();
	public static BA ba;
    static { 
        ba = new FxBA("jee.light", "jee.light.ambilight", null);
        ba.loadHtSubs(ambilight.class);
        // Only under a shell BA are the SHELL and CREATE events raised here.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "jee.light.ambilight", ba);
        }	
        
    }
    public static Common __c = null;
    public static JFX _fx = null;
    public static AWTRobot _awt= null;
    public static int _pixelbuf[] = null;
    public static B4XViewWrapper.B4XBitmapWrapper _capture= null;
    public static ImageViewWrapper.ImageWrapper _resizecapture= null;
    public static JavaObject _p= null;
    
    public static int _pixelcolor = 0;
    public static String[] _capturevalues = null;
    public static int[] _hsb = null;
    public static boolean _captureactive = false;
    public static int _brightmod = 0;
    public static boolean _detectflash = false;
    public static Map _capturemap= null;
    public static boolean _nonstop = false;
    public static int[]_lastbrightness = null;
    public static Threading[]_thread = null;
    public static int _capturecount = 0;
    public static int _capturespeed = 0;
    public static boolean _usethreading = false;
    public static Form _captureform= null;
    public static Form _editorform= null;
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
    public static boolean _blackblue = false;
    public static CheckboxWrapper _cbblackblue= null;
    public static SliderWrapper _sliderspeed= null;
    public static LabelWrapper _speedval= null;
    public static boolean _beta = false;
    public static CheckboxWrapper _chbnonstop= null;
    public static CheckboxWrapper _chbbeta= null;
    public static WebViewWrapper _webview1= null;
    public static Form _testform= null;
    public static LabelWrapper _exitlabel= null;
    public static Map _colorsmap= null;
    public static bitmapcreator _bc= null;
    public static CheckboxWrapper _cbpredominant= null;
    public static boolean _usepredominant = false;
    public static ButtonWrapper.ToggleButtonWrapper _togglebutton1= null;
    public static TextInputControlWrapper.TextAreaWrapper _timmonitor= null;
    public static String _timing = "";
    public static Timer _timingstimer= null;
    public static boolean _timings = false;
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

public static String  _addpane_click() throws Exception{
Object[] _data = null;
String[] _detaildata = null;
// Needs a selected row. The capture form opened from that row supplies the geometry.
_data = (Object[])(_ambilighttable.getItems().Get(_ambilighttable.getSelectedRow()));
// Connected devices are looked up by the string form of the id, while the capture map is keyed by
// the row's id object as it is.
_detaildata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get((Object)(_main._obj2str(_data[(int) (0)])))));
// The stored value has six comma-separated fields: the first two device fields, then the capture
// window's left, top, width and height. Six fields is what marks a device as having a zone when it
// is reloaded.
_capturemap.Put(_data[(int) (0)],(Object)(_detaildata[(int) (0)]+","+_detaildata[(int) (1)]+","+BA.NumberToString(_captureform.getWindowLeft())+","+BA.NumberToString(_captureform.getWindowTop())+","+BA.NumberToString(_captureform.getWindowWidth())+","+BA.NumberToString(_captureform.getWindowHeight())));
// The device map gets the same six-field string, so the zone survives a save and reload.
_devices._devicemap.Put(_data[(int) (0)],(Object)(_detaildata[(int) (0)]+","+_detaildata[(int) (1)]+","+BA.NumberToString(_captureform.getWindowLeft())+","+BA.NumberToString(_captureform.getWindowTop())+","+BA.NumberToString(_captureform.getWindowWidth())+","+BA.NumberToString(_captureform.getWindowHeight())));
// Column 3 holds "yes" or "no" and decides which branch of _newcap_click runs.
_data[(int) (3)] = (Object)("yes");
// Writing the array back into the same row makes the table show the changed column.
_ambilighttable.getItems().Set(_ambilighttable.getSelectedRow(),(Object)(_data));
_devices._savedevices();
_captureform.Close();
return "";
}
public static String  _ambilighttable_selectedrowchanged(int _row,Object[] _column) throws Exception{
Object[] _data = null;
// The row is -1 when the selection is cleared.
if (_row>-1) { 
_data = (Object[])(_ambilighttable.getItems().Get(_row));
// Column 0 must convert to a number for the blink call.
_devices._blinklight((int)(BA.ObjectToNumber(_data[(int) (0)])));
 };
return "";
}
public static String  _btnsave_click() throws Exception{
_editorform.Close();
return "";
}
public static String  _btnset_click() throws Exception{
// Settings keep the raw slider values. The rounded values exist only in _brightmod and _boost.
_settings._put("boost",(Object)(_sliderboost.getValue()));
_settings._put("speed",(Object)(_sliderspeed.getValue()));
_settings._put("bright",(Object)(_sliderbright.getValue()));
_capturespeed = (int) (_sliderspeed.getValue());
// This only warns. The speed is still applied.
if (_capturespeed<120 && _usethreading==anywheresoftware.b4a.keywords.Common.False) { 
_fx.Msgbox2(_main._mainform,"Speed below 120ms may have caused the jeelight to stop responding to any input. Try multithreading instead.","Heavy Process","OK","","",anywheresoftware.b4j.objects.JFX.MSGBOX_CONFIRMATION);};
// Formatting with no decimals rounds the slider value to a whole number before the int cast.
_brightmod = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_sliderbright.getValue(),(int) (0),(int) (0))));
// The boost slider is centred on 100: a value of 130 gives a boost of 30, and 75 gives -25.
_boost = (int) (Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_sliderboost.getValue()-100,(int) (0),(int) (0))));
return "";
}
public static String  _btnstart_click() throws Exception{
_start();
return "";
}
public static String  _btntest_click() throws Exception{
JavaObject _jo = null;
Object _handler = null;
JFX.ScreenWrapper _fxscreen = null;
_start();
_testform.Initialize(ba,"frm",(double) (500),(double) (500));
// The transparent style leaves no window frame around the video.
_testform.SetFormStyle("TRANSPARENT");
_testform.getRootPane().LoadLayout(ba,"testscreen");
_fxscreen = _fx.getPrimaryScreen();
// The form covers the whole primary screen: width is maxX minus minX, and height is maxY minus
// minY.
_testform.setWindowLeft(_fxscreen.getMinX());
_testform.setWindowWidth(_fxscreen.getMaxX()-_fxscreen.getMinX());
_testform.setWindowTop(_fxscreen.getMinY());
_testform.setWindowHeight(_fxscreen.getMaxY()-_fxscreen.getMinY());
_webview1.LoadUrl("https://www.youtube.com/embed/CAR4UReDuqs?start=15&autoplay=1&showinfo=0&controls=0");
_testform.Show();
_jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _webview1.getObject());
// Escape on the web view ends the test (see _cvskeypressed_event)
_handler = _jo.CreateEventFromUI(ba,"javafx.event.EventHandler","CvsKeyPressed",anywheresoftware.b4a.keywords.Common.Null);
_jo.RunMethod("setOnKeyPressed",new Object[]{_handler});
// Without focus traversal the web view would not receive the Escape key press.
_jo.RunMethod("setFocusTraversable",new Object[]{(Object)(anywheresoftware.b4a.keywords.Common.True)});
return "";
}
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
public static ImageViewWrapper.ImageWrapper  _bytestoimage(byte[] _bytes) throws Exception{
File.InputStreamWrapper _in = null;
ImageViewWrapper.ImageWrapper _img = null;
_in = new File.InputStreamWrapper();
// The whole array becomes the image source.
_in.InitializeFromBytesArray(_bytes,(int) (0),_bytes.length);
_img = new ImageViewWrapper.ImageWrapper();
_img.Initialize2((java.io.InputStream)(_in.getObject()));
return _img;
}
public static String  _cbblackblue_checkedchange(boolean _checked) throws Exception{
_blackblue = _checked;
_settings._put("blackblue",(Object)(_checked));
return "";
}
public static String  _cbpredominant_checkedchange(boolean _checked) throws Exception{
_usepredominant = _checked;
_settings._put("predominant",(Object)(_checked));
return "";
}
public static String  _chbbeta_checkedchange(boolean _checked) throws Exception{
_beta = _checked;
_settings._put("beta",(Object)(_checked));
return "";
}
public static String  _chbflash_checkedchange(boolean _checked) throws Exception{
_detectflash = _checked;
_settings._put("flash",(Object)(_checked));
return "";
}
public static String  _chbnonstop_checkedchange(boolean _checked) throws Exception{
_nonstop = _checked;
_settings._put("nonstop",(Object)(_checked));
return "";
}
public static String  _chbthread_checkedchange(boolean _checked) throws Exception{
_usethreading = _checked;
_settings._put("threading",(Object)(_checked));
return "";
}
public static Object  _cvskeypressed_event(String _methodname,Object[] _args) throws Exception{
JavaObject _jo = null;
Object _key = null;
String _code = "";
_jo = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int) (0)]));
_key = _jo.RunMethod("getCode",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
_code = BA.ObjectToString(_key);
if ((_code).equals("ESCAPE")) { 
_stop();
_testform.Close();
// Loading an empty page ends playback once the test form is gone.
_webview1.LoadUrl("");
 };
return (Object)(anywheresoftware.b4a.keywords.Common.True);
}
public static String  _deletecap_click() throws Exception{
Object[] _data = null;
String[] _detaildata = null;
int _result = 0;
if (_ambilighttable.getSelectedRow()>-1) { 
_result = _fx.Msgbox2(_main._mainform,"Do You want to remove this Zone?","Delete","Yes","","No",anywheresoftware.b4j.objects.JFX.MSGBOX_CONFIRMATION);
if (_result == DialogResponse.POSITIVE) {
_data = (Object[])(_ambilighttable.getItems().Get(_ambilighttable.getSelectedRow()));
_detaildata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get((Object)(_main._obj2str(_data[(int) (0)])))));
_data[(int) (3)] = (Object)("no");
_capturemap.Remove(_data[(int) (0)]);
// The entry goes back to just the first two fields, so the next reload shows this device as "no".
_devices._devicemap.Put((Object)(_main._obj2str(_data[(int) (0)])),(Object)(_detaildata[(int) (0)]+","+_detaildata[(int) (1)]));
_ambilighttable.getItems().Set(_ambilighttable.getSelectedRow(),(Object)(_data));
_devices._savedevices();
}
 };
return "";
}
public static String  _initialize() throws Exception{
_main._maintab.LoadLayout(ba,"ambilight","Ambilight");
_capturemap.Initialize();
_ambilighttable.SetColumnWidth((int) (0),(double) (50));
_ambilighttable.SetColumnWidth((int) (1),(double) (150));
_ambilighttable.SetColumnWidth((int) (2),(double) (130));
_ambilighttable.SetColumnWidth((int) (3),(double) (100));
_colorsmap.Initialize();
return "";
}
public static String  _insertdevices() throws Exception{
int _i = 0;
String _key = "";
String _data = "";
String[] _devdata = null;
_ambilighttable.getItems().Clear();
{
final int step3 = 1;
// The limit is size minus 1, so an empty map skips the loop.
final int limit3 = (int) (_devices._connecteddevices.Keys().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_key = BA.ObjectToString(_devices._connecteddevices.Keys().Get(_i));
// The key comes from the connected devices, but the data comes from the device map. Each connected
// key needs a device map entry with at least two fields.
_data = BA.ObjectToString(_devices._devicemap.Get((Object)(_key)));
_devdata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_data);
// six fields mean a capture zone has been stored for the device
if (_devdata.length==6) { 
_ambilighttable.getItems().Add((Object)(new Object[]{(Object)(_key),(Object)(_devdata[(int) (0)]),(Object)(_devdata[(int) (1)]),(Object)("yes")}));
// Loaded zones go into the capture map under the string key.
_capturemap.Put((Object)(_key),_devices._devicemap.Get((Object)(_key)));
 }else {
_ambilighttable.getItems().Add((Object)(new Object[]{(Object)(_key),(Object)(_devdata[(int) (0)]),(Object)(_devdata[(int) (1)]),(Object)("no")}));
 };
 }
};
_sliderboost.setValue(BA.ObjectToNumber(_settings._get("boost")));
_sliderbright.setValue(BA.ObjectToNumber(_settings._get("bright")));
_brightval.setText(BA.NumberToString(_sliderbright.getValue())+"%");
_sliderspeed.setValue(BA.ObjectToNumber(_settings._get("speed")));
_chbnonstop.setChecked(BA.ObjectToBoolean(_settings._get("nonstop")));
_chbflash.setChecked(BA.ObjectToBoolean(_settings._get("flash")));
_chbthread.setChecked(BA.ObjectToBoolean(_settings._get("threading")));
_cbblackblue.setChecked(BA.ObjectToBoolean(_settings._get("blackblue")));
_cbpredominant.setChecked(BA.ObjectToBoolean(_settings._get("predominant")));
// If "beta" has never been saved, it defaults to on.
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
return "";
}
public static String  _newcap_click() throws Exception{
Object[] _data = null;
String[] _detaildata = null;
String _name = "";
if (_ambilighttable.getSelectedRow()>-1) { 
_data = (Object[])(_ambilighttable.getItems().Get(_ambilighttable.getSelectedRow()));
_detaildata = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_capturemap.Get(_data[(int) (0)])));
// A stored zone reopens the capture form at its saved position and size, taken from fields 2 to 5.
if (_data[(int) (3)].equals((Object)("yes"))) { 
_captureform.Initialize(ba,BA.NumberToString(_capturecount),(double) (200),(double) (200));
_captureform.SetFormStyle("UTILITY");
_captureform.getRootPane().LoadLayout(ba,"capturePane");
_captureform.setTitle(_detaildata[(int) (0)]);
_captureform.setWindowLeft((double)(Double.parseDouble(_detaildata[(int) (2)])));
_captureform.setWindowTop((double)(Double.parseDouble(_detaildata[(int) (3)])));
_captureform.setWindowWidth((double)(Double.parseDouble(_detaildata[(int) (4)])));
_captureform.setWindowHeight((double)(Double.parseDouble(_detaildata[(int) (5)])));
_captureform.setAlwaysOnTop(anywheresoftware.b4a.keywords.Common.True);
// This blocks until the form closes. _addpane_click closes it after saving.
_captureform.ShowAndWait();
 }else {
_name = "";
// Column 1 holds "no name" when the device has no name, so the title falls back to column 2.
if (_data[(int) (1)].equals((Object)("no name"))) { 
_name = BA.ObjectToString(_data[(int) (2)]);
 }else {
_name = BA.ObjectToString(_data[(int) (1)]);
 };
_captureform.Initialize(ba,BA.NumberToString(_capturecount),(double) (200),(double) (200));
// Only a new zone's form gets the editor form as owner.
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
public static String  _process_globals() throws Exception{
_fx = new JFX();
_awt = new AWTRobot();
// _pixelbuf, _lastbrightness and _thread all have eight slots and are indexed in step.
_pixelbuf = new int[(int) (0+8)];
_capture = new B4XViewWrapper.B4XBitmapWrapper();
_resizecapture = new ImageViewWrapper.ImageWrapper();
_p = new JavaObject();
_pixelcolor = 0;
// The array has zero length, so the fill does nothing.
_capturevalues = new String[(int) (0)];
Arrays.fill(_capturevalues,"");
_hsb = new int[(int) (0+3)];
_captureactive = false;
_brightmod = (int) (100);
_detectflash = false;
_capturemap = new Map();
_nonstop = false;
_lastbrightness = new int[(int) (0+8)];
// Every slot gets its own Threading object, so no entry is ever null.
_thread = new Threading[(int) (0+8)];
{
int _len = _thread.length;
for (int _n = 0;_n < _len;_n++) {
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
// Timings start enabled when the process starts, before the timings window is ever opened.
_timings = anywheresoftware.b4a.keywords.Common.True;
return "";
}
}
