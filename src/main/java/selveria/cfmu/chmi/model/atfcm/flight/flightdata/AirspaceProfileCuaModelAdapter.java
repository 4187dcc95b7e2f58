/*
 * Builds the airspace view of a flight from its flight data. Each of the three profiles passes
 * through toElements, which merges crossings of the same airspace id and sorts the result.
 * Reference locations are read through PointProfileCuaModelAdapter, so both profile kinds share
 * one list of location ids.
 */
package selveria.cfmu.chmi.model.atfcm.flight.flightdata;

import selveria.cfmu.cua.domain.atfcm.AirspaceProfileElement;
import selveria.cfmu.cua.domain.atfcm.FieldDataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the airspace profiles of a flight from its flight data: the crossings of one airspace are
 * joined into one element from the first entry to the last exit, ordered by first entry.
 */
public class AirspaceProfileCuaModelAdapter {

    private AirspaceProfileCuaModelAdapter() {
    }

    public static AirspacePointProfile getAirspacePointProfile(FieldDataSet flightData) {
        return new AirspacePointProfile(toElements(flightData.getFtfmAirspaceProfile()),
                toElements(flightData.getRtfmAirspaceProfile()), toElements(flightData.getCtfmAirspaceProfile()),
                flightData.getEtot(), flightData.getCtot(), flightData.getAtot(),
                PointProfileCuaModelAdapter.getReferenceLocations(flightData), flightData.getConfirmedCtfm(), flightData.getCountOption());
    }

    private static List<AirspacePointProfileElement> toElements(AirspaceProfileElement[] crossings) {
        // The map is keyed by airspace id. A LinkedHashMap keeps first-seen order, which the
        // stable sort below keeps for elements with equal entry distances.
        Map<String, AirspacePointProfileElement> elements = new LinkedHashMap<String, AirspacePointProfileElement>();
        if (crossings != null) {
            for (AirspaceProfileElement crossing : crossings) {
                // Example: crossings A(entry 10, exit 40), B(50, 70), A(80, 120) give A from 10 to
                // 120 and B from 50 to 70. A then spans B.
                AirspacePointProfileElement element = elements.get(crossing.getAirspaceId());
                if (element == null) {
                    elements.put(crossing.getAirspaceId(), new AirspacePointProfileElement(crossing.getAirspaceId(),
                            crossing.getAirspaceType(), crossing.getActivated(), crossing.getEntryTime(),
                            crossing.getEntryDistance(), crossing.getExitTime(), crossing.getExitDistance()));
                } else if (crossing.getExitDistance() > element.getLastExitDistance()) {
                    element.setLastExit(crossing.getExitTime(), crossing.getExitDistance());
                }
            }
        }
        // A null crossings array skips the loop and gives an empty list.
        List<AirspacePointProfileElement> result = new ArrayList<AirspacePointProfileElement>(elements.values());
        Collections.sort(result, new Comparator<AirspacePointProfileElement>() {
            public int compare(AirspacePointProfileElement first, AirspacePointProfileElement second) {
                // Ordering is by the distance of the first entry, not by time. Elements with the
                // same distance keep their first-seen order.
                return Integer.compare(first.getFirstEntryDistance(), second.getFirstEntryDistance());
            }
        });
        return result;
    }
}
