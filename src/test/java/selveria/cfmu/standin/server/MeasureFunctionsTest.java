package selveria.cfmu.standin.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.DbqRetrieveMeasure;
import selveria.cfmu.cua.domain.atfcm.Measure;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTVList;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TrafficVolumeSetTvMonitoringList;

/** The stand-in's measures: regulations of FMPs (live only when asked) and the ATFCM monitor's delays. */
public class MeasureFunctionsTest {
    private static final String WORLD = "aerodrome EBBR LFPG\n"
            + "tv EBBRARR ad EBBR A\n"
            + "tv LFPGARR ad LFPG A\n"
            + "tvset FMPEB EBBRARR\n"
            + "tvset FMPLF LFPGARR\n"
            + "regulation EBBRA06 EBBRARR D/0600 D/1200 20\n"
            + "regulation EBBRA14 EBBRARR D/1400 D/1600 20 cancelled\n"
            + "regulation LFPGA07 LFPGARR D/0700 D/1100 30\n"
            + "flight AAA1 LFPG EBBR D/0610 delay=20 regs=EBBRA06 profile=LFPG/0/0,EBBR/50/0\n"
            + "flight AAA2 LFPG EBBR D/0550 delay=40 regs=EBBRA06 profile=LFPG/0/0,EBBR/50/0\n";

    private final World world;

    public MeasureFunctionsTest() throws Exception {
        world = World.read(new ByteArrayInputStream(WORLD.getBytes(StandardCharsets.UTF_8)));
    }

    private QueryPeriod day() {
        QueryPeriod period = new QueryPeriod();
        period.setDate(DateHelper.createDate(world.today));
        return period;
    }

    @Test
    public void regulationsAreThoseOfTheFmpsAndLiveOnesWhenAsked() {
        DbqRetrieveMeasure query = new DbqRetrieveMeasure();
        query.setQueryPeriod(day());
        query.setTvSets(new String[] {"FMPEB"});
        assertEquals(2, new MeasureFunctions(world).regulationsOfSets(query).getRetrievedMeasures().length);
        query.setOnlyActiveRegulations(StatusYesNo.Y);
        Measure[] live = new MeasureFunctions(world).regulationsOfSets(query).getRetrievedMeasures();
        assertEquals(1, live.length);
        assertEquals("EBBRA06", live[0].getDetails().getREGULATION_MEASURE().getTypeAndId().getRegulationId());
    }

    @Test
    public void atfcmMonitorGivesTheAverageDelayOfTheRegulatedVolumes() {
        DbqMonitoringVolId query = new DbqMonitoringVolId();
        QueryPeriod period = day();
        period.setWefTime(DateHelper.createTimeHHMM(6 * 60 * 60 * 1000L));
        period.setUntTime(DateHelper.createTimeHHMM(8 * 60 * 60 * 1000L));
        query.setQueryPeriod(period);
        query.setTvMonitorings(new TrafficVolumeSetTvMonitoringList());
        FlightFunctions flights = new FlightFunctions(world);
        MonitoredTrafficVolumeSetTV[] tvs = ((MonitoredTrafficVolumeSetTVList) new MeasureFunctions(world).statusMonitor(query,
                new MonitorFunctions(world, flights, new TrafficFunctions(world, flights))).getMonitoredTVs()).getMonitoredTVs();
        assertEquals(2, tvs.length);
        assertEquals("EBBRARR", tvs[0].getTvId());
        // 20-minute steps from 06:00; both flights arrive at 07:30 (off-block + 10 taxi + delay + 50 flying)
        assertArrayEquals(new int[] {0, 0, 0, 0, 30, 0}, tvs[0].getMonitoredRegulations()[0].getDelayedTrafficAverageDelays());
    }
}
