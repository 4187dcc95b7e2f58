package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AirportPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.AoPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.PrintSelectionPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.RegulationPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.StatusPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.TimePanel;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.CdmData;
import selveria.cfmu.cua.domain.atfcm.CdmStatus;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import java.awt.Font;
import java.text.Format;
import javax.swing.JLabel;

/**
 * Implementation of the FlightDataQueryController interface.<br>
 */

public class FlightDataQueryControllerImpl
        extends AtfcmQueryControllerImpl<FlightDataQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightDataQueryController {

    private FlightDataQueryPanel queryView;
    private FlightDataReplyPanel replyView;
    private FieldDataSet flightData = null;
    private PrintSelectionPanel printSelectionPanel;
    /**
     * When false, the restriction profile is left out of printing even if its bits are set in the
     * mask.
     */
    private boolean canSeeRestrictions;

    /**
     * Prints the query header (IOBD, IOBT, ARCID, ADEP, ADES), then each section selected in
     * printSelectionPanel, each profile on its own page.
     */
    @Override
    protected void doPrint(IPrintService printService) {

        // The mask is stored before anything is printed, so the chosen sections are kept as a
        // preference even if printing fails partway.
        PreferenceService.setValue(AtfcmPreferences.ATFCM_PRINT_PROFILE_OPTIONS, new Integer(printSelectionPanel.getSelectionMask()));

        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

        printService.setTabs(5);
        printService.print("IOBD ", 0);

        printService.print(dateFormat.format(getCurrentQuery().getQueryPeriod().getDate()), 1);

        printService.print("IOBT ", 0, 1);
        // When no IOBT is selected, an empty string is printed so the header keeps its layout.
        printService.print(queryView.getIobtComboBox().getSelectedTime() != null ? timeFormat.format(queryView.getIobtComboBox()
                .getSelectedTime()) : "", 1);

        printService.newLine();

        printService.print("ARCID ", 0);
        printService.print(getAcQuery().getAircraftId(), 1);

        printService.print("ADEP ", 0, 1);
        printService.print(queryView.getAdepComboBox().getSelectedItem() != null ? queryView.getAdepComboBox().getSelectedItem().toString() : "", 1);

        printService.print("ADES ", 0, 1);
        printService.print(queryView.getAdesTextField().getText() + " ", 1);

        String filedAdes = queryView.getFiledAdesTextField().getText();
        // Filed ADES is printed only when it holds non-whitespace text.
        if (filedAdes != null && !filedAdes.trim().isEmpty() ) {
            printService.print("Filed ADES ", 0, 1);
            printService.print(filedAdes, 1);
        }

        // Bit 4096 alone controls the flight details section. It shares no page break with the
        // profile sections.
        if (printSelectionPanel.isSelected(4096)) {
            printFlightDataDetails(printService);
        }

        // 3840 is 0xF00, bits 256 to 2048. Any of them starts the point profile on a new page, but
        // only 1024, 512 and 256 are passed on to choose its contents.
        if (printSelectionPanel.isAnySelected(3840)) {
            printService.newPage();
            printPointProfile(printService,
                    printSelectionPanel.isSelected(1024),
                    printSelectionPanel.isSelected(512),
                    printSelectionPanel.isSelected(256));
        }

        // 240 is 0xF0, bits 16 to 128. Any of them opens the airspace profile page, and 64, 32 and
        // 16 are passed on as its options.
        if (printSelectionPanel.isAnySelected(240)) {
            printService.newPage();
            printAirspaceProfile(printService,
                    printSelectionPanel.isSelected(64),
                    printSelectionPanel.isSelected(32),
                    printSelectionPanel.isSelected(16));
        }
        // 15 is 0xF, bits 1 to 8. Without canSeeRestrictions the restriction page is never
        // printed, whatever the mask holds.
        if (canSeeRestrictions && printSelectionPanel.isAnySelected(15)) {
            printService.newPage();
            printRestrictionProfile(printService,
                    printSelectionPanel.isSelected(4),
                    printSelectionPanel.isSelected(2),
                    printSelectionPanel.isSelected(1));
        }
    }

    /**
     * Prints the AO, time, status, airport and route blocks, then the regulation page with its
     * table, from the reply view's current contents.
     */
    private void printFlightDataDetails(IPrintService printService) {
        // All the values below are read from the labels of the reply panels, so the printout
        // repeats their current text rather than reformatting data.
        AoPanel aoPanel = replyView.getFlightDetailsPanel().getAoPanel();

        printService.setTabs(5);

        printService.newLine();
        printService.print("AO ", 0);
        // The leading spaces in value strings pad the values within their columns. Changing them
        // shifts the printed alignment.
        printService.print("           " + aoPanel.getAoValueLabel().getText(), 1);
        printService.print("Aircraft Type ", 0, 1);
        printService.print(aoPanel.getAircraftTypeValueLabel().getText() + " ", 1);
        printService.print("Registration Mark ", 0, 1);
        printService.print(aoPanel.getRegistrationMarkValueLabel().getText() + " ", 1);
        printService.print("CCAMS Code ", 0, 1);
        printService.print(aoPanel.getCcamsCodeValueLabel().getText() + " ", 1);

        printService.newLine();
        printService.print("OPR AO ", 0);
        printService.print("   " + aoPanel.getOprAoValueLabel().getText(), 1);
        printService.print("Initial RFL ", 0, 1);
        printService.print("   " + aoPanel.getInitialRFLValueLabel().getText() + " ", 1);
        printService.print("RVR ", 0, 1);
        printService.print(aoPanel.getRvrValueLabel().getText() + " ", 1);
        StringBuffer ae = new StringBuffer();
        int size = aoPanel.getAircraftEquipmentValuePanel().getComponentCount();
        for (int i = 0; i < size; i++) {
            // Every child of the equipment panel must be a JLabel, or this cast throws. Their
            // texts are joined with no separator.
            JLabel dummy = (JLabel) aoPanel.getAircraftEquipmentValuePanel().getComponent(i);
            ae.append(dummy.getText());
        }
        printService.print("CEQPT ", 0, 1);
        printService.print(ae.toString(), 1);

        printService.newLine();
        printService.print("Originator of the Last FPL Related Message: ", 0);
        printService.print(aoPanel.getFplOriginValueLabel().getText(), 1);

        TimePanel timePanel = replyView.getFlightDetailsPanel().getTimePanel();
        printService.newLine();
        printService.newLine();
        printService.newLine();
        printService.print("- Time -", 1);
        printService.newLine();
        printService.print("Last EOBT ", 0);
        printService.print(timePanel.getLastEobtValueLabel().getText(), 1);
        printService.print("Prop CTOT ", 0, 1);
        printService.print(timePanel.getPropCtotValueLabel().getText() + " ", 1);
        printService.print("Resp By ", 0, 1);
        printService.print(timePanel.getRespByValueLabel().getText() + " ", 1);
        printService.newLine();
        printService.print("ETOT ", 0);
        printService.print("       " + timePanel.getEtotValueLabel().getText(), 1);
        printService.print("EET ", 0, 1);
        printService.print("            " + timePanel.getEetValueLabel().getText() + " ", 1);
        printService.print("ETA ", 0, 1);
        printService.print("      " + timePanel.getEtaValueLabel().getText() + " ", 1);
        printService.newLine();
        printService.print("CTOT ", 0);
        printService.print("       " + timePanel.getCtotValueLabel().getText(), 1);
        printService.print("TAXI ", 0, 1);
        printService.print("            " + timePanel.getTaxiTimeValueLabel().getText() + " ", 1);
        printService.print("CTA ", 0, 1);
        printService.print("      " + timePanel.getCtaValueLabel().getText() + " ", 1);
        printService.newLine();
        printService.print("ATOT ", 0);
        printService.print("       " + timePanel.getAtotValueLabel().getText(), 1);
        printService.print("Actual Taxi ", 0, 1);
        printService.print(" " + timePanel.getActualTaxiValueLabel().getText() + " ", 1);
        printService.print("ATA ", 0, 1);
        printService.print("      " + timePanel.getAtaValueLabel().getText() + " ", 1);
        printService.print("Last Validity ", 0, 1);
        printService.print("      " + timePanel.getLastValidityValueLabel().getText() + " ", 1);
        printService.print("CTOT Limit ", 0, 1);
        printService.print("      " + timePanel.getCtotCharacteristicsValueLabel().getText() + " ", 1);

        StatusPanel statusPanel = replyView.getFlightDetailsPanel().getStatusPanel();
        printService.newLine();
        printService.newLine();
        printService.newLine();
        printService.print("- Status -", 1);
        printService.newLine();
        printService.print("Flight Type ", 0);
        printService.print(statusPanel.getFlightTypeValueLabel().getText(), 1);
        printService.print("Late Filer ", 0, 1);
        printService.print(statusPanel.getLateFilerValueLabel().getText() + " ", 1);
        printService.print("Late Updater ", 0, 1);
        printService.print(statusPanel.getLateUpdaterValueLabel().getText() + " ", 1);
        printService.print("Exempt Flight ", 0, 1);
        printService.print(statusPanel.getExemptedFlightValueLabel().getText(), 1);

        printService.newLine();
        printService.print("RFI ", 0);
        printService.print("     " + statusPanel.getRfiValueLabel().getText() + " ", 1);
        printService.print("REA ", 0, 1);
        printService.print("     " + statusPanel.getReaValueLabel().getText() + " ", 1);
        printService.print("TIS ", 0, 1);
        printService.print("     " + statusPanel.getTisValueLabel().getText() + " ", 1);
        printService.print("TRS ", 0, 1);
        printService.print("       " + statusPanel.getTrsValueLabel().getText() + " ", 1);

        AirportPanel airportPanel = replyView.getFlightDetailsPanel().getAirportPanel();
        // The airport section uses 3 tab stops instead of 5. The route resets them and the
        // regulation page sets 4.
        printService.setTabs(3);
        printService.newLine();
        printService.newLine();
        printService.newLine();

        // CDM data comes from the stored flightData, not from the panels. flightData starts as
        // null and must hold the current reply before printing.
        CdmData cdmData = new FlightDataModelAdapter(flightData).getData().getCdmData();

        printService.print("- Airport - " + airportPanel.getAirportType(), 1);
        CdmStatus cdmStatus = cdmData.getCdmStatus();
        printService.newLine();
        // The Status line is printed only for CDM status e, s, t or a. Any other status, including
        // null, skips it.
        if (cdmStatus == CdmStatus.e || cdmStatus == CdmStatus.s || cdmStatus == CdmStatus.t || cdmStatus == CdmStatus.a) {
            printService.print("Status ", 0);
            printService.print(airportPanel.getStatusValueLabel().getText(), 1);
        }
        printService.print("Aircraft Type ", 0, 2);
        printService.print(airportPanel.getAircraftTypeValueLabel().getText() + " ", 1);
        printService.print("Registration Mark ", 0, 2);
        printService.print(airportPanel.getRegistrationMarkValueLabel().getText() + " ", 1);
        printService.print("SID ", 0);
        printService.print(airportPanel.getSidValueLabel().getText(), 1);
        printService.newLine();
        printService.print(airportPanel.getTobtLabel().getText() + " ", 0, 1);
        printService.print(airportPanel.getTobtValueLabel().getText() + " ", 1);

        // The tolerance window is printed only when the access manager grants it for the current
        // destination.
        if(getAccessManager().hasAccessTo_ShowToleranceWindow(getDestination())) {
            printService.print("TW ", 0, 1);
            // The argument is 3 instead of 1 when the on-screen TW value is italic, so the printed
            // form follows the label's font.
            printService.print(airportPanel.getTwValueLabel().getText() + " ", airportPanel.getTwValueLabel().getFont().isItalic() ? 3 : 1);
        }
        else
        {
            // Without TW access, blanks take the TW label and value positions so TSAT and the
            // fields after it stay in the same places.
            printService.print(" ", 0, 1);
            printService.print(" ", 0);
        }

        printService.print(airportPanel.getTsatLabel().getText() + " ", 0, 1);
        printService.print(airportPanel.getTsatValueLabel().getText() + " ", 1);
        // Departure status is skipped when its text is blank, including whitespace only.
        if (StringUtil.isNotBlank(airportPanel.getDepartureStatusValueLabel().getText())) {
            printService.print(airportPanel.getDepartureStatusLabel().getText() + " ", 0, 2);
            printService.print(airportPanel.getDepartureStatusValueLabel().getText() + " ", 1);
        }

        printService.newLine();
        // Each time pair is printed only if its label is visible on the panel, so the printout
        // follows what the screen shows.
        if (airportPanel.getConsolidatedTimeLabel().isVisible()) {
            printService.print(airportPanel.getConsolidatedTimeLabel().getText() + " ", 0, 1);
            printService.print(airportPanel.getConsolidatedTimeValueLabel().getText() + " ", 1);
        }
        if (airportPanel.getEarliestTimeLabel().isVisible()) {
            printService.print(airportPanel.getEarliestTimeLabel().getText() + " ", 0, 1);
            printService.print(airportPanel.getEarliestTimeValueLabel().getText() + " ", 1);
        }
        if (airportPanel.getTurnaroundTimeLabel().isVisible()) {
            printService.print(airportPanel.getTurnaroundTimeLabel().getText() + " ", 0, 1);
            printService.print(airportPanel.getTurnaroundTimeValueLabel().getText() + " ", 1);
        }
        if (airportPanel.getAtcTimeLabel().isVisible()) {
            printService.print(airportPanel.getAtcTimeLabel().getText() + " ", 0, 1);
            printService.print(airportPanel.getAtcTimeValueLabel().getText() + " ", 1);
        }

        printService.newLine();
        printService.print(" ", 0, 0);
        printService.print(" ", 0);
        // This check uses isNotEmpty, so a reason made only of spaces still starts a new line and
        // prints.
        if (StringUtil.isNotEmpty(airportPanel.getCancelDpiReasonValueLabel().getText())) {
            printService.newLine();
            printService.print(airportPanel.getCancelDpiReasonLabel().getText() + " ", 0);
            printService.print(airportPanel.getCancelDpiReasonValueLabel().getText() + " ", 1);
        }

        printService.newLine();
        printService.newLine();
        printService.resetTabs();
        printService.print("- Route -", 1);
        printService.newLine();
        printService.print(replyView.getFlightDetailsPanel().getRouteText(), 0);
        printService.newLine();
        printService.newLine();

        // The regulation block always starts a new page after the route.
        printService.newPage();

        printService.setTabs(4);
        printService.print("- Regulation -", 1);
        printService.newLine();

        RegulationPanel regulationPanel = replyView.getFlightDetailsPanel().getRegulationPanel();
        printService.print(regulationPanel.getRegulationInfoValueLabel().getText() + " ", 1, 1);
        printService.newLine();
        printService.newLine();

        printService.print("FLS Resp By ", 0);
        printService.print(" " + regulationPanel.getFlsRspByValueLabel().getText(), 1);
        printService.newLine();
        printService.print("Rerouting Ref ", 0);
        printService.print("      " + regulationPanel.getReroutingRefValueLabel().getText(), 1);
        printService.print("RRP Resp By ", 0, 1);
        printService.print("  " + regulationPanel.getRrpRspByValueLabel().getText(), 1);
        printService.newLine();
        printService.print("REGUL+ ", 0);
        printService.print(regulationPanel.getMostPenRegValueLabel().getText(), 1);
        printService.print("Slot Tol Viol ", 0, 1);
        printService.print(regulationPanel.getSlotTolViolValueLabel().getText(), 1);
        printService.newLine();
        printService.print("Regcause ", 0);
        printService.print("      " + regulationPanel.getRegCauseValueLabel().getText(), 1);
        printService.print(regulationPanel.getLastMsgSentLabel().getText() + " ", 0, 1);
        printService.print(regulationPanel.getLastMsgSentValueLabel().getText(), 1);
        printService.newLine();
        printService.print("Delay ", 0);
        printService.print("          " + regulationPanel.getDelayValueLabel().getText(), 1);
        printService.print("Originator of the last Slot Related Message ", 0, 1);
        printService.print("     " + regulationPanel.getOriginatorValueLabel().getText(), 1);
        printService.newLine();
        printService.print("TTO Fix  ", 0);
        printService.print("          " + regulationPanel.getTtoFixValueLabel().getText(), 1);
        printService.print("ATT ", 0, 1);
        printService.print("          " + regulationPanel.getAttValueLabel().getText(), 1);
        printService.newLine();
        // trim() assumes the suspension text is never null. Text made only of whitespace prints
        // nothing.
        if (!regulationPanel.getSuspensionStatusValueLabel().getText().trim().equals("")) {
            printService.newLine();
            printService.print(" ", 0, 1);
            printService.print(regulationPanel.getSuspensionStatusValueLabel().getText(), 1);

        }
        printService.newLine();
        printService.newLine();
        printService.newLine();

        // The regulation table model must be a FlightDataRegulationTableModel, or this cast
        // throws.
        FlightDataRegulationTableModel regTableModel = (FlightDataRegulationTableModel) regulationPanel.getRegulationListTable().getModel();
        // The header is bold and the body plain, both 8 pt and derived from the table's own font.
        Font tableHeaderFont = regTableModel.getTable().getFont().deriveFont(Font.BOLD, 8f);
        Format regFormats[] = FlightDataRegulationTableModel.getPrintFormats();

        int rowCount = regTableModel.getRowCount();
        int colCount = regTableModel.getColumnCount();
        String header[] = new String[colCount];
        int p;
        for ( p = 0; p < colCount; p++) {
            header[p] = regTableModel.getColumnName(p);
        }

        // The table model is indexed row first, but data is filled column first:
        // data[column][row]. With 3 columns and 2 rows, data is new Object[3][2] and data[2][1]
        // holds getValueAt(1, 2).
        Object data[][] = new Object[colCount][rowCount];
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                data[i][j] = regTableModel.getValueAt(j, i);
            }
        }
        printService.newLine();

        printService.setTableHeaderFont(tableHeaderFont);
        double width[] = {4, 4, 6};
        Font tableFont = regTableModel.getTable().getFont().deriveFont(8f);
        printService.print(data, header, regFormats, width, tableFont);

    }

}
