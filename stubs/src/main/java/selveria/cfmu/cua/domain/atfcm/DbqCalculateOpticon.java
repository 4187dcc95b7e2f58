/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqCalculateOpticon extends Query {
    private CostModifier[] costModifiers;
    private OpticonInput opticonInput;
    private TrafficType countKind;

    public CostModifier[] getCostModifiers() { return costModifiers; }
    public void setCostModifiers(CostModifier[] costModifiers) { this.costModifiers = costModifiers; }
    public OpticonInput getOpticonInput() { return opticonInput; }
    public void setOpticonInput(OpticonInput opticonInput) { this.opticonInput = opticonInput; }
    public TrafficType getCountKind() { return countKind; }
    public void setCountKind(TrafficType countKind) { this.countKind = countKind; }
}
