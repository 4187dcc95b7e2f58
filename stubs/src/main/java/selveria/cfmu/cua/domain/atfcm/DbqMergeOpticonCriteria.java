/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class DbqMergeOpticonCriteria extends Query {
    private CostModifier[] costModifiers;
    private String criteriaString;
    private OpticonInput opticonInput;
    private Period periodToLoad;

    public CostModifier[] getCostModifiers() { return costModifiers; }
    public void setCostModifiers(CostModifier[] costModifiers) { this.costModifiers = costModifiers; }
    public String getCriteriaString() { return criteriaString; }
    public void setCriteriaString(String criteriaString) { this.criteriaString = criteriaString; }
    public OpticonInput getOpticonInput() { return opticonInput; }
    public void setOpticonInput(OpticonInput opticonInput) { this.opticonInput = opticonInput; }
    public Period getPeriodToLoad() { return periodToLoad; }
    public void setPeriodToLoad(Period periodToLoad) { this.periodToLoad = periodToLoad; }
}
