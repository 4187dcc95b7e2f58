/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DeltaEntryData extends ValueObject {
    private DeltaFL deltaFl;
    private DeltaTime deltaTime;
    private Integer deltaPosition;

    public DeltaFL getDeltaFl() { return deltaFl; }
    public void setDeltaFl(DeltaFL deltaFl) { this.deltaFl = deltaFl; }
    public DeltaTime getDeltaTime() { return deltaTime; }
    public void setDeltaTime(DeltaTime deltaTime) { this.deltaTime = deltaTime; }
    public int getDeltaPosition() { return deltaPosition == null ? 0 : deltaPosition; }
    public boolean isDeltaPositionNull() { return deltaPosition == null; }
    public void setDeltaPosition(int deltaPosition) { this.deltaPosition = deltaPosition; }
}
