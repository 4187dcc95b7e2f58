/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.Date;
import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;
import selveria.cfmu.cua.domain.TimeHHMM;

/**
 * The time window of a query: a day, the time it starts (wef) and the time it ends (unt). An unt time at or
 * before the wef time means the window crosses midnight and ends on the next day; equal times span 24 hours.
 * A query without unt time runs from its wef time on.
 */
public class QueryPeriod extends ValueObject {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private Date date;
    private TimeHHMM wefTime;
    private TimeHHMM untTime;

    public Date getDate() { return date; }
    public void setDate(Date date) { this.date = date; }
    public TimeHHMM getWefTime() { return wefTime; }
    public void setWefTime(TimeHHMM wefTime) { this.wefTime = wefTime; }
    public TimeHHMM getUntTime() { return untTime; }
    public void setUntTime(TimeHHMM untTime) { this.untTime = untTime; }

    /** The start of the window: the day at the wef time, at midnight when no wef time is set. */
    public DateTime getWefDateTime() {
        return DateHelper.createDateTime(date.getTime(), timeOfDay(wefTime, 0));
    }

    /** The end of the window: on the next day when it crosses midnight, at the next midnight when no unt time is set. */
    public DateTime getUntDateTime() {
        long unt = timeOfDay(untTime, DAY);
        return DateHelper.createDateTime(date.getTime(), unt <= timeOfDay(wefTime, 0) ? unt + DAY : unt);
    }

    /** Null when the day is set, else what is missing (after the prefix); the times are optional. */
    public String validate(String prefix) {
        return date == null || date.isTimeNull() ? prefix + "date missing" : null;
    }

    private static long timeOfDay(TimeHHMM time, long unset) {
        return time == null || time.isTimeNull() ? unset : time.getTime();
    }
}
