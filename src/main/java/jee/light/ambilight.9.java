package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;

import butt.droid.awtRobot.AWTRobot;

public class ambilight {
    public static BA ba;
    static {
        ba = new FxBA("jee.light", "jee.light.ambilight", null);
    }
    public static JFX _fx;
    public static AWTRobot _awt;
    public static B4XViewWrapper.B4XBitmapWrapper _capture;
    public static ImageViewWrapper.ImageWrapper _resizecapture;
    public static JavaObject _p;
    public static int _pixelcolor;
    public static String[] _capturevalues;
    public static int[] _hsb;
    public static boolean _captureactive;
    public static int _brightmod;
    public static boolean _detectflash;
    public static boolean _nonstop;
    public static int _capturespeed;
    public static int _boost;
    public static boolean _blackblue;
    public static boolean _beta;
    public static Map _colorsmap;
    public static bitmapcreator _bc;
    public static boolean _usepredominant;
    public static devices _devices;

public static void  _thread6(String _id,Map _capturem) throws Exception{
new ResumableSub_thread6(null,_id,_capturem).resume(ba, null);
}
// Capture loop for one light: samples the configured screen region and sends its color to the light
// until capture is switched off.
public static class ResumableSub_thread5 extends BA.ResumableSub {
public ResumableSub_thread5(jee.light.ambilight parent,String _id,Map _capturem) {
// parent may be null; every field read through it is static, so these accesses still resolve
this.parent = parent;
this._id = _id;
this._capturem = _capturem;
}
jee.light.ambilight parent;
String _id;
Map _capturem;
int _pixelbuf0 = 0;
int _lastbrightness0 = 0;
int _x = 0;
int _y = 0;
String _c = "";
int _cnt = 0;
int _pixelcount = 0;
int _t = 0;
int step21;
int limit21;
int step22;
int limit22;
int step35;
int limit35;

@Override
public void resume(BA ba, Object[] result) throws Exception{
while (true) {
try {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
// only the last color and last brightness belong to this loop; everything reached through parent
// is class-level and rebuilt here
parent._awt = new butt.droid.awtRobot.AWTRobot();
parent._capture = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
parent._resizecapture = new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper();
parent._p = new anywheresoftware.b4j.object.JavaObject();
parent._pixelcolor = (int) (0);
parent._capturevalues = new String[(int) (0)];
java.util.Arrays.fill(parent._capturevalues,"");
parent._hsb = new int[(int) (3)];
_pixelbuf0 = (int) (0);
_lastbrightness0 = (int) (0);
parent._colorsmap = new anywheresoftware.b4a.objects.collections.Map();
parent._bc = new jee.light.bitmapcreator();
parent._colorsmap.Initialize();
// capture values: comma separated, entries 2 to 5 hold the screen rectangle
parent._capturevalues = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_capturem.Get((Object)(_id))));
// runs while no catch state is set, so fewer than six entries or a non-numeric one ends the loop
// with the exception instead of logging it
parent._awt.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(parent._capturevalues[(int) (2)])),(int) (Double.parseDouble(parent._capturevalues[(int) (3)])),(int) (Double.parseDouble(parent._capturevalues[(int) (4)])),(int) (Double.parseDouble(parent._capturevalues[(int) (5)])));
if (true) break;

case 1:
this.state = 85;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 78;
// from here to the end of the frame any exception is logged at state 77 and the loop carries on
this.catchState = 77;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 77;
parent._capture = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (javafx.scene.image.Image)(parent._bytestoimage(parent._awt.ScreenCaptureAsByteArray()).getObject())));
 if (true) break;

case 7:
// predominant color counts the pixels of each color, otherwise the capture is scaled down to one pixel
this.state = 34;
if (parent._usepredominant) { 
this.state = 9;
;}else {
this.state = 33;
}if (true) break;

case 9:
this.state = 10;
// sized from entries 2 and 3, the same values passed first to the capture rectangle
parent._bc._initialize(ba,(int) (Double.parseDouble(parent._capturevalues[(int) (2)])),(int) (Double.parseDouble(parent._capturevalues[(int) (3)])));
parent._bc._copypixelsfrombitmap(parent._capture);
if (true) break;

case 10:
this.state = 23;
step21 = 1;
// limits are width-1 and height-1, so each pixel is counted once; an empty bitmap leaves the map
// empty
limit21 = (int) (parent._bc._mwidth-1);
_x = (int) (0) ;
this.state = 86;
if (true) break;

case 12:
this.state = 13;
 if (true) break;

case 13:
this.state = 22;
step22 = 1;
limit22 = (int) (parent._bc._mheight-1);
_y = (int) (0) ;
this.state = 88;
if (true) break;

case 15:
this.state = 16;
_c = "";
// the color is keyed by its number text and turned back into a number when the winner is read
_c = BA.NumberToString(parent._bc._getcolor(_x,_y));
 if (true) break;

case 16:
this.state = 21;
if (parent._colorsmap.ContainsKey((Object)(_c))) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_cnt = (int) (BA.ObjectToNumber(parent._colorsmap.Get((Object)(_c)))+1);
parent._colorsmap.Put((Object)(_c),(Object)(_cnt));
 if (true) break;

case 20:
this.state = 21;
parent._colorsmap.Put((Object)(_c),(Object)(1));
 if (true) break;

case 21:
this.state = 89;
if (true) break;

case 88:
this.state = 22;
if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
if (true) break;

case 89:
this.state = 88;
_y = _y + step22 ;
 if (true) break;

case 22:
this.state = 87;
 if (true) break;

case 23:
this.state = 24;
_pixelcount = (int) (0);
parent._pixelcolor = (int) (0);
if (true) break;

case 24:
this.state = 31;
step35 = 1;
limit35 = (int) (parent._colorsmap.getSize()-1);
_t = (int) (0) ;
this.state = 90;
if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
this.state = 30;
// strict comparison, so on a tie the entry met first in map order is kept; with an empty map the
// color stays 0
if (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t))>_pixelcount) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
_pixelcount = (int) (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t)));
parent._pixelcolor = (int) (BA.ObjectToNumber(parent._colorsmap.GetKeyAt(_t)));
 if (true) break;

case 30:
this.state = 91;
if (true) break;

case 90:
this.state = 31;
if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
if (true) break;

case 91:
this.state = 90;
_t = _t + step35 ;
 if (true) break;

case 31:
this.state = 34;
// cleared every frame so counts never carry over into the next capture
parent._colorsmap.Clear();
 if (true) break;

case 33:
this.state = 34;
parent._resizecapture = (anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper(), (javafx.scene.image.Image)(parent._capture.Resize((int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.True).getObject())));
// the single pixel left after scaling stands for the whole region
parent._pixelcolor = parent._resizecapture.GetPixel((int) (0),(int) (0));
 if (true) break;

case 34:
// the light is only updated when the color changed, unless nonstop is set
this.state = 75;
// the last color starts at 0, so a first frame of color 0 is not sent unless nonstop is set
if (_pixelbuf0==parent._pixelcolor && !parent._nonstop) { 
this.state = 74;
}else {
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
parent._p = (anywheresoftware.b4j.object.JavaObject)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), parent._fx.Colors.From32Bit(parent._pixelcolor)));
// hue is whole degrees 0 to 360; saturation and brightness are scaled from 0..1 to 0..100 and
// truncated, e.g. 0.456 gives 45
parent._hsb[(int) (0)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getHue",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
parent._hsb[(int) (1)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getSaturation",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
parent._hsb[(int) (2)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getBrightness",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
 if (true) break;

case 37:
this.state = 42;
if (parent._boost>=0) { 
this.state = 39;
}else {
this.state = 41;
}if (true) break;

case 39:
this.state = 42;
// moves saturation toward 100 by boost percent of the remaining gap, e.g. 40 with boost 50 gives
// 40 - 20 + 50 = 70, and boost 100 always gives 100
parent._hsb[(int) (1)] = (int) (parent._hsb[(int) (1)]-(parent._hsb[(int) (1)]*(parent._boost/(double)100))+parent._boost);
 if (true) break;

case 41:
this.state = 42;
// negative boost shrinks saturation in proportion, e.g. 40 with boost -25 gives 30, and -100 gives
// 0
parent._hsb[(int) (1)] = (int) (parent._hsb[(int) (1)]+(parent._hsb[(int) (1)]*(parent._boost/(double)100)));
 if (true) break;

case 42:
this.state = 49;
if (parent._detectflash) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
if (true) break;

case 45:
// a sudden rise in brightness flashes the light white
this.state = 48;
// needs a rise of more than 20 points; the reference starts at 0, so the first frame above 20
// already flashes
if (parent._hsb[(int) (2)]>_lastbrightness0+20) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (100),(int) (0));
// white at full brightness with no transition, held for 50 ms, then the captured hue and
// saturation return over 50 ms
parent._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (16777215),(int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (50));
this.state = 92;
return;
case 92:
this.state = 48;
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (50));
 if (true) break;

case 48:
this.state = 49;
// only updated while flash detection is on, so after switching it on the first comparison uses an
// older brightness
_lastbrightness0 = parent._hsb[(int) (2)];
 if (true) break;

case 49:
this.state = 72;
// pure black sends brightness 1 instead of 0
if (parent._hsb[(int) (2)]==0) { 
this.state = 51;
}else {
this.state = 65;
}if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
this.state = 63;
if (parent._blackblue) { 
this.state = 54;
}else {
this.state = 56;
}if (true) break;

case 54:
this.state = 63;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),(int) (0));
parent._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (1),parent._capturespeed);
if (true) break;

case 56:
this.state = 57;
if (true) break;

case 57:
this.state = 62;
if (parent._beta) { 
this.state = 59;
}else {
this.state = 61;
}if (true) break;

case 59:
this.state = 62;
parent._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (1),parent._capturespeed);
 if (true) break;

case 61:
this.state = 62;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),parent._capturespeed);
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 62:
this.state = 63;
 if (true) break;

case 63:
this.state = 72;
 if (true) break;

case 65:
this.state = 66;
if (true) break;

case 66:
this.state = 71;
if (parent._beta) { 
this.state = 68;
}else {
this.state = 70;
}if (true) break;

case 68:
this.state = 71;
// brightness is scaled by brightmod percent, e.g. 80 with brightmod 50 gives 40; the result is
// truncated and not clamped here
parent._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (parent._hsb[(int) (2)]*(parent._brightmod/(double)100)),parent._capturespeed);
 if (true) break;

case 70:
this.state = 71;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (parent._hsb[(int) (2)]*(parent._brightmod/(double)100)),parent._capturespeed);
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 71:
this.state = 72;
 if (true) break;

case 72:
this.state = 75;
// stored only after the light was sent, so a frame that failed part way is sent again even if the
// color has not changed
_pixelbuf0 = parent._pixelcolor;
 if (true) break;

case 74:
this.state = 75;
 if (true) break;

case 75:
this.state = 78;
// capturespeed is both the pause between frames and the transition length passed to the light
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,parent._capturespeed);
this.state = 93;
return;
case 93:
this.state = 78;
 if (true) break;

case 77:
this.state = 78;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 if (true) break;

case 78:
this.state = 79;
this.catchState = 0;
// hands control back to the message loop on every iteration, including after a logged exception
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 94;
return;
case 94:
this.state = 79;
if (true) break;

case 79:
this.state = 84;
// checked only at the end of an iteration, so the frame in progress still reaches the light after
// capture is switched off
if (parent._captureactive==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 81;
}if (true) break;

case 81:
this.state = 84;
this.state = 85;
if (true) break;

case 84:
this.state = 1;
 if (true) break;

case 85:
this.state = -1;
 if (true) break;

case 86:
this.state = 23;
if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
if (true) break;

case 87:
this.state = 86;
_x = ((int)(0 + _x + step21)) ;
if (true) break;

default:
break;
}
} catch (Exception e) {
if (this.catchState == 0) throw e;
this.state = this.catchState;
ba.setLastException(e);
}
}
}
}
}
