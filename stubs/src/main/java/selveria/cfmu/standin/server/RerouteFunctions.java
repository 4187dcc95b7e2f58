// Stand-in of the flow-management server (in-process): the rerouting functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AvoidReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.DbrAoReroute;
import selveria.cfmu.cua.domain.atfcm.Field15;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.FilingRule;
import selveria.cfmu.cua.domain.atfcm.FlightId;
import selveria.cfmu.cua.domain.atfcm.IFPSError;
import selveria.cfmu.cua.domain.atfcm.ReferenceFlightData;
import selveria.cfmu.cua.domain.atfcm.Reroutable;
import selveria.cfmu.cua.domain.atfcm.ReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.ReroutingRequestStatus;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.Speed;
import selveria.cfmu.cua.domain.atfcm.SpeedUnit;
import selveria.cfmu.cua.domain.atfcm.StatusYesNoNil;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRt;
import selveria.cfmu.cua.domain.atfcm.WirProposal;

/**
 * The rerouting functions of the server stand-in. The alternative routes of a flight are the catalogue routes of
 * its city pair and, when generated, the routes other flights of the pair fly and the direct route through the via
 * points; only those meeting the via/avoid constraints are kept. A route goes over the points its text names
 * (words of 2 to 5 letters other than DCT). Its length is the catalogue's, else the flight's length scaled by the
 * number of legs; its elapsed time is the flight's scaled by the length. Its delay is that of the most penalising
 * regulation it meets: the flight's own delay for the flight's regulations, and for another regulation in force
 * during the flight one slot (60 / rate minutes) for each flight the regulation already holds. Applying a route
 * (book or file) gives the flight that route, its new delay and regulation, and a profile over the route's points.
 */
class RerouteFunctions {
    private static final int DEFAULT_SPEED = 440;

    private final World world;
    /** Per flight, the routes tried and the ids the client gave them. */
    private final Map<WorldFlight, Map<String, StdRouteId>> tried = new HashMap<WorldFlight, Map<String, StdRouteId>>();

    RerouteFunctions(World world) {
        this.world = world;
    }

    /** WIR_LST (generate false) and ALT_RTE_GEN (true): the flight's alternative routes, evaluated. */
    DbrAoReroute routes(DbqAoReroute query, boolean generate) {
        WorldFlight flight = flight(query);
        if (flight == null) {
            return unknown();
        }
        List<WirProposal> proposals = new ArrayList<WirProposal>();
        Set<String> generated = new LinkedHashSet<String>();
        if (generate) {
            for (WorldFlight other : world.flights) {
                if (other != flight && other.adep.equals(flight.adep) && other.ades.equals(flight.ades) && other.route != null) {
                    generated.add(path(other.route));
                }
            }
            generated.add(direct(query));
            generated.remove(path(flight.route));
        }
        for (StdRt route : world.routes(flight.adep, flight.ades)) {
            generated.remove(route.getVarDescription());
            if (meets(route.getVarDescription(), query)) {
                proposals.add(evaluate(flight, route.getStdRouteId(), route.getVarDescription()));
            }
        }
        int sequence = 0;
        for (String text : generated) {
            if (meets(text, query)) {
                proposals.add(evaluate(flight, id(flight, ReroutingRouteType.GR, ++sequence), text));
            }
        }
        return reply(flight, proposals);
    }

    /** WIR_TRY: evaluates the routes given; a route tried before keeps its id, a new one takes the request's. */
    DbrAoReroute tryRoutes(DbqAoReroute query) {
        WorldFlight flight = flight(query);
        if (flight == null) {
            return unknown();
        }
        if (!tried.containsKey(flight)) {
            tried.put(flight, new HashMap<String, StdRouteId>());
        }
        Map<String, StdRouteId> known = tried.get(flight);
        List<WirProposal> proposals = new ArrayList<WirProposal>();
        for (Field15 route : query.getSourceAndConstraints().getSource().getManualReroutings()) {
            StdRouteId id = known.containsKey(route.getField15()) ? known.get(route.getField15()) : query.getStdRouteId();
            known.put(route.getField15(), id);
            proposals.add(evaluate(flight, id, route.getField15()));
        }
        return reply(flight, proposals);
    }

    /** WIR_APP (book) and WIR_APP_FILE (file): gives the flight the route of the request. */
    DbrAoReroute apply(DbqAoReroute query, boolean file) {
        WorldFlight flight = flight(query);
        if (flight == null) {
            return unknown();
        }
        if (flight.atot != null) {
            return AtfcmServer.refusal(new DbrAoReroute(), "FLIGHT_AIRBORNE", "The flight is airborne and can no longer be rerouted.");
        }
        String text = query.getSourceAndConstraints().getSource().getManualReroutings()[0].getField15();
        WirProposal proposal = evaluate(flight, query.getStdRouteId(), text);
        int eet = proposal.getNewEet();
        List<String> points = points(text);
        int level = flight.getMaxLevel();
        flight.route = (prefix(flight.route) + " " + text).trim();
        flight.points.subList(1, flight.points.size()).clear();
        flight.minutes.subList(1, flight.minutes.size()).clear();
        flight.levels.subList(1, flight.levels.size()).clear();
        points.add(flight.ades);
        for (int i = 0; i < points.size(); i++) {
            flight.points.add(points.get(i));
            flight.minutes.add(Integer.valueOf(eet * (i + 1) / points.size()));
            flight.levels.add(Integer.valueOf(i + 1 < points.size() ? level : 0));
        }
        flight.regulations.clear();
        flight.delay = null;
        if (proposal.getMostPenalisingRegulation() != null) {
            flight.regulations.add(proposal.getMostPenalisingRegulation());
            flight.delay = Integer.valueOf(proposal.getObtainedShiftDelay());
        }
        proposal.setIfpsMessage(file ? "Flight plan refiled with the new route." : "Reroute booked.");
        flight.logTimes.add(new long[] {System.currentTimeMillis()});
        flight.logTexts.add((file ? "Rerouted and refiled: " : "Reroute booked: ") + text);
        return reply(flight, Collections.singletonList(proposal));
    }

    /** The rerouting fields of the flight's data (FLT_DATA and the flight lists): reroutable, filing rule, CASA regulated, length, speed. */
    static void describe(World world, WorldFlight flight, Set<FieldId> fields, FieldDataSet data) {
        if (fields.contains(FieldId.FLIGHT_REROUTABLE)) {
            data.setReroutable(flight.atot == null ? Reroutable.A : Reroutable.N);
        }
        if (fields.contains(FieldId.FILING_RULE)) {
            data.setFilingRule(FilingRule.F);
        }
        if (fields.contains(FieldId.PUBLISHED_CASA_REGULATED_FLIGHT_STATUS_YES_NO_NIL)) {
            data.setPublishedCasaRegulatedFlight(flight.isRegulated() ? StatusYesNoNil.Y : null);
        }
        if (fields.contains(FieldId.FLIGHT_ROUTE_LENGTH)) {
            data.setRouteLength(length(world, flight));
        }
        String prefix = prefix(flight.route);
        if (fields.contains(FieldId.INITIAL_REQUESTED_SPEED) && prefix.length() > 0) {
            Speed speed = new Speed();
            speed.setUnit(SpeedUnit.valueOf(prefix.substring(0, 1)));
            speed.setAirSpeed(Integer.parseInt(prefix.substring(1).split("[FASM]")[0]));
            data.setSpeed(speed);
        }
    }

    private WorldFlight flight(DbqAoReroute query) {
        FlightId id = query.getForFlight().getFlightIdentifier();
        return world.findFlight(id.getAircraftId(), id.getAdep(), id.getIobt() == null ? null : Long.valueOf(id.getIobt().getTime()));
    }

    private static DbrAoReroute unknown() {
        return AtfcmServer.refusal(new DbrAoReroute(), "UNKNOWN_FLIGHT", "No such flight.");
    }

    private DbrAoReroute reply(WorldFlight flight, List<WirProposal> proposals) {
        ReferenceFlightData reference = new ReferenceFlightData();
        reference.setWirProposal(evaluate(flight, null, path(flight.route)));
        DbrAoReroute reply = new DbrAoReroute();
        reply.setReferenceFlightData(reference);
        reply.setAoWirProposals(proposals.toArray(new WirProposal[proposals.size()]));
        return reply;
    }

    private static StdRouteId id(WorldFlight flight, ReroutingRouteType type, int sequence) {
        StandardRouteId standard = new StandardRouteId();
        standard.setFrom(flight.adep);
        standard.setTo(flight.ades);
        standard.setSeqNr(sequence);
        StdRouteId id = new StdRouteId();
        id.setRouteType(type);
        id.setStandardRouteId(standard);
        return id;
    }

    /** The route evaluated for the flight: length, elapsed time, delay, new take-off time, most penalising regulation. */
    private WirProposal evaluate(WorldFlight flight, StdRouteId id, String text) {
        List<String> points = points(text);
        int length = length(world, flight, text);
        int flightLength = length(world, flight);
        int eet = flightLength == 0 ? eet(flight) : eet(flight) * length / flightLength;
        String worst = null;
        int delay = 0;
        for (World.Regulation regulation : world.regulations.values()) {
            if (!meets(regulation.tv, flight, points)) {
                continue;
            }
            int regulationDelay;
            if (flight.regulations.contains(regulation.id) && flight.isRegulated()) {
                regulationDelay = flight.delay.intValue();
            } else if (regulation.wef < flight.getEtot() + eet * WorldFlight.MINUTE && regulation.unt > flight.getEtot()) {
                regulationDelay = 60 / Math.max(1, regulation.rate) * holders(regulation.id, flight);
            } else {
                continue;
            }
            if (worst == null || regulationDelay > delay) {
                worst = regulation.id;
                delay = regulationDelay;
            }
        }
        Field15 route = new Field15();
        route.setField15(text);
        WirProposal proposal = new WirProposal();
        proposal.setStdRouteId(id);
        proposal.setField15(route);
        proposal.setCdrCategory(CdrCategory.C_0);
        proposal.setRouteLength(length);
        proposal.setNewEet(eet);
        proposal.setObtainedShiftDelay(delay);
        proposal.setNewCTot(DateHelper.createTimeHHMM(flight.getEtot() + delay * WorldFlight.MINUTE));
        proposal.setMostPenalisingRegulation(worst);
        proposal.setRequestStatus(ReroutingRequestStatus.O);
        proposal.setIfpsErrors(new IFPSError[0]);
        return proposal;
    }

    /** The number of other flights the regulation holds. */
    private int holders(String regulation, WorldFlight flight) {
        int count = 0;
        for (WorldFlight other : world.flights) {
            if (other != flight && other.regulations.contains(regulation)) {
                count++;
            }
        }
        return count;
    }

    /** True when the flight on a route over these points meets the traffic volume. */
    private boolean meets(String tvId, WorldFlight flight, List<String> points) {
        World.TrafficVolume tv = world.trafficVolumes.get(tvId);
        if (tv == null) {
            return false;
        }
        if (tv.kind.equals("ad") || tv.kind.equals("az")) {
            List<String> aerodromes = tv.kind.equals("ad") ? Collections.singletonList(tv.location) : world.zones.get(tv.location);
            return aerodromes != null && ((!tv.category.equals("A") && aerodromes.contains(flight.adep))
                    || (!tv.category.equals("D") && aerodromes.contains(flight.ades)));
        }
        List<String> inside = tv.kind.equals("as") ? world.airspaces.get(tv.location) : Collections.singletonList(tv.location);
        return inside != null && !Collections.disjoint(inside, points);
    }

    /** True when the route meets every via and avoid constraint of the request. */
    private boolean meets(String text, DbqAoReroute query) {
        if (query.getSourceAndConstraints() == null || query.getSourceAndConstraints().getRouteConstraints() == null) {
            return true;
        }
        List<String> points = points(text);
        for (ReroutingConstraint constraint : query.getSourceAndConstraints().getRouteConstraints()) {
            boolean avoid = constraint instanceof AvoidReroutingConstraint;
            AvoidViaReroutingConstraint named = (AvoidViaReroutingConstraint) constraint;
            boolean airspace = named.getConstraint().getAIRSPACE() != null;
            String ids = airspace ? named.getConstraint().getAIRSPACE().getAirspaceId() : named.getConstraint().getPOINT();
            for (String id : ids.trim().split("\\s+")) {
                List<String> inside = !airspace ? Collections.singletonList(id)
                        : world.airspaces.containsKey(id) ? world.airspaces.get(id) : Collections.<String>emptyList();
                if (avoid == !Collections.disjoint(inside, points)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** The direct route through the via points of the request. */
    private static String direct(DbqAoReroute query) {
        StringBuilder route = new StringBuilder("DCT");
        if (query.getSourceAndConstraints() != null && query.getSourceAndConstraints().getRouteConstraints() != null) {
            for (ReroutingConstraint constraint : query.getSourceAndConstraints().getRouteConstraints()) {
                AvoidViaReroutingConstraint named = (AvoidViaReroutingConstraint) constraint;
                if (!(constraint instanceof AvoidReroutingConstraint) && named.getConstraint().getPOINT() != null) {
                    for (String point : named.getConstraint().getPOINT().trim().split("\\s+")) {
                        route.append(' ').append(point).append(" DCT");
                    }
                }
            }
        }
        return route.toString();
    }

    /** The points a route text names. */
    private static List<String> points(String text) {
        List<String> points = new ArrayList<String>();
        for (String word : path(text).split("\\s+")) {
            if (word.matches("[A-Z]{2,5}") && !word.equals("DCT")) {
                points.add(word);
            }
        }
        return points;
    }

    /** The route text without its leading speed and level. */
    private static String path(String route) {
        String prefix = prefix(route);
        return route == null ? "" : route.substring(prefix.length()).trim();
    }

    private static String prefix(String route) {
        String first = route == null ? "" : route.trim().split("\\s+")[0];
        return first.matches("[NKM]\\d{3,4}[FASM]\\d{3,4}") ? first : "";
    }

    private static int eet(WorldFlight flight) {
        return flight.minutes.get(flight.minutes.size() - 1).intValue();
    }

    /** The length of the flight's own route: the catalogue's, else its elapsed time at its speed. */
    private static int length(World world, WorldFlight flight) {
        String path = path(flight.route);
        for (StdRt route : world.routes(flight.adep, flight.ades)) {
            if (route.getVarDescription().equals(path)) {
                return route.getRouteLength();
            }
        }
        String prefix = prefix(flight.route);
        int speed = prefix.startsWith("N") ? Integer.parseInt(prefix.substring(1, 5)) : DEFAULT_SPEED;
        return eet(flight) * speed / 60;
    }

    /** The length of a route for the flight: the catalogue's, else the flight's length scaled by the number of legs. */
    private static int length(World world, WorldFlight flight, String text) {
        for (StdRt route : world.routes(flight.adep, flight.ades)) {
            if (route.getVarDescription().equals(text)) {
                return route.getRouteLength();
            }
        }
        return length(world, flight) * (points(text).size() + 1) / (points(flight.route).size() + 1);
    }
}
