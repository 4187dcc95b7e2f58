package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.domain.atfcm.CountOptionHelper;
import selveria.cfmu.chmi.format.EnvObjectRefFormat;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.AirspacePointProfile;
import selveria.cfmu.chmi.model.atfcm.flight.flightdata.FlightPointProfile;
import selveria.cfmu.chmi.preference.AirspaceProfileFilter;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.format.StringFormat;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.view.atfcm.CoordinateFormat;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirspaceProfilePanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PointProfileModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.TimeFormatSelectionPanel;
import selveria.cfmu.cua.domain.DateAndHmsFormat;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightPlanProcessing;
import java.awt.Font;
import java.text.Format;

/**
 * Controller for the flight data query. Besides the query handling it inherits, it prints the
 * point, airspace and restriction profiles shown in the reply panel, limited to the estimated,
 * calculated and actual profiles requested.
 */
public class FlightDataQueryControllerImpl
        extends AtfcmQueryControllerImpl<FlightDataQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightDataQueryController {

    private FlightDataQueryPanel queryView;
    private FlightDataReplyPanel replyView;

    private FlightPointProfile flightPointProfile;
    private AirspacePointProfile airspacePointProfile;

    /**
     * Prints the point profile. An optional count-option line comes first, then a banner row
     * naming each selected profile. Then comes one table: the first column, four columns per
     * selected profile, and a CPR flag when the actual profile is printed. Rows come from the
     * elapsed or the actual table, depending on which radio button is selected.
     */
    private void printPointProfile(IPrintService printService, boolean printFtfmProfile, boolean printRtfmProfile, boolean printCtfmProfile) {

        // Only count option P adds its description above the tables.
        if (flightPointProfile.getCountOption()==CountOption.P) {
            printService.print(CountOptionHelper.getDescription(CountOption.P),1);
            printService.newLine();
        }
        
        int titleIndex = 0;
        // The title row has four one-cell slots. Slot 0 stays blank above the first data column.
        // Banners fill slots 1..3 only for the profiles printed, so they stay packed to the left.
        // Unused slots keep a null cell and width 0.
        Object[][] titleData = new Object[4][1];
        double[] titleWidths = new double[4];

        titleWidths[0] = 1.5;
        
        if (printFtfmProfile) {
            titleIndex++;
            // 5.9 is the sum of the four column widths used for this profile below (1.6 + 1.8 +
            // 1.0 + 1.5), so the banner spans exactly its own columns.
            titleWidths[titleIndex] = 5.9;
            titleData[titleIndex][0] = "============ESTIMATED=============";
        }

        if (printRtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 5.9;
            titleData[titleIndex][0] = "============CALCULATED===========";
        }

        if (printCtfmProfile) {
            titleIndex++;
            // 6.9 is the 5.9 of the four actual columns plus 1.0 for the trailing CPR column.
            titleWidths[titleIndex] = 6.9;
            titleData[titleIndex][0] = "==============ACTUAL==============";
        }

        printService.print(titleData, new String[4], null, titleWidths, 2);


        boolean isElapsed = replyView.getPointProfilePanel().getElapsedFlyingTimeRadioButton().isSelected();
        PointProfileTableModel model = null;
        if (isElapsed) {
            model = (PointProfileTableModel) replyView.getPointProfilePanel().getProfilesElapseTable().getModel();
        } else {
            model = (PointProfileTableModel) replyView.getPointProfilePanel().getProfilesActualTable().getModel();
        }

        int colCount = 1;
        if (printFtfmProfile) {
            colCount += 4;
        }
        if (printRtfmProfile) {
            colCount += 4;
        }
        if (printCtfmProfile) {
            colCount += 4;
        }

        // The CPR column is added only with the actual profile and always sits last, after the
        // model columns.
        int numColumns = colCount + ((printCtfmProfile) ? 1 : 0);

        int rowCount = model.getRowCount();

        // Get the headers
        String[] header = new String[numColumns];
        for (int p = 0; p < colCount; p++) {
            header[p] = model.getColumnName(p);
            // Export output gets single-line headers. Printed output keeps the line breaks from
            // the model's column names.
            if (printService instanceof ExportService) {
                header[p] = header[p].replaceAll("\n", "");
            }
        }

        if (printCtfmProfile) header[header.length - 1] = "CPR";


        // Set the column widths according to the profiles printed
        double[] width = new double[numColumns];
        int w = 0;

        width[w++] = 1.5;
        if (printFtfmProfile) {
            width[w++] = 1.6;
            width[w++] = 1.8;
            width[w++] = 1.0;
            width[w++] = 1.5;
        }
        if (printRtfmProfile) {
            width[w++] = 1.6;
            width[w++] = 1.8;
            width[w++] = 1.0;
            width[w++] = 1.5;
        }
        if (printCtfmProfile) {
            width[w++] = 1.6;
            width[w++] = 1.8;
            width[w++] = 1.0;
            width[w++] = 1.5;
            width[w++] = 1.0;
        }

        // Get the model formatters

        Format[] modelFormats = PointProfileTableModel.getPrintFormats(isElapsed);
        Format[] formatters = new Format[numColumns];

        // Generate the index array

        int[] indexes = new int[numColumns];
        int i = 0;
        int ji = 0;

        // indexes maps each printed column to its model column. Column 0 is always kept, 1-4 are
        // estimated, 5-8 calculated and 9 onward actual. With only calculated selected, indexes
        // starts {0, 5, 6, 7, 8}. Formatters are taken from the same positions, so each format
        // stays with its column.
        indexes[i++] = 0;
        formatters[ji++] = modelFormats[0];

        if (printFtfmProfile) {
            for (int j = 1; j < 5; j++) {
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printRtfmProfile) {
            for (int j = 5; j < 9; j++) {
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printCtfmProfile) {
            for (int j = 9; j <= model.getColumnCount(); j++) {
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }

        // Copy the data to the array


        Object[][] finalOutput = new Object[numColumns][rowCount];

        for (i = 0; i < numColumns; i++) {
            for (int j = 0; j < rowCount; j++) {
                // The CPR cell does not come from a model column. It is "Y" when the row's adapter
                // reports its highlight as covered, otherwise a blank.
                if ("CPR".equals(header[i])) {
                    finalOutput[i][j] = ((PointProfileModelAdapter) model.getObjectAtVisibleRow(j)).isHighlightCovered() ? "Y" : " ";
                } else{
                    finalOutput[i][j] = model.getValueAt(j, indexes[i]);
                }
            }
        }

        // Both fonts are 8 pt variants of the table's own font, and the header font is bold.
        Font tableFont = model.getTable().getFont().deriveFont(8.0F);
        Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD, 8.0F);
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formatters, width, 0, tableFont);
    }

    /**
     * Prints the airspace profile: the filter label line, the banner row, and a table with the
     * first column plus four columns per selected profile. The time format chosen in the header
     * panel picks both the source table and the column formats.
     */
    private void printAirspaceProfile(IPrintService printService,
                                      boolean printFtfmProfile,
                                      boolean printRtfmProfile,
                                      boolean printCtfmProfile) {

        if (airspacePointProfile.getCountOption()==CountOption.P) {
            printService.print(CountOptionHelper.getDescription(CountOption.P),1);
        }
        
        // Airspace Profiles: <profile_filter>
        AirspaceProfileFilter filter = replyView.getAirspaceProfilePanel().getAirspaceProfileHeaderPanel().getFilter();
        printService.resetTabs();
        printService.print("Airspace Profiles: ");

        printService.print(filter.getLabel(),1);

        // ============ESTIMATED=====....
        int titleIndex = 0;
        Object[][] titleData = new Object[4][1];
        double[] titleWidths = new double[4];

        titleWidths[0] = 1.5;

        if (printFtfmProfile) {
            titleIndex++;
            // 6.0 is the sum of widthTemplate (2.4 + 3 × 1.2), so the banner spans its four
            // columns.
            titleWidths[titleIndex] = 6.0;
            titleData[titleIndex][0] = "============ESTIMATED=============";
        }

        if (printRtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 6.0;
            titleData[titleIndex][0] = "============CALCULATED===========";
        }

        if (printCtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 6.0;
            titleData[titleIndex][0] = "==============ACTUAL==============";
        }

        printService.print(titleData, new String[4], null, titleWidths, 2);

        // Acquire the AirspaceProfileTableModel
        AirspaceProfilePanel profilePanel = replyView.getAirspaceProfilePanel();
        AirspaceProfileTableModel model = null;

        TimeFormatSelectionPanel.TimeFormat timeFormat = profilePanel.getAirspaceProfileHeaderPanel().getTimeFormat();
        switch(timeFormat) {
            case ELAPSED:
                model = (AirspaceProfileTableModel) profilePanel.getProfilesElapseTable().getModel();
                break;
            case ACTUAL:
                model = (AirspaceProfileTableModel) profilePanel.getProfilesActualTable().getModel();
        }

        // Count the number of columns
        int columnCount = 1;
        if (printFtfmProfile) {
            columnCount += 4;
        }
        if (printRtfmProfile) {
            columnCount += 4;
        }
        if (printCtfmProfile) {
            columnCount += 4;
        }

        // Fill out the formatters array per time format
        Format timeFormatter = new DateAndHmsFormat("HH:mm");
        Format stringFormatter = new StringFormat();
        Format[] modelFormats;
        // Each position matches a model column. For elapsed time, only the last two columns of
        // each four-column group are times. For actual time, only column 0 is formatted as HH:mm
        // and the rest are strings.
        if (timeFormat == TimeFormatSelectionPanel.TimeFormat.ELAPSED) {
            modelFormats = new Format[]{stringFormatter, stringFormatter, stringFormatter, timeFormatter, timeFormatter,
                                        stringFormatter, stringFormatter, timeFormatter, timeFormatter,
                                        stringFormatter, stringFormatter, timeFormatter, timeFormatter};
        } else {
            modelFormats = new Format[]{timeFormatter, stringFormatter, stringFormatter, stringFormatter,
                                        stringFormatter, stringFormatter, stringFormatter, stringFormatter,
                                        stringFormatter, stringFormatter, stringFormatter, stringFormatter, stringFormatter};

        }

        Format[] formatters = new Format[columnCount];

        int rowCount = model.getRowCount();

        // Set the headers
        String[] header = new String[columnCount];
        for (int p = 0; p < columnCount; p++) {
            header[p] = model.getColumnName(p);
            if (printService instanceof ExportService) {
                header[p] = header[p].replaceAll("\n", "");
            }
        }

        // Set the column widths according to the profiles printed
        double[] widthTemplate = {2.4, 1.2, 1.2, 1.2};
        double[] columnWidths = new double[columnCount];
        int col = 0;
        columnWidths[col++] = 1.5;
        if (printFtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }
        if (printRtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }
        if (printCtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }


        // Generate the index array
        int[] indexes = new int[columnCount];
        int i = 0;
        int ji = 0;

        indexes[i++] = 0;
        formatters[ji++] = modelFormats[0];

        if (printFtfmProfile){
            for (int j=1; j<5; j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printRtfmProfile){
            for (int j=5; j<9; j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printCtfmProfile){
            for (int j=9; j<model.getColumnCount(); j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }

        // Copy the data into the array
        Object[][] finalOutput = new Object[columnCount][rowCount];

        for (i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = model.getValueAt(j, indexes[i]);
            }
        }

        Font tableFont = model.getTable().getFont().deriveFont(8.0F);
        Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD, 8.0F);
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formatters, columnWidths, 0, tableFont);
    }

    /**
     * Prints the restriction profile: the filter names line, the banner row, and a table with the
     * first column plus six columns per selected profile. These come from model columns 1-6
     * (estimated), 7-12 (calculated) and 13 onward (actual).
     */
    private void printRestrictionProfile(IPrintService printService, boolean printFtfmProfile, boolean printRtfmProfile, boolean printCtfmProfile) {
        // Acquire the RestrictionProfileTableModel
        RestrictionProfileTableModel model = replyView.getRestrictionTableModel();

        // Restriction Profiles: <profile_filter>
        printService.print("Restriction Profiles: ");

        StringBuffer sb = new StringBuffer();
        // Filter entries are joined by their enum constant names with ", ". Two entries print as
        // "A, B". An empty filter prints an empty string after the label.
        for (FlightPlanProcessing fp : model.getFilter()){
            if (sb.length()!=0){
                sb.append(", ");
            }
            sb.append(fp.name());
        }

        printService.print(sb.toString(), 1);

        // ============ESTIMATED=====....
        int titleIndex = 0;
        Object[][] titleData = new Object[4][1];
        double[] titleWidths = new double[4];

        titleWidths[titleIndex] = 1.2;

        if (printFtfmProfile) {
            titleIndex++;
            // 7.9 is the sum of widthTemplate (1.5 + 1.0 + 1.2 + 1.7 + 1.0 + 1.5). Slot 0 width
            // 1.2 matches the first data column.
            titleWidths[titleIndex] = 7.9;
            titleData[titleIndex][0] = "============ESTIMATED=============";
        }

        if (printRtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 7.9;
            titleData[titleIndex][0] = "============CALCULATED===========";
        }

        if (printCtfmProfile) {
            titleIndex++;
            titleWidths[titleIndex] = 7.9;
            titleData[titleIndex][0] = "==============ACTUAL==============";
        }

        printService.print(titleData, new String[4], null, titleWidths, 2);

        // Count the number of columns
        int columnCount = 1;
        if (printFtfmProfile) {
            columnCount += 6;
        }
        if (printRtfmProfile) {
            columnCount += 6;
        }
        if (printCtfmProfile) {
            columnCount += 6;
        }

        // Fill out the formatters array
        Format idFormatter = new EnvObjectRefFormat();
        Format stringFormatter = new StringFormat();
        Format coordinateFormatter = new CoordinateFormat();
        Format fppFormatter = new FlightPlanProcessingFormat();

        // Each group of six formats repeats the same pattern per profile, aligned with model
        // columns 1-6, 7-12 and 13-18.
        Format[] modelFormats = new Format[]{stringFormatter, idFormatter, fppFormatter, stringFormatter, coordinateFormatter, stringFormatter, stringFormatter,
                                             idFormatter, fppFormatter, stringFormatter, coordinateFormatter, stringFormatter, stringFormatter,
                                             idFormatter, fppFormatter, stringFormatter, coordinateFormatter, stringFormatter, stringFormatter};

        Format[] formatters = new Format[columnCount];

        int rowCount = model.getRowCount();

        // Set the headers
        String[] header = new String[columnCount];
        for (int p = 0; p < columnCount; p++) {
            header[p] = model.getColumnName(p);
            if (printService instanceof ExportService) {
                header[p] = header[p].replaceAll("\n", "");
            }
        }

        // Set the column widths according to the profiles printed
        double[] columnWidths = new double[columnCount];
        double[] widthTemplate = new double[]{1.5, 1.0, 1.2, 1.7, 1.0, 1.5};

        int col = 0;
        columnWidths[col++] = 1.2;
        if (printFtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }
        if (printRtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }
        if (printCtfmProfile){
            for (int i=0; i<widthTemplate.length; i++){
                columnWidths[col++] = widthTemplate[i];
            }
        }

        // Generate the index array
        int[] indexes = new int[columnCount];
        int i = 0;
        int ji = 0;

        indexes[i++] = 0;
        formatters[ji++] = modelFormats[0];

        if (printFtfmProfile){
            for (int j=1; j<7; j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printRtfmProfile){
            for (int j=7; j<13; j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }
        if (printCtfmProfile){
            for (int j=13; j<model.getColumnCount(); j++){
                indexes[i++] = j;
                formatters[ji++] = modelFormats[j];
            }
        }

        // Transfer the data

        Object[][] finalOutput = new Object[columnCount][rowCount];

        for (i = 0; i < columnCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = model.getValueAt(j, indexes[i]);
            }
        }

        // These fonts come from the list default font preference instead of the table, still at 8
        // pt with a bold header.
        Font preferredFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
        Font tableFont = preferredFont.deriveFont(8.0F);
        Font tableHeaderFont = preferredFont.deriveFont(Font.BOLD, 8.0F);
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formatters, columnWidths, 0, tableFont);
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the superclass shutdown runs.
        this.queryView.getDateSelector().release();
        super.doShutdown();
    }

}
