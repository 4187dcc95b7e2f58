/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AssociatedRegulations extends ValueObject {
    private StatusYesNo otherAssociatedRegulations;
    private String mostPenalisingAssociatedRegulation;

    public StatusYesNo getOtherAssociatedRegulations() { return otherAssociatedRegulations; }
    public void setOtherAssociatedRegulations(StatusYesNo otherAssociatedRegulations) { this.otherAssociatedRegulations = otherAssociatedRegulations; }
    public String getMostPenalisingAssociatedRegulation() { return mostPenalisingAssociatedRegulation; }
    public void setMostPenalisingAssociatedRegulation(String mostPenalisingAssociatedRegulation) { this.mostPenalisingAssociatedRegulation = mostPenalisingAssociatedRegulation; }
}
