/*
 * Opens each ATM message window from the ATFCM menu and checks its query and reply. The fixed
 * world has two arrival volumes, two FMP sets, three regulations, three AIMs and two ANM lines.
 * Setup empties the available and selected FMP lists, so the ADP List window starts with nothing
 * chosen and asks for an FMP. Several windows are first sent with bad or empty input to check the
 * message shown, and are then sent again with valid input.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.text.JTextComponent;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adpcurrent.AdpCurrentQueryPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adphistory.AdpHistoryQueryPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adphistory.AdpHistoryReplyPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.adplist.AdpListReplyPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.aim.AimDetailHeaderPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.aim.AimReplyPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.anm.AnmQueryPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.anm.ListPanel;
import selveria.cfmu.chmi.view.atfcm.atmmessage.releasenotifier.ReleaseNotifierPanel;
import selveria.cfmu.chmi.view.atfcm.regulation.common.FmpSelectPanel;

/** The ATM message windows, started from the menu as a user starts them. */
public class AtmMessageJobsTest {
    /**
     * AIM2's times lie days in the past, and AIM3's last time lies five days ahead with the text
     * Not yet released. Only AIM1, whose aimtext is checked later, is expected in today's list.
     * EBAWA30 falls tomorrow, while EBBRA06 and LFPGA07 fall today. The two anm lines give the two
     * releases the ANM window retrieves.
     */
    private static final String WORLD = "aerodrome EBBR LFPG\n"
            + "tv EBBRARR ad EBBR A\n"
            + "tv LFPGARR ad LFPG A\n"
            + "tvset FMPEB EBBRARR\n"
            + "tvset FMPLF LFPGARR\n"
            + "regulation EBBRA06 EBBRARR D/0600 D/1200 20\n"
            + "regulation LFPGA07 LFPGARR D/0700 D/1100 30\n"
            + "regulation EBAWA30 EBBRARR D+1/0600 D+1/1200 20\n"
            + "aim AIM1 D/0000 D+1/0000 D/0000 Brussels runway works\n"
            + "aimtext AIM1 Runway 25L closed.\n"
            + "aim AIM2 D-3/0000 D-2/0000 D-3/0000 Past works\n"
            + "aim AIM3 D/0000 D+1/0000 D+5/0000 Not yet released\n"
            + "anm D/0000 D-1/1800\n"
            + "anm D/0000 D/0000\n";

    @Before
    public void startProgram() throws Exception {
        start(WORLD);
        // Empty id arrays leave each test with no FMP available or selected.
        PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_AVAILABLE_FMP_ID, new String[0]);
        PreferenceService.setValue(AtfcmPreferences.ATFM_QUERY_SELECTED_FMP_ID, new String[0]);
    }

    @Test
    public void releaseNotifierShowsTheStampsAndOpensTheAimList() throws Exception {
        menu("ATFCM", "ATM Messages", "Release Notifier");
        JInternalFrame frame = frame("Release Notifier");
        ReleaseNotifierPanel panel = first(frame, ReleaseNotifierPanel.class, p -> true);
        // Waits for the AIM stamp; the current ANM stamp must be filled too, while the next ANM
        // stamp is expected blank in this world.
        waitFor(() -> panel.getAimTextField().getText().length() > 0, "the AIM stamp");
        assertTrue(panel.getAnmCurrentTextField().getText().length() > 0);
        assertEquals("", panel.getAnmNextTextField().getText().trim());
        onEdt(() -> {
            panel.getLaunchAimButton().doClick();
            return null;
        });
        // The notifier's AIM button opens the AIM List already holding the day's single AIM.
        assertEquals(1, rows(first(frame("AIM List"), AimReplyPanel.class, p -> true)).size());
        onEdt(() -> {
            panel.getLaunchAnmCurrentButton().doClick();
            return null;
        });
        ListPanel anm = first(frame("ANM"), ListPanel.class, p -> true);
        // The current ANM window is expected to reach exactly two list entries.
        waitFor(() -> anm.getAnmList().getModel().getSize() == 2, "the current ANM");
    }

    @Test
    public void aimListShowsTheAimsOfTheDayAndTheirText() throws Exception {
        menu("ATFCM", "ATM Messages", "AIM List");
        JInternalFrame frame = frame("AIM List");
        click(frame, "Send");
        List<List<String>> rows = rows(frame);
        // Only AIM1 is expected for the day.
        assertEquals(1, rows.size());
        onEdt(() -> {
            // Selects the single row before View AIM, whose description must then show AIM1's
            // aimtext.
            first(frame, AimReplyPanel.class, p -> true).getAimListTable().setRowSelectionInterval(0, 0);
            return null;
        });
        click(frame, "View AIM");
        waitFor(() -> first(frame, AimReplyPanel.class, p -> true).getAimDescriptionTextArea().getText().contains("Runway 25L closed."), "the AIM text");
    }

    @Test
    public void anmListsTheRegulationsOfTheRelease() throws Exception {
        menu("ATFCM", "ATM Messages", "ANM");
        JInternalFrame frame = frame("ANM");
        AnmQueryPanel query = first(frame, AnmQueryPanel.class, p -> true);
        // 12-3x:00 is not a time, so Send must refuse with the invalid-time message.
        type((JTextComponent) query.getReleasedOnComboBox().getEditor().getEditorComponent(), "12-3x:00");
        click(frame, "Send");
        assertTrue(message().startsWith("Released On contains an invalid time."));
        click(frame, "Retrieve List");
        // Retrieve List fills the release combo with the two releases; the next Send uses the
        // selected one.
        waitFor(() -> query.getReleasedOnComboBox().getItemCount() == 2, "the releases");
        click(frame, "Send");
        ListPanel list = first(frame, ListPanel.class, p -> true);
        waitFor(() -> list.getAnmList().getModel().getSize() > 0, "the ANM");
        List<String> firsts = new ArrayList<String>();
        // Clicking the Regulation header twice must change which regulation comes first. Any first
        // entry without EBBRA06 is recorded as LFPGA07, and two distinct values mean the order
        // flipped.
        for (int click = 0; click < 2; click++) {
            click(frame, "Regulation");
            firsts.add(onEdt(() -> list.getAnmList().getModel().getElementAt(0)).contains("EBBRA06") ? "EBBRA06" : "LFPGA07");
        }
        assertEquals(2, new HashSet<String>(firsts).size());
    }

    @Test
    public void adpListShowsTheDailyPlanOfTheFmps() throws Exception {
        menu("ATFCM", "ATM Messages", "ADP List");
        JInternalFrame frame = frame("ADP List");
        // With no FMP selected, the window reports the missing choice as soon as it opens.
        assertEquals("Please check at least one FMP in the Selected list.", message());
        // Both FMP sets are chosen and the table must show them before All and Send are pressed.
        chooseFmps("FMPEB", "FMPLF");
        waitFor(() -> first(frame, FmpSelectPanel.class, p -> true).getFmpTable().getRowCount() > 0, "the chosen FMP");
        click(frame, "All");
        click(frame, "Send");
        List<List<String>> rows = rows(first(frame, AdpListReplyPanel.class, p -> true));
        // Two rows are expected, with LFPGA07 second.
        assertEquals(2, rows.size());
        assertEquals("LFPGA07", rows.get(1).get(0));
    }

    @Test
    public void adpCurrentShowsTheEntryOfTheRegulation() throws Exception {
        menu("ATFCM", "ATM Messages", "ADP Current");
        JInternalFrame frame = frame("ADP Current");
        // Send with no regulation id is refused first.
        click(frame, "Send");
        assertEquals("Please select one regulation id.", message());
        type(first(frame, AdpCurrentQueryPanel.class, p -> true).getRegulationIdComboBox(), "EBBRA06");
        click(frame, "Send");
        List<List<String>> rows = rows(frame);
        // The second cell must show the 20 given for EBBRA06 in the world text.
        assertEquals("20", rows.get(0).get(1));
    }

    @Test
    public void adpHistoryShowsTheDescriptionsOfTheRegulation() throws Exception {
        menu("ATFCM", "ATM Messages", "ADP History");
        JInternalFrame frame = frame("ADP History");
        type(first(frame, AdpHistoryQueryPanel.class, p -> true).getRegulationIdComboBox(), "LFPGA07");
        click(frame, "Send");
        JList<String> list = first(frame, AdpHistoryReplyPanel.class, p -> true).getRegulationDescriptionList();
        waitFor(() -> list.getModel().getSize() > 0, "the history");
        // The first history entry must be marked NEW, and no entry may contain the text null.
        assertTrue(list.getModel().getElementAt(0).contains("NEW"));
        for (int i = 0; i < list.getModel().getSize(); i++) {
            assertFalse(list.getModel().getElementAt(i), list.getModel().getElementAt(i).contains("null"));
        }
    }
}
