// Stand-in of the flow-management server (in-process): the tower departure list's updates, applied to its world.
package selveria.cfmu.standin.server;

import java.util.Set;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.atfcm.CtotShift;
import selveria.cfmu.cua.domain.atfcm.DbqTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbqTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.DbrTowerCtotMod;
import selveria.cfmu.cua.domain.atfcm.DbrTowerTaxiMod;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.FieldId;
import selveria.cfmu.cua.domain.atfcm.PlusOrMinus;
import selveria.cfmu.cua.domain.atfcm.Reply;

/**
 * Updates sent from the tower departure list to a flight that is neither airborne nor suspended: the ATC target
 * take-off time (TDL_TOT_UPD), kept within the flight's slot tolerance window (departure tolerance window when
 * not regulated) around its planned take-off time, and the taxi time (TDL_TAXI_UPD), which moves the estimated
 * take-off time and must leave a regulated flight able to make its slot. An accepted update is applied and
 * logged in the flight's operational log; a refused one is logged as an error (event kind ERR) and answered
 * with the reason.
 */
class TowerFunctions {
    private static final long MINUTE = WorldFlight.MINUTE;

    private final World world;

    TowerFunctions(World world) {
        this.world = world;
    }

    /** The take-off time shift already applied by the tower, for the flight rows that ask for it. */
    static void fill(WorldFlight flight, Set<FieldId> fields, FieldDataSet data) {
        if (fields.contains(FieldId.ALREADY_APPLIED_CTOT_SHIFT_BY_TOWER) && flight.towerShift != 0) {
            CtotShift shift = new CtotShift();
            shift.setPlusOrMinus(flight.towerShift > 0 ? PlusOrMinus.P : PlusOrMinus.M);
            shift.setShift(Math.abs(flight.towerShift));
            data.setAlreadyAppliedCtotShiftByTower(shift);
        }
    }

    /** TDL_TOT_UPD: the tower's target take-off time becomes the flight's take-off time. */
    Reply takeOffTime(DbqTowerCtotMod update) {
        DbrTowerCtotMod reply = new DbrTowerCtotMod();
        WorldFlight flight = flight(update.getAircraftId(), update.getAdepId(), update.getIobt());
        if (flight == null || flight.atot != null || flight.isSuspended()) {
            return refused(reply, flight, "The flight is airborne or suspended.");
        }
        long planned = flight.getTakeOff() - flight.towerShift * MINUTE;
        long day = planned - planned % World.DAY;
        long target = day + update.getTowerProposedCtot().getTime();
        if (target - planned > World.DAY / 2) {
            target -= World.DAY;
        } else if (planned - target > World.DAY / 2) {
            target += World.DAY;
        }
        long lower = planned + flight.toleranceBefore * MINUTE;
        long upper = planned + flight.toleranceAfter * MINUTE;
        if (target < lower || target > upper) {
            return refused(reply, flight, "Take-off time " + hhmm(target) + " is outside the "
                    + (flight.isRegulated() ? "slot" : "departure") + " tolerance window " + hhmm(lower) + "-" + hhmm(upper) + ".");
        }
        flight.towerShift = (int) ((target - planned) / MINUTE);
        return logged(reply, flight, "Take-off time set to " + hhmm(target) + " by the tower");
    }

    /** TDL_TAXI_UPD: the taxi time (minutes times 100) moves the estimated take-off time; a slot stays where it is. */
    Reply taxiTime(DbqTowerTaxiMod update) {
        DbrTowerTaxiMod reply = new DbrTowerTaxiMod();
        WorldFlight flight = flight(update.getAircraftId(), update.getAdepId(), update.getIobt());
        if (flight == null || flight.atot != null || flight.isSuspended()) {
            return refused(reply, flight, "The flight is airborne or suspended.");
        }
        int taxi = update.getTowerProposedCtotTaxiTime() / 100;
        if (flight.isRegulated()) {
            long ctot = flight.getCtot().longValue();
            long etot = flight.eobt + (taxi + flight.towerShift) * MINUTE;
            if (taxi < 0 || etot > ctot + flight.toleranceAfter * MINUTE) {
                return refused(reply, flight, "With a taxi time of " + taxi + " min the flight misses its slot "
                        + hhmm(ctot) + " (tolerance until " + hhmm(ctot + flight.toleranceAfter * MINUTE) + ").");
            }
            flight.taxi = taxi;
            flight.delay = Integer.valueOf((int) ((ctot - flight.getEtot()) / MINUTE));
        } else if (taxi < 0) {
            return refused(reply, flight, "The taxi time cannot be negative.");
        } else {
            flight.taxi = taxi;
        }
        return logged(reply, flight, "Taxi time set to " + taxi + " min by the tower");
    }

    private WorldFlight flight(String arcid, String adep, DateTime iobt) {
        return world.findFlight(arcid, adep, iobt == null ? null : Long.valueOf(iobt.getTime()));
    }

    private static String hhmm(long time) {
        return String.format("%02d:%02d", time % World.DAY / 3600000L, time % 3600000L / MINUTE);
    }

    private static <R extends Reply> R refused(R reply, WorldFlight flight, String reason) {
        if (flight == null) {
            return AtfcmServer.refusal(reply, "UNKNOWN_FLIGHT", "No such flight.");
        }
        flight.logKinds.put(Integer.valueOf(flight.logTexts.size()), "ERR");
        logged(reply, flight, "Tower update refused: " + reason);
        return AtfcmServer.refusal(reply, "INVALID_UPDATE", reason);
    }

    private static <R extends Reply> R logged(R reply, WorldFlight flight, String text) {
        flight.logTimes.add(new long[] {System.currentTimeMillis()});
        flight.logTexts.add(text);
        return reply;
    }
}
