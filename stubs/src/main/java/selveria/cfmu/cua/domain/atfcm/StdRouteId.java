/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Pairs a route type with a standard route id.
 */
public class StdRouteId extends ValueObject {
    private ReroutingRouteType routeType;
    private StandardRouteId standardRouteId;

    public ReroutingRouteType getRouteType() { return routeType; }
    public void setRouteType(ReroutingRouteType routeType) { this.routeType = routeType; }
    public StandardRouteId getStandardRouteId() { return standardRouteId; }
    public void setStandardRouteId(StandardRouteId standardRouteId) { this.standardRouteId = standardRouteId; }
}
