/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class LocationWithCapacities extends ValueObject {
    private Capacity[] mergedCapacities;
    private Capacity[] tacticalCapacities;

    public Capacity[] getMergedCapacities() { return mergedCapacities; }
    public void setMergedCapacities(Capacity[] mergedCapacities) { this.mergedCapacities = mergedCapacities; }
    public Capacity[] getTacticalCapacities() { return tacticalCapacities; }
    public void setTacticalCapacities(Capacity[] tacticalCapacities) { this.tacticalCapacities = tacticalCapacities; }
}
