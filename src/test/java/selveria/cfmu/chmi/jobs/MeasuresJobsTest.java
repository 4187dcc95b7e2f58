/*
 * Drives the ATFCM measures windows through the menu, as a user would, against a small world of
 * two arrival volumes, their FMPs, three regulations, one rerouting and one delayed flight. Each
 * test opens a window by its menu path and finds its frame by title. It checks the warning shown
 * for a missing query element, fills the query panel, presses Send and reads the reply table or
 * list. Component calls are run on the event thread through onEdt, and waitFor holds the test
 * until a reply that loads later is shown.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.model.atfcm.monitor.AbstractMonitor.MonitorType;
import selveria.cfmu.chmi.model.atfcm.monitor.statusmonitor.Monitor;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.monitor.statusmonitor.QueryPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.casaregulation.CasaRegulationReplyPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription.RegulationDescriptionQueryPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.regulationdescription.RegulationDescriptionReplyPanel;
import selveria.cfmu.cua.domain.atfcm.DelayState;
import selveria.cfmu.standin.map.MapModel;

/** The measures windows, started from the menu as a user starts them. */
public class MeasuresJobsTest {
    /**
     * Two aerodromes, each with an arrival volume in its own FMP set. EBBRA06 and LFPGA07 are
     * active, EBBRA14 is marked cancelled, and RR1 reroutes EBBRARR. AAA1 carries a 20-minute
     * delay from EBBRA06, which the monitor test expects to see as an L delay state.
     */
    private static final String WORLD = "aerodrome EBBR LFPG\n"
            + "tv EBBRARR ad EBBR A\n"
            + "tv LFPGARR ad LFPG A\n"
            + "tvset FMPEB EBBRARR\n"
            + "tvset FMPLF LFPGARR\n"
            + "regulation EBBRA06 EBBRARR D/0600 D/1200 20\n"
            + "regulation LFPGA07 LFPGARR D/0700 D/1100 30\n"
            + "regulation EBBRA14 EBBRARR D/1400 D/1600 20 cancelled\n"
            + "rerouting RR1 EBBRARR D/0600 D/1200 MANDATORY LFPG EBBR 1\n"
            + "flight AAA1 LFPG EBBR D/0800 taxi=10 delay=20 regs=EBBRA06 profile=LFPG/0/0,EBBR/50/0\n";

    @Before
    public void startProgram() throws Exception {
        start(WORLD);
        // Empty available and selected FMP lists mean no FMP is chosen when a window opens. The
        // CASA and Reroutings tests rely on this to get the "check at least one FMP" warning
        // first.
        PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID, new String[0]);
        PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID, new String[0]);
        PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_CASMO_SELECTED_ONLY, Boolean.FALSE);
    }

    @Test
    public void casaRegulationsListsTheRegulationsOfTheFmps() throws Exception {
        menu("ATFCM", "Measures", "CASA Regulations");
        JInternalFrame frame = frame("CASA Regulations");
        assertEquals("Please check at least one FMP in the Selected list.", message());
        chooseFmps("FMPEB");
        // The test only goes on once FMPEB has reached the FMP table, because clicking All before
        // that would tick nothing.
        waitFor(() -> first(frame, FmpSelectPanel.class, p -> true).getFmpTable().getRowCount() == 1, "the chosen FMP");
        click(frame, "All");
        // Active Only is expected to leave out the cancelled EBBRA14, so only EBBRA06 of FMPEB's
        // two regulations is listed.
        click(frame, "Active Only");
        click(frame, "Send");
        List<List<String>> rows = rows(first(frame, CasaRegulationReplyPanel.class, p -> true));
        assertEquals(1, rows.size());
        assertEquals("EBBRA06", rows.get(0).get(0));
        // Opening Regulation Description from the reply row should fill that window with the one
        // description row of EBBRA06.
        popup(first(frame, CasaRegulationReplyPanel.class, p -> true).getRegulationsTable(), 0, "Regulation Description");
        assertEquals(1, rows(frame("Regulation Description")).size());
    }

    /** Selects the first row of the table, right-clicks it and chooses the item of the popup menu. */
    @Test
    public void regulationDescriptionShowsTheSubPeriods() throws Exception {
        menu("ATFCM", "Measures", "Regulation Description");
        JInternalFrame frame = frame("Regulation Description");
        RegulationDescriptionQueryPanel query = first(frame, RegulationDescriptionQueryPanel.class, p -> true);
        // Sending before any id is typed should only raise the warning, with no query made.
        click(frame, "Send");
        assertEquals("Please select one regulation id.", message());
        type(query.getRegulationIdComboBox(), "EBBRA06");
        click(frame, "Send");
        List<List<String>> rows = rows(frame);
        assertEquals(1, rows.size());
        // The second column holds the 20 given for EBBRA06 in the world line.
        assertEquals("20", rows.get(0).get(1));
        // The date is read before moving, so the next step can be checked as exactly one day
        // later: 24 × 3600 × 1000 = 86400000 ms.
        long day = onEdt(() -> query.getDateSelector().getDate().getTime());
        action(frame, "Next");
        waitFor(() -> query.getDateSelector().getDate().getTime() == day + 86400000L, "the next day");
        // On the following day EBBRA06 has no period, so no visible table may keep any rows.
        waitFor(() -> first(frame, JTable.class, t -> t.isShowing() && t.getRowCount() > 0) == null, "no regulation on the next day");
        action(frame, "Previous");
        // Going back a day brings the description with its 20 back again.
        assertEquals("20", rows(frame).get(0).get(1));
    }

    @Test
    public void regulationDescriptionOffersNoActionsForADayWithoutTheRegulation() throws Exception {
        menu("ATFCM", "Measures", "Regulation Description");
        JInternalFrame frame = frame("Regulation Description");
        RegulationDescriptionQueryPanel query = first(frame, RegulationDescriptionQueryPanel.class, p -> true);
        type(query.getRegulationIdComboBox(), "EBBRA06");
        // The east-pointing arrow of the date selector moves the query date one day on before the
        // first Send. The reply is then empty from the start instead of emptied later.
        BasicArrowButton next = first(query.getDateSelector().getRoot(), BasicArrowButton.class,
                b -> b.getDirection() == SwingConstants.EAST);
        onEdt(() -> {
            next.doClick();
            return null;
        });
        click(frame, "Send");
        // The title naming EBBRA06 marks that the reply has arrived; the half-second sleep gives
        // the reply panel time to settle its actions before they are read.
        waitFor(() -> frame.getTitle().contains("EBBRA06"), "the empty reply");
        Thread.sleep(500);
        List<String> enabled = onEdt(() -> {
            List<String> names = new ArrayList<String>();
            ActionMap actions = first(frame, RegulationDescriptionReplyPanel.class, p -> true).getActionMap();
            // Each key of the reply panel's ActionMap is checked, and the names of the enabled
            // actions are collected. An empty list means no action is offered for the empty day.
            for (Object key : actions.allKeys()) {
                if (actions.get(key).isEnabled()) {
                    names.add(String.valueOf(actions.get(key).getValue(Action.NAME)));
                }
            }
            return names;
        });
        assertEquals("[]", enabled.toString());
    }

    @Test
    public void reroutingsListsTheReroutingsOfTheFmps() throws Exception {
        menu("ATFCM", "Measures", "Reroutings");
        JInternalFrame frame = frame("Reroutings");
        // reuses the CASA Regulations panels
        assertEquals("Please check at least one FMP in the Selected list.", message());
        chooseFmps("FMPEB");
        waitFor(() -> first(frame, FmpSelectPanel.class, p -> true).getFmpTable().getRowCount() == 1, "the chosen FMP");
        click(frame, "All");
        click(frame, "Send");
        List<List<String>> rows = rows(first(frame, CasaRegulationReplyPanel.class, p -> true));
        assertEquals(1, rows.size());
        assertEquals("RR1", rows.get(0).get(0));
    }

    @Test
    public void atfcmMonitorShowsTheRegulatedVolumesByDelay() throws Exception {
        menu("ATFCM", "Measures", "ATFCM Monitor");
        JInternalFrame frame = frame("ATFCM Monitor");
        QueryPanel query = first(frame, QueryPanel.class, p -> true);
        type(query.getWefComboBox(), "0600");
        type(query.getUntComboBox(), "1200");
        click(frame, "Send");
        // The monitor list fills in after the reply, so the test waits for a non-empty JList
        // before reading its model.
        waitFor(() -> first(frame, JList.class, l -> l.getModel().getSize() > 0) != null, "the monitors");
        List<String> regulations = new ArrayList<String>();
        onEdt(() -> {
            ListModel<?> model = first(frame, JList.class, l -> l.getModel().getSize() > 0).getModel();
            for (int i = 0; i < model.getSize(); i++) {
                Monitor monitor = (Monitor) model.getElementAt(i);
                // Only regulation monitors are kept. Each is recorded as its id plus whether its
                // delay states include L, which gives "EBBRA06 true" from AAA1's delay and
                // "LFPGA07 false" with no delayed flight.
                if (monitor.getType() == MonitorType.REGULATION) {
                    regulations.add(monitor.getRegulationId() + " " + monitor.getDelayStates().contains(DelayState.L));
                }
            }
            return null;
        });
        assertEquals(Arrays.asList("EBBRA06 true", "LFPGA07 false"), regulations);
        click(frame, "Plot horizontal");
        // The map component is fetched from the controller's map application. One plotted monitor
        // on it shows that Plot horizontal reached the map.
        MapModel map = (MapModel) ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication().getMapComponent(null);
        waitFor(() -> map.getMonitors().size() == 1, "the plot on the map");
    }
}
