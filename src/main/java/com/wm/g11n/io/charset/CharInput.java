package com.wm.g11n.io.charset;

import com.wm.g11n.ui.DEBUG;

import java.nio.BufferUnderflowException;
import java.nio.CharBuffer;
import java.nio.charset.MalformedInputException;

public class CharInput  {

	/*
	 * Saving and restoring positions is used to revert incomplete 
	 * character sequences (such as surrogate pairs) to the point of
	 * fault.
	 *   
	 * To save a position call "savePosition". Once the position is 
	 * saved any characters read from the Char Buffer
	 * will be recorded.
	 * 
	 * To restore current position to last saved point call 
	 * "restorePosition", which returns the number of characters saved since
	 * the last saved point. Once position is restored, the saved characters
	 * will be read again, but saves should only be called after source characters are
	 * consumed - re-saving incorrect input points will lead to corrupted
	 * data!  
	 * 
	 * Saving and restoring creates a temporary character buffer used only
	 * for restoring positions. It can be removed by calling reset. Its size
	 * is reused and increases as needed by the working algorithm. 
	 */
	 protected boolean m_SaveRestoreEnabled = false;
	 /**
	  * Saved characters are replayed from this buffer.
	  */
	 protected CharBuffer m_SaveRestoreBuffer = null;
	 protected boolean m_bRestoreMode = false;
	 protected int m_iSavedChars = 0;
	 protected int m_iRestoredChars = 0;
	 protected CharInputInternal m_dataSource = null;
	 boolean m_isEndofInput = true;

	// Internal interface for several types of Char Sources
	  protected interface CharInputInternal  {
		 public int remaining();
		 public char getNextCharImpl() throws BufferUnderflowException;
	 }
// end  Internal Input Buffer interface
	 
	protected class CharInputCharBuffer implements CharInputInternal {
		protected CharBuffer m_CharBuffer;

		public CharInputCharBuffer(CharBuffer cbuffer) {
			m_CharBuffer = cbuffer;
		}

		public char getNextCharImpl() throws BufferUnderflowException {	
			return m_CharBuffer.get();
		}
		
		public int remaining() {
			return m_CharBuffer.remaining(); 
		}
	}
	
	// TODO: currently there are no Character Stream implementations

	public void setInput(CharBuffer charb, boolean end) {
		m_dataSource = new CharInputCharBuffer(charb);
		m_isEndofInput = end;
	}
		
	
	public char getNextChar16() throws BufferUnderflowException {
		
		char cReturned;

		// If we are reading a saved window of characters return it
		if (m_bRestoreMode)
			if (m_iRestoredChars < m_iSavedChars) {
				cReturned = m_SaveRestoreBuffer.get();
				m_iRestoredChars++;
				return cReturned;
			}
			else {
				// Putting down restore mode when done - next time will start from scratch
				m_bRestoreMode = false;
			}
		//If there no Input data to read throw Underrun Exception
		if (m_dataSource == null) {
				throw new BufferUnderflowException();
		}
			   
		cReturned = m_dataSource.getNextCharImpl();
		// A char is never negative, so this check never fires; exhaustion shows up as the
		// underflow thrown by CharBuffer.get.
		if (cReturned < 0) {
			   throw new BufferUnderflowException();
		}
		//If currently saving the whole input save the current char
		if (m_SaveRestoreEnabled) {
		   if (m_SaveRestoreBuffer.remaining() == 0) {
			   CharBuffer dummyBuffer = CharBuffer.allocate(m_SaveRestoreBuffer.capacity()*2);
			   m_SaveRestoreBuffer.flip();
			   dummyBuffer.put(m_SaveRestoreBuffer);
			   m_SaveRestoreBuffer = dummyBuffer;
		   }
		   m_SaveRestoreBuffer.put(cReturned);
		   m_iSavedChars++;
		}
		   return cReturned;
	}

	
	public int getNextChar32() throws BufferUnderflowException, MalformedInputException {
	
		int returnedChar = -1;
	    int first = -1;
	    char lowSurrog;
	   try{
		   // Saving is forced on so that a half-read surrogate pair can be rewound.
		   m_SaveRestoreEnabled = true;
		   if (m_SaveRestoreBuffer == null) {
				//default size of 16 chars should be OK
				m_SaveRestoreBuffer = CharBuffer.allocate(16);
		   }
		   // First character read
		   first = getNextChar16();
		   
		   if (first >= Character.MIN_HIGH_SURROGATE &&
			   first <= Character.MAX_HIGH_SURROGATE){
			   // Second character read
			   lowSurrog = getNextChar16();
			   if (lowSurrog >= Character.MIN_LOW_SURROGATE &&
					   lowSurrog <= Character.MAX_LOW_SURROGATE) {
				   // This combines the two surrogates into a code point. For example, D83D
				   // followed by DE00 gives 0x1F600.
				   returnedChar = ((first - Character.MIN_HIGH_SURROGATE) << 10) +
				   (lowSurrog - Character.MIN_LOW_SURROGATE) + 0x10000; 
			   } else {
				   	   // Step back so that both chars are read again: the lone high surrogate is
				   	   // the malformed char, and the second one is not part of it.
				   	   m_SaveRestoreBuffer.position(m_SaveRestoreBuffer.position()-2);
					   m_bRestoreMode = true;
					   m_iRestoredChars = m_iSavedChars-2;
					   DEBUG.println("CharInput: getNextChar32: lone surrogate return");
                       throw new MalformedInputException(1);
			   }
			} else if (first >= Character.MIN_LOW_SURROGATE &&
					first <= Character.MAX_LOW_SURROGATE) {
				// A low surrogate without a preceding high surrogate is malformed
					   m_SaveRestoreBuffer.position(m_SaveRestoreBuffer.position()-1);
		     		   m_bRestoreMode = true;
					   m_iRestoredChars = m_iSavedChars-1;
                       throw new MalformedInputException(1);
			} else {
				returnedChar = first;
			}
			return returnedChar;
	   }
	   catch (BufferUnderflowException ex) 
	   { 
		   // If the first character has been read but the input ended before
		   // the second one, the sequence is incomplete
		   if (first != -1) {
			   m_SaveRestoreBuffer.position(m_SaveRestoreBuffer.position()-1);
			   m_bRestoreMode = true;
			   m_iRestoredChars = m_iSavedChars-1;
		       // A trailing high surrogate is malformed only when no more input will come;
		       // otherwise the underflow is rethrown so the caller can retry with more data.
		       if (m_isEndofInput) {
		    	   throw new MalformedInputException(1);
		       }
		   }
		   throw ex;
	   } 
	}

	// Reads the next character without consuming it.
	// Returns 0xffff at end of input or on malformed input instead of
	// throwing an exception
	public int lookUpNextChar() throws BufferUnderflowException {
		
		int returnedChar;
		try {	
			savePosition();
			// The peek relies on this call's own save/restore; restorePosition then replays
			// everything read since savePosition.
			returnedChar = getNextChar32();
			restorePosition();
			return returnedChar;
		} catch(BufferUnderflowException ex) 
		{	
			restorePosition();
			if (isEndOfInput())
				return 0xffff;
			else 
				throw ex;
		}
		catch(Exception ex) {
			restorePosition();
			return 0xffff;	
		}
	}
	
	
	/*
	 * Just skip and endure wrong result
	 */
	public int skipNextChar32() {
		int returnedChar = -1;
	    int first = -1;
	    char lowSurrog;
	   try{
		   // First character read
		   first = getNextChar16();
		   
		   // The saved position is taken after the high surrogate is read, so a restore only puts
		   // back the second char.
		   if (first >= Character.MIN_HIGH_SURROGATE &&
			   first <= Character.MAX_HIGH_SURROGATE){
			   //save
			   savePosition();
			   // Second character read
			   lowSurrog = getNextChar16();
			   if (lowSurrog >= Character.MIN_LOW_SURROGATE &&
					   lowSurrog <= Character.MAX_LOW_SURROGATE) {
				   returnedChar = ((first - Character.MIN_HIGH_SURROGATE) << 10) +
				   (lowSurrog - Character.MIN_LOW_SURROGATE) + 0x10000; 
			   } else {
				   // not a low surrogate: put the second char back and return the first one
				   restorePosition();
				   returnedChar = first;
			   }
			} else {
				returnedChar = first;
			}
			return returnedChar;
	   }
	   catch (BufferUnderflowException ex) 
	   { 
		   // Nothing read at all: report end of input
		   if (first == -1) {
			   return 0xffff;
		   } 
		   // An unpaired high surrogate at the end of the buffer is returned as is.
		   return first;
	   }
	}
	
	
	public void savePosition() {
		/* Start saving the position */
		m_SaveRestoreEnabled = true;
		
		if (m_SaveRestoreBuffer == null) {
			//default size of 16 chars should be OK
			m_SaveRestoreBuffer = CharBuffer.allocate(16);
			m_iSavedChars = 0;
			m_iRestoredChars = 0;
		}
		else {
			/* Optimization for continuous restore/save over the same region 
			 * This sequence will happen when in multipaths (with backtracking) 
			 * and switching between paths: 
			 * s: save position
			 * d: startDecoding
			 * r: restore
			 * sdrsdrsdr  - unoptimized and good for single path case
			 * sdsdsdrrr   - optimized for multipaths - does not shift buffer after each restore
			 * The assumption here is that no more than one previous path 
			 * requires buffering.
			 */
			if (m_bRestoreMode && m_iSavedChars != m_iRestoredChars)  {
				/* Remove the elements at the start which were cut beyond save/restore point */    
				m_iSavedChars = m_iSavedChars - m_iRestoredChars;
				// Chars already replayed are discarded, and the unreplayed ones move to the front
				// for the next path.
				m_SaveRestoreBuffer.compact();
				m_SaveRestoreBuffer.clear();
				m_iRestoredChars = 0;
			}
			else {
				/* Create new Buffer  if previous size is over 256 !!!
				 * Reset the counts to 0
				 * Note that this approach assumes that latest restore positions are not referenced. 
				 */
				if (m_SaveRestoreBuffer.capacity() > 256) {
					m_SaveRestoreBuffer = CharBuffer.allocate(16);
				} else {
					m_SaveRestoreBuffer.clear();
				}
				m_iSavedChars = 0;
				m_iRestoredChars = 0;
			}
		}
	}
	
	
	/**
	 * Restore to previously saved position.
	 * @return Number of characters since last savePosition call
	 */
	public int restorePosition() {
		
		/* Only restore when saving is enabled */
		if (m_SaveRestoreEnabled)
			/* if there are no characters saved there is nothing to rewind */
			if (m_iSavedChars > 0) {
				m_bRestoreMode = true;
				m_SaveRestoreBuffer.rewind();
				m_iRestoredChars = 0;
			}
		
		return m_iSavedChars;

	}

	
	public int remaining()
	{
		// Unlike ByteInput, a null source counts as zero remaining.
		return (m_bRestoreMode?m_iSavedChars-m_iRestoredChars:0)+(m_dataSource != null?m_dataSource.remaining():0);
	}
	
	
	public boolean skipChars(int charCount)  
	{
		try {	
			if (charCount > 0)
				for (int i = 0; i < charCount; i++)	
					getNextChar16();
			return true; //No exception encountered
		}
		catch (BufferUnderflowException ex) { return false; }	
	}
	
	
	public boolean isEndOfInput() {
		// m_isEndofInput defaults to true, so an input that was never set reads as ended.
		return (remaining() == 0 && m_isEndofInput);
	}
	
	public void reset() {
		m_SaveRestoreEnabled = false;
		m_bRestoreMode = false;
		m_SaveRestoreBuffer = null;
		m_iSavedChars = 0;
		m_iRestoredChars = 0;
	}
	

	
}
