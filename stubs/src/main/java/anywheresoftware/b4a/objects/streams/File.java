// Stands in for the runtime's File object: the data and assets folders, text and key=value files.
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

public class File {
	/** Stands for the classpath folder Files/ (src/main/resources/Files). */
	private static final String ASSETS = "AssetsDir";

	public String getDirAssets() {
		return ASSETS;
	}

	/**
	 * Always user.home/name in this stub, whereas the B4J runtime uses the roaming AppData folder
	 * on Windows.
	 */
	public String DirData(String name) throws IOException {
		Path p = Paths.get(System.getProperty("user.home"), name);
		Files.createDirectories(p);
		return p.toString();
	}

	private static URL asset(String name) {
		return File.class.getResource("/Files/" + name);
	}

	private static InputStream open(String dir, String name) throws IOException {
		if (!ASSETS.equals(dir))
			return Files.newInputStream(Paths.get(dir, name));
		InputStream in = File.class.getResourceAsStream("/Files/" + name);
		if (in == null)
			throw new FileNotFoundException("asset " + name);
		return in;
	}

	public String GetUri(String dir, String name) throws IOException {
		if (!ASSETS.equals(dir))
			return Paths.get(dir, name).toUri().toString();
		URL u = asset(name);
		if (u == null)
			throw new FileNotFoundException("asset " + name);
		return u.toExternalForm();
	}

	public boolean Exists(String dir, String name) {
		if (ASSETS.equals(dir))
			return name.isEmpty() || asset(name) != null;
		return Files.exists(Paths.get(dir, name));
	}

	public String ReadString(String dir, String name) throws IOException {
		try (InputStream in = open(dir, name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	public void WriteString(String dir, String name, String text) throws IOException {
		Files.write(Paths.get(dir, name), text.getBytes(StandardCharsets.UTF_8));
	}

	public void Copy(String dirSource, String nameSource, String dirTarget, String nameTarget) throws IOException {
		try (InputStream in = open(dirSource, nameSource)) {
			Files.copy(in, Paths.get(dirTarget, nameTarget), StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/** One "key=value" line per entry, in order; backslash, CR and LF are escaped, and '=' and '#' in keys. */
	public void WriteMap(String dir, String name, Map map) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (java.util.Map.Entry<Object, Object> e : map.getObject().entrySet())
			sb.append(escape(BA.ObjectToString(e.getKey()), true)).append('=').append(escape(BA.ObjectToString(e.getValue()), false)).append('\n');
		WriteString(dir, name, sb.toString());
	}

	public Map ReadMap(String dir, String name) throws IOException {
		Map m = new Map();
		m.Initialize();
		for (String line : ReadString(dir, name).split("\n")) {
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			int i = 0;
			while (i < line.length() && line.charAt(i) != '=')
				i += line.charAt(i) == '\\' ? 2 : 1;
			m.Put(unescape(line.substring(0, Math.min(i, line.length()))), i < line.length() ? unescape(line.substring(i + 1)) : "");
		}
		return m;
	}

	private static String escape(String s, boolean key) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '\n')
				sb.append("\\n");
			else if (c == '\r')
				sb.append("\\r");
			else if (c == '\\' || key && (c == '=' || c == '#'))
				sb.append('\\').append(c);
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private static String unescape(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
			}
			sb.append(c);
		}
		return sb.toString();
	}

	public List ListFiles(String dir) {
		String[] names = new java.io.File(dir).list();
		ArrayList<Object> l = new ArrayList<Object>();
		if (names != null) {
			Arrays.sort(names);
			l.addAll(Arrays.asList(names));
		}
		List r = new List();
		r.setObject(l);
		return r;
	}

	public void MakeDir(String parent, String name) throws IOException {
		Files.createDirectories(Paths.get(parent, name));
	}

	public boolean Delete(String dir, String name) throws IOException {
		return Files.deleteIfExists(Paths.get(dir, name));
	}

	public String GetFileParent(String path) {
		String p = new java.io.File(path).getParent();
		return p == null ? "" : p;
	}

	public String GetName(String path) {
		return new java.io.File(path).getName();
	}

	public OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
		OutputStreamWrapper w = new OutputStreamWrapper();
		w.setObject(new FileOutputStream(new java.io.File(dir, name), append));
		return w;
	}

	public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
		public void InitializeFromBytesArray(byte[] buffer, int start, int length) {
			setObject(new ByteArrayInputStream(buffer, start, length));
		}
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
	}
}
