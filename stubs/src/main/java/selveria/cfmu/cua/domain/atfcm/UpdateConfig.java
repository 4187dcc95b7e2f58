/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class UpdateConfig extends ValueObject {
    private VirtualConfigurationId configId;
    private Period period;

    public VirtualConfigurationId getConfigId() { return configId; }
    public void setConfigId(VirtualConfigurationId configId) { this.configId = configId; }
    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
}
