/*
 * SAX handler that collects the attribute names listed under the EntityAttributeList whose
 * STYLE_ENTITY_CODE matches the searched code. startElement tracks the current list and pushes
 * each matching EntityAttribute NAME onto a stack. When that list ends, endElement drains the
 * stack into the result vector, and the next end tag aborts the parse.
 */
package com.wm.g11n.text.formatter;

import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class EntityAttributeMapReader extends DefaultHandler {
    private static final String ENTITY_ATTRIBUTE_LIST = "EntityAttributeList" ;
    private static final String ENTITY_ATTRIBUTE = "EntityAttribute";
    
    private String currentStyleEntityCode = null;
    private String searchStyleEntityCode = null;
    /**
     * Holds the names of the matching list until its end tag. Popping reverses them, so document
     * order A, B, C comes out as C, B, A.
     */
    private Stack<String> attrStack = null;
    private Vector<String> styleEntityAttributes = null;
    
    protected EntityAttributeMapReader(String searchStyleEntityCode) 
    {
        super();
        this.searchStyleEntityCode = searchStyleEntityCode;
        this.attrStack = new Stack<>();
        this.styleEntityAttributes = new Vector<>();
    }
    
    @Override
    public void startElement(String uri, String localName, 
                        String qName, Attributes attributes) throws 
                        SAXException
    { 
        if (ENTITY_ATTRIBUTE_LIST.equalsIgnoreCase(qName)) 
        {
            // Set at the start of every list, matching or not, so each EntityAttribute is judged
            // by the most recently opened list.
            this.currentStyleEntityCode = attributes.getValue(
                                    "STYLE_ENTITY_CODE");
        }
        else if (ENTITY_ATTRIBUTE.equalsIgnoreCase(qName))
        {
            if (this.searchStyleEntityCode != null && 
                this.currentStyleEntityCode != null 
                && this.searchStyleEntityCode.equalsIgnoreCase(
                                this.currentStyleEntityCode))
            {
                String currentAttrName = attributes.getValue("NAME");
                
                //push the attribute into the stack
                this.attrStack.push(currentAttrName);
            }
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws 
        SAXException {            
            if (ENTITY_ATTRIBUTE_LIST.equalsIgnoreCase(qName)
                && this.searchStyleEntityCode != null
                && this.currentStyleEntityCode != null
                && this.searchStyleEntityCode.equalsIgnoreCase(
                    this.currentStyleEntityCode))
            {
                //pop out the attributes from the stack
                while(this.attrStack.size() > 0)
                {
                    this.styleEntityAttributes.addElement(
                                        this.attrStack.pop());
                }
                
                //reset the current style entity
                this.currentStyleEntityCode = null;
            }
            else if (!this.searchStyleEntityCode.equals(this.currentStyleEntityCode)
                && this.styleEntityAttributes.size() > 0)
            {
                //the matching list has been read; stop parsing
                throw new SAXException(new FoundException());
            }
    }
    
    /**
     * use to set the search style entity code
     */
    public void setStyleEntityCode(String searchStyleEntityCode)
    {
        // Replaces only the search code; names already collected are kept, so a reused reader
        // appends to the same vector.
        this.searchStyleEntityCode = searchStyleEntityCode;
    }
    
    
    /**
     * get the result vector of style entity attributes
     */
    public Vector<String> getStyleEntityAttributes()
    {
        // Returns the live vector, which is empty when no matching list was found.
        return this.styleEntityAttributes;
    }
    
    
}
