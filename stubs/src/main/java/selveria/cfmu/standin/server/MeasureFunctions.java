// Stand-in of the flow-management server (in-process): the measure functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AircraftEquipment;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbrRerouteMonitoring;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.Measure;
import selveria.cfmu.cua.domain.atfcm.MeasureDetails;
import selveria.cfmu.cua.domain.atfcm.MeasureTypeAndId;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTVList;
import selveria.cfmu.cua.domain.atfcm.QueriedRerouting;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationType;
import selveria.cfmu.cua.domain.atfcm.RegDataReplySubPeriod;
import selveria.cfmu.cua.domain.atfcm.RegDataReplySupplementarySubPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationActivity;
import selveria.cfmu.cua.domain.atfcm.RegulationDetails;
import selveria.cfmu.cua.domain.atfcm.RegulationTypeAndId;
import selveria.cfmu.cua.domain.atfcm.ReroutingMeasureMode;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.ReroutingTv;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.TrafficVolumeSetTvMonitoringList;

/**
 * Measures of the world: one regulation's description, the regulations and the rerouting measures of traffic
 * volume sets (FMPs) in a period.
 */
class MeasureFunctions {
    private final World world;

    MeasureFunctions(World world) {
        this.world = world;
    }

    /** MEA_REG_DATA: the regulations named in the query that touch its period. */
    DbrRetrieveMeasure describe(DbqRetrieveMeasure query) {
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        List<Measure> measures = new ArrayList<Measure>();
        for (MeasureTypeAndId id : query.getMeasureIds() == null ? new MeasureTypeAndId[0] : query.getMeasureIds()) {
            World.Regulation regulation = id.getREGULATION_MEASURE() == null ? null
                    : world.regulations.get(id.getREGULATION_MEASURE().getRegulationId());
            if (regulation != null && regulation.wef < end && regulation.unt > start) {
                measures.add(measure(regulation));
            }
        }
        return reply(measures);
    }

    /**
     * MEA_REG_FMP: the regulations of traffic volumes of the sets (all sets when none is given) in the period;
     * with "only active", the live ones (not cancelled).
     */
    DbrRetrieveMeasure regulationsOfSets(DbqRetrieveMeasure query) {
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        boolean onlyActive = query.getOnlyActiveRegulations() == StatusYesNo.Y;
        List<Measure> measures = new ArrayList<Measure>();
        for (World.Regulation regulation : world.regulations.values()) {
            if (regulation.wef < end && regulation.unt > start && setOf(regulation.tv, sets(query.getTvSets())) != null
                    && !(onlyActive && regulation.cancelled)) {
                measures.add(measure(regulation));
            }
        }
        return reply(measures);
    }

    /** MEA_RRT_FMP: the rerouting measures of traffic volumes of the sets (all sets when none is given) in the period. */
    DbrRerouteMonitoring reroutings(DbqRerouteMonitoring query) {
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        List<QueriedRerouting> found = new ArrayList<QueriedRerouting>();
        for (World.Rerouting rerouting : world.reroutings) {
            if (rerouting.wef < end && rerouting.unt > start && setOf(rerouting.tv, sets(query.getTvSets())) != null) {
                ReroutingTv tv = new ReroutingTv();
                tv.setTvId(rerouting.tv);
                tv.setPeriod(period(rerouting.wef, rerouting.unt));
                tv.setRefLocationId(location(world.trafficVolumes.get(rerouting.tv)));
                QueriedRerouting row = new QueriedRerouting();
                row.setReroutingMeasure(rerouting.id);
                row.setReroutingMeasureMode(ReroutingMeasureMode.valueOf(rerouting.mode));
                row.setReroutingTv(tv);
                row.setAppliedRerouting(rerouting.id);
                StandardRouteId route = new StandardRouteId();
                route.setFrom(rerouting.route[0]);
                route.setTo(rerouting.route[1]);
                route.setSeqNr(Integer.parseInt(rerouting.route[2]));
                StdRouteId routeId = new StdRouteId();
                routeId.setStandardRouteId(route);
                routeId.setRouteType(ReroutingRouteType.SR);
                row.setStdRroute(routeId);
                found.add(row);
            }
        }
        DbrRerouteMonitoring reply = new DbrRerouteMonitoring();
        reply.setQueriedReroutings(found.toArray(new QueriedRerouting[found.size()]));
        return reply;
    }

    /** TRF_MON_STAT: the traffic volumes with a regulation in the period, monitored as the FMP monitor does. */
    DbrMonitoringVolId statusMonitor(DbqMonitoringVolId query, MonitorFunctions monitors) {
        DbqMonitoringVolId allSets = (DbqMonitoringVolId) query.copy();
        TrafficVolumeSetTvMonitoringList sets = new TrafficVolumeSetTvMonitoringList();
        sets.setTrafficVolumeSetIds(world.trafficVolumeSets.keySet().toArray(new String[0]));
        allSets.setTvMonitorings(sets);
        DbrMonitoringVolId reply = monitors.fmpMonitor(allSets);
        Map<String, MonitoredTrafficVolumeSetTV> regulated = new LinkedHashMap<String, MonitoredTrafficVolumeSetTV>();
        for (MonitoredTrafficVolumeSetTV tv : ((MonitoredTrafficVolumeSetTVList) reply.getMonitoredTVs()).getMonitoredTVs()) {
            if (tv.getMonitoredRegulations().length > 0 && !regulated.containsKey(tv.getTvId())) {
                regulated.put(tv.getTvId(), tv);
            }
        }
        MonitoredTrafficVolumeSetTVList list = new MonitoredTrafficVolumeSetTVList();
        list.setMonitoredTVs(regulated.values().toArray(new MonitoredTrafficVolumeSetTV[regulated.size()]));
        reply.setMonitoredTVs(list);
        reply.setQueryPeriod(query.getQueryPeriod());
        return reply;
    }

    /** The given traffic volume sets, or all of the world's when none is given. */
    List<String> sets(String[] sets) {
        return sets == null || sets.length == 0 ? new ArrayList<String>(world.trafficVolumeSets.keySet()) : Arrays.asList(sets);
    }

    static Period period(long wef, long unt) {
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(wef));
        period.setEnd(DateHelper.createDateTime(unt));
        return period;
    }

    private static DbrRetrieveMeasure reply(List<Measure> measures) {
        DbrRetrieveMeasure reply = new DbrRetrieveMeasure();
        reply.setRetrievedMeasures(measures.toArray(new Measure[measures.size()]));
        return reply;
    }

    /** The first of the sets holding the traffic volume, null when none does. */
    String setOf(String tv, List<String> sets) {
        for (Map.Entry<String, List<String>> set : world.trafficVolumeSets.entrySet()) {
            if (sets.contains(set.getKey()) && set.getValue().contains(tv)) {
                return set.getKey();
            }
        }
        return null;
    }

    private Measure measure(World.Regulation regulation) {
        Period period = period(regulation.wef, regulation.unt);
        RegDataReplySubPeriod rate = new RegDataReplySubPeriod();
        rate.setPeriod(period);
        rate.setNormalRate(regulation.rate);
        rate.setFcmMandatory(StatusYesNo.N);
        rate.setShift(StatusYesNo.N);
        rate.setAircraftEquipment(AircraftEquipment.NONE);
        RegulationTypeAndId id = new RegulationTypeAndId();
        id.setRegulationId(regulation.id);
        RegulationDetails details = new RegulationDetails();
        details.setTypeAndId(id);
        details.setTrafficVolumeId(regulation.tv);
        details.setAnmTrafficVolumeDescription(regulation.tv);
        details.setTvSetIdDelayAssignedTo(setOf(regulation.tv, new ArrayList<String>(world.trafficVolumeSets.keySet())));
        details.setRefLocationId(location(world.trafficVolumes.get(regulation.tv)));
        details.setSubPeriods(new RegDataReplySubPeriod[] {rate});
        details.setSupplementarySubPeriods(new RegDataReplySupplementarySubPeriod[0]);
        details.setLinkedRegulations(new String[0]);
        details.setRegulationActivity(regulation.cancelled ? RegulationActivity.C : RegulationActivity.L);
        details.setAutoLink(StatusYesNo.N);
        details.setWindowWidth(10);
        MeasureDetails measureDetails = new MeasureDetails();
        measureDetails.setREGULATION_MEASURE(details);
        Measure measure = new Measure();
        measure.setStartDate(period.getStart());
        measure.setEndDate(period.getEnd());
        measure.setDetails(measureDetails);
        return measure;
    }

    /** The reference location of a traffic volume (null when the volume is unknown). */
    static ReferenceLocationIdentifier location(World.TrafficVolume tv) {
        if (tv == null) {
            return null;
        }
        ReferenceLocationIdentifier location = new ReferenceLocationIdentifier();
        ReferenceLocationId id;
        if (tv.kind.equals("ad")) {
            ReferenceLocationIdAd ad = new ReferenceLocationIdAd();
            ad.setId(tv.location);
            id = ad;
            location.setCategory(ReferenceLocationType.AD);
        } else if (tv.kind.equals("az")) {
            ReferenceLocationIdAz az = new ReferenceLocationIdAz();
            az.setId(tv.location);
            id = az;
            location.setCategory(ReferenceLocationType.AZ);
        } else if (tv.kind.equals("as")) {
            ReferenceLocationIdAs as = new ReferenceLocationIdAs();
            as.setId(tv.location);
            id = as;
            location.setCategory(ReferenceLocationType.AS);
        } else {
            ReferenceLocationIdSp sp = new ReferenceLocationIdSp();
            sp.setId(tv.location);
            id = sp;
            location.setCategory(ReferenceLocationType.SP);
        }
        location.setId(id);
        return location;
    }
}
