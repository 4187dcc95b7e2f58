package selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.model.atfcm.GeneralCounts;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.DepartureAdDelay;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.List;

/**
 * Departure delays of an aerodrome, one entry per period of step minutes from the start time.
 */
public class DepartureDelays extends GeneralCounts {

    private final List<DepartureAdDelay> departureDelays;

    public DepartureDelays(QueryPeriod queryPeriod, TimeHHMM startTime, int step, List<DepartureAdDelay> departureDelays) {
        super(queryPeriod, startTime, step, step);
        this.departureDelays = departureDelays;
    }

    public List<DepartureAdDelay> getDepartureDelays() {
        return departureDelays;
    }
}
