/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class MonitoredTrafficVolumeSetTVList extends MonitoredTVList {
    private MonitoredTrafficVolumeSetTV[] monitoredTVs;

    public MonitoredTrafficVolumeSetTV[] getMonitoredTVs() { return monitoredTVs; }
    public void setMonitoredTVs(MonitoredTrafficVolumeSetTV[] monitoredTVs) { this.monitoredTVs = monitoredTVs; }
}
