/*
 * Drives the time-zone, time, year, month and spin controls and checks the property-change events
 * they fire and the values their getters return. Child components are found by a recursive search
 * and clicked or edited directly. Text edits run on the event thread through invokeAndWait, so
 * their events arrive before the next assertion.
 */
package com.wm.g11n.util;

import static org.junit.Assert.*;

import com.wm.g11n.ui.TimeZoneTree;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.JTextField;

import org.junit.Test;

public class TimeControlsTest {

    /**
     * Depth-first walk adding each descendant of the given type to found, a container before its
     * children, and returning the same list.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) find((Container) child, type, found);
        }
        return found;
    }

    @Test
    public void timeZoneChooserKeepsTreesInStep() {
        JTimeZoneChooser chooser = new JTimeZoneChooser(Locale.US, TimeZone.getTimeZone("Europe/Paris"), false, false, true);
        List<Object> events = new ArrayList<Object>();
        chooser.addPropertyChangeListener("timezone", e -> events.add(e.getNewValue()));
        // Selecting in the first tree is expected to fire one timezone event carrying the TimeZone
        // and to update the chooser.
        find(chooser, TimeZoneTree.class, new ArrayList<TimeZoneTree>()).get(0).setSelected(TimeZone.getTimeZone("Asia/Tokyo"));
        assertEquals("Asia/Tokyo", ((TimeZone) events.get(0)).getID());
        assertEquals("Asia/Tokyo", chooser.getTimeZone().getID());
        // Clicking each radio button that is not selected switches the tree style, and the new
        // tree is expected to keep Asia/Tokyo selected.
        for (JRadioButton style : find(chooser, JRadioButton.class, new ArrayList<JRadioButton>()))
            if (!style.isSelected()) style.doClick();
        assertEquals("Asia/Tokyo", find(chooser, TimeZoneTree.class, new ArrayList<TimeZoneTree>()).get(0).getSelected().getID());
        TimeZoneTree byRegion = new TimeZoneTree(TimeZoneTree.BY_REGION, Locale.US);
        byRegion.setSelected(TimeZone.getTimeZone("America/New_York"));
        // In the by-region tree, New York's node is expected to sit under a parent node shown as
        // America.
        assertEquals("America", byRegion.getSelectionPath().getParentPath().getLastPathComponent().toString());
        byRegion.setSelected(null);
        assertNull(byRegion.getSelected());
        // After every button is clicked, the chooser is expected to hold no zone.
        for (JButton button : find(chooser, JButton.class, new ArrayList<JButton>())) button.doClick();
        assertNull(chooser.getTimeZone());
        chooser.setTimeZone(TimeZone.getTimeZone("Asia/Tokyo"));
        // Setting null after a real zone clears the selection.
        chooser.setTimeZone(null);
        assertNull(chooser.getTimeZone());
    }

    @Test
    public void timeChooserFiresMillisecondsInBothForms() {
        JTimeChooser us = new JTimeChooser(0, Locale.US);
        // A US chooser starts in 12-hour form.
        assertFalse(us.getUse24Hour());
        List<Object> events = new ArrayList<Object>();
        us.addPropertyChangeListener("time", e -> events.add(e.getNewValue()));
        us.setHour(14);
        // The event's new value is compared with an int, so it must be an Integer of milliseconds:
        // 14 × 3600000 = 50400000.
        assertEquals(14 * 3600000, events.get(events.size() - 1));
        // setHour(2) gives 7200000, so hours are taken in 24-hour terms even in 12-hour form.
        us.setHour(2);
        assertEquals(2 * 3600000, events.get(events.size() - 1));
        JTimeChooser de = new JTimeChooser(0, Locale.GERMANY);
        assertTrue(de.getUse24Hour());
        assertTrue(new JTimeChooser(0, new Locale("fa", "IR")).getUse24Hour());
        de.setHour(18);
        // getTime returns a long, so 18 × 3600000 is compared as a Long.
        assertEquals(18 * 3600000L, de.getTime());
    }

    @Test
    public void yearMonthAndSpinControlsFire() throws Exception {
        List<String> events = new ArrayList<String>();
        JYearChooser year = new JYearChooser(2000, Locale.US);
        year.addPropertyChangeListener("year", e -> events.add("year " + e.getNewValue()));
        year.setYear(2001);
        JMonthChooser month = new JMonthChooser(0, Locale.US);
        month.addPropertyChangeListener("month", e -> events.add("month " + e.getNewValue()));
        month.setMonth(5);
        JIntlSpinControl spin = new JIntlSpinControl(0, 10, 5);
        spin.addPropertyChangeListener("value", e -> events.add("value " + e.getNewValue()));
        JTextField field = find(spin, JTextField.class, new ArrayList<JTextField>()).get(0);
        // An up-arrow key press steps the value from 5 to 6.
        spin.keyPressed(new KeyEvent(field, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
        // Typing 8 into the field is expected to fire value 8, which completes the expected order:
        // year, month, then the two spin values.
        SwingUtilities.invokeAndWait(() -> field.setText("8"));
        assertEquals(java.util.Arrays.asList("year 2001", "month 5", "value 6", "value 8"), events);
        // 77 is above the maximum of 10, so the action event is expected to clamp the text to 10.
        SwingUtilities.invokeAndWait(() -> { field.setText("77"); field.postActionEvent(); });
        assertEquals("10", field.getText());
        JIntlSpinControl arabic = new JIntlSpinControl(0, 10, 5, new Locale("ar"), JIntlSpinControl.SPIN_STANDARD);
        // For Arabic, the control or its field is expected to be laid out right to left.
        assertFalse(arabic.getComponentOrientation().isLeftToRight() && find(arabic, JTextField.class, new ArrayList<JTextField>()).get(0).getComponentOrientation().isLeftToRight());
    }
}
