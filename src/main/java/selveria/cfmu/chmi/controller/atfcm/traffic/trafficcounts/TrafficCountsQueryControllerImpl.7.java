package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.traffic.CountQueryHelper;
import selveria.cfmu.chmi.domain.atfcm.CapacityCategoryHelper;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.model.TrafficCountPilingOrder;
import selveria.cfmu.chmi.print.ExportService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.view.OperatorFilterTableModel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsReplyPanel;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import java.text.Format;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

public class TrafficCountsQueryControllerImpl extends
        AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral> implements TrafficCountsQueryController {

    private static final TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");
    private static ImageIcon blankIcon;
    private static AtfcmAccessManager accessManager;

    private TrafficCountsQueryPanel queryView;

    private TrafficCountsReplyPanel replyView;

    private TrafficCounts trafficCounts;

    private Action periodAction;

    private Action hourlyCapacityAction,  peakOtmvAction,  otmvEditorAction,
            sustainedOtmvAction, occupancyCountsAction, trafficCapacityAction;

    private JPopupMenu createChartPopupOptions() {
        JPopupMenu menu = new JPopupMenu();

        CountsCalculationType countsCalculationType = CountQueryHelper.
                getCountsCalculationType(getCurrentQuery().getSelection());

        int selectedIndex = replyView.getSelection();

        // Both action updates run before the menu is filled, so the shared actions refer to the
        // bar selected now.
        updatePeriodActionToSelection(selectedIndex);

        updateCapacityActionToSelection(selectedIndex);

        menu.add(periodAction);

        menu.addSeparator();

        if (countsCalculationType == CountsCalculationType.E) {

            menu.add(hourlyCapacityAction);

            // The traffic capacity entry is never offered for AO queries. It needs access to at
            // least one of the environment capacity kinds.
            if (!(getLastSuccessfulQuery().getSelection() instanceof AoCountQuery) && (accessManager.hasAccessTo_EnvCapAd(getDestination()) ||
                    accessManager.hasAccessTo_EnvCapAs(getDestination()) || accessManager.hasAccessTo_EnvCapAz(getDestination()) ||
                    accessManager.hasAccessTo_EnvCapPt(getDestination()) || accessManager.hasAccessTo_EnvCapTv(getDestination()))) {
                menu.add(trafficCapacityAction);
            }

            if (!isRestoreMode()) {
                switch (CountQuery.discriminator(getCurrentQuery().getSelection())) {
                    case _atfcm_AoCountQuery:
                    case _atfcm_AsCountQuery:
                    case _atfcm_TvCountQuery:
                        menu.add(occupancyCountsAction);
                        break;
                }
            }

            menu.addSeparator();

        } else if (getCurrentQuery().getSelection() instanceof TvCountQuery) {

            // Lets a separator be added only when at least one OTMV or editor item was actually
            // added.
            int menuItemsCount = menu.getComponentCount();

            if (accessManager.hasAccessTo_TrfCntOtmv(getDestination())) {

                Integer peakOtmv = replyView.getPeakOtmv(selectedIndex);
                Integer sustainedOtmv = replyView.getSustainedOtmv(selectedIndex);

                if (peakOtmv != null) {
                    // These actions are shared fields. Their name and icon are rewritten each time
                    // the menu is built, so they show the values for the current selection.
                    peakOtmvAction.putValue(Action.NAME, "Peak OTMV: " + peakOtmv);
                    peakOtmvAction.putValue(Action.SMALL_ICON, blankIcon);
                    menu.add(peakOtmvAction);
                }
                if (sustainedOtmv != null) {
                    sustainedOtmvAction.putValue(Action.NAME, "Sustained OTMV: " + sustainedOtmv);
                    sustainedOtmvAction.putValue(Action.SMALL_ICON, blankIcon);
                    menu.add(sustainedOtmvAction);
                }
            }

            if (!isRestoreMode() && accessManager.hasAccessTo_ViewOtmvs(getDestination())) {
                menu.add(otmvEditorAction);
            }

            if (menu.getComponentCount() > menuItemsCount) {
                menu.addSeparator();
            }
        }

        boolean countAll = trafficCounts.getCountDemand() instanceof CountDemandAll;
        CountDemandSelection countDemandSelection = null;

        if (countAll == false) {
            // Any count demand other than CountDemandAll must be a CountDemandSelection, or this
            // cast throws ClassCastException.
            countDemandSelection = (CountDemandSelection) trafficCounts.getCountDemand();
        }

        DateTime startTime = GeneralCountsHelper.getStartTime(trafficCounts, selectedIndex);
        DateTime endTime = GeneralCountsHelper.getEndTime(trafficCounts, selectedIndex);

        // Position of this traffic type among the selected ones, used as the second index into the
        // bars array. It advances only for selected types, in TL, TD, RD order. If only TD and RD
        // are selected, TD reads index 0 and RD reads index 1.
        int count = 0;

        // countDemandSelection is null only when countAll is true, so the short-circuit keeps the
        // null from being dereferenced.
        if (countAll || countDemandSelection.getTrafficLoad() == StatusYesNo.Y) {
            JMenu subMenu = addSubMenuItems(selectedIndex, count, "Traffic Load: ",
                    TrafficType.TL, startTime, endTime, countsCalculationType,
                    getCurrentQuery().getDuration());

            menu.add(subMenu);
            count++;
        }

        if (countAll || countDemandSelection.getTrafficDemand() == StatusYesNo.Y) {
            JMenu subMenu = addSubMenuItems(selectedIndex, count, "Traffic Demand: ",
                    TrafficType.TD, startTime, endTime, countsCalculationType,
                    getCurrentQuery().getDuration());

            menu.add(subMenu);
            count++;
        }

        if (countAll || countDemandSelection.getRegulatedTrafficDemand() == StatusYesNo.Y) {
            JMenu subMenu = addSubMenuItems(selectedIndex, count, "Regulated Demand: ",
                    TrafficType.RD, startTime, endTime, countsCalculationType,
                    getCurrentQuery().getDuration());
            menu.add(subMenu);
            count++;
        }

        menu.pack();

        return menu;
    }

    /**
     * Builds one traffic-type submenu. It lists the seven count segments for the selected bar,
     * then, outside restore mode, any flight list and flow counts entries the user is allowed to
     * see.
     */
    private JMenu addSubMenuItems(int selection, int countType, String menuTitle,
            TrafficType trafficType, DateTime selectedWef, DateTime selectedUnt,
            CountsCalculationType countsCalculationType, int duration) {

        // userPref comes from the user's piling-order preference and is read as a permutation of
        // indexes into seq. It must hold at least seven entries, each from 0 to 6, or the loop
        // below throws ArrayIndexOutOfBoundsException.
        int[] userPref = ((TrafficCountPilingOrder) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_GRAPH_SPLIT_COUNT_BAR_ORDER)).getOrder();
        // Maps a position in seq to the third index of the bars array. For example, userPref[0] =
        // 0 gives the title "Suspended" and reads bars[selection][countType][6].
        int[] dataOrder = new int[]{6, 5, 2, 3, 4, 1, 0};

        String[] seq = new String[]{"Suspended", "TACT activated with FSA expected", "RPL", "PFD", "IFPL",
            "TACT activated with no FSA expected", "ATC activated"
        };
        String[] titles = new String[dataOrder.length];
        double[] values = new double[dataOrder.length];
        double[][][] bars = replyView.getBars();

        double total = 0d;

        for (int i = 0; i < titles.length; i++) {
            titles[i] = seq[userPref[i]];
            values[i] = bars[selection][countType][dataOrder[userPref[i]]];
            total = total + values[i];
        }

        // The total is the sum of all seven segments, truncated to an int for display. Each item
        // value is truncated the same way.
        JMenu subMenu = new JMenu(menuTitle + (int) total);
        subMenu.setIcon(blankIcon);

        // Items are added in reverse piling order, so the last entry of the preference appears at
        // the top of the submenu.
        for (int i = titles.length - 1; i >= 0; i--) {
            subMenu.add(new JMenuItem(titles[i] + ": " + (int) values[i], blankIcon));
        }

        if (isRestoreMode() == false) {
            // Records the item count before the flight list entry, so the flow counts entry adds
            // its own separator only when no flight list separator was added.
            int menuItemCount = subMenu.getItemCount();

            if ((getCurrentQuery().getSelection() instanceof TvCountQuery && accessManager.hasAccessTo_FltLstTv(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof AsCountQuery && accessManager.hasAccessTo_FltLstAs(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof AdCountQuery && accessManager.hasAccessTo_FltLstAd(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof AzCountQuery && accessManager.hasAccessTo_FltLstAz(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof SpCountQuery && accessManager.hasAccessTo_FltLstPt(getDestination())) ||
                    (getCurrentQuery().getSelection() instanceof AoCountQuery && accessManager.hasAccessTo_FltLstAo(getDestination()))) {

                subMenu.addSeparator();
                subMenu.add(new JMenuItem(new FlightListAction(getCurrentQuery().getSelection(), trafficType,
                        selectedWef, selectedUnt, countsCalculationType, duration, null)));
            }

            if (getCurrentQuery().getSelection() instanceof TvCountQuery &&
                    accessManager.hasAccessTo_TrfFwcTv(getDestination())){

                if (menuItemCount == subMenu.getItemCount()) {
                    subMenu.addSeparator();
                }

                // wef and unt are built as the query date in milliseconds plus a time-of-day
                // offset. wef takes its offset from the query period, while unt takes it from the
                // UNT combo box selection in the query view.
                long queryTime = getCurrentQuery().getQueryPeriod().getDate().getTime();
                DateTime wef = DateHelper.createDateTime(queryTime + getCurrentQuery().getQueryPeriod().getWefTime().getTime());
                DateTime unt = DateHelper.createDateTime(queryTime + queryView.getUntComboBox().getSelectedTime().getTime());

                subMenu.add(new JMenuItem(new FlowCountsAction(getCurrentQuery().getSelection(), trafficType,
                        wef, unt, countsCalculationType, duration, null)));
            }
        }

        return subMenu;
    }

    @Override
    protected int getPrintOrientation() {
        return 1;
    }

    private void printChart(IPrintService printService) {
        printService.print(replyView.getImage(750, 350));
    }

    private void printTable(IPrintService printService) {
        JTable table = replyView.getTablePanel().getDynamicTable();
        TrafficCountsTableModel model = (TrafficCountsTableModel) table.getModel();

        // Adds one extra row per selected traffic type, because each total row is preceded by a
        // blank cell. The output array overflows if there are more total rows than this.
        int extraRows = (model.isTrafficDemandSelected() ? 1 : 0) +
                (model.isTrafficLoadSelected() ? 1 : 0) +
                (model.isRegulatedTrafficDemandSelected() ? 1 : 0);
        int rowCount = table.getRowCount();
        int colCount = table.getColumnCount();
        final int COLUMNS_PER_PAGE = 15;
        int s = 0, r = 0, count = 0, initial = 0, finalIndex = 0;

        // Prints the table in pages of at most 15 columns. With 32 columns the pages start at 0,
        // 15 and 30 and hold 15, 15 and 2 columns. For ExportService, temp is the full column
        // count, so the loop runs exactly once.
        while (r < colCount) {
            count++;
            initial = s;
            s = COLUMNS_PER_PAGE;
            s *= count;
            finalIndex = 0;
            int temp = COLUMNS_PER_PAGE;

            if (printService instanceof ExportService) {
                temp = colCount;
            } else {
                if (colCount - initial <= COLUMNS_PER_PAGE) {
                    temp = colCount - initial;
                }

                if (colCount - initial < 0) {
                    temp = colCount % COLUMNS_PER_PAGE;
                }
            }

            // finalOutput is indexed [column][row]. Column 0 carries the row labels, so every page
            // has temp + 1 columns.
            Object[][] finalOutput = new Object[temp + 1][rowCount + extraRows];
            r = initial + temp;
            double[] width2 = new double[temp + 1];

            width2[0] = 7;

            for (int k = 1; k < width2.length; k++) {
                width2[k] = 1;
            }

            String[] header = new String[temp + 1];
            int headerTemp = initial;

            // The first header sits over the row-label column and is left blank.
            header[0] = "";

            for (int p = 1; p < temp + 1; p++, headerTemp++) {
                header[p] = table.getColumnName(headerTemp);
            }

            fillDataArray(rowCount, colCount, finalOutput, initial, finalIndex, temp, model);

            printService.newLine();
            printService.newLine();
            printService.print(finalOutput, header, width2, 0);
        }
    }

    /**
     * Fills one page of finalOutput column by column, starting at model column initial. Page
     * column 0 always takes model column 0, and null cells become empty strings.
     */
    private static void fillDataArray(int rowCount, int colCount,
            Object[][] finalOutput, int initial, int finalIndex, int temp, TrafficCountsTableModel model) {
        for (int i = initial; i < (initial + temp + 1); i++) {
            int j = 0, p = 0;

            while (j < rowCount) {
                // total rows are preceded by an empty cell
                if (model.isTotalTrafficType(model.getTrafficTypeDetailed(j))) {
                    finalOutput[finalIndex][p] = " ";
                    p++;
                }

                if ((i < (initial + temp + 1))) {
                    if (finalIndex == 0) {
                        finalOutput[finalIndex][p] = model.getValueAt(j, 0);
                    } else {
                        if (model.getValueAt(j, i) == null) {
                            finalOutput[finalIndex][p] = "";
                        } else {
                            finalOutput[finalIndex][p] = model.getValueAt(j, i);
                        }
                    }
                }

                j++;
                p++;
            }
            finalIndex++;
        }
    }  //fillDataArray

    private void printRegulations(IPrintService printService) {
        RegulationTableModel model = (RegulationTableModel) replyView.
                getRegulationTablePanel().getTable().getModel();
        printService.print(OperatorFilterTableModel.getFilterDescription(model),
                1);

        Format[] f = RegulationTableModel.getPrintFormats();

        int rowCount = model.getRowCount();
        int colCount = model.getColumnCount();

        String[] header = new String[colCount];
        for (int p = 0; p < colCount; p++) {
            header[p] = model.getColumnName(p);
        }

        // Indexed [column][row], as the print service expects, with null cells replaced by empty
        // strings.
        Object[][] finalOutput = new Object[colCount][rowCount];
        double[] width2 = new double[]{2D, 2D, 2D, 2.5D, 2.4D};
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                finalOutput[i][j] = model.getValueAt(j, i);
                if (finalOutput[i][j] == null) {
                    finalOutput[i][j] = "";
                }
            }
        }

        printService.newLine();
        printService.print(finalOutput, header, f,
                width2, 0);
    }

    @Override
    protected void doPrint(IPrintService printService) {

        QueryPeriod queryPeriod = getCurrentQuery().getQueryPeriod();
        Date date = queryPeriod.getDate();
        TimeHHMM timeFrom = queryPeriod.getWefTime();
        TimeHHMM timeTo = queryPeriod.getUntTime();

        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");

        printService.setTabs(5);
        printService.print("Observed Period: ", 0);
        printService.print(dateFormat.format(date), 1);
        printService.print("WEF :", 0, 1);
        // A missing WEF or UNT time prints as an empty field.
        printService.print(timeFrom == null ? "" : timeFormat.
                format(timeFrom), 1);
        printService.print("UNT :", 0, 1);
        printService.print(timeTo == null ? "" : timeFormat.
                format(timeTo), 1);
        printService.newLine();
        printService.newLine();
        printService.print("Where ", 0);
        printService.print(queryView.getWhereComboBox().
                getSelectedItem().toString(), 1);
        printService.print(" Is ", 0, 1);
        printService.print(queryView.getIsComboBox().
                getSelectedItem().toString(), 1);

        CountQuery selection = getCurrentQuery().getSelection();
        CapacityCategory category = null;

        if (selection instanceof AdCountQuery) {
            category = ((AdCountQuery) selection).getCapacityCategory();
        } else if (selection instanceof AzCountQuery) {
            category = ((AzCountQuery) selection).getCapacityCategory();
        }

        if (category != null) {
            printService.print("Category ", 0, 2);
            printService.print(CapacityCategoryHelper.getDescription(category), 1);
        }

        if (selection instanceof SpCountQuery) {
            printService.print("MAX ", 0, 1);
            printService.print(Integer.toString(getMaximumFl()), 1);
            printService.print("", 0);
            printService.print("MNM ", 0, 1);
            printService.print(Integer.toString(getMinimumFl()), 1);
        }

        if (queryView.getInvisibleFlightCheckBox().isVisible()) {
            printService.newLine();
            printService.print("Show VFR/OAT at Aerodrome: ", 0);
            printService.print(queryView.getInvisibleFlightCheckBox().isSelected() ? "Yes" : "No", 1);
        }

        printService.newLine();
        printService.newLine();
        printService.print("Type ", 0);
        printService.print(queryView.getCountRateComboBox().getSelectedItem().toString(), 1);
        printService.print(" ", 0, 3);

        if (replyView.getTlToggleButton().isSelected()) {
            printService.print(TrafficType.TL.toString() + " ");
        }
        if (replyView.getTdToggleButton().isSelected()) {
            printService.print(TrafficType.TD.toString() + " ");
        }
        // RD is never listed for the ARCHIVE destination, even when its toggle is selected.
        if (replyView.getRdToggleButton().isSelected() &&
                (getDestination() != AtfcmServerDestination.ARCHIVE)) {
            printService.print(TrafficType.RD.toString());
        }
        
        if (selection instanceof TvCountQuery) {
            TvCountQuery tvSelection = (TvCountQuery) selection;
    
            // Duration and the high-counts warning are printed only for TV queries using the M
            // calculation type.
            if (tvSelection.getCountsCalculationType() == CountsExtendedCalculationType.M) {
                String duration = queryView.getDurationComboBox().getSelectedItem().toString();
                printService.print("Duration ", 0, 1);
                printService.print(duration, 1);

                if (replyView.isHighCountsDetected()) {
                    printService.print("! HIGH COUNTS !", 1, 1);
                }
            }
        }
        
        printService.newLine();

        // Only one body is printed, chosen in order: chart, then table, then regulations. If none
        // is selected, only the header block is printed.
        if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {
            printChart(printService);
        } else if (replyView.getTableButton().isSelected()) {
            printTable(printService);
        } else if (replyView.getRegulationsButton().isSelected()) {
            printRegulations(printService);
        }
    }

    @Override
    protected boolean isQueryChanged(DbqCountGeneral currentQuery, DbqCountGeneral backupQuery) {
        // Change detection relies entirely on DbqCountGeneral.equals.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected void normalProposalChanged() {
        // For the ARCHIVE destination, the count option is left as it is.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        } 
    }

    /**
     * Only AD and AZ selections carry a capacity category. All other selections yield null.
     */
    private static CapacityCategory getSelectionCapacityCategory(CountQuery selection) {
        if (selection instanceof AdCountQuery) {
            return ((AdCountQuery) selection).getCapacityCategory();
        } else if (selection instanceof AzCountQuery) {
            return ((AzCountQuery) selection).getCapacityCategory();
        } else {
            return null;
        }
    }

    private void updateCapacityCategory(CountQuery selection) {
        CapacityCategory category = getSelectionCapacityCategory(selection);

        // A selection without a category falls back to the global radio button.
        if (category == null) {
            queryView.getGlobalRadioButton().setSelected(true);
        } else {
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
                    // Any category other than G, D or A is rejected rather than silently leaving
                    // the previous radio button selected.
                    throw new RuntimeException("Unexpected value for capacity category: " + category);
            }
        }
    }
}
