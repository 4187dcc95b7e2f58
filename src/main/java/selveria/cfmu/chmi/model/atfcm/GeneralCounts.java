package selveria.cfmu.chmi.model.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

/**
 * Time base shared by the count, delay and capacity series: sample i starts at the query date plus
 * the start time plus i steps, and covers the duration (both in minutes).
 */
public abstract class GeneralCounts {

    private final QueryPeriod queryPeriod;
    private final TimeHHMM startTime;
    private final int step;
    private final int duration;

    protected GeneralCounts(QueryPeriod queryPeriod, TimeHHMM startTime, int step, int duration) {
        this.queryPeriod = queryPeriod;
        this.startTime = startTime;
        this.step = step;
        this.duration = duration;
    }

    public QueryPeriod getQueryPeriod() {
        return queryPeriod;
    }

    public TimeHHMM getStartTime() {
        return startTime;
    }

    public int getStep() {
        return step;
    }

    public int getDuration() {
        return duration;
    }
}
