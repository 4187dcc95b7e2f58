// Stand-in of the flow-management server (in-process): the monitor, configuration optimizer and OTMV update functions.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AirspaceConfiguration;
import selveria.cfmu.cua.domain.atfcm.AirspaceList;
import selveria.cfmu.cua.domain.atfcm.BaselineId;
import selveria.cfmu.cua.domain.atfcm.ConfigChoice;
import selveria.cfmu.cua.domain.atfcm.ConfigChoiceList;
import selveria.cfmu.cua.domain.atfcm.ConfigurableAirspaceTvMonitoringList;
import selveria.cfmu.cua.domain.atfcm.ConfigurationCost;
import selveria.cfmu.cua.domain.atfcm.CostFunctionVariables;
import selveria.cfmu.cua.domain.atfcm.CostModifier;
import selveria.cfmu.cua.domain.atfcm.CriteriaPeriod;
import selveria.cfmu.cua.domain.atfcm.DbqApplyOpticonChoice;
import selveria.cfmu.cua.domain.atfcm.DbqAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbqConvertFromCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbqConvertToCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbqMergeOpticonCriteria;
import selveria.cfmu.cua.domain.atfcm.DbqModTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrApplyOpticonChoice;
import selveria.cfmu.cua.domain.atfcm.DbrAuaOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbrConvertFromCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbrConvertToCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbrMergeOpticonCriteria;
import selveria.cfmu.cua.domain.atfcm.DbrModTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrTvOtmv;
import selveria.cfmu.cua.domain.atfcm.LoadState;
import selveria.cfmu.cua.domain.atfcm.MergedOtmvPerDuration;
import selveria.cfmu.cua.domain.atfcm.MergedOtmvsPerTv;
import selveria.cfmu.cua.domain.atfcm.ModStatus;
import selveria.cfmu.cua.domain.atfcm.MonitoredConfigurableAirspaceTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredConfigurableAirspaceTVList;
import selveria.cfmu.cua.domain.atfcm.MonitoredRegulation;
import selveria.cfmu.cua.domain.atfcm.MonitoredTVList;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTVList;
import selveria.cfmu.cua.domain.atfcm.Opticon;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.OtmvLayersPerDuration;
import selveria.cfmu.cua.domain.atfcm.ShiftOverloadTechnique;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;
import selveria.cfmu.cua.domain.atfcm.TvList;
import selveria.cfmu.cua.domain.atfcm.TvWithDuration;
import selveria.cfmu.cua.domain.atfcm.TvWithDurationAndTacticalOTVMVs;
import selveria.cfmu.cua.domain.atfcm.UpdateConfig;
import selveria.cfmu.cua.domain.atfcm.VirtualConfigurationId;
import selveria.cfmu.cua.domain.atfcm.VirtualConfigurationIdFilter;

/**
 * Monitors of the server stand-in: per 20-minute step, the hourly entries of each monitored traffic volume
 * against its capacity (load state) and the average delay of the flights of its regulations. The configuration
 * optimizer gives per interval every configuration of the ATC unit airspace allowed by the interval's criteria,
 * cheapest first: the traffic above the capacities of its volumes, then forbidden and missing forced sectors, then
 * the number of sectors. Applying a choice replaces the airspace's configuration plan over the applied intervals.
 * OTMV updates replace the temporary overwrites of a traffic volume and duration on the day.
 */
class MonitorFunctions {
    private static final int MONITOR_STEP = 20;
    private static final String SEPARATOR = ";";

    private final World world;
    private final FlightFunctions flights;
    private final TrafficFunctions traffic;

    MonitorFunctions(World world, FlightFunctions flights, TrafficFunctions traffic) {
        this.world = world;
        this.flights = flights;
        this.traffic = traffic;
    }

    /** TRF_MON_FMP and TRF_MON_STAT: the traffic volumes of the monitored sets (FMPs). */
    DbrMonitoringVolId fmpMonitor(DbqMonitoringVolId query) {
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        List<MonitoredTrafficVolumeSetTV> monitored = new ArrayList<MonitoredTrafficVolumeSetTV>();
        String[] sets = query.getTvMonitorings() == null || query.getTvMonitorings().getTrafficVolumeSetIds() == null
                ? new String[0] : query.getTvMonitorings().getTrafficVolumeSetIds();
        for (String set : sets) {
            for (String tvId : world.trafficVolumeSets.containsKey(set) ? world.trafficVolumeSets.get(set) : new ArrayList<String>()) {
                List<long[]> entries = entries(tvId, TrafficType.TL);
                MonitoredTrafficVolumeSetTV tv = new MonitoredTrafficVolumeSetTV();
                tv.setTvId(tvId);
                tv.setTvMonitoring(set);
                tv.setMonitoredLoadStates(loadStates(tvId, entries, start, end));
                tv.setMonitoredPeriods(new Period[] {period(start, end)});
                tv.setMonitoredRegulations(regulations(tvId, entries, start, end));
                monitored.add(tv);
            }
        }
        MonitoredTrafficVolumeSetTVList list = new MonitoredTrafficVolumeSetTVList();
        list.setMonitoredTVs(monitored.toArray(new MonitoredTrafficVolumeSetTV[monitored.size()]));
        return monitorReply(query, list);
    }

    /** TRF_MON_ATC: the traffic volumes of the sectors of an ATC unit airspace's configuration. */
    DbrMonitoringVolId atcMonitor(DbqMonitoringVolId query) {
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        List<MonitoredConfigurableAirspaceTV> monitored = new ArrayList<MonitoredConfigurableAirspaceTV>();
        AirspaceConfiguration[] configurations = ((ConfigurableAirspaceTvMonitoringList) query.getTvMonitorings()).getAirspaceConfigurations();
        for (AirspaceConfiguration configuration : configurations) {
            Map<String, List<String>> known = world.configurations.get(configuration.getAirspaceId());
            List<String> sectors = known == null ? null : known.get(configuration.getConfigurationId());
            if (sectors == null) {
                return AtfcmServer.refusal(new DbrMonitoringVolId(), "UNKNOWN_CONFIGURATION", "Unknown configuration "
                        + configuration.getConfigurationId() + " of " + configuration.getAirspaceId() + ".");
            }
            for (String tvId : trafficVolumes(sectors)) {
                List<long[]> entries = entries(tvId, TrafficType.TL);
                MonitoredConfigurableAirspaceTV tv = new MonitoredConfigurableAirspaceTV();
                tv.setTvId(tvId);
                tv.setTvMonitoring(configuration);
                tv.setMonitoredLoadStates(loadStates(tvId, entries, start, end));
                tv.setMonitoredRegulations(regulations(tvId, entries, start, end));
                monitored.add(tv);
            }
        }
        MonitoredConfigurableAirspaceTVList list = new MonitoredConfigurableAirspaceTVList();
        list.setMonitoredTVs(monitored.toArray(new MonitoredConfigurableAirspaceTV[monitored.size()]));
        return monitorReply(query, list);
    }

    private static DbrMonitoringVolId monitorReply(DbqMonitoringVolId query, MonitoredTVList list) {
        DbrMonitoringVolId reply = new DbrMonitoringVolId();
        reply.setMonitoredTVs(list);
        reply.setQueryPeriod(query.getQueryPeriod());
        reply.setTvLoadStep(MONITOR_STEP);
        reply.setRegDelayStep(MONITOR_STEP);
        return reply;
    }

    /** Entry time and ATFM delay (-1 when not regulated) of the flights of the traffic type entering the volume. */
    private List<long[]> entries(String tvId, TrafficType type) {
        TvFlightQuery location = new TvFlightQuery();
        location.setTvId(tvId);
        List<long[]> entries = new ArrayList<long[]>();
        for (WorldFlight flight : world.flights) {
            boolean counted = !flight.forecast && (type == TrafficType.TD || !flight.isSuspended())
                    && (type != TrafficType.RD || flight.isRegulated());
            long[] crossing = counted ? flights.crossing(flight, location) : null;
            if (crossing != null) {
                entries.add(new long[] {crossing[0], flight.isRegulated() ? flight.delay.intValue() : -1});
            }
        }
        return entries;
    }

    private static int count(List<long[]> entries, long from, long to) {
        int count = 0;
        for (long[] entry : entries) {
            count += entry[0] >= from && entry[0] < to ? 1 : 0;
        }
        return count;
    }

    /** Per step: the hourly entries from the step's start against the capacity. */
    private LoadState[] loadStates(String tvId, List<long[]> entries, long start, long end) {
        long step = MONITOR_STEP * WorldFlight.MINUTE;
        LoadState[] states = new LoadState[(int) ((end - start + step - 1) / step)];
        Integer capacity = world.capacities.get(tvId);
        for (int i = 0; i < states.length; i++) {
            long from = start + i * step;
            states[i] = loadState(count(entries, from, from + 60 * WorldFlight.MINUTE), capacity);
        }
        return states;
    }

    /** Undefined without capacity, normal up to 90 %, then low, high and overload above 100 % and 110 %. */
    static LoadState loadState(int hourly, Integer capacity) {
        if (capacity == null || capacity.intValue() <= 0) {
            return LoadState.U;
        }
        double load = hourly / capacity.doubleValue();
        return load <= 0.9 ? LoadState.N : load <= 1.0 ? LoadState.L : load <= 1.1 ? LoadState.H : LoadState.O;
    }

    /** The regulations of the volume active in the period, with the average delay of their flights per step. */
    private MonitoredRegulation[] regulations(String tvId, List<long[]> entries, long start, long end) {
        long step = MONITOR_STEP * WorldFlight.MINUTE;
        int steps = (int) ((end - start + step - 1) / step);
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
                MonitoredRegulation monitored = new MonitoredRegulation();
                monitored.setRegulationId(regulation.id);
                monitored.setStart(DateHelper.createDateTime(regulation.wef));
                monitored.setEnd(DateHelper.createDateTime(regulation.unt));
                monitored.setDelayedTrafficAverageDelays(delays);
                regulations.add(monitored);
            }
        }
        return regulations.toArray(new MonitoredRegulation[regulations.size()]);
    }

    /** The traffic volumes on the sectors (airspaces). */
    private List<String> trafficVolumes(List<String> sectors) {
        List<String> tvs = new ArrayList<String>();
        for (World.TrafficVolume tv : world.trafficVolumes.values()) {
            if (tv.kind.equals("as") && sectors.contains(tv.location)) {
                tvs.add(tv.id);
            }
        }
        return tvs;
    }

    /** CALCULATE_OPT: per interval of the period, the allowed configurations of the airspace, cheapest first. */
    DbrCalculateOpticon optimize(DbqCalculateOpticon query) {
        String aua = query.getOpticonInput().getAirspaceId();
        Map<String, List<String>> configurations = world.configurations.get(aua);
        if (configurations == null) {
            return AtfcmServer.refusal(new DbrCalculateOpticon(), "UNKNOWN_AIRSPACE", "No configurations of " + aua + ".");
        }
        long start = query.getOpticonInput().getPeriod().getStart().getTime();
        long end = query.getOpticonInput().getPeriod().getEnd().getTime();
        long frequency = query.getOpticonInput().getFrequency() * WorldFlight.MINUTE;
        long duration = query.getOpticonInput().getDuration() * WorldFlight.MINUTE;
        TrafficType type = query.getCountKind() == null ? TrafficType.TL : query.getCountKind();
        Map<String, List<long[]>> entries = new LinkedHashMap<String, List<long[]>>();
        for (List<String> sectors : configurations.values()) {
            for (String tvId : trafficVolumes(sectors)) {
                entries.put(tvId, entries(tvId, type));
            }
        }
        List<ConfigChoiceList> rows = new ArrayList<ConfigChoiceList>();
        List<String> previous = null;
        for (int i = 0; i == 0 || start + i * frequency < end; i++) {
            long from = start + i * frequency;
            CostModifier modifier = query.getCostModifiers() != null && i < query.getCostModifiers().length
                    ? query.getCostModifiers()[i] : new CostModifier();
            List<ConfigChoice> choices = new ArrayList<ConfigChoice>();
            for (Map.Entry<String, List<String>> configuration : configurations.entrySet()) {
                if (allowed(configuration.getKey(), configuration.getValue(), modifier)) {
                    choices.add(choice(configuration.getKey(), configuration.getValue(), modifier, entries, from,
                            from + duration, previous));
                }
            }
            Collections.sort(choices, new Comparator<ConfigChoice>() {
                public int compare(ConfigChoice first, ConfigChoice second) {
                    return Arrays.compare(cost(first), cost(second));
                }
            });
            ConfigChoiceList row = new ConfigChoiceList();
            row.setConfigs(choices.toArray(new ConfigChoice[choices.size()]));
            rows.add(row);
            previous = choices.isEmpty() ? null : configurations.get(choices.get(0).getConfigId().getConfigs()[0]);
        }
        Opticon opticon = new Opticon();
        opticon.setConfigurableAirspaces(new String[] {aua});
        opticon.setConfigs(rows.toArray(new ConfigChoiceList[rows.size()]));
        DbrCalculateOpticon reply = new DbrCalculateOpticon();
        reply.setOpticon(opticon);
        return reply;
    }

    private static int[] cost(ConfigChoice choice) {
        ConfigurationCost cost = choice.getConfigurationCost();
        CostFunctionVariables variables = cost.getCostFunctionVariables();
        return new int[] {cost.getLocalExcessTraffic(), variables.getNbUsedForbiddenSectors(),
                -variables.getNbUsedForcedSectors(), variables.getNbActiveSectors()};
    }

    /** Whether the criteria allow the configuration: not forbidden, forced when some are, sector count in range. */
    private static boolean allowed(String id, List<String> sectors, CostModifier modifier) {
        if (contains(modifier.getForbiddenConfigs(), id)
                || modifier.getForcedConfigs() != null && modifier.getForcedConfigs().length > 0 && !contains(modifier.getForcedConfigs(), id)) {
            return false;
        }
        return sectors.size() >= modifier.getMinSectors() && (modifier.isMaxSectorsNull() || sectors.size() <= modifier.getMaxSectors());
    }

    private static boolean contains(VirtualConfigurationIdFilter[] filters, String id) {
        for (VirtualConfigurationIdFilter filter : filters == null ? new VirtualConfigurationIdFilter[0] : filters) {
            if (filter.getConfigs() != null && Arrays.asList(filter.getConfigs()).contains(id)) {
                return true;
            }
        }
        return false;
    }

    /** The cost of a configuration in an interval: traffic above capacity of its volumes (scaled to an hour). */
    private ConfigChoice choice(String id, List<String> sectors, CostModifier modifier, Map<String, List<long[]>> entries,
            long from, long to, List<String> previous) {
        int factor = modifier.isTrafficSecurityFactorNull() ? 100 : modifier.getTrafficSecurityFactor();
        int excess = 0;
        int worst = 0;
        int excessTvs = 0;
        List<String> withoutCapacity = new ArrayList<String>();
        List<String> overloadedSectors = new ArrayList<String>();
        List<String> withoutTv = new ArrayList<String>(sectors);
        for (String tvId : trafficVolumes(sectors)) {
            withoutTv.remove(world.trafficVolumes.get(tvId).location);
            Integer capacity = world.capacities.get(tvId);
            if (capacity == null) {
                withoutCapacity.add(tvId);
                continue;
            }
            int hourly = (int) (count(entries.get(tvId), from, to) * 60 * WorldFlight.MINUTE / (to - from));
            int over = Math.max(0, hourly * factor / 100 - capacity.intValue());
            if (over > 0) {
                excess += over;
                worst = Math.max(worst, over);
                excessTvs++;
                if (!overloadedSectors.contains(world.trafficVolumes.get(tvId).location)) {
                    overloadedSectors.add(world.trafficVolumes.get(tvId).location);
                }
            }
        }
        CostFunctionVariables variables = new CostFunctionVariables();
        variables.setNbActiveSectors(sectors.size());
        variables.setNbUsedForbiddenSectors(common(sectors, modifier.getForbiddenSectors()));
        variables.setNbUsedForcedSectors(common(sectors, modifier.getForcedSectors()));
        variables.setNbCommonSectors(previous == null ? 0 : common(sectors, previous.toArray(new String[previous.size()])));
        if (!withoutCapacity.isEmpty()) {
            TvList tvs = new TvList();
            tvs.setTvs(withoutCapacity.toArray(new String[withoutCapacity.size()]));
            variables.setActiveTvWithoutCapacity(tvs);
        }
        if (!withoutTv.isEmpty()) {
            AirspaceList airspaces = new AirspaceList();
            airspaces.setAirspaces(withoutTv.toArray(new String[withoutTv.size()]));
            variables.setSectorWithoutActiveTv(airspaces);
        }
        ConfigurationCost cost = new ConfigurationCost();
        cost.setLocalExcessTraffic(excess);
        cost.setWorstExcessTraffic(worst);
        cost.setExcessTv(excessTvs);
        cost.setExcessSector(overloadedSectors.size());
        cost.setCostFunctionVariables(variables);
        VirtualConfigurationId configId = new VirtualConfigurationId();
        configId.setConfigs(new String[] {id});
        ConfigChoice choice = new ConfigChoice();
        choice.setConfigId(configId);
        choice.setConfigurationCost(cost);
        return choice;
    }

    private static int common(List<String> sectors, String[] others) {
        int count = 0;
        for (String other : others == null ? new String[0] : others) {
            count += sectors.contains(other) ? 1 : 0;
        }
        return count;
    }

    /** APPLY_OPT_CHOICE: each applied interval's configuration replaces the airspace's plan over the interval. */
    DbrApplyOpticonChoice apply(DbqApplyOpticonChoice query) {
        String aua = query.getOpticonInput().getAirspaceId();
        Map<String, List<String>> configurations = world.configurations.get(aua);
        for (UpdateConfig update : query.getUpdateConfigList()) {
            String id = update.getConfigId().getConfigs()[0];
            if (configurations == null || !configurations.containsKey(id)) {
                return AtfcmServer.refusal(new DbrApplyOpticonChoice(), "UNKNOWN_CONFIGURATION", "Unknown configuration " + id + " of " + aua + ".");
            }
        }
        for (UpdateConfig update : query.getUpdateConfigList()) {
            long wef = update.getPeriod().getStart().getTime();
            long unt = update.getPeriod().getEnd().getTime();
            List<World.ConfigurationPeriod> kept = new ArrayList<World.ConfigurationPeriod>();
            for (Iterator<World.ConfigurationPeriod> i = world.configurationPlan.iterator(); i.hasNext();) {
                World.ConfigurationPeriod period = i.next();
                if (period.aua.equals(aua) && period.wef < unt && period.unt > wef) {
                    i.remove();
                    if (period.wef < wef) {
                        kept.add(configurationPeriod(aua, period.configuration, period.wef, wef));
                    }
                    if (period.unt > unt) {
                        kept.add(configurationPeriod(aua, period.configuration, unt, period.unt));
                    }
                }
            }
            world.configurationPlan.addAll(kept);
            world.configurationPlan.add(configurationPeriod(aua, update.getConfigId().getConfigs()[0], wef, unt));
        }
        Collections.sort(world.configurationPlan, new Comparator<World.ConfigurationPeriod>() {
            public int compare(World.ConfigurationPeriod first, World.ConfigurationPeriod second) {
                return Long.compare(first.wef, second.wef);
            }
        });
        return new DbrApplyOpticonChoice();
    }

    private static World.ConfigurationPeriod configurationPeriod(String aua, String configuration, long wef, long unt) {
        World.ConfigurationPeriod period = new World.ConfigurationPeriod();
        period.aua = aua;
        period.configuration = configuration;
        period.wef = wef;
        period.unt = unt;
        return period;
    }

    /**
     * CONVERT_TO_CFF: the criteria as text, every item ended by ';' (the program joins the lines of the file):
     * comment, frequency, period (minutes from midnight), then per interval its criteria.
     */
    DbrConvertToCriteriaFileFormat toCriteriaFile(DbqConvertToCriteriaFileFormat query) {
        long start = query.getPeriodToSave().getStart().getTime();
        long end = query.getPeriodToSave().getEnd().getTime();
        StringBuilder text = new StringBuilder();
        String comment = query.getComment() == null ? "" : query.getComment().replace(SEPARATOR, ",").replace('\n', ' ');
        text.append("comment=").append(comment).append(SEPARATOR).append('\n');
        text.append("frequency=").append(query.getOpticonInput().getFrequency()).append(SEPARATOR).append('\n');
        text.append("period=").append(start % World.DAY / WorldFlight.MINUTE).append(',')
                .append((end - start) / WorldFlight.MINUTE + start % World.DAY / WorldFlight.MINUTE).append(SEPARATOR).append('\n');
        for (CostModifier modifier : query.getCostModifiers()) {
            text.append("interval=").append(join(modifier.getForbiddenConfigs())).append('|').append(join(modifier.getForcedConfigs()))
                    .append('|').append(join(modifier.getForbiddenSectors())).append('|').append(join(modifier.getForcedSectors()))
                    .append('|').append(join(modifier.getForbiddenActTvs())).append('|').append(join(modifier.getForcedActTvs()))
                    .append('|').append(modifier.isMinSectorsNull() ? "" : modifier.getMinSectors()).append('|').append(modifier.isMaxSectorsNull() ? "" : modifier.getMaxSectors())
                    .append('|').append(modifier.isMinNrIntervalForSmoothingNull() ? "" : modifier.getMinNrIntervalForSmoothing())
                    .append('|').append(modifier.isTrafficSecurityFactorNull() ? "" : modifier.getTrafficSecurityFactor())
                    .append(SEPARATOR).append('\n');
        }
        DbrConvertToCriteriaFileFormat reply = new DbrConvertToCriteriaFileFormat();
        reply.setCriteriaString(text.toString());
        return reply;
    }

    private static String join(String[] values) {
        return values == null ? "" : String.join(",", values);
    }

    private static String join(VirtualConfigurationIdFilter[] filters) {
        List<String> texts = new ArrayList<String>();
        for (VirtualConfigurationIdFilter filter : filters == null ? new VirtualConfigurationIdFilter[0] : filters) {
            texts.add(String.join("/", filter.getConfigs()));
        }
        return String.join(",", texts);
    }

    /** CONVERT_FROM_CFF: comment, frequency and period of a criteria text; a text not of this form is refused. */
    DbrConvertFromCriteriaFileFormat fromCriteriaFile(DbqConvertFromCriteriaFileFormat query) {
        Map<String, String> items = items(query.getCriteriaString());
        DbrConvertFromCriteriaFileFormat reply = new DbrConvertFromCriteriaFileFormat();
        if (!items.containsKey("frequency") || !items.containsKey("period")) {
            return AtfcmServer.refusal(reply, "BAD_CRITERIA", "Not an order criteria text.");
        }
        String[] period = items.get("period").split(",");
        CriteriaPeriod criteriaPeriod = new CriteriaPeriod();
        criteriaPeriod.setBegin(Integer.parseInt(period[0]));
        criteriaPeriod.setEnd(Integer.parseInt(period[1]));
        reply.setComment(items.get("comment"));
        reply.setFrequency(Integer.parseInt(items.get("frequency")));
        reply.setPeriod(criteriaPeriod);
        return reply;
    }

    /** The header items of a criteria text (the intervals under "interval0", "interval1"...). */
    private static Map<String, String> items(String text) {
        Map<String, String> items = new LinkedHashMap<String, String>();
        int intervals = 0;
        for (String item : text == null ? new String[0] : text.split(SEPARATOR)) {
            int equals = item.indexOf('=');
            if (equals > 0) {
                String key = item.substring(0, equals).trim();
                items.put(key.equals("interval") ? key + intervals++ : key, item.substring(equals + 1));
            }
        }
        return items;
    }

    /** MERGE_OPT_CRIT: the criteria of the text replace those of the intervals inside the period to load. */
    DbrMergeOpticonCriteria mergeCriteria(DbqMergeOpticonCriteria query) {
        Map<String, String> items = items(query.getCriteriaString());
        DbrMergeOpticonCriteria reply = new DbrMergeOpticonCriteria();
        if (!items.containsKey("frequency") || !items.containsKey("period")) {
            return AtfcmServer.refusal(reply, "BAD_CRITERIA", "Not an order criteria text.");
        }
        int fileFrequency = Integer.parseInt(items.get("frequency"));
        int begin = Integer.parseInt(items.get("period").split(",")[0]);
        long start = query.getOpticonInput().getPeriod().getStart().getTime();
        long frequency = query.getOpticonInput().getFrequency() * WorldFlight.MINUTE;
        CostModifier[] modifiers = query.getCostModifiers().clone();
        for (int i = 0; i < modifiers.length; i++) {
            long from = start + i * frequency;
            int index = (int) ((from % World.DAY / WorldFlight.MINUTE - begin) / fileFrequency);
            String interval = items.get("interval" + index);
            if (from >= query.getPeriodToLoad().getStart().getTime() && from < query.getPeriodToLoad().getEnd().getTime()
                    && from % World.DAY / WorldFlight.MINUTE >= begin && interval != null) {
                modifiers[i] = modifier(interval.split("\\|", -1));
            }
        }
        reply.setCostModifiers(modifiers);
        return reply;
    }

    private static CostModifier modifier(String[] fields) {
        CostModifier modifier = new CostModifier();
        modifier.setForbiddenConfigs(filters(fields[0]));
        modifier.setForcedConfigs(filters(fields[1]));
        modifier.setForbiddenSectors(list(fields[2]));
        modifier.setForcedSectors(list(fields[3]));
        modifier.setForbiddenActTvs(list(fields[4]));
        modifier.setForcedActTvs(list(fields[5]));
        modifier.setMinSectors(number(fields[6]));
        modifier.setMaxSectors(number(fields[7]));
        modifier.setMinNrIntervalForSmoothing(number(fields[8]));
        modifier.setTrafficSecurityFactor(number(fields[9]));
        modifier.setShiftOverloadTechnique(ShiftOverloadTechnique.W);
        return modifier;
    }

    private static String[] list(String text) {
        return text.length() == 0 ? new String[0] : text.split(",");
    }

    private static Integer number(String text) {
        return text.length() == 0 ? null : Integer.valueOf(text);
    }

    private static VirtualConfigurationIdFilter[] filters(String text) {
        String[] parts = list(text);
        VirtualConfigurationIdFilter[] filters = new VirtualConfigurationIdFilter[parts.length];
        for (int i = 0; i < parts.length; i++) {
            filters[i] = new VirtualConfigurationIdFilter();
            filters[i].setConfigs(parts[i].split("/"));
        }
        return filters;
    }

    /**
     * MOD_TV_OTMV: for each traffic volume and duration sent, its temporary overwrites on the day are replaced by
     * the ones sent; the reply holds the OTMVs of the volumes as TV_OTMV then gives them.
     */
    DbrModTvOtmv modifyOtmvs(DbqModTvOtmv query) {
        long day = query.getDayOfTraffic().getTime();
        TvWithDurationAndTacticalOTVMVs[] updates = query.getTvsWithDurationAndTacticalOTVMVs();
        TvWithDuration[] asked = new TvWithDuration[updates.length];
        for (int i = 0; i < updates.length; i++) {
            TvWithDurationAndTacticalOTVMVs update = updates[i];
            int duration = update.getDuration().intValue();
            for (Iterator<World.OtmvValue> values = world.otmvs.iterator(); values.hasNext();) {
                World.OtmvValue value = values.next();
                if (value.tactical && value.tv.equals(update.getTvid()) && value.duration == duration
                        && value.wef < day + World.DAY && value.unt > day) {
                    values.remove();
                }
            }
            for (Otmv otmv : update.getTacticalOTMVs() == null ? new Otmv[0] : update.getTacticalOTMVs()) {
                World.OtmvValue value = new World.OtmvValue();
                value.tv = update.getTvid();
                value.duration = duration;
                value.wef = otmv.getWef().getTime();
                value.unt = otmv.getUnt().getTime();
                value.peak = otmv.getPeak() == null ? 0 : otmv.getPeak().intValue();
                value.sustained = otmv.getSustained() == null ? null : otmv.getSustained().getSustained();
                value.occurrence = otmv.getSustained() == null ? null : otmv.getSustained().getSustainedOccurrence();
                value.elapse = otmv.getSustained() == null ? null : otmv.getSustained().getSustainedElapsed();
                value.tactical = true;
                world.otmvs.add(value);
            }
            asked[i] = new TvWithDuration();
            asked[i].setTvid(update.getTvid());
            asked[i].setDuration(0);
        }
        DbqTvOtmv read = new DbqTvOtmv();
        read.setDayOfTraffic(query.getDayOfTraffic());
        read.setTvsWithDuration(asked);
        DbrTvOtmv otmvs = traffic.otmvs(read);
        DbrModTvOtmv reply = new DbrModTvOtmv();
        reply.setModStatus(ModStatus.O);
        reply.setBaselineId(new BaselineId());
        reply.setTvsWithOTMVs(otmvs.getTvsWithOTMVs());
        return reply;
    }

    /** AUA_OTMV: the merged OTMVs in force at the time of every traffic volume of the airspace's sectors. */
    DbrAuaOtmv auaOtmvs(DbqAuaOtmv query) {
        String aua = query.getNonClusteredAuaOrClusterId();
        long time = query.getApplicabilityDateTime().getTime();
        List<String> sectors = new ArrayList<String>();
        if (world.configurations.containsKey(aua)) {
            for (List<String> configuration : world.configurations.get(aua).values()) {
                for (String sector : configuration) {
                    if (!sectors.contains(sector)) {
                        sectors.add(sector);
                    }
                }
            }
        } else {
            sectors.add(aua);
        }
        List<MergedOtmvsPerTv> perTv = new ArrayList<MergedOtmvsPerTv>();
        for (String tvId : trafficVolumes(sectors)) {
            TvWithDuration asked = new TvWithDuration();
            asked.setTvid(tvId);
            DbqTvOtmv read = new DbqTvOtmv();
            read.setDayOfTraffic(DateHelper.createDate(time - time % World.DAY));
            read.setTvsWithDuration(new TvWithDuration[] {asked});
            List<MergedOtmvPerDuration> durations = new ArrayList<MergedOtmvPerDuration>();
            for (OtmvLayersPerDuration layer : traffic.otmvs(read).getTvsWithOTMVs()[0].getListOfOtmvLayersPerDuration()) {
                for (Otmv otmv : layer.getMergedOtmvs()) {
                    if (otmv.getWef().getTime() <= time && otmv.getUnt().getTime() > time) {
                        MergedOtmvPerDuration merged = new MergedOtmvPerDuration();
                        merged.setDuration(layer.getDuration());
                        merged.setMergedOtmv(otmv);
                        durations.add(merged);
                    }
                }
            }
            if (!durations.isEmpty()) {
                MergedOtmvsPerTv tv = new MergedOtmvsPerTv();
                tv.setTvId(tvId);
                tv.setTvAirspaceId(world.trafficVolumes.get(tvId).location);
                tv.setListOfMergedOtmvPerDuration(durations.toArray(new MergedOtmvPerDuration[durations.size()]));
                perTv.add(tv);
            }
        }
        DbrAuaOtmv reply = new DbrAuaOtmv();
        reply.setApplicabilityDateTime(query.getApplicabilityDateTime());
        reply.setNonClusteredAuaOrClusterId(aua);
        reply.setListOfMergedOtmvsPerTv(perTv.toArray(new MergedOtmvsPerTv[perTv.size()]));
        return reply;
    }

    private static Period period(long start, long end) {
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(start));
        period.setEnd(DateHelper.createDateTime(end));
        return period;
    }
}
