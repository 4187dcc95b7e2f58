package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription.RegulationDescriptionQueryPanel;
import selveria.cfmu.chmi.view.atfcm.replay.QueryReplyReplayQueryPanel;
import selveria.cfmu.cua.domain.qr.QRQuery;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;
import selveria.cfmu.cua.domain.qr.QrrQueryLst;
import selveria.cfmu.standin.server.AtfcmServer;
import selveria.cfmu.standin.server.ServerFunction;

/** Query Replay, Simulations, polling of one window and global refresh, started as a user starts them. */
public class AppReplayJobsTest {
    /**
     * AAA1 and AAA2 depart EBBR at 0800 and 0900, inside the 0700 to 1100 span that flightList
     * asks for; SIM9 carries dataset=SIM1, so only the simulation window shows it. The
     * regulation's last field is the 20 that the replay test reads back.
     */
    private static final String WORLD = "aerodrome EBBR LFPG\n"
            + "dataset OPS OPERATIONAL D-1/0000 D+1/0000 Operational traffic\n"
            + "dataset SIM1 SIMULATION D/0000 D+1/0000 Reduced Paris arrival rate\n"
            + "tv EBBRARR ad EBBR A\n"
            + "regulation EBBRA06 EBBRARR D/0600 D/1200 20\n"
            + "flight AAA1 EBBR LFPG D/0800 taxi=10 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight AAA2 EBBR LFPG D/0900 taxi=10 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight SIM9 EBBR LFPG D/1000 taxi=10 dataset=SIM1 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n";

    @Before
    public void startProgram() throws Exception {
        start(WORLD);
    }

    @After
    public void restorePreferences() throws Exception {
        onEdt(() -> {
            PreferenceService.setValue(AtfcmPreferences.ATFM_INVALIDATE_ACTION, Boolean.TRUE);
            PreferenceService.setValue(AtfcmPreferences.ATFM_INVALIDATE_MINUTE_ELAPSE, Integer.valueOf(5));
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MAX_CONSECUTIVE, Integer.valueOf(120));
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_TIMER_TRIGGER, Integer.valueOf(30));
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE, Integer.valueOf(5));
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MIN_MINUTE_ELAPSE, Integer.valueOf(5));
            PreferenceService.setValue(AtfcmPreferences.ATFM_MIN_REFRESH_SECONDS, Integer.valueOf(10));
            PreferenceService.setValue(AtfcmPreferences.ATFM_GLOBAL_REFRESH_ELAPSED_TIME, Integer.valueOf(10));
            return null;
        });
    }

    private static JInternalFrame flightList(String aerodrome) throws Exception {
        // The query panels already open are noted first, so the new window is the showing panel
        // not in that list; frame("Flight List") would return the first title match, which in the
        // global refresh test is the EBBR window.
        List<FlightListQueryPanel> before = onEdt(() -> all(DesktopManager.getInstance().getDesktopFrame(), FlightListQueryPanel.class, p -> true));
        menu("ATFCM", "Flights", "Flight List");
        waitFor(() -> all(DesktopManager.getInstance().getDesktopFrame(), FlightListQueryPanel.class, p -> p.isShowing() && !before.contains(p)).size() > 0, "a new flight list");
        FlightListQueryPanel query = onEdt(() -> first(DesktopManager.getInstance().getDesktopFrame(), FlightListQueryPanel.class, p -> p.isShowing() && !before.contains(p)));
        // The frame is taken as the panel's ancestor for the same reason.
        JInternalFrame frame = (JInternalFrame) javax.swing.SwingUtilities.getAncestorOfClass(JInternalFrame.class, query);
        choose(query.getWhereComboBox(), "Aerodrome");
        type(query.getIsComboBox(), aerodrome);
        type(query.getWefComboBox(), "0700");
        type(query.getUntComboBox(), "1100");
        click(frame, "Send");
        // Waiting for rows makes sure the query was answered, and so counted, before the caller
        // goes on.
        rows(frame);
        return frame;
    }

    /** The flight list queries the server stand-in answered so far. */
    private static int flightListsSent() throws Exception {
        QrrQueryLst list = (QrrQueryLst) AtfcmServer.getInstance().execute(ServerFunction.QR_QUERY_LST, new QrqQueryLst(),
                AtfcmServerDestination.TACT, null, null);
        int count = 0;
        for (QRQuery query : list.getQueries()) {
            count += query.getQueryType().startsWith("tact_flt_lst_") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void queryReplayListsTheRecordedQueriesAndReplaysThemWithTheirReplies() throws Exception {
        flightList("EBBR");
        menu("ATFCM", "Measures", "Regulation Description");
        JInternalFrame description = frame("Regulation Description");
        type(first(description, RegulationDescriptionQueryPanel.class, p -> true).getRegulationIdComboBox(), "EBBRA06");
        click(description, "Send");
        rows(description);
        // Both windows are closed, so the replays below must open new ones.
        onEdt(() -> {
            frame("Flight List").doDefaultCloseAction();
            description.doDefaultCloseAction();
            return null;
        });
        menu("Tools", "Query Replay");
        JInternalFrame frame = frame("Query Replay");
        type(first(frame, QueryReplyReplayQueryPanel.class, p -> true).getUserComboBox(), "ATFCMUSER");
        click(frame, "Send");
        List<List<String>> rows = rows(frame);
        // Two queries were recorded: the flight list first, then the regulation description.
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).toString(), rows.get(0).toString().contains("EBBR"));
        assertTrue(rows.get(1).toString(), rows.get(1).toString().contains("RG EBBRA06"));
        replay(frame, 1);
        assertEquals("20", rows(frame("Regulation Description")).get(0).get(1));
        replay(frame, 0);
        JInternalFrame replayed = frame("Flight List");
        // Replaying the flight list shows AAA1 and AAA2, and the log still holds one flight list
        // query, so the test expects replay to answer it without sending a new query.
        assertEquals("[AAA1, AAA2]", column(rows(replayed), 2));
        assertEquals(1, flightListsSent());
    }

    @Test
    public void queryReplayOfAUserWithoutQueriesSaysNoneWereFound() throws Exception {
        menu("Tools", "Query Replay");
        JInternalFrame frame = frame("Query Replay");
        type(first(frame, QueryReplyReplayQueryPanel.class, p -> true).getUserComboBox(), "NOBODY");
        click(frame, "Send");
        // message waits for the modal dialog, returns its text and closes it.
        String none = message();
        assertTrue(none, none.contains("No queries found"));
    }

    /**
     * The first table with rows is the list of queries; click waits until Replay is showing and
     * enabled.
     */
    private static void replay(JInternalFrame frame, int row) throws Exception {
        onEdt(() -> {
            first(frame, JTable.class, t -> t.getRowCount() > 0).setRowSelectionInterval(row, row);
            return null;
        });
        click(frame, "Replay");
    }

    private static String column(List<List<String>> rows, int column) {
        // The separator is added only once the builder holds more than its opening bracket, so
        // rows with AAA1 and AAA2 in the column give [AAA1, AAA2].
        StringBuilder values = new StringBuilder("[");
        for (List<String> row : rows) {
            values.append(values.length() > 1 ? ", " : "").append(row.get(column));
        }
        return values.append(']').toString();
    }

    @Test
    public void simulationOpensWindowsThatTheStandInAnswersFromTheDataset() throws Exception {
        menu("Tools", "Simulations");
        JInternalFrame frame = frame("Simulations");
        List<List<String>> rows = rows(frame);
        assertEquals(1, rows.size());
        onEdt(() -> {
            JTable table = first(frame, JTable.class, t -> t.getRowCount() > 0);
            for (int r = 0; r < table.getRowCount(); r++) {
                if (String.valueOf(table.getValueAt(r, 0)).equals("SIM1")) {
                    table.setRowSelectionInterval(r, r);
                }
            }
            return null;
        });
        // The Flight List item is looked for inside the Simulations window and waited for until it
        // is enabled after SIM1 was selected; it is then clicked directly on the Swing thread.
        waitFor(() -> first(frame, JMenuItem.class, i -> i.isEnabled() && "Flight List".equals(i.getText())) != null, "the Flight List entry");
        onEdt(() -> {
            first(frame, JMenuItem.class, i -> "Flight List".equals(i.getText())).doClick();
            return null;
        });
        JInternalFrame simulation = frame("SIM1");
        FlightListQueryPanel query = first(simulation, FlightListQueryPanel.class, p -> true);
        choose(query.getWhereComboBox(), "Aerodrome");
        type(query.getIsComboBox(), "EBBR");
        type(query.getWefComboBox(), "0000");
        type(query.getUntComboBox(), "0000");
        click(simulation, "Send");
        // The simulation answers with its own SIM9 besides the operational AAA1 and AAA2.
        assertEquals("[AAA1, AAA2, SIM9]", column(rows(simulation), 2));
    }

    @Test
    public void pollingResendsTheQueryUpToTheMaximumCount() throws Exception {
        // With the minimum waits at 0 and at most 2 consecutive polls, the list is sent once by
        // flightList and twice more by polling, which gives the 3 counted below.
        onEdt(() -> {
            PreferenceService.setValue(AtfcmPreferences.ATFM_MIN_REFRESH_SECONDS, Integer.valueOf(0));
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MIN_MINUTE_ELAPSE, Integer.valueOf(0));
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MINUTE_ELAPSE, Integer.valueOf(0));
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_MAX_CONSECUTIVE, Integer.valueOf(2));
            PreferenceService.setValue(AtfcmPreferences.ATFM_POLLING_TIMER_TRIGGER, Integer.valueOf(1));
            return null;
        });
        JInternalFrame frame = flightList("EBBR");
        click(frame, "Polling");
        // The title carries (Poll) while polling runs, and its disappearance marks that polling
        // stopped at the maximum.
        waitFor(() -> frame.getTitle().contains("(Poll)"), "the polling title");
        waitFor(() -> !frame.getTitle().contains("(Poll)"), "the end of polling");
        assertEquals(3, flightListsSent());
    }

    @Test
    public void resultTurnsObsoleteAfterTheInvalidateTimeAndItsButtonRefreshes() throws Exception {
        onEdt(() -> {
            PreferenceService.setValue(AtfcmPreferences.ATFM_MIN_REFRESH_SECONDS, Integer.valueOf(0));
            return null;
        });
        JInternalFrame frame = flightList("EBBR");
        // The invalidate time of 0 is set only after the first list was answered. The count goes:
        // flightList sends 1, Send 2, the obsolete button's refresh 3, after which the button
        // shows again and is clicked once more.
        onEdt(() -> {
            PreferenceService.setValue(AtfcmPreferences.ATFM_INVALIDATE_MINUTE_ELAPSE, Integer.valueOf(0));
            PreferenceService.setValue(AtfcmPreferences.ATFM_INVALIDATE_ACTION, Boolean.TRUE);
            return null;
        });
        click(frame, "Send");
        click(frame, "OBSOLETE DATA....... CLICK TO REFRESH");
        waitFor(() -> flightListsSentQuietly() == 3, "the refresh");
        click(frame, "OBSOLETE DATA....... CLICK TO REFRESH");
    }

    @Test
    public void globalRefreshResendsEveryWindowOneAfterTheOther() throws Exception {
        onEdt(() -> {
            PreferenceService.setValue(AtfcmPreferences.ATFM_MIN_REFRESH_SECONDS, Integer.valueOf(0));
            PreferenceService.setValue(AtfcmPreferences.ATFM_GLOBAL_REFRESH_ELAPSED_TIME, Integer.valueOf(5));
            return null;
        });
        // Two windows, one per aerodrome, give 2 sends; Global Refresh resends both, 4 in all.
        flightList("EBBR");
        flightList("LFPG");
        assertEquals(2, flightListsSent());
        menu("ATFCM", "Global Refresh");
        waitFor(() -> flightListsSentQuietly() == 4, "both windows refreshed");
    }

    /**
     * Rethrows as an AssertionError so the count fits in a waitFor condition, which cannot throw
     * checked exceptions.
     */
    private static int flightListsSentQuietly() {
        try {
            return flightListsSent();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
