package jee.light;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;

import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Wraps a JavaFX CustomMenuItem held in tjo. Most setters return Me so calls can be chained.
 * Clicks are forwarded to the caller's <EventName>_Action sub.
 */
public class menucustomclass extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Shared by all instances. It is filled from the first instance's BA and then handed to every
     * later one.
     */
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first Initialize on an instance builds its FxBA. Later calls reuse it.
        if (ba == null) {
            ba = new FxBA("jee.light", "jee.light.menucustomclass", this);
            // The sub table is loaded once per class, not once per instance.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // Both branches run class_globals, which replaces tjo with an empty JavaObject. A second
        // Initialize therefore drops the menu item built before it.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", jee.light.menucustomclass.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public JFX _fx = null;
public JavaObject _tjo = null;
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
        // Records the sender, then reports SubNotFound for every name, so no sub is dispatched
        // from here.
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

/**
 * Receives the Action event set up in Initialize and ignores its arguments. For EventName
 * "mnuSave" it calls mnuSave_Action on mModule. If that sub does not exist, the click is silently
 * ignored.
 */
public Object _action_event(String _methodname,Object[] _args) throws Exception{
 //BA.debugLine="If SubExists(mModule, mEventName & \"_Action\") Then";
if (__c.SubExists(ba,_mmodule,_meventname+"_Action")) { 
 //BA.debugLine="CallSub(mModule, mEventName & \"_Action\")";
__c.CallSubNew(ba,_mmodule,_meventname+"_Action");
 };
 return null;
}
/**
 * Adds without checking for duplicates, so the same class name can appear twice. setStyleClass
 * avoids that.
 */
public String  _addstyle(String _s) throws Exception{
 //BA.debugLine="Sub AddStyle(s As String)";
 //BA.debugLine="tjo.RunMethodJO(\"getStyleClass\", Null).RunMethod(\"add\", Array(s))";
_tjo.RunMethodJO("getStyleClass",(Object[])(__c.Null)).RunMethod("add",new Object[]{(Object)(_s)});
 //BA.debugLine="End Sub";
return "";
}
/**
 * Returns the wrapper itself, not a copy, so changes made through it act on this menu item.
 */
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
 //BA.debugLine="Private mModule As Object 'caller";
_mmodule = new Object();
 //BA.debugLine="Private mEventName As String 'EventName";
_meventname = "";
 //BA.debugLine="Private returnEventName As String";
_returneventname = "";
 //BA.debugLine="End Sub";
return "";
}
public anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper  _getcontent() throws Exception{
anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _node = null;
 //BA.debugLine="Public Sub getContent As Node";
 //BA.debugLine="Dim node As Node";
_node = new anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper();
 //BA.debugLine="node = tjo.RunMethod(\"getContent\", Null)";
_node.setObject((javafx.scene.Node)(_tjo.RunMethod("getContent",(Object[])(__c.Null))));
 //BA.debugLine="Return node";
if (true) return _node;
 //BA.debugLine="End Sub";
return null;
}
/**
 * JavaFX stores a disable flag, so enabled is its inverse: isDisable true gives false here.
 */
public boolean  _getenabled() throws Exception{
 //BA.debugLine="Public Sub getEnabled As Boolean";
 //BA.debugLine="Return Not(tjo.RunMethod(\"isDisable\", Null))";
if (true) return !BA.ObjectToBoolean(_tjo.RunMethod("isDisable",(Object[])(__c.Null)));
 //BA.debugLine="End Sub";
return false;
}
/**
 * Returns returnEventName, which is separate from mEventName. Changing it never changes which sub
 * receives Action.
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
 * Content must wrap a node, because its object is passed straight to the CustomMenuItem
 * constructor.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _module,String _eventname,anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _content) throws Exception{
// Must run first, because it runs class_globals, which resets tjo, mModule and mEventName.
// Anything assigned before it would be overwritten.
innerInitialize(_ba);
anywheresoftware.b4j.object.JavaObject _jo = null;
 //BA.debugLine="Public Sub Initialize(Module As Object, EventName As String, Content As Node)";
 //BA.debugLine="Dim jo As JavaObject";
_jo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="mModule = Module";
_mmodule = _module;
 //BA.debugLine="mEventName = EventName";
_meventname = _eventname;
 //BA.debugLine="tjo.InitializeNewInstance(\"javafx.scene.control.CustomMenuItem\", Array(Content))";
_tjo.InitializeNewInstance("javafx.scene.control.CustomMenuItem",new Object[]{(Object)(_content.getObject())});
 //BA.debugLine="Dim jo  As JavaObject = tjo.CreateEvent(\"javafx.event.EventHandler\", \"Action\", Null)";
_jo = new anywheresoftware.b4j.object.JavaObject();
// The item has to exist before the handler is made and attached. The event prefix "Action" is what
// routes clicks to _action_event.
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _tjo.CreateEventFromUI(ba,"javafx.event.EventHandler","Action",__c.Null));
 //BA.debugLine="tjo.RunMethod(\"setOnAction\", Array(jo))";
_tjo.RunMethod("setOnAction",new Object[]{(Object)(_jo.getObject())});
 //BA.debugLine="End Sub";
return "";
}
public boolean  _ishideonclick() throws Exception{
 //BA.debugLine="Public Sub isHideOnClick As Boolean";
 //BA.debugLine="Return tjo.RunMethod(\"isHideOnClick\", Null)";
if (true) return BA.ObjectToBoolean(_tjo.RunMethod("isHideOnClick",(Object[])(__c.Null)));
 //BA.debugLine="End Sub";
return false;
}
/**
 * Removes the matching entry from the style class list. A name that is not present leaves the list
 * unchanged.
 */
public String  _removestyle(String _s) throws Exception{
 //BA.debugLine="Sub RemoveStyle(s As String)";
 //BA.debugLine="tjo.RunMethodJO(\"getStyleClass\", Null).RunMethod(\"remove\", Array(s))";
_tjo.RunMethodJO("getStyleClass",(Object[])(__c.Null)).RunMethod("remove",new Object[]{(Object)(_s)});
 //BA.debugLine="End Sub";
return "";
}
/**
 * Replaces the node shown inside the item and returns Me for chaining.
 */
public jee.light.menucustomclass  _setcontent(anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _node) throws Exception{
 //BA.debugLine="Public Sub setContent(Node As Node) As menucustom";
 //BA.debugLine="tjo.RunMethod(\"setContent\", Array(Node))";
_tjo.RunMethod("setContent",new Object[]{(Object)(_node.getObject())});
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Stores the inverse of e, because JavaFX keeps disable rather than enabled.
 */
public jee.light.menucustomclass  _setenabled(boolean _e) throws Exception{
 //BA.debugLine="Public Sub setEnabled(e As Boolean) As menucustom";
 //BA.debugLine="tjo.RunMethod(\"setDisable\", Array(Not(e)))";
_tjo.RunMethod("setDisable",new Object[]{(Object)(!_e)});
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
public jee.light.menucustomclass  _seteventname(String _s) throws Exception{
 //BA.debugLine="Public Sub setEventName(s As String) As menucustom";
 //BA.debugLine="returnEventName = s";
_returneventname = _s;
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
public jee.light.menucustomclass  _setgraphic(anywheresoftware.b4j.objects.NodeWrapper.ConcreteNodeWrapper _jfxnode) throws Exception{
 //BA.debugLine="Public Sub setGraphic(jfxnode As Node) As menucustom";
 //BA.debugLine="tjo.RunMethod(\"setGraphic\",Array(jfxnode))";
_tjo.RunMethod("setGraphic",new Object[]{(Object)(_jfxnode.getObject())});
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
/**
 * e true always removes "mm-menucustom-hidden". e false adds it only when changeForeground is set.
 * With both false the style class list is left as it was. Every class name is then written to the
 * log.
 */
public jee.light.menucustomclass  _sethideonclick(boolean _e,boolean _changeforeground) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
String _mi = "";
 //BA.debugLine="Public Sub setHideOnClick(e As Boolean, changeForeground As Boolean) As menucustom";
 //BA.debugLine="tjo.RunMethod(\"setHideOnClick\", Array(e))";
_tjo.RunMethod("setHideOnClick",new Object[]{(Object)(_e)});
 //BA.debugLine="If e Then";
if (_e) { 
 //BA.debugLine="RemoveStyle(\"mm-menucustom-hidden\")";
_removestyle("mm-menucustom-hidden");
 }else if(_changeforeground) { 
 //BA.debugLine="AddStyle(\"mm-menucustom-hidden\")";
_addstyle("mm-menucustom-hidden");
 };
 //BA.debugLine="Dim l As List";
_l = new anywheresoftware.b4a.objects.collections.List();
 //BA.debugLine="l = tjo.RunMethodJO(\"getStyleClass\",Null)";
_l = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_tjo.RunMethodJO("getStyleClass",(Object[])(__c.Null)).getObject()));
 //BA.debugLine="For Each mi As String In l";
 {
// Walks the live style class list. An empty list gives limit -1, so the loop body never runs.
final int limit5 = _l.getSize()-1;
for (int index5 = 0;index5 <= limit5 ;index5 = index5 + 1 ){
_mi = BA.ObjectToString(_l.Get(index5));
 //BA.debugLine="Log(mi)";
__c.Log(_mi);
 }
};
 //BA.debugLine="End Sub";
return this;
}
/**
 * Joins keys with "+" and passes the result to KeyCombination.keyCombination. For example,
 * {"Shortcut", "S"} becomes "Shortcut+S".
 */
public jee.light.menucustomclass  _setshortcutkey(String[] _keys) throws Exception{
anywheresoftware.b4j.object.JavaObject _jokeycombination = null;
String _s = "";
int _i = 0;
 //BA.debugLine="Public Sub setShortcutKey(keys() As String) As menucustom";
 //BA.debugLine="Dim jokeycombination As JavaObject";
_jokeycombination = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="jokeycombination.InitializeStatic(\"javafx.scene.input.KeyCombination\")";
_jokeycombination.InitializeStatic("javafx.scene.input.KeyCombination");
 //BA.debugLine="Dim s As String";
_s = "";
 //BA.debugLine="For i = 0 To keys.Length - 1";
{
final int step3 = 1;
final int limit3 = (int) (_keys.length-1);
// Step is fixed at 1, so only the upward test applies. An empty array gives limit -1 and leaves s
// as "".
for (_i = (int) (0) ; (step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3); _i = ((int)(0 + _i + step3)) ) {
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
 * Adds s only if it is absent and never removes other classes. Calling it twice with the same name
 * leaves a single entry.
 */
public jee.light.menucustomclass  _setstyleclass(String _s) throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
int _i = 0;
 //BA.debugLine="Public Sub setStyleClass(s As String) As menucustom";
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
 * Stored as JavaFX user data, which gettag reads back.
 */
public jee.light.menucustomclass  _settag(Object _o) throws Exception{
 //BA.debugLine="Public Sub settag(o As Object) As menucustom";
 //BA.debugLine="tjo.RunMethod(\"setUserData\", Array(o))";
_tjo.RunMethod("setUserData",new Object[]{_o});
 //BA.debugLine="Return Me";
if (true) return this;
 //BA.debugLine="End Sub";
return null;
}
/**
 * Returns "" rather than Me, so unlike the other setters it cannot be chained.
 */
public String  _settext(String _s) throws Exception{
 //BA.debugLine="Public Sub setText(s As String)";
 //BA.debugLine="tjo.RunMethod(\"setText\", Array(s))";
_tjo.RunMethod("setText",new Object[]{(Object)(_s)});
 //BA.debugLine="End Sub";
return "";
}
}
