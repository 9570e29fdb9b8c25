/*
 * Builds light effects as an ordered list of steps, saves them as files and plays them on the
 * lights the user selected. Each add handler turns the current inputs into three things: a
 * "duration,type,value,brightness" string in _scenelist, a duration in _durationlist and a colored
 * label in _steplist. All three are stored at the same index. Focusing the list turns on edit
 * mode, and in edit mode the same handlers overwrite the selected step instead of appending a new
 * one. _btnsave_click and _btnsend_click join the step strings with commas, and _loadscene splits
 * that format back into the three lists. _initialize must run before any handler, because it
 * initializes the shared collections.
 */
package jee.light;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.object.JavaObject;
import anywheresoftware.b4j.objects.ButtonWrapper;
import anywheresoftware.b4j.objects.CheckboxWrapper;
import anywheresoftware.b4j.objects.FileChooserWrapper;
import anywheresoftware.b4j.objects.Form;
import anywheresoftware.b4j.objects.FxBA;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.LabelWrapper;
import anywheresoftware.b4j.objects.ListViewWrapper;
import anywheresoftware.b4j.objects.MediaPlayerWrapper;
import anywheresoftware.b4j.objects.NodeWrapper;
import anywheresoftware.b4j.objects.PaneWrapper;
import anywheresoftware.b4j.objects.SliderWrapper;
import anywheresoftware.b4j.objects.TextInputControlWrapper;

import b4j.example.dateutils;

import javafx.scene.Node;

/**
 * Every member is static, so the class holds a single shared editor state that all handlers read
 * and change.
 */
public class effectcreator
{
    public static effectcreator mostCurrent = new effectcreator();

    /**
     * Runtime context for this module, passed when labels, toggles, the media player and the
     * picker form are initialized.
     */
    public static BA ba = new FxBA("jee.light", "jee.light.effectcreator", null);

    static {
        ba.loadHtSubs(effectcreator.class);
        // The SHELL and CREATE events are raised at class load only when the BA's class name ends
        // in ShellBA.
        if (ba.getClass().getName().endsWith("ShellBA")) {
            ba.raiseEvent2(null, true, "SHELL", false);
            ba.raiseEvent2(null, true, "CREATE", true, "jee.light.effectcreator", ba);
        }
    }

    public static Common __c = null;
    public static JFX _fx = null;
    public static ListViewWrapper _steplist = null;
    public static TextInputControlWrapper.TextFieldWrapper _tfduration = null;
    public static TextInputControlWrapper.TextFieldWrapper _tfcolor = null;
    public static TextInputControlWrapper.TextFieldWrapper _tfsleep = null;
    public static Form _frm = null;
    public static PaneWrapper.ConcretePaneWrapper _pane1 = null;
    /**
     * 32-bit ARGB color from the picker or from a selected color step; _btnadd_click treats 0 as
     * no color chosen.
     */
    public static int _color = 0;
    /**
     * Step string built by the latest add handler. Each handler re-initializes it before building,
     * so it holds only that one step.
     */
    public static StringBuilderWrapper _steps = null;
    /**
     * Maps each toggled device key to itself. Its keys select entries of _devices._lights when
     * sending or stopping.
     */
    public static Map _selectedlight = null;
    public static PaneWrapper.ConcretePaneWrapper _mainpane = null;
    /**
     * True while the lights pane is slid out by _slide_click.
     */
    public static boolean _isslide = false;
    public static ButtonWrapper _slide = null;
    public static CheckboxWrapper _randomcb = null;
    public static PaneWrapper.ConcretePaneWrapper _hsvbackground = null;
    public static SliderWrapper _sliderbright = null;
    public static SliderWrapper _slidertemp = null;
    public static TextInputControlWrapper.TextFieldWrapper _colorduration = null;
    public static SliderWrapper _slidercolorbright = null;
    public static TextInputControlWrapper.TextFieldWrapper _tfloop = null;
    public static ButtonWrapper _btndel = null;
    public static hsvcolorpicker _hsvcolorpicker1 = null;
    /**
     * Tag of the last radio button that raised SelectedChange. It is written as the second field
     * of saved effects and passed to setcolorflow.
     */
    public static int _state = 0;
    public static TextInputControlWrapper.TextFieldWrapper _tfscenename = null;
    public static ButtonWrapper.RadioButtonWrapper _radiobutton1 = null;
    public static ButtonWrapper.RadioButtonWrapper _radiobutton2 = null;
    public static ButtonWrapper.RadioButtonWrapper _radiobutton3 = null;
    /**
     * While true, the add handlers replace the step at the list's selected index instead of
     * appending.
     */
    public static boolean _editmode = false;
    public static ButtonWrapper _btnadd = null;
    public static ButtonWrapper _btnaddtemp = null;
    public static ButtonWrapper _btnsleep = null;
    /**
     * One "duration,type,value,brightness" string per step, in display order.
     */
    public static List _scenelist = null;
    public static ButtonWrapper _btndelstep = null;
    public static ButtonWrapper _btncancel = null;
    public static LabelWrapper _lblstepcounter = null;
    /**
     * Count shown by _updatestepcounter. The add handlers append only while it is below 11, so
     * they stop at 11 steps.
     */
    public static int _stepscounter = 0;
    public static ButtonWrapper _btnup = null;
    public static ButtonWrapper _btndown = null;
    public static MediaPlayerWrapper _mp = null;
    /**
     * Folder of the MP3 picked in _filebutton_click. While it is empty, _btnsend_click plays no
     * sound.
     */
    public static String _initialfilepath = "";
    public static String _filename = "";
    public static String _fullpath = "";
    public static ButtonWrapper _filebutton = null;
    /**
     * Duration text of each step, summed by _getduration.
     */
    public static List _durationlist = null;
    public static dateutils _dateutils = null;
    public static main _main = null;
    public static special _special = null;
    public static app _app = null;
    public static scenecreator _scenecreator = null;
    public static ambilight _ambilight = null;
    public static cssutils _cssutils = null;
    public static devices _devices = null;
    public static functions _functions = null;
    public static fxstnotes _fxstnotes = null;
    public static keycombinations _keycombinations = null;
    public static menumanagerutils _menumanagerutils = null;
    public static playground _playground = null;
    public static sceneplayer _sceneplayer = null;
    public static settings _settings = null;
    public static watch _watch = null;
    public static httputils2service _httputils2service = null;

    public static Class<?> getObject() {
        return effectcreator.class;
    }

    /**
     * Adds or replaces a color step from the picked color, the duration field and the brightness
     * slider. The label's text and background mirror the stored step.
     */
    public static String _btnadd_click() throws Exception{
        LabelWrapper _lbl = null;
        JavaObject _jo = null;
        String _hex = "";
        String _hexcolor = "";
        int _intcolor = 0;
        StringBuilderWrapper _sb = null;
        _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _lbl = new LabelWrapper();
        _lbl.Initialize(ba,"lbl");
        // Leaves 20 pixels so the label fits inside the list row.
        _lbl.setPrefWidth((effectcreator._steplist.getWidth()-(double) (20)));
        _jo = new JavaObject();
        _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _fx.Colors.From32Bit(_color));
        // JavaFX Color brightness runs from 0 to 1. Scaled to 0–100, any value above 60 gets black
        // text and anything else white, so the text stays readable on the label's background.
        if ((int)(BA.ObjectToNumber(_jo.RunMethod("getBrightness",(Object[]) (__c.Null)))*100)>(int)(60)) { 
            _lbl.setTextColor(_fx.Colors.Black);
        }else {
            _lbl.setTextColor(_fx.Colors.White);
        };
        // The check comes after the label is built but before anything is stored, so an unpicked
        // color leaves all lists unchanged.
        if (_color==0) { 
            _fx.Msgbox2(_main._mainform,"No Color selected","no Color","OK","","",_fx.MSGBOX_INFORMATION);
            if (true) return "";
        };
        // ToHexString of an opaque ARGB value gives eight digits "ffRRGGBB", and characters 2 to 8
        // drop the alpha. For 0xFF3366CC this gives "3366cc", which parses to 3368652.
        _hex = __c.Bit.ToHexString(_color).substring((int) (2),(int) (8));
        _hexcolor = "#"+_hex;
        _intcolor = __c.Bit.ParseInt(_hex,(int) (16));
        // Display text, e.g. "Color to #3366cc within 500ms at 80%".
        // _steplist_selectedindexchanged reads it back by word position, so the word order
        // matters.
        _sb.Append("Color to ").Append(_hexcolor).Append(" within ").Append(_tfduration.getText()).Append("ms").Append(" at ").Append(__c.NumberFormat(_sliderbright.getValue(),(int) (0),(int) (0))).Append("%");
        _cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_lbl.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.From32Bit(_color)));
        _steps.Initialize();
        // Stored step, e.g. "500,1,3368652,80": duration, type 1 for color, RGB value without
        // alpha, brightness rounded to a whole number.
        _steps.Append(_tfduration.getText()).Append(",").Append(BA.NumberToString((int) (1))).Append(",").Append(BA.NumberToString(_intcolor)).Append(",").Append(__c.NumberFormat(_sliderbright.getValue(),(int) (0),(int) (0)));
        if (_editmode) { 
            // All three entries at the selected index are overwritten, so the step keeps its place
            // in the effect.
            _scenelist.Set(_steplist.getSelectedIndex(),(Object)(_steps.ToString()));
            _durationlist.Set(_steplist.getSelectedIndex(),(Object)(_tfduration.getText()));
            _sb.ToString().replace(_sb.ToString(),BA.ObjectToString(_steplist.getSelectedItem()));
            _lbl.setText(_sb.ToString());
            _steplist.getItems().Set(_steplist.getSelectedIndex(),(Object)(_lbl.getObject()));
        }else {
            // Once 11 steps exist, a new step is silently not added and nothing is shown.
            if (_stepscounter<11) { 
                _stepscounter = (int) (_stepscounter+1);
                _updatestepcounter();
                _scenelist.Add((Object)(_steps.ToString()));
                _lbl.setText(_sb.ToString());
                _steplist.getItems().Add((Object)(_lbl.getObject()));
                _durationlist.Add((Object)(_tfduration.getText()));
            };
        };
        if (_steplist.getItems().getSize()>0) { 
            _steps.Append(",");
        };
        if (_editmode) { 
            // Replacing a step also leaves edit mode, which restores the Add texts and hides the
            // edit buttons.
            _changeeditmode(anywheresoftware.b4a.keywords.Common.False);
        };
        return "";
    }
    /**
     * Adds or replaces a temperature step from the Kelvin slider, the color duration field and the
     * color brightness slider.
     */
    public static String _btnaddtemp_click() throws Exception{
        LabelWrapper _lbl = null;
        StringBuilderWrapper _sb = null;
        _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _lbl = new LabelWrapper();
        _lbl.Initialize(ba,"lbl");
        _lbl.setPrefWidth((effectcreator._steplist.getWidth()-(double) (20)));
        // The label background is the RGB that _functions._kelvintorgb returns for the slider
        // value rounded to a whole number. Index 0, 1 and 2 are taken as red, green and blue.
        cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_lbl.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.RGB(effectcreator._functions._kelvintorgb((int)(Double.parseDouble(__c.NumberFormat(_slidertemp.getValue(),(int) (0),(int) (0)))))[(int) (0)],effectcreator._functions._kelvintorgb((int)(Double.parseDouble(__c.NumberFormat(_slidertemp.getValue(),(int) (0),(int) (0)))))[(int) (1)],effectcreator._functions._kelvintorgb((int)(Double.parseDouble(__c.NumberFormat(_slidertemp.getValue(),(int) (0),(int) (0)))))[(int) (2)])));
        _sb.Append("Temp to ").Append(__c.NumberFormat(_slidertemp.getValue(),(int) (0),(int) (0))).Append("K").Append(" within ").Append(_colorduration.getText()).Append("ms").Append(" at ").Append(__c.NumberFormat(_slidercolorbright.getValue(),(int) (0),(int) (0))).Append("%");
        if (_steplist.getItems().getSize()>0) { 
            _steps.Append(",");
        };
        _steps.Initialize();
        // Stored step, e.g. "1000,2,4000,60": duration, type 2 for temperature, Kelvin,
        // brightness.
        _steps.Append(_colorduration.getText()).Append(",").Append(BA.NumberToString((int) (2))).Append(",").Append(__c.NumberFormat(_slidertemp.getValue(),(int) (0),(int) (0))).Append(",").Append(__c.NumberFormat(_slidercolorbright.getValue(),(int) (0),(int) (0)));
        if (_editmode) { 
            _scenelist.Set(_steplist.getSelectedIndex(),(Object)(_steps.ToString()));
            _sb.ToString().replace(_sb.ToString(),BA.ObjectToString(_steplist.getSelectedItem()));
            _lbl.setText(_sb.ToString());
            _steplist.getItems().Set(_steplist.getSelectedIndex(),(Object)(_lbl.getObject()));
            _durationlist.Set(_steplist.getSelectedIndex(),(Object)(_colorduration.getText()));
        }else {
            if (_stepscounter<11) { 
                _stepscounter = (int) (_stepscounter+1);
                _updatestepcounter();
                _scenelist.Add((Object)(_steps.ToString()));
                _lbl.setText(_sb.ToString());
                _durationlist.Add((Object)(_colorduration.getText()));
                _steplist.getItems().Add((Object)(_lbl.getObject()));
            };
        };
        if (_steplist.getItems().getSize()>0) { 
            _steps.Append(",");
        };
        if (_editmode) { 
            _changeeditmode(anywheresoftware.b4a.keywords.Common.False);
        };
        return "";
    }
    /**
     * Dismisses edit mode without changing any step.
     */
    public static String _btncancel_click() throws Exception{
        _changeeditmode(anywheresoftware.b4a.keywords.Common.False);
        return "";
    }
    /**
     * Called from the picker form: paints the color field with the chosen color, then closes the
     * form that _tfcolor_mouseclicked opened.
     */
    public static String _btncolor_click() throws Exception{
        _cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_tfcolor.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.From32Bit(_color)));
        _frm.Close();
        return "";
    }
    /**
     * Empties the step list, the step strings, the durations and the counter.
     */
    public static String _btndel_click() throws Exception{
        // The counter is reset along with the lists, so adding can start again from zero up to 11.
        _stepscounter = (int) (0);
        _scenelist.Clear();
        _durationlist.Clear();
        _updatestepcounter();
        _steps.Initialize();
        _steplist.getItems().Clear();
        return "";
    }
    /**
     * Removes the selected step. Nothing happens with no selection, as focusing the list shows this
     * button before a row is selected.
     */
    public static String _btndelstep_click() throws Exception{
        if (_steplist.getSelectedIndex()<0) { 
            if (true) return "";
        };
        _stepscounter = (int) (_stepscounter-1);
        _updatestepcounter();
        // _scenelist and _durationlist go first, while the selected index still points at the step.
        // Removing the view item moves the selection.
        _scenelist.RemoveAt(_steplist.getSelectedIndex());
        _durationlist.RemoveAt(_steplist.getSelectedIndex());
        _steplist.getItems().RemoveAt(_steplist.getSelectedIndex());
        // Each delete also ends edit mode. Focusing the list turns it on again.
        _changeeditmode(anywheresoftware.b4a.keywords.Common.False);
        return "";
    }
    /**
     * Moves the selected step one place down by removing its label and step string and reinserting
     * both one index higher. The last row cannot move, and nothing happens without a selection.
     */
    public static String _btndown_click() throws Exception{
        int _index = 0;
        LabelWrapper _lbl = null;
        Object _x = null;
        if (_steplist.getSelectedIndex()<0) { 
            if (true) return "";
        };
        if (_steplist.getSelectedIndex()<_steplist.getItems().getSize()-1) { 
            _index = _steplist.getSelectedIndex();
            _lbl = new LabelWrapper();
            // The stored item is the JavaFX Label itself, so it is wrapped again to be reinserted.
            _lbl = (LabelWrapper)(AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), (javafx.scene.control.Label)(_steplist.getItems().Get(_index))));
            _x = _scenelist.Get(_index);
            _steplist.getItems().RemoveAt(_index);
            _steplist.getItems().InsertAt((int) (_index+1),(Object)(_lbl.getObject()));
            _scenelist.RemoveAt(_index);
            _scenelist.InsertAt((int) (_index+1),_x);
            // The selection follows the moved row, so repeated clicks keep moving the same step.
            _steplist.setSelectedIndex((int) (_index+1));
        };
        return "";
    }
    /**
     * Saves the effect under the name field as a file in the app's data folder, inside "effects".
     */
    public static String _btnsave_click() throws Exception{
        int _i = 0;
        String _s = "";
        {
            final int step3 = 1;
            final int limit3 = (int) (_scenelist.getSize()-1);
            _i = (int)(0) ;
            // Joins the step strings with a comma between each pair and none at the end. For steps
            // "500,1,3368652,80" and "200,7,0,100" it gives "500,1,3368652,80,200,7,0,100". An
            // empty list gives "".
            for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
                if (_i==_scenelist.getSize()-1) { 
                    _s = _s+BA.ObjectToString(_scenelist.Get(_i));
                }else {
                    _s = _s+BA.ObjectToString(_scenelist.Get(_i))+",";
                };
            }
        };
        // An empty name only shows a message and writes nothing.
        if ((_tfscenename.getText()).equals("") == false) { 
            if (__c.File.Exists(__c.File.DirData(_main._appname)+"/effects",_tfscenename.getText())==__c.False) { 
                // Content is count, state, then the quoted step string. The count is main._obj2int
                // of the loop field times the number of steps, e.g. loop 3 with 2 steps and state
                // 1 gives 6,1,"…". _loadscene divides by the step count to recover the loop value.
                __c.File.WriteString(__c.File.DirData(_main._appname)+"/effects",_tfscenename.getText(),BA.NumberToString(_main._obj2int(_tfloop.getText())*_steplist.getItems().getSize())+","+BA.NumberToString(_state)+","+BA.ObjectToString(__c.Chr((int) (34)))+_s+BA.ObjectToString(__c.Chr((int) (34))));
                // Refreshes the effect list in scenecreator so the saved file appears there.
                _scenecreator._loadeffects();
            }else {
                int _answer = _fx.Msgbox2(_main._mainform,"Effect name already exists. Overwrite?","Name","Yes","","No",_fx.MSGBOX_INFORMATION);
                // Only the Yes answer overwrites. Any other response keeps the existing file.
                if (_answer==_fx.DialogResponse.POSITIVE) { 
                    __c.File.WriteString(__c.File.DirData(_main._appname)+"/effects",_tfscenename.getText(),BA.NumberToString(_main._obj2int(_tfloop.getText())*_steplist.getItems().getSize())+","+BA.NumberToString(_state)+","+BA.ObjectToString(__c.Chr((int) (34)))+_s+BA.ObjectToString(__c.Chr((int) (34))));
                    _scenecreator._loadeffects();
                };
            };
        }else {
            _fx.Msgbox2(_main._mainform,"No effect name entered!","Name","OK","","",_fx.MSGBOX_INFORMATION);
        };
        return "";
    }
    /**
     * Starts the send state machine at state 0. It runs straight through until the first Sleep,
     * and later steps resume when that sleep ends.
     */
    public static void  _btnsend_click() throws Exception{
        ResumableSub_btnSend_Click rsub = new ResumableSub_btnSend_Click(null);
        rsub.resume(ba, null);
    }
    // State machine that lets the send loop pause for the random per-light delay.
    public static class ResumableSub_btnSend_Click extends BA.ResumableSub {
        /**
         * parent is null when _btnsend_click builds this object. Every member read through it is
         * static, and Java resolves static members by type, so these accesses do not throw.
         */
        public ResumableSub_btnSend_Click(effectcreator parent) {
            this.parent = parent;
        }
        effectcreator parent;
        String _s = "";
        int _i = 0;
        String _k = "";
        int step1;
        int limit1;
        BA.IterableList group22;
        int index22;
        int groupLen22;

        public void resume(BA ba, Object[] result) throws Exception{
            while (true) {
                switch (state) {
                    case -1:
                        {
                            return;}
                    case 0:
                        this.state = 1;
                        _s = "";
                        if (true) break;

                    // Cases 1, 3 to 9, 30 and 31 form the for loop that joins _scenelist into _s,
                    // with commas only between steps, as in _btnsave_click.
                    case 1:
                        this.state = 10;
                        step1 = 1;
                        limit1 = parent._scenelist.getSize()-1;
                        _i = (int) (0) ;
                        this.state = 30;
                        if (true) break;

                    case 3:
                        this.state = 4;
                        if (true) break;

                    case 4:
                        this.state = 9;
                        if (_i==_scenelist.getSize()-1) { 
                            this.state = 6;
                        }else {
                            this.state = 8;
                        }if (true) break;

                    case 6:
                        this.state = 9;
                        _s = _s+BA.ObjectToString(_scenelist.Get(_i));
                        if (true) break;

                    case 8:
                        this.state = 9;
                        _s = _s+BA.ObjectToString(_scenelist.Get(_i))+",";
                        if (true) break;

                    case 9:
                        this.state = 31;
                        if (true) break;

                    case 10:
                        this.state = 11;
                        // The joined steps are logged before sending. _checklights only shows a
                        // message, so the send goes on even with no light selected, and the light
                        // loop then does nothing.
                        __c.Log(_s);
                        _checklights();
                        if (true) break;

                    case 11:
                        this.state = 20;
                        if ((parent._initialfilepath).equals("") == false) { 
                            this.state = 13;
                        }if (true) break;

                    case 13:
                        this.state = 14;
                        // The player of an earlier send is stopped before it is replaced, so Stop
                        // reaches what plays.
                        if (parent._mp.IsInitialized()) { 
                            parent._mp.Stop();
                        };
                        // The URI is built from the folder and file name stored by
                        // _filebutton_click.
                        parent._mp.Initialize(ba,"mp",__c.File.GetUri(parent._initialfilepath,parent._filename));
                        if (true) break;

                    case 14:
                        this.state = 19;
                        // A loop field of exactly "0" makes the player repeat without end, using
                        // cycle count -1. Any other text must parse as a number in case 18, or
                        // parseDouble throws.
                        if ((parent._tfloop.getText()).equals(BA.NumberToString(0)) == true) { 
                            this.state = 16;
                        }else {
                            this.state = 18;
                        }if (true) break;

                    case 16:
                        this.state = 19;
                        parent._mp.setCycleCount((int) (-1));
                        if (true) break;

                    case 18:
                        this.state = 19;
                        parent._mp.setCycleCount((int)(Double.parseDouble(parent._tfloop.getText())));
                        if (true) break;

                    case 19:
                        this.state = 20;
                        parent._mp.Play();
                        if (true) break;

                    case 20:
                        this.state = 29;
                        // Cases 20 to 33 walk the keys of _selectedlight, one light per pass,
                        // ending at state 29 and then -1.
                        group22 = parent._selectedlight.Keys();
                        index22 = 0;
                        groupLen22 = group22.getSize();
                        this.state = 32;
                        if (true) break;

                    case 22:
                        this.state = 23;
                        _k = BA.ObjectToString(group22.Get(index22));
                        if (true) break;

                    case 23:
                        this.state = 28;
                        if (parent._randomcb.getChecked()) { 
                            this.state = 25;
                        }if (true) break;

                    case 25:
                        this.state = 28;
                        // With the random box checked, each light waits Rnd(0, 1000) milliseconds,
                        // 0 to 999, before its flow starts. Returning here hands control back, and
                        // the sleep's end resumes at state 34, so the lights start staggered.
                        __c.Sleep(ba,this,__c.Rnd((int) (0),(int) (1000)));
                        this.state = 34;
                        return;
                    case 34:
                        this.state = 28;
                        if (true) break;

                    case 28:
                        this.state = 33;
                        // Every light receives the same joined steps, a count of loop value times
                        // number of steps, and _state. The key string is parsed as a number to
                        // index _lights, so device keys must be numeric.
                        parent._devices._lights[(int) (Double.parseDouble(_k))]._setcolorflow(parent._main._obj2int(parent._tfloop.getText())*parent._steplist.getItems().getSize(),parent._state,_s);
                        if (true) break;

                    case 29:
                        this.state = -1;
                        if (true) break;

                    case 30:
                        this.state = 10;
                        // Case 30 is the join loop's test: while _i is within limit1 the next step
                        // is appended at case 3, and otherwise the loop ends at case 10.
                        if ((step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1)) this.state = 3;
                        if (true) break;

                    case 31:
                        this.state = 30;
                        _i = ((int)(0 + _i + step1));
                        if (true) break;

                    case 32:
                        this.state = 29;
                        if (index22 < groupLen22) {
                            this.state = 22;
                        }if (true) break;

                    case 33:
                        this.state = 32;
                        index22++;
                        if (true) break;
                }
            }
        }
    }

    /**
     * Adds or replaces a sleep step from the sleep field. Its label has a white background here,
     * while _loadscene uses light gray for the same step type.
     */
    public static String _btnsleep_click() throws Exception{
        LabelWrapper _lbl = null;
        StringBuilderWrapper _sb = null;
        _sb = new StringBuilderWrapper();
        _sb.Initialize();
        _lbl = new LabelWrapper();
        _lbl.Initialize(ba,"lbl");
        _lbl.setPrefWidth((effectcreator._steplist.getWidth()-(double) (20)));
        _sb.Append("Sleep for ").Append(_tfsleep.getText()).Append("ms");
        cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_lbl.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.White));
        if (_steplist.getItems().getSize()>0) { 
            _steps.Append(",");
        };
        _steps.Initialize();
        // Stored step, e.g. "500,7,0,100": duration, type 7 for sleep, then a fixed value of 0 and
        // brightness of 100 so every step has four fields.
        _steps.Append(_tfsleep.getText()).Append(",").Append(BA.NumberToString((int) (7))).Append(",").Append("0").Append(",").Append("100");
        if (_editmode) { 
            _scenelist.Set(_steplist.getSelectedIndex(),(Object)(_steps.ToString()));
            _sb.ToString().replace(_sb.ToString(),BA.ObjectToString(_steplist.getSelectedItem()));
            _lbl.setText(_sb.ToString());
            _steplist.getItems().Set(_steplist.getSelectedIndex(),(Object)(_lbl.getObject()));
            _durationlist.Set(_steplist.getSelectedIndex(),(Object)(_tfsleep.getText()));
        }else {
            if (_stepscounter<11) { 
                _stepscounter = (int) (_stepscounter+1);
                _updatestepcounter();
                _durationlist.Add((Object)(_tfsleep.getText()));
                _scenelist.Add((Object)(_steps.ToString()));
                _lbl.setText(_sb.ToString());
                _steplist.getItems().Add((Object)(_lbl.getObject()));
            };
        };
        if (_editmode) { 
            _changeeditmode(anywheresoftware.b4a.keywords.Common.False);
        };
        return "";
    }
    /**
     * Stops the color flow on every selected light, then stops the music if a player was ever
     * initialized.
     */
    public static String _btnstop_click() throws Exception{
        String _k = "";
        BA.IterableList group1;
        int index1;
        int groupLen1;
        _checklights();
        group1 = _selectedlight.Keys();
        index1 = 0;
        groupLen1 = group1.getSize();
        for (; index1 < groupLen1;index1++){
            _k = BA.ObjectToString(group1.Get(index1));
            _devices._lights[(int) (Double.parseDouble(_k))]._stopcolorflow();
        }
        ;
        if (_mp.IsInitialized()) { 
            _mp.Stop();
        };
        return "";
    }
    /**
     * Moves the selected step one place up, mirroring _btndown_click. The first row stays put, and
     * nothing happens without a selection.
     */
    public static String _btnup_click() throws Exception{
        int _index = 0;
        Object _item = null;
        Object _x = null;
        if (_steplist.getSelectedIndex()<0) { 
            if (true) return "";
        };
        if (_steplist.getSelectedIndex()>0) { 
            _index = _steplist.getSelectedIndex();
            _item = _steplist.getItems().Get(_steplist.getSelectedIndex());
            _x = _scenelist.Get(_index);
            _steplist.getItems().RemoveAt(_index);
            _steplist.getItems().InsertAt((int) (_index-1),_item);
            _steplist.setSelectedIndex((int) (_index-1));
            _scenelist.RemoveAt(_index);
            _scenelist.InsertAt((int) (_index-1),_x);
        };
        return "";
    }
    /**
     * Rebuilds the lights pane: the light selection is cleared and one toggle is created for each
     * connected device.
     */
    public static String _build() throws Exception{
        Object _k = null;
        int _y = 0;
        String[] _v = null;
        ButtonWrapper.ToggleButtonWrapper _rb1 = null;
        _selectedlight.Clear();
        _pane1.RemoveAllNodes();
        _y = 0;
        final BA.IterableList group3 = _devices._connecteddevices.Keys();
        final int groupLen3 = group3.getSize()
        ;int index3 = 0;
        ;
        for (; index3 < groupLen3;index3++){
            _k = group3.Get(index3);
            // The device's stored value is split on commas. Its first field becomes the toggle
            // text, and the map key becomes the tag that _rb1_selectedchange uses to index
            // _lights.
            _v = __c.Regex.Split(",",BA.ObjectToString(_devices._connecteddevices.Get(_k)));
            _rb1 = new ButtonWrapper.ToggleButtonWrapper();
            _rb1.Initialize(ba,"rb1");
            _rb1.setText(_v[(int) (0)]);
            _rb1.setTag(_k);
            _rb1.setFont(_fx.CreateFontAwesome((float) (16)));
            // Toggles are stacked 40 pixels apart from y = 10, so the third device, row 2, sits at
            // y = 90. Each is 140 by 20 and 5 pixels from the left.
            _pane1.AddNode((javafx.scene.Node)(_rb1.getObject()),5,(int) (10+(_y*40)),(int) (140),(int) (20));
            _y = (int) (_y+1);
        }
        ;
        // Each call puts a new value label on every slider thumb in place of the last one.
        _sliderbindlabel(_sliderbright,"%.0f");
        _sliderbindlabel(_slidertemp,"%.0f");
        _sliderbindlabel(_slidercolorbright,"%.0f");
        return "";
    }
    /**
     * True switches the three add buttons to "Change" texts and shows cancel, delete-step, up and
     * down. False restores the Add texts and hides those four buttons.
     */
    public static String _changeeditmode(boolean _mode) throws Exception{
        if (_mode==anywheresoftware.b4a.keywords.Common.True) { 
            _editmode = anywheresoftware.b4a.keywords.Common.True;
            // Each button text starts with one glyph character, built from a hex code point and
            // drawn by the buttons' icon font.
            _btnadd.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F079",(int) (16))))) + " Change Color");
            _btnaddtemp.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F079",(int) (16))))) + " Change Temperature");
            _btnsleep.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F079",(int) (16))))) + " Change Sleep");
            _btncancel.setVisible(anywheresoftware.b4a.keywords.Common.True);
            _btndelstep.setVisible(anywheresoftware.b4a.keywords.Common.True);
            _btndown.setVisible(anywheresoftware.b4a.keywords.Common.True);
            _btnup.setVisible(anywheresoftware.b4a.keywords.Common.True);
        }else {
            _editmode = anywheresoftware.b4a.keywords.Common.False;
            _btnadd.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F067",(int) (16))))) + " Add Color");
            _btnaddtemp.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F067",(int) (16))))) + "Add Temperature");
            _btnsleep.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F067",(int) (16))))) + "Add Sleep");
            _btncancel.setVisible(anywheresoftware.b4a.keywords.Common.False);
            _btndelstep.setVisible(anywheresoftware.b4a.keywords.Common.False);
            _btndown.setVisible(anywheresoftware.b4a.keywords.Common.False);
            _btnup.setVisible(anywheresoftware.b4a.keywords.Common.False);
        };
        return "";
    }
    /**
     * Only warns when no light is selected. Callers carry on either way.
     */
    public static String _checklights() throws Exception{
        if (_selectedlight.getSize()==0) { 
            _fx.Msgbox2(_main._mainform,"No Device selected","no Device","OK","","",_fx.MSGBOX_INFORMATION);
        };
        return "";
    }
    /**
     * Lets the user pick an MP3 and keeps its folder and file name for _btnsend_click.
     */
    public static String _filebutton_click() throws Exception{
        String _path = "";
        anywheresoftware.b4j.objects.FileChooserWrapper _fc = null;
        _fc = new FileChooserWrapper();
        _fc.Initialize();
        _fc.setTitle("Choose a MP3 file");
        _fc.SetExtensionFilter("MP3 files",__c.ArrayToList(new String[]{"*.mp3"}));
        _path = _fc.ShowOpen(_main._mainform);
        // ShowOpen returns an empty string when the dialog is cancelled, and the earlier choice is
        // then kept.
        if ((_path).equals("")) { 
            if (true) return "";};
        _initialfilepath = __c.File.GetFileParent(_path);
        _filename = __c.File.GetName(_path);
        _fullpath = _path;
        _filebutton.setText(_filename);
        return "";
    }
    /**
     * Sums the duration entries as numbers: ["500", "1000"] gives 1500. Entries that are not
     * numeric make ObjectToNumber throw.
     */
    public static int _getduration() throws Exception{
        int _i = 0;
        int _duration = 0;
        _i = 0;
        _duration = 0;
        {
            final int step3 = 1;
            final int limit3 = (int) (_durationlist.getSize()-1);
            _i = (int) (0) ;
            for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
                _duration = (int) (_duration+BA.ObjectToNumber(_durationlist.Get(_i)));
            }
        };
        if (true) return _duration;
        return 0;
    }
    /**
     * Raised by the picker: stores the new color for the next color step and previews it on the
     * picker's background pane.
     */
    public static String _hsvcolorpicker1_colorchanged(int _intcolor) throws Exception{
        _color = _intcolor;
        _cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_hsvbackground.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.From32Bit(_intcolor)));
        return "";
    }
    /**
     * Loads the layout into the main tab and initializes the step string, the light map and both
     * lists. Their wrappers were created empty in _process_globals.
     */
    public static String _initialize() throws Exception{
        _main._maintab.LoadLayout(ba,"effectcreator","Effectcreator");
        _steps.Initialize();
        _selectedlight.Initialize();
        _scenelist.Initialize();
        _durationlist.Initialize();
        return "";
    }
    /**
     * Adds "#" to the hex digits with no zero padding: 3368652 gives "#3366cc", and 255 gives
     * "#ff". Parsing the digits back as hex, as _steplist_selectedindexchanged does, returns the
     * same value.
     */
    public static String _intcolor2hex(int _i) throws Exception{
        String _hex = "";
        _hex = "";
        _hex = __c.Bit.ToHexString(_i);
        if (true) return ("#"+_hex);
        return "";
    }
    /**
     * Replaces the editor contents with a saved effect. _data has the format written by
     * _btnsave_click, and the ".jee" suffix is dropped from the name field.
     */
    public static String _loadscene(String _name,String _data) throws Exception{
        String[] _x = null;
        int _i = 0;
        StringBuilderWrapper _sb = null;
        LabelWrapper _lbl = null;
        anywheresoftware.b4j.object.JavaObject _jow = null;
        int _r = 0;
        int[] _j = null;
        _steplist.getItems().Clear();
        _main._writelog("Effect \""+_name+"\" loaded");
        // After the quotes are removed, x[0] is the total count, x[1] the state, and from x[2] on
        // each step takes four fields.
        _x = __c.Regex.Split(",",_data.replace(BA.ObjectToString(__c.Chr((int) (34))),""));
        _tfscenename.setText(_name.replace(".jee",""));
        _scenelist.Initialize();
        _durationlist.Initialize();
        // The loop value is the count divided by the number of steps. With count 6 and ten fields,
        // (10 - 2) / 4 = 2 steps, so the loop field gets 6 / 2 = 3.
        _tfloop.setText(BA.NumberToString(Double.parseDouble(_x[(int) (0)])/(double)((_x.length-2)/(double)4)));
        // State "0", "1" or "2" selects the first, second or third radio button. Any other value
        // selects none of them.
        switch (BA.switchObjectToInt(_x[(int) (1)],"0","1","2")) {
            case 0:
                _radiobutton1.setSelected(anywheresoftware.b4a.keywords.Common.True);
                break;
            case 1:
                _radiobutton2.setSelected(anywheresoftware.b4a.keywords.Common.True);
                break;
            case 2:
                _radiobutton3.setSelected(anywheresoftware.b4a.keywords.Common.True);
                break;
        }
        ;
        // Each step occupies four fields: duration, type, value, brightness.
        {
            final int step16 = (int) (4);
            final int limit16 = (int) (_x.length-1);
            // _i points at each step's type field: 3, 7, 11 and so on. So x[_i - 1] is the
            // duration, x[_i + 1] the value and x[_i + 2] the brightness.
            _i = (int) (3) ;
            for (;(step16 > 0 && _i <= limit16) || (step16 < 0 && _i >= limit16) ;_i = ((int)(0 + _i + step16))  ) {
                _sb = new StringBuilderWrapper();
                _scenelist.Add((Object)(_x[(int)(_i-1)]+","+_x[_i]+","+_x[(int)(_i+1)]+","+_x[(int)(_i+2)]));
                _durationlist.Add((Object)(_x[(int)(_i-1)]));
                // Type "1" builds a color label, "2" a temperature label and "7" a sleep label.
                // Any other type is stored in both lists but gets no label.
                switch (BA.switchObjectToInt(_x[_i],"1","2","7")) {
                    case 0:
                        _sb.Initialize();
                        _sb.Append("Color to ").Append(_intcolor2hex((int)(Double.parseDouble(_x[(int)(_i+1)])))).Append(" within ").Append(_x[(int)(_i-1)]).Append("ms").Append(" at ").Append(_x[(int)(_i+2)]).Append("%");
                        _lbl = new LabelWrapper();
                        _lbl.Initialize(ba,"lbl");
                        _lbl.setPrefWidth((effectcreator._steplist.getWidth()-(double) (20)));
                        _lbl.setText(_sb.ToString());
                        _jow = new anywheresoftware.b4j.object.JavaObject();
                        _jow = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _fx.Colors.From32Bit(effectcreator._functions._get_intcolor((int)(Double.parseDouble(_x[(int)(_i+1)])))));
                        _r = (int)(BA.ObjectToNumber(_jow.RunMethod("getBrightness",(Object[]) (__c.Null)))*100);
                        __c.Log(BA.NumberToString(_r));
                        // Label text turns black above a brightness of 80 on the 0–100 scale,
                        // otherwise white.
                        if (_r>(int)(80)) { 
                            _lbl.setTextColor(_fx.Colors.Black);
                        }else {
                            _lbl.setTextColor(_fx.Colors.White);
                        };
                        _cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_lbl.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.From32Bit(effectcreator._functions._get_intcolor((int)(Double.parseDouble(_x[(int)(_i+1)]))))));
                        _steplist.getItems().Add((Object)(_lbl.getObject()));
                        break;
                    case 1:
                        _sb.Initialize();
                        _sb.Append("Temp to ").Append(_x[(int)(_i+1)]).Append("K").Append(" within ").Append(_x[(int)(_i-1)]).Append("ms").Append(" at ").Append(_x[(int)(_i+2)]).Append("%");
                        _lbl = new LabelWrapper();
                        _lbl.Initialize(ba,"lbl");
                        _lbl.setPrefWidth((effectcreator._steplist.getWidth()-(double) (20)));
                        _lbl.setText(_sb.ToString());
                        _j = effectcreator._functions._kelvintorgb((int)(Double.parseDouble(_x[(int)(_i+1)])));
                        _cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_lbl.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.RGB(_j[(int) (0)],_j[(int) (1)],_j[(int) (2)])));
                        _steplist.getItems().Add((Object)(_lbl.getObject()));
                        break;
                    case 2:
                        _sb.Initialize();
                        _sb.Append("Sleep for ").Append(_x[(int)(_i-1)]).Append("ms");
                        _lbl = new LabelWrapper();
                        _lbl.Initialize(ba,"lbl");
                        _lbl.setPrefWidth((effectcreator._steplist.getWidth()-(double) (20)));
                        _cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_lbl.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.LightGray));
                        _lbl.setText(_sb.ToString());
                        _steplist.getItems().Add((Object)(_lbl.getObject()));
                        break;
                    default:
                        break;
                }
                ;
            }
        };
        // The counter is set to the loaded step count, which can be above 11. The add handlers
        // then stop appending until steps are removed.
        _stepscounter = _scenelist.getSize();
        _updatestepcounter();
        return "";
    }
    /**
     * Gives every global a new wrapper. The collections and _steps still need Initialize, which
     * _initialize calls.
     */
    public static String _process_globals() throws Exception{
        _fx = new JFX();
        _steplist = new ListViewWrapper();
        _tfduration = new TextInputControlWrapper.TextFieldWrapper();
        _tfcolor = new TextInputControlWrapper.TextFieldWrapper();
        _tfsleep = new TextInputControlWrapper.TextFieldWrapper();
        _frm = new Form();
        _pane1 = new PaneWrapper.ConcretePaneWrapper();
        _color = 0;
        _steps = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
        _selectedlight = new anywheresoftware.b4a.objects.collections.Map();
        _mainpane = new PaneWrapper.ConcretePaneWrapper();
        _isslide = false;
        _slide = new ButtonWrapper();
        _randomcb = new CheckboxWrapper();
        _hsvbackground = new PaneWrapper.ConcretePaneWrapper();
        _sliderbright = new SliderWrapper();
        _slidertemp = new SliderWrapper();
        _colorduration = new TextInputControlWrapper.TextFieldWrapper();
        _slidercolorbright = new SliderWrapper();
        _tfloop = new TextInputControlWrapper.TextFieldWrapper();
        _btndel = new ButtonWrapper();
        _hsvcolorpicker1 = new hsvcolorpicker();
        _state = 0;
        _tfscenename = new TextInputControlWrapper.TextFieldWrapper();
        _radiobutton1 = new ButtonWrapper.RadioButtonWrapper();
        _radiobutton2 = new ButtonWrapper.RadioButtonWrapper();
        _radiobutton3 = new ButtonWrapper.RadioButtonWrapper();
        _editmode = anywheresoftware.b4a.keywords.Common.False;
        _btnadd = new ButtonWrapper();
        _btnaddtemp = new ButtonWrapper();
        _btnsleep = new ButtonWrapper();
        _scenelist = new anywheresoftware.b4a.objects.collections.List();
        _btndelstep = new ButtonWrapper();
        _btncancel = new ButtonWrapper();
        _lblstepcounter = new LabelWrapper();
        _stepscounter = 0;
        _btnup = new ButtonWrapper();
        _btndown = new ButtonWrapper();
        _mp = new MediaPlayerWrapper();
        _initialfilepath = "";
        _filename = "";
        _fullpath = "";
        _filebutton = new ButtonWrapper();
        _durationlist = new anywheresoftware.b4a.objects.collections.List();
        return "";
    }
    /**
     * Raised on selection changes of the radio buttons: _state takes the numeric tag of whichever
     * button raised the event.
     */
    public static String _rb_selectedchange(boolean _selected) throws Exception{
        ButtonWrapper.RadioButtonWrapper _rb = null;
        _rb = new ButtonWrapper.RadioButtonWrapper();
        _rb = (ButtonWrapper.RadioButtonWrapper)(AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper.RadioButtonWrapper(), (javafx.scene.control.RadioButton)(__c.Sender(ba))));
        _state = (int) (BA.ObjectToNumber(_rb.getTag()));
        return "";
    }
    /**
     * Selecting a light toggle adds a check glyph to its text, records its tag in _selectedlight
     * and powers that light on with the value 200. Clearing it removes the glyph and the map entry
     * but does not power the light off.
     */
    public static String _rb1_selectedchange(boolean _selected) throws Exception{
        ButtonWrapper.ToggleButtonWrapper _x = null;
        _x = new ButtonWrapper.ToggleButtonWrapper();
        _x = (ButtonWrapper.ToggleButtonWrapper)(AbsObjectWrapper.ConvertToWrapper(new ButtonWrapper.ToggleButtonWrapper(), (javafx.scene.control.ToggleButton)(__c.Sender(ba))));
        if (_selected) { 
            _x.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F00C",(int) (16))))) + " "+_x.getText());
            _selectedlight.Put(_x.getTag(),_x.getTag());
            _devices._lights[(int) (BA.ObjectToNumber(_x.getTag()))]._setpower(anywheresoftware.b4a.keywords.Common.True,(int) (200));
        }else {
            _x.setText(_x.getText().replace(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F00C",(int) (16))))),""));
            _selectedlight.Remove(_x.getTag());
        };
        return "";
    }
    /**
     * Slides the lights pane out to x = 0 with width 150, or back to x = -120 with width 120, over
     * 200 ms. The toggle button moves 150 pixels with it.
     */
    public static String _slide_click() throws Exception{
        if (_isslide==__c.False) { 
            _pane1.SetLayoutAnimated((int) (200),(float) (0),(float) (0),(float) (150),(float) (600));
            _slide.SetLayoutAnimated((int) (200),_slide.getLeft()+150,_slide.getTop(),_slide.getWidth(),_slide.getHeight());
            _isslide = anywheresoftware.b4a.keywords.Common.True;
            _slide.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F100",(int) (16))))) + " Hide");
        }else {
            _pane1.SetLayoutAnimated((int) (200),(float) (-120),(float) (0),(float) (120),(float) (600));
            _slide.SetLayoutAnimated((int) (200),_slide.getLeft()-150,_slide.getTop(),_slide.getWidth(),_slide.getHeight());
            _isslide = anywheresoftware.b4a.keywords.Common.False;
            _slide.setText(BA.ObjectToString(__c.Chr((int) (__c.Bit.ParseInt("F101",(int) (16))))) + " Lights");
        };
        return "";
    }
    /**
     * Puts a small label on the slider thumb whose text is bound to the slider value formatted
     * with _s. With "%.0f", a value of 4523.7 shows as "4524".
     */
    public static String _sliderbindlabel(SliderWrapper _slider,String _s) throws Exception{
        LabelWrapper _lbl = null;
        anywheresoftware.b4j.object.JavaObject _joslider = null;
        anywheresoftware.b4j.object.JavaObject _jol = null;
        anywheresoftware.b4j.object.JavaObject _jox = null;
        _lbl = new LabelWrapper();
        _lbl.Initialize(ba,"lblvalue");
        _lbl.setTextSize((float) (10));
        _lbl.setPrefHeight((float) (10));
        _joslider = new anywheresoftware.b4j.object.JavaObject();
        _joslider = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _slider.getObject());
        _jol = new anywheresoftware.b4j.object.JavaObject();
        _jox = new anywheresoftware.b4j.object.JavaObject();
        _jol = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _lbl.getObject());
        // asString with a format gives a string binding that follows the value property, so the
        // label updates as the slider moves.
        _jox = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _joslider.RunMethodJO("valueProperty",(Object[]) (__c.Null)).RunMethod("asString",new Object[]{(Object)(_s)}));
        _jol.RunMethodJO("textProperty",(Object[]) (__c.Null)).RunMethodJO("bind",new Object[]{_jox.getObject()});
        // lookup(".thumb") finds the node only once the slider's skin exists. Otherwise it returns
        // null and this call throws. A label of an earlier call is removed first.
        _joslider.RunMethodJO("lookup",new Object[]{(Object)(".thumb")}).RunMethodJO("getChildren",(Object[]) (__c.Null)).RunMethod("clear",(Object[]) (__c.Null));
        _joslider.RunMethodJO("lookup",new Object[]{(Object)(".thumb")}).RunMethodJO("getChildren",(Object[]) (__c.Null)).RunMethod("add",new Object[]{(Object)(_lbl.getObject())});
        return "";
    }
    /**
     * Tints the temperature slider's track with the RGB of the chosen Kelvin value, truncated to
     * an int.
     */
    public static String _slidertemp_valuechange(double _slidervalue) throws Exception{
        int[] _kelvintorgb = null;
        _kelvintorgb = effectcreator._functions._kelvintorgb((int) (_slidervalue));
        _slidertrackcolorrgb(_slidertemp,_kelvintorgb[(int) (0)],_kelvintorgb[(int) (1)],_kelvintorgb[(int) (2)]);
        return "";
    }
    public static String _slidertrackcolorrgb(SliderWrapper _slider,int _r,int _g,int _b) throws Exception{
        anywheresoftware.b4j.object.JavaObject _joslider = null;
        _joslider = new anywheresoftware.b4j.object.JavaObject();
        _joslider = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _slider.getObject());
        // Builds a style such as "-fx-background-color:rgb(255,180,107);". lookup(".track") has
        // the same skin requirement as the thumb lookup in _sliderbindlabel.
        _joslider.RunMethodJO("lookup",new Object[]{(Object)(".track")}).RunMethod("setStyle",new Object[]{(Object)("-fx-background-color:rgb(" +"" + __c.SmartStringFormatter("",(Object)(_r)) + "," +"" + __c.SmartStringFormatter("",(Object)(_g)) + "," +"" + __c.SmartStringFormatter("",(Object)(_b)) + ");")});
        return "";
    }
    /**
     * Gaining focus turns on edit mode even before a row is selected. Losing focus does not turn
     * it off.
     */
    public static String _steplist_focuschanged(boolean _hasfocus) throws Exception{
        if (_hasfocus) { 
            _changeeditmode(anywheresoftware.b4a.keywords.Common.True);};
        return "";
    }
    /**
     * Loads the selected step back into the matching inputs so the add handlers can change it.
     * Losing the selection (index -1) ends edit mode.
     */
    public static String _steplist_selectedindexchanged(int _index) throws Exception{
        String _string = "";
        String[] _v = null;
        _string = "";
        if (_steplist.getSelectedIndex()>-1) { 
            // The label object is turned into text and split on spaces, and words are taken by
            // position. In "Color to #3366cc within 500ms at 80%", word 2 is the color, word 4 the
            // duration and word 6 the brightness.
            _string = BA.ObjectToString(_steplist.getSelectedItem());
            if (_string.contains("Color")) { 
                _v = __c.Regex.Split(" ",_string);
                // Setting the top byte makes the parsed RGB opaque for From32Bit, e.g. "#3366cc"
                // becomes 0xFF3366CC.
                _color = __c.Bit.Or(__c.Bit.ParseInt(_v[(int) (2)].replace("#",""),(int) (16)),(int) (0xff000000));
                _cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_tfcolor.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.From32Bit(_color)));
                _tfduration.setText(_v[(int) (4)].replace("ms",""));
                // Cutting at indexOf("%") keeps only the digits before the percent sign and drops
                // anything after it.
                _sliderbright.setValue((double)(Double.parseDouble(_v[(int) (6)].substring((int) (0),_v[(int) (6)].indexOf("%")))));
            };
            if (_string.contains("Temp")) { 
                _v = __c.Regex.Split(" ",_string);
                _colorduration.setText(_v[(int) (4)].replace("ms",""));
                // Temperature word 2, e.g. "4000K", is cut at the K.
                _slidertemp.setValue((double)(Double.parseDouble(_v[(int) (2)].substring((int) (0),_v[(int) (2)].indexOf("K")))));
                _slidercolorbright.setValue((double)(Double.parseDouble(_v[(int) (6)].substring((int) (0),_v[(int) (6)].indexOf("%")))));
            };
            if (_string.contains("Sleep")) { 
                _v = __c.Regex.Split(" ",_string);
                // Sleep word 2, e.g. "500ms", is cut before "ms".
                _tfsleep.setText(_v[(int) (2)].substring((int) (0),_v[(int) (2)].indexOf("ms")));
            };
        }else {
            _changeeditmode(anywheresoftware.b4a.keywords.Common.False);
        };
        return "";
    }
    /**
     * Opens a modal 400 by 400 color picker preset to the current color. _btncolor_click closes
     * it.
     */
    public static String _tfcolor_mouseclicked(NodeWrapper.MouseEventWrapper _eventdata) throws Exception{
        anywheresoftware.b4j.object.JavaObject _jw = null;
        _frm.Initialize(ba,"colorPicker",(double) (400),(double) (400));
        _frm.getRootPane().LoadLayout(ba,"hsvPicker");
        _frm.setTitle("Colorpicker");
        _cssutils._setbackgroundcolor((NodeWrapper.ConcreteNodeWrapper) AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteNodeWrapper(), (Node) (_hsvbackground.getObject())),(JFX.PaintWrapper) AbsObjectWrapper.ConvertToWrapper(new JFX.PaintWrapper(), _fx.Colors.From32Bit(_color)));
        _jw = new anywheresoftware.b4j.object.JavaObject();
        _jw = (anywheresoftware.b4j.object.JavaObject) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _fx.Colors.From32Bit(_color));
        // The picker is seeded with hue, saturation and brightness from JavaFX Color, plus 255 as
        // the last argument.
        _hsvcolorpicker1._setselectedhsvcolor(new Object[]{_jw.RunMethod("getHue",(Object[]) (__c.Null)),_jw.RunMethod("getSaturation",(Object[]) (__c.Null)),_jw.RunMethod("getBrightness",(Object[]) (__c.Null)),(int) (255)});
        // ShowAndWait blocks this handler until the form closes.
        _frm.ShowAndWait();
        return "";
    }
    public static String _updatestepcounter() throws Exception{
        // Shows the count against the 11-step limit, e.g. "( 3 / 11 )".
        _lblstepcounter.setText("( "+BA.NumberToString(_stepscounter)+" / 11 )");
        return "";
    }
}
