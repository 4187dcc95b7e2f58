package selveria.cfmu.chmi.model.atfcm.monitor.airspacemonitor;

import selveria.cfmu.chmi.model.atfcm.monitor.AbstractMonitor;
import selveria.cfmu.cua.domain.atfcm.QueryPeriod;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;

/**
 * A row of the airspace monitor: an airspace in a configuration, one of its traffic volumes, its
 * regulation summary or one regulation (whose id is then held as the TV id).
 */
public class Monitor extends AbstractMonitor {

    private final String tvId;
    private final String airspaceId;
    private final String configId;

    public Monitor(MonitorType type, String tvId, String airspaceId, String configId, String protectedAerodromeId,
            ReferenceLocationIdentifier refLocationId, int tvLoadStep, int regDelayStep, QueryPeriod queryPeriod) {
        super(type, tvLoadStep, regDelayStep, queryPeriod);
        this.tvId = tvId;
        this.airspaceId = airspaceId;
        this.configId = configId;
    }

    public String getTvId() {
        return tvId;
    }

    public String getAirspaceId() {
        return airspaceId;
    }

    public String getConfigId() {
        return configId;
    }

    /** The airspace and configuration as "airspace(config)", the key of the group's volume order. */
    public String getDisplayId() {
        return airspaceId + "(" + configId + ")";
    }
}
