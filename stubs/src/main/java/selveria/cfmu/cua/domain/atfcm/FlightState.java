/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/** State of a flight after an event. */
public enum FlightState {
    FILED, SLOT_ISSUED, SUSPENDED, TACT_ACTIVATED
}
