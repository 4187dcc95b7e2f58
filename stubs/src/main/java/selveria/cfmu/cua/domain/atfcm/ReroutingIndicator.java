/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/**
 * Mutable holder of a rerouted-flight state and a rerouting reason.
 */
public class ReroutingIndicator extends ValueObject {
    private ReroutedFlightState reroutedFlightState;
    private ReroutingWhy reroutingWhy;

    public ReroutedFlightState getReroutedFlightState() { return reroutedFlightState; }
    public void setReroutedFlightState(ReroutedFlightState reroutedFlightState) { this.reroutedFlightState = reroutedFlightState; }
    public ReroutingWhy getReroutingWhy() { return reroutingWhy; }
    public void setReroutingWhy(ReroutingWhy reroutingWhy) { this.reroutingWhy = reroutingWhy; }
}
