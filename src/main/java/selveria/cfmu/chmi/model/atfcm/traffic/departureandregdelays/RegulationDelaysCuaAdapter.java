/*
 * Builds a RegulationDelays from the reply's data block (query period, start time, step and delay
 * array) through one static method.
 */
package selveria.cfmu.chmi.model.atfcm.traffic.departureandregdelays;

import selveria.cfmu.cua.domain.atfcm.DbrRegulationDelays;
import selveria.cfmu.cua.domain.atfcm.DelayData;
import selveria.cfmu.cua.domain.atfcm.RegDelaysData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns the regulation delays reply into the delay series, placed on the queried period's day.
 */
public class RegulationDelaysCuaAdapter {

    private RegulationDelaysCuaAdapter() {
    }

    public static RegulationDelays getRegulationDelays(DbrRegulationDelays reply) {
        // The reply and its data block must both be present; only the delay array may be missing.
        RegDelaysData data = reply.getData();
        // As for departures, a null array becomes an empty list and a present array is copied into
        // a growable list.
        List<DelayData> delays = data.getDelays() == null ? new ArrayList<DelayData>()
                : new ArrayList<DelayData>(Arrays.asList(data.getDelays()));
        return new RegulationDelays(data.getQueryPeriod(), data.getStartTime(), data.getStep(), delays);
    }
}
