/*
 * Replacement of the flow-management server's domain library, written from its callers.
 */
package selveria.cfmu.cua.domain.atfcm;

import selveria.cfmu.cua.domain.DateAndHms;

public class PointProfileElement extends ValueObject {
    private String pointId;
    private String airRoute;
    private StatusYesNo vector;
    private DateAndHms timeOver;
    private Integer flightLevel;
    private Integer coveredDistance;

    public String getPointId() { return pointId; }
    public void setPointId(String pointId) { this.pointId = pointId; }
    public String getAirRoute() { return airRoute; }
    public void setAirRoute(String airRoute) { this.airRoute = airRoute; }
    public StatusYesNo getVector() { return vector; }
    public void setVector(StatusYesNo vector) { this.vector = vector; }
    public DateAndHms getTimeOver() { return timeOver; }
    public void setTimeOver(DateAndHms timeOver) { this.timeOver = timeOver; }
    public Integer getFlightLevel() { return flightLevel; }
    public void setFlightLevel(Integer flightLevel) { this.flightLevel = flightLevel; }
    public Integer getCoveredDistance() { return coveredDistance; }
    public void setCoveredDistance(Integer coveredDistance) { this.coveredDistance = coveredDistance; }
}
