package com.wm.g11n.text;

import java.text.ParseException;

/**
 * The superclass of the ASCII-compatible encoders of Unicode labels (Punycode, RACE, LACE, DUDE).
 * Characters of the unencoded set stay as they are; in Java mode a coder writes labels that are
 * Java identifiers, where it has such a mode.
 */
public abstract class ACECoder {
	protected boolean javaMode = false;

	public ACECoder() {
	}

	/**
	 * A new coder of the type; 100 gives a PunycodeCoder.
	 * @throws IllegalArgumentException for an unknown type
	 */
	public static ACECoder getInstance(int type) {
		// Each call gives a new coder, so settings such as javaMode are never shared; the message
		// of the exception is the type number.
		if (type == 100) return new PunycodeCoder();
		throw new IllegalArgumentException(String.valueOf(type));
	}

	public void setJavaMode(boolean mode) {
		// It only matters for a coder whose coderHasJavaMode is true.
		javaMode = mode;
	}

	public boolean getJavaMode() {
		return javaMode;
	}

	public abstract String getDisplayName();

	public abstract String encode(String label) throws ParseException;

	public abstract String decode(String label) throws ParseException;

	public abstract String getUnencodedChars();

	public abstract void addUnencodedCharacter(Character character);

	public abstract void setUnencodedChars(String chars);

	public abstract boolean coderHasJavaMode();
}
