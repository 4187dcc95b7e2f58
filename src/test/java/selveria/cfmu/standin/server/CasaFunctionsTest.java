package selveria.cfmu.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.CasReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.CasSlotMissed;
import selveria.cfmu.cua.domain.atfcm.CasSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.SwapFlight;
import selveria.cfmu.cua.domain.atfcm.SwapKind;

/** The server stand-in refuses a CASA message the flight's state does not allow, and leaves the flight as it was. */
public class CasaFunctionsTest {
    private static final String WORLD = "aerodrome EBBR LFPG\n"
            + "tv LFPGARR ad LFPG A\n"
            + "regulation LFPGA LFPGARR D/0600 D/1200 6\n"
            + "flight AIR1 EBBR LFPG D/0800 taxi=10 atot=D/0812\n"
            + "flight SUS1 EBBR LFPG D/0800 taxi=10 delay=20 regs=LFPGA susp=SM\n"
            + "flight REG1 EBBR LFPG D/0800 taxi=10 delay=20 regs=LFPGA\n"
            + "flight REG2 EBBR LFPG D/0805 taxi=10 delay=30 regs=LFPGA\n";

    private World world;
    private CasaFunctions casa;

    @Before
    public void readWorld() throws Exception {
        world = World.read(new ByteArrayInputStream(WORLD.getBytes(StandardCharsets.UTF_8)));
        casa = new CasaFunctions(world);
    }

    @Test
    public void readyToDepartIsRefusedForAnAirborneFlight() {
        DbcReadyToDepart message = new DbcReadyToDepart();
        message.setFlightCommand(command(new CasReadyToDepart(), "AIR1"));
        assertRefused(casa.readyToDepart(message));
        assertFalse(world.findFlight("AIR1", "EBBR", null).ready);
    }

    @Test
    public void slotMissedIsRefusedForASuspendedFlight() {
        DbcSlotMissed message = new DbcSlotMissed();
        message.setSlotCommand(command(new CasSlotMissed(), "SUS1"));
        assertRefused(casa.slotMissed(message));
    }

    @Test
    public void slotProposalAcceptIsRefusedWithoutAProposal() {
        DbcSlotProposalAcceptance message = new DbcSlotProposalAcceptance();
        message.setSlotCommand(command(new CasSlotProposalAcceptance(), "REG1"));
        assertRefused(casa.acceptSlot(message));
        assertEquals(Integer.valueOf(20), world.findFlight("REG1", "EBBR", null).delay);
    }

    @Test
    public void swapToASlotThatIsNotFreeIsRefused() {
        SwapFlight swap = new SwapFlight();
        swap.setAircraftId("REG1");
        swap.setAdepId("EBBR");
        long busy = world.findFlight("REG2", "EBBR", null).getCtot().longValue();
        swap.setDesiredCtot(DateHelper.createDateTime(busy + WorldFlight.MINUTE));
        DbqChaoticSituation query = new DbqChaoticSituation();
        query.setRegulationId("LFPGA");
        query.setSwapKind(SwapKind.S);
        query.setSwapFlight1(swap);
        assertRefused(casa.swapSlots(query));
        assertEquals(Integer.valueOf(20), world.findFlight("REG1", "EBBR", null).delay);
    }

    private <C extends CasCommand> C command(C command, String arcid) {
        WorldFlight flight = world.findFlight(arcid, "EBBR", null);
        command.setArcid(arcid);
        command.setAdep("EBBR");
        command.setIobd(DateHelper.createdate(DateHelper.createDateTime(flight.eobt)));
        command.setIobt(DateHelper.createTimeHHMM(flight.eobt));
        return command;
    }

    private static void assertRefused(Reply reply) {
        assertNotNull("refused", reply.getError());
    }
}
