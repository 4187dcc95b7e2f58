// Stand-in of the flow-management server (in-process): one flight of its world.
package selveria.cfmu.standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A flight of the stand-in's world. Times are UTC milliseconds. The profile lists the points flown over with
 * their time after take-off and flight level; the first is the departure aerodrome, the last the destination.
 */
public class WorldFlight {
    static final long MINUTE = 60000L;

    String arcid;
    String adep;
    String ades;
    long eobt;
    String ao;
    String aircraftType;
    int taxi = 10;
    Integer delay;
    Long atot;
    final List<String> regulations = new ArrayList<String>();
    String suspension;
    boolean ready;
    /** Ready for direct slot improvement (RFI received). */
    boolean improvement;
    /** Regulations the flight has confirmed (FCM) and no longer needs to. */
    final List<String> confirmed = new ArrayList<String>();
    /** Proposed calculated take-off time of a slot improvement proposal (SIP), if one is pending. */
    Long proposal;
    /** Pending rerouting proposal: its standard route reference, from, to, sequence number. */
    String[] rerouting;
    boolean forecast;
    boolean invisible;
    /** Shift of the take-off time (minutes) applied by the tower (TDL_TOT_UPD). */
    int towerShift;
    int toleranceBefore = -5;
    int toleranceAfter = 10;
    String registration;
    String ssrCode;
    /** The simulation the flight exists in alone; null: every dataset. */
    String dataset;
    String route;
    final List<String> points = new ArrayList<String>();
    final List<Integer> minutes = new ArrayList<Integer>();
    final List<Integer> levels = new ArrayList<Integer>();
    final List<long[]> logTimes = new ArrayList<long[]>();
    final List<String> logTexts = new ArrayList<String>();
    /** Event kind of a log entry, by its index, when it has one (ERR: a refused update). */
    final Map<Integer, String> logKinds = new HashMap<Integer, String>();

    long getEtot() {
        return eobt + (taxi + towerShift) * MINUTE;
    }

    boolean isRegulated() {
        return delay != null;
    }

    Long getCtot() {
        return delay == null ? null : Long.valueOf(getEtot() + delay.intValue() * MINUTE);
    }

    /** Actual, else calculated, else estimated take-off time. */
    long getTakeOff() {
        if (atot != null) {
            return atot.longValue();
        }
        return delay == null ? getEtot() : getCtot().longValue();
    }

    boolean isSuspended() {
        return suspension != null && !"NS".equals(suspension);
    }

    /** Time over the i-th profile point. */
    long getTimeAt(int index) {
        return getTakeOff() + minutes.get(index).intValue() * MINUTE;
    }

    /** Time over the i-th profile point with the estimated (unregulated) take-off. */
    long getEstimatedTimeAt(int index) {
        return getEtot() + minutes.get(index).intValue() * MINUTE;
    }

    long getArrival() {
        return points.isEmpty() ? getTakeOff() : getTimeAt(points.size() - 1);
    }

    int getMaxLevel() {
        int max = 0;
        for (Integer level : levels) {
            max = Math.max(max, level.intValue());
        }
        return max;
    }
}
