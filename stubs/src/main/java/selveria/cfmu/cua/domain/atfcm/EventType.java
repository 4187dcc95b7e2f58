/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/** Flight history event kinds, one per message that changes the flight. */
public enum EventType {
    FLIGHT_PLAN_FILED, SLOT_ALLOCATION, SLOT_REVISION, SLOT_MISSED, READY_TO_DEPART, DEPARTURE, SUSPENSION
}
