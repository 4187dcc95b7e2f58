/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class CasSlotProposalRejection extends CasCommand {
    private TimeHHMM rejCtot;

    public TimeHHMM getRejCtot() { return rejCtot; }
    public void setRejCtot(TimeHHMM rejCtot) { this.rejCtot = rejCtot; }
}
