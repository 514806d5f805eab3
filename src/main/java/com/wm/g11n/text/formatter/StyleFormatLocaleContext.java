/*
 * Holds six locale codes, a language and a territory each for the target ("to"), source ("from")
 * and reference sides, all null until set. The formatter fills empty reference codes from the data
 * source's default setting, then copies the reference codes into any null "to" or "from" code, and
 * uses the "to" pair to pick a style format code. Because it writes into the context it holds,
 * those filled values stay set for later calls.
 */
package com.wm.g11n.text.formatter;

public class StyleFormatLocaleContext {
  private String _toLanguageCode = null;
  private String _fromTerritoryCode = null;
  private String _fromLanguageCode = null;
  private String _toTerritoryCode = null;
  private String _refLanguageCode = null;
  private String _refTerritoryCode = null;

  /**
   * Arguments come as to and from language, then to and from territory, then reference language
   * and territory, which differs from the field order, so check positions when calling.
   */
  public StyleFormatLocaleContext(String toLanguageCode,
                                  String fromLanguageCode,
                                  String toTerritoryCode,
                                  String fromTerritoryCode,
                                  String refLanguageCode,
                                  String refTerritoryCode
  ){
    _toLanguageCode = toLanguageCode;
    _fromLanguageCode = fromLanguageCode;
    _toTerritoryCode = toTerritoryCode;
    _fromTerritoryCode = fromTerritoryCode;
    _refLanguageCode = refLanguageCode;
    _refTerritoryCode = refTerritoryCode;
  }
   public StyleFormatLocaleContext() {
   }
   public String getFromTerritoryCode( ){
     return _fromTerritoryCode;
   }
   public String getToLanguageCode( ){
     return _toLanguageCode;
   }
   public void setToLanguageCode( String toLanguageCode ){
     _toLanguageCode = toLanguageCode;
   }
   public void setFromTerritoryCode( String fromTerritoryCode ){
     _fromTerritoryCode = fromTerritoryCode;
   }
   public void setFromLanguageCode( String fromLanguageCode ){
     _fromLanguageCode = fromLanguageCode;
   }
   public void setToTerritoryCode( String toTerritoryCode ){
     _toTerritoryCode = toTerritoryCode;
   }
   public String getFromLanguageCode( ){
     return _fromLanguageCode;
   }
   public String getToTerritoryCode( ){
     return _toTerritoryCode;
   }
   public String getRefLanguageCode( ){
     return _refLanguageCode;
   }
   public String getRefTerritoryCode( ){
     return _refTerritoryCode;
   }
   public void setRefLanguageCode( String refLanguageCode ){
     _refLanguageCode = refLanguageCode;
   }
   public void setRefTerritoryCode( String refTerritoryCode ){
     _refTerritoryCode = refTerritoryCode;
   }
}
