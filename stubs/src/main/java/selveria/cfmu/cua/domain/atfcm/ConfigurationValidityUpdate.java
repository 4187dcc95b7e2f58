/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ConfigurationValidityUpdate extends ValueObject {
    private ConfigurationValidity configurationValidity;
    private UpdatePeriodStatus updatePeriodStatus;

    public ConfigurationValidity getConfigurationValidity() { return configurationValidity; }
    public void setConfigurationValidity(ConfigurationValidity configurationValidity) { this.configurationValidity = configurationValidity; }
    public UpdatePeriodStatus getUpdatePeriodStatus() { return updatePeriodStatus; }
    public void setUpdatePeriodStatus(UpdatePeriodStatus updatePeriodStatus) { this.updatePeriodStatus = updatePeriodStatus; }
}
