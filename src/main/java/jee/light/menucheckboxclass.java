package jee.light;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Wraps a JavaFX CheckMenuItem. A click by the user (not a programmatic setSelected) is forwarded
 * to <EventName>_SelectedChanged on mModule, with no arguments; Sender is this instance. A new
 * item starts checked (the tray's Lights items stand for lights that are already chosen).
 */
public class menucheckboxclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("jee.light", "jee.light.menucheckboxclass", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", jee.light.menucheckboxclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public javafx.scene.control.CheckMenuItem _cmi = null;
public Object _mmodule = null;
public String _meventname = "";
public dateutils _dateutils = null;
public main _main = null;
public special _special = null;
public app _app = null;
public scenecreator _scenecreator = null;
public ambilight _ambilight = null;
public cssutils _cssutils = null;
public devices _devices = null;
public effectcreator _effectcreator = null;
public functions _functions = null;
public fxstnotes _fxstnotes = null;
public keycombinations _keycombinations = null;
public menumanagerutils _menumanagerutils = null;
public playground _playground = null;
public sceneplayer _sceneplayer = null;
public settings _settings = null;
public watch _watch = null;
public httputils2service _httputils2service = null;
 
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public Object  _asobject() throws Exception{
 //BA.debugLine="Public Sub AsObject As Object";
 //BA.debugLine="Return cmi";
if (true) return _cmi;
 //BA.debugLine="End Sub";
return null;
}
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private cmi As CheckMenuItem";
_cmi = null;
 //BA.debugLine="Private mModule As Object 'caller";
_mmodule = new Object();
 //BA.debugLine="Private mEventName As String";
_meventname = "";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Raised by the item's onAction, after JavaFX has already toggled the check mark.
 */
public String  _cmi_action() throws Exception{
 //BA.debugLine="Private Sub CMI_Action";
 //BA.debugLine="If SubExists(mModule, mEventName & \"_SelectedChanged\") Then";
if (__c.SubExists(ba,_mmodule,_meventname+"_SelectedChanged")) { 
 //BA.debugLine="CallSub(mModule, mEventName & \"_SelectedChanged\")";
__c.CallSubNew(ba,_mmodule,_meventname+"_SelectedChanged");
 };
 //BA.debugLine="End Sub";
return "";
}
public boolean  _getselected() throws Exception{
 //BA.debugLine="Public Sub getSelected As Boolean";
if (true) return _cmi.isSelected();
return false;
}
/**
 * Missing user data comes back as an empty string, as in menuitemtextclass.
 */
public Object  _gettag() throws Exception{
 //BA.debugLine="Public Sub gettag As Object";
Object _o = _cmi.getUserData();
if (_o== null) { 
_o = (Object)("");};
if (true) return _o;
return null;
}
public String  _gettext() throws Exception{
 //BA.debugLine="Public Sub getText As String";
if (true) return _cmi.getText();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventname,String _text) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize(Module As Object, EventName As String, Text As String)";
_mmodule = _module;
_meventname = _eventname;
_cmi = new javafx.scene.control.CheckMenuItem(_text);
_cmi.setSelected(true);
final javafx.scene.control.CheckMenuItem _item = _cmi;
_cmi.setOnAction(e -> ba.raiseEvent(_item, "cmi_action"));
 //BA.debugLine="End Sub";
return "";
}
public jee.light.menucheckboxclass  _setselected(boolean _b) throws Exception{
 //BA.debugLine="Public Sub setSelected(b As Boolean) As menucheckbox";
_cmi.setSelected(_b);
if (true) return this;
return null;
}
public jee.light.menucheckboxclass  _settag(Object _o) throws Exception{
 //BA.debugLine="Public Sub settag(o As Object) As menucheckbox";
_cmi.setUserData(_o);
if (true) return this;
return null;
}
}
