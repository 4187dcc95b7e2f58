/*
 * Tests the tower departure list of EBBR and the updates sent from its change bar, against a world
 * whose times count in minutes from the start of the test. began fixes that minute, and fixed
 * rewrites each N+m or N-m into a UTC date and time from it. reload writes a rewritten world to
 * the file named by AtfcmServer.WORLD_PROPERTY and has the server reload it, so every flight keeps
 * its time across a reload. Rows are found by ARCID and cells are read as the table renders them,
 * through column and cellOnEdt. send drives the change bar and returns the text its send button
 * ends on.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.awt.Component;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.TowerIdentifier;
import selveria.cfmu.chmi.preference.editor.IdentifierChooser;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.ChangeBar;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.DepartureFlightListPanel;
import selveria.cfmu.chmi.view.atfcm.flight.towerdeparture.TowerDepartureQueryPanel;
import selveria.cfmu.standin.server.AtfcmServer;

/** The Tower Departure List (job 11) and the tower updates sent from it (job 12), started from the menu. */
public class TowerJobsTest {
    /**
     * Five departures from EBBR and one arrival, OTH1, which the EBBR departure list does not
     * show. TWR3 is suspended and appears only in the suspended table, TWR5 has an actual take-off
     * and is the one HIDE ACT removes, and TWR1 has a single log entry.
     */
    private static final String WORLD = "aerodrome EBBR LFPG EGLL\n"
            + "flight TWR1 EBBR LFPG N-5 taxi=10 delay=20 profile=EBBR/0/0,LFPG/50/0\n"
            + "flight TWR2 EBBR EGLL N+10 taxi=12 profile=EBBR/0/0,EGLL/55/0\n"
            + "flight TWR3 EBBR EGLL N+15 taxi=12 susp=SM profile=EBBR/0/0,EGLL/55/0\n"
            + "flight TWR4 EBBR LFPG N+0 taxi=10 delay=30 profile=EBBR/0/0,LFPG/50/0\n"
            + "flight TWR5 EBBR LFPG N-20 taxi=5 atot=N-10 profile=EBBR/0/0,LFPG/50/0\n"
            + "flight OTH1 EGLL EBBR N+5 taxi=10 profile=EGLL/0/0,EBBR/50/0\n"
            + "log TWR1 EBBR N-60 Flight plan filed (FPL)\n";

    /** The minute the test began: the world's N+m and N-m times count from it, also after a reload. */
    private static long began;

    @Before
    public void startProgram() throws Exception {
        // Cut down to the whole minute, so 10:04:37.250 becomes 10:04:00.000; every N offset
        // counts from it.
        began = System.currentTimeMillis() / 60000 * 60000;
        start(fixed(WORLD));
        onEdt(() -> {
            // No tower identifier, so opening the list asks for one through the chooser; tests
            // that need a set identifier set it themselves.
            PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER, null);
            return null;
        });
    }

    @Test
    public void towerDepartureListShowsTheDeparturesAndSuspendedFlightsOfTheChosenAerodrome() throws Exception {
        menu("ATFCM", "Flights", "Tower Departure List");
        // Cancel on the first chooser opens no list, as the frame count below checks.
        click(chooser(), "Cancel");
        menu("ATFCM", "Flights", "Tower Departure List");
        IdentifierChooser chooser = chooser();
        // The first enabled text field of the chooser takes the aerodrome.
        type(first(chooser, JTextField.class, JTextField::isEnabled), "EBBR");
        click(chooser, "OK");
        JInternalFrame frame = frame("AD EBBR Tower Departure List");
        // Only one tower frame is on the desktop, because the cancelled attempt left none.
        assertEquals(1, (int) onEdt(() -> all(frame.getDesktopPane(), JInternalFrame.class, f -> f.getTitle().contains("Tower")).size()));
        // Departures in the table's order; TWR3 is not among them, and OTH1 does not depart EBBR.
        assertEquals(List.of("TWR5", "TWR2", "TWR1", "TWR4"), column(frame, "ARCID"));
        click(frame, "HIDE ACT");
        assertEquals(List.of("TWR2", "TWR1", "TWR4"), column(frame, "ARCID"));
        DepartureFlightListPanel list = onEdt(() -> first(frame, DepartureFlightListPanel.class, p -> true));
        assertEquals("TWR3", onEdt(() -> list.getSuspendedFlightsTable().getValueAt(0, 0)));
        TowerDepartureQueryPanel buttons = onEdt(() -> first(frame, TowerDepartureQueryPanel.class, p -> true));
        // The button text counts the suspended flights, one here; pressing it shows them, and
        // their INFO stays disabled until a row is chosen.
        assertEquals("<< 1 FLS", onEdt(() -> buttons.getSuspendedFlightsButton().getText()));
        click(frame, "<< 1 FLS");
        assertFalse("INFO without a selection", onEdt(() -> list.getSuspendedInfoButton().isEnabled()));

        select(frame, "TWR1");
        click(frame, "INFO");
        // The tabbed pane that holds the log tab, whose tab is then selected on the event thread.
        JTabbedPane tabs = onEdt(() -> first(frame, JTabbedPane.class, t -> t.isShowing() && t.indexOfTab("Flight Operational Log") >= 0));
        onEdt(() -> {
            tabs.setSelectedIndex(tabs.indexOfTab("Flight Operational Log"));
            return null;
        });
        assertTrue(rows(frame).get(0).toString(), rows(frame).get(0).toString().contains("Flight plan filed"));
        assertEquals(1, rows(frame).size());
        // Adds a second log entry for TWR1 on the server side; the list shows it only after
        // REFRESH.
        reload(WORLD + "log TWR1 EBBR N-30 Slot allocation message sent (SAM)\n");
        click(frame, "REFRESH");
        waitFor(() -> first(frame, JTable.class, t -> t.isShowing() && t.getRowCount() == 2) != null, "the two log entries of TWR1");
        click(frame, "LIST");
        // Back on the list there are three departures, as after HIDE ACT.
        assertEquals(3, column(frame, "ARCID").size());
    }

    @Test
    public void towerUpdatesChangeTheFlightOrAreRejected() throws Exception {
        onEdt(() -> {
            // With the identifier set, the list opens for EBBR without the chooser.
            PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER, new TowerIdentifier(1, "EBBR"));
            return null;
        });
        menu("ATFCM", "Flights", "Tower Departure List");
        JInternalFrame frame = frame("AD EBBR Tower Departure List");
        // E/CTOT of TWR1 as minutes of the day, before the shift.
        int ctot = minutes(cell(frame, "TWR1", "E/CTOT"));

        select(frame, "TWR1");
        assertEquals("Accepted", send(frame, "SHIFT TOT", "+5"));
        waitFor(() -> "TSH".equals(cellOnEdt(frame, "TWR1", "STAT")), "TWR1 shifted");
        // Taken modulo a day: 23:58 is 1438, plus 5 gives 1443, which wraps to 3, that is 00:03.
        assertEquals((ctot + 5) % 1440, minutes(cell(frame, "TWR1", "E/CTOT")));

        select(frame, "TWR1");
        // Two presses of +5 on top of the accepted shift are refused; this result is checked
        // through the message and the button text.
        send(frame, "SHIFT TOT", "+5", "+5");
        assertTrue(message().contains("Your Message was rejected."));
        assertEquals("Rejected", onEdt(() -> bar(frame).getSendMsgButton().getText()));

        select(frame, "TWR2");
        assertEquals("Accepted", send(frame, "TAXI UPD", "+1"));
        // TWR2's taxi time goes from the world's 12 minutes to 13.
        waitFor(() -> "13".equals(cellOnEdt(frame, "TWR2", "TAXI")), "TWR2 taxiing 13 minutes");

        select(frame, "TWR4");
        String slot = cell(frame, "TWR4", "E/CTOT");
        assertEquals("Accepted", send(frame, "TAXI UPD", "+1"));
        // TWR4 taxis 11 minutes, one more than the world's 10, while its E/CTOT stays as it was.
        waitFor(() -> "11".equals(cellOnEdt(frame, "TWR4", "TAXI")) && slot.equals(cellOnEdt(frame, "TWR4", "E/CTOT")), "TWR4 taxiing 11 minutes on its slot");
        select(frame, "TWR4");
        // Forty-five presses of +1 on the taxi time are refused.
        assertEquals("Rejected", send(frame, "TAXI UPD", Collections.nCopies(45, "+1").toArray(new String[0])));
        select(frame, "TWR4");
        // READY with one press of +1 is accepted and sets STAT to REA.
        assertEquals("Accepted", send(frame, "READY", "+1"));
        waitFor(() -> "REA".equals(cellOnEdt(frame, "TWR4", "STAT")), "TWR4 ready");
    }

    @Test
    public void anOpenTaxiBarTakesTheTaxiTimeOfTheRefreshedList() throws Exception {
        // Opens the list with the identifier set and waits for its rows.
        JInternalFrame frame = towerOfEbbr();
        select(frame, "TWR2");
        click(frame, "TAXI UPD");
        ChangeBar bar = onEdt(() -> bar(frame));
        assertEquals("12", onEdt(() -> bar.getValueTextField().getText()));
        // Only TWR2 has "N+10 taxi=12", since TWR3 departs at N+15, so the reload changes TWR2's
        // taxi time alone.
        reload(WORLD.replace("N+10 taxi=12", "N+10 taxi=14"));
        click(frame, "REFRESH");
        waitFor(() -> "14".equals(cellOnEdt(frame, "TWR2", "TAXI")), "TWR2 taxiing 14 minutes");
        // The bar opened before the refresh now shows the refreshed 14.
        assertEquals("14", onEdt(() -> bar.getValueTextField().getText()));
    }

    private static JInternalFrame towerOfEbbr() throws Exception {
        onEdt(() -> {
            PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER, new TowerIdentifier(1, "EBBR"));
            return null;
        });
        menu("ATFCM", "Flights", "Tower Departure List");
        JInternalFrame frame = frame("AD EBBR Tower Departure List");
        // Waits for the departures before handing the frame back.
        column(frame, "ARCID");
        return frame;
    }

    /** Gives the server stand-in another world, as a change on the server side. */
    private static void reload(String world) throws Exception {
        // The fixed world is written as UTF-8 to the file the system property names, then reload
        // has the server read it.
        Files.write(Paths.get(System.getProperty(AtfcmServer.WORLD_PROPERTY)), fixed(world).getBytes(StandardCharsets.UTF_8));
        AtfcmServer.getInstance().reload();
    }

    /** The world with each N+m and N-m written as the UTC date and time it stands for, so a reload in a later minute moves no flight. */
    private static String fixed(String world) {
        // UTC, so the written times do not depend on the machine's time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd/HHmm");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Each N followed by a sign and digits, such as N-5 or N+10.
        Matcher time = Pattern.compile("N([+-]\\d+)").matcher(world);
        StringBuffer fixed = new StringBuffer();
        while (time.find()) {
            // The offset is parsed with its sign; with began at 10:00 UTC, N-5 becomes that day's
            // date with /0955 and N+15 becomes the date with /1015.
            time.appendReplacement(fixed, format.format(new Date(began + Long.parseLong(time.group(1)) * 60000)));
        }
        // appendTail adds the text after the last match.
        return time.appendTail(fixed).toString();
    }

    /** Opens the change bar with the button, presses its buttons, sends and returns the bar's answer. */
    private static String send(JInternalFrame frame, String action, String... presses) throws Exception {
        // The action button opens the change bar of the selected flight, and the presses are
        // clicked in order before Send.
        click(frame, action);
        ChangeBar bar = onEdt(() -> bar(frame));
        for (String press : presses) {
            click(bar, press);
        }
        click(bar, "Send");
        // The answer is in once the bar leaves PROCESSING; the send button then reads, for
        // example, Accepted or Rejected.
        waitFor(() -> bar.getStatus() != ChangeBar.ChangeBarStatus.PROCESSING, "the answer to " + action);
        return onEdt(() -> bar.getSendMsgButton().getText());
    }

    private static ChangeBar bar(JInternalFrame frame) {
        // The first change bar that is showing.
        return first(frame, ChangeBar.class, Component::isShowing);
    }

    private static IdentifierChooser chooser() throws Exception {
        // A list lets the condition lambda hand the window out; it collects on each poll, and the
        // first window found is returned.
        List<IdentifierChooser> found = new ArrayList<IdentifierChooser>();
        waitFor(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof IdentifierChooser && window.isShowing()) {
                    found.add((IdentifierChooser) window);
                }
            }
            return !found.isEmpty();
        }, "the identifier chooser");
        return found.get(0);
    }

    private static JTable departures(JInternalFrame frame) {
        // The departure table of the first list panel in the frame.
        return first(frame, DepartureFlightListPanel.class, p -> true).getDepartureTable();
    }

    private static void select(JInternalFrame frame, String arcid) throws Exception {
        onEdt(() -> {
            JTable table = departures(frame);
            // The row of the ARCID as rendered, selected as a single row.
            int row = column(table, "ARCID").indexOf(arcid);
            table.setRowSelectionInterval(row, row);
            return null;
        });
    }

    private static List<String> column(JInternalFrame frame, String name) throws Exception {
        // Waits until the departure table has rows, then reads on the event thread.
        waitFor(() -> departures(frame).getRowCount() > 0, "departures");
        return onEdt(() -> column(departures(frame), name));
    }

    /** The texts a column of the table shows. */
    private static List<String> column(JTable table, String name) {
        List<String> texts = new ArrayList<String>();
        int column = 0;
        // The name must be a column header, because the search stops only at a match.
        while (!name.equals(table.getColumnName(column))) {
            column++;
        }
        for (int row = 0; row < table.getRowCount(); row++) {
            // Each cell as its renderer draws it, so the texts are what the user sees, trimmed;
            // the cast requires a JLabel renderer.
            Component cell = table.prepareRenderer(table.getCellRenderer(row, column), row, column);
            texts.add(((JLabel) cell).getText().trim());
        }
        return texts;
    }

    private static String cell(JInternalFrame frame, String arcid, String name) throws Exception {
        return onEdt(() -> cellOnEdt(frame, arcid, name));
    }

    private static String cellOnEdt(JInternalFrame frame, String arcid, String name) {
        JTable table = departures(frame);
        int row = column(table, "ARCID").indexOf(arcid);
        // null when the ARCID is not listed, so a wait on a cell comparison stays false until the
        // row appears.
        return row < 0 ? null : column(table, name).get(row);
    }

    /** Minutes of the day of an "HH:mm" text followed by a model letter. */
    private static int minutes(String text) {
        // Hours come from characters 0 and 1, minutes from 3 and 4: "09:45" followed by its letter
        // gives 585.
        return Integer.parseInt(text.substring(0, 2)) * 60 + Integer.parseInt(text.substring(3, 5));
    }
}
