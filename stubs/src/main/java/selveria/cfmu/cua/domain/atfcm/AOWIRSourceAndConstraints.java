/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AOWIRSourceAndConstraints extends ValueObject {
    private ReroutingSource source;
    private String[] measuresToAvoid;
    private ReroutingConstraint[] routeConstraints;

    public ReroutingSource getSource() { return source; }
    public void setSource(ReroutingSource source) { this.source = source; }
    public String[] getMeasuresToAvoid() { return measuresToAvoid; }
    public void setMeasuresToAvoid(String[] measuresToAvoid) { this.measuresToAvoid = measuresToAvoid; }
    public ReroutingConstraint[] getRouteConstraints() { return routeConstraints; }
    public void setRouteConstraints(ReroutingConstraint[] routeConstraints) { this.routeConstraints = routeConstraints; }
}
