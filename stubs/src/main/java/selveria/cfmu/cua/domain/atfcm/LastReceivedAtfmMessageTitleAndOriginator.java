/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * LastAtfmMessageTitleAndOriginator alternative: the last received message and its originator.
 */
public class LastReceivedAtfmMessageTitleAndOriginator extends LastAtfmMessageTitleAndOriginator {
    private AtfmMessageTitleAndOriginator receivedMessageAndOriginator;

    public AtfmMessageTitleAndOriginator getReceivedMessageAndOriginator() { return receivedMessageAndOriginator; }
    public void setReceivedMessageAndOriginator(AtfmMessageTitleAndOriginator receivedMessageAndOriginator) { this.receivedMessageAndOriginator = receivedMessageAndOriginator; }
}
