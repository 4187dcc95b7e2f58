/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ConfigChoiceList extends ValueObject {
    private ConfigChoice[] configs;

    public ConfigChoice[] getConfigs() { return configs; }
    public void setConfigs(ConfigChoice[] configs) { this.configs = configs; }
}
