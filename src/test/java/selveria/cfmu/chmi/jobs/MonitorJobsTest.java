/*
 * Drives the ATFCM monitor windows through the menu: FMP monitor, ATC airspace monitor, ATC
 * configuration optimizer, the OTMV editor and the airspace OTMV list. The shared world gives one
 * airspace split into two volumes, each with capacity 2, two ATC configurations and a one-day
 * plan. It also holds one OTMV, one regulation and four flights. Each test opens a window, checks
 * its warning for a missing query element, fills the query, sends it and compares the reply as
 * strings built by the helpers at the end. Those helpers read tables and monitor lists on the
 * event thread, format DateTime values as HH:mm, and look up showing windows and dialogs.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.model.atfcm.monitor.AbstractMonitor;
import selveria.cfmu.chmi.view.MonitorComponent;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.ApplyChoicesDialog;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.AtcConfigOptimizerQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfigoptimizer.ToolbarPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.auaotmvlist.AuaOtmvListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.fmpmonitor.QueryPanel;
import selveria.cfmu.chmi.view.atfcm.monitor.otmveditor.OtmvEditorEditableTableModel;
import selveria.cfmu.chmi.view.atfcm.monitor.otmveditor.OtmvEditorQueryPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidity;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.standin.map.MapModel;
import selveria.cfmu.standin.server.AtfcmServer;
import selveria.cfmu.standin.server.ServerFunction;

/** The monitor windows, started from the menu as a user starts them. */
public class MonitorJobsTest {
    /**
     * EBBUAC holds HELEN, KOK and NIK. EBBUAW holds HELEN and KOK, and EBBUAE holds NIK.
     * Configuration 1S uses EBBUAC alone, and 2S uses EBBUAW with EBBUAE. The atcplan puts 1S over
     * the whole day. AAA1 to AAA3 cross EBBUAW, and AAA4 crosses NIK with a 20-minute delay from
     * EBBUAE08.
     */
    private static final String WORLD = "aerodrome EBBR EGLL LFPG\n"
            + "airspace EBBUAC HELEN KOK NIK\n"
            + "airspace EBBUAW HELEN KOK\n"
            + "airspace EBBUAE NIK\n"
            + "tv EBBUAC as EBBUAC\n"
            + "tv EBBUAW as EBBUAW\n"
            + "tv EBBUAE as EBBUAE\n"
            + "capacity EBBUAC 2\n"
            + "capacity EBBUAW 2\n"
            + "capacity EBBUAE 2\n"
            + "tvset FMPEB EBBUAW EBBUAE\n"
            + "atcconfig EBBUAC 1S EBBUAC\n"
            + "atcconfig EBBUAC 2S EBBUAW EBBUAE\n"
            + "atcplan EBBUAC 1S D/0000 D+1/0000\n"
            + "otmv EBBUAW 11 D/0000 D+2/0000 8 6 3 30\n"
            + "regulation EBBUAE08 EBBUAE D/0800 D/1000 2\n"
            + "flight AAA1 EBBR EGLL D/0800 taxi=5 profile=EBBR/0/0,HELEN/10/200,EGLL/50/0\n"
            + "flight AAA2 EBBR EGLL D/0810 taxi=5 profile=EBBR/0/0,HELEN/10/200,EGLL/50/0\n"
            + "flight AAA3 EBBR EGLL D/0820 taxi=5 profile=EBBR/0/0,KOK/10/200,EGLL/50/0\n"
            + "flight AAA4 EBBR LFPG D/0800 taxi=5 delay=20 regs=EBBUAE08 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n";

    @Before
    public void startProgram() throws Exception {
        start(WORLD);
    }

    @Test
    public void fmpMonitorShowsTheLoadOfTheVolumesOfTheTickedFmps() throws Exception {
        menu("ATFCM", "Traffic", "Monitor", "FMP Monitor");
        JInternalFrame frame = frame("FMP Monitor");
        FmpSelectPanel fmps = first(frame, FmpSelectPanel.class, p -> true);
        // After a short pause the window may show either the FMP Selection dialog or a warning.
        // The warning is consumed only when it is showing and the dialog is not.
        Thread.sleep(500);
        if (onEdt(() -> find("FMP Selection") == null && find("Warning") != null)) {
            assertEquals("Please check at least one FMP in the Selected list.", message());
        }
        if (onEdt(() -> find("FMP Selection") == null)) {
            // invokeLater queues the click instead of running it here. The test thread then goes
            // on to wait for the dialog even if opening it blocks the event thread's caller.
            SwingUtilities.invokeLater(fmps.getSelectButton()::doClick);
        }
        JDialog selection = dialog("FMP Selection");
        onEdt(() -> {
            // All available FMPs are moved to the selected list by their component names, then
            // confirmed with OK.
            first(selection, JTable.class, t -> "AvailableFmps".equals(t.getName())).selectAll();
            first(selection, JButton.class, b -> "AddButton".equals(b.getName())).doClick();
            first(selection, JButton.class, b -> "OkButton".equals(b.getName())).doClick();
            return null;
        });
        waitFor(() -> fmps.getFmpTable().getRowCount() > 0, "the FMP list");
        onEdt(() -> {
            // With None ticked, Send must warn again even though FMPs are listed.
            fmps.getNoneButton().doClick();
            return null;
        });
        click(frame, "Send");
        assertEquals("Please check at least one FMP in the Selected list.", message());
        onEdt(() -> {
            fmps.getAllButton().doClick();
            return null;
        });
        QueryPanel query = first(frame, QueryPanel.class, p -> true);
        type(query.getWefComboBox(), "0600");
        type(query.getUntComboBox(), "1000");
        click(frame, "Send");
        List<String> monitors = monitors(frame);
        // Each monitor string is the volume or regulation id, its load states, then its delay
        // states. EBBUAW carries load states only, and the regulation EBBUAE08 carries delay
        // states only, with null before its period.
        assertTrue(monitors.toString(), monitors.contains("EBBUAW [N, N, N, N, N, O, O, L, N, N, N, N][]"));
        assertTrue(monitors.toString(), monitors.contains("EBBUAE08 [][null, null, null, null, null, null, N, L, N, N, N, N]"));
        MonitorComponent<?> grid = first(frame, MonitorComponent.class, m -> true);
        onEdt(() -> {
            JList<?> list = grid.getMonitorList();
            java.awt.Rectangle cell = list.getCellBounds(2, 2);
            // A press with the popup-trigger flag and the right button, 5 pixels inside the bounds
            // of row 2, opens the grid's popup for the third monitor.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_PRESSED, 0, 0, cell.x + 5, cell.y + 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        click(grid.getPopupMenu(), "Move Up");
        click(frame, "Send");
        Thread.sleep(500);
        List<String> moved = monitors(frame);
        // After Move Up and a new Send, the monitor that was third must now stand at index 1.
        assertEquals(moved.toString(), 1, moved.indexOf(monitors.get(2)));
        click(frame, "Plot horizontal");
        MapModel map = (MapModel) ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(null);
        waitFor(() -> map.getMonitors().size() == 1, "the plot on the map");
    }

    @Test
    public void airspaceMonitorShowsTheVolumesOfTheChosenConfiguration() throws Exception {
        menu("ATFCM", "Traffic", "Monitor", "ATC Airspace Monitor");
        JInternalFrame frame = frame("ATC Airspace Monitor");
        selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor.QueryPanel query = first(frame,
                selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor.QueryPanel.class, p -> true);
        click(frame, "Send");
        // The warning text is trimmed before comparing, as it may carry trailing whitespace.
        assertEquals("Please enter a valid ATC Unit Airspace ID.\nThis is a mandatory query element.", message().trim());
        type(query.getAtcUnitAirspaceComboBox(), "EBBUAC");
        onEdt(() -> {
            query.getRefreshConfigButton().doClick();
            return null;
        });
        // Refreshing the configurations for EBBUAC must load exactly its two, 1S and 2S, before 2S
        // can be chosen.
        waitFor(() -> query.getConfigurationComboBox().getItemCount() == 2, "the configuration list");
        choose(query.getConfigurationComboBox(), "2S");
        type(query.getWefComboBox(), "0600");
        type(query.getUntComboBox(), "1000");
        click(frame, "Send");
        List<String> monitors = monitors(frame);
        assertTrue(monitors.toString(), monitors.contains("EBBUAW [N, N, N, N, N, O, O, L, N, N, N, N][]"));
        // Under 2S both volumes of the configuration are monitored. EBBUAW shows the same loads as
        // in the FMP monitor, and EBBUAE stays N for every step.
        assertTrue(monitors.toString(), monitors.contains("EBBUAE [N, N, N, N, N, N, N, N, N, N, N, N][]"));
    }

    @Test
    public void optimizerChoosesPerHourTheConfigurationWithLeastOverloadAndAppliesIt() throws Exception {
        menu("ATFCM", "Traffic", "Monitor", "ATC Configuration Optimizer");
        JInternalFrame frame = frame("ATC Configuration Optimizer");
        AtcConfigOptimizerQueryPanel query = first(frame, AtcConfigOptimizerQueryPanel.class, p -> true);
        click(frame, "Send");
        assertEquals("Please select one AUA or Cluster.", message().trim());
        type(query.getAuaOrClusterComboBox(), "EBBUAC");
        onEdt(() -> {
            // Hour as the interval gives one choice per hour of 0700-1000, so the table is
            // expected to hold three rows.
            query.getIntervalComboBox().setSelectedItem("Hour");
            return null;
        });
        type(query.getWefComboBox(), "0700");
        type(query.getUntComboBox(), "1000");
        click(frame, "Send");
        waitFor(() -> first(frame, JTable.class, t -> t.getRowCount() == 3 && "Time".equals(t.getColumnName(0))) != null, "the choices");
        List<List<String>> rows = onEdt(() -> {
            JTable table = first(frame, JTable.class, t -> "Time".equals(t.getColumnName(0)));
            List<List<String>> cells = new ArrayList<List<String>>();
            for (int r = 0; r < table.getRowCount(); r++) {
                cells.add(Arrays.asList(table.getValueAt(r, 0) + "", table.getValueAt(r, 1) + "", table.getValueAt(r, 2) + ""));
            }
            return cells;
        });
        // Each row is the hour, the configuration chosen for it and the third column's count. 2S
        // is chosen only for the 08:00 hour, and 1S for the hours before and after it.
        assertEquals("[[07:00, 1S, 0], [08:00, 2S, 1], [09:00, 1S, 0]]", rows.toString());
        ToolbarPanel toolbar = first(frame, ToolbarPanel.class, p -> true);
        // The Apply button opens ApplyChoicesDialog, so its click is queued and the test waits for
        // the dialog's own Apply button to appear.
        SwingUtilities.invokeLater(toolbar.getApplyButton()::doClick);
        waitFor(() -> first(window(ApplyChoicesDialog.class), JButton.class, b -> "Apply".equals(b.getText())) != null, "the apply dialog");
        click(window(ApplyChoicesDialog.class), "Apply");
        assertEquals("ATC Configuration choices have been successfully applied!", message().trim());
        DbqAtcConfiguration plan = new DbqAtcConfiguration();
        plan.setAirspaceId("EBBUAC");
        // Subtracting the remainder of the current time modulo 86400000 ms rounds it down to
        // midnight UTC of today. For example, 10:30 becomes 00:00. The plan of that day is then
        // read straight from the server.
        plan.setDayOfTraffic(DateHelper.createDate(System.currentTimeMillis() - System.currentTimeMillis() % 86400000L));
        DbrAtcConfiguration reply = (DbrAtcConfiguration) AtfcmServer.getInstance().execute(ServerFunction.ENV_ACF_AS, plan, null, null, null);
        List<String> periods = new ArrayList<String>();
        for (ConfigurationValidity validity : reply.getMergedConfigurationValidities()) {
            periods.add(validity.getConfigurationId() + " " + format(validity.getPeriod().getStart()) + "-" + format(validity.getPeriod().getEnd()));
        }
        // The applied hours are merged into the one-day 1S plan, leaving 1S before and after them
        // and 2S only from 08:00 to 09:00.
        assertEquals("[1S 00:00-07:00, 1S 07:00-08:00, 2S 08:00-09:00, 1S 09:00-10:00, 1S 10:00-00:00]", periods.toString());
    }

    @Test
    public void optimizerShowsTheDetailsOfTheClickedConfigurationWithOvCapHidden() throws Exception {
        // A second start inside the test uses its own world: configurations 1S to 6S on EBBUAC,
        // each adding one more sector, from S1 up to S6.
        start("airspace EBBUAC HELEN\n"
                + "atcconfig EBBUAC 1S S1\n"
                + "atcconfig EBBUAC 2S S1 S2\n"
                + "atcconfig EBBUAC 3S S1 S2 S3\n"
                + "atcconfig EBBUAC 4S S1 S2 S3 S4\n"
                + "atcconfig EBBUAC 5S S1 S2 S3 S4 S5\n"
                + "atcconfig EBBUAC 6S S1 S2 S3 S4 S5 S6\n");
        menu("ATFCM", "Traffic", "Monitor", "ATC Configuration Optimizer");
        JInternalFrame frame = frame("ATC Configuration Optimizer");
        AtcConfigOptimizerQueryPanel query = first(frame, AtcConfigOptimizerQueryPanel.class, p -> true);
        type(query.getAuaOrClusterComboBox(), "EBBUAC");
        type(query.getWefComboBox(), "0700");
        type(query.getUntComboBox(), "0800");
        click(frame, "Send");
        waitFor(() -> first(frame, JTable.class, t -> t.getRowCount() > 0 && "Conf".equals(t.getColumnName(0))) != null, "the choices");
        ToolbarPanel toolbar = first(frame, ToolbarPanel.class, p -> true);
        String details = onEdt(() -> {
            // The OvCap box is toggled off to hide that column and the config box on, so the
            // clicked cell's details show in the visible text area.
            toolbar.getShowOvCapCheckBox().doClick();
            toolbar.getShowConfigCheckBox().doClick();
            JTable choices = first(frame, JTable.class, t -> "Conf".equals(t.getColumnName(0)));
            choices.changeSelection(0, 6, false, false); // Conf of choice 4 (5S): choices 1 to 5 show Conf and MOSect each
            return first(frame, JTextArea.class, a -> a.isShowing()).getText();
        });
        // The details of the 5S choice must report five active sectors.
        assertTrue(details, details.contains("Active Sectors in config\t5\n"));
    }

    @Test
    public void otmvUpdateAddsATemporaryOverwriteTheNextQueryShows() throws Exception {
        menu("ATFCM", "Traffic", "Monitor", "Occupancy Traffic Monitoring Values");
        JInternalFrame frame = frame("Occupancy Traffic Monitoring Values");
        OtmvEditorQueryPanel query = first(frame, OtmvEditorQueryPanel.class, p -> true);
        type(query.getIdComboBox(), "EBBUAW");
        onEdt(() -> { first(query, JButton.class, b -> "PlusButton".equals(b.getName())).doClick(); return null; }); // tomorrow: 22:00 is never past
        click(frame, "Send");
        waitFor(() -> first(frame, JTable.class, t -> t.isShowing() && "WEF".equals(t.getColumnName(0)) && t.getRowCount() > 0) != null, "the OTMVs");
        // The one OTMV of EBBUAW spans the whole day, so WEF and TIL both format as 00:00,
        // followed by the four values from the world line.
        assertEquals("[[00:00, 00:00, 8, 6, 3, 30, null]]", table(frame, "WEF").toString());
        click(frame, "Update");
        click(frame, "Add");
        JTable updates = first(frame, JTable.class, t -> t.getModel() instanceof OtmvEditorEditableTableModel);
        onEdt(() -> {
            // Times are milliseconds from midnight: 22 × 3600000 is 22:00 as WEF and 21 × 3600000
            // is 21:00 as TIL. TIL is earlier than WEF, so the row must be refused.
            updates.getModel().setValueAt(DateHelper.createDateTime(22 * 3600000L), 0, 0);
            updates.getModel().setValueAt(DateHelper.createDateTime(21 * 3600000L), 0, 1);
            return null;
        });
        click(frame, "Send");
        JTextArea results = first(frame, JTextArea.class, a -> a.isShowing());
        assertEquals("22:00-21:00: TIL must be > WEF\n", onEdt(results::getText));
        // Only the TIL cell, column 1, is rendered red by background or foreground; WEF stays
        // plain.
        assertEquals("[false, true]", onEdt(() -> {
            List<Boolean> red = new ArrayList<Boolean>();
            for (int col = 0; col < 2; col++) {
                Component cell = updates.prepareRenderer(updates.getCellRenderer(0, col), 0, col);
                red.add(Color.RED.equals(cell.getBackground()) || Color.RED.equals(cell.getForeground()));
            }
            return red.toString();
        }));
        onEdt(() -> {
            // TIL becomes 23:00, and the first two values become 5 and 4 while the others stay 3
            // and 30.
            updates.getModel().setValueAt(DateHelper.createDateTime(23 * 3600000L), 0, 1);
            updates.getModel().setValueAt(Integer.valueOf(5), 0, 2);
            updates.getModel().setValueAt(Integer.valueOf(4), 0, 3);
            return null;
        });
        click(frame, "Send");
        waitFor(() -> results.getText().equals("Update Successful."), "the update");
        click(frame, "Close");
        // The temporary overwrite splits the all-day OTMV into three rows: the base values before
        // 22:00, the new values from 22:00 to 23:00, and the base values again from 23:00.
        assertEquals("[[00:00, 22:00, 8, 6, 3, 30, null], [22:00, 23:00, 5, 4, 3, 30, null], [23:00, 00:00, 8, 6, 3, 30, null]]",
                table(frame, "WEF").toString());
    }

    @Test
    public void auaOtmvListShowsTheOtmvsOfTheVolumesOfTheAirspace() throws Exception {
        // Every flight line is stripped from the shared world, leaving AAA5, which is given an
        // N-16 time, as the only traffic.
        start(WORLD.replaceAll("flight .*\n", "") + "flight AAA5 EBBR EGLL N-16 taxi=5 profile=EBBR/0/0,HELEN/5/200,KOK/10/200,EGLL/50/0\n");
        menu("ATFCM", "Traffic", "Monitor", "ATC Airspace OTMV List");
        JInternalFrame frame = frame("ATC Airspace OTMV List");
        click(frame, "Send");
        assertEquals("Please enter a valid AUA or Cluster Id.", message().trim());
        type(first(frame, AuaOtmvListQueryPanel.class, p -> true).getIdComboBox(), "EBBUAC");
        click(frame, "Send");
        waitFor(() -> first(frame, JTable.class, t -> t.isShowing() && "TV".equals(t.getColumnName(0)) && t.getRowCount() > 0) != null, "the OTMVs");
        // The one row is EBBUAW's OTMV with duration 11, listed under the airspace EBBUAC.
        assertEquals("[[EBBUAW, 11, 00:00, 00:00, 8, 6, 3, 30, EBBUAW]]", table(frame, "TV").toString());
        popup(first(frame, JTable.class, t -> t.isShowing() && "TV".equals(t.getColumnName(0))), 0, "Occupancy Counts");
        // The counts window's title names the volume, the occupancy kind with its duration of 11,
        // and Traffic Counts.
        JInternalFrame counts = frame("TV EBBUAW O/11 Traffic Counts");
        click(counts, "Show as Table");
        // the load row: AAA5, the only flight, is in EBBUAW from N-6 to N-1, so in 16 of the 11-minute durations (11 if entries were counted)
        assertEquals(16, Collections.frequency(rows(counts).get(5), "1"));
    }

    private static List<List<String>> table(Container root, String firstColumn) throws Exception {
        return onEdt(() -> {
            // Only a showing table whose first column header matches is read, so hidden tables
            // with the same header are skipped.
            JTable table = first(root, JTable.class, t -> t.isShowing() && firstColumn.equals(t.getColumnName(0)));
            List<List<String>> cells = new ArrayList<List<String>>();
            for (int r = 0; r < table.getRowCount(); r++) {
                List<String> row = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    Object value = table.getValueAt(r, c);
                    // DateTime cells become HH:mm. Everything else goes through String.valueOf, so
                    // an empty cell appears as "null" in the expected strings.
                    row.add(value instanceof DateTime ? format((DateTime) value) : String.valueOf(value));
                }
                cells.add(row);
            }
            return cells;
        });
    }

    private static String format(DateTime time) {
        // Hours are milliseconds / 3600000 modulo 24 and minutes are milliseconds / 60000 modulo
        // 60. For example, 82800000 ms gives 23:00, and a full day of 86400000 ms gives 00:00.
        return String.format("%02d:%02d", time.getTime() / 3600000 % 24, time.getTime() / 60000 % 60);
    }

    /**
     * Returns the first showing window of the given type. When there is none, it returns a new
     * empty Container instead of null, so callers always get something to search.
     */
    private static Container window(Class<?> type) {
        for (Window window : Window.getWindows()) {
            if (type.isInstance(window) && window.isShowing()) {
                return window;
            }
        }
        return new Container();
    }

    /** The rows of the monitor grid: traffic volume (or regulation) with its load and delay states per step. */
    private static List<String> monitors(Container frame) throws Exception {
        // The test waits until some monitor grid has a non-empty list before reading, because the
        // reply fills it later.
        waitFor(() -> first(frame, MonitorComponent.class, m -> m.getMonitorList().getModel().getSize() > 0) != null, "the monitor grid");
        return onEdt(() -> {
            List<String> rows = new ArrayList<String>();
            ListModel<?> model = first(frame, MonitorComponent.class, m -> true).getMonitorList().getModel();
            for (int i = 0; i < model.getSize(); i++) {
                AbstractMonitor monitor = (AbstractMonitor) model.getElementAt(i);
                // getTvId is looked up by reflection on the runtime class of each monitor. Load
                // and delay states are appended with no space between them, for example "EBBUAW
                // [N, …][]".
                rows.add(monitor.getClass().getMethod("getTvId").invoke(monitor) + " " + monitor.getLoadStates() + monitor.getDelayStates());
            }
            return rows;
        });
    }

    private static JDialog dialog(String title) throws Exception {
        // waitFor holds until the titled dialog shows, then the dialog is fetched again on the
        // event thread.
        waitFor(() -> find(title) != null, "dialog " + title);
        return onEdt(() -> find(title));
    }

    private static JDialog find(String title) {
        for (Window window : Window.getWindows()) {
            // Matches only a showing JDialog whose title equals the given one exactly, and returns
            // null when none does.
            if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }
}
