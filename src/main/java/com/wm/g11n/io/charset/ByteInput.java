package com.wm.g11n.io.charset;

import java.io.IOException;
import java.io.InputStream;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

/**
 * ByteInput is used internally for decoding. Input can be set using:
 *  
 *  1) ByteBuffer
 *  2) InputStream
 *  
 *  ByteInput can handle end-of-input and work-in-progress conditions
 * 
 *
 */

public class ByteInput {

	/*
	 * Saving and restoring positions is used to revert incomplete 
	 * byte sequences in compound encodings like UTF-8 to the point of
	 * fault.
	 *   
	 * To save a position call "savePosition". Once the position is 
	 * saved any bytes read will be recorded.
	 * 
	 * To restore current position to last saved point call 
	 * "restorePosition", which returns the number of bytes saved since
	 * the last saved point. Once position is restored, the saved bytes will
	 * be read again, but saves should only be called after source bytes are
	 * consumed - re-saving incorrect input points will lead to corrupted
	 * data!  
	 * 
	 * Saving and restoring creates a temporary buffer used only
	 * for restoring positions. It can be removed by calling reset. Its size
	 * is reused and increases as needed by the working algorithm. 
	 */
	 private boolean m_SaveRestoreEnabled = false;
	 /**
	  * Each saved byte is held as an int in the range 0 to 255, so the -1 end marker can never be
	  * stored.
	  */
	 private IntBuffer m_SaveRestoreBuffer = null;
	 private boolean m_bRestoreMode = false;
	 private int m_iSavedBytes = 0;
	 private int m_iRestoredBytes = 0;
	 private ByteInputInternal m_dataSource = null;
	 private boolean m_isEndofInput;
	 
	 // Internal interface for several types of Byte Sources
	  protected interface ByteInputInternal  {

		 public int remaining();
		 public int getNextByteImpl() throws BufferUnderflowException;
	 }
	 
	protected class ByteInputByteBuffer implements ByteInputInternal {
		private ByteBuffer m_ByteBuffer;
		
		public ByteInputByteBuffer(ByteBuffer bBuffer) {
			m_ByteBuffer = bBuffer;
		}

		public int getNextByteImpl() throws BufferUnderflowException {
			
			byte bReturned;
			bReturned = m_ByteBuffer.get();
			if (bReturned >= 0)
				return bReturned;
			// The signed byte is mapped into 0 to 255. For example, a byte of -1 becomes 255.
			return 256+bReturned;
		}		

		public int remaining() {
			return m_ByteBuffer.remaining(); 
		}
	}

	protected class ByteInputStream implements ByteInputInternal {
		
		private InputStream m_InputStream;
		
		public ByteInputStream(InputStream inStream) {
			m_InputStream = inStream;
		}
		
		public int getNextByteImpl() throws BufferUnderflowException {
			try {
				// read returns -1 at end of stream, which getNextByte turns into an underflow.
				return m_InputStream.read();
			} catch (IOException e) {
				throw new BufferUnderflowException();
			}
		}
		
		public int remaining() {
			try {
				// available is only an estimate of what can be read without blocking, so remaining
				// and isEndOfInput rely on it for streams.
				return m_InputStream.available();
			} catch (IOException e) {
				return 0;
			}
		}
	}

	public void setInput(ByteBuffer charb, boolean end) {
		m_dataSource = new ByteInputByteBuffer(charb);
		m_isEndofInput = end;
	}

	public void setInput(InputStream is, boolean end) {
		m_dataSource = new ByteInputStream(is);
		m_isEndofInput = end;
	}
		
	public int getNextByte() throws BufferUnderflowException {
		
		int returnedValue = -1;
		// If we are reading a saved window of bytes return it
		if (m_bRestoreMode)
			if (m_iRestoredBytes < m_iSavedBytes) {
				// While restoring, saved bytes are replayed before any new byte is taken from the
				// source.
				returnedValue = m_SaveRestoreBuffer.get();
				m_iRestoredBytes++;
				return returnedValue;
			}
			else {
				// Putting down restore mode when done - next time will start from scratch
				m_bRestoreMode = false;
			}
		//If there no Input data to read throw Underrun Exception
		if (m_dataSource == null) {
				throw new BufferUnderflowException();
		}
			   
		returnedValue = m_dataSource.getNextByteImpl();
		if (returnedValue < 0) {
			   throw new BufferUnderflowException();
		}
		//If currently saving the whole input save the current byte
		if (m_SaveRestoreEnabled) {
		   // The save buffer doubles when full. For example, it grows from 16 to 32 on the
		   // seventeenth byte.
		   if (m_SaveRestoreBuffer.remaining() == 0) {
			   IntBuffer dummyBuffer = IntBuffer.allocate(m_SaveRestoreBuffer.capacity()*2);
			   m_SaveRestoreBuffer.flip();
			   dummyBuffer.put(m_SaveRestoreBuffer);
			   m_SaveRestoreBuffer = dummyBuffer;
		   }
		   m_SaveRestoreBuffer.put(returnedValue);
		   m_iSavedBytes++;
		}
		   return returnedValue;
	}

	
	public void savePosition() {
		/* Start saving the position */
		m_SaveRestoreEnabled = true;
		
		if (m_SaveRestoreBuffer == null) {
			//default size of 16 should be OK
			m_SaveRestoreBuffer = IntBuffer.allocate(16);
			m_iSavedBytes = 0;
			m_iRestoredBytes = 0;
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
			if (m_bRestoreMode && m_iSavedBytes != m_iRestoredBytes)  {
				/* Remove the elements at the start which were cut beyond save/restore point */    
				m_iSavedBytes = m_iSavedBytes - m_iRestoredBytes;
				// The bytes already replayed are dropped, and the unreplayed ones move to the
				// front. clear then lets later reads append after them.
				m_SaveRestoreBuffer.compact();
				m_SaveRestoreBuffer.clear();
				m_iRestoredBytes = 0;
			}
			else {
				/* Create new Buffer  if previous size is over 256 !!!
				 * Reset the counts to 0
				 * Note that this approach assumes that latest restore positions are not referenced. 
				 */
				if (m_SaveRestoreBuffer.capacity() > 256) {
					// A buffer that grew past 256 is replaced by a fresh 16-slot buffer so that a
					// large one is not kept alive.
					m_SaveRestoreBuffer = IntBuffer.allocate(16);
				} else {
					m_SaveRestoreBuffer.clear();
				}
				m_iSavedBytes = 0;
				m_iRestoredBytes = 0;
			}
		}
	}
	
	
	/**
	 * Restore to previously saved position.
	 * @return Number of bytes since last savePosition call
	 */
	public int restorePosition() {
		
		/* Only restore when saving is enabled */
		if (m_SaveRestoreEnabled)
			/* if there are no bytes saved there is nothing to rewind */
			if (m_iSavedBytes > 0) {
				m_bRestoreMode = true;
				// The buffer is rewound rather than flipped, so reads walk it from index 0 while
				// m_iSavedBytes limits how many are returned.
				m_SaveRestoreBuffer.rewind();
				m_iRestoredBytes = 0;
			}
		
		// The saved count is returned even when saving was never enabled.
		return m_iSavedBytes;

	}

	
	public int remaining()
	{
		// m_dataSource must already be set, or this throws a NullPointerException.
		return m_dataSource.remaining() +
		(m_bRestoreMode?m_iSavedBytes-m_iRestoredBytes:0);
	}
	
	
	public boolean skipBytes(int byteCount)  
	{
		try {	
			if (byteCount > 0)
				for (int i = 0; i < byteCount; i++)	
					getNextByte();
			return true; //No exception encountered
		}
		catch (BufferUnderflowException ex) { return false; }	
	}
	
	
	public boolean isEndOfInput() {
		// End of input is only reported when the caller marked the input as final and no bytes,
		// including replayed ones, remain.
		return m_isEndofInput && (remaining() == 0);
	}
	
	public void reset() {
		m_SaveRestoreBuffer = null;
		m_SaveRestoreEnabled = false;
		m_bRestoreMode = false;
		m_iSavedBytes = 0;
		m_iRestoredBytes = 0;
	}
	
}
