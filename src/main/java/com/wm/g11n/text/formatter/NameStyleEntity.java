package com.wm.g11n.text.formatter;

/**
 * Class representing the Name style entity
 * 
 */
public class NameStyleEntity
    extends StyleEntity
{
    /**
     * Keys for the shared value table. Other code can read or write the same entries by these
     * names through StyleEntity.getEntityValue and setEntityValue.
     */
    public static final String FIRSTNAME = "FIRSTNAME";
    public static final String LASTNAME = "LASTNAME";
    public static final String FIRSTNAME_PHONETIC = "FIRSTNAME_PHONETIC";
    public static final String LASTNAME_PHONETIC = "LASTNAME_PHONETIC";
    public static final String MIDDLE_NAME = "MIDDLE_NAME";
    public static final String MIDDLE_NAME_PHONETIC = "MIDDLE_NAME_PHONETIC";
    public static final String USER_TITLE = "USER_TITLE";
    public static final String NAME_SUFFIX = "NAME_SUFFIX";
    public static final String KNOWN_AS = "KNOWN_AS";
    
    /**
     * The type tag set by the constructor. It can still be changed later through
     * setStyleEntityType.
     */
    public static final String STYLE_ENTITY_TYPE = "NAME";
    
    /**
     * Default Constructor
     *
     */
    public NameStyleEntity()
    {
        super();
        // The type is set after super() because the base constructor leaves it null.
        this._styleEntityType = NameStyleEntity.STYLE_ENTITY_TYPE;
    }
    
    /**
     * Returns the first name
     *
     * @return The first name
     */
    public String getFirstName()
    {
        // The cast fails with ClassCastException if a non-String value was stored under this key
        // through setEntityValue.
        return (String)this._entityValueTable.get(FIRSTNAME);
    }
    
    /**
     * Sets the first name
     *
     * @param firstName The first name
     */
    public void setFirstName(String firstName)
    {
        // A null name makes Hashtable.put throw NullPointerException, so a field cannot be cleared
        // by passing null.
        this._entityValueTable.put(FIRSTNAME, firstName);
    }
    
    /**
     * Returns the last name
     *
     * @return The last name
     */
    public String getLastName()
    {
        return (String)this._entityValueTable.get(LASTNAME);
    }
    
    /**
     * Sets the last name
     *
     * @param lastName The last name
     */
    public void setLastName(String lastName)
    {
        this._entityValueTable.put(LASTNAME, lastName);
    }
    
    /**
     * Returns the first name phonetic
     *
     * @return The first name phonetic
     */
    public String getFirstNamePhonetic()
    {
        return (String)this._entityValueTable.get(FIRSTNAME_PHONETIC);
    }
    
    /**
     * Returns the last name phonetic
     *
     * @return The last name phonetic
     */
    public String getLastNamePhonetic()
    {
        return (String)this._entityValueTable.get(LASTNAME_PHONETIC);
    }
    
    /**
     * Sets the first name phonetic
     *
     * @param firstNamePhonetic The first name phonetic
     */
    public void setFirstNamePhonetic(String firstNamePhonetic)
    {
        this._entityValueTable.put(FIRSTNAME_PHONETIC, firstNamePhonetic);
    }
    
    /**
     * Sets the last name phonetic
     *
     * @param lastNamePhonetic The last name phonetic
     */
    public void setLastNamePhonetic(String lastNamePhonetic)
    {
        this._entityValueTable.put(LASTNAME_PHONETIC, lastNamePhonetic);
    }
    
    /**
     * Sets the middle name phonetic
     *
     * @param middleNamePhonetic The middle name phonetic
     */
    public void setMiddleNamePhonetic(String middleNamePhonetic)
    {
        this._entityValueTable.put(MIDDLE_NAME_PHONETIC, middleNamePhonetic);
    }
    
    /**
     * Returns the middle name phonetic
     *
     * @return The middle name phonetic
     */
    public String getMiddleNamePhonetic()
    {
        return (String)this._entityValueTable.get(MIDDLE_NAME_PHONETIC);
    }
    
    /**
     * Sets the user title
     *
     * @param userTitle The user title
     */
    public void setUserTitle(String userTitle)
    {
        this._entityValueTable.put(USER_TITLE, userTitle);
    }
    
    /**
     * Returns the user title
     *
     * @return The user title
     */
    public String getUserTitle()
    {
        return (String)this._entityValueTable.get(USER_TITLE);
    }
    
    /**
     * Sets the middle name
     *
     * @param middleName The middle name
     */
    public void setMiddleName(String middleName)
    {
        this._entityValueTable.put(MIDDLE_NAME, middleName);
    }
    
    /**
     * Returns the middle name
     *
     * @return The middle name
     */
    public String getMiddleName()
    {
        return (String)this._entityValueTable.get(MIDDLE_NAME);
    }
    
    /**
     * Returns the name suffix
     *
     * @return The name suffix
     */
    public String getNameSuffix()
    {
        return (String)this._entityValueTable.get(NAME_SUFFIX);
    }
    
    /**
     * Sets the name suffix
     *
     * @param nameSuffix The name suffix
     */
    public void setNameSuffix(String nameSuffix)
    {
        this._entityValueTable.put(NAME_SUFFIX, nameSuffix);
    }
    
    /**
     * Returns the nick name
     *
     * @return The nick name
     */
    public String getKnownAs()
    {
        return (String)this._entityValueTable.get(KNOWN_AS);
    }
    
    /**
     * Sets the nick name
     *
     * @param knownAs The nick name
     */
    public void setKnownAs(String knownAs)
    {
        this._entityValueTable.put(KNOWN_AS, knownAs);
    }
}
