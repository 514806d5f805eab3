package com.wm.g11n.text.formatter;

/**
 * Class representing a formatter exception
 */
public class FormatterException extends Exception
{
    /**
     * Never null from the default constructor, so getMessage returns "" instead of null.
     */
    private String errMsg = "";
    
    /**
     * Constructor
     *
     * @param errMsg the error message
     */
    public FormatterException(String errMsg)
    {
        this.errMsg = errMsg;
    }
    
    /**
     * Default Constructor
     *
     */
    public FormatterException()
    {
    }
    
    /**
     * Returns the error message
     *
     * @return the error message
     */
    public String getMessage()
    {
        // This ignores Exception's own message and cause, and returns only the text stored here.
        return errMsg;
    }
}
