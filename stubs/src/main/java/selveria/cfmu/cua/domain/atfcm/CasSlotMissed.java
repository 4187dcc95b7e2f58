/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class CasSlotMissed extends CasCommand {
    private TimeHHMM ctot;

    public TimeHHMM getCtot() { return ctot; }
    public void setCtot(TimeHHMM ctot) { this.ctot = ctot; }
}
