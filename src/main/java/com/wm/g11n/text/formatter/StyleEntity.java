package com.wm.g11n.text.formatter;

import java.util.Hashtable;

/**
 * Class representing the Style Entity
 * 
 */
public class StyleEntity
{
    protected String _styleEntityType;
    /**
     * A Hashtable, so neither a key nor a value may be null, or put throws NullPointerException.
     */
    protected Hashtable<Object, Object> _entityValueTable = new Hashtable<Object, Object>();
    
    /**
     * Default Constructor
     *
     */
    public StyleEntity()
    {
    }
    
    /**
     * Constructor
     *
     * @param entityValueTable the table of entity values
     */
    public StyleEntity(Hashtable<Object, Object> entityValueTable)
    {
        // The caller's table is stored as given, not copied, so changes on either side are seen by
        // both. Passing null makes every later get and put throw.
        this._entityValueTable = entityValueTable;
    }
    
    /**
     * Returns the style entity type
     *
     * @return String the style entity type
     */
    public String getStyleEntityType()
    {
        return _styleEntityType;
    }
    
    /**
     * Sets the style entity value
     *
     * @param key Key for the style entity table
     * @param value Value for the value of the given key
     */
    public void setEntityValue(Object key, Object value)
    {
        _entityValueTable.put(key, value);
    }
    
    /**
     * Returns the entity value for the given key
     *
     * @param key Key for the style entity table
     * @return Object Value for the value of the given key
     */
    public Object getEntityValue(String key)
    {
        // The key is typed String here, but setEntityValue accepts any Object key.
        return _entityValueTable.get(key);
    }
    
    /**
     * Sets the Style Entity type
     * 
     * @param styleEntityType the given style entity type
     */
    public void setStyleEntityType(String styleEntityType)
    {
        this._styleEntityType = styleEntityType;
    }
}
