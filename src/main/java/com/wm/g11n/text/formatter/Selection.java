package com.wm.g11n.text.formatter;

/**
 * Base class for evaluating layout selection conditions
 * 
 */
public abstract class Selection
{
    /**
     * These three values are set by setters only. A subclass must handle any of them still being
     * null when getSelectionCondition is called.
     */
    protected StyleEntity styleEntity;
    protected StyleFormatLocaleContext localeContext;
    protected DataAccessObject dao;
    
    /**
     * Sets the style entity
     *
     * @param styEntity The style entity
     * @see com.wm.g11n.text.formatter.StyleEntity
     */
    public void setStyleEntity(StyleEntity styEntity)
    {
        styleEntity = styEntity;
    }
    
    /**
     * Sets the style format locale context
     *
     * @param localeContext The locale context
     * @see com.wm.g11n.text.formatter.StyleFormatLocaleContext
     */
    public void setStyleFormatLocaleContext(StyleFormatLocaleContext localeContext)
    {
        this.localeContext = localeContext;
    }
    
    /**
     * Sets the data access object
     *
     * @param dao The data access object
     * @see com.wm.g11n.text.formatter.DataAccessObject
     */
    public void setStyleDataAccessObject(DataAccessObject dao)
    {
        this.dao = dao;
    }
    
    /**
     * Returns the selection condition
     *
     * @param selCondition the selection condition
     * @return Boolean a boolean TRUE or FALSE which indicates if a condition was met
     */
    public abstract Boolean getSelectionCondition(String selCondition);
}
