package selveria.cfmu.chmi.view.atfcm.monitor.otmveditor;

import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.monitor.otmveditor.ChmiOtmv;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;

import java.text.Format;
import java.util.List;
import java.util.Map;

/**
 * Vehicle for printing the filtered content of the {@link OtmvEditorView}'s read only view.
 */
public class OtmvEditorPrinter {

    private static final Format DATE_FORMAT = new DateTimeFormat("EEE dd MMM yyyy");
    private static final Format TIME_FORMAT = new DateTimeFormat("HH:mm");
    
    /**
     * Set on every call to print and read by the table methods, so print must assign it before
     * they run.
     */
    private boolean isExport;
    
    /**
     * Creates a {@link OtmvEditorPrinter}.
     */
    public OtmvEditorPrinter() {
    }
    
    /**
     * Prints the supplied {@code data} as per the filter described by the supplied {@code query}.
     * 
     * @param printService the print service to execute the printing.
     * @param query the filter query that was used to obtain the {@code data}.
     * @param data the data to print.
     */
    public void print(IPrintService printService, DbqTvOtmv query, Map<Integer, List<ChmiOtmv>> data) {
            
        isExport = printService instanceof ExportService;

        printHeader(printService, query);
        printTableHeader(printService);
        printTableBody(printService, data);
    }
    
    /**
     * Only the first traffic volume is printed; the query must hold at least one, or the array
     * access throws.
     */
    private static void printHeader(IPrintService printService, DbqTvOtmv data) {
        
        printService.setTabs(4);
        
        printService.print("Observed Period", 0);
        printService.print(DATE_FORMAT.format(data.getDayOfTraffic()), 1, 1);
        
        printService.print("Traffic Volume", 0, 1);
        printService.print(data.getTvsWithDuration()[0].getTvid(), 1, 1);
    }
    
    private void printTableHeader(IPrintService printService) {
        printService.newLine();
        // In export mode a blank line separates header and table. In print mode a separator line
        // replaces the Remark column, and remarks go on their own line under each row.
        if (isExport) {
            printService.newLine(); // leave a blank line between title/header
        } else {
            printService.setTabs(8);
        }

        printService.print("Duration", 1);
        printService.print("WEF", 1, 1);
        printService.print("UNT", 1, 1);
        printService.print("Peak", 1, 1);
        printService.print("Sustained", 1, 1);
        printService.print("Occurrence", 1, 1);
        printService.print("Elapse", 1, 1);
        printService.print("Temp OTMV", 1, 1);
        if (isExport) {
            printService.print("Remark", 1, 1);
        } else {
            printService.newLineSeparator(11, 0, 100.0); 
        }
    }
    
    private void printTableBody(IPrintService printService, Map<Integer, List<ChmiOtmv>> data) {

        // Only in print mode: the first row uses the tabs set by the header. Each later row sets 8
        // tabs again, because a preceding remark line may have switched them to 1.
        boolean first = true;
        // Rows are grouped by duration in the map's own key order, so a sorted map is needed for
        // ascending durations.
        for (Integer duration : data.keySet()) {
            
            for (ChmiOtmv otmv : data.get(duration)) {
                if (isExport) {
                    printService.newLine();
                } else {
                    if (first) {
                        first = false;
                    } else {
                        printService.setTabs(8);
                    }
                }

                // The duration is the first column of all rows for a given duration.
                printService.print(duration.toString(), 0);
                // Print all columns expected for each row.
                printService.print(TIME_FORMAT.format(otmv.getWef()), 0, 1);
                printService.print(TIME_FORMAT.format(otmv.getUnt()), 0, 1);
                printService.print(formatNull(otmv.getPeak()), 0, 1);
                printService.print(formatNull(otmv.getSustained()), 0, 1);
                printService.print(formatNull(otmv.getOccurrence()), 0, 1);
                printService.print(formatNull(otmv.getElapsed()), 0, 1);
                // Non-temporary OTMVs print nothing in this column, not "N".
                printService.print(otmv.isTemporary() ? "Y" : "", 0, 1);
                if (isExport) {
                    printService.print(otmv.getRemark(), 0, 1);
                } else {
                    // In print mode the remark must be non-null; export passes it through
                    // unchecked.
                    if (!otmv.getRemark().isEmpty()) {
                        printService.setTabs(1);
                        printService.print("                            Remark: " + otmv.getRemark(), 0);
                    }
                }
            }
        }
        printService.newLineSeparator(14, 0, 100.0);
    }

    /**
     * A null value prints as an empty cell rather than "null".
     */
    private static String formatNull(Object value) {
        return value == null ? "" : value.toString();
    }

}
