// Stands in for the runtime's FTP client: the program only creates and closes it.
package anywheresoftware.b4a.net;

public class FTPWrapper {
	public void Close() {
	}
}
