package com.wm.g11n.util;

import com.wm.g11n.ui.DEBUG;
import com.wm.g11n.ui.TimeZoneTree;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * <h3>JTimeZoneChooser</h3>
 * <p>
 * JTimeZoneChooser provides a GUI component to select a TimeZone
 * on a JPanel.
 * It displays the following information related to a
 * given time zone:
 * <UL>
 * <LI>time zone ID
 * <LI>offset
 * <LI>name
 * <LI>daylight info
 * </UL>
 * <P>
 * There is an option for linking or not the selected time zone to another 
 * component, like a date component for example.    This option is shown  
 * as a check-box that has a meaning according to the context where the  
 * TimeZoneChooser is used. 
 * <P>
 * The component fires a property change when a new time zone is selected. 
 * The property name is the string "timezone" and the values are the old
 * time zone and the new one. 
 * <P>
 * To listen for time zone property changes, add a <code>PropertyChangeListener</code>
 * to the time zone chooser and verify the property name is "timezone".
 * <P>
 * Example of use with a Date/Time select window:
 * <pre>
 * <CODE>
 * <b>TimeZoneChooser for use in a date component:</b>
 *  m_TimeZoneChooser = new JTimeZoneChooser(currentLocale, currentTZ, true);
 *  m_TimeZoneChooser.addPropertyChangeListener(new PropertyChangeListener () {
 *      public void propertyChange(PropertyChangeEvent e) {
 *          if(e.getPropertyName().equals("timezone")) {
 *              JTimeZoneChooser tzc = (JTimeZoneChooser) e.getSource();
 *              TimeZone tz = tzc.getTimeZone();
 *              //
 *              //Insert processing for updating the time zone in this date component...
 *              //
 *          }
 *      }
 *  });    
 * </CODE>
 * </pre>
 */
public class JTimeZoneChooser extends JPanel {
    protected ResourceBundle m_Res = null;
    protected NumberFormat m_nf;
    private Locale  m_Locale = Locale.getDefault();
    private TimeZone  m_CurrentTZ = TimeZone.getDefault();
    private boolean m_Linked = true;

    /** Holds value of property showChangeTimeCheck. */
    private boolean showChangeTimeCheck = true;

    private JTextField m_GmtOffsetLb;
    private JTextField m_DisplayNameLb;
    private JTextField m_LongDisplayName;
    private JCheckBox m_DayLightLb;
    private JTextField m_IDLb;
    private JCheckBox m_SynchronizeCb;
    private TimeZoneTree zoneTreeID;
    private TimeZoneTree zoneTreeOffset;
    private JScrollPane zoneTreePane;
    private ButtonGroup groupZoneStyle;
    private JRadioButton zoneStyleOffset;
    private JRadioButton zoneStyleID;
    
    /** Holds value of property canClear. */
    private boolean canClear = false;
    private JButton clearButton;
    private boolean valueIsSet = false;
    protected static final int MAXWIDTH = 9999; // large enough to never limit the width
    
    /** Creates a new JTimeZoneChooser.
     * @param locale the Locale for component
     * @param currentTimeZone the TimeZone to select initially
     */    
    public JTimeZoneChooser(Locale locale, TimeZone currentTimeZone, boolean isLinked) {
        this(locale, currentTimeZone, isLinked, true);
    }
    
    /** Full constructor.
     * @param locale the Locale for the component
     * @param currentTimeZone the TimeZone to select initially
     * @param isLinked true if the component is initially linked, false otherwise
     * @param showCheck true if the update time check should be shown, false otherwise
     */    
    public JTimeZoneChooser(Locale locale, TimeZone currentTimeZone, boolean isLinked, boolean showCheck) {
        this(locale, currentTimeZone, isLinked, showCheck, false);
    }
    
    /** Creates a new JTimeZoneChooser. */
    public JTimeZoneChooser(Locale locale, 
                            TimeZone currentTimeZone, 
                            boolean isLinked,
                            boolean showCheck,
                            boolean canClear) {
        JPanel l_GMTPanel;
        JPanel l_TZPanel;
        JPanel l_TZInfoPanel;
        JPanel l_IDPanel;
        JPanel l_DisplayNPanel;
        JPanel l_OffsetPanel;
        JPanel l_LongDisplayNPanel;
        JPanel l_DayLightPanel;
        JLabel l_IDLabel;
        JLabel l_OffsetLabel;
        JLabel l_LongDisplayNLabel;
        JLabel l_DisplayNLabel;
        JLabel l_BlankLabel;
        //
        // Is the user forcing the display of the check?
        //
        showChangeTimeCheck = showCheck;
        //
        // Store the Locale
        //
        DEBUG.println("JTimeZoneChooser: constructor: "+locale+" "+currentTimeZone, 10);
        // A null locale keeps the field's default, Locale.getDefault(); every later lookup
        // (bundle, number format, orientation, display names) uses m_Locale, so it must be set
        // first.
        if (locale != null) m_Locale = locale;
        //
        //Use the component's Locale to load the resource bundle
        //
        m_Res = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.JTimeZoneChooserRes", m_Locale);
        //
        // Set the number formatter to the desired locale
        //
        m_nf = NumberFormat.getInstance(m_Locale);
        //
        // set the Layout Manager
        //
        setLayout(new BorderLayout());
        
        // Build the time zone trees (2 = by offset, 1 = by ID)
        zoneTreeOffset = new TimeZoneTree(2, m_Locale);
        // Both trees are built and kept in sync even though only one is shown at a time, so
        // switching the radio buttons never loses the selection.
        zoneTreeID = new TimeZoneTree(1, m_Locale);
        zoneTreeID.setSelected(currentTimeZone);
        zoneTreeID.setVisibleRowCount(12);
        zoneTreeOffset.setSelected(currentTimeZone);
        zoneTreeOffset.setVisibleRowCount(12);

        // BUTTON GROUP
        groupZoneStyle = new ButtonGroup();

        // The mnemonic resources must be stored as Integer objects; a String value here fails with
        // a ClassCastException while the constructor runs.
        zoneStyleID = new JRadioButton(m_Res.getString("styleByID_label"), true);
        zoneStyleID.setMnemonic(((Integer)m_Res.getObject("styleByIDMnemonic")).intValue());

        zoneStyleOffset = new JRadioButton(m_Res.getString("styleByOffset_label"), false);
        zoneStyleOffset.setMnemonic(((Integer)m_Res.getObject("styleByOffsetMnemonic")).intValue());

        // group the radio buttons
        groupZoneStyle.add(zoneStyleID);
        groupZoneStyle.add(zoneStyleOffset);

        // set up action listeners here
        zoneStyleID.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                JRadioButton theProduct = (JRadioButton)e.getSource();
                if (theProduct.isSelected()) {
                    // zoneTreePane is assigned further down, but this listener only runs on a
                    // later user click, by which time the pane exists.
                    zoneTreePane.setViewportView(zoneTreeID);
                    repaint();
                }
                }
            });
        zoneStyleOffset.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                JRadioButton theProduct = (JRadioButton)e.getSource();
                if (theProduct.isSelected()) {
                    zoneTreePane.setViewportView(zoneTreeOffset);
                    repaint();
                }
                }
        });

        if (showChangeTimeCheck) {
            // m_SynchronizeCb stays null when showCheck is false; every later use is guarded by
            // the same showChangeTimeCheck test.
            m_SynchronizeCb = new JCheckBox(m_Res.getString("UpdateDateTime_CheckBox"),isLinked);
            m_SynchronizeCb.setMnemonic(((Integer)m_Res.getObject("UpdateDateTimeMnemonic")).intValue());
        }

        // DEFAULT TO ID STYLE
        zoneTreePane = new JScrollPane(zoneTreeID);
        // The maximum height is pinned to the preferred height so the BoxLayout may stretch the
        // pane sideways but never vertically.
        zoneTreePane.setMaximumSize(new Dimension(MAXWIDTH,zoneTreePane.getPreferredSize().height));
        
        //
        // Create a border for the panel
        //
        l_TZInfoPanel = new JPanel();
        l_TZInfoPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(m_Res.getString("TimeZoneInfoPanelTitle")),BorderFactory.createEmptyBorder(5,5,5,5) ));
        // Y_AXIS for main panel
        l_TZInfoPanel.setLayout(new BoxLayout(l_TZInfoPanel,BoxLayout.Y_AXIS));
        //
        // Set component orientation
        //
        l_TZInfoPanel.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
        l_IDLabel = new JLabel(m_Res.getString("TimeZoneIDLabel") );
        l_OffsetLabel = new JLabel(m_Res.getString("TimeZoneOffsetLabel") );
        l_LongDisplayNLabel = new JLabel(m_Res.getString("TimeZoneLongNameLabel") );
        l_DisplayNLabel = new JLabel(m_Res.getString("TimeZoneNameLabel") );
        l_BlankLabel  = new JLabel("");
        // The blank label takes part so the daylight check box lines up under the text fields of
        // the other rows.
        setToBiggestSize(new JComponent[]{l_IDLabel,l_OffsetLabel,l_LongDisplayNLabel,l_DisplayNLabel,l_BlankLabel});
        //
        //
        // ID component
        l_IDPanel = new JPanel();
        l_IDPanel.setLayout(new BoxLayout(l_IDPanel,BoxLayout.X_AXIS));
        l_IDPanel.add(l_IDLabel);
        m_IDLb = new JTextField();
        m_IDLb.setEditable(false);
        l_IDPanel.add(m_IDLb);
        l_TZInfoPanel.add(l_IDPanel);
        l_TZInfoPanel.add(Box.createRigidArea(new Dimension(0,5)));
        //
        // GMT offset label
        //
        l_OffsetPanel = new JPanel();
        l_OffsetPanel.setLayout(new BoxLayout(l_OffsetPanel,BoxLayout.X_AXIS));
        l_OffsetPanel.add(l_OffsetLabel);
        m_GmtOffsetLb = new JTextField();
        m_GmtOffsetLb.setEditable(false);
        l_OffsetPanel.add(m_GmtOffsetLb);
        l_TZInfoPanel.add(l_OffsetPanel);
        l_TZInfoPanel.add(Box.createRigidArea(new Dimension(0,5)));
        //
        // Long display Name
        //
        l_LongDisplayNPanel = new JPanel();
        l_LongDisplayNPanel.setLayout(new BoxLayout(l_LongDisplayNPanel,BoxLayout.X_AXIS));
        l_LongDisplayNPanel.add(l_LongDisplayNLabel);
        m_LongDisplayName = new JTextField();
        m_LongDisplayName.setEditable(false);
        l_LongDisplayNPanel.add(m_LongDisplayName);
        l_TZInfoPanel.add(l_LongDisplayNPanel);
        l_TZInfoPanel.add(Box.createRigidArea(new Dimension(0,5)));
        //
        // Time zone display Name
        //
        l_DisplayNPanel = new JPanel();
        l_DisplayNPanel.setLayout(new BoxLayout(l_DisplayNPanel,BoxLayout.X_AXIS));
        l_DisplayNPanel.add(l_DisplayNLabel);
        m_DisplayNameLb = new JTextField();
        m_DisplayNameLb.setEditable(false);
        l_DisplayNPanel.add(m_DisplayNameLb);
        l_TZInfoPanel.add(l_DisplayNPanel);
        l_TZInfoPanel.add(Box.createRigidArea(new Dimension(0,5)));

        l_DayLightPanel = new JPanel();
        l_DayLightPanel.setLayout(new BoxLayout(l_DayLightPanel,BoxLayout.X_AXIS));
        l_DayLightPanel.add(l_BlankLabel);        
        m_DayLightLb = new JCheckBox(m_Res.getString("TimeZoneDayLightLabel"), false);
        // Add dummy listener so that nothing actually changes
        m_DayLightLb.addActionListener(
            new ActionListener() {
                // Flipping the state back undoes the user's click, so the box acts as a read-only
                // indicator driven only by the selected zone.
                public void actionPerformed(ActionEvent e) {
                    JCheckBox cb = (JCheckBox) e.getSource();
                    if (cb.isSelected())
                        cb.setSelected(false);
                    else
                        cb.setSelected(true);
                    }
            }
         );
        l_DayLightPanel.add(m_DayLightLb);
        l_TZInfoPanel.add(l_DayLightPanel);
        l_TZInfoPanel.add( Box.createVerticalGlue() );
        // finish panel
        // get a new panel
        l_TZPanel = new JPanel();
        // border for the panel
        l_TZPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(m_Res.getString("TimeZoneSelectionTitle")),BorderFactory.createEmptyBorder(5,5,5,5) ));
        // set direction
        l_TZPanel.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
        l_TZPanel.setLayout(new BoxLayout(l_TZPanel,BoxLayout.Y_AXIS));

        // Panel to hold buttons
        l_GMTPanel = new JPanel();
        l_GMTPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        l_GMTPanel.setLayout(new BoxLayout(l_GMTPanel,BoxLayout.X_AXIS));
        l_GMTPanel.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));

        // Add it to the panel
        JLabel zoneLabel = new JLabel(m_Res.getString("ListTZBy"));
        l_GMTPanel.add(zoneLabel);
        l_GMTPanel.add(zoneStyleID);
        l_GMTPanel.add(zoneStyleOffset);
        
        // source changed button
        if (showChangeTimeCheck) l_TZPanel.add(m_SynchronizeCb);
        
        // clear button
        if (canClear) {
            // The field is set only inside this branch; when canClear is false it keeps its
            // initial false.
            this.canClear    = canClear;
            String buttonText       = m_Res.getString("TZClearButtonLabel");
            String  fileName        = m_Res.getString("TZClearButtonIcon");
            Integer mnemonic        = (Integer) m_Res.getObject("TZClearButtonMnemonic");
            URL resURL              = null;
            try {
                // A missing or unreadable icon resource is not an error: resURL stays null and the
                // button is built with text only.
                resURL = ClassLoader.getSystemResource(fileName);
            } catch (Exception ex) {}
            if (resURL != null) {
                ImageIcon imageIcon = new ImageIcon(resURL);
                clearButton = new JButton(buttonText, imageIcon);
            } else
                clearButton = new JButton(buttonText);

            clearButton.setMnemonic(mnemonic.intValue());
            
            // define listener
            clearButton.addActionListener(
                new ActionListener() {
                    // Clearing blanks only the ID field and the set flag; the trees and the other
                    // info fields still show the last zone, and no property change is fired.
                    public void actionPerformed(ActionEvent e)
                    {
                        m_IDLb.setText("");
                        valueIsSet = false;
                    }
                }
            );
        }

        // m_SynchronizeCb was added to l_TZPanel above and is added again to l_CheckboxPanel
        // below; Swing moves a component to its latest parent, so it ends up in the checkbox
        // panel.
        l_TZPanel.add(m_IDLb);
        l_TZPanel.add(l_GMTPanel);

        l_TZPanel.add(zoneTreePane);

        if (canClear) l_TZPanel.add(clearButton);

        // source changed button
        JPanel l_CheckboxPanel = new JPanel();
        l_CheckboxPanel.setLayout(new BoxLayout(l_CheckboxPanel,BoxLayout.X_AXIS));
        l_CheckboxPanel.setComponentOrientation(ComponentOrientation.getOrientation(m_Locale));
        
        if (showChangeTimeCheck) l_CheckboxPanel.add(m_SynchronizeCb);
        
        l_TZPanel.add(l_CheckboxPanel);

        // glue to bottom
        l_TZPanel.add(Box.createVerticalGlue());

        // add panel to layout
        add(l_TZPanel,BorderLayout.SOUTH);
        // This runs before the tree listeners are registered, so the initial selection fires no
        // "timezone" event.
        setTimeZone(currentTimeZone);

        // Update the values when the selection is changed
        zoneTreeID.addTreeSelectionListener(new TreeSelectionListener() {
                // A null selection means the tree has no zone chosen; the current zone is kept,
                // and only with canClear is the chooser marked empty.
                public void valueChanged(TreeSelectionEvent e) {
                    TimeZone oldTimeZone = m_CurrentTZ;
                    TimeZoneTree theTree = (TimeZoneTree)e.getSource();
                    TimeZone zone = theTree.getSelected();

                    if (zone == null) {
                        // if zone is null, we must be in dynamic clear mode
                        if (JTimeZoneChooser.this.canClear) {
                            valueIsSet = false;
                            m_IDLb.setText("");
                        }
                        return;
                    }

                    valueIsSet = true;
                    m_CurrentTZ = zone;
                    // the other tree follows the pick
                    TimeZoneTree other = (theTree == zoneTreeID) ? zoneTreeOffset : zoneTreeID;
                    if (other.getSelected() != zone) other.setSelected(zone);

                    // update other fields
                    m_IDLb.setText(m_CurrentTZ.getID());
                    m_GmtOffsetLb.setText(getOffsetString(m_CurrentTZ.getRawOffset()));
                    m_LongDisplayName.setText(m_CurrentTZ.getDisplayName(false, TimeZone.LONG, m_Locale));
                    m_DisplayNameLb.setText(m_CurrentTZ.getDisplayName(false, TimeZone.SHORT, m_Locale));
                    if (m_CurrentTZ.useDaylightTime()) {
                        m_DayLightLb.setSelected(true);
                    } else {
                        m_DayLightLb.setSelected(false);
                    }
                    //
                    //Fire the property change event
                    //
                    firePropertyChange("timezone", oldTimeZone, m_CurrentTZ);

                    //Repaint all components
                    repaint();
                }});
        // Same handling as the ID tree listener; both must stay identical so either view updates
        // the fields and fires the same event.
        zoneTreeOffset.addTreeSelectionListener(new TreeSelectionListener() {
                public void valueChanged(TreeSelectionEvent e) {
                    TimeZone oldTimeZone = m_CurrentTZ;
                    TimeZoneTree theTree = (TimeZoneTree)e.getSource();
                    TimeZone zone = theTree.getSelected();

                    if (zone == null) {
                        // if zone is null, we must be in dynamic clear mode
                        if (JTimeZoneChooser.this.canClear) {
                            valueIsSet = false;
                            m_IDLb.setText("");
                        }
                        return;
                    }

                    valueIsSet = true;
                    m_CurrentTZ = zone;
                    // the other tree follows the pick
                    TimeZoneTree other = (theTree == zoneTreeID) ? zoneTreeOffset : zoneTreeID;
                    if (other.getSelected() != zone) other.setSelected(zone);

                    // update other fields
                    m_IDLb.setText(m_CurrentTZ.getID());
                    m_GmtOffsetLb.setText(getOffsetString(m_CurrentTZ.getRawOffset()));
                    m_LongDisplayName.setText(m_CurrentTZ.getDisplayName(false, TimeZone.LONG, m_Locale));
                    m_DisplayNameLb.setText(m_CurrentTZ.getDisplayName(false, TimeZone.SHORT, m_Locale));
                    if (m_CurrentTZ.useDaylightTime()) {
                        m_DayLightLb.setSelected(true);
                    } else {
                        m_DayLightLb.setSelected(false);
                    }
                    //
                    //Fire the property change event
                    //
                    firePropertyChange("timezone", oldTimeZone, m_CurrentTZ);

                    //Repaint all components
                    repaint();
                }});

        if (showChangeTimeCheck) {
            // Add listener to the update check box
            m_SynchronizeCb.addItemListener(new ItemListener () {
                public void itemStateChanged(ItemEvent e) {
                    // setLinked ignores a state equal to the current one, so these calls fire
                    // "timezonelink" only on a real change.
                    if (e.getStateChange() == e.DESELECTED) {
                        //
                        //The component is not linked
                        //
                        setLinked(false);
                        return;
                    }
                    if (e.getStateChange() == e.SELECTED) {
                        //
                        //The component is linked
                        //
                        setLinked(true);
                        return;
                    }
                }
            });
        }


        //Set the linked state...
        setLinked(isLinked);
    }
   
    /**
     * Sets a set of components to the same preferred size.
     * The size is obtained by looking for the biggest preferred size
     * of each of the components.
     * This method is used for adjusting the labels in the component 
     * to the same size. 
     * @param comps The list of components for they the same preferred size has to be set
     */    
    private void setToBiggestSize(JComponent[] comps){
        Dimension biggest;
        int width = 0;
        int height = 0;
        //
        //Get the biggest size of this set of components
        //
        for(int i=0; i < comps.length; i++) {
            Dimension currentDim = comps[i].getPreferredSize();
            if (width < currentDim.width) width = currentDim.width;
            if (height < currentDim.height) height = currentDim.height;
        }
        //
        //Set the dimension with a little of border
        //
        biggest = new Dimension(width+10, height);
        //
        //Set the biggest size to all the components
        //
        for(int i=0; i < comps.length; i++) {
             // All components share one Dimension instance; it is not changed afterwards, so
             // sharing is harmless.
             comps[i].setPreferredSize(biggest);                   
            
        }
    }
    
        /** 
         * Sets the value of the TimeZone being displayed.
         * @param timeZone the new value for the TimeZone
         */    
    public void setTimeZone(TimeZone timeZone) {
        // With null the default zone is shown, but only when canClear is on is the value marked
        // unset; otherwise getTimeZone returns the default zone.
        boolean cleared = (timeZone == null && canClear);
        if (timeZone != null) {
            m_CurrentTZ = timeZone;
            valueIsSet = true;
        } else {
            m_CurrentTZ = TimeZone.getDefault();
            timeZone    = m_CurrentTZ;
        }
        // Both trees receive the zone so either view matches when the user switches styles. Their
        // listeners mark the value set, so clearing comes after them.
        zoneTreeID.setSelected(timeZone);
        zoneTreeOffset.setSelected(timeZone);
        if (cleared) valueIsSet = false;
        if (valueIsSet)
            m_IDLb.setText(timeZone.getID());
        else
            m_IDLb.setText("");
        m_IDLb.setMaximumSize(new Dimension(MAXWIDTH,m_IDLb.getPreferredSize().height));
        m_GmtOffsetLb.setText(getOffsetString(timeZone.getRawOffset()));
        m_GmtOffsetLb.setMaximumSize(new Dimension(MAXWIDTH,m_GmtOffsetLb.getPreferredSize().height));
        m_DisplayNameLb.setText(timeZone.getDisplayName(false, TimeZone.SHORT, m_Locale));
        // The height of the offset field is used for each remaining row so all info rows get one
        // height while the width stays unbounded.
        m_DisplayNameLb.setMaximumSize(new Dimension(MAXWIDTH,m_GmtOffsetLb.getPreferredSize().height));
        m_LongDisplayName.setText(timeZone.getDisplayName(false, TimeZone.LONG, m_Locale));
        m_LongDisplayName.setMaximumSize(new Dimension(MAXWIDTH,m_GmtOffsetLb.getPreferredSize().height));
        if (timeZone.useDaylightTime()) {
            m_DayLightLb.setSelected(true);
        } else {
            m_DayLightLb.setSelected(false);
        }
        m_DayLightLb.setMaximumSize(new Dimension(MAXWIDTH,m_GmtOffsetLb.getPreferredSize().height));
    }
    
    /** 
     * Returns the selected TimeZone.
     * @return the selected TimeZone
     */    
    public TimeZone getTimeZone() {
        // Null is returned only in clear mode after clearing; without canClear a zone is always
        // returned.
        if (canClear && !valueIsSet) return null;
        return m_CurrentTZ;
    }

    /** 
     * Returns the linked state.
     * @return The linked state
     */
    public boolean getLinked(){
        return m_Linked;
    }
    /** 
     *Sets the linked state of the component.
     * @param isLinked The new linked state 
     */
    public void setLinked(boolean isLinked){
        //
        //Fire a property change event only if the value has changed..
        //
        if (isLinked != m_Linked) {
            m_Linked = isLinked;
            // The event is fired after the field update, so the old value is the negation of the
            // new one.
            firePropertyChange("timezonelink", !m_Linked, m_Linked);
        }
    }
    
    /** Setter for property canClear.
     * @param canClear New value of property canClear.
     *
     */
    public void setCanClear(boolean canClear) {
        this.canClear = canClear;
    }
    
    /** Getter for property canClear.
     * @return Value of property canClear.
     *
     */
    public boolean getCanClear() {
        return this.canClear;
    }
    
    /**
     * Formats a raw offset in milliseconds into the bundle's GMTOffsetPattern with signed hours
     * and two-digit minutes; for -12600000 (minus 3 h 30 min) hours are the minus text plus "03"
     * and minutes "30".
     */
    private  String getOffsetString(int rawOffset){
        String mins,hours;
        int hoursPart = rawOffset / 3600000;
        // Integer division truncates toward zero, so hours and minutes carry the same sign and are
        // made positive below.
        int minutesPart = (rawOffset / 1000 / 60) % 60;
        //
        //Save the sign information
        //
        boolean positive = hoursPart >= 0;
        //
        //Set the absolute values
        //
        if(hoursPart < 0) hoursPart = -hoursPart;
        if(minutesPart < 0) minutesPart = -minutesPart;
        //
        //Add 0 precision if the value is small
        //
        mins= (minutesPart < 10 ? m_nf.format(0) : "")+ m_nf.format(minutesPart);        
        hours = (positive ? m_Res.getString("plus") : m_Res.getString("minus")) + (hoursPart < 10 ? m_nf.format(0): "") + m_nf.format(hoursPart);
        //
        //Set the values in the pattern
        //
        Object[] messArguments = new Object[2];
        messArguments[0] = hours;
        messArguments[1] = mins;
        MessageFormat formatter = new MessageFormat("");
        formatter.applyPattern(m_Res.getString("GMTOffsetPattern"));
        return formatter.format(messArguments);
    }
    
}
