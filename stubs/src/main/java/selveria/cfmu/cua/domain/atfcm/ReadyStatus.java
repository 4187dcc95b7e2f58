/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class ReadyStatus extends ValueObject {
    private StatusYesNo readyForImprovement;
    private StatusYesNo readyToDepart;

    public StatusYesNo getReadyForImprovement() { return readyForImprovement; }
    public void setReadyForImprovement(StatusYesNo readyForImprovement) { this.readyForImprovement = readyForImprovement; }
    public StatusYesNo getReadyToDepart() { return readyToDepart; }
    public void setReadyToDepart(StatusYesNo readyToDepart) { this.readyToDepart = readyToDepart; }
}
