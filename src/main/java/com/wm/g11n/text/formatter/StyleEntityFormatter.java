package com.wm.g11n.text.formatter;

import com.wm.g11n.util.wmResourceBundleLoader;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Formats a StyleEntity into output lines using format layouts read through a DataAccessObject,
 * with locale codes and style codes filled from default settings when absent.
 */
public class StyleEntityFormatter {
  protected DataAccessObject _dao;
  private String _styleCode;
  private String _styleFormatCode;
  private StyleFormatLocaleContext _localeContext;
  private String _lineBreak;
  private String _spaceReplace;
  private DefaultSetting _defaultSetting;

  private static ResourceBundle resources = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.FormatterResourceBundle", Locale.getDefault());

  /**
   * Default constructor
   */
  public StyleEntityFormatter(){
    this(null, null, null, null, null, null);
  }

  public StyleEntityFormatter(
      DataAccessObject dao,
      String lineBreak,
      String spaceReplace,
      String styleCode,
      String styleFormatCode,
      StyleFormatLocaleContext localeContext
  ){
    // A null data access object is replaced by an XmlDataAccessObject here, but
    // setDataAccessObject can still store null; formatData replaces null again per call without
    // keeping it.
    _dao = (dao != null)? dao : new XmlDataAccessObject();
    _styleCode = styleCode;
    _styleFormatCode = styleFormatCode;
    _lineBreak = lineBreak;
    _spaceReplace = spaceReplace;
    // The locale context is shared across calls, and formatData writes the resolved reference,
    // "to" and "from" codes back into it, so later calls see the values filled by earlier ones.
    _localeContext = (localeContext != null)? localeContext : new StyleFormatLocaleContext();
  }

  /**
   * Returns the first layout whose condition holds, in vector order. A layout with no condition is
   * taken as soon as it is reached, so any layout after it is never tested.
   */
  private FormatLayout determineVariation
      (StyleEntity entity,
          Vector formatLayouts,
          String styleCode,
          String styleFormatCode,
          StyleFormatLocaleContext localeContext,
          DataAccessObject dao
      ) throws FormatterException
  {
    int length = formatLayouts.size();
    FormatLayout formatLayout = null;
    boolean isFound = false;
    String className = "";
    String classMethod = "";
    Selection selection = null;

    for (int i = 0; i < length; i++) {
      formatLayout = (FormatLayout) formatLayouts.elementAt(i);
      String selectionCondition = formatLayout.getSelectionCondition();

      // A layout without a selection condition is the default layout
      if (selectionCondition == null ||
          selectionCondition.length() <= 0) {
        return formatLayout;
      }
      else {
        // The condition has the form "className#methodName". If it has no "#", indexOf returns -1
        // and substring throws StringIndexOutOfBoundsException, which is not caught here.
        className = selectionCondition
            .substring(0, selectionCondition.indexOf("#"));
        classMethod = selectionCondition
            .substring(selectionCondition.indexOf("#") + 1);
      }
      // A condition with an empty class or method part, such as "#m", is skipped, but isFound
      // keeps its value from the previous layout.
      if (className != null &&
          className.length() > 0 &&
          classMethod != null &&
          classMethod.length() > 0)
      {
        try {
          Class customClass = Class.forName(className);
          Constructor constructor = customClass.getConstructor();
          // The named class needs a public no-argument constructor and must extend Selection,
          // otherwise a ClassCastException escapes unwrapped.
          selection = (Selection) constructor.newInstance();
          selection.setStyleDataAccessObject(dao);
          selection.setStyleEntity(entity);
          selection.setStyleFormatLocaleContext(localeContext);
          isFound = selection.getSelectionCondition(classMethod);
        }
        catch (InstantiationException ie) {
          throw new FormatterException(ie.getMessage());
        }
        catch (IllegalAccessException iae) {
          throw new FormatterException(iae.getMessage());
        }
        catch (ClassNotFoundException cnfe) {
          throw new FormatterException(cnfe.getMessage());
        }
        catch (SecurityException se) {
          throw new FormatterException(se.getMessage());
        }
        catch (NoSuchMethodException nsme) {
          throw new FormatterException(nsme.getMessage());
        }
        catch (IllegalArgumentException iae) {
          throw new FormatterException(iae.getMessage());
        }
        catch (InvocationTargetException ite) {
          throw new FormatterException(ite.getMessage());
        }
      }

      if (isFound) {
        return formatLayout;
      }
    }

    // Reached when the vector is empty or no condition matched.
    throw new FormatterException(resources.getString("NO_VAL_SELECTED_ERR"));
  }

  /**
   * Builds lines from the layout attributes, starting at the last and working toward the first. A
   * line is closed when an attribute's line number is greater than the current one. The
   * entityAttribs and lineBreak parameters are not read here.
   */
  private Vector<String> formatResult(StyleEntity style,
                                         Vector entityAttribs,
                                         FormatLayout formatLayout,
                                         String lineBreak,
                                         String spaceReplace,
                                         StyleFormatLocaleContext localeContext,
                                         DataAccessObject dao
      ) throws FormatterException {
    FormatLayoutAttribute formatLayoutAttribute = null;
    int lineNumber = 1;
    int resultLine = 0;
    String res = "";
    String temp = "";
    Vector<String> result = null;
    int length = 0;
    Vector formatLayoutAttributes = formatLayout.getFormatLayoutAttributes();

    result = new Vector<String>();
    length = formatLayoutAttributes.size();

    // Compose the result lines from the format layout attributes, last attribute first
    for (int i = length - 1; i >= 0; i--) {
      formatLayoutAttribute = (FormatLayoutAttribute) formatLayoutAttributes.elementAt(i);
      // Check if a new line should be created
      if (formatLayoutAttribute.getLineNumber() > lineNumber) {
        // Add the value into the result vector only if the value is not null or "".
        if (res != null && res.length() > 0) {
          resultLine++;
          result.addElement(res);
          res = "";
        }
        // Blank lines are added only when a line change happens, even if no text was collected
        // before it. Each one is spaceReplace, or a single space when spaceReplace is null.
        int blankLines = formatLayoutAttribute.getBlankLinesBefore();
        if (blankLines > 0) {
          for (int iLine = 0; iLine < blankLines; ++iLine) {
            resultLine++;
            if (spaceReplace != null) {
              result.addElement(spaceReplace);
            }
            else {
              result.addElement(" ");
            }
          }
        }
        lineNumber = formatLayoutAttribute.getLineNumber();
      }
      // Get the attribute value from the style entity
      temp = getFormattedEntityValue(style, formatLayoutAttribute, localeContext, dao);
      // A null value drops the attribute along with its delimiters, so a missing value leaves no
      // stray separators.
      if (temp != null) {
        // Prepare the value by adding the delimiter and save it as a result line
        if (spaceReplace != null) {
          // Spaces inside the delimiters are replaced as well. Example: with spaceReplace
          // "&nbsp;", a delimiter ", " becomes ",&nbsp;".
          String delimB = replaceWord(formatLayoutAttribute.getDelimiterBefore(), " ", spaceReplace);
          String delimA = replaceWord(formatLayoutAttribute.getDelimiterAfter(), " ", spaceReplace);
          res = res + delimB + temp + delimA;
        }
        else {
          res = res + formatLayoutAttribute.getDelimiterBefore() +
                     temp +
                     formatLayoutAttribute.getDelimiterAfter();
        }
      }
    }

    // The last line must be added to the vector since it may have been excluded in the last loop
    if (res != null && res.length() > 0) {
      resultLine++;
      // Only the final line is trimmed; the earlier lines keep their leading and trailing
      // delimiters.
      result.addElement(res.trim());
    }

    return result;
  }

  /**
   * Fills in missing locale codes and the style format code, picks a layout, then formats the
   * entity. The order matters: the reference codes must be set before "to" and "from" copy them,
   * and the "to" codes pick the style format code.
   */
  private Vector formatData(DataAccessObject dao,
                                StyleEntity entity,
                                String lineBreak,
                                String spaceReplace,
                                String styleCode,
                                String styleFormatCode,
                                StyleFormatLocaleContext localeContext
      ) throws FormatterException {
    Vector result = null;
    Vector styleEntityAttributes = null;
    // Make sure the entity exists and is valid.
    if (entity == null ||
        entity._entityValueTable.size() == 0) {
      throw new FormatterException(resources.getString("NO_STYLE_ENT_ERR"));
    }

    Vector formatLayouts = null;

    // If the data access object is not assigned, use the XML data access object.
    if (dao == null) {
      dao = new XmlDataAccessObject();
    }

    // If the locale context was not defined, create a new locale context
    if (localeContext == null) {
      localeContext = new StyleFormatLocaleContext();
    }

    // Retrieve default setting
    String refTrCode = localeContext.getRefTerritoryCode();
    String refLnCode = localeContext.getRefLanguageCode();
    DefaultSetting defSet = _defaultSetting;

    // Default settings are fetched at most once and reused by the later checks below. Fallbacks
    // apply only when a code is null or empty.
    if (refTrCode == null || refTrCode.length() <= 0) {
      try {
        // Retrieve default settings from the data source if the caller gave none
        if (defSet == null) {
          defSet = dao.getDefaultSetting(entity.getStyleEntityType());
        }
        localeContext.setRefTerritoryCode(defSet.getReferenceTerr());
      }
      catch (DAOException daoe) {
        throw new FormatterException(daoe.getMessage());
      }
    }
    if (refLnCode == null || refLnCode.length() <= 0) {
      try {
        // Retrieve default settings from the data source if it was not already retrieved
        if (defSet == null) {
          defSet = dao.getDefaultSetting(entity.getStyleEntityType());
        }
        localeContext.setRefLanguageCode(defSet.getReferenceLang());
      }
      catch (DAOException daoe) {
        throw new FormatterException(daoe.getMessage());
      }
    }

    // If "To" information were not assigned, assign the reference information to it.
    if (localeContext.getToTerritoryCode() == null) {
      localeContext.setToTerritoryCode(localeContext.getRefTerritoryCode());
    }
    if (localeContext.getToLanguageCode() == null) {
      localeContext.setToLanguageCode(localeContext.getRefLanguageCode());
    }

    // If "From" information were not assigned, assign the reference information to it.
    if (localeContext.getFromTerritoryCode() == null) {
      localeContext.setFromTerritoryCode(localeContext.getRefTerritoryCode());
    }
    if (localeContext.getFromLanguageCode() == null) {
      localeContext.setFromLanguageCode(localeContext.getRefLanguageCode());
    }

    // If a style format code was not assigned, determine the default style code and find
    // the appropriate style format code for the style code, to_language_code,
    // and to_territory_code.
    if (styleFormatCode == null || styleFormatCode.length() <= 0) {
      if (styleCode == null || styleCode.length() <= 0) {
        try {
          // retrieve default settings from the data source if it was not already retrieved
          if (defSet == null) {
            defSet = dao.getDefaultSetting(entity.getStyleEntityType());
          }
          String defStyle = defSet.getDefaultStyle();
          // This changes only the local copy, so the formatter's own _styleCode is not updated.
          styleCode = defStyle;
        }
        catch (DAOException daoe) {
          throw new FormatterException(daoe.getMessage());
        }
      }
      // No style code could be determined
      if (styleCode == null || styleCode.length() <= 0) {
        throw new FormatterException(resources.getString("NO_STYLE_CODE_ERR"));
      }
      try {
        styleFormatCode = dao.getStyleFormatCode(styleCode,
                                                 localeContext.getToLanguageCode(),
                                                 localeContext.getToTerritoryCode()
        );
      }
      catch (DAOException daoe) {
        throw new FormatterException(daoe.getMessage());
      }
    }

    // If the DAO returns a null or empty code, the method returns null. inlineFormatData then
    // fails with a NullPointerException on result.size().
    if (styleFormatCode != null && styleFormatCode.length() > 0) {
      // The style format code must be a valid one.
      // Retrieve the explicit layout format information from the data access object.
      try {
        formatLayouts = dao.getFormatLayouts(styleFormatCode);
      }
      catch (DAOException daoe) {
        throw new FormatterException(daoe.getMessage());
      }
      if (formatLayouts == null) {
        throw new FormatterException(resources.getString("INVALID_STYLE_FMT_CODE_ERR") + styleFormatCode);
      }

      // Determine variation
      FormatLayout formatLayout = determineVariation(entity, formatLayouts, styleCode, styleFormatCode, localeContext, dao);

      // Retrieve the style entity attributes from the data access object.
      try {
        styleEntityAttributes = dao.getStyleEntityAttributes(entity.getStyleEntityType());
      }
      catch (DAOException daoe) {
        throw new FormatterException(daoe.getMessage());
      }

      result = formatResult(entity, styleEntityAttributes, formatLayout, lineBreak, spaceReplace, localeContext, dao);
    }

    return result;
  }

  /**
   * Joins the formatted lines into one string, with lineBreak placed only between lines. A null
   * lineBreak joins them with nothing in between.
   */
  private String inlineFormatData(DataAccessObject dao,
                                StyleEntity entity,
                                String lineBreak,
                                String spaceReplace,
                                String styleCode,
                                String styleFormatCode,
                                StyleFormatLocaleContext localeContext
      ) throws FormatterException {
    Vector result = formatData(dao, entity, lineBreak, spaceReplace, styleCode, styleFormatCode, localeContext);
    StringBuffer formattedResult = new StringBuffer();
    int length = result.size();
    // Join the result lines, separated by the line break if one is set
    if (lineBreak == null) {
      for (int i = 0; i < length; ++i) {
        formattedResult.append((String) result.elementAt(i));
      }
    }
    else {
      for (int i = 0; i < length; ++i) {
        if( i > 0 ) {
          formattedResult.append(lineBreak).append((String) result.elementAt(i));
        }
        else {
          formattedResult.append((String) result.elementAt(i));
        }
      }
    }
    return formattedResult.toString();
  }

  /**
   * Returns the attribute's value from the entity after applying the optional transform, then
   * upper case, then initial. Returns null when the entity has no value for the attribute.
   */
  private String getFormattedEntityValue(
      StyleEntity entity,
      FormatLayoutAttribute formatAttr,
      StyleFormatLocaleContext localeContext,
      DataAccessObject dao
  ) throws FormatterException {
    // Retrieve parameters from the style format attribute
    String transformFormula = formatAttr.getTransformFunction();
    String upperCaseFlag = formatAttr.getUpperCaseFlag();
    String useInitialFlag = formatAttr.getUseInitialFlag();
    String value = (String) entity.getEntityValue(formatAttr.getAttributeCode());
    if (value == null) {
      return null;
    }

    // Transform the value only when the transformation formula exists
    if (transformFormula != null && transformFormula.length() > 0) {
      // Uses the same "className#methodName" form as selection conditions, with the same substring
      // failure when there is no "#".
      String className = transformFormula.substring(0, transformFormula.indexOf("#"));
      String classMethod = transformFormula.substring(transformFormula.indexOf("#") + 1);

      if (className != null && className.length() > 0 && classMethod != null && classMethod.length() > 0) {
        // Load the transform class and apply it to the value
        try {
          Class customClass = Class.forName(className);
          Constructor constructor = customClass.getConstructor();
          Transform transform = (Transform) constructor.newInstance();
          transform.setStyleDataAccessObject(dao);
          transform.setStyleEntity(entity);
          transform.setStyleFormatLocaleContext(localeContext);
          value = transform.getTransformedValue(classMethod, value);
        }
        catch (InstantiationException ie) {
          throw new FormatterException(ie.getMessage());
        }
        catch (IllegalAccessException iae) {
          throw new FormatterException(iae.getMessage());
        }
        catch (ClassNotFoundException cnfe) {
          throw new FormatterException(cnfe.getMessage());
        }
        catch (SecurityException se) {
          throw new FormatterException(se.getMessage());
        }
        catch (NoSuchMethodException nsme) {
          throw new FormatterException(nsme.getMessage());
        }
        catch (IllegalArgumentException iae) {
          throw new FormatterException(iae.getMessage());
        }
        catch (InvocationTargetException ite) {
          throw new FormatterException(ite.getMessage());
        }
      }
    }

    // Final values are in upper case when the flag is set.
    if("Y".equalsIgnoreCase(upperCaseFlag) && value != null) {
      value = value.toUpperCase();
    }
    // Final values are reduced to the initial when the flag is set.
    if("Y".equalsIgnoreCase(useInitialFlag) && value != null) {
      // Math.min keeps an empty value empty instead of throwing.
      value = value.substring(0, Math.min(1, value.length()));
    }
    return value;
  }


  /**
   * Replaces every non-overlapping match of locStr in src with replStr, scanning left to right. An
   * empty locStr would never advance the loop; the lookup above does not stop that.
   */
  private static String replaceWord(String src, String locStr, String replStr) throws FormatterException {
    if (locStr.equals("")) {
      resources.getString("NO_FIND_PATRN_CTNT_ERR");
    }
    StringBuffer result = new StringBuffer();
    int startPos, matchPos;
    startPos = 0;
    while ((matchPos = src.indexOf(locStr, startPos)) >= 0) {
      // matchPos is place where match string was found
      result.append(src.substring(startPos, matchPos)); // start -> start of match
      result.append(replStr); // insert the replacement string instead of the matched string
      startPos = matchPos + locStr.length(); // move start to end of the matched string
    }
    result.append(src.substring(startPos)); // finish with the end of the string
    return result.toString();
  }

  /**
   * Throws when the entity is null; formatData also rejects an entity with no values.
   */
  public Vector getFormattedResult(StyleEntity styleEntity) throws FormatterException {
    // Make sure the entity exists and is valid.
    if (styleEntity == null) {
      throw new FormatterException(resources.getString("NO_STYLE_ENT_ERR"));
    }
    else {
      return formatData(_dao, styleEntity, _lineBreak, _spaceReplace, _styleCode, _styleFormatCode, _localeContext);
    }
  }

  public String getFormattedResultInline(StyleEntity styleEntity) throws FormatterException {
    // Make sure the entity exists and is valid.
    if (styleEntity == null) {
      throw new FormatterException(resources.getString("NO_STYLE_ENT_ERR"));
    }
    else {
      return inlineFormatData(_dao, styleEntity, _lineBreak, _spaceReplace, _styleCode, _styleFormatCode, _localeContext);
    }
  }

  /**
   * The default setting that the caller gave; when null, formatting reads the data source's.
   */
  public DefaultSetting getDefaultSetting() {
    return _defaultSetting;
  }

  public StyleFormatLocaleContext getLocaleContext() {
    return _localeContext;
  }

  public void setDataAccessObject(DataAccessObject dao) {
    _dao = dao;
  }

  public void setStyleCode(String styleCode) {
    _styleCode = styleCode;
  }

  public void setStyleFormatCode(String styleFormatCode) {
    _styleFormatCode = styleFormatCode;
  }

  public void setLineBreak(String lineBreak) {
    _lineBreak = lineBreak;
  }

  public void setSpaceReplace(String spaceReplace) {
    _spaceReplace = spaceReplace;
  }

  public void setLocaleContext(StyleFormatLocaleContext localeContext) {
    _localeContext = localeContext;
  }

  public void setDefaultSetting(DefaultSetting defaultSetting) {
    _defaultSetting = defaultSetting;
  }


  public DataAccessObject getDataAccessObject() {
    return _dao;
  }

  public String getStyleCode() {
    return _styleCode;
  }

  public String getStyleFormatCode() {
    return _styleFormatCode;
  }

  public String getLineBreak() {
    return _lineBreak;
  }

  public String getSpaceReplace() {
    return _spaceReplace;
  }

  public String getToLanguageCode() {
    // The locale accessors below create an empty context on demand, because setLocaleContext
    // accepts null.
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    return _localeContext.getToLanguageCode();
  }

  public void setToLanguageCode(String toLanguageCode) {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    _localeContext.setToLanguageCode(toLanguageCode);
  }

  public String getFromLanguageCode() {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    return _localeContext.getFromLanguageCode();
  }

  public void setFromLanguageCode(String fromLanguageCode) {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    _localeContext.setFromLanguageCode(fromLanguageCode);
  }

  public String getToTerritoryCode() {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    return _localeContext.getToTerritoryCode();
  }

  public void setToTerritoryCode(String toTerritoryCode) {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    _localeContext.setToTerritoryCode(toTerritoryCode);
  }

  public String getFromTerritoryCode() {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    return _localeContext.getFromTerritoryCode();
  }

  public void setFromTerritoryCode(String fromTerritoryCode) {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    _localeContext.setFromTerritoryCode(fromTerritoryCode);
  }

  public String getRefLanguageCode() {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    return _localeContext.getRefLanguageCode();
  }

  public void setRefLanguageCode(String refLanguageCode) {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    _localeContext.setRefLanguageCode(refLanguageCode);
  }

  public String getRefTerritoryCode() {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    return _localeContext.getRefTerritoryCode();
  }

  public void setRefTerritoryCode(String refTerritoryCode) {
    if (_localeContext == null) {
      setLocaleContext(new StyleFormatLocaleContext());
    }
    _localeContext.setRefTerritoryCode(refTerritoryCode);
  }
}
