/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class CasReadyToDepart extends CasCommand {
    private TimeHHMM minLineUp;

    public TimeHHMM getMinLineUp() { return minLineUp; }
    public void setMinLineUp(TimeHHMM minLineUp) { this.minLineUp = minLineUp; }
}
