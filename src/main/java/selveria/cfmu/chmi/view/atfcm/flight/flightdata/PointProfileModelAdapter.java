package selveria.cfmu.chmi.view.atfcm.flight.flightdata;

import selveria.cfmu.chmi.model.atfcm.flight.flightdata.PointProfileCuaModelAdapter;
import selveria.cfmu.cua.domain.DateAndHms;

/**
 * Row holder for the point profile tables. Route, point id, flight level, flying time and elapsed
 * time are kept once per ftfm, rtfm and ctfm, plus values not tied to one of them. This is a plain
 * mutable bean with no validation. Every reference field starts as null, including the Integer
 * ones, so readers must check for null before unboxing.
 */
public class PointProfileModelAdapter
{
    /**
     * The unprefixed elapsed and flying time are stored apart from the prefixed ones. Setting
     * either never updates any ftfm, rtfm or ctfm value, and the reverse is also true.
     */
    private Integer elapsedTime;
    private DateAndHms flyingTime;
    private String ftfmAirRoute;
    private String ftfmPointId;
    private Integer ftfmFlightLevel;
    private DateAndHms ftfmFlyingTime;
    private Integer ftfmElapsedTime;
    private String rtfmAirRoute;
    private String rtfmPointId;
    private Integer rtfmFlightLevel;
    private DateAndHms rtfmFlyingTime;
    private Integer rtfmElapsedTime;
    private String ctfmAirRoute;
    private String ctfmPointId;
    private Integer ctfmFlightLevel;
    private DateAndHms ctfmFlyingTime;
    private Integer ctfmElapsedTime;

    /**
     * Distances are Integer, so null means not set, which is different from zero. This class fixes
     * no unit and does not check the range.
     */
    private Integer coveredDistance;

    /**
     * Null until set; the allowed values come from PointProfileCuaModelAdapter.ElementType.
     */
    private PointProfileCuaModelAdapter.ElementType elementType;

    /**
     * Both highlight flags default to false and are independent. Changing one never changes the
     * other.
     */
    private boolean highlight;

    private boolean highlightCovered;
    /**
     * Kept apart from coveredDistance, with no ordering or consistency check between the two.
     */
    private Integer confirmedDistance;

    public void setElapsedTime(Integer elapsedTime)
    {
        this.elapsedTime = elapsedTime;
    }

    public Integer getElapsedTime()
    {
        return elapsedTime;
    }

    public void setFlyingTime(DateAndHms flyingTime)
    {
        this.flyingTime = flyingTime;
    }

    public DateAndHms getFlyingTime()
    {
        return flyingTime;
    }

    /**
     * @param airRoute the ftfmAirRoute to set
     */
    public void setFtfmAirRoute(String airRoute) {
        this.ftfmAirRoute = airRoute;
    }

    /**
     * @return the ftfmAirRoute
     */
    public String getFtfmAirRoute() {
        return ftfmAirRoute;
    }

    /**
     * @param pointId the ftfmPointId to set
     */
    public void setFtfmPointId(String pointId) {
        this.ftfmPointId = pointId;
    }

    /**
     * @return the ftfmPointId
     */
    public String getFtfmPointId() {
        return ftfmPointId;
    }

    /**
     * @param flightLevel the ftfmFlightLevel to set
     */
    public void setFtfmFlightLevel(Integer flightLevel) {
        this.ftfmFlightLevel = flightLevel;
    }

    /**
     * @return the ftfmFlightLevel
     */
    public Integer getFtfmFlightLevel() {
        return ftfmFlightLevel;
    }

    /**
     * @param flyingTime the ftfmFlyingTime to set
     */
    public void setFtfmFlyingTime(DateAndHms flyingTime) {
        this.ftfmFlyingTime = flyingTime;
    }

    /**
     * @return the ftfmFlyingTime
     */
    public DateAndHms getFtfmFlyingTime() {
        return ftfmFlyingTime;
    }

    /**
     * @param elapsedTime the ftfmElapsedTime to set
     */
    public void setFtfmElapsedTime(Integer elapsedTime) {
        this.ftfmElapsedTime = elapsedTime;
    }

    /**
     * @return the ftfmElapsedTime
     */
    public Integer getFtfmElapsedTime() {
        return ftfmElapsedTime;
    }

    /**
     * @param airRoute the rtfmAirRoute to set
     */
    public void setRtfmAirRoute(String airRoute) {
        this.rtfmAirRoute = airRoute;
    }

    /**
     * @return the rtfmAirRoute
     */
    public String getRtfmAirRoute() {
        return rtfmAirRoute;
    }

    /**
     * @param pointId the rtfmPointId to set
     */
    public void setRtfmPointId(String pointId) {
        this.rtfmPointId = pointId;
    }

    /**
     * @return the rtfmPointId
     */
    public String getRtfmPointId() {
        return rtfmPointId;
    }

    /**
     * @param flightLevel the rtfmFlightLevel to set
     */
    public void setRtfmFlightLevel(Integer flightLevel) {
        this.rtfmFlightLevel = flightLevel;
    }

    /**
     * @return the rtfmFlightLevel
     */
    public Integer getRtfmFlightLevel() {
        return rtfmFlightLevel;
    }

    /**
     * @param flyingTime the rtfmFlyingTime to set
     */
    public void setRtfmFlyingTime(DateAndHms flyingTime) {
        this.rtfmFlyingTime = flyingTime;
    }

    /**
     * @return the rtfmFlyingTime
     */
    public DateAndHms getRtfmFlyingTime() {
        return rtfmFlyingTime;
    }

    /**
     * @param elapsedTime the rtfmElapsedTime to set
     */
    public void setRtfmElapsedTime(Integer elapsedTime) {
        this.rtfmElapsedTime = elapsedTime;
    }

    /**
     * @return the rtfmElapsedTime
     */
    public Integer getRtfmElapsedTime() {
        return rtfmElapsedTime;
    }

    /**
     * @param airRoute the ctfmAirRoute to set
     */
    public void setCtfmAirRoute(String airRoute) {
        this.ctfmAirRoute = airRoute;
    }

    /**
     * @return the ctfmAirRoute
     */
    public String getCtfmAirRoute() {
        return ctfmAirRoute;
    }

    /**
     * @param pointId the ctfmPointId to set
     */
    public void setCtfmPointId(String pointId) {
        this.ctfmPointId = pointId;
    }

    /**
     * @return the ctfmPointId
     */
    public String getCtfmPointId() {
        return ctfmPointId;
    }

    /**
     * @param flightLevel the ctfmFlightLevel to set
     */
    public void setCtfmFlightLevel(Integer flightLevel) {
        this.ctfmFlightLevel = flightLevel;
    }

    /**
     * @return the ctfmFlightLevel
     */
    public Integer getCtfmFlightLevel() {
        return ctfmFlightLevel;
    }

    /**
     * @param flyingTime the ctfmFlyingTime to set
     */
    public void setCtfmFlyingTime(DateAndHms flyingTime) {
        this.ctfmFlyingTime = flyingTime;
    }

    /**
     * @return the ctfmFlyingTime
     */
    public DateAndHms getCtfmFlyingTime() {
        return ctfmFlyingTime;
    }

    /**
     * @param elapsedTime the ctfmElapsedTime to set
     */
    public void setCtfmElapsedTime(Integer elapsedTime) {
        this.ctfmElapsedTime = elapsedTime;
    }

    /**
     * @return the ctfmElapsedTime
     */
    public Integer getCtfmElapsedTime() {
        return ctfmElapsedTime;
    }

    public void setHighlight(boolean highlight)
    {
        this.highlight = highlight;
    }

    public boolean isHighlight()
    {
        return highlight;
    }

    /**
     * @return the coveredDistance
     */
    public Integer getCoveredDistance() {
        return coveredDistance;
    }

    /**
     * @param coveredDistance the coveredDistance to set
     */
    public void setCoveredDistance(Integer coveredDistance) {
        this.coveredDistance = coveredDistance;
    }

    public boolean isHighlightCovered() {
        return highlightCovered;
    }

    public void setHighlightCovered(boolean highlightCovered) {
        this.highlightCovered = highlightCovered;
    }

    /**
     * @return the elementType
     */
    public PointProfileCuaModelAdapter.ElementType getElementType() {
        return elementType;
    }

    /**
     * @param elementType the elementType to set
     */
    public void setElementType(PointProfileCuaModelAdapter.ElementType elementType) {
        this.elementType = elementType;
    }

    /**
     * @return the confirmedDistance
     */
    public Integer getConfirmedDistance() {
        return confirmedDistance;
    }

    /**
     * @param confirmedDistance the confirmedDistance to set
     */
    public void setConfirmedDistance(Integer confirmedDistance) {
        this.confirmedDistance = confirmedDistance;
    }

}
