/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class OtmvLayersPerDuration extends ValueObject {
    private Integer duration;
    private Otmv[] mergedOtmvs;
    private Otmv[] tacticalOtmvs;

    public Integer getDuration() { return duration; }
    public void setDuration(Integer duration) { this.duration = duration; }
    public Otmv[] getMergedOtmvs() { return mergedOtmvs; }
    public void setMergedOtmvs(Otmv[] mergedOtmvs) { this.mergedOtmvs = mergedOtmvs; }
    public Otmv[] getTacticalOtmvs() { return tacticalOtmvs; }
    public void setTacticalOtmvs(Otmv[] tacticalOtmvs) { this.tacticalOtmvs = tacticalOtmvs; }
}
