package com.wm.g11n.text.formatter;

/**
 * Default addressTransform, used by AddressFormatter to transform
 * address information input data.
 * 
 */
public class AddressTransform extends Transform 
{
	@Override
	public String getTransformedValue(String transformName, String transformValue)
	{
		String value = null;
		// Only this transform name is handled, compared without regard to case. Every other name
		// yields null.
		if ("getTerritoryName".equalsIgnoreCase(transformName))
		{
			try
			{
				value = getTerritoryName(transformValue);
			}
			catch (DAOException e)
			{
				// On a lookup failure the raw input is returned, so the output shows the code
				// instead of losing the field.
				value = transformValue;
			}
		}
		return value;
	}
	
	/**
	 * Returns null when the target territory equals the source territory. Otherwise it looks up
	 * the name in the source language; with no locale context the code itself comes back.
	 */
	private String getTerritoryName(String transformValue)
		throws DAOException
	{
		// No territory name is needed when the target and source territories match
		if (localeContext != null
				&& localeContext.getToTerritoryCode() != null
				&& localeContext.getToTerritoryCode().equals(localeContext.getFromTerritoryCode()))
		{
			return null;
		}
		return dao.getTerritoryName(transformValue, localeContext != null ? localeContext.getFromLanguageCode() : null);
	}
}
