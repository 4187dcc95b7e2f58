package selveria.cfmu.standin.server;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AdFlightQuery;
import selveria.cfmu.cua.domain.atfcm.CapacityCategory;
import selveria.cfmu.cua.domain.atfcm.CountsCalculationType;
import selveria.cfmu.cua.domain.atfcm.DbqFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.DbrFlightGeneral;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FlightQuery;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.TrafficKind;
import selveria.cfmu.cua.domain.atfcm.TvFlightQuery;

/** The matching rules of the stand-in's flight lists. */
public class FlightFunctionsTest {
    private static final String WORLD = "airspace SECTOR AAA BBB\n"
            + "tv SECTORTV as SECTOR\n"
            + "flight DEP1 EBBR LFPG D/2250 taxi=10 profile=EBBR/0/0,LFPG/50/0\n"
            + "flight DEP2 EBBR LFPG D+1/0020 taxi=10 profile=EBBR/0/0,LFPG/50/0\n"
            + "flight ARR1 LFPG EBBR D/2300 taxi=10 profile=LFPG/0/0,EBBR/20/0\n"
            + "flight SUS1 EBBR LFPG D/2315 taxi=10 susp=SM profile=EBBR/0/0,LFPG/50/0\n"
            + "flight OVR1 EBBR LFPG D/0940 taxi=10 profile=EBBR/0/0,AAA/5/200,BBB/25/250,LFPG/50/0\n"
            + "flight OVR2 EBBR LFPG D/1000 taxi=10 profile=EBBR/0/0,AAA/5/200,BBB/25/250,LFPG/50/0\n";

    private FlightFunctions flights;

    @Before
    public void readWorld() throws Exception {
        flights = new FlightFunctions(World.read(new ByteArrayInputStream(WORLD.getBytes(StandardCharsets.UTF_8))));
    }

    private static DbqFlightGeneral query(FlightQuery selection, TrafficKind kind, int wef, int unt) {
        QueryPeriod period = new QueryPeriod();
        long now = System.currentTimeMillis();
        period.setDate(DateHelper.createDate(now - now % World.DAY));
        period.setWefTime(DateHelper.createTimeHHMM(wef * 60000L));
        period.setUntTime(DateHelper.createTimeHHMM(unt * 60000L));
        DbqFlightGeneral query = new DbqFlightGeneral();
        query.setSelection(selection);
        query.setQueryPeriod(period);
        query.setTrafficKind(kind);
        return query;
    }

    private static AdFlightQuery aerodrome(String id, CapacityCategory category) {
        AdFlightQuery selection = new AdFlightQuery();
        selection.setAdId(id);
        selection.setCapacityCategory(category);
        return selection;
    }

    private static String arcids(DbrFlightGeneral reply) {
        List<String> arcids = new ArrayList<String>();
        if (reply.getResultset() != null) {
            for (FieldDataSet flight : reply.getResultset().getFlights()) {
                arcids.add(flight.getAircraftId());
            }
        }
        return arcids.toString();
    }

    @Test
    public void aPeriodAcrossMidnightEndsOnTheNextDay() throws Exception {
        DbqFlightGeneral query = query(aerodrome("EBBR", CapacityCategory.D), TrafficKind.TD, 23 * 60, 60);
        assertEquals("[DEP1, SUS1, DEP2]", arcids(flights.flightList(query, false, AtfcmServerDestination.TACT)));
    }

    @Test
    public void departuresAndArrivalsAreSelectedApart() throws Exception {
        DbqFlightGeneral departures = query(aerodrome("EBBR", CapacityCategory.D), TrafficKind.TL, 22 * 60, 23 * 60 + 59);
        DbqFlightGeneral arrivals = query(aerodrome("EBBR", CapacityCategory.A), TrafficKind.TL, 22 * 60, 23 * 60 + 59);
        assertEquals("[DEP1]", arcids(flights.flightList(departures, false, AtfcmServerDestination.TACT)));
        assertEquals("[ARR1]", arcids(flights.flightList(arrivals, false, AtfcmServerDestination.TACT)));
    }

    @Test
    public void aTrafficVolumeListsTheFlightsEnteringInThePeriod() throws Exception {
        TvFlightQuery tv = new TvFlightQuery();
        tv.setTvId("SECTORTV");
        tv.setCountsCalculationType(CountsCalculationType.E);
        assertEquals("[OVR2]", arcids(flights.flightList(query(tv, TrafficKind.TL, 10 * 60, 11 * 60), false, AtfcmServerDestination.TACT)));
    }

    @Test
    public void theSuspendedListHoldsOnlySuspendedFlights() throws Exception {
        DbqFlightGeneral query = query(aerodrome("EBBR", CapacityCategory.D), TrafficKind.TD, 22 * 60, 23 * 60 + 59);
        assertEquals("[SUS1]", arcids(flights.flightList(query, true, AtfcmServerDestination.TACT)));
    }
}
