package selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.DbrDepartureAdDelays;
import selveria.cfmu.cua.domain.atfcm.DepartureAdDelay;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns the departure delays reply into the delay series. The reply gives the times of day only, so
 * the series is placed on the day of time 0; only times of day are shown.
 */
public class DepartureDelaysCuaAdapter {

    private DepartureDelaysCuaAdapter() {
    }

    public static DepartureDelays getDepartureDelays(DbrDepartureAdDelays reply) {
        List<DepartureAdDelay> delays = reply.getDepartureDelays() == null ? new ArrayList<DepartureAdDelay>()
                : new ArrayList<DepartureAdDelay>(Arrays.asList(reply.getDepartureDelays()));
        return new DepartureDelays(createPeriod(reply.getStartTime()), reply.getStartTime(), reply.getStep(), delays);
    }

    /** A period on the day of time 0 starting at the given time of day. */
    static QueryPeriod createPeriod(TimeHHMM startTime) {
        QueryPeriod period = new QueryPeriod();
        period.setDate(DateHelper.createDate(0L));
        period.setWefTime(startTime);
        period.setUntTime(startTime);
        return period;
    }
}
