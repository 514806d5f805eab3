package com.wm.g11n.ui;

import com.wm.g11n.util.JavaLocale;
import com.wm.g11n.util.UNM49;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.iso15924;
import com.wm.g11n.util.iso3166;
import com.wm.g11n.util.iso639;
import com.wm.g11n.util.rfc3066bis;
import com.wm.g11n.util.wmCultureInfo;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.text.CollationKey;
import java.text.Collator;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

/**
 * The LocaleCombo is a localized combo box that provides facilities to display
 * and select various standard locale specifics like iso639 languages, iso3166
 * regions or iso15924 scripts to compose iContexts of them.
 * This component provides integration to the other g11n Utilities and iContext
 * classes. It supports Java- and web- representations of Locale information as
 * well as iContext type International locale information.<br>
 * Two different types of locale source sets may be used as the data source to
 * show selection items in the combo box.
 * <ul>
 * <li>1. Valid Java Locales (default)</li>
 * <li>2. CultureInfo Locales</li>
 * </ul>
 * <p>By setting the <code>showEditable</code> option to true (default is F), an
 * additional item is created to provide a shortcut to IContextPanel to let the
 * user enter and select unsupported locales. Supported are locales which are
 * built from valid iso639 language codes and optional iso3166 region codes and
 * optional iso15924 script codes and optional extensions.
 * </p>
 *
 * @see com.wm.g11n.util.wmCultureInfo
 * @see com.wm.g11n.util.JavaLocale
 * @see com.wm.g11n.util.iso639
 * @see com.wm.g11n.util.iso3166
 * @see com.wm.g11n.util.iso15924
 * @see com.wm.g11n.util.UNM49
 * @see com.wm.g11n.util.rfc3066bis
 * @see com.wm.g11n.util.iContext
 *
 */
public class LocaleCombo extends JComboBox implements JComboBox.KeySelectionManager {

    /** sets on the combo box items representing the java Locale of the server (default). */
    public static final int SERVER_LOCALE = 1;

    /** sets on the combo box items representing the java Locale of the user. */
    public static final int USER_LOCALE = 2;

    /** sets on the combo box items representing a custom locale. */
    public static final int CUSTOM_LOCALE = 3;

    /** sets use of the Java Locale information servers. */
    public static final int JAVA_LOCALES = 1;

    /** sets use of the .net Culture Info information servers. */
    public static final int CULTUREINFO_LOCALES = 2;

    /** sets use of the rfc3066bis information servers. */
    public static final int RFC_3066 = 3;

    /** supplies the property change ID to access the iContext related field of a changed state notification. */
    public static final String PROPERTY_CHANGE_ID = "selectedIContext";

    /** the default border which should be used around objects rendered in the combo box. */
    protected static Border noFocusBorder = new EmptyBorder(1, 5, 1, 5);

    private boolean m_bLocalizedName;   // tells if each entry is described in its own language
    private boolean m_bShowAbstract;    // tells if $abstract entries are visible in the list
    private boolean m_bShowEditable;    // tells if editable shortcut is enabled
    private Locale m_Locale;
    private int m_Type;
     private iContext m_CurrentSelection;

    /** tells the current custom locale iContext or null if no current custom locale is specified in the selection list. */
    private iContext m_CurrentCustomLocale = null;

    private DefaultComboBoxModel m_CBModel;

    private MessageFormat m_Mf;
    private Collator m_Collator;
    private ResourceBundle m_Res;

    /** the last character the user pressed. May be used to select combo items on key events. */
    private char lastCharPress = (char) 0;

    private LocaleComboCellRenderer m_renderer;

    /**
     * Creates a <code>LocaleCombo</code> with the default locale selected.
     */
    public LocaleCombo() {
         this(new iContext(Locale.getDefault()));
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param language is the RFC3066 locale code of the language to set. Say <code>"en-US"</code> for US English.
     */
    public LocaleCombo(String language) {
         this(language, Locale.getDefault());
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is an iContext representing the locale to select in the list.
     */
    public LocaleCombo(iContext initiallanguage) {
         this(initiallanguage, Locale.getDefault());
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the RFC3066 locale code of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     */
    public LocaleCombo(String initiallanguage, Locale uiLocale) {
        this(initiallanguage, uiLocale, JAVA_LOCALES);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the iContext of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     */
    public LocaleCombo(iContext initiallanguage, Locale uiLocale) {
        this(initiallanguage, uiLocale, JAVA_LOCALES);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the RFC3066 locale code of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     * @param type the desired data source type to be used. (Default is JAVA_LOCALES).
     */
    public LocaleCombo(String initiallanguage, Locale uiLocale, int type) {
            this(initiallanguage, uiLocale, type, true);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the iContext of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     * @param type the desired data source type to be used. (Default is JAVA_LOCALES).
     */
    public LocaleCombo(iContext initiallanguage, Locale uiLocale, int type) {
            this(initiallanguage, uiLocale, type, true);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the RFC3066 locale code of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     * @param type the desired data source type to be used. (Default is JAVA_LOCALES).
     * @param languageLocalized if true, each entry is described in its own language instead of the UI locale.
     */
    public LocaleCombo(String initiallanguage, Locale uiLocale, int type, boolean languageLocalized) {
        this(initiallanguage, uiLocale, type, languageLocalized, false);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the iContext of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     * @param type the desired data source type to be used. (Default is JAVA_LOCALES).
     * @param languageLocalized if true, each entry is described in its own language instead of the UI locale.
     */
    public LocaleCombo(iContext initiallanguage, Locale uiLocale, int type, boolean languageLocalized) {
        this(initiallanguage, uiLocale, type, languageLocalized, false);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the RFC3066 locale code of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     * @param type the desired data source type to be used. (Default is JAVA_LOCALES).
     * @param languageLocalized if true, each entry is described in its own language instead of the UI locale.
     * @param serverLocaleShown should display the abstract entries <code>$default</code>, <code>$user</code> and neutral (default is F).
     */
    public LocaleCombo(String initiallanguage, Locale uiLocale, int type, boolean languageLocalized, boolean serverLocaleShown) {
            this(initiallanguage, uiLocale, type, languageLocalized, serverLocaleShown, false);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the iContext of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     * @param type the desired data source type to be used. (Default is JAVA_LOCALES).
     * @param languageLocalized if true, each entry is described in its own language instead of the UI locale.
     * @param serverLocaleShown should display the abstract entries <code>$default</code>, <code>$user</code> and neutral (default is F).
     */
    public LocaleCombo(iContext initiallanguage, Locale uiLocale, int type, boolean languageLocalized, boolean serverLocaleShown) {
        this(initiallanguage, uiLocale, type, languageLocalized, serverLocaleShown, false);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the RFC3066 locale code of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     * @param type the desired data source type to be used. (Default is JAVA_LOCALES).
     * @param languageLocalized if true, each entry is described in its own language instead of the UI locale.
     * @param serverLocaleShown should display the abstract entries <code>$default</code>, <code>$user</code> and neutral (default is F).
     * @param showEditable should display the <code>$editable</code> tag which contains a custom locale editor shortcut (default is F).
     */
    public LocaleCombo(String initiallanguage, Locale uiLocale, int type, boolean languageLocalized, boolean serverLocaleShown, boolean showEditable) {
        this(new iContext(initiallanguage), uiLocale, type, languageLocalized, serverLocaleShown, showEditable);
    }

    /**
     * Creates a <code>LocaleCombo</code> with a given language code.
     *
     * @param initiallanguage is the iContext of the initially selected language.
     * @param uiLocale a Locale that represents the locale to display the content.
     * @param type the desired data source type to be used. (Default is JAVA_LOCALES).
     * @param languageLocalized if true, each entry is described in its own language instead of the UI locale.
     * @param serverLocaleShown should display the abstract entries <code>$default</code>, <code>$user</code> and neutral (default is F).
     * @param showEditable should display the <code>$editable</code> tag which contains a custom locale editor shortcut (default is F).
     */
    public LocaleCombo(iContext initiallanguage, Locale uiLocale, int type, boolean languageLocalized, boolean serverLocaleShown, boolean showEditable) {

        m_Type = type;
        m_bShowEditable = showEditable;
        m_bLocalizedName = languageLocalized;
        m_Locale = uiLocale;

        if (initiallanguage == null) {
            // A null initial language becomes an iContext built from the empty string.
            m_CurrentSelection = new iContext("");
        } else {
            // The caller's iContext is cloned, so later changes to the caller's object do not
            // alter the stored selection.
            m_CurrentSelection = (iContext) initiallanguage.clone();
        }

        m_bShowAbstract = serverLocaleShown;

        // Tertiary strength with full decomposition makes accents and case significant when
        // ordering display names, and compares composed and decomposed forms of the same character
        // as equal.
        m_Collator = Collator.getInstance(m_Locale);
        m_Collator.setDecomposition(Collator.FULL_DECOMPOSITION);
        m_Collator.setStrength(Collator.TERTIARY);

        // The bundle is loaded before fillComboBox and the renderer are created, because both read
        // strings such as "opencstdlg", "custom" and "cell_renderer_pattern" from it.
        m_Res = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.LocaleComboRes", m_Locale);

        String pattern = m_Res.getString("pattern");
        m_Mf = new MessageFormat(pattern);

        m_CBModel = new DefaultComboBoxModel();
        setModel(m_CBModel);

        // The model is filled before the initial selection is applied, because setSelectedIContext
        // searches the model for a matching entry.
        fillComboBox();

        setSelectedIContext(m_CurrentSelection);

        // Orientation follows the UI locale, so right-to-left UI locales render the combo
        // right-to-left.
        setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
        setEditable(false);

        m_renderer = new LocaleComboCellRenderer();
        setRenderer(m_renderer);
        // This class is its own key selection manager; see selectionForKey.
        setKeySelectionManager(this);
    }

    /**
     * Fills the model in a fixed order: optional abstract entries ($default, $user, neutral), then
     * the sorted locales from the chosen source, then the optional editable shortcut. For RFC_3066
     * or any other type no locales are listed.
     */
    private void fillComboBox() {
        if (m_bShowAbstract) {
            addItem(new iContext("$default"));
            addItem(new iContext("$user"));
            addItem(iContext.getNeutral());
        }
        String[] languages = null;

        switch (m_Type) {
        case CULTUREINFO_LOCALES: languages = wmCultureInfo.getAvailable();
                                  break;
        case JAVA_LOCALES:        languages = JavaLocale.getAvailableIDs();
                                  break;
        default: break;
        }

        int count = (languages == null) ? 0 : languages.length;
        tmpStorage[] tempStorage = new tmpStorage[count];
        // Skipped IDs leave no slot, so only the first n slots are filled.
        int n = 0;
        for (int i = 0; i < count; i++) {
            String actLang = languages[i];
            // Java locale IDs that start with "sh_" are never turned into list entries; the check
            // runs only for the JAVA_LOCALES source.
            if (m_Type == JAVA_LOCALES && actLang.startsWith("sh_")) {
                continue;
            }
            iContext ic = new iContext(actLang);
            // Each entry is paired with the collation key of its display name, so the list sorts
            // by what the user reads in the UI locale rather than by the locale code.
            tempStorage[n++] = new tmpStorage(ic,  m_Collator.getCollationKey(getDisplayName(ic)));
        }

        if (languages != null) {
            // Sorting relies on tmpStorage.compareTo, which compares only the collation keys; two
            // locales with equal display names keep no defined order between them.
            Arrays.sort(tempStorage, 0, n);
            for (int i = 0; i < n; i++) {
                // When abstract entries are shown, the neutral iContext was already added at the
                // top, so a neutral entry from the data source is dropped here to keep it listed
                // only once.
                if (!tempStorage[i].m_ic.isNeutral() || !m_bShowAbstract) {
                    addItem(tempStorage[i].m_ic);
                }
            }
        }

        // The listener is registered after the initial items are added, so filling the list does
        // not run processNewSelection for each added item.
        addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    DEBUG.println("item state change: " + e.getItem());
                    processNewSelection(e.getItem());
                }
            }
        });

        // The editable shortcut is a plain String and must stay the last element; processKeyEvent,
        // setSelectedIContext, processNewSelection and the custom-item insertion all address it as
        // getItemCount() - 1.
        if (m_bShowEditable) {
            addItem(m_Res.getString("opencstdlg"));
        }
    }

    /**
     * Ignores the arrow down key while the last list item, which represents the
     * "Open Custom IContextPanel" item, is selected and the popup list is not
     * visible. All other key events get the default JComboBox behaviour.
     */
    @Override
    public void processKeyEvent(KeyEvent e) {
        // A down-arrow press while the editable shortcut is selected and the popup is closed is
        // consumed here instead of being passed on to the combo.
        if ((e.getKeyCode() == KeyEvent.VK_DOWN) &&
            m_bShowEditable &&
            (getSelectedIndex() >= getItemCount() - 1) && !isPopupVisible()) {
            return;    // prevent popup cancellation
        } else {   // default behaviour
            super.processKeyEvent(e);
        }
    }

    /**
     * Sets the current selected item of this combo to the given iContext.
     * If the given iContext is not yet listed as the list of possible values of this combo
     * and custom entries are enabled, a custom item is created and selected.
     * If no custom item exists in the list, a new item will be inserted before the last element
     * of the list. (<code>$editable</code>).
     * If a custom item exists, this item will be replaced with a new one.
     * If the newly set iContext is already listed it will not set a new item in the list
     * but just preselected in the list.
     * A PropertyChange event is fired at this occasion to notify registered listener
     * about the updated state.
      *
     * @param locale the desired iContext to be selected as the new value
     */
    public void setSelectedIContext(iContext locale) {
        int oldIndex = getSelectedIndex();
        iContext newSelection = locale;

        // Without the editable entry, a concrete iContext is first normalized to the form the list
        // holds (a culture-info code or the Java locale), so that it can match a listed entry;
        // abstract entries are compared unchanged.
        if (!m_bShowEditable && !newSelection.isAbstract()) {
            switch (m_Type) {
            case CULTUREINFO_LOCALES:
                String ci = newSelection.getCultureInfo();
                newSelection = new iContext(ci);
                break;
            case JAVA_LOCALES:
                Locale javaLocale = newSelection.getJavaLocale(true);
                newSelection = new iContext(javaLocale);
                break;
            default:
                break;
            }
        }

        // The search leaves out the trailing editable String, because every element it checks is
        // cast to iContext.
        for (int i = 0; i < m_CBModel.getSize() - ((m_bShowEditable) ? 1 : 0); i++) {
            if (((iContext) m_CBModel.getElementAt(i)).equals(newSelection)) {
                setSelectedIndex(i);
                // A listed match that equals the current custom locale gets the "custom" tooltip
                // with its RFC 3066bis tag; any other match, including root, gets its display
                // name.
                if (newSelection.isRoot()) {
                    setToolTipText(getDisplayName(newSelection));
                } else if (newSelection.equals(m_CurrentCustomLocale)) {
                    Object[] arg = {rfc3066bis.getRfc3066bis(newSelection, false)};
                    setToolTipText(MessageFormat.format(m_Res.getString("custom"), arg));
                } else {
                    setToolTipText(getDisplayName(newSelection));
                }
                int newIndex = i;
                if (newIndex != oldIndex) {
                    // A property change fires only when the selected index actually moves. The old
                    // and new values are list indexes, not iContexts.
                    firePropertyChange(PROPERTY_CHANGE_ID, oldIndex, newIndex);
                }
                return;
            }
        }

        // If nothing matched and custom entries are enabled, the single custom slot just before
        // the shortcut is replaced. With no custom locale yet the list grows by one item;
        // otherwise the old item at count - 2 is removed first. Example: with 50 items and a
        // custom locale present, item 48 is removed, the new one is inserted at 48, and 48 is
        // selected.
        if (m_bShowEditable) {    // No such iContext found -> insert it before the last element
            if (m_CurrentCustomLocale != null) {
                removeItemAt(getItemCount() - 2);
            }
            DEBUG.println("Custom Locale created: " + newSelection.toString());
            m_CurrentCustomLocale = newSelection;
            m_CurrentSelection = newSelection;

            insertItemAt(m_CurrentCustomLocale , getItemCount() - 1);
            setSelectedIndex(getItemCount() - 2);
        }

        // When nothing matched and custom entries are disabled, the selection stays where it was,
        // so no event fires.
        int newIndex = getSelectedIndex();

        if (newIndex != oldIndex) {
            firePropertyChange(PROPERTY_CHANGE_ID, oldIndex, newIndex);
        }
    }

    /**
     * Sets the current selected item of this combo to the given one
     * If the given Locale not yet listed as the list of possible values of this combo,
     * a custom item is created at this occasion.
     *
     * @param locale the desired locale being selected as the new value
     */
    public void setSelectedLocale(Locale locale) {
        setSelectedIContext(new iContext(locale));
    }

    /**
     * Sets the current selected item of this combo to the value represented by the given iso639 language code.
     * If the given iso639 language code does not represent a locale enlisted within this combo,
     * the list is updated so that a custom selection item is created representing the desired locale.
     *
     * @param language the desired locale being selected as the new value
     */
    public void setSelectedText(String language) {
        // The return value of this call is not used.
        iContext.getNeutral();
        setSelectedIContext(new iContext(language));
    }

    private String noNull(String str) {
        return (str == null) ? "" : str;
    }

    /**
     * This is the display name which appears in the selection list. (e.g. <code>English - UnitedStates</code>).
     * The language description of the given iContext is generated by using display name of
     * appropriate language and region code services. Custom (<code>$editable</code>) items are
     * shown in the format <code>Custom Locale entry: [en-US, WINDOWS]</code>.
     *
     * @param ic the iContext to get the display name from.
     * @return the display name which shall appear in the list.
     *
     */
    private String getDisplayName(iContext ic) {

        // A null iContext is shown as neutral when abstract entries are visible, and otherwise as
        // the entry for the empty tag.
        if (ic == null) {
            if (m_bShowAbstract) {
                ic = iContext.getNeutral();
            } else {
                ic = new iContext("");
            }
        }

        // The abstract names are used only when abstract entries are shown; otherwise such
        // iContexts fall through to the normal name building.
        if (m_bShowAbstract && ic.isServerDefault()) {
            return m_Res.getString("server");
        }

        if (m_bShowAbstract && ic.isUserDefault()) {
            return m_Res.getString("userspecified");
        }

        if (m_bShowAbstract && ic.isNeutral()) {
            return m_Res.getString("neutral");
        }

        if (ic.isRoot()) {
            if (m_Type == CULTUREINFO_LOCALES) {
                return m_Res.getString("invariant");
            }
            return m_Res.getString("root");
        }

        // The current custom locale is named by its RFC 3066bis tag through the "custom" pattern
        // instead of by its language and region names.
        if (m_bShowEditable && (m_CurrentCustomLocale != null)) {
            if (ic.equals(m_CurrentCustomLocale)) {
                Object[] arg = {rfc3066bis.getRfc3066bis(ic, false)};

                return MessageFormat.format(m_Res.getString("custom"), arg);
            }
        }

        Locale locRegionDis = m_Locale;

        // With localized names, each entry is named in its own language and region, so German
        // appears as German wording rather than in the UI locale.
        if (m_bLocalizedName) {
            locRegionDis = new Locale(noNull(ic.getLanguage()), noNull(ic.getRegion()));
        }

        String language = iso639.getDisplayName(noNull(ic.getLanguage()), locRegionDis);

        String country = null;
        // A region that UNM49 accepts is named through UNM49; any other region is treated as an
        // iso3166 code.
        if (UNM49.valid(ic.getRegion())) {
            country = UNM49.getDisplayName(ic.getRegion(), locRegionDis);
        } else {
            country = iso3166.getDisplayName(noNull(ic.getRegion()), locRegionDis);
        }
        String script = iso15924.getScriptDisplayName(noNull(ic.getScript()), locRegionDis);

        StringBuffer extensionBuffer = new StringBuffer();

        if (ic.hasExtensions()) {
            Iterator itExt = ic.getExtensions();
            while (itExt.hasNext()) {
                String actExt = (String) itExt.next();
                // Only the JAVA extension value and a euro currency flag appear in the name; other
                // extensions are left out.
                if (actExt.equals("JAVA")) {
                    extensionBuffer.append("-" + ic.getExtension("JAVA"));
                }
                if (actExt.equals("currency") && ic.isCurrencyEuro()) {
                    extensionBuffer.append("-EURO");
                }
            }
        }

        // The region, the script and the extensions are joined as "region-script-ext"; if all are
        // empty, only the language name is returned, and otherwise the "pattern" resource combines
        // the two parts.
        StringBuffer countryBuff = new StringBuffer();
        if (country.length() > 0) {
            countryBuff.append(country);
        }
        if (script.length() > 0) {
            countryBuff.append("-" + script);
        }
        if (extensionBuffer.length() > 0) {
            countryBuff.append(extensionBuffer.toString());
        }

        if (countryBuff == null) {
            return noNull(language);
        } else if (countryBuff.length() == 0) {
            return noNull(language);
        } else {
            Object[] args = {noNull(language), noNull(countryBuff.toString())};
            return m_Mf.format(args);
        }
    }

    /**
     * Handles a user pick. Choosing the trailing shortcut opens a modal IContextPanel dialog,
     * seeded with the current custom locale or, if there is none, with the current selection. OK
     * replaces the single custom slot with the edited iContext; Cancel or closing the dialog
     * restores the previous selection.
     */
    private void processNewSelection(Object o) {
        // The combo has already moved to the pick, so the old index is that of the remembered
        // selection.
        int oldIndex = m_CBModel.getIndexOf(m_CurrentSelection);

        if (m_bShowEditable && (getSelectedIndex() == getItemCount() - 1)) {
            hidePopup();
            boolean modal = true;
            IContextPanel cne = new IContextPanel(m_CurrentCustomLocale == null ? m_CurrentSelection : m_CurrentCustomLocale, m_Locale, false);

            JScrollPane jp = new JScrollPane(cne);
            jp.setSize(380, 500);
            jp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            jp.validate();
            JOptionPane pane = new JOptionPane(jp, 
                    JOptionPane.PLAIN_MESSAGE,
                    JOptionPane.OK_CANCEL_OPTION);
            pane.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
            JDialog dlog = pane.createDialog(this.getRootPane(), m_Res.getString("iContext_Editor"));
            dlog.setModal(modal);
            dlog.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
            
            // The dialog is modal, so pane.getValue() below is read only after the user closes it.
            dlog.show();

            // getValue is null when the dialog is closed without pressing a button, which is
            // handled like Cancel.
            Integer selectedValue = (Integer) pane.getValue();
            if (selectedValue != null && selectedValue.equals(new Integer(JOptionPane.OK_OPTION))) {
                if (m_CurrentCustomLocale != null) {
                    removeItemAt(getItemCount() - 2);
                }
                m_CurrentCustomLocale = cne.getIContext();
                insertItemAt(m_CurrentCustomLocale, getItemCount() - 1);
                setSelectedIndex(getItemCount() - 2);
            } else {
                setSelectedIContext(m_CurrentSelection);
            }
        } else {
            setSelectedIContext((iContext) o);
            // The remembered selection is updated only for real iContext picks, so cancelling the
            // editor can return to it.
            m_CurrentSelection = (iContext) o;
        }
        int newIndex = getSelectedIndex();
        // An unchanged index fires no property change; the action event follows either way.
        firePropertyChange(PROPERTY_CHANGE_ID, oldIndex, newIndex);
        fireActionEvent();
    }

    /**
     * Gives the RFC-3066 code for the desired iContext of this combobox.
     *
     * @param index the 0-based index in the list.
     * @return the locale tag representing the locale of the given index.
     */
    public String getRfc3066ValueAt(int index) {
        iContext ic = getIContextValueAt(index);
        return ic.getRfc3066();
    }

    /**
     * Gives the iContext for the desired iContext of this combobox.
     *
     * @param index the 0-based index in the list.
     * @return the iContext of the given index, or the neutral iContext if the item is no iContext.
     */
    public iContext getIContextValueAt(int index) {
        // Any non-iContext element, namely the editable shortcut, is reported as the neutral
        // iContext.
        if (m_CBModel.getElementAt(index) instanceof iContext) {
            return (iContext) m_CBModel.getElementAt(index);
        } else {
            return iContext.getNeutral();
        }
    }

    /**
     * Gives the string form of the currently selected iContext of this combobox.
     *
     * @return the locale tag representing the currently selected in the list.
     */
    public String getSelectedLanguage() {
        return getSelectedIContext().toString();
    }

    /**
     * Gives the Java locale code for the currently selected iContext of this combobox.
     *
     * @return the locale tag representing the currently selected in the list.
     */
    public Locale getSelectedLocale() {
        return getSelectedIContext().getJavaLocale(true);
    }

    /**
     * Gives the iContext for the currently selected iContext of this combobox.
     *
     * @return the locale tag representing the currently selected in the list.
     */
    public iContext getSelectedIContext() {
        // This cast expects an iContext to be selected; the shortcut String is never left selected
        // after processNewSelection.
        int sel = getSelectedIndex();
        return (iContext) m_CBModel.getElementAt(sel);
    }

    /**
     * Resets the selection to the default item. (<code>$neutral</code> or <code>$default</code>).
     */
    public void reset() {
        // Reset clears the custom locale only after the selection change, so the custom item stays
        // in the list while the selection moves away from it.
        if (m_bShowAbstract) {
            setSelectedIContext(iContext.getNeutral());
        } else {
            setSelectedIContext(iContext.getDefault());
        }
        m_CurrentCustomLocale = null;
    }

    /**
     * Tells if the user editable entry is shown (<code>$editable</code>).
     *
     * @return true if user editable text is allowed.
     */
    public boolean isCustomEnabled() {
        return m_bShowEditable;
    }

    /**
     * Gives the current custom locale iContext.
     *
     * @return the custom iContext, or null if none is listed.
     */
    private iContext getCurrentCustomValue() {
        return m_CurrentCustomLocale;
    }

    /**
     * Implementation of the KeySelectionManager method.
     *
     * This implementation returns the index of the next non-abstract item whose RFC 3066 tag starts
     * with the pressed character. For each time, the character is pressed, successive items will be selected.
     *
     */
    public int selectionForKey(char cPressed, ComboBoxModel model) {
        // Cycles through entries whose RFC 3066 tag starts with the pressed character, ignoring
        // case, beginning after the current selection and wrapping around. Abstract entries and
        // the shortcut are never chosen, and -1 means there is no match.
        int size = model.getSize();

        char[] cPr = new char[1];
        cPr[0] = cPressed;
        if (lastCharPress != cPressed) {
            lastCharPress = cPressed;
        }

        String filter = new String(cPr).toUpperCase();

        int relIndex = getSelectedIndex();

        // A selection at or past the last index restarts the scan, which then begins at index 1;
        // index 0 is reached only by the wrap-around loop below.
        if (relIndex >= size - 1) {
            relIndex = 0;
        }

        for (int i = relIndex + 1; i < size; i++) {
            Object o = model.getElementAt(i);
            if (o instanceof iContext) {
                iContext ic = (iContext) o;
                if (!ic.isAbstract() && (ic.getRfc3066().toUpperCase().startsWith(filter))) {
                    return i;
                }
            }
        }

        for (int i = 0; i < relIndex; i++) {
            Object o = model.getElementAt(i);
            if (o instanceof iContext) {
                iContext ic = (iContext) o;
                if (!ic.isAbstract() && (ic.getRfc3066().toUpperCase().startsWith(filter))) {
                    return i;
                }
            }
        }

        return -1;
    }

    private class LocaleComboCellRenderer extends JLabel implements ListCellRenderer {
        private MessageFormat cellFormatter;

        public LocaleComboCellRenderer() {
            super();
            cellFormatter = new MessageFormat(m_Res.getString("cell_renderer_pattern"));
            setOpaque(true);
            setBorder(noFocusBorder);
            setText(" ");
            setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
        }

        /**
         *
         * @see ListCellRenderer#getListCellRendererComponent
         */
        public Component getListCellRendererComponent(
            JList list,
            Object value,
            int index,
            boolean isSelected,
            boolean cellHasFocus) {
            // One label instance is reused for every cell, so background, border, icon, text and
            // tooltip are all reset on each call.
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            if (value instanceof iContext) {
                iContext ic = (iContext) value;
                setBorder(noFocusBorder);
                Border border;
                setIcon(null);
                // Abstract entries show their localized name together with their literal tag
                // through "cell_renderer_pattern".
                if (ic.isAbstract()) {
                    if (ic.isNeutral()) {
                        Object[] args = {m_Res.getString("neutral"), "$null"};
                        setText(cellFormatter.format(args));
                    } else if (ic.isUserDefault()) {
                        Object[] args = {m_Res.getString("userspecified"), "$user"};
                        setText(cellFormatter.format(args));
                    } else if (ic.isServerDefault()) {
                        Object[] args = {m_Res.getString("server"), "$default"};
                        setText(cellFormatter.format(args));
                    }
                } else {
                    Object[] args = {getDisplayName(ic), ""};
                    if (ic.isRoot()) {
                        setText(getDisplayName(ic));
                    } else {
                        if (isCustomEnabled() && ic.equals(getCurrentCustomValue())) {
                            DEBUG.println(ic + " equals " + getCurrentCustomValue());
                            Object[] arg = {rfc3066bis.getRfc3066bis(ic, false)};
                            setText(MessageFormat.format(m_Res.getString("custom"), arg));
                        } else {
                            setText(getDisplayName(ic));
                            // Ordinary entries show the display name plus a code: the culture-info
                            // code for CULTUREINFO_LOCALES, otherwise the RFC 3066bis tag.
                            if (m_Type == CULTUREINFO_LOCALES) {
                                args[1] = wmCultureInfo.fromIContext(ic);
                            } else {
                                args[1] = rfc3066bis.getRfc3066bis(ic, false);
                            }
                            setText(cellFormatter.format(args));
                        }
                    }
                }
                setToolTipText(getDisplayName(ic));
            } else {
                // The non-iContext shortcut item gets a gray rule above it and the editor icon, if
                // the icon resource can be found.
                Border border = new CompoundBorder(new EmptyBorder(1, 5, 5, 5), new MatteBorder(1, 0, 0, 0, Color.gray));
                setBorder(border);

                URL iconURL = ClassLoader.getSystemResource(m_Res.getString("std_edit_icon"));
                if (iconURL != null) {
                    ImageIcon Icon = new ImageIcon(iconURL);
                    if (Icon != null) {
                        setIcon(Icon);
                    }
                }
                setText(value.toString());
                setToolTipText(getText());
            }

            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setFont(list.getFont());

            setSize(getPreferredSize());

            return this;
        }

        /**
         * Overrides JComponent.setBounds to validate the component.
         *
         * @param x the X coordinate.
         * @param y the Y coordinate.
         * @param width the desired width.
         * @param height the desired height
         */
        @Override
        public void setBounds(int x, int y, int width, int height) {
            super.setBounds(x, y, width, height);
            // Validating on every bounds change keeps the reused label laid out for each cell
            // size.
            validate();
        }

    }

    /**
     * Holds a locale together with the collation key of its display name. The ordering compares
     * only the keys.
     */
    private class tmpStorage implements Comparable {

        public iContext m_ic;
        public CollationKey m_collkey;

        tmpStorage(iContext ic, CollationKey ck) {
            m_ic = ic;
            m_collkey = ck;
        }

        public int compareTo(Object o) {
            return m_collkey.compareTo(((tmpStorage) o).m_collkey);
        }
    }
}
