/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrAoReroute extends Reply {
    private ReferenceFlightData referenceFlightData;
    private WirProposal[] aoWirProposals;

    public ReferenceFlightData getReferenceFlightData() { return referenceFlightData; }
    public void setReferenceFlightData(ReferenceFlightData referenceFlightData) { this.referenceFlightData = referenceFlightData; }
    public WirProposal[] getAoWirProposals() { return aoWirProposals; }
    public void setAoWirProposals(WirProposal[] aoWirProposals) { this.aoWirProposals = aoWirProposals; }
}
