/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class TvWithTvActivations extends ValueObject {
    private String tvid;
    private TvActivation[] mergedTvActivations;
    private TvActivation[] tacticalTvActivations;

    public String getTvid() { return tvid; }
    public void setTvid(String tvid) { this.tvid = tvid; }
    public TvActivation[] getMergedTvActivations() { return mergedTvActivations; }
    public void setMergedTvActivations(TvActivation[] mergedTvActivations) { this.mergedTvActivations = mergedTvActivations; }
    public TvActivation[] getTacticalTvActivations() { return tacticalTvActivations; }
    public void setTacticalTvActivations(TvActivation[] tacticalTvActivations) { this.tacticalTvActivations = tacticalTvActivations; }
}
