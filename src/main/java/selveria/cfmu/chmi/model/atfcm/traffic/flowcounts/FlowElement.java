package selveria.cfmu.chmi.model.atfcm.traffic.flowcounts;

/**
 * One flow of the traffic volume: its id, its role and its count per period.
 */
public class FlowElement {

    private final String flowId;
    private final String flowRole;
    private final int[] flowTrafficTypes;

    public FlowElement(String flowId, String flowRole, int[] flowTrafficTypes) {
        this.flowId = flowId;
        this.flowRole = flowRole;
        this.flowTrafficTypes = flowTrafficTypes;
    }

    public String getFlowId() {
        return flowId;
    }

    public String getFlowRole() {
        return flowRole;
    }

    /** The count per period, one entry per capacity element. */
    public int[] getFlowTrafficTypes() {
        return flowTrafficTypes;
    }
}
