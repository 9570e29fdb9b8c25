package jee.light;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.MenuItemWrapper;

import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Wraps a plain JavaFX MenuItem. After Initialize, mi and tjo point to the same item, so changes
 * through either one affect it.
 */
public class menuitemtextclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances and loaded only once, on the first Initialize.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first Initialize on an instance creates its FxBA.
        if (ba == null) {
            ba = new FxBA("jee.light", "jee.light.menuitemtextclass", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // Runs class_globals, which replaces mi and tjo with fresh wrappers. A repeated Initialize
        // drops the item built earlier.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", jee.light.menuitemtextclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public JFX _fx = null;
public JavaObject _tjo = null;
/**
 * Raises its Action event under the prefix "MI", which lands in MI_Action.
 */
public MenuItemWrapper.ConcreteMenuItemWrapper _mi = null;
public Object _mmodule = null;
public String _meventname = "";
public String _returneventname = "";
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

public anywheresoftware.b4j.object.JavaObject  _asjavaobject() throws Exception{
 //BA.debugLine="Public Sub AsJavaObject As JavaObject";
 //BA.debugLine="Return tjo";
if (true) return _tjo;
 //BA.debugLine="End Sub";
return null;
}
public Object  _asobject() throws Exception{
 //BA.debugLine="Public Sub AsObject As Object";
 //BA.debugLine="Return tjo";
if (true) return _tjo.getObject();
 //BA.debugLine="End Sub";
return null;
}
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private fx As JFX";
_fx = new anywheresoftware.b4j.objects.JFX();
 //BA.debugLine="Private tjo As JavaObject";
_tjo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Private mi As MenuItem";
_mi = new anywheresoftware.b4j.objects.MenuItemWrapper.ConcreteMenuItemWrapper();
 //BA.debugLine="Private mModule As Object 'caller";
_mmodule = new Object();
 //BA.debugLine="Private mEventName As String '";
_meventname = "";
 //BA.debugLine="Private returnEventName As String";
_returneventname = "";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Reads the flag through mi, while most other properties go through tjo. Both act on the same
 * item.
 */
public boolean  _getenabled() throws Exception{
 //BA.debugLine="Public Sub getEnabled As Boolean";
 //BA.debugLine="Return mi.Enabled";
if (true) return _mi.getEnabled();
 //BA.debugLine="End Sub";
return false;
}
/**
 * Separate from mEventName. It has no effect on which sub receives Action.
 */
public String  _geteventname() throws Exception{
 //BA.debugLine="Public Sub getEventName As String";
 //BA.debugLine="Return returnEventName";
if (true) return _returneventname;
 //BA.debugLine="End Sub";
return "";
}
public anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper  _getgraphic() throws Exception{
anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _jfxnode = null;
 //BA.debugLine="Public Sub getGraphic As Node";
 //BA.debugLine="Dim jfxnode As Node";
_jfxnode = new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper();
 //BA.debugLine="jfxnode = tjo.RunMethod(\"getGraphic\",Null)";
_jfxnode.setObject((javafx.scene.Node)(_tjo.RunMethod("getGraphic",(Object[])(__c.Null))));
 //BA.debugLine="Return jfxnode";
if (true) return _jfxnode;
 //BA.debugLine="End Sub";
return null;
}
public anywheresoftware.b4a.objects.collections.List  _getstyleclass() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
 //BA.debugLine="Public Sub getStyleClass As List";
 //BA.debugLine="Dim l As List";
_l = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="l = tjo.RunMethod(\"getStyleClass\",Null)";
_l = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_tjo.RunMethod("getStyleClass",(Object[])(__c.Null))));
 //BA.debugLine="Return l";
if (true) return _l;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Never returns null. Missing user data comes back as an empty string.
 */
public Object  _gettag() throws Exception{
Object _o = null;
 //BA.debugLine="Public Sub gettag As Object";
 //BA.debugLine="Dim o As Object";
_o = new Object();
 //BA.debugLine="o = tjo.RunMethod(\"getUserData\", Null)";
_o = _tjo.RunMethod("getUserData",(Object[])(__c.Null));
 //BA.debugLine="If o = Null Then o = \"\"";
if (_o== null) { 
_o = (Object)("");};
 //BA.debugLine="Return o";
if (true) return _o;
 //BA.debugLine="End Sub";
return null;
}
public String  _gettext() throws Exception{
 //BA.debugLine="Public Sub getText As String";
 //BA.debugLine="Return tjo.RunMethod(\"getText\", Null)";
if (true) return BA.ObjectToString(_tjo.RunMethod("getText",(Object[])(__c.Null)));
 //BA.debugLine="End Sub";
return "";
}
/**
 * innerInitialize must come first, because class_globals would otherwise wipe the assignments
 * below. tjo is wrapped only after mi.Initialize has created the MenuItem it points to.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventname,String _text) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize(Module As Object, EventName As String, Text As String)";
 //BA.debugLine="mModule = Module";
_mmodule = _module;
 //BA.debugLine="mEventName = EventName";
_meventname = _eventname;
 //BA.debugLine="mi.Initialize(Text, \"MI\")";
_mi.Initialize(ba,_text,"MI");
 //BA.debugLine="tjo = mi";
_tjo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), (javafx.scene.control.MenuItem)(_mi.getObject()));
 //BA.debugLine="End Sub";
return "";
}
public boolean  _ismnemonicparsing() throws Exception{
 //BA.debugLine="Public Sub isMnemonicParsing As Boolean";
 //BA.debugLine="Return tjo.RunMethod(\"isMnemonicParsing\", Null)";
if (true) return BA.ObjectToBoolean(_tjo.RunMethod("isMnemonicParsing",(Object[])(__c.Null)));
 //BA.debugLine="End Sub";
return false;
}
/**
 * Forwards a click to <EventName>_Action on mModule. If that sub does not exist, the click is
 * dropped.
 */
public String  _mi_action() throws Exception{
 //BA.debugLine="Private Sub MI_Action";
 //BA.debugLine="If SubExists(mModule, mEventName & \"_Action\") Then";
if (__c.SubExists(ba,_mmodule,_meventname+"_Action")) { 
 //BA.debugLine="CallSub(mModule, mEventName & \"_Action\")";
__c.CallSubNew(ba,_mmodule,_meventname+"_Action");
 };
 //BA.debugLine="End Sub";
return "";
}
public jee.light.menuitemtextclass  _setenabled(boolean _e) throws Exception{
 //BA.debugLine="Public Sub setEnabled(e As Boolean) As menuitemtext";
 //BA.debugLine="mi.Enabled = e";
_mi.setEnabled(_e);
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
public jee.light.menuitemtextclass  _seteventname(String _s) throws Exception{
 //BA.debugLine="Public Sub setEventName(s As String) As menuitemtext";
 //BA.debugLine="returnEventName = s";
_returneventname = _s;
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Acts on the shared item through tjo and returns Me.
 */
public jee.light.menuitemtextclass  _setgraphic(anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _jfxnode) throws Exception{
 //BA.debugLine="Public Sub setGraphic(jfxnode As Node) As menuitemtext";
 //BA.debugLine="tjo.RunMethod(\"setGraphic\",Array(jfxnode))";
_tjo.RunMethod("setGraphic",new Object[]{(Object)(_jfxnode.getObject())});
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
public jee.light.menuitemtextclass  _setmnemonicparsing(boolean _e) throws Exception{
 //BA.debugLine="Public Sub setMnemonicParsing(e As Boolean) As menuitemtext";
 //BA.debugLine="tjo.RunMethod(\"setMnemonicParsing\", Array(e))";
_tjo.RunMethod("setMnemonicParsing",new Object[]{(Object)(_e)});
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Joins keys with "+" into one accelerator string. For example, {"Ctrl", "Q"} becomes "Ctrl+Q".
 */
public jee.light.menuitemtextclass  _setshortcutkey(String[] _keys) throws Exception{
anywheresoftware.b4j.object.JavaObject _jokeycombination = null;
String _s = "";
int _i = 0;
 //BA.debugLine="Public Sub setShortcutKey(keys() As String) As menuitemtext";
 //BA.debugLine="Dim jokeycombination As JavaObject";
_jokeycombination = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="jokeycombination.InitializeStatic(\"javafx.scene.input.KeyCombination\")";
_jokeycombination.InitializeStatic("javafx.scene.input.KeyCombination");
 //BA.debugLine="Dim s As String";
_s = "";
 //BA.debugLine="For i = 0 To keys.Length - 1";
{
final int step4 = 1;
final int limit4 = (int) (_keys.length-1);
// Step is fixed at 1. An empty array gives limit -1, so s stays "".
for (_i = (int) (0) ; (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
 //BA.debugLine="If i > 0 Then s = s & \"+\"";
if (_i>0) { 
// "+" goes only between keys, never before the first one.
_s = _s+"+";};
 //BA.debugLine="s = s & keys(i)";
_s = _s+_keys[_i];
 }
};
 //BA.debugLine="tjo.RunMethod(\"setAccelerator\", Array(jokeycombination.RunMethod(\"keyCombination\", Array(s))))";
_tjo.RunMethod("setAccelerator",new Object[]{(Object)(_jokeycombination.RunMethod("keyCombination",new Object[]{(Object)(_s)}))});
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Adds s only if it is absent and never removes other classes.
 */
public jee.light.menuitemtextclass  _setstyleclass(String _s) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
 //BA.debugLine="Public Sub setStyleClass(s As String) As menuitemtext";
 //BA.debugLine="Dim l As List";
_l = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="Dim i As Int";
_i = 0;
 //BA.debugLine="l = getStyleClass";
_l = _getstyleclass();
 //BA.debugLine="i = l.IndexOf(s)";
_i = _l.IndexOf((Object)(_s));
 //BA.debugLine="If i = -1 Then";
if (_i==-1) { 
 //BA.debugLine="l.Add(s)";
_l.Add((Object)(_s));
 };
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Written through mi.Tag, while gettag reads getUserData directly from the item.
 */
public jee.light.menuitemtextclass  _settag(Object _o) throws Exception{
 //BA.debugLine="Public Sub settag(o As Object) As menuitemtext";
 //BA.debugLine="mi.Tag = o";
_mi.setTag(_o);
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Returns "" rather than Me, so it cannot be chained.
 */
public String  _settext(String _s) throws Exception{
 //BA.debugLine="Public Sub setText(s As String)";
 //BA.debugLine="tjo.RunMethod(\"setText\", Array(s))";
_tjo.RunMethod("setText",new Object[]{(Object)(_s)});
 //BA.debugLine="End Sub";
return "";
}
}
