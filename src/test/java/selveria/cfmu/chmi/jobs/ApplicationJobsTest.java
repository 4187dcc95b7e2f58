/*
 * Exercises desktop-wide jobs on two EBBR departures. One test changes a window preference through
 * the Preferences editor opened from a flight list. Others save and restore the workspace with a
 * flight list's query and bounds, and reopen a restored Release Notifier. The workspace tests
 * write the default workspace file through the Workspace menu and delete it at their end. The
 * preference test clears its value in a finally block, so a failed assertion still leaves it
 * unset.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;

/** The application-wide jobs of the desktop: preferences (55), workspace save and restore (56). */
public class ApplicationJobsTest {
    private static final String WORLD = "aerodrome EBBR LFPG EGLL\n"
            + "flight APP1 EBBR LFPG D/0800 taxi=10 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight APP2 EBBR EGLL D/0850 taxi=10 profile=EBBR/0/0,KOK/20/250,EGLL/55/0\n";

    @Before
    public void startProgram() throws Exception {
        start(WORLD);
    }

    /**
     * Collects the third cell (index 2) of every row, expected to be the ARCID, as a list string
     * such as [APP1, APP2].
     */
    private static String arcids(JInternalFrame frame) throws Exception {
        List<String> arcids = new ArrayList<String>();
        for (List<String> row : rows(frame)) {
            arcids.add(row.get(2));
        }
        return arcids.toString();
    }

    @Test
    public void windowPreferenceShortcutOpensTheEditorWhoseChangeIsStoredAndReachesTheWindow() throws Exception {
        JInternalFrame frame = flightListOfEbbr();
        rows(frame);
        action(frame, "Preferences...");
        JDialog editor = dialog("Preferences");
        JTable table = first(editor, JTable.class, t -> true);
        // Opening from the window's shortcut must preselect the show-flight-details row in the
        // editor.
        assertEquals("ATFCM show flight details", onEdt(() -> table.getValueAt(table.getSelectedRow(), 0)));
        try {
            // Each row is expanded as the loop reaches it, so child nodes are added and
            // getRowCount grows until Windows can be found and selected.
            onEdt(() -> {
                JTree tree = first(editor, JTree.class, t -> true);
                for (int row = 0; row < tree.getRowCount(); row++) {
                    tree.expandRow(row);
                    if ("Windows".equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                        tree.setSelectionRow(row);
                    }
                }
                for (int row = 0; row < table.getRowCount(); row++) {
                    if ("Use abbreviated title".equals(table.getValueAt(row, 0))) {
                        table.setRowSelectionInterval(row, row);
                        Rectangle cell = table.getCellRect(row, 1, true);
                        // Sends a click count of 2 on the value cell, at two pixels inside its
                        // corner, expecting the setting to switch.
                        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
                                cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1));
                    }
                }
                return null;
            });
            click(editor, "Close");
            // The change must reach the open window, whose title switches to the abbreviated FLT
            // LST form.
            waitFor(() -> frame.getTitle().contains("FLT LST"), "the abbreviated title");
            // Reading after a reload checks that the new value was stored, not only held by the
            // open editor.
            PreferenceService.reload();
            assertEquals(Boolean.TRUE, PreferenceService.getValue(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE));
        } finally {
            // Setting null here undoes the change even when an assertion above fails.
            PreferenceService.setValue(AtfcmPreferences.ATFM_USE_ABBREVIATED_TITLE, null);
        }
    }

    @Test
    public void savedWorkspaceReopensTheWindowsWithTheirQueryAndBounds() throws Exception {
        menu("Tools", "Simulations");
        frame("Simulations");
        JInternalFrame frame = flightListOfEbbr();
        assertEquals("[APP1, APP2]", arcids(frame));
        // Explicit bounds that the restored window must match exactly.
        Rectangle bounds = new Rectangle(30, 40, 900, 500);
        onEdt(() -> {
            frame.setBounds(bounds);
            return null;
        });
        menu("Workspace", "Save Workspace");
        File file = DesktopManager.getDefaultWorkspaceFile();
        // The saved file, read as UTF-8, must contain the flight list's query marker.
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("FLIGHT_LIST_QUERY"));
        // The close is queued with invokeLater, so the test waits until the window stops showing
        // before it restores.
        SwingUtilities.invokeLater(frame::doDefaultCloseAction);
        waitFor(() -> !frame.isShowing(), "the window closed");
        menu("Workspace", "Restore Workspace");
        JInternalFrame restored = frame("Flight List");
        // The restored list must show the same flights, which means its query came back with it.
        assertEquals("[APP1, APP2]", arcids(restored));
        assertEquals(bounds, onEdt(restored::getBounds));
        file.delete();
    }

    @Test
    public void restoredReleaseNotifierIsBroughtToFrontWhenOpenedAgain() throws Exception {
        menu("ATFCM", "ATM Messages", "Release Notifier");
        JInternalFrame notifier = frame("Release Notifier");
        menu("Workspace", "Save Workspace");
        SwingUtilities.invokeLater(notifier::doDefaultCloseAction);
        // Closing the notifier raises a message that is taken here before the window is expected
        // to go.
        message();
        waitFor(() -> !notifier.isShowing(), "the notifier closed");
        menu("Workspace", "Restore Workspace");
        frame("Release Notifier");
        // Choosing the menu item a second time must not add a window: exactly one showing frame
        // may carry that title.
        menu("ATFCM", "ATM Messages", "Release Notifier");
        assertEquals(1, onEdt(() -> all(DesktopManager.getInstance().getDesktopFrame(), JInternalFrame.class,
                f -> f.isShowing() && f.getTitle() != null && f.getTitle().contains("Release Notifier")).size()).intValue());
        // Deletes the saved workspace, so other tests do not restore it.
        DesktopManager.getDefaultWorkspaceFile().delete();
    }
}
