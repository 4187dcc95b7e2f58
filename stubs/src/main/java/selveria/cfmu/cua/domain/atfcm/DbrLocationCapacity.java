/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbrLocationCapacity extends Reply {
    private BaselineId baselineId;
    private LocationWithCapacities[] locationsWithCapacities;
    private Date dayOfTraffic;

    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
    public LocationWithCapacities[] getLocationsWithCapacities() { return locationsWithCapacities; }
    public void setLocationsWithCapacities(LocationWithCapacities[] locationsWithCapacities) { this.locationsWithCapacities = locationsWithCapacities; }
    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
}
