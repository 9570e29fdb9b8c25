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

/**
 * Drives one light from a region of the screen. The settings fields (_usepredominant, _nonstop,
 * _boost, _detectflash, _blackblue, _beta, _brightmod, _capturespeed) are read again on every
 * frame, so changes apply from the next frame. The work fields are static, so capture loops
 * running at the same time share and overwrite them.
 */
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
     * Coroutine form of a loop. Each call to resume runs states until a Sleep, which returns and
     * later re-enters resume at the saved state, or until state -1 ends it.
     */
    public static class ResumableSub_thread3 extends BA.ResumableSub {
        /**
         * _id is both the key into _capturem and the light index. It goes through
         * Double.parseDouble, so "3" and "3.0" both pick light 3.
         */
        public ResumableSub_thread3(ambilight parent, String _id, Map _capturem) {
            this.parent = parent;
            this._id = _id;
            this._capturem = _capturem;
        }

        ambilight parent;
        String _id;
        Map _capturem;
        /**
         * Kept per instance and reset in state 0, unlike the static fields. _pixelbuf0 is the last
         * color sent and _lastbrightness0 is the last brightness seen.
         */
        int _pixelbuf0 = 0;
        int _lastbrightness0 = 0;
        int _x = 0;
        int _y = 0;
        String _c = "";
        int _cnt = 0;
        int _pixelcount = 0;
        int _t = 0;
        /**
         * Step and limit pairs of the three counted loops in states 86 to 91.
         */
        int step21;
        int limit21;
        int step22;
        int limit22;
        int step35;
        int limit35;

        /**
         * While catchState is 0, an exception escapes resume. While it is 77, the exception is
         * logged in state 77 and the loop goes on.
         */
        @Override
        public void resume(BA ba, Object[] result) throws Exception {

            while (true) {
                try {

                    switch (state) {
                        case -1:
                            return;

                        case 0:
                            this.state = 1;
                            // Runs once per start. The rectangle set below is not re-read, so
                            // editing the _capturem entry takes effect only after a restart.
                            ambilight._awt = new AWTRobot();
                            ambilight._capture = new B4XViewWrapper.B4XBitmapWrapper();
                            ambilight._resizecapture = new ImageViewWrapper.ImageWrapper();
                            ambilight._p = new JavaObject();
                            ambilight._pixelcolor = 0;
                            ambilight._capturevalues = new String[0];
                            Arrays.fill(ambilight._capturevalues, "");
                            ambilight._hsb = new int[3];
                            _pixelbuf0 = 0;
                            _lastbrightness0 = 0;
                            ambilight._colorsmap = new Map();
                            ambilight._bc = new bitmapcreator();
                            ambilight._colorsmap.Initialize();
                            // values 2..5 of the capture entry hold the screen rectangle to watch
                            ambilight._capturevalues = Common.Regex.Split(",", BA.ObjectToString(_capturem.Get(_id)));
                            // The entry needs at least six comma-separated fields. Fewer, or a
                            // non-numeric one, throws here while catchState is still 0, so the
                            // loop never starts. Values are truncated: "10.7" becomes 10.
                            ambilight._awt.ScreenCurrentRectangleSetAsArbitrary(
                                    (int) Double.parseDouble(ambilight._capturevalues[2]),
                                    (int) Double.parseDouble(ambilight._capturevalues[3]),
                                    (int) Double.parseDouble(ambilight._capturevalues[4]),
                                    (int) Double.parseDouble(ambilight._capturevalues[5]));
                            break;

                        case 1:
                            // capture loop
                            this.state = 3;
                            break;

                        case 3:
                            this.state = 4;
                            break;

                        case 4:
                            // Exceptions from the capture up to state 77 are logged, and the loop
                            // carries on rather than stopping.
                            this.catchState = 77;
                            this.state = 6;
                            break;

                        case 6:
                            this.state = 7;
                            this.catchState = 77;
                            ambilight._capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new B4XViewWrapper.B4XBitmapWrapper(),
                                    (Image) ambilight._bytestoimage(ambilight._awt.ScreenCaptureAsByteArray()).getObject());
                            break;

                        case 7:
                            this.state = 34;
                            if (ambilight._usepredominant) {
                                this.state = 9;
                            } else {
                                this.state = 33;
                            }
                            break;

                        case 9:
                            this.state = 10;
                            // Reinitialized on every frame, so the buffer follows the current
                            // capture.
                            ambilight._bc._initialize(ba,
                                    (int) Double.parseDouble(ambilight._capturevalues[2]),
                                    (int) Double.parseDouble(ambilight._capturevalues[3]));
                            ambilight._bc._copypixelsfrombitmap(ambilight._capture);
                            break;

                        case 10:
                            // count how often each color occurs
                            this.state = 23;
                            step21 = 1;
                            // With a width of 0 the limit is -1. Both loops are then skipped, the
                            // map stays empty and _pixelcolor ends as 0.
                            limit21 = ambilight._bc._mwidth - 1;
                            _x = 0;
                            this.state = 86;
                            break;

                        case 12:
                            this.state = 13;
                            break;

                        case 13:
                            this.state = 22;
                            step22 = 1;
                            limit22 = ambilight._bc._mheight - 1;
                            _y = 0;
                            this.state = 88;
                            break;

                        case 15:
                            this.state = 16;
                            _c = "";
                            // The map key is the color number as text. A negative ARGB value such
                            // as "-16777216" is a valid key.
                            _c = BA.NumberToString(ambilight._bc._getcolor(_x, _y));
                            break;

                        case 16:
                            this.state = 21;
                            if (ambilight._colorsmap.ContainsKey(_c)) {
                                this.state = 18;
                            } else {
                                this.state = 20;
                            }
                            break;

                        case 18:
                            this.state = 21;
                            _cnt = (int) (BA.ObjectToNumber(ambilight._colorsmap.Get(_c)) + 1.0);
                            ambilight._colorsmap.Put(_c, _cnt);
                            break;

                        case 20:
                            this.state = 21;
                            ambilight._colorsmap.Put(_c, 1);
                            break;

                        case 21:
                            this.state = 89;
                            break;

                        case 22:
                            this.state = 87;
                            break;

                        case 23:
                            // pick the most frequent color
                            this.state = 24;
                            // Counting starts at 0, so an empty map leaves _pixelcolor at 0.
                            _pixelcount = 0;
                            ambilight._pixelcolor = 0;
                            break;

                        case 24:
                            this.state = 31;
                            step35 = 1;
                            limit35 = ambilight._colorsmap.getSize() - 1;
                            _t = 0;
                            this.state = 90;
                            break;

                        case 26:
                            this.state = 27;
                            break;

                        case 27:
                            this.state = 30;
                            // The test is strict, so on a tie the entry with the lower index keeps
                            // the win.
                            if (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt(_t)) > _pixelcount) {
                                this.state = 29;
                            }
                            break;

                        case 29:
                            this.state = 30;
                            _pixelcount = (int) BA.ObjectToNumber(ambilight._colorsmap.GetValueAt(_t));
                            // The key is parsed back from its text form into the int color.
                            ambilight._pixelcolor = (int) BA.ObjectToNumber(ambilight._colorsmap.GetKeyAt(_t));
                            break;

                        case 30:
                            this.state = 91;
                            break;

                        case 31:
                            this.state = 34;
                            // The map is static and reused, so clearing it stops counts from one
                            // frame adding to the next.
                            ambilight._colorsmap.Clear();
                            break;

                        case 33:
                            // average color by scaling the capture down to a single pixel
                            this.state = 34;
                            ambilight._resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new ImageViewWrapper.ImageWrapper(),
                                    (Image) ambilight._capture.Resize(1, 1, true).getObject());
                            ambilight._pixelcolor = ambilight._resizecapture.GetPixel(0, 0);
                            break;

                        case 34:
                            // only update the light when the color changed, unless running nonstop
                            this.state = 75;
                            // _pixelbuf0 starts at 0, so a first frame whose color is 0 sends
                            // nothing unless _nonstop is set.
                            if (_pixelbuf0 == ambilight._pixelcolor && !ambilight._nonstop) {
                                this.state = 74;
                            } else {
                                this.state = 36;
                            }
                            break;

                        case 36:
                            this.state = 37;
                            ambilight._p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(),
                                    JFX.Colors.From32Bit(ambilight._pixelcolor));
                            ambilight._hsb[0] = (int) BA.ObjectToNumber(ambilight._p.RunMethod("getHue", (Object[]) Common.Null));
                            ambilight._hsb[1] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getSaturation", (Object[]) Common.Null)) * 100.0);
                            ambilight._hsb[2] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getBrightness", (Object[]) Common.Null)) * 100.0);
                            break;

                        case 37:
                            this.state = 42;
                            if (ambilight._boost >= 0) {
                                this.state = 39;
                            } else {
                                this.state = 41;
                            }
                            break;

                        case 39:
                            this.state = 42;
                            // Moves saturation toward 100 by _boost percent of the gap. With s=40
                            // and boost 50: 40 - 20 + 50 = 70. Boost 100 always gives 100. Boost
                            // above 100 gives values over 100.
                            ambilight._hsb[1] = (int) (ambilight._hsb[1] - (ambilight._boost / 100.0) * ambilight._hsb[1] + ambilight._boost);
                            break;

                        case 41:
                            this.state = 42;
                            // Negative boost scales saturation down. With s=40 and boost -25: 40 -
                            // 10 = 30. Boost -100 gives 0.
                            ambilight._hsb[1] = (int) (ambilight._hsb[1] + (ambilight._boost / 100.0) * ambilight._hsb[1]);
                            break;

                        case 42:
                            this.state = 49;
                            if (ambilight._detectflash) {
                                this.state = 44;
                            }
                            break;

                        case 44:
                            this.state = 45;
                            break;

                        case 45:
                            // a sudden brightness jump is shown as a short white flash
                            this.state = 48;
                            // A rise of more than 20 points counts as a flash. From 30, a
                            // brightness of 51 triggers it and 50 does not.
                            if (ambilight._hsb[2] > _lastbrightness0 + 20) {
                                this.state = 47;
                            }
                            break;

                        case 47:
                            this.state = 48;
                            // Full brightness and white with transition 0, so the flash shows at
                            // once.
                            devices._lights[(int) Double.parseDouble(_id)]._setbrightness(100, 0);
                            devices._lights[(int) Double.parseDouble(_id)]._setrgb(16777215, 0);
                            // Holds the white for 50 ms. State 92 then restores hue and
                            // saturation, and the normal brightness update below follows.
                            Common.Sleep(ba, this, 50);
                            this.state = 92;
                            return;

                        case 48:
                            this.state = 49;
                            // Updated on every sent frame while flash detection is on, flash or
                            // not, so each jump is measured against the previous frame.
                            _lastbrightness0 = ambilight._hsb[2];
                            break;

                        case 49:
                            this.state = 72;
                            // 0 here means a raw brightness below 0.01, since the value was
                            // truncated after scaling.
                            if (ambilight._hsb[2] == 0) {
                                this.state = 51;
                            } else {
                                this.state = 65;
                            }
                            break;

                        case 51:
                            this.state = 52;
                            break;

                        case 52:
                            this.state = 63;
                            if (ambilight._blackblue) {
                                this.state = 54;
                            } else {
                                this.state = 56;
                            }
                            break;

                        case 54:
                            this.state = 63;
                            // Black is shown at brightness 1 rather than turning the light off.
                            devices._lights[(int) Double.parseDouble(_id)]._setbrightness(1, 0);
                            devices._lights[(int) Double.parseDouble(_id)]._setrgb(1, ambilight._capturespeed);
                            break;

                        case 56:
                            this.state = 57;
                            break;

                        case 57:
                            this.state = 62;
                            if (ambilight._beta) {
                                this.state = 59;
                            } else {
                                this.state = 61;
                            }
                            break;

                        case 59:
                            this.state = 62;
                            devices._lights[(int) Double.parseDouble(_id)]._sethsv(ambilight._hsb[0], ambilight._hsb[1], 1, ambilight._capturespeed);
                            break;

                        case 61:
                            this.state = 62;
                            devices._lights[(int) Double.parseDouble(_id)]._setbrightness(1, ambilight._capturespeed);
                            devices._lights[(int) Double.parseDouble(_id)]._seths(ambilight._hsb[0], ambilight._hsb[1], ambilight._capturespeed);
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
                            this.state = 71;
                            if (ambilight._beta) {
                                this.state = 68;
                            } else {
                                this.state = 70;
                            }
                            break;

                        case 68:
                            this.state = 71;
                            // _brightmod is a percentage. Brightness 80 with _brightmod 50 sends
                            // 40. Brightness 1 with _brightmod 50 truncates to 0.
                            devices._lights[(int) Double.parseDouble(_id)]._sethsv(ambilight._hsb[0], ambilight._hsb[1],
                                    (int) (ambilight._hsb[2] * (ambilight._brightmod / 100.0)), ambilight._capturespeed);
                            break;

                        case 70:
                            this.state = 71;
                            // Brightness is sent before hue and saturation. Both use _capturespeed
                            // as the transition value.
                            devices._lights[(int) Double.parseDouble(_id)]._setbrightness(
                                    (int) (ambilight._hsb[2] * (ambilight._brightmod / 100.0)), ambilight._capturespeed);
                            devices._lights[(int) Double.parseDouble(_id)]._seths(ambilight._hsb[0], ambilight._hsb[1], ambilight._capturespeed);
                            break;

                        case 71:
                            this.state = 72;
                            break;

                        case 72:
                            this.state = 75;
                            // Recorded only after sending, so the next frame with the same color
                            // is skipped in state 34.
                            _pixelbuf0 = ambilight._pixelcolor;
                            break;

                        case 74:
                            this.state = 75;
                            break;

                        case 75:
                            this.state = 78;
                            // _capturespeed is both this frame delay in milliseconds and the
                            // transition value passed to the light.
                            Common.Sleep(ba, this, ambilight._capturespeed);
                            this.state = 93;
                            return;

                        case 77:
                            this.state = 78;
                            this.catchState = 0;
                            // After an error the loop skips the _capturespeed delay and goes
                            // straight to the yield in state 78, so a lasting error repeats at
                            // every pass of the message loop.
                            Common.Log(BA.ObjectToString(Common.LastException(ba)));
                            break;

                        case 78:
                            this.state = 79;
                            this.catchState = 0;
                            // Handling is off again from here. Sleep 0 yields to the message loop
                            // so other events can run between frames.
                            Common.Sleep(ba, this, 0);
                            this.state = 94;
                            return;

                        case 79:
                            this.state = 84;
                            // Checked only after a whole frame, so at least one frame always runs,
                            // and clearing _captureactive stops the loop after the current frame.
                            if (!ambilight._captureactive) {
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
                            // Loop test for a positive or negative step. Leaving the x loop goes
                            // to state 23, where the most frequent color is picked.
                            if (step21 > 0 && _x <= limit21 || step21 < 0 && _x >= limit21) {
                                this.state = 12;
                            }
                            break;

                        case 87:
                            this.state = 86;
                            _x = _x + step21;
                            break;

                        case 88:
                            this.state = 22;
                            if (step22 > 0 && _y <= limit22 || step22 < 0 && _y >= limit22) {
                                this.state = 15;
                            }
                            break;

                        case 89:
                            this.state = 88;
                            _y = _y + step22;
                            break;

                        case 90:
                            this.state = 31;
                            if (step35 > 0 && _t <= limit35 || step35 < 0 && _t >= limit35) {
                                this.state = 26;
                            }
                            break;

                        case 91:
                            this.state = 90;
                            _t = _t + step35;
                            break;

                        case 92:
                            this.state = 48;
                            // Restores hue and saturation with a transition of 50. Brightness is
                            // still 100 here until state 49 sets it.
                            devices._lights[(int) Double.parseDouble(_id)]._seths(ambilight._hsb[0], ambilight._hsb[1], 50);
                            break;

                        case 93:
                            this.state = 78;
                            break;

                        case 94:
                            this.state = 79;
                            break;

                        default:
                            break;
                    }
                } catch (Exception e) {
                    // With no handler active the exception leaves resume. Otherwise the loop jumps
                    // to the handler state and keeps the exception for LastException.
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    public static void _thread4(String _id, Map _capturem) throws Exception {
        new ResumableSub_thread4(null, _id, _capturem).resume(ba, null);
    }
}
