/*
 * A point of a point profile as produced by PointProfileCuaModelAdapter.toChmi. All fields except
 * the estimated elapsed time are fixed at construction. That value is set afterwards and starts as
 * null.
 */
package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.DateAndHms;

/**
 * A point of a flight's point profile. The estimated elapsed time is set by the table builder.
 */
public class FlightPointProfilePointData {

    private final String pointId;
    /**
     * PercentageShort when the server marks the point as a vector, Point otherwise.
     */
    private final PointProfileCuaModelAdapter.ElementType elementType;
    private final DateAndHms flyingTime;
    /**
     * Level and covered distance are boxed and passed through as the server gives them, so they
     * may be null.
     */
    private final Integer flightLevel;
    private final Integer coveredDistance;
    /**
     * Null until setEstimatedElapsedTime is called, unlike the int elapsed times of airspace
     * elements, which start at 0.
     */
    private Integer estimatedElapsedTime;

    public FlightPointProfilePointData(String pointId, PointProfileCuaModelAdapter.ElementType elementType,
            DateAndHms flyingTime, Integer flightLevel, Integer coveredDistance) {
        this.pointId = pointId;
        this.elementType = elementType;
        this.flyingTime = flyingTime;
        this.flightLevel = flightLevel;
        this.coveredDistance = coveredDistance;
    }

    public String getPointId() {
        return pointId;
    }

    public PointProfileCuaModelAdapter.ElementType getElementType() {
        return elementType;
    }

    /** The time over the point. */
    public DateAndHms getFlyingTime() {
        return flyingTime;
    }

    public Integer getFlightLevel() {
        return flightLevel;
    }

    public Integer getCoveredDistance() {
        return coveredDistance;
    }

    public Integer getEstimatedElapsedTime() {
        return estimatedElapsedTime;
    }

    public void setEstimatedElapsedTime(Integer estimatedElapsedTime) {
        this.estimatedElapsedTime = estimatedElapsedTime;
    }
}
