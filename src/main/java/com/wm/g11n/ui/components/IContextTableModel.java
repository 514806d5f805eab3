package com.wm.g11n.ui.components;

import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.table.AbstractTableModel;

/**
 * The table of an iContext's fields: column 0 the label, column 1 the value. Row i is the field
 * constant i of IContextCellEditor; the basic mode shows the first BASIC_ROWS rows. Values are the
 * raw codes where IContextCellRenderer formats them, display text for the other fields.
 */
public class IContextTableModel extends AbstractTableModel {
	/**
	 * The basic mode shows rows 0 through REGION. LABELS and NONE must therefore keep the order of
	 * the field constants.
	 */
	public static final int BASIC_ROWS = IContextCellEditor.REGION + 1;
	private static final String[] LABELS = {"Language", "Extlang", "Script", "Region", "Variant",
		"Calendar", "Currency", "Collation", "Encoding", "TimeZone", "Extensions"};
	private static final String[] NONE = {"none_language", "none_extlang", "none_script", "none_region",
		"none_variant", "none_calendar", "none_currency", "none_collation", "none_encoding",
		"none_timezone", "none_extensions"};

	private iContext ic;
	private Locale m_Locale;
	private boolean m_ShowAdvanced;
	private ResourceBundle m_Res;

	public IContextTableModel(iContext ic, Locale locale, boolean showAdvanced) {
		this.ic = ic;
		m_Locale = locale;
		m_ShowAdvanced = showAdvanced;
		m_Res = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.iContextPanelRes", locale);
	}

	public int getRowCount() {
		return m_ShowAdvanced ? LABELS.length : BASIC_ROWS;
	}

	public int getColumnCount() {
		return 2;
	}

	public Object getValueAt(int row, int column) {
		if (column == 0)
			return m_Res.getString(LABELS[row]);
		String value;
		switch (row) {
			// These codes are returned as they are, even when empty, with no NONE text. Their
			// formatting is left to the renderer.
			case IContextCellEditor.LANGUAGE:
				return ic.getLanguage();
			case IContextCellEditor.SCRIPT:
				return ic.getScript();
			case IContextCellEditor.REGION:
				return ic.getRegion();
			case IContextCellEditor.CALENDAR:
				return ic.getCalendarID();
			case IContextCellEditor.CURRENCY:
				return ic.getCurrency(false);
			case IContextCellEditor.COLLATOR:
				value = ic.isCollatorSet() ? ic.getCollatorInstance().getDisplayName(m_Locale) : "";
				break;
			case IContextCellEditor.TZ:
				value = ic.isTimeZoneSet() ? ic.getTimeZoneID() + " (" + ic.getTimeZone().getDisplayName(false, TimeZone.LONG, m_Locale) + ")" : "";
				break;
			case IContextCellEditor.EXTLANG:
				value = ic.getField(iContext.kEXTLANG);
				break;
			case IContextCellEditor.VARIANT:
				value = ic.getField(iContext.kVARIANT);
				break;
			case IContextCellEditor.ENCODING:
				value = ic.getEncoding();
				break;
			// The extensions row, and any row after the last named constant, falls here.
			default:
				value = ic.getField(iContext.kEXTENSION);
				break;
		}
		// An empty display value shows the row's NONE text from the bundle.
		return (value.length() == 0) ? m_Res.getString(NONE[row]) : value;
	}

	public boolean isCellEditable(int row, int column) {
		return column == 1;
	}

	/**
	 * The cell editor has already written the iContext; this tells the table to show it.
	 */
	public void setValueAt(Object value, int row, int column) {
		// The value argument is ignored.
		fireTableDataChanged();
	}
}
