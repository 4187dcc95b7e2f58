/*
 * Holds the values of one airspace row of a flight profile as plain mutable fields, each with a
 * getter and setter, with no checks and no derived values. Three parallel groups, FTFM, RTFM and
 * CTFM, each carry an airspace id and type, entry and exit times as DateAndHms, and entry and exit
 * elapse values as Integer. Alongside these, the row has an elapsed time, a flying time, a
 * highlight flag, confirmedCtfm and two int distances.
 */
package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.DateAndHms;

public class AirspaceProfileModelAdapter {
    /**
     * Boxed Integer, like every elapse field here, so it can be null; callers that unbox the
     * getter's result must check for null first, since unboxing null throws NullPointerException.
     */
    private Integer elapsedTime;
    private DateAndHms flyingTime;

    // FTFM
    private String ftfmAirspaceId;
    /**
     * Any string is accepted here, null included; nothing in this class interprets the type value.
     */
    private String ftfmAirspaceType;
    private DateAndHms ftfmTimeOfEntry;
    private DateAndHms ftfmTimeOfExit;
    /**
     * The group's elapse value at entry; it stays null until set, as do all reference fields of a
     * new instance.
     */
    private Integer ftfmElapseElapseTimeOfEntry;
    private Integer ftfmElapseElapseTimeOfExit;

    // RTFM
    private String rtfmAirspaceId;
    private String rtfmAirspaceType;
    private DateAndHms rtfmTimeOfEntry;
    private DateAndHms rtfmTimeOfExit;
    private Integer rtfmElapseElapseTimeOfEntry;
    private Integer rtfmElapseElapseTimeOfExit;

    // CTFM
    private String ctfmAirspaceId;
    private String ctfmAirspaceType;
    private DateAndHms ctfmTimeOfEntry;
    private DateAndHms ctfmTimeOfExit;
    private Integer ctfmElapseElapseTimeOfEntry;
    private Integer ctfmElapseElapseTimeOfExit;

    /**
     * Primitive flag, false on a new instance until setHighlight(true) is called.
     */
    private boolean highlight;
    /**
     * Integer rather than boolean, so it may hold null as well as any number; nothing in this
     * class reads it.
     */
    private Integer confirmedCtfm;

    /**
     * Primitive int, so a new instance reports 0 and an unset distance looks the same as a real
     * distance of 0.
     */
    private int firstEntryDistance;

    /**
     * Defaults to 0 like firstEntryDistance; the setters keep no ordering between the two
     * distances.
     */
    private int lastExitDistance;

    public String getCtfmAirspaceId() {
        return ctfmAirspaceId;
    }

    /**
     * Stores the argument as given, with no validation; every setter in this class works the same
     * way.
     */
    public void setCtfmAirspaceId(String ctfmAirspaceId) {
        this.ctfmAirspaceId = ctfmAirspaceId;
    }

    /**
     * @return the ctfmAirspaceType
     */
    public String getCtfmAirspaceType() {
        return ctfmAirspaceType;
    }

    public void setCtfmAirspaceType(String ctfmAirspaceType) {
        this.ctfmAirspaceType = ctfmAirspaceType;
    }

    public Integer getCtfmElapseElapseTimeOfEntry() {
        return ctfmElapseElapseTimeOfEntry;
    }

    public void setCtfmElapseElapseTimeOfEntry(Integer ctfmElapseElapseTimeOfEntry) {
        this.ctfmElapseElapseTimeOfEntry = ctfmElapseElapseTimeOfEntry;
    }

    public Integer getCtfmElapseElapseTimeOfExit() {
        return ctfmElapseElapseTimeOfExit;
    }

    public void setCtfmElapseElapseTimeOfExit(Integer ctfmElapseElapseTimeOfExit) {
        this.ctfmElapseElapseTimeOfExit = ctfmElapseElapseTimeOfExit;
    }

    public DateAndHms getCtfmTimeOfEntry() {
        return ctfmTimeOfEntry;
    }

    /**
     * Keeps the caller's DateAndHms reference itself, so the adapter and the caller hold the same
     * object.
     */
    public void setCtfmTimeOfEntry(DateAndHms ctfmTimeOfEntry) {
        this.ctfmTimeOfEntry = ctfmTimeOfEntry;
    }

    public DateAndHms getCtfmTimeOfExit() {
        return ctfmTimeOfExit;
    }

    public void setCtfmTimeOfExit(DateAndHms ctfmTimeOfExit) {
        this.ctfmTimeOfExit = ctfmTimeOfExit;
    }

    public Integer getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(Integer elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public DateAndHms getFlyingTime() {
        return flyingTime;
    }

    /**
     * Flying time is a DateAndHms while elapsed time is an Integer, so the two are not
     * interchangeable here.
     */
    public void setFlyingTime(DateAndHms flyingTime) {
        this.flyingTime = flyingTime;
    }

    public String getFtfmAirspaceId() {
        return ftfmAirspaceId;
    }

    public void setFtfmAirspaceId(String ftfmAirspaceId) {
        this.ftfmAirspaceId = ftfmAirspaceId;
    }

    /**
     * @return the ftfmAirspaceType
     */
    public String getFtfmAirspaceType() {
        return ftfmAirspaceType;
    }

    public void setFtfmAirspaceType(String ftfmAirspaceType) {
        this.ftfmAirspaceType = ftfmAirspaceType;
    }

    public Integer getFtfmElapseElapseTimeOfEntry() {
        return ftfmElapseElapseTimeOfEntry;
    }

    public void setFtfmElapseElapseTimeOfEntry(Integer ftfmElapseElapseTimeOfEntry) {
        this.ftfmElapseElapseTimeOfEntry = ftfmElapseElapseTimeOfEntry;
    }

    public Integer getFtfmElapseElapseTimeOfExit() {
        return ftfmElapseElapseTimeOfExit;
    }

    public void setFtfmElapseElapseTimeOfExit(Integer ftfmElapseElapseTimeOfExit) {
        this.ftfmElapseElapseTimeOfExit = ftfmElapseElapseTimeOfExit;
    }

    /**
     * Entry and exit times of a group are separate fields; nothing here requires exit to follow
     * entry.
     */
    public DateAndHms getFtfmTimeOfEntry() {
        return ftfmTimeOfEntry;
    }

    public void setFtfmTimeOfEntry(DateAndHms ftfmTimeOfEntry) {
        this.ftfmTimeOfEntry = ftfmTimeOfEntry;
    }

    public DateAndHms getFtfmTimeOfExit() {
        return ftfmTimeOfExit;
    }

    public void setFtfmTimeOfExit(DateAndHms ftfmTimeOfExit) {
        this.ftfmTimeOfExit = ftfmTimeOfExit;
    }

    public String getRtfmAirspaceId() {
        return rtfmAirspaceId;
    }

    public void setRtfmAirspaceId(String rtfmAirspaceId) {
        this.rtfmAirspaceId = rtfmAirspaceId;
    }

    /**
     * @return the rtfmAirspaceType
     */
    public String getRtfmAirspaceType() {
        return rtfmAirspaceType;
    }

    public void setRtfmAirspaceType(String rtfmAirspaceType) {
        this.rtfmAirspaceType = rtfmAirspaceType;
    }

    public Integer getRtfmElapseElapseTimeOfEntry() {
        return rtfmElapseElapseTimeOfEntry;
    }

    public void setRtfmElapseElapseTimeOfEntry(Integer rtfmElapseElapseTimeOfEntry) {
        this.rtfmElapseElapseTimeOfEntry = rtfmElapseElapseTimeOfEntry;
    }

    public Integer getRtfmElapseElapseTimeOfExit() {
        return rtfmElapseElapseTimeOfExit;
    }

    public void setRtfmElapseElapseTimeOfExit(Integer rtfmElapseElapseTimeOfExit) {
        this.rtfmElapseElapseTimeOfExit = rtfmElapseElapseTimeOfExit;
    }

    public DateAndHms getRtfmTimeOfEntry() {
        return rtfmTimeOfEntry;
    }

    public void setRtfmTimeOfEntry(DateAndHms rtfmTimeOfEntry) {
        this.rtfmTimeOfEntry = rtfmTimeOfEntry;
    }

    public DateAndHms getRtfmTimeOfExit() {
        return rtfmTimeOfExit;
    }

    public void setRtfmTimeOfExit(DateAndHms rtfmTimeOfExit) {
        this.rtfmTimeOfExit = rtfmTimeOfExit;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public boolean isHighlight() {
        return highlight;
    }

    /**
     * @return the confirmedCtfm
     */
    public Integer getConfirmedCtfm() {
        // Returns the stored value, which is null on a new instance.
        return confirmedCtfm;
    }

    /**
     * @param confirmedCtfm
     *            the confirmedCtfm to set
     */
    public void setConfirmedCtfm(Integer confirmedCtfm) {
        this.confirmedCtfm = confirmedCtfm;
    }

    /**
     * @return the firstEntryDistance
     */
    public int getFirstEntryDistance() {
        return firstEntryDistance;
    }

    /**
     * @param firstEntryDistance
     *            the firstEntryDistance to set
     */
    public void setFirstEntryDistance(int firstEntryDistance) {
        this.firstEntryDistance = firstEntryDistance;
    }

    /**
     * @return the lastExitDistance
     */
    public int getLastExitDistance() {
        return lastExitDistance;
    }

    /**
     * @param lastExitDistance
     *            the lastExitDistance to set
     */
    public void setLastExitDistance(int lastExitDistance) {
        this.lastExitDistance = lastExitDistance;
    }

}
