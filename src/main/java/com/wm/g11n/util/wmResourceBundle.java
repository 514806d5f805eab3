/*
 * Wraps an existing ResourceBundle so a caller can give its entries their own locale and parent.
 * Lookups read only the wrapped bundle's entries, and misses fall through to the parent set with
 * setParent_. Key enumeration merges the wrapped keys with the parent's.
 */
package com.wm.g11n.util;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.NoSuchElementException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class wmResourceBundle extends ResourceBundle {
  /**
   * Yields every element of the main enumeration, then the parent's elements that the main one did
   * not yield. The filter works because the main enumeration is drained before the parent is read,
   * so the set already holds every main key.
   */
  public class ResourceBundleEnumeration implements Enumeration {
    Enumeration m_mainEnumeration;
    Enumeration m_parentEnumeration;
    HashSet set;
    /**
     * Element fetched ahead by hasMoreElements. Null means none is buffered, so repeated
     * hasMoreElements calls do not advance.
     */
    Object next = null;

    ResourceBundleEnumeration(Enumeration mainEnumeration, Enumeration parentEnumeration) {
      m_mainEnumeration = mainEnumeration;
      m_parentEnumeration = parentEnumeration;
      set = new HashSet();
    }

    public boolean hasMoreElements() {
      if (next == null) {
        if (m_mainEnumeration.hasMoreElements()) {
          next = m_mainEnumeration.nextElement();
          set.add(next);
        } else {
          if (m_parentEnumeration != null) {
            while (next == null && m_parentEnumeration.hasMoreElements()) {
              next = m_parentEnumeration.nextElement();
              if (set.contains(next))
                next = null;
            }
          }
        }
      }
      return (next != null);
    }

    public Object nextElement() {
      if (hasMoreElements()) {
        Object ret = next;
        next = null;
        return ret;
      }
      else
        throw new NoSuchElementException();
    }
  }

  Locale m_Locale;
  ResourceBundle m_WrappedBundle;

  public wmResourceBundle(ResourceBundle rb) {
    m_WrappedBundle = rb;
  }

  // wraps m_WrappedBundle.getKeys and combines with the parent keys
  public Enumeration getKeys() {
    return new ResourceBundleEnumeration(m_WrappedBundle.getKeys(), (parent != null) ? parent.getKeys() : null);
  }

  /**
   * Derives the locale from the part of rsrcName after baseName and one separator. Example:
   * baseName "msgs" and rsrcName "msgs_de_DE_win" give the suffix "de_DE_win", so language "de",
   * country "DE" and variant "win". Equal lengths give the root locale, and a shorter rsrcName
   * throws IllegalArgumentException.
   */
  public void setLocale_(String baseName, String rsrcName) {
    String language;
    String country;
    String variant;

    if (baseName.length() == rsrcName.length()) {
      m_Locale = new Locale("", "");
    } else {
      // baseName.length() < rsrcName.length()
      if (baseName.length() >= rsrcName.length())
        throw new IllegalArgumentException();

      // example: baseName_de_DE
      // language=de, country=DE
      String suffix = rsrcName.substring(baseName.length() + 1);

      int index = suffix.indexOf('_');

      if (index == -1) {
        // example: baseName_de
        m_Locale = new Locale(suffix, "", "");
        return;
      }

      language = suffix.substring(0, index);
      suffix = suffix.substring(index + 1);

      index = suffix.indexOf('_');

      // example: baseName_de_DE
      if (index == -1) {
        m_Locale = new Locale(language, suffix, "");
        return;
      }

      // example: baseName_de_DE_win
      country = suffix.substring(0, index);
      variant = suffix.substring(index + 1);

      m_Locale = new Locale(language, country, variant);

    }
  }

  public Locale getLocale() {
    return m_Locale;
  }

  public boolean isParentFound(Object parent1) {
    return parent != parent1;
  }

  public boolean isParentNull() {
    return parent == null;
  }

  public void setParent_(ResourceBundle resourceBundle) {
    parent = resourceBundle;
  }

  protected Object handleGetObject(String key) {
    Object obj = null;
    try {
      // Calling handleGetObject on the wrapped bundle reads only its own entries and skips its
      // parent chain, so the parent set here is the one consulted. Other bundle types go through
      // getObject, whose MissingResourceException becomes null so the lookup can continue to the
      // parent.
      if (m_WrappedBundle instanceof ListResourceBundle)
        obj = ((ListResourceBundle) m_WrappedBundle).handleGetObject(key);
      else if (m_WrappedBundle instanceof PropertyResourceBundle)
        obj = ((PropertyResourceBundle) m_WrappedBundle).handleGetObject(key);
      else
        obj = m_WrappedBundle.getObject(key);
    } catch (MissingResourceException e) {
      obj = null;
    }
    return obj;
  }
}
