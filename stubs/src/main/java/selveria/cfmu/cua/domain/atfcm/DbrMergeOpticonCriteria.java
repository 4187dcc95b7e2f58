/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrMergeOpticonCriteria extends Reply {
    private CostModifier[] costModifiers;

    public CostModifier[] getCostModifiers() { return costModifiers; }
    public void setCostModifiers(CostModifier[] costModifiers) { this.costModifiers = costModifiers; }
}
