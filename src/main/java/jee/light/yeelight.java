/*
 * Controls a networked bulb with one JSON command per line over TCP port 55443, finds bulbs with
 * an SSDP search over UDP, and can switch to a music mode where the bulb connects back to a local
 * server. A caller must run `_initialize` with a parent object and an event prefix, then
 * `_connect`, and send commands once the parent's `<prefix>_Connected` sub gets True. Every
 * command goes through `_sendcommand`, which writes to the music channel while `_ismusicmode` is
 * set and to the TCP stream otherwise. Replies, connection changes and discovered bulbs come back
 * asynchronously as calls to the parent's `<prefix>_Response`, `_Connected` and `_LightFound`
 * subs, each skipped when the parent lacks it.
 */
package jee.light;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4j.objects.FxBA;

public class yeelight extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded by reflection once and then shared by every instance.
     */
    public static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The runtime object is made only on the first call, but class_globals runs on every call
        // and replaces every field with a fresh object.
        if (ba == null) {
            ba = new FxBA("jee.light", "jee.light.yeelight", this);
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            ba.htSubs = htSubs;
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", jee.light.yeelight.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
public anywheresoftware.b4a.objects.SocketWrapper _client = null;
public boolean _connected = false;
/**
 * Parent object whose subs receive the events, named by the prefix in `_event`.
 */
public Object _ins = null;
public String _event = "";
public anywheresoftware.b4j.objects.collections.JSONParser _json = null;
public anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _server = null;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _serverstream = null;
public boolean _ismusicmode = false;
public Object _tag = null;
/**
 * Maps each bulb's host address to the raw text of its discovery reply.
 */
public anywheresoftware.b4a.objects.collections.Map _lightmap = null;
public anywheresoftware.b4a.objects.SocketWrapper.UDPSocket _udp1 = null;
public b4j.example.dateutils _dateutils = null;
public jee.light.main _main = null;
public jee.light.special _special = null;
public jee.light.app _app = null;
public jee.light.scenecreator _scenecreator = null;
public jee.light.ambilight _ambilight = null;
public jee.light.cssutils _cssutils = null;
public jee.light.devices _devices = null;
public jee.light.effectcreator _effectcreator = null;
public jee.light.functions _functions = null;
public jee.light.fxstnotes _fxstnotes = null;
public jee.light.keycombinations _keycombinations = null;
public jee.light.menumanagerutils _menumanagerutils = null;
public jee.light.playground _playground = null;
public jee.light.sceneplayer _sceneplayer = null;
public jee.light.settings _settings = null;
public jee.light.watch _watch = null;
public jee.light.httputils2service _httputils2service = null;
public String  _astream_error() throws Exception{
__c.Log(BA.ObjectToString(__c.LastException(ba)));
// The connection is lost, so the parent is told as for a failed connect.
_connected = __c.False;
if (__c.SubExists(ba,_ins,_event+"_Connected")) { 
__c.CallSubNew2(ba,_ins,_event+"_Connected",(Object)(__c.False));
 };
return "";
}
public String  _astream_newdata(byte[] _buffer) throws Exception{
String _str = "";
Object _value = null;
anywheresoftware.b4a.objects.collections.Map _result = null;
try {
// The whole buffer is decoded and parsed as one JSON object. Anything that is not a complete
// object makes the parser throw, and that exception is caught below and logged, so no `_Response`
// is sent.
_str = __c.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
_json.Initialize(_str);
_result = new anywheresoftware.b4a.objects.collections.Map();
_result = _json.NextObject();
// every known reply key is forwarded to the owner's _Response sub
if (_result.ContainsKey((Object)("result"))) { 
_value = BA.ObjectToString(_result.Get((Object)("result")));
if (__c.SubExists(ba,_ins,_event+"_Response")) { 
__c.CallSubNew2(ba,_ins,_event+"_Response",_value);
 };
 };
if (_result.ContainsKey((Object)("message"))) { 
_value = BA.ObjectToString(_result.Get((Object)("message")));
if (__c.SubExists(ba,_ins,_event+"_Response")) { 
__c.CallSubNew2(ba,_ins,_event+"_Response",_value);
 };
 };
if (_result.ContainsKey((Object)("get_prop"))) { 
_value = BA.ObjectToString(_result.Get((Object)("get_prop")));
if (__c.SubExists(ba,_ins,_event+"_Response")) { 
__c.CallSubNew2(ba,_ins,_event+"_Response",_value);
 };
 };
} 
       catch (Exception e42) {
			ba.setLastException(e42);
__c.Log(BA.ObjectToString(__c.LastException(ba)));
 };
return "";
}
public String  _class_globals() throws Exception{
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_client = new anywheresoftware.b4a.objects.SocketWrapper();
_connected = false;
_ins = new Object();
_event = "";
_json = new anywheresoftware.b4j.objects.collections.JSONParser();
_server = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_serverstream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_ismusicmode = false;
_tag = new Object();
_lightmap = new anywheresoftware.b4a.objects.collections.Map();
_udp1 = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
return "";
}
public String  _client_connected(boolean _successful) throws Exception{
if (_successful) { 
// The event prefix "astream" routes incoming data and stream errors to `_astream_newdata` and
// `_astream_error`.
_astream.Initialize(ba,_client.getInputStream(),_client.getOutputStream(),"astream");
_connected = __c.True;
if (__c.SubExists(ba,_ins,_event+"_Connected")) { 
__c.CallSubNew2(ba,_ins,_event+"_Connected",(Object)(__c.True));
 };
 }else {
_connected = __c.False;
if (__c.SubExists(ba,_ins,_event+"_Connected")) { 
__c.CallSubNew2(ba,_ins,_event+"_Connected",(Object)(__c.False));
 };
 };
return "";
}
public String  _connect(String _ip) throws Exception{
// A connection from an earlier call is closed before the new attempt.
_astream.Close();
_client.Close();
_client.Initialize("client");
// Times out after 5000 ms. The outcome arrives later in `_client_connected` through the "client"
// prefix, not as this method's result.
_client.Connect(ba,_ip,(int) (55443),(int) (5000));
return "";
}
/**
 * The TCP connection is closed, and in music mode the music channel too; _ismusicmode keeps its
 * value.
 */
public String  _disconnect() throws Exception{
// No `_Connected` event is raised here, so the parent learns of the disconnect only from its own
// call.
_connected = __c.False;
if (_ismusicmode) { 
_serverstream.Close();
_server.Close();
 };
_astream.Close();
_client.Close();
return "";
}
public String  _discover() throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _send = null;
// Clearing the map lets every bulb be reported again by this search.
_lightmap.Initialize();
// Port 0 lets the system pick a free local port, and replies of up to 1000 bytes go to
// `_udp1_packetarrived`.
_udp1.Initialize(ba,"UDP1",(int) (0),(int) (1000));
// SSDP search request sent to the multicast group the bulbs listen on
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("M-SEARCH * HTTP/1.1").Append(BA.ObjectToString(__c.Chr((int) (13)))).Append(BA.ObjectToString(__c.Chr((int) (10))));
_sb.Append("HOST: 239.255.255.250:1982").Append(BA.ObjectToString(__c.Chr((int) (13)))).Append(BA.ObjectToString(__c.Chr((int) (10))));
_sb.Append("MAN: \"ssdp:discover\"").Append(BA.ObjectToString(__c.Chr((int) (13)))).Append(BA.ObjectToString(__c.Chr((int) (10))));
_sb.Append("ST: wifi_bulb").Append(BA.ObjectToString(__c.Chr((int) (13)))).Append(BA.ObjectToString(__c.Chr((int) (10))));
_send = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
// The target host can be overridden with the system property ssdp.host.
_send.Initialize(_sb.ToString().getBytes("UTF8"),anywheresoftware.b4a.keywords.Common.GetSystemProperty("ssdp.host", "239.255.255.250"),(int) (1982));
_udp1.Send(_send);
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _parent,String _e) throws Exception{
// Must come before any other call, since it creates the runtime object and every field used by the
// rest of the class.
innerInitialize(_ba);
_ins = _parent;
_event = _e;
return "";
}
public String  _ison() throws Exception{
String _result = "";
_result = "";
// The power state comes back later through `_astream_newdata` and `_Response`. This method itself
// always returns an empty string.
_sendcommand("{\"id\":1,\"method\":\"get_prop\",\"params\":[\"power\"]}");
return "";
}
public boolean  _isvalidipv4address(String _ip) throws Exception{
return __c.Regex.IsMatch("^(([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.){3}([01]?\\d\\d?|2[0-4]\\d|25[0-5])$",_ip);
}
public String  _musicmode(boolean _mode) throws Exception{
int _newport = 0;
String _result = "";
_newport = 0;
_result = "";
__c.Log("set Musicmode for "+BA.ObjectToString(_tag)+" to "+BA.ObjectToString(_mode));
// Enters music mode only when it is asked for and not already active.
if (_mode && __c.Not(_ismusicmode)) { 
_result = "";
// port is "600" followed by the tag text
_newport = (int)(Double.parseDouble(BA.NumberToString(600)+BA.ObjectToString(_tag)));
_server.Initialize(ba,_newport,"musicserver");
_server.Listen();
// Yields, for example, `{"id":1,"method":"set_music","params":[1,"<local ip>",6007]}`, which tells
// the bulb which address and port to connect back to.
_result = "{\"id\":1,\"method\":\"set_music\",\"params\":[1,"+__c.Chr((int) (34))+BA.ObjectToString(_server.GetMyIP())+__c.Chr((int) (34))+","+BA.NumberToString(_newport)+"]}";
_sendcommand(_result);
_ismusicmode = __c.True;
 }else {
// Reached when turning off, and also when turning on while already in music mode. Nothing happens
// unless the server was set up.
if (_server.IsInitialized()) { 
_server.Close();
_result = "{\"id\":1,\"method\":\"set_music\",\"params\":[0]}";
_sendcommand(_result);
_ismusicmode = __c.False;
 };
 };
return "";
}
public String  _musicserver_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
if (_successful) { 
// The stream gets no input side, so it only writes commands to the bulb and never reads its
// replies.
_serverstream.Initialize(ba,(java.io.InputStream)(__c.Null),_newsocket.getOutputStream(),BA.ObjectToString(_newsocket.getRemoteAddress()));
 };
return "";
}
public String  _sendcommand(String _command) throws Exception{
String _result = "";
_result = "";
if (_ismusicmode) { 
// The CR LF ending marks the end of one command line for the bulb.
_result = _command+BA.ObjectToString(__c.Chr((int) (13)))+BA.ObjectToString(__c.Chr((int) (10)));
try {
_serverstream.Write(_result.getBytes("UTF8"));
 } 
       catch (Exception e13) {
			ba.setLastException(e13);
__c.Log(BA.ObjectToString(__c.LastException(ba)));
_musicmode(__c.True);
 };
 }else {
_result = _command+BA.ObjectToString(__c.Chr((int) (13)))+BA.ObjectToString(__c.Chr((int) (10)));
try {
__c.Log(_result);
_astream.Write(_result.getBytes("UTF8"));
 } 
       catch (Exception e23) {
			ba.setLastException(e23);
__c.Log(BA.ObjectToString(__c.LastException(ba)));
 };
 };
return "";
}
public String  _senddebug(String _text) throws Exception{
// Does nothing when the parent has no `<prefix>_debug` sub.
if (__c.SubExists(ba,_ins,_event+"_debug")) { 
__c.CallSubNew2(ba,_ins,_event+"_debug",(Object)(_text));
 };
return "";
}
public String  _setbrightness(int _levelpct,int _speed) throws Exception{
String _result = "";
_result = "";
// Calling it with levelpct 50 and speed 300 sends `{"id":1,"method":"set_bright","params":[50,
// "smooth", 300]}`.
_sendcommand("{\"id\":1,\"method\":\"set_bright\",\"params\":["+BA.NumberToString(_levelpct)+", \"smooth\", "+BA.NumberToString(_speed)+"]}");
return "";
}
public String  _setcolorflow(int _cycle,int _behaviour,String _values) throws Exception{
String _result = "";
String _val = "";
_result = "";
_val = "";
// The whole values text is wrapped in double quotes, so the bulb receives it as a single string
// parameter.
_val = BA.ObjectToString(__c.Chr((int) (34)))+_values+BA.ObjectToString(__c.Chr((int) (34)));
_sendcommand("{\"id\":1,\"method\":\"start_cf\",\"params\":["+BA.NumberToString(_cycle)+","+BA.NumberToString(_behaviour)+","+_val+"]}");
return "";
}
public String  _setdefault() throws Exception{
String _result = "";
_result = "";
_sendcommand("{\"id\":1,\"method\":\"set_default\",\"params\":[]}");
return "";
}
public String  _seteffect() throws Exception{
String _result = "";
_result = "";
_sendcommand("{\"id\":1,\"method\":\"effect\",\"params\":[\"Police\"]}");
return "";
}
public String  _seths(int _hue,int _sat,int _speed) throws Exception{
String _result = "";
_result = "";
_sendcommand("{\"id\":1,\"method\":\"set_hsv\",\"params\":["+BA.NumberToString(_hue)+","+BA.NumberToString(_sat)+", \"smooth\", "+BA.NumberToString(_speed)+"]}");
return "";
}
public void  _sethsv(int _hue,int _sat,int _brightness,int _transistion) throws Exception{
ResumableSub_setHSV rsub = new ResumableSub_setHSV(this,_hue,_sat,_brightness,_transistion);
rsub.resume(ba, null);
}
public static class ResumableSub_setHSV extends BA.ResumableSub {
public ResumableSub_setHSV(jee.light.yeelight parent,int _hue,int _sat,int _brightness,int _transistion) {
this.parent = parent;
this._hue = _hue;
this._sat = _sat;
this._brightness = _brightness;
this._transistion = _transistion;
}
jee.light.yeelight parent;
int _hue;
int _sat;
int _brightness;
int _transistion;
String _s = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
{
state = -1;
// Called with hue 120, sat 80, brightness 50 and transition 500, this builds
// `{"method":"set_scene","params":["hsv",120,80,50,500],"id":1}`.
_s = "{\"method\":\"set_scene\",\"params\":[\"hsv\","+BA.NumberToString(_hue)+","+BA.NumberToString(_sat)+","+BA.NumberToString(_brightness)+","+BA.NumberToString(_transistion)+"],\"id\":1}";
// yield once before the command is sent
parent.__c.Sleep(ba,this,(int) (0));
state = 1;
return;
}
case 1:
{
state = -1;
parent._sendcommand(_s);
continue;
}
default:
continue;
            }
        }
    }
}
public String  _setkelvin(int _value,int _speed) throws Exception{
String _result = "";
_result = "";
_sendcommand("{\"id\":1,\"method\":\"set_ct_abx\",\"params\":["+BA.NumberToString(_value)+", \"smooth\", "+BA.NumberToString(_speed)+"]}");
return "";
}
public String  _setname(String _name) throws Exception{
String _result = "";
_result = "";
// The name goes between quotes without escaping, so it must not itself contain a double quote.
_sendcommand("{\"id\":1,\"method\":\"set_name\",\"params\":["+__c.Chr((int) (34))+_name+__c.Chr((int) (34))+"]}");
return "";
}
public String  _setpower(boolean _on_off,int _speed) throws Exception{
String _result = "";
String _command = "";
_result = "";
_command = "";
// Maps True to case 0 (on) and False to case 1 (off).
final int switchVar0 = BA.switchObjectToInt(_on_off,__c.True,__c.False);
switch (switchVar0) {
case 0:
_command = "{\"id\":1,\"method\":\"set_power\",\"params\":[\"on\", \"smooth\", "+BA.NumberToString(_speed)+"]}";
 break;
case 1:
_command = "{\"id\":1,\"method\":\"set_power\",\"params\":[\"off\", \"smooth\", "+BA.NumberToString(_speed)+"]}";
 break;
}
;
_sendcommand(_command);
return "";
}
public String  _setrawcolorflow(String _rawstring) throws Exception{
String _result = "";
_result = "";
// Inserted without quotes or checks, so the caller must supply the whole parameter list as valid
// JSON.
_sendcommand("{\"id\":1,\"method\":\"start_cf\",\"params\":["+_rawstring+"]}");
return "";
}
public String  _setrgb(int _value,int _speed) throws Exception{
String _result = "";
_result = "";
_sendcommand("{\"id\":1,\"method\":\"set_rgb\",\"params\":["+BA.NumberToString(_value)+", \"smooth\", "+BA.NumberToString(_speed)+"]}");
return "";
}
public String  _setsleep(int _values) throws Exception{
String _result = "";
_result = "";
// Calling it with 30 sends the params [0,30] to cron_add.
_sendcommand("{\"id\":1,\"method\":\"cron_add\",\"params\":["+BA.NumberToString((int) (0))+","+BA.NumberToString(_values)+"]}");
return "";
}
public String  _settag(Object _tagvalue) throws Exception{
_tag = _tagvalue;
return "";
}
public String  _stopcolorflow() throws Exception{
String _result = "";
_result = "";
_sendcommand("{\"id\":1,\"method\":\"stop_cf\",\"params\":[]}");
return "";
}
public String  _stopsleep() throws Exception{
String _result = "";
_result = "";
_sendcommand("{\"id\":1,\"method\":\"cron_del\",\"params\":[]}");
return "";
}
public String  _toggle() throws Exception{
String _result = "";
_result = "";
_sendcommand("{\"id\":1,\"method\":\"toggle\",\"params\":[]}");
return "";
}
public String  _udp1_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
String _result = "";
String _txt = "";
_result = "";
_txt = "";
_txt = __c.BytesToString(_packet.getData(),(int) (0),_packet.getData().length,"UTF8");
// each light is reported only once per discovery
if (__c.Not(_lightmap.ContainsKey((Object)(_packet.getHostAddress())))) { 
__c.Log("found");
_lightmap.Put((Object)(_packet.getHostAddress()),(Object)(_txt));
if (__c.SubExists(ba,_ins,_event+"_LightFound")) { 
__c.CallSubNew3(ba,_ins,_event+"_LightFound",(Object)(_packet.getHostAddress()),(Object)(_txt));
 };
 };
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Stores the sender and reports every name as not handled here.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
