/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class MeasureTypeAndId extends ValueObject {
    private RegulationTypeAndId REGULATION_MEASURE;

    public RegulationTypeAndId getREGULATION_MEASURE() { return REGULATION_MEASURE; }
    public void setREGULATION_MEASURE(RegulationTypeAndId REGULATION_MEASURE) { this.REGULATION_MEASURE = REGULATION_MEASURE; }
}
