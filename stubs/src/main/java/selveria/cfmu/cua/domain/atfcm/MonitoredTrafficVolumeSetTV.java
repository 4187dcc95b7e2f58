/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class MonitoredTrafficVolumeSetTV extends ValueObject {
    private LoadState[] monitoredLoadStates;
    private Period[] monitoredPeriods;
    private String protectedAerodromeId;
    private ReferenceLocationIdentifier refLocationId;
    private String tvId;
    private MonitoredRegulation[] monitoredRegulations;
    private String tvMonitoring;

    public LoadState[] getMonitoredLoadStates() { return monitoredLoadStates; }
    public void setMonitoredLoadStates(LoadState[] monitoredLoadStates) { this.monitoredLoadStates = monitoredLoadStates; }
    public Period[] getMonitoredPeriods() { return monitoredPeriods; }
    public void setMonitoredPeriods(Period[] monitoredPeriods) { this.monitoredPeriods = monitoredPeriods; }
    public String getProtectedAerodromeId() { return protectedAerodromeId; }
    public void setProtectedAerodromeId(String protectedAerodromeId) { this.protectedAerodromeId = protectedAerodromeId; }
    public ReferenceLocationIdentifier getRefLocationId() { return refLocationId; }
    public void setRefLocationId(ReferenceLocationIdentifier refLocationId) { this.refLocationId = refLocationId; }
    public String getTvId() { return tvId; }
    public void setTvId(String tvId) { this.tvId = tvId; }
    public MonitoredRegulation[] getMonitoredRegulations() { return monitoredRegulations; }
    public void setMonitoredRegulations(MonitoredRegulation[] monitoredRegulations) { this.monitoredRegulations = monitoredRegulations; }
    public String getTvMonitoring() { return tvMonitoring; }
    public void setTvMonitoring(String tvMonitoring) { this.tvMonitoring = tvMonitoring; }
}
