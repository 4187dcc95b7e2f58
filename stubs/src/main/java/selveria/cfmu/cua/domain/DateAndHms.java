/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * An instant with its seconds (day, hours, minutes, seconds), in UTC milliseconds.
 */
public class DateAndHms extends AbstractDate {
    private static final long serialVersionUID = 1L;
}
