package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.traffic.CountQueryHelper;
import selveria.cfmu.chmi.controller.atfcm.util.InvisibleFlightCheckboxHelper;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.SwingUtils;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsReplyPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.OtmvAlertStatusForPeriod;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.List;
import javax.swing.Action;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Controller for the traffic counts query and reply views: it copies a DbqCountGeneral query into
 * the query panel, enables or disables the panel's controls, and builds the right-click menu and
 * cell rendering of the reply table.
 */
public class TrafficCountsQueryControllerImpl extends
        AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral> implements
        TrafficCountsQueryController {
    /** SELVERIA Access Manager */
    private static AtfcmAccessManager accessManager;

    /** Indicate if the initialisation is completed */
    private boolean isInitCompleted;

    /** Traffic Counts Query View */
    private TrafficCountsQueryPanel queryView;

    /** Traffic Counts Reply View */
    private TrafficCountsReplyPanel replyView;

    /** Traffic Counts Model */
    private TrafficCounts trafficCounts;

    /**
     * The period property action.
     */
    private Action periodAction;

    /**
     * The occupancy counts action.
     */
    private Action occupancyCountsAction;

    /**
     * Offered in the table popup only for entry counts and only when the last successful query was
     * not an aircraft operator count.
     */
    private Action trafficCapacityAction;

    /**
     * OTMV alert status for each column of the reply table, one array each for traffic load,
     * regulated demand and demand. The cell renderer indexes them by view column, so they must be
     * non-null while the dynamic table is painted, and each non-empty array needs an entry for
     * every column.
     */
    private OtmvAlertStatusForPeriod[] tlAlertStatus, rdAlertStatus, tdAlertStatus;

    /**
     * Replace the current query content with values from the new query
     * 
     * @param currentQuery
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void refreshQueryViewContent(DbqCountGeneral currentQuery) {
        // -----------------------------------------------------

        queryView.getDateSelector().setRestoreMode(isRestoreMode());
        // Without a dataset both simulation dates are passed as null.
        queryView.getDateSelector().setSimulationDates(
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()),
                getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        // -----------------------------------------------------
        isInitCompleted = false;

        // isInitCompleted stays false from the line above until the end of this method, including
        // when the period adjustment below fails, so code reading it can tell a programmatic
        // refresh from user input.
        CountQuery selection = currentQuery.getSelection();

        // -----------------------------------------------------
        switch (CountQuery.discriminator(selection)) {
            case _atfcm_AsCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Airspace");
                break;
            case _atfcm_AoCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Aircraft Operator");
                break;
            case _atfcm_AdCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Aerodrome");
                break;
            case _atfcm_AzCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Aerodrome Set");
                break;
            case _atfcm_SpCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Point");
                // Flight levels are zero-padded to three digits, e.g. 50 is shown as "050". A
                // level that is null leaves its text field unchanged.
                DecimalFormat flFormat = new DecimalFormat("000");
                if (!((SpCountQuery) selection).isMaxFlNull()) {
                    queryView.getMaximumTextField().setText(flFormat.format(((SpCountQuery) selection).getMaxFl()));
                }
                if (!((SpCountQuery) selection).isMinFlNull()) {
                    queryView.getMinimumTextField().setText(flFormat.format(((SpCountQuery) selection).getMinFl()));
                }
                break;
            case _atfcm_TvCountQuery:
                queryView.getWhereComboBox().setSelectedItem("Traffic Volume");
                break;
            default:
                break;
        }

        // To trigger the Is Editor
        setComponentVisibility((String) queryView.getWhereComboBox().getSelectedItem());
        // Must follow the switch, because the editors depend on the "where" item just selected;
        // the default branch leaves the previous item in place.
        setIsEditors(currentQuery);

        // -----------------------------------------------------
        if (currentQuery.getDemandSelection() instanceof CountDemandSelection) {
            // Any other demand selection, including null, checks all three demand boxes.
            CountDemandSelection demandSelection = (CountDemandSelection) currentQuery.getDemandSelection();
            queryView.getTlCheckBox().setSelected(demandSelection.getTrafficLoad() == StatusYesNo.Y);
            queryView.getTdCheckBox().setSelected(demandSelection.getTrafficDemand() == StatusYesNo.Y);
            queryView.getRdCheckBox().setSelected(demandSelection.getRegulatedTrafficDemand() == StatusYesNo.Y);
        } else {
            queryView.getTlCheckBox().setSelected(true);
            queryView.getTdCheckBox().setSelected(true);
            queryView.getRdCheckBox().setSelected(true);
        }

        // -----------------------------------------------------
        boolean isOccupancySelected = CountQueryHelper.getCountsCalculationType(currentQuery.getSelection()) == CountsCalculationType.O;
        String countRateSelectedItem = null;
        if (isOccupancySelected) {
            countRateSelectedItem = "Occupancy";
            // Boxed as Integer so that it can match the Integer items of the duration combo.
            queryView.getDurationComboBox().setSelectedItem(new Integer(currentQuery.getDuration()));
        } else {

            // Only these pairs have a label: duration 60 with step 10, 20 or 60, and duration 20
            // with step 20. Any other pair leaves the item null, which is then passed to the count
            // rate combo.
            if (currentQuery.getDuration() == 60) {
                switch (currentQuery.getStep()) {
                    case 10:
                        countRateSelectedItem = "Entry Hour/10 Min";
                        break;
                    case 20:
                        countRateSelectedItem = "Entry Hour/20 Min";
                        break;
                    case 60:
                        countRateSelectedItem = "Entry Hour";
                        break;
                    default:
                        break;
                }
            } else if (currentQuery.getDuration() == 20 && currentQuery.getStep() == 20) {
                countRateSelectedItem = "Entry 20 Min";
            }
        }
        queryView.getCountRateComboBox().setSelectedItem(countRateSelectedItem);
        // The duration controls apply only to occupancy counts.
        queryView.getDurationComboBox().setVisible(isOccupancySelected);
        queryView.getDurationLabel().setVisible(isOccupancySelected);

        // -----------------------------------------------------
        InvisibleFlightCheckboxHelper.updateInvisibleFlightCheckboxState(queryView.getInvisibleFlightCheckBox(),
                selection, this.getDestination());
        queryView.getShowForecastCheckBox().setSelected(currentQuery.getIncludeForecastFlights() == StatusYesNo.Y);
        // The checkbox state is always copied from the query, but it is shown only with the
        // matching access right.
        queryView.getShowForecastCheckBox().setVisible(accessManager.hasAccessTo_ShowForecastFlights(getDestination()));
        this.updateCapacityCategory(selection);

        // -----------------------------------------------------
        try {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            // Recomputes the period with the first argument set to 30 and the calculation type in
            // use, then writes it into getCurrentQuery(). The view is filled from currentQuery, so
            // it shows the adjusted period only when both are the same object.
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(30,
                    queryPeriod.getDate(), queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, false,
                    getDestination(), isOccupancySelected ? CountsCalculationType.O : CountsCalculationType.E);
            this.getCurrentQuery().setQueryPeriod(adjustedPeriod);
            queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
        } catch (QueryPeriodException ex) {
            queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
            queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
            queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
            showErrorMessage(ex.getMessage());
            queryView.getUntComboBox().requestFocus();
        }

        // -----------------------------------------------------
        isInitCompleted = true;
    }

    @Override
    protected void refreshQueryViewState() {
        // -----------------------------------------------------
        // Enabled the panel according to the Active State
        boolean active = isRestoreMode() ? false : isActive();
        queryView.getDateSelector().setEnabled(active);
        queryView.getWefComboBox().setEnabled(active);
        queryView.getUntComboBox().setEnabled(active);
        queryView.getWhereComboBox().setEnabled(active);
        queryView.getCountRateComboBox().setEnabled(active);
        queryView.getIsComboBox().setEnabled(active);
        queryView.getGlobalRadioButton().setEnabled(active);
        queryView.getArrivalRadioButton().setEnabled(active);
        queryView.getDepartureRadioButton().setEnabled(active);
        queryView.getMaximumTextField().setEnabled(active);
        queryView.getMinimumTextField().setEnabled(active);
        queryView.getDurationComboBox().setEnabled(active);
        queryView.getTlCheckBox().setEnabled(active);
        queryView.getTdCheckBox().setEnabled(active);
        queryView.getRdCheckBox().setEnabled(active);
        // Against the ARCHIVE destination these two checkboxes stay disabled even when the panel
        // is active.
        queryView.getInvisibleFlightCheckBox().setEnabled(
                getDestination() != AtfcmServerDestination.ARCHIVE && active);
        queryView.getShowForecastCheckBox().setEnabled(getDestination() != AtfcmServerDestination.ARCHIVE && active);
    }

    // -----------------------------------------------------
    private boolean isEntryHourly() {
        // True for any step when the duration is 60.
        return getCurrentQuery().getDuration() == 60;
    }

    // -----------------------------------------------------
    // TABLE POPUP OPTION
    private class TableMouseAdapter extends MouseAdapter {

        public void mousePressed(MouseEvent evt) {
            popupTrigger(evt);
        }

        public void mouseReleased(MouseEvent evt) {
            popupTrigger(evt);
        }

        private void popupTrigger(MouseEvent evt) {
            // Handled on both press and release, because which of the two reports the popup
            // trigger depends on the platform.
            if (!evt.isPopupTrigger()) {
                return;
            }
            JPopupMenu menu = new JPopupMenu();
            if (addTablePopupOptions(menu)) {
                menu.pack();
                SwingUtils.clearTooltips(menu);
                // The menu opens 16 pixels below the pointer.
                menu.show((Component) evt.getSource(), evt.getX(), evt.getY() + 16);
            }
        }
    }

    private boolean addTablePopupOptions(JPopupMenu menu) {
        // -----------------------------------------------
        JTable table = replyView.getTablePanel().getDynamicTable();
        TrafficCountsTableModel tableModel = (TrafficCountsTableModel) table.getModel();
        // Rows the model does not report as selectable get no menu at all.
        if (!tableModel.isTrafficTypeSelectable(tableModel.getTrafficTypeDetailed(table.getSelectedRow()))) {
            return false;
        }
        int row = table.getSelectedRow();
        int column = table.getSelectedColumn();
        DateTime startTime = GeneralCountsHelper.getStartTime(trafficCounts, column);
        DateTime endTime = GeneralCountsHelper.getEndTime(trafficCounts, column);
        CountsCalculationType countsCalculationType = CountQueryHelper.getCountsCalculationType(getCurrentQuery().getSelection());
        // -----------------------------------------------
        // period Action has to be always enabled
        updatePeriodActionToSelection(column);
        // The period action is added first and in every mode. In restore mode it is the only
        // entry.
        menu.add(periodAction);

        if (isRestoreMode())
            return true;

        menu.addSeparator();
        // -----------------------------------------------
        if (countsCalculationType == CountsCalculationType.E) {
            // Only Enter Counts can access to statistics
            boolean wasAtLeastOneActionAdded = false;

            // Statistics entries are offered only for entry counts. Capacity needs at least one
            // environment-capacity right and is tested against the last successful query, while
            // the rest of the menu uses the current query.
            if ((accessManager.hasAccessTo_EnvCapAd(getDestination())
                    || accessManager.hasAccessTo_EnvCapAs(getDestination())
                    || accessManager.hasAccessTo_EnvCapAz(getDestination())
                    || accessManager.hasAccessTo_EnvCapPt(getDestination()) || accessManager
                        .hasAccessTo_EnvCapTv(getDestination()))
                    && !(this.getLastSuccessfulQuery().getSelection() instanceof AoCountQuery)) {
                // no capacity action for aircraft operator counts
                menu.add(trafficCapacityAction);
                wasAtLeastOneActionAdded = true;
            }

            CountQuery countSelection = getCurrentQuery().getSelection();
            // Occupancy counts are offered only for airspace, aircraft operator and traffic volume
            // queries.
            switch (CountQuery.discriminator(countSelection)) {
                case _atfcm_AsCountQuery:
                case _atfcm_AoCountQuery:
                case _atfcm_TvCountQuery:
                    menu.add(occupancyCountsAction);
                    wasAtLeastOneActionAdded = true;
                    break;
                default:
                    break;
            }

            // The separator is added only if an entry was added above, so two separators never
            // appear together.
            if (wasAtLeastOneActionAdded) {
                menu.addSeparator();
            }
        }
        // -----------------------------------------------
        if (accessManager.hasAccessTo_FltLstAd(getDestination()) || accessManager.hasAccessTo_FltLstAo(getDestination())
                || accessManager.hasAccessTo_FltLstAs(getDestination())
                || accessManager.hasAccessTo_FltLstAz(getDestination())
                || accessManager.hasAccessTo_FltLstPt(getDestination())
                || accessManager.hasAccessTo_FltLstRg(getDestination())
                || accessManager.hasAccessTo_FltLstTv(getDestination())) {
            // The flight list covers the time span of the selected column, with the traffic type
            // of the selected row.
            menu.add(new JMenuItem(new FlightListAction(getCurrentQuery().getSelection(),
                    tableModel.getTrafficType(row), startTime, endTime, countsCalculationType, this.getCurrentQuery()
                            .getDuration(), null)));
        }

        // -----------------------------------------------
        if (getCurrentQuery().getSelection() instanceof TvCountQuery
                && accessManager.hasAccessTo_TrfFwcTv(getDestination())) {
            menu.addSeparator();
            // Start and end are built by adding the millisecond values of the query date and of a
            // time of day. The start uses the query's WEF, while the end uses the UNT currently
            // selected in the combo, not the query's UNT.
            menu.add(new JMenuItem(new FlowCountsAction(getCurrentQuery().getSelection(),
                    tableModel.getTrafficType(row), DateHelper.createDateTime(getCurrentQuery().getQueryPeriod()
                            .getDate().getTime()
                            + getCurrentQuery().getQueryPeriod().getWefTime().getTime()), DateHelper
                            .createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime()
                                    + queryView.getUntComboBox().getSelectedTime().getTime()), countsCalculationType,
                    this.getCurrentQuery().getDuration(), null)));
        }
        // -----------------------------------------------
        return true;
    }

    // -----------------------------------------------------

    private void setTableAttributes(final JTable table) {
        // Columns keep a fixed size and order. The fonts are monospaced and one point larger than
        // the default label font, so the figures line up.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        table.getTableHeader().setResizingAllowed(false);
        table.getTableHeader().setFont(new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));
        table.setFont(new Font("Monospaced", Font.PLAIN, new JLabel().getFont().getSize() + 1));
        table.setDefaultRenderer(Object.class, new TrafficCountTableCellRenderer());

        MouseAdapter mouseAdapter = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // A right press first selects the cell under the pointer, so the popup built on
                // release works on that row and column.
                if (e.isMetaDown()) {
                    Point point = new Point(e.getX(), e.getY());
                    int row = table.rowAtPoint(point);
                    int column = table.columnAtPoint(point);

                    if (!table.isRowSelected(row)) {
                        table.setRowSelectionInterval(row, row);
                    }

                    if (!table.isColumnSelected(column)) {
                        table.setColumnSelectionInterval(column, column);
                    }
                }
            }
        };

        table.addMouseListener(mouseAdapter);
    }

    // -----------------------------------------------------

    private class DurationComboBoxRenderer extends DefaultListCellRenderer {

        private static final long serialVersionUID = 1L;
        private List<Integer> durations;

        public void setDurations(List<Integer> durations) {
            this.durations = durations;
        }

        /* (non-Javadoc)
         * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
         */
        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            int fontStyle = Font.PLAIN;
            // Durations in the list are shown in bold. With no list set, all items are plain.
            // Items must be Integer, because the value is cast.
            if (durations != null && durations.contains(value)) {
                fontStyle = Font.BOLD;
            }
            setFont(this.getFont().deriveFont(fontStyle));
            setText(((Integer) value).toString());
            // A null colour makes the component take its colour from its parent when it is not
            // selected.
            setBackground(isSelected ? list.getSelectionBackground() : null);
            setForeground(isSelected ? list.getSelectionForeground() : null);
            return this;
        }
    }

    private class TrafficCountTableCellRenderer extends DefaultTableCellRenderer {

        private static final long serialVersionUID = 1L;

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                boolean hasFocus, int row, int column) {
            setValue(value);
            this.setFont(table.getFont());
            TrafficCountsTableModel tableModel = (TrafficCountsTableModel) table.getModel();
            JTableHeader header = table.getTableHeader();

            // Align All label to right (except OPS column)
            int columnIndexInModel = table.getColumnModel().getColumn(column).getModelIndex();
            boolean selectable = tableModel.isTrafficTypeSelectable(tableModel.getTrafficTypeDetailed(row));
            boolean headerColumn = columnIndexInModel == 0;
            boolean totalTrafficType = tableModel.isTotalTrafficType(tableModel.getTrafficTypeDetailed(row));

            if (!selectable) {
                // Unselectable rows (weekdays/Date/WEF/UNT/Total line)
                setBackground(header.getBackground());
                setForeground(table.getForeground());
                setFont(header.getFont());
                setHorizontalAlignment(headerColumn ? SwingConstants.LEFT : SwingConstants.RIGHT);
                setBorder(noFocusBorder);
            } else if (totalTrafficType) {
                // Total traffic type rows, coloured by their OTMV alert status
                Color background = header.getBackground().darker();
                // Alert colours apply only to the reply's dynamic table. Other tables using this
                // renderer get the darkened header background.
                if (table == replyView.getTablePanel().getDynamicTable()) {
                    OtmvAlertStatusForPeriod alert = null;
                    switch (tableModel.getTrafficTypeDetailed(row)) {
                        case LOAD:
                            if (tlAlertStatus.length > 0)
                                alert = tlAlertStatus[column];
                            break;
                        case REGULATED_DEMAND:
                            if (rdAlertStatus.length > 0)
                                alert = rdAlertStatus[column];
                            break;
                        case DEMAND:
                            if (tdAlertStatus.length > 0)
                                alert = tdAlertStatus[column];
                            break;
                        default:
                            break;
                    }

                    if (alert != null) {
                        // S takes the sustained colour and P takes the peak colour from
                        // preferences. Any other status keeps the darkened header background.
                        switch (alert.getOtmvStatus()) {
                            case S:
                                background = (Color) PreferenceService
                                        .getValue(AtfcmPreferences.ATFM_VOLCT_SUSTAINED_OTMV_COLOUR);
                                break;
                            case P:
                                background = (Color) PreferenceService
                                        .getValue(AtfcmPreferences.ATFM_VOLCT_PEAK_OTMV_COLOUR);
                                break;
                            default:
                                break;
                        }
                    }
                }
                setBackground(background);
                setForeground(Color.BLACK);
                setFont(isSelected ? this.getFont().deriveFont(Font.BOLD) : header.getFont());
                setHorizontalAlignment(headerColumn ? SwingConstants.CENTER : SwingConstants.RIGHT);
                setBorder(isSelected ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
            } else {
                if (headerColumn) {
                    // Header Column
                    setBackground(header.getBackground());
                    setForeground(table.getForeground());
                    setFont(isSelected ? this.getFont().deriveFont(Font.BOLD) : header.getFont());
                    setHorizontalAlignment(SwingConstants.LEFT);
                    setBorder(isSelected ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
                } else {
                    setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
                    // Selected data cells use a brightened table background as their text colour.
                    setForeground(isSelected ? table.getBackground().brighter() : table.getForeground());
                    setFont(header.getFont());
                    setHorizontalAlignment(SwingConstants.RIGHT);
                    setBorder(isSelected ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder);
                }
            }
            return this;
        }
    }

    /**
     * Shows the visible count only when rows are filtered, e.g. 3 of 5 gives "3/5 Regulations", 1
     * of 1 gives "1 Regulation", and 0 gives "0 Regulations".
     */
    private void refreshRegulationCountLabel() {
        RegulationTableModel model = (RegulationTableModel) replyView.getRegulationTablePanel().getTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();

        StringBuffer sb = new StringBuffer();
        if (total != shown) {
            sb.append(shown).append("/");
        }
        sb.append(total).append(" Regulation");
        if (total != 1) {
            sb.append("s");
        }
        replyView.getRegulationTablePanel().getCountLabel().setText(sb.toString());
    }

    private void resetFocus(final boolean resetZoom) {
        // Acts only while the chart view is selected. invokeLater runs the work after the pending
        // events; with no chart selection (below 0), or when resetZoom is set, the first column is
        // selected before the focus is requested.
        if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (resetZoom || replyView.getSelection() < 0) {
                        // if the selection from the chart is not there then
                        // select the first column
                        replyView.setSelection(0);
                    }
                    replyView.requestFocusInChartView();
                }
            });

        }
    }
}
