/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AirspaceConfiguration extends ValueObject {
    private String airspaceId;
    private String configurationId;

    public String getAirspaceId() { return airspaceId; }
    public void setAirspaceId(String airspaceId) { this.airspaceId = airspaceId; }
    public String getConfigurationId() { return configurationId; }
    public void setConfigurationId(String configurationId) { this.configurationId = configurationId; }
}
