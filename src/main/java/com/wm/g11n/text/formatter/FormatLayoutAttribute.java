package com.wm.g11n.text.formatter;

/**
 * This represents a Layout line to format a specific attribute
 * It could be extended to add more information, such as cached transformed
 * values etc..
 * 
 */
public class FormatLayoutAttribute
{
  /**
   * The int fields default to 0. The String fields, including the flags, default to null.
   */
  private int _blankLinesAfter;
  private int _blankLinesBefore;
  private String _attributeCode;
  private String _delimiterAfter;
  private String _delimiterBefore;
  private int _lineNumber;
  private int _position;
  private String _transformFuction;
  private String _upperCaseFlag;
  private String _useInitialFlag;
  private String _mandatoryFlag;

  /**
   * Constructor
   * 
   */
  protected FormatLayoutAttribute()
  {
  }

  //Accessor methods

  /**
   * Returns the attribute code
   * 
   * @return String the attributeCode
   */
  public final String getAttributeCode()
  {
    return _attributeCode;
  }

  /**
   * Returns the blank lines after 
   * 
   * @return int the number of blank lines after
   */
  public int getBlankLinesAfter()
  {
    return _blankLinesAfter;
  }
  
  /**
   * Returns the blank lines before
   * 
   * @return int the number of blank lines before
   */
  public int getBlankLinesBefore()
  {
    return _blankLinesBefore;
  }
  
  /**
   * Returns the delimiterAfter string.  NOTE: If this object does not describe a line
   * this string should be ignored.
   * 
   * @return String the delimiterAfter string or "" if there is no value
   */
  public String getDelimiterAfter()
  {
    // Never returns null, so callers can append the result directly.
    if (_delimiterAfter != null)
      return _delimiterAfter;
    return "";
  }

  /**
   * Returns the delimiterBefore string.  NOTE: If this object does not describe a line
   * this string should be ignored.
   * 
   * @return String the delimiterBefore string or alternatively, "" if no value was specified
   *          for "delimiter before"
   */
  public String getDelimiterBefore()
  {
    // An unset or null value comes back as "".
    if (_delimiterBefore != null)
      return _delimiterBefore;
    return "";
  }

  /**
   * Returns the line number.
   * 
   * @return int the line number
   */
  public int getLineNumber()
  {
    return _lineNumber;
  }
  
  /**
   * Returns the position.
   * 
   * @return int the position
   */
  public int getPosition()
  {
    return _position;
  }
  
  /**
   * Returns the transform function string.
   * 
   * @return String the transform function
   */
  public String getTransformFunction()
  {
    // Can be null when no transform was set. The name is passed as given, for example to
    // Transform.getTransformedValue.
    return _transformFuction;
  }
  
  /**
   * Returns the uppercase flag.
   * 
   * @return String the upper case flag
   */
  public String getUpperCaseFlag()
  {
    // The flag is a String, and its meaning is left to the caller. It returns null when unset.
    return _upperCaseFlag;
  }

  /**
   * Returns the use initial flag.
   * 
   * @return String the use initial flag
   */
  public String getUseInitialFlag()
  {
    return _useInitialFlag;
  }

  /**
   * Returns the mandatory flag.
   * 
   * @return String the mandatory flag
   */
  public String getMandatoryFlag()
  {
    return _mandatoryFlag;
  }

  // Mutator methods
  /**
   * Sets the attributeCode
   * 
   * @param code attribute code to set
   */
  public void setAttributeCode(String code)
  {
    _attributeCode = code;
  }
  
  /**
   * Sets the blank lines after value
   * 
   * @param number the number of blank lines after
   */
  public void setBlankLinesAfter(int number)
  {
    _blankLinesAfter = number;
  }

  /**
   * Sets the blank lines before value
   * 
   * @param number the number of blank lines before
   */
  public void setBlankLinesBefore(int number)
  {
    _blankLinesBefore = number;
  }

  /**
   * Sets the delimiterAfter value
   * 
   * @param input the value to set delimiterAfter
   */
  public void setDelimiterAfter(String input)
  {
    // Storing null is allowed. The getter turns it into "".
    _delimiterAfter = input;
  }

  /**
   * Sets the delimiterBefore string.  NOTE: This should only be set or gotten for
   * format layouts which describe a line.
   * 
   * @param input the delimiterBefore string
   */
  public void setDelimiterBefore(String input)
  {
    _delimiterBefore = input;
  }

  /**
   * Sets the line number
   * 
   * @param number the number of the line
   */
  public void setLineNumber(int number)
  {
    _lineNumber = number;
  }

  /**
   * Sets the position
   * 
   * @param number the position
   */
  public void setPosition(int number)
  {
    _position = number;
  }

  /**
   * Sets the transform function
   * 
   * @param function the function to set
   */
  public void setTransformFunction(String function)
  {
    _transformFuction = function;  
  }

  /**
   * Sets the uppercase flag
   * 
   * @param uppercase the uppercase flag string
   */
  public void setUpperCaseFlag(String uppercase)
  {
    _upperCaseFlag = uppercase;
  }

  /**
   * Sets the use initial flag
   * 
   * @param initial the use initial flag string
   */
  public void setUseInitialFlag(String initial)
  {
    _useInitialFlag = initial;
  } 

  /**
   * Sets the mandatory flag
   * 
   * @param mandatory the mandatory flag string
   */
  public void setMandatoryFlag(String mandatory)
  {
    _mandatoryFlag = mandatory;
  } 
}
