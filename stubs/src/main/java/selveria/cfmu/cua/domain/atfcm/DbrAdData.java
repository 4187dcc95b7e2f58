/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;

public class DbrAdData extends Reply {
    private BaselineId baselineId;
    private AdDataReply[] mergedReplies;
    private AdDataReply[] envReplies;
    private AdDataReply[] tacticalReplies;
    private Date dayOfTraffic;
    private String[] iataAdId;
    private String[] runwayDirections;

    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
    public AdDataReply[] getMergedReplies() { return mergedReplies; }
    public void setMergedReplies(AdDataReply[] mergedReplies) { this.mergedReplies = mergedReplies; }
    public AdDataReply[] getEnvReplies() { return envReplies; }
    public void setEnvReplies(AdDataReply[] envReplies) { this.envReplies = envReplies; }
    public AdDataReply[] getTacticalReplies() { return tacticalReplies; }
    public void setTacticalReplies(AdDataReply[] tacticalReplies) { this.tacticalReplies = tacticalReplies; }
    public Date getDayOfTraffic() { return dayOfTraffic; }
    public void setDayOfTraffic(Date dayOfTraffic) { this.dayOfTraffic = dayOfTraffic; }
    public String[] getIataAdId() { return iataAdId; }
    public void setIataAdId(String[] iataAdId) { this.iataAdId = iataAdId; }
    public String[] getRunwayDirections() { return runwayDirections; }
    public void setRunwayDirections(String[] runwayDirections) { this.runwayDirections = runwayDirections; }
}
