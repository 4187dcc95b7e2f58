/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrModTvOtmv extends Reply {
    private ModStatus modStatus;
    private TvWithOTMVs[] tvsWithOTMVs;
    private BaselineId baselineId;

    public ModStatus getModStatus() { return modStatus; }
    public void setModStatus(ModStatus modStatus) { this.modStatus = modStatus; }
    public TvWithOTMVs[] getTvsWithOTMVs() { return tvsWithOTMVs; }
    public void setTvsWithOTMVs(TvWithOTMVs[] tvsWithOTMVs) { this.tvsWithOTMVs = tvsWithOTMVs; }
    public BaselineId getBaselineId() { return baselineId; }
    public void setBaselineId(BaselineId baselineId) { this.baselineId = baselineId; }
}
