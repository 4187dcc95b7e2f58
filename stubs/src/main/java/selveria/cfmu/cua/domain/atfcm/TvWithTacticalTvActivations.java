/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class TvWithTacticalTvActivations extends ValueObject {
    private TvActivation[] tacticalTvActivations;
    private String tvid;

    public TvActivation[] getTacticalTvActivations() { return tacticalTvActivations; }
    public void setTacticalTvActivations(TvActivation[] tacticalTvActivations) { this.tacticalTvActivations = tacticalTvActivations; }
    public String getTvid() { return tvid; }
    public void setTvid(String tvid) { this.tvid = tvid; }
}
