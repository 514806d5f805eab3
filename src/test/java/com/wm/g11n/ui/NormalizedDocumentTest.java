/*
 * Checks that a NormalizedDocument installed in a JTextField normalizes inserted text in its
 * current mode, and that switching the mode renormalizes the whole content on the next insert, not
 * only the new text.
 */
package com.wm.g11n.ui;

import static org.junit.Assert.*;

import javax.swing.JTextField;

import org.junit.Test;

public class NormalizedDocumentTest {

    @Test
    public void textFieldKeepsItsTextNormalized() throws Exception {
        JTextField field = new JTextField();
        NormalizedDocument doc = new NormalizedDocument();
        field.setDocument(doc);
        // The default mode composes e plus combining acute into a single é but leaves the fi
        // ligature alone.
        doc.insertString(0, "e\u0301t\u00e9 \ufb01", null);
        assertEquals("\u00e9t\u00e9 \ufb01", field.getText());
        doc.setMode(NormalizedDocument.DECOMPOSED);
        doc.insertString(doc.getLength(), "\u00e0", null);
        // Switching to DECOMPOSED also decomposes the two é already present.
        assertEquals("e\u0301te\u0301 \ufb01a\u0300", field.getText());
        doc.setMode(NormalizedDocument.COMPAT);
        doc.insertString(doc.getLength(), "!", null);
        assertEquals("\u00e9t\u00e9 fi\u00e0!", field.getText());
        javax.swing.text.Position inside = doc.createPosition(4);
        // Removing 4 characters from offset 2 covers offset 4, so the position collapses to the
        // start of the removal, 2.
        doc.remove(2, 4);
        assertEquals(2, inside.getOffset());
    }
}
