/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class Opticon extends ValueObject {
    private String[] configurableAirspaces;
    private ConfigChoiceList[] configs;

    public String[] getConfigurableAirspaces() { return configurableAirspaces; }
    public void setConfigurableAirspaces(String[] configurableAirspaces) { this.configurableAirspaces = configurableAirspaces; }
    public ConfigChoiceList[] getConfigs() { return configs; }
    public void setConfigs(ConfigChoiceList[] configs) { this.configs = configs; }
}
