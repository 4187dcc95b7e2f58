/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

/** Event of a restriction profile element (only named as a table column class by its callers). */
public enum Event {
}
