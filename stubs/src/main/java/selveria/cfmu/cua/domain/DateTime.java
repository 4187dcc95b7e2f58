/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * An instant in UTC milliseconds.
 */
public class DateTime extends AbstractDate {
    private static final long serialVersionUID = 1L;
}
