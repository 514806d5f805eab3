/*
 * Runs the library's features one after another from main and prints each result to standard
 * output. The features are a bundle lookup, locale conversion by iContext, collator-based sorting,
 * Punycode, locale number parsing, name and address formatting, native2ascii, the custom charsets,
 * word wrapping and normalization. The normalizer is set up early and used only in the last line.
 * Apart from the font metrics shared by the wrapping step, every other step builds and uses its
 * own objects. Any failure ends main with the exception.
 */
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;

import com.wm.g11n.text.NumberUtils;
import com.wm.g11n.text.PunycodeCoder;
import com.wm.g11n.text.WordWrapper;
import com.wm.g11n.text.formatter.AddressFormatter;
import com.wm.g11n.text.formatter.AddressStyleEntity;
import com.wm.g11n.text.formatter.NameFormatter;
import com.wm.g11n.text.formatter.NameStyleEntity;
import com.wm.g11n.text.wmCollator;
import com.wm.g11n.util.RangedNormalizer;
import com.wm.g11n.util.encodingUtils;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;

/** The library's one short example: each part adds a line or two. */
public class Example {
    public static void main(String[] args) throws Exception {
        // Base32Messages is the same bundle whose errorCanonicalLength message Base32.decode
        // reports for a bad length.
        ResourceBundle rb = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.Base32Messages", Locale.US);
        System.out.println("Bundle message: " + rb.getString("errorCanonicalLength"));

        // The tag carries a script and a region as well as a language, so each of the printed
        // forms has to carry or drop the script.
        iContext ctx = new iContext("zh-Hant-TW");
        System.out.println("iContext " + ctx + ": Java " + ctx.getJavaLocale(true) + ", POSIX " + ctx.getPosix()
                + ", culture " + ctx.getCultureInfo() + ", " + ctx.toUrnString());

        String[] words = {"zebra", "\u00e5ngstr\u00f6m", "apple"};
        // The comparator builds a collator from its ID string on every comparison. The ID asks for
        // the uca type, the sv locale, version 1 and primary strength.
        Arrays.sort(words, (a, b) -> wmCollator.getInstance("uca;sv;1;strength=primary").compare(a, b));
        System.out.println("Swedish order: " + Arrays.toString(words));

        RangedNormalizer normalizer = new RangedNormalizer();
        // Only the wide class is added here; its effect shows in the final line.
        normalizer.addCompatClassByName("wide");
        System.out.println("Punycode of b\u00fccher: " + new PunycodeCoder().encode("b\u00fccher"));
        // In the German locale '.' groups digits and ',' marks the decimals.
        System.out.println("German 1.234,5 parses to " + NumberUtils.parse("1.234,5", Locale.GERMANY, NumberUtils.TYPE_DOUBLE, false));
        NameStyleEntity name = new NameStyleEntity();
        name.setFirstName("Taro");
        name.setLastName("Yamada");
        // Every constructor argument except the ja-JP iContext is null.
        System.out.println("Name for ja-JP: " + new NameFormatter(null, null, null, null, new iContext("ja-JP")).getFormattedResultInline(name));
        AddressStyleEntity address = new AddressStyleEntity();
        address.setEntityValue(AddressStyleEntity.ADDRESS1, "Unter den Linden 1");
        address.setEntityValue(AddressStyleEntity.POSTAL_CODE, "10117");
        address.setEntityValue(AddressStyleEntity.CITY, "Berlin");
        address.setEntityValue(AddressStyleEntity.COUNTRY_REGION_ID, "DE");
        System.out.println("Address from the US: " + new AddressFormatter().getFormattedResult(address));
        System.out.println("native2ascii: " + encodingUtils.native2ascii("Gr\u00fc\u00dfe"));
        byte[] big5 = {(byte) 0xA4, (byte) 0xA4, (byte) 0xA4, (byte) 0xE5};
        // Charset.forName throws UnsupportedCharsetException when no provider on the class path
        // supplies a WM_ name.
        System.out.println("WM_JAVA-BIG5-1.3_P decodes: " + new String(big5, Charset.forName("WM_JAVA-BIG5-1.3_P")));
        // The library's charset encodes and the JDK's ISO-2022-JP decodes, so the text comes back
        // unchanged only if both agree.
        System.out.println("WM_ISO-2022-JP round trip: " + new String("\u6f22\u5b57".getBytes(Charset.forName("WM_ISO-2022-JP")), "ISO-2022-JP"));
        // The 1x1 image exists only to obtain a Graphics and, from it, the metrics of its default
        // font.
        java.awt.FontMetrics metrics = new java.awt.image.BufferedImage(1, 1, java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics().getFontMetrics();
        // The width limit is the pixel width of "The quick brown" in those metrics, so the first
        // wrapped line can hold exactly those words.
        System.out.println("Wrapped: " + new WordWrapper(metrics, Locale.US).breakString("The quick brown fox jumps over the lazy dog", metrics.stringWidth("The quick brown")));
        // The input is made of full-width forms, the range of the wide class added earlier.
        System.out.println("Wide forms folded: " + normalizer.normalize("\uff27\uff11\uff11\uff2e"));
    }
}
