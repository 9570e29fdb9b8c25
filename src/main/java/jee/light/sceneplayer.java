/*
 * Lets the user pick a saved scene file and play it on the lights, and stops color flows on
 * demand. _initialize loads the layout, prepares the two maps and fills the list from the scenes
 * folder under the app data dir. Selecting an entry reads that file into _sceneplayermap, whose
 * keys are light indexes and whose values are raw color-flow strings. Play, or _startscene (which
 * reads the file itself), walks that map through a resumable state machine so the optional random
 * sleep can pause between lights without blocking. All state is static, so _process_globals must
 * create the wrappers and maps before _initialize runs.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.ListViewWrapper;

public class sceneplayer{
	public static sceneplayer mostCurrent = new sceneplayer();
	/**
	 * ba is the module's event context; the static block registers its subs and, only under a
	 * shell BA, raises SHELL and CREATE to hook the module into that host.
	 */
	public static BA ba = new FxBA("jee.light", "jee.light.sceneplayer", null);
	static {
		ba.loadHtSubs(sceneplayer.class);
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.sceneplayer", ba);
		}
	}
	public static Common __c = null;
	public static JFX _fx = null;
	public static ListViewWrapper _scenelist = null;
	public static Map _sceneplayermap = null;
	public static CheckboxWrapper _randomcb = null;
	public static Map _scenemap = null;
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
public static jee.light.settings _settings = null;
public static jee.light.watch _watch = null;
public static jee.light.httputils2service _httputils2service = null;
public static Class<?> getObject() {
    return sceneplayer.class;
}
public static void  _btnplay_click() throws Exception{
// The resumable sub runs right away until its first Sleep or its end; parent is null, which works
// because every field read through parent is static.
new ResumableSub_btnPlay_Click(null).resume(ba, null);
}
// Plays the loaded scene: each light is powered on and gets its color flow, optionally after a random delay
public static class ResumableSub_btnPlay_Click extends BA.ResumableSub {
public ResumableSub_btnPlay_Click(jee.light.sceneplayer parent) {
this.parent = parent;
}
jee.light.sceneplayer parent;
String _k = "";
BA.IterableList group1;
int index1;
int groupLen1;

/**
 * Each case does one step and sets the next state; break leaves the switch so the while loop
 * dispatches again, while return either suspends (after Sleep, resuming at state 17) or ends
 * (state -1).
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//for
this.state = 14;
// group1 holds the key list taken here, so reassigning _sceneplayermap later does not change which
// keys this run visits.
group1 = _sceneplayermap.Keys();
index1 = 0;
groupLen1 = group1.getSize();
this.state = 15;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//if
this.state = 13;
// Keys are numeric text; parsing as double then truncating turns "3" or "3.0" into light index 3,
// and an uninitialized slot skips straight to state 13, leaving that light untouched.
if (parent._devices._lights[(int)(Double.parseDouble(_k))].IsInitialized()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._devices._lights[(int)(Double.parseDouble(_k))]._setpower(parent.__c.True,(int) (1000));
if (true) break;

case 7:
//if
this.state = 12;
if (parent._randomcb.getChecked()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
// Rnd(0, 1000) gives a delay under one second per light; returning here hands control back and the
// sub continues at state 17 when the sleep ends.
__c.Sleep(ba,this,__c.Rnd((int) (0),(int) (1000)));
this.state = 17;
return;
case 17:
this.state = 12;
;
if (true) break;

case 12:
this.state = 13;
// The map value for this key is sent as text to the light's raw color flow, after power-on and any
// delay.
parent._devices._lights[(int)(Double.parseDouble(_k))]._setrawcolorflow(BA.ObjectToString(parent._sceneplayermap.Get((Object)(_k))));
 if (true) break;

case 13:
this.state = 16;
;
if (true) break;

case 16:
this.state = 15;
index1++;
if (true) break;

case 15:
this.state = 14;
// Loop test: while index1 < groupLen1 the next key goes to state 3, otherwise state 14 ends the
// sub; an empty map ends at once.
if (index1 < groupLen1) {
this.state = 3;
_k = BA.ObjectToString(group1.Get(index1));
}
if (true) break;

case 14:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _btnstop_click() throws Exception{
_stopscene();
return "";
}
public static String  _initialize() throws Exception{
_main._maintab.LoadLayout(ba,"sceneplayer","Sceneplayer");
_sceneplayermap.Initialize();
_scenemap.Initialize();
_loadscenes();
return "";
}
public static String  _loadscenes() throws Exception{
int _i = 0;
_scenelist.getItems().Clear();
// Without the scenes folder the list stays empty and _scenemap is left as it was.
if (__c.File.Exists(__c.File.DirData(_main._appname)+"/scenes","")) { 
_scenelist.getItems().AddAll(__c.File.ListFiles(__c.File.DirData(_main._appname)+"/scenes"));
{
final int step4 = 1;
final int limit4 = (int) (_scenelist.getItems().getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
// _scenemap maps each list position to its file name, e.g. position 0 to the first listed file.
_scenemap.Put((Object)(_i),_scenelist.getItems().Get(_i));
 }
};
 };
return "";
}
public static String  _process_globals() throws Exception{
_fx = new JFX();
_scenelist = new ListViewWrapper();
_sceneplayermap = new Map();
_randomcb = new CheckboxWrapper();
_scenemap = new Map();
return "";
}
public static String  _scenelist_selectedindexchanged(int _index) throws Exception{
if (_index>-1) { 
// Index -1 means nothing is selected, so the current map is kept; otherwise the file named by the
// selected item replaces it.
_sceneplayermap = __c.File.ReadMap(__c.File.DirData(_main._appname)+"/scenes",BA.ObjectToString(_scenelist.getSelectedItem()));
 };
return "";
}
public static void  _startscene(String _scenename) throws Exception{
new ResumableSub_startscene(null,_scenename).resume(ba, null);
}
// Loads the named scene file and plays it like btnPlay_Click
public static class ResumableSub_startscene extends BA.ResumableSub {
public ResumableSub_startscene(jee.light.sceneplayer parent,String _scenename) {
this.parent = parent;
this._scenename = _scenename;
}
jee.light.sceneplayer parent;
String _scenename;
String _k = "";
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
// Unlike play, this reads the named file first, replacing whatever the list selection had loaded,
// then runs the same per-light steps.
parent._sceneplayermap = parent.__c.File.ReadMap(parent.__c.File.DirData(parent._main._appname)+"/scenes",_scenename);
if (true) break;

case 1:
//for
this.state = 14;
group2 = parent._sceneplayermap.Keys();
index2 = 0;
groupLen2 = group2.getSize();
this.state = 15;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//if
this.state = 13;
if (parent._devices._lights[(int)(Double.parseDouble(_k))].IsInitialized()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
parent._devices._lights[(int)(Double.parseDouble(_k))]._setpower(parent.__c.True,(int) (1000));
if (true) break;

case 7:
//if
this.state = 12;
if (parent._randomcb.getChecked()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 12;
// Same random delay as play: under one second, resuming at state 17.
parent.__c.Sleep(ba,this,parent.__c.Rnd((int) (0),(int) (1000)));
this.state = 17;
return;
case 17:
this.state = 12;
;
if (true) break;

case 12:
this.state = 13;
parent._devices._lights[(int)(Double.parseDouble(_k))]._setrawcolorflow(BA.ObjectToString(parent._sceneplayermap.Get((Object)(_k))));
 if (true) break;

case 13:
this.state = 16;
;
if (true) break;

case 16:
this.state = 15;
index2++;
if (true) break;

case 15:
this.state = 14;
if (index2 < groupLen2) {
this.state = 3;
_k = BA.ObjectToString(group2.Get(index2));
}
if (true) break;

case 14:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public static String  _stopscene() throws Exception{
String _k = "";
{
// Stopping walks the connected-device keys rather than the scene map, so the flow is stopped on
// each connected light whether or not the scene used it.
final BA.IterableList group3 = _devices._connecteddevices.Keys();
final int groupLen3 = group3.getSize()
;int index3 = 0;
;
for (; index3 < groupLen3;index3++){
_k = BA.ObjectToString(group3.Get(index3));
_devices._lights[(int)(Double.parseDouble(_k))]._stopcolorflow();
 }
};
return "";
}
}
