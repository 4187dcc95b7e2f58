/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ReferenceFlightData extends ValueObject {
    private WirProposal wirProposal;

    public WirProposal getWirProposal() { return wirProposal; }
    public void setWirProposal(WirProposal wirProposal) { this.wirProposal = wirProposal; }
}
