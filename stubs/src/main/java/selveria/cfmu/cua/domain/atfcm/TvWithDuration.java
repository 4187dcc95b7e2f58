/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class TvWithDuration extends ValueObject {
    private String tvid;
    private int duration;

    public String getTvid() { return tvid; }
    public void setTvid(String tvid) { this.tvid = tvid; }
    public int getDuration() { return duration; }
    public void setDuration(int duration) { this.duration = duration; }
}
