/*
 * Tests the Traffic Counts, Flow Counts and Delays windows against a world with one EBBR traffic
 * volume, its capacity, two flows, a regulation on it and five flights. Each test opens a window
 * from the menu, fills its query panel, sends, waits for the title to show the reply, then reads
 * chart popups or the table view. Chart popups are raised by calling the chart's ChartMouseAdapter
 * listeners with a right-button press, and popupItem finds a menu item by submenu and item text
 * among all showing popups. sendTrafficCounts first checks two refused queries before it sends
 * EBBRDEP for 0600 to 1200.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.controller.atfcm.traffic.flowcounts.FlowCountsContainer;
import selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts.TrafficCountsTableModel;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.chart.CountsContainer;
import selveria.cfmu.chmi.view.atfcm.traffic.departureandregdelays.DepartureAndRegDelaysQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.flowcounts.FlowCountsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.timecombo.TimeComboBox;

/** The traffic windows (counts, flow counts, delays) and their common controls, started from the menu as a user starts them. */
public class TrafficJobsTest {
    /**
     * EBBRDEP has capacity 3 and regulation EBBRD08. AAA1 and AAA4 carry that regulation with
     * delays of 20 and 10, AAA3 flies EGLL to LFPG, and AAA5 leaves at 1300, after the 0600 to
     * 1200 period the tests query.
     */
    private static final String WORLD = "aerodrome EBBR LFPG EGLL\n"
            + "tv EBBRDEP ad EBBR D\n"
            + "capacity EBBRDEP 3\n"
            + "flow EBPG EBBRDEP A I EBBR LFPG\n"
            + "flow EBOTH EBBRDEP A X * *\n"
            + "regulation EBBRD08 EBBRDEP D/0800 D/1000 2\n"
            + "flight AAA1 EBBR LFPG D/0800 taxi=10 delay=20 regs=EBBRD08 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight AAA2 EBBR EGLL D/0850 taxi=10 profile=EBBR/0/0,KOK/20/250,EGLL/55/0\n"
            + "flight AAA3 EGLL LFPG D/0800 taxi=10 profile=EGLL/0/0,KOK/30/250,LFPG/55/0\n"
            + "flight AAA4 EBBR LFPG D/0815 taxi=10 delay=10 regs=EBBRD08 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight AAA5 EBBR EGLL D/1300 taxi=10 profile=EBBR/0/0,KOK/20/250,EGLL/55/0\n";

    @Before
    public void startProgram() throws Exception {
        start(WORLD);
    }

    @Test
    public void trafficCountsCountTheDeparturesPerPeriodAndListTheFlightsOfABar() throws Exception {
        JInternalFrame frame = sendTrafficCounts();
        CountsContainer chart = first(frame, CountsContainer.class, c -> true);
        onEdt(() -> {
            // Bar 7 is the eighth value of the Load row read below, the 3 that names the popup's
            // submenu.
            chart.setSelection(7);
            for (Component c : all(chart, Component.class, c -> true)) {
                for (MouseListener listener : c.getMouseListeners()) {
                    // Only the chart's own mouse adapter, found by its simple class name, gets the
                    // press; it is called directly as a right-button popup trigger at 10,10.
                    if (listener.getClass().getSimpleName().equals("ChartMouseAdapter")) {
                        listener.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
                    }
                }
            }
            return null;
        });
        // The popup shows a submenu named after the selected bar's traffic load.
        waitFor(() -> popupItem("Traffic Load: 3", "Flight List") != null, "the chart popup");
        onEdt(() -> {
            popupItem("Traffic Load: 3", "Flight List").doClick();
            return null;
        });
        List<String> arcids = new ArrayList<String>();
        for (List<String> row : rows(frame("Flight List"))) {
            // The greedy .* leaves the last AAA and digit in each row's text.
            arcids.add(row.toString().replaceAll(".*(AAA\\d).*", "$1"));
        }
        // The three flights of that bar, in the list's order.
        assertEquals(Arrays.asList("AAA1", "AAA4", "AAA2"), arcids);
        // Brings the counts frame in front of the Flight List before its button is pressed.
        frame.toFront();
        click(frame, "Show as Table");
        waitFor(() -> first(frame, JTable.class, t -> t.isShowing() && t.getModel() instanceof TrafficCountsTableModel) != null, "the table");
        TrafficCountsTableModel table = (TrafficCountsTableModel) first(frame, JTable.class, t -> t.getModel() instanceof TrafficCountsTableModel).getModel();
        // The row label, then capacity 3 in the first three periods.
        assertEquals(Arrays.asList("Hourly Capacity", "3", "3", "3"), row(table, "Hourly Capacity").subList(0, 4));
        // The label, then eleven periods; the 3 at index 8 of this list is bar 7 of the chart.
        assertEquals(Arrays.asList("Load", "0", "0", "0", "0", "0", "2", "2", "3", "1", "1", "0"), row(table, "Load").subList(0, 12));
        click(frame, "Show Regulation");
        // Show Regulation lists EBBRD08 in the first row.
        assertEquals("EBBRD08", rows(frame).get(0).get(0));
    }

    @Test
    public void flowCountsAddUpToTheVolumeCounts() throws Exception {
        menu("ATFCM", "Traffic", "Flow Counts");
        JInternalFrame frame = frame("Flow Counts");
        FlowCountsQueryPanel query = first(frame, FlowCountsQueryPanel.class, p -> true);
        choose(query.getWhereComboBox(), "Traffic Load");
        choose(query.getCountRateComboBox(), "Entry Hour/20 Min");
        click(frame, "Send");
        // Send without a traffic volume is refused with a message.
        assertTrue(message().contains("Please select one Traffic Volume id."));
        type(query.getTrafficVolumeComboBox(), "EBBRDEP");
        type(query.getWefComboBox(), "0600");
        type(query.getUntComboBox(), "1200");
        click(frame, "Send");
        waitFor(() -> frame.getTitle().startsWith("TV EBBRDEP"), "the reply");
        click(frame, "Show as Table");
        List<List<String>> rows = rows(frame);
        // Rows 1, 3 and 4 over the same seven columns: row 3 and row 4 add up to row 1 in each
        // column, so 2+1 gives 3 and 0+1 gives 1.
        assertEquals(Arrays.asList("0", "2", "2", "3", "1", "1", "0"), rows.get(1).subList(4, 11));
        assertEquals(Arrays.asList("0", "2", "2", "2", "0", "0", "0"), rows.get(3).subList(4, 11));
        assertEquals(Arrays.asList("0", "0", "0", "1", "1", "1", "0"), rows.get(4).subList(4, 11));
        // The counts are in the table named DynamicTable and the row labels in FixedTable; flow
        // takes the label of row 3.
        JTable table = first(frame, JTable.class, t -> "DynamicTable".equals(t.getName()));
        String flow = onEdt(() -> String.valueOf(first(frame, JTable.class, t -> "FixedTable".equals(t.getName())).getValueAt(3, 0)));
        // Selecting cell 3,7 and sending a right press are repeated inside waitFor until the
        // flow's popup shows.
        waitFor(() -> {
            table.changeSelection(3, 7, false, false);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
            return popupItem(flow, "Flight List") != null;
        }, "the popup of flow " + flow);
        // The click runs later on the event thread while the test goes on to read the Flight List.
        SwingUtilities.invokeLater(popupItem(flow, "Flight List")::doClick);
        // Only AAA1 and AAA4 are in the flow at that cell.
        assertEquals("[AAA1, AAA4]", rows(frame("Flight List")).stream().map(r -> r.toString().replaceAll(".*(AAA\\d).*", "$1")).toList().toString());
    }

    @Test
    public void flowCountsTakeAChangedGraphColour() throws Exception {
        menu("ATFCM", "Traffic", "Flow Counts");
        JInternalFrame frame = frame("Flow Counts");
        FlowCountsQueryPanel query = first(frame, FlowCountsQueryPanel.class, p -> true);
        choose(query.getWhereComboBox(), "Traffic Load");
        type(query.getTrafficVolumeComboBox(), "EBBRDEP");
        type(query.getWefComboBox(), "0600");
        type(query.getUntComboBox(), "1200");
        click(frame, "Send");
        waitFor(() -> frame.getTitle().startsWith("TV EBBRDEP"), "the reply");
        FlowCountsContainer chart = first(frame, FlowCountsContainer.class, c -> true);
        try {
            onEdt(() -> {
                // Setting the normal graph colour changes the palette of the chart already shown;
                // the finally block clears the preference again whether or not the assertion
                // passes.
                PreferenceService.setValue(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR, Color.ORANGE);
                return null;
            });
            assertEquals(Color.ORANGE, chart.getColorPalette().getColors().get(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR.getId()));
        } finally {
            onEdt(() -> {
                PreferenceService.setValue(AtfcmPreferences.ATFM_GRAPH_NORMAL_COLOR, null);
                return null;
            });
        }
    }

    @Test
    public void delaysTableSelectsTheFirstRowInBothTables() throws Exception {
        menu("ATFCM", "Traffic", "Delays");
        JInternalFrame frame = frame("Delays");
        DepartureAndRegDelaysQueryPanel query = first(frame, DepartureAndRegDelaysQueryPanel.class, p -> true);
        choose(query.getWhereComboBox(), "Regulation");
        type(query.getIsComboBox(), "EBBRD08");
        type(query.getWefComboBox(), "0600");
        type(query.getUntComboBox(), "1200");
        click(frame, "Send");
        waitFor(() -> frame.getTitle().contains("EBBRD08"), "the reply");
        click(frame, "Show as Table");
        int selected = onEdt(() -> {
            JTable fixed = first(frame, JTable.class, t -> "FixedTable".equals(t.getName()));
            // Selecting row 1 and then row 0 in FixedTable must leave DynamicTable on row 0, so
            // the two tables stay in step.
            fixed.changeSelection(1, 0, false, false);
            fixed.changeSelection(0, 0, false, false);
            return first(frame, JTable.class, t -> "DynamicTable".equals(t.getName())).getSelectedRow();
        });
        assertEquals(0, selected);
    }

    @Test
    public void regulationDelaysGiveTheDelaysOfTheRegulatedFlightsPerHour() throws Exception {
        menu("ATFCM", "Traffic", "Delays");
        JInternalFrame frame = frame("Delays");
        DepartureAndRegDelaysQueryPanel query = first(frame, DepartureAndRegDelaysQueryPanel.class, p -> true);
        click(frame, "Send");
        // Send with no reference location is refused.
        assertTrue(message().contains("Please select one Reference Location id."));
        choose(query.getWhereComboBox(), "Regulation");
        type(query.getIsComboBox(), "EBBRD08");
        type(query.getWefComboBox(), "0600");
        type(query.getUntComboBox(), "1200");
        click(frame, "Send");
        waitFor(() -> frame.getTitle().contains("EBBRD08"), "the reply");
        CountsContainer chart = first(frame, selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays.DelaysContainer.class, c -> true);
        onEdt(() -> {
            chart.setSelection(2); // the bar of 08:00-09:00
            for (Component c : all(chart, Component.class, c -> true)) {
                for (MouseListener listener : c.getMouseListeners()) {
                    if (listener.getClass().getSimpleName().equals("ChartMouseAdapter")) {
                        listener.mousePressed(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0, 0, 10, 10, 1, true, MouseEvent.BUTTON3));
                    }
                }
            }
            return null;
        });
        // The first element of the selected menu path is the open popup, where Flight List is
        // clicked.
        click((Container) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0], "Flight List");
        String flights = rows(frame("Flight List")).toString();
        // The bar holds the regulated AAA1 and AAA4 and not the unregulated AAA2.
        assertTrue(flights, flights.contains("AAA1") && flights.contains("AAA4") && !flights.contains("AAA2"));
        click(frame, "Show as Table");
        List<String> eight = new ArrayList<String>();
        for (List<String> row : rows(frame)) {
            // The third cell of each table row.
            eight.add(row.get(2));
        }
        assertEquals(Arrays.asList("2", "2", "15", "20", "30"), eight);
    }

    @Test
    public void commonControlsMoveThePeriodSwitchToProposalResetPollAndClone() throws Exception {
        JInternalFrame frame = sendTrafficCounts();
        TrafficCountsQueryPanel query = first(frame, TrafficCountsQueryPanel.class, p -> true);
        click(frame, "Next");
        // Next moves the 06:00 to 12:00 query to 12:00 to 18:00.
        waitFor(() -> text(query.getWefComboBox()).equals("12:00") && text(query.getUntComboBox()).equals("18:00"), "the next period");
        // The shift button is found by an action name that starts with Shift-, then clicked by
        // that full name.
        String shift = onEdt(() -> String.valueOf(first(frame, AbstractButton.class, b -> b.getAction() != null
                && String.valueOf(b.getAction().getValue(Action.NAME)).startsWith("Shift-")).getAction().getValue(Action.NAME)));
        click(frame, shift);
        // The shift moves the period back one hour, to 11:00 to 17:00.
        waitFor(() -> text(query.getWefComboBox()).equals("11:00") && text(query.getUntComboBox()).equals("17:00"), "the partly shifted period");
        click(frame, "Normal/Proposal");
        click(frame, "Send");
        // (Prop) in the title marks the proposal reply.
        waitFor(() -> frame.getTitle().contains("(Prop)"), "the proposal title");
        // Reset throws the changed id away and restores EBBRDEP.
        type(query.getIsComboBox(), "EBBRARR");
        click(frame, "Reset");
        waitFor(() -> "EBBRDEP".equals(query.getIsComboBox().getEditor().getItem()), "the reset query");
        click(frame, "Polling");
        waitFor(() -> frame.getTitle().contains("(Poll)"), "the polling title");
        click(frame, "Clone");
        // Clone adds a second showing Traffic Counts frame.
        waitFor(() -> all(frame.getDesktopPane(), JInternalFrame.class, f -> f.isShowing() && f.getTitle().contains("Traffic Counts")).size() == 2, "the clone");
    }

    private static JInternalFrame sendTrafficCounts() throws Exception {
        menu("ATFCM", "Traffic", "Traffic Counts");
        JInternalFrame frame = frame("Traffic Counts");
        TrafficCountsQueryPanel query = first(frame, TrafficCountsQueryPanel.class, p -> true);
        // Traffic volume query with the Entry Hour/20 Min count rate.
        choose(query.getWhereComboBox(), "Traffic Volume");
        choose(query.getCountRateComboBox(), "Entry Hour/20 Min");
        onEdt(() -> {
            // Unticks every selected traffic type box, so the second Send finds none.
            for (JCheckBox box : Arrays.asList(query.getTlCheckBox(), query.getTdCheckBox(), query.getRdCheckBox())) {
                if (box.isSelected()) {
                    box.doClick();
                }
            }
            return null;
        });
        click(frame, "Send");
        // No id yet, so the query is refused.
        assertTrue(message().contains("Invalid Traffic Volume id."));
        type(query.getIsComboBox(), "EBBRDEP");
        click(frame, "Send");
        assertTrue(message().contains("No traffic type selected !"));
        onEdt(() -> {
            for (JCheckBox box : Arrays.asList(query.getTlCheckBox(), query.getTdCheckBox(), query.getRdCheckBox())) {
                // All three boxes are unticked at this point, so one click each ticks them all.
                box.doClick();
            }
            return null;
        });
        // The id is typed again before the period and the final Send.
        type(query.getIsComboBox(), "EBBRDEP");
        type(query.getWefComboBox(), "0600");
        type(query.getUntComboBox(), "1200");
        click(frame, "Send");
        // The reply title starts with TV EBBRDEP.
        waitFor(() -> frame.getTitle().startsWith("TV EBBRDEP"), "the reply");
        return frame;
    }

    private static String text(TimeComboBox box) {
        // The time text as shown, for example "12:00", from the first text component under the
        // parent of the editor component.
        return first(box.getEditor().getEditorComponent().getParent(), JTextComponent.class, f -> true).getText();
    }

    /**
     * Searches every window's showing popups for a submenu with the menu text and returns the
     * matching item of the first such submenu, or null. It returns from the first submenu found
     * even when that submenu lacks the item.
     */
    private static JMenuItem popupItem(String menu, String item) {
        for (Window window : Window.getWindows()) {
            for (JPopupMenu popup : all(window, JPopupMenu.class, p -> p.isShowing())) {
                for (JMenu sub : all(popup, JMenu.class, m -> m.getText().equals(menu))) {
                    return first(sub, JMenuItem.class, i -> item.equals(i.getText()));
                }
            }
        }
        return null;
    }

    private static List<String> row(TrafficCountsTableModel table, String name) {
        // The first row whose first cell equals the name; all its cells come back as strings,
        // label first.
        for (int r = 0; r < table.getRowCount(); r++) {
            if (name.equals(table.getValueAt(r, 0))) {
                List<String> row = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    row.add(String.valueOf(table.getValueAt(r, c)));
                }
                return row;
            }
        }
        // A missing row fails the test with its name.
        throw new AssertionError("no row " + name);
    }
}
