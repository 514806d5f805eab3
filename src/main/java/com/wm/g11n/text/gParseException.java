/*
 * Carries a parse error code, the input string and an offset, and turns them into a localized
 * message. The error code picks a reason key, and MessageFormat fills the bundle's msg pattern
 * with the reason text, the offset and the input.
 */
package com.wm.g11n.text;

import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class gParseException extends java.text.ParseException
{
	private int errorType;
	private String inputString;
	public final static int ILLEGAL_CHARACTER = 1;
	public final static int DECIMAL_SEPARATOR_ERROR = 2;
	public final static int GROUP_SEPARATOR_ERROR = 3;
	public final static int SIGN_ERROR = 4;
	public final static int EXPONENT_ERROR = 5;
	public final static int VALUE_OUT_OF_RANGE_ERROR = 6;
	public final static int ILLEGAL_INTEGER_ERROR = 7;
	public final static int NULL_VALUE_ERROR = 8;
	public final static int DATE_SEPARATOR_ERROR = 9;
	public final static int DATE_VALUE_ERROR = 10;
	public final static int SURROGATE_ERROR = 11;
	/**
	 * Highest code in the contiguous range starting at 1 that the constructor accepts; a new code
	 * needs this raised and a case added in getLocalizedMessage.
	 */
	protected final static int MAX_ERROR_VALUE = 11;

	public final static int INTERNAL_ERROR = 100;
	public final static int UNKNOWN_ERROR = -1;

	/**
	 * The input string is also the ParseException detail message. Codes 1 to 11, INTERNAL_ERROR
	 * and UNKNOWN_ERROR are kept; any other value, e.g. 0 or 12, becomes UNKNOWN_ERROR.
	 */
	public gParseException(int error, String s, int errorOffset)
	{
		super(s, errorOffset);
		inputString = s;
		if ((error > 0) && (error <= MAX_ERROR_VALUE))
			this.errorType = error;
		else
			if ((error == UNKNOWN_ERROR) || (error == INTERNAL_ERROR))
				this.errorType = error;
			else
				this.errorType = UNKNOWN_ERROR;
	}

	public int getErrorType()
	{
		return errorType;
	}

	/**
	 * Overridden so plain getMessage also returns the localized text for the default locale.
	 */
	public String getMessage()
	{
		return getLocalizedMessage(Locale.getDefault());
	}

	public String getLocalizedMessage()
	{
		return getLocalizedMessage(Locale.getDefault());
	}

	public String getLocalizedMessage(Locale l)
	{
		return getLocalizedMessage(new iContext(l));
	}

	public String getLocalizedMessage(iContext ictx)
	{
		ResourceBundle r = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.gParseExceptionMessages", ictx.getJavaLocale(true));

		// obtain message components
		String msgKey = "msg";
		String msg = r.getString( msgKey );
		String msgReason;
		switch (errorType)
		{
			case ILLEGAL_CHARACTER:
				msgReason = "illegal";
				break;
			case DECIMAL_SEPARATOR_ERROR:
				msgReason = "decimal";
				break;
			case GROUP_SEPARATOR_ERROR:
				msgReason = "group";
				break;
			case SIGN_ERROR:
				msgReason = "sign";
				break;
			case EXPONENT_ERROR:
				msgReason = "exponent";
				break;
			case VALUE_OUT_OF_RANGE_ERROR:
				msgReason = "range";
				break;
			case ILLEGAL_INTEGER_ERROR:
				msgReason = "integer";
				break;
			case NULL_VALUE_ERROR:
				msgReason = "null";
				break;
			case DATE_SEPARATOR_ERROR:
				msgReason = "date_separator";
				break;
			case DATE_VALUE_ERROR:
				msgReason = "date_value";
				break;
			case SURROGATE_ERROR:
				msgReason = "surrogate";
				break;
			case INTERNAL_ERROR:
				msgReason = "internal";
				break;
			case UNKNOWN_ERROR:
				msgReason = "unknown_error";
				break;
			// The constructor limits errorType to the cases above, so this only repeats
			// UNKNOWN_ERROR.
			default:
				msgReason = "unknown_error";
				break;
		}

		try
		{
			// Pattern arguments: 0 is the reason text, 1 the error offset, 2 the input string. If
			// the reason key is missing, the text falls back to the inherited detail message,
			// which is the input string.
			return MessageFormat.format(msg, r.getString(msgReason), new Integer(getErrorOffset()), inputString);
		}
		catch (MissingResourceException rex)
		{
			// fall back to the default ParseException implementation:
			return super.getMessage();
		}
	}

	public String getLocalizedMessage(String tag)
	{
		return getLocalizedMessage(new iContext(tag));
	}
}
