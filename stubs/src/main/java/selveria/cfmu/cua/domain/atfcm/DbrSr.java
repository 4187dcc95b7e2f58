/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class DbrSr extends Reply {
    private StdRt[] srList;

    public StdRt[] getSrList() { return srList; }
    public void setSrList(StdRt[] srList) { this.srList = srList; }
}
