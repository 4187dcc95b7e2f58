/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class FplOriginator extends ValueObject {
    private OriginatorAddress originatorAddress;

    public OriginatorAddress getOriginatorAddress() { return originatorAddress; }
    public void setOriginatorAddress(OriginatorAddress originatorAddress) { this.originatorAddress = originatorAddress; }
}
