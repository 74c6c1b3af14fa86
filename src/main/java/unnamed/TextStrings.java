/*
 * The strings of one language, read from a resource with one string a line; \n in a line stands
 * for a line break.
 */
package unnamed;

public class TextStrings {
	private final String[] strings;

	public TextStrings(String text) {
		int count = 1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				count++;
			}
		}
		strings = new String[count];
		int start = 0;
		for (int i = 0; i < count; i++) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			StringBuffer line = new StringBuffer(text.substring(start, end));
			for (int at = line.toString().indexOf("\\n"); at >= 0; at = line.toString().indexOf("\\n")) {
				line.delete(at, at + 2).insert(at, '\n');
			}
			strings[i] = line.toString().replace('\r', ' ');
			start = end + 1;
		}
	}

	public String get(int id) {
		return id >= 0 && id < strings.length ? strings[id] : "";
	}
}
