package selveria.cfmu.standin.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CountDemandSelection;
import selveria.cfmu.cua.domain.atfcm.CountResultSet;
import selveria.cfmu.cua.domain.atfcm.CountedFlow;
import selveria.cfmu.cua.domain.atfcm.CountsExtendedCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqCountGeneral;
import selveria.cfmu.cua.domain.atfcm.DbqDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DepartureAdDelay;
import selveria.cfmu.cua.domain.atfcm.FlowType;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;
import selveria.cfmu.cua.domain.atfcm.TvCountQuery;

/** The counting rules and the delay computation of the server stand-in. */
public class TrafficFunctionsTest {
    private static final String WORLD = "aerodrome EBBR LFPG EGLL\n"
            + "airspace SECT NIK CMB\n"
            + "tv SECTTV as SECT\n"
            + "capacity SECTTV 4\n"
            + "flow PG SECTTV A IN EBBR LFPG\n"
            + "flow REST SECTTV A IN * *\n"
            + "regulation R1 SECTTV D/0800 D/1000 2\n"
            + "flight A1 EBBR LFPG D/0740 taxi=10 profile=EBBR/0/0,NIK/10/200,CMB/30/250,LFPG/50/0\n"
            + "flight A2 EBBR EGLL D/0800 taxi=10 profile=EBBR/0/0,NIK/15/200,EGLL/60/0\n"
            + "flight A3 EBBR LFPG D/0830 taxi=10 delay=20 regs=R1 profile=EBBR/0/0,NIK/10/200,LFPG/50/0\n"
            + "flight A4 EBBR LFPG D/0900 taxi=10 delay=10 regs=R1 profile=EBBR/0/0,LFPG/50/0\n"
            + "flight A5 EGLL EBBR D/2330 taxi=10 profile=EGLL/0/0,CMB/30/200,EBBR/60/0\n";

    private World world;
    private TrafficFunctions traffic;

    @Before
    public void readWorld() throws Exception {
        world = World.read(new ByteArrayInputStream(WORLD.getBytes(StandardCharsets.UTF_8)));
        traffic = new TrafficFunctions(world, new FlightFunctions(world));
    }

    @Test
    public void entryCountsTheFlightsEnteringWithinTheDurationOfEachStep() {
        CountResultSet result = traffic.counts(query(800, 1000, 20, 60, CountsExtendedCalculationType.E)).getResultset();
        assertArrayEquals(new int[] {2, 2, 1, 1, 0, 0}, demand(result));
        assertEquals(Integer.valueOf(4), result.getCountedPeriods()[0].getSmallestHourlyCapacity());
        assertEquals("R1", result.getCountedRegulations()[0].getRegulationId());
    }

    @Test
    public void occupancyCountsTheFlightsInsideAtSomeTimeOfTheDuration() {
        CountResultSet result = traffic.counts(query(800, 840, 10, 10, CountsExtendedCalculationType.O)).getResultset();
        assertArrayEquals(new int[] {1, 1, 2, 0}, demand(result));
    }

    @Test
    public void aPeriodAcrossMidnightEndsOnTheNextDay() {
        CountResultSet result = traffic.counts(query(2300, 100, 60, 60, CountsExtendedCalculationType.E)).getResultset();
        assertArrayEquals(new int[] {0, 1}, demand(result));
    }

    @Test
    public void flowCountsAddUpToTheVolumeCount() {
        CountResultSet result = traffic.counts(query(800, 1000, 60, 60, CountsExtendedCalculationType.E)).getResultset();
        CountedFlow[] flows = result.getCountedFlows();
        assertEquals("PG", flows[0].getFlowId());
        assertArrayEquals(new int[] {1, 1}, flows[0].getCounts());
        assertArrayEquals(new int[] {1, 0}, flows[1].getCounts());
        assertArrayEquals(new int[] {2, 1}, demand(result));
    }

    @Test
    public void departureDelaysGatherTheRegulatedFlightsPerHourOfTakeOff() {
        DbqDepartureAdDelays query = new DbqDepartureAdDelays();
        query.setAdId("EBBR");
        query.setQueryPeriod(period(800, 1000));
        DepartureAdDelay[] delays = traffic.departureDelays(query).getDepartureDelays();
        assertEquals(2, delays.length);
        assertEquals(0, delays[0].getCasaRegulatedTrafficDemand());
        DepartureAdDelay nine = delays[1];
        assertArrayEquals(new int[] {2, 2, 30, 20, 15}, new int[] {nine.getCasaRegulatedTrafficDemand(), nine.getDelayedTrafficLoad(),
                nine.getTotalDelay(), nine.getMaximumDelay(), nine.getDelayedTrafficAverageDelay()});
    }

    private DbqCountGeneral query(int wef, int unt, int step, int duration, CountsExtendedCalculationType type) {
        TvCountQuery selection = new TvCountQuery();
        selection.setTvId("SECTTV");
        selection.setCountsCalculationType(type);
        CountDemandSelection demand = new CountDemandSelection();
        demand.setTrafficLoad(StatusYesNo.N);
        demand.setTrafficDemand(StatusYesNo.Y);
        demand.setRegulatedTrafficDemand(StatusYesNo.N);
        DbqCountGeneral query = new DbqCountGeneral();
        query.setSelection(selection);
        query.setDemandSelection(demand);
        query.setFlowType(FlowType.A);
        query.setQueryPeriod(period(wef, unt));
        query.setStep(step);
        query.setDuration(Integer.valueOf(duration));
        return query;
    }

    private QueryPeriod period(int wef, int unt) {
        QueryPeriod period = new QueryPeriod();
        Date date = new Date();
        date.setTime(world.today);
        period.setDate(date);
        period.setWefTime(time(wef));
        period.setUntTime(time(unt));
        return period;
    }

    private static TimeHHMM time(int hhmm) {
        TimeHHMM time = new TimeHHMM();
        time.setTime((hhmm / 100 * 60 + hhmm % 100) * WorldFlight.MINUTE);
        return time;
    }

    private static int[] demand(CountResultSet result) {
        int[] counts = new int[result.getCountedPeriods().length];
        for (int i = 0; i < counts.length; i++) {
            counts[i] = result.getCountedPeriods()[i].getTrafficDemand().getAtcActivated()
                    + result.getCountedPeriods()[i].getTrafficDemand().getIfpl() + result.getCountedPeriods()[i].getTrafficDemand().getSuspended();
        }
        return counts;
    }
}
