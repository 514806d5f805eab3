/*
 * Base for value transforms loaded by class name: the formatter builds one with the no-argument
 * constructor, sets the data source, entity and locale context, then passes the method name found
 * after "#" with the value.
 */
package com.wm.g11n.text.formatter;

public abstract class Transform {
  protected StyleEntity styleEntity;
  protected StyleFormatLocaleContext localeContext;
  protected DataAccessObject dao;

  //constructor
  public Transform(){
  }
  public void setStyleEntity( StyleEntity entity ){
    styleEntity = entity;
  }
  public void setStyleFormatLocaleContext( StyleFormatLocaleContext localeContext ){
    this.localeContext = localeContext;
  }
  public void setStyleDataAccessObject( DataAccessObject dao ){
    this.dao = dao;
  }
  abstract public String getTransformedValue( String method, String value );
}
