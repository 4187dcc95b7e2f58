/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class DbqConvertToCriteriaFileFormat extends Query {
    private String comment;
    private CostModifier[] costModifiers;
    private OpticonInput opticonInput;
    private Period periodToSave;

    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public CostModifier[] getCostModifiers() { return costModifiers; }
    public void setCostModifiers(CostModifier[] costModifiers) { this.costModifiers = costModifiers; }
    public OpticonInput getOpticonInput() { return opticonInput; }
    public void setOpticonInput(OpticonInput opticonInput) { this.opticonInput = opticonInput; }
    public Period getPeriodToSave() { return periodToSave; }
    public void setPeriodToSave(Period periodToSave) { this.periodToSave = periodToSave; }
}
