/*
 * Checks the paragraph wrappers by running text through wrapParagraph with fixed monospaced
 * FontMetrics and collecting the lines passed to addLine. The wrap helper takes a width in pixels,
 * and chars turns a character count into that width, so the expectations can be read in
 * characters. Each addLine call also asserts that the width it reports equals the measured width
 * of its line.
 */
package oracle.ewt.textWrapper;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TextWrapperTest
{
    /**
     * Monospaced metrics taken from an offscreen image give every character the same width, so
     * chars(n) fits exactly n characters and no screen is needed.
     */
    private static final FontMetrics METRICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)
        .getGraphics().getFontMetrics(new Font(Font.MONOSPACED, Font.PLAIN, 12));

    private static List<String> wrap(TextWrapper wrapper, String text, int width)
    {
        List<String> lines = new ArrayList<>();
        wrapper.wrapParagraph(new WrapInfo() {
            public int getWrapWidth() { return width; }
            public FontMetrics getFontMetrics() { return METRICS; }
            // Only the line and its reported width are checked; leadingWidth and wrapWidth are
            // ignored.
            public void addLine(String line, int lineWidth, int leadingWidth, int wrapWidth)
            {
                assertEquals(METRICS.stringWidth(line), lineWidth);
                lines.add(line);
            }
        }, text);
        return lines;
    }

    private static int chars(int n)
    {
        // With a monospaced font any character would do; if 'm' were 7 pixels wide, chars(10)
        // would be 70.
        return n * METRICS.charWidth('m');
    }

    @Test
    public void wordWrapperBreaksAtSpaces()
    {
        assertEquals(List.of("the quick", "brown fox"),
                     wrap(WordWrapper.getTextWrapper(), "the quick brown fox", chars(10)));
        // A one letter word does not carry the next word onto its line.
        assertEquals(List.of("a", "bcdefgh"), wrap(WordWrapper.getTextWrapper(), "a bcdefgh", chars(3)));
        // A word wider than the line gets a line of its own.
        assertEquals(List.of("abcdefgh", "ij"), wrap(WordWrapper.getTextWrapper(), "abcdefgh ij", chars(3)));
    }

    @Test
    public void characterWrapperBreaksAnywhereAndEndsWhenNothingFits()
    {
        // Ten characters at four per line give two full lines and a last line with the remaining
        // two.
        assertEquals(List.of("abcd", "efgh", "ij"),
                     wrap(CharacterWrapper.getTextWrapper(), "abcdefghij", chars(4)));
        // Even at width zero, or half a character, each line still gets one character, so wrapping
        // always moves forward.
        assertEquals(List.of("a", "b", "c"), wrap(CharacterWrapper.getTextWrapper(), "abc", 0));
        assertEquals(List.of("a", "b"), wrap(CharacterWrapper.getTextWrapper(), "ab", chars(1) / 2));
    }

    @Test
    public void noWrapperKeepsOneLine()
    {
        // The whole text stays on one line even though the width holds only three characters.
        assertEquals(List.of("the quick brown fox"),
                     wrap(NoWrapper.getTextWrapper(), "the quick brown fox", chars(3)));
    }
}
