/*
 * Swing panel that edits an iContext through two tabs: a basic tab for language, region, script
 * and variant, and an advanced tab for currency, time zone, calendar, collation and encoding. The
 * constructor clones the given context into m_Selected, and initComponents builds the controls. It
 * calls one fill method per control; each lists the known codes, formats every entry with the
 * bundle's two-argument pattern and preselects the context's current value. Listeners write edits
 * back through storeValues, or through the language handler for the language box, and a rejected
 * value reloads that control and shows an error dialog. m_bRebuilding must be raised whenever
 * controls are refilled, so the item events fired by refilling are not written back, and
 * getIContext hands out the edited context.
 */
package com.wm.g11n.ui;

import com.wm.g11n.text.LineBreakTextArea;
import com.wm.g11n.text.wmCollator;
import com.wm.g11n.util.CalendarFactory;
import com.wm.g11n.util.JTimeZoneChooser;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.iso15924;
import com.wm.g11n.util.iso3166;
import com.wm.g11n.util.iso4217;
import com.wm.g11n.util.iso639;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class	iContextEditPanel
	extends	JPanel
{
	/**
	 * Label strings, fonts and mnemonic integers all come from this bundle, which is loaded for
	 * the display locale.
	 */
	private ResourceBundle	m_Res;
	/**
	 * Locale used for labels and dialogs, and for every display name in the lists when
	 * m_bLocalized is false.
	 */
	private Locale			m_Locale;
	/**
	 * Working context that every listener writes into. Both the constructor and setIContext
	 * replace an abstract context with one for the default locale.
	 */
	private	iContext	m_Selected;
	/**
	 * When true, list entries are named in the selected context's own locale rather than in
	 * m_Locale, so a language change forces the locale-dependent lists to be refilled.
	 */
	private	boolean		m_bLocalized = false;
	/**
	 * Each code vector runs parallel to its combo box: element i is the code for item i, with null
	 * at index 0 for the none entry. storeValues and the language handler rely on this to map a
	 * selected index back to a code.
	 */
	private Vector<String>	m_LangCode;
	private Vector<String>	m_RegionCode;
	private Vector<String>	m_CurrencyCode;
	private Vector<String>	m_ScriptCode;
	private Vector<String>	m_CalendarCode;
	/**
	 * Shared formatter built from the bundle's pattern; every list entry is produced by formatting
	 * a two-element array of code and display name.
	 */
	private MessageFormat mf;
	/**
	 * Created on first use and reused by later time zone dialogs.
	 */
	private JTimeZoneChooser m_TimeZoneChooser;	// Timezone chooser
	private CollatorPanel	 m_CollatorChooser;

	/**
	 * Raised while controls are refilled. storeValues and the language handler return at once
	 * while it is set, so item events fired by removeAllItems, addItem and setSelectedIndex do not
	 * write half-built selections back into m_Selected.
	 */
	private boolean	m_bRebuilding;

	public iContextEditPanel (boolean bLocalized)
	{
		// Uses the default locale both for the display and for the context being edited.
		this(bLocalized, Locale.getDefault(), new iContext(Locale.getDefault()));
	}

	public iContextEditPanel (boolean bLocalized, Locale displayLocale)
	{
		// Edits a fresh default-locale context and shows no tips.
		this(bLocalized, displayLocale, new iContext(Locale.getDefault()), false);
	}

	public iContextEditPanel (boolean bLocalized, Locale displayLocale, iContext strategy)
	{
		this(bLocalized, displayLocale, strategy, false);
	}

	public iContextEditPanel (boolean bLocalized, Locale displayLocale, iContext strategy, boolean bTips)
	{
		// Must be set before initComponents, which reads it to decide whether to build the tip
		// areas and their mouse listeners.
		m_bShowTips = bTips;
		// The resource loader is initialised here only if it reports itself uninitialised; an
		// exception from init is swallowed and the bundle lookup below still runs.
		if (!wmResourceBundleLoader.isInitialized())
			try
			{
				wmResourceBundleLoader.init(25, 300);
			}
			catch (Exception e) {}
		// The panel works on strategy.clone() rather than on strategy itself, and an abstract
		// result is swapped for a default-locale context.
		m_Selected = (iContext)strategy.clone();
		if (m_Selected == null || m_Selected.isAbstract())
			m_Selected = new iContext(Locale.getDefault());
		m_bLocalized = bLocalized;
		m_Locale = displayLocale;
		// Bundle and formatter must exist before initComponents, since every fill method reads
		// labels from m_Res and formats entries with mf.
		m_Res = wmResourceBundleLoader.getBundle("com/wm/g11n/resources/iContextEditPanelRes", m_Locale);
		mf = new MessageFormat(m_Res.getString("pattern"));
		initComponents ();
	}

	/**
	 * Rebuilds the language list and m_LangCode: item 0 is the none entry, then every iso639 code
	 * in the iterator's order, with the context's language preselected.
	 */
	private void fillLanguageComboBox()
	{
		m_LangCode = new Vector<String>();
		jComboBoxLanguage.removeAllItems();
		// Codes arrive shortest first; nItem tracks the combo index of the next entry, starting at
		// 1 behind the none entry.
		Iterator it = iso639.getAvailableShortestFirst();
		int nItem = 1;
		String sItem;
		// One argument array is reused for every row; each formatted string is built before the
		// next overwrite, so reuse is harmless.
		Object[] oArgs = {"",""};
		jComboBoxLanguage.addItem(m_Res.getString("none_language"));
		m_LangCode.add(null);
		jComboBoxLanguage.setSelectedIndex(0);
		while (it.hasNext())
		{
			sItem = (String) it.next();
			oArgs[0] = sItem;
			// In localized mode each language is named in its own language, through a locale built
			// from the code alone; otherwise it is named in the display locale.
			if (m_bLocalized)
				oArgs[1] = iso639.getDisplayName(sItem, new Locale(sItem, ""));
			else
				oArgs[1] = iso639.getDisplayName(sItem, m_Locale);
			
			jComboBoxLanguage.addItem(mf.format(oArgs));
			m_LangCode.add(sItem);
			
			// A set language that matches a listed code selects that row; for example, the third
			// code in the list lands at index 3.
			if (m_Selected.isLanguageSet() && sItem.equals(m_Selected.getLanguage()))
				jComboBoxLanguage.setSelectedIndex(nItem);
			nItem++;
		}

		if (m_Selected.isAbstract())
		{
			// An abstract context gets one extra row, built from its key and the bundle text
			// stored under that key, or an empty string when the bundle has none. The argument
			// order is description first and key second, the reverse of normal rows.
			String sAbstract = m_Selected.getAbstractKey();
			String sDescription;
			try
			{
				sDescription = m_Res.getString(sAbstract);
			}
			catch (MissingResourceException e)
			{
				sDescription = "";
			}
			oArgs[0] = sDescription;
			oArgs[1] = sAbstract;
			jComboBoxLanguage.addItem(mf.format(oArgs));
			jComboBoxLanguage.setSelectedIndex(nItem++);
			m_LangCode.add(m_Selected.getAbstractKey());
		}
		else if (jComboBoxLanguage.getSelectedIndex() == 0 && m_Selected.isLanguageSet())
		{
			// Reached when the language is set but matched no listed code, so nothing moved the
			// selection off the none row. The code is appended and selected as a user-defined row,
			// and it is also added to m_LangCode so it survives being read back.
			oArgs[0] = m_Selected.getLanguage();
			oArgs[1] = m_Res.getString("user_defined");
			jComboBoxLanguage.addItem(mf.format(oArgs));
			m_LangCode.add(m_Selected.getLanguage());
			jComboBoxLanguage.setSelectedIndex(nItem);
		}
	}

	/**
	 * Rebuilds the region list and m_RegionCode in the same layout as the language list: the none
	 * entry at 0, then each iso3166 code, then a user-defined row if the region is set but
	 * unlisted.
	 */
	private void fillRegions()
	{
		Iterator it = iso3166.getAvailable();
		int nItem = 1;
		String sItem;
		Object[] oArgs = {"",""};

		m_RegionCode = new Vector<String>();
		jComboBoxRegion.removeAllItems();
		jComboBoxRegion.addItem(m_Res.getString("none_region"));
		m_RegionCode.add(null);
		
		while (it.hasNext())
		{
			sItem = (String) it.next();
			m_RegionCode.add(sItem);
			oArgs[0] = sItem;
			// Localized names use the selected context's locale, so this list depends on the
			// language and is refilled when the language changes.
			if (m_bLocalized)
				oArgs[1] = iso3166.getDisplayName(sItem, m_Selected.getJavaLocale(false));
			else
				oArgs[1] = iso3166.getDisplayName(sItem, m_Locale);
			jComboBoxRegion.addItem(mf.format(oArgs));
			// When no region is set, the selection is reset to none on every pass; otherwise a
			// case-insensitive match selects row nItem.
			if (!m_Selected.isRegionSet())
				jComboBoxRegion.setSelectedIndex(0);
			else
			{
				if (sItem.equalsIgnoreCase(m_Selected.getRegion()))
					jComboBoxRegion.setSelectedIndex(nItem);
			}
			nItem++;
		}
		// After the loop, index 0 with a region set means no row matched, so the region is
		// appended as a user-defined entry at index nItem, one past the last listed code.
		if (jComboBoxRegion.getSelectedIndex() == 0 && m_Selected.isRegionSet())
		{
			oArgs[0] = m_Selected.getRegion();
			oArgs[1] = m_Res.getString("user_defined");
			jComboBoxRegion.addItem(mf.format(oArgs));
			m_RegionCode.add(m_Selected.getRegion());
			jComboBoxRegion.setSelectedIndex(nItem);
		}
	}


	/**
	 * Fills the encoding list from the 'available' array of the encodings bundle. No parallel
	 * vector is kept: the item text itself is the encoding, and storeValues reads it back with
	 * getSelectedItem.
	 */
	private void fillEncoding()
	{
		String[] encodings = (String[]) wmResourceBundleLoader.getBundle("com.wm.g11n.util.data.encodings").getObject("available");
		String sItem;

		jComboEncoding.removeAllItems();
		jComboEncoding.addItem(m_Res.getString("none_encoding"));
		jComboEncoding.setSelectedIndex(0);
		
		for (int i = 0; i < encodings.length; i++)
		{
			sItem = encodings[i];
			jComboEncoding.addItem(sItem);
			// Row i of the array sits at combo index i + 1, behind the none entry; for example,
			// encodings[2] is index 3.
			if (sItem.equalsIgnoreCase(m_Selected.getEncoding()))
				jComboEncoding.setSelectedIndex(i + 1);
		}
		// An encoding that is set on the context but missing from the array is appended as the
		// last item and selected.
		if (jComboEncoding.getSelectedIndex() == 0 && m_Selected.isEncodingSet())
		{
			jComboEncoding.addItem(m_Selected.getEncoding());
			jComboEncoding.setSelectedIndex(jComboEncoding.getItemCount() - 1);
		}
	}

	/**
	 * Fills the calendar list and m_CalendarCode from CalendarFactory, naming each calendar in the
	 * selected context's locale when localized. Unlike the other lists there is no user-defined
	 * row, so an unknown calendar ID leaves the none entry selected.
	 */
	private void fillCalendars()
	{
		Iterator it = CalendarFactory.getAvailable();
		String sItem;
		int i = 0;

		m_CalendarCode = new Vector<String>();
		jComboBoxCalendar.removeAllItems();
		jComboBoxCalendar.addItem(m_Res.getString("none_calendar"));
		m_CalendarCode.add(null);
		
		// Selects the none entry and moves i to 1, the combo index of the first calendar.
		jComboBoxCalendar.setSelectedIndex(i++);

		while (it.hasNext())
		{
			sItem = (String) it.next();
			m_CalendarCode.add(sItem);
			jComboBoxCalendar.addItem(
				CalendarFactory.getDisplayName(sItem,
				m_bLocalized ? m_Selected.getJavaLocale(false) : m_Locale));
			if (sItem.equalsIgnoreCase(m_Selected.getCalendarID()))
				jComboBoxCalendar.setSelectedIndex(i);
			i++;
		}
	}

	/**
	 * The time zone is shown in a label rather than a list; the value changes only through the
	 * dialog opened by the time zone button.
	 */
	private void fillTimeZone()
	{
		if (!m_Selected.isTimeZoneSet())
			jLabelTimeZone.setText(m_Res.getString("none_timezone"));
		else
		{
			try {
				TimeZone tz = m_Selected.getTimeZone();

				Object[] oArgs = {"",""};
				oArgs[0] = m_Selected.getTimeZoneID();
				// The arguments are the zone ID and its long standard-time name, formatted with
				// the shared pattern. If building the name throws, the bare ID is shown instead.
				oArgs[1] = tz.getDisplayName(false, 1,
					m_bLocalized ? m_Selected.getJavaLocale(false) : m_Locale);
				jLabelTimeZone.setText(mf.format(oArgs));
			}
			catch (Exception e)
			{
				jLabelTimeZone.setText(m_Selected.getTimeZoneID());
			}
		}
	}

	/**
	 * Shows the collator's display name in m_Locale, or the none text when no collator ID is set.
	 * If creating the collator throws, the label keeps whatever text it had before.
	 */
	private void fillCollation()
	{
		if (!m_Selected.isCollatorIDSet())
			jLabelCollatorID.setText(m_Res.getString("none_collation"));
		else
		{
			try {
				wmCollator collator = m_Selected.getCollatorInstance();
				jLabelCollatorID.setText(collator.getDisplayName(m_Locale));
			}
			catch (Exception e)
			{
			}
		}
	}

	/**
	 * Rebuilds the currency list and m_CurrencyCode in the none, listed, user-defined layout used
	 * for regions. It matches against getCurrency(false) and names codes in the selected locale
	 * when localized.
	 */
	private void fillCurrencies()
	{
		String[] codes = iso4217.getAvailable();
		String sItem;
		int nItem = 1;
		Object[] oArgs = {"",""};

		m_CurrencyCode = new Vector<String>();
		jComboBoxCurrency.removeAllItems();
		jComboBoxCurrency.addItem(m_Res.getString("none_currency"));
		m_CurrencyCode.add(null);
		
		for (int i = 0; i < codes.length; i++)
		{
			sItem = codes[i];
			m_CurrencyCode.add(sItem);
			oArgs[0] = sItem;
			oArgs[1] = iso4217.getDisplayName(sItem,
				(m_bLocalized ? m_Selected.getJavaLocale(false) : m_Locale));
			jComboBoxCurrency.addItem(mf.format(oArgs));
			if (sItem.equalsIgnoreCase(m_Selected.getCurrency(false)))
				jComboBoxCurrency.setSelectedIndex(nItem);
			nItem++;
		}

		if (jComboBoxCurrency.getSelectedIndex() == 0 && m_Selected.isCurrencySet())
		{
			// The appended row and its code come from getCurrency(), and the row lands at nItem,
			// one past the last listed code.
			oArgs[0] = m_Selected.getCurrency();
			oArgs[1] = m_Res.getString("user_defined");
			jComboBoxCurrency.addItem(mf.format(oArgs));
			m_CurrencyCode.add(m_Selected.getCurrency());
			jComboBoxCurrency.setSelectedIndex(nItem);
		}
	}

	/**
	 * Rebuilds the script list and m_ScriptCode. Codes are stored and matched with an upper-case
	 * first letter, and a script that is set but unlisted becomes a user-defined last row.
	 */
	private void fillScripts()
	{
		String[] codes = iso15924.getAvailable();
		String sItem;

		m_ScriptCode = new Vector<String>();
		jComboBoxScript.removeAllItems();
		jComboBoxScript.addItem(m_Res.getString("none_script"));
		m_ScriptCode.add(null);
		
		for (int i = 0; i < codes.length; i++)
		{
			sItem = codes[i];
			// capitalize the first letter of the script code
			String sRest = sItem.substring(1);
			sItem = sItem.toUpperCase();
			sItem = sItem.substring(0, 1) + sRest;
			m_ScriptCode.add(sItem);
			Object[] tmp = {"",""};
			tmp[0] = sItem;
			tmp[1] = iso15924.getScriptDisplayName(sItem, (m_bLocalized ? m_Selected.getJavaLocale(false): m_Locale));
			jComboBoxScript.addItem(mf.format(tmp));
			// Row i sits at combo index i + 1; the match ignores case, so a context script in any
			// case selects its row.
			if (sItem.equalsIgnoreCase(m_Selected.getScript()))
				jComboBoxScript.setSelectedIndex(i+1);
		}

		if (jComboBoxScript.getSelectedIndex() == 0 && m_Selected.isScriptSet())
		{
			Object[] tmp = new Object[2];
			tmp[0] = m_Selected.getScript();
			tmp[1] = m_Res.getString("user_defined");
			jComboBoxScript.addItem(mf.format(tmp));
			m_ScriptCode.add(m_Selected.getScript());
			// m_ScriptCode and the combo grow in step, so size() - 1 is the index of the row just
			// appended.
			jComboBoxScript.setSelectedIndex(m_ScriptCode.size()-1);
		}
	}

	/**
	 * Puts the context's variant into the text field. With several variants each one overwrites
	 * the last, so the field ends up showing the final variant from the iterator.
	 */
	private void fillVariant()
	{
		// fill in the variants from the given context
		Iterator it;
		if (m_Selected.hasVariants())
		{
			it = m_Selected.getVariants();
			while (it.hasNext())
				jTextFieldVariant.setText((String) it.next());
		}
		else
			jTextFieldVariant.setText("");
	}

	/**
	 * Copies region, script, currency, calendar, variant and encoding from the controls into
	 * m_Selected; the language is handled separately by the language handler. For each editable
	 * combo, a positive index maps through the code vector, -1 means typed text that matches no
	 * item and the raw text is passed on, and 0 clears the field.
	 */
	public void storeValues()
	{
		if (m_bRebuilding)
			return;

		// nErrorNo records which step was running when a setter threw IllegalArgumentException, so
		// only that control is reloaded; currency and calendar share step 3.
		int nErrorNo = 1;
		try
		{
			if (jComboBoxRegion.getSelectedIndex() > 0)
				m_Selected.setRegion(m_RegionCode.elementAt(jComboBoxRegion.getSelectedIndex()));
			else if (jComboBoxRegion.getSelectedIndex() < 0)
				m_Selected.setRegion((String) jComboBoxRegion.getSelectedItem());
			else
				m_Selected.setRegion(null);
			
			nErrorNo++;

			if (jComboBoxScript.getSelectedIndex() > 0)
				m_Selected.setScript(m_ScriptCode.elementAt(jComboBoxScript.getSelectedIndex()));
			else if (jComboBoxScript.getSelectedIndex() < 0)
				m_Selected.setScript((String) jComboBoxScript.getSelectedItem());
			else
				m_Selected.setScript(null);
			
			nErrorNo++;

			if (jComboBoxCurrency.getSelectedIndex() > 0)
				m_Selected.setCurrency(m_CurrencyCode.elementAt(jComboBoxCurrency.getSelectedIndex()));
			else if (jComboBoxCurrency.getSelectedIndex() < 0)
				m_Selected.setCurrency((String) jComboBoxCurrency.getSelectedItem());
			else
				m_Selected.setCurrency(null);

			// The calendar list is not editable, so any index from 0 up maps through
			// m_CalendarCode, where index 0 holds null and clears the calendar.
			if (jComboBoxCalendar.getSelectedIndex() >= 0)
				m_Selected.setCalendarID(m_CalendarCode.elementAt(jComboBoxCalendar.getSelectedIndex()));
			else
				m_Selected.setCalendarID(null);
			
			nErrorNo++;

			// An empty variant field clears the variant rather than storing an empty string.
			if (jTextFieldVariant.getText() != null && jTextFieldVariant.getText().length() > 0)
				m_Selected.setVariant(jTextFieldVariant.getText());
			else
				m_Selected.setVariant(null);

			nErrorNo++;

			// Encoding has no code vector, so the displayed or typed text is stored as is.
			if (jComboEncoding.getSelectedIndex() != 0)
				m_Selected.setEncoding((String) jComboEncoding.getSelectedItem());
			else
				m_Selected.setEncoding(null);
		}
		catch (IllegalArgumentException e)
		{
			// The failed control is refilled from m_Selected before the error dialog appears. For
			// example, a rejected typed region leaves nErrorNo at 1, so only the region list is
			// rebuilt.
			switch (nErrorNo)
			{
				case 1:
					fillRegions();
					break;
				case 2:
					fillScripts();
					break;
				case 3:
					fillCurrencies();
					break;
				case 4:
					fillVariant();
					break;
				case 5:
					fillEncoding();
					break;
			}
			DisplayError();
		}
	}

    /**
     * Replaces the edited context with a clone of strategy, or with a default-locale context when
     * strategy is null or abstract. It then refills every control with m_bRebuilding raised, so
     * the refills are not stored back.
     */
    public void setIContext(iContext strategy)
    {
    	if (strategy != null && !strategy.isAbstract())
			m_Selected = (iContext)strategy.clone();
    	else
			m_Selected = new iContext(Locale.getDefault());
		m_bRebuilding = true;
		if (jComboBoxLanguage != null)
	    	fillLanguageComboBox();
		if (jComboBoxRegion != null)
	    	fillRegions();
	    if (jComboBoxCurrency != null)
	    	fillCurrencies();
	    if (jComboBoxScript != null)
	    	fillScripts();
	    if (jLabelTimeZone != null)
	    	fillTimeZone();
	    if (jLabelCollatorID != null)
	    	fillCollation();
	    if (jComboBoxCalendar != null)
			fillCalendars();
		if (jTextFieldVariant != null)
	    	fillVariant();
	    if (jComboEncoding != null)
	    	fillEncoding();
		m_bRebuilding = false;
    }

    /**
     * Returns m_Selected itself, so later edits in the panel show through the returned object; an
     * abstract context is instead returned as a new iContext built from its key.
     */
    public iContext getIContext()
    {
    	if (m_Selected.isAbstract())
    	{
	    	String sAbstract = m_Selected.getAbstractKey();
	    	return new iContext(sAbstract);
    	}
    	else
	    	return m_Selected;
    }

  // Allow enabling Tips
	private boolean m_bShowTips = false;

	/**
	 * Tip areas for the basic and advanced tabs; they are added to the layout and written by
	 * mouse-enter listeners only when tips are enabled.
	 */
	private LineBreakTextArea jTextAreaHelp;
	private LineBreakTextArea jTextAreaHelpAdvanced;
	private javax.swing.JButton jCollationButton;
	private javax.swing.JButton jTimeZoneButton;
	private javax.swing.JComboBox jComboBoxCalendar;
	private javax.swing.JComboBox jComboBoxCurrency;
	private javax.swing.JComboBox jComboBoxLanguage;
	private javax.swing.JComboBox jComboBoxRegion;
	private javax.swing.JComboBox jComboBoxScript;
	private javax.swing.JLabel jLabelLanguage;
	private javax.swing.JLabel jLabelVariant;
	private javax.swing.JLabel jLabelEncoding;
	private javax.swing.JLabel jLabelRegion;
	private javax.swing.JLabel jLabelScript;
	private javax.swing.JLabel jLabelCurrency;
	private javax.swing.JLabel jLabelTimeZoneLB;
	private javax.swing.JLabel jLabelCalendar;
	private javax.swing.JLabel jLabelCollation;
	private javax.swing.JLabel jLabelCollatorID;
	private javax.swing.JLabel jLabelTimeZone;
	private javax.swing.JPanel jPanel2;
	private javax.swing.JTabbedPane jTabs;
	private javax.swing.JComboBox jComboEncoding;
	private javax.swing.JTextField jTextFieldVariant;
	private javax.swing.JPanel jBasicPanel;
	private javax.swing.JPanel jAdvancedPanel;
	// End of variables declaration//GEN-END:variables

	private JScrollPane getScrollPane(JTextArea help)
	{
		// Turns a tip area into read-only text: disabling it blocks input, while the black
		// disabled colour and the panel background keep it looking like plain text.
		help.setLineWrap(true);
		help.setWrapStyleWord(true);
		help.setColumns(45);
		help.setRows(3);
		help.setEnabled(false);
		help.setFont((Font) m_Res.getObject("error_font"));
		help.setBackground(getBackground());
		help.setBorder(new EmptyBorder(0,10,0,10));
		help.setDisabledTextColor(Color.black);

		JScrollPane pane = new JScrollPane (help);
		// Both scroll bars are off and the pane has a fixed preferred size of 400 by 75, so text
		// beyond that area cannot be scrolled into view.
		pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
		pane.setPreferredSize(new Dimension(400, 75));
		pane.setBorder(new TitledBorder(m_Res.getString("tips")));
		return pane;
	}

	/**
	 * Builds both tabs. Each combo is filled before its listeners are attached, so the initial
	 * population fires no storeValues call. Controls sit in two GridBag columns, with labels at x
	 * 0 anchored east and fields at x 1 filling horizontally.
	 */
	private void initComponents ()//GEN-BEGIN:initComponents
	{
		EmptyBorder border = new EmptyBorder(5,5,5,5);

		jBasicPanel = new javax.swing.JPanel();
		jBasicPanel.setLayout(new java.awt.GridBagLayout());
		jBasicPanel.setBorder(border);

		jAdvancedPanel = new javax.swing.JPanel();
		jAdvancedPanel.setLayout(new java.awt.GridBagLayout());
		jAdvancedPanel.setBorder(border);

		jTabs = new javax.swing.JTabbedPane();
		jTabs.setBorder(border);

		jLabelLanguage = new javax.swing.JLabel();

		jComboBoxLanguage = new javax.swing.JComboBox<Object>();
		fillLanguageComboBox();

		jLabelRegion = new javax.swing.JLabel();
		jComboBoxRegion = new javax.swing.JComboBox<Object>();
		fillRegions();
		
		jLabelScript = new javax.swing.JLabel();
		jComboBoxScript = new javax.swing.JComboBox<Object>();
		fillScripts();

		jLabelCurrency = new javax.swing.JLabel();
		jComboBoxCurrency = new javax.swing.JComboBox<Object>();
		fillCurrencies();

		jLabelTimeZone = new javax.swing.JLabel();
		jPanel2 = new javax.swing.JPanel();
		jLabelTimeZoneLB = new javax.swing.JLabel();
		jTimeZoneButton = new javax.swing.JButton();

		jLabelCalendar = new javax.swing.JLabel();
		jComboBoxCalendar = new javax.swing.JComboBox<Object>();
		fillCalendars();

		jLabelVariant = new javax.swing.JLabel();
		jTextFieldVariant = new javax.swing.JTextField();
		fillVariant();

		jLabelEncoding = new javax.swing.JLabel();
		jComboEncoding = new javax.swing.JComboBox<Object>();
		fillEncoding();


		jTextAreaHelp = new LineBreakTextArea();
		jTextAreaHelpAdvanced = new LineBreakTextArea();

		jLabelLanguage.setText(m_Res.getString("Language"));
		Integer mnm = (Integer) m_Res.getObject("language_mnemonic");
		jLabelLanguage.setDisplayedMnemonic(mnm.intValue());
		jLabelLanguage.setLabelFor(jComboBoxLanguage);
		java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jBasicPanel.add(jLabelLanguage, gridBagConstraints);

		// The editable language box lets the user type a code that is not in the list; the handler
		// reads it through index -1.
		jComboBoxLanguage.setEditable(true);
		jComboBoxLanguage.setMaximumSize(new java.awt.Dimension(250, 26));
		jComboBoxLanguage.addPropertyChangeListener(new java.beans.PropertyChangeListener()
		{
			public void propertyChange (java.beans.PropertyChangeEvent evt)
			{
				jComboBoxLanguagePropertyChange(evt);
			}
		});
		// Selection changes go to the language handler, which stores the language and may refill
		// the other lists.
		jComboBoxLanguage.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged (java.awt.event.ItemEvent evt)
			{
				jComboBoxLanguageItemStateChanged(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jBasicPanel.add(jComboBoxLanguage, gridBagConstraints);

		jLabelRegion.setText(m_Res.getString("Region"));
		mnm = (Integer) m_Res.getObject("region_mnemonic");
		jLabelRegion.setDisplayedMnemonic(mnm.intValue());
		jLabelRegion.setLabelFor(jComboBoxRegion);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jBasicPanel.add(jLabelRegion, gridBagConstraints);

		jComboBoxRegion.setEditable(true);
		jComboBoxRegion.setMaximumSize(new java.awt.Dimension(250, 26));
		// Every item event from this combo calls storeValues, which rereads all the controls, not
		// only this one.
		jComboBoxRegion.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged (java.awt.event.ItemEvent evt)
			{
				storeValues();
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jBasicPanel.add(jComboBoxRegion, gridBagConstraints);

		jLabelScript.setText(m_Res.getString("Script"));
		mnm = (Integer) m_Res.getObject("script_mnemonic");
		jLabelScript.setDisplayedMnemonic(mnm.intValue());
		jLabelScript.setLabelFor(jComboBoxScript);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jBasicPanel.add(jLabelScript, gridBagConstraints);
		
		jComboBoxScript.setEditable(true);
		jComboBoxScript.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged (java.awt.event.ItemEvent evt)
			{
				storeValues();
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jBasicPanel.add(jComboBoxScript, gridBagConstraints);


		/////////// Advanced Options panel
	
		jLabelCurrency.setText(m_Res.getString("Currency"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.weightx = 0.3;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jAdvancedPanel.add(jLabelCurrency, gridBagConstraints);
		jComboBoxCurrency.setEditable(true);
		jComboBoxCurrency.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged (java.awt.event.ItemEvent evt)
			{
				storeValues();
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.weightx = 0.7;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jAdvancedPanel.add(jComboBoxCurrency, gridBagConstraints);

		jLabelTimeZoneLB.setText(m_Res.getString("TimeZone"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jAdvancedPanel.add(jLabelTimeZoneLB, gridBagConstraints);

		jPanel2.setLayout(new java.awt.BorderLayout());
		// The label is given its text before being placed; the edit button beside it is the only
		// way to change the zone.
		fillTimeZone();
		jPanel2.add(jLabelTimeZone, java.awt.BorderLayout.WEST);

		// The icon path comes from the bundle and is looked up on the system class path; without
		// it the button shows the bundle's text label instead. The same URL is reused for the
		// collation button.
		URL infoURL = ClassLoader.getSystemResource(m_Res.getString("std_edit_icon"));
		if (infoURL != null)
		{
			ImageIcon icon = new ImageIcon(infoURL);
			if (icon == null)
				jTimeZoneButton.setText(m_Res.getString("default_edit_label"));
			else
				jTimeZoneButton.setIcon(icon);
		}
		else
			jTimeZoneButton.setText(m_Res.getString("default_edit_label"));
		jTimeZoneButton.setToolTipText(m_Res.getString("Select_Time_Zone"));
		jTimeZoneButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed (java.awt.event.ActionEvent evt)
			{
				jTimeZoneButtonActionPerformed(evt);
			}
		});
		jPanel2.add(jTimeZoneButton, java.awt.BorderLayout.EAST);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jAdvancedPanel.add(jPanel2, gridBagConstraints);

		jLabelCalendar.setText(m_Res.getString("Calendar"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jAdvancedPanel.add(jLabelCalendar, gridBagConstraints);
		jComboBoxCalendar.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged (java.awt.event.ItemEvent evt)
			{
				storeValues();
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jAdvancedPanel.add(jComboBoxCalendar, gridBagConstraints);

		// The collation controls are created here, later than the others, so fillCollation can
		// only be called once the label exists.
		jLabelCollation = new javax.swing.JLabel();
		jCollationButton = new javax.swing.JButton();
		jLabelCollatorID = new javax.swing.JLabel();

		jLabelCollation.setText(m_Res.getString("Collation"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jAdvancedPanel.add(jLabelCollation, gridBagConstraints);

		JPanel collPanel = new JPanel();
		collPanel.setLayout(new GridBagLayout());

		// label 
		gridBagConstraints = new java.awt.GridBagConstraints();
		// Inside collPanel, the ID label takes the spare width and height with both weights at 1,
		// while the edit button stays at its natural size in row 0.
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.gridy = GridBagConstraints.RELATIVE;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
		collPanel.add(jLabelCollatorID, gridBagConstraints);

		if (infoURL != null)
		{
			ImageIcon icon = new ImageIcon(infoURL);
			if (icon == null)
				jCollationButton.setText(m_Res.getString("default_edit_label"));
			else
				jCollationButton.setIcon(icon);
		}
		else
			jCollationButton.setText(m_Res.getString("default_edit_label"));
		jCollationButton.setToolTipText(m_Res.getString("select_collation_tip"));
		jCollationButton.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed (java.awt.event.ActionEvent evt)
			{
				jCollationButtonPressed(evt);
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridy = 0;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
		gridBagConstraints.fill = java.awt.GridBagConstraints.NONE;
		collPanel.add(jCollationButton, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jAdvancedPanel.add(collPanel, gridBagConstraints);

		// Must follow the creation of jLabelCollatorID, which fillCollation writes to.
		fillCollation();

		//////// Basic Options panel
	
		jLabelVariant.setText(m_Res.getString("variant"));
		mnm = (Integer) m_Res.getObject("variant_mnemonic");
		jLabelVariant.setDisplayedMnemonic(mnm.intValue());
		jLabelVariant.setLabelFor(jTextFieldVariant);
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jBasicPanel.add(jLabelVariant, gridBagConstraints);
		// The variant is stored both when the field is clicked and when it loses focus, so typed
		// text reaches m_Selected without pressing Enter.
		jTextFieldVariant.addMouseListener(new java.awt.event.MouseAdapter()
		{
			public void mousePressed (java.awt.event.MouseEvent e)
			{
				storeValues();
			}

			public void mouseEntered (java.awt.event.MouseEvent e)
			{
				if (m_bShowTips)
					jTextAreaHelp.setText(m_Res.getString("varianthelp"));
			}
		});
		jTextFieldVariant.addFocusListener(new java.awt.event.FocusAdapter()
		{
			public void focusLost (java.awt.event.FocusEvent e)
			{
				storeValues();
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jBasicPanel.add(jTextFieldVariant, gridBagConstraints);

		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		// A blank label with weighty 1 takes the spare height at the bottom, keeping the rows at
		// the top of the basic tab.
		jBasicPanel.add(new JLabel(" "), gridBagConstraints);

		// Advanced options pt 2

		jLabelEncoding.setText(m_Res.getString("encoding"));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.ipadx = 10;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
		jAdvancedPanel.add(jLabelEncoding, gridBagConstraints);
		jComboEncoding.setEditable(true);
		jComboEncoding.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged (java.awt.event.ItemEvent evt)
			{
				storeValues();
			}
		});
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		jAdvancedPanel.add(jComboEncoding, gridBagConstraints);

		// Tips
		if (m_bShowTips)
		{
			// Mouse-enter listeners go on the combo's child components, such as its arrow button
			// and editor, because those receive the pointer events.
			for (int i = 0; i < jComboBoxLanguage.getComponentCount(); i++)
			{
				jComboBoxLanguage.getComponent(i).addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						jTextAreaHelp.setText(m_Res.getString("languagehelp"));
					}
				});
			}

			for (int i = 0; i < jComboBoxRegion.getComponentCount(); i++)
			{
				jComboBoxRegion.getComponent(i).addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						jTextAreaHelp.setText(m_Res.getString("regionhelp"));
					}
				});
			}

			for (int i = 0; i < jComboBoxScript.getComponentCount(); i++)
			{
				jComboBoxScript.getComponent(i).addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						jTextAreaHelp.setText(m_Res.getString("scripthelp"));
					}
				});
			}

			jLabelTimeZone.addMouseListener(new MouseAdapter()
			{
				public void mouseEntered(MouseEvent e)
				{
					jTextAreaHelpAdvanced.setText(m_Res.getString("timezonehelp"));
				}
			});

			for (int i = 0; i < jComboBoxCalendar.getComponentCount(); i++)
			{
				jComboBoxCalendar.getComponent(i).addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						jTextAreaHelpAdvanced.setText(m_Res.getString("calendarhelp"));
					}
				});
			}

			for (int i = 0; i < jComboBoxCurrency.getComponentCount(); i++)
			{
				jComboBoxCurrency.getComponent(i).addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						jTextAreaHelpAdvanced.setText(m_Res.getString("currencyhelp"));
					}
				});
			}

			for (int i = 0; i < jComboEncoding.getComponentCount(); i++)
			{
				jComboEncoding.getComponent(i).addMouseListener(new MouseAdapter()
				{
					public void mouseEntered(MouseEvent e)
					{
						jTextAreaHelpAdvanced.setText(m_Res.getString("encodinghelp"));
					}
				});
			}

			// With tips on, each tab ends in a tip area two columns wide. The basic tab's area
			// shows language, region, script and variant help; the advanced tab's area shows the
			// rest.
			gridBagConstraints = new java.awt.GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridwidth = 2;
			gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
			gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
			if (m_bShowTips)
				jBasicPanel.add(getScrollPane(jTextAreaHelp), gridBagConstraints);
			if (m_bShowTips)
				jAdvancedPanel.add(getScrollPane(jTextAreaHelpAdvanced), gridBagConstraints);
		}

		jTabs.addTab(m_Res.getString("basic_title"), null, jBasicPanel, null);
		Integer basicm = (Integer) m_Res.getObject("basic_mnemonic");
		// Tab mnemonics are set only when isJDK14orNewer passes; the tabs still appear without
		// them.
		if (isJDK14orNewer())
			jTabs.setMnemonicAt(0, basicm.intValue());
		jTabs.addTab(m_Res.getString("advanced_title"), null, jAdvancedPanel, null);
		Integer advancedm = (Integer) m_Res.getObject("advanced_mnemonic");
		if (isJDK14orNewer())
			jTabs.setMnemonicAt(1, advancedm.intValue());

		jTabs.setSelectedIndex(0);

		// add tabs
		setLayout(new java.awt.GridBagLayout());
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 0);
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		// The tabs fill the panel's width but are not stretched vertically.
		add(jTabs, gridBagConstraints);
	}//GEN-END:initComponents
	
	/**
	 * Shows a modal error dialog with the bundle's invalid-input text, in a non-editable wrapped
	 * text area that uses the bundle's error font.
	 */
	private void DisplayError()
	{
		LineBreakTextArea jta = new LineBreakTextArea();
		jta.setText(m_Res.getString("invalid_input_msg"));
		jta.setEditable(false);
		jta.setForceTrimLongStrings(true);
		jta.setFont((Font) m_Res.getObject("error_font"));
		JOptionPane.showMessageDialog(this, jta,
			m_Res.getString("invalid_input_title"),
			JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Stores the chosen language in m_Selected and, in localized mode, refills the lists whose
	 * entry names depend on it. m_bRebuilding stays raised for the whole run, so the refills
	 * neither trigger storeValues nor re-enter this handler.
	 */
	private void jComboBoxLanguageItemStateChanged (java.awt.event.ItemEvent evt)//GEN-FIRST:event_jComboBoxLanguageItemStateChanged
	{//GEN-HEADEREND:event_jComboBoxLanguageItemStateChanged
		if (m_bRebuilding)
			return;
		m_bRebuilding = true;
		try
		{
			// Same index rule as storeValues: a positive index maps through m_LangCode, -1 is
			// typed text, and 0 clears the language.
			if (jComboBoxLanguage.getSelectedIndex() > 0)
				m_Selected.setLanguage(m_LangCode.elementAt(jComboBoxLanguage.getSelectedIndex()));
			else if (jComboBoxLanguage.getSelectedIndex() < 0)
				m_Selected.setLanguage((String) jComboBoxLanguage.getSelectedItem());
			else
				m_Selected.setLanguage(null);
		}
		catch (IllegalArgumentException e)
		{
			// restore valid value to combo box
			fillLanguageComboBox();
			DisplayError();
		}
		
		// Encoding, variant and collation are not refilled, because their shown text does not
		// depend on the selected language.
		if (m_bLocalized) // we have to fill everything
		{
	    	if (jComboBoxRegion != null)
	    		fillRegions();
	    	if (jComboBoxCurrency != null)
	    		fillCurrencies();
	    	if (jComboBoxScript != null)
		    	fillScripts();
		    if (jLabelTimeZone != null)
		    	fillTimeZone();
	    	if (jComboBoxCalendar != null)
				fillCalendars();
		}

		m_bRebuilding = false;
	}//GEN-LAST:event_jComboBoxLanguageItemStateChanged
	
	private void jComboBoxLanguagePropertyChange (java.beans.PropertyChangeEvent evt)//GEN-FIRST:event_jComboBoxLanguagePropertyChange
	{//GEN-HEADEREND:event_jComboBoxLanguagePropertyChange
	}//GEN-LAST:event_jComboBoxLanguagePropertyChange
	
	public boolean isJDK14orNewer()
	{
		// Compares the java.class.version property with '48.0' as strings, character by character,
		// and uses '44.0' when the property is absent; for example, '52.0' gives true and '44.0'
		// gives false.
		String clazz = System.getProperty("java.class.version", "44.0");
		String specJDK14 = "48.0";
		if (specJDK14.compareTo(clazz) > 0)
			return false;
		return true;
	}

	/**
	 * Opens the time zone chooser in an OK/Cancel dialog laid out for m_Locale, starting from the
	 * context's zone, or from the default zone when none is set.
	 */
	private void jTimeZoneButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jTimeZoneButtonActionPerformed
	{//GEN-HEADEREND:event_jTimeZoneButtonActionPerformed
		TimeZone tz;
		if (m_Selected.isTimeZoneSet())
			tz = m_Selected.getTimeZone();
		else
			tz = TimeZone.getDefault();

		// The chooser is built once and afterwards only reset to the current zone, so its other
		// state carries over between openings.
		if (m_TimeZoneChooser == null)
			m_TimeZoneChooser = new JTimeZoneChooser(m_Locale, tz, false, false);
		else
			m_TimeZoneChooser.setTimeZone(tz);

		JOptionPane op = new JOptionPane (m_TimeZoneChooser, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		op.setLocale(m_Locale);
		op.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
		JDialog dialog = op.createDialog(this, m_Res.getString("Select_Time_Zone"));
		dialog.setLocale(m_Locale);
		dialog.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
		// show blocks until the modal dialog closes. Only a value of 0, OK_OPTION, copies the
		// chosen zone ID into m_Selected and updates the label; cancelling leaves the context
		// untouched.
		dialog.show();
		Integer ret = (Integer) op.getValue();
		if (ret != null && ret.equals(new Integer(0)))
		{
			m_Selected.setTimeZone(m_TimeZoneChooser.getTimeZone().getID());
			fillTimeZone();
		}
	}//GEN-LAST:event_jTimeZoneButtonActionPerformed

	/**
	 * Same dialog pattern for collation: the chooser is made once for m_Locale and m_bLocalized
	 * and primed with the current collator ID, or an empty string when none is set. Only OK writes
	 * the choice back and refreshes the label.
	 */
	private void jCollationButtonPressed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jCollationButtonPressed
	{//GEN-HEADEREND:event_jCollationButtonPressed
		String colId = "";
		if (m_Selected.isCollatorIDSet())
			colId = m_Selected.getCollatorID();

		if (m_CollatorChooser == null)
			m_CollatorChooser = new CollatorPanel(m_Locale, m_bLocalized);
		m_CollatorChooser.setSelectedCollator(colId);

		JOptionPane op = new JOptionPane (m_CollatorChooser, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
		op.setLocale(m_Locale);
		op.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
		JDialog dialog = op.createDialog(this, m_Res.getString("select_collation_title"));
		dialog.setLocale(m_Locale);
		dialog.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
		dialog.show();
		Integer ret = (Integer) op.getValue();
		if (ret != null && ret.equals(new Integer(0)))
		{
			m_Selected.setCollatorID(m_CollatorChooser.getSelectedCollator());
			fillCollation();
		}

	}//GEN-LAST:event_jCollationButtonPressed
	
}
