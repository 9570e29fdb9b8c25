// Stands in for the runtime's AsyncStreams: background reader and ordered write queue over a stream pair.
package anywheresoftware.b4a.randomaccessfile;

import anywheresoftware.b4a.BA;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

public class AsyncStreams {
	private static final byte[] STOP = new byte[0];
	private Conn conn;

	/** One Initialize: its streams, write queue and threads. Events stop once it is closed. */
	private class Conn {
		final BA ba;
		final String prefix;
		final InputStream in;
		final OutputStream out;
		final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>();
		volatile boolean closed;

		Conn(BA ba, InputStream in, OutputStream out, String prefix) {
			this.ba = ba;
			this.in = in;
			this.out = out;
			this.prefix = prefix;
		}

		void fail(Exception e) {
			if (closed)
				return;
			ba.setLastException(e);
			ba.postEvent(AsyncStreams.this, prefix + "_Error");
		}

		void read() {
			byte[] buf = new byte[8192];
			try {
				int n;
				while ((n = in.read(buf)) > 0)
					ba.postEvent(AsyncStreams.this, prefix + "_NewData", (Object) Arrays.copyOf(buf, n));
				fail(new EOFException("connection closed"));
			} catch (IOException e) {
				fail(e);
			}
		}

		void write() {
			try {
				while (true) {
					byte[] b = queue.take();
					if (b == STOP)
						return;
					out.write(b);
					out.flush();
				}
			} catch (Exception e) {
				fail(e);
			}
		}
	}

	private static void thread(String name, Runnable r) {
		Thread t = new Thread(r, name);
		t.setDaemon(true);
		t.start();
	}

	/** in may be null (write-only). Raises <prefix>_NewData(byte[]) and <prefix>_Error on the JavaFX thread. */
	public void Initialize(BA ba, InputStream in, OutputStream out, String prefix) {
		Close();
		Conn c = new Conn(ba, in, out, prefix);
		conn = c;
		if (in != null)
			thread("astream read " + prefix, c::read);
		if (out != null)
			thread("astream write " + prefix, c::write);
	}

	/** Queues the bytes; throws when not initialized (or closed). */
	public boolean Write(byte[] data) {
		Conn c = conn;
		if (c == null || c.out == null)
			throw new IllegalStateException("AsyncStreams is not initialized");
		c.queue.add(data.clone());
		return true;
	}

	public void Close() {
		Conn c = conn;
		conn = null;
		if (c == null)
			return;
		c.closed = true;
		c.queue.add(STOP);
		close(c.in);
		close(c.out);
	}

	private static void close(Closeable s) {
		try {
			if (s != null)
				s.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
