/*
 * Checks word wrapping by pixel width, using the metrics of a 12-point monospaced font taken from
 * an off-screen image. WordWrapper is run on English, Thai and over-long words: every line must
 * fit the width, and the lines must join back into the input. LineBreakTextArea and its
 * LineWrappedDocument are tested for cutting long words by force and for rewrapping when the
 * width, font or wrap mode changes. The last check is that the area adds only one component
 * listener to its parent, however often it is added and removed.
 */
package com.wm.g11n.text;

import static org.junit.Assert.*;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Element;

import org.junit.Test;

public class WrapTest {
    private static final FontMetrics FM = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).getGraphics()
            .getFontMetrics(new Font(Font.MONOSPACED, Font.PLAIN, 12));

    /**
     * Needs at least two lines, each within the width once its outer spaces are trimmed, and the
     * lines joined must equal the original text, so no char is lost or added at a break.
     */
    private static void assertWrapped(Vector<String> lines, String text, int width) {
        assertTrue(lines.size() > 1);
        StringBuffer joined = new StringBuffer();
        for (String line : lines) {
            assertTrue(line, FM.stringWidth(line.trim()) <= width);
            joined.append(line);
        }
        assertEquals(text, joined.toString());
    }

    @Test
    public void wordWrapperBreaksAtTheLocalesBoundaries() {
        // Twelve 'm' widths; in a monospaced font, that fits exactly twelve chars per line.
        int width = FM.charWidth('m') * 12;
        String english = "The quick brown fox jumps over the lazy dog";
        Vector<String> lines = new WordWrapper(FM, Locale.US).breakString(english, width);
        assertWrapped(lines, english, width);
        // "The quick brown" is 15 chars and too long, so the first break comes after "quick", with
        // the trailing space kept on the first line.
        assertEquals("The quick ", lines.get(0));
        String thai = "\u0e20\u0e32\u0e29\u0e32\u0e44\u0e17\u0e22\u0e40\u0e1b\u0e47\u0e19\u0e20\u0e32\u0e29\u0e32\u0e17\u0e35\u0e48\u0e2a\u0e27\u0e22\u0e07\u0e32\u0e21";
        // Thai has no spaces between words, yet at half the text's width the Thai locale must
        // still yield break points.
        assertWrapped(new WordWrapper(FM, new Locale("th")).breakString(thai, FM.stringWidth(thai) / 2), thai, FM.stringWidth(thai) / 2);
        lines = new WordWrapper(FM, Locale.US).breakString("Supercalifragilistic word", width);
        // A word longer than the width is cut after exactly twelve chars.
        assertEquals("Supercalifra", lines.get(0));
        String longWord = "Donaudampfschifffahrtsgesellschaftskapit\u00e4n";
        // Adding half a char's width puts the limit between two chars, checking that a cut never
        // goes past it.
        width += FM.charWidth('m') / 2;
        assertWrapped(new WordWrapper(FM, Locale.US).breakString(longWord, width), longWord, width);
    }

    @Test(timeout = 10000)
    public void textAreaForcesLongWordsToTheWidth() throws Exception {
        LineBreakTextArea area = new LineBreakTextArea();
        LineWrappedDocument doc = (LineWrappedDocument) area.getDocument();
        // A five-char width with true as the third argument makes the 20-letter word, which has no
        // spaces, split into four rows.
        doc.setWrappingParams(FM.charWidth('m') * 5, FM, true);
        area.setText("abcdefghijklmnopqrst");
        Element root = doc.getDefaultRootElement();
        assertEquals(4, area.getRows());
        Element first = root.getElement(0);
        while (!first.isLeaf()) first = first.getElement(0);
        assertEquals("abcde", doc.getText(first.getStartOffset(), first.getEndOffset() - first.getStartOffset()));
        // At a width of one pixel, each row holds at most one char, so the 20 chars need at least
        // 20 rows, and the timeout fails the test if wrapping does not finish.
        doc.setWidth(1);
        assertTrue(area.getRows() >= 20);

        LineBreakTextArea shown = new LineBreakTextArea();
        shown.setText("abcdefghijklmnopqrst");
        FontMetrics fm = shown.getFontMetrics(shown.getFont());
        // The area is sized to five chars plus its insets, and resetWidth applies that width;
        // without forced trimming, the single long word still stays on one row.
        shown.setSize(fm.stringWidth("abcde") + shown.getInsets().left + shown.getInsets().right, 100);
        shown.resetWidth();
        assertEquals(1, shown.getRows());
        shown.setForceTrimLongStrings(true);
        int rows = shown.getRows();
        assertTrue(rows > 1);
        List<DocumentEvent> changes = new ArrayList<DocumentEvent>();
        shown.getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {}
            public void removeUpdate(DocumentEvent e) {}
            public void changedUpdate(DocumentEvent e) { changes.add(e); }
        });
        // Doubling the font size must rewrap into more rows and fire a change event that includes
        // the root element.
        shown.setFont(shown.getFont().deriveFont(shown.getFont().getSize2D() * 2));
        assertTrue(shown.getRows() > rows);
        assertNotNull(changes.get(changes.size() - 1).getChange(shown.getDocument().getDefaultRootElement()));
        // Turning wrapping off gives one row, and turning it back on rewraps the text.
        shown.setLineWrap(false);
        assertEquals(1, shown.getRows());
        shown.setLineWrap(true);
        assertTrue(shown.getRows() > 1);

        javax.swing.JPanel panel = new javax.swing.JPanel();
        // After add, remove and add again, the panel must hold exactly one more component listener
        // than before.
        int listeners = panel.getComponentListeners().length;
        panel.add(shown);
        panel.remove(shown);
        panel.add(shown);
        assertEquals(listeners + 1, panel.getComponentListeners().length);
    }
}
