// Stand-in of the flow-management server (in-process): the environment functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AdDataReply;
import selveria.cfmu.cua.domain.atfcm.AdDataReplyUpdate;
import selveria.cfmu.cua.domain.atfcm.AdLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AsLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AzLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.BaselineId;
import selveria.cfmu.cua.domain.atfcm.Capacity;
import selveria.cfmu.cua.domain.atfcm.CapacityUpdate;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidity;
import selveria.cfmu.cua.domain.atfcm.ConfigurationValidityUpdate;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.DbqAdData;
import selveria.cfmu.cua.domain.atfcm.DbqAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqModAdData;
import selveria.cfmu.cua.domain.atfcm.DbqModAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbqModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqModTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrAdData;
import selveria.cfmu.cua.domain.atfcm.DbrAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrModAdData;
import selveria.cfmu.cua.domain.atfcm.DbrModAtcConfiguration;
import selveria.cfmu.cua.domain.atfcm.DbrModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrModTvActivation;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.LocationWithCapacities;
import selveria.cfmu.cua.domain.atfcm.LocationWithTacticalCapacities;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;
import selveria.cfmu.cua.domain.atfcm.ModStatus;
import selveria.cfmu.cua.domain.atfcm.NdqAimFile;
import selveria.cfmu.cua.domain.atfcm.NdrAim;
import selveria.cfmu.cua.domain.atfcm.RunwayData;
import selveria.cfmu.cua.domain.atfcm.RunwayUsage;
import selveria.cfmu.cua.domain.atfcm.SelectedConfiguration;
import selveria.cfmu.cua.domain.atfcm.SpLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvActivation;
import selveria.cfmu.cua.domain.atfcm.TvActivationUpdate;
import selveria.cfmu.cua.domain.atfcm.TvLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.TvWithTacticalTvActivations;
import selveria.cfmu.cua.domain.atfcm.TvWithTvActivations;
import selveria.cfmu.cua.domain.atfcm.ValidationError;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;
import selveria.cfmu.cua.domain.atfcm.ValueObject;

/**
 * The environment functions: the ATFCM information text, traffic volume activations, location capacities, aerodrome
 * runway configurations and ATC configurations. Each answers the environment's values (from the world) with the
 * tactical periods the users sent for the day laid over them. Each queried object (or set of objects) and day has a
 * baseline version: an update made against an older baseline than the current one is refused as a conflict (status M),
 * an accepted one starts a new baseline.
 */
class EnvironmentFunctions {
    private final World world;
    /**
     * Tactical data accepted by the modify methods lives only in these maps of this in-process
     * instance, keyed by object and day of traffic, so it lasts only as long as the instance does,
     * whereas the real flow-management server keeps it on its own side, where every client sees
     * it.
     */
    private final Map<String, TvActivation[]> tacticalActivations = new HashMap<String, TvActivation[]>();
    private final Map<String, Capacity[]> tacticalCapacities = new HashMap<String, Capacity[]>();
    private final Map<String, AdDataReply[]> tacticalAdData = new HashMap<String, AdDataReply[]>();
    private final Map<String, ConfigurationValidity[]> tacticalConfigurations = new HashMap<String, ConfigurationValidity[]>();
    private final Map<String, Long> baselines = new HashMap<String, Long>();

    EnvironmentFunctions(World world) {
        this.world = world;
    }

    /** AIM_FILE: the ATFCM information text of the world. */
    NdrAim information(NdqAimFile query) {
        NdrAim reply = new NdrAim();
        reply.setGraphicCharacterGroup(world.information.toArray(new String[world.information.size()]));
        return reply;
    }

    /** ENV_TV_ACT. */
    DbrTvActivation activations(DbqTvActivation query) {
        DbrTvActivation reply = new DbrTvActivation();
        long day = query.getDayOfTraffic().getTime();
        String[] ids = query.getTvids() == null ? new String[0] : query.getTvids();
        TvWithTvActivations[] tvs = new TvWithTvActivations[ids.length];
        for (int i = 0; i < ids.length; i++) {
            if (!world.trafficVolumes.containsKey(ids[i])) {
                return AtfcmServer.refusal(reply, "UNKNOWN_TV", "Unknown traffic volume " + ids[i] + ".");
            }
            List<TvActivation> environment = new ArrayList<TvActivation>();
            for (World.Activation activation : world.activations) {
                if (activation.tv.equals(ids[i]) && activation.wef < day + World.DAY && activation.unt > day) {
                    environment.add(activation(activation.wef, activation.unt, activation.active, DataSource.D));
                }
            }
            if (environment.isEmpty()) {
                environment.add(activation(day, day + World.DAY, true, DataSource.D));
            }
            TvActivation[] tactical = tacticalActivations.get(ids[i] + "/" + day);
            tvs[i] = new TvWithTvActivations();
            tvs[i].setTvid(ids[i]);
            tvs[i].setTacticalTvActivations(tactical == null ? new TvActivation[0] : tactical);
            tvs[i].setMergedTvActivations(merge(environment.toArray(new TvActivation[environment.size()]), tactical,
                    TvActivation::getPeriod));
        }
        reply.setTvWithTvActivations(tvs);
        reply.setDayOfTraffic(query.getDayOfTraffic());
        reply.setBaselineId(baseline("tv/" + String.join(",", ids) + "/" + day));
        return reply;
    }

    /** VAL_TV_ACT. */
    ValidationReport validateActivations(ValidateUpdatesRequest request) {
        Object[] updates = request.getUpdates();
        Period[] periods = new Period[updates.length];
        for (int i = 0; i < periods.length; i++) {
            periods[i] = ((TvActivationUpdate) updates[i]).getTvActivation().getPeriod();
        }
        return validate(request.getDayOfTraffic().getTime(), periods, new String[periods.length]);
    }

    /** VAL_CAP: the periods, and capacities within 0 - 999. */
    ValidationReport validateCapacities(ValidateUpdatesRequest request) {
        Object[] updates = request.getUpdates();
        Period[] periods = new Period[updates.length];
        String[] problems = new String[updates.length];
        for (int i = 0; i < periods.length; i++) {
            Capacity capacity = ((CapacityUpdate) updates[i]).getCapacity();
            periods[i] = capacity.getPeriod();
            if (capacity.isCapacityHourlyNull() || capacity.getCapacityHourly() < 0 || capacity.getCapacityHourly() > 999) {
                problems[i] = "Capacity value not within 0 - 999.";
            }
        }
        return validate(request.getDayOfTraffic().getTime(), periods, problems);
    }

    /** VAL_AD_DAT: the periods, and taxi times, TIS and TRS within 0 - 99 minutes. */
    ValidationReport validateAdData(ValidateUpdatesRequest request) {
        Object[] updates = request.getUpdates();
        Period[] periods = new Period[updates.length];
        String[] problems = new String[updates.length];
        for (int i = 0; i < periods.length; i++) {
            AdDataReply data = ((AdDataReplyUpdate) updates[i]).getAdDataReply();
            periods[i] = data.getPeriod();
            for (RunwayData runway : data.getRunwayData() == null ? new RunwayData[0] : data.getRunwayData()) {
                for (Integer minutes : new Integer[] {runway.getDepTaxiTime(), runway.getTis(), runway.getTrs(), runway.getArrTaxiTime()}) {
                    if (minutes != null && (minutes < 0 || minutes > 99)) {
                        problems[i] = "Runway " + runway.getRunwayDir() + ": time not within 0 - 99 minutes.";
                    }
                }
            }
        }
        return validate(request.getDayOfTraffic().getTime(), periods, problems);
    }

    /** VAL_ACF_AS: the periods, each with a configuration. */
    ValidationReport validateConfigurations(ValidateUpdatesRequest request) {
        Object[] updates = request.getUpdates();
        Period[] periods = new Period[updates.length];
        String[] problems = new String[updates.length];
        for (int i = 0; i < periods.length; i++) {
            ConfigurationValidity validity = ((ConfigurationValidityUpdate) updates[i]).getConfigurationValidity();
            periods[i] = validity.getPeriod();
            if (validity.getConfigurationId() == null || validity.getConfigurationId().isEmpty()) {
                problems[i] = "No configuration given.";
            }
        }
        return validate(request.getDayOfTraffic().getTime(), periods, problems);
    }

    /** Each period must be valid, inside the day and not overlap another one; a row's own problem comes after. */
    private static ValidationReport validate(long day, Period[] periods, String[] problems) {
        List<ValidationError> errors = new ArrayList<ValidationError>();
        for (int i = 0; i < periods.length; i++) {
            Period period = periods[i];
            String problem = null;
            if (period == null || period.getStart() == null || period.getEnd() == null) {
                problem = "The period has no start or end.";
            } else if (period.getStart().getTime() >= period.getEnd().getTime()) {
                problem = "The period ends before it starts.";
            } else if (period.getStart().getTime() < day || period.getEnd().getTime() > day + World.DAY) {
                problem = "The period is not within the day of traffic.";
            } else {
                for (int j = 0; j < i && problem == null; j++) {
                    Period other = periods[j];
                    if (other != null && other.getStart() != null && other.getEnd() != null
                            && other.getStart().getTime() < period.getEnd().getTime()
                            && period.getStart().getTime() < other.getEnd().getTime()) {
                        problem = "The period overlaps period " + (j + 1) + ".";
                    }
                }
            }
            if (problem == null) {
                problem = problems[i];
            }
            if (problem != null) {
                ValidationError error = new ValidationError();
                error.setDescription(problem);
                error.setIndex(i);
                errors.add(error);
            }
        }
        ValidationReport report = new ValidationReport();
        report.setErrors(errors.toArray(new ValidationError[errors.size()]));
        return report;
    }

    /** MOD_TV_ACT: the tactical periods replace the day's earlier ones. */
    DbrModTvActivation modifyActivations(DbqModTvActivation update) {
        long day = update.getDayOfTraffic().getTime();
        List<String> ids = new ArrayList<String>();
        for (TvWithTacticalTvActivations tv : update.getTvsWithTacticalTvActivations()) {
            ids.add(tv.getTvid());
        }
        DbrModTvActivation reply = new DbrModTvActivation();
        reply.setModStatus(advance("tv/" + String.join(",", ids) + "/" + day, update.getBaselineId()));
        if (reply.getModStatus() == ModStatus.O) {
            for (TvWithTacticalTvActivations tv : update.getTvsWithTacticalTvActivations()) {
                tacticalActivations.put(tv.getTvid() + "/" + day, tv.getTacticalTvActivations());
            }
        }
        return reply;
    }

    /**
     * ENV_CAP: for each location its hourly capacity of the world over the whole day, with the tactical capacities of
     * the day laid over it; a location without capacity has none but those.
     */
    DbrLocationCapacity capacities(DbqLocationCapacity query) {
        long day = query.getDayOfTraffic().getTime();
        LocationQuerySelection[] locations = query.getLocations() == null ? new LocationQuerySelection[0] : query.getLocations();
        LocationWithCapacities[] result = new LocationWithCapacities[locations.length];
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < locations.length; i++) {
            ids.add(locationId(locations[i]));
            Integer hourly = world.capacities.get(locationId(locations[i]));
            Capacity[] tactical = tacticalCapacities.get(locationId(locations[i]) + "/" + day);
            result[i] = new LocationWithCapacities();
            result[i].setTacticalCapacities(tactical == null ? new Capacity[0] : tactical);
            Capacity[] environment = new Capacity[0];
            if (hourly != null) {
                Capacity capacity = new Capacity();
                capacity.setPeriod(period(day, day + World.DAY));
                capacity.setCapacityHourly(hourly.intValue());
                capacity.setDataSource(DataSource.D);
                environment = new Capacity[] {capacity};
            }
            result[i].setMergedCapacities(merge(environment, tactical, Capacity::getPeriod));
        }
        DbrLocationCapacity reply = new DbrLocationCapacity();
        reply.setLocationsWithCapacities(result);
        reply.setDayOfTraffic(query.getDayOfTraffic());
        reply.setBaselineId(baseline("cap/" + String.join(",", ids) + "/" + day));
        return reply;
    }

    /** MOD_CAP: the tactical capacities replace the day's earlier ones. */
    DbrModLocationCapacity modifyCapacities(DbqModLocationCapacity update) {
        long day = update.getDayOfTraffic().getTime();
        List<String> ids = new ArrayList<String>();
        for (LocationWithTacticalCapacities location : update.getLocationsWithTacticalCapacities()) {
            ids.add(locationId(location.getSelection()));
        }
        DbrModLocationCapacity reply = new DbrModLocationCapacity();
        reply.setModStatus(advance("cap/" + String.join(",", ids) + "/" + day, update.getBaselineId()));
        if (reply.getModStatus() == ModStatus.O) {
            for (LocationWithTacticalCapacities location : update.getLocationsWithTacticalCapacities()) {
                tacticalCapacities.put(locationId(location.getSelection()) + "/" + day, location.getTacticalCapacities());
            }
        }
        return reply;
    }

    /** ENV_AD_DAT: the runway configuration periods of the aerodrome for the day, the tactical ones laid over the world's. */
    DbrAdData adData(DbqAdData query) {
        DbrAdData reply = new DbrAdData();
        String ad = query.getAdId();
        if (!world.aerodromes.contains(ad)) {
            return AtfcmServer.refusal(reply, "UNKNOWN_ENTITY", "Unknown aerodrome " + ad + ".");
        }
        long day = query.getDayOfTraffic().getTime();
        List<AdDataReply> environment = new ArrayList<AdDataReply>();
        List<String> runways = new ArrayList<String>();
        for (World.RunwayPeriod period : world.runwayPeriods) {
            if (!period.aerodrome.equals(ad)) {
                continue;
            }
            RunwayData[] data = new RunwayData[period.runways.size()];
            for (int i = 0; i < data.length; i++) {
                String[] values = period.runways.get(i);
                data[i] = new RunwayData();
                data[i].setRunwayDir(values[0]);
                data[i].setUsage(RunwayUsage.valueOf(values[1]));
                data[i].setDepTaxiTime(Integer.valueOf(values[2]));
                data[i].setTis(Integer.valueOf(values[3]));
                data[i].setTrs(Integer.valueOf(values[4]));
                data[i].setArrTaxiTime(Integer.valueOf(values[5]));
                if (!runways.contains(values[0])) {
                    runways.add(values[0]);
                }
            }
            if (period.wef < day + World.DAY && period.unt > day) {
                AdDataReply envData = new AdDataReply();
                envData.setPeriod(period(Math.max(period.wef, day), Math.min(period.unt, day + World.DAY)));
                envData.setRunwayData(data);
                envData.setDataSource(DataSource.D);
                environment.add(envData);
            }
        }
        AdDataReply[] tactical = tacticalAdData.get(ad + "/" + day);
        AdDataReply[] env = environment.toArray(new AdDataReply[environment.size()]);
        reply.setEnvReplies(env);
        reply.setTacticalReplies(tactical == null ? new AdDataReply[0] : tactical);
        reply.setMergedReplies(merge(env, tactical, AdDataReply::getPeriod));
        reply.setIataAdId(world.iataCodes.containsKey(ad) ? new String[] {world.iataCodes.get(ad)} : new String[0]);
        reply.setRunwayDirections(runways.toArray(new String[runways.size()]));
        reply.setDayOfTraffic(query.getDayOfTraffic());
        reply.setBaselineId(baseline("ad/" + ad + "/" + day));
        return reply;
    }

    /**
     * MOD_AD_DAT: the tactical periods replace the day's earlier ones. Each runway of a period must be one of the
     * aerodrome's configuration (of the world) in force at the period's start, where the runway's usage is read.
     */
    DbrModAdData modifyAdData(DbqModAdData update) {
        String key = update.getAdId() + "/" + update.getDayOfTraffic().getTime();
        DbrModAdData reply = new DbrModAdData();
        DbqAdData query = new DbqAdData();
        query.setAdId(update.getAdId());
        query.setDayOfTraffic(update.getDayOfTraffic());
        AdDataReply[] environment = adData(query).getEnvReplies();
        for (AdDataReply tactical : update.getTacticalAdData()) {
            long start = tactical.getPeriod().getStart().getTime();
            List<String> runways = new ArrayList<String>();
            for (AdDataReply env : environment) {
                if (env.getPeriod().getStart().getTime() <= start && start < env.getPeriod().getEnd().getTime()) {
                    for (RunwayData runway : env.getRunwayData()) {
                        runways.add(runway.getRunwayDir());
                    }
                }
            }
            for (RunwayData runway : tactical.getRunwayData()) {
                if (!runways.contains(runway.getRunwayDir())) {
                    return AtfcmServer.refusal(reply, "UNKNOWN_RUNWAY", update.getAdId() + " has no runway " + runway.getRunwayDir()
                            + " at " + DateHelper.formatTimeHHMM(DateHelper.createTimeHHMM(start)) + ".");
                }
            }
        }
        reply.setModStatus(advance("ad/" + key, update.getBaselineId()));
        if (reply.getModStatus() == ModStatus.O) {
            tacticalAdData.put(key, update.getTacticalAdData());
        }
        return reply;
    }

    /** ENV_ACF_AS: the configurations of the AUA and which one is active when on the day, the tactical ones laid over the world's. */
    DbrAtcConfiguration configurations(DbqAtcConfiguration query) {
        DbrAtcConfiguration reply = new DbrAtcConfiguration();
        String aua = query.getAirspaceId();
        Map<String, List<String>> configurations = world.configurations.get(aua);
        if (configurations == null) {
            return AtfcmServer.refusal(reply, "UNKNOWN_ENTITY", "No ATC configuration known for " + aua + ".");
        }
        long day = query.getDayOfTraffic().getTime();
        List<SelectedConfiguration> selected = new ArrayList<SelectedConfiguration>();
        for (Map.Entry<String, List<String>> configuration : configurations.entrySet()) {
            SelectedConfiguration one = new SelectedConfiguration();
            one.setConfigurationId(configuration.getKey());
            one.setAirspaces(configuration.getValue().toArray(new String[configuration.getValue().size()]));
            selected.add(one);
        }
        List<ConfigurationValidity> environment = new ArrayList<ConfigurationValidity>();
        for (World.ConfigurationPeriod period : world.configurationPlan) {
            if (period.aua.equals(aua) && period.wef < day + World.DAY && period.unt > day) {
                ConfigurationValidity validity = new ConfigurationValidity();
                validity.setPeriod(period(Math.max(period.wef, day), Math.min(period.unt, day + World.DAY)));
                validity.setConfigurationId(period.configuration);
                validity.setDataSource(DataSource.D);
                environment.add(validity);
            }
        }
        ConfigurationValidity[] tactical = tacticalConfigurations.get(aua + "/" + day);
        reply.setSelectedConfigurations(selected.toArray(new SelectedConfiguration[selected.size()]));
        reply.setTacticalConfigurationValidities(tactical == null ? new ConfigurationValidity[0] : tactical);
        reply.setMergedConfigurationValidities(merge(environment.toArray(new ConfigurationValidity[environment.size()]), tactical,
                ConfigurationValidity::getPeriod));
        reply.setDayOfTraffic(query.getDayOfTraffic());
        reply.setBaselineId(baseline("acf/" + aua + "/" + day));
        return reply;
    }

    /** MOD_ACF_AS: the tactical periods replace the day's earlier ones. */
    DbrModAtcConfiguration modifyConfigurations(DbqModAtcConfiguration update) {
        String key = update.getAirspaceId() + "/" + update.getDayOfTraffic().getTime();
        DbrModAtcConfiguration reply = new DbrModAtcConfiguration();
        reply.setModStatus(advance("acf/" + key, update.getBaselineId()));
        if (reply.getModStatus() == ModStatus.O) {
            tacticalConfigurations.put(key, update.getTacticalConfigurationValidities());
        }
        return reply;
    }

    /** The environment's periods cut where the tactical ones lie over them, and the tactical ones, ordered by start. */
    private static <T extends ValueObject> T[] merge(T[] environment, T[] tactical, Function<T, Period> period) {
        tactical = tactical == null ? Arrays.copyOf(environment, 0) : tactical;
        List<T> merged = new ArrayList<T>(Arrays.asList(tactical));
        for (T value : environment) {
            List<long[]> pieces = new ArrayList<long[]>();
            pieces.add(new long[] {period.apply(value).getStart().getTime(), period.apply(value).getEnd().getTime()});
            for (T over : tactical) {
                long start = period.apply(over).getStart().getTime();
                long end = period.apply(over).getEnd().getTime();
                List<long[]> rest = new ArrayList<long[]>();
                for (long[] piece : pieces) {
                    if (piece[0] < start) {
                        rest.add(new long[] {piece[0], Math.min(piece[1], start)});
                    }
                    if (piece[1] > end) {
                        rest.add(new long[] {Math.max(piece[0], end), piece[1]});
                    }
                }
                pieces = rest;
            }
            for (long[] piece : pieces) {
                T cut = ValueObject.deepCopy(value);
                period.apply(cut).setStart(DateHelper.createDateTime(piece[0]));
                period.apply(cut).setEnd(DateHelper.createDateTime(piece[1]));
                merged.add(cut);
            }
        }
        merged.sort(Comparator.comparingLong(value -> period.apply(value).getStart().getTime()));
        return merged.toArray(Arrays.copyOf(environment, 0));
    }

    private BaselineId baseline(String key) {
        BaselineId baseline = new BaselineId();
        Long version = baselines.get(key);
        baseline.setVersion(version == null ? 0 : version.longValue());
        return baseline;
    }

    /** O and a new baseline when the update was made against the current one, else M (conflict). */
    private ModStatus advance(String key, BaselineId from) {
        long current = baseline(key).getVersion();
        if (from == null || from.getVersion() != current) {
            return ModStatus.M;
        }
        baselines.put(key, Long.valueOf(current + 1));
        return ModStatus.O;
    }

    private static String locationId(LocationQuerySelection location) {
        if (location instanceof TvLocationQuerySelection) {
            return ((TvLocationQuerySelection) location).getTvId();
        } else if (location instanceof AdLocationQuerySelection) {
            return ((AdLocationQuerySelection) location).getAdId();
        } else if (location instanceof AzLocationQuerySelection) {
            return ((AzLocationQuerySelection) location).getAzId();
        } else if (location instanceof AsLocationQuerySelection) {
            return ((AsLocationQuerySelection) location).getAsId();
        }
        return ((SpLocationQuerySelection) location).getSpId();
    }

    private static Period period(long wef, long unt) {
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(wef));
        period.setEnd(DateHelper.createDateTime(unt));
        return period;
    }

    private static TvActivation activation(long wef, long unt, boolean active, DataSource source) {
        TvActivation activation = new TvActivation();
        activation.setPeriod(period(wef, unt));
        activation.setActivation(active ? StatusYesNo.Y : StatusYesNo.N);
        activation.setDataSource(source);
        return activation;
    }
}
