/*
 * Drives the ARCID list window. It edits a flight query for one aircraft id, with an optional
 * departure aerodrome, IOBT and date, runs it as a background task, and shows the matching flights
 * in a sortable, filterable table beside a detail text area. The base query controller keeps the
 * current, last and previous successful queries. The query-panel listeners write user edits into
 * the current query's AcFlightQuery selection, and the refresh methods push the query and the
 * reply back into the widgets. Every per-flight action builds a fresh query or CASA parameter set
 * from the single selected row plus the aircraft id of the last successful query, then hands it to
 * the application controller. Selecting a flight can start a one-shot timer that fetches its route
 * and tolerance window, while the Plot actions fetch flight data and draw it on the map, tracking
 * the resulting profile through a map state listener.
 */
package selveria.cfmu.chmi.controller.atfcm.flight.arcidlist;

import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.controller.AtfcmApplicationControllerImpl;
import selveria.cfmu.chmi.controller.AtfcmContext;
import selveria.cfmu.chmi.controller.AtfcmQueryType;
import selveria.cfmu.chmi.controller.AtfcmRestorableType;
import selveria.cfmu.chmi.controller.DateUtil;
import selveria.cfmu.chmi.controller.MapApplicationControllerStub;
import selveria.cfmu.chmi.controller.QueryPeriodException;
import selveria.cfmu.chmi.controller.QueryPeriodUtil;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryConstants;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.action.GenericAtfcmActions;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageHelper;
import selveria.cfmu.chmi.controller.atfcm.flight.CasaMessageType;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlistutil.CTOTCharacteristicsUtil;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.format.DateTimeFormat;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UIControllerState;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.srj.SrjCasaParameters;
import selveria.cfmu.chmi.model.map.IProfileListProxy;
import selveria.cfmu.chmi.model.map.MapComponent;
import selveria.cfmu.chmi.model.map.MapStateEvent;
import selveria.cfmu.chmi.model.map.MapStateListener;
import selveria.cfmu.chmi.model.map.MonitorPaintProvider;
import selveria.cfmu.chmi.model.map.StatePaintProvider;
import selveria.cfmu.chmi.model.map.StateType;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.CommonPreferences;
import selveria.cfmu.chmi.preference.PreferenceKey;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.printing.IPrintService;
import selveria.cfmu.chmi.task.atfcm.arcidlist.ArcidListQueryTask;
import selveria.cfmu.chmi.task.atfcm.arcidlist.FlightsDataQueryTask;
import selveria.cfmu.chmi.task.atfcm.arcidlist.RouteQueryTask;
import selveria.cfmu.chmi.task.atfcm.arcidlist.ToleranceWindowQueryTask;
import selveria.cfmu.chmi.task.atfcm.flight.common.PlotTask;
import selveria.cfmu.chmi.task.atfcm.flight.common.UnplotTask;
import selveria.cfmu.chmi.util.PopupHelper;
import selveria.cfmu.chmi.view.ChmiDividerPane;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableHeaderRenderer;
import selveria.cfmu.chmi.view.ChmiHidableAndSortableTableModel;
import selveria.cfmu.chmi.view.ChmiIconManager;
import selveria.cfmu.chmi.view.DocumentAdapter;
import selveria.cfmu.chmi.view.OperatorFilterHidableTableModel;
import selveria.cfmu.chmi.view.OperatorHidableTableFilterDialog;
import selveria.cfmu.chmi.view.TableColumnConfigurator;
import selveria.cfmu.chmi.view.TableFilter;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.arcidlist.ArcidListModelAdapter;
import selveria.cfmu.chmi.view.atfcm.arcidlist.ArcidListQueryPanel;
import selveria.cfmu.chmi.view.atfcm.arcidlist.ArcidListReplyPanel;
import selveria.cfmu.chmi.view.atfcm.flight.flightlist.ShowHideColumnsDialog;
import selveria.cfmu.chmi.view.datespinner.DateSpinnerListener;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.TimeHHMMFormat;
import selveria.cfmu.cua.domain.atfcm.AcFlightQuery;
import selveria.cfmu.cua.domain.atfcm.ArcidQuery;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DepartureTolerance;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FlightOplogAdditionalParameters;
import selveria.cfmu.cua.domain.atfcm.FlightQueryKey;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReadyStatus;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumnModel;

/**
 * Implementation of the 'ARCID list' application controller.
 */
public class ArcidListQueryControllerImpl extends AtfcmQueryControllerImpl<ArcidListQueryControllerStub, DbrFlightGeneral, DbqFlightGeneral> implements ArcidListQueryController {

    /*
     * Components
     */

    /**
     * Reply view
     */
    private final ArcidListReplyPanel replyView;

    /**
     * Query view
     */
    private final ArcidListQueryPanel queryView;

    /**
     * Should only display the Ready flights
     */
    private boolean showReadyFlightOnly;

    /*
     * Actions
     */
    /**
     * Flight data
     */
    private Action flightDataAction;

    /**
     * Point profile
     */
    private Action pointProfileAction;

    /**
     * Airspace profile
     */
    private Action airspaceProfileAction;

    /**
     * Flight history
     */
    private Action flightHistoryAction;

    /**
     * Operational log
     */
    private Action opLogAction;

    /**
     * Departure aerodrome delays
     */
    private Action adepDelaysAction;

    /**
     * Alternate routes
     */
    private Action altRoutesAction;

    /**
     * Rerouting function
     */
    private Action reroutingFunctionAction;

    /**
     * Flight management
     */
    private Action flightManagementAction;

    /**
     * Regulation delays
     */
    private Action regulationDelaysAction;

    /*
     * Casa Messages
     */

    /**
     * READY To Depart
     */
    private Action readyToDepartAction;

    /**
     * Request For Direct Improvement
     */
    private Action requestForDirectImprovementAction;

    /**
     * Slots Improvement Proposal / I Want Slot
     */
    private Action sipWantedAction;

    /**
     * Slot Proposal Acceptance
     */
    private Action slotProposalAccecptAction;

    /**
     * Slot Proposal Rejection
     */
    private Action slotProposalRejectAction;

    /**
     * Rerouting Rejection
     */
    private Action reroutingRejectAction;

    /**
     * Slot Missed
     */
    private Action slotMissedAction;

    /**
     * Flight Confirmation
     */
    private Action flightConfirmedAction;

    /**
     * Display Hide Columns
     */
    private Action showHideColumnsAction;

    /**
     * Map listener
     */
    private final MapStateListener mapStateListener;

    /**
     * Profile proxy Id.
     */
    private String profileProxyId;

    /**
     * Profile proxy.
     */
    private IProfileListProxy profileProxy;

    /**
     * Unique instance identifier.
     */
    private final int uniqueId;

    /**
     * 'Plot All' action.
     */
    private Action plotAllAction;

    /**
     * Constrained version of 'Plot Selected' action
     */
    private Action plotSelectedAction;

    /**
     * Max flights that can be ploted (all or subset) determined on the return from fetching
     */
    private int maxSelectedFlights = -1;

    /**
     * Retrieves the route and tolerance window of the selected flight.
     */
    private Action displayExtraInfosAction;

    /**
     * Delays the automatic retrieval of the route after a selection change.
     */
    private Timer selectionTimer;

    /*
     * Simulation mode
     */

    private boolean msgAcknowledged = false;

    /**
     * Creates a new instance of <code>ArcidListQueryControllerImpl</code>.
     *
     * @param pollingManager
     */
    public ArcidListQueryControllerImpl(PollingRefreshManager pollingManager) {
        // The reply and query panels are built right after the base constructor returns; the query
        // panel is given the inherited dateSpinnerModel, so the date selector and the base class
        // work on the same spinner model.
        super(pollingManager);
        this.replyView = new ArcidListReplyPanel();
        this.queryView = new ArcidListQueryPanel(this.dateSpinnerModel);
        this.showReadyFlightOnly = false;
        // The listener reacts only to four event type codes. Code 1 reapplies action enablement,
        // code 4 disables both plot actions, code 7 keeps the plotted profile when its id matches
        // this window's profileProxyId so unplotAll can remove it later, and code 8 clears that
        // profile and unticks Plot All when this window's plot is removed. Events for other
        // windows' profiles fail the id check and change nothing here.
        this.mapStateListener = new MapStateListener() {
            public void stateChanged(MapStateEvent event) {
                switch (event.getType()) {
                    case 1:
                        refreshSpecificActionState();
                        break;
                    case 4:
                        // Both plot actions may still be null at this point: Plot All is created
                        // in getSpecificActions and Plot Selected in createReplyPanel, each only
                        // when the user has flight profile data access.
                        if (ArcidListQueryControllerImpl.this.plotAllAction != null) {
                            ArcidListQueryControllerImpl.this.plotAllAction.setEnabled(false);
                        }
                        if (ArcidListQueryControllerImpl.this.plotSelectedAction != null) {
                            ArcidListQueryControllerImpl.this.plotSelectedAction.setEnabled(false);
                        }
                        break;
                    case 7:
                        // profileProxyId is only set in flightsDataRetrieved just before a
                        // PlotTask is launched; while it is null, String.equals returns false and
                        // the event is ignored.
                        IProfileListProxy plottedProfileProxy = event.getProfile();
                        if (plottedProfileProxy.getId().equals(ArcidListQueryControllerImpl.this.profileProxyId)) {
                            // this window's plot has been plotted
                            ArcidListQueryControllerImpl.this.profileProxy = plottedProfileProxy;
                        }
                        break;
                    case 8:
                        IProfileListProxy removedProfileProxy = event.getProfile();
                        if (removedProfileProxy.getId().equals(ArcidListQueryControllerImpl.this.profileProxyId)) {
                            // this window's plot has been removed
                            ArcidListQueryControllerImpl.this.plotAllAction.putValue("Action Selected", false);
                            ArcidListQueryControllerImpl.this.profileProxyId = null;
                            ArcidListQueryControllerImpl.this.profileProxy = null;
                        }
                        break;
                    default: // other values are ignored
                        break;
                }
            }
        };
        // No listener is registered in restore mode or when no map component exists;
        // disposeListeners removes it again with the same null check on the component.
        MapComponent mapComponent = getMapComponent();
        if (!isRestoreMode() && mapComponent != null) {
            mapComponent.addStateListener(this.mapStateListener);
        }
        // uniqueId is appended to the profile id in flightsDataRetrieved, so two windows whose
        // abbreviated titles are identical still plot under different ids as long as their numbers
        // differ.
        this.uniqueId = AtfcmApplicationControllerImpl.getInstance().getUniqueId();
    }

    /**
     * Get a reference to the map component.
     *
     * @return an instance to MapComponent
     */
    private static MapComponent getMapComponent() {
        // Returns null when no map application is available; every caller in this class checks for
        // null before using the component. The component is looked up on each call rather than
        // cached, so it follows whatever the map application currently returns.
        MapApplicationControllerStub mapStub = ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication();
        return mapStub != null ? mapStub.getMapComponent(ArcidListQueryControllerImpl.getContext()) : null;
    }

    /**
     * These are the preferences this window follows: the delay and CDM discrepancy colours, list
     * colours and font, the departure status colour and the hidden-column list;
     * handlePreferenceEvent receives their changes.
     */
    protected PreferenceKey<?>[] getPreferencesOfInterest() {
        return new PreferenceKey<?>[]{
                CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR,
                CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR,
                CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR,
                CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR,
                CommonPreferences.ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR,
                AtfcmPreferences.ATFM_FLIGHT_CDM_DISCREPANCY_COLOR,
                AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR,
                AtfcmPreferences.ATFM_LIST_DEFAULT_FONT,
                CommonPreferences.ATFM_DEPARTURE_STATUS_COLOR,
                AtfcmPreferences.ATFM_VOLFL_AC_HIDDEN_COLUMNS
        };
    }

    @Override
    protected void showFilterDialog(Action filterAction) {
        // The cast relies on the table's model being the ArcidListTableModel built in
        // createReplyPanel, as every other cast of the model in this class does; the dialog is
        // modal to the topmost frame of this window.
        OperatorHidableTableFilterDialog dlg = new OperatorHidableTableFilterDialog(filterAction, getFrameAdapter().getTopmostFrame(), (ArcidListTableModel) this.replyView.getArcidTable().getModel());
        dlg.setVisible(true);
    }

    @Override
    protected <T> void handlePreferenceEvent(PreferenceKey<T> id, T oldValue, T newValue) {
        // A change to the hidden-column list first rebuilds the column configurators and only then
        // reapplies hideColumns, so the access-based and preference-based hiding lands on the new
        // configuration. Any other watched key reapplies every colour and font and reinstalls the
        // CL header tooltip renderer.
        if (id == AtfcmPreferences.ATFM_VOLFL_AC_HIDDEN_COLUMNS) {
            setTableColumns();
            hideColumns();
        } else {
            setReplyViewPreferences();
            setTooltipForColumnCL();
        }
    }

    private void setTableColumns() {
        // The configurators get a newly built ready filter; because that filter reads
        // showReadyFlightOnly each time it is asked, the current state of the ready checkbox
        // carries over without extra work.
        TableColumnConfigurator<?>[] configurators = ArcidListTableModel.getConfigurators(getFilter());
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        model.setConfigurators(configurators);
    }

    private void setReplyViewPreferences() {
        // Every colour and the font are read fresh from PreferenceService on each call, so one
        // call reflects all current values; it runs once from createReplyPanel and again from
        // handlePreferenceEvent.
        Color noDelay = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_1_COLOR);
        Color delayLt15 = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_15_COLOR);
        Color delayLt30 = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_30_COLOR);
        Color delayLt45 = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_LESS_THAN_45_COLOR);
        Color delayMt45 = (Color) PreferenceService.getValue(CommonPreferences.ATFM_FLIGHT_DELAY_GREATER_EQUALTO_45_COLOR);
        Color discrepancy = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_CDM_DISCREPANCY_COLOR);
        Color listBg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_BACKGROUND_COLOR);
        Color listFg = (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_FOREGROUND_COLOR);
        Color departureStatusColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_DEPARTURE_STATUS_COLOR);
        Font listFont = (Font) PreferenceService.getValue(AtfcmPreferences.ATFM_LIST_DEFAULT_FONT);
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        // The model takes the colours in a fixed order: CDM discrepancy, under 1 minute, under 15,
        // under 30, under 45, 45 minutes or more, then departure status. The table itself gets the
        // list background, foreground and font, and the header shares the font.
        model.setColors(discrepancy, noDelay, delayLt15, delayLt30, delayLt45, delayMt45, departureStatusColor);
        model.getTable().setBackground(listBg);
        model.getTable().setForeground(listFg);
        model.getTable().setFont(listFont);
        model.getTable().getTableHeader().setFont(listFont);
        model.getTable().repaint();
    }

    /**
     * <b>Warning</b>: Must be called from the Event Dispatching Thread.
     */
    @Override
    protected void setFocusOnFirstMandatoryComponent() {
        // ARCID is the field painted with the mandatory background and the first one doLaunchQuery
        // checks, so focus goes there.
        this.queryView.getArcidCbox().requestFocus();
    }

    /**
     * Cloning, next/previous navigation and polling are not offered for this window; doClone is
     * left empty to match.
     */
    @Override
    protected boolean canClone() {
        return false;
    }

    @Override
    protected boolean canNextPrevious() {
        return false;
    }

    @Override
    protected boolean canPoll() {
        return false;
    }

    /**
     * Reset, export, normal/proposal switching, global refresh, printing and filtering are
     * offered, while shifting is not and changeCurrentQueryPeriod ignores any period passed to it.
     */
    @Override
    protected boolean canReset() {
        return true;
    }

    @Override
    protected boolean canExport() {
        return true;
    }

    @Override
    protected boolean canNormalProposal() {
        return true;
    }

    @Override
    protected boolean canGlobalRefresh() {
        return true;
    }

    private void setTableHeaderColor() {
        // is it a proposal?
        final JTable table = this.replyView.getArcidTable();
        // A proposal query, count option P, tints the header with the proposal preference colour;
        // any other option restores the look-and-feel header background, so a normal reply after a
        // proposal reply removes the tint. It runs at panel creation and on each reply refresh.
        Color headerColor = getCurrentQuery().getQuery() == CountOption.P ? (Color) PreferenceService.getValue(AtfcmPreferences.ATFM_PROPOSAL_COLOR) : UIManager.getColor("TableHeader.background");
        table.getTableHeader().setBackground(headerColor);
    }

    @Override
    protected boolean canPrint() {
        return true;
    }

    @Override
    protected boolean canShift() {
        return false;
    }

    @Override
    protected boolean canFilter() {
        return true;
    }

    /**
     * Returns a QueryPeriod object based on the given date. Flight must have an IOBT inside [00:00, 23:59] UTC.
     *
     * @param date the date in UTC
     * @return Returns a QueryPeriod object based on the given date
     */
    private static QueryPeriod getQueryPeriod(Date date) {
        // Builds a period on the given date with both the wef and unt times set to 00:00;
        // createDefaultQuery and updateRestoredQuery use it, and getDbqFlightGeneral repeats the
        // same pattern inline.
        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(date);
        try {
            queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
            queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
            return queryPeriod;
        } catch (ParseException e) {
            // A ParseException is rethrown unchecked, so callers such as createDefaultQuery and
            // updateRestoredQuery need no throws clause.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void normalProposalChanged() {
        // In archive the count option is left as it is; createDefaultQuery fixes it to N there.
        // Elsewhere proposal mode maps to P and normal mode to N.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            getCurrentQuery().setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        }
    }

    @Override
    protected DbqFlightGeneral createDefaultQuery() {
        // Every new query starts with no aircraft operator ids and includes forecast flights only
        // for the PREDICT destination, through defaultIncludeForecastFlightsStatus.
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
        query.setAoIds(new String[]{});

        // get date used for previous query (or UTC date if missing)
        Date currentOrLastSelectedDate = DateUtil.getCurrentOrLastUsedQueryDate(getDestination(), getDataset());
        // The date is the one used by the previous query of this destination and dataset, or
        // today's UTC date when there is none; the period then runs on that date from 00:00 to
        // 00:00.
        query.setQueryPeriod(getQueryPeriod(currentOrLastSelectedDate));
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            query.setQuery(isNormalProposal() ? CountOption.P : CountOption.N);
        } else {
            query.setQuery(CountOption.N);
        }

        // use simple selection
        AcFlightQuery cuaFlightData = new AcFlightQuery();

        // by default the search uses the Query Period
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            // useQueryPeriod is set to Y in both branches, so a fresh query always filters on
            // IOBD/T until the user unticks the Select On IOBD/T box.
            cuaFlightData.setUseQueryPeriod(StatusYesNo.Y);
        } else {
            cuaFlightData.setUseQueryPeriod(StatusYesNo.Y);
        }

        query.setSelection(cuaFlightData);

        // Define the data we request
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(ArcidListQueryControllerImpl.getContext());
        // The projection constant is copied into a mutable ArrayList so a field can be appended
        // without touching the shared array. SSR_MODE_3A_CODE is only requested outside archive
        // and when the CCAMS access right is granted.
        List<FieldId> fieldList = new ArrayList<FieldId>(Arrays.asList(CommonQueryConstants.ARCID_LIST_PROJECTION_FIELDS));
        if ((getDestination() != AtfcmServerDestination.ARCHIVE) && accessManager.hasAccessTo_atfcm_showCcamsSSRCode()) {
            fieldList.add(FieldId.SSR_MODE_3A_CODE);
        }
        query.setFlightQueryFields(fieldList.toArray(new FieldId[fieldList.size()]));
        return query;
    }

    /**
     * Gets the aircraft selection of the current query.
     *
     * @return the query
     */
    private AcFlightQuery getAcQuery() {
        // Every query built in this class carries an AcFlightQuery selection; the ARCID, ADEP and
        // IOBT edits, the launch checks and the print header all reach it through this cast.
        return (AcFlightQuery) getCurrentQuery().getSelection();
    }

    private void arcidChanged(String text) {
        // Blank or whitespace-only text is stored as null, so the missing-ARCID check in
        // doLaunchQuery and the print header see no value. Example: "  " becomes null, while " AB1
        // " is stored untrimmed and only trimmed when continueResulthandling saves it to the
        // history.
        if (text.trim().length() == 0) {
            text = null;
        }
        getAcQuery().setAircraftId(text);
        editionPerformed();
    }

    private void adepChanged(String text) {
        // Same blank-to-null rule as arcidChanged, applied to the departure aerodrome id.
        if (text.trim().length() == 0) {
            text = null;
        }
        getAcQuery().setAdepId(text);
        editionPerformed();
    }

    private void iobtChanged(String text) {
        // The text argument is not used; the time is read back from the IOBT combo itself, and
        // editionPerformed is then called as in the other change handlers.
        TimeHHMM iobt = this.queryView.getIobtCbox().getSelectedTime();
        getAcQuery().setTime(iobt);
        editionPerformed();
    }

    @Override
    protected JComponent createQueryPanel() {
        // Enter without Ctrl in the ARCID, ADEP or IOBT editor launches the current query through
        // launchQuery; Ctrl+Enter is ignored by this listener.
        KeyListener enterListener = new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if ((e.getKeyCode() == KeyEvent.VK_ENTER) && (((e.getModifiers() & KeyEvent.CTRL_MASK) == 0))) {
                    launchQuery(getCurrentQuery());
                }
            }
        };

        // Specialized combo components for the lists
        this.queryView.getDateSelector().addListener(new DateSpinnerListener() {
            public void dateChanged(Date date) {
                // Each query-panel listener skips its work while isRefreshingUI is true, so values
                // written into the widgets by refreshQueryViewContent are not fed back into the
                // query as user edits.
                if (!isRefreshingUI()) {
                    getCurrentQuery().getQueryPeriod().setDate(date);
                    editionPerformed();
                }
            }
        });

        ((JTextField) this.queryView.getArcidCbox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    arcidChanged(newText);
                }
            }
        });
        // mark the 'ARCID' field as mandatory
        ((JTextField) this.queryView.getArcidCbox().getEditor().getEditorComponent()).setBackground(AtfcmQueryControllerImpl.MANDATORYFIELD_BACKGROUND_COLOR);
        // The same Enter listener instance is attached to all three editable combo editors.
        this.queryView.getArcidCbox().getEditor().getEditorComponent().addKeyListener(enterListener);
        ((JTextField) this.queryView.getAdepCbox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    adepChanged(newText);
                }
            }
        });
        this.queryView.getAdepCbox().getEditor().getEditorComponent().addKeyListener(enterListener);
        // The IOBT combo starts empty, so a new query has no IOBT until one is typed;
        // refreshQueryViewContent only fills it when the query already carries a time.
        this.queryView.getIobtCbox().setSelectedItem(null);
        ((JTextField) this.queryView.getIobtCbox().getEditor().getEditorComponent()).getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(String newText) {
                if (!isRefreshingUI()) {
                    iobtChanged(newText);
                }
            }
        });
        this.queryView.getIobtCbox().getEditor().getEditorComponent().addKeyListener(enterListener);
        // By default, search flights based on provided IOBT
        this.queryView.getSelectOnIobdTCheckBox().setSelected(true);

        // Permits user to select rather to select on IOBT or not, ignored in Archive mode
        this.queryView.getSelectOnIobdTCheckBox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Unticking the box clears the selection time and sets useQueryPeriod to N;
                // ticking it again copies the time currently shown in the IOBT combo. In archive
                // the click leaves the query unchanged, and refreshQueryViewState hides the box
                // there.
                if (getDestination() != AtfcmServerDestination.ARCHIVE) {
                    boolean useQueryPeriod = ArcidListQueryControllerImpl.this.queryView.getSelectOnIobdTCheckBox().isSelected();
                    getAcQuery().setTime(useQueryPeriod ? ArcidListQueryControllerImpl.this.queryView.getIobtCbox().getSelectedTime() : null);
                    getAcQuery().setUseQueryPeriod(useQueryPeriod ? StatusYesNo.Y : StatusYesNo.N);
                    editionPerformed();
                }
            }
        });

        // All three combos accept free text as well as picks from their history lists, which
        // refreshQueryViewContent fills from preferences.
        this.queryView.getArcidCbox().setEditable(true);
        this.queryView.getAdepCbox().setEditable(true);
        this.queryView.getIobtCbox().setEditable(true);
        return this.queryView;
    }

    /**
     * Restarts the route retrieval timer when a flight without route is selected, stops it otherwise.
     *
     * @param selectedFlight the selected flight, or null
     */
    private void resetSelectionTimer(ArcidListModelAdapter selectedFlight) {
        // Nothing happens in restore mode or without route or tolerance-window access; those are
        // exactly the cases in which createReplyPanel did not create selectionTimer, so the timer
        // is not null past this check.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        if (!isRestoreMode() && (accessManager.hasAccessTo_FltField15(getDestination()) || accessManager.hasAccessTo_ShowToleranceWindow(getDestination()))) {
            // A flight whose route is still unknown restarts the one-shot countdown, so moving
            // quickly through rows fires only once, after the user stays on a row for the full
            // timeout. Example: with a 500 ms timeout, three rows selected 200 ms apart give one
            // retrieval, 500 ms after the third. A null selection or a flight with a known route
            // cancels any pending retrieval.
            if ((selectedFlight != null) && (selectedFlight.getField15() == null)) {
                // then restart the timer
                if (this.selectionTimer.isRunning()) {
                    this.selectionTimer.stop();
                    this.selectionTimer.start();
                } else {
                    this.selectionTimer.start();
                }
            } else {
                // stop any running timer
                if (this.selectionTimer.isRunning()) {
                    this.selectionTimer.stop();
                }
            }
        }
    }

    /**
     * Shows/hides ready flight depending on the filter selection.
     */
    private TableFilter<ReadyStatus> getFilter() {
        // The returned filter reads showReadyFlightOnly each time accept runs, so the ready
        // checkbox only has to change the field and call filterAndSort. With the flag off every
        // row passes; with it on, only rows whose ready-to-depart status is Y.
        return new TableFilter<ReadyStatus>() {
            @Override
            public boolean accept(ReadyStatus object) {
                return (!showReadyFlightOnly) || (object.getReadyToDepart() == StatusYesNo.Y);
            }
        };
    }

    @Override
    protected JComponent createReplyPanel() {
        // The timer, selection, mouse and popup wiring below depend on isRestoreMode and on access
        // rights that are evaluated once, when the panel is built.
        final AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        if (!isRestoreMode() && (accessManager.hasAccessTo_FltField15(getDestination()) || accessManager.hasAccessTo_ShowToleranceWindow(getDestination()))) {

            // retrieve the duration from preference setting
            int timeout = (Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_FLIGHT_DISPLAY_ROUTE_TIMEOUT);
            // The timeout preference is read once, so a later change only affects panels built
            // afterwards. The timer does not repeat, and when it fires the route and tolerance
            // window are fetched only if the automatic-retrieval right is also granted; otherwise
            // Display Route or a double-click is needed.
            this.selectionTimer = new Timer(timeout, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (accessManager.hasAccessTo_atfcm_retrieveExtraInfoAutomatically()) {
                        retrieveExtraInfo();
                    }
                }
            });
            this.selectionTimer.setRepeats(false);
        }
        final JTable table = this.replyView.getArcidTable();

        // Set table model
        final ArcidListTableModel model = new ArcidListTableModel(table, getFilter());
        // Column positions stay fixed, which the ordinal-based width setting below relies on.
        table.getTableHeader().setReorderingAllowed(false);
        // The listener goes on table.getModel(), which every cast in this class treats as the
        // ArcidListTableModel built just above; the flight count label is recomputed after each
        // model change, filtering included.
        table.getModel().addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                refreshFlightCountLabel();
            }
        });
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // With several rows selected the detail area is cleared and the route timer is
                // left as it is. With one row or none, the timer is reset for that flight, null
                // when the index is -1, before the details are filled; in every case action
                // enablement is refreshed afterwards.
                if (ArcidListQueryControllerImpl.this.replyView.getArcidTable().getSelectedRowCount() > 1) {
                    fillReplyDetailArea(null);
                } else {
                    int index = ArcidListQueryControllerImpl.this.replyView.getArcidTable().getSelectedRow();
                    ArcidListModelAdapter selectedFlight = index >= 0 ? model.getObjectAtVisibleRow(index) : null;
                    resetSelectionTimer(selectedFlight);
                    fillReplyDetailArea(selectedFlight);
                }
                refreshViewState();
            }
        });
        table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click outside restore mode fetches any missing route or tolerance
                // window at once, without waiting for the selection timer.
                if (!isRestoreMode()) {
                    if (e.getClickCount() == 2) {
                        retrieveExtraInfo();
                    }
                }
            }
        });

        // The ready-only checkbox starts from the field's current value, false after construction,
        // and each click stores the new state and reapplies the filter and the sorting.
        this.replyView.getReadyFilterCheckbox().setSelected(this.showReadyFlightOnly);
        this.replyView.getReadyFilterCheckbox().addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ArcidListQueryControllerImpl.this.showReadyFlightOnly = ArcidListQueryControllerImpl.this.replyView.getReadyFilterCheckbox().isSelected();
                model.filterAndSort();
            }
        });

        setTableHeaderColor();
        table.setShowGrid(false);
        table.setIntercellSpacing(new Dimension(0, 0));
        // The reply is sorted by IOBT in increasing order until the user picks another column.
        model.setSorting(ArcidListTableModel.Columns.IOBT.ordinal(), ChmiHidableAndSortableTableModel.SortingOrder.INC);
        model.setPreserveSelection(true);
        // Set columns width. Negative value means natural width of main text
        TableColumnModel columnModel = table.getColumnModel();
        // Each enum constant's ordinal is taken as its column index in the column model, so the
        // enum order must match the model's column order.
        for (ArcidListTableModel.Columns column : ArcidListTableModel.Columns.values()) {
            if (column.getPreferredWidth() >= 0) {
                columnModel.getColumn(column.ordinal()).setPreferredWidth(column.getPreferredWidth());
            }
        }
        // Columns with minimum width (maximum reduction)
        columnModel.getColumn(ArcidListTableModel.Columns.RFL.ordinal()).setMinWidth(20);
        // E/CTOT cannot shrink below 50 pixels, and RFL just above is held to at least 20 pixels
        // when columns are squeezed.
        columnModel.getColumn(ArcidListTableModel.Columns.ECTOT.ordinal()).setMinWidth(50);
        // Hide columns according to the preference setting
        hideColumns();
        // Do not add components if in simulation mode
        if (!isRestoreMode()) {
            // Add actions to the popup menu
            registerPopupActionForComponent(this.flightDataAction, table);
            // Each flight action is registered twice, once in the table's own popup menu and once
            // through PopupHelper for the focused window; the fields come from
            // initSpecificActions, which must have run before this method.
            PopupHelper.registerPopupActionForFocusedWindow(this.flightDataAction, table);
            registerPopupActionForComponent(this.pointProfileAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.pointProfileAction, table);
            registerPopupActionForComponent(this.airspaceProfileAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.airspaceProfileAction, table);
            registerPopupActionForComponent(this.flightHistoryAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.flightHistoryAction, table);
            registerPopupActionForComponent(this.opLogAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.opLogAction, table);
            registerPopupActionForComponent(this.adepDelaysAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.adepDelaysAction, table);
            registerPopupActionForComponent(this.altRoutesAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.altRoutesAction, table);
            registerPopupActionForComponent(this.reroutingFunctionAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.reroutingFunctionAction, table);
            registerPopupActionForComponent(this.flightManagementAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.flightManagementAction, table);
            registerPopupActionForComponent(this.regulationDelaysAction, table);
            PopupHelper.registerPopupActionForFocusedWindow(this.regulationDelaysAction, table);
            // Display Route only exists when initSpecificActions found route or tolerance-window
            // access, so it and its separator are added only when the field is set.
            if (this.displayExtraInfosAction != null) {
                registerPopupActionForComponent(new TActionSeparator(), table);
                registerPopupActionForComponent(this.displayExtraInfosAction, table);
            }

            // Plot Selected is created here rather than in initSpecificActions, and only with
            // flight profile data access; getSpecificActions lists it only if this code has
            // already run. refreshSpecificActionState drives its enablement through
            // maxSelectedFlights.
            if (accessManager.hasAccessTo_FltProfData(getDestination())) {
                registerPopupActionForComponent(new TActionSeparator(), table);
                ImageIcon plotSelectedIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotS.gif");
                this.plotSelectedAction = new AbstractAction("Plot Selected", plotSelectedIcon) {
                    private static final long serialVersionUID = 1L;

                    public void actionPerformed(ActionEvent e) {
                        plotSelected();
                    }
                };
                this.plotSelectedAction.putValue(Action.SHORT_DESCRIPTION, "Plot Selected");
                this.plotSelectedAction.putValue("Desktop Menu", DesktopMenu.ACTION);
                // Plot Selected is a plain action whose Action Selected value stays false, unlike
                // Plot All, which is a toggle.
                this.plotSelectedAction.putValue("Action Selected", Boolean.FALSE);
                this.plotSelectedAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
                registerPopupActionForComponent(this.plotSelectedAction, table);

            }

            // The eight CASA message actions follow a separator and are only added to the table's
            // own popup, not through PopupHelper.
            registerPopupActionForComponent(new TActionSeparator(), table);
            registerPopupActionForComponent(this.readyToDepartAction, table);
            registerPopupActionForComponent(this.requestForDirectImprovementAction, table);
            registerPopupActionForComponent(this.sipWantedAction, table);
            registerPopupActionForComponent(this.slotProposalAccecptAction, table);
            registerPopupActionForComponent(this.slotProposalRejectAction, table);
            registerPopupActionForComponent(this.slotMissedAction, table);
            registerPopupActionForComponent(this.reroutingRejectAction, table);
            registerPopupActionForComponent(this.flightConfirmedAction, table);
        }
        // Reply details
        setReplyViewPreferences();
        // The reply panel takes the query panel's preferred width and a 300 pixel height; the
        // colours and fonts applied just above need the model created earlier in this method.
        this.replyView.setPreferredSize(new Dimension(this.queryView.getPreferredSize().width, 300));
        return this.replyView;
    }

    /**
     * Hide depending on user rights
     */
    private void hideColumns() {
        // Columns are hidden by header name, so TW and CCAMS must match the model's column names.
        // Rights are checked on each call, so refreshQueryViewContent and preference changes
        // reapply them for the current destination.
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();

        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());

        boolean showTWColumn = accessManager.hasAccessTo_ShowToleranceWindow(getDestination());
        if (!showTWColumn) {
            model.hideColumn("TW");
        }

        // Remark: we hide the column if there is no access (whichever the mode: Archive or not)
        boolean showCCAMSColumn = accessManager.hasAccessTo_ShowCcamsSSRCode(getDestination());
        if (!showCCAMSColumn) {
            model.hideColumn("CCAMS");
        }

        // Preference hidden columns
        model.hideColumns((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_AC_HIDDEN_COLUMNS));
    }

    private void setTooltipForColumnCL() {
        // Scans the header's column model for a column headed CL; when none is found clIndex stays
        // -1 and no renderer is installed.
        TableColumnModel columnModel = this.replyView.getArcidTable().getTableHeader().getColumnModel();
        int clIndex = -1;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            if (columnModel.getColumn(i).getHeaderValue().equals("CL")) {
                clIndex = i;
                break;
            }
        }
        if (clIndex == -1) {
            return;
        }
        // The renderer recomputes the tooltip on every header paint from the model's original
        // content, so it reflects all flights of the reply rather than only the rows left by the
        // ready or operator filters.
        this.replyView.getArcidTable().getTableHeader().getColumnModel().getColumn(clIndex).setHeaderRenderer(new ChmiHidableAndSortableTableHeaderRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                JComponent def = (JComponent) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
                ArcidListTableModel tableModel = (ArcidListTableModel) table.getModel();
                def.setToolTipText(CTOTCharacteristicsUtil.getArcidCtotCharacteristicsTooltip(tableModel.getOriginalContent()));
                return def;
            }
        });
    }

    /**
     * Display detailed information about the flight in the reply details area.
     *
     * @param object an adapter to the selected flight
     */
    private void fillReplyDetailArea(ArcidListModelAdapter object) {
        // A null flight, used for multiple selection or no selection, leaves the area empty. The
        // caret selection is collapsed to 0 and the viewport scrolled to the top, so each newly
        // selected flight is shown from its first line.
        StringBuffer buf = new StringBuffer();
        if (object != null) {
            buf = TextHelper.getText(buf, object);
        }
        this.replyView.getDetailArea().setText(buf.toString());
        this.replyView.getDetailArea().setSelectionStart(0);
        this.replyView.getDetailArea().setSelectionEnd(0);
        this.replyView.getDetailPane().getViewport().setViewPosition(new Point(0, 0));
    }

    /**
     * canClone returns false, so there is nothing to do here.
     */
    @Override
    protected void doClone() {
        // not implemented
    }

    @Override
    protected String getTitlePrefix(boolean abbreviatedTitle) {
        // Example: a last successful query on ABC123 with count option P gives "AC ABC123 (Prop)
        // ARCID List", or "ABC123 (Prop) ARCID LST" abbreviated; before any successful query the
        // result is just "ARCID List" or "ARCID LST". The abbreviated form also starts
        // profileProxyId.
        StringBuffer buffer = new StringBuffer("");
        if (getLastSuccessfulQuery() != null) {
            buffer.append(abbreviatedTitle ? "" : "AC ");
            buffer.append(((AcFlightQuery) getLastSuccessfulQuery().getSelection()).getAircraftId());
            buffer.append(getLastSuccessfulQuery().getQuery() == CountOption.P ? " (Prop)" : "");
            buffer.append(" ");
        }
        buffer.append(abbreviatedTitle ? "ARCID LST" : "ARCID List");
        return buffer.toString();
    }

    @Override
    protected ChmiDividerPane.Orientation getViewOrientation() {
        return ChmiDividerPane.Orientation.HORIZONTAL;
    }

    /**
     * Creates and return the query input to get the the db rows corresponding to the selected flight.
     *
     * @return a flight general query
     */
    private DbqFlightGeneral getFlightDataQuery() {
        // Callers are actions that refreshSpecificActionState only enables when exactly one flight
        // is selected, so the selected row index here is a real row.
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
        // Create an input query based on the selected flight
        DbqFlightGeneral lastQuery = getLastSuccessfulQuery();
        DbqFlightGeneral newQuery = new DbqFlightGeneral();
        newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
        newQuery.setAoIds(new String[]{});
        List<FieldId> queryFields = new ArrayList<FieldId>(Arrays.asList(AtfcmQueryConstants.FLIGHT_DATA_PROJECTION_FIELDS));
        // In archive the restriction profile field is removed from the projection; outside archive
        // SSR_MODE_3A_CODE is added with CCAMS access. The list is a copy, so the shared constant
        // is untouched.
        if (getDestination() == AtfcmServerDestination.ARCHIVE) {
            queryFields.remove(FieldId.COMMON_REGULATED_RESTRICTION_PROFILE);
        }
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        if ((getDestination() != AtfcmServerDestination.ARCHIVE) && accessManager.hasAccessTo_atfcm_showCcamsSSRCode()) {
            queryFields.add(FieldId.SSR_MODE_3A_CODE);
        }
        newQuery.setFlightQueryFields(queryFields.toArray(new FieldId[queryFields.size()]));
        // count all option
        newQuery.setQuery(lastQuery.getQuery());

        // iobt period
        QueryPeriod period = new QueryPeriod();
        // The period covers the flight's IOBT date from 00:00 to 00:00, while the selection pins
        // the row's ADEP and exact IOBT time with useQueryPeriod N. The aircraft id is taken from
        // the last successful query, the one value all rows of this reply share.
        period.setDate(DateHelper.createDate(flight.getData().getIobt()));
        period.setUntTime(DateHelper.createTimeHHMM(0L));
        period.setWefTime(DateHelper.createTimeHHMM(0L));

        newQuery.setQueryPeriod(period);

        // selection on ...
        AcFlightQuery newSelection = new AcFlightQuery();

        // criteria taken from selected flight
        newSelection.setAdepId(flight.getData().getAdepId());
        newSelection.setAircraftId(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
        // use iobt
        newSelection.setTime(DateHelper.createTimeHHMM(flight.getData().getIobt()));
        newSelection.setUseQueryPeriod(StatusYesNo.N);
        // assign to query
        newQuery.setSelection(newSelection);
        return newQuery;
    }

    private StatusYesNo defaultIncludeForecastFlightsStatus() {
        // PREDICT is the only destination that includes forecast flights; every other destination
        // gets N.
        return (getDestination() == AtfcmServerDestination.PREDICT) ? StatusYesNo.Y : StatusYesNo.N;
    }

    /**
     * Create a DbqExtraInfo query for retrieving flight's Field15 information.
     *
     * @return a DbqExtraInfo query
     */
    private DbqExtraInfo getField15Query() {
        // Same single-selection precondition as getFlightDataQuery. The key is the aircraft id of
        // the last successful query plus the row's ADEP and full IOBT date and time, with the last
        // query's count option and useQueryPeriod Y.
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
        // Create an input query based on the selected flight
        DbqFlightGeneral lastQuery = getLastSuccessfulQuery();

        DbqExtraInfo newQuery = new DbqExtraInfo();
        newQuery.setQuery(lastQuery.getQuery());
        newQuery.setUseQueryPeriod(StatusYesNo.Y);
        // selection on ...
        FlightQueryKey flightKey = new FlightQueryKey();
        flightKey.setAircraftId(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
        flightKey.setAdepId(flight.getData().getAdepId());
        flightKey.setIobdt(flight.getData().getIobt());
        newQuery.setSelection(flightKey);
        newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
        return newQuery;
    }

    /**
     * Each call builds a new DbqExtraInfo, so the route task and the tolerance-window task
     * launched by retrieveExtraInfo never share one query instance.
     */
    private DbqExtraInfo getToleranceWindowQuery() {
        // same query as for the route
        return getField15Query();
    }

    /**
     * Create a DbqFlightGeneral query for retrieving alternate routes, profile or Casa flight Information.
     *
     * @return a DbqFlightGeneral query
     */
    private DbqFlightGeneral getDbqFlightGeneral() {
        // Unlike getFlightDataQuery, the count option is always N, useQueryPeriod is Y and only
        // the alternate-routes projection is requested; this one query feeds Flight Management,
        // Alternate Routes and Rerouting Function.
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
        // Create an input query based on the selected flight
        DbqFlightGeneral lastQuery = getLastSuccessfulQuery();
        DbqFlightGeneral newQuery = new DbqFlightGeneral();
        newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());
        newQuery.setAoIds(new String[0]);

        // IOBT period
        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(DateHelper.createDate(flight.getData().getIobt()));
        try {
            queryPeriod.setWefTime(DateHelper.parseTimeHHMM("0000"));
            queryPeriod.setUntTime(DateHelper.parseTimeHHMM("0000"));
        } catch (ParseException ex) {
            throw new RuntimeException(ex);
        }
        newQuery.setQueryPeriod(queryPeriod);

        // filter on
        newQuery.setQuery(CountOption.N);

        AcFlightQuery query = new AcFlightQuery();
        query.setAdepId(flight.getData().getAdepId());
        query.setAircraftId(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());

        query.setTime(DateHelper.createTimeHHMM(flight.getData().getIobt()));
        query.setUseQueryPeriod(StatusYesNo.Y);

        newQuery.setSelection(query);
        newQuery.setFlightQueryFields(AtfcmQueryConstants.ALTERNATE_ROUTES_PROJECTION_FIELDS);
        return newQuery;
    }

    /**
     * Launch Flight Management
     */
    private void launchFlightManagement() {
        // Copies the aircraft id of the last successful query into the selected row's data object
        // before handing it over. The table content itself is modified.
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        // getDbqFlightGeneral reads the same selected row again, so the data object that was just
        // updated and the query describe the same flight.
        ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
        // synch field from query to underlying flight data
        flight.getData().setAircraftId(((AcFlightQuery) getLastSuccessfulQuery().getSelection()).getAircraftId());
        // Launch the application
        AtfcmApplicationControllerImpl.getInstance().launchFlightManagement(getDbqFlightGeneral(), flight.getData(), getDestination(), this);
    }

    /**
     * Launch Flight Alternate Routes query.
     */
    private void launchFlightAlternatesRoutes() {
        // Launch the query to retrieve the proposed alternate routes
        AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_ALTERNATE_ROUTES_QUERY, getDestination(), getRoutingContext(), getDataset(), getDbqFlightGeneral(), true);
    }

    /**
     * Creates every flight and CASA action. Each actionPerformed reads the selected row when
     * invoked, not when the action is created, and takes the aircraft id from the last successful
     * query. Display Route is only created with route or tolerance-window access and stays null
     * otherwise, which createReplyPanel, getSpecificActions and refreshSpecificActionState all
     * check.
     */
    @Override
    protected void initSpecificActions() {
        // Flight data action
        this.flightDataAction = new GenericAtfcmActions.FlightDataAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Details, Point Profile and Airspace Profile send the same getFlightDataQuery
                // result and differ only in the label string passed along.
                AtfcmApplicationControllerImpl.getInstance().launchFlightDataQuery(getDestination(), getFlightDataQuery(), true, "Details", getRoutingContext(), getDataset());
            }
        };
        // Point profile action
        this.pointProfileAction = new GenericAtfcmActions.PointProfileAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                AtfcmApplicationControllerImpl.getInstance().launchFlightDataQuery(getDestination(), getFlightDataQuery(), true, "Point Profile", getRoutingContext(), getDataset());
            }
        };
        // Airspace profile action
        this.airspaceProfileAction = new GenericAtfcmActions.AirspaceProfileAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                AtfcmApplicationControllerImpl.getInstance().launchFlightDataQuery(getDestination(), getFlightDataQuery(), true, "Airspace Profile", getRoutingContext(), getDataset());
            }
        };
        // Flight history action
        this.flightHistoryAction = new GenericAtfcmActions.FlightHistoryAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Same key as getFlightDataQuery, that is the IOBT date, the row's ADEP, the exact
                // IOBT time and useQueryPeriod N, but with the history projection and without the
                // SSR or archive adjustments to the field list.
                DbqFlightGeneral newQuery = new DbqFlightGeneral();
                newQuery.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus());

                newQuery.setAoIds(new String[0]);
                newQuery.setFlightQueryFields(AtfcmQueryConstants.FLIGHT_HISTORY_PROJECTION_FIELDS);
                newQuery.setQuery(lastQuery.getQuery());

                // IOBT period
                QueryPeriod period = new QueryPeriod();
                period.setDate(DateHelper.createDate(flight.getData().getIobt()));
                period.setUntTime(DateHelper.createTimeHHMM(0L));
                period.setWefTime(DateHelper.createTimeHHMM(0L));

                newQuery.setQueryPeriod(period);

                // selection on
                AcFlightQuery newSelection = new AcFlightQuery();
                newSelection.setAdepId(flight.getData().getAdepId());
                newSelection.setAircraftId(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                newSelection.setTime(DateHelper.createTimeHHMM(flight.getData().getIobt()));
                newSelection.setUseQueryPeriod(StatusYesNo.N);

                newQuery.setSelection(newSelection);
                // Launch the query
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_HISTORY_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Operational log action
        this.opLogAction = new GenericAtfcmActions.OperationalLogAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                DbqFlightOplog newQuery = new DbqFlightOplog();

                // time period is [reference -24H, reference +24H]
                int adjustmentInMinutes = ((Integer) PreferenceService.getValue(AtfcmPreferences.ATFM_TIME_ADJUSTEMENT)).intValue();
                // get query date
                Date referenceTime;

                // For TACT and PREDICT the reference is the current time shifted by the adjustment
                // preference in minutes; example: 30 minutes adds 30*60*1000 = 1,800,000 ms. Other
                // destinations use the date chosen in the query panel.
                if ((getDestination() == AtfcmServerDestination.TACT) || (getDestination() == AtfcmServerDestination.PREDICT)) {
                    referenceTime = DateHelper.createDate(DateHelper.createDate().getTime() + adjustmentInMinutes * 60 * 1000);
                } else {
                    referenceTime = ArcidListQueryControllerImpl.this.queryView.getDateSelector().getDate();
                }
                Period period = new Period();
                // 24*60*60*1000L is 86,400,000 ms, so the period spans 48 hours centred on the
                // reference time.
                period.setStart(DateHelper.createDateTime(referenceTime.getTime() - (24 * 60 * 60 * 1000L)));
                period.setEnd(DateHelper.createDateTime(referenceTime.getTime() + (24 * 60 * 60 * 1000L)));

                newQuery.setPeriod(period);

                // The oplog is queried by the last query's aircraft id with detailed data, and
                // narrowed to the selected row through its ADEP and IOBT.
                ArcidQuery arcidQuery = new ArcidQuery();
                arcidQuery.setId(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                arcidQuery.setDetailedDataFlag(StatusYesNo.Y);

                FlightOplogAdditionalParameters additionalParameters = new FlightOplogAdditionalParameters();
                additionalParameters.setAdepId(flight.getData().getAdepId());
                additionalParameters.setIobt(flight.getData().getIobt());
                arcidQuery.setAdditionalParameters(additionalParameters);

                newQuery.setFlightOplogQuery(arcidQuery);

                // Launch the query
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.FLIGHT_OPERATIONAL_LOG_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Departure aerodrome delays action
        this.adepDelaysAction = new GenericAtfcmActions.DepartureAerodromeDelaysAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                DbqDepartureAdDelays newQuery = new DbqDepartureAdDelays();
                // query period +/- 50 minutes
                try {
                    // The row's IOBT supplies both the date and the time of the period; a
                    // QueryPeriodException ends the action unchecked, before any query is
                    // launched.
                    QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(50, DateHelper.createDate(flight.getData().getIobt()), DateHelper.createTimeHHMM(flight.getData().getIobt()), null, false, false, getDestination());
                    newQuery.setQueryPeriod(queryPeriod);
                } catch (QueryPeriodException ex) {
                    throw new RuntimeException(ex);
                }
                newQuery.setQuery(lastQuery.getQuery());
                // The departure aerodrome of the selected row is the aerodrome whose delays are
                // queried.
                newQuery.setAdId(flight.getData().getAdepId());
                // Launch the query
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Alternate routes action
        this.altRoutesAction = new GenericAtfcmActions.AlternateRoutesAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // Alternate Routes and Rerouting Function launch the same query;
                // refreshSpecificActionState enables at most one of them, depending on the
                // flight's reroutable status.
                launchFlightAlternatesRoutes();
            }
        };
        // Rerouting function
        this.reroutingFunctionAction = new GenericAtfcmActions.ReroutingFunctionAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                launchFlightAlternatesRoutes();
            }
        };
        // Flight management
        this.flightManagementAction = new GenericAtfcmActions.FlightManagementAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                launchFlightManagement();
            }
        };
        // Regulation delays action
        this.regulationDelaysAction = new GenericAtfcmActions.RegulationDelaysAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                DbqRegulationDelays newQuery = new DbqRegulationDelays();
                // query period +/- 50 minutes
                try {
                    QueryPeriod queryPeriod = QueryPeriodUtil.getQueryPeriod(50, DateHelper.createDate(flight.getData().getIobt()), DateHelper.createTimeHHMM(flight.getData().getIobt()), null, false, false, getDestination());
                    newQuery.setQueryPeriod(queryPeriod);
                } catch (QueryPeriodException ex) {
                    throw new RuntimeException(ex);
                }
                newQuery.setQuery(lastQuery.getQuery());
                // This action is enabled only when the most penalising regulation id is non-blank,
                // so the id passed here is set.
                newQuery.setRegulationId(flight.getData().getAssociatedRegulations().getMostPenalisingAssociatedRegulation());
                // Launch the query
                AtfcmApplicationControllerImpl.getInstance().launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, getDestination(), getRoutingContext(), getDataset(), newQuery, true);
            }
        };
        // Ready to depart
        this.readyToDepartAction = new GenericAtfcmActions.ReadyToDepartAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Create parameter object
                CasaParameters parameters = new CasaParameters();
                // Every CASA parameter set carries the row's ADEP and ADES, its LOBT as the EOBT,
                // its IOBT, the last query's aircraft id and a timestamp taken when the action
                // runs; the title string matches the message type.
                parameters.setTitle("REA");
                parameters.setAdep(flight.getData().getAdepId());
                parameters.setAdes(flight.getData().getAdesId());
                parameters.setArcid(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                parameters.setEobtd(flight.getData().getLobt());
                parameters.setIobtd(flight.getData().getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                // Casa action
                AtfcmApplicationControllerImpl.getInstance().launchReadyToDepartCasaMessage(getDestination(), parameters);
            }
        };
        // Request For Direct Improvement
        this.requestForDirectImprovementAction = new GenericAtfcmActions.RequestForDirectImprovementAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Create parameter object
                CasaParameters parameters = new CasaParameters();
                parameters.setTitle("RFI");
                parameters.setAdep(flight.getData().getAdepId());
                parameters.setAdes(flight.getData().getAdesId());
                parameters.setArcid(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                parameters.setEobtd(flight.getData().getLobt());
                parameters.setIobtd(flight.getData().getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                // Casa action
                AtfcmApplicationControllerImpl.getInstance().launchRequestForDirectImprovementCasaMessage(getDestination(), parameters);
            }
        };
        // Slots Improvement Proposal / I Want Slot
        this.sipWantedAction = new GenericAtfcmActions.SipWantedMessageAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Create parameter object
                CasaParameters parameters = new CasaParameters();
                parameters.setTitle("SWM");
                parameters.setAdep(flight.getData().getAdepId());
                parameters.setAdes(flight.getData().getAdesId());
                parameters.setArcid(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                parameters.setEobtd(flight.getData().getLobt());
                parameters.setIobtd(flight.getData().getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                // Casa action
                AtfcmApplicationControllerImpl.getInstance().launchSipWantedCasaMessage(getDestination(), parameters);
            }
        };
        // Slot Proposal Acceptance
        this.slotProposalAccecptAction = new GenericAtfcmActions.SlotProposalAcceptAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Create parameter object
                SpaCasaParameters parameters = new SpaCasaParameters();
                parameters.setTitle("SPA");
                parameters.setAdep(flight.getData().getAdepId());
                parameters.setAdes(flight.getData().getAdesId());
                parameters.setArcid(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                parameters.setEobtd(flight.getData().getLobt());
                parameters.setIobtd(flight.getData().getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                // Complete parameter object
                if (flight.getData().getSip() != null) {
                    parameters.setNewCTot(flight.getData().getSip().getProposedCtot());
                    parameters.setResponseBy(flight.getData().getSip().getResponseBy());
                }
                // Casa action
                AtfcmApplicationControllerImpl.getInstance().launchSlotProposalAcceptanceCasaMessage(getDestination(), parameters);
            }
        };
        // Slot Proposal Rejection
        this.slotProposalRejectAction = new GenericAtfcmActions.SlotProposalRejectAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Create parameter object
                SrjCasaParameters parameters = new SrjCasaParameters();
                parameters.setAdep(flight.getData().getAdepId());
                parameters.setAdes(flight.getData().getAdesId());
                parameters.setArcid(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                parameters.setEobtd(flight.getData().getLobt());
                parameters.setIobtd(flight.getData().getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                // Complete parameter object
                if (flight.getData().getSip() != null) {
                    // Same rule as the acceptance: the proposed CTOT becomes the rejected CTOT,
                    // together with the response-by time, only when getSip() is present.
                    parameters.setRejCTot(flight.getData().getSip().getProposedCtot());
                    parameters.setResponseBy(flight.getData().getSip().getResponseBy());
                }
                // Casa action
                AtfcmApplicationControllerImpl.getInstance().launchSlotProposalRejectionCasaMessage(getDestination(), parameters);
            }
        };
        // Rerouting Rejection
        this.reroutingRejectAction = new GenericAtfcmActions.ReroutingRejectAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Create parameter object
                RjtCasaParameters parameters = new RjtCasaParameters();
                parameters.setTitle("RJT");
                parameters.setAdep(flight.getData().getAdepId());
                parameters.setAdes(flight.getData().getAdesId());
                parameters.setArcid(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                parameters.setEobtd(flight.getData().getLobt());
                parameters.setIobtd(flight.getData().getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                // Complete parameter object
                if (flight.getData().getReroutingReference() != null) {
                    StdRouteId stdRouteId = flight.getData().getReroutingReference().getStdRouteId();
                    // The rerouting reference is the route type's enum name followed directly by
                    // the standard route's from, to and sequence number, with no separators;
                    // response-by comes from the reference's valid-to time. Without a rerouting
                    // reference both stay unset.
                    parameters.setRrteref(stdRouteId.getRouteType().name() + stdRouteId.getStandardRouteId().getFrom() + stdRouteId.getStandardRouteId().getTo() + stdRouteId.getStandardRouteId().getSeqNr());
                    parameters.setResponseBy(flight.getData().getReroutingReference().getValidTo());
                }
                // Casa action
                AtfcmApplicationControllerImpl.getInstance().launchRepouteRejectionCasaMessage(getDestination(), parameters);
            }
        };
        // Slot Missed
        this.slotMissedAction = new GenericAtfcmActions.SlotMissedAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Create parameter object
                SmmCasaParameters parameters = new SmmCasaParameters();
                parameters.setTitle("SMM");
                parameters.setAdep(flight.getData().getAdepId());
                parameters.setAdes(flight.getData().getAdesId());
                parameters.setArcid(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                parameters.setEobtd(flight.getData().getLobt());
                parameters.setIobtd(flight.getData().getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                // SMM also carries the row's current CTOT.
                parameters.setCTot(flight.getData().getCtot());
                // Casa action
                AtfcmApplicationControllerImpl.getInstance().launchSlotMissedCasaMessage(getDestination(), parameters);
            }
        };
        // Flight Confirmation
        this.flightConfirmedAction = new GenericAtfcmActions.FlightConfirmedAction() {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                // get the selected flight
                ArcidListTableModel model = (ArcidListTableModel) ArcidListQueryControllerImpl.this.replyView.getArcidTable().getModel();
                ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
                // Create an input query based on the selected flight
                DbqFlightGeneral lastQuery = (DbqFlightGeneral) getLastSuccessfulQuery();
                // Create parameter object
                FcmCasaParameters parameters = new FcmCasaParameters();
                parameters.setTitle("FCM");
                parameters.setAdep(flight.getData().getAdepId());
                parameters.setAdes(flight.getData().getAdesId());
                parameters.setArcid(((AcFlightQuery) lastQuery.getSelection()).getAircraftId());
                parameters.setEobtd(flight.getData().getLobt());
                parameters.setIobtd(flight.getData().getIobt());
                parameters.setTimeStamp(DateHelper.createDateTime());
                // FCM carries the row's own count option, not the one of the last query.
                parameters.setCountOption(flight.getData().getCountOption());
                // Casa action
                AtfcmApplicationControllerImpl.getInstance().launchFlightConfirmationCasaMessage(getDestination(), parameters);
            }
        };

        // Simulator specific action
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        // Display Route requires route or tolerance-window access, the same test that guards timer
        // creation in createReplyPanel and resetSelectionTimer.
        if (accessManager.hasAccessTo_FltField15(getDestination()) || accessManager.hasAccessTo_ShowToleranceWindow(getDestination())) {
            this.displayExtraInfosAction = new AbstractAction("Display Route") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    retrieveExtraInfo();
                }
            };
            this.displayExtraInfosAction.putValue("Desktop Menu", DesktopMenu.ACTION);
            this.displayExtraInfosAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
        }
    }

    /**
     * Prints a criteria header, a title line and the table as displayed. IOBT, IOBD and the Select
     * On IOBD/T note appear only outside archive and when the current query uses the query period.
     */
    @Override
    protected void doPrint(IPrintService printService) {
        DateTimeFormat dateFormat = new DateTimeFormat("EEE dd MMM yyyy");
        TimeHHMMFormat timeFormat = new TimeHHMMFormat("HH:mm");

        // header
        printService.setTabs(5);
        // print request criteria
        boolean b = false;
        // b stays false in archive, so only ARCID and ADEP are printed as criteria there.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            b = (getAcQuery().getUseQueryPeriod() == StatusYesNo.Y);
        }
        printService.print("ARCID ", 0);
        printService.print(getAcQuery().getAircraftId(), 1);
        printService.print("ADEP ", 0, 1);
        printService.print(getAcQuery().getAdepId(), 1);
        // print IOBT
        if (b) {
            printService.print("IOBT ", 0, 1);
            printService.print((getAcQuery().getTime() != null) ? timeFormat.format(getAcQuery().getTime()) : "", 1);
        }

        printService.newLine();
        if (b) {
            printService.print("IOBD ", 0);
            printService.print(dateFormat.format(getCurrentQuery().getQueryPeriod().getDate()), 1);
        }
        if (b) {
            printService.print("Select On IOBD/T", 1, 1);
        }

        // table
        printService.resetTabs();
        b = false;
        StringBuffer sb = new StringBuffer();
        // The title line joins the optional ready-only note, the flight count label text and the
        // operator filter description; example: "READY Flights Only - 5/12 Flights" followed by
        // the filter text.
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            if (this.replyView.getReadyFilterCheckbox().isSelected()) {
                sb.append("READY Flights Only - ");
            }
        }
        sb.append(this.replyView.getFlightCountLabel().getText());
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        sb.append(OperatorFilterHidableTableModel.getFilterDescription(model));
        printService.print(sb.toString(), 1, 1);
        // Body and header use the table font at 8 points, with the header in bold.
        Font tableFont = model.getTable().getFont().deriveFont(8F);
        Font tableHeaderFont = model.getTable().getFont().deriveFont(Font.BOLD, 8F);
        int rowCount = model.getTable().getRowCount();
        int colCount = model.getTable().getColumnCount();
        String[] header = new String[colCount]; // columns header
        for (int p = 0; p < colCount; p++) {
            header[p] = model.getTable().getColumnName(p);
        }
        // finalOutput is indexed by column first and row second, the transpose of the table, which
        // is the layout the final print call receives.
        Object[][] finalOutput = new Object[colCount][rowCount]; // rows data
        // Get width by applying % based on # of chars
        Map<String, Double> widthMap = new LinkedHashMap<String, Double>();
        // Keys are column header names in the order of the ArcidListTableModel.Columns constants:
        // the loop below pairs the nth key with the nth constant's print format, so a moved or
        // inserted entry shifts every later format, and Columns needs at least as many constants
        // as there are keys. Values are relative width weights.
        widthMap.put("IOBT", 1.0);
        widthMap.put("LV", 1.0);
        widthMap.put("STA", 0.8);
        widthMap.put("ADEP", 0.6);
        widthMap.put("ADES", 0.6);
        widthMap.put("D", 0.3);
        widthMap.put("T", 0.3);
        widthMap.put("RFL", 0.6);
        widthMap.put("ATYP", 0.8);
        widthMap.put("U", 0.6);
        widthMap.put("E/CTOT", 1.0);
        widthMap.put("S", 0.3);
        widthMap.put("CL", 0.3);
        widthMap.put("A/TTOT", 1.0);
        widthMap.put("AT", 0.3);
        widthMap.put("TOBT", 1.0);
        widthMap.put("TSAT", 1.0);
        widthMap.put("TT", 0.5);
        widthMap.put("TW", 1.0);
        widthMap.put("Delay", 1.0);
        widthMap.put("E/C/ATA", 1.0);
        widthMap.put("R", 0.7);
        widthMap.put("Opp", 0.8);
        widthMap.put("YY", 0.6);
        widthMap.put("W", 0.6);
        widthMap.put("MSG", 0.6);
        widthMap.put("REGUL+", 1.4);
        widthMap.put("O", 1.0);
        widthMap.put("CCAMS", 1.0);

        // get Formats
        Map<String, Format> formatMap = new LinkedHashMap<String, Format>();
        int index = 0;
        // Example: the first key, IOBT, gets the print format of Columns.values()[0], and the last
        // key, CCAMS, that of the 29th constant.
        for (String column : widthMap.keySet()) {
            formatMap.put(column, ArcidListTableModel.Columns.values()[index++].getPrintFormat());
        }

        // NOTE: Hidden rules
        if (!getAccessManager().hasAccessTo_ShowCcamsSSRCode(getDestination())) {
            // The removals mirror hideColumns: TW and CCAMS by access right, then every
            // preference-hidden name, so the width and format arrays keep one entry per printed
            // column; a hidden name absent from the maps removes nothing.
            widthMap.remove("CCAMS");
            formatMap.remove("CCAMS");
        }
        if (!getAccessManager().hasAccessTo_ShowToleranceWindow(getDestination())) {
            widthMap.remove("TW");
            formatMap.remove("TW");
        }

        // Preference hidden columns
        String[] hiddens = (String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_VOLFL_AC_HIDDEN_COLUMNS);
        for (String hidden : hiddens) {
            widthMap.remove(hidden);
            formatMap.remove(hidden);
        }

        // copy data
        for (int i = 0; i < colCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                // JTable.getValueAt works on view indices, so rows are copied in the displayed
                // sort and filter order.
                finalOutput[i][j] = model.getTable().getValueAt(j, i);
            }
        }
        // Both maps received the same keys and the same removals, so their sizes agree.
        assert widthMap.size() == formatMap.size();

        double[] widths = new double[widthMap.size()];
        Format[] formats = new Format[formatMap.size()];

        int i = 0;
        // A LinkedHashMap iterates in insertion order, so widths[i] and formats[i] always describe
        // the same column.
        for (Map.Entry<String, Double> widthEntry : widthMap.entrySet()) {
            widths[i++] = widthEntry.getValue();
        }
        i = 0;
        for (Map.Entry<String, Format> formatEntry : formatMap.entrySet()) {
            formats[i++] = formatEntry.getValue();
        }

        printService.newLine();
        printService.setTableHeaderFont(tableHeaderFont);
        printService.print(finalOutput, header, formats, widths, tableFont);
    }

    @Override
    protected List<Action> getSpecificActions() {
        // Add actions to the menu bar
        List<Action> actions = new ArrayList<Action>();
        // Builds the menu and toolbar actions in display order, with separators between groups;
        // Plot All exists only with flight profile data access.
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        if (accessManager.hasAccessTo_FltProfData(getDestination())) {
            actions.add(new TActionSeparator(DesktopMenu.ACTION));

            // Plot all action
            ImageIcon plotAllIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/menu_plotAll.gif");
            this.plotAllAction = new AbstractAction("Plot All", plotAllIcon) {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    // When the toggle reads selected, the current query is launched again; when
                    // its reply reaches refreshReplyViewContent with the flag still set and the
                    // query unchanged, plotAll runs. When it reads unselected, this window's plot
                    // is removed.
                    boolean selected = (Boolean) getValue("Action Selected");
                    if (selected) {
                        doLaunchQuery(getCurrentQuery());
                    } else {
                        unplotAll();
                    }
                }
            };
            this.plotAllAction.putValue(Action.SHORT_DESCRIPTION, "Plot All");
            this.plotAllAction.putValue("Desktop Menu", DesktopMenu.ACTION);
            // Marked as a toggle that starts unselected; resetPlotAction and the map listener set
            // it back to false when plotting fails or the plot is removed.
            this.plotAllAction.putValue("Toggle Action", Boolean.TRUE);
            this.plotAllAction.putValue("Action Selected", Boolean.FALSE);
            this.plotAllAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
            actions.add(this.plotAllAction);
        }
        // plotSelectedAction is null unless createReplyPanel has already run with the same access
        // right.
        if (this.plotSelectedAction != null && accessManager.hasAccessTo_FltProfData(getDestination())) {
            actions.add(this.plotSelectedAction);
        }

        actions.add(new TActionSeparator(DesktopMenu.ACTION));

        actions.add(this.readyToDepartAction);
        actions.add(this.requestForDirectImprovementAction);
        actions.add(this.sipWantedAction);
        actions.add(new TActionSeparator(DesktopMenu.ACTION));

        actions.add(this.slotProposalAccecptAction);
        actions.add(this.slotProposalRejectAction);
        actions.add(new TActionSeparator(DesktopMenu.ACTION));

        actions.add(this.reroutingRejectAction);
        actions.add(new TActionSeparator(DesktopMenu.ACTION));

        actions.add(this.slotMissedAction);
        actions.add(new TActionSeparator(DesktopMenu.ACTION));

        actions.add(this.flightConfirmedAction);
        if (this.displayExtraInfosAction != null) {
            actions.add(new TActionSeparator(DesktopMenu.ACTION));
            actions.add(this.displayExtraInfosAction);
        }
        ImageIcon hIcon = ChmiIconManager.getIcon("/selveria/cfmu/chmi/view/icon/show_hide_columns.gif");
        // Show/Hide Columns is always added, last, with the Ctrl+Shift+D accelerator and its
        // publication settings put in the instance initializer.
        this.showHideColumnsAction = new AbstractAction("Show/Hide Columns", hIcon) {
            private static final long serialVersionUID = 1L;

            {
                putValue(Action.SHORT_DESCRIPTION, "Show/Hide Columns (Ctrl+Shift+D)");
                putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK, false));
                putValue("Desktop Menu", DesktopMenu.ACTION);
                putValue("Action Publication Destination", ActionPublicationDestination.MENU_AND_TOOLBAR);
            }

            public void actionPerformed(ActionEvent e) {
                showHideColumns();
            }
        };
        actions.add(this.showHideColumnsAction);

        return actions;
    }

    private void showHideColumns() {
        // The dialog works on the table model and also receives the current query's selection.
        ShowHideColumnsDialog dialog = new ShowHideColumnsDialog(getFrameAdapter().getTopmostFrame(), (ChmiHidableAndSortableTableModel) this.replyView.getArcidTable().getModel(), getCurrentQuery().getSelection());
        dialog.setVisible(true);
    }

    @Override
    protected boolean isQueryChanged(DbqFlightGeneral currentQuery, DbqFlightGeneral backupQuery) {
        // Relies on DbqFlightGeneral.equals; refreshReplyViewContent also calls it with the
        // previous and last successful queries to decide whether an existing plot is stale.
        return !currentQuery.equals(backupQuery);
    }

    @Override
    protected boolean queryFieldHasFocus() {
        return this.queryView.getArcidCbox().getEditor().getEditorComponent().hasFocus() || this.queryView.getAdepCbox().getEditor().getEditorComponent().hasFocus() || this.queryView.getIobtCbox().getEditor().getEditorComponent().hasFocus();
    }

    @Override
    protected void doLaunchQuery(DbqFlightGeneral currentQuery) {
        // Checks run in order and stop at the first failure: a missing or blank ARCID warns and
        // focuses ARCID, then invalid IOBT text reports an error and focuses IOBT. Only then is
        // the query task launched in the foreground; ADEP and the date are not checked.
        if ((getAcQuery().getAircraftId() == null) || (getAcQuery().getAircraftId().trim().length() == 0)) {
            notifyMessage(MessageLevel.WARNING, "Warning", "", "Please select one Aircraft Id", PromptOptions.OK);
            this.queryView.getArcidCbox().requestFocus();
        } else if (!this.queryView.getIobtCbox().isValidTime()) {
            notifyMessage(MessageLevel.ERROR, "Query Period Error", "IOBT contains an invalid time.", "A valid time must be between 00:00 to 23:59.\nPlease, update the time value for IOBT", PromptOptions.OK);
            this.queryView.getIobtCbox().requestFocus();
        } else {
            // Launch query
            launchForegroundTask(new ArcidListQueryTask(getContext(), currentQuery, getDestination(), getRoutingContext(), getDatasetType()));
        }
    }

    /**
     * Retrieves the route and the tolerance window of the selected flight when not yet known.
     */
    private void retrieveExtraInfo() {
        // With no selection, flight is null and nothing happens. Each missing value starts its own
        // task, so a flight lacking both gets two; the public updateRoute and
        // updateToleranceWindow below store such values on the selected row.
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
        if ((flight != null) && (flight.getField15() == null)) {
            launchForegroundTask(new RouteQueryTask(getContext(), getField15Query(), getDestination(), getRoutingContext(), getDatasetType()));
        }
        if ((flight != null) && (flight.getToleranceWindow() == null)) {
            launchForegroundTask(new ToleranceWindowQueryTask(getContext(), getToleranceWindowQuery(), getDestination(), getRoutingContext(), getDatasetType()));
        }
    }

    /**
     * Builds the identifiers of the flights to plot.
     *
     * @param selectAllFlights true for all visible flights, false for the selected ones only
     * @return the flight identifiers
     */
    private List<FlightId> getFlightsToBePlotted(boolean selectAllFlights) {
        List<FlightId> flights = new ArrayList<FlightId>();
        // Each FlightId combines the last query's aircraft id with the row's ADEP, ADES and IOBT.
        // The all-flights mode takes the visible content, so rows hidden by the ready or operator
        // filters are left out; the selected mode maps each selected view row.
        String arcid = ((AcFlightQuery) getLastSuccessfulQuery().getSelection()).getAircraftId();
        if (selectAllFlights) {
            List<ArcidListModelAdapter> adapters = ((ArcidListTableModel) this.replyView.getArcidTable().getModel()).getVisibleContent();
            for (ArcidListModelAdapter adapter : adapters) {
                FlightId fid = new FlightId();
                fid.setArcid(arcid);
                fid.setAdep(adapter.getData().getAdepId());
                fid.setAdes(adapter.getData().getAdesId());
                fid.setIobdt(adapter.getData().getIobt());
                flights.add(fid);
            }
        } else {
            ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
            if (model.getTable().getSelectedRowCount() > 0) {
                for (int row : model.getTable().getSelectedRows()) {
                    ArcidListModelAdapter adapter = model.getObjectAtVisibleRow(row);
                    FlightId fid = new FlightId();
                    fid.setArcid(arcid);
                    fid.setAdep(adapter.getData().getAdepId());
                    fid.setAdes(adapter.getData().getAdesId());
                    fid.setIobdt(adapter.getData().getIobt());
                    flights.add(fid);
                }
            }
        }
        return flights;
    }

    /**
     * Actually fetch all the visible flights and plot them.
     */
    private void plotAll() {
        // delete whatever may be plotted
        unplotAll();
        // Any plot this window already owns is removed first; an empty visible list launches no
        // fetch.
        List<FlightId> flights = getFlightsToBePlotted(true);
        if (flights.size() > 0) {
            launchForegroundTask(new FlightsDataQueryTask(getContext(), flights, getCurrentQuery().getQuery(), getDestination(), getRoutingContext(), getDatasetType()));
        }
    }

    /**
     * Unplot all in case of acid list
     */
    private void unplotAll() {
        // Only a profile reported by the map listener can be removed; before that report, or after
        // the map signals its removal, this does nothing.
        if (this.profileProxy != null) {
            launchForegroundTask(new UnplotTask(getContext(), ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), this.profileProxy));
        }
    }

    private void plotSelected() {
        List<FlightId> flights = getFlightsToBePlotted(false);
        // The selected flights go to a plotted flight list query together with the current query
        // period and count option.
        AtfcmApplicationControllerImpl.getInstance().launchPlottedFlightListQuery(getDestination(), getCurrentQuery().getQueryPeriod(), flights, getCurrentQuery().getQuery(), getRoutingContext(), getDataset());
    }

    /**
     * The descriptions pair by index with the colour arrays in makeFlightDataPaintProvider: five
     * load states and four delay bands.
     */
    private static final String[] FMP_LOAD_STRINGS = {"undefined", "normal", "low threshold", "high threshold", "overload"};
    private static final String[] FMP_DELAY_STRINGS = {"< 15 min.", "< 30 min.", "< 45 min.", "> 45 min."};

    /**
     * Makes the flight data paint provider
     */
    private static MonitorPaintProvider makeFlightDataPaintProvider() {
        MapComponent mapComponent = ArcidListQueryControllerImpl.getMapComponent();
        // Without a map component there is no factory, so null is returned and handed on to the
        // PlotTask as the paint provider.
        if (mapComponent == null) {
            return null;
        }

        // get default colours
        Color undefinedColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_UNDEFINED_COLOR);
        Color normalColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_NORMAL_COLOR);
        Color lowColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_LOW_THRESHOLD_COLOR);
        Color highColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_HIGH_THRESHOLD_COLOR);
        Color overloadColor = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_GRAPH_OVERLOADED_COLOR);

        Color delayLess15Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_15_COLOR);
        Color delayLess30Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_30_COLOR);
        Color delayLess45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_LESS_THAN_45_COLOR);
        Color delayAbove45Color = (Color) PreferenceService.getValue(CommonPreferences.ATFM_MONITOR_DELAY_GREATER_EQUALTO_45_COLOR);

        // Index i of each colour array matches index i of FMP_LOAD_STRINGS or FMP_DELAY_STRINGS;
        // for example overloadColor goes with "overload" and delayAbove45Color with "> 45 min.".
        Color[] fmpLoadColors = {undefinedColor, normalColor, lowColor, highColor, overloadColor};
        Color[] fmpDelayColors = {delayLess15Color, delayLess30Color, delayLess45Color, delayAbove45Color};

        // create the paint providers
        StatePaintProvider loadPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(StateType.LOAD);
        StatePaintProvider delayPaintProvider = mapComponent.getAtfcmFactory().createStatePaintProvider(StateType.DELAY);

        loadPaintProvider.setColors(fmpLoadColors);
        delayPaintProvider.setColors(fmpDelayColors);
        loadPaintProvider.setDescriptions(FMP_LOAD_STRINGS);
        delayPaintProvider.setDescriptions(FMP_DELAY_STRINGS);

        // A new provider is built for each plot, so it uses the preference colours in effect at
        // that moment.
        MonitorPaintProvider flightDataPaintProvider = mapComponent.getAtfcmFactory().createPaintProvider();

        flightDataPaintProvider.addStatePaintProvider(StateType.LOAD, loadPaintProvider);
        flightDataPaintProvider.addStatePaintProvider(StateType.DELAY, delayPaintProvider);

        return flightDataPaintProvider;
    }

    /**
     * Plots the retrieved flights data, or reports why it cannot be done.
     */
    public void flightsDataRetrieved(List<FieldDataSet> results, boolean limitExceeded, int limit) {
        // Three failure paths reset the Plot All toggle and report an error: null results, an
        // exceeded limit, which also stores that limit, and an empty result list. On success the
        // profile id is built, for example "ABC123 ARCID LST 42" for aircraft id ABC123 and
        // uniqueId 42, and a PlotTask is launched; the map listener later matches this id.
        if (results == null) {
            resetPlotAction();
            notifyMessage(MessageLevel.ERROR, "Plot All", "Error(s) occurred while retrieving flights data!", "Plot All aborted.", PromptOptions.OK);
        } else {
            if (limitExceeded) {
                this.maxSelectedFlights = limit;
                resetPlotAction();
                notifyMessage(MessageLevel.ERROR, "Plot All", "Limit of plottable flights exceeded!", "Please, select a maximum of " + limit + " flights.", PromptOptions.OK);
            } else {
                AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
                // Without the Plot All right, a limit of -1 or more is stored in
                // maxSelectedFlights, where -1 means no limit. Example: a limit of 50 disables
                // Plot All for a table of 80 rows, and disables Plot Selected once 51 or more rows
                // are selected.
                if ((limit >= -1) && !accessManager.hasAccessTo_PlotAllFlights()) {
                    this.maxSelectedFlights = limit;
                }
                if (results.size() > 0) {
                    this.profileProxyId = getTitlePrefix(true) + " " + Integer.toString(this.uniqueId);
                    PlotTask task = new PlotTask(getContext(), 1, ChmiControllerAccess.getChmiControllerImplInstance().getMapApplication(), getCurrentQuery().getQueryPeriod(), results, makeFlightDataPaintProvider(), this.profileProxyId, false, false, CommonPreferences.ATFM_ACTUAL_PROFILE_COLOR, CommonPreferences.ATFM_ESTIMATED_PROFILE_COLOR, CommonPreferences.ATFM_REGULATED_PROFILE_COLOR, AtfcmPreferences.ATFM_ACTUAL_PROFILE_DESC, AtfcmPreferences.ATFM_ESTIMATED_PROFILE_DESC, AtfcmPreferences.ATFM_REGULATED_PROFILE_DESC, AtfcmPreferences.ATFM_LATEST_PROFILE_DESC);
                    launchForegroundTask(task);
                } else {
                    resetPlotAction();
                    notifyMessage(MessageLevel.ERROR, "Plot All", "Error(s) occurred while retrieving flights data!", "Plot All aborted.", PromptOptions.OK);
                }
            }
        }
    }

    /**
     * Unselect 'Plot All' action.
     */
    private void resetPlotAction() {
        // Plot All does not exist without profile data access, hence the null check.
        if (this.plotAllAction != null) {
            this.plotAllAction.putValue("Action Selected", false);
        }
    }

    @Override
    protected QueryPeriod getQueryPeriod(DbqFlightGeneral query) {
        return query.getQueryPeriod();
    }

    @Override
    protected void changeCurrentQueryPeriod(QueryPeriod period) {
        // period cannot be modified.
    }

    @Override
    protected void refreshQueryViewContent(DbqFlightGeneral currentQuery) {
        // The date selector is told about restore mode and about the dataset's period; without a
        // dataset both limits are null.
        this.queryView.getDateSelector().setRestoreMode(isRestoreMode());
        this.queryView.getDateSelector().setSimulationDates(getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getStart()), getDataset() == null ? null : DateUtil.createDate(getDataset().getPeriod().getEnd()));

        AcFlightQuery query = getAcQuery();
        // Columns are hidden again on every refresh, since the access rights behind them depend on
        // the destination.
        hideColumns();
        this.queryView.getDateSelector().setDate(currentQuery.getQueryPeriod().getDate());

        // The ARCID and ADEP combos get fresh models from the preference history lists that
        // continueResulthandling appends to, then show the query's values.
        this.queryView.getArcidCbox().setModel(new DefaultComboBoxModel<>((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_ARCID)));
        this.queryView.getArcidCbox().setSelectedItem(query.getAircraftId());

        this.queryView.getAdepCbox().setModel(new DefaultComboBoxModel<>((String[]) PreferenceService.getValue(AtfcmPreferences.ATFM_QUERY_AERODROME_ID)));
        this.queryView.getAdepCbox().setSelectedItem(query.getAdepId());

        // A null IOBT leaves whatever the combo currently shows.
        if (query.getTime() != null) {
            this.queryView.getIobtCbox().setSelectedItem(query.getTime());
        }
        // 'Select On IOBD/T' option is not used in archive mode
        if (getDestination() != AtfcmServerDestination.ARCHIVE) {
            // Outside archive the box follows the query's useQueryPeriod flag; in archive it keeps
            // its last state.
            this.queryView.getSelectOnIobdTCheckBox().setSelected(query.getUseQueryPeriod() == StatusYesNo.Y);
        }
    }

    @Override
    protected void refreshQueryViewState() {
        // Restore mode makes every query field inactive. Date and IOBT are enabled only while
        // Select On IOBD/T is ticked; in archive the box is hidden, but its ticked state still
        // decides whether they are enabled.
        boolean active = isRestoreMode() ? false : isActive();
        boolean selectOnIobt = this.queryView.getSelectOnIobdTCheckBox().isSelected();
        this.queryView.getDateSelector().setEnabled(selectOnIobt && active);
        this.queryView.getArcidCbox().setEnabled(active);
        this.queryView.getAdepCbox().setEnabled(active);
        this.queryView.getIobtCbox().setEnabled(selectOnIobt && active);
        this.queryView.getSelectOnIobdTCheckBox().setEnabled(active);
        // hidden in archive mode
        this.queryView.getSelectOnIobdTCheckBox().setVisible(getDestination() != AtfcmServerDestination.ARCHIVE);
    }

    @Override
    protected boolean continueResulthandling(DbrFlightGeneral result) {
        // Only a reply with at least one flight is kept: the selected date, the trimmed ARCID and
        // the trimmed ADEP are saved for later queries and the combo histories. A reply without
        // flights offers a query reset and returns false.
        if ((result.getResultset() != null) && (result.getResultset().getFlights() != null) && (result.getResultset().getFlights().length > 0)) {
            // Save time selection
            DateUtil.setLastUsedQueryDate(this.queryView.getDateSelector().getDate(), getDestination());
            // Save arcid in user preferences list
            String arcid = getAcQuery().getAircraftId();
            if ((arcid != null) && (arcid.trim().length() > 0)) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_ARCID, 8, arcid.trim());
            }
            // Save adepid
            String adepid = getAcQuery().getAdepId();
            if ((adepid != null) && (adepid.trim().length() > 0)) {
                appendToProperty(AtfcmPreferences.ATFM_QUERY_AERODROME_ID, 8, adepid.trim());
            }
            return true;
        }
        proposeResetQueryFollowingError("ARCID List.\nNo Flights found for your query criteria.");
        return false;
    }

    @Override
    protected void refreshReplyViewContent(DbrFlightGeneral results) {
        // Each FieldDataSet becomes an adapter carrying the reply's timestamp; a reply without a
        // result set or flight array empties the table instead.
        setTableHeaderColor();
        if ((results != null) && (results.getResultset() != null) && (results.getResultset().getFlights() != null)) {
            FieldDataSet[] data = results.getResultset().getFlights();
            ArcidListModelAdapter[] adapters = new ArcidListModelAdapter[data.length];
            for (int i = 0; i < data.length; i++) {
                adapters[i] = new ArcidListModelAdapter(data[i], results.getTimeStamp());
            }
            ((ArcidListTableModel) this.replyView.getArcidTable().getModel()).setContent(adapters);

            // Simulation mode ?
            if (isRestoreMode() && results.getResultset().getFlights().length == 0 && !this.msgAcknowledged) {
                // msgAcknowledged limits this empty-reply warning to a single showing per
                // controller in restore mode.
                this.msgAcknowledged = true;
                notifyMessage(MessageLevel.WARNING, getTitlePrefix(isAbbreviatedTitle()), "No Flights found for your query criteria.", "", PromptOptions.OK);
            }

            if (this.plotAllAction != null) {
                // queryUpdated is true on the first reply, or when an unshifted query differs from
                // the previous one; a selected toggle then has its plot removed and is reset.
                // Example: ticking Plot All relaunches the same query, so queryUpdated is false
                // and plotAll runs.
                boolean queryUpdated = getPreviousSuccessfulQuery() == null || (!isQueryShifted() && isQueryChanged(getPreviousSuccessfulQuery(), getLastSuccessfulQuery()));
                boolean shouldPlotAll = (Boolean) this.plotAllAction.getValue("Action Selected");

                if (queryUpdated && shouldPlotAll) {
                    unplotAll();
                    shouldPlotAll = false;
                    resetPlotAction();
                }

                if (shouldPlotAll) {
                    // They still want plot all
                    plotAll();
                }
            }
        } else {
            ((ArcidListTableModel) this.replyView.getArcidTable().getModel()).setContent(new ArcidListModelAdapter[0]);
        }
        // Default selection
        int index = Math.min(this.replyView.getArcidTable().getRowCount() - 1, 0);
        // index is 0 when the table has rows and -1 when it is empty, so the first row is selected
        // after each reply, which fills the details and refreshes actions through the selection
        // listener.
        this.replyView.getArcidTable().getSelectionModel().setSelectionInterval(index, index);
        // Tooltip for the column CL in the table header, showing the toggle artificial_ctot.
        setTooltipForColumnCL();

        if (this.replyView.getArcidTable().getRowCount() > 0) {
            // Focus moves to the table once the current event has finished, so keyboard navigation
            // can start at once; with an empty table, focus stays where it is.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    ArcidListQueryControllerImpl.this.replyView.getArcidTable().requestFocusInWindow();
                }
            });
        }
    }

    private void refreshFlightCountLabel() {
        ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
        // Example: 12 flights with 5 visible shows "5/12 Flights", and a single unfiltered flight
        // shows "1 Flight"; the plural follows the total, not the visible count.
        int total = model.getOriginalContent().size();
        int shown = model.getVisibleContent().size();
        if (total == shown) {
            this.replyView.getFlightCountLabel().setText(Integer.toString(total) + (total == 1 ? " Flight" : " Flights"));
        } else {
            this.replyView.getFlightCountLabel().setText(Integer.toString(shown) + "/" + Integer.toString(total) + (total == 1 ? " Flight" : " Flights"));
        }
    }

    @Override
    protected void refreshReplyViewState() {
        // The ready filter checkbox is hidden in archive and enabled only while the controller is
        // active.
        this.replyView.getReadyFilterCheckbox().setVisible(getDestination() != AtfcmServerDestination.ARCHIVE);
        this.replyView.getReadyFilterCheckbox().setEnabled(isActive());
    }

    @Override
    protected void refreshSpecificActionState() {
        // Retrieve the selected flight
        int selectedRow = (this.replyView.getArcidTable().getSelectedRowCount() == 1) ? this.replyView.getArcidTable().getSelectedRow() : -1;
        ArcidListModelAdapter flight = (selectedRow >= 0) ? ((ArcidListTableModel) this.replyView.getArcidTable().getModel()).getObjectAtVisibleRow(selectedRow) : null;

        // for all common actions
        boolean active = isActive() && !isQueryChanged() && !isResultsObsolete() && !isRefreshing();

        // Flight data action
        AtfcmAccessManager accessManager = AtfcmApplicationControllerImpl.getInstance().getAccessManager(getContext());
        // active needs an active controller, an unchanged query, a reply that is not obsolete and
        // no refresh in progress, so the actions stay disabled while the table may not match the
        // query.
        this.flightDataAction.setEnabled(active && (flight != null) && accessManager.hasAccessTo_FltData(getDestination()));
        // Point profile action
        this.pointProfileAction.setEnabled(active && (flight != null) && accessManager.hasAccessTo_FltData(getDestination()));
        // Airspace profile action
        this.airspaceProfileAction.setEnabled(active && (flight != null) && accessManager.hasAccessTo_FltData(getDestination()));
        // Flight history action
        this.flightHistoryAction.setEnabled(active && (flight != null) && accessManager.hasAccessTo_FltLog(getDestination()));
        // Operational log action
        this.opLogAction.setEnabled(active && (flight != null) && accessManager.hasAccessTo_FltOplog(getDestination()) && !isSimulationMode());
        // Departure aerodrome delays action
        this.adepDelaysAction.setEnabled(active && (flight != null) && accessManager.hasAccessTo_TrfDelAd(getDestination()));
        // Alternate routes action
        boolean fltWirTryAccess = accessManager.hasAccessTo_FltWirTry(getDestination());
        // Rerouting access is any of the FltWirTry, FltWirApp or FltWirAppFile rights; Flight
        // Management needs FltWirTry specifically plus the global Flight Management right.
        boolean hasRerouteAccess = fltWirTryAccess || accessManager.hasAccessTo_FltWirApp(getDestination()) || accessManager.hasAccessTo_FltWirAppFile(getDestination());
        // Flight management
        this.flightManagementAction.setEnabled(active && (flight != null) && ChmiControllerAccess.getChmiControllerImplInstance().getAccessManager().hasAccessTo_FlightManagement() && fltWirTryAccess);
        // A flight whose reroutable status is A or T, with rerouting and FltWirLst access, gets
        // Rerouting Function; any other selected flight with FltWirLst access gets Alternate
        // Routes instead. The next statement then also requires active for Rerouting Function.
        if (flight != null && flight.getData() != null && (flight.getData().getReroutable() == Reroutable.A || flight.getData().getReroutable() == Reroutable.T) && hasRerouteAccess && accessManager.hasAccessTo_FltWirLst(getDestination())) {
            this.reroutingFunctionAction.setEnabled(true);
            this.altRoutesAction.setEnabled(false);
        } else {
            this.reroutingFunctionAction.setEnabled(false);
            this.altRoutesAction.setEnabled(flight != null && flight.getData() != null && accessManager.hasAccessTo_FltWirLst(getDestination()));
        }
        // Rerouting function
        this.reroutingFunctionAction.setEnabled(active && flight != null && (flight.getData().getReroutable() == Reroutable.A || flight.getData().getReroutable() == Reroutable.T) && hasRerouteAccess && accessManager.hasAccessTo_FltWirLst(getDestination()));
        // Regulation delays action
        String regulationId = (flight != null) && (flight.getData().getAssociatedRegulations() != null) ? flight.getData().getAssociatedRegulations().getMostPenalisingAssociatedRegulation() : null;
        // A flight without associated regulations yields a null id, and a blank id also keeps
        // Regulation Delays disabled.
        this.regulationDelaysAction.setEnabled(active && (flight != null) && (regulationId != null) && (regulationId.trim().length() > 0) && accessManager.hasAccessTo_TrfDelRg(getDestination()));
        // Ready to Depart
        DateTime replyTimeStamp = (getLastResult() != null) ? getLastResult().getTimeStamp() : null;
        // The conditional operator binds after &&, so the flight is only read when active is true
        // and a flight is selected; otherwise the flag is false. It is true unless the flight's
        // published CASA regulated status is N.
        boolean isNotProvisionalFlight = active && (flight != null) ? flight.getData().getPublishedCasaRegulatedFlight() != StatusYesNoNil.N : false;
        // REA is the only message check that also receives the reply timestamp; the other seven
        // use the shorter form.
        this.readyToDepartAction.setEnabled(active && (flight != null) && CasaMessageHelper.isMessageAllowed(CasaMessageType.REA, flight.getData(), accessManager, isNotProvisionalFlight, getDestination(), replyTimeStamp));
        // Request For Direct Improvement
        this.requestForDirectImprovementAction.setEnabled(active && (flight != null) && CasaMessageHelper.isMessageAllowed(CasaMessageType.RFI, flight.getData(), accessManager, isNotProvisionalFlight, getDestination()));
        // Slots Improvement Proposal / I Want Slot
        this.sipWantedAction.setEnabled(active && (flight != null) && CasaMessageHelper.isMessageAllowed(CasaMessageType.SWM, flight.getData(), accessManager, isNotProvisionalFlight, getDestination()));
        // Slot Proposal Acceptance
        this.slotProposalAccecptAction.setEnabled(active && (flight != null) && CasaMessageHelper.isMessageAllowed(CasaMessageType.SPA, flight.getData(), accessManager, isNotProvisionalFlight, getDestination()));
        // Slot Proposal Rejection
        this.slotProposalRejectAction.setEnabled(active && (flight != null) && CasaMessageHelper.isMessageAllowed(CasaMessageType.SRJ, flight.getData(), accessManager, isNotProvisionalFlight, getDestination()));
        // Rerouting Rejection
        this.reroutingRejectAction.setEnabled(active && (flight != null) && CasaMessageHelper.isMessageAllowed(CasaMessageType.RJT, flight.getData(), accessManager, isNotProvisionalFlight, getDestination()));
        // Slot Missed
        this.slotMissedAction.setEnabled(active && (flight != null) && CasaMessageHelper.isMessageAllowed(CasaMessageType.SMM, flight.getData(), accessManager, isNotProvisionalFlight, getDestination()));
        // Flight Confirmation
        this.flightConfirmedAction.setEnabled(active && (flight != null) && CasaMessageHelper.isMessageAllowed(CasaMessageType.FCM, flight.getData(), accessManager, isNotProvisionalFlight, getDestination()));

        // Normal proposal action
        if (canNormalProposal() && getCurrentQuery() != null) {
            // Keeps the normal/proposal toggle in step with the current query's count option.
            updateNormalProposalAction(getCurrentQuery().getQuery() == CountOption.P);
        }

        // Simulator specific action
        if (this.displayExtraInfosAction != null) {
            // Display Route is enabled only for a flight whose route is still unknown.
            this.displayExtraInfosAction.setEnabled(active && (flight != null) && (flight.getField15() == null));
        }

        // Plot actions
        MapComponent mapComponent = getMapComponent();
        // Plotting needs an unchanged query, at least one successful reply and a map component
        // that has an ATFCM factory.
        boolean isPlotEnabled = (!isQueryChanged()) && atLeastOneSuccessfulQuery() && (mapComponent != null) && (mapComponent.getAtfcmFactory() != null);
        if (this.plotSelectedAction != null) {
            // maxSelectedFlights of -1 means no limit; otherwise the selected rows for Plot
            // Selected, or all table rows for Plot All, must not exceed it.
            boolean canPlot = (this.replyView.getArcidTable().getSelectedRowCount() > 0) && ((this.maxSelectedFlights == -1) || (this.replyView.getArcidTable().getSelectedRowCount() <= this.maxSelectedFlights));
            this.plotSelectedAction.setEnabled(active && canPlot && isPlotEnabled);
        }
        if (this.plotAllAction != null) {
            boolean canPlotAll = (this.maxSelectedFlights == -1) || (this.replyView.getArcidTable().getRowCount() <= this.maxSelectedFlights);
            this.plotAllAction.setEnabled(active && canPlotAll && isPlotEnabled);
        }
    }

    /**
     * @see ArcidListModelAdapter#setField15(String)
     */
    public void updateRoute(String field15) {
        // A null route or a multi-row selection is ignored. The route is stored on the selected
        // row, which keeps resetSelectionTimer and Display Route from fetching it again.
        if ((field15 != null) && (this.replyView.getArcidTable().getSelectedRowCount() == 1)) {
            ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
            ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
            flight.setField15(field15);
            fillReplyDetailArea(flight);
        }
    }

    @Override
    protected void disposeListeners() {
        // Removes the map listener added in the constructor and stops any pending route timer, so
        // no retrieval fires after disposal.
        MapComponent mapComponent = getMapComponent();
        if (mapComponent != null && this.mapStateListener != null) {
            mapComponent.removeStateListener(this.mapStateListener);
        }
        if (this.selectionTimer != null && this.selectionTimer.isRunning()) {
            this.selectionTimer.stop();
        }
    }

    @Override
    protected void stateChanged(UIControllerState previousUIState, UIControllerState newUIState, ControllerState previousState, ControllerState newState) {
        // Leaving RUNNING for WAITING_FOR_DISPOSAL removes this window's plot before the base
        // class handles the state change.
        if (previousState == ControllerState.RUNNING && newState == ControllerState.WAITING_FOR_DISPOSAL) {
            unplotAll();
        }
        super.stateChanged(previousUIState, newUIState, previousState, newState);
    }

    public String getName() {
        return "ARCID List";
    }

    public Enum<?> getComponentType() {
        return AtfcmRestorableType.ARCID_LIST_QUERY;
    }

    @Override
    protected Dimension getPreferredSize() {
        return new Dimension(800, 500);
    }

    /**
     * @return the usage context of the ARCID list
     */
    private static UsageContext getContext() {
        // A new UsageContext, Atfcm followed by ArcidList, is built on each call; it selects the
        // access manager and is passed to every task this window launches.
        return new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.ArcidList);
    }

    @Override
    protected int getPrintOrientation() {
        return 1;
    }

    @Override
    protected DbqFlightGeneral updateRestoredQuery(DbqFlightGeneral query, AtfcmServerDestination destination, boolean restoreAbsoluteTime) {
        // A restored query is moved to the current query date of the destination, from 00:00 to
        // 00:00, whatever restoreAbsoluteTime says; a null query is returned unchanged.
        if (query != null) {
            // restore on the current query date
            query.setQueryPeriod(getQueryPeriod(DateUtil.getCurrentQueryDate(destination)));
        }
        return query;
    }

    /**
     * @see ArcidListModelAdapter#setToleranceWindow(DepartureTolerance)
     */
    public void updateToleranceWindow(DepartureTolerance tolerance, FlightQueryKey query) {
        // Same rule as updateRoute: a null tolerance or a multiple selection is ignored. The
        // reply is applied only when the selected row is the queried flight.
        if ((tolerance != null) && (this.replyView.getArcidTable().getSelectedRowCount() == 1)) {
            ArcidListTableModel model = (ArcidListTableModel) this.replyView.getArcidTable().getModel();
            ArcidListModelAdapter flight = model.getObjectAtVisibleRow(model.getTable().getSelectedRow());
            // A null key skips the match. Otherwise the row's own aircraft id, from its data, must
            // equal the key's, and DateHelper.compare must find the two IOBTs equal.
            if (query == null || (flight.getData().getAircraftId().equals(query.getAircraftId())
                    && DateHelper.compare(flight.getData().getIobt(), query.getIobdt()) == 0)) {
                flight.setToleranceWindow(tolerance);
                fillReplyDetailArea(flight);
            }
        }
    }

    @Override
    protected void doShutdown() {
        // The date selector is released before the base shutdown runs.
        this.queryView.getDateSelector().release();
        super.doShutdown();
    }

}
