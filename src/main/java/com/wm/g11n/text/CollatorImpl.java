/*
 * Adapts an ICU collator to the java.text.Collator API. Comparison, equality, hashing and
 * collation keys all go to the wrapped ICU instance, which each constructor creates from a Locale.
 * The getJavaCollator methods instead return plain JDK collators that share nothing with the ICU
 * one or its settings.
 */
package com.wm.g11n.text;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.iContext;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Locale;

public class CollatorImpl extends Collator {

	private com.ibm.icu.text.Collator coll;

	public CollatorImpl() {
		this(Locale.getDefault());
	}
	
	public CollatorImpl(Locale loc) {
		DEBUG.println("CollatorImpl: constructor: "+loc);
    	coll = com.ibm.icu.text.Collator.getInstance(loc);
	}
	
	public CollatorImpl(Locale loc, int strength, int decomp) {
    	coll = com.ibm.icu.text.Collator.getInstance(loc);
	
		try {
    		// JDK IDENTICAL is 3, which in ICU means QUATERNARY, so it is mapped to ICU IDENTICAL.
    		// PRIMARY, SECONDARY and TERTIARY have the same values in both APIs and pass through
    		// unchanged, and a value ICU rejects falls back to IDENTICAL.
    		coll.setStrength(strength == Collator.IDENTICAL ? com.ibm.icu.text.Collator.IDENTICAL : strength);
    	} catch (IllegalArgumentException e) {
    		coll.setStrength(com.ibm.icu.text.Collator.IDENTICAL);
    	}
    	
		try {
			// ICU supports only no and canonical decomposition, so any other JDK mode,
			// FULL_DECOMPOSITION included, becomes canonical.
			coll.setDecomposition(decomp == Collator.NO_DECOMPOSITION ? com.ibm.icu.text.Collator.NO_DECOMPOSITION
					: com.ibm.icu.text.Collator.CANONICAL_DECOMPOSITION);
    	} catch (IllegalArgumentException e) {
    		coll.setDecomposition(com.ibm.icu.text.Collator.CANONICAL_DECOMPOSITION);
    	}
    }
	
	public Collator getJavaCollator() {
		return Collator.getInstance();
	}

	public Collator getJavaCollator(Locale loc) {
		return Collator.getInstance(loc);
	}
	
	public Collator getJavaCollator(String rfc3066) {
		iContext context = new iContext(rfc3066);
		Locale loc = context.getJavaLocale(true);
		return getJavaCollator(loc);
	}
	
	public com.ibm.icu.text.Collator getICUCollator() {
		return coll;
	}
	
	public int compare(String source, String target) {
		return coll.compare(source, target);
		
	}
	
	public boolean equals(String s1, String s2) {
		return coll.equals(s1, s2);
	}
	
	public boolean equals(Object obj) {
		return coll.equals(obj);
	}
	
	public int compare(Object source, Object target) {
		return coll.compare(source,target);
	}
		
	/**
	 * A java.text.CollationKey around the key of the ICU collator, so keys order as compare() does.
	 */
	private static class ICUCollationKey extends CollationKey {
		private com.ibm.icu.text.CollationKey m_Key;

		ICUCollationKey(String source, com.ibm.icu.text.CollationKey key) {
			super(source);
			m_Key = key;
		}

		public int compareTo(CollationKey target) {
			// The target must come from this class's getCollationKey; any other CollationKey fails
			// the cast.
			return m_Key.compareTo(((ICUCollationKey) target).m_Key);
		}

		public byte[] toByteArray() {
			return m_Key.toByteArray();
		}
	}

	public synchronized CollationKey getCollationKey(String source) {
		return new ICUCollationKey(source, coll.getCollationKey(source));
	}

	public synchronized com.ibm.icu.text.CollationKey getICUCollationKey(String source) {
		return coll.getCollationKey(source);
	}

	public int hashCode() {
		return coll.hashCode();
	}

}
