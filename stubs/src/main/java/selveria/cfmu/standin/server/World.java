// Stand-in of the flow-management server (in-process): its world, read from a plain data file.
package selveria.cfmu.standin.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import selveria.cfmu.airspace.iem.EnvObjectType;
import selveria.cfmu.common.iem.DatasetType;
import selveria.cfmu.common.iem.DateTimePeriod;
import selveria.cfmu.common.iem.ReferenceDataset;
import selveria.cfmu.common.iem.RoutingContext;
import selveria.cfmu.cua.domain.atfcm.CdrCategory;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.SelectedTV;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRt;

/**
 * The world of the server stand-in: aerodromes, aerodrome zones, airspaces (the points they hold), traffic
 * volumes with their capacities, activations, OTMVs and flows, traffic volume sets (FMPs), regulations, standard routes,
 * the ATFCM information text, aerodrome runway configurations, ATC unit airspace configurations and their plan, datasets and flights. It is read from a line-based text file; see
 * the shipped world.txt for the format. Datasets are listed as they are; a flight belongs to every dataset unless it names the simulation it exists in alone. Times are written {@code D+n/HHMM} (n days after today, UTC) or
 * {@code yyyy-MM-dd/HHMM}.
 */
public class World {
    static final long DAY = 86400000L;

    /** Traffic volume: reference location kind (ad, az, as, pt), its id, and for aerodromes the category (D, A, G). */
    static class TrafficVolume {
        String id;
        String kind;
        String location;
        String category = "G";
    }

    /** Occupancy traffic monitoring value of a traffic volume for a duration (minutes), over a period. */
    static class OtmvValue {
        String tv;
        int duration;
        long wef;
        long unt;
        int peak;
        Integer sustained;
        Integer occurrence;
        Integer elapse;
        /** A temporary overwrite (sent by an update), not a value of the baseline. */
        boolean tactical;
    }

    /** Environment activation period of a traffic volume. */
    static class Activation {
        String tv;
        long wef;
        long unt;
        boolean active;
    }

    /** Period in which an ATC unit airspace uses one of its configurations (its configuration plan). */
    static class ConfigurationPeriod {
        String aua;
        String configuration;
        long wef;
        long unt;
    }

    /** Flow through a traffic volume: associated (A) or linked (L), its role, and its departure and destination (* for any). */
    static class Flow {
        String id;
        String tv;
        String type;
        String role;
        String adep;
        String ades;
    }

    /** ATFCM information message: validity, release time, description and text lines. */
    static class Aim {
        String id;
        long wef;
        long unt;
        long released;
        String description;
        final List<String> text = new ArrayList<String>();
    }

    /** Rerouting measure of a traffic volume: mode and the new route (a standard route: from, to, sequence). */
    static class Rerouting {
        String id;
        String tv;
        long wef;
        long unt;
        String mode;
        String[] route;
    }

    static class Regulation {
        String id;
        String tv;
        long wef;
        long unt;
        int rate;
        boolean cancelled;
    }

    /** Runway configuration of an aerodrome over a period: per runway direction, usage, dep. taxi, TIS, TRS, arr. taxi. */
    static class RunwayPeriod {
        String aerodrome;
        long wef;
        long unt;
        final List<String[]> runways = new ArrayList<String[]>();
    }

    /** Restriction (RS) on a point, with the flight plan processing it gives. */
    static class Restriction {
        String id;
        String point;
        String processing;
    }

    final long today;
    final long now;
    final List<String> information = new ArrayList<String>();
    final Map<String, String> iataCodes = new LinkedHashMap<String, String>();
    final List<RunwayPeriod> runwayPeriods = new ArrayList<RunwayPeriod>();
    int maxPlottable = -1;
    final List<String> aerodromes = new ArrayList<String>();
    final List<String> operators = new ArrayList<String>();
    final Map<String, List<String>> zones = new LinkedHashMap<String, List<String>>();
    final Map<String, List<String>> airspaces = new LinkedHashMap<String, List<String>>();
    final Map<String, TrafficVolume> trafficVolumes = new LinkedHashMap<String, TrafficVolume>();
    final Map<String, Integer> capacities = new LinkedHashMap<String, Integer>();
    final Map<String, List<String>> trafficVolumeSets = new LinkedHashMap<String, List<String>>();
    final Map<String, Regulation> regulations = new LinkedHashMap<String, Regulation>();
    final Map<String, Aim> aims = new LinkedHashMap<String, Aim>();
    /** ANM releases: {day of the ANM, release time}. */
    final List<long[]> anmReleases = new ArrayList<long[]>();
    final List<Rerouting> reroutings = new ArrayList<Rerouting>();
    final List<WorldFlight> flights = new ArrayList<WorldFlight>();
    final List<Restriction> restrictions = new ArrayList<Restriction>();
    final List<Activation> activations = new ArrayList<Activation>();
    final List<OtmvValue> otmvs = new ArrayList<OtmvValue>();
    final List<Flow> flows = new ArrayList<Flow>();
    final List<StdRt> routes = new ArrayList<StdRt>();
    final List<ReferenceDataset> datasets = new ArrayList<ReferenceDataset>();
    /** The site customisation: the border colour of each dataset kind. */
    final selveria.cfmu.custom.iem.Customisation customisation = new selveria.cfmu.custom.iem.Customisation();
    /** ATC unit airspace -> configuration id -> the sectors (airspaces) the configuration opens. */
    final Map<String, Map<String, List<String>>> configurations = new LinkedHashMap<String, Map<String, List<String>>>();
    final List<ConfigurationPeriod> configurationPlan = new ArrayList<ConfigurationPeriod>();

    World() {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        now = calendar.getTimeInMillis();
        today = now - now % DAY;
    }

    static World read(InputStream in) throws IOException {
        World world = new World();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
        String line;
        int number = 0;
        while ((line = reader.readLine()) != null) {
            number++;
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            try {
                world.parse(line);
            } catch (RuntimeException e) {
                throw new IOException("world line " + number + ": " + e.getMessage(), e);
            } catch (ParseException e) {
                throw new IOException("world line " + number + ": " + e.getMessage(), e);
            }
        }
        return world;
    }

    private void parse(String line) throws ParseException {
        String routeText = null;
        int route = line.indexOf(" route=");
        if (route >= 0) {
            routeText = line.substring(route + 7).trim();
            line = line.substring(0, route);
        }
        String[] words = line.split("\\s+");
        String kind = words[0];
        if (kind.equals("maxplottable")) {
            maxPlottable = Integer.parseInt(words[1]);
        } else if (kind.equals("aerodrome")) {
            aerodromes.addAll(Arrays.asList(words).subList(1, words.length));
        } else if (kind.equals("operator")) {
            operators.addAll(Arrays.asList(words).subList(1, words.length));
        } else if (kind.equals("zone")) {
            zones.put(words[1], new ArrayList<String>(Arrays.asList(words).subList(2, words.length)));
        } else if (kind.equals("airspace")) {
            airspaces.put(words[1], new ArrayList<String>(Arrays.asList(words).subList(2, words.length)));
        } else if (kind.equals("tvset")) {
            trafficVolumeSets.put(words[1], new ArrayList<String>(Arrays.asList(words).subList(2, words.length)));
        } else if (kind.equals("tv")) {
            TrafficVolume tv = new TrafficVolume();
            tv.id = words[1];
            tv.kind = words[2];
            tv.location = words[3];
            if (words.length > 4) {
                tv.category = words[4];
            }
            trafficVolumes.put(tv.id, tv);
        } else if (kind.equals("regulation")) {
            Regulation regulation = new Regulation();
            regulation.id = words[1];
            regulation.tv = words[2];
            regulation.wef = time(words[3]);
            regulation.unt = time(words[4]);
            regulation.rate = Integer.parseInt(words[5]);
            regulation.cancelled = words.length > 6 && words[6].equals("cancelled");
            regulations.put(regulation.id, regulation);
        } else if (kind.equals("flow")) {
            Flow flow = new Flow();
            flow.id = words[1];
            flow.tv = words[2];
            flow.type = words[3];
            flow.role = words[4];
            flow.adep = words[5];
            flow.ades = words[6];
            flows.add(flow);
        } else if (kind.equals("restriction")) {
            Restriction restriction = new Restriction();
            restriction.id = words[1];
            restriction.point = words[2];
            restriction.processing = words[3];
            restrictions.add(restriction);
        } else if (kind.equals("capacity")) {
            capacities.put(words[1], Integer.valueOf(words[2]));
        } else if (kind.equals("activation")) {
            Activation activation = new Activation();
            activation.tv = words[1];
            activation.wef = time(words[2]);
            activation.unt = time(words[3]);
            activation.active = words[4].equals("Y");
            activations.add(activation);
        } else if (kind.equals("atcconfig")) {
            if (!configurations.containsKey(words[1])) {
                configurations.put(words[1], new LinkedHashMap<String, List<String>>());
            }
            configurations.get(words[1]).put(words[2], new ArrayList<String>(Arrays.asList(words).subList(3, words.length)));
        } else if (kind.equals("atcplan")) {
            ConfigurationPeriod period = new ConfigurationPeriod();
            period.aua = words[1];
            period.configuration = words[2];
            period.wef = time(words[3]);
            period.unt = time(words[4]);
            configurationPlan.add(period);
        } else if (kind.equals("otmv")) {
            OtmvValue otmv = new OtmvValue();
            otmv.tv = words[1];
            otmv.duration = Integer.parseInt(words[2]);
            otmv.wef = time(words[3]);
            otmv.unt = time(words[4]);
            otmv.peak = Integer.parseInt(words[5]);
            otmv.sustained = words.length > 6 ? Integer.valueOf(words[6]) : null;
            otmv.occurrence = words.length > 7 ? Integer.valueOf(words[7]) : null;
            otmv.elapse = words.length > 8 ? Integer.valueOf(words[8]) : null;
            otmvs.add(otmv);
        } else if (kind.equals("route")) {
            routes.add(route(words, routeText));
        } else if (kind.equals("dataset")) {
            datasets.add(dataset(words, line));
        } else if (kind.equals("colour")) {
            selveria.cfmu.common.iem.Colour colour = new selveria.cfmu.common.iem.Colour();
            colour.setRed(Integer.parseInt(words[2]));
            colour.setGreen(Integer.parseInt(words[3]));
            colour.setBlue(Integer.parseInt(words[4]));
            colour.setAlpha(255);
            customisation.getDatasetCustomisation().getDefaultDatasetColours().put(DatasetType.valueOf(words[1]), colour);
        } else if (kind.equals("flight")) {
            flights.add(flight(words, routeText));
        } else if (kind.equals("aim")) {
            Aim aim = new Aim();
            aim.id = words[1];
            aim.wef = time(words[2]);
            aim.unt = time(words[3]);
            aim.released = time(words[4]);
            aim.description = line.split("\\s+", 6)[5];
            aims.put(aim.id, aim);
        } else if (kind.equals("aimtext")) {
            aims.get(words[1]).text.add(line.split("\\s+", 3)[2]);
        } else if (kind.equals("anm")) {
            anmReleases.add(new long[] {time(words[1]), time(words[2])});
        } else if (kind.equals("rerouting")) {
            Rerouting rerouting = new Rerouting();
            rerouting.id = words[1];
            rerouting.tv = words[2];
            rerouting.wef = time(words[3]);
            rerouting.unt = time(words[4]);
            rerouting.mode = words[5];
            rerouting.route = Arrays.copyOfRange(words, 6, 9);
            reroutings.add(rerouting);
        } else if (kind.equals("log")) {
            WorldFlight flight = findFlight(words[1], words[2], null);
            if (flight == null) {
                throw new IllegalArgumentException("log of an unknown flight " + words[1]);
            }
            flight.logTimes.add(new long[] {time(words[3])});
            flight.logTexts.add(line.substring(line.indexOf(words[3]) + words[3].length()).trim());
        } else if (kind.equals("info")) {
            information.add(line.length() > 5 ? line.substring(5) : "");
        } else if (kind.equals("iata")) {
            iataCodes.put(words[1], words[2]);
        } else if (kind.equals("runways")) {
            RunwayPeriod period = new RunwayPeriod();
            period.aerodrome = words[1];
            period.wef = time(words[2]);
            period.unt = time(words[3]);
            for (int i = 4; i < words.length; i++) {
                period.runways.add(words[i].split("/"));
            }
            runwayPeriods.add(period);
        } else {
            throw new IllegalArgumentException("unknown entry " + kind);
        }
    }

    private WorldFlight flight(String[] words, String routeText) throws ParseException {
        WorldFlight flight = new WorldFlight();
        flight.arcid = words[1];
        flight.adep = words[2];
        flight.ades = words[3];
        flight.eobt = time(words[4]);
        flight.route = routeText;
        for (int i = 5; i < words.length; i++) {
            int equals = words[i].indexOf('=');
            String key = words[i].substring(0, equals);
            String value = words[i].substring(equals + 1);
            if (key.equals("ao")) {
                flight.ao = value;
            } else if (key.equals("type")) {
                flight.aircraftType = value;
            } else if (key.equals("taxi")) {
                flight.taxi = Integer.parseInt(value);
            } else if (key.equals("delay")) {
                flight.delay = Integer.valueOf(value);
            } else if (key.equals("atot")) {
                flight.atot = Long.valueOf(time(value));
            } else if (key.equals("regs")) {
                flight.regulations.addAll(Arrays.asList(value.split(",")));
            } else if (key.equals("susp")) {
                flight.suspension = value;
            } else if (key.equals("ready")) {
                flight.ready = value.equals("Y");
            } else if (key.equals("rfi")) {
                flight.improvement = value.equals("Y");
            } else if (key.equals("sip")) {
                flight.proposal = Long.valueOf(time(value));
            } else if (key.equals("rrte")) {
                flight.rerouting = value.split(",");
            } else if (key.equals("forecast")) {
                flight.forecast = value.equals("Y");
            } else if (key.equals("vfr")) {
                flight.invisible = value.equals("Y");
            } else if (key.equals("tol")) {
                String[] limits = value.split(",");
                flight.toleranceBefore = Integer.parseInt(limits[0]);
                flight.toleranceAfter = Integer.parseInt(limits[1]);
            } else if (key.equals("reg")) {
                flight.registration = value;
            } else if (key.equals("ssr")) {
                flight.ssrCode = value;
            } else if (key.equals("dataset")) {
                flight.dataset = value;
            } else if (key.equals("profile")) {
                for (String point : value.split(",")) {
                    String[] parts = point.split("/");
                    flight.points.add(parts[0]);
                    flight.minutes.add(Integer.valueOf(parts[1]));
                    flight.levels.add(Integer.valueOf(parts[2]));
                }
            } else {
                throw new IllegalArgumentException("unknown flight item " + key);
            }
        }
        if (flight.points.isEmpty()) {
            flight.points.add(flight.adep);
            flight.minutes.add(Integer.valueOf(0));
            flight.levels.add(Integer.valueOf(0));
        }
        return flight;
    }

    private static StdRt route(String[] words, String text) {
        StandardRouteId id = new StandardRouteId();
        id.setFrom(words[1]);
        id.setTo(words[2]);
        id.setSeqNr(Integer.parseInt(words[3]));
        StdRouteId routeId = new StdRouteId();
        routeId.setStandardRouteId(id);
        routeId.setRouteType(ReroutingRouteType.SR);
        StdRt route = new StdRt();
        route.setStdRouteId(routeId);
        route.setVarDescription(text);
        route.setRouteLength(Integer.parseInt(words[4]));
        route.setCdrCategory(CdrCategory.N);
        return route;
    }

    /** ALT_RTE_CAT: the standard routes from the departure to the destination aerodrome. */
    StdRt[] routes(String adep, String ades) {
        List<StdRt> found = new ArrayList<StdRt>();
        for (StdRt route : routes) {
            if (route.getStdRouteId().getStandardRouteId().getFrom().equals(adep)
                    && route.getStdRouteId().getStandardRouteId().getTo().equals(ades)) {
                found.add(route);
            }
        }
        return found.toArray(new StdRt[found.size()]);
    }

    private ReferenceDataset dataset(String[] words, String line) throws ParseException {
        ReferenceDataset dataset = new ReferenceDataset();
        dataset.setName(words[1]);
        dataset.setType(DatasetType.valueOf(words[2]));
        DateTimePeriod period = new DateTimePeriod();
        period.setStart(time(words[3]));
        period.setEnd(time(words[4]));
        dataset.setPeriod(period);
        dataset.setAvailabilityTime(today);
        dataset.setDescription(line.substring(line.indexOf(words[4]) + words[4].length()).trim());
        dataset.setHostedDatasets(new selveria.cfmu.common.iem.HostedDataset[0]);
        if (dataset.getType() == DatasetType.SIMULATION) {
            RoutingContext routing = new RoutingContext();
            routing.setName(words[1]);
            dataset.setRoutingContext(routing);
            dataset.setSimulationStarted(true);
        }
        return dataset;
    }

    /** ENV_FMP: the traffic volume sets (FMPs). */
    SelectedTV[] trafficVolumeSets() {
        SelectedTV[] sets = new SelectedTV[trafficVolumeSets.size()];
        int i = 0;
        for (String id : trafficVolumeSets.keySet()) {
            sets[i] = new SelectedTV();
            sets[i++].setTvSetId(id);
        }
        return sets;
    }

    /**
     * The description of a traffic volume, traffic volume set, airspace, flow or (type null) restriction of the world,
     * or null for an unknown one.
     */
    public String describe(EnvObjectType type, String id) {
        if (type == EnvObjectType.TRAFFIC_VOLUME && trafficVolumes.containsKey(id)) {
            TrafficVolume tv = trafficVolumes.get(id);
            return "Traffic volume " + id + " on " + tv.kind + " " + tv.location + " (flights: " + tv.category + ")"
                    + (capacities.containsKey(id) ? ", capacity " + capacities.get(id) + " an hour" : "");
        } else if (type == EnvObjectType.TRAFFIC_VOLUME_SET && trafficVolumeSets.containsKey(id)) {
            return "Traffic volume set " + id + ": " + String.join(" ", trafficVolumeSets.get(id));
        } else if (type == EnvObjectType.AIRSPACE && (airspaces.containsKey(id) || configurations.containsKey(id))) {
            return "Airspace " + id + (airspaces.containsKey(id) ? ": points " + String.join(" ", airspaces.get(id)) : "")
                    + (configurations.containsKey(id) ? ", configurations " + configurations.get(id) : "");
        }
        for (Flow flow : flows) {
            if (type == EnvObjectType.FLOW && flow.id.equals(id)) {
                return "Flow " + id + " of traffic volume " + flow.tv + " (" + flow.type + ", " + flow.role + "): from "
                        + flow.adep + " to " + flow.ades;
            }
        }
        for (Restriction restriction : restrictions) {
            if (type == null && restriction.id.equals(id)) {
                return "Restriction " + id + " at " + restriction.point + " (" + restriction.processing + ")";
            }
        }
        return null;
    }

    /** DATASETS: the datasets the server holds. */
    ReferenceDataset[] datasets() {
        return datasets.toArray(new ReferenceDataset[datasets.size()]);
    }

    /** {@code D+n/HHMM}, {@code D-n/HHMM}, {@code yyyy-MM-dd/HHMM} or {@code N+m} / {@code N-m} (m minutes from now). */
    long time(String text) throws ParseException {
        if (text.startsWith("N")) {
            return now - now % WorldFlight.MINUTE + Integer.parseInt(text.substring(1)) * WorldFlight.MINUTE;
        }
        int slash = text.indexOf('/');
        String day = text.substring(0, slash);
        String hhmm = text.substring(slash + 1);
        long base;
        if (day.startsWith("D")) {
            base = today + (day.length() > 1 ? Integer.parseInt(day.substring(1).replace("+", "")) : 0) * DAY;
        } else {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            base = format.parse(day).getTime();
        }
        return base + (Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(2, 4))) * WorldFlight.MINUTE;
    }

    /** The flight with that aircraft id and departure (any when null) whose off-block time is iobt (any when null). */
    WorldFlight findFlight(String arcid, String adep, Long iobt) {
        for (WorldFlight flight : flights) {
            if (flight.arcid.equals(arcid) && (adep == null || flight.adep.equals(adep))
                    && (iobt == null || flight.eobt == iobt.longValue())) {
                return flight;
            }
        }
        return null;
    }
}
