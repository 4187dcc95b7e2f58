/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class SlotToleranceViolation extends ValueObject {
    private int elapsedTime;
    private PlusOrMinus sign;

    public int getElapsedTime() { return elapsedTime; }
    public void setElapsedTime(int elapsedTime) { this.elapsedTime = elapsedTime; }
    public PlusOrMinus getSign() { return sign; }
    public void setSign(PlusOrMinus sign) { this.sign = sign; }
}
