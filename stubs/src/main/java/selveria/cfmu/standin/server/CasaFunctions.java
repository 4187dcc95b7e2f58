// Stand-in of the flow-management server (in-process): the CASA messages and tower updates, applied to its world.
package selveria.cfmu.standin.server;

import java.util.Arrays;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.CasCommand;
import selveria.cfmu.cua.domain.atfcm.DbaFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.DbaReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbaReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbaRerouteProposalReject;
import selveria.cfmu.cua.domain.atfcm.DbaSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbaSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbaSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbcFlightConfirmation;
import selveria.cfmu.cua.domain.atfcm.DbcReadyForImprovement;
import selveria.cfmu.cua.domain.atfcm.DbcReadyToDepart;
import selveria.cfmu.cua.domain.atfcm.DbcRerouteProposalReject;
import selveria.cfmu.cua.domain.atfcm.DbcSipWantedMessage;
import selveria.cfmu.cua.domain.atfcm.DbcSlotMissed;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalAcceptance;
import selveria.cfmu.cua.domain.atfcm.DbcSlotProposalRejection;
import selveria.cfmu.cua.domain.atfcm.DbqChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.DbqTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbqTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.DbrChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.DbrTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbrTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.SwapFlight;
import selveria.cfmu.cua.domain.atfcm.SwapKind;
import selveria.cfmu.cua.domain.atfcm.SwappedCto;

/**
 * CASA messages, slot swaps and tower updates: each is applied to the flight it names and logged in the flight's
 * operational log; a message the flight's state does not allow is refused.
 */
class CasaFunctions {
    private final World world;

    CasaFunctions(World world) {
        this.world = world;
    }

    /** CAS_FCM: the flight confirms the regulations it is subject to. */
    Reply confirm(DbcFlightConfirmation message) {
        DbaFlightConfirmation reply = new DbaFlightConfirmation();
        WorldFlight flight = flight(message.getFlightCommand());
        if (flight == null || !flight.isRegulated()) {
            return refuse(reply, flight, "The flight is not regulated.");
        }
        String[] regulations = message.getFlightCommand().getRegul();
        if (regulations != null && !flight.regulations.containsAll(Arrays.asList(regulations))) {
            return AtfcmServer.refusal(reply, "UNKNOWN_REGULATION", "The flight is not subject to all the regulations confirmed.");
        }
        return logged(reply, flight, "Flight confirmation received (FCM)");
    }

    /** CAS_REA: the flight is ready to depart (from the minimum line-up time when given). */
    Reply readyToDepart(DbcReadyToDepart message) {
        DbaReadyToDepart reply = new DbaReadyToDepart();
        WorldFlight flight = flight(message.getFlightCommand());
        if (flight == null || flight.atot != null || flight.isSuspended()) {
            return refuse(reply, flight, "The flight is airborne or suspended.");
        }
        flight.ready = true;
        TimeHHMM lineUp = message.getFlightCommand().getMinLineUp();
        return logged(reply, flight, "Ready to depart (REA)" + (lineUp == null ? "" : ", minimum line-up " + lineUp.getTime() / WorldFlight.MINUTE + " min"));
    }

    /** CAS_RFI: the flight asks for a direct slot improvement. */
    Reply readyForImprovement(DbcReadyForImprovement message) {
        DbaReadyForImprovement reply = new DbaReadyForImprovement();
        WorldFlight flight = flight(message.getFlightCommand());
        if (flight == null || !flight.isRegulated()) {
            return refuse(reply, flight, "The flight is not regulated.");
        }
        return logged(reply, flight, "Request for direct improvement (RFI)");
    }

    /** CAS_RJT: the operator rejects a rerouting proposal. */
    Reply rejectReroute(DbcRerouteProposalReject message) {
        DbaRerouteProposalReject reply = new DbaRerouteProposalReject();
        WorldFlight flight = flight(message.getSlotCommand());
        return flight == null ? refuse(reply, null, null)
                : logged(reply, flight, "Rerouting proposal " + message.getSlotCommand().getRrteRef() + " rejected (RJT)");
    }

    /** CAS_SMM: the flight missed its slot and is suspended. */
    Reply slotMissed(DbcSlotMissed message) {
        DbaSlotMissed reply = new DbaSlotMissed();
        WorldFlight flight = flight(message.getSlotCommand());
        if (flight == null || !flight.isRegulated() || flight.atot != null || flight.isSuspended()) {
            return refuse(reply, flight, "The flight has no slot to miss.");
        }
        flight.suspension = "SM";
        flight.ready = false;
        return logged(reply, flight, "Slot missed (SMM): flight suspended");
    }

    /** CAS_SPA: the operator accepts a slot proposal, which becomes the flight's calculated take-off time. */
    Reply acceptSlot(DbcSlotProposalAcceptance message) {
        DbaSlotProposalAcceptance reply = new DbaSlotProposalAcceptance();
        WorldFlight flight = flight(message.getSlotCommand());
        TimeHHMM proposal = message.getSlotCommand().getNewCtot();
        if (flight == null || !flight.isRegulated() || proposal == null) {
            return refuse(reply, flight, "The flight has no slot proposal.");
        }
        setCtot(flight, proposal);
        return logged(reply, flight, "Slot proposal accepted (SPA)");
    }

    /** CAS_SRJ: the operator rejects a slot proposal. */
    Reply rejectSlot(DbcSlotProposalRejection message) {
        DbaSlotProposalRejection reply = new DbaSlotProposalRejection();
        WorldFlight flight = flight(message.getSlotCommand());
        return flight == null || !flight.isRegulated() ? refuse(reply, flight, "The flight has no slot proposal.")
                : logged(reply, flight, "Slot proposal rejected (SRJ)");
    }

    /** CAS_SWM: the operator wants slot improvement proposals. */
    Reply sipWanted(DbcSipWantedMessage message) {
        DbaSipWantedMessage reply = new DbaSipWantedMessage();
        WorldFlight flight = flight(message.getFlightCommand());
        return flight == null || !flight.isRegulated() ? refuse(reply, flight, "The flight is not regulated.")
                : logged(reply, flight, "Slot improvement proposals wanted (SWM)");
    }

    /** TDL_TOT_UPD: the tower proposes a take-off time, kept when not before the estimated one. */
    Reply towerCtot(DbqTowerCtotMod update) {
        DbrTowerCtotMod reply = new DbrTowerCtotMod();
        WorldFlight flight = world.findFlight(update.getAircraftId(), update.getAdepId(),
                update.getIobt() == null ? null : Long.valueOf(update.getIobt().getTime()));
        if (flight == null || flight.atot != null) {
            return refuse(reply, flight, "The flight is airborne.");
        }
        if (!setCtot(flight, update.getTowerProposedCtot())) {
            return AtfcmServer.refusal(reply, "CTOT_BEFORE_ETOT", "The proposed take-off time is before the estimated take-off time.");
        }
        return logged(reply, flight, "Take-off time updated by the tower");
    }

    /** TDL_TAXI_UPD: the tower sets the taxi time, which moves the estimated take-off time. */
    Reply towerTaxi(DbqTowerTaxiMod update) {
        DbrTowerTaxiMod reply = new DbrTowerTaxiMod();
        WorldFlight flight = world.findFlight(update.getAircraftId(), update.getAdepId(),
                update.getIobt() == null ? null : Long.valueOf(update.getIobt().getTime()));
        if (flight == null || flight.atot != null || update.getTowerProposedCtotTaxiTime() < 0) {
            return refuse(reply, flight, "The flight is airborne or the taxi time is negative.");
        }
        long takeOff = flight.getTakeOff();
        flight.taxi = update.getTowerProposedCtotTaxiTime();
        if (flight.isRegulated()) {
            flight.delay = Integer.valueOf((int) Math.max(0, (takeOff - flight.getEtot()) / WorldFlight.MINUTE));
        }
        return logged(reply, flight, "Taxi time set to " + flight.taxi + " min by the tower");
    }

    /**
     * CAS_CHAMAN: swaps the slots of two flights of a regulation (S), or moves one flight to a free slot at its
     * desired take-off time (F).
     */
    Reply swapSlots(DbqChaoticSituation query) {
        DbrChaoticSituation reply = new DbrChaoticSituation();
        reply.setSwapKind(query.getSwapKind());
        reply.setSwapFlight1(query.getSwapFlight1());
        reply.setSwapFlight2(query.getSwapFlight2());
        WorldFlight first = flight(query.getSwapFlight1(), query.getRegulationId());
        WorldFlight second = query.getSwapKind() == SwapKind.S ? flight(query.getSwapFlight2(), query.getRegulationId()) : null;
        if (first == null || (query.getSwapKind() == SwapKind.S && second == null)) {
            return AtfcmServer.refusal(reply, "UNKNOWN_FLIGHT", "No such regulated flight in " + query.getRegulationId() + ".");
        }
        long firstSlot = second == null ? (query.getSwapFlight1().getDesiredCtot() == null ? -1
                : query.getSwapFlight1().getDesiredCtot().getTime()) : second.getCtot().longValue();
        long secondSlot = first.getCtot().longValue();
        if (firstSlot < first.getEtot() || (second != null && secondSlot < second.getEtot())) {
            return AtfcmServer.refusal(reply, "SLOT_TOO_EARLY", "A flight cannot take off before its estimated take-off time.");
        }
        first.delay = Integer.valueOf((int) ((firstSlot - first.getEtot()) / WorldFlight.MINUTE));
        reply.setSwappedCtoFlight1(swapped(firstSlot));
        logged(reply, first, "Slot swapped in " + query.getRegulationId());
        if (second != null) {
            second.delay = Integer.valueOf((int) ((secondSlot - second.getEtot()) / WorldFlight.MINUTE));
            reply.setSwappedCtoFlight2(swapped(secondSlot));
            logged(reply, second, "Slot swapped in " + query.getRegulationId());
        }
        return reply;
    }

    private static SwappedCto swapped(long ctot) {
        SwappedCto swapped = new SwappedCto();
        swapped.setNewCtot(DateHelper.createDateTime(ctot));
        return swapped;
    }

    /** The regulated flight of the regulation named by the swap request (off blocks on its IOBD when given). */
    private WorldFlight flight(SwapFlight swap, String regulation) {
        for (WorldFlight flight : world.flights) {
            if (flight.arcid.equals(swap.getAircraftId()) && flight.adep.equals(swap.getAdepId()) && flight.isRegulated()
                    && flight.regulations.contains(regulation) && (swap.getIobd() == null
                    || flight.eobt - flight.eobt % World.DAY == swap.getIobd().getTime() - swap.getIobd().getTime() % World.DAY)) {
                return flight;
            }
        }
        return null;
    }

    /** Moves the calculated take-off time to the given time of day on the take-off day; false when before the estimate. */
    private static boolean setCtot(WorldFlight flight, TimeHHMM ctot) {
        long day = flight.getEtot() - flight.getEtot() % World.DAY;
        long time = day + ctot.getTime();
        if (time < flight.getEtot()) {
            return false;
        }
        flight.delay = Integer.valueOf((int) ((time - flight.getEtot()) / WorldFlight.MINUTE));
        return true;
    }

    private WorldFlight flight(CasCommand command) {
        Long iobt = command.getIobd() == null || command.getIobt() == null ? null
                : Long.valueOf(command.getIobd().getTime() + command.getIobt().getTime());
        return world.findFlight(command.getArcid(), command.getAdep(), iobt);
    }

    private static <R extends Reply> R refuse(R reply, WorldFlight flight, String reason) {
        return flight == null ? AtfcmServer.refusal(reply, "UNKNOWN_FLIGHT", "No such flight.")
                : AtfcmServer.refusal(reply, "INVALID_STATE", reason);
    }

    private static <R extends Reply> R logged(R reply, WorldFlight flight, String text) {
        flight.logTimes.add(new long[] {System.currentTimeMillis()});
        flight.logTexts.add(text);
        return reply;
    }
}
