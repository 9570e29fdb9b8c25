/*
 * Backs a class instance whose only work is the standard setup: _initialize hands the caller's BA
 * to innerInitialize, which builds this instance's own FxBA, fills its sub table and then runs the
 * class globals. The sub table is loaded once and kept in the static htSubs, so later instances
 * reuse it. callSub records the sender and dispatches nothing.
 */
package jee.light;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class apifilter extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Setup only happens when this instance has no BA yet; a second _initialize call skips it
        // and goes straight to running the class globals again.
        if (ba == null) {
            ba = new FxBA("jee.light", "jee.light.apifilter", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        // In shell mode the globals sub is called by reflection; otherwise the event is raised
        // through the BA.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", jee.light.apifilter.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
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
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
