/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbrAtcConfiguration extends Reply {
    private BaselineId baselineId;
    private ConfigurationValidity[] mergedConfigurationValidities;
    private ConfigurationValidity[] tacticalConfigurationValidities;
    private Date dayOfTraffic;
    private SelectedConfiguration[] selectedConfigurations;

    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
    public ConfigurationValidity[] getMergedConfigurationValidities() { return mergedConfigurationValidities; }
    public void setMergedConfigurationValidities(ConfigurationValidity[] mergedConfigurationValidities) { this.mergedConfigurationValidities = mergedConfigurationValidities; }
    public ConfigurationValidity[] getTacticalConfigurationValidities() { return tacticalConfigurationValidities; }
    public void setTacticalConfigurationValidities(ConfigurationValidity[] tacticalConfigurationValidities) { this.tacticalConfigurationValidities = tacticalConfigurationValidities; }
    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public SelectedConfiguration[] getSelectedConfigurations() { return selectedConfigurations; }
    public void setSelectedConfigurations(SelectedConfiguration[] selectedConfigurations) { this.selectedConfigurations = selectedConfigurations; }
}
