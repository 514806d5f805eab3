package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * <p>
 * JTimeChooser shows time in hours, minutes, and seconds. Using the 'locale'
 * property, you can shows time in 24 hours of 12 hours with a PM / AM
 * indicator.
 * </p>
 * <p>
 * This component is also a <code>JPanel</code> and fires one
 * <code>PropertyChangeEvent</code> (<code>"time"</code> <code>Integer</code>).
 * </p>
 */

public class JTimeChooser extends JPanel implements ActionListener {

	private Locale m_Locale;

	private ResourceBundle rb;

	private JComboBox m_Hours, m_Minutes, m_Seconds;

	private JRadioButton m_AM, m_PM;

	private boolean m_24h;

	int m_Time;

	/**
	 * Creates a time chooser for the default locale and current time (GMT), in
	 * milliseconds since January 1, 1970.
	 */
	public JTimeChooser() {
		this(-1, Locale.getDefault());
	}

	/**
	 * Creates a time chooser for the given locale with a given time.
	 * 
	 * @param time
	 *            time in milliseconds since January 1, 1970 at 00:00:00.
	 * @param locale
	 *            Format time for this locale.
	 */
	public JTimeChooser(long time, Locale locale) {
		// A negative time means the current time.
		if (time < 0) {
			// set now as GMT time
			Date now = new Date();
			time = now.getTime();
		}
		// Only the time of day in milliseconds is kept (86400000 per day), which fits in an int.
		this.m_Time = (int) (time % 86400000);
		if (locale != null) {
			m_Locale = locale;
		} else {
			m_Locale = Locale.getDefault();
		}
		this.m_24h = use24h(m_Locale);
		// The raw locale argument is passed here, not m_Locale, so the bundle receives null when
		// no locale was given.
		this.rb = wmResourceBundleLoader.getBundle(
				"com.wm.g11n.resources.JTimeChooserMessages", locale);

		drawPanel();
	}

	/**
	 * Updates the component to correspond to the given <code>Locale</code>.
	 * Name is used for compliance with the Sun JavaBean spec.
	 * 
	 * @param locale
	 *            new locale for the component.
	 */
	public void setLocale(Locale locale) {
		if (locale == null)
			return;

		m_Locale = locale;
		m_24h = use24h(m_Locale);
		drawPanel();
	}

	/**
	 * The whole panel is rebuilt from m_Time; fields that were selected but not fired are lost.
	 */
	protected void drawPanel() {
		int hours, minutes, seconds;

		removeAll();

		hours = (m_Time / 3600000) % 24;
		minutes = (m_Time / 60000) % 60;
		seconds = (m_Time / 1000) % 60;

		m_Seconds = new JComboBox();
		m_Seconds.setRenderer(new CellRenderer());
		for (int i = 0; i < 60; i++)
			m_Seconds.addItem(new Integer(i));
		m_Seconds.setSelectedIndex(seconds);
		m_Seconds.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED)
					firePropertyChange();
			}
		});
		m_Seconds.setEditable(false);
		m_Minutes = new JComboBox();
		m_Minutes.setRenderer(new CellRenderer());
		for (int i = 0; i < 60; i++)
			m_Minutes.addItem(new Integer(i));
		m_Minutes.setSelectedIndex(minutes);
		m_Minutes.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED)
					firePropertyChange();
			}
		});
		m_Minutes.setEditable(false);
		m_Hours = new JComboBox();
		m_Hours.setRenderer(new CellRenderer());
		int min = 0;
		int max = 24;
		if (!m_24h) {
			min = 1;
			max = 13;
		}
		for (int i = min; i < max; i++)
			m_Hours.addItem(new Integer(i));
		// On the 12-hour dial, hours 0 and 12 both show as 12; hour 13 shows as 1.
		hours = hours % 12 != 0 ? hours % 12 : 12;
		if (m_24h)
			hours = (m_Time / 3600000) % 24;
		m_Hours.setSelectedItem(new Integer(hours));
		m_Hours.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				if (event.getStateChange() == ItemEvent.SELECTED)
					firePropertyChange();
			}
		});
		m_Hours.setEditable(false);
		String[] ampm = new DateFormatSymbols(m_Locale).getAmPmStrings();

		m_AM = new JRadioButton(ampm[0]);
		m_PM = new JRadioButton(ampm[1]);

		m_AM.setMaximumSize(m_AM.getPreferredSize());
		m_PM.setMaximumSize(m_PM.getPreferredSize());
		m_AM.setComponentOrientation(ComponentOrientation
				.getOrientation(m_Locale));
		m_PM.setComponentOrientation(ComponentOrientation
				.getOrientation(m_Locale));
		ButtonGroup radios = new ButtonGroup();
		radios.add(m_AM);
		radios.add(m_PM);
		// AM and PM are derived from the 24-hour value; for example 15:00 selects PM.
		m_AM.setSelected((m_Time / 3600000) % 24 < 12);
		m_PM.setSelected((m_Time / 3600000) >= 12);
		m_AM.addActionListener(this);
		m_PM.addActionListener(this);

		setLayout(new FlowLayout(FlowLayout.TRAILING));

		setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));

		add(m_Hours);
		add(new JLabel(rb.getString("hourMinuteControlSeparator")));
		add(m_Minutes);
		add(new JLabel(rb.getString("minuteSecondsControlSeparator")));
		add(m_Seconds);
		if (!m_24h) {
			add(m_AM);
			add(m_PM);
		}
		revalidate();
		repaint();
	}

	/**
	 * The format probe checks whether a fixed sample instant prints its hour as "17" in the
	 * locale's short time format, formatted in the zone where that instant is 17:14 and with ASCII
	 * digits whatever the locale's own.
	 */
	protected boolean use24h(Locale locale) {
		Date date = new Date(Long.parseLong("1059005646132"));
		DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
		format.setTimeZone(java.util.TimeZone.getTimeZone("GMT-07:00"));
		format.setNumberFormat(java.text.NumberFormat.getIntegerInstance(Locale.US));
		String longTime = format.format(date);
		int i = longTime.indexOf("17");
		DEBUG.println("JTimeChooser: " + longTime + " " + i);
		if (i < 0)
			return false;
		else
			return true;
	}

	/**
	 * Get true if the displayed time is in 24 hours mode.
	 * 
	 * @return true if the displayed time is in 24 hours mode.
	 */
	public boolean getUse24Hour() {
		return m_24h;
	}

	/**
	 * Determines whether or not time is shown in 24 hours format.
	 * 
	 * @param use24hours
	 *            true will display time in 24 hours mode; false displays time
	 *            in 12 hours AM/PM mode.
	 */
	public void setUse24Hour(boolean use24hours) {
		if (m_24h != use24hours) {
			m_24h = use24hours;
			drawPanel();
		}
	}

	/**
	 * Sets the hour displayed.
	 * 
	 * @param hour
	 *            int from 0 to 23.
	 */
	public void setHour(int hour) {
		if (hour > 23 || hour < 0)
			return;
		if (m_24h)
			m_Hours.setSelectedItem(new Integer(hour));
		else {
			int h = hour;
			if (h == 0)
				h = 12;
			if (h > 12)
				h = h - 12;
			// AM/PM first, so the hour's event carries the right half of the day
			m_AM.setSelected(hour < 12);
			m_PM.setSelected(hour > 11);
			m_Hours.setSelectedItem(new Integer(h));
			// an AM/PM change alone fires no combo event
			firePropertyChange();
		}
	}

	/**
	 * Sets the minute displayed.
	 * 
	 * @param minute
	 *            int from 0 to 59.
	 */
	public void setMinute(int minute) {
		if (minute > 59 || minute < 0)
			return;
		m_Minutes.setSelectedItem(new Integer(minute));
	}

	/**
	 * Sets the seconds displayed.
	 * 
	 * @param seconds
	 *            int from 0 to 59.
	 */
	public void setSeconds(int seconds) {
		if (seconds > 59 || seconds < 0)
			return;
		m_Seconds.setSelectedItem(new Integer(seconds));
	}

	/**
	 * Sets the time in milliseconds since January 1, 1970, 00:00:00 GMT. Hour
	 * is display in either 24 or 12 hours format as appropriate.
	 * 
	 * @param time
	 *            time in milliseconds since January 1, 1970, 00:00:00 GMT;
	 *            only the time of day is used.
	 */
	public void setTime(long time) {
		// A negative time gives a negative m_Time here, because the constructor's fallback to now
		// is not applied.
		this.m_Time = (int) (time % 86400000);
		if (m_24h)
			m_Hours.setSelectedItem(new Integer((int) (time / 3600000 % 24)));
		else {
			int hour = (int) ((time / 3600000) % 12);
			if (hour == 0)
				hour = 12;
			m_AM.setSelected((int) ((time / 3600000) % 24) < 12);
			m_PM.setSelected((int) ((time / 3600000) % 24) >= 12);
			m_Hours.setSelectedItem(new Integer(hour));
		}
		m_Minutes.setSelectedItem(new Integer((int) (time / 60000 % 60)));
		m_Seconds.setSelectedItem(new Integer((int) (time / 1000 % 60)));

	}

	/**
	 * Returns the selected time of day in milliseconds since midnight. In 12
	 * hours mode the 'am' / 'pm' setting is taken into account.
	 * 
	 * @return time in milliseconds as long;
	 */
	public long getTime() {
		// In 12-hour mode, 12 PM becomes 12, 12 AM becomes 0 and 1 PM becomes 13. Minutes and
		// seconds use the index, which equals the value because those lists start at 0.
		int hour = ((Integer) m_Hours.getSelectedItem()).intValue();
		if (!m_24h) {
			if (m_PM.isSelected()) {
				hour += 12;
				if (hour > 23)
					hour = 12;
			} else if (hour == 12)
				hour = 0;
		}
		int minutes = m_Minutes.getSelectedIndex();

		int seconds = m_Seconds.getSelectedIndex();

		DEBUG.println("JTimeChooser:getTime: " + hour + " " + minutes + " "
				+ seconds);
		// For example, 13:05:09 gives ((13*60+5)*60+9)*1000 = 47109000.
		return (((hour * 60 + minutes) * 60 + seconds) * 1000);
	}

	/**
	 * This fires on every combo selection; no event goes out when the time is unchanged, because
	 * firePropertyChange drops equal old and new values.
	 */
	public void firePropertyChange() {
		int oldTime = m_Time;
		m_Time = (int) getTime();
		firePropertyChange("time", oldTime, m_Time);
		return;
	}

	public void actionPerformed(ActionEvent e) {
		int oldTime = m_Time;
		m_Time = (int) getTime();
		if (m_Time != oldTime) {
			firePropertyChange("time", oldTime, m_Time);
		}
	}

	// / CellRenderer

	private class CellRenderer extends JLabel implements ListCellRenderer {

		public CellRenderer() {
			setOpaque(true);
			setBorder(new EmptyBorder(1, 5, 1, 5));
			setText(" ");
			setComponentOrientation(ComponentOrientation
					.getOrientation(m_Locale));
		}

		/**
		 * Return a component that has been configured to display the specified
		 * value.
		 * 
		 * @param list
		 *            The JList we're painting.
		 * @param value
		 *            The value returned by list.getModel().getElementAt(index).
		 * @param index
		 *            The cells index.
		 * @param isSelected
		 *            True if the specified cell was selected.
		 * @param cellHasFocus
		 *            If true, render cell appropriately. For example, put a
		 *            special border on the cell, if the cell can be edited,
		 *            render in the color used to indicate editing.
		 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList,
		 *      java.lang.Object, int, boolean, boolean)
		 */
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			setHorizontalAlignment(SwingConstants.TRAILING);
			// Numbers are shown with two digits using the locale's digit symbols, so 5 appears as
			// "05".
			DecimalFormat formatter = new DecimalFormat("00",
					new DecimalFormatSymbols(m_Locale));
			if (value instanceof Number)
				setText(formatter.format((Number) value));
			else
				setText(value.toString());

			setBackground(isSelected ? list.getSelectionBackground() : list
					.getBackground());
			setForeground(isSelected ? list.getSelectionForeground() : list
					.getForeground());
			setFont(list.getFont());
			return this;
		}
	}
}
