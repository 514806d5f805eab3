/*
 * Abstract contract for fetching style data: format layouts, entity attribute lists, per-locale
 * format codes, default settings, territory names and styles, each reporting failure as
 * DAOException. The five lookup tables are static, so every subclass and instance shares one set.
 */
package com.wm.g11n.text.formatter;

import java.util.Hashtable;
import java.util.Vector;

public abstract class DataAccessObject {

	//caches of looked-up results
	protected static Hashtable<Object, Object> _defaultSettingTable = new Hashtable<>();
	protected static Hashtable<Object, Object> _formatCodeTable = new Hashtable<>();
	protected static Hashtable<Object, Object> _formatLayoutTable = new Hashtable<>();
	protected static Hashtable<Object, Object> _layoutAttributeTable = new Hashtable<>();
	protected static Hashtable<Object, Object> _territoryNameTable = new Hashtable<>();

	//abstract method here to get the needed information
	public abstract Vector getFormatLayouts(String styleCode) throws DAOException;
	public abstract Vector getStyleEntityAttributes(String styleEntityCode) throws DAOException;
	public abstract String getStyleFormatCode(String styleCode, String locale, String formatArea) throws DAOException;
	public abstract DefaultSetting getDefaultSetting(
                                   String styleEntityCode) throws DAOException;
	/**
	 * AddressTransform passes the source language, which may be null, and falls back to the raw
	 * territory code when this throws DAOException.
	 */
	public abstract String getTerritoryName(String territoryCode, 
                                            String languageCode) throws DAOException;
	public abstract String getStyle(String styleCode) throws DAOException;
}
