package com.wm.g11n.text.formatter;

import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects the FormatLayoutVariation elements, with their attributes, of the one
 * FormatLayout whose STYLE_FORMAT_CODE matches the search code, ignoring case. It stops the parse
 * early by throwing a SAXException that wraps a FoundException.
 */
class FormatLayoutListReader
	extends DefaultHandler
{

	// the current style format code being read
	private String currentStyleFormatCode = null;

	// the search style format code
	private String searchStyleFormatCode = null;

	/**
	 * Holds the FormatLayout of the open variation at the bottom, with the attributes read since
	 * then on top of it.
	 */
	private Stack<Object> attrStack = null;
	/**
	 * Completed layouts of the matching FormatLayout, in document order.
	 */
	private Vector<Object> fmtLayoutVars = null;

	private String currentStyle = null;
	/**
	 * The STYLE of the FormatLayoutStyle that was current when the last matching variation ended.
	 */
	private String foundStyle = null;

	private static final String FORMAT_LAYOUT_STYLE = "FormatLayoutStyle";
	private static final String FORMAT_LAYOUT = "FormatLayout";
	private static final String FORMAT_LAYOUT_VARIATION = "FormatLayoutVariation";
	private static final String FORMAT_LAYOUT_VARIATION_ATTRIBUTE = "FormatLayoutVariationAttribute";

	protected FormatLayoutListReader(String searchStyleFmtCode)
	{
		searchStyleFormatCode = searchStyleFmtCode;
		attrStack = new Stack<Object>();
		fmtLayoutVars = new Vector<Object>();
	}

	public void startElement(String namespaceURI, String localName, String qName, Attributes attrs)
		throws SAXException
	{

		// Not part of the else-if chain below, so a FormatLayoutStyle element is also checked
		// against the other names.
		if (FORMAT_LAYOUT_STYLE.equalsIgnoreCase(qName))
			currentStyle = attrs.getValue("STYLE");

		if (FORMAT_LAYOUT.equalsIgnoreCase(qName))
		{
			// Stays set until the FormatLayout end tag, which is how nested variations know which
			// layout they belong to.
			currentStyleFormatCode = attrs.getValue("STYLE_FORMAT_CODE");
		}
		else if (FORMAT_LAYOUT_VARIATION.equalsIgnoreCase(qName)
			&& this.searchStyleFormatCode != null
			&& this.currentStyleFormatCode != null
			&& this.searchStyleFormatCode.equalsIgnoreCase(this.currentStyleFormatCode))
		{

			FormatLayout lay = new FormatLayout();

			// read variation number and rank
			String varNum = attrs.getValue("VARIATION_NUMBER");
			String varRank = attrs.getValue("VARIATION_RANK");

			// A missing or non-numeric VARIATION_NUMBER or VARIATION_RANK makes parseInt throw
			// NumberFormatException and aborts the parse.
			int numAttrs = Integer.parseInt(varNum);
			int attrRank = Integer.parseInt(varRank);
			lay.setVariationNumber(numAttrs);
			lay.setRank(attrRank);

			lay.setSelectionCondition(attrs.getValue("SELECTION_CONDITION"));

			// The layout is pushed before its attributes so endElement can take it back off as the
			// last item.
			attrStack.push(lay);
		}
		else if (FORMAT_LAYOUT_VARIATION_ATTRIBUTE.equalsIgnoreCase(qName)
			&& this.searchStyleFormatCode != null
			&& this.currentStyleFormatCode != null
			&& this.searchStyleFormatCode.equalsIgnoreCase(this.currentStyleFormatCode))
		{

			// create a new attribute; it is added to its layout when the variation ends
			FormatLayoutAttribute fa = new FormatLayoutAttribute();
			// convert the settings
			String lineNum = attrs.getValue("LINE_NUMBER");
			String posn = attrs.getValue("POSITION");
			String blanksAfter = attrs.getValue("BLANK_LINES_AFTER");
			String blanksBefore = attrs.getValue("BLANK_LINES_BEFORE");

			fa.setAttributeCode(attrs.getValue("ATTRIBUTE_CODE"));
			// LINE_NUMBER and POSITION are required here, while the blank-line counts may be
			// absent or empty and are then left unset.
			fa.setLineNumber(Integer.parseInt(lineNum));
			fa.setPosition(Integer.parseInt(posn));
			if (blanksAfter != null && blanksAfter.length() > 0)
				fa.setBlankLinesAfter(Integer.parseInt(blanksAfter));
			if (blanksBefore != null && blanksBefore.length() > 0)
				fa.setBlankLinesBefore(Integer.parseInt(blanksBefore));
			fa.setDelimiterAfter(attrs.getValue("DELIMITER_AFTER"));
			fa.setDelimiterBefore(attrs.getValue("DELIMITER_BEFORE"));
			fa.setTransformFunction(attrs.getValue("TRANSFORM_FUNCTION"));
			fa.setUpperCaseFlag(attrs.getValue("UPPERCASE_FLAG"));
			fa.setUseInitialFlag(attrs.getValue("USE_INITIAL_FLAG"));
			fa.setMandatoryFlag(attrs.getValue("MANDATORY_FLAG"));

			attrStack.push(fa);
		}
	}

	/**
	 * This check runs before any element-specific handling. Once a layout has been collected and
	 * the current code is different or null, any end tag ends the parse. Like the matching in
	 * startElement, it ignores case. It also assumes the search code is not null.
	 */
	public void endElement(String namespaceURI, String localName, String qName)
		throws SAXException
	{

		// stop parsing once the searched layout has been read completely
		if ((this.fmtLayoutVars != null && this.fmtLayoutVars.size() > 0) && !this.searchStyleFormatCode.equalsIgnoreCase(this.currentStyleFormatCode))
			throw new SAXException(new FoundException());

		if (FORMAT_LAYOUT.equalsIgnoreCase(qName))
		{
			// Leaving the FormatLayout clears the code, so variations of later layouts are
			// skipped.
			this.currentStyleFormatCode = null;
		}
		else if (FORMAT_LAYOUT_VARIATION.equalsIgnoreCase(qName)
			&& this.searchStyleFormatCode != null
			&& this.currentStyleFormatCode != null
			&& this.searchStyleFormatCode.equalsIgnoreCase(this.currentStyleFormatCode))
		{

			// This local list shadows the field and holds only the attributes of this one
			// variation.
			Vector fmtLayoutVars = new Vector();

			// everything above the layout on the stack is one of its attributes
			while (attrStack.size() > 1)
			{
				// Popping reverses the order, so the attributes end up last-read first.
				Object obj = attrStack.pop();
				fmtLayoutVars.addElement(obj);
			}
			// If no variation start was pushed, this pop throws EmptyStackException.
			FormatLayout layout = (FormatLayout) attrStack.pop();

			layout.setFormatLayoutAttributes(fmtLayoutVars);
			this.fmtLayoutVars.addElement(layout);
			this.foundStyle = this.currentStyle;
		}
		else if (this.searchStyleFormatCode != null
			&& this.currentStyleFormatCode != null
			&& !this.searchStyleFormatCode.equalsIgnoreCase(this.currentStyleFormatCode)
			&& this.fmtLayoutVars.size() > 0)
		{
			// A different layout is being read after a match was collected, so the search is
			// complete.
			throw new SAXException(new FoundException());
		}
	}

	/**
	 * Replaces the search code; the name of the parameter notwithstanding, it does not touch
	 * currentStyleFormatCode.
	 */
	public void setStyleFormatCode(String currentStyleFormatCode)
	{
		this.searchStyleFormatCode = currentStyleFormatCode;
	}

	public Vector<Object> getFormatLayoutVariations()
	{
		// This is the internal list itself. It is empty if nothing matched, and callers share it.
		return this.fmtLayoutVars;
	}
	
	public String getStyle() {
	  return this.foundStyle;
	}
}
