/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DeltaTime extends ValueObject {
    private PlusOrMinus plusOrMinus;
    private Integer value;

    public PlusOrMinus getPlusOrMinus() { return plusOrMinus; }
    public void setPlusOrMinus(PlusOrMinus plusOrMinus) { this.plusOrMinus = plusOrMinus; }
    public int getValue() { return value == null ? 0 : value; }
    public boolean isValueNull() { return value == null; }
    public void setValue(int value) { this.value = value; }
}
