/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrTvOtmv extends Reply {
    private TvWithOTMVs[] tvsWithOTMVs;
    private BaselineId baselineId;

    public TvWithOTMVs[] getTvsWithOTMVs() { return tvsWithOTMVs; }
    public void setTvsWithOTMVs(TvWithOTMVs[] tvsWithOTMVs) { this.tvsWithOTMVs = tvsWithOTMVs; }
    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
}
