package com.wm.g11n.text;

import com.wm.g11n.ui.DEBUG;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JTextArea;

/**
 *This class extends javax.swing.JTextArea to add features for instances where a JTextArea's 
 * default characteristics do not suffice. 
 */

public class LineBreakTextArea extends JTextArea {
    private boolean forceTrimLongStrings;
    private boolean wrapping;
    private int rows;
    private Dimension minimumSize;
    private boolean isMinimumSizeSet = false;
    /**
     * Width used when the visible width gives nothing usable. The constructor replaces it with the
     * "minimum.size" bundle entry when that bundle is found, and otherwise keeps 420.
     */
    protected int MAGIC_VALUE = 420;
    private boolean isOpaque;

    /**
     * Always opaque while debugging.
     */
    public boolean isOpaque()
    {
	// While debugging, the area reports opaque whatever setOpaque was given.
	if (DEBUG.VALUE())
	    return true;
	return isOpaque;
    }

    /**
     * Sets a flag that says whether or not the text will be wrapped.
     * @param wrap controls whether lines will be wrapped.
     *  If on, lines will be wrapped.
     *  If false, lines will not wrap.
     */
    public void setWrapping(boolean wrap)
    {
	wrapping = wrap;
	// Width 0 breaks lines at newlines only; wrapping on again takes the visible width.
	LineWrappedDocument LWD = (LineWrappedDocument) getDocument();
	if (!wrap && LWD != null)
	    LWD.setWidth(0);
	resetWidth();
    }
    
    /** 
     * Function to return the wrapping setting.
     * @return whether or not the lines are wrapping
     */
    public boolean getWrapping()
    {
	return wrapping;
    }
    
    /**
     * Method setWrapStyleWord override.  Sets the style of wrapping used if the text area is
     * wrapping lines.  Since this component has its own way to wrap lines, this method does nothing.
     */
    public void setWrapStyleWord(boolean word) {
	// Do nothing
    }
    
    /**
     * Method getWrapStyleWord override.  Gets the line-wrapping policy of the text area.  Since
     * this component defines its own way of wrapping styleword always returns false.
     */
    public boolean getWrapStyleWord() {
	return false;
    }
    
    /**
     * Method setLineWrap override.  This is the old java.awt.TextArea control call, and while the
     * effects can be gleaned from setWrapping, this method is provided to make the look and feel
     * of the JTextArea more awt like.
     * 
     * @param wrap sets whether or not text in the document will wrap.
     * 
     * @see com.wm.g11n.text.LineBreakTextArea#setWrapping(boolean)
     */
    public void setLineWrap(boolean wrap)
    {
	setWrapping(wrap);
    }
    
    /**
     * Method setOpaque override.  Sets whether or not the text area should be opaque.
     * @param op opaqueness
     */
    public void setOpaque(boolean op) {
	isOpaque = op;
	// The flag is kept here because isOpaque is overridden; super still receives it so its own
	// state agrees.
	super.setOpaque(isOpaque);
    }
    
    /**
     * Method setSize override.  Logs the new size and sets it.
     * @param width width
     * @param height height
     */
    public void setSize(int width, int height) {
	DEBUG.println("LineBreakTextArea: setSize: "+width+ " "+ height);
	super.setSize(width, height);
    }
    
    /**
     * Method setSize override.  Sets the size using the dimensions
     * of the dimension-type argument
     * @param d dimension containing width and height information
     */
    public void setSize(Dimension d) {
	super.setSize(d.width, d.height);
    }
    
    /**
     * Method isMinimumSizeSet override.  Returns true if the minimum size
     * of the component is set
     * @return current state of isMinimumSizeSet Boolean
     */
    public boolean isMinimumSizeSet() {
	return isMinimumSizeSet;
    }
    
    /**
     * Method setMinimumSize override.  Sets the minimum size for the text area.
     * @param d dimension being set as minimum size.
     * @see com.wm.g11n.text.LineBreakTextArea#getPreferredSize()
     * @see com.wm.g11n.text.LineBreakTextArea#getMinimumSize()
     */
    public void setMinimumSize(Dimension d) {
	DEBUG.println("LineBreakTextArea: setMinimumSize");
	// Null clears the minimum. The stored size becomes 0x0, so the clamps in getMinimumSize and
	// getPreferredSize have no effect.
	if (d == null) {
	    isMinimumSizeSet = false;
	    minimumSize = new Dimension(0,0);
	    super.setMinimumSize(null);
	} else if (d.width < 0)
	    throw new IllegalArgumentException();
	else if (d.height < 0)
	    throw new IllegalArgumentException();
        else {
	    // A copy is stored, so later changes to the caller's Dimension do not move the minimum.
	    minimumSize = new Dimension(d.width, d.height);
	    super.setMinimumSize(minimumSize);
	    isMinimumSizeSet = true;
	}
    }
    
    /**
     * Method getMinimumSize override.  Computes the minimum size from the visible width
     * and the document's row count, but never less than the size set by setMinimumSize.
     * @return the minimum size
     * @see com.wm.g11n.text.LineBreakTextArea#setMinimumSize(Dimension d)
     */
    public Dimension getMinimumSize() {
	int w, h;
	// check the current width versus what is needed if it is a single string.
	// else, if there are several breakable points, then the number of lines
	// will be larger.
	LineWrappedDocument LWD = (LineWrappedDocument)getDocument();
	if (LWD != null)
	    rows = LWD.getRows();
	// At least one row high; e.g. 3 rows at a 16px row height give 48.
	h = getRowHeight() * (rows > 0 ? rows : 1);
	if (h < minimumSize.height)
	    h = minimumSize.height;
	int nfit = checkSize();
	// Before the area is laid out the inner width is zero or negative, so MAGIC_VALUE is used.
	w = (nfit > 0 ? nfit : MAGIC_VALUE);
	if (w < minimumSize.width)
	    w = minimumSize.width;
	DEBUG.println("LineBreakTextArea: getMinimumSize: " + w +" "+h);
	return new Dimension(w,h);
    }
    
    /**
     * Method setPreferredSize override.  Widens the preferred size to at least the
     * size set by setMinimumSize.
     */
    public void setPreferredSize(Dimension preferredSize) {
	// Null with a minimum set becomes a copy of the minimum; null without one goes to super as is.
	if (preferredSize == null && isMinimumSizeSet) {
	    preferredSize = new Dimension(minimumSize);
	}
	// This widens the caller's Dimension object in place.
	if (isMinimumSizeSet && preferredSize.width < minimumSize.width)
	    preferredSize.width = minimumSize.width;
	super.setPreferredSize(preferredSize);
    }
    
    /**
     * Method getPreferredSize override.  Returns the superclass's preferred size if the minimum size 
     * is not set, else it returns a dimension whose width and height are at least the minimum
     * size, with the height taken from the document's row count.
     */
    public Dimension getPreferredSize() {
	Dimension d = super.getPreferredSize();
	if (d == null && isMinimumSizeSet) {
	    return minimumSize;
	} 
	if (d == null)
	    return null;
	int w = d.width;
	LineWrappedDocument LWD = (LineWrappedDocument) getDocument();
	// Side effect: the rows field is refreshed here as well as in getMinimumSize and resetWidth.
	if (LWD == null) 
	    rows = 1;
	else
	    rows = LWD.getRows();
	int h = rows * getRowHeight();
	// Without a set minimum, super's size is returned with its own height, not the row-based one.
	if (isMinimumSizeSet) {
	    d.width = (w < minimumSize.width ? minimumSize.width : w);
	    d.height = (h < minimumSize.height ? minimumSize.height : h);
	}
	return d;
    }
    
    /**
     * Return a count of the rows in the linebreak text area.
     *
     * @return rows
     */
    public int getRows() {
	return (((LineWrappedDocument)getDocument()).getRows());
    }
    
    private int checkSize() {
	// Width left for text: the visible width minus the left and right insets. It is zero or
	// negative before the area is shown.
	return (getVisibleRect().width - (getInsets().left+getInsets().right));
    }
    
    /**
     * Method setForceTrimLongStrings tells the LineWrappedDocument whether words
     * longer than the line width may be broken to obey the line margins.
     * default false
     * @param b true means force trim long strings. 
     *          false means do not force trim long strings.
     * @see com.wm.g11n.text.LineWrappedDocument#setWrappingParams(int, FontMetrics, boolean)
     */
    public void setForceTrimLongStrings(boolean b) {
	forceTrimLongStrings = b;
	// resetWidth returns early when the width is unchanged, so the document's width is cleared
	// first and the new flag reaches it at once.
	LineWrappedDocument LWD = (LineWrappedDocument) getDocument();
	if (LWD != null)
	    LWD.setWrappingParams(0, getFontMetrics(getFont()), b);
	resetWidth();
    }
    
    /**
     * Method setLocale override.  Re-sets the local of the document to word-break
     * would obey the line margins according to word boundary rules.
     * @param L locale
     * @see com.wm.g11n.text.LineWrappedDocument#setLocale(Locale L)
     */
    public void setLocale(Locale L) {
	DEBUG.println("LineBreakTextArea: setLocale: new locale is " + L);
	super.setLocale(L);
	LineWrappedDocument LWD = (LineWrappedDocument) getDocument();
	if (LWD != null)
	    LWD.setLocale(L);
    }
    
    /**
     * Method getForceTrimLongStrings used to discover if the document is forcing 
     * a breech of word boundaries to obey the line margins.
     * @return truth/false value of whether or not to force trim of long strings
     * @see com.wm.g11n.text.LineWrappedDocument#setWrappingParams(int, FontMetrics, boolean)
     */
    public boolean getForceTrimLongStrings() {
	return forceTrimLongStrings;
    }
    
    /**
     * Method setFont override.  The font must be set before calling a Document's setWrappingParams
     * method. Thus setFont is overriden and re-wraps the document for the new font.
     *
     * @param f font
     */
    public void setFont(Font f) {
	// super goes first so getFont in resetWidth sees the new font. A null font skips the re-wrap.
	super.setFont(f);
	if (f == null)
	    return;
	DEBUG.println("FONT: " + f.getFontName());
	// resetWidth returns early when the width is unchanged, so on an area with a width the
	// document's width is cleared first and the new font's metrics reach it at once.
	LineWrappedDocument LWD = (LineWrappedDocument) getDocument();
	if (LWD != null && checkSize() > 0)
	    LWD.setWrappingParams(0, getFontMetrics(f), forceTrimLongStrings);
	resetWidth();
    }
    
    /**
     * Always construct a LineBreakTextArea with a
     * LineWrappedDocument as the underlying text model.
     */
    public LineBreakTextArea() {
	// Every cast to LineWrappedDocument in this class relies on this model.
	super(new LineWrappedDocument());
	forceTrimLongStrings = false;
	minimumSize = new Dimension(0,0);
	isMinimumSizeSet = false;
	isOpaque = false;
	wrapping = true;
	try {
	    // The bundle value must be an Integer; any other type throws ClassCastException, which is
	    // not caught here.
	    MAGIC_VALUE = ((Integer) ResourceBundle.getBundle("com.wm.g11n.resources.LineBreakTextAreaMessagesNXL").getObject("minimum.size")).intValue();
	} catch (MissingResourceException mre) {
	    DEBUG.println("LineBreakTextArea: MissingResourceException!");
	    MAGIC_VALUE = 420;
	}
	// A visible width of exactly 0, as before the first layout, wraps to MAGIC_VALUE instead.
	int s = checkSize();
	((LineWrappedDocument) getDocument()).setWrappingParams((s == 0 ? MAGIC_VALUE : s), getFontMetrics(getFont()), forceTrimLongStrings);

	// The following code causes the text area to be re-synced with the Document only when 
	// it changes size...
	addComponentListener(new ComponentAdapter() {
		public void componentResized(ComponentEvent evt) {
		    LineBreakTextArea LWP = (LineBreakTextArea) evt.getSource();
		    // Resizes while hidden are ignored; the width is picked up on a resize once showing.
		    if (LWP.isShowing())
			LWP.resetWidth();
		}
	    });

	// handle the case where the parent component has been resized, since this 
	// can affect the size of this component
	addHierarchyListener(new HierarchyListener() {
		// add the componentListener we will need to add/remove as the components move around
		private internal_ComponentAdapter my_iCA = new internal_ComponentAdapter(LineBreakTextArea.this);
		private Component oldParent = null;

		public void hierarchyChanged(HierarchyEvent hEVT) {
		    // Only events whose flags equal PARENT_CHANGED alone are handled; events with other
		    // flags set as well are skipped.
		    if (hEVT.getChangeFlags() == HierarchyEvent.PARENT_CHANGED) {
			Component currentC = hEVT.getComponent();
			if (!(currentC instanceof LineBreakTextArea))
			    return;
			Component otherC = currentC.getParent();
			// One shared adapter is moved from parent to parent, so only the current parent's
			// resizes trigger a re-wrap.
			if (otherC == null) {
			    // we have removed, so remove the old listener
			    if (oldParent != null)
				oldParent.removeComponentListener(my_iCA);
			    oldParent = null;
			    return;
			}
			else if (otherC != oldParent) {
			    // we have a brand new parent, and there was an old one, so remove it
			    if (oldParent != null)
				oldParent.removeComponentListener(my_iCA);
			    
			    oldParent = otherC;
			    oldParent.addComponentListener(my_iCA);
			}
		    }
		}		
	    });
    }
    
    /**
     * This method is used to re-render the entire LineWrappedDocument so as
     * obey (not) word boundaries.  Forcing string-breaks allows 
     * non-word-boundaries to occur in performing line wrapping. Implicity
     * re-maps lines in this function.
     * @see com.wm.g11n.text.LineWrappedDocument#setWrappingParams(int, FontMetrics, boolean)
     * @see com.wm.g11n.text.LineWrappedDocument#remapLines()
     */
    public void resetWidth() {
	int width = checkSize();
	// Nothing to wrap to until the area has positive inner width, nor while wrapping is off.
	if (width <= 0 || !wrapping)
	    return;

	LineWrappedDocument LWD = (LineWrappedDocument) getDocument();
	if (LWD != null) {
	    // Stopping on an unchanged width also ends the cycle where setSize below fires
	    // componentResized, which calls back here.
	    if (LWD.getWidth() == width)
		return;
	    DEBUG.println("width == " + width + " and was " + LWD.getWidth());
	    LWD.setWrappingParams(width, getFontMetrics(getFont()), forceTrimLongStrings);
	    LWD.remapLines();
	    rows = LWD.getRows();
	    // An empty document still gets one row; e.g. 4 rows at 16px give a height of 64.
	    int height = (rows > 0 ? rows : 1) * getRowHeight();

	    if (getHeight() != height) {
		// make sure the text area is sized to fit its rows
		DEBUG.println("forcing my size to be " + width + " " + height);
		setSize(new Dimension(width, height));
		Container adjuster = getParent();
		// The parent is revalidated so its layout takes up the new height.
		if (adjuster != null)
		    adjuster.validate();
	    }
	}
    }
    
    /**
     * this class should be used in an instantiated class to catch 
     * componentResizing events which mandate a recalculation of the 
     * size of the line-break text area.
     */

    private class internal_ComponentAdapter extends ComponentAdapter {
	private LineBreakTextArea copy_of_lbta;
	public internal_ComponentAdapter(LineBreakTextArea arg_lbta) {
	    copy_of_lbta = arg_lbta;
	}
	public void componentResized(ComponentEvent evt) {
	    DEBUG.println("LineBreakTextArea: parent component was resized");
	    Rectangle r = copy_of_lbta.getBounds();
	    // Zero-sized bounds occur before layout; wrapping to them would collapse every line.
	    if (r.width == 0 || r.height == 0) {
		// ignore zero-size events...
		DEBUG.println("LineBreakTextArea: componentResized: in zero-size handler");
		return;
	    }
	    Component myParent = copy_of_lbta.getParent();
	    if (myParent == null || !myParent.isShowing()) {
		DEBUG.println("LineBreakTextArea: componentResized: "
			      +  "not showing or no parent");
		return;
	    }
	    // RECALCULATE
	    DEBUG.println("LineBreakTextArea: componentResized: "
			  +  "calling resetWidth");
	    // The re-wrap and resize come before the parent's validate, so layout sees the new height.
	    copy_of_lbta.resetWidth();
	    ((Container) evt.getSource()).validate();
	}
    }
}
