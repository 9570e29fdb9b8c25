// Stands in for the runtime's network objects: TCP client socket, one-shot TCP server, UDP socket.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;

public class SocketWrapper extends AbsObjectWrapper<Socket> {
	private static volatile String localIP;
	private String eventName;

	static void background(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	public void Initialize(String eventName) {
		this.eventName = eventName;
		setObject(new Socket());
	}

	/** Connects in the background, then raises <event>_Connected(success) on the JavaFX thread. */
	public void Connect(BA ba, String host, int port, int timeoutMs) {
		Socket s = getObject();
		background("connect " + host, () -> {
			boolean ok = false;
			try {
				s.connect(new InetSocketAddress(host, port), timeoutMs);
				localIP = s.getLocalAddress().getHostAddress();
				ok = true;
			} catch (IOException e) {
				ba.setLastException(e);
			}
			ba.postEvent(s, eventName + "_Connected", ok);
		});
	}

	public void Close() {
		try {
			if (getObject() != null)
				getObject().close();
		} catch (IOException e) {
			// closing a dead socket
		}
	}

	public InputStream getInputStream() throws IOException {
		return getObject().getInputStream();
	}

	public OutputStream getOutputStream() throws IOException {
		return getObject().getOutputStream();
	}

	public String getRemoteAddress() {
		return getObject().getInetAddress().getHostAddress();
	}

	public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
		private BA ba;
		private String eventName;

		public void Initialize(BA ba, int port, String eventName) throws IOException {
			Close();
			this.ba = ba;
			this.eventName = eventName;
			setObject(new ServerSocket(port));
		}

		/** Accepts one connection in the background, then raises <event>_NewConnection(success, socket). */
		public void Listen() {
			ServerSocket ss = getObject();
			BA b = ba;
			String ev = eventName + "_NewConnection";
			background("listen " + ss.getLocalPort(), () -> {
				SocketWrapper w = new SocketWrapper();
				try {
					w.setObject(ss.accept());
				} catch (IOException e) {
					b.setLastException(e);
				}
				b.postEvent(ss, ev, w.IsInitialized(), w);
			});
		}

		/** Closes the server (an accepted connection stays open); afterwards IsInitialized is false. */
		public void Close() {
			try {
				if (getObject() != null)
					getObject().close();
			} catch (IOException e) {
				// already closed
			}
			setObject(null);
		}

		/**
		 * The address of this machine that the last connected light reached it from, so a light can
		 * connect back; before any connection, a site-local IPv4 address when there is one, else 127.0.0.1.
		 */
		public String GetMyIP() throws IOException {
			if (localIP != null)
				return localIP;
			String other = null;
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback())
					continue;
				for (InetAddress a : Collections.list(ni.getInetAddresses())) {
					if (!(a instanceof Inet4Address) || a.isLoopbackAddress() || a.isLinkLocalAddress())
						continue;
					if (a.isSiteLocalAddress())
						return a.getHostAddress();
					if (other == null)
						other = a.getHostAddress();
				}
			}
			return other != null ? other : "127.0.0.1";
		}
	}

	public static class UDPSocket extends AbsObjectWrapper<DatagramSocket> {
		/** Binds port (0 = any) and raises <event>_PacketArrived(UDPPacket) for each datagram received. */
		public void Initialize(BA ba, String eventName, int port, int receiveBufferSize) throws IOException {
			if (getObject() != null)
				getObject().close();
			DatagramSocket ds = new DatagramSocket(port);
			setObject(ds);
			byte[] buf = new byte[receiveBufferSize > 0 ? receiveBufferSize : 8192];
			background("udp " + ds.getLocalPort(), () -> {
				try {
					while (true) {
						DatagramPacket p = new DatagramPacket(buf, buf.length);
						ds.receive(p);
						UDPPacket up = new UDPPacket();
						up.setObject(new DatagramPacket(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength()),
								p.getLength(), p.getSocketAddress()));
						ba.postEvent(ds, eventName + "_PacketArrived", up);
					}
				} catch (IOException e) {
					// socket closed
				}
			});
		}

		public void Send(UDPPacket packet) throws IOException {
			getObject().send(packet.getObject());
		}

		public static class UDPPacket extends AbsObjectWrapper<DatagramPacket> {
			public void Initialize(byte[] data, String host, int port) throws IOException {
				setObject(new DatagramPacket(data, data.length, InetAddress.getByName(host), port));
			}

			/** The received bytes only (offset 0, length = array length). */
			public byte[] getData() {
				return getObject().getData();
			}

			public int getOffset() {
				return getObject().getOffset();
			}

			public int getLength() {
				return getObject().getLength();
			}

			public String getHostAddress() {
				return getObject().getAddress().getHostAddress();
			}

			public int getPort() {
				return getObject().getPort();
			}
		}
	}
}
