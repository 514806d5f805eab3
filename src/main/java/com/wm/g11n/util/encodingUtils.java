package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

public class encodingUtils {
  
  /**
   * Null when loading the bundle fails, because the static block only prints the exception;
   * writeFile then gets a NullPointerException when it builds an error message.
   */
  public static ResourceBundle rb;
  
	static {
		try{
			rb=wmResourceBundleLoader.getBundle("com.wm.g11n.resources.encodingUtilsMessages");
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * change DOS EOL to Unix EOL
	 * i.e. change all '\r\n' to '\n'
	 * @param b
	 * @return
	 * @throws IOException 
	 */
	public static byte[] dos2unix(byte[] b) throws IOException {
		if (b == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		InputStreamReader isr=null;
		OutputStreamWriter osw=null;
		// ISO8859_1 maps each byte to one char and back one to one, so bytes that are not text go
		// through unchanged.
		try { isr = new InputStreamReader(bais, "ISO8859_1");
			  osw = new OutputStreamWriter(baos, "ISO8859_1");
			 
			} 
		catch( java.io.UnsupportedEncodingException e ){
		   throw new IOException (); 
		}
		
		char ci='\0';
		boolean lastWasCR=false;
		try {
		 // ready() on a byte-array reader stays true until all input is read, so the loop sees
		 // every byte; empty input gives an empty array.
		 while (isr.ready() ){
			 ci = (char) isr.read();
			 // A '\r' is held back and not written yet; the next char decides whether it is
			 // dropped (before '\n') or written again. In a run of CRs each earlier one is kept.
			 if( ci =='\r') { if (lastWasCR==true) osw.write('\r'); lastWasCR=true; continue; }
			 if (ci =='\n') { lastWasCR=false; osw.write(ci); continue; }
			 // A held '\r' that is not followed by '\n' is written back before the current char,
			 // so "a\rb" stays "a\rb".
			 if (lastWasCR==true) { lastWasCR=false; osw.write('\r'); osw.write(ci); continue; }
			 lastWasCR=false; osw.write(ci);
			 continue;
		 }// end while
		 // A '\r' at the very end of the input has no '\n' after it, so it is kept.
		 if (lastWasCR==true) osw.write('\r');
		 osw.flush(); osw.close();isr.close();
		}
		catch (IOException ioe) {
			throw new IOException (); 
		}
		return baos.toByteArray();		
		
	}// end dos2unix
	
	/**
	 * change Unix EOL to DOS EOL
	 * i.e. change all '\n' to '\r\n'
	 * @param b
	 * @return
	 * @throws IOException 
	 */
	public static byte[] unix2dos(byte[] b) throws IOException {
		if (b == null) return null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ByteArrayInputStream bais = new ByteArrayInputStream(b);
		InputStreamReader isr=null;
		OutputStreamWriter osw=null;
		try { isr = new InputStreamReader(bais, "ISO8859_1");
			  osw = new OutputStreamWriter(baos, "ISO8859_1");
			 
			} 
		catch( java.io.UnsupportedEncodingException e ){
		   throw new IOException (); 
		}
		
		char ci='\0';
		char previous='\0';
		try {
		 while (isr.ready() ){
			 previous = ci;
			 ci = (char) isr.read();
			 // A '\n' gets a '\r' in front of it unless it already has one, so "\r\n" stays.
			 if (ci =='\n' && previous != '\r') { osw.write('\r'); osw.write(ci);}
			 else { osw.write(ci); }			 
		 }// end while
		 osw.flush(); osw.close();isr.close();
		}
		catch (IOException ioe) {
			throw new IOException (); 
		}
		return baos.toByteArray();		
		
	}// end unix2dos
	
	/**
	 * get a string's length in code points
	 * i.e. a high and low surrogate pair counts as one code point
	 * @param s
	 * @return length in code points
	 */
	public static int getLengthInCodePoints(String s) {
		if (s == null) return 0;
		if (s.length()== 0) return 0;
		int result=0;
		boolean highFound = false;
		
		StringCharacterIterator sci = new StringCharacterIterator (s);
		for( char ch = sci.first(); ch != CharacterIterator.DONE; ch = sci.next( ) ){
			 // High surrogates are 0xD800 to 0xDBFF. Each one is counted, and a low surrogate that
			 // follows it takes that count back.
			 if (ch > 0xd7ff &&  ch < 0xdc00) { highFound = true;}
			
			else if (ch > 0xdbff &&  ch < 0xe000) { 
				// Only a low surrogate right after a high one is merged. A lone low or lone high
				// surrogate counts as one code point, the same as String.codePointCount.
				if( highFound == true ) { result--;}
				highFound = false;}
			
			else { highFound = false; }
			result++;
			
		}// end for
		return result;
	} // end getLengthInCodePoints
	
	/**
	 * get the array of Unicode scalar values in this string
	 * @param s
	 * @return the array of ints
	 */
	public static int[] getScalarArray(String s) throws IOException {
		// The array size comes from getLengthInCodePoints, so both methods must pair surrogates by
		// the same rules or the writes below run out of range.
		int[] result = new int[ getLengthInCodePoints(s) ];
		boolean highFound = false;
		char HighSurrogate = '\0';
		int rcount = 0; //count the scalar array
		
		StringCharacterIterator sci = new StringCharacterIterator (s);
		for( char ch = sci.first(); ch != CharacterIterator.DONE; ch = sci.next( ) ){
			if (rcount > result.length) throw new IOException();
			 if (ch > 0xd7ff &&  ch < 0xdc00) { 
				 // A high surrogate after another one stores the first as its own value.
				 if (highFound == true) result[ rcount++ ] = HighSurrogate;
				 highFound = true; HighSurrogate = ch; }
			
			else if (highFound == true && ch > 0xdbff &&  ch < 0xe000) { 
				 highFound = false; 
				 // For U+1F600 (D83D DE00) this gives 0x10000 + (0x3D<<10) + 0x200.
				 result[ rcount++ ] = 0x10000 + ((HighSurrogate - 0xd800)<<10) + (ch-0xdc00);
				 HighSurrogate= '\0';}
			
			else { 
				if (highFound == true) {
					highFound = false;
					// A high surrogate with no low one after it is stored as its own value before
					// the current char.
					result[ rcount++ ] = HighSurrogate;
					HighSurrogate = '\0';
				}
				 result[ rcount++ ] = ch;
			}
			
			
		}// end for
		
		if (highFound == true && HighSurrogate!='\0' ) 
		{
			result[ rcount++ ] = HighSurrogate;
		}
		return result;
		
	} // end getScalarArray
	
		
	/**
	 * These counters are shared static state with no locking, so the output of pseudoTranslate
	 * depends on earlier calls and threads. Each counter is used for both the lower and upper case
	 * table.
	 */
	static int act =0; static int ect =0; static int ict=0; static int oct=0; static int uct=0;
	static int yct=0;
	static final char[] Arep = { '\u00c0', '\u00c1', '\u00c2', '\u00c3', '\u00c4', '\u00c5', '\u00c6'};
	static final char[] arep = { '\u00e0', '\u00e1', '\u00e2', '\u00e3', '\u00e4', '\u00e5', '\u00e6'};
	static final char[] Erep = {'\u00c8', '\u00c9', '\u00ca', '\u00cb', '\u011a'};
	static final char[] erep = {'\u00e8', '\u00e9', '\u00ea', '\u00eb', '\u011b'};
	static final char[] Irep = {'\u00cc', '\u00cd', '\u00ce', '\u00cf', '\u0132'};
	static final char[] irep = {'\u00ec', '\u00ed', '\u00ee', '\u00ef', '\u0133'};
	static final char[] Orep = {'\u00d2', '\u00d3', '\u00d4', '\u00d5', '\u00d6', '\u00d8', '\u0152'};
	static final char[] orep = {'\u00f2', '\u00f3', '\u00f4', '\u00f5', '\u00f6', '\u00f8', '\u0153'};
	static final char[] Urep = {'\u00d9', '\u00da', '\u00db', '\u00dc'};
	static final char[] urep = {'\u00f9', '\u00fa', '\u00fb', '\u00fc'};
	static final char[] yrep = {'\u00fd', '\u00ff'};
	
	/**
	 * encode the string with the given encoding into lenToFill bytes,
	 * cut at a char boundary or padded with spaces
	 */
	public static byte[] getBytesFixedLen(String s, String enc, 
		int lenToFill) throws IOException{
		
		ByteArrayOutputStream baos;
		StringCharacterIterator sCI;
		OutputStreamWriter osw;
		try {
			baos = new ByteArrayOutputStream();
			sCI= new StringCharacterIterator (s);
			osw = new OutputStreamWriter(baos, enc);
		}
		catch( java.io.UnsupportedEncodingException e ){
			throw new IOException (); 
		}
		try {
			//add chars until we have just more than we can handle
			int lastIndex=sCI.getBeginIndex();
			char ch=  sCI.first();
			// Chars are encoded one at a time, with a flush each time so baos.size() shows the
			// real byte count. The loop stops at the first char that goes past lenToFill.
			while (baos.size() <= lenToFill && ch != CharacterIterator.DONE ) {
				osw.write( ch);
				osw.flush(); 
				// lastIndex is the index of the last char that still fit, never the first half of a
				// surrogate pair. It stays at the begin index (0) when even the first char does not
				// fit.
				if ( baos.size() <= lenToFill && !Character.isHighSurrogate(ch)) lastIndex=sCI.getIndex();
				ch =  sCI.next();
			}
			
			//if we went over, undo back to last char that worked; keep reading as needed
			if (baos.size() > lenToFill ) {
				//EMPTY IT BY ResetiNG
				baos.reset();
				// Writes chars 0..lastIndex, that is lastIndex+1 chars. If the first char alone is
				// too long, that char is still written and the result is longer than lenToFill.
				osw.write(s, 0, (lastIndex+1) );
				osw.flush();
			}
			
			// Pads with spaces in the target encoding. If a space takes more than one byte, the
			// result can go past lenToFill.
			while (baos.size() < lenToFill  ){
				osw.write( ' ' ); osw.flush();
			}
		
		}
		catch (IOException e) { 
			throw new IOException (e.getLocalizedMessage()); 
		}
		
		
		return baos.toByteArray();

	} // end getBytesFixedLen
	
	/**
	 * display a sequence of bytes in hex, two hex digits each, separated by spaces
	 * @param b
	 * @return
	 */
	public static String getByteVals(byte[] b){
		StringBuffer sb = new StringBuffer();
		for (int i=0; i<b.length; i++)
		{
			// toHexString of a negative byte gives the sign-extended int, for example "ffffff80",
			// so only the last two digits are kept.
			String s= Integer.toHexString(b[i]);
			//force to two chars
			if(s.length()<2) {
				// Values below 0x10 are padded with a space, not a zero: 0x05 is shown as " 5".
				s = " " + s;
			}
			if(s.length()>2) {
				s = s.substring(s.length()-2);
			}
			sb.append( s);
			sb.append('\040');
		}
		return sb.toString();
	}// end getByteVals
	
	
	/**
	 * Write file with specific encoding
	 * @param filename
	 * @param content
	 * @param codeset
	 * @throws IOException
	 */
	public static void writeFile(String filename, String content, String codeset)
		  throws IOException{
		
		if (filename == null) { return; }
		if (codeset== null) { codeset = "UTF-8"; }
		
		FileOutputStream fos=null;
		File dest=null;
	    try {
	    	dest = new File(filename);
	    	fos = new FileOutputStream(dest);
	   	  }
	   	  catch( FileNotFoundException fnfe ){
	    		// Relies on rb being loaded; see the static block.
	    		throw new IOException (rb.getString("fnf.exception")); 
	   	  }
	   	  catch ( SecurityException se  ){
	   		  throw new IOException ( rb.getString("security.exception") ); 
		  }
	   	  catch ( NullPointerException se  ){
	   		  throw new IOException ( rb.getString("nullpointer.exception") ); 
	   	  }
	   	  	   	 
	   	  BufferedWriter bw=null;
		  OutputStreamWriter osw=null;
	   	  try{
	   		  osw = new OutputStreamWriter(fos, codeset);
	    	  bw = new BufferedWriter(osw);
	   	  }
		  catch ( java.io.UnsupportedEncodingException e ){
			  throw new IOException (); 
		  }
	
		  try {
		  	// A null content throws a NullPointerException here, which is not turned into an
		  	// IOException.
		  	bw.write(content, 0, content.length());
		  	bw.flush(); bw.close();fos.close();}
		  catch (IOException e) { throw new IOException (e.getLocalizedMessage()); }

		  return;
	} // end writeFile  
	
	/**
	 * true only if string is ASCII x{00-7f}
	 * @param s
	 * @return
	 */
	public static boolean isAsciiOnly(String s){
		try {
			byte[] utf8byte= s.getBytes("UTF-8");
			// Any char at or above 0x80 takes more than one byte in UTF-8, so equal lengths mean
			// all chars are ASCII. A null s throws.
			if ( s.length() == utf8byte.length) return true;
			else return false;
		} catch (UnsupportedEncodingException e) {
		}
	
		// Only reached when UTF-8 is not supported.
		char[] charArray = s.toCharArray();
		for (int i=0; i < charArray.length ; i++) {
			//have we the "real" char encoding? if not, we cannot get a byte array
			if  ((charArray[i] & (0xff80)) == 0) return false;
		}
		return true;
		
		
	}
	
	/**
	 * true if the string comes back unchanged after writing it
	 * with the default encoding
	 * @param s
	 * @return
	 */
	public static boolean isConsolePrintable(String s){
		// Four bytes per char is enough capacity for the most common encodings, so the buffer
		// rarely has to grow.
		int initCount= s.length()*4;
		ByteArrayOutputStream baos = new ByteArrayOutputStream(initCount);
		OutputStreamWriter osw = new OutputStreamWriter(baos);
		BufferedWriter bw = new BufferedWriter(osw);

		try {
			bw.write(s);
			bw.flush();
		}
		catch (IOException e) { 
			// suppress problems with displaying and-flush in console
			return true;
		}
				
		// Writes and decodes with the platform default charset. Any char that charset cannot map
		// comes back as a replacement char, so the strings differ.
		String readRest= baos.toString();
		if (readRest.equals(s)) return true;
		
		return false; 

	} // end isConsolePrintable
	
	
	public static String readFile(String filename, String codeset ){
		StringBuffer sb = new StringBuffer();
		
		if (filename == null) { return null; }
		if (codeset== null) { codeset = "UTF-8"; }
		FileInputStream fis=null;
		try {
			  fis = new FileInputStream(filename);
		  	  }
		  catch( FileNotFoundException fnfe ){
			  return null;
		  }
		 
			  BufferedReader br=null;
			  InputStreamReader isr=null;
			  try{
				  isr = new InputStreamReader(fis, codeset);
				  br = new BufferedReader(isr);
			  }catch( java.io.UnsupportedEncodingException e ){
				  // escape msg to Console for debug; not app errpr
				  System.out.println(e.getLocalizedMessage()); 
				  return null;
			  }
		
			  try {
				  
			  	while (br.ready()== true ) sb.append( (char) br.read() );	
			  	br.close();fis.close();
			  }
			  catch (IOException e) { 
				  //escape msg to Console for debug;not app error
				  System.out.println(e.getLocalizedMessage());
				  return null;
				  }

	  
		return sb.toString();

	} // end readFile
	
	/**
	 *  convert non-ASCII chars to Java escape sequences
	 * @param s
	 * @return
	 */
	public static String native2ascii( String s) {
		return native2ascii( s , false);
	}
	/**
	 * get ASCII string with non-ASCII chars escaped as \\uXXXX
	 * @param s
	 * @param overKill if true, means escape every char
	 * @return
	 */
	public static String native2ascii(String s, boolean overKill){
		if (s == null || s.length() == 0) return "";
		StringBuffer sbResult = new StringBuffer();
		char[] digits = s.toCharArray();
		for (int i=0; i< digits.length ; i++) {
			if ( overKill == false && digits[i] < 128 )
					sbResult.append(digits[i]);
			else
			{
				String prefix = "0000";
				String tmp= prefix+ Integer.toHexString(digits[i]);
				sbResult.append ("\\u" + tmp.substring(tmp.length() - 4).toUpperCase());
			}
		}// end for over bytes
		
		return sbResult.toString();
		
	} // end native2ascii
	
	/**
	 *  
	 * @param s
	 * @return	the escape sequences replaced by the chars; errors as junk unchanged
	 */
	public static String ascii2native(String s){
		if (s == null || s.length() == 0) return "";
		StringBuffer sbResult= new StringBuffer();
		
		StringCharacterIterator sci = new StringCharacterIterator (s);
		for( char ch = sci.first(); ch != CharacterIterator.DONE; ch = sci.next( ) ){
			//just append ordinary chars
			if (ch != '\\') {
				sbResult.append(ch);
				continue;
			}
		
			
			//is a backslash -- maybe an escape -- check the next char
			else {
				
				char next = sci.next();
				//match char to appropriate escape sequence
				switch ( next )
				{
					case 'u':
					case 'U':  //uppercase U is accepted as well
					{
						// is there room for the following 4 digits?
						StringBuffer hex = new StringBuffer();
						hex.append(next);
						int u = 0;
						// Exactly four hex digits are read. A bad digit leaves u at -1, the text
						// read so far is added as it is, and that digit is consumed.
						for (int j = 0; j < 4; j++)
						{
							next = sci.next();
							if (next == sci.DONE ) {
								//incomplete \ uxxx sequence; append as junk
								sbResult.append(ch); 
								sbResult.append(hex.toString());
								return sbResult.toString();
							}
							
							hex.append(next);
							
							int i = Character.digit( next, 16 );
							if ( i == -1 )
							{
								sbResult.append(ch); sbResult.append(hex.toString());
								u =-1;
								break;
							}
							u = u*16 + i;
						} // end for j
						// u is at most 0xFFFF after four digits, so this branch never runs.
						if(u > 0xFFFF){ //append pair of surrogates
							char lowSurrogate = (char) ( u - (u & 0xfc00) + 0xdc00);
							char highSurrogate = (char) ((u>>10)+0xd800);
							sbResult.append(highSurrogate);
							sbResult.append(lowSurrogate);
						}
						else if (u >= 0){
							// non-characters U+FFFE and U+FFFF get a REPLACEMENT CHAR in front
							char uScalar = (char) u;
							if ( uScalar == 0xfffe || uScalar == 0xffff) 
								sbResult.append( (char) 0xfffd );
							sbResult.append( uScalar );
						}
						else //leave as junk
						{}
						break;
					}// end case 'u'
					// backslash at the very end of the string
					case CharacterIterator.DONE:
					{
						sbResult.append(ch);
						break;
					}
					// have two backslashes here; the loop just reads an unescaped '\' at start
					case '\\':
					default:
					{
						// interpreting unknown escapes....
						sbResult.append(ch);
						sbResult.append(next);
						break;
					} 
				}; // end switch
			} // end else bs 
		
		} // finish iterating the chars

		return sbResult.toString();
	}// end ascii2native
	
	/** Replace every non-ASCII char by an XML hex character reference (&#xhhhh;).
	 * A surrogate pair is written as one reference to its code point.
	 * @param toBeFiltered
	 * @return
	 */
	public static String XmlNumericEncode(String toBeFiltered) {
		
		StringCharacterIterator sci = new StringCharacterIterator (toBeFiltered);
		StringBuffer sb = new StringBuffer();
		for( char ch = sci.first(); ch != CharacterIterator.DONE; ch = sci.next( ) ){
				//just append ordinary chars
			
				if (ch < 0x80  ) {
					sb.append(ch);
					continue;
				}
			
				sb.append("&#x");
				int cp = ch;
				char next = sci.next();
				if (Character.isSurrogatePair(ch, next)) cp = Character.toCodePoint(ch, next);
				else sci.previous();
				// Adding 0x10000 and dropping the first digit gives exactly four hex digits: 0xE9
				// becomes "10e9", then "00e9".
				sb.append( cp > 0xffff ? Integer.toHexString(cp) : Integer.toHexString(0x10000+cp).substring(1) );
				sb.append(";");	
		}//end for chars

		return sb.toString();
	}//end XmlNumericEncode
	
	/** Replace XML hex character references (&#xhhhh;) by the chars they stand for.
	 * Other '&...;' sequences are copied unchanged.
	 * @param toBeTransformed
	 * @return
	 */
	public static String XmlNumericDecode(String toBeTransformed ) {
		
		StringBuffer sbResult = new StringBuffer();
		// must be 'fencepost' case covered, because mybe these 3 chars at end: "abc"
		int curr = 0;
		int len = toBeTransformed.length();
		// skip forward 
		while(curr < (len-3) ) {// at least '&#x' plus one char
			int a = toBeTransformed.indexOf('&', curr);
			if( a < 0 ) break; //no more chars til end
			int s = toBeTransformed.indexOf(';',a);
			//do we have the & but no close; then nothing to substitute
			if ( s < 0 || s < (a+3) ) {
				break;
			}//end if		
			//must have &#x
			if (toBeTransformed.charAt(a+1)!='#' || toBeTransformed.charAt(a+2)!='x' ) {
				// A non-numeric entity such as "&amp;" is copied up to and including its ';'.
				sbResult.append( toBeTransformed.substring( curr, s+1 ) );
				curr = s+1;
				continue;
			}
			
			//----------------Start of step-----------------
			try {
				DEBUG.println("eU: xmldecode: " + "subst = "+ toBeTransformed.substring( (a+3), s ));
				int i = Integer.parseInt(	
										toBeTransformed.substring( (a+3), s ) ,16 );
										
				// Values up to 0xFFFF become one char; larger ones a surrogate pair.
				if( i <= 0x0ffff ) {
					if (curr < a )sbResult.append( toBeTransformed.substring( curr, a ) );
					DEBUG.println("eU: xmldecode: " + "wrote = "+( (char) i  & 0xffff));
					sbResult.append( (char) (i & 0xffff) );
				}
				else {
					//-----------------Special mode----------------
					if (curr < a ) sbResult.append( toBeTransformed.substring( curr, a ) );				
					// append the surrogate pair
					int high = 0xd800 + (( 0x00FF0000 & i)-1<<6) + ( i  >> 10) ;
					int low = 0xdc00 + ( i & ~0xFC00);
					sbResult.append((char) high );
					sbResult.append( (char) low ) ;
				}
			}
			catch (NumberFormatException nfe) {
					// A hex part that cannot be parsed is copied with the text before it and its
					// ';'.
					sbResult.append( toBeTransformed.substring( curr, s+1 ) );
			}//end catch number error
			
			curr = s+1;
			continue; //-----------------end of step-------------
			
		}// end while curr < len
		sbResult.append(toBeTransformed.substring( curr, len ));
		return sbResult.toString();
	} // end XmlNumericDecode; 
	
	
	/**
     * apply pseudo translation steps: apply substitutions lists
     * @param str
     * @return
     */
    public static String pseudoTranslate(String str, boolean replaceTestLetter, boolean replaceTestNumber) {
    	if (str ==null) return null;
    	boolean inFormat= false;
    	StringBuffer sb = new StringBuffer();

    	//assume a rather small format string, at least in test cases
    	if (str.length() > 0) {
    		
    		// first check the Latin letters
    		if (replaceTestLetter==true) {
    			
    			StringCharacterIterator sci = new StringCharacterIterator (str);
   			
       			for( char ch = sci.first(); ch != CharacterIterator.DONE; ch = sci.next( ) ){
    			
    				//skip chars within a format string, like {0}
    				if (inFormat == true && ch != '}')
    				{
    					DEBUG.print("encodingUtils: pseudoTranslate: inFormat:" + ch);
    					sb.append(ch);
    					continue;
    				}
		    		switch (ch) {
		    	
		    			case 'a' : act++; 
		    				if (act>=arep.length ) act=0; 
		    				sb.append( arep[act] );
		    				break;
		    			case 'A' : act++;
		    				if (act>=Arep.length ) act=0; 
		    				sb.append( Arep[act] );
		    				break;
		    			case 'i' : ict++;
		    				if (ict>=irep.length ) ict=0;
		    				sb.append( irep[ict] );
		    				break;
		    			case 'I' : ict++;
		    				if (ict>=Irep.length ) ict=0;
		    				sb.append( Irep[ict] );
		    				break;
		    			case 'e' : ect++;
		    				if (ect>=erep.length ) ect=0;
		    				sb.append( erep[ect] );
		    				break;
		    			case 'E' : ect++;
		    				if (ect>=Erep.length ) ect=0;
		    				sb.append( Erep[ect] );
		    				break;
		    			case 'o' : oct++;
		    				if (oct>=orep.length ) oct=0;
		    				sb.append( orep[oct] );
		    				break;
		    			case 'O' : oct++;
		    				if (oct>=Orep.length ) oct=0;
		    				sb.append( Orep[oct] );
		    				break;
		    			case 'u' : uct++;
		    				if (uct>=urep.length ) uct=0;
		    				sb.append( urep[uct] );
		    				break;
		    			case 'U' : uct++;
		    				if (uct>=Urep.length ) uct=0;
		    				sb.append( Urep[uct] );
		    				break;
		    				
		    			case 'y' : yct++;
		    				if (yct>=yrep.length ) yct=0;
		    				sb.append( yrep[yct] );
		    				break;
		    				
		    			case 'c' : sb.append( '\u00e7' );
		    				break;
		    			case 'C' : sb.append( '\u00c7' );
		    				break;
		    				
		    			case 'd' : sb.append( '\u00fe' );
		    				break;
		    			case 'D' : sb.append( '\u00d0' );
		    				break;
		    				
		    			case 'n' :  sb.append( '\u00f1' );
		    				break;
		    			case 'N' :  sb.append( '\u00d1' );
		    				break;
		    				
		    			case 'Y' :  sb.append( '\u00dd' );
		    				break;
		    			case '$' :  sb.append( '\u20ac' );
	    					break;
	    					
		    			case '{' :  sb.append(ch); inFormat = true;
		    				break;
		    				
		    			case '}' :  sb.append(ch);
		    				inFormat= false;
    						break;
    				
		    			default:
		    				sb.append(ch);
		    		} // end switch one 'letter' char
       			} // end for chars in string
	    		if (sb.charAt(0)=='"')
	    		{
	    			sb.insert(1,'\u20ac');
	    		}
    		} // end if test the letters
    		
    		//now check the digits
    		if (replaceTestNumber==true) {
    			// With both flags on, this pass works on the output of the letter pass.
    			StringCharacterIterator sci = new StringCharacterIterator (replaceTestLetter ? sb.toString() : str);
    			sb = new StringBuffer();
    			inFormat=false;

    			for( char ch = sci.first(); ch != CharacterIterator.DONE; ch = sci.next( ) ) {
    			
    				// The ranges 0x30-0x5A and 0x61-0x7D take in digits, upper and lower case
    				// letters and '{', '|' and '}'. The third test adds nothing more.
    				if ( (  ch >= (char)0x30 && ch <= (char)0x5A  ) || 
    						(ch >= 0x61  && ch <=0x7d ) ||
    						( ch>= 0x30 && ch<=0x39 ))
    				{
    					if (inFormat == true && ch != '}')
    					{
    						DEBUG.print("*");
    						sb.append(ch);
    						continue;
    					}
    					if (inFormat == true && ch == '}')
    					{
    						DEBUG.print("}");
    						sb.append(ch);
    						inFormat= false;
    						continue;
    					}
    					if ( ch == '{' ) 
    					{
    						DEBUG.print("{");
    						sb.append(ch);
    						inFormat= true;
    						continue;
    					}
    					DEBUG.print(".");
    					// 0xFEE0 moves ASCII to its fullwidth form: '1' (0x31) becomes U+FF11.
    					sb.append((char)(ch+0xfee0));
    					continue;					
    					
    				}
    				//else
    				DEBUG.print("x");
    				sb.append(ch);
    				
    			}// end for chars
    			DEBUG.println("[eol]");
    		} //end if replaceTestNumber
    		// With neither pass asked for, the text comes back as it is.
    		return replaceTestLetter || replaceTestNumber ? sb.toString() : str;
    	}//end if str.length() >0
	  	//handle case of string of length zero by returning the string
    	return str;
    } // end pseudoTranslate
    
    /**
     * get all available character set names
     * @return Object[]
     */
    public static  Object [] getAvailableCharsets(){
    	Vector<String> setNames = new Vector<String>();
    	//name of character set as string 
    	Set<String> charsets = Charset.availableCharsets().keySet();
    	for (String c: charsets){
    		setNames.add(c);
    	}
    	return setNames.toArray();
    } // end getAvailableCharsets
    
} // end class encodingUtils



// end encodingUtils
