/*
 * Drives the flight rerouting windows through the menus and buttons a user would press, against a
 * one-flight world that start loads before each test. Tests reach the Alternate Routes reply
 * through alternateRoutes, then open Reroute Preparation through prepare, which applyFile extends
 * with Apply/File to reach the confirmation window. Reply rows are read as lists of strings and
 * indexed by the column constants, while types reads the route-type column to find rows such as GR
 * and UR. regulation opens a fresh ARCID List to read the flight's REGUL+ after a reroute is filed
 * or dropped.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.FlightAlternateRoutesQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.RouteDetailsPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.bookedreroute.BookedReroutePanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.reroutepreparation.ReroutePreparationPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightalternateroutes.rerouterequestconfirmation.RerouteRequestConfirmationPanel;
import selveria.cfmu.standin.map.MapModel;

/** Alternate routes, rerouting a flight and flight management, started as a user starts them. */
public class RerouteJobsTest {
    /**
     * One flight, EZY7HG from EBBR to LFPO, delayed 25 by regulation NIK08 and filed on the NIK
     * UN872 CMB route; the two route lines are the alternatives the reply lists, the first through
     * NIK and the second through REMBA.
     */
    private static final String WORLD = "aerodrome EBBR LFPO\n"
            + "airspace EBBUAC NIK REMBA\n"
            + "tv NIKTV pt NIK\n"
            + "regulation NIK08 NIKTV D/0800 D/1000 15\n"
            + "route EBBR LFPO 1 150 route=NIK UN872 CMB\n"
            + "route EBBR LFPO 2 170 route=REMBA UZ707 BUB\n"
            + "flight EZY7HG EBBR LFPO D/1010 ao=EZY type=A319 taxi=10 delay=25 regs=NIK08 "
            + "profile=EBBR/0/0,NIK/11/220,CMB/20/240,LFPO/45/0 route=N0420F240 NIK UN872 CMB\n";

    /**
     * Column indexes into a row of the Alternate Routes reply table, as read by rows and types; a
     * change in the table's column order breaks each assertion that uses them.
     */
    private static final int DELAY = 5;
    private static final int REGULATION = 15;
    private static final int TYPE = 16;

    @Before
    public void startProgram() throws Exception {
        // Runs before every test, so each one starts from the same world with no reroute filed.
        start(WORLD);
    }

    @Test
    public void alternateRoutesListsAndGeneratesTheRoutesOfTheFlight() throws Exception {
        JInternalFrame frame = alternateRoutes();
        // Two rows, one per route line of the world: the first carries the regulation and its 25
        // minutes, the second has no delay.
        List<List<String>> rows = rows(frame);
        assertEquals(2, rows.size());
        assertEquals("NIK08", rows.get(0).get(REGULATION));
        assertEquals("25", rows.get(0).get(DELAY));
        assertEquals("0", rows.get(1).get(DELAY));

        popup(table(frame), 0, "Plot Route");
        // Keeps the id of the standard route as plotted, to compare with the generated route
        // below.
        String standard = plotted();

        RouteDetailsPanel details = first(frame, RouteDetailsPanel.class, p -> true);
        // Avoiding NIK makes the generated route leave the regulated point; the wait checks that
        // the table still holds two rows and that one of them has type GR.
        type(details.getAvoidPtTextField(), "NIK");
        click(frame, "Generate & Evaluate");
        waitFor(() -> types(frame).size() == 2 && types(frame).contains("GR"), "the generated route");
        popup(table(frame), types(frame).indexOf("GR"), "Plot Route");
        assertNotEquals(standard, plotted()); // standard and generated route 1 stay apart on the map
    }

    @Test
    public void triedRouteHiddenByTheFilterIsNotListedTwice() throws Exception {
        JInternalFrame frame = alternateRoutes();
        // The rows are not used; the call stands before the first action on the reply.
        rows(frame);
        // Trying the second route adds a row of type UR.
        click(prepare(frame, "REMBA UZ707 BUB"), "Try");
        waitFor(() -> types(frame).contains("UR"), "the tried route");
        // Manual changes the route filter so the tried row is no longer shown, as the next wait
        // checks.
        click(frame, "Manual");
        waitFor(() -> !types(frame).contains("UR"), "the tried route hidden");
        click(prepare(frame, "REMBA UZ707 BUB"), "Try");
        waitFor(() -> types(frame).contains("UR"), "the tried route again");
        // Two listed routes plus one tried route; a fourth row would mean the hidden UR row was
        // added again beside the new one.
        assertEquals(3, table(frame).getRowCount());
    }

    @Test
    public void reroutingTriesAndFilesANewRoute() throws Exception {
        JInternalFrame frame = alternateRoutes();
        rows(frame);
        // An empty route, not null, so the description area is typed empty and Try must refuse it.
        ReroutePreparationPanel preparation = prepare(frame, "");
        click(preparation, "Try");
        assertTrue(message().contains("Route description is mandatory"));
        type(preparation.getRouteDescriptionPanel().getRouteDescriptionTextArea(), "REMBA UZ707 BUB");
        click(preparation, "Try");
        // Three rows once the tried route joins the two listed ones, and its delay column reads 0.
        waitFor(() -> table(frame).getRowCount() == 3, "the tried route");
        assertEquals("0", String.valueOf(table(frame).getValueAt(types(frame).indexOf("UR"), DELAY)));

        // prepare with null leaves the route description as the panel opened with it; Confirm
        // files the reroute and opens the booked-reroute window.
        click(applyFile(frame), "Confirm");
        BookedReroutePanel booked = window(BookedReroutePanel.class);
        assertTrue(booked.getRerouteReplyPanel().getMessageTextArea().getText().contains("refiled"));
        click(booked, "Close");

        // After the refiling, REGUL+ of EZY7HG is empty, which is also what column returns for a
        // null cell.
        assertEquals("", regulation());
    }

    @Test
    public void closingTheRerouteConfirmationFilesNothing() throws Exception {
        JInternalFrame frame = alternateRoutes();
        rows(frame);
        click(prepare(frame, "REMBA UZ707 BUB"), "Try");
        waitFor(() -> types(frame).contains("UR"), "the tried route");

        RerouteRequestConfirmationPanel confirmation = applyFile(frame);
        // Posted to the event thread as a window-closing event, the request a window's close
        // button sends, rather than a press on one of the panel's buttons.
        SwingUtilities.invokeLater(() -> confirmation.dispatchEvent(new WindowEvent(confirmation, WindowEvent.WINDOW_CLOSING)));
        waitFor(() -> !confirmation.isShowing(), "the confirmation closed");

        // Nothing was filed, so the flight still shows regulation NIK08.
        assertEquals("NIK08", regulation());
    }

    @Test
    public void flightManagementValidatesTheFlightPlanOfTheFlight() throws Exception {
        menu("ATFCM", "Flights", "Flight List");
        JInternalFrame list = frame("Flight List");
        FlightListQueryPanel query = first(list, FlightListQueryPanel.class, p -> true);
        // Queries the flight list by aerodrome EBBR with both time bounds set to 0000.
        choose(query.getWhereComboBox(), "Aerodrome");
        type(query.getIsComboBox(), "EBBR");
        type(query.getWefComboBox(), "0000");
        type(query.getUntComboBox(), "0000");
        click(list, "Send");
        rows(list);
        // Flight Management opens from the first row's popup, in a frame whose title carries the
        // callsign.
        popup(first(list, FlightListReplyPanel.class, p -> true).getFlightsTable(), 0, "Flight Management");
        JInternalFrame frame = frame("Flight Management - EZY7HG");
        JTextArea message = first(frame, JTextArea.class, t -> true);
        // The message area starts with the FPL of the world's flight: aircraft type, departure
        // aerodrome and time, the filed route and the destination line.
        assertEquals("(FPL-EZY7HG\n-A319\n-EBBR1010\n-N0420F240 NIK UN872 CMB\n-LFPO0045)", onEdt(message::getText));
        click(frame, "Validate");
        assertTrue(onEdt(() -> first(frame, JLabel.class, l -> l.getText().startsWith("Message accepted by IFPS")) != null));
        // Emptying the route line makes the next Validate list the missing field 15 as its first
        // error.
        type(message, "(FPL-EZY7HG\n-A319\n-EBBR1010\n-\n-LFPO0045)");
        click(frame, "Validate");
        assertEquals("Field 15 (speed, level and route) is missing.", onEdt(() -> first(frame, JList.class, l -> true).getModel().getElementAt(0)));
    }

    /**
     * Opens Alternate Routes and queries it for EZY7HG off EBBR at 1010, the world's flight. The
     * callsign editor is reached through getRoot of the field, cast to the combo box whose editor
     * takes the text. Callers wait for the reply themselves.
     */
    private static JInternalFrame alternateRoutes() throws Exception {
        menu("ATFCM", "Flights", "Alternate Routes");
        JInternalFrame frame = frame("Alternate Routes");
        FlightAlternateRoutesQueryPanel query = first(frame, FlightAlternateRoutesQueryPanel.class, p -> true);
        type((JTextComponent) ((JComboBox<?>) query.getArcidComboBox().getRoot()).getEditor().getEditorComponent(), "EZY7HG");
        type(query.getAdepComboBox(), "EBBR");
        type(query.getIobtComboBox(), "1010");
        click(frame, "Send");
        return frame;
    }

    /** The id of the route that Plot Route put on the map last. */
    private static String plotted() throws Exception {
        // The map model of the map application, got with null as the argument of getMapComponent.
        MapModel map = (MapModel) ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(null);
        // The layer of the last plot is named after the id one below what getUniqueId now returns,
        // so a return of 8 reads layer "Routes 7".
        String layer = "Routes " + (AtfcmApplicationControllerImpl.getInstance().getUniqueId() - 1);
        // Exactly one route must be in that layer before its id is read.
        waitFor(() -> map.getRoutes(layer).size() == 1, "the plotted route");
        return map.getRoutes(layer).get(0).routeId;
    }

    /** Opens Reroute Preparation on the selected route with Create New, sets the route (when given) and an originator. */
    private static ReroutePreparationPanel prepare(JInternalFrame frame, String route) throws Exception {
        click(frame, "Create New");
        ReroutePreparationPanel preparation = window(ReroutePreparationPanel.class);
        // null skips the typing and keeps the description the panel opened with; an empty string
        // is typed and so clears it.
        if (route != null) {
            type(preparation.getRouteDescriptionPanel().getRouteDescriptionTextArea(), route);
        }
        // The AFTN choice and the originator address are set on every call, whatever the route.
        click(preparation, "AFTN");
        type((JTextComponent) preparation.getRerouteOriginatorAddress().getAddressComboBox().getEditor().getEditorComponent(), "AAAAAAAA");
        return preparation;
    }

    /** Presses Apply/File on Reroute Preparation of the selected route and returns the confirmation it opens. */
    private static RerouteRequestConfirmationPanel applyFile(JInternalFrame frame) throws Exception {
        // Uses the route the panel opened with, since null types no description.
        click(prepare(frame, null), "Apply/File");
        return window(RerouteRequestConfirmationPanel.class);
    }

    /** The REGUL+ of EZY7HG in a new ARCID List. */
    private static String regulation() throws Exception {
        menu("ATFCM", "Flights", "ARCID List");
        JInternalFrame list = frame("ARCID List");
        // The query field is the first editable combo box of the list.
        type((JTextComponent) first(list, JComboBox.class, c -> c.isEditable()).getEditor().getEditorComponent(), "EZY7HG");
        click(list, "Send");
        // REGUL+ is then read from the first row of the first showing table that has rows.
        rows(list);
        return column(list, "REGUL+");
    }

    private static JTable table(JInternalFrame frame) {
        // Only a showing table counts, so hidden tables in the frame are passed over.
        return first(frame, JTable.class, t -> t.isShowing());
    }

    /** The route types of the table's rows. */
    private static List<String> types(JInternalFrame frame) {
        List<String> types = new ArrayList<String>();
        // Each row's TYPE cell goes through String.valueOf, so a null cell reads "null"; the table
        // is looked up again for every cell.
        for (int row = 0; row < table(frame).getRowCount(); row++) {
            types.add(String.valueOf(table(frame).getValueAt(row, TYPE)));
        }
        return types;
    }

    /** The text of the first row in the column of that header. */
    private static String column(JInternalFrame frame, String header) throws Exception {
        // Runs on the event thread and picks the first showing table that has rows.
        return onEdt(() -> {
            JTable table = first(frame, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
            for (int column = 0; column < table.getColumnCount(); column++) {
                // The header text must match exactly; at the first match, row 0 of that column is
                // returned, with null given as an empty string.
                if (header.equals(table.getColumnName(column))) {
                    Object value = table.getValueAt(0, column);
                    return value == null ? "" : value.toString();
                }
            }
            // A missing header fails the test with the header's name.
            throw new AssertionError("no column " + header);
        });
    }
}
