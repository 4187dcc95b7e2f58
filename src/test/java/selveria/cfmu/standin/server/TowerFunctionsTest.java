package selveria.cfmu.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.DbqTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbqTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.Reply;

/** The stand-in's rules for accepting or refusing the tower's take-off time and taxi time updates. */
public class TowerFunctionsTest {
    private static final long MINUTE = WorldFlight.MINUTE;

    private World world;
    private TowerFunctions tower;
    private WorldFlight regulated;

    @Before
    public void readWorld() throws Exception {
        world = World.read(new ByteArrayInputStream(("aerodrome EBBR LFPG\n"
                + "flight REG1 EBBR LFPG D/1000 taxi=10 delay=20 tol=-5,10\n"
                + "flight FREE1 EBBR LFPG D/1000 taxi=10\n").getBytes(StandardCharsets.UTF_8)));
        tower = new TowerFunctions(world);
        regulated = world.findFlight("REG1", "EBBR", null);
    }

    @Test
    public void takeOffTimeWithinTheSlotToleranceBecomesTheFlightsTakeOffTime() {
        long ctot = regulated.getCtot().longValue();
        assertNull(tower.takeOffTime(totUpdate(regulated, ctot + 5 * MINUTE)).getError());
        assertEquals(ctot + 5 * MINUTE, regulated.getTakeOff());
        assertNull(tower.takeOffTime(totUpdate(regulated, ctot - 5 * MINUTE)).getError());
        assertEquals(-5, regulated.towerShift);
    }

    @Test
    public void takeOffTimeOutsideTheSlotToleranceIsRefusedAndLoggedAsError() {
        long ctot = regulated.getCtot().longValue();
        Reply reply = tower.takeOffTime(totUpdate(regulated, ctot + 15 * MINUTE));
        assertTrue(reply.getError().getDescription(), reply.getError().getDescription().contains("outside the slot tolerance window"));
        assertEquals(ctot, regulated.getTakeOff());
        assertEquals("ERR", regulated.logKinds.get(Integer.valueOf(regulated.logTexts.size() - 1)));
    }

    @Test
    public void taxiTimeMovesTheEstimateOfAFreeFlightAndKeepsTheSlotOfARegulatedOne() {
        WorldFlight free = world.findFlight("FREE1", "EBBR", null);
        long etot = free.getEtot();
        long ctot = regulated.getCtot().longValue();
        assertNull(tower.taxiTime(taxiUpdate(free, 15)).getError());
        assertNull(tower.taxiTime(taxiUpdate(regulated, 15)).getError());
        assertEquals(etot + 5 * MINUTE, free.getTakeOff());
        assertEquals(ctot, regulated.getTakeOff());
        assertEquals(15, regulated.taxi);
    }

    @Test
    public void taxiTimeThatMissesTheSlotIsRefused() {
        Reply reply = tower.taxiTime(taxiUpdate(regulated, 45));
        assertTrue(reply.getError().getDescription(), reply.getError().getDescription().contains("misses its slot"));
        assertEquals(10, regulated.taxi);
    }

    private static DbqTowerCtotMod totUpdate(WorldFlight flight, long takeOff) {
        DbqTowerCtotMod update = new DbqTowerCtotMod();
        update.setAircraftId(flight.arcid);
        update.setAdepId(flight.adep);
        update.setIobt(DateHelper.createDateTime(flight.eobt));
        update.setTowerProposedCtot(DateHelper.createTimeHHMM(takeOff));
        return update;
    }

    /** As the tower departure list sends it: minutes times 100. */
    private static DbqTowerTaxiMod taxiUpdate(WorldFlight flight, int minutes) {
        DbqTowerTaxiMod update = new DbqTowerTaxiMod();
        update.setAircraftId(flight.arcid);
        update.setAdepId(flight.adep);
        update.setIobt(DateHelper.createDateTime(flight.eobt));
        update.setTowerProposedCtotTaxiTime(minutes * 100);
        return update;
    }
}
