/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class MergedOtmvPerDuration extends ValueObject {
    private Integer duration;
    private Otmv mergedOtmv;

    public Integer getDuration() { return duration; }
    public boolean isDurationNull() { return duration == null; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public Otmv getMergedOtmv() { return mergedOtmv; }
    public void setMergedOtmv(Otmv mergedOtmv) { this.mergedOtmv = mergedOtmv; }
}
