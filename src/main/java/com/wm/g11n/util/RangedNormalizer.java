package com.wm.g11n.util;

import com.ibm.icu.text.Normalizer;
import com.ibm.icu.text.UnicodeSet;

import java.text.CharacterIterator;
import java.util.StringTokenizer;

/**
 * RangedNormalizer class wraps the <b>ICU</b> Normalizer class and provides
 * interface and functionality to add characters/ranges of characters
 * to a normalization field. Users can choose the forms that fit their
 * needs.
 *
 * <p>Characters in the normalization field are compatibility composed
 * before the normalization form selected with setMode() is applied.
 *
 * @see com.ibm.icu.text.Normalizer
 *
 */
public class RangedNormalizer {

    /**
    * debug flag to include debugging ouput
    */
    protected static final boolean debug = true;

    /**
     *  holds character sequence to be normalized
     */
    private CompositionCharacterIterator cci;
    /**
     * Starts in Normalizer.NONE so a normalizer that never had setMode called passes text
     * through unchanged.
     */
    private Normalizer nIter = new Normalizer(new String(" "), Normalizer.NONE, 0);

    /**
     *  flag for controling normalizer defaults to NO_OP
     */
    public static final int NONE = 0;

    /**
     *  no normalization performed
     */
    public static final int NO_OP = NONE;

    /**
     *  canonical composition
     */
    public static final int COMPOSED = 1;

    /**
     *  canonical composition
     */
    public static final int NFC = COMPOSED;

    /**
     *  canonical decomposition
     */
    public static final int DECOMPOSED = 2;

    /**
     *  canonical decomposition
     */
    public static final int NFD = DECOMPOSED;

    /**
     *  compatibility composition
     */
    public static final int NFKC = 3;

    /**
     *  compatibility decomposition
     */
    public static final int NFKD = 4;


    /**
     * support for holding normalization state
     */
    private int MODE;

    /**
     *  Holds set of characters to be normalized in a range by range
     *  manor
     */
    private UnicodeSet normalizeChars;

    /**
     * flag for selecting whether or not digits should be folded
     * into their ASCII equivalents before normalization
     */
    private boolean foldDigits;

    /**
     * trivial constructor, sports the default values
     */
    public RangedNormalizer() {
        initializeSets();
        MODE = NONE;
        foldDigits = false;

        // Gives cci a value before addCompatClass or addCompatClassByName can be called; normalize
        // later replaces it with the iterator over its own input.
        cci = new CompositionCharacterIterator("");

    }

    /**
     *  Explicitly set normalization mode. All normalization modes suported
     *
     *  @param mode setting normalization mode explicitly
     */
    public void setMode(int mode) {
        // MODE is stored before validation, so an unknown mode leaves MODE set to the bad value
        // even though the exception is thrown.
        MODE = mode;

        switch (mode) {
            case NONE:
                nIter.setMode(Normalizer.NONE);
                break;

            case NFC:
                nIter.setMode(Normalizer.NFC);
                break;

            case NFD:
                nIter.setMode(Normalizer.NFD);
                break;

            case NFKC:
                nIter.setMode(Normalizer.NFKC);
                break;

            case NFKD:
                nIter.setMode(Normalizer.NFKD);
               break;

             default:
                throw new IllegalArgumentException();
        }

    }


    /**
     * Check and return mode state of the normalizer<br>
     */
    public int getMode() {
        return MODE;
    }

    /**
     * Check and return mode state of the digit folding<br>
     * True indicates that digits will be folded
     */
    public boolean getFoldDigits() {
        return foldDigits;
    }

    /**
     * Turn digit folding on or off<br>
     */
    public void setFoldDigits(boolean fd) {
        foldDigits = fd;
    }


    /**
     *  Add a single character to the set of normalizable characters
     *
     *
     *  @param ch char
     */
    public void addChar(char ch) {
        normalizeChars.add(ch);
        // Compacting after every single add keeps the set small but costs time when many
        // characters are added one by one.
        normalizeChars.compact();
    }

    /**
     *  Add a range of characters to the set of characters to be normalized
     *
     *  @param start start of char range to add
     *  @param end end of char range to add
     */
    public void addRange(char start, char end) {
        // A reversed range is ignored silently rather than swapped or rejected.
        if (start <= end) {
            normalizeChars.add(start,end);
        }
    }

    /**
     *  Add an entire category of characters to the normalization set
     *
     *  @param category category to add
     *
     *  @see java.lang.Character
     */
    public void addCharacterCategory(int category) {
        UnicodeSet temp = new UnicodeSet();

        // Scans code units 0 through 0xFFFD, so 0xFFFE, 0xFFFF and all supplementary code points
        // are never added.
        for (int sink = 0; sink < Character.MAX_VALUE -1; sink ++) {
           if (Character.getType(sink) == category) {
                temp.add(sink);
           }
        }
        normalizeChars.addAll(temp);
    }

    /**
     *  Add a UnicdeBlock as defined in the Unicode spec. The block is added
     *  one character at a time; the scan stops at the end of the block.
     *
     *  @param block UnicodeBlock to add to the normalization set
     *
     *  @see java.lang.Character
     *
     */
    public void addUnicodeBlock(Character.UnicodeBlock block) {

        boolean marker = false;
        char sink;

        // Starts at 1, so U+0000 is never added; the upper bound also stops before 0xFFFE.
        for (sink = 1; sink < Character.MAX_VALUE -1; sink ++) {
           if (Character.UnicodeBlock.of(sink) == block) {
              addChar(sink);
              marker = true;
           }
           else if (marker) {
              return;
           }
        }
    }

    /**
     *  Add a compatability class to the set of normalizable characters.
     *
     *
     *  @param classType index of the compatibility class
     *
     *  @see CompositionCharacterIterator
     */
    public void addCompatClass(int classType) {
        // The class string is in enumerateSet format; restoreSet replaces the whole set, so the
        // characters added before this call are added back.
        String add = cci.getClassString(classType);
        UnicodeSet previous = normalizeChars;
        restoreSet(add);
        normalizeChars.addAll(previous);
    }

    /**
     *  Add a compatability class to the set of normalizable characters.
     *
     *
     *  @param className classType
     *
     *  @see CompositionCharacterIterator
     */
    public void addCompatClassByName(String className) {

        // Class names are matched by their position in this array; that position is the classType
        // passed to addCompatClass.
        String[] compatClasses = cci.getAvailableClassTypes() ;

        // for each computability class check if its equal to the input name
        for (int sink = 0; sink < compatClasses.length; sink ++) {
           // An exact, case-sensitive match is required; an unknown name adds nothing and raises
           // no error.
           if (compatClasses[sink].compareTo(className) == 0) {
               addCompatClass(sink);
               return;
           }
        }
     }

    /**
     *  Make a normalizable set of all normalizable characters complementary to the
     *  current set of normalizable characters.
     *
     */
    public void complement() {
        // This complements over the full code point range, not just the BMP that enumerateSet and
        // restoreSet can express.
        normalizeChars.complement();
    }

    /**
     *  create a human readable string of the current set of normalized characters
     *  this string can out put to a file and later read back in, and use to restore
     *  a previously created normalization set
     *
     *
     *  @see #restoreSet(String)
     */
    public String enumerateSet()  {

       // Tracks membership of the previous code unit. The output alternates between the start of a
       // run of members and the first non-member after it.
       boolean oddEvenMarker = false;
        char sink;

       StringBuffer buf = new StringBuffer();

       // record every position where membership in the set changes
       for (sink = 0; sink < Character.MAX_VALUE; sink ++) {

           // For example, a set of {65, 66} produces "65|67|". 67 is exclusive, and restoreSet
           // relies on that.
           boolean contained = normalizeChars.contains(sink);

           if (oddEvenMarker != contained) {
             oddEvenMarker = contained;
             buf.append((int)sink);
             buf.append("|");
           }

       }
       // The loop stops before 0xFFFF, so that code unit is checked here, and a run that reaches
       // the end of the BMP is closed with 0x10000.
       if (oddEvenMarker != normalizeChars.contains(Character.MAX_VALUE)) {
           oddEvenMarker = !oddEvenMarker;
           buf.append((int)Character.MAX_VALUE);
           buf.append("|");
       }
       if (oddEvenMarker) {
           buf.append(Character.MAX_VALUE + 1);
           buf.append("|");
       }

   return buf.toString();
    }

    /**
     * Take a string of numbers delimited by '|', presumably from the
     * output of "enumerateSet",and restore the current set of normalized characters to
     * the the enumerated values<br>
     * NOTE that settings present in the normalizer at the time of the
     * restoreSet() call are NOT retained, but overwritten.<br>
     *
     * @param storedStringSet enumeration of a range of characters
     * @see #enumerateSet()
     */
    public void restoreSet(String storedStringSet) {

        boolean start = true;
        int preInd = 0;

        // create tokenizer to parse set of numbers into discrete values
        StringTokenizer toke = new StringTokenizer(storedStringSet, "|");

        // initialize normalize char set
        initializeSets();

        // take tokenized numbers and convert to character values.
        // first number of pair, should be the begin in the range to normalize
        // assumes that the pairing occurs as
        // num-> on the num-> off the on-> off etc
        // if there is an odd number of numbers the remmaining number will
        // be ignored
        while(toke.hasMoreElements()) {
                // Non-numeric tokens throw NumberFormatException after initializeSets has already
                // cleared the set, which leaves it empty.
                int val = Integer.parseInt(toke.nextToken());

                if (start) {
                    preInd = val;
                    start = false;
                }
                else {
                   // if end of range is only one more than start of range
                   // add just this one character
                   if (preInd == (val - 1)) {
                       // A pair n|n+1 marks a single character.
                       normalizeChars.add((char)preInd);
                   }
                   else {
                       // UnicodeSet.add(start, end) is inclusive, while the end from enumerateSet
                       // is exclusive; "65|68|" yields 65 through 67.
                       normalizeChars.add((char)preInd,(char)(val - 1));
                   }
                   preInd = val;
                   start = true;
                }
          }
       }


    /**
     *  helper function,<br>
     * clear normalizableSet and common buffer to initial state <br>
     *
     */
    private void initializeSets() {
        normalizeChars = new UnicodeSet();
    }

    /**
     * Fold out digits into their ASCII equivalents <br>
     * If present, the string passed in will be treated as a
     * array of digits, arabic, greek, etc ... and returned
     * with each digit 'folded' into its ASCII equivalent. <br>
     * <p> This step is done
     * to resole external numbers at lookup time to our internal rep<br>
     *
     * @param s String to fold.
     */
    private String fold(String s) {
        if (s == null)
            return null;

        StringBuffer temp = new StringBuffer();
        int val;
        for (int ind = 0; ind < s.length(); ind++) {
            // Character.digit accepts any Unicode decimal digit, and also ASCII and full-width
            // letters when the radix is above 10. With radix 10 only digits match, and the value 0
            // to 9 is appended as ASCII.
            val = Character.digit(s.charAt(ind), 10);
            if ( val > -1 ) {
                temp.append(val);
            }
            else {
                temp.append(s.charAt(ind));
            }
        }
        return temp.toString() ;
    }


    /**
     *  Normalize a string according to the current normalization set and mode
     *
     *
     *  @param s input string to normalize
     */
    public String normalize(String s) {
      if (s == null)
          return null ;
        int start;
        int end;

        if (foldDigits) 
           s = fold(s);

        // set up a new string and a buffer to modify it with
        // while keeping reference to original
        CompositionCharacterIterator currentChar = new CompositionCharacterIterator(s);
        // Replaces cci as well, so a later addCompatClass sees this input.
        cci = currentChar;

        // In NFKC and NFKD the final pass applies compatibility mapping to everything anyway, so
        // the selective pre-pass is skipped.
        if ((MODE != NFKC) && (MODE != NFKD)) {
            // walk the compatibility characters and compose those in the
            // normalization set
            for (char compatChar = currentChar.firstCompat();
            compatChar != CharacterIterator.DONE;
            compatChar = currentChar.nextCompat()) {

            // for each compatible char with itself
            if (normalizeChars.contains(compatChar)) {

                // find the extent of the current composition
                start = currentChar.getCurrentCompStart();
                // The end index is inclusive, which is why end + 1 is used for the substring and
                // the replacement.
                end = currentChar.getCurrentCompEnd();
                // create string buffer containing current charvals
                StringBuffer temp = new StringBuffer(currentChar.getText());
                // compatibility compose the current composition
                String mergedString = Normalizer.normalize(
                temp.substring(start,end + 1) ,Normalizer.NFKC);

                // everything from start to end inclusive will be replaced

                // swap in the new charvals
                temp = temp.replace(
                start,
                end + 1,
                mergedString );

                // set base current character iterator to use new buffer
                currentChar.setText(temp.toString());

                // adjust current incase the size of the replacement string
                // is different than the size of the replaced chunk.
                int nuse = end + (
                    mergedString.length()
                     - (
                       (end - start ) + 1 )) ;
                // Moves to the last char of the replacement so nextCompat continues after it. For
                // example, start 2 and end 4 replaced by 1 char gives 4 + (1 - 3) = 2.
                currentChar.setIndex(nuse) ;
            }
        }
     }

     // The final pass applies nIter's mode to the text after the selective compatibility
     // composition above.
     nIter.setText(currentChar) ;
     StringBuffer buf  = new StringBuffer();

     // the current char iterator has the same adjusted buffer as the curent string

     for (int i = nIter.first(); i != nIter.DONE; i = nIter.next())
        buf.appendCodePoint(i) ;

     return buf.toString();
   }
}
