/*
 * Shows a JavaFX context menu when the AWT system tray icon is clicked. _initialize sets up the
 * instance, builds a tiny off-screen utility form and hooks a mouse listener onto the tray's first
 * icon; _setmenu swaps in the menu to show. A mouseClicked on the icon shows the form and opens
 * the menu at the click point, and the form closes itself when it loses focus. _initialize must
 * run before the other subs, since it creates the fields they use.
 */
package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class fxsystemtrayhandler extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("jee.light", "jee.light.fxsystemtrayhandler", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", jee.light.fxsystemtrayhandler.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4j.objects.JFX _fx = null;
public anywheresoftware.b4j.objects.MenuItemWrapper.ContextMenuWrapper _cmenu = null;
public anywheresoftware.b4j.objects.Form _stform = null;
public dateutils _dateutils = null;
public jee.light.main _main = null;
public jee.light.special _special = null;
public jee.light.app _app = null;
public jee.light.scenecreator _scenecreator = null;
public jee.light.ambilight _ambilight = null;
public jee.light.cssutils _cssutils = null;
public jee.light.devices _devices = null;
public jee.light.effectcreator _effectcreator = null;
public jee.light.functions _functions = null;
public jee.light.fxstnotes _fxstnotes = null;
public jee.light.keycombinations _keycombinations = null;
public jee.light.menumanagerutils _menumanagerutils = null;
public jee.light.playground _playground = null;
public jee.light.sceneplayer _sceneplayer = null;
public jee.light.settings _settings = null;
public jee.light.watch _watch = null;
public jee.light.httputils2service _httputils2service = null;
public String  _class_globals() throws Exception{
_fx = new anywheresoftware.b4j.objects.JFX();
_cmenu = new anywheresoftware.b4j.objects.MenuItemWrapper.ContextMenuWrapper();
_stform = new anywheresoftware.b4j.objects.Form();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4j.objects.Form _mainform,anywheresoftware.b4j.objects.SystemTrayWrapper _tray) throws Exception{
// Must come first: the setup runs _class_globals, which creates _fx, _cmenu and _stform used
// below.
innerInitialize(_ba);
JavaObject _jotray = null;
JavaObject _joicons = null;
Object[] _icons = null;
JavaObject _joicon = null;
Object _listener = null;
// tiny off-screen utility form that owns the tray context menu
_stform.Initialize(ba,"STForm",1,1);
_stform.SetFormStyle("UTILITY");
_stform.setWindowLeft(-100);
_stform.setWindowTop(-100);
_stform.getRootPane().LoadLayout(ba,"SystemTray");
// _cmenu starts empty here and is replaced when _setmenu is called.
_cmenu.Initialize(ba,"");
_jotray = new JavaObject();
_jotray = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _tray);
// the wrapped java.awt.SystemTray is kept in the field "st"
_joicons = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _jotray.GetField("st"));
// Null args call getTrayIcons with no parameters; the icon at index 0 is used, so the tray must
// already hold at least one icon or the lookup fails.
_icons = (Object[])(_joicons.RunMethod("getTrayIcons",(Object[])(anywheresoftware.b4a.keywords.Common.Null)));
_joicon = new JavaObject();
_joicon = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _icons[(int) (0)]);
// Every MouseListener method is routed to _timouse_event under the prefix TIMouse, with its method
// name and arguments.
_listener = _joicon.CreateEvent(ba,"java.awt.event.MouseListener","TIMouse",anywheresoftware.b4a.keywords.Common.Null);
_joicon.RunMethod("addMouseListener",new Object[]{_listener});
return "";
}
public String  _setmenu(anywheresoftware.b4j.objects.MenuItemWrapper.ContextMenuWrapper _m,String _anchor) throws Exception{
JavaObject _jm = null;
// The passed menu replaces the current one and gets the anchor location named by _anchor, so later
// clicks show this menu.
_cmenu = _m;
_jm = new JavaObject();
_jm = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _cmenu.getObject());
_jm.RunMethod("setAnchorLocation",new Object[]{(Object)(_anchor)});
return "";
}
public String  _stform_focuschanged(boolean _active) throws Exception{
// Any loss of focus closes the form; a later click shows it again.
if (anywheresoftware.b4a.keywords.Common.Not(_active)) { 
_stform.Close();};
return "";
}
public String  _timouse_event(String _methodname,Object[] _args) throws Exception{
JavaObject _ms = null;
JavaObject _jm = null;
double _x = 0.0;
double _y = 0.0;
_ms = new JavaObject();
_ms = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _args[(int) (0)]);
// Every listener call is logged, but only mouseClicked opens the menu; presses, releases, enters
// and exits do nothing else.
anywheresoftware.b4a.keywords.Common.Log(_methodname);
if ((_methodname).equals("mouseClicked")) { 
_x = (double)(BA.ObjectToNumber(_ms.RunMethod("getX",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_y = (double)(BA.ObjectToNumber(_ms.RunMethod("getY",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
_jm = new JavaObject();
_jm = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _cmenu.getObject());
// The form is shown first so the root pane sits in a showing window when the menu is shown over it
// at x, y.
_stform.Show();
_jm.RunMethod("show",new Object[]{(Object)(_stform.getRootPane().getObject()),(Object)(_x),(Object)(_y)});
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
