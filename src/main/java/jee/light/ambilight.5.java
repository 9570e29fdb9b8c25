package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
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

	// Capture loop: grabs the configured screen rectangle, reduces it to one colour
	// (predominant colour or 1x1 resize) and sends it to the light with the given id.
	public static class ResumableSub_thread1 extends BA.ResumableSub {
		public ResumableSub_thread1(ambilight parent, String id, String capturem) {
			this.parent = parent;
			this._id = id;
			this._capturem = capturem;
		}

		ambilight parent;
		String _id;
		String _capturem;
		AWTRobot _awt1 = null;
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
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					switch (state) {
						case -1:
							return;

						case 0:
							this.state = 1;
							_awt1 = new AWTRobot();
							_capture = new B4XViewWrapper.B4XBitmapWrapper();
							_resizecapture = new ImageViewWrapper.ImageWrapper();
							_p = new JavaObject();
							_pixelcolor = 0;
							_capturevalues = new String[0];
							Arrays.fill(_capturevalues, "");
							_hsb = new int[3];
							_pixelbuf0 = 0;
							_lastbrightness0 = 0;
							_colorsmap = new Map();
							_bc = new bitmapcreator();
							_colorsmap.Initialize();
							// capture values: indices 2..5 hold the capture rectangle
							_capturevalues = Common.Regex.Split(",", _capturem);
							// State 0 runs with catchState 0, so a capture string with fewer than
							// six fields or a non-numeric field throws out of resume instead of
							// being logged. Values are truncated toward zero.
							_awt1.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[2])),
									(int) (Double.parseDouble(_capturevalues[3])),
									(int) (Double.parseDouble(_capturevalues[4])),
									(int) (Double.parseDouble(_capturevalues[5])));
							break;

						case 1:
							this.state = 3;
							break;

						case 3:
							this.state = 4;
							break;

						case 4:
							this.state = 6;
							// From here until state 78 resets it, any exception jumps to state 77,
							// where it is logged and the loop goes on with the next frame.
							this.catchState = 77;
							break;

						case 6:
							this.state = 7;
							this.catchState = 77;
							_capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
									new B4XViewWrapper.B4XBitmapWrapper(),
									(Image) (_bytestoimage(_awt1.ScreenCaptureAsByteArray()).getObject()));
							break;

						case 7:
							if (_usepredominant) {
								this.state = 9;
							} else {
								this.state = 33;
							}
							break;

						case 9:
							this.state = 10;
							_bc._initialize(ba, (int) (Double.parseDouble(_capturevalues[2])),
									(int) (Double.parseDouble(_capturevalues[3])));
							_bc._copypixelsfrombitmap(_capture);
							break;

						case 10:
							step21 = 1;
							// Loop bounds are inclusive, so a width of 0 skips the loop.
							limit21 = _bc._mwidth - 1;
							_x = 0;
							this.state = 86;
							break;

						case 12:
							this.state = 13;
							break;

						case 13:
							step22 = 1;
							limit22 = _bc._mheight - 1;
							_y = 0;
							this.state = 88;
							break;

						case 15:
							this.state = 16;
							_c = "";
							// Colours are keyed by their decimal string, and state 215 parses the
							// winning key back to a number.
							_c = BA.NumberToString(_bc._getcolor(_x, _y));
							break;

						case 16:
							if (_colorsmap.ContainsKey(_c)) {
								this.state = 18;
							} else {
								this.state = 20;
							}
							break;

						case 18:
							this.state = 21;
							_cnt = (int) (BA.ObjectToNumber(_colorsmap.Get(_c)) + 1.0);
							_colorsmap.Put(_c, _cnt);
							break;

						case 20:
							this.state = 21;
							_colorsmap.Put(_c, 1);
							break;

						case 21:
							this.state = 89;
							break;

						case 22:
							this.state = 87;
							break;

						case 23:
							this.state = 24;
							_pixelcount = 0;
							_pixelcolor = 0;
							break;

						case 24:
							step35 = 1;
							limit35 = _colorsmap.getSize() - 1;
							_t = 0;
							this.state = 90;
							break;

						case 26:
							this.state = 27;
							break;

						case 27:
							this.state = 30;
							// The comparison is strict, so on a tie the first entry reaching the
							// highest count wins. With an empty map the colour stays 0.
							if (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)) > _pixelcount) {
								this.state = 29;
							}
							break;

						case 29:
							this.state = 30;
							_pixelcount = (int) (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)));
							_pixelcolor = (int) (BA.ObjectToNumber(_colorsmap.GetKeyAt(_t)));
							break;

						case 30:
							this.state = 91;
							break;

						case 31:
							this.state = 34;
							// Counts are cleared so that each frame is tallied on its own.
							_colorsmap.Clear();
							break;

						case 33:
							this.state = 34;
							_resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(
									new ImageViewWrapper.ImageWrapper(),
									(Image) (_capture.Resize(1, 1, true).getObject()));
							_pixelcolor = _resizecapture.GetPixel(0, 0);
							break;

						case 34:
							// unchanged colour is skipped unless nonstop is set
							if (_pixelbuf0 == _pixelcolor && !_nonstop) {
								this.state = 74;
							} else {
								this.state = 36;
							}
							break;

						case 36:
							this.state = 37;
							_p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
									_fx.Colors.From32Bit(_pixelcolor));
							// Hue stays in degrees (0..360, truncated), while saturation and
							// brightness go from 0..1 to whole percent.
							_hsb[0] = (int) (BA.ObjectToNumber(_p.RunMethod("getHue", (Object[]) Common.Null)));
							_hsb[1] = (int) (BA.ObjectToNumber(_p.RunMethod("getSaturation", (Object[]) Common.Null)) * 100.0);
							_hsb[2] = (int) (BA.ObjectToNumber(_p.RunMethod("getBrightness", (Object[]) Common.Null)) * 100.0);
							break;

						case 37:
							if (_boost >= 0) {
								this.state = 39;
							} else {
								this.state = 41;
							}
							break;

						case 39:
							this.state = 42;
							// A non-negative boost pulls saturation toward 100. For example, s=40
							// and boost=50 give 40-20+50=70, boost=100 always gives 100, and
							// boost=0 leaves it unchanged.
							_hsb[1] = (int) (_hsb[1] - (_boost / 100.0) * _hsb[1] + _boost);
							break;

						case 41:
							this.state = 42;
							// A negative boost scales saturation down. For example, s=40 and
							// boost=-50 give 20, and boost=-100 gives 0.
							_hsb[1] = (int) (_hsb[1] + (_boost / 100.0) * _hsb[1]);
							break;

						case 42:
							this.state = 49;
							if (_detectflash) {
								this.state = 44;
							}
							break;

						case 44:
							this.state = 45;
							break;

						case 45:
							this.state = 48;
							// A flash is a brightness rise of more than 20 points over the last
							// frame. The last brightness is only updated while detectflash is on,
							// so enabling it compares against a stale value.
							if (_hsb[2] > _lastbrightness0 + 20) {
								this.state = 47;
							}
							break;

						case 47:
							// flash: full white briefly, then back to the captured colour
							devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(100, 0);
							devices._lights[(int) (Double.parseDouble(_id))]._setrgb(16777215, 0);
							Common.Sleep(ba, this, 50);
							this.state = 92;
							return;

						case 92:
							this.state = 48;
							devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], 50);
							break;

						case 48:
							this.state = 49;
							_lastbrightness0 = _hsb[2];
							break;

						case 49:
							// Zero brightness is never sent. Black becomes brightness 1, either
							// with RGB value 1 (lowest blue byte) or with the captured hue and
							// saturation.
							if (_hsb[2] == 0) {
								this.state = 51;
							} else {
								this.state = 65;
							}
							break;

						case 51:
							this.state = 52;
							break;

						case 52:
							if (_blackblue) {
								this.state = 54;
							} else {
								this.state = 56;
							}
							break;

						case 54:
							this.state = 63;
							devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(1, 0);
							devices._lights[(int) (Double.parseDouble(_id))]._setrgb(1, _capturespeed);
							break;

						case 56:
							this.state = 57;
							break;

						case 57:
							if (_beta) {
								this.state = 59;
							} else {
								this.state = 61;
							}
							break;

						case 59:
							this.state = 62;
							devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[0], _hsb[1], 1, _capturespeed);
							break;

						case 61:
							this.state = 62;
							devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(1, _capturespeed);
							devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], _capturespeed);
							break;

						case 62:
							this.state = 63;
							break;

						case 63:
							this.state = 72;
							break;

						case 65:
							this.state = 66;
							break;

						case 66:
							if (_beta) {
								this.state = 68;
							} else {
								this.state = 70;
							}
							break;

						case 68:
							this.state = 71;
							devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[0], _hsb[1],
									(int) (_hsb[2] * (_brightmod / 100.0)), _capturespeed);
							break;

						case 70:
							this.state = 71;
							devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(
									(int) (_hsb[2] * (_brightmod / 100.0)), _capturespeed);
							devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], _capturespeed);
							break;

						case 71:
							this.state = 72;
							break;

						case 72:
							this.state = 75;
							// The colour is remembered only after a send, so a failed or skipped
							// frame is compared against the last colour actually sent.
							_pixelbuf0 = _pixelcolor;
							break;

						case 74:
							this.state = 75;
							break;

						case 75:
							// The same capturespeed is both the pause between frames and the
							// transition time sent to the light.
							Common.Sleep(ba, this, _capturespeed);
							this.state = 93;
							return;

						case 93:
							this.state = 78;
							break;

						case 77:
							this.state = 78;
							this.catchState = 0;
							Common.Log(BA.ObjectToString(Common.LastException(ba)));
							break;

						case 78:
							this.catchState = 0;
							// Sleep(0) makes every iteration return to the message loop, including
							// after an exception.
							Common.Sleep(ba, this, 0);
							this.state = 94;
							return;

						case 94:
							this.state = 79;
							break;

						case 79:
							this.state = 84;
							// The active flag is checked only at the end of an iteration, so a
							// frame already in progress always completes.
							if (!_captureactive) {
								this.state = 81;
							}
							break;

						case 81:
							this.state = 85;
							break;

						case 84:
							this.state = 1;
							break;

						case 85:
							this.state = -1;
							break;

						case 86:
							this.state = 23;
							if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
							break;

						case 87:
							this.state = 86;
							_x = 0 + _x + step21;
							break;

						case 88:
							this.state = 22;
							if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
							break;

						case 89:
							this.state = 88;
							_y = 0 + _y + step22;
							break;

						case 90:
							this.state = 31;
							if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
							break;

						case 91:
							this.state = 90;
							_t = 0 + _t + step35;
							break;

						default:
							break;
					}
				} catch (Exception e) {
					// Outside the guarded part (catchState 0), exceptions propagate to the caller.
					if (this.catchState == 0) {
						throw e;
					}
					this.state = this.catchState;
					ba.setLastException(e);
				}
			}
		}
	}

	public static String _thread1_ended(boolean success, String stacktrace) throws Exception {
		// This is called with the outcome of thread 1. On failure the stack trace is logged.
		if (Common.Not(success)) {
			Common.Log("Thread 1 Error");
			Common.Log(stacktrace);
		} else {
			Common.Log("Thread 1 started");
		}
		return "";
	}

	public static void _thread2(String id, String capmode) throws Exception {
		new ResumableSub_thread2(null, id, capmode).resume(ba, null);
	}
}
