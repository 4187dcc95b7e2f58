/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class LocationWithTacticalCapacities extends ValueObject {
    private LocationQuerySelection selection;
    private Capacity[] tacticalCapacities;

    public LocationQuerySelection getSelection() { return selection; }
    public void setSelection(LocationQuerySelection selection) { this.selection = selection; }
    public Capacity[] getTacticalCapacities() { return tacticalCapacities; }
    public void setTacticalCapacities(Capacity[] tacticalCapacities) { this.tacticalCapacities = tacticalCapacities; }
}
