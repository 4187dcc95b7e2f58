/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ConfigurableAirspaceTvMonitoringList extends TrafficVolumeSetTvMonitoringList {
    private AirspaceConfiguration[] airspaceConfigurations;

    public AirspaceConfiguration[] getAirspaceConfigurations() { return airspaceConfigurations; }
    public void setAirspaceConfigurations(AirspaceConfiguration[] airspaceConfigurations) { this.airspaceConfigurations = airspaceConfigurations; }
}
