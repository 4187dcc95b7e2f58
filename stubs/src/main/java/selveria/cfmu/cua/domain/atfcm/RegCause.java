/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class RegCause extends ValueObject {
    private String delayCode;
    private String location;
    private RegulationReason reason;

    public String getDelayCode() { return delayCode; }
    public void setDelayCode(String delayCode) { this.delayCode = delayCode; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public RegulationReason getReason() { return reason; }
    public void setReason(RegulationReason reason) { this.reason = reason; }
}
