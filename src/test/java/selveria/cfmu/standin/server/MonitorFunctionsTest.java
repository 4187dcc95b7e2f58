package selveria.cfmu.standin.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.ConfigChoice;
import selveria.cfmu.cua.domain.atfcm.ConfigChoiceList;
import selveria.cfmu.cua.domain.atfcm.CostModifier;
import selveria.cfmu.cua.domain.atfcm.DbqCalculateOpticon;
import selveria.cfmu.cua.domain.atfcm.DbqConvertToCriteriaFileFormat;
import selveria.cfmu.cua.domain.atfcm.DbqMergeOpticonCriteria;
import selveria.cfmu.cua.domain.atfcm.DbqModTvOtmv;
import selveria.cfmu.cua.domain.atfcm.DbqMonitoringVolId;
import selveria.cfmu.cua.domain.atfcm.LoadState;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTV;
import selveria.cfmu.cua.domain.atfcm.MonitoredTrafficVolumeSetTVList;
import selveria.cfmu.cua.domain.atfcm.OpticonInput;
import selveria.cfmu.cua.domain.atfcm.Otmv;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.TrafficType;
import selveria.cfmu.cua.domain.atfcm.TrafficVolumeSetTvMonitoringList;
import selveria.cfmu.cua.domain.atfcm.TvWithDurationAndTacticalOTVMVs;
import selveria.cfmu.cua.domain.atfcm.VirtualConfigurationIdFilter;

/** The stand-in's monitor states, configuration choice and OTMV update rules. */
public class MonitorFunctionsTest {
    private static final long HOUR = 60 * WorldFlight.MINUTE;

    private World world;
    private MonitorFunctions monitors;

    @Before
    public void readWorld() throws Exception {
        world = World.read(new ByteArrayInputStream(("aerodrome EBBR EGLL\n"
                + "airspace ALL HELEN KOK\n"
                + "airspace WEST HELEN\n"
                + "airspace EAST KOK\n"
                + "tv ALL as ALL\n"
                + "tv WEST as WEST\n"
                + "tv EAST as EAST\n"
                + "capacity ALL 2\n"
                + "capacity WEST 2\n"
                + "capacity EAST 2\n"
                + "tvset FMP WEST\n"
                + "atcconfig UAC 1S ALL\n"
                + "atcconfig UAC 2S WEST EAST\n"
                + "regulation WEST08 WEST D/0800 D/0900 2\n"
                + "otmv WEST 11 D/0000 D+1/0000 8 6 3 30\n"
                + "flight A1 EBBR EGLL D/0800 taxi=0 delay=10 regs=WEST08 profile=EBBR/0/0,HELEN/5/200,EGLL/50/0\n"
                + "flight A2 EBBR EGLL D/0800 taxi=0 delay=30 regs=WEST08 profile=EBBR/0/0,HELEN/10/200,EGLL/50/0\n"
                + "flight A3 EBBR EGLL D/0800 taxi=0 profile=EBBR/0/0,HELEN/30/200,EGLL/50/0\n"
                + "flight A4 EBBR EGLL D/0800 taxi=0 profile=EBBR/0/0,KOK/30/200,EGLL/50/0\n").getBytes(StandardCharsets.UTF_8)));
        FlightFunctions flights = new FlightFunctions(world);
        monitors = new MonitorFunctions(world, flights, new TrafficFunctions(world, flights));
    }

    @Test
    public void loadStatesCompareTheHourlyEntriesWithTheCapacity() {
        assertArrayEquals(new LoadState[] {LoadState.U, LoadState.N, LoadState.L, LoadState.H, LoadState.O},
                new LoadState[] {MonitorFunctions.loadState(5, null), MonitorFunctions.loadState(9, Integer.valueOf(10)),
                    MonitorFunctions.loadState(10, Integer.valueOf(10)), MonitorFunctions.loadState(11, Integer.valueOf(10)),
                    MonitorFunctions.loadState(12, Integer.valueOf(10))});
    }

    @Test
    public void delayStateIsTheAverageDelayOfTheRegulatedFlightsEnteringInTheStep() {
        DbqMonitoringVolId query = new DbqMonitoringVolId();
        query.setQueryPeriod(period(8, 9));
        TrafficVolumeSetTvMonitoringList sets = new TrafficVolumeSetTvMonitoringList();
        sets.setTrafficVolumeSetIds(new String[] {"FMP"});
        query.setTvMonitorings(sets);
        MonitoredTrafficVolumeSetTV west = ((MonitoredTrafficVolumeSetTVList) monitors.fmpMonitor(query).getMonitoredTVs()).getMonitoredTVs()[0];
        // A1 enters at 08:15 and A2 at 08:40 (their delays move their take-off), A3 (not regulated) at 08:30.
        assertArrayEquals(new int[] {10, 0, 30}, west.getMonitoredRegulations()[0].getDelayedTrafficAverageDelays());
        assertArrayEquals(new LoadState[] {LoadState.O, LoadState.L, LoadState.N}, west.getMonitoredLoadStates());
    }

    @Test
    public void optimizerChoosesTheAllowedConfigurationWithLeastOverloadThenFewestSectors() {
        DbqCalculateOpticon query = new DbqCalculateOpticon();
        query.setOpticonInput(input(8, 10));
        query.setCountKind(TrafficType.TD);
        query.setCostModifiers(new CostModifier[] {new CostModifier(), new CostModifier()});
        assertEquals("[2S 1, 1S 2] [1S 0, 2S 0]", choices(query));
        VirtualConfigurationIdFilter forbidden = new VirtualConfigurationIdFilter();
        forbidden.setConfigs(new String[] {"2S"});
        query.getCostModifiers()[0].setForbiddenConfigs(new VirtualConfigurationIdFilter[] {forbidden});
        assertEquals("[1S 2] [1S 0, 2S 0]", choices(query));
    }

    @Test
    public void savedCriteriaLoadIntoTheIntervalsOfThePeriodToLoadOnly() {
        CostModifier saved = new CostModifier();
        saved.setForcedSectors(new String[] {"WEST"});
        saved.setMaxSectors(2);
        DbqConvertToCriteriaFileFormat save = new DbqConvertToCriteriaFileFormat();
        save.setOpticonInput(input(8, 10));
        save.setPeriodToSave(input(9, 10).getPeriod());
        save.setComment("busy; morning");
        save.setCostModifiers(new CostModifier[] {saved});
        DbqMergeOpticonCriteria load = new DbqMergeOpticonCriteria();
        load.setOpticonInput(input(7, 11));
        load.setPeriodToLoad(input(8, 11).getPeriod());
        load.setCriteriaString(monitors.toCriteriaFile(save).getCriteriaString().replace("\n", ""));
        CostModifier[] current = {new CostModifier(), new CostModifier(), new CostModifier(), new CostModifier()};
        load.setCostModifiers(current);
        CostModifier[] merged = monitors.mergeCriteria(load).getCostModifiers();
        assertEquals(current[1], merged[1]);
        assertArrayEquals(new String[] {"WEST"}, merged[2].getForcedSectors());
        assertEquals(2, merged[2].getMaxSectors());
        assertEquals(current[3], merged[3]);
    }

    @Test
    public void otmvUpdateReplacesTheOverwritesOfTheDurationAndCutsTheBaseline() {
        DbqModTvOtmv update = new DbqModTvOtmv();
        update.setDayOfTraffic(DateHelper.createDate(world.today));
        TvWithDurationAndTacticalOTVMVs west = new TvWithDurationAndTacticalOTVMVs();
        west.setTvid("WEST");
        west.setDuration(Integer.valueOf(11));
        west.setTacticalOTMVs(new Otmv[] {otmv(10, 12, 5)});
        update.setTvsWithDurationAndTacticalOTVMVs(new TvWithDurationAndTacticalOTVMVs[] {west});
        monitors.modifyOtmvs(update);
        west.setTacticalOTMVs(new Otmv[] {otmv(14, 15, 4)});
        Otmv[] merged = monitors.modifyOtmvs(update).getTvsWithOTMVs()[0].getListOfOtmvLayersPerDuration()[0].getMergedOtmvs();
        List<String> periods = new ArrayList<String>();
        for (Otmv otmv : merged) {
            periods.add((otmv.getWef().getTime() - world.today) / HOUR + "-" + (otmv.getUnt().getTime() - world.today) / HOUR + ":" + otmv.getPeak());
        }
        assertEquals("[0-14:8, 14-15:4, 15-24:8]", periods.toString());
    }

    private String choices(DbqCalculateOpticon query) {
        StringBuilder text = new StringBuilder();
        for (ConfigChoiceList row : monitors.optimize(query).getOpticon().getConfigs()) {
            List<String> choices = new ArrayList<String>();
            for (ConfigChoice choice : row.getConfigs()) {
                choices.add(choice.getConfigId().getConfigs()[0] + " " + choice.getConfigurationCost().getLocalExcessTraffic());
            }
            text.append(text.length() == 0 ? "" : " ").append(choices);
        }
        return text.toString();
    }

    private Otmv otmv(int from, int until, int peak) {
        Otmv otmv = new Otmv();
        otmv.setWef(DateHelper.createDateTime(world.today + from * HOUR));
        otmv.setUnt(DateHelper.createDateTime(world.today + until * HOUR));
        otmv.setPeak(Integer.valueOf(peak));
        return otmv;
    }

    private OpticonInput input(int from, int until) {
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(world.today + from * HOUR));
        period.setEnd(DateHelper.createDateTime(world.today + until * HOUR));
        OpticonInput input = new OpticonInput();
        input.setAirspaceId("UAC");
        input.setPeriod(period);
        input.setDuration(60);
        input.setFrequency(60);
        return input;
    }

    private QueryPeriod period(int from, int until) {
        QueryPeriod period = new QueryPeriod();
        period.setDate(DateHelper.createDate(world.today));
        period.setWefTime(DateHelper.createTimeHHMM(from * HOUR));
        period.setUntTime(DateHelper.createTimeHHMM(until * HOUR));
        return period;
    }
}
