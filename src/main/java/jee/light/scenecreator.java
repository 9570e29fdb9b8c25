/*
 * Runs the scene-creation tab. Effect files in the app data folder's effects directory are listed
 * and dragged onto one drop label per connected device. The resulting map of device key to effect
 * text is then played on the lights, saved as a scene file, or cleared. A second path fetches
 * effect entries from a web service as JSON and shows their names in a modal viewer, where one can
 * be tested on a chosen device or downloaded; a local effect can also be uploaded. All state sits
 * in static fields shared by the handlers: _process_globals creates the wrappers and _initialize
 * loads the layout and initializes the scene map before the handlers use them. The asynchronous
 * handlers are state machines that return at Sleep or WaitFor and continue in a later resume call.
 */
package jee.light;

import anywheresoftware.agraham.b4j.jdragdrop.DragDrop;
import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.net.FTPWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.ChoiceBoxWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;
import anywheresoftware.b4j.objects.collections.JSONParser;

import b4j.example.dateutils;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.input.TransferMode;

public class scenecreator {
	public static scenecreator mostCurrent = new scenecreator();
    public static Class<?> getObject() {
		return scenecreator.class;
	}
	public static BA ba;
	static {
        // Creates the module's BA for package jee.light and registers its subs with loadHtSubs, so
        // event names such as btnplay_click resolve to this class; under a ShellBA the SHELL and
        // CREATE events are raised at once with this BA.
        ba = new FxBA("jee.light", "jee.light.scenecreator", null);
        ba.loadHtSubs(scenecreator.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.scenecreator", ba);
		}

	}
    
	public static Common __c = null;

	//UI elements and state
	public static JFX _fx = null;
	/**
	 * Lists local effect file names; its selected item is the file name that is read, deleted or
	 * uploaded, and it is also the drag payload.
	 */
	public static ListViewWrapper _effectlist = null;
	public static DragDrop _dragdrop = null;
	public static PaneWrapper.ConcretePaneWrapper _pane1 = null;
	/**
	 * Scene under construction: keys are connected-device keys taken from the drop labels' tags,
	 * values are the full text of the dropped effect file, which play passes to _setrawcolorflow.
	 */
	public static Map _effectplayermap = null;
	public static CheckboxWrapper _randomcb = null;
	public static FTPWrapper _ftp = null;
	/**
	 * Server effect names in the same order as _downloadedeffects, so an index into the online
	 * list view also indexes _downloadedeffects.
	 */
	public static List _servereffects = null;
	public static ListViewWrapper _onlinelistvview = null;
	public static ButtonWrapper _btntestit = null;
	public static ChoiceBoxWrapper _choicebox1 = null;
	/**
	 * Index into _devices._lights used by the test and stop-test buttons; set from the first
	 * character of the choice box entry.
	 */
	public static int _testdevice = 0;
	public static ButtonWrapper _btnstoptest = null;
	public static ButtonWrapper _btndownload = null;
	public static ButtonWrapper _btnedit = null;
	public static ButtonWrapper _btnupload = null;
	public static ButtonWrapper _btnonline = null;
	public static TextInputControlWrapper.TextFieldWrapper _tfscenename = null;
	/**
	 * Parsed JSON array from the server; each element is read here as a map through its name and
	 * data keys.
	 */
	public static List _downloadedeffects = null;

	//Module references
	public static dateutils _dateutils = null;
	public static main _main = null;
	public static special _special = null;
	public static app _app = null;
	public static ambilight _ambilight = null;
	public static cssutils _cssutils = null;
	public static devices _devices = null;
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
	
	public static String _btndel_click() throws Exception{
// Nothing happens with no selection (index -1); the file name and the index both come from the
// current selection, so the delete runs before RemoveAt alters the list.
if (_effectlist.getSelectedIndex()>-1) { 
__c.File.Delete(__c.File.DirData(_main._appname)+"/effects",BA.ObjectToString(_effectlist.getSelectedItem()));
_effectlist.getItems().RemoveAt(_effectlist.getSelectedIndex());
 };
return "";
}
public static void  _btndownload_click() throws Exception{
// A null parent is passed; every parent._ field the state machine reads is static, so Java
// resolves it without dereferencing parent.
ResumableSub_btnDownload_Click rsub = new ResumableSub_btnDownload_Click(null);
rsub.resume(ba, null);
}
/**
 * Download state machine: state 1 goes to state 3 and returns when nothing is selected online;
 * state 6 writes the entry and starts a 300 ms Sleep; state 7 runs on the later resume to restore
 * the button colour.
 */
public static class ResumableSub_btnDownload_Click extends BA.ResumableSub {
public ResumableSub_btnDownload_Click(scenecreator parent) {
this.parent = parent;
}
scenecreator parent;
anywheresoftware.b4a.objects.collections.Map _eff = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
 if (true) break;

case 1:
this.state = 6;
if (parent._onlinelistvview.getSelectedIndex()==-1) { 
this.state = 3;
 }if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = -1;
// Refuses any name that resolves outside the effects folder or to the folder itself; for example a
// selected name of ../x canonicalizes to the parent directory, so nothing is written.
if (!_isinfolder(__c.File.DirData(parent._main._appname)+"/effects",BA.ObjectToString(parent._onlinelistvview.getSelectedItem()))) { 
return;
 };
_eff = new anywheresoftware.b4a.objects.collections.Map();
// The entry is picked by the list view's selected index, which lines up with _downloadedeffects
// because the viewer was filled from _servereffects in the same order; its data value becomes the
// file text under the effect's name.
_eff = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(parent._downloadedeffects.Get(parent._onlinelistvview.getSelectedIndex()))));
__c.File.WriteString(__c.File.DirData(parent._main._appname)+"/effects",BA.ObjectToString(parent._onlinelistvview.getSelectedItem()),BA.ObjectToString(_eff.Get((Object)("data"))));
_loadeffects();
//briefly flash the button green as confirmation
parent._cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(parent._btndownload.getObject()))),(JFX.PaintWrapper) (AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), parent._fx.Colors.Green)));
// Sleep schedules a later resume; returning with state 7 makes that resume continue at the colour
// reset.
__c.Sleep(ba,this,(int) (300));
this.state = 7;
return;
case 7:
this.state = -1;
parent._cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(parent._btndownload.getObject()))),(JFX.PaintWrapper) (AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), parent._fx.Colors.LightGray)));
parent._ftp.Close();
 if (true) break;

            }
        }
    }
}
/**
 * Both paths are canonicalized so .. segments and links are resolved before the prefix test;
 * Path.startsWith compares whole name elements, so a sibling such as effects2 does not count as
 * inside effects.
 */
private static boolean _isinfolder(String _dir,String _name) throws java.io.IOException{
java.io.File _base = new java.io.File(_dir).getCanonicalFile();
java.io.File _target = new java.io.File(_base,_name).getCanonicalFile();
return _target.toPath().startsWith(_base.toPath()) && !_target.equals(_base);
}
public static String  _btnedit_click() throws Exception{
// Switches the main tab pane to tab 3 and hands the effect's name and file text to the effect
// creator.
if (_effectlist.getSelectedIndex()==-1) { 
if (true) return "";};
_main._maintab.setSelectedIndex((int) (3));
_effectcreator._loadscene(BA.ObjectToString(_effectlist.getSelectedItem()),__c.File.ReadString(__c.File.DirData(_main._appname)+"/effects",BA.ObjectToString(_effectlist.getSelectedItem())));
return "";
}
public static String  _btnfolder_click() throws Exception{
// Opens the effects folder, through its URI, in the system's external viewer.
_fx.ShowExternalDocument(__c.File.GetUri(__c.File.DirData(_main._appname)+"/effects",""));
return "";
}
public static void  _btnonline_click() throws Exception{
ResumableSub_btnOnline_Click rsub = new ResumableSub_btnOnline_Click(null);
rsub.resume(ba, null);
}
/**
 * Catalogue fetch: state 0 posts and waits for jobdone, state 12 stores the finished job, state 1
 * jumps to the release in state 10 on failure, states 3 and 4 parse and start the loop, states 13,
 * 6 and 14 walk the array collecting names, and state 7 opens the viewer only when at least one
 * name was found.
 */
public static class ResumableSub_btnOnline_Click extends BA.ResumableSub {
public ResumableSub_btnOnline_Click(scenecreator parent) {
this.parent = parent;
}
scenecreator parent;
httpjob _j = null;
JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _effect = null;
anywheresoftware.b4a.BA.IterableList group5;
int index5;
int groupLen5;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
// Re-initialized at the start of each fetch so names from an earlier fetch do not accumulate.
parent._servereffects.Initialize();
_j = new httpjob();
_j._initialize(ba,"getIcon",scenecreator.getObject());
// The endpoint comes from the effects.url system property, falling back to the given default; the
// JSON body asks for the list.
_j._poststring(__c.GetSystemProperty("effects.url", "https://effects.example/yeelight"),"{\"reqType\":\"get\"}");
_j._getrequest().SetContentType("application/json");
//resumes in state 12 once the job has finished
__c.WaitFor("jobdone", ba, this, _j);
this.state = 12;
return;
case 12:
this.state = 1;
_j = (httpjob) result[0];
 if (true) break;

case 1:
// a failed request goes straight to the release
this.state = 10;
if (_j._success) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
__c.Log(_j._getstring());
_jp = new JSONParser();
_jp.Initialize(_j._getstring());
// NextArray reads the body as a JSON array; each element is wrapped as a map in the loop below.
parent._downloadedeffects = _jp.NextArray();
 if (true) break;

case 4:
this.state = 7;
_effect = new anywheresoftware.b4a.objects.collections.Map();
group5 = parent._downloadedeffects;
index5 = 0;
groupLen5 = group5.getSize();
this.state = 13;
if (true) break;

case 6:
this.state = 14;
parent._servereffects.Add(_effect.Get((Object)("name")));
 if (true) break;

case 7:
this.state = 10;
// An empty array leaves _servereffects empty and skips the viewer, but the job is still released
// in state 10.
if (parent._servereffects.getSize()>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_openonlineviewer();
 if (true) break;

case 10:
this.state = 11;
_j._release();
 if (true) break;

case 11:
this.state = -1;
 if (true) break;

case 13:
this.state = 7;
if (index5 < groupLen5) {
this.state = 6;
_effect = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(group5.Get(index5))));}
if (true) break;

case 14:
this.state = 13;
index5++;
if (true) break;

            }
        }
    }
}
/**
 * Empty sub; the waiting state machines receive the finished httpjob as result[0] when they
 * resume.
 */
public static void  _jobdone(httpjob _j) throws Exception{
}
public static void  _btnplay_click() throws Exception{
ResumableSub_btnPlay_Click rsub = new ResumableSub_btnPlay_Click(null);
rsub.resume(ba, null);
}
/**
 * Play state machine in two passes over the scene map's keys: states 14, 3 and 15 power each light
 * on, then states 16, 6, 7, 12 and 17 start each light's effect, with an optional Sleep in state 9
 * that resumes in state 18.
 */
public static class ResumableSub_btnPlay_Click extends BA.ResumableSub {
public ResumableSub_btnPlay_Click(scenecreator parent) {
this.parent = parent;
}
scenecreator parent;
String _k = "";
anywheresoftware.b4a.BA.IterableList group4;
int index4;
int groupLen4;
anywheresoftware.b4a.BA.IterableList group8;
int index8;
int groupLen8;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
if (true) break;

case 1:
//power on every light that has an effect assigned
this.state = 4;
group4 = parent._effectplayermap.Keys();
index4 = 0;
groupLen4 = group4.getSize();
this.state = 14;
if (true) break;

case 3:
this.state = 15;
// Keys are device keys held as strings; parsing through double and casting gives the light index,
// so key 2 selects _lights[2].
parent._devices._lights[(int)(Double.parseDouble(_k))]._setpower(__c.True,(int) (1000));
 if (true) break;

case 4:
//then start the assigned effect on each light
this.state = 13;
group8 = parent._effectplayermap.Keys();
index8 = 0;
groupLen8 = group8.getSize();
this.state = 16;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 12;
// With the random box checked, each light waits its own delay from Rnd(0, 1000) milliseconds
// before starting, so the lights start staggered rather than together.
if (parent._randomcb.getChecked()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
__c.Sleep(ba,this,__c.Rnd((int) (0),(int) (1000)));
this.state = 18;
return;
case 18:
this.state = 12;
 if (true) break;

case 12:
this.state = 17;
// The map value is the whole effect file text stored at drop time, sent unchanged as the raw
// colour flow.
parent._devices._lights[(int)(Double.parseDouble(_k))]._setrawcolorflow(BA.ObjectToString(parent._effectplayermap.Get((Object)(_k))));
 if (true) break;

case 13:
this.state = -1;
 if (true) break;

case 14:
this.state = 4;
if (index4 < groupLen4) {
this.state = 3;
_k = BA.ObjectToString(group4.Get(index4));}
if (true) break;

case 15:
this.state = 14;
index4++;
if (true) break;

case 16:
this.state = 13;
if (index8 < groupLen8) {
this.state = 6;
_k = BA.ObjectToString(group8.Get(index8));}
if (true) break;

case 17:
this.state = 16;
index8++;
if (true) break;

            }
        }
    }
}
public static String  _btnsavescene_click() throws Exception{
// Writes the scene map as a map file in the scenes folder, named by the text field, then clears
// the field and has the scene player reload so the new scene appears.
__c.File.WriteMap(__c.File.DirData(_main._appname)+"/scenes",_tfscenename.getText(),_effectplayermap);
_tfscenename.setText("");
_sceneplayer._loadscenes();
return "";
}
public static String  _btnstop_click() throws Exception{
anywheresoftware.b4a.BA.IterableList group0;
int index0;
int groupLen0;
int step0;
int end0;
String _k = "";
_k = "";
// Stops the colour flow on every connected device, not only on those in the scene map; the map
// itself is kept.
group0 = _devices._connecteddevices.Keys();
index0 = 0;
groupLen0 = group0.getSize();
step0 = 1;
end0 = (int)(groupLen0-1);
for (;index0 <=end0 ;index0 = index0 + step0) {
_k = BA.ObjectToString(group0.Get(index0));
_devices._lights[(int)(Double.parseDouble(_k))]._stopcolorflow();
 }
;
return "";
}
public static String  _btnstoptest_click() throws Exception{
// Only the device chosen in the online viewer's choice box is stopped.
_devices._lights[_testdevice]._stopcolorflow();
return "";
}
public static String  _btntestit_click() throws Exception{
anywheresoftware.b4a.objects.collections.Map _eff = null;
_eff = new anywheresoftware.b4a.objects.collections.Map();
// Nothing is sent with no selection; otherwise the selected entry's data plays directly on the
// test device and no file is written.
if (_onlinelistvview.getSelectedIndex()==-1) { 
if (true) return "";};
_eff = (Map) (AbsObjectWrapper.ConvertToWrapper(new Map(), (Map.MyMap)(_downloadedeffects.Get(_onlinelistvview.getSelectedIndex()))));
_devices._lights[_testdevice]._setrawcolorflow(BA.ObjectToString(_eff.Get((Object)("data"))));
return "";
}
public static void  _btnupload_click() throws Exception{
ResumableSub_btnUpload_Click rsub = new ResumableSub_btnUpload_Click(null);
rsub.resume(ba, null);
}
/**
 * Upload state machine: state 1 returns via state 3 with no selection, state 6 posts the effect
 * and waits, state 13 stores the job, and state 7 picks one of two message boxes before state 12
 * releases the job.
 */
public static class ResumableSub_btnUpload_Click extends BA.ResumableSub {
public ResumableSub_btnUpload_Click(scenecreator parent) {
this.parent = parent;
}
scenecreator parent;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
if (true) break;

case 1:
this.state = 6;
if (parent._effectlist.getSelectedIndex()==-1) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
parent._servereffects.Initialize();
_j = new httpjob();
_j._initialize(ba,"bmpsave",scenecreator.getObject());
// The save request carries the selected name and the full text of that effect file read from the
// effects folder.
_j._poststring(__c.GetSystemProperty("effects.url", "https://effects.example/yeelight"),"{\"reqType\":\"save\",\"name\":\""+__c.SmartStringFormatter("",parent._effectlist.getSelectedItem())+"\",\"data\":'"+__c.SmartStringFormatter("",__c.File.ReadString(__c.File.DirData(parent._main._appname)+"/effects",BA.ObjectToString(parent._effectlist.getSelectedItem())))+"'}");
_j._getrequest().SetContentType("application/json");
__c.WaitFor("jobdone", ba, this, null);
this.state = 13;
return;
case 13:
this.state = 7;
_j = (httpjob) result[0];
 if (true) break;

case 7:
this.state = 12;
// Any unsuccessful job is reported with the already-exists message; success and failure both go on
// to release the job in state 12.
if (_j._success) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
parent._fx.Msgbox2(parent._main._mainform,"Upload successful","Upload","OK","","",parent._fx.MSGBOX_INFORMATION);
 if (true) break;

case 11:
this.state = 12;
parent._fx.Msgbox2(parent._main._mainform,"Effect already exists on Server","Error","OK","","",parent._fx.MSGBOX_INFORMATION);
 if (true) break;

case 12:
this.state = -1;
_j._release();
 if (true) break;

            }
        }
    }
}
public static String  _build() throws Exception{
anywheresoftware.b4a.BA.IterableList group1;
int index1;
int groupLen1;
int step1;
int end1;
Object _k = null;
int _i = 0;
LabelWrapper _lbl = null;
String[] _temp = null;
LabelWrapper _lbl1 = null;
// Rebuilds the drop area from scratch, so earlier labels and their text vanish, while
// _effectplayermap keeps its entries.
_pane1.RemoveAllNodes();
_i = (int) (0);
group1 = _devices._connecteddevices.Keys();
index1 = 0;
groupLen1 = group1.getSize();
step1 = 1;
end1 = (int)(groupLen1-1);
for (;index1 <=end1 ;index1 = index1 + step1) {
_k = group1.Get(index1);
//drop target for this device, tagged with the device key
_lbl = new LabelWrapper();
_lbl.Initialize(ba,"dd");
_lbl.setText(" Drop effect here");
_lbl.setTag(_k);
_cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) (AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node)(_lbl.getObject()))),(JFX.PaintWrapper) (AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.Gray)));
// The device value is a comma-separated string; its first field is shown as the name.
_temp = __c.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get(_k)));
//device name above the drop target
_lbl1 = new LabelWrapper();
_lbl1.Initialize(ba,"");
_lbl1.setText(_temp[(int) (0)]);
_lbl1.setTextSize((float) (20));
_pane1.AddNode((Node)(_lbl1.getObject()),10,(int) (10+_i*70),(double) (190),(double) (20));
_pane1.AddNode((Node)(_lbl.getObject()),10,(int) (10+_i*70+30),(double) (190),(double) (30));
// Registers the label under the sceneTarget prefix, which routes its drag events to
// _scenetarget_dragover and _scenetarget_dragdropped.
_dragdrop.MakeDragTarget(ba,(Node)(_lbl.getObject()),"sceneTarget");
_i = (int) (_i+1);
 }
;
return "";
}
public static String  _choicebox1_selectedindexchanged(int _index,Object _value) throws Exception{
// Takes only the first character of the entry, which _openonlineviewer builds as key, space, name;
// the entry 3 Desk gives device 3.
_testdevice = (int)(Double.parseDouble(BA.ObjectToString(_value).substring((int) (0),(int) (1))));
return "";
}
public static String  _dd_mouseclicked(NodeWrapper.MouseEventWrapper _event) throws Exception{
LabelWrapper _lbl = null;
// A secondary-button click clears this device's slot: the label text is reset, its key leaves the
// scene map, and the light's colour flow stops.
if (_event.getSecondaryButtonPressed()) { 
_lbl = new LabelWrapper();
_lbl = (LabelWrapper) (AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(__c.Sender(ba))));
_lbl.setText(" Drop effect here");
_effectplayermap.Remove(_lbl.getTag());
_devices._lights[(int)(BA.ObjectToNumber(_lbl.getTag()))]._stopcolorflow();
 };
return "";
}
public static String  _initialize() throws Exception{
// The layout is loaded into the main tab pane before the effect list is registered as a drag
// source under the sceneSource prefix.
_main._maintab.LoadLayout(ba,"scenes","Scenecreator");
_dragdrop.MakeDragSource(ba,(Node)(_effectlist.getObject()),"sceneSource");
_effectplayermap.Initialize();
// Creates the scenes folder that _btnsavescene writes into.
__c.File.MakeDir(__c.File.DirData(_main._appname),"scenes");
return "";
}
public static String  _loadeffects() throws Exception{
// When the effects folder is missing, it is created and the method calls itself once more; on that
// call the folder exists and the list is filled from its file names.
if (__c.File.Exists(__c.File.DirData(_main._appname)+"/effects","")) { 
_effectlist.getItems().Clear();
_effectlist.getItems().AddAll(__c.File.ListFiles(__c.File.DirData(_main._appname)+"/effects"));
 }else {
__c.File.MakeDir(__c.File.DirData(_main._appname),"effects");
_loadeffects();
 };
return "";
}
public static String  _openonlineviewer() throws Exception{
anywheresoftware.b4a.BA.IterableList group4;
int index4;
int groupLen4;
int step4;
int end4;
Object _k = null;
String _temp1 = "";
String[] _temp = null;
Form _f = null;
_f = new Form();
// A new 400 by 400 form is built on each call, and ShowAndWait blocks this call until the form is
// closed.
_f.Initialize(ba,"online",(double) (400),(double) (400));
_f.getRootPane().LoadLayout(ba,"onlineviewer");
_choicebox1.getItems().Clear();
group4 = _devices._connecteddevices.Keys();
index4 = 0;
groupLen4 = group4.getSize();
step4 = 1;
end4 = (int)(groupLen4-1);
for (;index4 <=end4 ;index4 = index4 + step4) {
_k = group4.Get(index4);
_temp1 = BA.ObjectToString(_k);
_temp = __c.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get(_temp1)));
// Each entry reads key, space, first name field; key 3 with value Desk,x gives 3 Desk, which
// _choicebox1_selectedindexchanged parses back to 3.
_choicebox1.getItems().Add((Object)(_temp1+" "+_temp[(int) (0)]));
 }
;
if (_choicebox1.getItems().getSize()>0) { 
_choicebox1.setSelectedIndex((int) (0));};
// Names are appended in _servereffects order, keeping list view indexes aligned with
// _downloadedeffects.
_onlinelistvview.getItems().AddAll(_servereffects);
_f.ShowAndWait();
return "";
}
public static String  _process_globals() throws Exception{
// Creates the wrapper objects behind the static fields; the collections are only constructed here,
// and _initialize or the online fetch initializes or replaces them later.
_fx = new anywheresoftware.b4j.objects.JFX();
_effectlist = new anywheresoftware.b4j.objects.ListViewWrapper();
_dragdrop = new DragDrop();
_pane1 = new anywheresoftware.b4j.objects.PaneWrapper.ConcretePaneWrapper();
_effectplayermap = new anywheresoftware.b4a.objects.collections.Map();
_randomcb = new anywheresoftware.b4j.objects.CheckboxWrapper();
_ftp = new anywheresoftware.b4a.net.FTPWrapper();
_servereffects = new anywheresoftware.b4a.objects.collections.List();
_onlinelistvview = new anywheresoftware.b4j.objects.ListViewWrapper();
_btntestit = new anywheresoftware.b4j.objects.ButtonWrapper();
_choicebox1 = new anywheresoftware.b4j.objects.ChoiceBoxWrapper();
_testdevice = 0;
_btnstoptest = new anywheresoftware.b4j.objects.ButtonWrapper();
_btndownload = new anywheresoftware.b4j.objects.ButtonWrapper();
_btnedit = new anywheresoftware.b4j.objects.ButtonWrapper();
_btnupload = new anywheresoftware.b4j.objects.ButtonWrapper();
_btnonline = new anywheresoftware.b4j.objects.ButtonWrapper();
_tfscenename = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextFieldWrapper();
_downloadedeffects = new anywheresoftware.b4a.objects.collections.List();
return "";
}
public static String  _scenesource_dragdetected(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
Object[] _c1 = null;
//drag payload: the selected effect name sits at index 1
_c1 = new Object[]{(Object)("* "),(Object)(_effectlist.getSelectedItem()),(Object)(" *"),(Object)(new byte[]{(byte) (1),(byte) (2),(byte) (3),(byte) (4),(byte) (5)})};
// With nothing selected, the payload's second element is null and no drag is started.
if (_c1[(int) (1)] == null) { 
if (true) return "";};
// The array travels under the data id B4JSource in MOVE mode, which the drop handler checks for.
_dragdrop.SetDragModeAndData(BA.getEnumFromString(TransferMode.class, "MOVE"),new String[]{"B4JSource"},new Object[]{_c1});
return "";
}
public static String  _scenetarget_dragdropped(DragDrop.DragEventWrapper _eventdata) throws Exception{
Object[] _o = null;
LabelWrapper _lbl = null;
Object[] _o2 = null;
String[] _dataids = null;
int _i = 0;
// Only drags whose first data id is B4JSource count as effect drops; any other drag just has each
// of its ids and data objects logged.
if (_eventdata.GetDataIds()[(int) (0)].equals((Object)("B4JSource"))) { 
_o = new Object[(int) (0)];
{
int d0 = _o.length;
for (int i0 = 0;i0 < d0;i0++) {
_o[i0] = new Object();
}
}
;
_lbl = new LabelWrapper();
_lbl = (LabelWrapper) (AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (Label)(_eventdata.GetGestureTarget())));
_o2 = (Object[])(_eventdata.GetDataObjectForId("B4JSource"));
_lbl.setText(BA.ObjectToString(_o2[(int) (1)]));
// The label shows the effect name, but the map stores the file's current text under the label's
// device key, so later edits to the file do not change this scene until the effect is dropped
// again.
_effectplayermap.Put(_lbl.getTag(),__c.File.ReadString(__c.File.DirData(_main._appname)+"/effects",BA.ObjectToString(_o2[(int) (1)])));
_eventdata.SetDropCompleted(__c.True);
 }else {
_dataids = _eventdata.GetDataIds();
{
final int step11 = 1;
final int limit11 = (int) (_dataids.length-1);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
__c.Log(BA.NumberToString(_i)+" : "+_dataids[_i]+" : "+BA.ObjectToString(_eventdata.GetDataObjectForId(_dataids[_i])));
 }
};
 };
return "";
}
public static String  _scenetarget_dragover(DragDrop.DragEventWrapper _eventdata) throws Exception{
// Accepting MOVE during drag-over is what lets the drop event reach this target; the dragged data
// is not checked here.
_eventdata.AcceptTransferMode(BA.getEnumFromString(TransferMode.class, "MOVE"));
return "";
}
}
