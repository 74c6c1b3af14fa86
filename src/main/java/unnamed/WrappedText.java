/*
 * A text broken into lines that fit a width, at line breaks and between words.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class WrappedText {
	private String[] lines = new String[0];
	private Renderer renderer;

	public WrappedText(ByteStream canvas) {
	}

	/**
	 * Each line of Assets.lines is a paragraph, and words are split at single spaces. A line is
	 * closed once adding the next word would make it wider than width.
	 */
	public void layout(Renderer renderer, String text, int width) {
		this.renderer = renderer;
		String[] paragraphs = Assets.lines(text);
		String[] result = new String[text.length() + 1];
		int count = 0;
		for (int p = 0; p < paragraphs.length; p++) {
			String paragraph = paragraphs[p];
			String line = "";
			int at = 0;
			while (at < paragraph.length()) {
				int space = paragraph.indexOf(' ', at);
				String word = paragraph.substring(at, space < 0 ? paragraph.length() : space);
				at = space < 0 ? paragraph.length() : space + 1;
				String joined = line.length() == 0 ? word : line + " " + word;
				// The line.length() check means a word wider than width still goes on a line of
				// its own. Words are never split.
				if (line.length() > 0 && renderer.stringWidth(joined) > width) {
					result[count++] = line;
					line = word;
				} else {
					line = joined;
				}
			}
			// Every paragraph adds at least one line, so an empty paragraph gives an empty line.
			result[count++] = line;
		}
		lines = new String[count];
		System.arraycopy(result, 0, lines, 0, count);
	}

	public int getLineCount() {
		return lines.length;
	}

	public int getLineHeight() {
		return renderer.getHeight();
	}

	public void draw(Graphics g, int x, int y, int anchor) {
		for (int i = 0; i < lines.length; i++) {
			// The anchor is applied to each line on its own, so centred text is centred line by
			// line.
			renderer.drawString(g, lines[i], x, y + i * getLineHeight(), anchor);
		}
	}
}
