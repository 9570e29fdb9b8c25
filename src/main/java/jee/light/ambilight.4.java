package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;

import java.util.Arrays;

import javafx.scene.image.Image;

public class ambilight {

	/**
	 * Resumable sub driving one light. Each pass through the switch runs one state, and a Sleep
	 * returns, later re-entering resume at the state set just before it. Only _pixelbuf0 and
	 * _lastbrightness0 belong to this loop; the other frame values are static fields shared with
	 * any other running loop.
	 */
	public static class ResumableSub_thread0 extends BA.ResumableSub {
		public ResumableSub_thread0(jee.light.ambilight parent,String _id,String _capturem) {
			this.parent = parent;
			this._id = _id;
			this._capturem = _capturem;
		}
		jee.light.ambilight parent;
		String _id;
		String _capturem;
		butt.droid.awtRobot.AWTRobot _awt0 = null;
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
							_awt0 = new butt.droid.awtRobot.AWTRobot();
							_capture = new anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper();
							_resizecapture = new ImageViewWrapper.ImageWrapper();
							_p = new JavaObject();
							_pixelcolor = (int) (0);
							_capturevalues = new String[(int) (0)];
							Arrays.fill(_capturevalues,"");
							_hsb = new int[(int) (3)];
							_pixelbuf0 = (int) (0);
							_lastbrightness0 = (int) (0);
							_colorsmap = new anywheresoftware.b4a.objects.collections.Map();
							_bc = new jee.light.bitmapcreator();
							_colorsmap.Initialize();
							// comma separated capture settings; items 2..5 are the screen rectangle
							_capturevalues = anywheresoftware.b4a.keywords.Common.Regex.Split(",",_capturem);
							_awt0.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[(int) (2)])),(int) (Double.parseDouble(_capturevalues[(int) (3)])),(int) (Double.parseDouble(_capturevalues[(int) (4)])),(int) (Double.parseDouble(_capturevalues[(int) (5)])));
							if (true) break;

						case 1:
							// capture loop, repeated while _captureactive is set
							state = 3;
							if (true) break;

						case 3:
							state = 4;
							if (true) break;

						case 4:
							// From here on, an exception jumps to case 77, which logs it and goes
							// on to the next frame. Errors in case 0, such as fewer than six
							// capture items or non-numeric ones, still see catchState 0 and are
							// rethrown.
							this.catchState = 77;
							this.state = 6;
							if (true) break;

						case 6:
							state = 7;
							this.catchState = 77;
							_capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image)(jee.light.ambilight._bytestoimage(_awt0.ScreenCaptureAsByteArray()).getObject()));
							if (true) break;

						case 7:
							state = 34;
							if (_usepredominant) { 
								this.state = 9;
							}else {
								this.state = 33;
							};
							if (true) break;

						case 9:
							// predominant colour: count how often each pixel colour occurs
							state = 10;
							// Uses capture items 2 and 3, the first two values passed to the
							// rectangle setter.
							_bc._initialize(ba,(int) (Double.parseDouble(_capturevalues[(int) (2)])),(int) (Double.parseDouble(_capturevalues[(int) (3)])));
							_bc._copypixelsfrombitmap(_capture);
							if (true) break;

						case 10:
							state = 23;
							step21 = 1;
							limit21 = (int) (_bc._mwidth-1);
							_x = (int) (0) ;
							this.state = 86;
							if (true) break;

						case 12:
							state = 13;
							if (true) break;

						case 13:
							state = 22;
							step22 = 1;
							limit22 = (int) (_bc._mheight-1);
							_y = (int) (0) ;
							this.state = 88;
							if (true) break;

						case 15:
							state = 16;
							_c = "";
							// The colour is used as a string map key and converted back when the
							// winner is picked.
							_c = BA.NumberToString(_bc._getcolor(_x,_y));
							if (true) break;

						case 16:
							state = 21;
							if (_colorsmap.ContainsKey((Object)(_c))) { 
								this.state = 18;
							}else {
								this.state = 20;
							};
							if (true) break;

						case 18:
							state = 21;
							_cnt = (int) (BA.ObjectToNumber(_colorsmap.Get((Object)(_c)))+1);
							_colorsmap.Put((Object)(_c),(Object)(_cnt));
							if (true) break;

						case 20:
							state = 21;
							_colorsmap.Put((Object)(_c),(Object)(1));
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
							_pixelcolor = (int) (0);
							if (true) break;

						case 24:
							// pick the colour with the highest count
							state = 31;
							step35 = 1;
							limit35 = (int) (_colorsmap.getSize()-1);
							_t = (int) (0) ;
							this.state = 90;
							if (true) break;

						case 26:
							state = 27;
							if (true) break;

						case 27:
							state = 30;
							// Strict greater-than keeps the first entry, in map order, among
							// colours with equal counts. An empty map leaves colour 0.
							if (BA.ObjectToNumber(_colorsmap.GetValueAt(_t))>_pixelcount) { 
								this.state = 29;
							};
							if (true) break;

						case 29:
							state = 30;
							_pixelcount = (int) (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)));
							// Keys were stored as number strings, so they are converted back to
							// the int colour here.
							_pixelcolor = (int) (BA.ObjectToNumber(_colorsmap.GetKeyAt(_t)));
							if (true) break;

						case 30:
							state = 91;
							if (true) break;

						case 31:
							state = 34;
							// Counts are per frame and must not carry over into the next capture.
							_colorsmap.Clear();
							if (true) break;

						case 33:
							// average colour: shrink the capture to a single pixel
							state = 34;
							// Scaling to one pixel blends the whole capture into a single colour
							// value.
							_resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image)(_capture.Resize(1,1,anywheresoftware.b4a.keywords.Common.True).getObject()));
							_pixelcolor = _resizecapture.GetPixel((int) (0),(int) (0));
							if (true) break;

						case 34:
							// skip the update when the colour is unchanged, unless non-stop mode is on
							state = 75;
							if (_pixelbuf0==_pixelcolor && _nonstop==anywheresoftware.b4a.keywords.Common.False) { 
								this.state = 74;
							}else {
								this.state = 36;
							};
							if (true) break;

						case 36:
							state = 37;
							_p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _fx.Colors.From32Bit(_pixelcolor));
							// Hue stays in degrees as JavaFX returns it, 0 to 360; saturation and
							// brightness are scaled to 0..100 and truncated.
							_hsb[(int) (0)] = (int) (BA.ObjectToNumber(_p.RunMethod("getHue",(Object[]) (anywheresoftware.b4a.keywords.Common.Null))));
							_hsb[(int) (1)] = (int) (BA.ObjectToNumber(_p.RunMethod("getSaturation",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)))*100);
							_hsb[(int) (2)] = (int) (BA.ObjectToNumber(_p.RunMethod("getBrightness",(Object[]) (anywheresoftware.b4a.keywords.Common.Null)))*100);
							if (true) break;

						case 37:
							state = 42;
							if (_boost>=0) { 
								this.state = 39;
							}else {
								this.state = 41;
							};
							if (true) break;

						case 39:
							state = 42;
							// Positive boost moves saturation toward 100 by boost percent of the
							// remaining gap: 50 with boost 20 gives 50 - 10 + 20 = 60, and 100
							// stays 100. The result is truncated to int.
							_hsb[(int) (1)] = (int) (_hsb[(int) (1)]-(_boost/100.0*_hsb[(int) (1)])+_boost);
							if (true) break;

						case 41:
							state = 42;
							// Negative boost scales saturation down: 50 with boost -20 gives 40.
							_hsb[(int) (1)] = (int) (_hsb[(int) (1)]+(_boost/100.0*_hsb[(int) (1)]));
							if (true) break;

						case 42:
							state = 49;
							if (_detectflash) { 
								this.state = 44;
							};
							if (true) break;

						case 44:
							state = 45;
							if (true) break;

						case 45:
							state = 48;
							// A rise of more than 20 brightness points since the last frame counts
							// as a flash. _lastbrightness0 is only updated while flash detection
							// is on.
							if (_hsb[(int) (2)]>_lastbrightness0+20) { 
								this.state = 47;
							};
							if (true) break;

						case 47:
							// sudden brightness jump: flash the light white
							state = 48;
							// _id is parsed as a number and truncated to index the lights array. A
							// non-numeric id throws and is logged by case 77.
							_devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (100),(int) (0));
							_devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (16777215),(int) (0));
							// After 50 ms, case 92 sends the hue and saturation with a transition
							// of 50, then case 48 records the brightness.
							Common.Sleep(ba,this,50);
							this.state = 92;
							return;

						case 48:
							state = 49;
							_lastbrightness0 = (int) (_hsb[(int) (2)]);
							if (true) break;

						case 49:
							state = 72;
							// A brightness of zero is never sent as is; these branches send level
							// 1 instead.
							if (_hsb[(int) (2)]==0) { 
								this.state = 51;
							}else {
								this.state = 65;
							};
							if (true) break;

						case 51:
							state = 52;
							if (true) break;

						case 52:
							state = 63;
							if (_blackblue==anywheresoftware.b4a.keywords.Common.True) { 
								this.state = 54;
							}else {
								this.state = 56;
							};
							if (true) break;

						case 54:
							state = 63;
							_devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),(int) (0));
							_devices._lights[(int) (Double.parseDouble(_id))]._setrgb((int) (1),_capturespeed);
							if (true) break;

						case 56:
							state = 57;
							if (true) break;

						case 57:
							state = 62;
							if (_beta==anywheresoftware.b4a.keywords.Common.True) { 
								this.state = 59;
							}else {
								this.state = 61;
							};
							if (true) break;

						case 59:
							state = 62;
							_devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (1),_capturespeed);
							if (true) break;

						case 61:
							state = 62;
							_devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (1),_capturespeed);
							_devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],_capturespeed);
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
							state = 71;
							if (_beta==anywheresoftware.b4a.keywords.Common.True) { 
								this.state = 68;
							}else {
								this.state = 70;
							};
							if (true) break;

						case 68:
							state = 71;
							// _brightmod is a percentage: brightness 80 with _brightmod 50 sends
							// 40.
							_devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[(int) (0)],_hsb[(int) (1)],(int) (_hsb[(int) (2)]*(_brightmod/100.0)),_capturespeed);
							if (true) break;

						case 70:
							state = 71;
							_devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (_hsb[(int) (2)]*(_brightmod/100.0)),_capturespeed);
							_devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],_capturespeed);
							if (true) break;

						case 71:
							state = 72;
							if (true) break;

						case 72:
							state = 75;
							// Recorded only after the light was updated, so the next frame
							// compares against the last colour sent.
							_pixelbuf0 = (int) (_pixelcolor);
							if (true) break;

						case 74:
							state = 75;
							if (true) break;

						case 75:
							state = 78;
							// _capturespeed sets both the pause between frames and the transition
							// time passed to the light.
							Common.Sleep(ba,this,_capturespeed);
							this.state = 93;
							return;

						case 77:
							state = 78;
							this.catchState = 0;
							Common.Log(BA.ObjectToString(Common.LastException(ba)));
							if (true) break;

						case 78:
							state = 79;
							this.catchState = 0;
							// Yields even after an error, so other events, such as one clearing
							// _captureactive, can run before the check below. The check follows
							// the first frame, so the loop always runs at least once.
							Common.Sleep(ba,this,0);
							this.state = 94;
							return;

						case 79:
							state = 84;
							if (_captureactive==anywheresoftware.b4a.keywords.Common.False) { 
								this.state = 81;
							};
							if (true) break;

						case 81:
							state = 85;
							if (true) break;

						case 84:
							state = 1;
							if (true) break;

						case 85:
							state = -1;
							if (true) break;

						case 86:
							state = 23;
							if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
							if (true) break;

						case 87:
							state = 86;
							_x = ((int)(0 + _x + step21));
							if (true) break;

						case 88:
							state = 22;
							if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
							if (true) break;

						case 89:
							state = 88;
							_y = ((int)(0 + _y + step22));
							if (true) break;

						case 90:
							state = 31;
							if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
							if (true) break;

						case 91:
							state = 90;
							_t = ((int)(0 + _t + step35));
							if (true) break;

						case 92:
							state = 48;
							_devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[(int) (0)],_hsb[(int) (1)],(int) (50));
							if (true) break;

						case 93:
							state = 78;
							if (true) break;

						case 94:
							state = 79;
							if (true) break;
					}
				}
				catch (Exception e) {
					// catchState 0 means no handler is active, so the exception leaves resume.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	public static BA ba = null;
	static {
		ba = new FxBA("jee.light", "jee.light.ambilight", null);
	}
	public static JFX _fx = null;
	public static anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _capture = null;
	public static ImageViewWrapper.ImageWrapper _resizecapture = null;
	public static JavaObject _p = null;
	public static int _pixelcolor = 0;
	public static String[] _capturevalues = null;
	public static int[] _hsb = null;
	public static boolean _captureactive = false;
	public static int _brightmod = 0;
	public static boolean _detectflash = false;
	public static boolean _nonstop = false;
	public static int _capturespeed = 0;
	public static int _boost = 0;
	public static boolean _blackblue = false;
	public static boolean _beta = false;
	public static anywheresoftware.b4a.objects.collections.Map _colorsmap = null;
	public static jee.light.bitmapcreator _bc = null;
	public static boolean _usepredominant = false;
	public static jee.light.devices _devices = null;
	public static String  _thread0_ended(boolean _successful,String _message) throws Exception{
		if (anywheresoftware.b4a.keywords.Common.Not(_successful)) { 
			anywheresoftware.b4a.keywords.Common.Log("Thread 0 Error");
			anywheresoftware.b4a.keywords.Common.Log(_message);
		}
		else {
			anywheresoftware.b4a.keywords.Common.Log("Thread 0 started");
		}
		return "";
	}
	public static void  _thread1(String _id,String _capturem) throws Exception{
		ResumableSub_thread1 rsub = new ResumableSub_thread1(null,_id,_capturem);
		rsub.resume(ba, null);
	}
}
