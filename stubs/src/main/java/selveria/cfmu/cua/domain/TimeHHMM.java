/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

/**
 * A time of day: milliseconds since UTC midnight.
 */
public class TimeHHMM extends AbstractDate {
    private static final long serialVersionUID = 1L;

    public void setTime(int time) {
        setTime((long) time);
    }
}
