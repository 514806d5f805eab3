/*
 * Keeps a Swing document's text normalized by sharing one RangedNormalizer with its
 * NormalizedContent, which rewrites the stored text on every change. insertString passes new text
 * to the content, takes the length actually added from the returned edit, checks for right-to-left
 * text, then rebuilds the line elements under a single root branch before firing events.
 * removeUpdate merges the lines a deletion spans, and text carrying the composed-text attribute
 * gets its own branch of leaves. The added and removed vectors are scratch lists shared by these
 * element updates and cleared at the start of each.
 */
package com.wm.g11n.ui;

import com.ibm.icu.lang.UCharacter;
import com.wm.g11n.util.RangedNormalizer;

import java.awt.font.TextAttribute;
import java.util.Vector;

import javax.swing.event.DocumentEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.undo.UndoableEdit;

/**
 * TITLE: NormalizedDocument<br>
 * DESC:  Pluggable JTextComponent document that normalizes input<br>
 */
public class NormalizedDocument extends AbstractDocument {
    /**
     * The content holds this same object; each setter below hands it to the content again after
     * changing it.
     */
    public RangedNormalizer normalizer;

    /**
     * Mirrors the normalizer's digit-folding flag; setNormalizer reads it back from the new
     * normalizer.
     */
    private        boolean foldDigits;

    /**
     * Modes handed to RangedNormalizer.setMode; setMode accepts only these four values.
     */
    public static final int COMPOSED   = 1;
    public static final int DECOMPOSED = 2;
    public static final int COMPAT     = 3;
    public static final int NO_OP      = 0;

    /**
     * The same object passed to the superclass, kept with its concrete type so the normalizer can
     * be set on it.
     */
    NormalizedContent content;
    private AbstractElement defaultRoot;
    private Vector<Element> added = new Vector<Element>();
    private Vector<Element> removed = new Vector<Element>();

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - C O N S T R U C T O R   MM -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public NormalizedDocument() {
        this(new NormalizedContent());
    }

    /**
     * The content must be a NormalizedContent, or the cast below throws ClassCastException; the
     * defaults are composed mode, no digit folding and the six compatibility classes named here.
     */
    protected NormalizedDocument(Content content) {
        super(content);
        normalizer = new RangedNormalizer();
        normalizer.setMode(COMPOSED);
        normalizer.setFoldDigits(false);
        //default normalizer settings
        normalizer.addCompatClassByName("final");
        normalizer.addCompatClassByName("medial");
        normalizer.addCompatClassByName("initial");
        normalizer.addCompatClassByName("font");
        normalizer.addCompatClassByName("isolated");
        normalizer.addCompatClassByName("vertical");
        this.content = (NormalizedContent) content;
        this.content.setNormalizer(normalizer);
        // Built last, after the normalizer is in place; the single leaf matches the one newline a
        // new NormalizedContent holds.
        defaultRoot = createDefaultRoot();
    }

    public void setFoldDigits(boolean foldDigits) {
        this.foldDigits = foldDigits;
        normalizer.setFoldDigits(this.foldDigits);
        content.setNormalizer(normalizer);
    }

    public boolean getFoldDigits() {
        return this.foldDigits;
    }

    public void setNormalizer(RangedNormalizer nrml) {
        this.normalizer = nrml;
        this.foldDigits = normalizer.getFoldDigits();
        this.content.setNormalizer(this.normalizer);
    }


    /**
     * An invalid mode throws before the normalizer is touched, so its old mode stays.
     */
    public void setMode(int mode) throws IllegalArgumentException {
        switch (mode) {
            case COMPOSED: case DECOMPOSED: case COMPAT: case NO_OP:
                break;
            default: throw new IllegalArgumentException();
        }
        normalizer.setMode(mode);
        this.content.setNormalizer(normalizer);
    }
    
    public Element getDefaultRootElement() { return defaultRoot; }
    
    /**
     * One leaf spanning [0,1), the single newline an empty content holds, is the only line at
     * start.
     */
    protected AbstractElement createDefaultRoot() {
        BranchElement root = (BranchElement)createBranchElement(null, null);
        Element leaf = createLeafElement(root, null, 0, 1);
        Element[] paras = new Element[1];
        paras[0] = leaf;
        root.replace(0, 0, paras);
        return root;
    }

    // Get the paragraph element containing the given position
    public Element getParagraphElement(int pos) {
        Element     root = getDefaultRootElement();
        Element     paragraph;
        int         index;

        // getElementIndex gives the line whose range holds pos.
        index = root.getElementIndex(pos);
        paragraph = root.getElement(index);
        return paragraph;
    }

    /** Collects the line breaks in the inserted text (including the
	character before it) and rebuilds the affected line elements;
	composed text additionally gets its own branch element.
    */
    protected void insertUpdate(DefaultDocumentEvent chng, AttributeSet attr) {
	added.removeAllElements();
	removed.removeAllElements();
	//offset moved to pick up the last character of the previously inserted character
	int offset = chng.getOffset();
        int length = chng.getLength();
	// Backing up one char lets a newline just before the insert end its line here; e.g. "a\nb"
	// inserted at 3 scans offsets 2 to 5, and its newline at offset 4 yields a leaf [start,5).
	if (offset > 0) {
	    offset -= 1;//backup 1 for end previous
	    length += 1;//increment for backup of start
	}
	BranchElement map = (BranchElement) getDefaultRootElement();
	int index = map.getElementIndex(offset);
	Element rmChild = map.getElement(index);
	int start = rmChild.getStartOffset();
	int end = rmChild.getEndOffset();
	int prevStart = start;

	try {
	    String insertStr = getText(offset, length);
	    // break the insertion string into lines
	    boolean hasBreaks = false;
	    int breakIndex;
	    // Each newline closes a leaf from prevStart through the newline itself.
	    for (int cntr = 0; cntr < length; cntr++) {
		char ch = insertStr.charAt(cntr);
		if (ch == '\n') {
		    hasBreaks = true;
		    breakIndex = offset + cntr + 1;
		    Element e = createLeafElement(map, null, prevStart, breakIndex);
		    added.addElement(e);
		    prevStart = breakIndex;
		}
	    }

	    if (hasBreaks) {
		int rmLineCount;
		removed.addElement(rmChild);
		
		rmLineCount = 1;
		// When the scanned text ends at the old line's end and text follows the last break, the
		// next line is also removed so the tail merges with it.
		if (((offset + length) == end) && (prevStart != end) &&
		   ((index+1) < map.getElementCount())) {
		    rmLineCount += 1;
		    rmChild = map.getElement(index+1);
		    removed.addElement(rmChild);
		    end = rmChild.getEndOffset();
		}

		// add the linebreak added to the end
		if (prevStart < end) {
		    // Whatever follows the last break, up to the end of the removed lines, becomes the
		    // final leaf.
		    Element e = createLeafElement(map, null, prevStart, end);
		    added.addElement(e);
		}
		
		Element[] rmChildren = new Element[removed.size()];
		removed.copyInto(rmChildren);
		Element[] addChildren = new Element[added.size()];
		added.copyInto(addChildren);

		// The ElementEdit goes into the event before the root changes, so undo and listeners see
		// the exact children swapped.
		ElementEdit ee = new ElementEdit(map, index, rmChildren, addChildren);
		chng.addEdit(ee);
	    
		map.replace(index, rmChildren.length, addChildren);
	    }

	    // Composed text gets its branch only after the line split, so it works on the updated
	    // lines.
	    if (attr != null && attr.isDefined(StyleConstants.ComposedTextAttribute)) {
		insertComposedTextUpdate(chng, attr);
	    }
	} catch (BadLocationException ble) {
	    // The range comes from the event just applied, so a BadLocationException here is treated
	    // as an internal error.
	    throw new Error("Internal error: " + ble.toString());
	}

	super.insertUpdate(chng, attr);
        
    }

    protected void removeUpdate(DefaultDocumentEvent chng) {
	removed.removeAllElements();
	BranchElement map = (BranchElement) getDefaultRootElement();
	int offset = chng.getOffset();
	int length = chng.getLength();
	int line0 = map.getElementIndex(offset);
	// The line holding the end of the removed range; differing lines mean the deletion crossed a
	// line break.
	int line1 = map.getElementIndex(offset + length);
	if (line0 == line1) {
	    // this line is potentially a composed text element line
	    Element comped = map.getElement(line0);
	    // A line counts as composed when it is a branch whose child at the offset carries the
	    // composed-text attribute.
	    boolean isComposedLine = !comped.isLeaf() &&
		    comped.getElement(comped.getElementIndex(offset))
		    .getAttributes().isDefined(StyleConstants.ComposedTextAttribute);
	    // replace a composed text line with a plain line
	    if (isComposedLine) {
		Element[] newL = new Element[1];
		// The composed branch becomes one plain leaf with the same range.
		newL[0] = createLeafElement(map, null, comped.getStartOffset(), comped.getEndOffset());
		Element[] oldL = new Element[1];
		oldL[0] = comped;
		ElementEdit ee = new ElementEdit(map, line0, oldL, newL);
		chng.addEdit(ee);
		map.replace(line0, 1, newL);
	    }
	} else {
	    // All lines from line0 to line1 collapse into one leaf from the first line's start to the
	    // last line's end.
	    for (int i = line0; i <= line1; i++) {
		removed.addElement(map.getElement(i));
	    }
	    int start = map.getElement(line0).getStartOffset();
	    int end = map.getElement(line1).getEndOffset();
	    Element[] newElems = new Element[1];
	    newElems[0] = createLeafElement(map, null, start, end);
	    Element[] oldElems = new Element[removed.size()];
	    removed.copyInto(oldElems);
	    ElementEdit ee = new ElementEdit(map, line0, oldElems, newElems);
	    chng.addEdit(ee);
	    map.replace(line0, oldElems.length, newElems);
	}

	super.removeUpdate(chng);
    }

    public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {

	// Null or empty text changes nothing and fires no event.
	if ((str == null) || (str.length() == 0)) {
	    return;
	}

	// The write lock covers the content change, element updates and notifications, and the finally
	// block always releases it.
	writeLock();

	try {
	    // the Normalizer makes things happen here
	    UndoableEdit u = getContent().insertString(offset, str);
            int length = str.length();
	    // Normalization can change the length added; NormalizedContent adds the length difference,
	    // so two chars that compose into one give 1, and the event spans the text now stored.
	    if (u instanceof NormalizedContent.NormalizingInsertEdit) {
		length = ((NormalizedContent.NormalizingInsertEdit)u).getActualLength();
	    }
	    DefaultDocumentEvent e = new DefaultDocumentEvent(offset, length, DocumentEvent.EventType.INSERT);
	    if (u != null) {
		e.addEdit(u);
	    }
	    
	    // see if complex glyph layout support is needed
	    if (getProperty("i18n").equals(Boolean.FALSE)) {
		// if a default direction of right-to-left has been specified,
		// we want complex layout even if there are no right-to-left
		// characters.
		Object d = getProperty(TextAttribute.RUN_DIRECTION);
		// A right-to-left run direction turns on i18n even with no right-to-left characters.
		if (d != null && d.equals(TextAttribute.RUN_DIRECTION_RTL)) {
		    putProperty("i18n", Boolean.TRUE);
		} else {
		    // otherwise check each character for a right-to-left direction
		    int n = str.length();
		    for (int i = 0; i < n; i++) {
			char c = str.charAt(i);
			// Only chars from U+0591 to U+202E are looked up with ICU; the first with direction R,
			// AL or RLO sets i18n and ends the scan.
			if ( (c >=  0x0591 ) && (c <=  0x202e)){
			    int d2 = UCharacter.getDirection(c);
			    if (d2 == UCharacter.RIGHT_TO_LEFT ||
				d2 == UCharacter.RIGHT_TO_LEFT_ARABIC ||
				d2 == UCharacter.RIGHT_TO_LEFT_OVERRIDE) {
				putProperty("i18n", Boolean.TRUE);
				break;
			    }
			}
		    }
		}
	    }

	    // Elements are rebuilt before e.end() and before listeners run, so they see the new line
	    // structure.
	    insertUpdate(e, a);

	    // notify the listeners and give them a chance to fire
	    // other change events
	    e.end();
	    fireInsertUpdate(e);
	    // fire an undoable edit unless the insertion is composed text
	    if ((u != null) && ((a == null) || (! a.isDefined(StyleConstants.ComposedTextAttribute)) )) {
		fireUndoableEditUpdate(new UndoableEditEvent(this, e));
	    }
	} finally {
	    writeUnlock();
	}
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // - P R I V A T E   M / M  -
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private void insertComposedTextUpdate(DefaultDocumentEvent chng, AttributeSet a) {
	// The current line becomes a branch of up to three leaves: text before the composed run, the
	// run with its attributes, and text after it.
	added.removeAllElements();
	BranchElement map = (BranchElement) getDefaultRootElement();
	int offset = chng.getOffset();
	int length = chng.getLength();
	int index = map.getElementIndex(offset);
	Element curr = map.getElement(index);
	int currStart = curr.getStartOffset();
	int currEnd = curr.getEndOffset();
	BranchElement compTextElement = (BranchElement)createBranchElement(map, null);

	Element[] removedElem = new Element[1];
	removedElem[0] = curr;

	// No leading leaf when the composed run starts the line.
	if (currStart != offset) {
	    added.addElement(createLeafElement(compTextElement, null, currStart, offset));
	}

	added.addElement(createLeafElement(compTextElement, a, offset, offset+length));

	// No trailing leaf when the composed run reaches the line's end.
	if (currEnd != (offset+length)) {
	    added.addElement(createLeafElement(compTextElement, null, offset+length, currEnd));
	}

	// create an element edit in the ComposedTextElement and add it
	Element[] addedElem = new Element[added.size()];
	added.copyInto(addedElem);

	// The branch is filled before it replaces the line in the root, so it is complete when added.
	ElementEdit ce = new ElementEdit(map, index, removedElem, new Element[] {compTextElement});
	chng.addEdit(ce);
	compTextElement.replace(0, 0, addedElem);
	map.replace(index, 1, new Element[] {compTextElement});
    }
}
