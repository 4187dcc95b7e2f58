/*
 * Keeps one OTMV period as mutable fields, plus a snapshot of them taken from values() at
 * construction, so later edits are found by comparing the snapshot with the current values.
 * values() turns both times into milliseconds, so two DateTime objects at the same instant count
 * as equal. The isNew and temporary flags are outside that array, so they affect neither edit
 * detection nor equality. Equality and hash code follow the current values, so an instance must
 * not be changed while it is a key in a hash set or map.
 */
package selveria.cfmu.chmi.model.atfcm.monitor.otmveditor;

import selveria.cfmu.cua.domain.DateHelper;
import selveria.cfmu.cua.domain.DateTime;

import java.util.Arrays;
import java.util.Objects;

/**
 * An OTMV (peak and sustained occupancy limits) of a period as edited in the OTMV editor. It
 * remembers the values it was created with, so that edits and a changed start can be told; equality
 * is by the current values.
 */
public class ChmiOtmv {

    private DateTime wef;
    private DateTime unt;
    private Integer peak;
    private Integer sustained;
    private Integer occurrence;
    private Integer elapsed;
    private String remark;
    private boolean isNew;
    private boolean temporary;
    /**
     * Snapshot in the order wef, unt, peak, sustained, occurrence, elapsed, remark; isWefChanged
     * reads index 0, so the order in values() must not change.
     */
    private final Object[] initialValues;

    public ChmiOtmv() {
        this(null, null, null, null, null, null, null);
    }

    public ChmiOtmv(DateTime wef, DateTime unt, Integer peak, Integer sustained, Integer occurrence, Integer elapsed,
            String remark) {
        this.wef = wef;
        this.unt = unt;
        this.peak = peak;
        this.sustained = sustained;
        this.occurrence = occurrence;
        this.elapsed = elapsed;
        this.remark = remark;
        this.initialValues = values();
    }

    /** A copy with the same values and flags, with no edits. */
    public ChmiOtmv(ChmiOtmv otmv) {
        // The copy's snapshot is the source's current values, so any pending edits of the source
        // become the copy's baseline and the copy starts with hasEdits false.
        this(copy(otmv.wef), copy(otmv.unt), otmv.peak, otmv.sustained, otmv.occurrence, otmv.elapsed, otmv.remark);
        this.isNew = otmv.isNew;
        this.temporary = otmv.temporary;
    }

    private static DateTime copy(DateTime time) {
        // Builds a new DateTime from the milliseconds instead of reusing the source's object.
        return time == null ? null : DateHelper.createDateTime(time.getTime());
    }

    private Object[] values() {
        return new Object[] {wef == null ? null : wef.getTime(), unt == null ? null : unt.getTime(), peak, sustained,
            occurrence, elapsed, remark};
    }

    public boolean hasEdits() {
        // For example, setting peak from 20 to 25 gives true, and setting it back to 20 gives
        // false again, because only the values are compared and not the history of changes.
        return !Arrays.equals(initialValues, values());
    }

    public boolean isWefChanged() {
        return !Objects.equals(initialValues[0], values()[0]);
    }

    /** True once wef is reached. */
    public boolean isPeriodStarted() {
        return wef != null && wef.getTime() <= DateHelper.createDateTime().getTime();
    }

    /** True once unt is reached. */
    public boolean isPeriodEnded() {
        return unt != null && unt.getTime() <= DateHelper.createDateTime().getTime();
    }

    /** True when the time lies in [wef, unt). */
    public boolean isActiveOn(DateTime time) {
        // A period missing either bound is never active; for wef 10:00 and unt 11:00, 10:00 is
        // active and 11:00 is not.
        return wef != null && unt != null && wef.getTime() <= time.getTime() && time.getTime() < unt.getTime();
    }

    public DateTime getWef() {
        return wef;
    }

    public void setWef(DateTime wef) {
        this.wef = wef;
    }

    public DateTime getUnt() {
        return unt;
    }

    public void setUnt(DateTime unt) {
        this.unt = unt;
    }

    public Integer getPeak() {
        return peak;
    }

    public void setPeak(Integer peak) {
        this.peak = peak;
    }

    public Integer getSustained() {
        return sustained;
    }

    public void setSustained(Integer sustained) {
        this.sustained = sustained;
    }

    public Integer getOccurrence() {
        return occurrence;
    }

    public void setOccurrence(Integer occurrence) {
        this.occurrence = occurrence;
    }

    public Integer getElapsed() {
        return elapsed;
    }

    public void setElapsed(Integer elapsed) {
        this.elapsed = elapsed;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ChmiOtmv && Arrays.equals(values(), ((ChmiOtmv) other).values());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(values());
    }
}
