package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;

import butt.droid.awtRobot.AWTRobot;

import javafx.scene.image.Image;

/**
 * Syncs lights to the screen. Each capturemap key is a light index written as a number; each value
 * is a comma list whose fields 2 to 5 give the capture rectangle's x, y, width and height. The key
 * is parsed as a number to index pixelbuf, lastbrightness and devices.lights, so it must be a
 * whole number inside all three arrays.
 */
public class ambilight {

	public static BA ba = new FxBA("jee.light", "jee.light.ambilight", null);
	

	public static JFX _fx;
		
	public static AWTRobot _awt;
	public static int[] _pixelbuf;
	public static B4XViewWrapper.B4XBitmapWrapper _capture;
	public static ImageViewWrapper.ImageWrapper _resizecapture;
	public static JavaObject _p;
	public static int _pixelcolor;
	public static String[] _capturevalues;
	public static int[] _hsb;
	public static boolean _captureactive;
	public static int _brightmod;
	public static boolean _detectflash;
	public static Map _capturemap;
	public static boolean _nonstop;
	public static int[] _lastbrightness;
	public static int _capturespeed;
	public static int _boost;
	public static LabelWrapper _brightval;
	public static LabelWrapper _boostval;
	public static boolean _blackblue;
	public static LabelWrapper _speedval;
	public static boolean _beta;
	public static Map _colorsmap;
	public static bitmapcreator _bc;
	public static boolean _usepredominant;
	public static main _main;
	public static devices _devices;
	public static watch _watch;



public static void _singlecapture() throws Exception{
ResumableSub_SingleCapture rsub = new ResumableSub_SingleCapture(null);
rsub.resume(ba, null);
}
public static class ResumableSub_SingleCapture extends BA.ResumableSub {
public ResumableSub_SingleCapture(jee.light.ambilight parent) {
this.parent = parent;
}
jee.light.ambilight parent;
StringBuilderWrapper _sb = null;
int _witdth = 0;
int _height = 0;
String _k = "";
int _x = 0;
int _y = 0;
String _c = "";
int _cnt = 0;
int _pixelcount = 0;
int _t = 0;
BA.IterableList group35;
int index35;
int groupLen35;
int step52;
int limit52;
int step65;
int limit65;
int step72;
int limit72;

/**
 * Each Sleep stores the next state and returns, and resume re-enters at that state. That is why
 * loop variables and locals are fields: they must survive across sleeps.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 // Dim sb As StringBuilder
_sb = new StringBuilderWrapper();
 // Dim witdth,height As Int
_witdth = 0;
_height = 0;
 // If Not(captureActive) Then Return
if (true) break;

case 1:
//if
this.state = 6;
// captureActive is read only here and after each full pass plus its captureSpeed sleep. Clearing
// it does not stop a pass already under way.
if (!parent._captureactive) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 6;
return;

case 6:
//C
this.state = 7;
 // sb.Initialize 'initialize string buffer
_sb.Initialize();
 if (true) break;

case 7:
//do
this.state = 9;
 if (true) break;

case 9:
//C
this.state = 10;
 // For Each k As String In capturemap.Keys
if (true) break;

case 10:
//for
this.state = 82;
this.group35 = parent._capturemap.Keys();
this.index35 = 0;
this.groupLen35 = group35.getSize();
this.state = 90;
if (true) break;

// For each light, time the step, read its rectangle and capture that part of the screen. Fields 2
// to 5 must parse as numbers. witdth and height are half the rectangle (200 x 100 gives 100 x 50)
// and are used only by the predominant-colour path.
case 12:
//C
this.state = 13;
 // watch.start
parent._watch._start();
 // captureValues = Regex.Split(",",capturemap.Get(k))
parent._capturevalues = Regex.Split(",",BA.ObjectToString(parent._capturemap.Get((Object)(_k))));
 // awt.ScreenCurrentRectangleSetAsArbitrary(captureValues(2),captureValues(3),captureValues(4),captureValues(5))
parent._awt.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(parent._capturevalues[(int) (2)])),(int) (Double.parseDouble(parent._capturevalues[(int) (3)])),(int) (Double.parseDouble(parent._capturevalues[(int) (4)])),(int) (Double.parseDouble(parent._capturevalues[(int) (5)])));
 // witdth = (captureValues(4) / 2)
_witdth = (int) ((Double.parseDouble(parent._capturevalues[(int) (4)])/(double)2));
 // height = (captureValues(5) / 2)
_height = (int) ((Double.parseDouble(parent._capturevalues[(int) (5)])/(double)2));
 // capture = BytesToImage(awt.ScreenCaptureAsByteArray)
parent._capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(),(Image)(parent._bytestoimage(parent._awt.ScreenCaptureAsByteArray()).getObject()));
 if (true) break;

case 13:
//if
this.state = 40;
if (parent._usepredominant) { 
this.state = 15;
}else {
this.state = 39;
}if (true) break;

// Predominant colour: the half-size image's pixels are counted in colorsmap, keyed by each
// colour's number as text.
case 15:
//C
this.state = 16;
 // bc.initialize(witdth,height)
parent._bc._initialize(ba,_witdth,_height);
 // bc.copyPixelsFromBitmap(capture.Resize(witdth,height,True))
parent._bc._copypixelsfrombitmap(parent._capture.Resize(_witdth,_height,true));
 if (true) break;

case 16:
//for
this.state = 29;
step52 = 1;
limit52 = (int) (_witdth-1);
_x = (int) (1-1);
this.state = 92;
if (true) break;

case 18:
//C
this.state = 19;
 // For y = 0 To (height - 1)
if (true) break;

case 19:
//for
this.state = 28;
step65 = 1;
limit65 = (int) (_height-1);
_y = (int) (1-1);
this.state = 94;
if (true) break;

case 21:
//C
this.state = 22;
 // Dim c As String = ""
_c = "";
 // c = bc.getColor(x,y)
_c = BA.NumberToString(parent._bc._getcolor(_x,_y));
 if (true) break;

case 22:
//if
this.state = 27;
if (parent._colorsmap.ContainsKey((Object)(_c))) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
//C
this.state = 27;
 // Dim cnt As Int = colorsmap.get(c) + 1
_cnt = (int) (BA.ObjectToNumber(parent._colorsmap.Get((Object)(_c)))+1);
 // colorsmap.Put(c,cnt)
parent._colorsmap.Put((Object)(_c),(Object)(_cnt));
 if (true) break;

case 26:
//C
this.state = 27;
 // colorsmap.put(c,1)
parent._colorsmap.Put((Object)(_c),(Object)(1));
 if (true) break;

case 27:
//C
this.state = 95;
;
 if (true) break;

case 28:
//C
this.state = 93;
;
 if (true) break;

case 29:
//C
this.state = 30;
 // Dim pixelcount = 0,t As Int
_pixelcount = (int) (0);
 // pixelcolor = 0
parent._pixelcolor = (int) (0);
 if (true) break;

case 30:
//for
this.state = 37;
step72 = 1;
limit72 = (int) (parent._colorsmap.getSize()-1);
_t = (int) (1-1);
this.state = 96;
if (true) break;

// Keeps the colour with the highest count. The test is strictly greater, so on a tie the colour
// counted first wins; pixels are counted column by column from x = 0.
case 32:
//C
this.state = 33;
 // If colorsmap.GetValueAt(t) > pixelcount Then
if (true) break;

case 33:
//if
this.state = 36;
if (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t))>_pixelcount) { 
this.state = 35;
}if (true) break;

case 35:
//C
this.state = 36;
 // pixelcount = colorsmap.GetValueAt(t)
_pixelcount = (int) (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t)));
 // pixelcolor = colorsmap.GetKeyAt(t)
parent._pixelcolor = (int) (BA.ObjectToNumber(parent._colorsmap.GetKeyAt(_t)));
 if (true) break;

case 36:
//C
this.state = 97;
;
 if (true) break;

// Cleared after each light so counts never carry over into the next rectangle.
case 37:
//C
this.state = 40;
 // colorsmap.Clear
parent._colorsmap.Clear();
 if (true) break;

// Otherwise the capture is scaled to one smoothed pixel, which gives a single colour for the whole
// rectangle.
case 39:
//C
this.state = 40;
 // resizeCapture = capture.Resize(1,1,True)
parent._resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(),(Image)(parent._capture.Resize((int) (1),(int) (1),true).getObject()));
 // pixelcolor = resizeCapture.GetPixel(0,0)
parent._pixelcolor = parent._resizecapture.GetPixel((int) (0),(int) (0));
 if (true) break;

case 40:
//if
this.state = 81;
// an unchanged colour is skipped unless nonstop is set
if ((parent._pixelbuf[(int) (Double.parseDouble(_k))]==parent._pixelcolor) && !parent._nonstop) { 
this.state = 80;
}else {
this.state = 42;
}if (true) break;

// JavaFX gives hue in degrees (0 to 360) and saturation and brightness from 0 to 1. The last two
// are scaled to 0 to 100 and truncated, so 0.456 becomes 45.
case 42:
//C
this.state = 43;
 // p = fx.Colors.From32Bit(pixelcolor)
parent._p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),parent._fx.Colors.From32Bit(parent._pixelcolor));
 // hsb(0) = p.RunMethod("getHue",Null)
parent._hsb[(int) (0)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getHue",(Object[])(Common.Null))));
 // hsb(1) = p.RunMethod("getSaturation",Null) * 100
parent._hsb[(int) (1)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getSaturation",(Object[])(Common.Null)))*100);
 // hsb(2) = p.RunMethod("getBrightness",Null) * 100
parent._hsb[(int) (2)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getBrightness",(Object[])(Common.Null)))*100);
 if (true) break;

case 43:
//if
this.state = 48;
// A boost of 0 or more pulls saturation toward 100 as s - s*b/100 + b. For example, s = 40 and b =
// 50 gives 40 - 20 + 50 = 70, and b = 100 always gives 100. A negative boost scales saturation
// down instead: s = 40 and b = -50 gives 20.
if (parent._boost>=0) { 
this.state = 45;
}else {
this.state = 47;
}if (true) break;

case 45:
//C
this.state = 48;
 // hsb(1) = ((hsb(1) - ((boost / 100) * hsb(1))) + boost)
parent._hsb[(int) (1)] = (int) ((parent._hsb[(int) (1)]-(((double)(parent._boost/(double)100)*parent._hsb[(int) (1)])))+parent._boost);
 if (true) break;

case 47:
//C
this.state = 48;
 // hsb(1) = hsb(1) + ((boost / 100) * hsb(1))
parent._hsb[(int) (1)] = (int) (parent._hsb[(int) (1)]+((double)(parent._boost/(double)100)*parent._hsb[(int) (1)]));
 if (true) break;

case 48:
//if
this.state = 55;
// Flash detection: a brightness jump of more than 20 points over this light's last reading sets it
// to full white with no transition, waits 50 ms and then restores hue and saturation.
// lastbrightness is written only on this path.
if (parent._detectflash) { 
this.state = 50;
}if (true) break;

case 50:
//C
this.state = 51;
 if (true) break;

case 51:
//if
this.state = 54;
if (parent._hsb[(int) (2)]>(int) (parent._lastbrightness[(int) (Double.parseDouble(_k))]+20)) { 
this.state = 53;
}if (true) break;

case 53:
//C
this.state = 54;
 // devices.lights(k).setbrightness(100,0)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setbrightness((int) (100),(int) (0));
 // devices.lights(k).setRGB(0xFFFFFF,0)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setrgb((int) (16777215),(int) (0));
 // Sleep(50)
Common.Sleep(ba,this,(int) (50));
this.state = 98;
return;

case 54:
//C
this.state = 55;
 // lastbrightness(k) = hsb(2)
parent._lastbrightness[(int) (Double.parseDouble(_k))] = parent._hsb[(int) (2)];
 if (true) break;

case 55:
//if
this.state = 78;
// Zero brightness is never sent as 0. The light is held at brightness 1, either as RGB value 1
// (blue channel only) when blackblue is set, or with the captured hue and saturation.
if (parent._hsb[(int) (2)]==0) { 
this.state = 57;
}else {
this.state = 71;
}if (true) break;

case 57:
//C
this.state = 58;
 if (true) break;

case 58:
//if
this.state = 69;
if (parent._blackblue) { 
this.state = 60;
}else {
this.state = 62;
}if (true) break;

case 60:
//C
this.state = 69;
 // devices.lights(k).setbrightness(1,0)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setbrightness((int) (1),(int) (0));
 // devices.lights(k).setRGB(1,captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setrgb((int) (1),parent._capturespeed);
 if (true) break;

case 62:
//C
this.state = 63;
 if (true) break;

case 63:
//if
this.state = 68;
if (parent._beta) { 
this.state = 65;
}else {
this.state = 67;
}if (true) break;

case 65:
//C
this.state = 68;
 // devices.lights(k).setHSV(hsb(0),hsb(1),1,captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._sethsv(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (1),parent._capturespeed);
 if (true) break;

case 67:
//C
this.state = 68;
 // devices.lights(k).setbrightness(1,captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setbrightness((int) (1),parent._capturespeed);
 // devices.lights(k).setHS(hsb(0),hsb(1),captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 68:
//C
this.state = 69;
;
 if (true) break;

case 69:
//C
this.state = 78;
;
 if (true) break;

case 71:
//C
this.state = 72;
 if (true) break;

case 72:
//if
this.state = 77;
if (parent._beta) { 
this.state = 74;
}else {
this.state = 76;
}if (true) break;

// Brightness is scaled by brightmod percent, so a brightness of 80 at brightmod 50 gives 40.
case 74:
//C
this.state = 77;
 // devices.lights(k).setHSV(hsb(0),hsb(1),hsb(2) * (brightmod / 100),captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._sethsv(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (parent._hsb[(int) (2)]*((double)(parent._brightmod/(double)100))),parent._capturespeed);
 if (true) break;

case 76:
//C
this.state = 77;
 // devices.lights(k).setbrightness(hsb(2) * (brightmod / 100),captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._setbrightness((int) (parent._hsb[(int) (2)]*((double)(parent._brightmod/(double)100))),parent._capturespeed);
 // devices.lights(k).setHS(hsb(0),hsb(1),captureSpeed)
parent._devices._lights[(int) (Double.parseDouble(_k))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 77:
//C
this.state = 78;
;
 if (true) break;

// Stored so the next pass can skip this light while its colour stays the same.
case 78:
//C
this.state = 81;
 // pixelbuf(k) = pixelcolor
parent._pixelbuf[(int) (Double.parseDouble(_k))] = parent._pixelcolor;
 if (true) break;

case 80:
//C
this.state = 81;
 if (true) break;

// Sleep(0) between lights yields to the message loop during a long pass.
case 81:
//C
this.state = 91;
 // main.writestatus(watch.Stop(""))
parent._main._writestatus(parent._watch._stop(""));
 // Sleep(0)
Common.Sleep(ba,this,(int) (0));
this.state = 99;
return;

// After all lights, wait captureSpeed ms before the next pass. The same value is the transition
// time sent to the lights.
case 82:
//C
this.state = 83;
 // Sleep(captureSpeed)
Common.Sleep(ba,this,parent._capturespeed);
this.state = 100;
return;

case 83:
//if
this.state = 88;
if (!parent._captureactive) { 
this.state = 85;
}if (true) break;

case 85:
//C
this.state = 88;
this.state = 89;
if (true) break;

case 88:
//C
 // Loop
this.state = 7;
if (true) break;

case 89:
//C
this.state = -1;
;
 if (true) break;

case 90:
//for
this.state = 82;
if (index35 < groupLen35) {
this.state = 12;
_k = BA.ObjectToString(group35.Get(index35));}
if (true) break;

case 91:
//C
this.state = 90;
index35++;
if (true) break;

case 92:
//C
this.state = 29;
if ((step52 > 0 && _x <= limit52) || (step52 < 0 && _x >= limit52)) this.state = 18;
if (true) break;

case 93:
//C
this.state = 92;
_x = ((int)(0 + _x + step52)) ;
if (true) break;

case 94:
//C
this.state = 28;
if ((step65 > 0 && _y <= limit65) || (step65 < 0 && _y >= limit65)) this.state = 21;
if (true) break;

case 95:
//C
this.state = 94;
_y = ((int)(0 + _y + step65)) ;
if (true) break;

case 96:
//C
this.state = 37;
if ((step72 > 0 && _t <= limit72) || (step72 < 0 && _t >= limit72)) this.state = 32;
if (true) break;

case 97:
//C
this.state = 96;
_t = ((int)(0 + _t + step72)) ;
if (true) break;

case 98:
//C
this.state = 54;
// after the flash, go back to the captured hue and saturation
devices._lights[(int) (Double.parseDouble(_k))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (50));
if (true) break;

case 99:
//C
this.state = 91;
;
 if (true) break;

case 100:
//C
this.state = 83;
;
 if (true) break;
            }
        }
    }
}
/**
 * The label shows value - 100, rounded to a whole number, so a slider at 100 reads "0 %" and one
 * at 150 reads "50 %".
 */
public static String  _sliderboost_valuechange(double _value) throws Exception{
double _f = 0;
 // Private Sub Sliderboost_ValueChange(value As Double)
 // Dim f As Double = NumberFormat(value - 100,0,0)
_f = (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_value-100,(int) (0),(int) (0))));
 // boostval.Text = f & " %"
_boostval.setText(BA.NumberToString(_f)+" %");
return "";
}
/**
 * Shows the slider value rounded to a whole percent.
 */
public static String  _sliderbright_valuechange(double _value) throws Exception{
double _f = 0;
 // Private Sub Sliderbright_ValueChange(Value As Double)
 // Dim f As Double = NumberFormat(Value,0,0)
_f = (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_value,(int) (0),(int) (0))));
 // brightval.Text = f & "%"
_brightval.setText(BA.NumberToString(_f)+"%");
return "";
}
/**
 * Shows the slider value rounded to whole milliseconds.
 */
public static String  _sliderspeed_valuechange(double _value) throws Exception{
double _f = 0;
 // Private Sub Sliderspeed_ValueChange(value As Double)
 // Dim f As Double = NumberFormat(value,0,0)
_f = (double)(Double.parseDouble(anywheresoftware.b4a.keywords.Common.NumberFormat(_value,(int) (0),(int) (0))));
 // speedval.Text = f & " ms"
_speedval.setText(BA.NumberToString(_f)+" ms");
return "";
}
}
