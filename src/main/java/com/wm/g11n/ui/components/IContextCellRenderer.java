/*
 * Draws the value column of the property table that IContextCellEditor edits; the row index picks
 * the property with the editor's constants, and column 0 gets the plain value. Value cells use the
 * bundle's "pattern" with the code and its display name. Whether to show a localized "none" text
 * comes from the context's isSet checks, not from the cell value. The EXTLANG cell, and a set
 * SCRIPT cell, are greyed out while no language is set. The extensions cell is built from the
 * context rather than from the cell value.
 */
package com.wm.g11n.ui.components;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.CalendarFactory;
import com.wm.g11n.util.UNM49;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.iso15924;
import com.wm.g11n.util.iso3166;
import com.wm.g11n.util.iso4217;
import com.wm.g11n.util.iso639;

import java.awt.Color;
import java.awt.Component;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class IContextCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

	/**
	 * Read for set-state checks and to list extensions; the renderer never changes it.
	 */
	private iContext context;
	private MessageFormat mf;
	private ResourceBundle m_Res;
	private Locale m_Locale;

	public IContextCellRenderer(iContext ic, ResourceBundle res, Locale locale) {
		super();
		context = ic;
		m_Res = res;
		m_Locale = locale;
		// Built once and reused for every value cell.
		mf = new MessageFormat(m_Res.getString("pattern"));
	}

	/**
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    try {
      if (isSelected) {
        setBackground((Color)m_Res.getObject("color_selected_background"));
        setForeground((Color)m_Res.getObject("color_selected_foreground"));
      } else {
        setBackground((Color)m_Res.getObject("color_background"));
        setForeground((Color)m_Res.getObject("color_foreground"));
      }
    } catch (Exception e) {if (DEBUG.VALUE()) e.printStackTrace();}
    
    String item = value.toString();
		if (item == null) {
			item = "";
		}
		
		// Column 0 is written out as is, with none of the property formatting below.
		if (column == 0) {
			setText(item);
			return this;
		}

    Object[] itemValues;
    itemValues = new Object[2];
    itemValues[0] = item;
    // Each cell starts enabled; EXTLANG and SCRIPT grey out while no language is set.
    setEnabled(true);
  	switch(row) {
  			case IContextCellEditor.LANGUAGE:
  				if (((String)itemValues[0]).equals("")) {
            setText(m_Res.getString("none_language"));
          } else {
          	// Only the m_Locale name is shown here, without the own-language name that the
          	// editor's list adds.
          	itemValues[1] = iso639.getDisplayName((String)itemValues[0], m_Locale);
            setText(mf.format(itemValues));
          }
          break;
  			case IContextCellEditor.EXTLANG:
  				setText(item);
          setEnabled(context.isLanguageSet());
					break;
  			case IContextCellEditor.SCRIPT:
            // The "none" text depends on the context's state, so a non-blank cell value still
            // shows "none" while no script is set.
            if (!context.isScriptSet()) {
              setText(m_Res.getString("none_script"));
            } else {
              itemValues[1] = iso15924.getScriptDisplayName((String)itemValues[0], m_Locale);
              setText(mf.format(itemValues));
              // Only a set script is greyed out by a missing language; the "none" text stays
              // enabled.
              setEnabled(context.isLanguageSet());
            }
          break;
  			case IContextCellEditor.REGION:
  				if (!context.isRegionSet()) {
            setText(m_Res.getString("none_region"));
          } else {
          	if(UNM49.valid((String)itemValues[0])) {
              // UNM49
          		itemValues[1] = UNM49.getDisplayName((String)itemValues[0], m_Locale);
          	} else {
            // ISO3166	
              itemValues[1] = iso3166.getDisplayName((String)itemValues[0], m_Locale);
            }
            setText(mf.format(itemValues));
          }
					break;
  			case IContextCellEditor.VARIANT:
  				setText(item);
					break;
  			case IContextCellEditor.CALENDAR:
  				if (!context.isCalendarIDSet()) {
						setText(m_Res.getString("none_calendar"));
					} else {
	          itemValues[1] = CalendarFactory.getDisplayName((String)itemValues[0], m_Locale);
	          setText(mf.format(itemValues));
          }
  				break;
  			case IContextCellEditor.CURRENCY:
  				if (!context.isCurrencySet()) {
						setText(m_Res.getString("none_currency"));
					} else {
	          itemValues[1] = iso4217.getDisplayName((String)itemValues[0], m_Locale);
	          setText(mf.format(itemValues));
          }
          break;
  			case IContextCellEditor.EXTENSIONS:
          // Joins the context's extensions with ";", adding "=value" only when the value is
          // non-empty and differs from the id, e.g. id "a" with value "x" then id "b" with value
          // "b" give "a=x;b".
          StringBuffer exts = new StringBuffer();
          Iterator i = context.getExtensions();
          while (i.hasNext()) {
            String x = (String)i.next();
            exts.append(x);
            String z = context.getExtension(x);
            if (z != null && !z.equals(x) && z.length() > 0) {
            	exts.append("=");
            	exts.append(z);
            }
            if (i.hasNext()) exts.append(";");
          }
          setText(exts.toString());
          break;
  			default:
  				setText(item);
  				break;
    }
    return this;
	}
}
