package selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays;

import selveria.cfmu.chmi.model.atfcm.GeneralCounts;
import selveria.cfmu.cua.domain.TimeHHMM;
import selveria.cfmu.cua.domain.atfcm.DelayData;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;

import java.util.List;

/**
 * Delays of a regulation, one entry per period of step minutes from the start time.
 */
public class RegulationDelays extends GeneralCounts {

    private final List<DelayData> regulationDelays;

    public RegulationDelays(QueryPeriod queryPeriod, TimeHHMM startTime, int step, List<DelayData> regulationDelays) {
        super(queryPeriod, startTime, step, step);
        this.regulationDelays = regulationDelays;
    }

    public List<DelayData> getRegulationDelays() {
        return regulationDelays;
    }
}
