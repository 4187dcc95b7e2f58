/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class VirtualConfigurationId extends ValueObject {
    private String[] configs;

    public String[] getConfigs() { return configs; }
    public void setConfigs(String[] configs) { this.configs = configs; }
}
