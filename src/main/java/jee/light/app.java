/*
 * Runs a UDP discovery responder as a static module: the static block prepares the module's BA and
 * sub table, _process_globals creates the shared map, socket and title, and _initialize then opens
 * the socket with event prefix server. Arriving datagrams land in _server_packetarrived, which
 * replies ACK to a matching probe. _process_globals must run before _initialize, because
 * _udpsocket1 stays null until it does.
 */
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4j.objects.FxBA;

import b4j.example.dateutils;

public class app extends Object{
	public static app mostCurrent = new app();
	public static BA ba = new FxBA("jee.light", "jee.light.app", null);
    static {
        ba.loadHtSubs(app.class);
        
        // Only when the BA class is a shell BA are the SHELL and CREATE events raised for this
        // module.
        if (ba.getClass().getName().endsWith("ShellBA")) {
			ba.raiseEvent2(null, true, "SHELL", false);
			ba.raiseEvent2(null, true, "CREATE", true, "jee.light.app", ba);
		}
        
    }
    public static Class<?> getObject() {
        return app.class;
    }
    public static anywheresoftware.b4a.keywords.Common __c = null;
public static Map _appdata = null;
public static SocketWrapper.UDPSocket _udpsocket1 = null;
public static String _title = "";
public static dateutils _dateutils = null;
public static jee.light.main _main = null;
public static jee.light.special _special = null;
public static jee.light.scenecreator _scenecreator = null;
public static jee.light.ambilight _ambilight = null;
public static jee.light.cssutils _cssutils = null;
public static jee.light.devices _devices = null;
public static jee.light.effectcreator _effectcreator = null;
public static jee.light.functions _functions = null;
public static jee.light.fxstnotes _fxstnotes = null;
public static jee.light.keycombinations _keycombinations = null;
public static jee.light.menumanagerutils _menumanagerutils = null;
public static jee.light.playground _playground = null;
public static jee.light.sceneplayer _sceneplayer = null;
public static jee.light.settings _settings = null;
public static jee.light.watch _watch = null;
public static jee.light.httputils2service _httputils2service = null;
public static String  _initialize() throws Exception{
// Listens on port 17816 with a 100-byte receive buffer; the server prefix is what routes incoming
// packets to _server_packetarrived.
_udpsocket1.Initialize(ba,"server",(int) (17816),(int) (100));
return "";
}
public static String  _process_globals() throws Exception{
_appdata = new anywheresoftware.b4a.objects.collections.Map();
_udpsocket1 = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket();
_title = "";
return "";
}
public static String  _server_packetarrived(anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket _packet) throws Exception{
String _name = "";
SocketWrapper.UDPSocket.UDPPacket _reply = null;
// Only the packet's own offset and length are decoded, so leftover bytes in the buffer are not
// read.
_name = anywheresoftware.b4a.keywords.Common.BytesToString(_packet.getData(),_packet.getOffset(),_packet.getLength(),"UTF8");
// answer discovery requests with an acknowledgement to the sender
if (_name.equals("JeeLight")) { 
_reply = new anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket();
// The reply goes back to the host and port the request came from.
_reply.Initialize("ACK".getBytes("UTF8"),_packet.getHostAddress(),_packet.getPort());
_udpsocket1.Send(_reply);
 };
return "";
}
}
