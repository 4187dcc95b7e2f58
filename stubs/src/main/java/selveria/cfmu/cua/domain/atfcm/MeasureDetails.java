/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class MeasureDetails extends ValueObject {
    private RegulationDetails REGULATION_MEASURE;

    public RegulationDetails getREGULATION_MEASURE() { return REGULATION_MEASURE; }
    public void setREGULATION_MEASURE(RegulationDetails REGULATION_MEASURE) { this.REGULATION_MEASURE = REGULATION_MEASURE; }
}
