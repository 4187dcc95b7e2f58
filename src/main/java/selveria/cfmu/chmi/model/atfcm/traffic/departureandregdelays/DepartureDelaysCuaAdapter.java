/*
 * Builds a DepartureDelays from the reply's query period, start time, step and delay array through
 * one static method; the class has no instances.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays;

import selveria.cfmu.cua.domain.atfcm.DbrDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DepartureAdDelay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns the departure delays reply into the delay series, placed on the queried period's day.
 */
public class DepartureDelaysCuaAdapter {

    private DepartureDelaysCuaAdapter() {
    }

    public static DepartureDelays getDepartureDelays(DbrDepartureAdDelays reply) {
        // A missing array becomes an empty list, and a present one is copied into a growable
        // ArrayList that no longer shares the reply's array.
        List<DepartureAdDelay> delays = reply.getDepartureDelays() == null ? new ArrayList<DepartureAdDelay>()
                : new ArrayList<DepartureAdDelay>(Arrays.asList(reply.getDepartureDelays()));
        return new DepartureDelays(reply.getQueryPeriod(), reply.getStartTime(), reply.getStep(), delays);
    }
}
