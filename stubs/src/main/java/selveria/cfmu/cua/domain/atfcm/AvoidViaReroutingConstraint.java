/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public class AvoidViaReroutingConstraint extends ReroutingConstraint {
    private AvoidOrViaReroutingConstraint constraint;

    public AvoidOrViaReroutingConstraint getConstraint() { return constraint; }
    public void setConstraint(AvoidOrViaReroutingConstraint constraint) { this.constraint = constraint; }
}
