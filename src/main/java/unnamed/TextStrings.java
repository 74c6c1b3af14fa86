/*
 * The strings of one language, read from a resource with one string a line; \n in a line stands
 * for a line break.
 */
package unnamed;

public class TextStrings {
	private final String[] strings;

	public TextStrings(String text) {
		strings = Assets.lines(text);
		for (int i = 0; i < strings.length; i++) {
			StringBuffer line = new StringBuffer(strings[i].replace('\r', ' '));
			for (int at = line.toString().indexOf("\\n"); at >= 0; at = line.toString().indexOf("\\n")) {
				line.delete(at, at + 2).insert(at, '\n');
			}
			strings[i] = line.toString();
		}
	}

	public String get(int id) {
		return id >= 0 && id < strings.length ? strings[id] : "";
	}
}
