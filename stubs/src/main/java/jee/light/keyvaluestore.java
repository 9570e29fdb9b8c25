// Stands in for the key-value store library class: a persistent store that keeps each value's Java type.
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.Map;

import java.io.IOException;

public class keyvaluestore {
	private String dir, name;
	private final Map values = new Map();

	/** Opens (or creates) the file dir/name: one key=<type letter><value> line per key (B, I, L, D or S). */
	public String _initialize(BA ba, String dir, String name) throws IOException {
		this.dir = dir;
		this.name = name;
		values.Initialize();
		if (Common.File.Exists(dir, name))
			for (java.util.Map.Entry<Object, Object> e : Common.File.ReadMap(dir, name).getObject().entrySet()) {
				String v = (String) e.getValue();
				String s = v.substring(1);
				switch (v.charAt(0)) {
				case 'B': values.Put(e.getKey(), Boolean.valueOf(s)); break;
				case 'I': values.Put(e.getKey(), Integer.valueOf(s)); break;
				case 'L': values.Put(e.getKey(), Long.valueOf(s)); break;
				case 'D': values.Put(e.getKey(), Double.valueOf(s)); break;
				default: values.Put(e.getKey(), s);
				}
			}
		return "";
	}

	public String _put(String key, Object value) throws IOException {
		values.Put(key, value);
		Map out = new Map();
		out.Initialize();
		for (java.util.Map.Entry<Object, Object> e : values.getObject().entrySet()) {
			Object v = e.getValue();
			String t = v instanceof Boolean ? "B" : v instanceof Integer ? "I" : v instanceof Long ? "L" : v instanceof Number ? "D" : "S";
			out.Put(e.getKey(), t + (t.equals("D") ? Double.toString(((Number) v).doubleValue()) : String.valueOf(v)));
		}
		Common.File.WriteMap(dir, name, out);
		return "";
	}

	public Object _get(String key) {
		return values.Get(key);
	}

	public boolean _containskey(String key) {
		return values.ContainsKey(key);
	}
}
