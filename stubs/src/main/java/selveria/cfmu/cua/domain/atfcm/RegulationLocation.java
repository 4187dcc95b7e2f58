/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Mutable holder of a reference location, a to-confirm flag and a regulation id.
 */
public class RegulationLocation extends ValueObject {
    private ReferenceLocationIdentifier referenceLocationId;
    private StatusYesNo toConfirm;
    private String regulationId;

    public ReferenceLocationIdentifier getReferenceLocationId() { return referenceLocationId; }
    public void setReferenceLocationId(ReferenceLocationIdentifier referenceLocationId) { this.referenceLocationId = referenceLocationId; }
    public StatusYesNo getToConfirm() { return toConfirm; }
    public void setToConfirm(StatusYesNo toConfirm) { this.toConfirm = toConfirm; }
    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
}
