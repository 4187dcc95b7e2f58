/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqAtcConfiguration extends Query {
    private Date dayOfTraffic;
    private String airspaceId;

    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public String getAirspaceId() { return airspaceId; }
    public void setAirspaceId(String airspaceId) { this.airspaceId = airspaceId; }
}
