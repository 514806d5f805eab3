package com.wm.g11n.resources;

import java.util.ListResourceBundle;

/**
 * NormalizerDefaultsNXL holds the default settings of the RangedNormalizer.
 * ranged_normalizer_init_string is a set in the "start|endExclusive|..." form of
 * RangedNormalizer.enumerateSet: the wide and narrow compatibility classes (full-width and
 * half-width forms), which ClassNameCoder folds before encoding.
 */
public class NormalizerDefaultsNXL extends ListResourceBundle {
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * Decimal code points in start|endExclusive pairs, each number followed by '|'. E.g.
     * 12288|12289 covers one code point.
     */
    private static final Object[][] contents = {
        {"ranged_normalizer_init_string", "12288|12289|65281|65471|65474|65480|65482|65488|65490|65496|65498|65501|65504|65511|65512|65519|"},
    };
}
