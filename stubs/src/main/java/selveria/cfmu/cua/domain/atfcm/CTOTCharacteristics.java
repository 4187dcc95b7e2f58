/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public enum CTOTCharacteristics {
    FORCED_BY_CHAMAN, FORCED_BY_NMOC, FORCED_BY_STAM_MEASURE, FORCED_BY_TOWER, LIMITED_BY_VIOLATION, LIMITED_BY_VIOLATION_THEN_ZERO_RATE_OR_RVR, SLOT_EXTENSION, SLOT_TIME_NOT_LIMITED, WAS_FORCED_BY_NMOC
}
