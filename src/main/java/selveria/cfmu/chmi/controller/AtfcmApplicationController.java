/*
 * Entry points through which other parts of the desktop open ATFCM windows. Each takes the server
 * destination, routing context and dataset the query works with. launchQuery and
 * launchQueryReplyReplayQuery return the opened controller and carry a queryOnStartup flag; the
 * other launchers return nothing. The launchers from launchTrafficCounts down share one identical
 * parameter list and differ only in which window they open.
 */
package selveria.cfmu.chmi.controller;

import selveria.cfmu.chmi.access.AtfcmAccessManager;
import selveria.cfmu.chmi.model.UsageContext;
import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.common.iem.Dataset;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.Query;
import selveria.cfmu.cua.domain.qr.QrqQueryLst;

/**
 * The ATFCM application as the rest of the desktop sees it; the launchers open ATFCM windows for other applications
 * (e.g. the map's monitor pop-ups), each with the query it is given, sent on opening.
 */
public interface AtfcmApplicationController extends Controller {

    /** The access rights of the logged-in user; null before the application has started. */
    AtfcmAccessManager getAccessManager(UsageContext context);

    /**
     * Picks the window by query type and returns its UI controller, so the caller can keep working
     * with the window it opened.
     */
    AbstractUIController<?> launchQuery(AtfcmQueryType queryType, AtfcmServerDestination destination, RoutingContext routingContext,
                                        Dataset dataset, Query query, boolean queryOnStartup);

    /**
     * Takes a general flight query rather than the period-and-identifier list used by the
     * launchers further down.
     */
    void launchFlightListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, RoutingContext routingContext, Dataset dataset);

    /**
     * Same parameters as launchFlightListQuery; only the window opened differs.
     */
    void launchArcidListQuery(AtfcmServerDestination destination, DbqFlightGeneral query, RoutingContext routingContext, Dataset dataset);

    /**
     * Takes a query-reply list query and returns a plain Controller, not a UI controller as
     * launchQuery does.
     */
    Controller launchQueryReplyReplayQuery(AtfcmServerDestination destination, QrqQueryLst query, boolean queryOnStartup,
                                           RoutingContext routingContext, Dataset dataset);

    /**
     * The nine parameters before serverDestination are the same in every launcher from here to the
     * end, so a caller can switch window type without rebuilding its arguments.
     */
    void launchTrafficCounts(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation, String qualifier,
                             AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);

    void launchFlowCounts(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation, String qualifier,
                          AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);

    void launchFlightList(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation, String qualifier,
                          AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);

    /**
     * Same parameter list as launchFlightList, for the regulation variant of the flight list.
     */
    void launchRegulationFlightList(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation,
                                    String qualifier, AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);

    void launchRegulationDelays(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation, String qualifier,
                                AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);

    void launchReroutings(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation, String qualifier,
                          AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);

    /**
     * Same parameter list as the other launchers here; only the opened window differs.
     */
    void launchTrafficCapacity(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation, String qualifier,
                               AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);

    void launchTrafficVolumeActivations(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation,
                                        String qualifier, AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);

    void launchTrafficVolumeDescription(DateTime wef, DateTime unt, int idType, String id, String trafficVolumeId, String regulation,
                                        String qualifier, AtfcmServerDestination serverDestination, RoutingContext routingContext, Dataset dataset);
}
