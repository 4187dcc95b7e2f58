/*
 * Builds the point view of a flight from its flight data. Each of the three profiles passes
 * through toElements, which turns every server point into a FlightPointProfilePointData via toChmi
 * and groups consecutive points that share an air route. getReferenceLocations turns the flight's
 * reference location identifiers, whatever their kind, into plain id elements;
 * AirspaceProfileCuaModelAdapter uses it too.
 */
package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.atfcm.FieldDataSet;
import selveria.cfmu.cua.domain.atfcm.PointProfileElement;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationId;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAd;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAs;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdAz;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdSp;
import selveria.cfmu.cua.domain.atfcm.ReferenceLocationIdentifier;
import selveria.cfmu.cua.domain.atfcm.StatusYesNo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the point profiles of a flight from its flight data: the points of each profile are
 * grouped into elements of consecutive points on the same air route.
 */
public class PointProfileCuaModelAdapter {

    /** A named point, or a vector point (a share of a route segment, no table row by default). */
    public enum ElementType {
        /**
         * Chosen in toChmi from the point's vector flag.
         */
        Point, PercentageShort
    }

    private PointProfileCuaModelAdapter() {
    }

    public static FlightPointProfile getFlightPointProfile(FieldDataSet flightData) {
        return new FlightPointProfile(toElements(flightData.getFtfmPointProfile()),
                toElements(flightData.getRtfmPointProfile()), toElements(flightData.getCtfmPointProfile()),
                flightData.getEtot(), flightData.getCtot(), flightData.getAtot(), getReferenceLocations(flightData),
                flightData.getConfirmedCtfm(), flightData.getCountOption());
    }

    public static FlightPointProfilePointData toChmi(PointProfileElement point) {
        // Only a vector flag equal to StatusYesNo.Y gives PercentageShort; any other value, null
        // included, gives Point.
        return new FlightPointProfilePointData(point.getPointId(),
                point.getVector() == StatusYesNo.Y ? ElementType.PercentageShort : ElementType.Point, point.getTimeOver(),
                point.getFlightLevel(), point.getCoveredDistance());
    }

    private static List<FlightPointProfileElement> toElements(PointProfileElement[] points) {
        List<FlightPointProfileElement> elements = new ArrayList<FlightPointProfileElement>();
        // A missing profile gives an empty list rather than null.
        if (points == null) {
            return elements;
        }
        FlightPointProfileElement current = null;
        for (PointProfileElement point : points) {
            // Mapping a null route to the empty string keeps the equals check below from failing,
            // and puts consecutive route-less points in one group.
            String airRoute = point.getAirRoute() == null ? "" : point.getAirRoute();
            // A new group starts whenever the route differs from the previous point's route.
            // Example: routes UN1, UN1, null, null, UN1 give three groups, "UN1" with two points,
            // "" with two and "UN1" with one. A route met again later does not rejoin its earlier
            // group.
            if (current == null || !current.getAirRoute().equals(airRoute)) {
                current = new FlightPointProfileElement(airRoute);
                elements.add(current);
            }
            current.getFlightPointProfilePointDataList().add(toChmi(point));
        }
        return elements;
    }

    /** The ids of the flight's reference locations, whatever their kind. */
    static List<ReferenceLocationElement> getReferenceLocations(FieldDataSet flightData) {
        // The result is never null; a missing array gives an empty list.
        List<ReferenceLocationElement> locations = new ArrayList<ReferenceLocationElement>();
        if (flightData.getReferenceLocations() != null) {
            for (ReferenceLocationIdentifier identifier : flightData.getReferenceLocations()) {
                String id = getId(identifier.getId());
                // Identifiers whose id cannot be read are left out rather than added as null.
                if (id != null) {
                    locations.add(new ReferenceLocationElement(id));
                }
            }
        }
        return locations;
    }

    private static String getId(ReferenceLocationId id) {
        if (id == null) {
            return null;
        }
        // The concrete class is picked by the union discriminator, and each of the four kinds is
        // cast to read its id. Any other discriminator returns null, so that location is skipped
        // by getReferenceLocations.
        switch (ReferenceLocationId.discriminator(id)) {
        case _atfcm_ReferenceLocationIdAd:
            return ((ReferenceLocationIdAd) id).getId();
        case _atfcm_ReferenceLocationIdAs:
            return ((ReferenceLocationIdAs) id).getId();
        case _atfcm_ReferenceLocationIdAz:
            return ((ReferenceLocationIdAz) id).getId();
        case _atfcm_ReferenceLocationIdSp:
            return ((ReferenceLocationIdSp) id).getId();
        default:
            return null;
        }
    }
}
