package com.wm.g11n.util;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * <p>
 * A JMonthChooser is similar to JDateChooser, but only shows a single control,
 * for selecting the month. It is mostly an internal class for helping implement
 * JDateChooser.
 * </p>
 * <p>
 * This component is also a <code>JPanel</code> and fires one
 * <code>PropertyChangeEvent</code> (<code>"month"</code>
 * <code>Integer</code>).
 * </p>
 */

public class JMonthChooser extends JPanel implements ItemListener {

	private Locale m_Locale;

	private int m_Month;

	private JComboBox m_MonthsCombo;

	/**
	 * Creates a month chooser for the default locale, with January (0)
	 * preselected.
	 */
	public JMonthChooser() {
		this(0, null);
	}

	/**
	 * Creates a month chooser for the default locale with the given month
	 * preselected.
	 * 
	 * @param month
	 *            the month number to be preselected.
	 */
	public JMonthChooser(int month) {
		this(month, null);
	}

	/**
	 * Creates a month chooser for the given locale with a particular month
	 * preselected.
	 * 
	 * The month numbers start with January as 0, February 1, March 2, etc.
	 * 
	 * @param month
	 *            the preselected month in number.
	 * @param locale
	 *            the month using the format for this locale.
	 */
	public JMonthChooser(int month, Locale locale) {
		// A month chooser shows the locale's month names in a combo box, indexed from 0, and
		// reports the selected index.
		super();
		m_MonthsCombo = new JComboBox();
		if (locale == null) {
			m_Locale = Locale.getDefault();
		} else {
			m_Locale = locale;
		}
		// m_Month is set before the listener is added and the names are filled, so filling the
		// combo does not change the stored month.
		m_Month = month;
		m_MonthsCombo.addItemListener(this);
		m_MonthsCombo.setComponentOrientation(ComponentOrientation
				.getOrientation(m_Locale));
		fillNames();
		// An out-of-range month keeps the selection made while filling the names, but m_Month
		// still holds the value given here.
		if (month >= 0 && month < m_MonthsCombo.getItemCount()) {
			m_MonthsCombo.setSelectedIndex(month);
		}

		setLayout(new BorderLayout());
		add(m_MonthsCombo, BorderLayout.CENTER);
	}

	private void fillNames() {
		String[] monthNames;

		DateFormatSymbols dfs = new DateFormatSymbols(m_Locale);
		monthNames = dfs.getMonths();

		if (m_MonthsCombo.getItemCount() != 0)
			m_MonthsCombo.removeAllItems();

		// Empty names are skipped because DateFormatSymbols can return a blank thirteenth month.
		// This keeps the combo index equal to the month number.
		for (int i = 0; i < monthNames.length; i++) {
			if (monthNames[i] != null && monthNames[i].length() > 0)
				m_MonthsCombo.addItem(monthNames[i]);
		}
		// This throws IllegalArgumentException when m_Month is outside the item range, so the
		// constructor fails on a month such as 12 or -1.
		m_MonthsCombo.setSelectedIndex(m_Month);
	}

	public void itemStateChanged(ItemEvent event) {
		int index = m_MonthsCombo.getSelectedIndex();
		// An index of -1 (no selection, for example while items are removed) is ignored.
		if (index >= 0) {
			int oldMonth = m_Month;
			m_Month = index;
			if (oldMonth != m_Month)
				firePropertyChange("month", oldMonth, m_Month);
		}
	}

	/**
	 * Preselects the combo box based on a particular month number.
	 * 
	 * @param month
	 *            int range 0 to 11.
	 */
	public void setMonth(int month) {
		// Out-of-range months are ignored silently; m_Month is updated only through the item
		// listener.
		if (month < m_MonthsCombo.getItemCount() && month >= 0)
			m_MonthsCombo.setSelectedIndex(month);
	}

	/**
	 * Returns the month selected in the control.
	 * 
	 * @return the selected month in the combo box.
	 */
	public int getMonth() {
		return m_Month;
	}
}
