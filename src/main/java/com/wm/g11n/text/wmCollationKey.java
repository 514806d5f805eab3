/*
 * Wraps a collation key from either ICU or java.text so callers can sort without knowing which
 * collator built it; each constructor sets at most one of the two fields.
 */
package com.wm.g11n.text;

import com.ibm.icu.text.CollationKey;

public class wmCollationKey
{
	CollationKey m_UCACollationKey = null;
	java.text.CollationKey m_JavaCollationKey = null;

	public wmCollationKey()
	{
	}

	public wmCollationKey(java.text.CollationKey k)
	{
		m_JavaCollationKey = k;
	}

	public wmCollationKey(CollationKey k)
	{
		m_UCACollationKey = k;
	}

	/**
	 * Compares only when both sides hold the same kind of key; mixed or empty keys compare as
	 * equal (0).
	 */
	public int compareTo(wmCollationKey target)
	{
		if ((m_UCACollationKey != null) && (target.m_UCACollationKey != null))
			return m_UCACollationKey.compareTo(target.m_UCACollationKey);
		if ((m_JavaCollationKey != null) && (target.m_JavaCollationKey != null))
			return m_JavaCollationKey.compareTo(target.m_JavaCollationKey);
		return 0;
	}

	/**
	 * Expects a raw ICU or java.text key, not a wmCollationKey; a failed cast returns -1.
	 */
	public int compareTo(Object o)
	{
		try
		{
			if (m_UCACollationKey != null)
				return m_UCACollationKey.compareTo((CollationKey) o);
			if (m_JavaCollationKey != null)
				return m_JavaCollationKey.compareTo((java.text.CollationKey) o);
			return 0;
		}
		catch (Exception e)
		{
			return -1;
		}
	}

	public boolean equals(wmCollationKey target)
	{
		if (m_UCACollationKey != null)
			return target != null && m_UCACollationKey.equals(target.m_UCACollationKey);
		if (m_JavaCollationKey != null)
			return target != null && m_JavaCollationKey.equals(target.m_JavaCollationKey);
		return false;
	}

	/**
	 * Compares the wrapped key to o directly, so o must be a raw key from the same library.
	 */
	public boolean equals(Object o)
	{
		if (m_UCACollationKey != null)
			return m_UCACollationKey.equals(o);
		if (m_JavaCollationKey != null)
			return m_JavaCollationKey.equals(o);
		return false;
	}
}
