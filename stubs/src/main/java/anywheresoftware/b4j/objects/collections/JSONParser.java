// Stands in for the runtime's JSON parser: objects become ordered Map.MyMap, arrays java.util.ArrayList.
package anywheresoftware.b4j.objects.collections;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

public class JSONParser {
	private String s;
	private int i;

	public void Initialize(String text) {
		s = text;
		i = 0;
	}

	public Map NextObject() {
		Object v = value();
		if (!(v instanceof Map.MyMap))
			throw error("JSON object expected");
		Map m = new Map();
		m.setObject(v);
		return m;
	}

	public List NextArray() {
		Object v = value();
		if (!(v instanceof ArrayList))
			throw error("JSON array expected");
		List l = new List();
		l.setObject(v);
		return l;
	}

	private RuntimeException error(String what) {
		return new RuntimeException(what + " at " + i);
	}

	private char peek() {
		while (i < s.length() && Character.isWhitespace(s.charAt(i)))
			i++;
		if (i >= s.length())
			throw error("unexpected end");
		return s.charAt(i);
	}

	private void expect(char c) {
		if (peek() != c)
			throw error("'" + c + "' expected");
		i++;
	}

	private Object value() {
		char c = peek();
		if (c == '{') {
			i++;
			Map.MyMap m = new Map.MyMap();
			if (peek() == '}') {
				i++;
				return m;
			}
			do {
				peek();
				String k = string();
				expect(':');
				m.put(k, value());
			} while (next('}'));
			return m;
		}
		if (c == '[') {
			i++;
			ArrayList<Object> l = new ArrayList<Object>();
			if (peek() == ']') {
				i++;
				return l;
			}
			do
				l.add(value());
			while (next(']'));
			return l;
		}
		if (c == '"')
			return string();
		for (String w : new String[] { "true", "false", "null" })
			if (s.startsWith(w, i)) {
				i += w.length();
				return w.equals("null") ? null : Boolean.valueOf(w.equals("true"));
			}
		int start = i;
		while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0)
			i++;
		String n = s.substring(start, i);
		if (n.isEmpty())
			throw error("unexpected '" + c + "'");
		if (n.matches("-?\\d{1,18}")) {
			long l = Long.parseLong(n);
			return l == (int) l ? (Object) (int) l : (Object) l;
		}
		return Double.parseDouble(n);
	}

	/** After an element: true on ',', false on the closing bracket. */
	private boolean next(char close) {
		char c = peek();
		i++;
		if (c == ',')
			return true;
		if (c != close)
			throw error("',' or '" + close + "' expected");
		return false;
	}

	private String string() {
		expect('"');
		StringBuilder sb = new StringBuilder();
		while (true) {
			if (i >= s.length())
				throw error("unterminated string");
			char c = s.charAt(i++);
			if (c == '"')
				return sb.toString();
			if (c == '\\') {
				char e = s.charAt(i++);
				switch (e) {
				case 'n': sb.append('\n'); break;
				case 'r': sb.append('\r'); break;
				case 't': sb.append('\t'); break;
				case 'b': sb.append('\b'); break;
				case 'f': sb.append('\f'); break;
				case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
				default: sb.append(e);
				}
			} else
				sb.append(c);
		}
	}
}
