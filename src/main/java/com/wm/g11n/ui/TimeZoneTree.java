/*
 * Builds a Swing tree whose leaves are time zones under group nodes, and maps between a selected
 * leaf and its TimeZone. The constructor reads the locale's zone list from TimeZoneInfo and sorts
 * the zones using the first zone as the comparator. It then files each zone under a group named
 * either by its GMT offset or by the ID prefix before the first slash. setSelected and getSelected
 * both work through ZoneNode leaves, which carry the zone beside the label.
 */
package com.wm.g11n.ui;

import com.wm.g11n.util.wmResourceBundleLoader;

import java.awt.ComponentOrientation;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree of the time zones, grouped by the region part of their IDs (style 1) or by their GMT
 * offset (style 2). Labels and order come from TimeZoneInfo.
 */
public class TimeZoneTree extends JTree {
    public static final int BY_REGION = 1;
    public static final int BY_OFFSET = 2;

    /** A leaf: the zone and its display string. */
    private static class ZoneNode extends DefaultMutableTreeNode {
        TimeZone m_Zone;

        ZoneNode(String label, TimeZone zone) {
            super(label, false);
            m_Zone = zone;
        }
    }

    public TimeZoneTree(int style, Locale locale) {
        String other = wmResourceBundleLoader.getBundle("com.wm.g11n.resources.CalendarPanelMessages", locale)
                .getString("timeZoneTree.OtherKey");
        Vector<TimeZoneInfo> zones = new Vector<TimeZoneInfo>();
        Map<String, String> labels = new TreeMap<String, String>();
        // Each value of the list is a String array: element 0 the zone ID, element 1 its display
        // label, kept by ID for the leaves.
        for (Iterator i = TimeZoneInfo.getTimeZoneList(locale, false).values().iterator(); i.hasNext(); ) {
            String[] entry = (String[]) i.next();
            zones.add(new TimeZoneInfo(entry[0], TimeZone.getTimeZone(entry[0]), locale));
            labels.put(entry[0], entry[1]);
        }
        // A TimeZoneInfo serves as the Comparator here; with no zones the null comparator sorts an
        // empty vector and nothing happens.
        Collections.sort(zones, zones.isEmpty() ? null : zones.firstElement());
        // Offset groups keep the order in which the sorted zones first reach them; region groups
        // are ordered by name.
        Map<String, DefaultMutableTreeNode> groups = (style == BY_OFFSET)
                ? new LinkedHashMap<String, DefaultMutableTreeNode>() : new TreeMap<String, DefaultMutableTreeNode>();
        for (TimeZoneInfo zone : zones) {
            String id = zone.getID();
            // An offset of 5 hours 30 minutes gives "GMT+05:30"; "America/New_York" gives
            // "America", and an ID with no slash, or one starting with a slash, goes to the
            // localized Other group.
            String group = (style == BY_OFFSET)
                ? MessageFormat.format("GMT{0,number,+00;-00}:{1,number,00}", zone.getOffsetHoursPortion(), zone.getOffsetMinutesPortion())
                : (id.indexOf('/') > 0) ? id.substring(0, id.indexOf('/')) : other;
            DefaultMutableTreeNode node = groups.get(group);
            if (node == null) groups.put(group, node = new DefaultMutableTreeNode(group));
            node.add(new ZoneNode(labels.get(id), zone.getTimeZone()));
        }
        DefaultMutableTreeNode root = new DefaultMutableTreeNode();
        for (DefaultMutableTreeNode group : groups.values()) root.add(group);
        setModel(new DefaultTreeModel(root));
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setComponentOrientation(ComponentOrientation.getOrientation(locale));
    }

    /**
     * Selects, expands and scrolls to the zone; null clears the selection.
     */
    public void setSelected(TimeZone zone) {
        if (zone == null) {
            clearSelection();
            return;
        }
        // Zones are matched by ID, not by object: the walk stops at the first leaf with an equal
        // ID, and an ID with no leaf leaves the selection unchanged.
        Enumeration nodes = ((DefaultMutableTreeNode) getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object node = nodes.nextElement();
            if (node instanceof ZoneNode && ((ZoneNode) node).m_Zone.getID().equals(zone.getID())) {
                TreePath path = new TreePath(((ZoneNode) node).getPath());
                // The parent group is expanded before the leaf is selected and scrolled to, so the
                // leaf is visible.
                expandPath(path.getParentPath());
                setSelectionPath(path);
                scrollPathToVisible(path);
                return;
            }
        }
    }

    /**
     * The selected zone, or null when nothing or a group is selected.
     */
    public TimeZone getSelected() {
        Object node = (getSelectionPath() == null) ? null : getSelectionPath().getLastPathComponent();
        return (node instanceof ZoneNode) ? ((ZoneNode) node).m_Zone : null;
    }
}
