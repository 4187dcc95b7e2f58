package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.domain.atfcm.CapacityCategoryHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterHidableTableModel;
import selveria.cfmu.chmi.view.atfcm.AtfmDefinitionDomain;
import selveria.cfmu.chmi.view.atfcm.QueryComboBoxEditor;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import java.awt.Font;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.HashMap;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.table.TableColumnModel;

public class FlightListQueryControllerImpl
        extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightListQueryController {
    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;
    private KeyListener enterListener;
    private DocumentAdapter isDocumentAdapter;

    @Override
    protected int getPrintOrientation() {
        return 1;
    }

    @Override
    protected void doPrint(IPrintService printService) {
        DateTimeFormat dateFormatter = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormatter = new TimeHHMMFormat("HH:mm");
        // Print query summary
        Date date = getCurrentQuery().getQueryPeriod().getDate();
        TimeHHMM timeFrom = queryView.getWefComboBox().getSelectedTime();
        printService.setTabs(5);

        printService.print("IOBD: ", 0);
        printService.print(dateFormatter.format(date), 1);
        // In occupancy mode only the start time is printed, under the WEF label's current text.
        // Otherwise both WEF and UNT are printed. A null time leaves just the label.
        if (queryView.getOccupancyRadioButton().isEnabled()
                && queryView.getOccupancyRadioButton().isSelected()) {
            printService.print(queryView.getWefLabel().getText() + ": ", 0, 1);
            if (timeFrom != null) {
                printService.print(timeFormatter.format(timeFrom), 1);
            }
        } else {
            TimeHHMM timeTo = queryView.getUntComboBox().getSelectedTime();
            printService.print("WEF: ", 0, 1);
            if (timeFrom != null) {
                printService.print(timeFormatter.format(timeFrom), 1);
            }
            printService.print("UNT: ", 0, 1);
            if (timeTo != null) {
                printService.print(timeFormatter.format(timeTo), 1);
            }
        }

        printService.newLine();
        printService.print("TFC Type: ", 0);

        printService.print((String) queryView.getTrafficTypeComboBox().getSelectedItem(), 1);
        // The count type is printed only while at least one of the entry/occupancy buttons is
        // enabled.
        if (queryView.getEntryRadioButton().isEnabled()
                || queryView.getOccupancyRadioButton().isEnabled()) {
            if (queryView.getEntryRadioButton().isSelected()) {
                printService.print("Entry", 1, 1);
            } else if (queryView.getOccupancyRadioButton().isSelected()) {
                printService.print("Occupancy", 1, 1);
            }
            printService.print(" Counts", 1);
        }

        AbstractQueryAdapter queryAdapter = (AbstractQueryAdapter) queryView.getWhereComboBox().getSelectedItem();
        printService.newLine();
        printService.print("Where: ", 0);
        printService.print(queryAdapter.getLabel(), 1);
        printService.print("Is: ", 0, 1);
        printService.print((String) queryView.getIsComboBox().getSelectedItem(), 1);
        // The blank-line gap before the READY, Traffic Volume ID and Location items is emitted
        // only once, by whichever of them is printed first.
        boolean newRowStarted = false;
        if (replyView.getReadyCheckBox().isVisible() && replyView.getReadyCheckBox().isSelected()) {
            printService.newLine();
            printService.newLine();
            printService.print("READY Flights Only", 1, 1);
            newRowStarted = true;
        }
        String trafficVolumeId = replyView.getTrafficVolumeIdValueLabel().getText();
        if (replyView.getTrafficVolumeIdValueLabel().isVisible() && !StringUtil.isEmpty(trafficVolumeId)) {
            if (!newRowStarted) {
                printService.newLine();
                printService.newLine();
                newRowStarted = true;
            }
            printService.print("Traffic Volume ID ", 0, 1);
            printService.print(trafficVolumeId, 1);
        }
        String location = replyView.getLocationValueLabel().getText();
        if (replyView.getLocationValueLabel().isVisible() && !StringUtil.isEmpty(location)) {
            if (!newRowStarted) {
                printService.newLine();
                printService.newLine();
                newRowStarted = true;
            }
            printService.print("Location ", 0, 1);
            printService.print(location, 1);
        }
        // For traffic-volume queries the flow is printed on the Traffic Volume/Location row. This
        // flag stops the later AO/FMP/Flow block from printing it again.
        boolean flowPrinted = false;
        String flowText = (String) queryView.getFlowComboBox().getSelectedItem();
        if (queryAdapter.getDiscriminator() == FlightQuery.Discriminator._atfcm_TvFlightQuery
                && queryView.getFlowComboBox().isVisible()) {
            if (flowText != null && !flowText.trim().equals("")) {
                printService.print("Flow: ", 0, 1);
                printService.print(flowText, 1);
                flowPrinted = true;
            }
        }
        if (queryView.getFlPanel().isVisible()) {
            // The "000" pattern pads flight levels to three digits, for example 45 prints as
            // "045".
            DecimalFormat flFormat = new DecimalFormat("000");
            printService.print("MAX: ", 0, 1);
            printService.print(flFormat.format(getMaximumFl()), 1);
            printService.print("MNM: ", 0, 1);
            printService.print(flFormat.format(getMinimumFl()), 1);
        }
        if (queryView.getCategoryPanel().isVisible()) {
            printService.print("Category: ", 0, 1);
            printService.print(CapacityCategoryHelper.getDescription(getCapacityCategory()),
                    1);
        }
        String ao = (String) queryView.getAoComboBox().getSelectedItem();
        // AO, FMP and Flow share one output line. When AO was printed, FMP and Flow go on the same
        // line instead of starting a new one.
        boolean newLine = false;
        if (queryView.getAoComboBox().isVisible()) {
            if (ao != null && !ao.trim().equals("")) {
                printService.newLine();
                newLine = true;
                printService.print("AO(s): ", 0);

                printService.print(ao, 1);
            }
        }
        String fmp = (String) queryView.getFmpComboBox().getSelectedItem();
        if (queryView.getFmpComboBox().isVisible()) {
            if (fmp != null && !fmp.trim().equals("")) {
                if (!newLine) {
                    printService.newLine();
                }
                printService.print("FMP: ", 0);
                printService.print(fmp, 1);
            }
        }
        if (queryView.getFlowComboBox().isVisible()) {
            if (flowText != null && !flowText.trim().equals("")) {
                if (!flowPrinted) {
                    if (!newLine) {
                        printService.newLine();
                    }
                    printService.print("Flow: ", 0);
                    printService.print(flowText, 1);
                }
            }
        }
        // VFR/OAT
        if (queryView.getInvisibleFlightCheckBox().isVisible()) {
            printService.newLine();
            printService.print("Show VFR/OAT at Aerodrome: ", 0);
            printService.print(queryView.getInvisibleFlightCheckBox().isSelected() ? "Yes" : "No",
                    1);
        }

        // COMPARE
        if (queryView.getCompareCheckBox().isSelected()) {
            Object objCompareWith = queryView.getWithComboBox().getSelectedItem();
            // A null comparison selection prints as an empty value.
            String compareWith = objCompareWith != null ? objCompareWith.toString() : "";
            printService.newLine();
            printService.print("Compare: ", 0);
            printService.print(compareWith, 1);
        }
        // Tab stops are reset so the flight count and the table are not laid out on the five
        // summary tabs.
        printService.resetTabs();
        FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
        // Print reply table
        printService.print(replyView.getFlightCountLabel().getText()
                        + OperatorFilterHidableTableModel.getFilterDescription(model),
                1,
                1);
        // Keys must match the displayed header text exactly. Values are relative widths, so "T" at
        // 0.3 gets about a quarter of the space of "ARCID" at 1.2.
        HashMap<String, Double> widthMap = new HashMap<String, Double>();
        widthMap.put("ENTRY", 1.1);
        widthMap.put("OVER", 1.1);
        widthMap.put("TOT", 1.1);
        widthMap.put("TA", 1.1);
        widthMap.put("TOT/TA", 1.1);
        widthMap.put("STA", 0.6);
        widthMap.put("ARCID", 1.2);
        widthMap.put("ATYP", 0.8);
        widthMap.put("ADEP", 0.8);
        widthMap.put("ADES", 0.8);
        widthMap.put("RM", 1.2);
        widthMap.put("D", 0.4);
        widthMap.put("T", 0.3);
        widthMap.put("RFL", 0.6);
        widthMap.put("ARF", 0.6);
        widthMap.put("IOBT", 1.1);
        widthMap.put("LV", 1.0);
        widthMap.put("U", 0.4);
        widthMap.put("E/CTOT", 1.1);
        widthMap.put("X", 0.4);
        widthMap.put("F", 0.4);
        widthMap.put("S", 0.4);
        widthMap.put("CL", 0.4);
        widthMap.put("AT", 0.4);
        widthMap.put("TW", 1.3);
        widthMap.put("A/TTOT", 1.0);
        widthMap.put("Delay", 1.0);
        widthMap.put("E/C/ATA", 1.0);
        widthMap.put("R", 0.4);
        widthMap.put("Opp", 0.6);
        widthMap.put("W", 0.4);
        widthMap.put("MSG", 0.8);
        widthMap.put("REGUL+", 1.3);
        widthMap.put("O", 0.4);
        widthMap.put("TI", 0.4);
        widthMap.put("EFL", 0.6);
        widthMap.put("TM", 0.4);
        widthMap.put("XFL", 0.6);
        widthMap.put("TO", 0.4);
        widthMap.put("I", 0.4);
        widthMap.put("Origin", 1.0);
        widthMap.put("D.Time", 1.0);
        widthMap.put("D.Level", 1.0);
        widthMap.put("D.Pos", 1.0);
        widthMap.put("CCAMS", 1.0);
        widthMap.put("TOBT", 1.0);
        widthMap.put("TSAT", 1.0);
        widthMap.put("TT", 0.5);
        widthMap.put("YY", 0.6);
        HashMap<String, Format> formatMap = new HashMap<String, Format>();
        // Formats are keyed by the column name and by every alias, so a column shown under an
        // alias header still finds its print format.
        for (FlightListTableModel.Columns column : FlightListTableModel.Columns.values()) {
            formatMap.put(column.getColumnName(), column.getPrintFormat());
            for (String alias : column.getColumnAliases()) {
                formatMap.put(alias, column.getPrintFormat());
            }
        }
        // The table is printed in 8-point versions of the on-screen table font, with the header in
        // bold.
        Font tableFont = model.getTable().getFont().deriveFont(8f);
        Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD, 8f);
        JTable table = replyView.getFlightsTable();
        int rowCount = table.getRowCount();
        int colCount = table.getColumnCount();
        String[] header = new String[colCount];
        TableColumnModel columnModel = replyView.getFlightsTable().getColumnModel();
        Format[] formats = new Format[colCount];
        double[] widths = new double[colCount];
        // Headers and cells are read through view indices, so the printout follows the on-screen
        // column order and the current row order.
        for (int i = 0; i < colCount; i++) {
            String columnName = columnModel.getColumn(i).getHeaderValue().toString();
            header[i] = columnName;
            formats[i] = formatMap.get(columnName);
            // Unboxing the Double fails with a NullPointerException when a header has no entry in
            // widthMap. Every column that can be visible must therefore have a width under its
            // exact header text or one of its aliases. A missing format entry is only stored as
            // null.
            widths[i] = widthMap.get(columnName);
        }
        // The array is column-major ([column][row]), which is the transpose of
        // JTable.getValueAt(row, column).
        Object[][] finalOutput = new Object[colCount][rowCount];
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = table.getValueAt(j, i);
            }
        }
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formats, widths, tableFont);
        printService.resetTabs();
    }

    @Override
    protected boolean isQueryChanged(DbqFlightGeneral currentQuery, DbqFlightGeneral backupQuery) {
        // Any difference found by equals counts as a change.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected void normalProposalChanged() {
        // Archive queries keep their count option. Otherwise the option follows the
        // normal/proposal toggle: P when proposal is selected, N when it is not.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        }
    }

    private void setIsEditors(DbqFlightGeneral currentQuery) {
        AtfmDefinitionDomain atfmDefDomain = new AtfmDefinitionDomain();
        String[] suggestedValues = null;
        int maxLength = 0;
        String allowedChars = null;
        Object selectedItem = null;
        // Each query kind sets its own maximum length, allowed character domain, suggestion list
        // from preferences and current value. A kind not listed leaves length 0 and everything
        // else null.
        switch (FlightQuery.discriminator(currentQuery.getSelection())) {
            case _atfcm_TvFlightQuery:
                maxLength = 8;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_TRAFFIC_VOLUME_ID);
                selectedItem = ((TvFlightQuery) currentQuery.getSelection()).getTvId();
                break;
            case _atfcm_AsFlightQuery:
                maxLength = 12;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_AIRSPACE_ID);
                selectedItem = ((AsFlightQuery) currentQuery.getSelection()).getAirspaceId();
                break;
            case _atfcm_AdFlightQuery:
                maxLength = 4;
                allowedChars = atfmDefDomain.getDefinitionDomain("ALPHABETIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_AERODROME_ID);
                selectedItem = ((AdFlightQuery) currentQuery.getSelection()).getAdId();
                break;
            case _atfcm_AzFlightQuery:
                maxLength = 8;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_AERODROME_SET_ID);
                selectedItem = ((AzFlightQuery) currentQuery.getSelection()).getAzId();
                break;
            case _atfcm_SpFlightQuery:
                maxLength = 5;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_POINT_ID);
                selectedItem = ((SpFlightQuery) currentQuery.getSelection()).getPointId();
                break;
            case _atfcm_AoFlightQuery:
                // AO queries accept several operator IDs, so commas are allowed and the IDs are
                // joined into one delimited string.
                maxLength = 39;
                allowedChars = atfmDefDomain.getDefinitionDomain("ALPHABETIC_AND_COMMA");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS);
                selectedItem = arrayToDelimitedString(((AoFlightQuery) currentQuery.getSelection()).getAoIds());
                break;
            case _atfcm_RgFlightQuery:
                maxLength = 8;
                allowedChars = atfmDefDomain.getDefinitionDomain("EXTENDEDALFANUMERIC");
                suggestedValues = (String[]) PreferenceService.getValue(
                        AtfcmPreferences.ATFM_QUERY_REGULATION_ID);
                selectedItem = ((RgFlightQuery) currentQuery.getSelection()).getRegulationId();
                break;
            default:
                break;
        }
        JComboBox<String> isComboBox = queryView.getIsComboBox();
        JTextField currentEditorComponent = (JTextField) isComboBox.getEditor().getEditorComponent();
        // Detach the shared listeners from the editor that is about to be discarded. Otherwise
        // that component keeps them while the new editor also receives them.
        currentEditorComponent.removeKeyListener(enterListener);
        currentEditorComponent.getDocument().removeDocumentListener(isDocumentAdapter);
        BasicComboBoxEditor newEditor = new QueryComboBoxEditor(maxLength, 2, allowedChars);
        JTextField newEditorComponent = (JTextField) newEditor.getEditorComponent();

        // Pass the appropriate attributes to the editor field
        newEditorComponent.setBackground(MANDATORYFIELD_BACKGROUND_COLOR);
        newEditorComponent.addKeyListener(enterListener);
        newEditorComponent.getDocument().addDocumentListener(isDocumentAdapter);

        // Clear the selection before swapping editors, so that the new editor, with its own length
        // and character limits, is not configured with the previous query's value.
        isComboBox.setSelectedItem("");
        isComboBox.setEditor(newEditor);
        // The model is replaced after the editor. The stored value of the current query is then
        // reselected, whether or not it is among the suggestions.
        isComboBox.setModel(new DefaultComboBoxModel<String>(suggestedValues));
        isComboBox.setSelectedItem(selectedItem);
        isComboBox.setEditable(true);
        // The tooltip follows the adapter currently selected in the Where box, so that box must
        // already hold the matching selection kind.
        AbstractQueryAdapter queryAdapter = (AbstractQueryAdapter) queryView.getWhereComboBox().getSelectedItem();
        queryView.setIsToolTip(queryAdapter.getToolTip());
    }

    /**
     * Only aerodrome and aerodrome-set selections carry a capacity category. Every other kind
     * yields null.
     */
    private static CapacityCategory getSelectionCapacityCategory(FlightQuery selection) {
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_AdFlightQuery:
                return (((AdFlightQuery) selection).getCapacityCategory());
            case _atfcm_AzFlightQuery:
                return (((AzFlightQuery) selection).getCapacityCategory());
        }
        return null;
    }

    /**
     * A selection without a category selects the Global button. A category other than G, D or A is
     * rejected with a RuntimeException.
     */
    private void updateCapacityCategory(FlightQuery selection) {
        CapacityCategory category = getSelectionCapacityCategory(selection);
        if (category != null) {
            switch (category) {
                case G:
                    queryView.getGlobalRadioButton().setSelected(true);
                    break;
                case D:
                    queryView.getDepartureRadioButton().setSelected(true);
                    break;
                case A:
                    queryView.getArrivalRadioButton().setSelected(true);
                    break;
                default:
                    throw new RuntimeException("Unexpected value for capacity category: " + category);
            }
        } else {
            queryView.getGlobalRadioButton().setSelected(true);
        }
    }
}
