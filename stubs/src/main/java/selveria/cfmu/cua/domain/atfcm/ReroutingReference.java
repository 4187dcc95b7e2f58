/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.TimeHHMM;

public class ReroutingReference extends ValueObject {
    private StdRouteId stdRouteId;
    private TimeHHMM validTo;

    public StdRouteId getStdRouteId() { return stdRouteId; }
    public void setStdRouteId(StdRouteId stdRouteId) { this.stdRouteId = stdRouteId; }
    public TimeHHMM getValidTo() { return validTo; }
    public void setValidTo(TimeHHMM validTo) { this.validTo = validTo; }
}
