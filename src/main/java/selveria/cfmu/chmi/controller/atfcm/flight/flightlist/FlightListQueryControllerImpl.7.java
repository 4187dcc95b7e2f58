package selveria.cfmu.chmi.controller.atfcm.flight.flightlist;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.model.map.StatePaintProvider;
import selveria.cfmu.chmi.model.map.StateType;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.atfcm.flight.common.PlotTask;
import selveria.cfmu.chmi.task.atfcm.flight.common.UnplotTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightlist.FlightListQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightlist.FlightsDataQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightlist.RouteQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.flightlist.ToleranceWindowQueryTask;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.FlightListReplyPanel;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.Action;

public class FlightListQueryControllerImpl
        extends AtfcmQueryControllerImpl<FlightListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
        implements FlightListQueryController {

    private FlightListReplyPanel replyView;
    private FlightListQueryPanel queryView;
    private Action plotAllAction;
    private String profileProxyId;
    private IProfileListProxy profileProxy;
    /**
     * Taken once per controller and used to tell this window's plotted profiles apart.
     */
    private final int uniqueId = AtfcmApplicationControllerImpl.getInstance().getUniqueId();

    /**
     * A null flight clears the detail area.
     */
    private void fillReplyDetailArea(FlightListModelAdapter object) {
        String flightDetails = null;
        if (object != null) {
            flightDetails = TextHelper.getText(new StringBuffer(), object).toString();
        }
        replyView.setFlightDetails(flightDetails);
    }

    @Override
    protected void doClone() {
        // Opens a new flight list window with this window's destination, routing context, dataset
        // and query.
        AtfcmApplicationControllerImpl.getInstance().launchQuery(
                AtfcmQueryType.FLIGHT_LIST_QUERY, getDestination(), getRoutingContext(),
                getDataset(), getCurrentQuery().copy(), true);
    }

    private static boolean isValueValid(DbqFlightGeneral currentQuery) {
        String isValue = null;
        FlightQuery selection = currentQuery.getSelection();
        switch (FlightQuery.discriminator(selection)) {
            case _atfcm_TvFlightQuery:
                TvFlightQuery tvQuery = (TvFlightQuery) selection;
                isValue = tvQuery.getTvId();
                break;
            case _atfcm_AsFlightQuery:
                AsFlightQuery asQuery = (AsFlightQuery) selection;
                isValue = asQuery.getAirspaceId();
                break;
            case _atfcm_AdFlightQuery:
                AdFlightQuery adQuery = (AdFlightQuery) selection;
                isValue = adQuery.getAdId();
                break;
            case _atfcm_AzFlightQuery:
                AzFlightQuery azQuery = (AzFlightQuery) selection;
                isValue = azQuery.getAzId();
                break;
            case _atfcm_SpFlightQuery:
                SpFlightQuery spQuery = (SpFlightQuery) selection;
                isValue = spQuery.getPointId();
                break;
            case _atfcm_AoFlightQuery:
                // check first AOs
                AoFlightQuery aoQuery = (AoFlightQuery) selection;
                String[] aoIds = aoQuery.getAoIds();
                if (aoIds == null || aoIds.length <= 0 || !isValidAos(aoIds)) {
                    // if not valid, do nothing
                    break;
                }
                // Any non-blank value here makes the final blank check pass, so an AO selection
                // counts as valid exactly when its list is non-null, non-empty and every code is 3
                // characters long.
                isValue = "xxx";
                break;
            case _atfcm_RgFlightQuery:
                RgFlightQuery rgQuery = (RgFlightQuery) selection;
                isValue = rgQuery.getRegulationId();
                break;
            default:
                break;
        }
        return !StringUtil.isBlank(isValue);
    }

    private void showErrorMessage(String errorMessage) {
        String message = null;
        String resolution = null;
        // StringTokenizer skips empty lines, so "A\n\nB\nC" gives message "A" and resolution "B";
        // later lines are dropped. The text must hold at least one character other than a newline,
        // or nextToken throws NoSuchElementException.
        StringTokenizer tokenizer = new StringTokenizer(errorMessage, "\n");
        message = tokenizer.nextToken();
        if (tokenizer.hasMoreTokens()) {
            resolution = tokenizer.nextToken();
        }
        notifyMessage(MessageLevel.WARNING, "Warning", message, resolution, PromptOptions.OK);
    }

    @Override
    protected void doLaunchQuery(DbqFlightGeneral currentQuery) {
        // Both times are checked for format before presence, so a malformed UNT is reported even
        // though UNT is optional.
        if (!queryView.getWefComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR,
                    "Query Period Error",
                    "WEF contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for WEF",
                    PromptOptions.OK);
            queryView.getWefComboBox().requestFocus();
            return;
        }
        if (!queryView.getUntComboBox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR,
                    "Query Period Error",
                    "UNT contains an invalid time.",
                    "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for UNT",
                    PromptOptions.OK);
            queryView.getUntComboBox().requestFocus();
            return;
        }
        // WEF is mandatory; UNT may be left empty.
        if (queryView.getWefComboBox().getSelectedTime() == null) {
            notifyMessage(MessageLevel.ERROR,
                    "Query Period Error",
                    "Missing WEF time.",
                    "Provide either WEF only or both WEF & UNT time values.",
                    PromptOptions.OK);
            queryView.getWefComboBox().requestFocus();
            return;
        }
        // WEF is already known to be set here, so an empty UNT clears the period's end time and
        // the query runs from WEF only.
        if ((queryView.getWefComboBox().getSelectedTime() != null) && (queryView.getUntComboBox().getSelectedTime() == null)) {
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            queryPeriod.setUntTime(null);
        }

        // Specific verification for SP queries

        if (FlightQuery.discriminator(currentQuery.getSelection()) == FlightQuery.Discriminator._atfcm_SpFlightQuery) {
            // The verifiers' return values are ignored; they run before the flight levels are read
            // from the selection.
            queryView.getMaximumTextField().getInputVerifier().verify(queryView.getMaximumTextField());
            queryView.getMinimumTextField().getInputVerifier().verify(queryView.getMinimumTextField());

            SpFlightQuery spSelection = (SpFlightQuery) currentQuery.getSelection();
            // Equal minimum and maximum levels are accepted; only a maximum below the minimum is
            // refused.
            if (spSelection.getMaxFl() < spSelection.getMinFl()) {
                notifyMessage(MessageLevel.WARNING,
                        "Warning - Invalid Flight Level value",
                        "The Maximum (MAX) value shall be greater or equal to the Minimum (MNM) Flight Level value.",
                        "",
                        PromptOptions.OK);
                queryView.getMaximumTextField().requestFocus();
                return;
            }
        }

        // The warning text comes from the adapter selected in the "where" combo box, and focus
        // moves to the value field.
        if (!isValueValid(currentQuery)) {
            AbstractQueryAdapter queryAdapter = (AbstractQueryAdapter) queryView.getWhereComboBox().getSelectedItem();
            notifyMessage(MessageLevel.WARNING, "Warning", queryAdapter.getInvalidCriteriaMessage(), "", PromptOptions.OK);
            queryView.getIsComboBox().requestFocus();
            return;
        }
        // The AO filter is checked for every query type, not only AO selections.
        if (!isValidAos(currentQuery.getAoIds())) {
            String message = "Please enter a valid, comma-separated\nlist of codes for AO(s).\n\nThis is a mandatory query element.\nEach code must be 3 characters long.";
            notifyMessage(MessageLevel.WARNING, "Warning", message, "", PromptOptions.OK);
            queryView.getAoComboBox().requestFocus();
            return;
        }
        setDefaultInvisibleFlightValue(currentQuery.getSelection());

        // The checkbox is updated from the query's forecast flag before launch.
        queryView.getShowForecastCheckBox().setSelected(getCurrentQuery().getIncludeForecastFlights() == StatusYesNo.Y);

        try {
            // AO data counts as present when the query is by AO or an AO list is given; an empty
            // AO list with another query type counts as absent.
            boolean isAoAvailable = FlightQuery.discriminator(currentQuery.getSelection())
                    == FlightQuery.Discriminator._atfcm_AoFlightQuery
                    || currentQuery.getAoIds().length > 0;
            QueryPeriod queryPeriod = currentQuery.getQueryPeriod();
            QueryPeriod adjustedPeriod = QueryPeriodUtil.getQueryPeriod(
                    0,
                    queryPeriod.getDate(),
                    queryPeriod.getWefTime(),
                    queryPeriod.getUntTime(),
                    false,
                    isAoAvailable,
                    getDestination());

            // The adjusted period replaces the one on the current query before the task is
            // launched.
            getCurrentQuery().setQueryPeriod(adjustedPeriod);
        } catch (QueryPeriodException ex) {
            // The exception text carries the message on its first line and an optional resolution
            // on its second.
            showErrorMessage(ex.getMessage());
            queryView.getUntComboBox().requestFocus();
            return;
        }

        launchForegroundTask(new FlightListQueryTask(
                getContext(),
                currentQuery,
                getDestination(),
                getRoutingContext(), getDatasetType()));
    }

    /**
     * An empty array is valid; every code present must be exactly 3 characters long.
     */
    private static boolean isValidAos(String[] aoIds) {
        boolean result = true;
        for (String aoId : aoIds) {
            if (aoId.length() != 3) {
                result = false;
                break;
            }
        }
        return result;
    }

    private void retrieveExtraInfo() {
        FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
        // The selected row is looked up by visible row, so the right flight is found while the
        // table is sorted or filtered.
        FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
        if (flight != null) {
            AtfcmServerDestination destination = getDestination();
            // Route and tolerance window are fetched only when the adapter lacks them, so a flight
            // is queried once and later selections reuse what updateRoute stored.
            if (flight.getField15() == null) {
                launchForegroundTask(new RouteQueryTask(getContext(), getField15Query(), destination, getRoutingContext(), getDatasetType()));
            }
            if (flight.getToleranceWindow() == null) {
                launchForegroundTask(new ToleranceWindowQueryTask(getContext(), getToleranceWindowQuery(), destination, getRoutingContext(), getDatasetType()));
            }
        }
    }

    public void updateRoute(String field15) {
        // The route is applied only while exactly one row is selected, since it is written to the
        // row selected now.
        if (field15 != null && replyView.getFlightsTable().getSelectedRowCount() == 1) {
            FlightListTableModel model = (FlightListTableModel) replyView.getFlightsTable().getModel();
            FlightListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
            flight.setField15(field15);
            fillReplyDetailArea(flight);
        }
    }

    private void unplotAll() {
        if (profileProxy != null) {
            launchForegroundTask(
                    new UnplotTask(
                            getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                            profileProxy));
        }
    }

    private void plotSelected() {
        List<FlightId> selectedFlights = getSelectedFlights();
        AtfcmApplicationControllerImpl.getInstance().launchPlottedFlightListQuery(getDestination(),
                getCurrentQuery().getQueryPeriod(), selectedFlights, getCurrentQuery().getQuery(),
                getRoutingContext(), getDataset());
    }

    /**
     * Builds one FlightId per selected visible row from aircraft id, departure, destination and
     * IOBT.
     */
    private List<FlightId> getSelectedFlights() {
        List<FlightId> flights = new ArrayList<FlightId>();
        FlightListTableModel tableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
        if (tableModel.getTable().getSelectedRowCount() > 0) {
            for (int row : tableModel.getTable().getSelectedRows()) {
                FlightListModelAdapter adapter = tableModel.getObjectAtVisibleRow(row);
                FlightId fid = new FlightId();
                fid.setArcid(adapter.getData().getAircraftId());
                fid.setAdep(adapter.getData().getAdepId());
                fid.setAdes(adapter.getData().getAdesId());
                fid.setIobdt(adapter.getData().getIobt());
                flights.add(fid);
            }
        }
        return flights;
    }

    private void plotAll() {
        // Profiles already plotted by this window are removed first, so a second Plot All replaces
        // them instead of adding duplicates.
        unplotAll();
        List<FlightId> flights = getAllFlights();
        // With no visible flights no data query is launched and the map only loses its old
        // profiles.
        if (flights.size() > 0) {
            launchForegroundTask(new FlightsDataQueryTask(getContext(), flights,
                    getCurrentQuery().getQuery(), getDestination(), getRoutingContext(), getDatasetType()));
        }
    }

    private List<FlightId> getAllFlights() {
        List<FlightId> flights = new ArrayList<FlightId>();
        FlightListTableModel tableModel = (FlightListTableModel) replyView.getFlightsTable().getModel();
        // Only visible rows are plotted, so rows hidden from the table are left out.
        for (FlightListModelAdapter adapter : tableModel.getVisibleContent()) {
            FlightId fid = new FlightId();
            fid.setArcid(adapter.getData().getAircraftId());
            fid.setAdep(adapter.getData().getAdepId());
            fid.setAdes(adapter.getData().getAdesId());
            fid.setIobdt(adapter.getData().getIobt());
            flights.add(fid);
        }
        return flights;
    }

    public void flightsDataRetrieved(List<FieldDataSet> results, boolean limitExceeded, int limit) {
        // A null result list signals a retrieval error, unlike an empty list, and the plot action
        // is reset so it does not stay selected.
        if (results == null) {
            notifyMessage(MessageLevel.ERROR, "Plot All",
                    "Error(s) occurred while retrieving flights data!",
                    "Plot Selected aborted.",
                    PromptOptions.OK);
            resetPlotAction();
        } else if (limitExceeded) {
            notifyMessage(MessageLevel.ERROR, "Plot All",
                    "Limit of plottable flights exceeded!",
                    "Please, select a maximum of " + limit + " flights.",
                    PromptOptions.OK);
            resetPlotAction();
        } else if (results.size() > 0) {
            // The id joins the title prefix and this controller's uniqueId with a space, e.g.
            // prefix "P" and id 7 give "P 7", so two flight list windows never share a plotted
            // profile set.
            profileProxyId = getTitlePrefix(true) + " " + Integer.toString(uniqueId);
            launchForegroundTask(new PlotTask(getContext(), 1,
                    ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                    getCurrentQuery().getQueryPeriod(), results,
                    makeFlightDataPaintProvider(), profileProxyId, false, false,
                    CommonPreferences.ATFM_ACTUAL_PROFILE_COLOR,
                    CommonPreferences.ATFM_ESTIMATED_PROFILE_COLOR,
                    CommonPreferences.ATFM_REGULATED_PROFILE_COLOR,
                    AtfcmPreferences.ATFM_ACTUAL_PROFILE_DESC,
                    AtfcmPreferences.ATFM_ESTIMATED_PROFILE_DESC,
                    AtfcmPreferences.ATFM_REGULATED_PROFILE_DESC,
                    AtfcmPreferences.ATFM_LATEST_PROFILE_DESC));
        }
    }

    /**
     * The order must match the colour array in makeFlightDataPaintProvider: index 0 is undefined
     * up to 4 for overload.
     */
    private final static String[] FMP_LOAD_STRINGS = new String[]{
            "undefined", //0
            "normal",    //1
            "low threshold", //2
            "high threshold", //3
            "overload" //4
    };

    /**
     * The order must match the delay colour array: index 0 is under 15 minutes up to 3 for over 45
     * minutes.
     */
    private final static String[] FMP_DELAY_STRINGS = new String[]{
            "< 15 min.", //0
            "< 30 min.", //1
            "< 45 min.", //2
            "> 45 min." //3
    };

    private static MonitorPaintProvider makeFlightDataPaintProvider() {
        MapComponent mapComponent = getMapComponent();
        // Without a map component no paint provider is made and callers get null.
        if (mapComponent == null) {
            return null;
        }
        // retrieve and make STATE 1 desc and colours
        Color undefinedColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
        Color normalColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
        Color lowColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
        Color highColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
        Color overloadColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);
        // retrieve and make STATE 2 desc and colours
        Color delayLess15Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
        Color delayLess30Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
        Color delayLess45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
        Color delayAbove45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);

        // collect colors
        Color[] fmpLoadColors = new Color[]{undefinedColor, normalColor, lowColor, highColor, overloadColor};
        Color[] fmpDelayColors = new Color[]{delayLess15Color, delayLess30Color, delayLess45Color, delayAbove45Color};
        StatePaintProvider loadPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(
                StateType.LOAD);
        StatePaintProvider delayPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(
                StateType.DELAY);
        // set colors & description
        loadPaintProvider.setColors(fmpLoadColors);
        delayPaintProvider.setColors(fmpDelayColors);
        loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
        delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

        // create and return paint provider
        MonitorPaintProvider flightDataPaintProvider = mapComponent.getAtfcmFactory().createPaintProvider();
        flightDataPaintProvider.addStatePaintProvider(StateType.LOAD, loadPaintProvider);
        flightDataPaintProvider.addStatePaintProvider(StateType.DELAY, delayPaintProvider);
        return flightDataPaintProvider;
    }

    private void resetPlotAction() {
        // Clears the action's "Action Selected" value after a failed plot; nothing happens before
        // the action is set.
        if (plotAllAction != null) {
            plotAllAction.putValue("Action Selected", false);
        }
    }

    /**
     * A new context is built on each call.
     */
    private static UsageContext getContext() {
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightList);
    }

    @Override
    protected PreferenceKey<?> getDefaultPreferenceKey() {
        return AtfcmPreferences.ATFM_VOLFL_SHOW_FLIGHT_DETAILS_ATFCM;
    }

    @Override
    protected Dimension getPreferredSize() {
        // Fixed preferred window size in pixels.
        return new Dimension(1195, 530);
    }

    @Override
    protected QueryPeriod getQueryPeriod(DbqFlightGeneral query) {
        return query.getQueryPeriod();
    }
}
