// Stand-in of the flow-management server (in-process): the measure functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AdpDispReply;
import selveria.cfmu.cua.domain.atfcm.AmeSubPeriod;
import selveria.cfmu.cua.domain.atfcm.AmeSupplSubPeriod;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.DbrRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.Measure;
import selveria.cfmu.cua.domain.atfcm.MeasureDetails;
import selveria.cfmu.cua.domain.atfcm.MeasureTypeAndId;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationType;
import selveria.cfmu.cua.domain.atfcm.RegDataReplySubPeriod;
import selveria.cfmu.cua.domain.atfcm.RegulationActivity;
import selveria.cfmu.cua.domain.atfcm.RegulationDetails;
import selveria.cfmu.cua.domain.atfcm.RegulationTypeAndId;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

/**
 * Regulations of the world: one regulation's description, those of traffic volume sets (FMPs) in a period, and
 * the ATFCM daily plan entries made of them.
 */
class MeasureFunctions {
    private final World world;

    MeasureFunctions(World world) {
        this.world = world;
    }

    /** MEA_REG_DATA: the regulations named in the query. */
    DbrRetrieveMeasure describe(DbqRetrieveMeasure query) {
        List<Measure> measures = new ArrayList<Measure>();
        for (MeasureTypeAndId id : query.getMeasureIds() == null ? new MeasureTypeAndId[0] : query.getMeasureIds()) {
            World.Regulation regulation = id.getREGULATION_MEASURE() == null ? null
                    : world.regulations.get(id.getREGULATION_MEASURE().getRegulationId());
            if (regulation != null) {
                measures.add(measure(regulation));
            }
        }
        return reply(measures);
    }

    /** MEA_REG_FMP: the regulations of traffic volumes of the sets (all sets when none is given) active in the period. */
    DbrRetrieveMeasure regulationsOfSets(DbqRetrieveMeasure query) {
        long start = query.getQueryPeriod().getWefDateTime().getTime();
        long end = query.getQueryPeriod().getUntDateTime().getTime();
        List<String> sets = query.getTvSets() == null || query.getTvSets().length == 0
                ? new ArrayList<String>(world.trafficVolumeSets.keySet()) : Arrays.asList(query.getTvSets());
        List<Measure> measures = new ArrayList<Measure>();
        for (World.Regulation regulation : world.regulations.values()) {
            if (regulation.wef < end && regulation.unt > start && setOf(regulation.tv, sets) != null) {
                measures.add(measure(regulation));
            }
        }
        return reply(measures);
    }

    /**
     * AME_ADP: the daily plan entries (regulations) of the traffic volume sets on the day; AME_ADP_CUR and
     * AME_ADP_HIST: the entry of one regulation (the world keeps only its current version).
     */
    NdrAdpDisp dailyPlan(NdqAdpDisp query, boolean oneRegulation) {
        List<AdpDispReply> entries = new ArrayList<AdpDispReply>();
        if (oneRegulation) {
            World.Regulation regulation = world.regulations.get(query.getRegulationId());
            if (regulation != null) {
                entries.add(entry(regulation));
            }
        } else {
            long day = query.getAdpId() == null || query.getAdpId().getDate() == null ? world.today : query.getAdpId().getDate().getTime();
            List<String> sets = query.getTrafficVolumeSetId() == null || query.getTrafficVolumeSetId().length == 0
                    ? new ArrayList<String>(world.trafficVolumeSets.keySet()) : Arrays.asList(query.getTrafficVolumeSetId());
            for (World.Regulation regulation : world.regulations.values()) {
                if (regulation.wef < day + World.DAY && regulation.unt > day && setOf(regulation.tv, sets) != null) {
                    entries.add(entry(regulation));
                }
            }
        }
        NdrAdpDisp reply = new NdrAdpDisp();
        reply.setReplies(entries.toArray(new AdpDispReply[entries.size()]));
        return reply;
    }

    private AdpDispReply entry(World.Regulation regulation) {
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(regulation.wef));
        period.setEnd(DateHelper.createDateTime(regulation.unt));
        AmeSubPeriod rate = new AmeSubPeriod();
        rate.setPeriod(period);
        rate.setNormalRate(regulation.rate);
        rate.setFcmMandatory(StatusYesNo.N);
        rate.setShift(StatusYesNo.N);
        AdpDispReply entry = new AdpDispReply();
        entry.setRegulationId(regulation.id);
        entry.setRegulationDescription("Regulation of " + regulation.tv);
        entry.setRegulationStart(period.getStart());
        entry.setRegulationEnd(period.getEnd());
        entry.setLastModified(DateHelper.createDateTime(world.today));
        entry.setTrafficVolumeId(regulation.tv);
        entry.setTrafficVolumeDescription(regulation.tv);
        entry.setSubPeriods(new AmeSubPeriod[] {rate});
        entry.setSupplSubPeriods(new AmeSupplSubPeriod[0]);
        entry.setLinkedRegulations(new String[0]);
        entry.setRegulationActivity(RegulationActivity.C);
        entry.setAutoLink(StatusYesNo.N);
        entry.setExemptionFromOthers(StatusYesNo.N);
        entry.setWindowWidth(10);
        return entry;
    }

    private static DbrRetrieveMeasure reply(List<Measure> measures) {
        DbrRetrieveMeasure reply = new DbrRetrieveMeasure();
        reply.setRetrievedMeasures(measures.toArray(new Measure[measures.size()]));
        return reply;
    }

    /** The first of the sets holding the traffic volume, null when none does. */
    private String setOf(String tv, List<String> sets) {
        for (Map.Entry<String, List<String>> set : world.trafficVolumeSets.entrySet()) {
            if (sets.contains(set.getKey()) && set.getValue().contains(tv)) {
                return set.getKey();
            }
        }
        return null;
    }

    private Measure measure(World.Regulation regulation) {
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(regulation.wef));
        period.setEnd(DateHelper.createDateTime(regulation.unt));
        RegDataReplySubPeriod rate = new RegDataReplySubPeriod();
        rate.setPeriod(period);
        rate.setNormalRate(regulation.rate);
        rate.setFcmMandatory(StatusYesNo.N);
        rate.setShift(StatusYesNo.N);
        RegulationTypeAndId id = new RegulationTypeAndId();
        id.setRegulationId(regulation.id);
        RegulationDetails details = new RegulationDetails();
        details.setTypeAndId(id);
        details.setTrafficVolumeId(regulation.tv);
        details.setAnmTrafficVolumeDescription(regulation.tv);
        details.setTvSetIdDelayAssignedTo(setOf(regulation.tv, new ArrayList<String>(world.trafficVolumeSets.keySet())));
        details.setRefLocationId(location(world.trafficVolumes.get(regulation.tv)));
        details.setSubPeriods(new RegDataReplySubPeriod[] {rate});
        details.setLinkedRegulations(new String[0]);
        details.setRegulationActivity(RegulationActivity.C);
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
    private static ReferenceLocationIdentifier location(World.TrafficVolume tv) {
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
