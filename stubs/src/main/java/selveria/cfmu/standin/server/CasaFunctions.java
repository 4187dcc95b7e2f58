// Stand-in of the flow-management server (in-process): the CASA messages, applied to its world.
package selveria.cfmu.standin.server;

import java.util.Arrays;
import java.util.Set;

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
import selveria.cfmu.cua.domain.atfcm.DbrChaoticSituation;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.Reply;
import selveria.cfmu.cua.domain.atfcm.ReroutingReference;
import selveria.cfmu.cua.domain.atfcm.ReroutingRouteType;
import selveria.cfmu.cua.domain.atfcm.SlotImprovementProposal;
import selveria.cfmu.cua.domain.atfcm.StandardRouteId;
import selveria.cfmu.cua.domain.atfcm.StdRouteId;
import selveria.cfmu.cua.domain.atfcm.SwapFlight;
import selveria.cfmu.cua.domain.atfcm.SwapKind;
import selveria.cfmu.cua.domain.atfcm.SwappedCto;

/**
 * CASA messages and slot swaps: each is applied to the flight it names and logged in the flight's
 * operational log; a message the flight's state does not allow is refused.
 */
class CasaFunctions {
    /** A slot improvement proposal must be answered this long before the proposed take-off time. */
    private static final long RESPONSE_TIME = 30 * WorldFlight.MINUTE;

    private final World world;

    CasaFunctions(World world) {
        this.world = world;
    }

    /** The flight's pending slot improvement proposal and rerouting proposal, as the flight windows show them. */
    static void fill(WorldFlight flight, Set<FieldId> fields, FieldDataSet data) {
        if (fields.contains(FieldId.SLOT_IMPROVEMENT_PROPOSAL) && flight.proposal != null) {
            SlotImprovementProposal sip = new SlotImprovementProposal();
            sip.setProposedCtot(DateHelper.createTimeHHMM(flight.proposal.longValue()));
            sip.setResponseBy(DateHelper.createTimeHHMM(flight.proposal.longValue() - RESPONSE_TIME));
            data.setSip(sip);
        }
        if ((fields.contains(FieldId.REROUTING_REFERENCE) || fields.contains(FieldId.REROUTING_INDICATOR))
                && flight.rerouting != null) {
            StandardRouteId route = new StandardRouteId();
            route.setFrom(flight.rerouting[0]);
            route.setTo(flight.rerouting[1]);
            route.setSeqNr(Integer.parseInt(flight.rerouting[2]));
            StdRouteId routeId = new StdRouteId();
            routeId.setRouteType(ReroutingRouteType.SR);
            routeId.setStandardRouteId(route);
            ReroutingReference reference = new ReroutingReference();
            reference.setStdRouteId(routeId);
            reference.setValidTo(DateHelper.createTimeHHMM(flight.eobt));
            data.setReroutingReference(reference);
        }
    }

    /** CAS_FCM: the flight confirms its RVR and the regulations it is subject to, which then need no confirmation. */
    Reply confirm(DbcFlightConfirmation message) {
        DbaFlightConfirmation reply = new DbaFlightConfirmation();
        WorldFlight flight = flight(message.getFlightCommand());
        if (flight == null || flight.atot != null || !flight.isRegulated()) {
            return refuse(reply, flight, "The flight is airborne or not regulated.");
        }
        String[] regulations = message.getFlightCommand().getRegul();
        if (regulations != null && !flight.regulations.containsAll(Arrays.asList(regulations))) {
            return AtfcmServer.refusal(reply, "UNKNOWN_REGULATION", "The flight is not subject to all the regulations confirmed.");
        }
        if (regulations != null) {
            flight.confirmed.addAll(Arrays.asList(regulations));
        }
        return logged(reply, flight, "Flight confirmation received (FCM)"
                + (message.getFlightCommand().isRvrNull() ? "" : ", RVR " + message.getFlightCommand().getRvr() + " m")
                + (regulations == null || regulations.length == 0 ? "" : ", regulations " + String.join(" ", regulations)));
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

    /** CAS_RFI: the regulated flight, not yet ready, becomes ready for direct slot improvement. */
    Reply readyForImprovement(DbcReadyForImprovement message) {
        DbaReadyForImprovement reply = new DbaReadyForImprovement();
        WorldFlight flight = flight(message.getFlightCommand());
        if (flight == null || !flight.isRegulated() || flight.atot != null || flight.ready || flight.improvement) {
            return refuse(reply, flight, "The flight is not regulated, is airborne, ready or already improvable.");
        }
        flight.improvement = true;
        return logged(reply, flight, "Request for direct improvement (RFI)");
    }

    /** CAS_RJT: the operator rejects the flight's pending rerouting proposal. */
    Reply rejectReroute(DbcRerouteProposalReject message) {
        DbaRerouteProposalReject reply = new DbaRerouteProposalReject();
        WorldFlight flight = flight(message.getSlotCommand());
        if (flight == null || flight.rerouting == null) {
            return refuse(reply, flight, "The flight has no rerouting proposal.");
        }
        flight.rerouting = null;
        return logged(reply, flight, "Rerouting proposal " + message.getSlotCommand().getRrteRef() + " rejected (RJT)");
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
        flight.proposal = null;
        return logged(reply, flight, "Slot missed (SMM): flight suspended");
    }

    /** CAS_SPA: the operator accepts the slot proposal, which becomes the flight's calculated take-off time. */
    Reply acceptSlot(DbcSlotProposalAcceptance message) {
        DbaSlotProposalAcceptance reply = new DbaSlotProposalAcceptance();
        WorldFlight flight = flight(message.getSlotCommand());
        if (flight == null || flight.proposal == null) {
            return refuse(reply, flight, "The flight has no slot proposal.");
        }
        flight.delay = Integer.valueOf((int) ((flight.proposal.longValue() - flight.getEtot()) / WorldFlight.MINUTE));
        flight.proposal = null;
        return logged(reply, flight, "Slot proposal accepted (SPA)");
    }

    /** CAS_SRJ: the operator rejects the slot proposal; the flight keeps its slot. */
    Reply rejectSlot(DbcSlotProposalRejection message) {
        DbaSlotProposalRejection reply = new DbaSlotProposalRejection();
        WorldFlight flight = flight(message.getSlotCommand());
        if (flight == null || flight.proposal == null) {
            return refuse(reply, flight, "The flight has no slot proposal.");
        }
        flight.proposal = null;
        return logged(reply, flight, "Slot proposal rejected (SRJ)");
    }

    /**
     * CAS_SWM: the operator of a flight ready for improvement wants a slot improvement proposal: the earliest free
     * slot of its regulation between its estimated and its calculated take-off time, when there is one.
     */
    Reply sipWanted(DbcSipWantedMessage message) {
        DbaSipWantedMessage reply = new DbaSipWantedMessage();
        WorldFlight flight = flight(message.getFlightCommand());
        if (flight == null || !flight.isRegulated() || flight.atot != null || flight.ready || !flight.improvement) {
            return refuse(reply, flight, "The flight is not regulated, is airborne, ready or not ready for improvement.");
        }
        for (long time = flight.getEtot(); time < flight.getCtot().longValue(); time += WorldFlight.MINUTE) {
            if (isFree(flight.regulations.get(0), time, flight)) {
                flight.proposal = Long.valueOf(time);
                break;
            }
        }
        return logged(reply, flight, "Slot improvement proposal wanted (SWM)" + (flight.proposal == null ? ": no better slot"
                : ": proposed " + hhmm(flight.proposal.longValue())));
    }

    /**
     * CAS_CHAMAN: moves one flight of a regulation to the free slot at its desired take-off time (S), or exchanges
     * the slots of two flights of the regulation (F), each taking its desired take-off time or else the other's.
     */
    Reply swapSlots(DbqChaoticSituation query) {
        DbrChaoticSituation reply = new DbrChaoticSituation();
        reply.setSwapKind(query.getSwapKind());
        reply.setSwapFlight1(query.getSwapFlight1());
        reply.setSwapFlight2(query.getSwapFlight2());
        boolean pair = query.getSwapKind() == SwapKind.F;
        WorldFlight first = flight(query.getSwapFlight1(), query.getRegulationId());
        WorldFlight second = pair ? flight(query.getSwapFlight2(), query.getRegulationId()) : null;
        if (first == null || (pair && second == null)) {
            return AtfcmServer.refusal(reply, "UNKNOWN_FLIGHT", "No such regulated flight in " + query.getRegulationId() + ".");
        }
        long firstSlot = desired(query.getSwapFlight1(), second == null ? -1 : second.getCtot().longValue());
        long secondSlot = pair ? desired(query.getSwapFlight2(), first.getCtot().longValue()) : 0;
        if (firstSlot < first.getEtot() || (pair && secondSlot < second.getEtot())) {
            return AtfcmServer.refusal(reply, "SLOT_TOO_EARLY", "A flight cannot take off before its estimated take-off time.");
        }
        if (!pair && !isFree(query.getRegulationId(), firstSlot, first)) {
            return AtfcmServer.refusal(reply, "SLOT_NOT_FREE", "The slot at " + hhmm(firstSlot) + " is not free.");
        }
        first.delay = Integer.valueOf((int) ((firstSlot - first.getEtot()) / WorldFlight.MINUTE));
        reply.setSwappedCtoFlight1(swapped(firstSlot));
        logged(reply, first, "Slot swapped in " + query.getRegulationId());
        if (pair) {
            second.delay = Integer.valueOf((int) ((secondSlot - second.getEtot()) / WorldFlight.MINUTE));
            reply.setSwappedCtoFlight2(swapped(secondSlot));
            logged(reply, second, "Slot swapped in " + query.getRegulationId());
        }
        return reply;
    }

    private static String hhmm(long time) {
        long minutes = time % World.DAY / WorldFlight.MINUTE;
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static long desired(SwapFlight swap, long otherwise) {
        return swap.getDesiredCtot() == null ? otherwise : swap.getDesiredCtot().getTime();
    }

    /** Whether no other flight of the regulation takes off within one slot (an hour divided by the rate) of the time. */
    private boolean isFree(String regulationId, long time, WorldFlight except) {
        World.Regulation regulation = world.regulations.get(regulationId);
        long slot = regulation == null || regulation.rate <= 0 ? WorldFlight.MINUTE : 60 * WorldFlight.MINUTE / regulation.rate;
        for (WorldFlight flight : world.flights) {
            if (flight != except && flight.isRegulated() && flight.regulations.contains(regulationId)
                    && Math.abs(flight.getCtot().longValue() - time) < slot) {
                return false;
            }
        }
        return true;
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
