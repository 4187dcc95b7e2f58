/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class LastAtfmMessageTitle extends ValueObject {
    private AtfmMessageTitle messageTitle;
    private SentOrReceived sentOrReceived;

    public AtfmMessageTitle getMessageTitle() { return messageTitle; }
    public void setMessageTitle(AtfmMessageTitle messageTitle) { this.messageTitle = messageTitle; }
    public SentOrReceived getSentOrReceived() { return sentOrReceived; }
    public void setSentOrReceived(SentOrReceived sentOrReceived) { this.sentOrReceived = sentOrReceived; }
}
