/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateTime;

public class SwappedCto extends ValueObject {
    private DateTime newCtot;

    public DateTime getNewCtot() { return newCtot; }
    public void setNewCtot(DateTime newCtot) { this.newCtot = newCtot; }
}
