/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class TvActivationUpdate extends ValueObject {
    private TvActivation tvActivation;
    private UpdatePeriodStatus updatePeriodStatus;

    public TvActivation getTvActivation() { return tvActivation; }
    public void setTvActivation(TvActivation tvActivation) { this.tvActivation = tvActivation; }
    public UpdatePeriodStatus getUpdatePeriodStatus() { return updatePeriodStatus; }
    public void setUpdatePeriodStatus(UpdatePeriodStatus updatePeriodStatus) { this.updatePeriodStatus = updatePeriodStatus; }
}
