package selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.chmi.controller.atfcm.traffic.CountQueryHelper;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts.TrafficCounts;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.OccupancyPreferenceService;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.RegulationModelAdapter;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsQueryPanel;
import selveria.cfmu.chmi.view.atfcm.traffic.trafficcounts.TrafficCountsReplyPanel;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AdLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.CountDemand;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.SpLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.TvWithDuration;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

/**
 * Controller for a traffic counts query. Besides its own query and reply views, it builds
 * follow-up queries (occupancy counts, regulation flight list, description, delays, traffic
 * capacity, OTMV editor) from the current query and the row or column picked in the reply. The
 * regulation and capacity actions exist only when the access manager grants the matching right for
 * the destination.
 */
public class TrafficCountsQueryControllerImpl extends
        AtfcmQueryControllerImpl<TrafficCountsQueryControllerStub, DbrCountGeneral, DbqCountGeneral> implements
        TrafficCountsQueryController {

    private static ImageIcon infoIcon;

    private static ImageIcon blankIcon;

    private static AtfcmAccessManager accessManager;

    private TrafficCountsQueryPanel queryView;

    private TrafficCountsReplyPanel replyView;

    private TrafficCounts trafficCounts;

    private Action periodAction;

    private Action hourlyCapacityAction;

    private Action peakOtmvAction;

    private Action otmvEditorAction;

    private Action sustainedOtmvAction;

    private Action occupancyCountsAction;

    private Action regulationFlightListAction;

    private Action regulationDescriptionAction;

    private Action regulationDelaysAction;

    private Action trafficCapacityAction;

    private List<Action> allActions = new ArrayList<>();

    /**
     * Creates the popup actions. It reads accessManager and getDestination(), so both must be
     * available before it runs.
     */
    protected void initSpecificActions() {
        periodAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
            }
        };
        periodAction.putValue(Action.SMALL_ICON, infoIcon);

        hourlyCapacityAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
            }
        };

        peakOtmvAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
            }
        };

        otmvEditorAction = new AbstractAction("Occupancy Traffic Monitoring Values") {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                launchOtmvEditor();
            }
        };

        sustainedOtmvAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
            }
        };

        occupancyCountsAction = new AbstractAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Index 0, the first interval, is used when neither the chart nor the table view
                // is selected.
                int selectedIndex = 0;
                if (replyView.getCountsToolBarPanel().getChartButton().isSelected()) {
                    selectedIndex = replyView.getSelection();
                } else if (replyView.getTableButton().isSelected()) {
                    selectedIndex = replyView.getTablePanel().getDynamicTable().getSelectedColumn();
                }
                DateTime selectedTime = GeneralCountsHelper.getStartTime(trafficCounts, selectedIndex);

                // The step comes from a user preference. A blank value falls back to 1, and a
                // non-numeric value makes Integer.parseInt throw NumberFormatException.
                String prefStep = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLCT_OCCUPANCY_STEP);

                // The default occupancy duration is looked up per location type and id of the
                // current selection.
                Integer duration = OccupancyPreferenceService.getInstance().findDefaultDuration(
                        CountQueryHelper.getType(getCurrentQuery().getSelection()),
                        CountQueryHelper.getId(getCurrentQuery().getSelection()));

                DbqCountGeneral query = new DbqCountGeneral();
                query.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y
                        : StatusYesNo.N);
                // The period of the new query is built around the start time of the picked
                // interval.
                query.setQueryPeriod(QueryPeriodUtil
                        .getQueryPeriodForSelection(30, DateHelper.createDateTime(selectedTime), getDestination()));
                query.setQuery(getCurrentQuery().getQuery());
                query.setDuration(duration);
                query.setStep(StringUtil.isNotBlank(prefStep) ? Integer.parseInt(prefStep) : 1);
                // The demand selection and the location selection are both passed through copy()
                // before being set on the new query.
                query.setDemandSelection((CountDemand) getCurrentQuery().getDemandSelection().copy());
                query.setSingleTotal(getCurrentQuery().getSingleTotal());

                query.setRegulatedRatesWanted(getCurrentQuery().getRegulatedRatesWanted());
                query.setFlowType(getCurrentQuery().getFlowType());
                query.setSelection((CountQuery) getCurrentQuery().getSelection().copy());
                // The calculation type is forced to O on the new query's selection, not on
                // getCurrentQuery().getSelection(). This is what turns the launched counts into
                // occupancy counts.
                CountQueryHelper.setCountCalculationType(query.getSelection(), CountsCalculationType.O);
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_COUNTS_QUERY,
                        getDestination(), getRoutingContext(), getDataset(), query, true);
            }
        };
        // "Name" is the string value of Action.NAME, so this sets the menu text.
        occupancyCountsAction.putValue("Name", "Occupancy Counts");
        occupancyCountsAction.putValue(Action.SMALL_ICON, blankIcon);

        // Each regulation action is created and added to allActions only when the destination
        // grants its right. Otherwise the field stays null.
        if (accessManager.hasAccessTo_FltLstRg(getDestination())) {
            regulationFlightListAction = new AbstractAction("Regulation Flight List") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    // The row index comes from the visible table, so getObjectAtVisibleRow maps it
                    // through any sorting or filtering.
                    RegulationTableModel model = (RegulationTableModel) replyView.getRegulationTablePanel().getTable()
                            .getModel();
                    RegulationModelAdapter selectedReg = (RegulationModelAdapter) model.getObjectAtVisibleRow(model
                            .getTable().getSelectedRow());
                    DbqFlightGeneral query = new DbqFlightGeneral();
                    query.setIncludeForecastFlights(queryView.getShowForecastCheckBox().isSelected() ? StatusYesNo.Y
                            : StatusYesNo.N);
                    // An empty aircraft operator list is sent rather than null.
                    query.setAoIds(new String[0]);
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    // The regulation's start and end become the HHMM window on the current query's
                    // date.
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(selectedReg.getStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(selectedReg.getEnd()));
                    query.setQueryPeriod(queryPeriod);
                    // An ARCHIVE destination always gets option N. Other destinations use P only
                    // in normal proposal mode.
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    RgFlightQuery selection = new RgFlightQuery();
                    query.setSelection(selection);
                    selection.setRegulationId(selectedReg.getRegulationId());
                    query.setTrafficKind(TrafficKind.TL);
                    // Flight list fields come from the shared projection so this list matches
                    // other flight lists.
                    query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY,
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            // The accelerator is Ctrl+Alt+L, fired on key press because onKeyRelease is false.
            regulationFlightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_L,
                    InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
            allActions.add(regulationFlightListAction);
        }

        if (accessManager.hasAccessTo_ViewMeaEditorRegulation(getDestination())) {
            regulationDescriptionAction = new AbstractAction("Regulation Description") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    RegulationTableModel model = (RegulationTableModel) replyView.getRegulationTablePanel().getTable()
                            .getModel();
                    RegulationModelAdapter selectedReg = (RegulationModelAdapter) model.getObjectAtVisibleRow(model
                            .getTable().getSelectedRow());

                    // The regulation description is requested from the start of the query date,
                    // not from the regulation's own start.
                    DateTime wef = DateHelper.createDateTime(getCurrentQuery().getQueryPeriod().getDate().getTime());
                    String regulationId = selectedReg.getRegulationId();

                    AtfcmApplicationControllerImpl.getInstance().launchRegulationDescription(wef, regulationId,
                            getDestination(), getRoutingContext(), getDataset());
                }
            };
            allActions.add(regulationDescriptionAction);
        }
        if (accessManager.hasAccessTo_TrfDelRg(getDestination())) {
            regulationDelaysAction = new AbstractAction("Regulation Delays") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    RegulationTableModel model = (RegulationTableModel) replyView.getRegulationTablePanel().getTable()
                            .getModel();
                    RegulationModelAdapter selectedReg = (RegulationModelAdapter) model.getObjectAtVisibleRow(model
                            .getTable().getSelectedRow());
                    DbqRegulationDelays query = new DbqRegulationDelays();
                    QueryPeriod queryPeriod = new QueryPeriod();
                    queryPeriod.setDate(getCurrentQuery().getQueryPeriod().getDate());
                    queryPeriod.setWefTime(DateHelper.createTimeHHMM(selectedReg.getStart()));
                    queryPeriod.setUntTime(DateHelper.createTimeHHMM(selectedReg.getEnd()));
                    query.setQueryPeriod(queryPeriod);
                    // Same destination rule as the flight list: ARCHIVE always uses N.
                    if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                        query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
                    } else {
                        query.setQuery(CountOption.N);
                    }
                    query.setRegulationId(selectedReg.getRegulationId());
                    AtfcmApplicationControllerImpl.getInstance().launchQuery(
                            AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(),
                            getDataset(), query, true);
                }
            };
            // The accelerator is Ctrl+Alt+G, fired on key press.
            regulationDelaysAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_G,
                    InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
            allActions.add(regulationDelaysAction);
        }
        // The capacity action is created if any one of the five location capacity rights is
        // granted. It is not added to allActions, so updatePopupMenu leaves its enabled state
        // alone.
        if (accessManager.hasAccessTo_EnvCapAd(getDestination())
                || accessManager.hasAccessTo_EnvCapAs(getDestination())
                || accessManager.hasAccessTo_EnvCapAz(getDestination())
                || accessManager.hasAccessTo_EnvCapPt(getDestination())
                || accessManager.hasAccessTo_EnvCapTv(getDestination())) {
            trafficCapacityAction = new AbstractAction() {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    DbqLocationCapacity query = new DbqLocationCapacity();
                    query.setDayOfTraffic(getCurrentQuery().getQueryPeriod().getDate());

                    // The location kind is taken from the last successful query, while the ids are
                    // read from the current query. Each case sends exactly one location. A kind
                    // not listed here leaves the locations unset.
                    switch (CountQuery.discriminator(getLastSuccessfulQuery().getSelection())) {
                        case _atfcm_AdCountQuery: {
                            AdLocationQuerySelection selection = new AdLocationQuerySelection();
                            // For aerodromes and aerodrome zones, the capacity category is carried
                            // over together with the id.
                            selection.setAdId(((AdCountQuery) getCurrentQuery().getSelection()).getAdId());
                            selection.setCapacityCategory(((AdCountQuery) getCurrentQuery().getSelection())
                                    .getCapacityCategory());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                        case _atfcm_AsCountQuery: {
                            AsLocationQuerySelection selection = new AsLocationQuerySelection();
                            selection.setAsId(((AsCountQuery) getCurrentQuery().getSelection()).getAirspaceId());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                        case _atfcm_AzCountQuery: {
                            AzLocationQuerySelection selection = new AzLocationQuerySelection();
                            selection.setAzId(((AzCountQuery) getCurrentQuery().getSelection()).getAzId());
                            selection.setCapacityCategory(((AzCountQuery) getCurrentQuery().getSelection())
                                    .getCapacityCategory());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                        case _atfcm_SpCountQuery: {
                            SpLocationQuerySelection selection = new SpLocationQuerySelection();
                            selection.setSpId(((SpCountQuery) getCurrentQuery().getSelection()).getPointId());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                        case _atfcm_TvCountQuery: {
                            TvLocationQuerySelection selection = new TvLocationQuerySelection();
                            selection.setTvId(((TvCountQuery) getCurrentQuery().getSelection()).getTvId());
                            query.setLocations(new LocationQuerySelection[] { selection });
                            break;
                        }
                    }

                    AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.TRAFFIC_CAPACITY_QUERY,
                            getDestination(), getRoutingContext(), getDataset(), query, true);
                }
            };
            trafficCapacityAction.putValue(Action.NAME, "Traffic Capacity");
            trafficCapacityAction.putValue(Action.SMALL_ICON, blankIcon);
        }
    }

    /**
     * Launch the occupancy OTMV editor.
     */
    private void launchOtmvEditor() {
        DbqCountGeneral currentQuery = getCurrentQuery();
        Date date = currentQuery.getQueryPeriod().getDate();
        Integer initialDuration = currentQuery.getDuration();
        // The cast means the OTMV editor can only be launched while the current selection is a
        // TvCountQuery. Any other selection kind throws ClassCastException here.
        String tvId = ((TvCountQuery) currentQuery.getSelection()).getTvId();

        DbqTvOtmv query = new DbqTvOtmv();
        query.setDayOfTraffic(date);
        TvWithDuration tvWithDuration = new TvWithDuration();
        tvWithDuration.setTvid(tvId);
        // The query is sent with duration 0. The current query's own duration travels separately
        // as initialDuration to the editor.
        tvWithDuration.setDuration(0);
        query.setTvsWithDuration(new TvWithDuration[] { tvWithDuration });

        AtfcmApplicationControllerImpl.getInstance().launchOtmvEditorQuery(getDestination(), getRoutingContext(),
                getDataset(), query, initialDuration);
    }

    /**
     * Only the access-checked regulation actions are in allActions. The other actions are never
     * touched here.
     */
    private void disableActions() {
        for (Action action : allActions) {
            action.setEnabled(false);
        }
    }

    /**
     * Every action in allActions is disabled first, then re-enabled only outside restore mode,
     * with the regulations view shown and at least one regulation row. This keeps the regulation
     * actions from running against an empty table.
     */
    private void updatePopupMenu() {
        disableActions();
        if (!isRestoreMode()) {
            if (replyView.getRegulationsButton().isSelected()
                    && replyView.getRegulationTablePanel().getTable().getRowCount() > 0) {
                // These fields stay null when the access check in initSpecificActions failed, so
                // each one is tested before use.
                if (regulationFlightListAction != null) {
                    regulationFlightListAction.setEnabled(true);
                }
                if (regulationDescriptionAction != null) {
                    regulationDescriptionAction.setEnabled(true);
                }
                if (regulationDelaysAction != null) {
                    regulationDelaysAction.setEnabled(true);
                }
            }
        }
    }

}
