package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;

public class ambilight {
	public static BA ba = new FxBA("jee.light", "jee.light.ambilight", null);
	public static JFX _fx;
	public static butt.droid.awtRobot.AWTRobot _awt;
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
	public static anywheresoftware.b4a.objects.collections.Map _colorsmap;
	public static jee.light.bitmapcreator _bc;
	public static boolean _usepredominant;
	public static jee.light.devices _devices;
	public static void  _thread5(String _id,anywheresoftware.b4a.objects.collections.Map _capturem) throws Exception{
new ResumableSub_thread5(null,_id,_capturem).resume(ba, null);
}
/**
 * Resumable loop for one light: each case is a step, and each Sleep returns and later resumes at
 * the state set just before it. Shared static fields are re-created on every start.
 */
public static class ResumableSub_thread4 extends BA.ResumableSub {
public ResumableSub_thread4(jee.light.ambilight parent,String _id,anywheresoftware.b4a.objects.collections.Map _capturem) {
this.parent = parent;
this._id = _id;
this._capturem = _capturem;
}
jee.light.ambilight parent;
String _id;
anywheresoftware.b4a.objects.collections.Map _capturem;
int _pixelbuf0 = 0;
int _lastbrightness0 = 0;
int _x = 0;
int _y = 0;
int _t = 0;
String _c = "";
int _cnt = 0;
int _pixelcount = 0;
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
ambilight._awt = new butt.droid.awtRobot.AWTRobot();
ambilight._capture = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
ambilight._resizecapture = new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper();
ambilight._p = new anywheresoftware.b4j.object.JavaObject();
ambilight._pixelcolor = (int) (0);
ambilight._capturevalues = new String[(int) (0)];
java.util.Arrays.fill(ambilight._capturevalues,"");
ambilight._hsb = new int[(int) (3)];
_pixelbuf0 = (int) 0;
_lastbrightness0 = (int) 0;
ambilight._colorsmap = new anywheresoftware.b4a.objects.collections.Map();
ambilight._bc = new jee.light.bitmapcreator();
ambilight._colorsmap.Initialize();
// The map entry for the id must be a comma list with at least six numeric fields. This runs before
// the try, so a malformed entry throws out of the sub.
ambilight._capturevalues = anywheresoftware.b4a.keywords.Common.Regex.Split(",",BA.ObjectToString(_capturem.Get((Object)(_id))));
// capture values 2..5 describe the screen rectangle to capture
ambilight._awt.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(ambilight._capturevalues[(int) (2)])),(int) (Double.parseDouble(ambilight._capturevalues[(int) (3)])),(int) (Double.parseDouble(ambilight._capturevalues[(int) (4)])),(int) (Double.parseDouble(ambilight._capturevalues[(int) (5)])));
if (true) break;

case 1:
//do while
this.state = 85;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//try
this.state = 78;
// From here on, an exception in a frame is logged at state 77 and the loop goes on with the next
// frame.
this.catchState = 77;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 77;
ambilight._capture = (anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper(), (javafx.scene.image.Image)(ambilight._bytestoimage(ambilight._awt.ScreenCaptureAsByteArray()).getObject())));
 if (true) break;

case 7:
//if
this.state = 34;
if (ambilight._usepredominant) { 
this.state = 9;
}else {
this.state = 33;
}if (true) break;

case 9:
this.state = 10;
// Sized from fields 2 and 3, the same first two values given to the capture rectangle.
ambilight._bc._initialize(ba,(int) (Double.parseDouble(ambilight._capturevalues[(int) (2)])),(int) (Double.parseDouble(ambilight._capturevalues[(int) (3)])));
ambilight._bc._copypixelsfrombitmap(ambilight._capture);
 if (true) break;

case 10:
//for
this.state = 23;
step21 = 1;
limit21 = (int) (ambilight._bc._mwidth-1);
_x = (int) (0) ;
this.state = 86;
if (true) break;

case 12:
this.state = 13;
if (true) break;

case 13:
//for
this.state = 22;
step22 = 1;
limit22 = (int) (ambilight._bc._mheight-1);
_y = (int) (0) ;
this.state = 88;
if (true) break;

case 15:
this.state = 16;
_c = "";
// Colors are keyed as strings and parsed back to numbers when the winner is picked.
_c = BA.NumberToString(ambilight._bc._getcolor(_x,_y));
if (true) break;

case 16:
//if
// count how often each color occurs in the capture
this.state = 21;
if (ambilight._colorsmap.ContainsKey((Object)(_c))) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
_cnt = (int) (BA.ObjectToNumber(ambilight._colorsmap.Get((Object)(_c)))+1);
ambilight._colorsmap.Put((Object)(_c),(Object)(_cnt));
 if (true) break;

case 20:
this.state = 21;
ambilight._colorsmap.Put((Object)(_c),(Object)(1));
 if (true) break;

case 21:
this.state = 89;
 if (true) break;

case 22:
this.state = 87;
 if (true) break;

case 23:
this.state = 24;
_pixelcount = (int) (0);
ambilight._pixelcolor = (int) (0);
if (true) break;

case 24:
//for
this.state = 31;
step35 = 1;
limit35 = (int) (ambilight._colorsmap.getSize()-1);
_t = (int) (0) ;
this.state = 90;
if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
//if
// keep the most frequent color
this.state = 30;
// Strictly greater, so on a tie the earlier map entry is kept.
if (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt(_t))>_pixelcount) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 30;
_pixelcount = (int) (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt(_t)));
ambilight._pixelcolor = (int) (BA.ObjectToNumber(ambilight._colorsmap.GetKeyAt(_t)));
 if (true) break;

case 30:
this.state = 91;
 if (true) break;

case 31:
this.state = 34;
// Cleared so counts from one frame never carry into the next.
ambilight._colorsmap.Clear();
 if (true) break;

case 33:
this.state = 34;
// average color: scale the capture down to a single pixel
ambilight._resizecapture = (anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.objects.ImageViewWrapper.ImageWrapper(), (javafx.scene.image.Image)(ambilight._capture.Resize((int) (1),(int) (1),anywheresoftware.b4a.keywords.Common.True).getObject())));
ambilight._pixelcolor = ambilight._resizecapture.GetPixel((int) (0),(int) (0));
 if (true) break;

case 34:
//if
// update the light only when the color changed, unless nonstop is set
this.state = 75;
// _pixelbuf0 starts at 0, so any nonzero first color is sent.
if (_pixelbuf0!=ambilight._pixelcolor || ambilight._nonstop==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
ambilight._p = (anywheresoftware.b4j.object.JavaObject) (anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), ambilight._fx.Colors.From32Bit(ambilight._pixelcolor)));
ambilight._hsb[(int) (0)] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getHue",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// Saturation and brightness come as 0..1 and are truncated to 0..100.
ambilight._hsb[(int) (1)] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getSaturation",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
ambilight._hsb[(int) (2)] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getBrightness",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
if (true) break;

case 37:
//if
this.state = 42;
if (ambilight._boost>=0) { 
this.state = 39;
}else {
this.state = 41;
}if (true) break;

case 39:
this.state = 42;
// Moves saturation toward 100 by boost percent, e.g. s=40, boost=50 gives 40-20+50=70; boost=100
// always gives 100.
ambilight._hsb[(int) (1)] = (int) (((ambilight._hsb[(int) (1)]-(ambilight._boost/(double)100*ambilight._hsb[(int) (1)]))+ambilight._boost));
 if (true) break;

case 41:
this.state = 42;
// A negative boost shrinks saturation proportionally, e.g. s=40, boost=-25 gives 30.
ambilight._hsb[(int) (1)] = (int) (((ambilight._hsb[(int) (1)]+(ambilight._boost/(double)100*ambilight._hsb[(int) (1)]))));
 if (true) break;

case 42:
//if
this.state = 49;
if (ambilight._detectflash) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
 if (true) break;

case 45:
//if
// a sudden brightness jump is treated as a flash
this.state = 48;
// A rise of more than 20 points over the previous frame counts as a flash, e.g. 30 then 51.
if (ambilight._hsb[(int) (2)]>_lastbrightness0+20) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
// The id string must parse as a number; it is truncated to an index into _lights.
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (100),(int) (0));
// Flash: full brightness white at once, held 50 ms, then hue and saturation are restored.
// Brightness is set again by the branch below.
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (16777215),(int) (0));
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (50));
this.state = 92;
return;
case 92:
this.state = 48;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],(int) (50));
 if (true) break;

case 48:
this.state = 49;
// Updated on every frame while flash detection is on, not only after a flash.
_lastbrightness0 = _hsb[(int) (2)];
 if (true) break;

case 49:
//if
this.state = 72;
// Black is sent as brightness 1 rather than 0.
if (ambilight._hsb[(int) (2)]==0) { 
this.state = 51;
}else {
this.state = 65;
}if (true) break;

case 51:
this.state = 52;
if (true) break;

case 52:
//if
this.state = 63;
if (ambilight._blackblue==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 54;
}else {
this.state = 56;
}if (true) break;

case 54:
this.state = 63;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),(int) (0));
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (1),ambilight._capturespeed);
 if (true) break;

case 56:
this.state = 57;
if (true) break;

case 57:
//if
this.state = 62;
if (ambilight._beta) { 
this.state = 59;
}else {
this.state = 61;
}if (true) break;

case 59:
this.state = 62;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (1),ambilight._capturespeed);
 if (true) break;

case 61:
this.state = 62;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),ambilight._capturespeed);
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],ambilight._capturespeed);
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
//if
this.state = 71;
if (ambilight._beta) { 
this.state = 68;
}else {
this.state = 70;
}if (true) break;

case 68:
this.state = 71;
// Brightness is scaled by _brightmod percent, e.g. 80 with _brightmod 50 gives 40.
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) ((_hsb[(int) (2)]*((double)ambilight._brightmod/(double)100))),ambilight._capturespeed);
 if (true) break;

case 70:
this.state = 71;
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) ((_hsb[(int) (2)]*((double)ambilight._brightmod/(double)100))),ambilight._capturespeed);
ambilight._devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],ambilight._capturespeed);
 if (true) break;

case 71:
this.state = 72;
if (true) break;

case 72:
this.state = 75;
// Only a color that was actually sent becomes the new comparison value.
_pixelbuf0 = ambilight._pixelcolor;
 if (true) break;

case 74:
this.state = 75;
if (true) break;

case 75:
this.state = 78;
// _capturespeed both paces frames and sets each transition time. This wait also runs when nothing
// was sent, but not after an exception.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,ambilight._capturespeed);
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
// Yields to the message loop on every pass, errors included, so a change to _captureactive can be
// seen.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 94;
return;
case 94:
this.state = 79;
if (true) break;

case 79:
//if
this.state = 84;
// The stop flag is checked only after a full frame.
if (ambilight._captureactive==anywheresoftware.b4a.keywords.Common.False) { 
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
if (true) return;
case 86:
//for
this.state = 23;
if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
if (true) break;
case 87:
this.state = 86;
_x = ((int)(0 + _x + step21)) ;
if (true) break;
case 88:
//for
this.state = 22;
if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
if (true) break;
case 89:
this.state = 88;
_y = ((int)(0 + _y + step22)) ;
if (true) break;
case 90:
//for
this.state = 31;
if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
if (true) break;
case 91:
this.state = 90;
_t = ((int)(0 + _t + step35)) ;
if (true) break;
}
        }
        catch (Exception e0) {
            // Outside the protected body the exception propagates and ends the sub.
            if (this.catchState == 0)
                throw e0;
            else {
                this.state = this.catchState;
                ba.setLastException(e0);
            }
        }
    }
}
}
}
