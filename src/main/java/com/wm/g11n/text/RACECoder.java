package com.wm.g11n.text;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;

/**
 * RACE coder. Labels made only of letters, digits and '-' stay as they are. Other labels become
 * the prefix plus Base32 of the compressed UTF-16 bytes.
 */
public class RACECoder extends ACECoder {

	private CharSet
	unencodeChars = new CharSet("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-");

    public final String prefix = "bq--";

	/** @return String, the display name of this coder */
	@Override
	public String getDisplayName() {
		return "RACE";
	}

		// encode method
		@Override
		public String encode(String label)
		throws ParseException {
		    // labels composed only of letter, digit, or hyphen characters
		    // are returned unencoded; all other labels are RACE encoded.
		    if( unencodeChars.containsAll(label))
				return label;
		    return prefix + Base32.encode( compress( label));
		}

		// decode method.
		@Override
		public String decode(String label)
		throws ParseException {
		 // Only labels with the prefix are decoded. Any other label is returned unchanged.
		 if (label.startsWith( prefix))
		     return decompress( Base32.decode( label.substring(prefix.length())));
		     // If a label lacks the prefix, returns label unaltered.
		  return label;
		}

		@Override
		public boolean coderHasJavaMode()
		{ return false; }

		@Override
		public String getUnencodedChars()
		{ return unencodeChars.toString();}

		@Override
		public void addUnencodedCharacter( Character ch)
		{ unencodeChars.add( ch); }

		@Override
		public void setUnencodedChars( String s)
		{ unencodeChars.clear(); unencodeChars.addAll( s); }

		// the following two methods are RACE compression and decompression
		private byte[] compress( String label)
		throws ParseException
		{  byte[] s = new byte[label.length()*2];
		   try{
			int i,p=0;
			char ch;

			for( i=0; i < label.length(); i ++){
				// split each character into its high and low byte
				ch = label.charAt(i);
				s[p++] = (byte) (ch >> 8); // shift right by 8 bits
				s[p++] = (byte) (ch & 0xff); //  zero out all but lowest 8 bits
			}
		   } catch( Exception ee){
		   	throw new ParseException(ee.toString(), 0);
		   }
		   // step 2 of compression
		   if ( s.length < 2) return null;
		   // a buffer for the compression results
		   ByteArrayOutputStream result;
		   result = new ByteArrayOutputStream( s.length - 2);

		  // This step provides us with our compressor-indicator field,
		  // which is going to be the leading byte array element.
		  int i, cindicator;
		  // cindicator starts as the first high byte and tracks the single nonzero high byte
		  // shared by all chars, read unsigned. It is set to -1 once two different ones appear.
		  cindicator = s[0] & 0xFF;
		  for ( i = 2; i < s.length; i += 2 ) {
		    if ( cindicator != (s[i] & 0xFF) && ( s[i] != 0x0 ) ) {
		      if ( cindicator != 0x0 ) {
		        cindicator = -1;
		        break;
		      }
		      cindicator = s[i] & 0xFF;
		    }
		  }
		  // A negative indicator writes 0xD8 followed by every byte, without compression.
		  if ( cindicator < 0 ) {
		    // no single high byte; write the 0xD8 marker followed by the uncompressed bytes
		    result.write( 0xD8 );
		    // now write the entire buffer to result
		    result.write(s, 0, s.length);
		  }
		  else if( cindicator >= 0xd8 && cindicator <= 0xdc)
		  	throw new ParseException("failed in compress step 4", 0);
		  else {
		    // successful dominant high byte, so write it in as
		    // the 1st compressor byte
		    result.write( cindicator );

		    // now send the data out
		    for ( i = 0; i < s.length; i += 2 ) {
		      if ( s[i] == 0x0 && s[i+1] == (byte) 0x99 ) {
		        throw new ParseException("failed in compress step 5", 0);
		      }
		      // A char with the shared high byte is written as its low byte alone. A low byte of
		      // 0xFF is written as 0xFF 0x99 so that it does not look like an escape.
		      if ( (s[i] & 0xFF) == cindicator && s[i+1] != (byte) 0xFF ) {
		        // write only the low byte
		        result.write( s[i+1] );
		      }
		      else if ( (s[i] & 0xFF) == cindicator && s[i+1] == (byte) 0xFF ) {
		        // a low byte of 0xFF is followed by 0x99
		        result.write( s[i+1] );
		        result.write( 0x99 );
		      }
		      else if ( s[i] == 0x0 ) {
		        // a zero high byte is written as 0xFF followed by the low byte
		        result.write( 0xFF );
		        result.write( s[i+1] );
		      }
		    }
		  }
		  return result.toByteArray();
		}

		private String decompress( byte[] s)
		throws ParseException
		{  if( s.length == 1)
		   	throw new ParseException("failed in decompress step 1", 0);
		   ByteArrayOutputStream result;
		   result = new ByteArrayOutputStream( s.length );
		   int i,ch1, cindicator;
		   cindicator = s[0];
		   // A 0xD8 header means the bytes are uncompressed UTF-16BE. Input that could have been
		   // compressed is rejected.
		   if(cindicator == (byte) 0xD8 ){
		   	  // put the entire array, except header, into the result
			  result.write( s, 1, s.length-1 );
			  byte[] tst;
			  tst = result.toByteArray();
			  // check for validity: the bytes must not share a single high byte
			  if( tst.length %2 != 0)
			  	throw new ParseException("failed in decompress step 9", 0);
			  int scOK =  tst[0];
			  for ( i = 2; i < tst.length; i += 2 ) {
			    // the byte data type in Java is signed, so 0xFF has a numeric value of -1.
			    if ( scOK != tst[i] && ( tst[i] != 0x0 ) ) {
			      if ( scOK != 0x0 ) {
			        scOK = -1;
			        break;
			      }
			      scOK = tst[i];
			    }
			  }
			  if ( scOK >= 0 ) {
			    throw new ParseException("failed in decompress step 10", 0);
			  }
			  try{
			   return( new String( result.toByteArray(), "UnicodeBig"));
				} catch( Exception ee){
				  throw new ParseException(ee.toString(), 0);
				}
		   }
		   // otherwise, the first byte is the common high byte
		  for ( i = 1; i < s.length; i++ ) {
		        ch1 = s[i];
		        if(ch1 != (byte) 0xFF){
		        	// With a zero indicator, a bare 0x99 is rejected, because 0x99 only appears
		        	// after 0xFF.
		        	if(ch1 == (byte) 0x99 && cindicator == 0x00)
		        		throw new ParseException("failed in decompress step 3", 0);
		        	result.write( cindicator );
		        	result.write( ch1 );
		        } else {
		          // reached the end of the input after a 0xFF marker
		          if ( i+1 == s.length )
		            throw new ParseException("failed in decompress step 5", 0);
		          // read one more byte
		          ch1 = s[++i];
		          // 0xFF 0x99 decodes to the shared high byte followed by 0xFF. 0xFF followed by
		          // any other byte x decodes to 0x00 followed by x.
		          if ( ch1 == (byte) 0x99 ) {
		            // 0xFF 0x99 stands for a low byte of 0xFF
		            result.write( cindicator );
		            result.write( 0xFF );
		          }
		          else {
		            // 0xFF followed by a low byte stands for a zero high byte
		            result.write( 0x0 );
		            result.write(ch1);
		          }
		        }
		  }// end of for
		  byte[] tst;
		  tst = result.toByteArray();
		  if( tst.length %2 != 0)
		  	throw new ParseException("failed in decompress step 11", 0);
		   try{
		   // The rebuilt pairs are decoded as big-endian UTF-16.
		   return new String( result.toByteArray(), "UnicodeBig");
		} catch( Exception ee){
		  throw new ParseException(ee.toString(), 0);
		}
	}
}
