package com.wm.g11n.text;

import com.wm.g11n.util.RangedNormalizer;

import java.math.BigDecimal;
import java.text.CharacterIterator;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.StringCharacterIterator;
import java.util.Locale;

/*
 * Type specific methods for parsing and formatting Numbers.
 */
public class NumberUtils {

    protected NumberUtils() {
    }

    private Locale locale = Locale.getDefault();

    private static final char EXP_CHAR = 'E';
    private static final char EXP_SYMBOL = '^';

    // The following indicate the
    // corresponding types of numbers we will be parsing and formatting. 
    public static final int TYPE_BYTE = 101;
    public static final int TYPE_CHARACTER = 102;
    public static final int TYPE_DOUBLE = 103;
    public static final int TYPE_FLOAT = 104;
    public static final int TYPE_INTEGER = 105;
    public static final int TYPE_LONG = 106;
    public static final int TYPE_SHORT = 107;
    public static final int TYPE_DATE = 108;
    public static final int TYPE_STRING = 109;
    public static final int TYPE_TIME = 110;
    public static final int TYPE_DATETIME = 111;

    // Make sure we know what we are dealing with
    private static boolean checkType(int type) {
        switch (type) {
            case TYPE_BYTE:
            case TYPE_DOUBLE:
            case TYPE_FLOAT:
            case TYPE_INTEGER:
            case TYPE_LONG:
            case TYPE_SHORT:
                return true;
            default:
                return false;
        }
    }

    private static Number getValueOf(BigDecimal bigDec, int type) {
        switch (type) {
            case TYPE_BYTE:
                return new Byte(bigDec.byteValue());
            case TYPE_DOUBLE:
                return new Double(bigDec.doubleValue());
            case TYPE_FLOAT:
                return new Float(bigDec.floatValue());
            case TYPE_INTEGER:
                return new Integer(bigDec.intValue());
            case TYPE_LONG:
                return new Long(bigDec.longValue());
            case TYPE_SHORT:
                return new Short(bigDec.shortValue());
            default:
                return null;
        }
    }

    /**
     * Like parse(text, locale, type, strict); a value below min or above max, where they are
     * given, fails with the range error.
     */
    public static Number parse(String val, Locale locale, Number min, Number max, int type, boolean strict) throws gParseException {
        Number n = parse(val, locale, type, strict);
        if (n != null && ((min != null && n.doubleValue() < min.doubleValue())
                || (max != null && n.doubleValue() > max.doubleValue()))) {
            throw new gParseException(gParseException.VALUE_OUT_OF_RANGE_ERROR, val, 0);
        }
        return n;
    }

    public static Number parse(String text, Locale locale, int type, boolean strict)
            throws gParseException {
        if (text == null) {
            return null;
        }
        if (text.length() == 0) {
            return null;
        }

        if (!checkType(type)) {
            return null;
        }

        // normalize
        RangedNormalizer norm = new RangedNormalizer();
        norm.setMode(RangedNormalizer.COMPOSED);
        norm.addCompatClassByName("compat");
        norm.addCompatClassByName("wide");
        norm.setFoldDigits(true);
        text = norm.normalize(text);

        StringBuffer mant = new StringBuffer(), floatPart = new StringBuffer(),
                exponentPart = new StringBuffer();
        ProcessorValues custFmt;
        try {
            custFmt = new ProcessorValues(locale);
        }
        catch (IllegalArgumentException e) {
            // todo: need better message
            throw new gParseException(gParseException.INTERNAL_ERROR, text, 0);
        }

        StringBuffer buf = new StringBuffer();
        int mSign = detectSign(text, custFmt, buf);
        // mSign is either +1 or -1
        // buf contains the text after parsing off the sign 

        if (mSign == 0) {
            // ambiguous sign
            throw new gParseException(gParseException.SIGN_ERROR, text, 0);
        }

        String processedNumber = buf.toString();


        StringCharacterIterator strItr = new StringCharacterIterator(processedNumber);
        char charAt;
        int i = 0, decPt, expPt;
        boolean grpSep = false, decSepIsUsed = false, expIsUsed = false;

        i = strItr.getBeginIndex();
        strItr.setIndex(i);
        decPt = i; //points to where the decimal occurs, or if not occurring

        //will point the character just before "E" or "^". If the number
        //doesn't contain these either, will point to the last character.
        charAt = strItr.current();

        // Pass one reads the integer part up to the decimal separator, the exponent marker or the
        // end. A grouping separator is accepted only after a digit or at the start; two in a row,
        // such as "1,,2", throw code 3.
        while (charAt != CharacterIterator.DONE) {
            
            if (charAt == custFmt.GRP_SEP) {
                if (grpSep) {
                    throw new gParseException(gParseException.GROUP_SEPARATOR_ERROR,
                            processedNumber, strItr.getIndex());
                }
                grpSep = true;
            } else {
                if (charAt == custFmt.DEC_SEP) {
                    decSepIsUsed = true;
                    decPt = strItr.getIndex();
                    break;  //this part of the number is finished
                }
                
                else if (Character.isDigit(charAt)) {
                    // getNumericValue turns any Unicode decimal digit into 0..9, so mant holds
                    // only ASCII digits whatever script the input used.
                    mant.append(Character.getNumericValue(charAt));
                    grpSep = false;

                } // Spaces may have been U+00a0 grouping separators
                //before normalization.
                else if (charAt == ' ' && custFmt.GRP_SEP == '\u00a0') {
                    grpSep = true; // yes this is ugly, we should fix it later.
                }

                // With a comma decimal separator, '.' and '\'' count as grouping
                else if (custFmt.DEC_SEP == ',' && (charAt == '.' || charAt == '\'')) {
                    grpSep = true;
                } // Ideographic full stop used as the decimal point
                else if (charAt == '\u3002' && custFmt.DEC_SEP == '.') {
                    decSepIsUsed = true;
                    decPt = strItr.getIndex();
                    break;  //this part of the number is finished
                }

                else if (Character.toUpperCase(charAt) == EXP_CHAR ||
                        charAt == EXP_SYMBOL) {
                    expIsUsed = true;
                    break;  //this part of the number is finished
                }

                else if (charAt != CharacterIterator.DONE) {
                    throw new gParseException(gParseException.ILLEGAL_CHARACTER,
                            processedNumber, strItr.getIndex());
                }
            }
            // decPt trails the last character read, so when no separator is found it ends on the
            // final character or on the one before the exponent marker.
            decPt = strItr.getIndex();
            charAt = strItr.next();
        }
        
        //If the number is negative throw a minus sign before the mantissa
        if (mSign == -1) {
            mant.insert(0, '-');
        }
        
        // expPt keeps the separator position for the error offsets reported by the strict check.
        expPt = decPt;
        if (decSepIsUsed) {
            strItr.setIndex(decPt);
            charAt = strItr.next();
            while (charAt != CharacterIterator.DONE) {
                if (Character.isDigit(charAt)) {
                    floatPart.append(Character.getNumericValue(charAt));
                } else if (Character.toUpperCase(charAt) == EXP_CHAR ||
                        charAt == EXP_SYMBOL) {
                    expIsUsed = true;
                    break;
                } else if (charAt != CharacterIterator.DONE) {
                    throw new gParseException(gParseException.ILLEGAL_CHARACTER,
                            processedNumber, strItr.getIndex());
                }
                charAt = strItr.next();
            }
        }
        // The iterator still sits on the exponent marker from the earlier break, so next() starts
        // at the exponent's first character.
        if (expIsUsed) {
            // continue right after the exponent marker
            charAt = strItr.next();
            while (charAt != CharacterIterator.DONE) {
                // A '-' is taken only as the first exponent character, so "1E-3" parses and "1E3-"
                // throws code 5.
                if (charAt == '-' && exponentPart.length() == 0) {
                    exponentPart.append(charAt);
                } else if (Character.isDigit(charAt)) {
                    exponentPart.append(Character.getNumericValue(charAt));
                } else if (charAt != CharacterIterator.DONE) {
                    throw new gParseException(gParseException.EXPONENT_ERROR,
                            processedNumber, strItr.getIndex());
                }
                charAt = strItr.next();
            }
        }
        // In strict mode a fraction is allowed only when every digit is zero: "12.00" passes and
        // "12.50" throws code 7. When an exponent is present this check is skipped.
        if (strict) {
            int fractionPt = 0;
            
            try {
                if (floatPart.length() != 0 && !expIsUsed) {
                    //What we should be getting is an integer
                    fractionPt = Integer.parseInt(floatPart.toString());

                    if (fractionPt != 0) {
                        throw new gParseException(gParseException.ILLEGAL_INTEGER_ERROR,
                                processedNumber, expPt);
                    }
                }
            } catch (NumberFormatException nfe) {
                //Too many fraction digits to fit in an int.
                throw new gParseException(gParseException.INTERNAL_ERROR,
                        processedNumber, expPt);
            }
        }
        
        Number n;
        try {
            // Parsing uses the root locale, so the rebuilt string always has '.' as its decimal
            // point whatever the input locale.
            DecimalFormat df = (DecimalFormat) NumberFormat.getInstance(
                    new Locale("", ""));
            ParsePosition p = new ParsePosition(0);
            if (expIsUsed) {
                // The rebuilt form is mantissa '.' fraction 'E' exponent. "-1,5^3" under a comma
                // decimal separator becomes "-1.5E3".
                String str = mant.toString() + '.' + floatPart.toString() +
                        EXP_CHAR + exponentPart.toString();
                if (!checkForOverFlow(str, type)) {
                    throw new gParseException(gParseException.VALUE_OUT_OF_RANGE_ERROR, processedNumber, 0);
                }
                // The ";-#" part gives the pattern an explicit negative subpattern, so a leading
                // '-' on the mantissa is read as the sign.
                df.applyPattern("#########.##########E0;-#");
                n = df.parse(str, p);
                if (p.getIndex() == 0) {
                    throw new gParseException(gParseException.EXPONENT_ERROR, processedNumber,
                            p.getErrorIndex());
                }
            } else {
                String str = mant.toString() + '.' + floatPart.toString();
                try {
                    if (!checkForOverFlow(str, type)) {
                        throw new gParseException(gParseException.VALUE_OUT_OF_RANGE_ERROR, processedNumber, 0);
                    }
                    p.setIndex(0);
                    n = df.parse(str, p);
                    if (p.getIndex() == 0) {
                        throw new gParseException(gParseException.ILLEGAL_CHARACTER,
                                processedNumber, p.getErrorIndex());
                    }
                } catch (NumberFormatException nfe) {
                    n = df.parse(str, p);
                    if (p.getIndex() == 0) {
                        throw new gParseException(gParseException.INTERNAL_ERROR,
                                processedNumber, p.getErrorIndex());
                    }
                }
            }
            // The value is returned as the requested type.
            n = getValueOf(new BigDecimal(n.toString()), type);
        } catch (NumberFormatException nfe) {
            // Only the exponent form gets here: its range check refuses a rebuilt string with no
            // mantissa or no exponent digits, as from "E3" or "1E". The offset is the text's end.
            throw new gParseException(gParseException.EXPONENT_ERROR, processedNumber, processedNumber.length());
        } catch (gParseException gpe) {
            throw gpe;
        } catch (ParseException pe) {
            throw new gParseException(gParseException.INTERNAL_ERROR, processedNumber, 0);
        }

        return n;
    }
    
    /**
     * Range check: the value is narrowed to the target type and widened back. "300." as
     * TYPE_BYTE narrows to 44, the two values differ, and the check fails; a fraction dropped by
     * integer narrowing fails the same way. TYPE_FLOAT and TYPE_DOUBLE take the nearest value and
     * fail only beyond their range, where it is infinite.
     * @throws NumberFormatException when str is no number
     */
    private static boolean checkForOverFlow(String str, int type){
        BigDecimal bd = new BigDecimal(str);
        Number num = getValueOf(bd, type);
        if (type == TYPE_FLOAT || type == TYPE_DOUBLE) {
            return !Double.isInfinite(num.doubleValue());
        }
        // The string form of a Double may be in scientific notation, such as "1.0E10".
        // BigDecimal accepts that, so the comparison still holds.
        return bd.compareTo(new BigDecimal(num.toString())) == 0;
    }
    
    public static String formatFloat(Float flt, Locale locale)
            throws gParseException {
        ProcessorValues custFmt;
        try {
            custFmt = new ProcessorValues(locale);
        }
        catch (IllegalArgumentException e) {
            // todo: need better message
            throw new gParseException(gParseException.INTERNAL_ERROR, flt.toString(), 0);
        }

        // Special values are matched on their exact bit patterns before the fields are split. Both
        // infinities give the same sign-free symbol.
        int bits = Float.floatToIntBits(flt);

        /*
         * float_value = (-1)^s * (1+mantissa) * 2^(exponent - bias) where bias
         * = 127 float 32 bits format is 1bit(sign), 8bits(exponent),
         * 23bits(mantissa). If 2^E < 2^e then mantissa should be 2^(e-E)times
         * left shift. (filling 0's at the end)
         */

        if (bits == Float.floatToIntBits(Float.POSITIVE_INFINITY)) {
            return "\u221e";
        } else if (bits == Float.floatToIntBits(Float.NEGATIVE_INFINITY)) {
            return "\u221e";
        } else if (bits == Float.floatToIntBits(Float.NaN)) {
            return "\uFFFD";
        }else{

        // The sign bit is read by arithmetic shift: bits >> 31 is 0 for positive and -1 for
        // negative floats.
        long sign = (bits >> 31 == 0) ? 1 : -1;          //sign
        long exponent = (bits >> 23) & 0xff;             //exponent
        // A normal float gets the hidden leading 1 (bit 23). A subnormal has none, and its
        // fraction is shifted left once to make up for its exponent of 1 - 127. For 1.0f the
        // mantissa is 0x800000 and the exponent is 127.
        long mantissa = (exponent == 0) ?                //mantissa & check for subnormal
                (bits & 0x7fffff) << 1 : bits & 0x7fffff | 0x00800000;
        // Removing the bias and the 23 fraction bits makes val = mantissa * 2^exponent exact. For
        // 1.0f, exponent is 127 - 150 = -23 and 0x800000 * 2^-23 = 1.
        exponent -= 127 + 23;                                //excess 127

        double exp = 1.0;
        double base = 2.0;
        if (exponent < 0) {
            exponent = -exponent;
            base = 0.5;
        }
        
        // The power is built by repeated doubling or halving, at most 150 steps, all exact in
        // double.
        for(int i=0;i<exponent;i++){
            if(base>1.0){
                exp *= 2.0;
            }else{
                exp /= 2.0;
            }
        }
        double val = mantissa * exp;
        
        
        StringBuffer buf = new StringBuffer();

        // The value here is unsigned. The sign is shown only through the locale prefix and suffix
        // added next.
        buf.append((float)val);
        
		if (sign > 0) {
			buf.insert(0, custFmt.POS_PREFIX);
			buf.insert(buf.length(), custFmt.POS_SUFFIX);
		} else {
			buf.insert(0, custFmt.NEG_PREFIX);
			buf.insert(buf.length(), custFmt.NEG_SUFFIX);
		}
        
        // Every '.' is replaced, including any '.' inside a prefix or suffix. An exponent part
        // such as "E10" from Float.toString is kept.
        for (int i = 0; i < buf.length(); i++) {
            if (buf.charAt(i) == '.') {
                buf.deleteCharAt(i);
                buf.insert(i, custFmt.DEC_SEP);
            }
        }
        

        return buf.toString();
		}

    }

    public static String formatDouble(Double dbl, Locale locale)
            throws gParseException {
        ProcessorValues custFmt;
        try {
            custFmt = new ProcessorValues(locale);
        }
        catch (IllegalArgumentException e) {
            // todo: need better message
            System.out.println("boo");
            throw new gParseException(gParseException.INTERNAL_ERROR, dbl.toString(), 0);
        }

        // Both infinities print as the same symbol without a sign, and NaN prints as the
        // replacement character.
        if (dbl.isInfinite()) {  //Is it +/- Infinity or NaN?
            return "\u221e";
        } else if (dbl.isNaN()) {
            return "\uFFFD";
        }
        
        BigDecimal bd = new BigDecimal(dbl.doubleValue());
        int sign = bd.signum();
        
        StringBuffer buf = new StringBuffer();

        // Zero and negative zero both have signum 0, so they take the positive affixes.
        if (sign >= 0) {  //If a positive number
            buf.append(dbl.doubleValue());
        } else {  //If it is a negative number
            // The magnitude goes through BigDecimal.abs and back to double. The value does not
            // change, and the sign comes only from the negative affixes.
            buf.append(bd.abs().doubleValue());
        } 

        if (sign >= 0) {
            buf.insert(0, custFmt.POS_PREFIX);
            buf.insert(buf.length(), custFmt.POS_SUFFIX);
        } else {
            buf.insert(0, custFmt.NEG_PREFIX);
            buf.insert(buf.length(), custFmt.NEG_SUFFIX);
        }

        for (int i = 0; i < buf.length(); i++) {
            if (buf.charAt(i) == '.') {
                buf.deleteCharAt(i);
                buf.insert(i, custFmt.DEC_SEP);
            }
        }

        return buf.toString();
    }

    /**
     * Returns +1 or -1 and writes the text without its sign marks into buf. The input is trimmed
     * first. Locale affixes are tried before the plain "+", "-", trailing "-" and "(...)" forms,
     * so a locale negative prefix of "-" is matched first. With no marker the result is +1 and the
     * text is copied unchanged. It never returns 0, so the caller's ambiguous-sign branch cannot
     * fire.
     */
    private static int detectSign(String str, ProcessorValues custFmt,
            StringBuffer buf) {
        int sgn;
        if (str == null) {
            str = "";
        }
        str = str.trim();

        if (str.startsWith(custFmt.POS_PREFIX) &&
                custFmt.POS_SUFFIX.length() == 0 &&
                custFmt.POS_PREFIX.length() != 0) {
            sgn = 1;
            buf.append(str.substring(custFmt.POS_PREFIX.length()));
            return sgn;
        }

        if (str.startsWith(custFmt.NEG_PREFIX) &&
                custFmt.NEG_SUFFIX.length() == 0 &&
                custFmt.NEG_PREFIX.length() != 0) {
            sgn = -1;
            buf.append(str.substring(custFmt.NEG_PREFIX.length()));
            return sgn;
        }

        // A prefix-only negative form was handled above, so this case covers a negative suffix, or
        // both affixes empty. With both empty every string matches here and is read as negative.
        if (str.startsWith(custFmt.NEG_PREFIX) &&
                str.endsWith(custFmt.NEG_SUFFIX)) {
            sgn = -1;
            str = str.substring(custFmt.NEG_PREFIX.length());
            buf.append(str.substring(0,
                    str.length() - custFmt.NEG_SUFFIX.length()));
            return sgn;
        }

        // The length test keeps empty positive affixes from matching every string.
        if (str.startsWith(custFmt.POS_PREFIX) &&
                str.endsWith(custFmt.POS_SUFFIX) &&
                custFmt.POS_PREFIX.length() + custFmt.POS_SUFFIX.length() !=
                0) {
            sgn = 1;
            str = str.substring(custFmt.POS_PREFIX.length());
            buf.append(str.substring(0,
                    str.length() - custFmt.POS_SUFFIX.length()));
            return sgn;
        }

        if (str.length() == 0) {
            return 1;
        }
        if (str.startsWith("+")) {
            sgn = 1;
            buf.append(str.substring(1));
            return sgn;
        }
        if (str.startsWith("-")) {
            sgn = -1;
            buf.append(str.substring(1));
            return sgn;
        }
        if (str.endsWith("-")) {
            sgn = -1;
            buf.append(str.substring(0, str.length() - 1));
            return sgn;
        }
        if (str.startsWith("(") && str.endsWith(")")) {
            sgn = -1;
            buf.append(str.substring(1, str.length() - 1));
            return sgn;
        }
        sgn = 1;
        buf.append(str);
        return sgn;
    }

    public Locale getLocale() {
        return this.locale;
    }

    protected static class ProcessorValues {

        private DecimalFormatSymbols dfs;
        private DecimalFormat df;
        private String POS_PREFIX,  NEG_PREFIX,  POS_SUFFIX,  NEG_SUFFIX;
        private char DEC_SEP,  GRP_SEP;

        /**
         * Default constructor. Sets up processor values using
         * the JVM's current default locale
         */
        public ProcessorValues() {
            this(Locale.getDefault());
        }

        /**
         * Custom constructor. Falls back by dropping the variant, the
         * country and the language in turn, and finally tries Locale.US.
         */
        public ProcessorValues(Locale locale) throws IllegalArgumentException {
            String lc = locale.getLanguage();
            String cc = locale.getCountry();
            String vc = locale.getVariant();

            Locale l = new Locale(lc, cc, vc);

            // Fallback order: drop the variant, then the country, then the language, then
            // Locale.US. If Locale.US also fails the constructor throws, and callers turn that
            // into code 100.
            while (!initialized(l)) {
                if (!vc.equals("")) {
                    vc = "";
                    l = new Locale(lc, cc);
                    continue;
                }
                if (!cc.equals("")) {
                    cc = "";
                    l = new Locale(lc, "");
                    continue;
                }
                if (!lc.equals("")) {
                    lc = "";
                    l = new Locale("", "");
                    continue;
                }
                if (l.equals(Locale.US)) {
                    throw new IllegalArgumentException();
                }
                l = Locale.US;
            }
        }

        /**
         * The callee passes a Locale to be initialized and the method set
         * the corresponding decimal format symbols. If the Locale is not
         * found, return false, else return true.
         */
        public boolean initialized(Locale locale) {
            try {
                // All fields are overwritten on each attempt, so after a success they hold the
                // symbols of the locale that worked.
                df = (DecimalFormat) NumberFormat.getInstance(locale);
                dfs = df.getDecimalFormatSymbols();
                POS_PREFIX = df.getPositivePrefix();
                NEG_PREFIX = df.getNegativePrefix();
                POS_SUFFIX = df.getPositiveSuffix();
                NEG_SUFFIX = df.getNegativeSuffix();
                DEC_SEP = dfs.getDecimalSeparator();
                GRP_SEP = dfs.getGroupingSeparator();
                return true;
            }
            catch (IllegalArgumentException e) {
                return false;
            }
        }
    }
}
