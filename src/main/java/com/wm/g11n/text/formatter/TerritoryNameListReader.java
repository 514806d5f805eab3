package com.wm.g11n.text.formatter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The purpose of this class is to define needed methods for creating a SAXParser
 * to process data using an event based algorithm. A SAXParser is particularly
 * useful in both memory and speed respects because it does not create a document
 * structure in memory but, instead, it reads chunks based on certain events
 * triggered at the beginning and ending of an xml element, attribute or the
 * content between an element itself. The handler is designed to retrieve the
 * territory name for an associated territory code.
 */

class TerritoryNameListReader extends DefaultHandler
{
  /**
   * Matching on the element name ignores case, but the id comparison is exact.
   */
  private static final String TRANS_UNIT = "trans-unit";
  private String _terrCode = null;
  private String _foundTerrName = null;
  private boolean _foundTarget = false;
  private String _currentName = null;
  private StringBuffer _text = new StringBuffer();

  /**
   * Constructor
   * @param strTerrCode the territory code whose name is searched for
   * @param strXmlDataSourceForTrMem not used
   */
  public TerritoryNameListReader(String strTerrCode, String strXmlDataSourceForTrMem)
  {
    _terrCode = strTerrCode;
  }

  /**
 * Method invoked every time a new opening tag is found by the parser
 * @param uri a string that represents the uri of the file being parsed
 * @param localName  the local name (without prefix), or the empty string if Namespace processing is not being performed
 * @param qName the qualified name (with prefix), or the empty string if qualified names are not available
 * @param attributes the attributes attached to the element
 */
  public void startElement(String uri, String localName, String qName,
                           Attributes attributes) throws SAXException {
    _text.setLength(0);
    if (TRANS_UNIT.equalsIgnoreCase(qName)) {
      // If _terrCode is null, this throws a NullPointerException on the first trans-unit element.
      if (_terrCode.equals(attributes.getValue("id"))) {
        _foundTarget = true;
      }
    }
  }

  /**
 * Method invoked every time the parser reaches an ending tag
 * @param uri a string that represents the uri of the file being parsed
 * @param localName  the local name (without prefix), or the empty string if Namespace processing is not being performed
 * @param qName the qualified name (with prefix), or the empty string if qualified names are not available
 */
  public void endElement(String uri, String localName, String qName) throws
      SAXException {
    // The text of the element that ends is the name, unless it is only whitespace.
    if (_text.toString().trim().length() > 0) {
      _currentName = _text.toString();
    }
    _text.setLength(0);
    if (TRANS_UNIT.equalsIgnoreCase(qName)){
      if (_foundTarget) {
        _foundTerrName = _currentName;
        _foundTarget = false;
        // Throwing an exception stops the parsing once the target is found.
        throw new SAXException(new FoundException());
      }
    }
  }

  /**
 * Method invoked every time element content is read from the xml document
 * @param ch  the char[] returned by the SAXParser
 * @param start the position in the char[] where the parser starts gathering the elements
 * @param length the length of the string being extracted.
 */
  public void characters(char[] ch, int start, int length) {
    // A name that the parser delivers in several chunks is joined.
    _text.append(ch, start, length);
  }

  /**
   * Retrieves the territory name found during the search
    * @return a string representing the territory name
   */
  public String getFoundTerritoryName() {
    return _foundTerrName;
  }

}
