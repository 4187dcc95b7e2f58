/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CtotShift extends ValueObject {
    private PlusOrMinus plusOrMinus;
    private int shift;

    public PlusOrMinus getPlusOrMinus() { return plusOrMinus; }
    public void setPlusOrMinus(PlusOrMinus plusOrMinus) { this.plusOrMinus = plusOrMinus; }
    public int getShift() { return shift; }
    public void setShift(int shift) { this.shift = shift; }
}
