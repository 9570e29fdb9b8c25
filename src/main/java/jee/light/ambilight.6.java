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
    public static devices _devices;
    public static bitmapcreator _bc;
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
    public static boolean _usepredominant;

    // Captures the configured screen area in a loop and sends its colour to one light.
    public static class ResumableSub_thread2 extends BA.ResumableSub {
        ambilight parent;
        String _id;
        String _capturem;

        public ResumableSub_thread2(ambilight parent, String _id, String _capturem) {
            this.parent = parent;
            this._id = _id;
            this._capturem = _capturem;
        }

        /**
         * These are fields rather than locals because every Sleep returns from resume, and the
         * values must survive until the next call.
         */
        AWTRobot _awt2 = null;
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
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _awt2 = new AWTRobot();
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
                                _capturevalues = Regex.Split(",", _capturem);
                                // _capturem must hold at least six comma-separated numbers, of
                                // which fields 2 to 5 are used. A short or non-numeric value
                                // throws here, before catchState 77 is armed, so the exception
                                // leaves resume instead of being logged.
                                _awt2.ScreenCurrentRectangleSetAsArbitrary((int) (Double.parseDouble(_capturevalues[2])), (int) (Double.parseDouble(_capturevalues[3])), (int) (Double.parseDouble(_capturevalues[4])), (int) (Double.parseDouble(_capturevalues[5])));
                                continue;
                            case 1:
                                state = 85;
                                state = 3;
                                continue;
                            case 3:
                                state = 4;
                                continue;
                            case 4:
                                state = 78;
                                // From here on, any exception in the capture pass jumps to state
                                // 77, which logs it and continues the loop.
                                catchState = 77;
                                state = 6;
                                continue;
                            case 6:
                                state = 7;
                                catchState = 77;
                                _capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image) _bytestoimage(_awt2.ScreenCaptureAsByteArray()).getObject());
                                continue;
                            case 7:
                                state = 34;
                                if (_usepredominant) {
                                    state = 9;
                                } else {
                                    state = 33;
                                }
                                continue;
                            case 9:
                                state = 10;
                                // The bitmap creator is sized from fields 2 and 3, the same values
                                // passed first to the capture rectangle.
                                _bc._initialize(ba, (int) (Double.parseDouble(_capturevalues[2])), (int) (Double.parseDouble(_capturevalues[3])));
                                _bc._copypixelsfrombitmap(_capture);
                                continue;
                            case 10:
                                // count how often each colour occurs in the capture
                                state = 23;
                                step21 = 1;
                                // The loop limit is inclusive. A width of 0 gives a limit of -1,
                                // so no pixels are read.
                                limit21 = _bc._mwidth - 1;
                                _x = 0;
                                state = 86;
                                continue;
                            case 12:
                                state = 13;
                                continue;
                            case 13:
                                state = 22;
                                step22 = 1;
                                limit22 = _bc._mheight - 1;
                                _y = 0;
                                state = 88;
                                continue;
                            case 15:
                                state = 16;
                                _c = "";
                                // Colours are counted under their decimal string form. State 29
                                // converts the winning key back to an int.
                                _c = BA.NumberToString(_bc._getcolor(_x, _y));
                                continue;
                            case 16:
                                state = 21;
                                if (_colorsmap.ContainsKey(_c)) {
                                    state = 18;
                                } else {
                                    state = 20;
                                }
                                continue;
                            case 18:
                                state = 21;
                                _cnt = (int) (BA.ObjectToNumber(_colorsmap.Get(_c)) + 1);
                                _colorsmap.Put(_c, _cnt);
                                continue;
                            case 20:
                                state = 21;
                                _colorsmap.Put(_c, 1);
                                continue;
                            case 21:
                                state = 89;
                                continue;
                            case 22:
                                state = 87;
                                continue;
                            case 23:
                                state = 24;
                                // If the map is empty, _pixelcolor stays 0.
                                _pixelcount = 0;
                                _pixelcolor = 0;
                                continue;
                            case 24:
                                // pick the most frequent colour
                                state = 31;
                                step35 = 1;
                                limit35 = _colorsmap.getSize() - 1;
                                _t = 0;
                                state = 90;
                                continue;
                            case 26:
                                state = 27;
                                continue;
                            case 27:
                                state = 30;
                                // The comparison is strict, so when counts tie, the first entry
                                // reached in the map keeps the slot.
                                if (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)) > _pixelcount) {
                                    state = 29;
                                }
                                continue;
                            case 29:
                                state = 30;
                                _pixelcount = (int) (BA.ObjectToNumber(_colorsmap.GetValueAt(_t)));
                                _pixelcolor = (int) (BA.ObjectToNumber(_colorsmap.GetKeyAt(_t)));
                                continue;
                            case 30:
                                state = 91;
                                continue;
                            case 31:
                                state = 34;
                                // The map is reused, so it is emptied to keep counts from one
                                // frame out of the next.
                                _colorsmap.Clear();
                                continue;
                            case 33:
                                // average colour: scale the capture down to a single pixel
                                state = 34;
                                // Scaling to 1x1 lets the image library average all pixels into
                                // one.
                                _resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image) _capture.Resize(1, 1, true).getObject());
                                _pixelcolor = _resizecapture.GetPixel(0, 0);
                                continue;
                            case 34:
                                state = 75;
                                // A command is sent only when the colour differs from the last one
                                // sent, unless _nonstop is set. _pixelbuf0 is updated only after a
                                // send, so skipped frames never change it.
                                if (_pixelbuf0 != _pixelcolor || _nonstop) {
                                    state = 36;
                                } else {
                                    state = 74;
                                }
                                continue;
                            case 36:
                                state = 37;
                                _p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _fx.Colors.From32Bit(_pixelcolor));
                                // JavaFX returns hue in degrees (0 to 360) and saturation and
                                // brightness as 0 to 1. The latter two are scaled to 0 to 100 and
                                // truncated, so 0.456 becomes 45.
                                _hsb[0] = (int) (BA.ObjectToNumber(_p.RunMethod("getHue", (Object[]) (Common.Null))));
                                _hsb[1] = (int) (BA.ObjectToNumber(_p.RunMethod("getSaturation", (Object[]) (Common.Null))) * 100);
                                _hsb[2] = (int) (BA.ObjectToNumber(_p.RunMethod("getBrightness", (Object[]) (Common.Null))) * 100);
                                continue;
                            case 37:
                                state = 42;
                                if (_boost >= 0) {
                                    state = 39;
                                } else {
                                    state = 41;
                                }
                                continue;
                            case 39:
                                state = 42;
                                // A non-negative boost pulls saturation toward 100 by s + b*(1 -
                                // s/100). For example, s=40 with boost 50 gives 40-20+50=70, and
                                // s=100 stays 100.
                                _hsb[1] = (int) (_hsb[1] - (_boost / 100.0) * _hsb[1] + _boost);
                                continue;
                            case 41:
                                state = 42;
                                // A negative boost scales saturation down proportionally. For
                                // example, s=40 with boost -25 gives 40-10=30.
                                _hsb[1] = (int) (_hsb[1] + (_boost / 100.0) * _hsb[1]);
                                continue;
                            case 42:
                                state = 49;
                                if (_detectflash) {
                                    state = 44;
                                }
                                continue;
                            case 44:
                                state = 45;
                                continue;
                            case 45:
                                state = 48;
                                // A flash is detected when brightness rises by more than 20 points
                                // over the previous frame. _lastbrightness0 is updated only while
                                // _detectflash is on, so after re-enabling, the first comparison
                                // uses a stale value.
                                if (_hsb[2] > _lastbrightness0 + 20) {
                                    state = 47;
                                }
                                continue;
                            case 47:
                                // sudden brightness jump: flash the light white
                                state = 48;
                                // _id is parsed as a number and truncated to an index into
                                // _lights, so "2" and "2.0" both select entry 2.
                                _devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(100, 0);
                                _devices._lights[(int) (Double.parseDouble(_id))]._setrgb(0xffffff, 0);
                                // Resumes at state 92, which restores hue and saturation after 50
                                // ms and then records the brightness in state 48.
                                Common.Sleep(ba, this, 50);
                                state = 92;
                                return;
                            case 48:
                                state = 49;
                                _lastbrightness0 = _hsb[2];
                                continue;
                            case 49:
                                state = 72;
                                // Zero brightness is sent as brightness 1 instead of switching the
                                // light off.
                                if (_hsb[2] == 0) {
                                    state = 51;
                                } else {
                                    state = 65;
                                }
                                continue;
                            case 51:
                                state = 52;
                                continue;
                            case 52:
                                state = 63;
                                if (_blackblue) {
                                    state = 54;
                                } else {
                                    state = 56;
                                }
                                continue;
                            case 54:
                                state = 63;
                                _devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(1, 0);
                                // RGB value 1 means red and green are 0 and blue is 1.
                                _devices._lights[(int) (Double.parseDouble(_id))]._setrgb(1, _capturespeed);
                                continue;
                            case 56:
                                state = 57;
                                continue;
                            case 57:
                                state = 62;
                                if (_beta) {
                                    state = 59;
                                } else {
                                    state = 61;
                                }
                                continue;
                            case 59:
                                state = 62;
                                _devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[0], _hsb[1], 1, _capturespeed);
                                continue;
                            case 61:
                                state = 62;
                                _devices._lights[(int) (Double.parseDouble(_id))]._setbrightness(1, _capturespeed);
                                _devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], _capturespeed);
                                continue;
                            case 62:
                                state = 63;
                                continue;
                            case 63:
                                state = 72;
                                continue;
                            case 65:
                                state = 66;
                                continue;
                            case 66:
                                state = 71;
                                if (_beta) {
                                    state = 68;
                                } else {
                                    state = 70;
                                }
                                continue;
                            case 68:
                                state = 71;
                                // Brightness is scaled by _brightmod percent. For example, 80 with
                                // _brightmod 50 gives 40, and 1 with 50 truncates to 0.
                                _devices._lights[(int) (Double.parseDouble(_id))]._sethsv(_hsb[0], _hsb[1], (int) (_hsb[2] * (_brightmod / 100.0)), _capturespeed);
                                continue;
                            case 70:
                                state = 71;
                                // Brightness is sent before hue and saturation, and all three use
                                // _capturespeed as the transition time.
                                _devices._lights[(int) (Double.parseDouble(_id))]._setbrightness((int) (_hsb[2] * (_brightmod / 100.0)), _capturespeed);
                                _devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], _capturespeed);
                                continue;
                            case 71:
                                state = 72;
                                continue;
                            case 72:
                                state = 75;
                                _pixelbuf0 = _pixelcolor;
                                continue;
                            case 74:
                                state = 75;
                                continue;
                            case 75:
                                state = 78;
                                // _capturespeed is both the pause between captures in milliseconds
                                // and the transition time of the commands above.
                                Common.Sleep(ba, this, _capturespeed);
                                state = 93;
                                return;
                            case 77:
                                state = 78;
                                // The handler is disarmed before logging, so an error in the
                                // logging itself leaves resume.
                                catchState = 0;
                                Common.Log(BA.ObjectToString(Common.LastException(ba)));
                                continue;
                            case 78:
                                state = 79;
                                catchState = 0;
                                // A zero-length sleep runs on every pass, even after an error, so
                                // the message loop gets a turn and can change _captureactive.
                                Common.Sleep(ba, this, 0);
                                state = 94;
                                return;
                            case 79:
                                state = 84;
                                // The loop stops only once _captureactive is false. This is
                                // checked once per pass, after both sleeps.
                                if (!_captureactive) {
                                    state = 81;
                                }
                                continue;
                            case 81:
                                state = 84;
                                state = 85;
                                continue;
                            case 84:
                                state = 1;
                                continue;
                            case 85:
                                state = -1;
                                continue;
                            case 86:
                                state = 23;
                                // This is the generic for-loop test, which also handles negative
                                // steps. Here the step is always 1.
                                if (step21 > 0 && _x <= limit21 || step21 < 0 && _x >= limit21) {
                                    state = 12;
                                }
                                continue;
                            case 87:
                                state = 86;
                                _x = 0 + _x + step21;
                                continue;
                            case 88:
                                state = 22;
                                if (step22 > 0 && _y <= limit22 || step22 < 0 && _y >= limit22) {
                                    state = 15;
                                }
                                continue;
                            case 89:
                                state = 88;
                                _y = 0 + _y + step22;
                                continue;
                            case 90:
                                state = 31;
                                if (step35 > 0 && _t <= limit35 || step35 < 0 && _t >= limit35) {
                                    state = 26;
                                }
                                continue;
                            case 91:
                                state = 90;
                                _t = 0 + _t + step35;
                                continue;
                            case 92:
                                state = 48;
                                _devices._lights[(int) (Double.parseDouble(_id))]._seths(_hsb[0], _hsb[1], 50);
                                continue;
                            case 93:
                                state = 78;
                                continue;
                            case 94:
                                state = 79;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // With no handler armed, the exception propagates. Otherwise the loop
                    // continues at the handler state, and the exception is stored for
                    // Common.LastException.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * On failure, the error text is logged. On success, "Thread 2 started" is logged. It always
     * returns an empty string.
     */
    public static String _thread2_ended(boolean _success, String _error) throws Exception {
        if (Common.Not(_success)) {
            Common.Log("Thread 2 Error");
            Common.Log(_error);
        }
        else{
            Common.Log("Thread 2 started");
        }
        return "";
    }

    /**
     * Builds the resumable sub with no parent and runs its first step immediately on the calling
     * thread.
     */
    public static void _thread3(String _id, Map _capturem) throws Exception {
        new ResumableSub_thread3(null, _id, _capturem).resume(ba, null);
    }
}
