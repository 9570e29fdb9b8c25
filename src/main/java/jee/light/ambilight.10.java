package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;

import butt.droid.awtRobot.AWTRobot;

import java.util.Arrays;

import javafx.scene.image.Image;

public class ambilight {

	public static BA ba = new FxBA("jee.light", "jee.light.ambilight", null);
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
	/**
	 * Resumable loop for one light: each case is one step, and Sleep returns from resume and
	 * continues later at the stored state. Capture values are shared statics, so only one of these
	 * loops can use them at a time.
	 */
	public static class ResumableSub_thread6 extends BA.ResumableSub {
		public ResumableSub_thread6(jee.light.ambilight parent,String _id,Map _capturem) {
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
state = 1;
parent._awt = new AWTRobot();
parent._capture = new B4XViewWrapper.B4XBitmapWrapper();
parent._resizecapture = new ImageViewWrapper.ImageWrapper();
parent._p = new JavaObject();
parent._pixelcolor = (int) (0);
parent._capturevalues = new String[0];
Arrays.fill(parent._capturevalues, "");
parent._hsb = new int[3];
_pixelbuf0 = (int) (0);
_lastbrightness0 = 0;
parent._colorsmap = new Map();
parent._bc = new bitmapcreator();
parent._colorsmap.Initialize();
// capture settings of this light, separated by commas
parent._capturevalues = Regex.Split(",", BA.ObjectToString(_capturem.Get((Object)(_id))));
// The setting for this id needs at least six comma-separated fields, or indexing throws. This runs
// before any catch state is set, so that error propagates to the caller.
parent._awt.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(parent._capturevalues[(int) (2)])),(int) (Double.parseDouble(parent._capturevalues[(int) (3)])),(int) (Double.parseDouble(parent._capturevalues[(int) (4)])),(int) (Double.parseDouble(parent._capturevalues[(int) (5)])));
if (true) break;

case 1:
// capture loop
state = 3;
if (true) break;

case 3:
state = 4;
if (true) break;

case 4:
// From here on, any exception jumps to case 77. It is logged and the loop carries on, so a failing
// frame never stops capture.
this.catchState = 77;
state = 6;
if (true) break;

case 6:
state = 7;
this.catchState = 77;
parent._capture = (B4XViewWrapper.B4XBitmapWrapper) (AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image)(parent._bytestoimage(parent._awt.ScreenCaptureAsByteArray()).getObject())));
if (true) break;

case 7:
if (parent._usepredominant) { 
state = 9;
}
else {
state = 33;
}
if (true) break;

case 9:
state = 10;
// Fields 2 and 3 are reused as the creator's size, so the x and y loops below cover exactly that
// many pixels.
parent._bc._initialize(ba,(int) (Double.parseDouble(parent._capturevalues[(int) (2)])),(int) (Double.parseDouble(parent._capturevalues[(int) (3)])));
parent._bc._copypixelsfrombitmap(parent._capture);
if (true) break;

case 10:
// count how often each color occurs
this.step21 = 1;
this.limit21 = (int) (parent._bc._mwidth-1);
_x = (int) (0) ;
state = 86;
if (true) break;

case 12:
state = 13;
if (true) break;

case 13:
this.step22 = 1;
this.limit22 = (int) (parent._bc._mheight-1);
_y = (int) (0) ;
state = 88;
if (true) break;

case 15:
state = 16;
_c = "";
_c = BA.NumberToString(parent._bc._getcolor(_x,_y));
if (true) break;

case 16:
if (parent._colorsmap.ContainsKey((Object)(_c))) { 
state = 18;
}else {
state = 20;
}if (true) break;

case 18:
state = 21;
// Keys are colors as decimal strings and values are counts. For example, three pixels of one color
// give a count of 3.
_cnt = (int) (BA.ObjectToNumber(parent._colorsmap.Get((Object)(_c)))+1);
parent._colorsmap.Put((Object)(_c),(Object)(_cnt));
 if (true) break;

case 20:
state = 21;
parent._colorsmap.Put((Object)(_c),(Object)(1));
 if (true) break;

case 21:
state = 89;
 if (true) break;

case 22:
state = 87;
if (true) break;

case 23:
state = 24;
_pixelcount = (int) (0);
parent._pixelcolor = (int) (0);
if (true) break;

case 24:
// pick the most frequent color
this.step35 = 1;
this.limit35 = (int) (parent._colorsmap.getSize()-1);
_t = (int) (0) ;
state = 90;
if (true) break;

case 26:
state = 27;
if (true) break;

case 27:
state = 30;
// The strict comparison means that on a tie, the color reached first in map order wins.
if ((double)(BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t)))>_pixelcount) { 
state = 29;
}if (true) break;

case 29:
state = 30;
_pixelcount = (int) (BA.ObjectToNumber(parent._colorsmap.GetValueAt(_t)));
parent._pixelcolor = (int) (BA.ObjectToNumber(parent._colorsmap.GetKeyAt(_t)));
 if (true) break;

case 30:
state = 91;
 if (true) break;

case 31:
state = 34;
// Cleared each frame, so counts never carry into the next capture.
parent._colorsmap.Clear();
if (true) break;

case 33:
// average color: scale the capture down to a single pixel
state = 34;
parent._resizecapture = (ImageViewWrapper.ImageWrapper) (AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image)(parent._capture.Resize((int) (1),(int) (1),true).getObject())));
parent._pixelcolor = parent._resizecapture.GetPixel((int) (0),(int) (0));
if (true) break;

case 34:
// only update the light when the color changed, unless nonstop is set
if (_pixelbuf0==parent._pixelcolor && !parent._nonstop) {
state = 74;
}else {
state = 36;
}
if (true) break;

case 36:
state = 37;
parent._p = (JavaObject) (AbsObjectWrapper.ConvertToWrapper(new JavaObject(), JFX.Colors.From32Bit(parent._pixelcolor)));
parent._hsb[(int) (0)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getHue",(Object[])(anywheresoftware.b4a.keywords.Common.Null))));
// Saturation and brightness come as 0 to 1 and are scaled and truncated to 0 to 100. Hue is used
// as returned.
parent._hsb[(int) (1)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getSaturation",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
parent._hsb[(int) (2)] = (int) (BA.ObjectToNumber(parent._p.RunMethod("getBrightness",(Object[])(anywheresoftware.b4a.keywords.Common.Null)))*100);
if (true) break;

case 37:
if (parent._boost>=0) { 
state = 39;
}else {
state = 41;
}if (true) break;

case 39:
state = 42;
// A positive boost pulls saturation toward 100. With s = 40 and boost = 50, the result is 40 - 20
// + 50 = 70, and boost = 100 always gives 100.
parent._hsb[(int) (1)] = (int) (parent._hsb[(int) (1)]-parent._boost/(double)100*parent._hsb[(int) (1)]+parent._boost);
 if (true) break;

case 41:
state = 42;
// A negative boost scales saturation down. With s = 40 and boost = -50, the result is 20.
parent._hsb[(int) (1)] = (int) (parent._hsb[(int) (1)]+parent._boost/(double)100*parent._hsb[(int) (1)]);
 if (true) break;

case 42:
state = 49;
if (parent._detectflash) { 
state = 44;
}if (true) break;

case 44:
state = 45;
if (true) break;

case 45:
state = 48;
// A flash fires only when brightness rises more than 20 points over the last frame. The last
// brightness is only updated while flash detection is on.
if (parent._hsb[(int) (2)] > _lastbrightness0+20) { 
state = 47;
}if (true) break;

case 47:
// short white flash when the brightness jumps
state = 48;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (100),(int) (0));
parent._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (0xffffff),(int) (0));
// After 50 ms, case 92 restores hue and saturation, then flow continues at case 48.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (50));
this.state = 92;
return;

case 48:
state = 49;
_lastbrightness0 = parent._hsb[(int) (2)];
if (true) break;

case 49:
// Full black never turns the light off; brightness stays at 1.
if (parent._hsb[(int) (2)]==0) { 
state = 51;
}else {
state = 65;
}if (true) break;

case 51:
state = 52;
if (true) break;

case 52:
if (parent._blackblue) { 
state = 54;
}else {
state = 56;
}if (true) break;

case 54:
state = 63;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),(int) (0));
// The RGB value 1 sets only the lowest blue bit.
parent._devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (1),parent._capturespeed);
 if (true) break;

case 56:
state = 57;
if (true) break;

case 57:
if (parent._beta) { 
state = 59;
}else {
state = 61;
}if (true) break;

case 59:
state = 62;
parent._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (1),parent._capturespeed);
 if (true) break;

case 61:
state = 62;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),parent._capturespeed);
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 62:
state = 63;
 if (true) break;

case 63:
state = 72;
 if (true) break;

case 65:
state = 66;
if (true) break;

case 66:
if (parent._beta) { 
state = 68;
}else {
state = 70;
}if (true) break;

case 68:
state = 71;
// Brightness is scaled by brightmod percent. For example, 80 with brightmod 50 gives 40.
parent._devices._lights[(int) (Double.parseDouble(_id))]._sethsv(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (parent._hsb[(int) (2)]*(parent._brightmod/(double)100)),parent._capturespeed);
 if (true) break;

case 70:
state = 71;
parent._devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (parent._hsb[(int) (2)]*(parent._brightmod/(double)100)),parent._capturespeed);
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],parent._capturespeed);
 if (true) break;

case 71:
state = 72;
 if (true) break;

case 72:
state = 75;
// Updated only after a send, so a skipped frame keeps comparing against the last color sent.
_pixelbuf0 = parent._pixelcolor;
if (true) break;

case 74:
state = 75;
 if (true) break;

case 75:
// capturespeed serves both as the pause between frames and as the transition time of each command.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,parent._capturespeed);
this.state = 93;
return;

case 77:
this.state = 78;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)));
 if (true) break;

case 78:
this.catchState = 0;
// Yields once before the loop condition is checked.
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 94;
return;

case 79:
state = 84;
// The loop ends only when captureactive is false, checked after each frame.
if (!parent._captureactive) { 
state = 81;
}if (true) break;

case 81:
state = 85;
if (true) break;

case 84:
this.state = 1;
 if (true) break;

case 85:
this.state = -1;
if (true) break;

case 86:
this.state = 23;
// The limit is width minus 1 and is inclusive, so every column is visited.
if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
if (true) break;

case 87:
this.state = 86;
_x = _x + step21 ;
if (true) break;

case 88:
this.state = 22;
if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
if (true) break;

case 89:
this.state = 88;
_y = _y + step22 ;
if (true) break;

case 90:
this.state = 31;
if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
if (true) break;

case 91:
this.state = 90;
_t = _t + step35 ;
if (true) break;

case 92:
this.state = 48;
parent._devices._lights[(int) (Double.parseDouble(_id))]._seths(parent._hsb[(int) (0)],parent._hsb[(int) (1)],(int) (50));
if (true) break;

case 93:
this.state = 78;
 if (true) break;

case 94:
this.state = 79;
 if (true) break;

            }
        }
        catch (Exception e) {
            // With catchState 0, in the setup step or after a catch, the exception leaves resume.
            if (this.catchState == 0)
                throw e;
            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
public static void _thread7(String _id,Map _capturem) throws Exception{
new ResumableSub_thread7(null,_id,_capturem).resume(ba, null);
}
}
