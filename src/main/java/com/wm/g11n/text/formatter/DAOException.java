/*
 * Checked exception for failed data lookups; getMessage returns the constructor's text.
 */
package com.wm.g11n.text.formatter;

public class DAOException extends Exception {
    private String errMsg="";
    public DAOException(String errMsg) {
        this.errMsg=errMsg;
    }
    
    @Override
    public String getMessage() {
        return errMsg;    
    }
}
