/*
 * A run of points on one air route. PointProfileCuaModelAdapter fills it by adding to the list
 * returned by the getter, which is the live internal list.
 */
package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import java.util.ArrayList;
import java.util.List;

/**
 * The consecutive points of a point profile flown on one air route.
 */
public class FlightPointProfileElement {

    private final String airRoute;
    private final List<FlightPointProfilePointData> flightPointProfilePointDataList = new ArrayList<FlightPointProfilePointData>();

    public FlightPointProfileElement(String airRoute) {
        // Never null when built by the adapter: a point without an air route is grouped under the
        // empty string.
        this.airRoute = airRoute;
    }

    public String getAirRoute() {
        return airRoute;
    }

    public List<FlightPointProfilePointData> getFlightPointProfilePointDataList() {
        return flightPointProfilePointDataList;
    }
}
