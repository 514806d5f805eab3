package com.wm.g11n.text;

import java.text.ParseException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Encodes and decodes labels in Punycode, keeping characters from the unencoded set as basic
 * characters. In Java mode, encoded labels carry a signature prefix and use '_' as the delimiter.
 */
public class PunycodeCoder extends ACECoder {
	/**
	 The following Punycode characteristics apply beyond those of
	 the general ACE ones:

	 1) In Java mode, encoded labels begin with the ace signature.
	 2) All characters of the encoded part are base 36
	 (rather than base 32) digits.
	 3) The last delimiter character separates the basic characters
	 from the encoded part.

	 The constants below are the parameters of the Punycode algorithm.
	 */

	/**************
	 * Punycode Specification
	 ***************/
	protected static int
	/** the radix; the letters a..z map to the range [0...25] and the digits 0..9 to [26...35] */
	base = 36,
	/** minimum threshold value */
	tmin = 1,
	/** maximum threshold value */
	tmax = 26,
	/** skew value used for the adaption of the bias */
	skew = 38,
	/** divisor used for adaptation of the bias after the first delta */
	damp = 700,
	/** Initial value for the bias */
	initial_bias = 72,
	/** Initial code point value */
	initial_n = 0x00;

	/**
	 * delimiter character, hyphen in Punycode spec
	 */
	protected int
	delimiter = '-';

	/**
	 * delimiter, used when in Java mode
	 */
	protected final int
	java_delimiter = '_';

    /**
     * signature prefix for ACE-encoded strings
     */
    private String
	signature;

	private CharSet
	unencodeChars;

	private static ResourceBundle
	nxl_rb = ResourceBundle.getBundle("com.wm.g11n.resources.AceMessagesNXL");

	/**
	 * Reads the basic-character set and signature from the NXL bundle. Java mode stays off, so
	 * decoding does not require the signature.
	 */
	public PunycodeCoder() {
		try{
			// first retrieve the list of unencoded characters
			String unechars = nxl_rb.getString("unencoded.characters");
			unencodeChars = new CharSet(unechars);

			signature = nxl_rb.getString("punycode.signature");

		} catch(MissingResourceException mre) {
			// default unencoded characters
			unencodeChars = new CharSet("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
			// This fallback is used when either key is missing, so a bundle with only the
			// character list still gets this signature.
			signature="pq--";
		}
		// The signature and delimiter must be set before any encode or decode call. Turning Java
		// mode off later restores '-' but keeps whatever signature was set.
		setJavaMode( false);
	}

	/** @return String, the display name of this coder */
	@Override
	public String getDisplayName() {
		return "Punycode";
	}

	
	    /**
	     * A label counts as encoded only if it has the signature and also decodes without error.
	     * The signature alone is not enough.
	     */
	    public boolean isEncoded(String label)
	    {
	        if (!label.startsWith(signature))
	            return false;
	        try
	        {
	            decode(label);
	            return true;
	        }
	        catch (ParseException e)
	        {
	            return false;
	        }
	    }


    /**
	 * encodes the input label in punycode format.
	 * Output string consists of base 36 characters and the delimiter.
	 * The label is always completely recoded.
	 */
	@Override
	public String encode(String label)
	throws ParseException 
	{
	    return encode( label, true);
	}

	/** encodes the input label in punycode format.  Output string consists of base 36 characters and the delimiter.
	 * force==true does not recognize ace signature, and completely recodes the input string.  force==false does
	 * recognize the ace signature.  If the string is not currently punycode encoded, it is, otherwise returned unchanged.
	 * 
	 * @param label the label to encode
	 * @param force whether to encode even an already encoded label
	 * @return String
	 * @throws ParseException
	 */
	public String encode( String label, boolean force)
	throws ParseException
	{	if (force ) return punycode_encode( label);

	    // With force off, a label that has the signature and decodes cleanly is returned as it is.
	    // A label with the signature that fails to decode is encoded in full, signature included.
	    if (label.startsWith( signature))
	    { // need to try and decode to see if it is punycode
            try
            {
                decode(label);
                // decoded ok, so it is a punycoded label
                return label;
            }
            catch (ParseException pe)
            {
                // decode failed, so it must be a non-punycoded string
                // requiring encoding
                return punycode_encode( label);        
            }
	    }
	    
	        return punycode_encode( label);
		
	}
	
	/**
	 * decodes the punycode encoded input string.
	 */
	@Override
	public String decode(String lab)
	throws ParseException
	{
		// In Java mode, a label without the signature is returned unchanged. Outside Java mode,
		// every label goes through the decoder.
		if (javaMode && lab.startsWith( signature))
		 return punycode_decode( lab);
		else if ( !javaMode)
		return punycode_decode( lab);
		else return lab;
	}

    /*****************
     * Special character mapping
     *************/

	/**
	 * getter of the unencoded characters
	 */
	@Override
	public String getUnencodedChars()
	{ return unencodeChars.toString();
	}

	/**
	 * adds to the unencoded characters
	 */
	@Override
	public void addUnencodedCharacter( Character character)
	{ unencodeChars.add( character);}

	/**
	 * setter of the unencoded characters.
	 *
	 * @param  str  string of the characters left unencoded
	 *
	 */
	@Override
	public void setUnencodedChars( String str)
	{ unencodeChars.clear(); unencodeChars.addAll( str);
	}

    /*****************
     * Standard PunycodeCoder methods
     *************/

	/**
	 * setter for Java mode. In Java mode the delimiter is '_' and the "pq__" signature is used.
	 */
	@Override
	public void setJavaMode( boolean mode)
	{
		// The delimiter and signature change together with the flag. Encode and decode both read
		// them, so switching mode between encode and decode breaks the round trip.
		javaMode = mode;
		if( javaMode ){ // set all special characters for java mode
			delimiter = '_';
			signature="pq__";
		} else
			delimiter = '-';

	}
     /**
     * getter for current Java Mode flag
     */
    @Override
    public boolean getJavaMode()
    {
        return javaMode;
    }
	// checks if cp is ACE basic character
	private boolean isBasic( int cp){
		// Only values up to 0xfffe fit in a char, so supplementary code points are never basic.
		if( cp > 0xfffe) return false;
		return unencodeChars.contains( (char) cp);
    }

	/**
	 * Converts punycode digit representations to values from 0 to base-1.
	 * Returns base for any other character.
	 */
	private int
	decodeDigit( int cp)
	{
		// 'a' (97) and 'A' (65) both give 0, '0' (48) gives 26 and '9' gives 35. Any other
		// character returns base, which the caller rejects.
		if( cp >= '0' && cp <= '9' ) return (cp - '0')+ 26;
		if( cp >= 'A' && cp <= 'Z' ) return cp - 'A';
		if( cp >= 'a' && cp <= 'z' ) return cp - 'a';
		// base indicates not a digit
		return base;
	}

	/**
	 * Converts integer value  calculated by encoding to a displayable character.
	 * The values 0 to 25 map to the letters a..z, the values 26 to 35 to the digits 0..9.
	 * @param n integer to be converted to character equivalent
	 * @return the basic character which represents the input integer value
	 * @throws IllegalArgumentException if n is not in the range [0, 35]
	 */
	private int
	encodeDigit( int n)
	throws IllegalArgumentException
	{
		if( n < 0)
			throw new  IllegalArgumentException();
		// For example, 0 becomes 'a' (97) and 26 becomes '0' (26 + 22 = 48).
		if( n < 26)
			/* return code for a..z */
			return n + 97;
		else if( n < 36)
			/* n in range 26 to 35 returns numerals 0...9 */
			return n + 22;
		throw new IllegalArgumentException();
	}

	/**
	 * performs the bias adaption after each delta is encoded or decoded
	 * @param delta either a delta to be encoded, or a newly decoded value
	 * @param numPoints number of code points handled so far, plus one
	 * @param firstTime whether this is the first delta
	 * @return the next adapted bias value
	 */
	private int
	adapt(int delta, int numPoints, boolean firstTime)
	{ int k;
		// The first delta is scaled down by damp and later ones by 2. For example, delta 1000 on
		// the first call gives 1000 / 700 = 1, then 1 + 1 / 1 = 2.
		delta = firstTime ? delta / damp : delta / 2;
		delta = delta + delta / numPoints;
		// Each pass divides delta by 35 until it is at most 455, which is (35 * 26) / 2, and adds
		// base to k for each pass.
		for( k=0; delta > ((base - tmin) * tmax) / 2; k+=base){
			delta = delta / (base - tmin);
		}
		// Continuing the example, k = 0 and the result is (36 * 2) / (2 + 38) = 1.
		return k + (( base - tmin + 1 ) * delta) / (delta + skew);
	}

	/**
	 * prepareSurrogates
	 * identifies Unicode surrogate pairs in the input char[]  and converts them
	 * to code points.
	 * @param chars the UTF-16 characters
	 * @return the code points
	 * @throws IllegalArgumentException if a code point exceeds 0x10ffff
	 */
	private int[] prepareSurrogates(char[] chars) 
	throws IllegalArgumentException
	{ int n=0;
		int i;
		int[] codes = new int[chars.length];
		for( i=0; i < chars.length; i ++){
			if( chars[i] >= 0xd800 && chars[i] <= 0xdbff){
				// A high surrogate at the end of the input has no partner, so it is kept as a
				// single code.
				if( i+1 >= chars.length/*from zero*/) // we have a high surrogate as last char ??
					codes[n++] = (int) chars[i]; // just add it to output
				else 
					// check for high-low surrogate pair
					if(  chars[i+1] <=  0xdfff && chars[i+1] >= 0xdc00){
						// For example, D83D DE00 gives 0x3D * 1024 + 0x200 + 0x10000 = 0x1F600.
						int code = chars[i++]; //  first half
						code -= 0xd800;
						code *= 1024;
						code += chars[i] - 0xdc00;
						code += 65536; // add offset; gives code pt
						//    <10ffff
						if( code > 0x10ffff)
							throw new IllegalArgumentException();
						codes[n++] = code;
					} else {
						// if second of surrogate pair is out of range
						// we have  surrogate high
						codes[n++] = (int) chars[i];
					} // end of else
			} else {  // no surrogate at all
				codes[n++] = (int) chars[i];
			}// end of else
		} // end of for loop
		// now copy surrogate processed codes into correct sized
		// code int array
		int[] code_seg = new int[n];
		for( i=0; i < n; i ++)
			code_seg[i] = codes[i];
		// return surrogate processed array of codes
		return code_seg;
	} // end of prepareSurrogates method

	/**
	 Main punycode encoding algorithm.
	 */
	private String punycode_encode(String str)
	throws gParseException
	{ int n  = initial_n;
		int delta =0;
		int h,b,k,q,t,v=0;
		int[] codes = null;
		int bias = initial_bias;
		char[] chars = str.toCharArray();
		try{
			codes = prepareSurrogates(chars);
		} catch( IllegalArgumentException iae){
			throw new gParseException(gParseException.SURROGATE_ERROR, str, 0);
		}
		StringBuffer outStr = new StringBuffer();
		// Basic characters are copied in their input order. They form the part before the
		// delimiter, and their count b sets the starting value of h.
		for( b=v=0; v < codes.length; v++)
			if( isBasic(codes[v])){
				outStr.append( (char) codes[v]);
				b++;
			}
		h = b; // h is the number of code points handled so far
		int basic = b; // number of basic code points
		// A label with no non-basic characters comes back unchanged, with no signature and no
		// delimiter.
		if( basic == codes.length)
			return outStr.toString(); // no non-basic, so we are done
		// now translate non-basic chars as required in outStr buffer
        // Insert Java signature, if appropriate.
        if( javaMode )
            outStr.insert(0,signature);

		// Append the delimiter.
		// In Java mode, this is the "_" char.
		outStr.append((char) delimiter);
		b++;

		// now scan through all codes until all are encoded
		while( h < codes.length){
			// m is the smallest non-basic code point not less than n
			int m;
			// m is the next code point to insert. Visiting code points in increasing order is what
			// lets the decoder rebuild the positions from deltas.
			for( v = 0, m= Integer.MAX_VALUE;  v < codes.length; v++){
				if( codes[v] >= n && codes[v] < m && !isBasic(codes[v]))
					m = codes[v];
			}
			// Increase delta enough to advance n to m
			delta=delta+(m-n)*(h+1);
			n = m;
			// Now translate each input code ...
			for( v = 0; v < codes.length; v++){
				if( codes[v] < n || isBasic(codes[v]))
					delta++;
				if( codes[v] == n){
					// we have a new non-basic char to process..
					q=delta;
					k=base;
					while( true ){
						// The threshold t is clamped to [tmin, tmax]. For example, k = 36 with
						// bias = 72 gives t = 1.
						if (k <= bias) {
							t = tmin;
						} else if (k >= bias + tmax) {
							t=tmax;
						} else {
							t = k - bias;
						}
						if ( q < t) break;
						try{
						    // Each digit t + (q - t) mod (36 - t) is always in the range [t, 35].
						    // The final digit q is less than t, which tells the decoder the number
						    // ends there.
						    outStr.append( (char) encodeDigit( t +
										       (q - t) % (base - t) ));
						} catch( IllegalArgumentException ee){
							throw new gParseException(gParseException.ILLEGAL_INTEGER_ERROR, str, outStr.length());
						}

						b++;
						// now calculate the remainder
						q = (q-t) / (base-t);
						k = k + base;
					}
                    outStr.append( (char) encodeDigit( q));
					b++;
					// and update the bias
					bias = adapt( delta, h + 1, h == basic);
					delta = 0;
					h++;
				}
			}// end of inner for loop
			// These increments move past the current code point before the next smallest one is
			// searched for.
			delta++;
			n++;
		} // end of outer while loop
		return  outStr.toString();
	}

	/**
	 * Main punycode decoding algorithm.
	 */
	private String punycode_decode(String str)
	throws ParseException
	{ int n, pos, oldi, w, k, digit, t, nlen;
        ResourceBundle arb;
		try{
            arb = ResourceBundle.getBundle("com.wm.g11n.resources.AceMessages");
		   pos = n = initial_n;
		   int i=0;
		   nlen = 0; // number of code points in the output
		   int bias = initial_bias;
		   int maxint = Integer.MAX_VALUE;
		   StringBuffer outStrBuf = new StringBuffer();
		   // In Java mode, input without the signature is returned literally rather than rejected.
		   if (str.startsWith( signature) && javaMode)
		    // if Java mode, then we must have the signature
		    // if the input lacks it, it is not a PunyCode string
		     str = str.substring( signature.length());
           else if( javaMode)
               return str;// if Java mode and the signature is lacking, return literal input

		   // Only the last delimiter counts, so delimiters inside the basic part are kept. A
		   // string with no delimiter is returned unchanged.
		   int lastdelimiter_pos = str.lastIndexOf( (char)delimiter );
		   if( lastdelimiter_pos > 0)
			   outStrBuf.append( str.substring( 0, lastdelimiter_pos));
		   else if( lastdelimiter_pos < 0)
			// not a valid Punycode string if it doesn't have
		   	// a delimiter character, so return input unchanged
		   	return str;
		   char[] ch_inp = str.toCharArray();
		   if( lastdelimiter_pos >= 0){
		   	pos = lastdelimiter_pos+1;
			// The characters before the delimiter are already output code points, and nlen counts
			// them.
			nlen = lastdelimiter_pos;
		   } else pos=0;
		   // now start the decode step
		   while( pos < ch_inp.length){
		   	oldi=i;
			// Each outer pass reads one variable-length number. The weight w grows by (36 - t)
			// after each digit that is not the last.
			for( w=1, k=base; ;k+=base){ //importantly, k incremented after each iteration in loop
				if ( pos >= ch_inp.length)
					throw new ParseException( arb.getString("overflow"), pos);
				digit = decodeDigit( (int)ch_inp[pos++]); // this is the decode step
				if( digit >= base){
					throw new ParseException( arb.getString("base"), pos);
				}
				// Checked before adding, so that i + digit * w never goes past Integer.MAX_VALUE.
				if( digit > (maxint - i)/w) // computed in an overflow-safe way
					throw new ParseException( arb.getString("prange"), pos);
				i+=digit*w;
				if( k<=bias) t=tmin;
				else if ( k >= bias + tmax) t=tmax;
				else
					t= k - bias;
				// A digit below the threshold ends the number. i then splits into a code point
				// increment (i / (nlen + 1)) and an insertion position (i % (nlen + 1)).
				if( digit < t){
					//next decoded value
					bias = adapt( i-oldi, nlen+1, oldi==0);
					// n must stay a Unicode code point
					if( (i / (nlen+1)) > 0x10FFFF - n)
						throw new ParseException( arb.getString("range"), pos );
					n+= i/(nlen+1);
					i %=  nlen+1;
					// i counts code points; a code point above 0xffff is inserted as a surrogate
					// pair at the UTF-16 offset of that position.
					outStrBuf.insert( outStrBuf.offsetByCodePoints(0, i++), Character.toChars(n));
					nlen++;
					break;
				}
				if( w > maxint / (base - t) )
					throw new ParseException( arb.getString("maxint"), pos);
				w *= (base - t);
			}
		}
		return outStrBuf.toString();
	    }   catch(MissingResourceException mre){
	        // A missing message bundle is reported as a parse error on the input, not as a
	        // resource error.
	        ParseException pe = new ParseException(str, -1);
	        pe.fillInStackTrace();
	        throw pe;
		}
	}

	/**
	 * <b>coderHasJavaMode</b> always indicates that a PunycodeCoder instance can be run in Java mode
	 * @return true, always
	 */
	@Override
	public boolean coderHasJavaMode()
	{ return true;}

}
