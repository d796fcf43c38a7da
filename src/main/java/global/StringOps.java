package global;

import java.awt.Font;
import java.awt.Graphics;

/**
 * String helpers.
 */
public final class StringOps {

    private StringOps() {
    }

    /**
     * Whether c is one of the characters of the set.
     * @param c   character
     * @param set characters
     * @return true if contained
     */
    public static boolean charContained(final char c, final char[] set) {
        for (char s : set) {
            if (s == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first index from {@code from} on whose character is not a space character.
     * @param text       text
     * @param from       start index, at most the text's length
     * @param spaceChars the space characters
     * @return that index, or the text's length if there is none
     */
    public static int skipSpace(final String text, final int from, final char[] spaceChars) {
        int i = from;
        // A start at or past the end returns the start unchanged.
        while (i < text.length() && charContained(text.charAt(i), spaceChars)) {
            i++;
        }
        return i;
    }

    /**
     * Whether s stands in text at the given index; false, not an exception, near the end.
     * @param text text
     * @param at   index
     * @param s    the string looked for
     * @return true if text continues with s at that index
     */
    public static boolean isNextString(final String text, final int at, final String s) {
        // startsWith gives false for a negative index or one past the end, so no bounds check is
        // needed. A null s throws.
        return text.startsWith(s, at);
    }

    /**
     * The width of the text in pixels when drawn with the font.
     * @param g    graphics context
     * @param text text
     * @param f    font
     * @return the width in pixels
     */
    public static int getStringWidth(final Graphics g, final String text, final Font f) {
        // The width follows the metrics of this graphics context, so it can differ between
        // contexts.
        return g.getFontMetrics(f).stringWidth(text);
    }
}
