package com.wm.g11n.util;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * <p>
 * Similar to <code>JSpinControl</code> except that it is internationalized; for
 * example, the sign of the <code>ScrollBar</code> is in the correct place
 * depending on the Locale (inversed in RTL locales).
 * </p>
 * <p>
 * This component is also a <code>JPanel</code> and fires only one
 * <code>PropertyChangeEvent</code> (<code>"value"</code>
 * <code>Integer</code>).
 * </p>
 */

public class JIntlSpinControl extends JPanel implements CaretListener,
		AdjustmentListener, ActionListener, KeyListener {

	private int m_Value, m_Min, m_Max;

	private Locale m_Locale;

	private JTextField m_TextField;

	private JScrollBar m_ScrollBar;

	/**
	 * Scroll bar placed according to the orientation of the locale.
	 */
	public static int SPIN_STANDARD = 0;

	/**
	 * Scroll bar on the left.
	 */
	public static int SPIN_LEFT = 1;

	/**
	 * Scroll bar on the right.
	 */
	public static int SPIN_RIGHT = 2;

	/**
	 * No scroll bar.
	 */
	public static int NO_SPIN = 3;

	private NumberFormat m_Snf;

	/**
	 * Creates a <code>JIntlSpinControl</code> with the specified range,
	 * initial value, <code>Locale</code> and orientation of the scroll bar
	 * (see the flags defined above, such as <code>SPIN_LEFT</code>).
	 * 
	 * @param minValue
	 *            minimum value of the control.
	 * @param maxValue
	 *            maximum value of the control.
	 * @param startValue
	 *            starting value.
	 * @param locale
	 *            used to render the component, e.g. number format, etc.
	 * @param howSpin
	 *            where to put the scroll bar.
	 * @see java.awt.ComponentOrientation
	 */
	public JIntlSpinControl(int minValue, int maxValue, int startValue,
			Locale locale, int howSpin) {

		if (locale == null)
			locale = Locale.getDefault();

		// Reversed bounds are swapped rather than rejected, so the range is always min <= max from
		// here on.
		if (maxValue < minValue) {
			int temp = minValue;
			minValue = maxValue;
			maxValue = temp;
		}

		m_Min = minValue;
		m_Max = maxValue;
		// An out-of-range start value falls back to the midpoint; with range 0..10 and start 50
		// the control opens at 5.
		if (startValue > m_Max || startValue < m_Min)
			m_Value = (m_Max + m_Min) / 2;
		else
			m_Value = startValue;

		m_Locale = locale;
		m_Snf = NumberFormat.getInstance(locale);
		// Grouping is turned off so values such as 1000 show without separators and parse back
		// from the field.
		m_Snf.setGroupingUsed(false);

		setLayout(new BorderLayout());

		m_TextField = new JTextField(m_Snf.format(m_Value));
		m_TextField.addCaretListener(this);
		m_TextField.addActionListener(this);
		m_TextField.addKeyListener(this);
		m_TextField.setHorizontalAlignment(SwingConstants.RIGHT);
		// Empty text is accepted so the field can be cleared while editing; any other text must
		// parse to a value inside the range before focus can leave.
		m_TextField.setInputVerifier(new InputVerifier() {
			public boolean verify(JComponent input) {
				boolean ok = true;
				if (((JTextField) input).getText().length() != 0) {
					try {
						int value = m_Snf.parse(m_TextField.getText())
								.intValue();
						ok = (value <= m_Max && value >= m_Min);
					} catch (Exception except) {
						ok = false;
					}
				}
				return ok;
			}

			public boolean shouldYieldFocus(JComponent input) {
				boolean valid = super.shouldYieldFocus(input);
				if (!valid)
					getToolkit().beep();

				return valid;
			}
		});

		add(m_TextField, BorderLayout.CENTER);

		// The scroll bar starts with a placeholder range; it is reset to the real range and value
		// below.
		m_ScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0, 0, 0, 100);
		m_ScrollBar.setPreferredSize(new Dimension(m_ScrollBar
				.getPreferredSize().width,
				m_TextField.getPreferredSize().height));
		m_ScrollBar.setMinimum(m_Min);
		// the vertical scroll bar grows downwards, so its value is mirrored
		// within the range
		m_ScrollBar.setMaximum(m_Max);
		// The value is mirrored within the range so that pressing "up" raises the number; with
		// range 0..100 and value 30 the bar sits at 70.
		m_ScrollBar.setValue(m_Max + m_Min - m_Value);
		// A visible amount of zero lets the bar reach m_Max itself, since a scroll bar's top value
		// is maximum minus visible amount.
		m_ScrollBar.setVisibleAmount(0);

		ComponentOrientation orient = ComponentOrientation
				.getOrientation(m_Locale);
		m_ScrollBar.setComponentOrientation(orient);
		m_TextField.setComponentOrientation(orient);

		if (howSpin != NO_SPIN) {
			// SPIN_STANDARD puts the bar on the trailing side: east for left-to-right locales,
			// west for right-to-left ones. Any unknown flag value falls to the west side.
			if (howSpin == SPIN_RIGHT
					|| (howSpin == SPIN_STANDARD && orient.isLeftToRight()))
				add(m_ScrollBar, BorderLayout.EAST);
			else
				add(m_ScrollBar, BorderLayout.WEST);
		}

		// The leading space reserves one column more than the widest formatted maximum.
		String maxString = " " + m_Snf.format(m_Max);
		m_TextField.setColumns(maxString.length());
		// The adjustment listener is added only after the bar's range and value are set, so
		// setting them up fires no value change.
		m_ScrollBar.addAdjustmentListener(this);

		setPreferredSize(new Dimension(
				m_TextField.getPreferredSize().width
						+ m_ScrollBar.getPreferredSize().width,
				m_TextField.getPreferredSize().height));
		setMaximumSize(new Dimension(
				m_TextField.getPreferredSize().width
						+ m_ScrollBar.getPreferredSize().width,
				m_TextField.getPreferredSize().height));

	}

	/**
	 * Creates a <code>JIntlSpinControl</code> with the specified range,
	 * initial value. The <code>Locale</code> used is the default one,
	 * obtained from <code>Locale.getDefault()</code>, and the scroll bar is
	 * placed according to the orientation of that locale.
	 * 
	 * @param minValue
	 *            minimum value of the control.
	 * @param maxValue
	 *            maximum value of the control.
	 * @param startValue
	 *            starting value.
	 * @see java.util.Locale#getDefault
	 */
	public JIntlSpinControl(int minValue, int maxValue, int startValue) {
		this(minValue, maxValue, startValue, Locale.getDefault(), SPIN_STANDARD);
	}

	/**
	 * JPanel's constructor can call setFont before the fields exist, hence the null check. The
	 * font goes to the text field only, and the panel is resized to match.
	 */
	public void setFont(Font f) {
		if (m_TextField != null) {
			m_TextField.setFont(f);
			setPreferredSize(new Dimension(m_TextField.getPreferredSize().width
					+ m_ScrollBar.getPreferredSize().width,
					m_TextField.getPreferredSize().height));
			setMaximumSize(new Dimension(m_TextField.getPreferredSize().width
					+ m_ScrollBar.getPreferredSize().width,
					m_TextField.getPreferredSize().height));
		}
	}

	/**
	 * Sets the number of columns of the text field in the control pane.
	 * 
	 * @param nb
	 *            number of columns.
	 */
	public void setColumns(int nb) {
		if (m_TextField != null && nb > 0)
			m_TextField.setColumns(nb);
	}

	/**
	 * Forces all numbers to have the same number of digits as the maximum
	 * number of digits in the range. For instance, if the range os 0 - 100, 5
	 * would be displayed as "<code>005</code>".
	 * 
	 * @param forced
	 *            if <code>true</code>, all values are displayed with the
	 *            same number of digits; if false, this is not the case.
	 */
	public void setFixDigitNb(boolean forced) {
		if (forced) {
			String maxStr = m_Snf.format(m_Max);
			// The minimum digit count comes from the formatted maximum, so with a maximum of 100
			// the value 5 shows as "005".
			m_Snf.setMinimumIntegerDigits(maxStr.length());
		} else
			m_Snf.setMinimumIntegerDigits(0);
		m_TextField.setText(m_Snf.format(m_Value));
	}

	/**
	 * Sets the current value. The scroll bar and text field are updated. The
	 * <code>"value"</code> <code>PropertyChangeEvent</code> is fired.
	 * 
	 * @param value
	 *            the value of the control.
	 */
	public void setValue(int value) {
		setValue(value, true, true);
	}

	/**
	 * Retrieves the current value.
	 * 
	 * @return the value of the control.
	 */
	public int getValue() {
		return m_Value;
	}

	/**
	 * The value is clamped into range. The flags let a caller skip updating the widget that raised
	 * the change, so the text field and scroll bar do not feed events back into each other.
	 */
	protected void setValue(int value, boolean upField, boolean upScroll) {
		int oldValue = m_Value;

		if (value < m_Min)
			m_Value = m_Min;
		else if (value > m_Max)
			m_Value = m_Max;
		else
			m_Value = value;

		if (upField)
			m_TextField.setText(m_Snf.format(m_Value));

		if (upScroll)
			// adjust the scroll bar accordingly
			m_ScrollBar.setValue(m_Max + m_Min - m_Value);

		repaint();
		// No event is fired when the value is unchanged, because firePropertyChange ignores equal
		// old and new values.
		firePropertyChange("value", oldValue, m_Value);
	}

	/**
	 * Each edit is parsed as it is typed; out-of-range or unparsable text leaves the value
	 * unchanged until the text becomes valid.
	 */
	public void caretUpdate(CaretEvent event) {
		int value;
		try {
			value = m_Snf.parse(m_TextField.getText()).intValue();
			if (value >= m_Min && value <= m_Max)
				setValue(value, false, true);
		} catch (Exception except) {
		}

		m_TextField.repaint();
	}

	public void actionPerformed(ActionEvent event) {
		int value;
		try {
			value = m_Snf.parse(m_TextField.getText()).intValue();
			// On Enter the value is clamped instead of ignored, so a number above the maximum
			// becomes the maximum, and the field shows it.
			setValue(value, true, true);
		} catch (Exception except) {
		}
	}

	public void adjustmentValueChanged(AdjustmentEvent event) {
		// This turns the mirrored scroll bar position back into a value. The text field is
		// updated, but the bar is not, since it is the source of the change. A bar moved by
		// setValue itself changes nothing, so a value typed in the field is not written back
		// into it during the field's own notification.
		int value = m_Max + m_Min - event.getValue();
		if (value != m_Value)
			setValue(value, true, false);
	}

	/**
	 * Arrow keys step the value by one and stop at the bounds.
	 */
	public void keyPressed(KeyEvent event) {
		int keyCode = event.getKeyCode();

		if (keyCode == KeyEvent.VK_UP && m_Value < m_Max) {
			setValue(m_Value + 1, true, true);
		}
		if (keyCode == KeyEvent.VK_DOWN && m_Value > m_Min) {
			setValue(m_Value - 1, true, true);
		}
	}

	public void keyReleased(KeyEvent event) {
		;
	}

	public void keyTyped(KeyEvent event) {
		char key = event.getKeyChar();
		// Only digits and editing keys are accepted, so a minus sign or a decimal separator cannot
		// be typed.
		if (!Character.isDigit(key) && key != KeyEvent.VK_BACK_SPACE
				&& key != KeyEvent.VK_DELETE) {
			getToolkit().beep();
			event.consume();
		}
	}

}
