/*
 * Holds the reference language and territory, which default to EN and US, plus a default style
 * name that stays null until setDefaultStyle is called.
 */
package com.wm.g11n.text.formatter;

public class DefaultSetting 
{
	private String _defaultStyle;
	private String _referenceLang = "EN";
	private String _referenceTerr = "US";

	public DefaultSetting() { }

	public final String getDefaultStyle() { return _defaultStyle; }

	public final String getReferenceLang() { return _referenceLang; }

	public final String getReferenceTerr() { return _referenceTerr; }

	public void setReferenceTerr(String referenceTerr)
	{
		_referenceTerr = referenceTerr;
	}

	public void setReferenceLang(String referenceLang)
	{
		_referenceLang = referenceLang;
	}

	public void setDefaultStyle(String style)
	{
		_defaultStyle = style;
	}
}
