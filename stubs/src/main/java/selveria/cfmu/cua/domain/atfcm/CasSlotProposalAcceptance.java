/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class CasSlotProposalAcceptance extends CasCommand {
    private TimeHHMM newCtot;

    public TimeHHMM getNewCtot() { return newCtot; }
    public void setNewCtot(TimeHHMM newCtot) { this.newCtot = newCtot; }
}
