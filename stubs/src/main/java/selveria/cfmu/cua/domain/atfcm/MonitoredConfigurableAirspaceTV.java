/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class MonitoredConfigurableAirspaceTV extends ValueObject {
    private LoadState[] monitoredLoadStates;
    private String protectedAerodromeId;
    private ReferenceLocationIdentifier refLocationId;
    private String tvId;
    private AirspaceConfiguration tvMonitoring;
    private MonitoredRegulation[] monitoredRegulations;

    public LoadState[] getMonitoredLoadStates() { return monitoredLoadStates; }
    public void setMonitoredLoadStates(LoadState[] monitoredLoadStates) { this.monitoredLoadStates = monitoredLoadStates; }
    public String getProtectedAerodromeId() { return protectedAerodromeId; }
    public void setProtectedAerodromeId(String protectedAerodromeId) { this.protectedAerodromeId = protectedAerodromeId; }
    public ReferenceLocationIdentifier getRefLocationId() { return refLocationId; }
    public void setRefLocationId(ReferenceLocationIdentifier refLocationId) { this.refLocationId = refLocationId; }
    public String getTvId() { return tvId; }
    public void setTvId(String tvId) { this.tvId = tvId; }
    public AirspaceConfiguration getTvMonitoring() { return tvMonitoring; }
    public void setTvMonitoring(AirspaceConfiguration tvMonitoring) { this.tvMonitoring = tvMonitoring; }
    public MonitoredRegulation[] getMonitoredRegulations() { return monitoredRegulations; }
    public void setMonitoredRegulations(MonitoredRegulation[] monitoredRegulations) { this.monitoredRegulations = monitoredRegulations; }
}
