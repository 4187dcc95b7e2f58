/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbqApplyOpticonChoice extends Query {
    private CostModifier[] costModifiers;
    private OpticonInput opticonInput;
    private UpdateConfig[] updateConfigList;

    public CostModifier[] getCostModifiers() { return costModifiers; }
    public void setCostModifiers(CostModifier[] costModifiers) { this.costModifiers = costModifiers; }
    public OpticonInput getOpticonInput() { return opticonInput; }
    public void setOpticonInput(OpticonInput opticonInput) { this.opticonInput = opticonInput; }
    public UpdateConfig[] getUpdateConfigList() { return updateConfigList; }
    public void setUpdateConfigList(UpdateConfig[] updateConfigList) { this.updateConfigList = updateConfigList; }
}
