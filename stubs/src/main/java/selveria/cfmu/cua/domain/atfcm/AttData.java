/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class AttData extends ValueObject {
    private TimeHHMM attTimeOver;

    public TimeHHMM getAttTimeOver() { return attTimeOver; }
    public void setAttTimeOver(TimeHHMM attTimeOver) { this.attTimeOver = attTimeOver; }
}
