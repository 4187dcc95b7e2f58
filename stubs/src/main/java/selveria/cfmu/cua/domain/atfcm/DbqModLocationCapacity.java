/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqModLocationCapacity extends Query {
    private BaselineId baselineId;
    private Date dayOfTraffic;
    private LocationWithTacticalCapacities[] locationsWithTacticalCapacities;

    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public LocationWithTacticalCapacities[] getLocationsWithTacticalCapacities() { return locationsWithTacticalCapacities; }
    public void setLocationsWithTacticalCapacities(LocationWithTacticalCapacities[] locationsWithTacticalCapacities) { this.locationsWithTacticalCapacities = locationsWithTacticalCapacities; }
}
