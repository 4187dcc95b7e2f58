package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.CTOTCharacteristicsUtil;
import selveria.cfmu.chmi.controller.atfcm.util.InvisibleFlightCheckboxHelper;
import selveria.cfmu.chmi.log.LoggerAccess;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableHeaderRenderer;
import selveria.cfmu.chmi.view.atfcm.TrafficTypeHelper;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 *         Controller for the flight list query view
 */
public class FlightListQueryControllerImpl
        extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightListQueryController {
    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;
    private boolean isInitCompleted = false;

	//******************************************************************************************************************
    // Protected methods
    //******************************************************************************************************************

    /** {@inheritDoc} */
    @Override protected void refreshQueryViewContent(final selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral currentQuery) {
        this.queryView.getDateSelector().setRestoreMode(this.isRestoreMode());

        // Without a dataset, both simulation bounds are passed as null.
        this.queryView.getDateSelector().setSimulationDates(getDataset() == null ? null : DateUtil.createDate(this.getDataset().getPeriod().getStart()), getDataset() == null ? null : DateUtil.createDate(this.getDataset().getPeriod().getEnd()));

        // The flag stays false while widgets are being filled. It becomes true only at the end, so
        // either RuntimeException below leaves it false.
        this.isInitCompleted = false;

        // Get the appropriate selection object and refresh the view

        final FieldId[] fieldIds;
        String flowId = null;

        final FlightQuery selection = currentQuery.getSelection();

        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
                flowId = ((TvFlightQuery) selection).getFlowId();
                break;
            case _atfcm_SpFlightQuery:
                // Pads flight levels to three digits: 50 becomes "050" and 350 stays "350". A
                // level whose null flag is set leaves its text field unchanged.
                final DecimalFormat flFormat = new DecimalFormat("000");
                final SpFlightQuery spFlightQuery = (SpFlightQuery) selection;
                if (!spFlightQuery.isMaxFlNull()) {
                    this.queryView.getMaximumTextField().setText(flFormat.format(spFlightQuery.getMaxFl()));
                }
                if (!spFlightQuery.isMinFlNull()) {
                    this.queryView.getMinimumTextField().setText(flFormat.format(spFlightQuery.getMinFl()));
                }
                break;
            default:
                break;
        }

        fieldIds = currentQuery.getFlightQueryFields();

        if (fieldIds != null && fieldIds.length > 0) {
            // Check if we need to compare with another traffic type
            TrafficKind cmpTrafficKind = null;
            // Only the first compare field found in array order is used. If the array holds both
            // COMPARE_WITH_LOAD and COMPARE_WITH_DEMAND, the earlier one decides.
            for (final FieldId id : fieldIds) {
                if (id == FieldId.COMPARE_WITH_LOAD) {
                    cmpTrafficKind = TrafficKind.TL;
                    break;
                }
                if (id == FieldId.COMPARE_WITH_DEMAND) {
                    cmpTrafficKind = TrafficKind.TD;
                    break;
                }
                if (id == FieldId.COMPARE_WITH_REGULATED_DEMAND) {
                    cmpTrafficKind = TrafficKind.RD;
                    break;
                }
            }
            if (cmpTrafficKind != null) {
                this.queryView.getCompareCheckBox().setSelected(true);
                // Passing the compare kind lets the With combo preselect it. In the else branch,
                // null is passed after the combo has been disabled.
                this.updateWithComboBox(currentQuery.getTrafficKind(), cmpTrafficKind);
            } else {
                this.queryView.getCompareCheckBox().setSelected(false);
                this.queryView.getWithComboBox().setEnabled(false);
                this.updateWithComboBox(currentQuery.getTrafficKind(), null);
            }

            setTableColumns();

            // Select the appropriate query panel editor
            AbstractQueryAdapter queryAdapter = null;
            final FlightQuery.Discriminator currentQueryDiscriminator = FlightQuery.discriminator(selection);

            // Loop all the queries editors to find the right one
            final ComboBoxModel<AbstractQueryAdapter> whereModel = this.queryView.getWhereComboBox().getModel();
            // If no adapter matches the discriminator, the model selection is not changed.
            // queryAdapter then holds the last element of the model, or null when the model is
            // empty, and that value is what setComponentVisibility receives.
            for (int i = 0; i < whereModel.getSize(); i++) {
                queryAdapter = whereModel.getElementAt(i);
                if (queryAdapter.getDiscriminator() == currentQueryDiscriminator) {
                    whereModel.setSelectedItem(queryAdapter);
                    break;
                }
            }
            // Set the fields visual related to this adapter as editable or not editable
            setComponentVisibility(queryAdapter);
            setIsEditors(currentQuery);
            hideColumns();

            //Update now the values dependent from the setIsEditors
            this.queryView.getAoComboBox().setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_MULTIPLE_AIRCRAFT_OPERATOR_IDS)));
            // AO ids are joined into one delimited string to match the preference entries in the
            // model set just above.
            this.queryView.getAoComboBox().setSelectedItem(arrayToDelimitedString(currentQuery.getAoIds()));

            this.queryView.getFmpComboBox().setSelectedItem(currentQuery.getPenalisingTvSetId());

            this.queryView.getFlowComboBox().setModel(new DefaultComboBoxModel((Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_FLOW_ID)));
            this.queryView.getFlowComboBox().setSelectedItem(flowId);

            // Initialize the states of the invisible Flight check box
            InvisibleFlightCheckboxHelper.updateInvisibleFlightCheckboxState(this.queryView.getInvisibleFlightCheckBox(), selection, this.getDestination());

            // Set visibility of "Show forecast flight" checkbox regarding user access
            final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(this.getContext());
            this.queryView.getShowForecastCheckBox().setVisible(accessManager.hasAccessTo_ShowForecastFlights(this.getDestination()));
            // On ARCHIVE the forecast box can still be visible and selected, but it cannot be
            // changed.
            this.queryView.getShowForecastCheckBox().setEnabled(this.getDestination() != AtfcmServerDestination.ARCHIVE);
            this.queryView.getShowForecastCheckBox().setSelected(currentQuery.getIncludeForecastFlights() == StatusYesNo.Y);

            // Handling capacityCategory desactivation and deselection depending on the type of query
            updateCapacityCategory(selection);

            // Set the Flight/counts duration

            // type of count calculation depends upon the type of selection
            CountsCalculationType countsCalculationType = null;

            switch (FlightQuery.discriminator(selection)) {
                case _atfcm_TvFlightQuery:
                    countsCalculationType = ((TvFlightQuery) selection).getCountsCalculationType();
                    break;
                case _atfcm_AsFlightQuery:
                    countsCalculationType = ((AsFlightQuery) selection).getCountsCalculationType();
                    break;
                case _atfcm_AoFlightQuery:
                    countsCalculationType = ((AoFlightQuery) selection).getCountsCalculationType();
                    break;
                default:
                    // Query kinds without a counts calculation type, including Sp queries, fall
                    // back to entry counting.
                    countsCalculationType = CountsCalculationType.E;
            }

            this.updateEntryOrOccupancy(countsCalculationType);

            if (countsCalculationType == CountsCalculationType.O && this.getCurrentQuery().getQueryPeriod() != null && this.getCurrentQuery().getQueryPeriod().getUntTime() != null && this.getCurrentQuery().getQueryPeriod().getWefTime() != null) {
                // Converts the period length from milliseconds to whole minutes, dropping any
                // remainder: WEF 10:00 and UNT 10:20 give 1,200,000 ms, so 1,200,000 / 1000 / 60 =
                // 20. Only 1 to 20 minutes is pushed to the duration combo. Any other value,
                // including zero or negative spans, leaves the combo's current selection
                // unchanged.
                final int duration = (int) ((this.getCurrentQuery().getQueryPeriod().getUntTime().getTime() - this.getCurrentQuery().getQueryPeriod().getWefTime().getTime()) / 1000l / 60l);
                if (duration > 0 && duration <= 20) {
                    this.queryView.getDurationComboBox().setSelectedItem(new Integer(duration));
                }
            }

            // Traffic Type

            final String trafficType = TrafficTypeHelper.forName(currentQuery.getTrafficKind());
            if (trafficType != null) {
                this.queryView.getTrafficTypeComboBox().setSelectedItem(trafficType);
            } else {
                // A traffic kind with no display name aborts the refresh before the query period
                // is adjusted.
                throw new RuntimeException("Unable to set traffic type!");
            }

            // adjust the query period and show the adjusted values in the view

            try {
                // AO handling applies to Ao queries or to any query carrying AO ids. For non-Ao
                // queries, getAoIds() must return an array, not null.
                final boolean isAoAvailable = ((selveria.cfmu.cua.domain.atfcm.FlightQuery.discriminator(currentQuery.getSelection()) == selveria.cfmu.cua.domain.atfcm.FlightQuery.Discriminator._atfcm_AoFlightQuery) || currentQuery.getAoIds().length > 0);
                final QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
                // If adjustment fails, the model keeps the unadjusted period, and the catch block
                // shows those values.
                final QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(0, queryPeriod.getDate(), queryPeriod.getWefTime(), queryPeriod.getUntTime(), false, isAoAvailable, this.getDestination());

                // we set it in the model
                this.getCurrentQuery().setQueryPeriod(adjustedPeriod);

                // and we also set it inside the view
                this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
                this.queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
                this.queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());

                // Copies the selector's date back into the model, so the model holds the same date
                // the selector shows after setDate.
                this.getCurrentQuery().getQueryPeriod().setDate(this.queryView.getDateSelector().getDate());

            } catch (final QueryPeriodException ex) {
                // put what we have before the exception occurred...
                this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());
                this.queryView.getWefComboBox().setSelectedItem(currentQuery.getQueryPeriod().getWefTime());
                this.queryView.getUntComboBox().setSelectedItem(currentQuery.getQueryPeriod().getUntTime());
                this.showErrorMessage(ex.getMessage());
                // Focus goes to the UNT combo so the user can correct the period end straight
                // after the error.
                this.queryView.getUntComboBox().requestFocus();
            }

        } else {
            // A query without flight fields is rejected, and no widget beyond the date selector
            // and the Sp flight levels is refreshed.
            throw new RuntimeException("No Flight Query Fields set!");
        }

        this.isInitCompleted = true;

        // Focus lands on the Is combo only when the refresh completed without an exception.
        this.queryView.getIsComboBox().requestFocus();
    }

    /** {@inheritDoc} */
    @Override protected void refreshQueryViewState() {
        // Restore mode disables every widget below, whatever the active state.
        final boolean active = this.isRestoreMode() ? false : this.isActive();

        this.queryView.getDateSelector().setEnabled(active);
        this.queryView.getWefComboBox().setEnabled(active);
        this.queryView.getUntComboBox().setEnabled(active);
        this.queryView.getDurationComboBox().setEnabled(active);

        boolean isEntryOrOccupancyAvailable = false;
        switch (FlightQuery.discriminator(this.getCurrentQuery().getSelection())) {
            // The Entry / Occupancy widgets are only available for Tv, As and Ao queries
            case _atfcm_TvFlightQuery:
            case _atfcm_AsFlightQuery:
            case _atfcm_AoFlightQuery:
                isEntryOrOccupancyAvailable = true;
                break;

            case _atfcm_SpFlightQuery:
            default:
                isEntryOrOccupancyAvailable = false;
                break;
        }
        // Entry and occupancy stay disabled for Sp and any other kinds not listed above.
        this.queryView.getEntryRadioButton().setEnabled(isEntryOrOccupancyAvailable && active);
        this.queryView.getOccupancyRadioButton().setEnabled(isEntryOrOccupancyAvailable && active);


        this.queryView.getTrafficTypeComboBox().setEnabled(active);

        this.queryView.getWhereComboBox().setEnabled(active);
        this.queryView.getIsComboBox().setEnabled(active);

        this.queryView.getFlowComboBox().setEnabled(active);
        this.queryView.getAoComboBox().setEnabled(active);
        this.queryView.getFmpComboBox().setEnabled(active);
        this.queryView.getMaximumTextField().setEnabled(active);
        this.queryView.getMinimumTextField().setEnabled(active);

        this.queryView.getGlobalRadioButton().setEnabled(active);
        this.queryView.getDepartureRadioButton().setEnabled(active);
        this.queryView.getArrivalRadioButton().setEnabled(active);


        this.queryView.getCompareCheckBox().setEnabled(active);
        // The invisible flight box is never enabled on ARCHIVE.
        this.queryView.getInvisibleFlightCheckBox().setEnabled(this.getDestination() != AtfcmServerDestination.ARCHIVE && active);
        // The With combo is enabled only while Compare is checked, so this must run after the
        // compare box state is final.
        this.queryView.getWithComboBox().setEnabled(this.queryView.getCompareCheckBox().isSelected() && active);

    }

    /**
     * Look through the component hierarchy for a component whose class name ends with the given name.
     * @param parent Component
     * @param klass
     *                String
     * @return the matching Component, or null if none is found
     */
    private Component getChildOfClass(Component parent, String klass) {
        // The parent itself is tested before its children, and the first match wins. A null parent
        // is not accepted.
        if (parent.getClass().toString().endsWith(klass)) {
            return parent;
        } else if (parent instanceof Container) {
            Component[] children = ((Container) parent).getComponents();
            for (int i = 0; i < children.length; i++) {
                Component child = getChildOfClass(children[i], klass);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * Hide the flight details part of the split pane, if the preference for the destination said so
     */
    private void hideFlightDetailsPanel() {
        // if the replyView is non-displayable, it's too soon.
        if (!this.replyView.getSplitPane().isDisplayable()) {
            return;
        }


        boolean mustShowFlightDetails = true;

        // Destinations not listed here keep the default of true, so the details panel stays shown.
        switch (this.getDestination()) {
            case ARCHIVE:
                mustShowFlightDetails = ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ARCHIVE)).booleanValue();
                break;
            case PREDICT:
                mustShowFlightDetails = ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_SHOW_FLIGHT_DETAILS_PREDICT)).booleanValue();
                break;
            case TACT:
                mustShowFlightDetails = ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM)).booleanValue();
                break;
            default:
                break;
        }

        if (!mustShowFlightDetails) {
            // find the button "hide" in the split pane divider and click it
            JButton bttn = (JButton) getChildOfClass(this.replyView.getSplitPane(), "javax.swing.plaf.basic.BasicSplitPaneDivider$2");
            boolean isHidden = false;
            if (bttn != null) {
                // Only the first registered listener is fired, with this controller as the event
                // source. A button with no listeners leaves isHidden false, so the failure is
                // logged instead.
                for (ActionListener curListener : bttn.getActionListeners()) {
                    curListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                                                bttn.getActionCommand()));
                    isHidden = true;
                    break;
                }
            }
            if (!isHidden) {
                LoggerAccess.getLogger().log("Unable to hide the flight details panel!");
            }
        }
    }

    /**
     * Set a new header renderer for the T column, adding the visible flight type counts to its tooltip text.
     */
    private void setTooltipForColumnT() {
        final TableColumnModel columnModel = this.replyView.getFlightsTable().getTableHeader().getColumnModel();
        int tCol = -1;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            // Every column must have a non-null header value, or equals throws. Only the first
            // column titled "T" gets the renderer.
            if (columnModel.getColumn(i).getHeaderValue().equals("T")) {
                tCol = i;
                break;
            }
        }

        // A table without a "T" column keeps its existing header renderers.
        if (tCol == -1) {
            return;
        }

        // Installing the renderer replaces whatever renderer the column had, so repeated calls do
        // not stack tooltips.
        this.replyView.getFlightsTable().getTableHeader().getColumnModel().getColumn(tCol).setHeaderRenderer(new ChmiHidableAndSortableTableHeaderRenderer() {
			private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

                final JComponent def;
                final StringBuffer enrichedToolTipText;

                def = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The superclass tooltip must be non-null and contain "</html>". Otherwise the
                // buffer construction or the insert at index -1 throws while the header is
                // painted.
                enrichedToolTipText = new StringBuffer(def.getToolTipText());

                // The summary is rebuilt on every header render, so it follows the current table
                // content.
                enrichedToolTipText.insert(enrichedToolTipText.indexOf("</html>"), getVisibleFlightTypeCountSummary());
                def.setToolTipText(enrichedToolTipText.toString());
                return def;
            }
        });
    }


    /**
     * Set a new header renderer for the CL column, whose tooltip text shows the CTOT characteristics of the
     * underlying TableModel content.
     */
    private void setTooltipForColumnCL() {
        final TableColumnModel columnModel = this.replyView.getFlightsTable().getTableHeader().getColumnModel();
        int clIndex = -1;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            // Only the first column titled "CL" is given the renderer.
            if (columnModel.getColumn(i).getHeaderValue().equals("CL")) {
                clIndex = i;
                break;
            }
        }

        if (clIndex == -1) {
            return;
        }

        this.replyView.getFlightsTable().getTableHeader().getColumnModel().getColumn(clIndex).setHeaderRenderer(new ChmiHidableAndSortableTableHeaderRenderer() {
			private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {

                final JComponent def;

                def = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // The table model must be a FlightListTableModel, or the cast throws during
                // rendering. The tooltip is recomputed from the original content on each render.
                final FlightListTableModel tableModel = (FlightListTableModel) table.getModel();
                def.setToolTipText(CTOTCharacteristicsUtil.getFlightCtotCharacteristicsTooltip(tableModel.getOriginalContent()));

                return def;
            }
        });
    }



    /**
     * Set a new header renderer for the I column, whose tooltip text explains the intruder indicator values.
     */
    private void setTooltipForColumnI() {
        final TableColumnModel columnModel = this.replyView.getFlightsTable().getTableHeader().getColumnModel();
        int tCol = -1;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            // The first column titled "I" is the target, despite the variable name.
            if (columnModel.getColumn(i).getHeaderValue().equals("I")) {
                tCol = i;
                break;
            }
        }

        if (tCol == -1) {
            return;
        }

        this.replyView.getFlightsTable().getTableHeader().getColumnModel().getColumn(tCol).setHeaderRenderer(new ChmiHidableAndSortableTableHeaderRenderer() {
			private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
                final JComponent def = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                // Any tooltip from the superclass is replaced by this fixed text on every render.
                final StringBuffer enrichedToolTipText = new StringBuffer();
                enrichedToolTipText.append("<html>");
                enrichedToolTipText.append("<b>Intruder Indicator</b><br/>(");
                enrichedToolTipText.append("<b>H</b>=Horizontal Intruder,<br/>");
                enrichedToolTipText.append("<b>V</b>=Vertical Intruder,<br/>");
                enrichedToolTipText.append("<b>M</b>=Mixed (Vertical + Horizontal) Intruder,<br/>");
                enrichedToolTipText.append("blank=Not an Intruder)");
                enrichedToolTipText.append("</html>");
                def.setToolTipText(enrichedToolTipText.toString());
                return def;
            }
        });
    }
}
