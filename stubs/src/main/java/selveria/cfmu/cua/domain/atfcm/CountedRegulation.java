/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CountedRegulation extends ValueObject {
    private RegulationRate[] regulationRates;
    private StatusYesNo canceledRegulation;
    private String regulationId;

    public RegulationRate[] getRegulationRates() { return regulationRates; }
    public void setRegulationRates(RegulationRate[] regulationRates) { this.regulationRates = regulationRates; }
    public StatusYesNo getCanceledRegulation() { return canceledRegulation; }
    public void setCanceledRegulation(StatusYesNo canceledRegulation) { this.canceledRegulation = canceledRegulation; }
    public String getRegulationId() { return regulationId; }
    public void setRegulationId(String regulationId) { this.regulationId = regulationId; }
}
