package selveria.cfmu.chmi.model.atfcm.monitor.fmpmonitor;

import selveria.cfmu.chmi.model.atfcm.AtfcmServerDestination;
import selveria.cfmu.chmi.model.atfcm.monitor.AbstractMonitor;
import selveria.cfmu.cua.domain.atfcm.LoadState;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;

/**
 * A row of the FMP monitor: an FMP's traffic volume set, one of its traffic volumes, its
 * regulation summary or one regulation (whose id is then held as the TV id).
 */
public class Monitor extends AbstractMonitor {

    private final String tvId;
    private final String tvMonitoring;

    public Monitor(MonitorType type, String tvId, String tvMonitoring, String protectedAerodromeId,
            ReferenceLocationIdentifier refLocationId, int tvLoadStep, int regDelayStep, QueryPeriod queryPeriod) {
        super(type, tvLoadStep, regDelayStep, queryPeriod);
        this.tvId = tvId;
        this.tvMonitoring = tvMonitoring;
    }

    /** The states are the same whatever server answered. */
    public void setLoadStates(LoadState[] states, AtfcmServerDestination destination) {
        setLoadStates(states);
    }

    public String getTvId() {
        return tvId;
    }

    /** The FMP. */
    public String getTvMonitoring() {
        return tvMonitoring;
    }
}
