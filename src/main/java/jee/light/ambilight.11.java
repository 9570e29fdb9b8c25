package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.ImageViewWrapper;
import anywheresoftware.b4j.objects.JFX;

import butt.droid.awtRobot.AWTRobot;

import java.util.Arrays;

import javafx.scene.image.Image;

@SuppressWarnings("ALL")
public class ambilight {

    public static boolean _beta;
    public static AWTRobot _awt;
    public static B4XViewWrapper.B4XBitmapWrapper _capture;
    public static ImageViewWrapper.ImageWrapper _resizecapture;
    public static JavaObject _p;
    public static int _pixelcolor;
    public static int _brightmod;
    public static boolean _detectflash;
    public static boolean _nonstop;
    public static int _capturespeed;
    public static boolean _blackblue;
    public static int _boost;
    public static String[] _capturevalues;
    public static int[] _hsb;
    public static boolean _captureactive;
    public static bitmapcreator _bc;
    public static Map _colorsmap;
    public static boolean _usepredominant;
    public static ButtonWrapper.ToggleButtonWrapper _togglebutton1;
    public static boolean _timings;
    public static devices _devices;

    public static JFX _fx;

    public static BA ba = new FxBA("jee.light", "jee.light.ambilight", null);

    /**
     * Runs the capture loop as a resumable state machine: each case is one step, returning after a
     * Sleep resumes at the stored state, and state -1 ends it.
     */
    public static class ResumableSub_thread7 extends BA.ResumableSub {
        ambilight parent;
        /**
         * The id selects this sub's entry in the capture map and its light in the devices array.
         */
        String _id;
        Map _capturem;

        public ResumableSub_thread7(ambilight parent, String _id, Map _capturem) {
            this.parent = parent;
            this._id = _id;
            this._capturem = _capturem;
        }

        /**
         * Last colour sent and last brightness seen, kept for each running instance; the frame
         * data itself lives in the static fields that every instance writes.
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
         * Step and limit pairs for the x, y and colour-map loops, stored as fields so they survive
         * between states.
         */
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
                            state = 1;
                            // Resets the shared capture objects before the rectangle is read from
                            // the capture map.
                            ambilight._awt = new AWTRobot();
                            ambilight._capture = new B4XViewWrapper.B4XBitmapWrapper();
                            ambilight._resizecapture = new ImageViewWrapper.ImageWrapper();
                            ambilight._p = new JavaObject();
                            ambilight._pixelcolor = 0;
                            _pixelbuf0 = 0;
                            ambilight._capturevalues = new String[0];
                            Arrays.fill(ambilight._capturevalues, "");
                            _lastbrightness0 = 0;
                            ambilight._hsb = new int[3];
                            ambilight._colorsmap = new Map();
                            ambilight._bc = new bitmapcreator();
                            ambilight._colorsmap.Initialize();
                            // The entry for this id must hold at least six comma-separated fields,
                            // and fields 2 to 5 must parse as numbers; otherwise state 0 throws
                            // with no handler and the loop never starts.
                            ambilight._capturevalues = Regex.Split(",", ((String) BA.ObjectToString(_capturem.Get(_id))));
                            ambilight._awt.ScreenCurrentRectangleSetAsArbitrary((int)(Double.parseDouble(ambilight._capturevalues[2])), (int)(Double.parseDouble(ambilight._capturevalues[3])), (int)(Double.parseDouble(ambilight._capturevalues[4])), (int)(Double.parseDouble(ambilight._capturevalues[5])));
                        case 1:
                            //while
                            state = 85;
                            state = 3;
                            break;
                        case 3:
                            state = 4;
                            break;
                        case 4:
                            //catch
                            state = 78;
                            // Any exception from capture through light updates jumps to state 77,
                            // which logs it and continues with the next frame instead of ending
                            // the loop.
                            catchState = 77;
                            state = 6;
                            break;
                        case 6:
                            state = 7;
                            catchState = 77;
                            ambilight._capture = (B4XViewWrapper.B4XBitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper.B4XBitmapWrapper(), (Image)(ambilight._bytestoimage(ambilight._awt.ScreenCaptureAsByteArray()).getObject()));
                        case 7:
                            //if
                            state = 34;
                            if (ambilight._usepredominant) {
                                state = 9;
                            } else  {
                                state = 33;
                            }
                            ;
                            break;
                        case 9:
                            state = 10;
                            // The pixel buffer is sized from fields 2 and 3 of the capture entry
                            // and refilled from the current frame.
                            ambilight._bc._initialize(ba, (int)(Double.parseDouble(ambilight._capturevalues[2])), (int)(Double.parseDouble(ambilight._capturevalues[3])));
                            ambilight._bc._copypixelsfrombitmap(ambilight._capture);
                        case 10:
                            //for
                            state = 23;
                            step21 = 1;
                            // The bounds are inclusive, so a width of 0 gives a limit of -1 and no
                            // iterations.
                            limit21 = ambilight._bc._mwidth -1;
                            _x = 0 ;
                            this.state = 86;
                            if (true) break;
                            
                        case 12:
                            state = 13;
                        case 13:
                            state = 22;
                            step22 = 1;
                            limit22 = ambilight._bc._mheight -1;
                            _y = 0 ;
                            this.state = 88;
                            if (true) break;
                            
                        case 15:
                            state = 16;
                            _c = "";
                            // The colour value is used as a string key and is parsed back to an
                            // int when the winner is chosen.
                            _c = BA.NumberToString(ambilight._bc._getcolor(_x,_y));
                        case 16:
                            //if
                            state = 21;
                            if (ambilight._colorsmap.ContainsKey((Object)(_c))) {
                                state = 18;
                            } else  {
                                state = 20;
                            }
                            ;
                            break;
                        case 18:
                            state = 21;
                            // Existing counts come back as generic numbers and are stored again as
                            // int.
                            _cnt = (int) (1.0 + BA.ObjectToNumber( ambilight._colorsmap.Get((Object)(_c))));
                            ambilight._colorsmap.Put((Object)(_c),(Object)(_cnt));
                            break;
                        case 20:
                            state = 21;
                            ambilight._colorsmap.Put((Object)(_c),(Object)(1));
                        case 21:
                            state = 89;
                            ;
                            break;
                        case 22:
                            state = 87;
                            ;
                            break;
                        case 23:
                            state = 24;
                            _pixelcount = 0;
                            ambilight._pixelcolor = 0;
                        case 24:
                            //for
                            state = 31;
                            step35 = 1;
                            limit35 = ambilight._colorsmap.getSize() -1;
                            _t = 0 ;
                            this.state = 90;
                            if (true) break;
                            
                        case 26:
                            state = 27;
                        case 27:
                            //if
                            state = 30;
                            // Strict greater-than keeps the earliest entry on ties, and an empty
                            // map leaves the colour at 0.
                            if (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt((int) (_t)))>_pixelcount) {
                                state = 29;
                            }
                            ;
                            break;
                        case 29:
                            state = 30;
                            _pixelcount = (int) (BA.ObjectToNumber(ambilight._colorsmap.GetValueAt((int) (_t))));
                            ambilight._pixelcolor = (int) (BA.ObjectToNumber(ambilight._colorsmap.GetKeyAt((int) (_t))));
                        case 30:
                            state = 91;
                            ;
                            break;
                        case 31:
                            state = 34;
                            // Counts are cleared every frame so one frame's pixels never add to
                            // the next.
                            ambilight._colorsmap.Clear();
                            break;
                        case 33:
                            state = 34;
                            // Shrinking the frame to one pixel lets that single pixel stand for
                            // the whole capture.
                            ambilight._resizecapture = (ImageViewWrapper.ImageWrapper) AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), (Image)(ambilight._capture.Resize((int) (1),(int) (1),(boolean) (true)).getObject()));
                            ambilight._pixelcolor = ambilight._resizecapture.GetPixel((int) (0),(int) (0));
                        case 34:
                            //if
                            state = 75;
                            // Skips sending when the colour matches the last one sent, unless
                            // nonstop is set; both operands are plain booleans, so the single &
                            // gives the same result as &&.
                            if (_pixelbuf0==ambilight._pixelcolor&ambilight._nonstop==false) {
                                state = 74;
                            }
                            else {
                                state = 36;
                            }
                            ;
                            break;
                        case 36:
                            state = 37;
                            ambilight._p = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), ambilight._fx.Colors.From32Bit((int) (ambilight._pixelcolor)));
                            // Hue comes back in degrees from 0 to 360; saturation and brightness
                            // come back from 0 to 1 and are scaled to 0 to 100, then truncated.
                            ambilight._hsb[0] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getHue",(Object[])(Common.Null))));
                            ambilight._hsb[1] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getSaturation",(Object[])(Common.Null))) * 100);
                            ambilight._hsb[2] = (int) (BA.ObjectToNumber(ambilight._p.RunMethod("getBrightness",(Object[])(Common.Null))) * 100);
                        case 37:
                            //if
                            state = 42;
                            if (ambilight._boost>=0) {
                                state = 39;
                            }
                            else {
                                state = 41;
                            }
                            ;
                            break;
                        case 39:
                            state = 42;
                            // A positive boost moves saturation toward 100 by boost percent of the
                            // remaining gap: s=40, boost=50 gives 40-20+50=70, and boost=100
                            // always gives 100.
                            ambilight._hsb[1] = (int) (ambilight._hsb[1]-(ambilight._boost/100.0*ambilight._hsb[1])+ambilight._boost);
                            break;
                        case 41:
                            state = 42;
                            // A negative boost scales saturation down: s=40, boost=-25 gives
                            // 40-10=30, and boost=-100 gives 0.
                            ambilight._hsb[1] = (int) (ambilight._hsb[1]+(ambilight._boost/100.0*ambilight._hsb[1]));
                        case 42:
                            //if
                            state = 49;
                            if (ambilight._detectflash) {
                                state = 44;
                            }
                            ;
                            break;
                        case 44:
                            state = 45;
                        case 45:
                            //if
                            state = 48;
                            // A flash is a brightness jump of more than 20 points over the
                            // previous frame: 30 then 51 triggers, 30 then 50 does not.
                            if (ambilight._hsb[2]>_lastbrightness0+20) {
                                state = 47;
                            }
                            ;
                            break;
                        case 47:
                            state = 48;
                            // The id is parsed as a number to index the lights array, so it must
                            // be a whole number within its bounds.
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setbrightness(100,0);
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setrgb(16777215,0);
                            // Holds full white for 50 ms; resuming at state 92 then restores hue
                            // and saturation with a 50 ms transition before brightness is
                            // recorded.
                            Common.Sleep(ba,this,50);
                            this.state = 92;
                            return;
                        case 48:
                            state = 49;
                            // The previous brightness is recorded only while flash detection is
                            // on, so the first frame after switching it on compares against an
                            // older value.
                            _lastbrightness0 = ambilight._hsb[2];
                        case 49:
                            //if
                            state = 72;
                            // A black frame keeps the light at brightness 1 instead of 0.
                            if (ambilight._hsb[2]==0) {
                                state = 51;
                            }
                            else {
                                state = 65;
                            }
                            ;
                            break;
                        case 51:
                            state = 52;
                        case 52:
                            //if
                            state = 63;
                            if (ambilight._blackblue) {
                                state = 54;
                            }
                            else {
                                state = 56;
                            }
                            ;
                            break;
                        case 54:
                            state = 63;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setbrightness(1,0);
                            // With blackblue set, black is shown as RGB value 1, the lowest
                            // nonzero blue.
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setrgb(0x1,ambilight._capturespeed);
                            break;
                        case 56:
                            state = 57;
                        case 57:
                            //if
                            state = 62;
                            if (ambilight._beta) {
                                state = 59;
                            }
                            else {
                                state = 61;
                            }
                            ;
                            break;
                        case 59:
                            state = 62;
                            // In beta mode hue, saturation and brightness go out in one call;
                            // otherwise brightness and hue/saturation are sent separately.
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._sethsv(ambilight._hsb[0],ambilight._hsb[1],1,ambilight._capturespeed);
                            break;
                        case 61:
                            state = 62;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setbrightness(1,ambilight._capturespeed);
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._seths(ambilight._hsb[0],ambilight._hsb[1],ambilight._capturespeed);
                        case 62:
                            state = 63;
                            ;
                        case 63:
                            state = 72;
                            ;
                            break;
                        case 65:
                            state = 66;
                        case 66:
                            //if
                            state = 71;
                            if (ambilight._beta) {
                                state = 68;
                            }
                            else {
                                state = 70;
                            }
                            ;
                            break;
                        case 68:
                            state = 71;
                            // Brightness is scaled by brightmod percent: 80 with brightmod 50
                            // gives 40, and values are truncated, so 1 with brightmod 50 gives 0.
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._sethsv(ambilight._hsb[0],ambilight._hsb[1],(int) (ambilight._hsb[2]*(ambilight._brightmod/100.0)),ambilight._capturespeed);
                            break;
                        case 70:
                            state = 71;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._setbrightness((int) (ambilight._hsb[2]*(ambilight._brightmod/100.0)),ambilight._capturespeed);
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._seths(ambilight._hsb[0],ambilight._hsb[1],ambilight._capturespeed);
                        case 71:
                            state = 72;
                            ;
                        case 72:
                            state = 75;
                            // Records the colour only after it was sent, so the skip test compares
                            // against what the light last received.
                            _pixelbuf0 = ambilight._pixelcolor;
                            break;
                        case 74:
                            state = 75;
                            ;
                        case 75:
                            state = 78;
                            // capturespeed is both the pause in milliseconds between frames and
                            // the transition time passed to the lights.
                            Common.Sleep(ba,this,ambilight._capturespeed);
                            this.state = 93;
                            return;
                        case 77:
                            state = 78;
                            catchState = 0;
                            Common.Log(BA.ObjectToString(Common.LastException(ba)));
                        case 78:
                            state = 79;
                            catchState = 0;
                            // A zero-length sleep returns control after every iteration, including
                            // one that failed, so other events can run before captureactive is
                            // checked.
                            Common.Sleep(ba,this,0);
                            this.state = 94;
                            return;
                        case 79:
                            //if
                            state = 84;
                            // Capture stops only here, once per iteration, after that frame's
                            // sleeps have finished.
                            if (ambilight._captureactive==false) {
                                state = 81;
                            }
                            ;
                            break;
                        case 81:
                            state = 84;
                            state = 85;
                            break;
                        case 84:
                            state = 1;
                            break;
                        case 85:
                            state = -1;
                            ;
                            break;
                        case 86:
                            state = 23;
                            if ((step21 > 0 && _x <= limit21) || (step21 < 0 && _x >= limit21)) this.state = 12;
                            break;
                        case 87:
                            state = 86;
                            _x = _x + step21 ;
                            break;
                        case 88:
                            state = 22;
                            if ((step22 > 0 && _y <= limit22) || (step22 < 0 && _y >= limit22)) this.state = 15;
                            break;
                        case 89:
                            state = 88;
                            _y = _y + step22 ;
                            break;
                        case 90:
                            state = 31;
                            if ((step35 > 0 && _t <= limit35) || (step35 < 0 && _t >= limit35)) this.state = 26;
                            break;
                        case 91:
                            state = 90;
                            _t = _t + step35 ;
                            break;
                        case 92:
                            state = 48;
                            ambilight._devices._lights[(int)(Double.parseDouble(_id))]._seths(ambilight._hsb[0],ambilight._hsb[1],50);
                            break;
                        case 93:
                            state = 78;
                            ;
                            break;
                        case 94:
                            state = 79;
                            ;
                            break;
                    }
                } catch (Exception e) {
                    // catchState 0 means no handler is active, so the exception leaves resume;
                    // otherwise it is stored for LastException and the handler state runs.
                    if (this.catchState == 0)
                        throw e;
                    this.state = this.catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Clears the timings flag when its window closes.
     */
    public static String _tim_closed() throws Exception {
        ambilight._timings = false;
        return "";
    }

    /**
     * Starts or stops capture to match the toggle, then relabels the button with a leading
     * character and a space before the text.
     */
    public static String _togglebutton1_selectedchange(boolean selected) throws Exception {
        if (selected) {
            _start();
            ambilight._togglebutton1.setText(BA.ObjectToString(Common.Chr((int) 62093))+" "+"Stop Ambilight");
        } else {
            _stop();
            ambilight._togglebutton1.setText(BA.ObjectToString(Common.Chr((int) 61764))+" "+"Start Ambilight");
        }
        return "";
    }

}
