/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * A day: the UTC midnight of that day in milliseconds.
 */
public class Date extends AbstractDate {
    private static final long serialVersionUID = 1L;
}
