package jee.light;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;

/**
 * Custom view: an HSV colour picker drawn on two canvases inside the designer's base pane. The
 * field on the left picks hue (x) and saturation (y); the bar on the right picks the value.
 * Picking raises <EventName>_ColorChanged(argb) and the mouse events on the callback module.
 */
public class hsvcolorpicker extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    public static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new FxBA("jee.light", "jee.light.hsvcolorpicker", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", jee.light.hsvcolorpicker.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public Common __c = null;
public Object _mcallback = null;
public String _meventname = "";
public javafx.scene.layout.Pane _mbase = null;
public Canvas _cvsfield = null;
public Canvas _cvsbar = null;
public double _hue = 0;
public double _sat = 0;
public double _value = 0;
public int _alpha = 0;
public static final double _barwidth = 20;
public static final double _gap = 8;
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

public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
_mcallback = new Object();
_meventname = "";
_mbase = null;
_cvsfield = null;
_cvsbar = null;
_hue = 0;
_sat = 0;
_value = 1;
_alpha = 255;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize (Callback As Object, EventName As String)";
_mcallback = _callback;
_meventname = _eventname;
return "";
}
public String  _designercreateview(Object _base,anywheresoftware.b4j.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
 //BA.debugLine="Public Sub DesignerCreateView (Base As Object, Lbl As Label, Props As Map)";
_mbase = (javafx.scene.layout.Pane) _base;
_cvsfield = new Canvas();
_cvsbar = new Canvas();
_mbase.getChildren().addAll(_cvsfield, _cvsbar);
for (Canvas _c : new Canvas[] {_cvsfield, _cvsbar}) {
final Canvas _cv = _c;
_cv.addEventHandler(MouseEvent.ANY, e -> ba.raiseEvent(_cv, "cvs_mouse", e));
}
_mbase.widthProperty().addListener((o, a, b) -> _layout());
_mbase.heightProperty().addListener((o, a, b) -> _layout());
_layout();
return "";
}
/**
 * Sizes the canvases from the base (its pref size until it has been laid out) and redraws.
 */
public String  _layout() {
double _w = _mbase.getWidth() > 0 ? _mbase.getWidth() : _mbase.getPrefWidth();
double _h = _mbase.getHeight() > 0 ? _mbase.getHeight() : _mbase.getPrefHeight();
if (_w <= _barwidth + _gap || _h <= 0) { 
_w = 200; _h = 200;};
_cvsfield.setWidth(_w - _barwidth - _gap);
_cvsfield.setHeight(_h);
_cvsbar.setLayoutX(_w - _barwidth);
_cvsbar.setWidth(_barwidth);
_cvsbar.setHeight(_h);
_draw();
return "";
}
public String  _draw() {
if (_cvsfield == null) { 
return "";};
double _w = _cvsfield.getWidth(), _h = _cvsfield.getHeight();
GraphicsContext _g = _cvsfield.getGraphicsContext2D();
Stop[] _hues = new Stop[7];
for (int _i = 0; _i < 7; _i++) { 
_hues[_i] = new Stop(_i / 6.0, Color.hsb(_i * 60, 1, 1));}
_g.setFill(new LinearGradient(0, 0, 1, 0, true, CycleMethod.NO_CYCLE, _hues));
_g.fillRect(0, 0, _w, _h);
// Blending towards white from top to bottom gives saturation 1 at the top and 0 at the bottom.
_g.setFill(new LinearGradient(0, 0, 0, 1, true, CycleMethod.NO_CYCLE, new Stop(0, Color.rgb(255, 255, 255, 0)), new Stop(1, Color.WHITE)));
_g.fillRect(0, 0, _w, _h);
_g.setStroke(_value > 0.5 ? Color.BLACK : Color.WHITE);
_g.setLineWidth(2);
_g.strokeOval(_hue / 360 * _w - 5, (1 - _sat) * _h - 5, 10, 10);
GraphicsContext _b = _cvsbar.getGraphicsContext2D();
double _bh = _cvsbar.getHeight();
_b.setFill(new LinearGradient(0, 0, 0, 1, true, CycleMethod.NO_CYCLE, new Stop(0, Color.hsb(_hue, _sat, 1)), new Stop(1, Color.BLACK)));
_b.fillRect(0, 0, _barwidth, _bh);
_b.setStroke(_value > 0.5 ? Color.BLACK : Color.WHITE);
_b.setLineWidth(2);
_b.strokeRect(1, (1 - _value) * _bh - 2, _barwidth - 2, 4);
return "";
}
/**
 * Press and drag pick the colour (the field sets hue and saturation, the bar the value) and raise
 * ColorChanged; pressed, released and clicked are passed on as MouseEventWrappers.
 */
public String  _cvs_mouse(MouseEvent _e) throws Exception{
javafx.event.EventType<? extends MouseEvent> _t = _e.getEventType();
if (_t == MouseEvent.MOUSE_PRESSED || _t == MouseEvent.MOUSE_DRAGGED) { 
Canvas _c = (Canvas) _e.getSource();
double _y = Math.max(0, Math.min(1, _e.getY() / _c.getHeight()));
if (_c == _cvsfield) { 
_hue = Math.min(359, Math.max(0, _e.getX() / _c.getWidth()) * 360);
_sat = 1 - _y;
 }else {
_value = 1 - _y;
 };
_draw();
__c.CallSubNew2(ba,_mcallback,_meventname+"_ColorChanged",(Object)(_getargb()));
 };
String _name = _t == MouseEvent.MOUSE_PRESSED ? "_MousePressed" : _t == MouseEvent.MOUSE_RELEASED ? "_MouseReleased" : _t == MouseEvent.MOUSE_CLICKED ? "_MouseClicked" : null;
if (_name != null) { 
anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper _ew = new anywheresoftware.b4j.objects.NodeWrapper.MouseEventWrapper();
_ew.setObject(_e);
__c.CallSubNew2(ba,_mcallback,_meventname+_name,(Object)(_ew));
 };
return "";
}
public int  _getargb() {
Color _c = Color.hsb(_hue, _sat, _value);
return (_alpha << 24) | ((int) Math.round(_c.getRed() * 255) << 16) | ((int) Math.round(_c.getGreen() * 255) << 8) | (int) Math.round(_c.getBlue() * 255);
}
/**
 * {hue 0-360, saturation 0-1, value 0-1, alpha 0-255}.
 */
public Object[]  _getselectedhsvcolor() throws Exception{
if (true) return new Object[] {_hue, _sat, _value, _alpha};
return null;
}
/**
 * Takes {hue, saturation, value, alpha} as Numbers or numeric Strings. A saturation or value above
 * 1 is a percentage (the bulb's reply in devices._yee_response) and is divided by 100. It only
 * redraws and raises no ColorChanged: both callers already hold the colour they set.
 */
public String  _setselectedhsvcolor(Object[] _hsv) throws Exception{
 //BA.debugLine="Public Sub setSelectedHSVColor(hsv() As Object)";
double _s = BA.ObjectToNumber(_hsv[1]), _v = BA.ObjectToNumber(_hsv[2]);
_hue = Math.max(0, Math.min(360, BA.ObjectToNumber(_hsv[0])));
_sat = Math.max(0, Math.min(1, _s > 1 ? _s / 100 : _s));
_value = Math.max(0, Math.min(1, _v > 1 ? _v / 100 : _v));
_alpha = (int) BA.ObjectToNumber(_hsv[3]);
_draw();
return "";
}
}
