/*
 * Immutable name/value pair with no setters; both fields are fixed at construction.
 */
package t;

public class Status {
	private String name;
	private String value;

	public Status(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
