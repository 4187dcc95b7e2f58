/*
 * Acts as the one application-level controller for the ATFCM desktop. It builds the menus allowed
 * by the user's access rights, creates each query window's controller and stub, registers the
 * controller as a child and starts it, and restores or replays saved windows from a workspace.
 * doSelfStart creates the AtfcmAccessManager that menu building and every launch read.
 * stateChanged, on the NEW to RUNNING transition, starts the polling/refresh child, whose start
 * callback builds the menus, and opens the startup windows chosen by preferences. Most launches go
 * through launchQuery into launchGenericQuery; restores use restoreGenericQuery and replays use
 * replayGenericQuery. Shared state is the static current instance, a unique-id counter, and cached
 * polling, release-notifier and flight-management controllers, which are cleared when those
 * children close or are disposed.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.airspace.iem.BasicEnvObjectHeader;
import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.chmi.ChmiAccess;
import selveria.cfmu.chmi.ChmiControllerAccess;
import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.combinedRoutes.model.AddressSource;
import selveria.cfmu.chmi.controller.atfcm.AtfcmPollingRefreshControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.AtfcmPollingRefreshControllerStub;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.AtfcmRestorableQuery;
import selveria.cfmu.chmi.controller.atfcm.AtfcmRestorableQueryReply;
import selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.adpcurrent.AdpCurrentQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.adpcurrent.AdpCurrentQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.adphistory.AdpHistoryQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.adphistory.AdpHistoryQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.adplist.AdpListQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.adplist.AdpListQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.aim.AimQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.aim.AimQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.anm.AnmQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.anm.AnmQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.releasenotifier.ReleaseNotifierControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.atmmessage.releasenotifier.ReleaseNotifierControllerStub;
import selveria.cfmu.chmi.controller.atfcm.dataset.DatasetQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.dataset.DatasetQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails.AerodromeDetailsQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.environment.aerodromedetails.AerodromeDetailsQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigOptimizerQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.environment.atcconfigoptimizer.AtcConfigurationOptimizerQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration.AtcConfigurationQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.environment.atcconfiguration.AtcConfigurationQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.environment.atfcminformation.AtfcmInformationControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.environment.atfcminformation.AtfcmInformationControllerStub;
import selveria.cfmu.chmi.controller.atfcm.environment.routecatalog.RouteCatalogQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.environment.routecatalog.RouteCatalogQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity.TrafficCapacityQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.environment.trafficcapacity.TrafficCapacityQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.environment.trafficvolumeactivation.TrafficVolumeActivationQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.arcidlist.ArcidListQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.arcidlist.ArcidListQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.AtfcmFlightPlanEditorModel;
import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.AtfcmPlotConfigurationModel;
import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.AtfcmProposedRouteDataConfigurationModel;
import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.AtfcmValidationErrorsModel;
import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.FlightAlternateRoutesQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flightalternateroutes.FlightAlternateRoutesQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.flightdata.FlightDataQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flightdata.FlightDataQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.flighthistory.FlightHistoryQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flighthistory.FlightHistoryQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.FlightListQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flightlist.FlightListQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog.FlightOperationalLogQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.flightoperationallog.FlightOperationalLogQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist.PlottedFlightListControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.plottedflightlist.PlottedFlightListControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist.SuspendedFlightListQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.suspendedflightlist.SuspendedFlightListQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture.TowerDepartureListQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.flight.towerdeparture.TowerDepartureListQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.fcm.FlightConfirmationCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.fcm.FlightConfirmationCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.rea.ReadyToDepartCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.rea.ReadyToDepartCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.rfi.RequestForDirectImprovementCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.rfi.RequestForImprovementCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.rjt.ReroutingRejectionCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.rjt.ReroutingRejectionCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.smm.SlotMissedCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.smm.SlotMissedCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.spa.SlotProposalAcceptanceCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.spa.SlotProposalAcceptanceCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.srj.SlotProposalRejectionCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.srj.SlotProposalRejectionCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.swapslot.SwapSlotCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.swapslot.SwapSlotCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.message.swm.SipWantedCasaQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.message.swm.SipWantedCasaQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.airspacemonitor.AirspaceMonitorQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.monitor.airspacemonitor.AirspaceMonitorQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.auaotmvlist.AuaOtmvListQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.monitor.auaotmvlist.AuaOtmvListQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.fmpmonitor.FmpMonitorQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.monitor.fmpmonitor.FmpMonitorQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.otmveditor.OtmvEditorQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.monitor.otmveditor.OtmvEditorQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.monitor.statusmonitor.StatusMonitorQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.monitor.statusmonitor.StatusMonitorQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.regulation.casaregulation.CasaRegulationQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.regulation.casaregulation.CasaRegulationQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.regulation.regulationdescription.RegulationDescriptionQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.regulation.regulationdescription.ReguldationDescriptionQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.regulation.reroutings.ReroutingsQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.regulation.reroutings.ReroutingsQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.replay.QueryReplyReplayControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.replay.QueryReplyReplayControllerStub;
import selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays.DepartureAndRegDelaysQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.traffic.departureandregdelays.DepartureAndRegDelaysQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.traffic.flowcounts.FlowCountsQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.traffic.flowcounts.FlowCountsQueryControllerStub;
import selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts.TrafficCountsQueryControllerImpl;
import selveria.cfmu.chmi.controller.atfcm.traffic.trafficcounts.TrafficCountsQueryControllerStub;
import selveria.cfmu.chmi.desktop.ActionPublicationDestination;
import selveria.cfmu.chmi.desktop.DesktopManager;
import selveria.cfmu.chmi.desktop.DesktopMenu;
import selveria.cfmu.chmi.desktop.FrameAdapter;
import selveria.cfmu.chmi.desktop.RestorableState;
import selveria.cfmu.chmi.desktop.RestoreParameterProvider;
import selveria.cfmu.chmi.desktop.WorkspaceComponentOwner;
import selveria.cfmu.chmi.domain.atfcm.AddressTypeHelper;
import selveria.cfmu.chmi.domain.flight.shared.FlightPlanEditionMode;
import selveria.cfmu.chmi.model.BoundsAndStates;
import selveria.cfmu.chmi.model.ControllerState;
import selveria.cfmu.chmi.model.IProcedureStatusListener;
import selveria.cfmu.chmi.model.MessageLevel;
import selveria.cfmu.chmi.model.ProcedureStatus;
import selveria.cfmu.chmi.model.PromptOptions;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.dataset.DatasetQuery;
import selveria.cfmu.chmi.model.atfcm.flight.flightlist.FlightId;
import selveria.cfmu.chmi.model.atfcm.message.CasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.fcm.FcmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.rjt.RjtCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.smm.SmmCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.spa.SpaCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.srj.SrjCasaParameters;
import selveria.cfmu.chmi.model.atfcm.message.swapslot.SwapSlotCasaParameters;
import selveria.cfmu.chmi.model.flight.FPServer;
import selveria.cfmu.chmi.preference.AtfcmPreferences;
import selveria.cfmu.chmi.preference.OccupancyPreferenceService;
import selveria.cfmu.chmi.preference.PreferenceService;
import selveria.cfmu.chmi.preference.TowerIdentifier;
import selveria.cfmu.chmi.preference.editor.IdentifierChooser;
import selveria.cfmu.chmi.preference.model.AddressId;
import selveria.cfmu.chmi.util.StringUtil;
import selveria.cfmu.chmi.view.action.TActionSeparator;
import selveria.cfmu.chmi.view.atfcm.CommonQueryConstants;
import selveria.cfmu.chmi.view.atfcm.message.OriginatorAddressHelper;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountDemandAll;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountOption;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbqSr;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrAdData;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrSr;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.FplAddressType;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.MeasureType;
import selveria.cfmu.cua.domain.atfcm.MeasureTypeAndId;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationTypeAndId;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.cua.domain.atfcm.TvLocationQuerySelection;
import selveria.cfmu.cua.domain.env.BooleanStatus;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * AtfcmApplicationControllerImpl implementation.
 */
public class AtfcmApplicationControllerImpl extends AbstractApplicationController<AtfcmApplicationControllerStub> implements
        AtfcmApplicationController,
        PollingRefreshManager,
        AddressSource {

    /**
     * Name of a JVM system property read in doSelfStart. When its value parses as true with
     * Boolean.valueOf, which accepts "true" in any letter case, the logon controller is told to
     * keep the session alive. Any other value, or no property, leaves the logon controller
     * unchanged.
     */
    private static final String D_KEEP_ALIVE_SESSION = "keepAliveSession";

    /**
     * Current instance.
     */
    private static AtfcmApplicationControllerImpl instance;

    /**
     * AccessManager.
     */
    private AtfcmAccessManager accessManager;

    /**
     * PollingController.
     */
    private AtfcmPollingRefreshControllerImpl pollingController;

    /**
     * Created lazily by launchFlightManagement and reused while it exists. A state listener added
     * after a successful start sets it back to null on DISPOSED, so the next call builds a fresh
     * flight management controller.
     */
    private FlightManagementControllerImpl flightManagementController;

    /**
     * Registered desktop actions.
     */
    private final List<Action> actions;

    /**
     * Constructor.
     */
    public AtfcmApplicationControllerImpl() {
        // Holds every top-level action that initActions registers with the desktop, so that
        // doSelfShutdown can unregister exactly the same objects. The list is created before
        // setInstance publishes this object.
        actions = new ArrayList<Action>();
        // Makes this object the static current instance from inside the constructor. setInstance
        // throws if an earlier instance exists and is not DISPOSED, so only one live ATFCM
        // application controller can be constructed at a time.
        setInstance(this);
    }

    /**
     * get instance.
     *
     * @return AtfcmApplicationControllerImpl instance
     */
    public static AtfcmApplicationControllerImpl getInstance() {
        // Returns the object last accepted by setInstance. This is null until the first
        // construction, and it stays the old object after that one is disposed until a new
        // constructor replaces it.
        return instance;
    }

    /**
     * sets the instance.
     *
     * @param newInstance a AtfcmApplicationControllerImpl instance.
     */
    private synchronized static void setInstance(final AtfcmApplicationControllerImpl newInstance) {
        // Replacement is allowed only when there is no instance yet or the previous one has
        // reached DISPOSED. Check and assignment both run under the class lock, so two
        // constructors running at the same time cannot both pass the test.
        if (instance != null && instance.getState() != ControllerState.DISPOSED) {
            // Raised from the constructor. A second construction while the first controller is
            // NEW, RUNNING or in any other non-disposed state fails, and the new object never
            // becomes current.
            throw new IllegalStateException("ATFCM application already set");
        }
        instance = newInstance;
    }

    /**
     * generates unique ID.
     */
    private int uniqueId = 0;

    /**
     * get unique ID.
     *
     * @return int the unique ID
     */
    public synchronized int getUniqueId() {
        // Pre-increment makes the first id 1, then 2, 3 and so on. synchronized keeps concurrent
        // callers from receiving the same value. The int counter wraps to a negative number after
        // Integer.MAX_VALUE calls.
        return ++uniqueId;
    }

    /**
     * Register a refreshable controller.
     *
     * @param ctrl         refreshable controller
     * @param frameAdapter a FrameAdapter.
     */
    public void registerGlobalRefreshableController(final AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<?, ?>, ? extends Reply, ? extends Query> ctrl, final FrameAdapter frameAdapter) {
        // pollingController is set by initPollingController and cleared in
        // processChildControllerStateChange once it is disposed. In both cases where it is absent,
        // registration is skipped without any message, unlike manualStartPolling, which reports an
        // error.
        if (pollingController != null) {
            pollingController.registerGlobalRefreshableController(ctrl, frameAdapter);
        }
    }

    /**
     * Overload for plotted flight list controllers. It forwards to the polling controller in the
     * same way and is also skipped silently when no polling controller exists.
     */
    public void registerGlobalRefreshableController(final PlottedFlightListControllerImpl ctrl, final FrameAdapter frameAdapter) {
        if (pollingController != null) {
            pollingController.registerGlobalRefreshableController(ctrl, frameAdapter);
        }
    }

    /**
     * Unregister a refreshable controller.
     *
     * @param ctrl refreshable controller
     */
    public void unregisterGlobalRefreshableController(final PlottedFlightListControllerImpl ctrl) {
        // Unregistration is likewise a no-op when the polling controller has not been created or
        // has already been disposed.
        if (pollingController != null) {
            pollingController.unregisterGlobalRefreshableController(ctrl);
        }
    }

    /**
     * Get default "includeForecastFlights" status.
     *
     * @param destination a AtfcmServerDestination.
     * @return a boolean.
     */
    private static boolean defaultIncludeForecastFlights(final AtfcmServerDestination destination) {
        // Forecast flights are included by default only for PREDICT. TACT, ARCHIVE and a null
        // destination all give false.
        return destination == AtfcmServerDestination.PREDICT;
    }

    /**
     * Get default "includeForecastFlights" status.
     *
     * @param destination a AtfcmServerDestination.
     * @return a StatusYesNo.
     */
    private static StatusYesNo defaultIncludeForecastFlightsStatus(final AtfcmServerDestination destination) {
        // Turns the boolean default into the StatusYesNo flag that the count and flight-list
        // queries built below expect. PREDICT gives Y; every other destination, including null,
        // gives N.
        return defaultIncludeForecastFlights(destination) ? StatusYesNo.Y : StatusYesNo.N;
    }

    /**
     * Builds and registers the whole ATFCM menu tree. Its caller is the polling controller's start
     * callback, so the menus appear only after that start completes, with either status. Each call
     * appends to actions and registers again, so a second call would register duplicate menus.
     */
    private void initActions() {

        // The two arrays are parallel and must stay aligned: index 0 is TACT titled "ATFCM", index
        // 1 ARCHIVE titled "Archive", and index 2 PREDICT titled "Predict". The loop bound comes
        // from the first array only, so adding a destination without a title would overrun title.
        AtfcmServerDestination serverDestination[] = {AtfcmServerDestination.TACT, AtfcmServerDestination.ARCHIVE, AtfcmServerDestination.PREDICT};
        String title[] = {"ATFCM", "Archive", "Predict"};

        for (int i = 0; i < serverDestination.length; i++) {

            // Each destination gets its own copy of the submenus, built from that destination's
            // rights. A destination with no granted rights yields an empty list and gets no menu
            // at all.
            List<Action> destActions = getAllowedActions(serverDestination[i]);
            // The size test comes before the refresh actions are appended. If the user has no TACT
            // rights at all, the polling refresh entries are not shown anywhere.
            if (destActions.size() > 0) {

                // Polling refresh actions go only under the TACT menu (index 0), behind a
                // separator, and only when pollingController is non-null at this moment. The
                // callback runs after initPollingController has assigned the field, so it is
                // normally set.
                if (i == 0 && pollingController != null) {
                    destActions.add(new TActionSeparator(DesktopMenu.APPLICATION));
                    destActions.addAll(pollingController.getPollingRefreshActions());
                }

                // The container's actionPerformed does nothing. It is only a menu node whose
                // children are attached under the "Sub Actions" property; every other container in
                // this class follows the same pattern.
                Action container = new AbstractAction(title[i]) {
                    private static final long serialVersionUID = 1L;

                    public void actionPerformed(ActionEvent e) {
                    }
                };
                // These string keys are the properties the desktop reads to place an action. Every
                // container and leaf built in this class sets the same publication destination and
                // menu values, and containers also set "Sub Actions".
                container.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
                container.putValue("Desktop Menu", DesktopMenu.APPLICATION);
                container.putValue("Sub Actions", destActions);

                actions.add(container);
            }
        }


        // The tools entries are appended after all destination menus as separate top-level
        // actions. They always launch against TACT, whichever destination menus exist.
        List<Action> toolsActions = getToolsActions();
        for (Action action : toolsActions) {
            actions.add(action);
        }

        // Registration happens only after the full list is built. The same objects stay in actions
        // so that doSelfShutdown can remove them again.
        for (Action action : actions) {
            DesktopManager.getInstance().registerAction(action);
        }
    }

    /**
     * Each tools entry is gated by a right that takes no destination. With neither right the
     * returned list is empty and initActions adds nothing for tools.
     */
    private List<Action> getToolsActions() {


        List<Action> toolsActionList = new ArrayList<Action>();

        if (accessManager.hasAccessTo_ATFCMS()) {

            Action datasetQueryAction = new AbstractAction("Simulations") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    // Opens the dataset window against TACT with no dataset, routing context or
                    // initial query, but with queryOnStartup true. launchGenericQuery therefore
                    // installs a start listener that calls launchQueryIfActive(false) after a
                    // successful start.
                    launchQuery(AtfcmQueryType.DATASET_QUERY, AtfcmServerDestination.TACT, null, null, null, true);
                }
            };
            datasetQueryAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            datasetQueryAction.putValue("Desktop Menu", DesktopMenu.APPLICATION);
            toolsActionList.add(datasetQueryAction);

        }

        /**
         * ********
         * Query Reply Replay
         * *********
         */
        if (accessManager.hasAccessTo_QueryReplayRead()) {
            Action replayAction = new AbstractAction("Query Replay") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    // Query replay opens with queryOnStartup false, so no start listener is
                    // installed and the window waits for user input.
                    launchQuery(AtfcmQueryType.QUERY_REPLY_REPLAY_QUERY, AtfcmServerDestination.TACT, null, null, null, false);
                }
            };
            replayAction.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            replayAction.putValue("Desktop Menu", DesktopMenu.APPLICATION);
            toolsActionList.add(replayAction);
        }

        return toolsActionList;
    }

    /**
     * Builds the Monitor submenu entries for one destination. Accelerator keys are attached only
     * when dest is TACT; the Archive and Predict copies get mnemonics only, so each shortcut is
     * bound once.
     */
    private List<Action> getMonitorActions(final AtfcmServerDestination dest) {
        List<Action> monitorActionList = new ArrayList<Action>();

        if (accessManager.hasAccessTo_TrfMonFmp(dest)) {
            Action fmpMonitorAction = new AbstractAction("FMP Monitor") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent ae) {
                    launchQuery(AtfcmQueryType.FMP_MONITOR_QUERY, dest, null, null, null, false);
                }
            };
            fmpMonitorAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_M);
            if (dest == AtfcmServerDestination.TACT) {
                // Ctrl+Shift+F5 opens the TACT FMP monitor. The final false argument binds the
                // stroke to key press rather than key release; every accelerator in this class
                // uses it.
                fmpMonitorAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F5, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            monitorActionList.add(fmpMonitorAction);
        }

        if (accessManager.hasAccessTo_TrfMonAtc(dest)) {
            Action airspaceMonitorAction = new AbstractAction("ATC Airspace Monitor") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent ae) {
                    launchQuery(AtfcmQueryType.AIRSPACE_MONITOR_QUERY, dest, null, null, null, false);
                }
            };
            airspaceMonitorAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
            monitorActionList.add(airspaceMonitorAction);
        }
        // This separator is added unconditionally, so the list always has at least one element.
        // For that reason getTrafficActions tests size() > 1 rather than > 0 before it creates the
        // Monitor container.
        monitorActionList.add(new TActionSeparator(DesktopMenu.APPLICATION));

        // The configuration optimizer and ATC configuration entries come after the separator. Each
        // needs its own right for this destination.
        if (accessManager.hasAccessTo_OptimiseSectorConfigurations(dest)) {
            Action opticonAction = new AbstractAction("ATC Configuration Optimizer") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent ae) {
                    launchQuery(AtfcmQueryType.ATC_CONFIGURATION_OPTIMIZER_QUERY, dest, null, null, null, false);
                }
            };
            opticonAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);
            monitorActionList.add(opticonAction);
        }

        if (accessManager.hasAccessTo_EnvAcfAs(dest)) {
            Action atcConfigurationAction = new AbstractAction("ATC Configuration") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent ae) {
                    launchQuery(AtfcmQueryType.ATC_CONFIGURATION_QUERY, dest, null, null, null, false);
                }
            };
            atcConfigurationAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
            monitorActionList.add(atcConfigurationAction);
        }

        // The OTMV entries sit behind their own separator and need the OTMV view right. With that
        // right the editor is always offered, and the ATC airspace OTMV list is offered for every
        // destination except ARCHIVE.
        if (accessManager.hasAccessTo_ViewOtmvs(dest)) {
            monitorActionList.add(new TActionSeparator(DesktopMenu.APPLICATION));

            Action otmvEditorAction = new AbstractAction("Occupancy Traffic Monitoring Values") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent ae) {
                    launchQuery(AtfcmQueryType.OTMV_QUERY, dest, null, null, null, false);
                }
            };
            if (dest == AtfcmServerDestination.TACT) {
                // Ctrl+Shift+Alt+F12 for the TACT OTMV editor. The Alt modifier keeps it apart
                // from Ctrl+Shift+F12, which getFlightListActions binds to the operational log.
                otmvEditorAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
            }
            otmvEditorAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_V);
            monitorActionList.add(otmvEditorAction);

            // The ATC airspace OTMV list is offered for TACT and PREDICT only.
            if (dest != AtfcmServerDestination.ARCHIVE) {
                Action auaOtmvListAction = new AbstractAction("ATC Airspace OTMV List") {
                    private static final long serialVersionUID = 1L;

                    public void actionPerformed(ActionEvent ae) {
                        launchQuery(AtfcmQueryType.AUA_OTMV_LIST_QUERY, dest, null, null, null, false);
                    }
                };
                if (dest == AtfcmServerDestination.TACT) {
                    // Ctrl+Shift+Alt+F11 here. The Flight Data entry uses Ctrl+Shift+F11 without
                    // Alt, so the two do not collide.
                    auaOtmvListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK | InputEvent.ALT_MASK, false));
                }
                auaOtmvListAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_V);
                monitorActionList.add(auaOtmvListAction);
            }
        }
        return monitorActionList;
    }

    /**
     * Combines the Monitor submenu with the counts and delays entries for one destination. Leaf
     * entries are tagged with the publication keys here and again in getAllowedActions; putValue
     * simply overwrites, so the double tagging has no further effect.
     */
    private List<Action> getTrafficActions(final AtfcmServerDestination dest) {
        List<Action> trafficActionList = new ArrayList<Action>();

        List<Action> monitorActionList = getMonitorActions(dest);
        for (Action action : monitorActionList) {
            // The unconditional separator from getMonitorActions is tagged along with the real
            // entries, because it ends up in the same Monitor container.
            action.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            action.putValue("Desktop Menu", DesktopMenu.APPLICATION);
        }
        // If only the unconditional separator is present, the size is 1 and the Monitor submenu is
        // dropped. Example: with only the FMP right, the list is [FMP Monitor, separator], size 2,
        // so the submenu is shown.
        if (monitorActionList.size() > 1) {
            Action monitorActionContainer = new AbstractAction("Monitor") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                }
            };
            monitorActionContainer.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            monitorActionContainer.putValue("Desktop Menu", DesktopMenu.APPLICATION);
            monitorActionContainer.putValue("Sub Actions", monitorActionList);

            trafficActionList.add(monitorActionContainer);
        }

        // Traffic Counts appears when any one of the six counting rights is held for this
        // destination. A single right is enough to show the entry.
        if (
                accessManager.hasAccessTo_TrfCntAd(dest) ||
                        accessManager.hasAccessTo_TrfCntAo(dest) ||
                        accessManager.hasAccessTo_TrfCntAs(dest) ||
                        accessManager.hasAccessTo_TrfCntAz(dest) ||
                        accessManager.hasAccessTo_TrfCntPt(dest) ||
                        accessManager.hasAccessTo_TrfCntTv(dest)) {
            Action trafficCountsAction = new AbstractAction("Traffic Counts") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent ae) {
                    launchQuery(AtfcmQueryType.TRAFFIC_COUNTS_QUERY, dest, null, null, null, false);
                }
            };
            trafficCountsAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
            if (dest == AtfcmServerDestination.TACT) {
                // Ctrl+Shift+F6 here. Flow counts and delays use F7 and F8, so the TACT traffic
                // entries take three consecutive function keys.
                trafficCountsAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F6, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            trafficActionList.add(trafficCountsAction);
        }
        // Flow Counts needs its own right for this destination. The counts rights above do not
        // grant it.
        if (accessManager.hasAccessTo_TrfFwcTv(dest)) {
            Action flowCountsAction = new AbstractAction("Flow Counts") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent ae) {
                    launchQuery(AtfcmQueryType.FLOW_COUNTS_QUERY, dest, null, null, null, false);
                }
            };
            flowCountsAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_F);
            if (dest == AtfcmServerDestination.TACT) {
                flowCountsAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F7, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            trafficActionList.add(flowCountsAction);
        }
        // Delays is shown with either of the two delay rights. Both open the same
        // DEPARTURE_AND_REGDELAYS_QUERY window.
        if (accessManager.hasAccessTo_TrfDelAd(dest) || accessManager.hasAccessTo_TrfDelRg(dest)) {
            Action delaysAction = new AbstractAction("Delays") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent ae) {
                    launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, dest, null, null, null, false);
                }
            };

            delaysAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_D);
            if (dest == AtfcmServerDestination.TACT) {
                delaysAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F8, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            trafficActionList.add(delaysAction);
        }

        return trafficActionList;

    }

    /**
     * Collects the flight entries for one destination. Flight Data, Point Profile and Airspace
     * Profile share one right and open the same controller class, which launchQuery starts on a
     * different pane for each.
     */
    private List<Action> getFlightListActions(final AtfcmServerDestination dest) {
        List<Action> flightActionList = new ArrayList<Action>();

        // Flight List appears when any one of the seven flight-list rights is held for this
        // destination.
        if (
                accessManager.hasAccessTo_FltLstAd(dest) ||
                        accessManager.hasAccessTo_FltLstAo(dest) ||
                        accessManager.hasAccessTo_FltLstAs(dest) ||
                        accessManager.hasAccessTo_FltLstAz(dest) ||
                        accessManager.hasAccessTo_FltLstPt(dest) ||
                        accessManager.hasAccessTo_FltLstRg(dest) ||
                        accessManager.hasAccessTo_FltLstTv(dest)) {
            Action flightListAction = new AbstractAction("Flight List") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY, dest, null, null, null, false);
                }
            };
            flightListAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_L);
            if (dest == AtfcmServerDestination.TACT) {
                // Ctrl+Shift+F9 for the TACT flight list. F10, F11 and F12 follow for ARCID list,
                // flight data and operational log.
                flightListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F9, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            flightActionList.add(flightListAction);
        }

        if (accessManager.hasAccessTo_FltArcid(dest)) {
            Action arcidListAction = new AbstractAction("ARCID List") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.ARCID_LIST_QUERY, dest, null, null, null, false);
                }
            };
            arcidListAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
            if (dest == AtfcmServerDestination.TACT) {
                arcidListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            flightActionList.add(arcidListAction);

        }

        // Suspended Flight List appears with any of its seven rights. It gets no mnemonic and no
        // accelerator for any destination.
        if (
                accessManager.hasAccessTo_SuspFltLstAd(dest) ||
                        accessManager.hasAccessTo_SuspFltLstAo(dest) ||
                        accessManager.hasAccessTo_SuspFltLstAs(dest) ||
                        accessManager.hasAccessTo_SuspFltLstAz(dest) ||
                        accessManager.hasAccessTo_SuspFltLstPt(dest) ||
                        accessManager.hasAccessTo_SuspFltLstRg(dest) ||
                        accessManager.hasAccessTo_SuspFltLstTv(dest)) {
            Action suspendedFlightAction = new AbstractAction("Suspended Flight List") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.SUSPENDED_FLIGHT_LIST_QUERY, dest, null, null, null, false);
                }
            };
            flightActionList.add(suspendedFlightAction);
        }

        if (accessManager.hasAccessTo_FltData(dest)) {
            // Builds the Flight Data entry. FLIGHT_DATA_QUERY makes launchQuery create the flight
            // data controller on its "Details" pane.
            Action arcidListAction = new AbstractAction("Flight Data") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.FLIGHT_DATA_QUERY, dest, null, null, null, false);
                }
            };
            arcidListAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_F);
            if (dest == AtfcmServerDestination.TACT) {
                arcidListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            flightActionList.add(arcidListAction);
        }

        if (accessManager.hasAccessTo_FltData(dest)) {
            // Same right as Flight Data. launchQuery opens the "Point Profile" pane of the same
            // controller class. No accelerator is bound for any destination.
            Action pointProfileAction = new AbstractAction("Point Profile") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.FLIGHT_DATA_POINT_PROFILE_QUERY, dest, null, null, null, false);
                }
            };
            pointProfileAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_P);
            flightActionList.add(pointProfileAction);
        }
        if (accessManager.hasAccessTo_FltData(dest)) {
            // Same right again. This entry opens the "Airspace Profile" pane.
            Action airspaceProfileAction = new AbstractAction("Airspace Profile") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.FLIGHT_DATA_AIRSPACE_PROFILE_QUERY, dest, null, null, null, false);
                }
            };
            airspaceProfileAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_S);
            flightActionList.add(airspaceProfileAction);
        }

        // Flight History needs the flight log right and gets mnemonic H only.
        if (accessManager.hasAccessTo_FltLog(dest)) {
            Action flightHistoryAction = new AbstractAction("Flight History") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.FLIGHT_HISTORY_QUERY, dest, null, null, null, false);
                }
            };
            flightHistoryAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_H);
            flightActionList.add(flightHistoryAction);
        }

        if (accessManager.hasAccessTo_FltOplog(dest)) {
            Action operationalLogAction = new AbstractAction("Operational Log") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.FLIGHT_OPERATIONAL_LOG_QUERY, dest, null, null, null, false);
                }
            };
            operationalLogAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);
            if (dest == AtfcmServerDestination.TACT) {

                // Ctrl+Shift+F12 for the TACT operational log. The OTMV editor uses the same key
                // with Alt added.
                operationalLogAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            flightActionList.add(operationalLogAction);
        }

        // Alternate Routes needs its own right and launches the alternate routes controller. That
        // controller takes no reference to this application controller.
        if (accessManager.hasAccessTo_FltWirLst(dest)) {
            Action alternateRouteAction = new AbstractAction("Alternate Routes") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.FLIGHT_ALTERNATE_ROUTES_QUERY, dest, null, null, null, false);
                }
            };
            alternateRouteAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_U);
            flightActionList.add(alternateRouteAction);
        }

        // Tower Departure List needs its own right. launchQuery may return null for it when the
        // tower identifier prompt is cancelled, as forceSelectionOfTowerIdentifier explains.
        if (accessManager.hasAccessTo_FltTwrDl(dest)) {
            Action towerDepartureAction = new AbstractAction("Tower Departure List") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.TOWER_DEPARTURE_QUERY, dest, null, null, null, false);
                }
            };
            towerDepartureAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_T);
            flightActionList.add(towerDepartureAction);
        }

        return flightActionList;
    }

    /**
     * Builds the Measures submenu entries for one destination. Only CASA Regulations gets an
     * accelerator.
     */
    private List<Action> getMeasuresActions(final AtfcmServerDestination dest) {

        List<Action> measuresActionList = new ArrayList<Action>();

        if (accessManager.hasAccessTo_TrfMonStat(dest)) {
            Action statusMonitorAction = new AbstractAction("ATFCM Monitor") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    // The "ATFCM Monitor" entry opens STATUS_MONITOR_QUERY, the status monitor
                    // controller.
                    launchQuery(AtfcmQueryType.STATUS_MONITOR_QUERY, dest, null, null, null, false);
                }
            };
            statusMonitorAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_T);
            measuresActionList.add(statusMonitorAction);
        }

        // One right gates two entries: CASA Regulations and Regulation Description are both added
        // when the regulation view right is held for this destination.
        if (accessManager.hasAccessTo_ViewMeaEditorRegulation(dest)) {
            Action casaRegulationAction = new AbstractAction("CASA Regulations") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.CASA_REGULATIONS_QUERY, dest, null, null, null, false);
                }
            };
            casaRegulationAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
            if (dest == AtfcmServerDestination.TACT) {

                // Ctrl+Shift+F1 for TACT CASA regulations. Across this class the TACT Ctrl+Shift
                // function keys run F1 CASA, F2 AIM list, F3 ANM, F4 ADP list, F5 FMP monitor, F6
                // traffic counts, F7 flow counts, F8 delays, F9 flight list, F10 ARCID list, F11
                // flight data and F12 operational log.
                casaRegulationAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F1, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }

            measuresActionList.add(casaRegulationAction);

            Action regulationDescriptionAction = new AbstractAction("Regulation Description") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.REGULATION_DESCRIPTION_QUERY, dest, null, null, null, false);
                }
            };
            regulationDescriptionAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_D);
            measuresActionList.add(regulationDescriptionAction);

        }

        // Reroutings needs its own right and gets mnemonic R only.
        if (accessManager.hasAccessTo_MeaRrtFmp(dest)) {
            Action reroutingAction = new AbstractAction("Reroutings") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.REROUTINGS_QUERY, dest, null, null, null, false);
                }
            };
            reroutingAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
            measuresActionList.add(reroutingAction);
        }

        return measuresActionList;
    }

    /**
     * Builds the ATM Messages submenu for one destination. Only the AIM list, ANM and ADP list
     * entries get accelerators, and only for TACT.
     */
    private List<Action> getAtmMsgActions(final AtfcmServerDestination dest) {

        List<Action> atmMsgActionList = new ArrayList<Action>();

        // Release Notifier appears with either notifier right. Its action ignores dest and calls
        // launchReleaseNotifier, which brings an already running notifier to front rather than
        // opening another.
        if (accessManager.hasAccessTo_AtmRelNot(dest) || accessManager.hasAccessTo_AtmRelNotAo(dest)) {
            Action releaseNotifierAction = new AbstractAction("Release Notifier") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchReleaseNotifier();
                }
            };
            atmMsgActionList.add(releaseNotifierAction);
            // This separator is added only together with the notifier entry, so the list is never
            // a lone separator.
            atmMsgActionList.add(new TActionSeparator(DesktopMenu.APPLICATION));
        }

        if (accessManager.hasAccessTo_AmeAimList(dest)) {
            Action aimListAction = new AbstractAction("AIM List") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.AIM_LIST_QUERY, dest, null, null, null, false);
                }
            };
            aimListAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_I);
            if (dest == AtfcmServerDestination.TACT) {
                aimListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F2, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            atmMsgActionList.add(aimListAction);
        }

        if (accessManager.hasAccessTo_AmeAnm(dest)) {
            Action anmAction = new AbstractAction("ANM") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    // ANM windows opened from this menu use the FMP sort and are not marked as
                    // launched from the release notifier, because launchQuery constructs the
                    // controller with those fixed values.
                    launchQuery(AtfcmQueryType.ANM_QUERY, dest, null, null, null, false);
                }
            };
            anmAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_A);
            if (dest == AtfcmServerDestination.TACT) {
                anmAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));

            }
            atmMsgActionList.add(anmAction);
        }

        if (accessManager.hasAccessTo_AmeAdp(dest)) {
            Action adpListAction = new AbstractAction("ADP List") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.ADP_LIST_QUERY, dest, null, null, null, false);
                }
            };
            adpListAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_L);
            if (dest == AtfcmServerDestination.TACT) {
                adpListAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK, false));
            }
            atmMsgActionList.add(adpListAction);
        }
        // ADP Current and ADP History have no accelerator. They need their own rights, separate
        // from the ADP List right.
        if (accessManager.hasAccessTo_AmeAdpCur(dest)) {
            Action adpCurrentAction = new AbstractAction("ADP Current") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.ADP_CURRENT_QUERY, dest, null, null, null, false);
                }
            };
            adpCurrentAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_U);
            atmMsgActionList.add(adpCurrentAction);
        }
        if (accessManager.hasAccessTo_AmeAdpHist(dest)) {
            Action adpHistoryAction = new AbstractAction("ADP History") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.ADP_HISTORY_QUERY, dest, null, null, null, false);
                }
            };
            adpHistoryAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_H);
            atmMsgActionList.add(adpHistoryAction);
        }

        return atmMsgActionList;
    }

    /**
     * Builds the Environment submenu entries for one destination. Each entry except ATFCM
     * Information goes through launchQuery.
     */
    private List<Action> getEnvironmentActions(final AtfcmServerDestination dest) {

        List<Action> environmentActionList = new ArrayList<Action>();

        // ATFCM Information is offered only in the TACT menu, even when the right is also granted
        // for Archive or Predict. It opens through launchAtfcmInformation, which builds a new
        // window each time.
        if (accessManager.hasAccessTo_FileCfmuInfo(dest) && dest == AtfcmServerDestination.TACT) {
            Action cfmuInformationAction = new AbstractAction("ATFCM Information") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchAtfcmInformation();
                }
            };
            cfmuInformationAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_T);
            environmentActionList.add(cfmuInformationAction);
            environmentActionList.add(new TActionSeparator(DesktopMenu.APPLICATION));
        }

        // Traffic Capacity appears with any one of the five capacity rights.
        if (accessManager.hasAccessTo_EnvCapAd(dest) ||
                accessManager.hasAccessTo_EnvCapAs(dest) ||
                accessManager.hasAccessTo_EnvCapAz(dest) ||
                accessManager.hasAccessTo_EnvCapPt(dest) ||
                accessManager.hasAccessTo_EnvCapTv(dest)) {
            Action trafficCapacityAction = new AbstractAction("Traffic Capacity") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.TRAFFIC_CAPACITY_QUERY, dest, null, null, null, false);
                }
            };
            trafficCapacityAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_C);
            environmentActionList.add(trafficCapacityAction);
        }

        if (accessManager.hasAccessTo_EnvAdDat(dest)) {
            Action aerodromeDetailsAction = new AbstractAction("Aerodrome Details") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.AERODROME_DETAILS_QUERY, dest, null, null, null, false);
                }
            };
            aerodromeDetailsAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_R);
            environmentActionList.add(aerodromeDetailsAction);
        }

        if (accessManager.hasAccessTo_RouteCatalog(dest)) {
            Action routeCatalogAction = new AbstractAction("Route Catalogue") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.ROUTE_CATALOG_QUERY, dest, null, null, null, false);
                }
            };
            routeCatalogAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_O);
            environmentActionList.add(routeCatalogAction);
        }

        // Traffic Volume Activation needs its own right and gets mnemonic V.
        if (accessManager.hasAccessTo_EnvTvAct(dest)) {
            Action trafficVolumeActivationAction = new AbstractAction("Traffic Volume Activation") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                    launchQuery(AtfcmQueryType.TRAFFIC_VOLUME_ACTIVATION_QUERY, dest, null, null, null, false);
                }
            };
            trafficVolumeActivationAction.putValue(Action.MNEMONIC_KEY, KeyEvent.VK_V);
            environmentActionList.add(trafficVolumeActivationAction);
        }

        return environmentActionList;
    }

    /**
     * Builds up to five submenus in a fixed order: Traffic, Flights, Measures, ATM Messages and
     * Environment. Each appears only if its builder returned a non-empty list, and the result is
     * empty when none does.
     */
    private List<Action> getAllowedActions(final AtfcmServerDestination dest) {
        List<Action> actionList = new ArrayList<Action>();

        List<Action> trafficActionList = getTrafficActions(dest);
        for (Action action : trafficActionList) {
            action.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            action.putValue("Desktop Menu", DesktopMenu.APPLICATION);
        }
        // An empty traffic list produces no Traffic container, and the empty list is discarded.
        if (trafficActionList.size() > 0) {
            Action trafficActionContainer = new AbstractAction("Traffic") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                }
            };
            trafficActionContainer.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            trafficActionContainer.putValue("Desktop Menu", DesktopMenu.APPLICATION);
            trafficActionContainer.putValue("Sub Actions", trafficActionList);
            actionList.add(trafficActionContainer);
        }

        List<Action> flightActionList = getFlightListActions(dest);
        for (Action action : flightActionList) {
            action.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            action.putValue("Desktop Menu", DesktopMenu.APPLICATION);
        }
        // The Flights container is added only when at least one flight entry was granted.
        if (flightActionList.size() > 0) {
            Action flightActionContainer = new AbstractAction("Flights") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                }
            };
            flightActionContainer.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            flightActionContainer.putValue("Desktop Menu", DesktopMenu.APPLICATION);
            flightActionContainer.putValue("Sub Actions", flightActionList);
            actionList.add(flightActionContainer);
        }

        List<Action> measuresActionList = getMeasuresActions(dest);
        for (Action action : measuresActionList) {
            action.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            action.putValue("Desktop Menu", DesktopMenu.APPLICATION);
        }
        // The Measures container is added only when the status monitor, CASA, regulation
        // description or reroutings entry was granted.
        if (measuresActionList.size() > 0) {
            Action measuresActionContainer = new AbstractAction("Measures") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                }
            };
            measuresActionContainer.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            measuresActionContainer.putValue("Desktop Menu", DesktopMenu.APPLICATION);
            measuresActionContainer.putValue("Sub Actions", measuresActionList);
            actionList.add(measuresActionContainer);
        }

        List<Action> atmMsgActionList = getAtmMsgActions(dest);
        for (Action action : atmMsgActionList) {
            action.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            action.putValue("Desktop Menu", DesktopMenu.APPLICATION);
        }
        // The ATM Messages container is added only when its list is non-empty. A separator never
        // appears here on its own, because it is added only after the notifier entry.
        if (atmMsgActionList.size() > 0) {
            Action atmMsgActionContainer = new AbstractAction("ATM Messages") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                }
            };
            atmMsgActionContainer.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            atmMsgActionContainer.putValue("Desktop Menu", DesktopMenu.APPLICATION);
            atmMsgActionContainer.putValue("Sub Actions", atmMsgActionList);
            actionList.add(atmMsgActionContainer);
        }

        List<Action> environmentActionList = getEnvironmentActions(dest);
        for (Action action : environmentActionList) {
            action.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            action.putValue("Desktop Menu", DesktopMenu.APPLICATION);
        }
        // The Environment container is added last. For ARCHIVE and PREDICT it can hold only
        // capacity, aerodrome, route catalogue and activation entries.
        if (environmentActionList.size() > 0) {
            Action environmentActionContainer = new AbstractAction("Environment") {
                private static final long serialVersionUID = 1L;

                public void actionPerformed(ActionEvent e) {
                }
            };
            environmentActionContainer.putValue("Action Publication Destination", ActionPublicationDestination.MENU);
            environmentActionContainer.putValue("Desktop Menu", DesktopMenu.APPLICATION);
            environmentActionContainer.putValue("Sub Actions", environmentActionList);
            actionList.add(environmentActionContainer);
        }
        return actionList;
    }

    /**
     * ReleaseNotifier controller instance
     */
    private ReleaseNotifierControllerImpl releaseNotifierCtrl = null;

    /**
     * Clears the cached notifier so the next launch builds a new one. launchReleaseNotifier and
     * restoreReleaseNotifierQuery also check for RUNNING, so a reference that was not cleared is
     * replaced as well.
     */
    public void releaseNotifierClosed() {
        releaseNotifierCtrl = null;
    }

    /**
     * Convenience overload with queryOnStartup false. The controller returned by the five-argument
     * overload is discarded.
     */
    public void launchFlightListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, RoutingContext routingContext,
            Dataset dataset) {
        launchFlightListQuery(destination, query, false, routingContext, dataset);
    }

    /**
     * Sets the count step on the new flight list controller before launchGenericQuery configures
     * and starts it, so the value is in place when the controller starts.
     */
    public Controller launchFlightListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, boolean queryOnStartup, int countStep, RoutingContext routingContext, Dataset dataset) {
        FlightListQueryControllerImpl ctrl = new FlightListQueryControllerImpl(this);
        ctrl.setCountStep(countStep);
        FlightListQueryControllerStub stub = FlightListQueryControllerStub.Factory.newInstance(ctrl);
        return launchGenericQuery(ctrl, stub, destination, query, queryOnStartup, routingContext, dataset);
    }

    /**
     * Same as the overload above without a count step. The caller decides whether the query runs
     * after a successful start.
     */
    public Controller launchFlightListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, boolean queryOnStartup, RoutingContext routingContext, Dataset dataset) {
        FlightListQueryControllerImpl ctrl = new FlightListQueryControllerImpl(this);
        FlightListQueryControllerStub stub = FlightListQueryControllerStub.Factory.newInstance(ctrl);
        return launchGenericQuery(ctrl, stub, destination, query, queryOnStartup, routingContext, dataset);
    }

    /**
     * pane selects the tab the flight data window opens on. launchQuery passes "Details",
     * "Airspace Profile", "Point Profile" or "Restriction Profile", while the restore and replay
     * helpers pass null.
     */
    public Controller launchFlightDataQuery(AtfcmServerDestination destination, DbqFlightGeneral query, boolean queryOnStartup, String pane, RoutingContext routingContext, Dataset dataset) {
        FlightDataQueryControllerImpl ctrl = new FlightDataQueryControllerImpl(this, pane);
        FlightDataQueryControllerStub stub = FlightDataQueryControllerStub.Factory.newInstance(ctrl);
        return launchGenericQuery(ctrl, stub, destination, query, queryOnStartup, routingContext, dataset);
    }

    /**
     * Keeps one running notifier reachable from the menu. If the cached one is RUNNING, its
     * workspace is made current and its frame raised. In any other state, or when none is cached,
     * a new notifier is built, registered, started without a listener and cached.
     */
    private void launchReleaseNotifier() {
        if (releaseNotifierCtrl != null && releaseNotifierCtrl.getState() == ControllerState.RUNNING) {
            // The workspace switch comes before toFront, so the frame is raised inside the
            // workspace the user is now looking at.
            DesktopManager.getInstance().switchToWorkspace(releaseNotifierCtrl.getFrameAdapter());
            releaseNotifierCtrl.getFrameAdapter().toFront();
        } else {
            ReleaseNotifierControllerImpl ctrl = new ReleaseNotifierControllerImpl();
            ReleaseNotifierControllerStub stub = ReleaseNotifierControllerStub.Factory.newInstance(ctrl);
            ctrl.setControllerStub(stub);
            registerChildController(ctrl);
            ctrl.start(null);
            // The notifier is cached only after start has been called. releaseNotifierClosed and
            // the RUNNING checks are what later drop this reference.
            this.releaseNotifierCtrl = ctrl;
        }
    }

    /**
     * sortType and launchedFromRelNot are fixed in the constructor. Everything else goes through
     * launchGenericQuery like any other query window.
     */
    public Controller launchAnmQuery(AtfcmServerDestination destination, NdqAnm query, boolean queryOnStartup, AnmQueryControllerImpl.SortType sortType, boolean launchedFromRelNot, RoutingContext routingContext, Dataset dataset) {
        AnmQueryControllerImpl ctrl = new AnmQueryControllerImpl(sortType, launchedFromRelNot);
        AnmQueryControllerStub stub = AnmQueryControllerStub.Factory.newInstance(ctrl);
        return launchGenericQuery(ctrl, stub, destination, query, queryOnStartup, routingContext, dataset);
    }

    /**
     * Not cached: each call builds and starts a fresh information window, unlike the release
     * notifier. It bypasses launchGenericQuery, so no dataset, routing context or initial query is
     * set.
     */
    private void launchAtfcmInformation() {
        AtfcmInformationControllerImpl ctrl = new AtfcmInformationControllerImpl();
        AtfcmInformationControllerStub stub = AtfcmInformationControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);
        ctrl.start(null);
    }

    /**
     * Delegates to launchQuery, passing routing context and dataset before the query as that
     * method expects. A null destination with a non-null dataset becomes PREDICT there.
     */
    public Controller launchQueryReplyReplayQuery(AtfcmServerDestination destination, QrqQueryLst query, boolean queryOnStartup, RoutingContext routingContext, Dataset dataset) {
        return launchQuery(AtfcmQueryType.QUERY_REPLY_REPLAY_QUERY, destination, routingContext, dataset, query, queryOnStartup);
    }

    /**
     * Everything the plotted list needs, including destination, routing context and dataset, goes
     * into its constructor. It is started without a listener, so this method triggers no query
     * after start.
     */
    public Controller launchPlottedFlightListQuery(AtfcmServerDestination destination, QueryPeriod queryPeriod, List<FlightId> flights, CountOption countOption, RoutingContext routingContext, Dataset dataset) {

        PlottedFlightListControllerImpl ctrl = new PlottedFlightListControllerImpl(this, queryPeriod, flights, countOption, destination, routingContext, dataset);
        PlottedFlightListControllerStub stub = PlottedFlightListControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    /**
     * @param controller    a AbstractUIController.
     * @param stub          a UIControllerStub.
     * @param destination   a AtfcmServerDestination.
     * @param query         a Query.
     * @param queryOnStartup a boolean.
     * @param routingContext
     * @param dataset
     */
    private <S extends UIControllerStub> Controller launchGenericQuery(final AbstractUIController<S> controller,
                                                                       final S stub,
                                                                       final AtfcmServerDestination destination,
                                                                       final Query query,
                                                                       final boolean queryOnStartup,
                                                                       final RoutingContext routingContext,
                                                                       Dataset dataset) {

        // The order is stub, then child registration, then configuration, then start. The
        // controller already has its stub, parent link, dataset, routing context and initial query
        // before start runs.
        controller.setControllerStub(stub);
        registerChildController(controller);

        IProcedureStatusListener listener = null;

        // Only AtfcmQueryControllerImpl instances receive the dataset, routing context, initial
        // query and start listener. Any other controller is started with a null listener, so
        // queryOnStartup has no effect for it.
        if (controller instanceof AtfcmQueryControllerImpl) {
            @SuppressWarnings("unchecked")
            final AtfcmQueryControllerImpl<?, ?, Query> atfcmController = (AtfcmQueryControllerImpl<?, ?, Query>) controller;
            // The dataset and routing context are set before setInitialQuery, which receives the
            // access manager, the query and the destination together.
            atfcmController.setDataset(dataset);
            atfcmController.setRoutingContext(routingContext);
            atfcmController.setInitialQuery(accessManager, query, destination);

            // When queryOnStartup is false, listener stays null and start receives null.
            if (queryOnStartup) {
                listener = new IProcedureStatusListener() {
                    public void procedureCompleted(final ProcedureStatus status) {
                        // The query runs only after a SUCCESS start. Any other status leaves the
                        // window open without a query. Because this runs in the start callback,
                        // setInitialQuery has already been applied.
                        if (status == ProcedureStatus.SUCCESS) {
                            atfcmController.launchQueryIfActive(false);
                        }
                    }
                };
            }
        }

        // The same controller that was passed in is returned, already started.
        controller.start(listener);

        return controller;
    }

    /**
     * Each CASA message launcher follows the same steps: construct with destination and
     * parameters, set the stub, register, and start with no listener. None goes through
     * launchGenericQuery, so no dataset or routing context reaches these controllers.
     */
    public Controller launchReadyToDepartCasaMessage(final AtfcmServerDestination destination,
                                                     final CasaParameters parameters) {

        ReadyToDepartCasaQueryControllerImpl ctrl = new ReadyToDepartCasaQueryControllerImpl(destination, parameters);
        ReadyToDepartCasaQueryControllerStub stub = ReadyToDepartCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public Controller launchRequestForDirectImprovementCasaMessage(final AtfcmServerDestination destination,
                                                                   final CasaParameters parameters) {


        // Same steps as launchReadyToDepartCasaMessage. The controller is paired with the stub
        // produced by RequestForImprovementCasaQueryControllerStub.Factory.
        RequestForDirectImprovementCasaQueryControllerImpl ctrl = new RequestForDirectImprovementCasaQueryControllerImpl(destination, parameters);
        RequestForImprovementCasaQueryControllerStub stub = RequestForImprovementCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public Controller launchSipWantedCasaMessage(final AtfcmServerDestination destination,
                                                 final CasaParameters parameters) {

        // Same steps again, with the generic CasaParameters.
        SipWantedCasaQueryControllerImpl ctrl = new SipWantedCasaQueryControllerImpl(destination, parameters);
        SipWantedCasaQueryControllerStub stub = SipWantedCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public Controller launchSlotProposalAcceptanceCasaMessage(final AtfcmServerDestination destination,
                                                              final SpaCasaParameters parameters) {

        // Takes SpaCasaParameters rather than the generic CasaParameters, and otherwise follows
        // the same steps.
        SlotProposalAcceptanceCasaQueryControllerImpl ctrl = new SlotProposalAcceptanceCasaQueryControllerImpl(destination, parameters);
        SlotProposalAcceptanceCasaQueryControllerStub stub = SlotProposalAcceptanceCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public Controller launchSlotProposalRejectionCasaMessage(final AtfcmServerDestination destination,
                                                             final SrjCasaParameters parameters) {

        // Takes SrjCasaParameters and otherwise follows the same steps.
        SlotProposalRejectionCasaQueryControllerImpl ctrl = new SlotProposalRejectionCasaQueryControllerImpl(destination, parameters);
        SlotProposalRejectionCasaQueryControllerStub stub = SlotProposalRejectionCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public Controller launchSlotMissedCasaMessage(final AtfcmServerDestination destination,
                                                  final SmmCasaParameters parameters) {

        // Takes SmmCasaParameters and otherwise follows the same steps.
        SlotMissedCasaQueryControllerImpl ctrl = new SlotMissedCasaQueryControllerImpl(destination, parameters);
        SlotMissedCasaQueryControllerStub stub = SlotMissedCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public Controller launchRepouteRejectionCasaMessage(final AtfcmServerDestination destination,
                                                        final RjtCasaParameters parameters) {

        // Takes RjtCasaParameters and otherwise follows the same steps.
        ReroutingRejectionCasaQueryControllerImpl ctrl = new ReroutingRejectionCasaQueryControllerImpl(destination, parameters);
        ReroutingRejectionCasaQueryControllerStub stub = ReroutingRejectionCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public Controller launchFlightConfirmationCasaMessage(final AtfcmServerDestination destination, final FcmCasaParameters parameters) {

        // Takes FcmCasaParameters and otherwise follows the same steps.
        FlightConfirmationCasaQueryControllerImpl ctrl = new FlightConfirmationCasaQueryControllerImpl(destination, parameters);
        FlightConfirmationCasaQueryControllerStub stub = FlightConfirmationCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public Controller launchSwapSlotCasaMessage(final AtfcmServerDestination destination, final SwapSlotCasaParameters parameters) {

        // Takes SwapSlotCasaParameters and otherwise follows the same steps.
        SwapSlotCasaQueryControllerImpl ctrl = new SwapSlotCasaQueryControllerImpl(destination, parameters);
        SwapSlotCasaQueryControllerStub stub = SwapSlotCasaQueryControllerStub.Factory.newInstance(ctrl);
        ctrl.setControllerStub(stub);
        registerChildController(ctrl);

        ctrl.start(null);

        return ctrl;
    }

    public void launchTrafficCapacity(final DateTime wef,
                                      final DateTime unt,
                                      final int idType,
                                      final String id,
                                      final String trafficVolumeId,
                                      final String regulation,
                                      final String qualifier,
                                      final AtfcmServerDestination serverDestination,
                                      RoutingContext routingContext,
                                      Dataset dataset) {

        // The query is built from wef and trafficVolumeId only: the traffic volume becomes the
        // single location and wef's date the day of traffic.
        TvLocationQuerySelection selection = new TvLocationQuerySelection();
        selection.setTvId(trafficVolumeId);

        DbqLocationCapacity query = new DbqLocationCapacity();
        query.setDayOfTraffic(DateHelper.createDate(wef));
        query.setLocations(new LocationQuerySelection[]{selection});

        // queryOnStartup true: the capacity window queries as soon as its start succeeds.
        launchQuery(AtfcmQueryType.TRAFFIC_CAPACITY_QUERY, serverDestination, routingContext, dataset, query, true);
    }


    public void launchTrafficVolumeActivations(final DateTime wef,
                                               final DateTime unt,
                                               final int idType,
                                               final String id,
                                               final String trafficVolumeId,
                                               final String regulation,
                                               final String qualifier,
                                               final AtfcmServerDestination serverDestination,
                                               RoutingContext routingContext,
                                               Dataset dataset) {

        // Also built from wef and trafficVolumeId only: the day of traffic comes from wef, and the
        // volume array has exactly one element.
        DbqTvActivation query = new DbqTvActivation();
        query.setDayOfTraffic(DateHelper.createDate(wef));
        query.setTvids(new String[]{trafficVolumeId});

        launchQuery(AtfcmQueryType.TRAFFIC_VOLUME_ACTIVATION_QUERY, serverDestination, routingContext, dataset, query, true);
    }


    public void launchTrafficVolumeDescription(final DateTime wef,
                                               final DateTime unt,
                                               final int idType,
                                               final String id,
                                               final String trafficVolumeId,
                                               final String regulation,
                                               final String qualifier,
                                               final AtfcmServerDestination serverDestination,
                                               RoutingContext routingContext,
                                               Dataset dataset) {

        // Opens no ATFCM window. It asks the environment application to show the traffic volume
        // detail, with both business id and uid set to the volume id.
        BasicEnvObjectHeader envObjectHeader = new BasicEnvObjectHeader();
        envObjectHeader.setBusinessId(trafficVolumeId);
        envObjectHeader.setUid(trafficVolumeId);
        envObjectHeader.setType(EnvObjectType.TRAFFIC_VOLUME);

        // The usage context chain is always Atfcm followed by FmpMonitor, whichever caller invoked
        // this method.
        UsageContext context = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FmpMonitor);

        // The date-time passed is DateHelper.createDateTime() with no argument, not wef.
        BooleanStatus status = ChmiControllerAccess.
                getChmiControllerImplInstance().
                getEnvApplication().
                showDetailInCurrentDR(context,
                        envObjectHeader,
                        DateHelper.createDateTime());

        // A false status opens an error dialog whose detail is the status description. Success
        // produces no message from this method.
        if (!status.getStatus()) {
            notifyMessage(MessageLevel.ERROR,
                    "Show Traffic Volume Description",
                    "Unable to show Traffic Volume description.",
                    status.getDescription(),
                    PromptOptions.OK);
        }
    }

    /**
     * Wraps the identifier chooser used for the Tower Departure List. It prefills the chooser from
     * the stored preference, saves the user's choice, and records whether the user cancelled.
     */
    private class TowerIdentifierChooserCustomizer {

        private Frame owner;

        /**
         * Set to true only when the chooser is closed without OK. Pressing OK with a blank field
         * leaves it false and stores nothing.
         */
        private boolean cancelled = false;

        public TowerIdentifierChooserCustomizer(final Frame owner) {
            this.owner = owner;
        }

        public void showCustomiser() {

            // The chooser is owned by the frame given to the constructor, which
            // forceSelectionOfTowerIdentifier supplies as the desktop frame.
            IdentifierChooser chooser = new IdentifierChooser(owner);

            TowerIdentifier towerIdentifier = (TowerIdentifier) PreferenceService.
                    getValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER);

            // With no stored preference, the chooser is prefilled in aerodrome mode (first
            // argument 1) with an empty identifier.
            if (towerIdentifier == null) {
                towerIdentifier = new TowerIdentifier(1, "");
            }
            // isAerodrome chooses which field and which selection are prefilled. In this class the
            // first TowerIdentifier argument is 1 for an aerodrome and 0 for an aerodrome set.
            if (towerIdentifier.isAerodrome()) {
                chooser.setAerodrome(towerIdentifier.getIdentifier());
                chooser.setAerodromeSelected(true);
            } else {
                chooser.setAerodromeSet(towerIdentifier.getIdentifier());
                chooser.setAerodromeSetSelected(true);
            }

            // isOk is read right after setVisible(true), so the result depends on the chooser
            // blocking until the user closes it.
            chooser.setVisible(true);

            // On OK the identifier is rebuilt from the selected mode only. Example: aerodrome mode
            // with a blank aerodrome leaves towerIdentifier null, so the preference is left
            // unchanged and cancelled stays false.
            if (chooser.isOk()) {
                towerIdentifier = null;
                // StringUtil.isNotBlank treats a field holding only spaces as empty, so such input
                // is not saved.
                if (chooser.isAerodromeSelected() && StringUtil.isNotBlank(chooser.getAerodrome())) {
                    towerIdentifier = new TowerIdentifier(1, chooser.getAerodrome());
                }
                if (!chooser.isAerodromeSelected() && StringUtil.isNotBlank(chooser.getAerodromeSet())) {
                    towerIdentifier = new TowerIdentifier(0, chooser.getAerodromeSet());
                }
                if (towerIdentifier != null) {
                    // The new identifier replaces the stored preference only when the selected
                    // field was non-blank.
                    PreferenceService.setValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER, towerIdentifier);
                }
            } else {
                cancelled = true;
            }
        }

        public boolean isCancelled() {
            return cancelled;
        }
    }

    /**
     * Prompts only when the stored identifier is missing or blank, and returns false only when the
     * user cancels. Pressing OK with a blank entry returns true, so the list still opens without a
     * usable identifier.
     */
    private boolean forceSelectionOfTowerIdentifier() {

        TowerIdentifier towerIdentifier = (TowerIdentifier) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_IDENTIFIER);
        if (towerIdentifier == null || StringUtil.isBlank(towerIdentifier.getIdentifier())) {
            // The chooser's owner is the desktop frame from DesktopManager.
            TowerIdentifierChooserCustomizer customizer = new TowerIdentifierChooserCustomizer(DesktopManager.getInstance().getDesktopFrame());
            customizer.showCustomiser();
            if (customizer.isCancelled()) {
                // no selection done: the tower departure list is not opened
                return false;
            }
        }
        return true;
    }

    private Controller restoreFlightDataQuery(final AtfcmRestorableQuery<DbqFlightGeneral> query,
                                              final BoundsAndStates aBoundsAndStates) {
        // Restore helpers each build a fresh controller/stub pair and hand it to
        // restoreGenericQuery. The flight data controller gets a null pane here, unlike the named
        // panes launchQuery uses.
        FlightDataQueryControllerImpl ctrl = new FlightDataQueryControllerImpl(this, null);
        FlightDataQueryControllerStub stub = FlightDataQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    /**
     * Public, unlike the other restore helpers, but built the same way for the ARCID list.
     */
    public Controller restoreArcidListQuery(final AtfcmRestorableQuery<DbqFlightGeneral> query,
                                            final BoundsAndStates aBoundsAndStates) {

        ArcidListQueryControllerImpl ctrl = new ArcidListQueryControllerImpl(this);
        ArcidListQueryControllerStub stub = ArcidListQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreFlightHistoryQuery(final AtfcmRestorableQuery<DbqFlightGeneral> query,
                                                 final BoundsAndStates aBoundsAndStates) {
        FlightHistoryQueryControllerImpl ctrl = new FlightHistoryQueryControllerImpl(this);
        FlightHistoryQueryControllerStub stub = FlightHistoryQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreFlightListQuery(final AtfcmRestorableQuery<DbqFlightGeneral> query,
                                              final BoundsAndStates aBoundsAndStates) {

        FlightListQueryControllerImpl ctrl = new FlightListQueryControllerImpl(this);
        FlightListQueryControllerStub stub = FlightListQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreFlightAlternateRoutesQuery(final AtfcmRestorableQuery<DbqFlightGeneral> query,
                                                         final BoundsAndStates aBoundsAndStates) {

        // The alternate routes controller is built without a reference to this object, matching
        // how launchQuery builds it.
        FlightAlternateRoutesQueryControllerImpl ctrl = new FlightAlternateRoutesQueryControllerImpl();
        FlightAlternateRoutesQueryControllerStub stub = FlightAlternateRoutesQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreTrafficCountsQuery(final AtfcmRestorableQuery<DbqCountGeneral> query,
                                                 final BoundsAndStates aBoundsAndStates) {
        TrafficCountsQueryControllerImpl ctrl = new TrafficCountsQueryControllerImpl(this);
        TrafficCountsQueryControllerStub stub = TrafficCountsQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreFlowCountsQuery(final AtfcmRestorableQuery<DbqCountGeneral> query,
                                              final BoundsAndStates aBoundsAndStates) {

        FlowCountsQueryControllerImpl ctrl = new FlowCountsQueryControllerImpl(this);
        FlowCountsQueryControllerStub stub = FlowCountsQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }


    /**
     * Typed on the base Query because the delays window accepts more than one query type.
     * launchRegulationDelays, for example, passes a DbqRegulationDelays.
     */
    private Controller restoreDepartureAndRegDelaysQuery(final AtfcmRestorableQuery<Query> query,
                                                         final BoundsAndStates aBoundsAndStates) {
        DepartureAndRegDelaysQueryControllerImpl ctrl = new DepartureAndRegDelaysQueryControllerImpl(this);
        DepartureAndRegDelaysQueryControllerStub stub = DepartureAndRegDelaysQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAtcConfigurationQuery(final AtfcmRestorableQuery<DbqAtcConfiguration> query,
                                                    final BoundsAndStates aBoundsAndStates) {
        AtcConfigurationQueryControllerImpl ctrl = new AtcConfigurationQueryControllerImpl();
        AtcConfigurationQueryControllerStub stub = AtcConfigurationQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreRegulationDescriptionQuery(final AtfcmRestorableQuery<DbqRetrieveMeasure> query,
                                                         final BoundsAndStates aBoundsAndStates) {

        RegulationDescriptionQueryControllerImpl ctrl = new RegulationDescriptionQueryControllerImpl();
        ReguldationDescriptionQueryControllerStub stub = ReguldationDescriptionQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAerodromeDetailsQuery(final AtfcmRestorableQuery<DbqAdData> query,
                                                    final BoundsAndStates aBoundsAndStates) {
        AerodromeDetailsQueryControllerImpl ctrl = new AerodromeDetailsQueryControllerImpl();
        AerodromeDetailsQueryControllerStub stub = AerodromeDetailsQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreRouteCatalogQuery(final AtfcmRestorableQuery<DbqSr> query,
                                                final BoundsAndStates aBoundsAndStates) {
        RouteCatalogQueryControllerImpl ctrl = new RouteCatalogQueryControllerImpl();
        RouteCatalogQueryControllerStub stub = RouteCatalogQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreTrafficCapacityQuery(final AtfcmRestorableQuery<DbqLocationCapacity> query,
                                                   final BoundsAndStates aBoundsAndStates) {
        TrafficCapacityQueryControllerImpl ctrl = new TrafficCapacityQueryControllerImpl();
        TrafficCapacityQueryControllerStub stub = TrafficCapacityQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);

    }

    private Controller restoreTrafficVolumeActivationQuery(final AtfcmRestorableQuery<DbqTvActivation> query,
                                                           final BoundsAndStates aBoundsAndStates) {
        TrafficVolumeActivationQueryControllerImpl ctrl = new TrafficVolumeActivationQueryControllerImpl();
        TrafficVolumeActivationQueryControllerStub stub = TrafficVolumeActivationQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);

    }

    private Controller restoreFlightOperationalLogQuery(final AtfcmRestorableQuery<DbqFlightOplog> query,
                                                        final BoundsAndStates aBoundsAndStates) {

        FlightOperationalLogQueryControllerImpl ctrl = new FlightOperationalLogQueryControllerImpl();
        FlightOperationalLogQueryControllerStub stub = FlightOperationalLogQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreSuspendedFlightListQuery(final AtfcmRestorableQuery<DbqFlightGeneral> query,
                                                       final BoundsAndStates aBoundsAndStates) {

        SuspendedFlightListQueryControllerImpl ctrl = new SuspendedFlightListQueryControllerImpl(this);
        SuspendedFlightListQueryControllerStub stub = SuspendedFlightListQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAimListQuery(final AtfcmRestorableQuery<NdqAimList> query,
                                           final BoundsAndStates aBoundsAndStates) {
        AimQueryControllerImpl ctrl = new AimQueryControllerImpl();
        AimQueryControllerStub stub = AimQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAdpHistoryQuery(final AtfcmRestorableQuery<NdqAdpDisp> query,
                                              final BoundsAndStates aBoundsAndStates) {
        AdpHistoryQueryControllerImpl ctrl = new AdpHistoryQueryControllerImpl();
        AdpHistoryQueryControllerStub stub = AdpHistoryQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAdpCurrentQuery(final AtfcmRestorableQuery<NdqAdpDisp> query,
                                              final BoundsAndStates aBoundsAndStates) {
        AdpCurrentQueryControllerImpl ctrl = new AdpCurrentQueryControllerImpl();
        AdpCurrentQueryControllerStub stub = AdpCurrentQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAdpListQuery(final AtfcmRestorableQuery<NdqAdpDisp> query,
                                           final BoundsAndStates aBoundsAndStates) {
        AdpListQueryControllerImpl ctrl = new AdpListQueryControllerImpl();
        AdpListQueryControllerStub stub = AdpListQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAnmQuery(final AtfcmRestorableQuery<NdqAnm> query,
                                       final BoundsAndStates aBoundsAndStates) {
        // Restored ANM windows always use the FMP sort with launchedFromRelNot false, whatever
        // they were opened with.
        AnmQueryControllerImpl ctrl = new AnmQueryControllerImpl(AnmQueryControllerImpl.SortType.FMP, false);
        AnmQueryControllerStub stub = AnmQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreCasaRegulationQuery(final AtfcmRestorableQuery<DbqRetrieveMeasure> query,
                                                  final BoundsAndStates aBoundsAndStates) {

        CasaRegulationQueryControllerImpl ctrl = new CasaRegulationQueryControllerImpl();
        CasaRegulationQueryControllerStub stub = CasaRegulationQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreReroutingsQuery(final AtfcmRestorableQuery<DbqRerouteMonitoring> query,
                                              final BoundsAndStates aBoundsAndStates) {

        ReroutingsQueryControllerImpl ctrl = new ReroutingsQueryControllerImpl();
        ReroutingsQueryControllerStub stub = ReroutingsQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAtcConfigurationOptimizerQuery(final AtfcmRestorableQuery<DbqCalculateOpticon> query,
                                                             final BoundsAndStates aBoundsAndStates) {

        AtcConfigOptimizerQueryControllerImpl ctrl = new AtcConfigOptimizerQueryControllerImpl();
        AtcConfigurationOptimizerQueryControllerStub stub = AtcConfigurationOptimizerQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreFmpMonitorQuery(final AtfcmRestorableQuery<DbqMonitoringVolId> query,
                                              final BoundsAndStates aBoundsAndStates) {

        FmpMonitorQueryControllerImpl ctrl = new FmpMonitorQueryControllerImpl(this);
        FmpMonitorQueryControllerStub stub = FmpMonitorQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAirspaceMonitorQuery(final AtfcmRestorableQuery<DbqMonitoringVolId> query,
                                                   final BoundsAndStates aBoundsAndStates) {

        AirspaceMonitorQueryControllerImpl ctrl = new AirspaceMonitorQueryControllerImpl(this);
        AirspaceMonitorQueryControllerStub stub = AirspaceMonitorQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreStatusMonitorQuery(final AtfcmRestorableQuery<DbqMonitoringVolId> query,
                                                 final BoundsAndStates aBoundsAndStates) {

        StatusMonitorQueryControllerImpl ctrl = new StatusMonitorQueryControllerImpl(this);
        StatusMonitorQueryControllerStub stub = StatusMonitorQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreOtmvEditorQuery(final AtfcmRestorableQuery<DbqTvOtmv> query,
                                              final BoundsAndStates aBoundsAndStates) {

        OtmvEditorQueryControllerImpl ctrl = new OtmvEditorQueryControllerImpl();
        OtmvEditorQueryControllerStub stub = OtmvEditorQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }

    private Controller restoreAuaOtmvListQuery(final AtfcmRestorableQuery<DbqAuaOtmv> query,
                                               final BoundsAndStates aBoundsAndStates) {

        AuaOtmvListQueryControllerImpl ctrl = new AuaOtmvListQueryControllerImpl();
        AuaOtmvListQueryControllerStub stub = AuaOtmvListQueryControllerStub.Factory.newInstance(ctrl);

        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }


    /**
     * Uses the same order as launchGenericQuery, but passes the saved query and window
     * bounds/states through setRestoredQuery and always installs a start listener. The saved query
     * runs after a successful start only when query.getQuery() is non-null; otherwise the window
     * opens empty.
     */
    private <S extends AtfcmQueryControllerStub<R, Q>, R extends Reply, Q extends Query> Controller restoreGenericQuery(final AtfcmQueryControllerImpl<S, R, Q> controller,
                                                                                                                       final S stub,
                                                                                                                       final AtfcmRestorableQuery<Q> query,
                                                                                                                       final BoundsAndStates aBoundsAndStates) {
        controller.setControllerStub(stub);
        registerChildController(controller);

        controller.setRestoredQuery(accessManager, query, aBoundsAndStates);

        IProcedureStatusListener listener = new IProcedureStatusListener() {
            public void procedureCompleted(final ProcedureStatus status) {
                // getQuery() is read inside the callback, that is, after start has completed.
                if (status == ProcedureStatus.SUCCESS && query.getQuery() != null) {
                    controller.launchQueryIfActive(false);
                }
            }
        };

        controller.start(listener);

        return controller;
    }


    /**
     * Public restore for the dataset simulations window, using the same generic path.
     */
    public Controller restoreDatasetSimulationsQuery(final AtfcmRestorableQuery<DatasetQuery> query,
                                                     final BoundsAndStates aBoundsAndStates) {

        DatasetQueryControllerImpl ctrl = new DatasetQueryControllerImpl();
        DatasetQueryControllerStub stub = DatasetQueryControllerStub.Factory.newInstance(ctrl);
        return restoreGenericQuery(ctrl, stub, query, aBoundsAndStates);
    }


    /**
     * There is no saved query, so only bounds and states are restored. Each call builds a new
     * information window; nothing is cached.
     */
    public Controller restoreAtfmInformationQuery(final BoundsAndStates aBoundsAndStates) {
        AtfcmInformationControllerImpl ctrl = new AtfcmInformationControllerImpl();
        AtfcmInformationControllerStub stub = AtfcmInformationControllerStub.Factory.newInstance(ctrl);

        ctrl.setControllerStub(stub);
        registerChildController(ctrl);
        ctrl.setRestoredQuery(accessManager, aBoundsAndStates);
        ctrl.start(null);

        return ctrl;
    }


    /**
     * If a notifier is already RUNNING, it is returned as it is and the saved bounds are ignored.
     * Otherwise a new one is restored and cached, so workspace restore and the menu share the same
     * notifier.
     */
    public Controller restoreReleaseNotifierQuery(final BoundsAndStates aBoundsAndStates) {
        if (this.releaseNotifierCtrl != null && this.releaseNotifierCtrl.getState() == ControllerState.RUNNING) {
            return this.releaseNotifierCtrl;
        }
        ReleaseNotifierControllerImpl ctrl = new ReleaseNotifierControllerImpl();
        ReleaseNotifierControllerStub stub = ReleaseNotifierControllerStub.Factory.newInstance(ctrl);

        ctrl.setControllerStub(stub);
        registerChildController(ctrl);
        ctrl.setRestoredQuery(accessManager, aBoundsAndStates);
        ctrl.start(null);
        this.releaseNotifierCtrl = ctrl;

        return ctrl;
    }


    public String getName() {
        // Constant display name, not tied to any state.
        return "ATFCM application";
    }


    /**
     * @see selveria.cfmu.chmi.controller.AtfcmApplicationController#getAccessManager(selveria.cfmu.chmi.model.UsageContext)
     */
    public AtfcmAccessManager getAccessManager(final UsageContext context) {
        // The context argument is not used. The single manager created in doSelfStart is returned;
        // the field is null until that method has run.
        return accessManager;
    }

    /**
     * Setup.
     */
    protected void doSelfStart() {

        // The access manager is built from the current logon profile. Every menu builder and every
        // launch reads this field.
        accessManager = new AtfcmAccessManager(ChmiAccess.getProfile());

        // ATFCM preferences are registered here. The tower identifier, the startup flags read in
        // stateChanged and the default address preferences are all read from this registry.
        PreferenceService.registerPreferences(AtfcmPreferences.getPreferences());
        OccupancyPreferenceService.init();
        // Old temporal OTMV values are deleted every time this controller starts.
        OccupancyPreferenceService.getInstance().deleteOldTemporalOtmvValues();

        final String keepAliveSession = System.getProperty(D_KEEP_ALIVE_SESSION);
        // Both a null check and Boolean.valueOf are applied. A value such as "yes" parses as false
        // and leaves keep-alive off.
        if (keepAliveSession != null && Boolean.valueOf(keepAliveSession)) {
            ChmiAccess.getLogonControllerInstance().setKeepAliveSession(true);
        }

        // SUCCESS is reported once the steps above finish. An exception from any of them leaves
        // the method before this line.
        notifyStartProcedureStatus(ProcedureStatus.SUCCESS);
    }


    /**
     * Unregisters each action that initActions registered. The actions list itself is left as it
     * is.
     */
    protected void doSelfShutdown() {

        for (Action action : actions) {
            DesktopManager.getInstance().unregisterAction(action);
        }

    }

    /**
     * Initialize PollingController.
     */
    private void initPollingController() {

        // The field is assigned before start, so it is already non-null when the start callback
        // runs initActions, which checks it before adding refresh actions.
        pollingController = new AtfcmPollingRefreshControllerImpl();
        AtfcmPollingRefreshControllerStub stub = AtfcmPollingRefreshControllerStub.Factory.newInstance(pollingController);
        pollingController.setControllerStub(stub);
        // The polling controller receives the access manager before it is registered and started.
        pollingController.setAccessManager(accessManager);
        registerChildController(pollingController);
        pollingController.start(new IProcedureStatusListener() {
            public void procedureCompleted(final ProcedureStatus status) {
                // On FAILURE an error dialog is shown. The following initActions call runs for
                // every status.
                if (status == ProcedureStatus.FAILURE) {
                    notifyMessage(MessageLevel.ERROR,
                            "Error",
                            "ATFCM Polling  / Refresh Manager unable to start",
                            "",
                            PromptOptions.OK);
                }
                // menu with refresh stuff actions should be available in any case
                initActions();
            }
        });
    }

    /**
     * @param ctrl a AtfcmQueryControllerImpl.
     * @see selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager#manualStartPolling(selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl)
     */
    public void manualStartPolling(final AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<? extends Reply, ? extends Query>, ? extends Reply, ? extends Query> ctrl) {
        // Unlike registerGlobalRefreshableController, a missing polling controller here produces
        // an error dialog instead of being skipped silently.
        if (pollingController != null) {
            pollingController.registerManuallyActivatedPollableController(ctrl);
        } else {
            notifyMessage(MessageLevel.ERROR,
                    "Error",
                    "ATFCM Polling  / Refresh not functionnal",
                    "",
                    PromptOptions.OK);
        }
    }

    /**
     * Plotted-list overload with the same error dialog when polling is unavailable.
     */
    public void manualStartPolling(final PlottedFlightListControllerImpl ctrl) {
        if (pollingController != null) {
            pollingController.registerManuallyActivatedPollableController(ctrl);
        } else {
            notifyMessage(MessageLevel.ERROR,
                    "Error",
                    "ATFCM Polling  / Refresh not functionnal",
                    "",
                    PromptOptions.OK);
        }
    }

    /**
     * @param ctrl a AtfcmQueryControllerImpl.
     * @see selveria.cfmu.chmi.controller.atfcm.PollingRefreshManager#manualStopPolling(selveria.cfmu.chmi.controller.atfcm.AtfcmQueryControllerImpl)
     */
    public void manualStopPolling(final AtfcmQueryControllerImpl<? extends AtfcmQueryControllerStub<? extends Reply, ? extends Query>, ? extends Reply, ? extends Query> ctrl) {
        // Stopping manual polling also reports an error when no polling controller exists.
        if (pollingController != null) {
            pollingController.unregisterManuallyActivatedPollableController(ctrl);
        } else {
            notifyMessage(MessageLevel.ERROR,
                    "Error",
                    "ATFCM Polling  / Refresh not functionnal",
                    "",
                    PromptOptions.OK);
        }
    }

    /**
     * Plotted-list overload of the stop, with the same error handling.
     */
    public void manualStopPolling(final PlottedFlightListControllerImpl ctrl) {
        if (pollingController != null) {
            pollingController.unregisterManuallyActivatedPollableController(ctrl);
        } else {
            notifyMessage(MessageLevel.ERROR,
                    "Error",
                    "ATFCM Polling  / Refresh not functionnal",
                    "",
                    PromptOptions.OK);
        }
    }

    /**
     * @param previousState a ControllerState.
     * @param newState      a ControllerState.
     * @see selveria.cfmu.chmi.controller.AbstractController#stateChanged(selveria.cfmu.chmi.model.ControllerState, selveria.cfmu.chmi.model.ControllerState)
     */
    protected void stateChanged(final ControllerState previousState, final ControllerState newState) {
        // Only the NEW to RUNNING transition does anything. Every other transition, including to
        // DISPOSED, is ignored here.
        if (previousState == ControllerState.NEW && newState == ControllerState.RUNNING) {
            // Polling is initialised first, so its start, and through it menu construction, begins
            // before any startup window is opened.
            initPollingController();
            boolean startAtfcmInfoRelNot = true;
            // If the Tower Departure List is allowed for TACT and its open-at-startup preference
            // is true, that list is opened instead of ATFCM Information and the Release Notifier.
            if (
                    accessManager.hasAccessTo_FltTwrDl(AtfcmServerDestination.TACT) &&
                            ((Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_TWRDL_OPEN_AT_STARTUP)).booleanValue()) {
                startAtfcmInfoRelNot = false;
                // This launch may prompt for a tower identifier. If the prompt is cancelled,
                // launchQuery returns null, but startAtfcmInfoRelNot is already false, so neither
                // the information window nor the notifier opens.
                launchQuery(AtfcmQueryType.TOWER_DEPARTURE_QUERY, AtfcmServerDestination.TACT, null, null, null, false);
            }

            if (startAtfcmInfoRelNot) {
                // The information window opens at startup whenever its TACT right is held; no
                // preference controls it.
                if (accessManager.hasAccessTo_FileCfmuInfo(AtfcmServerDestination.TACT)) {
                    launchAtfcmInformation();
                }

                // The notifier opens when either notifier right is held for TACT and the
                // ATM-notifier startup preference is true; the preference value is unboxed from
                // Boolean.
                if (
                        (accessManager.hasAccessTo_AtmRelNot(AtfcmServerDestination.TACT) ||
                                accessManager.hasAccessTo_AtmRelNotAo(AtfcmServerDestination.TACT)) &&
                                (Boolean) PreferenceService.getValue(AtfcmPreferences.ATFM_ATM_NOT_OPEN_STARTUP)) {
                    launchReleaseNotifier();
                }
            }

        }
    }

    /**
     * @param controller    a AbstractController.
     * @param previousState a ControllerState.
     * @param newState      a ControllerState.
     * @see selveria.cfmu.chmi.controller.AbstractController#processChildControllerStateChange(selveria.cfmu.chmi.controller.AbstractController, selveria.cfmu.chmi.model.ControllerState, selveria.cfmu.chmi.model.ControllerState)
     */
    @SuppressWarnings("rawtypes")
    protected void processChildControllerStateChange(final AbstractController<?> controller, final ControllerState previousState, final ControllerState newState) {
        // Only the polling controller is tracked here. Once it is DISPOSED the field is cleared,
        // after which register calls are skipped and manual polling calls show an error. The
        // notifier and flight management references are cleared elsewhere.
        if (controller == pollingController && newState == ControllerState.DISPOSED) {
            pollingController = null;
        }
    }

    /**
     * @param componentType a Enum.
     * @param parameters    a RestorableState.
     * @param aBoundsAndStates a BoundsAndStates.
     * @return a Controller.
     * @see selveria.cfmu.chmi.controller.AbstractApplicationController#restoreWorkspaceComponent(java.lang.Enum, selveria.cfmu.chmi.desktop.RestorableState, selveria.cfmu.chmi.model.BoundsAndStates)
     */
    public Controller restoreWorkspaceComponent(final Enum<?> componentType,
                                                final RestorableState parameters,
                                                final BoundsAndStates aBoundsAndStates) {

        // componentType must be an AtfcmRestorableType, otherwise the cast throws
        // ClassCastException. The unchecked casts below depend on parameters holding the query
        // type that matches the case. Any type without a case returns null.
        switch ((AtfcmRestorableType) componentType) {
            case ARCID_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqFlightGeneral> query = (AtfcmRestorableQuery<DbqFlightGeneral>) parameters;
                return restoreArcidListQuery(query, aBoundsAndStates);
            }
            case ATFCM_INFORMATION_QUERY: {
                // ATFCM information restores ignore the parameters and use only bounds and states.
                return restoreAtfmInformationQuery(aBoundsAndStates);
            }
            case FLIGHT_HISTORY_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqFlightGeneral> fhQuery = (AtfcmRestorableQuery<DbqFlightGeneral>) parameters;
                return restoreFlightHistoryQuery(fhQuery, aBoundsAndStates);
            }
            case FLIGHT_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqFlightGeneral> flQuery = (AtfcmRestorableQuery<DbqFlightGeneral>) parameters;
                return restoreFlightListQuery(flQuery, aBoundsAndStates);
            }
            case FLIGHT_DATA_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqFlightGeneral> flDataQuery = (AtfcmRestorableQuery<DbqFlightGeneral>) parameters;
                return restoreFlightDataQuery(flDataQuery, aBoundsAndStates);
            }
            case TRAFFIC_COUNTS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqCountGeneral> trfCntQuery = (AtfcmRestorableQuery<DbqCountGeneral>) parameters;
                return restoreTrafficCountsQuery(trfCntQuery, aBoundsAndStates);
            }
            case FLOW_COUNTS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqCountGeneral> flwCntQuery = (AtfcmRestorableQuery<DbqCountGeneral>) parameters;
                return restoreFlowCountsQuery(flwCntQuery, aBoundsAndStates);
            }
            case DEPARTURE_AND_REGDELAYS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<Query> depRegDelaysQuery = (AtfcmRestorableQuery<Query>) parameters;
                // The delays case is cast to the base Query, matching
                // restoreDepartureAndRegDelaysQuery.
                return restoreDepartureAndRegDelaysQuery(depRegDelaysQuery, aBoundsAndStates);
            }
            case ATC_CONFIGURATION_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqAtcConfiguration> atcConfQuery = (AtfcmRestorableQuery<DbqAtcConfiguration>) parameters;
                return restoreAtcConfigurationQuery(atcConfQuery, aBoundsAndStates);
            }
            case REGULATION_DESCRIPTION_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqRetrieveMeasure> regDescQuery = (AtfcmRestorableQuery<DbqRetrieveMeasure>) parameters;
                return restoreRegulationDescriptionQuery(regDescQuery, aBoundsAndStates);
            }
            case AERODROME_DETAILS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqAdData> adDetailsQuery = (AtfcmRestorableQuery<DbqAdData>) parameters;
                return restoreAerodromeDetailsQuery(adDetailsQuery, aBoundsAndStates);
            }
            case ROUTE_CATALOG_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqSr> routeCatQuery = (AtfcmRestorableQuery<DbqSr>) parameters;
                return restoreRouteCatalogQuery(routeCatQuery, aBoundsAndStates);
            }
            case TRAFFIC_CAPACITY_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqLocationCapacity> trafCapQuery = (AtfcmRestorableQuery<DbqLocationCapacity>) parameters;
                return restoreTrafficCapacityQuery(trafCapQuery, aBoundsAndStates);
            }
            case TRAFFIC_VOLUME_ACTIVATION_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqTvActivation> trafVolActQuery = (AtfcmRestorableQuery<DbqTvActivation>) parameters;
                return restoreTrafficVolumeActivationQuery(trafVolActQuery, aBoundsAndStates);
            }
            case FLIGHT_OPERATIONAL_LOG_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqFlightOplog> fltOplogQuery = (AtfcmRestorableQuery<DbqFlightOplog>) parameters;
                return restoreFlightOperationalLogQuery(fltOplogQuery, aBoundsAndStates);
            }
            case SUSPENDED_FLIGHT_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqFlightGeneral> suspFlQuery = (AtfcmRestorableQuery<DbqFlightGeneral>) parameters;
                return restoreSuspendedFlightListQuery(suspFlQuery, aBoundsAndStates);
            }
            case AIM_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<NdqAimList> aimListQuery = (AtfcmRestorableQuery<NdqAimList>) parameters;
                return restoreAimListQuery(aimListQuery, aBoundsAndStates);
            }
            case ADP_HISTORY_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<NdqAdpDisp> adpHistQuery = (AtfcmRestorableQuery<NdqAdpDisp>) parameters;
                return restoreAdpHistoryQuery(adpHistQuery, aBoundsAndStates);
            }
            case ADP_CURRENT_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<NdqAdpDisp> adpCurQuery = (AtfcmRestorableQuery<NdqAdpDisp>) parameters;
                return restoreAdpCurrentQuery(adpCurQuery, aBoundsAndStates);
            }
            case CASA_REGULATIONS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqRetrieveMeasure> casaRegQuery = (AtfcmRestorableQuery<DbqRetrieveMeasure>) parameters;
                return restoreCasaRegulationQuery(casaRegQuery, aBoundsAndStates);
            }
            case ADP_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<NdqAdpDisp> adpListQuery = (AtfcmRestorableQuery<NdqAdpDisp>) parameters;
                return restoreAdpListQuery(adpListQuery, aBoundsAndStates);
            }
            case ANM_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<NdqAnm> anmQuery = (AtfcmRestorableQuery<NdqAnm>) parameters;
                return restoreAnmQuery(anmQuery, aBoundsAndStates);
            }
            case ATC_CONFIGURATION_OPTIMIZER_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqCalculateOpticon> opticonQuery = (AtfcmRestorableQuery<DbqCalculateOpticon>) parameters;
                return restoreAtcConfigurationOptimizerQuery(opticonQuery, aBoundsAndStates);
            }
            case FLIGHT_ALTERNATE_ROUTES_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqFlightGeneral> fltAltRtQuery = (AtfcmRestorableQuery<DbqFlightGeneral>) parameters;
                return restoreFlightAlternateRoutesQuery(fltAltRtQuery, aBoundsAndStates);
            }
            case REROUTINGS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqRerouteMonitoring> reroutingsQuery = (AtfcmRestorableQuery<DbqRerouteMonitoring>) parameters;
                return restoreReroutingsQuery(reroutingsQuery, aBoundsAndStates);
            }
            case FMP_MONITOR_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqMonitoringVolId> fmpMonQuery = (AtfcmRestorableQuery<DbqMonitoringVolId>) parameters;
                return restoreFmpMonitorQuery(fmpMonQuery, aBoundsAndStates);
            }
            case AIRSPACE_MONITOR_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqMonitoringVolId> airspaceMonQuery = (AtfcmRestorableQuery<DbqMonitoringVolId>) parameters;
                return restoreAirspaceMonitorQuery(airspaceMonQuery, aBoundsAndStates);
            }
            case STATUS_MONITOR_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DbqMonitoringVolId> statusMonQuery = (AtfcmRestorableQuery<DbqMonitoringVolId>) parameters;
                return restoreStatusMonitorQuery(statusMonQuery, aBoundsAndStates);
            }
            case RELEASE_NOTIFIER_QUERY: {
                // The notifier case ignores the parameters and may return the notifier that is
                // already running.
                return restoreReleaseNotifierQuery(aBoundsAndStates);
            }
            case DATASET_SIMULATIONS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQuery<DatasetQuery> datasetQuery = (AtfcmRestorableQuery<DatasetQuery>) parameters;
                return restoreDatasetSimulationsQuery(datasetQuery, aBoundsAndStates);
            }
            case OTMV_QUERY: {
                @SuppressWarnings("unchecked")
                final AtfcmRestorableQuery<DbqTvOtmv> updateQuery = (AtfcmRestorableQuery<DbqTvOtmv>) parameters;
                return restoreOtmvEditorQuery(updateQuery, aBoundsAndStates);
            }
            case AUA_OTMV_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                final AtfcmRestorableQuery<DbqAuaOtmv> auaOtmvQuery = (AtfcmRestorableQuery<DbqAuaOtmv>) parameters;
                return restoreAuaOtmvListQuery(auaOtmvQuery, aBoundsAndStates);
            }
            default: {
                return null;
            }
        }

    }

    public boolean isArchive(final RestorableState parameters) {
        // A null parameter object counts as not archive. A non-null one must be an
        // AtfcmRestorableQuery, otherwise the cast throws ClassCastException.
        if (parameters != null) {
            return ((AtfcmRestorableQuery<?>) parameters).getDestination() == AtfcmServerDestination.ARCHIVE;
        }
        return false;
    }


    /**
     * @param componentType a Enum.
     * @param parameters    a RestorableState.
     * @param aBoundsAndStates a BoundsAndStates.
     * @return a Controller.
     * @see selveria.cfmu.chmi.controller.AbstractApplicationController#playback(java.lang.Enum, selveria.cfmu.chmi.desktop.RestorableState, selveria.cfmu.chmi.model.BoundsAndStates)
     */
    public Controller playback(final Enum<?> componentType,
                               final RestorableState parameters,
                               final BoundsAndStates aBoundsAndStates) {

        // Replays a saved query together with its saved reply. It covers a subset of the
        // restorable types, each through replayGenericQuery; any other type returns null.
        switch ((AtfcmRestorableType) componentType) {
            case ARCID_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReplyArcid = (AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral>) parameters;
                return replayArcidListQueryReply(queryReplyArcid, aBoundsAndStates);
            }
            case FLIGHT_HISTORY_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReplyFltHist = (AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral>) parameters;
                return replayFlightHistoryQueryReply(queryReplyFltHist, aBoundsAndStates);
            }
            case FLIGHT_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReplyFltLst = (AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral>) parameters;
                return replayFlightListQuery(queryReplyFltLst, aBoundsAndStates);
            }
            case FLIGHT_DATA_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReplyFltData = (AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral>) parameters;
                return replayFlightDataQueryReply(queryReplyFltData, aBoundsAndStates);
            }
            case TRAFFIC_COUNTS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqCountGeneral, DbrCountGeneral> queryReplyTfcCnt = (AtfcmRestorableQueryReply<DbqCountGeneral, DbrCountGeneral>) parameters;
                return replayTrafficCountsQuery(queryReplyTfcCnt, aBoundsAndStates);
            }
            case FLOW_COUNTS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqCountGeneral, DbrCountGeneral> queryReplyFlwCnt = (AtfcmRestorableQueryReply<DbqCountGeneral, DbrCountGeneral>) parameters;
                return replayFlowCountsQuery(queryReplyFlwCnt, aBoundsAndStates);
            }
            case DEPARTURE_AND_REGDELAYS_QUERY: {
                // Delays replays use the base Query and Reply types, like the matching restore.
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<Query, Reply> queryReplyDelays = (AtfcmRestorableQueryReply<Query, Reply>) parameters;
                return replayDepartureAndRegDelaysQueryReply(queryReplyDelays, aBoundsAndStates);
            }
            case ATC_CONFIGURATION_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqAtcConfiguration, DbrAtcConfiguration> queryReplyAtcConf = (AtfcmRestorableQueryReply<DbqAtcConfiguration, DbrAtcConfiguration>) parameters;
                return replayAtcConfigurationQueryReply(queryReplyAtcConf, aBoundsAndStates);
            }
            case REGULATION_DESCRIPTION_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqRetrieveMeasure, DbrRetrieveMeasure> queryReplyRegDesc = (AtfcmRestorableQueryReply<DbqRetrieveMeasure, DbrRetrieveMeasure>) parameters;
                return replayRegulationDescriptionQueryReply(queryReplyRegDesc, aBoundsAndStates);
            }
            case AERODROME_DETAILS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqAdData, DbrAdData> queryReplyAdDat = (AtfcmRestorableQueryReply<DbqAdData, DbrAdData>) parameters;
                return replayAerodromeDetailsQuery(queryReplyAdDat, aBoundsAndStates);
            }
            case ROUTE_CATALOG_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqSr, DbrSr> queryReplyRtCat = (AtfcmRestorableQueryReply<DbqSr, DbrSr>) parameters;
                return replayRouteCatalogQuery(queryReplyRtCat, aBoundsAndStates);
            }
            case TRAFFIC_CAPACITY_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqLocationCapacity, DbrLocationCapacity> queryReplyTrfCap = (AtfcmRestorableQueryReply<DbqLocationCapacity, DbrLocationCapacity>) parameters;
                return replayTrafficCapacityQuery(queryReplyTrfCap, aBoundsAndStates);
            }
            case TRAFFIC_VOLUME_ACTIVATION_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqTvActivation, DbrTvActivation> queryReplyTrfVolAct = (AtfcmRestorableQueryReply<DbqTvActivation, DbrTvActivation>) parameters;
                return replayTrafficVolumeActivationQuery(queryReplyTrfVolAct, aBoundsAndStates);
            }
            case FLIGHT_OPERATIONAL_LOG_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqFlightOplog, DbrFlightOplog> queryReplyOplog = (AtfcmRestorableQueryReply<DbqFlightOplog, DbrFlightOplog>) parameters;
                return replayFlightOperationalLogQueryReply(queryReplyOplog, aBoundsAndStates);
            }
            case SUSPENDED_FLIGHT_LIST_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReplySuspFltLst = (AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral>) parameters;
                return replaySuspendedFlightListQuery(queryReplySuspFltLst, aBoundsAndStates);
            }
            case CASA_REGULATIONS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqRetrieveMeasure, DbrRetrieveMeasure> queryReplyCasaRegs = (AtfcmRestorableQueryReply<DbqRetrieveMeasure, DbrRetrieveMeasure>) parameters;
                return replayCasaRegulationQueryReply(queryReplyCasaRegs, aBoundsAndStates);
            }
            case REROUTINGS_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqRerouteMonitoring, DbrRerouteMonitoring> queryReplyRers = (AtfcmRestorableQueryReply<DbqRerouteMonitoring, DbrRerouteMonitoring>) parameters;
                return replayReroutingsQueryReply(queryReplyRers, aBoundsAndStates);
            }
            case FMP_MONITOR_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> queryReplyFmpMon = (AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId>) parameters;
                return replayFmpMonitorQuery(queryReplyFmpMon, aBoundsAndStates);
            }
            case AIRSPACE_MONITOR_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> queryReplyAsMon = (AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId>) parameters;
                return replayAirspaceMonitorQuery(queryReplyAsMon, aBoundsAndStates);
            }
            case STATUS_MONITOR_QUERY: {
                @SuppressWarnings("unchecked")
                AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> queryReplyStatMon = (AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId>) parameters;
                return replayStatusMonitorQuery(queryReplyStatMon, aBoundsAndStates);
            }
            default: {
                return null;
            }
        }
    }

    private Controller replayArcidListQueryReply(final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReply,
                                                 final BoundsAndStates aBoundsAndStates) {

        // Replay helpers build the same controller classes as the restore helpers but pass the
        // saved query/reply pair to replayGenericQuery.
        ArcidListQueryControllerImpl ctrl = new ArcidListQueryControllerImpl(this);
        ArcidListQueryControllerStub stub = ArcidListQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayFmpMonitorQuery(final AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> queryReply,
                                             final BoundsAndStates aBoundsAndStates) {

        FmpMonitorQueryControllerImpl ctrl = new FmpMonitorQueryControllerImpl(this);
        FmpMonitorQueryControllerStub stub = FmpMonitorQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayAirspaceMonitorQuery(final AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> queryReply,
                                                  final BoundsAndStates aBoundsAndStates) {

        AirspaceMonitorQueryControllerImpl ctrl = new AirspaceMonitorQueryControllerImpl(this);
        AirspaceMonitorQueryControllerStub stub = AirspaceMonitorQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);

    }

    private Controller replayStatusMonitorQuery(final AtfcmRestorableQueryReply<DbqMonitoringVolId, DbrMonitoringVolId> queryReply,
                                                final BoundsAndStates aBoundsAndStates) {

        StatusMonitorQueryControllerImpl ctrl = new StatusMonitorQueryControllerImpl(this);
        StatusMonitorQueryControllerStub stub = StatusMonitorQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);

    }

    private Controller replayTrafficCountsQuery(final AtfcmRestorableQueryReply<DbqCountGeneral, DbrCountGeneral> queryReply,
                                                final BoundsAndStates aBoundsAndStates) {
        TrafficCountsQueryControllerImpl ctrl = new TrafficCountsQueryControllerImpl(this);
        TrafficCountsQueryControllerStub stub = TrafficCountsQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);

    }

    private Controller replayFlowCountsQuery(final AtfcmRestorableQueryReply<DbqCountGeneral, DbrCountGeneral> queryReply,
                                             final BoundsAndStates aBoundsAndStates) {

        FlowCountsQueryControllerImpl ctrl = new FlowCountsQueryControllerImpl(this);
        FlowCountsQueryControllerStub stub = FlowCountsQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayFlightListQuery(final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReply,
                                             final BoundsAndStates aBoundsAndStates) {

        FlightListQueryControllerImpl ctrl = new FlightListQueryControllerImpl(this);
        FlightListQueryControllerStub stub = FlightListQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replaySuspendedFlightListQuery(final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReply,
                                                      final BoundsAndStates aBoundsAndStates) {

        SuspendedFlightListQueryControllerImpl ctrl = new SuspendedFlightListQueryControllerImpl(this);
        SuspendedFlightListQueryControllerStub stub = SuspendedFlightListQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayTrafficCapacityQuery(final AtfcmRestorableQueryReply<DbqLocationCapacity, DbrLocationCapacity> queryReply,
                                                  final BoundsAndStates aBoundsAndStates) {

        TrafficCapacityQueryControllerImpl ctrl = new TrafficCapacityQueryControllerImpl();
        TrafficCapacityQueryControllerStub stub = TrafficCapacityQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);

    }

    private Controller replayTrafficVolumeActivationQuery(final AtfcmRestorableQueryReply<DbqTvActivation, DbrTvActivation> queryReply,
                                                          final BoundsAndStates aBoundsAndStates) {

        TrafficVolumeActivationQueryControllerImpl ctrl = new TrafficVolumeActivationQueryControllerImpl();
        TrafficVolumeActivationQueryControllerStub stub = TrafficVolumeActivationQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayAerodromeDetailsQuery(final AtfcmRestorableQueryReply<DbqAdData, DbrAdData> queryReply,
                                                   final BoundsAndStates aBoundsAndStates) {

        AerodromeDetailsQueryControllerImpl ctrl = new AerodromeDetailsQueryControllerImpl();
        AerodromeDetailsQueryControllerStub stub = AerodromeDetailsQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);

    }

    private Controller replayRouteCatalogQuery(final AtfcmRestorableQueryReply<DbqSr, DbrSr> queryReply,
                                               final BoundsAndStates aBoundsAndStates) {

        RouteCatalogQueryControllerImpl ctrl = new RouteCatalogQueryControllerImpl();
        RouteCatalogQueryControllerStub stub = RouteCatalogQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);

    }

    private Controller replayFlightDataQueryReply(final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReply,
                                                  final BoundsAndStates aBoundsAndStates) {

        // The flight data replay, like its restore, uses a null pane.
        FlightDataQueryControllerImpl ctrl = new FlightDataQueryControllerImpl(this, null);
        FlightDataQueryControllerStub stub = FlightDataQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);

    }

    private Controller replayDepartureAndRegDelaysQueryReply(final AtfcmRestorableQueryReply<Query, Reply> queryReply,
                                                             final BoundsAndStates aBoundsAndStates) {
        DepartureAndRegDelaysQueryControllerImpl ctrl = new DepartureAndRegDelaysQueryControllerImpl(this);
        DepartureAndRegDelaysQueryControllerStub stub = DepartureAndRegDelaysQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayFlightHistoryQueryReply(final AtfcmRestorableQueryReply<DbqFlightGeneral, DbrFlightGeneral> queryReply,
                                                     final BoundsAndStates aBoundsAndStates) {
        FlightHistoryQueryControllerImpl ctrl = new FlightHistoryQueryControllerImpl(this);
        FlightHistoryQueryControllerStub stub = FlightHistoryQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayCasaRegulationQueryReply(final AtfcmRestorableQueryReply<DbqRetrieveMeasure, DbrRetrieveMeasure> queryReply,
                                                      final BoundsAndStates aBoundsAndStates) {
        CasaRegulationQueryControllerImpl ctrl = new CasaRegulationQueryControllerImpl();
        CasaRegulationQueryControllerStub stub = CasaRegulationQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayRegulationDescriptionQueryReply(final AtfcmRestorableQueryReply<DbqRetrieveMeasure, DbrRetrieveMeasure> queryReply,
                                                             final BoundsAndStates aBoundsAndStates) {
        RegulationDescriptionQueryControllerImpl ctrl = new RegulationDescriptionQueryControllerImpl();
        ReguldationDescriptionQueryControllerStub stub = ReguldationDescriptionQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayReroutingsQueryReply(final AtfcmRestorableQueryReply<DbqRerouteMonitoring, DbrRerouteMonitoring> queryReply,
                                                  final BoundsAndStates aBoundsAndStates) {
        ReroutingsQueryControllerImpl ctrl = new ReroutingsQueryControllerImpl();
        ReroutingsQueryControllerStub stub = ReroutingsQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayAtcConfigurationQueryReply(final AtfcmRestorableQueryReply<DbqAtcConfiguration, DbrAtcConfiguration> queryReply,
                                                        final BoundsAndStates aBoundsAndStates) {
        AtcConfigurationQueryControllerImpl ctrl = new AtcConfigurationQueryControllerImpl();
        AtcConfigurationQueryControllerStub stub = AtcConfigurationQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }

    private Controller replayFlightOperationalLogQueryReply(final AtfcmRestorableQueryReply<DbqFlightOplog, DbrFlightOplog> queryReply,
                                                            final BoundsAndStates aBoundsAndStates) {

        FlightOperationalLogQueryControllerImpl ctrl = new FlightOperationalLogQueryControllerImpl();
        FlightOperationalLogQueryControllerStub stub = FlightOperationalLogQueryControllerStub.Factory.newInstance(ctrl);

        return replayGenericQuery(ctrl, stub, queryReply, aBoundsAndStates);
    }


    /**
     * Uses the same stub, registration and start order as the other generic helpers.
     * setRestoredQueryReply receives the saved query and reply, and start gets no listener, so no
     * query is launched from here after start, unlike restoreGenericQuery.
     */
    private <S extends AtfcmQueryControllerStub<R, Q>, R extends Reply, Q extends Query> Controller replayGenericQuery(final AtfcmQueryControllerImpl<S, R, Q> controller,
                                                                                                                      final S stub,
                                                                                                                      final AtfcmRestorableQueryReply<Q, R> queryReply,
                                                                                                                      final BoundsAndStates aBoundsAndStates) {
        controller.setControllerStub(stub);
        registerChildController(controller);

        controller.setRestoredQueryReply(accessManager, queryReply, aBoundsAndStates);

        controller.start(null);

        return controller;
    }

    public void launchCasaRegulations(final Date date, final String[] tvSets, final AtfcmServerDestination serverDestination, final RoutingContext routingContext, Dataset dataset) {

        // One TimeHHMM set to 0 is used for both wef and unt, so the period is 00:00 to 00:00 on
        // the given date.
        TimeHHMM zeroTime = new TimeHHMM();
        zeroTime.setTime(0L);

        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(date);
        queryPeriod.setWefTime(zeroTime);
        queryPeriod.setUntTime(zeroTime);

        // Retrieves regulation measures for the given traffic volume sets: not only active ones,
        // no proposals, and an empty measure-id array so no single measure is singled out.
        DbqRetrieveMeasure query = new DbqRetrieveMeasure();
        query.setQueryPeriod(queryPeriod);
        query.setTvSets(tvSets);
        query.setOnlyActiveRegulations(StatusYesNo.N);
        query.setIncludeProposalMeasures(StatusYesNo.N);
        query.setMeasureIds(new MeasureTypeAndId[0]);
        query.setType(MeasureType.REGULATION_MEASURE);

        launchQuery(AtfcmQueryType.CASA_REGULATIONS_QUERY, serverDestination, routingContext, dataset, query, true);
    }


    public void launchReroutings(final DateTime wef, final DateTime unt, final int idType, final String id, final String trafficVolumeId, final String regulation, final String qualifier, final AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset) {

        // The tv set is taken from id, not from trafficVolumeId as in the sibling launchers. Both
        // period times come from DateHelper.createDateTime(0L), and the date from wef.
        DbqRerouteMonitoring query = new DbqRerouteMonitoring();
        query.setQueryPeriod(createQueryPeriod(wef, DateHelper.createDateTime(0L), DateHelper.createDateTime(0L)));
        query.setTvSets(new String[]{id});

        launchQuery(AtfcmQueryType.REROUTINGS_QUERY, serverDestination, routingContext, dataset, query, true);
    }


    public void launchRegulationDescription(final DateTime wef,
                                            final String regulationId,
                                            final AtfcmServerDestination serverDestination,
                                            final RoutingContext routingContext,
                                            Dataset dataset) {

        // The same zero-time instance is used for wef and unt, as in launchCasaRegulations. The
        // date comes from wef.
        TimeHHMM zeroTime = new TimeHHMM();
        zeroTime.setTime(0L);

        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(DateHelper.createDate(wef));
        queryPeriod.setWefTime(zeroTime);
        queryPeriod.setUntTime(zeroTime);

        // The single regulation id is wrapped twice, in a RegulationTypeAndId set into the
        // REGULATION_MEASURE slot of a MeasureTypeAndId, and sent as a one-element array.
        RegulationTypeAndId regulationTypeAndId = new RegulationTypeAndId();
        regulationTypeAndId.setRegulationId(regulationId);

        MeasureTypeAndId measureTypeAndId = new MeasureTypeAndId();
        measureTypeAndId.setREGULATION_MEASURE(regulationTypeAndId);

        DbqRetrieveMeasure query = new DbqRetrieveMeasure();
        query.setQueryPeriod(queryPeriod);
        query.setMeasureIds(new MeasureTypeAndId[]{measureTypeAndId});
        query.setOnlyActiveRegulations(StatusYesNo.N);
        query.setIncludeProposalMeasures(StatusYesNo.N);
        // No traffic volume sets are given, and unlike launchCasaRegulations no measure type is
        // set on the query.
        query.setTvSets(new String[0]);

        launchQuery(AtfcmQueryType.REGULATION_DESCRIPTION_QUERY, serverDestination, routingContext, dataset, query, true);
    }


    public void launchTrafficCounts(final DateTime wef, final DateTime unt, final int idType, final String id, final String trafficVolumeId, final String regulation, final String qualifier, final AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset) {

        // createQueryPeriod(wef, wef, unt) takes both the date and the start time from wef and the
        // end time from unt. Example: wef at 10:20 and unt at 12:00 give wef's date with 10:20 to
        // 12:00.
        DbqCountGeneral query = new DbqCountGeneral();
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus(serverDestination));
        query.setQueryPeriod(createQueryPeriod(wef, wef, unt));
        query.setQuery(CountOption.N);
        TvCountQuery selection = new TvCountQuery();
        // Selection by one traffic volume with extended calculation type E, and all demand types
        // requested through CountDemandAll.
        selection.setCountsCalculationType(CountsExtendedCalculationType.E);
        selection.setTvId(trafficVolumeId);
        query.setSelection(selection);
        query.setDemandSelection(new CountDemandAll());
        // Duration 60 with step 20, so each counting window is three steps long. Regulated rates
        // are requested, no single total is asked for, and flow type is N.
        query.setDuration(60);
        query.setStep(20);
        query.setSingleTotal(StatusYesNo.N);
        query.setRegulatedRatesWanted(StatusYesNo.Y);
        query.setFlowType(FlowType.N);

        launchQuery(AtfcmQueryType.TRAFFIC_COUNTS_QUERY, serverDestination, routingContext, dataset, query, true);
    }

    public void launchFlowCounts(final DateTime wef, final DateTime unt, final int idType, final String id, final String trafficVolumeId, final String regulation, final String qualifier, final AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset) {

        // Flow counts use the same period and volume as launchTrafficCounts but differ in the
        // options set below.
        DbqCountGeneral query = new DbqCountGeneral();
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus(serverDestination));
        query.setQueryPeriod(createQueryPeriod(wef, wef, unt));
        query.setQuery(CountOption.N);
        TvCountQuery selection = new TvCountQuery();
        selection.setTvId(trafficVolumeId);
        selection.setCountsCalculationType(CountsExtendedCalculationType.E);
        query.setSelection(selection);
        // Of the three demand flags only traffic load is requested.
        final CountDemandSelection demandSelection = new CountDemandSelection();
        demandSelection.setTrafficDemand(StatusYesNo.N);
        demandSelection.setRegulatedTrafficDemand(StatusYesNo.N);
        demandSelection.setTrafficLoad(StatusYesNo.Y);
        query.setDemandSelection(demandSelection);
        query.setDuration(60);
        query.setStep(20);
        // A single total is requested, regulated rates are not, and flow type A is used instead of
        // N.
        query.setSingleTotal(StatusYesNo.Y);
        query.setRegulatedRatesWanted(StatusYesNo.N);
        query.setFlowType(FlowType.A);

        launchQuery(AtfcmQueryType.FLOW_COUNTS_QUERY, serverDestination, routingContext, dataset, query, true);
    }

    public void launchFlightList(final DateTime wef, final DateTime unt, final int idType, final String id, final String trafficVolumeId, final String regulation, final String qualifier, final AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset) {
        // Flight list by traffic volume with traffic kind TL and an empty operator filter. The
        // projected fields come from CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS.
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus(serverDestination));
        query.setAoIds(new String[0]);
        query.setQueryPeriod(createQueryPeriod(wef, wef, unt));
        query.setQuery(CountOption.N);
        TvFlightQuery selection = new TvFlightQuery();
        // The selection is attached before its volume id is set. It is the same object, so the id
        // still reaches the query.
        query.setSelection(selection);
        selection.setTvId(trafficVolumeId);
        query.setTrafficKind(TrafficKind.TL);
        // This flight selection uses CountsCalculationType, not the extended type used by the
        // count launchers.
        selection.setCountsCalculationType(CountsCalculationType.E);
        query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
        launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY, serverDestination, routingContext, dataset, query, true);
    }

    public void launchRegulationFlightList(final DateTime wef, final DateTime unt, final int idType, final String id, final String trafficVolumeId, final String regulation, final String qualifier, final AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset) {
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setIncludeForecastFlights(defaultIncludeForecastFlightsStatus(serverDestination));
        query.setAoIds(new String[0]);
        query.setQueryPeriod(createQueryPeriod(wef, wef, unt));
        query.setQuery(CountOption.N);
        // Same as launchFlightList but selects by regulation id with RgFlightQuery. No counts
        // calculation type is set on this selection.
        RgFlightQuery selection = new RgFlightQuery();
        query.setSelection(selection);
        selection.setRegulationId(regulation);
        query.setTrafficKind(TrafficKind.TL);
        query.setFlightQueryFields(CommonQueryConstants.FLIGHT_LIST_PROJECTION_FIELDS);
        launchQuery(AtfcmQueryType.FLIGHT_LIST_QUERY, serverDestination, routingContext, dataset, query, true);
    }

    public void launchRegulationDelays(final DateTime wef, final DateTime unt, final int idType, final String id, final String trafficVolumeId, final String regulation, final String qualifier, final AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset) {
        // Regulation delays query with the period derived from wef and unt and the given
        // regulation id. Unlike the count and flight launchers, no forecast flag is set.
        DbqRegulationDelays query = new DbqRegulationDelays();
        query.setQueryPeriod(createQueryPeriod(wef, wef, unt));
        query.setQuery(CountOption.N);
        query.setRegulationId(regulation);
        launchQuery(AtfcmQueryType.DEPARTURE_AND_REGDELAYS_QUERY, serverDestination, routingContext, dataset, query, true);

    }


    public void launchArcidListQuery(final AtfcmServerDestination destination,
                                     final DbqFlightGeneral query,
                                     final RoutingContext routingContext,
                                     Dataset dataset) {
        // Runs the ARCID list query immediately after a successful start.
        launchQuery(AtfcmQueryType.ARCID_LIST_QUERY, destination, routingContext, dataset, query, true);
    }

    public void launchOtmvEditorQuery(final AtfcmServerDestination destination,
                                      final RoutingContext routingContext,
                                      final Dataset dataset,
                                      final DbqTvOtmv query,
                                      final Integer initialDuration) {

        // The cast holds because OTMV_QUERY always builds an OtmvEditorQueryControllerImpl in
        // launchQuery. setInitialDuration is called only after launchQuery has already started the
        // controller.
        OtmvEditorQueryControllerImpl otmvEditorController = (OtmvEditorQueryControllerImpl) launchQuery(AtfcmQueryType.OTMV_QUERY, destination, routingContext, dataset, query, true);
        otmvEditorController.setInitialDuration(initialDuration);
    }

    // ############### TOOL METHODS #####################


    private static QueryPeriod createQueryPeriod(final DateTime date, final DateTime wefTime, final DateTime untTime) {
        // The date comes from the first argument, and the two times are converted separately from
        // the second and third. launchReroutings passes a different DateTime for the times than
        // for the date.
        QueryPeriod queryPeriod = new QueryPeriod();
        queryPeriod.setDate(DateHelper.createDate(date));
        queryPeriod.setWefTime(DateHelper.createTimeHHMM(wefTime));
        queryPeriod.setUntTime(DateHelper.createTimeHHMM(untTime));
        return queryPeriod;
    }


    public boolean isAddressValid() {
        // Both values are read from the ATFCM preferences. Each is cast, so the stored types must
        // be String and AddressId.
        String defaultAddressType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_TYPE);
        AddressId defaultAddressId = (AddressId) PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_Id);

        // True only when the type is non-blank, an AddressId is stored, and its address is
        // non-blank. Whether the type is a recognised one is not checked here, unlike in
        // getAddressType.
        if (!StringUtil.isBlank(defaultAddressType) && defaultAddressId != null && !StringUtil.isBlank(defaultAddressId.getAddress())) {
            return true;
        } else {
            return false;
        }
    }

    public FplAddressType getAddressType() {
        String addressType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_TYPE);

        // When OriginatorAddressHelper classifies the stored type as NONE the result is AFTN.
        // Otherwise the stored name is converted by AddressTypeHelper.
        if (OriginatorAddressHelper.getType(addressType) != OriginatorAddressHelper.Types.NONE) {
            return AddressTypeHelper.fromName(addressType);
        } else {
            return FplAddressType.AFTN;
        }
    }

    public String getAddressInfo() {
        String addressType = (String) PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_TYPE);
        // For a recognised type the stored AddressId's address is returned, so an AddressId
        // preference must exist whenever the type is not NONE. A NONE type gives the empty string.
        if (OriginatorAddressHelper.getType(addressType) != OriginatorAddressHelper.Types.NONE) {
            return ((AddressId) PreferenceService.getValue(AtfcmPreferences.ATFM_DEFAULT_ADDRESS_Id)).getAddress();
        } else {
            return "";
        }
    }

    public void launchFlightManagement(final DbqFlightGeneral dbqFlightGeneral, final FieldDataSet fieldDataSet,
                                       final AtfcmServerDestination destination,
                                       final RestoreParameterProvider restoreParameterProvider) {
        // The first call decides the server: IFPS when the update right for IFPS is held,
        // otherwise IFPUV. The field is assigned before start, so a second call made before the
        // first start completes takes the else branch.
        if (flightManagementController == null) {
            FPServer server = FPServer.IFPUV;
            if (accessManager.hasAccessTo_EfpmUpdate(FPServer.IFPS)) {
                server = FPServer.IFPS;
            }
            // The same usage context object is passed as both of the first two constructor
            // arguments.
            UsageContext usageContext = new UsageContext(AtfcmContext.Atfcm).append(AtfcmContext.FlightAlternateRoutes);
            flightManagementController =
                    new FlightManagementControllerImpl(usageContext, usageContext, server, new AtfcmValidationErrorsModel(server), new AtfcmFlightPlanEditorModel(server, destination), new AtfcmProposedRouteDataConfigurationModel(destination), new AtfcmPlotConfigurationModel(),
                            AtfcmPreferences.ATFCM_PROBABLE_EVENT_COLOR, WorkspaceComponentOwner.ATFCM, restoreParameterProvider);
            FlightManagementControllerStub stub = FlightManagementControllerStub.Factory.newInstance(flightManagementController);
            flightManagementController.setControllerStub(stub);
            // registerChildController needs an AbstractController, hence the explicit cast of the
            // field.
            registerChildController((AbstractController<?>) flightManagementController);
            flightManagementController.start(new IProcedureStatusListener() {
                public void procedureCompleted(final ProcedureStatus status) {
                    if (status == ProcedureStatus.SUCCESS) {
                        // The message is shown only after a SUCCESS start. This object is passed
                        // as the address source, whose type, address and validity come from the
                        // default address preferences.
                        flightManagementController.showMessage(null, dbqFlightGeneral, fieldDataSet, AtfcmApplicationControllerImpl.this, FlightPlanEditionMode.EDIT_EXISTING, false);
                        // The state listener is added only after a successful start. It clears the
                        // field on DISPOSED, so the next call builds a new flight management
                        // controller.
                        flightManagementController.addStateListener(new IControllerStateListener<Controller>() {

                            public void propertyChanged(final Controller atfcmController) {
                            }

                            public void stateChanged(final Controller atfcmController, final ControllerState previousState, final ControllerState newState) {
                                if (newState == ControllerState.DISPOSED) {
                                    flightManagementController = null;
                                }
                            }
                        });
                    }
                }
            });
        } else {
            // Reuses the existing controller and shows the flight directly, without waiting for
            // any start.
            flightManagementController.showMessage(null, dbqFlightGeneral, fieldDataSet, this, FlightPlanEditionMode.EDIT_EXISTING, false);
        }
    }

    /**
     * Launches a querying using the specified parameters
     *
     * @param queryType      a AtfcmQueryType.
     * @param destination    a AtfcmServerDestination (TACT, PREDICT, ARCHIVE)
     * @param routingContext a RoutingContext.
     * @param dataset        a Dataset. Forces PREDICT when no destination is given
     * @param query          a Query parameters if initial query.
     * @param queryOnStartup whether the query is run once the controller has started
     * @return the launched controller or null if refused
     */
    @SuppressWarnings("unchecked")
    public AbstractUIController<?> launchQuery(final AtfcmQueryType queryType,
                                               final AtfcmServerDestination destination,
                                               final RoutingContext routingContext,
                                               final Dataset dataset,
                                               final Query query,
                                               final boolean queryOnStartup) {

        // no destination but a dataset: force PREDICT
        AtfcmServerDestination aDestination = destination;
        // Example: a null destination with a dataset becomes PREDICT; TACT with a dataset stays
        // TACT; a null destination and a null dataset pass null on to launchGenericQuery.
        if (destination == null && dataset != null) {
            aDestination = AtfcmServerDestination.PREDICT;
        }

        AbstractUIController<?> controller = null;
        UIControllerStub stub = null;

        // Each case builds a new controller and its stub, with no reuse of existing windows. The
        // reference to this object is passed only to the controllers that take it in their
        // constructor.
        switch (queryType) {
            case FMP_MONITOR_QUERY: {
                FmpMonitorQueryControllerImpl cFmpMonitor = new FmpMonitorQueryControllerImpl(this);
                stub = FmpMonitorQueryControllerStub.Factory.newInstance(cFmpMonitor);
                controller = cFmpMonitor;
                break;
            }
            case AIRSPACE_MONITOR_QUERY: {
                AirspaceMonitorQueryControllerImpl cAirspaceMonitor = new AirspaceMonitorQueryControllerImpl(this);
                stub = AirspaceMonitorQueryControllerStub.Factory.newInstance(cAirspaceMonitor);
                controller = cAirspaceMonitor;
                break;
            }
            case ATC_CONFIGURATION_OPTIMIZER_QUERY: {
                AtcConfigOptimizerQueryControllerImpl cAtcConfigOptimizer = new AtcConfigOptimizerQueryControllerImpl();
                stub = AtcConfigurationOptimizerQueryControllerStub.Factory.newInstance(cAtcConfigOptimizer);
                controller = cAtcConfigOptimizer;
                break;
            }
            case ATC_CONFIGURATION_QUERY: {
                AtcConfigurationQueryControllerImpl cAtcConfiguration = new AtcConfigurationQueryControllerImpl();
                stub = AtcConfigurationQueryControllerStub.Factory.newInstance(cAtcConfiguration);
                controller = cAtcConfiguration;
                break;
            }
            case TRAFFIC_COUNTS_QUERY: {
                TrafficCountsQueryControllerImpl cTrafficCounts = new TrafficCountsQueryControllerImpl(this);
                stub = TrafficCountsQueryControllerStub.Factory.newInstance(cTrafficCounts);
                controller = cTrafficCounts;
                break;
            }
            case FLOW_COUNTS_QUERY: {
                FlowCountsQueryControllerImpl cFlowCounts = new FlowCountsQueryControllerImpl(this);
                stub = FlowCountsQueryControllerStub.Factory.newInstance(cFlowCounts);
                controller = cFlowCounts;
                break;
            }
            case DEPARTURE_AND_REGDELAYS_QUERY: {
                DepartureAndRegDelaysQueryControllerImpl cDepartureAndRegDelays = new DepartureAndRegDelaysQueryControllerImpl(this);
                stub = DepartureAndRegDelaysQueryControllerStub.Factory.newInstance(cDepartureAndRegDelays);
                controller = cDepartureAndRegDelays;
                break;
            }
            case FLIGHT_LIST_QUERY: {
                FlightListQueryControllerImpl cFlightList = new FlightListQueryControllerImpl(this);
                stub = FlightListQueryControllerStub.Factory.newInstance(cFlightList);
                controller = cFlightList;
                break;
            }
            case ARCID_LIST_QUERY: {
                ArcidListQueryControllerImpl cArcidList = new ArcidListQueryControllerImpl(this);
                stub = ArcidListQueryControllerStub.Factory.newInstance(cArcidList);
                controller = cArcidList;
                break;
            }
            case SUSPENDED_FLIGHT_LIST_QUERY: {
                SuspendedFlightListQueryControllerImpl cSuspendedFlightList = new SuspendedFlightListQueryControllerImpl(this);
                stub = SuspendedFlightListQueryControllerStub.Factory.newInstance(cSuspendedFlightList);
                controller = cSuspendedFlightList;
                break;
            }
            case FLIGHT_DATA_QUERY: {
                // The four flight data cases build the same controller class and differ only in
                // the initial pane name passed to it.
                FlightDataQueryControllerImpl cFlightDataDetail = new FlightDataQueryControllerImpl(this, "Details");
                stub = FlightDataQueryControllerStub.Factory.newInstance(cFlightDataDetail);
                controller = cFlightDataDetail;
                break;
            }
            case FLIGHT_DATA_AIRSPACE_PROFILE_QUERY: {
                FlightDataQueryControllerImpl cFlightDataAirspace = new FlightDataQueryControllerImpl(this, "Airspace Profile");
                stub = FlightDataQueryControllerStub.Factory.newInstance(cFlightDataAirspace);
                controller = cFlightDataAirspace;
                break;
            }
            case FLIGHT_DATA_POINT_PROFILE_QUERY: {
                FlightDataQueryControllerImpl cFlightDataPoint = new FlightDataQueryControllerImpl(this, "Point Profile");
                stub = FlightDataQueryControllerStub.Factory.newInstance(cFlightDataPoint);
                controller = cFlightDataPoint;
                break;
            }
            case FLIGHT_DATA_RESTRICTION_PROFILE_QUERY: {
                FlightDataQueryControllerImpl cFlightDataRestriction = new FlightDataQueryControllerImpl(this, "Restriction Profile");
                stub = FlightDataQueryControllerStub.Factory.newInstance(cFlightDataRestriction);
                controller = cFlightDataRestriction;
                break;
            }

            case FLIGHT_HISTORY_QUERY: {
                FlightHistoryQueryControllerImpl cFlightHistory = new FlightHistoryQueryControllerImpl(this);
                stub = FlightHistoryQueryControllerStub.Factory.newInstance(cFlightHistory);
                controller = cFlightHistory;
                break;
            }
            case FLIGHT_OPERATIONAL_LOG_QUERY: {
                FlightOperationalLogQueryControllerImpl cFlightOperationalLog = new FlightOperationalLogQueryControllerImpl();
                stub = FlightOperationalLogQueryControllerStub.Factory.newInstance(cFlightOperationalLog);
                controller = cFlightOperationalLog;
                break;
            }
            case FLIGHT_ALTERNATE_ROUTES_QUERY: {
                FlightAlternateRoutesQueryControllerImpl cFlightAlternateRoutes = new FlightAlternateRoutesQueryControllerImpl();
                stub = FlightAlternateRoutesQueryControllerStub.Factory.newInstance(cFlightAlternateRoutes);
                controller = cFlightAlternateRoutes;
                break;
            }
            case TOWER_DEPARTURE_QUERY: {
                // A cancelled identifier prompt returns null before any controller is built or
                // registered. Callers that cast or use the result must allow for this.
                if (!forceSelectionOfTowerIdentifier()) {
                    return null;
                }
                TowerDepartureListQueryControllerImpl cTowerDepartureList = new TowerDepartureListQueryControllerImpl();
                stub = TowerDepartureListQueryControllerStub.Factory.newInstance(cTowerDepartureList);
                controller = cTowerDepartureList;
                break;
            }
            case STATUS_MONITOR_QUERY: {
                StatusMonitorQueryControllerImpl cStatusMonitor = new StatusMonitorQueryControllerImpl(this);
                stub = StatusMonitorQueryControllerStub.Factory.newInstance(cStatusMonitor);
                controller = cStatusMonitor;
                break;
            }
            case CASA_REGULATIONS_QUERY: {
                CasaRegulationQueryControllerImpl cCasaRegulation = new CasaRegulationQueryControllerImpl();
                stub = CasaRegulationQueryControllerStub.Factory.newInstance(cCasaRegulation);
                controller = cCasaRegulation;
                break;
            }
            case REGULATION_DESCRIPTION_QUERY: {
                RegulationDescriptionQueryControllerImpl cRegulationDescription = new RegulationDescriptionQueryControllerImpl();
                stub = ReguldationDescriptionQueryControllerStub.Factory.newInstance(cRegulationDescription);
                controller = cRegulationDescription;
                break;
            }
            case REROUTINGS_QUERY: {
                ReroutingsQueryControllerImpl cReroutings = new ReroutingsQueryControllerImpl();
                stub = ReroutingsQueryControllerStub.Factory.newInstance(cReroutings);
                controller = cReroutings;
                break;
            }
            // On this path the notifier receives the dataset and routing context directly. It does
            // not read or set releaseNotifierCtrl, unlike launchReleaseNotifier.
            case RELEASE_NOTIFIER_QUERY: {
                ReleaseNotifierControllerImpl cReleaseNotifier = new ReleaseNotifierControllerImpl();
                stub = ReleaseNotifierControllerStub.Factory.newInstance(cReleaseNotifier);
                controller = cReleaseNotifier;

                ((ReleaseNotifierControllerImpl) controller).setDataset(dataset);
                ((ReleaseNotifierControllerImpl) controller).setRoutingContext(routingContext);

                break;
            }
            case AIM_LIST_QUERY: {
                AimQueryControllerImpl cAim = new AimQueryControllerImpl();
                stub = AimQueryControllerStub.Factory.newInstance(cAim);
                controller = cAim;
                break;
            }
            case ANM_QUERY: {
                // ANM windows opened here always use the FMP sort and launchedFromRelNot false;
                // launchAnmQuery is the path that sets other values.
                AnmQueryControllerImpl cAnm = new AnmQueryControllerImpl(AnmQueryControllerImpl.SortType.FMP, false);
                stub = AnmQueryControllerStub.Factory.newInstance(cAnm);
                controller = cAnm;
                break;
            }
            case ADP_LIST_QUERY: {
                AdpListQueryControllerImpl cAdpList = new AdpListQueryControllerImpl();
                stub = AdpListQueryControllerStub.Factory.newInstance(cAdpList);
                controller = cAdpList;
                break;
            }
            case ADP_CURRENT_QUERY: {
                AdpCurrentQueryControllerImpl cAdpCurrent = new AdpCurrentQueryControllerImpl();
                stub = AdpCurrentQueryControllerStub.Factory.newInstance(cAdpCurrent);
                controller = cAdpCurrent;
                break;
            }
            case ADP_HISTORY_QUERY: {
                AdpHistoryQueryControllerImpl cAdpHistory = new AdpHistoryQueryControllerImpl();
                stub = AdpHistoryQueryControllerStub.Factory.newInstance(cAdpHistory);
                controller = cAdpHistory;
                break;
            }
            case ATFCM_INFORMATION_QUERY: {
                // ATFCM information is also reachable here, going through launchGenericQuery
                // instead of launchAtfcmInformation.
                AtfcmInformationControllerImpl cAtfcmInformation = new AtfcmInformationControllerImpl();
                stub = AtfcmInformationControllerStub.Factory.newInstance(cAtfcmInformation);
                controller = cAtfcmInformation;
                break;
            }
            case TRAFFIC_CAPACITY_QUERY: {
                TrafficCapacityQueryControllerImpl cTrafficCapacity = new TrafficCapacityQueryControllerImpl();
                stub = TrafficCapacityQueryControllerStub.Factory.newInstance(cTrafficCapacity);
                controller = cTrafficCapacity;
                break;
            }
            case AERODROME_DETAILS_QUERY: {
                AerodromeDetailsQueryControllerImpl cAerodromeDetails = new AerodromeDetailsQueryControllerImpl();
                stub = AerodromeDetailsQueryControllerStub.Factory.newInstance(cAerodromeDetails);
                controller = cAerodromeDetails;
                break;
            }
            case ROUTE_CATALOG_QUERY: {
                RouteCatalogQueryControllerImpl cRouteCatalog = new RouteCatalogQueryControllerImpl();
                stub = RouteCatalogQueryControllerStub.Factory.newInstance(cRouteCatalog);
                controller = cRouteCatalog;
                break;
            }
            case TRAFFIC_VOLUME_ACTIVATION_QUERY: {
                TrafficVolumeActivationQueryControllerImpl cTrafficVolumeActivation = new TrafficVolumeActivationQueryControllerImpl();
                stub = TrafficVolumeActivationQueryControllerStub.Factory.newInstance(cTrafficVolumeActivation);
                controller = cTrafficVolumeActivation;
                break;
            }
            case QUERY_REPLY_REPLAY_QUERY: {
                QueryReplyReplayControllerImpl cQueryReplyReplay = new QueryReplyReplayControllerImpl();
                stub = QueryReplyReplayControllerStub.Factory.newInstance(cQueryReplyReplay);
                controller = cQueryReplyReplay;
                break;
            }
            case DATASET_QUERY: {
                DatasetQueryControllerImpl cDatasetQuery = new DatasetQueryControllerImpl();
                stub = DatasetQueryControllerStub.Factory.newInstance(cDatasetQuery);
                controller = cDatasetQuery;
                break;
            }
            case OTMV_QUERY: {
                OtmvEditorQueryControllerImpl cOtmvQuery = new OtmvEditorQueryControllerImpl();
                stub = OtmvEditorQueryControllerStub.Factory.newInstance(cOtmvQuery);
                controller = cOtmvQuery;
                break;
            }
            case AUA_OTMV_LIST_QUERY: {
                AuaOtmvListQueryControllerImpl cAuaOtmvQuery = new AuaOtmvListQueryControllerImpl();
                stub = AuaOtmvListQueryControllerStub.Factory.newInstance(cAuaOtmvQuery);
                controller = cAuaOtmvQuery;
                break;
            }
        }
        // The raw cast lets one generic call serve every controller/stub pair. The adjusted
        // aDestination is passed on, while the dataset and routing context are passed unchanged.
        // The returned controller has already been started.
        launchGenericQuery((AbstractUIController) controller, stub, aDestination, query, queryOnStartup, routingContext, dataset);
        return controller;
    }

}
