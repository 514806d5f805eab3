package com.wm.g11n.text;

import com.wm.g11n.ui.DEBUG;

import java.awt.FontMetrics;
import java.text.BreakIterator;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.GapContent;
import javax.swing.text.StyleConstants;

/**
 * This class is used to model a multi-line "wrapped" TextModel that
 * images in wrapped format in a JTextArea
 */

public class LineWrappedDocument extends AbstractDocument {
    
    /**
     * The locale
     */
    protected java.util.Locale m_Locale = null;
    
    /**
     * The width into which the lines can be formatted.
     */
    protected int m_nWidth;
    
    /**
     * The font metrics to use in determining how to fill the
     * width of a line.
     */
    protected FontMetrics m_FontMetrics;
    
    /**
     * The Tab size.
     */
    protected int m_nTabSize = 0;
    
    /**
     * The Tab base.
     */
    protected int m_nTabBase = 0;
    
    /**
     * Whether words wider than the line are broken inside the word.
     * If false, then extremely-long words that extend beyond the 
     * width of the component can be displayed using a single line.
     */

    protected boolean m_bForceTrimLongStrings = true;

    /**
     * The default root of the tree.
     */
    private AbstractDocument.AbstractElement defaultRoot;
    
    /** 
     * List of elements added to the document structure. Used
     * when processing events, inside insertUpdate and removeUpdate.
     */
    private java.util.Vector<Element> added = new java.util.Vector<Element>();
    
    /** 
     * List of elements removed from the document structure. Used 
     * when re-mapping lines.
     */
    private java.util.Vector<Element> removed = new java.util.Vector<Element>();
    
    /**
     * Constructs a wrapped document with the default content storage
     * implementation and a shared set of attributes.
     */
    public LineWrappedDocument() {
	this(new GapContent());
    }
    
    /**
     * Constructs a wrapped document with the given content storage.
     */
    public LineWrappedDocument(Content c) {
	super(c);
	// The default tab width is 8 columns; setWrappingParams reads this property back.
	putProperty("tabSize", new Integer(8));
	// The root starts with a single line leaf covering offsets 0 to 1, the content's implicit
	// trailing newline.
	defaultRoot = createDefaultRoot();
    }
    
    /**
     * re-sets the locale being used for line wrapping.
     * @param L the locale
     * @see com.wm.g11n.text.LineWrappedDocument#getLocale()
     */
    public void setLocale(java.util.Locale L) {
	m_Locale = L;
	remapLines();
    }
    
    /**
     * Returns the Locale
     */
    public java.util.Locale getLocale() {
	return m_Locale;
    }
    
    /**
     * Sets wrapping parameter information
     * @param width width
     * @param fm font metrics
     * @param forceTrimLongStrings whether long words may be broken
     */
    public void setWrappingParams(int width, FontMetrics fm, boolean forceTrimLongStrings) {
	m_nWidth = width;
	m_FontMetrics = fm;

	m_bForceTrimLongStrings = forceTrimLongStrings;
	
	Integer i = (Integer) getProperty("tabSize");
	int tabSize = 8;
	if (i != null)
	    tabSize = i.intValue();
	
	// always, to the left
	m_nTabSize = tabSize * m_FontMetrics.charWidth('m');
    }

    /**
     * Returns the width 
     */
    public int getWidth() {
	return m_nWidth;
    }
    
    /**
     * Sets the width
     */
    public void setWidth(int w) {
	if (w < 0)
	    throw new IllegalArgumentException();
	
	m_nWidth = w;
	// Unlike setWrappingParams, this re-wraps immediately.
	remapLines();
    }
        
    /**
     * Gets the default root element.
     */
    public Element getDefaultRootElement() {
	return defaultRoot;
    }
    
    /**
     * Creates the root element to be used to represent the
     * default document structure.
     *
     * @return the element base
     */
    protected AbstractDocument.AbstractElement createDefaultRoot() {
	BranchElement root = (BranchElement)createBranchElement(null, null);
	Element line = createLeafElement(root, null, 0, 1);
	Element[] lines = new Element[1]; 
	lines[0] = line;
	root.replace(0, 0, lines);
	return root;
    }
    
    /**
     * Get the element paragraph that corresponds to the offset
     * @param offset  the offset where the element should take
     * its position
     * @return the element in participating box of the offset
     */
    public Element getParagraphElement(int offset) {
	Element base = getDefaultRootElement();
	// The root holds the line leaves directly, so the "paragraph" here is the line holding offset.
	return base.getElement(base.getElementIndex(offset));
    }
    
    /**
     * Inserts new content  into the document.
     * @param offs offset at which the insertion string is to be inserted
     * @param str string to be inserted.
     * @exception BadLocationException exception thrown if position doesn't refer to a valid position
     */
    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {  
	super.insertString(offs, str, a);
    }

    /**
     * Indicates change within the document to the listener and reformats lines.
     *
     * @param ev the change that generated the event
     * @param a attributes
     */
    protected void insertUpdate(DefaultDocumentEvent ev, AttributeSet a) {
	// Lines are remapped before super.insertUpdate, so the line edit joins this event.
	remapLines(ev);
	// Handle the composed text attributes, if present.
	if (isComposedTextAttributeDefined(a)) {
	    insertComposedTextUpdate(ev, a);
	}
	
	super.insertUpdate(ev, a);
    }
    /**
     * Re-maps the lines after some text is removed.
     *
     * @param ev the change that generated the event
     */
    protected void removeUpdate(DefaultDocumentEvent ev) {
	// removeUpdate runs before the content is removed. remapLines therefore cuts the range from
	// its copy of the text and shifts positions back past the removed length.
	remapLines(ev);
	super.removeUpdate(ev);
    }
    
    /**
     * Updates change in the composed text attributes which require
     * splitting/creating elements and updating attributes.
     *
     * @param ev changes that generated the insert event.
     * @param a attributes
     */
    private void insertComposedTextUpdate(DefaultDocumentEvent ev, AttributeSet a) {
	// The added list is shared with remapLines and must start empty.
	added.removeAllElements();
	BranchElement paragraph = (BranchElement) getDefaultRootElement();

	// Split the previous content to a new line if the content 
	// isn't already split.
	int offset = ev.getOffset(); 
	int length = ev.getLength();
	int index = paragraph.getElementIndex(offset);
	Element elem =  paragraph.getElement(index);
	int elemStart = elem.getStartOffset();
	int elemEnd = elem.getEndOffset();

	// new branch that holds the split leaves
	BranchElement [] parray = new BranchElement[1];
	parray[0] = (BranchElement) createBranchElement(paragraph, null);
	Element [] children = new Element[1];
	children[0] = elem;

	// Portion before the composed text.
	if (elemStart != offset) {
	    Element e = createLeafElement(parray[0], null, elemStart, offset);
	    added.addElement(e);
	}

	// Portion corresponding to the composed text. This should be marked as
	// composed text.
	Element e = createLeafElement(parray[0], a, offset, offset + length);
	added.addElement(e);

	// Portion after the composed text.
	if (elemEnd != (offset + length)) {
	    e = createLeafElement(parray[0], null, offset + length, elemEnd);
	    added.addElement(e);
	}

	// update parent's elements
	Element [] pelems = new Element[added.size()];
	added.copyInto(pelems);

	// Records the replaced leaf and the new branch on the event so the change can be undone.
	ElementEdit ee = new ElementEdit(paragraph, index, children, parray);
	ev.addEdit(ee);

	// Replace the existing leaf with two or three new leaves.
	parray[0].replace(0, 0, pelems);
	// The leaf is replaced by a branch holding the text before, the composed text and the text
	// after, two or three leaves in all.
	paragraph.replace(index, 1, parray);
    }
    
    // finds out the position at which string has to be broken so that a 
    // line fills about m_nWidth pixels.
    private int getForcePosition(FontMetrics fm, String s, int start, int width) {
	// Adds character widths from start until the next character would overflow width, and returns
	// the position of that character, so the line holds every character that fits, at least one.
	// A newline met first ends the line at that newline. Callers use this only on text wider than
	// width.
	int cw = 0;
	int i = start;
	while (i < s.length()) {
	    if (s.charAt(i) == '\t') {
		cw = (int) nextTabStop(cw, i);
	    } else if (s.charAt(i) == '\n') {
		return i;
	    } else {
		cw += fm.charWidth(s.charAt(i));
	    }
	    if (cw > width)
		break;
	    i++;
	}
	return Math.max(i, start + 1);
    }
    
    /**
     * Force the re-mapping of line-breaks and re-render of the line-breaks
     */
    public void remapLines() {
	// A CHANGE event starting at 0 rebuilds every line. The same event, holding the line edit, is
	// sent to the listeners.
	DefaultDocumentEvent ev = new DefaultDocumentEvent(0, getContent().length(), DocumentEvent.EventType.CHANGE);
	try {
	    // The element tree changes under the write lock. The unlock and the change event run even
	    // when remapping fails.
	    writeLock();
	    remapLines(ev);
	} catch (Exception e) {
	    return;
	} finally {
	    writeUnlock();
	    ev.end();
	    fireChangedUpdate(ev);
	}
    }
    
    /**
     * Map or re-map lines after some text has been inserted or removed.
     * @param ev The event.
     */
    public void remapLines(DefaultDocumentEvent ev) {
	try {
	    DEBUG.println("LineWrappedDocument: remapLines: fired");
	    boolean isRemove = (ev.getType() == DocumentEvent.EventType.REMOVE);
	    added.removeAllElements();
	    removed.removeAllElements();
	    BranchElement paragraph = (BranchElement) getDefaultRootElement();
	    // Lines before the one holding the event offset are kept; that line and all later ones are
	    // rebuilt.
	    int index = paragraph.getElementIndex(ev.getOffset());
	    Element elem =  paragraph.getElement(index);
	    int elemStart = elem.getStartOffset();
	    Content c = getContent();
	    String str = null;
	    try {
		str = c.getString(elemStart, c.length() - elemStart);
		if (isRemove)
		    str = str.substring(0, ev.getOffset() - elemStart) +
			str.substring(ev.getOffset() - elemStart + ev.getLength());
	    } catch (Exception e) {
		// ignore this
		DEBUG.println("LineWrappedDocument: remapLines: cannot happen, but got here anyway");
	    }
	    // With no width set, lines break only at newlines.
	    if (m_nWidth <= 0) {
		addLines(str, paragraph, 0, str.length(), elemStart, isRemove, ev.getLength());
	    } else if (getTabbedTextWidth(str, m_FontMetrics, 0, 0, str.length()-1) < m_nWidth) {
		addLines(str, paragraph, 0, str.length(), elemStart, isRemove, ev.getLength());
	    } else {
		// find lines corresponding to only the paragraph to be rendered.
		java.text.BreakIterator BI = 
		    java.text.BreakIterator.getLineInstance((m_Locale == null ? java.util.Locale.getDefault() : m_Locale));
		BI.setText(str);
		int sL = BI.first();
		int endPos = BI.next();
		int w = getTabbedTextWidth(str, m_FontMetrics, 0, sL, endPos);
		int lastWord = endPos;
		int pW = 0;
		// w is the width from the line start sL to the current break. On overflow the line ends at
		// the previous break and endPos is not advanced, so that break is measured again against
		// the new line start.
		while (endPos != BreakIterator.DONE) {
		    pW = w;
		    w = getTabbedTextWidth(str, m_FontMetrics, 0, sL, endPos);
		    int newL = str.indexOf('\n', sL);
		    if (w > m_nWidth) {
			int eL = lastWord;
			// A single word already wider than the line (pW over) is cut mid-word only when forced
			// trimming is on.
			if (pW > m_nWidth && m_bForceTrimLongStrings) {
			    eL = getForcePosition(m_FontMetrics, str, sL, m_nWidth);
			}
			// String positions are shifted by elemStart to document offsets. On removal, positions
			// past the removed range are also shifted by its length, since the content still holds
			// it: with 3 chars removed, string position 10 maps to elemStart + 13.
			added.addElement(createLeafElement(paragraph, null, sL + elemStart +
							   (sL != 0 && isRemove ? ev.getLength() : 0), 
							   eL + elemStart +
							   (isRemove ? ev.getLength() : 0)));
			sL = eL;
			lastWord = endPos;
		    } else if (newL >= sL && newL <= endPos) {
			added.addElement(createLeafElement(paragraph, null, sL + elemStart +
							   (sL != 0 && isRemove ? ev.getLength() : 0), 
							   endPos + elemStart +
							   (isRemove ? ev.getLength() : 0)));
			sL = endPos;
			lastWord = endPos;
			endPos = BI.next();
		    } else {
			lastWord = endPos;
			endPos = BI.next();
		    }
		}
		int eL;
		// A tail still wider than the line is cut into forced pieces while forcing is on.
		while (sL > 0 && getTabbedTextWidth(str, m_FontMetrics, 0, sL, str.length()-1) > m_nWidth && m_bForceTrimLongStrings) {
		    eL = getForcePosition(m_FontMetrics, str, sL, m_nWidth);
		    addLines(str, paragraph, sL, eL, elemStart, isRemove, ev.getLength());
		    sL = eL;
		}
		// Whatever tail remains becomes lines split only at newlines.
		if (sL > 0 && sL < str.length())
		    addLines(str, paragraph, sL, str.length(), elemStart, isRemove, ev.getLength());			
	    }
	    Element [] lines;
	    if (added.size() > 0) {
		lines = new Element[added.size()];
		added.copyInto(lines);
	    } else { // make sure that there is at least one line in the document
		lines = new Element[1];
		lines[0] = createLeafElement(paragraph, null, 0, str.length());
	    }
	    // Every line from index to the end is swapped for the new set in one edit.
	    for (int i = index; i < paragraph.getElementCount(); i++) {
		Element e = paragraph.getElement(i);
		removed.add(e);
	    }
	    Element[] removedArray = new Element[removed.size()];
	    removed.copyInto(removedArray);
	    ElementEdit ee = new ElementEdit(paragraph, index, removedArray, lines);
	    ev.addEdit(ee);
	    paragraph.replace(index, removedArray.length, lines);
	} catch (Exception e) {
	    // Failures are printed and swallowed; if they occur before the replace, the old lines
	    // stay.
	    e.printStackTrace();
	}
    }
    
    /**
     * Method getRows returns the number of rows in the document
     */ 
    public int getRows() {
	BranchElement paragraph = (BranchElement) getDefaultRootElement();
	DEBUG.println("LineWrappedDocument: getRows: has " + paragraph.getElementCount());
	// The row count is the number of line leaves under the root.
	return paragraph.getElementCount();
    }


    // splits the range at newlines into line elements.
    // nstart and nend are relative, elemStart is the absolute offset
    // where the start is relative to the element.
    protected void addLines(String s, BranchElement paragraph, 
			    int nstart, int nend, int elemStart, 
			    boolean isRemove, int nLength) {
	int start = nstart;
	for (int pos = nstart; pos < nend; pos++) {
	    if (s.charAt(pos) == '\n') {
		// The newline stays at the end of the line it closes.
		int end = pos + 1;
		Element e = createLeafElement(paragraph, null,
					      start + elemStart + (isRemove && start != 0 ? nLength : 0), 
					      end + elemStart + (isRemove ? nLength : 0));
		added.addElement(e);
		start = end;
	    }
	}

	// Text after the last newline becomes the final line.
	if (start < nend) {
	    Element e = createLeafElement(paragraph, null, 
					  start + elemStart + (isRemove && start != 0 ? nLength : 0), 
					  nend + elemStart + (isRemove ? nLength : 0));
	    added.addElement(e);
	}
    }

    static boolean isComposedTextElement(Element elem) {
	AttributeSet as = elem.getAttributes();
	return isComposedTextAttributeDefined(as);
    }
    
    static boolean isComposedTextAttributeDefined(AttributeSet as) {
	return ((as != null)
		&& as.isDefined(StyleConstants.ComposedTextAttribute));
    }
    
    /**
     * Returns the position of the next tab stop after x.
     */
    public float nextTabStop(float x, int tabOffset) {
	// Tab stops fall every m_nTabSize pixels from m_nTabBase, and a position on a stop moves to
	// the next one. E.g. with size 56, both x=56 and x=60 give 112. m_nTabSize must be non-zero,
	// so setWrappingParams must run first.
	int ntabs = ((int) x - m_nTabBase) / m_nTabSize;
	return m_nTabBase + (ntabs + 1) * m_nTabSize;
    }

    /**
     * Returns the width of the passed in text.
     *
     * @param s the string to use for the calculation
     * @param metrics the metrics to use for the calculation
     * @param x the position the text starts at
     * @param start starting index of the text in the string
     * @param end index after the last character measured
     * @return the width of the text
     */
    public final int getTabbedTextWidth(String s, FontMetrics metrics, int x, int start, int end) {
	int nextX = x;

	if (s == null || s.length() == 0) {
	    return 0;
	}
	for (int i = start; i < end; i++) {
	    if (s.charAt(i) == '\t') {
		nextX = (int) nextTabStop((float) nextX, start + i);
	    } else if (s.charAt(i) == '\n') {
		// do nothing
	    } else {
		nextX += metrics.charWidth(s.charAt(i));
	    }
	}

	// The result is relative to x, so the starting position does not count toward the width.
	return nextX - x;
    }
}
