/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class RevisionTimes extends ValueObject {
    private int tis;
    private int trs;

    public int getTis() { return tis; }
    public void setTis(int tis) { this.tis = tis; }
    public int getTrs() { return trs; }
    public void setTrs(int trs) { this.trs = trs; }
}
