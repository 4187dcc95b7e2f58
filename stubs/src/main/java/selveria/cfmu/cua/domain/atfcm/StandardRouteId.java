/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class StandardRouteId extends ValueObject {
    private String from;
    private String to;
    private int seqNr;

    public String getFrom() { return from; }
    public void setFrom(String from) { this.from = from; }
    public String getTo() { return to; }
    public void setTo(String to) { this.to = to; }
    public int getSeqNr() { return seqNr; }
    public void setSeqNr(int seqNr) { this.seqNr = seqNr; }
}
