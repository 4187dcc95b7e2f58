package selveria.cfmu.chmi.controller.atfcm.flight.flightdata;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.model.map.StatePaintProvider;
import selveria.cfmu.chmi.model.map.StateType;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.task.atfcm.flight.common.PlotTask;
import selveria.cfmu.chmi.task.atfcm.flight.common.UnplotTask;
import selveria.cfmu.chmi.view.atfcm.flight.flightdata.FlightDataQueryPanel;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultComboBoxModel;

public class FlightDataQueryControllerImpl
    extends
    AtfcmQueryControllerImpl<FlightDataQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral>
    implements FlightDataQueryController
{
    /**
     * Entries are matched by index to fmpLoadColors in makeFlightDataPaintProvider, so both arrays
     * must keep the same five entries in the same order.
     */
    private static final String[] FMP_LOAD_STRINGS = { "undefined", "normal",
                                                      "low threshold",
                                                      "high threshold",
                                                      "overload" };

    /**
     * Entries are matched by index to fmpDelayColors, so both arrays must keep the same four
     * buckets in the same order.
     */
    private static final String[] FMP_DELAY_STRINGS = { "< 15 min.",
                                                       "< 30 min.",
                                                       "< 45 min.",
                                                       "> 45 min." };

    private FlightDataQueryPanel queryView;

    private int lastPlotType;

    private FieldDataSet flightData = null;

    private IProfileListProxy profileProxy;

    private boolean canSeeRestrictions;

    /**
     * flightData must be set before this runs, since its fields are read here. The plot type is
     * stored before the task is launched.
     */
    private void plot(int plotType)
    {
        this.lastPlotType = plotType;

        AcFlightQuery acQuery = new AcFlightQuery();
        acQuery.setAircraftId(getAcQuery().getAircraftId());
        acQuery.setAdepId(this.flightData.getAdepId());
        // A null IOBT leaves the query time null rather than formatting it as HHMM.
        acQuery.setTime(this.flightData.getIobt() != null ? DateHelper.createTimeHHMM(this.flightData.getIobt())
                                                         : null);
        acQuery.setUseQueryPeriod(getAcQuery().getUseQueryPeriod());

        // The plot task takes a list, but only the current flight is plotted.
        List<FieldDataSet> flights = new ArrayList<FieldDataSet>();
        flights.add(this.flightData);

        // The paint provider may be null when no map component exists. The restriction overlay is
        // forced off unless canSeeRestrictions is set, whatever the preference says.
        launchForegroundTask(
                             new PlotTask(
                                 getContext(),
                                 plotType,
                                 ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                                 getCurrentQuery().getQueryPeriod(),
                                 flights,
                                 makeFlightDataPaintProvider(),
                                 getTitlePrefix(true),
                                 this.canSeeRestrictions
                                     ? ((Boolean) PreferenceService.getValue(CommonPreferences.VerticalShowRestrictions)).booleanValue()
                                     : false,
                                 true,
                                 CommonPreferences.ATFM_ACTUAL_PROFILE_COLOR,
                                 CommonPreferences.ATFM_ESTIMATED_PROFILE_COLOR,
                                 CommonPreferences.ATFM_REGULATED_PROFILE_COLOR,
                                 AtfcmPreferences.ATFM_ACTUAL_PROFILE_DESC,
                                 AtfcmPreferences.ATFM_ESTIMATED_PROFILE_DESC,
                                 AtfcmPreferences.ATFM_REGULATED_PROFILE_DESC,
                                 AtfcmPreferences.ATFM_LATEST_PROFILE_DESC));
    }

    /**
     * Builds a provider that paints LOAD and DELAY states with colours read from preferences.
     * Returns null when no map component is available.
     */
    private MonitorPaintProvider makeFlightDataPaintProvider()
    {
        MapComponent mapComponent = getMapComponent();
        if (mapComponent == null)
        {
            return null;
        }

        Color undefinedColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
        Color normalColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
        Color lowColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
        Color highColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
        Color overloadColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);
        Color delayLess15Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
        Color delayLess30Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
        Color delayLess45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
        Color delayAbove45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);

        // Order must follow FMP_LOAD_STRINGS: undefined, normal, low, high, overload.
        Color[] fmpLoadColors = new Color[] { undefinedColor,
                                             normalColor,
                                             lowColor,
                                             highColor,
                                             overloadColor };

        // Order must follow FMP_DELAY_STRINGS: under 15, under 30, under 45, then 45 minutes and
        // above.
        Color[] fmpDelayColors = new Color[] { delayLess15Color,
                                              delayLess30Color,
                                              delayLess45Color,
                                              delayAbove45Color };

        StatePaintProvider loadPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(StateType.LOAD);
        StatePaintProvider delayPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(StateType.DELAY);

        loadPaintProvider.setColors(fmpLoadColors);
        delayPaintProvider.setColors(fmpDelayColors);

        loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
        delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

        MonitorPaintProvider flightDataPaintProvider = mapComponent.getAtfcmFactory().createPaintProvider();
        flightDataPaintProvider.addStatePaintProvider(StateType.LOAD,
                                                      loadPaintProvider);
        flightDataPaintProvider.addStatePaintProvider(StateType.DELAY,
                                                      delayPaintProvider);

        return flightDataPaintProvider;
    }

    /**
     * Does nothing until a profile proxy exists, so calling it with nothing plotted launches no
     * task.
     */
    private void unplot()
    {
        if (this.profileProxy != null)
        {
            launchForegroundTask(new UnplotTask(
                getContext(),
                ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(),
                this.profileProxy));
        }
    }

    protected int getPrintOrientation()
    {
        return 1;
    }

    /**
     * Relies on DbqFlightGeneral.equals. currentQuery must not be null.
     */
    protected boolean isQueryChanged(DbqFlightGeneral currentQuery,
                                     DbqFlightGeneral backupQuery)
    {
        return !currentQuery.equals(backupQuery);
    }

    /**
     * Archive queries keep their count option. Otherwise a normal proposal selects P and anything
     * else selects N.
     */
    protected void normalProposalChanged()
    {
        if (getDestination() != AtfcmServerDestination.ARCHIVE)
        {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P
                                                         : CountOption.N);
        }
    }

    protected void refreshQueryViewContent(DbqFlightGeneral currentQuery)
    {
        this.queryView.getDateSelector().setRestoreMode(isRestoreMode());
        // Without a dataset, both simulation dates are cleared to null.
        this.queryView.getDateSelector().setSimulationDates(getDataset() == null
                                                                                ? null
                                                                                : DateUtil.createDate(getDataset().getPeriod().getStart()),
                                                            getDataset() == null
                                                                                ? null
                                                                                : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        AcFlightQuery query = getAcQuery();

        this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());

        // The model is rebuilt from preferences on every refresh, replacing the items. The
        // selection is applied afterwards so the new model does not discard it.
        this.queryView.getArcidComboBox().setModel(new DefaultComboBoxModel(
            (Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_ARCID)));
        this.queryView.getArcidComboBox().setSelectedItem(query.getAircraftId());

        this.queryView.getAdepComboBox().setModel(new DefaultComboBoxModel(
            (Object[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        this.queryView.getAdepComboBox().setSelectedItem(query.getAdepId());

        this.queryView.getIobtComboBox().setSelectedItem(query.getTime());
    }

    protected void refreshQueryViewState()
    {
        // Restore mode disables all four inputs, even when the controller is active.
        boolean active = isRestoreMode() ? false : isActive();

        this.queryView.getDateSelector().setEnabled(active);
        this.queryView.getArcidComboBox().setEnabled(active);
        this.queryView.getAdepComboBox().setEnabled(active);
        this.queryView.getIobtComboBox().setEnabled(active);
    }
}
