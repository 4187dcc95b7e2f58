/*
 * Drives the flight windows of the ATFCM client through their menus. Each test fills the query
 * fields as typed, sends, and checks the rows, titles, messages or saved preferences that result.
 * The world loaded before each test holds three AAA1 flights over two days, a suspended flight, a
 * restriction on NIK and operational log records. The expected values below trace back to those
 * records. Helpers pick one column out of table rows, open an Aerodrome flight list over the whole
 * day, and hide a column in the show/hide dialog.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.arcidlist.ArcidListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.arcidlist.ArcidListReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flighthistory.FlightHistoryQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightoperationallog.FlightOperationalLogQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.suspendedflightlist.SuspendedFlightListQueryPanel;

/** The flight windows, started from the menu as a user starts them. */
public class FlightJobsTest {
    /**
     * AAA2 and AAA3 pass KOK rather than NIK, so RS1 does not apply to them. AAA5 departs at
     * D/0000 and has a log record at that time, for the midnight IOBT test.
     */
    private static final String WORLD = "aerodrome EBBR LFPG EGLL\n"
            + "restriction RS1 NIK F\n"
            + "flight AAA1 EBBR LFPG D/0800 taxi=10 profile=EBBR/0/0,NIK/10/200,LFPG/50/0 route=N0440F200 NIK UN872\n"
            + "flight AAA2 EBBR EGLL D/0850 taxi=10 profile=EBBR/0/0,KOK/20/250,EGLL/55/0\n"
            + "flight AAA3 EGLL LFPG D/0800 taxi=10 profile=EGLL/0/0,KOK/30/250,LFPG/55/0\n"
            + "flight AAA4 EBBR LFPG D/0900 taxi=10 susp=SM profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight AAA1 LFPG EBBR D/1400 taxi=10 profile=LFPG/0/0,NIK/40/200,EBBR/50/0\n"
            + "flight AAA1 EBBR LFPG D+1/0800 taxi=10 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight AAA5 EGLL LFPG D/0000 taxi=10 profile=EGLL/0/0,KOK/30/250,LFPG/55/0\n"
            + "log AAA1 EBBR D/0600 Flight plan filed (FPL)\n"
            + "log AAA1 EBBR D/0700 Slot allocation message sent (SAM)\n"
            + "log AAA5 EGLL D/0000 Flight plan filed (FPL)\n";

    /**
     * Loads the flight world before every test.
     */
    @Before
    public void startProgram() throws Exception {
        start(WORLD);
    }

    /**
     * Collects the cell at one index from each row, in row order; a row shorter than that index
     * throws.
     */
    private static List<String> column(List<List<String>> rows, int column) {
        List<String> values = new ArrayList<String>();
        for (List<String> row : rows) {
            values.add(row.get(column));
        }
        return values;
    }

    /**
     * Queries the Aerodrome flight list from 0000 to 0000, that is the whole day, and sends it.
     * Callers read the result from the window, or the message when the code is empty.
     */
    private static FlightListQueryPanel flightListAt(String is) throws Exception {
        menu("ATFCM", "Flights", "Flight List");
        JInternalFrame frame = frame("Flight List");
        FlightListQueryPanel query = first(frame, FlightListQueryPanel.class, p -> true);
        choose(query.getWhereComboBox(), "Aerodrome");
        type(query.getIsComboBox(), is);
        type(query.getWefComboBox(), "0000");
        type(query.getUntComboBox(), "0000");
        click(frame, "Send");
        return query;
    }

    @Test
    public void flightListShowsTheFlightsOfTheAerodrome() throws Exception {
        // An empty aerodrome code is refused.
        flightListAt("");
        assertTrue(message().startsWith("Please enter a valid code for"));
        flightListAt("EBBR");
        JInternalFrame frame = frame("Flight List");
        List<String> arcids = column(rows(frame), 2);
        // EBBR's flights in the day are AAA1 leaving at 0800, AAA2 leaving at 0850, and AAA1 back
        // from LFPG. The D+1 AAA1 and the suspended AAA4 are not listed.
        assertEquals("[AAA1, AAA2, AAA1]", arcids.toString());
        FlightListReplyPanel reply = first(frame, FlightListReplyPanel.class, p -> true);
        assertTrue(onEdt(() -> reply.getFlightCountLabel().getText()).contains("3"));
        // Arr narrows the list to arrivals, and only the returning AAA1 lands at EBBR.
        click(frame, "Arr");
        click(frame, "Send");
        waitFor(() -> first(frame, JTable.class, t -> t.isShowing() && t.getRowCount() == 1) != null, "the one arrival at EBBR");
    }

    @Test
    public void arcidListShowsTheFlightsOfTheCallSignOnTheDate() throws Exception {
        menu("ATFCM", "Flights", "ARCID List");
        JInternalFrame frame = frame("ARCID List");
        ArcidListQueryPanel query = first(frame, ArcidListQueryPanel.class, p -> true);
        click(frame, "Send");
        assertEquals("Please select one Aircraft Id", message().trim());
        type(query.getArcidCbox(), "AAA1");
        click(frame, "Send");
        // Two of the three AAA1 records are on the day D; the third is on D+1.
        assertEquals(2, rows(frame).size());
        ArcidListReplyPanel reply = first(frame, ArcidListReplyPanel.class, p -> true);
        onEdt(() -> { reply.getArcidTable().setRowSelectionInterval(0, 0); return null; });
        String detail = onEdt(() -> reply.getDetailArea().getText());
        // (?s) lets .* cross line breaks, so the EOBT line may sit anywhere in the detail text.
        assertTrue(detail, detail.matches("(?s).*Last EOBT: \\d\\d:\\d\\d \\d\\d/.*"));
    }

    @Test
    public void suspendedFlightListShowsOnlySuspendedFlights() throws Exception {
        menu("ATFCM", "Flights", "Suspended Flight List");
        JInternalFrame frame = frame("Suspended Flight List");
        SuspendedFlightListQueryPanel query = first(frame, SuspendedFlightListQueryPanel.class, p -> true);
        choose(query.getWhereComboBox(), "Aerodrome");
        type(query.getIsComboBox(), "EBBR");
        type(query.getWefComboBox(), "0000");
        type(query.getUntComboBox(), "0000");
        click(frame, "Send");
        assertEquals("[AAA4]", column(rows(frame), 0).toString());
    }

    @Test
    public void flightDataShowsTheFlightAndItsProfiles() throws Exception {
        menu("ATFCM", "Flights", "Flight Data");
        JInternalFrame frame = frame("Flight Data");
        FlightDataQueryPanel query = first(frame, FlightDataQueryPanel.class, p -> true);
        type(query.getArcidComboBox(), "AAA1");
        click(frame, "Send");
        String several = message();
        // AAA1 alone matches several flights; adding ADEP EBBR narrows it enough for a reply.
        assertTrue(several, several.contains("more than one flight"));
        type(query.getAdepComboBox(), "EBBR");
        click(frame, "Send");
        FlightDataReplyPanel reply = first(frame, FlightDataReplyPanel.class, p -> true);
        waitFor(() -> frame.getTitle().contains("AC AAA1"), "the flight's data");
        onEdt(() -> {
            // The point profile tab is selected before its table is read.
            reply.getTabPane().setSelectedIndex(reply.getTabPane().indexOfTab(FlightDataReplyPanel.POINT_PROFILE_PANE));
            return null;
        });
        assertEquals("[EBBR, NIK, LFPG]", column(rows(reply.getPointProfilePanel()), 2).toString());
        // F is the processing set of restriction RS1 on NIK, which AAA1's profile crosses.
        assertEquals("[F]", onEdt(() -> reply.getRestrictionTableModel().getFlightPlanProcessingSet()).toString());
    }

    @Test
    public void flightDataOfTwoFlightsWithoutRestrictionsSaysSoInBothWindows() throws Exception {
        JInternalFrame first = null;
        for (String arcid : new String[] {"AAA2", "AAA3"}) {
            menu("ATFCM", "Flights", "Flight Data");
            JInternalFrame frame = frame("Flight Data");
            type(first(frame, FlightDataQueryPanel.class, p -> true).getArcidComboBox(), arcid);
            click(frame, "Send");
            waitFor(() -> frame.getTitle().contains("AC " + arcid), "the flight's data");
            // Keeps the first window. The check below runs on it after the second query, so that
            // window must still show its own label.
            first = first == null ? frame : first;
        }
        JInternalFrame window = first;
        assertTrue(onEdt(() -> first(window, JLabel.class, l -> " (No Restrictions for this flight)".equals(l.getText())) != null));
    }

    @Test
    public void flightHistoryShowsTheFlightsEvents() throws Exception {
        menu("ATFCM", "Flights", "Flight History");
        JInternalFrame frame = frame("Flight History");
        FlightHistoryQueryPanel query = first(frame, FlightHistoryQueryPanel.class, p -> true);
        type(query.getArcidComboBox(), "AAA1");
        type(query.getIobtComboBox(), "0800");
        click(frame, "Send");
        // The ADEP is required even when ARCID and IOBT are set.
        assertEquals("Please select Departure Aerodrome Id.", message().trim());
        type(query.getAdepComboBox(), "EBBR");
        click(frame, "Send");
        // AAA1's two log records at EBBR, in time order: 0600 and then 0700.
        assertEquals("[FLIGHT_PLAN_FILED, SLOT_ALLOCATION]", column(rows(frame), 0).toString());
    }

    @Test
    public void flightHistoryTakesAnIobtOfMidnightTypedOverAnEarlierTime() throws Exception {
        menu("ATFCM", "Flights", "Flight History");
        JInternalFrame frame = frame("Flight History");
        FlightHistoryQueryPanel query = first(frame, FlightHistoryQueryPanel.class, p -> true);
        type(query.getArcidComboBox(), "AAA5");
        type(query.getAdepComboBox(), "EGLL");
        type(query.getIobtComboBox(), "0800");
        // Typing 0000 over 0800 must replace the earlier time, matching AAA5's D/0000 record.
        type(query.getIobtComboBox(), "0000");
        click(frame, "Send");
        assertEquals("[FLIGHT_PLAN_FILED]", column(rows(frame), 0).toString());
    }

    @Test
    public void operationalLogShowsTheEntriesOfTheWindow() throws Exception {
        menu("ATFCM", "Flights", "Operational Log");
        JInternalFrame frame = frame("Operational Log");
        FlightOperationalLogQueryPanel query = first(frame, FlightOperationalLogQueryPanel.class, p -> true);
        type(query.getArcidComboBox(), "AAA1");
        type(query.getAtFromTimeComboBox(), "0630");
        type(query.getAtUntilTimeComboBox(), "0600");
        onEdt(() -> {
            // Index 2 on both date combos picks the same date, so only the times decide the order.
            query.getFromComboBox().setSelectedIndex(2);
            query.getUntilComboBox().setSelectedIndex(2);
            return null;
        });
        click(frame, "Send");
        // An until time of 0600 before a from time of 0630 on the same date is refused.
        assertEquals("Until Date Should be Greater than From Date.", message().trim());
        type(query.getAtUntilTimeComboBox(), "2359");
        click(frame, "Send");
        // Of AAA1's records at 0600 and 0700, only the 0700 one lies within 0630–2359.
        assertEquals(1, rows(frame).size());
    }

    @Test
    public void plottedFlightListListsAndRemovesThePlottedFlights() throws Exception {
        flightListAt("EBBR");
        JInternalFrame list = frame("Flight List");
        rows(list);
        onEdt(() -> {
            JTable table = first(list, FlightListReplyPanel.class, p -> true).getFlightsTable();
            // Selects the first two flights for plotting.
            table.setRowSelectionInterval(0, 1);
            return null;
        });
        click(list, "Plot Selected");
        JInternalFrame plotted = frame("Plotted Flight List");
        assertEquals(2, rows(plotted).size());
        // Remove Plot is run from the window's actions, and one row must remain afterwards.
        action(plotted, "Remove Plot");
        waitFor(() -> first(plotted, JTable.class, t -> t.getRowCount() == 1) != null, "one plotted flight left");
    }

    @Test
    public void operationalLogTitleNamesTheQueriedFlightWhileAnotherIsTyped() throws Exception {
        menu("ATFCM", "Flights", "Operational Log");
        JInternalFrame frame = frame("Operational Log");
        FlightOperationalLogQueryPanel query = first(frame, FlightOperationalLogQueryPanel.class, p -> true);
        type(query.getArcidComboBox(), "AAA1");
        click(frame, "Send");
        waitFor(() -> frame.getTitle().contains("AC AAA1"), "the title of AAA1's log");
        type(query.getArcidComboBox(), "AAA2");
        // The title still names AAA1 after AAA2 is typed but not sent.
        assertTrue(frame.getTitle(), onEdt(frame::getTitle).contains("AC AAA1"));
    }

    @Test
    public void showHideColumnsSaveAfterApplyKeepsTheLaterHiddenColumn() throws Exception {
        flightListAt("EBBR");
        JInternalFrame list = frame("Flight List");
        rows(list);
        try {
            action(list, "Show/Hide Columns");
            JDialog dialog = dialog("Show / Hide Columns");
            String first = hideFirstShownColumn(dialog);
            // Apply between the two hides checks that a later Save also keeps the column hidden
            // after Apply.
            click(dialog, "Apply");
            String second = hideFirstShownColumn(dialog);
            click(dialog, "Save");
            waitFor(() -> !dialog.isShowing(), "the dialog to close");
            // The saved preference must hold both hidden columns.
            List<String> hidden = Arrays.asList(onEdt(() -> PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS)));
            assertTrue(hidden.toString(), hidden.contains(first) && hidden.contains(second));
        } finally {
            // Resets the preference to null even on failure, so later tests see all columns shown.
            onEdt(() -> {
                PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS, null);
                return null;
            });
        }
    }

    /** Selects the first row of the dialog's shown columns, presses the add button and returns that column's name. */
    private static String hideFirstShownColumn(JDialog dialog) throws Exception {
        return onEdt(() -> {
            JTable shown = first(dialog, JTable.class, t -> "AvailableColumns".equals(t.getName()));
            shown.setRowSelectionInterval(0, 0);
            // The name is read before the click, while row 0 still holds the selected column.
            String name = String.valueOf(shown.getValueAt(0, 0));
            first(dialog, AbstractButton.class, b -> "AddButton".equals(b.getName())).doClick();
            return name;
        });
    }
}
