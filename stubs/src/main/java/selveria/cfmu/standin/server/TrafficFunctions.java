// Stand-in of the flow-management server (in-process): the traffic count functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AdCountQuery;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AoCountQuery;
import selveria.cfmu.cua.domain.atfcm.AoFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AsCountQuery;
import selveria.cfmu.cua.domain.atfcm.AsFlightQuery;
import selveria.cfmu.cua.domain.atfcm.AzCountQuery;
import selveria.cfmu.cua.domain.atfcm.AzFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountQuery;
import selveria.cfmu.cua.domain.atfcm.CountResultSet;
import selveria.cfmu.cua.domain.atfcm.CountedFlow;
import selveria.cfmu.cua.domain.atfcm.CountedPeriod;
import selveria.cfmu.cua.domain.atfcm.CountedRegulation;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbrRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DelayData;
import selveria.cfmu.cua.domain.atfcm.DepartureAdDelay;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightTypeCounts;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.OtmvLayersPerDuration;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegDelaysData;
import selveria.cfmu.cua.domain.atfcm.RegulatedRate;
import selveria.cfmu.cua.domain.atfcm.RegulationRate;
import selveria.cfmu.cua.domain.atfcm.RgFlightQuery;
import selveria.cfmu.cua.domain.atfcm.SpCountQuery;
import selveria.cfmu.cua.domain.atfcm.SpFlightQuery;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.Sustained;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.cua.domain.atfcm.TvWithDuration;
import selveria.cfmu.cua.domain.atfcm.TvWithOTMVs;

/**
 * Traffic counts of the server stand-in: per step of the query period, the flights entering the location within the
 * duration from the step's start (entry counts) or present in it during that duration (occupancy), as traffic load
 * (suspended flights left out), traffic demand (all) and regulated demand (regulated flights), split into
 * airborne, suspended and filed flights. OTMVs come from the world, temporary overwrites replacing the baseline values they overlap. Delays are given per hour: regulated flights and their ATFM delays.
 */
class TrafficFunctions {
    private static final int DELAY_STEP = 60;

    private final World world;
    private final FlightFunctions flights;

    TrafficFunctions(World world, FlightFunctions flights) {
        this.world = world;
        this.flights = flights;
    }

    /**
     * TRF_CNT and FLW_CNT: per step from WEF to UNT, the flights entering the location within the duration from the
     * step's start (entry counts) or inside it at some time of that duration (occupancy), with the location's capacity;
     * the regulations of the location, its OTMVs for the duration, and for a traffic volume the counts of its flows of
     * the flow type asked for (a flight counts in the first flow it belongs to) in the first traffic type asked for.
     */
    DbrCountGeneral counts(DbqCountGeneral query) {
        if (query.getSelection() == null || query.getQueryPeriod() == null || query.getStep() <= 0) {
            return AtfcmServer.refusal(new DbrCountGeneral(), "MISSING_SELECTION", "The query has no location, period or step.");
        }
        FlightQuery location = toFlightQuery(query.getSelection());
        String locationId = locationId(location);
        CountsCalculationType type = calculationType(query.getSelection());
        boolean occupancy = type == CountsCalculationType.O;
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        long step = query.getStep() * WorldFlight.MINUTE;
        long duration = (query.getDuration() == null ? query.getStep() : query.getDuration().intValue()) * WorldFlight.MINUTE;
        boolean forecast = query.getIncludeForecastFlights() == StatusYesNo.Y;
        boolean load = wanted(query, 0);
        boolean demand = wanted(query, 1);
        boolean regulated = wanted(query, 2);
        List<World.Flow> flows = new ArrayList<World.Flow>();
        for (World.Flow flow : world.flows) {
            if (flow.tv.equals(locationId) && location instanceof TvFlightQuery
                    && (query.getFlowType() == null || flow.type.equals(query.getFlowType().name()))) {
                flows.add(flow);
            }
        }
        List<long[]> crossings = new ArrayList<long[]>();
        List<WorldFlight> counted = new ArrayList<WorldFlight>();
        List<Integer> flowOfFlight = new ArrayList<Integer>();
        for (WorldFlight flight : world.flights) {
            long[] crossing = flight.forecast && !forecast ? null : flights.crossing(flight, location);
            if (crossing != null) {
                crossings.add(crossing);
                counted.add(flight);
                int flow = 0;
                while (flow < flows.size() && !(matches(flows.get(flow).adep, flight.adep) && matches(flows.get(flow).ades, flight.ades))) {
                    flow++;
                }
                flowOfFlight.add(Integer.valueOf(flow));
            }
        }
        List<CountedPeriod> periods = new ArrayList<CountedPeriod>();
        List<int[]> flowCounts = new ArrayList<int[]>();
        Integer capacity = world.capacities.get(locationId);
        int total = 0;
        for (long from = start; from < end; from += step) {
            long to = from + duration;
            FlightTypeCounts loadCounts = new FlightTypeCounts();
            FlightTypeCounts demandCounts = new FlightTypeCounts();
            FlightTypeCounts regulatedCounts = new FlightTypeCounts();
            int[] perFlow = new int[flows.size() + 1];
            for (int i = 0; i < counted.size(); i++) {
                long[] crossing = crossings.get(i);
                if (occupancy ? crossing[0] < to && crossing[1] >= from : crossing[0] >= from && crossing[0] < to) {
                    WorldFlight flight = counted.get(i);
                    add(demandCounts, flight);
                    if (!flight.isSuspended()) {
                        add(loadCounts, flight);
                    }
                    if (flight.isRegulated()) {
                        add(regulatedCounts, flight);
                    }
                    if (load ? !flight.isSuspended() : demand || flight.isRegulated()) {
                        perFlow[flowOfFlight.get(i).intValue()]++;
                    }
                    total++;
                }
            }
            CountedPeriod period = new CountedPeriod();
            period.setTrafficLoad(load ? loadCounts : null);
            period.setTrafficDemand(demand ? demandCounts : null);
            period.setRegulatedTrafficDemand(regulated ? regulatedCounts : null);
            period.setSmallestHourlyCapacity(capacity);
            period.setAtLeastInOneRegulation(regulations(locationId, from, to).isEmpty() ? StatusYesNo.N : StatusYesNo.Y);
            period.setAtLeastInOneAppliedRerouting(StatusYesNo.N);
            periods.add(period);
            flowCounts.add(perFlow);
        }
        DbrCountGeneral reply = new DbrCountGeneral();
        if (total > 0) {
            CountResultSet results = new CountResultSet();
            results.setQueryPeriod(query.getQueryPeriod());
            results.setStep(query.getStep());
            results.setEffectiveDuration(Integer.valueOf((int) (duration / WorldFlight.MINUTE)));
            results.setDemandSelection(query.getDemandSelection());
            results.setCountsCalculationType(type == null ? CountsCalculationType.E : type);
            results.setCountedPeriods(periods.toArray(new CountedPeriod[periods.size()]));
            results.setCountedRegulations(countedRegulations(locationId, start, end));
            CountedFlow[] countedFlows = new CountedFlow[flows.size()];
            for (int f = 0; f < countedFlows.length; f++) {
                countedFlows[f] = new CountedFlow();
                countedFlows[f].setFlowId(flows.get(f).id);
                countedFlows[f].setFlowRole(flows.get(f).role);
                int[] counts = new int[flowCounts.size()];
                for (int i = 0; i < counts.length; i++) {
                    counts[i] = flowCounts.get(i)[f];
                }
                countedFlows[f].setCounts(counts);
            }
            results.setCountedFlows(countedFlows);
            reply.setResultset(results);
            if (occupancy) {
                reply.setCountedOtmvs(otmvs(locationId, (int) (duration / WorldFlight.MINUTE), start, end, false));
            }
        }
        return reply;
    }

    /** The regulations of the location in force in the period, with their rate over their period. */
    private CountedRegulation[] countedRegulations(String locationId, long start, long end) {
        List<CountedRegulation> found = new ArrayList<CountedRegulation>();
        for (World.Regulation regulation : regulations(locationId, start, end)) {
            Period period = new Period();
            period.setStart(DateHelper.createDateTime(regulation.wef));
            period.setEnd(DateHelper.createDateTime(regulation.unt));
            RegulatedRate value = new RegulatedRate();
            value.setValue(regulation.rate);
            RegulationRate rate = new RegulationRate();
            rate.setPeriod(period);
            rate.setRegulatedRate(value);
            CountedRegulation counted = new CountedRegulation();
            counted.setRegulationId(regulation.id);
            counted.setCanceledRegulation(StatusYesNo.N);
            counted.setRegulationRates(new RegulationRate[] {rate});
            found.add(counted);
        }
        return found.toArray(new CountedRegulation[found.size()]);
    }

    /** The regulations on the location (a traffic volume, or the location of traffic volumes) in force in the period. */
    private List<World.Regulation> regulations(String locationId, long start, long end) {
        List<World.Regulation> found = new ArrayList<World.Regulation>();
        for (World.Regulation regulation : world.regulations.values()) {
            World.TrafficVolume tv = world.trafficVolumes.get(regulation.tv);
            if ((regulation.tv.equals(locationId) || tv != null && tv.location.equals(locationId)) && regulation.wef < end && regulation.unt > start) {
                found.add(regulation);
            }
        }
        return found;
    }

    static boolean matches(String pattern, String value) {
        return pattern.equals("*") || pattern.equals(value);
    }

    /** TRF_DEL_AD: per hour of the period, the regulated flights taking off from the aerodrome and their delays. */
    DbrDepartureAdDelays departureDelays(DbqDepartureAdDelays query) {
        AdFlightQuery location = new AdFlightQuery();
        location.setAdId(query.getAdId());
        location.setCapacityCategory(CapacityCategory.D);
        int[][] delays = delays(location, query.getQueryPeriod());
        DepartureAdDelay[] steps = new DepartureAdDelay[delays.length];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = new DepartureAdDelay();
            steps[i].setCasaRegulatedTrafficDemand(delays[i][0]);
            steps[i].setDelayedTrafficLoad(delays[i][1]);
            steps[i].setTotalDelay(delays[i][2]);
            steps[i].setMaximumDelay(delays[i][3]);
            steps[i].setDelayedTrafficAverageDelay(delays[i][1] == 0 ? 0 : delays[i][2] / delays[i][1]);
        }
        DbrDepartureAdDelays reply = new DbrDepartureAdDelays();
        reply.setDepartureDelays(steps);
        reply.setStartTime(query.getQueryPeriod().getWefTime());
        reply.setStep(DELAY_STEP);
        reply.setQueryPeriod(query.getQueryPeriod());
        return reply;
    }

    /** TRF_DEL_RG: per hour of the period, the flights of the regulation at its location and their delays. */
    DbrRegulationDelays regulationDelays(DbqRegulationDelays query) {
        RgFlightQuery location = new RgFlightQuery();
        location.setRegulationId(query.getRegulationId());
        int[][] delays = delays(location, query.getQueryPeriod());
        DelayData[] steps = new DelayData[delays.length];
        for (int i = 0; i < steps.length; i++) {
            steps[i] = new DelayData();
            steps[i].setCasaRegulatedTrafficDemand(delays[i][0]);
            steps[i].setDelayedTrafficLoad(delays[i][1]);
            steps[i].setTotalDelay(delays[i][2]);
            steps[i].setMaximumDelay(delays[i][3]);
            steps[i].setDelayedTrafficAverageDelay(delays[i][1] == 0 ? 0 : delays[i][2] / delays[i][1]);
        }
        RegDelaysData data = new RegDelaysData();
        data.setDelays(steps);
        data.setStartTime(query.getQueryPeriod().getWefTime());
        data.setStep(DELAY_STEP);
        data.setQueryPeriod(query.getQueryPeriod());
        DbrRegulationDelays reply = new DbrRegulationDelays();
        reply.setData(data);
        return reply;
    }

    /**
     * TV_OTMV: for each traffic volume asked for, its OTMVs on the day grouped by duration (only the duration asked
     * for when not 0); a traffic volume without OTMVs gets an empty list.
     */
    DbrTvOtmv otmvs(DbqTvOtmv query) {
        long day = query.getDayOfTraffic().getTime();
        TvWithDuration[] asked = query.getTvsWithDuration() == null ? new TvWithDuration[0] : query.getTvsWithDuration();
        TvWithOTMVs[] tvs = new TvWithOTMVs[asked.length];
        for (int i = 0; i < asked.length; i++) {
            Set<Integer> durations = new TreeSet<Integer>();
            for (World.OtmvValue value : world.otmvs) {
                if (value.tv.equals(asked[i].getTvid()) && (asked[i].getDuration() == 0 || asked[i].getDuration() == value.duration)) {
                    durations.add(Integer.valueOf(value.duration));
                }
            }
            List<OtmvLayersPerDuration> layers = new ArrayList<OtmvLayersPerDuration>();
            for (Integer duration : durations) {
                Otmv[] values = otmvs(asked[i].getTvid(), duration.intValue(), day, day + World.DAY, false);
                if (values.length > 0) {
                    OtmvLayersPerDuration layer = new OtmvLayersPerDuration();
                    layer.setDuration(duration);
                    layer.setTacticalOtmvs(otmvs(asked[i].getTvid(), duration.intValue(), day, day + World.DAY, true));
                    layer.setMergedOtmvs(values);
                    layers.add(layer);
                }
            }
            tvs[i] = new TvWithOTMVs();
            tvs[i].setTvid(asked[i].getTvid());
            tvs[i].setListOfOtmvLayersPerDuration(layers.toArray(new OtmvLayersPerDuration[layers.size()]));
        }
        DbrTvOtmv reply = new DbrTvOtmv();
        reply.setTvsWithOTMVs(tvs);
        return reply;
    }

    /**
     * The OTMVs of the traffic volume for the occupancy duration in force in the period: the temporary overwrites
     * (tactical) or the merged ones (the overwrites and the parts of the baseline values no overwrite covers).
     */
    private Otmv[] otmvs(String tvId, int duration, long start, long end, boolean tactical) {
        List<Otmv> found = new ArrayList<Otmv>();
        for (World.OtmvValue value : world.otmvs) {
            if (value.tv.equals(tvId) && value.duration == duration && value.wef < end && value.unt > start
                    && (value.tactical || !tactical)) {
                for (long[] part : value.tactical ? Collections.singletonList(new long[] {value.wef, value.unt}) : uncovered(value)) {
                    Otmv otmv = new Otmv();
                    otmv.setWef(DateHelper.createDateTime(part[0]));
                    otmv.setUnt(DateHelper.createDateTime(part[1]));
                    otmv.setPeak(Integer.valueOf(value.peak));
                    if (value.sustained != null) {
                        Sustained sustained = new Sustained();
                        sustained.setSustained(value.sustained);
                        sustained.setSustainedOccurrence(value.occurrence);
                        sustained.setSustainedElapsed(value.elapse);
                        otmv.setSustained(sustained);
                    }
                    found.add(otmv);
                }
            }
        }
        Collections.sort(found, new Comparator<Otmv>() {
            public int compare(Otmv first, Otmv second) {
                return Long.compare(first.getWef().getTime(), second.getWef().getTime());
            }
        });
        return found.toArray(new Otmv[found.size()]);
    }

    /** The parts of a baseline value's period that no temporary overwrite of its volume and duration covers. */
    private List<long[]> uncovered(World.OtmvValue value) {
        List<long[]> parts = new ArrayList<long[]>(Collections.singletonList(new long[] {value.wef, value.unt}));
        for (World.OtmvValue other : world.otmvs) {
            if (other.tactical && other.tv.equals(value.tv) && other.duration == value.duration) {
                List<long[]> left = new ArrayList<long[]>();
                for (long[] part : parts) {
                    if (other.wef > part[0]) {
                        left.add(new long[] {part[0], Math.min(part[1], other.wef)});
                    }
                    if (other.unt < part[1]) {
                        left.add(new long[] {Math.max(part[0], other.unt), part[1]});
                    }
                }
                parts = left;
            }
        }
        return parts;
    }

    /** Per step: regulated flights, delayed flights, total delay and largest delay (minutes) of the flights at the location. */
    private int[][] delays(FlightQuery location, QueryPeriod period) {
        long start = period.getWefDateTime().getTime();
        long end = period.getUntDateTime().getTime();
        long step = DELAY_STEP * WorldFlight.MINUTE;
        int[][] delays = new int[(int) ((end - start + step - 1) / step)][4];
        for (WorldFlight flight : world.flights) {
            long[] crossing = flight.isRegulated() ? flights.crossing(flight, location) : null;
            if (crossing != null && crossing[0] >= start && crossing[0] < end) {
                int[] counts = delays[(int) ((crossing[0] - start) / step)];
                int delay = flight.delay.intValue();
                counts[0]++;
                if (delay > 0) {
                    counts[1]++;
                    counts[2] += delay;
                    counts[3] = Math.max(counts[3], delay);
                }
            }
        }
        return delays;
    }

    private static void add(FlightTypeCounts counts, WorldFlight flight) {
        if (flight.isSuspended()) {
            counts.setSuspended(counts.getSuspended() + 1);
        } else if (flight.atot != null) {
            counts.setAtcActivated(counts.getAtcActivated() + 1);
        } else {
            counts.setIfpl(counts.getIfpl() + 1);
        }
    }

    /** Whether the demand selection asks for load (0), demand (1) or regulated demand (2); all when not a selection. */
    private static boolean wanted(DbqCountGeneral query, int kind) {
        if (!(query.getDemandSelection() instanceof CountDemandSelection)) {
            return true;
        }
        CountDemandSelection selection = (CountDemandSelection) query.getDemandSelection();
        StatusYesNo flag = kind == 0 ? selection.getTrafficLoad() : kind == 1 ? selection.getTrafficDemand() : selection.getRegulatedTrafficDemand();
        return flag == StatusYesNo.Y;
    }

    private static CountsCalculationType calculationType(CountQuery selection) {
        if (selection instanceof TvCountQuery && ((TvCountQuery) selection).getCountsCalculationType() != null) {
            return ((TvCountQuery) selection).getCountsCalculationType() == CountsExtendedCalculationType.E ? CountsCalculationType.E : CountsCalculationType.O;
        } else if (selection instanceof AsCountQuery) {
            return ((AsCountQuery) selection).getCountsCalculationType();
        } else if (selection instanceof AoCountQuery) {
            return ((AoCountQuery) selection).getCountsCalculationType();
        }
        return null;
    }

    /** The id of the location the flight list selection names. */
    private static String locationId(FlightQuery location) {
        if (location instanceof AdFlightQuery) {
            return ((AdFlightQuery) location).getAdId();
        } else if (location instanceof AzFlightQuery) {
            return ((AzFlightQuery) location).getAzId();
        } else if (location instanceof TvFlightQuery) {
            return ((TvFlightQuery) location).getTvId();
        } else if (location instanceof AsFlightQuery) {
            return ((AsFlightQuery) location).getAirspaceId();
        } else if (location instanceof SpFlightQuery) {
            return ((SpFlightQuery) location).getPointId();
        }
        return ((AoFlightQuery) location).getAoIds()[0];
    }

    /** The flight list selection of the same location. */
    private static FlightQuery toFlightQuery(CountQuery selection) {
        if (selection instanceof AdCountQuery) {
            AdCountQuery ad = (AdCountQuery) selection;
            AdFlightQuery location = new AdFlightQuery();
            location.setAdId(ad.getAdId());
            location.setCapacityCategory(ad.getCapacityCategory());
            location.setIncludeInvisibleFlights(ad.getIncludeInvisibleFlights());
            return location;
        } else if (selection instanceof AzCountQuery) {
            AzCountQuery az = (AzCountQuery) selection;
            AzFlightQuery location = new AzFlightQuery();
            location.setAzId(az.getAzId());
            location.setCapacityCategory(az.getCapacityCategory());
            location.setIncludeInvisibleFlights(az.getIncludeInvisibleFlights());
            return location;
        } else if (selection instanceof TvCountQuery) {
            TvCountQuery tv = (TvCountQuery) selection;
            TvFlightQuery location = new TvFlightQuery();
            location.setTvId(tv.getTvId());
            location.setIncludeInvisibleFlights(tv.getIncludeInvisibleFlights());
            return location;
        } else if (selection instanceof AsCountQuery) {
            AsFlightQuery location = new AsFlightQuery();
            location.setAirspaceId(((AsCountQuery) selection).getAirspaceId());
            return location;
        } else if (selection instanceof SpCountQuery) {
            SpCountQuery sp = (SpCountQuery) selection;
            SpFlightQuery location = new SpFlightQuery();
            location.setPointId(sp.getPointId());
            if (!sp.isMinFlNull()) {
                location.setMinFl(sp.getMinFl());
            }
            if (!sp.isMaxFlNull()) {
                location.setMaxFl(sp.getMaxFl());
            }
            return location;
        }
        AoFlightQuery location = new AoFlightQuery();
        location.setAoIds(new String[] {((AoCountQuery) selection).getAircraftOperatorIcaoId()});
        return location;
    }
}
