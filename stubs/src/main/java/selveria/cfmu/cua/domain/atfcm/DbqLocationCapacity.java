/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqLocationCapacity extends Query {
    private Date dayOfTraffic;
    private LocationQuerySelection[] locations;

    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public LocationQuerySelection[] getLocations() { return locations; }
    public void setLocations(LocationQuerySelection[] locations) { this.locations = locations; }
}
