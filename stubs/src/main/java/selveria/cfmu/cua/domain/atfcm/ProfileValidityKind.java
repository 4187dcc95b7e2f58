/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public enum ProfileValidityKind {
    IFPS_VALIDATION_ERRORS, MAXIMUM_REACHED, NOT_KNOWN
}
