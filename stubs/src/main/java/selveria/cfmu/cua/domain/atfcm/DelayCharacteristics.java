/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public enum DelayCharacteristics {
    EXCEEDS_DELAY_CONFIRMATION, ADJUSTED_TO_CLOCK, NONE
}
