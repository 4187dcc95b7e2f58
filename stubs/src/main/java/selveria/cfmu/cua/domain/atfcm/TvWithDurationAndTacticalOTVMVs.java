/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class TvWithDurationAndTacticalOTVMVs extends ValueObject {
    private Integer duration;
    private Otmv[] tacticalOTMVs;
    private String tvid;

    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public Otmv[] getTacticalOTMVs() { return tacticalOTMVs; }
    public void setTacticalOTMVs(Otmv[] tacticalOTMVs) { this.tacticalOTMVs = tacticalOTMVs; }
    public String getTvid() { return tvid; }
    public void setTvid(String tvid) { this.tvid = tvid; }
}
