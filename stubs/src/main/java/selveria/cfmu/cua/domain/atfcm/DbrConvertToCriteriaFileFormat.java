/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrConvertToCriteriaFileFormat extends Reply {
    private String criteriaString;

    public String getCriteriaString() { return criteriaString; }
    public void setCriteriaString(String criteriaString) { this.criteriaString = criteriaString; }
}
