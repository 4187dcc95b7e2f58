/*
 * Starts the program with a world of one aerodrome and checks the menus of the main window's menu
 * bar. The second test walks the first five groups of the ATFCM menu, opening every entry but
 * Monitor and waiting for a new internal frame or a showing dialog, then calls start again before
 * the next entry. Failures are gathered so that one run reports every entry that opened nothing.
 * items walks a menu path, and call runs each Swing read on the event thread through onEdt.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.TowerIdentifier;

/** The start of the module (job 54): its menus, and every menu entry opening its window. */
public class StartJobsTest {

    @Before
    public void startProgram() throws Exception {
        // Runs before each test; the second test also calls start itself between entries.
        start("aerodrome EBBR\n");
    }

    @Test
    public void mainWindowShowsTheAtfcmMenus() throws Exception {
        // Texts of the top-level menus, read on the event thread.
        List<String> menus = onEdt(() -> {
            List<String> names = new ArrayList<String>();
            JMenuBar bar = DesktopManager.getInstance().getDesktopFrame().getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++) {
                names.add(bar.getMenu(i).getText());
            }
            return names;
        });
        assertTrue(DesktopManager.getInstance().getDesktopFrame().isShowing());
        assertEquals("atfcmuser", selveria.cfmu.chmi.ChmiAccess.getProfile().getUserName());
        // containsAll, so other menus and their order do not matter here; the failure message
        // lists the menus found.
        assertTrue(menus.toString(), menus.containsAll(List.of("ATFCM", "Archive", "Predict")));
        // The first five ATFCM entries, in this order, are the groups the second test walks.
        assertEquals(List.of("Traffic", "Flights", "Measures", "ATM Messages", "Environment"), items("ATFCM").subList(0, 5));
    }

    @Test
    public void everyMenuEntryOpensItsWindow() throws Exception {
        List<String> failed = new ArrayList<String>();
        onEdt(() -> {
            // A tower identifier of EBBR is set before the entries are opened, and cleared at the
            // end so no later test starts with it.
            PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER, new TowerIdentifier(1, "EBBR"));
            return null;
        });
        for (String group : items("ATFCM").subList(0, 5)) {
            for (String entry : items("ATFCM", group)) {
                // Monitor is passed over and never opened.
                if (entry.equals("Monitor")) {
                    continue;
                }
                // The count of showing internal frames before the entry, so any new frame counts
                // as its window.
                int before = windows();
                menu("ATFCM", group, entry);
                try {
                    // A timeout in waitFor throws AssertionError; catching it keeps the loop going
                    // and records the message, which names the group and entry.
                    waitFor(() -> windows() > before || dialogs() > 0, "the window of " + group + " > " + entry);
                } catch (AssertionError e) {
                    failed.add(e.getMessage());
                }
                // start again, as before each test, so frames and dialogs opened by this entry are
                // not counted for the next one.
                start("aerodrome EBBR\n");
            }
        }
        onEdt(() -> {
            PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER, null);
            return null;
        });
        // Compared with the empty list, so a failure prints every collected message at once.
        assertEquals(List.of(), failed);
    }

    private static long dialogs() {
        // Counts showing JDialogs among all AWT windows of the process, not only those of the
        // desktop frame.
        return java.util.Arrays.stream(java.awt.Window.getWindows()).filter(w -> w instanceof javax.swing.JDialog && w.isShowing()).count();
    }

    private static int windows() {
        // Showing internal frames anywhere inside the desktop frame, counted on the event thread.
        return call(() -> all(DesktopManager.getInstance().getDesktopFrame(), JInternalFrame.class, JInternalFrame::isShowing).size());
    }

    /**
     * Returns the texts of the menu at the end of the path: path[0] is matched among the menu
     * bar's menus, each later element among the items of the menu found so far. The loops do not
     * stop at a match, so with two equal texts the last one wins. Null items, which JMenu.getItem
     * gives for separators, are skipped.
     */
    private static List<String> items(String... path) {
        return call(() -> {
            JMenuBar bar = DesktopManager.getInstance().getDesktopFrame().getJMenuBar();
            JMenuItem item = null;
            for (int i = 0; i < bar.getMenuCount(); i++) {
                if (bar.getMenu(i).getText().equals(path[0])) {
                    item = bar.getMenu(i);
                }
            }
            for (int p = 1; p < path.length; p++) {
                // Every element of the path must name a JMenu, as the item found is cast to JMenu
                // both here and when its entries are listed.
                JMenu menu = (JMenu) item;
                for (int i = 0; i < menu.getItemCount(); i++) {
                    if (menu.getItem(i) != null && path[p].equals(menu.getItem(i).getText())) {
                        item = menu.getItem(i);
                    }
                }
            }
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < ((JMenu) item).getItemCount(); i++) {
                if (((JMenu) item).getItem(i) != null) {
                    names.add(((JMenu) item).getItem(i).getText());
                }
            }
            return names;
        });
    }

    /**
     * Wraps the checked exceptions of onEdt in IllegalStateException, so the helpers above can be
     * used inside lambdas without a throws clause.
     */
    private static <T> T call(java.util.concurrent.Callable<T> call) {
        try {
            return onEdt(call);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
