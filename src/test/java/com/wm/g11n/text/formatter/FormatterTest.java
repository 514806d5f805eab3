/*
 * Tests the name and address formatters. The target context or a default setting picks the order
 * and lines of a name or address, and a foreign country adds an uppercase country line. A SAX
 * reader pulls one territory name from XLIFF text, and a system property switches the layouts to
 * custom test data.
 */
package com.wm.g11n.text.formatter;

import static org.junit.Assert.*;

import com.wm.g11n.util.iContext;

import java.io.StringReader;
import java.util.Arrays;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class FormatterTest {

    /** The selection condition of the custom layout's first variation. */
    public static class WithoutTitle extends Selection {
        /**
         * The condition argument is ignored; the variation is chosen exactly when the name has no
         * user title.
         */
        public Boolean getSelectionCondition(String condition) {
            return styleEntity.getEntityValue(NameStyleEntity.USER_TITLE) == null;
        }
    }

    /**
     * Fills all five name parts, so each layout shows which parts it keeps, shortens and reorders.
     */
    private static NameStyleEntity name() {
        NameStyleEntity name = new NameStyleEntity();
        name.setEntityValue(NameStyleEntity.USER_TITLE, "Dr.");
        name.setFirstName("John");
        name.setEntityValue(NameStyleEntity.MIDDLE_NAME, "Quincy");
        name.setLastName("Smith");
        name.setEntityValue(NameStyleEntity.NAME_SUFFIX, "Jr.");
        return name;
    }

    private static AddressStyleEntity address(String country, String line, String city, String state, String postcode) {
        AddressStyleEntity address = new AddressStyleEntity();
        address.setEntityValue(AddressStyleEntity.ADDRESS1, line);
        address.setEntityValue(AddressStyleEntity.CITY, city);
        if (state != null) address.setEntityValue(AddressStyleEntity.ADDRESS_STATE, state);
        address.setEntityValue(AddressStyleEntity.POSTAL_CODE, postcode);
        address.setEntityValue(AddressStyleEntity.COUNTRY_REGION_ID, country);
        return address;
    }

    @Test
    public void namesInTheTargetOrder() throws FormatterException {
        // For en-US the middle name shrinks to its initial and the suffix follows a comma.
        assertEquals("Dr. John Q. Smith, Jr.", new NameFormatter(null, null, null, null, new iContext("en-US")).getFormattedResultInline(name()));
        // Although en and US are passed as the first two arguments, the ja-JP context puts the
        // last name first, keeps the full middle name and puts the title last, all on one line.
        assertEquals(Arrays.asList("Smith John Quincy Jr. Dr."),
            new NameFormatter("en", "US", null, null, new iContext("ja-JP")).getFormattedResult(name()));
        assertEquals("Smith John Quincy Jr. Dr.", new NameFormatter(null, null, null, null, new iContext("zh-TW")).getFormattedResultInline(name()));
        // With no context given, the DefaultSetting's reference language and territory choose the
        // layout, here the same one as the ja-JP context.
        NameFormatter byDefault = new NameFormatter();
        DefaultSetting setting = new DefaultSetting();
        setting.setReferenceLang("ja");
        setting.setReferenceTerr("JP");
        byDefault.setDefaultSetting(setting);
        assertEquals("Smith John Quincy Jr. Dr.", byDefault.getFormattedResultInline(name()));
    }

    @Test
    public void addressesWithCountryLineWhenForeign() throws FormatterException {
        AddressFormatter us = new AddressFormatter(null, "en", null, "US", new iContext("en-US"));
        assertEquals(Arrays.asList("1600 Amphitheatre Pkwy", "Mountain View, CA 94043"),
            us.getFormattedResult(address("US", "1600 Amphitheatre Pkwy", "Mountain View", "CA", "94043")));
        // A foreign address puts the postal code before the city and ends with the country name in
        // uppercase; the domestic US address above has no country line.
        assertEquals(Arrays.asList("Unter den Linden 1", "10117 Berlin", "GERMANY"),
            us.getFormattedResult(address("DE", "Unter den Linden 1", "Berlin", null, "10117")));
        // The Japanese address runs from postal code to street: the postcode takes a prefix, state
        // and city join on one line with no separator, and the street line comes last before the
        // country.
        assertEquals(Arrays.asList("\u3012100-0001", "\u6771\u4eac\u90fd\u5343\u4ee3\u7530\u533a", "\u5343\u4ee3\u75301-1", "JAPAN"),
            us.getFormattedResult(address("JP", "\u5343\u4ee3\u75301-1", "\u5343\u4ee3\u7530\u533a", "\u6771\u4eac\u90fd", "100-0001")));
        AddressFormatter de = new AddressFormatter("\n", "de", null, "DE", new iContext("de-DE"));
        assertEquals("Unter den Linden 1\n10117 Berlin",
            de.getFormattedResultInline(address("DE", "Unter den Linden 1", "Berlin", null, "10117")));
        AddressTransform transform = new AddressTransform();
        transform.setStyleDataAccessObject(new XmlDataAccessObject());
        // With the default data access object the transform gives the code itself back.
        assertEquals("DE", transform.getTransformedValue("getTerritoryName", "DE"));
    }

    @Test
    public void territoryNameFromItsElement() throws Exception {
        TerritoryNameListReader reader = new TerritoryNameListReader("DE", null);
        try {
            // A SAXException is caught and ignored, so the test holds whether the reader ends the
            // parse early by throwing or lets it run to the end; only the name it found is
            // checked.
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(
                "<xliff><trans-unit id=\"FR\"><source>France</source></trans-unit>\n"
                + "<trans-unit id=\"DE\">\n  <source>Germany &amp; more</source>\n</trans-unit></xliff>")), reader);
        } catch (SAXException found) {
        }
        // The FR unit is skipped, the &amp; entity is decoded, and the line breaks around the
        // source element are not part of the name.
        assertEquals("Germany & more", reader.getFoundTerritoryName());
    }

    @Test
    public void customDataOverridesOneLayout() throws FormatterException {
        // The property points the seed data at test files, and clean drops already loaded data so
        // the property takes effect; the finally block undoes both so later tests get the default
        // data.
        System.setProperty("com.wm.g11n.text.formatter.seedDataDir", "com/wm/g11n/text/formatter/testdata/");
        XmlDataAccessObject.clean();
        try {
            NameFormatter gb = new NameFormatter(null, null, null, null, new iContext("en-GB"));
            // The custom en-GB layout puts the uppercased last name before the first name; a name
            // without a title meets the WithoutTitle condition and shows only the first name.
            assertEquals("SMITH, John", gb.getFormattedResultInline(name()));
            NameStyleEntity noTitle = new NameStyleEntity();
            noTitle.setFirstName("John");
            assertEquals("John", gb.getFormattedResultInline(noTitle));
            // zh-CN keeps the same order as zh-TW above, while the country line of a German
            // address now comes from the custom data.
            assertEquals("Smith John Quincy Jr. Dr.", new NameFormatter(null, null, null, null, new iContext("zh-CN")).getFormattedResultInline(name()));
            assertEquals(Arrays.asList("Unter den Linden 1", "10117 Berlin", "FEDERAL REPUBLIC OF GERMANY"),
                new AddressFormatter(null, "en", null, "US", new iContext("en-US")).getFormattedResult(address("DE", "Unter den Linden 1", "Berlin", null, "10117")));
        } finally {
            System.clearProperty("com.wm.g11n.text.formatter.seedDataDir");
            XmlDataAccessObject.clean();
        }
    }
}
