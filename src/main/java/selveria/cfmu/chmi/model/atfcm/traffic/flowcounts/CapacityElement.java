package selveria.cfmu.chmi.model.atfcm.traffic.flowcounts;

/**
 * One period of the traffic volume: its total count and its smallest hourly capacity.
 */
public class CapacityElement {

    private final int flightRate;
    private final Integer smallestHourlyCapacity;

    public CapacityElement(int flightRate, Integer smallestHourlyCapacity) {
        this.flightRate = flightRate;
        this.smallestHourlyCapacity = smallestHourlyCapacity;
    }

    public int getFlightRate() {
        return flightRate;
    }

    public int getSmallestHourlyCapacity() {
        return smallestHourlyCapacity == null ? 0 : smallestHourlyCapacity;
    }

    public boolean isSmallestHourlyCapacityNull() {
        return smallestHourlyCapacity == null;
    }
}
