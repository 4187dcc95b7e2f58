/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public enum ReasonForDPICancellation {
    NO_AIRPORT_SLOT, TOBT_UNKNOWN_OR_EXPIRED, TSAT_EXPIRED, RETURN_TO_STAND, FLIGHT_PLAN_INVALID, FLIGHT_CANCEL_IN_AODB, OTHER, UNDEFINED, TOT_UNKNOWN, NONE
}
