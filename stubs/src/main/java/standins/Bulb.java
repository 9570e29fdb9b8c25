// Stand-in for a Wi-Fi colour bulb on the LAN: JSON commands on TCP <ip>:55443, SSDP answers on UDP 1982, music mode.
package standins;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Usage: java standins.Bulb &lt;ip&gt; &lt;name&gt; [ssdpAddress] (ssdpAddress defaults to 239.255.255.250).
 * Prints every command it gets as "&lt;ip&gt; &lt;- json" ("&lt;ip&gt; (music) &lt;- json" on the music connection).
 */
public class Bulb {
    static String ip;
    static final Map<String, String> state = new LinkedHashMap<>();
    static Socket music;

    public static void main(String[] args) throws Exception {
        ip = args[0];
        state.put("power", "on");
        state.put("bright", "100");
        state.put("ct", "4000");
        state.put("rgb", "16777215");
        state.put("hue", "0");
        state.put("sat", "0");
        state.put("color_mode", "2");
        state.put("flowing", "0");
        state.put("music_on", "0");
        state.put("name", args[1]);
        String ssdp = args.length > 2 ? args[2] : "239.255.255.250";
        ServerSocket server = new ServerSocket(55443, 50, InetAddress.getByName(ip));
        new Thread(() -> {
            try {
                ssdp(InetAddress.getByName(ssdp));
            } catch (Exception e) {
                log(ip + " SSDP stopped: " + e);
            }
        }).start();
        log(ip + " listening on " + ip + ":55443, SSDP on " + ssdp + ":1982");
        while (true) {
            Socket s = server.accept();
            new Thread(() -> serve(s, false)).start();
        }
    }

    static void log(String line) {
        System.out.println(line);
        System.out.flush();
    }

    /** Reads one command per line; on the main connection each gets a reply, on the music connection none. */
    static void serve(Socket s, boolean musicChannel) {
        try (s) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            for (String line; (line = in.readLine()) != null; ) {
                if (line.isBlank()) continue;
                log(ip + (musicChannel ? " (music)" : "") + " <- " + line);
                // A state change is not pushed to the other open connections here, while a real
                // bulb of this protocol sends a props notification line to its connections
                // whenever its state changes.
                String reply = handle(line);
                if (!musicChannel) {
                    out.write((reply + "\r\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                }
            }
        } catch (IOException e) {
            // connection closed
        }
        if (musicChannel) synchronized (Bulb.class) {
            if (music == s) {
                music = null;
                state.put("music_on", "0");
            }
        }
    }

    /** Applies one command to the state and gives the reply line. */
    static synchronized String handle(String line) {
        String id = "0";
        try {
            Map<String, Object> cmd = parse(line);
            id = (String) cmd.getOrDefault("id", "0");
            @SuppressWarnings("unchecked")
            List<String> p = (List<String>) cmd.getOrDefault("params", new ArrayList<String>());
            switch ((String) cmd.get("method")) {
                case "get_prop":
                    StringJoiner values = new StringJoiner(",");
                    for (String k : p) values.add(quote(state.getOrDefault(k, "")));
                    return "{\"id\":" + id + ",\"result\":[" + values + "]}";
                // Only the first parameter is kept: the effect and duration parameters a real bulb
                // takes are ignored, so every change here is immediate.
                case "set_power": state.put("power", p.get(0)); break;
                case "toggle": state.put("power", state.get("power").equals("on") ? "off" : "on"); break;
                case "set_bright": state.put("bright", p.get(0)); break;
                case "set_ct_abx": state.put("ct", p.get(0)); state.put("color_mode", "2"); break;
                case "set_rgb": state.put("rgb", p.get(0)); state.put("color_mode", "1"); break;
                case "set_hsv":
                    state.put("hue", p.get(0));
                    state.put("sat", p.get(1));
                    state.put("color_mode", "3");
                    break;
                case "set_scene":
                    state.put("power", "on");
                    switch (p.get(0)) {
                        case "color": state.put("rgb", p.get(1)); state.put("bright", p.get(2)); state.put("color_mode", "1"); break;
                        case "hsv": state.put("hue", p.get(1)); state.put("sat", p.get(2)); state.put("bright", p.get(3)); state.put("color_mode", "3"); break;
                        case "ct": state.put("ct", p.get(1)); state.put("bright", p.get(2)); state.put("color_mode", "2"); break;
                        // A colour flow is only marked as flowing. No flow runs and the state does
                        // not change over time, while a real bulb steps through the given
                        // sequence.
                        case "cf": state.put("flowing", "1"); break;
                    }
                    break;
                case "set_name": state.put("name", p.get(0)); break;
                case "start_cf": state.put("flowing", "1"); break;
                case "stop_cf": state.put("flowing", "0"); break;
                case "set_music": setMusic(p); break;
                // Methods without a case answer "ok" with no data, including cron_get from the
                // advertised support list. A real bulb answers cron_get with its timer entries.
                default: break; // set_default, cron_add, cron_del, effect, ...: nothing to keep
            }
            return "{\"id\":" + id + ",\"result\":[\"ok\"]}";
        } catch (Exception e) {
            log(ip + " error: " + e);
            return "{\"id\":" + id + ",\"error\":{\"code\":-1,\"message\":" + quote(String.valueOf(e.getMessage())) + "}}";
        }
    }

    /** set_music [1, host, port] connects to host:port and reads commands from there; [0] closes it. */
    static void setMusic(List<String> p) throws IOException {
        if (music != null) music.close();
        music = null;
        state.put("music_on", "0");
        if (p.get(0).equals("1")) {
            Socket s = new Socket();
            s.bind(new InetSocketAddress(ip, 0)); // the connection comes from the bulb's own address
            s.connect(new InetSocketAddress(p.get(1), (int) Double.parseDouble(p.get(2))), 3000);
            music = s;
            state.put("music_on", "1");
            new Thread(() -> serve(s, true)).start();
        }
    }

    /** Minimal JSON: one object whose values are strings, bare tokens (numbers) or flat arrays of those. */
    static Map<String, Object> parse(String s) {
        Map<String, Object> m = new HashMap<>();
        int[] p = {s.indexOf('{') + 1};
        while (true) {
            skip(s, p);
            if (s.charAt(p[0]) == '}') return m;
            String key = value(s, p);
            skip(s, p);
            p[0]++; // ':'
            skip(s, p);
            if (s.charAt(p[0]) == '[') {
                List<String> list = new ArrayList<>();
                p[0]++;
                skip(s, p);
                while (s.charAt(p[0]) != ']') {
                    list.add(value(s, p));
                    skip(s, p);
                    if (s.charAt(p[0]) == ',') p[0]++;
                    skip(s, p);
                }
                p[0]++;
                m.put(key, list);
            } else {
                m.put(key, value(s, p));
            }
            skip(s, p);
            if (s.charAt(p[0]) == ',') p[0]++;
        }
    }

    static void skip(String s, int[] p) {
        while (Character.isWhitespace(s.charAt(p[0]))) p[0]++;
    }

    static String value(String s, int[] p) {
        StringBuilder b = new StringBuilder();
        if (s.charAt(p[0]) == '"') {
            p[0]++;
            for (char c; (c = s.charAt(p[0]++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(p[0]++);
                    if (c == 'n') c = '\n';
                    else if (c == 't') c = '\t';
                    else if (c == 'r') c = '\r';
                    else if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16);
                        p[0] += 4;
                    }
                }
                b.append(c);
            }
            return b.toString();
        }
        while (",]}".indexOf(s.charAt(p[0])) < 0) b.append(s.charAt(p[0]++));
        return b.toString().trim();
    }

    static String quote(String v) {
        return "\"" + v.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /**
     * SSDP. A multicast address is joined by every bulb (MulticastSocket reuses the port). A unicast address
     * (e.g. 127.0.0.1) is held by one bulb only: on Linux a unicast datagram reaches just one of several
     * sockets sharing a port (SO_REUSEADDR/SO_REUSEPORT), so the bulb that binds it relays. The others send
     * "REGISTER" to it every 2 s from their own socket and take over the address when it becomes free; the
     * relay answers each M-SEARCH itself and forwards it as "RELAY host:port" + the search to every
     * registered bulb, which answers that host:port. Every answer leaves from the bulb's own socket
     * (&lt;ip&gt;:any port), so the searcher sees the bulb's IP as source.
     */
    static void ssdp(InetAddress address) throws Exception {
        DatagramSocket own = new DatagramSocket(new InetSocketAddress(ip, 0));
        if (address.isMulticastAddress()) {
            MulticastSocket group = new MulticastSocket(1982);
            group.joinGroup(new InetSocketAddress(address, 1982), null);
            listen(group, own, null);
            return;
        }
        new Thread(() -> listen(own, own, null)).start();
        Set<SocketAddress> peers = ConcurrentHashMap.newKeySet();
        while (true) {
            try (DatagramSocket shared = new DatagramSocket(new InetSocketAddress(address, 1982))) {
                log(ip + " holds " + address.getHostAddress() + ":1982 and relays M-SEARCH to the other bulbs");
                listen(shared, own, peers);
            } catch (BindException e) {
                byte[] reg = "REGISTER".getBytes(StandardCharsets.UTF_8);
                own.send(new DatagramPacket(reg, reg.length, new InetSocketAddress(address, 1982)));
                Thread.sleep(2000);
            }
        }
    }

    /** Answers searches arriving on socket in; peers (relay only) collects registrations and gets each search. */
    static void listen(DatagramSocket in, DatagramSocket own, Set<SocketAddress> peers) {
        byte[] buf = new byte[2048];
        try {
            while (true) {
                DatagramPacket pk = new DatagramPacket(buf, buf.length);
                in.receive(pk);
                String text = new String(pk.getData(), 0, pk.getLength(), StandardCharsets.UTF_8);
                SocketAddress from = pk.getSocketAddress();
                if (text.startsWith("REGISTER") && peers != null) {
                    peers.add(from);
                } else if (text.startsWith("RELAY ")) {
                    String to = text.substring(6, text.indexOf("\r\n"));
                    int colon = to.lastIndexOf(':');
                    from = new InetSocketAddress(to.substring(0, colon), Integer.parseInt(to.substring(colon + 1)));
                    answer(own, from);
                } else if (text.startsWith("M-SEARCH")) {
                    answer(own, from);
                    if (peers != null) {
                        byte[] fwd = ("RELAY " + pk.getAddress().getHostAddress() + ":" + pk.getPort() + "\r\n" + text)
                                .getBytes(StandardCharsets.UTF_8);
                        for (SocketAddress peer : peers) own.send(new DatagramPacket(fwd, fwd.length, peer));
                    }
                }
            }
        } catch (IOException e) {
            log(ip + " SSDP socket closed: " + e);
        }
    }

    static void answer(DatagramSocket own, SocketAddress to) throws IOException {
        String r;
        synchronized (Bulb.class) {
            byte[] a = own.getLocalAddress().getAddress();
            r = "HTTP/1.1 200 OK\r\n"
                    + "Cache-Control: max-age=3600\r\n"
                    + "Location: yeelight://" + ip + ":55443\r\n"
                    + String.format("id: 0x%016x\r\n", ((a[0] & 0xffL) << 24) | ((a[1] & 0xff) << 16) | ((a[2] & 0xff) << 8) | (a[3] & 0xff))
                    + "model: color\r\n"
                    + "fw_ver: 18\r\n"
                    + "support: get_prop set_default set_power toggle set_bright start_cf stop_cf set_scene cron_add"
                    + " cron_get cron_del set_ct_abx set_rgb set_hsv set_adjust set_music set_name\r\n"
                    + "power: " + state.get("power") + "\r\n"
                    + "bright: " + state.get("bright") + "\r\n"
                    + "color_mode: " + state.get("color_mode") + "\r\n"
                    + "ct: " + state.get("ct") + "\r\n"
                    + "rgb: " + state.get("rgb") + "\r\n"
                    + "hue: " + state.get("hue") + "\r\n"
                    + "sat: " + state.get("sat") + "\r\n"
                    + "name: " + state.get("name") + "\r\n";
        }
        log(ip + " <- M-SEARCH from " + to + ", answered");
        byte[] b = r.getBytes(StandardCharsets.UTF_8);
        own.send(new DatagramPacket(b, b.length, to));
    }
}
