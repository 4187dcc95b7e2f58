/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Mutable holder of a reference location and traffic volume id.
 */
public class RgFlightReply extends ValueObject {
    private ReferenceLocationIdentifier referenceLocId;
    private String trafficVolumeId;

    public ReferenceLocationIdentifier getReferenceLocId() { return referenceLocId; }
    public void setReferenceLocId(ReferenceLocationIdentifier referenceLocId) { this.referenceLocId = referenceLocId; }
    public String getTrafficVolumeId() { return trafficVolumeId; }
    public void setTrafficVolumeId(String trafficVolumeId) { this.trafficVolumeId = trafficVolumeId; }
}
