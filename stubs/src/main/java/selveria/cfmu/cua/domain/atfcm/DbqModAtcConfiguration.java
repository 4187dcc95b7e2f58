/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqModAtcConfiguration extends Query {
    private String airspaceId;
    private BaselineId baselineId;
    private Date dayOfTraffic;
    private ConfigurationValidity[] tacticalConfigurationValidities;

    public String getAirspaceId() { return airspaceId; }
    public void setAirspaceId(String airspaceId) { this.airspaceId = airspaceId; }
    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public ConfigurationValidity[] getTacticalConfigurationValidities() { return tacticalConfigurationValidities; }
    public void setTacticalConfigurationValidities(ConfigurationValidity[] tacticalConfigurationValidities) { this.tacticalConfigurationValidities = tacticalConfigurationValidities; }
}
