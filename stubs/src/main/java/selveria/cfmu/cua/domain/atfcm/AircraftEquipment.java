/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

public enum AircraftEquipment {
    C, D, F, G, H, I, J, K, L, M, N, NONE, O, R, S, T, U, V, W, X, Y, Z
}
