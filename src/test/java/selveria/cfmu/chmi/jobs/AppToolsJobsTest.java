/*
 * Drives a flight list of three EBBR departures through its window actions as a user would: print
 * preview and print, CSV export through the file chooser, and row filtering with header-click
 * sorting and column hiding. It also calls the application controller directly to open a flight
 * list and traffic counts for a traffic volume. Each test starts from the same WORLD text, and
 * flightList checks the three-row starting set before any action is used. The export and filter
 * tests write preferences and then set them back to their default values.
 */
package selveria.cfmu.chmi.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static selveria.cfmu.chmi.JobTestSupport.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.AtfcmApplicationController;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.PrintPreviewerPanel;
import selveria.cfmu.chmi.view.TableColumnFilterOperator;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

/** Print, export, filter and the caller API, used on a window as a user (or another application) uses them. */
public class AppToolsJobsTest {
    /**
     * Three flights leave EBBR at 08:00, 08:50 and 09:00 with a ten-minute taxi. The export
     * expects AAA1 at 08:10 and CCC3 at 09:10, each its departure plus the taxi. EBBRDEP is the
     * traffic volume the controller test opens.
     */
    private static final String WORLD = "aerodrome EBBR LFPG EGLL\n"
            + "tv EBBRDEP ad EBBR D\n"
            + "flight AAA1 EBBR LFPG D/0800 taxi=10 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight BBB2 EBBR EGLL D/0850 taxi=10 profile=EBBR/0/0,KOK/20/250,EGLL/55/0\n"
            + "flight CCC3 EBBR LFPG D/0900 taxi=10 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n";

    @Before
    public void startProgram() throws Exception {
        // Runs before every test, so each one starts from the same three flights.
        start(WORLD);
    }

    /**
     * Fails at once unless the EBBR list holds all three flights, so the order and filter checks
     * start from a known set.
     */
    private static JInternalFrame flightList() throws Exception {
        JInternalFrame frame = flightListOfEbbr();
        assertEquals(3, rows(frame).size());
        return frame;
    }

    @Test
    public void printPreviewShowsThePagesAndPrintReportsAMissingPrinter() throws Exception {
        JInternalFrame frame = flightList();
        action(frame, "Print Preview");
        JDialog preview = dialog("Print Preview");
        PrintPreviewerPanel panel = first(preview, PrintPreviewerPanel.class, p -> true);
        // Exactly one label with an ImageIcon is expected in the previewer for these three rows.
        assertEquals(1, all(panel, JLabel.class, l -> l.getIcon() instanceof ImageIcon).size());
        // With no print service available, Print must report an error instead of printing, and the
        // message must name the missing service.
        click(preview, "Print");
        String error = message();
        assertTrue(error, error.contains("No print service found"));
    }

    @Test
    public void exportWritesTheTableToTheChosenCsvFile() throws Exception {
        JInternalFrame frame = flightList();
        // A comma separator lets the exported lines be matched below as plain comma-separated
        // text.
        PreferenceService.setValue(CommonPreferences.ATFM_EXPORT_CHARACTER, ",");
        // createTempFile leaves an empty file, so the length check below only passes once the
        // export has written into it.
        File file = File.createTempFile("export", ".csv");
        file.deleteOnExit();
        action(frame, "Export");
        JFileChooser chooser = first(dialog("Export"), JFileChooser.class, c -> true);
        // Setting the file and approving the selection does what the user's pick and OK would do.
        onEdt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
        waitFor(() -> file.length() > 0, "the export");
        // The default separator is put back once the file has content, so later tests see it.
        PreferenceService.setValue(CommonPreferences.ATFM_EXPORT_CHARACTER, PreferenceService.getDefaultValue(CommonPreferences.ATFM_EXPORT_CHARACTER));
        List<String> lines = Files.readAllLines(file.toPath());
        // The first line holds IOBD and the WEF/UNT window, and the fifth line holds the column
        // names. The sixth to eighth lines hold one flight each in time order, making eight lines
        // in all.
        assertTrue(lines.get(0), lines.get(0).matches("IOBD: .*,WEF: 00:00,UNT: 00:00"));
        assertTrue(lines.get(4), lines.get(4).startsWith("TOT/TA,STA,ARCID,ATYP,ADEP,ADES,"));
        assertTrue(lines.get(5), lines.get(5).startsWith("08:10E,,AAA1,,EBBR,LFPG,"));
        assertTrue(lines.get(7), lines.get(7).startsWith("09:10E,,CCC3,,EBBR,LFPG,"));
        assertEquals(8, lines.size());
    }

    @Test
    public void filterHidesRowsHeaderClicksSortAndHiddenColumnsGo() throws Exception {
        JInternalFrame frame = flightList();
        action(frame, "Filter");
        JDialog filter = dialog("Filter Table");
        JTable expressions = first(filter, JTable.class, t -> true);
        // Sets the ARCID expression to NOT_EQUAL BBB2, so the saved filter keeps only AAA1 and
        // CCC3.
        onEdt(() -> {
            for (int row = 0; row < expressions.getRowCount(); row++) {
                if ("ARCID".equals(expressions.getValueAt(row, 0))) {
                    expressions.setValueAt(TableColumnFilterOperator.NOT_EQUAL, row, 1);
                    expressions.setValueAt("BBB2", row, 2);
                }
            }
            return null;
        });
        click(filter, "Save");
        // Takes the flight table that is on screen and already has rows, not some other table in
        // the frame.
        JTable flights = first(frame, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
        // The test expects two clicks on the ARCID header to leave the rows in descending ARCID
        // order.
        for (int click = 0; click < 2; click++) {
            onEdt(() -> {
                JTableHeader header = flights.getTableHeader();
                // The click point is two pixels right of the ARCID header cell's left edge and two
                // pixels down, so it lands inside that cell.
                int x = header.getHeaderRect(column(flights, "ARCID")).x + 2;
                header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, x, 2, 1, false, MouseEvent.BUTTON1));
                return null;
            });
        }
        // Reading ARCIDs in view order checks both the filter (BBB2 gone) and the sort (CCC3
        // before AAA1) in one assertion.
        assertEquals("[CCC3, AAA1]", onEdt(() -> {
            List<Object> arcids = new ArrayList<Object>();
            for (int row = 0; row < flights.getRowCount(); row++) {
                arcids.add(flights.getValueAt(row, column(flights, "ARCID")));
            }
            return arcids;
        }).toString());
        action(frame, "Show/Hide Columns");
        JDialog columns = dialog("Show / Hide Columns");
        JTable shown = first(columns, JTable.class, t -> "AvailableColumns".equals(t.getName()));
        // Selecting ATYP in the AvailableColumns table and pressing AddButton should, once saved,
        // remove ATYP from the flight table.
        onEdt(() -> {
            for (int row = 0; row < shown.getRowCount(); row++) {
                if ("ATYP".equals(shown.getValueAt(row, 0))) {
                    shown.setRowSelectionInterval(row, row);
                }
            }
            first(columns, JButton.class, b -> "AddButton".equals(b.getName())).doClick();
            return null;
        });
        click(columns, "Save");
        // column returns -1 when no header matches, which is how the loss of ATYP is detected.
        waitFor(() -> column(flights, "ATYP") < 0, "the ATYP column to go");
        // Restores the hidden-column preference, so other tests start with the default columns.
        PreferenceService.setValue(AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS, PreferenceService.getDefaultValue(AtfcmPreferences.ATFM_VOLFL_AD_HIDDEN_COLUMNS));
    }

    /**
     * Scans the current view columns and returns the index of the first header equal to name, or
     * -1. The result changes when columns are hidden.
     */
    private static int column(JTable table, String name) {
        for (int column = 0; column < table.getColumnCount(); column++) {
            if (name.equals(table.getColumnName(column))) {
                return column;
            }
        }
        return -1;
    }

    @Test
    public void mapMonitorPopupOpensTheFlightListAndTrafficCountsOfItsVolume() throws Exception {
        AtfcmApplicationController application = ChmiControllerAccess.getChmiControllerImplInstance().getAtfcmApplication();
        // wef is built from DateHelper's current date, and unt lies twelve hours (12 × 3,600,000
        // ms) later.
        DateTime wef = DateHelper.createDateTime(DateHelper.createDate().getTime());
        DateTime unt = DateHelper.createDateTime(wef.getTime() + 12 * 3600000L);
        // Launches through the controller rather than a menu, passing EBBRDEP in both name slots
        // and TACT as the destination. All three EBBR departures must appear.
        application.launchFlightList(wef, unt, 0, "EBBRDEP", "EBBRDEP", null, null, AtfcmServerDestination.TACT, null, null);
        assertEquals(3, rows(frame("TV EBBRDEP Flight List")).size());
        application.launchTrafficCounts(wef, unt, 0, "EBBRDEP", "EBBRDEP", null, null, AtfcmServerDestination.TACT, null, null);
        // No content is asserted for the traffic counts; finding the frame with the H/20 title is
        // the whole check.
        frame("TV EBBRDEP H/20 Traffic Counts");
    }
}
