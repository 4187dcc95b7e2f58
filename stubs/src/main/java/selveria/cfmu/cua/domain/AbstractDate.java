/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain;

import java.io.Serializable;

/**
 * Common base of the UTC time values: a number of milliseconds and a flag telling whether it was ever set.
 */
public abstract class AbstractDate implements Serializable {
    private static final long serialVersionUID = 1L;

    private long time;
    private boolean timeNull = true;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
        this.timeNull = false;
    }

    public boolean isTimeNull() {
        return timeNull;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != getClass()) {
            return false;
        }
        AbstractDate date = (AbstractDate) other;
        return time == date.time && timeNull == date.timeNull;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(time);
    }
}
