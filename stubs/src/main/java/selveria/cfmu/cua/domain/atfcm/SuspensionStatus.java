/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public enum SuspensionStatus {
    AS, DC, MS, NR, NS, RC, RV, SM, ST, TV, VM
}
