/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class NdqAdpDisp extends Query {
    private AdpIdDailyReg adpId;
    private String regulationId;
    private String[] trafficVolumeSetId;
    private AdpFilter afpFilter;

    public AdpIdDailyReg getAdpId() { return adpId; }
    public void setAdpId(AdpIdDailyReg adpId) { this.adpId = adpId; }
    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
    public String[] getTrafficVolumeSetId() { return trafficVolumeSetId; }
    public void setTrafficVolumeSetId(String[] trafficVolumeSetId) { this.trafficVolumeSetId = trafficVolumeSetId; }
    public AdpFilter getAfpFilter() { return afpFilter; }
    public void setAfpFilter(AdpFilter afpFilter) { this.afpFilter = afpFilter; }
}
