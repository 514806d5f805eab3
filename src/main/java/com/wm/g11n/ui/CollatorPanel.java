/*
 * Shows a combo of collator types and, below it, the property panel of the chosen type, so the
 * user can edit that collator and read or set it as a string. initComponents builds one
 * CollatorContainer per collator ID through buildJPanel. It stacks all their panels in one grid
 * cell and keeps only one visible; m_CollatorPropertyPanels and the type combo share indexes, with
 * entry 0 meaning none. Picking a type swaps the visible panel and m_CurrentCollator, ComboHelper
 * listeners write property choices into the container's collator, and setSelectedCollator drives
 * the same widgets from a string.
 */
package com.wm.g11n.ui;

import com.wm.g11n.text.CollatorFactory;
import com.wm.g11n.text.wmCollator;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class CollatorPanel extends JPanel
{

   /**
    * Sets the selected Collator from its string form.
    *
    * If the String is null or 0 length, this is treated as none.
    */
   public void setSelectedCollator(String tlds)
   {
      // Null or empty input selects index 0, whose container has a blank panel and a null
      // collator, so getSelectedCollator then returns an empty string.
      if ((tlds == null) || (tlds.length() <= 0))
      {
         m_CurrentCollator = null;
         CollatorTypeSelection.setSelectedIndex(0);
         m_CurrentCollatorPanel.setVisible(false);
         m_CurrentCollatorPanel = m_CollatorPropertyPanels.get(0).m_Janel;
         m_CurrentCollatorPanel.setVisible(true);
      }
      else
      {
         // Selecting the type's display name fires the type combo listener, which swaps panels and
         // sets m_CurrentCollator to the container's prebuilt collator; the next statement
         // replaces that with an instance configured from tlds.
         CollatorTypeSelection.setSelectedItem(CollatorFactory.getDisplayName(
            CollatorFactory.getCollatorType(tlds), m_Locale));
         m_CurrentCollator = CollatorFactory.getInstance(
            CollatorFactory.getCollatorType(tlds), tlds, "en-US");

         m_CurrentCollatorPanel.setVisible(false);

         // The combo's new index is also the container's position in m_CollatorPropertyPanels.
         CollatorContainer cc = m_CollatorPropertyPanels.get(
               CollatorTypeSelection.getSelectedIndex());
         m_CurrentCollatorPanel = cc.m_Janel;
         // Storing the new instance in the container makes its ComboHelper listeners, and any
         // later reselection of this type, use it instead of the prebuilt collator.
         cc.m_Value = m_CurrentCollator;

         m_CurrentCollatorPanel.setVisible(true);

         // now lets fixup the values
         Enumeration e = m_CurrentCollator.getAvailableProperties();
         while (e.hasMoreElements())
         {
            String prop = (String) e.nextElement();

            // The combos list display names, so each raw property value is turned into a display
            // name before selecting; the selection also fires ComboHelper, which writes the
            // matching raw value back.
            JComboBox cb = cc.m_Combos.get(prop);

            cb.setSelectedItem(m_CurrentCollator.getPropValueDisplayName(
               m_CurrentCollator.getProperty(prop), m_Locale));
         }

         // Same test under which buildJPanel creates cc.m_LocaleCombo.
         if (m_CurrentCollator.isLocaleSensitive() && m_ShowLocales)
         {
            cc.m_LocaleCombo.setSelectedLocale(m_CurrentCollator.getLocale());
         }
      }
   }

   /**
    * Get the string form of the currently selected collator, or "" if none.
    *
    */
   public String getSelectedCollator()
   {
      // A null current collator, meaning the none entry, reads back as the empty string that
      // setSelectedCollator also treats as none.
      if (m_CurrentCollator == null)
         return "";
      else
         return m_CurrentCollator.toString();
   }

   /**
    * CollatorPanel constructor
    *
    * CollatorPanel(Locale locale, boolean localized)
    *
    */
   public CollatorPanel(Locale locale, boolean localized)
   {
      // m_Locale chooses the resource bundle and the display names; m_Localized is handed on to
      // each LocaleCombo.
      m_Locale = locale;
      m_Localized = localized;

      m_Res = wmResourceBundleLoader.getBundle(
            "com.wm.g11n.resources.CollatorPanelRes", m_Locale);
      initComponents();
   }

   /**
    * CollatorPanel constructor
    *
    * CollatorPanel(Locale locale)
    *
    */
   public CollatorPanel(Locale locale)
   {
      this(locale, false);
      m_ShowLocales = false;
   }

   private void initComponents()
   {
      jCollatorTypeLabel = new JLabel();
      CollatorTypeSelection = new JComboBox();

      // Label, type combo and spacer take the first rows in column 0, spanning two columns; every
      // property panel is placed at gridy 3, so they all overlap in one cell.
      setLayout(new GridBagLayout());

      jCollatorTypeLabel.setText(m_Res.getString("Collatortype"));
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.ipadx = 10;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.gridwidth = 2;
      this.add(jCollatorTypeLabel, gridBagConstraints);

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.ipadx = 10;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      this.add(CollatorTypeSelection, gridBagConstraints);

      JLabel sep = new JLabel(" ");
      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.ipadx = 10;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      this.add(sep, gridBagConstraints);

      // Grows to the largest preferred width and height of the collator panels; for panels of
      // 200x80 and 150x120 it ends as 200x120.
      Dimension ps = new Dimension(0, 0);

      CollatorContainer cc;
      JPanel jp;
      // add the default panel
      cc = new CollatorContainer();
      jp = new JPanel();
      cc.m_Janel = jp;
      cc.m_Value = null;
      m_CollatorPropertyPanels.add(cc);

      m_CurrentCollatorPanel = jp;

      gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.ipadx = 10;
      gridBagConstraints.gridx = 0;
      gridBagConstraints.gridy = 3;
      gridBagConstraints.gridwidth = 2;
      gridBagConstraints.anchor = GridBagConstraints.WEST;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      this.add(jp, gridBagConstraints);
      // populate the combo boxes with collators

      CollatorTypeSelection.addItem(m_Res.getString("none"));

      Enumeration e = CollatorFactory.getAvailableIDs();

      while (e.hasMoreElements())
      {
         String collatorID = (String) e.nextElement();

         // Each ID gets a prebuilt collator whose current property values seed its panel's combos.
         wmCollator collator = CollatorFactory.getInstance(
            CollatorFactory.getCollatorType(collatorID), collatorID, "en-US");

         cc = buildJPanel(collator);

         jp = cc.m_Janel;

         m_CollatorPropertyPanels.add(cc);

         // Adding the item in the same pass as the container keeps combo item i paired with
         // container i.
         CollatorTypeSelection.addItem(CollatorFactory.getDisplayName(collatorID, m_Locale));

         gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.ipadx = 10;
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 3;
         gridBagConstraints.gridwidth = 2;
         gridBagConstraints.anchor = GridBagConstraints.WEST;
         gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;

         // keep track of the biggest panel so we can get a good size for later
         Dimension nps = jp.getPreferredSize();

         if (nps.width > ps.width)
            ps.width = nps.width;
         if (nps.height > ps.height)
            ps.height = nps.height;

         this.add(jp, gridBagConstraints);

         // m_CurrentCollatorPanel already points at the blank panel here, so each collator panel
         // is hidden until its type is chosen.
         if (m_CurrentCollatorPanel == null)
         {
            m_CurrentCollatorPanel = jp;
            m_CurrentCollator = cc.m_Value;
         }
         else
         {
            jp.setVisible(false);
         }
      }

      // OK, now we have to set the prefered sizes of all these puppies

      e = m_CollatorPropertyPanels.elements();

      while (e.hasMoreElements())
      {
         cc = (CollatorContainer) e.nextElement();
         jp = cc.m_Janel;

         // Every panel, the blank one included, gets the same fixed size, so switching type does
         // not resize the layout.
         jp.setMinimumSize(ps);
         jp.setPreferredSize(ps);
         jp.setMaximumSize(ps);

         // Only containers from buildJPanel hold a collator, and only their panels were given a
         // GridBagLayout; the blank panel keeps JPanel's default layout, which this cast would
         // reject.
         if (cc.m_Value != null)
         {
            ((GridBagLayout) jp.getLayout()).invalidateLayout(jp);
         }
      }

      CollatorTypeSelection.addItemListener(new ItemListener()
      {

         public void itemStateChanged(ItemEvent evt)
         {
            if (evt.getStateChange() == ItemEvent.SELECTED)
            {
               // Shows the panel at the chosen item's index and hides the old one; choosing none
               // makes m_CurrentCollator null.
               m_CurrentCollatorPanel.setVisible(false);

               CollatorContainer cc = m_CollatorPropertyPanels.get(((JComboBox) evt.getSource()).getSelectedIndex());

               m_CurrentCollatorPanel = cc.m_Janel;

               m_CurrentCollator = cc.m_Value;

               m_CurrentCollatorPanel.setVisible(true);
            }
         }
      });
   }

   private CollatorContainer buildJPanel(wmCollator cv)
   {
      CollatorContainer cc = new CollatorContainer();

      cc.m_Value = cv;
      cc.m_Combos = new Hashtable<String, JComboBox>();

      JPanel janel = new JPanel();
      janel.setBorder(new TitledBorder(m_Res.getString("properties")));
      cc.m_Janel = janel;
      janel.setLayout(new GridBagLayout());

      // A locale row is added only for locale-sensitive collators while m_ShowLocales is set,
      // starting at the collator's own locale.
      if (cv.isLocaleSensitive() && m_ShowLocales)
      {
         JLabel jl = new JLabel(m_Res.getString("Locale"));
         LocaleCombo lc = new LocaleCombo(
            cv.getLocale().toString(), m_Locale, 1,
            m_Localized, false,false);
         cc.m_LocaleCombo = lc;

         GridBagConstraints gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.ipadx = 10;
         gridBagConstraints.gridx = 0;
         gridBagConstraints.anchor = GridBagConstraints.WEST;
         janel.add(jl, gridBagConstraints);

         gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridx = 1;
         gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints.anchor = GridBagConstraints.WEST;
         janel.add(lc, gridBagConstraints);

         lc.addItemListener(new ItemListener()
         {

            public void itemStateChanged(ItemEvent evt)
            {
               if (evt.getStateChange() == ItemEvent.SELECTED)
               {
                  LocaleCombo cb = (LocaleCombo) evt.getSource();

                  // The visible panel's collator is always m_CurrentCollator, so the chosen locale
                  // lands on the collator this combo belongs to.
                  iContext ic = cb.getIContextValueAt(cb.getSelectedIndex());

                  /* apply the chosen locale */
                  m_CurrentCollator.setLocale(ic.getJavaLocale(true));

               }
            }
         });
      }

      Enumeration e = cv.getAvailableProperties();

      while (e.hasMoreElements())
      {
         String prop = (String) e.nextElement();

         // Each property row has a label in column 0 and a combo in column 1; weightx 0.3 and 0.7
         // split spare width between them.
         JLabel cshl = new JLabel(cv.getPropValueDisplayName(prop, m_Locale));

         GridBagConstraints gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.ipadx = 10;
         gridBagConstraints.gridx = 0;
         gridBagConstraints.weightx = 0.3;
         gridBagConstraints.anchor = GridBagConstraints.WEST;
         janel.add(cshl, gridBagConstraints);

         JComboBox jcb = new JComboBox();
         Vector v = new Vector();

         /*
          * Keep the raw values so the combo index maps back to them
          */
         Enumeration valuesenum = cv.getAvailableValues(prop);
         while (valuesenum.hasMoreElements())
         {
            String data = (String) valuesenum.nextElement();
            v.add(data);

            // Items show display names in the default locale while v keeps raw values at matching
            // indexes; with values a and b, item 1 maps back to b.
            jcb.addItem(cv.getPropValueDisplayName(data, Locale.getDefault()));
         }

         // The initial value is selected before the ComboHelper is attached, so this setup does
         // not write to the collator.
         jcb.setSelectedItem(cv.getPropValueDisplayName(
            cv.getProperty(prop), Locale.getDefault()));

         cc.m_Combos.put(prop, jcb);

         // The helper holds the container, not the collator, so it follows whatever collator
         // setSelectedCollator later stores in cc.m_Value.
         jcb.addItemListener(new ComboHelper(prop, v, cc));

         gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridx = 1;
         gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
         gridBagConstraints.weightx = 0.7;
         gridBagConstraints.anchor = GridBagConstraints.WEST;
         janel.add(jcb, gridBagConstraints);
      }

      if (cv.getType().equals("binary"))
      {
         // We need to force it up
         GridBagConstraints r = new GridBagConstraints();
         r.gridx = 1;
         r.fill = GridBagConstraints.HORIZONTAL;
         // weighty 1.0 gives this filler all spare height, keeping the property rows at the top.
         r.weighty = 1.0;
         r.anchor = GridBagConstraints.NORTHWEST;
         janel.add(new JLabel(" "), r);

      }

      return cc;
   }
   private JLabel jCollatorTypeLabel;
   private JComboBox CollatorTypeSelection;
   /**
    * Null while none is selected.
    */
   private wmCollator m_CurrentCollator;
   private JPanel m_CurrentCollatorPanel;
   private Locale m_Locale;
   private ResourceBundle m_Res;
   private boolean m_Localized;
   /**
    * Read while panels are built, so it must be true before initComponents runs for locale rows to
    * appear.
    */
   private boolean m_ShowLocales = false;
   /**
    * Index 0 is the none container; index i above 0 pairs with item i of CollatorTypeSelection.
    */
   private Vector<CollatorContainer> m_CollatorPropertyPanels = new Vector<CollatorContainer>();
}
