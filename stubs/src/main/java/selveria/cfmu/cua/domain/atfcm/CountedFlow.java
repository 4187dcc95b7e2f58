/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CountedFlow extends ValueObject {
    private String flowId;
    private String flowRole;
    private int[] counts;

    public String getFlowId() { return flowId; }
    public void setFlowId(String flowId) { this.flowId = flowId; }
    public String getFlowRole() { return flowRole; }
    public void setFlowRole(String flowRole) { this.flowRole = flowRole; }
    public int[] getCounts() { return counts; }
    public void setCounts(int[] counts) { this.counts = counts; }
}
