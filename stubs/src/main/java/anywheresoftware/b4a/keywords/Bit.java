// Replaces the runtime's Bit keywords.
package anywheresoftware.b4a.keywords;

public class Bit {
	public static int And(int a, int b) {
		return a & b;
	}

	public static int Or(int a, int b) {
		return a | b;
	}

	public static int ParseInt(String s, int radix) {
		return (int) Long.parseLong(s, radix);
	}

	public static String ToHexString(int i) {
		return Integer.toHexString(i);
	}
}
