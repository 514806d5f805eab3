package com.wm.g11n.util;

import java.util.IllformedLocaleException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TreeSet;

/**
 * Conversion between java.util.Locale and iContext, and the IDs of the Java locales
 * (util.data.javaLocales).
 */
public class JavaLocale {

    /**
     * The root locale gives the neutral iContext.
     */
    public static iContext toIContext(Locale locale) {
        iContext ctx = new iContext();
        // A null locale or the root locale gives the neutral context.
        if (locale == null || locale.toString().length() == 0) return ctx;
        ctx.setLanguage(locale.getLanguage());
        ctx.setScript(locale.getScript());
        ctx.setRegion(locale.getCountry());
        // A variant is added only when the locale has one.
        if (locale.getVariant().length() > 0) ctx.addVariant(locale.getVariant());
        return ctx;
    }

    /**
     * The Java locale of the context's language, script, region and variant; an abstract context
     * gives the root locale. A reliable locale keeps only an ISO 3166 region and no variant.
     */
    public static Locale fromIContext(iContext ctx, boolean reliable) {
        if (ctx == null || ctx.isAbstract()) return Locale.ROOT;
        String region = reliable ? iso3166.getCode(ctx.getRegion()) : ctx.getRegion();
        String variant = reliable ? "" : ctx.getVariant();
        try {
            return new Locale.Builder().setLanguage(ctx.getLanguage()).setScript(ctx.getScript())
                    .setRegion(region).setVariant(variant).build();
        } catch (IllformedLocaleException e) {
            // The Builder refuses ill-formed parts, such as the variant "abc". This constructor
            // takes them as given, but drops the script.
            return new Locale(ctx.getLanguage(), region, variant);
        }
    }

    /**
     * The Java locales as "language" or "language_REGION", each one that new iContext(String)
     * reads; scripts and variants are left out.
     */
    public static String[] getAvailableIDs() {
        ResourceBundle rb = ResourceBundle.getBundle("com.wm.g11n.util.data.javaLocales");
        String[] locales = rb.getStringArray("supportedLocales");
        TreeSet<String> ids = new TreeSet<String>();
        for (int i = 0; i < locales.length; i++) {
            // Examples: "sr_RS_#Latn" gives "sr_RS", "zh__#Hans" gives "zh", and "en" stays "en".
            // The TreeSet sorts the IDs and removes duplicates.
            String[] parts = locales[i].split("_");
            if (parts.length == 0 || parts[0].length() == 0) continue;
            ids.add((parts.length > 1 && parts[1].length() > 0 && !parts[1].startsWith("#")) ? parts[0] + "_" + parts[1] : parts[0]);
        }
        return ids.toArray(new String[ids.size()]);
    }
}
