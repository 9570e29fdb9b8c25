// Replaces the runtime's StringBuilder wrapper.
package anywheresoftware.b4a.keywords;

public class StringBuilderWrapper {
	/**
	 * Created at construction, so Append works before Initialize in this stub, unlike the
	 * runtime's StringBuilder, which errors until it is initialized.
	 */
	private StringBuilder sb = new StringBuilder();

	public void Initialize() {
		sb = new StringBuilder();
	}

	public StringBuilderWrapper Append(String s) {
		sb.append(s);
		return this;
	}

	public String ToString() {
		return sb.toString();
	}
}
