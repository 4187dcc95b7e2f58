/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class SelectedConfiguration extends ValueObject {
    private String configurationId;
    private String[] airspaces;

    public String getConfigurationId() { return configurationId; }
    public void setConfigurationId(String configurationId) { this.configurationId = configurationId; }
    public String[] getAirspaces() { return airspaces; }
    public void setAirspaces(String[] airspaces) { this.airspaces = airspaces; }
}
