/*
 * Decides which charsets a piece of input could be in by comparing the caller's per-charset check
 * values with reference values loaded once from a resource bundle into a map that all instances
 * share. The constructor fills that map, and each call to analyzeCheckResult rebuilds the result
 * list. The us-ascii value must match or nothing is reported, and a utf-8 match ends the search.
 * The cjk_common value then chooses between the CJK families and the single-byte families. Within
 * each family the base charset must match before a more specific variant is tried. The last result
 * and the Unicode flag stay readable through getCheckResult and isUnicode.
 */
package com.wm.g11n.io.charset;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

class CharsetChecker{

    /**
     * Loaded when the class initializes, so if the bundle is missing, ResourceBundle.getBundle
     * throws and the class cannot be used at all.
     */
    private static ResourceBundle m_checkRes = 
        ResourceBundle.getBundle("com.wm.g11n.resources.CharsetCheckerResNXL");

    /**
     * Static and shared by every instance; init fills it from the bundle, with charset names and
     * cjk_common as keys and reference strings as values compared by exact equality.
     */
    private static HashMap<String,String> m_checkData = new HashMap<String,String>();

    /**
     * Replaced by a new list on each analyzeCheckResult call, so a list returned earlier is not
     * changed by later calls.
     */
    private List<String> m_charsets = new ArrayList<String>();
    /**
     * True only after the last analysis matched utf-8.
     */
    private boolean isUnicode = false;
    
    /**
     * Charset names used as check keys and results.
     */
    static final String us_ascii      = "us-ascii";
    static final String iso_8859_1    = "iso-8859-1";
    static final String iso_8859_15   = "iso-8859-15";
    static final String windows_1252  = "windows-1252";
    static final String iso_8859_14   = "iso-8859-14";
    static final String iso_8859_7    = "iso-8859-7";
    static final String windows_1253  = "windows-1253";
    static final String iso_8859_3    = "iso-8859-3";
    static final String iso_8859_10   = "iso-8859-10";
    static final String iso_8859_4    = "iso-8859-4";
    static final String iso_8859_13   = "iso-8859-13";
    static final String windows_1257  = "windows-1257";
    static final String iso_8859_2    = "iso-8859-2";
    static final String windows_1250  = "windows-1250";
    static final String iso_8859_5    = "iso-8859-5";
    static final String windows_1251  = "windows-1251";
    static final String iso_8859_16   = "iso-8859-16";
    
    static final String gb2312        = "gb2312";
    static final String gbk           = "gbk";
    static final String big5          = "big5";
    static final String big5_hkscs    = "big5-hkscs";
    static final String euc_tw        = "euc-tw";
    static final String euc_jp        = "euc-jp";
    static final String shift_jis     = "shift_jis";
    static final String windows_31j   = "windows-31j";
    static final String euc_kr        = "euc-kr";
    
    static final String iso_8859_9    = "iso-8859-9";
    /**
     * The value is used both as a lookup key and as a reported name, so it must match the bundle
     * key exactly.
     */
    static final String windows_1254  = "windows-1254";
    
    static final String windows_1258  = "windows-1258";
    
    static final String iso_8859_6    = "iso-8859-6";
    static final String windows_1256  = "windows-1256";
    
    static final String iso_8859_8    = "iso-8859-8";
    static final String windows_1255  = "windows-1255";
    
    static final String utf_8         = "utf-8";
    
    /**
     * Key that only chooses the CJK or non-CJK branch; it is never added to the result.
     */
    private static final String cjk_common = "cjk_common";
    
    
    /**
     * Default Constructor
     */
    CharsetChecker(){
        init();
    }

    //returns the reference check data
    Map<String,String> getCheckData(){
        return m_checkData;
    }

    
    /**
     * This method used to analyze the charset result
     * but it can't find out all charset
     */
    List<String> analyzeCheckResult(Map<String,String> inputData) {

    	// Both results are reset first, so an early return never reports values left over from an
    	// earlier call.
    	isUnicode = false;
    	
    	m_charsets = new  ArrayList<String>();
    	
        Map<String,String> checkData = getCheckData();

        // Gate: if us-ascii is missing from either map or differs, the result is an empty list and
        // isUnicode stays false.
        if(!compareMaps(checkData,inputData,us_ascii))
          return m_charsets;
        // A utf-8 match returns a one-element list [utf-8] and skips every family check.
        if(compareMaps(checkData,inputData,utf_8)){
            m_charsets.add(utf_8);
            isUnicode = true;
            return m_charsets;
        }

        boolean isCJK = false;
        // Without a matching cjk_common value, only the single-byte families below are tried.
        if(compareMaps(checkData,inputData,cjk_common))
          isCJK = true;
        
        // Each family adds at most one name: the base must match, then the first matching
        // refinement wins, so if both gb2312 and gbk match, only gbk is added. For iso-8859-1,
        // windows-1252 is chosen over iso-8859-15 when both match. Several families can match, so
        // the list can hold more than one name.
        if(isCJK){//if is cjk
        	//gb2312 gbk
            if(compareMaps(checkData,inputData,gb2312))
                if(compareMaps(checkData,inputData,gbk))
                    m_charsets.add(gbk);
                else
                    m_charsets.add(gb2312);
            
            //big5
            if(compareMaps(checkData,inputData,big5))
                if(compareMaps(checkData,inputData,big5_hkscs))
                    m_charsets.add(big5_hkscs);
                else if(compareMaps(checkData,inputData,euc_tw))
                    m_charsets.add(euc_tw);
                else
                    m_charsets.add(big5);
            
            //shift_jis
            if(compareMaps(checkData,inputData,shift_jis))
                if(compareMaps(checkData,inputData,windows_31j))
                    m_charsets.add(windows_31j);
                else if(compareMaps(checkData,inputData,euc_jp))
                    m_charsets.add(euc_jp);
                else
                    m_charsets.add(shift_jis);
            
            //euc-kr
            if(compareMaps(checkData,inputData,euc_kr))
                    m_charsets.add(euc_kr);
            
        }else{//if is no cjk
        	
        	//western europe   
            if(compareMaps(checkData,inputData,iso_8859_1))
                if(compareMaps(checkData,inputData,windows_1252))
                    m_charsets.add(windows_1252);
                else if(compareMaps(checkData,inputData,iso_8859_15))
                    m_charsets.add(iso_8859_15);
                else
                    m_charsets.add(iso_8859_1);
                
            //central europe
            if(compareMaps(checkData,inputData,iso_8859_2))
                if(compareMaps(checkData,inputData,windows_1250))        
                    m_charsets.add(windows_1250);
                else 
                    m_charsets.add(iso_8859_2);
            
            //greek    
            if(compareMaps(checkData,inputData,iso_8859_7))
                if(compareMaps(checkData,inputData,windows_1253))        
                    m_charsets.add(windows_1253);
                else 
                    m_charsets.add(iso_8859_7);
            
            //baltic
            if(compareMaps(checkData,inputData,iso_8859_4))
                if(compareMaps(checkData,inputData,windows_1257))
                	m_charsets.add(windows_1257);
                else if(compareMaps(checkData,inputData,iso_8859_13))
                	m_charsets.add(iso_8859_13);
                else
                	m_charsets.add(iso_8859_4);
            
            //cyrillic
            if(compareMaps(checkData,inputData,iso_8859_5))
                if(compareMaps(checkData,inputData,windows_1251))
                	m_charsets.add(windows_1251);
                else 
                	m_charsets.add(iso_8859_5);
            
            //turkish
            if(compareMaps(checkData,inputData,iso_8859_9))
                if(compareMaps(checkData,inputData,windows_1254))        
                    m_charsets.add(windows_1254);
                else 
                	m_charsets.add(iso_8859_9);
            
            //arabic   
            if(compareMaps(checkData,inputData,iso_8859_6))
                if(compareMaps(checkData,inputData,windows_1256))        
                    m_charsets.add(windows_1256);
                else 
                	m_charsets.add(iso_8859_6);
            
            //hebrew
            if(compareMaps(checkData,inputData,iso_8859_8))
                if(compareMaps(checkData,inputData,windows_1255))        
                    m_charsets.add(windows_1255);
                else 
                	m_charsets.add(iso_8859_8);
            
            //south europe
            if(compareMaps(checkData,inputData,iso_8859_3))
            	m_charsets.add(iso_8859_3);
            
            //iso_8859_10
            if(compareMaps(checkData,inputData,iso_8859_10))
            	m_charsets.add(iso_8859_10);
            
            //iso_8859_14
            if(compareMaps(checkData,inputData,iso_8859_14))
            	m_charsets.add(iso_8859_14);
            
            //vietnamese 
            if(compareMaps(checkData,inputData,windows_1258))
            	m_charsets.add(windows_1258);
            
            //iso_8859_16
            if(compareMaps(checkData,inputData,iso_8859_16))
                m_charsets.add(iso_8859_16);
            
            // The us-ascii fallback applies only in the non-CJK branch; a CJK input that matches
            // no family returns an empty list.
            if(m_charsets.size() == 0)//return us_ascii
            	m_charsets.add(us_ascii);
            
           }
        
        return m_charsets;
    }
    
    
	/**
	 * Returns true only when both maps hold a non-null value for the key and the two values are
	 * equal; a key missing from either map counts as a mismatch.
	 */
	private boolean compareMaps(Map<String,String> m1,Map<String,String> m2,String charsetName){
        boolean ret = false;
        if(m1.get(charsetName) != null && m2.get(charsetName) != null)
          ret = m1.get(charsetName).equals(m2.get(charsetName));
        return ret;
    }

	public boolean isUnicode() {
		return isUnicode;
	}
    
    //public method to get the result of the diagnose
    public List<String> getCheckResult(){
        return m_charsets;
    }
    
    
    /**
     * Loads the check data from the resource bundle once.
     */
    private void init(){
        // The map is static, so only the first constructor call reads the bundle and later
        // instances reuse the loaded data.
        if(!m_checkData.isEmpty())
          return;
        Enumeration<?> keys = m_checkRes.getKeys();
        while (keys.hasMoreElements()) {
            String  key   = (keys.nextElement()).toString();
            String  value = m_checkRes.getString(key);
            // Keys with empty values are not stored, so compareMaps can never match such a
            // charset.
            if(value != null && value.length() > 0)
              m_checkData.put(key,m_checkRes.getString(key));
        }
    }

}
