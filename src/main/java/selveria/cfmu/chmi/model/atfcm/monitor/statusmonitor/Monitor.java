package selveria.cfmu.chmi.model.atfcm.monitor.statusmonitor;

import selveria.cfmu.chmi.model.atfcm.monitor.AbstractMonitor;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;

/**
 * A row of the status monitor: a regulation of a traffic volume, or the summary of the
 * regulations of a traffic volume set.
 */
public class Monitor extends AbstractMonitor {

    private final String regulationId;
    private final String tvId;
    private final String tvMonitoring;

    public Monitor(MonitorType type, String regulationId, String tvId, String tvMonitoring, String protectedAerodromeId,
            ReferenceLocationIdentifier refLocationId, int regDelayStep, QueryPeriod queryPeriod) {
        super(type, regDelayStep, regDelayStep, queryPeriod);
        this.regulationId = regulationId;
        this.tvId = tvId;
        this.tvMonitoring = tvMonitoring;
    }

    public String getRegulationId() {
        return regulationId;
    }

    public String getTvId() {
        return tvId;
    }

    public String getTvMonitoring() {
        return tvMonitoring;
    }
}
