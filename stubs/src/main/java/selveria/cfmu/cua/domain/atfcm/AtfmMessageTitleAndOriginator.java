/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AtfmMessageTitleAndOriginator extends ValueObject {
    private AtfmMessageTitle messageTitle;
    private Originator originator;

    public AtfmMessageTitle getMessageTitle() { return messageTitle; }
    public void setMessageTitle(AtfmMessageTitle messageTitle) { this.messageTitle = messageTitle; }
    public Originator getOriginator() { return originator; }
    public void setOriginator(Originator originator) { this.originator = originator; }
}
