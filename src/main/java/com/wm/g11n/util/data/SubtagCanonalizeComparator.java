package com.wm.g11n.util.data;

import java.util.Comparator;

/**
 * Compares two subtags by their canonical order. 
 */
public class SubtagCanonalizeComparator implements Comparator {

	/**
	 * Compares two subtags by their order, ignoring case.
	 * 
	 * @param obj1 first subtag
	 * @param obj2 second subtag
	 * @return int 
	 */
	public int compare(Object obj1, Object obj2) {
		Subtag s1 = (Subtag)obj1;
		Subtag s2 = (Subtag)obj2;
		// Orders are two-digit strings, e.g. "05" < "20" < "60", so string order equals numeric
		// order. A null order throws.
		return(s1.getOrder().compareToIgnoreCase(s2.getOrder()));
	}
}
