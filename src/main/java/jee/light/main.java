/*
 * Runs a JavaFX desktop app that controls networked lights, with a tray menu, a menu bar, a splash
 * screen, theme switching, an update check and shutdown handling. All state is static: the static
 * block creates the shared BA context, JavaFX calls start, and start runs every module's
 * _process_globals once before raising "appstart". The ResumableSub_* classes are resumable state
 * machines. Each step is a case, and returning after WaitFor or Sleep suspends the routine until
 * the BA runtime calls resume again with the state already set. The menu handlers read the shared
 * settings and device maps and then either act on the lights or exit the app.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;

public class main extends javafx.application.Application {
	public static main mostCurrent;
	public static BA ba;
    static {
		// This instance is not the one JavaFX constructs for launch; JavaFX builds its own
		// instance by reflection and calls start on it.
		mostCurrent = new main();
		// This one BA context is shared by every event raised or awaited in this class.
		ba = new FxBA("jee.light", "jee.light.main", null);
		ba.loadHtSubs(main.class);
		// Applies only when the runtime class name ends with "ShellBA"; otherwise nothing is
		// raised here.
		if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.main", ba);
		}
	}
    public static anywheresoftware.b4a.keywords.Common __c = null;
    /**
     * Reset to false in _process_globals; nothing in this class reads it.
     */
    public static boolean _lock = false;
    public static anywheresoftware.b4j.objects.JFX _fx = null;
    public static anywheresoftware.b4j.objects.Form _mainform = null;
    public static String _appname = "";
    public static String _version = "";
    public static anywheresoftware.b4j.objects.TabPaneWrapper _maintab = null;
    public static anywheresoftware.b4j.objects.CheckboxWrapper _chbambilight = null;
    public static anywheresoftware.b4j.objects.CheckboxWrapper _chbupdates = null;
    public static anywheresoftware.b4j.objects.ButtonWrapper _btnsave = null;
    public static anywheresoftware.b4j.objects.CheckboxWrapper _chbminimized = null;
    public static anywheresoftware.b4j.objects.CheckboxWrapper _chbturnoff = null;
    public static anywheresoftware.b4j.objects.Form _settingsform = null;
    public static anywheresoftware.b4j.objects.Form _updateform = null;
    public static anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper _tachangelog = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblversion = null;
    /**
     * Set up in AppStart with a 4000 ms interval; _writelog enables it and _logtimer_tick disables
     * it, so each run fires once.
     */
    public static anywheresoftware.b4a.objects.Timer _logtimer = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lblstatus = null;
    public static anywheresoftware.b4j.objects.LabelWrapper _lbllog = null;
    /**
     * Stays false until AppStart inspects the os.name property.
     */
    public static boolean _ismac = false;
    public static anywheresoftware.b4j.objects.Shell _sh = null;
    public static anywheresoftware.b4j.objects.SystemTrayWrapper _st = null;
    /**
     * Given the main form and tray in _gentray, and receives the context menu built there.
     */
    public static jee.light.fxsystemtrayhandler _stm = null;
    /**
     * Holds the keys of the lights the tray's Brightness items act on, with each key as both key
     * and value.
     */
    public static anywheresoftware.b4a.objects.collections.Map _selectedlightsfromtray = null;
    public static anywheresoftware.b4j.objects.MenuItemWrapper.MenuBarWrapper _menubar1 = null;
    public static b4j.example.dateutils _dateutils = null;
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
    public static jee.light.settings _settings = null;
    public static jee.light.watch _watch = null;
    public static jee.light.httputils2service _httputils2service = null;
	/**
	 * Returns the class itself, which serves as the event owner passed to httpjob, menumanager and
	 * CallSubDelayed.
	 */
	public static Class<?> getObject() {
		return main.class;
	}
	public static void main(String[] args) {
		// launch creates the JavaFX application and calls start on the JavaFX application thread.
		launch(args);
	}
	@Override
	public void start(javafx.stage.Stage stage) {
		try {
			// Set before any text is drawn, so text uses grayscale antialiasing instead of LCD
			// subpixel rendering.
			System.setProperty("prism.lcdtext", "false");
			FxBA.application = this;
			// Density comes from the primary screen's DPI.
			anywheresoftware.b4a.keywords.Common.setDensity(javafx.stage.Screen.getPrimary().getDpi());
			anywheresoftware.b4a.keywords.Common.LogDebug("Program started.");
			// Runs before the form exists and before "appstart", so every module's globals are
			// ready when AppStart reads them.
			initializeProcessGlobals();
			Form f = new Form();
			f.initWithStage(ba, stage, 700, 720);
			// The String[] is cast to Object so that it goes through as one event argument and is
			// not spread across the varargs.
			ba.raiseEvent(null, "appstart", f, (Object)getParameters().getRaw().toArray(new String[0]));
			
		} catch (Throwable t) {
			// Any failure during startup prints the exception and ends the process with status 1.
			BA.printException(t, true);
			System.exit(1);
		}
	}


	/**
	 * Guards initializeProcessGlobals so that its body runs at most once.
	 */
	private static boolean processGlobalsRun = false;
	public static void initializeProcessGlobals() {
        if (processGlobalsRun == false) {
            // The flag is set before the calls, so a nested call made while they run returns at
            // once.
            processGlobalsRun = true;
            try {
                b4j.example.dateutils._process_globals();
		main._process_globals();
		special._process_globals();
		app._process_globals();
		scenecreator._process_globals();
		ambilight._process_globals();
		cssutils._process_globals();
		devices._process_globals();
		effectcreator._process_globals();
		functions._process_globals();
		fxstnotes._process_globals();
		keycombinations._process_globals();
		menumanagerutils._process_globals();
		playground._process_globals();
		sceneplayer._process_globals();
		settings._process_globals();
		watch._process_globals();
		httputils2service._process_globals();
            } catch (Exception e) {
		// Checked exceptions from any module are rethrown unchecked, which stops the remaining
		// modules from initializing.
		throw new RuntimeException(e);
            }
        }
    }
/**
 * Replaces every UI and helper field with a fresh, uninitialized wrapper; the layouts loaded later
 * bind the real controls.
 */
public static String  _process_globals() throws Exception{
_lock = false;
_fx = new anywheresoftware.b4j.objects.JFX();
_mainform = new anywheresoftware.b4j.objects.Form();
_appname = "JeeLight";
// Shown in the window and About titles, and parsed as a number when compared with the released
// version.
_version = "2.4";
_maintab = new anywheresoftware.b4j.objects.TabPaneWrapper();
_chbambilight = new anywheresoftware.b4j.objects.CheckboxWrapper();
_chbupdates = new anywheresoftware.b4j.objects.CheckboxWrapper();
_btnsave = new anywheresoftware.b4j.objects.ButtonWrapper();
_chbminimized = new anywheresoftware.b4j.objects.CheckboxWrapper();
_chbturnoff = new anywheresoftware.b4j.objects.CheckboxWrapper();
_settingsform = new anywheresoftware.b4j.objects.Form();
_updateform = new anywheresoftware.b4j.objects.Form();
_tachangelog = new anywheresoftware.b4j.objects.TextInputControlWrapper.TextAreaWrapper();
_lblversion = new anywheresoftware.b4j.objects.LabelWrapper();
_logtimer = new anywheresoftware.b4a.objects.Timer();
_lblstatus = new anywheresoftware.b4j.objects.LabelWrapper();
_lbllog = new anywheresoftware.b4j.objects.LabelWrapper();
_ismac = false;
_sh = new anywheresoftware.b4j.objects.Shell();
_st = new anywheresoftware.b4j.objects.SystemTrayWrapper();
_stm = new jee.light.fxsystemtrayhandler();
// Created here but initialized in _gentray, which also clears it.
_selectedlightsfromtray = new anywheresoftware.b4a.objects.collections.Map();
_menubar1 = new anywheresoftware.b4j.objects.MenuItemWrapper.MenuBarWrapper();
return "";
}
/**
 * Logs a fixed text and always returns True.
 */
public static boolean  _application_error(anywheresoftware.b4a.objects.B4AException _error,String _stacktrace) throws Exception{
anywheresoftware.b4a.keywords.Common.Log("jo");
return anywheresoftware.b4a.keywords.Common.True;
}
public static void  _appstart(final anywheresoftware.b4j.objects.Form _form1,final String[] _args) throws Exception{
// parent is null, but every parent._x access still works because Java resolves static members by
// type and never dereferences the reference.
ResumableSub_AppStart rsub = new ResumableSub_AppStart(null,_form1,_args);
rsub.resume(ba, null);
}
/**
 * The main thread walks states 0, 1, 8, 14 and 17, then either 19 or 21, then 22, 23 and 26. The
 * splash path suspends at 21 and picks up again at 27.
 */
public static class ResumableSub_AppStart extends BA.ResumableSub {
public ResumableSub_AppStart(jee.light.main parent,anywheresoftware.b4j.objects.Form _form1,String[] _args) {
this.parent = parent;
this._form1 = _form1;
this._args = _args;
}
jee.light.main parent;
anywheresoftware.b4j.objects.Form _form1;
String[] _args;
/**
 * Lower-cased os.name, used only for the platform check.
 */
String _os = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
parent._mainform = _form1;
// Output is redirected first, so anything printed afterwards lands in log.txt inside the app's
// data folder.
parent._redirectoutput(anywheresoftware.b4a.keywords.Common.File.DirData(parent._appname),"log.txt");
parent._mainform.setIcon((javafx.scene.image.Image)(parent._fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon.png").getObject()));
parent._settings._initialize();
// The event prefix "logtimer" routes ticks to _logtimer_tick.
parent._logtimer.Initialize(ba,"logtimer",(long) (4000));
_os = anywheresoftware.b4a.keywords.Common.GetSystemProperty("os.name","").toLowerCase();
anywheresoftware.b4a.keywords.Common.Log(_os);
break;

case 1:
this.state = 8;
// "win" is tested before "mac". For example, "mac os x" sets _ismac true, "windows 10" sets it
// false, and "linux" reaches state 7, which also sets it false.
if (_os.contains("win")) {
this.state = 3;
}else if (_os.contains("mac")) {
this.state = 5;
}else {
this.state = 7;
}
break;

case 3:
this.state = 8;
parent._ismac = anywheresoftware.b4a.keywords.Common.False;
break;

case 5:
this.state = 8;
parent._ismac = anywheresoftware.b4a.keywords.Common.True;
break;

case 7:
this.state = 8;
parent._ismac = anywheresoftware.b4a.keywords.Common.False;
break;

case 8:
this.state = 13;
// "theme" holds a stylesheet file name from the assets folder, such as "dark.css" written by the
// menu bar.
if (parent._settings._containskey("theme")) { 
this.state = 10;
}
break;

case 10:
this.state = 13;
parent._mainform.getStylesheets().Add(anywheresoftware.b4a.keywords.Common.File.GetUri(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),BA.ObjectToString(parent._settings._get("theme"))));
break;

case 13:
this.state = 14;
break;

case 14:
this.state = 17;
// The Device file is copied from assets only when it is missing, so an existing copy in the data
// folder is left as it is.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.DirData(parent._appname),"Device"))) { 
this.state = 16;
}
break;

case 16:
this.state = 17;
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Device",anywheresoftware.b4a.keywords.Common.File.DirData(parent._appname),"Device");
break;

case 17:
this.state = 22;
// equals(true) boxes to Boolean.TRUE, so the stored value must be a Boolean; a String "true" would
// take the splash path.
if (parent._settings._get("startMinimized").equals(true)) { 
this.state = 19;
}else {
this.state = 21;
}
break;

case 19:
this.state = 22;
// When startMinimized is true, the splash screen is skipped and the main layout is shown at once.
parent._mainform.getRootPane().LoadLayout(ba,"main");
parent._mainform.setResizable(anywheresoftware.b4a.keywords.Common.False);
parent._mainform.setTitle(parent._appname+" "+parent._version);
parent._mainform.Show();
break;

case 21:
this.state = 22;
// The splash runs as its own resumable routine; AppStart sleeps until Splash_Complete is called,
// then resumes at state 27.
_showsplashscreen();
anywheresoftware.b4a.keywords.Common.WaitFor("splash_complete", ba, this, null);
this.state = 27;
return;

case 22:
this.state = 23;
// Both display paths reach this point only after the main form is showing, so the status label has
// been bound by the loaded layout.
_writestatus("Ready");
// Modules are initialized in this fixed order, and the settings tab is built last.
parent._devices._initialize();
parent._ambilight._initialize();
parent._playground._initialize();
parent._effectcreator._initialize();
parent._scenecreator._initialize();
parent._sceneplayer._initialize();
parent._special._initialize();
parent._settings._initializetab();
break;

case 23:
this.state = 26;
// A check at startup passes hidden = true, so a missing update raises no dialog.
if (parent._settings._get("updateatStart").equals(true)) { 
this.state = 25;
}
break;

case 25:
this.state = 26;
_checkupdate(anywheresoftware.b4a.keywords.Common.True);
break;

case 26:
this.state = -1;
// This is the last step, and the next loop pass hits state -1 and returns.
_startserver();
parent._app._initialize();
break;

case 27:
// Resumed after the splash screen has finished.
this.state = 22;
// Repeats state 19 for the splash path, then carries on to state 22.
parent._mainform.getRootPane().LoadLayout(ba,"main");
parent._mainform.setResizable(anywheresoftware.b4a.keywords.Common.False);
parent._mainform.setTitle(parent._appname+" "+parent._version);
parent._mainform.Show();
break;
}
    }
}
}
/**
 * Kept empty; the splash screen calls this name, which is the event AppStart waits for.
 */
public static void  _splash_complete() throws Exception{
}
/**
 * Opens the download page in the system's default browser.
 */
public static String  _btndownload_click() throws Exception{
_fx.ShowExternalDocument("https://maker.example/download/");
return "";
}
public static String  _btnsave_click() throws Exception{
// These four keys are the same ones read by AppStart, the close handlers and the Settings dialog.
_settings._put("ambilightatStart",(Object)(_chbambilight.getChecked()));
_settings._put("updateatStart",(Object)(_chbupdates.getChecked()));
_settings._put("startMinimized",(Object)(_chbminimized.getChecked()));
_settings._put("turnOff",(Object)(_chbturnoff.getChecked()));
_settingsform.Close();
return "";
}
public static void  _checkupdate(final boolean _hidden) throws Exception{
// Passing hidden = true suppresses the "No update available" message; failures are silent either
// way.
ResumableSub_checkUpdate rsub = new ResumableSub_checkUpdate(null,_hidden);
rsub.resume(ba, null);
}
public static class ResumableSub_checkUpdate extends BA.ResumableSub {
public ResumableSub_checkUpdate(jee.light.main parent,boolean _hidden) {
this.parent = parent;
this._hidden = _hidden;
}
jee.light.main parent;
boolean _hidden;
jee.light.httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_j = new jee.light.httpjob();
// The job name is "downloadFile" and this class is the event target, so completion arrives as the
// "jobdone" event.
_j._initialize(ba,"downloadFile",main.getObject());
// The system property update.url, when set, replaces the built-in address. The response body must
// be a plain number.
_j._download(anywheresoftware.b4a.keywords.Common.GetSystemProperty("update.url", "https://maker.example/downloads/jeelightversion"));
// The job itself is the sender filter, so only this job's completion resumes the routine.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 11;
return;

case 11:
this.state = 1;
// result[0] is the finished job passed along with the jobdone event.
_j = (jee.light.httpjob) result[0];
break;

case 1:
this.state = 10;
// A failed download (offline, or an error from the server) ends the check without a message.
if (_j._success && Double.parseDouble(_j._getstring())>Double.parseDouble(parent._version)) { 
this.state = 3;
}else if (_j._success) {
this.state = 5;
}
break;

case 3:
this.state = 10;
// The update form is rebuilt on each check; ShowAndWait blocks until the user closes it, and only
// then is the job released.
parent._updateform.Initialize(ba,"update",600,100);
parent._updateform.getRootPane().LoadLayout(ba,"update");
// _lblversion is bound by the "update" layout that has just been loaded.
parent._lblversion.setText(("JeeLight "+_j._getstring()+" is released"));
parent._updateform.setTitle("Update");
parent._updateform.ShowAndWait();
break;

case 5:
this.state = 6;
break;

case 6:
this.state = 9;
// Only a visible (manual) check reports that no update exists.
if (anywheresoftware.b4a.keywords.Common.Not(_hidden)) { 
this.state = 8;
}
break;

case 8:
this.state = 9;
parent._fx.Msgbox2(parent._mainform,"No update available","Update","OK","","",anywheresoftware.b4j.objects.JFX.MSGBOX_INFORMATION);
break;

case 9:
this.state = 10;
break;

case 10:
this.state = -1;
// Every path, including a failed download, ends here, so the job is always released.
_j._release();
break;
}
    }
}
}
/**
 * Kept empty; checkUpdate waits on this event name.
 */
public static void  _jobdone(final jee.light.httpjob _j) throws Exception{
}
public static String  _demotimer_tick() throws Exception{
// Capture is stopped before the message box, so the lights stop following the screen while the
// dialog is open.
_ambilight._captureactive = anywheresoftware.b4a.keywords.Common.False;
_fx.Msgbox2(_mainform,"Demo time expired","Demo","OK","","",anywheresoftware.b4j.objects.JFX.MSGBOX_INFORMATION);
anywheresoftware.b4a.keywords.Common.ExitApplication();
return "";
}
// Builds the system tray icon and its context menu.
public static String  _gentray() throws Exception{
anywheresoftware.b4j.objects.SystemTrayWrapper.TrayIconWrapper _trayicon = null;
jee.light.menumanager _mm = null;
anywheresoftware.b4a.objects.collections.List _mainmenu = null;
anywheresoftware.b4a.objects.collections.List _mmlightson = null;
anywheresoftware.b4a.objects.collections.List _mmscene = null;
anywheresoftware.b4a.objects.collections.List _mmsetlights = null;
anywheresoftware.b4a.objects.collections.List _mmcustom = null;
anywheresoftware.b4a.objects.collections.List _mmambilight = null;
anywheresoftware.b4a.BA.IterableList _devicekeys;
int _devicecount;
Object _k = null;
// Without tray support the only effect is a log line, and no menu is built.
if (_st.getSupported()) { 
_st.Initialize();
// Initialize clears the map, so the light selection is rebuilt from the connected devices on every
// call.
_selectedlightsfromtray.Initialize();
_trayicon = new anywheresoftware.b4j.objects.SystemTrayWrapper.TrayIconWrapper();
_trayicon.Initialize(ba,"icon1",_fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon.png").getObject(),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{}));
_st.AddTrayIcon(_trayicon);
_stm._initialize(ba,_mainform,_st);
_mm = new jee.light.menumanager();
// The "MM" prefix routes item clicks to _mm_action and checkbox changes to _mm_selectedchanged.
_mm._initialize(ba,getObject(),"MM","");
_mm._setmenutype(_mm._menutype_contextmenu);
// The tags, not the labels, drive dispatch in _mm_action.
_mmlightson = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_mm._menutext("Light On")._settag((Object)("lighton")),_mm._menutext("Light Off")._settag((Object)("lightoff"))});
_mmscene = new anywheresoftware.b4a.objects.collections.List();
_mmscene.Initialize();
_mmscene.Add((Object)(_mm._menutext("Stop Scene")._settag((Object)("scene"))));
_mmscene.Add((Object)(_mm._menuseparator()));
// Each index from 0 to size − 1 is used as a map key; with 3 scenes the loop asks for keys 0, 1
// and 2.
final int _scenelimit = _sceneplayer._scenemap.getSize()-1;
for (int _i = 0; _i <= _scenelimit; _i++) {
_mmscene.Add((Object)(_mm._menutext(BA.ObjectToString(_sceneplayer._scenemap.Get(_i)))._settag((Object)("scene"))));
}
_mmsetlights = new anywheresoftware.b4a.objects.collections.List();
_mmsetlights.Initialize();
_devicekeys = _devices._connecteddevices.Keys();
_devicecount = _devicekeys.getSize();
for (int _index = 0; _index < _devicecount; _index++) {
_k = _devicekeys.Get(_index);
// Each device value is comma-separated, and its first field becomes the label. Key 5 with value
// "Desk,…" gives an item "Desk" tagged "light 5".
_mmsetlights.Add((Object)(_mm._menucheckbox(anywheresoftware.b4a.keywords.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get(_k)))[0])._settag((Object)("light "+BA.ObjectToString(_k)))));
// Every connected light starts out in the selection, so Brightness reaches all of them until one
// is unchecked.
_selectedlightsfromtray.Put(_k,_k);
}
// All six items share the tag "bright"; the percentage in each label is parsed by _mm_action.
_mmcustom = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_mm._menutext("1%")._settag((Object)("bright")),_mm._menutext("20%")._settag((Object)("bright")),_mm._menutext("40%")._settag((Object)("bright")),_mm._menutext("60%")._settag((Object)("bright")),_mm._menutext("80%")._settag((Object)("bright")),_mm._menutext("100%")._settag((Object)("bright"))});
// The Run checkbox starts out matching the ambilightatStart setting; equals(true) needs a Boolean
// value.
if (_settings._get("ambilightatStart").equals(true)) { 
_mmambilight = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_mm._menucheckbox("Run")._settag((Object)("ambilight"))._setselected(anywheresoftware.b4a.keywords.Common.True)});
}else {
_mmambilight = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_mm._menucheckbox("Run")._settag((Object)("ambilight"))._setselected(anywheresoftware.b4a.keywords.Common.False)});
}
_mainmenu = anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_mm._menutext("Show JeeLight")._settag((Object)("open")),_mm._menuseparator(),_mm._menusubmenu("Lights",_mmsetlights),_mm._menusubmenu("Power",_mmlightson),_mm._menusubmenu("Brightness",_mmcustom),_mm._menusubmenu("Scenes",_mmscene),_mm._menusubmenu("Ambilight",_mmambilight),_mm._menuseparator(),_mm._menutext("Exit")._settag((Object)("Exit"))});
_mm._additems(_mainmenu,anywheresoftware.b4a.keywords.Common.True);
// The menu built by menumanager is wrapped as a ContextMenu and anchored at CONTENT_BOTTOM_LEFT.
_stm._setmenu((anywheresoftware.b4j.objects.MenuItemWrapper.ContextMenuWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ContextMenuWrapper(), (javafx.scene.control.ContextMenu)(_mm._getmenu())),"CONTENT_BOTTOM_LEFT");
 }else {
anywheresoftware.b4a.keywords.Common.Log("System Tray not supported");
 };
return "";
}
public static String  _logtimer_tick() throws Exception{
// This resets the log label four seconds after _writelog and turns the timer off, so it fires only
// once per message.
_lbllog.setText(" Ready");
_logtimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static void  _mainform_closerequest(final anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata) throws Exception{
// The close request is handled asynchronously, because both of its branches pause with Sleep.
ResumableSub_MainForm_CloseRequest rsub = new ResumableSub_MainForm_CloseRequest(null,_eventdata);
rsub.resume(ba, null);
}
public static class ResumableSub_MainForm_CloseRequest extends BA.ResumableSub {
public ResumableSub_MainForm_CloseRequest(jee.light.main parent,anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata) {
this.parent = parent;
this._eventdata = _eventdata;
}
jee.light.main parent;
anywheresoftware.b4j.objects.NodeWrapper.ConcreteEventWrapper _eventdata;
String _k = "";
anywheresoftware.b4a.BA.IterableList _keys;
int _keyindex;
int _keycount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
break;

case 1:
this.state = 10;
// With turnOff set, every light is powered down and the app exits; otherwise the window closes to
// the tray.
if (BA.ObjectToBoolean(parent._settings._get("turnOff"))) { 
this.state = 3;
}else {
this.state = 9;
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
// The loop is unrolled into states 11, 6 and 12, which read the key, switch off that light and
// advance the index.
_keys = parent._devices._connecteddevices.Keys();
_keyindex = 0;
_keycount = _keys.getSize();
this.state = 11;
break;

case 6:
this.state = 12;
// The string key is parsed and truncated to index _lights; for example, "3" becomes 3.0 and then
// index 3, so keys must be numeric.
parent._devices._lights[(int) (Double.parseDouble(_k))]._setpower(anywheresoftware.b4a.keywords.Common.False,(int) (2000));
parent._devices._lights[(int) (Double.parseDouble(_k))]._musicmode(anywheresoftware.b4a.keywords.Common.False);
break;

case 7:
this.state = 10;
// A 500 ms pause after the last power command, before the process ends.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (500));
this.state = 13;
return;

case 9:
this.state = 10;
// Consuming the request stops the default close. The message is shown, and the form is closed
// explicitly after 300 ms.
_eventdata.Consume();
parent._fx.Msgbox(parent._mainform,"Moved to tray","Minimize");
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (300));
this.state = 14;
return;

case 10:
this.state = -1;
break;

case 11:
this.state = 7;
// When the index reaches the count, the loop exits to state 7 and the pause.
if (_keyindex < _keycount) {
this.state = 6;
_k = BA.ObjectToString(_keys.Get(_keyindex));
}
break;

case 12:
this.state = 11;
_keyindex++;
break;

case 13:
this.state = 10;
anywheresoftware.b4a.keywords.Common.ExitApplication();
break;

case 14:
this.state = 10;
parent._mainform.Close();
break;
}
    }
}
}
public static String  _mainform_mouseclicked(final anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
return "";
}
public static String  _maintab_tabchanged(final anywheresoftware.b4j.objects.TabPaneWrapper.TabWrapper _tab) throws Exception{
if ((_tab.getText()).equals("Ambilight")) { 
_ambilight._insertdevices();
 };
return "";
}
public static void  _menubar1_action() throws Exception{
ResumableSub_MenuBar1_Action rsub = new ResumableSub_MenuBar1_Action(null);
rsub.resume(ba, null);
}
public static class ResumableSub_MenuBar1_Action extends BA.ResumableSub {
public ResumableSub_MenuBar1_Action(jee.light.main parent) {
this.parent = parent;
}
jee.light.main parent;
anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
String _k = "";
anywheresoftware.b4a.BA.IterableList _keys;
int _keyindex;
int _keycount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_mi = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
// Sender is whichever menu bar item raised the action.
_mi = (anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper(), (javafx.scene.control.MenuItem)(anywheresoftware.b4a.keywords.Common.Sender(ba)));
break;

case 1:
this.state = 33;
// The labels carry a leading underscore mnemonic marker. Text that matches none of them gives -1
// and skips to the end.
switch (BA.switchObjectToInt(_mi.getText(),"_Dark","_Light","_Close","_Configfolder","_Check update","_Homepage","_Forum","_Donation","_Settings","_About")) {
case 0: {
this.state = 3;
continue;
}
case 1: {
this.state = 5;
continue;
}
case 2: {
this.state = 7;
continue;
}
case 3: {
this.state = 20;
continue;
}
case 4: {
this.state = 22;
continue;
}
case 5: {
this.state = 24;
continue;
}
case 6: {
this.state = 26;
continue;
}
case 7: {
this.state = 28;
continue;
}
case 8: {
this.state = 30;
continue;
}
case 9: {
this.state = 32;
continue;
}
}
break;

case 3:
this.state = 33;
// Clearing first keeps exactly one theme stylesheet on the form.
parent._mainform.getStylesheets().Clear();
parent._mainform.getStylesheets().Add(anywheresoftware.b4a.keywords.Common.File.GetUri(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"dark.css"));
// The theme is persisted so that AppStart applies it on the next launch.
parent._settings._put("theme",(Object)("dark.css"));
break;

case 5:
this.state = 33;
parent._mainform.getStylesheets().Clear();
parent._mainform.getStylesheets().Add(anywheresoftware.b4a.keywords.Common.File.GetUri(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"light.css"));
parent._settings._put("theme",(Object)(anywheresoftware.b4a.keywords.Common.True));
parent._settings._put("theme",(Object)("light.css"));
break;

case 7:
this.state = 8;
break;

case 8:
this.state = 18;
// With turnOff set, ambilight capture stops first, then the lights go off one at a time. Without
// it the app exits directly.
if (parent._settings._get("turnOff").equals(true)) { 
this.state = 10;
}
break;

case 10:
this.state = 11;
break;

case 11:
this.state = 14;
if (parent._ambilight._captureactive) { 
this.state = 13;
}
break;

case 13:
this.state = 14;
parent._ambilight._stop();
break;

case 14:
this.state = 17;
_keys = parent._devices._connecteddevices.Keys();
_keyindex = 0;
_keycount = _keys.getSize();
this.state = 34;
break;

case 16:
this.state = 35;
// 3000 is passed to _setpower here, and a 100 ms Sleep separates one light's command from the
// next.
parent._devices._lights[(int) (Double.parseDouble(_k))]._setpower(anywheresoftware.b4a.keywords.Common.False,(int) (3000));
anywheresoftware.b4a.keywords.Common.Log(_k);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 36;
return;

case 17:
this.state = 18;
break;

case 18:
this.state = 33;
// Exits with status 0 whether or not the lights were switched off.
anywheresoftware.b4a.keywords.Common.ExitApplication2((int) (0));
break;

case 20:
this.state = 33;
// Opens the app's data folder, which holds log.txt and the Device file.
parent._fx.ShowExternalDocument(anywheresoftware.b4a.keywords.Common.File.GetUri(anywheresoftware.b4a.keywords.Common.File.DirData(parent._appname),""));
break;

case 22:
this.state = 33;
// A manual check, so the user is told when no update exists.
_checkupdate(anywheresoftware.b4a.keywords.Common.False);
break;

case 24:
this.state = 33;
parent._fx.ShowExternalDocument("https://maker.example/");
break;

case 26:
this.state = 33;
parent._fx.ShowExternalDocument("https://forum.maker.example/");
break;

case 28:
this.state = 33;
parent._fx.ShowExternalDocument("https://www.paypal.me/ExampleUser");
break;

case 30:
this.state = 33;
// The settings form is rebuilt each time, and its checkboxes are prefilled from settings. Save is
// handled by _btnsave_click.
parent._settingsform.Initialize(ba,"settings",500,200);
parent._settingsform.getRootPane().LoadLayout(ba,"settings");
parent._settingsform.setTitle("Settings");
parent._chbambilight.setChecked(BA.ObjectToBoolean(parent._settings._get("ambilightatStart")));
parent._chbupdates.setChecked(BA.ObjectToBoolean(parent._settings._get("updateatStart")));
parent._chbminimized.setChecked(BA.ObjectToBoolean(parent._settings._get("startMinimized")));
parent._chbturnoff.setChecked(BA.ObjectToBoolean(parent._settings._get("turnOff")));
parent._settingsform.ShowAndWait();
break;

case 32:
this.state = 33;
// The About box uses the app version in its title.
parent._fx.Msgbox(parent._mainform,"JeeLight\ndeveloped and programmed by Jane Doe\nadmin@maker.example\n\n","JeeLight "+parent._version);
break;

case 33:
this.state = -1;
break;

case 34:
this.state = 17;
// Unrolled loop over the connected device keys, with states 34, 16, 36 and 35 forming one
// iteration.
if (_keyindex < _keycount) {
this.state = 16;
_k = BA.ObjectToString(_keys.Get(_keyindex));
}
break;

case 35:
this.state = 34;
_keyindex++;
break;

case 36:
this.state = 35;
break;
}
    }
}
}
public static void  _mm_action(final jee.light.menuitemtextclass _mi) throws Exception{
ResumableSub_MM_Action rsub = new ResumableSub_MM_Action(null,_mi);
rsub.resume(ba, null);
}
public static class ResumableSub_MM_Action extends BA.ResumableSub {
public ResumableSub_MM_Action(jee.light.main parent,jee.light.menuitemtextclass _mi) {
this.parent = parent;
this._mi = _mi;
}
jee.light.main parent;
jee.light.menuitemtextclass _mi;
String _k = "";
int _b = 0;
anywheresoftware.b4a.BA.IterableList _offkeys;
int _offindex;
int _offcount;
anywheresoftware.b4a.BA.IterableList _onkeys;
int _onindex;
int _oncount;
anywheresoftware.b4a.BA.IterableList _exitkeys;
int _exitindex;
int _exitcount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The tag of each clicked tray item is logged before dispatch.
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_mi._gettag()));
break;

case 1:
this.state = 39;
// Dispatch is on the tag set in _gentray. An unknown tag gives -1 and ends the routine.
switch (BA.switchObjectToInt(_mi._gettag(),"lightoff","lighton","scene","bright","Exit","open")) {
case 0: {
this.state = 3;
continue;
}
case 1: {
this.state = 9;
continue;
}
case 2: {
this.state = 15;
continue;
}
case 3: {
this.state = 23;
continue;
}
case 4: {
this.state = 25;
continue;
}
case 5: {
this.state = 38;
continue;
}
}
break;

case 3:
this.state = 4;
break;

case 4:
this.state = 7;
_offkeys = parent._devices._connecteddevices.Keys();
_offindex = 0;
_offcount = _offkeys.getSize();
this.state = 40;
break;

case 6:
this.state = 41;
// Power-off also turns music mode off for every connected light.
parent._devices._lights[(int) (Double.parseDouble(_k))]._setpower(anywheresoftware.b4a.keywords.Common.False,(int) (2000));
parent._devices._lights[(int) (Double.parseDouble(_k))]._musicmode(anywheresoftware.b4a.keywords.Common.False);
break;

case 7:
this.state = 39;
break;

case 9:
this.state = 10;
break;

case 10:
this.state = 13;
_onkeys = parent._devices._connecteddevices.Keys();
_onindex = 0;
_oncount = _onkeys.getSize();
this.state = 42;
break;

case 12:
this.state = 43;
// Power-on also turns music mode on for every connected light.
parent._devices._lights[(int) (Double.parseDouble(_k))]._setpower(anywheresoftware.b4a.keywords.Common.True,(int) (2000));
parent._devices._lights[(int) (Double.parseDouble(_k))]._musicmode(anywheresoftware.b4a.keywords.Common.True);
break;

case 13:
this.state = 39;
break;

case 15:
this.state = 16;
break;

case 16:
this.state = 21;
// All scene items share the tag "scene", so the label decides between stopping and starting the
// named scene.
if (_mi._gettext().equals("Stop Scene")) {
this.state = 18;
}else {
this.state = 20;
}
break;

case 18:
this.state = 21;
parent._sceneplayer._stopscene();
break;

case 20:
this.state = 21;
parent._sceneplayer._startscene(_mi._gettext());
break;

case 21:
this.state = 39;
break;

case 23:
this.state = 39;
// For example, "60%" becomes "60", then 60.0 and finally 60, which is applied only to the lights
// in the tray selection.
_b = (int) (Double.parseDouble(_mi._gettext().replace("%","")));
parent._devices._setbrightness(parent._selectedlightsfromtray,_b);
break;

case 25:
this.state = 26;
break;

case 26:
this.state = 36;
// Exit follows the same shutdown sequence as the menu bar's Close item.
if (parent._settings._get("turnOff").equals(true)) { 
this.state = 28;
}
break;

case 28:
this.state = 29;
break;

case 29:
this.state = 32;
if (parent._ambilight._captureactive) { 
this.state = 31;
}
break;

case 31:
this.state = 32;
parent._ambilight._stop();
break;

case 32:
this.state = 35;
_exitkeys = parent._devices._connecteddevices.Keys();
_exitindex = 0;
_exitcount = _exitkeys.getSize();
this.state = 44;
break;

case 34:
this.state = 45;
parent._devices._lights[(int) (Double.parseDouble(_k))]._setpower(anywheresoftware.b4a.keywords.Common.False,(int) (3000));
anywheresoftware.b4a.keywords.Common.Log(_k);
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (100));
this.state = 46;
return;

case 35:
this.state = 36;
break;

case 36:
this.state = 39;
anywheresoftware.b4a.keywords.Common.ExitApplication2((int) (0));
break;

case 38:
this.state = 39;
// "Show JeeLight" brings back the main form after it was closed to the tray.
parent._mainform.Show();
break;

case 39:
this.state = -1;
break;

case 40:
this.state = 7;
if (_offindex < _offcount) {
this.state = 6;
_k = BA.ObjectToString(_offkeys.Get(_offindex));
}
break;

case 41:
this.state = 40;
_offindex++;
break;

case 42:
this.state = 13;
if (_onindex < _oncount) {
this.state = 12;
_k = BA.ObjectToString(_onkeys.Get(_onindex));
}
break;

case 43:
this.state = 42;
_onindex++;
break;

case 44:
this.state = 35;
if (_exitindex < _exitcount) {
this.state = 34;
_k = BA.ObjectToString(_exitkeys.Get(_exitindex));
}
break;

case 45:
this.state = 44;
_exitindex++;
break;

case 46:
this.state = 45;
break;
}
    }
}
}
public static String  _mm_selectedchanged(final jee.light.menucheckboxclass _checkbox) throws Exception{
String _tag = "";
_tag = BA.ObjectToString(_checkbox._gettag());
// Light checkboxes are tagged "light <key>".
if (_tag.startsWith("light ")) { 
// "light 3" becomes "3", which matches the keys stored by _gentray; unchecking removes the key
// again.
_tag = _tag.replace("light ","");
if (_checkbox._getselected()) { 
_selectedlightsfromtray.Put((Object)(_tag),(Object)(_tag));
 }else {
_selectedlightsfromtray.Remove((Object)(_tag));
 };
 };
// The ambilight tag never starts with "light ", so it reaches this test unchanged.
if (_tag.equals("ambilight")) { 
if (_checkbox._getselected()) { 
// The tray checkbox drives the ambilight tab's toggle button to the same state.
_ambilight._togglebutton1.setSelected(anywheresoftware.b4a.keywords.Common.True);
 }else {
_ambilight._togglebutton1.setSelected(anywheresoftware.b4a.keywords.Common.False);
 };
 };
anywheresoftware.b4a.keywords.Common.Log(_checkbox._gettext()+" "+BA.ObjectToString(_checkbox._getselected()));
return "";
}
public static int  _obj2int(final Object _o) throws Exception{
// The conversion truncates toward zero; for example, 3.9 becomes 3.
return (int) (BA.ObjectToNumber(_o));
}
public static String  _obj2str(final Object _o) throws Exception{
return BA.ObjectToString(_o);
}
// Sends System.out and System.err to the given file.
public static String  _redirectoutput(final String _dir,final String _filename) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4j.object.JavaObject _js = null;
anywheresoftware.b4j.object.JavaObject _system = null;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// With append False, log.txt is overwritten on each start.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dir,_filename,anywheresoftware.b4a.keywords.Common.False);
_js = new anywheresoftware.b4j.object.JavaObject();
// The PrintStream flushes automatically and encodes as UTF-8.
_js.InitializeNewInstance("java.io.PrintStream",new Object[]{_out.getObject(),anywheresoftware.b4a.keywords.Common.True,"utf8"});
_system = new anywheresoftware.b4j.object.JavaObject();
_system.InitializeStatic("java.lang.System");
_system.RunMethod("setOut",new Object[]{_js.getObject()});
// Standard error shares the same stream, so both end up in one file.
_system.RunMethod("setErr",new Object[]{_js.getObject()});
return "";
}
public static String  _renice_tick() throws Exception{
// Each argument is passed to renice exactly as written.
_sh.Initialize("renice","renice",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{"-20","-p","$(pgrep JeeLight)"}));
return "";
}
// Minimizes or restores the form through its underlying stage.
public static String  _setformiconified(final anywheresoftware.b4j.objects.Form _form,final boolean _iconified) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _stage = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _form);
_stage = new anywheresoftware.b4j.object.JavaObject();
// Reads the wrapper's "stage" field by reflection to reach the JavaFX Stage.
_stage = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _jo.GetField("stage"));
_stage.RunMethod("setIconified",new Object[]{(Object)(_iconified)});
return "";
}
public static String  _setlogginglevel(String _level) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _logger = null;
anywheresoftware.b4a.keywords.Common.Log("Set Logging Level to "+_level.toUpperCase());
// The level is logged before the empty check; an empty level returns without configuring anything.
if ((_level.length()==0)) { 
return "";};
_logger = new anywheresoftware.b4j.object.JavaObject();
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo.InitializeNewInstance("java.util.Properties",(Object[])(anywheresoftware.b4a.keywords.Common.Null));
// Sets org.eclipse.jetty.LEVEL to the upper-cased level, for example "info" becomes "INFO".
_jo.RunMethod("setProperty",new Object[]{(Object)("org.eclipse.jetty.LEVEL"),(Object)(_level.toUpperCase())});
// Builds a Jetty StdErrLog named "JettyLog" from these properties.
_logger.InitializeNewInstance("org.eclipse.jetty.util.log.StdErrLog",new Object[]{(Object)("JettyLog"),_jo.getObject()});
return "";
}
public static void  _showsplashscreen() throws Exception{
ResumableSub_ShowSplashScreen rsub = new ResumableSub_ShowSplashScreen(null);
rsub.resume(ba, null);
}
public static class ResumableSub_ShowSplashScreen extends BA.ResumableSub {
public ResumableSub_ShowSplashScreen(jee.light.main parent) {
this.parent = parent;
}
jee.light.main parent;
anywheresoftware.b4j.objects.Form _sp = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_sp = new anywheresoftware.b4j.objects.Form();
// A 600×600 form with a transparent style and background, so only the logo image shows.
_sp.Initialize(ba,"sp",600,600);
_sp.setIcon((javafx.scene.image.Image)(parent._fx.LoadImage(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"icon.png").getObject()));
_sp.SetFormStyle("TRANSPARENT");
_sp.setBackColor(parent._fx.Colors.Transparent);
parent._cssutils._setbackgroundimage((anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper(), (javafx.scene.Node)(_sp.getRootPane().getObject()))),anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"JeeLight-logo-B.png");
_sp.Show();
// The splash starts invisible and fades in over 500 ms.
_sp.getRootPane().setAlpha((double) (0));
_sp.getRootPane().SetAlphaAnimated((int) (500),(double) (1));
// Waits for the fade-in on this root pane only.
anywheresoftware.b4a.keywords.Common.WaitFor("sp_animationcompleted", ba, this, _sp.getRootPane().getObject());
this.state = 1;
return;

case 1:
this.state = -1;
// Holds the fully visible logo for one second.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
this.state = 2;
return;

case 2:
this.state = -1;
// Fades out over 1000 ms, then waits for that animation to finish.
_sp.getRootPane().SetAlphaAnimated((int) (1000),(double) (0));
anywheresoftware.b4a.keywords.Common.WaitFor("sp_animationcompleted", ba, this, _sp.getRootPane().getObject());
this.state = 3;
return;

case 3:
this.state = -1;
_sp.Close();
// Closing first and then calling Splash_Complete resumes AppStart, which loads and shows the main
// form.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,main.getObject(),"Splash_Complete");
break;
}
    }
}
}
/**
 * Kept empty; the splash routine waits on this event name.
 */
public static void  _sp_animationcompleted() throws Exception{
}
/**
 * Returns at once without doing anything.
 */
public static String  _startserver() throws Exception{
return "";
}
public static String  _writelog(String _text) throws Exception{
// Enabling the timer makes _logtimer_tick reset the label to " Ready" four seconds later.
_lbllog.setText(" "+_text);
_logtimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _writestatus(String _text) throws Exception{
// The text is padded with a space on each side.
_lblstatus.setText(" "+_text+" ");
return "";
}
}
