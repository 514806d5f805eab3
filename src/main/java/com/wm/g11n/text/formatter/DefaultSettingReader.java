/*
 * SAX handler that scans DefaultSettingEntry elements for one style entity type. From their
 * NAME/VALUE attribute pairs it collects that type's default style plus the reference language and
 * territory. The whole document is read, since nothing stops the parse early.
 */
package com.wm.g11n.text.formatter;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class DefaultSettingReader extends DefaultHandler {

    private static final String DEFAULT_SETTING_ENTRY_ELEMENT_NAME =
        "DefaultSettingEntry";

    private String defaultRefLang = null;
    private String defaultRefTerr = null;

    private String entityType = null;
    private String defaultStyleName = null;
    private String defaultStyle = null;

    protected DefaultSettingReader(String styleEntype)
    {
        super();
        this.entityType = styleEntype;
        // For example, type "ADDR" gives "DEFAULT_ADDR_STYLE", which is compared against NAME
        // ignoring case.
        this.defaultStyleName = "DEFAULT_" + this.entityType + "_STYLE";
    }

    @Override
    public void startElement(String uri, String localName,
                        String qName, Attributes attributes) throws
        SAXException {
        if (DEFAULT_SETTING_ENTRY_ELEMENT_NAME.equalsIgnoreCase(qName) == true)
        {
            // Later matching entries overwrite earlier ones, so the last one in document order
            // wins; an entry with any other NAME changes nothing.
            if (defaultStyleName.equalsIgnoreCase(
                        attributes.getValue("NAME")) == true)
            {
                defaultStyle = attributes.getValue("VALUE");
            }
            if ("REF_LANG".equalsIgnoreCase(attributes.getValue("NAME")) == true)
            {
                defaultRefLang = attributes.getValue("VALUE");
            }
            else
            if ("REF_TERR".equalsIgnoreCase(attributes.getValue("NAME")) == true)
            {
                defaultRefTerr = attributes.getValue("VALUE");
            }
        }
    }

    /**
     * Each of these getters returns null if its entry never appeared in the parsed document.
     */
    public String getDefaultStyle()
    {
        return this.defaultStyle;
    }

    public String getDefaultRefLang()
    {
        return this.defaultRefLang;
    }

    public String getDefaultRefTerr()
    {
        return this.defaultRefTerr;
    }
}
