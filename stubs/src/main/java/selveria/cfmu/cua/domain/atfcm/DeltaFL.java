/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DeltaFL extends ValueObject {
    private PlusOrMinus plusOrMinus;
    private Integer flightLevel;

    public PlusOrMinus getPlusOrMinus() { return plusOrMinus; }
    public void setPlusOrMinus(PlusOrMinus plusOrMinus) { this.plusOrMinus = plusOrMinus; }
    public int getFlightLevel() { return flightLevel == null ? 0 : flightLevel; }
    public boolean isFlightLevelNull() { return flightLevel == null; }
    public void setFlightLevel(int flightLevel) { this.flightLevel = flightLevel; }
}
