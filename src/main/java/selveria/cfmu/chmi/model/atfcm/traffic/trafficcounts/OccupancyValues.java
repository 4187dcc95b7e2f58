package selveria.cfmu.chmi.model.atfcm.traffic.trafficcounts;

import java.util.Map;

/**
 * The occupancy settings of the user: location type ("where") to location id ("is") to its item.
 */
public class OccupancyValues {

    private Map<String, Map<String, OccupancyItem>> occupancyValues;

    public Map<String, Map<String, OccupancyItem>> getOccupancyValues() {
        return occupancyValues;
    }

    public void setOccupancyValues(Map<String, Map<String, OccupancyItem>> occupancyValues) {
        this.occupancyValues = occupancyValues;
    }
}
