/*
 * Checked exception that the layout list reader wraps in a SAXException to stop parsing early.
 */
package com.wm.g11n.text.formatter;

class FoundException extends Exception
{
    private String errMsg = "";
    
    protected FoundException(String errMsg)
    {
        this.errMsg = errMsg;
    }
    
    protected FoundException()
    {
    }
    
    /**
     * Returns the stored message, which is empty when the no-argument constructor was used.
     */
    public String getMessage()
    {
        return errMsg;
    }
}
