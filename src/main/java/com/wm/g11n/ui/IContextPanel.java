/*
 * Lets the user view and edit an iContext in a table whose second column uses the iContext cell
 * editor and renderer, with a button switching between simple and advanced mode. The constructor
 * fills in defaults, loads the resource bundle and calls init, which builds the label, table and
 * toggle button. setIContext, setShowAdvanced and the toggle action all rebuild by removing every
 * child and calling init again. ToggleAction keeps the button's label, tooltip and keys in step
 * with the mode, and askForIContext wraps a panel in an OK/Cancel dialog.
 */
package com.wm.g11n.ui;

import com.wm.g11n.ui.components.IContextCellEditor;
import com.wm.g11n.ui.components.IContextCellRenderer;
import com.wm.g11n.ui.components.IContextTableModel;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

public class IContextPanel extends JPanel
{
   private iContext ic;
   private Locale locale;
   private JLabel label;
   private JTable propertyTable;
   private TableModel model;
   private ResourceBundle m_Res;
   /**
    * Passed to the table model on each init and flipped by the toggle button.
    */
   private boolean m_showAdvanced = false;
   ToggleAction action;

   /**
    * Constructor. Creates the iContextPanel with the iContext ic, using Locale
    * locale
    */
   public IContextPanel(iContext ic, Locale locale, boolean showadvanced)
   {
      m_showAdvanced = showadvanced;

      // lets make sure the resource loader is initialized
      try
      {
         // The loader is initialized only when needed; a failure is printed and construction goes
         // on.
         if (wmResourceBundleLoader.isInitialized() == false)
            wmResourceBundleLoader.init(25, 300);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      // Null arguments fall back to the default locale and a new iContext.
      if (locale == null)
         locale = Locale.getDefault();

      if (ic == null)
         ic = new iContext();

      this.locale = locale;

      // apply the locale to the panel
      setLocale(this.locale);
      // The panel keeps a new iContext built from the argument rather than the caller's object;
      // getIContext returns this one.
      this.ic = new iContext(ic);

      // Get resource bundle
      m_Res = wmResourceBundleLoader.getBundle(
            "com/wm/g11n/resources/iContextPanelRes", this.locale);

      init();
   }

   /**
    * Convenience constructor(ic, locale, false)
    */
   public IContextPanel(iContext ic, Locale locale)
   {
      this(ic, locale, false);
   }

   private void init()
   {
      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

      label = new JLabel(m_Res.getString("iContextPanelLabel"));
      label.setBackground((Color) m_Res.getObject("color_background"));
      label.setAlignmentX(Component.LEFT_ALIGNMENT);
      // The model is rebuilt on each init, so it reads the current ic and m_showAdvanced.
      model = new IContextTableModel(ic, locale, m_showAdvanced);
      propertyTable = new JTable(model);
      propertyTable.setColumnSelectionAllowed(false);
      // sets the table's cell editor
      propertyTable.setCellEditor(new IContextCellEditor(ic, m_Res, locale));
      propertyTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

      // Make table columns different widths

      TableColumn c = propertyTable.getColumnModel().getColumn(1);
      c.setCellEditor(new IContextCellEditor(ic, m_Res, locale));
      c.setCellRenderer(new IContextCellRenderer(ic, m_Res, locale));
      // Minimum column widths come from the bundle as Integer objects; any other type fails the
      // cast.
      c.setMinWidth(((Integer) m_Res.getObject("edcol_width")).intValue());
      c = propertyTable.getColumnModel().getColumn(0);
      c.setMinWidth(((Integer) m_Res.getObject("labelcol_width")).intValue());
      propertyTable.setAlignmentX(Component.LEFT_ALIGNMENT);

      // construct our toggle button
      action = new ToggleAction(m_showAdvanced);
      JButton mode = new JButton(action);
      mode.setAlignmentX(Component.LEFT_ALIGNMENT);

      // Configure layout

      setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
      add(label);
      add(Box.createRigidArea(new Dimension(0, 5)));
      add(propertyTable);
      add(mode);
   }

   /**
    * Returns a new editor on every call; row and col are not consulted.
    */
   public TableCellEditor getCellEditor(int row, int col)
   {
      return new IContextCellEditor(ic, m_Res, locale);
   }

   public iContext getIContext()
   {
      return ic;
   }

   public void setIContext(iContext ic)
   {
      // Unlike the constructor, this stores the given object itself rather than a new one.
      this.ic = ic;

      // quell the repaint
      boolean update = isVisible();
      if (update)
         setVisible(false);

      removeAll();
      init();

      revalidate();

      setVisible(update);
   }

   public void setShowAdvanced(boolean m_sa)
   {
      m_showAdvanced = m_sa;

      action.setToggleValue(m_sa);
      // The panel is rebuilt, so the table shows the properties of the new mode.
      setIContext(ic);
   }

   /**
    * askForIContext(iContext ic, Locale locale);
    *
    * Asks the user for an iContext in a dialog.
    *
    * @see javax.swing.JDialog
    *
    * @param ic  iContext to use as default
    * @param locale Locale to use
    * @return the edited iContext, or null if the dialog was not confirmed
    */
   static public iContext askForIContext(iContext ic, Locale locale)
   {
      // Defaults match the constructor's, except the iContext is built for the default locale.
      if (ic == null)
         ic = new iContext(Locale.getDefault());

      if (locale == null)
         locale = Locale.getDefault();

      try
      {
         // A failure to switch to the system look and feel is ignored and the current one stays.
         UIManager.setLookAndFeel(
            UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception E)
      {
      }

      IContextPanel icp = new IContextPanel(ic, locale, false);

      JOptionPane jop = new JOptionPane(icp, JOptionPane.PLAIN_MESSAGE,
                                        JOptionPane.OK_CANCEL_OPTION);

      jop.setLocale(locale);
      // Orientation follows the locale, so right-to-left locales lay the dialog out mirrored.
      jop.setComponentOrientation(ComponentOrientation.getOrientation(locale));

      ResourceBundle res = wmResourceBundleLoader.getBundle(
            "com/wm/g11n/resources/iContextPanelRes", locale);

      // createDialog gives a modal dialog, so show blocks until the user closes it.
      JDialog jd = jop.createDialog(new JFrame(), res.getString("iContextPanelTitle"));
      jd.setComponentOrientation(ComponentOrientation.getOrientation(locale));
      jd.show();

      Integer res2 = (Integer) jop.getValue();

      // Only OK returns the panel's iContext; Cancel gives a non-OK value and closing the window
      // leaves the value null, both yielding null.
      if (res2 != null && res2.equals(new Integer(JOptionPane.OK_OPTION)))
         return icp.getIContext();
      else
         return null;

   }

   private class ToggleAction extends AbstractAction
   {
      private boolean value = false;
      private Hashtable<String, Object> ht = new Hashtable<String, Object>();

      public ToggleAction(boolean showadvanced)
      {

         // Starting from the opposite value lets the single flipMode call set value to
         // showadvanced and load the matching labels.
         value = !showadvanced;
         flipMode();
      }

      public void putValue(String key, Object value)
      {

         // Values live in ht and take precedence over AbstractAction's own table, which getValue
         // falls back to.
         if (ht.containsKey(key))
            ht.remove(key);

         ht.put(key, value);
      }

      public Object getValue(String key)
      {

         if (ht.containsKey(key))
            return ht.get(key);
         else
            return super.getValue(key);
      }

      private void flipMode()
      {

         value = !value;

         // false is simple mode, so the button offers the complex labels; true offers the simple
         // ones.
         if (value == false)
         {
            putValue(AbstractAction.ACCELERATOR_KEY, m_Res.getObject(
               "button_complex_accelerator_key"));
            putValue(AbstractAction.MNEMONIC_KEY, m_Res.getObject(
               "button_complex_mnemonic_key"));
            putValue(AbstractAction.NAME, m_Res.getString(
               "button_complex_label"));
            putValue(AbstractAction.SHORT_DESCRIPTION, m_Res.getString(
               "button_complex_tooltip"));
         }
         else
         {
            putValue(AbstractAction.ACCELERATOR_KEY, m_Res.getObject(
               "button_simple_accelerator_key"));
            putValue(AbstractAction.MNEMONIC_KEY, m_Res.getObject(
               "button_simple_mnemonic_key"));
            putValue(AbstractAction.NAME, m_Res.getString(
               "button_simple_label"));
            putValue(AbstractAction.SHORT_DESCRIPTION, m_Res.getString(
               "button_simple_tooltip"));
         }
      }

      public void setToggleValue(boolean value)
      {

         // Flips only on a change, so repeated calls with the same value leave the labels alone.
         if (this.value == value)
            return;

         flipMode();
      }

      public void actionPerformed(ActionEvent evt)
      {

         // Toggles the outer panel's mode, then rebuilds it while hidden so the new table model
         // uses the new mode.
         m_showAdvanced = !m_showAdvanced;

         setVisible(false);

         flipMode();

         removeAll();
         init();

         revalidate();

         setVisible(true);

         // We have to resize the Dialog if there is one
         Container j = getParent();

         // Walks up the parents to the first JDialog, such as the one askForIContext creates; when
         // none exists j ends null and nothing is resized.
         while (j != null)
         {

            if (j instanceof JDialog)
            {
               break;
            }
            else
               j = j.getParent();
         }

         if (j != null)
         {

            // resize the dialog to fit
            j.setSize(j.getPreferredSize());
         }

      }
   }

}
