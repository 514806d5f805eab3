/*
 * Splits text into lines no wider than a pixel width, measuring with AWT FontMetrics and finding
 * break points with a line BreakIterator for the current locale. breakString grows each line
 * across break opportunities and emits it at the last one that fit, falling back to a
 * character-by-character cut when even the first opportunity is too wide.
 */
package com.wm.g11n.text;

import com.wm.g11n.ui.DEBUG;

import java.awt.FontMetrics;
import java.text.BreakIterator;
import java.util.Locale;
import java.util.Vector;

public class WordWrapper
{

	protected static final boolean debug = false;
	private Locale locale;
	private FontMetrics fm;
	private BreakIterator breakIterator;

	public WordWrapper(FontMetrics fm)
	{
		this(fm, Locale.getDefault());
	}

	public WordWrapper(FontMetrics fm, Locale l)
	{
		if (fm == null)
			throw new IllegalArgumentException();
		if (l == null)
			l = new Locale("", "");
		this.fm = fm;
		locale = (Locale) l.clone();
		breakIterator = BreakIterator.getLineInstance(locale);
	}

	public Locale getLocale()
	{
		return locale;
	}

	public void setLocale(Locale l)
	{
		if (l == null)
			l = Locale.getDefault();
		locale = (Locale) l.clone();
		breakIterator = BreakIterator.getLineInstance(locale);
	}

	public FontMetrics getFontMetrics()
	{
		return fm;
	}

	public void setFontMetrics(FontMetrics newfm)
	{
		if (newfm == null)
			throw new IllegalArgumentException();
		fm = newfm;
	}

	public Vector<String> breakString(String text, int maxWidth)
	{
		Vector<String> lines = new Vector<String> ();
		if (maxWidth < 0)
			throw new IllegalArgumentException();
		if (text == null)
			return null;
		if ((text.length() == 0) || (maxWidth == 0))
		{
			lines.add (text);
			return lines;
		}
		// Strictly narrower text is returned whole; text exactly maxWidth wide goes through the
		// breaking path.
		if (fm.stringWidth(text) < maxWidth)
		{
			lines.add (text);
			return lines;
		}
		else
		{
			breakIterator.setText(text);
			int startCharBound = breakIterator.first();
			int endCharBound = breakIterator.next();
			int lastEndCharBound = startCharBound;
			int lastStartCharBound = startCharBound;
			// After a line is emitted, endCharBound is not advanced, so the same boundary is
			// measured again from the new line start.
			while (endCharBound != -1)
			{
				String currentString = text.substring(startCharBound, endCharBound);
				int width = fm.stringWidth(currentString);
				if (width > maxWidth)
				{
					// no break opportunity fits: cut the line character by character
					if (lastEndCharBound == lastStartCharBound)
					{
						width = -1;
						int count = lastStartCharBound;
						// Grows one character at a time until the width reaches maxWidth; with
						// 10-pixel characters and maxWidth 25, count stops at 3 with width 30, and
						// the step below backs it to 2.
						for (; ((count <= text.length()) && (width < maxWidth)); count++, width = fm.stringWidth(text.substring(startCharBound, count)))
							;
						// The character that passes the width starts the next line; a line keeps at
						// least one character.
						if (width > maxWidth && count - 1 > startCharBound)
							count--;
						lastEndCharBound = count;
					}
					lines.add(text.substring(startCharBound, lastEndCharBound));
					DEBUG.println("adding(3) " + text.substring(startCharBound, lastEndCharBound));
					lastStartCharBound = lastEndCharBound;
					startCharBound = lastEndCharBound;
				}
				else
				{
					lastEndCharBound = endCharBound;
					endCharBound = breakIterator.next();
				}
			}
			// Whatever remains after the last emitted line fits, so it becomes the final line.
			lines.add (text.substring(startCharBound));
			return lines;
		}
	}
}
