/*
 * Exercises the locale and context editing widgets by building each one directly, pulling its
 * child components out with a recursive search, and driving those children as a user would. Each
 * test builds its own widgets, so no state is shared between tests. Assertions check what a widget
 * reports through its getters and, where a context is passed in, that the caller's object is left
 * as it was. The combo test also counts property-change events to confirm that one key-char
 * selection fires exactly once.
 */
package com.wm.g11n.ui;

import static org.junit.Assert.*;

import com.wm.g11n.text.CollatorFactory;
import com.wm.g11n.ui.components.IContextCellEditor;
import com.wm.g11n.ui.components.IContextCellRenderer;
import com.wm.g11n.ui.components.IContextExtensionPanel;
import com.wm.g11n.util.iContext;
import com.wm.g11n.util.wmResourceBundleLoader;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class LocaleControlsTest {

    /**
     * Depth-first walk that appends every descendant of the given type to found and returns that
     * same list. A matching container is added before its own children are searched, and siblings
     * follow getComponents order, so get(0) on the result is the first match met in that order.
     */
    private static <T> List<T> find(Container c, Class<T> type, List<T> found) {
        for (Component child : c.getComponents()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Container) find((Container) child, type, found);
        }
        return found;
    }

    @Test
    public void localeComboListsPicksAndFires() {
        // Both combos start on de-DE but display in different locales, so the same index is
        // expected to hold differently labelled items while the selected context stays the same.
        LocaleCombo english = new LocaleCombo("de-DE", Locale.US, LocaleCombo.JAVA_LOCALES, false, false, true);
        LocaleCombo german = new LocaleCombo("de-DE", Locale.GERMANY, LocaleCombo.JAVA_LOCALES, false, false, true);
        assertEquals("de-DE", english.getSelectedIContext().toString());
        assertNotEquals(english.getItemAt(1), german.getItemAt(1));
        // The final entry is expected to be a plain String rather than a context item.
        assertTrue(english.getItemAt(english.getItemCount() - 1) instanceof String);
        List<Object> events = new ArrayList<Object>();
        english.addPropertyChangeListener(LocaleCombo.PROPERTY_CHANGE_ID, e -> events.add(e.getNewValue()));
        // selectWithKeyChar returns true when it moves the selection; 'j' is expected to land on a
        // ja entry and fire exactly one change event.
        assertTrue(english.selectWithKeyChar('j'));
        assertEquals("ja", english.getSelectedIContext().getLanguage());
        assertEquals(1, events.size());
    }

    @Test
    public void iContextPanelEditsItsCopy() {
        iContext original = new iContext("de-DE");
        // The third argument true gives the full 11-row table, the same row count the two-argument
        // panel reaches after setShowAdvanced(true) below.
        IContextPanel panel = new IContextPanel(original, Locale.US, true);
        JTable table = find(panel, JTable.class, new ArrayList<JTable>()).get(0);
        assertEquals(11, table.getRowCount());
        int[][] rowsAndChoices = {{IContextCellEditor.LANGUAGE, 0}, {IContextCellEditor.REGION, 0}, {IContextCellEditor.SCRIPT, 0},
                                  {IContextCellEditor.CURRENCY, 0}, {IContextCellEditor.ENCODING, 0}};
        String[] values = {"fr", "CA", "Latn", "CAD", "UTF-8"};
        // Only the row index in each pair is used here. Each row's editor is taken as a combo box,
        // a value is picked in it, and setValueAt is then called with null; the later CURRENCY
        // check expects CAD, so the stored value is expected to come from the editor and not from
        // the null argument.
        for (int i = 0; i < values.length; i++) {
            int row = rowsAndChoices[i][0];
            JComboBox box = (JComboBox) table.getCellEditor(row, 1).getTableCellEditorComponent(table, table.getValueAt(row, 1), true, row, 1);
            box.setSelectedItem(values[i]);
            table.setValueAt(null, row, 1);
        }
        iContext edited = panel.getIContext();
        // Script and region are joined in language, script, region order, which differs from the
        // editing order above.
        assertEquals("fr Latn CA CAD UTF-8", edited.getLanguage() + " " + edited.getScript() + " " + edited.getRegion() + " " + edited.getCurrency() + " " + edited.getEncoding());
        // The caller's context must still read de-DE, so the panel is expected to edit its own
        // copy.
        assertEquals("de-DE", original.toString());
        assertEquals("CAD", table.getValueAt(IContextCellEditor.CURRENCY, 1));
        // Column 0 holds the row labels and column 1 the values.
        assertEquals("Region:", table.getValueAt(IContextCellEditor.REGION, 0));
        IContextPanel simple = new IContextPanel(original, Locale.US);
        assertEquals(4, find(simple, JTable.class, new ArrayList<JTable>()).get(0).getRowCount());
        // The first button found toggles between the 4-row and the 11-row table; a second click
        // returns to 4 rows, and setShowAdvanced(true) reaches 11 without a click.
        find(simple, JButton.class, new ArrayList<JButton>()).get(0).doClick();
        assertEquals(11, find(simple, JTable.class, new ArrayList<JTable>()).get(0).getRowCount());
        find(simple, JButton.class, new ArrayList<JButton>()).get(0).doClick();
        assertEquals(4, find(simple, JTable.class, new ArrayList<JTable>()).get(0).getRowCount());
        simple.setShowAdvanced(true);
        assertEquals(11, find(simple, JTable.class, new ArrayList<JTable>()).get(0).getRowCount());
    }

    @Test
    public void extensionPanelRefusesBadValues() {
        // The bundle supplies both the Add label and the error texts, so buttons and messages are
        // matched by text rather than by position.
        ResourceBundle res = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.iContextPanelRes", Locale.US);
        Vector<String> values = new Vector<String>();
        values.add("abc");
        IContextExtensionPanel panel = new IContextExtensionPanel(values, res, Locale.US, "intro", 2, 8);
        JTextField input = find(panel, JTextField.class, new ArrayList<JTextField>()).get(0);
        JButton add = null;
        for (JButton button : find(panel, JButton.class, new ArrayList<JButton>()))
            if (res.getString("Add").equals(button.getText())) add = button;
        JLabel message = find(panel, JLabel.class, new ArrayList<JLabel>()).get(0);
        // Three refused inputs are tried in turn, and the label is expected to end with the last
        // error only: abc is already in the list, so the final message is the duplicate-value one.
        for (String bad : new String[] {"a-b", "x", "abc"}) {
            input.setText(bad);
            add.doClick();
        }
        assertTrue(message.getText(), message.getText().endsWith(res.getString("error_nonuniquevalue")));
        input.setText("java1");
        add.doClick();
        // Only abc and the accepted java1 remain, so no refused input was added.
        assertEquals(java.util.Arrays.asList("abc", "java1"), panel.getExtensions());
        // This panel starts with no values and the argument 1, and clicking Add is expected to
        // show the minimum-size message formatted with that same 1.
        panel = new IContextExtensionPanel(null, res, Locale.US, "intro", 1, 0);
        for (JButton button : find(panel, JButton.class, new ArrayList<JButton>()))
            if (res.getString("Add").equals(button.getText())) button.doClick();
        message = find(panel, JLabel.class, new ArrayList<JLabel>()).get(0);
        assertTrue(message.getText(), message.getText().endsWith(java.text.MessageFormat.format(res.getString("error_minsizepattern"), 1)));
    }

    @Test
    public void rendererGreysOnlyRowsThatNeedALanguage() {
        // An empty tag gives a context with no language.
        iContext noLanguage = new iContext("");
        ResourceBundle res = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.iContextPanelRes", Locale.US);
        IContextCellRenderer renderer = new IContextCellRenderer(noLanguage, res, Locale.US);
        JTable table = new JTable(11, 2);
        // Without a language, the EXTLANG row is expected to render disabled while the REGION row
        // stays enabled.
        assertFalse(renderer.getTableCellRendererComponent(table, "", false, false, IContextCellEditor.EXTLANG, 1).isEnabled());
        assertTrue(renderer.getTableCellRendererComponent(table, "", false, false, IContextCellEditor.REGION, 1).isEnabled());
    }

    @Test
    public void editPanelReturnsTheEditOnly() {
        iContext original = new iContext("fr-FR");
        iContextEditPanel panel = new iContextEditPanel(false, Locale.US, original);
        int edits = 0;
        for (JButton button : find(panel, JButton.class, new ArrayList<JButton>()))
            if ("...".equals(button.getText())) edits++;
        // Exactly two buttons labelled "..." are expected for this constructor setup.
        assertEquals(2, edits);
        // Changing the returned context must leave the caller's fr-FR context alone.
        panel.getIContext().setRegion("CA");
        assertEquals("fr-FR", original.toString());
        panel.setIContext(new iContext("it-IT"));
        assertEquals("it-IT", panel.getIContext().toString());
        // After the neutral context is set, the panel is expected to return a context that is not
        // abstract.
        panel.setIContext(iContext.getNeutral());
        assertFalse(panel.getIContext().isAbstract());
    }

    @Test
    public void collatorPanelGivesIdsTheFactoryAccepts() {
        CollatorPanel panel = new CollatorPanel(Locale.US);
        JComboBox types = find(panel, JComboBox.class, new ArrayList<JComboBox>()).get(0);
        // Index 0 is skipped; every other collator type must yield an id that
        // CollatorFactory.isValid accepts, and that id is used as the failure message.
        for (int i = 1; i < types.getItemCount(); i++) {
            types.setSelectedIndex(i);
            assertTrue(panel.getSelectedCollator(), CollatorFactory.isValid(panel.getSelectedCollator()));
        }
        // A full id keeps its trailing option through a set and get, and an empty id comes back as
        // empty.
        panel.setSelectedCollator("binary;;1;case=insensitive");
        assertTrue(panel.getSelectedCollator().endsWith("case=insensitive"));
        panel.setSelectedCollator("");
        assertEquals("", panel.getSelectedCollator());
    }
}
