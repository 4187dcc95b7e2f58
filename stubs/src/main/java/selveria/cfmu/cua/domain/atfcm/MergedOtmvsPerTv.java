/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class MergedOtmvsPerTv extends ValueObject {
    private MergedOtmvPerDuration[] listOfMergedOtmvPerDuration;
    private String tvAirspaceId;
    private String tvId;

    public MergedOtmvPerDuration[] getListOfMergedOtmvPerDuration() { return listOfMergedOtmvPerDuration; }
    public void setListOfMergedOtmvPerDuration(MergedOtmvPerDuration[] listOfMergedOtmvPerDuration) { this.listOfMergedOtmvPerDuration = listOfMergedOtmvPerDuration; }
    public String getTvAirspaceId() { return tvAirspaceId; }
    public void setTvAirspaceId(String tvAirspaceId) { this.tvAirspaceId = tvAirspaceId; }
    public String getTvId() { return tvId; }
    public void setTvId(String tvId) { this.tvId = tvId; }
}
