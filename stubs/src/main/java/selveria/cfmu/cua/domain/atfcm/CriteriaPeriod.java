/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CriteriaPeriod extends ValueObject {
    private int begin;
    private int end;

    public int getBegin() { return begin; }
    public void setBegin(int begin) { this.begin = begin; }
    public int getEnd() { return end; }
    public void setEnd(int end) { this.end = end; }
}
