/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public enum CdrCategory {
    C_0, C_1, C_2, C_3, N, G
}
