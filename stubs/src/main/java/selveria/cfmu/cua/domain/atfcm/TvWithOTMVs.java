/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class TvWithOTMVs extends ValueObject {
    private OtmvLayersPerDuration[] listOfOtmvLayersPerDuration;
    private String tvid;

    public OtmvLayersPerDuration[] getListOfOtmvLayersPerDuration() { return listOfOtmvLayersPerDuration; }
    public void setListOfOtmvLayersPerDuration(OtmvLayersPerDuration[] listOfOtmvLayersPerDuration) { this.listOfOtmvLayersPerDuration = listOfOtmvLayersPerDuration; }
    public String getTvid() { return tvid; }
    public void setTvid(String tvid) { this.tvid = tvid; }
}
