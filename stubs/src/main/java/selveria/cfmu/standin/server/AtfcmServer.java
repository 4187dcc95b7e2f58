// Stand-in of the flow-management server (in-process): its one entry point.
package selveria.cfmu.standin.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.DbaError;
import selveria.cfmu.cua.domain.atfcm.DbcFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.DbcReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcRerouteProposalReject;
import selveria.cfmu.cua.domain.atfcm.DbcSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbcSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbqApplyOpticonChoice;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.DbqConvertFromCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbqConvertToCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqExtraInfo;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqFlightOplog;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqMergeOpticonCriteria;
import selveria.cfmu.cua.domain.atfcm.DbqModAdData;
import selveria.cfmu.cua.domain.atfcm.DbqModAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqModTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbqModTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbqSr;
import selveria.cfmu.cua.domain.atfcm.DbqTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbqTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrSr;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdqAim;
import selveria.cfmu.cua.domain.atfcm.NdqAimFile;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;
import selveria.cfmu.cua.domain.atfcm.NdqAnmList;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;
import selveria.cfmu.cua.domain.qr.QrqReplyData;

/**
 * In-process stand-in of the flow-management server. It answers each function by computing the reply from the
 * request and its world, read from the file named by the system property {@code atfcm.world} or else from the
 * world.txt shipped next to this class. Every reply is time-stamped, a refusal is a reply whose error is set,
 * and every call is recorded for Query Replay.
 */
public final class AtfcmServer {
    /** System property naming the world file to read instead of the shipped one. */
    public static final String WORLD_PROPERTY = "atfcm.world";

    private static final AtfcmServer INSTANCE = new AtfcmServer();

    private World world;
    private FlightFunctions flights;
    private TrafficFunctions traffic;
    private CasaFunctions casa;
    private TowerFunctions tower;
    private EnvironmentFunctions environment;
    private MeasureFunctions measures;
    private AtmMessageFunctions messages;
    private MonitorFunctions monitors;
    private RerouteFunctions reroutes;
    private QueryReplayLog log;

    private AtfcmServer() {
    }

    public static AtfcmServer getInstance() {
        return INSTANCE;
    }

    /** Reads the world again (from the file the system property names now) and clears the record. */
    public synchronized void reload() throws IOException {
        String path = System.getProperty(WORLD_PROPERTY);
        InputStream in = path == null ? AtfcmServer.class.getResourceAsStream("world.txt") : new FileInputStream(path);
        if (in == null) {
            throw new IOException("No world file for the server stand-in");
        }
        try {
            world = World.read(in);
        } finally {
            in.close();
        }
        flights = new FlightFunctions(world);
        traffic = new TrafficFunctions(world, flights);
        casa = new CasaFunctions(world);
        tower = new TowerFunctions(world);
        environment = new EnvironmentFunctions(world);
        measures = new MeasureFunctions(world);
        messages = new AtmMessageFunctions(world, measures);
        monitors = new MonitorFunctions(world, flights, traffic);
        reroutes = new RerouteFunctions(world);
        log = new QueryReplayLog();
    }

    /** The site customisation the server hands to its clients (dataset colours). */
    public synchronized selveria.cfmu.custom.iem.Customisation getCustomisation() throws IOException {
        if (world == null) {
            reload();
        }
        return world.customisation;
    }

    public synchronized Object execute(ServerFunction function, Object request, AtfcmServerDestination destination,
            RoutingContext routingContext, DatasetType datasetType) throws AtfcmServerException {
        if (world == null) {
            try {
                reload();
            } catch (IOException e) {
                throw new AtfcmServerException("connection failure: " + e.getMessage());
            }
        }
        AtfcmServerDestination server = destination == null ? AtfcmServerDestination.TACT : destination;
        // flights of a simulation exist in that simulation alone: the others are hidden while it is answered
        List<WorldFlight> every = new ArrayList<WorldFlight>(world.flights);
        String simulation = routingContext == null ? null : routingContext.getName();
        world.flights.removeIf(flight -> flight.dataset != null && !flight.dataset.equals(simulation));
        Object reply;
        try {
            reply = compute(function, request, server);
        } finally {
            world.flights.clear();
            world.flights.addAll(every);
        }
        if (reply instanceof Reply) {
            ((Reply) reply).setTimeStamp(DateHelper.createDateTime());
        }
        log.record(function, request, server, reply);
        return reply;
    }

    private Object compute(ServerFunction function, Object request, AtfcmServerDestination destination)
            throws AtfcmServerException {
        switch (function) {
            case FLT_LST:
                return flights.flightList((DbqFlightGeneral) request, false, destination);
            case SUSP_FLT_LST:
                return flights.flightList((DbqFlightGeneral) request, true, destination);
            case FLT_ARCID:
                return flights.arcidList((DbqFlightGeneral) request);
            case FLT_DATA:
                return flights.flightData((DbqFlightGeneral) request, false);
            case FLT_LOG:
                return flights.flightData((DbqFlightGeneral) request, true);
            case WIR_LST:
            case ALT_RTE_GEN:
                return reroutes.routes((DbqAoReroute) request, function == ServerFunction.ALT_RTE_GEN);
            case WIR_TRY:
                return reroutes.tryRoutes((DbqAoReroute) request);
            case WIR_APP:
            case WIR_APP_FILE:
                return reroutes.apply((DbqAoReroute) request, function == ServerFunction.WIR_APP_FILE);
            case FLT_OPLOG:
                return flights.operationalLog((DbqFlightOplog) request);
            case EXTRA_INFO:
                return flights.extraInfo((DbqExtraInfo) request);
            case FLIGHTS_DATA:
                return flights.flightsData((FlightsDataRequest) request);
            case CAS_FCM:
                return casa.confirm((DbcFlightConfirmation) request);
            case CAS_REA:
                return casa.readyToDepart((DbcReadyToDepart) request);
            case CAS_RFI:
                return casa.readyForImprovement((DbcReadyForImprovement) request);
            case CAS_RJT:
                return casa.rejectReroute((DbcRerouteProposalReject) request);
            case CAS_SMM:
                return casa.slotMissed((DbcSlotMissed) request);
            case CAS_SPA:
                return casa.acceptSlot((DbcSlotProposalAcceptance) request);
            case CAS_SRJ:
                return casa.rejectSlot((DbcSlotProposalRejection) request);
            case CAS_SWM:
                return casa.sipWanted((DbcSipWantedMessage) request);
            case CAS_CHAMAN:
                return casa.swapSlots((DbqChaoticSituation) request);
            case TDL_TOT_UPD:
                return tower.takeOffTime((DbqTowerCtotMod) request);
            case TDL_TAXI_UPD:
                return tower.taxiTime((DbqTowerTaxiMod) request);
            case TRF_CNT:
            case FLW_CNT:
                return traffic.counts((DbqCountGeneral) request);
            case TRF_DEL_AD:
                return traffic.departureDelays((DbqDepartureAdDelays) request);
            case TRF_DEL_RG:
                return traffic.regulationDelays((DbqRegulationDelays) request);
            case TRF_MON_FMP:
                return monitors.fmpMonitor((DbqMonitoringVolId) request);
            case TRF_MON_STAT:
                return measures.statusMonitor((DbqMonitoringVolId) request, monitors);
            case TRF_MON_ATC:
                return monitors.atcMonitor((DbqMonitoringVolId) request);
            case CALCULATE_OPT:
                return monitors.optimize((DbqCalculateOpticon) request);
            case CONVERT_TO_CFF:
                return monitors.toCriteriaFile((DbqConvertToCriteriaFileFormat) request);
            case CONVERT_FROM_CFF:
                return monitors.fromCriteriaFile((DbqConvertFromCriteriaFileFormat) request);
            case MERGE_OPT_CRIT:
                return monitors.mergeCriteria((DbqMergeOpticonCriteria) request);
            case APPLY_OPT_CHOICE:
                return monitors.apply((DbqApplyOpticonChoice) request);
            case MOD_TV_OTMV:
                return monitors.modifyOtmvs((DbqModTvOtmv) request);
            case AUA_OTMV:
                return monitors.auaOtmvs((DbqAuaOtmv) request);
            case TV_OTMV:
                return traffic.otmvs((DbqTvOtmv) request);
            case ENV_TV_ACT:
                return environment.activations((DbqTvActivation) request);
            case VAL_TV_ACT:
                return environment.validateActivations((ValidateUpdatesRequest) request);
            case MOD_TV_ACT:
                return environment.modifyActivations((DbqModTvActivation) request);
            case ENV_CAP:
                return environment.capacities((DbqLocationCapacity) request);
            case VAL_CAP:
                return environment.validateCapacities((ValidateUpdatesRequest) request);
            case MOD_CAP:
                return environment.modifyCapacities((DbqModLocationCapacity) request);
            case AIM_FILE:
                return environment.information((NdqAimFile) request);
            case ENV_AD_DAT:
                return environment.adData((DbqAdData) request);
            case VAL_AD_DAT:
                return environment.validateAdData((ValidateUpdatesRequest) request);
            case MOD_AD_DAT:
                return environment.modifyAdData((DbqModAdData) request);
            case ENV_ACF_AS:
                return environment.configurations((DbqAtcConfiguration) request);
            case VAL_ACF_AS:
                return environment.validateConfigurations((ValidateUpdatesRequest) request);
            case MOD_ACF_AS:
                return environment.modifyConfigurations((DbqModAtcConfiguration) request);
            case MEA_REG_DATA:
                return measures.describe((DbqRetrieveMeasure) request);
            case MEA_REG_FMP:
                return measures.regulationsOfSets((DbqRetrieveMeasure) request);
            case MEA_RRT_FMP:
                return measures.reroutings((DbqRerouteMonitoring) request);
            case AME_ADP:
                return messages.dailyPlan((NdqAdpDisp) request, false);
            case AME_ADP_CUR:
            case AME_ADP_HIST:
                return messages.dailyPlan((NdqAdpDisp) request, true);
            case AME_AIM_LIST:
                return messages.aimList((NdqAimList) request);
            case AME_AIM:
                return messages.aim((NdqAim) request);
            case ANM_LIST:
                return messages.anmList((NdqAnmList) request);
            case ANM:
                return messages.anm((NdqAnm) request);
            case ALT_RTE_CAT:
                return routeCatalogue((DbqSr) request);
            case ENV_FMP:
                return world.trafficVolumeSets();
            case DATASETS:
                return world.datasets();
            case RELEASE_STAMPS:
                return messages.releaseStamps(log.getActivation());
            case QR_QUERY_LST:
                return log.list((QrqQueryLst) request);
            case QR_REPLY_DATA:
                return log.reply((QrqReplyData) request);
            case QR_RELEASE_ACTIVATION:
                return log.getReleaseActivation();
            default:
                throw new AtfcmServerException("The server stand-in does not offer " + function + " yet.");
        }
    }

    private DbrSr routeCatalogue(DbqSr query) {
        DbrSr reply = new DbrSr();
        reply.setSrList(world.routes(query.getAdepId(), query.getAdesId()));
        return reply;
    }

    /** The world the functions answer from (read first if not yet), for the other stand-ins. */
    public synchronized World getWorld() throws IOException {
        if (world == null) {
            reload();
        }
        return world;
    }

    /** Sets a refusal (code and description) on the reply and returns it. */
    static <R extends Reply> R refusal(R reply, String code, String description) {
        DbaError error = new DbaError();
        error.setCode(code);
        error.setDescription(description);
        reply.setError(error);
        return reply;
    }
}
