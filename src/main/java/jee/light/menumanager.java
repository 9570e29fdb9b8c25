package jee.light;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Builds a JavaFX ContextMenu from menuitemtextclass and menucheckboxclass items, separators and
 * submenus. The items are created with this instance as their module and the event names
 * "MMText" / "MMCheck", so their clicks land in MMText_Action / MMCheck_SelectedChanged here,
 * which pass the item (the Sender) on to <EventName>_Action / <EventName>_SelectedChanged of the
 * callback module.
 */
public class menumanager extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("jee.light", "jee.light.menumanager", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", jee.light.menumanager.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public int _menutype_contextmenu = 0;
public int _menutype = 0;
public javafx.scene.control.ContextMenu _cm = null;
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

/**
 * The one String argument is not used ("" at the only call).
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventname,String _unused) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize(Module As Object, EventName As String, s As String)";
_mmodule = _module;
_meventname = _eventname;
_cm = new javafx.scene.control.ContextMenu();
 //BA.debugLine="End Sub";
return "";
}
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
_menutype_contextmenu = 0;
_menutype = _menutype_contextmenu;
_cm = null;
_mmodule = new Object();
_meventname = "";
return "";
}
/**
 * True clears the menu first; the items are appended in list order.
 */
public String  _additems(anywheresoftware.b4a.objects.collections.List _items,boolean _clear) throws Exception{
 //BA.debugLine="Public Sub AddItems(Items As List, Clear As Boolean)";
if (_clear) { 
_cm.getItems().clear();};
final int _n = _items.getSize();
for (int _i = 0; _i < _n; _i++) {
_cm.getItems().add(_tomenuitem(_items.Get(_i)));
}
return "";
}
public Object  _getmenu() throws Exception{
 //BA.debugLine="Public Sub getMenu As Object";
if (true) return _cm;
return null;
}
public jee.light.menucheckboxclass  _menucheckbox(String _text) throws Exception{
jee.light.menucheckboxclass _cb = null;
 //BA.debugLine="Dim cb As menucheckbox";
_cb = new jee.light.menucheckboxclass();
 //BA.debugLine="cb.Initialize(Me, \"MMCheck\", Text)";
_cb._initialize(ba,this,"MMCheck",_text);
if (true) return _cb;
return null;
}
public Object  _menuseparator() throws Exception{
if (true) return new javafx.scene.control.SeparatorMenuItem();
return null;
}
public Object  _menusubmenu(String _text,anywheresoftware.b4a.objects.collections.List _items) throws Exception{
javafx.scene.control.Menu _m = new javafx.scene.control.Menu(_text);
final int _n = _items.getSize();
for (int _i = 0; _i < _n; _i++) {
_m.getItems().add(_tomenuitem(_items.Get(_i)));
}
if (true) return _m;
return null;
}
public jee.light.menuitemtextclass  _menutext(String _text) throws Exception{
jee.light.menuitemtextclass _mi = null;
 //BA.debugLine="Dim mi As menuitemtext";
_mi = new jee.light.menuitemtextclass();
 //BA.debugLine="mi.Initialize(Me, \"MMText\", Text)";
_mi._initialize(ba,this,"MMText",_text);
if (true) return _mi;
return null;
}
/**
 * Sender is the clicked menuitemtextclass (set by its CallSub).
 */
public String  _mmtext_action() throws Exception{
 //BA.debugLine="Private Sub MMText_Action";
 //BA.debugLine="CallSub2(mModule, mEventName & \"_Action\", Sender)";
__c.CallSubNew2(ba,_mmodule,_meventname+"_Action",__c.Sender(ba));
return "";
}
/**
 * Sender is the toggled menucheckboxclass.
 */
public String  _mmcheck_selectedchanged() throws Exception{
 //BA.debugLine="Private Sub MMCheck_SelectedChanged";
 //BA.debugLine="CallSub2(mModule, mEventName & \"_SelectedChanged\", Sender)";
__c.CallSubNew2(ba,_mmodule,_meventname+"_SelectedChanged",__c.Sender(ba));
return "";
}
public String  _setmenutype(int _t) throws Exception{
 //BA.debugLine="Public Sub setMenuType(t As Int)";
_menutype = _t;
return "";
}
/**
 * Class items give their JavaFX item; separators and submenus already are MenuItems.
 */
private javafx.scene.control.MenuItem  _tomenuitem(Object _o) throws Exception{
if (_o instanceof jee.light.menuitemtextclass) { 
if (true) return (javafx.scene.control.MenuItem) ((jee.light.menuitemtextclass) _o)._asobject();};
if (_o instanceof jee.light.menucheckboxclass) { 
if (true) return (javafx.scene.control.MenuItem) ((jee.light.menucheckboxclass) _o)._asobject();};
if (true) return (javafx.scene.control.MenuItem) _o;
return null;
}
}
