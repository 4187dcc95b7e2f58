/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqAdData extends Query {
    private Date dayOfTraffic;
    private String adId;

    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
}
