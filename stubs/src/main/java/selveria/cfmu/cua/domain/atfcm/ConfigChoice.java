/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ConfigChoice extends ValueObject {
    private VirtualConfigurationId configId;
    private ConfigurationCost configurationCost;

    public VirtualConfigurationId getConfigId() { return configId; }
    public void setConfigId(VirtualConfigurationId configId) { this.configId = configId; }
    public ConfigurationCost getConfigurationCost() { return configurationCost; }
    public void setConfigurationCost(ConfigurationCost configurationCost) { this.configurationCost = configurationCost; }
}
