package com.wm.g11n.text;

/** An invalid date value was passed.
 */
public class InvalidDateException extends RuntimeException
{
    /**
     * Fixed UID so serialized instances stay compatible.
     */
    private static final long serialVersionUID = 7212896315091963093L;

    public InvalidDateException( String message )
    {
        super( message );
    }
}
