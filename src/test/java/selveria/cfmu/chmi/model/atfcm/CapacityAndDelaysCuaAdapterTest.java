/*
 * Checks how the capacity and delay adapters turn server replies into model objects. One
 * location's merged capacity periods pass through getFilteredMergedCapacities and then
 * getTrafficCapacity. Departure and regulation delay replies pass through their own adapters.
 * GeneralCountsHelper then reads the results back as time positions and labels. Every time is
 * built on the DAY constant.
 */
package selveria.cfmu.chmi.model.atfcm;

import org.junit.Test;
import selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity.TrafficCapacity;
import selveria.cfmu.chmi.model.atfcm.environment.trafficcapacity.TrafficCapacityCuaAdapter;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.DepartureDelays;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.DepartureDelaysCuaAdapter;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.RegulationDelays;
import selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays.RegulationDelaysCuaAdapter;
import selveria.cfmu.chmi.controller.atfcm.GeneralCountsHelper;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.Period;
import selveria.cfmu.cua.domain.atfcm.Capacity;
import selveria.cfmu.cua.domain.atfcm.DataSource;
import selveria.cfmu.cua.domain.atfcm.DbrDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DbrLocationCapacity;
import selveria.cfmu.cua.domain.atfcm.DbrRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DelayData;
import selveria.cfmu.cua.domain.atfcm.DepartureAdDelay;
import selveria.cfmu.cua.domain.atfcm.LocationWithCapacities;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.RegDelaysData;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Capacity periods and delay series built from the server's replies.
 */
public class CapacityAndDelaysCuaAdapterTest {

    /**
     * A whole number of days in milliseconds, so DAY falls on a day boundary and DAY + n * HOUR is
     * hour n of that day.
     */
    private static final long DAY = 20000L * 86400000L;
    private static final long HOUR = 3600000L;

    /**
     * Hours count from DAY and may be negative or past 24, so periods can lie before the day or
     * run into the next. A null value leaves the hourly capacity unset.
     */
    private static Capacity capacity(long fromHour, long toHour, Integer value, DataSource source) {
        Capacity capacity = new Capacity();
        Period period = new Period();
        period.setStart(DateHelper.createDateTime(DAY + fromHour * HOUR));
        period.setEnd(DateHelper.createDateTime(DAY + toHour * HOUR));
        capacity.setPeriod(period);
        if (value != null) {
            capacity.setCapacityHourly(value);
        }
        capacity.setDataSource(source);
        return capacity;
    }

    @Test
    public void mergedCapacitiesAreFilteredSortedAndJoined() {
        LocationWithCapacities location = new LocationWithCapacities();
        // Runs from hour 12 to hour 30, past the end of the day; the reference is kept to check it
        // afterwards.
        Capacity afternoon = capacity(12, 30, 40, DataSource.T);
        // Unsorted input with one period that has no value (2-3) and one period wholly before the
        // day (-10 to -2).
        location.setMergedCapacities(new Capacity[] {afternoon, capacity(6, 12, 40, DataSource.T),
            capacity(0, 6, 30, DataSource.D), capacity(2, 3, null, DataSource.D), capacity(-10, -2, 50, DataSource.D)});
        DbrLocationCapacity reply = new DbrLocationCapacity();
        reply.setDayOfTraffic(DateHelper.createDate(DAY));
        reply.setLocationsWithCapacities(new LocationWithCapacities[] {location});

        List<Capacity> merged = TrafficCapacityCuaAdapter.getFilteredMergedCapacities(reply);
        // Those two periods are dropped, leaving 0-6 at 30 and one period 6-30 made by joining the
        // adjacent 6-12 and 12-30 periods, both at 40 from T.
        assertEquals(2, merged.size());
        assertEquals(30, merged.get(0).getCapacityHourly());
        assertEquals(DAY + 6 * HOUR, merged.get(1).getPeriod().getStart().getTime());
        assertEquals(DAY + 30 * HOUR, merged.get(1).getPeriod().getEnd().getTime());
        // The reply's own object still ends at hour 30, so building the joined result leaves the
        // input capacities untouched.
        assertEquals(DAY + 30 * HOUR, afternoon.getPeriod().getEnd().getTime());

        TrafficCapacity capacity = TrafficCapacityCuaAdapter.getTrafficCapacity(reply);
        // The model clips the joined period to the day, ending at hour 24 instead of 30.
        assertEquals(DAY + 24 * HOUR, capacity.getCapacityElements().get(1).getUntTime().getTime());
        // A start six hours after DAY gives position 6.0.
        assertEquals(6.0, GeneralCountsHelper.getTimePosition(capacity, capacity.getCapacityElements().get(1).getWefTime()), 0.0);
    }

    @Test
    public void delaySeriesKeepTheReplyOrderStepAndStart() {
        DepartureAdDelay first = new DepartureAdDelay();
        first.setTotalDelay(25);
        DepartureAdDelay second = new DepartureAdDelay();
        second.setMaximumDelay(12);
        DbrDepartureAdDelays departures = new DbrDepartureAdDelays();
        departures.setDepartureDelays(new DepartureAdDelay[] {first, second});
        // Series start 06:00 with 30-minute steps, so label i is 06:00 plus i * 30 minutes.
        departures.setStartTime(DateHelper.createTimeHHMM(6 * HOUR));
        departures.setStep(30);
        departures.setQueryPeriod(new QueryPeriod());
        departures.getQueryPeriod().setDate(DateHelper.createDate(DAY));
        DepartureDelays departureDelays = DepartureDelaysCuaAdapter.getDepartureDelays(departures);
        assertEquals(2, departureDelays.getDepartureDelays().size());
        // The second element keeps the maximum delay it had in the reply, so the order is kept.
        assertEquals(12, departureDelays.getDepartureDelays().get(1).getMaximumDelay());
        assertEquals("06:30", GeneralCountsHelper.createTimeLabels(departureDelays, 2)[1]);

        RegDelaysData data = new RegDelaysData();
        data.setDelays(new DelayData[] {new DelayData()});
        // The regulation series starts at 23:00 with one-hour steps and has no query date.
        data.setStartTime(DateHelper.createTimeHHMM(23 * HOUR));
        data.setStep(60);
        DbrRegulationDelays regulation = new DbrRegulationDelays();
        regulation.setData(data);
        RegulationDelays regulationDelays = RegulationDelaysCuaAdapter.getRegulationDelays(regulation);
        assertEquals(1, regulationDelays.getRegulationDelays().size());
        assertEquals(60, regulationDelays.getStep());
        // The start time stays a bare time of day, 23 hours from zero, not combined with a date.
        assertEquals(23 * HOUR, regulationDelays.getStartTime().getTime());
    }
}
