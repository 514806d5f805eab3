package com.wm.g11n.text.formatter;

/**
* AddressStyleEntity is a subclass of StyleEntity. It is used by
* class AddressFormatter. Additional business operation could be added
* to this class, in order to support client's address format needs.
* <p>
* Example:
* <pre>
* class myAddress extends AddressStyleEntity {
*    // get full name as a new address-attribute
*    public String getFullName() {
*        StringBuffer buf = new StringBuffer(100);
*        buf.append(getAddressLine1());
*        buf.append(", ");
*        buf.append(getAddressLine2());
*        return buf.toString();
*    } 
* }
* </pre>
*/
public class AddressStyleEntity extends StyleEntity
{
    /**
     * Each key names a slot in _entityValueTable. Every getter and setter for a field must use the
     * same constant, or values are stored and read under different keys.
     */
    public static final String ADDRESS1            = "ADDRESS1";
    public static final String ADDRESS2            = "ADDRESS2";
    public static final String ADDRESS3            = "ADDRESS3";
    public static final String ADDRESS4            = "ADDRESS4";
    /**
     * Phonetic form of the address lines, held in one slot separate from ADDRESS1 to ADDRESS4.
     */
    public static final String ADDRESS_LINES_PHONETIC =
                                                 "ADDRESS_LINES_PHONETIC";
    public static final String CITY                = "CITY";
    public static final String ADDRESS_STATE       = "ADDRESS_STATE";
    public static final String ADDRESS_PROVINCE    = "ADDRESS_PROVINCE";
    public static final String COUNTY              = "COUNTY";
    /**
     * The formatter reads this value and uses it as the target territory code.
     */
    public static final String COUNTRY_REGION_ID   = "COUNTRY_REGION_ID";
    public static final String POSTAL_CODE         = "POSTAL_CODE";
    public static final String PARISH              = "PARISH";
    public static final String POST_OFFICE         = "POST_OFFICE";
    public static final String REGION              = "REGION";
    public static final String ISLAND              = "ISLAND";
    public static final String DISTRICT            = "DISTRICT";
    public static final String DEPARTMENT          = "DEPARTMENT";
    /**
     * Type tag that marks this entity as an address. The constructor writes it into
     * _styleEntityType.
     */
    public static final String STYLE_ENTITY_TYPE   = "ADDR";

    public AddressStyleEntity() {
        super();
        // The type is set after super(), so it replaces whatever type the base constructor
        // assigned.
        _styleEntityType = STYLE_ENTITY_TYPE;
    }

    /**
    * Setter method to put the value of address line 1 into the style entity.
    * @param inputAddressLine1 address line1
    */   
    public void setAddressLine1(String inputAddressLine1) {
        // A later call overwrites the earlier value under the same key.
        _entityValueTable.put(ADDRESS1, inputAddressLine1);
    }
    
    /**
    * Setter method to put the value of address line 2 into the style entity.
    * @param inputAddressLine2 address line2
    */       
    public void setAddressLine2(String inputAddressLine2) {
        _entityValueTable.put(ADDRESS2, inputAddressLine2);
    }
    
    /**
    * Setter method to put the value of address line 3 into the style entity.
    * @param inputAddressLine3 address line3
    */       
    public void setAddressLine3(String inputAddressLine3) {
        _entityValueTable.put(ADDRESS3, inputAddressLine3);
    }
    
    /**
    * Setter method to put the value of address line 4 into the style entity.
    * @param inputAddressLine4 address line4
    */       
    public void setAddressLine4(String inputAddressLine4) {
        _entityValueTable.put(ADDRESS4, inputAddressLine4);
    }
    
    /**
    * Setter method to put the city name into the style entity.
    * @param inputCity city
    */       
    public void setCity(String inputCity) {
        _entityValueTable.put(CITY, inputCity);
    }

    /** 
     * Put the postal code into the style entity. 
     * @param inputPostalCode postal code
     */
    public void setPostalCode(String inputPostalCode) {
        _entityValueTable.put(POSTAL_CODE, inputPostalCode);
    }
    
    /** 
     * Put the country or region ID into the style entity. 
     * @param inputCountryRegionID country ID
     */
    public void setCountryRegionID(String inputCountryRegionID) {
        // This value drives AddressFormatter's territory choice, so changing it changes the layout
        // picked at format time.
        _entityValueTable.put(COUNTRY_REGION_ID, inputCountryRegionID);
    }

    /** 
     * Put the county into the style entity. 
     * @param inputCounty county
     */
    public void setCounty(String inputCounty) {
        _entityValueTable.put(COUNTY, inputCounty);
    }

    /** 
     * Put the address province string into the style entity. 
     * @param inputAddrProv address province string
     */
    public void setAddressProvince(String inputAddrProv) {
        _entityValueTable.put(ADDRESS_PROVINCE, inputAddrProv);
    }

    /** 
     * Put phonetic address into the style entity. 
     * @param inputPhonAddr address in phonetic format
     */
    public void setAddressLinesPhonetic(String inputPhonAddr) {
        _entityValueTable.put(ADDRESS_LINES_PHONETIC, inputPhonAddr);
    }
    
    /** 
     * Retrieve the address line 1 from the style entity. 
     * @return Returns address line 1
     */
    public String getAddressLine1() {
        // Each getter casts to String, so anything other than a String stored under this key fails
        // at this cast.
        return (String) _entityValueTable.get(ADDRESS1);
    }
    
    /** 
     * Retrieve the address line 2 from the style entity. 
     * @return Returns address line 2
     */
    public String getAddressLine2() {
        return (String) _entityValueTable.get(ADDRESS2);
    }
    
    /** 
     * Retrieve the address line 3 from the style entity. 
     * @return Returns address line 3
     */
    public String getAddressLine3() {
        return (String) _entityValueTable.get(ADDRESS3);
    }
    
    /** 
     * Retrieve the address line 4 from the style entity. 
     * @return Returns address line 4
     */
    public String getAddressLine4() {
        return (String) _entityValueTable.get(ADDRESS4);
    }
    
    /** 
     * Retrieve the city name from the style entity. 
     * @return Returns city name
     */
    public String getCity() {
        return (String) _entityValueTable.get(CITY);
    }

    /** 
     * Retrieve the address province from the style entity. 
     * @return Returns province
     */
    public String getAddressProvince() {
        return (String) _entityValueTable.get(ADDRESS_PROVINCE);
    }

    /** 
     * Retrieve the address state from the style entity. 
     * @return Returns state
     */
    public String getAddressState() {
        // State and province use separate keys. A value set through one is not seen by the other.
        return (String) _entityValueTable.get(ADDRESS_STATE);
    }

    /** 
     * Retrieve the parish from the style entity. 
     * @return Returns parish
     */
    public String getParish() {
        return (String) _entityValueTable.get(PARISH);
    }

    /** 
     * Put the parish into the style entity. 
     * @param inputParish parish
     */
    public void setParish(String inputParish)
    {
        _entityValueTable.put(PARISH, inputParish);
    }

    /** 
     * Retrieve the post office from the style entity. 
     * @return Returns post office
     */
    public String getPostOffice()
    {
        return (String) _entityValueTable.get(POST_OFFICE);
    }

    /** 
     * Put the post office into the style entity. 
     * @param inputPostOffice post office
     */
    public void setPostOffice(String inputPostOffice)
    {
        _entityValueTable.put(POST_OFFICE,inputPostOffice);
    }

    /** 
     * Retrieve the region from the style entity. 
     * @return Returns region
     */
    public String getRegion()
    {
        return (String) _entityValueTable.get(REGION);
    }

    /** 
     * Put THE REGION into the style entity. 
     * @param inputRegion region
     */
    public void setRegion(String inputRegion)
    {
        _entityValueTable.put(REGION, inputRegion);
    }

    /** 
     * Retrieve the island from the style entity. 
     * @return Returns island
     */
    public String getIsland()
    {
        return (String) _entityValueTable.get(ISLAND);
    }

    /** 
     * Put the island into the style entity. 
     * @param inputIsland island
     */
    public void setIsland(String inputIsland)
    {
        _entityValueTable.put(ISLAND, inputIsland);
    }

    /** 
     * Retrieve the district from the style entity. 
     * @return Returns district
     */
    public String getDistrict()
    {
        return (String) _entityValueTable.get(DISTRICT);
    }

    /** 
     * Put the district into the style entity. 
     * @param inputDistrict district
     */
    public void setDistrict(String inputDistrict)
    {
        _entityValueTable.put(DISTRICT, inputDistrict);
    }

    /** 
     * Retrieve the department from the style entity. 
     * @return Returns the department
     */
    public String getDepartment()
    {
        return (String) _entityValueTable.get(DEPARTMENT);
    }

    /** 
     * Put the department into the style entity. 
     * @param inputDepartment the department
     */
    public void setDepartment(String inputDepartment)
    {
        _entityValueTable.put(DEPARTMENT, inputDepartment);
    }

    /** 
     * Put the address state into the style entity. 
     * @param inputAddrState address state
     */
    public void setAddressState(String inputAddrState) {
        // Writes ADDRESS_STATE, the key getAddressState reads.
        _entityValueTable.put(ADDRESS_STATE, inputAddrState);
    }
    
    /** 
     * Retrieve the country/region ID from the style entity. 
     * @return Returns the country/region ID
     */
    public String getCountryRegionID() {
        // Returns null when no ID was set. AddressFormatter then leaves its target territory
        // unchanged.
        return (String) _entityValueTable.get(COUNTRY_REGION_ID);
    }

    /** 
     * Retrieve the county from the style entity. 
     * @return Returns the county
     */
    public String getCounty() {
        return (String) _entityValueTable.get(COUNTY);
    }

    /** 
     * Retrieve the postal code from the style entity. 
     * @return Returns the postal code
     */
    public String getPostalCode()
    {
        return (String) _entityValueTable.get(POSTAL_CODE);
    }

    /** 
     * Retrieve the phonetic address from the style entity. 
     * @return Returns the phonetic address
     */
    public String getAddressLinesPhonetic()
    {
        return (String) _entityValueTable.get(ADDRESS_LINES_PHONETIC);
    }
}
