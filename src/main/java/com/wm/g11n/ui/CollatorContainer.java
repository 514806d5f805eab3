/*
 * Holds one collator's property panel, its combo per property, an optional locale combo, and the
 * collator they edit.
 */
package com.wm.g11n.ui;

import com.wm.g11n.text.wmCollator;

import java.util.Hashtable;

import javax.swing.JComboBox;
import javax.swing.JPanel;

class CollatorContainer
{

   public JPanel m_Janel;
   public Hashtable<String, JComboBox> m_Combos;
   public LocaleCombo m_LocaleCombo;
   public wmCollator m_Value;

   CollatorContainer()
   {

   }
}
