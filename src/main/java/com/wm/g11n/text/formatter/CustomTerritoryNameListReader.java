/*
 * SAX handler that looks up one territory's short name in one display language. Each TerritoryName
 * element is checked against the code and language given to the constructor. On the first match
 * its TERRITORY_SHORT_NAME is kept and parsing is aborted, and getFoundTerritoryName then returns
 * it.
 */
package com.wm.g11n.text.formatter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class CustomTerritoryNameListReader extends DefaultHandler {
    protected static final String TERRITORY_NAME_LIST = "TerritoryNameList";
    protected static final String TERRITORY_NAME      = "TerritoryName";

    protected String _foundTerrName = null;
    protected String _terrCode      = null;
    protected String _languageShown = null;

    public CustomTerritoryNameListReader(String terrCode, String languageShown) {
        super();
        _terrCode      = terrCode;
        _languageShown = languageShown;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
        Attributes attributes) throws org.xml.sax.SAXException {
        if (TERRITORY_NAME.equalsIgnoreCase(qName))
        {
            // Both comparisons ignore case, so code "us" with language "EN" matches
            // TERRITORY_CODE="US" LANGUAGE="en". A null code or language never matches, and the
            // result stays null.
            if (_terrCode != null && _terrCode.equalsIgnoreCase(
                    attributes.getValue("TERRITORY_CODE")) &&
                _languageShown != null && _languageShown.equalsIgnoreCase(
                    attributes.getValue("LANGUAGE")))
            {
                _foundTerrName = attributes.getValue(
                        "TERRITORY_SHORT_NAME");
                // Throwing from a SAX handler ends the parse, so only the first matching entry
                // counts and the rest of the document is not read.
                throw new SAXException(new FoundException());
            }
        }
    }

    public String getFoundTerritoryName() {
        return _foundTerrName;
    }

}
