/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Period;

public class NdqAimList extends Query {
    private Period period;
    private MessageStatus[] messageStatus;

    public Period getPeriod() { return period; }
    public void setPeriod(Period period) { this.period = period; }
    public MessageStatus[] getMessageStatus() { return messageStatus; }
    public void setMessageStatus(MessageStatus[] messageStatus) { this.messageStatus = messageStatus; }
}
