// Stands in for the HTTP utilities library's service module; httpjob keeps no shared state here.
package jee.light;

public class httputils2service {
	public static String _process_globals() {
		return "";
	}
}
