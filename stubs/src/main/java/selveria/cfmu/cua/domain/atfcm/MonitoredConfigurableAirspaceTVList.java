/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class MonitoredConfigurableAirspaceTVList extends MonitoredTVList {
    private MonitoredConfigurableAirspaceTV[] monitoredTVs;

    public MonitoredConfigurableAirspaceTV[] getMonitoredTVs() { return monitoredTVs; }
    public void setMonitoredTVs(MonitoredConfigurableAirspaceTV[] monitoredTVs) { this.monitoredTVs = monitoredTVs; }
}
