/*
 * Writes a property combo's new selection into the collator held by a CollatorContainer, mapping
 * the selected index to the raw value at that position in the stored list.
 */
package com.wm.g11n.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.JComboBox;

class ComboHelper implements ItemListener
{
   String m_prop;
   Vector m_vect;
   CollatorContainer m_Cc;

   public ComboHelper(String prop, Vector v, CollatorContainer cc)
   {
      m_prop = prop;
      m_vect = v;
      m_Cc = cc;
   }

   public void itemStateChanged(ItemEvent evt)
   {
      if (evt.getStateChange() == ItemEvent.SELECTED)
      {
         m_Cc.m_Value.setProperty(m_prop, (String) m_vect.get(
            ((JComboBox) evt.getSource()).getSelectedIndex()));
      }
   }
}
