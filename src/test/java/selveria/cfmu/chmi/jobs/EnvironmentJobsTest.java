/*
 * Drives the environment windows of the ATFCM client end to end, as a user would. Each test opens
 * a window by its menu path and sends an empty or wrong query to check the refusal message. It
 * then sends a valid query, edits the reply's update tables and reads the refreshed reply as plain
 * text. All tests load the same text world before they run; one test restarts with a shorter
 * runway baseline. Cell edits and selections go through onEdt, and each expected change is awaited
 * with waitFor. The private helpers turn HHmm strings into DateTime cells and back again.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.model.atfcm.monitor.airspacemonitor.Monitor;
import selveria.cfmu.chmi.view.MonitorComponent;
import selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails.AerodromeDetailsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.aerodromedetails.AerodromeDetailsReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration.AtcConfigurationQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atcconfiguration.AtcConfigurationReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.atfcminformation.AtfcmInformationPanel;
import selveria.cfmu.chmi.view.atfcm.environment.routecatalog.RouteCatalogQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.routecatalog.RouteCatalogReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity.TrafficCapacityQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.trafficcapacity.TrafficCapacityReplyPanel;
import selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationQueryPanel;
import selveria.cfmu.chmi.view.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationReplyPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.standin.map.MapModel;

/** The environment windows and their updates, started from the menu as a user starts them. */
public class EnvironmentJobsTest {
    /**
     * World text passed to start, one record per line. The assertions read D/0000 D+1/0000 as a
     * whole day, shown as 0000 0000. So EBBRDEP has capacity 30 all day, NIKTV is active 0600–1400
     * and inactive after that, and EBBUAC runs configuration 1S until 0600 and 2S after it. 2S is
     * made of the airspaces EBBUAW and EBBUAE, and each of these has its own traffic volume.
     */
    private static final String WORLD = "aerodrome EBBR LFPG\n"
            + "tv EBBRDEP ad EBBR D\n"
            + "tv NIKTV pt NIK\n"
            + "capacity EBBRDEP 30\n"
            + "activation NIKTV D/0600 D/1400 Y\n"
            + "activation NIKTV D/1400 D+1/0000 N\n"
            + "info Runway works at EBBR\n"
            + "iata EBBR BRU\n"
            + "runways EBBR D/0000 D+1/0000 25L/D/12/0/0/0 25R/A/0/2/3/8\n"
            + "airspace EBBUAC HELEN NIK\n"
            + "airspace EBBUAW HELEN\n"
            + "airspace EBBUAE NIK\n"
            + "tv EBBUAW as EBBUAW\n"
            + "tv EBBUAE as EBBUAE\n"
            + "atcconfig EBBUAC 1S EBBUAC\n"
            + "atcconfig EBBUAC 2S EBBUAW EBBUAE\n"
            + "atcplan EBBUAC 1S D/0000 D/0600\n"
            + "atcplan EBBUAC 2S D/0600 D+1/0000\n"
            + "route EBBR LFPG 1 142 route=NIK UN872 CMB\n";

    /**
     * Loads the world before every test; the last test calls start again with its own variant of
     * it.
     */
    @Before
    public void startProgram() throws Exception {
        start(WORLD);
    }

    @Test
    public void atfcmInformationShowsTheText() throws Exception {
        menu("ATFCM", "Environment", "ATFCM Information");
        JInternalFrame frame = frame("ATFCM Information");
        AtfcmInformationPanel panel = first(frame, AtfcmInformationPanel.class, p -> true);
        // The expected text ends with a line break after the info record's text. The text is
        // polled because the panel may fill it in after the window shows.
        waitFor(() -> panel.getTextArea().getText().equals("Runway works at EBBR\n"), "the information text");
    }

    @Test
    public void trafficCapacityUpdateIsValidatedStoredAndShown() throws Exception {
        menu("ATFCM", "Environment", "Traffic Capacity");
        JInternalFrame frame = frame("Traffic Capacity");
        TrafficCapacityQueryPanel query = first(frame, TrafficCapacityQueryPanel.class, p -> true);
        // A send with no traffic volume must be refused before any reply panel is looked for;
        // message() returns the text that was shown.
        click(frame, "Send");
        assertTrue(message().startsWith("Invalid Traffic Volume id."));
        type(query.getIsComboBox(), "EBBRDEP");
        click(frame, "Send");
        TrafficCapacityReplyPanel reply = first(frame, TrafficCapacityReplyPanel.class, p -> true);
        JTable capacities = reply.getCapacitiesContainer().getCapacitiesTable();
        waitFor(() -> capacities.getRowCount() == 1, "the capacity");
        // One row for the whole day, 0000 to the next 0000, at capacity 30.
        assertEquals("[0000 0000 30]", onEdt(() -> rowsOf(capacities).toString()));
        press(reply.getCapacitiesContainer().getUpdateButton());
        press(reply.getAddPeriodButton());
        JTable updates = reply.getUpdatesTable();
        waitFor(() -> updates.getRowCount() == 1, "a new period");
        // The first update period runs from 0800 to 1000, written as DateTime cells by period.
        period(updates, 0, "0800", "1000");
        press(reply.getAddPeriodButton());
        waitFor(() -> updates.getRowCount() == 2, "a second period");
        onEdt(() -> {
            // Sets only the WEF of row 1, to 09:00 (9 × 3,600,000 ms). That time falls inside row
            // 0's 0800–1000, so the send must fail with the overlap message that names period 1.
            updates.setValueAt(DateHelper.createDateTime(9 * 3600000L), 1, 0);
            return null;
        });
        press(reply.getSendCloseButton());
        expect(reply.getResultsTextArea(), "The period overlaps period 1. at line 2");
        // After the delete, row 0 is edited as the remaining 0800–1000 period, and column 2 takes
        // capacity 25.
        press(reply.getDeletePeriodButton());
        onEdt(() -> {
            updates.setValueAt(Integer.valueOf(25), 0, 2);
            return null;
        });
        press(reply.getSendCloseButton());
        expect(reply.getResultsTextArea(), "Update successful!");
        // Sending the query again reads back the stored update.
        click(frame, "Send");
        waitFor(() -> capacities.getRowCount() == 3, "the new capacity within the day's");
        // The day's capacity of 30 is split around the update: 0000–0800 and 1000–0000 keep 30,
        // and 0800–1000 carries 25.
        assertEquals("[0000 0800 30, 0800 1000 25, 1000 0000 30]", onEdt(() -> rowsOf(capacities).toString()));
    }

    @Test
    public void aerodromeRunwayUpdateIsStoredAndShown() throws Exception {
        menu("ATFCM", "Environment", "Aerodrome Details");
        JInternalFrame frame = frame("Aerodrome Details");
        AerodromeDetailsQueryPanel query = first(frame, AerodromeDetailsQueryPanel.class, p -> true);
        click(frame, "Send");
        assertTrue(message().startsWith("Please enter a Valid Aerodrome ID."));
        type(query.getAerodromeComboBox(), "EBBR");
        click(frame, "Send");
        AerodromeDetailsReplyPanel reply = first(frame, AerodromeDetailsReplyPanel.class, p -> true);
        waitFor(() -> reply.getDetailsTable().getRowCount() == 2, "the runways");
        // BRU comes from the iata record of EBBR.
        assertEquals("BRU", reply.getIataValueLabel().getText());
        // One row per runway from the runways record, with each slash-separated field in its own
        // column.
        assertEquals("[25L D 12 0 0 0, 25R A 0 2 3 8]", onEdt(() -> rowsOf(reply.getDetailsTable()).toString()));
        press(reply.getUpdateButton());
        press(reply.getAddPeriodButton());
        JTable periods = reply.getUpdatesPeriodTable();
        waitFor(() -> periods.getRowCount() == 1, "a new period");
        period(periods, 0, "0800", "1000");
        JTable runways = reply.getUpdatesTable();
        onEdt(() -> {
            // Selecting the new period fills the runway table with that period's runways, and the
            // test edits them next.
            periods.setRowSelectionInterval(0, 0);
            return null;
        });
        waitFor(() -> runways.getRowCount() == 2, "the runways of the new period");
        onEdt(() -> {
            // Column 2 of the 25L row changes from 12 to 20.
            runways.setValueAt(Integer.valueOf(20), 0, 2);
            return null;
        });
        press(reply.getSendCloseButton());
        expect(reply.getResultsTextArea(), "Update successful!");
        waitFor(() -> reply.getDetailsPeriodTable().getRowCount() == 3, "the new period within the day's");
        // The whole-day runway period is split around the update into three periods.
        assertEquals("[0000 0800, 0800 1000, 1000 0000]", onEdt(() -> rowsOf(reply.getDetailsPeriodTable()).toString()));
        onEdt(() -> {
            // Selecting the middle period, 0800–1000, shows the runway values stored by the
            // update.
            reply.getDetailsPeriodTable().setRowSelectionInterval(1, 1);
            return null;
        });
        // The trailing space keeps 20 from matching a longer value such as 200.
        waitFor(() -> rowsOf(reply.getDetailsTable()).get(0).startsWith("25L D 20 "), "the new taxi time");
    }

    @Test
    public void routeCatalogueListsTheRoutesAndPlotsOne() throws Exception {
        menu("ATFCM", "Environment", "Route Catalogue");
        JInternalFrame frame = frame("Route Catalogue");
        RouteCatalogQueryPanel query = first(frame, RouteCatalogQueryPanel.class, p -> true);
        type(query.getDepartureComboBox(), "EBBR");
        type(query.getDestinationComboBox(), "EBBR");
        click(frame, "Send");
        // The same aerodrome as departure and destination is refused.
        assertTrue(message().startsWith("Please Enter different values for Departure and Destination."));
        type(query.getDestinationComboBox(), "LFPG");
        click(frame, "Send");
        List<List<String>> rows = rows(frame);
        assertEquals(1, rows.size());
        // Column 2 holds the 142 of the route record.
        assertEquals("142", rows.get(0).get(2));
        // Right-clicks row 0 of the routes table and chooses Plot Route.
        popup(first(frame, RouteCatalogReplyPanel.class, p -> true).getRoutesTable(), 0, "Plot Route");
        MapModel map = (MapModel) ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(null);
        // The layer name uses the id one below the controller's current unique id, read after the
        // plot.
        String layer = "Routes " + (AtfcmApplicationControllerImpl.getInstance().getUniqueId() - 1);
        waitFor(() -> map.getRoutes(layer) != null && map.getRoutes(layer).size() == 1, "the plotted route");
        // The plotted route's text is the route= part of the record.
        assertEquals("NIK UN872 CMB", map.getRoutes(layer).get(0).text);
    }

    @Test
    public void trafficVolumeActivationUpdateIsStoredAndShown() throws Exception {
        menu("ATFCM", "Environment", "Traffic Volume Activation");
        JInternalFrame frame = frame("Traffic Volume Activation");
        TrafficVolumeActivationQueryPanel query = first(frame, TrafficVolumeActivationQueryPanel.class, p -> true);
        click(frame, "Send");
        assertTrue(message().startsWith("Please enter a Valid Traffic Volume."));
        type(query.getTrafficVolumeComboBox(), "NIKTV");
        click(frame, "Send");
        TrafficVolumeActivationReplyPanel reply = first(frame, TrafficVolumeActivationReplyPanel.class, p -> true);
        waitFor(() -> reply.getDetailsTable().getRowCount() == 2, "the activations");
        // The two activation records: active 0600–1400, and inactive from 1400 to midnight.
        assertEquals("[0600 1400 Y, 1400 0000 N]", onEdt(() -> rowsOf(reply.getDetailsTable()).toString()));
        press(reply.getUpdateButton());
        press(reply.getAddPeriodButton());
        JTable updates = reply.getUpdatesTable();
        waitFor(() -> updates.getRowCount() == 1, "a new period");
        period(updates, 0, "0800", "1000");
        // Column 2 takes the status of the new period, here Y.
        onEdt(() -> { updates.setValueAt(StatusYesNo.Y, 0, 2); return null; });
        press(reply.getSendCloseButton());
        expect(reply.getResultsTextArea(), "Update successful");
        waitFor(() -> reply.getDetailsTable().getRowCount() == 4, "the new activation within the day's");
        // The active 0600–1400 record is split around the new 0800–1000 period, with all three
        // parts Y; the inactive record stays as it was.
        assertEquals("[0600 0800 Y, 0800 1000 Y, 1000 1400 Y, 1400 0000 N]", onEdt(() -> rowsOf(reply.getDetailsTable()).toString()));
    }

    @Test
    public void atcConfigurationUpdateIsStoredAndShown() throws Exception {
        // This window sits under Traffic > Monitor, not under Environment.
        menu("ATFCM", "Traffic", "Monitor", "ATC Configuration");
        JInternalFrame frame = frame("ATC Configuration");
        AtcConfigurationQueryPanel query = first(frame, AtcConfigurationQueryPanel.class, p -> true);
        click(frame, "Send");
        assertTrue(message().startsWith("Please enter a valid AUA or Cluster ID."));
        type(query.getAtcUnitAirspaceComboBox(), "EBBUAC");
        click(frame, "Send");
        AtcConfigurationReplyPanel reply = first(frame, AtcConfigurationReplyPanel.class, p -> true);
        waitFor(() -> reply.getActivationList().getModel().getSize() == 2, "the activations");
        // 1S and 2S are the two atcconfig records of EBBUAC.
        assertEquals("[1S, 2S]", onEdt(() -> items(reply.getConfigurationList()).toString()));
        press(reply.getUpdateButton());
        press(reply.getAddPeriodButton());
        JTable updates = reply.getUpdatesTable();
        waitFor(() -> updates.getRowCount() == 1, "a new period");
        // A WEF of 1000 after a UNT of 0800 must be refused. The same row is then corrected and
        // sent again.
        period(updates, 0, "1000", "0800");
        press(reply.getSendCloseButton());
        expect(reply.getResultsTextArea(), "The period ends before it starts.");
        period(updates, 0, "0800", "1000");
        onEdt(() -> {
            // Column 2 takes the configuration name.
            updates.setValueAt("1S", 0, 2);
            return null;
        });
        press(reply.getSendCloseButton());
        expect(reply.getResultsTextArea(), "Update successful!");
        waitFor(() -> items(reply.getActivationList()).size() == 4, "the new activation within the day's");
        // (T) marks the entry from the update, which the tests call tactical, and 2S from 0600 is
        // split around it. replaceAll turns each run of spaces into one, so the compare does not
        // depend on column padding.
        assertEquals("[0000-0600 1S, 0600-0800 2S, (T)0800-1000 1S, 1000-0000 2S]",
                onEdt(() -> items(reply.getActivationList()).toString().replaceAll(" +", " ")));
    }

    @Test
    public void atcConfigurationOptimizerRunsOverTheSelectedActivationsTacticalOnesIncluded() throws Exception {
        menu("ATFCM", "Traffic", "Monitor", "ATC Configuration");
        JInternalFrame frame = frame("ATC Configuration");
        type(first(frame, AtcConfigurationQueryPanel.class, p -> true).getAtcUnitAirspaceComboBox(), "EBBUAC");
        click(frame, "Send");
        AtcConfigurationReplyPanel reply = first(frame, AtcConfigurationReplyPanel.class, p -> true);
        waitFor(() -> reply.getActivationList().getModel().getSize() == 2, "the activations");
        press(reply.getUpdateButton());
        press(reply.getAddPeriodButton());
        waitFor(() -> reply.getUpdatesTable().getRowCount() == 1, "a new period");
        period(reply.getUpdatesTable(), 0, "0800", "1000");
        onEdt(() -> {
            reply.getUpdatesTable().setValueAt("1S", 0, 2);
            return null;
        });
        press(reply.getSendCloseButton());
        waitFor(() -> items(reply.getActivationList()).size() == 4, "the tactical activation");
        // as a user's click does, the activation list takes the focus the reply gave the configuration list
        onEdt(() -> reply.getActivationList().requestFocusInWindow());
        // An unfocused window is accepted too, because requestFocusInWindow cannot succeed there;
        // without this the wait would never end.
        waitFor(() -> reply.getActivationList().isFocusOwner() || !SwingUtilities.getWindowAncestor(reply.getActivationList()).isFocused(),
                "the focus on the activations");
        JMenuItem item = onEdt(() -> {
            JList<String> activations = reply.getActivationList();
            // Rows 1 and 2 are selected first, so the right press on row 2 lands on a row that is
            // already selected.
            activations.setSelectedIndices(new int[] {1, 2}); // 0600-0800 2S and (T)0800-1000 1S
            Rectangle cell = activations.getCellBounds(2, 2);
            // A press flagged as popup trigger, 2 px inside the cell bounds, opens the list's
            // context menu the way a right click does.
            activations.dispatchEvent(new MouseEvent(activations, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                    InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
            // The open popup is taken as the first element of the menu selection path. It is
            // hidden before its item is looked up.
            JPopupMenu popup = (JPopupMenu) javax.swing.MenuSelectionManager.defaultManager().getSelectedPath()[0];
            popup.setVisible(false);
            return first(popup, JMenuItem.class, i -> "ATC Configuration Optimizer".equals(i.getText()));
        });
        // The click is queued with invokeLater rather than run inside onEdt, so the test thread
        // goes on to look for the window without waiting for the action to finish.
        SwingUtilities.invokeLater(item::doClick);
        JInternalFrame optimizer = frame("ATC Configuration Optimizer");
        // The choices table is the one whose first column header is Time.
        waitFor(() -> first(optimizer, JTable.class, t -> t.getRowCount() > 0 && "Time".equals(t.getColumnName(0))) != null, "the choices");
        // The first choice is 06:00, the start of the first selected activation, and the last is
        // 09:40, inside the tactical 0800–1000 activation.
        assertEquals("06:00 09:40", onEdt(() -> {
            JTable table = first(optimizer, JTable.class, t -> "Time".equals(t.getColumnName(0)));
            return table.getValueAt(0, 0) + " " + table.getValueAt(table.getRowCount() - 1, 0);
        }));
    }

    @Test
    public void airspaceMonitorShowsTheTrafficVolumeDescription() throws Exception {
        menu("ATFCM", "Traffic", "Monitor", "ATC Airspace Monitor");
        JInternalFrame frame = frame("ATC Airspace Monitor");
        selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor.QueryPanel query = first(frame,
                selveria.cfmu.chmi.view.atfcm.monitor.airspacemonitor.QueryPanel.class, p -> true);
        type(query.getAtcUnitAirspaceComboBox(), "EBBUAC");
        onEdt(() -> {
            // Refresh loads the configurations of the typed unit into the combo, which then holds
            // 1S and 2S.
            query.getRefreshConfigButton().doClick();
            return null;
        });
        waitFor(() -> query.getConfigurationComboBox().getItemCount() == 2, "the configuration list");
        // 2S covers EBBUAW and EBBUAE, so the monitor list includes the EBBUAE volume.
        choose(query.getConfigurationComboBox(), "2S");
        click(frame, "Send");
        waitFor(() -> first(frame, MonitorComponent.class, m -> m.getMonitorList().getModel().getSize() > 0) != null, "the monitors");
        JMenuItem item = onEdt(() -> {
            MonitorComponent<?> component = first(frame, MonitorComponent.class, m -> true);
            JList<?> monitors = component.getMonitorList();
            for (int i = 0; i < monitors.getModel().getSize(); i++) {
                Object monitor = monitors.getModel().getElementAt(i);
                // Right-presses the cell of the EBBUAE monitor; the loop then goes on through the
                // rest of the list.
                if (monitor instanceof Monitor && "EBBUAE".equals(((Monitor) monitor).getTvId())) {
                    Rectangle cell = monitors.getCellBounds(i, i);
                    monitors.dispatchEvent(new MouseEvent(monitors, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                            InputEvent.BUTTON3_DOWN_MASK, cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
                }
            }
            component.getPopupMenu().setVisible(false);
            return first(component.getPopupMenu(), JMenuItem.class, i -> "Show Traffic Volume Description".equals(i.getText()));
        });
        SwingUtilities.invokeLater(item::doClick);
        JOptionPane pane = first(dialog("Environment: EBBUAE"), JOptionPane.class, p -> true);
        // The message text doubles as the failure text; its start matches the record tv EBBUAE as
        // EBBUAE.
        assertTrue(pane.getMessage().toString(), pane.getMessage().toString().startsWith("Traffic volume EBBUAE on as EBBUAE"));
    }

    @Test
    public void aerodromeUpdatePeriodOutsideTheBaselineShowsItsRunways() throws Exception {
        // Restarts with EBBR runways stored only for 0000–0600, so the 1400–1600 update below has
        // no stored runway period behind it.
        start(WORLD.replace("runways EBBR D/0000 D+1/0000", "runways EBBR D/0000 D/0600"));
        menu("ATFCM", "Environment", "Aerodrome Details");
        JInternalFrame frame = frame("Aerodrome Details");
        type(first(frame, AerodromeDetailsQueryPanel.class, p -> true).getAerodromeComboBox(), "EBBR");
        click(frame, "Send");
        AerodromeDetailsReplyPanel reply = first(frame, AerodromeDetailsReplyPanel.class, p -> true);
        waitFor(() -> reply.getDetailsTable().getRowCount() == 2, "the runways");
        press(reply.getUpdateButton());
        press(reply.getAddPeriodButton());
        JTable periods = reply.getUpdatesPeriodTable();
        waitFor(() -> periods.getRowCount() == 1, "a new period");
        period(periods, 0, "1400", "1600");
        onEdt(() -> {
            // Clearing first makes selecting row 0 a change even if row 0 was already selected, so
            // the runway table is filled for the period just set.
            periods.clearSelection();
            periods.setRowSelectionInterval(0, 0);
            return null;
        });
        JTable runways = reply.getUpdatesTable();
        waitFor(() -> runways.getRowCount() == 2, "the runways of the new period");
        // Only the runway names are compared, since no baseline values exist for this period.
        assertEquals("[25L, 25R]", onEdt(() -> rowsOf(runways).stream().map(r -> r.split(" ")[0]).toList().toString()));
    }

    /**
     * Polls the results area for the text. On timeout it rethrows with the area's full text
     * appended, so the failure shows what the window actually reported.
     */
    private static void expect(JTextArea area, String text) throws Exception {
        try {
            waitFor(() -> area.getText().contains(text), text);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; results: " + area.getText());
        }
    }

    /** Waits until the button is showing and enabled, then clicks it. */
    private static void press(JButton button) throws Exception {
        // A disabled button's doClick fires no action, so the wait keeps a click from being lost
        // on a button that is not yet shown or enabled.
        waitFor(() -> button.isShowing() && button.isEnabled(), "button " + button.getText());
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    /** Sets the WEF and UNT (HHmm) of an update row, as typed in its cells. */
    private static void period(JTable table, int row, String wef, String unt) throws Exception {
        onEdt(() -> {
            // Times are milliseconds from the epoch, and rowsOf formats them in UTC. For example,
            // 0800 gives 480 minutes, or 28,800,000 ms, which reads back as 0800.
            table.setValueAt(DateHelper.createDateTime(minutes(wef) * 60000L), row, 0);
            table.setValueAt(DateHelper.createDateTime(minutes(unt) * 60000L), row, 1);
            return null;
        });
    }

    private static long minutes(String hhmm) {
        // The string is split after two characters: 1000 gives 10 × 60 + 0 = 600. Input shorter
        // than two characters, or non-digits, throws.
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2));
    }

    /** The rows of the table, cells joined by a space, times as HHmm. */
    private static List<String> rowsOf(JTable table) {
        {
            SimpleDateFormat format = new SimpleDateFormat("HHmm");
            // UTC matches the epoch-based times written by period, so 0800 reads back as 0800
            // whatever the machine's zone.
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            List<String> rows = new ArrayList<String>();
            for (int r = 0; r < table.getRowCount(); r++) {
                List<String> row = new ArrayList<String>();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    Object value = table.getValueAt(r, c);
                    // Other cells go through String.valueOf, so an empty cell reads null and an
                    // enum reads its name, such as Y.
                    row.add(value instanceof DateTime ? format.format(new java.util.Date(((DateTime) value).getTime())) : String.valueOf(value));
                }
                rows.add(String.join(" ", row));
            }
            return rows;
        }
    }

    /**
     * Copies the list model's entries in order, for compare as one string.
     */
    private static List<String> items(JList<String> list) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getModel().getSize(); i++) {
            items.add(list.getModel().getElementAt(i));
        }
        return items;
    }
}
