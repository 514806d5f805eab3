/*
 * A first-in first-out queue of chars kept in one CharBuffer, whose position is the count of
 * queued chars: adds write at the position, and pops read index 0, then shift the rest down.
 */
package com.wm.g11n.io.charset;

import java.nio.BufferUnderflowException;
import java.nio.CharBuffer;

public class CharacterPipeline {
    // Internal character buffer
    protected CharBuffer pipeline;
	
	public CharacterPipeline() {
		// 256 size seems large enough maybe even 128 is enough
		pipeline = CharBuffer.allocate(256);
	}
	
	public CharacterPipeline(int capacity) {
		if (capacity > 0)
			pipeline = CharBuffer.allocate(capacity);
		else
			throw new IllegalArgumentException();
	}
	
	
	public void addToPipeline(char s) {
		pipeline.put(s);
	}
	
	public void addToPipeline(String s) {
		pipeline.put(s);
	}
	
	public char popPipeline() {
		try {
			// The count is kept because compact moves the position to capacity minus one, so it is
			// set back to the old count minus one; with "abc" queued, 'a' is returned and "bc"
			// remains with position 2.
			int position = pipeline.position();
			pipeline.rewind();
			// return 0 if underflow
			char returnChar = pipeline.get();
			pipeline.compact();
			if (position > 1)
				pipeline.position(position-1);
			else
				pipeline.position(0);
			return returnChar;
		} catch (BufferUnderflowException e) {
			return 0;
		}

	}
	
	
	public char peekPipeline() {
		try {
			int position = pipeline.position();
			pipeline.rewind();
			char returnChar = pipeline.get();
			// Putting the old position back leaves the queue unchanged.
			pipeline.position(position);
			return returnChar;
		} catch (BufferUnderflowException e) {
			return 0;
		}
	}
	
	
	public int remaining() {
		return pipeline.position();
	}
	
	public boolean pipelineNotEmpty() {
		return pipeline.position() > 0;
	}

	public String toString() {
		return pipeline.toString();
	}
	
	public void clear() {
		// The new buffer always has 256 slots, whatever capacity the constructor was given.
		pipeline = CharBuffer.allocate(256);
	}
}
