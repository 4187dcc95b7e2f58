/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AdDataReplyUpdate extends ValueObject {
    private AdDataReply adDataReply;
    private UpdatePeriodStatus updatePeriodStatus;

    public AdDataReply getAdDataReply() { return adDataReply; }
    public void setAdDataReply(AdDataReply adDataReply) { this.adDataReply = adDataReply; }
    public UpdatePeriodStatus getUpdatePeriodStatus() { return updatePeriodStatus; }
    public void setUpdatePeriodStatus(UpdatePeriodStatus updatePeriodStatus) { this.updatePeriodStatus = updatePeriodStatus; }
}
