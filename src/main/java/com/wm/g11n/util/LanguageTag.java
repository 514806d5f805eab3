package com.wm.g11n.util;

import com.wm.g11n.util.data.Subtag;
import com.wm.g11n.util.data.SubtagCanonalizeComparator;
import com.wm.g11n.util.data.SubtagGrandfathered;
import com.wm.g11n.util.data.SubtagLang;
import com.wm.g11n.util.data.SubtagParseResult;
import com.wm.g11n.util.data.SubtagPrivateUse;
import com.wm.g11n.util.data.SubtagRegion;
import com.wm.g11n.util.data.SubtagScript;
import com.wm.g11n.util.data.SubtagVariant;

import java.text.ParseException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/**
 * An RFC 4646 language tag as the list of its subtags, parsed through the Subtag chain of
 * util.data.
 */
public class LanguageTag {
	protected Vector<Subtag> m_Subtags = new Vector<Subtag>();

	public LanguageTag() {
	}

	/**
	 * Parses the tag. Each subtag that the chain takes must be valid; input that no subtag takes,
	 * or that a subtag consumes but refuses (a repeated extension singleton), is an error too.
	 * @throws ParseException at the offset of the first subtag that is invalid or not taken
	 */
	public LanguageTag(String tag) throws ParseException {
		// The chain starts at the first subtag; each parse result names the subtag that gets the
		// rest of the input.
		Subtag subtag = Subtag.getFirstSubtag();
		String rest = tag;
		// Stops when the chain has no next subtag or all input is consumed, so an empty tag yields
		// no subtags.
		while (subtag != null && rest != null && rest.length() > 0) {
			SubtagParseResult result = subtag.parse(rest);
			// A value that was found but is invalid fails here, at the offset where that subtag's
			// input began.
			if (result.getValueFound()) {
				if (!subtag.isValid())
					throw new ParseException(tag + ": " + subtag.getReason(), tag.length() - rest.length());
				addSubtag(subtag);
			} else if (subtag.getReason() != null && !rest.equals(result.getRemaining()))
				throw new ParseException(tag + ": " + subtag.getReason(), tag.length() - rest.length());
			// When no value was found and the input was not consumed, the same text goes on to the
			// next subtag in the chain.
			rest = result.getRemaining();
			subtag = result.getNextSubtag();
		}
		// Leftover input means no subtag took it. The offset points at it: "en-!!" with "!!" left
		// gives 5 - 2 = 3.
		if (rest != null && rest.length() > 0)
			throw new ParseException(tag, tag.length() - rest.length());
	}

	public iContext toIContext() {
		return LanguageTagConverter.LanguageTagToIContext(this);
	}

	public static LanguageTag fromIContext(iContext ctx) {
		return LanguageTagConverter.iContextToLanguageTag(ctx);
	}

	public void addSubtag(Subtag subtag) {
		m_Subtags.add(subtag);
	}

	/**
	 * Adds one subtag to the private-use part ("x-..."), starting that part if needed.
	 */
	public void addToPrivateUse(String value) {
		// Only the first private-use subtag is ever used, so later values join it rather than
		// starting a second "x" part.
		SubtagPrivateUse privateUse = (SubtagPrivateUse) find(SubtagPrivateUse.class);
		if (privateUse == null) {
			privateUse = new SubtagPrivateUse();
			addSubtag(privateUse);
		}
		privateUse.addPrivateSubtag(value);
	}

	private Subtag find(Class type) {
		for (Subtag subtag : m_Subtags)
			if (type.isInstance(subtag)) return subtag;
		return null;
	}

	private String getValue(Class type) {
		Subtag subtag = find(type);
		// A missing subtag reads as "", never null.
		return (subtag == null) ? "" : subtag.getValue();
	}

	public boolean isGrandfathered() {
		return find(SubtagGrandfathered.class) != null;
	}

	public String getGrandFathered() {
		return getValue(SubtagGrandfathered.class);
	}

	public String getLanguage() {
		return getValue(SubtagLang.class);
	}

	public String getScript() {
		return getValue(SubtagScript.class);
	}

	public String getRegion() {
		return getValue(SubtagRegion.class);
	}

	public Vector getVariants() {
		Vector<Subtag> variants = new Vector<Subtag>();
		for (Subtag subtag : m_Subtags)
			if (subtag instanceof SubtagVariant) variants.add(subtag);
		return variants;
	}

	/**
	 * The private-use subtags without the "x", or null when there are none.
	 */
	public Enumeration getPrivateSubtags() {
		SubtagPrivateUse privateUse = (SubtagPrivateUse) find(SubtagPrivateUse.class);
		return (privateUse == null) ? null : privateUse.getValues();
	}

	/**
	 * The canonical subtags in canonical order, joined by "-".
	 */
	public String toString() {
		// Sorts a copy, so m_Subtags keeps the order in which subtags were added.
		Vector<Subtag> sorted = new Vector<Subtag>(m_Subtags);
		Collections.sort(sorted, new SubtagCanonalizeComparator());
		StringBuffer buffer = new StringBuffer();
		for (Subtag subtag : sorted)
			buffer.append(subtag.getCanonicalValue(true));
		String result = buffer.toString();
		// Only one leading "-" is dropped; the separators between subtags come from
		// getCanonicalValue.
		return result.startsWith("-") ? result.substring(1) : result;
	}
}
