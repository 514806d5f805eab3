/*
 * Keeps each char at most once in a StringBuffer, in the order added, so toString returns them in
 * that order; add appends only after contains finds no match with a linear indexOf scan.
 */
package com.wm.g11n.text;

/**
 * A set of characters; toString gives its characters in the order they were added.
 */
public class CharSet {
	private StringBuffer m_Chars = new StringBuffer();

	public CharSet(String chars) {
		addAll(chars);
	}

	public void add(Character ch) {
		if (!contains(ch.charValue())) m_Chars.append(ch.charValue());
	}

	public void addAll(String chars) {
		// A null string adds nothing, so new CharSet(null) gives an empty set.
		if (chars == null) return;
		for (int i = 0; i < chars.length(); i++) add(Character.valueOf(chars.charAt(i)));
	}

	public void clear() {
		m_Chars.setLength(0);
	}

	public boolean contains(char ch) {
		return m_Chars.indexOf(String.valueOf(ch)) >= 0;
	}

	public boolean containsAll(String chars) {
		for (int i = 0; i < chars.length(); i++)
			if (!contains(chars.charAt(i))) return false;
		return true;
	}

	public String toString() {
		return m_Chars.toString();
	}
}
