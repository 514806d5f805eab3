/*
 * Edits one property of a shared iContext in a JTable whose row index picks the property; the same
 * constants are used by IContextCellRenderer. getTableCellEditorComponent records that row and
 * builds a new component for it each time. Combo boxes cover single codes, buttons open modal
 * OK/Cancel dialogs for lists and choosers, and an editable combo covers encodings. Each listener
 * writes the choice straight into the iContext and then calls fireEditingStopped, so the context
 * changes during editing rather than on commit. getCellEditorValue then reads the edited property
 * back from the context using the key that translateField returns.
 */
package com.wm.g11n.ui.components;

import com.wm.g11n.ui.CollatorPanel;
import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.util.CalendarFactory;
import com.wm.g11n.util.JTimeZoneChooser;
import com.wm.g11n.util.UNM49;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.iso15924;
import com.wm.g11n.util.iso3166;
import com.wm.g11n.util.iso4217;
import com.wm.g11n.util.iso639;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableCellEditor;

public class IContextCellEditor extends AbstractCellEditor implements TableCellEditor {

	/**
	 * Shared with the caller and changed in place by every listener, so edits reach the context
	 * before the table asks for the editor value.
	 */
	private iContext ic;
	/**
	 * Row index from the last getTableCellEditorComponent call; getCellEditorValue uses it to
	 * choose which property to read back.
	 */
	private int field;
	private ResourceBundle m_Res;
	private Locale m_Locale;

	/**
	 * Table row indices, one per property; IContextCellRenderer switches on these same values, so
	 * a change here changes both classes.
	 */
	public static final int LANGUAGE = 0;
	public static final int EXTLANG = 1;
	public static final int SCRIPT = 2;
	public static final int REGION = 3;
	public static final int VARIANT = 4;
	public static final int CALENDAR = 5;
	public static final int CURRENCY = 6;
	public static final int COLLATOR = 7;
	public static final int ENCODING = 8;
	public static final int TZ = 9;
	public static final int EXTENSIONS = 10;
	
	public IContextCellEditor(iContext ic, ResourceBundle res, Locale locale) {
		super();
		this.ic = ic;
		m_Res = res;
		m_Locale = locale;
		DEBUG.println("IContextCellEditor constructed");
	}
	
	/**
	 * Maps a row constant to the key passed to iContext.getField, e.g. REGION gives "region"; an
	 * unknown value gives "".
	 */
	private String translateField(int field) {
		switch (field) {
			case LANGUAGE:
				return "lang";
			case EXTLANG:
				return "extlang";
			case SCRIPT:
				return "script";
			case REGION:
				return "region";
			case VARIANT:
				return "variant";
			case CALENDAR:
				return "calendar";
			case CURRENCY:
				return "currency";
			case COLLATOR:
				return "collator";
			case ENCODING:
				return "encoding";
			case TZ:
				return "tz";
			case EXTENSIONS:
				return "ext";
		}
		return "";
	}
	
  /*
   * Overridden methods
   */

	/**
   * @see javax.swing.CellEditor#getCellEditorValue()
   */
  public Object getCellEditorValue() {
    // By now the listener has already stored the choice, so this only reads it back, e.g. field
    // CURRENCY reads getField("currency").
    return ic.getField(translateField(field));
  }

  /*
   * Private helpers
   */
  
  private Component getComponentForField(int field) {
    JComponent cmp;
    // Every case builds a fresh component, and the listeners are anonymous classes that capture ic
    // through the enclosing instance.
    switch (field) {
			case LANGUAGE:
				final JComboBox jLangBox = new JComboBox();
				// The blank first entry at index 0 stands for "no language"; selecting it stores
				// "".
				jLangBox.addItem("");
		    for (Iterator iter = iso639.getAvailableShortestFirst(); iter.hasNext();) {
		      String lang = (String)iter.next();
		      jLangBox.addItem(lang);
		    }
		    // The current value is selected before the listener is added, so this preselection
		    // neither writes to ic nor stops editing.
		    jLangBox.setSelectedItem(ic.getLanguage());
		    jLangBox.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        JComboBox cmpThis = (JComboBox)e.getSource();
		        ic.setLanguage((String)cmpThis.getSelectedItem());
		        fireEditingStopped();
		      }
		    });
		    jLangBox.setRenderer(new InternalGenericRenderer(LANGUAGE));
				cmp = jLangBox;
				break;
			case EXTLANG:
				JButton jExtended = new JButton();
        jExtended.setText(m_Res.getString("extendedLangButtonLabel"));
				jExtended.setActionCommand("chooseExtension");
				jExtended.addActionListener(new ActionListener () {
					public void actionPerformed(ActionEvent ae) {
	          if (ae.getActionCommand().equals("chooseExtension")) {
	            // A null iterator is treated as no sub-languages, so the panel opens empty.
	            Iterator i = ic.getSubLangs();
	            Vector v = new Vector();
	            while(i != null && i.hasNext()) {
	              v.addElement(i.next());
	            }
							IContextExtensionPanel ext = 
								new IContextExtensionPanel(v, m_Res, m_Locale, m_Res.getString("extlangIntro"), 2, 15);
              JOptionPane optionPane = new JOptionPane(ext, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
              Component c = (Component)ae.getSource();
              Dialog dlg = optionPane.createDialog(c, "");
              // The dialog from createDialog is modal, so this call blocks until it closes and
              // getValue below sees the user's choice.
              dlg.setVisible(true);
              // getValue returns an Integer only when a button was pressed. Closing the dialog any
              // other way leaves a non-Integer or null value, which counts as a cancel.
              if (Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
	              Vector vExt = ext.getExtensions();
								// OK replaces the whole list: the old sub-languages are cleared,
								// then each entry from the panel is added in order.
								ic.clearSubLangs();
								for (int j = 0; j < vExt.size(); j++) {
									ic.addSubLang((String)vExt.get(j));
								}
		            dlg.setVisible(false);
              }
	            // Runs on cancel too, which ends editing with the context left unchanged.
	            fireEditingStopped();
	          }
	        }
				});
				cmp = jExtended;
				break;
			case SCRIPT:
    		JComboBox jScriptBox = new JComboBox();
		    String[] scripts = iso15924.getAvailable();
		    jScriptBox.addItem("");
		    for (int i = 0; i < scripts.length; i++) {
		      jScriptBox.addItem(iso15924.normalize(scripts[i]));
		    }
		    jScriptBox.setSelectedItem(ic.getScript());
		    jScriptBox.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        JComboBox cmpThis = (JComboBox)e.getSource();
		        // Index 0 is the blank entry, so choosing it clears the script to "" rather than
		        // storing the display item.
		        ic.setScript(cmpThis.getSelectedIndex() > 0 ? (String)cmpThis.getSelectedItem() : "");
		        fireEditingStopped();
		      }
		    });
		    jScriptBox.setRenderer(new InternalGenericRenderer(SCRIPT));
        cmp = jScriptBox;
        break;
			case REGION:
		    final JComboBox jCountryBox = new JComboBox();
		    jCountryBox.addItem("");
		    // ISO 3166 codes come first, then the UN M.49 codes valid for RFC tags, all in one
		    // list; the renderer tells them apart with UNM49.valid.
		    for (Iterator iter = iso3166.getAvailable(); iter.hasNext();) {
		      String country = (String)iter.next();
		      jCountryBox.addItem(country);
		    }
		    for (Iterator iter = UNM49.getValidRfcCodes(); iter.hasNext();) {
		      String region = (String)iter.next();
		      jCountryBox.addItem(region);
		    }
		    jCountryBox.setSelectedItem(ic.getRegion());
		    jCountryBox.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        JComboBox cmpThis = (JComboBox)e.getSource();
		        ic.setRegion(cmpThis.getSelectedIndex() > 0 ? (String)cmpThis.getSelectedItem() : "");
		        fireEditingStopped();
		      }
		    });
		    jCountryBox.setRenderer(new InternalGenericRenderer(REGION));
        cmp = jCountryBox;
				break;
			case VARIANT:
				JButton jVariants = new JButton();
        jVariants.setText(m_Res.getString("openingdlg"));
				jVariants.setActionCommand("chooseExtension");
				jVariants.addActionListener(new ActionListener () {
					public void actionPerformed(ActionEvent ae) {
	          if (ae.getActionCommand().equals("chooseExtension")) {
	            // Same flow as the sub-language button, but for variants: current variants seed
	            // the panel, and OK replaces them all.
	            Iterator i = ic.getVariants();
	            Vector v = new Vector();
	            while(i != null && i.hasNext()) {
	              v.addElement(i.next());
	            }
							IContextExtensionPanel ext = 
								new IContextExtensionPanel(v, m_Res, m_Locale, m_Res.getString("variantsIntro"), 5, 15);
              JOptionPane optionPane = new JOptionPane(ext, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
              Component c = (Component)ae.getSource();
              Dialog dlg = optionPane.createDialog(c, "");
              dlg.setVisible(true);
              if (Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
	              Vector vExt = ext.getExtensions();
								ic.clearVariants();
								for (int j = 0; j < vExt.size(); j++) {
									ic.addVariant((String)vExt.get(j));
								}
		            dlg.setVisible(false);
              }
	            fireEditingStopped();
	          }
	        }
				});
				cmp = jVariants;
				break;
			case CALENDAR:
    		final JComboBox jCalBox = new JComboBox();
				Iterator itCal = CalendarFactory.getAvailable();
				jCalBox.addItem("");
				while (itCal.hasNext()) {
					jCalBox.addItem((String)itCal.next());
				}
		    jCalBox.setSelectedItem(ic.getCalendarID());
		    jCalBox.addActionListener(new ActionListener() {
	      public void actionPerformed(ActionEvent e) {
	        JComboBox cmpThis = (JComboBox)e.getSource();
	        // Index 0, the blank entry, clears the calendar ID; any other index stores the
	        // selected ID.
	        if (cmpThis.getSelectedIndex() > 0) {
	        	ic.setCalendarID(cmpThis.getSelectedIndex() > 0 ? (String)cmpThis.getSelectedItem() : "");
	        } else {
	          ic.setCalendarID("");
	        }
          fireEditingStopped();
		      }
		    });
		    jCalBox.setRenderer(new InternalGenericRenderer(CALENDAR));
        cmp = jCalBox;
				break;
			case CURRENCY:
				final JComboBox jCurBox = new JComboBox();
		    String[] curs = iso4217.getAvailable();
		    jCurBox.addItem("");
		    for (int i = 0; i < curs.length; i++) {
		    	jCurBox.addItem(curs[i]);
		    }
		    jCurBox.setSelectedItem(ic.getCurrency());
		    jCurBox.addActionListener(new ActionListener() {
		      public void actionPerformed(ActionEvent e) {
		        JComboBox cmpThis = (JComboBox)e.getSource();
		        // Unlike script and region, the item is stored as is, so the blank entry stores
		        // the empty string itself.
		        ic.setCurrency((String)cmpThis.getSelectedItem());
		        fireEditingStopped();
		      }
		    });
		    jCurBox.setRenderer(new InternalGenericRenderer(CURRENCY));
        cmp = jCurBox;
				break;
			case COLLATOR:
				JButton jCollator = new JButton();
				// The button's caption is the current collator ID, so the cell shows it before the
				// dialog opens.
				jCollator.setText(ic.getCollatorID());
				jCollator.setActionCommand("chooseCollator");
				jCollator.addActionListener(new ActionListener () {
					public void actionPerformed(ActionEvent ae) {
	          if (ae.getActionCommand().equals("chooseCollator")) {
              // The panel uses the JVM default locale, not m_Locale, and is preselected only when
              // a collator is already set.
              CollatorPanel cp = new CollatorPanel(Locale.getDefault());
              if (ic.isCollatorSet()) cp.setSelectedCollator(ic.getCollatorInstance().toString());
              JOptionPane optionPane = new JOptionPane(cp, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
              Component c = (Component)ae.getSource();
              Dialog dlg = optionPane.createDialog(c, "");
              dlg.setVisible(true);
              if (Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
                String vExt = cp.getSelectedCollator();
                ic.setCollatorID(vExt);
                dlg.setVisible(false);
              }
	            fireEditingStopped();
	          }
	        }
				});
				cmp = jCollator;
				break;
			case ENCODING:
				// Editable, so a typed encoding name also reaches this listener along with list
				// choices.
				final JComboBox encodingBox = getEncodingCombo();
				encodingBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						JComboBox cmp = (JComboBox)e.getSource();
						String encoding = (String)cmp.getSelectedItem();
						try {
						  ic.setEncoding(encoding);
						} catch (IllegalArgumentException iae) {}
            fireEditingStopped();
					}
				});
				cmp = encodingBox;
				break;
			case TZ:
				JButton jTZ = new JButton();
        jTZ.setActionCommand("chooseTZ");
        // The TZ button has no text and no painted border.
        jTZ.setBorderPainted(false);
        jTZ.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("chooseTZ")) {
              // The chooser starts at the context's time zone if one is set, otherwise at the JVM
              // default.
              TimeZone defaultTz = TimeZone.getDefault();
              if (ic.isTimeZoneSet()) 
                defaultTz = ic.getTimeZone();
              JTimeZoneChooser jTimeZoneChooser = new JTimeZoneChooser(Locale.getDefault(), defaultTz, false, false, true);
              final JOptionPane op = new JOptionPane(jTimeZoneChooser,
                  JOptionPane.PLAIN_MESSAGE,
                  JOptionPane.OK_CANCEL_OPTION);
              // With a null parent the dialog is not placed relative to the table.
              final Dialog dlg = op.createDialog(null, "");
              dlg.setVisible(true);
              Integer value = ((Integer)op.getValue());
              // 0 equals JOptionPane.OK_OPTION; a closed dialog leaves no Integer, so the cast
              // yields null and nothing changes.
              if (value != null && value.equals(new Integer(0))) {
                if (jTimeZoneChooser.getTimeZone() != null) {
                  ic.setTimeZone(jTimeZoneChooser.getTimeZone().getID());
                } else {
                  // OK with no zone picked clears the context's time zone.
                  ic.setTimeZone(null);
                }
              }
              
              fireEditingStopped();
            }
          }
				});
				cmp = jTZ;
    		break;
    		
			case EXTENSIONS:
				JButton jExt = new JButton();
        jExt.setText(m_Res.getString("openingdlg"));
        jExt.setActionCommand("chooseExtension");
        jExt.addActionListener(new ActionListener () {
          public void actionPerformed(ActionEvent ae) {
            if (ae.getActionCommand().equals("chooseExtension")) {
              // Builds the panel's entries: an extension whose value differs from its id shows as
              // id and value joined, so id "JAVA" with value "abc" becomes "JAVAabc"; otherwise
              // the id alone.
              Iterator i = ic.getExtensions();
              Vector v = new Vector();
              while(i != null && i.hasNext()) {
                String id = (String)i.next();
                String value = ic.getExtension(id);
                if (!value.equals(id)) {
                  v.addElement(id + value);
                } else {
                  v.addElement(id);
                }
              }
              IContextExtensionPanel ext = 
                new IContextExtensionPanel(v, m_Res, m_Locale, m_Res.getString("extensionsIntro"), 1, 0);
              JOptionPane optionPane = new JOptionPane(ext, JOptionPane.PLAIN_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
              Component c = (Component)ae.getSource();
              Dialog dlg = optionPane.createDialog(c, "");
              dlg.setVisible(true);
              if (Integer.valueOf(JOptionPane.OK_OPTION).equals(optionPane.getValue())) {
                Vector vExt = ext.getExtensions();
                ic.clearExtensions();
                for (int j = 0; j < vExt.size(); j++) {
                  String extension = (String)vExt.get(j);
                  // Reverses the joining above: "JAVAabc" becomes key "JAVA" with value "abc". Any
                  // other entry, including plain "JAVA", is stored with itself as both key and
                  // value.
                  if (extension.startsWith("JAVA") && extension.length() > 4) {
                    ic.addExtension("JAVA", extension.substring(4));
                  } else {
                    ic.addExtension(extension, extension);
                  }
                }
                dlg.setVisible(false);
              }
              fireEditingStopped();
            }
          }
        });
				cmp = jExt;
    		break;
    		
			default:
				cmp = new JTextField();
				break;
		}
    // Removing the border lets the component fill the table cell.
    cmp.setBorder(new EmptyBorder(0, 0, 0, 0));
		return cmp;
	}

  /**
   * Builds the encoding combo from the "available" array in the encodings bundle, with a blank
   * entry at index 0 selected by default.
   */
  private JComboBox getEncodingCombo() {
    ResourceBundle res = wmResourceBundleLoader.getBundle("com.wm.g11n.util.data.encodings");
    String[] array = (String[])res.getObject("available");
    final JComboBox jEncBox = new JComboBox();
    jEncBox.setEditable(true);
    jEncBox.addItem("");
    jEncBox.setSelectedIndex(0);
    for (int i=0; i<array.length; i++) {
      String enc = array[i];
      jEncBox.addItem(enc);
      // The match ignores case, and i+1 skips the blank entry, e.g. a context encoding "utf-8"
      // that matches array[0] "UTF-8" selects index 1.
      if (enc.equalsIgnoreCase(ic.getEncoding())) {
        jEncBox.setSelectedIndex(i+1);
      }
    }
    // If nothing matched but an encoding is set, it is appended and selected so the user still
    // sees the current value.
    if (jEncBox.getSelectedIndex() == 0 && ic.isEncodingSet()) {
      jEncBox.addItem(ic.getEncoding());
      jEncBox.setSelectedIndex(jEncBox.getItemCount()-1);
    }
    return jEncBox;
  }
	
	/**
   * @see javax.swing.table.TableCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
   */
  public Component getTableCellEditorComponent(
	  JTable table,
	  Object value,
	  boolean isSelected,
	  int field,
    int row)
  {
  	// The Swing parameter in this position is the row index, named field here; it picks the
  	// property to edit.
  	this.field = field;
    return getComponentForField(this.field);
  }

	/**
	 * Renders combo entries as the code plus a localized name, using the same "pattern" format and
	 * colours as IContextCellRenderer.
	 */
	private class InternalGenericRenderer extends BasicComboBoxRenderer {
	  private int rendererType;
	  private MessageFormat mf;
	  
	  public InternalGenericRenderer(int type) {
      rendererType = type;
      // Built once per renderer; each item is formatted with the code as argument 0 and the
      // display name as argument 1.
      mf = new MessageFormat(m_Res.getString("pattern"));
    }

    /**
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    public Component getListCellRendererComponent(
        JList list,
        Object value,
        int index,
        boolean isSelected,
        boolean cellHasFocus) {
      // Colours come from the resource bundle; a missing or wrongly typed entry is swallowed, and
      // its stack trace prints only when DEBUG.VALUE() is true.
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
      Object[] itemValues;
      itemValues = new Object[2];
      itemValues[0] = item;
      switch (rendererType) {
        case LANGUAGE:
          if (((String)itemValues[0]).equals("")) {
            setText(m_Res.getString("none_language"));
          } else {
              // Shows the name in m_Locale, then adds " / " and the language's name in its own
              // locale when the two differ.
              String defLocLang = iso639.getDisplayName((String)itemValues[0], new Locale((String)itemValues[0], ""));
              String locLang = iso639.getDisplayName((String)itemValues[0], m_Locale);
              itemValues[1] = locLang + (locLang.equals(defLocLang) ? "" : " / "+defLocLang);
              setText(mf.format(itemValues));
          }
          break;
        case SCRIPT:
          if (((String)itemValues[0]) == "") {
            setText(m_Res.getString("none_script"));
          } else {
            itemValues[1] = iso15924.getScriptDisplayName((String)itemValues[0], m_Locale);
            setText(mf.format(itemValues));
          }
          break;
        case REGION:
          if (((String)itemValues[0]) == "") {
            setText(m_Res.getString("none_region"));
          } else {
            // UN M.49 codes are checked first, and any other code is named through ISO 3166.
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
        case CALENDAR:
          if (((String)itemValues[0]) == "") {
            setText(m_Res.getString("none_calendar"));
          } else {
            itemValues[1] = CalendarFactory.getDisplayName((String)itemValues[0], m_Locale);
            setText(mf.format(itemValues));
          }
          break;
        case CURRENCY:
          if (((String)itemValues[0]) == "") {
            setText(m_Res.getString("none_currency"));
          } else {
            itemValues[1] = iso4217.getDisplayName((String)itemValues[0], m_Locale);
            setText(mf.format(itemValues));
          }
          break;
        default: 
          // Types without a case, such as ENCODING, show the raw item text.
          setText(item);
      }
      return this;
    }
	}
}
