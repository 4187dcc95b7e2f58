/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class Speed extends ValueObject {
    private int airSpeed;
    private SpeedUnit unit;

    public int getAirSpeed() { return airSpeed; }
    public void setAirSpeed(int airSpeed) { this.airSpeed = airSpeed; }
    public SpeedUnit getUnit() { return unit; }
    public void setUnit(SpeedUnit unit) { this.unit = unit; }
}
