/*
 * Sends each CASA message from the popup menu of a flight in a Flight List for tomorrow, then
 * checks the flight's new state. open builds a fresh EBBR aerodrome list, finds the flight's row
 * and starts the dialog. send clicks Send, requires a success reply and disposes the dialog.
 * flight then opens a traffic-demand list and reads the flight's data from the table model.
 * flightList first closes every showing Flight List, so a lookup cannot land in an older window.
 * Times are compared as HH:MM text that hhmm builds from milliseconds.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.FlightListTableModel;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.chmi.view.atfcm.message.CasaReplyPanel;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressPanel;
import selveria.cfmu.chmi.view.atfcm.message.fcm.FlightConfirmationQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.rea.ReadyToDepartQueryPanel;
import selveria.cfmu.chmi.view.atfcm.message.swapslot.SwapSlotQueryPanel;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.SuspensionStatus;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;

/** The CASA messages, sent from a flight selected in a Flight List of tomorrow's Brussels departures. */
public class CasaJobsTest {
    /**
     * All flights leave tomorrow with a ten-minute taxi. AAA1 to AAA4 are held by LFPGA with
     * delays of 20 to 40 minutes. Departure plus taxi plus delay gives AAA1 08:30, AAA2 08:45 and
     * AAA4 09:05. AAA3 carries rfi=Y, AAA4 has a proposal at 08:35 and AAA5 a rerouting.
     */
    private static final String WORLD = "aerodrome EBBR LFPG\n"
            + "tv LFPGARR ad LFPG A\n"
            + "regulation LFPGA LFPGARR D+1/0600 D+1/1200 6\n"
            + "flight AAA1 EBBR LFPG D+1/0800 taxi=10 delay=20 regs=LFPGA\n"
            + "flight AAA2 EBBR LFPG D+1/0805 taxi=10 delay=30 regs=LFPGA\n"
            + "flight AAA3 EBBR LFPG D+1/0810 taxi=10 delay=40 regs=LFPGA rfi=Y\n"
            + "flight AAA4 EBBR LFPG D+1/0815 taxi=10 delay=40 regs=LFPGA sip=D+1/0835\n"
            + "flight AAA5 EBBR LFPG D+1/0900 taxi=10 rrte=EBBR,LFPG,2\n";

    @Before
    public void startProgram() throws Exception {
        start(WORLD);
    }

    /** Leaves the Flight List's remembered date and traffic type as a new user has them, for the tests that follow. */
    @AfterClass
    public static void forgetLastFlightList() throws Exception {
        onEdt(() -> {
            PreferenceService.setValue(AtfcmPreferences.ATFM_LAST_SELECTED_DATE_INDEX, null);
            PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_LAST_USED_TRAFFIC_TYPE, null);
            return null;
        });
    }

    @Test
    public void readyToDepartChecksTheMinLineUpAndMakesTheFlightReady() throws Exception {
        JDialog dialog = open("AAA1", "Ready To Depart", "Ready To Depart");
        ReadyToDepartQueryPanel panel = first(dialog, ReadyToDepartQueryPanel.class, p -> true);
        // 999 is refused as a MinLineUp; 5 is then accepted and the flight becomes ready to
        // depart.
        type(panel.getMinLineUpTextField(), "999");
        click(dialog, "Send");
        assertTrue(message().startsWith("Invalid MinLineUp value."));
        type(panel.getMinLineUpTextField(), "5");
        send(dialog);
        assertEquals(StatusYesNo.Y, flight("AAA1").getReadyStatus().getReadyToDepart());
    }

    @Test
    public void everyDialogChecksTheOriginatorAddress() throws Exception {
        JDialog dialog = open("AAA2", "Request For Direct Improvement", "Request For");
        OriginatorAddressPanel originator = first(dialog, OriginatorAddressPanel.class, p -> true);
        // Selects AFTN by clicking the radio button's own text, then types EBBR1, which must be
        // rejected. The expected text keeps the message's double space.
        click(originator, originator.getAftnRadioButton().getText());
        type((JTextComponent) originator.getAddressComboBox().getEditor().getEditorComponent(), "EBBR1");
        click(dialog, "Send");
        String text = message();
        assertTrue(text, text.contains("Please enter a valid  AFTN reference"));
    }

    @Test
    public void requestForDirectImprovementMakesTheFlightImprovable() throws Exception {
        send(open("AAA2", "Request For Direct Improvement", "Request For"));
        assertEquals(StatusYesNo.Y, flight("AAA2").getReadyStatus().getReadyForImprovement());
    }

    @Test
    public void sipWantedGivesTheFlightASlotProposal() throws Exception {
        send(open("AAA3", "SIP Wanted Message", "SIP Wanted"));
        // AAA3 departs at 08:10 with ten minutes' taxi, so the proposed CTOT of 08:20 equals
        // departure plus taxi, without its 40-minute delay.
        assertEquals("08:20", hhmm(flight("AAA3").getSip().getProposedCtot()));
    }

    @Test
    public void slotProposalAcceptMovesTheSlot() throws Exception {
        send(open("AAA4", "Slot Proposal Accept", "Slot Proposal Accept"));
        FieldDataSet flight = flight("AAA4");
        // The 08:35 proposal becomes AAA4's CTOT, and the proposal itself is cleared.
        assertEquals("08:35", hhmm(flight.getCtot()));
        assertNull(flight.getSip());
    }

    @Test
    public void slotProposalRejectKeepsTheSlot() throws Exception {
        send(open("AAA4", "Slot Proposal Reject", "Slot Proposal Reject"));
        FieldDataSet flight = flight("AAA4");
        // Rejecting keeps the regulated CTOT: departure 08:15 + 10 taxi + 40 delay = 09:05. The
        // proposal is still removed.
        assertEquals("09:05", hhmm(flight.getCtot()));
        assertNull(flight.getSip());
    }

    @Test
    public void slotMissedSuspendsTheFlight() throws Exception {
        send(open("AAA1", "Slot Missed Message", "Slot Missed"));
        // A missed slot leaves AAA1 with suspension status SM.
        assertEquals(SuspensionStatus.SM, flight("AAA1").getSuspensionStatus());
    }

    @Test
    public void reroutingRejectDropsTheProposal() throws Exception {
        send(open("AAA5", "Rerouting Reject", "Rerouting Reject"));
        assertNull(flight("AAA5").getReroutingReference());
    }

    @Test
    public void flightConfirmationNeedsRvrOrARegulationAndConfirmsIt() throws Exception {
        JDialog dialog = open("AAA1", "Flight Confirmation Message", "Flight Confirmation");
        FlightConfirmationQueryPanel panel = first(dialog, FlightConfirmationQueryPanel.class, p -> true);
        JTable regulations = panel.getRegulationListTable();
        // Waits for the regulation table to hold its single row, which must name LFPGA in the
        // second column.
        waitFor(() -> regulations.getRowCount() == 1, "the flight's regulations");
        assertEquals("LFPGA", regulations.getValueAt(0, 1));
        click(dialog, "Send");
        // With no regulation ticked and no RVR, the FCM is refused.
        assertTrue(message().startsWith("The confirmation message (FCM) cannot be issued."));
        onEdt(() -> {
            // Ticking the first column picks LFPGA for confirmation.
            regulations.setValueAt(Boolean.TRUE, 0, 0);
            return null;
        });
        send(dialog);
        JDialog again = open("AAA1", "Flight Confirmation Message", "Flight Confirmation");
        JTable confirmed = first(again, FlightConfirmationQueryPanel.class, p -> true).getRegulationListTable();
        // A fixed pause lets the reopened dialog load, because an empty table cannot be waited for
        // the way a filled one can.
        Thread.sleep(1000);
        assertEquals("no regulation left to confirm", 0, (int) onEdt(confirmed::getRowCount));
    }

    @Test
    public void swapWithAFreeSlotMovesTheFlight() throws Exception {
        JDialog dialog = open("AAA1", "Swap 1 with a free Slot", "Swap 1");
        SwapSlotQueryPanel panel = first(dialog, SwapSlotQueryPanel.class, p -> true);
        click(dialog, "Send");
        // Send without a new CTOT or CTO is refused.
        assertTrue(message().startsWith("Please enter either New CTOT or New CTO"));
        // AAA1's CTOT moves from 08:30 to the typed free slot at 08:15, and both the reply and the
        // list must show it.
        type((JTextComponent) panel.getSwapFlightPanel().getNewCtotComboBox().getEditor().getEditorComponent(), "0815");
        click(dialog, "Send");
        assertTrue(reply(dialog).contains("New CTOT for flight AAA1 is 08:15"));
        assertEquals("08:15", hhmm(flight("AAA1").getCtot()));
        JDialog busy = open("AAA1", "Swap 1 with a free Slot", "Swap 1");
        type((JTextComponent) first(busy, SwapSlotQueryPanel.class, p -> true).getSwapFlightPanel().getNewCtotComboBox().getEditor().getEditorComponent(), "0840");
        click(busy, "Send");
        // A second swap to 08:40 must be refused as not free.
        assertTrue(message().contains("The slot at 08:40 is not free."));
    }

    @Test
    public void swapWithAFreeSlotSendsOnceTheRejectedMinLineUpIsCleared() throws Exception {
        JDialog dialog = open("AAA1", "Swap 1 with a free Slot", "Swap 1");
        SwapSlotQueryPanel panel = first(dialog, SwapSlotQueryPanel.class, p -> true);
        type((JTextComponent) panel.getSwapFlightPanel().getNewCtotComboBox().getEditor().getEditorComponent(), "0815");
        type(panel.getSwapFlightPanel().getMinLineUpTextField(), "999");
        click(dialog, "Send");
        assertTrue(message().startsWith("Invalid MinLineUp value."));
        // Clearing the rejected MinLineUp lets the same swap through, so an empty value is
        // accepted.
        type(panel.getSwapFlightPanel().getMinLineUpTextField(), "");
        click(dialog, "Send");
        assertTrue(reply(dialog).contains("New CTOT for flight AAA1 is 08:15"));
    }

    @Test
    public void swapTwoSlotsExchangesTheirCtots() throws Exception {
        // Listing by regulation LFPGA shows both flights. AAA1 (08:30) and AAA2 (08:45) must end
        // with each other's CTOT.
        JTable table = flightList("Regulation", "LFPGA", TrafficKind.TL);
        // The first popup marks AAA1, and the second flight's popup then offers a swap with it.
        popup(table, row(table, "AAA1"), "Swap 2 Slots (new/reset)");
        popup(table, row(table, "AAA2"), "Swap Slot with AAA1");
        send(dialog("Swap Slot with"));
        assertEquals("08:45", hhmm(flight("AAA1").getCtot()));
        assertEquals("08:30", hhmm(flight("AAA2").getCtot()));
    }

    /** Opens a Flight List of tomorrow's departures from EBBR and starts the message from the flight's popup. */
    private static JDialog open(String arcid, String item, String title) throws Exception {
        JTable table = flightList("Aerodrome", "EBBR", TrafficKind.TL);
        popup(table, row(table, arcid), item);
        // The title is a separate argument because it can differ from the menu item, as Request
        // For does for Request For Direct Improvement.
        return dialog(title);
    }

    /** Sends the dialog's message and waits for the reply text. */
    private static void send(JDialog dialog) throws Exception {
        click(dialog, "Send");
        String reply = reply(dialog);
        // Two reply forms count as success: one for plain messages and one for swap requests.
        assertTrue(reply, reply.startsWith("Message successfully transmitted on")
                || reply.startsWith("Swap request processed on"));
        onEdt(() -> {
            // Disposing the dialog leaves nothing open for the next lookup.
            dialog.dispose();
            return null;
        });
    }

    private static String reply(JDialog dialog) throws Exception {
        CasaReplyPanel panel = first(dialog, CasaReplyPanel.class, p -> true);
        // Waits until the status text is not empty, then reads it on the event thread.
        waitFor(() -> panel.getMessageStatusTextArea().getText().length() > 0, "the reply");
        return onEdt(() -> panel.getMessageStatusTextArea().getText());
    }

    /** The flight as a new Flight List of the traffic demand (suspended flights included) shows it. */
    private static FieldDataSet flight(String arcid) throws Exception {
        JTable table = flightList("Aerodrome", "EBBR", TrafficKind.TD);
        // row returns a view index; getObjectAtVisibleRow maps that view row back to the flight's
        // data.
        return onEdt(() -> ((FlightListTableModel) table.getModel()).getObjectAtVisibleRow(row(table, arcid)).getData());
    }

    /** Opens a new Flight List (closing the open ones) for tomorrow at the location, sends it and returns its table. */
    private static JTable flightList(String where, String location, TrafficKind traffic) throws Exception {
        // Each showing frame whose title contains Flight List is closed and waited for in turn
        // before the new list opens.
        for (JInternalFrame open : onEdt(() -> all(selveria.cfmu.chmi.desktop.DesktopManager.getInstance().getDesktopFrame(),
                JInternalFrame.class, f -> f.isShowing() && f.getTitle() != null && f.getTitle().contains("Flight List")))) {
            SwingUtilities.invokeLater(open::doDefaultCloseAction);
            waitFor(() -> !open.isShowing(), "the old flight list closing");
        }
        menu("ATFCM", "Flights", "Flight List");
        JInternalFrame frame = frame("Flight List");
        FlightListQueryPanel query = first(frame, FlightListQueryPanel.class, p -> true);
        choose(query.getWhereComboBox(), where);
        choose(query.getTrafficTypeComboBox(), TrafficTypeHelper.forName(traffic));
        type(query.getIsComboBox(), location);
        type(query.getWefComboBox(), "0000");
        type(query.getUntComboBox(), "0000");
        // The east-pointing arrow of the date selector steps the date forward once, toward
        // tomorrow, where the world's flights lie.
        BasicArrowButton next = first(query.getDateSelector().getRoot(), BasicArrowButton.class,
                b -> b.getDirection() == SwingConstants.EAST);
        onEdt(() -> {
            next.doClick();
            return null;
        });
        click(frame, "Send");
        rows(frame);
        JTable table = first(frame, FlightListReplyPanel.class, p -> true).getFlightsTable();
        assertNotNull(table);
        return table;
    }

    private static String hhmm(TimeHHMM time) {
        // TimeHHMM holds milliseconds: hours = ms / 3,600,000 and minutes = ms / 60,000 mod 60.
        // For example, 30,900,000 ms gives 8 and 515 mod 60 = 35, printed as 08:35.
        return String.format("%02d:%02d", time.getTime() / 3600000, time.getTime() / 60000 % 60);
    }

    /**
     * Matches on the model's aircraft id rather than cell text and returns the view row. If no
     * flight matches, it throws AssertionError naming the missing ARCID.
     */
    private static int row(JTable table, String arcid) throws Exception {
        return onEdt(() -> {
            FlightListTableModel model = (FlightListTableModel) table.getModel();
            for (int row = 0; row < table.getRowCount(); row++) {
                if (model.getObjectAtVisibleRow(row).getData().getAircraftId().equals(arcid)) {
                    return row;
                }
            }
            throw new AssertionError("no flight " + arcid);
        });
    }
}
