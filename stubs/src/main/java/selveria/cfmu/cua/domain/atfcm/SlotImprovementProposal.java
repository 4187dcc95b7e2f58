/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class SlotImprovementProposal extends ValueObject {
    private TimeHHMM proposedCtot;
    private TimeHHMM responseBy;

    public TimeHHMM getProposedCtot() { return proposedCtot; }
    public void setProposedCtot(TimeHHMM proposedCtot) { this.proposedCtot = proposedCtot; }
    public TimeHHMM getResponseBy() { return responseBy; }
    public void setResponseBy(TimeHHMM responseBy) { this.responseBy = responseBy; }
}
