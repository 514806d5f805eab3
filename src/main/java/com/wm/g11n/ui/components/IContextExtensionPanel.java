/*
 * Shows an editable list of string values with an input field, Add and Remove buttons and an error
 * label, and hands the list back through getExtensions. Add passes the field text to addValue.
 * addValue checks the characters, then the length, then uniqueness, and reports the first failure
 * in the error label; otherwise it appends the value and clears the field. Remove deletes the
 * selected row, if there is one.
 */
package com.wm.g11n.ui.components;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Edits a list of values (extensions, variants, extended languages) for a JOptionPane: a value is
 * ASCII letters and digits, between minLen and maxLen characters (maxLen 0: no maximum), and
 * unique. A refused value leaves its message in the panel.
 */
public class IContextExtensionPanel extends JPanel {
	private DefaultListModel m_Values = new DefaultListModel();
	private JList m_List = new JList(m_Values);
	private JTextField m_Input = new JTextField(15);
	private JLabel m_Error = new JLabel(" ");
	private ResourceBundle m_Res;
	private int m_MinLen;
	private int m_MaxLen;

	public IContextExtensionPanel(Vector values, ResourceBundle res, Locale locale, String intro, int minLen, int maxLen) {
		super(new BorderLayout());
		m_Res = res;
		m_MinLen = minLen;
		m_MaxLen = maxLen;
		// A null vector starts the list empty; otherwise its elements are added to the list model
		// one by one, in order.
		for (int i = 0; values != null && i < values.size(); i++)
			m_Values.addElement(values.elementAt(i));
		JTextArea introText = new JTextArea(intro);
		introText.setEditable(false);
		introText.setLineWrap(true);
		introText.setWrapStyleWord(true);
		introText.setOpaque(false);
		JButton add = new JButton(res.getString("Add"));
		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addValue(m_Input.getText());
			}
		});
		JButton remove = new JButton(res.getString("Remove"));
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (m_List.getSelectedIndex() >= 0) m_Values.remove(m_List.getSelectedIndex());
			}
		});
		JPanel buttons = new JPanel(new GridLayout(0, 1));
		buttons.add(m_Input);
		buttons.add(add);
		buttons.add(remove);
		buttons.add(m_Error);
		add(introText, BorderLayout.NORTH);
		add(new JScrollPane(m_List), BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
		// The bundle must hold a Dimension object under forced_size_NXL; getObject returns it and
		// it is cast directly.
		setPreferredSize((Dimension) res.getObject("forced_size_NXL"));
		applyComponentOrientation(ComponentOrientation.getOrientation(locale));
	}

	private void addValue(String value) {
		String error = null;
		// The pattern accepts the empty string, so an empty input passes this check and is refused
		// only when m_MinLen is above zero. Example: with minLen 5 and maxLen 8, "ab" fails the
		// length check and gets error_sizepattern filled with 5 and 8.
		if (!value.matches("[A-Za-z0-9]*"))
			error = m_Res.getString("error_alphanumericalvalueexpected");
		else if (value.length() < m_MinLen || (m_MaxLen > 0 && value.length() > m_MaxLen))
			error = (m_MaxLen > 0) ? MessageFormat.format(m_Res.getString("error_sizepattern"), m_MinLen, m_MaxLen)
					: MessageFormat.format(m_Res.getString("error_minsizepattern"), m_MinLen);
		else if (m_Values.contains(value))
			error = m_Res.getString("error_nonuniquevalue");
		if (error != null) {
			m_Error.setText(m_Res.getString("error") + ": " + error);
			m_Error.setToolTipText(m_Res.getString("iContextPanelError"));
			return;
		}
		// Resets the label to the single space it starts with, clearing an earlier error.
		m_Error.setText(" ");
		m_Values.addElement(value);
		m_Input.setText("");
	}

	/**
	 * Returns a new Vector of the current values in list order, so later changes to it do not
	 * reach the panel's list.
	 */
	public Vector getExtensions() {
		Vector values = new Vector();
		for (int i = 0; i < m_Values.size(); i++)
			values.addElement(m_Values.elementAt(i));
		return values;
	}
}
