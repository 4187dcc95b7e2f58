package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.domain.atfcm.FlightTypeHelper;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.view.OperatorHidableTableFilterDialog;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.ShowHideColumnsDialog;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;
import selveria.cfmu.cua.domain.atfcm.FlightType;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.RgFlightReply;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.Action;
import javax.swing.SwingUtilities;

public class FlightListQueryControllerImpl extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightListQueryController {

    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;
    private int countStep = 0;
    private Action showHideColumnsAction;
    private Action plotAllAction;
    private Action plotSelectedAction;

    /**
     * Builds an HTML fragment with one "<br/>"-prefixed line per flight type among the visible
     * (filtered) rows, such as "<br/>Description: <b>3</b>". An empty table gives an empty string,
     * and line order follows the HashMap, so it is unspecified.
     */
    private String getVisibleFlightTypeCountSummary() {
        Map<String, Integer> flightTypeCounts = new HashMap<>();
        List<FlightListModelAdapter> model =
            ((FlightListTableModel) replyView.getFlightsTable().getModel())
                .getVisibleContent();
        for (FlightListModelAdapter elem : model) {
            final FlightType elementFlightType =
                elem.getData().getFlightType();
            String flightTypeToShow;
            // Future T flights are counted under a separate lowercase "t" key, so they get their
            // own line apart from other T flights.
            if (elementFlightType == FlightType.T && elem.isInTheFuture()) {
                flightTypeToShow = "t";
            } else {
                flightTypeToShow = elementFlightType.toString();
            }
            Integer count = flightTypeCounts.get(flightTypeToShow);
            if (count == null) {
                count = 1;
            } else {
                final Integer integer = count;
                count = Integer.valueOf(count.intValue() + 1);
            }
            flightTypeCounts.put(flightTypeToShow, count);
        }
        // now build a string with the info
        StringBuilder sb = new StringBuilder();
        for (String key : flightTypeCounts.keySet()) {
            sb.append("<br/>");
            sb.append(
                FlightTypeHelper.getDescription(FlightTypeHelper
                    .fromName(key.toUpperCase())));
            if (key.equals("t")) {
                sb.append(" (Future ATOT)");
            }
            sb.append(": <b>");
            sb.append(flightTypeCounts.get(key));
            sb.append("</b>");
        }
        return sb.toString();
    }

    @Override
    protected void refreshReplyViewContent(final DbrFlightGeneral results) {
        // The partial shift state is reset when the query changed,
        // unless the previous result comes from a shift
        boolean resetPartialShift = getPreviousSuccessfulQuery() != null
            && getLastSuccessfulQuery() != null
            && !isQueryShifted()
            && isQueryChanged(getPreviousSuccessfulQuery(),
                getLastSuccessfulQuery());

        // Resetting countStep discards the partial shift state whenever the previous result was
        // not produced by a shift.
        if (resetPartialShift) {
            countStep = 0;
        }
        setTableHeaderColor();
        if (results != null && ((results.getResultset() != null))) {
            final FieldDataSet[] data = results.getResultset().getFlights();
            List<FlightListModelAdapter> list =
                new ArrayList<FlightListModelAdapter>();

            // Null entries are dropped, so the table can have fewer rows than the result set has
            // flights.
            for (int i = 0; i < data.length; i++) {
                if (data[i] != null) {
                    list.add(new FlightListModelAdapter(data[i], results
                        .getTimeStamp(), results.getTrafficKind()));

                }
            }

            final FlightListModelAdapter[] adapters =
                list.toArray(new FlightListModelAdapter[] {});
            boolean isCherryPickedFlightQuery = false;
            String regulationQueryString = null;
            FlightListTableModel tableModel =
                (FlightListTableModel) replyView.getFlightsTable().getModel();
            tableModel.setContent(adapters);
            if (getLastSuccessfulQuery() != null) {
                final FlightQuery selection =
                    getLastSuccessfulQuery().getSelection();
                // Only regulation queries mark the list as cherry-picked with their regulation id.
                // Every other query kind passes null and false.
                switch (FlightQuery.discriminator(selection)) {
                case _atfcm_RgFlightQuery:
                    isCherryPickedFlightQuery = true;
                    regulationQueryString =
                        ((RgFlightQuery) selection).getRegulationId();
                    break;
                default:
                    break;
                }
            }
            tableModel.setCherryPickedRegulation(regulationQueryString,
                isCherryPickedFlightQuery);
            setTooltipForColumnT();
            setTooltipForColumnCL();
            setTooltipForColumnI();
            replyView.getSuspendedFlightListButton().setEnabled(
                !isRestoreMode());
            if (plotAllAction != null) {

                // This is parsed as a || (b && c), so the first successful result also counts as
                // an updated query. A shifted query never counts as updated.
                boolean queryUpdated =
                    getPreviousSuccessfulQuery() == null
                        || !isQueryShifted()
                        && isQueryChanged(getPreviousSuccessfulQuery(),
                            getLastSuccessfulQuery());
                boolean shouldPlotAll =
                    (Boolean) plotAllAction.getValue("Action Selected");
                // When the query really changed, the old plot is cleared and the plot-all toggle
                // is reset instead of replotting. Flights from the previous query therefore never
                // stay on the map.
                if (queryUpdated && shouldPlotAll) {
                    unplotAll();
                    resetPlotAction();
                    shouldPlotAll = false;
                }
                if (shouldPlotAll) {
                    plotAll();
                }
            }
        } else {
            ((FlightListTableModel) replyView.getFlightsTable().getModel())
                .setContent(new FlightListModelAdapter[] {});
            replyView.getSuspendedFlightListButton().setEnabled(false);
            disablePopupMenu();
        }
        // always hide last selected flight details (if any)
        hideFlightDetailsPanel();

        // This gives 0 when the table has rows and -1 when it is empty. For example, 5 rows give
        // min(4, 0) = 0, and 0 rows give min(-1, 0) = -1.
        int index =
            Math.min(replyView.getFlightsTable().getRowCount() - 1,
                0);
        replyView.getFlightsTable().getSelectionModel()
            .setSelectionInterval(index, index);
        if (results != null) {
            // The traffic volume and location header only applies to regulation queries that are
            // not sent to the archive.
            boolean isHeaderVisible = FlightQuery.discriminator(
                getCurrentQuery().getSelection()) == FlightQuery.Discriminator._atfcm_RgFlightQuery
                && getDestination() != AtfcmServerDestination.ARCHIVE;
            if (isHeaderVisible) {
                RgFlightReply selection =
                    (RgFlightReply) (Object) results.getSelectedFlightReply();
                replyView.getTrafficVolumeIdValueLabel().setText(
                    selection.getTrafficVolumeId());
                ReferenceLocationId rli =
                    selection.getReferenceLocId().getId();
                StringBuffer locationBuffer = new StringBuffer();
                // The location shows as a type prefix plus id, such as "AD " followed by the id. A
                // reference kind not listed here leaves the label empty.
                switch (ReferenceLocationId.discriminator(rli)) {
                case _atfcm_ReferenceLocationIdAd:
                    locationBuffer.append("AD ");
                    locationBuffer.append(((ReferenceLocationIdAd) (Object) rli).getId());
                    break;

                case _atfcm_ReferenceLocationIdAs:
                    locationBuffer.append("AS ");
                    locationBuffer.append(((ReferenceLocationIdAs) (Object) rli).getId());
                    break;

                case _atfcm_ReferenceLocationIdAz:
                    locationBuffer.append("AZ ");
                    locationBuffer.append(((ReferenceLocationIdAz) (Object) rli).getId());
                    break;

                case _atfcm_ReferenceLocationIdSp:
                    locationBuffer.append("SP ");
                    locationBuffer.append(((ReferenceLocationIdSp) (Object) rli).getId());
                    break;
                default:
                    break;
                }
                replyView.getLocationValueLabel().setText(
                    locationBuffer.toString());
            }
            // When results is null these labels keep their previous visibility.
            replyView.getTrafficVolumeIdLabel().setVisible(isHeaderVisible);
            replyView.getTrafficVolumeIdValueLabel().setVisible(isHeaderVisible);
            replyView.getLocationLabel().setVisible(isHeaderVisible);
            replyView.getLocationValueLabel().setVisible(isHeaderVisible);
        }
        if (replyView.getFlightsTable().getRowCount() > 0) {
            // The focus request is queued on the event dispatch thread so that it runs after the
            // pending table updates have been processed.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    replyView.getFlightsTable().requestFocusInWindow();
                }
            });
        }
    }

    @Override
    protected void refreshReplyViewState() {
        boolean active = isActive();
        replyView.getReadyCheckBox().setEnabled(active);
        replyView.getSuspendedFlightListButton().setEnabled(
            !isRestoreMode() && !isSimulationMode() ? getLastResult() != null
                && active : false);
    }

    private void refreshFlightCountLabel() {
        FlightListTableModel model =
            (FlightListTableModel) replyView.getFlightsTable().getModel();
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();
        // The plural follows the total, not the shown count. For example, 5 of 5 gives "5
        // flights", 2 of 5 gives "2/5 flights", and 1 of 1 gives "1 flight".
        if (total == shown) {
            replyView.getFlightCountLabel().setText(
                Integer.toString(total) + (total == 1 ? " flight" : " flights"));
        } else {
            replyView.getFlightCountLabel().setText(
                Integer.toString(shown) + "/" + Integer.toString(total)
                    + (total == 1 ? " flight" : " flights"));
        }
    }

    @Override
    protected void refreshSpecificActionState() {

        // With several rows selected, the popup menu is built without a flight.
        if (replyView.getFlightsTable().getSelectedRowCount() > 1) { // multiple
                                                                     // selection
            updatePopupMenu(null);
        } else {
            // The popup menu is available only for an active, up-to-date selection
            final int selectedRow =
                replyView.getFlightsTable().getSelectedRow();
            final boolean rowSelected = selectedRow >= 0;
            FlightListModelAdapter flight =
                rowSelected ? ((FlightListTableModel) replyView
                    .getFlightsTable().getModel())
                    .getObjectAtVisibleRow(selectedRow) : null;
            // The popup gets the selected flight only when nothing is pending: the query is
            // unchanged, the results are current and no refresh is running.
            boolean active =
                isActive() && !isQueryChanged() && !isResultsObsolete()
                    && !isRefreshing();
            updatePopupMenu(active ? flight : null);
        }
        // Update the showhide column status
        if (showHideColumnsAction != null) {
            showHideColumnsAction.setEnabled(isActive());
        }
        // Update the normal proposal status
        if (canNormalProposal() && getCurrentQuery() != null) {
            // The normal proposal action is told whether the current query uses count option P.
            updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
        }
        // Update the plot status
        if (plotAllAction != null) {
            MapComponent mapComponent = getMapComponent();
            // Plotting needs an unchanged query, at least one successful query and a map component
            // with an ATFCM factory.
            boolean enablePlot =
                !isQueryChanged() && atLeastOneSuccessfulQuery()
                    && mapComponent != null
                    && mapComponent.getAtfcmFactory() != null;
            plotAllAction.setEnabled(enablePlot);
        }
        if (plotSelectedAction != null) {
            MapComponent mapComponent = getMapComponent();
            boolean isPlotEnabled =
                !isQueryChanged() && atLeastOneSuccessfulQuery()
                    && mapComponent != null
                    && mapComponent.getAtfcmFactory() != null;
            // Plotting the selection also needs at least one selected row.
            boolean canPlot =
                replyView.getFlightsTable().getSelectedRowCount() > 0;
            plotSelectedAction.setEnabled(isPlotEnabled && canPlot);
        }
    }

    @Override
    public String getName() {
        return "Flight List";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.FLIGHT_LIST_QUERY;
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the parent shutdown runs.
        queryView.getDateSelector().release();
        super.doShutdown();
    }

    @Override
    protected DbqFlightGeneral prepareQueryForRestore(DbqFlightGeneral query,
            boolean useAbsoluteTime) {
        if (query != null) {
            // The query period is adjusted before the query is saved. A null query is returned
            // unchanged.
            query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodBeforeSave(
                query.getQueryPeriod(), useAbsoluteTime));
        }
        return query;
    }

    @Override
    protected DbqFlightGeneral updateRestoredQuery(DbqFlightGeneral query,
            AtfcmServerDestination destination, boolean useAbsoluteTime) {
        if (query != null) {
            // When restoring, the period adjustment also depends on the destination the query is
            // sent to.
            query.setQueryPeriod(QueryPeriodUtil.adjustQueryPeriodAfterRestore(
                query.getQueryPeriod(), useAbsoluteTime, destination));
        }
        return query;
    }

    @Override
    protected void showFilterDialog(Action filterAction) {
        OperatorHidableTableFilterDialog dlg =
            new OperatorHidableTableFilterDialog(filterAction,
                getFrameAdapter().getTopmostFrame(),
                ((FlightListTableModel) replyView.getFlightsTable().getModel()));
        dlg.setVisible(true);
    }

    private void showHideColumns() {
        ShowHideColumnsDialog dialog =
            new ShowHideColumnsDialog(getFrameAdapter().getTopmostFrame(),
                (FlightListTableModel) replyView.getFlightsTable().getModel(),
                getCurrentQuery().getSelection());
        dialog.setVisible(true);
    }

    public void updateToleranceWindow(DepartureTolerance tolerance,
            FlightQueryKey query) {
        // The tolerance is applied only with exactly one selected row. A null tolerance is
        // ignored.
        if (tolerance != null
                && replyView.getFlightsTable().getSelectedRowCount() == 1) {
            // update the tolerance for the desired flight
            FlightListTableModel model =
                (FlightListTableModel) replyView.getFlightsTable().getModel();

            // The selected row is a visible row index, so it is mapped through the filter to the
            // flight shown there.
            FlightListModelAdapter flight =
                model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
            flight.setDepartureTolerance(tolerance);
            // The detail area and the table are refreshed so that the new tolerance appears at
            // once.
            fillReplyDetailArea(flight);
            replyView.getFlightsTable().repaint();
        }
    }
}
