/*
 * Keeps the device tab in step with a saved map from light ID to "name,ip" text, a table with ID,
 * Name, IP and Status rows, and a ten-slot array of light objects indexed by ID. process_globals
 * must run first, since it creates the maps, the controls and the light slots. initialize then
 * loads the layout, waits a second and calls loaddevices, which reads and sorts the "Device" file.
 * filltable lists each stored light and starts connectToLights, which connects them one at a time
 * and on its first pass builds the other tabs. Connection results go through setstatus, while
 * adding, renaming and deleting edit devicemap and write it back with savedevices.
 */
package jee.light;

import anywheresoftware.b4a.BA;

public class devices {
	public static devices mostCurrent = new devices();
	public static BA ba;
	static {
		// The SHELL and CREATE events are raised only when the BA's class name ends in ShellBA.
		ba = new anywheresoftware.b4j.objects.FxBA("jee.light", "jee.light.devices", null);
		ba.loadHtSubs(devices.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.devices", ba);
		}
	}
	public static anywheresoftware.b4a.keywords.Common __c = null;
	public static anywheresoftware.b4j.objects.JFX _fx = null;
	public static anywheresoftware.b4j.objects.TableViewWrapper _deviceview = null;
	/**
	 * Maps an ID string to "name,ip"; savedevices writes this map to the "Device" file and
	 * loaddevices reads it back.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _devicemap = null;
	/**
	 * Holds "name,ip,status" only for lights whose latest result was a success; its size is the
	 * count written to the status line.
	 */
	public static anywheresoftware.b4a.objects.collections.Map _connecteddevices = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _tfname = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _btnadd = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _ipfield = null;
	/**
	 * Slots are picked by parsing a device ID, so ID "3" uses slot 3. btnadd_click only hands out
	 * IDs 1 to 8.
	 */
	public static yeelight[] _lights = null;
	public static int _lightsconnected = 0;
	/**
	 * fillTable appends each listed ID here.
	 */
	public static anywheresoftware.b4a.objects.collections.List _devicelist = null;
	public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper _newname = null;
	public static anywheresoftware.b4j.objects.TableViewWrapper _discovertable = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _setname = null;
	public static anywheresoftware.b4j.objects.ButtonWrapper _btndelete = null;
	public static anywheresoftware.b4j.objects.ImageViewWrapper _imageview1 = null;
	/**
	 * True from process_globals until the first connectToLights pass ends; that pass alone builds
	 * the other tabs, the tray and the ambilight devices.
	 */
	public static boolean _firstrun = false;
	public static b4j.example.dateutils _dateutils = null;
	public static main _main = null;
	public static special _special = null;
	public static app _app = null;
	public static scenecreator _scenecreator = null;
	public static ambilight _ambilight = null;
	public static cssutils _cssutils = null;
	public static effectcreator _effectcreator = null;
	public static functions _functions = null;
	public static fxstnotes _fxstnotes = null;
	public static keycombinations _keycombinations = null;
	public static menumanagerutils _menumanagerutils = null;
	public static playground _playground = null;
	public static sceneplayer _sceneplayer = null;
	public static settings _settings = null;
	public static watch _watch = null;
	public static httputils2service _httputils2service = null;
	public static Class<?> getObject() {
		return devices.class;
	}
	/**
	 * Rows have the columns ID, Name, IP and Status, and duplicates are detected by IP alone. With
	 * connect set to false the row is only listed; connecting is left to
	 * connectToLights.
	 */
	public static String  _adddevice(boolean _connect,String _id,String _name,String _ip) throws Exception{
int _j = 0;
boolean _ipexists = false;
_ipexists = false;
{
final int step4 = 1;
final int limit4 = (int) (_deviceview.getItems().getSize()-1);
// Compares the IP column (index 2) of every row with the new IP and stops at the first match.
for (_j = (int) (0) ; (step4 > 0 && _j <= limit4) || (step4 < 0 && _j >= limit4); _j = ((int)(0 + _j + step4)) ) {
if ((_ip).equals(BA.ObjectToString(((Object[])(_deviceview.getItems().Get(_j)))[(int) (2)]))) { 
_ipexists = anywheresoftware.b4a.keywords.Common.True;
if (_connect) { 
_fx.Msgbox2(main._mainform,"Light already registered","Error","OK","","",_fx.MSGBOX_INFORMATION);
 };
if (true) break;
 }else {
// A non-matching row clears the flag, but the break on a match means the flag after the loop is
// true only when some row matched.
_ipexists = anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
if (anywheresoftware.b4a.keywords.Common.Not(_ipexists)) { 
// The status starts as "connecting..." until setstatus replaces it with "Connected" or
// "unreachable".
_deviceview.getItems().Add((Object)(new Object[]{(Object)(_id),(Object)(_name),(Object)(_ip),(Object)("connecting...")}));
if (_connect) { 
// Fades in the busy image; connectToLight fades it out again in its last state, on success or
// failure alike.
_imageview1.SetAlphaAnimated((int) (500),1);
// The ID text is parsed as a double and truncated, so "3" selects slot 3.
_connecttolight((int)(Double.parseDouble(_id)),_ip);
_savedevices();
 };
 };
return "";
}
public static String  _blinklight(int _id) throws Exception{
_lights[_id]._setpower(anywheresoftware.b4a.keywords.Common.True,(int) (0));
// The power call and the color flow both use a duration of 0. Selecting a row calls this to make
// the matching lamp show itself.
_lights[_id]._setcolorflow(1,(int) (0),"200,1,164444,100,200,1,255,100,2000,1,122222,100,2000,1,12222222,100");
return "";
}
public static String  _blinkonlight(int _id) throws Exception{
_lights[_id]._setcolorflow(1,(int) (0),"200,1,164444,100,200,1,255,100,2000,1,122222,100,2000,1,12222222,100");
return "";
}
/**
 * Checks the IP, then the ID limit, and only then adds the row and connects.
 */
public static String  _btnadd_click() throws Exception{
int _rows = 0;
if (_functions._isvalidipv4address(_ipfield.getText())) { 
// getfreeid returns the lowest unused ID: with keys 1, 2 and 4 it gives 3. Once keys 1 to 8 are
// taken it gives 9, and the add is refused.
if (_getfreeid()<9) { 
// Counting rows first shows afterwards whether adddevice actually added one; a duplicate IP adds
// none.
_rows = _deviceview.getItems().getSize();
_adddevice(anywheresoftware.b4a.keywords.Common.True,BA.NumberToString(_getfreeid()),_tfname.getText(),_ipfield.getText());
// Only a light that adddevice listed is stored. This must run after adddevice and before anything
// else changes devicemap, because getfreeid is evaluated again and has to return the same ID.
if (_deviceview.getItems().getSize()>_rows) { 
_devicemap.Put(main._obj2str(_getfreeid()),(Object)(_tfname.getText()+","+_ipfield.getText()));
_savedevices();
 };
// The input fields are cleared whether or not the light was added.
_tfname.setText("");
_ipfield.setText("");
 }else {
anywheresoftware.b4a.keywords.Common.Log("Found a free ID of "+BA.NumberToString(_getfreeid())+" wich is to high for devicearray");
_fx.Msgbox2(main._mainform,"JeeLight only supports up to 8 Lights","Error","OK","","",_fx.MSGBOX_INFORMATION);
 };
 }else {
_fx.Msgbox2(main._mainform,_ipfield.getText()+" is not a valid IP","IP Adress","OK","","",_fx.MSGBOX_INFORMATION);
 };
return "";
}
/**
 * Looks for the devicemap key that equals the selected row's ID column. If no key matches, nothing
 * changes.
 */
public static String  _btndelete_click() throws Exception{
Object[] _row = null;
int _i = 0;
String _id = "";
if (_deviceview.getSelectedRow()>-1) { 
_row = (Object[])(_deviceview.getItems().Get(_deviceview.getSelectedRow()));
{
final int step4 = 1;
final int limit4 = (int) (_devicemap.Keys().getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_id = BA.ObjectToString(_devicemap.Keys().Get(_i));
if ((_id).equals(BA.ObjectToString(_row[(int) (0)]))) { 
// The light is disconnected before its ID is dropped from the table, devicemap, connecteddevices
// and the ambilight capture map.
_lights[(int)(Double.parseDouble(_id))]._disconnect();
// The selected row was already read into row, so removing it here loses nothing needed below.
_deviceview.getItems().RemoveAt(_deviceview.getSelectedRow());
if (_devicemap.ContainsKey((Object)(_id))) { 
_devicemap.Remove((Object)(_id));
 };
if (_connecteddevices.ContainsKey((Object)(_id))) { 
_connecteddevices.Remove((Object)(_id));
 };
if (_ambilight._capturemap.ContainsKey((Object)(_id))) { 
_ambilight._capturemap.Remove((Object)(_id));
 };
_savedevices();
// Stops after the first match, because a key occurs once in the map.
if (true) break;
 };
 }
};
 };
return "";
}
public static String  _btndiscover_click() throws Exception{
yeelight _light = null;
// A new light object with the event prefix "discover" sends its results to discover_lightfound.
// The table is cleared first, so it shows only this search.
_light = new yeelight();
_discovertable.getItems().Clear();
main._writelog("Searching for Devices");
_light._initialize(ba,getObject(),"discover");
_light._discover();
return "";
}
public static String  _btnrefresh_click() throws Exception{
int _i = 0;
Object[] _row = null;
_imageview1.SetAlphaAnimated((int) (500),1);
anywheresoftware.b4a.keywords.Common.Log("Manual device refresh");
{
final int step3 = 1;
final int limit3 = (int) (_deviceview.getItems().getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_row = (Object[])(_deviceview.getItems().Get(_i));
// Each row's status goes back to "connecting..." until connectToLights reports the new result.
_row[(int) (3)] = "connecting...";
// The changed row is written back with Set so the table shows the new status.
_deviceview.getItems().Set(_i,(Object)(_row));
 }
};
_builtall();
_connecttolights();
return "";
}
public static String  _btnslide_click() throws Exception{
return "";
}
/**
 * Copies the selected discovered IP and name (columns 0 and 1) into the add fields; the light is
 * stored only when Add is pressed.
 */
public static String  _btnuse_click() throws Exception{
Object[] _row = null;
if (_discovertable.getSelectedRow()>-1) { 
_row = (Object[])(_discovertable.getItems().Get(_discovertable.getSelectedRow()));
_ipfield.setText(BA.ObjectToString(_row[(int) (0)]));
_tfname.setText(BA.ObjectToString(_row[(int) (1)]));
 };
return "";
}
public static String  _builtall() throws Exception{
// Rebuilds the other tabs in this order. The scene creator's effects are loaded after its build,
// and scenes are loaded before the playground and special tabs are built.
_effectcreator._build();
_scenecreator._build();
_scenecreator._loadeffects();
_sceneplayer._loadscenes();
_playground._build();
_special._build();
return "";
}
/**
 * The call returns at the first wait; the rest of the sub runs when the light raises
 * yee_connected.
 */
public static void  _connecttolight(int _id,String _ip) throws Exception{
ResumableSub_connectToLight rsub = new ResumableSub_connectToLight(null,_id,_ip);
rsub.resume(ba, null);
}
/**
 * Runs as a state machine. State 0 sets up the slot with prefix "yee", connects and waits. State 5
 * records the result, state 3 tags the light and rebuilds the tabs on success, and state 4 fades
 * out the busy image.
 */
public static class ResumableSub_connectToLight extends BA.ResumableSub {
public ResumableSub_connectToLight(devices parent,int _id,String _ip) {
this.parent = parent;
this._id = _id;
this._ip = _ip;
}
devices parent;
int _id;
String _ip;
boolean _successful = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Unlike connectToLights, this sets up the slot again even when it is already initialized.
_lights[_id]._initialize(ba,devices.getObject(),"yee");
_lights[_id]._connect(_ip);
anywheresoftware.b4a.keywords.Common.Log("Waiting for Light "+BA.NumberToString(_id));
// continues in state 5 once the light raises yee_connected
anywheresoftware.b4a.keywords.Common.WaitFor("yee_connected", ba, this, null);
this.state = 5;
return;
case 5:
this.state = 1;
// result[0] carries the boolean passed with yee_connected.
_successful = (Boolean) result[0];
parent._setstatus(BA.NumberToString(_id),_successful);
if (true) break;

case 1:
this.state = 4;
if (_successful) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The tag lets yee_connected find this light's row later. It is an int here and a string in
// connectToLights, but setstatus compares through ObjectToString, so both give "3".
parent._lights[_id]._tag = (Object)(_id);
anywheresoftware.b4a.keywords.Common.Log("Light "+BA.NumberToString(_id)+" connected!");
parent._builtall();
 if (true) break;

case 4:
this.state = -1;
parent._imageview1.SetAlphaAnimated((int) (500),0);
 if (true) break;

            }
        }
    }
}
public static void  _connecttolights() throws Exception{
ResumableSub_connectToLights rsub = new ResumableSub_connectToLights(null);
rsub.resume(ba, null);
}
/**
 * Connects the stored devices one after another. Each attempt waits for yee_connected before the
 * next key is tried.
 */
public static class ResumableSub_connectToLights extends BA.ResumableSub {
public ResumableSub_connectToLights(devices parent) {
this.parent = parent;
}
devices parent;
String _key = "";
Object _value = null;
String[] _parts = null;
boolean _successful = false;
BA.IterableList _keys = null;
int _i = 0;
int _count = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Cleared so the connected count is rebuilt from this pass's results alone.
parent._connecteddevices.Initialize();
parent._main._writestatus("");
parent._main._writelog("Connecing to all Devices...");
 if (true) break;

case 1:
// loop over all stored devices, one connection attempt at a time
this.state = 22;
// Keys and count are read once, before any wait, and the loop uses that list throughout.
_keys = parent._devicemap.Keys();
_i = 0;
// With no stored keys, count is 0: state 27 goes straight to state 22, which fades the image and
// runs the first-run steps.
_count = _keys.getSize();
this.state = 27;
if (true) break;

case 3:
this.state = 4;
_key = BA.ObjectToString(_keys.Get(_i));
_value = parent._devicemap.Get((Object)(_key));
// Splits the stored "name,ip" text, so parts[0] is the name and parts[1] the IP used to connect.
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_value));
if (true) break;

case 4:
this.state = 9;
// A slot is set up only on its first use; later passes reuse the object and only connect again.
if (anywheresoftware.b4a.keywords.Common.Not(parent._lights[(int)(Double.parseDouble(_key))].IsInitialized())) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 9;
parent._lights[(int)(Double.parseDouble(_key))]._initialize(ba,devices.getObject(),"yee");
 if (true) break;

case 9:
this.state = 10;
parent._lights[(int)(Double.parseDouble(_key))]._connect(_parts[(int) (1)]);
anywheresoftware.b4a.keywords.Common.Log("Waiting for Light "+_key);
// continues in state 29 once the light raises yee_connected
anywheresoftware.b4a.keywords.Common.WaitFor("yee_connected", ba, this, null);
this.state = 29;
return;
case 29:
this.state = 10;
_successful = (Boolean) result[0];
parent._setstatus(_key,_successful);
if (true) break;

case 10:
this.state = 21;
if (_successful) { 
this.state = 12;
}else {
this.state = 20;
}if (true) break;

case 12:
this.state = 13;
// Tagging with the key lets later yee_connected events from this light update its row.
parent._lights[(int)(Double.parseDouble(_key))]._tag = (Object)(_key);
parent._lights[(int)(Double.parseDouble(_key))]._setname(_parts[(int) (0)]);
anywheresoftware.b4a.keywords.Common.Log("Light "+_key+" connected!");
if (true) break;

case 13:
this.state = 18;
// The light is powered on over 3000 only when the stored setting equals Boolean true.
if (parent._settings._get("ambilightatStart").equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 18;
parent._lights[(int)(Double.parseDouble(_key))]._setpower(anywheresoftware.b4a.keywords.Common.True,(int) (3000));
 if (true) break;

case 18:
this.state = 21;
if (true) break;

case 20:
this.state = 21;
// A failed attempt is only logged, and the loop goes on with the next key.
anywheresoftware.b4a.keywords.Common.Log("Light "+_key+" not responding. Timeout!");
if (true) break;

case 21:
this.state = 28;
 if (true) break;

case 22:
this.state = 23;
parent._imageview1.SetAlphaAnimated((int) (500),0);
 if (true) break;

case 23:
this.state = 26;
if (parent._firstrun) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
// Cleared before the setup steps, so later calls from refresh skip them.
parent._firstrun = anywheresoftware.b4a.keywords.Common.False;
parent._builtall();
parent._main._gentray();
parent._ambilight._insertdevices();
parent._settings._todo();
 if (true) break;

case 26:
this.state = -1;
parent._main._writelog("Ready");
 if (true) break;

case 27:
this.state = 22;
// States 28 and 27 form the loop: 28 increments i, and 27 returns to state 3 until every key has
// been tried.
if (_i < _count) { 
this.state = 3;
}
if (true) break;

case 28:
this.state = 27;
_i++;
if (true) break;

            }
        }
    }
}
/**
 * A selected row makes its light blink and shows the rename and delete controls. Index -1, meaning
 * no selection, hides them.
 */
public static String  _deviceview_selectedrowchanged(int _index,Object[] _row) throws Exception{
Object[] _selected = null;
if (_index>-1) { 
_selected = (Object[])(_deviceview.getItems().Get(_index));
_blinklight((int) (BA.ObjectToNumber(_selected[(int) (0)])));
_newname.setText(BA.ObjectToString(_selected[(int) (1)]));
_newname.setVisible(anywheresoftware.b4a.keywords.Common.True);
_setname.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btndelete.setVisible(anywheresoftware.b4a.keywords.Common.True);
 }else {
_newname.setVisible(anywheresoftware.b4a.keywords.Common.False);
_setname.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btndelete.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _discover_lightfound(String _ip,String _msg) throws Exception{
String[] _arr = null;
String _model = "";
String _ver = "";
String _name = "";
String _line = "";
// The reply is split into CRLF lines. Each "key: value" line is split on a space and the second
// token is kept, so "model: x" gives "x".
_arr = anywheresoftware.b4a.keywords.Common.Regex.Split(anywheresoftware.b4a.keywords.Common.CRLF,_msg);
{
final String []_line_array = _arr;
final int _line_size = _line_array.length;
for (int _line_index = 0;_line_index < _line_size;_line_index++){
_line = _line_array[_line_index];
if ((_line.trim()).equals("")) { 
if (true) continue;};
// contains checks the whole trimmed line, so the key may appear anywhere on it. A field that never
// appears stays "".
if (_line.trim().contains("model:")) { 
_model = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_line.trim())[(int) (1)];
 };
if (_line.trim().contains("fw_ver:")) { 
_ver = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_line.trim())[(int) (1)];
 };
if (_line.trim().contains("name:")) { 
// the name entry may be empty
try {
// A line holding only "name:" splits into one token, so index 1 throws. The row is still added
// with an empty name.
_name = anywheresoftware.b4a.keywords.Common.Regex.Split(" ",_line.trim())[(int) (1)];
 } 
       catch (Exception e) {
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 };
 };
 }
};
// Column order IP, name, model, version matches what btnuse_click reads from indices 0 and 1.
_discovertable.getItems().Add((Object)(new Object[]{(Object)(_ip),(Object)(_name),(Object)(_model),(Object)(_ver)}));
return "";
}
public static String  _filltable() throws Exception{
int _i = 0;
String _id = "";
String[] _parts = null;
{
final int step4 = 1;
final int limit4 = (int) (_devicemap.Keys().getSize()-1);
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_id = BA.ObjectToString(_devicemap.Keys().Get(_i));
// stored value is "name,ip"
_parts = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_devicemap.Get((Object)(_id))));
// connect is false here, so rows are only listed and connectToLights below does the connecting.
// Each stored value needs a comma, or parts has no index 1.
_adddevice(anywheresoftware.b4a.keywords.Common.False,_id,_parts[(int) (0)],_parts[(int) (1)]);
_devicelist.Add((Object)(_id));
 }
};
_imageview1.SetAlphaAnimated((int) (500),1);
_connecttolights();
return "";
}
/**
 * Tries candidates 1 to size+1 and returns the first one not used as a key. Keys "1", "2" and "3"
 * give 4.
 */
public static int  _getfreeid() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (_devicemap.getSize()+1);
for (_i = (int) (1) ; (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
if (anywheresoftware.b4a.keywords.Common.Not(_devicemap.ContainsKey((Object)(main._obj2str(_i))))) { 
if (true) return _i;
 };
 }
};
return 0;
}
/**
 * The sub returns at the Sleep, and loaddevices runs one second later.
 */
public static void  _initialize() throws Exception{
ResumableSub_Initialize rsub = new ResumableSub_Initialize(null);
rsub.resume(ba, null);
}
public static class ResumableSub_Initialize extends BA.ResumableSub {
public ResumableSub_Initialize(devices parent) {
this.parent = parent;
}
devices parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent._main._maintab.LoadLayout(ba,"Devices","Devices");
parent._deviceview.SetColumns(anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"ID","Name","IP","Status"}));
parent._deviceview.SetColumnWidth((int) (0),50);
parent._deviceview.SetColumnWidth((int) (1),150);
parent._deviceview.SetColumnWidth((int) (2),130);
parent._deviceview.SetColumnWidth((int) (3),150);
parent._discovertable.SetColumnWidth((int) (0),120);
parent._discovertable.SetColumnWidth((int) (1),120);
parent._discovertable.SetColumnWidth((int) (2),100);
parent._discovertable.SetColumnWidth((int) (3),50);
// These Initialize calls give empty maps and list before loading; loaddevices replaces devicemap
// only when the file exists.
parent._devicemap.Initialize();
parent._connecteddevices.Initialize();
parent._devicelist.Initialize();
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 1;
return;
case 1:
this.state = -1;
parent._loaddevices();
 if (true) break;

            }
        }
    }
}
public static String  _loaddevices() throws Exception{
// Without a "Device" file in the app's data folder, devicemap stays the empty map made in
// initialize.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData(main._appname),"Device")) { 
_devicemap = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.DirData(main._appname),"Device");
// Sorts keys ascending, so stored keys "3", "1", "2" are listed and connected as 1, 2, 3.
_sortmapkeys(_devicemap,anywheresoftware.b4a.keywords.Common.True);
 };
// The table is cleared so filltable rebuilds it from the map alone.
_deviceview.getItems().Clear();
_filltable();
return "";
}
public static String  _process_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_deviceview = new anywheresoftware.b4j.objects.TableViewWrapper();
_devicemap = new anywheresoftware.b4a.objects.collections.Map();
_connecteddevices = new anywheresoftware.b4a.objects.collections.Map();
_tfname = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_btnadd = new anywheresoftware.b4j.objects.ButtonWrapper();
_ipfield = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
// Ten light objects are created but not initialized. They are set up on connect by connectToLight
// or connectToLights.
_lights = new yeelight[(int) (10)];
{
int d1 = _lights.length;
for (int i1 = 0;i1 < d1;i1++) {
_lights[i1] = new yeelight();
}
}
;
_lightsconnected = (int) (0);
_devicelist = new anywheresoftware.b4a.objects.collections.List();
_newname = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_discovertable = new anywheresoftware.b4j.objects.TableViewWrapper();
_setname = new anywheresoftware.b4j.objects.ButtonWrapper();
_btndelete = new anywheresoftware.b4j.objects.ButtonWrapper();
_imageview1 = new anywheresoftware.b4j.objects.ImageViewWrapper();
_firstrun = anywheresoftware.b4a.keywords.Common.True;
return "";
}
public static String  _savedevices() throws Exception{
// Overwrites the whole "Device" file with the current devicemap.
anywheresoftware.b4a.keywords.Common.File.WriteMap(anywheresoftware.b4a.keywords.Common.File.DirData(main._appname),"Device",_devicemap);
return "";
}
/**
 * Uses only the keys of the given map, read as light IDs; every listed light gets the brightness
 * over a duration of 300. The map's values are ignored.
 */
public static String  _setbrightness(anywheresoftware.b4a.objects.collections.Map _mymap,int _brightness) throws Exception{
BA.IterableList _keys = null;
String _id = "";
_keys = _mymap.Keys();
{
final int groupLen5 = _keys.getSize();
for (int index5 = 0; index5 < groupLen5;index5++){
_id = BA.ObjectToString(_keys.Get(index5));
_lights[(int)(Double.parseDouble(_id))]._setbrightness(_brightness,(int) (300));
 }
};
return "";
}
/**
 * The name before the first comma of the stored "name,ip" text is replaced by the new one. Both the
 * light and the saved map are updated.
 */
public static String  _setname_click() throws Exception{
Object[] _row = null;
String _newdef = "";
if (_deviceview.getSelectedRow()>-1) { 
_row = (Object[])(_deviceview.getItems().Get(_deviceview.getSelectedRow()));
// The new name is sent to the light before the stored text is rebuilt.
_lights[(int)(BA.ObjectToNumber(_row[(int) (0)]))]._setname(_newname.getText());
_deviceview.getItems().Set(_deviceview.getSelectedRow(),(Object)(_row));
_newdef = BA.ObjectToString(_devicemap.Get(_row[(int) (0)]));
// Keeps everything from the first comma: "old,ip" renamed to "new" becomes "new,ip". A stored
// value without a comma makes indexOf return -1, and substring then throws.
_newdef = _newname.getText()+_newdef.substring(_newdef.indexOf(","));
_row[(int) (1)] = _newname.getText();
_devicemap.Put((Object)(main._obj2str(_row[(int) (0)])),(Object)(_newdef));
if (_connecteddevices.ContainsKey(_row[(int) (0)])) { 
_connecteddevices.Put((Object)(main._obj2str(_row[(int) (0)])),(Object)(_newdef));
 };
_savedevices();
 };
return "";
}
/**
 * Finds the row by comparing its ID column as text, sets its status column and adds it to or
 * removes it from connecteddevices.
 */
public static String  _setstatus(String _id,boolean _connected) throws Exception{
int _i = 0;
Object[] _row = null;
{
final int step3 = 1;
final int limit3 = (int) (_deviceview.getItems().getSize()-1);
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
_row = (Object[])(_deviceview.getItems().Get(_i));
if ((_id).equals(BA.ObjectToString(_row[(int) (0)]))) { 
if (_connected) { 
_row[(int) (3)] = "Connected";
_deviceview.getItems().Set(_i,(Object)(_row));
_connecteddevices.Put((Object)(_id),(Object)(BA.ObjectToString(_row[(int) (1)])+","+BA.ObjectToString(_row[(int) (2)])+","+BA.ObjectToString(_row[(int) (3)])));
 }else {
_row[(int) (3)] = "unreachable";
_deviceview.getItems().Set(_i,(Object)(_row));
_connecteddevices.Remove(_row[(int) (0)]);
 };
 };
// Runs on each row of the loop, so the status line ends with the connected count after this
// update.
main._writestatus(BA.NumberToString(_connecteddevices.getSize())+" Lights connected");
 }
};
return "";
}
/**
 * Keys are copied as strings and sorted, placed in a temporary map in that order, and then the
 * original map is cleared and refilled. The result depends on the map keeping insertion order.
 * Values come back as strings. The sort compares text, so "10" sorts before "9".
 */
public static String  _sortmapkeys(anywheresoftware.b4a.objects.collections.Map _mymap,boolean _ascending) throws Exception{
anywheresoftware.b4a.objects.collections.List _list2 = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _sortedmap = null;
String _key = "";
_list2 = new anywheresoftware.b4a.objects.collections.List();
_sortedmap = new anywheresoftware.b4a.objects.collections.Map();
_list2.Initialize();
_sortedmap.Initialize();
{
final int step6 = 1;
final int limit6 = (int) (_mymap.getSize()-1);
for (_i = (int) (0) ; (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_list2.Add((Object)(BA.ObjectToString(_mymap.GetKeyAt(_i))));
 }
};
_list2.Sort(_ascending);
{
final int step10 = 1;
final int limit10 = (int) (_list2.getSize()-1);
for (_i = (int) (0) ; (step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10); _i = ((int)(0 + _i + step10)) ) {
_key = BA.ObjectToString(_list2.Get(_i));
_sortedmap.Put((Object)(_key),(Object)(BA.ObjectToString(_mymap.Get((Object)(_key)))));
 }
};
// refill the original map in sorted key order
_mymap.Clear();
{
final BA.IterableList group27 = _sortedmap.Keys();
final int groupLen27 = group27.getSize()
;int index27 = 0;
;
for (; index27 < groupLen27;index27++){
_key = BA.ObjectToString(group27.Get(index27));
_mymap.Put((Object)(_key),_sortedmap.Get((Object)(_key)));
 }
};
return "";
}
/**
 * Connection results are read where connectToLight and connectToLights wait for yee_connected; one
 * that arrives outside those waits, such as a dropped connection, sets the sending light's row.
 */
public static String  _yee_connected(boolean _successful) throws Exception{
// Sender is the light that raised the event; its tag, set when it connected, names the row to
// update.
_setstatus(BA.ObjectToString(((yeelight)(anywheresoftware.b4a.keywords.Common.Sender(ba)))._tag),_successful);
return "";
}
public static String  _yee_response(String _response) throws Exception{
String[] _res = null;
// Strips the brackets and splits on commas. Only a five-item reply is used, and any other length
// is ignored.
_res = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_response.replace("[","").replace("]",""));
if (_res.length==5) { 
// Item 1 sets the brightness slider and item 4 the color slider, both trimmed before parsing.
_playground._sliderbrightness.setValue(Double.parseDouble(_res[(int) (1)].trim()));
_playground._slidercolor.setValue(Double.parseDouble(_res[(int) (4)].trim()));
// The picker gets items 2, 3 and 1 in that order, with 255 as the fourth value.
_playground._hsvcolorpicker1._setselectedhsvcolor(new Object[]{(Object)(_res[(int) (2)]),(Object)(_res[(int) (3)]),(Object)(_res[(int) (1)]),(Object)(255)});
 };
return "";
}
}
