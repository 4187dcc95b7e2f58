// Stand-in of the flow-management server (in-process): the ATM message functions, computed from its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import selveria.cfmu.cua.domain.DateAndHms;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.AdpDispReply;
import selveria.cfmu.cua.domain.atfcm.AircraftEquipment;
import selveria.cfmu.cua.domain.atfcm.AimListReply;
import selveria.cfmu.cua.domain.atfcm.AmeSubPeriod;
import selveria.cfmu.cua.domain.atfcm.AmeSupplSubPeriod;
import selveria.cfmu.cua.domain.atfcm.AnmListReply;
import selveria.cfmu.cua.domain.atfcm.AnmReply;
import selveria.cfmu.cua.domain.atfcm.NdqAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdqAim;
import selveria.cfmu.cua.domain.atfcm.NdqAimList;
import selveria.cfmu.cua.domain.atfcm.NdqAnm;
import selveria.cfmu.cua.domain.atfcm.NdqAnmList;
import selveria.cfmu.cua.domain.atfcm.NdrAdpDisp;
import selveria.cfmu.cua.domain.atfcm.NdrAim;
import selveria.cfmu.cua.domain.atfcm.NdrAimList;
import selveria.cfmu.cua.domain.atfcm.NdrAnm;
import selveria.cfmu.cua.domain.atfcm.RegulationActivity;
import selveria.cfmu.cua.domain.atfcm.RegulationState;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

/**
 * ATM messages of the world: the AIMs, the ANM releases (an ANM lists the regulations of its day) and the ATFCM
 * daily plan entries made of the regulations. Only messages released by now are known.
 */
class AtmMessageFunctions {
    private final World world;
    private final MeasureFunctions measures;

    AtmMessageFunctions(World world, MeasureFunctions measures) {
        this.world = world;
        this.measures = measures;
    }

    /** RELEASE_STAMPS: the last AIM release, the last releases of today's and tomorrow's ANM, and the data's sync time. */
    Map<String, DateTime> releaseStamps(DateTime sync) {
        long now = System.currentTimeMillis();
        Map<String, DateTime> stamps = new LinkedHashMap<String, DateTime>();
        stamps.put("LAST_SYNC_DATE", sync);
        long latestAim = -1;
        for (World.Aim aim : world.aims.values()) {
            if (aim.released <= now) {
                latestAim = Math.max(latestAim, aim.released);
            }
        }
        put(stamps, "LATEST_AIM", latestAim);
        put(stamps, "CURRENT_ANM_RELEASED", lastRelease(world.today, now));
        put(stamps, "NEXT_ANM_RELEASED", lastRelease(world.today + World.DAY, now));
        return stamps;
    }

    private static void put(Map<String, DateTime> stamps, String key, long time) {
        if (time >= 0) {
            stamps.put(key, DateHelper.createDateTime(time));
        }
    }

    /** The last release, not after the given time, of the ANM of the day; -1 when none. */
    private long lastRelease(long day, long notAfter) {
        long last = -1;
        for (long[] release : world.anmReleases) {
            if (release[0] == day && release[1] <= notAfter) {
                last = Math.max(last, release[1]);
            }
        }
        return last;
    }

    /** AME_AIM_LIST: the released AIMs valid in the period. */
    NdrAimList aimList(NdqAimList query) {
        long start = query.getPeriod().getStart().getTime();
        long end = query.getPeriod().getEnd().getTime();
        List<AimListReply> found = new ArrayList<AimListReply>();
        for (World.Aim aim : world.aims.values()) {
            if (aim.wef < end && aim.unt > start && aim.released <= System.currentTimeMillis()) {
                AimListReply row = new AimListReply();
                row.setAimId(aim.id);
                row.setStartDate(DateHelper.createDateTime(aim.wef));
                row.setEndDate(DateHelper.createDateTime(aim.unt));
                row.setVarDescription(aim.description);
                DateAndHms released = new DateAndHms();
                released.setTime(aim.released);
                row.setModified(released);
                found.add(row);
            }
        }
        NdrAimList reply = new NdrAimList();
        reply.setReplies(found.toArray(new AimListReply[found.size()]));
        return reply;
    }

    /** AME_AIM: the text of one AIM. */
    NdrAim aim(NdqAim query) {
        World.Aim aim = world.aims.get(query.getAimId());
        if (aim == null) {
            return AtfcmServer.refusal(new NdrAim(), "NOT_FOUND", "No AIM " + query.getAimId());
        }
        NdrAim reply = new NdrAim();
        reply.setGraphicCharacterGroup(aim.text.toArray(new String[aim.text.size()]));
        return reply;
    }

    /** ANM_LIST: the releases, by now, of the ANMs of the days in the period, oldest first. */
    AnmListReply[] anmList(NdqAnmList query) {
        List<Long> times = new ArrayList<Long>();
        for (long[] release : world.anmReleases) {
            if (release[0] >= query.getWef().getTime() && release[0] < query.getUnt().getTime()
                    && release[1] <= System.currentTimeMillis()) {
                times.add(Long.valueOf(release[1]));
            }
        }
        Collections.sort(times);
        AnmListReply[] releases = new AnmListReply[times.size()];
        for (int i = 0; i < releases.length; i++) {
            releases[i] = new AnmListReply();
            releases[i].setReleaseDate(DateHelper.createDateTime(times.get(i).longValue()));
        }
        return releases;
    }

    /** ANM: the ANM of the day as released at the given time (the last release when none is given). */
    NdrAnm anm(NdqAnm query) {
        long day = query.getDate().getTime();
        long released = lastRelease(day, query.getReleased() == null ? System.currentTimeMillis() : query.getReleased().getTime());
        if (released < 0) {
            return AtfcmServer.refusal(new NdrAnm(), "NOT_FOUND", "No ANM released for that day");
        }
        List<AnmReply> rows = new ArrayList<AnmReply>();
        for (World.Regulation regulation : world.regulations.values()) {
            if (regulation.wef < day + World.DAY && regulation.unt > day) {
                AnmReply row = new AnmReply();
                row.setRegulationId(regulation.id);
                row.setRegulationSequenceNumber(rows.size() + 1);
                row.setTrafficVolumeSetId(measures.setOf(regulation.tv, measures.sets(null)));
                row.setTrafficVolumeDescription(regulation.tv);
                row.setAnmDescription("Regulation of " + regulation.tv);
                row.setRegulationStart(DateHelper.createDateTime(regulation.wef));
                row.setRegulationEnd(DateHelper.createDateTime(regulation.unt));
                row.setPublished(DateHelper.createDateTime(released));
                row.setRegulationState(regulation.cancelled ? RegulationState.CANCEL : RegulationState.NEW);
                row.setMaxFlightLevel(999);
                rows.add(row);
            }
        }
        NdrAnm reply = new NdrAnm();
        reply.setReleased(DateHelper.createDateTime(released));
        reply.setReplies(rows.toArray(new AnmReply[rows.size()]));
        return reply;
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
            for (World.Regulation regulation : world.regulations.values()) {
                if (regulation.wef < day + World.DAY && regulation.unt > day
                        && measures.setOf(regulation.tv, measures.sets(query.getTrafficVolumeSetId())) != null) {
                    entries.add(entry(regulation));
                }
            }
        }
        NdrAdpDisp reply = new NdrAdpDisp();
        reply.setReplies(entries.toArray(new AdpDispReply[entries.size()]));
        return reply;
    }

    private AdpDispReply entry(World.Regulation regulation) {
        Period period = MeasureFunctions.period(regulation.wef, regulation.unt);
        AmeSubPeriod rate = new AmeSubPeriod();
        rate.setPeriod(period);
        rate.setNormalRate(regulation.rate);
        rate.setFcmMandatory(StatusYesNo.N);
        rate.setShift(StatusYesNo.N);
        rate.setAircraftEquipment(AircraftEquipment.NONE);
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
        entry.setRegulationActivity(regulation.cancelled ? RegulationActivity.C : RegulationActivity.L);
        entry.setAutoLink(StatusYesNo.N);
        entry.setExemptionFromOthers(StatusYesNo.N);
        entry.setWindowWidth(10);
        return entry;
    }
}
