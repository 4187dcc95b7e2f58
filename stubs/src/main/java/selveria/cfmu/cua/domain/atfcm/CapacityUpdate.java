/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class CapacityUpdate extends ValueObject {
    private Capacity capacity;
    private UpdatePeriodStatus updatePeriodStatus;

    public Capacity getCapacity() { return capacity; }
    public void setCapacity(Capacity capacity) { this.capacity = capacity; }
    public UpdatePeriodStatus getUpdatePeriodStatus() { return updatePeriodStatus; }
    public void setUpdatePeriodStatus(UpdatePeriodStatus updatePeriodStatus) { this.updatePeriodStatus = updatePeriodStatus; }
}
