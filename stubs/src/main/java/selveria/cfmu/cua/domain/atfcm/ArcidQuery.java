/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ArcidQuery extends ValueObject {
    private FlightOplogAdditionalParameters additionalParameters;
    private String id;
    private StatusYesNo detailedDataFlag;

    public FlightOplogAdditionalParameters getAdditionalParameters() { return additionalParameters; }
    public void setAdditionalParameters(FlightOplogAdditionalParameters additionalParameters) { this.additionalParameters = additionalParameters; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public StatusYesNo getDetailedDataFlag() { return detailedDataFlag; }
    public void setDetailedDataFlag(StatusYesNo detailedDataFlag) { this.detailedDataFlag = detailedDataFlag; }
}
