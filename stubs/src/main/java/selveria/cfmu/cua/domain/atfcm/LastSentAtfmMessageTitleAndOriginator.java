/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * LastAtfmMessageTitleAndOriginator alternative: the last sent message.
 */
public class LastSentAtfmMessageTitleAndOriginator extends LastAtfmMessageTitleAndOriginator {
    private AtfmMessageTitle sentMessage;

    public AtfmMessageTitle getSentMessage() { return sentMessage; }
    public void setSentMessage(AtfmMessageTitle sentMessage) { this.sentMessage = sentMessage; }
}
