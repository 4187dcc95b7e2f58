// Stand-in of the flow-management server (in-process): the environment functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AdLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AsLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.AzLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.BaselineId;
import selveria.cfmu.cua.domain.atfcm.Capacity;
import selveria.cfmu.cua.domain.atfcm.CapacityUpdate;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.DbqLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbqModTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbqTvActivation;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrModLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrModTvActivation;
import selveria.cfmu.cua.domain.atfcm.LocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.LocationWithCapacities;
import selveria.cfmu.cua.domain.atfcm.LocationWithTacticalCapacities;
import selveria.cfmu.cua.domain.atfcm.DbrTvActivation;
import selveria.cfmu.cua.domain.atfcm.ModStatus;
import selveria.cfmu.cua.domain.atfcm.SpLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvActivation;
import selveria.cfmu.cua.domain.atfcm.TvActivationUpdate;
import selveria.cfmu.cua.domain.atfcm.TvLocationQuerySelection;
import selveria.cfmu.cua.domain.atfcm.TvWithTacticalTvActivations;
import selveria.cfmu.cua.domain.atfcm.TvWithTvActivations;
import selveria.cfmu.cua.domain.atfcm.ValidationError;
import selveria.cfmu.cua.domain.atfcm.ValidationReport;

/**
 * Traffic volume activations and location capacities: the environment's values (from the world; a traffic volume
 * without activation periods is active all day), overridden for a day by the tactical periods the users send once
 * they are checked.
 */
class EnvironmentFunctions {
    private final World world;
    private final Map<String, TvActivation[]> tacticalActivations = new HashMap<String, TvActivation[]>();
    private final Map<String, Capacity[]> tacticalCapacities = new HashMap<String, Capacity[]>();

    EnvironmentFunctions(World world) {
        this.world = world;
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
            tvs[i].setMergedTvActivations(tactical == null || tactical.length == 0
                    ? environment.toArray(new TvActivation[environment.size()]) : tactical);
        }
        reply.setTvWithTvActivations(tvs);
        reply.setDayOfTraffic(query.getDayOfTraffic());
        reply.setBaselineId(new BaselineId());
        return reply;
    }

    /** VAL_TV_ACT. */
    ValidationReport validateActivations(ValidateUpdatesRequest request) {
        Object[] updates = request.getUpdates();
        Period[] periods = new Period[updates.length];
        for (int i = 0; i < periods.length; i++) {
            periods[i] = ((TvActivationUpdate) updates[i]).getTvActivation().getPeriod();
        }
        return validate(request.getDayOfTraffic().getTime(), periods);
    }

    /** VAL_CAP. */
    ValidationReport validateCapacities(ValidateUpdatesRequest request) {
        Object[] updates = request.getUpdates();
        Period[] periods = new Period[updates.length];
        for (int i = 0; i < periods.length; i++) {
            periods[i] = ((CapacityUpdate) updates[i]).getCapacity().getPeriod();
        }
        return validate(request.getDayOfTraffic().getTime(), periods);
    }

    /** Each period must be valid, inside the day and not overlap another one. */
    private static ValidationReport validate(long day, Period[] periods) {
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

    /** MOD_TV_ACT: the tactical periods replace those of the day. */
    DbrModTvActivation modifyActivations(DbqModTvActivation update) {
        long day = update.getDayOfTraffic().getTime();
        for (TvWithTacticalTvActivations tv : update.getTvsWithTacticalTvActivations()) {
            tacticalActivations.put(tv.getTvid() + "/" + day, tv.getTacticalTvActivations());
        }
        DbrModTvActivation reply = new DbrModTvActivation();
        reply.setModStatus(ModStatus.O);
        return reply;
    }

    /**
     * ENV_CAP: for each location its hourly capacity of the world over the whole day, overridden by the tactical
     * capacities of the day; a location without capacity has none.
     */
    DbrLocationCapacity capacities(DbqLocationCapacity query) {
        long day = query.getDayOfTraffic().getTime();
        LocationQuerySelection[] locations = query.getLocations() == null ? new LocationQuerySelection[0] : query.getLocations();
        LocationWithCapacities[] result = new LocationWithCapacities[locations.length];
        for (int i = 0; i < locations.length; i++) {
            Integer hourly = world.capacities.get(locationId(locations[i]));
            Capacity[] tactical = tacticalCapacities.get(locationId(locations[i]) + "/" + day);
            result[i] = new LocationWithCapacities();
            result[i].setTacticalCapacities(tactical == null ? new Capacity[0] : tactical);
            if (tactical != null && tactical.length > 0) {
                result[i].setMergedCapacities(tactical);
            } else if (hourly != null) {
                Capacity capacity = new Capacity();
                capacity.setPeriod(period(day, day + World.DAY));
                capacity.setCapacityHourly(hourly.intValue());
                capacity.setDataSource(DataSource.D);
                result[i].setMergedCapacities(new Capacity[] {capacity});
            } else {
                result[i].setMergedCapacities(new Capacity[0]);
            }
        }
        DbrLocationCapacity reply = new DbrLocationCapacity();
        reply.setLocationsWithCapacities(result);
        reply.setDayOfTraffic(query.getDayOfTraffic());
        reply.setBaselineId(new BaselineId());
        return reply;
    }

    /** MOD_CAP: the tactical capacities replace those of the day. */
    DbrModLocationCapacity modifyCapacities(DbqModLocationCapacity update) {
        long day = update.getDayOfTraffic().getTime();
        for (LocationWithTacticalCapacities location : update.getLocationsWithTacticalCapacities()) {
            tacticalCapacities.put(locationId(location.getSelection()) + "/" + day, location.getTacticalCapacities());
        }
        DbrModLocationCapacity reply = new DbrModLocationCapacity();
        reply.setModStatus(ModStatus.O);
        return reply;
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
