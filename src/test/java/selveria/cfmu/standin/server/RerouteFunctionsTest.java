package selveria.cfmu.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.AOWIRSourceAndConstraints;
import selveria.cfmu.cua.domain.atfcm.AoRerouteReferenceFlight;
import selveria.cfmu.cua.domain.atfcm.AvoidOrViaReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.AvoidReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.DbqAoReroute;
import selveria.cfmu.cua.domain.atfcm.Field15;
import selveria.cfmu.cua.domain.atfcm.FlightId;
import selveria.cfmu.cua.domain.atfcm.ReroutingConstraint;
import selveria.cfmu.cua.domain.atfcm.ReroutingSource;
import selveria.cfmu.cua.domain.atfcm.WirProposal;

/** The server stand-in lists a flight's routes, evaluates their delay from the regulations met and applies one. */
public class RerouteFunctionsTest {
    private static final String WORLD = "aerodrome EBBR LFPO\n"
            + "tv NIKTV pt NIK\n"
            + "regulation NIK08 NIKTV D/0800 D/1200 15\n"
            + "route EBBR LFPO 1 150 route=NIK UN872 CMB\n"
            + "route EBBR LFPO 2 170 route=REMBA UZ707 BUB\n"
            + "flight REG1 EBBR LFPO D/0900 taxi=10 delay=25 regs=NIK08 profile=EBBR/0/0,NIK/11/220,CMB/20/240,LFPO/45/0 "
            + "route=N0420F240 NIK UN872 CMB\n"
            + "flight FREE EBBR LFPO D/0930 taxi=10 profile=EBBR/0/0,REMBA/15/240,LFPO/50/0 route=N0420F240 REMBA UZ707 BUB\n";

    private World world;
    private RerouteFunctions reroutes;

    @Before
    public void readWorld() throws Exception {
        world = World.read(new ByteArrayInputStream(WORLD.getBytes(StandardCharsets.UTF_8)));
        reroutes = new RerouteFunctions(world);
    }

    @Test
    public void theCatalogueRoutesOfTheCityPairThatAvoidThePointAreListed() throws Exception {
        DbqAoReroute query = query("REG1", "D/0900");
        AvoidOrViaReroutingConstraint point = new AvoidOrViaReroutingConstraint();
        point.setPOINT("NIK");
        AvoidReroutingConstraint avoid = new AvoidReroutingConstraint();
        avoid.setConstraint(point);
        query.getSourceAndConstraints().setRouteConstraints(new ReroutingConstraint[] {avoid});
        WirProposal[] routes = reroutes.routes(query, false).getAoWirProposals();
        assertEquals(1, routes.length);
        assertEquals("REMBA UZ707 BUB", routes[0].getField15().getField15());
        assertEquals(2, routes[0].getStdRouteId().getStandardRouteId().getSeqNr());
    }

    @Test
    public void tryingARouteThroughARegulationGivesASlotBehindTheFlightsItHolds() throws Exception {
        WirProposal[] tried = reroutes.tryRoutes(query("FREE", "D/0930", "NIK UN872 CMB", "REMBA UZ707 BUB")).getAoWirProposals();
        assertEquals("NIK08", tried[0].getMostPenalisingRegulation());
        assertEquals(4, tried[0].getObtainedShiftDelay());
        assertEquals(world.time("D/0944") % World.DAY, tried[0].getNewCTot().getTime());
        assertNull(tried[1].getMostPenalisingRegulation());
        assertEquals(0, tried[1].getObtainedShiftDelay());
    }

    @Test
    public void applyingARouteGivesTheFlightItsRouteDelayAndProfile() throws Exception {
        reroutes.apply(query("REG1", "D/0900", "REMBA UZ707 BUB"), true);
        WorldFlight flight = world.findFlight("REG1", "EBBR", null);
        assertEquals("N0420F240 REMBA UZ707 BUB", flight.route);
        assertNull(flight.delay);
        assertTrue(flight.regulations.isEmpty());
        assertTrue(flight.points.contains("REMBA"));
        assertFalse(flight.points.contains("NIK"));
    }

    private DbqAoReroute query(String arcid, String iobt, String... routes) throws Exception {
        FlightId id = new FlightId();
        id.setAircraftId(arcid);
        id.setAdep("EBBR");
        id.setIobt(DateHelper.createDateTime(world.time(iobt)));
        DbqAoReroute query = new DbqAoReroute();
        query.setForFlight(new AoRerouteReferenceFlight());
        query.getForFlight().setFlightIdentifier(id);
        Field15[] manual = new Field15[routes.length];
        for (int i = 0; i < routes.length; i++) {
            manual[i] = new Field15();
            manual[i].setField15(routes[i]);
        }
        query.setSourceAndConstraints(new AOWIRSourceAndConstraints());
        query.getSourceAndConstraints().setSource(new ReroutingSource());
        query.getSourceAndConstraints().getSource().setManualReroutings(manual);
        return query;
    }
}
