package com.wm.g11n.util;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JPanel;

/**
 * JYearChooser provides a GUI component to select a year
 * on a JPanel.
 * It displays an up-down component to select the year value.
 * <P>
 * There is an option for formatting the year to be displayed 
 * by the JIntlSpinControl, in its local form.
 * <P>
 * The component fires a property change when a new year is selected. 
 * The property name is the string "year" and the values are the old
 * year and new year selected by the user. 
 */
public class JYearChooser extends JPanel implements PropertyChangeListener {
   
   private ResourceBundle   m_Res;
   private JIntlSpinControl m_SpinControl = null;
   private Locale           m_Locale      = null;
   
   /**
    * Creates a new JYearChooser.
    * @param atYear the year to be displayed by the component
    * @param atLocale the component's Locale, or null to use Locale.getDefault()
    */
   public JYearChooser(int atYear, Locale atLocale) {
       
       if (atLocale != null)
           m_Locale = atLocale;
       else
           m_Locale = Locale.getDefault();
           
       // The bundle is loaded without the chooser's locale, so the year limits come from the
       // default bundle lookup.
       m_Res   = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.JYearChooserRes");
       
       // LowerLimit and UpperLimit must be integer strings; anything else throws
       // NumberFormatException in the constructor.
       int lowerLimit = Integer.parseInt( m_Res.getString("LowerLimit") ) ;
       int upperLimit = Integer.parseInt( m_Res.getString("UpperLimit") ) ;

       m_SpinControl = new JIntlSpinControl(lowerLimit,
                                            upperLimit,
                                            atYear,
                                            m_Locale,
                                            JIntlSpinControl.SPIN_STANDARD);
       m_SpinControl.addPropertyChangeListener(this);                                            
       
       setLayout(new BorderLayout());
       add(m_SpinControl,BorderLayout.CENTER);
   }

   /**
    * Sets the current year for the component
    * @param year the new year to be displayed
    */
   public void setYear(int year){
       if (m_SpinControl != null)
           m_SpinControl.setValue(year);
   }
   
   /**
    * Returns the year being displayed for the component
    * @return the year being displayed
    */
   public int getYear(){
       // -1 is returned only if the spin control was never built; after construction it is always
       // present.
       if (m_SpinControl != null)
           return m_SpinControl.getValue();
       else    
           return -1;
   }
   
    /**
     * Propagates the year change event
     */
   public void propertyChange(PropertyChangeEvent e){
       // Only the spin control's "value" changes are forwarded, renamed to "year" with the same
       // old and new values.
       if ( e.getPropertyName().equals("value") )
           firePropertyChange("year",e.getOldValue(),e.getNewValue());
   }   
}
