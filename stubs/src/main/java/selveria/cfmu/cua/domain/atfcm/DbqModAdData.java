/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbqModAdData extends Query {
    private String adId;
    private BaselineId baselineId;
    private Date dayOfTraffic;
    private AdDataReply[] tacticalAdData;

    public String getAdId() { return adId; }
    public void setAdId(String adId) { this.adId = adId; }
    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public AdDataReply[] getTacticalAdData() { return tacticalAdData; }
    public void setTacticalAdData(AdDataReply[] tacticalAdData) { this.tacticalAdData = tacticalAdData; }
}
