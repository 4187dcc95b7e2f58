// Stand-in of the flow-management server (in-process): the traffic count functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
import selveria.cfmu.cua.domain.atfcm.CountedPeriod;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DelayData;
import selveria.cfmu.cua.domain.atfcm.DepartureAdDelay;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.FlightTypeCounts;
import selveria.cfmu.cua.domain.atfcm.LoadState;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTVList;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.OtmvLayersPerDuration;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegDelaysData;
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
 * Traffic counts of the server stand-in: per step of the query period, the flights entering the location in the
 * step (entry counts) or present in it during the duration from the step's start (occupancy), as traffic load
 * (suspended flights left out), traffic demand (all) and regulated demand (regulated flights), split into
 * airborne, suspended and filed flights. Monitors compare the hourly entries with the capacities of the world. OTMVs come from the world as they are. Delays are given per hour: regulated flights and their ATFM delays.
 */
class TrafficFunctions {
    private static final int DELAY_STEP = 60;
    private static final int MONITOR_STEP = 20;

    private final World world;
    private final FlightFunctions flights;

    TrafficFunctions(World world, FlightFunctions flights) {
        this.world = world;
        this.flights = flights;
    }

    /** TRF_CNT and FLW_CNT. */
    DbrCountGeneral counts(DbqCountGeneral query) {
        if (query.getSelection() == null || query.getQueryPeriod() == null || query.getStep() <= 0) {
            return AtfcmServer.refusal(new DbrCountGeneral(), "MISSING_SELECTION", "The query has no location, period or step.");
        }
        FlightQuery location = toFlightQuery(query.getSelection());
        CountsCalculationType type = calculationType(query.getSelection());
        boolean occupancy = type == CountsCalculationType.O;
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        long step = query.getStep() * WorldFlight.MINUTE;
        long duration = (query.getDuration() == null ? query.getStep() : query.getDuration().intValue()) * WorldFlight.MINUTE;
        boolean forecast = query.getIncludeForecastFlights() == StatusYesNo.Y;
        List<long[]> crossings = new ArrayList<long[]>();
        List<WorldFlight> counted = new ArrayList<WorldFlight>();
        for (WorldFlight flight : world.flights) {
            long[] crossing = flight.forecast && !forecast ? null : flights.crossing(flight, location);
            if (crossing != null) {
                crossings.add(crossing);
                counted.add(flight);
            }
        }
        boolean load = wanted(query, 0);
        boolean demand = wanted(query, 1);
        boolean regulated = wanted(query, 2);
        List<CountedPeriod> periods = new ArrayList<CountedPeriod>();
        int total = 0;
        for (long from = start; from < end; from += step) {
            long to = occupancy ? from + duration : from + step;
            FlightTypeCounts loadCounts = new FlightTypeCounts();
            FlightTypeCounts demandCounts = new FlightTypeCounts();
            FlightTypeCounts regulatedCounts = new FlightTypeCounts();
            boolean inRegulation = false;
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
                        inRegulation = true;
                    }
                    total++;
                }
            }
            CountedPeriod period = new CountedPeriod();
            period.setTrafficLoad(load ? loadCounts : null);
            period.setTrafficDemand(demand ? demandCounts : null);
            period.setRegulatedTrafficDemand(regulated ? regulatedCounts : null);
            period.setAtLeastInOneRegulation(inRegulation ? StatusYesNo.Y : StatusYesNo.N);
            period.setAtLeastInOneAppliedRerouting(StatusYesNo.N);
            periods.add(period);
        }
        DbrCountGeneral reply = new DbrCountGeneral();
        if (total > 0) {
            CountResultSet results = new CountResultSet();
            results.setQueryPeriod(query.getQueryPeriod());
            results.setStep(query.getStep());
            results.setEffectiveDuration(occupancy ? Integer.valueOf((int) (duration / WorldFlight.MINUTE)) : null);
            results.setDemandSelection(query.getDemandSelection());
            results.setCountsCalculationType(type == null ? CountsCalculationType.E : type);
            results.setCountedPeriods(periods.toArray(new CountedPeriod[periods.size()]));
            reply.setResultset(results);
        }
        return reply;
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
        DbrRegulationDelays reply = new DbrRegulationDelays();
        reply.setData(data);
        return reply;
    }

    /**
     * TRF_MON_FMP and TRF_MON_STAT: for each traffic volume of the monitored sets, per load step of the query period,
     * the hourly entry count from the step's start against the capacity (undefined without capacity, normal up to
     * 90 %, then low, high and overload above 100 % and 110 %); and for each regulation of the volume active in the
     * period, the average delay of its flights entering in each delay step.
     */
    DbrMonitoringVolId monitor(DbqMonitoringVolId query) {
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        long step = MONITOR_STEP * WorldFlight.MINUTE;
        int steps = (int) ((end - start + step - 1) / step);
        Period whole = new Period();
        whole.setStart(DateHelper.createDateTime(start));
        whole.setEnd(DateHelper.createDateTime(end));
        List<MonitoredTrafficVolumeSetTV> monitored = new ArrayList<MonitoredTrafficVolumeSetTV>();
        String[] sets = query.getTvMonitorings() == null || query.getTvMonitorings().getTrafficVolumeSetIds() == null
                ? new String[0] : query.getTvMonitorings().getTrafficVolumeSetIds();
        for (String set : sets) {
            for (String tvId : world.trafficVolumeSets.containsKey(set) ? world.trafficVolumeSets.get(set) : new ArrayList<String>()) {
                TvFlightQuery location = new TvFlightQuery();
                location.setTvId(tvId);
                List<long[]> entries = new ArrayList<long[]>();
                for (WorldFlight flight : world.flights) {
                    long[] crossing = flight.forecast || flight.isSuspended() ? null : flights.crossing(flight, location);
                    if (crossing != null) {
                        entries.add(new long[] {crossing[0], flight.isRegulated() ? flight.delay.intValue() : -1});
                    }
                }
                Integer capacity = world.capacities.get(tvId);
                LoadState[] states = new LoadState[steps];
                for (int i = 0; i < steps; i++) {
                    long from = start + i * step;
                    int hourly = 0;
                    for (long[] entry : entries) {
                        hourly += entry[0] >= from && entry[0] < from + 60 * WorldFlight.MINUTE ? 1 : 0;
                    }
                    states[i] = loadState(hourly, capacity);
                }
                List<MonitoredRegulation> regulations = new ArrayList<MonitoredRegulation>();
                for (World.Regulation regulation : world.regulations.values()) {
                    if (regulation.tv.equals(tvId) && regulation.wef < end && regulation.unt > start) {
                        int[] delays = new int[steps];
                        for (int i = 0; i < steps; i++) {
                            int count = 0;
                            for (long[] entry : entries) {
                                if (entry[1] >= 0 && entry[0] >= start + i * step && entry[0] < start + (i + 1) * step) {
                                    delays[i] += (int) entry[1];
                                    count++;
                                }
                            }
                            delays[i] = count == 0 ? 0 : delays[i] / count;
                        }
                        MonitoredRegulation monitoredRegulation = new MonitoredRegulation();
                        monitoredRegulation.setRegulationId(regulation.id);
                        monitoredRegulation.setStart(DateHelper.createDateTime(regulation.wef));
                        monitoredRegulation.setEnd(DateHelper.createDateTime(regulation.unt));
                        monitoredRegulation.setDelayedTrafficAverageDelays(delays);
                        regulations.add(monitoredRegulation);
                    }
                }
                MonitoredTrafficVolumeSetTV tv = new MonitoredTrafficVolumeSetTV();
                tv.setTvId(tvId);
                tv.setTvMonitoring(set);
                tv.setMonitoredLoadStates(states);
                tv.setMonitoredPeriods(new Period[] {whole});
                tv.setMonitoredRegulations(regulations.toArray(new MonitoredRegulation[regulations.size()]));
                monitored.add(tv);
            }
        }
        MonitoredTrafficVolumeSetTVList list = new MonitoredTrafficVolumeSetTVList();
        list.setMonitoredTVs(monitored.toArray(new MonitoredTrafficVolumeSetTV[monitored.size()]));
        DbrMonitoringVolId reply = new DbrMonitoringVolId();
        reply.setMonitoredTVs(list);
        reply.setQueryPeriod(query.getQueryPeriod());
        reply.setTvLoadStep(MONITOR_STEP);
        reply.setRegDelayStep(MONITOR_STEP);
        return reply;
    }

    private static LoadState loadState(int hourly, Integer capacity) {
        if (capacity == null || capacity.intValue() <= 0) {
            return LoadState.U;
        }
        double load = hourly / capacity.doubleValue();
        return load <= 0.9 ? LoadState.N : load <= 1.0 ? LoadState.L : load <= 1.1 ? LoadState.H : LoadState.O;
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
            Map<Integer, List<Otmv>> layers = new TreeMap<Integer, List<Otmv>>();
            for (World.OtmvValue value : world.otmvs) {
                if (value.tv.equals(asked[i].getTvid()) && value.wef < day + World.DAY && value.unt > day
                        && (asked[i].getDuration() == 0 || asked[i].getDuration() == value.duration)) {
                    Otmv otmv = new Otmv();
                    otmv.setWef(DateHelper.createDateTime(value.wef));
                    otmv.setUnt(DateHelper.createDateTime(value.unt));
                    otmv.setPeak(Integer.valueOf(value.peak));
                    if (value.sustained != null) {
                        Sustained sustained = new Sustained();
                        sustained.setSustained(value.sustained);
                        otmv.setSustained(sustained);
                    }
                    if (!layers.containsKey(Integer.valueOf(value.duration))) {
                        layers.put(Integer.valueOf(value.duration), new ArrayList<Otmv>());
                    }
                    layers.get(Integer.valueOf(value.duration)).add(otmv);
                }
            }
            List<OtmvLayersPerDuration> durations = new ArrayList<OtmvLayersPerDuration>();
            for (Map.Entry<Integer, List<Otmv>> layer : layers.entrySet()) {
                OtmvLayersPerDuration perDuration = new OtmvLayersPerDuration();
                perDuration.setDuration(layer.getKey());
                Otmv[] values = layer.getValue().toArray(new Otmv[layer.getValue().size()]);
                perDuration.setTacticalOtmvs(values);
                perDuration.setMergedOtmvs(values);
                durations.add(perDuration);
            }
            tvs[i] = new TvWithOTMVs();
            tvs[i].setTvid(asked[i].getTvid());
            tvs[i].setListOfOtmvLayersPerDuration(durations.toArray(new OtmvLayersPerDuration[durations.size()]));
        }
        DbrTvOtmv reply = new DbrTvOtmv();
        reply.setTvsWithOTMVs(tvs);
        return reply;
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
            return CountsCalculationType.valueOf(((TvCountQuery) selection).getCountsCalculationType().name());
        } else if (selection instanceof AsCountQuery) {
            return ((AsCountQuery) selection).getCountsCalculationType();
        } else if (selection instanceof AoCountQuery) {
            return ((AoCountQuery) selection).getCountsCalculationType();
        }
        return null;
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
